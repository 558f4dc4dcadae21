/*
 * A tree node that fills in its children lazily from a file drawer the first time its child count
 * is asked for. Nodes built with isNode false are leaves and load nothing. Expandable nodes add
 * one leaf per drawer folder whose type matches the tree's folder type or is 7 or 0, in drawer
 * order. The hasLoaded flag keeps that scan to once per node.
 */
package quatara.commonui;

import quatara.common.CSIFolder;
import quatara.common.CSIFolderObject;

import javax.swing.tree.DefaultMutableTreeNode;

public class CSIFolderSelectionTreeNode extends DefaultMutableTreeNode
{
	protected boolean hasLoaded;
	protected boolean _isNode;
	public CSIProcess _process;
	public int _folderType;
	public int _treeType;
	protected CSIFileDrawer _drawer;
	public CSIFolderSelectionTreeNode (Object o, boolean isNode, CSIProcess process, int folderType, int treeType, CSIFileDrawer drawer)
	{
		super(o);
		_isNode = isNode;
		_process = process;
		_folderType = folderType;
		_treeType = treeType;
		_drawer = drawer;
	}
	public boolean isLeaf ()
	{
		return !_isNode;
	}
	public int getChildCount ()
	{
		if (!hasLoaded) {
			loadChildren();
		}
		return super.getChildCount();
	}
	protected void loadChildren ()
	{
		int numberOfFolders = 0;
		if (!_isNode) {
			hasLoaded = true;
			return;
		}
		int index = 0;
		/*
		 * Add the drawer's folders whose type matches this tree's
		 * folder type, as well as folders of type 7 and 0.
		 */
		numberOfFolders = _drawer.getNumberOfFolders();
		for (int counter = 0; counter < numberOfFolders; counter++) {
			CSIFolder folder = _drawer.getNthFolder(counter);
			if (folder != null) {
				if ((folder.getFolderType() == _folderType) || 
					(folder.getFolderType() == 7) ||
					(folder.getFolderType() == 0)) {
					CSIFolderSelectionTreeNode newNode = new CSIFolderSelectionTreeNode(folder, false, _process, _folderType, _treeType, _drawer);
					// The index grows only for added folders, so children stay contiguous from 0
					// even when drawer folders are skipped.
					insert(newNode, index++);
				}	
			}
		}
		hasLoaded = true;
	}
	public void addObject (CSIFolderObject object)
	{
		CSIFolder folder = (CSIFolder)getUserObject();
		folder.checkAndLoadObjects(false);
		folder.add(object, false);
	}
}
