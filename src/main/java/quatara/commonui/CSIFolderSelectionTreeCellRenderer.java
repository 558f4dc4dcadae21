package quatara.commonui;

import java.awt.Component;

import javax.swing.ImageIcon;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;

/**
* Renderer of the folder selection trees: each folder by its name, with the
* folder's own tree icon (its selected icon when selected), on the tree's
* background; the folder's name is also its tool tip.
*/
public class CSIFolderSelectionTreeCellRenderer extends DefaultTreeCellRenderer {

	public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded, boolean leaf, int row, boolean hasFocus) {
		// This is set before super paints, so the unselected background is the tree's own.
		setBackgroundNonSelectionColor(tree.getBackground());
		super.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row, hasFocus);
		// The renderer is shared between nodes, so a previous folder's tool tip is cleared first.
		setToolTipText(null);

		// value must be a DefaultMutableTreeNode, or this cast throws ClassCastException.
		Object userObject = ((DefaultMutableTreeNode)value).getUserObject();
		if (userObject instanceof CSIAppFolder) {
			CSIAppFolder folder = (CSIAppFolder)userObject;
			ImageIcon icon = selected ? folder.getSelectedIcon() : folder.getCollapsedIcon();

			// Without a folder icon, the icon that super chose stays.
			if (icon != null)
				setIcon(icon);
			setToolTipText(folder.string());
		}
		return this;
	}
}
