/*
 * Shows the notes of one folder in a sortable table and turns mouse, keyboard and drag gestures
 * into note actions. The JTable's model is the sorter, so each selected view row goes through
 * _sorter.getIndex before it indexes CSINotesTableModel. One click previews the note in the notes
 * view's preview window. A double click, a second single click on the same row, or Enter opens it
 * in a CSIViewNotesFrame. Delete takes the note out of the folder, adds it to the trash can and
 * clears the preview. Dragging a note starts a move that carries a copy of it, and a successful
 * drop removes the selected row.
 */
package quatara.commonui;

import quatara.common.CSIFolderObject;
import quatara.common.CSINotes;
import quatara.common.CSIUtil;
import quatara.veldaNix.CSICalendarView;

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
import java.util.Date;

import javax.swing.JTable;

public class CSINotesTable extends JTable implements DNDComponentInterface, 
																										DragSourceListener, DragGestureListener, KeyListener
{
	DragSource dragSource = null;
	CSIAppFolder _folder;
	CSIView				_view;
	CSICalendarView _calendarView;
	CSIProcess _process;
	CSINotesTableModel _dataModel;
	CSITaskTableSorter _sorter;

	//Following is to implement double-click
	private int _clickCount = 0;
	/**
	 * _row keeps the view row where the current click count began, and _clickCount adds up single
	 * clicks on it, so two separate single clicks on one row act like a double click.
	 */
	private int _row = -1;

	public void previewObject()
	{
		int selectedRow = getSelectedRow();

		if (selectedRow < 0)  //get the note corresponding to selected row
		{
				return;
		}

		// After the sorter reorders rows, view rows and model rows differ. getNotes returns null
		// for filler rows, and that null is passed on to the preview call as it is.
		selectedRow = _sorter.getIndex(selectedRow);
		CSINotes _note = (CSINotes)_dataModel.getNotes(selectedRow);

		if (_process == null) {
			return;
		}

		((CSIViewManager)_process.getViewManager())._ctNotesView.showInPreviewWindow(_note, false, false);
	}

	public void showObject()
	{
		int selectedRow = getSelectedRow();

		if (selectedRow < 0)  //get the note corresponding to selected row
		{
				return;
		}

		selectedRow = _sorter.getIndex(selectedRow);
		CSINotes _note = (CSINotes)_dataModel.getNotes(selectedRow);

		if (_process == null) {
			return;
		}

		Date _noteDate = null;

		// A filler row has no note, so the frame gets today's date with hours and minutes set to
		// zero while seconds are kept; for example 14:37:12 becomes 00:00:12.
		if (_note == null) {
			_noteDate = new Date();
			_noteDate.setMinutes(0);
			_noteDate.setHours(0);
		} else {
			_noteDate = _note.getTime();
		}

		CSIViewNotesFrame noteFrame = new CSIViewNotesFrame(_process, _note, 
														_folder, _noteDate, _view, false);
	}

	public CSINotesTable(CSIView view, CSIAppFolder folder, CSIProcess process, CSITaskTableSorter ts, CSINotesTableModel dataModel)
	{
		// The sorter wraps the notes model and acts as the table model, so rendering and header
		// sorting go through it. The notes model is held separately for lookups by model index.
		super(ts);
		_folder = folder;
		_process = process;
		_dataModel = dataModel;
		_view = view;
		_sorter = ts;

		dragSource = new DragSource();

		dragSource.createDefaultDragGestureRecognizer(this, DnDConstants.ACTION_MOVE, this);
		setGridColor(Color.lightGray);
		ts.addMouseListenerToHeaderInTable(this);

		addKeyListener(this);

		addMouseListener(new MouseAdapter()
									{
									public void mouseClicked(MouseEvent ev)
									{
										// Trace: a single click on row 3 sets _row to 3 and the
										// count to 1, so the note is previewed. A later single
										// click on row 3 raises the count to 2, which resets it
										// and opens the note. A third click starts again at 1 and
										// previews. Only rows above 0 add up clicks.
										if (ev.getClickCount() == 2)  _clickCount = 2;
										else if ((_row > 0) && (_row == getSelectedRow()))
											_clickCount += ev.getClickCount();
										else
										{
											_row = getSelectedRow();
											_clickCount = ev.getClickCount();
										}
										if (_clickCount == 2)
										{
											_clickCount = 0;
											showObject();
										}
										if (_clickCount == 1)
											previewObject();
									}
									}
									);
	}

	public void displayNotes ()
	{
		_dataModel.RefreshContents(_folder);
	}

	public void removeElement()
	{
		int selectedRow = getSelectedRow();
		// This runs after a successful drop and uses the current selection, so it depends on the
		// selection still being the dragged row.
		selectedRow  = _sorter.getIndex(selectedRow);

		_dataModel.removeElement(selectedRow, false);
	}

	public void deleteObject()
	{
		int selectedRow = getSelectedRow();

		if (selectedRow < 0)  //get the note corresponding to selected row
		{
				return;
		}

		selectedRow = _sorter.getIndex(selectedRow);
		// The model removes the note from the folder, rebuilds its rows and notifies listeners. It
		// returns the removed note, or null for a filler row, in which case nothing else happens.
		CSINotes _note = (CSINotes)_dataModel.removeElement(selectedRow, false);

		if (_note == null) return;

		if (_process == null) {
			return;
		}

		CSIPanelFolder trashCan = _process.getMailbox().getTrashCan();

		if (trashCan != null) {
			trashCan.add(_note, true);
		}

		//Clear preview window.
		CSIViewManager viewManager = ((CSIViewManager)_process.getViewManager());
		viewManager._ctNotesView.clearPreviewWindow();
	}

	public void keyPressed(KeyEvent e)
	{
		int _keyCode = e.getKeyCode();
		if (_keyCode == 127)  //delete key pressed
		{
			deleteObject();
		}
		else if (_keyCode == 10)  //enter key pressed
		{
			showObject();
		}
	}
	
	public void keyReleased(KeyEvent e)
	{
		int _keyCode = e.getKeyCode();
	}
	
	public void keyTyped(KeyEvent e)
	{
		int _keyCode = e.getKeyCode();
	}

	// Drop target callbacks.

	/**
	* Called when a drag operation has encountered the DropTarget.
	*/
	public void dragEnter( DropTargetDragEvent event ) 
	{
			CSIUtil.logf(2, "CSIDnDTable DropTarget:dragEnter");
			event.acceptDrag(DnDConstants.ACTION_MOVE);
	}

	/**
	* The drag operation has departed the DropTarget without dropping.
	*/
	public void dragExit( DropTargetEvent event ) 
	{
			CSIUtil.logf(2, "CSIDnDTable: DropTarget:dragExit");
	}

	/**
	* Called when a drag operation is ongoing.
	*/
	public void dragOver( DropTargetDragEvent event ) 
	{
			CSIUtil.logf(2, "DropTarget:dragOver");
	}


	// The methods that implement the DragGestureListener interface.

	/**
	* Called when the user has performed the action that initiates a drag 
	* within this table.
	*/
	public void dragGestureRecognized(DragGestureEvent dge)
	{
		int selectedRow = getSelectedRow();
		selectedRow  = _sorter.getIndex(selectedRow);

		if (selectedRow < 0)  //get the object corresponding to selected row
		{
				return;
		}

		// The model row is used directly as the folder position. This matches because
		// RefreshContents fills rows in folder order starting at 0.
		CSIFolderObject subObject = _dataModel.getObject(selectedRow);

		if (subObject == null)  return;

		if (subObject.isNotesObject())
		{
			// Copy the selected note for transfer
			Transferable dspTrans = null;

			// The drag carries a copy made by the CSINotes copy constructor. The cast needs
			// CSINotes to be Transferable; otherwise a ClassCastException is thrown here.
			dspTrans = (Transferable)new CSINotes((CSINotes)subObject);

			if (dspTrans != null)
					dragSource.startDrag(dge, DragSource.DefaultMoveDrop, dspTrans, this);
		}
	}

	// The methods that implement the DragSourceListener interface.

	public void dragDropEnd(DragSourceDropEvent dsde)
	{
			// Only a successful drop removes the row and so completes the move. A failed or
			// cancelled drag leaves the note where it is.
			if (dsde.getDropSuccess()) 
			{
					removeElement();
			}
	}

	public void dragEnter(DragSourceDragEvent dsde)
	{
	}

	public void dragExit(DragSourceEvent dse)
	{
	}

	public void dragOver(DragSourceDragEvent dsde)
	{
	}

	public void dropActionChanged(DropTargetDragEvent dtde)
	{
	}

	public void dropActionChanged(DragSourceDragEvent dsde) 
	{
	}


	public void addElement(Object dropData)
	{
	}
}
