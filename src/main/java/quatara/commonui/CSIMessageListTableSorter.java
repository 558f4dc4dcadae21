package quatara.commonui;

import javax.swing.table.TableModel;

/**
* The sorter of a mail folder's message list. It starts in the folder's own
* order and sorts on a column once its header is clicked. numberOfObjects is
* the folder's message count when the panel is built; the index follows the
* model's rows (reallocateIndexes), so it needs no more than that.
*/
public class CSIMessageListTableSorter extends CSITableSorter {

	public CSIMessageListTableSorter(TableModel model, int numberOfObjects) {
		super(model, -1, true);
	}
}
