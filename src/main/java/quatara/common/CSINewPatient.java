/*
 * Holds one new-patient record that is read from and written to a fixed-width binary record,
 * offered for drag and drop, and printed as a report of one or more pages. The file constructor
 * and saveFile go through the same fields in the same order with the same byte widths, so a change
 * to one must be matched in the other and in the position notes on the fields. Printing goes from
 * print, which sets fonts and hints, to printObject, which draws a header on page zero and spreads
 * the note text across pages, taking wrapped lines from nextStringToPrint through the shared
 * _index cursor. Both times are Date objects in memory but are stored as whole seconds.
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

/**
 * Folder object holding the details of a new patient; it can be
 * transferred by drag and drop and printed.
 */

public class CSINewPatient extends CSIFolderObject
  implements Transferable, Serializable, Printable
{
  // The current data flavor is just this class.
  public static final DataFlavor INFO_FLAVOR =  new DataFlavor(CSINewPatient.class, "Personal Information");
  /**
   * getTransferDataFlavors returns this one static array itself, so every caller shares it.
   */
  static DataFlavor[] flavors = {INFO_FLAVOR};
  
  protected int            _verion = 1;
  protected String         _newPatientNumber; // Position 4-23
  
  public    String         _mediaFileName;    // Position 280-535
  protected int            _status;           // Position 536-539
  protected String         _secretoryName;    // Position 540-639
  protected String         _patientHomePhoneNumber;    // Position 640-659
  protected Date           _time;             // Position 660-663
  protected String         _patientName;               // Position 664-763
  protected String         _dateOfBirth;        // Position 764-777
  protected Date           _calledInTime;       // Position 778-781
  
  /**
   * Read position in _text, shared by nextStringToPrint and printObject; printObject resets it to
   * 0 on each call, and a negative value makes nextStringToPrint return an empty string.
   */
  private   int            _index;
  
  /**
   * Assigned on every call to print and then read by printObject, so printObject depends on print
   * having run first.
   */
  public    Font            _plainFont;
  public    Font            _labelFont;
  public    Font            _headerFont;
 
  /**
   * Byte widths of the fixed-length text fields in the stored record; the file constructor reads
   * these widths and saveFile writes them, and the patient number also uses the phone-number width
   * of 20.
   */
  public    final int      MAX_PHONE_NUMBER_LENGTH   = 20;
  public    final int      MAX_NAME_LENGTH           = 100;
  public    final int      MAX_FILENAME_LENGTH       = 256;

  // Convenience constructor
  public CSINewPatient(String newPatientNumber, int status, String secName, String    phoneNumber, Date time, String text, String patientName, String dateOfBirth, Date calledInTime, CSIConnectionInterface connection, String loggedInUserName)
  {
    // Used by drag and drop or by callers that have every value; the two file-name fields are not
    // set here.
    super(33, connection, loggedInUserName);
    _newPatientNumber = newPatientNumber;
    _status = status;
    _secretoryName = secName;   
    _patientHomePhoneNumber = phoneNumber;
    _text = text;
    _time = time;
    _patientName = patientName;
    _dateOfBirth = dateOfBirth;    
    _calledInTime = calledInTime;
    
  }  
  
  // Convenience constructor
  public CSINewPatient(CSIConnectionInterface connection, String loggedInUserName)
  {
    // Every string starts empty and both dates start at the current time, so a new blank record
    // prints a "Called In" line because its time is not 0.
    super(33, connection, loggedInUserName);
    _newPatientNumber = new String("");
    _textFileName     = new String("");
    _mediaFileName    = new String("");
    _time             = new Date();
    _text             = new String("");
    _secretoryName    = new String("");
    _patientHomePhoneNumber    = new String("");
    _patientName      = new String("");
    _dateOfBirth     = new String("");
    _calledInTime     = new Date();
  }

  // Constructor with arg of same class type.
  public CSINewPatient(CSINewPatient RHS, CSIConnectionInterface connection, String loggedInUserName)
  {
    // Strings and Dates are assigned by reference, so this object and RHS share the same Date
    // instances; changing one of those Dates through a setter on its Date object shows up in both.
    super(33, connection, loggedInUserName);
    _newPatientNumber      = RHS._newPatientNumber;
    _textFileName          = RHS._textFileName;
    _mediaFileName         = RHS._mediaFileName;
    _time                  = RHS._time;
    _text                  = RHS._text;
    _secretoryName         = RHS._secretoryName;
    _patientHomePhoneNumber         = RHS._patientHomePhoneNumber;
    _patientName           = RHS._patientName;
    _dateOfBirth           = RHS._dateOfBirth;    
    _calledInTime          = RHS._calledInTime;
    _status                = RHS._status;
  }

  // Constructor with CSIFile object as arg.
  public CSINewPatient(CSIFile RequestFile, CSIConnectionInterface connection, String loggedInUserName) throws IOException
  {
    // Fields are read in the exact order and widths that saveFile writes:
    // 4+20+256+256+4+100+20+4+100+14+4+2 bytes, which fits the position notes on the fields, and
    // trim removes the padding around each fixed-width string.
    super(33, connection, loggedInUserName);
    _version               = RequestFile.readInt();
    byte[] byteArray  = new byte[MAX_PHONE_NUMBER_LENGTH];
    RequestFile.read(byteArray);
    _newPatientNumber         = new String(byteArray);
    _newPatientNumber        = _newPatientNumber.trim();
    byteArray  = new byte[MAX_FILENAME_LENGTH];
    RequestFile.read(byteArray);
    _textFileName          = new String(byteArray);
    _textFileName          = _textFileName.trim();
    byteArray  = new byte[MAX_FILENAME_LENGTH];
    RequestFile.read(byteArray);
    _mediaFileName         = new String(byteArray);
    _mediaFileName         = _mediaFileName.trim();
    _status                = RequestFile.readInt();
    byteArray  = new byte[MAX_NAME_LENGTH];
    RequestFile.read(byteArray);
    _secretoryName         = new String(byteArray);
    _secretoryName         = _secretoryName.trim();
    byteArray  = new byte[MAX_PHONE_NUMBER_LENGTH];
    RequestFile.read(byteArray);
    _patientHomePhoneNumber         = new String(byteArray);
    _patientHomePhoneNumber         = _patientHomePhoneNumber.trim();
    // The stored value is whole seconds, so it is widened to long before multiplying by 1000; this
    // stops an int overflow when converting to milliseconds.
    long  time             = (long)RequestFile.readInt();
    time *= 1000;
    _time                  = new Date(time);
    byteArray  = new byte[MAX_NAME_LENGTH];
    RequestFile.read(byteArray);
    _patientName           = new String(byteArray);
    _patientName           = _patientName.trim();
    // The date of birth is kept as raw text in a 14-byte slot, not parsed as a Date.
    byte[] datesbyteArray = new byte[14];
    RequestFile.read(datesbyteArray);
    _dateOfBirth          = new String(datesbyteArray);
    _dateOfBirth          = _dateOfBirth.trim();
    time                   = (long)RequestFile.readInt();
    time *= 1000;
    _calledInTime          = new Date(time);
    // Two trailing bytes are read and discarded so the stream ends at the end of this record.
    byteArray              = new byte[2];
    RequestFile.read(byteArray);
  }

  public String getNewPatientNumber()
  {
    return _newPatientNumber;
  }
  public void setNewPatientNumber(String newPatientNumber)
  {
    _newPatientNumber = newPatientNumber;
  }
  
  public String getTextFileName()
  {
    return _textFileName;
  }
 
  /**
   * The flag is not used; the result always comes from getPublicText.
   */
  public String getText(boolean sendTextOnly)
  {
    return getPublicText();
  }
 
  public String getMediaFileName()
  {
    return _mediaFileName;
  }

  public int getStatus()
	{
		return _status;
	}

  public void setStatus(int status)
  {
    _status = status;
  }
  
  public String getSecretoryName()
  {
    return _secretoryName;
  }
  
  public void setSecretoryName(String name)
  {
    _secretoryName = name;
  }
  
  public String getPatientHomePhoneNumber()
  {
    return _patientHomePhoneNumber;
  }
  
  public void setPatientHomePhoneNumber(String phoneNumber)
  {
    _patientHomePhoneNumber = phoneNumber;
  }
  
  public String getPatientName()
  {
    return _patientName;
  }
  
  public void setPatientName(String name)
  {
    _patientName = name;
  }
  
  public Date getTime()
  {
    return _time;
  }
  
  public void setTime(Date time)
  {
    _time = time;
  }
  
  public Date getCalledInTime()
  {
    return _calledInTime;
  }
  
  public void setCalledInTime(Date time)
  {
    _calledInTime = time;
  }
  
  public String getDateOfBirth()
  {
    return _dateOfBirth;
  }
  
  public void setDateOfBirth(String time)
  {
    _dateOfBirth = time;
  }
  
  
// Returns the time as "Mon dd yyyy hh:mm:ss".
  @Override
  public String getDateString()
  {
    // Builds the string from _time in the default calendar, padding the day, hour, minute and
    // second to two digits; for example day 5 at 9:07:03 gives "05" and "09:07:03" after the month
    // name.
    Calendar rightNow = Calendar.getInstance();
    String[] months = {"Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec"};
    
    rightNow.setTime(_time);
    String dateStr = new String(String.valueOf(rightNow.get(Calendar.DATE)));
    if (dateStr.length() < 2) {
      dateStr = new String("0" + dateStr);
    }
    String minuteStr = new String(String.valueOf(rightNow.get(Calendar.MINUTE)));
    if (minuteStr.length() < 2) {
      minuteStr = new String("0" + minuteStr);
    }
    String hourStr = new String(String.valueOf(rightNow.get(Calendar.HOUR_OF_DAY)));
    if (hourStr.length() < 2) {
      hourStr = new String("0" + hourStr);
    }
    String secondStr = new String(String.valueOf(rightNow.get(Calendar.SECOND)));
    if (secondStr.length() < 2) {
      secondStr = new String("0" + secondStr);
    }
    // Calendar.MONTH counts from 0, so it indexes straight into the months array.
    return new String(months[rightNow.get(Calendar.MONTH)] + 
                    " " + dateStr +
                    " " + rightNow.get(Calendar.YEAR) +
                    " " + hourStr +
                    ":" + minuteStr + 
                    ":" + secondStr);
  }
  
  public boolean isDataFlavorSupported(DataFlavor df)
  {
    return df.equals(INFO_FLAVOR);
  }
  
  public Object getTransferData(DataFlavor df)
                 throws UnsupportedFlavorException, IOException
  {
    if (df.equals(INFO_FLAVOR))
    {
      // Hands back this same object, not a copy, so the drop target gets the live record.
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
    // Fonts and layout values are worked out on each call, because the print system may call print
    // more than once per page.
    Graphics2D g2d = (Graphics2D)g;
    
    _plainFont  = new Font("Arial", Font.PLAIN, 10);
    _labelFont  = new Font("Arial", Font.BOLD,  10);
    _headerFont = new Font("Arial", Font.BOLD,  12);
    
    // Sizes are cut down to whole pixels; the imageable width later sets how many characters fit
    // on one line.
    int pageImgHeight = (int)pageFormat.getImageableHeight();
    int pageImgWidth  = (int)pageFormat.getImageableWidth();  
    int pageHeight    = (int) pageFormat.getHeight();
    
    // Moving the origin to the imageable corner lets printObject draw from (0,0) inside the page
    // margins.
    g2d.translate(pageFormat.getImageableX(), pageFormat.getImageableY());
    g2d.setFont(_plainFont);
    g2d.setColor(Color.black);

    RenderingHints hints = new RenderingHints(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
    hints.put(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_ON);
    
    FontMetrics fm = g2d.getFontMetrics(_plainFont);
    int charHeight = fm.getHeight();
    // The width of 'C' is used as the width of every character, which gives a fixed line length in
    // characters even though the font is proportional.
    int charWidth  = fm.charWidth('C');
    
    g2d.setRenderingHints(hints);
    return printObject(g2d, pageIndex, pageImgHeight, charHeight, pageImgWidth, charWidth);    
  }
  
  /**
   * Returns the next line of _text of at most numberOfCharacters characters and moves _index past
   * it; for example with "hello world foo" and 8 it returns "hello" (index 5), then " world"
   * (index 11), then " foo".
   */
  private String nextStringToPrint(int numberOfCharacters)
  {
    String holdString;
    
    if (_index < 0) {
      return new String("");
    }

    // Near the end of the text the chunk is shorter than the full width, and the last else branch
    // takes it as it is.
    if ((_index + numberOfCharacters) > _text.length()) {
      holdString = _text.substring(_index);
    }
    else {
      holdString = _text.substring(_index, _index + numberOfCharacters);
    }

    int linefeedIndex = holdString.indexOf('\n');
    if (linefeedIndex >= 0) {
      // A line ends at the first newline; the newline is skipped by adding one to _index but is
      // not returned.
      holdString = holdString.substring(0, linefeedIndex);
      _index += holdString.length() + 1;
    }
    else if ((holdString.length() == numberOfCharacters) &&
             (holdString.charAt(numberOfCharacters - 1) != ' ')) {
      // Break the line at the last space so words are not split.
      for(int i=numberOfCharacters - 1;i>0;i--) {
        if (holdString.charAt(i) == ' ') {
          holdString = _text.substring(_index, _index + i);
          break;
        }
      }
      _index += holdString.length();
    }
    else {
      _index += holdString.length();
    }
    return holdString;
  }
  
  /**
   * Draws string in pieces of numberOfCharacters at the x given in charWidth, moving y down one
   * line before each piece, and returns the new y; callers drop the return value for labels so the
   * value that follows lands on the same line at x 150.
   */
  private int printString(Graphics2D g, 
                               String string, 
                               int charWidth, int y, 
                               int charHeight, 
                               int numberOfCharacters,
                               Color background,
                               Color foreground,
                               Font font)
  {
    int index = 0;
    while (index < string.length()) {
      String holdString;     
      if ((index + numberOfCharacters) > string.length()) {
        holdString = string.substring(index);
      }
      else {
        holdString = string.substring(index,index + numberOfCharacters);
      }
      index   += holdString.length();
      y += charHeight;
      g.setFont(font);
      g.setColor(foreground);
      g.setBackground(background);
      g.drawString(holdString, charWidth, y);
    }
    // An empty string still uses one line, so a blank field does not shift later lines up.
    if (string.length() == 0) {
      y += charHeight;
    }
    
    return y;
  }
  
  /**
   * Height of the page-zero header; later pages read the value that an earlier page-zero call left
   * here, so it depends on page 0 being printed first on this object.
   */
  private int _headerHeight = 0;
  /**
   * Lays all note text out on one tall virtual strip measured by yp and draws only the lines that
   * fall inside this page's slice from pitop to pibot.
   */
  private int printObject(Graphics2D g, int pageIndex, int pageImgHeight, int charHeight, int pageImgWidth, int charWidth)
  {
    int y = 0;
    int yp = charHeight;
    int yh = charHeight;
    // Each page holds the imageable height minus two lines; for example with 720 and 12 each slice
    // is 696, so page 1 covers 696 to 1392.
    int pitop = (pageImgHeight-yh-charHeight)*pageIndex;
    int pibot = (pageImgHeight-yh-charHeight)*(pageIndex+1);
    int numberOfCharacters = pageImgWidth/charWidth;  
    boolean modified = false;
    
    if (pageIndex == 0) { 
      g.setColor(Color.green);
      // The green box sits behind the first row, which is why the Date row is drawn in white.
      g.fill3DRect(charWidth, y + 2, 400, charHeight, false)           ;
      
      SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss MM.dd.yyyy");
      
      printString(g, "Date:",   charWidth, y, charHeight, numberOfCharacters, Color.white,  Color.white,  _labelFont);
      y = printString(g, format.format(_time), 150, y, charHeight, numberOfCharacters, Color.white,  Color.white,  _plainFont);
      printString(g, "Patient:",charWidth, y, charHeight, numberOfCharacters, Color.black, Color.black, _labelFont);
      y = printString(g, _patientName,          150, y, charHeight, numberOfCharacters, Color.black, Color.black, _plainFont);
      printString(g, "Home Number:", charWidth, y, charHeight, numberOfCharacters, Color.white, Color.black, _labelFont);
      y = printString(g, _patientHomePhoneNumber,       150, y, charHeight, numberOfCharacters, Color.white, Color.black, _plainFont);
      printString(g, "Date Of Birth:",charWidth, y, charHeight, numberOfCharacters, Color.white, Color.black, _labelFont);
      y = printString(g, _dateOfBirth,       150, y, charHeight, numberOfCharacters, Color.white, Color.black, _plainFont);
      // A called-in time of exactly 0 is treated as not set, which is what the file constructor
      // gives when a stored 0 is read.
      if (_calledInTime.getTime() != 0) {
        printString(g, "Called In:    ", charWidth, y, charHeight, numberOfCharacters, Color.white, Color.black, _labelFont);
        y = printString(g, format.format(_calledInTime), 150, y, charHeight, numberOfCharacters, Color.white, Color.black, _plainFont);
      }
      y += charHeight;
      y += charHeight;
      y = printString(g, "Notes:    ", charWidth, y, charHeight, numberOfCharacters, Color.white, Color.black, _labelFont);
      modified = true;
      _headerHeight = y;
    }
    
    // The note text begins below the header, which takes up space on the virtual strip on every
    // page.
    yp += _headerHeight;
    
    _index = 0;
    // Each call starts from the top of the text and moves through it again to reach this page's
    // slice.
    while (_index < _text.length()) { 
      if (yp >= pibot) { 
        return Printable.PAGE_EXISTS;
      }
      // Lines above this page are consumed without drawing so that _index reaches the first line
      // that belongs here.
      if (yp < pitop)
      { 
        nextStringToPrint(numberOfCharacters);
        yp += charHeight;
        continue;
      }
      
      // On a page with no header, the first drawn line is pushed down by an extra line height.
      if (!modified) { 
        y += yh+charHeight;
      }
      else {
        y += charHeight;
      }
      
      modified = true;
      String holdString = nextStringToPrint(numberOfCharacters);
      if (holdString.length() > 0) {
        g.drawString(holdString, charWidth, y);
      }
      yp+=charHeight;
    }
    if (modified) {
      return Printable.PAGE_EXISTS;
    }
    // Returned only for a page past zero on which no line was drawn, which tells the print system
    // the document has ended.
    return Printable.NO_SUCH_PAGE;
  }
  
  /**
   * Parses text laid out like the output of Date.toString, with tokens for weekday, month, day,
   * time, zone and year; the weekday and zone are skipped, so the time is read in the default
   * zone.
   */
  public static Date convertDateString(String dateStr)
  {
    Calendar rightNow = Calendar.getInstance();
    String[] months = {"Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec"};
    
    StringTokenizer st = new StringTokenizer(dateStr);
    CSIUtil.logf(2, dateStr);
    st.nextToken();
    int month = 0;
    String monthStr = st.nextToken();
    // A month name not found in the list leaves month at 0, which means January.
    for (int index = 0; index < 12; index++) {
      if (monthStr.compareTo(months[index]) == 0) 
      {
        month = index;
        break;
      }
    }
    // Missing tokens throw NoSuchElementException and non-numeric parts throw
    // NumberFormatException; neither is caught here.
    int day = Integer.parseInt(st.nextToken());    
    StringTokenizer st2 = new StringTokenizer(st.nextToken(),":");
    int hour = Integer.parseInt(st2.nextToken());
    int minutes = Integer.parseInt(st2.nextToken());
    int seconds = Integer.parseInt(st2.nextToken());
    st.nextToken(); // skip time zone
    int year = Integer.parseInt(st.nextToken());
    CSIUtil.logf(2, year + " " + month +" " + day + " " + hour + " " + minutes + " " + seconds);
    rightNow.set(year, month, day, hour, minutes, seconds);
    return rightNow.getTime();
  }

  @Override
  public void saveFile(CSIFile file, CSIUser user) throws IOException
  {
    file.writeInt(_version);
    byte[] byteArray = new byte[MAX_PHONE_NUMBER_LENGTH];
    CSIUtil.convertToBytes(_newPatientNumber,byteArray, MAX_PHONE_NUMBER_LENGTH);
    file.write(byteArray, MAX_PHONE_NUMBER_LENGTH);
    
    byteArray = new byte[MAX_FILENAME_LENGTH];
    CSIUtil.convertToBytes(_textFileName, byteArray, MAX_FILENAME_LENGTH);
    file.write(byteArray, MAX_FILENAME_LENGTH);
    
    byteArray = new byte[MAX_FILENAME_LENGTH];
    CSIUtil.convertToBytes(_mediaFileName, byteArray, MAX_FILENAME_LENGTH);
    file.write(byteArray, MAX_FILENAME_LENGTH);
    
    file.writeInt(_status);
    byteArray = new byte[MAX_NAME_LENGTH];
    CSIUtil.convertToBytes(_secretoryName, byteArray, MAX_NAME_LENGTH);
    file.write(byteArray, MAX_NAME_LENGTH);
    
    byteArray = new byte[MAX_PHONE_NUMBER_LENGTH];
    CSIUtil.convertToBytes(_patientHomePhoneNumber, byteArray, MAX_PHONE_NUMBER_LENGTH);
    file.write(byteArray, MAX_PHONE_NUMBER_LENGTH);
    
    // Milliseconds are dropped by the division, so a time of 1234567890123 ms is stored as
    // 1234567890 and read back as 1234567890000.
    int temp = (int)(_time.getTime() / 1000);
    file.writeInt(temp);
    
    byteArray = new byte[MAX_NAME_LENGTH];
    CSIUtil.convertToBytes(_patientName, byteArray, MAX_NAME_LENGTH);
    file.write(byteArray, MAX_NAME_LENGTH);
    
    // The 14-byte width must match the slot the file constructor reads for the date of birth.
    byteArray = new byte[14];
    CSIUtil.convertToBytes(_dateOfBirth, byteArray, 14);
    file.write(byteArray, 14);
    
    temp = (int)(_calledInTime.getTime() / 1000);
    file.writeInt(temp);
    // Only the first two zero bytes are written, matching the two bytes the file constructor reads
    // and discards.
    byteArray = new byte[4];
    byteArray[0] = 0;
    byteArray[1] = 0;
    byteArray[2] = 0;
    byteArray[3] = 0;
    file.write(byteArray, 2);
  }
  
  @Override
  public void backupFiles(CSIFile messageFile, CSIUser user, String baseFileName, CSIConnectionInterface connection)throws IOException
  {
    // Both the text file and the media file are backed up to the same messages folder under
    // baseFileName.
    CSIUtil.backupDataFile(user.getLoginName(), _textFileName, connection, 1003, null, baseFileName + "/messages");
    CSIUtil.backupDataFile(user.getLoginName(), _mediaFileName, connection, 1003, null, baseFileName + "/messages");
   }
}
