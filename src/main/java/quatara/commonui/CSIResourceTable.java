/*
 * A table of calendar events that opens an event on double-click or Enter and deletes it on
 * Delete. View rows are mapped through the sorter to model rows, and the model supplies the event.
 * The result then goes to the event-view frame, or to the scheduler and the trash-can folder.
 * Click state kept in _clickCount and _row lets two separate single clicks on the same row act as
 * a double-click.
 */
package quatara.commonui;

import quatara.common.CSIEvent;
import quatara.veldaNix.CSICalendarView;

import java.awt.Color;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Date;

import javax.swing.JTable;

public
class CSIResourceTable extends JTable implements KeyListener
{
// Data Member
	CSIAppFolder			_folder;
	CSIView					_view;
	CSICalendarView			_calendarView;
	CSIProcess				_process;
	CSIResourceTableModel	_dataModel;
	boolean					_miniTable = true;
	CSITableSorter			_sorter;
	CSIResourceTable		_table;

	//For implementing single and double click select
	private int   _clickCount = 0;
	/**
	 * Row that received the last counted single click, or -1 until a click lands.
	 */
	private int   _row = -1;

// Methods
	public CSIResourceTable( CSIView view,CSIAppFolder folder, CSIProcess process,
				CSITableSorter sorter,CSIResourceTableModel dataModel, boolean mini)
	{
	 	super(sorter);

		_folder	= folder;

		_process 		= process;
		_dataModel	= dataModel;
		_miniTable	= mini;
		_view 		= view;
		_sorter		= sorter;
		_table		= this;

		setGridColor(Color.lightGray);

		sorter.addMouseListenerToHeaderInTable(this);
		addKeyListener(this);
		addMouseListener(new MouseAdapter()
		 {
		 		 public void mouseClicked(MouseEvent e) 
		 		 {
		 		 	// Clicking in a calendar view's table makes it the calendar's selected table
		 		 	// before any open is handled.
		 		 	if(_view.getName() == "Calendar")
		 		 	{
						CSICalendarView calView = (CSICalendarView) _view;
						calView.selectATable(_table);
		 		 	}

		 		 	// A native double-click opens at once. Two single clicks on the same row, at
		 		 	// an index above 0, add up to 2. A click on any other row restarts the count
		 		 	// from that row.
		 		 	if	( e.getClickCount() == 2 )
		 		 	{

		 		 		_clickCount =2;
		 		 	}
		 		 	else if ((_row > 0) && (_row == getSelectedRow()))
		 		 		_clickCount += e.getClickCount();
					else
					{
			 		 	_row = getSelectedRow();
						_clickCount = e.getClickCount();
					}


		 			if(_clickCount == 2)
		 			{
		 				_clickCount = 0;
			 		 	showObject();
			 		}
				}
		 });
	}

	public void showObject()
	{
		int row = getSelectedRow();

		if( row < 0) return;

		// Sorting reorders only the view, so the selected view row is turned into a model row
		// before the event is fetched.
		row = _sorter.getIndex(row);

		CSIEvent event	= _dataModel.getEvent(row);

		Date showTime;

		if( _process == null) return ;

		// A padding row has no event, so a mini table opens on the calendar panel's selected date
		// and a full table on the current time.
		if (event == null)
		{
			if(_miniTable)
				showTime = ((CSICalendarView) _view)._calPanel.selectedDate();
			else
				showTime = new Date();
		}

		else			showTime = event.getTime();

		new CSIViewEventFrame(_process, event, _folder, showTime,_view,_miniTable, null, false);
	}

	public void displayEvents(Date date)
	{
		_dataModel.RefreshContents(_folder,date);
	}

	public void deleteObject()
	{
		int row = getSelectedRow();

		if( row < 0) return;

		row = _sorter.getIndex(row);

		CSIEvent event = _dataModel.removeElement(row,false);

		if (event == null) return ;

		// The event's reminder is dropped from the shared scheduler, and the event is moved to the
		// trash can if the mailbox has one.
		CSIProcess._process._scheduler.deleteReminder(event);

		// Add it to Trash Can folder
		CSIPanelFolder trashCanFldr = _process.getMailbox().getTrashCan();

		if (trashCanFldr != null)
		  trashCanFldr.add(event, false);
	}

	public void keyPressed(KeyEvent e)
	{
		if(e.getKeyCode() == KeyEvent.VK_DELETE)
	 		 	deleteObject();
		else if(e.getKeyCode() == KeyEvent.VK_ENTER)
	 		 	showObject();
	}

	public void keyReleased(KeyEvent e)
	{
		int keyCode	=	e.getKeyCode();
	}

	public void keyTyped(KeyEvent e)
	{
		int keyCode	=	e.getKeyCode();
	}
};
