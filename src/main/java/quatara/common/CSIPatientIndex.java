/*
 * Holds a patient's first name, middle initial, last name, date-of-birth text and object id for
 * indexing, and can render the inherited _text buffer for printing. Instances are built from
 * values, copied from another index or patient, or read as a fixed-width record from a CSIFile or
 * a connection session. saveFile writes that same record layout back. The object offers itself for
 * clipboard or drag transfer under a single flavor. The print path runs print, then printObject,
 * then nextStringToPrint, which shares the _index cursor into _text.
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

/**
* Name: CSIPatientIndex
*
* Overview: Helper class for storing the fields used for patient indexing.
*/
public class CSIPatientIndex extends CSIContact implements Transferable, Serializable, Printable
{
	/**
	 * The flavor is tied to this class, and getTransferData hands back this very instance rather
	 * than a copy.
	 */
	public static final DataFlavor INFO_FLAVOR = new DataFlavor(CSIPatientIndex.class,"Personal Information");
	/**
	 * getTransferDataFlavors returns this shared array itself, so a caller that changes it changes
	 * it for every instance.
	 */
	static DataFlavor flavors[] = {CSIPatientIndex.INFO_FLAVOR};

	protected String _lastName;
	protected String _firstName;
	protected String _middleInitial;
	public String _dateOfBirth;
	public int _patientObjectId;
	/**
	 * This is the read cursor into _text, advanced by nextStringToPrint; printObject resets it to
	 * 0 on every call.
	 */
	private int	_index;
	public Font _plainFont;
    public Font _headerFont;

// constants for reading from the file data ----------------------------------------------------

	public final int MAX_LASTNAME_LENGTH = 100;
	/**
	 * Together with the last-name width of 100, these byte widths fix the record layout read by
	 * the CSIFile and session constructors and written by saveFile, so changing one misaligns
	 * every existing record.
	 */
	public final int MAX_FIRSTNAME_LENGTH = 100;
	public final int MAX_MIDDLEINITIAL_LENGTH = 10;
	public final int MAX_DATE_OF_BIRTH_LENGTH = 14;

// get date of birth----------------------------------------------------------------------------

	public String getDateOfBirth(){

		return _dateOfBirth;
	}


// constructors ---------------------------------------------------------------------------------

	public CSIPatientIndex(String firstName, String middleInitial, String lastName, String dateOfBirth, int patientObjectId,
        CSIConnectionInterface connection, String loginName)
	{
		super(31, connection, loginName);

		_lastName = lastName;
		_firstName = firstName;
		_middleInitial = middleInitial;
		_dateOfBirth = dateOfBirth;
		_patientObjectId = patientObjectId;
		_position = -1;
	}

	public CSIPatientIndex(CSIConnectionInterface connection, String loginName)
	{
		super(31, connection, loginName);

		_lastName = new String("");
		_firstName = new String("");
		_middleInitial = new String("");
		_dateOfBirth = new String("");
		_patientObjectId = -1;
		_position = -1;
	}

	/**
	 * CSIPatientIndex: Creates a new patient index with the same content.
	 *
	 *
	 * @param RHS patient index to copy from.
	 */
	public CSIPatientIndex(CSIPatientIndex RHS,
        CSIConnectionInterface connection, String loginName)
	{
		super(31, connection, loginName);

		_lastName = RHS._lastName;
		_firstName = RHS._firstName;
		_middleInitial = RHS._middleInitial;
		_dateOfBirth = RHS._dateOfBirth;
		_patientObjectId = RHS._patientObjectId;
		_frame = RHS._frame;
	}

	/**
	 * CSIPatientIndex:
	 *
	 * Creates a new patientIndex based on the given CSIPatient
	 *
	 *
	 * @param RHS patient to copy from.
	 */
	public CSIPatientIndex(CSIPatient RHS,
        CSIConnectionInterface connection, String loginName)
	{
		super(31, connection, loginName);

		_lastName = RHS._lastName;
		_firstName = RHS._firstName;
		_middleInitial = RHS._middleInitial;
		_dateOfBirth = RHS._dateOfBirth;
		_patientObjectId = RHS._objectId;
		_frame = RHS._frame;
	}

	public CSIPatientIndex(CSIFile PatientFile, CSIConnectionInterface connection, String loginName)
		throws IOException
	{
		super(31, connection, loginName);

		byte byteArray[] = new byte[MAX_LASTNAME_LENGTH];

		// Each field fills a buffer of its full width; trim then strips leading and trailing
		// characters at or below the space character, which covers both space padding and zero
		// bytes.
		PatientFile.read(byteArray);
		_lastName = new String(byteArray);
		_lastName = _lastName.trim();

		byteArray = new byte[MAX_FIRSTNAME_LENGTH];
		PatientFile.read(byteArray);
		_firstName = new String(byteArray);
		_firstName = _firstName.trim();

		byteArray = new byte[MAX_MIDDLEINITIAL_LENGTH];
		PatientFile.read(byteArray);
		_middleInitial = new String(byteArray);
		_middleInitial = _middleInitial.trim();

		byteArray = new byte[MAX_DATE_OF_BIRTH_LENGTH];
		PatientFile.read(byteArray);
		_dateOfBirth = new String(byteArray);
		_dateOfBirth = _dateOfBirth.trim();

		// The object id follows the four text fields, so the read order here must match the write
		// order in saveFile.
		_patientObjectId = PatientFile.readInt();

	}

	public CSIPatientIndex(int sessionId, CSIConnectionInterface connection, String loginName)
			throws IOException
	{
		super(31, connection, loginName);

        byte byteArray[] = new byte[MAX_LASTNAME_LENGTH];

        // This reads the same layout and order as the CSIFile constructor, but takes it from the
        // given session.
        connection.read(sessionId, byteArray);
		_lastName = new String(byteArray);
		_lastName = _lastName.trim();

		byteArray = new byte[MAX_FIRSTNAME_LENGTH];
		connection.read(sessionId, byteArray);
		_firstName = new String(byteArray);
		_firstName = _firstName.trim();

		byteArray = new byte[MAX_MIDDLEINITIAL_LENGTH];
		connection.read(sessionId, byteArray);
		_middleInitial = new String(byteArray);
		_middleInitial = _middleInitial.trim();

		byteArray = new byte[MAX_DATE_OF_BIRTH_LENGTH];
		connection.read(sessionId, byteArray);
		_dateOfBirth = new String(byteArray);
		_dateOfBirth = _dateOfBirth.trim();

        _patientObjectId = connection.readInt(sessionId);
	}

// get/set methods ------------------------------------------------------------------------------

	public String getFullName()
	{
        String fullName;

		// No space follows the period: "Jo", "Q", "Smith" gives "Jo Q.Smith", while an empty
		// initial gives "Jo Smith".
		if (_middleInitial.length() == 0)
		{
			fullName = _firstName + " " + _lastName;
		}
		else
		{
			fullName = _firstName + " " + _middleInitial + "." + _lastName;
		}

		return fullName;
	}

	public String getSubject()
	{
		return getFullName();
	}

	public String getLastName()
	{
		return _lastName;
	}

	public void setLastName(String lastName)
	{
		_lastName = lastName;
	}

	public String getFirstName()
	{
		return _firstName;
	}

	public void setFirstName(String firstName)
	{
		_firstName = firstName;
	}

	public String getMiddleInitial()
	{
		return _middleInitial;
	}

	public void setMiddleInitial(String middleInitial)
	{
		_middleInitial = middleInitial;
	}

	public String getAccountNumber()
	{
        // The id is zero-padded to 11 characters, so 4521 becomes "00000004521" and -1 becomes
        // "-0000000001".
        String accountNumber = String.format("%011d", _patientObjectId);

		return accountNumber;
	}

	public boolean isDataFlavorSupported(DataFlavor df)
	{
		return df.equals(INFO_FLAVOR);	}

	public Object getTransferData(DataFlavor df)
		throws UnsupportedFlavorException, IOException
	{
		if (df.equals(INFO_FLAVOR))
		{
			return this;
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

    private void readObject(ObjectInputStream in) throws IOException,
		ClassNotFoundException
    {
        in.defaultReadObject();
    }

	public int print(Graphics g, PageFormat pageFormat, int pageIndex)
	{
            Graphics2D g2d = (Graphics2D)g;

            // The fonts are rebuilt on every print call and left in the public fields; only the
            // plain font is used for measuring and drawing here.
            _plainFont = new Font("Arial", Font.PLAIN, 8);
            _headerFont = new Font("Arial", Font.BOLD, 10);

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
            // The width of 'C' serves both as the left x margin and as the unit that printObject
            // divides the page width by to get characters per line.
            int charWidth = fm.charWidth('C');

            g2d.setRenderingHints(hints);

            // printObject is given the page size in pixels after translation, so its y values are
            // relative to the imageable area.
            return printObject(g2d, pageIndex, pageImgHeight, charHeight, pageImgWidth, charWidth);
	}

	/**
	 * This returns the next line of _text, at most numberOfCharacters long, and moves _index past
	 * it. For a width of 10 and "abcd efghij klm", the first chunk "abcd efghi" does not end in a
	 * space, so it is cut back to "abcd" and _index becomes 4. The next line therefore starts with
	 * the space.
	 */
	private String nextStringToPrint(int numberOfCharacters)
	{
		String holdString;

		if (_index < 0)
		{
			return new String("");
		}

		// When fewer than numberOfCharacters characters remain, the rest of the text is taken as
		// the line.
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
			// The +1 consumes the newline, so "ab\ncd" returns "ab" with _index at 3, and the
			// newline itself is never drawn.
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
				// The scan stops before position 0, so a break never produces an empty line; with
				// no space found, the full chunk is kept and the word is split at the width.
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

	/**
	 * This draws the string in fixed-width chunks without looking for word breaks. It moves y down
	 * one charHeight before each draw and returns the last baseline, so an empty string draws
	 * nothing and returns y unchanged.
	 */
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

		return y;
	}

	/**
	 * This is assigned only from y, which is 0 at that point, so yp starts at charHeight.
	 */
	private int _headerHeight = 0;

	/**
	 * Each page walks _text from the start, consuming lines above the page without drawing them,
	 * because Printable may ask for any page index. A page band is pageImgHeight minus two
	 * charHeights tall: for a height of 700 and charHeight of 10, page 0 covers yp values 0 to 679
	 * and page 1 covers 680 to 1359.
	 */
	public int printObject(Graphics2D g, int pageIndex, int pageImgHeight,
		int charHeight, int pageImgWidth, int charWidth)
	{
		String		holdString;
		int 		y = 0; // y value we are working on
		int 		yp = charHeight; // y threshold for printing text
		int 		yh = charHeight; // height of labels
		int 		pitop = (pageImgHeight - yh - charHeight) * pageIndex; // page index top
		int 		pibot = (pageImgHeight - yh - charHeight) * (pageIndex + 1); // page index bottom
		// For a 468-pixel width and a 'C' width of 6, this gives 78 characters per line.
		int 		numberOfCharacters = (pageImgWidth / charWidth);

		boolean modified = false;
		// Page 0 always reports PAGE_EXISTS, even when _text is null or empty. Later pages report
		// NO_SUCH_PAGE once the text ends before their band, and that is how printing stops.
		if (pageIndex == 0)
		{
			modified = true;
			_headerHeight = y;
		}
		yp += _headerHeight;

		// current location indicator for the _text buffer
		_index = 0;

		// print the text
		if (_text != null)
		{
			while (_index < _text.length())
			{
				// we have printed the necessary part of this page
				if (yp >= pibot)
				{
					// The band is full, so the remaining text is left for later page indexes.
					return Printable.PAGE_EXISTS;
				}

				// we are not on this page yet
				if (yp < pitop)
				{
					holdString = nextStringToPrint(numberOfCharacters);
					yp += charHeight;
					continue;// advance to next line
				}

				// ok we can print here
				if (!modified)
				{
					// On pages after the first, the first drawn baseline is pushed down an extra
					// yh; with charHeight 10, page 0 starts at y 10 and later pages start at 20.
					y += yh + charHeight;
				}
				else
				{
					y += charHeight;
				}
				modified = true;

				holdString = nextStringToPrint(numberOfCharacters);
				// Blank lines between consecutive newlines still advance yp and y, but nothing is
				// drawn for them.
				if (holdString.length() > 0)
				{
					g.drawString(holdString, charWidth, y);
				}
				yp += charHeight;
			}
		}

		if (modified == true)
		{
			return Printable.PAGE_EXISTS;
		}

		return Printable.NO_SUCH_PAGE;
	}

	/**
	 * This parses the Date.toString layout of day-of-week, month abbreviation, day, hh:mm:ss, zone
	 * and year. The zone token is skipped, so the fields are read in the default time zone.
	 * Missing tokens throw NoSuchElementException and non-numeric parts throw
	 * NumberFormatException.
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
	            // The match is exact and case-sensitive; a month text that matches nothing leaves
	            // month at 0, which is January.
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
     		// Calendar months are zero-based like the index from the table. The millisecond field
     		// keeps the value taken from the current time by getInstance.
     		rightNow.set(year, month, date, hour, minutes, seconds);

		return rightNow.getTime();
	}

	/**
	 * This writes the four text fields at their fixed widths and then the object id, in the same
	 * order the CSIFile constructor reads them back.
	 */
	public void saveFile(CSIFile file, CSIUser user)
		throws IOException
	{
		byte byteArray[] = new byte[MAX_LASTNAME_LENGTH];

		CSIUtil.convertToBytes(_lastName, byteArray, MAX_LASTNAME_LENGTH);
		file.write(byteArray, MAX_LASTNAME_LENGTH);

		byteArray = new byte[MAX_FIRSTNAME_LENGTH];
		CSIUtil.convertToBytes(_firstName, byteArray, MAX_FIRSTNAME_LENGTH);
		file.write(byteArray, MAX_FIRSTNAME_LENGTH);

		byteArray = new byte[MAX_MIDDLEINITIAL_LENGTH];
		CSIUtil.convertToBytes(_middleInitial, byteArray, MAX_MIDDLEINITIAL_LENGTH);
		file.write(byteArray, MAX_MIDDLEINITIAL_LENGTH);

		byteArray = new byte[MAX_DATE_OF_BIRTH_LENGTH];
		CSIUtil.convertToBytes(_dateOfBirth, byteArray, MAX_DATE_OF_BIRTH_LENGTH);
		file.write(byteArray, MAX_DATE_OF_BIRTH_LENGTH);

		file.writeInt(_patientObjectId);
	}

    public boolean isFileExist(String filename)
    {
        File tmpFile;
        tmpFile = new File(filename);

        // A relative filename is resolved against the process working directory.
        return tmpFile.exists();
    }

};
