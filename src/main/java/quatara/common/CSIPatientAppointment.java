/*
 * Represents one appointment, holding a date, a doctor's login id, an appointment id and a
 * patient's name and object id, on top of CSIContact. It can be read from or written to a CSIFile
 * as one fixed-layout record, handed to drag and drop or the clipboard as a Transferable carrying
 * itself, and passed to the print system as a Printable. The file constructor and saveFile must
 * keep the same field order: the date in seconds as an int, a 100-byte login id, the appointment
 * id, a 100-byte name and the patient object id.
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

public class CSIPatientAppointment extends CSIContact implements Transferable, Serializable, Printable
{
	/**
	 * The only flavor offered; since its class is this class, a receiver gets the appointment
	 * object itself.
	 */
	public static final DataFlavor INFO_FLAVOR = new DataFlavor(CSIPatientAppointment.class,"Personal Information");
	static DataFlavor flavors[] = {INFO_FLAVOR};

	protected Date _date;
	protected String _doctorsLoginId;
	protected int _appointmentId;
	protected int _patientObjectId;
	protected String _patientName;

	//index variable used in printString();
	private int _index;
	public Font _plainFont;
	public Font _labelFont;
	public Font _headerFont;
	
	public static final int MAX_LOGIN_ID_LENGTH = 100; //Maximum login ID.
	public final int MAX_NAME_LENGTH = 100;	

	public CSIPatientAppointment(Date date, String doctorsLoginId, int appointmentId, String patientName, int patientObjectId, CSIConnectionInterface connection, String userName)
	{
		super(34, connection, userName);
		_date = date;
		_doctorsLoginId = doctorsLoginId;
		_appointmentId = appointmentId;
		_patientName = patientName;
		_patientObjectId = patientObjectId;
	}
	
	/**
	 * Blank appointment with the current time, empty strings and -1 for both ids, so the string
	 * getters do not return null.
	 */
	public CSIPatientAppointment(CSIConnectionInterface connection, String userName)
	{
		super(34, connection, userName);
		_date = new Date();
		_doctorsLoginId = new String("");
		_appointmentId = -1;
		_patientName = new String("");
		_patientObjectId = -1;
	}
	/**
	 * Copies field references, so the copy shares RHS's Date object and a change made through that
	 * Date shows in both; connection and user come from the arguments.
	 */
	public CSIPatientAppointment(CSIPatientAppointment RHS, CSIConnectionInterface connection, String userName)
	{
		super(34, connection, userName);
		_date = RHS._date;
		_doctorsLoginId = RHS._doctorsLoginId;
		_appointmentId = RHS._appointmentId;
		_patientObjectId = RHS._patientObjectId;
		_patientName = RHS._patientName;
	}
	
	public CSIPatientAppointment(CSIFile file, CSIConnectionInterface connection, String userName) throws IOException
	{
		super(34, connection, userName);
		// The date is stored in whole seconds; widening to long before multiplying keeps the
		// product from overflowing int, e.g. 1,500,000,000 s becomes 1,500,000,000,000 ms.
		long time =  file.readInt();
		time *= 1000;
		
		_date = new Date(time);
		
		byte byteArray[] = new byte[MAX_LOGIN_ID_LENGTH];
		file.read(byteArray);
		_doctorsLoginId = new String(byteArray);
		// trim() drops trailing NULs and spaces left in the fixed 100-byte slot.
		_doctorsLoginId = _doctorsLoginId.trim();
		
		_appointmentId = file.readInt();
		
		byteArray = new byte[MAX_NAME_LENGTH];
		file.read(byteArray);
		_patientName = new String(byteArray);
		_patientName = _patientName.trim();
		
		_patientObjectId = file.readInt();
	}
	public int getAppointmentId() {
		return _appointmentId;
	}
	
	public void setAppointmentId(int appointmentId) {
		_appointmentId = appointmentId;
	}
	
	public String getDoctorsLoginId() {
		return _doctorsLoginId;
	}
	
	public void setDoctorsLoginId(String loginId) {
		_doctorsLoginId = loginId;
	}
	
	public Date getDate() {
		return _date;
	}
	
	public void setDate(Date date) {
		_date = date;
	}
	
	///////////////////////////////////////////////////////////////////////

	public boolean isDataFlavorSupported(DataFlavor df) {
        return df.equals(INFO_FLAVOR);
    }

    public Object getTransferData(DataFlavor df)
        throws UnsupportedFlavorException, IOException 
    {
        if (df.equals(INFO_FLAVOR)) 
        {
            // Hands out this object itself, not a copy, so the receiver sees later changes to it.
            return ((Object)this);
        }
        else 
        {
            throw new UnsupportedFlavorException(df);
        }
    }

    public DataFlavor[] getTransferDataFlavors()
    { 
    	return flavors; 
    }
	
	private void writeObject(ObjectOutputStream out) throws IOException
    {
        out.defaultWriteObject();
    }
    /**
     * Custom read method must read fields in same
     * order they were written with custom write.
     */
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException
    {
        in.defaultReadObject();
    }	
    
    /**
     * Sets fonts, the imageable origin and text hints, measures the plain font, and lets
     * printObject decide whether the page exists.
     */
    public int print (Graphics g, PageFormat pageFormat, int pageIndex)
    {
	    Graphics2D       g2d = (Graphics2D)g;

		int charHeight, charWidth;
		_plainFont = new Font("Arial", Font.PLAIN, 10);
		_labelFont = new Font("Arial", Font.BOLD, 10);
		_headerFont = new Font("Arial", Font.BOLD, 12);
		
		int pageImgHeight = (int)pageFormat.getImageableHeight ();
		int pageImgWidth = (int)pageFormat.getImageableWidth ();
		int pageHeight = (int)pageFormat.getHeight();
		
		// Adjust for label border space
		g2d.translate (pageFormat.getImageableX (), pageFormat.getImageableY ());

		g2d.setFont(_plainFont);
		g2d.setColor(Color.black);
	    RenderingHints rh = new RenderingHints(RenderingHints.KEY_TEXT_ANTIALIASING,
                                               RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
	    rh.put(RenderingHints.KEY_FRACTIONALMETRICS,
               RenderingHints.VALUE_FRACTIONALMETRICS_ON);
		// printString uses the line height as line spacing and the width of 'C' as the left
		// margin.
		FontMetrics fm = g2d.getFontMetrics(_plainFont);
		charHeight = fm.getHeight();
		charWidth = fm.charWidth('C');
	    g2d.setRenderingHints(rh);
		
		return printObject(g2d, pageIndex, pageImgHeight, charHeight, pageImgWidth, charWidth);
	}
	/**
	 * Returns the next line of _text from _index and advances _index past it, cutting at a
	 * consumed newline or, for a full line, at the last space. With "hello world foo", _index 0
	 * and 8 characters, "hello wo" ends in a non-space, the scan finds the space at 5, and the
	 * result is "hello" with _index 5.
	 */
	private String nextStringToPrint(int numberOfCharacters)
	{
		if ( _index < 0 )
			return new String("");
			
		String holdString;
		
		if ( (_index + numberOfCharacters) > _text.length() )
			holdString = _text.substring(_index);
		else
			holdString = _text.substring(_index, _index + numberOfCharacters);
			
		int linefeedIndex = holdString.indexOf('\n');
		
		if ( linefeedIndex >= 0 )
		{
			holdString = holdString.substring(0, linefeedIndex);
			_index += holdString.length() + 1;
		}
		else
		{
			if ( (holdString.length() == numberOfCharacters) && (holdString.charAt(numberOfCharacters - 1)) != ' ' )
			{
				// The loop stops before i = 0, so a chunk with no space after its first char is
				// kept whole and the word is split.
				for (int i = numberOfCharacters - 1; i > 0; i--)
				{
					if (holdString.charAt(i) == ' ')
					{
						holdString = _text.substring(_index, _index + i);
						break;
					}
				}
				_index += holdString.length();
		
				return holdString;
			}
			else
			{
				_index += holdString.length();
			}
		}
		
		return holdString;
	}
	
	/**
	 * Draws string in slices of numberOfCharacters, moving y down by charHeight before each draw,
	 * and returns the new y; 25 chars at 10 per line draw 3 lines and return y + 3 * charHeight,
	 * while an empty string still advances one line.
	 */
	private int printString(Graphics2D g, String string, int charWidth, int y, int charHeight, int numberOfCharacters, Color background, Color foreground, Font font)
	{
		int index = 0;

		// printout string
		while (index < string.length())
		{
			String holdString;
			
			if ( (index + numberOfCharacters) > string.length() )
				holdString = string.substring(index);
			else
				holdString = string.substring(index, index + numberOfCharacters);

			index += holdString.length();
			y += charHeight;
			g.setFont(font);
			g.setColor(foreground);
			g.setBackground(background);
			g.drawString(holdString, charWidth, y);
		}
		
		// handle empty case when one line feed means nextLine
		if (string.length() == 0)
			y += charHeight;
		
		return y;
	}
	
	private int _headerHeight = 0;
	public int printObject (Graphics2D g, int pageIndex, int pageImgHeight, int charHeight, int pageImgWidth, int charWidth)
	{
		// Reports NO_SUCH_PAGE for every pageIndex, so print tells the printing system the page
		// does not exist.
		return Printable.NO_SUCH_PAGE;
	}
	/**
	 * Parses Date.toString-style tokens as in CSIOutmailConfig: day name and zone skipped, an
	 * unmatched month read as January, missing or non-numeric tokens throwing.
	 */
	public static Date convertDateString(String string)
	{
		Calendar rightNow = Calendar.getInstance();
		String months[] = {"Jan","Feb","Mar","Apr","May","Jun","Jul","Aug","Sep","Oct","Nov","Dec"};
		StringTokenizer st=new StringTokenizer(string);
		CSIUtil.logf(2, string);
		
		st.nextToken();
		int month = 0;
		String monthString = st.nextToken();
		for(int index = 0; index < 12; index++)
		{
			if ( monthString.compareTo(months[index]) == 0 )
			{
				month = index;
				break;
			}
		}
		
		int date = Integer.parseInt(st.nextToken());
		StringTokenizer st2=new StringTokenizer(st.nextToken(),":");
		int hour = Integer.parseInt(st2.nextToken());
		int minutes = Integer.parseInt(st2.nextToken());
		int seconds = Integer.parseInt(st2.nextToken());
		st.nextToken();
		int year = Integer.parseInt(st.nextToken());
		
		CSIUtil.logf(2, year + " " + month + " " + date + " " + hour + " " + minutes + " " + seconds);
		rightNow.set(year, month, date, hour, minutes, seconds);

		return rightNow.getTime();
	}
	public void saveFile(CSIFile file,CSIUser user ) throws IOException
	{
		long time = 0;
		// A null date is written as 0, which reads back as the epoch.
		if ( _date != null )
			time = _date.getTime();
		// Milliseconds are dropped: 1,234,567 ms is stored as 1234 s and read back as 1,234,000
		// ms.
		time = time / 1000;
		int temp = (int)time;
		file.writeInt(temp);
		
		byte byteArray[] = new byte[MAX_LOGIN_ID_LENGTH];
		CSIUtil.convertToBytes(_doctorsLoginId,byteArray,MAX_LOGIN_ID_LENGTH);
		file.write(byteArray, MAX_LOGIN_ID_LENGTH);
		
		file.writeInt(_appointmentId);
		
		byteArray = new byte[MAX_NAME_LENGTH];
		CSIUtil.convertToBytes(_patientName,byteArray,MAX_NAME_LENGTH);
		file.write(byteArray, MAX_NAME_LENGTH);
		
		file.writeInt(_patientObjectId);
	}
	public boolean isFileExist(String filename)
	{
		File tmpFile = new File(filename);
		return tmpFile.exists();
	}

}
