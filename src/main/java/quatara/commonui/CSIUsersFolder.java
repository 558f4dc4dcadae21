package quatara.commonui;

import quatara.common.CSIContact;
import quatara.common.CSIFolderObject;
import quatara.common.CSIUser;
import quatara.common.CSIUserId;
import quatara.veldaNix.CSIContactView;

import java.util.StringTokenizer;

import javax.swing.ImageIcon;

/**
 * Specialized version of CSIContactFolder class just for implementing
 * the All Users folder.
 */
public class CSIUsersFolder extends CSIContactFolder
{
	private final int CONTACT_COULD_NOT_FOUND = -2;

	private CSIContactView          _view = null;

	public CSIUsersFolder (CSIProcess process, ImageIcon openFolderIcon, ImageIcon closeFolderIcon, int defaultObjType, 
		String name, CSIUser person, boolean bAdministrator)
	{
		super(process, openFolderIcon, closeFolderIcon, defaultObjType, name, person, 
			bAdministrator, 11);

	}
	/**
	 * Builds a new contact from the nth user on every call rather than returning a stored object.
	 */
	public CSIFolderObject getNth(int n)
	{
		// Make sure the folder objects are loaded.
		checkAndLoadObjects(false);

		// The list must hold only CSIUserId entries, and n must be within its size.
		CSIUserId u = (CSIUserId)_folderObjectList.elementAt(n);
		CSIContact c;

		String firstName=null, lastName=null;
		String name = u.getName() + " ";   // The addition of the space allows this code to correctly create
											// contacts if the user's name is a single token.
		StringTokenizer st = new StringTokenizer(name, " ");
		// Only the first two tokens are used: "Ann Marie Lee" gives first name "Ann" and last name
		// "Marie".
		firstName = st.nextToken();
		if(st.hasMoreElements())
			lastName = st.nextToken();

		c = new CSIContact(firstName,"", lastName,"","","","", "","","","", "", u.getTelephone(),"","","",u.getLoginName(),
			"","","",null, null);
		return c;
	}
	public void add(CSIFolderObject obj)
	{
		return;	// All Users can do nothing
	}
	public boolean update(CSIContact con)
	{
		return false;	// Not supported
	}
}
