/*
 * Models one calendar appointment, possibly tied to a patient, and moves it between four forms: a
 * fixed-width binary record read by the CSIFile constructor and written by saveFile in the same
 * field order, vCalendar 1.0 text parsed by setVCalendar and produced by getVCalendar, an object
 * handed over by drag and drop, and printed pages. Most state is plain fields plus three bit sets:
 * _appointmentMask for appointment kind and flags, _dayMask for weekly days and
 * _reminderStatusMask for reminder call outcomes. _appointmentStatus is set to one status value at
 * a time. Printing runs print, then printObject, which pulls wrapped lines of _text through
 * nextStringToPrint using the _index cursor; later pages reuse the header height measured while
 * page 0 was printed.
 */
package quatara.csiobjects;

import quatara.common.CSIConnectionInterface;
import quatara.common.CSIFile;
import quatara.common.CSIFolderObject;
import quatara.common.CSIPatient;
import quatara.common.CSIUser;
import quatara.common.CSIUtil;
import quatara.commonui.CSIPatientIndexFolder;
import quatara.commonui.CSIProcess;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.io.File;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Calendar;
import java.util.Date;
import java.util.StringTokenizer;

/**
 * Appointment kept in a folder; every constructor passes 4 to the superclass. Implements
 * Transferable so an appointment can be dragged as itself, Serializable through default field
 * serialization, and Printable for pages of details and notes.
 */
public class CSIAppointment extends CSIFolderObject implements Transferable, Serializable, Printable{
	
	/**
	 * Flavor whose representation class is this class; the only flavor the Transferable methods
	 * offer or accept.
	 */
	public static final DataFlavor 	INFO_FLAVOR = new DataFlavor(CSIAppointment.class, "Personal Information");
	/**
	 * Returned as is by getTransferDataFlavors, so every instance and every caller gets this same
	 * array.
	 */
	static DataFlavor[] flavors = { INFO_FLAVOR };

	
	/**
	 * Values for _appointmentViewType; only MEDICAL_APPOINTMENT_VIEW_FRAME changes output, adding
	 * the patient rows to the printed header.
	 */
	public final static int REGULAR_APPOINTMENT_VIEW_FRAME = 1;
	public final static int MEDICAL_APPOINTMENT_VIEW_FRAME = 2;
	public final static int SCHEDULE_APPOINTMENT_VIEW_FRAME = 3;
	public final static int HOLIDAY_APPOINTMENT_VIEW_FRAME = 4;
	public final static int PERSONAL_APPOINTMENT_VIEW_FRAME = 5;

	protected String 	_attendees = null;
	protected String 	_subject = null;
	protected String 	_location = null;
	protected Date	 	_startTime = null;
	protected Date 		_endTime = null;
	/**
	 * Bit set of flags: all-day 1, private 2, the six kind bits 4 to 128 that clearMask keeps to
	 * one at a time, new patient 256, no-show 512 and double booking 1024.
	 */
	protected int 		_appointmentMask = 0;
	/**
	 * Recurrence kind, one of the _NORMAL/_WEEKLY/_MONTHLY/_ANNUAL values 1 to 4;
	 * getAppointmentType does not return it, since that reads _complaintId.
	 */
	public int 			_appointmentType = 0;
	public int			_appointmentViewType = REGULAR_APPOINTMENT_VIEW_FRAME;
	/**
	 * Weekly days as bits, Sunday 1 through Saturday 64; for example 34 is 2 + 32, Monday and
	 * Friday.
	 */
	public int 			_dayMask = 0;
	/**
	 * Reminder state: 0 off, 1 on, 2 notified; isReminder is true for both 1 and 2.
	 */
	protected int 		_reminder = 0;
	protected int 		_reminderInterval = 0;
	/**
	 * Reminder moment; the constructors use the epoch, Date(0), when none is given, and it is
	 * stored in the file as whole seconds.
	 */
	public Date _reminderNotifyTime = null;
	public String _mediaFileName;
	protected String 	_patientHomePhoneNumber;
	protected String 	_userId;
	protected String 	_patientName;
	public String		_dateOfBirth;
	/**
	 * Bit set of REMINDER_STATUS_* outcomes; the setters only add bits and no method here clears
	 * one.
	 */
	protected int		_reminderStatusMask;
	/**
	 * Id of the linked patient; -1 from the constructors means none, and getPatient looks up only
	 * ids above 0.
	 */
	public int			_patientObjectId;
	public int			_complaintId = 1;

	/**
	 * Holds one APPOINTMENT_STATUS_* value: each set method overwrites it, each is method tests
	 * one bit, and 0 matches none of them.
	 */
	public int 			_appointmentStatus = 0;
	
	/**
	 * Offset into _text of the next line to print; reset to 0 by every printObject call and moved
	 * only by nextStringToPrint.
	 */
	private int _index;

	/**
	 * Fonts created on every print call, used for values, labels and the description header.
	 */
	public Font _plainFont;
	public Font _labelFont;
	public Font _headerFont;
	
	
	/**
	 * Byte widths of the fixed-length string fields of the file record; the CSIFile constructor
	 * and saveFile must use the same widths in the same order.
	 */
	public final int MAX_ATTENDEES_LENGTH = 200;
	public final int MAX_SUBJECT_LENGTH = 100;
	public final int MAX_LOCATION_LENGTH = 100;
	public final int MAX_FILENAME_LENGTH = 256;
	public final int MAX_PHONE_LENGTH = 20;
	public final int MAX_NAME_LENGTH = 100;

	/**
	 * Values for _appointmentType, compared by isDaily, isWeekly, isMonthly and isYearly.
	 */
	public final int _NORMAL_APPOINTMENT = 1;
	public final int _WEEKLY_APPOINTMENT = 2;
	public final int _MONTHLY_APPOINTMENT = 3;
	public final int _ANNUAL_APPOINTMENT = 4;
	/**
	 * Day bits for _dayMask, one power of two per weekday so several days combine with OR.
	 */
	public final static int _SUNDAY_APPOINTMENT = 1;
	public final static int _MONDAY_APPOINTMENT = 2;
	public final static int _TUESDAY_APPOINTMENT = 4;
	public final static int _WEDNESDAY_APPOINTMENT = 8;
	public final static int _THURSDAY_APPOINTMENT = 16;
	public final static int _FRIDAY_APPOINTMENT = 32;
	public final static int _SATURDAY_APPOINTMENT = 64;
	/**
	 * Bits for _appointmentMask; clearMask removes only the kind bits 4 to 128, so all-day,
	 * private, new patient, no-show and double booking survive a change of kind.
	 */
	public final int _PRIVATE_APPOINTMENT = 2;
	public final int _ALLDAY_EVENT = 1;
	public final int _NP30_APPOINTMENT 	= 4;
	public final int _NP45_APPOINTMENT 	= 8;	
	public final int _OV30_APPOINTMENT 	= 16;
	public final int _OV15_APPOINTMENT 	= 32;
	public final int _PHONE_APPOINTMENT = 64;
	public final int _MANUAL_APPOINTMENT = 128;
	public final int _NEW_PATIENT = 256;
	public final int _NO_SHOW = 512;
	public final int _DOUBLE_BOOKING = 1024;

	/**
	 * Outcome bits OR-ed into _reminderStatusMask; several can be set at once.
	 */
	public static final int REMINDER_STATUS_NOTIFIED		= 0x0001;
	public static final int REMINDER_STATUS_NOANSWER		= 0x0002;
	public static final int REMINDER_STATUS_BUSY			= 0x0004;
	public static final int REMINDER_STATUS_FAILED			= 0x0008;
	public static final int REMINDER_STATUS_NOCONFIRMATION	= 0x0010;
	public static final int REMINDER_STATUS_INVALIDNUMBER	= 0x0020;


	/**
	 * Codes for _appointmentStatus; they are powers of two, but the set methods store only one at
	 * a time.
	 */
	public static final int APPOINTMENT_STATUS_NOT_SCHEDULED		= 0x0001;
	public static final int APPOINTMENT_STATUS_SCHEDULED			= 0x0002;
	public static final int APPOINTMENT_STATUS_ARRIVED				= 0x0004;
	public static final int APPOINTMENT_STATUS_REJECT				= 0x0008;
	public static final int APPOINTMENT_STATUS_INPROGRESS			= 0x0010;
	public static final int APPOINTMENT_STATUS_DISMISSED			= 0x0020;
	public static final int APPOINTMENT_STATUS_NO_SHOW				= 0x0040;
	

	/**
	 * Builds an appointment from explicit values. Only an allDayEvent or privateAppt of exactly 1
	 * sets the matching mask bit; any other value leaves it clear. The reminder time starts at the
	 * epoch, reminder status empty and patient id -1; _mediaFileName is not set here.
	 */
	public CSIAppointment(String attendees, String subject, String location, Date startTime, 
			Date endTime, int allDayEvent, int appointmentType, int dayMask, int reminder,
				int reminderInterval, int privateAppt,String text, String patientHomeNumber, String patientName, 
				String dateOfBirth, CSIConnectionInterface connection, String loginName)
	{
		super(4, connection,loginName);
		_attendees = attendees;
		_subject = subject;
		_location = location;
		_startTime = startTime;
		_endTime = endTime;
		_patientHomePhoneNumber = patientHomeNumber;
		_userId = new String("");
		_patientName = patientName;
		_dateOfBirth = dateOfBirth;
		
		if(allDayEvent == 1)
		{
			_appointmentMask |= _ALLDAY_EVENT;
		}
		if(privateAppt == 1)
		{
			_appointmentMask |= _PRIVATE_APPOINTMENT;
		}
		_dayMask = dayMask;
		_appointmentType = appointmentType;
		_reminder = reminder;
		_reminderInterval = reminderInterval;
		_text = text;
		_reminderNotifyTime = new Date(0);		
		_reminderStatusMask = 0;
		_patientObjectId = -1;
		_complaintId = 1;
	}

	/**
	 * Blank appointment: empty strings, start and end at the current time, recurrence type 1
	 * (_NORMAL_APPOINTMENT), no flags and no reminder.
	 */
	public CSIAppointment(CSIConnectionInterface connection, String loginName)
	{
		super(4, connection,loginName);
		_attendees = new String("");
		_subject = new String("");
		_location = new String("");
		_startTime = new Date();
		_endTime = new Date();
		_appointmentType = 1;
		_appointmentMask = 0;
		_dayMask = 0;
		_reminder = 0;
		_reminderStatusMask = 0;
		_patientObjectId = -1;
		_complaintId = 1;
		_reminderInterval = 0;
		_text = new String("");
		_reminderNotifyTime = new Date();
		_reminderNotifyTime.setTime(0);
		_patientHomePhoneNumber = new String("");
		_userId = new String("");
		_patientName = new String("");
		_dateOfBirth = new String("");
		_appointmentStatus = 0;
	}
	
	/**
	 * Copies another appointment field by field. Date objects are shared with RHS, not cloned, so
	 * a setTime on one changes the other. _appointmentViewType and the fonts are not copied and
	 * keep their defaults.
	 */
	public CSIAppointment(CSIAppointment RHS, CSIConnectionInterface connection, String loginName)
	{
		super(4, connection,loginName);
		_position = RHS._position;
		_attendees = RHS._attendees;
		_subject = RHS._subject;
		_location = RHS._location;
		_startTime = RHS._startTime;
		_endTime = RHS._endTime;
		_appointmentType = RHS._appointmentType;
		_dayMask = RHS._dayMask;
		_appointmentMask = RHS._appointmentMask;
		_reminder = RHS._reminder;
		_reminderStatusMask = RHS._reminderStatusMask;
		_patientObjectId = RHS._patientObjectId;
		_complaintId = RHS._complaintId;
		_reminderInterval = RHS._reminderInterval;
		_text = RHS._text;
		_reminderNotifyTime = RHS._reminderNotifyTime;
		_textFileName = RHS._textFileName;
		_patientHomePhoneNumber = RHS._patientHomePhoneNumber;
		_userId = RHS._userId;
		_patientName = RHS._patientName; 
		_dateOfBirth = RHS._dateOfBirth;
		_objectId = RHS._objectId;
		_mediaFileName = RHS._mediaFileName;
		_appointmentStatus = RHS._appointmentStatus;
	}

	/**
	 * Reads one record in the order saveFile writes it: attendees 200, subject 100, location 100,
	 * eight ints, text file name 256, media file name 256, patient name 100, phone 20, three ints,
	 * date of birth 14, user id 12, a status int, then two reserved bytes. Changing a width or the
	 * order here without the same change in saveFile misreads every field after it.
	 */
	public CSIAppointment(CSIFile appointmentFile, CSIConnectionInterface connection, String loginName) throws IOException
	{
		super(4, connection,loginName);
		
		byte[] byteArray = new byte[MAX_ATTENDEES_LENGTH];
		appointmentFile.read(byteArray);
		// String(byte[]) decodes with the platform default charset. trim then removes the zero
		// padding, because it strips every leading and trailing char at or below a space; real
		// leading or trailing spaces are lost too.
		_attendees = new String(byteArray);
		_attendees = _attendees.trim();
		
		byteArray = new byte[MAX_SUBJECT_LENGTH];
		appointmentFile.read(byteArray);
		_subject = new String(byteArray);
		_subject = _subject.trim();

		byteArray = new byte[MAX_LOCATION_LENGTH];
		appointmentFile.read(byteArray);
		_location = new String(byteArray);
		_location = _location.trim();

		// Times are stored as int seconds since the epoch; the value is widened to long before the
		// multiply by 1000, so the milliseconds do not overflow int.
		long time = appointmentFile.readInt(); 
		time = time*1000;
		_startTime = new Date(time);
		time = appointmentFile.readInt();
		time = time*1000;
		_endTime = new Date(time);
		// The next five ints follow saveFile's order: mask, reminder, recurrence type, day mask,
		// reminder interval.
		_appointmentMask = appointmentFile.readInt();
		_reminder = appointmentFile.readInt();
		_appointmentType = appointmentFile.readInt();
		_dayMask = appointmentFile.readInt();
		_reminderInterval = appointmentFile.readInt();
		time = appointmentFile.readInt();
		time = time*1000;
		_reminderNotifyTime = new Date(time);

		byteArray = new byte[MAX_FILENAME_LENGTH];
		appointmentFile.read(byteArray);
		_textFileName = new String(byteArray);
		_textFileName = _textFileName.trim();
		byteArray = new byte[MAX_FILENAME_LENGTH];
		appointmentFile.read(byteArray);
		_mediaFileName = new String(byteArray);
	
		_mediaFileName = _mediaFileName.trim();

		byteArray = new byte[MAX_NAME_LENGTH]; // patient name
		appointmentFile.read(byteArray);
		_patientName = new String(byteArray);
		_patientName = _patientName.trim();

		byteArray = new byte[MAX_PHONE_LENGTH]; // Reminder Phone Number
		appointmentFile.read(byteArray);
		_patientHomePhoneNumber = new String(byteArray);
		_patientHomePhoneNumber = _patientHomePhoneNumber.trim();

		_reminderStatusMask = appointmentFile.readInt();
		_patientObjectId = appointmentFile.readInt();

		_complaintId = appointmentFile.readInt();

		byteArray = new byte[14];	// Date Of Birth
		appointmentFile.read(byteArray);
		_dateOfBirth = new String(byteArray);
		_dateOfBirth = _dateOfBirth.trim();

		byteArray = new byte[12];	// UserID
		appointmentFile.read(byteArray);
		_userId = new String(byteArray);
		_userId = _userId.trim();

		_appointmentStatus = appointmentFile.readInt();

		// The two reserved bytes are read only when a connection is present, matching saveFile,
		// which writes them only when _connection is non-null.
		byteArray = new byte[2];	// reserved

		if (connection != null) {
			appointmentFile.read(byteArray);
		} 

	}

    
	// Creates an appointment from a vCalendar string
        public CSIAppointment(CSIConnectionInterface connection, String loginName,String vCard)
    {
		// Only the strings are preset. Start, end and reminder times stay null unless the text has
		// DTSTART, DTEND or AALARM lines, and _appointmentType stays 0, not the 1 set by the blank
		// constructor.
		super(4, connection,loginName);
		_attendees = new String("");
		_subject = new String("");
		_location = new String("");
		_text = new String("");
		_patientHomePhoneNumber = new String("");
		_userId = new String("");
		_patientName = new String("");
		_dateOfBirth = new String("");
	// Runs after the string defaults, because setVCalendar overwrites only the fields whose lines
	// it finds.
	setVCalendar(vCard);
    }

	public void setAppointmentViewType(int type)
	{
		_appointmentViewType = type;
	}

	/**
	 * Reads and writes _complaintId, not _appointmentType; the recurrence kind is set by setDay,
	 * setWeekly, setMonthly and setAnnual.
	 */
	public void setAppointmentType(int type)
	{
		_complaintId = type;
	}

	public int getAppointmentType()
	{
		return _complaintId;
	}

	/**
	 * Each is method tests one status bit. Because the set methods assign rather than OR, after
	 * any set method only the matching is method is true.
	 */
	public boolean isNotScheduled()
	{
		if((_appointmentStatus & APPOINTMENT_STATUS_NOT_SCHEDULED) > 0)
		{
			return true;
		}
		return false;
	}
	public boolean isScheduled()
	{

		if((_appointmentStatus & APPOINTMENT_STATUS_SCHEDULED) > 0)
		{
			return true;
		}
		return false;
	}

	public boolean isArrived()
	{
		if((_appointmentStatus & APPOINTMENT_STATUS_ARRIVED) > 0)
		{
			return true;
		}
		return false;
	}

	public boolean isInProgress()
	{
		if((_appointmentStatus & APPOINTMENT_STATUS_INPROGRESS) > 0)
		{
			return true;
		}
		return false;
	}

	public boolean isDismissed()
	{
		if((_appointmentStatus & APPOINTMENT_STATUS_DISMISSED) > 0)
		{
			return true;
		}
		return false;
	}

	public boolean isNoShow()
	{
		if((_appointmentStatus & APPOINTMENT_STATUS_NO_SHOW) > 0)
		{
			return true;
		}
		return false;
	}

	public boolean isRejected()
	{
		if((_appointmentStatus & APPOINTMENT_STATUS_REJECT) > 0)
		{
			return true;
		}
		return false;
	}

	/**
	 * Each set method replaces the whole status, so setArrived clears Scheduled and so on.
	 * setNoShow() here is separate from setNoShow(boolean), which changes the _NO_SHOW bit of
	 * _appointmentMask.
	 */
	public void setNotScheduled()
	{
		_appointmentStatus = APPOINTMENT_STATUS_NOT_SCHEDULED;
	}

	public void setScheduled()
	{
		_appointmentStatus = APPOINTMENT_STATUS_SCHEDULED;
	}

	public void setArrived()
	{
		_appointmentStatus = APPOINTMENT_STATUS_ARRIVED;
	}


	public void setRejected()
	{
		_appointmentStatus = APPOINTMENT_STATUS_REJECT;
	}

	public void setInProgress()
	{
		_appointmentStatus = APPOINTMENT_STATUS_INPROGRESS;
	}

	public void setDismissed()
	{
		_appointmentStatus = APPOINTMENT_STATUS_DISMISSED;
	}

	public void setNoShow()
	{
		_appointmentStatus = APPOINTMENT_STATUS_NO_SHOW;
	}

	
	/**
	 * Parses a vCalendar date, yyyyMMdd or yyyyMMddTHHmmss with an optional Z, by fixed byte
	 * positions: year 0-3, month 4-5, day 6-7, the T at 8 skipped, hour 9-10, minute 11-12, second
	 * 13-14, Z at 15. Year is stored minus 1900 and month minus 1 because the Date methods used
	 * take those offsets, so a month field of 03 becomes 2. Fewer than 8 bytes or non-digits in a
	 * field throw.
	 */
	public Date getVCalTime(String value)
	{
	  	byte byteArray[] = value.getBytes();
		Date time = new Date();
		byte tmpArray[] = new byte[4];
		tmpArray[0] = byteArray[0];
		tmpArray[1] = byteArray[1];
		tmpArray[2] = byteArray[2];
		tmpArray[3] = byteArray[3];
		int year = Integer.parseInt(new String(tmpArray)) - 1900;
		tmpArray = new byte[2];
		tmpArray[0] = byteArray[4];
		tmpArray[1] = byteArray[5];
		int month = Integer.parseInt(new String(tmpArray)) - 1;
		tmpArray = new byte[2];
		tmpArray[0] = byteArray[6];
		tmpArray[1] = byteArray[7];
		int day = Integer.parseInt(new String(tmpArray));
		// With 8 to 14 bytes only the date is used: the result is local midnight of that day, and
		// a partial time is ignored.
		if (byteArray.length < 15)
			return new Date(year, month, day);
		tmpArray = new byte[2];
		tmpArray[0] = byteArray[9];
		tmpArray[1] = byteArray[10];
		int hour = Integer.parseInt(new String(tmpArray));
		tmpArray = new byte[2];
		tmpArray[0] = byteArray[11];
		tmpArray[1] = byteArray[12];
		int minutes = Integer.parseInt(new String(tmpArray));
		tmpArray = new byte[2];
		tmpArray[0] = byteArray[13];
		tmpArray[1] = byteArray[14];
		int seconds = Integer.parseInt(new String(tmpArray));
		// A Z right after the seconds marks UTC, so the fields go through Date.UTC; without it
		// they are taken as local time.
		if (value.startsWith("Z", 15))
			return new Date(Date.UTC(year, month, day, hour, minutes, seconds));
		// Local-time case: starts from the current moment and overwrites its fields, so the
		// current time's milliseconds remain in the result.
		time.setYear(year);
		time.setMonth(month);
		time.setDate(day);
		time.setMinutes(minutes);
		time.setHours(hour);
		time.setSeconds(seconds);

	  	return time;
	}

	/**
	 * Returns the text from offset up to, not including, the next newline, or an empty string when
	 * no newline follows, so a final line without a newline is never returned.
	 */
	public String nextLine(String info, int offset)
	{
		int index = info.indexOf("\n",offset);
		if(index == -1)
		{
			return new String("");
		}
		return info.substring(offset, index);
	}
	/**
	 * Reads lines until a blank line, an END line or the end of the text. The operand is the text
	 * before the first colon and the value everything after it, so colons inside the value are
	 * kept. Only DTSTART, DTEND, AALARM, SUMMARY and DESCRIPTION are used; BEGIN, VERSION and any
	 * other line are skipped, and operands with parameters, such as DTSTART;VALUE=DATE, match none
	 * of them.
	 */
	public void setVCalendar(String vCard)
	{
	  	String line;
		int position = 0;
	  	while(!(line = nextLine(vCard, position)).equals(""))
		{
			StringTokenizer st = new StringTokenizer(line, ":");
			String operand = st.nextToken();

			// The first END line stops parsing; in the layout getVCalendar produces this is
			// END:VEVENT, so END:VCALENDAR is never reached.
			if (operand.equals("END"))
				break;
			// Moves past this line and its newline before any continue, so a line without a value
			// is not read again.
			position += line.length() + 1;

			if(!st.hasMoreTokens())
			{
				continue;
			}
			String value = line.substring(line.indexOf(operand) + operand.length() + 1);
		  	CSIUtil.logf(2,"Line:operand=" + operand + ", Value=" + value);
			if(operand.equals("DTSTART"))
			{
				// AALARM values carry ;;; parts after the time; getVCalTime reads only the leading
				// bytes, so those parts are ignored.
				_startTime = getVCalTime(value);
				CSIUtil.logf(2,"Start Date: " + _startTime);
			}
			else if(operand.equals("DTEND"))
			{
				_endTime = getVCalTime(value);
				CSIUtil.logf(2,"End Date: " + _endTime);
			}
			else if(operand.equals("AALARM"))
			{
				_reminderNotifyTime = getVCalTime(value);
				CSIUtil.logf(2,"ReminderNotify Date: " + _reminderNotifyTime);
			}
			else if(operand.equals("SUMMARY"))
			{
				_subject = value;
			}
			else if(operand.equals("DESCRIPTION"))
			{
				_text = value;
			}
		} //While


		 // After parsing, the appointment has no attached text or media file names.
		 _textFileName = new String("");
		_mediaFileName = new String("");

	}
	/**
	 * Formats a Date as yyyyMMddTHHmmssZ in UTC. Adding getTimezoneOffset minutes shifts the
	 * instant so its local fields read as UTC fields: in a zone five hours behind UTC the offset
	 * is 300, so a local 09:00 prints as 140000. Returns null for a null time.
	 */
	public String printTime(Date time)
	{
		String timeStr = "";
		if(time == null)
		{
			return null;
		}
		time = new Date(time.getTime() + time.getTimezoneOffset() * 60L * 1000);
		// Month, day, hour, minute and second are padded to two digits when below 10; the year is
		// written as is.
		Integer tmp = new Integer(time.getYear()+1900);
		timeStr += tmp.toString();
		tmp = new Integer(time.getMonth()+1);
		if(tmp.intValue() < 10)
		{
			timeStr += '0';
			timeStr += tmp.toString();
		}
		else
		{
			timeStr +=tmp.toString();
		}
		tmp = new Integer(time.getDate());
		if(tmp.intValue() < 10)
		{
			timeStr += '0';
			timeStr += tmp.toString();
		}
		else
		{
			timeStr +=tmp.toString();
		}
		timeStr += "T";
		tmp = new Integer(time.getHours());
		if(tmp.intValue() < 10)
		{
			timeStr += '0';
			timeStr += tmp.toString();
		}
		else
		{
			timeStr +=tmp.toString();
		}
		tmp = new Integer(time.getMinutes());
		if(tmp.intValue() < 10)
		{
			timeStr += '0';
			timeStr += tmp.toString();
		}
		else
		{
			timeStr +=tmp.toString();
		}
		tmp = new Integer(time.getSeconds());
		if(tmp.intValue() < 10)
		{
			timeStr += '0';
			timeStr += tmp.toString();
		}
		else
		{
			timeStr +=tmp.toString();
		}
		timeStr += "Z";
		return timeStr;
	}
	/**
	 * Builds a vCalendar 1.0 event with summary, description, start, end and both an audio and a
	 * display alarm at the reminder time. getText(true, -1) belongs to the superclass, and a null
	 * result becomes an empty description.
	 */
	public String getVCalendar()
	{
	  	String text = getText(true, -1);

		String vCal = "BEGIN:VCALENDAR\nVERSION:1.0\n";
		if (text == null)
		  text = "";
		vCal += "BEGIN:VEVENT\n";
		vCal += "SUMMARY:" + _subject + "\n";
		vCal += "CLASS:PUBLIC\n";
		vCal += "DESCRIPTION:" + text + "\n";
		vCal += "DTSTART:" + printTime(_startTime) + "\n";
		vCal += "DTEND:" + printTime(_endTime) + "\n";
		String reminderTime;
		if(_reminderNotifyTime != null)
		{
			reminderTime = printTime(_reminderNotifyTime);
		}
		else
		{
			// Fixed alarm time written when no reminder time is set.
			reminderTime = new String("19000101T230000Z");
		}
		// The empty fields between the time and the subject are left blank, and the subject is
		// used as the alarm text.
		vCal += "AALARM:" + reminderTime + ";;;"+_subject + "\n";
		vCal += "DALARM:" + reminderTime + ";;;"+_subject + "\n";
		vCal += "END:VEVENT\n";
		vCal += "END:VCALENDAR\n";
		return vCal;

	}

	public int getPatientObjectId()
	{
		return _patientObjectId;
	}
	public void setPatientObjectId(int objectId)
	{
		_patientObjectId = objectId;
	}

	public int getComplaintId()
	{
		return _complaintId;
	}
	public void setComplaintId(int objectId)
	{
	}

	/**
	 * The reminder number and the patient home phone number are the same field.
	 */
	public String getReminderNumber()
	{
		return _patientHomePhoneNumber;
	}
	public void setReminderNumber(String phoneNumber)
	{
		_patientHomePhoneNumber = phoneNumber;
	}
	public String getUserId()
	{
		return _userId;
	}
	public void setUserId(String userId)
	{
		_userId = userId;
	}
	public String getPatientName()
	{
		return _patientName;
	}
	/**
	 * Reorders a space-separated "First Middle Last" name to "Last,First Middle". With two words
	 * the second is taken as the last name, so "First Last" gives "Last,First " with a trailing
	 * space; words after the third are dropped, and an empty name gives ", ".
	 */
	public String getLFPatientName()
	{
		String lastNameFirst = _patientName;
		StringTokenizer st = new StringTokenizer(_patientName+" ", " ");
		String firstName = new String("");
		String lastName = new String("");
		String middleInitial = new String("");

		if(st.hasMoreTokens())
		{
			firstName = st.nextToken();
		}
		if(st.hasMoreTokens())
		{
			middleInitial = st.nextToken();
		}
		if(st.hasMoreTokens())
		{
			lastName = st.nextToken();
		}
		if(lastName.length() == 0)
		{
			lastName = middleInitial;
			middleInitial = new String("");
		}
		lastNameFirst = lastName + "," + firstName + " " + middleInitial;
		return lastNameFirst;
	}
	public void setPatientName(String name)
	{
		_patientName = name;
	}
	public Date getReminderDate()
	{
		return _reminderNotifyTime;
	}
	public void setReminderDate(Date date)
	{
		_reminderNotifyTime = date;
	}

	/**
	 * Deletes the attached text file unless isMove is true, in which case the file is kept. The
	 * result of delete is ignored, so a missing file raises nothing.
	 */
	public void removeTextFile(boolean isMove)
	{
		if(isMove)
		{
			return;
		}
	        if(_textFileName == null || _textFileName.length() == 0)
        	{
                	return;
        	}
        	File messageFile = new File(_textFileName);
        	messageFile.delete();
    	}
	public String getAttendees()
	{
		return _attendees;
	}
	public void setAttendees(String attendees)
	{
		_attendees = attendees;
	}
	public String getSubject()
	{
		return _subject;
	}
	public void setSubject(String subject)
	{
		_subject = subject;
	}

	public String getLocation()
	{
		return _location;
	}
	public void setLocation(String location)
	{
		_location = location;
	}
	public Date getStartTime()
	{
		return _startTime;
	}
	public void setStartTime(Date startTime)
	{
		_startTime = startTime;
	}
	public Date getEndTime()
	{
		return _endTime;
	}
	public void setEndTime(Date endTime)
	{
		_endTime = endTime;
	}
	public boolean isAllDayEvent()
	{
		if((_appointmentMask & _ALLDAY_EVENT) == 0)
		{
			return false;
		}
		return true;
	}
	public boolean isPrivate()
	{
		if((_appointmentMask & _PRIVATE_APPOINTMENT) == 0)
		{
			return false;
		}
		return true;
	}



	public boolean isOV15()
	{
		if((_appointmentMask & _OV15_APPOINTMENT) != 0)
		{
			return true;
		}
		return false;
	}
	/**
	 * Clears only the six kind bits, NP30, NP45, OV30, OV15, phone and manual, so each of their
	 * set methods leaves exactly one kind. For example a mask of 17 (all-day 1 + OV30 16) becomes
	 * 5 (1 + NP30 4) after setNP30.
	 */
	public void clearMask()
	{
		_appointmentMask &= ~_NP30_APPOINTMENT;
		_appointmentMask &= ~_NP45_APPOINTMENT;
		_appointmentMask &= ~_OV30_APPOINTMENT;
		_appointmentMask &= ~_OV15_APPOINTMENT;
		_appointmentMask &= ~_PHONE_APPOINTMENT;
		_appointmentMask &= ~_MANUAL_APPOINTMENT;
	}
	public void setOV15()
	{
		clearMask();
		_appointmentMask |= _OV15_APPOINTMENT;
	}
	public boolean isPhone()
	{
		if((_appointmentMask & _PHONE_APPOINTMENT) != 0)
		{
			return true;
		}
		return false;
	}

	public void setManual()
	{
		clearMask();
		_appointmentMask |= _MANUAL_APPOINTMENT;
	}
	public boolean isManual()
	{
		if((_appointmentMask & _MANUAL_APPOINTMENT) != 0)
		{
			return true;
		}
		return false;
	}

	/**
	 * Adds the new-patient bit without clearMask, so it combines with any kind.
	 */
	public void setNewPatient()
	{
		_appointmentMask |= _NEW_PATIENT;
	}
	public boolean isNewPatient()
	{
		if((_appointmentMask & _NEW_PATIENT) != 0)
		{
			return true;
		}
		return false;
	}

	/**
	 * Changes the no-show bit of _appointmentMask; isNoShow reads _appointmentStatus instead, so
	 * its result is unchanged by this call.
	 */
	public void setNoShow(boolean status)
	{
		
		
		if(status)
		{
			_appointmentMask |= _NO_SHOW;
		}
		else
		{
			_appointmentMask &= ~_NO_SHOW;
		}
	}

	public void setDoubleBooking(boolean status)
	{
		
		
		if(status)
		{
			_appointmentMask |= _DOUBLE_BOOKING;
		}
		else
		{
			_appointmentMask &= ~_DOUBLE_BOOKING;
		}
	}
	public boolean isDoubleBooking()
	{
		if((_appointmentMask & _DOUBLE_BOOKING) != 0)
		{
			return true;
		}
		return false;
	}
	public void setPhone()
	{
		clearMask();
		_appointmentMask |= _PHONE_APPOINTMENT;
	}
	
	public boolean isOV30() 
	{
		if((_appointmentMask & _OV30_APPOINTMENT) == 0)
		{
			return false;
		}
		return true;
	}
	
	public void setOV30()
	{
		clearMask();
		_appointmentMask |= _OV30_APPOINTMENT;
	}

	public boolean isNP45()
	{
		if((_appointmentMask & _NP45_APPOINTMENT) == 0)
		{
			return false;
		}
		return true;
	}
	
	public void setNP45()
	{
		clearMask();
		_appointmentMask |= _NP45_APPOINTMENT;
	}
	
	
	public boolean isNP30()
	{
		if((_appointmentMask & _NP30_APPOINTMENT) == 0)
		{
			return false;
		}
		return true;
	}
	
	public void setNP30()
	{
		clearMask();
		_appointmentMask |= _NP30_APPOINTMENT;
	}
	
	
	/**
	 * Daily here means _NORMAL_APPOINTMENT, value 1, the value the blank constructor sets.
	 */
	public boolean isDaily()
	{
		if(_appointmentType == _NORMAL_APPOINTMENT)
		{
			return true;
		}
		return false;
	}
	public boolean isWeekly()
	{
		if(_appointmentType == _WEEKLY_APPOINTMENT)
		{
			return true;
		}
		return false;
	}
	public boolean isMonthly()
	{
		if(_appointmentType == _MONTHLY_APPOINTMENT)
		{
			return true;
		}
		return false;
	}
	public boolean isYearly()
	{
		if(_appointmentType== _ANNUAL_APPOINTMENT)
		{
			return true;
		}
		return false;
	}
	public void setWeekly()
	{
		_appointmentType = _WEEKLY_APPOINTMENT;
	}
	public void setMonthly()
	{
		_appointmentType = _MONTHLY_APPOINTMENT;
	}
	public void setAnnual()
	{
		_appointmentType = _ANNUAL_APPOINTMENT;
	}
	public void setDay()
	{
		_appointmentType = _NORMAL_APPOINTMENT;
	}
	public boolean isSunday()
	{
		int value = _dayMask & _SUNDAY_APPOINTMENT;
		if(value > 0)
		{
			return true;
		}
		return false;
	}
	public boolean isMonday()
	{
		int value = _dayMask & _MONDAY_APPOINTMENT;
		if(value > 0)
		{
			return true;
		}
		return false;
	}
	public boolean isTuesday()
	{
		int value = _dayMask & _TUESDAY_APPOINTMENT;
		if(value > 0)
		{
			return true;
		}
		return false;
	}
	public boolean isWednesday()
	{
		int value = _dayMask & _WEDNESDAY_APPOINTMENT;
		if(value > 0)
		{
			return true;
		}
		return false;
	}
	public boolean isThursday()
	{
		int value = _dayMask & _THURSDAY_APPOINTMENT;
		if(value > 0)
		{
			return true;
		}
		return false;
	}
	public boolean isFriday()
	{
		int value = _dayMask & _FRIDAY_APPOINTMENT;
		if(value > 0)
		{
			return true;
		}
		return false;
	}
	public boolean isSaturday()
	{
		int value = _dayMask & _SATURDAY_APPOINTMENT;
		if(value > 0)
		{
			return true;
		}
		return false;
	}
	/**
	 * Maps a Calendar day constant, SUNDAY 1 through SATURDAY 7, to its _dayMask bit; any other
	 * value gives false.
	 */
	public boolean isDayOfWeek(int dayOfWeek)
	{
		switch(dayOfWeek)
		{
			case Calendar.SUNDAY:
				return isSunday();
			case Calendar.MONDAY:
				return isMonday();
			case Calendar.TUESDAY:
				return isTuesday();
			case Calendar.WEDNESDAY:
				return isWednesday();
			case Calendar.THURSDAY:
				return isThursday();
			case Calendar.FRIDAY:
				return isFriday();
			case Calendar.SATURDAY:
				return isSaturday();
			default:
				return false;
		}
	}
	public void setSunday(boolean value)
	{
		if(value)
		{
			_dayMask |= _SUNDAY_APPOINTMENT;
		}
		else
		{
			_dayMask &= ~_SUNDAY_APPOINTMENT;
		}
	}
	public void setMonday(boolean value)
	{
		if(value)
		{
			_dayMask |= _MONDAY_APPOINTMENT;
		}
		else
		{
			_dayMask &= ~_MONDAY_APPOINTMENT;
		}
	}
	public void setTuesday(boolean value)
	{
		if(value)
		{
			_dayMask |= _TUESDAY_APPOINTMENT;
		}
		else
		{
			_dayMask &= ~_TUESDAY_APPOINTMENT;
		}
	}
	public void setWednesday(boolean value)
	{
		if(value)
		{
			_dayMask |= _WEDNESDAY_APPOINTMENT;
		}
		else
		{
			_dayMask &= ~_WEDNESDAY_APPOINTMENT;
		}
	}
	public void setThursday(boolean value)
	{
		if(value)
		{
			_dayMask |= _THURSDAY_APPOINTMENT;
		}
		else
		{
			_dayMask &= ~_THURSDAY_APPOINTMENT;
		}
	}
	public void setFriday(boolean value)
	{
		if(value)
		{
			_dayMask |= _FRIDAY_APPOINTMENT;
		}
		else
		{
			_dayMask &= ~_FRIDAY_APPOINTMENT;
		}
	}
	public void setSaturday(boolean value)
	{
		if(value)
		{
			_dayMask |= _SATURDAY_APPOINTMENT;
		}
		else
		{
			_dayMask &= ~_SATURDAY_APPOINTMENT;
		}
	}
	public void setAllDayEvent(boolean allDayEvent)
	{
		if(allDayEvent)
		{
			_appointmentMask |= _ALLDAY_EVENT;
		}
		else
		{
			_appointmentMask &= ~_ALLDAY_EVENT;
		}
	}

	public void setPrivate(boolean privateAppt)
	{
		if(privateAppt)
		{
			_appointmentMask |= _PRIVATE_APPOINTMENT;
		}
		else
		{
			_appointmentMask &= ~_PRIVATE_APPOINTMENT;
		}
	}

	/**
	 * Same value as getReminderInterval.
	 */
	public int reminderInterval()
	{
		return _reminderInterval;
	}
	public void setReminderInterval(int reminder)
	{
		_reminderInterval = reminder;
	}
	public int getReminderInterval()
	{
		return _reminderInterval;
	}

	/**
	 * Value 2 also makes isReminder true, since that tests for 1 or more; setReminder(false)
	 * returns it to 0.
	 */
	public void setNotified()
	{
		_reminder = 2;
	}
	public boolean isNotified()
	{
		if(_reminder == 2)
		{
			return true;
		}
		return false;
	}

	/**
	 * Turning the reminder on stores 1 even if it was 2, which ends the notified state.
	 */
	public void setReminder(boolean reminder)
	{
		if(reminder)
		{
			_reminder = 1;
		}
		else
		{
			_reminder = 0;
		}
	}
	public boolean isReminder()
	{
		if(_reminder >= 1)
		{
			return true;
		}
		return false;
	}

	/**
	 * The appointment date is its start time, the same Date object.
	 */
	public Date getDate()
	{
		return _startTime;
	}

	/**
	 * OR-ed in, so outcomes recorded earlier stay set.
	 */
	public void setReminderNotified()
	{
		_reminderStatusMask |= REMINDER_STATUS_NOTIFIED;
	}

	public boolean isReminderNotified()
	{
		int value = _reminderStatusMask & REMINDER_STATUS_NOTIFIED;
		if(value > 0)
		{
			return true;
		}
		return false;
	}
	
	public void setReminderNoAnswer()
	{
		_reminderStatusMask |= REMINDER_STATUS_NOANSWER;
	}

	public boolean isReminderNoAnswer()
	{
		int value = _reminderStatusMask & REMINDER_STATUS_NOANSWER;
		if(value > 0)
		{
			return true;
		}
		return false;
	}

	public void setReminderNoConfirmation()
	{
		_reminderStatusMask |= REMINDER_STATUS_NOCONFIRMATION;
	}

	public boolean isReminderNoConfirmation()
	{
		int value = _reminderStatusMask & REMINDER_STATUS_NOCONFIRMATION;
		if(value > 0)
		{
			return true;
		}
		return false;
	}
	
	public void setReminderInvalidNumber()
	{
		_reminderStatusMask |= REMINDER_STATUS_INVALIDNUMBER;
	}


	public boolean isReminderInvalidNumber()
	{
		int value = _reminderStatusMask & REMINDER_STATUS_INVALIDNUMBER;
		if(value > 0)
		{
			return true;
		}
		return false;
	}

	public void setReminderBusy()
	{
		_reminderStatusMask |= REMINDER_STATUS_BUSY;
	}

	public boolean isReminderBusy()
	{
		int value = _reminderStatusMask & REMINDER_STATUS_BUSY;
		if(value > 0)
		{
			return true;
		}
		return false;
	}
	public void setReminderFailed()
	{
		_reminderStatusMask |= REMINDER_STATUS_FAILED;
	}

	public boolean isReminderFailed()
	{
		int value = _reminderStatusMask & REMINDER_STATUS_FAILED;
		if(value > 0)
		{
			return true;
		}
		return false;
	}

	/**
	 * Formats the start time in the default time zone as "Mon DD YYYY HH:MM:SS" on a 24-hour
	 * clock; month index 2, day 5, hour 9 and minute 7 give "Mar 05", the year, then "09:07". A
	 * null start time throws.
	 */
	public String getDateString()
	{
		Calendar rightNow = Calendar.getInstance();
		String months[] = { "Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec" };

		rightNow.setTime(_startTime);

		// build "Mon DD YYYY HH:MM:SS" with zero-padded fields
		String dateStr = new String(String.valueOf(rightNow.get(Calendar.DATE)));
		if (dateStr.length() < 2) dateStr = "0" + dateStr;
		String minuteStr = new String(String.valueOf(rightNow.get(Calendar.MINUTE)));
		if (minuteStr.length() < 2) minuteStr = "0" + minuteStr;
		String hourStr = new String(String.valueOf(rightNow.get(Calendar.HOUR_OF_DAY)));
		if (hourStr.length() < 2) hourStr = "0" + hourStr;
		String secondStr = new String(String.valueOf(rightNow.get(Calendar.SECOND)));
		if (secondStr.length() < 2) secondStr = "0" + secondStr;

		return new String(months[rightNow.get(Calendar.MONTH)] + " " 
						+ dateStr + " "
						+ rightNow.get(Calendar.YEAR) + " "
						+ hourStr + ":" + minuteStr + ":" + secondStr);
	}

	// cut&paste
	public boolean isDataFlavorSupported (DataFlavor df) { return df.equals(INFO_FLAVOR); }
	/**
	 * Hands over this very object, not a copy, so a drop target that changes it changes the source
	 * appointment.
	 */
	public Object getTransferData (DataFlavor df) throws UnsupportedFlavorException, IOException {
		if (df.equals(INFO_FLAVOR))
			return this;
		else throw new UnsupportedFlavorException(df);
	}
	public DataFlavor[] getTransferDataFlavors() { return flavors; }
	
	/**
	 * Serialization hooks that only run the default mechanism, writing and reading the
	 * non-transient fields as declared.
	 */
	private void writeObject(ObjectOutputStream out) throws IOException
	{
	out.defaultWriteObject();
	}
	private void readObject(ObjectInputStream in) throws IOException,ClassNotFoundException
	{
	in.defaultReadObject();
	}

 	/**
 	 * Sets fonts, colour, text hints and the imageable origin, measures the line height and the
 	 * width of 'C', then hands off to printObject, whose 0 or 1 is Printable's PAGE_EXISTS or
 	 * NO_SUCH_PAGE.
 	 */
 	public int print(Graphics g, PageFormat pageFormat, int pageIndex) { 
		Graphics2D g2d = (Graphics2D)g; 

		_plainFont = new Font("Arial", Font.PLAIN, 10);
		_labelFont = new Font("Arial", Font.BOLD, 10);
		_headerFont = new Font("Arial", Font.BOLD, 12);


		int pageImgHeight = (int)pageFormat.getImageableHeight();
		int pageImgWidth = (int)pageFormat.getImageableWidth();
		int pageHeight = (int)pageFormat.getHeight();

		// Moves the origin to the printable area, so every later coordinate starts at its top-left
		// corner.
		g2d.translate(pageFormat.getImageableX(), pageFormat.getImageableY()); 

		g2d.setFont(_plainFont); 
		g2d.setColor(Color.black); 

		RenderingHints hints = new RenderingHints(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
		hints.put(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_ON);

		FontMetrics fm = g2d.getFontMetrics(_plainFont);
		int charHeight = fm.getHeight();
		// The width of one 'C' is taken as the width of every character, so in a proportional font
		// wrapping by count only roughly fits the width.
		int charWidth = fm.charWidth('C');

		g2d.setRenderingHints(hints);
		
        return printObject(g2d, pageIndex, pageImgHeight, charHeight, pageImgWidth, charWidth);
	}

	
	/**
	 * Returns the next line of _text from _index, at most numberOfCharacters long, and moves
	 * _index past it. A newline inside the chunk ends the line and is skipped; otherwise the line
	 * is cut at the width, even mid-word. With width 10 and text "abc\ndefghijklmnop", calls
	 * return "abc" (_index 4), "defghijklm" (14), then "nop" (17).
	 */
	private String nextStringToPrint(int numberOfCharacters)
	{
		if (_index < 0)
		{
			return new String("");
		}

		String holdString;
		if (_index + numberOfCharacters > _text.length())
		{
			holdString =  _text.substring(_index);
		}
		else
		{
			holdString = _text.substring(_index, _index + numberOfCharacters);
		}

		int linefeedIndex = holdString.indexOf('\n');
		if (linefeedIndex >= 0)
		{
			holdString = holdString.substring(0, linefeedIndex);
			_index += holdString.length() + 1;
		}
		else if (holdString.length() == numberOfCharacters && holdString.charAt(numberOfCharacters - 1) != ' ')
		{
			_index += holdString.length();
		}
		else
		{
			_index += holdString.length();
		}
		
		return holdString;
	}

	/**
	 * Draws string in chunks of numberOfCharacters, each one line lower, and returns the baseline
	 * y of the last line. The x position arrives as charWidth; callers pass 100 or 200 to place
	 * values right of their labels. An empty string still moves down one line, so an empty value
	 * keeps its label's row. setBackground affects only clearing, not drawString.
	 */
	private int printString (
		Graphics2D g,
		String string,
		int charWidth,
		int y,
		int charHeight,
		int numberOfCharacters,
		Color background,
		Color foreground,
		Font font
		)
	{
		int index = 0;
		while (index < string.length())
		{
			String holdString;
			if (index + numberOfCharacters > string.length())
			{
				holdString = string.substring(index);
			}
			else
			{
				holdString =  string.substring(index, index + numberOfCharacters);
			}
			
			index += holdString.length();
			y = y + charHeight;

			g.setFont(font);
			g.setColor(foreground);
			g.setBackground(background);

			g.drawString(holdString, charWidth, y);
		}
		
		if (string.length() == 0)
		{
			y = y + charHeight;
		}
		
		return y;
	}
	
	/**
	 * Baseline y reached after the page-0 header; pages after 0 reuse it, so their layout depends
	 * on page 0 having been printed by this object first.
	 */
	private int _headerHeight = 0;
	
	/**
	 * Lays out one page. Page 0 draws the header and sets _headerHeight. Text lines are counted on
	 * a running position yp that starts below the header and grows one line height per line; each
	 * page owns the yp range from pitop up to pibot, pageImgHeight minus two line heights tall.
	 * With height 648 and line height 12 each page spans 624, so page 1 owns 624 to 1248. Lines
	 * above pitop are consumed undrawn, so each call walks the text from the start.
	 */
	private int printObject (
		Graphics2D g,
		int pageIndex,
		int pageImgHeight,
		int charHeight,
		int pageImgWidth,
		int charWidth
		) {
        	int  y = 0, yp = charHeight, yh = charHeight;
		int pitop = (pageImgHeight - yh - charHeight)*(pageIndex);
		int pibot = (pageImgHeight - yh - charHeight)*(pageIndex+1);
		// Characters per line from the per-character width; a 468-wide area with a 6-wide 'C'
		// gives 78.
		int numberOfCharacters = pageImgWidth / charWidth;
		boolean	modified = false;

		if(pageIndex == 0)
		{
			g.setColor(Color.magenta); 
			// Magenta bar behind the description, which printString draws in white.
			g.fill3DRect(charWidth,y + 2,400,charHeight,false); 

			String description = "Description:   " +_subject;

			y = printString(g, description, charWidth, y, charHeight, numberOfCharacters, 
				Color.black, Color.white, _headerFont);
			
			// The label's returned y is discarded, so the value drawn next shares its row, to the
			// right at x 100.
			printString(g, "Location:  ", charWidth, y, charHeight, numberOfCharacters, 
				Color.white, Color.black, _labelFont);
			y = printString(g, _location, 100, y, charHeight, numberOfCharacters,
				Color.white, Color.black, _plainFont);

			printString(g, "Start Time:", charWidth, y, charHeight, numberOfCharacters, 
				Color.white, Color.black, _labelFont);
			y = printString(g, _startTime.toString(), 100, y, charHeight, numberOfCharacters,
				Color.white, Color.black, _plainFont);

			printString(g, "End Time:  ", charWidth, y, charHeight, numberOfCharacters, 
				Color.white, Color.black, _labelFont);
			y = printString(g, _endTime.toString(), 100, y, charHeight, numberOfCharacters,
				Color.white, Color.black, _plainFont);

			if (_appointmentViewType == MEDICAL_APPOINTMENT_VIEW_FRAME)
			{
				printString(g, "Patient Name:  ", charWidth, y, charHeight, numberOfCharacters, 
					Color.white, Color.black, _labelFont);
				y = printString(g, _patientName, 100, y, charHeight, numberOfCharacters,
					Color.white, Color.black, _plainFont);

				printString(g, "Patient Reminder Number:  ", charWidth, y, charHeight, numberOfCharacters, 
					Color.white, Color.black, _labelFont);
				y = printString(g, _patientHomePhoneNumber, 200, y, charHeight, numberOfCharacters,
					Color.white, Color.black, _plainFont);

				if (_reminderNotifyTime != null)
				{
					printString(g, "Notify Time:  ", charWidth, y, charHeight, numberOfCharacters, 
						Color.white, Color.black, _labelFont);
					y = printString(g, _reminderNotifyTime.toString(), 100, y, charHeight, numberOfCharacters,
						Color.white, Color.black, _plainFont);
				}
			}
			// The y after the Notes label is kept, so text lines start below it.
			y = printString(g, "Notes:", charWidth, y, charHeight, numberOfCharacters, 
				Color.white, Color.black, _labelFont);

			_headerHeight = y;
			modified = true;
		}
		
		// The header offset is added on every page, so text on page 0 starts below the header and
		// later pages are shifted by the same amount within their ranges.
		yp  += _headerHeight;
		_index = 0;
		while (_index < _text.length() && yp < pibot)
		{
			if (yp < pitop)
			{
				nextStringToPrint(numberOfCharacters);
				yp = yp + charHeight;
				continue;
			}
			// On a page after 0 the first line sits two line heights down; each later line is one
			// line height lower.
			if (!modified)
			{
				y = y + yh + charHeight;
			}
			else
			{
				y = y + charHeight;
			}

			modified = true;
			
			String holdString = nextStringToPrint(numberOfCharacters);
			if (holdString.length() > 0)
			{
				g.drawString(holdString, charWidth, y);
			}
			yp = yp + charHeight;

		}

		// text left over means the page is full
		if (_index < _text.length())
		{
			return 0;
		}
		// With all text used, a page that drew the header or any line exists (0), and one that
		// drew nothing ends printing (1).
		return modified ? 0:1;
	}

	/**
	 * Parses the layout of Date.toString, "EEE MMM dd HH:mm:ss zzz yyyy", by tokens: weekday and
	 * zone name are skipped, and the time is taken as local time in the default zone. An unknown
	 * month name leaves month 0, January. Calendar.set leaves milliseconds alone, so the current
	 * time's milliseconds stay in the result. Fewer tokens throw NoSuchElementException.
	 */
	public static Date convertDateString(String dateStr)
	{
	  Calendar rightNow = Calendar.getInstance();
	  String months[] = { "Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec" };

	  StringTokenizer st = new StringTokenizer(dateStr);
	  CSIUtil.logf(2,dateStr);
	  st.nextToken();
	  int month = 0, year = 0, date = 0, hour = 0, minutes = 0, seconds = 0;
	  String monthStr = st.nextToken();
	  for(int index = 0;index < 12;index++) {
		if(monthStr.compareTo(months[index]) == 0) {
			month = index;
			break;
		}
	  }
	  date = Integer.parseInt(st.nextToken());
	  StringTokenizer st2 = new StringTokenizer(st.nextToken(), ":");
	  hour = Integer.parseInt(st2.nextToken());
	  minutes = Integer.parseInt(st2.nextToken());
	  seconds = Integer.parseInt(st2.nextToken());
	  st.nextToken();
	  year = Integer.parseInt(st.nextToken());
	  
	  CSIUtil.logf(2,String.valueOf(year) + " " + month + " " + date + " " + hour + " " + minutes + " "+ seconds);
	  
	  
	  rightNow.set(year, month, date, hour, minutes, seconds);
	  return rightNow.getTime();
	  
	}
	
	/**
	 * Writes the record the CSIFile constructor reads, field for field: each string through
	 * CSIUtil.convertToBytes into a buffer of its width, times as int seconds since the epoch,
	 * then the ints, date of birth 14 and user id 12 bytes, the status int and, only with a
	 * connection, two zero bytes.
	 */
	public void saveFile(CSIFile file, CSIUser user) throws IOException {
		byte[] byteArray = new byte[200];
		CSIUtil.convertToBytes(_attendees,byteArray,MAX_ATTENDEES_LENGTH);
		file.write(byteArray, MAX_ATTENDEES_LENGTH);

		byteArray = new byte[100];
		CSIUtil.convertToBytes(_subject,byteArray,MAX_SUBJECT_LENGTH);
		file.write(byteArray, MAX_SUBJECT_LENGTH);
		
		byteArray = new byte[100];
		CSIUtil.convertToBytes(_location,byteArray,MAX_LOCATION_LENGTH);
		file.write(byteArray, MAX_LOCATION_LENGTH);

		// time is not reset before the end time, so a null _endTime writes the start time's
		// seconds again, or 0 when both are null.
		long time= 0;
		if (_startTime != null)
			time = _startTime.getTime();
		// Dividing by 1000 drops the milliseconds, and the int cast keeps only the low 32 bits of
		// the seconds.
		int temp = (int)((time)/1000);
		file.writeInt(temp);
		
		if (_endTime != null)
			time = _endTime.getTime();
		temp = (int)((time)/1000);
		file.writeInt(temp);
		
		file.writeInt(_appointmentMask);

		file.writeInt(_reminder);
		file.writeInt(_appointmentType);
		file.writeInt(_dayMask);
		file.writeInt(_reminderInterval);
		if (_reminderNotifyTime != null)
		{
			temp = (int)(_reminderNotifyTime.getTime()/1000);
		}else
		{
			temp = 0;
		}
		// A null reminder time is written as 0, which reads back as the epoch.
		file.writeInt(temp);
		byteArray = new byte[256];
		CSIUtil.convertToBytes(_textFileName,byteArray,MAX_FILENAME_LENGTH);
		file.write(byteArray, MAX_FILENAME_LENGTH);
	
		byteArray = new byte[256];
		CSIUtil.convertToBytes(_mediaFileName,byteArray,MAX_FILENAME_LENGTH);
		file.write(byteArray, MAX_FILENAME_LENGTH);
	
		byteArray = new byte[100]; // _Patient Name
		CSIUtil.convertToBytes(_patientName,byteArray,MAX_NAME_LENGTH);
		file.write(byteArray, MAX_NAME_LENGTH);

		byteArray = new byte[20];	// Patient Phone Number
		CSIUtil.convertToBytes(_patientHomePhoneNumber,byteArray,MAX_PHONE_LENGTH);
		file.write(byteArray, MAX_PHONE_LENGTH);


		file.writeInt(_reminderStatusMask);
		file.writeInt(_patientObjectId);
		file.writeInt(_complaintId);

		byteArray = new byte[14];	// DOB
		CSIUtil.convertToBytes(_dateOfBirth,byteArray, 14);
		file.write(byteArray, 14);

		byteArray = new byte[12];	// UserID
		CSIUtil.convertToBytes(_userId,byteArray, 12);
		file.write(byteArray, 12);

		// Zeroed buffer; only two bytes of it are written, and only with a connection, matching
		// the two reserved bytes the reader skips.
		byteArray = new byte[4];	// reserved padding
		byteArray[0] = 0;
		byteArray[1] = 0;
		byteArray[2] = 0;
		byteArray[3] = 0;

		file.writeInt(_appointmentStatus);

		if (_connection != null) {
			file.write(byteArray, 2);
		}
	}
	/**
	 * Backs up the attached text and media files into the messages subfolder of directory through
	 * CSIUtil.backupDataFile, under the user's login name.
	 */
	public void backupFiles(CSIFile messageFile, CSIUser user, String directory, CSIConnectionInterface connection) throws IOException{
		
		CSIUtil.backupDataFile(user.getLoginName(), _textFileName, connection, 1003, null, directory + "/messages");
		CSIUtil.backupDataFile(user.getLoginName(), _mediaFileName, connection, 1003, null, directory + "/messages");
	}

	/**
	 * Finds the linked patient in the patient folder of the running process; ids of 0 or below,
	 * such as the -1 default, return null. CSIProcess._process must already be set, since the
	 * folder is fetched before the id is checked.
	 */
	public CSIPatient getPatient()
	{
		CSIPatientIndexFolder PIFolder = CSIProcess._process.getFolderList().getPatientFolder();

		if(_patientObjectId > 0)
		{
			return (CSIPatient)PIFolder.getObjectById(_patientObjectId);
		}
		return null;
	}
}
