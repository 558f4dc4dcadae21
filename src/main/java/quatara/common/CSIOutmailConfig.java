/*
 * Holds one user's outgoing-mail settings and moves them between memory and a fixed-layout binary
 * file opened through CSIFile under the current login name. read() and saveFile share one record
 * layout: a leading version int, then fixed-width string slots and int flags. Later fields are
 * gated by that version, so an older file leaves the constructor defaults in place. saveFile
 * always stamps version 7 and writes every field in the order read() consumes them. ProcessOldFile
 * reads only the four leading strings from an older image file, and the rest are accessors, a
 * date-string parser and a helper that deletes the named text file.
 */
package quatara.common;

import quatara.commonui.CSIProcess;

import java.io.File;
import java.util.Calendar;
import java.util.Date;
import java.util.StringTokenizer;

public class CSIOutmailConfig   {

	protected String _smtpHostName;
	protected String _returnAddress; 
	protected String _signature;
	/**
	 * Defaults that survive read() when the file is older than version 3, which has no collection,
	 * interval or notification fields; the interval is kept as a plain int with no range check.
	 */
	protected boolean _manualEmailCollection = true;
	protected int _connectionTimeInterval = 10;		
	protected boolean _audioNotification = true;
	
	protected String _textFileName = null;
	protected String _text;
	
	private int _index;
	
	/**
	 * Slot widths in bytes used by saveFile; read() uses the same numbers as literal array sizes,
	 * so a change here must be mirrored there or every later field is read from the wrong offset.
	 */
	public final int MAX_SMTP_HOST_LENGTH = 100;
	public final int MAX_RETURN_ADDRESS_LENGTH = 100;
	public final int MAX_SIGNATURE_LENGTH = 500;
	public final int MAX_FILENAME_LENGTH = 500;
	public final int MAX_BLOCKSPAM_REPLYMSG_LENGTH = 500;
	public final int MAX_NAME_LENGTH = 100;
	public final int MAX_USER_NAME_LENGTH = 100;
	public final int MAX_PASSWORD_LENGTH = 100;

	//fileVersion 4.	
	public String _homePage;
	

	//fileVersion 7.
	public String _newsPage;
	public String _sportsPage;
	public String _financePage;
	
	//fileVersion 5.
	public boolean _blockUnknownEmail;
	public String _unknownMailFolder;

	//fileVersion 6.
	public String _replyMsg;
	public boolean _replyUnknownEmail;
	
	public String _userName;
	public String _password;
	
	/**
	 * Sets the six given values and the four page defaults; other fields keep their declared
	 * initial values, so _unknownMailFolder stays null and both unknown-mail flags are false.
	 */
	public CSIOutmailConfig(String smtpHostName, String returnAddress, String signature,String replyMsg,String userName, String password)
	{
		_smtpHostName = smtpHostName;
		_returnAddress = returnAddress;
		_signature = signature;
		_replyMsg = replyMsg;
		_homePage = new String("http://www.vendor.example/products.html");
		_newsPage = new String("http://www.cnn.com");
		_sportsPage = new String("http://www.si.com");
		_financePage = new String("http://www.cnnfn.com");
		_userName=userName;
		_password=password;
	}

	/**
	 * Uses empty strings rather than null, so callers can take length() without a null check;
	 * _unknownMailFolder is not set and stays null.
	 */
	public CSIOutmailConfig()
	{
		_smtpHostName = new String("");
		_returnAddress = new String("");
		_signature = new String("");
		_replyMsg = new String("");
		_homePage = new String("http://www.vendor.example/products.html");
		_newsPage = new String("http://www.cnn.com");
		_sportsPage = new String("http://www.si.com");
		_financePage = new String("http://www.cnnfn.com");
		_userName = new String("");
		_password = new String("");
	}
	
	/**
	 * Copies each field value, sharing the same immutable String objects; _text is not copied.
	 */
	public CSIOutmailConfig(CSIOutmailConfig RHS)
	{
		_smtpHostName = RHS._smtpHostName;
		_returnAddress = RHS._returnAddress;
		_signature = RHS._signature;
		_replyMsg = RHS._replyMsg;
		_userName=RHS._userName;
		_password=RHS._password;
		_manualEmailCollection = RHS._manualEmailCollection;
		_connectionTimeInterval = RHS._connectionTimeInterval;
		_audioNotification = RHS._audioNotification;
		_textFileName = RHS._textFileName;
		_homePage = RHS._homePage;
		_newsPage = RHS._newsPage;
		_sportsPage = RHS._sportsPage;
		_financePage = RHS._financePage;
		_blockUnknownEmail = RHS._blockUnknownEmail;
		_unknownMailFolder = RHS._unknownMailFolder;
		_replyUnknownEmail = RHS._replyUnknownEmail;
	}
	
	/**
	 * Overwrites only the smtp host, return address, signature and text file name from the older
	 * image file, leaving every later setting as it was, and does nothing unless the process runs
	 * as a local client.
	 */
	public void ProcessOldFile()
	{
		int returnValue = 1;

		// Do this only for local connection
		if ( ! CSIProcess._process._localClient )
			return;

		try {
			CSIFile OutmailConfigFile = new CSIFile(5,
												1,
												1003,
												"OutmailConfig.img",
												"rw",	// mode
												CSIProcess._user.getLoginName(),	
												4017,	// msg code to display error if any
												CSIProcess._keethaServerConnection,
												returnValue,
												CSIProcess._keethaFrame,
												null
												);
			if (OutmailConfigFile != null && returnValue > 0) {

				// Extract file header information
				_textFileName = new String("");
				OutmailConfigFile.seek(0);
				// This layout starts with a double instead of a version int; it is read only to
				// move past it, and no later fields are read.
				OutmailConfigFile.readDouble();
				byte byteArray[] = new byte[100];
				OutmailConfigFile.read(byteArray);
				// trim() removes every leading and trailing char up to U+0020, NUL included, so
				// zero or space padding in the fixed slot never reaches the field.
				_smtpHostName = new String(byteArray);
				_smtpHostName = _smtpHostName.trim();
				byteArray = new byte[100];
				OutmailConfigFile.read(byteArray);
				_returnAddress = new String(byteArray);
				_returnAddress = _returnAddress.trim();
				byteArray = new byte[500];
				OutmailConfigFile.read(byteArray);
				_signature = new String(byteArray);
				_signature = _signature.trim();
				byteArray = new byte[500];
				OutmailConfigFile.read(byteArray);
				_textFileName = new String(byteArray);
				_textFileName = _textFileName.trim();
				OutmailConfigFile.close(CSIProcess._keethaFrame);
			}
		} catch (Exception exception) {
			// Any exception, end of file included, is only printed; fields assigned before the
			// failure keep their new values and the rest keep their old ones.
			System.err.println("Error opening OutmailConfig file");
			System.err.println(exception);
		}
	}

	/**
	 * Fields are read strictly in file order, and each fileVersion block adds what a later format
	 * appended: a version-3 file sets the flags and interval but leaves pages, unknown-mail
	 * settings and reply message at their constructor values.
	 */
	public void read()
	{
		int returnValue = 1;
		try {
			CSIFile OutmailConfigFile = new CSIFile(5,
												1,
												101,
												"outmail.cfg",
												"rw",	// mode
												CSIProcess._user.getLoginName(),
												4017,	// msg code to display error if any
												CSIProcess._keethaServerConnection,
												returnValue,
												CSIProcess._keethaFrame,
												null
												);
			if (OutmailConfigFile != null && returnValue > 0) {

				// Extract file header information
				_textFileName = new String("");
				OutmailConfigFile.seek(0);
				// Selects which optional blocks follow; files written by saveFile always carry 7.
				int fileVersion = OutmailConfigFile.readInt();
				byte byteArray[] = new byte[100];
				OutmailConfigFile.read(byteArray);
				_smtpHostName = new String(byteArray);
				_smtpHostName = _smtpHostName.trim();
				byteArray = new byte[100];
				OutmailConfigFile.read(byteArray);
				_returnAddress = new String(byteArray);
				_returnAddress = _returnAddress.trim();
				byteArray = new byte[500];
				OutmailConfigFile.read(byteArray);
				_signature = new String(byteArray);
				_signature = _signature.trim();
				byteArray = new byte[500];
				OutmailConfigFile.read(byteArray);
				_textFileName = new String(byteArray);
				_textFileName = _textFileName.trim();
					
				//fileVersion 3.
				if ( fileVersion >= 3 ) {
					// Flags are stored as ints and only exactly 1 means true, so 2 or -1 read as
					// false.
					int tmp = OutmailConfigFile.readInt();
					if ( tmp == 1 )
						_manualEmailCollection = true;
					else
						_manualEmailCollection = false;
					_connectionTimeInterval = OutmailConfigFile.readInt();
					tmp = OutmailConfigFile.readInt();
					if ( tmp == 1 )
						_audioNotification = true;
					else
						_audioNotification = false;
				}
				
				//fileVersion 4.
				if ( fileVersion >= 4 ) {
					byteArray = new byte[500];
					OutmailConfigFile.read(byteArray);
					_homePage= new String(byteArray);
					_homePage = _homePage.trim();
					// An empty stored page falls back to a default, so after reading a version-4
					// or later file _homePage is never empty.
					if ( _homePage.length() == 0 )
						_homePage= new String("http://www.vendor.example");
				}

				//fileVersion 5.
				if ( fileVersion >= 5 ) {
					int tmp = OutmailConfigFile.readInt();
					if ( tmp == 1 )
						_blockUnknownEmail = true;
					else
						_blockUnknownEmail = false;
					// 100 bytes, the same width saveFile writes as MAX_FILENAME_LENGTH/5.
					byteArray = new byte[100];
					OutmailConfigFile.read(byteArray);
					_unknownMailFolder= new String(byteArray);
					_unknownMailFolder = _unknownMailFolder.trim();
				}
				
				//fileVersion 6.
				if ( fileVersion >= 6 ) {
					int tmp = OutmailConfigFile.readInt();
					if ( tmp == 1 )
						_replyUnknownEmail = true;
					else
						_replyUnknownEmail = false;
					byteArray = new byte[500];
					OutmailConfigFile.read(byteArray);
					_replyMsg= new String(byteArray);
					_replyMsg = _replyMsg.trim();
				}

				//fileVersion 7.
				if ( fileVersion >= 7 ) { 
					byteArray = new byte[500];
					OutmailConfigFile.read(byteArray);
					_newsPage= new String(byteArray);
					_newsPage = _newsPage.trim();
					if ( _newsPage.length() == 0 )
						_newsPage= new String("http://www.cnn.com");
					
					byteArray = new byte[500];
					OutmailConfigFile.read(byteArray);
					_sportsPage= new String(byteArray);
					_sportsPage = _sportsPage.trim();
					if ( _sportsPage.length() == 0 )
						_sportsPage= new String("http://www.si.com");
					
					byteArray = new byte[500];
					OutmailConfigFile.read(byteArray);
					_financePage= new String(byteArray);
					_financePage = _financePage.trim();
					if ( _financePage.length() == 0 )
						_financePage= new String("http://www.cnnfn.com");
				}
				
				// User name and password follow the version blocks and are read for every version;
				// saveFile puts them right after the version-7 page fields.
				byteArray = new byte[100];
				OutmailConfigFile.read(byteArray);
				_userName= new String(byteArray);
				_userName = _userName.trim();
				
				byteArray = new byte[100];
				OutmailConfigFile.read(byteArray);
				_password= new String(byteArray);
				_password = _password.trim();

				OutmailConfigFile.close(CSIProcess._keethaFrame);
			}
		} catch (Exception exception) {
			System.err.println("Error opening OutmailConfig file");
			System.err.println(exception);
		}
	}
	
	/**
	 * Deletes the file named by _textFileName unless isMove is true, in which case the file is
	 * kept; with no name set nothing happens.
	 */
	public void removeTextFile(boolean isMove)
	{
		if ( isMove )
			return;
			
		if ( _textFileName == null || _textFileName.length() == 0 )
			return;
		
		File messageFile = new File(_textFileName);
		// File.delete returns false rather than throwing when it cannot delete, so a missing file
		// passes here without notice.
		messageFile.delete();
	}
	
	public boolean isBlockUnknownEmail() {
		return _blockUnknownEmail;
	}

	public void setBlockUnknownEmail(boolean manual) {
		_blockUnknownEmail = manual;
	}
	
	public boolean isReplyUnknownEmail() {
		return _replyUnknownEmail;
	}

	public void setReplyUnknownEmail(boolean manual) {
		_replyUnknownEmail = manual;
	}
	
	public String getUnknownMailFolder() {
		return _unknownMailFolder;
	}

	public void setUnknownMailFolder(String unknownMailFolder) {
		_unknownMailFolder = unknownMailFolder;
	}
	
	public boolean isManualEmailCollection() {
		return _manualEmailCollection;
	}

	public void setManualEmailCollection(boolean manual) {
		_manualEmailCollection = manual;
	}
	
	public boolean isAudioNotification() {
		return _audioNotification;
	}

	public void setAudioNotification(boolean audio) {
		_audioNotification = audio;
	}
	
	public int getConnectionTimeInterval() {
		return _connectionTimeInterval;
	}

	public void setConnectionTimeInterval(int intervalMins) {
		_connectionTimeInterval = intervalMins;
	}

	public String getSMTPHostName() {
		return _smtpHostName;
	}

	public void setSMTPHostName(String hostName) {
		_smtpHostName = hostName;
	}

	public String getUserName()
	{
		return _userName;
	}
	
	public void setUserName(String userName)
	{
		_userName=userName;
	}
	
	public String getPassword()
	{
		return _password;
	}
	
	public void setPassword(String password)
	{
		_password=password;
	}
	
	public String getReturnAddress() {
		return _returnAddress;
	}

	public void setReturnAddress(String returnAddress) {
		_returnAddress = returnAddress;
	}

	public String getSignature() {
		return _signature;
	}

	public void setSignature(String signature) {
		_signature = signature;
	}

	public String getReplyMsg() {
		return _replyMsg;
	}

	public void setReplyMsg(String replyMsg) {
		_replyMsg = replyMsg;
	}
	
	/**
	 * Parses tokens in the layout of Date.toString(): day name, month abbreviation, day, HH:MM:SS,
	 * zone, year. The zone token is skipped, so the result is taken in the default time zone of
	 * Calendar.getInstance().
	 */
	public static Date convertDateString(String string)
	{
		Calendar rightNow = Calendar.getInstance();
		String months[] = {"Jan","Feb","Mar","Apr","May","Jun","Jul","Aug","Sep","Oct","Nov","Dec"};
		StringTokenizer st=new StringTokenizer(string);
		CSIUtil.logf(2, string);
		
		st.nextToken();
		int month = 0;
		String monthString = st.nextToken();
		// The array index is used directly as Calendar's zero-based month, so Mar gives 2; an
		// unmatched or differently cased token leaves month at 0, January, with no error.
		for(int index = 0; index < 12; index++)
		{
			if ( monthString.compareTo(months[index]) == 0 )
			{
				month = index;
				break;
			}
		}
		
		// A missing token throws NoSuchElementException and a non-numeric one
		// NumberFormatException; neither is caught here.
		int date = Integer.parseInt(st.nextToken());
		// Splits the time on colons: 14:05:09 gives hour 14, minutes 5, seconds 9.
		StringTokenizer st2=new StringTokenizer(st.nextToken(),":");
		int hour = Integer.parseInt(st2.nextToken());
		int minutes = Integer.parseInt(st2.nextToken());
		int seconds = Integer.parseInt(st2.nextToken());
		st.nextToken();
		int year = Integer.parseInt(st.nextToken());
		
		CSIUtil.logf(2, year + " " + month + " " + date + " " + hour + " " + minutes + " " + seconds);
		// Calendar is lenient by default, so an out-of-range value such as hour 25 rolls over into
		// the next day instead of failing.
		rightNow.set(year, month, date, hour, minutes, seconds);

		return rightNow.getTime();
	}
	
	/**
	 * Rewrites outmail.cfg from offset 0 with every field in the order read() expects.
	 */
	public void saveFile(String directory)
	{
		int returnValue = 1;
		try {
			CSIFile file = new CSIFile(5,
												1,
												101,
												"outmail.cfg",
												"rw",	// mode
												CSIProcess._user.getLoginName(),
												4018,	// msg code to display error if any
												CSIProcess._keethaServerConnection,
												returnValue,
												CSIProcess._keethaFrame,
												null
												);
			if (file != null && returnValue > 0) {

				// Write file header information
				file.seek(0);
				// Always version 7, so read() takes every optional block when it reads this file
				// back.
				file.writeInt(7);
				
				byte byteArray[] = new byte[100];
				// Each string goes into a new zero-filled array of its slot width and the full
				// width is written, so every later field lands at a fixed offset.
				CSIUtil.convertToBytes(_smtpHostName,byteArray,MAX_SMTP_HOST_LENGTH);
				file.write(byteArray, MAX_SMTP_HOST_LENGTH);
				
				byteArray = new byte[100];
				CSIUtil.convertToBytes(_returnAddress,byteArray,MAX_RETURN_ADDRESS_LENGTH);
				file.write(byteArray, MAX_RETURN_ADDRESS_LENGTH);

				byteArray = new byte[500];
				CSIUtil.convertToBytes(_signature,byteArray,MAX_SIGNATURE_LENGTH);
				file.write(byteArray, MAX_SIGNATURE_LENGTH);

				byteArray = new byte[500];
				CSIUtil.convertToBytes(_textFileName,byteArray,MAX_FILENAME_LENGTH);
				file.write(byteArray, MAX_FILENAME_LENGTH);

				// Booleans go out as 1 or 0, matching read(), which treats only 1 as true.
				if ( _manualEmailCollection )
					file.writeInt(1);
				else
					file.writeInt(0);
				
				file.writeInt(_connectionTimeInterval);
				
				if ( _audioNotification )
					file.writeInt(1);
				else
					file.writeInt(0);
				// fileVersion 4.
				byteArray = new byte[500];
				// Page slots use a literal width of 500, the size read() allocates for them.
				CSIUtil.convertToBytes(_homePage,byteArray,500);
				file.write(byteArray, 500);

				//fileVersion 5.
				if ( _blockUnknownEmail )
					file.writeInt(1);
				else
					file.writeInt(0);
					
				byteArray = new byte[100];
				// MAX_FILENAME_LENGTH/5 is 500/5 = 100 bytes, the width read() uses for
				// _unknownMailFolder.
				CSIUtil.convertToBytes(_unknownMailFolder,byteArray,MAX_FILENAME_LENGTH/5);
				file.write(byteArray, MAX_FILENAME_LENGTH/5);	
					
				//fileVersion 6.
				if ( _replyUnknownEmail )
					file.writeInt(1);
				else
					file.writeInt(0);
				
				byteArray = new byte[500];
				CSIUtil.convertToBytes(_replyMsg,byteArray,MAX_BLOCKSPAM_REPLYMSG_LENGTH);
				file.write(byteArray, MAX_BLOCKSPAM_REPLYMSG_LENGTH);
				//fileVersion 7.
				byteArray = new byte[500];
				CSIUtil.convertToBytes(_newsPage,byteArray,500);
				file.write(byteArray, 500);
				
				byteArray = new byte[500];
				CSIUtil.convertToBytes(_sportsPage,byteArray,500);
				file.write(byteArray, 500);
					
				byteArray = new byte[500];
				CSIUtil.convertToBytes(_financePage,byteArray,500);
				file.write(byteArray, 500);
				
				byteArray = new byte[100];
				CSIUtil.convertToBytes(_userName,byteArray,MAX_USER_NAME_LENGTH);
				file.write(byteArray, 100);
					
				byteArray = new byte[100];
				CSIUtil.convertToBytes(_password,byteArray,MAX_PASSWORD_LENGTH);
				file.write(byteArray, 100);
				
				file.close(CSIProcess._keethaFrame);
			}
		} catch (Exception exception) {
			// As in read(), failures are only printed; a failure part way through can leave a file
			// with only its leading fields rewritten.
			System.err.println("Error saving OutmailConfig file");
			System.err.println(exception);
		}
	}
}
