/*
 * Shows a patient appointment in an editable form and writes it back to its folder when saved. The
 * constructor has three cases: it builds a fresh appointment from the given times, copies the
 * passed appointment when newAppointment is set, or otherwise edits the passed one in place. If an
 * appointment already has a frame open, that frame is brought forward and this one is left empty.
 * saveItem checks the typed times, visit length, patient name and reminder phone, then locks the
 * folder, copies the fields in, adds or updates the record, releases the lock and refreshes the
 * calendar views and the reminder scheduler.
 */
package quatara.eMedical;

import quatara.common.CSIPatient;
import quatara.common.CSIPatientAppointment;
import quatara.commonui.CSIAppFolder;
import quatara.commonui.CSIProcess;
import quatara.commonui.CSIView;
import quatara.veldaNix.CSICalendarViewInterface;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

/**
 * Frame to view, make and update a patient's medical appointment: the patient and
 * reminder phone, the kind of visit, description, start and end time and the notes.
 */
public class CSIViewMedicalAppointmentFrame extends JFrame implements ActionListener
{
	/**
	 * Visit codes in combo-box order; the index is shared with _visitMinutes, the selection
	 * expression in the constructor and isSaveAppointment, and the setter switch in saveItem, so
	 * all four must change together.
	 */
	static final String[] _visitTypes = {"OV15", "OV30", "NP30", "NP45", "PH", "Manual"};
	/**
	 * Fixed length in minutes for each visit code; the -1 for Manual means saveItem keeps the
	 * typed end time instead of computing one.
	 */
	static final int[] _visitMinutes = {15, 30, 30, 45, 15, -1};

	CSIProcess _process;
	CSIEMedicalAppointment _appointment;
	/**
	 * State of the appointment before editing, passed to updateAppointmentElement so the folder
	 * can match the stored record; stays null when no appointment was passed in.
	 */
	CSIEMedicalAppointment _savedOrgAppointment;
	CSIAppFolder _folder;
	CSICalendarViewInterface _view;
	public CSIView _view2 = null;
	public int _day;
	int _appointmentType;
	boolean _doubleBooked;
	public boolean _bNewAppointment = false;
	boolean _bOnlinePatientAppointment = false;
	CSIPatient _patient = null;
	/**
	 * Notes text as first loaded, compared with the editor in isSaveAppointment to detect unsaved
	 * edits.
	 */
	String _text;
	/**
	 * Used both to display and to parse the time fields, so an untouched field formats back to
	 * exactly the same string; hh is a 12-hour clock and needs the AM/PM marker.
	 */
	SimpleDateFormat _timeFormat = new SimpleDateFormat("MM/dd/yyyy hh:mm a");

	JTextField _patientNameField = new JTextField(30);
	JTextField _reminderNumberField = new JTextField(15);
	JTextField _subjectField = new JTextField(30);
	JTextField _locationField = new JTextField(30);
	JTextField _startTimeField = new JTextField(18);
	JTextField _endTimeField = new JTextField(18);
	JComboBox _visitTypeCB = new JComboBox(_visitTypes);
	public JCheckBox _newPatient = new JCheckBox("New Patient");
	public JCheckBox _noShowPatient = new JCheckBox("No Show");
	public JTextArea _editor = new JTextArea();
	JButton selectPatientButton = new JButton("Patient");
	JButton saveButton = new JButton(CSIProcess._resources.getString("Save"));
	JButton closeButton = new JButton(CSIProcess._resources.getString("Close"));
	public CSIViewMedicalAppointmentFrame _thisFrame;

	public CSIViewMedicalAppointmentFrame(CSIProcess process, CSIEMedicalAppointment appointment, CSIAppFolder folder,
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
		_appointmentType = appointmentType;
		// For an online patient appointment the patient name field is made read-only further down.
		if (_view != null)
			_bOnlinePatientAppointment = _view.getOnlinePatientAppointment();
		setIconImage(CSIProcess._process._programIcon);
		if (appointment == null)
		{
			_appointment = new CSIEMedicalAppointment(CSIProcess._keethaServerConnection, CSIProcess._user.getLoginName());
			_appointment.setStartTime(time);
			_appointment.setEndTime(endTime);
			_appointment.setUserId(CSIProcess._user.getLoginName());
			_appointment.setDoubleBooking(_doubleBooked);
			_bNewAppointment = true;
		}
		else if (newAppointment)
		{
			_appointment = new CSIEMedicalAppointment(appointment, CSIProcess._keethaServerConnection, CSIProcess._user.getLoginName());
			_bNewAppointment = true;
		}
		// An appointment has at most one edit window: when one is already registered it is brought
		// forward and the constructor returns before building the form, so this frame is never
		// shown.
		if (_appointment._viewWindow != null)
		{
			_appointment._viewWindow.show();
			return;
		}
		// Registration is cleared by closeFrame and at the end of a successful saveItem, so the
		// next open builds a new frame.
		_appointment._viewWindow = this;
		if (originalAppointment != null)
			_savedOrgAppointment = originalAppointment;
		else if (appointment != null)
			_savedOrgAppointment = new CSIEMedicalAppointment(appointment, CSIProcess._keethaServerConnection, CSIProcess._user.getLoginName());

		setTitle(CSIProcess._resources.getString("ProgramName") + " : " + (title == null ? _appointment.getSubject() : title));
		_patientNameField.setText(_appointment.getPatientName());
		_reminderNumberField.setText(_appointment.getReminderNumber());
		_subjectField.setText(_appointment.getSubject());
		_locationField.setText(_appointment.getLocation());
		_startTimeField.setText(_timeFormat.format(_appointment.getStartTime()));
		_endTimeField.setText(_timeFormat.format(_appointment.getEndTime()));
		// Picks the combo index from the appointment's visit flags, tested in order OV30, NP30,
		// NP45, phone, manual; if none is set it falls back to index 0 (OV15).
		_visitTypeCB.setSelectedIndex(_appointment.isOV30() ? 1 : _appointment.isNP30() ? 2 : _appointment.isNP45() ? 3
				: _appointment.isPhone() ? 4 : _appointment.isManual() ? 5 : 0);
		_newPatient.setSelected(_appointment.isNewPatient());
		_noShowPatient.setSelected(_appointment.isNoShow());
		_text = _appointment.getText(true, -1);
		_editor.setText(_text);
		_editor.setCaretPosition(0);

		JPanel fieldPanel = new JPanel(new GridLayout(0, 2, 4, 4));
		JPanel patientPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
		patientPanel.add(_patientNameField);
		patientPanel.add(selectPatientButton);
		fieldPanel.add(new JLabel("Patient Name:"));
		fieldPanel.add(patientPanel);
		fieldPanel.add(new JLabel("Reminder Phone:"));
		fieldPanel.add(_reminderNumberField);
		fieldPanel.add(new JLabel(CSIProcess._resources.getString("Description")));
		fieldPanel.add(_subjectField);
		fieldPanel.add(new JLabel("Location:"));
		fieldPanel.add(_locationField);
		fieldPanel.add(new JLabel("Start (MM/dd/yyyy hh:mm AM):"));
		fieldPanel.add(_startTimeField);
		fieldPanel.add(new JLabel("End (MM/dd/yyyy hh:mm AM):"));
		fieldPanel.add(_endTimeField);
		fieldPanel.add(new JLabel("Visit:"));
		fieldPanel.add(_visitTypeCB);
		fieldPanel.add(_newPatient);
		fieldPanel.add(_noShowPatient);
		JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttonPanel.add(saveButton);
		buttonPanel.add(closeButton);
		selectPatientButton.addActionListener(this);
		saveButton.addActionListener(this);
		closeButton.addActionListener(this);
		_patientNameField.setEditable(!_bOnlinePatientAppointment);

		getContentPane().setLayout(new BorderLayout());
		getContentPane().add("North", fieldPanel);
		getContentPane().add("Center", new JScrollPane(_editor));
		getContentPane().add("South", buttonPanel);
		// Closing the window must go through closeFrame, which may ask to save and can keep the
		// frame open when the save fails.
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		addWindowListener(new WindowAdapter()
		{
			public void windowClosing(WindowEvent e)
			{
				closeFrame();
			}
		});
		setSize(600, 560);
		show();
	}

	public void actionPerformed(ActionEvent event)
	{
		Object object = event.getSource();
		if (object == selectPatientButton)
		{
			// The chosen patient is kept in _patient so saveItem can link the appointment to that
			// patient record; cancelling leaves the fields unchanged.
			CSISelectPatientFrame frame = new CSISelectPatientFrame(CSIProcess._keethaFrame);
			if (frame.showDialog() && frame.getPatient() != null)
			{
				_patient = frame.getPatient();
				_patientNameField.setText(_patient.getFullName());
				_reminderNumberField.setText(_patient.getReminderPhone());
			}
		}
		else if (object == saveButton)
		{
			// The frame closes only after a successful save; saveItem has already cleared the
			// appointment's window registration.
			if (saveItem())
				dispose();
		}
		else if (object == closeButton)
			closeFrame();
	}

	// Ask to save a changed appointment, then close the frame.
	void closeFrame()
	{
		// Asks only when something changed; answering Yes (0) saves, and a failed save keeps the
		// frame open. Answering No closes without saving.
		if (isSaveAppointment() && CSIProcess._messageBox.YesNoMessageBox(_thisFrame,
				CSIProcess._resources.getString("DoYouWantToSaveThisInformation"),
				CSIProcess._resources.getString("SaveInformation")) == 0 && !saveItem())
			return;
		_appointment._viewWindow = null;
		dispose();
	}

	public boolean isSaveAppointment()
	{
		// Always true for a new appointment. Times are compared as formatted strings against the
		// trimmed field text, so surrounding spaces do not count as a change.
		return _bNewAppointment
			|| _appointment.getPatientName().compareTo(_patientNameField.getText()) != 0
			|| _appointment.getReminderNumber().compareTo(_reminderNumberField.getText()) != 0
			|| _appointment.getSubject().compareTo(_subjectField.getText()) != 0
			|| _appointment.getLocation().compareTo(_locationField.getText()) != 0
			|| _appointment.isNoShow() != _noShowPatient.isSelected()
			|| _appointment.isNewPatient() != _newPatient.isSelected()
			|| _timeFormat.format(_appointment.getStartTime()).compareTo(_startTimeField.getText().trim()) != 0
			|| _timeFormat.format(_appointment.getEndTime()).compareTo(_endTimeField.getText().trim()) != 0
			|| _visitTypeCB.getSelectedIndex() != (_appointment.isOV30() ? 1 : _appointment.isNP30() ? 2 : _appointment.isNP45() ? 3
				: _appointment.isPhone() ? 4 : _appointment.isManual() ? 5 : 0)
			|| (_text != null && _text.compareTo(_editor.getText()) != 0);
	}

	public boolean saveItem()
	{
		Date startTime, endTime;
		try
		{
			startTime = _timeFormat.parse(_startTimeField.getText().trim());
			endTime = _timeFormat.parse(_endTimeField.getText().trim());
		}
		catch (ParseException e)
		{
			CSIProcess._messageBox.ErrorMessageBox(_thisFrame, "Enter the time as MM/dd/yyyy hh:mm AM.", "Invalid Time");
			return false;
		}
		// A fixed-length visit overrides the typed end time: for NP45 (index 3) with a 9:00 AM
		// start, the end becomes 9:45 AM whatever the End field says.
		int visit = _visitTypeCB.getSelectedIndex();
		if (_visitMinutes[visit] > 0)
			endTime = new Date(startTime.getTime() + _visitMinutes[visit] * 60 * 1000);
		// Start must be strictly before end, so equal times are rejected; with a fixed visit
		// length this can only fail for Manual.
		if (!startTime.before(endTime))
		{
			CSIProcess._messageBox.ErrorMessageBox(_thisFrame, CSIProcess._resources.getString("EnterAValidEndTime"),
					CSIProcess._resources.getString("InvalidEndTime"));
			return false;
		}
		// A patient name is required only when the description is blank too, so an entry with only
		// a description passes.
		if (_patientNameField.getText().length() == 0 && _subjectField.getText().length() == 0)
		{
			CSIProcess._messageBox.ErrorMessageBox(_thisFrame, "Please enter a patient name.", "Invalid Patient name");
			return false;
		}
		// Only the length is checked: any text of 10 or more characters passes, including
		// separators such as dashes.
		if (_patientNameField.getText().length() != 0 && _reminderNumberField.getText().length() < 10)
		{
			CSIProcess._messageBox.ErrorMessageBox(_thisFrame,
					"Please enter a patient's 10 digit reminder phone number.", "Invalid Reminder Phone Number");
			return false;
		}
		try
		{
			// Tries the lock five times with a 600 ms pause after each of the first four failures
			// (about 2.4 s), then gives up without having held the lock.
			for (int retry = 0; !_folder.lockFolder(); retry++)
			{
				if (retry > 3)
				{
					CSIProcess._messageBox.ErrorMessageBox(this, "The network was busy. Try saving the data again.",
							"Network busy.");
					return false;
				}
				Thread.sleep(600);
			}
			// Reloads the folder when it changed elsewhere, so the add or update applies to its
			// current contents.
			if (_folder.checkChanges())
				_folder.refreshFolder(false);
			switch (visit)
			{
				case 0: _appointment.setOV15(); break;
				case 1: _appointment.setOV30(); break;
				case 2: _appointment.setNP30(); break;
				case 3: _appointment.setNP45(); break;
				case 4: _appointment.setPhone(); break;
				default: _appointment.setManual();
			}
			if (_newPatient.isSelected())
				_appointment.setNewPatient();
			_appointment.setNoShow(_noShowPatient.isSelected());
			_appointment.setPatientName(_patientNameField.getText());
			_appointment.setReminderNumber(_reminderNumberField.getText());
			_appointment.setSubject(_subjectField.getText());
			_appointment.setLocation(_locationField.getText());
			_appointment.setText(_editor.getText());
			_appointment.setStartTime(startTime);
			_appointment.setEndTime(endTime);
			// A patient link is set only when the patient was picked with the Patient button in
			// this frame.
			if (_patient != null)
			{
				_appointment.setPatientObjectId(_patient._objectId);
				_appointment._dateOfBirth = _patient.getDateOfBirth();
			}
			// A new appointment gets its reminder notify time reset and is added to the folder.
			// With a patient it is also listed in that patient's PatientAppt folder and written to
			// the CSV file, using "-2" when the patient has no external account number and "-1"
			// with "Unknown" when no patient is linked. An existing appointment is updated against
			// its saved original.
			if (_bNewAppointment)
			{
				_appointment._reminderNotifyTime.setTime(0);
				_folder.add(_appointment, false);
				if (_patient != null)
				{
					CSIAppFolder apptfolder = new CSIAppFolder(true, 34,
							CSIProcess._process.loadImageIcon("images/wTreeMailbox.gif"),
							CSIProcess._process.loadImageIcon("images/gTreeMailbox.gif"),
							1007, "PatientAppt", _patient.getAccountNumber(), false);
					apptfolder.appendElement(new CSIPatientAppointment(startTime, _folder.getLoginName(),
							_appointment._objectId, _patient.getFullName(), _patient._objectId,
							CSIProcess._keethaServerConnection, CSIProcess._user.getLoginName()), false);
					_folder.addToCSVFile(_appointment, _patient.getFirstName(), _patient.getMiddleInitial(),
							_patient.getLastName(), _patient.getExternalAccountNumber().length() == 0 ? "-2"
							: _patient.getExternalAccountNumber(), _patient.getDateOfBirth(), 0);
				}
				else
					_folder.addToCSVFile(_appointment, "", "", "", "-1", "Unknown", 0);
			}
			else
				_folder.updateAppointmentElement(_appointment, _savedOrgAppointment);
		}
		catch (Exception ex)
		{
			// The lock is released on failure so that a later save can take it; returning false
			// keeps the frame open.
			ex.printStackTrace();
			_folder.releaseFolderLock();
			CSIProcess._messageBox.ErrorMessageBox(this, "The appointment could not be saved. Try saving the data again.",
					"Save failed.");
			return false;
		}
		// The lock is released before the views redraw and the reminder is queued.
		_folder.releaseFolderLock();
		if (_view != null)
			_view.updateAppointmentPanel(_appointment.getStartTime());
		if (_view2 != null)
			_view2.update();
		// The reminder is queued only after the save succeeds, using the start time that was just
		// stored.
		if (_appointment.isReminder())
			_process._scheduler.queueObject(_appointment, _appointment.getStartTime(),
					_appointment.getReminderInterval(), _appointment._appointmentType,
					_appointment._dayMask, _appointment.getSubject(), _appointment._reminderNotifyTime);
		_appointment._viewWindow = null;
		return true;
	}
}
