/*
 * Shows a frame for viewing and editing one calendar entry held in a CSIHolidayAppointment, with a
 * different set of fields for each _appointmentType: 3 is an availability schedule with weekday
 * boxes, 4 is a holiday, and other values are patient appointments with name, phone and visit-type
 * fields. The constructor builds the menus and toolbar through initializeMenu and the fields
 * through uiInit, and every menu item and toolbar button goes to the one SymActionAppointment
 * listener. Saving runs saveItem, which checks the fields and locks the shared CSIAppFolder. It
 * then has saveAppointment parse the time combo boxes and test for overlaps, adds or updates the
 * entry and any patient records, releases the lock and refreshes the calendar views. The
 * appointment's _viewWindow field ties it to its open frame: the constructor builds a window only
 * when that field is null, and each path that disposes the frame sets it back to null.
 */
package quatara.commonui;

import borland.jbcl.layout.XYConstraints;
import borland.jbcl.layout.XYLayout;

import quatara.common.CSIEMRComplaint;
import quatara.common.CSIFile;
import quatara.common.CSIPatient;
import quatara.common.CSIPatientAppointment;
import quatara.common.CSIProgramUtil;
import quatara.common.CSIUtil;
import quatara.csiobjects.CSIAppointment;
import quatara.csiobjects.CSIHolidayAppointment;
import quatara.veldaNix.CSICalendarViewInterface;
import quatara.eMedical.CSIEMedicalAppointment;
import quatara.eMedical.CSISelectPatientFrame;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.awt.print.PageFormat;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.StringTokenizer;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.UndoableEditEvent;
import javax.swing.event.UndoableEditListener;
import javax.swing.undo.UndoManager;

public class CSIViewHolidayAppointmentFrame extends JFrame implements ChangeListener, ItemListener
{
	/**
	 * Menu bar and the two background colors shared by all labels and fields; the colors are read
	 * from the process-wide color settings when the frame is created.
	 */
	JMenuBar _viewAppointmentMenuBar = new JMenuBar(); Color _backgroundLabelColor = CSIProcess._process._colors._appointmentBackgroundLabelColor;
	Color _backgroundFieldColor = CSIProcess._process._colors._appointmentBackgroundFieldColor;
	JMenu fileMenu = new JMenu(); JMenuItem newAppointmentItem = new JMenuItem(CSIProcess._resources.getString("NewAppointment"));
	JMenuItem printSetupItem = new JMenuItem(CSIProcess._resources.getString("PrintSetup")); JMenuItem printItem = new JMenuItem(CSIProcess._resources.getString("Print"));
	JMenuItem closeItem = new JMenuItem(CSIProcess._resources.getString("Close")); JMenuItem saveItem = new JMenuItem(CSIProcess._resources.getString("SaveAppointment"));
	JMenuItem voiceItem = new JMenuItem(CSIProcess._resources.getString("PlayVoiceRecording"));
	JMenu editMenu = new JMenu(); JMenuItem undoItem = new JMenuItem(CSIProcess._resources.getString("Undo")); JMenuItem redoItem = new JMenuItem(CSIProcess._resources.getString("Redo"));
	JMenuItem cutItem = new JMenuItem(CSIProcess._resources.getString("Cut")); JMenuItem copyItem = new JMenuItem(CSIProcess._resources.getString("Copy"));
	JMenuItem pasteItem = new JMenuItem(CSIProcess._resources.getString("Paste")); JMenuItem clearItem = new JMenuItem(CSIProcess._resources.getString("Clear"));
	JMenuItem selectItem = new JMenuItem(CSIProcess._resources.getString("SelectAll")); JMenuItem findItem = new JMenuItem(CSIProcess._resources.getString("Find"));
	JMenuItem replaceItem = new JMenuItem(CSIProcess._resources.getString("Replace")); JMenuItem spellCheckItem = new JMenuItem(CSIProcess._resources.getString("SpellChecker"));
	JMenu helpMenu = new JMenu(); JMenuItem aboutItem = new JMenuItem(CSIProcess._resources.getString("About"));
	JMenuItem onlineHelpItem = new JMenuItem(CSIProcess._resources.getString("OnlineHelp")); ImageIcon newAppointmentIcon;
	JButton newAppointmentButton = new JButton(); ImageIcon copyIcon; JButton copyButton = new JButton();
	ImageIcon pasteIcon; JButton pasteButton = new JButton(); ImageIcon printIcon;
	JButton printButton = new JButton(); ImageIcon saveIcon; JButton saveButton = new JButton(CSIProcess._resources.getString("Save"));
	ImageIcon spellCheckIcon; JButton spellCheckButton = new JButton(); ImageIcon cutIcon;
	JButton cutButton = new JButton(); ImageIcon voiceIcon; JButton voiceButton = new JButton();
	JButton selectPatientButton = new JButton("Patient");
	JButton apptHistoryButton = new JButton("History");
	JToolBar _viewAppointmentToolBar = new JToolBar(); CSIProcess _process; String _text;
	/**
	 * _bOnlinePatientAppointment comes from the calendar view and hides most patient fields;
	 * _doubleBooked marks entries that are compared only with other entries that have the same
	 * double-booking flag.
	 */
	boolean _bOnlinePatientAppointment = false; boolean _doubleBooked = false; public JScrollPane _JScrollPane; public JTextArea _editor;
    /**
     * _appointment is the object that the fields are copied into and then saved;
     * _savedOrgAppointment is a copy of the appointment passed to the constructor, handed to
     * updateAppointmentElement with the edited one.
     */
    public JCheckBox _newPatient; public JCheckBox _noShowPatient; CSIHolidayAppointment _appointment; CSIHolidayAppointment _savedOrgAppointment;
	/**
	 * _appointmentType picks the layout and rules: 3 adds the weekday boxes, 4 drops the end-date
	 * field, and 3, 4 and 5 require a description; it stays 2 until the constructor overwrites it.
	 */
	int _appointmentType = 2; JTextField _subjectField; JTextField _locationField; JTextField _userIdField;
	final CSIDateField _startTimeField = new CSIDateField(); final CSIDateField _endTimeField = new CSIDateField();
	final CSIDateField _DOBField = new CSIDateField(); ButtonGroup _medApptType = new ButtonGroup();
	JRadioButton _OV15 = new JRadioButton("OV15"); JRadioButton _OV30  = new JRadioButton("OV30"); JRadioButton _NP45  = new JRadioButton("NP45");
	JRadioButton _NP30  = new JRadioButton("NP30"); JRadioButton _PHONE  = new JRadioButton("PH"); JRadioButton _Manual  = new JRadioButton("Manual");
	JTextField _patientFirstNameField; JTextField _patientMiddleInitialField; JTextField _patientLastNameField;
	JTextField _reminderNumberField; JTextField _reminderDateField; JTextField _homeNumberField; PrinterJob printerJob;
	PageFormat pageFormat; String _startDate; String _endDate;
	/**
	 * _duration stays -1 unless a fixed-length visit type is chosen at save time; in that case
	 * saveAppointment sets the end time to the start plus this many minutes and ignores the end
	 * combo box.
	 */
	Date _startTime = new Date(); Date _endTime = new Date(); int _duration = -1;
	CSIAppFolder _folder; JComboBox _startTimeCB; JComboBox _endTimeCB;
	JCheckBox _allDayEvent; JCheckBox _private; JCheckBox _monDayEvent;
	JCheckBox _tuesDayEvent; JCheckBox _wedDayEvent; JCheckBox _thursDayEvent;
	JCheckBox _friDayEvent; JCheckBox _saturDayEvent; JCheckBox _sunDayEvent;
	JComboBox _reminderCB; JCheckBox _reminder; CSICalendarViewInterface _view;
	public static Dimension HGAP2 = new Dimension(2, 1); public static Dimension VGAP2 = new Dimension(1, 2);
	public static Dimension HGAP5 = new Dimension(5, 1); public static Dimension VGAP5 = new Dimension(1, 5);
	public static Dimension HGAP10 = new Dimension(10, 1); public static Dimension VGAP10 = new Dimension(1, 10);
	public static Dimension HGAP15 = new Dimension(15, 1); public static Dimension VGAP15 = new Dimension(1, 15);
	public static Dimension HGAP20 = new Dimension(20, 1); public static Dimension VGAP20 = new Dimension(1, 20);
	public static Dimension HGAP25 = new Dimension(25, 1); public static Dimension VGAP25 = new Dimension(1, 25);
	public static Dimension HGAP30 = new Dimension(30, 1); public static Dimension VGAP30 = new Dimension(1, 30);
	JRadioButton _dayButton; JRadioButton _weeklyButton; JRadioButton _monthlyButton; JRadioButton _yearlyButton;
	public boolean _bNewAppointment = false; XYLayout xYLayout1 = new XYLayout(); JLabel jLabel1 = new JLabel();
	JLabel jLabel2 = new JLabel(); JLabel jLabel3 = new JLabel(); JLabel jLabel4 = new JLabel();
	JLabel jLabel6 = new JLabel(); JLabel jLabel7 = new JLabel(); JLabel jLabel8 = new JLabel();
	/**
	 * _patient is the patient record linked to the entry; it is filled from the appointment, from
	 * the process, or from the select-patient dialog, and it is cleared when New Patient is
	 * toggled.
	 */
	JLabel jLabel9 = new JLabel(); JLabel jLabel10 = new JLabel(); JLabel jLabel15 = new JLabel(); JLabel jLabel16 = new JLabel(); CSIPatient _patient = null;
	CSIEMRComplaint _emr = null; JFrame _emrVisit = null;
	/**
	 * _thisFrame lets the inner listener classes pass this frame as a dialog owner. uiInit lays
	 * out the header panel with absolute XY positions; which rows appear depends on
	 * _appointmentType and _bOnlinePatientAppointment, so both must be set before it runs.
	 */
	public CSIViewHolidayAppointmentFrame _thisFrame; @SuppressWarnings("static-access")
	void uiInit(JPanel headerPanel) throws Exception
	{
		JPanel panel = new JPanel();
		jLabel1.setForeground(java.awt.Color.black);
		jLabel2.setForeground(java.awt.Color.black);
		jLabel3.setForeground(java.awt.Color.black);
		jLabel4.setForeground(java.awt.Color.black);
		jLabel6.setForeground(java.awt.Color.black);
		jLabel7.setForeground(java.awt.Color.black);
		jLabel8.setForeground(java.awt.Color.black);
		jLabel9.setForeground(java.awt.Color.black);
		jLabel10.setForeground(java.awt.Color.black);
		jLabel15.setForeground(java.awt.Color.black);
		jLabel1.setText(CSIProcess._resources.getString("Description"));
		jLabel2.setText(CSIProcess._resources.getString("Location"));
		jLabel3.setText(CSIProcess._resources.getString("StartTime"));
		jLabel4.setText(CSIProcess._resources.getString("EndTime"));
		jLabel6.setText("Reminder Phone"); jLabel7.setText("Notify Date");
		jLabel8.setText("First Name"); jLabel9.setText("M.I");
		jLabel10.setText("Last Name"); jLabel15.setText("Home Phone");
		jLabel16.setText("Date Of Birth"); xYLayout1.setWidth(779);
		panel.setLayout(xYLayout1);
		// Patient rows (reminder phone, names) appear only for patient appointments, not for
		// availability (3) or holiday (4) entries.
		if (_appointmentType != 3 && _appointmentType != 4)
		{
			panel.add(jLabel6, new XYConstraints(16, 257, 155, -1));
			// Offline appointments also get the user id, history and select-patient buttons, the
			// New Patient and No Show boxes, and the visit-type radio group.
			if (!_bOnlinePatientAppointment)
			{
				panel.add(jLabel15, new XYConstraints(280, 257, 155, -1));
				panel.add(jLabel7, new XYConstraints(450, 277, 75, -1));
				selectPatientButton.setEnabled(true);
				panel.add(selectPatientButton, new XYConstraints(16, 182, 80, -1));
				panel.add(new JLabel("UserId"), new XYConstraints(150, 162, 75, -1));
				// The user id is shown read-only; the constructor sets it to the login name for
				// brand-new entries.
				_userIdField = new JTextField(_appointment.getUserId(), 50);
				_userIdField.setBackground(_backgroundFieldColor);
				_userIdField.setEditable(false);
				panel.add(_userIdField, new XYConstraints(225, 162, 100, -1));
				panel.add(apptHistoryButton, new XYConstraints(350, 162, 80, -1));
				_newPatient = new JCheckBox("New Patient"); 
				_newPatient.setSelected(_appointment.isNewPatient());
				_newPatient.setBackground(_backgroundLabelColor);
				_newPatient.addItemListener(this);
				panel.add(_newPatient, new XYConstraints(150, 182, 120, -1));
				_noShowPatient = new JCheckBox("No Show"); 
				_noShowPatient.setSelected(_appointment.isNoShow());
				_noShowPatient.setBackground(_backgroundLabelColor);
				_noShowPatient.addItemListener(this);
				panel.add(_noShowPatient, new XYConstraints(300, 182, 120, -1));
				// All six visit-type buttons share one ButtonGroup, so selecting one clears the
				// others; saveItem reads the selection to set the type and the fixed _duration.
				_medApptType.add(_OV15); panel.add(_OV15, new XYConstraints(350, 81, 75, -1));
				_medApptType.add(_OV30); panel.add(_OV30, new XYConstraints(425, 81, 75, -1));
				_medApptType.add(_NP30); panel.add(_NP30, new XYConstraints(500, 81, 75, -1));
				_medApptType.add(_NP45); panel.add(_NP45, new XYConstraints(575, 81, 75, -1));
				_medApptType.add(_PHONE); panel.add(_PHONE, new XYConstraints(650, 81, 75, -1));
				_medApptType.add(_Manual); panel.add(_Manual, new XYConstraints(650, 101, 75, -1));
				// The first matching flag wins; if the appointment has none of these types, no
				// button starts selected and saveItem leaves _duration at -1.
				if (_appointment.isOV15())
				{
					_OV15.setSelected(true);
				}
				else if (_appointment.isOV30())
				{
					_OV30.setSelected(true);
				}
				else if (_appointment.isNP30())
				{
					_NP30.setSelected(true);
				}
				else if (_appointment.isNP45())
				{
					_NP45.setSelected(true);
				}
				else if (_appointment.isPhone())
				{
					_PHONE.setSelected(true);
				}
				else if (_appointment.isManual())
				{
					_Manual.setSelected(true);
				}
			}
			panel.add(jLabel8, new XYConstraints(16, 220, 80, -1));
			panel.add(jLabel9, new XYConstraints(350, 220, 80, -1));
			panel.add(jLabel10, new XYConstraints(450, 220, 80, -1));
			StringTokenizer st;
			// Splits the stored patient name on spaces. For example, "John Q Smith" gives first
			// "John", initial "Q", last "Smith"; "John Smith" gives only two tokens, so the fix-up
			// below moves "Smith" into the last name and leaves the initial empty.
			st = new StringTokenizer(_appointment.getPatientName() + " ", " ");
			String firstName = new String("");
			String lastName = new String("");
			String middleInitial = new String("");
			if (st.hasMoreTokens())
			{
				firstName = st.nextToken();
			}
			if (st.hasMoreTokens())
			{
				middleInitial = st.nextToken();
			}
			if (st.hasMoreTokens())
			{
				lastName = st.nextToken();
			}
			// With only two tokens, the second one is the last name, not a middle initial.
			if (lastName.length() == 0)
			{
				lastName = middleInitial;
				middleInitial = new String("");
			}
			_patientFirstNameField = new JTextField(firstName, 50);
			_patientFirstNameField.setBackground(_backgroundFieldColor);
			panel.add(_patientFirstNameField, new XYConstraints(113, 220, 200, -1));
			_patientMiddleInitialField = new JTextField(middleInitial, 10);
			_patientMiddleInitialField.setBackground(_backgroundFieldColor);
			panel.add(_patientMiddleInitialField, new XYConstraints(380, 220, 50, -1));
			_patientLastNameField = new JTextField(lastName, 50);
			_patientLastNameField.setBackground(_backgroundFieldColor);
			panel.add(_patientLastNameField, new XYConstraints(550, 220, 150, -1));
			// The name fields stay read-only until New Patient is checked, so names normally come
			// only from a selected patient record.
			_patientFirstNameField.setEditable(false);
			_patientLastNameField.setEditable(false);
			_patientMiddleInitialField.setEditable(false);
			// For online appointments the patient is the one held by the process, not the one
			// linked to the appointment, and the name fields are overwritten with its names.
			if (_bOnlinePatientAppointment)
			{
				_patient = CSIProcess._process._patient;
				if (_patient != null)
				{
					_patientFirstNameField.setText(_patient.getFirstName());
					_patientMiddleInitialField.setText(_patient.getMiddleInitial());
					_patientLastNameField.setText(_patient.getLastName());	
				}
				_patientFirstNameField.setEditable(false);
				_patientMiddleInitialField.setEditable(false);
				_patientLastNameField.setEditable(false);
			}
			_reminderNumberField = new JTextField(_appointment.getReminderNumber(), 50);
			_reminderNumberField.setBackground(_backgroundFieldColor);
			panel.add(_reminderNumberField, new XYConstraints(140, 257, 100, -1));
			// Home phone, date of birth and notify date are offline-only; _patient is taken from
			// the appointment here, and saveItem later compares these fields with it.
			if (!_bOnlinePatientAppointment)
			{
				_patient = _appointment.getPatient();
				_homeNumberField = new JTextField("", 50);
				_homeNumberField.setBackground(_backgroundFieldColor);
				panel.add(_homeNumberField, new XYConstraints(360, 257, 100, -1));
				panel.add(jLabel16, new XYConstraints(500, 257, 155, -1));
				panel.add(_DOBField, new XYConstraints(580, 250, 116, -1));
				// With no linked patient the date-of-birth field is cleared explicitly; saveItem
				// treats an empty date as missing when a patient is set or New Patient is checked.
				if (_patient != null)
				{
					_homeNumberField.setText(_patient.getHomePhone());
					_DOBField.setSelectedDate(_patient.getDateOfBirth());
				}
				else
				{
					_DOBField.setSelectedDate("");
				}
				String notifyDate = new String("");
				// A reminder date of zero milliseconds means no reminder has been sent, so the
				// read-only notify field is left empty.
				if (_appointment.getReminderDate().getTime() != 0)
				{
					notifyDate = _appointment.getReminderDate().toString();
				}
				_reminderDateField = new JTextField(notifyDate, 50);
				_reminderDateField.setBackground(_backgroundFieldColor);
				_reminderDateField.setEditable(false);
				panel.add(_reminderDateField, new XYConstraints(550, 277, 150, -1));
			}
		}
		// Availability entries (3) have no date pickers, only times of day.
		if (_appointmentType != 3)
		{
			_startTimeField.setSelectedDate(_startTime);
			_endTimeField.setSelectedDate(_endTime);
		}
		_allDayEvent = new JCheckBox(CSIProcess._resources.getString("AllDay"));
		_allDayEvent.setSelected(_appointment.isAllDayEvent());
		_allDayEvent.setBackground(_backgroundLabelColor);
		// Each time combo box is built starting at the stored time, rounded down to a quarter
		// hour, so the first item is the current value.
		_startTimeCB = createTimeComboBox(_appointment.getStartTime().getHours(), _appointment.getStartTime().getMinutes());
		_startTimeCB.setAlignmentX(0);
		_startTimeCB.setBackground(_backgroundLabelColor);
		_endTimeCB = createTimeComboBox(_appointment.getEndTime().getHours(), _appointment.getEndTime().getMinutes());
		_endTimeCB.setAlignmentX(0);
		_endTimeCB.setBackground(_backgroundLabelColor);
		_subjectField = new JTextField(_appointment.getSubject(), 50);
		_subjectField.setBackground(_backgroundFieldColor);
		_locationField = new JTextField(_appointment.getLocation(), 50);
		_locationField.setBackground(_backgroundFieldColor);
		// The description, location and time rows are left out of online-patient appointments;
		// their fields still exist and are saved with the values loaded from the appointment.
		if (!_bOnlinePatientAppointment)
		{
			panel.add(jLabel4, new XYConstraints(16, 122, 75, -1));
			panel.add(jLabel3, new XYConstraints(17, 87, 75, -1));
			panel.add(jLabel2, new XYConstraints(17, 50, 75, -1));
			panel.add(jLabel1, new XYConstraints(18, 16, 75, -1));
			panel.add(_locationField, new XYConstraints(113, 49, 716, -1));
			panel.add(_subjectField, new XYConstraints(113, 16, 716, -1));
			Calendar cx = Calendar.getInstance(); cx.set(2001, 5, 12);
			if (_appointmentType != 3)
			{
				_startTimeField.setSelectedDate(_startTime);
				panel.add(_startTimeField, new XYConstraints(113, 81, 116, -1));
			}
			panel.add(_startTimeCB, new XYConstraints(246, 81, 105, -1));
			// Holidays (4) show no end-date picker; saveAppointment later sets the end date equal
			// to the start date for them.
			if (_appointmentType != 3 && _appointmentType != 4)
			{
				_endTimeField.setSelectedDate(_endTime);
				panel.add(_endTimeField, new XYConstraints(113, 119, 116, -1));
			}
			panel.add(_endTimeCB, new XYConstraints(246, 119, 105, -1));
			panel.add(_allDayEvent, new XYConstraints(364, 121, -1, -1));
		}
		// Availability entries get one check box per weekday, each loaded from the matching day
		// flag of the appointment.
		if (_appointmentType == 3)
		{
			_monDayEvent = new JCheckBox(CSIProcess._resources.getString("Mo"));
			_monDayEvent.setSelected(_appointment.isMonday());
			_monDayEvent.setBackground(_backgroundLabelColor);
			panel.add(_monDayEvent, new XYConstraints(504, 121, -1, -1));
			_tuesDayEvent = new JCheckBox(CSIProcess._resources.getString("Tu"));
			_tuesDayEvent.setSelected(_appointment.isTuesday());
			_tuesDayEvent.setBackground(_backgroundLabelColor);
			panel.add(_tuesDayEvent, new XYConstraints(546, 121, -1, -1));
			_wedDayEvent = new JCheckBox(CSIProcess._resources.getString("We"));
			_wedDayEvent.setSelected(_appointment.isWednesday());
			_wedDayEvent.setBackground(_backgroundLabelColor);
			panel.add(_wedDayEvent, new XYConstraints(588, 121, -1, -1));
			_thursDayEvent = new JCheckBox(CSIProcess._resources.getString("Th"));
			_thursDayEvent.setSelected(_appointment.isThursday());
			_thursDayEvent.setBackground(_backgroundLabelColor);
			panel.add(_thursDayEvent, new XYConstraints(633, 121, -1, -1));
			_friDayEvent = new JCheckBox(CSIProcess._resources.getString("Fr"));
			_friDayEvent.setSelected(_appointment.isFriday());
			_friDayEvent.setBackground(_backgroundLabelColor);
			panel.add(_friDayEvent, new XYConstraints(675, 121, -1, -1));
			_saturDayEvent = new JCheckBox(CSIProcess._resources.getString("Sa"));
			_saturDayEvent.setSelected(_appointment.isSaturday());
			_saturDayEvent.setBackground(_backgroundLabelColor);
			panel.add(_saturDayEvent, new XYConstraints(714, 121, -1, -1));
			_sunDayEvent = new JCheckBox(CSIProcess._resources.getString("Su"));
			_sunDayEvent.setSelected(_appointment.isSunday());
			_sunDayEvent.setBackground(_backgroundLabelColor);
			panel.add(_sunDayEvent, new XYConstraints(756, 121, -1, -1));
			// Because this block runs only for type 3, the second test is false, so the else
			// branch runs and all seven day boxes are enabled.
			if (!_appointment.isWeekly() && _appointmentType != 3)
			{
				_monDayEvent.setEnabled(false);
				_tuesDayEvent.setEnabled(false);
				_wedDayEvent.setEnabled(false);
				_thursDayEvent.setEnabled(false);
				_friDayEvent.setEnabled(false);
				_saturDayEvent.setEnabled(false);
				_sunDayEvent.setEnabled(false);
			}
			else
			{
				_monDayEvent.setEnabled(true);
				_tuesDayEvent.setEnabled(true);
				_wedDayEvent.setEnabled(true);
				_thursDayEvent.setEnabled(true);
				_friDayEvent.setEnabled(true);
				_saturDayEvent.setEnabled(true);
				_sunDayEvent.setEnabled(true);
			}
			// For a new availability entry, the day index passed to the constructor preselects one
			// weekday: 0 is Monday through 4 is Friday; any other value preselects nothing.
			if (_bNewAppointment && _appointmentType == 3)
			{
				switch (_day)
				{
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

					default:
				}
			}
		}
		panel.setBackground(_backgroundLabelColor);
		headerPanel.add("Center", panel);
	}

	/**
	 * Handles the No Show and New Patient boxes; No Show is written straight into the appointment,
	 * not held until save.
	 */
	public void itemStateChanged(ItemEvent e)
	{
		Object source = e.getItemSelectable();
		if (source == _noShowPatient)
		{
			if (_noShowPatient.isSelected())
			{
				_appointment.setNoShow(true);
			}
			else
			{
				_appointment.setNoShow(false);
			}
		}
		// Toggling New Patient either way clears every patient field and unlinks _patient, so a
		// selected patient and a typed-in new patient are never mixed.
		if (source == _newPatient)
		{
			_patientFirstNameField.setText("");
			_patientLastNameField.setText("");
			_patientMiddleInitialField.setText("");
			_reminderNumberField.setText("");
			_homeNumberField.setText("");
			_DOBField.setDate("");
			_DOBField.setSelectedDate("");
			_patient = null;
			// Checked means the user types a new patient in, so the names become editable and
			// patient selection is disabled; unchecked returns to selection only.
			if (_newPatient.isSelected())
			{
				_patientFirstNameField.setEditable(true);
				_patientLastNameField.setEditable(true);
				_patientMiddleInitialField.setEditable(true);
				selectPatientButton.setEnabled(false);
			}
			else
			{
				_patientFirstNameField.setEditable(false);
				_patientLastNameField.setEditable(false);
				_patientMiddleInitialField.setEditable(false);
				selectPatientButton.setEnabled(true);
			}
		}
	}
	
	/**
	 * _view2 is a second kind of calendar view; like _view it may be null, and both are refreshed
	 * after a save when present.
	 */
	public CSIView _view2 = null;
	public int _day;
	/**
	 * Sets up the frame for one entry. A null appointment means a new entry at time/endTime;
	 * newAppointment copies an existing one into a new entry; otherwise the given appointment is
	 * edited in place. appointmentType, day and doubleBook set the layout, the preselected weekday
	 * and the booking group.
	 */
	public CSIViewHolidayAppointmentFrame(CSIProcess process, CSIHolidayAppointment appointment, CSIAppFolder folder,
                                          Date time, Date endTime, CSICalendarViewInterface view, String title, boolean newAppointment,
                                          CSIEMedicalAppointment originalAppointment, int appointmentType, int day, CSIView view2, boolean doubleBook)
	{
		_process = process;
		_thisFrame = this;
		_folder = folder;
		_view = view;
		_view2 = view2;
		_day = day;
		_appointment = appointment;
		_doubleBooked = doubleBook;
		_bNewAppointment = false;
		_appointmentType = appointmentType;
		// The online flag comes only from the first view; without one the frame stays in offline
		// mode.
		if (_view != null)
			_bOnlinePatientAppointment = _view.getOnlinePatientAppointment();
		setIconImage(CSIProcess._process._programIcon);
		// A new entry is owned by the current login, takes the start and end times given, and is
		// marked double-booked when doubleBook is true, so its overlap test compares it only with
		// other double-booked entries.
		if (appointment == null)
		{
			_appointment = new CSIHolidayAppointment(CSIProcess._keethaServerConnection, CSIProcess._user.getLoginName());
			_startTime = time;
			_appointment.setStartTime(_startTime);
			_endTime = endTime;
			_appointment.setEndTime(_endTime);
			_appointment.setUserId(CSIProcess._user.getLoginName());
			_appointment.setDoubleBooking(_doubleBooked);
			_bNewAppointment = true;
		}
		else
			if (newAppointment)
			{
				// The copy is flagged new, so saving it adds another entry to the folder instead
				// of updating the source appointment.
				_appointment = new CSIHolidayAppointment(appointment, CSIProcess._keethaServerConnection, CSIProcess._user.getLoginName());
				_bNewAppointment = true;
				_startTime = appointment.getStartTime();
				_endTime = appointment.getEndTime();
			}
			else
			{
				_startTime = appointment.getStartTime();
				_endTime = appointment.getEndTime();
			}
		// Only one frame per appointment: if _viewWindow is already set, that window is brought to
		// the front and this object is never built out or shown.
		if (_appointment._viewWindow == null)
		{
			_appointment._viewWindow = this;
			Date date = _appointment.getStartTime();
			// Builds month/day/year text; Date.getMonth() counts from zero and getYear() from
			// 1900, hence the +1 and +1900.
			_startDate = Integer.toString(date.getMonth() + 1) + "/" + Integer.toString(date.getDate()) + "/"
					+ Integer.toString(date.getYear() + 1900);
			date = _appointment.getEndTime();
			_endDate = Integer.toString(date.getMonth() + 1) + "/" + Integer.toString(date.getDate()) + "/"
					+ Integer.toString(date.getYear() + 1900);
			JPanel viewAppointmentToolBar = new JPanel();
			JPanel headerToolBar = new JPanel();
			// With no title, the appointment subject is shown after the program name.
			if (title == null)
			{
				setTitle(CSIProcess._resources.getString("ProgramName") + " : " + _appointment.getSubject());
			}
			else
			{
				setTitle(CSIProcess._resources.getString("ProgramName") + " : " + title);
			}
			// The menu and toolbar are built before uiInit so their items and buttons exist when
			// the header is laid out.
			initializeMenu();
			setJMenuBar(_viewAppointmentMenuBar);
			setSize(1025, 850);
			viewAppointmentToolBar.setLayout(new FlowLayout(0, 0, 0));
			viewAppointmentToolBar.setBounds(0, 0, 488, 33);
			viewAppointmentToolBar.add(_viewAppointmentToolBar);
			headerToolBar.setLayout(new BorderLayout());
			headerToolBar.add("North", viewAppointmentToolBar);
			// This panel reports its preferred width as its maximum, so BoxLayout will not stretch
			// it sideways.
			final JPanel buttonFieldPanel = new JPanel()
			{
				@Override
				public Dimension getMaximumSize()
				{
					return new Dimension(getPreferredSize().width, super.getMaximumSize().height);
				}
			};
			buttonFieldPanel.setLayout(new BoxLayout(buttonFieldPanel, BoxLayout.Y_AXIS));
			buttonFieldPanel.add(Box.createRigidArea(VGAP15));
			// A layout failure is printed, and the frame still opens with whatever was added
			// before the failure.
			try
			{
				uiInit(headerToolBar);
			}
			catch (Exception ex)
			{
				ex.printStackTrace();
			}
			getContentPane().setLayout(new BorderLayout());
			getContentPane().add("North", headerToolBar);
			// The notes area sits in a tab; its document reports each edit to undoHandler, which
			// keeps the Undo and Redo menu items up to date.
			JTabbedPane apptPanel = new JTabbedPane();
			_JScrollPane = new JScrollPane(); _editor = new JTextArea();
			_JScrollPane.setOpaque(true); apptPanel.add("Notes", _JScrollPane);
			getContentPane().add("Center", apptPanel);
			_JScrollPane.setBounds(0, 29, 750, 630);
			_JScrollPane.getViewport().add(_editor);
			_editor.setBounds(0, 0, 747, 627);
			_editor.getDocument().addUndoableEditListener(undoHandler);
			// Holiday entries pass 1006 to getText and other types pass -1. The loaded text is
			// kept in _text so isSaveAppointment can tell when the notes change.
			if (_appointmentType == 4)
			{
				_text = _appointment.getText(true, 1006);
			}
			else
			{
				_text = _appointment.getText(true, -1);
			}
			_editor.setText(_text); _editor.setCaretPosition(0);
			// On window close with unsaved changes the user is asked to save. If the normal save
			// fails, the entry is force-saved and reopened in a new frame built from a copy of its
			// state taken before the save attempt, and this frame is then disposed.
			WindowListener l = new WindowAdapter()
			{
				@Override
				public void windowClosing(WindowEvent e)
				{
					if (isSaveAppointment())
					{
						if (CSIProcess._messageBox.YesNoMessageBox(_thisFrame,
								CSIProcess._resources.getString("DoYouWantToSaveThisInformation"),
								CSIProcess._resources.getString("SaveInformation")) == 0)
						{
							// The copy is made before saveItem runs, because saveAppointment
							// writes the field values into _appointment.
							CSIEMedicalAppointment originalAppt = new CSIEMedicalAppointment(_appointment,
									CSIProcess._keethaServerConnection, CSIProcess._user.getLoginName());
							// With force set, saveItem skips the description, end-time and overlap
							// checks and returns right after saveAppointment has copied the fields
							// into the appointment, before anything is added or updated in the
							// folder.
							if (!saveItem(false))
							{
								saveItem(true);
								_appointment._viewWindow = null;
								// _viewWindow was cleared just above, so this constructor builds a
								// full new window instead of only bringing an existing one to the
								// front.
								new CSIViewHolidayAppointmentFrame(
										_process, _appointment, _folder, _startTime, _endTime, _view, null,
										_bNewAppointment, originalAppt, _appointmentType, _day, _view2, _appointment.isDoubleBooking());
							}
						}
						// Cleared after the reopen too, so a later attempt to open this
						// appointment is not sent to a disposed frame.
						_appointment._viewWindow = null;
						dispose();
					}
					else
					{
						_appointment._viewWindow = null;
						dispose();
					}
				}
			};
			addWindowListener(l);
			// The fields already show the current appointment; from here on, the object that gets
			// saved is a new copy of originalAppointment, and saveAppointment copies the on-screen
			// values into it.
			if (originalAppointment != null)
			{
				_appointment = new CSIHolidayAppointment(originalAppointment, CSIProcess._keethaServerConnection,
						CSIProcess._user.getLoginName());
			}
			// Only an appointment passed in gets a saved copy; for a new entry built from null,
			// _savedOrgAppointment stays null.
			if (appointment != null)
			{
				_savedOrgAppointment = new CSIHolidayAppointment(appointment, CSIProcess._keethaServerConnection, CSIProcess._user.getLoginName());
			}
			// show() makes the frame visible once the window listener is attached.
			show();
		}
		else
			_appointment._viewWindow.show();
	}

	/**
	 * The UndoManager collects every edit of the notes document; updateUndoStatus then enables
	 * Undo and Redo only when the manager can perform them.
	 */
	UndoableEditListener undoHandler = new UndoHandler(); UndoManager undo = new UndoManager();
	void updateUndoStatus()
	{
		undoItem.setEnabled(undo.canUndo()); redoItem.setEnabled(undo.canRedo());
	}

	void cutAction_actionPerformed(ActionEvent event)
	{
		_editor.cut();
	}

	void copyAction_actionPerformed(ActionEvent event)
	{
		_editor.copy();
	}

	void pasteAction_actionPerformed(ActionEvent event)
	{
		_editor.paste();
	}

	/**
	 * An undo that cannot be performed throws; the error is printed and the menu state is
	 * recomputed either way.
	 */
	void undoAction_actionPerformed(ActionEvent event)
	{
		try
		{
			undo.undo();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		updateUndoStatus();
	}

	void redoAction_actionPerformed(ActionEvent event)
	{
		try
		{
			undo.redo();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		updateUndoStatus();
	}

	/**
	 * Receives each edit of the notes document, records it for undo, and refreshes the Undo and
	 * Redo items.
	 */
	class UndoHandler implements UndoableEditListener
	{
		public void undoableEditHappened(UndoableEditEvent e)
		{
			undo.addEdit(e.getEdit()); updateUndoStatus();
		}
	}

	/**
	 * Builds the File, Edit and Help menus and the toolbar. The labels, tool tips and icons change
	 * for availability (3) and holiday (4) entries, and every item and button is wired to one
	 * SymActionAppointment listener.
	 */
	public void initializeMenu()
	{
		fileMenu.setText(CSIProcess._resources.getString("File"));
		fileMenu.setFont(new java.awt.Font("TimesRoman", 0, 15));
		_viewAppointmentMenuBar.add(fileMenu); fileMenu.setActionCommand("File"); fileMenu.setMnemonic('F');
		// The New item is named after whichever view is present, the first view taking priority;
		// with neither view it gets a fixed label.
		if (_view != null)
		{
			newAppointmentItem.setText(_view.newObjectName());
		}
		else
			if (_view2 != null)
			{
				newAppointmentItem.setText(_view2.newObjectName());
			}
			else
			{
				newAppointmentItem.setText("new Appointment");
			}
		fileMenu.add(newAppointmentItem); fileMenu.addSeparator(); fileMenu.add(printSetupItem); fileMenu.add(printItem);
		// Only the Save label changes with the type; the other File items keep their resource
		// strings.
		fileMenu.addSeparator(); fileMenu.add(voiceItem); fileMenu.addSeparator(); if(_appointmentType ==3)
			saveItem.setText("Save Availability");
		else if(_appointmentType ==4)
			saveItem.setText("Save Holiday");
		fileMenu.add(saveItem); fileMenu.add(closeItem); editMenu.setText(CSIProcess._resources.getString("Edit"));
		editMenu.setFont(new java.awt.Font("TimesRoman", 0, 15)); _viewAppointmentMenuBar.add(editMenu);
		editMenu.setActionCommand("Edit"); editMenu.setMnemonic('E'); undoItem.setEnabled(false); editMenu.add(undoItem);
		redoItem.setEnabled(false); editMenu.add(redoItem); editMenu.add(cutItem); editMenu.add(copyItem);
		editMenu.add(pasteItem); editMenu.add(clearItem); editMenu.add(selectItem); editMenu.addSeparator();
		editMenu.add(findItem); editMenu.add(replaceItem); editMenu.add(spellCheckItem); helpMenu.setText(CSIProcess._resources.getString("Help"));
		helpMenu.setFont(new java.awt.Font("TimesRoman", 0, 15)); _viewAppointmentMenuBar.add(helpMenu);
		helpMenu.setActionCommand("Help"); helpMenu.setMnemonic('H'); helpMenu.add(aboutItem);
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
		// The toolbar starts with Save, then New, the clipboard buttons, Print, spell check and
		// voice playback, with 10-pixel struts between groups.
		_viewAppointmentToolBar.setAlignmentY(0.08F);
		_viewAppointmentToolBar.setBounds(0, 0, 474, 29);
		saveButton.setDefaultCapable(false);
		saveButton.setToolTipText(CSIProcess._resources.getString("SaveAppointment"));
		// Icons are loaded through the process, and each one is shared by a toolbar button and its
		// menu item.
		saveIcon = _process.loadImageIcon("images/save.gif"); saveButton.setIcon(saveIcon);
		_viewAppointmentToolBar.add(saveButton); _viewAppointmentToolBar.add(Box.createHorizontalStrut(10));
		newAppointmentButton.setDefaultCapable(false); newAppointmentButton.setToolTipText(CSIProcess._resources.getString("CreateANewAppointment"));
		if (_appointmentType == 3)
		{
			newAppointmentButton.setToolTipText("Creat new availability");
		}
		else
			if (_appointmentType == 4)
			{
				newAppointmentButton.setToolTipText("Creat new holiday");
			}
		newAppointmentButton.setMnemonic('M');
		_viewAppointmentToolBar.add(newAppointmentButton); _viewAppointmentToolBar.add(Box.createHorizontalStrut(10));
		copyButton.setDefaultCapable(false); copyButton.setToolTipText(CSIProcess._resources.getString("CopyTheSelectedText"));
		_viewAppointmentToolBar.add(copyButton); cutButton.setDefaultCapable(false);
		cutButton.setToolTipText(CSIProcess._resources.getString("CutTheSelectedText")); _viewAppointmentToolBar.add(cutButton);
		pasteButton.setDefaultCapable(false); pasteButton.setToolTipText(CSIProcess._resources.getString("PasteTextFromTheClipboard"));
		_viewAppointmentToolBar.add(pasteButton); printButton.setDefaultCapable(false);
		printButton.setToolTipText(CSIProcess._resources.getString("PrintThisAppointment"));
		if (_appointmentType == 3)
		{
			printButton.setToolTipText("Print Availability");
		}
		else
			if (_appointmentType == 4)
			{
				printButton.setToolTipText("Print Holiday");
			}
		_viewAppointmentToolBar.add(printButton); spellCheckButton.setDefaultCapable(false);
		spellCheckButton.setToolTipText(CSIProcess._resources.getString("SpellChecker"));
		_viewAppointmentToolBar.add(spellCheckButton); voiceButton.setDefaultCapable(false);
		voiceButton.setToolTipText(CSIProcess._resources.getString("PlayVoiceRecording")); _viewAppointmentToolBar.add(voiceButton);
		// The calendar icon is the default and is replaced for availability and holiday entries.
		newAppointmentIcon = _process.loadImageIcon("images/bcalendar.gif");
		if (_appointmentType == 3)
		{
			newAppointmentIcon = _process.loadImageIcon("images/bavailability.gif");
		}
		else
			if (_appointmentType == 4)
			{
				newAppointmentIcon = _process.loadImageIcon("images/bholiday.gif");
			}
		newAppointmentButton.setIcon(newAppointmentIcon); newAppointmentItem.setIcon(newAppointmentIcon);
		copyIcon = _process.loadImageIcon("images/copy.gif"); copyButton.setIcon(copyIcon); copyItem.setIcon(copyIcon);
		cutIcon = _process.loadImageIcon("images/cut.gif"); cutButton.setIcon(cutIcon); cutItem.setIcon(cutIcon);
		pasteIcon = _process.loadImageIcon("images/paste.gif"); pasteButton.setIcon(pasteIcon); pasteItem.setIcon(pasteIcon);
		printIcon = _process.loadImageIcon("images/printmsg.gif"); printButton.setIcon(printIcon); printItem.setIcon(printIcon);
		spellCheckIcon = _process.loadImageIcon("images/spellCheck.gif");
		spellCheckButton.setIcon(spellCheckIcon); spellCheckItem.setIcon(spellCheckIcon); voiceIcon = _process.loadImageIcon("images/voice.gif");
		voiceButton.setIcon(voiceIcon); voiceItem.setIcon(voiceIcon);
		// Voice playback is enabled only when the appointment has a non-empty media file name; a
		// null appointment or a null or empty name disables both the button and the menu item.
		if (_appointment != null)
		{
			_appointment.getPatientObjectId();
			if (_appointment._mediaFileName != null)
			{
				if (_appointment._mediaFileName.length() > 0)
				{
					voiceButton.setEnabled(true);
					voiceItem.setEnabled(true);
				}
				else
				{
					voiceButton.setEnabled(false);
					voiceItem.setEnabled(false);
				}
			}
			else
			{
				voiceButton.setEnabled(false); voiceItem.setEnabled(false);
			}
		}
		else
		{
			voiceButton.setEnabled(false); voiceItem.setEnabled(false);
		}
		_viewAppointmentToolBar.add(Box.createHorizontalStrut(10));
		// One listener instance serves every item and button and sorts them out by event source.
		SymActionAppointment lSymAction = new SymActionAppointment();
		newAppointmentItem.addActionListener(lSymAction); printSetupItem.addActionListener(lSymAction);
		printItem.addActionListener(lSymAction); saveItem.addActionListener(lSymAction); closeItem.addActionListener(lSymAction);
		aboutItem.addActionListener(lSymAction); onlineHelpItem.addActionListener(lSymAction);
		newAppointmentButton.addActionListener(lSymAction); copyButton.addActionListener(lSymAction); cutButton.addActionListener(lSymAction);
		printButton.addActionListener(lSymAction); saveButton.addActionListener(lSymAction);
		undoItem.addActionListener(lSymAction); redoItem.addActionListener(lSymAction); cutItem.addActionListener(lSymAction);
		copyItem.addActionListener(lSymAction); pasteItem.addActionListener(lSymAction); clearItem.addActionListener(lSymAction);
		selectItem.addActionListener(lSymAction); findItem.addActionListener(lSymAction); replaceItem.addActionListener(lSymAction);
		spellCheckItem.addActionListener(lSymAction); spellCheckButton.addActionListener(lSymAction);
		pasteButton.addActionListener(lSymAction); voiceItem.addActionListener(lSymAction); voiceButton.addActionListener(lSymAction);
		selectPatientButton.addActionListener(lSymAction);
		apptHistoryButton.addActionListener(lSymAction);
	}

	/**
	 * Fills cb with 96 quarter-hour entries (24 hours) in 12-hour form, starting at hour:min
	 * rounded down to a quarter. For example, 9:20 starts at "9:15 AM" and runs through "9:00 AM"
	 * the next morning; passing midnight goes back to "12:00 AM".
	 */
	void fillComboBox(JComboBox cb, int hour, int min)
	{
		String minute;
		int tmpHour = hour;
		int tmpMin = min;
		// A negative minute leaves the combo box empty.
		if (tmpMin < 0)
		{
			return;
		}
		// Rounds down to a quarter: 0-14 becomes 0, 15-29 becomes 15, 30-44 becomes 30, and 45 or
		// more becomes 45.
		if (tmpMin < 15)
			tmpMin = 0;
		else
			if (tmpMin < 30)
				tmpMin = 15;
			else
				if (tmpMin < 45)
				{
					tmpMin = 30;
				}
				else
					if (tmpMin > 45)
					{
						tmpMin = 45;
					}
		String tmp00 = new String("00");
		String tmp15 = new String("15");
		String tmp30 = new String("30");
		String tmp45 = new String("45");
		// index counts the items added; it goes up once per pass at the bottom of the loop.
		for (int index = 0; index < 96;)
		{
			switch (tmpMin)
			{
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
			// Hour 0 is shown as 12 AM, 1-11 as AM, 12 as 12 PM, and 13-23 as hour minus 12 PM;
			// for example, 14 gives "2:.. PM". saveAppointment parses these strings back.
			if (tmpHour < 12)
			{
				if (tmpHour == 0)
					cb.addItem(Integer.toString(12) + ":" + minute + " " + CSIProcess._resources.getString("AM"));
				else
					cb.addItem(Integer.toString(tmpHour) + ":" + minute + " " + CSIProcess._resources.getString("AM"));
			}
			else
				if (tmpHour == 12)
				{
					cb.addItem(Integer.toString(tmpHour) + ":" + minute + " " + CSIProcess._resources.getString("PM"));
				}
				else
					if (tmpHour - 24 == 0)
					{
						cb.addItem(Integer.toString(12) + ":" + minute + " " + CSIProcess._resources.getString("AM"));
					}
					else
						if (tmpHour - 24 > 0)
						{
							cb
									.addItem(Integer.toString(tmpHour - 24) + ":" + minute + " "
											+ CSIProcess._resources.getString("AM"));
						}
						else
						{
							cb
									.addItem(Integer.toString(tmpHour - 12) + ":" + minute + " "
											+ CSIProcess._resources.getString("PM"));
						}
			// Moves on 15 minutes; after :45 the minute goes back to 0 and the hour goes up,
			// wrapping from 24 back to 0.
			tmpMin += 15;
			if (tmpMin > 45)
			{
				tmpMin = 0; tmpHour++;
				if (tmpHour >= 24)
				{
					tmpHour = 0;
				}
				if (tmpHour >= 48)
				{
					tmpHour = 0;
				}
			}
			index++;
		}

	}

	/**
	 * Returns a new time combo box starting at the given time, as built by fillComboBox.
	 */
	JComboBox createTimeComboBox(int hour, int min)
	{
		JComboBox cb = new JComboBox();
		fillComboBox(cb, hour, min);
		return cb;
	}

	/**
	 * Reminder labels; each entry must stay at the same index as its minute count in
	 * reminderIntervalsInt.
	 */
	String reminderIntervals[] = { CSIProcess._resources.getString("0Minutes"), CSIProcess._resources.getString("5Minutes"),
			CSIProcess._resources.getString("20Minutes"), CSIProcess._resources.getString("0_5Hours"),
			CSIProcess._resources.getString("1Hour"), CSIProcess._resources.getString("2Hour"), CSIProcess._resources.getString("3Hour"),
			CSIProcess._resources.getString("4Hour"), CSIProcess._resources.getString("5Hour"),
			CSIProcess._resources.getString("6Hour"), CSIProcess._resources.getString("7Hour"),
			CSIProcess._resources.getString("8Hour"), CSIProcess._resources.getString("9Hour"),
			CSIProcess._resources.getString("10Hour"), CSIProcess._resources.getString("11Hour"),
			CSIProcess._resources.getString("0_5Days"), CSIProcess._resources.getString("1Day"), CSIProcess._resources.getString("1_5Days"),
			CSIProcess._resources.getString("2Days"), CSIProcess._resources.getString("3Days") };
	/**
	 * Minutes for each label above: for example, index 4 is 60 minutes and index 16 is 1440 (one
	 * day).
	 */
	int reminderIntervalsInt[] = { 0, 5, 20, 30, 60, 120, 180, 240, 300, 360, 420, 480, 540, 600, 660, 720, 1440, 2160,
			2880, 4320 };

	/**
	 * Adds all 20 labels and then selects the one whose minute count equals minutes.
	 */
	void fillReminderComboBox(JComboBox cb, int minutes)
	{
		for (int index = 0; index < 20;)
			cb.addItem(reminderIntervals[index++]);

		// If no count matches (for example 90), no index is set and the combo box keeps the first
		// item, which Swing selects as soon as an item is added.
		for (int index = 0; index < 20;)
		{
			if (reminderIntervalsInt[index] == minutes)
				cb.setSelectedIndex(index);
			index++;
		}

	}

	/**
	 * Returns a new reminder combo box with the matching interval selected.
	 */
	JComboBox createReminderComboBox(int minutes)
	{
		JComboBox cb = new JComboBox();
		fillReminderComboBox(cb, minutes);
		return cb;
	}
	
	
	/**
	 * Compares only hours and minutes of the day, ignoring dates, and reports whether the new time
	 * range overlaps the stored one. When editing (bNewAppt false), an identical range counts as
	 * the entry itself and is not an overlap.
	 */
	public boolean timeOverlap(Date startTime, Date endTime, Date newStartTime, Date  newEndTime, boolean bNewAppt)
	{
		int oldStartHour = startTime.getHours();
		int oldStartMinute = startTime.getMinutes();
		int oldEndHour = endTime.getHours();
		int oldEndMinute = endTime.getMinutes();
		int newStartHour  = newStartTime.getHours();
		int newStartMinute  = newStartTime.getMinutes();
		int newEndHour  = newEndTime.getHours();
		int newEndMinute  = newEndTime.getMinutes();
		// if this is the appointment that we are changing than it does not overlap
		if(!bNewAppt && newStartHour == oldStartHour && newEndHour == oldEndHour && newStartMinute == oldStartMinute && newEndMinute == oldEndMinute)
		{
			// An unchanged time range while editing is treated as the entry being saved.
			return false;
		}
		// Converts each time to minutes since midnight. For example, old 9:00-10:00 is 540-600 and
		// new 9:30-10:30 is 570-630: 570 lies inside 540-600, so they overlap. New 10:00-11:00
		// (600-660) only touches the end and does not overlap.
		int oldStart = oldStartHour * 60 + oldStartMinute;
		int oldEnd = oldEndHour * 60 + oldEndMinute;
		int newStart = newStartHour * 60 + newStartMinute;
		int newEnd = newEndHour * 60 + newEndMinute;
		// case 1
		if ((newStart > oldStart) && (newStart < oldEnd) ||  // new appointment starts during old appointment
			(newEnd > oldStart) && (newEnd < oldEnd) ||   // new appointment ends during old appointment
            (newStart == oldStart && newEnd == oldEnd) || // both appointments start and end at the same time
            (newStart <= oldStart && newEnd >= oldEnd))  // new appointment starts and ends before and after the old appointment
        	return true;
        // No case matched: the ranges are separate or only share an end point.
        return false;
        	
	}
	/**
	 * Checks the new times against every other entry in the folder that has the same
	 * double-booking flag. Availability entries (3) are compared by time of day on weekdays in
	 * dayMask; all other types are compared by full date and time in milliseconds.
	 */
	public boolean appointmentOverlap(Date newStartTime, Date newEndTime, boolean newAppt, int dayMask)
	{
		long newStart = newStartTime.getTime();
		long newEnd = newEndTime.getTime();
		// index is advanced when each entry is read, so the continue statements below do not skip
		// the increment.
		for (int index = 0; index < _folder.getNumberOfObjects();)
		{
			CSIAppointment appt = (CSIAppointment) _folder.getNth(index++);
			if (appt == null)
				continue;
			// Double-booked and normal entries are checked separately, so a double-booked slot may
			// share time with a normal one.
			if (appt.isDoubleBooking() != _doubleBooked)
				continue;
			Date startTime = appt.getDate();
			Date endTime = appt.getEndTime();
			long startValue = startTime.getTime();
			long endValue = endTime.getTime();
			// An entry at the same folder position as the one being edited is skipped, so an entry
			// is not compared with itself.
			if (_appointment._position == appt._position)
				continue;
			// Day-mask bits are Monday 2, Tuesday 4, Wednesday 8, Thursday 0x10 and Friday 0x20.
			// The tests form an else-if chain, so only the first weekday that is set on the stored
			// entry is compared with the mask.
			if(_appointmentType == 3)
			{	// if availability schedule on one of the days in the day mask
				if(appt.isMonday() && (dayMask & 2) > 0)
				{
					if(timeOverlap(startTime, endTime, newStartTime, newEndTime, newAppt))
						return true;
				}
				else if(appt.isTuesday() && (dayMask & 4) > 0)
				{
					if(timeOverlap(startTime, endTime, newStartTime, newEndTime, newAppt))
						return true;
				}
				else if(appt.isWednesday() && (dayMask & 8) > 0)
				{
					if(timeOverlap(startTime, endTime, newStartTime, newEndTime, newAppt))
						return true;
				}
				else if(appt.isThursday() && (dayMask & 0x10) > 0)
				{
					if(timeOverlap(startTime, endTime, newStartTime, newEndTime, newAppt))
						return true;
				}
				else if(appt.isFriday() && (dayMask & 0x20) > 0)
				{
					if(timeOverlap(startTime, endTime, newStartTime, newEndTime, newAppt))
						return true;
				}
			}
			else if(_appointmentType == 3)
			{
				return false;
			}
			else
			{
				// Same four overlap cases as timeOverlap, but on full timestamps, so entries on
				// different dates never collide; a range that only touches another at an end point
				// is allowed.
				if ((newStart > startValue && newStart < endValue) || // new appointment starts during old appointment
				    (newEnd > startValue && newEnd < endValue) ||  // new appointment ends during old appointment
		            (newStart == startValue && newEnd == endValue) || // both appointments start and end at the same time
		            (newStart <= startValue && newEnd >= endValue))  // new appointment starts and ends before and after the old appointment
		        	return true;
			}
		}
		return false;
	}

	/**
	 * When the weekly radio button changes, all seven weekday boxes are enabled if it is selected
	 * and disabled if it is not.
	 */
	public void stateChanged(ChangeEvent event)
	{
		Object object = event.getSource();
		if (object == _weeklyButton)
			if (_weeklyButton.isSelected())
			{
				_monDayEvent.setEnabled(true);
				_tuesDayEvent.setEnabled(true);
				_wedDayEvent.setEnabled(true);
				_thursDayEvent.setEnabled(true);
				_friDayEvent.setEnabled(true);
				_saturDayEvent.setEnabled(true);
				_sunDayEvent.setEnabled(true);
			}
			else
			{
				_monDayEvent.setEnabled(false);
				_tuesDayEvent.setEnabled(false);
				_wedDayEvent.setEnabled(false);
				_thursDayEvent.setEnabled(false);
				_friDayEvent.setEnabled(false);
				_saturDayEvent.setEnabled(false);
				_sunDayEvent.setEnabled(false);
			}
	}

	/**
	 * Saves the entry. It checks the fields, locks the folder, lets saveAppointment parse times
	 * and test overlaps, then adds or updates the entry and patient records and releases the lock.
	 * It returns false on any check or storage failure. With force, it returns after the fields
	 * are copied into the appointment.
	 */
	public boolean saveItem(boolean force)
	{
		// Availability, holiday and type-5 entries must have a description unless the save is
		// forced.
		if (_appointmentType == 5 || _appointmentType == 3 || _appointmentType == 4)
		{
			if (_subjectField.getText().length() == 0 && !force)
			{
				CSIProcess._messageBox.ErrorMessageBox(_thisFrame, "Enter a valid description.", "Invalid Description");
				return false;
			}
		}
		// A new patient needs a date of birth; this check runs before the lock and is not skipped
		// by force.
		if(_newPatient !=null && _newPatient.isSelected())
		{
			if(_DOBField == null || _DOBField.selectedDateString() == null || _DOBField.selectedDateString().length() == 0)
			{
				CSIProcess._messageBox.ErrorMessageBox(_thisFrame, "Enter a valid dateofbirth.", "Invalid Date of Birth");
				return false;
			}
		}
		try
		{
			// Tries lockFolder up to five times, sleeping 600 ms between tries (about 2.4 s in
			// all), then gives up with a busy message.
			int retry = 0;
			for (;;)
			{
				// Every return from here to the end of the try block releases the lock first, and
				// so does the catch block.
				if (_folder.lockFolder())
					break;
				if (retry++ > 3)
				{
					CSIProcess._messageBox.ErrorMessageBox(this, "The network was busy. Try saving the data again.",
							"Network busy.");
					return false;
				}
				Thread.sleep(600);
			}

			// The folder has been locked - save the appointment or patient info.
			if (_folder.checkChanges())
			{
				// If the folder changed elsewhere, it is reloaded and the views redrawn before the
				// overlap test, because appointmentOverlap reads the entries held in _folder.
				_folder.refreshFolder(false);
				if (_view != null)
				{
					_view.updateAppointmentPanel(_appointment.getStartTime());
				}
				if (_view2 != null)
				{
					_view2.update();
				}
			}
			// Offline patient appointments are checked field by field below; online ones need only
			// a reminder number.
			if (!_bOnlinePatientAppointment)
			{
				if (_appointmentType != 5 && _appointmentType != 3 && _appointmentType != 4)
				{
					// Sets the visit type and its fixed length in minutes; Manual leaves _duration
					// at -1, so the end-time combo box is used.
					if (_OV15.isSelected())
					{
						_appointment.setOV15(); _duration = 15;
					}
					else
						if (_OV30.isSelected())
						{
							_appointment.setOV30();
							_duration = 30;
						}
						else
							if (_NP30.isSelected())
							{
								_appointment.setNP30();
								_duration = 30;
							}
							else
								if (_NP45.isSelected())
								{
									_appointment.setNP45();
									_duration = 45;
								}
								else if (_PHONE.isSelected())
								{
									_appointment.setPhone();
									_duration = 15;
								}
								else if (_Manual.isSelected())
								{
									_appointment.setManual();
								}
					// A patient appointment needs either a last name or a description.
					if (_patientLastNameField.getText().length() == 0 && _subjectField.getText().length() == 0)
					{
						CSIProcess._messageBox.ErrorMessageBox(_thisFrame, "Please enter a patient name.",
								"Invalid Patient name");
						_folder.releaseFolderLock();
						return false;
					}
					// When a last name is given, the reminder phone must have at least 10
					// characters, and a new patient also needs a home phone of at least 10
					// characters.
					if (_patientLastNameField.getText().length() != 0)
					{
						if (_reminderNumberField.getText().length() < 10)
						{
							CSIProcess._messageBox.ErrorMessageBox(_thisFrame,
									"Please enter a patient's 10 digit reminder phone number.", "Invalid Reminder Phone Number");
							_folder.releaseFolderLock();
							return false;
						}
						if ((_newPatient.isSelected() && _homeNumberField.getText().length() < 10))
						{
							CSIProcess._messageBox.ErrorMessageBox(_thisFrame,
									"Please enter a patient's 10 digit home phone number.", "Invalid Home Phone Number");
							_folder.releaseFolderLock();
							return false;
						}
					}
					// With no description, a reminder number is required even when no last name
					// was entered.
					if (_subjectField.getText().length() == 0 && _reminderNumberField.getText().length() == 0)
					{
						CSIProcess._messageBox.ErrorMessageBox(_thisFrame,
								"Please enter a patient's reminder phone number.", "Invalid Reminder Phone Number");
						_folder.releaseFolderLock();
						return false;
					}
					if ((_newPatient.isSelected() && _subjectField.getText().length() == 0 && _homeNumberField.getText()
							.length() == 0))
					{
						CSIProcess._messageBox.ErrorMessageBox(_thisFrame,
								"Please enter a patient's home phone number.", "Invalid Home Phone Number");
						_folder.releaseFolderLock();
						return false;
					}
				}
			}
			else
			// Online patient appointment
			{
				// Online appointments only need a non-empty reminder number; the patient comes
				// from the process.
				if (_reminderNumberField.getText().length() == 0)
				{
					CSIProcess._messageBox.ErrorMessageBox(_thisFrame,
							"Please enter a patient's reminder phone number.", "Invalid Reminder Phone Number");
					_folder.releaseFolderLock();
					return false;
				}
			}

			// On a forced save saveAppointment skips its end-time and overlap checks, but the
			// checks above have already run.
			if (saveAppointment(force) == false)
			{
				_folder.releaseFolderLock();
				return false;
			}
			// A forced save stops here: the fields are in the appointment object, but nothing is
			// added to or updated in the folder.
			if (force)
			{

				_folder.releaseFolderLock();
				return true;
			}

			// For a linked patient, a date of birth is required, and any change of reminder phone,
			// home phone or date of birth is written back to the patient index.
			if (_patient != null)
			{
				if (_DOBField == null || _DOBField.selectedDateString() == null || _DOBField.selectedDateString().length() == 0)
				{
					CSIProcess._messageBox.ErrorMessageBox(_thisFrame, "Enter a valid dateofbirth.", "Invalid Date of Birth");
					_folder.releaseFolderLock();
					return false;
				}

				if (!_bOnlinePatientAppointment)
				{
					// Only changed patient data triggers the write; all three values are then
					// copied from the fields together.
					if (_patient.getReminderPhone().compareTo(_reminderNumberField.getText()) != 0
							|| _patient.getHomePhone().compareTo(_homeNumberField.getText()) != 0
							|| _patient.getDateOfBirth().compareTo(_DOBField.selectedDateString()) != 0)
					{
						_patient.setHomePhone(_homeNumberField.getText());
						_patient.setDateOfBirth(_DOBField.selectedDateString());
						_patient.setReminderPhone(_reminderNumberField.getText());
						CSIPatientIndexFolder folder = CSIProcess._process.getFolderList().getPatientFolder();
						folder.updateNoCheckElement(_patient);
					}
				}
			}
			// New entries get their reminder notify time reset to zero, are linked to a patient,
			// added to the folder, recorded in the patient's appointment folder and added to the
			// CSV file.
			if (_bNewAppointment)
			{
				_appointment._reminderNotifyTime.setTime(0);
				if (_appointmentType != 3 && _appointmentType != 4)
				{
					// A selected patient is linked by object id. With none, a typed last name
					// creates a new patient record in the patient index, and that record is then
					// linked.
					if (_patient != null)
					{
						_appointment.setPatientObjectId(_patient._objectId);
						_appointment._dateOfBirth = _patient.getDateOfBirth();
					}
					else 
						if (_patientLastNameField.getText().length() > 0)
						{
							_patient = new CSIPatient(CSIProcess._keethaServerConnection, CSIProcess._user.getLoginName());
							_patient.setFirstName(_patientFirstNameField.getText());
							_patient.setLastName(_patientLastNameField.getText());
							_patient.setMiddleInitial(_patientMiddleInitialField.getText());
							_patient.setReminderPhone(_reminderNumberField.getText());
							_patient.setHomePhone(_homeNumberField.getText());
							_patient.setDateOfBirth(_DOBField.selectedDateString());
							CSIPatientIndexFolder folder = CSIProcess._process.getFolderList().getPatientFolder();
							folder.appendElement(_patient, true);
							if (_patient != null)
							{
								_appointment.setPatientObjectId(_patient._objectId);
								_appointment._dateOfBirth = _patient.getDateOfBirth();
							}
						}
				}
				// The entry is added only after any new patient has been created, so the patient
				// object id is already set on it.
				_folder.add(_appointment, false);
				if (_appointmentType != 3 && _appointmentType != 4)
				{
					if (_patient != null)
					{
						// Builds an appointment folder for the patient's account number and adds
						// an entry pointing back to this appointment by object id.
						CSIAppFolder apptfolder = new CSIAppFolder(true, 34,
								CSIProcess._process.loadImageIcon("images/wTreeMailbox.gif"), CSIProcess._process
										.loadImageIcon("images/gTreeMailbox.gif"),
								1007, "PatientAppt", _patient.getAccountNumber(), false);
						CSIPatientAppointment patientAppt = new CSIPatientAppointment(_appointment.getStartTime(),
								_folder.getLoginName(), _appointment._objectId, _patient.getFullName(), _patient._objectId,
								CSIProcess._keethaServerConnection, CSIProcess._user.getLoginName());
						apptfolder.appendElement(patientAppt, false);
					}
				}
				// Patient appointments also go to the CSV file. An empty external account number
				// becomes "-2", and an entry with no patient is written with empty names, "-1" and
				// "Unknown".
				if (_appointmentType != 3 && _appointmentType != 4)
				{
					String externalAccountNumber = new String("");
					if (_patient != null)
						externalAccountNumber = _patient.getExternalAccountNumber();
					if (_patient != null)
					{
						if (externalAccountNumber.length() == 0)
							externalAccountNumber = new String("-2");
						_folder.addToCSVFile(_appointment, _patient.getFirstName(), _patient.getMiddleInitial(), _patient
								.getLastName(), externalAccountNumber, _patient.getDateOfBirth(), 0);
					}
					else
					{
						_folder.addToCSVFile(_appointment, "", "", "", "-1", "Unknown", 0);
					}
				}
			}
			else
			{
				// Edited patient appointments are relinked to the current patient and updated
				// against the saved original copy; availability and holiday entries are updated
				// without that comparison.
				if (_appointmentType != 3 && _appointmentType != 4)
				{
					if (_patient != null)
					{
						_appointment._dateOfBirth = _patient.getDateOfBirth();
						_appointment.setPatientObjectId(_patient._objectId);
					}
					_folder.updateAppointmentElement(_appointment, _savedOrgAppointment);
				}
				else
					_folder.updateNoCheckElement(_appointment);
			}
			// Normal end of the locked section.
			_folder.releaseFolderLock();
		}
		catch (Exception ex)
		{
			// Release the lock and report that the save did not complete.
			ex.printStackTrace();
			// Any exception inside the locked section is printed, the lock is released, and the
			// user is told that the save failed.
			_folder.releaseFolderLock();
			CSIProcess._messageBox.ErrorMessageBox(_thisFrame, "The information could not be saved. Try saving the data again.",
					"Save failed");
			return false;
		}
		// Views are refreshed after the lock is released so they show the saved entry.
		if (_view != null)
		{
			_view.updateAppointmentPanel(_appointment.getStartTime());
		}
		if (_view2 != null)
		{
			_view2.update();
		}

		// Entries with a reminder are queued with the scheduler, using start time, interval, type,
		// day mask, subject and notify time.
		if (_appointment.isReminder())
		{
			_process._scheduler.queueObject(_appointment, _appointment.getStartTime(),
					_appointment.getReminderInterval(), _appointment._appointmentType,
					_appointment._dayMask, _appointment.getSubject(), _appointment._reminderNotifyTime);
		}
		// Clearing the link lets the appointment be opened in a new frame later.
		_appointment._viewWindow = null;
		return true;
	}

	/**
	 * Copies the fields into _appointment. It parses the start and end combo boxes back to 24-hour
	 * times, applies the visit length, and rejects an end before the start or an overlap unless
	 * force is set. It returns false on rejection or a null appointment.
	 */
	public boolean saveAppointment(boolean force)
	{
		if (_appointment == null)
			return false;

		// The start date comes from the date picker, and its time of day is replaced below.
		Integer minutes, hours; int hour;
		Date startTime = _startTimeField.selectedDate();
		// An all-day entry runs from 8:00 to 17:00, whatever the combo boxes show.
		if (_allDayEvent.isSelected())
		{
			hours = new Integer(8);
			minutes = new Integer(0);

			hour = hours.intValue();
		}
		else
		{
			// Parses a combo item such as "2:30 PM": the space split gives "2:30" and "PM", the
			// colon split gives 2 and 30, and PM adds 12, giving 14:30.
			StringTokenizer st = new StringTokenizer(_startTimeCB.getSelectedItem() + " ", " ");
			String time = st.nextToken(); String AMPM = st.nextToken();
			st = new StringTokenizer(time + ":", ":");
			hours = Integer.valueOf(st.nextToken());
			hour = hours.intValue();
			minutes = Integer.valueOf(st.nextToken());
			// 12 PM stays 12 and 12 AM becomes 0, matching the labels fillComboBox writes.
			if (AMPM.compareTo(CSIProcess._resources.getString("PM")) == 0)
			{
				if (hour != 12)
				{
					hour += 12;
				}
			}
			else
				if (hour == 12)
				{
					hour = 0;
				}
		}
		// Seconds are zeroed so stored times fall on whole minutes.
		startTime.setMinutes(minutes.intValue()); startTime.setHours(hour);
		startTime.setSeconds(0); Date endTime = _endTimeField.selectedDate();
		// Holidays have no end-date picker, so the end date is taken from the start date and only
		// the end time of day is applied.
		if(_appointmentType ==4)
		{
			endTime = new Date(startTime.getTime());
		}
		//appointment end time
		if (_allDayEvent.isSelected())
		{
			// All-day end is 17:00; otherwise the end combo box is parsed the same way as the
			// start.
			hours = new Integer(17); minutes = new Integer(0); hour = hours.intValue();
		}
		else
		{
			StringTokenizer st = new StringTokenizer(_endTimeCB.getSelectedItem() + " ", " ");
			String time = st.nextToken(); String AMPM = st.nextToken();
			st = new StringTokenizer(time + ":", ":"); hours = Integer.valueOf(st.nextToken());
			hour = hours.intValue(); minutes = Integer.valueOf(st.nextToken());
			if (AMPM.compareTo(CSIProcess._resources.getString("PM")) == 0)
			{
				if (hour != 12)
				{
					hour += 12;
				}
			}
			else
				if (hour == 12)
				{
					hour = 0;
				}
		}
		// With no fixed visit length, the parsed end time is used. With one, the end is start plus
		// _duration minutes: for example, OV30 from 14:00 ends at 14:30 (30 × 60 × 1000 ms later).
		if (_duration == -1)
		{
			endTime.setMinutes(minutes.intValue()); endTime.setHours(hour);
			endTime.setSeconds(0);
		}
		else
		{
			endTime.setTime(startTime.getTime() + (_duration * 60 * 1000));
		}
		CSIUtil.logf(2, "Day=" + startTime.getDate() + "Month=" + startTime.getMonth() + "Hour" + startTime.getHours());
		CSIUtil.logf(2, "Day=" + endTime.getDate() + "Month=" + endTime.getMonth() + "Hour" + endTime.getHours());
		// An end time after which the start falls is rejected unless forced, and nothing has been
		// copied into the appointment yet.
		if ((startTime == endTime || startTime.after(endTime)) && force == false) 
		{
			CSIProcess._messageBox.ErrorMessageBox(_thisFrame, CSIProcess._resources.getString("EnterAValidEndTime"),
					CSIProcess._resources.getString("InvalidEndTime"));
			return false;
		}
		// Builds the availability day mask: Monday 2, Tuesday 4, Wednesday 8, Thursday 0x10 and
		// Friday 0x20, so Monday plus Wednesday gives 10; Saturday and Sunday add no bits.
		int _dayMask = 0;
		if(_appointmentType == 3)
		{
			if(_monDayEvent.isSelected()) _dayMask |= 2;
			if(_tuesDayEvent.isSelected()) _dayMask |= 4;
			if(_wedDayEvent.isSelected()) _dayMask |= 8;
			if(_thursDayEvent.isSelected()) _dayMask |= 0x10;
			if(_friDayEvent.isSelected()) _dayMask |= 0x20;
		}
		// On an overlap the message names a schedule, a holiday or an appointment depending on the
		// type, and nothing is copied into the appointment.
		if (appointmentOverlap(startTime, endTime, _bNewAppointment, _dayMask) && force == false)
		{
			String msg = CSIProcess._resources.getString("YouAlreadyHaveAnAppointmentThatOverlapsThisAppointment");
			if(_appointmentType == 3)
			{
				msg = "You already have a schedule that overlaps this schedule";
			}
			if(_appointmentType == 4)
			{
				msg = "You already have a holiday that overlaps this holiday";
			}
			CSIProcess._messageBox.ErrorMessageBox(_thisFrame, msg,
					CSIProcess._resources.getString("InvalidEndTime"));
			return false;
		}
		// From here on the checks have passed, and the field values are written into the
		// appointment.
		_appointment.setLocation(_locationField.getText()); _appointment.setSubject(_subjectField.getText());
		_appointment.setText(_editor.getText()); _appointment.setAllDayEvent(_allDayEvent.isSelected());
		String patientName;
		// The patient name is joined as "first initial last" and stored only when a last name is
		// present; the reminder number is always stored for patient appointments.
		if (_appointmentType != 3 && _appointmentType != 4)
		{
			patientName = _patientFirstNameField.getText() + " " + _patientMiddleInitialField.getText() + " "
					+ _patientLastNameField.getText();
			if (_patientLastNameField.getText().length() != 0)
			{
				_appointment.setPatientName(patientName);
			}
			_appointment.setReminderNumber(_reminderNumberField.getText());
		}
		// Times are stored after the checks; setDay is called once the new start and end are set.
		_appointment.setStartTime(startTime);
		_appointment.setEndTime(endTime);
		int min = 0;
		_appointment.setDay();
		if (_appointmentType == 3)
		{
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
	 * Set by Print, which copies the fields into the appointment, so that a later close still
	 * offers to save.
	 */
	boolean _unsavedPrintEdits = false;

	/**
	 * Returns true when closing should offer to save: new entries, entries printed with unsaved
	 * edits, or any field that differs from the stored appointment.
	 */
	public boolean isSaveAppointment()
	{
		// A new entry always counts as changed, even when no field was edited.
		if (_bNewAppointment || _unsavedPrintEdits)
		{
			return true;
		}
		// check the fields to see if the appointment has changed
		if (_appointmentType != 3 && _appointmentType != 4)
		{
			// Builds the name the same way saveAppointment does, "first initial last", so the
			// comparison matches what would be stored.
			String patientName = _patientFirstNameField.getText() + " " + _patientMiddleInitialField.getText() + " "
					+ _patientLastNameField.getText();
			if (_appointment.getPatientName().compareTo(patientName) !=0)
				return true;
			if (_appointment.getReminderNumber().compareTo(_reminderNumberField.getText()) != 0)
				return true;
		}
		if (_appointment.getLocation().compareTo(_locationField.getText()) != 0)
			return true;
		if (_appointment.getSubject().compareTo(_subjectField.getText()) != 0)
			return true;
		// _text holds the notes as loaded, so any edit in the notes area counts as a change.
		if (_text != null && _text.compareTo(_editor.getText()) != 0)
			return true;
		if (_appointment.isAllDayEvent() != _allDayEvent.isSelected())
		{
			return true;
		}
		// For availability entries only the weekday flags are compared after the common fields;
		// their times are not compared.
		if (_appointmentType == 3)
		{
			if (_appointment.isMonday() != _monDayEvent.isSelected())
				return true;
			if (_appointment.isTuesday() != _tuesDayEvent.isSelected())
				return true;
			if (_appointment.isWednesday() != _wedDayEvent.isSelected())
				return true;
			if (_appointment.isThursday() != _thursDayEvent.isSelected())
				return true;
			if (_appointment.isFriday() != _friDayEvent.isSelected())
				return true;
			if (_appointment.isSaturday() != _saturDayEvent.isSelected())
				return true;
			if (_appointment.isSunday() != _sunDayEvent.isSelected())
				return true;
			return false;
		}
		else
		{
			// Other types compare the date and then the time parsed from the combo box, using the
			// same 8:00/17:00 all-day rule and 12-hour conversion as saveAppointment.
			Date startTime = _startTimeField.selectedDate();
			if (startTime.getMonth() != _appointment.getStartTime().getMonth())
				return true;
			if (startTime.getDate() != _appointment.getStartTime().getDate())
				return true;
			if (startTime.getYear() != _appointment.getStartTime().getYear())
			{
				return true;
			}

			Integer minutes, hours;
			int hour;
			if (_allDayEvent.isSelected())
			{
				hours = new Integer(8);
				minutes = new Integer(0);
				hour = hours.intValue();
			}
			else
			{
				StringTokenizer st = new StringTokenizer(_startTimeCB.getSelectedItem() + " ", " ");
				String time = st.nextToken();
				String AMPM = st.nextToken();
				st = new StringTokenizer(time + ":", ":");
				hours = Integer.valueOf(st.nextToken());
				hour = hours.intValue();
				minutes = Integer.valueOf(st.nextToken());
				if (AMPM.compareTo(CSIProcess._resources.getString("PM")) == 0)
				{
					// convert to the 24 hour clock
					if (hour != 12)
					{
						hour += 12;
					}
				}
				else
					if (hour == 12)
					{
						hour = 0;
					}
			}
			// Puts the parsed time into the picked date so hours and minutes can be compared with
			// the stored start.
			startTime.setMinutes(minutes.intValue());
			startTime.setHours(hour);
			if (startTime.getHours() != _appointment.getStartTime().getHours())
				return true;
			if (startTime.getMinutes() != _appointment.getStartTime().getMinutes()) {
				return true;
			}
			// The end is compared the same way. For a fixed-length visit type the stored end can
			// differ from the combo box, and that difference counts as a change.
			Date endTime = _endTimeField.selectedDate();
			if (endTime.getMonth() != _appointment.getEndTime().getMonth()) {
				return true;
			}
			if (endTime.getDate() != _appointment.getEndTime().getDate()) {
				return true;
			}
			if (endTime.getYear() != _appointment.getEndTime().getYear()) {
				return true;
			}
			if (_allDayEvent.isSelected()) {
				hours = new Integer(17);
				minutes = new Integer(0);
				hour = hours.intValue();
			}
			else {
				StringTokenizer st = new StringTokenizer(_endTimeCB.getSelectedItem() + " ", " ");
				String time = st.nextToken();
				String AMPM = st.nextToken();
				st = new StringTokenizer(time + ":", ":");
				hours = Integer.valueOf(st.nextToken());
				hour = hours.intValue();
				minutes = Integer.valueOf(st.nextToken());
				if (AMPM.compareTo(CSIProcess._resources.getString("PM")) == 0) {
					// convert to the 24 hour clock
					if (hour != 12) {
						hour += 12;
					}
				}
				else
					if (hour == 12) {
						hour = 0;
					}
			}
			endTime.setMinutes(minutes.intValue());
			endTime.setHours(hour);
			if (endTime.getHours() != _appointment.getEndTime().getHours())
				return true;
			if (endTime.getMinutes() != _appointment.getEndTime().getMinutes())
				return true;
		}
		return false;
	}

	/**
	 * Sole handler for menu items and toolbar buttons. It tests the event source against each
	 * control in turn, so one event runs only the branches whose test matches its source.
	 */
	class SymActionAppointment implements ActionListener 
	{
		public void actionPerformed(ActionEvent event)
		{

			Object object = event.getSource();
			// Downloads the media file to a local file and plays it, stopping any sound already
			// playing; a null or empty name does nothing.
			if (object == voiceItem || object == voiceButton)
			{
				if (_appointment._mediaFileName == null)
					return;
				if (_appointment._mediaFileName.length() > 0)
				{
					String localFileName = null;
					localFileName = CSIProgramUtil.TransferDataFile(_folder.getLoginName(), _appointment._mediaFileName, null,
							false, CSIProcess._keethaServerConnection, 1003,
							CSIProcess._keethaFrame);
					// open and play it here
					if (localFileName != null)
					{
						_process._soundPlayer.stop();
						_process._soundPlayer.start(localFileName, false);
					}
					return;
				}
			}
			// New entries are created by the view, the first view taking priority.
			if (object == newAppointmentButton || object == newAppointmentItem)
			{
				if (_view != null)
				{
					_view.newObject();
				}
				else
					if (_view2 != null)
					{
						_view2.newObject();
					}
			}
			// Shows a wait cursor while saving; on success the frame is unlinked and disposed, and
			// on failure it stays open with the normal cursor.
			if (object == saveButton || object == saveItem)
			{
				Cursor hourglassCursor = new Cursor(Cursor.WAIT_CURSOR);
				Cursor normalCursor = new Cursor(Cursor.DEFAULT_CURSOR);
				_thisFrame.setCursor(hourglassCursor);
				if (!saveItem(false))
				{
					_thisFrame.setCursor(normalCursor);
					return;
				}
				{	_thisFrame.setCursor(normalCursor);
					_appointment._viewWindow = null; dispose();
				}
			}
			// Reads the modification history file named after the start time and shows it
			// read-only in its own window; any I/O failure is reported in an error box.
			if (object == apptHistoryButton)
			{
				int returnValue;
				String text = new String("");
				try
				{
					returnValue = 10;
					// The pattern gives twelve digits (two-digit month, day, four-digit year,
					// 24-hour hour and minute) followed by ".hist".
					SimpleDateFormat format = new SimpleDateFormat("MMddyyyyHHmm");
					String fileName = format.format(_appointment.getStartTime()) + ".hist";
					CSIFile junkFile = new CSIFile(1, 0, 1003, fileName, "r",
							_folder.getLoginName(), 4046, CSIProcess._keethaServerConnection,
							returnValue, CSIProcess._keethaFrame, null);
					if (junkFile == null || returnValue <= 0)
						return;
					junkFile.seek(0);
					// The file starts with an int byte count, and the text is read in chunks of up
					// to 100 bytes: for example, 250 is read as 100, 100 and 50.
					int length, size = junkFile.readInt();
					while (size > 0)
					{
						if (size > 100)
						{
							length = 100;
						}
						else
						{
							length = size;
						}
						byte fArray[] = new byte[length];
						junkFile.read(fArray);
						size -= length;
						// Each chunk is trimmed before it is appended, so spaces at chunk edges
						// are dropped.
						String line = new String(fArray);
						if (line != null)
						{
							text += line.trim();
						}
					}
					junkFile.close(CSIProcess._keethaFrame);
					// The history window is separate from this frame and gets no close handling of
					// its own here.
					JFrame history = new JFrame();
					history.setLayout(new BorderLayout());
					history.setSize(400, 300);
					history.setTitle("Appointment Modification History");
					JScrollPane scrollPane = new JScrollPane();
					JTextArea editor = new JTextArea(5, 100);
					editor.setEditable(false);
					scrollPane.setOpaque(true);
					editor.setCaretPosition(0);
					scrollPane.setBounds(0, 29, 250, 270);
					editor.setBounds(0, 0, 247, 260);
					scrollPane.getViewport().add(editor);
					editor.setText(text);
					history.add(scrollPane);
					history.setVisible(true);
				}
				catch (Exception e)
				{
					CSIUtil.errorMessageBox(e.toString(), "Error I/O operation", CSIProcess._keethaFrame);
				}

			}
			// Opens the patient picker; a chosen patient is linked at once and fills the name,
			// phone and date-of-birth fields.
			if (object == selectPatientButton)
			{
				CSISelectPatientFrame frame = new CSISelectPatientFrame(_thisFrame);
				if (frame.showDialog())
				{
					_patient = frame.getPatient();
					if (_patient != null)
					{
						_appointment.setPatientObjectId(_patient._objectId);
						_patientFirstNameField.setText(_patient.getFirstName());
						_patientMiddleInitialField.setText(_patient.getMiddleInitial());
						_patientLastNameField.setText(_patient.getLastName());
						_homeNumberField.setText(_patient.getHomePhone());
						_DOBField.setSelectedDate(_patient.getDateOfBirth());
						// With no reminder phone on record, the patient's home phone is used as
						// the reminder number.
						String reminderNumber = _patient.getReminderPhone();
						if (reminderNumber.length()==0)
							reminderNumber = _patient.getHomePhone();
						_reminderNumberField.setText(reminderNumber);
					}
					frame.dispose();
				}
			}
			// Page setup is kept in pageFormat and reused by later prints from this frame.
			if (object == printSetupItem)
			{
				if (printerJob == null)
					printerJob = PrinterJob.getPrinterJob();
				if (pageFormat == null)
					pageFormat = printerJob.defaultPage();
				pageFormat = printerJob.pageDialog(pageFormat);
			}
			// Printing prints the appointment object itself, so the fields are copied into it
			// first; the change flag is taken before the copy because the field comparison would
			// match afterwards.
			if (object == printItem || object == printButton)
			{
				_unsavedPrintEdits = isSaveAppointment();
				// The result of the copy is not checked, so an invalid end time or an overlap
				// shows its error box and printing goes on with the values stored before.
				saveAppointment(false);
				if (printerJob == null)
					printerJob = PrinterJob.getPrinterJob();
				if (pageFormat == null)
					pageFormat = printerJob.defaultPage();
				_appointment.setAppointmentViewType(_appointmentType);
				printerJob.setPrintable(_appointment, pageFormat);
				if (printerJob.printDialog())
					try
					{
						printerJob.print();
					}
					catch (PrinterException pe)
					{
						System.err.println(CSIProcess._resources.getString("ErrorPrintingTheCurrentSymbolCanvas"));
					}
				// A new printer job is fetched for each print; the page format is kept.
				printerJob = null;
			}
			// Close offers to save only when isSaveAppointment finds changes. Answering yes keeps
			// the frame open if the save fails, while answering no closes without saving.
			if (object == closeItem)
			{
				if (isSaveAppointment())
				{
					if (CSIProcess._messageBox.YesNoMessageBox(_thisFrame,
							CSIProcess._resources.getString("DoYouWantToSaveThisInformation"),
							CSIProcess._resources.getString("SaveInformation")) == 0)
					{
						if (saveItem(false))
						{
							_appointment._viewWindow = null;
							dispose();
						}
					}
					else
					{
						_appointment._viewWindow = null;
						dispose();
					}
				}
				else
				{
					_appointment._viewWindow = null;
					dispose();
				}
			}
			// Undo, redo and clipboard actions work on the notes area only.
			if (object == undoItem)
				undoAction_actionPerformed(event);
			if (object == redoItem)
				redoAction_actionPerformed(event);
			if (object == cutItem || object == cutButton)
				cutAction_actionPerformed(event);
			if (object == copyItem || object == copyButton)
				copyAction_actionPerformed(event);
			if (object == pasteItem || object == pasteButton)
				pasteAction_actionPerformed(event);
			// Clear removes all note text as one replace, which the undo handler records.
			if (object == clearItem)
			{
				_editor.selectAll(); _editor.replaceSelection("");
			}
			if (object == selectItem)
				_editor.selectAll();
			// Find and replace dialogs search the notes area, with this frame as owner.
			if (object == findItem)
			{
				FindStringDialog dialog = new FindStringDialog(_thisFrame, _editor);
				dialog.showDialog();
			}
			if (object == replaceItem)
			{
				FindAndReplaceStringDialog dialog = new FindAndReplaceStringDialog(_thisFrame, _editor);
				dialog.showDialog();
			}
			if (object == aboutItem)
				CSIProcess._process.displaySplashScreen(_thisFrame);
			// The help system is set up once and kept in the process; the topic opened depends on
			// the entry type.
			if (object == onlineHelpItem)
			{
				// The help object is created and its help set loaded on first use, then reused by
				// later requests.
				if (CSIProcess._process._ctKeethaHelp == null)
				{
					CSIProcess._process._ctKeethaHelp = new CSIKeethaHelp();
					CSIKeethaHelp.initializeHelp("eMedicalHelp/eMedicalAssistant.hs");
				}
				if (CSIProcess._process._ctKeethaHelp != null)
				{
					// Availability, holiday and patient appointments each open their own help
					// topic.
					if (_appointmentType == 3)
					{
						CSIKeethaHelp.showHelp(null, true, "Creating_Editing_Doctors_Availability");
					}
					else
						if (_appointmentType ==4)
						{
							CSIKeethaHelp.showHelp(null, true, "Creating_Editing_Holidays");
						}
						else							
						{
							CSIKeethaHelp.showHelp(null, true, "Creating_Editing_Appointments");
						}
				}
			}
			// Spell check runs over the notes area with the process-wide spell-check engine and
			// its user lexicons.
			if (object == spellCheckItem || object == spellCheckButton)
			{
				if (CSIProcess.isApplet())
					_thisFrame.repaint();

				// The word parser reads the notes area using an option taken from the spell-check
				// engine, and the dialog uses the engine's minimum suggestion depth.
				JTextAreaWordParser wordParser = new JTextAreaWordParser(_editor, CSIProcess._ssce
						.getOption(4096), false);

				JSpellCheckDlg spellDialog = new JSpellCheckDlg(_thisFrame, CSIProcess._ssce, wordParser,
						CSIProcess._ssce.comparator, CSIProcess._ssce.userLexicons);

				spellDialog.minSuggestDepth = CSIProcess._ssce.minSuggestDepth;
				spellDialog.setVisible(true);
			}
		}
	}
}
