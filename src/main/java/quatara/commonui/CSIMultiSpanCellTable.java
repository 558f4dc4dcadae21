/*
 * Shows a calendar grid as a table whose cells can span several rows and columns, and turns clicks
 * and keys into opening, creating or deleting appointments. The span data comes from the model's
 * cell attribute, and getCellRect, rowAtPoint and columnAtPoint use it so that drawing and hit
 * testing treat a merged block as one cell, its anchor. A selected table column is turned into a
 * calendar column by subtracting two, and the first two table columns count as column 0.
 * showObject works out a start and end time from either an existing appointment or the empty
 * slot's row, then builds the view frame that matches the appointment type. deleteObject asks for
 * confirmation and removes the appointment through the view; in the medical package it then
 * matches the patient, writes a CSV record and drops the matching patient appointment.
 */
package quatara.commonui;

import quatara.common.CSIPatient;
import quatara.common.CSIPatientAppointment;
import quatara.common.CSIPatientIndex;
import quatara.common.CSIUtil;
import quatara.csiobjects.CSIAppointment;
import quatara.csiobjects.CSIHolidayAppointment;
import quatara.csiobjects.CSIScheduleAppointment;
import quatara.veldaNix.CSICalendarColumn;
import quatara.veldaNix.CSICalendarViewInterface;
import quatara.eMedical.CSIEMedicalAppointment;
import quatara.eMedical.CSIViewMedicalAppointmentFrame;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Date;
import java.util.Enumeration;
import java.util.StringTokenizer;

import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

public class CSIMultiSpanCellTable extends JTable implements KeyListener {
    CSIProcess                      _process;
    CSICalendarViewInterface        _appointmentView;
    /**
     * When true the table is in online booking mode: showObject only acts on empty cells coloured
     * Color.green, and deleteObject does nothing.
     */
    boolean                         _bOnlinePatientAppointment;
    /**
     * Set by a single click and cleared when a later click on the same row opens the object;
     * together with _alreadyClickedRow it forms a two-click open.
     */
    private boolean                 _alreadyClicked;
    /**
     * Lets the anonymous mouse listener pass this table to the view, since "this" inside the
     * adapter is the adapter itself.
     */
    CSIMultiSpanCellTable _table;
    private int                     _alreadyClickedRow;
    private int                     _clickCount;
    private int                     _row;

    /**
     * Opens a frame for the selected cell: the existing appointment if there is one, otherwise a
     * new 15-minute slot at that row's time.
     */
    public void showObject() {
        int  row;
        int   col;
        Color color;
        CSIAppointment appointment;
        Date startTime;
        Date endTime;

        row = getSelectedRow();
        if (row < 0)
            return;

        // the first two table columns map to calendar column 0
        col = getSelectedColumn();
        // Example: table column 3 becomes calendar column 1, and table columns 0 and 1 both become
        // column 0.
        if (col < 2)
            col = 0;
        else
            col = col - 2;

        if (_appointmentView.isValidData() == false) {
            return;
        }
                    
        appointment = _appointmentView.getAppointment(row, col);
        // Online booking may only use free slots, so an occupied cell stops here.
        if (appointment != null && _bOnlinePatientAppointment)  {
            return;
        }
        
        if (_bOnlinePatientAppointment) {
            color = _appointmentView.getAppointmentColor(row, col);
            // Only cells whose colour is Color.green can be booked online. Any other cell returns.
            if (color != Color.green)
                return;
        }
        
        if (_process == null)
            return;
        int    hour = 0;
        int    min = 0;

        if (appointment == null) {
            hour  = _appointmentView.getHour(row);
            min   = _appointmentView.getMinute(row);
        
            CSICalendarColumn column = _appointmentView.getRightColumn();
            // Column type 5 starts its week on Monday. With Wednesday the 10th selected (getDay 3)
            // and col 0, the date becomes 10 - (3 - 0 - 1) = 8, the Monday. Date is lenient, so a
            // result below 1 rolls back into the previous month.
            if (column != null && column._columnType == 5) {
                Date currentDate = _appointmentView._calPanel.selectedDate();
                int dayOfWeek = currentDate.getDay();
                startTime = new Date(currentDate.getTime());
                startTime.setDate(currentDate.getDate() - (dayOfWeek-col-1));
                endTime = new Date(startTime.getTime());
            }

            else if (column != null && column._columnType == 7) {
                Date currentDate = _appointmentView._calPanel.selectedDate();
                int dayOfWeek = currentDate.getDay();
                startTime = new Date(currentDate.getTime());
                startTime.setDate(currentDate.getDate() - (dayOfWeek-col));
                endTime = new Date(startTime.getTime());
            }
            else {
                // For any other column type the slot sits on the selected date itself, whatever
                // the column.
                startTime = new Date(_appointmentView._calPanel.selectedDate().getTime());
                startTime.setMonth(_appointmentView._calPanel.selectedDate().getMonth());
                startTime.setDate(_appointmentView._calPanel.selectedDate().getDate());
                startTime.setYear(_appointmentView._calPanel.selectedDate().getYear());
                        
                endTime = new Date(_appointmentView._calPanel.selectedDate().getTime());
                endTime.setMonth(_appointmentView._calPanel.selectedDate().getMonth());
                endTime.setDate(_appointmentView._calPanel.selectedDate().getDate());
                endTime.setYear(_appointmentView._calPanel.selectedDate().getYear());
            }
            // The end is set hour first, then minutes, so a minute overflow carries into the hour.
            // Row 10:45 gives setHours(10) then setMinutes(60), which is 11:00.
            startTime.setMinutes(min);
            startTime.setHours(hour);
            endTime.setHours(hour);
            endTime.setMinutes(min+15);
        }
        else {
            // Private appointments are not opened from the Schedule view.
            if (_appointmentView.getName().compareTo("Schedule") == 0 && appointment.isPrivate())
                return;

            startTime = appointment.getStartTime();
            endTime = appointment.getEndTime();
        }
        
        if (appointment != null) {
            String subject = new String("");
            subject = appointment.getSubject();

            // The appointment type picks the frame: 2 is medical (not in online mode, where type 2
            // falls through to the regular frame), 3 is schedule, 4 is holiday, and any other type
            // is regular. Medical and schedule subjects get the doctor's name in front.
            if (appointment.getAppointmentType() == 2 && !_bOnlinePatientAppointment) {
                CSIViewMedicalAppointmentFrame frame = null;
                CSIEMedicalAppointment eMedAppointment = null;

                eMedAppointment = new CSIEMedicalAppointment(appointment);

                frame = new CSIViewMedicalAppointmentFrame(_process, eMedAppointment, _appointmentView.getFolder(), startTime, endTime, _appointmentView, _appointmentView.getDoctor() + " " + subject, false, null, _appointmentView.getType(), col, null, _appointmentView.isDoubleBookAppointment(col));
            } else if(appointment.getAppointmentType() == 3) {
                CSIViewScheduleAppointmentFrame frame = null;
                CSIScheduleAppointment scheduleAppointment = null;

                scheduleAppointment = new CSIScheduleAppointment(appointment);
                frame = new CSIViewScheduleAppointmentFrame(_process, scheduleAppointment, _appointmentView.getFolder(), startTime, endTime, _appointmentView, _appointmentView.getDoctor() + " " + subject, false, null, _appointmentView.getType(), col, null, false);                
            } else if(appointment.getAppointmentType() == 4) {
                CSIViewHolidayAppointmentFrame frame = null;
                CSIHolidayAppointment holidayAppointment = null;

                holidayAppointment = new CSIHolidayAppointment(appointment);
                frame = new CSIViewHolidayAppointmentFrame(_process, holidayAppointment, _appointmentView.getFolder(), startTime, endTime, _appointmentView, subject, false, null, _appointmentView.getType(), col, null, false);                
            } else {
                CSIViewRegularApptFrame frame = null;
   
                frame = new CSIViewRegularApptFrame(_process, appointment, _appointmentView.getFolder(), startTime, endTime, _appointmentView, subject, false, null, _appointmentView.getType(), col, null, _appointmentView.isDoubleBookAppointment(col));
            }
        } else {
            // With no appointment, the view's own type picks the frame. It gets a null appointment
            // object and an empty subject after the doctor's name.
            if (_appointmentView.getType() == 2) {
                CSIViewMedicalAppointmentFrame frame = null;
                String subject = new String("");
                CSIEMedicalAppointment eMedAppointment = null;

                frame = new CSIViewMedicalAppointmentFrame(_process, eMedAppointment, _appointmentView.getFolder(), startTime, endTime, _appointmentView, _appointmentView.getDoctor() + " " + subject, false, null, _appointmentView.getType(), col, null, _appointmentView.isDoubleBookAppointment(col));
            } else if(_appointmentView.getType() == 3) {
                CSIViewScheduleAppointmentFrame frame = null;
                String subject = new String("");
                CSIScheduleAppointment scheduleAppointment = null;

                frame = new CSIViewScheduleAppointmentFrame(_process, scheduleAppointment, _appointmentView.getFolder(), startTime, endTime, _appointmentView, _appointmentView.getDoctor() + " " + subject, false, null, _appointmentView.getType(), col, null, _appointmentView.isDoubleBookAppointment(col));                
            } else if(_appointmentView.getType() == 4) {
                CSIViewHolidayAppointmentFrame frame = null;
                String subject = new String("");
                CSIHolidayAppointment holidayAppointment = null;

                frame = new CSIViewHolidayAppointmentFrame(_process, holidayAppointment, _appointmentView.getFolder(), startTime, endTime, _appointmentView, _appointmentView.getDoctor() + " " + subject, false, null, _appointmentView.getType(), col, null, _appointmentView.isDoubleBookAppointment(col));                
            } else {
                CSIViewRegularApptFrame frame = null;
                String subject = new String("");

                frame = new CSIViewRegularApptFrame(_process, appointment, _appointmentView.getFolder(), startTime, endTime, _appointmentView, _appointmentView.getDoctor() + " " + subject, false, null, _appointmentView.getType(), col, null, _appointmentView.isDoubleBookAppointment(col));
            }
        }        
    }

    /**
     * In week views, moves the calendar panel's selected date to the day of the selected column,
     * using the same arithmetic as showObject. The Schedule and Holidays views, and column types
     * other than 5 and 7, are left unchanged.
     */
    public void displaySelectedDay() {

        if (_appointmentView.getName().compareTo("Schedule") == 0 || _appointmentView.getName().compareTo("Holidays") == 0)
           return;

        int row = getSelectedRow();
        if (row < 0)
            return;

        int col = getSelectedColumn();
        if (col < 2)
            col = 0;
        else
            col = col - 2;

        CSICalendarColumn column = _appointmentView.getRightColumn();
        if (column != null && column._columnType == 5) {
            Date currentDate = _appointmentView._calPanel.selectedDate();
            int dayOfWeek = currentDate.getDay();
            Date startTime = new Date(currentDate.getTime());
            startTime.setDate(currentDate.getDate() - (dayOfWeek-col-1));
            _appointmentView._calPanel.setSelectedDate(startTime);
        }
        
        if (column != null && column._columnType == 7) {
            Date currentDate = _appointmentView._calPanel.selectedDate();
            int dayOfWeek = currentDate.getDay();
            Date startTime = new Date(currentDate.getTime());
            startTime.setDate(currentDate.getDate() - (dayOfWeek-col));
            _appointmentView._calPanel.setSelectedDate(startTime);
        }
    }

    /**
     * Takes the selected row's time on the selected date and looks in the schedule folder for the
     * first entry whose start and end times enclose that moment.
     */
    public void showScheduleObject() {
    
        int row = getSelectedRow();
    
        if (row < 0) {
            return;
        }
    
        int    hour = 0;
        int    min = 0;
    
        hour  = _appointmentView.getHour(row);
        min   = _appointmentView.getMinute(row);
    
        // The base is the current clock. Month, date, year, hour and minute are then overwritten,
        // but seconds and milliseconds stay as they were.
        Date startTime = new Date();
        startTime.setMonth(_appointmentView._calPanel.selectedDate().getMonth());
        startTime.setDate(_appointmentView._calPanel.selectedDate().getDate());
        startTime.setYear(_appointmentView._calPanel.selectedDate().getYear());
        startTime.setMinutes(min);
        startTime.setHours(hour);
    
        Date endTime = new Date();
        endTime.setMonth(_appointmentView._calPanel.selectedDate().getMonth());
        endTime.setDate(_appointmentView._calPanel.selectedDate().getDate());
         endTime.setYear(_appointmentView._calPanel.selectedDate().getYear());
        endTime.setMinutes(min+15);
        endTime.setHours(hour);
 
        // load schedule objects 
        CSIAppFolder folder = _appointmentView.getScheduleFolder();
        CSIAppointment schedule = null;
 
        CSIAppointment schedule1 = null;
        // The check is inclusive at both ends, so a time equal to a schedule's end still matches.
        // The scan stops at the first null entry.
        for( int index = 0; index < folder.getNumberOfObjects(); index++) {
            schedule = (CSIAppointment)folder.getNth(index);
            if (schedule == null)
                break;
 
            if (startTime.getTime() >= schedule.getStartTime().getTime() && startTime.getTime() <= schedule.getEndTime().getTime()) {
                schedule1 = schedule;
                break;          
            }
        }
   }
   
    /**
     * Deletes the selected cell's appointment. The folder argument is used only to match the
     * doctor's login when the patient appointment is removed at the end.
     */
    public void deleteObject(CSIAppFolder folder) {
        int   row;
        int   col;
        
        row = getSelectedRow();
        if (row < 0)
            return;
        
        col = getSelectedColumn();
        if (col < 2)
            col = 0;
        else
            col = col - 2;

        // Online booking mode never deletes.
        if (_bOnlinePatientAppointment) {
            return;
        }

        // Any answer other than Yes, including closing the dialog, leaves everything unchanged.
        int response = CSIProcess._messageBox.YesNoMessageBox(null, "Do you want to delete this object?", "Delete Confirmation");
        if (response != JOptionPane.YES_OPTION)
            return;

        // The removal itself is done by the view. Everything below only runs for the medical
        // package and deals with the patient side.
        CSIAppointment appointment = _appointmentView.deleteAppointment(row, col);
    
        if (!CSIProcess._productInfo.isMedicalPackage())
            return;

        // The patient name is split on spaces into first, middle and last, and tokens after the
        // third are ignored. "John Q Smith" gives John, Q, Smith. "John Smith" first gives John
        // and a middle of Smith, which the next block moves to the last name.
        StringTokenizer st = new StringTokenizer(appointment.getPatientName()+" ", " ");
        String firstName = new String("");
        String lastName = new String("");
        String middleInitial = new String(""); 
        if (st.hasMoreTokens())
            firstName = st.nextToken();
                      
        if (st.hasMoreTokens())
            middleInitial = st.nextToken();
                      
        if (st.hasMoreTokens())
            lastName = st.nextToken();

        if (lastName.length() == 0) {
            lastName = middleInitial;
            middleInitial = new String("");
        }
                    
        // The folder loads patients only when a last name is known; with no last name the loop
        // below finds nothing.
        CSIPatientIndexFolder  PIFolder = new CSIPatientIndexFolder(_process, _process.loadImageIcon("images/wTreeMailbox.gif"), _process.loadImageIcon("images/gTreeMailbox.gif"), 1005, "Patient", CSIProcess._user, false, 25);
            
        if (lastName.compareTo("") != 0) {
            PIFolder.lastNamePatients(lastName, "");
        }
        CSIPatient  patient = null; 
        CSIPatientIndex  patientIndex = null; 
        // A patient matches when first name, middle initial and date of birth all equal the
        // appointment's. Null entries are skipped and the first match wins.
        for ( int index1 = 0; index1 < PIFolder.getNumberOfObjects(); index1++) {
            patientIndex = (CSIPatientIndex)PIFolder.getNth(index1);
            if (patientIndex == null) 
                continue;
            String piMiddleInitial = patientIndex.getMiddleInitial();
            String piFirstName = patientIndex.getFirstName();

            // without a middle initial, the first name may still carry it as a second token
            if (patientIndex.getMiddleInitial().length() == 0) {
                // Example: a first name of "Mary A" with an empty middle initial is compared as
                // first name Mary and middle A.
                StringTokenizer st2 = new StringTokenizer(piFirstName + " ", " ");
                if (st2.hasMoreTokens())
                    piFirstName = st2.nextToken();
                      
                if (st2.hasMoreTokens())
                    piMiddleInitial = st2.nextToken();
            }           

            if (piFirstName.compareTo(firstName) == 0 && piMiddleInitial.compareTo(middleInitial) == 0 && patientIndex._dateOfBirth.compareTo(appointment._dateOfBirth) == 0) {
                // The full patient record is loaded from the index entry's position in the folder.
                patient = (CSIPatient)PIFolder.getObject(patientIndex._position);
                break;
            }
        }  
        
        if (_appointmentView != null) {
            // A matched patient is written with its stored details, and "-2" replaces an empty
            // external account number. An unmatched name gets "-2" and an "Unknown" birth date.
            // With no last name, the subject goes in the last-name slot with "-1".
            if (patient != null) {
                String externalAccountNumber = patient.getExternalAccountNumber();
                if (patient.getExternalAccountNumber().length() == 0) {
                    externalAccountNumber = "-2";
                }
             
                _appointmentView.getFolder().addToCSVFile(appointment, patient.getFirstName(), patient.getMiddleInitial(), patient.getLastName(), externalAccountNumber, patient.getDateOfBirth(), 1);
            } else if (lastName.compareTo("") != 0) {
                _appointmentView.getFolder().addToCSVFile(appointment, firstName, middleInitial, lastName, "-2", "Unknown", 1);
            } else {
                _appointmentView.getFolder().addToCSVFile(appointment, "", "", appointment.getSubject(), "-1", "Unknown", 1);
            }
        }
        
        if (patient == null) 
            return; 
        
        // Loads the patient's own appointment list, keyed by account number, so the deleted
        // appointment's link can be removed from it.
        CSIAppFolder apptfolder = new CSIAppFolder(true, 34, CSIProcess._process.loadImageIcon("images/wTreeMailbox.gif"), CSIProcess._process.loadImageIcon("images/gTreeMailbox.gif"), 1007, "PatientAppt", patient.getAccountNumber(), false);
        apptfolder.checkAndLoadObjects(false);
        
        // remove patient appointment 
        CSIPatientAppointment   patientAppointment = null;

        for(int index4 = 0; index4 < apptfolder.getNumberOfObjects(); index4++)
        {
            patientAppointment = (CSIPatientAppointment)apptfolder.getNth(index4);
                    
            // The entry must belong to the given folder's doctor login and carry the deleted
            // appointment's object id. Only the first such entry is removed.
            if (patientAppointment.getDoctorsLoginId().compareTo(folder._loginName) == 0 && patientAppointment.getAppointmentId() == appointment._objectId) {
                apptfolder.removeObject(patientAppointment, patientAppointment._position, false);
                break;             
            }
        }
    }

    
    /**
     * The view receives every click and key; bOnlinePatientAppointment switches the table into
     * online booking mode.
     */
    public CSIMultiSpanCellTable(TableModel tableModel, CSIProcess process, CSICalendarViewInterface appointmentView, boolean bOnlinePatientAppointment) {

        super(tableModel);
        
        _table = this;
        
        _alreadyClicked = false;
                _alreadyClickedRow = 0;
        _clickCount = 0;
        _bOnlinePatientAppointment = bOnlinePatientAppointment;
        _row = -1;
        setUI(new CSIMultiSpanCellTableUI());

        // make table columns from being dragged.
        getTableHeader().setReorderingAllowed(false);
    
        _process = process;
        _appointmentView = appointmentView;
    
        addKeyListener(this);

        setGridColor(Color.lightGray);
        setBackground(CSIProcess._process._colors._calendarColumnColor);
        setGridColor(Color.BLACK);
        setIntercellSpacing(new Dimension(1, 1));
        setShowGrid(true);
        
        // Opening takes two clicks on the same row. Each click first marks this table as the
        // selected one in the view.
        addMouseListener(
            new MouseAdapter() { 
                public void mouseClicked(MouseEvent ev) {
                    _appointmentView.selectATable(_table);

                    String osPlatform = System.getProperty("os.name");

                    CSIUtil.logf(2, osPlatform);

                   int row = getSelectedRow();

                    // A click opens the object only after an earlier single click armed that same
                    // row. For example, a count-1 click on row 5 arms it, and the next click on
                    // row 5 opens it and resets the row to -1. Clicks with a count above 2 never
                    // open.
                    if (ev.getClickCount() <= 2 && _alreadyClicked && row == _alreadyClickedRow) {

                        showObject();
                        _alreadyClicked = false;
                        _alreadyClickedRow = -1;
                        return;
                    }

                    // Only a single click arms a row, so a click on another row moves the arm to
                    // that row.
                    if(ev.getClickCount() == 1) {
                        _alreadyClicked = true;
                        _alreadyClickedRow = row;
                    }
                }
            }
        );
    }

    /**
     * Returns the rectangle of the whole merged block that contains the cell. Out-of-range indices
     * keep the default rectangle from the superclass.
     */
    public java.awt.Rectangle getCellRect(int row, int column, boolean includeSpacing) {

        int temp_row = row;
        int temp_column = column;

        Rectangle sRect = super.getCellRect(row, column, includeSpacing);
        if ((row < 0) || (column < 0) || (getRowCount() <= row) ||
            (getColumnCount() <= column)) {
            return sRect;
        }
        CSICellSpan cellAtt =
            (CSICellSpan)((CSIAttributiveCellTableModel)getModel()).
            getCellAttribute();
        // For a cell hidden under a span, its stored span is added as an offset to reach the
        // visible cell that owns the block.
        if (!cellAtt.isVisible(temp_row, temp_column)) {
            row = temp_row + cellAtt.getSpan(temp_row, temp_column)[0];
            column = temp_column +
                          cellAtt.getSpan(temp_row, temp_column)[1];
        }
        int n[] = cellAtt.getSpan(row, column);

        int index = 0;
        int columnMargin = getColumnModel().getColumnMargin();
        Rectangle cellFrame = new Rectangle();
        // Every row is taken to have the same height. With rowHeight 16 and rowMargin 1, row 3
        // spanning 2 rows gives y 51 and height 34.
        int aCellHeight = rowHeight + rowMargin;
        cellFrame.y = row * aCellHeight;
        cellFrame.height = n[0] * aCellHeight;

        // Adds up column widths plus margin until the anchor column is reached, leaving width set
        // to that column's width.
        Enumeration enumeration = getColumnModel().getColumns();
        while (enumeration.hasMoreElements()) {
            TableColumn aColumn = (TableColumn)enumeration.nextElement();
            cellFrame.width = aColumn.getWidth() + columnMargin;
            if (index == column) {
                break;
            }
            cellFrame.x += cellFrame.width;
            index++;
        }

        // The same enumeration continues from the column after the anchor, so three spanned
        // columns of 100 with margin 1 give a width of 303.
        for (int i = 0; i < n[1] - 1; i++) {
            TableColumn aColumn = (TableColumn)enumeration.nextElement();
            cellFrame.width = cellFrame.width + aColumn.getWidth() +
                              columnMargin;
        }
        // With the 1x1 spacing set in the constructor, integer halving moves x and y by 0 and
        // shrinks width and height by 1.
        if (!includeSpacing) {
            Dimension spacing = getIntercellSpacing();
            cellFrame.setBounds(cellFrame.x + spacing.width / 2,
                                cellFrame.y + spacing.height / 2,
                                cellFrame.width - spacing.width,
                                cellFrame.height - spacing.height);
        }
        return cellFrame;
    }

    /**
     * Maps a point to {row, column} and sends points on a hidden cell to its block's anchor. A row
     * outside the table gives {-1, -1}.
     */
    private int[] rowColumnAtPoint(Point point) {
        int[] retValue = {-1, -1};
        int row = point.y / (rowHeight + rowMargin);
        if ((row < 0) || (getRowCount() <= row)) {
            return retValue;
        }

        int column = getColumnModel().getColumnIndexAtX(point.x);
        CSICellSpan cellAtt =
            (CSICellSpan)((CSIAttributiveCellTableModel)getModel()).
            getCellAttribute();
        if (cellAtt.isVisible(row, column)) {
            retValue[0] = row;
            retValue[1] = column;
        } else {
            retValue[0] = row + cellAtt.getSpan(row, column)[0];
            retValue[1] = column + cellAtt.getSpan(row, column)[1];
        }
        return retValue;
    }

    /**
     * Overriding this and columnAtPoint makes the superclass's selection and click handling select
     * a merged block's anchor.
     */
    public int rowAtPoint(Point point) {
        return rowColumnAtPoint(point)[0];
    }

    public int columnAtPoint(Point point) {
        return rowColumnAtPoint(point)[1];
    }
    /**
     * The checks are separate ifs: F1 looks up the schedule, F2 deletes from the folder that fits
     * the view's name, and Enter opens the object.
     */
    public void keyPressed(KeyEvent e) {


// f1 key
        if (e.getKeyCode() == KeyEvent.VK_F1) {
            showScheduleObject();
        }

// f2 key
        if (e.getKeyCode() == KeyEvent.VK_F2) {
            if (_appointmentView.getName().compareTo("Holidays") == 0)
                        this.deleteObject(_appointmentView.getHolidayFolder());
            else if (_appointmentView.getName().compareTo("Doctors Availability") == 0)
                deleteObject(_appointmentView.getScheduleFolder());
            else {
                deleteObject(_appointmentView.getFolder());
            }
        }
        
        if (e.getKeyCode() == KeyEvent.VK_ENTER) {
            showObject();
        }
    }
    public void keyReleased(KeyEvent e) {
        int key = e.getKeyCode();
    }
    public void keyTyped(KeyEvent e) {
        int key = e.getKeyCode();
        
    }
}
