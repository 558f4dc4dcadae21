/*
 * Shows a folder's forum entries in a sortable table and turns mouse clicks, keys and drags into
 * actions on the selected entry. Most actions map the selected view row through the sorter to a
 * model row, fetch the folder object from the model, and return early on a negative index or a
 * null object. Single clicks and arrow keys mark a message read and show it in the mailbox
 * preview. A double click or Enter opens a forum entry in its own frame. Delete removes the entry
 * and moves it to the trash can unless this folder is the trash itself, and a successfully dropped
 * drag removes the entry from this table.
 */
package quatara.commonui;

import quatara.common.CSIFolder;
import quatara.common.CSIFolderObject;
import quatara.common.CSIForumObject;
import quatara.common.CSIMessageObject;
import quatara.common.CSIProgramUtil;
import quatara.common.CSIWorkThread;

import veldaNix.CSIViewManager;

import java.awt.Color;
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

public class CSIForumListTable extends JTable implements DNDComponentInterface,DragSourceListener, DragGestureListener, KeyListener {

	DragSource dragSource=null;
	CSIForumListTableModel _dataModel;
	CSIProcess _process=null;
	CSIForumListTableSorter _sorter;
	CSIFolder _folder=null;

	/**
	 * _clickCount and _row carry click state between mouseClicked calls, so two separate single
	 * clicks on the same row can count as a double click.
	 */
	private int _clickCount = 0;
	private int _row = -1;


	public void showObject() {

		int myRow;
		int row;

		myRow=row=getSelectedRow();

		if (row < 0) {
			return;
		}

		// Selection indices are view positions; the sorter gives the model index that the model's
		// arrays use.
		row=_sorter.getIndex(row);
		if (row < 0)
		{
			return;
		}

		CSIFolderObject folderObj = _dataModel.getObject(row);

		// The model pads its rows beyond the folder's contents with null objects, so clicking a
		// blank padding row stops here.
		if (folderObj== null) {
			return;
		}

		if (folderObj.isForumObject()) {
			CSIForumObject forum = (CSIForumObject)folderObj;
			// A status type of 1 is switched to status 2 and written back to the folder; update2
			// then refreshes only this row's S column icon.
			if (forum._statusType == 1) {
				forum.setStatus(2);
				CSIPanelFolder folder = _dataModel.getFolder();
				folder.updateElement(folderObj);
			}
			_dataModel.update2(row,forum.getStatus());
		}

		if (folderObj== null) {
			return;
		}

		if (_process == null) {
			return;
		}

		if ( folderObj.isForumObject())
		{
			CSIPanelFolder folder = _dataModel.getFolder();
			CSIForumObject forum=(CSIForumObject)folderObj;
    
			// The frame is built with the shared process instance and is not kept in a variable.
			CSIForumFrame forumFrame = new CSIForumFrame(CSIProcess._process, "Show Forum", forum,folder,null,0,0);
		}

		_dataModel.update3();

	}

	public CSIForumListTable(CSIForumListTableSorter sorter,CSIForumListTableModel dataModel,CSIProcess process,CSIFolder folder) 
	{
		super(sorter);

		_dataModel = dataModel;
		_process = process;
		_sorter = sorter;
		_folder = folder;

		setFont(CSIProcess._process._messageListTableFont);
		setGridColor(Color.lightGray);

		dragSource = new DragSource();
		// Registers this table as its own gesture listener, so a move gesture reaches
		// dragGestureRecognized.
		dragSource.createDefaultDragGestureRecognizer(this, DnDConstants.ACTION_MOVE, this);

		// For the folder named "Bulletin Board", view row 0 is previewed at once through the
		// forced-row path, since nothing is selected yet.
		if ( _folder._string.compareTo("Bulletin Board") == 0 ) 
		{
			showDisplay(0);

		}

		// Catch Keyboard events
		addKeyListener(this);

		addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent ev) {

				// Example: a single click on row 5 sets _row to 5 and the count to 1, which
				// previews the row. A second single click on row 5 raises the count to 2, which
				// opens it. A click on a different row restarts the count. Row 0 never takes the
				// accumulating branch, because that branch requires _row above 0.
				if (ev.getClickCount() == 2) {
					_clickCount = 2;                    
				}
				else if (_row > 0 && _row == getSelectedRow()) {
					_clickCount += ev.getClickCount();
				}
				else {
					_row = getSelectedRow();
					_clickCount = ev.getClickCount();
				}

				if (_clickCount==2) {
					// The count is reset before showObject, so the next click starts a fresh
					// count.
					_clickCount = 0;
					showObject();
				}

				if (_clickCount==1) {
					showDisplay(-1);
				}

			}
		});

	}



	/**
	 * Previews the object at the selected row, or at forcedRow when it is not -1. A message object
	 * is marked read and its voice mail is scheduled through a work thread. The message is then
	 * shown in the mailbox preview when a view manager and a mailbox view exist.
	 */
	public void showDisplay(int forcedRow) 
	{
		int myRow;

		int row;

		myRow=row=getSelectedRow();

		if ( forcedRow != -1)
		{
			row=forcedRow;
		}

		if (row < 0) {
			return;
		}

		row=_sorter.getIndex(row);
		if (row < 0)
		{
			return;
		}

		CSIFolderObject folderObj = _dataModel.getObject(row);

		if (folderObj== null) {
			return;
		}

		int messageCount=_dataModel.getRowCount();



		if (_process == null) {
			return;
		}

		if ( folderObj.isMessageObject())
		{
			CSIMessageObject message=(CSIMessageObject)folderObj;

			if (message._statusType == 1) {
				message.setStatus(2);
				CSIPanelFolder folder = _dataModel.getFolder();
				folder.updateElement(folderObj);
			}

			_dataModel.update2(row,message.getStatus());

			if ( message.IsVoiceMailMessage())
			{
				CSIWorkThread thread= new CSIWorkThread(CSIProcess._process);
				thread.schedulePlayMessage(message._voiceFile,1003,CSIProcess._user.getLoginName());
			}
		}
		
		
		if (folderObj.isMessageObject() && _process != null && _process.getViewManager() != null && ((CSIViewManager) _process.getViewManager())._ctMailboxView != null) {
			((CSIViewManager) _process.getViewManager())._ctMailboxView.showInPreviewWindow((CSIMessage)folderObj, false, false); 
		}
		
		
		_dataModel.update3();

	}

	/**
	 * Adds the sender address of the selected message to the process junk list; the message itself
	 * stays in the folder.
	 */
	public void addToJunkMail() 
	{

		int row;
		int myRow;

		myRow=row=getSelectedRow();
		if (row < 0) {
			return;
		}

		row=_sorter.getIndex(row);

		// Rows at or past the folder's object count are blank padding from the model, so they are
		// skipped.
		if (row >= _dataModel.getNumberOfMessages())
		{
			return;
		}

		CSIProcess._process._statusBar.setStatusText("Deleting message",false);
		CSIFolderObject folderObj = _dataModel.getObject(row);

		if (folderObj == null) {
			return;
		}

		CSIMessageObject msgObject = (CSIMessageObject)folderObj;

		if (_process == null) {
			return;
		}

		_process._junkList.addTo(msgObject.getFromEmailAddress());
	}

	/**
	 * adj is added to the view row before the sorter mapping: with row 3 selected and adj +1, the
	 * entry at view row 4 is shown. A null object at the target clears the preview. Voice mail is
	 * fetched to a local file and played directly, stopping any sound already playing.
	 */
	public void displayCurrentSelection(int adj) 
	{
		int row;
		int myRow;

		myRow=row=getSelectedRow();
		if (row < 0) {
			return;
		}

		row += adj;

		row=_sorter.getIndex(row);
		if (row < 0)
		{
			return;
		}

		CSIFolderObject folderObj = _dataModel.getObject(row);

		if (folderObj== null) {
			( (CSIViewManager)_process.getViewManager())._ctMailboxView.clearPreviewWindow();
			return;
		}

		int messageCount=_dataModel.getRowCount();



		if (_process == null) {
			return;
		}

		if ( folderObj.isMessageObject())
		{
			CSIMessageObject message=(CSIMessageObject)folderObj;

			if (message._statusType == 1) {
				message.setStatus(2);
				CSIPanelFolder folder = _dataModel.getFolder();
				folder.updateElement(folderObj);
			}

			_dataModel.update2(row,message.getStatus());

			if ( message.IsVoiceMailMessage())
			{

				String localFileName=null;
				localFileName=CSIProgramUtil.TransferDataFile(CSIProcess._user.getLoginName(),message._voiceFile,null,false,CSIProcess._keethaServerConnection,1003,CSIProcess._keethaFrame);

				if ( localFileName != null)
				{
					_process._soundPlayer.stop();
					_process._soundPlayer.start(localFileName,false);
				}


			}
		}
		
		if (folderObj.isMessageObject()) {
			( (CSIViewManager)_process.getViewManager())._ctMailboxView.showInPreviewWindow((CSIMessage)folderObj, false, false);
		}
		

	}
	
	// Shows the message at the given model row in the preview window, without sorting or voice playback.
	public void displaySelection(int selection) 
	{
		int row;
		int myRow;
		myRow = row = selection;
		if (row < 0) {
			return;
		}

		// selection is used as a model row as it stands, with no sorter mapping.
		CSIFolderObject folderObj = _dataModel.getObject(row);

		if (folderObj== null) {
			( (CSIViewManager)_process.getViewManager())._ctMailboxView.clearPreviewWindow();
			return;
		}

		if ( folderObj.isMessageObject())
		{
			CSIMessageObject message=(CSIMessageObject)folderObj;

			if (message._statusType == 1) {
				message.setStatus(2);
				CSIPanelFolder folder = _dataModel.getFolder();
				folder.updateElement(folderObj);
			}

			_dataModel.update2(row,message.getStatus());
		}
		
		if (folderObj.isMessageObject()) {
			( (CSIViewManager)_process.getViewManager())._ctMailboxView.showInPreviewWindow((CSIMessage)folderObj, false, false);
		}
		

	}


	public void keyPressed(KeyEvent e) {
		int row;
		int myRow;

		// J is checked on its own; Delete, Enter, Down and Up then form one chain of alternatives.
		if (e.getKeyCode() == KeyEvent.VK_J) {
			addToJunkMail();
		}

		if (e.getKeyCode() == KeyEvent.VK_DELETE) {
			myRow=row=getSelectedRow();
			if (row < 0) {
				return;
			}

			row=_sorter.getIndex(row);

			if (row >= _dataModel.getNumberOfMessages())
			{
				return;
			}

			CSIFolderObject folderObj;


			// Inside the folder named "Trash" the removal is passed true; elsewhere it is passed
			// false.
			if ( _folder._string.compareTo("Trash") == 0 )
			{
				folderObj=_dataModel.removeElement(row,true);

			}
			else
			{
				folderObj=_dataModel.removeElement(row,false);
			}

			if ( folderObj == null)
			{
				return;
			}

			// myRow is the view row from before the removal; reselecting it keeps the cursor in
			// place when a row still exists there.
			if (myRow < _dataModel.getRowCount())
			{
				ListSelectionModel lsm = this.getSelectionModel();
				lsm.setSelectionInterval(myRow, myRow);        
			}

			if (_process == null) {
				return;
			}

			// Entries deleted outside the trash are added to the mailbox trash can, if one exists.
			if ( _folder._string.compareTo("Trash") != 0 )
			{

				CSIPanelFolder trashFolder=	_process.getMailbox().getTrashCan();
				if ( trashFolder != null)
				{
					trashFolder.add((CSIFolderObject)folderObj,false);

				}

			}

			// Previews whatever now sits at the kept position.
			displayCurrentSelection(0);

		}
		else if (e.getKeyCode() == KeyEvent.VK_ENTER) {
			showObject();
		}
		else if (e.getKeyCode() == KeyEvent.VK_DOWN) {
			displayCurrentSelection(+1);
		}
		else if (e.getKeyCode() == KeyEvent.VK_UP) {
			displayCurrentSelection(+0);
		}
	}

	/**
	 * Key release and key typed events are not acted on.
	 */
	public void keyReleased(KeyEvent e) {
		int keyCode = e.getKeyCode();
	}

	public void keyTyped(KeyEvent e) {
		int keyCode = e.getKeyCode();
	}



	public void dragEnter(DropTargetDragEvent event) 
	{

		// As a drop target, entering accepts a move; the other target callbacks do nothing.
		event.acceptDrag(DnDConstants.ACTION_MOVE);

	}


	public void dragExit(DropTargetEvent event) 
	{


	}

	public void dragOver(DropTargetDragEvent event) 
	{

	}


	/**
	 * Only forum objects start a drag. The transferable is a new CSIForumObject built from the
	 * selected one, and the drag finishes in dragDropEnd.
	 */
	public void dragGestureRecognized(DragGestureEvent event) 
	{
		int row;

		row = getSelectedRow();

		row=_sorter.getIndex(row);
		if (row < 0)
		{
			return;
		}

		CSIFolderObject folderObject = _dataModel.getObject(row);

		if (folderObject== null) {
			return;
		}


		if ( folderObject.isForumObject())
		{
			Transferable transferable= new CSIForumObject((CSIForumObject)folderObject,null,null);

			if (transferable!= null) 
			{
				dragSource.startDrag(event,DragSource.DefaultMoveDrop, transferable, this);
			}

			return;
		}
	}

	/**
	 * After a successful drop, the selected entry is removed from this folder with isRemove false,
	 * so the drag acts as a move.
	 */
	public void dragDropEnd(DragSourceDropEvent event) 
	{

		boolean moved;

		moved = event.getDropSuccess();

		if  (moved) 
		{
			this.removeElement();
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
	 * Removes the currently selected row, mapped through the sorter, from the model and its
	 * folder.
	 */
	public void removeElement()
	{
		int row;

		row = getSelectedRow();

		row=_sorter.getIndex(row);

		_dataModel.removeElement(row,false);
	}

	public void addElement(Object s) {};


}
