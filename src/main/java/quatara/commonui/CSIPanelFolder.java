/*
 * Extends CSIAppFolder with a display panel chosen by folder type, and with counter-based syncing
 * for shared forum folders. A properties object holds a counter; it is read from and saved to a
 * file named from _string plus .prop over the server connection. addForum and removeForum take
 * lockForum, sync, raise the counter, save it, change the folder and then call unlockForum. If the
 * lock value is 0 or less they return before changing anything. checkAndSync reloads the folder
 * whenever the stored counter differs from the one held in memory.
 */
package quatara.commonui;

import quatara.common.CSIFile;
import quatara.common.CSIFolderObject;
import quatara.common.CSIFolderProperties;
import quatara.common.CSIForumObject;

import javax.swing.ImageIcon;

//Folder that maintains the associated panel that shows list of 
//messages, tasks and notes.  The panel can not be created unless
//the process/user id of the user on whose behalf the folder is being
//viewed is known.
public class CSIPanelFolder extends CSIAppFolder
{
	public CSIFolderPanel	_folderPanel;
	protected String        _folderToken;
	protected boolean 			_isSpecialFolder = false;
	protected boolean 			_isTokenFolder = false;
	public CSIProcess			 _process;
	public String					_folderName;
	//Forum properties
	public CSIFolderProperties _folderProp = null;


	public CSIPanelFolder (String tname, ImageIcon treeIcon,
													ImageIcon expandedIcon,
													CSIProcess process,
													boolean isSpecialFolder,
													boolean isTokenFolder,
													boolean load,
													int 		type, 
													int		width, 
													int		height,
													int		nameWidth,
													int 	directoryType,
													String path,
													CSIFileDrawer drawer /*Used only for message folders*/)
	{
		super(load, type, treeIcon, expandedIcon, directoryType, tname, path, false);

		// The width, height and nameWidth arguments are replaced. For a 1024 by 768 process, width
		// becomes 1024-120-60 = 844, height becomes (768-175)/2 = 296, and nameWidth becomes 100.
		width  = (CSIProcess._width - 120) - 60;
		height = (CSIProcess._height - 175)/2;
		nameWidth = 100;
		_isSpecialFolder = isSpecialFolder;
		_isTokenFolder = isTokenFolder;

		//Forum properties
		_folderProp = new CSIFolderProperties();

		// type selects the panel class: 1 or 7 for messages, 3 for tasks (40 pixels narrower), 5
		// for notes, 40 for documents and 23 for forums. Any other type leaves _folderPanel null,
		// so resize needs one of these types.
		if ((type == 1) ||
				(type == 7))  //message folders
		{
			_folderPanel = new CSIMessageFolderPanel(process, this, width, height,
																								150, nameWidth, 15,
																								drawer);
		}
		else if (type == 3)
		{
			_folderPanel = new CSITaskFolderPanel(process, this, width-40, height, 15);
		}
		else if (type == 5)
		{
			_folderPanel = new CSINotesFolderPanel(process, this, width, height, 15);
		}
		else if (type == 40)
		{
			_folderPanel = new CSIDocumentFolderPanel(process, this, width, height, 15);
		}
		else if (type == 23)
		{
			_folderPanel = new CSIForumFolderPanel(process, this, width, height, 150, nameWidth, 15);
		}
	}

	public void resize(int nWidth, int nHeight)
	{
		_folderPanel.resize(nWidth, nHeight);
	}

	public boolean isSpecialFolder() {
			return _isSpecialFolder;
	}

	public boolean isTokenFolder() {
		return _isTokenFolder;
	}

	public int getNumberOfNewMessages()
	{
		int newMail = 0;
		int nMails = getNumberOfObjects();
		
		newMail = nMails;
		return newMail;
	}

	public CSIFolderPanel GetPanel() {
		return _folderPanel;
	}

	public String GetViewToken() {
		return _folderToken;
	}

	public void SetViewToken(String folderToken) {
		_folderToken = folderToken;
	}

	public void    dispose()
	{
		save();
	}

	//Add a forum object, giving it the next id from the folder properties.
	public void addForum(CSIForumObject forum, boolean audit)
	{
		// lockForum returns the stored int. It returns -1 if the lock file cannot be opened and 0
		// after an exception. Any value of 0 or less aborts without changing the folder.
		if(lockForum()<=0)
			return;
		
			// Syncing first reloads the folder if the stored counter has moved, so the new id
			// continues from the latest saved counter.
			checkAndSync(false);
			readProperties();
			forum.setId(_folderProp.incCurrentCounter());
			saveProperties();
			add(forum,audit);

		unlockForum();
	}
	public void removeForum(CSIFolderObject object, long pos, boolean onlyDelete)
	{
		if(lockForum()<=0)
			return;

			checkAndSync(false); 
			readProperties();

			// The counter is raised on removal too, so any folder comparing counters in
			// checkAndSync sees a change and reloads.
			_folderProp.incCurrentCounter();
			saveProperties();
			remove(object,pos,onlyDelete);
		unlockForum();
	}
	public CSIFolderProperties getProperties()
	{

		if(_folderProp!=null)
			_folderProp.read(CSIProcess._keethaServerConnection,CSIProcess._user, _directoryType,_string +".prop");
		return _folderProp;
	}
	public void setProperties(CSIFolderProperties prop)
	{
		_folderProp = prop;
	}
	public CSIFolderProperties readProperties()
	{
		_folderProp.read(CSIProcess._keethaServerConnection,CSIProcess._user, _directoryType,_string +".prop");
		return _folderProp;
	}
	public void checkAndSync(boolean needLock)
	{
		if(needLock)
			if(lockForum()<=0)
				return; 

		// Example: memory holds 12 and the file now holds 13, so the folder is reloaded and its
		// objects are loaded again. If both hold 12, nothing is reloaded.
		int oldCount= _folderProp.getCurrentCounter();
		readProperties();
			
			if(oldCount!=_folderProp.getCurrentCounter())
			{
				reloadFolder();
				checkAndLoadObjects(false);
			}
		if(needLock)	
			unlockForum();
	}		
	public void saveProperties()
	{
		try {
			 if(_folderProp!=null)
			 	_folderProp.save(CSIProcess._keethaServerConnection,CSIProcess._user, _directoryType,_string +".prop");
		
   		}
		catch (Exception ioe) {
			System.err.println("Error: save() saving folder:" + _folderFileName);
			System.err.println(ioe);
		if (ioe != null)
			ioe.printStackTrace();
		}
	}
	public int lockForum()
	{
		int retLen =1;
		int locked = 0;
		try
		{
			CSIFile lockFile =
					new CSIFile(2, 0,_directoryType,_folderName+".lck", "r",
					CSIProcess._user.getLoginName(),1040, CSIProcess._keethaServerConnection, retLen, CSIProcess._keethaFrame,null);

			if (lockFile == null || retLen <= 0)
			{
		 	 	return -1;
			}
			// The lock value is the int stored at offset 0 of the .lck file.
			lockFile.seek((long)0);
			locked = lockFile.readInt();
			lockFile.close(CSIProcess._keethaFrame);
		}
		catch (Exception ex)
		{
			System.err.println ("Error loading folder list for :" + _process.GetUserName());
			System.err.println (ex);
		}	
	 return locked;	
	}

	public void unlockForum()
	{
		int retLen =1;
		try
		{
			// Opens the same lock file as lockForum, but with request code 1041 instead of 1040,
			// and closes it without reading.
			CSIFile lockFile =
					new CSIFile(2, 0, _directoryType,_folderName+".lck", "r",
					CSIProcess._user.getLoginName(),1041, CSIProcess._keethaServerConnection, retLen, CSIProcess._keethaFrame,null);

			if (lockFile == null || retLen <= 0)
			 return ;

			lockFile.seek((long)0);
			lockFile.close(CSIProcess._keethaFrame);
		}
		catch (Exception ex)
		{
			System.err.println ("Error loading folder list for :" + _process.GetUserName());
			System.err.println (ex);
		}	
	}

}
