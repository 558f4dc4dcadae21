/*
 * Holds the settings for an email server connection, as text fields and integer flags, and moves
 * them to and from a fixed-layout binary file named emailserver.cfg. read and saveFile(connection,
 * login) open that file through CSIFile and hand it to readFile or saveFile(CSIFile). Those two
 * seek to the start and walk the same field sequence, using fixed-width byte blocks for text and
 * readInt/writeInt for numbers, then close the file. Because both sides depend on that order and
 * on the MAX_*_LENGTH widths, a change to one must be mirrored in the other. Getters and setters
 * expose the fields directly, and a static helper turns a date text into a Date.
 */
package quatara.common;

import java.util.Calendar;
import java.util.Date;
import java.util.StringTokenizer;

public class CSIEmailMgrConfig extends CSIObject
{
	protected String _domainName;
	protected String _defaultMailbox;
	/**
	 * Compared against RAS_CONNECTION and LAN_CONNECTION, but any int is accepted by the setter
	 * and by readFile, and is written back unchanged.
	 */
	protected int    _connectionType;
	protected String _rasConnection;
	protected String _mailProtocol;
	protected String _inMailServer;
	protected int    _inMailPortNumber;
	protected String _inMailUserId;
	protected String _inMailPassword;
	protected String _outMailServer;
	protected int    _connectEveryMinutes;
	/**
	 * Kept as an int so it can be written with writeInt; setEnabled stores only 0 or 1, while
	 * readFile stores whatever int the file holds.
	 */
	protected int    _enabled;
	protected String _antiVirusProgram;
	protected String _antiVirusDB;
	protected int    _enableAuthentication;
	protected String _outMailUserId;
	protected String _outMailPassword;

	/**
	 * Widths in bytes of the fixed text blocks in the file. Changing one shifts every later field,
	 * so files already written with the old width would be read out of step.
	 */
	public final static int MAX_DOMAINNAME_LENGTH = 100;
	public final static int MAX_DEFAULTMAILBOX_LENGTH = 30;
	public final static int MAX_RASCONNECTION_LENGTH = 100;
	public final static int MAX_PROTOCOL_LENGTH = 30;
	public final static int MAX_INMAIL_SERVER_LENGTH = 100;
	/**
	 * Also used as the width of the out-mail user id block, in both readFile and saveFile.
	 */
	public final static int MAX_INMAIL_USER_ID_LENGTH = 50;
	/**
	 * Also used as the width of the out-mail password block, in both readFile and saveFile.
	 */
	public final static int MAX_INMAIL_PASSWORD_LENGTH = 50;
	public final static int MAX_OUTMAIL_SERVER_LENGTH = 100;
	/**
	 * Width of each of the two anti-virus blocks, the program and its database.
	 */
	public final static int MAX_FILENAME_LENGTH = 256;

	/**
	 * Values for _connectionType. They are stored in the file as plain ints, so renumbering them
	 * would change the meaning of saved files.
	 */
	public final static int RAS_CONNECTION = 100;
	public final static int LAN_CONNECTION = 101;
	
	public CSIEmailMgrConfig(String domainName, String defaultMailbox, int connectionType,
							 String rasConnection, String mailProtocol, String inMailServer, int inMailPortNumber,
							 String inMailUserId, String inMailPassword, String outMailServer, int connectMinutes, 
							 int enabled, String antiVirusProgram, String antiVirusDB, int enableAuthentication, 
							 String outMailUserId, String outMailPassword, CSIConnection Connection, String LoginName) 
	{
		super(13, Connection, LoginName );

		_domainName = domainName;
		_defaultMailbox = defaultMailbox;
		_connectionType = connectionType;
		_rasConnection = rasConnection;
		_mailProtocol = mailProtocol;
		_inMailServer = inMailServer;
		_inMailPortNumber = inMailPortNumber;
		_inMailUserId = inMailUserId;
		_inMailPassword = inMailPassword;
		_outMailServer = outMailServer;
		_connectEveryMinutes = connectMinutes;
		_enabled = enabled;
		_antiVirusProgram = antiVirusProgram;
		_antiVirusDB = antiVirusDB;
		_enableAuthentication = enableAuthentication;
		_outMailUserId = outMailUserId;
		_outMailPassword = outMailPassword;
	}
	
	/**
	 * Builds a default configuration: RAS connection, pop3 on port 110, a 60-minute interval,
	 * mailbox "Admin", disabled and without authentication, with every other text field empty.
	 */
	public CSIEmailMgrConfig(CSIConnectionInterface Connection, String LoginName) 
	{
		super(13, Connection, LoginName );

		_domainName = new String("");
		_defaultMailbox = new String("Admin");
		_connectionType = RAS_CONNECTION;
		_rasConnection = new String("");
		_mailProtocol = new String("pop3");
		_inMailServer = new String("");
		_inMailPortNumber = 110;
		_inMailUserId = new String("");
		_inMailPassword = new String("");
		_outMailServer = new String("");
		_connectEveryMinutes = 60;
		_enabled = 0;
		_antiVirusProgram = new String("");
		_antiVirusDB = new String("");
		_enableAuthentication = 0;
		_outMailUserId = new String("");
		_outMailPassword = new String("");
	}
	
	/**
	 * Copies every setting from RHS by assignment, while the base part is built from the given
	 * connection and login rather than from RHS.
	 */
	public CSIEmailMgrConfig(CSIEmailMgrConfig RHS, CSIConnection Connection, String LoginName)
	{
		super(13, Connection, LoginName );

		_domainName = RHS._domainName;
		_defaultMailbox = RHS._defaultMailbox;
		_connectionType = RHS._connectionType;
		_rasConnection = RHS._rasConnection;
		_mailProtocol = RHS._mailProtocol;
		_inMailServer = RHS._inMailServer;
		_inMailPortNumber = RHS._inMailPortNumber;
		_inMailUserId = RHS._inMailUserId;
		_inMailPassword = RHS._inMailPassword;
		_outMailServer = RHS._outMailServer;
		_connectEveryMinutes = RHS._connectEveryMinutes;
		_enabled = RHS._enabled;
		_antiVirusProgram = RHS._antiVirusProgram;
		_antiVirusDB = RHS._antiVirusDB;
		_enableAuthentication = RHS._enableAuthentication;
		_outMailUserId = RHS._outMailUserId;
		_outMailPassword = RHS._outMailPassword;
	} 
		
	public void read(CSIConnectionInterface Connection, String LoginName)
	{
		CSIFile ConfigFile;
		int bCanRead = 1;
        
		try
		{
			// Any failure while opening is caught below, and the fields keep their current values.
			ConfigFile = new CSIFile(1, 0, 1000, "emailserver.cfg", "rw", LoginName, 4056, Connection, bCanRead, null, null);
		}
		catch(Exception e)
		{
			System.err.println("Error opening user file");
			System.err.println(e);

			return;
		}
		if((ConfigFile != null) && (bCanRead > 0))
		{
			readFile(ConfigFile);
		}
	} 
	
	public void readFile(CSIFile ConfigFile)
	{
		byte Buffer[];
		int bCanRead = 1;
        
		try
		{
			// Reading starts from offset 0 each time, so the fields line up with the layout
			// saveFile writes from the same offset.
			ConfigFile.seek(0);
			System.out.print("Reading version\n");
	
			Buffer = new byte[MAX_DOMAINNAME_LENGTH];
			ConfigFile.read(Buffer);
			// new String uses the platform default charset; trim then drops leading and trailing
			// characters up to the space character, which includes zero bytes left in a block when
			// the stored text is shorter than its width.
			_domainName = new String(Buffer);
			_domainName = _domainName.trim();

			Buffer = new byte[MAX_DEFAULTMAILBOX_LENGTH];
			ConfigFile.read(Buffer);
			_defaultMailbox = new String(Buffer);
			_defaultMailbox = _defaultMailbox.trim();
			
			Buffer = new byte[MAX_RASCONNECTION_LENGTH];
			ConfigFile.read(Buffer);
			_rasConnection = new String(Buffer);
			_rasConnection = _rasConnection.trim();
					
			Buffer = new byte[MAX_PROTOCOL_LENGTH];
			ConfigFile.read(Buffer);
			_mailProtocol = new String(Buffer);
			_mailProtocol = _mailProtocol.trim();
					
			Buffer = new byte[MAX_INMAIL_SERVER_LENGTH];
			ConfigFile.read(Buffer);
			_inMailServer = new String(Buffer);
			_inMailServer = _inMailServer.trim();

			Buffer = new byte[MAX_INMAIL_USER_ID_LENGTH];
			ConfigFile.read(Buffer);
			_inMailUserId = new String(Buffer);
			_inMailUserId = _inMailUserId.trim();
					
			Buffer = new byte[MAX_INMAIL_PASSWORD_LENGTH];
			ConfigFile.read(Buffer);
			_inMailPassword = new String(Buffer);
			_inMailPassword = _inMailPassword.trim();
					
			Buffer = new byte[MAX_OUTMAIL_SERVER_LENGTH];
			ConfigFile.read(Buffer);
			_outMailServer = new String(Buffer);
			_outMailServer = _outMailServer.trim();
					
			// The four ints come right after the eight text blocks, which span
			// 100+30+100+30+100+50+50+100 = 560 bytes, in the order type, port, interval, enabled.
			_connectionType = ConfigFile.readInt();
			_inMailPortNumber = ConfigFile.readInt();
			
			_connectEveryMinutes = ConfigFile.readInt();
			// The interval is raised to at least 5 on load; a stored 0 or -3 becomes 5. The setter
			// does no such check.
			if (_connectEveryMinutes < 5) _connectEveryMinutes = 5;
			
			_enabled = ConfigFile.readInt();
			
			// Two 256-byte blocks for the anti-virus program and its database follow the enabled
			// flag.
			Buffer = new byte[MAX_FILENAME_LENGTH];
			ConfigFile.read(Buffer);
			_antiVirusProgram = new String(Buffer);
			_antiVirusProgram = _antiVirusProgram.trim();
					
			Buffer = new byte[MAX_FILENAME_LENGTH];
			ConfigFile.read(Buffer);
			_antiVirusDB = new String(Buffer);
			_antiVirusDB = _antiVirusDB.trim();
				
			_enableAuthentication = ConfigFile.readInt();
			
			// The out-mail user id and password close the record and reuse the in-mail widths of
			// 50 bytes each.
			Buffer = new byte[MAX_INMAIL_USER_ID_LENGTH];
			ConfigFile.read(Buffer);
			_outMailUserId = new String(Buffer);
			_outMailUserId = _outMailUserId.trim();
					
			Buffer = new byte[MAX_INMAIL_PASSWORD_LENGTH];
			ConfigFile.read(Buffer);
			_outMailPassword = new String(Buffer);
			_outMailPassword = _outMailPassword.trim();
					
			ConfigFile.close(null);
		}
		catch(Exception e)
		{
			// If an exception stops reading partway, the fields assigned before it keep their new
			// values and the rest keep their old ones.
			System.err.println("Error opening user file");
			System.err.println(e);

			return;
		}
	} 

	public String getDomainName()
	{
		return _domainName;
	}
	
	public void setDomainName(String domainName)
	{
		_domainName = domainName;
	}
	
	public String getDefaultMailbox()
	{
		return _defaultMailbox;
	}
	
	public void setDefaultMailbox(String defaultMailbox)
	{
		_defaultMailbox = defaultMailbox;
	}
	
	/**
	 * Both isLanConnection and isRasConnection return false when the type is any value other than
	 * 101 or 100.
	 */
	public boolean isLanConnection()
	{
		if(_connectionType == LAN_CONNECTION) 
			return true;
		return false;
	}
		
	public boolean isRasConnection()
	{
		if(_connectionType == RAS_CONNECTION) 
			return true;
		return false;
	}
		
	/**
	 * Returns the raw type code, which may be neither RAS_CONNECTION nor LAN_CONNECTION.
	 */
	public int getConnectionMedia()
	{
		return _connectionType;
	}
	
	public void setConnectionType(int connectionType)
	{
		_connectionType = connectionType;
	}
	
	public String getRASConnection()
	{
		return _rasConnection;
	}
	
	public void setRASConnection(String rasConnection)
	{
		_rasConnection = rasConnection;
	}
	
	public String getProtocol()
	{
		return _mailProtocol;
	}
	
	public void setProtocol(String protocol)
	{
		_mailProtocol = protocol;
	}
	
	public String getInMailServer()
	{
		return _inMailServer;
	}
	
	public void setInMailServer(String inMailServer)
	{
		_inMailServer = inMailServer;
	}
	
	public int getInMailPortNumber()
	{
		return _inMailPortNumber;
	}
	
	public void setInMailPortNumber(int portNumber)
	{
		_inMailPortNumber = portNumber;
	}
	
	public String getUserId()
	{
		return _inMailUserId;
	}
	
	public void setUserId(String userId)
	{
		_inMailUserId = userId;
	}
	
	public String getInMailPassword()
	{
		return _inMailPassword;
	}
	
	public void setInMailPassword(String password)
	{
		_inMailPassword = password;
	}
	
	public String getOutMailServer()
	{
		return _outMailServer;
	}
	
	public void setOutMailServer(String outmailServer)
	{
		_outMailServer = outmailServer;
	}
	
	public int getConnectEveryMinutes()
	{
		return _connectEveryMinutes;
	}
	
	public void setConnectEveryMinutes(int minutes)
	{
		_connectEveryMinutes = minutes;
	}
	
	/**
	 * Only exactly 1 counts as enabled; a value such as 2 read from the file gives false.
	 */
	public boolean getEnabled()
	{
		if(_enabled == 1) 
			return true;
		return false;
	}
	
	/**
	 * Same rule as getEnabled: only exactly 1 yields true.
	 */
	public boolean getEnableAuthentication()
	{
		if(_enableAuthentication == 1) 
			return true;
		return false;
	}
	
	public void setEnabled(boolean value)
	{
		if(value)
			_enabled = 1;
		else
			_enabled = 0;
	}
	
	public String getAntiVirusProgram()
	{
		return _antiVirusProgram;
	}
	
	public void setAntiVirusProgram(String program)
	{
		_antiVirusProgram = program;
	}
	
	public String getAntiVirusDB()
	{
		return _antiVirusDB;
	}
	
	public void setAntiVirusDB(String programDB)
	{
		_antiVirusDB = programDB;
	}
	
	public void setEnableAuthentication(boolean value)
	{
		if(value)
			_enableAuthentication = 1;
		else
			_enableAuthentication = 0;
	}
	
	public String getOutMailUserId()
	{
		return _outMailUserId;
	}
	
	public void setOutMailUserId(String userId)
	{
		_outMailUserId = userId;
	}
	
	public String getOutMailPassword()
	{
		return _outMailPassword;
	}
	
	public void setOutMailPassword(String password)
	{
		_outMailPassword = password;
	}
	
	@Override
	public String toString()
	{
	    // Returns a fixed label, whatever the field values are.
	    return new String("Email Server");
	}
	
	/**
	 * Parses text shaped like Date.toString output (weekday, month abbreviation, day, hh:mm:ss,
	 * zone, year) into a Date. A missing token or a non-numeric part throws an exception out of
	 * this method.
	 */
	public static Date convertDateString(String dateStr)
	{
		Calendar rightNow = Calendar.getInstance();
		
		String months[] = { "Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec" };
			
		StringTokenizer st = new StringTokenizer(dateStr);

		int month = 0, date, hour, minutes, seconds, year;
		CSIUtil.logf(2, dateStr );
		// Skips the weekday token.
		st.nextToken();
		String monthStr = st.nextToken();
		// Maps the abbreviation to a zero-based index to match Calendar months, so "Mar" gives 2.
		// An unmatched text leaves month at 0, which is January.
		for (int index = 0; index < 12; index++)
		{
			if (monthStr.compareTo(months[index]) == 0)
			{
				month = index;
				break;
			}
		}
		date = Integer.parseInt(st.nextToken());
		// The time token is split on colons into hour, minutes and seconds.
		StringTokenizer st2 = new StringTokenizer(st.nextToken(), ":");
		hour = Integer.parseInt(st2.nextToken());
		minutes = Integer.parseInt(st2.nextToken());
		seconds = Integer.parseInt(st2.nextToken());
		// Skips the zone token, so the time is taken in the default time zone of the Calendar
		// instance.
		st.nextToken();
		year = Integer.parseInt(st.nextToken());		
		
		CSIUtil.logf(2, new StringBuilder(String.valueOf(year)).append(" ").append(month).append(" ").append(date).append(" ").append(hour).append(" ").append(minutes).append(" ").append(seconds).toString() );
		
		// set does not touch MILLISECOND, so the result keeps the milliseconds of the moment
		// getInstance was called.
		rightNow.set(year, month, date, hour, minutes, seconds);
			
		return (rightNow.getTime());
	}	

	public void saveFile(CSIConnectionInterface Connection, String LoginName)
	{
		CSIFile ConfigFile;
		int bCanWrite = 1;
			
		try
		{
			// Opens the same file name as read; if the open throws, the message is printed and
			// nothing is written.
			ConfigFile = new CSIFile(1, 1, 1000, 
									"emailserver.cfg", "rw", LoginName, 4057, Connection, 
									bCanWrite, null, null);
		}
		catch(Exception e)
		{
			System.err.println("Error saving user file");
			System.err.println(e);
			return;
		}

		if((ConfigFile != null) && (bCanWrite > 0))
		{
			saveFile(ConfigFile);
		}		
	}

	public void saveFile(CSIFile ConfigFile)
	{
		int bCanWrite = 1;
		byte Buffer[];
		
		try
		{
			// Writing starts at offset 0, so the record overwrites the file from its start in the
			// same layout readFile expects.
			ConfigFile.seek(0);
		
			Buffer = new byte[MAX_DOMAINNAME_LENGTH];
			// Each text is put into a new zero-filled array of the block width, and exactly that
			// many bytes are written, so each block keeps its fixed size.
			CSIUtil.convertToBytes(_domainName, Buffer, MAX_DOMAINNAME_LENGTH);
			ConfigFile.write(Buffer, MAX_DOMAINNAME_LENGTH);

			Buffer = new byte[MAX_DEFAULTMAILBOX_LENGTH];
			CSIUtil.convertToBytes(_defaultMailbox, Buffer, MAX_DEFAULTMAILBOX_LENGTH);
			ConfigFile.write(Buffer, MAX_DEFAULTMAILBOX_LENGTH);

			Buffer = new byte[MAX_RASCONNECTION_LENGTH];
			CSIUtil.convertToBytes(_rasConnection, Buffer, MAX_RASCONNECTION_LENGTH);
			ConfigFile.write(Buffer, MAX_RASCONNECTION_LENGTH);

			Buffer = new byte[MAX_PROTOCOL_LENGTH];
			CSIUtil.convertToBytes(_mailProtocol, Buffer, MAX_PROTOCOL_LENGTH);
			ConfigFile.write(Buffer, MAX_PROTOCOL_LENGTH);
			
			Buffer = new byte[MAX_INMAIL_SERVER_LENGTH];
			CSIUtil.convertToBytes(_inMailServer, Buffer, MAX_INMAIL_SERVER_LENGTH);
			ConfigFile.write(Buffer, MAX_INMAIL_SERVER_LENGTH);

			Buffer = new byte[MAX_INMAIL_USER_ID_LENGTH];
			CSIUtil.convertToBytes(_inMailUserId, Buffer, MAX_INMAIL_USER_ID_LENGTH);
			ConfigFile.write(Buffer, MAX_INMAIL_USER_ID_LENGTH);

			Buffer = new byte[MAX_INMAIL_PASSWORD_LENGTH];
			CSIUtil.convertToBytes(_inMailPassword, Buffer, MAX_INMAIL_PASSWORD_LENGTH);
			ConfigFile.write(Buffer, MAX_INMAIL_PASSWORD_LENGTH);

			Buffer = new byte[MAX_OUTMAIL_SERVER_LENGTH];
			CSIUtil.convertToBytes(_outMailServer, Buffer, MAX_OUTMAIL_SERVER_LENGTH);
			ConfigFile.write(Buffer, MAX_OUTMAIL_SERVER_LENGTH);
			
			// Written in the same order readFile reads them: type, port, interval, enabled. The
			// interval is written without the minimum of 5 that readFile applies.
			ConfigFile.writeInt(_connectionType);
			ConfigFile.writeInt(_inMailPortNumber);
			ConfigFile.writeInt(_connectEveryMinutes);
			ConfigFile.writeInt(_enabled);
			
			Buffer = new byte[MAX_FILENAME_LENGTH];
			CSIUtil.convertToBytes(_antiVirusProgram, Buffer, MAX_FILENAME_LENGTH);
			ConfigFile.write(Buffer, MAX_FILENAME_LENGTH);

			Buffer = new byte[MAX_FILENAME_LENGTH];
			CSIUtil.convertToBytes(_antiVirusDB, Buffer, MAX_FILENAME_LENGTH);
			ConfigFile.write(Buffer, MAX_FILENAME_LENGTH);
			
			// The authentication flag sits between the anti-virus blocks and the out-mail
			// credentials, matching readFile.
			ConfigFile.writeInt(_enableAuthentication);

			Buffer = new byte[MAX_INMAIL_USER_ID_LENGTH];
			CSIUtil.convertToBytes(_outMailUserId, Buffer, MAX_INMAIL_USER_ID_LENGTH);
			ConfigFile.write(Buffer, MAX_INMAIL_USER_ID_LENGTH);

			Buffer = new byte[MAX_INMAIL_PASSWORD_LENGTH];
			CSIUtil.convertToBytes(_outMailPassword, Buffer, MAX_INMAIL_PASSWORD_LENGTH);
			ConfigFile.write(Buffer, MAX_INMAIL_PASSWORD_LENGTH);

			ConfigFile.close(null);
		}
		catch(Exception e)
		{
			System.err.println("Error saving user file");
			System.err.println(e);
			return;
		}	
	}

}
