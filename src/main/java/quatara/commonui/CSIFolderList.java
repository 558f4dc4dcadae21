/*
 * Builds and keeps a user's ordered list of folders: the mail drawer's folders first, then a fixed
 * set of built-in application folders, some of which are left out in the email edition. Name
 * lookups go through findFolder in list order, so every typed getter depends on the names given
 * here. dispose, addFolder and removeFolder write the drawers for the process's user, while
 * backupFolders copies the drawers and the named folders to a directory. Callers can also read or
 * change the list directly through the public _folderList vector.
 */
package quatara.commonui;

import quatara.common.CSIConnection;
import quatara.common.CSIFolder;
import quatara.common.CSIUser;

import java.util.Vector;

import javax.swing.JProgressBar;

/**
 * Folder list of a user. Maintains the folder list of a user.
 */
public class CSIFolderList {
	/**
	 * Starts with capacity 1 and grows one slot at a time. Order matters because findFolder
	 * returns the first folder whose name matches.
	 */
	public Vector _folderList = new Vector(1, 1);

	/**
	 * Supplies the user, image icons and server connection used to build the folders and to save
	 * them.
	 */
	CSIProcess _process;
	CSIFileDrawer _mailbox;
	CSIFileDrawer _projects;
	CSIFileDrawer _noteBook;
	CSIFileDrawer _forumBook;
	CSIFileDrawer _documentBook;


	/**
	 * Any drawer may be null here, and only a non-null mailbox adds folders. Mailbox folders go in
	 * before the built-in ones, so a mailbox folder named, for example, "Tasks" is the one
	 * findFolder returns.
	 */
	public CSIFolderList(
		CSIProcess applet,
		CSIFileDrawer mailbox,
		CSIFileDrawer projects,
		CSIFileDrawer noteBook,
		CSIFileDrawer forumBook,
		CSIFileDrawer documentBook) {
		_process = applet;
		_mailbox = mailbox;
		_projects = projects;
		_noteBook = noteBook;
		_forumBook = forumBook;
		_documentBook = documentBook;

		if (_mailbox != null) {
			int numberOfMsgFolders = _mailbox.getNumberOfFolders();

			// Null entries from the drawer are skipped, so list positions need not match drawer
			// positions.
			for (int index = 0; index < numberOfMsgFolders; index++) {
				CSIAppFolder folder = _mailbox.getNthFolder(index);
				if (folder != null)
					_folderList.addElement(folder);
			}
		}

		// Add appointment folder
		CSIAppFolder folder = new CSIAppFolder(true, 4, _process.loadImageIcon("images/wTreeMailbox.gif"),
			_process.loadImageIcon("images/gTreeMailbox.gif"), 102, "Appointments", _process._user.getLoginName(), false);
		_folderList.addElement(folder);

		// In the email edition the Schedule, Holiday and Patient folders are never created. Their
		// getters then find a folder only if one of that name comes from the mailbox or from
		// addFolder.
		if (!CSIProcess._productInfo.isEmailEdition()) {
			// Add schedule folder
			folder = new CSIAppFolder(true, 4, _process.loadImageIcon("images/wTreeMailbox.gif"),
					_process.loadImageIcon("images/gTreeMailbox.gif"), 102, "Schedule", _process._user.getLoginName(), false);
					_folderList.addElement(folder);

			// Add holiday folder
			folder = new CSIAppFolder(true, 4, _process.loadImageIcon("images/wTreeMailbox.gif"),
					_process.loadImageIcon("images/gTreeMailbox.gif"), 1005, "Holiday", _process._user.getLoginName(), false);
					_folderList.addElement(folder);

		}

		// Add Contact folder
		CSIContactFolder contFolder = new CSIContactFolder(_process, _process.loadImageIcon("images/wTreeMailbox.gif"),
			_process.loadImageIcon("images/gTreeMailbox.gif"), 102, "Contact", _process._user, false, 6);
		_folderList.addElement(contFolder);

		if (!CSIProcess._productInfo.isEmailEdition()) {
			// Add Patient folder
			CSIPatientIndexFolder patFolder = new CSIPatientIndexFolder(_process, _process.loadImageIcon("images/wTreeMailbox.gif"),
				_process.loadImageIcon("images/gTreeMailbox.gif"), 1010, "Patient", _process._user, false, 25);
			_folderList.addElement(patFolder);
		}

		// 	Favorite Folder
		folder = new CSIAppFolder(true, 21, _process.loadImageIcon("images/wTreeMailbox.gif"),
			_process.loadImageIcon("images/gTreeMailbox.gif"), 102, "Favorite", _process._user.getLoginName(), false);
		_folderList.addElement(folder);

		// Add Events folder
		folder = new CSIAppFolder(true, 2, _process.loadImageIcon("images/wTreeMailbox.gif"),
			_process.loadImageIcon("images/gTreeMailbox.gif"), 102, "Event", _process._user.getLoginName(), false);
		_folderList.addElement(folder);

		//	Notes folder
		folder = new CSIAppFolder(true, 5, _process.loadImageIcon("images/wTreeMailbox.gif"),
			_process.loadImageIcon("images/gTreeMailbox.gif"), 102, "Notes", _process._user.getLoginName(), false);
		_folderList.addElement(folder);

		// Add Tasks folder
		folder = new CSIAppFolder(true, 3, _process.loadImageIcon("images/wTreeMailbox.gif"),
			_process.loadImageIcon("images/gTreeMailbox.gif"), 101, "Tasks", _process._user.getLoginName(), false);
		_folderList.addElement(folder);

		// 	Add BContact folder
		contFolder = new CSIContactFolder(_process,
			_process.loadImageIcon("images/wTreeMailbox.gif"),
			_process.loadImageIcon("images/gTreeMailbox.gif"), 102,
			"BContact",
			_process._user,
			false, 6);
		_folderList.addElement(contFolder);

		// Add Users folder
		CSIUsersFolder usersFolder= new CSIUsersFolder(_process,
			_process.loadImageIcon("images/wTreeMailbox.gif"),
			_process.loadImageIcon("images/gTreeMailbox.gif"), 1005,
			"Users",
			_process._user,
			false);
		_folderList.addElement(usersFolder);

	}

	/**
	 * Saves the folder drawers and all folders of the list.
	 */
	public void dispose() {
		// Write the folder drawer
		if (_mailbox != null)
			_mailbox.saveFolderDrawer(_process._user);
		if (_projects != null)
			_projects.saveFolderDrawer(_process._user);
		if (_noteBook != null)
			_noteBook.saveFolderDrawer(_process._user);

		if (_documentBook != null)
			_documentBook.saveFolderDrawer(_process._user);

		// Save the all kind of folders
		for (int index = 0; index < getNumberOfFolders(); index++) {
			// Runs after the drawers are written. Each folder in the list, mailbox folders
			// included, is saved over the process's server connection for the same user, and null
			// entries are skipped.
			CSIFolder folder = getNthFolder(index);
			if (folder != null)
				folder.save(_process._keethaServerConnection, _process._user);
		}
	}


	/**
	* This method is used to backup the all created folders.
	* @param JProgressBar progressBar - Progress bar
	* @param CSIUser user -  QuataRa user.
	* @param String directory - Directory the backup is written to.
	* @param CSIConnection connection.
	* @return void
	* @exception none
	*/
	public void backupFolders(JProgressBar progressBar, CSIUser user,
			String directory, CSIConnection connection) {

		// All five drawers are used without null checks, so this needs every drawer given to the
		// constructor to be non-null. Only progressBar may be null.
		_mailbox.backupFolderDrawer(progressBar, user, directory, connection);
		_projects.backupFolderDrawer(progressBar, user, directory, connection);
		_noteBook.backupFolderDrawer(progressBar, user, directory, connection);
		_forumBook.backupFolderDrawer(progressBar, user, directory, connection);
		_documentBook.backupFolderDrawer(progressBar, user, directory, connection);

		// Each named folder is looked up and backed up only if it is present, so folders not
		// created in the email edition are passed over. The progress bar moves to fixed values
		// between steps and reaches 90 before the BContact folder.
		CSIFolder folder = getAppointmentFolder();
		if(folder != null) {

			folder.backup(directory, user, connection);
		}
		if(progressBar != null)
				progressBar.setValue(20);

		folder = getScheduleFolder();
		if(folder != null) {

			folder.backup(directory, user, connection);
		}
		if(progressBar != null)
				progressBar.setValue(20);

		folder = getHolidayFolder();
		if(folder != null) {

			folder.backup(directory, user, connection);
		}

		if(progressBar != null)
				progressBar.setValue(20);

		folder = getPatientFolder();
		if(folder != null) {

			folder.backup(directory, user, connection);
		}

		if(progressBar != null)
				progressBar.setValue(20);

		folder = getEventFolder();
		if(folder != null) {

			folder.backup(directory, user, connection);
		}
		if(progressBar != null)
				progressBar.setValue(40);

		folder = getTaskFolder();
		if(folder != null) {

			folder.backup(directory, user, connection);
		}

		folder = getNotesFolder();
		if(folder != null) {

			folder.backup(directory, user, connection);
		}

		if(progressBar != null)
				progressBar.setValue(60);

		folder = getNotesFolder();
		if(folder != null) {

			folder.backup(directory, user, connection);
		}
		if(progressBar != null)
				progressBar.setValue(70);

		folder = getFavoriteFolder();
		if(folder != null) {

			folder.backup(directory, user, connection);
		}
		if(progressBar != null)
				progressBar.setValue(80);

		folder = getContactFolder();
		if(folder != null) {

			folder.backup(directory, user, connection);
		}
		if(progressBar != null)
				progressBar.setValue(90);

		folder = getBContactFolder();
		if(folder != null) {

			folder.backup(directory, user, connection);
		}
	}


	/**
	 * Removes all objects from the trash folder.
	 */
	public void emptyTrash() {
		// Folders are cast to CSIPanelFolder in list order up to the first one named Trash, and
		// only that folder is emptied. The constructor creates no Trash folder, so one must come
		// from the mailbox or addFolder; otherwise the loop changes nothing.
		for (int index = 0; index < getNumberOfFolders(); index++) {
			CSIPanelFolder folder = (CSIPanelFolder) getNthFolder(index);
			if ("Trash".equals(folder.string())) {
				folder.removeAllObjects(true);
				break;
			}
		}
	}


	/**
	 * @param folderName name of the folder to look for
	 * @return the folder with the given name, or null if there is none
	 */
	public CSIFolder findFolder(String folderName) {
		for (int index = 0; index < getNumberOfFolders(); index++) {
			CSIFolder folder = getNthFolder(index);
			// The identity test lets a null name match a folder whose name is null, which equals
			// alone would not do. Other names compare by content, and the earliest match wins.
			if (folder.string() == folderName || (folderName != null && folderName.equals(folder.string())))
				return folder;
		}
		// Null means no match. The typed getters pass it through, since casting null never fails.
		return null;
	}


	public CSIFolder getTrashCan() {
		return findFolder("Trash");
	}


	public CSIFolder getAppointmentFolder() {
		return findFolder("Appointments");
	}


	public CSIFolder getScheduleFolder() {
		return findFolder("Schedule");
	}

	public CSIFolder getHolidayFolder() {
		return findFolder("Holiday");
	}


	public CSIPatientIndexFolder getPatientFolder() {
		// Holds for the constructor's Patient folder; any other folder named Patient must also be
		// a CSIPatientIndexFolder.
		return (CSIPatientIndexFolder) findFolder("Patient");
	}


	public CSIFolder getEventFolder() {
		return findFolder("Event");
	}


	public CSIAppFolder getSurveyFolder() {
		// The constructor creates no Surveys folder, so one is found only if the mailbox drawer or
		// addFolder supplied it.
		return (CSIAppFolder) findFolder("Surveys");
	}


	public CSIFolder getNotesFolder() {
		return findFolder("Notes");
	}


	public CSIFolder getTaskFolder() {
		return findFolder("Tasks");
	}


	public CSIFolder getFavoriteFolder() {
		return findFolder("Favorite");
	}
	

	public CSIContactFolder getContactFolder() {
		// Contact and BContact are built the same way and told apart only by name.
		return (CSIContactFolder) findFolder("Contact");
	}


	public CSIContactFolder getBContactFolder() {
		return (CSIContactFolder) findFolder("BContact");
	}


	public CSIContactFolder getCompanyFolder() {
		// The constructor creates no Company folder, so this relies on one added from the mailbox
		// or through addFolder.
		return (CSIContactFolder) findFolder("Company");
	}


	public int getNumberOfFolders() {
		return _folderList.size();
	}


	public CSIFolder getNthFolder(int i) {
		// Valid indexes run from 0 to getNumberOfFolders() - 1; the Vector throws for any other
		// index.
		return (CSIFolder) _folderList.elementAt(i);
	}


	/**
	 * @param folder
	 */
	public void addFolder(CSIFolder folder) {
		// Appended last, so any earlier folder with the same name wins in findFolder. The mailbox,
		// projects and notebook drawers are saved without checks and must be non-null, while the
		// forum and document drawers are optional. The folder itself is not saved here; dispose
		// does that.
		_folderList.addElement(folder);
		// Write the folder drawer
		_mailbox.saveFolderDrawer(_process._user);
		_projects.saveFolderDrawer(_process._user);
		_noteBook.saveFolderDrawer(_process._user);
		if (_forumBook != null)
			_forumBook.saveFolderDrawer(_process._user);

		if (_documentBook != null)
			_documentBook.saveFolderDrawer(_process._user);
	}
	
	
	/**
	 * @param folder
	 */
	public void removeFolder(CSIFolder folder) {
		if (folder == null)
			return;
		// Removes only the first element equal to the argument. A folder that is not in the list
		// leaves it unchanged, but the drawers are still saved.
		_folderList.removeElement(folder);
		// Write the folder drawer
		_mailbox.saveFolderDrawer(_process._user);
		_projects.saveFolderDrawer(_process._user);
		_noteBook.saveFolderDrawer(_process._user);
		if (_forumBook != null)
			_forumBook.saveFolderDrawer(_process._user);

		if (_documentBook != null)
			_documentBook.saveFolderDrawer(_process._user);
	}

}
