/*
 * Shows one week of a calendar as a Swing table of 96 quarter-hour rows, with hour and minute
 * label columns followed by one column per day from Sunday to Saturday. The constructor sets every
 * cell to black on white and calls currentView, which builds the model from _sevenDayData, merges
 * each hour's label cells and refreshes the selected date. showAppointments then picks
 * displayAppointments or showSchedule by view type. Each of those clears _sevenDayData, _colors
 * and _appointments, paints slots from the folders, and copies text and per-cell colors into the
 * model. getHour and getMinute map a row back to a time, and print draws a one-page copy of rows
 * 32 to 67.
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
import java.util.Date;
import java.util.Vector;

import javax.swing.JScrollPane;
import javax.swing.table.TableColumn;

/**
*  The <code>CSISevenDayColumn</code> Appointment Calendar display of a seven day week
*/
public class CSISevenDayColumn extends CSICalendarColumn implements Printable
{
  
  /**
   * Construct a seven day display of the appointments in a scrollable table
   *
   * @param appointmentFolder   the folder holding the appointments
   * @param scheduleFolder   the folder holding the schedules
   * @param calPanel   the calendar providing the selected date
   * @param process   the current process
   * @param v   the calendar view
   * @param bOnlinePatientAppt   true if online patient appointments are displayed
   */
  public CSISevenDayColumn(CSIAppFolder appointmentFolder, CSIAppFolder scheduleFolder, CSICalendar calPanel, CSIProcess process, CSICalendarViewInterface v, boolean bOnlinePatientAppt) 
  {
    // The base class takes the folders, calendar, process and view. The fields _appointmentFolder,
    // _scheduleFolder, _calPanel, _process and _view used below are not declared here, so they
    // come from it.
    super(appointmentFolder, scheduleFolder, calPanel, process, v);
    
    _columnType = 7;
    _colors = new Object[96][7][2];  // [row][column][fg/bg]
    
    //determine if it's for Display online patient appointment
    _bOnlinePatientAppointment = bOnlinePatientAppt;
    
    // By default appointments are off.
    for (int i=0; i < _colors.length; i++)
    {
      // _colors[0].length is 7, one entry per day from Sunday (0) to Saturday (6); the table
      // column for day j is j + 2.
      for (int j=0; j < _colors[0].length; j++)
      {
        _colors[i][j][0] = Color.black; // Foreground
         _colors[i][j][1] = Color.white; // Background
      }
    }
    
    // Colors must be filled before this call, because currentView builds the table and refreshes
    // the selected date, and the painting methods read and rewrite _colors.
    currentView();
  }
  
  /* This method is called for initialisation of the components in the view
   *  Creates and arranges all the nessesary components for current calender.
   *
   */
  @Override
  public void currentView() 
  {
    // Removing every child lets currentView run again and rebuild the panel from scratch; the old
    // scroll pane and table are dropped and replaced.
    invalidate();
    removeAll();
    setLayout(new BorderLayout());
    
    //if it is schedule folder
    if (_view.getType() == 2 ) {
      if (_scheduleFolder != null)
        _scheduleFolder.checkAndLoadObjects(false);
    }else if (_view.getType() == 3 ) {
    	
    		 if (_scheduleFolder != null)
             _scheduleFolder.checkAndLoadObjects(false);
     }
    
    Vector<Object> theData = new Vector<Object>(1);
    // The model is built from _sevenDayData and the nine column names; columns 0 and 1 carry the
    // hour and minute labels, and columns 2 to 8 the days.
    _ml = new CSIAttributiveCellTableModel(_sevenDayData, columnNames);
    // The same cell attribute object is read as a CSICellSpan here, to merge cells, and as a
    // CSIDefaultCellAttribute in the painting methods, to set colors.
    CSICellSpan cellAtt1 = (CSICellSpan)_ml.getCellAttribute();
    
    // Create table with this data, and put it in a scrollable frame.
    _table = new  CSIMultiSpanCellTable(_ml, _process, _view, _bOnlinePatientAppointment);
    
    //change the size of the each cell of the table
    TableColumn column = _table.getColumn("hour");
    // Widths are 30 for the hour label, 20 for the minute label and 70 for each of the seven day
    // columns, which are looked up by the names in columnNames.
    column.setPreferredWidth(30);
    column = _table.getColumn("min");
    column.setPreferredWidth(20);
    column = _table.getColumn(columnNames[2]);
    column.setPreferredWidth(70);
    column = _table.getColumn(columnNames[3]);
    column.setPreferredWidth(70);
    column = _table.getColumn(columnNames[4]);
    column.setPreferredWidth(70);
    column = _table.getColumn(columnNames[5]);
    column.setPreferredWidth(70);
    column = _table.getColumn(columnNames[6]);
    column.setPreferredWidth(70);
    column = _table.getColumn(columnNames[7]);
    column.setPreferredWidth(70);
    column = _table.getColumn(columnNames[8]);
    column.setPreferredWidth(70);
    
    
    _scroll = new JScrollPane(_table);
    add("Center", _scroll);
    
    //set the span for the each 4 rows.
    for (int i=0; i < 96; i = i + 4) {
      // Column 0 rows i to i + 3 are merged so the hour label spans its four quarter-hour rows.
      // For i = 32 that is rows 32 to 35, 8:00 to 8:45, giving 24 merged blocks in all.
      int[] columns = {0};
      int[] rows =  {i , i + 3};
      cellAtt1.combine(rows, columns);
    }
    
    // One attributive renderer serves every cell, so the per-cell colors set on the cell attribute
    // are what the user sees.
    _table.setDefaultRenderer(Object.class, new CSIAttributiveCellRenderer());
    _table.setRowHeight(20);    // Set all row heights.
    
    _table.revalidate();
    _table.repaint();
    
    // Loading the currently selected date fills the rebuilt grid with that week's slots.
    update(_calPanel.selectedDate(), selectedDateString(_calPanel.selectedDate()));
    
  }
  
  /**
   * This method is called whenever the selected Date is changed in the Calender
   * displays selected day's appointments.
   * @param selectedTime is the new selected date
   * @param dateString is the string representation of the selected date
   */
  @Override
  public void update(Date selectedTime, String dateString) 
  {
    // The date is stored before the refresh, so code that reads _selectedDate during the refresh
    // sees the new week.
    _selectedDate = selectedTime;
    
    updateAppointmentPanel(selectedTime);
  }
  
  /*
   * Delete selected objects from the current folder
   */
  @Override
  public void deleteObject()
  {
    // Types 2 and 5 act on the appointment folder and type 3 on the schedule folder; any other
    // view type deletes nothing.
    if (_view.getType() == 2 || _view.getType() == 5) {
      _table.deleteObject(_appointmentFolder);
    } else if (_view.getType() == 3) {
      _table.deleteObject(_scheduleFolder);
    }
  }
  
  /*
   * Delete seclected appointment in a speified row colum
   *
   * @param row the row of the appointment
   * @param col the column of the apponintment
   */
  @Override
  public CSIAppointment deleteAppointment(int row, int col)
  {
    // Rows run 0 to 95. The column is a day index, 0 to 6, into _appointments rather than a table
    // column, and it is not range checked here.
    if (row >= 96) return null;
    
    // Every slot covered by an appointment points at the same object, so any of its rows finds the
    // whole booking. An empty slot yields null and nothing is removed.
    CSIAppointment appointment = _appointments[row][col];
    if (appointment == null) return null;
    
    // to refresh display, need to remember group being deleted
    Date appointmentDate = appointment.getStartTime();
    
    if (_view.getType() == 2 || _view.getType() == 5)
      _appointmentFolder.remove(appointment, appointment._position, true);
    else if (_view.getType() == 3) {
      if (_scheduleFolder != null)
        _scheduleFolder.remove(appointment, appointment._position, true);
    }
    
    // After the removal the appointment is also put in the trash folder when one exists; a null
    // trash folder skips this step.
    CSIPanelFolder trashFolder = _process.getMailbox().getTrashCan();
    if (trashFolder != null)
      trashFolder.add(appointment, false);
    
    // Refresh display
    updateAppointmentPanel(appointmentDate);
    
    // The removed appointment is returned, or null when the row was out of range or the slot was
    // empty.
    return appointment;
  }
  
  /*
   * Reads in all appointments if it is calender folder
   * Or it reads all available working hour defined in the recurring appointment
   *
   * @param date        The date which hightlighted
   * @param highlight   The haighlited color
   */
  @Override
  public void showAppointments(Date date, Color highlight) 
  {
    
    // Only the view type decides the output. Any type other than 3 gets the full week of
    // schedules, holidays and appointments, and type 3 gets only the schedule, painted green.
    if (_view.getType() != 3) {
      displayAppointments();
    } else {
      showSchedule(Color.green);
    }
  }
  
  /**
   * Read in appointments from Calendar folder for the current week and hightlight them in the
   * AppoitntmentColumn Panel
   */
  public void displayAppointments() 
  {
    // Get the appointments from the Calendar folder, read all appointments from the current week
    // Display them in the panel
    int numberOfAppointments = 0;
    // Three passes paint the grid in order: schedule slots green, holidays yellow, then
    // appointments blue with white text. A later pass overwrites the color of an earlier one in a
    // shared slot. A null schedule folder leaves the count at 0 and skips the first pass.
    if (_scheduleFolder != null)
      numberOfAppointments = _scheduleFolder.getNumberOfObjectsAtStart();
    CSIDefaultCellAttribute cellAtt = (CSIDefaultCellAttribute)_ml.getCellAttribute();
    
    int sh = 0;
    int sm = 0;
    int eh = 0;
    int em = 0;
    int day = 0;
    boolean bSelected = false;
    
    // Everything is reset first, the day text in columns 2 to 8, the slot-to-appointment map and
    // all colors, so nothing from the previously shown week survives.
    _appointments = new CSIAppointment[96][7];
    for (int i = 0; i < 96; i++) {
      for (int j = 2; j < 9; j++) {
        _sevenDayData[i][j] = "";
      }
      for (int k = 0; k < 7; k++) {
        _appointments[i][k] = null;
        _colors[i][k][0] = Color.black;
        _colors[i][k][1] = Color.white;
      }
    }
    
    for (int k = 0; k < numberOfAppointments; k++) {
      CSIAppointment appointment = (CSIAppointment)_scheduleFolder.getNth(k);
      sh = appointment.getStartTime().getHours();
      sm = appointment.getStartTime().getMinutes();
      eh = appointment.getEndTime().getHours();
      em = appointment.getEndTime().getMinutes();
      
      // Each hour has four rows, so the start row is hours times 4 plus one row per quarter past;
      // 9:30 gives 36 + 2 = 38. Minutes other than 0, 15, 30 or 45 add nothing and fall on the
      // hour's first row.
      int startRow = sh * 4;
      switch(appointment.getStartTime().getMinutes()) {
      case 15:
        startRow += 1;
        break;
      case 30:
        startRow += 2;
        break;
      case 45:
        startRow += 3;
        break;
      }
      
      // The slot count is whole hours times 4 plus the minute difference in quarters, which may be
      // negative; 9:30 to 11:15 gives 2 * 4 + (-15 / 15) = 7 rows, 38 to 44. The loops index rows
      // directly, so the slots must end within the same day's 96 rows.
      int diffHours = eh - sh;
      int diffMinutes = em - sm;
      int hours = diffHours * 4;
      if (diffMinutes != 0) {
        hours += (diffMinutes / 15);
      }
      
      // Each weekday flag marks its own column, so a schedule running on several days paints every
      // one of them. Schedule slots get no text and are not stored in _appointments in this pass.
      day = 0;
      int startDay = -1;
      if (appointment.isMonday()) {
        day = 1;
        for (int i = 0; i < hours; i++) {
          _colors[startRow + i][day][0] = Color.black;
          _colors[startRow + i][day][1] = Color.green;
          _sevenDayData[startRow + i][day + 2] = new String("");
        }
      }
      
      if (appointment.isTuesday()) {
        day = 2;
        for (int i = 0; i < hours; i++) {
          _colors[startRow + i][day][0] = Color.black;
          _colors[startRow + i][day][1] = Color.green;
          _sevenDayData[startRow + i][day + 2] = new String("");
        }
      }
      
      if (appointment.isWednesday()) {
        day = 3;
        for (int i = 0; i < hours; i++) {
          _colors[startRow + i][day][0] = Color.black;
          _colors[startRow + i][day][1] = Color.green;
          _sevenDayData[startRow + i][day + 2] = new String("");
        }
      }
      
      if (appointment.isThursday()) {
        day = 4;
        for (int i = 0; i < hours; i++) {
          _colors[startRow + i][day][0] = Color.black;
          _colors[startRow + i][day][1] = Color.green;
          _sevenDayData[startRow + i][day + 2] = new String("");
        }
      }
      
      if (appointment.isFriday()) {
        day = 5;
        for (int i = 0; i < hours; i++) {
          _colors[startRow + i][day][0] = Color.black;
          _colors[startRow + i][day][1] = Color.green;
          _sevenDayData[startRow + i][day + 2] = new String("");
        }
      }
      
      if (appointment.isSaturday()) {
        day = 6;
        for (int i = 0; i < hours; i++) {
          _colors[startRow + i][day][0] = Color.black;
          _colors[startRow + i][day][1] = Color.green;
          _sevenDayData[startRow + i][day + 2] = new String("");
        }
      }
      
      if (appointment.isSunday()) {
        day = 0;
        for (int i = 0; i < hours; i++) {
          _colors[startRow + i][day][0] = Color.black;
          _colors[startRow + i][day][1] = Color.green;
          _sevenDayData[startRow + i][day + 2] = new String("");
        }
      }
      
    } // Enf of for k loop.
    
    
    // dd holds the seven dates of the selected week from Sunday to Saturday. getDay returns 0 for
    // Sunday, so for a selected Wednesday the 10th, currentDay is 3, dd[0] is the 7th and dd[6]
    // the 13th; setDate rolls across month ends. wd stays -1 except for weekly appointments.
    Date sd = _calPanel.selectedDate();
    Date[] dd = new Date[7];
    int[] wd = new int[7];
    
    int currentDay = sd.getDay();
    int startDay = -1;
    
    for(int i = 0; i < 7; i++) {
      wd[i] = -1;
      dd[i] = new Date(sd.getTime());
      int d = sd.getDate();
      dd[i].setDate(d - (currentDay - i));
    }
    
    // Holidays come from the process's holiday folder; when it is missing the count is 0 and no
    // yellow is painted.
    _holidayFolder = (CSIAppFolder) _process.getFolderList().getHolidayFolder();
    numberOfAppointments = (_holidayFolder == null) ? 0 : _holidayFolder.getNumberOfObjectsAtStart();
    
    for (int k = 0; k < numberOfAppointments; k++) {
      
      CSIAppointment appointment = (CSIAppointment)_holidayFolder.getNth(k);
      sh = appointment.getStartTime().getHours();
      sm = appointment.getStartTime().getMinutes();
      eh = appointment.getEndTime().getHours();
      em = appointment.getEndTime().getMinutes();
      
      int startRow = sh * 4;
      switch(appointment.getStartTime().getMinutes()) {
      case 15:
        startRow += 1;
        break;
      case 30:
        startRow += 2;
        break;
      case 45:
        startRow += 3;
        break;
      }
      
      
      // A holiday is placed by its start date only. The seven dates differ, so at most one index
      // matches and startDay equals day; a holiday outside the week leaves startDay at -1 and is
      // skipped.
      day = 0;
      startDay = -1;
      for(int i = 0; i < 7; i++) {
        if (appointment.getStartTime().getYear() == dd[i].getYear() &&
            appointment.getStartTime().getMonth() == dd[i].getMonth() &&
            appointment.getStartTime().getDate() == dd[i].getDate()) {
          day = i;
          if (startDay == -1) startDay = i;
        }
      }
      
      if (startDay != -1) {
        int diffHours = eh - sh;
        int diffMinutes = em - sm;
        int hours = diffHours * 4;
        if (diffMinutes != 0) {
          hours += (diffMinutes / 15);
        }
        
        // Holiday slots turn yellow but get no text and no _appointments entry, so
        // deleteAppointment finds nothing in them unless an appointment covers the same slot.
        for (int i = 0; i < hours; i++) {
          for(int j = startDay; j <= day; j++) {
            _colors[startRow + i][j][0] = Color.black;
            _colors[startRow + i][j][1] = Color.yellow;
          }
        }
      }
    } // Enf of for k Loop
    
    
    
    numberOfAppointments = 0;
    // A null appointment folder leaves the count at 0 and skips the appointment pass.
    if (_appointmentFolder != null)
      numberOfAppointments = _appointmentFolder.getNumberOfAppointmentsAtStart();
    
    for (int k = 0; k < numberOfAppointments; k++) {
      
      CSIAppointment appointment = (CSIAppointment)_appointmentFolder.getNth(k);
      sh = appointment.getStartTime().getHours();
      sm = appointment.getStartTime().getMinutes();
      eh = appointment.getEndTime().getHours();
      em = appointment.getEndTime().getMinutes();
      
      // Each appointment's start and end are logged at level 2 as they are read.
      CSIUtil.logf(2,"Appointment: Start: " +appointment.getStartTime().toString());
      CSIUtil.logf(2,"Appointment: End  : " +appointment.getEndTime().toString());
      
      int startRow = sh * 4;
      switch(appointment.getStartTime().getMinutes()) {
      case 15:
        startRow += 1;
        break;
      case 30:
        startRow += 2;
        break;
      case 45:
        startRow += 3;
        break;
      }
      
      // startDay is the first week index the appointment covers and endDay the last; both stay -1
      // when it misses the week.
      startDay = -1;
      int endDay = -1;
      
      // Compare the startTime and endTime with the selected week
      for(int i = 0; i < 7; i++) {
        
        // Yearly appointments compare month and day of month separately and ignore the year, so a
        // range from March 5 to March 9 matches those days in any year.
        if (appointment.isYearly()) {
          if(dd[i].getMonth() >= appointment.getStartTime().getMonth() &&
             dd[i].getMonth() <= appointment.getEndTime().getMonth() &&
             dd[i].getDate() >= appointment.getStartTime().getDate() &&
             dd[i].getDate() <= appointment.getEndTime().getDate()) {
            if (startDay == -1) startDay = i;
            endDay = i;
          }
        }
        else if (appointment.isMonthly()) {
          // Monthly appointments compare the day of month only, so a range from the 1st to the 3rd
          // matches those days in every month.
          if(dd[i].getDate() >= appointment.getStartTime().getDate() &&
             dd[i].getDate() <= appointment.getEndTime().getDate()) {
            if (startDay == -1) startDay = i;
            endDay = i;
          }
        }
        else if (appointment.isWeekly()) {
          // Weekly appointments record each matching day in wd instead of endDay, which stays -1
          // for them. isDayOfWeek is asked with i + 1, so Sunday at index 0 is passed as 1.
          wd[i] = -1;
          if(appointment.isDayOfWeek(i + 1)) {
            if (startDay == -1) startDay = i;
            wd[i] = i;
          }
        }
        else {
          // Other appointments match every week date whose dayKey falls between the keys of the
          // start and end times, inclusive, so a multi-day booking covers each day in the range.
          if(dayKey(dd[i]) >= dayKey(appointment.getStartTime()) &&
             dayKey(dd[i]) <= dayKey(appointment.getEndTime())) {
            if (startDay == -1) startDay = i;
            endDay = i;
          }
        }
      }
      
      if (startDay != -1) {
        
        // In online patient mode the slot shows color only. Otherwise the start row of the first
        // covered day shows the patient name from getLFPatientName, or the subject when the
        // patient name is null or empty; both view-type branches apply this same rule.
        if(_bOnlinePatientAppointment){
          _sevenDayData[startRow][startDay + 2] = new String("");
        }else {
          if (_view.getType() == 5) {
            if (appointment.getPatientName() == null || appointment.getPatientName().length() == 0) {
              _sevenDayData[startRow][startDay + 2] = appointment.getSubject();
            }else {
              _sevenDayData[startRow][startDay + 2] = appointment.getLFPatientName();
            }
          }else  {
            if (appointment.getPatientName() == null || appointment.getPatientName().length() == 0) {
              _sevenDayData[startRow][startDay + 2] = appointment.getSubject();
            }else {
              _sevenDayData[startRow][startDay + 2] = appointment.getLFPatientName();
            }
          }
        }
        
        // The labelled start cell is mapped before the fill loop, so it always leads back to the
        // appointment.
        _appointments[startRow][startDay] = appointment;
        
        // The duration in quarter-hour rows uses the same formula as the schedule pass.
        int diffHours = eh - sh;
        int diffMinutes = em - sm;
        int hours = diffHours * 4;
        if (diffMinutes != 0) {
          hours += (diffMinutes / 15);
        }
        
        for (int i = 0; i < hours; i++) {
          // Weekly appointments paint every day recorded in wd, and others paint the contiguous
          // range from startDay to endDay. Each slot stores the appointment so a selection
          // anywhere on it finds the booking, and blue with white text replaces any green or
          // yellow there.
          if (appointment.isWeekly()){
            for(int j = 0; j < 7; j++) {
              int day1 = wd[j];
              if (day1 >= 0) {
                _colors[startRow + i][day1][0] = Color.white;
                _colors[startRow + i][day1][1] = Color.blue;
                _appointments[startRow + i][day1] = appointment;
              }
            }
          }
          else
            {
              for(int j = startDay; j <= endDay; j++) {
                _colors[startRow + i][j][0] = Color.white;
                _colors[startRow + i][j][1] = Color.blue;
                _appointments[startRow + i][j] = appointment;
              }
            }
        }
      }
      
    } // Enf of for k Loop
    
    
    Vector<Object> theData = new Vector<Object>(1);
    
    // Populate a vector with all the elements of the table
    // for each row, and add this vector to the data
    // vector (instead of using addRow(), which is much slower.
    for (int i = 0; i < 96; i++)
    {
      Vector<Object> newRow = new Vector<Object>(1);
      
      for (int y = 0; y < 9; y++)
        newRow.addElement(_sevenDayData[i][y]);
      
      theData.addElement(newRow);
      
      for (int j = 0; j < 7; j++) {
        // Colors go to table column j + 2 because columns 0 and 1 hold the labels; only the first
        // nine entries of each data row are copied into the model.
        cellAtt.setForeground((Color)_colors[i][j][0], i, j+2);
        cellAtt.setBackground((Color)_colors[i][j][1], i, j+2);
      }
    }
    
    // Update the model using the data
    _ml.setData(theData);
    
    // Make sure the vertical scroll bar shows the same range each time the
    // table is updated.
    _table.scrollRectToVisible(_table.getCellRect(32,0,true));
  }
  
  /**
   * Read in all Schedule object from Schedule folder
   * and hightlight them in the AppointmentCoulmn Panel
   */
  public void showSchedule(Color highlight) 
  {
    // Get the schedules from the Schedule folder
    // Display them in the panel
    int numberOfAppointments = 0;
    // Only the schedule folder is painted here, in green with the subject as text; holidays and
    // appointments are left out.
    if (_scheduleFolder != null)
      numberOfAppointments = _scheduleFolder.getNumberOfObjectsAtStart();
    
    CSIDefaultCellAttribute cellAtt = (CSIDefaultCellAttribute)_ml.getCellAttribute();
    
    int sh = 0;
    int sm = 0;
    int eh = 0;
    int em = 0;
    int day = 0;
    boolean bSelected = false;
    
    // A fresh _appointments array replaces the old one, so no cell keeps pointing at a schedule
    // from the previous fill.
    _appointments = new CSIAppointment[96][7];
    
    for (int i = 0; i < 96; i++) {
      for (int j = 2; j < 9; j++) {
        _sevenDayData[i][j] = "";
      }
      for (int k = 0; k < 7; k++) {
        _appointments[i][k] = null;
        _colors[i][k][0] = Color.black;
        _colors[i][k][1] = Color.white;
      }
    }
    
    // Add the data
    for (int k = 0; k < numberOfAppointments; k++)
    {
      CSIAppointment appointment = (CSIAppointment)_scheduleFolder.getNth(k);
      sh = appointment.getStartTime().getHours();
      sm = appointment.getStartTime().getMinutes();
      eh = appointment.getEndTime().getHours();
      em = appointment.getEndTime().getMinutes();
      
      int startRow = sh * 4;
      switch(appointment.getStartTime().getMinutes()) {
      case 15:
        startRow += 1;
        break;
      case 30:
        startRow += 2;
        break;
      case 45:
        startRow += 3;
        break;
      }
      
      int diffHours = eh - sh;
      int diffMinutes = em - sm;
      int hours = diffHours * 4;
      if (diffMinutes != 0) {
        hours += (diffMinutes / 15);
      }
      
      // The weekday checks run Monday to Saturday and then Sunday, and startDay stays set across
      // them. The subject is written only on the first matching day in that order, at its start
      // row, so a schedule for Sunday and Tuesday is labelled on Tuesday. Every covered slot on
      // every matching day maps to the schedule.
      day = 0;
      int startDay = -1;
      if (appointment.isMonday()) {
        
        day = 1;
        
        if (startDay == -1) {
          startDay = day;
          _sevenDayData[startRow][startDay + 2] = appointment.getSubject();
          _appointments[startRow][startDay] = appointment;
        }
        for (int i = 0; i < hours; i++) {
          _colors[startRow + i][day][0] = Color.black;
          _colors[startRow + i][day][1] = Color.green;
          _appointments[startRow + i][day] = appointment;
        }
      }
      
      if (appointment.isTuesday()) {
        day = 2;
        if (startDay == -1) {
          startDay = day;
          _sevenDayData[startRow][startDay + 2] = appointment.getSubject();
          _appointments[startRow][startDay] = appointment;
        }
        for (int i = 0; i < hours; i++) {
          _colors[startRow + i][day][0] = Color.black;
          _colors[startRow + i][day][1] = Color.green;
          _appointments[startRow + i][day] = appointment;
        }
      }
      
      if (appointment.isWednesday()) {
        day = 3;
        if (startDay == -1) {
          startDay = day;
          _sevenDayData[startRow][startDay + 2] = appointment.getSubject();
          _appointments[startRow][startDay] = appointment;
        }
        for (int i = 0; i < hours; i++) {
          _colors[startRow + i][day][0] = Color.black;
          _colors[startRow + i][day][1] = Color.green;
          _appointments[startRow + i][day] = appointment;
        }
      }
      
      if (appointment.isThursday()) {
        day = 4;
        if (startDay == -1) {
          startDay = day;
          _sevenDayData[startRow][startDay + 2] = appointment.getSubject();
          _appointments[startRow][startDay] = appointment;
        }
        for (int i = 0; i < hours; i++) {
          _colors[startRow + i][day][0] = Color.black;
          _colors[startRow + i][day][1] = Color.green;
          _appointments[startRow + i][day] = appointment;
        }
      }
      
      if (appointment.isFriday()) {
        day = 5;
        if (startDay == -1) {
          startDay = day;
          _sevenDayData[startRow][startDay + 2] = appointment.getSubject();
          _appointments[startRow][startDay] = appointment;
        }
        for (int i = 0; i < hours; i++) {
          _colors[startRow + i][day][0] = Color.black;
          _colors[startRow + i][day][1] = Color.green;
          _appointments[startRow + i][day] = appointment;
        }
      }
      
      if (appointment.isSaturday()) {
        day = 6;
        if (startDay == -1) {
          startDay = day;
          _sevenDayData[startRow][startDay + 2] = appointment.getSubject();
          _appointments[startRow][startDay] = appointment;
        }
        for (int i = 0; i < hours; i++) {
          _colors[startRow + i][day][0] = Color.black;
          _colors[startRow + i][day][1] = Color.green;
          _appointments[startRow + i][day] = appointment;
        }
      }
      
      if (appointment.isSunday()) {
        day = 0;
        if (startDay == -1) {
          startDay = day;
          _sevenDayData[startRow][startDay + 2] = appointment.getSubject();
          _appointments[startRow][startDay] = appointment;
        }
        for (int i = 0; i < hours; i++) {
          _colors[startRow + i][day][0] = Color.black;
          _colors[startRow + i][day][1] = Color.green;
          _appointments[startRow + i][day] = appointment;
        }
      }
      
    }
    
    Vector<Object> theData = new Vector<Object>(1);
    
    // Populate a vector with all the elements of the table
    // for each row, and add this vector to the data
    // vector (instead of using addRow(), which is much slower.
    for (int i = 0; i < 96; i++)
    {
      Vector<Object> newRow = new Vector<Object>(1);
      
      for (int y = 0; y < 9; y++)
        newRow.addElement(_sevenDayData[i][y]);
      
      theData.addElement(newRow);
      
      // As in displayAppointments, the colors for day j go to table column j + 2.
      for (int j = 0; j < 7; j++) {
        cellAtt.setForeground((Color)_colors[i][j][0], i, j+2);
        cellAtt.setBackground((Color)_colors[i][j][1], i, j+2);
      }
    }
    
    // Update the model using the data
    _ml.setData(theData);
    
    //Force the table view to scroll.
    _table.scrollRectToVisible(_table.getCellRect(32,0,true));
    
  }
  
  
  /**
   * Removes and unhilights all appointments from view
   */
  @Override
  public void clearAppointments() 
  {
    // Resets day text and colors and pushes the blank grid to the model, but leaves _appointments
    // as it was. getAppointment still returns the previous objects until a painting method
    // replaces that array.
    CSIDefaultCellAttribute cellAtt = (CSIDefaultCellAttribute)_ml.getCellAttribute();
    
    for (int i = 0; i < 96; i++) {
      for (int j = 2; j < 9; j++) {
        _sevenDayData[i][j] = "";
      }
      for (int k = 0; k < 7; k++) {
        _colors[i][k][0] = Color.black;
        _colors[i][k][1] = Color.white;
      }
    }
    
    Vector<Object> theData = new Vector<Object>(1);
    
    // Populate a vector with all the elements of the table
    // for each row, and add this vector to the data
    // vector (instead of using addRow(), which is much slower.
    for (int i = 0; i < 96; i++)
    {
      Vector<Object> newRow = new Vector<Object>(1);
      
      for (int y = 0; y < 9; y++)
        newRow.addElement(_sevenDayData[i][y]);
      
      theData.addElement(newRow);
      
      for (int j = 0; j < 7; j++) {
        cellAtt.setForeground((Color)_colors[i][j][0], i, j+2);
        cellAtt.setBackground((Color)_colors[i][j][1], i, j+2);
      }
    }
    
    // Update the model using the data
    _ml.setData(theData);
    
    //Force the table view to scroll.
    _table.scrollRectToVisible(_table.getCellRect(32,0,true));
  }
  
  /*
   * Return the specifies appointment in a specified row column
   *
   * @param row the row of the appointment
   * @param col the column of the apponintment
   * @return the appointment object
   */
  @Override
  public CSIAppointment getAppointment(int row, int col) 
  {
    // row is a quarter-hour, 0 to 95, and col a day index, 0 for Sunday to 6 for Saturday. The
    // array is the one built by the last displayAppointments or showSchedule call.
    return _appointments[row][col];
  }
  
  /**
   * Indicates whether the appointment at the specified position is a
   * double-booked time.
   */
  @Override
  public boolean isDoubleBookAppointment(int col)
  {
    // This view never reports a double booking, whatever the column.
    return false;
  }
  
  /**
   * Clear row selection of current table
  */
  @Override
  public void clearSelection()
  {
    _table.clearSelection();
  }
  
  /**
   * Returns the hour of the selected appointment cell in 24hr (military) format.
   */
  @Override
  public int getHour(int row) 
  {
    int r = row;
    // Rows without an hour label, the three quarter rows after each hour, are rounded down to
    // their hour row, so row 54 becomes 52.
    if (_sevenDayData[row][0] == "")
      r = (row / 4) * 4;
    // The label is 12-hour text and is turned into 0 to 23. Row 2 reads 12 and becomes 0, row 49
    // reads 12 and stays 12, row 54 reads 1 and becomes 13, and row 44 reads 11 and stays 11.
    Integer a = new Integer((String)_sevenDayData[r][0]);
    int h = a.intValue();
    if (row < 48 && h == 12) h = 0;
    if (row >= 52 && h < 12) h = h + 12;
    return h;
  }
  
  /**
   * Returns the minute of the selected appointment cell.
   */
  @Override
  public int getMinute(int row) 
  {
    int r = row;
    int minute = 0;
    if (_sevenDayData[row][0] == "")
      r = (row / 4) * 4;
    
    // The minute follows from the row's position within its hour: row 38 gives 38 % 4 = 2, which
    // is 30.
    switch (row % 4) {
    case 0:
      minute = 0;
      break;
    case 1:
      minute = 15;
      break;
    case 2:
      minute = 30;
      break;
    case 3:
      minute = 45;
      break;
    }
    return minute;
  }
  
  /**
   * Prints the appointments of the selected week.
   */
  @Override
  public int print(Graphics g, PageFormat pageFormat, int pageIndex) 
  {
    Graphics2D g2d = (Graphics2D)g;
    // The fonts are created on each call and kept in the public fields for the helpers that draw
    // text.
    _plainFont = new Font("Arial", Font.PLAIN, 10);
    _labelFont = new Font("Arial", Font.BOLD, 10);
    _headerFont = new Font("Arial", Font.BOLD, 12);
    
    int x, yp;
    int pHeight, pimagWidth;
    int pageHeight = 0;
    
    pHeight = (int)pageFormat.getImageableHeight();
    pimagWidth = (int)pageFormat.getImageableWidth();
    pageHeight = (int)pageFormat.getHeight();
    
    // Moving the origin to the imageable area makes every drawing coordinate below relative to the
    // printable margin.
    g2d.translate(pageFormat.getImageableX(), pageFormat.getImageableY());
    g2d.setFont(_plainFont);
    g2d.setColor(Color.black);
    
    RenderingHints hints = new RenderingHints(RenderingHints.KEY_TEXT_ANTIALIASING,
                                              RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
    hints.put(RenderingHints.KEY_FRACTIONALMETRICS,
              RenderingHints.VALUE_FRACTIONALMETRICS_ON);
    // yp is one line of plain text and x the width of a C; printObject uses them as the line
    // height and the left margin of the time labels.
    FontMetrics fm = g2d.getFontMetrics(_plainFont);
    yp = fm.getHeight();   // plain
    x = fm.charWidth('C');
    
    g2d.setRenderingHints(hints);
    
    // printObject decides whether the page exists, and only page 0 is drawn.
    return printObject(g2d, pageIndex, pHeight, yp, pimagWidth, x);
  }
  
  /* Print a String object on the next line */
  private int printString(Graphics2D g, String unprintedString, int x, int y, int yp, int numberOfCharacters, Color backColor, Color foreColor, Font font)
  {
    String holdString;
    int i = 0;
    
    // i jumps to the full length after one pass, so a non-empty string is drawn once as a whole,
    // and an empty one is not drawn and leaves y unchanged.
    while (i < unprintedString.length()) {
		holdString = unprintedString;
      
      i += holdString.length();
      // y is advanced before drawing because drawString places the text's baseline at y; the
      // caller gets the new y to continue below.
      y += yp;           // line by line vertical increment
      g.setFont(font);
      g.setColor(foreColor);
      // The background color only affects later clearRect calls, so the text itself shows in
      // foreColor alone.
      g.setBackground(backColor);
      g.drawString(holdString, x, y);
    }
    return y;       // return this value for next print
  }
  
  /* Print at most the first 10 characters of a String object on the next line */
  private int printString2(Graphics2D g, String unprintedString, int x, int y, int yp, int numberOfCharacters, Color backColor, Color foreColor, Font font)
  {
    String holdString;
    int i = 0;
    
      // Text longer than 10 characters is cut to its first 10, so a 14-character name prints as
      // its first 10. Unlike printString, an empty string still advances y by one line.
      if (unprintedString.length() >10 ) {
        holdString = unprintedString.substring(0,10);
      }
      else {
        holdString = unprintedString;
      }
     
      i += holdString.length();
      y += yp;           // line by line vertical increment
      g.setFont(font);
      g.setColor(foreColor);
      g.setBackground(backColor);
      g.drawString(holdString, x, y);
    
    return y;       // return this value for next print
  }
  
  /**
   * Holds the y reached after page 0 was drawn.
   */
  private int _headerHeight = 0;
  
  private int printObject(Graphics2D g, int pageIndex, int pHeight, int yp, int pimagWidth, int x)  {
    int y = 0;               // vertical drawing offset
    int xp = x;
    int yh = yp;
    int pimaxy = pHeight;
    int pitop = (pimaxy - yh - yp) * pageIndex;
    int pibot = (pimaxy - yh - yp) * (pageIndex + 1);
    int numberOfCharacters = pimagWidth / xp;
    boolean modified = false;
    
    // Everything is drawn for page 0 only; any other index returns NO_SUCH_PAGE, so the print job
    // has a single page.
    if (pageIndex == 0) {
      g.setColor(Color.magenta);
      // The header band is 464 wide, ending at the same x as the right border line.
      g.fill3DRect(0, y+2, 464, yp, false);
      
      // dd[0] is the Sunday of the selected week, computed the same way as the week dates in
      // displayAppointments, and it forms the title.
      Date sd = _calPanel.selectedDate();
      Date[] dd = new Date[5];
      int currentDay = sd.getDay();
      
      for(int i = 0; i < 5; i++) {
        dd[i] = new Date(sd.getTime());
        int d = sd.getDate();
        dd[i].setDate(d - (currentDay - i));
      }
      
      // The title is drawn in white over the magenta band, and y moves down one line.
      y = printString(g, new StringBuilder("Appointments for week starting ").append(dd[0].toString()).toString(), x, y, yp, numberOfCharacters, Color.black, Color.white, _headerFont);
      
      g.setColor(Color.black);
      g.setBackground(Color.white);
      // Vertical rules at x 0 and 464 bound the grid from y 10 to 510.
      g.drawLine(0, 10, 0, 510);
      g.drawLine(464, 10, 464, 510);
      
      // Day columns start at x 50 and are 60 wide, Sunday first; each gets a rule at its left edge
      // and its name 10 to the right. The returned y is dropped, so all seven names share one
      // line.
      xp = 50;
      for (int k = 0; k < 7; k++) {
        String day = "";
        g.drawLine(xp, 10, xp, 510);
        switch (k) {
        case 0:
          day = new String("Sun");
          break;
        case 1:
          day = new String("Mon");
          break;
        case 2:
          day = new String("Tue");
          break;
        case 3:
          day = new String("Wed");
          break;
        case 4:
          day = new String("Thu");
          break;
        case 5:
          day = new String("Fri");
          break;
        case 6:
          day = new String("Sat");
          break;
        }
        printString(g, day, xp+10, y, yp, numberOfCharacters, Color.white, Color.black, _labelFont);
        xp +=60;
      }
      
      // Two lines are skipped below the day names before the time rows.
      y += 2 * yp;
      xp = 50;
      
      // Print the one day appoinment for selected WorkingHours
      for (int i = 32; i < 68; i++) {
        // Rows 32 to 67 cover 8:00 to 16:45, since row 67 is 16 * 4 + 3. y1 is the top of the row
        // and is used for both the label and the day cells.
        int y1 = y;
        xp = 50;
        
        // The label joins the hour and minute columns, such as "8 00: " or " 15: ". printString
        // returns y one line lower, which is where the next row starts.
        y = printString(g, _sevenDayData[i][0]+" " +_sevenDayData[i][1]+": ", x, y1, yp, numberOfCharacters, Color.white, Color.black, _labelFont);
        
        for (int k = 2; k < 9; k++) {
          // Only slots painted in the view's own color are printed, green schedule slots for type
          // 3 and blue appointment slots otherwise, so yellow holidays never print. The check
          // compares against the same Color constants that the painting methods assign. Each
          // printed slot gets a 60-wide box and up to 10 characters of its text.
          if (_view.getType() == 3) {
            if (_colors[i][k-2][1] == Color.green) {
              g.setColor(Color.green);
              g.fill3DRect(xp, y1+2, 60, yp, false);
              printString2(g, _sevenDayData[i][k].toString(), xp, y1, yp, numberOfCharacters, Color.black, Color.white, _plainFont);
            }
          }else {
            if (_colors[i][k-2][1] == Color.blue){
              g.setColor(Color.blue);
              g.fill3DRect(xp, y1+2, 60, yp, false);
              printString2(g, _sevenDayData[i][k].toString(), xp, y1, yp, numberOfCharacters, Color.black, Color.white, _plainFont);
            }
          }
          xp +=60;
        }
        
        g.setColor(Color.black);
        g.setBackground(Color.white);
        // A rule under each row separates the time slots across the full width of the grid.
        g.drawLine(0, y, 464, y);
      }
      // After the loop y is the bottom of the last printed row.
      _headerHeight = y;
      modified = true;
    }
    yp += _headerHeight;
    _index = 0;
    if (modified == true) {
      return PAGE_EXISTS;
    }
    else {
      return NO_SUCH_PAGE;
    }
  }
  
  /** Full set of table column names seven day view . */
  Object[] columnNames = {"hour", "min", "Sun", "Mon", "Tue", "Wed", "Thu", "Fri", "Sat"};
  
  /** Table data for the seven day view: hour, minute and one cell per day. */
  Object[][] _sevenDayData =
  { {"12", "AM", "", "", "", "", "", "", "", Color.white, Color.black},
    {"",  "15", "", "", "", "", "", "", "", "", Color.white, Color.black},
    {"",  "30", "", "", "", "", "", "", "", "", Color.white, Color.black},
    {"",  "45", "", "", "", "", "", "", "", "", Color.white, Color.black},
    {"1", "00", "", "", "", "", "", "", "", "", Color.white, Color.black},
    {"",  "15", "", "", "", "", "", "", "", "", Color.white, Color.black},
    {"",  "30", "", "", "", "", "", "", "", "", Color.white, Color.black},
    {"",  "45", "", "", "", "", "", "", "", "", Color.white, Color.black},
    {"2", "00", "", "", "", "", "", "", "", "", Color.white, Color.black},
    {"",  "15", "", "", "", "", "", "", "", "", Color.white, Color.black},
    {"",  "30", "", "", "", "", "", "", "", "", Color.white, Color.black},
    {"",  "45", "", "", "", "", "", "", "", "", Color.white, Color.black},
    {"3", "00", "", "", "", "", "", "", "", "", Color.white, Color.black},
    {"",  "15", "", "", "", "", "", "", "", "", Color.white, Color.black},
    {"",  "30", "", "", "", "", "", "", "", "", Color.white, Color.black},
    {"",  "45", "", "", "", "", "", "", "", "", Color.white, Color.black},
    {"4", "00", "", "", "", "", "", "", "", "", Color.white, Color.black},
    {"",  "15", "", "", "", "", "", "", "", "", Color.white, Color.black},
    {"",  "30", "", "", "", "", "", "", "", "", Color.white, Color.black},
    {"",  "45", "", "", "", "", "", "", "", "", Color.white, Color.black},
    {"5", "00", "", "", "", "", "", "", "", "", Color.white, Color.black},
    {"",  "15", "", "", "", "", "", "", "", "", Color.white, Color.black},
    {"",  "30", "", "", "", "", "", "", "", "", Color.white, Color.black},
    {"",  "45", "", "", "", "", "", "", "", "", Color.white, Color.black},
    {"6", "00", "", "", "", "", "", "", "", "", Color.white, Color.black},
    {"",  "15", "", "", "", "", "", "", "", "", Color.white, Color.black},
    {"",  "30", "", "", "", "", "", "", "", "", Color.white, Color.black},
    {"",  "45", "", "", "", "", "", "", "", "", Color.white, Color.black},
    {"7", "00", "", "", "", "", "", "", "", "", Color.white, Color.black},
    {"",  "15", "", "", "", "", "", "", "", "", Color.white, Color.black},
    {"",  "30", "", "", "", "", "", "", "", "", Color.white, Color.black},
    {"",  "45", "", "", "", "", "", "", "", "", Color.white, Color.black},
    {"8", "00", "", "", "", "", "", "", "", "", Color.white, Color.black},
    {"",  "15", "", "", "", "", "", "", "", "", Color.white, Color.black},
    {"",  "30", "", "", "", "", "", "", "", "", Color.white, Color.black},
    {"",  "45", "", "", "", "", "", "", "", "", Color.white, Color.black},
    {"9", "00", "", "", "", "", "", "", "", "", Color.white, Color.black},
    {"",  "15", "", "", "", "", "", "", "", "", Color.white, Color.black},
    {"",  "30", "", "", "", "", "", "", "", "", Color.white, Color.black},
    {"",  "45", "", "", "", "", "", "", "", "", Color.white, Color.black},
    {"10", "00", "", "", "", "", "", "", "", "", Color.white, Color.black},
    {"",  "15", "", "", "", "", "", "", "", "", Color.white, Color.black},
    {"",  "30", "", "", "", "", "", "", "", "", Color.white, Color.black},
    {"",  "45", "", "", "", "", "", "", "", "", Color.white, Color.black},
    {"11", "00", "", "", "", "", "", "", "", "", Color.white, Color.black},
    {"",  "15", "", "", "", "", "", "", "", "", Color.white, Color.black},
    {"",  "30", "", "", "", "", "", "", "", "", Color.white, Color.black},
    {"",  "45", "", "", "", "", "", "", "", "", Color.white, Color.black},
    {"12", "PM", "", "", "", "", "", "", "", "", Color.white, Color.black},
    {"",  "15", "", "", "", "", "", "", "", "", Color.white, Color.black},
    {"",  "30", "", "", "", "", "", "", "", "", Color.white, Color.black},
    {"",  "45", "", "", "", "", "", "", "", "", Color.white, Color.black},
    {"1", "00", "", "", "", "", "", "", "", "", Color.white, Color.black},
    {"",  "15", "", "", "", "", "", "", "", "", Color.white, Color.black},
    {"",  "30", "", "", "", "", "", "", "", "", Color.white, Color.black},
    {"",  "45", "", "", "", "", "", "", "", "", Color.white, Color.black},
    {"2", "00", "", "", "", "", "", "", "", "", Color.white, Color.black},
    {"",  "15", "", "", "", "", "", "", "", "", Color.white, Color.black},
    {"",  "30", "", "", "", "", "", "", "", "", Color.white, Color.black},
    {"",  "45", "", "", "", "", "", "", "", "", Color.white, Color.black},
    {"3", "00", "", "", "", "", "", "", "", "", Color.white, Color.black},
    {"",  "15", "", "", "", "", "", "", "", "", Color.white, Color.black},
    {"",  "30", "", "", "", "", "", "", "", "", Color.white, Color.black},
    {"",  "45", "", "", "", "", "", "", "", "", Color.white, Color.black},
    {"4", "00", "", "", "", "", "", "", "", "", Color.white, Color.black},
    {"",  "15", "", "", "", "", "", "", "", "", Color.white, Color.black},
    {"",  "30", "", "", "", "", "", "", "", "", Color.white, Color.black},
    {"",  "45", "", "", "", "", "", "", "", "", Color.white, Color.black},
    {"5", "00", "", "", "", "", "", "", "", "", Color.white, Color.black},
    {"",  "15", "", "", "", "", "", "", "", "", Color.white, Color.black},
    {"",  "30", "", "", "", "", "", "", "", "", Color.white, Color.black},
    {"",  "45", "", "", "", "", "", "", "", "", Color.white, Color.black},
    {"6", "00", "", "", "", "", "", "", "", "", Color.white, Color.black},
    {"",  "15", "", "", "", "", "", "", "", "", Color.white, Color.black},
    {"",  "30", "", "", "", "", "", "", "", "", Color.white, Color.black},
    {"",  "45", "", "", "", "", "", "", "", "", Color.white, Color.black},
    {"7", "00", "", "", "", "", "", "", "", "", Color.white, Color.black},
    {"",  "15", "", "", "", "", "", "", "", "", Color.white, Color.black},
    {"",  "30", "", "", "", "", "", "", "", "", Color.white, Color.black},
    {"",  "45", "", "", "", "", "", "", "", "", Color.white, Color.black},
    {"8", "00", "", "", "", "", "", "", "", "", Color.white, Color.black},
    {"",  "15", "", "", "", "", "", "", "", "", Color.white, Color.black},
    {"",  "30", "", "", "", "", "", "", "", "", Color.white, Color.black},
    {"",  "45", "", "", "", "", "", "", "", "", Color.white, Color.black},
    {"9", "00", "", "", "", "", "", "", "", "", Color.white, Color.black},
    {"",  "15", "", "", "", "", "", "", "", "", Color.white, Color.black},
    {"",  "30", "", "", "", "", "", "", "", "", Color.white, Color.black},
    {"",  "45", "", "", "", "", "", "", "", "", Color.white, Color.black},
    {"10", "00", "", "", "", "", "", "", "", "", Color.white, Color.black},
    {"",  "15", "", "", "", "", "", "", "", "", Color.white, Color.black},
    {"",  "30", "", "", "", "", "", "", "", "", Color.white, Color.black},
    {"",  "45", "", "", "", "", "", "", "", "", Color.white, Color.black},
    {"11", "00", "", "", "", "", "", "", "", "", Color.white, Color.black},
    {"",  "15", "", "", "", "", "", "", "", "", Color.white, Color.black},
    {"",  "30", "", "", "", "", "", "", "", "", Color.white, Color.black},
    {"",  "45", "", "", "", "", "", "", "", "", Color.white, Color.black},
  };
  
  /** Set of colors for each cell [fg/bg] */
  Object[][][] _colors;
  
  /** The scroll panel part of this panel */
  JScrollPane _scroll;
  
  /** The table part of this panel */
  CSIMultiSpanCellTable _table;
  
  /** The table model part of this panel */
  CSIAttributiveCellTableModel _ml;
  
  /** Appointments(if calendar) or Schedules(if schedule objects) for the currently selected date*/
  CSIAppointment[][] _appointments;
  
  /** If true flag the bookings those are displayed via Online. */
  boolean _bOnlinePatientAppointment = false;
  /**
   * Fonts set by print: plain 10 for cell text, bold 10 for time labels and day names, bold 12 for
   * the title.
   */
  public Font _plainFont;
  public Font _labelFont;
  public Font _headerFont;
  /**
   * Set to 0 on every printObject call.
   */
  int _index;
}
