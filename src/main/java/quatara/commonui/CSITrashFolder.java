/*
 * A folder panel for trash. It passes a fixed type 102 and the login name to CSIPanelFolder. On a
 * non-local client after initialization, addObject reloads the folder instead of inserting
 * directly.
 */
package quatara.commonui;

import quatara.common.CSIFolderObject;

import javax.swing.ImageIcon;

public class CSITrashFolder extends CSIPanelFolder
{
	public CSITrashFolder(String newString,
								  ImageIcon collapsed,
								  ImageIcon selected,
								  CSIProcess process,
								  boolean isSpecialFolder,
								  boolean isTokenFolder,
								  boolean isLoad,
								  int objectType,
								  int width,
								  int height,
								  int subjectWidth)
	{
		super(newString,
			collapsed, selected, process, isSpecialFolder, isTokenFolder,
			isLoad, objectType, width, height, subjectWidth,
			102,
			CSIProcess._user.getLoginName(), null);
	}

	public void addObject(CSIFolderObject obj, boolean init)
	{
		// When not a local client and not initializing, the folder is reloaded and obj itself is
		// not added here. Otherwise obj is added with the init flag passed through.
		if (CSIProcess._process._localClient == false && init == false)
		{
      reloadFolder();
		}
    else
    {
      add(obj, init);
   }
	}
}
