package quatara.commonui;

import quatara.common.CSIForumObject;
import quatara.common.CSINotes;
import quatara.common.CSITask;
import quatara.common.CSIUtil;

import java.awt.Point;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragSourceContext;
import java.awt.dnd.DragSourceDragEvent;
import java.awt.dnd.DragSourceDropEvent;
import java.awt.dnd.DragSourceEvent;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.io.IOException;

import javax.swing.JTree;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

/**
 * For drag and drop for the folder selection tree.
 */
public class CSIFolderSelectionDnDTree
	extends JTree
	implements DropTargetListener {

	private DragSourceContext dragSourceContext = null;
	private Point _cursorLocation = null;
	/**
	 * Selection before the drag entered. dragOver moves the selection to follow the cursor, so
	 * this is put back on exit and after a drop.
	 */
	private TreePath _originalSelectionPath = null;

	public CSIFolderSelectionDnDTree(DefaultTreeModel treeModel) {
		super(treeModel);
		
		setFont(CSIProcess._process._folderListTableFont);
//		Create DropTarget
		new DropTarget(this, this);
		
		
		putClientProperty("JTree.lineStyle", "Angled");
	}

/*****************************************************************************
*
*								Drop Source Methods
*	Notifies the drag source of drag state and end of state change.
*
*****************************************************************************/

	/**
	 *  Method called when the Drag is dropped.
	 *  @param DragSourceDropEvent dsde
	 */
	public void dragDropEnd(DragSourceDropEvent dsde) {
		// The drag source callbacks below only log, at level 2.
		CSIUtil.logf(2,"CSIDnDTree DropSource:dragDropEnd");
	}
	
	/**
     * Called as the cursor's hotspot enters a platform-dependent drop site.
     * @param DragSourceDragEvent dsde
	 */
	public void dragEnter(DragSourceDragEvent dsde) {
		CSIUtil.logf(2,"CSIDnDTree DropSource:dragEnter");
	}
	
	/**
	 *  Called as the dragging operation progresses.
	 *  @param DragSourceDragEvent dsde
	 */
	public void dragOver(DragSourceDragEvent dsde) {
		CSIUtil.logf(2,"CSIDnDTree DropSource:dragOver");
	}
	
	/**
     * Called when the user has modified the drop gesture.
     * @param DragSourceDragEvent dsde
	 */
	public void dropActionChanged(DragSourceDragEvent dsde) {
		CSIUtil.logf(2,"CSIDnDTree DropSource:dropActionChanged");
	}

	/**
     * Called as the cursor's hotspot exits a platform-dependent drop site.
	 * @param dsde
	 */
	public void dragExit(DragSourceEvent dsde) {
		CSIUtil.logf(2,"CSIDnDTree DropSource:dragExit");
	}
	

//	
//	End of Drop Source Methods
//****

/*****************************************************************************
*
*								Drop Target Methods
*	(see DropTargetListener)
*
*****************************************************************************/
	
	/**
	 * Override DropTargetListener.drop()
	 * Handle Drop
	 */
	public void drop(DropTargetDropEvent e) {
		CSIUtil.logf(2,"CSIDnDTree DropTarget:drop");
		try {
			Transferable tr = e.getTransferable();
			// The drop is accepted as a move before the flavor is known, so every later rejection
			// must call dropComplete(false).
			e.acceptDrop(DnDConstants.ACTION_MOVE);
			CSIMessage msgCard = null;
			CSITask tsk = null;
			CSINotes noteCard = null;
			CSIForumObject cardFarum=null;

			// Flavors are tried in a fixed order: message, task, notes, forum. The first supported
			// one is the only one read.
			if(tr.isDataFlavorSupported(CSIMessage.MESSAGE_INFO_FLAVOR))
				msgCard = (CSIMessage)tr.getTransferData(CSIMessage.MESSAGE_INFO_FLAVOR);
			else
				if(tr.isDataFlavorSupported(CSITask.TASK_INFO_FLAVOR))
					tsk = (CSITask)tr.getTransferData(	CSITask.TASK_INFO_FLAVOR);
				else
					if(tr.isDataFlavorSupported(CSINotes.NOTES_INFO_FLAVOR))
						noteCard = (CSINotes)tr.getTransferData(	CSINotes.NOTES_INFO_FLAVOR);					
					else if(tr.isDataFlavorSupported(CSIForumObject.FORUM_INFO_FLAVOR))
						cardFarum = (CSIForumObject)tr.getTransferData(CSIForumObject.FORUM_INFO_FLAVOR);
					else {
						e.dropComplete(false);
						return;
					}


	
			// The target is the node under the drop point, not the current selection.
			Point loc = e.getLocation();
			TreePath destinationPath = getPathForLocation(loc.x, loc.y);
	
			// A drop on empty tree space fails.
			if (destinationPath == null) {
				e.dropComplete(false);
				return;
			}

//	Get object dropped upon	
			CSIFolderSelectionTreeNode dndNode = (CSIFolderSelectionTreeNode) destinationPath.getLastPathComponent();
	
			// Only move is supported; copy or link drops are reported as failed.
			int action = e.getDropAction();
			if (action != DnDConstants.ACTION_MOVE) {
//			Cancel unsupported actions
				e.dropComplete(false);
				return;
		}

		// Exactly one of the four objects is non-null here.
		if(msgCard != null) dndNode.addObject(msgCard);
		else if(tsk!=null) dndNode.addObject(tsk);
		else if(noteCard!=null) dndNode.addObject(noteCard);
		else if(cardFarum!=null) dndNode.addObject(cardFarum);

			e.getDropTargetContext().dropComplete(true);
		
			// Puts back the selection that dragOver replaced while the cursor moved.
			if(_originalSelectionPath != null)
				setSelectionPath(_originalSelectionPath);

		}
		catch (IOException io) {
			io.printStackTrace();
			e.dropComplete(false);
		}
		catch (UnsupportedFlavorException ufe) {
			// The flavor can still become unavailable between the check and getTransferData.
			e.dropComplete(false);
		}
	}

	
	/**
	 * Called when the mouse pointer enters the drop site;
	 * remembers the current selection.
	 *
	 * @param e the <code>DropTargetDragEvent</code>
	 */

	public void dragEnter(DropTargetDragEvent e) {
			CSIUtil.logf(2,"CSIDnDTree DropTarget:dragEnter");
			// Saved so the selection can be put back after dragOver changes it.
			_originalSelectionPath = getSelectionPath();	
	}

	/**
	 * Called while a drag operation is ongoing over the drop site;
	 * selects the path under the mouse pointer.
	 *
	 * @param e the <code>DropTargetDragEvent</code>
	 */
	public void dragOver(DropTargetDragEvent e) {
		CSIUtil.logf(2,"CSIDnDTree DropTarget:dragOver");
		_cursorLocation = e.getLocation();
		// Over empty space the path is null and the current selection stays.
		TreePath destinationPath = getPathForLocation(_cursorLocation.x, _cursorLocation.y);
		if(destinationPath != null)
			setSelectionPath(destinationPath);
	}

	/**
	 * Called if the user has modified
	 * the current drop gesture.
	 *
	 * @param e the <code>DropTargetDragEvent</code>
	 */
	public void dropActionChanged(DropTargetDragEvent e) {
			CSIUtil.logf(2,"CSIDnDTree DropTarget:dropActionChanged");
	}

	/**
	 * Called while a drag operation is ongoing, when the mouse pointer has
	 * exited the operable part of the drop site for the
	 * <code>DropTarget</code> registered with this listener.
	 *
	 * @param e the <code>DropTargetEvent</code>
	 */
	public void dragExit(DropTargetEvent e) {
		CSIUtil.logf(2,"CSIDnDTree DropTarget:dragExit");
		if(_originalSelectionPath != null)
			setSelectionPath(_originalSelectionPath);
	}
	
	
}
