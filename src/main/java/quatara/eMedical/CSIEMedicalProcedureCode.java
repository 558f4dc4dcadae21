/*
 * Holds one procedure-code record (several code strings, description, category, five fee strings,
 * appointment time, patient id, doctor login, appointment id and text file name) as a folder
 * object of type 36. Records are stored in a CSIFile as fixed-width byte fields, so the reading
 * constructor and saveFile must walk the same fields in the same order with the same widths. The
 * object is also its own drag-and-drop payload under one flavor, and implements Printable by
 * handing measured font sizes to printObject. A static helper turns a date string into a Date.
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

public class CSIEMedicalProcedureCode extends CSIFolderObject implements Transferable,Serializable,Printable
{
	/**
	 * Built with the class-based DataFlavor constructor, so its MIME type is the serialized-object
	 * type and its representation class is this class; isDataFlavorSupported and getTransferData
	 * accept only this flavor.
	 */
	public static final DataFlavor INFO_FLAVOR = new DataFlavor(CSIEMedicalProcedureCode.class,"Personal Information");

	/**
	 * Returned as is by getTransferDataFlavors, so a caller that edits the returned array changes
	 * it for every instance.
	 */
	static DataFlavor flavors[] = {INFO_FLAVOR};
	
	protected String _procedureCode;
	protected String _alternateCode;
	protected String _medicalCode;
	protected String _insuranceCode;
	protected String _abbreviation;
	protected String _diagnosis;
	protected String _description;
	/**
	 * Fee slot 1 is the fallback slot: getFee and setFee use it for any index outside 1 to 5.
	 */
	protected String _fee1;
	protected String _category;
	protected String _fee2;
	protected String _fee3;
	protected String _fee4;
	protected String _fee5;
	/**
	 * May be null; saveFile then writes 0 seconds, which reads back as the epoch instead of null.
	 */
	protected Date _timeOfAppointment = null;
	protected int _patientObjectId = 0;
	protected String _doctorLoginId;
	protected int _appointmentId = 0;
	
	// For printing 
	private int _index;
	public Font _plainFont;
	public Font _labelFont;
	public Font _headerFont;
	
	// Field length limits
	
	public static final int MAX_LOGIN_LENGTH = 100;
	/**
	 * These limits are the byte widths of the stored fields; changing one shifts every later field
	 * and makes existing files read back misaligned.
	 */
	public static final int MAX_FILENAME_LENGTH = 256;
	public static final int MAX_CODE_LENGTH = 12;
	public static final int MAX_DIAGNOSIS_LENGTH = 12;
	public static final int MAX_DESCRIPTION_LENGTH = 100;
	public static final int MAX_FEE_LENGTH = 12;
	public static final int MAX_CATEGORY_LENGTH = 12;

	public CSIEMedicalProcedureCode(String procedureCode,
									String alternateCode,
									String medicalCode,
									String insuranceCode,
									String abbreviation,
									String diagnosis,
									String description,
									String fee,
									String category,
									Date date,
									int patientObjectId,
									String doctorLoginId,
									int appointmentId,
									CSIConnectionInterface connection,
									String loginName)
	{
		// The type value 36 matches the one the code table window's folder is created with.
		super(36, connection, loginName);
		_procedureCode = procedureCode;
		_alternateCode = alternateCode;
		_medicalCode = medicalCode;
		_insuranceCode = insuranceCode;
		_abbreviation = abbreviation;
		_diagnosis = diagnosis;
		_description = description;
		// Only fee slot 1 is set here; slots 2 to 5 stay null until setFee is called.
		_fee1 = fee;
		_category = category;
		_timeOfAppointment = date;
		_patientObjectId = patientObjectId;
		_doctorLoginId = doctorLoginId;
		_appointmentId = appointmentId;
	}

	public CSIEMedicalProcedureCode(CSIConnectionInterface connection,
									String loginName)
	{
		// Every field gets a non-null default except fee slots 2 to 5; fee 1 starts at "0.0" and
		// the time at the moment of construction.
		super(36, connection, loginName);
		_procedureCode = "";
		_alternateCode = "";
		_medicalCode = "";
		_insuranceCode = "";
		_abbreviation = "";
		_diagnosis = "";
		_description = "";
		_fee1 = "0.0";
		_category = "";
		_timeOfAppointment = new Date();
		_patientObjectId = 0;
		_doctorLoginId = "";
		_appointmentId = 0;
	}

	public CSIEMedicalProcedureCode(CSIEMedicalProcedureCode RHS,
											   CSIConnectionInterface connection,
											   String loginName)
	{
		super(36, connection, loginName);
		_procedureCode = RHS._procedureCode;
		_alternateCode = RHS._alternateCode;
		_medicalCode = RHS._medicalCode;
		_insuranceCode = RHS._insuranceCode;
		_abbreviation = RHS._abbreviation;
		_diagnosis = RHS._diagnosis;
		_description = RHS._description;
		_fee1 = RHS._fee1;
		_fee2 = RHS._fee2;
		_fee3 = RHS._fee3;
		_fee4 = RHS._fee4;
		_fee5 = RHS._fee5;
		_category = RHS._category;
		// The Date reference is shared, not cloned, so mutating it through one object changes the
		// other.
		_timeOfAppointment = RHS._timeOfAppointment;
		_patientObjectId = RHS._patientObjectId;
		_doctorLoginId = RHS._doctorLoginId;
		_appointmentId = RHS._appointmentId;
		_textFileName = RHS._textFileName;
	}

	public void setAppointmentTime(Date date)
	{
		_timeOfAppointment = date;
	}
	
	public Date getAppointmentTime()
	{
		return _timeOfAppointment;
	}
	
	public void setPatientObjectId(int id)
	{
		_patientObjectId = id;
	}
	
	public void setDoctorLoginId(String login)
	{
		_doctorLoginId = login;
	}
	
	public String getDoctorLoginId()
	{
		return _doctorLoginId;
	}
	
	public void setAppointmentId(int id)
	{
		_appointmentId = id;
	}
	
	public CSIEMedicalProcedureCode(CSIFile file,
										   CSIConnectionInterface connection,
										   String loginName) throws IOException
	{
		super(36, connection, loginName);
		
		// Each field is read into a fresh zero-filled buffer of its stored width; trim then drops
		// the padding, since it removes leading and trailing characters at or below a space, NUL
		// included.
		byte[] byteArray = new byte[CSIEMedicalProcedureCode.MAX_CODE_LENGTH];

		// Read in procedure code information
        
        file.read(byteArray);
		_procedureCode = new String(byteArray).trim();

		byteArray = new byte[CSIEMedicalProcedureCode.MAX_CODE_LENGTH];
        file.read(byteArray);
		_alternateCode = new String(byteArray).trim();

		byteArray = new byte[CSIEMedicalProcedureCode.MAX_CODE_LENGTH];
        file.read(byteArray);
		_medicalCode = new String(byteArray).trim();

		byteArray = new byte[CSIEMedicalProcedureCode.MAX_CODE_LENGTH];
        file.read(byteArray);
		_insuranceCode = new String(byteArray).trim();

		byteArray = new byte[CSIEMedicalProcedureCode.MAX_CODE_LENGTH];
        file.read(byteArray);
		_abbreviation = new String(byteArray).trim();

		byteArray = new byte[CSIEMedicalProcedureCode.MAX_CODE_LENGTH];
        file.read(byteArray);
		_diagnosis = new String(byteArray).trim();

		byteArray = new byte[CSIEMedicalProcedureCode.MAX_DESCRIPTION_LENGTH];
        file.read(byteArray);
		_description = new String(byteArray).trim();

		byteArray = new byte[CSIEMedicalProcedureCode.MAX_CATEGORY_LENGTH];
        file.read(byteArray);
		_category = new String(byteArray).trim();

		byteArray = new byte[CSIEMedicalProcedureCode.MAX_FEE_LENGTH];
        file.read(byteArray);
		_fee1 = new String(byteArray).trim();

		byteArray = new byte[CSIEMedicalProcedureCode.MAX_FEE_LENGTH];
        file.read(byteArray);
		_fee2 = new String(byteArray).trim();

		byteArray = new byte[CSIEMedicalProcedureCode.MAX_FEE_LENGTH];
        file.read(byteArray);
		_fee3 = new String(byteArray).trim();

		byteArray = new byte[CSIEMedicalProcedureCode.MAX_FEE_LENGTH];
        file.read(byteArray);
		_fee4 = new String(byteArray).trim();

		byteArray = new byte[CSIEMedicalProcedureCode.MAX_FEE_LENGTH];
        file.read(byteArray);
		_fee5 = new String(byteArray).trim();

        // Times are stored as whole seconds in an int; widening to long before multiplying by 1000
        // avoids int overflow, e.g. 1,700,000,000 s becomes 1,700,000,000,000 ms.
        long time = file.readInt();
        time *= 1000L;
		_timeOfAppointment = new Date(time);
		
		_patientObjectId = file.readInt();
		
		byteArray = new byte[CSIEMedicalProcedureCode.MAX_LOGIN_LENGTH];
		file.read(byteArray);
		_doctorLoginId = new String(byteArray).trim();
		
		_appointmentId = file.readInt();

		byteArray = new byte[CSIEMedicalProcedureCode.MAX_FILENAME_LENGTH];
		file.read(byteArray);
		_textFileName = new String(byteArray);
		_textFileName = _textFileName.trim();
	}

	public String getAlternateCode()
	{
		return _alternateCode;
	}
	
	public void setAlternateCode(String code)
	{
		_alternateCode = code;
	}
	
	public String getMedicalCode()
	{
		return _medicalCode;
	}
	
	public void setMedicalCode(String code)
	{
		_medicalCode = code;
	}
	
	public String getInsuranceCode()
	{
		return _insuranceCode;
	}
	
	public void setInsuranceCode(String code)
	{
		_insuranceCode = code;
	}
	
	public String getAbbreviation()
	{
		return _abbreviation;
	}
	
	public void setAbbreviation(String code)
	{
		_abbreviation = code;
	}
	
	public String getDiagnosis()
	{
		return _diagnosis;
	}
	
	public void setDiagnosis(String code)
	{
		_diagnosis = code;
	}
	
	public String getCategory()
	{
		return _category;
	}
	
	public void setCategory(String code)
	{
		_category = code;
	}
	
	public String getProcedureCode()
	{
		return _procedureCode;
	}
	
	public void setProcedureCode(String code)
	{
		_procedureCode = code;
	}

	public String getDescription()
	{
		return _description;
	}
	
	public void setDescription(String description)
	{
		_description = description;
	}
	
	public String getFee(int index)
	{
		// Index 1 to 5 picks a fee slot; any other value, such as 0 or 6, returns fee 1.
		switch (index)
		{
			case 1:
				return _fee1;
			case 2:
				return _fee2;
			case 3:
				return _fee3;
			case 4:
				return _fee4;
			case 5:
				return _fee5;
			default:
				return _fee1;
		}
	}
	
	public void setFee(int index, String fee)
	{
		// Same mapping as getFee: an out-of-range index overwrites fee 1.
		switch (index)
		{
			case 1:
				_fee1 = fee;
				return;
			case 2:
				_fee2 = fee;
				return;
			case 3:
				_fee3 = fee;
				return;
			case 4:
				_fee4 = fee;
				return;
			case 5:
				_fee5 = fee;
				return;
			default:
				_fee1 = fee;
				return;
		}
	}
	
	public boolean isDataFlavorSupported(DataFlavor df)
	{
		return df.equals(INFO_FLAVOR);
	}
	
	public Object getTransferData(DataFlavor df)
		throws UnsupportedFlavorException,IOException
	{
		if(df.equals(INFO_FLAVOR))
		{
			// The live object itself is handed to the receiver, so changes made by the drop target
			// affect this record.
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

    private void readObject(ObjectInputStream in)
        throws IOException, ClassNotFoundException
    {
        in.defaultReadObject();
    }

public int print(Graphics g, PageFormat pageFormat, int pageIndex)
  {
    // Fonts are rebuilt on every call, and the origin is moved to the imageable area so drawing at
    // 0,0 lands on the printable corner.
    Graphics2D g2d = (Graphics2D) g;

_plainFont = new Font("Arial",Font.PLAIN,10);
_labelFont = new Font("Arial",Font.BOLD,10);
_headerFont = new Font("Arial",Font.BOLD,12);
	int pageImgHeight = (int)pageFormat.getImageableHeight();
	int pageImgWidth = (int)pageFormat.getImageableWidth();
	int pageHeight = (int)pageFormat.getHeight();
	
    g2d.translate(pageFormat.getImageableX(), pageFormat.getImageableY());
	g2d.setFont(_plainFont);
	g2d.setColor(Color.black);
  
	RenderingHints hints = new RenderingHints(RenderingHints.KEY_TEXT_ANTIALIASING,RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
		hints.put(RenderingHints.KEY_FRACTIONALMETRICS,RenderingHints.VALUE_FRACTIONALMETRICS_ON);
	// Line height and the width of 'C' come from the plain font and act as the row step and the
	// left indent for printObject.
	FontMetrics fm = g2d.getFontMetrics(_plainFont);
	int charHeight = fm.getHeight();
	int charWidth = fm.charWidth( 'C' );
	g2d.setRenderingHints(hints);
	
	// The value returned by printObject becomes the Printable result for this page index.
	return printObject(g2d, pageIndex, pageImgHeight, charHeight, pageImgWidth, charWidth);
  }

	/**
	 * Returns the next line of at most numberOfCharacters from _text, starting at _index, and
	 * advances _index past what it returns.
	 */
	private String nextStringToPrint(int numberOfCharacters)
	{
	  if(_index < 0)
		  return new String("");
  
	  String holdString;
	  
	  if(_index + numberOfCharacters > _text.length())
		  holdString = _text.substring(_index);
	  else
		  holdString = _text.substring(_index, _index + numberOfCharacters);
	  
	  int linefeedIndex = holdString.indexOf('\n');
	  // A newline ends the line early; the extra 1 skips the newline itself so the next call
	  // starts after it.
	  if(linefeedIndex >= 0)
	  {
		  holdString = holdString.substring(0,linefeedIndex);
		  _index += holdString.length() + 1;
	  }
	  else
	  {
		  // Break the line at the last space so words are not split
		  if(holdString.length() == numberOfCharacters && holdString.charAt(numberOfCharacters - 1) != ' ')
		  {
			  // Backs up to the last space after position 0; e.g. "hello world" with width 8 gives
			  // chunk "hello wo", space at 5, returns "hello" and leaves _index on the space. With
			  // no space the full chunk is kept.
			  for(int i=numberOfCharacters-1;i>0;i--)
			  {
				  if(holdString.charAt(i) == ' ')
				  {
					  holdString = _text.substring(_index,_index + i);
					  break;
				  }
			  }
			  _index += holdString.length();
			  return holdString;
		  }
		  else
			  _index += holdString.length();
	  }
	  
	  return holdString;
	}

	/**
	 * Draws the string in pieces of numberOfCharacters characters, one per row, each moved down by
	 * charHeight and indented by charWidth, and returns the y of the last row drawn.
	 */
	private int printString(Graphics2D g, String string, int charWidth, int y, int charHeight, int numberOfCharacters, Color background, Color foreground, Font font)
	{
		int index = 0;
		String holdString;
	  while(index < string.length())
	  {
		  if(index + numberOfCharacters > string.length())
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
	  // An empty string draws nothing but still takes one row, so blank lines keep their spacing.
	  if(string.length() == 0)
	  {
		  y += charHeight;
	  }
	  return y;
	}
    
    private int _headerHeight = 0;
    
	public int printObject(Graphics2D g, int pageIndex, int pageImgHeight, int charHeight, int pageImgWidth, int charWidth)
	{
		// Returns 1, the value of Printable.NO_SUCH_PAGE, for every page index.
		return 1;
	}
	
	/**
	 * Expects the token layout "weekday month day hh:mm:ss zone year", as Date.toString produces;
	 * the weekday and zone tokens are skipped, so the default time zone is used.
	 */
	public static Date convertDateString(String dateStr)
	{
		Calendar rightNow = Calendar.getInstance();
		int month;
		String[] months = {"Jan","Feb","Mar","Apr","May","Jun","Jul","Aug","Sep","Oct","Nov","Dec"};
		StringTokenizer st = new StringTokenizer(dateStr);
		CSIUtil.logf(2,dateStr);
		st.nextToken();
		month = 0;
		String monthStr = st.nextToken();
		
		// Months are zero-based for Calendar, so "Mar" gives 2; a name not in the list leaves
		// month at 0, January.
		for(int index=0;index<12;index++)
		{
			if(monthStr.compareTo(months[index]) == 0)
			{
				month = index;
				break;
			}
		}
		// Missing tokens throw NoSuchElementException and non-numeric parts throw
		// NumberFormatException.
		int date = Integer.parseInt(st.nextToken());
		StringTokenizer st2 = new StringTokenizer(st.nextToken(),":");
		int hour = Integer.parseInt(st2.nextToken());
		int minutes = Integer.parseInt(st2.nextToken());
		int seconds = Integer.parseInt(st2.nextToken());
		st.nextToken();
		int year = Integer.parseInt(st.nextToken());
					
		CSIUtil.logf(2,""+year+" "+month+" "+date+" "+hour+" "+minutes+" "+seconds);
		
		// This set call leaves the millisecond field from the current time, so the result carries
		// the current milliseconds.
		rightNow.set(year,month,date,hour,minutes,seconds);
		return rightNow.getTime();
	}

	@Override
	public void saveFile(CSIFile file, CSIUser user) throws IOException
	{
		// Writes fields in exactly the order and widths the CSIFile constructor reads them; any
		// change must be mirrored there.
		byte[] byteArray = new byte[CSIEMedicalProcedureCode.MAX_CODE_LENGTH];

		// Write out procedure code information
    		
		CSIUtil.convertToBytes(_procedureCode, byteArray, CSIEMedicalProcedureCode.MAX_CODE_LENGTH);	
		file.write(byteArray, MAX_CODE_LENGTH);
		byteArray = new byte[CSIEMedicalProcedureCode.MAX_CODE_LENGTH];

		CSIUtil.convertToBytes(_alternateCode, byteArray, CSIEMedicalProcedureCode.MAX_CODE_LENGTH);	
		file.write(byteArray, MAX_CODE_LENGTH);
		byteArray = new byte[CSIEMedicalProcedureCode.MAX_CODE_LENGTH];

		CSIUtil.convertToBytes(_medicalCode, byteArray, CSIEMedicalProcedureCode.MAX_CODE_LENGTH);	
		file.write(byteArray, MAX_CODE_LENGTH); 
		byteArray = new byte[CSIEMedicalProcedureCode.MAX_CODE_LENGTH];

		CSIUtil.convertToBytes(_insuranceCode, byteArray, CSIEMedicalProcedureCode.MAX_CODE_LENGTH);	
		file.write(byteArray, MAX_CODE_LENGTH); 
		byteArray = new byte[CSIEMedicalProcedureCode.MAX_CODE_LENGTH];

		CSIUtil.convertToBytes(_abbreviation, byteArray, CSIEMedicalProcedureCode.MAX_CODE_LENGTH);	
		file.write(byteArray, MAX_CODE_LENGTH); 
		byteArray = new byte[CSIEMedicalProcedureCode.MAX_CODE_LENGTH];

		CSIUtil.convertToBytes(_diagnosis, byteArray, CSIEMedicalProcedureCode.MAX_CODE_LENGTH);	
		file.write(byteArray, MAX_CODE_LENGTH); 
		byteArray = new byte[CSIEMedicalProcedureCode.MAX_DESCRIPTION_LENGTH];

		CSIUtil.convertToBytes(_description, byteArray, CSIEMedicalProcedureCode.MAX_DESCRIPTION_LENGTH);	
		file.write(byteArray, MAX_DESCRIPTION_LENGTH); 
		byteArray = new byte[CSIEMedicalProcedureCode.MAX_CATEGORY_LENGTH];

		CSIUtil.convertToBytes(_category, byteArray, CSIEMedicalProcedureCode.MAX_CATEGORY_LENGTH);	
		file.write(byteArray, MAX_CATEGORY_LENGTH); 
		byteArray = new byte[CSIEMedicalProcedureCode.MAX_CODE_LENGTH];

		CSIUtil.convertToBytes(_fee1, byteArray, CSIEMedicalProcedureCode.MAX_FEE_LENGTH);	
		file.write(byteArray, MAX_FEE_LENGTH); 
		byteArray = new byte[CSIEMedicalProcedureCode.MAX_CODE_LENGTH];

		CSIUtil.convertToBytes(_fee2, byteArray, CSIEMedicalProcedureCode.MAX_FEE_LENGTH);	
		file.write(byteArray, MAX_FEE_LENGTH); 
		byteArray = new byte[CSIEMedicalProcedureCode.MAX_CODE_LENGTH];

		CSIUtil.convertToBytes(_fee3, byteArray, CSIEMedicalProcedureCode.MAX_FEE_LENGTH);	
		file.write(byteArray, MAX_FEE_LENGTH); 
		byteArray = new byte[CSIEMedicalProcedureCode.MAX_CODE_LENGTH];

		CSIUtil.convertToBytes(_fee4, byteArray, CSIEMedicalProcedureCode.MAX_FEE_LENGTH);	
		file.write(byteArray, MAX_FEE_LENGTH); 
		byteArray = new byte[CSIEMedicalProcedureCode.MAX_CODE_LENGTH];

		CSIUtil.convertToBytes(_fee5, byteArray, CSIEMedicalProcedureCode.MAX_FEE_LENGTH);	
		file.write(byteArray, MAX_FEE_LENGTH); 
		long time;
		int temp;
		if(_timeOfAppointment == null)
			time = 0L;
		else
			time = _timeOfAppointment.getTime();
		// Milliseconds are cut to whole seconds and cast to int, so times past the int range of
		// seconds wrap on the cast.
		temp = (int)(time / 1000L);
		file.writeInt(temp);
		file.writeInt(_patientObjectId);
		byteArray = new byte[CSIEMedicalProcedureCode.MAX_LOGIN_LENGTH];
		CSIUtil.convertToBytes(_doctorLoginId, byteArray, CSIEMedicalProcedureCode.MAX_LOGIN_LENGTH);	
		file.write(byteArray, MAX_LOGIN_LENGTH);
		file.writeInt(_appointmentId);

		byteArray = new byte[CSIEMedicalProcedureCode.MAX_FILENAME_LENGTH];
		// The text file name goes last, in a MAX_FILENAME_LENGTH field, matching the final read in
		// the CSIFile constructor.
		CSIUtil.convertToBytes(_textFileName, byteArray, CSIEMedicalProcedureCode.MAX_FILENAME_LENGTH);	
		file.write(byteArray, MAX_FILENAME_LENGTH);
	}

	public boolean isFileExist(String filename)
	{
		// Checks the path on the local file system only, relative names resolving against the
		// working directory.
		File tmpFile = new File(filename);
		return tmpFile.exists();
	}

}
