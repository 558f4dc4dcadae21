package quatara.eAdmin;

import quatara.commonui.CSITableSorter;

import javax.swing.table.TableModel;

/**
* The sorter of the users table, sorted on the given column. Like the other
* tables' sorters it starts in descending order, which keeps the model's blank
* filler rows below the users.
*/
public class CSIUsersTableSorter extends CSITableSorter {

	public CSIUsersTableSorter(TableModel model, int column) {
		// The third argument, false, sets the starting order the class comment describes.
		super(model, column, false);
	}
}
