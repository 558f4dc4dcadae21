/*
 * Shows one folder's items as rows of a JTable and turns the user's keys, clicks and drags on them
 * into actions. The table displays the sorter passed to the constructor; each handler maps the
 * selected view row through the sorter's getIndex and reads the item from
 * CSIMessageListTableModel. Selecting a message marks it read, refreshes its status icon and shows
 * it in a preview window; opening an item starts a viewer for its type. Delete moves items to the
 * trash folder, or removes them from the trash itself, and dragging a message away removes it once
 * the drop succeeds.
 */
package quatara.commonui;

import quatara.common.CSIContact;
import quatara.common.CSIEvent;
import quatara.common.CSIFolder;
import quatara.common.CSIFolderObject;
import quatara.common.CSIMessageObject;
import quatara.common.CSINotes;
import quatara.common.CSIProgramUtil;
import quatara.common.CSITask;
import quatara.common.CSIWorkThread;
import quatara.csiobjects.CSIAppointment;

import veldaNix.CSIViewManager;

import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragSource;
import java.awt.dnd.DragSourceDragEvent;
import java.awt.dnd.DragSourceDropEvent;
import java.awt.dnd.DragSourceEvent;
import java.awt.dnd.DragSourceListener;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;

public class CSIMessageListTable extends JTable implements DNDComponentInterface, DragSourceListener, DragGestureListener, KeyListener
{

	/**
	 * Created in the constructor; dragGestureRecognized later starts drags through it.
	 */
	DragSource dragSource = null;

	CSIMessageListTableModel _dataModel;

	CSIProcess _process = null;

	/**
	 * The sorter is also this table's model, so selected rows are view rows that must pass through
	 * its getIndex before they can index _dataModel.
	 */
	CSIMessageListTableSorter _sorter;

	CSIFolder _folder = null;

	CSIFileDrawer _drawer = null;

	/**
	 * Returns the item behind the selected row, or null when nothing is selected or the sorter
	 * gives a negative index; on padding rows the model itself returns null.
	 */
	public CSIFolderObject getSelectedObject()
	{
		int row = CSIMessageListTable.this.getSelectedRow();
		
		int rowOriginal = row;
		
		if (row < 0) {
			return null;
		}
		// From here on row indexes the data model rather than the view.
		row = _sorter.getIndex(row);
		if (row < 0) {
			return null;
		}
		
		CSIFolderObject folderObj = (CSIFolderObject) _dataModel.getObject(row);
		return folderObj;
	}
	
	/**
	 * Opens the selected item in a window suited to its type: messages get a CSIMessage window and
	 * the other item types each get their own view frame. An unread message is marked read first
	 * and the menu's new-mail state is refreshed at the end.
	 */
	public void showObject()
	{
		int row = CSIMessageListTable.this.getSelectedRow();
		
		int rowOriginal = row;
		
		if (row < 0) {
			return;
		}
		row = _sorter.getIndex(row);
		if (row < 0) {
			return;
		}
		
		CSIFolderObject folderObj = (CSIFolderObject) _dataModel.getObject(row);
		if (folderObj == null) {
			return;
		}
		if (folderObj.isMessageObject() == true) {
			CSIMessageObject message = (CSIMessageObject) folderObj;
			
			// Status type 1 is moved to 2 and written back to the folder, and update2 then redraws
			// the status icon from the message's status string.
			if (message._statusType == 1) {
				message.setStatus(2);
				CSIPanelFolder folder = _dataModel.getFolder();
				folder.updateElement(folderObj);
			}
			_dataModel.update2(row, message.getStatus());
		}
		if (folderObj == null) {
			return;
		}
		if (_process == null) {
			return;
		}
		
		if (folderObj.isMessageObject()) {
			
			CSIPanelFolder folder = _dataModel.getFolder();
			
			CSIMessage message = new CSIMessage((CSIMessageObject) folderObj, _folder);
			
			// The mode passed to show depends on the folder's name: 1 for "Outbox", 2 for "Draft",
			// otherwise 0.
			if ("Outbox".equals(folder.toString())) {
				message.show(_process, 1);
			}
			else if ("Draft".equals(folder.toString())) {
				message.show(_process, 2);
			}
			else {
				message.show(_process, 0);
			}
		}
		else if (folderObj.isAppointmentObject()) {
						 
			CSIPanelFolder folder = _dataModel.getFolder();
			new CSIViewRegularApptFrame(CSIProcess._process, (CSIAppointment) folderObj, folder,
				null, null, null, null, false, null, 2, 0, null, false);
		}
		else if (folderObj.isEventObject()) {
			
			CSIPanelFolder folder = _dataModel.getFolder();
			new CSIViewEventFrame(CSIProcess._process, (CSIEvent) folderObj, folder, null, null, false, null, false);
		}
		else if (folderObj.isNotesObject()) {
			
			CSIPanelFolder folder = _dataModel.getFolder();
			new CSIViewNotesFrame(CSIProcess._process, (CSINotes) folderObj, folder, null, null, false);
		}
		else if (folderObj.isTaskObject()) {
			
			CSIPanelFolder folder = _dataModel.getFolder();
			new CSIViewTaskFrame(CSIProcess._process, (CSITask) folderObj, folder,
				null, null, null, false, null, false, 2);
		}
		else if (folderObj.isContactObject()) {
			
			CSIPanelFolder folder = _dataModel.getFolder();
			new CSIViewContactFrame(CSIProcess._process, (CSIContact) folderObj, folder, null, false, null, "", "", "");
		}
		// Rescans the folder so the main menu's new-messages indicator reflects the message just
		// marked read.
		_dataModel.update3();
	}

	/**
	 * The sorter given here becomes the JTable model, while dataModel is kept for direct access to
	 * the items and the folder.
	 */
	public CSIMessageListTable(CSIMessageListTableSorter sorter, CSIMessageListTableModel dataModel, CSIProcess process, CSIFolder folder, CSIFileDrawer drawer)
	{
		super(sorter);
		_dataModel = dataModel;
		_process = process;
		_sorter = sorter;
		_folder = folder;
		_drawer = drawer;

		setFont(CSIProcess._process._messageListTableFont);

		setGridColor(java.awt.Color.lightGray);

		// Registers a move-only drag gesture recognizer on this table, so dragging a row calls
		// dragGestureRecognized.
		dragSource = new DragSource();
		// Make myself as a Drag-Source.
		dragSource.createDefaultDragGestureRecognizer(this, DnDConstants.ACTION_MOVE, this);

		// In the Inbox the first row is previewed right away, passed as rcount 0 to showDisplay.
		if (_folder._string.compareTo("Inbox") == 0) {
			showDisplay(0);
		}

		this.addKeyListener(this);

		// Two single clicks in a row on the same row open the item; any other single click
		// previews it and remembers its row. Example: click row 3 (preview, row 3 recorded), click
		// row 3 again (showObject, state reset), click row 5 (preview, row 5 recorded). Events
		// with a click count of 2 match neither branch and are ignored.
		addMouseListener(new MouseAdapter()
		{
			public void mouseClicked(MouseEvent ev)
			{
				int row = getSelectedRow();
				if( (ev.getClickCount() == 1) 
						&& (_alreadyClicked == true) 
						&& (row == _alreadyClickedRow) )
				{
					showObject();
					_alreadyClicked = false;
					_alreadyClickedRow = -1;
				}
				else if(ev.getClickCount() == 1)
				{
					_alreadyClicked = true;
					_alreadyClickedRow = getSelectedRow();
					showDisplay(-1);
				}
			}
		});
	}

	/**
	 * Previews a row: rcount -1 means the current selection, any other value is used as the view
	 * row instead. For a message it sets the main menu's message buttons by whether it is an
	 * email, marks it read, schedules voice mail for playback on a CSIWorkThread and shows it in
	 * the drawer's preview window.
	 */
	public void showDisplay(int rcount)
	{
		int row = this.getSelectedRow();

		int rowOriginal = row;

		if (rcount != -1) {
			row = rcount;
		}

		if (row < 0) {
			return;
		}

		row = _sorter.getIndex(row);
		if (row < 0) {
			return;
		}

		CSIFolderObject folderObj = _dataModel.getObject(row);

		if (folderObj == null) {
			return;
		}

		int count = _dataModel.getRowCount();

		if (_process == null) {
			return;
		}

		/*
		 * In case of a message, mark it as read
		 */
		if (folderObj.isMessageObject() == true) {
			CSIMessageObject message = (CSIMessageObject) folderObj;

			if (message.IsEmailMessage())
				CSIProcess._process._mainMenu.setEnableMessageButtons();
			else
				CSIProcess._process._mainMenu.setDisableMessageButtons();

			CSIPanelFolder folder = _dataModel.getFolder();

			if (message._statusType == 1) {
				message.setStatus(2);
				folder.updateElement(folderObj);
			}
			_dataModel.update2(row, message.getStatus());

			//VOICE MESSAGE
			if (message.IsVoiceMailMessage()) {
				CSIWorkThread thread = new CSIWorkThread(CSIProcess._process);
				thread.schedulePlayMessage(message._voiceFile, folder._directoryType, folder._loginName);
			}
		}

		/*
		 * Show in the preview window
		 */
		if (folderObj.isMessageObject()) {
			CSIMessage message = new CSIMessage((CSIMessageObject) folderObj, _folder);

			// The preview is skipped when there is no drawer or it has no view yet.
			if (_drawer != null) {
				if (_drawer.getView() != null) {
					_drawer.getView().showInPreviewWindow(message, false, false);
				}
			}
		}

		{
			// Called for every item type, so the Inbox indicator is refreshed even when the row is
			// not a message.
			_dataModel.update3();
		}
	}

	/**
	 * Bound to the J key: adds the selected message's sender address to the process's junk list;
	 * the message itself stays in the folder.
	 */
	public void addToJunkMail()
	{
		int row = this.getSelectedRow();

		int rowOriginal = row;

		if (row < 0) {
			return;
		}

		row = _sorter.getIndex(row);
		// Rows at or past the folder's object count are blank padding added by the model, so they
		// are skipped.
		if (row >= _dataModel.getNumberOfMessages()) {
			return;
		}

		CSIProcess._process._statusBar.setStatusText("Deleting message", false);

		CSIFolderObject folderObj = _dataModel.getObject(row);

		if (folderObj == null) {
			return;
		}

		CSIMessageObject msgObject = (CSIMessageObject) folderObj;
		if (_process == null) {
			return;
		}
		_process._junkList.addTo(msgObject.getFromEmailAddress());
	}

	/**
	 * Previews the row adj places away from the selection; keyPressed passes +1 and -1 for the
	 * arrow keys. Listeners run before the table's own arrow-key binding moves the selection, so
	 * with row 4 selected, Down previews row 5, the row the selection is moving to.
	 */
	public void displayCurrentSelection(int adj)
	{
		int row = this.getSelectedRow();

		if (row < 0) {
			return;
		}

		row += adj;
		if (row < 0) {
			return;
		}

		row = _sorter.getIndex(row);
		if (row < 0) {
			return;
		}

		// Padding rows hold no object, so stepping onto one clears the preview window.
		CSIFolderObject folderObj = _dataModel.getObject(row);

		if (folderObj == null) {
			((CSIViewManager)_process.getViewManager())._ctMailboxView.clearPreviewWindow();
			return;
		}

		int count = _dataModel.getRowCount();

		if (_process == null) {
			return;
		}

		/*
		 * In case of a message, mark it as read
		 */
		if (folderObj.isMessageObject() == true) {
			CSIMessageObject message = (CSIMessageObject) folderObj;

			if (message._statusType == 1) {
				message.setStatus(2);
				
				CSIPanelFolder folder = _dataModel.getFolder();
				folder.updateElement(folderObj);
			}
			_dataModel.update2(row, message.getStatus());
			
			if (message.IsEmailMessage() == true)
				CSIProcess._process._mainMenu.setEnableMessageButtons();
			else
				CSIProcess._process._mainMenu.setDisableMessageButtons();

			//VOICE MESSAGE
			if (message.IsVoiceMailMessage()) 
			{
				String localFileName = null;
				// Voice mail is fetched into a local file first; playback begins only if a local
				// name comes back, and the player is stopped before starting so the clips don't
				// overlap.
				localFileName = CSIProgramUtil.TransferDataFile(CSIProcess._user.getLoginName(), message._voiceFile, null, false, CSIProcess._keethaServerConnection, 1003, CSIProcess._keethaFrame);
				if (localFileName != null) {
					_process._soundPlayer.stop();
					_process._soundPlayer.start(localFileName, false);
				}
			}
		}

		/*
		 * Show in the preview window
		 */
		if (folderObj.isMessageObject()) {
			CSIMessage msg = new CSIMessage((CSIMessageObject) folderObj, _folder);

			((CSIViewManager)_process.getViewManager())._ctMailboxView.showInPreviewWindow(msg, false, false);
		}
	}
	
	/**
	 * Previews a given row, which goes straight to the data model without the sorter; it marks a
	 * message read like the other preview paths but plays no audio and leaves the menu buttons
	 * unchanged.
	 */
	public void displaySelection(int row)
	{
		int rowOriginal = row;

		if (row < 0) {
			return;
		}

		CSIFolderObject folderObj = _dataModel.getObject(row);

		if (folderObj == null) {
			((CSIViewManager)_process.getViewManager())._ctMailboxView.clearPreviewWindow();
			return;
		}

		/*
		 * In case of a message, mark it as read
		 */
		if (folderObj.isMessageObject() == true) {
			CSIMessageObject message = (CSIMessageObject) folderObj;

			if (message._statusType == 1) {
				message.setStatus(2);
				
				CSIPanelFolder folder = _dataModel.getFolder();
				folder.updateElement(folderObj);
			}
			_dataModel.update2(row, message.getStatus());
		}

		/*
		 * Show in the preview window
		 */
		if (folderObj.isMessageObject()) {
			CSIMessage msg = new CSIMessage((CSIMessageObject) folderObj, _folder);

			((CSIViewManager)_process.getViewManager())._ctMailboxView.showInPreviewWindow(msg, false, false);
		}
	}

	/**
	 * Deletes the selected item. In the "Trash" folder the model removes it permanently; elsewhere
	 * it is removed without the permanent flag and added to the mailbox's trash can. The same view
	 * row is then selected again if it still exists and previewed, so the next item moves into
	 * focus.
	 */
	public void deleteSelectedObject()
	{
		int row = this.getSelectedRow();

		int rowOriginal = row;

		if (row < 0) {
			return;
		}

		row = _sorter.getIndex(row);
		// The model pads rows past the folder's object count with null objects, which
		// removeElement can't handle; this keeps the row within real items.
		if (row >= _dataModel.getNumberOfMessages()) {
			return;
		}

		CSIFolderObject folderObj = null;

		if (_folder._string.compareTo("Trash") == 0) {
			// remove permanently
			folderObj = _dataModel.removeElement(row, true);
		}
		else {

			folderObj = _dataModel.removeElement(row, false);
		}

		if (folderObj == null) {
			return;
		}

		// The model has already been rebuilt by removeElement, so this row count is the updated
		// one.
		if (rowOriginal < _dataModel.getRowCount()) {
			ListSelectionModel lsm = this.getSelectionModel();
			lsm.setSelectionInterval(rowOriginal, rowOriginal);
		}

		if (_process == null) {
			return;
		}

		if (_folder._string.compareTo("Trash") != 0) {
			CSIPanelFolder trashFolder = _process.getMailbox().getTrashCan();
			if (trashFolder != null) {
				trashFolder.add(folderObj, false);
			}
		}

		displayCurrentSelection(0);
	}

	/**
	 * Every key action of this table is handled here on key press; keyReleased and keyTyped do
	 * nothing with the key.
	 */
	public void keyPressed(KeyEvent e)
	{
		// J is checked on its own, then the other keys in a single chain.
		if (e.getKeyCode() == KeyEvent.VK_J) {
			addToJunkMail();
		}

		if (e.getKeyCode() == KeyEvent.VK_DELETE) {
			deleteSelectedObject();
		}
		else if (e.getKeyCode() == KeyEvent.VK_ENTER) {
			showObject();
		}
		else if (e.getKeyCode() == KeyEvent.VK_DOWN) {
			displayCurrentSelection(1);
		}
		else if (e.getKeyCode() == KeyEvent.VK_UP) {
			displayCurrentSelection(-1);
		}
	}

	public void keyReleased(KeyEvent e)
	{
		int key = e.getKeyCode();
	}

	public void keyTyped(KeyEvent e)
	{
		int key = e.getKeyCode();
	}

	/**
	 * As a drop target it accepts a move from any drag entering it.
	 */
	public void dragEnter(DropTargetDragEvent event)
	{
		event.acceptDrag(DnDConstants.ACTION_MOVE);
	}

	public void dragExit(DropTargetEvent event)
	{
	}

	public void dragOver(DropTargetDragEvent event)
	{
	}

	/**
	 * Together with _alreadyClickedRow this records a first single click, which the mouse listener
	 * in the constructor uses to spot a second click on the same row.
	 */
	private boolean _alreadyClicked = false;

	private int _alreadyClickedRow = 0;
	
	private int _clickCount = 0;

	private int _row = -1;

	/**
	 * Only message rows can be dragged: the item is wrapped in a CSIMessage used as the
	 * Transferable, and this table is passed as the drag source listener so dragDropEnd learns the
	 * outcome.
	 */
	public void dragGestureRecognized(DragGestureEvent event)
	{
		{

			int row = this.getSelectedRow();

			row = _sorter.getIndex(row);

			if (row < 0) {
				return;
			}

			CSIFolderObject folderObject = _dataModel.getObject(row);

			if (folderObject == null) {
				return;
			}
			
			if (folderObject.isMessageObject()) {
				CSIMessage msg = new CSIMessage((CSIMessageObject)folderObject, _folder);	
				Transferable transferable = new CSIMessage(msg, true, 0);

				if (transferable != null) {
					dragSource.startDrag(event, DragSource.DefaultMoveDrop, transferable, this);
				}
			}
		}
	}

	/**
	 * A successful drop means the target took the message, so it is removed from this folder; a
	 * failed or cancelled drop leaves it in place.
	 */
	public void dragDropEnd(DragSourceDropEvent event)
	{
		if (event.getDropSuccess()) {
			removeElement();
		}
	}

	public void dragEnter(DragSourceDragEvent event)
	{
	}

	public void dragExit(DragSourceEvent event)
	{
	}

	public void dragOver(DragSourceDragEvent event)
	{
	}

	public void dropActionChanged(DropTargetDragEvent event)
	{
	}

	public void dropActionChanged(DragSourceDragEvent event)
	{
	}

	/**
	 * Removes the selected row's item from the folder without the permanent flag and without
	 * adding it to the trash can.
	 */
	public void removeElement()
	{
		int row = this.getSelectedRow();

		row = _sorter.getIndex(row);

		_dataModel.removeElement(row, false);
	}

	public void addElement(Object s)
	{
	}
}
