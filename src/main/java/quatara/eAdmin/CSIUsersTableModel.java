/*
 * Holds the rows shown by the users table as a snapshot copied out of a folder: RefreshContents
 * rebuilds the display array and a parallel array of CSIUserId objects, row for row, and
 * removeElement and update both end in a rebuild. A sorter set through setSorter is told to
 * reallocate its indexes after each rebuild so its row mapping matches the new row count.
 */
package quatara.eAdmin;

import quatara.common.CSIFolder;
import quatara.common.CSIFolderObject;
import quatara.common.CSIKeethaSystemConfig;
import quatara.common.CSIUserId;

import javax.swing.event.TableModelEvent;
import javax.swing.table.AbstractTableModel;

public class CSIUsersTableModel extends AbstractTableModel {
	final String [] names = {"User Name", "Login Name", "Telephone"};

	Object[][] data;   
	CSIUserId[] userIds;
	CSIFolder _folder;
	CSIKeethaSystemConfig _system = null;
	CSIUsersTableSorter _sorter;
	int _numberOfUserIds = 0;

	public CSIUsersTableModel(CSIFolder folder) {
		_folder = folder; 
		_sorter = null;
		data = new Object[0][0];
		userIds = new CSIUserId[0];
		RefreshContents(_folder, _system);

	}
	
	public void setFolder(CSIFolder folder) {
		_folder = folder;
	}

	public void setSorter(CSIUsersTableSorter sorter) {
		_sorter = sorter;
	}

	public CSIFolderObject getObject(int row) {
		return _folder.getNth(row);
	}

	public void RefreshContents(CSIFolder folder, CSIKeethaSystemConfig system) {
		_system = system;

		if (folder == null) return;

		int numberOfUserIds = folder.getNumberOfObjects();
		_numberOfUserIds = numberOfUserIds;
		// The table always has at least 35 rows: 12 users give 35 rows with rows 12 to 34 blank,
		// while 50 users give 50 rows.
		if (numberOfUserIds < 35) {  //keep a minimum of 35 rows
			numberOfUserIds = 35;
		}
		data = new Object[numberOfUserIds][5];
		userIds = new CSIUserId[numberOfUserIds];

		CSIUserId userId;
		int index;
		int row = 0;

		// Copying stops at the first null entry in the folder, so any users after it are not
		// shown.
		for (index = 0; index < folder.getNumberOfObjects(); ++index) {
			if ((userId = (CSIUserId)folder.getNth(index)) != null) {
        			data[row][0] = userId.getName();
	        		data[row][1] = userId.getLoginName();
        			data[row][2] = userId.getTelephone();
        			userIds[row] = userId;
        			row++;
        		}
        		else {
        			break;
        		}
		}

		for (index = row; index < numberOfUserIds; ++index) {
        		// Blank rows hold empty strings and a null user id, which is how getUserId and
        		// removeElement tell them apart from real users.
        		data[index][0] = new String("");
        		data[index][1] = new String("");
        		data[index][2] = new String("");
        		userIds[index] = null;
        	}

		if (_sorter != null) {
		    	_sorter.reallocateIndexes();
		}

		fireTableChanged(new TableModelEvent(this));
	}

	public int getColumnCount() {
		return names.length;
	}

	public int getRowCount() {
		return data.length;
	}

	public Object getValueAt(int row, int col) {
		return data[row][col];
	}

	public String getColumnName(int column) {
		return names[column];
	}

	public Class getColumnClass(int col) {
		// Row 0 always exists because of the 35-row minimum.
		return getValueAt(0,col).getClass();
	}

	public boolean isCellEditable(int row, int col) {
		if (col == 4) {
			return true;
		} else {
			return false;
		}
	}

	public void setValueAt(Object aValue, int row, int column) {
		data[row][column] = aValue;	

	}

	public CSIUserId getUserId(int row) {
		if (row >= 0 && row < getRowCount()) {
	    		return userIds[row];
		}
		return null;
	}

	public CSIUserId removeElement(int row, boolean dontRemove) {
		CSIUserId userId;

		userId =  userIds[row];
		if (userId == null) return null;
		
		// The third argument passed to the folder is the opposite of dontRemove.
		_folder.remove(userId, userId._position, dontRemove ? false : true);
	
		RefreshContents(_folder, _system);
		return userId;
	}

	public void update() {
		this.RefreshContents(_folder, _system);
		this.fireTableChanged(new TableModelEvent(this));
	}
}
