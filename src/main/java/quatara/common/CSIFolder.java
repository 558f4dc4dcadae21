/*
 * Keeps a list of typed folder objects in memory and moves it to and from a record file opened
 * through CSIFile, either locally or over a connection. Loading opens the file and sometimes
 * writes query values first; loadFileObjects then reads a three-int header and one record per
 * object, picks the object class from a type code, and appends the object to the list. Every
 * writer uses the same record layout: deleted flag, type, id, version, last update, status,
 * handheld id, a fixed-width key, the object body, and a text length when a connection is set.
 * Most entry points call checkAndLoadObjects first, so the list is loaded before use and reloaded
 * when the server reports changes.
 */
package quatara.common;

import quatara.commonui.CSIProcess;
import quatara.commonui.CSIStatusBar;
import quatara.csiobjects.CSIAppointment;
import quatara.eMedical.CSIEMedicalLab;
import quatara.eMedical.CSIEMedicalPrescription;
import quatara.eMedical.CSIEMedicalProcedureCode;

import java.util.Date;
import java.util.Vector;

import javax.swing.JProgressBar;

/**
 * A folder of CSIFolderObject records. updateUI, isSpecialFolder, save(connection, user),
 * updateTables and mergeNewMessages are empty or constant here and are public, so subclasses can
 * override them to hook into loading, renaming and saving.
 */
public class CSIFolder extends CSIObject {
	/**
	 * Every reload path replaces this Vector rather than clearing it, so a reference taken earlier
	 * from getList keeps pointing at the old list after a reload.
	 */
	protected Vector _folderObjectList = null;
	protected String _folderFileName;
	protected String _directory;
	/**
	 * Passed as the third argument to every CSIFile this class opens, together with _string as the
	 * folder name.
	 */
	public int _directoryType;
	/**
	 * Decides which objects the folder accepts: 7 makes isAcceptObject accept any type. In
	 * loadFileObjects, 6 and 25 route records of the same type through insert instead of add.
	 */
	protected int _objectType;
	/**
	 * Display name, and also the name given to CSIFile. The values "Trash" and "Task" change how
	 * removeAllObjects and save behave.
	 */
	public String _string;
	protected static final int OBJECT_VERSION = 1;
	/**
	 * This folder-level version, not each object's own _version, is what every writer puts in a
	 * record's version field.
	 */
	protected int _objectVersion = OBJECT_VERSION;
	protected CSIUser _user;
	/**
	 * Counts records marked deleted in the file since the last load. Those records stay in the
	 * file, so saveElement adds this count to the list size when it writes the header count. Each
	 * load resets it to 0.
	 */
	protected int _removedObjects = 0;
	/**
	 * File offset just past the last record, set by loads, saves and backups. saveElement and
	 * saveElementNew append new records here, and a value of 0 makes them write at offset 12
	 * instead.
	 */
	protected long _endOfFilePosition = 0;
	/**
	 * True once loadFileObjects has run. checkAndLoadObjects and the lazy loaders test it to
	 * decide between a full load and a change check.
	 */
	public boolean _isLoaded = false;
	/**
	 * Sync directions that syncObjects writes back for each server record: 1 when both sides
	 * match, 2 to take the server copy, 3 to send the local copy.
	 */
	public static final int OBJECT_STATUS_IDENTICAL = 1;
	public static final int OBJECT_STATUS_DOWNLOAD = 2;
	public static final int OBJECT_STATUS_UPLOAD = 3;
	public CSIConnectionInterface _connection;
	/**
	 * Set only through setDone; this class never reads it.
	 */
	public boolean _done = false;
	public CSIStatusBar _statusBar;
	public JProgressBar _progressBar;
	public boolean _isPublic = false;

	/**
	 * Second and third header ints of the folder file. loadFileObjects reads them and saveOld and
	 * backup write them back unchanged.
	 */
	private int _version = 1;
	private int _updateIndex = 1;
	/**
	 * Milliseconds that getCachedTime builds from two ints returned after server operations.
	 * checkChanges sends it back so the server can tell whether the folder changed since then.
	 */
	private long _cachedTime = 0;

	/**
	 * Remembered query range. Once both dates are set, refreshFolder and checkAndLoadObjects load
	 * by date range instead of loading every object.
	 */
	private Date _startDate = null;
	private Date _endDate = null;

	public final int MAX_LOGINNAME_LENGTH = 100;

	/**
	 * Re-entry guard for checkAndLoadObjects. While a load or refresh runs, nested calls (for
	 * example saveOld called from loadFileObjects when it finds deleted records) return at once
	 * instead of starting another load.
	 */
	private boolean _bAlreadyCheckAndLoad = false;

	/**
	 * Stores the settings but loads nothing: the list starts empty and _isLoaded is false, so the
	 * first checkAndLoadObjects call does the load. _folderFileName copies the initial name and
	 * setString does not update it, so error messages keep showing the name given here.
	 */
	public CSIFolder(boolean isLoad, int objectType,
					 int directoryType, String newString, String loginName, 
					 CSIConnectionInterface connection,
					 CSIStatusBar statusBar, JProgressBar progressBar,
					 boolean isPublic) {
		super(10, connection, loginName);

		_objectType = objectType;
		_string = newString;
		_folderFileName = _string;
		_directoryType = directoryType;
		_removedObjects = 0;

		_statusBar = statusBar;
		_progressBar = progressBar;
		_isPublic = isPublic;

		// A null connection argument leaves the field as it already is. With no connection, the
		// file paths below write text to local files and skip the trailing text-length ints.
		if (connection != null) {
			_connection = connection;
		}
		
		// Initial capacity 1, growing by one slot each time the list fills.
		_folderObjectList = new Vector(1,1);
	}

	/**
	 * Drops the in-memory objects and clears the loaded flag, so the next checkAndLoadObjects or
	 * lazy loader reads the file again. Nothing is written.
	 */
	public void reloadFolder() {
		_folderObjectList = new Vector(1,1);
		_isLoaded = false;
	}
	
	public String getLoginName() {
		return _loginName;
	}
	
	/**
	 * Reads one record at the stream's current position and returns the object built from it.
	 * Object constructors get a null connection; the trailing text length is read only when the
	 * connection argument is non-null. Returns null for type codes that build nothing and for
	 * constructor failures.
	 */
	public static CSIFolderObject readObject(CSIConnectionInterface connection,
                                           CSIFile folderFile, String loginName) {
		int objectVersion = 1;
		int objectStatus = 0;
		String key = "";
		int objectId = 0;
		int objectLastUpdate = 0;
		int folderObjectType;	
		int handHeldId = -1;
		
		CSIFolderObject object;
		Date date = new Date();

		// These time-based defaults are always overwritten by the reads that follow; only the
		// record's own values reach the object.
		objectId = (int)date.getTime();
		objectLastUpdate = (int)date.getTime();
		
		// deleted flag, not used here
		folderFile.readInt();
		folderObjectType = folderFile.readInt();	
		handHeldId = -1;

		objectId = folderFile.readInt();
		objectVersion = folderFile.readInt();
		objectLastUpdate = folderFile.readInt();
		objectStatus = folderFile.readInt();
		handHeldId = folderFile.readInt();
		// The integer-string key is replaced by the fixed-width key field. String.trim removes
		// padding at both ends, since it strips any character at or below a space, NUL bytes
		// included.
		key = new Integer(objectId).toString();
		byte [] temp2 = new byte[CSIFolderObject.MAX_KEY_LENGTH];
		folderFile.read(temp2);
		key = new String(temp2);
		key = key.trim();
		
		// Each object constructor reads its own body from folderFile, so the constructor chosen by
		// the type code decides how many bytes this record uses. Codes 21, 26, 27 and any code not
		// listed produce no object.
		try {
			object = null;
			if (folderObjectType == 1) {
				object = new CSIMessageObject(folderFile, objectVersion, null, loginName);
			}
			else if (folderObjectType == 4) {
				object = new CSIAppointment(folderFile, null, loginName);
			}
			else if (folderObjectType == 2) {
				object = new CSIEvent(folderFile, null, loginName);
			}
			else if (folderObjectType == 3) {
				object = new CSITask(folderFile, null, loginName);
			}
			else if (folderObjectType == 21) {
			}
			else if (folderObjectType == 22) {
				object = new CSIGroupUser(folderFile, null, loginName);
			}
			else if (folderObjectType == 23) {
				object = new CSIForumObject(folderFile, null, loginName);
			}
			else if (folderObjectType == 20) {
				object = new CSIUserId(folderFile, null, loginName);
			}
			else if (folderObjectType == 39) {
				object = new CSIProjectInfo(folderFile, null, loginName);
			}
			else if (folderObjectType == 5) {
				object = new CSINotes(folderFile, null, loginName);
			}
			else if (folderObjectType == 6) {
				object = new CSIContact(folderFile, null, loginName);
			}
			else if (folderObjectType == 25) {
				object = new CSIPatient(folderFile, null, loginName);
			}
			else if (folderObjectType == 8) {
				object = new CSIMailServerConfig(folderFile, null, loginName);
			}
			else if (folderObjectType == 9) {
				object = new CSIKeethaSystemConfig(folderFile, null, loginName);
			}
			else if (folderObjectType == 12) {
				object = new CSIPortConfig(folderFile, null, loginName);
			}
			else if (folderObjectType == 26     
					 || folderObjectType == 27) {
			}
			else if (folderObjectType == 30) {
				object = new CSIPharmacyRequest(folderFile, null, loginName);
			}
			
			else if (folderObjectType == 33) {
				object = new CSINewPatient(folderFile, null, loginName);
			}
			else if (folderObjectType == 36) {
				object = new CSIEMedicalProcedureCode(folderFile, null, loginName);

			}
			else if (folderObjectType == 44) {
				object = new CSIEMedicalPrescription(folderFile, null, loginName);
			}
			else if (folderObjectType == 43) {
				object = new CSIEMedicalLab(folderFile, null, loginName);
			}
			else if (folderObjectType == 37) {
				object = new CSIEMRComplaint(folderFile, null, loginName);

			}
			else if (folderObjectType == 38) {
				object = new CSIEMRProcedure(folderFile, null, loginName);

			}
			else if (folderObjectType == 34) {
				object = new CSIPatientAppointment(folderFile, null, loginName);
			}
			else if (folderObjectType == 35) {
				object = new CSIPatientPharmacyRequest(folderFile, null, loginName);
			}
			else {
				object = null;
			}
		}
		catch (Exception e) {
			// A constructor that throws ends the read with null. The stream stays wherever the
			// failed read stopped.
			return null;
		}

		// Header values are copied onto the object after its constructor has read the body, so
		// they replace anything the constructor set.
		if (object != null) {
			object._objectId = objectId;
			object._version = objectVersion;
			object._objectLastUpdate = objectLastUpdate;
			object._objectAttrib = objectStatus;
			object._objectHandHeldId = handHeldId;
			object.setKey(key);

			// With a connection, each record ends with a text length. A positive length is
			// followed by that many bytes of text, which saveTextToFile stores; the file name it
			// returns is kept on the object.
			if (connection != null) {
				int fileSize = folderFile.readInt();
				
				if (fileSize > 0) {
					object._textFileName = object.saveTextToFile(folderFile, fileSize, loginName);
				}
			}
		}

		return object;
	}

	/**
	 * Returns the live Vector, not a copy. Changes made through it skip the file writes done by
	 * add and remove.
	 */
	public Vector getList() {
		return _folderObjectList;
	}

	public void setDone() {
		_done = true;
	}

	public void mergeNewMessages() {
	}
	
	/**
	 * Folder type 7 accepts every object. Any other folder type accepts only objects whose
	 * getObjectType equals it; for example folder type 6 rejects an object of type 25.
	 */
	public boolean isAcceptObject(CSIFolderObject object) {
		if (_objectType == 7) {
			return true;
		}
		else if (_objectType == object.getObjectType()) {
			return true;
		}
		
		return false;
	}
	
	public int getFolderType() {
		return _objectType;
	}
	
	/**
	 * Special folders keep their name. isSpecialFolder always returns false here, so the rename is
	 * skipped only in subclasses that override it.
	 */
	public void setString(String newString) {
		if (isSpecialFolder())
			return;

		_string = newString;
	}

	public boolean isSpecialFolder() {
		return false;
	}

	public String string() {
		return _string;
	}
	
	@Override
	public String toString() {
		return _string;
	}

	/**
	 * Forces a reload from the file or server: the date-range loader runs when both stored dates
	 * are set, otherwise loadObjects runs, and then updateUI. Passing init as true makes the call
	 * do nothing.
	 */
	public void refreshFolder(boolean init) {
		if (init) return;

		_isLoaded = false;
		
		if (!_isLoaded) {
			_folderObjectList = new Vector(1,1);

			if (_startDate != null && _endDate != null) {
				loadAppointments(_connection, _user, _startDate, _endDate);
			}
			else {
				loadObjects(_connection, _user);
			}
			
			updateUI();
		}
	}

	/**
	 * Loads the folder on first use; on later calls it reloads only when checkChanges reports a
	 * change. init true is used while objects are being added during a load and makes the call a
	 * no-op. Most public methods call this first, so on a loaded folder with a connection each of
	 * those calls costs one change query to the server.
	 */
	public void checkAndLoadObjects(boolean init) {
		int numberOfObjects = 0;
		int returnValue = 0;
		
		if (init)
			return;

		// A nested call during a load returns here. Without this check, saveOld or add called from
		// inside loadFileObjects would start another load of the same file.
		if (_bAlreadyCheckAndLoad) {
			return;
		}

		_bAlreadyCheckAndLoad = true;
		
		// First use: load by date range if both dates are set, otherwise load every object. The
		// guard is cleared before returning so later calls can run again.
		if (!_isLoaded) {
			_folderObjectList = new Vector(1,1);

			if (_startDate != null && _endDate != null) {
				loadAppointments(_connection, _user, _startDate, _endDate);
			}
			else {
				loadObjects(_connection, _user);
			}
			
			updateUI();

			_bAlreadyCheckAndLoad = false;
			
			return;
		}

		// Once loaded, ask the server whether the folder changed since _cachedTime. Without a
		// connection checkChanges returns false, so local folders are not reloaded from this path.
		if (checkChanges()) {
			CSIProcess._process.showStatus("The data has changed. Refreshing data.");

			_folderObjectList = new Vector(1,1);
			
			refreshFolder(init);

			CSIProcess._process.showStatus("Ready.");
		}

		_bAlreadyCheckAndLoad = false;
	}

	/**
	 * Null dates keep the stored ones, so a caller can change one end of the range. Nothing
	 * happens until both ends are known. Unlike checkAndLoadObjects, this method has no re-entry
	 * guard.
	 */
	public void checkAndLoadAppointments(boolean init, Date startDate, Date endDate) {
		if (init) return;

		if (startDate != null)
			_startDate = startDate;
		
		if (endDate != null)
			_endDate = endDate;

		if (_endDate == null || _startDate == null)
			return;
		
		// First load for the range, then a UI refresh.
		if (!_isLoaded) {
			_folderObjectList = new Vector(1,1);
			loadAppointments(_connection, _user, _startDate, _endDate);
			updateUI();

			return;
		}

		// Already loaded: reload the range only when the server reports a change, with status
		// messages before and after.
		if (checkChanges()) {
			CSIProcess._process.showStatus("The data has changed. Refreshing data.");

			_folderObjectList = new Vector(1,1);
			
			if (init) return;

			_isLoaded = false;
			_folderObjectList = new Vector(1,1);
			loadAppointments(_connection, _user, _startDate, _endDate);
			updateUI();

			CSIProcess._process.showStatus("Ready.");
		}
	}

	/**
	 * Always reloads, without checking the loaded flag or asking for changes, and does not call
	 * updateUI. The caller must refresh the display.
	 */
	public void checkAndLoadProcedures(boolean init, int patientId, String doctorLoginId, Date date) {
		if (init) return;

		_folderObjectList = new Vector(1,1);
		loadProcedures(_connection, _user, patientId, doctorLoginId, date);
	}

	/**
	 * A patient id of -1 means no patient filter, so the general load or change check runs instead
	 * of the per-patient query.
	 */
	public void checkAndLoadProceduresByPatientId(boolean init, int patientId) {
		if (init) return;

		if (patientId == -1) {
			checkAndLoadObjects(init);

			return;
		}
		
		_folderObjectList = new Vector(1,1);
		loadProceduresByPatientId(_connection, _user, patientId);
	}

	/**
	 * Same query as checkAndLoadProceduresByPatientId, but this one always reloads and then
	 * refreshes the UI.
	 */
	public void loadProceduresByPatientId(boolean init, int patientId) {
		if (init) return;

		_folderObjectList = new Vector(1,1);
		loadProceduresByPatientId(_connection, _user, patientId);
		updateUI();
	}
	
	/**
	 * Opens the folder with its own CSIFile code, writes the patient id as the query, and lets
	 * loadFileObjects read the reply into the list. Returns the end-of-records offset from
	 * loadFileObjects, or -1 when the open or the read fails.
	 */
	public long loadProceduresByPatientId(CSIConnectionInterface connection, CSIUser user, int patientId) {
		CSIFolderObject object = null;
		boolean resave = false;
		CSIFile folderFile;
		int returnValue = 1;

		_removedObjects = 0;

		_user = user;

		CSIUtil.logf(2, "Loading folder " + _string);
		
		try {
			folderFile =
				new CSIFile(3,
							0,
							_directoryType,
							_string,
							"r",
							_loginName,
							4055,
							connection,
							returnValue,
							null,
							null);

			if (folderFile == null) {
				return -1;
			}

			if (returnValue <= 0) {
				return -1;
			}

			// The query starts at offset 0. loadFileObjects seeks back to 0 before it reads, so
			// the reply is parsed from the start.
			folderFile.seek(0);

			folderFile.writeInt(patientId);
			
			long returnVal = loadFileObjects(folderFile, connection, user);

			folderFile = null;

			CSIUtil.logf(2, "Finish loading folder " + _string);

			return returnVal;
		}
		catch (Exception e) {
			System.err.println("Error reading folder:" + _folderFileName);
			System.err.println(e);
			e.printStackTrace();

			return -1;
		}
	}

	/**
	 * Loads the records that match a patient, a doctor login and a day. The query is the patient
	 * id, the login padded to 100 bytes, and the date in whole seconds; the reply is parsed by
	 * loadFileObjects. Returns -1 on failure.
	 */
	public long loadProcedures(CSIConnectionInterface connection,
							   CSIUser user,
							   int patientId,
							   String doctorLoginId,
							   Date date) {
		CSIFolderObject object = null;
		boolean resave = false;
		CSIFile folderFile;
		int returnValue = 1;

		_removedObjects = 0;

		_user = user;

		CSIUtil.logf(2, "Loading folder " + _string);
		
		try {
			folderFile =
				new CSIFile(3,
							0,
							_directoryType,
							_string,
							"r",
							_loginName,
							4054,
							connection,
							returnValue,
							null,
							null);

			if (folderFile == null) {
				return -1;
			}

			if (returnValue <= 0) {
				return -1;
			}

			folderFile.seek(0);

			folderFile.writeInt(patientId);

			// The login field has a fixed width of 100 bytes, so the reader can find the date that
			// follows without a length prefix.
			int MAX_LOGIN_LENGTH = 100;
                                                
            byte temp2[] = new byte[MAX_LOGIN_LENGTH] ;
            CSIUtil.convertToBytes(doctorLoginId, temp2, MAX_LOGIN_LENGTH) ;
            folderFile.write(temp2, MAX_LOGIN_LENGTH) ;		

			// A null date is sent as 0. Otherwise milliseconds are cut to whole seconds:
			// 1,200,000,000,123 ms becomes 1,200,000,000.
			long time = 0;
			if (date != null) {
				time = date.getTime();
			}
			int temp = (int)(time/1000);
			folderFile.writeInt(temp);
			
			long returnVal = loadFileObjects(folderFile, connection, user);
			folderFile = null;

			CSIUtil.logf(2, "Finish loading folder " + _string);

			return returnVal;
		}
		catch (Exception e) {
			System.err.println("Error reading folder:" + _folderFileName);
			System.err.println(e);
			e.printStackTrace();

			return -1;
		}
	}
	
	/**
	 * Unlike checkAndLoadAppointments, this reloads the range every time, even if the folder is
	 * already loaded and unchanged.
	 */
	public void loadAppointments(boolean init, Date startDate, Date endDate) {
		if (init) return;

		if (startDate != null)
			_startDate = startDate;
		
		if (endDate != null)
			_endDate = endDate;

		if (_endDate == null || _startDate == null)
			return;
		
		_folderObjectList = new Vector(1,1);
		loadAppointments(_connection, _user, _startDate, _endDate);

		updateUI();
	}

	/**
	 * Always reloads with the given filter and then calls updateUI.
	 */
	public void loadProcedures(boolean init, int patientId, String doctorLoginId, Date date) {
		if (init) return;

		_folderObjectList = new Vector(1,1);
		loadProcedures(_connection, _user, patientId, doctorLoginId, date);
		
		updateUI();
	}

	/**
	 * Loads the report query for the stored range, filling in null arguments from the stored
	 * dates, and does not call updateUI. There is no init parameter, so this cannot be turned into
	 * a no-op.
	 */
	public void loadReportAppointments(Date startDate, Date endDate) {
		if (startDate != null)
			_startDate = startDate;
		
		if (endDate != null)
			_endDate = endDate;

		if (_endDate == null || _startDate == null)
			return;
		
		_folderObjectList = new Vector(1,1);
		loadReportAppointments(_connection, _user, _startDate, _endDate);
	}

	// Saves the folder only if it has not been loaded yet
	public void saveNew() {
		// saveOld begins with checkAndLoadObjects(false), so an unloaded folder is read first and
		// then written back from the list it just loaded.
		if (!_isLoaded)
			saveOld(_connection, _user);
	}

	/**
	 * Writes the whole list back through saveOld, with the folder's own connection and user.
	 */
	public void saveFolder() {
		saveOld(_connection, _user);
	}

	/**
	 * Empty hooks in this class: updateUI is called after each load, and getNumberOfNewMessages
	 * always reports 0.
	 */
	public void updateUI()
	{
		return;
	}

	public int getNumberOfNewMessages()
	{
		return 0;
	}
	
	/**
	 * Loads every object of the folder: opens the file with the general load code and hands it to
	 * loadFileObjects. Unlike the query loaders, it writes no parameters first. Returns the
	 * end-of-records offset or -1.
	 */
	public long loadObjects(CSIConnectionInterface connection, CSIUser user) {
		CSIFolderObject object = null;
		boolean resave = false;
		CSIFile folderFile;
		int returnValue = 1;

		_removedObjects = 0;

		_user = user;

		CSIUtil.logf(2, "Loading folder " + _string);
		
		try {
			folderFile =
				new CSIFile(3,
							0,
							_directoryType,
							_string,
							"r",
							_loginName,
							4006,
							connection,
							returnValue,
							null,
							null);

			if (folderFile == null) {
				return -1;
			}

			if (returnValue <= 0) {
				return -1;
			}

			long returnVal = loadFileObjects(folderFile, connection, user);
			folderFile = null;

			CSIUtil.logf(2, "Finish loading folder " + _string);

			return returnVal;
		}
		catch (Exception e) {
			System.err.println("Error reading folder:" + _folderFileName);
			System.err.println(e);
			e.printStackTrace();

			return -1;
		}
	}
	
	/**
	 * Asks the server for one count and returns it. Without a connection it returns -1 at once,
	 * and -1 is also returned on any read error.
	 */
	public int newRequests() {
		CSIFile folderFile;
		int returnValue = 0;

		_removedObjects = 0;

		if (_connection == null)
			return -1;

		CSIUtil.logf(2, "New requests folder " + _string);
		
		try {
			folderFile =
				new CSIFile(3,
							0,
							_directoryType,
							_string,
							"r",
							_loginName,
							4048,
							_connection,
							returnValue,
							null,
							null);

			if (folderFile == null) {
				return -1;
			}

			if (returnValue < 0) {
				return -1;
			}

			// The reply is a single int. The file is closed right after reading it.
			returnValue = folderFile.readInt();
			folderFile.close(null);
			folderFile = null;

			CSIUtil.logf(2, "Finish folder " + _string + " has requests "+ returnValue);

			return returnValue;
		}
		catch (Exception e) {
			System.err.println("Error getting request count for folder:" + _folderFileName);
			System.err.println(e);
			e.printStackTrace();

			return -1;
		}
	}
	
	
	/**
	 * Loads the appointments between two dates. Both dates are stored for later refreshes, sent in
	 * whole seconds, and the reply is parsed by loadFileObjects. Returns the end-of-records offset
	 * or -1.
	 */
	public long loadAppointments(CSIConnectionInterface connection, CSIUser user, Date startDate, Date endDate) {
		CSIFolderObject object = null;
		boolean resave = false;
		CSIFile folderFile;
		int returnValue = 1;

		_removedObjects = 0;

		_user = user;

		_startDate = startDate;
		_endDate = endDate;
		
		CSIUtil.logf(2, "Loading folder " + _string);
		
		try {
			folderFile =
				new CSIFile(3,
							0,
							_directoryType,
							_string,
							"r",
							_loginName,
							4042,
							connection,
							returnValue,
							null,
							null);

			if (folderFile == null) {
				return -1;
			}

			if (returnValue <= 0) {
				return -1;
			}

			// The start and then the end time are written as seconds from offset 0, ahead of the
			// reply read by loadFileObjects. Example: 1,000,000,000,999 ms is sent as
			// 1,000,000,000.
			folderFile.seek(0);

			long time = 0;
			if (_startDate != null) {
				time = _startDate.getTime();
			}
			int temp = (int)(time/1000);
			folderFile.writeInt(temp);

			if (_startDate != null) {
				time = _endDate.getTime();
			}
			temp = (int)(time/1000);
			folderFile.writeInt(temp);

			long returnVal = loadFileObjects(folderFile, connection, user);
			folderFile = null;

			CSIUtil.logf(2, "Finish loading folder " + _string);

			return returnVal;
		}
		catch (Exception e) {
			System.err.println("Error reading folder:" + _folderFileName);
			System.err.println(e);
			e.printStackTrace();

			return -1;
		}
	}

	/**
	 * Same date query as loadAppointments, but the CSIFile is opened with a different code, so a
	 * different reply is read into the list.
	 */
	public long loadReportAppointments(CSIConnectionInterface connection, CSIUser user, Date startDate, Date endDate) {
		CSIFolderObject object = null;
		boolean resave = false;
		CSIFile folderFile;
		int returnValue = 1;

		_removedObjects = 0;

		_user = user;

		_startDate = startDate;
		_endDate = endDate;
		
		CSIUtil.logf(2, "Loading folder " + _string);
		
		try {
			folderFile =
				new CSIFile(3,
							0,
							_directoryType,
							_string,
							"r",
							_loginName,
							4047,
							connection,
							returnValue,
							null,
							null);

			if (folderFile == null) {
				return -1;
			}

			if (returnValue <= 0) {
				return -1;
			}

			folderFile.seek(0);

			long time = 0;
			if (_startDate != null) {
				time = _startDate.getTime();
			}
			int temp = (int)(time/1000);
			folderFile.writeInt(temp);

			if (_startDate != null) {
				time = _endDate.getTime();
			}
			temp = (int)(time/1000);
			folderFile.writeInt(temp);

			long returnVal = loadFileObjects(folderFile, connection, user);
			folderFile = null;

			CSIUtil.logf(2, "Finish loading folder " + _string);

			return returnVal;
		}
		catch (Exception e) {
			System.err.println("Error reading folder:" + _folderFileName);
			System.err.println(e);
			e.printStackTrace();

			return -1;
		}
	}

 	/**
 	 * Parses a full folder reply into the list. It reads the header (count, version, update
 	 * index), then one record per count: header fields, a body read by the constructor for the
 	 * type code, and a trailing int when a connection is set. Returns the offset after the last
 	 * record, or -1 on error. Records flagged deleted cause a full rewrite at the end.
 	 */
 	public long loadFileObjects(CSIFile folderFile, CSIConnectionInterface connection, CSIUser user) {
		CSIFolderObject object = null;
		boolean resave = false;
		int returnValue = 1;
		int i;
		int numberOfObjects = 0;
		String key = "";

		_removedObjects = 0;
		// Set before any reading, so checkAndLoadObjects reached during the load sees a loaded
		// folder. It stays true even when reading fails and -1 is returned, with whatever objects
		// were already parsed left in the list.
		_isLoaded = true;
		_user = user;

		if (_statusBar != null)
			_statusBar.setStatusText("Loading " + _string, false);
		
		try {
			if (folderFile == null) {
				return -1;
			}

			// The header is three ints: object count, then _version and _updateIndex, which
			// saveOld writes back unchanged.
			folderFile.seek(0);

			numberOfObjects = folderFile.readInt();
			_version = folderFile.readInt();
			_updateIndex = folderFile.readInt();

			if (_progressBar != null)  {
				_progressBar.setValue(20);
			}

			for (i = 0; i < numberOfObjects; i++) {
				int objectId = 0;
				int objectVersion = 1;
				int objectLastUpdate = 0;
				int objectStatus = 0;
				int handHeldId = -1;
				long objectPosition;
				int objectDeleted;
				Date currentDate = new Date();

				// Progress is the percentage of records started: record 25 of 200 shows 25*100/200
				// = 12.
				if (_progressBar != null)
					_progressBar.setValue(i*100 / numberOfObjects);

				// A marker goes into the stream before records 0, 100, 200 and so on, and once
				// more after the last record.
				if (i % 100 == 0) {
					folderFile.writeMarker(9968);
				}

				if (_statusBar != null)
					_statusBar.setStatusText("Loading "+_string + " (" + i + "/" + numberOfObjects + ")", false);

				// These generated defaults are always overwritten by the record's own id and
				// update time read just below.
				objectId = (int)currentDate.getTime() + i;
				objectLastUpdate = (int)currentDate.getTime();

				// The offset of the record's deleted flag is taken before reading it. In-place
				// updates later seek back to this offset.
				objectPosition = folderFile.getFilePointer();
				objectDeleted = folderFile.readInt();
				int folderObjectType = folderFile.readInt();

				handHeldId = -1;
				objectId = folderFile.readInt();
				objectVersion = folderFile.readInt();
				objectLastUpdate = folderFile.readInt();
				objectStatus = folderFile.readInt();
				handHeldId = folderFile.readInt();
				key = new Integer(objectId).toString();
				byte [] temp2 = new byte[CSIFolderObject.MAX_KEY_LENGTH];
				folderFile.read(temp2);
				key = new String(temp2);
				key = key.trim();

				// Each constructor reads its body from folderFile. Codes 21, 9, 18 and 26 to 28,
				// and any unlisted code, build no object. Code 29 builds an object only here, and
				// 22 and 9 differ from the static readObject.
				object = null;
				if (folderObjectType == 1) {
					object = new CSIMessageObject(folderFile, objectVersion, _connection, _loginName);
				}
				else if (folderObjectType == 23) {
					object = new CSIForumObject(folderFile, _connection, _loginName);
				}
				else if (folderObjectType == 4) {
					object = new CSIAppointment(folderFile, _connection, _loginName);
				}
				else if (folderObjectType == 2) {
					object = new CSIEvent(folderFile, _connection, _loginName);
				}
				else if (folderObjectType == 3) {
					object = new CSITask(folderFile, _connection, _loginName);
				}
				else if (folderObjectType == 21) {
				}
				else if (folderObjectType == 20) {
					object = new CSIUserId(folderFile, _connection, _loginName);
				}
				else if (folderObjectType == 39) {
					object = new CSIProjectInfo(folderFile, _connection, _loginName);
				}
				else if (folderObjectType == 22) {
					object = new CSIGroupUser(folderFile, _connection, _loginName);
				}
				else if (folderObjectType == 5) {
					object = new CSINotes(folderFile, _connection, _loginName);
				}
				else if (folderObjectType == 6) {
					object = new CSIContact(folderFile, _connection, _loginName);
				}
				else if (folderObjectType == 25) {
					object = new CSIPatient(folderFile, connection, _loginName);
				}
				else if (folderObjectType == 8) {
					object = new CSIMailServerConfig(folderFile, _connection, _loginName);
				}
				else if (folderObjectType == 9) {
				}
				else if (folderObjectType == 12) {
					object = new CSIPortConfig(folderFile, _connection, _loginName);
				}
				else if (folderObjectType == 26     
						 || folderObjectType == 27    
						 || folderObjectType == 28){
				}
				else if (folderObjectType == 29) {
					object = new CSISMSConfig(folderFile, _connection, _loginName);
				}
				else if (folderObjectType == 18) {
				}
				else if (folderObjectType == 30) {
					object = new CSIPharmacyRequest(folderFile, _connection, _loginName);
				}
				else if (folderObjectType == 33) {
					object = new CSINewPatient(folderFile, _connection, _loginName);
				}
				else if (folderObjectType == 36) {
					object = new CSIEMedicalProcedureCode(folderFile, _connection, _loginName);				
				}
				else if (folderObjectType == 37) {
					object = new CSIEMRComplaint(folderFile, _connection, _loginName);				
				}
				else if (folderObjectType == 38) {
					object = new CSIEMRProcedure(folderFile, _connection, _loginName);				
				}
				else if (folderObjectType == 34) {
					object = new CSIPatientAppointment(folderFile, _connection, _loginName);
				}
				else if (folderObjectType == 35) {
					object = new CSIPatientPharmacyRequest(folderFile, _connection, _loginName);
				}
				else if (folderObjectType == 44) {
					object = new CSIEMedicalPrescription(folderFile, _connection, _loginName);
				}
				else if (folderObjectType == 43) {
					object = new CSIEMedicalLab(folderFile, _connection, _loginName);
				}

				// Only records with a class that are not flagged deleted enter the list. The palm
				// and offline change flags are cleared because the object now matches what is in
				// the file.
				if (object != null && objectDeleted == 0) {
					object._position = objectPosition;
					object._version = objectVersion;
					object._objectId = objectId;
					object._objectLastUpdate = objectLastUpdate;
					object._objectAttrib = objectStatus;
					object.setPalmChange(false);
					object.setOfflineChange(false);
					object._objectHandHeldId = handHeldId;
					object.setKey(key);

					// Contacts in a contact folder and patients in a patient folder go through
					// insert, so subclasses that override insert can control ordering. Everything
					// else is appended with add. Both calls pass init true, so nothing is written
					// back.
					if (folderObjectType == 6 && _objectType == 6) {
						insert((CSIContact)object, true);
					}
					else if (folderObjectType == 25 && _objectType == 25) {
						insert((CSIPatient)object, true);
					}
					else {
						add(object, true);
					}
				}

				// One deleted record is enough to rewrite the whole file after the loop, which
				// drops all deleted records.
				if (objectDeleted == 1) {
					resave = true;
				}

				// Reads and ignores the per-record text length that connected writers put after
				// each body.
				if (_connection != null) {
					folderFile.readInt();
				}
			}

			folderFile.writeMarker(9968);

			if (object != null) {
				_endOfFilePosition = folderFile.getFilePointer();
			}
			else {
				_endOfFilePosition = folderFile.getFilePointer();
			}

			// With a connection, the server sends its change timestamp after the records, and
			// checkChanges later sends it back.
			getCachedTime(folderFile);

			folderFile.close(null);
			folderFile = null;
		}
		catch (Exception e) {
			System.err.println("Error reading folder:" + _folderFileName);
			System.err.println(e);
			e.printStackTrace();

			return -1;
		}

		_isLoaded = true;

		if (_progressBar != null)
			_progressBar.setValue(0);
		
		// The rewrite goes through saveOld, which writes only the objects now in the list, so
		// deleted records leave the file.
		if (resave) {
			saveOld(_connection, _user);
		}

		return _endOfFilePosition;
	}

	/**
	 * Loads the folder if needed, then scans the list in order and returns the first object with a
	 * matching id. Returns null if no object matches.
	 */
	public CSIFolderObject findObject(int objectId) {
		CSIFolderObject object;
		int i;
		int numberOfObjects;

		if (!_isLoaded) {
			loadObjects(_connection, _user);
		}

		numberOfObjects = getNumberOfObjects();

		for (i = 0; i < numberOfObjects; i++) {
			object = (CSIFolderObject)getNth(i);

			if (object != null && object._objectId == objectId)
				return object;
		}

		return null;
	}

	/**
	 * Writes one object record into an already open stream. With a connection: header fields, key,
	 * body, then text length and text, where 0 is written when there is no text or it is one
	 * character or shorter. Without one: text is saved to a local "notes" file before the body.
	 * Errors are only logged.
	 */
	public void uploadObject(CSIFolderObject object, CSIFile folderFile, CSIUser user) {
		if (!_isLoaded) {
			loadObjects(_connection, _user);
		}

		try {
			folderFile.writeInt(0); // deleted
			folderFile.writeInt(object.getObjectType());	
			folderFile.writeInt(object._objectId);
			
			folderFile.writeInt(_objectVersion);
			folderFile.writeInt(object._objectLastUpdate);
			folderFile.writeInt(object._objectAttrib);
			folderFile.writeInt(object._objectHandHeldId);
			
			byte temp2[] = new byte[CSIFolderObject.MAX_KEY_LENGTH] ;
			CSIUtil.convertToBytes(object.getKey(), temp2, CSIFolderObject.MAX_KEY_LENGTH) ;
			folderFile.write(temp2, CSIFolderObject.MAX_KEY_LENGTH) ;		

			if (_connection != null) {
				object.saveFile(folderFile, user);

				if (object.IsSendTextData() && object._text != null) {
					int length = object._text.length();

					if (length > 1) {
						folderFile.writeInt(length);
						object.sendTextData(folderFile);
					}
					else {
						folderFile.writeInt(0);
					}
				}
				else {
					folderFile.writeInt(0);
				}
			}
			else {
				if (object.IsSendTextData() && object._text != null) {
					object._textFileName = CSIProgramUtil.writeTextToFile(object._textFileName, object._text, "notes", user);
				}

				object.saveFile(folderFile, user);
			}
		}
		catch (Exception e) {
			System.err.println("Error reading folder:" + _folderFileName);
			System.err.println(e);
			e.printStackTrace();
		}
	}

	/**
	 * Two-way sync with the server. For each server record, sends back a direction based on
	 * last-update times and reads or sends the body. Then uploads local objects marked as changed
	 * offline and drops local objects the server does not have. The stream ends with a 0 marker.
	 * Errors are only logged.
	 */
	public void syncObjects(CSIConnectionInterface connection, CSIUser user) {
		CSIFolderObject object = null;
		CSIFile folderFile;
		int returnValue = 1;
		int i;
		int j;
		int numberOfObjects = 0;
		String key = "";

		if (!_isLoaded) {
			loadObjects(_connection, _user);
		}
						
		numberOfObjects = getNumberOfObjects();

		try {
			folderFile =
				new CSIFile(3,
							0,
							_directoryType,
							_string,
							"r",
							_loginName,
							1022,
							connection,
							returnValue,
							null,
							null);

			if (folderFile == null) {
				return;
			}

			if (returnValue <= 0) {
				return;
			}

			folderFile.seek(0);

			// The server's header has the same shape as a folder file. Only the count is used; the
			// two ints after it are read only to skip them.
			numberOfObjects = folderFile.readInt();

			returnValue = folderFile.readInt();
			returnValue = folderFile.readInt();
			
			for (i = 0; i < numberOfObjects; i++) {
				int objectId = 0;
				int objectVersion = 1;
				int objectLastUpdate = 0;
				int objectStatus = 0;
				int handHeldId = -1;
				long objectPosition;
				int objectDeleted;
				Date currentDate = new Date();
                int objectSyncDirection = 0;
				
				objectId = (int)currentDate.getTime() + i;
				objectLastUpdate = (int)currentDate.getTime();

				objectPosition = folderFile.getFilePointer();
				objectDeleted = folderFile.readInt();
				int folderObjectType = folderFile.readInt();
				
				handHeldId = -1;
				objectId = folderFile.readInt();
				objectVersion = folderFile.readInt();
				objectLastUpdate = folderFile.readInt();
				objectStatus = folderFile.readInt();
				handHeldId = folderFile.readInt();
				
				key = new Integer(objectId).toString();
				
				byte temp2[] = new byte[CSIFolderObject.MAX_KEY_LENGTH];
				folderFile.read(temp2);
				key = new String(temp2);
				key = key.trim();

				// Direction rule by last-update time: a missing local copy or an older one
				// downloads, a newer local copy uploads, equal times mean identical. Example:
				// local 500 and server 700 gives OBJECT_STATUS_DOWNLOAD.
				object = findObject(objectId);
                
                if (object == null) {
                    objectSyncDirection = OBJECT_STATUS_DOWNLOAD;
                }
				else {
                    if (object._objectLastUpdate < objectLastUpdate) {
                        objectSyncDirection = OBJECT_STATUS_DOWNLOAD;
                    }
                    else if (object._objectLastUpdate > objectLastUpdate) {
                        objectSyncDirection = OBJECT_STATUS_UPLOAD;
                    }
                    else {
                        objectSyncDirection = OBJECT_STATUS_IDENTICAL;
                    }
				}
                
                // The server reads this choice before anything else, so it knows whether a body
                // comes next in either direction.
                folderFile.writeInt(objectSyncDirection);

                // Downloads read the body with the user's login. The new object is added with init
                // true, so it goes into the list without being written back.
                if (objectSyncDirection == OBJECT_STATUS_DOWNLOAD) {
					if (folderObjectType == 1) {
						object = new CSIMessageObject(folderFile, objectVersion, _connection, _user.getLoginName());
					}
					else if (folderObjectType == 23) {
						object = new CSIForumObject(folderFile, _connection, _user.getLoginName());
					}
					else if (folderObjectType == 4) {
						object = new CSIAppointment(folderFile, _connection, _user.getLoginName());
					}
					else if (folderObjectType == 2) {
						object = new CSIEvent(folderFile, _connection, _user.getLoginName());
					}
					else if (folderObjectType == 3) {
						object = new CSITask(folderFile, _connection, _user.getLoginName());
					}
					else if (folderObjectType == 21) {
					}
					else if (folderObjectType == 20) {
						object = new CSIUserId(folderFile, _connection, _user.getLoginName());
					}
					else if (folderObjectType == 39) {
						object = new CSIProjectInfo(folderFile, _connection, _user.getLoginName());
					}
					else if (folderObjectType == 5) {
						object = new CSINotes(folderFile, _connection, _user.getLoginName());
					}

					else if (folderObjectType == 6) {
						object = new CSIContact(folderFile, _connection, _user.getLoginName());
					}
					else if (folderObjectType == 25) {
						object = new CSIPatient(folderFile, _connection, _user.getLoginName());
					}
					else if (folderObjectType == 8) {
						object = new CSIMailServerConfig(folderFile, _connection, _user.getLoginName());
					}
					else if (folderObjectType == 9) {
					}
					else if (folderObjectType == 12) {
						object = new CSIPortConfig(folderFile, _connection, _user.getLoginName());
					}
					else if (folderObjectType == 26 
							 || folderObjectType == 27) {
					}
					else if (folderObjectType == 30) {
						object = new CSIPharmacyRequest(folderFile, _connection, _user.getLoginName());
					}
					else if (folderObjectType == 33) {
						object = new CSINewPatient(folderFile, _connection, _user.getLoginName());
					}
					else if (folderObjectType == 36) {
						object = new CSIEMedicalProcedureCode(folderFile, _connection, _user.getLoginName());
					}
					else if (folderObjectType == 37) {
						object = new CSIEMRComplaint(folderFile, _connection, _user.getLoginName());
					}
					else if (folderObjectType == 38) {
						object = new CSIEMRProcedure(folderFile, _connection, _user.getLoginName());
					}
					else if (folderObjectType == 34) {
						object = new CSIPatientAppointment(folderFile, _connection, _user.getLoginName());
					}
					else if (folderObjectType == 35) {
						object = new CSIPatientPharmacyRequest(folderFile, _connection, _user.getLoginName());
					}
					else if (folderObjectType == 44) {
						object = new CSIEMedicalPrescription(folderFile, _connection, _loginName);
					}
					else if (folderObjectType == 43) {
						object = new CSIEMedicalLab(folderFile, _connection, _loginName);
					}
					else {
						object = null;
					}
					
					
					// _serverHasIt marks objects the server knows about. The second pass uses it
					// to keep them.
					if (object != null && objectDeleted == 0) {
						object._objectDeleted = objectDeleted;
						object._position = objectPosition;
						object._version = objectVersion;
						object._objectId = objectId;
						object._objectLastUpdate = objectLastUpdate;
						object._objectAttrib = objectStatus;
						object._objectHandHeldId = handHeldId;
						object.setKey(key);
						object._serverHasIt = true;
						add(object, true);
					}
					
					// With a connection, the server sends a text length after a downloaded body,
					// which is read here and ignored.
					if (_connection != null) {
						folderFile.readInt();
					}
				}
				else if (objectSyncDirection == OBJECT_STATUS_UPLOAD) {
					// Sends the newer local copy in place of the server's record.
					uploadObject(object, folderFile, user);
				}
			}
			
			// Second pass over the local list: each object changed offline is announced with 1 and
			// then uploaded. Objects the server does not have are removed from the list only.
			for (j = 0; j < getNumberOfObjects(); j++) {
				object = (CSIFolderObject)getNth(j);

				if (object != null) {
					if (object.isOfflineChanged()) {
						folderFile.writeInt(1);
						uploadObject(object, folderFile, user);
					}
					else if (!object._serverHasIt) {
						_folderObjectList.removeElement(object);
						// Removal shifts later elements down by one, so the index steps back to
						// look at the element that moved into this slot.
						j--;
					}
				}
			}
			
			// A 0 after the upload entries tells the server that no more objects follow.
			folderFile.writeInt(0);
			folderFile.close(null);
			folderFile = null;
			
		}
		catch (Exception e) {
			System.err.println("Error reading folder:" + _folderFileName);
			System.err.println(e);
			e.printStackTrace();
		}

		return;
	}

	/**
	 * Empty in this class. save() calls it, passing null as the connection for the "Task" folder.
	 */
	public void save(CSIConnectionInterface connection, CSIUser user) {
	}
	
	/**
	 * Writes the folder into the given directory with no connection on the file. Each live
	 * object's text goes to a local notes file, and backupFiles runs before the body is saved.
	 * Returns the end offset, or -1 on failure, including a missing file with no connection.
	 */
	public long backup(String directory, CSIUser user, CSIConnectionInterface connection) {
		checkAndLoadObjects(false);
		
		int i;
		int numberOfObjects = getNumberOfObjects();
		CSIFile folderFile;
		int returnValue = 1;

		try {
			folderFile =
				new CSIFile(3,
							1,
							_directoryType,
							_string,
							"rw",
							_loginName,
							4008,
							null,
							returnValue,
							null,
							directory);

			if (folderFile == null) {
				return -1;
			}

			if (returnValue <= 0) {
				return -1;
			}

			// Without a connection there is nothing to write to when the local file could not be
			// opened.
			if (folderFile.file == null && connection == null) {
				return -1;
			}

			folderFile.seek(0, false);
			folderFile.writeInt(numberOfObjects);
			folderFile.writeInt(_version);
			folderFile.writeInt(_updateIndex);
			
			for (i = 0; i < numberOfObjects; i++) {
				CSIFolderObject object = (CSIFolderObject)getNth(i);
				
				if (object == null) {
					folderFile.close(null);
					return -1;
				}

				if (object._objectDeleted == 1)
					continue;
				
				// Each record is written at the offset the object was loaded from, not one after
				// another.
				folderFile.sendFilePointer((int)object._position);
			
				folderFile.writeInt(0); // deleted
				folderFile.writeInt(object.getObjectType());	
				folderFile.writeInt(object._objectId);
				
				folderFile.writeInt(_objectVersion);
				folderFile.writeInt(object._objectLastUpdate);
				folderFile.writeInt(object._objectAttrib);
				folderFile.writeInt(object._objectHandHeldId);
				
				// Add a key for all object types
				byte temp2[] = new byte[CSIFolderObject.MAX_KEY_LENGTH] ;
				CSIUtil.convertToBytes(object.getKey(), temp2, CSIFolderObject.MAX_KEY_LENGTH) ;
				folderFile.write(temp2, CSIFolderObject.MAX_KEY_LENGTH) ;		

				if (object.IsSendTextData() && object._text != null) {
					object._textFileName =
						CSIProgramUtil.writeTextToFile(object._textFileName, object._text, "notes", user);
				}

				object.backupFiles(folderFile, user, directory, connection);
				object.saveFile(folderFile, user);
			}

			_endOfFilePosition = folderFile.getFilePointer();

			getCachedTime(folderFile);
			
			folderFile.close(null);
			folderFile = null;
		}
		catch (Exception e) {
			System.err.println("Error: backup() saving folder:" + _folderFileName);
			System.err.println(e);

			if (e != null)
				e.printStackTrace();

			return -1;
		}
	
		return _endOfFilePosition;
   	}

	/**
	 * Opens the folder file for writing and delegates to the stream overload. The list is loaded
	 * first through checkAndLoadObjects, so an unloaded folder is read and then written back.
	 */
	public long saveOld(CSIConnectionInterface connection, CSIUser user)
	{
		checkAndLoadObjects(false);
	
		getNumberOfObjects();
		CSIFile folderFile;
		int returnValue = 1;

		try {
			folderFile =
				new CSIFile(3,
							1,
							_directoryType,
							_string,
							"rw",
							_loginName,
							4008,
							connection,
							returnValue,
							null,
							null);

			if (folderFile == null) {
				return -1;
			}

			if (returnValue <= 0) {
				return -1;
			}

			if (folderFile.file == null && connection == null) {
				return -1;
			}

			return saveOld(folderFile, user, 0, connection);
		
		}
		catch (Exception e) {
			System.err.println("Error: save() saving folder:" + _folderFileName);
			System.err.println(e);

			if (e != null)
				e.printStackTrace();

			return -1;
		}
	}

	/**
	 * Rewrites the whole folder on an open stream: header first, then every object from the list,
	 * skipping those flagged deleted. Each written object's _position becomes the offset where it
	 * now sits. Returns the end offset, or -1 if a list slot is null or writing fails.
	 */
	public long saveOld(CSIFile folderFile, CSIUser user, int reserved, CSIConnectionInterface connection) {
		int i;
		int numberOfObjects = getNumberOfObjects();
		int returnValue = 1;

		try {
			// The header count is the list size, so objects skipped below are still counted in it.
			folderFile.seek(0, false);
			folderFile.writeInt(numberOfObjects);
			folderFile.writeInt(_version);
			folderFile.writeInt(_updateIndex);
			byte temp2[];

			for (i = 0; i < numberOfObjects; i++) {
				CSIFolderObject object = (CSIFolderObject)getNth(i);
				
				if (object == null) {
					folderFile.close(null);
					folderFile = null;
					return -1;
				}

				if (object._objectDeleted == 1)
					continue;
				
				// Sets the write position and then stores the actual pointer on the object, so
				// later in-place updates find this record.
				folderFile.sendFilePointer((int)object._position);
				object._position = folderFile.getFilePointer();
			
				folderFile.writeInt(0); // deleted
				folderFile.writeInt(object.getObjectType());	
				folderFile.writeInt(object._objectId);
				
				folderFile.writeInt(_objectVersion);
				folderFile.writeInt(object._objectLastUpdate);
				folderFile.writeInt(object._objectAttrib);
				folderFile.writeInt(object._objectHandHeldId);

				// Add a key for all object types
				temp2 = new byte[CSIFolderObject.MAX_KEY_LENGTH] ;
				CSIUtil.convertToBytes(object.getKey(), temp2, CSIFolderObject.MAX_KEY_LENGTH) ;
				folderFile.write(temp2, CSIFolderObject.MAX_KEY_LENGTH) ;		

				// A connected writer follows the body with a text length and text, or with 0. A
				// local writer saves text to a notes file first, and the body is the last part of
				// the record.
				if (connection != null) {
					object.saveFile(folderFile, user);

					if (object.IsSendTextData() && object._text != null) {
						int length = object._text.length();

						if (length > 1) {
							folderFile.writeInt(length);
							object.sendTextData(folderFile);
						}
						else {
							folderFile.writeInt(0);
						}
					}
					else {
						folderFile.writeInt(0);
					}
				}
				else {
					if (object.IsSendTextData() && object._text != null) {
						object._textFileName =
							CSIProgramUtil.writeTextToFile(object._textFileName, object._text, "notes", user);
					}

					object.saveFile(folderFile, user);
				}
			}

			_endOfFilePosition = folderFile.getFilePointer();

			folderFile.close(null);
			folderFile = null;
		}
		catch (Exception e) {
			System.err.println("Error: save() saving folder:" + _folderFileName);
			System.err.println(e);

			if (e != null)
				e.printStackTrace();

			return -1;
		}
	
		return _endOfFilePosition;
	}

	/**
	 * Empties the folder. The "Trash" folder removes each object's files, drops it from the list
	 * and then rewrites the file once. Other folders remove each object through remove, which
	 * marks its record deleted. Progress runs from 0 up to the last percentage.
	 */
	public void removeAllObjects(boolean removeFiles) {
		int index = 0;
		int total;

		if (!_isLoaded) {
			loadObjects(_connection, _user);
		}

		total = getNumberOfObjects();

		if (_progressBar != null)
			_progressBar.setValue(0);

		while (getNumberOfObjects() > 0) {
			int value;
			CSIFolderObject object = (CSIFolderObject)getNth(0);

			if (_progressBar != null) {
				// Example with 4 objects: the bar shows 0, 25, 50 and 75 as each object is
				// processed.
				value = index++ * 100 / total;
				_progressBar.setValue(value);
			}

			if (object == null)
				continue;

			// Trash objects only leave the list here. The saveOld after the loop writes the
			// emptied list, instead of marking each record deleted one by one.
			if (_string.compareTo("Trash") == 0) {
				object.removeFiles(removeFiles);
				
				_folderObjectList.removeElement(object);
			}
			else {
				remove(object, object._position, removeFiles);
			}
		}

		if (_string.compareTo("Trash") == 0) {
			saveOld(_connection, _user);

			updateTables();
		}

		if (_progressBar != null)
			_progressBar.setValue(0);
	}

	public void updateTables()
	{
	}

	/**
	 * Saving on dispose writes the folder's state before the folder is thrown away.
	 */
	public void dispose() {
		save();
	}

	/**
	 * Loads first if needed. The "Task" folder syncs both ways with the server and then calls the
	 * save hook with no connection; other folders call the hook with the folder's connection.
	 */
	public void save() {
		if (!_isLoaded) {
			loadObjects(_connection, _user);
		}

		if (_string.compareTo("Task") == 0) {
			syncObjects(_connection, _user);
			save(null, _user);
		}
		else {
			save(_connection, _user);
		}
	}

	/**
	 * The size of the in-memory list only; this does not trigger a load. Use
	 * getNumberOfObjectsAtStart to load first.
	 */
	public int getNumberOfObjects() {
		return _folderObjectList.size();
	}

	public int getNumberOfObjectsAtStart() {
		checkAndLoadObjects(false);

		return _folderObjectList.size();
	}
	
	/**
	 * Only outside the medical package does this load appointments for the stored range. Otherwise
	 * it returns whatever is already in the list.
	 */
	public int getNumberOfAppointmentsAtStart() {
		if (!CSIProcess._productInfo.isMedicalPackage()) {
			checkAndLoadAppointments(false, null, null);
		}

		return _folderObjectList.size();
	}

	/**
	 * Vector.elementAt throws ArrayIndexOutOfBoundsException for an index outside 0 to size-1.
	 */
	public CSIFolderObject getNth(int i) {
		CSIFolderObject object = (CSIFolderObject)_folderObjectList.elementAt(i);

		return object;
	}

	/**
	 * Removes in three steps: the object's files, its record in the file (marked deleted at the
	 * given offset), then the list entry.
	 */
	public void removeElement(CSIFolderObject object, long position, boolean bRemoveFiles) {
		checkAndLoadObjects(false);

		object.removeFiles(bRemoveFiles);
		removeObject(object, position, bRemoveFiles);
		_folderObjectList.removeElement(object);
	}

	/**
	 * Loads or refreshes first, so the position passed in matches the current file.
	 */
	public void remove(CSIFolderObject object, long position, boolean bRemoveFiles) {
		checkAndLoadObjects(false);

		removeElement(object, position, bRemoveFiles);
	}

	/**
	 * Outside a load (init false), the object is first written to the file or server by
	 * appendElement and then added to the list. During a load (init true) it only joins the list,
	 * because it came from the file.
	 */
	public void addElement(CSIFolderObject object, boolean init) {
		if (!init) {
			checkAndLoadObjects(init);
			appendElement(object, true);
		}

		_folderObjectList.addElement(object);
	}

	/**
	 * These two overloads change only the list and never touch the file.
	 */
	public void addElement(CSIFolderObject object) {
		_folderObjectList.addElement(object);
	}

	public void removeElement(CSIFolderObject object) {
		_folderObjectList.removeElement(object);
	}

	/**
	 * Writes one object either at the end of the file or over its own record. The header count is
	 * set to list size plus records removed since the load, because dead records stay in the file.
	 * Errors are only logged.
	 */
	public void saveElement(CSIFolderObject object, boolean endOfFile) {
		checkAndLoadObjects(false);

		int numberOfObjects = getNumberOfObjects() + _removedObjects;
		CSIFile folderFile;
		int returnValue = 1;

		if (object == null)
			return;

		try {
			folderFile =
				new CSIFile(3,
							1,
							_directoryType,
							_string,
							"rw",
							_loginName,
							4016,
							_connection,
							returnValue,
							null,
							null);

			if (folderFile == null) {
				return;
			}

			if (returnValue <= 0) {
				return;
			}

			folderFile.seek(0);

			long seekPos;
			// Appending uses _endOfFilePosition and records it as the object's new position. An
			// unknown end (0) means an empty file, so the count becomes 1.
			if (endOfFile) {
				seekPos = _endOfFilePosition;

				if (seekPos == 0) {
					numberOfObjects = 1;
				}

				object._position = seekPos;
			}
			else {
				seekPos = object._position;
			}

			folderFile.writeInt(numberOfObjects);

			// Offset 0 is never a record start, since the three header ints come first, so 0 is
			// mapped to 12, where the first record begins.
			if (seekPos == 0) {
				folderFile.seek(12L);
			}
			else {
				folderFile.seek(seekPos);
			}

			folderFile.writeInt(0); // deleted
			folderFile.writeInt(object.getObjectType());	
			folderFile.writeInt(object._objectId);
			
			folderFile.writeInt(_objectVersion);
			folderFile.writeInt(object._objectLastUpdate);
			// setNew and setUpdate run after the last-update field is written and before the
			// status field. The status written reflects any change they make; the last-update
			// value already written does not.
			object.setNew(true);
			object.setUpdate();
			folderFile.writeInt(object._objectAttrib);
			folderFile.writeInt(object._objectHandHeldId);

			byte temp2[] = new byte[CSIFolderObject.MAX_KEY_LENGTH] ;
			CSIUtil.convertToBytes(object.getKey(), temp2, CSIFolderObject.MAX_KEY_LENGTH) ;
			folderFile.write(temp2, CSIFolderObject.MAX_KEY_LENGTH) ;		

			if (_connection != null) {
				object.saveFile(folderFile, _user);

				if (object.IsSendTextData() && object._text != null) {
					int length = object._text.length();

					if (length > 1) {
						folderFile.writeInt(length);
						object.sendTextData(folderFile);
					}
					else {
						folderFile.writeInt(0);
					}
				}
				else {
					folderFile.writeInt(0);
				}
			}
			else {
				if (object.IsSendTextData() && object._text != null) {
					object._textFileName =
						CSIProgramUtil.writeTextToFile(object._textFileName, object._text, "notes", _user);
				}

				object.saveFile(folderFile, _user);
			}

			// Only an append moves the end marker. An in-place rewrite leaves it as it was.
			if (endOfFile)
				_endOfFilePosition = folderFile.getFilePointer();

			getCachedTime(folderFile);
			
			folderFile.close(null);
			folderFile = null;
		}
		catch (Exception e) {
			System.err.println("Error: saveElement():saving folder:" + _folderFileName);
			System.err.println(e);

			if (e != null)
				e.printStackTrace();

			return;
		}
	}

	/**
	 * Like saveElement, but the header count comes from the file itself and is increased by one on
	 * append, so a count changed elsewhere is still right. An unreadable count counts as 0.
	 * Example: the file says 7 and the end is known, so 8 is written back.
	 */
	public void saveElementNew(CSIFolderObject object, boolean endOfFile) {
		checkAndLoadObjects(false);

		int numberOfObjects = getNumberOfObjects() + _removedObjects;
		CSIFile folderFile;
		int returnValue = 1;

		if (object == null)
			return;

		try {
			folderFile =
				new CSIFile(3,
							1,
							_directoryType,
							_string,
							"rw",
							_loginName,
							4016,
							_connection,
							returnValue,
							null,
							null);

			if (folderFile == null) {
				return;
			}

			if (returnValue <= 0) {
				return;
			}

			folderFile.seek(0);

			try {
				numberOfObjects = folderFile.readInt();
			}
			catch (Exception ex) {
				numberOfObjects = 0;
			}

			long seekPos;
			if (endOfFile) {
				seekPos = _endOfFilePosition;

				// With no known end, the file is treated as empty: the count becomes 1 and the
				// record goes at offset 12.
				if (seekPos == 0) {
					numberOfObjects = 1;
					seekPos = 12L;
				}
				else {
					numberOfObjects++;
				}

				object._position = seekPos;
			}
			else {
				seekPos = object._position;
			}

			folderFile.seek(0);
			folderFile.writeInt(numberOfObjects);

			if (seekPos == 0) {
				folderFile.seek(12L);
			}
			else {
				folderFile.seek(seekPos);
			}

			folderFile.writeInt(0); // deleted
			folderFile.writeInt(object.getObjectType());	
			folderFile.writeInt(object._objectId);
			
			folderFile.writeInt(_objectVersion);
			folderFile.writeInt(object._objectLastUpdate);
			object.setNew(true);
			object.setUpdate();
			folderFile.writeInt(object._objectAttrib);
			folderFile.writeInt(object._objectHandHeldId);

			byte temp2[] = new byte[CSIFolderObject.MAX_KEY_LENGTH] ;
			CSIUtil.convertToBytes(object.getKey(), temp2, CSIFolderObject.MAX_KEY_LENGTH) ;
			folderFile.write(temp2, CSIFolderObject.MAX_KEY_LENGTH) ;		

			if (_connection != null) {
				object.saveFile(folderFile, _user);

				if (object.IsSendTextData() && object._text != null) {
					int length = object._text.length();

					if (length > 1) {
						folderFile.writeInt(length);
						object.sendTextData(folderFile);
					}
					else {
						folderFile.writeInt(0);
					}
				}
				else {
					folderFile.writeInt(0);
				}
			}
			else {
				if (object.IsSendTextData() && object._text != null) {
					object._textFileName =
						CSIProgramUtil.writeTextToFile(object._textFileName, object._text, "notes", _user);
				}

				object.saveFile(folderFile, _user);
			}

			if (endOfFile)
				_endOfFilePosition = folderFile.getFilePointer();

			getCachedTime(folderFile);
			
			folderFile.close(null);
			folderFile = null;
		}
		catch (Exception e) {
			System.err.println("Error: saveElement():saving folder:" + _folderFileName);
			System.err.println(e);

			if (e != null)
				e.printStackTrace();

			return;
		}
	}
	
	/**
	 * Adds a new object. Without a connection it falls back to a local append through
	 * saveElementNew. With a connection it sends the record, and the server replies with the
	 * object's position and id, which replace the local values.
	 */
	public void appendElement(CSIFolderObject object, boolean endOfFile) {
		CSIFile folderFile;
		int returnValue = 1;

		if (object == null)
			return;

		if (_connection == null) {
			saveElementNew(object, true);

			return;
		}

		try {
			folderFile =
				new CSIFile(3,
							1,
							_directoryType,
							_string,
							"rw",
							_loginName,
							4030,
							_connection,
							returnValue,
							null,
							null);

			if (folderFile == null) {
				return;
			}

			if (returnValue <= 0) {
				return;
			}

			folderFile.writeInt(0); // deleted
			folderFile.writeInt(object.getObjectType());	
			folderFile.writeInt(object._objectId);
			
			folderFile.writeInt(_objectVersion);
			folderFile.writeInt(object._objectLastUpdate);
			object.setNew(true);
			object.setUpdate();
			folderFile.writeInt(object._objectAttrib);
			folderFile.writeInt(object._objectHandHeldId);

			byte temp2[] = new byte[CSIFolderObject.MAX_KEY_LENGTH] ;
			CSIUtil.convertToBytes(object.getKey(), temp2, CSIFolderObject.MAX_KEY_LENGTH) ;
			folderFile.write(temp2, CSIFolderObject.MAX_KEY_LENGTH) ;		

			if (_connection != null) {
				object.saveFile(folderFile, _user);

				if (object.IsSendTextData() && object._text != null) {
					int length = object._text.length();

					if (length > 1) {
						folderFile.writeInt(length);
						object.sendTextData(folderFile);
					}
					else {
						folderFile.writeInt(0);
					}
				}
				else {
					folderFile.writeInt(0);
				}
			}
			else {
				if (object.IsSendTextData() && object._text != null) {
					object._textFileName =
						CSIProgramUtil.writeTextToFile(object._textFileName, object._text, "notes", _user);
				}

				object.saveFile(folderFile, _user);
			}

			// Reading the reply after the body keeps the exchange in order. A record sent from
			// here has no local offset until the server assigns one.
			object._position = folderFile.readInt();
			object._objectId = folderFile.readInt();

			getCachedTime(folderFile);
			
			folderFile.close(null);
			folderFile = null;
		}
		catch (Exception e) {
			System.err.println("Error: saveElement():saving folder:" + _folderFileName);
			System.err.println(e);

			if (e != null)
				e.printStackTrace();

			return;
		}
	}
	
	/**
	 * Sends a message record with a different CSIFile code, followed by the target patient id and
	 * folder type. Without a connection the object is only appended to the local file, and the
	 * patient id and folder type are not used.
	 */
	public void moveMsgToPatientChart(CSIFolderObject object, int patientObjectId, int folderType) {
		CSIFile folderFile;
		int returnValue = 1;

		if (object == null)
			return;

		if (_connection == null) {
			saveElementNew(object, true);

			return;
		}

		try {
			folderFile =
				new CSIFile(3,
							1,
							_directoryType,
							_string,
							"rw",
							_loginName,
							4062,
							_connection,
							returnValue,
							null,
							null);

			if (folderFile == null) {
				return;
			}

			if (returnValue <= 0) {
				return;
			}

			folderFile.writeInt(0); // deleted
			folderFile.writeInt(object.getObjectType());	
			folderFile.writeInt(object._objectId);
			
			folderFile.writeInt(_objectVersion);
			folderFile.writeInt(object._objectLastUpdate);
			object.setNew(true);
			object.setUpdate();
			folderFile.writeInt(object._objectAttrib);
			folderFile.writeInt(object._objectHandHeldId);

			byte temp2[] = new byte[CSIFolderObject.MAX_KEY_LENGTH] ;
			CSIUtil.convertToBytes(object.getKey(), temp2, CSIFolderObject.MAX_KEY_LENGTH) ;
			folderFile.write(temp2, CSIFolderObject.MAX_KEY_LENGTH) ;		

			if (_connection != null) {
				object.saveFile(folderFile, _user);

				if (object.IsSendTextData() && object._text != null) {
					int length = object._text.length();

					if (length > 1) {
						folderFile.writeInt(length);
						object.sendTextData(folderFile);
					}
					else {
						folderFile.writeInt(0);
					}
				}
				else {
					folderFile.writeInt(0);
				}
			}
			else {
				if (object.IsSendTextData() && object._text != null) {
					object._textFileName =
						CSIProgramUtil.writeTextToFile(object._textFileName, object._text, "notes", _user);
				}

				object.saveFile(folderFile, _user);
			}

			// These two ints come after the record's text length, so the reader gets them after
			// the whole record.
			folderFile.writeInt(patientObjectId);
			folderFile.writeInt(folderType);

			folderFile.close(null);
			folderFile = null;
		}
		catch (Exception e) {
			System.err.println("Error: saveElement():saving folder:" + _folderFileName);
			System.err.println(e);

			if (e != null)
				e.printStackTrace();

			return;
		}
	}

	/**
	 * Adds a medical object like appendElement does, but the server reply can stop early: a
	 * returned position of -2 means no id or timestamp follows, so neither is read. The object's
	 * _position then stays -2.
	 */
	public void addEMedical(CSIFolderObject object, boolean endOfFile) {
		CSIFile folderFile;
		int returnValue = 1;

		if (object == null)
			return;

		if (_connection == null) {
			saveElementNew(object, true);

			return;
		}

		try {
			folderFile =
				new CSIFile(3,
							1,
							_directoryType,
							_string,
							"rw",
							_loginName,
							4053,
							_connection,
							returnValue,
							null,
							null);

			if (folderFile == null) {
				return;
			}

			if (returnValue <= 0) {
				return;
			}

			folderFile.writeInt(0); // deleted
			folderFile.writeInt(object.getObjectType());	
			folderFile.writeInt(object._objectId);
			
			folderFile.writeInt(_objectVersion);
			folderFile.writeInt(object._objectLastUpdate);
			object.setNew(true);
			object.setUpdate();
			folderFile.writeInt(object._objectAttrib);
			folderFile.writeInt(object._objectHandHeldId);

			byte temp2[] = new byte[CSIFolderObject.MAX_KEY_LENGTH] ;
			CSIUtil.convertToBytes(object.getKey(), temp2, CSIFolderObject.MAX_KEY_LENGTH) ;
			folderFile.write(temp2, CSIFolderObject.MAX_KEY_LENGTH) ;		

			if (_connection != null) {
				object.saveFile(folderFile, _user);

				if (object.IsSendTextData() && object._text != null) {
					int length = object._text.length();

					if (length > 1) {
						folderFile.writeInt(length);
						object.sendTextData(folderFile);
					}
					else {
						folderFile.writeInt(0);
					}
				}
				else {
					folderFile.writeInt(0);
				}
			}
			else {
				if (object.IsSendTextData() && object._text != null) {
					object._textFileName =
						CSIProgramUtil.writeTextToFile(object._textFileName, object._text, "notes", _user);
				}

				object.saveFile(folderFile, _user);
			}

			// The position is always read first. The id and change time are read only when the
			// position is not -2.
			object._position = folderFile.readInt();

			if (object._position != -2) {
				object._objectId = folderFile.readInt();			
				getCachedTime(folderFile);
			}
			
			folderFile.close(null);
			folderFile = null;
		}
		catch (Exception e) {
			System.err.println("Error: saveElement():saving folder:" + _folderFileName);
			System.err.println(e);

			if (e != null)
				e.printStackTrace();

			return;
		}
	}
	
	/**
	 * Sends the object record with a different CSIFile code, followed by fixed-width patient
	 * fields, so the other side can read them without length prefixes. Works only through a
	 * CSIFile the same way regardless of connection.
	 */
	public void addToCSVFile(CSIFolderObject object,
							 String firstName,
							 String middleInitial,
							 String lastName,
							 String extAcctNumber,
							 String dateOfBirth,
							 int  delete) {
		int numberOfObjects = getNumberOfObjects() + _removedObjects;
		CSIFile folderFile;
		int returnValue = 1;

		if (object == null)
			return;

		try {
			folderFile =
				new CSIFile(3,
							1,
							_directoryType,
							_string,
							"rw",
							_loginName,
							4035,
							_connection,
							returnValue,
							null,
							null);

			if (folderFile == null) {
				return;
			}

			if (returnValue <= 0) {
				return;
			}

			folderFile.writeInt(0); // deleted
			folderFile.writeInt(object.getObjectType());	
			folderFile.writeInt(object._objectId);
			
			folderFile.writeInt(_objectVersion);
			folderFile.writeInt(object._objectLastUpdate);
			object.setNew(true);
			object.setUpdate();
			folderFile.writeInt(object._objectAttrib);
			folderFile.writeInt(object._objectHandHeldId);

			byte temp2[] = new byte[CSIFolderObject.MAX_KEY_LENGTH] ;
			CSIUtil.convertToBytes(object.getKey(), temp2, CSIFolderObject.MAX_KEY_LENGTH) ;
			folderFile.write(temp2, CSIFolderObject.MAX_KEY_LENGTH) ;					

			if (_connection != null) {
				object.saveFile(folderFile, _user);

				if (object.IsSendTextData() && object._text != null) {
					int length = object._text.length();

					if (length > 1) {
						folderFile.writeInt(length);
						object.sendTextData(folderFile);
					}
					else {
						folderFile.writeInt(0);
					}
				}
				else {
					folderFile.writeInt(0);
				}
			}
			else {
				if (object.IsSendTextData() && object._text != null) {
					object._textFileName =
						CSIProgramUtil.writeTextToFile(object._textFileName, object._text, "notes", _user);
				}

				object.saveFile(folderFile, _user);
			}
			
			// Add CSV info
			temp2 = new byte[100] ;
			CSIUtil.convertToBytes(firstName, temp2, 100) ;
			folderFile.write(temp2, 100) ;			
			
			temp2 = new byte[100] ;
			CSIUtil.convertToBytes(lastName, temp2, 100) ;
			folderFile.write(temp2, 100) ;			

			temp2 = new byte[10] ;
			CSIUtil.convertToBytes(middleInitial, temp2, 10) ;
			folderFile.write(temp2, 10) ;			

			temp2 = new byte[20] ;
			CSIUtil.convertToBytes(extAcctNumber, temp2, 20) ;
			folderFile.write(temp2, 20) ;			

			folderFile.writeInt(delete);
			
			temp2 = new byte[14] ;
			CSIUtil.convertToBytes(dateOfBirth, temp2, 14) ;
			folderFile.write(temp2, 14) ;			

			folderFile.close(null);
			folderFile = null;
		}
		catch (Exception e) {
			System.err.println("Error: saveElement():saving folder:" + _folderFileName);
			System.err.println(e);
			if (e != null)
				e.printStackTrace();

			return;
		}
	}
	
	/**
	 * Rewrites an appointment's record in place. With a connection it then sends a 0 or 1 flag,
	 * and on 1 a second full record for saveAppt. Without a connection only the first record is
	 * written, with its text saved locally, and saveAppt is ignored.
	 */
	public void updateAppointmentElement(CSIFolderObject object, CSIAppointment saveAppt) {
		CSIFile folderFile;
		int returnValue = 1;

		if (object == null)
			return;

		try {
			folderFile =
				new CSIFile(3,
							1,
							_directoryType,
							_string,
							"rw",
							_loginName,
							4045,
							_connection,
							returnValue,
							null,
							null);

			if (folderFile == null) {
				return;
			}

			if (returnValue <= 0) {
				return;
			}

			// An object with offset 0 is written at 12, the first record slot after the header.
			long seekPos = object._position;

			if (seekPos == 0) {
				folderFile.seek(12L);
			}
			else {
				folderFile.seek(seekPos);
			}

			folderFile.writeInt(0); // deleted
			folderFile.writeInt(object.getObjectType());	
			folderFile.writeInt(object._objectId);
			
			folderFile.writeInt(_objectVersion);
			folderFile.writeInt(object._objectLastUpdate);
			object.setNew(true);
			folderFile.writeInt(object._objectAttrib);
			folderFile.writeInt(object._objectHandHeldId);

			byte temp2[] = new byte[CSIFolderObject.MAX_KEY_LENGTH] ;
			CSIUtil.convertToBytes(object.getKey(), temp2, CSIFolderObject.MAX_KEY_LENGTH) ;
			folderFile.write(temp2, CSIFolderObject.MAX_KEY_LENGTH) ;		

			if (_connection != null) {
				object.saveFile(folderFile, _user);

				if (object.IsSendTextData() && object._text != null) {
					int length = object._text.length();

					if (length > 1) {
						folderFile.writeInt(length);
						object.sendTextData(folderFile);
					}
					else {
						folderFile.writeInt(0);
					}
				}
				else {
					folderFile.writeInt(0);
				}

				// The flag tells the reader whether a second record follows, so a null saveAppt
				// still leaves a readable stream.
				if (saveAppt == null) {
					folderFile.writeInt(0);
				}
				else {
					folderFile.writeInt(1);
				}

				if (saveAppt != null) {
					folderFile.writeInt(0); // deleted
					folderFile.writeInt(saveAppt.getObjectType());	
					folderFile.writeInt(saveAppt._objectId);
					
					folderFile.writeInt(_objectVersion);
					folderFile.writeInt(saveAppt._objectLastUpdate);
					folderFile.writeInt(saveAppt._objectAttrib);
					folderFile.writeInt(saveAppt._objectHandHeldId);

					temp2 = new byte[CSIFolderObject.MAX_KEY_LENGTH] ;
					CSIUtil.convertToBytes(saveAppt.getKey(), temp2, CSIFolderObject.MAX_KEY_LENGTH) ;
					folderFile.write(temp2, CSIFolderObject.MAX_KEY_LENGTH) ;		

					if (_connection != null) {
						saveAppt.saveFile(folderFile, _user);

						if (saveAppt.IsSendTextData() && saveAppt._text != null) {
							int length = saveAppt._text.length();
							
							if (length > 1) {
								folderFile.writeInt(length);
								saveAppt.sendTextData(folderFile);
							}
							else {
								folderFile.writeInt(0);
							}
						}
						else {
							folderFile.writeInt(0);
						}
					}
				}
			}
			else {
				// The local path writes no text length and no second appointment.
				if (object.IsSendTextData() && object._text != null) {
					object._textFileName =
						CSIProgramUtil.writeTextToFile(object._textFileName, object._text, "notes", _user);
				}

				object.saveFile(folderFile, _user);
			}

			getCachedTime(folderFile);
			
			folderFile.close(null);
			folderFile = null;
		}
		catch (Exception e) {
			System.err.println("Error: updateElement() saving folder:" + _folderFileName);
			System.err.println(e);

			if (e != null)
				e.printStackTrace();

			return;
		}
	}

	/**
	 * Rewrites an appointment record in place after first sending the process user's login padded
	 * to 100 bytes. Unlike updateAppointmentElement, nothing is written without a connection
	 * except that login, and the header fields.
	 */
	public void confirmAndUpdateAppointmentElement(CSIFolderObject object) {
		CSIFile folderFile;
		int returnValue = 1;

		if (object == null)
			return;

		try {
			folderFile =
				new CSIFile(3,
							1,
							_directoryType,
							_string,
							"rw",
							_loginName,
							4060,
							_connection,
							returnValue,
							null,
							null);

			if (folderFile == null) {
				return;
			}

			if (returnValue <= 0) {
				return;
			}

			// The login comes from CSIProcess._user, not from this folder's _user, and is written
			// before the seek to the record.
			byte temp1[] = new byte[100] ;
			CSIUtil.convertToBytes(CSIProcess._user.getLoginName(), temp1, 100) ;
			folderFile.write(temp1, 100) ;

			long seekPos = object._position;

			if (seekPos == 0) {
				folderFile.seek(12L);
			}
			else {
				folderFile.seek(seekPos);
			}

			folderFile.writeInt(0); // deleted
			folderFile.writeInt(object.getObjectType());	
			folderFile.writeInt(object._objectId);
			
			folderFile.writeInt(_objectVersion);
			folderFile.writeInt(object._objectLastUpdate);
			object.setNew(true);
			folderFile.writeInt(object._objectAttrib);
			folderFile.writeInt(object._objectHandHeldId);

			byte temp2[] = new byte[CSIFolderObject.MAX_KEY_LENGTH] ;
			CSIUtil.convertToBytes(object.getKey(), temp2, CSIFolderObject.MAX_KEY_LENGTH) ;
			folderFile.write(temp2, CSIFolderObject.MAX_KEY_LENGTH) ;		

			if (_connection != null) {
				object.saveFile(folderFile, _user);

				if (object.IsSendTextData() && object._text != null) {
					int length = object._text.length();

					if (length > 1) {
						folderFile.writeInt(length);
						object.sendTextData(folderFile);
					}
					else {
						folderFile.writeInt(0);
					}
				}
				else {
					folderFile.writeInt(0);
				}
			}
			
			getCachedTime(folderFile);
			
			folderFile.close(null);
			folderFile = null;
		}
		catch (Exception e) {
			System.err.println("Error: confirmAndUpdateElement() saving folder:" + _folderFileName);
			System.err.println(e);

			if (e != null)
				e.printStackTrace();

			return;
		}
	}
	
	/**
	 * Rewrites one object's record in place. Without a connection it goes through saveElementNew
	 * with endOfFile false, which also rewrites the header count. With one it uses the in-place
	 * update code. The list is loaded first.
	 */
	public void updateElement(CSIFolderObject object) {
		CSIFile folderFile;
		int returnValue = 1;

		checkAndLoadObjects(false);
		
		if (object == null)
			return;

		// saveElementNew with endOfFile false writes at the object's current position instead of
		// appending.
		if (_connection == null) {
			saveElementNew(object, false);
			return;
		}

		try {
			folderFile =
				new CSIFile(3,
							1,
							_directoryType,
							_string,
							"rw",
							_loginName,
							4015,
							_connection,
							returnValue,
							null,
							null);

			if (folderFile == null) {
				return;
			}

			if (returnValue <= 0) {
				return;
			}

			long seekPos = object._position;

			if (seekPos == 0) {
				folderFile.seek(12L);
			}
			else {
				folderFile.seek(seekPos);
			}

			folderFile.writeInt(0); // deleted
			folderFile.writeInt(object.getObjectType());	
			folderFile.writeInt(object._objectId);
			
			folderFile.writeInt(_objectVersion);
			folderFile.writeInt(object._objectLastUpdate);
			object.setNew(true);
			folderFile.writeInt(object._objectAttrib);
			folderFile.writeInt(object._objectHandHeldId);

			byte temp2[] = new byte[CSIFolderObject.MAX_KEY_LENGTH] ;
			CSIUtil.convertToBytes(object.getKey(), temp2, CSIFolderObject.MAX_KEY_LENGTH) ;
			folderFile.write(temp2, CSIFolderObject.MAX_KEY_LENGTH) ;		

			if (_connection != null) {
				object.saveFile(folderFile, _user);

				if (object.IsSendTextData() && object._text != null) {
					int length = object._text.length();

					if (length > 1) {
						folderFile.writeInt(length);
						object.sendTextData(folderFile);
					}
					else {
						folderFile.writeInt(0);
					}
				}
				else {
					folderFile.writeInt(0);
				}
			}
			else {
				if (object.IsSendTextData() && object._text != null) {
					object._textFileName =
						CSIProgramUtil.writeTextToFile(object._textFileName, object._text, "notes", _user);
				}

				object.saveFile(folderFile, _user);
			}

			getCachedTime(folderFile);
			
			folderFile.close(null);
			folderFile = null;
		}
		catch (Exception e) {
			System.err.println("Error: updateElement() saving folder:" + _folderFileName);
			System.err.println(e);

			if (e != null)
				e.printStackTrace();

			return;
		}
	}
	
	/**
	 * Same in-place rewrite as updateElement, but the file is opened with another CSIFile code, so
	 * the server handles it as a different request.
	 */
	public void updateRequestObject(CSIFolderObject object) {
		CSIFile folderFile;
		int returnValue = 1;
		byte temp2[];
		
		checkAndLoadObjects(false);
		
		if (object == null)
			return;

		if (_connection == null) {
			saveElementNew(object, false);
			return;
		}

		try {
			folderFile =
				new CSIFile(3,
							1,
							_directoryType,
							_string,
							"rw",
							_loginName,
							4052,
							_connection,
							returnValue,
							null,
							null);

			if (folderFile == null) {
				return;
			}

			if (returnValue <= 0) {
				return;
			}

			long seekPos = object._position;

			if (seekPos == 0) {
				folderFile.seek(12L);
			}
			else {
				folderFile.seek(seekPos);
			}

			folderFile.writeInt(0); // deleted
			folderFile.writeInt(object.getObjectType());	
			folderFile.writeInt(object._objectId);
			
			folderFile.writeInt(_objectVersion);
			folderFile.writeInt(object._objectLastUpdate);
			object.setNew(true);
			folderFile.writeInt(object._objectAttrib);
			folderFile.writeInt(object._objectHandHeldId);

			temp2 = new byte[CSIFolderObject.MAX_KEY_LENGTH] ;
			CSIUtil.convertToBytes(object.getKey(), temp2, CSIFolderObject.MAX_KEY_LENGTH) ;
			folderFile.write(temp2, CSIFolderObject.MAX_KEY_LENGTH) ;		

			if (_connection != null) {
				object.saveFile(folderFile, _user);

				if (object.IsSendTextData() && object._text != null) {
					int length = object._text.length();

					if (length > 1) {
						folderFile.writeInt(length);
						object.sendTextData(folderFile);
					}
					else {
						folderFile.writeInt(0);
					}
				}
				else {
					folderFile.writeInt(0);
				}
			}
			else {
				if (object.IsSendTextData() && object._text != null) {
					object._textFileName =
						CSIProgramUtil.writeTextToFile(object._textFileName, object._text, "notes", _user);
				}

				object.saveFile(folderFile, _user);
			}

			getCachedTime(folderFile);
			
			folderFile.close(null);
			folderFile = null;
		}
		catch (Exception e) {
			System.err.println("Error: updateElement() saving folder:" + _folderFileName);
			System.err.println(e);

			if (e != null)
				e.printStackTrace();

			return;
		}
	}
	
	/**
	 * Like updateElement but skips checkAndLoadObjects and the local saveElementNew fallback, so
	 * it can be called while a load is in progress or from a folder that is not loaded. It always
	 * writes in place.
	 */
	public void updateNoCheckElement(CSIFolderObject object) {
		CSIFile folderFile;
		int returnValue = 1;

		if (object == null) {
			return;
		}

		try {
			folderFile =
				new CSIFile(3,
							1,
							_directoryType,
							_string,
							"rw",
							_loginName,
							4015,
							_connection,
							returnValue,
							null,
							null);

			if (folderFile == null) {
				return;
			}

			if (returnValue <= 0) {
				return;
			}

			long seekPos = object._position;

			if (seekPos == 0) {
				folderFile.seek(12L);
			}
			else {
				folderFile.seek(seekPos);
			}

			folderFile.writeInt(0); // deleted
			folderFile.writeInt(object.getObjectType());	
			folderFile.writeInt(object._objectId);
			
			folderFile.writeInt(_objectVersion);
			folderFile.writeInt(object._objectLastUpdate);
			object.setNew(true);
			folderFile.writeInt(object._objectAttrib);
			folderFile.writeInt(object._objectHandHeldId);

			byte temp2[] = new byte[CSIFolderObject.MAX_KEY_LENGTH] ;
			CSIUtil.convertToBytes(object.getKey(), temp2, CSIFolderObject.MAX_KEY_LENGTH) ;
			folderFile.write(temp2, CSIFolderObject.MAX_KEY_LENGTH) ;

			
			if (_connection != null) {
				object.saveFile(folderFile, _user);

				if (object.IsSendTextData() && object._text != null) {
					int length = object._text.length();

					if (length > 1) {
						folderFile.writeInt(length);
						object.sendTextData(folderFile);
					}
					else {
						folderFile.writeInt(0);
					}
				}
				else {
					folderFile.writeInt(0);
				}
			}
			else {
				if (object.IsSendTextData() && object._text != null) {
					object._textFileName =
						CSIProgramUtil.writeTextToFile(object._textFileName, object._text, "notes", _user);
				}

				object.saveFile(folderFile, _user);
			}

			getCachedTime(folderFile);
			
			folderFile.close(null);
			folderFile = null;
		}
		catch (Exception e) {
			System.err.println("Error: updateElement() saving folder:" + _folderFileName);
			System.err.println(e);

			if (e != null)
				e.printStackTrace();

			return;
		}
	}

	/**
	 * Marks the record at the given offset deleted by writing 1 over its deleted flag, and counts
	 * it in _removedObjects. Unlike removeObject, it does not read back the change time.
	 */
	public void removeData(CSIFolderObject object, long position) {
		checkAndLoadObjects(false);
		getNumberOfObjects();
		CSIFile folderFile;
		int returnValue = 1;

		if (object == null)
			return;

		try {
			folderFile =
				new CSIFile(3,
							1,
							_directoryType,
							_string,
							"rw",
							_loginName,
							4028,
							_connection,
							returnValue,
							null,
							null);

			if (folderFile == null) {
				return;
			}

			if (returnValue <= 0) {
				return;
			}

			long seekPos;

			seekPos = position;

			if (seekPos == 0) {
				folderFile.seek(12L);
			}
			else {
				folderFile.seek(seekPos);
			}

			// Only the flag changes. The record's bytes stay, and the next load skips it and
			// rewrites the file.
			folderFile.writeInt(1); // deleted
			_removedObjects++;

			folderFile.close(null);
			folderFile = null;
		}
		catch (Exception e) {
			System.err.println("Error: removeObject(): removing folder:" + _folderFileName);
			System.err.println(e);

			if (e != null)
				e.printStackTrace();

			return;
		}
	}

	
	/**
	 * Marks the record at the given offset as deleted and reads back the change time.
	 * removeElement calls it after removing the object's files; the list entry is removed by the
	 * caller. The removeData flag is not used here.
	 */
	public void removeObject(CSIFolderObject object, long position, boolean removeData) {
		CSIFile folderFile;
		int returnValue = 1;

		if (object == null)
			return;

		try {
			folderFile =
				new CSIFile(3,
							1,
							_directoryType,
							_string,
							"rw",
							_loginName,
							4020,
							_connection,
							returnValue,
							null,
							null);

			if (folderFile == null) {
				return;
			}

			if (returnValue <= 0) {
				return;
			}

			folderFile.seek(12L);

			long seekPos;

			seekPos = position;

			if (seekPos == 0) {
				folderFile.seek(12L);
			}
			else {
				folderFile.seek(seekPos);
			}

			folderFile.writeInt(1); // deleted
			_removedObjects++;

			getCachedTime(folderFile);
			
			folderFile.close(null);
			folderFile = null;
		}
		catch (Exception e) {
			System.err.println("Error: removeObject(): removing folder:" + _folderFileName);
			System.err.println(e);

			if (e != null)
				e.printStackTrace();

			return;
		}
	}

	/**
	 * Deletes by id instead of offset: the id is written at offset 12 and the server finds the
	 * record. Like the other removals, this increases _removedObjects but does not change the
	 * list.
	 */
	public void removeObjectByID(int objectId, boolean removeData) {
		CSIFile folderFile;
		int returnValue = 1;

		try {
			folderFile =
				new CSIFile(3,
							1,
							_directoryType,
							_string,
							"rw",
							_loginName,
							4037,
							_connection,
							returnValue,
							null,
							null);

			if (folderFile == null) {
				return;
			}

			if (returnValue <= 0) {
				return;
			}

			folderFile.seek(12L);
			
			folderFile.writeInt(objectId);
			_removedObjects++;

			getCachedTime(folderFile);
			
			folderFile.close(null);
			folderFile = null;
		}
		catch (Exception e) {
			System.err.println("Error: removeObjectById(): removing folder:" + _folderFileName);
			System.err.println(e);

			if (e != null)
				e.printStackTrace();

			return;
		}
	}

	/**
	 * Reads the two-int change timestamp that connected operations return. Local files have no
	 * timestamp, so without a connection nothing is read and _cachedTime keeps its value.
	 */
	protected void getCachedTime(CSIFile folderFile) {
		int seconds = 0;
		int mseconds = 0;

		if (folderFile == null)
			return;

		if (_connection == null)
			return;

		seconds = folderFile.readInt();
		mseconds = folderFile.readInt();

		// Example: 1,700,000,123 seconds and 456 ms give 1,700,000,123,456 ms. 1000L forces long
		// arithmetic so the product does not overflow int.
		_cachedTime = 1000L*seconds+mseconds;
	}
	
	/**
	 * Reads one record reply: a leading int of -1 means there is no object. Otherwise a second int
	 * gives the position, followed by a normal record and its text length. Returns null for
	 * deleted records, for type codes that build nothing, and when a constructor throws.
	 */
	public CSIFolderObject getObject(CSIFile folderFile, String loginName) {
		CSIFolderObject object;

		int objectVersion = 1;
		int objectStatus = 0;
		String key = "";
		long objectPosition;
		int objectDeleted;
		int objectId = 0;
		int objectLastUpdate = 0;
		int folderObjectType;	
		int handHeldId = -1;
		Date date = new Date();

		objectId = (int)date.getTime();
		objectLastUpdate = (int)date.getTime();
		
		// The first int is only checked for -1 and is then replaced by the position read next.
		objectPosition = folderFile.readInt();
		
		if (objectPosition == -1) {
			return null;
		}
		
		objectPosition = folderFile.readInt();
		objectDeleted = folderFile.readInt();
		folderObjectType = folderFile.readInt();
		
		handHeldId = -1;
		objectId = folderFile.readInt();
		
		objectVersion = folderFile.readInt();
		objectLastUpdate = folderFile.readInt();
		objectStatus = folderFile.readInt();
		handHeldId = folderFile.readInt();

		key = new Integer(objectId).toString();
		
		byte [] temp2 = new byte[CSIFolderObject.MAX_KEY_LENGTH];
		folderFile.read(temp2);
		key = new String(temp2);
		key = key.trim();
		
		try {
			object = null;

			if (folderObjectType == 1) {
				object = new CSIMessageObject(folderFile, objectVersion, _connection, loginName);
			}
			else if (folderObjectType == 4) {
				object = new CSIAppointment(folderFile, _connection, loginName);
			}
			else if (folderObjectType == 2) {
				object = new CSIEvent(folderFile, _connection, loginName);
			}
			else if (folderObjectType == 3) {
				object = new CSITask(folderFile, _connection, _loginName);
			}
			else if (folderObjectType == 21) {
			}
			else if (folderObjectType == 22) {
				object = new CSIGroupUser(folderFile, _connection, _loginName);
			}
			else if (folderObjectType == 23) {
				object = new CSIForumObject(folderFile, _connection, _loginName);
			}
			else if (folderObjectType == 20) {
				object = new CSIUserId(folderFile, _connection, loginName);
			}
			else if (folderObjectType == 39) {
				object = new CSIProjectInfo(folderFile, _connection, loginName);
			}
			else if (folderObjectType == 5) {
				object = new CSINotes(folderFile, _connection, _loginName);
			}
			else if (folderObjectType == 6) {
				object = new CSIContact(folderFile, _connection, loginName);
			}
			else if (folderObjectType == 25) {
				object = new CSIPatient(folderFile, _connection, loginName);
			}
			else if (folderObjectType == 8) {
				object = new CSIMailServerConfig(folderFile, _connection, loginName);
			}
			else if (folderObjectType == 9) {
				object = new CSIKeethaSystemConfig(folderFile, _connection, loginName);
			}
			else if (folderObjectType == 12) {
				object = new CSIPortConfig(folderFile, _connection, loginName);
			}
			else if (folderObjectType == 26 
					 || folderObjectType == 27) {
			}
			else if (folderObjectType == 30) {
				object = new CSIPharmacyRequest(folderFile, _connection, loginName);
			}
			else if (folderObjectType == 33) {
				object = new CSINewPatient(folderFile, _connection, loginName);
			}
			else if (folderObjectType == 36) {
				object = new CSIEMedicalProcedureCode(folderFile, _connection, loginName);				
			}
			else if (folderObjectType == 37) {
				object = new CSIEMRComplaint(folderFile, _connection, loginName);				
			}
			else if (folderObjectType == 38) {
				object = new CSIEMRProcedure(folderFile, _connection, loginName);				
			}

			else if (folderObjectType == 34) {
				object = new CSIPatientAppointment(folderFile, _connection, loginName);
			}
			else if (folderObjectType == 35) {
				object = new CSIPatientPharmacyRequest(folderFile, _connection, loginName);
			}
			else if (folderObjectType == 44) {
				object = new CSIEMedicalPrescription(folderFile, _connection, _loginName);
			}
			else if (folderObjectType == 43) {
				object = new CSIEMedicalLab(folderFile, _connection, _loginName);
			}
			else {
				object = null;
			}
		}
		catch (Exception e) {
			return null;
		}

		if (object != null) {
			object._objectId = objectId;
			object._version = objectVersion;
			object._objectLastUpdate = objectLastUpdate;
			object._objectAttrib = objectStatus;
			object._objectHandHeldId = handHeldId;
			object._position = objectPosition;
			object.setKey(key);

			// The text length is read here with no connection check, unlike readObject, so the
			// stream must come from a connected request.
			int fileSize = folderFile.readInt();
			
			if (fileSize > 0) {
				object._textFileName = object.saveTextToFile(folderFile, fileSize, loginName);
			}
		}

		// The body and text are read even for a deleted record, so the stream is fully consumed
		// before null is returned.
		if (objectDeleted == 1)
			return null;

		return object;
	}

	/**
	 * Seeks to an offset and reads the single record there through getObject. Returns null if the
	 * open fails or the record is missing or deleted. Exceptions are logged and also give null.
	 */
	public CSIFolderObject getObject(long position) {
		int returnValue = 1;
		CSIFile folderFile;
		CSIFolderObject object = null;

		try {
			folderFile =
				new CSIFile(3,
							1,
							_directoryType,
							_string,
							"rw",
							_loginName,
							4031,
							_connection,
							returnValue,
							null,
							null);

			if (folderFile == null) {
				return object;
			}

			if (returnValue <= 0) {
				return object;
			}

			long seekPos;

			seekPos = position;
			folderFile.seek(seekPos);

			object = getObject(folderFile, _loginName);

			folderFile.close(null);
			folderFile = null;
			
			return object;
		}
		catch (Exception e) {
			System.err.println("Error: removeObject(): removing folder:" + _folderFileName);
			System.err.println(e);

			if (e != null)
				e.printStackTrace();

			return object;
		}
	}

	/**
	 * Sends an id and reads the matching record from the reply through getObject. Same null cases
	 * as the offset version.
	 */
	public CSIFolderObject getObjectById(int objectId) {
		int returnValue = 1;
		CSIFile folderFile;
		CSIFolderObject object = null;

		try {
			folderFile =
				new CSIFile(3,
							1,
							_directoryType,
							_string,
							"rw",
							_loginName,
							4036,
							_connection,
							returnValue,
							null,
							null);

			if (folderFile == null) {
				return object;
			}

			if (returnValue <= 0) {
				return object;
			}

			folderFile.writeInt(objectId);

			object = getObject(folderFile, _loginName);

			folderFile.close(null);
			folderFile = null;
			
			return object;
		}
		catch (Exception e) {
			System.err.println("Error: removeObject(): removing folder:" + _folderFileName);
			System.err.println(e);

			if (e != null)
				e.printStackTrace();

			return object;
		}
	}

	/**
	 * Asks the server whether the folder changed since _cachedTime. Returns true only when the
	 * reply is exactly 1. No connection, a failed open, or an error all give false, so a folder is
	 * never reloaded on a failed check.
	 */
	public boolean checkChanges() {
		CSIFile folderFile;
		int returnValue = 1;

		if (_connection == null)
			return false;

		try {
			folderFile =
				new CSIFile(3,
							1,
							_directoryType,
							_string,
							"rw",
							_loginName,
							4032,
							_connection,
							returnValue,
							null,
							null);

			if (folderFile == null) {
				return false;
			}

			if (returnValue <= 0) {
				return false;
			}

			// Splits the milliseconds for sending: 1,700,000,123,456 gives 1,700,000,123 seconds
			// and 456 ms. getCachedTime joins them again.
			int seconds = (int)(_cachedTime / 1000);
			int mseconds = (int)(_cachedTime - seconds*1000);

			folderFile.writeInt(seconds);
			folderFile.writeInt(mseconds);

			int changes = folderFile.readInt();

			folderFile.close(null);
			folderFile = null;

			if (changes != 1)
				return false;

			return true;
		}
		catch (Exception e) {
			System.err.println("Error: removeObject(): removing folder:" + _folderFileName);
			System.err.println(e);

			if (e != null)
				e.printStackTrace();

			return false;
		}
	}
	
	/**
	 * Asks the server for a folder lock and returns true only when the reply is 1. Without a
	 * connection it returns true at once, since a local folder is not shared.
	 */
	public boolean lockFolder() {
		CSIFile folderFile;
		int returnValue = 1;

		if (_connection == null)
			return true;

		try {
			folderFile =
				new CSIFile(3,
							1,
							_directoryType,
							_string,
							"rw",
							_loginName,
							4033,
							_connection,
							returnValue,
							null,
							null);

			if (folderFile == null) {
				return false;
			}

			if (returnValue <= 0) {
				return false;
			}

			int locked = folderFile.readInt();

			folderFile.close(null);
			folderFile = null;

			if (locked != 1)
				return false;

			return true;
		}
		catch (Exception e) {
			System.err.println("Error: removeObject(): removing folder:" + _folderFileName);
			System.err.println(e);

			if (e != null)
				e.printStackTrace();

			return false;
		}
	}

	/**
	 * Releases the server lock by opening the file with the release code; nothing is read or
	 * written. Returns true without a connection and after errors, and false only when the open
	 * fails.
	 */
	public boolean releaseFolderLock() {
		CSIFile folderFile;
		int returnValue = 1;

		if (_connection == null)
			return true;

		try {
			folderFile =
				new CSIFile(3,
							1,
							_directoryType,
							_string,
							"rw",
							_loginName,
							4034,
							_connection,
							returnValue,
							null,
							null);

			if (folderFile == null) {
				return false;
			}

			if (returnValue <= 0) {
				return false;
			}

			folderFile.close(null);
			folderFile = null;
		}
		catch (Exception e) {
			System.err.println("Error: removeObject(): removing folder:" + _folderFileName);
			System.err.println(e);

			if (e != null)
				e.printStackTrace();
		}

		return true;
	}

	/**
	 * Sends the clear request to the server, then stores the file pointer as the new end of
	 * records and empties the list. If the open fails, the list is kept.
	 */
	public void removeAllItemsOnTheServer() {
		checkAndLoadObjects(false);
		getNumberOfObjects();
		CSIFile folderFile;
		int returnValue = 1;

		try {
			folderFile =
				new CSIFile(3,
							1,
							_directoryType,
							_string,
							"rw",
							_loginName,
							1036,
							_connection,
							returnValue,
							null,
							null);

			if (folderFile == null) {
				return;
			}

			if (returnValue <= 0) {
				return;
			}

			// The pointer right after opening is stored as the end, so later appends start there.
			_endOfFilePosition = folderFile.getFilePointer();

			folderFile.close(null);
			folderFile = null;

			_folderObjectList.removeAllElements();
		}
		catch (Exception e) {
			System.err.println("Error: removeObject(): removing folder:" + _folderFileName);
			System.err.println(e);

			if (e != null)
				e.printStackTrace();

			return;
		}
	}
	
	/**
	 * Sends a message record and then its attachments. With a connection the object must be a
	 * CSIMessageObject: any other type throws ClassCastException at the attachment step, and the
	 * catch only logs it. Without a connection only the header fields and key are written.
	 */
	public void sendElement(CSIFolderObject object) {
		checkAndLoadObjects(false);
		CSIFile folderFile;
		int returnValue = 1;

		if (object == null)
			return;

		try {
			folderFile =
				new CSIFile(3,
							1,
							_directoryType,
							_string,
							"rw",
							_loginName,
							4041,
							_connection,
							returnValue,
							null,
							null);

			if (folderFile == null) {
				return;
			}

			if (returnValue <= 0) {
				return;
			}

			folderFile.writeInt(0); // deleted
			folderFile.writeInt(object.getObjectType());	
			folderFile.writeInt(object._objectId);
			
			folderFile.writeInt(_objectVersion);
			folderFile.writeInt(object._objectLastUpdate);
			folderFile.writeInt(object._objectAttrib);
			folderFile.writeInt(object._objectHandHeldId);

			byte temp2[] = new byte[CSIFolderObject.MAX_KEY_LENGTH] ;
			CSIUtil.convertToBytes(object.getKey(), temp2, CSIFolderObject.MAX_KEY_LENGTH) ;
			folderFile.write(temp2, CSIFolderObject.MAX_KEY_LENGTH) ;		

			if (_connection != null) {
				object.saveFile(folderFile, _user);

				if (object.IsSendTextData() && object._text != null) {
					int length = object._text.length();

					if (length > 1) {
						folderFile.writeInt(length);
						object.sendTextData(folderFile);
					}
					else {
						folderFile.writeInt(0);
					}
				}
				else {
					folderFile.writeInt(0);
				}

				((CSIMessageObject)(object)) .sendAttachments(folderFile, _user);
			}
			
			folderFile.close(null);
			folderFile = null;
		}
		catch (Exception e) {
			System.err.println("Error sending folder:" + _folderFileName);
			System.err.println(e);

			if (e != null)
				e.printStackTrace();

			return;
		}
	}

	/**
	 * Returns the name given at construction, which setString does not change.
	 */
	public String getFolderFileName() {
 		return _folderFileName;
	}
	
	/**
	 * checkAndLoadObjects runs with the same init flag, so during a load (init true) it is skipped
	 * and addElement only fills the list.
	 */
	public void add(CSIFolderObject object, boolean init) {
		checkAndLoadObjects(init);

		addElement(object, init);
	}

	/**
	 * Same as add but reports success. It always returns true, including when the file write
	 * inside addElement failed and was only logged.
	 */
	public boolean insert(CSIContact object, boolean init) {
		checkAndLoadObjects(init);

		addElement(object, init);
		return true;
	}

	/**
	 * Patient version of insert, called by loadFileObjects for patient records in a patient
	 * folder. It always returns true.
	 */
	public boolean insert(CSIPatient object, boolean init) {
		checkAndLoadObjects(init);

		addElement(object, init);
		return true;
	}
}
