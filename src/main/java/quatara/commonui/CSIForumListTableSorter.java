package quatara.commonui;

import javax.swing.table.TableModel;

/**
* The sorter of a forum folder's topic list. It starts in the model's thread
* order (replies under their topic) and sorts on a column once its header is
* clicked. numberOfObjects is the folder's message count when the panel is
* built; the index follows the model's rows (reallocateIndexes).
*/
public class CSIForumListTableSorter extends CSITableSorter {

	public CSIForumListTableSorter(TableModel model, int numberOfObjects) {
		super(model, -1, true);
	}
}
