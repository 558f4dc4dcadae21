/*
 * Holds one pharmacy request (pharmacy number and address, patient name, phone and birth date, who
 * took it, its times, status and body text) and moves it between a fixed-width binary record, drag
 * and drop, Java serialization and paper. The CSIFile constructor and saveFile must stay in step,
 * because both walk the same slot order and widths and store times as whole seconds. Printing
 * starts in print, which sets fonts and metrics; printObject then draws the header on page 0 and
 * pages the body through nextStringToPrint, which shares the _index cursor and wraps lines. The
 * header height is recorded on page 0 and reused by later pages.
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
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.StringTokenizer;

/**Class that handles pharmacy request object.
 */
public class CSIPharmacyRequest extends CSIFolderObject implements Transferable, Serializable, Printable
{
	/**
	 * The only flavor offered; getTransferData hands back this same object for it, so a drop
	 * target receives the live request rather than a copy.
	 */
	public static final DataFlavor INFO_FLAVOR = new DataFlavor( CSIPharmacyRequest.class, "Personal Information" );
	static DataFlavor[] flavors = { INFO_FLAVOR };	//** Flavor that is transfered when an drag and drop operation is done.
    protected int _verion = 1;
	protected String _pharmacyNumber;   //** The Pharmacy number of the person to send to.
	public String _mediaFileName;   //** The file name where the actual media file is present.
	/**
	 * Stored and read back as an int slot in the record; its values are not interpreted anywhere
	 * in this class.
	 */
	protected int _status;
	protected String _secretoryName;        //** Who took the message
	protected String _patientHomePhoneNumber;             //** Home Phone number of the patient.
	/**
	 * Saved as whole seconds, so any sub-second part is lost on a save and reload; getDateString
	 * and the printed Date row both format it.
	 */
	protected Date   _time;
	protected String _patientName;          //** Patient Name
	protected String _dateOfBirth;          //** Date of Birth
	protected Date   _calledInTime;          //** Date and Time the message was called in.
	protected String _pharmacyName;			//** Name of the pharmacy.
	protected String _pharmacyAddress;		//** Pharmacy address.
	
	/**
	 * Character cursor into _text used while printing; nextStringToPrint advances it and
	 * printObject resets it to 0 on each call, so a page never depends on where an earlier call
	 * stopped.
	 */
	private int _index;
	/**
	 * Rebuilt on every print call before the metrics are taken.
	 */
	public Font  _plainFont;
	public Font  _labelFont;
	public Font  _headerFont;
	
	/**
	 * These match the slot widths that the record reader and saveFile use as literals (phone 20,
	 * names 100, file names 256); changing a value here does not change the layout.
	 */
	public final int  MAX_PHONE_NUMBER_LENGTH 	= 20;
	public final int  MAX_NAME_LENGTH 			= 100;
	public final int  MAX_FILENAME_LENGTH 		= 256;
    	
    /** Int value to represent data objects of type Text pharmacy request.
    */
    public static final int  PHARMACY_REQUEST_OBJECT        = 0;
    /** Int value to represent data objects of type Other application request
	 *  object.
    */
    public static final int  OTHER_APP_REQUEST_OBJECT       = 2;
    	
	/**Constructor for CSIPharmacyRequest given the values for all the parameters.
	* @param pharmacyNumber Pharmacy Number the message is to be sent to.
	* @param status The status of the message.
	* @param secName Name of the secretory who called in the message.
	* @param patientHomeNumber Home Phone number of the patient though the message is called in.
	* @param time Time the message was left.
	* @param comText Text for pharmacy.
	*/
	public CSIPharmacyRequest(String pharmacyNumber, int status, String secName, String patientHomeNumber, Date time,
                       String comText, String patientName, String dateOfBirth,
					   Date calledInTime,CSIConnectionInterface connection,String loginName)
    {
		// This constructor does not assign _textFileName, _mediaFileName, _pharmacyName or
		// _pharmacyAddress.
		super(30,connection,loginName);
		_pharmacyNumber			= pharmacyNumber;
		_status					= status;
		_secretoryName			= secName;
		_patientHomePhoneNumber	= patientHomeNumber;
		_time					= time;
		// comText becomes the body that printObject pages through below the header.
		_text					= comText;
		_patientName			= patientName;
		_dateOfBirth			= dateOfBirth;
		_calledInTime			= calledInTime;
	}
 
	/**No-elements constructor;initialize the String data members to "" and Date data 
	 * members to new instances of Date.
	*/
	public CSIPharmacyRequest(CSIConnectionInterface connection,String loginName)
    {
		super(30,connection,loginName);
		// _status, _pharmacyName and _pharmacyAddress are not set here, so status stays 0 and the
		// two pharmacy fields stay null.
		_pharmacyNumber			= new String("");
		_textFileName			= new String("");
		_mediaFileName	= new String("");
		_time					= new Date();
		_text					= new String("");
		_secretoryName			= new String("");
		_patientHomePhoneNumber = new String("");
		_patientName			= new String("");
		_dateOfBirth			= new String("");
		// Because this is the current time and not epoch zero, the printout includes the Called In
		// row.
		_calledInTime			= new Date();
	}
  
	/**Copy constructor.
	*/
	public CSIPharmacyRequest(CSIPharmacyRequest RHS,CSIConnectionInterface connection,String loginName)
    {
		super(30,connection,loginName);
		// References are shared, not cloned: both objects point at the same Date instances, so
		// mutating one Date through either object affects both.
		_pharmacyNumber			= RHS._pharmacyNumber;
		_textFileName			= RHS._textFileName;
		_mediaFileName	= RHS._mediaFileName;
		_status					= RHS._status;
		_time					= RHS._time;
		_text					= RHS._text;
		_secretoryName			= RHS._secretoryName;
		_patientHomePhoneNumber = RHS._patientHomePhoneNumber;
		_patientName			= RHS._patientName;
		_dateOfBirth			= RHS._dateOfBirth;
		_calledInTime			= RHS._calledInTime;
		_pharmacyName			= RHS._pharmacyName;
		_pharmacyAddress		= RHS._pharmacyAddress;
	}
  
	 /**Loads the content of the CSIPharmacyRequest from the given not-null File object.
	 * @param RequestFile File that is loaded from to get the CSIPharmacyRequest object.
	*/
	public CSIPharmacyRequest(CSIFile RequestFile,CSIConnectionInterface connection,String loginName)
    throws IOException
    {
		super(30,connection,loginName);

        // Fields are read in exactly the order and widths that saveFile writes them: version,
        // pharmacy number 20, text file 256, media file 256, status, secretary 100, phone 20,
        // time, patient 100, birth date 14, called-in time, pharmacy name 100, address 256, then 2
        // filler bytes. Any change must be made on both sides.
        _version = RequestFile.readInt();
        
		byte[] byteArray = new byte[20];
		RequestFile.read(byteArray);
		// Bytes decode with the platform default charset. trim drops leading and trailing
		// characters at or below space, which strips zero or space padding from the fixed slot
		// along with any real edge whitespace.
		_pharmacyNumber = new String(byteArray);
		_pharmacyNumber = _pharmacyNumber.trim();
		
		byteArray = new byte[256];
        RequestFile.read(byteArray);
		_textFileName = new String(byteArray);
		_textFileName = _textFileName.trim();
        
        byteArray = new byte[256];
        RequestFile.read(byteArray);
        _mediaFileName = new String(byteArray);
        _mediaFileName = _mediaFileName.trim();
		
		_status = RequestFile.readInt();

        byteArray = new byte[100];
        RequestFile.read(byteArray);
        _secretoryName = new String(byteArray);
        _secretoryName = _secretoryName.trim();
		
		byteArray = new byte[20];
		RequestFile.read(byteArray);
		_patientHomePhoneNumber = new String(byteArray);
		_patientHomePhoneNumber = _patientHomePhoneNumber.trim();
		
		long time;
		// The stored value is in seconds. Widening to long before multiplying avoids int overflow,
		// e.g. 1,000,000,000 becomes 1,000,000,000,000 milliseconds.
		time = RequestFile.readInt();
		time *= 1000;
		_time = new Date( time );
        
        byteArray = new byte[100];
        RequestFile.read(byteArray);
        _patientName = new String(byteArray);
        _patientName = _patientName.trim();
		
		byteArray = new byte[14];
		RequestFile.read(byteArray);
		_dateOfBirth = new String(byteArray);
		_dateOfBirth = _dateOfBirth.trim();
		
		time = RequestFile.readInt();
		time *= 1000;
		_calledInTime = new Date( time );
		
		byteArray = new byte[100];
        RequestFile.read(byteArray);
        _pharmacyName = new String(byteArray);
        _pharmacyName = _pharmacyName.trim();
		
		byteArray = new byte[256];
        RequestFile.read(byteArray);
        _pharmacyAddress = new String(byteArray);
        _pharmacyAddress = _pharmacyAddress.trim();
    
		// Consumes the 2 filler bytes that saveFile appends, so the next read starts after this
		// record.
		byteArray = new byte[2];
		RequestFile.read(byteArray);
	}
	
	public String getPharmacyNumber()                { return _pharmacyNumber;  }
	public void setPharmacyNumber( String pharmacyNumber ) { _pharmacyNumber = pharmacyNumber; }
	public String getTextFileName()                     { return _textFileName;       }
	/**
	 * isClient is ignored; the result is whatever getPublicText returns.
	 */
	public String getText(boolean isClient)                    { return getPublicText();                }
	public String getMediaFileName()			{ return _mediaFileName; }
	
	public int getStatus()					{ return _status; }
	public void setStatus(int status)		{ _status = status; }
	public String getSecretoryName()   		{ return _secretoryName; }
	public void setSecretoryName( String secName )  { _secretoryName = secName; }
	
	public String getPatientHomePhoneNumber()                  { return _patientHomePhoneNumber;            }
	
	public void setPatientHomePhoneNumber(String phoneNumber)    { _patientHomePhoneNumber = phoneNumber; }
	
	public String getPatientName()			{ return _patientName; }
	public void setPatientName(String name)		{ _patientName = name; }
	public String getPharmacyName()			{ return _pharmacyName; }
	public void setPharmacyName(String name)		{ _pharmacyName = name; }
	public String getPharmacyAddress()			{ return _pharmacyAddress; }
	public void setPharmacyAddress(String name)	{ _pharmacyAddress = name; }
	
	public Date getTime()                    { return _time; }
	public void setTime( Date time )       { _time = time; }
	
	public Date getCalledInTime()   	{ return _calledInTime; }
	public void setCalledInTime(Date time)     { _calledInTime = time; }
	
	public String getDateOfBirth()			{ return _dateOfBirth; }
	public void setDateOfBirth(String time)		{ _dateOfBirth = time; }

	/**Retrieve a Date in String given the Date.
	 * @return String that represents the date.
	 * @see java.util.Date
	 */
	public String getDateString()
    {
		// Formats _time in the default time zone as month abbreviation, day, year and 24-hour
		// time, padding day, hour, minute and second to two digits. For example, month index 2,
		// day 5, hour 9, minute 7 and second 3 give "Mar 05 <year> 09:07:03".
		Calendar rightNow = Calendar.getInstance();
		String[] months = { "Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec" };
        rightNow.setTime( _time );
        String dateStr = new String(String.valueOf(rightNow.get(Calendar.DATE)));
        if (dateStr.length() < 2)
            dateStr = "0" + dateStr;
        String minuteStr = new String(String.valueOf(rightNow.get(Calendar.MINUTE)));
        if (minuteStr.length() < 2)
            minuteStr = "0" + minuteStr;
        String hourStr = new String(String.valueOf(rightNow.get(Calendar.HOUR_OF_DAY)));
        if (hourStr.length() < 2)
            hourStr = "0" + hourStr;
        String secondStr = new String(String.valueOf(rightNow.get(Calendar.SECOND)));
        if (secondStr.length() < 2)
            secondStr = "0" + secondStr;
        String dateTimeStr = new String(months[rightNow.get(Calendar.MONTH)] + " " +
						"" + dateStr + " " +
                        rightNow.get(Calendar.YEAR) + " " + hourStr + ":" + minuteStr + 
						":" + secondStr);
		return dateTimeStr;
	}
	/**Tests if a specific data flavor is supported.(used in the implementation of Transferable)
	*@param df DataFlavor the caller wants to test.
	*/
   	public boolean isDataFlavorSupported( DataFlavor df )
    {
		// Only the one custom flavor is accepted; any other flavor returns false.
		return df.equals( INFO_FLAVOR ); 
	}
  
	/**Returns the Transferable's data in the requested DataFlavor if possible.
	*/
	public Object getTransferData( DataFlavor df )
    	throws UnsupportedFlavorException, IOException
    {
    	// Throws for any flavor other than INFO_FLAVOR, matching isDataFlavorSupported.
    	if ( df.equals( INFO_FLAVOR ) )
	   		return (Object)this;
    	else
	    	throw new UnsupportedFlavorException(df);
	}

	/**Returns an array of supported DataFlavor's for transfering 
	*CSIPharmacyRequest's data.(used for Transferable)
	*/
	public DataFlavor[] getTransferDataFlavors()
    {
		// Returns the shared static array itself, so a caller that edits it changes the flavors
		// every instance reports.
		return flavors;
	}
	private void writeObject(ObjectOutputStream out)
            throws IOException
    {
        // Only default serialization is done, so the Font fields are written along with the data.
        out.defaultWriteObject();
    }

    private void readObject(ObjectInputStream in)
	    	throws IOException, ClassNotFoundException
    {
        in.defaultReadObject();
    }
    public int print(Graphics g, PageFormat pageFormat, int pageIndex)
    {
        // Sets up fonts, origin and text hints, then hands the line metrics to printObject, which
        // does the paging.
        Graphics2D g2d = (Graphics2D)g;
        _plainFont  = new Font("Arial",Font.PLAIN, 10);
        _labelFont  = new Font("Arial",Font.BOLD,  10);
        _headerFont = new Font("Arial",Font.BOLD,  12);
        int pageImgHeight = (int)pageFormat.getImageableHeight();
        int pageImgWidth = (int)pageFormat.getImageableWidth();
        int pageHeight = (int)pageFormat.getHeight();

        // Moves the origin to the top-left of the printable area, so printObject draws from (0,0)
        // without margin arithmetic.
        g2d.translate(pageFormat.getImageableX(), pageFormat.getImageableY());
        g2d.setFont (_plainFont);
        g2d.setColor (Color.black);
        RenderingHints rh = new RenderingHints (RenderingHints.KEY_TEXT_ANTIALIASING,
                    RenderingHints.VALUE_TEXT_ANTIALIAS_ON);

        rh.put (RenderingHints.KEY_FRACTIONALMETRICS,RenderingHints.VALUE_FRACTIONALMETRICS_ON);
        FontMetrics fm = g2d.getFontMetrics(_plainFont);
        int charHeight = fm.getHeight();
        // The width of 'C' stands in for every character: printObject fits pageImgWidth /
        // charWidth characters per line, e.g. 468 / 7 gives 66.
        int charWidth = fm.charWidth('C');
        // setRenderingHints replaces the whole hint set with these two entries.
        g2d.setRenderingHints(rh);
        return printObject(g2d,pageIndex,pageImgHeight,charHeight,pageImgWidth,charWidth);
    }
    /**
     * Returns the next line of at most numberOfCharacters from _text at _index and advances _index
     * past it. It stops at a newline, consuming it, or backs up to the last space so words are not
     * split, leaving that space for the next line. With "hello world foo" and a width of 8 it
     * yields "hello", " world" and " foo", and _index ends at 15.
     */
    private String nextStringToPrint(int numberOfCharacters)
    {
        int i;
        String holdString;

        // A negative cursor yields an empty line without moving.
        if (_index < 0)
            return new String("");

        if(_index+numberOfCharacters>_text.length())
            holdString = _text.substring(_index);
        else
            holdString = _text.substring(_index,_index+numberOfCharacters);
        int linefeedIndex = holdString.indexOf('\n');
        if (linefeedIndex >= 0)
        {
            holdString = holdString.substring(0, linefeedIndex);
            // The +1 skips the newline itself, e.g. "a\nb" returns "a" and moves _index by 2.
            _index += (holdString.length() + 1);
        } else {
        if (holdString.length() == numberOfCharacters && 
            holdString.charAt(numberOfCharacters-1) != ' ')
        {
            // Break the line at the last space so words are not split.
            for (i = (numberOfCharacters-1); i > 0; i--)
            {
                if (holdString.charAt(i) == ' ') {
                    holdString = _text.substring(_index,_index+i);
                    break;
                }
            }
            // If the loop found no space after position 0, holdString stays the full chunk and a
            // long word is split at the width.
            _index += holdString.length();
        } else {
            _index += holdString.length();
        }
        }

        return holdString;
    }
    /**
     * Draws string in chunks of numberOfCharacters, moving y down one line before each chunk, and
     * returns the baseline of the last line drawn. Callers that ignore the result draw the next
     * value on the same baseline, which is how each label shares its row with the value printed at
     * x = 150.
     */
    private int printString(Graphics2D g, String string, int charWidth, int y,int charHeight, int numberOfCharacters, Color background,
                            Color foreground, Font font)
    {
        int index = 0;
        while (index < string.length())
        {
            String holdString;
            if(index+numberOfCharacters>string.length())
                holdString = string.substring(index);
            else
                holdString = string.substring(index,index+numberOfCharacters);
            
            index += holdString.length();
            y  += charHeight;

            g.setFont(font);
            g.setColor(foreground);
            g.setBackground(background);

            g.drawString(holdString,charWidth,y);
        }
        // An empty value still takes one line, so the next row moves down even when a field is
        // blank.
        if( string.length() == 0 )
            y += charHeight;
        return y;
    }
	/**
	 * Baseline reached after the page 0 header. It is only set while rendering page 0, so later
	 * pages rely on page 0 having been rendered first on this object.
	 */
	private int _headerHeight = 0;
    private int printObject(Graphics2D g, int pageIndex, int pageImgHeight, int charHeight, int pageImgWidth,
                            int charWidth)
    {
        // y is the baseline on the current page, while yp is the position of the current text line
        // measured across all pages.
        int y=0;
        int yp = charHeight;
        int yh = charHeight;
        // Each page covers a band of pageImgHeight minus two lines. With a height of 700 and a
        // charHeight of 12, page 0 spans [0, 676) and page 1 spans [676, 1352).
        int pitop = (pageImgHeight - yh - charHeight)*pageIndex;
        int pibot = (pageImgHeight - yh - charHeight)*(pageIndex+1);
        int numberOfCharacters = pageImgWidth / charWidth;
        boolean modified = false;
        // Only the first page gets the header rows; modified records that something was drawn, so
        // the page is reported as existing.
        if( pageIndex == 0 )
        {
            g.setColor (Color.green);
            // A sunken green bar 400 wide sits behind the Date row, which is drawn in white on top
            // of it.
            g.fill3DRect(charWidth,y+2,400,charHeight,false);

            SimpleDateFormat format = new SimpleDateFormat ("HH:mm:ss MM.dd.yyyy");
            printString(g, "Date:", charWidth, y, charHeight,numberOfCharacters, Color.white, Color.white, _labelFont);
            y = printString(g, format.format(_time), 150, y, charHeight,
                    numberOfCharacters, Color.white, Color.white, _plainFont);
            printString(g, "Patient:", charWidth, y, charHeight,numberOfCharacters, Color.black, Color.black, _labelFont);
            y = printString(g, _patientName, 150, y, charHeight,
                    numberOfCharacters, Color.black, Color.black, _plainFont);
            printString(g, "Home Number:", charWidth, y, charHeight,numberOfCharacters, Color.white, Color.black, _labelFont);
            y = printString(g, _patientHomePhoneNumber, 150, y, charHeight,
                    numberOfCharacters, Color.white, Color.black, _plainFont);
            printString(g, "Date Of Birth:", charWidth, y, charHeight,numberOfCharacters, Color.white, Color.black, _labelFont);
            y = printString(g, _dateOfBirth, 150, y, charHeight,
                    numberOfCharacters, Color.white, Color.black, _plainFont);
            // Epoch zero marks a missing called-in time, so the row is skipped; a record saved
            // with 0 seconds reads back this way.
            if (_calledInTime.getTime() != 0)
            {
                printString(g, "Called In:    ", charWidth, y, charHeight,numberOfCharacters, Color.white, Color.black, _labelFont);
                y = printString(g, format.format(_calledInTime), 150, y, charHeight,
                    numberOfCharacters, Color.white, Color.black, _plainFont);
            }
            printString(g, "Called by:", charWidth, y, charHeight,numberOfCharacters, Color.white, Color.black, _labelFont);
            y = printString(g, _secretoryName, 150, y, charHeight,
                    numberOfCharacters, Color.white, Color.black, _plainFont);
            y += charHeight;
            y += charHeight;
            y = printString(g, "Notes:    ", charWidth, y, charHeight,
                    numberOfCharacters, Color.white, Color.black, _labelFont);
            modified = true;
			_headerHeight = y;
        }
        // yp starts one line below the header height on every page, so text lines are counted from
        // the same origin whichever page is being rendered.
        yp += _headerHeight;
        _index = 0;
        String holdString;
        // Walks the whole text from the start on each call, skipping lines that belong to earlier
        // pages, so line breaks match across pages.
        while (_index < _text.length())
        {
            // Reaching the end of this page's band means more text remains for a later page and
            // this page already has content.
            if( yp >= pibot ) return Printable.PAGE_EXISTS;
            if( yp < pitop )
            {
                // Consumes a line without drawing it, only to keep _index in step.
                nextStringToPrint( numberOfCharacters);
                yp += charHeight;
                continue;
            }
            // On pages after the first, the first drawn line sits two lines down from the top
            // instead of one.
            if( modified == false )
                y += (yh + charHeight);
            else
                y  += charHeight;
            modified = true;
            
            holdString = nextStringToPrint(numberOfCharacters);
            if( holdString.length() > 0 )
                g.drawString(holdString, charWidth, y);
            yp += charHeight;
        }
        // A page beyond the last one with text draws nothing and reports NO_SUCH_PAGE, which ends
        // the print job.
        if( modified == true ) return Printable.PAGE_EXISTS;
        return Printable.NO_SUCH_PAGE;
    }
	/**
	 * Parses the layout of Date.toString, "Day Mon dd HH:mm:ss Zone yyyy": the first token and the
	 * zone token are skipped, and the rest fill a Calendar in the default time zone. An unknown
	 * month name leaves January. Too few tokens throw NoSuchElementException, and non-numeric
	 * parts throw NumberFormatException. Milliseconds are not set, so they keep the current time's
	 * value.
	 */
	public static Date convertDateString(String dateStr)
	{
		Calendar rightNow = Calendar.getInstance();
		String[] months = { "Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec" };
		StringTokenizer st = new StringTokenizer(dateStr);
		CSIUtil.logf(2,dateStr);
		st.nextToken();

		int month = 0;
		String monthStr = st.nextToken();
		for (int i = 0; i < 12; i++)
		{
			if (monthStr.compareTo(months[i]) == 0)
			{
				month = i;
				break;
			}
		}
		int date = Integer.parseInt(st.nextToken());
		StringTokenizer st2 = new StringTokenizer(st.nextToken(), ":");
		int hour = Integer.parseInt(st2.nextToken());
		int minutes = Integer.parseInt(st2.nextToken());
		int seconds = Integer.parseInt(st2.nextToken());
		st.nextToken();
		int year = Integer.parseInt(st.nextToken());
		CSIUtil.logf(2, new Integer(year).toString() + " " + new Integer(month).toString() + " " +
			new Integer(date).toString() + " " + new Integer(hour).toString() + " " +
			new Integer(minutes).toString() + " " + new Integer(seconds).toString());
		rightNow.set(year, month, date, hour, minutes, seconds);
		return rightNow.getTime();
	}
	/**
	 * Writes the layout that the CSIFile constructor reads. Each string goes through
	 * CSIUtil.convertToBytes into a slot of the fixed width written, and times go out as int
	 * seconds.
	 */
	public void saveFile(CSIFile file,CSIUser user)
    	throws IOException
    {
		file.writeInt(_version);	// version
		byte[] byteArray = new byte[20];
		CSIUtil.convertToBytes( _pharmacyNumber, byteArray, 20 );
		file.write(byteArray, 20);

		byteArray = new byte[256];
		CSIUtil.convertToBytes( _textFileName, byteArray, 256 );
		file.write(byteArray, 256);
		
        byteArray = new byte[256];
        CSIUtil.convertToBytes( _mediaFileName, byteArray, 256 );
        file.write(byteArray, 256);
        
		file.writeInt(_status);

        byteArray = new byte[100];
        CSIUtil.convertToBytes( _secretoryName, byteArray, 100 );
        file.write(byteArray, 100);

		byteArray = new byte[20];
		CSIUtil.convertToBytes( _patientHomePhoneNumber, byteArray, 20 );
		file.write(byteArray, 20);
		int temp;
		// Dividing by 1000 drops the milliseconds, and the int cast keeps only the low 32 bits of
		// the quotient.
		temp = (int)(_time.getTime() / 1000);
		file.writeInt(temp);
        
        byteArray = new byte[100];
        CSIUtil.convertToBytes( _patientName, byteArray, 100 );
        file.write(byteArray, 100);

		byteArray = new byte[14];
		CSIUtil.convertToBytes( _dateOfBirth, byteArray, 14 );
		file.write(byteArray, 14);
		temp = (int)(_calledInTime.getTime() / 1000);
		file.writeInt(temp);

		byteArray = new byte[100];
		CSIUtil.convertToBytes( _pharmacyName, byteArray, 100 );
		file.write(byteArray, 100);

		byteArray = new byte[256];
		CSIUtil.convertToBytes( _pharmacyAddress, byteArray, 256 );
		file.write(byteArray, 256);

		// Only the first 2 of these 4 zero bytes are written, matching the 2 filler bytes the
		// reader consumes.
		byteArray = new byte[4];
		byteArray[0] = (byte) 0;
		byteArray[1] = (byte) 0;
		byteArray[2] = (byte) 0;
		byteArray[3] = (byte) 0;
		file.write(byteArray, 2);
	}
	/**
	 * Passes the text and media file names, with the user's login name and the connection, to
	 * CSIUtil.backupDataFile, aiming both at the messages folder under directory.
	 */
	public void backupFiles( CSIFile file, CSIUser user,String directory,CSIConnectionInterface connection)
	throws IOException
	{
		CSIUtil.backupDataFile(user.getLoginName(), _textFileName, connection, 
		    1003, null, directory + "/messages");
		CSIUtil.backupDataFile(user.getLoginName(), _mediaFileName, connection, 
			1003, null, directory + "/messages");
	}

}
