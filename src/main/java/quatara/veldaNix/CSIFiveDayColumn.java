/*
 * Shows a Monday-to-Friday calendar grid of 96 quarter-hour rows covering the whole day, backed by
 * a Swing multi-span table, and prints the 8:00 AM to 4:45 PM part of it on one page. The text in
 * _fiveDayData and the per-cell colors in _colors are shared state: displayAppointments and
 * showSchedule clear both, paint time blocks into them, then copy them into the table model and
 * its cell attributes. _appointments mirrors the grid, so callers can map a row and weekday back
 * to an appointment through getAppointment, getHour and getMinute, and deleteAppointment removes
 * one from its folder and moves it to the trash. The constructor runs currentView, which builds
 * _ml and _table, and the display, clear and delete calls all work on those two objects.
 */
package quatara.veldaNix;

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
import java.util.Date;
import java.util.Vector;

import javax.swing.JScrollPane;
import javax.swing.table.TableColumn;

/**
 * Uses the inherited view, folder, calendar-panel and process fields; _view.getType() decides
 * which folder and which layer each action uses.
 */
public class CSIFiveDayColumn extends CSICalendarColumn implements Printable
{
    /**
     * Table showing the grid; deleteObject requests are passed on to it.
     */
    CSIMultiSpanCellTable      _table;
    /**
     * Model built over _fiveDayData and columnNames; its cell attribute object holds the per-cell
     * colors and the hour-column spans, and setData replaces its rows on each redraw.
     */
    CSIAttributiveCellTableModel _ml;
    /**
     * Appointment under each grid cell, indexed [row 0..95][weekday 0 = Mon .. 4 = Fri], null
     * where the cell is empty; a new array is created by each displayAppointments or showSchedule
     * call.
     */
    CSIAppointment [][] _appointments; 
    /**
     * When true, displayAppointments leaves appointment cells blank, so they show only by color.
     */
    boolean _bOnlinePatientAppointment = false;
   
    /**
     * Header names; "hour" and "min" are also looked up by name to set widths, and indexes 2 to 6
     * line up with the weekday columns of _fiveDayData.
     */
    Object columnNames[] = {"hour","min","Mon","Tue","Wed","Thu", "Fri"};
    
    /**
     * Per row and weekday, [0] is the foreground and [1] the background color; only the static
     * Color constants are ever stored, which lets printObject compare them with ==.
     */
    Object [][][] _colors;

   	/**
   	 * Grid text, one row per quarter hour: row = hour * 4 + quarter, so 9:30 AM is row 38 and 12
   	 * PM is row 48. Column 0 holds the hour label only on the first row of each hour, column 1 the
   	 * minute or AM/PM label, and columns 2 to 6 the Monday-to-Friday text that the display methods
   	 * rewrite.
   	 */
   	Object [][] _fiveDayData = { 
            {"12", "AM", "", "", "", "", "",Color.white, Color.black}, 
            {"", "15", "", "", "", "", "", "",Color.white, Color.black}, 
            {"", "30", "", "", "", "", "", "",Color.white, Color.black},
            {"", "45", "", "", "", "", "", "",Color.white, Color.black},

            {"1", "00", "", "", "", "", "", "",Color.white, Color.black}, 
            {"", "15", "", "", "", "", "", "",Color.white, Color.black}, 
            {"", "30", "", "", "", "", "", "",Color.white, Color.black},
            {"", "45", "", "", "", "", "", "",Color.white, Color.black},
		
            {"2", "00", "", "", "", "", "", "",Color.white, Color.black}, 
            {"", "15", "", "", "", "", "", "",Color.white, Color.black}, 
            {"", "30", "", "", "", "", "", "",Color.white, Color.black},
            {"", "45", "", "", "", "", "", "",Color.white, Color.black},

            {"3", "00", "", "", "", "", "", "",Color.white, Color.black}, 
            {"", "15", "", "", "", "", "", "",Color.white, Color.black}, 
            {"", "30", "", "", "", "", "", "",Color.white, Color.black},
            {"", "45", "", "", "", "", "", "",Color.white, Color.black},

            {"4", "00", "", "", "", "", "", "",Color.white, Color.black}, 
            {"", "15", "", "", "", "", "", "",Color.white, Color.black}, 
            {"", "30", "", "", "", "", "", "",Color.white, Color.black},
            {"", "45", "", "", "", "", "", "",Color.white, Color.black},

            {"5", "00", "", "", "", "", "", "",Color.white, Color.black}, 
            {"", "15", "", "", "", "", "", "",Color.white, Color.black}, 
            {"", "30", "", "", "", "", "", "",Color.white, Color.black},
            {"", "45", "", "", "", "", "", "",Color.white, Color.black},

            {"6", "00", "", "", "", "", "", "",Color.white, Color.black}, 
            {"", "15", "", "", "", "", "", "",Color.white, Color.black}, 
            {"", "30", "", "", "", "", "", "",Color.white, Color.black},
            {"", "45", "", "", "", "", "", "",Color.white, Color.black},

            {"7", "00", "", "", "", "", "", "",Color.white, Color.black}, 
            {"", "15", "", "", "", "", "", "",Color.white, Color.black}, 
            {"", "30", "", "", "", "", "", "",Color.white, Color.black},
            {"", "45", "", "", "", "", "", "",Color.white, Color.black},

            {"8", "00", "", "", "", "", "", "",Color.white, Color.black}, 
            {"", "15", "", "", "", "", "", "",Color.white, Color.black}, 
            {"", "30", "", "", "", "", "", "",Color.white, Color.black},
            {"", "45", "", "", "", "", "", "",Color.white, Color.black},

            {"9", "00", "", "", "", "", "", "",Color.white, Color.black}, 
            {"", "15", "", "", "", "", "", "",Color.white, Color.black}, 
            {"", "30", "", "", "", "", "", "",Color.white, Color.black},
            {"", "45", "", "", "", "", "", "",Color.white, Color.black},

            {"10", "00", "", "", "", "", "", "",Color.white, Color.black}, 
            {"", "15", "", "", "", "", "", "",Color.white, Color.black}, 
            {"", "30", "", "", "", "", "", "",Color.white, Color.black},
            {"", "45", "", "", "", "", "", "",Color.white, Color.black},

            {"11", "00", "", "", "", "", "", "",Color.white, Color.black}, 
            {"", "15", "", "", "", "", "", "",Color.white, Color.black}, 
            {"", "30", "", "", "", "", "", "",Color.white, Color.black},
            {"", "45", "", "", "", "", "", "",Color.white, Color.black},

            {"12", "PM", "", "", "", "", "", "",Color.white, Color.black},  
            {"", "15", "", "", "", "", "", "",Color.white, Color.black}, 
            {"", "30", "", "", "", "", "", "",Color.white, Color.black},
            {"", "45", "", "", "", "", "", "",Color.white, Color.black},
 
            {"1", "00", "", "", "", "", "", "",Color.white, Color.black},  
            {"", "15", "", "", "", "", "", "",Color.white, Color.black}, 
            {"", "30", "", "", "", "", "", "",Color.white, Color.black},
            {"", "45", "", "", "", "", "", "",Color.white, Color.black},

            {"2", "00", "", "", "", "", "", "",Color.white, Color.black},  
            {"", "15", "", "", "", "", "", "",Color.white, Color.black}, 
            {"", "30", "", "", "", "", "", "",Color.white, Color.black},
            {"", "45", "", "", "", "", "", "",Color.white, Color.black},

            {"3", "00", "", "", "", "", "", "",Color.white, Color.black},   
            {"", "15", "", "", "", "", "", "",Color.white, Color.black}, 
            {"", "30", "", "", "", "", "", "",Color.white, Color.black},
            {"", "45", "", "", "", "", "", "",Color.white, Color.black},

            {"4", "00", "", "", "", "", "", "",Color.white, Color.black},   
            {"", "15", "", "", "", "", "", "",Color.white, Color.black}, 
            {"", "30", "", "", "", "", "", "",Color.white, Color.black},
            {"", "45", "", "", "", "", "", "",Color.white, Color.black},

            {"5", "00", "", "", "", "", "", "",Color.white, Color.black},   
            {"", "15", "", "", "", "", "", "",Color.white, Color.black}, 
            {"", "30", "", "", "", "", "", "",Color.white, Color.black},
            {"", "45", "", "", "", "", "", "",Color.white, Color.black},

            {"6", "00", "", "", "", "", "", "",Color.white, Color.black},   
            {"", "15", "", "", "", "", "", "",Color.white, Color.black}, 
            {"", "30", "", "", "", "", "", "",Color.white, Color.black},
            {"", "45", "", "", "", "", "", "",Color.white, Color.black},

            {"7", "00", "", "", "", "", "", "",Color.white, Color.black},   
            {"", "15", "", "", "", "", "", "",Color.white, Color.black}, 
            {"", "30", "", "", "", "", "", "",Color.white, Color.black},
            {"", "45", "", "", "", "", "", "",Color.white, Color.black},

            {"8", "00", "", "", "", "", "", "",Color.white, Color.black},   
            {"", "15", "", "", "", "", "", "",Color.white, Color.black}, 
            {"", "30", "", "", "", "", "", "",Color.white, Color.black},
            {"", "45", "", "", "", "", "", "",Color.white, Color.black},

            {"9", "00", "", "", "", "", "", "",Color.white, Color.black},   
            {"", "15", "", "", "", "", "", "",Color.white, Color.black}, 
            {"", "30", "", "", "", "", "", "",Color.white, Color.black},
            {"", "45", "", "", "", "", "", "",Color.white, Color.black},

            {"10", "00", "", "", "", "", "", "",Color.white, Color.black},   
            {"", "15", "", "", "", "", "", "",Color.white, Color.black}, 
            {"", "30", "", "", "", "", "", "",Color.white, Color.black},
            {"", "45", "", "", "", "", "", "",Color.white, Color.black},

            {"11", "00", "", "", "", "", "", "",Color.white, Color.black},   
            {"", "15", "", "", "", "", "", "",Color.white, Color.black}, 
            {"", "30", "", "", "", "", "", "",Color.white, Color.black},
            {"", "45", "", "", "", "", "", "",Color.white, Color.black}
      };
	

	/**
	 * Scroll pane wrapping _table, placed in the center of this panel.
	 */
	JScrollPane  _scroll;
	
	/**
	 * Created anew on each print call; the plain font is used for cell text and for measuring
	 * lines.
	 */
	public Font _plainFont;
	public Font _labelFont;
	public Font _headerFont;
    int _index;
 
    /**
     * Fills every color cell with black on white before currentView, so each cell starts with a
     * defined color pair; the online-patient flag is also stored first because the redraw reads
     * it.
     */
    public CSIFiveDayColumn(CSIAppFolder apptFolder, CSIAppFolder scheduleFolder, CSICalendar calPanel,  CSIProcess process, CSICalendarViewInterface view, boolean bOnlinePatientAppt)
    {
    		super(apptFolder, scheduleFolder, calPanel, process, view);
            _columnType = 5;
    		
            _colors = new Object[96][5][2];
            _bOnlinePatientAppointment = bOnlinePatientAppt;
            for (int index = 0; index < 96; index++) {
                for (int index2 = 0; index2 < 5; index2++) {
                    _colors[index][index2][0] = (Color)Color.black;
                    _colors[index][index2][1] = (Color)Color.white;
                }
            }
            // Builds the table and draws the first view.
            currentView();
    	}
    
	/**
	 * Rebuilds the panel from scratch: it drops the old components, builds a fresh model and table
	 * over the current _fiveDayData, and redraws for the calendar panel's selected date. For view
	 * types 2 and 3 it first asks the schedule folder, when present, to load its objects.
	 */
	public void currentView() 
	{
		invalidate();
		removeAll();
		setLayout(new BorderLayout());
		
		 if(_view.getType() == 2){
             if(_scheduleFolder != null)
                 _scheduleFolder.checkAndLoadObjects(false);
		 } else if(_view.getType() == 3){
             if(_scheduleFolder != null)
                 _scheduleFolder.checkAndLoadObjects(false);
		 }
		
			Vector data = new Vector(1);

           // The model reads its hour and minute labels straight from the shared _fiveDayData
           // array.
           _ml = new CSIAttributiveCellTableModel(_fiveDayData, columnNames);
            // This cast and the later CSIDefaultCellAttribute casts all take the model's one
            // attribute object, so the spans set here and the colors set by the display methods
            // live together.
            CSICellSpan cellAtt = (CSICellSpan)_ml.getCellAttribute();
		 _table = new CSIMultiSpanCellTable(_ml, _process, _view, _bOnlinePatientAppointment);

		 // Hour and minute columns are narrow; each weekday column gets 70 pixels.
		 TableColumn cm = _table.getColumn("hour");
		 cm.setPreferredWidth(30);
		 cm = _table.getColumn("min");
		 cm.setPreferredWidth(20);
		 cm = _table.getColumn(columnNames[2]);
		 cm.setPreferredWidth(70);
		 cm = _table.getColumn(columnNames[3]);
		 cm.setPreferredWidth(70);
		 cm = _table.getColumn(columnNames[4]);
		 cm.setPreferredWidth(70);
		 cm = _table.getColumn(columnNames[5]);
		 cm.setPreferredWidth(70);
		 cm = _table.getColumn(columnNames[6]);
		 cm.setPreferredWidth(70);
		
		 _scroll = new JScrollPane(_table);
		 add("Center", _scroll);

		// Merge the four quarter-hour rows of each hour into one cell of the hour column
		 for(int i = 0; i <  96; i += 4) {
		 	// Column 0 only; rows i and i + 3 are the first and last row of an hour block, so i =
		 	// 36 covers 9:00 to 9:45.
		 	int columns[] = {0};
		 	int rows[] = {i, i+3};
     		cellAtt.combine(rows, columns);
		 }
		 _table.setDefaultRenderer(Object.class, new CSIAttributiveCellRenderer());
		 _table.setRowHeight(20);
		 _table.revalidate();
		 _table.repaint();

        // Redraws for the date currently chosen in the calendar panel.
        update(_calPanel.selectedDate(), selectedDateString(_calPanel.selectedDate()));
	}

    /**
     * Records the date and passes it to the inherited updateAppointmentPanel; deleteAppointment
     * goes through the same inherited call to refresh after a removal.
     */
    public void update(Date selectedTime, String dateString)
    {   
        _selectedDate = selectedTime;
         updateAppointmentPanel(selectedTime);
    }

    /**
     * Hands deletion to the table, with the appointment folder for view types 2 and 5 and the
     * schedule folder for type 3; any other type does nothing.
     */
    public void deleteObject()
    {
        if (_view.getType() == 2 || 
      		_view.getType() == 5) {
              _table.deleteObject(_appointmentFolder);
          } else if(_view.getType() == 3 ) {
              _table.deleteObject(_scheduleFolder);
          }
	}
	 
	/**
	 * Removes the appointment under the given row and weekday (0 = Monday) and returns it, or
	 * returns null when the row is 96 or more or the cell is empty. The start time is read before
	 * removal so the panel can be refreshed for that appointment's date.
	 */
	public CSIAppointment deleteAppointment(int row, int col)
	{
        if (row >= 96) return null;
        CSIAppointment appointment = _appointments[row][col];
        Date appointmentDate;
        if (appointment == null) {
            return null;
        }
        appointmentDate = appointment.getStartTime();
         
		// Folder is chosen by view type as in deleteObject; for other types, or type 3 without a
		// schedule folder, no folder changes but the refresh and trash steps below still run.
		if(_view.getType() == 2 || 
			_view.getType() == 5) {
            _appointmentFolder.remove(appointment, appointment._position, true);
        } else if(_view.getType() == 3 && _scheduleFolder != null ) {
        	_scheduleFolder.remove(appointment, appointment._position, true);
        } 
        
        // set the  appointmentPanel back to its current state
         updateAppointmentPanel(appointmentDate);

        // The removed appointment is kept in the mailbox trash can when one exists.
        CSIPanelFolder trash = _process.getMailbox().getTrashCan();
        if (trash != null)
            trash.add(appointment, false);

		return(appointment);
	}

    /**
     * The date and highlight arguments do not steer the result: view type 3 shows the schedule
     * layer alone, every other type the full layered display.
     */
    public void showAppointments(Date date, Color highlight) 
	{
        if(_view.getType() == 3){
            showSchedule(Color.green);
        } else
            displayAppointments();
	}

    /**
     * Repaints the grid in three passes over the shared arrays, each later pass overwriting colors
     * set by earlier ones: schedule blocks in green, holidays in yellow, then appointments as
     * white on blue with a label on their first row. At the end it copies text and colors into the
     * model and scrolls to 8 AM.
     */
    public void displayAppointments() 
	{
		int numberOfAppointments = 0;
		
        if (_scheduleFolder != null) numberOfAppointments = _scheduleFolder.getNumberOfObjectsAtStart();
        CSIDefaultCellAttribute cellAtt = (CSIDefaultCellAttribute)_ml.getCellAttribute();
		int startHour = 0;
		int startMin = 0;
		int endHour = 0;
		int endMin = 0;
		boolean bSelected = false;

        // A fresh array per redraw, so getAppointment sees only what this pass records.
        _appointments = new CSIAppointment[96][5];
        // clear old stuff

        for (int index = 0; index < 96; index++) {
            for (int index2 = 2; index2 < 7; index2++) {
                _fiveDayData[index][index2] = "";
            }
            for (int index2 = 0; index2 < 5; index2++) {
                _appointments[index][index2] = null;
                _colors[index][index2][0] = (Color)Color.black;
                _colors[index][index2][1] = (Color)Color.white;
            }
        }
		// Schedule pass: each schedule object is a block on the weekdays it flags; here it only
		// colors cells and blanks their text, and records nothing in _appointments.
		for (int index = 0; index < numberOfAppointments; index++) {
     		CSIAppointment appointment = (CSIAppointment)_scheduleFolder.getNth(index);
     		   	
			startHour = appointment.getStartTime().getHours();
			startMin = appointment.getStartTime().getMinutes();
			endHour = appointment.getEndTime().getHours();
			endMin = appointment.getEndTime().getMinutes();
			// Row of the start time: 9:30 gives 9 * 4 + 2 = 38. A start minute other than 0, 15,
			// 30 or 45 falls back to the first row of its hour.
			int indexData = startHour*4;
			switch(appointment.getStartTime().getMinutes()){
			  case 15: indexData++;
						break;
			  case 30: indexData+=2;
						break;
			  case 45: indexData+=3;
						break;
			}
			// Count of quarter-hour rows covered; integer division lets a negative minute
			// difference subtract. For 9:30 to 11:15 it is 2 * 4 + (-15 / 15) = 7 rows, 38 through
			// 44. An end earlier in the day than the start gives zero or fewer rows, so nothing is
			// painted.
			int diffHours = endHour - startHour;
			int diffMin = endMin - startMin;
			int quarterSegments = diffHours*4;
			if(diffMin != 0) quarterSegments+= diffMin/15;
            int day = 0;
            int firstDay = -1;

     		// Each weekday flag is tested on its own, so one schedule object can paint several
     		// columns; day + 2 maps weekday 0 to table column 2.
     		if(appointment.isMonday()) {
     	 		day = 0;
                for (int i=0; i < quarterSegments; i++) {
                    _colors[indexData+i][day][0] = (Color)Color.black;
                    _colors[indexData+i][day][1] = (Color)Color.green;
                    _fiveDayData[indexData+i][day + 2] = new String("");
                }
            }
            if (appointment.isTuesday()) {
         	 		day = 1;
                for (int i=0; i < quarterSegments; i++) {
                    _colors[indexData+i][day][0] = (Color)Color.black;
                    _colors[indexData+i][day][1] = (Color)Color.green;
                    _fiveDayData[indexData+i][day + 2] = new String("");
                }
            }
            if (appointment.isWednesday()) {
         	 		day = 2;
                for (int i=0; i < quarterSegments; i++) {
                    _colors[indexData+i][day][0] = (Color)Color.black;
                    _colors[indexData+i][day][1] = (Color)Color.green;
                    _fiveDayData[indexData+i][day + 2] = new String("");
                }
            }
            if (appointment.isThursday()) {
         	 		day = 3;
                for (int i=0; i < quarterSegments; i++) {
                    _colors[indexData+i][day][0] = (Color)Color.black;
                    _colors[indexData+i][day][1] = (Color)Color.green;
                    _fiveDayData[indexData+i][day + 2] = new String("");
                }
            }
            if (appointment.isFriday()) {
         	 		day = 4;
                for (int i=0; i < quarterSegments; i++) {
                    _colors[indexData+i][day][0] = (Color)Color.black;
                    _colors[indexData+i][day][1] = (Color)Color.green;
                    _fiveDayData[indexData+i][day + 2] = new String("");
                }
            }
        }
        // now add the holidays
        Date selectedDate = _calPanel.selectedDate();
        // Dates of Monday to Friday of the selected week: day d gets date - getDay() + d + 1. For
        // Wednesday the 10th (getDay 3), Monday is the 8th and Friday the 12th; a selected Sunday
        // maps to the following Monday. Date.setDate rolls values past either end of the month
        // into the next or previous month.
        Date [] week = new Date[5];
        // Weekday columns matched by a weekly appointment, -1 meaning no match.
        int [] days = new int[5];
        int dayOfWeek = selectedDate.getDay();
        for (int day = 0; day < 5; day++) {
            days[day] = -1;
            week[day] = new Date(selectedDate.getTime());
            week[day].setDate(selectedDate.getDate() - (dayOfWeek - (day) - (1)));
        }
        // Holidays are fetched from the process's folder list on each redraw.
        _holidayFolder = (CSIAppFolder)_process.getFolderList().getHolidayFolder();
        numberOfAppointments = (_holidayFolder == null) ? 0 : _holidayFolder.getNumberOfObjectsAtStart();
        for (int index = 0; index < numberOfAppointments; index++) {
            CSIAppointment appointment = (CSIAppointment)_holidayFolder.getNth(index);
            startHour = appointment.getStartTime().getHours();
            startMin = appointment.getStartTime().getMinutes();
            endHour = appointment.getEndTime().getHours();
            endMin = appointment.getEndTime().getMinutes();
            int indexData = startHour*4;
            switch(appointment.getStartTime().getMinutes()){
              case 15: indexData++;
                        break;
              case 30: indexData+=2;
                        break;
              case 45: indexData+=3;
                        break;
            }
            int day = 0;
            int firstDay = -1;
            // Only an exact year, month and day match counts, and the five dates are distinct, so
            // a holiday marks at most one column even though the loop tracks a first and last day.
            for (int i = 0; i < 5; i++) {
                if (appointment.getStartTime().getYear() == week[i].getYear() && appointment.getStartTime().getMonth() == week[i].getMonth() && appointment.getStartTime().getDate() == week[i].getDate()) {
                    day = i;
                    if (firstDay == -1) firstDay = day;
                }
            } 
            if (firstDay != -1) {
                // Same row count rule as the schedule pass; holidays color cells yellow but leave
                // text and _appointments untouched.
                int diffHours = endHour - startHour;
                int diffMin = endMin - startMin;
                int quarterSegments = diffHours*4;
                if(diffMin != 0) quarterSegments+= diffMin/15;
                for(int i=0; i<quarterSegments; i++){
                    for (int j = firstDay; j <= day; j++) {
                        _colors[indexData+i][j][0] = (Color)Color.black;
                        _colors[indexData+i][j][1] = (Color)Color.yellow;
                    }
                }
            }
        }


        // now add the appointments
		numberOfAppointments = 0;
        // Appointment pass, read from the appointment folder.
        if (_appointmentFolder != null) numberOfAppointments = _appointmentFolder.getNumberOfAppointmentsAtStart();
		
		for (int index = 0; index < numberOfAppointments; index++) {
     		CSIAppointment appointment = (CSIAppointment)_appointmentFolder.getNth(index);
     		   	
			startHour = appointment.getStartTime().getHours();
			startMin = appointment.getStartTime().getMinutes();
			endHour = appointment.getEndTime().getHours();
			endMin = appointment.getEndTime().getMinutes();
			int indexData = startHour*4;
			switch(appointment.getStartTime().getMinutes()){
			  case 15: indexData++;
						break;
			  case 30: indexData+=2;
						break;
			  case 45: indexData+=3;
						break;
			}
            // firstDay and day are the first and last matching weekday for the non-weekly kinds;
            // weekly matches go into days instead and leave day at -1.
            int firstDay = -1;
            int day = -1;
            for (int i = 0; i < 5; i++) {
                    // Yearly: the weekday's month must fall between the start and end months and
                    // its day of month between the start and end days, each compared separately.
                    if (appointment.isYearly()) {
                        if (week[i].getMonth() >= appointment.getStartTime().getMonth() && week[i].getMonth() <= appointment.getEndTime().getMonth() && week[i].getDate() >= appointment.getStartTime().getDate() && week[i].getDate() <= appointment.getEndTime().getDate()) {
                            if(firstDay == -1) firstDay = i;
                            day = i;
                        }
                    } else if (appointment.isMonthly()) {
                          // Monthly: only the day of month is compared with the start and end
                          // days.
                          if (week[i].getDate() >= appointment.getStartTime().getDate() && week[i].getDate() <= appointment.getEndTime().getDate()) {
                            if(firstDay == -1) firstDay = i;
                            day = i;
                        }
                    } else if (appointment.isWeekly()) {
                          // Weekly: weekday i is passed as i + 2, so Monday is 2 and Friday 6.
                          days[i] = -1;
                          if (appointment.isDayOfWeek(i+2)) {
                            if(firstDay == -1) firstDay = i;
                              days[i] = i;
                        }
                    } else {
                        // Otherwise the weekday must lie between the start and end dates as
                        // ordered by dayKey.
                        if (dayKey(week[i]) >= dayKey(appointment.getStartTime()) && dayKey(week[i]) <= dayKey(appointment.getEndTime())) {
                            if(firstDay == -1) firstDay = i;
                            day = i;
                        }
                    }
            }
            // The label goes only on the start row of the first matching column: blank in
            // online-patient mode, otherwise the subject when there is no patient name and
            // getLFPatientName when there is; view type 5 and other types give the same label.
            if (firstDay != -1) {
                if (_bOnlinePatientAppointment) {
                    _fiveDayData[indexData][firstDay + 2] = new String("");
                } else if (_view.getType() == 5) {
                  if(appointment.getPatientName() == null || appointment.getPatientName().length() == 0)
                      _fiveDayData[indexData][firstDay+2] = appointment.getSubject();
                  else
                    _fiveDayData[indexData][firstDay+2] = appointment.getLFPatientName();
                }  else {
                  if(appointment.getPatientName() == null || appointment.getPatientName().length() == 0)
                    _fiveDayData[indexData][firstDay+2] = appointment.getSubject();
                  else
                      _fiveDayData[indexData][firstDay+2] = appointment.getLFPatientName();
                }
                // The start cell is recorded even when the row count below is zero.
                _appointments[indexData][firstDay] = appointment;
        		int diffHours = endHour - startHour;
        		int diffMin = endMin - startMin;
        		int quarterSegments = diffHours*4;
                if(diffMin != 0) quarterSegments+= diffMin/15;
        		    
        		for(int i=0; i<quarterSegments; i++){			 
                    // Weekly appointments paint each matched column on its own; the others paint
                    // the whole run from firstDay to day, so a multi-day span fills each weekday
                    // between.
                    if( appointment.isWeekly()) {
                        for (int j = 0; j < 5; j++) {
                            int day1 = days[j];
                            if (day1 >= 0) {
                                _colors[indexData+i][day1][0] = (Color)Color.white;
                                _colors[indexData+i][day1][1] = (Color)Color.blue;
                                _appointments[indexData+i][day1] = appointment;
                            }
                        }
                    } else {
                        for (int j = firstDay; j <= day; j++) {
                            _colors[indexData+i][j][0] = (Color)Color.white;
                            _colors[indexData+i][j][1] = (Color)Color.blue;
                            _appointments[indexData+i][j] = appointment;
                        }
                    }
        		}
            }
		}
		// rebuild the table data as it may have changed
			Vector data = new Vector(1);

		 // Each model row carries all seven columns, and colors go to table columns 2 to 6 through
		 // index2 + 2.
		 for (int index = 0; index < 96; index++) {
		 	Vector row = new Vector(1);
		 	for (int index2 = 0; index2 < 7; index2++) {
		 		row.addElement(_fiveDayData[index][index2]);
		 	}
		 	data.addElement(row);

            for (int index2 = 0; index2 < 5; index2++) {
                cellAtt.setForeground((Color)_colors[index][index2][0], index, index2 + 2);
                cellAtt.setBackground((Color)_colors[index][index2][1], index, index2 + 2);
            }
		 }

         _ml.setData(data);

		 // Row 32 is 8:00 AM (8 * 4), so the view opens on the morning.
		 _table.scrollRectToVisible(_table.getCellRect(32, 0, true));
	}

    /**
     * Shows only the schedule layer: clears the grid, then for each schedule object paints black
     * on green over each flagged weekday, writes its subject on the start row of the first flagged
     * weekday and records the object in each covered cell for getAppointment.
     */
    public void showSchedule(Color highlight) 
	{
		int numberOfAppointments = 0;
		
        if (_scheduleFolder != null) numberOfAppointments = _scheduleFolder.getNumberOfObjectsAtStart();
        CSIDefaultCellAttribute cellAtt = (CSIDefaultCellAttribute)_ml.getCellAttribute();
		int startHour = 0;
		int startMin = 0;
		int endHour = 0;
		int endMin = 0;
		boolean bSelected = false;

        _appointments = new CSIAppointment[96][5];
        // clear old stuff

        for (int index = 0; index < 96; index++) {
            for (int index2 = 2; index2 < 7; index2++) {
                _fiveDayData[index][index2] = "";
            }
            for (int index2 = 0; index2 < 5; index2++) {
                _appointments[index][index2] = null;
                _colors[index][index2][0] = (Color)Color.black;
                _colors[index][index2][1] = (Color)Color.white;
            }
        }
		for (int index = 0; index < numberOfAppointments; index++) {
     		CSIAppointment appointment = (CSIAppointment)_scheduleFolder.getNth(index);
     		
			startHour = appointment.getStartTime().getHours();
			startMin = appointment.getStartTime().getMinutes();
			endHour = appointment.getEndTime().getHours();
			endMin = appointment.getEndTime().getMinutes();
			int indexData = startHour*4;
			switch(appointment.getStartTime().getMinutes()){
			  case 15: indexData++;
						break;
			  case 30: indexData+=2;
						break;
			  case 45: indexData+=3;
						break;
			}
			int diffHours = endHour - startHour;
			int diffMin = endMin - startMin;
			int quarterSegments = diffHours*4;
			if(diffMin != 0) quarterSegments+= diffMin/15;
            int day = 0;
            int firstDay = -1;
     		// firstDay stays -1 until the first flagged weekday, so only that column gets the
     		// subject; later flagged days are colored and recorded only.
     		if(appointment.isMonday()) {
     	 		day = 0;
                if (firstDay == -1) {
                    firstDay = day; 
                    _fiveDayData[indexData][firstDay+2] = appointment.getSubject();
                    _appointments[indexData][firstDay] = appointment;
                }
     	 		for(int i=0; i<quarterSegments; i++){
     	 		    _colors[indexData+i][day][0] = (Color)Color.black;
     	 		    _colors[indexData+i][day][1] = (Color)Color.green;
                    _appointments[indexData+i][day] = appointment;
                }
            }
            if (appointment.isTuesday()) {
         	 		day = 1;
                if (firstDay == -1) {
                    firstDay = day; 
                    _fiveDayData[indexData][firstDay+2] = appointment.getSubject();
                    _appointments[indexData][firstDay] = appointment;
                }
         	 		for(int i=0; i<quarterSegments; i++){
         	 		    _colors[indexData+i][day][0] = (Color)Color.black;
         	 		    _colors[indexData+i][day][1] = (Color)Color.green;
                        _appointments[indexData+i][day] = appointment;
                    }
            }
            if (appointment.isWednesday()) {
         	 		day = 2;
                if (firstDay == -1) {
                    firstDay = day; 
                    _fiveDayData[indexData][firstDay+2] = appointment.getSubject();
                    _appointments[indexData][firstDay] = appointment;
                }
         	 		for(int i=0; i<quarterSegments; i++){
         	 		    _colors[indexData+i][day][0] = (Color)Color.black;
         	 		    _colors[indexData+i][day][1] = (Color)Color.green;
                        _appointments[indexData+i][day] = appointment;
                    }
            }
            if (appointment.isThursday()) {
         	 		day = 3;
                if (firstDay == -1) {
                    firstDay = day; 
                    _fiveDayData[indexData][firstDay+2] = appointment.getSubject();
                    _appointments[indexData][firstDay] = appointment;
                }
         	 		for(int i=0; i<quarterSegments; i++){
         	 		    _colors[indexData+i][day][0] = (Color)Color.black;
         	 		    _colors[indexData+i][day][1] = (Color)Color.green;
                        _appointments[indexData+i][day] = appointment;
                    }
            }
            if (appointment.isFriday()) {
         	 		day = 4;
                if (firstDay == -1) {
                    firstDay = day; 
                    _fiveDayData[indexData][firstDay+2] = appointment.getSubject();
                    _appointments[indexData][firstDay] = appointment;
                }
         	 		for(int i=0; i<quarterSegments; i++){
         	 		    _colors[indexData+i][day][0] = (Color)Color.black;
         	 		    _colors[indexData+i][day][1] = (Color)Color.green;
                        _appointments[indexData+i][day] = appointment;
                    }
            }
        }
		     	
		// rebuild the table data as it may have changed
		 Vector data = new Vector(1);
		 for (int index = 0; index < 96; index++) {
		 	Vector row = new Vector(1);
		 	for (int index2 = 0; index2 < 7; index2++) {
		 		row.addElement(_fiveDayData[index][index2]);
		 	}
		 	data.addElement(row);

            for (int index2 = 0; index2 < 5; index2++) {
                cellAtt.setForeground((Color) _colors[index][index2][0], index, index2 + 2);
                cellAtt.setBackground((Color) _colors[index][index2][1], index, index2 + 2);
            }
		 }
		 
         _ml.setData(data);

		 _table.scrollRectToVisible(_table.getCellRect(32, 0, true));
	}
    
    /**
     * Blanks the weekday text and resets all colors to black on white, then pushes the empty grid
     * to the model; _appointments keeps its last contents.
     */
    public void clearAppointments() 
    {
         CSIDefaultCellAttribute cellAtt = (CSIDefaultCellAttribute)_ml.getCellAttribute();

         for (int index = 0; index < 96; index++) {
            for (int index2 = 2; index2 < 7; index2++) {
                _fiveDayData[index][index2] = "";
            }
            for (int index2 = 0; index2 < 5; index2++) {
                _colors[index][index2][0] = (Color)Color.black;
                _colors[index][index2][1] = (Color)Color.white;
            }
        }

		Vector data = new Vector(1);
		 for (int index = 0; index < 96; index++) {
		 	Vector row = new Vector(1);
		 	for (int index2 = 0; index2 < 7; index2++) {
		 		row.addElement(_fiveDayData[index][index2]);
		 	}
		 	data.addElement(row);

            for (int index2 = 0; index2 < 5; index2++) {
                cellAtt.setForeground((Color) _colors[index][index2][0], index, index2 + 2);
                cellAtt.setBackground((Color) _colors[index][index2][1], index, index2 + 2);
            }
		 }
		 _ml.setData(data);

        _table.scrollRectToVisible(_table.getCellRect(32, 0, true));
	}

    /**
     * row is 0..95 and col the weekday index (0 = Monday), not the table column; neither is
     * range-checked.
     */
    public CSIAppointment getAppointment(int row, int col)
	{
		return(_appointments[row][col]);
	}

    /**
     * This view reports no double bookings.
     */
    public boolean isDoubleBookAppointment(int col)
	{
        return(false);
	}
	  
	public void clearSelection() 
	{
		_table.clearSelection();
	}
	
	/**
	 * Reads the hour label from column 0, stepping back to the hour's first row when the row's own
	 * label is empty, then converts to 24-hour time: row 2 reads "12" and gives 0, row 49 reads
	 * "12" and stays 12, row 54 reads "1" and gives 13.
	 */
	public int getHour(int row) 
	{
        int actualRow = row;
        // == compares references; it matches because column 0 is never rewritten and holds only
        // the literal strings from the initializer.
        if(_fiveDayData[row][0] == "") actualRow = (row/4)*4;
		Integer tmp = new Integer((String)_fiveDayData[actualRow][0]);
		int hour= tmp.intValue();
		if(row < 48 && hour == 12) hour = 0;
		if(row >= 52 &&  hour < 12) hour+=12;
		return(hour);
	}
	
	
	/**
	 * The minute comes only from the row's place in its hour: row 38 gives 38 % 4 = 2, so 30.
	 */
	public int getMinute(int row) 
	{
        int actualRow = row;
		 int min = 0;
            if(_fiveDayData[row][0] == "") actualRow = (row/4)*4;
			switch(row%4) {
				case 0: min = 0;
					break;
				case 1: min = 15;
					break;
				case 2: min = 30;
					break;
				case 3: min = 45;
					break;
			}
		return(min);
	}

// print methods below

         public int  print(Graphics g, PageFormat pageFormat, int pageIndex)
        {
        // Printable callback: sets fonts, the imageable origin and text hints, measures the plain
        // font, and lets printObject draw; its return value tells the print system whether the
        // page exists.
        Graphics2D g2d = (Graphics2D) g;

		_plainFont = new java.awt.Font("Arial",Font.PLAIN, 10);
		_labelFont = new java.awt.Font("Arial",Font.BOLD, 10);
		_headerFont = new java.awt.Font("Arial",Font.BOLD, 12);
               		
		int pageImgHeight = (int)pageFormat.getImageableHeight();
		int pageImgWidth = (int)pageFormat.getImageableWidth();
		int pageHeight = (int)pageFormat.getHeight(); 
		
		// Translate the origin to the imageable area.
		g2d.translate(pageFormat.getImageableX(), pageFormat.getImageableY());

		
		g2d.setFont(_plainFont);
		g2d.setColor(Color.black);
		  
		// Antialiased text with fractional metrics, applied after the font is measured.
		RenderingHints hints = new RenderingHints(RenderingHints.KEY_TEXT_ANTIALIASING,
		  RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
		hints.put(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_ON);		

		FontMetrics fm = g2d.getFontMetrics(_plainFont);
		int charHeight = fm.getHeight(); // calculate the height of a character for this font
		
		// Width of 'C' serves as the left margin of the time labels.
		int charWidth = fm.charWidth('C');
		
		g2d.setRenderingHints(hints);
		
		// printObject returns 0 (Printable.PAGE_EXISTS) only for page 0 and 1 (NO_SUCH_PAGE)
		// otherwise, so the job is one page.
		return(printObject(g2d, pageIndex, pageImgHeight, charHeight, pageImgWidth, charWidth));
				
		}
         
/**
 * Draws the whole string once, one line below y, with the charWidth argument used as the x
 * position, and returns the new baseline. index passes the end after one pass, so the body runs
 * once; an empty string draws nothing and returns y unchanged.
 */
private int printString(Graphics2D g, String string, int charWidth, int y, int charHeight, int numberOfCharacters, Color background, Color foreground, Font font) {
			int index = 0;
  
			String holdString = null;
			while(index < string.length()) {
				 holdString = string;
				index += holdString.length();
  				y += charHeight; // increment calculated height to be added into the y component
				g.setFont(font);
				g.setColor(foreground);
				// setBackground only affects later clearRect calls; the text itself is drawn in
				// the foreground color.
				g.setBackground(background);
				
				g.drawString(holdString, charWidth, y);  // draw the String  					
			} 
			return(y);			
		}     

/**
 * One-line variant that cuts the text to its first 15 characters and advances y by one line even
 * for an empty string.
 */
private int printString2(Graphics2D g, String string, int charWidth, int y, int charHeight, int numberOfCharacters, Color background, Color foreground, Font font) {
			int index = 0;
  
			  String holdString = null;
                   if (string.length() > 15)
                       holdString = string.substring(0, 15);
                   else
                       holdString = string;
				
				index += holdString.length();
  				y += charHeight; // increment calculated height to be added into the y component
				g.setFont(font);
				g.setColor(foreground);
				g.setBackground(background);
				
				g.drawString(holdString, charWidth, y);  // draw the String  					
			return(y);			
		}     


/**
 * Baseline reached after the last printed row, kept between print calls.
 */
private int _headerHeight = 0;
    /**
     * Lays out the printed week on page 0 only: a magenta title band, day headings, then one line
     * per quarter hour from 8:00 AM to 4:45 PM with filled boxes for busy cells. Any other page
     * index draws nothing and reports 1.
     */
    private int printObject(Graphics2D g, int pageIndex, int pageImgHeight, int charHeight, int pageImgWidth, int charWidth) {
		int y = 0; // y position in the drawing area
		int yp = charHeight; // y position in the drawing area
		int yh = charHeight;
		int pitop = (pageImgHeight - yh - charHeight) * pageIndex; // page clip bounds
		int pibot = (pageImgHeight - yh - charHeight) * (pageIndex + 1);
		int numberOfCharacters = pageImgWidth / charWidth;

        boolean modified = false;

           if (pageIndex == 0) {
                g.setColor(Color.magenta);
                g.fill3DRect(0,y+2,464,charHeight,false);
                Date selectedDate = _calPanel.selectedDate();
                // Same Monday-to-Friday computation as displayAppointments, so the title shows the
                // Monday of the selected week.
                Date [] week = new Date[5];
                int dayOfWeek = selectedDate.getDay();
                for (int day = 0; day < 5; day++) {
                    week[day] = new Date(selectedDate.getTime());
                    week[day].setDate(selectedDate.getDate() - (dayOfWeek - (day) - (1)));
                }
    
                y = printString(g, "Appointments for week starting " + week[0].toString(), charWidth, y, charHeight, numberOfCharacters, Color.black, Color.white,_headerFont);
                g.setColor(Color.black);
                g.setBackground(Color.white);
                // Frame lines at the fixed x positions 0 and 464, from y 10 to 510.
                g.drawLine(0, 10, 0, 510);
                g.drawLine(464, 10, 464, 510);
                int x = 50;
                // Six passes draw separators at x = 50, 135, 220, 305, 390 and 475; the sixth pass
                // has no heading, and printString draws nothing for its empty string.
                for(int index2 = 0; index2 < 6; index2++) {
                    String string = "";
                    g.drawLine(x, 10, x, 510);
                    switch(index2) {
                        case 0:     string = new String("Mon");
                                        break;
                        case 1:     string = new String("Tue");
                                        break;
                        case 2:     string = new String("Wed");
                                        break;
                        case 3:     string = new String("Thu");
                                        break;
                        case 4:     string = new String("Fri");
                                        break;
                    }
                    // The returned y is dropped, so all headings sit on one line just below the
                    // title, each 10 pixels right of its separator.
                    printString(g, string, x +10, y , charHeight, numberOfCharacters, Color.white, Color.black, _labelFont);
                    x+= 85;
                }
                // Leaves a blank line between the headings and the first time row.
                y += 2 * charHeight;
                x = 50;
                // Rows 32 to 67 cover 8:00 AM through 4:45 PM; row 68 would be 5 PM.
                for(int index = 32; index < 68; index++) {
                    int y1 = y;
                    x = 50;
                    // Label from the hour and minute columns, e.g. "8 00: " on row 32 and " 15: "
                    // on row 33; y moves down one line here while y1 keeps the row's top for the
                    // boxes.
                    y = printString(g, _fiveDayData[index][0] + " " + _fiveDayData[index][1] + ": ", charWidth, y, charHeight, numberOfCharacters, Color.white, Color.black, _labelFont);

                    for(int index3 = 2; index3 < 7; index3++) {
                        // View type 3 prints green schedule cells, other types blue appointment
                        // cells; == works because _colors holds the Color constants themselves.
                        // Each box is 80 wide at the column's x, with its text cut to 15
                        // characters and drawn in white.
                        if (_view.getType() == 3) {
                            if (_colors[index][index3-2][1] == Color.green) {
                                g.setColor(Color.green);
                                g.fill3DRect(x,y1+2,80,charHeight,false);
                                printString2(g, _fiveDayData[index][index3].toString(), x, y1, charHeight, numberOfCharacters, Color.black, Color.white, _plainFont);
                            }
                        }
                        else {
                            if (_colors[index][index3-2][1] == Color.blue) {
                                g.setColor(Color.blue);
                                g.fill3DRect(x,y1+2,80,charHeight,false);
                                printString2(g, _fiveDayData[index][index3].toString(), x, y1, charHeight, numberOfCharacters, Color.black, Color.white, _plainFont);
                            }
                        }
                        x+= 85;
                    }
                    g.setColor(Color.black);
                    g.setBackground(Color.white);

                    // Rule under each row across the full frame width.
                    g.drawLine(0,y,464, y);
                }
                // Records where the body ended before reporting the page as present.
                _headerHeight = y;
                modified = true;
            }
			yp += _headerHeight;
			_index = 0;

           if (modified) return(0);
           else
             return(1);
}


}
