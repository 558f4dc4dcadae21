/*
 * Shows holiday appointments in a JTable whose model is a sorter wrapped around
 * CSIHolidayTableModel. The selected view row always goes through _sorter.getIndex before the
 * model is asked for an appointment, so sorting by a column header does not change which holiday
 * is acted on. A double click or Enter opens the holiday in a view frame; Delete asks for
 * confirmation, removes the holiday through the model and places it in the mailbox trash can. In
 * the calendar view, any click also tells that view this table is selected.
 */
package quatara.commonui;

import quatara.csiobjects.CSIAppointment;
import quatara.csiobjects.CSIHolidayAppointment;
import quatara.veldaNix.CSICalendarView;

import java.awt.Color;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Date;

import javax.swing.JTable;

public class CSIHolidayTable extends JTable implements KeyListener
{
    CSIAppFolder    _folder;
    CSIView         _view;
	CSICalendarView _calendarView;
	CSIProcess      _process;
    CSIHolidayTableModel _dataModel;
	CSITableSorter       _sorter;
	CSIHolidayTable      _table;

	private int		_clickCount = 0;
	private int		_row = -1;
		
    public void showObject()
    {
        int row = getSelectedRow();
        if(row < 0)
            return;
		row = _sorter.getIndex(row);
		// Padding rows have no appointment; both times then default to the current time and a null
		// appointment is passed to the frame.
		CSIAppointment appointment = _dataModel.getHoliday(row);
		if(_process == null)
			return;
   	Date startTime,endTime;
		if(appointment == null)
		{
			startTime = new Date();
			endTime = new Date();
		}
		else
		{
			startTime     = appointment.getStartTime();
			endTime       = appointment.getEndTime();
		}

		CSIHolidayAppointment eMedAppointment = (CSIHolidayAppointment)appointment;
		
		new CSIViewHolidayAppointmentFrame(_process, eMedAppointment, _folder, startTime, endTime, null, null, false, null, 4, -1, _view, false );
    }
	
	public CSIHolidayTable(CSIView view, CSIAppFolder folder, CSIProcess process, CSITableSorter sorter, CSIHolidayTableModel dataModel )
	{
		super( sorter );
		_folder        = folder;
		_process       = process;
		_dataModel     = dataModel;
		_view		   = view;
		_sorter		   = sorter;
		_table		   = this;

	    setGridColor( Color.lightGray );

	   	// sort the rows when a column header is clicked
	   	sorter.addMouseListenerToHeaderInTable( this );
		addKeyListener( this );
	
  		// A real double click opens the row at once; otherwise single clicks are added up while
  		// the same row, at an index above 0, stays selected, so two separate single clicks on it
  		// also open the holiday.
  		addMouseListener( new MouseAdapter() 
        {
         	public void mouseClicked( MouseEvent ev )
         	{
         		if(_view.getName() == "Calendar")
         		{
         			CSICalendarView calView = (CSICalendarView)_view;
                 	calView.selectATable( _table );
         		}
         		if( ev.getClickCount() == 2 )
         			_clickCount = 2;
         		else
         		{
         			if( _row > 0 && _row == getSelectedRow() )
         				_clickCount += ev.getClickCount();
         			else
         			{
         				_row = getSelectedRow();
         				_clickCount = ev.getClickCount();
         			}
         		}

         		if( _clickCount == 2 )
         		{	
	          		// Reset before opening so the next click starts a new count.
	          		_clickCount = 0;
         			showObject();
         		}
         	}
        } );
    }
    
    public void displayHolidays()
    {
    	_dataModel.RefreshContents( _folder );
    }
    
	public void deleteObject()
	{
		int row = getSelectedRow();
		if(row < 0)
		    return;
		// Continues only when the message box returns 0.
		if(CSIProcess._messageBox.YesNoMessageBox(null, "Do you want to delete this holiday?", "Delete Confirmation") != 0)
			return;
		row = _sorter.getIndex(row);
		// The false flag is passed on to the folder's remove call; a padding row returns null and
		// nothing reaches the trash.
		CSIAppointment appointment = _dataModel.removeElement( row, false );
		if(appointment == null)
			return;
		CSIPanelFolder trashFolder = _process.getMailbox().getTrashCan();
		if(trashFolder != null)
		    trashFolder.add(appointment, false);
	}

    /**
     * Delete and Enter reuse the same actions as the mouse, so the confirmation and sort mapping
     * apply to both.
     */
    public void keyPressed( KeyEvent e )
    {
    	if( e.getKeyCode() == KeyEvent.VK_DELETE )
        {
    		deleteObject();
			return;
        }
    	if( e.getKeyCode() == KeyEvent.VK_ENTER )
        {
        	showObject();
			return;
        }
    }
    
    public void keyReleased( KeyEvent e )
    {
        int keyCode = e.getKeyCode();
    }
    
    public void keyTyped( KeyEvent e )
    {
        int keyCode = e.getKeyCode();
    }
    
}
