/*
 * Shows one day's appointments as a grid of 96 quarter-hour rows, with an hour label, a minute
 * label, a regular appointment column and a double-booking column, and prints the 8 am to 8 pm
 * part of it. currentView builds the table over _oneDayData and hands a date to update, which
 * calls updateAppointmentPanel. showAppointments refills _oneDayData and the parallel
 * _appointments array from the schedule, holiday and appointment folders, then pushes text and
 * per-cell colours into the model. Row lookups (getAppointment, getAppointmentColor, getHour,
 * getMinute, deleteAppointment) rely on the row index rule hour * 4 + quarter. print and
 * printObject read the same two arrays.
 */
package quatara.veldaNix;

import quatara.common.CSIUtil;
import quatara.commonui.CSIAppFolder;
import quatara.commonui.CSIAttributiveCellRenderer;
import quatara.commonui.CSIAttributiveCellTableModel;
import quatara.commonui.CSICalendar;
import quatara.commonui.CSICellSpan;
import quatara.commonui.CSIDefaultCellAttribute;
import quatara.commonui.CSIMultiSpanCellTable;
import quatara.commonui.CSIPanelFolder;
import quatara.commonui.CSIProcess;
import quatara.csiobjects.CSIAppointment;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Vector;

import javax.swing.JScrollPane;
import javax.swing.table.TableColumn;

/* The CSIOneDayCalendarColumn contains the information about the appointments
   for a given date. It uses following fields to display the information.
   time,am|pm,appointment.

   It shows the appointments for a date if there is any.
**/
public class  CSIOneDayCalendarColumn
  extends CSICalendarColumn
   implements Printable
{
  /**
   * Multi-span table built in currentView over _ml. The constructor scrolls it and deleteObject
   * and clearSelection delegate to it.
   */
  CSIMultiSpanCellTable _table; 
  /**
   * Model over _oneDayData and columnNames. showAppointments and clearAppointments replace its
   * rows through setData and colour cells through its cell attribute.
   */
  CSIAttributiveCellTableModel _ml; // for setting up the visual parts of table
  /**
   * When true, the column starts on tomorrow's date, shows booked slots as plain blue blocks with
   * no text, and ignores appointment status colours.
   */
  boolean _bOnlinePatientAppointment = false;
  
  /**
   * Indexed [row][0] for the regular appointment and [row][1] for the double booking covering that
   * quarter hour, 96 rows in all. Reallocated empty by each showAppointments call and read by
   * deleteAppointment, getAppointment and printObject.
   */
  CSIAppointment[][] _appointments;

  /** Columns in the display panel **/
  Object[]  columnNames = new Object[] {"hour",         "min",        "Appointment","Double Booking"};

  /** Data sent to the display panel.
   Each hour has 4 rows, one for each quarter hour.
   Per row: hour, minute, appointment text, its background and foreground,
   double booking text, its background and foreground.
  **/ 
  Object[][] _oneDayData = {
      {"12","AM",  "",            Color.white,Color.black,"",Color.white, Color.black},
      {"",  "15",  "",            Color.white,Color.black,"",Color.white, Color.black},
      {"",  "30",  "",            Color.white,Color.black,"",Color.white, Color.black},
      {"",  "45",  "",            Color.white,Color.black,"",Color.white, Color.black},

      {"1",  "00", "",           Color.white,Color.black,"",Color.white, Color.black},
      {"",  "15",  "",            Color.white,Color.black,"",Color.white, Color.black},
      {"",  "30",  "",            Color.white,Color.black,"",Color.white, Color.black},
      {"",  "45",  "",            Color.white,Color.black,"",Color.white, Color.black},

      {"2",  "00", "",           Color.white,Color.black,"",Color.white, Color.black},
      {"",  "15",  "",            Color.white,Color.black,"",Color.white, Color.black},
      {"",  "30",  "",            Color.white,Color.black,"",Color.white, Color.black},
      {"",  "45",  "",            Color.white,Color.black,"",Color.white, Color.black},

      {"3",  "00", "",           Color.white,Color.black,"",Color.white, Color.black},
      {"",  "15",  "",            Color.white,Color.black,"",Color.white, Color.black},
      {"",  "30",  "",            Color.white,Color.black,"",Color.white, Color.black},
      {"",  "45",  "",            Color.white,Color.black,"",Color.white, Color.black},

      {"4",  "00", "",           Color.white,Color.black,"",Color.white, Color.black},
      {"",  "15",  "",            Color.white,Color.black,"",Color.white, Color.black},
      {"",  "30",  "",            Color.white,Color.black,"",Color.white, Color.black},
      {"",  "45",  "",            Color.white,Color.black,"",Color.white, Color.black},

      {"5",  "00", "",           Color.white,Color.black,"",Color.white, Color.black},
      {"",  "15",  "",            Color.white,Color.black,"",Color.white, Color.black},
      {"",  "30",  "",            Color.white,Color.black,"",Color.white, Color.black},
      {"",  "45",  "",            Color.white,Color.black,"",Color.white, Color.black},

      {"6",  "00", "",           Color.white,Color.black,"",Color.white, Color.black},
      {"",  "15",  "",            Color.white,Color.black,"",Color.white, Color.black},
      {"",  "30",  "",            Color.white,Color.black,"",Color.white, Color.black},
      {"",  "45",  "",            Color.white,Color.black,"",Color.white, Color.black},

      {"7",  "00", "",           Color.white,Color.black,"",Color.white, Color.black},
      {"",  "15",  "",            Color.white,Color.black,"",Color.white, Color.black},
      {"",  "30",  "",            Color.white,Color.black,"",Color.white, Color.black},
      {"",  "45",  "",            Color.white,Color.black,"",Color.white, Color.black},

      {"8",  "00", "",           Color.white,Color.black,"",Color.white, Color.black},
      {"",  "15",  "",            Color.white,Color.black,"",Color.white, Color.black},
      {"",  "30",  "",            Color.white,Color.black,"",Color.white, Color.black},
      {"",  "45",  "",            Color.white,Color.black,"",Color.white, Color.black},

      {"9",  "00", "",           Color.white,Color.black,"",Color.white, Color.black},
      {"",  "15",  "",            Color.white,Color.black,"",Color.white, Color.black},
      {"",  "30",  "",            Color.white,Color.black,"",Color.white, Color.black},
      {"",  "45",  "",            Color.white,Color.black,"",Color.white, Color.black},

      {"10", "00", "",           Color.white,Color.black,"",Color.white, Color.black},
      {"",  "15",  "",            Color.white,Color.black,"",Color.white, Color.black},
      {"",  "30",  "",            Color.white,Color.black,"",Color.white, Color.black},
      {"",  "45",  "",            Color.white,Color.black,"",Color.white, Color.black},

      {"11", "00", "",           Color.white,Color.black,"",Color.white, Color.black},
      {"",  "15",  "",            Color.white,Color.black,"",Color.white, Color.black},
      {"",  "30",  "",            Color.white,Color.black,"",Color.white, Color.black},
      {"",  "45",  "",            Color.white,Color.black,"",Color.white, Color.black},


      {"12", "PM", "",           Color.white,Color.black,"",Color.white, Color.black},
      {"",  "15",  "",            Color.white,Color.black,"",Color.white, Color.black},
      {"",  "30",  "",            Color.white,Color.black,"",Color.white, Color.black},
      {"",  "45",  "",            Color.white,Color.black,"",Color.white, Color.black},


      {"1",  "00", "",           Color.white,Color.black,"",Color.white, Color.black},
      {"",  "15",  "",            Color.white,Color.black,"",Color.white, Color.black},
      {"",  "30",  "",            Color.white,Color.black,"",Color.white, Color.black},
      {"",  "45",  "",            Color.white,Color.black,"",Color.white, Color.black},

      {"2",  "00", "",           Color.white,Color.black,"",Color.white, Color.black},
      {"",  "15",  "",            Color.white,Color.black,"",Color.white, Color.black},
      {"",  "30",  "",            Color.white,Color.black,"",Color.white, Color.black},
      {"",  "45",  "",            Color.white,Color.black,"",Color.white, Color.black},

      {"3",  "00", "",           Color.white,Color.black,"",Color.white, Color.black},
      {"",  "15",  "",            Color.white,Color.black,"",Color.white, Color.black},
      {"",  "30",  "",            Color.white,Color.black,"",Color.white, Color.black},
      {"",  "45",  "",            Color.white,Color.black,"",Color.white, Color.black},

      {"4",  "00", "",           Color.white,Color.black,"",Color.white, Color.black},
      {"",  "15",  "",            Color.white,Color.black,"",Color.white, Color.black},
      {"",  "30",  "",            Color.white,Color.black,"",Color.white, Color.black},
      {"",  "45",  "",            Color.white,Color.black,"",Color.white, Color.black},

      {"5",  "00", "",           Color.white,Color.black,"",Color.white, Color.black},
      {"",  "15",  "",            Color.white,Color.black,"",Color.white, Color.black},
      {"",  "30",  "",            Color.white,Color.black,"",Color.white, Color.black},
      {"",  "45",  "",            Color.white,Color.black,"",Color.white, Color.black},

      {"6",  "00", "",           Color.white,Color.black,"",Color.white, Color.black},
      {"",  "15",  "",            Color.white,Color.black,"",Color.white, Color.black},
      {"",  "30",  "",            Color.white,Color.black,"",Color.white, Color.black},
      {"",  "45",  "",            Color.white,Color.black,"",Color.white, Color.black},

      {"7",  "00", "",           Color.white,Color.black,"",Color.white, Color.black},
      {"",  "15",  "",            Color.white,Color.black,"",Color.white, Color.black},
      {"",  "30",  "",            Color.white,Color.black,"",Color.white, Color.black},
      {"",  "45",  "",            Color.white,Color.black,"",Color.white, Color.black},

      {"8",  "00", "",           Color.white,Color.black,"",Color.white, Color.black},
      {"",  "15",  "",            Color.white,Color.black,"",Color.white, Color.black},
      {"",  "30",  "",            Color.white,Color.black,"",Color.white, Color.black},
      {"",  "45",  "",            Color.white,Color.black,"",Color.white, Color.black},

      {"9",  "00", "",           Color.white,Color.black,"",Color.white, Color.black},
      {"",  "15",  "",            Color.white,Color.black,"",Color.white, Color.black},
      {"",  "30",  "",            Color.white,Color.black,"",Color.white, Color.black},
      {"",  "45",  "",            Color.white,Color.black,"",Color.white, Color.black},

      {"10", "00", "",           Color.white,Color.black,"",Color.white, Color.black},
      {"",  "15",  "",            Color.white,Color.black,"",Color.white, Color.black},
      {"",  "30",  "",            Color.white,Color.black,"",Color.white, Color.black},
      {"",  "45",  "",            Color.white,Color.black,"",Color.white, Color.black},

      {"11", "00", "",           Color.white,Color.black,"",Color.white, Color.black},
      {"",  "15",  "",            Color.white,Color.black,"",Color.white, Color.black},
      {"",  "30",  "",            Color.white,Color.black,"",Color.white, Color.black},
      {"",  "45",  "",            Color.white,Color.black,"",Color.white, Color.black}
    };

    /**
     * Scroll pane that holds _table, added to the centre of this panel's BorderLayout.
     */
    JScrollPane _scroll;

    /**
     * Fonts are created anew at the start of each print call and then used by printObject.
     */
    public Font _plainFont;
    public Font _labelFont;
    public Font _headerFont;
    /**
     * Reset to 0 at the end of every printObject call.
     */
    int _index;

    //---------------------------------------------------------------------------
    public CSIOneDayCalendarColumn(CSIAppFolder apptFolder,CSIAppFolder scheduleFolder, CSICalendar calPanel, CSIProcess process,CSICalendarViewInterface view,boolean bOnlinePatientAppointment) 
       {
  	        // _columnType is set after the superclass constructor, so anything the superclass does
  	        // during construction does not see the value 1.
  	        super(apptFolder,scheduleFolder,calPanel,process,view);
            _columnType = 1;
            // Must be stored before currentView, which passes it to the table and uses it to pick
            // the starting date.
            _bOnlinePatientAppointment = bOnlinePatientAppointment;
            
            // Standard draw of the canvas
            currentView();

            // Set to 8 am. We don't want 12 am showing all the time
             _table.scrollRectToVisible(_table.getCellRect( 32, 0, true));

           
            }


  /**
   * Builds the table and scroll pane, adds them to this panel, and shows the starting date. It
   * creates a new model and table each time it runs, so cell attributes from an earlier table are
   * not carried over.
   */
  public void currentView()
      {
            // Now draw the canvas
            this.setLayout(new BorderLayout());   
            
        	// synchronize the schedule with the database
        	if (_scheduleFolder != null)
        	  {
        	      // Refreshes the schedule folder before the grid is drawn, because
        	      // showAppointments reads availability from it.
        	      _scheduleFolder.checkAndLoadObjects(false);
        	  }
        	  
            Vector rows = new Vector(1);

            // Set the data for the table
            _ml = new CSIAttributiveCellTableModel(_oneDayData,columnNames);
            
             // Set some cell attributes
              CSICellSpan cellAtt = (CSICellSpan)_ml.getCellAttribute();;
              
             // Create the table from the model
			_table = new CSIMultiSpanCellTable(_ml, _process,_view,_bOnlinePatientAppointment);
  
			// Column widths are looked up by header name, so they depend on the labels in
			// columnNames.
			TableColumn col;
			
			// Work on appointment columns width
            col = _table.getColumn(columnNames[2]);
		    col.setPreferredWidth(200);
			 
			// Work on time related columns , making them the smallest we can
			col = _table.getColumn("hour");
			col.setPreferredWidth(10);
			col.setWidth(10);
			col = _table.getColumn("min");
			col.setPreferredWidth(10);
			col.setWidth(10);
			 
			// The table is placed inside a scroll pane, which lets the constructor scroll the view
			// to row 32.
			_scroll = new JScrollPane(_table);
            
			// Hour labels span four rows each, so row pairs i and i+3 are combined in column 0 for
			// i = 0, 4, … 92, giving 24 spans.
			this.add("Center",_scroll);
           
		    // Span each hour label over its four quarter-hour rows
           for(int i = 0; i<96 ; i+= 4 )
           {
            	int []cols = {0};
            	int []rows1 = {i,i+3};
            	cellAtt.combine(rows1,cols);
           }
          
			// Renderer that applies the per-cell colours
			_table.setDefaultRenderer(Object.class,new CSIAttributiveCellRenderer());
	  		// Each quarter-hour row is 20 pixels high, so one hour fills 80 pixels.
	  		_table.setRowHeight(20);

	  		// revalidate the columns
	  		_table.revalidate();

	  		// repaint column
	  		_table.repaint();
   
	  		// Sets the date the column opens on.
	  		Date dkn;

           // Online booking starts one day ahead. Date.setDate rolls over past the end of the
           // month, so the 31st plus one becomes the 1st of the next month.
           if (_bOnlinePatientAppointment)
             {
                dkn = new Date();
                dkn.setDate(dkn.getDate()+1);
             }
           else
            dkn = _calPanel.selectedDate();

	  		// Shows the chosen date through update, which records it as _selectedDate before the
	  		// panel is refreshed.
	  		update(dkn, selectedDateString(dkn)); 
   
      }
      
     // Shows the appointments of the selected date
     public void update(java.util.Date selectedTime,String selectedDateText)
     {
        
        	// save the selected date
        	_selectedDate = selectedTime;
        	
            // Keeps _selectedDate so the print header and later refreshes use the date being
            // shown.
            updateAppointmentPanel(selectedTime);
     }


  /**
   * Passes the appointment folder to the table's own delete logic.
   */
  public void deleteObject()
   {
      _table.deleteObject(_appointmentFolder);
   }
  
  /**
   * Removes the appointment stored at grid row `row` and _appointments slot `col` (0 regular, 1
   * double booking) and returns it. It returns null for row 96 or higher and for an empty slot. A
   * negative row or a col other than 0 or 1 throws.
   */
  public CSIAppointment deleteAppointment(int row,int col)
   {
      if (row >= 96)
        return null;
        
      // The same item is stored on every row of its span, so a click on any of those rows finds
      // it.
      CSIAppointment appt = _appointments[row][col];
      
      if (appt == null)
       return null;
 
   
     // Cancels the item's reminder before it leaves the folder. The step is skipped when no
     // scheduler exists.
     if (CSIProcess._process._scheduler != null)
           CSIProcess._process._scheduler.deleteReminder(appt);

        // The start time is read before removal so the refresh below goes back to the same day.
        Date deleteDate = appt.getStartTime();

        // The item moves to the trash can when one exists. Otherwise it is only removed from the
        // folder.
        _appointmentFolder.remove(appt, appt._position, true);
        CSIPanelFolder trashFolder = (CSIPanelFolder)_process.getMailbox().getTrashCan();

        if (trashFolder != null)
            trashFolder.add(appt,false);
            
          // Redraws the grid for the deleted item's day, which rebuilds _appointments without it.
          updateAppointmentPanel(deleteDate);

          return appt;
    }
    
      /**
       * Rebuilds the day grid for selectedDate in three passes. Schedule rules paint available
       * slots green, holidays paint covered slots yellow, and appointments then overwrite text and
       * colours. Later passes win on rows they share. The argument c is not read.
       */
      public void showAppointments(java.util.Date selectedDate,Color c)
    {
      int nrofappts = 0;
      CSIDefaultCellAttribute cellAtt = (CSIDefaultCellAttribute)_ml.getCellAttribute();
 
      int start_hour = 0;
      int start_min = 0;
      int start_day = 0;
      int start_month = 0;
      int start_year = 0;

      int end_hour   = 0;
      int end_min    = 0;
      int end_day = 0;
      int end_month = 0;
      int end_year = 0;

      int selected_day = 0;
      int selected_month = 0;
      int selected_year = 0;

      boolean selected = false;

      // A new array each call, so no item from a previous date can stay in a slot.
      _appointments = new CSIAppointment[96][2]; // regular and double booking for each quarter hour
      
      // Clears text and resets colours to black on white for both appointment columns before any
      // pass paints them.
      for(int i = 0; i < 96; i++ )
      {
            _oneDayData[i][2] = "";
            _oneDayData[i][5] = "";

            _appointments[i][0] = null;
            _appointments[i][1] = null;

              _oneDayData[i][3] = Color.white;
              _oneDayData[i][4] = Color.black;
              _oneDayData[i][6] = Color.white;
              _oneDayData[i][7] = Color.black;

      }

      // Find out the week of the day
     GregorianCalendar gc = new GregorianCalendar();

	  // A null date falls back to the current date and time.
	  if (selectedDate == null)
	     selectedDate = new Date();

	  gc.setTime(selectedDate);
	        
      // Calendar numbers Sunday as 1 through Saturday as 7. The schedule checks below cover only 2
      // to 7, so no slot is ever marked available on a Sunday.
      int day_of_week = gc.get(Calendar.DAY_OF_WEEK);

      // Show available hours - first compare with the schedule
      if (_scheduleFolder != null )
         nrofappts = _scheduleFolder.getNumberOfObjects();
      else
         nrofappts = 0;

        // Each schedule item is a weekly rule with a start and end time of day. Its calendar date
        // is not compared with the selected date.
        for (int i = 0; i < nrofappts; i++)
        {

           CSIAppointment item = (CSIAppointment)_scheduleFolder.getNth(i);

	  		   start_hour = item.getStartTime().getHours();
	  		   start_min  = item.getStartTime().getMinutes();
	  		   end_hour   = item.getEndTime().getHours();
	  		   end_min    = item.getEndTime().getMinutes();

	  		   // Converts a start time to its row. For example, 9:30 gives 36 + 2 = row 38.
	  		   // Minutes other than 15, 30 or 45 add nothing, so 9:10 maps to row 36.
	  		   int nStart = start_hour * 4;

	  		   switch (item.getStartTime().getMinutes())
	  		   {
	  		       case  15 : nStart += 1;break;
				   case  30 : nStart += 2;break;
				   case  45 : nStart += 3;break;
		       }


               // Only whether first_day stays -1 is used, meaning the rule does not apply to this
               // weekday. The 0 to 5 values are not read afterwards.
               int first_day = -1;

	  		   // Calculate the first day it can apply
	  		   if (item.isMonday() && day_of_week == 2 )
	  			  first_day = 0;
	  		   if (item.isTuesday() && day_of_week == 3 )
	  			  first_day = 1;
	  		   if (item.isWednesday() && day_of_week == 4 )
	  			  first_day = 2;
	  		   if (item.isThursday() && day_of_week == 5 )
	  			  first_day = 3;
	  		   if (item.isFriday() && day_of_week == 6 )
	  			  first_day = 4;
	  		   if (item.isSaturday() && day_of_week == 7 )
	  			  first_day = 5;

              if (first_day != -1 )
	  		  {

                    // Mark the scheduled time as available for that day

                   int hrsH = end_hour - start_hour;
                   int minsH = end_min - start_min;

                   // Row count is hours * 4 plus the minute difference / 15. For example, 9:00 to
                   // 12:30 gives 12 + 2 = 14 rows (36 to 49), and 9:45 to 10:15 gives 4 - 2 = 2
                   // rows (39, 40).
                   int segments = hrsH*4;

                   if (minsH != 0)
	                    segments += minsH / 15;

                   for (int j=0;j<segments;j++)
                   {
                          _oneDayData[nStart+j][3] = Color.green;
    	                   _oneDayData[nStart+j][4] = Color.black;
                         _oneDayData[nStart+j][2] = new String("Available (Double click to select)");
                }

	  		   }
         }
         
          // Find map the holiday
         _holidayFolder = (CSIAppFolder)_process.getFolderList().getHolidayFolder();
         
         // Holidays that start on or before the selected day and end on or after it, compared by
         // dayKey, block their time range in yellow with the holiday subject.
         if (_holidayFolder != null )
         {
       
         	// The loop bound is read once from getNumberOfObjectsAtStart, and items are then
         	// fetched by index.
         	nrofappts = _holidayFolder.getNumberOfObjectsAtStart();
        
         	for (int i = 0; i < nrofappts; i++)
         	{
                CSIAppointment item = (CSIAppointment)_holidayFolder.getNth(i);
	  		   
		    	start_hour = item.getStartTime().getHours();
	  		   start_min  = item.getStartTime().getMinutes();
	  		   end_hour   = item.getEndTime().getHours();
	  		   end_min    = item.getEndTime().getMinutes();

	  		   int nStart = start_hour * 4;

	  		   switch (item.getStartTime().getMinutes())
	  		   {
	  		       case  15 : nStart += 1;break;
				   case  30 : nStart += 2;break;
				   case  45 : nStart += 3;break;
		       }
	  			  	
		  		    // Check the date
		  		    if (dayKey(item.getStartTime()) <= dayKey(selectedDate)) 
		  		   {

       		 if (dayKey(item.getEndTime()) >= dayKey(selectedDate)) 
		  		     {
		  		     
                    // We must block the time for holiday
                   int hrsH = end_hour - start_hour;
                   int minsH = end_min - start_min;

                   int segments = hrsH*4;

                   if (minsH != 0)
	                    segments += minsH / 15;

                   for (int j=0;j<segments;j++)
                   {
                          _oneDayData[nStart+j][3] = Color.yellow;
    	                   _oneDayData[nStart+j][4] = Color.black;
                         _oneDayData[nStart+j][2] = item.getSubject();
                }

	  		      }
	  		}
	  	}
	  	}
 
       // The count is reset so that a missing appointment folder leaves the loop empty.
       nrofappts = 0;
       if (_appointmentFolder != null)
           nrofappts = _appointmentFolder.getNumberOfAppointmentsAtStart();


        for (int i = 0; i < nrofappts; i++)
        {

                // Reset for each item. It is set only by the recurrence tests below or by the
                // multi-day check further on.
                selected = false;

                CSIAppointment item = (CSIAppointment)_appointmentFolder.getNth(i);
	  		    // Logs every item's start and end at level 2 before it is filtered.
	  		    CSIUtil.logf(2,"Appointment: Start: "+item.getStartTime().toString());
	  		    CSIUtil.logf(2,"Appointment: End  : "+item.getEndTime().toString());

		  	        // A yearly item matches when its start month and day of month equal the
		  	        // selected date's, and its start is on or before the selected moment or on the
		  	        // same calendar day. The end test always passes because it includes isYearly.
		  	        if (item.isYearly())   {

		                if (item.getStartTime().getMonth() == selectedDate.getMonth() &&
		   				    item.getStartTime().getDate() == selectedDate.getDate())
		   			    {
                       if ((item.getStartTime().getTime() <= selectedDate.getTime()) ||
                       ((item.getStartTime().getYear() == selectedDate.getYear()) &&
                        (item.getStartTime().getMonth() == selectedDate.getMonth()) &&
                        (item.getStartTime().getDate() == selectedDate.getDate())))
		  		      {
		  		      if (item.getEndTime().getTime() >= selectedDate.getTime() ||
               ((item.getEndTime().getYear() == selectedDate.getYear()) &&
                        (item.getEndTime().getMonth() == selectedDate.getMonth()) &&
                        (item.getEndTime().getDate() == selectedDate.getDate())) || item.isYearly() || item.isMonthly() || item.isWeekly())
                      selected = true;
		          }
 		   	    }
		  		}
		  		else if (item.isWeekly()) {

		  		    // A weekly item matches on its days of week once its start has been reached or
		  		    // falls on the same day. The end test always passes because it includes
		  		    // isWeekly.
		  		    if (item.isDayOfWeek(day_of_week))
		  			{
		  		    if ((item.getStartTime().getTime() <= selectedDate.getTime()) ||
                ((item.getStartTime().getYear() == selectedDate.getYear()) &&
                        (item.getStartTime().getMonth() == selectedDate.getMonth()) &&
                        (item.getStartTime().getDate() == selectedDate.getDate())))
		  		      {
		  		      if (item.getEndTime().getTime() >= selectedDate.getTime() ||
                ((item.getEndTime().getYear() == selectedDate.getYear()) &&
                        (item.getEndTime().getMonth() == selectedDate.getMonth()) &&
                        (item.getEndTime().getDate() == selectedDate.getDate())) || 
                        item.isYearly() || 
                        item.isMonthly() || 
                        item.isWeekly())
                      
		  		        selected = true;
		             }
		  			}
		  	} else if (item.isMonthly()) {

		                // A monthly item matches on the same day of the month once its start has
		                // been reached. Its end test always passes because it includes isMonthly.
		                if (item.getStartTime().getDate() == selectedDate.getDate())
		   			    {
                       if ((item.getStartTime().getTime() <= selectedDate.getTime()) ||
                       ((item.getStartTime().getYear() == selectedDate.getYear()) &&
                        (item.getStartTime().getMonth() == selectedDate.getMonth()) &&
                        (item.getStartTime().getDate() == selectedDate.getDate())))
		  		      {
		  		      if (item.getEndTime().getTime() >= selectedDate.getTime() ||
               ((item.getEndTime().getYear() == selectedDate.getYear()) &&
                        (item.getEndTime().getMonth() == selectedDate.getMonth()) &&
                        (item.getEndTime().getDate() == selectedDate.getDate())) ||
                        item.isYearly() ||
                        item.isMonthly() ||
                        item.isWeekly())
                      
                      selected = true;
		          }
 		   	    }
		  	        } else {

		  	        
                  // One-time appointment: selected on its start date, its later days are marked below
                  start_day = item.getStartTime().getDate();
                  // Fields of the one-time branch are assigned here and reassigned after the
                  // selection test.
                  start_month = item.getStartTime().getMonth();
                  start_year = item.getStartTime().getYear();
                  end_day = item.getEndTime().getDate();
                  end_month = item.getEndTime().getMonth();
                  end_year = item.getEndTime().getYear();
                  
                  selected_day = selectedDate.getDate();
                  selected_month = selectedDate.getMonth();
                  selected_year = selectedDate.getYear();
                  
                  // A one-time item is selected only on its start date. There the inner start and
                  // end tests both hold by their same-day clauses.
                  if ((item.getStartTime().getYear() == selectedDate.getYear()) &&
                      (item.getStartTime().getMonth() == selectedDate.getMonth()) &&
                      (item.getStartTime().getDate() == selectedDate.getDate()))
                     {
                     if ((item.getStartTime().getTime() <= selectedDate.getTime()) ||
                         ((item.getStartTime().getYear() == selectedDate.getYear()) &&
                        (item.getStartTime().getMonth() == selectedDate.getMonth()) &&
                        (item.getStartTime().getDate() == selectedDate.getDate())))
		  		      {
		  		      if (item.getEndTime().getTime() >= selectedDate.getTime() ||
               ((item.getEndTime().getYear() == selectedDate.getYear()) &&
                        (item.getEndTime().getMonth() == selectedDate.getMonth()) &&
                        (item.getEndTime().getDate() == selectedDate.getDate())) ||
                        item.isYearly() ||
                        item.isMonthly() ||
                        item.isWeekly())

                      selected = true;
		          }
		      }
		  		}
		  		
		        // Also draws an item that began on an earlier day and ends on or after the
		        // selected day, compared by dayKey. Such an item reaches the branch below with
		        // selected still false.
		        if (selected || (dayKey(item.getStartTime()) < dayKey(selectedDate) && dayKey(item.getEndTime()) >= dayKey(selectedDate))) {


	  		        start_hour = item.getStartTime().getHours();
	  		        start_min  = item.getStartTime().getMinutes();
	  		        
	  		        start_day = item.getStartTime().getDate();
                start_month = item.getStartTime().getMonth();
                start_year = item.getStartTime().getYear();
	  		   
	  		       end_day   = item.getEndTime().getDate();
                end_month = item.getEndTime().getMonth();
                end_year = item.getEndTime().getYear();
                
                  // Appointments running past this day are shown until midnight
                  if ((item.getStartTime().getDate() < item.getEndTime().getDate()) ||
                  (item.getStartTime().getMonth() < item.getEndTime().getMonth()) ||
                  (item.getStartTime().getYear() < item.getEndTime().getYear()))
                  {
                    end_hour   = 24;
                    end_min    = 0;
                  }
	  		   	else
		  		 {
	  		      end_hour   = item.getEndTime().getHours();
	  		      end_min    = item.getEndTime().getMinutes();
	  		   }
	  		   
	  		   // A continuation day starts at 0:00. It ends at the item's end time when the end's
	  		   // day of month equals the selected day, and at midnight otherwise. For example, Mon
	  		   // 22:00 to Wed 2:00 fills rows 0 to 95 on Tuesday and rows 0 to 7 on Wednesday.
	  		   if (!selected)
           			{
           			    start_hour = 0;
            	        start_min  = 0;
				  		
				  		if (item.getEndTime().getDate() == selectedDate.getDate())
				  	    {
				  	        end_hour   = item.getEndTime().getHours();
    	                    end_min    = item.getEndTime().getMinutes();
    	                }
              		   else
          				{
              		      end_hour   = 24;
                  	      end_min    = 0;
                        }
                    selected = true;
            		}
            		    // Now mark it
	  		   if (selected == true)
	  		     {
	  		   		 	// nStart is taken from start_min rather than the item's own start, so
	  		   		 	// continuation days begin at row 0.
	  		   		 	int nStart = start_hour * 4;

	  		   		 	switch (start_min)
	  		   		 	{
	  		   		 		case  15 : nStart += 1;break;
	  		   		 		case  30 : nStart += 2;break;
	  		   		 		case  45 : nStart += 3;break;
	  		   		 	  }

                       // Picks the text and the column. Online mode shows nothing. View type 5
                       // shows the patient name, with "(Phone)" added, or else the subject. Other
                       // views show name, phone marker and subject. Text goes to column 5 for
                       // double bookings and column 2 otherwise.
                       String subject = new String("");
                       
                       if (_bOnlinePatientAppointment)
                         {
                            subject = new String("");
                            _oneDayData[nStart][2] = subject;
                          }
                        else if (_view.getType() == 5)
                          {
                            if (item.getPatientName() != null && item.getPatientName().length() != 0)
                               {
                                 subject = item.getPatientName();

                        	        // Check if it is phone booking
                	                if (item.isPhone())
                	                    subject += new String("(Phone)");

                                 _oneDayData[nStart][2] = subject;
                               }
                            else
                              {
                                subject = item.getSubject();
                                _oneDayData[nStart][2] = subject;
                              }
                          }
  	                else
                          {
                                if (item.getPatientName() != null && item.getPatientName().length() != 0)
                                 {
                                    subject = item.getPatientName();
                                    // Check if it is phone booking
                	                  if (item.isPhone())
                	                    subject += new String("(Phone)");

                                    subject += " "+item.getSubject();

                                    if (item.isDoubleBooking()) {
                                      _oneDayData[nStart][5] = subject;
                                    } else {
                                      _oneDayData[nStart][2] = subject;
                                    }
                                  }
                              else
                                {
                                  subject = item.getSubject();
                                  if (item.isDoubleBooking()) {
                                    _oneDayData[nStart][5] = subject;
                                  } else {
                                    _oneDayData[nStart][2] = subject;
                                  }
                                }
                           }

                   // Records the item on its first row even when the span below covers no rows.
                   if (item.isDoubleBooking()) {
                     _appointments[nStart][1] = item;
                   } else {
                     _appointments[nStart][0] = item;
                   }

                   // A negative hour difference counts as zero. If the total segment count is
                   // still zero or negative, the loop draws nothing past the text already placed
                   // on the first row.
                   int hrsH = end_hour - start_hour;
                   int minsH = end_min - start_min;
	  		       if(hrsH < 0)
	  		    	   hrsH = 0;
                   int segments = hrsH*4;

                   if (minsH != 0)
	                    segments += minsH / 15;

                   // nStart plus segments stays within 96 rows only while the end is no later than
                   // 24:00, which the multi-day handling above ensures.
                   for (int j=0;j<segments;j++)
                   {
                   	// Double bookings are always drawn white on blue in the second column. The
                   	// regular column is left untouched for those rows.
                   	if (item.isDoubleBooking()) {
                  _oneDayData[nStart+j][6] = Color.BLUE;
      	           _oneDayData[nStart+j][7] = Color.WHITE;
                         _oneDayData[nStart+j][5] = subject;

                         _appointments[nStart+j][1] = item;
                    } else {
                        if (_bOnlinePatientAppointment )
                           {
                              _oneDayData[nStart+j][3] = Color.BLUE;
                              _oneDayData[nStart+j][4] = Color.WHITE;
                           }
                      else
                           {
    	                          // Status colours are checked in a fixed order: not scheduled,
    	                          // arrived, in progress, dismissed, no-show, then blue as the
    	                          // default. The first status that matches wins.
    	                          if (item.isNotScheduled())
    	                          {
    	                          _oneDayData[nStart+j][3] = Color.CYAN;
    	                           _oneDayData[nStart+j][4] = Color.BLACK;
    	                          }
    	                          else
    	                          if (item.isArrived())
    	                          {
    	                          _oneDayData[nStart+j][3] = Color.magenta;
    	                           _oneDayData[nStart+j][4] = Color.WHITE;
    	                          }
    	                          else
    	                          if (item.isInProgress())
    	                          {
    	                          _oneDayData[nStart+j][3] = Color.gray;
    	                           _oneDayData[nStart+j][4] = Color.WHITE;
    	                         }
    	                            else
    	                          if (item.isDismissed())
    	                          {
    	                          _oneDayData[nStart+j][3] = new Color(212,232,199);
    	                           _oneDayData[nStart+j][4] = Color.BLACK;
    	                         }
    	                            else
    	                          if (item.isNoShow())
    	                          {
    	                          _oneDayData[nStart+j][3] = Color.RED;
    	                           _oneDayData[nStart+j][4] = Color.WHITE;
    	                         }
    	                         else
    	                         {
    	                              _oneDayData[nStart+j][3] = Color.BLUE;
    	                               _oneDayData[nStart+j][4] = Color.WHITE;
    	                         }
    	                    }



                         // The text is repeated on every row of the span, and the item is stored
                         // on each row for lookups.
                         _oneDayData[nStart+j][2] = subject;


                         _appointments[nStart+j][0] = item;
                    }



                   }            
                 }
    	 } 	
        }


	  Vector v = new Vector(1);

      // Copies the four visible fields of each row into a new row vector. Colours 3 and 4 go to
      // table column 2 and colours 6 and 7 go to table column 3.
      for(int i = 0; i < 96; i++ )
   	  {
	       Vector column = new Vector(1);
	         column.addElement(_oneDayData[i][0]);

             column.addElement(_oneDayData[i][1]);
             column.addElement(_oneDayData[i][2]);

             column.addElement(_oneDayData[i][5]);

             v.addElement(column);
             
             cellAtt.setForeground((Color)_oneDayData[i][4], i, 2);
             cellAtt.setBackground((Color)_oneDayData[i][3], i, 2);

             cellAtt.setForeground((Color)_oneDayData[i][7], i, 3);
             cellAtt.setBackground((Color)_oneDayData[i][6], i, 3);
        }
        
        // Replacing the model data is what makes the new text show in the table.
        _ml.setData(v);
    
  }

    /**
     * Blanks all appointment text and colours and pushes the empty grid to the model.
     * _appointments is left unchanged, so getAppointment still returns the items from the last
     * showAppointments call.
     */
    public void clearAppointments()
    {
        CSIDefaultCellAttribute cellAtt = (CSIDefaultCellAttribute)_ml.getCellAttribute();


        for(int i = 0; i < 96; i++ )
        {
            _oneDayData[i][2] = "";
            _oneDayData[i][5] = "";

            _oneDayData[i][3] = Color.white;
            _oneDayData[i][4] = Color.black;
            _oneDayData[i][6] = Color.white;
            _oneDayData[i][7] = Color.black;

        }

        Vector v = new Vector(1);

        for(int i = 0; i < 96; i++ )
         {
             Vector column = new Vector(1);
             column.addElement(_oneDayData[i][0]);

             column.addElement(_oneDayData[i][1]);
             column.addElement(_oneDayData[i][2]);

             column.addElement(_oneDayData[i][5]);

             v.addElement(column);

             cellAtt.setForeground((Color)_oneDayData[i][4], i, 2);
             cellAtt.setBackground((Color)_oneDayData[i][3], i, 2);

             cellAtt.setForeground((Color)_oneDayData[i][7], i, 3);
             cellAtt.setBackground((Color)_oneDayData[i][6], i, 3);
        }

        _ml.setData(v);
        
    }

    /**
     * Returns the item at grid row 0 to 95 and slot 0 (regular) or 1 (double booking), or null for
     * an empty slot. _appointments is filled by showAppointments.
     */
    public CSIAppointment getAppointment(int row, int col)
    {
      return _appointments[row][col];
    }

    /**
     * Uses table column numbers. Column 3 returns the double-booking background and any other
     * column returns the regular background.
     */
    public Color getAppointmentColor(int row, int col)
    {
      if (col == 3)
        return (Color)_oneDayData[row][7];

      return (Color)_oneDayData[row][3];
    }

    /**
     * Uses _appointments slot numbers, where slot 1 is the double booking. That differs from table
     * column 3 in getAppointmentColor.
     */
    public boolean isDoubleBookAppointment(int col)
    {
      if (col == 1)
        return true;
      else
        return false;
    }

   /**
    * Removes any row or cell highlight from the table.
    */
   public void clearSelection()
    {
        _table.clearSelection();
    }

    // Get the hour of the day for a row
    public int getHour(int row)
    {
       // Quarter rows have "" as their label, so the hour is read from the row that starts the
       // group. These "" values are the same string literals the check compares against.
       int row2 = row;
       // Check for empty hour
       if (_oneDayData[row][0] == "")
	    row2 = (row/4)*4;

	    // Turns the label into 24-hour time. Row 0's "12" becomes 0, row 48's "12" stays 12, and
	    // row 54 reads "1" from row 52 and becomes 13.
	    Integer Ivalue = new Integer((String)_oneDayData[row2][0]);
	    int val = (int) Ivalue;

	    // Fix for hours
	    if (row < 48 && val == 12)
	        val = 0;
	    if (row >= 52)
	        val += 12;

	    return val;
    }

    // Get the minute of the hour for a row
    public int getMinute(int row)
    {
       // The minute depends only on the position within the hour, so row2 does not affect the
       // result.
       int row2 = row;
       // Check for empty hour
       if (_oneDayData[row][0] == "")
	    row2 = (row/4)*4;

	    // For example, row 38 gives 38 % 4 = 2, which is 30 minutes.
	    int val =  row % 4;

	    // Fix for minutes
	    int min = 0;
	    switch ( val)
				{
					case  0 : min =   0; break;
					case  1 : min =  15; break;
	   				case  2 : min =  30; break;
		    		case  3 : min =  45; break;
		    	}

	    return min;
   }

    /**
   * Prints the appointments of the selected day.
   */
   	public int print(Graphics g, PageFormat pageFormat, int index) 
	{
	    // Follows the Printable contract by preparing fonts, the origin and text metrics, and
	    // letting printObject decide whether page `index` exists.
	    int pageImgHeight = 0;
	    int pageImgWidth = 0;
	    int charHeight = 0;
	    int charWidth = 0;
	    Graphics2D g2d = (Graphics2D)g;
	    
	    // The fonts are stored in fields so printObject can switch between label, body and header
	    // styles.
	    _plainFont = new Font("Arial", Font.PLAIN, 10);
		_labelFont = new Font("Arial",Font.BOLD,10);
		_headerFont = new Font("Arial",Font.BOLD,12);
		
	    // Get page height - we will use it for break
	    pageImgHeight = (int)pageFormat.getImageableHeight();
		// Get page width - we will use it to check for line length
	    pageImgWidth = (int)pageFormat.getImageableWidth();
	    // The full page height is read, but only the imageable height is passed on.
	    int pageHeight = (int)pageFormat.getHeight();
		// Transform imageable x,y to 0,0
		g2d.translate(pageFormat.getImageableX(),pageFormat.getImageableY());
		
		// Moves the origin to the imageable area, so all later coordinates are relative to the
		// printable margin.
		g2d.setFont(_plainFont);
		g2d.setColor(Color.black);
		
		// Set anti-aliasing
		RenderingHints antialiasing = new RenderingHints(RenderingHints.KEY_TEXT_ANTIALIASING,RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
		// Text anti-aliasing and fractional metrics are applied together through a single
		// setRenderingHints call.
		antialiasing.put(RenderingHints.KEY_FRACTIONALMETRICS,RenderingHints.VALUE_FRACTIONALMETRICS_ON);
		
		// Get font metrics
	   FontMetrics fm = g2d.getFontMetrics(_plainFont);
	   
	   // Get text height
	   charHeight = fm.getHeight();
	   // Get character width
	   charWidth = fm.charWidth('C');
	   // Set anti-aliasing
	   g2d.setRenderingHints(antialiasing);
		
	    // Character height sets the line pitch and the width of 'C' sets the left offset of each
	    // line.
	    return printObject(g2d, index, pageImgHeight, charHeight, pageImgWidth, charWidth);
	}

    // Draws the whole string as one line below y and returns the new y
    private int printString(Graphics2D g, String a, int x, int y, int h, int nrCh, Color bColor, Color fColor, Font f) {
		
		// The loop body runs once for any non-empty string, since c_index jumps to the full
		// length, and moves y down one line before drawing. An empty string draws nothing and
		// returns y unchanged.
		int c_index = 0;
		String c = null;
		
		while (c_index < a.length()) {
		    
		    c = a;
		    c_index += c.length();
			
			y += h;
			
			g.setFont(f);
			g.setColor(fColor);
			g.setBackground(bColor);
			g.drawString(c, x, y);
       }
       
       return y;
	}
   
   /**
    * y position below the last printed row of page 0, saved by printObject.
    */
   private int _headerHeight = 0;

   /**
    * Only page 0 is drawn. It returns PAGE_EXISTS for that page and NO_SUCH_PAGE for any other, so
    * a print job always has a single page.
    */
   private int printObject(Graphics2D g, int page, int pageImgHeight, int charHeight, int pageImgWidth, int charWidth)
    {
	int y = 0;
	int yp = charHeight;
	int yh = charHeight;
        // pitop, pibot, charsOnLine and yp are computed but do not affect what is drawn.
        int pitop = (pageImgHeight-yh-charHeight)*page;
        int pibot = (pageImgHeight-yh-charHeight)*(page+1);
	    int charsOnLine = pageImgWidth/charWidth;

	boolean modified = false;

	// Draws a magenta header bar, then the title with the view's doctor and the selected date,
	// then the grid lines at x 0, 30 and 400 from y 10 to 640.
	if (page == 0) {
	   g.setColor(Color.magenta);
	   g.fill3DRect(0,y+2,600,charHeight,false);
	   String doctor = new String("");
	   if (_view != null)
	     doctor = _view.getDoctor();
	    // The title needs _selectedDate to be set, which update does before any refresh.
	    y = printString(g,doctor+": Appointments for "+_selectedDate.toString(),charWidth,y,charHeight,charsOnLine,Color.BLACK,Color.WHITE,_headerFont);
            g.setColor(Color.BLACK);
            g.setBackground(Color.white);
            
           int x = 30;
           g.drawLine(0,10,0,640);
           g.drawLine(x,10,x,640);
           g.drawLine(400,10,400,640);

	   // Rows 32 to 79 cover 8 am to 8 pm
	   for (int i=32;i< 80;i++)
	     {
	       // ysp keeps the line start, so the subject text is drawn on the same baseline as its
	       // time label.
	       int ysp = y;
	       y = printString(g,_oneDayData[i][0]+" "+_oneDayData[i][1]+": ",charWidth,y,charHeight,charsOnLine,Color.WHITE,Color.BLACK,_labelFont);
	       String subject = new String("");
               
               // Only rows whose regular background is Color.BLUE get text here, meaning
               // default-status or online bookings. Rows in other status colours print with a
               // blank subject.
               if (_oneDayData[i][3] == Color.BLUE)
                  {
                        CSIAppointment item = _appointments[i][0];
                        subject = _oneDayData[i][2].toString()+" ";
                        
                      if (item != null)
                         {
                           // Appends the reminder number and a reminder status, checked in a fixed
                           // order with "Not notified" as the fallback.
                           subject += item.getReminderNumber()+" ";
                           
                           if (item.isReminderNoConfirmation())
                               subject += "No Conf";
                           else if (item.isReminderInvalidNumber())
                               subject += "Inv Number";
                           else if (item.isReminderBusy())
                               subject += "Busy";
                           else if (item.isReminderNoAnswer())
                               subject += "No Ans";
                           else if (item.isReminderFailed())
                               subject += "Failed";
                           else if (item.isReminderNotified())
                               subject += "Confirmed";
                            else
                               subject += "Not notified";
                                
                         }
                    }
                // A double booking is always drawn blue, so its text and reminder status are
                // appended after two spaces whenever the slot is booked.
                if (_oneDayData[i][6] == Color.BLUE)
                  {
                        CSIAppointment item = _appointments[i][1];
                        subject += "  "+_oneDayData[i][5].toString()+" ";
                    
                      if (item != null)
                         {
                           subject += item.getReminderNumber()+" ";
                           
                           if (item.isReminderNoConfirmation())
                               subject += "No Conf";
                           else if (item.isReminderInvalidNumber())
                               subject += "Inv Number";
                           else if (item.isReminderBusy())
                               subject += "Busy";
                           else if (item.isReminderNoAnswer())
                               subject += "No Ans";
                           else if (item.isReminderFailed())
                               subject += "Failed";
                           else if (item.isReminderNotified())
                               subject += "Confirmed";
                            else
                               subject += "Not notified";
                                
                         }

                     }

	       // Subject text starts at x 32, just right of the line drawn at x 30.
	       printString(g,subject,32,ysp,charHeight,charsOnLine,Color.white,Color.BLACK,_plainFont);
          g.setColor(Color.black);
          g.setBackground(Color.white);
          // Draws a rule under every printed row.
          g.drawLine(0,y,400,y);
	     }
             // Rows 32 to 79 print 8:00 to 19:45, and the y reached after the last of them is
             // kept.
             _headerHeight = y;
	     modified = true;
	      
	}
	yp += _headerHeight;

        // _index is cleared on every call, whichever page is asked for.
        _index = 0;
        if (modified)
            return Printable.PAGE_EXISTS;
        else
            return Printable.NO_SUCH_PAGE;
  
    }

}
