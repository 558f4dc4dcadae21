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

/**
 * Name: CSIPatientPharmacyRequest
 *
 * Overview: Helper class for storing the fields of a patient pharmacy request.
 */
public class CSIPatientPharmacyRequest extends CSIContact implements Transferable, Serializable, Printable
{
	/**
	 * Same human-readable name as CSIPatientIndex.INFO_FLAVOR, but DataFlavor.equals compares MIME
	 * type and representation class, so the two flavors never match.
	 */
	public static final DataFlavor INFO_FLAVOR = new DataFlavor(CSIPatientPharmacyRequest.class, "Personal Information");
	static DataFlavor flavors[] = {CSIPatientPharmacyRequest.INFO_FLAVOR};

	protected Date _date;
	protected String _pharmacyNumber;
	protected int _requestId;
	private int	_index;
	public Font _plainFont;
    public Font _labelFont;
    public Font _headerFont;

// constants for reading from the file data ----------------------------------------------------
	public static final int MAX_PHONE_LENGTH = 20;

// constructors ---------------------------------------------------------------------------------

	/**
	 * CSIPatientPharmacyRequest:
	 *
	 *
	 * Constructor used to create a new pharmacy request.
	 *
	 * @param date date of the request
	 * @param pharmacyNumber phone number of the pharmacy
	 * @param appointmentId id stored as the request id
	 * @param connection server connection
	 * @param loginName user who is creating this request
	 */
	public CSIPatientPharmacyRequest(Date date, String pharmacyNumber, int appointmentId,
			CSIConnectionInterface connection, String loginName)
	{
		super(35, connection, loginName);

		_date = date;
		_pharmacyNumber = pharmacyNumber;
		// The appointment id is kept as the request id, and getPharmacyRequestId returns it.
		_requestId = appointmentId;
	}

	public CSIPatientPharmacyRequest(CSIConnectionInterface connection, String loginName)
	{
		super(35, connection, loginName);

		_date = new Date();
		_pharmacyNumber = new String("");
		_requestId = -1;
	}

	/**
	 * CSIPatientPharmacyRequest: Creates a new request with the same content.
	 *
	 *
	 * @param RHS request to copy from.
	 */
	public CSIPatientPharmacyRequest(CSIPatientPharmacyRequest RHS,
                                     CSIConnectionInterface connection, String loginName)
	{
		super(35, connection, loginName);

		// The Date instance is shared with RHS, not copied, so setTime on either changes both.
		_date = RHS._date;
		_pharmacyNumber = RHS._pharmacyNumber;
		_requestId = RHS._requestId;
	}

	public CSIPatientPharmacyRequest(CSIFile file, CSIConnectionInterface connection, String loginName)
		throws IOException
	{
		super(35, connection, loginName);

		// the date is stored in seconds
		long time = (long)file.readInt();
		time = time * 1000;
        _date = new Date(time);

		// Record layout: seconds via readInt, a 20-byte pharmacy number, then the request id.
		// saveFile writes the same order and widths, so both must change together.
		byte byteArray[] = new byte[MAX_PHONE_LENGTH];
		file.read(byteArray);
		_pharmacyNumber = new String(byteArray);
		// trim drops fill characters around the number, NUL included.
		_pharmacyNumber = _pharmacyNumber.trim();

        _requestId = file.readInt();
	}

// get/set methods ------------------------------------------------------------------------------

	/**
	 * getPharmacyRequestId:
	 *
	 * @return pharmacy request id.
	 */
	public int getPharmacyRequestId()
	{
		return _requestId;
	}

	/**
	 * setPharmacyRequestId:
	 *
	 * @param requestId pharmacy request id
	 */
	public void setPharmacyRequestId(int requestId)
	{
		_requestId = requestId;
	}

	/**
	 * getPharmacyPhoneNumber:
	 *
	 * @return phone number
	 */
	public String getPharmacyPhoneNumber()
	{
		return _pharmacyNumber;
	}

	/**
	 * setPharmacyPhoneNumber:
	 *
	 * @param phoneNumber pharmacy phone number
	 */
	public void setPharmacyPhoneNumber(String phoneNumber)
	{
		_pharmacyNumber = phoneNumber;
	}

	/**
	 * getDate:
	 *
	 *
	 * @return the date of the request
	 */
	public Date getDate()
	{
		return _date;
	}

	/**
	 * setDate:
	 *
	 * @param date date of the request
	 */
	public void setDate(Date date)
	{
		_date = date;
	}

	public boolean isDataFlavorSupported(DataFlavor df)
	{
		return df.equals(INFO_FLAVOR);	}

	public Object getTransferData(DataFlavor df)
		throws UnsupportedFlavorException, IOException
	{
		if (df.equals(INFO_FLAVOR))
		{
			// Returns this instance, not a copy, so an in-process drop target shares state with
			// the source.
			return this;
		}
		else
		{
			throw new UnsupportedFlavorException(df);
		}
	}

    public DataFlavor[] getTransferDataFlavors()
	{
		// Returns the shared static array itself; writing into it changes what every instance
		// reports.
		return flavors;
	}

    private void writeObject(ObjectOutputStream out) throws IOException
    {
        out.defaultWriteObject();
    }

    private void readObject(ObjectInputStream in) throws IOException,
		ClassNotFoundException
    {
        in.defaultReadObject();
    }

	/**
	 * printObject returns NO_SUCH_PAGE for every pageIndex, so a print job driven by this object
	 * ends at page 0 with no output. The font and hint setup here does not change that result.
	 */
	public int print(Graphics g, PageFormat pageFormat, int pageIndex)
	{
            Graphics2D g2d = (Graphics2D)g;

            _plainFont = new Font("Arial", Font.PLAIN, 10);
            _labelFont = new Font("Arial", Font.BOLD, 10);
            _headerFont = new Font("Arial", Font.BOLD, 12);

            // Save page height, width, and height of current page
            int pageImgHeight = (int)pageFormat.getImageableHeight();
            int pageImgWidth = (int)pageFormat.getImageableWidth();
            int pageHeight = (int)pageFormat.getHeight();

            // Translate page starting position to be the same as the imageable area!
            g2d.translate(pageFormat.getImageableX(), pageFormat.getImageableY());

            g2d.setFont(_plainFont);
            g2d.setColor(Color.black);
            RenderingHints hints = new RenderingHints(RenderingHints.KEY_TEXT_ANTIALIASING,
            		RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
            hints.put(RenderingHints.KEY_FRACTIONALMETRICS,
                                      RenderingHints.VALUE_FRACTIONALMETRICS_ON);

            FontMetrics fm = g2d.getFontMetrics(_plainFont);
            int charHeight = fm.getHeight();
            int charWidth = fm.charWidth('C');

            g2d.setRenderingHints(hints);

            return printObject(g2d, pageIndex, pageImgHeight, charHeight, pageImgWidth, charWidth);
	}

	private String nextStringToPrint(int numberOfCharacters)
	{
		String holdString;

		if (_index < 0)
		{
			return new String("");
		}

		if ((_index + numberOfCharacters) > _text.length())
		{
			holdString = _text.substring(_index);
		}
		else
		{
			holdString = _text.substring(_index, _index + numberOfCharacters);
		}

		int linefeedIndex = holdString.indexOf('\n');
		if (linefeedIndex >= 0)
		{
			holdString = holdString.substring(0 , linefeedIndex);
			_index += holdString.length() + 1;
		}
		else
		{
			// find a space and break the string there
			// so that we don't split words across
			// lines
			if ((holdString.length() == numberOfCharacters) &&
				(holdString.charAt(numberOfCharacters - 1) != ' '))
			{
				for (int i = numberOfCharacters - 1; i > 0; --i)
				{
					if (holdString.charAt(i) == ' ')
					{
						holdString = holdString.substring(0, i);
						break;
					}
				}
	    	    _index += holdString.length();
			}
			else
			{
				_index += holdString.length();
			}
		}

		return holdString;
	}

	private int printString(Graphics2D g, String string, int charWidth, int y,
		int charHeight, int numberOfCharacters,
		Color background, Color foreground, Font font)
	{
		// hold the current string that is being worked on
		String holdString;

		int index = 0;
		while (index < string.length())
		{
			if ((index + numberOfCharacters) > string.length())
			{
				holdString = string.substring(index);
			}
			else
			{
				holdString = string.substring(index, index + numberOfCharacters);
			}

			index += holdString.length();
			y += charHeight;

			g.setFont(font);
			g.setColor(foreground);
			g.setBackground(background);
			g.drawString(holdString, charWidth, y);
		}

		// empty string
		if (string.length() == 0)
		{
			y += charHeight;
		}

		return y;
	}

	private int _headerHeight = 0;

	public int printObject(Graphics2D g, int pageIndex, int pageImgHeight,
		int charHeight, int pageImgWidth, int charWidth)
	{
            // a pharmacy request has no printable pages
            return Printable.NO_SUCH_PAGE;
	}

	/**
	 * Parses the Date.toString() token layout: day of week, month abbreviation, day, HH:mm:ss,
	 * zone, year. The zone is skipped, so the default time zone applies. An unknown month leaves
	 * January. Missing or non-numeric tokens throw.
	 */
	public static Date convertDateString(String dateStr)
    {
        Calendar rightNow = Calendar.getInstance();
	    String months[] =
	        {
	            "Jan", "Feb", "Mar", "Apr", "May", "Jun",
	            "Jul", "Aug", "Sep", "Oct", "Nov", "Dec"
	        };


		StringTokenizer st = new StringTokenizer(dateStr);
		CSIUtil.logf(2, dateStr);
		st.nextToken(); // (skip) day of week
		int month = 0;
            	String monthStr = st.nextToken();

		for (int index = 0; index < 12; index++)
	        {
	            if (monthStr.compareTo(months[index]) == 0)
	            {
	                month = index;
	                break;
	            }
	        }


		int date = Integer.parseInt(st.nextToken());

		StringTokenizer st2 = new StringTokenizer(st.nextToken(), ":");

		int hour = Integer.parseInt(st2.nextToken());
		int minutes = Integer.parseInt(st2.nextToken());
		int seconds = Integer.parseInt(st2.nextToken());

		st.nextToken(); // (skip) time zone

		int year = Integer.parseInt(st.nextToken());
		CSIUtil.logf(2, (new StringBuilder()).append(year).append(" ").append(month).append(" ").append(date)
		   .append(" ").append(hour).append(" ").append(minutes).append(" ").append(seconds)
		   .toString());
     		// Calendar months are 0-based, matching the table index. Milliseconds keep the value
     		// from getInstance.
     		rightNow.set(year, month, date, hour, minutes, seconds);

		return rightNow.getTime();
	}

	public void saveFile(CSIFile file, CSIUser user)
		throws IOException
	{
		// A null date is written as 0 seconds, so it reads back as the epoch rather than null.
		long time = 0;
        if (_date != null)
		{
			time = _date.getTime();
		}

		// The division drops milliseconds. The int cast keeps only the low 32 bits, so times
		// beyond Integer.MAX_VALUE seconds do not come back unchanged.
		int temp = (int)(time / 1000);
		file.writeInt(temp);

		byte byteArray[] = new byte[MAX_PHONE_LENGTH];
		CSIUtil.convertToBytes(_pharmacyNumber, byteArray, MAX_PHONE_LENGTH);
		file.write(byteArray, MAX_PHONE_LENGTH);

		file.writeInt(_requestId);
	}

    public boolean isFileExist(String filename)
    {
        File tmpFile;
        tmpFile = new File(filename);

        return tmpFile.exists();
    }

};
