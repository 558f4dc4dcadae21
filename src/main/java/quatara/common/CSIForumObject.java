/*
 * Holds one posted message: author, topic, login name, date, status, id, parent id, level and a
 * list of attachment names. It can be read from and written to a CSIFile as a fixed-width binary
 * record, handed over as a Transferable, and printed. The CSIFile constructor and saveFile must
 * keep the same field order and widths, since the record carries no tags. Printing enters through
 * print, which creates the fonts and measures a character, then goes to printObject. printObject
 * draws a header on page 0 and wraps _text across pages using the _index cursor that
 * nextStringToPrint advances.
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
import java.util.Vector;

public class CSIForumObject extends CSIFolderObject implements Transferable, Serializable, Printable {
	/**
	 * The only flavor this object supports; getTransferData hands back this same instance for it.
	 */
	public static final DataFlavor FORUM_INFO_FLAVOR = new DataFlavor(CSIForumObject.class, "Personal Information");
	static DataFlavor[] flavors = { FORUM_INFO_FLAVOR};

	protected Date _date              = null;
	protected String _author          = null;
	protected String _topic           = null;
	protected String _loginName       = null;
	protected int _status             = 0;
	protected String _voiceFileName;
	protected String _faxFileName;
	/**
	 * Attachment names as Strings, in insertion order; the file record and the printout both
	 * follow this order.
	 */
	protected Vector _attachmentList;
	protected int _type = 0;
	protected int _id = 0;
	protected int _parentId = 0;
	protected int _level = 0;
	 /**
	  * Both fonts are created anew on each print call and are read by printObject and printString,
	  * so printing has to start at print.
	  */
	 public Font _plainFont; 
	  public Font _headerFont; 
 
	public CSIForumObject(String author, String topic, String loginName, Date date, 
						CSIConnectionInterface connection, int parentId, int level) {
		// Every constructor passes 23 to the superclass constructor.
		super(23, connection, loginName);

		_date           = date;
		_author         = author;
		_topic          = topic;
		_loginName      = loginName;
		_attachmentList = new Vector(1,1);
		_parentId 		= parentId;
		_level			= level;
	}

	/**
	 * Starts with empty strings, the current time, parent id 0 and level 0.
	 */
	public CSIForumObject(CSIConnectionInterface connection, String loginName){
		super(23, connection, loginName); 
		 
		_author         = new String("");
		_topic          = new String("");
		_loginName      = new String("");
		_attachmentList = new Vector(1,1);
		_date           = new Date();
		_parentId 		= 0;
		_level			= 0;
	}
		
	public CSIForumObject(CSIForumObject RHS, CSIConnectionInterface connection, String loginName) {
		super(23, connection, loginName);

		_author = RHS._author;
		_loginName = RHS._loginName;
		_topic = RHS._topic;
		_date = RHS._date;
		_attachmentList = RHS._attachmentList;
		_parentId = RHS._parentId;
		_level = RHS._level;
		_textFileName = RHS._textFileName;

		// The list is rebuilt element by element, so this copy and RHS hold separate vectors and
		// removing an attachment from one leaves the other as it was.
		_attachmentList = new Vector(1, 1);
		for (int i = 0; i < RHS.getNumberOfAttachments(); i++ ) {
			_attachmentList.add(RHS.getNthAttachment(i));
		}
	}

	public String getNthAttachment(int i) {
		return (String) _attachmentList.elementAt(i);
	}

	public void removeAttachment(String attachment) {
		_attachmentList.removeElement(attachment);
	}

	public void addAttachment(String attachment) {
		_attachmentList.addElement(attachment);
	}

	public void setId(int id) {
		_id = id;
	}

	public int getId() {
		return _id;
	}
		
	public int getParentId() {
		return _parentId;
	}
		
	public void clearAttachments() {
		_attachmentList.removeAllElements();
	}

	/**
	 * Keeps _statusType and _status in step; only MSG_STATUS_NEW (1) gives the display string "N",
	 * and any other value gives an empty string.
	 */
	public void setStatus(int statusType){
		_statusType = statusType;
		_status = statusType;
		if (_statusType == MSG_STATUS_NEW) 
			_statusStr = new String("N");
		else
			_statusStr = new String("");
	}

	public String getStatus() {
		return  _statusStr;
	}

	/**
	 * Reads one record in the layout saveFile writes: a timestamp in seconds, the status, six
	 * padded text fields of 100, 200, 256, 256, 256 and 100 bytes, four ints, an attachment count
	 * and that many 100-byte names.
	 */
	public CSIForumObject(CSIFile file, CSIConnectionInterface connection, String loginName) throws IOException {
		super(23, connection, loginName);

		_attachmentList = new Vector(1, 1);
		// The int holds seconds; widening to long before multiplying keeps, for example,
		// 1,500,000,000 seconds from overflowing an int as 1,500,000,000,000 ms.
		long time = file.readInt();
		time *= 1000;
		_date = new Date(time);
		_status    = file.readInt();
		// A zero status leaves the initial _statusType of NEW and the "N" string in place while
		// _status stays 0.
		if (_status != 0) setStatus(_status);

		byte[] byteArray = new byte[MAX_AUTHOR_LENGTH];
		file.read(byteArray);
		// trim strips the padding because it removes every leading and trailing character up to
		// and including space, zero bytes among them.
		_author = new String(byteArray);
		_author = _author.trim();

		byteArray = new byte[MAX_TOPIC_LENGTH];
		file.read(byteArray);
		_topic = new String(byteArray);
		_topic = _topic.trim();

		byteArray = new byte[MAX_FILENAME_LENGTH];
		file.read(byteArray);
		_textFileName = new String(byteArray);
		_textFileName = _textFileName.trim();

		byteArray = new byte[MAX_FILENAME_LENGTH];
		file.read(byteArray);
		_voiceFileName = new String(byteArray);
		_voiceFileName = _voiceFileName.trim();

		byteArray = new byte[MAX_FILENAME_LENGTH];
		file.read(byteArray);
		_faxFileName = new String(byteArray);
		_faxFileName = _faxFileName.trim();

		byteArray = new byte[MAX_LOGINNAME_LENGTH];
		file.read(byteArray);
		_loginName = new String(byteArray);
		_loginName = _loginName.trim();

		_type = file.readInt();
		_id = file.readInt();
		_parentId = file.readInt();
		_level = file.readInt();

		// The count says how many fixed 100-byte name blocks follow.
		int numberOfAttachments = file.readInt();
		for (int i = 0; i < numberOfAttachments; i++) {
			byteArray = new byte[MAX_ATTACHMENT_LENGTH];
			file.read(byteArray);
			String attachment = new String(byteArray);
			attachment = attachment.trim();
			addAttachment(attachment);
		}
	}

	public Date getDate() {
		return _date;
	}

	public void setDate(Date date) {
		_date = date;
	}

	public String getDateString() {
		// Formats as "Mon DD YYYY HH:MM:SS" in the default time zone; for example day 5, hour 9,
		// minute 7 and second 3 give "05" and "09:07:03". Calendar.MONTH is zero-based, so it
		// indexes months directly.
		Calendar rightNow = Calendar.getInstance();
		String[] months = { "Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul",
							"Aug", "Sep", "Oct", "Nov", "Dec" };
		rightNow.setTime(_date);

		String dateStr = new String(String.valueOf(rightNow.get(rightNow.DAY_OF_MONTH)));
		if (dateStr.length() < 2)  dateStr = "0" + dateStr;

		String minuteStr = new String(String.valueOf(rightNow.get(rightNow.MINUTE)));
		if (minuteStr.length() < 2) minuteStr = "0" + minuteStr;

		String hourStr = new String(String.valueOf(rightNow.get(rightNow.HOUR_OF_DAY)));
		if (hourStr.length() < 2) hourStr = "0" + hourStr;
			
		String secondStr = new String(String.valueOf(rightNow.get(rightNow.SECOND)));
		if (secondStr.length() < 2) secondStr = "0" + secondStr;

		return (new String(months[rightNow.get(rightNow.MONTH)] + " "
		+ dateStr + " "
		+ rightNow.get(rightNow.YEAR) + " "
		+ hourStr + ":"
		+ minuteStr + ":"
		+ secondStr));
	}

	public boolean IsAttachment() {
		if (_attachmentList.size() > 0) return true;

		return false;
	}

	public String getAuthor() {
		return _author;
	}

	public String getTopic() {
		return _topic;
	}
	public String getLoginName() {
		return _loginName;
	}

	public void setAuthor(String author) {
		_author = author;
	}

	public void setTopic(String topic) {
		_topic = topic;
	}

	public void setLoginName (String loginName) {
		_loginName = loginName;
	}

	public int getNumberOfAttachments() {
		return (_attachmentList.size());
	}

	/**
	 * Puts ';' after every name, so names "a" and "b" give "a;b;" and an empty list gives "".
	 */
	public String getAttachments() {
		String attachments = new String("");
		
		for (int i = 0; i < getNumberOfAttachments(); i++) {
			attachments += getNthAttachment(i) + ';';
		}

		return attachments;
	}

	public int getLevel() {
		return _level ;
	}
	
	/**
	 * Writes the record that the CSIFile constructor reads back; any change to the order or widths
	 * must be made in both places.
	 */
	public void saveFile(CSIFile file, CSIUser user) throws IOException {
		// Milliseconds are cut down to whole seconds in an int, and the fraction of a second is
		// dropped.
		int temp = (int)(_date.getTime() / 1000);
		file.writeInt(temp);

		// _status, not _statusType, is what gets stored.
		file.writeInt(_status);

		// Each text field is written at its full fixed width whatever the string's length, which
		// keeps later fields at fixed offsets.
		byte[] byteArray = new byte[MAX_AUTHOR_LENGTH];
		CSIUtil.convertToBytes(_author, byteArray, MAX_AUTHOR_LENGTH);
		file.write(byteArray, MAX_AUTHOR_LENGTH);

		byteArray = new byte[MAX_TOPIC_LENGTH];
		CSIUtil.convertToBytes(_topic, byteArray, MAX_TOPIC_LENGTH);
		file.write(byteArray, MAX_TOPIC_LENGTH);

		byteArray = new byte[MAX_FILENAME_LENGTH];
		CSIUtil.convertToBytes(_textFileName, byteArray, MAX_FILENAME_LENGTH);
		file.write(byteArray, MAX_FILENAME_LENGTH);

		byteArray = new byte[MAX_FILENAME_LENGTH];
		CSIUtil.convertToBytes(_voiceFileName, byteArray, MAX_FILENAME_LENGTH);
		file.write(byteArray, MAX_FILENAME_LENGTH);

		byteArray = new byte[MAX_FILENAME_LENGTH];
		CSIUtil.convertToBytes(_faxFileName, byteArray, MAX_FILENAME_LENGTH);
		file.write(byteArray, MAX_FILENAME_LENGTH);

		byteArray = new byte[MAX_LOGINNAME_LENGTH];
		CSIUtil.convertToBytes(_loginName, byteArray, MAX_LOGINNAME_LENGTH);
		file.write(byteArray, MAX_LOGINNAME_LENGTH);

		file.writeInt(_type);
		file.writeInt(_id);
		file.writeInt(_parentId);
		file.writeInt(_level);

		int numberOfAttachment = getNumberOfAttachments();
		// The count goes before the names so the reader knows how many blocks to read.
		file.writeInt(numberOfAttachment);
		for (int i = 0; i < getNumberOfAttachments(); i++) {
			String attachment = getNthAttachment(i);
			byteArray = new byte[MAX_ATTACHMENT_LENGTH];
			CSIUtil.convertToBytes(attachment, byteArray, MAX_ATTACHMENT_LENGTH);
			file.write(byteArray, MAX_ATTACHMENT_LENGTH);
		}
	}

	public boolean isDataFlavorSupported(DataFlavor df) {
		return df.equals(FORUM_INFO_FLAVOR);
	}

    public Object getTransferData(DataFlavor df) throws UnsupportedFlavorException, IOException {
		if (df.equals(FORUM_INFO_FLAVOR))
			return this;
		else
			throw new UnsupportedFlavorException(df);
    }
  
    public DataFlavor[] getTransferDataFlavors() {
		return flavors;
    }

	/**
	 * Uses default serialization of the non-transient fields.
	 */
	private void writeObject(ObjectOutputStream out) throws IOException {
  		out.defaultWriteObject();
	}
	
	private void readObject(ObjectInputStream in)
    					throws IOException, ClassNotFoundException {
		in.defaultReadObject();  	
	}	

  	/**
  	 * Cursor into _text shared by printObject and nextStringToPrint; printObject resets it to 0 on
  	 * every call.
  	 */
  	private int _index;
	public final int MAX_DATE_LENGTH       = 50;
	public final int MAX_ATTACHMENT_LENGTH = 100;
	public final int MAX_AUTHOR_LENGTH     = 100;
	public final int MAX_TOPIC_LENGTH      = 200;
	public final int MAX_LOGINNAME_LENGTH  = 100;
	public final int MAX_FILENAME_LENGTH   = 256;

	public static final int MSG_STATUS_NEW    = 1;
	public static final int MSG_STATUS_OLD    = 2;
	
	/**
	 * A new object shows "N" until setStatus is called with some other value.
	 */
	public int _statusType = MSG_STATUS_NEW;
	protected String _statusStr = new String("N");


	/**
	 * Moves the origin to the imageable area so printObject draws from (0,0) there. It also passes
	 * along the line height and the width of 'C' in the 8-point plain font.
	 */
	public int print(Graphics g2, PageFormat pageFormat, int pageIndex) {
		Graphics2D g = (Graphics2D)g2;
	    
	    _plainFont  = new Font("Arial", Font.PLAIN, 8);
	    _headerFont = new Font("Arial", Font.BOLD, 10);
	        	    
	    int pageImgHeight = (int)pageFormat.getImageableHeight();
	    int pageImgWidth = (int)pageFormat.getImageableWidth();
	    int pageHeight = (int)pageFormat.getHeight();
		    
		g.translate(pageFormat.getImageableX(), pageFormat.getImageableY());	    
	    g.setFont(_plainFont);    
	    g.setColor(Color.black);    		    	    	    
	    RenderingHints hints = new RenderingHints(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
	    hints.put(RenderingHints.KEY_FRACTIONALMETRICS,RenderingHints.VALUE_FRACTIONALMETRICS_ON);
	    
		FontMetrics fm = g.getFontMetrics(_plainFont);
		int charHeight = fm.getHeight();
		int charWidth = fm.charWidth('C');
			
		g.setRenderingHints(hints);
				
		return printObject(g, pageIndex, pageImgHeight, charHeight, pageImgWidth, charWidth);
	}
	
	
	// Returns the next line of _text that fits the width, ending at a newline or the last space.
	private String nextStringToPrint(int numberOfCharacters) {
		if (_index < 0) 
			return new String("");

		
		String holdString;
				
		if (_index + numberOfCharacters > _text.length()) 
			holdString = _text.substring(_index);
		else 
			holdString = _text.substring(_index, _index + numberOfCharacters);

		int linefeedIndex = holdString.indexOf('\n');
		
		// A newline inside the window ends the line; _index also skips the newline, so it is never
		// drawn, and an empty line yields "".
		if (linefeedIndex >= 0) {
			holdString = holdString.substring(0, linefeedIndex);
			_index += holdString.length() + 1;
		}
		else {
			// Only a full-width window that does not end in a space is wrapped back to its last
			// space. For example, width 8 over "hello world" takes "hello wo", cuts it to "hello"
			// and leaves _index on the space, which then starts the next line. The search stops
			// before position 0, so a window with no space is cut at full width.
			if ( holdString.length() == numberOfCharacters && holdString.charAt(numberOfCharacters - 1) != ' ') {
				for (int i = numberOfCharacters - 1; i > 0; i--) {
					if (holdString.charAt(i) == ' ') {
						holdString = holdString.substring(0, i);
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
	 * Splits string into chunks of numberOfCharacters with no word wrap, moving y down one line
	 * before drawing each, and returns the last baseline; an empty string draws nothing and
	 * returns y unchanged.
	 */
	private int printString(Graphics2D g, String string, int charWidth, int y, int charHeight, int numberOfCharacters, Color background, Color foreground, Font font) {
		int index = 0;
		String holdString;

		while (index < string.length()) {
			if (index + numberOfCharacters > string.length()) 
				holdString = string.substring(index);
			else 
				holdString = string.substring(index, index + numberOfCharacters);
						
			index += holdString.length();		
			y = y + charHeight;	    	    					
			g.setFont(font);
			g.setColor(foreground);
			g.setBackground(background);	
			g.drawString(holdString, charWidth, y);				
		}
				
		return y;
	}

	/**
	 * Height of the page-0 header, kept so later pages offset their text by the same amount; those
	 * pages rely on page 0 having been laid out first on this object.
	 */
	private int _headerHeight = 0;
		
	/**
	 * Treats the text as one tall strip and draws only the slice from pitop up to pibot on this
	 * page.
	 */
	public int printObject(Graphics2D g, int pageIndex, int pageImgHeight, int charHeight, int pageImgWidth, int charWidth) {
	    int y = 0;
	    int yp = charHeight;
		int yh = charHeight;
	    
	    // Each page holds pageImgHeight minus two lines; for example 700 high with 10-unit lines
	    // gives 680, so page 0 covers 0–680 and page 1 covers 680–1360.
	    int pitop = (pageImgHeight - yh - charHeight) * pageIndex;
	    int pibot = (pageImgHeight - yh - charHeight) * (pageIndex + 1);
	    
	    // Line width in characters, estimated from the width of 'C'; for example 468 / 6 gives 78.
	    int numberOfCharacters = pageImgWidth / charWidth;

		boolean modified = false;
				
		if (pageIndex == 0) {
    		g.setColor(Color.red);
			// Draws a red sunken bar 400 wide behind the white author line.
			g.fill3DRect(charWidth, y + 2, 400, charHeight, false);
			y = printString(g, "author:    " + _author, charWidth, y, charHeight, numberOfCharacters, 
					Color.black, Color.white, _headerFont);
			y = printString(g, "topic: " + _topic, charWidth, y, charHeight, numberOfCharacters, 
					Color.white, Color.black, _plainFont);
			y = printString(g, "date:    " + _date.toString(), charWidth, y, charHeight, numberOfCharacters, 
					Color.white, Color.black, _plainFont);

			if (getNumberOfAttachments() > 0) {
				y = printString(g, "Attachments:     ", charWidth, y, charHeight, numberOfCharacters,
						Color.white, Color.black, _plainFont);				
				for (int i = 0; i < getNumberOfAttachments(); i++) {
					y = printString(g, "     " + CSIUtil.ExtractFileName(getNthAttachment(i), "/" ), 
							charWidth, y, charHeight, numberOfCharacters, Color.white, Color.black, _plainFont);				
				}
			}
			modified = true;
			_headerHeight = y;
		}

	    // yp tracks each line's position in the whole strip, starting below the header.
	    yp += _headerHeight;

	    // Lines above pitop are consumed without drawing so that _index reaches the first line of
	    // this page.
	    _index = 0;
		if (_text != null) {
	    	while(_index < _text.length()) {
				// Text remains beyond this page, so the page is reported as existing.
				if (yp >= pibot) {
				    return 0;
			    }
			    if (yp < pitop) {
					nextStringToPrint(numberOfCharacters);
					yp = yp + charHeight;
					continue;
			    }
			    // On later pages the first drawn line goes two line heights down; after that, and
			    // on page 0 below the header, each line goes down one.
			    if (!modified) 
			    y += (yh + charHeight); 
			    else
			    y += charHeight;
			    
			    modified = true;
			    
				String holdString = nextStringToPrint(numberOfCharacters);
				if (holdString.length() > 0) g.drawString(holdString, charWidth, y);
			    yp = yp + charHeight;
			}
		}
		
		// NO_SUCH_PAGE is returned only when this page got neither the header nor a text line,
		// which ends the print job.
		if (modified) 
			return 0;
		else
			return Printable.NO_SUCH_PAGE;
	}
}
