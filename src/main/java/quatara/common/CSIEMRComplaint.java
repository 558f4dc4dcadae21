/*
 * Holds a record that ties a diagnosis code, description and default fee to a doctor login, a
 * parent object ID, a level, a date, a patient ID, diagnosis text and a media file name, plus an
 * inherited text file name. The CSIFile constructor and saveFile share one record layout. It has
 * strings of 12, 100, 12, 256 and 20 bytes, then four ints (parent ID, level, date in seconds,
 * patient ID), then two 256-byte strings. Any new field must take the same position in both
 * methods. Transfer, serialization, printing and date parsing follow the same pattern as
 * CSIEMRCode1.
 */
package quatara.common;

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

public class CSIEMRComplaint extends CSIContact implements Transferable, Serializable,
		Printable {
	/**
	 * Built from this class, so it is distinct from CSIEMRCode1's flavor despite the shared
	 * presentable name.
	 */
	public final static DataFlavor INFO_FLAVOR = new DataFlavor(
			CSIEMRComplaint.class, "Personal Information");

	static DataFlavor flavors[] = { INFO_FLAVOR };

	protected String _diagnosisCode;
	protected String _description;
	protected String _fee; // default fee
	protected String _doctorLoginId;
	protected int _parentObjectId;
	protected int _level;
	protected Date _date;
	protected int _patientId;
	protected String _diagnosis; // diagnosis of the patient
	
	/**
	 * Unlike the other fields, neither the field-by-field constructor nor the default constructor
	 * sets this one, so it stays null until it is assigned or read from a file.
	 */
	public String	_mediaFileName; // file name of the media attachment

	public static final int MAX_LOGIN_ID_LENGTH = 100;

	public CSIEMRComplaint(String code, String description, String fee,
			String doctorLoginId, int parentObjectId, int level,
			Date date, int patientId, String diagnosis,
			CSIConnectionInterface connection, String loginName) {
		// Every constructor passes the same 37 to CSIContact.
		super(37, connection, loginName);

		_diagnosisCode = code;
		_description = description;
		_fee = fee;
		_doctorLoginId = doctorLoginId;
		_parentObjectId = parentObjectId;
		_level = level;
		_date = date;
		_patientId = patientId;
		_diagnosis = diagnosis;
	}

	/**
	 * The date defaults to the current time and both IDs to -1; the strings get "0", "0.00" or
	 * empty values.
	 */
	public CSIEMRComplaint(CSIConnectionInterface connection, String loginName) {
		super(37, connection, loginName);
		_diagnosisCode = new String("0");
		_fee = new String("0.00");
		_description = new String("");
		_doctorLoginId = new String("");
		_parentObjectId = -1;
		_level = 0;
		_patientId = -1;
		_date = new Date();
		_diagnosis = new String("");
	}

	/**
	 * Copies every field from RHS, including _mediaFileName. The Date instance is shared rather
	 * than cloned, so mutating it through one object's getDate also changes the other object.
	 */
	public CSIEMRComplaint(CSIEMRComplaint RHS,
			CSIConnectionInterface connection, String loginName) {
		super(37, connection, loginName);

		_diagnosisCode = RHS._diagnosisCode;
		_description = RHS._description;
		_fee = RHS._fee;
		_textFileName = RHS._textFileName;
		_doctorLoginId = RHS._doctorLoginId;
		_parentObjectId = RHS._parentObjectId;
		_level = RHS._level;
		_patientId = RHS._patientId;
		_date = RHS._date;
		_diagnosis = RHS._diagnosis;
		_mediaFileName = RHS._mediaFileName;
	}

	/**
	 * Reads one record in the order saveFile writes it. Each string slot is decoded with the
	 * platform default charset and trimmed of trailing blanks or zero bytes.
	 */
	public CSIEMRComplaint(CSIFile file, CSIConnectionInterface connection,
			String loginName) throws IOException {
		super(37, connection, loginName);

		byte byteArray[] = new byte[12];

		file.read(byteArray);
		_diagnosisCode = new String(byteArray);
		_diagnosisCode = _diagnosisCode.trim();

		byteArray = new byte[100];
		file.read(byteArray);
		_description = new String(byteArray);
		_description = _description.trim();

		byteArray = new byte[12];
		file.read(byteArray);
		_fee = new String(byteArray);
		_fee = _fee.trim();

		byteArray = new byte[256];
		file.read(byteArray);
		_textFileName = new String(byteArray);
		_textFileName = _textFileName.trim();

		byteArray = new byte[20];
		file.read(byteArray);
		_doctorLoginId = new String(byteArray);
		_doctorLoginId = _doctorLoginId.trim();
		
		_parentObjectId = file.readInt();
		_level = file.readInt();
		
		// The date is stored as whole seconds. Widening to long before multiplying by 1000 keeps
		// the product from overflowing int; for example, a stored 3000000 becomes 3000000000 ms.
		long time = file.readInt();
		time = time * 1000;
		_date = new Date(time);
		
		_patientId = file.readInt();

		byteArray = new byte[256];
		file.read(byteArray);
		_diagnosis = new String(byteArray);
		_diagnosis = _diagnosis.trim();

		byteArray = new byte[256];
		file.read(byteArray);
		_mediaFileName = new String(byteArray);
		_mediaFileName = _mediaFileName.trim();
	}

	public String getCode() {
		return _diagnosisCode;
	}

	public void setCode(String code) {
		_diagnosisCode = code;
	}

	public String getDescription() {
		return _description;
	}

	public void setDescription(String description) {
		_description = description;
	}

	public String getFee() {
		return _fee;
	}

	public void setFee(String fee) {
		_fee = fee;
	}

	public String getDiagnosis() {
		return _diagnosis;
	}

	public void setDiagnosis(String diagnosis) {
		_diagnosis = diagnosis;
	}

	public String getDoctorLoginId() {
		return _doctorLoginId;
	}

	public void setDoctorLoginId(String doctorLoginId) {
		_doctorLoginId = doctorLoginId;
	}

	public int getParentObjectId() {
		return _parentObjectId;
	}

	public void setParentObjectId(int id) {
		_parentObjectId = id;
	}

	public int getLevel() {
		return _level;
	}

	public void setLevel(int level) {
		_level = level;
	}

	public Date getDate() {
		return _date;
	}

	public void setDate(Date date) {
		_date = date;
	}

	public int getPatientId() {
		return _patientId;
	}

	public void setPatientId(int patientId) {
		_patientId = patientId;
	}

	public boolean isDataFlavorSupported(DataFlavor df) {
		return (df.equals(INFO_FLAVOR));
	}

	public Object getTransferData(DataFlavor df)
			throws UnsupportedFlavorException, IOException {
		if (df.equals(INFO_FLAVOR))
			return this;
		else
			throw new UnsupportedFlavorException(df);
	}

	public DataFlavor[] getTransferDataFlavors() {
		return flavors;
	}

	private void writeObject(ObjectOutputStream out) throws IOException {
		out.defaultWriteObject();
	}

	private void readObject(ObjectInputStream in) throws IOException,
			ClassNotFoundException {
		in.defaultReadObject();
	}

	public Font _plainFont;
	public Font _labelFont;
	public Font _headerFont;

	/**
	 * Sets up fonts, origin, hints and metrics the same way as CSIEMRCode1, and returns what
	 * printObject returns.
	 */
	public int print(Graphics g, PageFormat pageFormat, int pageIndex) {
		Graphics2D g2d = (Graphics2D) g;

		// format the fonts used to print
		_plainFont = new Font("Arial", Font.PLAIN, 10);
		_labelFont = new Font("Arial", Font.BOLD, 10);

		_headerFont = new Font("Arial", Font.BOLD, 12);

		int pageImgHeight = (int) pageFormat.getImageableHeight();
		int pageImgWidth = (int) pageFormat.getImageableWidth();
		int pageHeight = (int) pageFormat.getHeight();

		g2d.translate(pageFormat.getImageableX(), pageFormat.getImageableY());
		g2d.setFont(_plainFont);
		g2d.setColor(Color.black);

		RenderingHints hints = new RenderingHints(
				RenderingHints.KEY_TEXT_ANTIALIASING,
				RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
		hints.put(RenderingHints.KEY_FRACTIONALMETRICS,
				RenderingHints.VALUE_FRACTIONALMETRICS_ON);

		FontMetrics fm = g2d.getFontMetrics(_plainFont);
		int charHeight = fm.getHeight();
		int charWidth = fm.charWidth('C');

		g2d.setRenderingHints(hints);

		return printObject(g2d, pageIndex, pageImgHeight, charHeight,
				pageImgWidth, charWidth);
	}

	/**
	 * Read position in the inherited _text for nextStringToPrint; a negative value yields empty
	 * strings.
	 */
	private int _index;

	/**
	 * Returns the next piece of _text of up to numberOfCharacters and moves _index past it. A
	 * piece stops at a newline, which is consumed, or at the last space of a full window. For
	 * example, "a\nbc" with 5 characters returns "a" and sets _index to 2.
	 */
	private String nextStringToPrint(int numberOfCharacters) {
		String holdString;

		if (_index < 0)
			return new String("");

		if ((_index + numberOfCharacters) > _text.length()) {
			holdString = _text.substring(_index);
		} else {
			holdString = _text.substring(_index, _index + numberOfCharacters);
		}

		int linefeedIndex = holdString.indexOf('\n');
		if (linefeedIndex >= 0) {
			holdString = holdString.substring(0, linefeedIndex);
			_index += holdString.length() + 1;
		} else {
			if ((holdString.length() == numberOfCharacters)
					&& holdString.charAt(numberOfCharacters - 1) != ' ') {
				// break the line at the last space, if there is one
				for (int i = numberOfCharacters - 1; i > 0; i--) {
					if (holdString.charAt(i) == ' ') {
						holdString = _text.substring(_index, _index + i);
						break;
					}
				}
				_index += holdString.length();
			} else
				_index += holdString.length();
		}

		return holdString;
	}

	/**
	 * Draws string in fixed slices without breaking at words and returns the y of the last line
	 * drawn. An empty string still takes one line.
	 */
	private int printString(Graphics2D g, String string, int charWidth, int y,
			int charHeight, int numberOfCharacters, Color background,
			Color foreground, Font font) {
		String holdString;

		int index = 0;
		while (index < string.length()) {
			if ((index + numberOfCharacters) > string.length())
				holdString = string.substring(index);
			else
				holdString = string.substring(index, index
						+ numberOfCharacters);

			index += holdString.length();

			y += charHeight;
			g.setFont(font);
			g.setColor(foreground);
			g.setBackground(background);
			g.drawString(holdString, charWidth, y);
		}

		if (string.length() == 0)
			y += charHeight;

		return y;
	}

	private int _headerHeight = 0;

	/**
	 * Returns NO_SUCH_PAGE for any page index, so print yields no pages unless a subclass
	 * overrides this method.
	 */
	public int printObject(Graphics2D g, int pageIndex, int pageImgHeight,
			int charHeight, int pageImgWidth, int charWidth) {
		return Printable.NO_SUCH_PAGE;
	}

	/**
	 * Expects the Date.toString token order. The weekday and zone are ignored, and an unknown
	 * month becomes January. Missing or non-numeric tokens throw. The milliseconds come from the
	 * current time, because set does not clear them.
	 */
	public static Date convertDateString(String dateStr) {
		// expects the ordering of
		// day mon date hour:min:sec zone year
		Calendar rightNow = Calendar.getInstance();
		String[] months = { "Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul",
				"Aug", "Sep", "Oct", "Nov", "Dec" };
		int month = 0;
		StringTokenizer st = new StringTokenizer(dateStr);
		CSIUtil.logf(2, dateStr);
		st.nextToken(); // skip day of week

		String monthStr = st.nextToken();
		for (int index = 0; index < 12; index++) {
			if (monthStr.compareTo(months[index]) == 0) {
				month = index;
				break;
			}
		}
		int date = Integer.parseInt(st.nextToken());

		StringTokenizer st2 = new StringTokenizer(st.nextToken(), ":");
		int hour = Integer.parseInt(st2.nextToken());
		int minutes = Integer.parseInt(st2.nextToken());
		int seconds = Integer.parseInt(st2.nextToken());
		st.nextToken(); // skip time zone

		int year = Integer.parseInt(st.nextToken());

		CSIUtil.logf(2, year + " " + month + " " + date + " " + hour + " "
				+ minutes + " " + seconds);

		rightNow.set(year, month, date, hour, minutes, seconds);

		return rightNow.getTime();
	}

	/**
	 * Writes the fields in exactly the layout the CSIFile constructor reads: strings into
	 * fixed-width buffers and the four numbers with writeInt.
	 */
	public void saveFile(CSIFile file, CSIUser user) throws IOException {
		byte[] byteArray = new byte[12];
		CSIUtil.convertToBytes(_diagnosisCode, byteArray, 12);
		file.write(byteArray, 12);

		byteArray = new byte[100];
		CSIUtil.convertToBytes(_description, byteArray, 100);
		file.write(byteArray, 100);

		byteArray = new byte[12];
		CSIUtil.convertToBytes(_fee, byteArray, 12);
		file.write(byteArray, 12);

		byteArray = new byte[256];
		CSIUtil.convertToBytes(_textFileName, byteArray, 256);
		file.write(byteArray, 256);

		byteArray = new byte[20];
		CSIUtil.convertToBytes(_doctorLoginId, byteArray, 20);
		file.write(byteArray, 20);
		
		file.writeInt(_parentObjectId);
		file.writeInt(_level);
		
		// A null date is written as 1 ms, which truncates to 0 seconds.
		long time = 1;
		if (_date != null) {
			time = _date.getTime();
		}
		
		// stored in seconds
		int temp = (int)(time/1000);
		file.writeInt(temp);
		
		file.writeInt(_patientId);

		byteArray = new byte[256];
		CSIUtil.convertToBytes(_diagnosis, byteArray, 256);
		file.write(byteArray, 256);

		byteArray = new byte[256];
		CSIUtil.convertToBytes(_mediaFileName, byteArray, 256);
		file.write(byteArray, 256);
	}

	public boolean isFileExist(String filename) {
		File tmpFile = new File(filename);
		return tmpFile.exists();
	}
}
