/*
 * Builds a scrollable task table over a folder. The constructor links the model (view type 2:
 * Activity, Priority, Start Date, End Date, Done), the sorter and the table. Header clicks sort
 * the table, and the four text columns share one renderer. refreshPanel reloads the model from a
 * folder, and deleteSelectedObject passes the request on to the table.
 */
package quatara.commonui;

import java.awt.Dimension;

import javax.swing.JScrollPane;
import javax.swing.border.BevelBorder;
import javax.swing.table.TableColumn;

/**
* Class to display task items.
*/
public class CSITaskFolderPanel extends CSIFolderPanel {
	CSIPanelFolder 	  _folder;
  CSITableSorter		_sorter;
  public CSITasksTable		  _taskTable;
	CSITaskTableModel	_dataModel;
	JScrollPane			  _scrollpane;
	CSITaskTableCellRenderer	_renderer;

	public CSITaskFolderPanel (CSIProcess process, CSIPanelFolder folder, int width, int height, int maxEntries) {

		// With a null folder every field stays null and no table is added.
		if (folder == null) return;

		_folder = folder;
		// View type 2: normal task view
		_dataModel = new CSITaskTableModel (folder, 2);
		_folder._taskTableModel = _dataModel;

		_sorter = new CSITableSorter (_dataModel, 1, false);
		// The model constructor has already filled the rows; from here on each RefreshContents
		// also calls reallocateIndexes on this sorter.
		_dataModel.setSorter (_sorter);

		_taskTable = new CSITasksTable (null, _folder, CSIProcess._process, _sorter, _dataModel, 2);

		_sorter.addMouseListenerToHeaderInTable (_taskTable);

		_renderer = new CSITaskTableCellRenderer();

		// getColumn looks columns up by header name, so these names must match the model's names,
		// or JTable throws IllegalArgumentException.
		TableColumn column1 = _taskTable.getColumn("Activity");
		column1.setPreferredWidth(100);
		column1.setCellRenderer(_renderer);

		TableColumn column2 = _taskTable.getColumn("Priority");
		column2.setPreferredWidth(10);
		column2.setCellRenderer(_renderer);

		TableColumn column3 = _taskTable.getColumn("Start Date");
		column3.setPreferredWidth(20);
		column3.setCellRenderer(_renderer);

		TableColumn column4 = _taskTable.getColumn("End Date");
		column4.setPreferredWidth(20);
		column4.setCellRenderer(_renderer);

		// Done keeps the table's default renderer, because the model reports this column as
		// Boolean.
		TableColumn column5 = _taskTable.getColumn("Done");
		column5.setPreferredWidth(10);

		_scrollpane = new JScrollPane (_taskTable);

		_scrollpane.setBorder(new BevelBorder(BevelBorder.LOWERED));

		_scrollpane.setPreferredSize (new Dimension (width, height));
		this.add (_scrollpane);
		setPreferredSize (new Dimension (width, height));
	}

	public void refreshPanel (CSIPanelFolder folder) {
		// Passing true makes the model reload the folder's objects before it rebuilds the rows,
		// which it pads to at least 35.
		_dataModel.RefreshContents (folder, true);
	}

	@Override
	public void deleteSelectedObject () {
		_taskTable.deleteSelectedObject ();
	}

}
