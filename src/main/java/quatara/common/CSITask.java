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

/**
 * A task that is stored as a fixed-width record, exchanged as a vCalendar VTODO, transferred as
 * itself under TASK_INFO_FLAVOR, and printed as a page with a header and wrapped notes.
 */
public class CSITask extends CSIFolderObject
implements Transferable, Serializable, Printable {
	 /**
     * The <code>DataFlavor</code> representing a Task
     *
     */
    public static final DataFlavor TASK_INFO_FLAVOR = new DataFlavor(CSITask.class,
	"Personal Information");
    static DataFlavor flavors[] = { TASK_INFO_FLAVOR };
	protected String _subject = null;
	protected java.util.Date _startDate = null;
	protected java.util.Date _endDate = null;
	protected boolean _taskDone = false;
	protected int _reminder = 0;
	public String _mediaFileName = null;
	public String _from = null;
	private int _index;
	public Font _plainFont;
	public Font _labelFont;
	public Font _headerFont;
	
	protected int _priority = 0;
	
	/**
	 * These widths fix the record layout shared by the file constructor and saveFile. Changing one
	 * makes existing files read at the wrong offsets.
	 */
	public final int MAX_SUBJECT_LENGTH = 100;
	public final int MAX_FILENAME_LENGTH = 256; 
	
	public CSITask(String subject, Date startDate, Date endDate,
			boolean taskDone,
			int reminder, String text, int priority,
			CSIConnectionInterface connection, String loginName)
	{
		super(3, connection, loginName);
		_subject = subject;
		_startDate = startDate;
		_endDate = endDate;
		_taskDone = taskDone;
		_reminder = reminder;
		_text = text;
		_priority = priority;
	}
	
	public CSITask(CSIConnectionInterface connection, String loginName)
	{
		super(3, connection, loginName);
		_subject = new String("");
		_startDate = new Date();
		_endDate = new Date();
		_taskDone = false;
		_reminder = 0;
		_text = new String("");
		_priority = 0;
	}
	 
	 /**
	  * The dates are shared with RHS, not copied, so changing a Date object through one task also
	  * changes the other.
	  */
	 public CSITask(CSITask RHS, CSIConnectionInterface connection, String loginName) 
	 {
		super(3, connection, loginName);
		_subject = RHS._subject;
		_mediaFileName = RHS._mediaFileName;
		_from = RHS._from;
		_startDate = RHS._startDate;
		_endDate = RHS._endDate;
		_taskDone = RHS._taskDone;
		_reminder = RHS._reminder;
		_text = RHS._text;
		_priority = RHS._priority;
		_textFileName = RHS._textFileName;
	 }
	
	 public CSITask(CSITask RHS) 
	 {
		// This copy is made with no connection and no login name.
		super(3, null, null);
		_subject = RHS._subject;
		_mediaFileName = RHS._mediaFileName;
		_from = RHS._from;
		_startDate = RHS._startDate;
		_endDate = RHS._endDate;
		_taskDone = RHS._taskDone;
		_reminder = RHS._reminder;
		_text = RHS._text;
		_priority = RHS._priority;
		_textFileName = RHS._textFileName;
	 }
	 
	 /**
	  * Reads the record in the exact order saveFile writes it: a 100-byte subject, start and end
	  * seconds, the done flag, reminder, priority, two 256-byte file names and a 100-byte sender.
	  * trim strips the padding.
	  */
	 public CSITask(CSIFile TaskFile, 
			 CSIConnectionInterface connection, String loginName) throws IOException
	 {
		super(3, connection, loginName);
		byte[] byteArray = new byte[MAX_SUBJECT_LENGTH];
		TaskFile.read(byteArray);
        _subject = new String(byteArray);
        _subject = _subject.trim();
		// time is a long, so scaling seconds to milliseconds cannot overflow; 1,000,000,000 s
		// becomes 1,000,000,000,000 ms.
		long time = TaskFile.readInt();
		time *= 1000;
		
		_startDate = new Date(time);
		time = TaskFile.readInt();
		time *= 1000;
		
		_endDate = new Date(time);
		int temp = TaskFile.readInt();
		// Only 1 means done; any other value reads as not done.
		if (temp == 1)
			_taskDone = true;
		else
			_taskDone = false;
		
		_reminder = TaskFile.readInt();
		_priority = TaskFile.readInt();
		 
		byteArray = new byte[MAX_FILENAME_LENGTH];
		TaskFile.read(byteArray);
		_textFileName = new String(byteArray);
		_textFileName = _textFileName.trim();
		 
		byteArray = new byte[MAX_FILENAME_LENGTH];
		TaskFile.read(byteArray);
		_mediaFileName = new String(byteArray);
		_mediaFileName = _mediaFileName.trim();
		// This 100 must match the sender width written in saveFile.
		byteArray = new byte[100];
		TaskFile.read(byteArray);
		_from = new String(byteArray);
		_from = _from.trim();
	 }

    /**
     * Creates a task from a vCalendar formatted string.
     */
    public CSITask(CSIConnectionInterface connection, String loginName, String vCard) 
    {
		super(3, connection, loginName);
		// Defaults are set first, so fields missing from the vCalendar text keep them.
		_subject = new String("");
		_startDate = new Date();
		_endDate = new Date();
		_taskDone = false;
		_reminder = 0;
		_text = new String("");
		_priority = 0;
    	setVTask(vCard);
    }

    /**
     * Returns the line starting at the given position, without the line feed,
     * or an empty string if no further line feed follows.
     */
    public String nextLine(String vcard, int position) 
    {
    	int index;
    	index = vcard.indexOf("\n", position);
    	// An empty line also yields "". setVTask treats that as the end of input, and it does the
    	// same for a last line with no trailing line feed.
    	if (index == -1)
    		return new String("");
    	String sub = vcard.substring(position, index);
    	return sub;
    }

    /**
     * Sets the fields of this task from a vCalendar formatted string.
     */
    public void setVTask(String vcard) 
    {
		int position = 0;
		String line;
		String operand;
		String value;
		while (! (line = nextLine(vcard, position)).equals("")) {
		    StringTokenizer st = new StringTokenizer(line, ":");
		    operand = st.nextToken();
		    if (operand.equals("END"))
				break;
	
		    // Advancing before the continue below stops a line without a value from being read
		    // again forever.
		    position += line.length() + 1;
		    
		    if (! st.hasMoreTokens()) {
			continue;
		    }
		    // nextToken("") returns the rest of the line including the first colon, which
		    // substring(1) drops, so values keep inner colons: "SUMMARY:a:b" gives "a:b".
		    value = st.nextToken("").substring(1);
		    CSIUtil.logf(2, "Line:operand=" + operand + 
			    ", Value=" +value);
	
		    // PRIORITY and SUMMARY 
		    if (operand.equals("PRIORITY")) {
		    	// A non-numeric priority throws NumberFormatException out of the parser.
		    	_priority = Integer.parseInt(value.trim());
		    } else if (operand.equals("SUMMARY")) {
		    	_subject = value;
			    
		    // DESCRIPTION
		    } else if (operand.startsWith("DESCRIPTION")) {
		    	// The description may span lines. It runs from after the first occurrence of the
		    	// operand and its colon up to the line feed before "CLASS:", or to the end of its
		    	// own line if there is no "CLASS:". "DESCRIPTION:ab\ncd\nCLASS:PUBLIC" gives
		    	// "ab\ncd". startsWith lets an operand with parameters, such as "DESCRIPTION;X=1",
		    	// match.
		    	int startIndex = vcard.indexOf(operand) + operand.length() + 1;
				int endIndex = vcard.indexOf("CLASS:");
				if (endIndex == -1)
					endIndex = vcard.indexOf("\n", startIndex) + 1;
				_text = vcard.substring(startIndex, endIndex - 1);
				SetSendTextData(true);
				CSIUtil.logf(2, "DESCRIPTION:" + _text);
				// Parsing resumes at the "CLASS:" line, so description lines are not parsed as
				// operands.
				position = endIndex;
					    
				// STATUS 
		    } else if (operand.equals("STATUS")) {
				// Only "NEEDS ACTION" means open. "DONE" and any other status mark the task done,
				// which matches what getVCalendar writes.
				if (value.trim().equals("NEEDS ACTION")) {
				    _taskDone = false;
				} else {
				    _taskDone = true;
				} 
		    }
		}
		
		// A task built from vCalendar text refers to no stored text or media file.
		_textFileName = new String("");
		_mediaFileName = new String("");
    }

    /**
     * Generates a vCalendar formatted string for this task
     * 
     */
    public String getVCalendar() 
    {
    	String text = getText(true, -1);
		String vCal = "BEGIN:VCALENDAR\nVERSION:1.0\n";
		if (text == null)
		    text = "";
	
		vCal += "BEGIN:VTODO\n";
		
		vCal += "SUMMARY:" + _subject + "\n";
		vCal += "DESCRIPTION:" + text + "\n";
		// CLASS must follow DESCRIPTION, because setVTask ends a multi-line description at
		// "CLASS:".
		vCal += "CLASS:PUBLIC\n";
		vCal += "PRIORITY:" + new Integer(_priority).toString() + "\n";
		
	
	//	 TASK DONE 
		if (_taskDone) {
		    vCal += "STATUS:DONE\n";
		} else {
		    vCal += "STATUS:NEEDS ACTION\n";
		} 
	
		vCal += "END:VTODO\n";
		vCal += "END:VCALENDAR\n";
	
		return vCal;
    }

    
    @Override
    public String getFrom() {
    	return _from;
    }
    
    public void setFrom(String from) {
    	_from = from;
    }
    /**
     * Returns the priority of the task
     * 
     */
    public int getPriority() {
    	return _priority;
    }
    
    /**
     * Sets the priority of the task
     * 
     */
    public void setPriority(int priority) {
    	_priority = priority;
    }
    
    /**
     * Returns the subject of the task to the calling object
     * 
     */
    @Override
    public String getSubject() {
		return _subject;
    }

    /**
     * Sets the subject of the task 
     * 
     */
    public void setSubject(String subject) {
		_subject = subject;
    }

    /**
     * Returns the start date of the task
     * 
     */
    public Date getStartDate() {
		return _startDate;
    }

    public void setStartDate(Date startDate) 
    {
    	_startDate = startDate;
    }

    /**
     * Returns the end date of the task.  This may be null if not specified
     * 
     */


    public Date getEndDate() 
    {
    	return _endDate;
    }
    
    public void setEndDate(Date endDate) 
    {
    	_endDate = endDate;
    }

    /**
     * If this return false the task is not complete.  Otherwise,
     * the user has marked it as complete.
     * 
     */
    public boolean isTaskDone() 
    {
    	return _taskDone;
    }

    public void setTaskDone(boolean taskDone) 
    {
    	_taskDone = taskDone;
    }
    
    /**
     * In minutes.  If the reminderInterval = 0, this task does not have
     * a reminder associated with it.
     * 
     */
    public int reminderInterval() 
    {
    	return _reminder;
    }

    /**
     * Sets the reminder interval for this task.  
     * 
     */
    public void setReminderInterval(int reminder) 
    {
    	_reminder = reminder; 
    }

    /**
     * Returns the date of the task.
     *
     */
    @Override
    public Date getDate() 
    {
    	return _startDate;
    }

	@Override
	public String getDateString() 
	{
		// Uses the default time zone. The result looks like "Jul 06 2001 18:58:36", a layout that
		// convertDateString does not accept.
		Calendar rightNow = Calendar.getInstance();
		String months[] = {"Jan","Feb","Mar","Apr","May","Jun","Jul","Aug","Sep","Oct","Nov","Dec"};
		
		rightNow.setTime(_startDate);
		String c;
		c = new String (String.valueOf(rightNow.get(Calendar.DAY_OF_MONTH)));
		if (c.length() < 2)
			c = "0" + c;
		
		String m;
		m = new String (String.valueOf(rightNow.get(Calendar.MINUTE)));
		if (m.length() < 2)
			m = "0" + m;
		
		String h;
		h = new String (String.valueOf(rightNow.get(Calendar.HOUR_OF_DAY)));
		if (h.length() < 2)
			h = "0" + h;
		
		String s;
		s = new String (String.valueOf(rightNow.get(Calendar.SECOND)));
		if (s.length() < 2)
			s = "0" + s;
		
		String dateString = new String (months[rightNow.get(Calendar.MONTH)] + 
			" " + c + " " + rightNow.get(Calendar.YEAR) + 
			" " + h + ":" + m + ":" + s);
		
	    return dateString;
    }

    /**
     * Checks if the requested DataFlavor is supported for this object.
     * @param df the requested <code>DataFlavor</code> for the data
     * @return boolean indicating wish to support the flavor
     * @throws NullPointerException if df is <b>null</b>
     *
     */
    public boolean isDataFlavorSupported(DataFlavor df) {

	return df.equals(TASK_INFO_FLAVOR);
    }

    /**
     * Returns <code>this<code> object as wrapped <code>Transferable<code> object,
     * containing all registered information related to a task.
     * @param df the requested <code>DataFlavor</code> for the data
     * @see  #isDataFlavorSupported
     * @return Object wrapped  object <b>this</b>
     * @throws IOException if the data is no longer available in the
     *         requested flavor
     * @throws UnsupportedFlavorException if the requested data flavor is
     *         not supported.
     * @throws NullPointerException if df is <b>null</b>
     * @see java.awt.datatransfer.DataFlavor
     *
     */
     public Object getTransferData(DataFlavor df) throws UnsupportedFlavorException, IOException 
     {
	 // Returns this object itself, so the receiver shares it with the source.
	 if (df.equals(TASK_INFO_FLAVOR)) {
	     return this;
	 } else {
	     throw new UnsupportedFlavorException(df);
	 }
    }

    /**
     * Returns an array of DataFlavor objects indicating the flavors the data 
     * can be provided in.  The array should be ordered according to preference
     * for providing the data (from most richly descriptive to least descriptive).
     * @return an array of data flavors in which this data can be transferred
     *
     */
    public DataFlavor[] getTransferDataFlavors() 
    {
	return flavors;
    }

    private void writeObject(ObjectOutputStream out)
	    throws IOException {
		out.defaultWriteObject();
		
    }
    private void readObject(ObjectInputStream in)
	    throws IOException, ClassNotFoundException {
		in.defaultReadObject();
    }
	
	public int print(Graphics g, PageFormat pageFormat, int pageIndex) 
	{
    	Graphics2D g2d = ((Graphics2D) g);
    	
		// The fonts are recreated on every call and kept in fields for printObject.
		_plainFont = new Font("Arial", Font.PLAIN, 10);
		_labelFont = new Font("Arial", Font.BOLD, 10);
		_headerFont = new Font("Arial", Font.BOLD, 12);

		// Size of the printable area of the page.
		int pageImgHeight = (int)pageFormat.getImageableHeight();
		int pageImgWidth = (int)pageFormat.getImageableWidth();
		int pageHeight = (int)pageFormat.getHeight();
		
		// Translate the printing to the image area
		g2d.translate(pageFormat.getImageableX(), pageFormat.getImageableY());
		
		g2d.setFont(_plainFont);
		g2d.setColor(Color.black);
		 
		RenderingHints hints = new RenderingHints(
				RenderingHints.KEY_TEXT_ANTIALIASING, 
				RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
		hints.put(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_ON);
		FontMetrics fm = g2d.getFontMetrics(_plainFont);
		// Get the height of a line of text in this font.
		int charHeight = fm.getHeight();

		int charWidth = fm.charWidth('C');
		g2d.setRenderingHints(hints);

		return(printObject(g2d, pageIndex, pageImgHeight, charHeight, 
				pageImgWidth, charWidth));
	}

   /**
    * Returns the next notes line of at most numberOfCharacters from _text at _index and advances
    * _index past it. A line feed ends the line early and is consumed. A full-width chunk that does
    * not end in a space is cut at its last space, which is left to start the next line: with width
    * 10, "hello world" yields "hello" and then " world". With no space, the word is split.
    */
   private String nextStringToPrint(int numberOfCharacters) 
	{
		String holdString;
	   
	   if (_index < 0) {
		   return new String("");
	   }
	   
	   if ((_index + numberOfCharacters) > _text.length()) {
	      holdString = _text.substring(_index);
	   } else {
	      holdString = _text.substring(_index,
	         _index + numberOfCharacters);
	   }
	   int linefeedIndex = holdString.indexOf('\n');
		if (linefeedIndex >= 0) {
			holdString = holdString.substring(0, linefeedIndex);
			_index += holdString.length();
			_index++;
		} else {
		   if (holdString.length() == numberOfCharacters &&
			   holdString.charAt(numberOfCharacters-1) != ' ') {
				// i stops above 0, so a cut always keeps at least one character and _index always
				// advances.
				for (int i=(numberOfCharacters-1); i>0; i--) {
			    	if (holdString.charAt(i) == ' ') {
						holdString = _text.substring(_index,
			               _index + i);
						break;
	         		}
				}
				_index += holdString.length();
				return holdString;
			} else {
				_index += holdString.length();
			}
		}
	   return holdString;
   }

	/**
	 * Draws string in chunks of numberOfCharacters, each one line lower, and returns the last
	 * baseline. An empty string draws nothing and returns y unchanged. numberOfCharacters must be
	 * positive, or the loop never ends.
	 */
	private int printString(Graphics2D g, String string, int charWidth, int y, 
		int charHeight, int numberOfCharacters, Color background, Color foreground, Font font)
   {
   		int index = 0;
		while (index < string.length()) {
			String holdString;
   		
	   		if ((index + numberOfCharacters) > string.length()) {
	      		holdString = string.substring(index);
   		} else {
      		holdString = string.substring(index,
         		index + numberOfCharacters);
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
	 * Set only while page 0 is printed. Later pages use it as the header offset, so page 0 must be
	 * printed first.
	 */
	private int _headerHeight = 0;
	private int printObject(Graphics2D g, int pageIndex, int pageImgHeight,
		int charHeight, int pageImgWidth, int charWidth)
	{
		int y = 0;
   
		int yp = charHeight;
		int yh = charHeight;

		// Each page holds the slice [pitop, pibot) of the notes' virtual height, which is two
		// lines less than the imageable height. With a height of 700 and charHeight 12, page 1
		// covers 676 to 1352.
		int pitop = (pageImgHeight - yh - charHeight)*pageIndex;
		int pibot = (pageImgHeight - yh - charHeight)*(pageIndex + 1);
		int numberOfCharacters = pageImgWidth/charWidth;
		boolean modified = false;
   		
		if (pageIndex == 0) {   
			//
			// Print the header
			//
			g.setColor(Color.blue);
			g.fill3DRect(charWidth, y + 2, 400, charHeight, false);
   			y = printString(g, "Description:   " + _subject, charWidth, y, charHeight, numberOfCharacters,
				Color.black, Color.white, _headerFont);
   			// The label's returned y is dropped, so the value below is drawn on the same baseline,
   			// 15 character widths in.
   			printString(g, "From:", charWidth, y, charHeight, numberOfCharacters,
				Color.white, Color.black, _labelFont);
			y = printString(g, _from == null ? "" : _from, charWidth * 15, y, charHeight, numberOfCharacters,
				Color.white, Color.black, _plainFont);

   
	   		printString(g, "Start Time:", charWidth, y, charHeight, numberOfCharacters,
				Color.white, Color.black, _labelFont);
	   		y = printString(g, _startDate.toString(), charWidth * 15, y, charHeight, numberOfCharacters,
				Color.white, Color.black, _plainFont);
	   
			printString(g, "End Time:  ", charWidth, y, charHeight, numberOfCharacters,
				Color.white, Color.black, _labelFont);
	   		y = printString(g, _endDate.toString(), charWidth * 15, y, charHeight, numberOfCharacters,
				Color.white, Color.black, _plainFont);
			
			y += charHeight;
			y += charHeight;
			y = printString(g, "Notes:  ", charWidth, y, charHeight, numberOfCharacters,
				Color.white, Color.black, _labelFont);
	   		modified = true;
	   		_headerHeight = y;
   		}
		yp += _headerHeight;
		// The text is walked from the start on every call, so pages can be requested in any order
		// or more than once.
		_index = 0;
   
   		while (_index < _text.length()) {
      		if (yp >= pibot) {
      			// Text remains beyond this page's slice, so this page exists.
      			return(PAGE_EXISTS); 
      		}
      		if (yp < pitop) {
         		// print nothing because we have moved past the ones we want to print
         		nextStringToPrint(numberOfCharacters);
         		yp += charHeight;
         		continue;
      		}
      
      		//
      		// Since we were able to print something, we know there is a page here.
      		//
      		if (!modified) {
         		// The first line drawn on a later page sits two lines below the top.
         		y += yh + charHeight;
	      	} else {
	         	y += charHeight;
	      	}
	      
	      	modified = true;
	      	//
	      	// Now get the text to print
	      	//
	      	String holdString = nextStringToPrint(numberOfCharacters);
	      	if (holdString.length() > 0) {
		 		g.drawString(holdString, charWidth, y);
	      	}
	      	yp += charHeight;
		}
		   
   		// Page 0 always exists, even with empty notes. A later page exists only if a line fell in
   		// its slice.
   		if (modified) {
      		return(PAGE_EXISTS); 
   		}
   
		return(NO_SUCH_PAGE);
	}

    public static java.util.Date convertDateString(String dateString) 
    {
		// Expects the Date.toString layout shown below. The weekday and zone tokens are skipped,
		// so the time is read in the default zone. An unknown month name gives January, and a
		// missing token throws NoSuchElementException.
		Calendar rightNow = Calendar.getInstance();
		String months[] = {"Jan","Feb","Mar","Apr","May","Jun","Jul","Aug","Sep","Oct","Nov","Dec"};
		//Fri Jul 06 18:58:36 GMT-08:00 2001
		int date;
		int month = 0;
		int year;
		int minutes;
		int seconds;
		int hour;
		
		StringTokenizer st = new StringTokenizer(dateString);
		CSIUtil.logf(2, dateString);
		
		String sub;
		sub = st.nextToken();
		sub = st.nextToken();
		for (int i=0; i< 12; i++) {
			if ((sub.compareTo(months[i])) == 0) {
				month = i;
				break;
			}
		}
		sub = st.nextToken();
		date = Integer.parseInt(sub);
		
	
		sub = st.nextToken();
		StringTokenizer timeTokenizer = new StringTokenizer(sub, ":");
		sub = timeTokenizer.nextToken();
		hour = Integer.parseInt(sub);
		sub = timeTokenizer.nextToken();
		minutes = Integer.parseInt(sub);
		sub = timeTokenizer.nextToken();
		seconds = Integer.parseInt(sub);
	
		sub = st.nextToken();
		sub = st.nextToken();
		year = Integer.parseInt(sub);
	
		CSIUtil.logf(2, String.valueOf(year) + " " + month + " " + date + " " + hour + " " +
			minutes + " " + seconds);
		// set leaves the millisecond field from getInstance, so the result carries the current
		// milliseconds.
		rightNow.set(year,month,date, hour,minutes,seconds);
		
	    return rightNow.getTime();
    }

	@Override
	public void saveFile(CSIFile file, CSIUser currentUser) 
		throws IOException
	{
		byte[] byteArray = new byte[MAX_SUBJECT_LENGTH];

		CSIUtil.convertToBytes(_subject, byteArray, MAX_SUBJECT_LENGTH);
		file.write(byteArray, MAX_SUBJECT_LENGTH);
		int temp = 0;
		if (_startDate != null) {
			// Stored as whole seconds cast to int. A null date is written as 0 and reads back as a
			// Date at the epoch, not null.
			temp = (int)(_startDate.getTime()/1000);
		}
		file.writeInt(temp);
		
		temp = 0;
		if (_endDate != null) {
			temp = (int)(_endDate.getTime()/1000);
		}
		file.writeInt(temp);
		if (_taskDone)
			temp = 1;
		else
			temp = 0;
			
		// Writes 1 for done and 0 otherwise, matching the reader.
		file.writeInt(temp);
		file.writeInt(_reminder);
		file.writeInt(_priority);
		

		byteArray = new byte[MAX_FILENAME_LENGTH];
		CSIUtil.convertToBytes(_textFileName, byteArray, MAX_FILENAME_LENGTH);
		file.write(byteArray, MAX_FILENAME_LENGTH);
		
		byteArray = new byte[MAX_FILENAME_LENGTH];
		CSIUtil.convertToBytes(_mediaFileName, byteArray, MAX_FILENAME_LENGTH);
		file.write(byteArray, MAX_FILENAME_LENGTH);

		byteArray = new byte[100];
		CSIUtil.convertToBytes(_from, byteArray, 100);
		file.write(byteArray, 100);
		
	}

    /**
     * Backup any sub-files
     *
     */
	@Override
	public void backupFiles(CSIFile messageFile, 
                CSIUser currentUser,
                String backupDir, 
                CSIConnectionInterface connection) throws IOException
	{
		// Both sub-files go to the same "messages" subdirectory of backupDir.
		CSIUtil.backupDataFile(currentUser.getLoginName(), _textFileName, 
			connection, 1003, null, 
			backupDir + "/messages");
		CSIUtil.backupDataFile(currentUser.getLoginName(), _mediaFileName, 
			connection, 1003, null, 
			backupDir + "/messages");
	}
}
