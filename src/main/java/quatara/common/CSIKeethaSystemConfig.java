/*
 * Holds one system's settings (name, host, login, password, file, URL, folder, text file name) and
 * talks to that system over two channels. The inherited _connection carries CSIRemoteRequest
 * packets for user and system-stat queries; each log, alarm, port, mask and shutdown call opens
 * its own CSIConnection to _hostName on AppMgrPort. Every exchange claims a socket with
 * checkAndSetConnectionInUse, writes the request, reads any reply and then releases the socket,
 * while driving the shared status and progress bars of CSIProcess._process. Results land in public
 * fields (_logList, _alarmList, _portStatus and the stat ints), which callers read after the call
 * returns. The settings persist as fixed-width byte fields, so the file constructor and saveFile
 * must keep the same order and widths.
 */
package quatara.common;

import quatara.commonui.CSIProcess;
import quatara.eAdmin.CSILog;

import java.io.IOException;
import java.util.Date;
import java.util.Vector;

/**
 * Every constructor passes 9 and a login name to CSIFolderObject. Every constructor also creates
 * empty alarm and log lists and 24 blank port status slots, so those fields are never null after
 * construction.
 */
public class CSIKeethaSystemConfig extends CSIFolderObject {

	public String _keethaName;		
	//host name of the machine
	public String _hostName;		
	//login name
	public String _login;			
	//password for the login
	public String _password;		
	public String _file;			

	public String _url;
	public String _folderName;
    public CSIEmailMgrConfig _emailConfig = null;
	
//system stats
	public int _memoryPercent;
	/**
	 * These memory fields, together with the disk and CPU fields below, are set only by
	 * GetSystemInfo. It reads them from its reply in declaration order, and they stay 0 until a
	 * call succeeds.
	 */
	public int _totalPhysMemory;
    public int _availablePhysMemory;
    public int _totalPageFile;
    public int _availPageFile;
    public int _totalVirtual;
    public int _availVirtual;
	
	public int _freeDiskSpace;
	public int _totalDiskSpace;
	public int _CpuUsage;	
	
	//Cached text files name
	public String _textFileName;	

	public boolean _loadFirstTime = true;
	public boolean _logFirstTime = true;
	public boolean _loadCallsFirstTime = true;

	/**
	 * Port passed with _hostName to each new CSIConnection that GetLogs, GetAlarms, GetPortStatus
	 * and the port, mask and shutdown commands open.
	 */
	public static final int AppMgrPort = 9050;

	public boolean _bEmailOnly = false;	

	/**
	 * Static, so one users folder is built by the first getUsersFolder call and is shared by every
	 * instance afterwards.
	 */
	public static CSIFolder _usersFolder = null;

	public 	int _systemUp;
	
	/**
	 * Replaced by a new Vector at the start of each GetAlarms. DeleteAllAlarms walks whatever this
	 * list held from the last fetch.
	 */
	public Vector  _alarmList;
	/**
	 * Replaced by a new Vector at the start of each GetLogs, so it only holds the latest batch.
	 */
	public Vector  _logList;
	public Vector  _callsList;
	
	/**
	 * One entry per port, index 0 to 23. GetPortStatus overwrites the entries in place in index
	 * order.
	 */
	public CSIPortStatus[] _portStatus;
	
	/**
	 * Set by GetLogs from the second int of the server's reply, which is separate from the count
	 * of records it then sends.
	 */
	public int _totalNumberOfLogs = 0;
	public int _totalNumberOfCalls = 0;
	
	/**
	 * Byte widths of the fixed-size fields in the saved record and of the login name sent by
	 * RemoveUserLoginName. Changing any width shifts every later field in records that were
	 * already written.
	 */
	public final int MAX_KEETHA_NAME_LENGTH = 100;
	public final int MAX_HOST_NAME_LENGTH = 100;	
	public final int MAX_LOGIN_LENGTH = 100;	
	public final int MAX_PASSWORD_LENGTH = 100;	
	public final int MAX_URL_LENGTH = 100;	
	public final int MAX_FILENAME_LENGTH = 256;	
	public final int MAX_FOLDER_NAME_LENGTH = 100;
	
	
	/**
	 * Command codes sent to the app manager as the second int of a request, right after a leading
	 * 1.
	 */
	public final int GET_ALL_ALARMS_COMMAND = 501;
	public final int DELETE_ALARM_COMMAND = 502;
    public final int SEND_LOG_TYPE_MASK_COMMAND = 503;
    public final int GET_LOG_TYPE_MASK_COMMAND = 504;
    public final int GET_LOGS_COMMAND = 505;
    public final int GET_PORT_STATUS_COMMAND = 506;
    public final int STOP_PORT_COMMAND = 507;
    public final int START_PORT_COMMAND = 508;
    public final int GET_APP_MGR_INFO_COMMAND = 509;
    public final int START_SYSTEM_COMMAND = 510;
    public final int SHUTDOWN_COMMAND = 511;
    public final int GET_CALLS_COMMAND = 512;
    public final int USER_LIST_CHANGED_COMMAND = 513;
    public final int CONFIGURE_PORT_COMMAND = 514;

    /**
     * Static and built lazily by getPortsSettings. getPortFolder returns it as is, so it is null
     * until that first call.
     */
    public static CSIFolder _ports = null;
    
    public boolean bConnectionInUse = false;
    
    public int _logFileId = 0;
    public int _callFileId = 0;
    
    /**
     * Builds a config from explicit values. The superclass login name comes from user, so user
     * must be non-null.
     */
    public CSIKeethaSystemConfig(String keethaName, 
    		                  String hostName, 
    		                  String login,
  		                      String password, 
  		                      String file, 
				              String url, 
				              String folderName, 
				              boolean removeFromQueue, 
				              CSIConnectionInterface connection, 
				              CSIUser user)
	{	
		super(9, connection, user.getLoginName());		
		_keethaName = keethaName;
		_hostName = hostName;
		_login = login;
		_password = password;
		_file = file;
		_url = url;
		_folderName = folderName;
		// Not a parameter, so it starts empty instead of null, which keeps saveFile's field list
		// complete.
		_textFileName = new String("");
		
		_alarmList = new Vector(1,1);
		_logList = new Vector(1,1);
				
		// Exactly 24 slots, matching the 24-port loops in getPortsSettings and GetPortStatus.
		_portStatus = new CSIPortStatus[24];
		
		for(int i = 0; i < 24; i++){
			_portStatus[i] = new CSIPortStatus();
		}
	}

    /**
     * Builds a config that knows only the host. Every other string is set to empty rather than
     * null, so the getters and saveFile always see a String.
     */
    public CSIKeethaSystemConfig(String systemName, CSIConnectionInterface connection, String loginName){

		super(9, connection, loginName);		
		_keethaName = new String("");
		_hostName = systemName;
		_login = new String("");
		_password = new String("");
		_file = new String("");
		_url = new String("");
		_folderName = new String("");
		_textFileName = new String("");		
		
		_alarmList = new Vector(1,1);
		_logList = new Vector(1,1);
				
		_portStatus = new CSIPortStatus[24];
		
		for(int i = 0; i < 24; i++){
			_portStatus[i] = new CSIPortStatus();
		}
	}


	/**
	 * Copies the eight setting strings from RHS; the strings can be shared because they are
	 * immutable. The alarm list, log list and port statuses are new and empty, not copied from
	 * RHS.
	 */
	public CSIKeethaSystemConfig(CSIKeethaSystemConfig RHS, 
	              CSIConnectionInterface connection, 
	              CSIUser user)
	{	
		super(9, connection, user.getLoginName());		
		_keethaName = RHS._keethaName;
		_hostName = RHS._hostName;
		_login = RHS._login;
		_password = RHS._password;
		_file = RHS._file;
		_url = RHS._url;
		_folderName = RHS._folderName;
		_textFileName = RHS._textFileName;
		
		_alarmList = new Vector(1,1);
		_logList = new Vector(1,1);
		_portStatus = new CSIPortStatus[24];
		
		for(int i = 0; i < 24; i++){
			_portStatus[i] = new CSIPortStatus();
		}
	}
	
	/**
	 * Reads eight fixed-width fields in this order: name 100, host 100, login 100, password 100,
	 * file 256, URL 100, folder 100 and text file name 256. That makes 6×100 + 2×256 = 1112 bytes
	 * per record. The order and widths must match saveFile.
	 */
	public CSIKeethaSystemConfig(CSIFile KeethaSystemConfigFile, CSIConnectionInterface connection, String loginName) throws IOException	{
		super(9, connection, loginName);		
		byte name[];

		_alarmList = new Vector(1,1);
		_logList = new Vector(1,1);
		_portStatus = new CSIPortStatus[24];
		for(int i = 0; i < 24; i++){
			_portStatus[i] = new CSIPortStatus();
		}

		//Read all the parameters of this class
	  	CSIUtil.logf(2, "CSIKeethaSystemConfig read\n");
		// For each field, a fresh buffer of that field's width is filled, decoded with the
		// platform charset and trimmed. String.trim drops all characters up to U+0020, so
		// zero-byte padding goes away, and so do any leading or trailing spaces in the stored
		// value.
		name = new byte[MAX_KEETHA_NAME_LENGTH];
		KeethaSystemConfigFile.read(name);
		_keethaName = new String(name); 
		_keethaName = _keethaName.trim();
		
		name = new byte[MAX_HOST_NAME_LENGTH];
		KeethaSystemConfigFile.read(name);
		_hostName = new String(name); 
		_hostName = _hostName.trim();

        name = new byte[MAX_LOGIN_LENGTH];
		KeethaSystemConfigFile.read(name);
		_login = new String(name); 
		_login = _login.trim();		

        name = new byte[MAX_PASSWORD_LENGTH];
		KeethaSystemConfigFile.read(name);
		_password = new String(name); 
		_password = _password.trim();		

        name = new byte[MAX_FILENAME_LENGTH];
		KeethaSystemConfigFile.read(name);
		_file = new String(name); 
		_file = _file.trim();		

        name = new byte[MAX_URL_LENGTH];
		KeethaSystemConfigFile.read(name);
		_url = new String(name); 
		_url = _url.trim();		

        name = new byte[MAX_FOLDER_NAME_LENGTH];
      	KeethaSystemConfigFile.read(name);
		_folderName = new String(name); 
		_folderName = _folderName.trim();		

        // The text file name uses the 256-byte filename width, the same as _file, and is the last
        // field in the record.
        name = new byte[MAX_FILENAME_LENGTH];
		KeethaSystemConfigFile.read(name);
		_textFileName = new String(name); 
		_textFileName = _textFileName.trim();
	}

	/**
	 * Builds the shared static ports folder the first time and returns the cached folder
	 * afterwards. Later instances reuse it even if their own _connection differs from the one used
	 * to build it.
	 */
	public CSIFolder getPortsSettings()
	{
		if ( _ports == null ) {
			_ports = new CSIFolder(true,12,1000,"ports",CSIProcess._user.getLoginName(),_connection,CSIProcess._process._statusBar,CSIProcess._process._progressBar,false);
			_ports.checkAndLoadObjects(false);
			// create default settings for all 24 ports when none are stored yet
			if(_ports.getNumberOfObjects() == 0){			
				for (int i=0; i < 24; ++i ) {
					CSIPortConfig port = new CSIPortConfig(i,_connection, CSIProcess._user.getLoginName());
					_ports.addElement((CSIFolderObject) port, false);
				}
			}
			// Links up to 24 entries back to the folder. Entries that getNth returns as null are
			// skipped, so a folder holding fewer than 24 stored ports still works.
			for (int i=0; i < 24; ++i ) {
				CSIPortConfig port = (CSIPortConfig)_ports.getNth(i);
				if ( port != null ) {
					port.setFolder(_ports);
				}
			}
			
		}
		
		return _ports;
	}

	/**
	 * Loads the ports folder if needed, then returns entry i, or null when i is at or past the
	 * object count. Only the upper bound is checked here.
	 */
	public CSIPortConfig GetNthPort(int i)
	{
       CSIPortConfig port = null;
       getPortsSettings();
       
       if ( i < _ports.getNumberOfObjects() ) {
    	   port = (CSIPortConfig)_ports.getNth(i);    	   
       }
       return port;
	}
	
	/**
	 * Does not load anything: it returns null until getPortsSettings or GetNthPort has run once in
	 * the process.
	 */
	public CSIFolder getPortFolder()
	{
		return _ports;
	}
	
	/**
	 * Lazily builds and loads the static users folder on the first call. Every later call, from
	 * any instance, gets that same folder.
	 */
	public CSIFolder getUsersFolder() {
		if ( _usersFolder == null ) {
			_usersFolder = new CSIFolder(true,20,1002,"Users",CSIProcess._user.getLoginName(),_connection,CSIProcess._process._statusBar,CSIProcess._process._progressBar,false);
			_usersFolder.checkAndLoadObjects(false);
		}
		return _usersFolder;
	}
		
	public String getKeethaName(){return _keethaName;}	
	/**
	 * Sets _keethaName, the value that getKeethaName and toString return.
	 */
	public void setName(String name){_keethaName = name;}	
	
	public String getHostName(){return _hostName;}	
	public void setHostName(String name){_hostName = name;}	

	public String getLogin(){return _login;}
	public void setLogin(String name){_login = name;}	
	
	public String getPassword(){return _password;}
	public void setPassword(String pwd){_password = pwd;}	
	
	public String getFile(){return _file;}
	public void setFile(String fileConfig){_file = fileConfig;}

	public String getURL(){return _url;}
	public void setURL(String url){_url = url;}
	
	/**
	 * Writes the same eight fields in the same order as the file constructor reads them. Each
	 * field is padded or cut to its width by convertToBytes, so every record is exactly 1112
	 * bytes.
	 */
	public void saveFile(CSIFile KeethaSystemConfigFile,CSIUser user) throws IOException {

    	CSIUtil.logf(2, "CSIKeethaSystemConfig save\n");
		//Write all the parameters of this class
		byte name[];
		name = new byte[MAX_KEETHA_NAME_LENGTH];
		CSIUtil.convertToBytes(_keethaName, name, MAX_KEETHA_NAME_LENGTH);
		KeethaSystemConfigFile.write(name, MAX_KEETHA_NAME_LENGTH);

		name = new byte[MAX_HOST_NAME_LENGTH];
		CSIUtil.convertToBytes(_hostName, name, MAX_HOST_NAME_LENGTH);
		KeethaSystemConfigFile.write(name, MAX_HOST_NAME_LENGTH);

		name = new byte[MAX_LOGIN_LENGTH];
		CSIUtil.convertToBytes(_login, name, MAX_LOGIN_LENGTH);
		KeethaSystemConfigFile.write(name, MAX_LOGIN_LENGTH);

		name = new byte[MAX_PASSWORD_LENGTH];
		CSIUtil.convertToBytes(_password, name, MAX_PASSWORD_LENGTH);
		KeethaSystemConfigFile.write(name, MAX_PASSWORD_LENGTH);

		name = new byte[MAX_FILENAME_LENGTH];
		CSIUtil.convertToBytes(_file, name, MAX_FILENAME_LENGTH);
		KeethaSystemConfigFile.write(name, MAX_FILENAME_LENGTH);

		name = new byte[MAX_URL_LENGTH];
		CSIUtil.convertToBytes(_url, name, MAX_URL_LENGTH);
		KeethaSystemConfigFile.write(name, MAX_URL_LENGTH);

		name = new byte[MAX_FOLDER_NAME_LENGTH];
		CSIUtil.convertToBytes(_folderName, name, MAX_FOLDER_NAME_LENGTH);
		KeethaSystemConfigFile.write(name, MAX_FOLDER_NAME_LENGTH);

		name = new byte[MAX_FILENAME_LENGTH];
		CSIUtil.convertToBytes(_textFileName, name, MAX_FILENAME_LENGTH);
		KeethaSystemConfigFile.write(name, MAX_FILENAME_LENGTH);
	}
		
	/**
	 * Returns the system name, so the object prints as its name.
	 */
	public String toString(){ return getKeethaName(); }
	
	//-----------------------------------------------------------------------
	public int GetNumberOfUsers(){

		if ( _connection != null ) {
			int sockId;

			sockId = _connection.checkAndSetConnectionInUse(false,CSIProcess._keethaFrame);
			// Returns before setBolt, so a busy connection leaves the status bar untouched.
			if ( sockId < 0 ) return 0;

			//pack a packet
			CSIRemoteRequest rpkt = new CSIRemoteRequest(1006, 0, null, _connection._keethaId);

			try {
				CSIProcess._process._statusBar.setBolt();

				rpkt.writeData(_connection,sockId);

			    int response = _connection.readInt(sockId);

				CSIProcess._process._statusBar.clearBolt();

			    //read last packet
				int errorCode = _connection.readInt(sockId);

				_connection.releaseConnectionInUse(CSIProcess._keethaFrame);
				
				return response;

			}
			catch (Exception e) {
				System.err.println("Error reading total number of users");
				System.err.println(e);
				CSIProcess._process._statusBar.clearBolt();
				_connection.releaseConnectionInUse(CSIProcess._keethaFrame);
				return -1;
			}
			

		} else {
			CSIProcess._process._statusBar.clearBolt();
		
			return 0;			
		}
	}
	
	//-----------------------------------------------------------------------
	public CSIUser GetNthUser(int number){
		
		CSIUser user = null;

		if ( _connection != null ) {
		
			int sockId;

			sockId = _connection.checkAndSetConnectionInUse(false,CSIProcess._keethaFrame);
			if ( sockId < 0 ) {
				return null;
			}
			
			
			//pack a packet
			CSIRemoteRequest rpkt = new CSIRemoteRequest(1014, 0, null, _connection._keethaId);

			// The bolt is set before the try block, and both the error path and the normal path
			// clear it.
			CSIProcess._process._statusBar.setBolt();

			try {
				rpkt.writeData(_connection,sockId);

				_connection.writeInt(sockId,number);

			    user = new CSIUser(_connection,CSIProcess._user.getLoginName());

				user.read(_connection, CSIProcess._keethaFrame);
			}
			catch (Exception e) {
				System.err.println("Error getting the user record");
				System.err.println(e);
				CSIProcess._process._statusBar.clearBolt();
				_connection.releaseConnectionInUse(CSIProcess._keethaFrame);
				return user;
			}
			_connection.releaseConnectionInUse(CSIProcess._keethaFrame);
		}						
		CSIProcess._process._statusBar.clearBolt();
		return user;
		
	}

	//-----------------------------------------------------------------------
	public void RemoveUser(CSIUser user)
	{

		if ( _connection != null ) {						
			int sockId;

			sockId = _connection.checkAndSetConnectionInUse(false,CSIProcess._keethaFrame);
			if ( sockId < 0 ) {
				return;
			}
				
			//pack a packet
			CSIRemoteRequest rpkt = new CSIRemoteRequest(1013, 0, null, _connection._keethaId);

			CSIProcess._process._statusBar.setBolt();
			try {
				rpkt.writeData(_connection,sockId);
				_connection.writeInt(sockId,user._userId);
			    int errorCode = _connection.readInt(sockId);
				_connection.releaseConnectionInUse(CSIProcess._keethaFrame);
			}
			catch (Exception e) {
				System.err.println("Error getting the user record");
				System.err.println(e);
				CSIProcess._process._statusBar.clearBolt();
				_connection.releaseConnectionInUse(CSIProcess._keethaFrame);
				return;
			}
		}					
		CSIProcess._process._statusBar.clearBolt();
	}

	//-----------------------------------------------------------------------
	public void RemoveUserLoginName(String loginName)
	{

		if ( _connection != null ) {						
			int sockId;

			sockId = _connection.checkAndSetConnectionInUse(false,CSIProcess._keethaFrame);
			if ( sockId < 0 ) {
				return;
			}
				
			//pack a packet
			CSIRemoteRequest rpkt = new CSIRemoteRequest(4019, 0, null, _connection._keethaId);

			CSIProcess._process._statusBar.setBolt();
			try {
				rpkt.writeData(_connection,sockId);

				byte name[];
				name = new byte[MAX_LOGIN_LENGTH];
				CSIUtil.convertToBytes(loginName, name, MAX_LOGIN_LENGTH);
				_connection.write(sockId,name,0,MAX_LOGIN_LENGTH);

			    int errorCode = _connection.readInt(sockId);
				_connection.releaseConnectionInUse(CSIProcess._keethaFrame);
			}
			catch (Exception e) {
				System.err.println("Error getting the user record");
				System.err.println(e);
				CSIProcess._process._statusBar.clearBolt();
				_connection.releaseConnectionInUse(CSIProcess._keethaFrame);
				return;
			}

		}					
		CSIProcess._process._statusBar.clearBolt();
	}

//-----------------------------------------------------------------------
	public int GetCallRecords(int fileId, Date date) {return 0;}
		
	/**
	 * Opens a new connection to the app manager and sends 1, GET_LOGS_COMMAND, _logFileId and
	 * fileId. It then reads the record count and the total, and builds one CSILog per record from
	 * the stream into a fresh _logList. Returns the record count the server announced.
	 */
	public int GetLogs(int fileId)
	{
		int numLogsRead = 0;
		 
        CSIProcess._process._statusBar.setBolt();
		CSIProcess._process._statusBar.setStatusText("Getting Logs from " + _hostName, true);
		CSIProcess._process._progressBar.setValue(5);
		// This connection lives only for this call. It is disconnected and released below, whether
		// or not the exchange threw.
		CSIConnectionInterface logMgrConnection = new CSIConnection(_hostName, AppMgrPort,"KeethaAdmin",false);
		
		_logList = new Vector(1,1);
		if ( logMgrConnection != null ) {
			int sockId;

			sockId = logMgrConnection.checkAndSetConnectionInUse(false,CSIProcess._keethaFrame);
			if ( sockId < 0 ) {
				return 0;
			}

			try {
				// Every app-manager request in this class starts with the int 1 and then the
				// command code.
				logMgrConnection.writeInt(sockId,1);
				logMgrConnection.writeInt(sockId,GET_LOGS_COMMAND);
				logMgrConnection.writeInt(sockId,_logFileId);
				logMgrConnection.writeInt(sockId,fileId);
				
				int numRecords = logMgrConnection.readInt(sockId);
					
				//total number of records
				_totalNumberOfLogs = logMgrConnection.readInt(sockId);
				
				// Set before the loop, so the return value is the announced count even if reading
				// stops partway through.
				numLogsRead = numRecords;
				
				for (int i = 0; i < numRecords; i++) {
					CSILog log = new CSILog(logMgrConnection,CSIProcess._user,sockId);
					
					if ( log != null ) {
						_logList.addElement(log);					
					}
						
					// Progress follows the record index offset by 5. For example, record 0 shows 5
					// and record 10 shows 15.
					CSIProcess._process._progressBar.setValue(i+5);
					// After each record, the index of the record just read is written back to the
					// server before the next one is parsed.
					logMgrConnection.writeInt(sockId,i);
				}

			}
					
			catch (Exception e) {
				System.err.println("Error getting the logs");
				System.err.println(e);				
			}

			logMgrConnection.Disconnect();
		    logMgrConnection.releaseConnectionInUse(CSIProcess._keethaFrame);
		}

		CSIProcess._process._progressBar.setValue(0);
	    CSIProcess._process._statusBar.clearBolt();
	    CSIProcess._process._statusBar.setStatusText("Ready", false);
		
	    return numLogsRead;
	}
	
	/**
	 * Fetches every alarm into a fresh _alarmList over its own app-manager connection. The count
	 * is read first, then each CSIAlarm is parsed from the stream. Unlike GetLogs, nothing is sent
	 * back per record. The null frame is used for both claim and release.
	 */
	public void GetAlarms()
	{
        CSIProcess._process._statusBar.setStatusText("Getting Alarms from " + _hostName, true);
        CSIProcess._process._statusBar.setBolt();
		CSIProcess._process._progressBar.setValue(5);
		
		CSIConnectionInterface logMgrConnection = new CSIConnection(_hostName, AppMgrPort,"KeethaAdmin",false);
		
		_alarmList = new Vector(1,1);
		if ( logMgrConnection != null ) {
			int sockId;

			sockId = logMgrConnection.checkAndSetConnectionInUse(false,null);
			if ( sockId < 0 ) {
				return;
			}

			try {
				logMgrConnection.writeInt(sockId,1);
				logMgrConnection.writeInt(sockId,GET_ALL_ALARMS_COMMAND);
								
				int numRecords = logMgrConnection.readInt(sockId);
				
				for (int i = 0; i < numRecords; i++) {
					// Progress steps by 5 per alarm. For example, the first alarm shows 5 and the
					// fourth shows 20.
					CSIProcess._process._progressBar.setValue((i+1)*5);
					CSIAlarm alarm = new CSIAlarm(logMgrConnection,CSIProcess._user,sockId);
					
					if ( alarm != null ) {
						_alarmList.addElement(alarm);					
					}
						
				}

			}
					
			catch (Exception e) {
				System.err.println("Error getting the alarms");
				System.err.println(e);				
			}

			logMgrConnection.Disconnect();
		    logMgrConnection.releaseConnectionInUse(null);
		}

	    CSIProcess._process._statusBar.setStatusText("Ready", false);
	    CSIProcess._process._statusBar.clearBolt();
	    CSIProcess._process._progressBar.setValue(0);
	}

	/**
	 * Reads 24 pairs of a status int and a 100-byte text into _portStatus. If the exchange throws,
	 * entries already read keep their new values and the rest keep their old ones.
	 */
	public void GetPortStatus()
	{
		CSIConnectionInterface logMgrConnection = new CSIConnection(_hostName, AppMgrPort,"KeethaAdmin",false);
		
		if ( logMgrConnection != null ) {
			int sockId;

			sockId = logMgrConnection.checkAndSetConnectionInUse(false,null);
			if ( sockId < 0 ) {
				return;
			}

	        CSIProcess._process._statusBar.setStatusText("Getting port info from " + _hostName, true);
	        CSIProcess._process._statusBar.setBolt();

			try {
				logMgrConnection.writeInt(sockId,1);
				logMgrConnection.writeInt(sockId,GET_PORT_STATUS_COMMAND);
								
				for ( int i = 0; i < 24; i++ ) 	{
					_portStatus[i]._portStatus = logMgrConnection.readInt(sockId);
										
			        byte name[];
					// The status text width is the literal 100 here, not one of the MAX_
					// constants, and it must match what the server sends.
					name = new byte[100];
					logMgrConnection.read(sockId,name);
					_portStatus[i]._statusStr = new String(name); 
					_portStatus[i]._statusStr = _portStatus[i]._statusStr.trim();
				}
			}								
			catch (Exception e) {
				System.err.println("Error getting port status information");
				System.err.println(e);				
			}

			logMgrConnection.Disconnect();
		    logMgrConnection.releaseConnectionInUse(null);
		}

	    CSIProcess._process._statusBar.setStatusText("Ready", false);
	    CSIProcess._process._statusBar.clearBolt();
	}
	
	/**
	 * Sends DELETE_ALARM_COMMAND with the alarm id and reads no reply. When reload is true,
	 * GetAlarms then opens a second connection to refresh _alarmList.
	 */
	public void DeleteAlarm(int alarmId, boolean reload)
	{
		CSIConnectionInterface logMgrConnection = new CSIConnection(_hostName, AppMgrPort,"KeethaAdmin",false);
		
		if ( logMgrConnection != null ) {
			int sockId;

			sockId = logMgrConnection.checkAndSetConnectionInUse(false,null);
			if ( sockId < 0 ) {
				return;
			}

			try {
				logMgrConnection.writeInt(sockId,1);
				logMgrConnection.writeInt(sockId,DELETE_ALARM_COMMAND);
				logMgrConnection.writeInt(sockId,alarmId);		
			}
					
			catch (Exception e) {
				System.err.println("Error getting the user record");
				System.err.println(e);				
			}

			logMgrConnection.Disconnect();
		    logMgrConnection.releaseConnectionInUse(null);
		}

		if ( reload )
			GetAlarms();
	}
/**
 * Sends CONFIGURE_PORT_COMMAND with the port number over a one-use connection and reads nothing
 * back.
 */
public void ConfigurePort(int portNum)
	{
		CSIConnectionInterface logMgrConnection = new CSIConnection(_hostName, AppMgrPort,"KeethaAdmin",false);
		
		if ( logMgrConnection != null ) {
			int sockId;

			sockId = logMgrConnection.checkAndSetConnectionInUse(false,null);
			if ( sockId < 0 ) {
				return;
			}

			try {
				logMgrConnection.writeInt(sockId,1);
				logMgrConnection.writeInt(sockId,CONFIGURE_PORT_COMMAND);
				logMgrConnection.writeInt(sockId,portNum);		
			}
					
			catch (Exception e) {
				System.err.println("Error getting the user record");
				System.err.println(e);				
			}

			logMgrConnection.Disconnect();
		    logMgrConnection.releaseConnectionInUse(null);
		}	
	}
	/**
	 * Sends STOP_PORT_COMMAND with the port number and reads no reply. StartPort follows the same
	 * steps.
	 */
	public void StopPort(int portNum)
	{
		CSIConnectionInterface logMgrConnection = new CSIConnection(_hostName, AppMgrPort,"KeethaAdmin",false);
		
		if ( logMgrConnection != null ) {
			int sockId;

			sockId = logMgrConnection.checkAndSetConnectionInUse(false,null);
			if ( sockId < 0 ) {
				return;
			}

			try {
				logMgrConnection.writeInt(sockId,1);
				logMgrConnection.writeInt(sockId,STOP_PORT_COMMAND);
				logMgrConnection.writeInt(sockId,portNum);		
			}
					
			catch (Exception e) {
				System.err.println("Error getting the user record");
				System.err.println(e);				
			}

			logMgrConnection.Disconnect();
		    logMgrConnection.releaseConnectionInUse(null);
		}	
	}

	/**
	 * Sends START_PORT_COMMAND with the port number over a one-use connection and reads nothing
	 * back.
	 */
	public void StartPort(int portNum)
	{
		CSIConnectionInterface logMgrConnection = new CSIConnection(_hostName, AppMgrPort,"KeethaAdmin",false);
		
		if ( logMgrConnection != null ) {
			int sockId;

			sockId = logMgrConnection.checkAndSetConnectionInUse(false,null);
			if ( sockId < 0 ) {
				return;
			}

			try {
				logMgrConnection.writeInt(sockId,1);
				logMgrConnection.writeInt(sockId,START_PORT_COMMAND);
				logMgrConnection.writeInt(sockId,portNum);		
			}
					
			catch (Exception e) {
				System.err.println("Error getting the user record");
				System.err.println(e);				
			}

			logMgrConnection.Disconnect();
		    logMgrConnection.releaseConnectionInUse(null);
		}	
	}
	
	/**
	 * Returns the mask read from the server. It returns 0 when the socket is busy or the read
	 * throws, so a 0 result cannot be told apart from an empty mask.
	 */
	public int GetLogTypeMask()
	{
		int logTypeMask = 0;
		
		CSIConnectionInterface logMgrConnection = new CSIConnection(_hostName, AppMgrPort,"KeethaAdmin",false);
		
		if ( logMgrConnection != null ) {
			int sockId;

			sockId = logMgrConnection.checkAndSetConnectionInUse(false,CSIProcess._keethaFrame);
			if ( sockId < 0 ) {
				return 0;
			}

			try {
				logMgrConnection.writeInt(sockId,1);
				logMgrConnection.writeInt(sockId,GET_LOG_TYPE_MASK_COMMAND);
				
				logTypeMask = logMgrConnection.readInt(sockId);
									
			}									
			catch (Exception e) {
				System.err.println("Error getting the user record");
				System.err.println(e);				
			}

			logMgrConnection.Disconnect();
		    logMgrConnection.releaseConnectionInUse(CSIProcess._keethaFrame);
		}

		return logTypeMask;
	}

public void GetAppMgrInfo(){}
	/**
	 * Sends SHUTDOWN_COMMAND with no payload and reads no reply.
	 */
	public void Shutdown()
	{
		CSIConnectionInterface logMgrConnection = new CSIConnection(_hostName, AppMgrPort,"KeethaAdmin",false);
		
		if ( logMgrConnection != null ) {
			int sockId;

			sockId = logMgrConnection.checkAndSetConnectionInUse(false,null);
			if ( sockId < 0 ) {
				return;
			}

			try {
				logMgrConnection.writeInt(sockId,1);
				logMgrConnection.writeInt(sockId,SHUTDOWN_COMMAND);
			}								
			catch (Exception e) {
				System.err.println("Error getting the user record");
				System.err.println(e);				
			}

			logMgrConnection.Disconnect();
		    logMgrConnection.releaseConnectionInUse(null);
		}
	}

	public void backup(){}
	public void UserListChanged(){}
	public void StartSystem(){}

	/**
	 * Sends the mask that GetLogTypeMask reads back, claiming and releasing with
	 * CSIProcess._keethaFrame.
	 */
	public void SendLogTypeMask(int logTypeMask)
	{
		CSIConnectionInterface logMgrConnection = new CSIConnection(_hostName, AppMgrPort,"KeethaAdmin",false);
		
		if ( logMgrConnection != null ) {
			int sockId;

			sockId = logMgrConnection.checkAndSetConnectionInUse(false,CSIProcess._keethaFrame);
			if ( sockId < 0 ) {
				return;
			}

			try {
				logMgrConnection.writeInt(sockId,1);
				logMgrConnection.writeInt(sockId,SEND_LOG_TYPE_MASK_COMMAND);
				logMgrConnection.writeInt(sockId,logTypeMask);
				
			}									
			catch (Exception e) {
				System.err.println("Error getting the user record");
				System.err.println(e);				
			}

			logMgrConnection.Disconnect();
		    logMgrConnection.releaseConnectionInUse(CSIProcess._keethaFrame);
		}								
	}

	/**
	 * Deletes each alarm cached by the last GetAlarms, using one connection per alarm with reload
	 * off, then fetches once at the end. For example, three cached alarms mean three delete
	 * connections plus one fetch.
	 */
	public void DeleteAllAlarms()
	{
		// The count is taken before the loop. DeleteAlarm with reload false does not replace
		// _alarmList, so the loop walks an unchanged list.
		int alarmCount = _alarmList.size();
        CSIProcess._process._statusBar.setStatusText("Deleting all alarms from" + _hostName, true);
		
		CSIAlarm alarm;
		int i = 0;
		
		for ( i = 0; i < alarmCount; i++ ) {
			alarm = (CSIAlarm)_alarmList.elementAt(i);
			
			DeleteAlarm(alarm._alarmId, false);
		}
		
		GetAlarms();
		CSIProcess._process._statusBar.setStatusText("Ready", false);
	}
	
	/**
	 * Sends request 4022 on the main connection and reads ten ints into the stat fields in their
	 * declared order, then one trailing int. This order must match the server's reply layout.
	 */
	public void GetSystemInfo()
	{
        CSIProcess._process._statusBar.setStatusText("Get system info for " + _hostName, true);

		if ( _connection != null ) {
			int sockId;

			sockId = _connection.checkAndSetConnectionInUse(false,null);
			if ( sockId < 0 ) {
				return;
			}
				
			//pack a packet
			CSIRemoteRequest rpkt = new CSIRemoteRequest(4022, 0, null, _connection._keethaId);

			try {
				CSIProcess._process._statusBar.setBolt();
				rpkt.writeData(_connection,sockId);
				
				// If a read throws partway through, the fields already read hold new values and
				// the rest keep their previous ones.
				_memoryPercent = _connection.readInt(sockId);
				_totalPhysMemory = _connection.readInt(sockId);
				_availablePhysMemory = _connection.readInt(sockId);
				_totalPageFile = _connection.readInt(sockId);
				_availPageFile = _connection.readInt(sockId);
				_totalVirtual = _connection.readInt(sockId);
				_availVirtual = _connection.readInt(sockId);

				_freeDiskSpace = _connection.readInt(sockId);
				_totalDiskSpace = _connection.readInt(sockId);

				_CpuUsage = _connection.readInt(sockId);

			    //read last packet
				int errorCode = _connection.readInt(sockId);
			}
			catch (Exception e) {
				System.err.println("Error getting the system info record");
				System.err.println(e);
		        CSIProcess._process._statusBar.clearBolt();
			}
			_connection.releaseConnectionInUse(null);
		}					
        CSIProcess._process._statusBar.clearBolt();
        CSIProcess._process._statusBar.setStatusText("Ready", true);
	}

	
	
}
