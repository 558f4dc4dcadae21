package quatara.commonui;

import quatara.common.CSIEvent;
import quatara.common.CSIUtil;
import quatara.veldaNix.CSICalendarView;

import java.awt.Color;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Date;

import javax.swing.JTable;

/**
 * Table over a CSITableSorter: view row numbers go through _sorter.getIndex before the model is
 * read, because sorting changes the row order on screen.
 */
public class CSIMiniEventsTable extends JTable implements java.awt.event.KeyListener
{
	CSIAppFolder _folder;
	CSIView _view;
	CSICalendarView _calendarView;
	CSIProcess _process;
	CSIMiniEventsTableModel _dataModel;
	boolean _miniTable = true;  // Set to true for mini table
	CSITableSorter _sorter;
	CSIMiniEventsTable _table;
	private boolean _alreadyClicked = false;
   private  int    _alreadyClickedRow = 0;
	private int _clickCount = 0;
	private int _row = -1;

	/**
	* Constructs a CSIMiniEventsTable using predefined data model.
	*/
	public CSIMiniEventsTable(CSIView view, CSIAppFolder  folder, CSIProcess process, CSITableSorter sorter, CSIMiniEventsTableModel dataModel, boolean miniTable)
	{
		super(sorter);
		_folder = folder;
		_process = process;
		_dataModel = dataModel;
		_miniTable = miniTable;
		_view = view;
		_sorter = sorter;
		_table = this;

		this.setGridColor(Color.lightGray);

		//
		// listen for clicks in table header and sort accordingly.
		//
		sorter.addMouseListenerToHeaderInTable(this);

		//
		// Key listener added. If DEL key is pressed, the selected event should be deleted.
		//
		addKeyListener(this);

		//
		// Mouse listener added. If double click is occurred over an event, view/modify frame is shown.
		//
		addMouseListener
		(
			new MouseAdapter()
			{
				public void mouseClicked(MouseEvent ev)
				{
					String osPlatform;
					osPlatform = System.getProperty("os.name"); 
					CSIUtil.logf(2, osPlatform);
					// On Linux a second single click on the row armed below opens the event, just
					// as a double click does.
					if (osPlatform.compareTo("Linux") == 0)
					{
						// On Linux, two single clicks on the same row count as a double click
						int row = getSelectedRow();
						if(ev.getClickCount() == 1 && _alreadyClicked && row == _alreadyClickedRow)
						{
							showObject();
							_alreadyClicked = false;
							_alreadyClickedRow = -1;
							return;
						}
					}

					if(ev.getClickCount() == 2)
					{
						_clickCount = 2;
					}
					else if ( (_row > 0) && (_row == getSelectedRow()) )
					{
						_clickCount = _clickCount + ev.getClickCount();
					}
					else
					{
						_row = getSelectedRow();
						_clickCount = ev.getClickCount();
					}
					//
					// if double click occurred on an object, call showObject().
					//
					if(_clickCount == 2)
					{
						_clickCount = 0; // reset click count
						showObject();
					}
					// A count of one arms the Linux path above for the next click on this row.
					if(_clickCount == 1)
					{
						_alreadyClicked = true;
						_alreadyClickedRow = getSelectedRow();
					}
				}
			}
		);
	}

	/**
	* Method to display the events from a folder on a table. 
	*/
	public void displayEvents(java.util.Date displayDate)
	{
		_dataModel.RefreshContents(_folder, displayDate);
	}

	/**
	* Method to display a user initiated calendar object. 
	*/
	public void showObject()
	{
		//
		// Find the selected row in table.
		//
		int row = getSelectedRow();
		if (row < 0)
		{
			return;
		}
		// Convert the on-screen row to the model row so the event matches what the user sees after
		// sorting.
		row = _sorter.getIndex(row);

		//
		// Get the event object at the selected row index.
		//
		CSIEvent event = _dataModel.getEvent(row);
		Date   eventDate;

		if (_process == null)
		{
			return;
		}

		// A null event is an empty padding row, so a frame opens for a new event.
		if ( event == null )
		{
			// Display New appointment frame.
			if (_miniTable)
			{
				// In mini table mode _view must be a CSICalendarView; the new event takes the date
				// selected on its calendar panel.
				eventDate =((CSICalendarView)_view)._calPanel.selectedDate();
			}
			else
			{
				eventDate = new Date();
			}
		}
		else
		{
			eventDate = event.getTime();
		}
		new CSIViewEventFrame(_process, event, _folder, eventDate, _view, _miniTable, null, false);
	}

	/**
	* Method to delete a selected calendar event.
	*/
	public void deleteObject()
	{
		int row = getSelectedRow();
		if(row < 0)
			return;

		row = _sorter.getIndex(row);
		// Padding rows give null here, and then no reminder or trash step runs.
		CSIEvent event = _dataModel.removeElement(row, false); 
		if (event == null)
		{
			return;
		}

		//
		// If the event was scheduled for reminder, delete the reminder.
		//
		if ( CSIProcess._process._scheduler != null)
		{
			CSIProcess._process._scheduler.deleteReminder(event);
		}

		//
		// Move the event to deleted items folder. 
		//
		CSIPanelFolder deletedFolder = _process.getMailbox().getTrashCan();
		if (deletedFolder != null)
		{
			deletedFolder.add(event, false); // add it to deleted items
		}
	}

	/**
	* Method to display user initiated object.
	* Method is triggered when a key is pressed on the table.
	* If DEL key was pressed, the object is deleted. If ENTER key was pressed, view/modify frame is displayed.
	*/
	public void keyPressed(KeyEvent e)
	{
		if(e.getKeyCode() == KeyEvent.VK_DELETE)
		{
			deleteObject();
		}
		else if(e.getKeyCode() == KeyEvent.VK_ENTER)
		{
			showObject();
		}
	}

	public void keyReleased(KeyEvent e)
	{
		int id = e.getKeyCode();
	}

	public void keyTyped(KeyEvent e)
	{
		int id = e.getKeyCode();
	}
}
