package quatara.commonui;

import quatara.common.CSIFolder;

import veldaNix.CSIViewManager;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.ToolTipManager;
import javax.swing.border.BevelBorder;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

/**
 * Panel wrapping a JTree of folders. _treeType picks the background colour, what a selection
 * shows, and which drawer is saved on rename.
 */
public class CSIFolderSelectionTree extends JPanel
{
	protected JTree tree;
	protected DefaultTreeModel treeModel;
	protected int _folderType;
	protected int _dirType;
	protected String _subDirectory;
	/**
	 * These are distinct powers of two, but _treeType is only compared with ==, so a combined
	 * value matches none of the branches.
	 */
	public static final int CSIFOLDER_SELECTION_TREE_MAILBOX = 1;
	public static final int CSIFOLDER_SELECTION_TREE_FORUM = 2;
	public static final int CSIFOLDER_SELECTION_TREE_TASKS = 4;
	public static final int CSIFOLDER_SELECTION_TREE_NOTES = 8;
	public static final int CSIFOLDER_SELECTION_TREE_DOCUMENT = 16;
	protected int _treeType = 0;
	protected CSIFileDrawer _drawer;
	public CSIAppFolder folder;
	public CSIProcess _process;
	/**
	 * Tree view to display the folder and file structure
	 * 
	 * @param process Main CSI Process
	 * @param folderType Type of Folders to be displayed
	 * @param treeType Type of Tree Used
	 * @param dirType Directory type
	 * @param subDirectory Sub directory structure
	 * @param drawer File drawer
	 * @param rootName Root folder name
	 */
	public CSIFolderSelectionTree (CSIProcess process, int folderType, int treeType, int dirType, String subDirectory, CSIFileDrawer drawer, String rootName)
	{
		super ();
		_process = process;
		_folderType = folderType;
		_treeType = treeType;
		_dirType = dirType;
		_subDirectory = subDirectory;
		_drawer = drawer;
		setFont(CSIProcess._process._folderListTableFont);
		// createNewNode returns null for folder types other than 1, 3, 5, 23 and 40, and that null
		// becomes the model's root.
		DefaultMutableTreeNode root = createNewNode(rootName, true);
		//  CSIFolderSelectionTreeModel is extended from DefaultTreeModel
		//	to make it editable
		treeModel = new CSIFolderSelectionTreeModel(root, _treeType);
		tree = new CSIFolderSelectionDnDTree(treeModel);
		if (tree != null) {
			// Document trees reuse the notes background. Any other tree type keeps the default
			// background.
			if (_treeType == CSIFOLDER_SELECTION_TREE_MAILBOX) {
				tree.setBackground(Color.white);
			} else if (_treeType == CSIFOLDER_SELECTION_TREE_TASKS) {
				tree.setBackground(Color.white);
			} else if (_treeType == CSIFOLDER_SELECTION_TREE_NOTES) {
				tree.setBackground(CSIProcess._process._colors._notesTreeBackground);
			} else if (_treeType == CSIFOLDER_SELECTION_TREE_FORUM) {
				tree.setBackground(CSIProcess._process._colors._forumTreeBackground);
			} else if (_treeType == CSIFOLDER_SELECTION_TREE_DOCUMENT) {
				tree.setBackground(CSIProcess._process._colors._notesTreeBackground);
			}
		}
		//	Register the tree with the ToolTipManager so its tooltips are shown
		ToolTipManager.sharedInstance().registerComponent(tree);
		//	Render the cells with the folder selection renderer
		tree.setCellRenderer(new CSIFolderSelectionTreeCellRenderer());
		//	Sets the height of each cell.
		//  A rowHeight <= 0 requests automatic row height 
		//  determination for each node
		tree.setRowHeight(-1);
		JScrollPane sp = new JScrollPane ();
		// Preferred size is 180 x 150 pixels. The BorderLayout centre lets it grow with the panel.
		sp.setPreferredSize(new Dimension(180,150));
		sp.getViewport().add(tree);
		setLayout(new BorderLayout());
		add("Center", sp);
		EmptyBorder eb = new EmptyBorder(2,2,2,2);
		BevelBorder bb = new BevelBorder(BevelBorder.LOWERED);
		new CompoundBorder(eb, bb);
		setBorder(new EmptyBorder(0,0,0,0));
		//	Allow folders to be renamed in place
		tree.setEditable(true);
		//	Show the panel of the selected folder in the matching view.
		tree.addTreeSelectionListener(new TreeSelectionListener () {
			// The user object must be a CSIAppFolder, and for mailbox, tasks and notes trees also
			// a CSIPanelFolder, or the casts throw. A folder named after the current user is
			// ignored. Forum and document trees do nothing on selection.
			public void valueChanged (TreeSelectionEvent e)
			{
				e.getNewLeadSelectionPath();
				DefaultMutableTreeNode selectedItem = getSelectedNode();
				if (selectedItem != null) {
					folder = (CSIAppFolder)selectedItem.getUserObject();
                    if ((folder != null) && (folder.string().compareTo(_process.GetUserName()) != 0)) {
                    	if (_treeType == CSIFOLDER_SELECTION_TREE_MAILBOX) {
                    		((CSIViewManager)_process.getViewManager())._ctMailboxView.clearPreviewWindow();
                    		((CSIViewManager)_process.getViewManager())._ctMailboxView.displayFolderPanel((CSIPanelFolder)folder);
                    	} else if (_treeType == CSIFOLDER_SELECTION_TREE_TASKS) {
                    		((CSIViewManager)_process.getViewManager())._ctTaskView.clearPreviewWindow();
                    		((CSIViewManager)_process.getViewManager())._ctTaskView.displayFolderPanel((CSIPanelFolder)folder);
                    	} else if (_treeType == CSIFOLDER_SELECTION_TREE_NOTES) {
                    		((CSIViewManager)_process.getViewManager())._ctNotesView.clearPreviewWindow();
                    		((CSIViewManager)_process.getViewManager())._ctNotesView.displayFolderPanel((CSIPanelFolder)folder);
                    	}
                    }
				}
			}
		});
	}
	/**
	 * This method is used to get selected node 
	 * 
	 * @return DefaultMutableTreeNode Returns node
	 */
	protected DefaultMutableTreeNode getSelectedNode ()
	{
		// Returns null when nothing is selected.
		TreePath selPath = tree.getSelectionPath();
		if (selPath != null) {
			return (DefaultMutableTreeNode)selPath.getLastPathComponent();
		}
		return null;
	}
	/**
	 * This method is used to create new node , based on the folder type
	 * 
	 * @param name Name of the node
	 * @param isToken A Boolean value
	 * @return newly created node
	 */
	protected DefaultMutableTreeNode createNewNode(String name, boolean isToken)
	{
		// Types 1, 3, 5 and 40 pass their own type to the panel folder, while type 23 is built as
		// type 1. Every node made here can have children.
		if ((_folderType == 1) ||
			(_folderType == 5) ||
			(_folderType == 40) ||
			(_folderType == 3)) {
		    
			return new CSIFolderSelectionTreeNode (
					new CSIPanelFolder(name, null, null, _process, true, isToken, false, _folderType, 485, 200, 250, _dirType, _subDirectory, _drawer), true, _process, _folderType, _treeType, _drawer);
		}else if(_folderType == 23){
			return new CSIFolderSelectionTreeNode (
					new CSIPanelFolder(name, null, null, _process, true, isToken, false, 1, 485, 200, 250, _dirType, _subDirectory, _drawer), true, _process, _folderType, _treeType, _drawer);
		}
		return null;
	}
	/**
	 * This method is used to add a folder. 
	 * 
	 * @param folder folder
	 */
	public void addFolder (CSIFolder folder)
	{
		/*
		 * new folders are appended under the root node
		 */
		DefaultMutableTreeNode parent = (DefaultMutableTreeNode)treeModel.getRoot();
		// DefaultTreeModel asks the root node for its count, which runs its lazy load first. The
		// new folder therefore lands after the drawer's folders: with three loaded, newIndex is 3.
		// insertNodeInto fires the insertion event, and the new node is a leaf.
		int newIndex = treeModel.getChildCount(parent);
		/*
		 * add the folder to the JTree object
		 */
		treeModel.insertNodeInto(new CSIFolderSelectionTreeNode(folder, false, _process, _folderType, _treeType, _drawer), parent, newIndex);
	}
	/**
	 * This method is used to remove a Folder
	 * 
	 * @return CSIFolder  Returns folder which is removed.
	 */
	public CSIFolder removeFolder ()
	{
		// Returns null with no selection. The result alone doesn't show whether a node went away,
		// since a special folder or the root is returned without being removed.
		DefaultMutableTreeNode lastItem = getSelectedNode();
		CSIFolder folder = null;
		if (lastItem != null) {
			folder = (CSIFolder)lastItem.getUserObject();
			if ((folder != null) && (folder.isSpecialFolder() == true)) {
				return folder;			// can't delete us
			}
		}
		// the root node is never removed
		if (lastItem != null) {
			if (lastItem != (DefaultMutableTreeNode)treeModel.getRoot()) {
				treeModel.removeNodeFromParent(lastItem);
			}
		}
		return folder;
	}
	/**
	 * This method returns the Current folder being selected.
	 * 
	 * @return CSIFolder  Returns folder
	 */
	public CSIFolder currentFolder ()
	{
		DefaultMutableTreeNode lastItem = getSelectedNode();
		CSIFolder folder = null;
		if (lastItem != null) {
			// Returns the selected folder whether special or not, or null with no selection.
			folder = (CSIFolder)lastItem.getUserObject();
			if ((folder != null) && (folder.isSpecialFolder() == true)) {
				return folder;
			}
		}
		return folder;
	}
}
