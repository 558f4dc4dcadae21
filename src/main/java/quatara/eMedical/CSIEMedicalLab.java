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

/**
 * A single lab entry for a patient. It is stored as a fixed-width record, can be put on the
 * clipboard as itself, and implements Printable.
 */
public class CSIEMedicalLab extends CSIFolderObject implements Transferable, Serializable, Printable
{
	/**
	 * The flavor's representation class is this class, and getTransferData hands back this same
	 * object rather than a copy.
	 */
	public static final DataFlavor INFO_FLAVOR = new DataFlavor(CSIEMedicalLab.class,"Personal Information");

	static DataFlavor flavors[] = {INFO_FLAVOR};


	protected String		_lab;				// Name of the Lab.
	protected int			_patientId;			// Integer id number of patient.
	protected Date			_date;				// Date for Lab occurred/scheduled.
	protected String		_phoneNumber;		// Phone number of the Laboratory.
	protected String		_instructions;		// Instructions for the Lab.
	protected String		_doctorLoginId;		// Login name of the doctor.

	private int _index;			//keeps track of the characters already outputed to the printer buffer
	
	//Font variables
	public Font _plainFont;
	public Font _labelFont;
	public Font _headerFont;

	/**
	 * These are the byte widths of the fixed-size file record. The file constructor and saveFile
	 * must use the same widths in the same order, or every later field in existing files is
	 * misread.
	 */
	public final int	MAX_LAB_LENGTH			= 256;
	public final int	MAX_PHONE_NUMBER_LENGTH	= 40;
	public final int	MAX_INSTRUCTIONS_LENGTH	= 1024;
	public final int	MAX_FILENAME_LENGTH		= 256;
	public final int	MAX_LOGIN_LENGTH		= 100;

	/**
	 * Instantiates a new CSIEMedicalLab Object based on the information given.
	 *
	 * @param lab 				The Laboratory for the Lab.
	 * @param patientId 		The integer ID for the associated patient.
	 * @param date 				The date of the Lab.
	 * @param phoneNumber 		The phone number of the Laboratory.
	 * @param instructions 		The instructions of the Lab.
	 * @param doctorLogin 		The login name of the doctor associated with the Lab.
	 * @param connection 		The connection interface to the database.
	 * @param loginName 		The login name of the user creating the object.
	 */
	public CSIEMedicalLab(String lab,
							int patientId,
							Date date,
							String phoneNumber,
							String instructions,
							String doctorLogin,
							CSIConnectionInterface connection,
							String loginName)
	{
		// All four constructors pass the same 43 to the superclass, and the list frame builds its
		// folder with 43 as well.
		super(43,connection,loginName);
		_lab				= lab;
		_patientId			= patientId;
		_date				= date;
		_phoneNumber		= phoneNumber;
		_instructions		= instructions;
		_doctorLoginId		= doctorLogin;
	}


	/**
	 * Instantiates a new CSIEMedicalLab Object with empty data.
	 *
	 * @param connection 	The connection interface for the database.
	 * @param loginName 	The login name of the user creating the Lab.
	 */
	public CSIEMedicalLab(CSIConnectionInterface connection, String loginName)
	{
		super(43,connection,loginName);
		_lab		= new String("");
		// -1 marks an empty lab with no patient assigned, and the date defaults to the moment of
		// creation.
		_patientId	= -1;
		_date		= new Date();
		_phoneNumber		= new String("");
		_instructions		= new String("");
		_doctorLoginId		= new String("");
	}


	/**
	 * Instantiates a new CSIEMedicalLab Object with information from the specified object.
	 *
	 * @param RHS 			Right Hand Side object.
	 * @param connection 	The connection interface for the database.
	 * @param loginName 	The login name of the user creating the Lab.
	 */
	public CSIEMedicalLab(CSIEMedicalLab RHS, CSIConnectionInterface connection, String loginName)
	{
		super(43,connection,loginName);
		// References are copied, so _date is the same Date instance as in RHS. Changing it in
		// place shows up in both objects.
		_lab		= RHS._lab;
		_patientId	= RHS._patientId;
		_date		= RHS._date;
		_phoneNumber		= RHS._phoneNumber;
		_instructions		= RHS._instructions;
		_doctorLoginId		= RHS._doctorLoginId;
		_date		= RHS._date;
	}


	/**
	 * Creates a new CSIEMedicalLab Object based on the associated file.
	 *
	 * @param file 			The file to read the Lab from.
	 * @param connection 	The connection interface for the database.
	 * @param loginName 	The login name of the user creating the Lab.
	 */
	public CSIEMedicalLab(CSIFile file, CSIConnectionInterface connection, String loginName)
		throws IOException
	{
		super(43,connection,loginName);

		// Record order is lab, patient id, date, phone, instructions, doctor login, then text file
		// name. It must match saveFile field for field.
		byte byteArray[] = new byte[MAX_LAB_LENGTH];
		file.read(byteArray);
		// trim drops the padding left by the fixed width, and also any leading or trailing
		// whitespace the value itself had.
		_lab	= new String(byteArray).trim();
		_patientId	= file.readInt();

		// The date is stored as whole seconds in an int. Widening to long before multiplying
		// avoids overflow: 1,000,000,000 s becomes 1,000,000,000,000 ms, well past the int
		// maximum. Milliseconds lost on save stay lost.
		long time = (long)file.readInt();
		time *= 1000L;
		_date = new Date(time);

		byteArray = new byte[MAX_PHONE_NUMBER_LENGTH];
		file.read(byteArray);
		_phoneNumber = new String(byteArray).trim();

		byteArray = new byte[MAX_INSTRUCTIONS_LENGTH];
		file.read(byteArray);
		_instructions = new String(byteArray).trim();

		byteArray = new byte[MAX_LOGIN_LENGTH];
		file.read(byteArray);
		_doctorLoginId = new String(byteArray).trim();

		byteArray = new byte[MAX_FILENAME_LENGTH];
		file.read(byteArray);
		// _textFileName is inherited from the superclass and is the last field of the record.
		_textFileName = new String(byteArray);
		_textFileName = _textFileName.trim();

	}


	/**
	 * Gets the Laboratory.
	 *
	 * @return 				String containing Laboratory associated with Lab.
	 */
	public String getLab()
	{
		return _lab;
	}


	/**
	 * Sets the Laboratory.
	 *
	 * @param value 		The String which is to be set to the Laboratory.
	 */
	public void setLab(String value)
	{
		_lab = value;
	}


	/**
	 * Gets the Phone Number of the Laboratory.
	 *
	 * @return 				String containing phone number of the Laboratory.
	 */
	public String getPhoneNumber()
	{
		return _phoneNumber;
	}


	/**
	 * Sets the Phone Number of the Laboratory.
	 *
	 * @param value 		The String which is to be set to the phone number of the Laboratory.
	 */
	public void setPhoneNumber(String value)
	{
		_phoneNumber = value;
	}

	
	/**
	 * Gets the Instructions of the Lab.
	 *
	 * @return 				String containing instructions for the Lab.
	 */
	public String getInstructions()
	{
		return _instructions;
	}

	
	/**
	 * Sets the Instructions for the Lab.
	 *
	 * @param value 		The String which is to be set to the instructions for a Lab.
	 */
	public void setInstruction(String value)
	{
		_instructions = value;
	}

	
	/**
	 * Gets the Patient Identification Number of the patient associated with the Lab.
	 *
	 * @return 				contains the integer identification number of patient associated with the Lab request.
	 */
	public int getPatientId()
	{
		return _patientId;
	}

	
	/**
	 * Sets the Patient Identification Number of the patient associated with the Lab request.
	 *
	 * @param value 		The integer which is to be set to the patient identification number of the patient.
	 */
	public void setPatientId(int value)
	{
		_patientId = value;
	}

	
	/**
	 * Gets the login name of the doctor associated with the Lab.
	 *
	 * @return 				contains the login name of the doctor associated with the Lab.
	 */
	public String getDoctorId()
	{
		return _doctorLoginId;
	}

	
	/**
	 * Sets the login name of the Doctor associated with the request.
	 *
	 * @param value 		The String which is to be set to the login name of the doctor associated with the Lab.
	 */
	public void setDoctorId(String value)
	{
		_doctorLoginId = value;
	}

	
	/**
	 * Gets the Date occurred/scheduled for the Lab.
	 *
	 * @return 				the date Date associated with the Lab.
	 */
	@Override
	public Date getDate()
	{
		return _date;
	}
	

	/**
	 * Sets the Date associated with the Lab.
	 *
	 * @param value 		The Date which is to be set to the date Lab is to occur/start.
	 */
	public void setDate(Date value)
	{
		_date = value;
	}


	/**
	 * Queries the Clipboard to see if the data flavor is supported.
	 *
	 * @param df 			The DataFlavor to check.
	 */
	public boolean isDataFlavorSupported(DataFlavor df)
	{
		return df.equals(INFO_FLAVOR);
	}


	/**
	 * Gets the data stored in the Clipboard that fits the specified type.
	 *
	 * @param df 			The DataFlavor to check.
	 */
	public Object getTransferData(DataFlavor df)
		throws UnsupportedFlavorException, IOException
	{
		// The clipboard receives this live object, so later changes to it are visible to whoever
		// pasted it.
		if ( df.equals(INFO_FLAVOR) )
			return this;
		else
			throw new UnsupportedFlavorException(df);
	}


	/**
	 * This method gets all valid DataFlavors for this Transferrable.
	 * @return The array of flavors.
	 */
	public DataFlavor[] getTransferDataFlavors()
	{
		return flavors;
	}


	/**
	 * Handles the writing of the serialized object to the file.
	 * @param out The ObjectOutputStream to be written.
	 */
	private void writeObject(java.io.ObjectOutputStream out)
		throws IOException
	{
		// This uses default Java serialization only; the fixed-width file format in saveFile is
		// separate from it.
		out.defaultWriteObject();
	}


	/**
	 * Handles the reading of the serialized object from the file.
	 * @param in The ObjectInputStream to be read.
	 */
	private void readObject(java.io.ObjectInputStream in)
		throws IOException, ClassNotFoundException
	{
		in.defaultReadObject();
	}
	
	
	/**
	 * print the Lab.  Since this uses the Printable interface and not the Pageable Interface
	 *  this method may be called repeatedly until it returns NO_SUCH_PAGE
	 * @param g The Graphics that is used to draw to the page with.
	 * @param pageFormat Windows defined rectangle that specifies the printable area of the page. It is 
	 *  the actual area that may be drawn to at one time, and starts at 0,0.
	 * @param pageIndex The index of the page number down the document that should be printed. If
	 *  the document is 4 pages long and a two up printer is used, pageIndex will be from 0 to 3.
	 * @return Returns the result of printObject.
	 */
	public int print(Graphics g, PageFormat pageFormat, int pageIndex)
	{
		// The fonts are rebuilt on every call, so the public font fields always hold the last
		// printing fonts.
		Graphics2D g2d = (Graphics2D)g;


		//define the standard text as one printer font
		_plainFont	= new Font("Arial",  Font.PLAIN, 10);

		//define the a bold version of the font to switch to for labels
		_labelFont	=	new Font("Arial",	 Font.BOLD, 10);

		//define the font to switch to for headers
		_headerFont	= new Font("Arial", Font.BOLD, 12);


		//run the print object code to have the Lab formatted in the page box

		int pageImgHeight = (int)pageFormat.getImageableHeight();	// height of printable area -- the .1s round to ints
		int pageImgWidth = (int)pageFormat.getImageableWidth();	// width of printable area
		int pageHeight = (int)pageFormat.getHeight();

		// After this translate, 0,0 is the top-left corner of the imageable area, not of the
		// paper.
		g2d.translate(pageFormat.getImageableX(), pageFormat.getImageableY()); //Translate - moves the printing location using x,y coords

		g2d.setFont(_plainFont);	//set the default font
		g2d.setColor(Color.black);

		RenderingHints hints = new RenderingHints(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON); //define hints to turn antialias on
		hints.put(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_ON); //set the fractional metric hint to true
		FontMetrics fm = g2d.getFontMetrics(_plainFont); // get the variables containing values for the default font
		// The line height and the width of 'C' are used as a fixed per-character width when
		// working out how many characters fit on a line.
		int hch		= fm.getHeight();			//use average width and hight
		int chw		=  fm.charWidth('C');
		g2d.setRenderingHints(hints); 		//turn antialias on

		// printObject decides the return value, so whether any page exists depends entirely on it.
		return printObject(	g2d,
							pageIndex,		//the page number
							pageImgHeight, //height of printable area
							hch,
							pageImgWidth,	//width of printable area
							chw);

	}


	/**
	 * Used to get next parsed amount of string to print out.
	 * @param numberOfCharacters The number of characters to print out.
	 * @return Returns the next string of characters to print out to the page.
	 */
	private String nextStringToPrint(int numberOfCharacters)
	{
		// This walks the inherited _text, using _index as a cursor. A negative cursor means
		// nothing is left, and an empty string comes back.
		if (_index < 0)
			return new String("");

		String holdString;

		//copy the first few characters from the buffer of characters that needs to be printed
		if(_index + numberOfCharacters > _text.length())
			holdString = _text.substring(_index);
		else
			holdString = _text.substring(_index, _index+numberOfCharacters);

		//check for the linefeed character
		int linefeedIndex = holdString.indexOf(10);

		if (linefeedIndex >= 0)
		{
			//linefeed found so start from the last linefeed position
			holdString = holdString.substring(0,linefeedIndex);
			// The +1 consumes the linefeed so the next call starts on the following line. The
			// linefeed itself is never returned.
			_index += holdString.length() + 1;
		}
		else
		{
			//linefeed not found so see if the string is the entire number of characters needed
			if (holdString.length() == numberOfCharacters && holdString.charAt(numberOfCharacters - 1) != ' ')
			{
				// This breaks at the last space inside a full chunk. For "abc def ghi" with 6
				// characters, the chunk "abc de" is cut to "abc". Position 0 is never a break
				// point, so a chunk with no other space is kept whole and splits the word.
				for (int i = numberOfCharacters - 1; i > 0; i--)
				{
					if (holdString.charAt(i) == ' ')
					{
						//found last space so set the holdstring to that length
						holdString = holdString.substring(0,i);
						break;
					}
				}
				// The cursor advances only past the kept text, so the space at the cut becomes the
				// first character of the next chunk.
				_index += holdString.length();
				return holdString;
			}

			_index += holdString.length();
		}

		//return the Lab information
		return holdString;
	}


	/**
	 * Prints out a set font of string at given x, y location.
	 * @param g The Graphics2D used to draw a page.
	 * @param string The string to print out to the page at the specified x, y.
	 * @param x The x location to begin printing to the page.
	 * @param y The y location to begin printing to the page.
	 * @param displaySize The height of one line of text.
	 * @param numberOfCharacters The number of characters to print to the page at one time.
	 * @param background The background color to output for the text.
	 * @param foreground The forground color to output for the text.
	 * @param font The font to use to output the text.
	 * @return Returns the y value for the next line of text to be written.
	 */
	private int printString(Graphics2D g, String string, int x, int y, int displaySize, int numberOfCharacters, Color background, Color foreground, Font font)
	{
		//keeps track of the characters already outputed to the printer buffer
		int index = 0;

		// This splits the string into fixed-size pieces with no word breaking. numberOfCharacters
		// must be positive: with 0 the index never advances and the loop never ends.
		while (index < string.length())
		{
			String holdString;

			//copy the first few characters from the buffer of characters that needs to be transferred
			if(index + numberOfCharacters > string.length())
				holdString = string.substring(index);
			else
				holdString = string.substring(index,index + numberOfCharacters);

			//increment the end of string
			index += holdString.length();
			// y is advanced before drawing, so y is the baseline of the line being drawn. The
			// returned y is the baseline of the last line drawn.
			y += displaySize;
			//draw the character to the printer buffer
			g.setFont(font);
			g.setColor(foreground);
			g.setBackground(background);
			g.drawString(holdString, x, y);
		}

		//if the string is empty add another line space
		if (string.length() == 0)
			y += displaySize;


		return y;
	}

	private int _headerHeight = 0;
	
	// nothing is drawn; always reports that there is no such page
	public int printObject(Graphics2D g,
							int pageIndex,
							int pageImgHeight,
							int displaySize,
							int pageImgWidth,
							int numberOfCharacters)
	{
		// 1 is the value of Printable.NO_SUCH_PAGE.
		return 1;
	}


	/**
	 * convertDateString -- convert human readable date into java-like Date
	 * @param dateStr -- the full date string in English, such as Sun Aug 30 14:24:20 EDT 2004
	 * @return -- the date class
	 */
	public static Date convertDateString(String dateStr)
	{
		// The input is expected in the layout Date.toString produces. Missing tokens throw
		// NoSuchElementException, and non-numeric fields throw NumberFormatException.
		Calendar rightNow = Calendar.getInstance();
		String [] months = {"Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec"};

		StringTokenizer st = new StringTokenizer(dateStr);

		CSIUtil.logf(2, dateStr);

		// get the day of the week

		String dateToken = st.nextToken();

		// get the month
		dateToken = st.nextToken();
		int month = 0;
		// Month names are matched case-sensitively against English abbreviations. An unknown name
		// leaves month at 0, which is January.
		for (int ff = 0; ff < 12; ff++)
			if (dateToken.compareTo(months[ff]) == 0)
			{
				month = ff;
				break;
			}

		// get the day
		dateToken = st.nextToken();
		int date = Integer.parseInt(dateToken);

		// get the time broken by : 14:24:20
		dateToken = st.nextToken();
		StringTokenizer st2 = new StringTokenizer(dateToken, ":");
		int hour, minutes, seconds;

		hour = Integer.parseInt(st2.nextToken());
		minutes = Integer.parseInt(st2.nextToken());
		seconds = Integer.parseInt(st2.nextToken());

		// skip the time zone
		st.nextToken();

		// get the year
		dateToken = st.nextToken();
		int year = Integer.parseInt(dateToken);

		CSIUtil.logf(2, (year) + " " + month +
							" " + date + " " + hour +
							" " + minutes + " " + seconds);

		// set() leaves MILLISECOND unchanged, so the result carries the millisecond of the current
		// time.
		rightNow.set(year, month, date, hour, minutes, seconds);
		return rightNow.getTime();
	}


	/**
	 * Write the folder object to the associated CSIFile Object.
	 *
	 * @param file 			The file specifying the lab request to save the Lab request.
	 */
	@Override
	public void saveFile(CSIFile file, CSIUser user)
		throws IOException
	{
		byte[] byteArray = new byte[MAX_LAB_LENGTH];
		CSIUtil.convertToBytes(_lab, byteArray, MAX_LAB_LENGTH);
		file.write(byteArray, MAX_LAB_LENGTH);

		file.writeInt(_patientId);

		// A null date is written as 1 ms, which becomes 0 seconds and reads back as the epoch.
		long time = (long)1;

		if (_date != null)
			time = _date.getTime();

		// Milliseconds are dropped here. Seconds above 2,147,483,647 do not fit in an int and wrap
		// when cast.
		int temp = (int)(time/1000L);
		file.writeInt(temp);

		byteArray = new byte[MAX_PHONE_NUMBER_LENGTH];
		CSIUtil.convertToBytes(_phoneNumber, byteArray, MAX_PHONE_NUMBER_LENGTH);
		file.write(byteArray, MAX_PHONE_NUMBER_LENGTH);

		byteArray = new byte[MAX_INSTRUCTIONS_LENGTH];
		CSIUtil.convertToBytes(_instructions, byteArray, MAX_INSTRUCTIONS_LENGTH);
		file.write(byteArray, MAX_INSTRUCTIONS_LENGTH);

		byteArray = new byte[MAX_LOGIN_LENGTH];
		CSIUtil.convertToBytes(_doctorLoginId, byteArray, MAX_LOGIN_LENGTH);
		file.write(byteArray, MAX_LOGIN_LENGTH);

		byteArray = new byte[MAX_FILENAME_LENGTH];
		CSIUtil.convertToBytes(_textFileName, byteArray, MAX_FILENAME_LENGTH);
		file.write(byteArray, MAX_FILENAME_LENGTH);

	}


	/**
	 * Checks to see if the file exists.
	 *
	 * @param filename 		The String containing the file name to check for existence.
	 */
	public boolean isFileExist(String filename)
	{
		File tmpFile = new File(filename);
		return tmpFile.exists();
	}




}
