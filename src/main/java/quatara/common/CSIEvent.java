/*
 * Holds one calendar event: subject, category, time, reminder state, notes text and the names of
 * its text and media files. An event can be built blank, copied from another event, or read from a
 * fixed-width binary record through CSIFile. saveFile writes that record back in the same field
 * order the file constructor reads it. The object also acts as drag-and-drop data under a single
 * flavor. It prints itself through Printable: print sets fonts and measures text, then printObject
 * draws a header on page zero and wraps the notes with nextStringToPrint, which moves the shared
 * _index cursor through _text.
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
import java.util.Calendar;
import java.util.Date;
import java.util.StringTokenizer;

public class CSIEvent extends CSIFolderObject implements Transferable, Serializable, Printable
{
     /**
      * The flavor's representation class is CSIEvent, and getTransferData hands back this very
      * object under it.
      */
     public static final DataFlavor INFO_FLAVOR = new DataFlavor(CSIEvent.class, "Personal Information");
     /**
      * The single-entry list that getTransferDataFlavors returns as is.
      */
     static         DataFlavor[] flavors     = { INFO_FLAVOR };

     protected String         _subject           = null;
     protected String         _category          = null;
     protected Date           _time              = null;
     /**
      * Holds 0 for no reminder, 1 for a pending reminder and 2 once notified. isReminder treats
      * both 1 and 2 as set.
      */
     protected int            _reminder;
     protected int            _reminderInterval  = 0;
     /**
      * saveFile keeps this only to whole seconds, so milliseconds are lost on a save and reload.
      */
     public    Date           _reminderNotifyTime= null;
     public    String         _mediaFileName     = null;
     
     /**
      * Character position in _text for the next printed line. printObject resets it to 0 on each
      * page call.
      */
     private   int            _index;

     /**
      * Assigned inside print, so the printString calls in printObject depend on print having run
      * first.
      */
     public Font _plainFont;
     public Font _headerFont;

    /**
     * These widths must match the 100, 100, 256 and 256 byte buffers read by the file constructor.
     * If one changes without the other, every field after it in the record shifts.
     */
    public final int MAX_SUBJECT_LENGTH = 100;
    public final int MAX_CATEGORY_LENGTH = 100;
    public final int MAX_FILENAME_LENGTH = 256;

     public CSIEvent(   String                   subject, 
                        String                   category, 
                        Date                     time,
                        String                   text, 
                        int                      reminder,
                        int                      reminderInterval,
                        CSIConnectionInterface   connection,
                        String                   loginName)
     {
          super(2, connection, loginName);
          _subject = subject;
          _category = category;
          _time = time;
          _text = text;
          _reminder = reminder;
          _reminderInterval = reminderInterval;
          // The notify time starts as the moment of construction, not the event time that was
          // passed in.
          _reminderNotifyTime = new Date();

     }
     public CSIEvent(          CSIConnectionInterface                   connection,
                        String                   loginName)
     {
          super (2, connection, loginName);
          _subject       = new String("");
          _category      = new String("");
          _time          =  new Date();
          _text          = new String("");
          _reminder          =  0;
          _reminderInterval  =  0;
          _reminderNotifyTime=  new Date();
     }
     public CSIEvent(CSIEvent RHS, CSIConnectionInterface connection, String loginName)
     {
          super (2, connection, loginName);
          // Shallow copy: the Date objects are shared with RHS, so changing one through getTime or
          // getDate also changes the other event.
          _subject           = RHS._subject;
          _category          = RHS._category;
          _time              = RHS._time;
          _text              = RHS._text;
          _reminder          = RHS._reminder;
          _reminderInterval  = RHS._reminderInterval;
          _reminderNotifyTime  = RHS._reminderNotifyTime;
          _textFileName      = RHS._textFileName;     
          _mediaFileName     = RHS._mediaFileName;
     }
     public CSIEvent(CSIFile EventFile, CSIConnectionInterface connection, String loginName)  throws IOException
     {
          super(2, connection, loginName);
          // Reads the record in the order saveFile writes it. Each string field is a fixed buffer,
          // and trim strips the padding because it removes leading and trailing characters at or
          // below a space, zero bytes included.
          byte[] byteArray = new byte[100];
          EventFile.read(byteArray);
          _subject = new String(byteArray);
          _subject = _subject.trim();
          byteArray = new byte[100];
          EventFile.read(byteArray);
          _category = new String(byteArray);
          _category = _category.trim();
          // Times are stored as int seconds. The product is taken in a long, so 985859400 seconds
          // becomes 985859400000 ms without int overflow.
          long temp = EventFile.readInt();
          temp *= 1000;
          _time = new Date(temp);
          _reminder = EventFile.readInt();
          _reminderInterval = EventFile.readInt();
          temp = EventFile.readInt();
          temp *= 1000;
          _reminderNotifyTime = new Date(temp);
          byteArray = new byte[256];
          EventFile.read(byteArray);
          _textFileName = new String(byteArray);
          _textFileName = _textFileName.trim();
          byteArray = new byte[256];
          EventFile.read(byteArray);
          _mediaFileName = new String(byteArray);
          _mediaFileName = _mediaFileName.trim();
     }
    public String getSubject() { return _subject; }
    public void setSubject(String subject) { _subject = subject; }

    public String getCategory() { return _category; }
    public void setCategory(String category) { _category = category; }

    public Date getTime() { return _time; }
    public void setTime(Date time) { _time = time; }

    public void setReminderInterval(int reminder) { _reminderInterval = reminder; }
    public int getReminderInterval() { return _reminderInterval; }

    /**
     * Marks the reminder as delivered. Because 2 >= 1, isReminder still reports true.
     */
    public void setNotified() { _reminder = 2; }
    public boolean isNotified() {
        if (_reminder == 2)
            return true;
        else
            return false;
    }
    /**
     * Calling this with true turns a notified reminder (2) back into a pending one (1), and false
     * clears both states.
     */
    public void setReminder(boolean reminder) {
        if (reminder)
            _reminder = 1;
        else
            _reminder = 0;
    }
    public boolean isReminder() {
        if (_reminder >= 1)
            return true;
        else
            return false;
    }

    /**
     * Same value as getTime.
     */
    public Date getDate() { return _time; }
     /** This returns the text date of the event in the format as Mar 29 2001 09:50:00
      */
     public String getDateString()
     {
          // Uses the default time zone. The month names are fixed English abbreviations,
          // independent of locale.
          Calendar rightNow = Calendar.getInstance();
          String months[] = {"Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec"};

          rightNow.setTime(_time);
          // Day, hour, minute and second are padded to two digits, so day 5 becomes "05" and
          // minute 7 becomes "07". The year is not padded.
          String dateStr = new String(String.valueOf(rightNow.get(Calendar.DAY_OF_MONTH)));
          if (dateStr.length() < 2)
               dateStr =  new StringBuilder("0").append(dateStr).toString();

          String minuteStr = new String(String.valueOf(rightNow.get(Calendar.MINUTE)));
          if (minuteStr.length() < 2)
               minuteStr =  new StringBuilder("0").append(minuteStr).toString();

          String hourStr = new String(String.valueOf(rightNow.get(Calendar.HOUR_OF_DAY)));
          if (hourStr.length() < 2)
               hourStr =  new StringBuilder("0").append(hourStr).toString();

          String secondStr = new String(String.valueOf(rightNow.get(Calendar.SECOND)));
          if (secondStr.length() < 2)
               secondStr =  new StringBuilder("0").append(secondStr).toString();

          return new String(new StringBuilder(String.valueOf( months[rightNow.get(Calendar.MONTH)])).append(" ").append(dateStr).append(" ").append(rightNow.get(Calendar.YEAR)).append(" ").append(hourStr).append(":").append(minuteStr).append(":").append(secondStr).toString());
     }
     public boolean isDataFlavorSupported(DataFlavor df)
     {
          return df.equals(INFO_FLAVOR);
     }
     public Object getTransferData(DataFlavor df) throws UnsupportedFlavorException, IOException
     {
          // Returns the live event rather than a copy, so a drop target that edits it also edits
          // the source.
          if(df.equals(INFO_FLAVOR))
               return (Object)this;
          else throw new UnsupportedFlavorException(df);
     }
     public DataFlavor[] getTransferDataFlavors()
     {
         return flavors;
     }
     /**
      * writeObject and readObject only delegate to default serialization of the non-transient
      * fields.
      */
     private void writeObject(ObjectOutputStream out) throws IOException
     {
         out.defaultWriteObject();
     }

     private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException
     {
          in.defaultReadObject();
     }
     /**
      * Called by the print system once per page index. The result comes from printObject: 0
      * (PAGE_EXISTS) or NO_SUCH_PAGE.
      */
     public int print(Graphics g, PageFormat pFormat, int pIndex)
     {

          Graphics2D g2D = (Graphics2D)g;

          _plainFont = new Font("Arial", Font.PLAIN, 8);
          _headerFont = new Font("Arial", Font.BOLD, 10);
          // The imageable sizes are truncated to whole units before they are used for page
          // slicing.
          int pageImgHeight = (int) pFormat.getImageableHeight();
          int pageImgWidth = (int) pFormat.getImageableWidth();
          int pageHeight = (int) pFormat.getHeight();

          // Moves the origin to the imageable corner, so later drawing at x = 0, y = 0 lands
          // inside the printable margins.
          g2D.translate(pFormat.getImageableX(), pFormat.getImageableY());

          g2D.setFont( _plainFont);
          g2D.setColor( Color.black);

            // These hints are applied only after the font metrics are taken. setRenderingHints
            // replaces the existing hints rather than adding to them.
            RenderingHints hints = new RenderingHints(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
            hints.put(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_ON);

          FontMetrics fontMetrics = g2D.getFontMetrics( _plainFont);
          int charHeight = fontMetrics.getHeight();

          // The width of 'C' is used as the average character width. It fixes how many characters
          // fit on a line, and with proportional fonts real lines can come out wider or narrower.
          int charWidth = fontMetrics.charWidth('C');
          g2D.setRenderingHints(hints);
          return printObject( g2D, pIndex, pageImgHeight, charHeight, pageImgWidth, charWidth);
     }
     /**
      * Returns the next printed line from _text at _index, taking at most numberOfCharacters
      * characters. If the chunk holds a newline, the line ends there and the newline is consumed.
      * If the chunk is full and does not end in a space, it is cut back to the last space after
      * position 0, and that space is left to start the next line. Example with width 8 and "hello
      * world foo": the chunk "hello wo" ends in 'o', the space is found at i = 5, "hello" is
      * returned and _index becomes 5. A chunk with no space is kept whole.
      */
     private String nextStringToPrint(int numberOfCharacters)
     {
          String holdString;

          if(_index < 0) return new String("");
          if((_index + numberOfCharacters) > _text.length())
               holdString = _text.substring(_index);
          else
               holdString = _text.substring( _index, _index + numberOfCharacters);

          int linefeedIndex = holdString.indexOf('\n');

          if(linefeedIndex >= 0)
          {
               holdString = holdString.substring( 0, linefeedIndex);
               _index += ( holdString.length() + 1);
          }
          else
          {
               // A length equal to numberOfCharacters means the chunk was not shortened by the end
               // of the text, so a word may have been split.
               if(holdString.length() == numberOfCharacters && holdString.charAt(numberOfCharacters - 1) != ' ')
               {
                    // break the line at the last space inside the chunk
                    for(int i = numberOfCharacters - 1; i > 0; i--)
                    {
                         if(holdString.charAt(i) == ' ')
                         {

                              holdString = _text.substring( _index, _index + i);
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
      * Splits text into fixed-width pieces with no word breaking. It moves y down one line before
      * each drawString, so y is a baseline, and returns the last baseline drawn. Empty text
      * returns y unchanged.
      */
     private int printString(  Graphics2D g,
                         String text,
                         int x, 
                         int y, 
                         int charHeight, 
                         int numberOfCharacters, 
                         Color backGround, 
                         Color foreGround, 
                         Font font)
     {
          int index = 0;
          String holdString;
          while(index < text.length ())
          {
               if((index + numberOfCharacters) > text.length())
                    holdString = text.substring(index);
               else
                    holdString = text.substring( index, index + numberOfCharacters);
               index += holdString.length();
               y += charHeight;
               g.setFont( font);
               g.setColor( foreGround);
               g.setBackground( backGround);

               g.drawString( holdString, x, y);
          }
          return y;
     }

     /**
      * Baseline below the header, set only on page zero and added on every later page. Later pages
      * are offset correctly only if page zero was printed first on this object.
      */
     private int _headerHeight = 0;

     /**
      * yp tracks a running position through the whole notes text. Each page covers the slice from
      * pitop to pibot, which is pageImgHeight minus two lines tall.
      */
     private int printObject(Graphics2D g, int pageIndex, int pageImgHeight, int charHeight, int pageImgWidth, int charWidth)
     {
          int x = 0, y = 0;
          int yp = x + charHeight;
          int yh = y + charHeight;
          // Example: imageable height 700 and charHeight 10 give slices of 680. Page 1 then draws
          // the lines whose yp lies from 680 up to 1360.
          int pitop = (pageImgHeight - yh - charHeight) * pageIndex;
          int pibot = (pageImgHeight - yh - charHeight) * (pageIndex + 1);
          int numberOfCharacters = pageImgWidth / charWidth;
          String holdString;
          boolean modified = false;

          // Page zero draws the header: a green sunken bar, the subject in white bold over it,
          // then the category, the time and the "Notes:" label.
          if(pageIndex == 0)
          {
               g.setColor(Color.green);
               g.fill3DRect(x + charWidth, y +2, 400, charHeight, false);
               String tempString = "Subject:   "+ _subject;
               
               
               
               y = printString(g, tempString,
 x + charWidth, y, charHeight, numberOfCharacters,
                                             Color.black, Color.white, _headerFont);
               tempString = "Category:  "+ _category;
               y = printString(g, tempString,
 x + charWidth, y, charHeight, numberOfCharacters,
                                                                        Color.white, Color.black, _plainFont);
               tempString = "Time:"+ _time.toString();

               
               y = printString(g, tempString,
 x + charWidth, y, charHeight, numberOfCharacters,
                                             Color.white, Color.black, _plainFont);

               // Leaves two blank lines before the notes label.
               y += charHeight;
               y += charHeight;

               y = printString(g, "Notes:    ", x + charWidth, y, charHeight, numberOfCharacters,
                                             Color.white, Color.black, _plainFont);
               modified = true;
               _headerHeight = y;
          }
          yp += _headerHeight;

          // The text is walked again from the start on every page. Lines on earlier pages are
          // consumed without drawing until yp reaches pitop.
          for(_index = 0; _index < _text.length() ; )
          {
               // Returns 0, which is Printable.PAGE_EXISTS, once the page slice is full.
               if(yp >= pibot) return 0;

               if(yp < pitop)
               {
                    nextStringToPrint(numberOfCharacters);
                    yp += charHeight;
                    continue;
               }
               // On a page other than zero, the first drawn line drops two lines (yh + charHeight)
               // to leave a top margin. Each later line moves one line down.
               if(!modified)
                    y += yh + charHeight;
               else
                    y += charHeight;

               modified = true;
               holdString = nextStringToPrint(numberOfCharacters);
               if(holdString.length() > 0)
               {
                    g.drawString( holdString, x + charWidth, y);
               }
               yp += charHeight;
          }
          // Page zero always sets modified, so it exists even with empty notes. A later page that
          // draws nothing reports NO_SUCH_PAGE, which ends the print job.
          if(modified )
               return 0;
          else
               return Printable.NO_SUCH_PAGE;
     }

     /**
      * Parses text laid out like Date.toString(): weekday, month, day, hh:mm:ss, one skipped
      * token, then year. An unknown month falls back to January. Missing tokens throw
      * NoSuchElementException and bad numbers throw NumberFormatException. The result keeps the
      * current millisecond, because set does not clear that field.
      */
     public static Date convertDateString(String dateStr)
     {
          Calendar rightNow = Calendar.getInstance();
          String months[] = {"Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec"};
          int month = 0;
          int date;
          int year;
          int hour;
          int minutes;
          int seconds;

          StringTokenizer tokenizer = new StringTokenizer(dateStr);

          CSIUtil.logf(2, dateStr);
          // Skips the weekday.
          tokenizer.nextToken();
          String monthStr = tokenizer.nextToken();

          for(int index = 0; index < 12; index++)
          {
               if(monthStr.compareTo(months[index]) == 0)
               {
                    month = index;
                    break;
               }
          }
          date = Integer.parseInt(tokenizer.nextToken());
          StringTokenizer timeTokenizer = new StringTokenizer(tokenizer.nextToken(), ":");
          hour = Integer.parseInt(timeTokenizer.nextToken());
          minutes = Integer.parseInt(timeTokenizer.nextToken());
          seconds = Integer.parseInt(timeTokenizer.nextToken());

          // Skips the token between the time and the year, the time zone in Date.toString output.
          tokenizer.nextToken();
          year = Integer.parseInt(tokenizer.nextToken());
          CSIUtil.logf(2, new StringBuilder(String.valueOf(year)).append(" ").append(month).append(" ").append(date).append(" ").append(hour).append(" ").append(minutes).append(" ").append(seconds).toString());

          rightNow.set(year, month, date, hour, minutes, seconds);
          return rightNow.getTime();
     }
     /**
      * Each string goes into a buffer of its fixed width and is written at that full width, so
      * each field starts at the same offset in every record that the file constructor reads.
      */
     public void saveFile(CSIFile file, CSIUser user) throws IOException
     {
          //This method saves the event record to the descriptor file.
          byte[] byteArray = new byte[MAX_SUBJECT_LENGTH];
          CSIUtil.convertToBytes(_subject, byteArray, MAX_SUBJECT_LENGTH);
          file.write (byteArray, MAX_SUBJECT_LENGTH);

          byteArray = new byte[MAX_CATEGORY_LENGTH];
          CSIUtil.convertToBytes(_category, byteArray, MAX_CATEGORY_LENGTH);
          file.write(byteArray, MAX_CATEGORY_LENGTH);

          // Milliseconds are dropped by integer division before the value is narrowed to int
          // seconds.
          int temp = (int)(_time.getTime() / 1000);
          file.writeInt (temp);
          // The unit is in seconds
          // From this information we can reconstruct the Date object by doing a seconds to millie second conversion

          file.writeInt( _reminder);

          file.writeInt( _reminderInterval);

          temp = (int)(_reminderNotifyTime.getTime() / 1000);
          file.writeInt (temp);

          byteArray = new byte[MAX_FILENAME_LENGTH];
          CSIUtil.convertToBytes(_textFileName, byteArray, MAX_FILENAME_LENGTH);
          file.write( byteArray,MAX_FILENAME_LENGTH);

          byteArray = new byte[MAX_FILENAME_LENGTH];
          CSIUtil.convertToBytes(_mediaFileName, byteArray, MAX_FILENAME_LENGTH);
          file.write( byteArray, MAX_FILENAME_LENGTH);

     }
     /* Call this method to backup the text file and the media file of this event.
      */
     public void backupFiles(CSIFile messageFile, CSIUser user, String labelName, CSIConnectionInterface connection) throws IOException
     {

          // Both the text file and the media file are backed up under labelName followed by
          // "/messages".
          CSIUtil.backupDataFile( user.getLoginName(), _textFileName,  connection, 1003, null, new StringBuilder(String.valueOf(labelName)).append("/messages").toString());
          CSIUtil.backupDataFile( user.getLoginName(), _mediaFileName,connection, 1003, null, new StringBuilder(String.valueOf( labelName)).append("/messages").toString());
     }

}
