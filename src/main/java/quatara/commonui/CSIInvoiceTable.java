/*
 * A Swing table of events that opens the selected event in a CSIViewEventFrame on a double click
 * or Enter, and deletes it on the Delete key. Rows pass through the sorter, so each selected view
 * row is mapped with _sorter.getIndex before the model is asked for its event. Deleting goes
 * through the model, which removes the event from its folder and rebuilds its rows; the event's
 * reminder is then handed to the scheduler for deletion, and the event is added to the mailbox
 * trash can when one exists.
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

public  class 	CSIInvoiceTable extends JTable implements KeyListener			
{
    CSIAppFolder 				_folder;
	CSIView						_view;
	CSICalendarView             _calendarView;
	CSIProcess					_process;
    CSIInvoiceTableModel 		_dataModel;
	/**
	 * True means a one-column day table whose _view is a CSICalendarView, which showObject relies
	 * on when it casts _view to read the selected date.
	 */
	boolean 					_miniTable = true;
	CSITableSorter				_sorter;
	CSIInvoiceTable				_table;
	/**
	 * _clickCount and _row together let two single clicks on the same row count as a double click;
	 * see the mouse listener.
	 */
	private int 				_clickCount = 0;
	private int 				_row = -1;

    public void showObject()
    {
		int row = getSelectedRow();
		if (row < 0)
			return;
		
		// Sorting reorders only the view, so the view row must become a model row before the event
		// is looked up.
		row = _sorter.getIndex(row);
		CSIEvent event = _dataModel.getEvent(row);

		if(_process == null)
			return;
			
		Date time;	
		// Padding rows carry no event, so the frame gets the calendar's selected day for a mini
		// table, or the current time otherwise.
		if(event == null)
		{
			if(_miniTable)
				time = ((CSICalendarView)_view)._calPanel.selectedDate();
			else
				time = new Date();
		}
		else	
			time = event.getTime();
		CSIViewEventFrame ctViewEventFrame = new CSIViewEventFrame(_process, event, _folder, time, _view, _miniTable,null,false);
    }    

	public CSIInvoiceTable(CSIView view, CSIAppFolder folder, CSIProcess process, CSITableSorter sorter, CSIInvoiceTableModel dataModel, boolean miniTable)
	{
		super(sorter);
		_folder = folder;
		_process = process;
		_dataModel = dataModel;
		_miniTable = miniTable;
		_view			=	view;
		_sorter			=	sorter;
		// Kept so the anonymous mouse listener can hand this table to the calendar view.
		_table			=	this;
		
		setGridColor(Color.lightGray);
		sorter.addMouseListenerToHeaderInTable(this);
		addKeyListener(this);

		addMouseListener(new MouseAdapter() 
		{
				public void mouseClicked(MouseEvent ev) 
				{
					if(_view.getName()=="Calendar")
					{
						CSICalendarView _calView	= (CSICalendarView)_view;
						_calView.selectATable(_table);
					}
					// A real double click opens at once. Otherwise single clicks add up while the
					// selection stays on the remembered row, so two separate clicks on row 3 give
					// 2; a click on another row restarts the count from that row.
					if (ev.getClickCount() == 2)
					{
						_clickCount = 2;
					}
					else if (_row > 0 && _row == getSelectedRow())
					{
						_clickCount = _clickCount + ev.getClickCount();
					}
					else
					{
						_row = getSelectedRow();
						_clickCount = ev.getClickCount();
					}
					
					if (_clickCount == 2)
					{
						// Reset before opening so the next click starts a fresh count.
						_clickCount = 0;
						showObject();
					}
				}
			});
	}		

	public void displayEvents(Date displayDate)
	{
		_dataModel.RefreshContents(_folder, displayDate);
	}

    public void deleteObject()
	{
		int row			= getSelectedRow();
		if(row < 0)
			return;

		row				= _sorter.getIndex(row);
		
		CSIEvent e		= _dataModel.removeElement(row, false);
		// removeElement returns null for a padding row, and then nothing else is touched.
		if(e == null)
			return;

		CSIProcess._process._scheduler.deleteReminder(e);

		CSIPanelFolder trashCan	= _process.getMailbox().getTrashCan();
		if(trashCan != null)
			trashCan.add(e, false);		
	}
	public void keyPressed(KeyEvent e)
	{
		if(e.getKeyCode() == e.VK_DELETE)
			deleteObject();
		else if(e.getKeyCode() == e.VK_ENTER)
			showObject();	
	}
	public void keyReleased(KeyEvent e)
	{
		int i = e.getKeyCode();
	}
	public void keyTyped(KeyEvent e)
	{
		int i = e.getKeyCode();
	}
}
