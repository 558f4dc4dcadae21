/*
 * Represents a note record with subject, category, time, reminder and body text, and moves it four
 * ways: as a fixed-width binary record through CSIFile (the file constructor reads what saveFile
 * writes), as a clipboard or drag-and-drop object under one DataFlavor, through default Java
 * serialization, and onto paper as a Printable. Printing runs print, then printObject, which pulls
 * wrapped lines from nextStringToPrint. The cursor _index and the header height _headerHeight are
 * instance state shared by those calls and across page requests, so page 0 must be printed before
 * later pages of the same note. convertDateString is a standalone parser for Date.toString output.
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

public class CSINotes extends CSIFolderObject implements Transferable, Serializable, Printable
{
   /**
    * The flavor's representation class is CSINotes itself, and getTransferData hands back this
    * live object rather than a copy.
    */
   public static final DataFlavor NOTES_INFO_FLAVOR = new DataFlavor( CSINotes.class, "Personal Information");
   /**
    * Shared by every instance and returned as is by getTransferDataFlavors.
    */
   static DataFlavor flavors[] = {NOTES_INFO_FLAVOR};

   protected String _subject = null;
   protected String _category = null;
   protected java.util.Date _time = null;
   protected int _reminder;
   public String _mediaFileName;
   /**
    * Character offset into _text of the next unprinted character; printObject resets it to 0 on
    * each page and only nextStringToPrint advances it.
    */
   private int _index;
   /**
    * Assigned on each print call and passed to printString as parameters, so they are null until
    * the first print.
    */
   public java.awt.Font _plainFont;
   public java.awt.Font _headerFont;

   /**
    * Same widths as the literal sizes that saveFile and the file constructor use for subject,
    * category and the two file names.
    */
   public final int MAX_SUBJECT_LENGTH = 100;
   public final int MAX_CATEGORY_LENGTH = 100;
   public final int MAX_FILENAME_LENGTH = 256;

   /**
    * Fields are stored by reference; the text and media file names stay null.
    */
   public CSINotes( String subject, String category, java.util.Date time, String text, int reminder, CSIConnectionInterface connection, String loginName)
   {
      super( CSIObject.NOTES_OBJECT, connection, loginName);
      _subject = subject;
      _category = category;
      _time = time;
      _text = text;
      _reminder = reminder;
   }

   /**
    * Blank note stamped with the current time, using empty strings rather than nulls, so printing
    * and saving see no null subject or text.
    */
   public CSINotes( CSIConnectionInterface connection, String loginName)
   {
      super( CSIObject.NOTES_OBJECT, connection, loginName);
      _subject = new String("");
      _category = new String("");
      _time = new java.util.Date();
      _text = new String("");
      _reminder = 0;
   }

   /**
    * Field-by-field copy that binds to the given connection and login; _time is the same Date
    * instance as in RHS, so changing it through one note changes the other.
    */
   public CSINotes( CSINotes RHS, CSIConnectionInterface connection, String loginName)
   {
      super( CSIObject.NOTES_OBJECT, connection, loginName);
      _subject = RHS._subject;
      _category = RHS._category;
      _time = RHS._time;
      _text = RHS._text;
      _reminder = RHS._reminder;
      _textFileName = RHS._textFileName;
      _mediaFileName = RHS._mediaFileName;
   }

   /**
    * Same copy as above but with a null connection and login name.
    */
   public CSINotes( CSINotes RHS)
   {
      super( CSIObject.NOTES_OBJECT, null, null);
      _subject = RHS._subject;
      _category = RHS._category;
      _time = RHS._time;
      _text = RHS._text;
      _reminder = RHS._reminder;
      _textFileName = RHS._textFileName;
      _mediaFileName = RHS._mediaFileName;
   }

   /**
    * Reads one record in the order saveFile writes it: 100-byte subject, 100-byte category, time
    * in whole seconds, reminder, then 256-byte text and media file names, with trim stripping the
    * padding around each string. The body text itself is not read, so _text stays null here.
    */
   public CSINotes( CSIFile NotesFile, CSIConnectionInterface connection, String loginName) throws IOException
   {
      super( CSIObject.NOTES_OBJECT, connection, loginName);
      byte [] byteArray = new byte [100];
      NotesFile.read( byteArray);
      _subject = new String( byteArray);
      _subject = _subject.trim();
      byteArray = new byte [100];
      NotesFile.read( byteArray);
      _category = new String( byteArray);
      _category = _category.trim();
      // Widened to long before multiplying, so seconds become milliseconds without int overflow:
      // 2,000,000,000 seconds gives 2,000,000,000,000 ms, far beyond int range.
      long time = (long)(NotesFile.readInt());
      time *= (long)1000;
      _time = new java.util.Date( time);
      _reminder = NotesFile.readInt();
      byteArray = new byte[256];
      NotesFile.read(byteArray);
      _textFileName = new String(byteArray);
      _textFileName = _textFileName.trim();
      byteArray = new byte[256];
      NotesFile.read(byteArray);
      _mediaFileName = new String(byteArray);
      _mediaFileName = _mediaFileName.trim();
   }

   public String getSubject()
   {
      return _subject;
   }

   public void setSubject( String subject)
   {
      _subject = subject;
   }

   public String getCategory()
   {
      return _category;
   }

   public void setCategory( String category)
   {
      _category = category;
   }

   public java.util.Date getTime()
   {
      return _time;
   }

   public void setTime( java.util.Date time)
   {
      _time = time;
   }

   public int getReminder()
   {
      return _reminder;
   }

   public void setReminder( int reminder)
   {
      _reminder = reminder;
   }

   /**
    * Alias for getTime; both return the same Date reference.
    */
   public java.util.Date getDate()
   {
      return _time;
   }

   /**
    * Formats as month abbreviation, zero-padded day and year, with a trailing space, in the
    * default time zone. A time whose Calendar day is 5 in month index 2 gives "Mar 05 " followed
    * by the year and a space.
    */
   public String getDateString()
   {
      Calendar rightNow = java.util.Calendar.getInstance();
      String months [] = {"Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec"};
      
      rightNow.setTime( _time);
      
      String date = new String( (String.valueOf( rightNow.get( Calendar.DATE))));
      
      if( date.length() < 2)
      {
         date = "0" + date;
      }
      // Calendar.MONTH is zero-based, so it indexes months directly.
      return new String( (months[rightNow.get( Calendar.MONTH)] + " " + date + " " + rightNow.get( Calendar.YEAR)  + " "));

   }

   public boolean isDataFlavorSupported( DataFlavor df)
   {
      return df.equals( NOTES_INFO_FLAVOR);
   }

   /**
    * Only the single notes flavor is served; any other flavor throws.
    */
   public Object getTransferData( DataFlavor df) throws UnsupportedFlavorException, IOException
   {
      if( df.equals( NOTES_INFO_FLAVOR))
      {
         return this;
      }
      throw new UnsupportedFlavorException( df);
   }

   public DataFlavor[] getTransferDataFlavors()
   {
      return flavors;
   }

   /**
    * Uses default field-by-field serialization with no extra data.
    */
   private void writeObject( ObjectOutputStream out) throws IOException
   {
      out.defaultWriteObject();
   }

   private void readObject( ObjectInputStream in) throws IOException, ClassNotFoundException
   {
      in.defaultReadObject();
   }

   // Printable Interface implementation
   public int print(Graphics g, PageFormat pageFormat, int pageIndex) 
   {
      // Fonts are rebuilt on every page request, so printString always receives non-null fonts.
      Graphics2D g2d = (Graphics2D)g;
      
      _plainFont = new Font( "Arial", Font.PLAIN, 8);
      _headerFont = new Font( "Arial", Font.BOLD, 10);
      int pageImgHeight = (int)pageFormat.getImageableHeight();
      int pageImgWidth = (int)pageFormat.getImageableWidth();
      int pageHeight = (int)pageFormat.getHeight();
     
      // Moves the origin to the corner of the printable area, so printObject draws from (0,0)
      // inside the margins.
      g2d.translate(pageFormat.getImageableX(), pageFormat.getImageableY());
      g2d.setFont(_plainFont);
      g2d.setColor(Color.black);

      RenderingHints hints = new RenderingHints(RenderingHints.KEY_TEXT_ANTIALIASING,
                                                RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
      hints.put(RenderingHints.KEY_FRACTIONALMETRICS,
                RenderingHints.VALUE_FRACTIONALMETRICS_ON);

      // Metrics come from the plain font, and the width of 'C' serves as the per-character width
      // that printObject divides the line width by.
      FontMetrics fm = g2d.getFontMetrics(_plainFont);
      int charHeight = fm.getHeight();
      int charWidth = fm.charWidth( 'C');

      // Replaces the graphics' hints with only text antialiasing and fractional metrics.
      g2d.setRenderingHints(hints);
      return printObject( g2d, pageIndex, pageImgHeight, charHeight, pageImgWidth, charWidth);
   }

   // returns the next line of the text, at most chars long, ending at a newline
   // or, when the line is full, at the last space
   private String nextStringToPrint(int chars) 
   {         
      if( _index < 0) 
      {
         return new String("");
      }

      
      String returnString;
      
      // Takes a window of up to chars characters from _index; the window is shorter at the end of
      // the text.
      if ((_index + chars) > _text.length()) 
      {
         returnString = _text.substring(_index);
      }
      else
      {
         returnString = _text.substring( _index, _index + chars);
      }

      // A newline in the window ends the line there, and _index skips past the newline itself.
      // With _index 11 on "hello world foo\nbar" and chars 8, the window " foo\nbar" yields " foo"
      // and _index becomes 16.
      int nlIndex = returnString.indexOf('\n');
      if (nlIndex >= 0) 
      {
         returnString = returnString.substring(0, nlIndex);
         _index += returnString.length() + 1;
      } 
      else 
      {
         // A full window that does not end in a space is cut back to its last space after position
         // 0. On "hello world foo" with chars 8 this gives "hello" and _index 5, then " world" and
         // _index 11, with the leading space kept on the next line. If there is no space, the
         // whole window is kept and the word is split.
         if ((returnString.length() == chars) && (returnString.charAt(chars - 1) != ' ')) 
         {
            for( int j = chars - 1; j > 0; j--) 
            {
               if ( returnString.charAt(j) == ' ') 
               {
                  returnString  = _text.substring(_index, _index + j);
                  break;
               }
            }
            _index += returnString.length();
            return returnString;
         }

         _index += returnString.length();
      }
      return returnString;
   }

   /**
    * Draws string in slices of chars characters, one per line below y, and returns the baseline of
    * the last slice; an empty string draws nothing and returns y unchanged.
    */
   private int printString(Graphics2D g, String string, int x, int y, int charHeight, int chars, Color backColor, Color fontColor, Font font) 
   {
      int sumj = 0;

      while (sumj < string.length()) 
      {
         String returnString;
         
         if ((sumj + chars) > string.length()) 
         {
            returnString = string.substring(sumj);
         }
         else
         {
            returnString = string.substring( sumj, sumj + chars);
         }
         
         sumj += returnString.length();
         y += charHeight;

         g.setFont(font);
         g.setColor(fontColor);
         g.setBackground(backColor);
         g.drawString(returnString, x, y);
      }
      return y;
   }

   /**
    * Baseline reached after the page-0 header, kept across calls so that later pages know how far
    * the first page's text was pushed down.
    */
   private int _headerHeight = 0;

   /**
    * Each page re-walks the text from the start in virtual coordinates: yp is the running position
    * of each text line across all pages, and the page shows only the lines with pitop <= yp <
    * pibot.
    */
   private int printObject( Graphics2D g, int pageIndex, int pageImgHeight, 
                            int charHeight, int pageImgWidth, int charWidth) 
   {
      int y = 0;
      int yp = charHeight; /* Real Y Position */
      int yh = charHeight;
      // Each page holds pageImgHeight minus two line heights. With height 700 and charHeight 10
      // the band is 680, so page 0 covers 0 to 680 and page 1 covers 680 to 1360.
      int pitop = (pageImgHeight - yh - charHeight) * pageIndex;
      int pibot = (pageImgHeight - yh - charHeight) * (pageIndex + 1);
      // Line width in characters; 468 points wide at 5 per character gives 93.
      int chars = pageImgWidth / charWidth;
      boolean modified = false;
      
      if( pageIndex == 0)
      {
         g.setColor(Color.red);
         g.fill3DRect( charWidth, y + 2, 400, charHeight, false);
         y = printString(g, "Subject:   " + _subject, charWidth, y, 
                         charHeight, chars, Color.black, Color.white, 
                         _headerFont);
         y = printString(g, "Category:  " + _category, charWidth, y, 
                         charHeight, chars, Color.white, Color.black, 
                         _plainFont);
         y = printString(g, "Time:" + _time.toString(), charWidth, y, 
                         charHeight, chars, Color.white, Color.black, 
                         _plainFont);
         y += charHeight;
         y += charHeight;
         y = printString(g, "Notes:    ", charWidth, y, charHeight, chars, 
                         Color.white, Color.black, _plainFont);
         _headerHeight = y;

      }
      // most pages sans the header.
      yp += _headerHeight;

      // walk the text from the start, skipping lines that belong to earlier pages
      for( _index = 0; _index < _text.length(); ) 
      {

         // Reaching the bottom of the band means more text remains, so this page is reported as
         // existing and drawing stops here.
         if (yp >= pibot) 
         {
            return Printable.PAGE_EXISTS;
         }

         // Lines above this page's band are consumed without drawing, so _index arrives at the
         // first line that belongs to this page.
         if (yp < pitop) 
         {
            nextStringToPrint(chars);
            yp += charHeight;
            continue;
         }

         // The first drawn line sits one yh plus one charHeight below y. With the header at 60 on
         // page 0 that is 80; on later pages y starts at 0, so the first line is at 20.
         if (!modified) 
         {
            y += yh + charHeight;
         } 
         else 
         {
            y += charHeight;
         }

         modified = true;
         String nextLine = nextStringToPrint(chars);
         // An empty result, such as a blank line between two newlines, still takes up one line of
         // height.
         if (nextLine.length() > 0) 
         {
            g.drawString(nextLine, charWidth, y);
         }
         yp += charHeight;
      }

      // no objects left to print
      if (modified) 
      {
         // Some text was drawn on this page, so it exists; a page whose band starts past the end
         // of the text draws nothing and ends the job.
         return Printable.PAGE_EXISTS;
      }

      return Printable.NO_SUCH_PAGE;
   }


   // converts a java.util.Date.toString() date back into
   // an actual date object.
   // WARNING: assumes that what is passed in is what java.util.Date.toString()
   //          would produce.
   public static Date convertDateString( String datestring)
   {
      // Calendar uses the default time zone; the zone token in the string is skipped, so the
      // fields are read as local time.
      Calendar rightNow = java.util.Calendar.getInstance();
      
      String months [] = {"Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec"};
      StringTokenizer st = new StringTokenizer( datestring);
      int month = 0;
      int date;
      String string;
      int year;
      int hour;
      int minutes;
      int seconds;

      CSIUtil.logf( 2, datestring);
      
      // Expected tokens are day of week, month abbreviation, day, hh:mm:ss, zone and year. A
      // missing token throws NoSuchElementException, and a non-numeric field throws
      // NumberFormatException.
      st.nextToken();   // skip the day of the week
      
      string = st.nextToken();   // get the month
      // A month name that matches none of the twelve leaves month at 0, which Calendar reads as
      // January.
      for( int i = 0; i < 12; i++)
      {
         if( string.compareTo( months[i]) == 0)
         {
            month = i;
            break;
         }
      }
      
      date = Integer.parseInt( st.nextToken());     // get the date
      
      // A time token "09:08:07" gives hour 9, minutes 8 and seconds 7.
      StringTokenizer st2 = new StringTokenizer( st.nextToken(), ":");   // hour minute second
      
      hour = Integer.parseInt( st2.nextToken());
      minutes = Integer.parseInt( st2.nextToken());
      seconds = Integer.parseInt( st2.nextToken());

      st.nextToken();   // eat the timezone
      
      year = Integer.parseInt( st.nextToken());     // year
      
      CSIUtil.logf( 2, year + " " + month + " " + date + " " + hour + " " + minutes + " " + seconds);

      rightNow.set( year, month, date, hour, minutes, seconds);


      return rightNow.getTime();

   }

   /**
    * Writes the record layout that the file constructor reads: subject and category into 100 bytes
    * each, time, reminder, then the two file names into 256 bytes each.
    */
   public void saveFile( CSIFile file, CSIUser user) throws IOException
   {
      byte [] byteArray = new byte[100];
      CSIUtil.convertToBytes( _subject, byteArray, 100);
      file.write( byteArray, 100);
      byteArray = new byte[100];
      CSIUtil.convertToBytes( _category, byteArray, 100);
      file.write( byteArray, 100);
      // Stored as whole seconds, dropping milliseconds; the reading constructor multiplies by 1000
      // again.
      int temp = (int)(_time.getTime() / 1000);
      file.writeInt( temp);
      file.writeInt( _reminder);   // reminder
      byteArray = new byte[256];
      CSIUtil.convertToBytes( _textFileName, byteArray, 256);
      file.write( byteArray, 256);
      byteArray = new byte[256];
      CSIUtil.convertToBytes( _mediaFileName, byteArray, 256);
      file.write( byteArray, 256);
   }        

   public void backupFiles( CSIFile messageFile, CSIUser user, String directory, CSIConnectionInterface connection) throws IOException
   {
      // Both the body text file and the media file are passed to CSIUtil.backupDataFile under the
      // user's login name, targeting the messages subdirectory of directory.
      CSIUtil.backupDataFile( user.getLoginName(), _textFileName, connection, 1003, null, directory + "/messages");
      CSIUtil.backupDataFile( user.getLoginName(), _mediaFileName, connection, 1003, null, directory + "/messages");

   }


}
