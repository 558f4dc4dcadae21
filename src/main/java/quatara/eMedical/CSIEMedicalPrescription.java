/*
 * Holds one prescription record (drug, controlled-substance flag, sig, disp, refills, patient id,
 * doctor login, date) as a folder object. It moves that record between three forms: a fixed-width
 * binary record that the CSIFile constructor reads in the same field order saveFile writes it, a
 * drag-and-drop Transferable that hands out the object itself, and default Java serialization. The
 * print callback sets up fonts, origin and metrics, then hands layout to printObject.
 * nextStringToPrint and printString are line-wrapping helpers, and the first of them walks the
 * inherited _text through the private cursor _index. convertDateString turns text in Date.toString
 * layout back into a Date.
 */
package quatara.eMedical;

import quatara.common.CSIConnectionInterface;
import quatara.common.CSIFile;
import quatara.common.CSIFolderObject;
import quatara.common.CSIUser;
import quatara.common.CSIUtil;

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

public class CSIEMedicalPrescription extends CSIFolderObject implements Transferable, Serializable, Printable {

	/**
	 * The flavor's representation class is this class, and getTransferData returns this, so a drop
	 * target receives the prescription object itself.
	 */
	public static final DataFlavor INFO_FLAVOR =
		new DataFlavor(quatara.eMedical.CSIEMedicalPrescription.class,
				"Personal Information");

	static DataFlavor[] flavors = {
		INFO_FLAVOR
	};


	protected String _drug; // Drug
	/**
	 * Only the value 1 counts as controlled in isControlledSubstance; any other number reads as
	 * not controlled.
	 */
	protected int _controlledSubstance; // Is this drug controlled drug or not.
	protected String _sig; // Drug Sig
	protected String _disp; // Drug Disp
	protected int _refills; // No of refills

	/**
	 * The empty constructor sets this to -1 when there is no patient yet.
	 */
	protected int _patientId; // Patient Id
	protected String _doctorLoginId; // Doctor Login ID
	protected Date _date; // Encounter date

	/**
	 * Read cursor into the inherited _text for nextStringToPrint; a negative value makes it return
	 * an empty string.
	 */
	private int _index;
	/**
	 * All three fonts are recreated on every print call, so fonts set here before printing are
	 * replaced.
	 */
	public Font _plainFont;
	public Font _labelFont;
	public Font _headerFont;
	public static final int MAX_LOGIN_ID_LENGTH = 100;

	/**
	 * Byte widths of the fixed-length string fields in the binary record; the file constructor and
	 * saveFile must use the same widths and order, or every later field is read at the wrong
	 * offset.
	 */
	public final int MAX_FILENAME_LENGTH = 256;
	public final int MAX_LOGIN_LENGTH = 100;
	public final int MAX_DRUG_LENGTH = 100;
	public final int MAX_SIG_LENGTH = 100;
	public final int MAX_DISP_LENGTH = 100;

	public CSIEMedicalPrescription ( 
			String drug,
			int controlledSubstance,
			String sig,
			String disp,
			int refills,
			Date date,
			int patientId,
			String doctorLoginId,
			CSIConnectionInterface connection,
			String loginName

			) {
		// All four constructors pass the same 44 to the parent.
		super ( 44, connection, loginName );

		_drug = drug;
		_controlledSubstance = controlledSubstance;
		_sig = sig;
		_disp = disp;
		_refills = refills;
		_patientId = patientId;
		_doctorLoginId = doctorLoginId;
		_date = date;

	}


	/**
	 *	Constructor.
	 */
	public CSIEMedicalPrescription(
			CSIConnectionInterface connection,
			String loginName ) {
		super ( 44, connection, loginName );
		_drug = new String ( "" );
		_controlledSubstance = 0;
		_sig = new String ( "" );
		_disp = new String ( "" );
		_refills = 0;
		_patientId = -1;
		_doctorLoginId = new String (  "" );
		// The date defaults to the moment of construction.
		_date = new Date ();

	}

	public CSIEMedicalPrescription ( CSIEMedicalPrescription RHS,
			CSIConnectionInterface connection,
			String loginName ) {
		// Copies only the prescription fields, and the text file name is not copied; the Date is
		// the same instance as in RHS, so changing it through one object shows in the other.
		super ( 44, connection, loginName );
		_drug = RHS._drug;
		_controlledSubstance = RHS._controlledSubstance;
		_sig = RHS._sig;
		_disp = RHS._disp;
		_refills = RHS._refills;
		_patientId = RHS._patientId;
		_doctorLoginId = RHS._doctorLoginId;
		_date = RHS._date;

	}


	/**
	 *	Constructor to unflatten the object into this.
	 */
	public CSIEMedicalPrescription ( CSIFile file,
			CSIConnectionInterface connection,
			String loginName ) throws IOException {
		// Reads the fields in exactly the order saveFile writes them: drug, controlled flag, sig,
		// disp, refills, patient id, doctor login, date, file name.
		super ( 44, connection, loginName );

		// Read drug
		byte byteArray [] = new byte [ MAX_DRUG_LENGTH ];
		file.read ( byteArray );
		// String.trim removes leading and trailing characters at or below space, including NUL
		// padding, so it also strips real leading or trailing spaces from the value.
		_drug = new String ( byteArray ).trim();

		// Controlled Substance
		_controlledSubstance = file.readInt();

		// Read sig
		byteArray = new byte [ MAX_SIG_LENGTH ];
		file.read ( byteArray );
		_sig = new String ( byteArray ).trim();

		// Read disp
		byteArray = new byte [ MAX_DISP_LENGTH ];
		file.read ( byteArray );
		_disp = new String ( byteArray ).trim();

		// No of refills
		_refills = file.readInt();

		// Patient id
		_patientId = file.readInt();

		// Doctor login name
		byteArray = new byte [ MAX_LOGIN_LENGTH ];
		file.read ( byteArray );
		_doctorLoginId = new String ( byteArray ).trim();

		// Convert and read the date (stored in seconds).
		long time;

		// The date is stored as whole seconds in an int, so multiplying by 1000 restores
		// milliseconds; a stored 1000 becomes 1,000,000 ms. The long keeps the product from
		// overflowing int.
		time = file.readInt();
		time = time * 1000;
		_date = new Date ( time );

		// Filename
		byteArray = new byte [ MAX_FILENAME_LENGTH ];
		file.read ( byteArray );
		// Fills the inherited _textFileName from the last field of the record.
		_textFileName = new String ( byteArray );
		_textFileName = _textFileName.trim();
	}

	/**
	 *	Get Drug
	 */
	public String getDrug () {
		return _drug;
	}

	/**
	 * Set Drug
	 */
	public void setDrug ( String value ) {
		_drug = value;
	}

	/**
	 *	Is it controlled substance?
	 */
	public boolean isControlledSubstance () {
		// Only exactly 1 gives true; 0, 2 or -1 all give false.
		if ( _controlledSubstance ==1  )
			return true;
		else
			return false;
	}
	public void setControlledSubstance( int value) {
		_controlledSubstance = value;
	}

	/**
	 *	Get SIG
	 */
	public String getSig () {
		return _sig;
	}

	/**
	 * Set SIG
	 */
	public void setSig ( String value ) {
		_sig = value;
	}

	/**
	 *	Get Disp
	 */
	public String getDisp () {
		return _disp;
	}

	/**
	 * Set Disp
	 */
	public void setDisp ( String value ) {
		_disp = value;
	}

	/**
	 *	Get refills
	 */
	public int getRefills () {
		return _refills;
	}

	/**
	 * Set Refills
	 */
	public void setRefills ( int value ) {
		_refills = value;
	}

	/**
	 *	Get Patient ID
	 */
	public int getPatientId () {
		return _patientId;
	}

	/**
	 * Set Patient ID
	 */
	public void setPatientId ( int value ) {
		_patientId = value;
	}

	/**
	 *	Get Doctor ID
	 */
	public String getDoctorId () {
		return _doctorLoginId;
	}

	/**
	 * Set Doctor ID
	 */
	public void setDoctorId ( String value ) {
		_doctorLoginId = value;
	}

	/**
	 *	Get Encounter date
	 */
	@Override
	public Date getDate () {
		return _date;
	}

	/**
	 * Set Encounter date
	 */
	public void setDate ( Date value ) {
		_date = value;
	}
	public boolean isDataFlavorSupported ( DataFlavor df ) {
		return df.equals ( INFO_FLAVOR );
	}

	/**
	 * Returns this object for INFO_FLAVOR and throws UnsupportedFlavorException for every other
	 * flavor.
	 */
	public Object getTransferData ( DataFlavor df )
	throws UnsupportedFlavorException,
	IOException {

		if ( df.equals ( INFO_FLAVOR ) ) {
			return this;
		} else {
			throw new UnsupportedFlavorException ( df );
		}

	}

	/**
	 *	Returns an array with the supported data flavors.
	 */
	public DataFlavor[] getTransferDataFlavors() {
		return flavors;
	}

	/**
	 *  Write the Object to a stream.
	 */
	private void writeObject ( ObjectOutputStream out ) throws IOException {
		// Default serialization writes every non-transient field, including the public fonts.
		out.defaultWriteObject();
	}

	/**
	 *  Read the Object from a stream.
	 */
	private void readObject ( ObjectInputStream in ) throws IOException, ClassNotFoundException {
		in.defaultReadObject();
	}

	/**
	 *  Callback.  Print the object.
	 */
	public int print ( Graphics g, PageFormat pageFormat, int pageIndex ) {
		Graphics2D g2d;
		int pageImgHeight;
		int pageImgWidth;
		int pageHeight;
		int pageEnd;
		int charHeight;
		int charWidth;
		FontMetrics fm;

		// The cast requires the print system to supply a Graphics2D.
		g2d = (Graphics2D)g;

		_plainFont = new Font ( "Arial", Font.PLAIN, 10 );
		_labelFont = new Font ( "Arial", Font.BOLD, 10 );
		_headerFont = new Font ( "Arial", Font.BOLD, 12 );


		pageImgHeight = (int)pageFormat.getImageableHeight ();
		pageImgWidth = (int)pageFormat.getImageableWidth ();

		pageHeight = (int)pageFormat.getHeight();



		// Moves the origin to the corner of the imageable area, so printObject can draw from 0,0
		// inside the margins.
		g2d.translate ( pageFormat.getImageableX(), pageFormat.getImageableY() );
		g2d.setFont ( _plainFont );
		g2d.setColor ( Color.black );


		RenderingHints  hints = new RenderingHints( RenderingHints.KEY_TEXT_ANTIALIASING,
				RenderingHints.VALUE_TEXT_ANTIALIAS_ON );
		hints.put ( RenderingHints.KEY_FRACTIONALMETRICS,
				RenderingHints.VALUE_FRACTIONALMETRICS_ON );

		// The line height and the width of 'C' in the plain 10-point font set the text grid that
		// printObject receives.
		fm = g2d.getFontMetrics ( _plainFont );
		charHeight = fm.getHeight();
		charWidth = fm.charWidth ( 'C' );

		g2d.setRenderingHints ( hints );


		// printObject's result is returned as the Printable page status.
		pageEnd = printObject ( g2d, pageIndex,
				pageImgHeight, charHeight,
				pageImgWidth, charWidth );

		return pageEnd;

	}

	/**
	 *  Returns a part of the text to be printed.
	 */
	private String nextStringToPrint ( int numberOfCharacters ) {
		String holdString;
		int linefeedIndex;

		// Returns the next line of at most numberOfCharacters from _text, starting at _index. It
		// cuts the line at a newline or at the last space, then advances _index past what it
		// returns.
		if ( _index < 0 ) return new String ( "" );

		if ( _index + numberOfCharacters > _text.length() ) {
			holdString = _text.substring ( _index );
		} else {
			holdString = _text.substring ( _index, _index + numberOfCharacters );
		}

		linefeedIndex = holdString.indexOf ( '\n' );
		// A newline in the block ends the line, and _index also skips the newline itself; for
		// _text "ab\ncd" with 10 characters it returns "ab" and moves _index by 3.
		if ( linefeedIndex >= 0 ) {
			holdString = holdString.substring ( 0, linefeedIndex );
			_index += holdString.length() + 1;
		} else {
			// A block shorter than requested means _text has ended, so the block is returned
			// whole.
			if ( holdString.length() != numberOfCharacters ) {
				_index += holdString.length();
				return holdString;
			}

			// When the block ends mid-word, it is cut at the last space found from position
			// numberOfCharacters-1 down to 1. With "hello world again", _index 0 and 10
			// characters, "hello worl" is cut to "hello"; the next call starts at the space and
			// returns " world". If there is no space, the whole block is returned.
			if ( holdString.charAt ( numberOfCharacters -1 ) != ' ') {
				for (int i = numberOfCharacters -1; i > 0; i--) { // break the line at the last space in the block
					if ( holdString.charAt ( i ) == ' ' ) {
						holdString = _text.substring ( _index, _index + i );
						break;
					}
				}
				_index += holdString.length ();
				return holdString;
			}
			_index += holdString.length();
		}

		return holdString;
	}

	/**
	 *  Prints one string, numberOfCharacters per line, and returns the new y position.
	 */
	private int printString ( Graphics2D g, String string, int charWidth, int y,
			int charHeight, int numberOfCharacters,
			Color background, Color foreground, Font font ) {
		int index;
		String holdString;

		index = 0;
		// numberOfCharacters must be positive, because with 0 every chunk is empty and index never
		// advances. Each chunk goes on its own line, one charWidth in from the left; a
		// 25-character string at 10 per line draws 3 lines and returns y plus 3 times charHeight.
		while ( index < string.length () ) {

			if ( index + numberOfCharacters > string.length() ) {
				holdString = string.substring ( index );
			} else {
				holdString = string.substring ( index, index + numberOfCharacters );
			}
			index += holdString.length();

			// y is advanced before drawing, so the first baseline is one line below the incoming
			// y.
			y += charHeight;
			g.setFont ( font );
			g.setColor ( foreground );
			g.setBackground ( background ) ;
			g.drawString ( holdString, charWidth, y );

		}
		// An empty string still uses one blank line.
		if ( string.length() == 0 ) y += charHeight;
		return y;
	}

	private int _headerHeight=0;

	public int printObject ( Graphics2D g, int pageIndex,
			int pageImgHeight, int charHeight,
			int pageImgWidth, int charWidth ) {

		return 1;

	}

	/**
	 * Parses text such as "Sun Jan 02 07:37:10 GMT 2000" by token order: weekday (skipped), month,
	 * day, h:m:s, zone (skipped), year. Fields are set in the default time zone, an unmatched
	 * month name stays January, and milliseconds keep the current time's value because set leaves
	 * them alone. Missing tokens throw NoSuchElementException and non-numbers throw
	 * NumberFormatException.
	 */
	public static Date convertDateString ( String date ) {
		Calendar rightNow = Calendar.getInstance();
		String[] months = { "Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec" };
		int i=0;
		int month = 0;
		int date1, year, hour, minutes, seconds;
		StringTokenizer st = new StringTokenizer ( date );  // <SS> Sun  <mm> Jan <dd> 02 <hh:NN:ss>  07:37:10  <yyyy> 2000

		CSIUtil.logf(2, date );

		String day = st.nextToken(); // Skip You can get day from this
		month = 0;
		String month1 = st.nextToken();

		for ( i = 0; i < 12; i++ ) {
			if ( month1.compareTo ( months[i] ) == 0 ) {
				month = i;
				break;
			}
		}

		String date2 = st.nextToken();
		date1 = Integer.parseInt ( date2 );


		String time = st.nextToken();

		StringTokenizer st1 = new StringTokenizer ( time, ":" );
		hour = Integer.parseInt ( st1.nextToken() );
		minutes = Integer.parseInt ( st1.nextToken() );
		seconds = Integer.parseInt ( st1.nextToken() );


		String GMT = st.nextToken(); // Skip GMT
		String year1 = st.nextToken();
		year = Integer.parseInt ( year1 );

		CSIUtil.logf(2, new StringBuilder().append(year).append(" ").append(month).append(" ").append(date1).append(" ").append(hour).append(" ").append(minutes).append(" ").append(seconds).toString());

		rightNow.set ( year, month, date1, hour, minutes, seconds );

		return rightNow.getTime();


	}



	/**
	 * Writes the record the file constructor reads. Each string goes through
	 * CSIUtil.convertToBytes into a buffer of its field width, and that full width is passed to
	 * write, which keeps later fields at fixed offsets.
	 */
	@Override
	public void saveFile ( quatara.common.CSIFile file, CSIUser user ) throws java.io.IOException {




		// Write out the Drug.
		byte[] byteArray = new byte [ MAX_DRUG_LENGTH ];
		CSIUtil.convertToBytes ( _drug, byteArray, MAX_DRUG_LENGTH );
		file.write ( byteArray, MAX_DRUG_LENGTH );

		// Write controlled substance
		file.writeInt ( _controlledSubstance );

		// Write out SIG
		byteArray = new byte [ MAX_SIG_LENGTH ];
		CSIUtil.convertToBytes ( _sig, byteArray, MAX_SIG_LENGTH );
		file.write ( byteArray, MAX_SIG_LENGTH );


		// Write out Disp.
		byteArray = new byte [ MAX_SIG_LENGTH ];
		CSIUtil.convertToBytes (_disp, byteArray, MAX_SIG_LENGTH );
		file.write ( byteArray, MAX_SIG_LENGTH );


		// Refills
		file.writeInt ( _refills );

		// Patient Id
		file.writeInt ( _patientId );




		// Write out the doctor
		byteArray = new byte [ MAX_LOGIN_LENGTH ];
		CSIUtil.convertToBytes ( _doctorLoginId, byteArray, MAX_LOGIN_LENGTH );
		file.write ( byteArray, MAX_LOGIN_LENGTH );

		// Write out the encounter date.
		long time = 1;

		if ( _date != null ) {
			time = _date.getTime();
		}

		// Milliseconds are truncated to whole seconds and narrowed to int, matching the int that
		// the reader multiplies by 1000.
		int temp = (int)( time / ( long ) 1000 );
		file.writeInt ( temp );

		// Write out the file name
		byteArray = new byte [MAX_FILENAME_LENGTH ];
		CSIUtil.convertToBytes ( _textFileName, byteArray, MAX_FILENAME_LENGTH );
		file.write ( byteArray, MAX_FILENAME_LENGTH );

	}

	/**
	 * Checks a path on the local file system through java.io.File.
	 */
	public boolean isFileExist ( String filename ) {
		File tmpFile = new File ( filename );
		if ( tmpFile.exists() ) return true;
		else return false;
	}

}
