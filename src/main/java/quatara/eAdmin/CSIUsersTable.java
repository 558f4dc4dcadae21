/*
 * Shows the users of one folder in a sortable table and turns row selections into edit, create and
 * delete actions. The table's model is the sorter, so every selected view row goes through
 * _sorter.getIndex before it is used against the CSIUsersTableModel that holds the rows. After a
 * change it writes through to the folder and system config, rebuilds the model with
 * RefreshContents, and tells the doctors' calendar and schedule views, when present, to update
 * their doctors.
 */
package quatara.eAdmin;

import quatara.common.CSIFolder;
import quatara.common.CSIKeethaSystemConfig;
import quatara.common.CSIUser;
import quatara.common.CSIUserId;
import quatara.commonui.CSIProcess;
import quatara.commonui.CSIUserDialog;

import java.awt.Color;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JTable;

public class CSIUsersTable extends JTable implements KeyListener {
	CSIFolder _folder = null;
	CSIProcess _process;
	CSIUsersTableModel _dataModel;
	CSIUsersTableSorter _sorter;
	CSIKeethaSystemConfig _system;
	/**
	 * Click tracking for opening a user: _row is the row of the last single click, _clickCount how
	 * many clicks it has had.
	 */
	private int _clickCount = 0;
	private int _row = -1;

	public CSIUsersTable(CSIFolder folder, CSIProcess process, CSIUsersTableSorter sorter, CSIUsersTableModel dataModel, CSIKeethaSystemConfig system) {
		super(sorter);
		_folder = folder;
		_process = process;
		_dataModel = dataModel;
		_sorter = sorter;
		_system = system;
		
		this.setGridColor(Color.lightGray);
		sorter.addMouseListenerToHeaderInTable(this);
		this.addKeyListener(this);

		addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent ev) {
				if (ev.getClickCount() == 2) {
		    			_clickCount = 2;				
			    		} else {
						// Two single clicks on the same selected row count as a double click:
						// click row 3, then click row 3 again, and the count reaches 2 and opens
						// the user. Row 0 never accumulates, because _row must be above 0.
						if ((_row > 0) && (_row == getSelectedRow())) {
							_clickCount += ev.getClickCount();
						} else {
						    	_row = getSelectedRow();
							_clickCount = ev.getClickCount();
			    		}
				}
		  	     	
	   	     	if (_clickCount == 2) {
	   	       		_clickCount = 0;
					showObject(false);		   	     		
		   		}   				
  				}
  			}		
			
		);

	}

	public void display(CSIKeethaSystemConfig system) {
		// Keeps a config set by the constructor; the argument is used only when none was given.
		if (_system == null) _system = system;
	}

	public void refresh() {
		if (_system == null || _folder == null) return;
		_system.UserListChanged();
		_dataModel.RefreshContents(_folder, _system);
	}

	public void deleteObject() {
		CSIUserId userId;
		int row = this.getSelectedRow();
		if (row < 0) return;
		// Any answer other than 0 from the yes/no box cancels the delete.
		if (CSIProcess._messageBox.YesNoMessageBox(null, "Do you want to delete this user?", "Delete Confirmation") != 0) return;
		row = _sorter.getIndex(row);
		if (_system == null) return;
		// Padding rows carry no user id, so removeElement returns null for them and nothing else
		// changes.
		if ((userId = _dataModel.removeElement(row, true)) == null) return;
		_system.RemoveUserLoginName(userId.getLoginName());
		_system.UserListChanged();

		if (CSIProcess._process._ctViewMgr.doctorsCalendarView() != null)
			CSIProcess._process._ctViewMgr.doctorsCalendarView().updateDoctors();
		if (CSIProcess._process._ctViewMgr.doctorsScheduleView() != null)
			CSIProcess._process._ctViewMgr.doctorsScheduleView().updateDoctors();
	}

	public void showObject(boolean bNewObject) {
		CSIUserId userId = null;
		CSIUser user;

		// A selected padding row yields a null userId even for an edit, so the code below then
		// shows the new-user dialog.
		int row = this.getSelectedRow();
		if (row >= 0) {
			row = _sorter.getIndex(row);
			if (bNewObject) {
				userId = null;
			} else {
				userId = _dataModel.getUserId(row);
			}
		} else if (!bNewObject) {
			CSIProcess._messageBox.ErrorMessageBox(CSIProcess._keethaFrame, "Select a user first.", "Invalid selection");
			return;
		}

		if (_process == null) return;
		
		if (userId != null) {
   			// The full user record is read from the server by login name before the dialog opens;
   			// the folder entry holds only name, login, telephone and role.
   			user = new CSIUser(CSIProcess._keethaServerConnection, CSIProcess._user.getLoginName());
   			user.setLoginName(userId.getLoginName());
   			user.read(_system._connection, CSIProcess._keethaFrame);
   			CSIUserDialog userDialog = new CSIUserDialog(CSIProcess._keethaFrame, user, false, CSIProcess._user.getUserRole());
   			userDialog.show();
	   		if (userDialog.isSave()) {
				if ((user = userDialog.getUser()) != null) {
    					// The list shows the name as first name, middle initial and last name
    					// joined by single spaces, and the user's extension as its telephone.
    					userId.setName(user.getFirstName() + " " + user.getMiddleInitial() + " " + user.getLastName());
   					userId.setLoginName(user.getLoginName());
    					userId.setTelephone(user.getExtension());
    					userId.setUserRole(user.getUserRole());
		    	  		_folder.updateElement(userId);
    					user.saveFile(_system._connection, CSIProcess._keethaFrame);
					_system.UserListChanged();

					_dataModel.RefreshContents(_folder, _system);
	       			}
			}
		}
	       	else {
       			user = new CSIUser(CSIProcess._keethaServerConnection, "");
   			CSIUserDialog userDialog = new CSIUserDialog(CSIProcess._keethaFrame, user, true, CSIProcess._user.getUserRole());
   			userDialog.show();
	   		if (userDialog.isSave()) {
				if ((user = userDialog.getUser()) != null) {
					userId = new CSIUserId(user.getFirstName() + " " + user.getMiddleInitial() + " " + user.getLastName(),
					user.getLoginName(), user.getExtension(), user.getUserRole(), CSIProcess._keethaServerConnection);
		    	  		_folder.addElement(userId, false);
    					user.saveFile(_system._connection, CSIProcess._keethaFrame);
					_system.UserListChanged();
					_dataModel.RefreshContents(_folder, _system);
		       	}
		    	}
		}

		// Reached on every path except the missing-selection error and a null _process, including
		// a cancelled dialog.
		if (CSIProcess._process._ctViewMgr.doctorsCalendarView() != null)
			CSIProcess._process._ctViewMgr.doctorsCalendarView().updateDoctors();
		if (CSIProcess._process._ctViewMgr.doctorsScheduleView() != null)
			CSIProcess._process._ctViewMgr.doctorsScheduleView().updateDoctors();
	}

	/**
	 * Delete removes the selected user after confirmation; Enter opens it like a double click.
	 */
	public void keyPressed(KeyEvent e) {
		if (e.getKeyCode() == KeyEvent.VK_DELETE) {
			deleteObject();
		} else if (e.getKeyCode() == KeyEvent.VK_ENTER) {
			showObject(false);
		}
	}

	public void keyReleased(KeyEvent e) {
		int keyCode = e.getKeyCode();		
	}

	public void keyTyped(KeyEvent e) {
		int keyCode = e.getKeyCode();		
	}
}
