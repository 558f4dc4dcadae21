/*
 * Shows one calendar entry held in a CSIAppointment in an editing window; the entry can be a
 * regular or personal appointment, a weekly availability schedule or a holiday. The constructor
 * chooses whether to edit the given appointment, a copy of it, or a new one. It then builds menus
 * and toolbar through initializeMenu, the date and time form through uiInit and a notes area with
 * undo support, and shows the frame unless the appointment already has a window open. Saving goes
 * through saveItem: saveAppointment checks the form, tests the owning folder for clashes via
 * appointmentOverlap and copies the values into the appointment, after which the folder is
 * updated, the calendar views are refreshed and a reminder is queued. isSaveAppointment compares
 * the form with the appointment so that closing can offer to save, and every menu item and toolbar
 * button is routed to one SymActionAppointment listener.
 */
package quatara.commonui;

import borland.jbcl.layout.XYConstraints;
import borland.jbcl.layout.XYLayout;

import quatara.common.CSIEMRComplaint;
import quatara.common.CSIPatient;
import quatara.common.CSIPatientAppointment;
import quatara.common.CSIProgramUtil;
import quatara.common.CSIUtil;
import quatara.csiobjects.CSIAppointment;
import quatara.veldaNix.CSICalendarViewInterface;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.awt.print.PageFormat;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.util.Calendar;
import java.util.Date;
import java.util.StringTokenizer;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.event.ChangeEvent;
import javax.swing.event.UndoableEditEvent;
import javax.swing.event.UndoableEditListener;
import javax.swing.undo.UndoManager;

/**
 * Also listens for change events from the weekly radio button and for item events from the no-show
 * check box. Form values stay in the widgets and reach _appointment only when saveAppointment
 * runs; the no-show flag is the exception and is written as soon as it is toggled.
 */
public class CSIViewRegularApptFrame extends javax.swing.JFrame implements javax.swing.event.ChangeListener,ItemListener {
    JMenuBar	_viewAppointmentMenuBar = new JMenuBar();
    /**
     * Colours come from the shared process palette: the label colour is used for panels, check
     * boxes and combos, and the field colour for the editable text fields.
     */
    Color _backgroundLabelColor = CSIProcess._process._colors._appointmentBackgroundLabelColor;
    Color _backgroundFieldColor = CSIProcess._process._colors._appointmentBackgroundFieldColor;
    JMenu 	fileMenu 		= new JMenu();
    /**
     * Menu labels are read from the resource bundle while fields initialise, so
     * CSIProcess._resources has to be loaded before any frame of this class is constructed.
     */
    JMenuItem	newAppointmentItem	= new JMenuItem(CSIProcess._resources.getString("NewAppointment"));
    JMenuItem	printSetupItem		= new JMenuItem(CSIProcess._resources.getString("PrintSetup"));
    JMenuItem	printItem		= new JMenuItem(CSIProcess._resources.getString("Print"));
    JMenuItem	closeItem			= new JMenuItem(CSIProcess._resources.getString("Close"));
    JMenuItem	saveItem			= new JMenuItem(CSIProcess._resources.getString("SaveAppointment"));
    JMenuItem	voiceItem = new JMenuItem(CSIProcess._resources.getString("PlayVoiceRecording"));
    JMenu 	editMenu 		= new JMenu();
    JMenuItem	undoItem			= new JMenuItem(CSIProcess._resources.getString("Undo"));
    JMenuItem	redoItem			= new JMenuItem(CSIProcess._resources.getString("Redo"));
    JMenuItem	cutItem			= new JMenuItem(CSIProcess._resources.getString("Cut"));
    JMenuItem	copyItem			= new JMenuItem(CSIProcess._resources.getString("Copy"));
    JMenuItem	pasteItem		= new JMenuItem(CSIProcess._resources.getString("Paste"));
    JMenuItem	clearItem		= new JMenuItem(CSIProcess._resources.getString("Clear"));
    JMenuItem	selectItem 		= new JMenuItem(CSIProcess._resources.getString("SelectAll"));
    JMenuItem	findItem 		= new JMenuItem(CSIProcess._resources.getString("Find"));
    JMenuItem	replaceItem 	= new JMenuItem(CSIProcess._resources.getString("Replace"));
    JMenuItem	spellCheckItem 	= new JMenuItem(CSIProcess._resources.getString("SpellChecker"));
    JMenu 	helpMenu 		= new JMenu();

    JMenuItem	aboutItem			= new JMenuItem(CSIProcess._resources.getString("About"));
    JMenuItem	onlineHelpItem		= new JMenuItem(CSIProcess._resources.getString("OnlineHelp"));

    ImageIcon  newAppointmentIcon;
    JButton	newAppointmentButton	= new JButton();
    ImageIcon  copyIcon;
    JButton	copyButton 		= new JButton();
    ImageIcon  pasteIcon;
    JButton	pasteButton		= new JButton();
    ImageIcon  printIcon;
    JButton	printButton		= new JButton();
    ImageIcon  saveIcon;
    /**
     * Unlike the other toolbar buttons, Save carries both a text label and an icon.
     */
    JButton	saveButton 		= new JButton(CSIProcess._resources.getString("Save"));

    ImageIcon  spellCheckIcon;
    JButton	spellCheckButton 	= new JButton();

    ImageIcon  cutIcon;
    JButton	cutButton 		= new JButton();

    ImageIcon  voiceIcon;
    JButton	voiceButton			= new JButton();

    /**
     * Holds the toolbar buttons; initializeMenu fills it and the constructor places it at the top
     * of the header panel.
     */
    JToolBar	_viewAppointmentToolBar	= new JToolBar();

    CSIProcess _process;
    /**
     * Notes text as loaded when the window opened; isSaveAppointment compares the editor against
     * it to detect unsaved note changes.
     */
    String _text;
    /**
     * Copied from the calendar view in the constructor. When set, saveItem takes the patient name
     * from the current patient, skips the description check and files extra patient-appointment
     * records.
     */
    boolean _bOnlinePatientAppointment = false;
    /**
     * appointmentOverlap only compares against folder entries whose double-booking flag equals
     * this value.
     */
    boolean _doubleBooked = false;
    public javax.swing.JScrollPane _JScrollPane;
    public  JTextArea _editor;
    public JCheckBox _newPatient;
    public JCheckBox _noShowPatient;
    /**
     * The appointment being edited; saveAppointment writes into it and _viewWindow on it marks
     * which frame owns it.
     */
    CSIAppointment _appointment;
    /**
     * Copy of the appointment passed to the constructor, taken after the window has been built.
     */
    CSIAppointment _savedOrgAppointment;

    /**
     * Values for _appointmentType; they decide which widgets uiInit builds, the labels, icons and
     * help topic, and how overlaps are checked.
     */
    public static final int REGULAR_APPOINTMENT 	= 1;
    public static final int SCHEDULE_APPOINTMENT 	= 3; 
    public static final int HOLIDAY_APPOINTMENT 	= 4;
    public static final int PERSONAL_APPOINTMENT 	= 5;
    	
    /**
     * Default only; the constructor assigns the real type before initializeMenu or uiInit reads
     * it.
     */
    int _appointmentType = PERSONAL_APPOINTMENT;

    JTextField _subjectField;
    JTextField _locationField;
    JTextField _userIdField;

    /**
     * Date pickers give the calendar day; the hour and minute come from the time combos and are
     * merged in saveAppointment.
     */
    final CSIDateField _startTimeField = new CSIDateField();
    final CSIDateField _endTimeField = new CSIDateField();
    /**
     * Created on first print or page setup. printerJob is cleared after each print, but pageFormat
     * is kept so page setup carries over to later prints.
     */
    PrinterJob		printerJob;
    PageFormat		pageFormat;

    /**
     * Start and end day as text in month/day/year form, built in the constructor.
     */
    String _startDate;
    String _endDate;

    /**
     * Initial dates for the date pickers; the constructor replaces them with the appointment's own
     * times or with the times passed in.
     */
    Date _startTime = new Date();
    Date _endTime = new Date();

    /**
     * -1 means the end time is read from the end combo; any other value is taken as a length in
     * minutes added to the start time.
     */
    int _duration = -1;
    /**
     * Set when printing copied unsaved edits into the appointment. After that copy the
     * field-by-field comparison finds no differences, so this flag keeps isSaveAppointment
     * reporting that a save is still needed.
     */
    boolean _bPrintedChanges = false;

    /**
     * Folder of appointments that overlap checks scan and that saveItem adds to or updates.
     */
    CSIAppFolder _folder;
    JComboBox _startTimeCB;
    JComboBox _endTimeCB;
    JCheckBox _allDayEvent;
    JCheckBox _private;
    /**
     * The seven weekday boxes are created only for SCHEDULE_APPOINTMENT, so code that reads them
     * first checks the type.
     */
    JCheckBox _monDayEvent;
    JCheckBox _tuesDayEvent;
    JCheckBox _wedDayEvent;
    JCheckBox _thursDayEvent;
    JCheckBox _friDayEvent;
    JCheckBox _saturDayEvent;
    JCheckBox _sunDayEvent;
    JComboBox _reminderCB;
    JCheckBox _reminder;

    /**
     * Calendar view that opened this frame; it supplies the online-patient flag, handles New and
     * is refreshed after a save.
     */
    CSICalendarViewInterface _view;

    /**
     * Fixed gap sizes for Box rigid areas; for example VGAP15 is a 1 by 15 pixel spacer.
     */
    public static java.awt.Dimension HGAP2 = new java.awt.Dimension(2, 1);
    public static java.awt.Dimension VGAP2 = new java.awt.Dimension(1, 2);
    public static java.awt.Dimension HGAP5 = new java.awt.Dimension(5, 1);
    public static java.awt.Dimension VGAP5 = new java.awt.Dimension(1, 5);
    public static java.awt.Dimension HGAP10 = new java.awt.Dimension(10, 1);
    public static java.awt.Dimension VGAP10 = new java.awt.Dimension(1, 10);
    public static java.awt.Dimension HGAP15 = new java.awt.Dimension(15, 1);
    public static java.awt.Dimension VGAP15 = new java.awt.Dimension(1, 15);
    public static java.awt.Dimension HGAP20 = new java.awt.Dimension(20, 1);
    public static java.awt.Dimension VGAP20 = new java.awt.Dimension(1, 20);
    public static java.awt.Dimension HGAP25 = new java.awt.Dimension(25, 1);
    public static java.awt.Dimension VGAP25 = new java.awt.Dimension(1, 25);
    public static java.awt.Dimension HGAP30 = new java.awt.Dimension(30, 1);
    public static java.awt.Dimension VGAP30 = new java.awt.Dimension(1, 30);

    JRadioButton _dayButton;
    JRadioButton _weeklyButton;
    JRadioButton _monthlyButton;
    JRadioButton _yearlyButton;
    /**
     * True when a save must add the appointment to the folder instead of updating it; it also
     * makes isSaveAppointment always ask to save.
     */
    public boolean _bNewAppointment = false;

    /**
     * Absolute layout for the header form; every XYConstraints gives a pixel position and size.
     */
    XYLayout xYLayout1 = new XYLayout();
    JLabel jLabel1	= new JLabel();
    JLabel jLabel2	= new JLabel();
    JLabel jLabel3	= new JLabel();
    JLabel jLabel4	= new JLabel();

    CSIPatient _patient = null;
    CSIEMRComplaint _emr = null;
    JFrame _emrVisit = null;
    /**
     * Points at this frame so inner listener classes can use it as a dialog parent and cursor
     * target, since inside them this refers to the listener.
     */
    public CSIViewRegularApptFrame _thisFrame;

    /**
     * Builds the header form: description and location fields, start and end date pickers with
     * time combos, the all-day box and, for schedules, the weekday boxes. The panel is added to
     * the centre of headerPanel. _appointment and _appointmentType must already be set, which is
     * why the constructor calls this after choosing the appointment.
     */
    void uiInit(JPanel headerPanel) throws Exception {
        JPanel panel = new JPanel();

        jLabel1.setForeground(java.awt.Color.black);
        jLabel2.setForeground(java.awt.Color.black);
        jLabel3.setForeground(java.awt.Color.black);
        jLabel4.setForeground(java.awt.Color.black);
        
        jLabel1.setText(CSIProcess._resources.getString("Description"));
        jLabel2.setText(CSIProcess._resources.getString("Location"));
        jLabel3.setText(CSIProcess._resources.getString("StartTime"));
        jLabel4.setText(CSIProcess._resources.getString("EndTime"));

        xYLayout1.setWidth(779);
        panel.setLayout(xYLayout1);

        // Splits the patient name on spaces into first, middle and last parts, taken in that
        // order. A two-word name leaves the last part empty, so the second word is moved from
        // middle to last below.
        if( _appointmentType != CSIViewRegularApptFrame.SCHEDULE_APPOINTMENT && _appointmentType != CSIViewRegularApptFrame.HOLIDAY_APPOINTMENT ) {
        	StringTokenizer  st = new StringTokenizer(_appointment.getPatientName()  + " "," ");
        	String firstName = new String(""), lastName=new String(""),middleInitial = new String("");

        	if( st.hasMoreTokens() ) firstName = st.nextToken();
        	if( st.hasMoreTokens() ) middleInitial = st.nextToken();
        	if( st.hasMoreTokens() ) lastName = st.nextToken();

        	if( lastName.length() == 0 ) {
            		lastName = middleInitial;
            		middleInitial = new String("");
        	}
        }

        // Schedules repeat weekly and have no calendar day in the form, so their date pickers are
        // left unset.
        if( _appointmentType != CSIViewRegularApptFrame.SCHEDULE_APPOINTMENT ) {
            _startTimeField.setSelectedDate(_startTime);
            _endTimeField.setSelectedDate(_endTime);
        }

        _allDayEvent = new JCheckBox( CSIProcess._resources.getString("AllDay"));
        _allDayEvent.setSelected(_appointment.isAllDayEvent());
        _allDayEvent.setBackground(_backgroundLabelColor);
        // Each combo starts at the appointment's own time rounded down to a quarter hour;
        // fillComboBox makes that time the first item, so it is selected by default.
        _startTimeCB = createTimeComboBox(_appointment.getStartTime().getHours(),_appointment.getStartTime().getMinutes());
        _startTimeCB.setAlignmentX(0.0f);
        _startTimeCB.setBackground(_backgroundLabelColor);
        _endTimeCB = createTimeComboBox(_appointment.getEndTime().getHours(),_appointment.getEndTime().getMinutes());
        _endTimeCB.setAlignmentX(0.0f);
        _endTimeCB.setBackground(_backgroundLabelColor);

        _subjectField = new JTextField(_appointment.getSubject(),50);
        _subjectField.setBackground(_backgroundFieldColor);
        _locationField = new JTextField(_appointment.getLocation(),50);
        _locationField.setBackground(_backgroundFieldColor);

        // Labels sit in rows at y 16, 50, 87 and 122, and fields start at x 113 beside them.
        panel.add(jLabel4, new XYConstraints(16, 122, 75, -1));
        panel.add(jLabel3, new XYConstraints(17, 87, 75, -1));
        panel.add(jLabel2, new XYConstraints(17, 50, 75, -1));
        panel.add(jLabel1, new XYConstraints(18, 16, 75, -1));
        panel.add(_locationField, new XYConstraints(113, 49, 716, -1));
        panel.add(_subjectField, new XYConstraints(113, 16, 716, -1));

        Calendar calendar = Calendar.getInstance();
        calendar.set(2001, Calendar.JUNE, 12);

        // The start date picker is shown except for schedules. The end date picker is also left
        // out for holidays, because saveAppointment puts a holiday's end on its start day.
        if( _appointmentType != CSIViewRegularApptFrame.SCHEDULE_APPOINTMENT ) {
            _startTimeField.setSelectedDate(_startTime);
            panel.add(_startTimeField, new XYConstraints(113, 81, 116, -1));
        }
        // Time combos are added for every type, including schedules.
        panel.add(_startTimeCB, new XYConstraints(246, 81, 105, -1));
        if( _appointmentType != CSIViewRegularApptFrame.SCHEDULE_APPOINTMENT && _appointmentType != CSIViewRegularApptFrame.HOLIDAY_APPOINTMENT) {
            _endTimeField.setSelectedDate(_endTime);
            panel.add(_endTimeField, new XYConstraints(113, 119, 116, -1));
        }
        panel.add(_endTimeCB, new XYConstraints(246, 119, 105, -1));

        panel.add(_allDayEvent, new XYConstraints(364, 121, -1, -1));

        // Weekday boxes exist only for schedules; each one starts checked or not from the flag
        // stored on the appointment.
        if( _appointmentType == CSIViewRegularApptFrame.SCHEDULE_APPOINTMENT ) {

            _monDayEvent = new JCheckBox(CSIProcess._resources.getString("Mo"));
            _monDayEvent.setSelected( _appointment.isMonday() );
            _monDayEvent.setBackground(_backgroundLabelColor);
            panel.add(_monDayEvent, new XYConstraints(504,121, -1, -1));

            _tuesDayEvent = new JCheckBox(CSIProcess._resources.getString("Tu"));
            _tuesDayEvent.setSelected( _appointment.isTuesday() );
            _tuesDayEvent.setBackground(_backgroundLabelColor);
            panel.add(_tuesDayEvent, new XYConstraints(546,121, -1, -1));

            _wedDayEvent = new JCheckBox(CSIProcess._resources.getString("We"));
            _wedDayEvent.setSelected( _appointment.isWednesday() );
            _wedDayEvent.setBackground(_backgroundLabelColor);
            panel.add(_wedDayEvent, new XYConstraints(588,121, -1, -1));

            _thursDayEvent = new JCheckBox(CSIProcess._resources.getString("Th"));
            _thursDayEvent.setSelected( _appointment.isThursday() );
            _thursDayEvent.setBackground(_backgroundLabelColor);
            panel.add(_thursDayEvent, new XYConstraints(633,121, -1, -1));

            _friDayEvent = new JCheckBox(CSIProcess._resources.getString("Fr"));
            _friDayEvent.setSelected( _appointment.isFriday() );
            _friDayEvent.setBackground(_backgroundLabelColor);
            panel.add(_friDayEvent, new XYConstraints(675,121, -1, -1));

            _saturDayEvent = new JCheckBox(CSIProcess._resources.getString("Sa"));
            _saturDayEvent.setSelected( _appointment.isSaturday() );
            _saturDayEvent.setBackground(_backgroundLabelColor);
            panel.add(_saturDayEvent, new XYConstraints(714,121, -1, -1));

            _sunDayEvent = new JCheckBox(CSIProcess._resources.getString("Su"));
            _sunDayEvent.setSelected( _appointment.isSunday() );
            _sunDayEvent.setBackground(_backgroundLabelColor);
            panel.add(_sunDayEvent, new XYConstraints(756,121, -1, -1));

            // Inside this block the type is always SCHEDULE_APPOINTMENT, so this test is false and
            // the else branch runs, which enables all seven boxes.
            if( !_appointment.isWeekly() && _appointmentType != CSIViewRegularApptFrame.SCHEDULE_APPOINTMENT ) {
                 _monDayEvent.setEnabled(false);
                 _tuesDayEvent.setEnabled(false);
                 _wedDayEvent.setEnabled(false);
                 _thursDayEvent.setEnabled(false);
                 _friDayEvent.setEnabled(false);
                 _saturDayEvent.setEnabled(false);
                 _sunDayEvent.setEnabled(false);
            }
            else {
                 _monDayEvent.setEnabled(true);
                 _tuesDayEvent.setEnabled(true);
                 _wedDayEvent.setEnabled(true);
                 _thursDayEvent.setEnabled(true);
                 _friDayEvent.setEnabled(true);
                 _saturDayEvent.setEnabled(true);
                 _sunDayEvent.setEnabled(true);
           }

        // A new schedule pre-ticks the day it was opened for: 0 is Monday up to 4 for Friday. For
        // example _day 2 ticks the Wednesday box, and any other value leaves the boxes as loaded.
        if( _bNewAppointment && _appointmentType == CSIViewRegularApptFrame.SCHEDULE_APPOINTMENT ) {
                  switch(_day) {
                      case 0:
                           _monDayEvent.setSelected(true);
                           break;
                      case 1:
                           _tuesDayEvent.setSelected(true);
                           break;
                      case 2:
                           _wedDayEvent.setSelected(true);
                           break;
                      case 3:
                           _thursDayEvent.setSelected(true);
                           break;
                      case 4:
                           _friDayEvent.setSelected(true);
                           break;
                  }    
          }

    }

	// The finished form goes into the centre of the header panel, below the toolbar row added to
	// its north side.
	panel.setBackground(_backgroundLabelColor);
        headerPanel.add("Center",panel);
    }

    //Item Event
    public void  itemStateChanged(ItemEvent e){

        // The no-show flag is written straight into the appointment on every toggle, so closing
        // without saving still leaves it changed on the in-memory object.
        Object source= e.getItemSelectable();

        if(source == _noShowPatient){

             if(_noShowPatient.isSelected()) _appointment.setNoShow(true);
             else _appointment.setNoShow(false);
        }
    }

/**
 * Second view that is refreshed after a save and handles New when _view is null.
 */
public CSIView _view2 = null;
/**
 * Weekday index used to pre-tick a box for a new schedule; 0 is Monday and 4 is Friday.
 */
public int _day;

    /**
     * There are three cases. A null appointment creates a new one for the current user from time
     * and endTime. A true newAppointment edits a copy that is saved as a new entry. Otherwise the
     * appointment is edited in place. If the resulting appointment already has a window, that
     * window is brought forward and this frame is left unbuilt.
     */
    public CSIViewRegularApptFrame(CSIProcess process ,
            CSIAppointment appointment, CSIAppFolder folder,
            Date time,
            Date endTime,
            CSICalendarViewInterface view,
            String title,
            boolean newAppointment,
            CSIAppointment originalAppointment,
			int appointmentType, int day, CSIView view2, boolean doubleBook) {
        _process = process;
        _thisFrame = this;
        _folder = folder;
	_view = view;
	_view2 = view2;
	_day = day;
	_appointment = appointment;
	_doubleBooked = doubleBook;
        // Cleared here and set again only by the branches that create a fresh appointment object.
        _bNewAppointment = false;
 	_appointmentType = appointmentType;
	// Without a view the online-patient flag stays false.
	if( _view != null ) 
		_bOnlinePatientAppointment = _view.getOnlinePatientAppointment();
	setIconImage(CSIProcess._process._programIcon);

        // New appointment with the given start and end, the logged-in user as owner and the
        // double-booking flag passed in.
        if (appointment == null) {
            _appointment = new CSIAppointment(CSIProcess._keethaServerConnection,CSIProcess._user.getLoginName());
            _startTime = time;
            _appointment.setStartTime(_startTime);
            _endTime = endTime;
            _appointment.setEndTime(_endTime);
            _appointment.setUserId(CSIProcess._user.getLoginName());
            _appointment.setDoubleBooking( doubleBook);
            _bNewAppointment = true;
        } else if( newAppointment ) {
            _appointment = new CSIAppointment(appointment,
                              CSIProcess._keethaServerConnection,
                              CSIProcess._user.getLoginName());
            _bNewAppointment = true;
            _startTime = appointment.getStartTime();
            _endTime = appointment.getEndTime();
        } else {
            _startTime = appointment.getStartTime();
            _endTime = appointment.getEndTime();
        }

        // Online patient bookings are given appointment type code 2 before the form is built.
        if( _bOnlinePatientAppointment && _appointment != null ) {
		_appointment.setAppointmentType( 2);
        }

        // _viewWindow allows one window per appointment. The first frame claims it, and a later
        // frame for the same appointment only shows the existing one. Every close path clears it
        // so the appointment can be opened again.
        if (_appointment._viewWindow == null) {
            _appointment._viewWindow = this;

            java.util.Date date = _appointment.getStartTime();
            // Date.getMonth counts from 0 and getYear from 1900, so they are corrected here; a
            // month index of 0 is printed as 1.
            _startDate = new StringBuilder().append(
                    Integer.toString(date.getMonth() + 1)).append(
                    "/").append(
                    Integer.toString(date.getDate())).append(
                    "/").append(Integer.toString(date.getYear() + 1900)).toString();

            date = _appointment.getEndTime();
            _endDate = new StringBuilder().append(
                    Integer.toString(date.getMonth() + 1)).append(
                    "/").append(
                    Integer.toString(date.getDate())).append(
                    "/").append(Integer.toString(date.getYear() + 1900)).toString();

            JPanel viewAppointmentToolBar = new JPanel();
            JPanel headerToolBar = new JPanel();

            // The title is the program name followed by the appointment subject, or by the
            // caller's title when one is given.
            if( title == null )
            	setTitle(
                    new StringBuilder().append(
                    CSIProcess._resources.getString("ProgramName")).append(
                    " : ")
                    .append(_appointment.getSubject()).toString());
            else
            	setTitle(
                    new StringBuilder().append(
                    CSIProcess._resources.getString("ProgramName")).append(
                    " : ")
                    .append(title).toString());

            // Menus and toolbar are built before uiInit because they only need _appointmentType
            // and the media file name, not the form widgets.
            initializeMenu();
            setJMenuBar(_viewAppointmentMenuBar);

            setSize(CSIProcess._width, CSIProcess._height);
            viewAppointmentToolBar.setLayout(new FlowLayout(0, 0, 0));
            viewAppointmentToolBar.setBounds(0, 0, 488, 33);
            viewAppointmentToolBar.add(_viewAppointmentToolBar);

            headerToolBar.setLayout(new BorderLayout());
            headerToolBar.add("North", viewAppointmentToolBar);

            // Caps the maximum width at the preferred width so a BoxLayout parent cannot stretch
            // the panel sideways.
            JPanel buttonFieldPanel = new JPanel() {
                        public java.awt.Dimension getMaximumSize() {
                            return new java.awt.Dimension(getPreferredSize().width,
                                    super.getMaximumSize().height);
                        }
                    };

            buttonFieldPanel.setLayout( new BoxLayout(buttonFieldPanel, BoxLayout.Y_AXIS));
            buttonFieldPanel.add( Box.createRigidArea( VGAP15));

            // A failure while building the form is printed and the window is still shown, possibly
            // with some fields missing.
            try {
                uiInit(headerToolBar);
            } catch(Exception ex) {
                ex.printStackTrace();
            }

            getContentPane().setLayout(new BorderLayout());
            getContentPane().add("North", headerToolBar);

            JTabbedPane apptPanel = new JTabbedPane();
            _JScrollPane = new javax.swing.JScrollPane();
	    _editor	= new javax.swing.JTextArea();
	    _JScrollPane.setOpaque(true);

            apptPanel.add("Notes", _JScrollPane);
            getContentPane().add("Center", apptPanel);

	    _JScrollPane.setBounds(0, 29, 750, 630);
            _JScrollPane.getViewport().add(_editor);
            _editor.setBounds(0, 0, 747, 627);
            // Every edit to the notes document is recorded in the undo manager through
            // UndoHandler.
            _editor.getDocument().addUndoableEditListener(undoHandler);

            // Holiday notes are read with argument 1011 and all other types with -1; _text keeps
            // what was loaded for the change check.
            if( _appointmentType == CSIViewRegularApptFrame.HOLIDAY_APPOINTMENT ) {
                    _text = _appointment.getText(true,1011);
	    } else {
                    _text = _appointment.getText(true,-1);
	    }
            _editor.setText(_text);
            // Puts the caret at the start so the notes open scrolled to the top.
            _editor.setCaretPosition(0);

		// Closing the window asks to save when isSaveAppointment sees changes; answering no, or
		// having no changes, just clears the window guard and disposes.
		WindowListener l = new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				if( isSaveAppointment()) {
					if( CSIProcess._messageBox.YesNoMessageBox(_thisFrame,
						CSIProcess._resources.getString("DoYouWantToSaveThisInformation"),
						CSIProcess._resources.getString("SaveInformation")) == JOptionPane.YES_OPTION ) {
						// A copy is taken before saving because saveAppointment overwrites
						// _appointment with the form values; the copy keeps the pre-save state for
						// the reopened window.
						CSIAppointment originalAppt = new CSIAppointment(_appointment,
											CSIProcess._keethaServerConnection,
											CSIProcess._user.getLoginName());
						// When the normal save fails, its message has already been shown. A forced
						// save then copies the form into the appointment without writing to the
						// folder, and a new window is opened on it with the earlier copy as its
						// original, so the edits stay open for correction.
						if( !saveItem(false) ) {
							saveItem(true);
							_appointment._viewWindow = null;
							CSIViewRegularApptFrame appt = new CSIViewRegularApptFrame(
								_process,
								_appointment,
								_folder,
								_startTime,
								_endTime,
								_view,
								null,
								_bNewAppointment,
								originalAppt,
								_appointmentType,
								_day,
								_view2 ,
								_appointment.isDoubleBooking());
						}
					}
					// This frame is disposed whether or not the save succeeded; any failed edits
					// live on in the reopened window.
					_appointment._viewWindow = null;
					dispose();
				} else {
					_appointment._viewWindow = null;
					dispose();
				}
			}
		};
		addWindowListener(l);

            // After the form is built, _appointment is replaced by a copy of originalAppointment.
            // The form keeps the values loaded earlier, and later saves write into this copy,
            // while _viewWindow was set on the previous object.
            if( originalAppointment != null )
            	_appointment = new CSIAppointment(originalAppointment,
                                              CSIProcess._keethaServerConnection,
                                              CSIProcess._user.getLoginName());

            if( appointment != null ) 
            	_savedOrgAppointment = new CSIAppointment(appointment,
                                              CSIProcess._keethaServerConnection,
                                              CSIProcess._user.getLoginName());

            // show is the older form of setVisible(true).
            show();
        } else {
            // The appointment already has a window: that one is shown again and this frame stays
            // hidden with no content.
            _appointment._viewWindow.show();
        }
    }

    /**
     * UndoHandler records each notes edit in undo, and updateUndoStatus then enables or disables
     * the Undo and Redo items to match.
     */
    UndoableEditListener undoHandler	= new UndoHandler();
    UndoManager undo	= new UndoManager();

    void updateUndoStatus() {
        // Called after every new edit, undo and redo so the menu items never offer an action the
        // manager cannot do.
        undoItem.setEnabled(undo.canUndo());
        redoItem.setEnabled(undo.canRedo());
    }

    void cutAction_actionPerformed(ActionEvent event) {
        _editor.cut();
    }
    void copyAction_actionPerformed(ActionEvent event) {
        _editor.copy();
    }
    void pasteAction_actionPerformed(ActionEvent event) {
        _editor.paste();
    }

    /**
     * UndoManager.undo throws when there is nothing to undo; the exception is printed and the menu
     * state is refreshed anyway.
     */
    void undoAction_actionPerformed(ActionEvent event) {
        try {
            undo.undo();
        } catch (Exception e) {
            e.printStackTrace();
        }
        updateUndoStatus();
    }

    void redoAction_actionPerformed(ActionEvent event) {
        try {
            undo.redo();
        } catch (Exception e) {
            e.printStackTrace();
        }
        updateUndoStatus();
    }

    /**
     * Registered on the editor's document in the constructor, so typing, cutting, pasting and
     * clearing all become undoable edits.
     */
    class UndoHandler implements UndoableEditListener {

        public void undoableEditHappened(UndoableEditEvent e) {
            //Remember the edit and update the menus.
            undo.addEdit(e.getEdit());
            updateUndoStatus();
        }
    }

    /**
     * Builds the File, Edit and Help menus and the toolbar, loads icons and picks labels, tooltips
     * and icons by appointment type. Voice items are enabled from the media file name, and one
     * SymActionAppointment is registered on every item and button.
     */
    public void initializeMenu() {
        fileMenu.setText(CSIProcess._resources.getString("File"));
        fileMenu.setFont(new java.awt.Font("TimesRoman", 0, 15));
        _viewAppointmentMenuBar.add( fileMenu);
        fileMenu.setActionCommand("File");
        fileMenu.setMnemonic('F');

        // The resource label set when the field was created is replaced here with fixed text.
        newAppointmentItem.setText("new Appointment");
        fileMenu.add(newAppointmentItem);
        fileMenu.addSeparator();
        fileMenu.add(printSetupItem);
        fileMenu.add(printItem);
        fileMenu.addSeparator();

        fileMenu.add(voiceItem);
        fileMenu.addSeparator();

	// Schedules and holidays get their own Save label; other types keep the resource text.
	if( _appointmentType == CSIViewRegularApptFrame.SCHEDULE_APPOINTMENT ) 
		saveItem.setText("Save Availability");
         else if( _appointmentType == CSIViewRegularApptFrame.HOLIDAY_APPOINTMENT ) 
		saveItem.setText("Save Holiday");

        fileMenu.add(saveItem);
        fileMenu.add(closeItem);

        editMenu.setText(CSIProcess._resources.getString("Edit"));
        editMenu.setFont(new java.awt.Font("TimesRoman", 0, 15));
        _viewAppointmentMenuBar.add( editMenu);
        editMenu.setActionCommand("Edit");
        editMenu.setMnemonic('E');

        // Undo and Redo start disabled and are enabled by updateUndoStatus after the first edit.
        undoItem.setEnabled(false);
        editMenu.add(undoItem);
        redoItem.setEnabled(false);
        editMenu.add(redoItem);
        editMenu.add(cutItem);
        editMenu.add(copyItem);
        editMenu.add(pasteItem);
        editMenu.add(clearItem);
        editMenu.add(selectItem);

        editMenu.addSeparator();

        editMenu.add(findItem);
        editMenu.add(replaceItem);
        editMenu.add(spellCheckItem);

        helpMenu.setText(CSIProcess._resources.getString("Help"));
        helpMenu.setFont(new java.awt.Font("TimesRoman", 0, 15));
        _viewAppointmentMenuBar.add( helpMenu);
        helpMenu.setActionCommand("Help");
        helpMenu.setMnemonic('H');

        helpMenu.add(aboutItem);
        helpMenu.add(onlineHelpItem);

        newAppointmentItem.setFont(new java.awt.Font("TimesRoman", 0, 15));
        printSetupItem.setFont(new java.awt.Font("TimesRoman", 0, 15));
        printItem.setFont(new java.awt.Font("TimesRoman", 0, 15));
        closeItem.setFont(new java.awt.Font("TimesRoman", 0, 15));
        saveItem.setFont(new java.awt.Font("TimesRoman", 0, 15));
        undoItem.setFont(new java.awt.Font("TimesRoman", 0, 15));
        redoItem.setFont(new java.awt.Font("TimesRoman", 0, 15));
        cutItem.setFont(new java.awt.Font("TimesRoman", 0, 15));
        copyItem.setFont(new java.awt.Font("TimesRoman", 0, 15));
        pasteItem.setFont(new java.awt.Font("TimesRoman", 0, 15));
        clearItem.setFont(new java.awt.Font("TimesRoman", 0, 15));
        selectItem.setFont(new java.awt.Font("TimesRoman", 0, 15));
        findItem.setFont(new java.awt.Font("TimesRoman", 0, 15));
        replaceItem.setFont(new java.awt.Font("TimesRoman", 0, 15));
        spellCheckItem.setFont(new java.awt.Font("TimesRoman", 0, 15));
        aboutItem.setFont(new java.awt.Font("TimesRoman", 0, 15));
        onlineHelpItem.setFont(new java.awt.Font("TimesRoman", 0, 15));

        _viewAppointmentToolBar.setAlignmentY(0.08F);
        _viewAppointmentToolBar.setBounds(0, 0, 474, 29);
        saveButton.setDefaultCapable(false);
        saveButton.setToolTipText(CSIProcess._resources.getString("SaveAppointment"));
        // Icons are loaded through the process; each icon is shared by a toolbar button and the
        // matching menu item.
        saveIcon = _process.loadImageIcon("images/save.gif");
        saveButton.setIcon(saveIcon);

        _viewAppointmentToolBar.add(saveButton);
        _viewAppointmentToolBar.add(Box.createHorizontalStrut(10));

        newAppointmentButton.setDefaultCapable(false);
        newAppointmentButton.setToolTipText(CSIProcess._resources.getString("CreateANewAppointment"));
	if( _appointmentType == CSIViewRegularApptFrame.SCHEDULE_APPOINTMENT ) 
		newAppointmentButton.setToolTipText("Creat new availability");
        else if( _appointmentType == CSIViewRegularApptFrame.HOLIDAY_APPOINTMENT ) 
		newAppointmentButton.setToolTipText("Creat new holiday");
        newAppointmentButton.setMnemonic(77);
        _viewAppointmentToolBar.add(newAppointmentButton);

        _viewAppointmentToolBar.add(Box.createHorizontalStrut(10));

        copyButton.setDefaultCapable(false);
        copyButton.setToolTipText(CSIProcess._resources.getString("CopyTheSelectedText"));
        _viewAppointmentToolBar.add(copyButton);

        cutButton.setDefaultCapable(false);
        cutButton.setToolTipText(CSIProcess._resources.getString("CutTheSelectedText"));
        _viewAppointmentToolBar.add(cutButton);

        pasteButton.setDefaultCapable(false);
        pasteButton.setToolTipText(CSIProcess._resources.getString("PasteTextFromTheClipboard"));
        _viewAppointmentToolBar.add(pasteButton);

        printButton.setDefaultCapable(false);
        printButton.setToolTipText(CSIProcess._resources.getString("PrintThisAppointment"));
	if( _appointmentType == CSIViewRegularApptFrame.SCHEDULE_APPOINTMENT ) 
			printButton.setToolTipText("Print Availability");
        else if( _appointmentType == CSIViewRegularApptFrame.HOLIDAY_APPOINTMENT ) 
			printButton.setToolTipText("Print Holiday");
        _viewAppointmentToolBar.add(printButton);

        spellCheckButton.setDefaultCapable(false);
        spellCheckButton.setToolTipText(CSIProcess._resources.getString("SpellChecker"));
        _viewAppointmentToolBar.add(spellCheckButton);

        voiceButton.setDefaultCapable(false);
        voiceButton.setToolTipText(CSIProcess._resources.getString("PlayVoiceRecording"));
        _viewAppointmentToolBar.add(voiceButton);


        // The New icon defaults to the calendar image and is swapped for schedules and holidays.
        newAppointmentIcon = _process.loadImageIcon("images/bcalendar.gif");
	if( _appointmentType == CSIViewRegularApptFrame.SCHEDULE_APPOINTMENT ) 
			newAppointmentIcon = _process.loadImageIcon("images/bavailability.gif");
        else	if( _appointmentType == CSIViewRegularApptFrame.HOLIDAY_APPOINTMENT ) 
			newAppointmentIcon = _process.loadImageIcon("images/bholiday.gif");

        newAppointmentButton.setIcon(newAppointmentIcon);
        newAppointmentItem.setIcon(newAppointmentIcon);
        copyIcon = _process.loadImageIcon("images/copy.gif");
        copyButton.setIcon(copyIcon);
        copyItem.setIcon(copyIcon);

        cutIcon = _process.loadImageIcon("images/cut.gif");
        cutButton.setIcon(cutIcon);
        cutItem.setIcon(cutIcon);

        pasteIcon = _process.loadImageIcon("images/paste.gif");
        pasteButton.setIcon(pasteIcon);
        pasteItem.setIcon(pasteIcon);

        printIcon = _process.loadImageIcon("images/printmsg.gif");
        printButton.setIcon(printIcon);
        printItem.setIcon(printIcon);

        spellCheckIcon = _process.loadImageIcon("images/spellCheck.gif");
        spellCheckButton.setIcon(spellCheckIcon);
        spellCheckItem.setIcon(spellCheckIcon);

        voiceIcon = _process.loadImageIcon("images/voice.gif");
        voiceButton.setIcon(voiceIcon);
        voiceItem.setIcon(voiceIcon );

        // Voice playback is enabled only when the appointment has a non-empty media file name; a
        // null appointment or a null or empty name disables both controls.
        if( _appointment != null ) {
            _appointment.getPatientObjectId();
            if( _appointment._mediaFileName != null ) {
                if( _appointment._mediaFileName.length() > 0 ) {
                    voiceButton.setEnabled(true);
                    voiceItem.setEnabled(true);
                } else {
                    voiceButton.setEnabled(false);
                    voiceItem.setEnabled(false);
                }
            } else {
                    voiceButton.setEnabled(false);
                    voiceItem.setEnabled(false);
            }
        } else {
                        voiceButton.setEnabled(false);
                        voiceItem.setEnabled(false);
        }

        _viewAppointmentToolBar.add(Box.createHorizontalStrut(10));

        // One listener serves all controls; its actionPerformed method picks the action by
        // comparing the event source.
        SymActionAppointment lSymAction = new SymActionAppointment();

        newAppointmentItem.addActionListener(lSymAction);
        printSetupItem.addActionListener(lSymAction);
        printItem.addActionListener(lSymAction);
        saveItem.addActionListener(lSymAction);
        closeItem.addActionListener(lSymAction);
        aboutItem.addActionListener(lSymAction);
        onlineHelpItem.addActionListener(lSymAction);
        newAppointmentButton.addActionListener(lSymAction);
        copyButton.addActionListener(lSymAction);
        cutButton.addActionListener(lSymAction);
        printButton.addActionListener(lSymAction);
        saveButton.addActionListener(lSymAction);
        undoItem.addActionListener(lSymAction);
        redoItem.addActionListener(lSymAction);
        cutItem.addActionListener(lSymAction);
        copyItem.addActionListener(lSymAction);
        pasteItem.addActionListener(lSymAction);
        clearItem.addActionListener(lSymAction);
        selectItem.addActionListener(lSymAction);
        findItem.addActionListener(lSymAction);
        replaceItem.addActionListener(lSymAction);
        spellCheckItem.addActionListener(lSymAction);
        spellCheckButton.addActionListener(lSymAction);
        pasteButton.addActionListener(lSymAction);
        voiceItem.addActionListener(lSymAction);
        voiceButton.addActionListener(lSymAction);
    }

    /**
     * Fills cb with 96 quarter-hour labels, one full day, starting at hour:min rounded down to a
     * quarter hour and wrapping past midnight. For example hour 13, min 20 gives "1:15 PM" first,
     * then "1:30 PM", and after "11:45 PM" comes "12:00 AM".
     */
    void fillComboBox(JComboBox cb, int hour, int min) {
        String minute;
        int index;
        int tmpHour = hour;
        int tmpMin = min;

        // A negative minute leaves the combo empty.
        if(tmpMin < 0 ) return;
        // Rounds down: 0 to 14 become 0, 15 to 29 become 15, 30 to 44 become 30, and 45 or more
        // become 45.
        if(tmpMin < 15) tmpMin = 0;
        else if(tmpMin < 30 ) tmpMin = 15;
        else if(tmpMin < 45 ) tmpMin = 30;
        else if(tmpMin > 45 ) tmpMin = 45;

        String tmp00	= new String("00");
        String tmp15	= new String("15");
        String tmp30	= new String("30");
        String tmp45	= new String("45");

        for (index = 0; index < 96; index++) {
            switch (tmpMin) {
                case 0:
                    minute = tmp00;
                    break;
                case 15:
                    minute = tmp15;
                    break;
                case 30:
                    minute = tmp30;
                    break;
                case 45:
                    minute = tmp45;
                    break;
                default:
                    minute = tmp00;
                    break;
            }

            // Converts from 24-hour to 12-hour form: hour 0 shows as 12 AM, 1 to 11 as AM, 12 as
            // 12 PM, and 13 to 23 have 12 subtracted and show as PM, so 13 becomes 1.
            if(tmpHour < 12) {
                if(tmpHour == 0) {
                    cb.addItem(new StringBuilder().append(
                            Integer.toString(12)).append(":").append(minute).
                            append(" ").append(
                            CSIProcess._resources.getString("AM")).toString());
                } else {
                    cb.addItem(new StringBuilder().append(
                            Integer.toString(tmpHour)).append(":").append(minute).
                            append(" ").append(
                            CSIProcess._resources.getString("AM")).toString());
                }
            } else {
                if(tmpHour == 12) {
                    cb.addItem(new StringBuilder().append(
                            Integer.toString(tmpHour)).
                            append(":").append(minute).append(" ").
                            append(CSIProcess._resources.getString("PM")).toString());
                } else {
                    if( tmpHour-24 == 0 ) {
                        cb.addItem(new StringBuilder().append(
                            Integer.toString(12)).
                            append(":").append(minute).append(" ").
                            append(CSIProcess._resources.getString("AM")).toString());
                    } else {
                        if( tmpHour-24 >0 ) {
                            cb.addItem(new StringBuilder().append(
                                Integer.toString(tmpHour-24)).
                                append(":").append(minute).append(" ").
                                append(CSIProcess._resources.getString("AM")).toString());
                        } else {
                            cb.addItem(new StringBuilder().append(
                                Integer.toString(tmpHour - 12)).
                                append(":").append(minute).append(" ").
                                append(CSIProcess._resources.getString("PM")).toString());

                        }
                    }
                }
            }

            // Moves on a quarter hour; after :45 the minute returns to 0 and the hour goes up,
            // wrapping from 24 back to 0.
            tmpMin += 15;

            if(tmpMin > 45 ) {
                tmpMin = 0;
                tmpHour++;
                if(tmpHour >= 24) tmpHour = 0;
                if(tmpHour >= 48) tmpHour = 0;
            }
        }
    }

    /**
     * The first item, the given time rounded down, is the one selected.
     */
    JComboBox createTimeComboBox(int hour, int min) {
        JComboBox cb =new JComboBox();
        fillComboBox(cb, hour, min);
        return cb;
    }

    /**
     * Reminder labels; each one pairs by index with the minute value in reminderIntervalsInt, and
     * both arrays have 20 entries.
     */
    String reminderIntervals[] = {
            CSIProcess._resources.getString("0Minutes"),
        CSIProcess._resources.getString("5Minutes"),
        CSIProcess._resources.getString("20Minutes"),
        CSIProcess._resources.getString("0_5Hours"),
        CSIProcess._resources.getString("1Hour"),
        CSIProcess._resources.getString("2Hour"),
        CSIProcess._resources.getString("3Hour"),
        CSIProcess._resources.getString("4Hour"),
        CSIProcess._resources.getString("5Hour"),
        CSIProcess._resources.getString("6Hour"),
        CSIProcess._resources.getString("7Hour"),
        CSIProcess._resources.getString("8Hour"),
        CSIProcess._resources.getString("9Hour"),
        CSIProcess._resources.getString("10Hour"),
        CSIProcess._resources.getString("11Hour"),
        CSIProcess._resources.getString("0_5Days"),
        CSIProcess._resources.getString("1Day"),
        CSIProcess._resources.getString("1_5Days"),
        CSIProcess._resources.getString("2Days"),
        CSIProcess._resources.getString("3Days"),};

	
	/**
	 * Reminder lengths in minutes, matching reminderIntervals index by index; for example index 4
	 * is 60 and index 18 is 2*24*60 = 2880.
	 */
	int 		reminderIntervalsInt[] = { 
			0,			//"None",
			5,			//"5 minutes",
			20,			//"20 minutes",
			30,			//"30 minutes",
			60,			//"1 hour",     
			2*60,			//"2 hours",    
			3*60,			//"3 hours",    
			4*60,			//"4 hours",    
			5*60,			//"5 hours",    
			6*60,			//"6 hours",    
			7*60,			//"7 hours",    
			8*60,			//"8 hours",    
			9*60,			//"9 hours",    
			10*60,			//"10 hours",   
			11*60,			//"11 hours",   
			12*60,			//"12 hours",   
			24*60,			//"24 hours",   
			36*60,			//"1 1/2 days",   
			2*24*60,		//"2 days",     
			3*24*60,		//"3 days",     
			  };	


    /**
     * Adds all 20 labels, then selects the one whose minute value equals minutes. When none match,
     * for example 90, the first label added stays selected.
     */
    void fillReminderComboBox(JComboBox cb, int minutes) {
        int index;


        for (index = 0; index < 20; index++) {
            cb.addItem( reminderIntervals[index]);
        }

        for (index = 0; index < 20; index++) {
            if( reminderIntervalsInt[index] == minutes )
            	cb.setSelectedIndex(index);
        }
    }

    JComboBox createReminderComboBox( int minutes) {
        JComboBox cb = new JComboBox();
        fillReminderComboBox(cb, minutes);
        return cb;
    }


    /**
     * Compares only the time of day in minutes since midnight and ignores the calendar day. For
     * example an existing entry at 9:00-10:00 is 540-600; a new 9:30-10:30 (570-630) overlaps, but
     * 10:00-11:00 does not, because 600 < 600 is false.
     */
    public boolean timeOverlap( Date startTime, Date endTime , Date newStartTime, Date newEndTime, boolean bNewAppt ) {

        int oldStartHour = startTime.getHours();
        int oldStartMinute = startTime.getMinutes();
        int oldEndHour = endTime.getHours();
        int oldEndMinute = endTime.getMinutes();

        int newStartHour = newStartTime.getHours();
        int newStartMinute = newStartTime.getMinutes();
        int newEndHour = newEndTime.getHours();
        int newEndMinute = newEndTime.getMinutes();

        // For an existing appointment, identical start and end times are taken as the entry itself
        // and are not counted as a clash.
        if( !bNewAppt ) {
            if( newStartHour == oldStartHour &&
		newEndHour == oldEndHour &&
		newStartMinute == oldStartMinute &&
		newEndMinute == oldEndMinute ) return false;
        }

        if((newStartHour * 60 + newStartMinute < oldEndHour * 60 + oldEndMinute) &&
                (newEndHour * 60 + newEndMinute > oldStartHour * 60 + oldStartMinute)) {
            return true;
        }

        return false;
    }

    /**
     * Scans every appointment in _folder for a clash with the new start and end times. Schedules
     * are compared by shared weekday and time of day; other types by absolute times in
     * milliseconds. dayMask uses the bits set in saveAppointment: 2 Monday up to 32 Friday.
     */
    public boolean appointmentOverlap( Date newStartTime, Date newEndTime, boolean newAppt, int dayMask ) {

        long newStart = newStartTime.getTime();
        long newEnd = newEndTime.getTime();

        for( int index=0; index < _folder.getNumberOfObjects(); index ++ ) {
            CSIAppointment appt = (CSIAppointment) _folder.getNth(index);
            // Only entries with the same double-booking flag as this frame are compared, so
            // double-booked entries never block regular ones, and regular ones never block
            // double-booked ones.
            if( appt != null && appt.isDoubleBooking() == _doubleBooked ) {
                Date startTime = appt.getDate();
                Date endTime = appt.getEndTime();

                long startValue = startTime.getTime();
                long endValue = endTime.getTime();

		// Skips the folder entry at the same position as the appointment being edited, so it
		// cannot clash with itself.
		if( _appointment._position != appt._position ) {
			// A schedule clashes when an existing schedule shares a ticked weekday and its time of
			// day overlaps; Saturday and Sunday are not compared.
			if( _appointmentType == SCHEDULE_APPOINTMENT ) {
					if( appt.isMonday() && (dayMask & 2) > 0 && 
						timeOverlap( startTime, endTime , newStartTime, newEndTime, newAppt )) {
						return true;
					}
					if( appt.isTuesday() && (dayMask & 4) > 0 && 
						timeOverlap( startTime, endTime , newStartTime, newEndTime, newAppt )) {
						return true;
					}
					if( appt.isWednesday() && (dayMask & 8) > 0 && 
						timeOverlap( startTime, endTime , newStartTime, newEndTime, newAppt )) {
						return true;
					}
					if( appt.isThursday() && (dayMask & 16) > 0 && 
						timeOverlap( startTime, endTime , newStartTime, newEndTime, newAppt )) {
						return true;
					}
					if( appt.isFriday() && (dayMask & 32) > 0 &&
						timeOverlap( startTime, endTime , newStartTime, newEndTime, newAppt ) ) {
						return true;
					}
			} else {
					if( _appointmentType == SCHEDULE_APPOINTMENT ) {
						return false;
					} else {
		                // Clashes when either new end falls strictly inside the existing span,
		                // when both ends match exactly, or when the new span covers the existing
		                // one. With 9:00-10:00 existing, 9:30-10:30 clashes, while 10:00-11:00
		                // does not because touching ends are allowed.
		                if( (newStart > startValue && newStart < endValue) ||
		                    (newEnd > startValue && newEnd < endValue) ||
		                    (newStart == startValue && newEnd == endValue ) ||
		                    (newStart <= startValue && newEnd >= endValue )) {
        	        		return true;
                		}
					}
			}
		}
            }
        }
        return false;
    }
	
    /**
     * Turns the weekday boxes on or off as the weekly radio button changes; these boxes exist only
     * for schedules.
     */
    public void stateChanged(ChangeEvent event){
    	
	    Object object = event.getSource();
	
    	if( object == _weeklyButton ) {
    		if( _weeklyButton.isSelected() ) {
		                 _monDayEvent.setEnabled(true);
                		 _tuesDayEvent.setEnabled(true);
		                 _wedDayEvent.setEnabled(true);
                		 _thursDayEvent.setEnabled(true);
		                 _friDayEvent.setEnabled(true);
        		         _saturDayEvent.setEnabled(true);
                		 _sunDayEvent.setEnabled(true);
    		}
    		else {
		                 _monDayEvent.setEnabled(false);
                		 _tuesDayEvent.setEnabled(false);
		                 _wedDayEvent.setEnabled(false);
                		 _thursDayEvent.setEnabled(false);
		                 _friDayEvent.setEnabled(false);
        		         _saturDayEvent.setEnabled(false);
                		 _sunDayEvent.setEnabled(false);
    		}
    	}
    }

	/**
	 * Validates the form and copies it into the appointment via saveAppointment. On success it
	 * adds or updates the entry in _folder, files records for online patient bookings, refreshes
	 * the views, queues a reminder and clears the window guard. It returns false after showing an
	 * error message. With force set, it stops right after the copy into the appointment.
	 */
	public boolean saveItem(boolean force ) {

		// The reminder notify time is cleared before saving; the scheduler receives this same Date
		// when the reminder is queued below.
		_appointment._reminderNotifyTime.setTime(0);
		// REGULAR_APPOINTMENT skips this whole block, including the description check.
		if( _appointmentType == PERSONAL_APPOINTMENT ||
			_appointmentType == SCHEDULE_APPOINTMENT ||
			_appointmentType == HOLIDAY_APPOINTMENT ) {
			if( !_bOnlinePatientAppointment) {
				// An empty description is refused unless the save is forced.
				if( _subjectField.getText().length() == 0 && !force ) {
					CSIProcess._messageBox.ErrorMessageBox(_thisFrame,
							"Enter a valid description.",
							"Invalid Description");
                    			return false;
				}
				} else {
						// For online patient bookings the patient name comes from the currently
						// selected patient, and an empty description is allowed.
						_appointment.setPatientName(CSIProcess._process._patient.getFullName());
				}
			}


    	if (!saveAppointment(force )) return false;
        // A forced save stops here, so no folder write, view refresh or reminder happens; the
        // window-closing handler uses this to keep edits after a failed save.
        if( force ) return true;

        if( _bOnlinePatientAppointment ) {
			_appointment.setPatientObjectId(CSIProcess._process._patient._objectId);
        }	
        // _bNewAppointment decides between adding the entry and updating it in place.
        if( _bNewAppointment )
			_folder.addElement(_appointment,false );
		else
			_folder.updateElement(_appointment );


        // For an online patient booking, one record links the appointment to the patient. It is
        // appended to a folder opened for the patient's account number and to a second folder
        // named for approvals.
        if( _bOnlinePatientAppointment && CSIProcess._process._patient != null ) { //Patient Appotinment

            CSIAppFolder apptfolder = new CSIAppFolder(true,
                                         34,
                                         CSIProcess._process.loadImageIcon("images/wTreeMailbox.gif"),
                                         CSIProcess._process.loadImageIcon("images/gTreeMailbox.gif"),
                                         1007, "PatientAppt",
                                         CSIProcess._process._patient.getAccountNumber(),false );
										
            CSIPatientAppointment patientAppt = new CSIPatientAppointment(_appointment.getStartTime(),
                                                                          _folder.getLoginName(),
                                                                          _appointment._objectId ,
										CSIProcess._process._patient.getFullName(),
										CSIProcess._process._patient._objectId ,
										CSIProcess._keethaServerConnection ,
										CSIProcess._user.getLoginName() ) ;


            apptfolder.appendElement(patientAppt,false);
            	

            CSIAppFolder approvalfolder = new CSIAppFolder(true,
                                         34,
                                         CSIProcess._process.loadImageIcon("images/wTreeMailbox.gif"),
                                         CSIProcess._process.loadImageIcon("images/gTreeMailbox.gif"),
                                         1005, "ApprovalAppts",
                                         "",false);

             approvalfolder.appendElement(patientAppt,false);

           
        } 

        //Update Calendar
        if( _view != null ) 	_view.updateAppointmentPanel( _appointment.getStartTime() );
	if( _view2 != null ) _view2.update();

        // The scheduler gets the start time, interval, type, weekday mask, subject and the notify
        // time cleared at the top.
        if( _appointment.isReminder() ) {
        	_process._scheduler.queueObject( _appointment,_appointment.getStartTime(), _appointment.getReminderInterval(), _appointment._appointmentType, _appointment._dayMask, _appointment.getSubject(),_appointment._reminderNotifyTime);
        }

        // Clears the window guard; the caller disposes the frame.
        _appointment._viewWindow = null;
        return true;
    }

    /**
     * Builds start and end Dates from the date pickers and time combos, rejects a start after the
     * end and any clash with folder entries, then writes every form field into _appointment. It
     * returns false after showing an error message; a rejected save leaves the appointment
     * unchanged. With force set, both checks are bypassed.
     */
    public boolean saveAppointment(boolean force ) {

        if (_appointment == null) return false;

        Date startTime = _startTimeField.selectedDate();
        Integer minutes;
        Integer hours;

        int hour;

        // All-day entries start at 8:00, whatever the combo shows.
        if (_allDayEvent.isSelected()) {
            hours = new Integer(8);
            minutes = new Integer(0);
            hour = hours.intValue();
        } else {
            // Combo items look like "h:mm AM" or "h:mm PM". For example "1:15 PM" gives hour 1 and
            // minute 15, and PM makes it 13:15; "12:30 AM" becomes 0:30, while "12:00 PM" stays
            // 12.
            StringTokenizer st = new StringTokenizer( _startTimeCB.getSelectedItem() + " "," ");
            String time = st.nextToken();
            String AMPM = st.nextToken();
            st = new StringTokenizer(new StringBuilder().append(time).
                    append(":").toString(), ":");
            hours = new Integer(st.nextToken());
            hour = hours.intValue();
            minutes = new Integer(st.nextToken());
            if( AMPM.compareTo( CSIProcess._resources.getString("PM")) == 0) {
                if( hour != 12 ) hour += 12;
            } else if( hour == 12) hour = 0;
        }
        // Seconds are zeroed so stored times are whole minutes.
        startTime.setMinutes(minutes.intValue());
        startTime.setHours(hour);
        startTime.setSeconds(0);
        Date endTime = null;
            endTime = _endTimeField.selectedDate();
        // A holiday ends on its start day, because its form has no end date picker.
        if( _appointmentType == HOLIDAY_APPOINTMENT ) {
		endTime = new Date( startTime.getTime() );
	}

        // All-day entries end at 17:00.
        if (_allDayEvent.isSelected()) {
            hours = new Integer(17);
            minutes = new Integer(0);
            hour = hours.intValue();
        } else {
            StringTokenizer st = new StringTokenizer( _endTimeCB.getSelectedItem() + " "," ");
            String time = st.nextToken();
            String AMPM = st.nextToken();
            st = new StringTokenizer(new StringBuilder().append(time).
                    append(":").toString(), ":");
            hours = new Integer(st.nextToken());
            hour = hours.intValue();
            minutes = new Integer(st.nextToken());
            if( AMPM.compareTo( CSIProcess._resources.getString("PM")) == 0) {
                if( hour != 12 ) hour += 12;
            } else if( hour == 12) hour = 0;
        }

        // With _duration -1 the end combo's time is used. Otherwise the end is the start plus
        // _duration minutes; for example 30 adds 1,800,000 ms.
        if( _duration == -1 ) {
            endTime.setMinutes(minutes.intValue());
            endTime.setHours(hour);
            endTime.setSeconds(0);
        } else
                endTime.setTime(startTime.getTime() + _duration * 60 * 1000);

        // Debug log at level 2; getMonth here is 0-based.
        CSIUtil.logf(2,new StringBuilder().append("Day=").append(startTime.getDate()).append("Month=").
                append(startTime.getMonth()).append("Hour").
                append(startTime.getHours()).toString());

        CSIUtil.logf(2,new StringBuilder().append("Day=").append(endTime.getDate()).append("Month=").
                append(endTime.getMonth()).append("Hour").
                append(endTime.getHours()).toString());


        // An end earlier than the start shows an error and fails unless the save is forced.
        if( startTime == endTime || startTime.after(endTime) ) {
            if( !force ) {
			CSIProcess._messageBox.ErrorMessageBox(_thisFrame,CSIProcess._resources.getString("EnterAValidEndTime"),
                		                       CSIProcess._resources.getString("InvalidEndTime"));
                	return false;
            }
        }

	// Bits for the ticked weekdays, passed to appointmentOverlap; stays 0 for every other type.
	int _dayMask = 0;
	
	// Weekday bits: 2 = Monday, 4 = Tuesday, 8 = Wednesday, 16 = Thursday, 32 = Friday
	if( _appointmentType == SCHEDULE_APPOINTMENT ) {
			if( _monDayEvent.isSelected() ) _dayMask |= 2;
        		if( _tuesDayEvent.isSelected() ) _dayMask |= 4;
			if( _wedDayEvent.isSelected() ) _dayMask |= 8;
        		if( _thursDayEvent.isSelected() ) _dayMask |= 16;
			if( _friDayEvent.isSelected() ) _dayMask |= 32;
	}
		
			
        // A clash blocks the save unless forced; the message wording depends on the type.
        if( appointmentOverlap( startTime, endTime, _bNewAppointment,_dayMask ) && !force) {
            		String msg = CSIProcess._resources.getString(
				"YouAlreadyHaveAnAppointmentThatOverlapsThisAppointment");
			if( _appointmentType == SCHEDULE_APPOINTMENT ) 
					msg = "You already have a schedule that overlaps this schedule";
                        if( _appointmentType == HOLIDAY_APPOINTMENT ) 
					msg = "You already have a holiday that overlaps this holiday";
			CSIProcess._messageBox.ErrorMessageBox(_thisFrame,msg,CSIProcess._resources.getString("InvalidEndTime"));
	                return false;
			
        }

        // Fields are copied only after both checks pass.
        _appointment.setLocation(_locationField.getText());
        _appointment.setSubject(_subjectField.getText());
        _appointment.setText(_editor.getText());
        _appointment.setAllDayEvent(_allDayEvent.isSelected());
        _appointment.setStartTime(startTime);
        _appointment.setEndTime(endTime);

        int min = 0;

        _appointment.setDay();

	// Schedules store all seven weekday flags, including Saturday and Sunday, which the clash mask
	// does not cover.
	if( _appointmentType == SCHEDULE_APPOINTMENT ) {
    		_appointment.setMonday(_monDayEvent.isSelected());
        	_appointment.setTuesday(_tuesDayEvent.isSelected());
		_appointment.setWednesday(_wedDayEvent.isSelected());
        	_appointment.setThursday(_thursDayEvent.isSelected());
		_appointment.setFriday(_friDayEvent.isSelected());
        	_appointment.setSaturday(_saturDayEvent.isSelected());
		_appointment.setSunday(_sunDayEvent.isSelected());
	}
          
        return true;
    }

    /**
     * Returns true at the first difference between the form and the appointment, and always
     * returns true for a new appointment or after printing copied edits. It compares location,
     * subject, notes, all-day, weekday boxes for schedules, and for other types the start and end
     * day and the hour and minute.
     */
    public boolean isSaveAppointment() {

	if( _bNewAppointment ) return true;
	if( _bPrintedChanges ) return true;

   	if( _appointment.getLocation().compareTo(_locationField.getText()) != 0  ) return true;
        if( _appointment.getSubject().compareTo(_subjectField.getText())  != 0) return true;
        // Note changes are not compared when no text was loaded.
        if( _text != null ) if( _text.compareTo(_editor.getText())  != 0 ) return true;
        if( _appointment.isAllDayEvent() != _allDayEvent.isSelected() ) return true;
        if( _appointmentType == SCHEDULE_APPOINTMENT ) {
        	if( _appointment.isMonday() != _monDayEvent.isSelected() ) return true;
        	if( _appointment.isTuesday() != _tuesDayEvent.isSelected() ) return true;
        	if( _appointment.isWednesday() != _wedDayEvent.isSelected() ) return true;
        	if( _appointment.isThursday() != _thursDayEvent.isSelected() ) return true;
        	if( _appointment.isFriday() != _friDayEvent.isSelected() ) return true;
        	if( _appointment.isSaturday() != _saturDayEvent.isSelected() ) return true;
        	if( _appointment.isSunday() != _sunDayEvent.isSelected() ) return true;
	}

        // For schedules the check ends here; date and time fields are not compared.
        if( _appointmentType == SCHEDULE_APPOINTMENT ) return false;

        Date startTime = _startTimeField.selectedDate();

        if( startTime.getMonth() != _appointment.getStartTime().getMonth() ) return true;
        if( startTime.getDate() != _appointment.getStartTime().getDate() ) return true;
        if( startTime.getYear() != _appointment.getStartTime().getYear() ) return true;

        Integer minutes;
        Integer hours;

        int hour;
        // Reads the start time with the same rules as saveAppointment, so all-day means 8:00 and
        // AM/PM is converted the same way.
        if (_allDayEvent.isSelected()) {
            hours = new Integer(8);
            minutes = new Integer(0);
            hour = hours.intValue();
        } else {
            StringTokenizer st = new StringTokenizer( _startTimeCB.getSelectedItem() + " "," ");
            String time = st.nextToken();
            String AMPM = st.nextToken();
            st = new StringTokenizer(new StringBuilder().append(time).
                    append(":").toString(), ":");
            hours = new Integer(st.nextToken());
            hour = hours.intValue();
            minutes = new Integer(st.nextToken());
            if( AMPM.compareTo( CSIProcess._resources.getString("PM")) == 0) {
                if( hour != 12 ) hour += 12;
            } else if( hour == 12) hour = 0;
        }

        // Only hour and minute are compared; seconds are not.
        startTime.setMinutes(minutes.intValue());
        startTime.setHours(hour);

        if( startTime.getHours() != _appointment.getStartTime().getHours() ) return true;
        if( startTime.getMinutes() != _appointment.getStartTime().getMinutes() ) return true;

        Date endTime = _endTimeField.selectedDate();

        if( endTime.getMonth() != _appointment.getEndTime().getMonth() ) return true;
        if( endTime.getDate() != _appointment.getEndTime().getDate() ) return true;
        if( endTime.getYear() != _appointment.getEndTime().getYear() ) return true;

        // The end time uses the same parsing, with 17:00 for all-day.
        if (_allDayEvent.isSelected()) {
            hours = new Integer(17);
            minutes = new Integer(0);
            hour = hours.intValue();
        } else {
            StringTokenizer st = new StringTokenizer( _endTimeCB.getSelectedItem() + " "," ");
            String time = st.nextToken();
            String AMPM = st.nextToken();
            st = new StringTokenizer(new StringBuilder().append(time).
                    append(":").toString(), ":");
            hours = new Integer(st.nextToken());
            hour = hours.intValue();
            minutes = new Integer(st.nextToken());
            if( AMPM.compareTo( CSIProcess._resources.getString("PM")) == 0) {
                if( hour != 12 ) hour += 12;
            } else if( hour == 12) hour = 0;
        }

        endTime.setMinutes(minutes.intValue());
        endTime.setHours(hour);

        if( endTime.getHours() != _appointment.getEndTime().getHours() ) return true;
        if( endTime.getMinutes() != _appointment.getEndTime().getMinutes() ) return true;

        int min = 0;
        return false;
    }


    /**
     * Handles every menu item and toolbar button by comparing the event source with each control
     * in turn.
     */
    class SymActionAppointment implements java.awt.event.ActionListener {

        public void actionPerformed(java.awt.event.ActionEvent event) {
            Object object = event.getSource();

            // Voice playback copies the media file to a local file and plays it, after stopping
            // any sound already playing; nothing happens if the transfer returns null.
            if( object == voiceItem || object == voiceButton) {
                if( _appointment._mediaFileName == null ) return;
                if( _appointment._mediaFileName.length() > 0) {
                    String localFileName = null;
                    localFileName = CSIProgramUtil.TransferDataFile(_folder.getLoginName(),
                                                              _appointment._mediaFileName,
                                                              null, false,
                                                              CSIProcess._keethaServerConnection,
                                                              1003 ,
                                                              CSIProcess._keethaFrame);
                    if( localFileName != null ) {
			    		_process._soundPlayer.stop();
                        _process._soundPlayer.start( localFileName , false);
                    	}
                		return;
            	}
	    }


	// New is handed to the first view, or to the second view when there is no first view.
	if( object == newAppointmentButton ||
                object == newAppointmentItem) {
                if( _view != null ) {
                	_view.newObject();
		}
		else if( _view2 != null )  _view2.newObject();
            }

            // Shows a wait cursor while saving. A failed save restores the cursor and keeps the
            // window open; a successful one disposes it.
            if (object == saveButton ||
                    object == saveItem ) {
		Cursor hourglassCursor = new Cursor(Cursor.WAIT_CURSOR);
		Cursor normalCursor = new Cursor(Cursor.DEFAULT_CURSOR);		
	    		_thisFrame.setCursor(hourglassCursor);
           		if( !saveItem(false) )  {
    				_thisFrame.setCursor(normalCursor);
                		return;
           		}    			
    			_thisFrame.setCursor(normalCursor);
        		_appointment._viewWindow = null;
        		dispose();
            }
            // Page setup creates the job and default page on first use and keeps the returned
            // format for later prints.
            if (object == printSetupItem ) {
                if( printerJob == null ) printerJob = PrinterJob.getPrinterJob();
                if( pageFormat == null ) pageFormat = printerJob.defaultPage();
                pageFormat = printerJob.pageDialog(pageFormat);
            }
            if (object == printItem || object == printButton) {
	        // The flag is set before saveAppointment copies the form, since after the copy the
	        // comparison would find no differences.
	        if( isSaveAppointment() ) _bPrintedChanges = true;
	        // Its result is not checked: when validation fails a message is shown and printing
	        // goes ahead with the values the appointment already held.
	        saveAppointment(false);

                if( printerJob == null ) printerJob = PrinterJob.getPrinterJob();
                if( pageFormat == null ) pageFormat = printerJob.defaultPage();
                _appointment.setAppointmentViewType(_appointmentType);
                // The appointment itself is the Printable, and it is told which entry type it is
                // printing.
                printerJob.setPrintable(_appointment, pageFormat);

                if( printerJob.printDialog()) {
                    try {
                        printerJob.print();
                    } catch(PrinterException pe) {
                        System.err.println(CSIProcess._resources.getString("ErrorPrintingTheCurrentSymbolCanvas"));
                    }
                }
                // Each print starts with a fresh PrinterJob; pageFormat is kept.
                printerJob = null;
            }

            // Close works like closing the window, except that a failed save keeps this window
            // open instead of reopening a new one.
            if (object == closeItem )
            	if( isSaveAppointment()) {
                   if( CSIProcess._messageBox.YesNoMessageBox(_thisFrame,
			    CSIProcess._resources.getString("DoYouWantToSaveThisInformation"),
			    CSIProcess._resources.getString("SaveInformation")) == JOptionPane.YES_OPTION ) {
                            if( saveItem(false) == false) return;
                            _appointment._viewWindow = null;
                            dispose();
		    } else {
                            _appointment._viewWindow = null;
                            dispose();
		    }
		} else {
                      _appointment._viewWindow = null;
                      dispose();
		}
            if( object == undoItem ) undoAction_actionPerformed(event);
            if( object == redoItem ) redoAction_actionPerformed(event);
            if( object == cutItem  || object == cutButton) cutAction_actionPerformed(event);
            if( object == copyItem  || object == copyButton) copyAction_actionPerformed(event);
            if( object == pasteItem || object == pasteButton) pasteAction_actionPerformed(event);
            // Clear selects all notes and replaces them with nothing, which is recorded as an
            // undoable edit.
            if( object == clearItem ) {
                _editor.selectAll();
                _editor.replaceSelection("");
            }
            if( object == selectItem ) _editor.selectAll();
            // Find and replace dialogs both work on the notes editor, with this frame as parent.
            if( object == findItem ) {
                FindStringDialog dialog = new FindStringDialog(_thisFrame,
                                  _editor);
                dialog.showDialog();
            }
            if( object == replaceItem ) {
                FindAndReplaceStringDialog dialog = new FindAndReplaceStringDialog(_thisFrame,
                        _editor);
                dialog.showDialog();
            }
            if( object == aboutItem ) CSIProcess._process.displaySplashScreen(_thisFrame);
            if( object == onlineHelpItem ) {
			// The help system is created and initialised the first time help is asked for, then
			// reused.
			if( CSIProcess._process._ctKeethaHelp == null ) {
				CSIProcess._process._ctKeethaHelp = new CSIKeethaHelp();
		            	CSIKeethaHelp.initializeHelp("veldaNixHelp/veldaNix.hs");
			}

            		if( CSIProcess._process._ctKeethaHelp != null ) {
                		// The help topic depends on the appointment type.
                		if( _appointmentType == SCHEDULE_APPOINTMENT ) {
                    			CSIKeethaHelp.showHelp(null,true, "Creating_Editing_Doctors_Availability" );
				}
		        	else if( _appointmentType == HOLIDAY_APPOINTMENT ) { 
                    			CSIKeethaHelp.showHelp(null,true, "Creating_Editing_Holidays" );
				}
				else {
                    			CSIKeethaHelp.showHelp(null,true, "Creating_an_Appointment" );
				}
            		}
	    }

            if (object == spellCheckItem ||
                    object == spellCheckButton) {
		// When running as an applet the frame is repainted before the spell-check dialog opens.
		if( CSIProcess.isApplet() )
		    _thisFrame.repaint();

                // The spell checker walks the notes editor with an option read from the shared
                // spell-check engine, using that engine's comparator, user lexicons and suggestion
                // depth.
                JTextAreaWordParser parser = new JTextAreaWordParser(_editor,
				     CSIProcess._ssce.getOption(4096), 
					false);
                JSpellCheckDlg spellDialog = new JSpellCheckDlg (_thisFrame,CSIProcess._ssce, parser, CSIProcess._ssce.comparator, CSIProcess._ssce.userLexicons);
                spellDialog.minSuggestDepth = CSIProcess._ssce.minSuggestDepth;
                spellDialog.setVisible(true);
       	    }

        }
    }
}
