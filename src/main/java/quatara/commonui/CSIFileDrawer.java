/*
 * Keeps the ordered list of folders for one kind of object (mail, tasks, notes, documents or
 * bulletin board) for the current user, and stores that list in a folder-list file. The
 * constructor calls loadFolderDrawer. That method reads names through readFolderDrawer and builds
 * one CSIPanelFolder for each name, choosing icons and flags by name. If no names come back, the
 * constructor creates the default set for the object type instead. Callers reach folders by their
 * exact display name through findFolder and its wrappers. addNewFolder and removeFolder change
 * both this list and the process's folder list. saveFolderDrawer and backupFolderDrawer write a
 * count, then one fixed 50-byte name and an int flag per folder. Incoming mail is loaded into a
 * temporary "newmsgs" folder and sorted into the Inbox or the unknown-mail folder.
 */
package quatara.commonui;

import quatara.common.CSIConnection;
import quatara.common.CSIContact;
import quatara.common.CSIFile;
import quatara.common.CSIFolder;
import quatara.common.CSIFolderObject;
import quatara.common.CSIFolderProperties;
import quatara.common.CSIMessageObject;
import quatara.common.CSIRemoveTrash;
import quatara.common.CSIUser;

import java.util.Date;
import java.util.Vector;

import javax.swing.JProgressBar;

public class CSIFileDrawer
{
	/**
	 * Folders in display order, each a CSIPanelFolder (or CSITrashFolder when loaded from a file);
	 * the save methods write them in this same order.
	 */
	Vector  _folders;
	CSIProcess     _process;
	/**
	 * Starts at -1 so that the first getNewMessages call starts the outgoing mail transport and
	 * every later call only asks it to fetch mail.
	 */
	int  counter=-1;
	/**
	 * Fixed width of every name record in the folder-list file: longer names are cut to 50 bytes
	 * on save, and shorter ones are padded with zero bytes.
	 */
	private static final int MAX_FOLDERNAME_LENGTH = 50;

	CSIRemoveTrash _removeTrash=null;
	/**
	 * Chooses the default folders and the name mapping: 1 gives the mail set, 3 Tasks, 5 Notes, 40
	 * Documents, 23 Bulletin Board; any other value creates no defaults.
	 */
	int _objectType;
	int _directoryType;
	String _folderDrawerName;
	String _subDirectory;
	CSIView _view=null ;

	public void setView(CSIView view)
	{
		_view=view ;
	}
	public CSIView getView()
	{
		return _view ;
	}

	/**
	 * Every field must be set before loadFolderDrawer runs, because that call uses _directoryType,
	 * _subDirectory and _folderDrawerName to open the file and to build each folder.
	 */
	public CSIFileDrawer(CSIProcess process, String folderDrawerName, int objectType, int directory_type, String subDirectory, CSIView view)
	{
		_folders = new Vector(1, 1);
		_process = process;
		_objectType = objectType;
		_folderDrawerName = folderDrawerName;
		_removeTrash = new CSIRemoveTrash(_process);
		_directoryType = directory_type;
		_subDirectory = subDirectory;
		_view = view;


		// Defaults are created only when the load returns exactly 0. A -1 return (a read that
		// failed after a nonzero count) keeps whatever folders were already added.
		if (loadFolderDrawer(CSIProcess._user) == 0)
		{
			//
			// This is a new file so create all the folders
			//
			if (_objectType == 1)
			{
				 CSIPanelFolder folder;
				folder = new CSIPanelFolder("Inbox",
										_process.loadImageIcon("images/wtreemailbox.gif"),
										_process.loadImageIcon("images/gtreemailbox.gif"),
										_process, true, false, true, 1, 635, 200, 250,
										_directoryType, _subDirectory, this);
				_folders.addElement(folder);
				folder = new CSIPanelFolder("Outbox",
										_process.loadImageIcon("images/wtreeoutbox.gif"),
										_process.loadImageIcon("images/gtreeoutbox.gif"),
										_process, true, false, true, 1, 635, 200, 250,
										_directoryType, _subDirectory, this);
				_folders.addElement(folder);
				folder = new CSIPanelFolder("SMSOutbox",
										_process.loadImageIcon("images/wtreeoutbox.gif"),
										_process.loadImageIcon("images/gtreeoutbox.gif"),
										_process, true, false, true, 1, 635, 200, 250,
										_directoryType, _subDirectory, this);
				_folders.addElement(folder);
                folder = new CSIPanelFolder("Twitter",
										_process.loadImageIcon("images/wtreeoutbox.gif"),
										_process.loadImageIcon("images/gtreeoutbox.gif"),
										_process, true, false, true, 1, 635, 200, 250,
										_directoryType, _subDirectory, this);
				_folders.addElement(folder);
				folder = new CSIPanelFolder("Draft",
										_process.loadImageIcon("images/wtreedraft.gif"),
										_process.loadImageIcon("images/gtreedraft.gif"),
										_process, true, false, true, 1, 635, 200, 250,
										_directoryType, _subDirectory, this);
				_folders.addElement(folder);
				// Trash uses object type 7 instead of 1, and it is the only default folder whose
				// objects are loaded at once.
				folder = new CSIPanelFolder("Trash",
										_process.loadImageIcon("images/wtreetrashcan.gif"),
										_process.loadImageIcon("images/gtreetrashcan.gif"),
										_process, true, false, true, 7, 635, 200, 250,
										_directoryType, _subDirectory, this);
				folder.checkAndLoadObjects(false);
				_folders.addElement(folder);
				folder = new CSIPanelFolder("JunkMail",
										_process.loadImageIcon("images/wtreedraft.gif"),
										_process.loadImageIcon("images/gtreedraft.gif"),
										_process, true, false, true, 1, 635, 200, 250,
										_directoryType, _subDirectory, this);
				_folders.addElement(folder);
			}
			if (_objectType == 3)
			{
				 CSIPanelFolder folder;
				folder = new CSIPanelFolder("Tasks",
										_process.loadImageIcon("images/wtreedraft.gif"),
										_process.loadImageIcon("images/gtreedraft.gif"),
										_process, true, false, true, 3, 635, 200, 250,
										_directoryType, _subDirectory, this);
				_folders.addElement(folder);
			}
			if (_objectType == 5)
			{
				 CSIPanelFolder folder;
				folder = new CSIPanelFolder("Notes",
										_process.loadImageIcon("images/wtreedraft.gif"),
										_process.loadImageIcon("images/gtreedraft.gif"),
										_process, true, false, true, 5, 635, 200, 250,
										_directoryType, _subDirectory, this);
				_folders.addElement(folder);
			}
			if (_objectType == 40)
			{
				 CSIPanelFolder folder;
				folder = new CSIPanelFolder("Documents",
										_process.loadImageIcon("images/wtreedraft.gif"),
										_process.loadImageIcon("images/gtreedraft.gif"),
										_process, true, false, true, 40, 635, 200, 250,
										_directoryType, _subDirectory, this);
				_folders.addElement(folder);
			}
			if (_objectType == 23)
			{
				 CSIPanelFolder folder;
				folder = new CSIPanelFolder("Bulletin Board",
										_process.loadImageIcon("images/wtreedraft.gif"),
										_process.loadImageIcon("images/gtreedraft.gif"),
										_process, true, false, true, 23, 635, 200, 250,
										_directoryType, _subDirectory, this);
				_folders.addElement(folder);
			}
		}
	}
	public void dispose()
	{

	}
	/**
	 * Hands the work to CSIRemoveTrash; this method does not empty anything itself.
	 */
	public void emptyTrash()
	{
		if (_removeTrash != null)
			_removeTrash.start(1);
	}

	/**
	 * Sets the main menu's new-mail indicator: it is on if any Inbox message has status "N" and
	 * off otherwise.
	 */
	public void updateMWIStatus()
	{
		boolean newMessages = false;

		CSIPanelFolder folder = getInbox();
		if (folder == null)
			return;

			for (int msgIndex = 0; msgIndex < folder.getNumberOfObjects(); msgIndex++)
			{
				CSIFolderObject folderObject = folder.getNth(msgIndex);
				// A null entry ends the whole method, so the menu indicator is left unchanged
				// rather than set from a partial scan.
				if (folderObject == null)
					return;
				if (!folderObject.isMessageObject())
					continue;

				CSIMessageObject message = (CSIMessageObject)folderObject;
				if (message != null && message.getStatus().compareTo("N") == 0)
					newMessages = true;
			}

		// The user check comes after the scan, so with no user logged in the scan still runs but
		// the menu is never touched.
		if (CSIProcess._user == null)
			return;

		if (newMessages)
			_process._mainMenu.setNewMessages();
		else
			_process._mainMenu.setNoNewMessages();

	}

	/**
	 * Removes every object from each folder named exactly "Trash", then resets the shared progress
	 * bar to 0 and the status text to "Ready".
	 */
	public void emptyTrashWorkThread()
	{
		CSIProcess._process.showStatus("Emptying TrashCan");
		for (int index = 0; index<getNumberOfFolders(); index++)
  		{
  			CSIPanelFolder folder = getNthFolder(index);
  			if ("Trash".equals(folder.string()))
  				folder.removeAllObjects(true);
  		}

  		if (CSIProcess._process._progressBar != null)
    		CSIProcess._process._progressBar.setValue(0);
  		CSIProcess._process.showStatus("Ready");
	}

	/**
	 * Linear scan with an exact, case-sensitive match, so the first folder whose name matches
	 * wins. Returns null for a null name or when nothing matches. All the getters below depend on
	 * the fixed names given in the constructor and in loadFolderDrawer.
	 */
	public CSIPanelFolder findFolder(String folderName)
	{
		if (folderName == null)
			return null;

  		for (int index = 0; index<getNumberOfFolders(); index++)
  		{
			CSIPanelFolder folder = getNthFolder(index);

			if (folderName.compareTo(folder.string()) == 0)
					return folder;
  		}
		return null;
	}

  	public CSIPanelFolder getTrashCan()
  	{
		return findFolder("Trash");
  	}

  	public CSIPanelFolder getInbox()
  	{
		return findFolder("Inbox");
  	}

	public CSIPanelFolder getTask()
  	{
		return findFolder("Tasks");
  	}

	public CSIPanelFolder getNotes()
  	{
		return findFolder("Notes");
  	}

	public CSIPanelFolder getForum()
  	{
		return findFolder("Bulletin Board");
  	}

	public CSIPanelFolder getDocuments()
  	{
		return findFolder("Documents");
  	}

	public CSIPanelFolder getOutbox()
  	{
		return findFolder("Outbox");
  	}

	public CSIPanelFolder getSMSOutbox()
  	{
		return findFolder("SMSOutbox");
  	}

    public CSIPanelFolder getTwitterOutbox()
  	{
		return findFolder("Twitter");
    }

	public CSIPanelFolder getJunkMail()
  	{
		return findFolder("JunkMail");
  	}

	public CSIPanelFolder getDraft()
  	{
        return findFolder("Draft");
  	}

	/**
	 * The post-increment drives the choice. On the first call counter is -1, so -1 < 0 starts the
	 * transport and counter becomes 0. On the second call 0 < 0 is false, so getMailNow runs.
	 * Failures are shown in a message box, and the method returns 0 whatever happens.
	 */
	public int getNewMessages()
	{
		try{
			if (counter++ < 0)
				_process._outmailTransport.start( );
			else
				_process._outmailTransport.getMailNow( );
		}catch (Exception ex) {
			String capt = "Unable to get messages";
    		CSIProcess._messageBox.ErrorMessageBox(null, capt, ex.toString());
		}
		return 0;
	}

	/**
	 * Counts Inbox objects whose _statusType is 1. Every Inbox object must be a CSIMessageObject,
	 * because each one is cast without a check; a missing Inbox gives 0.
	 */
	public int getNumberOfNewMessages()
	{
		int count = 0;
		CSIPanelFolder inboxFolder = findFolder("Inbox");
		if (inboxFolder == null) return 0;
		int numberOfMessages = inboxFolder.getNumberOfObjects();
		for (int index=0; index < numberOfMessages; index++)
		{
				 CSIMessageObject object  = (CSIMessageObject) inboxFolder.getNth(index);
				 if (object != null && object._statusType == 1)
				 	count++;
		}
		return count;
	}

	public int getNumberOfFolders()
  	{
		return _folders.size();
  	}

  	public CSIPanelFolder getNthFolder(int i)
  	{
		return (CSIPanelFolder)_folders.elementAt(i);
  	}

  	/**
  	 * The name passed in is used only for bulletin-board drawers (type 23). Every other type gets
  	 * a generated name: the prefix alone, then prefix1 up to prefix999. For example, if "New
  	 * Folder" exists but "New Folder1" does not, the new folder is named "New Folder1". If all
  	 * 1000 names are taken, null is returned and nothing is added.
  	 */
  	public CSIPanelFolder addNewFolder(String folderName, CSIFolderProperties property, boolean bAlreadyCreated)
  	{
		String foldername = new String("");
		boolean noFolder = false;

  		String folderPrefix = new String("");
  		if (_objectType == 3)
  			folderPrefix = new String("New Task Folder");
  		else
  		if (_objectType == 5)
  			folderPrefix = new String("New Notes Folder");
  		else
	  		folderPrefix = new String("New Folder");

  		for (int index=0; index<1000; index++)
  		{
			if (index != 0)
				foldername = new String(folderPrefix + index);
			else
				foldername = folderPrefix;

			CSIPanelFolder folder = findFolder(foldername);
			if (folder == null)
			{
				noFolder = true;
	    		break;
  			}
  		}

		// We did not find a suitable name
		 CSIPanelFolder folder;
  		if (!noFolder)
  			return null;

  		// For type 23 the caller's name is used as given, and the generated name that was checked
  		// for uniqueness is discarded.
  		if (_objectType == 23)
  		{
			folder = new CSIPanelFolder(folderName,
							_process.loadImageIcon("images/wtreefolder.gif"),
							_process.loadImageIcon("images/gtreefolder.gif"),
							_process, false, false, false, _objectType, 635, 200, 250,
							_directoryType, _subDirectory, this);
		}
		else
		{
			folder = new CSIPanelFolder(foldername,
							_process.loadImageIcon("images/wtreefolder.gif"),
							_process.loadImageIcon("images/gtreefolder.gif"),
							_process, false, false, false, _objectType, 635, 200, 250,
							_directoryType, _subDirectory, this);
		}
		// The folder must go into both this list and the process's folder list so that the two
		// stay in step; removeFolder undoes both.
		_folders.addElement(folder);
		_process.getFolderList().addFolder(folder);
		return folder;
  	}

	/**
	 * Special folders (the ones created with the special flag, such as Inbox or Trash) are
	 * silently kept; only user-created folders are removed.
	 */
	public void removeFolder(CSIPanelFolder folder)
	{
		if (folder == null)
  			return;
  		// We cannot remove the special folders
  		if (folder.isSpecialFolder())
  			return;
		_folders.removeElement(folder);
		_process.getFolderList().removeFolder(folder);
	}

	/**
	 * Encodes with the platform default charset and copies at most maxLength bytes, then fills the
	 * rest with zeros. For example, "Inbox" with a length of 50 gives 5 name bytes followed by 45
	 * zero bytes. When the encoded name is 50 bytes or longer, no padding is written.
	 */
	public void convertToBytes(String from, byte[] to, int maxLength)
	{
		byte[] temp = from.getBytes();
		int length = temp.length;

		for (int i=0; i< length && i < maxLength; i++)
			to[i] = temp[i];
		for (int j = length; j<maxLength; j++)
			to[j] = (byte)0;
	}

	/**
	 * Reads the layout that the save methods write: an int count, then for each folder a 50-byte
	 * name and an int flag. Only the names are appended to folderList. It returns the count. On an
	 * exception it returns -1 if a nonzero count was already read, and 0 otherwise, which the
	 * constructor treats as "create the defaults".
	 */
	public int readFolderDrawer(Vector folderList, CSIUser user)
	{
		int numberOfFolders = 0;
		int returnValue = 1;

		try
		{
			CSIFile folderListFile = null;
			folderListFile = new CSIFile(2, 0, _directoryType, _folderDrawerName, "r", _subDirectory, 4025, CSIProcess._keethaServerConnection, returnValue, CSIProcess._keethaFrame, null);
			if (folderListFile == null || returnValue <= 0)
				return -1;

    		folderListFile.seek(0);
    		numberOfFolders = folderListFile.readInt();
    		for (int i=0; i<numberOfFolders; i++)
    		{
				boolean isFolderSpecial = false;
				byte[] byteArray = new byte[MAX_FOLDERNAME_LENGTH];

				// Read the folder name
				folderListFile.read(byteArray);
				String folderName = new String(byteArray);
				// trim also strips the zero padding, because it removes every character at or
				// below U+0020, and that includes U+0000.
				folderName = folderName.trim();

				// Is this a special folder
				int specialFolder = folderListFile.readInt();
				if (specialFolder == 1)
					isFolderSpecial = true;

				folderList.addElement(folderName);
    		}
    		folderListFile.close(CSIProcess._keethaFrame);
    	}
    	catch (Exception e)
    	{
			System.err.println("Error loading folder list for :" + _process.GetUserName());
			System.err.println(e);
			if (numberOfFolders != 0)
				return -1;
		}
    	return numberOfFolders;
	}

	/**
	 * Builds a temporary folder named "newmsgs" and loads it only to see whether it holds
	 * anything; no messages are moved.
	 */
	public boolean isNewMessages()
	{
		CSIPanelFolder folder = new CSIPanelFolder("newmsgs",
										_process.loadImageIcon("images/wtreemailbox.gif"),
										_process.loadImageIcon("images/gtreemailbox.gif"),
										_process, true, false, true, 1, 635, 200, 250,
										_directoryType, _subDirectory, this);
		folder.checkAndLoadObjects(false);
		if (folder.getNumberOfObjects() > 0)
		{
			folder = null;
			return true;
		}
		folder = null;
		return false;
	}

	/**
	 * Loads the "newmsgs" folder and sorts every message in it. Mail sent to the fixed order
	 * address goes to the Inbox, and may trigger a reply to the customer. When blocking is on and
	 * both the contact folder and the block folder exist, email from a known contact goes to the
	 * Inbox and email from unknown senders goes to the block folder. In every other case the
	 * message goes to the Inbox. The Inbox must exist, because it is used without a null check.
	 */
	public boolean getKeethaPhoneMessages()
	{
			boolean bNewMessages = false;
			CSIPanelFolder inboxFolder = findFolder("Inbox");
			CSIPanelFolder blockMsgFolder = findFolder(CSIProcess._process._outmail.getUnknownMailFolder());

			CSIFolder contactFolder = CSIProcess._process.getFolderList().getContactFolder();

			 CSIPanelFolder folder = new CSIPanelFolder("newmsgs",
											_process.loadImageIcon("images/wtreemailbox.gif"),
											_process.loadImageIcon("images/gtreemailbox.gif"),
											_process, true, false, true, 1, 635, 200, 250,
											_directoryType, _subDirectory, this);
			folder.checkAndLoadObjects(false);

			if (blockMsgFolder != null)
				blockMsgFolder.checkAndLoadObjects(false);

			// Sort the new messages into the inbox or the blocked mail folder
			for (int index = 0; index<folder.getNumberOfObjects(); index++)
			{
				CSIFolderObject fobject = folder.getNth(index);
				// Every object in "newmsgs" is cast to CSIMessageObject, so the folder must hold
				// only messages.
				if (((CSIMessageObject)fobject).getTO().compareTo("orders@vendor.example") == 0 && ((CSIMessageObject)fobject).IsEmailMessage())
				{
					//Check if this message is a decline message
					if (((CSIMessageObject)fobject).getSubject().indexOf("decline") >= 0
						|| ((CSIMessageObject)fobject).getText(true, -1).indexOf("decline") >= 0)
					{
						inboxFolder.add(fobject, false);
						bNewMessages = true;
						continue;
					}

					String text = ((CSIMessageObject)fobject).getText(true, -1);
					int position = text.indexOf("E-Mail:");
					// The position must be greater than 0, so a body that starts with "E-Mail:" at
					// index 0 is not parsed and gets no reply.
					if (position > 0)
					{
						// The end index is one less than the newline's index, so the last
						// character of the line is dropped. For example, with "E-Mail:" at 10 and
						// the newline at 25, substring(10, 24) is taken, and removing the
						// 7-character caption leaves indexes 17 to 23.
						int endPosition = text.indexOf("\n", position)-1;
						if (endPosition > 0)
						{
							String customerEmail = text.substring(position, endPosition);
							String emailCaption = new String("E-Mail:");
							customerEmail = customerEmail.substring(emailCaption.length());

							// The invoice line is cut the same way; it is not checked that
							// "Invoice:" is present before it is used.
							int invPosition = text.indexOf("Invoice:");
							int endInvPosition = text.indexOf("\n", invPosition)-1;
							String invoiceNumber = text.substring(invPosition, endInvPosition);

							CSIMessage originalMessage = (CSIMessage) fobject;
							// Status 2 is set on the original message before it is copied, so the
							// reply built from it starts with that status too.
							originalMessage.setStatus(2);
							CSIMessage message = new CSIMessage(originalMessage, false);
							if (message == null)
								continue;

							message.setOwner(CSIProcess._user.getLoginName());
							message.setDate(new Date());
							message.setFrom("support@vendor.example");
							// The download text depends on whether "Home Edition" appears after
							// index 0 of the body; any other order gets the second text.
							if (text.indexOf("Home Edition") > 0)
								message.setText(invoiceNumber +"\n"+"\n" +
													"Dear Customer,\n" +
													"Thank you for purchasing KeethaMail Home Edition from Example Software Inc.\n\n " +
													"The following web page will guide you through the download process. http://www.mailproduct.example/HomeEditionReleaseDownload.htm " +
													"\n\n Thank you.\n\n\n " +
													"support@vendor.example\n\n\n\n");
							else
								message.setText(invoiceNumber +"\n"+"\n" +
													"Dear Customer,\n" +
													"Thank you for purchasing KeethaMail Email Edition from Example Software Inc.\n\n " +
													"The following web page will guide you through the download process. http://www.mailproduct.example/EmailEditionReleaseDownload.htm " +
													"\n\n Thank you.\n\n\n " +
													"support@vendor.example\n\n\n\n");
							message.setTO(customerEmail);
							message.setSubject("Your KeethaMail Email Edition is ready for download");
							message.setCC("");
							message.setBCC("");
							message.send(_process, CSIProcess._keethaFrame);
						}
					}
					// Order mail is filed in the Inbox whether or not a reply was sent.
					inboxFolder.add(fobject, false);
					bNewMessages = true;
				} else {
					if ( CSIProcess._process._outmail.isBlockUnknownEmail( ) && contactFolder != null && blockMsgFolder != null )
					{
						int j=-2;
						// Messages addressed to "reply999" (the sender used for automatic block
						// replies) are skipped. They are not filed in any folder and are lost when
						// the temporary folder is cleared below.
						if ( ((CSIMessageObject)fobject).getTO().compareTo("reply999") == 0 ) {
							continue;
						}
						if ( ((CSIMessageObject)fobject).IsEmailMessage() ) {
							for (j=0; j<contactFolder.getNumberOfObjects(); j++)
							{
								CSIContact contact = (CSIContact) contactFolder.getNth(j);
								// A match sets j to -1, which marks "known sender". With no match
								// the loop leaves j equal to the number of contacts, and that
								// value sends the message down the blocking path.
								if ( contact.getEmail().compareTo(((CSIMessageObject)fobject).getFromEmailAddress()) == 0 )
								{
									inboxFolder.add(fobject, false);
									bNewMessages = true;
									j = -1;
									break;
								}
							}
							if ( j == -2 ) {
								inboxFolder.add(fobject, false);
								bNewMessages = true;
								continue;
							} else if ( j != -1 ) {
								blockMsgFolder.add(fobject, false);
								// The auto-reply is sent from "reply999" to the original sender
								// and quotes the original date and text after the configured reply
								// message.
								if ( CSIProcess._process._outmail.isReplyUnknownEmail() ) { //send block reply
									CSIMessage originalMessage = (CSIMessage) fobject;
									CSIMessage message = new CSIMessage(originalMessage, false);
									if (message == null)
										continue;

									message.setOwner(CSIProcess._user.getLoginName());
									message.setDate(new Date());
									message.setFrom("reply999");
									message.setText( CSIProcess._process._outmail.getReplyMsg() + "You wrote on " +
										originalMessage.getDate() + " \n ---------\n" + 
										originalMessage.getText(true, -1) +"\n---------\n"  );
									message.setTO(originalMessage.getFrom());
									message.setSubject("RE:"+originalMessage.getSubject());
									message.setCC("");
									message.setBCC("");
									message.send(_process, CSIProcess._keethaFrame);
								}
							}
						} else {
							inboxFolder.add(fobject, false);
							bNewMessages = true;
						}
					}
					else {
						// Only this path refreshes the Inbox display after adding a message.
						inboxFolder.add(fobject, false);
						inboxFolder.updateUI();
						bNewMessages = true;
					}
				}
			}
			// Once the messages are sorted, the temporary folder is emptied and saved through
			// saveOld. True is returned only if it held messages and at least one of them reached
			// the Inbox.
			if (folder.getNumberOfObjects() > 0)
			{
				folder.removeAllObjects(false);
				folder.saveOld(CSIProcess._keethaServerConnection, CSIProcess._user);
				folder = null;
				return bNewMessages;
			}
			folder = null;
			return false;
	}

	/**
	 * Sorts a single message with the same rules as the blocking branch above. Here the "reply999"
	 * check happens only for email from unknown senders, and such a message is then left out of
	 * both folders. The Inbox must exist.
	 */
	public void filterBlockMessage( CSIMessage message )
	{
		boolean bNewMessages = false;
		CSIPanelFolder inboxFolder = findFolder("Inbox");
		CSIPanelFolder blockMsgFolder = findFolder(CSIProcess._process._outmail.getUnknownMailFolder());
		CSIFolder contactFolder = CSIProcess._process.getFolderList().getContactFolder();

		if ( blockMsgFolder != null )
			blockMsgFolder.checkAndLoadObjects(false);

		// When blocking is off, or there is no contact folder or no block folder, the message goes
		// straight to the Inbox.
		if ( CSIProcess._process._outmail.isBlockUnknownEmail( ) && contactFolder != null && blockMsgFolder != null )
		{
			int j=-2;
			if ( message.IsEmailMessage() ) {
				for (j=0; j<contactFolder.getNumberOfObjects(); j++)
				{
					CSIContact contact = (CSIContact) contactFolder.getNth(j);
					if ( contact.getEmail().compareTo(message.getFromEmailAddress()) == 0 )
					{
						inboxFolder.add(message, false);
						return;
					}
				}
			} else {
				inboxFolder.add(message, false);
				return;
			}
			if ( message.getTO().compareTo("reply999") == 0 )
				return;

			if ( blockMsgFolder != null )
				blockMsgFolder.add(message, false);
			if ( CSIProcess._process._outmail.isReplyUnknownEmail() ) { //send block reply
				CSIMessage originalMessage = message;
				CSIMessage replymessage = new CSIMessage(originalMessage, false);
				if (replymessage == null)
					return;

				replymessage.setOwner(CSIProcess._user.getLoginName());
				replymessage.setDate(new Date());
				replymessage.setFrom("reply999");
				replymessage.setText( CSIProcess._process._outmail.getReplyMsg() + "You wrote on " +
					originalMessage.getDate() + " \n ---------\n" + 
					originalMessage.getText(true, -1) +"\n---------\n"  );
				replymessage.setTO(originalMessage.getFrom());
				replymessage.setSubject("RE:"+originalMessage.getSubject());
				replymessage.setCC("");
				replymessage.setBCC("");
				replymessage.send(_process, CSIProcess._keethaFrame);
			}
		} else {
			inboxFolder.add(message, false);
			return;
		}

	}

	/**
	 * Turns the saved names into folders. Known names get fixed icons, the special flag and their
	 * fixed object type. "SentItems" is loaded as "Outbox", and for mail drawers "Trash" becomes a
	 * CSITrashFolder. Any other name becomes a non-special folder of the drawer's object type. It
	 * returns the number of names read, or -1 if an exception happens after a nonzero count.
	 */
	public int loadFolderDrawer(CSIUser user)
	{
		int numberOfFolders = 0;
		Vector folderList = new Vector(1);
		CSIPanelFolder folder = null;
		boolean bJunkMail = false;
        boolean bSMSOutbox = false;
		boolean bTwitter = false;

		try
		{
			numberOfFolders = readFolderDrawer(folderList, user);
			// Folders are added in file order, so the saved order is kept across sessions.
			for (int index=0; index<numberOfFolders; index++)
			{
	    		String folderName = (String) folderList.elementAt(index);
	    		if (_objectType == 1)
	    		{
	    			if (folderName.compareTo("Inbox") == 0)
	    				folder = new CSIPanelFolder("Inbox",
							_process.loadImageIcon("images/wtreemailbox.gif"),
							_process.loadImageIcon("images/gtreemailbox.gif"),
							_process, true, false, true, 1, 635, 200, 250, _directoryType, _subDirectory, this);
	    			else if (folderName.compareTo("Outbox") == 0 || folderName.compareTo("SentItems") == 0)
	    				folder = new CSIPanelFolder("Outbox",
							_process.loadImageIcon("images/wtreeoutbox.gif"),
							_process.loadImageIcon("images/gtreeoutbox.gif"),
							_process, true, false, true, 1, 635, 200, 250, _directoryType, _subDirectory, this);
                    else if (folderName.compareTo("SMSOutbox") == 0)
                    {
                        bSMSOutbox = true;
                        folder = new CSIPanelFolder("SMSOutbox",
                            		_process.loadImageIcon("images/wtreeoutbox.gif"),
                            		_process.loadImageIcon("images/gtreeoutbox.gif"),
                            		_process, true, false, true, 1, 635, 200, 250, _directoryType, _subDirectory, this);
                    }
                    else if (folderName.compareTo("Twitter") == 0)
                    {
                        bTwitter = true;
                        folder = new CSIPanelFolder("Twitter",
                            		_process.loadImageIcon("images/wtreeoutbox.gif"),
                            		_process.loadImageIcon("images/gtreeoutbox.gif"),
                            		_process, true, false, true, 1, 635, 200, 250, _directoryType, _subDirectory, this);
                    }
					else if (folderName.compareTo("JunkMail") == 0)
						{
						bJunkMail = true;
						folder = new CSIPanelFolder("JunkMail",
							_process.loadImageIcon("images/wtreedraft.gif"),
							_process.loadImageIcon("images/gtreedraft.gif"),
							_process, true, false, true, 1, 635, 200, 250, _directoryType, _subDirectory, this);
						}
					else if (folderName.compareTo("Draft") == 0)
						folder = new CSIPanelFolder("Draft",
							_process.loadImageIcon("images/wtreedraft.gif"),
							_process.loadImageIcon("images/gtreedraft.gif"),
							_process, true, false, true, 1, 635, 200, 250, _directoryType, _subDirectory, this);

					else if (folderName.compareTo("Trash") == 0)
						folder = new CSITrashFolder("Trash",
							_process.loadImageIcon("images/wtreetrashcan.gif"),
							_process.loadImageIcon("images/gtreetrashcan.gif"),
							_process, true, false, true, 7, 635, 200, 250);
	    			else
	    				folder = new CSIPanelFolder(folderName,
							_process.loadImageIcon("images/wtreefolder.gif"),
							_process.loadImageIcon("images/gtreefolder.gif"),
							_process, false, false, true, _objectType, 635, 200, 250, _directoryType, _subDirectory, this);
	    		}
	    		else if (_objectType == 3)
	    		{
	    			if (folderName.compareTo("Tasks") == 0)
	    				folder = new CSIPanelFolder("Tasks",
							_process.loadImageIcon("images/wtreedraft.gif"),
							_process.loadImageIcon("images/gtreedraft.gif"),
							_process, true, false, true, 3, 635, 200, 250, _directoryType, _subDirectory, this);
	    			else
	    				folder = new CSIPanelFolder(folderName,
							_process.loadImageIcon("images/wtreefolder.gif"),
							_process.loadImageIcon("images/gtreefolder.gif"),
							_process, false, false, true, _objectType, 485, 200, 250, _directoryType, _subDirectory, this);
	    		} else if (_objectType == 5) {
	    			if (folderName.compareTo("Notes") == 0)
	    				folder = new CSIPanelFolder("Notes",
							_process.loadImageIcon("images/wtreedraft.gif"),
							_process.loadImageIcon("images/gtreedraft.gif"),
							_process, true, false, true, 5, 635, 200, 250, _directoryType, _subDirectory, this);
	    			else
	    				folder = new CSIPanelFolder(folderName,
							_process.loadImageIcon("images/wtreefolder.gif"),
							_process.loadImageIcon("images/gtreefolder.gif"),
							_process, false, false, true, _objectType, 635, 200, 250, _directoryType, _subDirectory, this);
	    		}
	    		else 
				if (_objectType == 23)
				{
	    			if (folderName.compareTo("Bulletin Board") == 0)
	    				folder = new CSIPanelFolder("Bulletin Board",
							_process.loadImageIcon("images/wtreedraft.gif"),
							_process.loadImageIcon("images/gtreedraft.gif"),
							_process, true, false, true, 23, 635, 200, 250, _directoryType, _subDirectory, this);
	    			else
	    				folder = new CSIPanelFolder(folderName,
							_process.loadImageIcon("images/wtreefolder.gif"),
							_process.loadImageIcon("images/gtreefolder.gif"),
							_process, false, false, true, _objectType, 635, 200, 250, _directoryType, _subDirectory, this);
	    		}
	    		else if (_objectType == 40)
				{
	    			if (folderName.compareTo("Documents") == 0)
	    				folder = new CSIPanelFolder("Documents",
							_process.loadImageIcon("images/wtreedraft.gif"),
							_process.loadImageIcon("images/gtreedraft.gif"),
							_process, true, false, true, 40, 635, 200, 250, _directoryType, _subDirectory, this);
	    			else
	    				folder = new CSIPanelFolder(folderName,
							_process.loadImageIcon("images/wtreefolder.gif"),
							_process.loadImageIcon("images/gtreefolder.gif"),
							_process, false, false, true, _objectType, 635, 200, 250, _directoryType, _subDirectory, this);
	    		}
	    		_folders.addElement(folder);
			}
			// Mail lists that were read without JunkMail, SMSOutbox or Twitter get those folders
			// appended at the end. This runs only when at least one name was read, so it never
			// adds to the constructor's defaults.
			if (numberOfFolders > 0 && _objectType == 1 && !bJunkMail)
	    		{
				folder = new CSIPanelFolder("JunkMail", _process.loadImageIcon("images/wtreedraft.gif"),
									_process.loadImageIcon("images/gtreedraft.gif"), _process,
									true, false, true, 1, 635, 200, 250, _directoryType, _subDirectory, this);
				_folders.addElement(folder);
		    	}
            if (numberOfFolders > 0 && _objectType == 1)
	    		{
                if (!bSMSOutbox)
                {
				    folder = new CSIPanelFolder("SMSOutbox", _process.loadImageIcon("images/wtreeoutbox.gif"),
									_process.loadImageIcon("images/gtreeoutbox.gif"), _process,
									true, false, true, 1, 635, 200, 250, _directoryType, _subDirectory, this);
				    _folders.addElement(folder);
                    bSMSOutbox = true;
                }
                if (!bTwitter)
                {
                    folder = new CSIPanelFolder("Twitter", _process.loadImageIcon("images/wtreeoutbox.gif"),
									_process.loadImageIcon("images/gtreeoutbox.gif"), _process,
									true, false, true, 1, 635, 200, 250, _directoryType, _subDirectory, this);
				    _folders.addElement(folder);
                    bTwitter = true;
                }
		    	}
    	}
    	catch (Exception e)
    	{
			System.err.println("Error loading folder list for :" + _process.GetUserName());
			System.err.println(e);
			if (numberOfFolders != 0)
				return -1;
		}
    	return numberOfFolders;
	}

	/**
	 * Opens the file for read and write with the user's login name, then writes the current count
	 * and one record per folder. A record is the zero-padded 50-byte name and a flag of 1 for
	 * special or 0 otherwise. loadFolderDrawer decides special status from the name, not from this
	 * flag.
	 */
	public void saveFolderDrawer(CSIUser user)
	{
		int returnValue = 1;

		try
		{
			CSIFile folderListFile = null;
			folderListFile = new CSIFile(2, 1, _directoryType, _folderDrawerName, "rw", user.getLoginName(), 4026, CSIProcess._keethaServerConnection, returnValue, CSIProcess._keethaFrame, null);
			if (folderListFile == null || returnValue <=0)
				return;
    		folderListFile.seek(0);
    		// Write the number of folders
    		folderListFile.writeInt(getNumberOfFolders());
    		for (int i=0; i< getNumberOfFolders(); i++)
    		{
    			CSIPanelFolder folder = getNthFolder(i);
    			// A null folder stops the writing early, after the full count has already been
    			// written.
    			if (folder == null)
    				return;
				byte[] byteArray = new byte[MAX_FOLDERNAME_LENGTH];
				// Write the folder name
				convertToBytes(folder.string(), byteArray, MAX_FOLDERNAME_LENGTH);
				folderListFile.write(byteArray, MAX_FOLDERNAME_LENGTH);
				// Write the special folder flag
				if (folder.isSpecialFolder())
					folderListFile.writeInt(1);
				else
					folderListFile.writeInt(0);
    		}
    		folderListFile.close(CSIProcess._keethaFrame);
    	}
    	catch (Exception e)
    	{
			System.err.println("Error saving folder list for :" + _process.GetUserName());
			System.err.println(e);
		}
	}

	/**
	 * Saves an arbitrary list of names in the same layout, with every flag set to 0.
	 */
	public void saveFolderDrawer(Vector folderList, CSIUser user)
	{
		int returnValue = 1;

		try
		{
			CSIFile folderListFile = null;
			folderListFile = new CSIFile(2, 1, _directoryType,
                    _folderDrawerName, "rw", user.getLoginName(), 4026, CSIProcess._keethaServerConnection,
                    returnValue, CSIProcess._keethaFrame, null);
			if (folderListFile == null || returnValue <=0)
				return;
    		folderListFile.seek(0);
    		// Write the number of folders
    		folderListFile.writeInt(folderList.size());

    		for (int i=0; i< folderList.size(); i++)
    		{
    			String folderName = (String) folderList.elementAt(i);
				byte[] byteArray = new byte[MAX_FOLDERNAME_LENGTH];
				// Write the folder name
				convertToBytes(folderName, byteArray, MAX_FOLDERNAME_LENGTH);
				folderListFile.write(byteArray, MAX_FOLDERNAME_LENGTH);
				// Write the special folder flag
				folderListFile.writeInt(0);
    		}
    		folderListFile.close(CSIProcess._keethaFrame);
    	}
    	catch (Exception e)
    	{
			System.err.println("Error saving folder list for :" + _process.GetUserName());
			System.err.println(e);
		}
	}

	/**
	 * Same layout as saveFolderDrawer, but written into the given directory with no server
	 * connection, and each folder's own backup runs before its record is written. Progress is
	 * i*100/count, so 4 folders show 0, 25, 50 and 75; this method never sets 100.
	 */
	public void backupFolderDrawer(JProgressBar progressBar, CSIUser user, String directory, CSIConnection connection)
	{
		int returnValue = 1;
		int numberOfFolders=0;

		try
		{
			CSIFile folderListFile = null;
			folderListFile = new CSIFile(2, 1, _directoryType,
                    _folderDrawerName, "rw", user.getLoginName(), 4026, null, returnValue, CSIProcess._keethaFrame, directory);
			// With no folders, only the count of 0 is written before the file is closed, which
			// avoids dividing by zero in the progress step.
			if (folderListFile == null || returnValue <=0)
				return;
    		folderListFile.seek(0);
    		// Write the number of folders
    		folderListFile.writeInt(getNumberOfFolders());

    		numberOfFolders = getNumberOfFolders();
    		for (int i=0; i< numberOfFolders; i++)
    		{
    			CSIPanelFolder folder = getNthFolder(i);
    			if (folder == null)
    				return;
    			if (progressBar != null)
    				progressBar.setValue((i*100)/numberOfFolders);
    			folder.backup(directory, user, connection);
				byte[] byteArray = new byte[MAX_FOLDERNAME_LENGTH];
				// Write the folder name
				convertToBytes(folder.string(), byteArray, MAX_FOLDERNAME_LENGTH);
				folderListFile.write(byteArray, MAX_FOLDERNAME_LENGTH);
				// Write the special folder flag
				if (folder.isSpecialFolder())
					folderListFile.writeInt(1);
				else
					folderListFile.writeInt(0);
    		}
    		folderListFile.close(CSIProcess._keethaFrame);
    	}
    	catch (Exception e)
    	{
			System.err.println("Error saving folder list for :" + _process.GetUserName());
			System.err.println(e);
		}
	}

}
