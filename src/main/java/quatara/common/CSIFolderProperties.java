/*
 * Holds a folder's access list and a counter, and stores both in a fixed binary layout: the
 * counter, the entry count, then for each entry a 100-byte zero-padded login name followed by the
 * read, modify and create permission ints. The overloads that take a connection open a CSIFile and
 * hand it to the CSIFile overloads, which seek to the start, do the work and close the file.
 * isRead answers permission checks against whatever list was last built or loaded.
 */
package quatara.common;

import java.util.Vector;

public class CSIFolderProperties {

    /**
     * Entries are kept in insertion order, and neither addACL overload checks for an existing
     * entry for the same login name.
     */
    Vector _accessList;
    int _counter = 0;
    /**
     * Fixed width of each stored login name; save and read must agree on it or every later record
     * is misaligned.
     */
    private static final int MAX_LOGINNAME_LENGTH = 100;

    public CSIFolderProperties() {
        _accessList = new Vector(1, 1);
    }

    public void addACL(CSIAccessItem acl) {
        if (acl != null) {
            _accessList.addElement(acl);
        }
    }

    public void removeACL(CSIAccessItem acl) {
        if (acl != null) {
            _accessList.removeElement(acl);
        }
    }

    public int getCurrentCounter() {
        return _counter;
    }

    /**
     * Pre-increment, so the new value is returned: from 0 the first call gives 1. The value is
     * only kept if save runs afterwards.
     */
    public int incCurrentCounter() {
        return ++_counter;

    }

    public void addACL(String loginName, int bRead, int bModify,
            int bCreate) {
        CSIAccessItem acl = new CSIAccessItem(loginName, bRead, bModify, bCreate);

        if (acl != null) {
            _accessList.addElement(acl);
        }
    }

    public void dispose() {
    }

    public int getNumberOfUsers() {
        return _accessList.size();

    }

    public CSIAccessItem getNthAccess(int i) {
        return (CSIAccessItem) _accessList.elementAt(i);

    }

    /**
     * Grants read if an entry matches the login exactly, or if an entry named "ALL" has read
     * permission, so one "ALL" entry opens the folder to every user.
     */
    public boolean isRead(String loginName) {
        for (int index = 0; index < getNumberOfUsers(); index++) {
            CSIAccessItem acl = getNthAccess(index);

            if (acl.getLoginName().equals(loginName) && acl.getReadPermission() > 0) {
                return true;
            }
            if (acl.getLoginName().compareTo("ALL") == 0 && acl.getReadPermission() > 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Precondition: the target array holds at least maxLength bytes. Bytes come from the platform
     * default charset, so a name may take more bytes than characters.
     */
    public void convertToBytes(String from, byte[] to, int maxLength) {
        // Convert the input string to a byte array
        byte[] temp = from.getBytes();
        int length = temp.length;

        // Now copy only maxlength
        for (int i = 0; (i < length) && (i < maxLength); i++) {
            to[i] = temp[i];

        }
        // Now pad the rest with 0
        for (int j = length; j < maxLength; j++) {
            to[j] = 0;

        }
    }

    public int read(CSIConnectionInterface connection, CSIUser user, int directoryType, String fileName) {
        int numberOfUsers = 0;
        int returnValue = 1;

        // The list is emptied before the file is opened, so a failed open leaves no entries.
        _accessList = new Vector(1, 1);

        // Try to read the folder properties file
        try {

            // Open file for read-only access
            CSIFile file = new CSIFile(
                    2, 0,
                    directoryType, fileName, "r",
                    user.getLoginName(), 1038,
                    connection, returnValue, null, null);

            return read(file);

        } catch (Exception e) {
            System.err.println(e);

            if (numberOfUsers == 0) {
                return -1;

            }
            return -1;

        }
    }

    public int read(CSIFile file) {
        int numberOfUsers = 0;
        // Replacing the list up front means a read that fails partway keeps only the entries
        // parsed before the failure.
        _accessList = new Vector(1, 1);

        // Try to read the folder properties file
        try {
            // If the file is not available
            if (file == null) {
                return -1;

            }

            file.seek(0); // position the file pointer at the start of the file

            // Read the counter	
            _counter = file.readInt();

            // Read the Number of Users
            numberOfUsers = file.readInt();

            for (int i = 0; i < numberOfUsers; i++) {
                int bRead = 0;
                int bModify = 0;
                int bCreate = 0;

                byte[] byteArray = new byte[MAX_LOGINNAME_LENGTH];

                // Reads the whole fixed-width name field so the following ints line up.
                file.read(byteArray);

                // Extract the login name

                String loginName = new String(byteArray);

                // trim drops the trailing zero padding written by convertToBytes, since it strips
                // characters at or below a space.
                loginName = loginName.trim();

                bRead = file.readInt();
                bModify = file.readInt();
                bCreate = file.readInt();

                CSIAccessItem access = new CSIAccessItem(loginName, bRead, bModify, bCreate);

                _accessList.addElement(access);
            }

            file.close(null);

            return numberOfUsers;
        } catch (Exception e) {
            System.err.println(e);

            // A failure after a non-zero count was read returns -1; a failure before that falls
            // through and returns 0.
            if (numberOfUsers != 0) {
                return -1;

            }
        }
        return numberOfUsers;
    }

    public void save(CSIConnectionInterface connection,
            CSIUser user, int directoryType, String folderName) {
        int returnValue = 1;

        try {
            // Open file for read-write access
            CSIFile file = new CSIFile(
                    2, 1,
                    directoryType, folderName, "rw",
                    user.getLoginName(), 1039,
                    connection, returnValue, null, null);

            if ((file == null) || (returnValue <= 0)) {
                return;

            }
            save(file);

            return;

        } catch (Exception e) {
            System.err.println(e);
            return;
        }
    }

    public void save(CSIFile file) {

        try {
            if (file == null) {
                return;

            }
            file.seek(0); // position the file pointer at the start of the file

            // Write out the counter
            file.writeInt(_counter);

            // Write out the number of entries in the associative list
            file.writeInt(_accessList.size());

            for (int i = 0; i < _accessList.size(); i++) {
                CSIAccessItem access = (CSIAccessItem) _accessList.elementAt(i);

                byte[] byteArray = new byte[MAX_LOGINNAME_LENGTH];

                // Names longer than 100 bytes are cut short, so they no longer equal the login
                // when loaded back.
                convertToBytes(access.getLoginName(), byteArray,
                        MAX_LOGINNAME_LENGTH);

                file.write(byteArray, MAX_LOGINNAME_LENGTH);

                file.writeInt(access.getReadPermission());
                file.writeInt(access.getModifyPermission());
                file.writeInt(access.getCreatePermission());
            }
            file.close(null);
            return;

        } catch (Exception e) {
            System.err.println(e);
            return;
        }
    }
}
