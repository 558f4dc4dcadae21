package quatara.eMedical;

import quatara.common.CSIFolder;
import quatara.common.CSIFolderObject;
import quatara.common.CSIPatient;
import quatara.common.CSIUserId;
import quatara.common.CSIUtil;
import quatara.commonui.CSIActiveMenuBar;
import quatara.commonui.CSIAppFolder;
import quatara.commonui.CSICalendar;
import quatara.commonui.CSIProcess;
import quatara.commonui.CSITableSorter;
import quatara.csiobjects.CSIAppointment;
import quatara.veldaNix.CSICalendarColumn;
import quatara.veldaNix.CSICalendarViewInterface;
import quatara.veldaNix.CSIFiveDayColumn;
import quatara.veldaNix.CSIOneDayCalendarColumn;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

/**
 * Calendar view for a doctor's appointments. The left column holds the calendar, a combo box to pick
 * a doctor and (unless used for online patient appointments) a button to check a patient's appointments.
 * The right column is either a one day or a five day calendar column.
 */

public class CSIDoctorCalendarsView extends CSICalendarViewInterface implements ItemListener, Printable, ActionListener
{
    public JTable _selectedTable;

    CSIAppFolder _appointmentFolder;    // the appointments folder of the selected doctor
    CSIAppFolder _scheduleFolder;  // the Schedule Folder
    CSIAppFolder _holidayFolder;  // the Holiday Folder
    CSIAppointment _appointments[];
    CSITableSorter _sorter;
    boolean _bOnlinePatientAppointment = false;

    String _doctor = new String("Doctors Calendar");

    CSICalendarColumn _rightColumn;         // the right panel
    public JComboBox _doctorsCombo;
    Date _selectedDate;
    // Fonts
    public Font _plainFont;
    public Font _headerFont;

    // Print parameters
    int _index;

    // Views
    public static final int ONE_DAY_APPOINTMENT_VIEW = 1;
    public static final int FIVE_DAY_APPOINTMENT_VIEW = 2;

    public int _appointmentView = ONE_DAY_APPOINTMENT_VIEW;

    ImageIcon oneDayIcon;    // the icon to represent the view for one day
    JButton oneDayButton = new JButton(); // the toolbar button to select the  view for one day
    ImageIcon fiveDayIcon;  // the icon to represent the view for five day
    JButton fiveDayButton = new JButton();   // the toolbar button to select the  view for five day

    JMenuItem refreshItem = new JMenuItem(CSIProcess._resources.getString("Refresh"));        // refresh all folders
    JButton checkPatientApptButton = new JButton();

    /**
     * Contructor
     */
    public CSIDoctorCalendarsView(CSIActiveMenuBar menuBar, String name, String newObjectString,
                                  String printObjectString, String newImageString)
    {
        super(menuBar, name, newObjectString, printObjectString, newImageString);

        // creates the "one Day appointment" view icon
        oneDayIcon = _process.loadImageIcon("images/boneDayCalendar.gif");
        oneDayButton.setIcon(oneDayIcon);
        oneDayButton.setDefaultCapable(false);
        oneDayButton.setToolTipText(CSIProcess._resources.getString("OneDay"));

        fiveDayIcon = _process.loadImageIcon("images/bFiveDayCalendar.gif");
        fiveDayButton.setIcon(fiveDayIcon);
        fiveDayButton.setDefaultCapable(false);
        fiveDayButton.setToolTipText(CSIProcess._resources.getString("FiveDay"));

        checkPatientApptButton.setDefaultCapable(false);
        checkPatientApptButton.setText("Check Patient Appts");
        checkPatientApptButton.addActionListener(this);

        checkPatientApptButton.setToolTipText(CSIProcess._resources.getString("CheckPatientAppt"));

        _appointmentType = 2;

        // The holiday folder is created only by this constructor. The other constructor leaves it
        // null, which the null checks in the refresh and load paths allow for.
        _holidayFolder = new CSIAppFolder(true, 4,
                _process.loadImageIcon("images/wTreeMailbox.gif"),
                _process.loadImageIcon("images/gTreeMailbox.gif"),
                1005, "Holiday", "", false);
    }

    /**
     * Contructor
     */
    public CSIDoctorCalendarsView(CSIProcess process, CSIActiveMenuBar menuBar, boolean bOnlineAppointment)
    {
        super(menuBar, "Doctor's Calendar", "Create a new Appointment", "Print Appointments for the day " +
                "selected", "images/bcalendar.gif");
        _appointmentType = 2;
        _bOnlinePatientAppointment = bOnlineAppointment;

        _process = process;

        _calPanel = new CSICalendar(this); // create the left panel

        _calPanel.setView(this);        // and set the view for the menu bar.

        // Only a logged-in doctor gets folders here, keyed by their own login name. For anyone
        // else the schedule and appointment folders stay null until a doctor is picked in the
        // combo box, and isValidData blocks new appointments until then.
        if (CSIProcess._user.isDoctor())
        {
            // This is a doctor logged on so init calendars with his name.
            _doctor = CSIProcess._user.getFullName();

            _scheduleFolder = new CSIAppFolder(true, 4,
                    _process.loadImageIcon("images/wTreeMailbox.gif"),
                    _process.loadImageIcon("images/gTreeMailbox.gif"),
                    102, "Schedule", CSIProcess._user.getLoginName(), false);

            _appointmentFolder = new CSIAppFolder(true, 4,
                    _process.loadImageIcon("images/wTreeMailbox.gif"),
                    _process.loadImageIcon("images/gTreeMailbox.gif"),
                    102, "Appointments", CSIProcess._user.getLoginName(), false);

            leftColumn();

            _appointmentView = ONE_DAY_APPOINTMENT_VIEW;    // default to one day

            loadAppointments();                             // and read in the appointments

            _rightColumn = new CSIOneDayCalendarColumn(_appointmentFolder, _scheduleFolder, _calPanel, _process, this,
                    _bOnlinePatientAppointment);

            CSIProcess._process._titleBar.setDate(_calPanel.selectedDate(), false);

            selectCurrentDayView();
            setTitle();
        }

        // creates the "one Day appointment" view icon
        oneDayIcon = _process.loadImageIcon("images/boneDayCalendar.gif");
        oneDayButton.setIcon(oneDayIcon);
        oneDayButton.setDefaultCapable(false);
        oneDayButton.setToolTipText(CSIProcess._resources.getString("OneDay"));

        fiveDayIcon = _process.loadImageIcon("images/bFiveDayCalendar.gif");
        fiveDayButton.setIcon(fiveDayIcon);
        fiveDayButton.setDefaultCapable(false);
        fiveDayButton.setToolTipText(CSIProcess._resources.getString("FiveDay"));

        checkPatientApptButton.setDefaultCapable(false);
        checkPatientApptButton.setText("Check Patient Appts");
        checkPatientApptButton.addActionListener(this);

        checkPatientApptButton.setToolTipText(CSIProcess._resources.getString("CheckPatientAppt"));
    }

    public String getDoctor()
    {
        return _doctor;
    }

    /**
     * This function is called to check that a doctor has been selected.
     */
    public boolean isValidData()
    {
        // The schedule folder marks whether a doctor is selected, because it is always set
        // together with the appointment folder.
        if (_scheduleFolder == null)
        {
            CSIProcess._messageBox.ErrorMessageBox(this, "You need to select a doctor first", "Select a doctor");
            return false;
        }
        else
        {
            return true;
        }
    }

    /**
     * THis method creates the actionMenu; it populates the actionMenu with all the commands available
     * it register all the toolbars with the menu
     */
    public void initializeActionMenu(int role)
    {
        JMenu actionMenu = CSIProcess._process._mainMenu._actionMenu;

        // The action menu is shared by all views, so it is cleared before this view's refresh item
        // is added. deselectActionMenu undoes the same registrations.
        actionMenu.removeAll();

        CSIProcess._process._mainMenu.registerToolBarButton(oneDayButton);
        CSIProcess._process._mainMenu.registerToolBarButton(fiveDayButton);

        refreshItem.setFont(CSIProcess._process._menuFont);
        actionMenu.add(refreshItem);

        CSIProcess._process._mainMenu.registerMenuItem(refreshItem);
    }

    public void actionPerformed(ActionEvent e)
    {
        String cmd = e.getActionCommand();
        // The command is compared with the button text, which a JButton uses as its default action
        // command. Changing the text given to setText changes what this matches.
        if (cmd.equals("Check Patient Appts"))
        {
            // This is where we popup the history of appt for a patient. First they must select him, then it is displayed.
            CSISelectPatientFrame selFrame = new CSISelectPatientFrame(CSIProcess._keethaFrame);
            if(selFrame.showDialog()){
                CSIPatient patient = selFrame.getPatient();
                new CSIPatientAppointmentHistoryFrame(patient);
            }
        }
    }

    /**
     * Clears the actionMenu and deregisters the toolbar buttons and menu items of this view.
     */
    public void deselectActionMenu()
    {
        JMenu actionMenu = CSIProcess._process._mainMenu._actionMenu;

        actionMenu.removeAll();

        CSIProcess._process._mainMenu.deRegisterToolBarButton(oneDayButton);
        CSIProcess._process._mainMenu.deRegisterToolBarButton(fiveDayButton);

        CSIProcess._process._mainMenu.deRegisterMenuItem(refreshItem);
    }

    /**
     * Registers the menu item of this view in the view menu.
     */
    public void registerViewObserver()
    {
        // create a new view item
        viewItem = new JMenuItem(CSIProcess._resources.getString("ViewDrCalendarItem")); // This adds the resource into the view menu
        CSIProcess._process._mainMenu.registerViewMenuItem(viewItem);
    }

    /**
     * Checks the appointments folder and loads the appointments for the selected day (or the week
     * of the selected day in the five day view) if they are not loaded yet.
     */

    public void checkAndLoadAppointments()
    {
        if (_appointmentFolder == null)  // if the Appointment folder is not set up then no data to display
            return;

        Date startTime;

        startTime = _calPanel.selectedDate();

        // In online patient mode today cannot be booked. When the calendar shows today, the range
        // starts tomorrow and the calendar is moved to tomorrow as well, so the display and the
        // loaded range agree. Any other selected date is used as it is.
        if (_bOnlinePatientAppointment)
        {
            startTime = new Date();
            if (startTime.getYear() == _calPanel.selectedDate().getYear()
                    && startTime.getMonth() == _calPanel.selectedDate().getMonth()
                    && startTime.getDate() == _calPanel.selectedDate().getDate())
            {
                startTime.setDate(startTime.getDate() + 1);

                // if you pick the 6th than if we are on the 6th the system changes
                // the date to the 7th.
                _calPanel.setSelectedDate(startTime);
            }
            else
            {
                startTime = _calPanel.selectedDate();
            }
        }
        else
        {
            startTime = _calPanel.selectedDate();
        }
        // The time of day is cleared so the range starts at midnight. Milliseconds are not
        // cleared, so the start keeps any sub-second part of the source date.
        startTime.setHours(0);
        startTime.setMinutes(0);
        startTime.setSeconds(0);
        // One day in milliseconds is 24 * 60 * 60 * 1000 = 86,400,000, so the range runs from
        // midnight to the next midnight.
        Date endTime = new Date(startTime.getTime() + 24 * 60 * 60 * 1000);

        if (_appointmentView == FIVE_DAY_APPOINTMENT_VIEW)
        {
            // five days from the start of the week of the selected date
            startTime = this.weekStarting(_calPanel.selectedDate());
            startTime.setHours(0);
            startTime.setMinutes(0);
            startTime.setSeconds(0);
            // Five days is 432,000,000 ms, which still fits in an int; the range runs from Monday
            // midnight to Saturday midnight. It replaces the one-day range, including any next-day
            // shift made for online mode.
            endTime = new Date(startTime.getTime() + 5 * 24 * 60 * 60 * 1000);
        }

        String start = startTime.toString();
        String end = endTime.toString();
        CSIUtil.logf(2, "Check:" + "Start Date:" + startTime.toString() + "  End Date:" + endTime.toString());

        _appointmentFolder.checkAndLoadAppointments(false, startTime, endTime);
    }

    /**
     * Loads the appointments for the selected day (or the week of the selected day in the five day view).
     */

    public void loadAppointments()
    {
        if (_appointmentFolder == null)  // if the Appointment folder is not set up then no data to display
            return;

        Date startTime;

        startTime = _calPanel.selectedDate();

        // Same next-day shift as in checkAndLoadAppointments, except that the calendar's selected
        // date is left unchanged here.
        if (_bOnlinePatientAppointment)
        {
            startTime = new Date();
            if (startTime.getYear() == _calPanel.selectedDate().getYear()
                    && startTime.getMonth() == _calPanel.selectedDate().getMonth()
                    && startTime.getDate() == _calPanel.selectedDate().getDate())
            {
                startTime.setDate(startTime.getDate() + 1);
            }
            else
            {
                startTime = _calPanel.selectedDate();
            }
        }
        else
        {
            startTime = _calPanel.selectedDate();
        }
        startTime.setHours(0);
        startTime.setMinutes(0);
        startTime.setSeconds(0);
        Date endTime = new Date(startTime.getTime() + 24 * 60 * 60 * 1000);

        if (_appointmentView == FIVE_DAY_APPOINTMENT_VIEW)
        {
            // five days from the start of the week of the selected date
            startTime = this.weekStarting(_calPanel.selectedDate());
            startTime.setHours(0);
            startTime.setMinutes(0);
            startTime.setSeconds(0);
            // Same five-day range as in checkAndLoadAppointments, Monday midnight plus 432,000,000
            // ms.
            endTime = new Date(startTime.getTime() + 5 * 24 * 60 * 60 * 1000);
        }

        String start = startTime.toString();
        String end = endTime.toString();
        CSIUtil.logf(2, "Load:" + "Start Date:" + startTime.toString() + "  End Date:" + endTime.toString());

        _appointmentFolder.loadAppointments(false, startTime, endTime);
    }

    /**
     * Check to see if the object sent is from the actionMenu and execute the corresponding functions.
     */
    public boolean actionMenuObserver(Object obj, JButton refreshButton)
    {
        // Both view buttons rebuild the left column, set the view type and load the full range for
        // that view before the matching right column is built from the folders.
        if (obj == oneDayButton)
        {
            // first create the left column; then the right
            leftColumn();

            // daily view
            _appointmentView = ONE_DAY_APPOINTMENT_VIEW;

            loadAppointments();                             // and read in the appointments

            _rightColumn = new CSIOneDayCalendarColumn(_appointmentFolder, _scheduleFolder, _calPanel, _process, this,
                    _bOnlinePatientAppointment);

            CSIProcess._process._titleBar.setDate(_calPanel.selectedDate(), false);
        }
        else if (obj == fiveDayButton)
        {
            leftColumn();

            // 5 day view
            _appointmentView = FIVE_DAY_APPOINTMENT_VIEW;
            loadAppointments();                             // and read in the appointment

            _rightColumn = new CSIFiveDayColumn(_appointmentFolder, _scheduleFolder, _calPanel, _process, this,
                    _bOnlinePatientAppointment);
            CSIProcess._process._titleBar.setDate(_calPanel.selectedDate(), false);
        }
        else if ((obj == refreshItem) || (obj == refreshButton))
        {
            // Refresh does nothing without a selected doctor and returns false, so the caller
            // treats it as not handled. The inner null checks on these two folders therefore
            // always pass.
            if (_appointmentFolder == null || _scheduleFolder == null)
                return false;
            if (_appointmentFolder != null)
            {
                _appointmentFolder.refreshFolder(false);
                checkAndLoadAppointments();
            }
            if (_scheduleFolder != null)
            {
                _scheduleFolder.refreshFolder(false);
                _scheduleFolder.checkAndLoadObjects(false);
            }
            if (_holidayFolder != null)
            {
                _holidayFolder.refreshFolder(false);
                _holidayFolder.checkAndLoadObjects(false);
            }

            // update the appointment panel.
            _rightColumn.updateAppointmentPanel(_calPanel.selectedDate());
        }
        else
            return false;

        // All three handled actions reach this point; the view is rebuilt around the new or
        // refreshed right column.
        currentDayView(); // and display the new right panel (where the calendar is)

        return true;
    }


    /**
     * Display the appropriate right column view based on the current view setting.
     */
    public boolean selectCurrentDayView()
    {
        checkAndLoadAppointments();             // read in the appointments for display

        if (_appointmentView == ONE_DAY_APPOINTMENT_VIEW)
        {
            _rightColumn = new CSIOneDayCalendarColumn(_appointmentFolder, _scheduleFolder, _calPanel, _process, this,
                    _bOnlinePatientAppointment);
        }
        else if (_appointmentView == FIVE_DAY_APPOINTMENT_VIEW)
        {
            _rightColumn = new CSIFiveDayColumn(_appointmentFolder, _scheduleFolder, _calPanel, _process, this,
                    _bOnlinePatientAppointment);
        }
        else
            return false;       // nothing to do

        currentDayView(); // and display the new right panel (where the calendar is)
        return true;
    }

    /**
     * Get the Column that drives this view
     */
    public CSICalendarColumn getRightColumn()
    {
        return _rightColumn;
    }

    /**
     * This routine creates the left column and returns it.
     */
    public JPanel leftColumn()
    {
        // this simply creates the left column
        JScrollPane calendarSP = new JScrollPane();
        calendarSP.setPreferredSize(new Dimension(200, 170));
        calendarSP.add(_calPanel);          // and add it

        _leftTopPanel.add("North", _calPanel);

        // add the cbo with the doctors
        JPanel p1 = new JPanel();
        p1.setLayout(new BorderLayout());


        // A new combo box is built on every call, dropping the previous selection; _doctorsCombo
        // always refers to the newest one.
        _doctorsCombo = new JComboBox();
        _doctorsCombo.setEditable(false);
        _doctorsCombo.setLightWeightPopupEnabled(true);
        _doctorsCombo.addItem("Select a doctor");
        // The listener is added after the placeholder, so the automatic selection of the first
        // item added does not start a doctor lookup. Index 0 stays "Select a doctor", and doctors
        // follow in user folder order.
        _doctorsCombo.addItemListener(this);
        CSIFolder _userFolder = CSIProcess._process._system.getUsersFolder();

        CSIUserId user;
        for (int i = 0; i < _userFolder.getNumberOfObjects(); i++)
        {
            user = (CSIUserId) _userFolder.getNth(i);
            if (user.isDoctor())
            {
                _doctorsCombo.addItem(user.getName());
            }
        }

        p1.add("North", _doctorsCombo);

        _leftTopPanel.add("Center", p1);

        // Add the Check Patient Appointment Button
        if (_bOnlinePatientAppointment == false)
            _leftTopPanel.add("South", checkPatientApptButton);

        return _leftTopPanel;
    }

    /**
     * This gets called with the main menu calls this poutine to display the view.
     */
    public void currentDayView()
    {
        // Every component is removed first so repeated calls do not stack old right columns. Only
        // the right column is added back, and nothing is added while it is null.
        removeAll();           // remove all the components to set up the view

        setLayout(new BorderLayout());

        checkAndLoadAppointments();

        if (_scheduleFolder != null)
            _scheduleFolder.checkAndLoadObjects(false);

        if (_holidayFolder != null)
            _holidayFolder.checkAndLoadObjects(false);

        if(_rightColumn!=null){
            add("Center", _rightColumn);

            _rightColumn.revalidate();
        }
    }

    /**
     * This displays the current appointment view.
     */
    public void displayCurrentAppointmentView()
    {
        _calPanel.setView(this);
        currentDayView();
    }

    /**
     * Creates the left column and a one day right column and displays the current appointments.
     */
    public void _initializeView()
    {
        leftColumn();

        _rightColumn = new CSIOneDayCalendarColumn(_appointmentFolder, _scheduleFolder, _calPanel, _process,
                this, _bOnlinePatientAppointment);

        displayCurrentAppointmentView();
    }

    /**
     * This method returns the Monday of the week that contains the calendar's selected date.
     */
    public Date weekStarting(Date date)
    {
        // The argument is not read; the week always comes from the calendar's selected date. Slot
        // i of weekDates holds day i of that week, with 0 as Sunday, and slot 1, the Monday, is
        // returned. Example: a selected Wednesday the 10th has getDay 3, so slot 1 is 10 - (3 - 1)
        // = the 8th. A selected Sunday has getDay 0, so the Monday returned is the day after.
        // Date.setDate rolls out-of-range days into the next or previous month, so a Wednesday the
        // 1st gives the Monday two days earlier, in the previous month.
        Date selectedTime = _calPanel.selectedDate();
        Date weekDates[] = new Date[7];

        int dayOffset = selectedTime.getDay();        // the day of the week, 0 is Sunday

        for (int i = 0; i < weekDates.length; i++)
        {
            weekDates[i] = new Date(selectedTime.getTime());
            int date1 = selectedTime.getDate() - (dayOffset - i);

            weekDates[i].setDate(selectedTime.getDate() - (dayOffset - i)); // select the appropriate day
        }
        return weekDates[1];

    }
    /**
     * This method is the one that is called when a calendar date is selected. It reloads the appointments
     * and updates the right column and the title bar for the new date.
     */
    public void updateDate(Date newDate)
    {
        loadAppointments();
        _rightColumn.updateDate(newDate);

        if (_rightColumn._columnType == 5)
        {
            CSIProcess._process._titleBar.setDate(newDate, false);
        }
        else
        {
            CSIProcess._process._titleBar.setDate(newDate, false);
        }
    }

    /**
     * don't need to refresh this view; so left blank;
     */
    public void refreshTable()
    {
    }

    /**
     * Nothing to refresh for this view.
     */
    public void refreshView(CSIFolderObject folderObject)
    {
    }

    /**
     * Set the groupName and Icon.
     */
    public void setTitle()
    {
        CSIProcess._process._titleBar.setTitleString(_doctor, "");
        CSIProcess._process._titleBar0.setTitleString(_groupName, _groupIcon);
    }

    /**
     * This creates a default new appointment name. This is needed when a new object is created.
     */
    public String newObjectName()
    {
        String s = new String("New Appointment");
        return s;
    }

    /**
     * Opens a frame to create a new appointment of 15 minutes starting now.
     */
    public void newObject()
    {
        Date start = new Date();
        Date end = new Date();
        // No frame opens until a doctor is selected; isValidData shows the error message itself.
        if (isValidData() == false)
        {
            return;
        }

        // Date is lenient, so adding 15 minutes rolls over into the next hour: a start at 10:50
        // gives an end at 11:05.
        end.setMinutes(end.getMinutes() + 15);
        new CSIViewMedicalAppointmentFrame(CSIProcess._process,
                null,                               // object
                _appointmentFolder,
                start,
                end,
                this,
                null,
                false,
                null,
                getType(),
                0,
                null,
                false);
    }

    /**
     * This creates a viewAppointment frame that will allow the user to update the appointment.
     */
    public JFrame showObject(CSIAppointment obj, String param)
    {
        CSIEMedicalAppointment newAppt = (CSIEMedicalAppointment) obj;
        CSIViewMedicalAppointmentFrame pF = new CSIViewMedicalAppointmentFrame(CSIProcess._process,               // process
                newAppt,
                _appointmentFolder, // appointmentFolder
                new Date(),            // start date and time
                new Date(),            // end date and time
                this,
                param,
                false,
                null,
                getType(),
                0,
                null,
                false);
        return pF;
    }

    /**
     * Updates the tasks for the selected date.
     */
    public void update()
    {
        // update the tasks
        this.displayTasks(_selectedDate);
    }

    /**
     * From AppointmentFrame to update the ToDo tasks and the appointments (dates) for the selected day
     */
    public void update(Date startDate, String units)
    {
        _rightColumn.update(startDate, units);
        // update the tasks
        this.displayEvents(startDate);
        this.displayTasks(startDate);
    }

    /**
     * Calls updateAppointmentPanel for the rightColumn which re-creates the right panel for the newDate.
     */
    public void updateAppointmentPanel(Date newDate)
    {
        _rightColumn.updateAppointmentPanel(newDate);
    }

    /**
     * Passes the delete on to the right column.
     */
    public void deleteObject()
    {
        _rightColumn.deleteObject();
    }

    /**
     * deletes and returns the appointment at a particular row and column.
     */
    public CSIAppointment deleteAppointment(int rowId, int aVec)
    {
        return(_rightColumn.deleteAppointment(rowId, aVec));
    }

    /**
     * Update this appointment in the view.
     */
    public void updateAppointment(CSIAppointment obj)
    {
        _rightColumn.updateAppointment(obj);
    }

    /**
     * Queue all the appointments with a pending reminder into the scheduler.
     */
    public void queueReminders()
    {
        if (_appointmentFolder == null)
            return;

        int count = _appointmentFolder.getNumberOfObjects();

        for (int i = 0; i < count; i++)
        {
            CSIAppointment appt = (CSIAppointment) _appointmentFolder.getNth(i);
            // Only appointments that have a reminder and have not yet been notified are queued.
            if (appt.isReminder() && !appt.isNotified())
            {
                CSIProcess._process._scheduler.queueObject(appt,
                        appt.getStartTime(),
                        appt.getReminderInterval(),
                        appt._appointmentType,
                        appt._dayMask,
                        appt.getSubject(),
                        appt._reminderNotifyTime);
            }
        }
    }

    /**
     * This method shows the appointments that are for the day.
     */
    public void showAppointments(Date d, Color c)
    {
        _rightColumn.showAppointments(d, c);
    }

    /**
     * this method is used when an appointment is deselected to clean up the appointments for the day.
     */
    public void clearAppointments()
    {
        _rightColumn.clearAppointments();
    }

    /**
     * This method returns the number of appointments for this doctor for the date that is passed as arg.
     * Yearly, weekly and monthly appointments count when they recur on that date.
     */
    public int numberOfAppointments(Date date)
    {
        // Requires a selected doctor, because _appointmentFolder is used without a null check.
        // Only appointments already loaded into the folder are counted.
        int count = _appointmentFolder.getNumberOfObjects();

        int apptCount = 0;
        int dayofweek;

        GregorianCalendar gc = new GregorianCalendar();
        gc.setTime(date);
        // Calendar.DAY_OF_WEEK counts 1 for Sunday to 7 for Saturday, unlike Date.getDay, which
        // counts 0 to 6; isDayOfWeek receives the 1-based value.
        dayofweek = gc.get(Calendar.DAY_OF_WEEK);

        for (int i = 0; i < count; i++)
        {
            boolean validAppt = false;

            CSIAppointment apptCheck = (CSIAppointment) _appointmentFolder.getNth(i);

            // The checks run in this order and an appointment counts once, at its first match.
            // Yearly matches month and day in any year, weekly matches the weekday, monthly
            // matches the day of the month, and anything else must fall on the exact date.
            // Example: a monthly appointment started on the 31st matches no day in a 30-day month.
            if (apptCheck.isYearly() && apptCheck.getStartTime().getMonth() == date.getMonth() && apptCheck.getStartTime().getDate() == date.getDate())
            {
                validAppt = true;
            }
            else if (apptCheck.isWeekly() && apptCheck.isDayOfWeek(dayofweek))
            {
                validAppt = true;
            }
            else if (apptCheck.isMonthly() && apptCheck.getStartTime().getDate() == date.getDate())
            {
                validAppt = true;
            }
            else if (apptCheck.getStartTime().getYear() == date.getYear() && apptCheck.getStartTime().getMonth() == date.getMonth() && apptCheck.getStartTime().getDate() == date.getDate())
                validAppt = true;

            if (validAppt)
            {
                apptCount++;
            }
        }
        return apptCount;
    }

    /**
     * returns appointment from a particular row. aVec is not needed for OneDayColumn
     */
    public CSIAppointment getAppointment(int rowId, int aVec)
    {
        return(_rightColumn.getAppointment(rowId, aVec));
    }

    /**
     * returns isDoubleBooked
     */
    public boolean isDoubleBookAppointment(int appointmentId)
    {
        return(_rightColumn.isDoubleBookAppointment(appointmentId));
    }

    /**
     * returns the appointmentColor
     */
    public Color getAppointmentColor(int rowId, int aVec)
    {
        return(_rightColumn.getAppointmentColor(rowId, aVec));
    }

    /**
     * returns the true if this is for online patient appointemnt
     */
    public boolean getOnlinePatientAppointment()
    {
        return(_bOnlinePatientAppointment);
    }

    /**
     * get the hour for the current row;
     */
    public int getHour(int row)
    {
        return(_rightColumn.getHour(row));
    }

    /**
     * get the minute for the current row;
     */
    public int getMinute(int row)
    {
        return(_rightColumn.getMinute(row));
    }

    /**
     * Nothing to do for this view.
     */
    public void selectATable(JTable selectedTable)
    {
    }

    /**
     * Get the current folder
     */
    public CSIAppFolder getFolder()
    {
        return _appointmentFolder;
    }

    /**
     * Get the schedule folder
     */
    public CSIAppFolder getScheduleFolder()
    {
        return _scheduleFolder;
    }

    /**
     * Get the holiday folder
     */
    public CSIAppFolder getHolidayFolder()
    {
        return _holidayFolder;
    }

    /**
     * Nothing to release for this view.
     */
    public void dispose()
    {
    }

    /**
     * checks the folders and loads the data if not already loaded.
     */
    public void checkAndLoadObjects()
    {
        checkAndLoadAppointments();

        if (_scheduleFolder != null)
            _scheduleFolder.checkAndLoadObjects(false);

        if (_holidayFolder != null)
            _holidayFolder.checkAndLoadObjects(false);
    }

    /******************** Following results in the Printing Code *********************************/

    /**
     * Depending on the view the rightColumn does the printing.
     */
    public int print(Graphics g, PageFormat pf, int pi)
    {
        return _rightColumn.print(g, pf, pi);
    }

    /**
     * Print a string on the next line.
     */
    private int printString(Graphics2D g2, String str, int x, int y, int lineHeight, int lineLen, Color bg, Color fg, Font f)
    {
        int offset = 0;
        // The whole string is drawn in one pass, so the loop runs once for non-empty text. For an
        // empty string it does not run, and y is returned unchanged. Otherwise the returned y is
        // the baseline one lineHeight below the y passed in.
        while (offset < str.length())
        {
            String tmp = str;

            offset += tmp.length();
            y += lineHeight;
            g2.setFont(f);
            g2.setColor(fg);
            g2.setBackground(bg);
            g2.drawString(tmp, x, y);
        }

        return y;
    }

    private int _headerHeight = 0;

    /**
     * This prints the header of the appointments for the selected date on the first page.
     */
    private int printObject(Graphics2D g2, int pageIndex,
                            int pageImgHeight, int charHeight, int pageImgWidth, int charWidth)
    {
        int x = 0, y = 0;
        int pageY = charHeight;
        int topOfPage = (pageImgHeight - charHeight * 1 - charHeight) * pageIndex;
        int botOfPage = (pageImgHeight - charHeight * 1 - charHeight) * (pageIndex + 1);
        int lineLen = pageImgWidth / charWidth;
        boolean nextPageNeeded = false;

        Date date = _calPanel.selectedDate();

        // print the header
        if (pageIndex == 0) // only on the first page
        {
            g2.setColor(Color.magenta);
            g2.fill3DRect(x + charWidth, y + 2, 400, charHeight * 1, false);

            y = this.printString(g2, "Appointments" + " for " + date.toString(), x + charWidth, y, charHeight, lineLen,
                    Color.black, Color.white, _headerFont);

            for (int i = 0; i < 96; i++)
            {
                g2.setColor(Color.black);
                g2.drawLine(x, y, 400, y);
            }
            // _headerHeight is kept between calls, so later calls offset pageY by the height
            // measured on page 0.
            _headerHeight = y;                             // set the headerHeight
            nextPageNeeded = true;
        }

        pageY += _headerHeight;

        _index = 0;


        if (nextPageNeeded)
            return Printable.PAGE_EXISTS;
        else
            return Printable.NO_SUCH_PAGE;
    }

    /**
     * Update the left column when a new doctor is selected.
     */
    public void updateDoctors()
    {
        leftColumn();

        _leftTopPanel.revalidate();
        currentDayView();
    }

    /**
     * When a doctor is picked or a new doctor is selected then that doctors appointments are
     * read and displayed.
     */
    public void itemStateChanged(ItemEvent e)
    {
        
        if (e.getStateChange() == ItemEvent.SELECTED)
        {
            _doctor = (String) _doctorsCombo.getSelectedItem();

            // read all the users and pick this user to get his login name
            CSIFolder _userFolder = CSIProcess._process._system.getUsersFolder();

            CSIUserId user;
            for (int i = 0; i < _userFolder.getNumberOfObjects(); i++)
            {
                user = (CSIUserId) _userFolder.getNth(i);
                // The displayed name is matched against each user, and the first user with that
                // name wins. The placeholder matches no user unless one has that name, and then
                // the folders stay as they were.
                if (_doctor.compareTo(user.getName()) == 0)
                {
                    // Both folders are created afresh for the chosen doctor's login name and
                    // replace the previous doctor's folders. selectCurrentDayView then rebuilds
                    // the right column on them.
                    _scheduleFolder = new CSIAppFolder(true, 4,
                            _process.loadImageIcon("images/wTreeMailbox.gif"),
                            _process.loadImageIcon("images/gTreeMailbox.gif"),
                            102, "Schedule", user.getLoginName(), false);

                    _appointmentFolder = new CSIAppFolder(true, 4,
                            _process.loadImageIcon("images/wTreeMailbox.gif"),
                            _process.loadImageIcon("images/gTreeMailbox.gif"),
                            102, "Appointments", user.getLoginName(), false);

                    selectCurrentDayView();             // this show the current days appointments
                    setTitle();
                    break;
                }
            }
        }
    }
}
