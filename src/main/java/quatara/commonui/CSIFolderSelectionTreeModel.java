/*
 * Makes in-place renames in the folder tree stick: when an edit ends, the edited node's folder
 * takes the new text as its name, is saved, and listeners are told the node changed so the tree
 * redraws it.
 */
package quatara.commonui;

import quatara.common.CSIFolder;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

public class CSIFolderSelectionTreeModel extends DefaultTreeModel
{
	protected int _treeType = 0;
	public CSIFolderSelectionTreeModel (TreeNode newRoot, int treeType)
	{
		super(newRoot);
		_treeType = treeType;
	}

	public void valueForPathChanged (TreePath path, Object newValue)
	{
		DefaultMutableTreeNode aNode = (DefaultMutableTreeNode)
		    path.getLastPathComponent();
		// Update the userObject.
		CSIFolder data = (CSIFolder)aNode.getUserObject();
		data.setString((String)newValue);
		// Only mailbox and task trees also save the user's folder drawer; notes, forum and other
		// tree types go straight to the folder save.
		if (_treeType == CSIFolderSelectionTree.CSIFOLDER_SELECTION_TREE_MAILBOX) {
			CSIProcess._process._mailbox.saveFolderDrawer(CSIProcess._user);
		} else if (_treeType == CSIFolderSelectionTree.CSIFOLDER_SELECTION_TREE_TASKS) {
			CSIProcess._process._projects.saveFolderDrawer(CSIProcess._user);
		} else if (_treeType == CSIFolderSelectionTree.CSIFOLDER_SELECTION_TREE_NOTES) {
		} else if (_treeType == CSIFolderSelectionTree.CSIFOLDER_SELECTION_TREE_FORUM) {
		}
		data.saveFolder();
		nodeChanged(aNode);
	}
}
