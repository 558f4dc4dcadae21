/*
 * Keeps patient index entries in a list ordered by last name and then first name, both compared
 * case-insensitively. Entries are loaded from a CSIFile stream, either in full or filtered by a
 * last and first name. For each record, the loaders read the entry data, a stored position and a
 * deleted flag; they drop deleted records and pass the rest to the sorted insert, which halves the
 * range and switches to a linear scan below five items. The lookup methods rely on that ordering,
 * while update and removePatientIndex preserve it by removing an entry and reinserting its
 * replacement. checkAndLoadObjects loads the list on first use and rebuilds it when checkChanges
 * reports a change.
 */
package quatara.commonui;

import quatara.common.CSIConnectionInterface;
import quatara.common.CSIFile;
import quatara.common.CSIFolderObject;
import quatara.common.CSIPatient;
import quatara.common.CSIPatientIndex;
import quatara.common.CSIUser;
import quatara.common.CSIUtil;

import java.util.Vector;

import javax.swing.ImageIcon;

public class CSIPatientIndexFolder extends CSIAppFolder
{
    /**
     * The searches return this when nothing can be located. It is -2 so that it differs from the
     * -1 that find(String, boolean) uses for a name sorting before the first entry.
     */
    private final int PATIENT_INDEX_COULD_NOT_FOUND = -2;

    private CSIView _view = null;

    public CSIPatientIndexFolder(CSIProcess process, ImageIcon openIcon, ImageIcon closedIcon,
                                 int directoryType,
                                 String IDString, CSIUser user, boolean isUsed,
                                 int objectType)
    {
        super(true, objectType, openIcon, closedIcon, directoryType,
              IDString, user.getLoginName(), isUsed);
    }


    public void setView(CSIView view)
    {
        _view = view;
    }

    /**
     * First loads the folder so the list is present, then has the object remove its files and runs
     * the three-argument removeObject. Only after that is the index entry dropped from this
     * folder's list.
     */
    public void removeObject(CSIFolderObject object, long position,
                             boolean removeFiles,
                             CSIPatientIndex patientIndex)
    {
        checkAndLoadObjects(false);
        object.removeFiles(removeFiles);
        removeObject(object, position, removeFiles);
        this._folderObjectList.removeElement(patientIndex);
    }

    /**
     * With checkChange true nothing happens. On first use the objects are loaded; for types other
     * than 25 the UI is then refreshed and the change check runs. When checkChanges returns true,
     * the list is emptied before refreshFolder so the refill starts from nothing.
     */
    public void checkAndLoadObjects(boolean checkChange) {
        int nObjects = 0;
        boolean sorted = false;
        int len = 0;

        if (checkChange) {
            return;
        }

        if (!_isLoaded) {
            // object type 25 is loaded without a UI refresh or change check
            if (this._objectType == 25) {
                loadObjects(_connection, _user);
                _isLoaded = true;
                return;
            }
            else {
                loadObjects(_connection, _user);
                updateUI();
            }
        }

        sorted = checkChanges();
        if (sorted) {
            this._folderObjectList = new Vector(1,1);
            refreshFolder(checkChange);
            updateUI();
        }
    }

    /**
     * Opens the folder's file in read mode on the given connection and hands the stream to
     * listPatientIndex. Any exception is printed and returned as -1.
     */
    public long loadObjects(CSIConnectionInterface conn, CSIUser user)
    {
        long r;
        CSIFile dbFile = null;
        CSIFolderObject object = null;
        boolean sorted = false;
        int success = 1;
        int objectCount = 0;

        _removedObjects = 0;
        _user = user;

        try {
            dbFile = new CSIFile(3, 0,_directoryType, _string,
                                 "r",
                                 "",
                                 4029, conn, success, null, null);

            if (dbFile == null)
                return -1;

            if (success <= 0) {
                return -1;
            }

            r = listPatientIndex(dbFile, conn, user);
            dbFile = null;
            return r;
        }
        catch (Exception e) {
            System.err.println("Error reading folder:" + _string);
            System.err.println(e);
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * Reads a record count, then for each record the index data, a position and a deleted flag, in
     * that order. Returns 0 after closing the stream, or -1 if the stream is null or any read
     * throws.
     */
    public long listPatientIndex(CSIFile dbFile, CSIConnectionInterface conn, CSIUser user)
    {
        CSIFolderObject object = null;
        boolean sorted = false;
        int success = 1;
        int objectCount = 0;
        String pswd = "";

        _removedObjects = 0;
        _user = user;

        if(_statusBar != null)
                _statusBar.setStatusText("Loading " + _string, false);

        try {

            if (dbFile == null)
                return -1;

            objectCount = dbFile.readInt();

            if (_progressBar != null)
                    _progressBar.setValue(20);

            for (int i=0;i<objectCount;i++) {
                if (_progressBar != null)
                        _progressBar.setValue(i*100/objectCount);
                // A marker is written before records 0, 100, 200 and so on.
                if (i%100 == 0)
                        dbFile.writeMarker(0x26F0);

                if (_statusBar != null)
                        _statusBar.setStatusText("Loading " + _string + " (" + i + "/" + objectCount + ")", false);

                object = null;
                object = new CSIPatientIndex(dbFile, _connection, _loginName);

                // The position and deleted flag come after the entry data, so they are read even
                // for deleted records to keep the stream aligned.
                long position = dbFile.readInt();
                int patientDeleted = dbFile.readInt();
                if (patientDeleted == 1)
                        object = null;
                if (object != null) {
                    object._position = position;
                    // Goes through the sorted insert, so the list stays ordered whatever order the
                    // stream delivers records in.
                    this.insert((CSIPatientIndex)object, true);
                }
            }

            getCachedTime(dbFile);

            dbFile.close(null);
            dbFile = null;
            _isLoaded = true;
        }
        catch (Exception e) {
            System.err.println("Error reading folder:" + _string);
            System.err.println(e);
            e.printStackTrace();
            return -1;
        }

        _isLoaded = true;
        if (_progressBar != null)
                _progressBar.setValue(0);

        return 0;
    }

    /**
     * Replaces the whole list with just the entries that match the given names; the previous full
     * list is not kept.
     */
    public void lastNamePatients(String lastName, String firstName)
    {
        this._folderObjectList = new Vector(1,1);
        loadLastNameObjects(_connection, _user, lastName, firstName);
    }

    /**
     * Works like loadObjects, but sends the last and first names on the stream before reading the
     * reply.
     */
    public long loadLastNameObjects(CSIConnectionInterface conn, CSIUser user, String lastName, String firstName)
    {
        long r;
        CSIFile dbFile = null;
        CSIFolderObject object = null;
        boolean sorted = false;
        int success = 1;

        _removedObjects = 0;
        _user = user;

        try {
            dbFile = new CSIFile(3, 0,_directoryType, _string,
                                 "r",
                                 "",
                                 4044, conn, success, null, null);

            if (dbFile == null)
                return -1;

            if (success <= 0) {
                return -1;
            }

            byte byteString[] = new byte[100];

            // Each name is sent as a fixed 100-byte field. A fresh buffer is allocated for the
            // first name, so it starts zeroed instead of still holding the last name's bytes.
            CSIUtil.convertToBytes(lastName, byteString, 100);
            dbFile.write(byteString, 100);
            byteString = new byte[100];
            CSIUtil.convertToBytes(firstName, byteString, 100);
            dbFile.write(byteString, 100);

            r = lastNamePatientIndex(dbFile, conn, user);
            dbFile = null;
            return r;
        }
        catch (Exception e) {
            System.err.println("Error reading folder:" + _string);
            System.err.println(e);
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * Here the record count only drives the progress bar. Each record is preceded by a position
     * value, and a zero in that place ends the list; the rest of each record has the same layout
     * as in listPatientIndex.
     */
    public long lastNamePatientIndex(CSIFile dbFile, CSIConnectionInterface conn, CSIUser user)
    {
        CSIFolderObject object = null;
        boolean sorted = false;
        int success = 1;
        int objectCount = 0;
        String pswd = "";
        boolean done = false;
        int patientPosition = 0;

        _removedObjects = 0;
        _user = user;

        if(_statusBar != null)
                _statusBar.setStatusText("Loading " + _string, false);

        try {

            if (dbFile == null)
                return -1;

            objectCount = dbFile.readInt();

            if (_progressBar != null)
                    _progressBar.setValue(20);

            for (int i=0;!done;i++) {
                // objectCount is checked here because the loop is not bounded by it, and a zero
                // count would otherwise divide by zero.
                if (_progressBar != null && objectCount > 0)
                        _progressBar.setValue(i*100/objectCount);
                // Unlike the full loader, this skips the marker before the first record and writes
                // it before records 100, 200 and so on.
                if (i%100 == 0 && i!=0)
                        dbFile.writeMarker(0x26F0);

                // a zero flag ends the list
                patientPosition = 0;
                patientPosition = dbFile.readInt();
                if(patientPosition == 0){
                        done = true;
                        break;
                }

                if (_statusBar != null)
                        _statusBar.setStatusText("Loading " + _string + " (" + i + "/" + objectCount + ")", false);

                object = null;
                object = new CSIPatientIndex(dbFile, _connection, _loginName);

                long position = dbFile.readInt();
                int patientDeleted = dbFile.readInt();
                if (patientDeleted == 1)
                        object = null;
                if (object != null) {
                    object._position = position;
                    this.insert((CSIPatientIndex)object, true);
                }
            }

            getCachedTime(dbFile);

            dbFile.close(null);
            dbFile = null;
            _isLoaded = true;
        }
        catch (Exception e) {
            System.err.println("Error reading folder:" + _string);
            System.err.println(e);
            e.printStackTrace();
            return -1;
        }

        _isLoaded = true;
        if (_progressBar != null)
                _progressBar.setValue(0);

        return 0;
    }

    /**
     * Bisects the last names, using CSIUtil.strstr as the match test and String.compareTo for
     * direction. Before the loop, a first-entry result of zero or less returns 0, and a positive
     * last-entry result returns max; when findOnlyIndex is false, both cases return -2 instead. An
     * empty list or a null entry also gives -2.
     */
    public int partialMatch(String name, boolean findOnlyIndex) {
        int min = 0;
        int max = this.getNumberOfObjects() - 1;
        int middle = max/2;
        int lastValidMatch = 0;
        int comparison = 0;
        CSIPatientIndex patientIDSearchTo = null;

        if(this.getNumberOfObjects() == 0)
                return PATIENT_INDEX_COULD_NOT_FOUND;

        patientIDSearchTo = (CSIPatientIndex)getNth(min);

        if (patientIDSearchTo == null)
            return PATIENT_INDEX_COULD_NOT_FOUND;

        comparison = CSIUtil.strstr(name, patientIDSearchTo.getLastName());

        if (comparison <= 0) {
            if (findOnlyIndex) {
                return min;
            }
            else {
                return PATIENT_INDEX_COULD_NOT_FOUND;
            }
        }

        patientIDSearchTo = (CSIPatientIndex)getNth(max);

        if (patientIDSearchTo == null)
            return PATIENT_INDEX_COULD_NOT_FOUND;

        comparison = CSIUtil.strstr(name, patientIDSearchTo.getLastName());
        if (comparison > 0) {
            if(findOnlyIndex) {
                return max;
            }
            else {
                return PATIENT_INDEX_COULD_NOT_FOUND;
            }
        }

        int allowedRange = max - min;
        while(allowedRange>0) {
            patientIDSearchTo = (CSIPatientIndex)getNth(middle);
            if (patientIDSearchTo == null)
                return PATIENT_INDEX_COULD_NOT_FOUND;
                comparison = CSIUtil.strstr(name, patientIDSearchTo.getLastName());
                // On a match, scans from min to middle: it returns the first exact last-name
                // equality and stops at the first last name that sorts after name. If that scan
                // returns nothing, middle is returned.
                if (comparison == 0) {
                    for(int i = min; i <= middle; i++) {
                        patientIDSearchTo = (CSIPatientIndex)getNth(i);
                        if (patientIDSearchTo == null)
                            return PATIENT_INDEX_COULD_NOT_FOUND;
                        if (name.compareTo(patientIDSearchTo.getLastName()) == 0) {
                            return i;
                        }
                        else if (name.compareTo(patientIDSearchTo.getLastName()) < 0) {	
                            break;
                        }
                    }
                    return middle;
                }
                else if (name.compareTo(patientIDSearchTo.getLastName()) > 0) {
                    lastValidMatch = middle;
                    // Within five entries of max, a linear scan finishes the search. A strstr
                    // result of zero returns that index, and the first last name sorting after
                    // name is recorded as lastValidMatch.
                    if (max - middle<=5) {
                        for(int i = middle + 1;i<=max;i++) {
                            patientIDSearchTo = (CSIPatientIndex)getNth(i);
                            if (patientIDSearchTo == null)
                                return PATIENT_INDEX_COULD_NOT_FOUND;
                            if(CSIUtil.strstr(name, patientIDSearchTo.getLastName()) == 0)
                                return i;
                                if(name.compareTo(patientIDSearchTo.getLastName()) < 0) {
                                    lastValidMatch = i;
                                    break;
                                }
                        }
                        break;
                    }
                    min = middle;
                    allowedRange = max - min;
                    middle = min + allowedRange/2;
                }
                else if (allowedRange <= 1) {
                    break;
                }
                else {
                    max = middle;
                    allowedRange = max - min;
                    middle = min + allowedRange/2;
                }
        }
        if (findOnlyIndex) {
            return lastValidMatch;
        }
        else {
            return PATIENT_INDEX_COULD_NOT_FOUND;
        }
    }

    /**
     * Matches the full name case-insensitively by linear scan. Null entries are skipped, and null
     * is returned when nothing matches.
     */
    public CSIPatientIndex find(String userID) {
        CSIPatientIndex patientIDSearchTo;

        for(int i = 0;i < this.getNumberOfObjects();i++) {
            patientIDSearchTo = (CSIPatientIndex)getNth(i);
            if (patientIDSearchTo == null)
                continue;
            if (userID.equalsIgnoreCase(patientIDSearchTo.getFullName()))
                return patientIDSearchTo;
        }

        return null;
    }

    /**
     * Case-sensitive bisection on last names that returns an insertion-style index when
     * findOnlyIndex is true. With [Baker, Clark, Davis], Adams or Baker gives -1, because equality
     * with the first entry also counts, and Zane gives 3 (max+1). With findOnlyIndex false, these
     * end cases return -2, as do an empty list and any null entry.
     */
    public int find(String userID, boolean findOnlyIndex)
    {
            int min = 0;
        int max = this.getNumberOfObjects() - 1;
        int middle = max/2;
        int lastValidMatch = 0;
        int comparison = 0;
        CSIPatientIndex patientIDSearchTo = null;

        if(this.getNumberOfObjects() == 0)
                return PATIENT_INDEX_COULD_NOT_FOUND;

        patientIDSearchTo = (CSIPatientIndex)getNth(min);

        if (patientIDSearchTo == null)
            return PATIENT_INDEX_COULD_NOT_FOUND;

        comparison = userID.compareTo(patientIDSearchTo.getLastName());

        if (comparison <= 0) {
            if (findOnlyIndex) {
                return -1;
            }
            else {
                return PATIENT_INDEX_COULD_NOT_FOUND;
            }
        }

        patientIDSearchTo = (CSIPatientIndex)getNth(max);

        if (patientIDSearchTo == null)
            return PATIENT_INDEX_COULD_NOT_FOUND;

        comparison = userID.compareTo(patientIDSearchTo.getLastName());
        if (comparison > 0) {
            if(findOnlyIndex) {
                return max+1;
            }
            else {
                return PATIENT_INDEX_COULD_NOT_FOUND;
            }
        }

        middle = min + (max - min)/2;
        int allowedRange = max - min;
        while(allowedRange>0) {
            patientIDSearchTo = (CSIPatientIndex)getNth(middle);
            if (patientIDSearchTo == null)
                return PATIENT_INDEX_COULD_NOT_FOUND;
            comparison = userID.compareTo(patientIDSearchTo.getLastName());
            // On an exact hit, the scan from min returns the first equal last name, or the index
            // just before the first name that sorts after userID. If the scan reaches middle
            // without either, middle+1 is returned.
            if (comparison == 0) {
                for(int i = min; i <= middle; i++) {
                    patientIDSearchTo = (CSIPatientIndex)getNth(i);
                    if (patientIDSearchTo == null)
                        return PATIENT_INDEX_COULD_NOT_FOUND;
                    if (userID.compareTo(patientIDSearchTo.getLastName()) == 0) {
                        return i;
                    }
                    else if (userID.compareTo(patientIDSearchTo.getLastName()) < 0) {
                        return i - 1;
                    }
                }
                return middle + 1;
            }
            else if (userID.compareTo(patientIDSearchTo.getLastName()) > 0) {
                lastValidMatch = middle;
                // Near max, a linear scan returns an exact hit, or else the last index whose name
                // sorts before userID.
                if (max - middle<=5) {
                    for(int i = middle + 1;i<=max;i++) {
                        patientIDSearchTo = (CSIPatientIndex)getNth(i);
                        if (patientIDSearchTo == null)
                            return PATIENT_INDEX_COULD_NOT_FOUND;
                        if(userID.compareTo(patientIDSearchTo.getLastName()) == 0)
                            return i;
                        if(userID.compareTo(patientIDSearchTo.getLastName()) < 0)
                            break;
                        else
                            lastValidMatch = i;
                    }
                    return lastValidMatch;
                }
                min = middle;
                allowedRange = max - min;
                middle = min + allowedRange/2;
            }
            else if (allowedRange <= 1) {
                break;
            }
            else {
                max = middle;
                allowedRange = max - min;
                middle = min + allowedRange/2;
            }
        }
        if (findOnlyIndex) {
            return lastValidMatch;
        }
        else {
            return PATIENT_INDEX_COULD_NOT_FOUND;
        }
    }

    /**
     * Starts at findPosition(category) and collects every entry whose last name begins with the
     * same character as category, compared case-sensitively. The scan runs to the end of the list
     * rather than stopping at the first non-match; only a null entry ends it early.
     */
    private void _getCategoryList(String category, Vector patientIndexList){

        CSIPatientIndex index = null;
        String s;
        int position = 0;

        if((position = findPosition(category)) < 0)
                return;

        for(int i = position; i < this.getNumberOfObjects(); i++){
                index = (CSIPatientIndex)getNth(i);
                if(index == null) return;
                else{
                        s = index.getLastName();
                        if(s.charAt(0) == category.charAt(0))
                                patientIndexList.addElement(index);
                }
        }
        return;
    }

    /**
     * When viaDisk is false, the full record is first added to the folder through appendElement.
     * The position is copied after that step, so the index carries the record's position as it
     * stands at that point.
     */
    public boolean insert(CSIPatient patientRecord, boolean viaDisk) {
        CSIPatientIndex patientIndex = new CSIPatientIndex(patientRecord, _connection, _loginName);
        if(patientIndex == null) {
            return false;
        }
        if (!viaDisk)
                appendElement(patientRecord, true);
        patientIndex._position = patientRecord._position;
        insert(patientIndex, viaDisk);
        return true;
    }

    /**
     * Returns the first index holding lastName (compared case-insensitively), or the index where
     * it would be inserted. A null name returns -2.
     */
    public int findPartialMatch(String lastName, boolean findNearestMatch){

        if(lastName == null)
                return PATIENT_INDEX_COULD_NOT_FOUND;

        return(findPartialMatch(lastName, findNearestMatch, 0, getNumberOfObjects()));
    }

    /**
     * Walks back from index to the first entry in the run that shares this last name. Example: in
     * [Abel, Cole, Cole, Cole, Dunn], starting from index 3 stops at Abel and returns 1; if the
     * run reaches the front of the list, start stays 0.
     */
    public int findSameLastName(String lastName, boolean findNearestMatch, int index){

        CSIPatientIndex folderItem = null;
        int start = 0;

        // walk back to the first entry with the same last name
        for(int i = index; i >= 0; i--){
                folderItem = (CSIPatientIndex)getNth(i);
                if(CSIUtil.stricmp(lastName, folderItem.getLastName()) != 0){
                        start = i+1;
                        break;
                }
        }
        return start;
    }

    /**
     * Searches the half-open range [low, high). A range of five or more is halved at its middle
     * entry and searched again; because middle is at least two above low and below high, each step
     * shrinks the range. Smaller ranges are scanned linearly: a match returns the start of its
     * run, the first larger name returns its own index, and if no name is larger the result is
     * high. An empty list (high 0) returns low.
     */
    public int findPartialMatch(String lastName, boolean findNearestMatch, int low, int high){

        CSIPatientIndex folderItem = null;
        int middle = low + ((high-low)/2);

        if(high - low < 5){                     //for optimizing the search, if the range between high and low is under 5 items, execute linear search
                if(high <= 0)
                        return low;
                else{
                        for(int i = low; i < high; i++){
                                folderItem = (CSIPatientIndex)getNth(i);
                                if(CSIUtil.stricmp(lastName, folderItem.getLastName()) == 0)
                                        return(findSameLastName(lastName, findNearestMatch, i));
                                else if(CSIUtil.stricmp(lastName, folderItem.getLastName()) < 0)
                                        return i;
                        }
                }
                return high;
        }
        else{
                folderItem = (CSIPatientIndex)getNth(middle);
                if(CSIUtil.stricmp(lastName, folderItem.getLastName()) == 0)
                        return(findSameLastName(lastName, findNearestMatch, middle));
                else if(CSIUtil.stricmp(lastName, folderItem.getLastName()) < 0)        //left in binsearch
                        high = middle;
                else                                                                                            //right from binsearch
                        low = middle;
        }

        return (findPartialMatch(lastName, findNearestMatch,low, high));
    }

    /**
     * Runs the sorted insert over the whole list; a null entry is refused with false.
     */
    public boolean insert(CSIPatientIndex patientIndex, boolean viaDisk)
    {
        if(patientIndex == null)
                return false;

        int low = 0;
        int high = getNumberOfObjects();
        return insert(patientIndex, viaDisk, low, high );
    }

   /**
    * Finds the run [start, end) of entries that share the new entry's last name around index. The
    * entry goes before the first entry whose first name is equal or greater, compared
    * case-insensitively, so among equal first names the newest comes first. If no such entry
    * exists, it goes at end.
    */
   public boolean insertSameLastName(CSIPatientIndex patientIndex, boolean viaDisk, int index){
        int end = 0;
        CSIPatientIndex folderItem = null;
        int start = 0;

        for(int i = index; i >= 0; i--){
                folderItem = (CSIPatientIndex)getNth(i);
                if(CSIUtil.stricmp(patientIndex.getLastName(), folderItem.getLastName()) != 0){
                        start = i+1;
                        break;
                }
        }
        end = getNumberOfObjects();
        for(int i =index; i < getNumberOfObjects(); i++){
                folderItem = (CSIPatientIndex)getNth(i);
                if(CSIUtil.stricmp(patientIndex.getLastName(), folderItem.getLastName()) != 0){
                        end = i;
                        break;
                }
        }

        for(int i = start; i < end; i++){
                folderItem = (CSIPatientIndex)getNth(i);
                if(CSIUtil.stricmp(patientIndex.getFirstName(), folderItem.getFirstName()) == 0){
                        _folderObjectList.insertElementAt(patientIndex, i );
                        return true;
                }
                else if(CSIUtil.stricmp(patientIndex.getFirstName(), folderItem.getFirstName()) < 0){
                        _folderObjectList.insertElementAt(patientIndex, i );
                        return true;
                }
        }
        _folderObjectList.insertElementAt(patientIndex, end);
        return true;
    }

    /**
     * Uses the same half-open bisection as findPartialMatch, but places the entry instead of
     * returning an index; an empty list inserts at low. Example: inserting Carter into [Baker,
     * Clark, Davis] scans linearly, passes Baker, and inserts at 1, before Clark.
     */
    public boolean insert(CSIPatientIndex patientIndex, boolean viaDisk, int low, int high)
    {
        CSIPatientIndex folderItem = null;

        int middle = low + ((high-low)/2);
        if(high - low < 5){                     //for optimizing the search, if the range between high and low is under 5 items, execute linear search
                if(high <= 0){
                        _folderObjectList.insertElementAt(patientIndex, low);
                        return true;
                }
                else{
                        for(int i = low; i < high; i++){
                                folderItem = (CSIPatientIndex)getNth(i);
                                if(CSIUtil.stricmp(patientIndex.getLastName(), folderItem.getLastName()) == 0)

									return(insertSameLastName(patientIndex, viaDisk, i ));
								else if(CSIUtil.stricmp(patientIndex.getLastName(), folderItem.getLastName()) < 0){
									_folderObjectList.insertElementAt(patientIndex, i);
									return true;
								}
                        }
                }
					_folderObjectList.insertElementAt(patientIndex, high);
					return true;
        }
        else{
                folderItem = (CSIPatientIndex)getNth(middle);
                if(CSIUtil.stricmp(patientIndex.getLastName(), folderItem.getLastName()) == 0)
						return(insertSameLastName(patientIndex, viaDisk, middle));
				else if (CSIUtil.stricmp(patientIndex.getLastName(), folderItem.getLastName()) < 0)    //left in binsearch
					high = middle;
				else							//right from binsearch
					low = middle;
		}

		return (insert(patientIndex, viaDisk,low, high));
	}

	
		
	/**
	 * Starts at the first entry with the old last name and scans that run. It removes entries
	 * whose first name, middle initial and date of birth are all equal by case-sensitive
	 * compareTo, and it stops at the first different last name.
	 */
	public void removePatientIndex(CSIPatientIndex index){
		CSIPatient record = null;
		int lastNameIndex = findPartialMatch(index.getLastName(), true);

		for(int i = lastNameIndex; i < getNumberOfObjects(); i++){
				CSIPatientIndex patientIndex = (CSIPatientIndex)getNth(i);
				if(CSIUtil.stricmp(patientIndex.getLastName(), index.getLastName()) != 0)
						break;
				if(patientIndex.getFirstName().compareTo(index.getFirstName()) == 0){
						if(patientIndex.getMiddleInitial().compareTo(index.getMiddleInitial()) == 0){
								if(patientIndex._dateOfBirth.compareTo(index._dateOfBirth) == 0){
										_folderObjectList.removeElement(patientIndex);
								}                         
						}
				}
		}
	}

	/**
	 * The steps go in this order: the folder's record is updated, the old index entry is removed,
	 * and a new entry built from the record is reinserted in sorted position. The new entry takes
	 * the old entry's position, so it still refers to the same stored record. Only a null record
	 * makes this return false.
	 */
	public boolean update(CSIPatient patientRecord, CSIPatientIndex oldIndex)
	{
		if(patientRecord == null)
				return false;
		
		updateElement(patientRecord);
		CSIPatientIndex patientIndex = new CSIPatientIndex(patientRecord, _connection, _loginName);
		removePatientIndex(oldIndex);
		patientIndex._position = oldIndex._position;
		return insert(patientIndex, true);
	}
		
	/**
	 * Turns find(initial, true) into a start index, where find's -1 (the name sorts at or before
	 * the first entry) becomes 0. It returns -1 for an empty list or when find reports -2. With
	 * [Baker, Clark, Davis], Adams gives 0 and Zane gives 3.
	 */
	public int findPosition( String initial )
	{
		int r;
		int i;
		if( getNumberOfObjects() == 0 )
				return -1;
		if( ( i = find( initial,true) )  == PATIENT_INDEX_COULD_NOT_FOUND) {
				return -1;
		}	
		if( i == -1 )
				i = 0;
		return i;
	}

	/**
	 * Sends generic additions through the sorted insert, so the object must be a CSIPatientIndex
	 * for the cast to succeed.
	 */
	public void add(CSIFolderObject object) {
		this.insert((CSIPatientIndex)object, true);
	}
}
