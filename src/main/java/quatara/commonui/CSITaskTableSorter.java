package quatara.commonui;

import javax.swing.table.TableModel;

/**
* The sorter of the document and notes tables: a CSITableSorter under the name
* their models and tables use.
*/
public class CSITaskTableSorter extends CSITableSorter {

	public CSITaskTableSorter(TableModel model, int column, boolean ascending) {
		// Column and direction pass straight to CSITableSorter.
		super(model, column, ascending);
	}
}
