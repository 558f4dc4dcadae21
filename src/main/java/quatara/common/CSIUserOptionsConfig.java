/*
 * Holds a user's outgoing-mail options and browser page addresses, and stores them in a per-user
 * binary configuration file opened through CSIFile with the shared CSIProcess connection and
 * frame. read loads a record made of fixed-width fields, taking only the sections its stored
 * version number says are present. saveFile always writes the full version 7 layout.
 * ProcessOldFile reads a shorter record with a double header from a differently named file. Fields
 * absent from a record keep whatever the constructor or earlier calls set; the other methods are
 * accessors, a date parser and a helper that deletes the file named by _textFileName.
 */
package quatara.common;

import quatara.commonui.CSIProcess;

import java.io.File;
import java.util.Calendar;
import java.util.Date;
import java.util.StringTokenizer;

public class CSIUserOptionsConfig 
{
	protected String _smtpHostName ;
	protected String _returnAddress ;
	protected String _signature ;
	/**
	 * read assigns these three only for records of version 3 or later, so a version 1 or 2 record
	 * leaves these initial values in place.
	 */
	protected boolean _manualEmailCollection  = true;
	protected int _connectionTimeInterval = 10;
	protected boolean _audioNotification = false;
	protected String _textFileName = null ;
	protected String _text ;	
	private int _index ;
	/**
	 * Byte widths of the fixed-size string fields in the records. Each string is read into a
	 * buffer of exactly this size and then trimmed. Reading and writing must use the same width,
	 * or every later field is read from the wrong position.
	 */
	public final int MAX_SMTP_HOST_LENGTH 			= 100;
	public final int MAX_RETURN_ADDRESS_LENGTH 		= 100;
	public final int MAX_SIGNATURE_LENGTH 			= 500;
	public final int MAX_FILENAME_LENGTH  			= 500;
	public final int MAX_BLOCKSPAM_REPLYMSG_LENGTH 	= 500;
	public final int MAX_NAME_LENGTH 				= 100;
	
	public String _homePage ;
	
	public String _newsPage ;
	public String _sportsPage ;
	public String _financePage ;
	
	public boolean _blockUnknownEmail ;
	public String _unknownMailFolder ;
	public String _replyMsg ;
	public boolean _replyUnknownEmail ;
	
	/**
	 * The page fields get their defaults here, while the flags keep their field initialisers and
	 * _textFileName and _unknownMailFolder stay null.
	 */
	public CSIUserOptionsConfig(String smtpHostName, String returnAddress, String signature, String replyMsg) 
	{
		_smtpHostName = smtpHostName ;
		_returnAddress = returnAddress ;
		_signature = signature ;
		_replyMsg = replyMsg ;
		_homePage = new String("http://www.homepage.example") ;
		_newsPage = new String("http://www.cnn.com") ;
		_sportsPage = new String("http://www.si.com") ;
		_financePage = new String("http://www.cnnfn.com") ;
	}
	/**
	 * Same defaults as the four-argument form, but every mail string is empty rather than null
	 * before any record is read.
	 */
	public CSIUserOptionsConfig()
	{
		_smtpHostName = new String("") ;
		_returnAddress = new String("") ;
		_signature = new String("") ;
		_replyMsg = new String("") ;
		_homePage = new String("http://www.homepage.example") ;
		_newsPage = new String("http://www.cnn.com") ;
		_sportsPage = new String("http://www.si.com") ;
		_financePage = new String("http://www.cnnfn.com") ;
	}

	/**
	 * Copies every field by reference, including the private _index; String fields share the same
	 * immutable objects as RHS.
	 */
	public CSIUserOptionsConfig(CSIUserOptionsConfig RHS) 
	{
		_smtpHostName = RHS._smtpHostName;
		_returnAddress = RHS._returnAddress;
		_signature = RHS._signature;
		_replyMsg = RHS._replyMsg ;
		_manualEmailCollection = RHS._manualEmailCollection;
		_connectionTimeInterval = RHS._connectionTimeInterval;
		_audioNotification = RHS._audioNotification;
		_textFileName = RHS._textFileName;
		_text = RHS._text;
		_index = RHS._index;
		_homePage = RHS._homePage;
		_newsPage = RHS._newsPage;
		_sportsPage = RHS._sportsPage;
		_financePage = RHS._financePage;
		_blockUnknownEmail = RHS._blockUnknownEmail;
		_unknownMailFolder = RHS._unknownMailFolder;
		_replyUnknownEmail = RHS._replyUnknownEmail;
	}

	/**
	 * Reads four fixed-width strings from OutmailConfig.img after skipping a leading double, and
	 * touches no other field. Any exception is printed and swallowed, so a failure partway through
	 * leaves the fields read so far updated and the rest unchanged.
	 */
	public void ProcessOldFile()
	{    
		CSIFile OutmailConfigFile=null;
		int returnValue = 1 ;
		try
		{
			OutmailConfigFile = new CSIFile(5, 
										1,
										1003, 
										"OutmailConfig.img", "rw",
										CSIProcess._user.getLoginName(),
										4017,
										CSIProcess._keethaServerConnection, 
										returnValue,
										CSIProcess._keethaFrame, null);
			if (OutmailConfigFile != null)
			{
				if(returnValue > 0)
				{
					// Reset first, so a read that fails before the filename field leaves it empty
					// instead of holding an earlier value.
					_textFileName = new String ("");
					OutmailConfigFile.seek(0);//Seek to configuration record
					OutmailConfigFile.readDouble();

					byte[] byteArray = new byte[MAX_SMTP_HOST_LENGTH];
					OutmailConfigFile.read(byteArray);
					// new String decodes with the platform default charset, and trim then strips
					// leading and trailing characters up to U+0020, which includes NUL padding
					// bytes.
					_smtpHostName = new String(byteArray);
					_smtpHostName = _smtpHostName.trim() ;

					byteArray = new byte[MAX_RETURN_ADDRESS_LENGTH];
					OutmailConfigFile.read(byteArray);
					_returnAddress = new String(byteArray);
					_returnAddress = _returnAddress.trim() ;

					byteArray = new byte[MAX_SIGNATURE_LENGTH];
					OutmailConfigFile.read(byteArray);
					_signature = new String(byteArray);
					_signature = _signature.trim() ;

					byteArray = new byte[MAX_FILENAME_LENGTH];
					OutmailConfigFile.read(byteArray);
					_textFileName = new String(byteArray);
					_textFileName = _textFileName.trim() ;

					OutmailConfigFile.close(CSIProcess._keethaFrame) ;
				}
			}
		}
		catch(Exception ex)
		{
			System.err.println("Error opening OutmailConfig file");
			System.err.println(ex);
		}           
	}


	/**
	 * Loads outmail.cfg, which starts with a version int and four strings present in every
	 * version, followed by sections gated by that version. Each branch consumes exactly what
	 * saveFile writes for it, in the same order. For example, a version 5 record sets the version
	 * 3 ints, the home page, the block flag and the folder, while the reply fields and the news,
	 * sports and finance pages keep their current values. Errors are printed and swallowed.
	 */
	public void read()
	{    
		CSIFile OutmailConfigFile=null;
		int returnValue = 1 ;
		try
		{
			OutmailConfigFile = new CSIFile(5, 
					1,
					101, 
					"outmail.cfg", "rw",
					CSIProcess._user.getLoginName(),
					4017,
					CSIProcess._keethaServerConnection, 
					returnValue,
					CSIProcess._keethaFrame, null);
			if (OutmailConfigFile != null)
			{
				if(returnValue > 0)
				{
					_textFileName = new String ("");
					OutmailConfigFile.seek(0);//Seek to configuration record
					// Gates each later section below; a file written by saveFile always carries 7,
					// so every branch runs for it.
					int version = OutmailConfigFile.readInt();

					byte[] byteArray = new byte[MAX_SMTP_HOST_LENGTH];
					OutmailConfigFile.read(byteArray);
					_smtpHostName = new String(byteArray);
					_smtpHostName = _smtpHostName.trim() ;

					byteArray = new byte[MAX_RETURN_ADDRESS_LENGTH];
					OutmailConfigFile.read(byteArray);
					_returnAddress = new String(byteArray);
					_returnAddress = _returnAddress.trim() ;

					byteArray = new byte[MAX_SIGNATURE_LENGTH];
					OutmailConfigFile.read(byteArray);
					_signature = new String(byteArray);
					_signature = _signature.trim() ;

					byteArray = new byte[MAX_FILENAME_LENGTH ];
					OutmailConfigFile.read(byteArray);
					_textFileName = new String(byteArray);
					_textFileName = _textFileName.trim() ;
					
					if(version >= 3 )
					{
						int tmp = OutmailConfigFile.readInt();
						// Only a stored 1 counts as true, so any other int, not just 0, reads as
						// false; the same rule holds for every flag below.
						if(tmp == 1)
							_manualEmailCollection = true ;
						else
							_manualEmailCollection = false ;
						_connectionTimeInterval = OutmailConfigFile.readInt();
						tmp = OutmailConfigFile.readInt();
						if(tmp == 1)
							_audioNotification = true ;
						else
							_audioNotification = false ;
					}
					if( version >= 4 )
					{
						// The home page width is a literal 500 here and in saveFile rather than a
						// named constant, so both places must change together.
						byteArray = new byte[500];
						OutmailConfigFile.read(byteArray);
						_homePage = new String(byteArray);
						_homePage = _homePage.trim() ;
						// A blank stored page falls back to the same default the constructors use.
						if( _homePage.length() == 0 )
							_homePage = new String("http://www.homepage.example");
					}
					if( version >= 5 )
					{
						int tmp = OutmailConfigFile.readInt();
						if(tmp == 1)
							_blockUnknownEmail = true ;
						else
							_blockUnknownEmail = false ;

						// The folder field uses the MAX_NAME_LENGTH width, matching what saveFile
						// writes after the block flag.
						byteArray = new byte[MAX_NAME_LENGTH];
						OutmailConfigFile.read(byteArray);
						_unknownMailFolder = new String(byteArray);
						_unknownMailFolder = _unknownMailFolder.trim() ;
						
					}
					if( version >= 6 )
					{
						int tmp = OutmailConfigFile.readInt();
						if(tmp == 1)
							_replyUnknownEmail = true ;
						else
							_replyUnknownEmail = false ;

						byteArray = new byte[MAX_BLOCKSPAM_REPLYMSG_LENGTH];
						OutmailConfigFile.read(byteArray);
						_replyMsg = new String(byteArray);
						_replyMsg = _replyMsg.trim() ;
						
					}
					// Version 7 adds three 500-byte page fields, and each gets its own default
					// when it is blank.
					if(version >= 7)
					{
						byteArray = new byte[500];
						OutmailConfigFile.read(byteArray);
						_newsPage = new String(byteArray);
						_newsPage = _newsPage.trim() ;
						if( _newsPage.length() == 0 )
							_newsPage = new String("http://www.cnn.com");
						
						byteArray = new byte[500];
						OutmailConfigFile.read(byteArray);
						_sportsPage = new String(byteArray);
						_sportsPage = _sportsPage.trim() ;
						if( _sportsPage.length() == 0 )
							_sportsPage = new String("http://www.si.com");
						
						byteArray = new byte[500];
						OutmailConfigFile.read(byteArray);
						_financePage = new String(byteArray);
						_financePage = _financePage.trim() ;
						if( _financePage.length() == 0 )
							_financePage = new String("http://www.cnnfn.com");
					}
						
					OutmailConfigFile.close(CSIProcess._keethaFrame) ;
				}
			}
		}
		catch(Exception ex)
		{
			System.err.println("Error opening OutmailConfig file");
			System.err.println(ex);
		}           
	}

	// Deletes the text file unless it is being moved
	public void removeTextFile(boolean isMove)
	{
		if( isMove )
			return ;

		// A null or empty name returns before any File is built.
		if( _textFileName == null || _textFileName.length() == 0 )
			return ;

		File messageFile = new File(_textFileName);
		// The result of delete is ignored, so a missing file or a failed delete passes silently; a
		// relative name resolves against the working directory.
		messageFile.delete() ;
	}

	public boolean isBlockUnknownEmail ()
	{
		return _blockUnknownEmail ;
	}
	

	public void setBlockUnknownEmail(boolean manual)
	{
		_blockUnknownEmail = manual ;
	}
	
	public boolean isReplyUnknownEmail ()
	{
		return _replyUnknownEmail ;
	}
	

	public void setReplyUnknownEmail(boolean manual)
	{
		_replyUnknownEmail = manual ;
	}
	
	public String getUnknownMailFolder ()
	{
		return _unknownMailFolder ;
	}
	

	public void setUnknownMailFolder(String unknownMailFolder)
	{
		_unknownMailFolder = unknownMailFolder ;
	}

	public boolean isManualEmailCollection ()
	{
		return _manualEmailCollection ;
	}
	

	public void setManualEmailCollection(boolean manual)
	{
		_manualEmailCollection = manual ;
	}
	
	public boolean isAudioNotification ()
	{
		return _audioNotification ;
	}
	
	
	public void setAudioNotification(boolean audio)
	{
		_audioNotification = audio ;
	}

	public int getConnectionTimeInterval ()
	{
		return _connectionTimeInterval ;
	}
	

	public void setConnectionTimeInterval(int intervalMins)
	{
		_connectionTimeInterval = intervalMins ;
	}

	public String getSMTPHostName()
	{
		return _smtpHostName ;
	}

	public void setSMTPHostName(String hostName)
	{
		_smtpHostName = hostName ;
	}

	public String getReturnAddress()
	{
		return _returnAddress ;
	}

	public void setReturnAddress(String returnAddress)
	{
		_returnAddress = returnAddress ;
	}

	public String getSignature()
	{
		return _signature ;
	}

	public void setSignature(String signature)
	{
		_signature = signature ;
	}
    public String getReplyMsg()   		        { return _replyMsg; }
    public void   setReplyMsg(String replyMsg)  { _replyMsg = replyMsg; }

	// Parses a date of the form "Wed Mar 2 11:00:44 XXX 1976"
	public static Date convertDateString(String dateStr)   {
	// Tokens are split on whitespace, and the weekday and zone tokens are skipped unread. For "Wed
	// Mar 2 11:00:44 XXX 1976", "Mar" matches index 2 (Calendar's zero-based March), the date is
	// 2, the time gives 11, 0 and 44, and the year is 1976. A month name not in the list leaves
	// month at 0, January. Too few tokens or a non-numeric field throws an unchecked exception to
	// the caller.
	Calendar when = Calendar.getInstance();
	String[] months = {"Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec"};
	StringTokenizer tokens = new StringTokenizer(dateStr);
	int year;
	int month = 0, date, hour, minutes, seconds;
	StringTokenizer timeFields;
	String nextString;

	CSIUtil.logf(2,dateStr);
	nextString = tokens.nextToken();
	nextString = tokens.nextToken();
	for(int index = 0 ; index < 12; index++){
	    if (nextString.compareTo(months[index]) == 0){
		month = index;
		break;
	    }
	}
	nextString = tokens.nextToken();
	date = Integer.parseInt(nextString);
	nextString = tokens.nextToken();
	timeFields = new StringTokenizer (nextString, ":");
	nextString = timeFields.nextToken();
	hour = Integer.parseInt(nextString);
	nextString = timeFields.nextToken();
	minutes = Integer.parseInt(nextString);
	nextString = timeFields.nextToken();
	seconds = Integer.parseInt(nextString);
	nextString = tokens.nextToken();
	nextString = tokens.nextToken();
	year = Integer.parseInt(nextString);
	CSIUtil.logf(2, year + " " + month + " " + date + " " +  hour + " " + minutes + " " + seconds);
	// The fields are read in the default time zone from Calendar.getInstance, since the zone token
	// is never used.
	when.set(year, month, date, hour, minutes, seconds);
	return when.getTime();
    }

    /**
     * Writes the complete version 7 record from offset 0 in the order read expects: version, the
     * four base strings, the three version 3 ints, home page, block flag and folder, reply flag
     * and message, then the three pages. Strings are packed by CSIUtil.convertToBytes into buffers
     * of the same widths read uses, and booleans are stored as 1 or 0. Errors are printed and
     * swallowed, so the caller gets no sign of failure.
     */
    public void saveFile(String directory)   {
		CSIFile OutmailConfigFile=null;
		int returnValue = 1 ;
		try
		{
			OutmailConfigFile = new CSIFile(5, 
					1,
					101, 
					"outmail.cfg", "rw",
					CSIProcess._user.getLoginName(),
					4018,
					CSIProcess._keethaServerConnection, 
					returnValue,
					CSIProcess._keethaFrame, null);
			if (OutmailConfigFile != null)
			{
				if(returnValue > 0)
				{
					OutmailConfigFile.seek(0); // Start at zero
					// Must equal the highest version read understands; writing 7 makes read parse
					// every section written below.
					OutmailConfigFile.writeInt(7);

					byte[] bytes = new byte[MAX_SMTP_HOST_LENGTH];
					CSIUtil.convertToBytes(_smtpHostName, bytes, MAX_SMTP_HOST_LENGTH);
					OutmailConfigFile.write(bytes, MAX_SMTP_HOST_LENGTH);

					bytes = new byte[MAX_RETURN_ADDRESS_LENGTH];
					CSIUtil.convertToBytes(_returnAddress, bytes, MAX_RETURN_ADDRESS_LENGTH);
					OutmailConfigFile.write(bytes, MAX_RETURN_ADDRESS_LENGTH);

					bytes = new byte[MAX_SIGNATURE_LENGTH];
					CSIUtil.convertToBytes(_signature, bytes, MAX_SIGNATURE_LENGTH);
					OutmailConfigFile.write(bytes,MAX_SIGNATURE_LENGTH);

					bytes = new byte[MAX_FILENAME_LENGTH];
					CSIUtil.convertToBytes(_textFileName, bytes, MAX_FILENAME_LENGTH);
					OutmailConfigFile.write(bytes,MAX_FILENAME_LENGTH);

					if( _manualEmailCollection ) 
					{
						OutmailConfigFile.writeInt(1);
					}
					else
					{
						OutmailConfigFile.writeInt(0);
					}

					OutmailConfigFile.writeInt(_connectionTimeInterval);

					if( _audioNotification == true )
					{
						OutmailConfigFile.writeInt(1);
					}
					else
					{
						OutmailConfigFile.writeInt(0);
					}

					// The home page sits between the version 3 ints and the version 5 block flag,
					// matching read's order.
					bytes = new byte[500];
					CSIUtil.convertToBytes(_homePage, bytes, 500);
					OutmailConfigFile.write(bytes,500);

					if( _blockUnknownEmail )
					{
						OutmailConfigFile.writeInt(1); // true
					}
					else
					{
						OutmailConfigFile.writeInt(0);
					}

					bytes = new byte[MAX_NAME_LENGTH];
					CSIUtil.convertToBytes(_unknownMailFolder, bytes, MAX_NAME_LENGTH);
					OutmailConfigFile.write(bytes,MAX_NAME_LENGTH);     
					
					if( _replyUnknownEmail )
					{
						OutmailConfigFile.writeInt(1); // true
					}
					else
					{
						OutmailConfigFile.writeInt(0);
					}

					bytes = new byte[MAX_BLOCKSPAM_REPLYMSG_LENGTH];
					CSIUtil.convertToBytes(_replyMsg, bytes, MAX_BLOCKSPAM_REPLYMSG_LENGTH);
					OutmailConfigFile.write(bytes,MAX_BLOCKSPAM_REPLYMSG_LENGTH);
					
					bytes = new byte[500];
					CSIUtil.convertToBytes(_newsPage, bytes, 500);
					OutmailConfigFile.write(bytes,500);

					bytes = new byte[500];
					CSIUtil.convertToBytes(_sportsPage, bytes, 500);
					OutmailConfigFile.write(bytes,500);

					bytes = new byte[500];
					CSIUtil.convertToBytes(_financePage, bytes, 500);
					OutmailConfigFile.write(bytes,500);
		
					OutmailConfigFile.close(CSIProcess._keethaFrame) ;
				}
			}
		}
		catch(Exception ex)
		{
			System.err.println("Error saving OutmailConfig file");
			System.err.println(ex);
		}
    }
}
