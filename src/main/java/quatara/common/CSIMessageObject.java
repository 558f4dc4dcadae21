/*
 * Represents a stored mail, voice or fax message and moves it between memory and a CSIFile in a
 * fixed-width binary layout. saveFile writes the header fields in a set order, and the CSIFile
 * constructor reads them back in exactly that order and width, so the two must change together.
 * Attachment contents travel separately: sendAttachments writes a count, then a name, a length and
 * the bytes for each file. receiveAttachments reads that stream, writes each accepted file into a
 * directory and rebuilds the attachment list. Copy constructors duplicate another message, and the
 * date helpers format and parse textual dates.
 */
package quatara.common;

import java.io.File;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.RandomAccessFile;
import java.io.Serializable;
import java.util.Calendar;
import java.util.Date;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Can be saved by default Java serialization as well as by the binary record written in saveFile.
 */
public class CSIMessageObject extends CSIFolderObject implements Serializable
{
	/**
	 * Stored on disk as whole seconds, so any millisecond part is lost after a save and reload.
	 */
	protected Date      			_date                   = null;
  	/**
  	 * Public and starting at 2, which is MSG_STATUS_OLD; change it through setStatus so that
  	 * _statusStr stays in step.
  	 */
  	public    int       			_statusType		        = 2;
  	protected int       			_msgType                = EMAIL_MESSAGE;
  	protected String    			_from                   = null;
	protected String			   	_subject             	= null;
	protected String			   	_to;
	protected String			   	_cc;
	protected String			   	_bcc;
	protected Vector			   	_attachmentList;
	/**
	 * Derived from _statusType by setStatus: "N" for new messages and empty otherwise. It stays
	 * null only when the null-RHS copy constructor returns early.
	 */
	protected String 		    	_statusStr              = null;
	public    String 			   _faxFile;
	public    String 			   _voiceFile;
	public    String 			   _owner;
	public    String   			_domainName;
    private   int    			   _index;
    /**
     * Byte widths of the fixed-width fields in the binary record; saveFile and the CSIFile
     * constructor both size their buffers from these. Changing one changes the record layout, and
     * records already written no longer line up.
     */
    public final int     		MAX_ATTACHMENT_LENGTH 	= 256;
    public final int     		MAX_RECORDING_LENGTH 	= 256;
    public final int     		MAX_DATE_LENGTH      	= 50;
    public final int   			MAX_STATUS_LENGTH   	= 20;
    public final int  			MAX_FROM_LENGTH      	= 100;
    public final int     		MAX_SUBJECT_LENGTH   	= 200;
    public final int     		MAX_TO_LENGTH        	= 200;
    public final int     		MAX_FILENAME_LENGTH     = 256;
  	public final int 			MAX_DOMAIN_LENGTH		= 256;
  	public final static int 	MSG_STATUS_NEW     	    = 1;
  	public final static int 	MSG_STATUS_OLD     	    = 2;
  	public final static int 	VOICE_MESSAGE        	= 100;
  	public final static int 	EMAIL_MESSAGE          	= 101;
  	public final static int 	FAX_MESSAGE            	= 102;
	public final static int 	CSICONTENT_TYPE_TEXT      = 1001;
	public final static int 	CSICONTENT_TYPE_TEXT_HTML = 1002;
	public final static int 	CSICONTENT_TYPE_RTF       = 1003;
	public         int 			_contentType              = CSICONTENT_TYPE_TEXT;
	public final static int 	CSIMSG_PUBLIC_MESSAGE	    = 1;
	public final static int 	CSIMSG_TELEPHONE_MESSAGE	= 2;
	public         int      _mask             = 0;
	/**
	 * The constructors set -1 when no value is known; otherwise the value is only carried through
	 * copies and the binary record.
	 */
	public         int      _sizeOfMimeFile   = 0;
	
	//==================================================
	public void setContentType(int content) {
		_contentType = content;
	}

	//==================================================
	public boolean isHTMLMessage() {
		if (_contentType == CSICONTENT_TYPE_TEXT_HTML) {
			return true;
		}
		
		return false;
	}
	
	//==================================================
    public CSIMessageObject(Date date, int status, int msgType, String from, String to, String subject, String message, String owner, 
                                       CSIConnectionInterface connection, String loginName)									{
		// Builds a message from explicit values; cc, bcc and the domain start empty, and so does
		// the attachment list.
		super(1, connection, loginName);
		_date                    	= date;
		_statusType              	= status;
		// setStatus is called so that _statusStr matches the given status.
		setStatus(_statusType);
		_msgType                 	= msgType;
		_from                    	= from;
		_subject                 	= subject;
		_to                      	= to;
		_text						= message;
		_attachmentList          	= new Vector(1, 1);
		_cc                      	= new String("");
		_bcc                     	= new String("");
		_contentType				= CSIMessageObject.CSICONTENT_TYPE_TEXT;
		_owner						= owner;
		_domainName				   	= new String("");
		_mask						= 0;
		_sizeOfMimeFile				= -1;
    }
    
	//==================================================
    public CSIMessageObject(String returnAddress, String owner, CSIConnectionInterface connection, String loginName) {
    	// Starts an empty outgoing mail from returnAddress, dated now and marked old.
    	super(1, connection, loginName);
    	_date							= new Date();
		_statusType                     = MSG_STATUS_OLD;
		setStatus(_statusType);
		_msgType                        = EMAIL_MESSAGE;
		_from                           = returnAddress;
		_subject                        = new String("");
		_to                             = new String("");
		_text							= new String("");
		_attachmentList                 = new Vector(1, 1);
		_cc                             = new String("");
		_bcc                            = new String("");
		_contentType					= CSIMessageObject.CSICONTENT_TYPE_TEXT;
		_owner							= owner;
		_domainName						= new String("");
		_mask                           = 0;
		_sizeOfMimeFile					= -1;
    }
    
    //==================================================
    public CSIMessageObject(final CSIMessageObject RHS, final boolean bMove,
                            final CSIConnectionInterface connection,
                            final String loginName, final boolean isClient) {
		// Copies RHS and gives this message its own copies of the attachment files. Each file is
		// duplicated by CSIUtil.copyUniqueFile, and the new name is stored as a full path under
		// the root user directory, RHS._owner and messages.
		super(1, connection, loginName);
		_date 					= RHS._date;
		_msgType 				= RHS._msgType;
		_statusType              = RHS._statusType;
		setStatus(_statusType);
		_from 					= RHS._from;
		_subject 				= RHS._subject;
		_to 					= RHS._to;
		_text                    = RHS.getText(isClient, -1);
		_owner                   = loginName;
		_domainName              = RHS._domainName;
		_textFileName 	        = RHS._textFileName;
		_faxFile 				= RHS._faxFile;
		_voiceFile 				= RHS._voiceFile;
    	// This later assignment wins, so _owner ends up as RHS._owner rather than loginName.
    	_owner                   = RHS._owner;
    

		_attachmentList 	    = RHS._attachmentList;
		// A fresh list replaces the shared reference, so changing this message's list never
		// changes the list of RHS.
		_attachmentList 		= new Vector(1, 1);
		for (int index = 0; index < RHS.getNumberOfAttachments(); index++) {
			String filename = RHS.getNthAttachment(index);
			// A null result means no copy was made; that attachment is left out of the new message
			// instead of pointing at the file of RHS.
			String newFile = CSIUtil.copyUniqueFile(filename, _loginName);
			if (newFile != null) {
				String filepath = CSIUtil.getRootUserDirectory() + "/" + RHS._owner + "/messages/" + newFile;
				_attachmentList.add(filepath);
			}
		}
		_cc 					= RHS._cc;
		_bcc 					= RHS._bcc;
		_contentType			= RHS._contentType;
		_mask                   = RHS._mask;
		_sizeOfMimeFile		= RHS._sizeOfMimeFile;
    }
    
    //==================================================
    public CSIMessageObject(final CSIMessageObject RHS, final CSIConnectionInterface connection, final String loginName, final boolean isClient) {
		// Copies RHS but shares its attachment files: the names go into a new list, and no file is
		// duplicated.
		super(1, connection, loginName);

		// With a null RHS only the attachment list is created; every other field keeps its
		// initializer or null, and _statusStr stays null because setStatus is never called.
		if (null == RHS) {
			_attachmentList         = new Vector(1, 1);
			return;
		}

		_date                   = RHS._date;
		_msgType                = RHS._msgType;
		_statusType             = RHS._statusType;
		setStatus(_statusType);
		_from                   = RHS._from;
		_subject                = RHS._subject;
		_to                     = RHS._to;
		_text			        = RHS.getText(isClient, -1);
		_owner                  = loginName;
		_textFileName           = RHS._textFileName;
		_faxFile                = RHS._faxFile;
		_voiceFile              = RHS._voiceFile;
		// As in the other copy constructor, RHS._owner overrides the loginName set just above.
		_owner                  = RHS._owner;
		_domainName				= RHS._domainName;

		_attachmentList         = RHS._attachmentList;
		// A new list keeps later edits to either message separate; only non-null names are copied
		// into it.
		_attachmentList         = new Vector(1, 1);
		for (int index = 0; index < RHS.getNumberOfAttachments(); index++) {
			final String filename = RHS.getNthAttachment(index);
			if (null != filename) {
				_attachmentList.add(filename);
			}
		}
		_cc = RHS._cc;
		_bcc = RHS._bcc;
		_contentType            = RHS._contentType;
		_mask                   = RHS._mask;
		_sizeOfMimeFile  = RHS._sizeOfMimeFile;
    }
    
    //==================================================
    public void setTextFile(String textFile) {
    	_textFileName = textFile;
    }
    public void setOwner(String owner) {
    	_owner = owner;
    }
    public void setDomainName(String domain)	{_domainName = domain;}
    
    // ==================================================
    public CSIMessageObject(final CSIFile messageFile, final int version, final CSIConnectionInterface connection, final String loginName) throws IOException {
		// Reads one record written by saveFile, field for field, in the same order and width.
		super(1, connection, loginName);
		byte byteArray[] = null;
		_attachmentList = new Vector(1, 1);
		int time = messageFile.readInt();
		// Widened to long before multiplying because the stored int counts seconds. For example,
		// 2000000000 seconds times 1000 would overflow int, but it fits in a long as 2000000000000
		// ms.
		long dataTime = time;
		dataTime *= 1000;
		_date = new Date(dataTime);
		_statusType = messageFile.readInt();
		setStatus(_statusType);
		_msgType = messageFile.readInt();
		byteArray = new byte[MAX_FROM_LENGTH];
		// Each text field takes its full fixed width; trim removes leading and trailing characters
		// at or below a space, which includes zero bytes used as padding.
		messageFile.read(byteArray);
		_from = new String(byteArray);
		_from = _from.trim();
		byteArray = new byte[MAX_SUBJECT_LENGTH];
		messageFile.read(byteArray);
		_subject = new String(byteArray);
		_subject = _subject.trim();
		byteArray = new byte[MAX_TO_LENGTH];
		messageFile.read(byteArray);
		_to = new String(byteArray);
		_to = _to.trim();
		byteArray = new byte[MAX_TO_LENGTH];
		messageFile.read(byteArray);
		_cc = new String(byteArray);
		_cc = _cc.trim();
		byteArray = new byte[MAX_TO_LENGTH];
		messageFile.read(byteArray);
		_bcc = new String(byteArray);
		_bcc = _bcc.trim();
		byteArray = new byte[MAX_FILENAME_LENGTH];
		messageFile.read(byteArray);
		_textFileName = new String(byteArray);
		_textFileName = _textFileName.trim();
		byteArray = new byte[MAX_RECORDING_LENGTH];
		messageFile.read(byteArray);
		_voiceFile = new String(byteArray);
		_voiceFile = _voiceFile.trim();
		byteArray = new byte[MAX_RECORDING_LENGTH];
		messageFile.read(byteArray);
		_faxFile = new String(byteArray);
		_faxFile = _faxFile.trim();

		_contentType = messageFile.readInt();
		// The owner field is a literal 100 bytes wide and must stay equal to the width used in
		// saveFile.
		byteArray = new byte[100];
		messageFile.read(byteArray);
		_owner = new String(byteArray);
		_owner = _owner.trim();

		byteArray = new byte[MAX_DOMAIN_LENGTH];
		messageFile.read(byteArray);
		_domainName = new String(byteArray);
		_domainName = _domainName.trim();
    	
		_mask = messageFile.readInt();
		_sizeOfMimeFile	= messageFile.readInt();
			
		// The count comes from the record itself, and each name after it takes
		// MAX_ATTACHMENT_LENGTH bytes.
		final int numberOfAttachments = messageFile.readInt();
		
		for (int i = 0; i < numberOfAttachments; i++) {
	    	byteArray = new byte[MAX_ATTACHMENT_LENGTH];
			messageFile.read(byteArray);
	    	final String attachment = CSIUtil.trimString(byteArray, MAX_ATTACHMENT_LENGTH);
			addAttachment(attachment);
		}
    }

    /**
     * Copies exactly length bytes from messageFile into filename in blocks of 1024, shrinking the
     * last block to the remainder: a length of 2500 gives blocks of 1024, 1024 and 452. Any
     * exception is swallowed and yields false. A length of 0 opens the file, writes nothing and
     * returns true.
     */
    public boolean writeAttachment(final String filename, final CSIFile messageFile, final long length)
    {
    	RandomAccessFile  file  = null;
    	// 0x01 << 10 is 1024.
    	final int bufSize = 0x01 << 10;
        int readSize = bufSize;
    	try {            
    		file = new RandomAccessFile(filename, "rw");
    		long bytesRemaining = length;
    		if (bytesRemaining < readSize)
    			readSize = (int)bytesRemaining;
    		
    		byte[] byteArray = null;
    		
    		while (bytesRemaining > 0) {
    			byteArray = new byte[readSize];
    			messageFile.read(byteArray);            
    			file.write(byteArray, 0, readSize);    
    			bytesRemaining -= readSize;
    			if (bytesRemaining < readSize)
    				readSize = (int)bytesRemaining;
    		}

    		file.close();            
    		return true;
    	} catch(Exception exception) {
    	}
    	
    	return false;
    }

    //==================================================
    //read files and store them in the message directory
    public void receiveAttachments(final CSIFile messageFile, final String directory)
	{
		// Reads the stream that sendAttachments writes: a count, then for each file a 256-byte
		// name, an int length and the bytes. The list is cleared first, so afterwards it holds
		// only the names whose files were written successfully.
		byte byteArray[] = null;
		_attachmentList.removeAllElements();
		final int numberOfAttachments = messageFile.readInt();
		int length = 0;
		for (int i = 0; i < numberOfAttachments; i++) {
	    	byteArray = new byte[MAX_ATTACHMENT_LENGTH];
			messageFile.read(byteArray);
			String attachment = new String(byteArray);
			attachment = attachment.trim();
			length = messageFile.readInt();
			final String filename = directory + "/" + attachment;
			// Names that resolve outside directory, such as "../x", are not written. Their bytes
			// are still consumed by skipAttachment, so the next name is read from the right
			// position.
			if (!isInsideDirectory(directory, filename)) {
				skipAttachment(messageFile, length);
				continue;
			}
			// Only the bare name is recorded, not the directory plus the name.
			if (writeAttachment(filename, messageFile, length)) {
				addAttachment(attachment);
			}
		}
	}

    /**
     * Compares canonical paths, so ".." and symbolic links are resolved first, then walks up from
     * the file's parent looking for the base directory. With directory "/m", "/m/a/b" has the
     * ancestor "/m" and passes, while "/m/../x" becomes "/x" and fails. Any IOException counts as
     * outside.
     */
    private static boolean isInsideDirectory(final String directory, final String filename)
	{
		try {
			final File base = new File(directory + "/").getCanonicalFile();
			File parent = new File(filename).getCanonicalFile().getParentFile();
			while (parent != null) {
				if (parent.equals(base)) {
					return true;
				}
				parent = parent.getParentFile();
			}
		} catch (IOException exception) {
		}
		return false;
	}

    /**
     * Discards length bytes in blocks of at most 1024, the same split writeAttachment uses; a zero
     * or negative length reads nothing.
     */
    private static void skipAttachment(final CSIFile messageFile, final long length)
	{
		long bytesRemaining = length;
		while (bytesRemaining > 0) {
			final byte[] byteArray = new byte[(int)Math.min(1024, bytesRemaining)];
			messageFile.read(byteArray);
			bytesRemaining -= byteArray.length;
		}
	}
    
	//==================================================
    public boolean IsAttachment()
	{
		if (_attachmentList.size() > 0) {
		    return true;
		}
		return false;
    }
    
    //==================================================
    public boolean IsEmailMessage()
	{
		if (_msgType == EMAIL_MESSAGE) {
		    return true;
		}
		return false;
    }
    
    //==================================================
    public boolean IsVoiceMailMessage()
	{
		// Matches ".wav" anywhere in the name, not only at the end, so "a.wav.bak" also counts.
		if (_voiceFile == null) {
		    return false;
		}
		else if (_voiceFile.indexOf(".wav") != -1) {
		    return true;
		}
		return false;
    }
    
    //==================================================
    public boolean IsFaxMessage()
	{
		// Matches ".tif" anywhere in the name, so ".tiff" names count as well.
		if (_faxFile == null) {
		    return false;
		}
		else if (_faxFile.indexOf(".tif") != -1) {
		    return true;
		}
		return false;
    }
    
	//==================================================
    public int getNumberOfAttachments()
	{
		return _attachmentList.size();
    }

    //==================================================
    public String getNthAttachment(int index)
	{
		// Throws for an index outside 0 to size-1; the stored name is returned without surrounding
		// whitespace.
		String attachment = (String)_attachmentList.elementAt(index);
		attachment = attachment.trim();
		return attachment;
    }
    
    // Return attachment names eg : a.txt;b.dll;
	//==================================================
    public String getAttachments()
	{
		// Every name is followed by ";", including the last one, and no attachments gives an empty
		// string.
		String attachments = new String("");
		for(int i=0;i<this.getNumberOfAttachments();i++) {
			attachments = attachments + this.getNthAttachment(i) + ";";
		}
		return attachments;	
    }

    //==================================================
    @Override
    public void removeFiles(boolean isRemoveFiles)
   	{
    	// With false nothing is removed, not even the text, voice or fax file.
    	if (!isRemoveFiles) {
    		return;
    	}
		
		CSIUtil.removeFile(_textFileName, _connection, _loginName, 1003, null);
		CSIUtil.removeFile(_voiceFile, _connection, _loginName, 1003, null);
		CSIUtil.removeFile(_faxFile, _connection, _loginName, 1003, null);
		
		String filename = new String("");

		for (int index = 0; index < getNumberOfAttachments(); index++) {
			// Each attachment name is passed with a trailing ";", the same form getAttachments
			// builds.
			filename = getNthAttachment(index) + ";";
	    	CSIUtil.removeFile(filename, _connection, _loginName, 1004, null);
		}
    }
    
	//==================================================
    public void removeAttachment(String attachment)
	{
		// Vector.removeElement removes only the first element equal to attachment; names are
		// compared with equals, so a name with extra whitespace does not match.
		_attachmentList.removeElement(attachment);
	}

	//==================================================
    public void addAttachment(String attachment)
	{
		_attachmentList.addElement(attachment);
	}
	
	//==================================================
    public void clearAttachments()
	{
		_attachmentList.removeAllElements();
	}

    //==================================================
    @Override
    public Date getDate()
    {
	    return _date;
    }
    
    //==================================================
    public void setDate(Date date)
    {
		_date = date;
    }
    
    //========================================================
    @Override
    public String getDateString() {
	   	// Formats _date in the default time zone as the month abbreviation, a two-digit day, the
	   	// unpadded year and a 24-hour time. For example, day 5 at hour 9, minute 7 and second 3
	   	// gives "05" for the day and "09:07:03" for the time.
	   	Calendar  rightNow   = Calendar.getInstance();
		String    months[]   = {"Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec"};
		String    dateStr    = null;
		String    minuteStr  = null;
		String    hourStr    = null;
		String    secondStr  = null;
		
		 // set the calendar to the specified time
		rightNow.setTime(_date);

		dateStr = new String(String.valueOf(rightNow.get(Calendar.DAY_OF_MONTH)));

		if (dateStr.length() < 2) {
		    dateStr = "0" + dateStr;
		}

		minuteStr = new String(String.valueOf(rightNow.get(Calendar.MINUTE)));

		if (minuteStr.length() < 2) {
		    minuteStr = "0" + minuteStr;
		}

		hourStr = new String(String.valueOf(rightNow.get(Calendar.HOUR_OF_DAY)));

		if (hourStr.length() < 2) {
		    hourStr = "0" + hourStr;
		}

		secondStr = new String(String.valueOf(rightNow.get(Calendar.SECOND)));

		if (secondStr.length() < 2) {
		    secondStr = "0" + secondStr;
		}

		// Calendar.MONTH is zero-based, so it indexes the months array directly.
		final String retDate = new String(months[rightNow.get(Calendar.MONTH)] + " " + dateStr + " " + rightNow.get(Calendar.YEAR) + " " + hourStr + ":" + minuteStr +  ":" + secondStr);
		return retDate;
    }

    //==================================================
    @Override
    public String getShortDate()
	{
		// Builds the same month, day and year text as getDateString, without the time.
		Calendar  rightNow   = Calendar.getInstance();
		final     String  months[]   = {"Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec"};
		String    dateStr    = null;

		 // set the calendar to the specified time
		rightNow.setTime(_date);
		dateStr = new String(String.valueOf(rightNow.get(Calendar.DAY_OF_MONTH)));

		if (dateStr.length() < 2) {
		    dateStr = "0" + dateStr;
		}

		String value = new String(months[rightNow.get(Calendar.MONTH)] + " " + dateStr + " " + rightNow.get(Calendar.YEAR));
		return value;
    }

    //==================================================
    public String getStatus()
	{
		return _statusStr;
    }
    
    //==================================================
    public void setStatus(int status)
	{
		_statusType = status;
		// Any status other than MSG_STATUS_NEW, including unknown values, gets an empty string.
		if (_statusType == MSG_STATUS_NEW) {
		    _statusStr = new String("N");
		}
		else {
		    _statusStr = new String("");
		}
    }

 	//==================================================
    @Override
    public String getFrom()
	{
		return _from;
    }

    //==================================================
    public String getFromEmailAddress()
	{
		if(_from != null && _from.length()>0) {
			String fullEmailAddress = null;
			String fullEmailName = null;
			String emailAddress = null;
			String tmp = null;
			String firstName = null;
			String lastName = null;
			StringTokenizer st = new StringTokenizer(_from, ";");
			fullEmailAddress = st.nextToken();
	
			st = new StringTokenizer(fullEmailAddress, "<");
			fullEmailName = st.nextToken();
			// A missing second token throws, and that exception is how the no-"<" case is
			// detected.
			try {
				tmp = st.nextToken();
			}
			catch(Exception ex) {
				return fullEmailName;
			}
	
			st = new StringTokenizer(tmp, ">");
			emailAddress = st.nextToken();
	
			return emailAddress;
		}
		else {
			return null;
		}
    }
    
	//==================================================
    @Override
    public String getSubject()
	{
		return _subject;
    }
    
	//==================================================
    public void setSubject(String subject)
	{
		_subject = subject;
    }
    
   	//==================================================
    public String getTO()
	{
		return _to;
    }
    
	//==================================================
    public void setTO(String to)
	{
		_to = to;
    }
    
	//==================================================
    public void setFrom(String from)
	{
		_from = from;
    }
    
	//==================================================
    public String getCC()
	{
		return _cc;
    }
    
	//==================================================
    public void setCC(String cc)
	{
		_cc = cc;
    }
    
	//==================================================
    public String getBCC()
	{
		return _bcc;
    }
    
	//==================================================
    public void setBCC(String bcc)
	{
		_bcc = bcc;
    }

//==================================================
    public String getText(CSIConnectionInterface connection)
	{
		// Loads the body from _textFileName on first use and caches it in _text, so later calls do
		// not read the file again even if it changes.
		if (null == _text) {
        	_text = CSIProgramUtil.readTextFromFile(_textFileName, connection, _loginName, EMAIL_MESSAGE, null);
        }
		
		return _text;
	}
    
	//==================================================
    @Override
    public void setText(String message)
    {
		this._text = message;
    }
    
    //==================================================
    private void writeObject(ObjectOutputStream out) throws IOException
	{
    	// Uses default serialization only, both here and in readObject.
    	out.defaultWriteObject();
    }

    //==================================================
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException
    {
    	in.defaultReadObject();
    }
    
	//==================================================
	public static Date     convertDateString(String dateStr)
	{
		// Parses text in the token order Date.toString produces: weekday, month, day, time, zone,
		// year. The weekday and zone tokens are skipped, so the result is read in the default time
		// zone, whatever zone the text names.
		Calendar  rightNow   = Calendar.getInstance();
		String    months[]   = {"Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec"};
		int       hour       = 0;
		int       minutes    = 0;
		int       seconds    = 0;
		int       month      = 0;
		int       year       = 0;
		int       date       = 0;

		StringTokenizer st = new StringTokenizer(dateStr);
		// skip the day of week
		st.nextToken();
		String monthStr = st.nextToken();

		// An unknown month abbreviation leaves month at 0, which is January.
		for (int index = 0; index < months.length; index++) {
		    if (monthStr.compareTo(months[index]) == 0) {
		    	month = index;
		    	break;
		    }
	    }
		date = Integer.parseInt(st.nextToken());
		final String time = st.nextToken();
		StringTokenizer timeTokenizer = new StringTokenizer(time, ":");
		hour = Integer.parseInt(timeTokenizer.nextToken());
		minutes = Integer.parseInt(timeTokenizer.nextToken());
		seconds = Integer.parseInt(timeTokenizer.nextToken());
		// skip the time zone
		st.nextToken();
		String yearStr = st.nextToken();
		year = Integer.parseInt(yearStr);
		// Calendar.set takes a zero-based month, which the array index already is.
		rightNow.set(year, month, date, hour, minutes, seconds);
		final Date retDate = rightNow.getTime();
		return retDate;
    }

    //==================================================
    @Override
    public void saveFile(final CSIFile messageFile, final CSIUser user) throws IOException 
    {
		byte byteArray[] = null;
		// Writes the record the CSIFile constructor reads, in the same order; the date is stored
		// as whole seconds in an int.
		int temp = (int)(_date.getTime() / 1000);
		messageFile.writeInt(temp);
		messageFile.writeInt(_statusType);
		messageFile.writeInt(_msgType);	
		byteArray = new byte[MAX_FROM_LENGTH];
		// write is given the full buffer width, so each field takes exactly the number of bytes
		// the reader expects, whatever the string length.
		CSIUtil.convertToBytes(_from, byteArray, MAX_FROM_LENGTH);
		messageFile.write(byteArray, MAX_FROM_LENGTH);
		byteArray = new byte[MAX_SUBJECT_LENGTH];
		CSIUtil.convertToBytes(_subject, byteArray, MAX_SUBJECT_LENGTH);

		messageFile.write(byteArray, MAX_SUBJECT_LENGTH);
		byteArray = new byte[MAX_TO_LENGTH];
		CSIUtil.convertToBytes(_to, byteArray, MAX_TO_LENGTH);
		messageFile.write(byteArray, MAX_TO_LENGTH);
		byteArray = new byte[MAX_TO_LENGTH];
		CSIUtil.convertToBytes(_cc, byteArray, MAX_TO_LENGTH);
		messageFile.write(byteArray, MAX_TO_LENGTH);
		byteArray = new byte[MAX_TO_LENGTH];
		CSIUtil.convertToBytes(_bcc, byteArray, MAX_TO_LENGTH);
		messageFile.write(byteArray, MAX_TO_LENGTH);

		byteArray = new byte[MAX_FILENAME_LENGTH];
		CSIUtil.convertToBytes(_textFileName, byteArray, MAX_FILENAME_LENGTH);
		messageFile.write(byteArray, MAX_FILENAME_LENGTH);
		byteArray = new byte[MAX_RECORDING_LENGTH];
		CSIUtil.convertToBytes(_voiceFile, byteArray, MAX_RECORDING_LENGTH);
		messageFile.write(byteArray, MAX_RECORDING_LENGTH);

		// save name of fax message
		byteArray = new byte[MAX_RECORDING_LENGTH];
		CSIUtil.convertToBytes(_faxFile, byteArray, MAX_RECORDING_LENGTH);
		messageFile.write(byteArray, MAX_RECORDING_LENGTH);

		// save content type
		messageFile.writeInt(_contentType);

		// save name of login-user
		byteArray = new byte[100];
		CSIUtil.convertToBytes(_owner, byteArray, 100);
		messageFile.write(byteArray, 100);

		// save domain name
		byteArray = new byte[MAX_DOMAIN_LENGTH];
		CSIUtil.convertToBytes(_domainName, byteArray, MAX_DOMAIN_LENGTH);
		messageFile.write(byteArray, MAX_DOMAIN_LENGTH);
    	
		messageFile.writeInt(_mask);
		messageFile.writeInt(_sizeOfMimeFile);

		// save attachment file names
		int numberOfAttachment = getNumberOfAttachments();
		// The count is written before the names so the reader knows how many 256-byte entries
		// follow.
		messageFile.writeInt(numberOfAttachment);

		for (int i = 0; i < getNumberOfAttachments(); i++) {
	    	final String attachment = getNthAttachment(i);
	    	byteArray = new byte[MAX_ATTACHMENT_LENGTH];
			CSIUtil.convertToBytes(attachment, byteArray, MAX_ATTACHMENT_LENGTH);			
			messageFile.write(byteArray, MAX_ATTACHMENT_LENGTH);
		}
    }
    
    //==================================================    
    public void sendAttachments(final CSIFile messageFile, final CSIUser user)  throws IOException
	{
		// Writes the attachment stream that receiveAttachments reads. The name sent is the one
		// ExtractAttachFileName derives from the stored entry, while the bytes are read from the
		// stored entry itself, used as a path.
		RandomAccessFile  file           = null;
		byte		      byteArray[]    = null;
		final int numberOfAttachment = getNumberOfAttachments();
			// save attachment file names
		messageFile.writeInt(numberOfAttachment);
		final byte data[] = new byte[1024];
		String attachment = null;
		String filename   = null;
		for (int i = 0; i < getNumberOfAttachments(); i++) {
	    	attachment = getNthAttachment(i);
	    	filename = CSIUtil.ExtractAttachFileName(attachment);
	    	file = null;
	    	byteArray = new byte[MAX_ATTACHMENT_LENGTH];
			CSIUtil.convertToBytes(filename, byteArray, MAX_ATTACHMENT_LENGTH);			
			messageFile.write(byteArray, MAX_ATTACHMENT_LENGTH);
			file = new RandomAccessFile(attachment, "r");
			if(file != null) {
				// The length is cast to int and sent before the bytes so the receiver knows how
				// many to read.
				messageFile.writeInt((int)file.length());
				int length = 0;
				// Copies in reads of up to 1024 bytes until the end of the file.
				while ((length = file.read(data)) > 0) {
					messageFile.write(data, length);
		    	}
				file.close();
			}
		}
    }

	//==================================================    
	@Override
	public void backupFiles(CSIFile messageFile, final CSIUser user, final String directory, final CSIConnectionInterface connection) throws IOException
	{
		// Backs up the text, voice and fax files, then each attachment, into directory/messages.
		// Attachments are passed by the name ExtractAttachFileName gives, not by the stored path.
		CSIUtil.backupDataFile(user.getLoginName(),  _textFileName, connection, 1003, null, directory + "/messages");
		CSIUtil.backupDataFile(user.getLoginName(),  _voiceFile, connection, 1003, null, directory + "/messages");
		CSIUtil.backupDataFile(user.getLoginName(),  _faxFile, connection, 1003, null, directory + "/messages");

		String attachment = null;
		String filename = null;

		for (int i = 0; i < getNumberOfAttachments(); i++) {
	    	attachment = getNthAttachment(i);
	    	filename = CSIUtil.ExtractAttachFileName(attachment);
	    	CSIUtil.backupDataFile(user.getLoginName(), filename, connection, 1003, null, directory + "/messages");
		}
	}
}
