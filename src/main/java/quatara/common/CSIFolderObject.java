package quatara.common;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Date;

import javax.swing.JFrame;

public class CSIFolderObject extends CSIObject implements Serializable {

    public int CURRENT_VERSION = 1;
    public String _textFileName;
    public boolean _sendTextData = false;
    public long _position = 0;
    public int _version = CURRENT_VERSION;
    public int _objectId = 0;
    public int _objectLastUpdate = 0;
    public int _objectHandHeldId = -1;
    public int _objectDeleted = 0;
    public String _key = null;
    public char _objectState = 'N';
    public int FOLDER_OBJECT_PALM_CHANGED = 0x0001;
    public int FOLDER_OBJECT_OFFLINE_CHANGED = 0x0002;
    public int FOLDER_OBJECT_NEW = 0x0004;
    public int FOLDER_OBJECT_UPDATE = 0x0008;
    public int FOLDER_OBJECT_SYNCHRONIZED = 0x0010;
    public static int MAX_KEY_LENGTH = 64;
    public JFrame _frame = null;
    /**
     * The attribute starts as 0x0007, which is both change flags plus NEW. The flag values are
     * instance fields, not static.
     */
    public int _objectAttrib = FOLDER_OBJECT_PALM_CHANGED | FOLDER_OBJECT_OFFLINE_CHANGED | FOLDER_OBJECT_NEW;
    public boolean _serverHasIt = false;

    public boolean isPalmChanged() {
        if ((_objectAttrib & FOLDER_OBJECT_PALM_CHANGED) > 0) {
            return true;
        }
        return false;
    }

    public void setPalmChange(boolean change) {
        if (change) {
            _objectAttrib |= FOLDER_OBJECT_PALM_CHANGED;
        } else {
            _objectAttrib &= (~FOLDER_OBJECT_PALM_CHANGED);
        }
    }

    public boolean isOfflineChanged() {
        if ((_objectAttrib & FOLDER_OBJECT_OFFLINE_CHANGED) > 0) {
            return true;
        }
        return false;
    }

    public void setOfflineChange(boolean change) {
        if (change) {
            _objectAttrib |= FOLDER_OBJECT_OFFLINE_CHANGED;
        } else {
            _objectAttrib &= (~FOLDER_OBJECT_OFFLINE_CHANGED);
        }
    }

    /**
     * NEW, UPDATE and SYNCHRONIZED are handled as mutually exclusive states: each setter sets one
     * bit and clears the other two.
     */
    public void setNew() {
        _objectAttrib |= FOLDER_OBJECT_NEW;
        _objectAttrib &= (~FOLDER_OBJECT_UPDATE);
        _objectAttrib &= (~FOLDER_OBJECT_SYNCHRONIZED);
    }

    public void setSynchronized() {
        _objectAttrib |= FOLDER_OBJECT_SYNCHRONIZED;
        _objectAttrib &= (~FOLDER_OBJECT_NEW);
        _objectAttrib &= (~FOLDER_OBJECT_UPDATE);
    }

    public void setUpdate() {
        _objectAttrib &= (~FOLDER_OBJECT_NEW);
        _objectAttrib |= FOLDER_OBJECT_UPDATE;
        _objectAttrib &= (~FOLDER_OBJECT_SYNCHRONIZED);
    }

    /**
     * Despite the name, this sets or clears both change flags together and leaves the state bits
     * alone.
     */
    public void setNew(boolean change) {

        if (change) {
            _objectAttrib |= FOLDER_OBJECT_OFFLINE_CHANGED;
            _objectAttrib |= FOLDER_OBJECT_PALM_CHANGED;

        } else {
            _objectAttrib &= (~FOLDER_OBJECT_OFFLINE_CHANGED);
            _objectAttrib &= (~FOLDER_OBJECT_PALM_CHANGED);
        }

    }

    public CSIFolderObject(int ObjectType, CSIConnectionInterface connection, String loginName) {
        super(ObjectType, connection, loginName);
        Date currentDate = new Date();
        _version = CURRENT_VERSION;
        _objectId = 0;
        // The time is stored as whole seconds in an int.
        _objectLastUpdate = (int) (currentDate.getTime() / 1000);
        _objectHandHeldId = -1;
        // With _objectId at 0 the key starts as "0".
        _key = (new Integer(_objectId)).toString();
        _frame = null;
        setNew();
    }

    public void setKey(String key) {
        _key = key;
    }

    public String getKey() {
        return _key;
    }

    /**
     * Converts stored seconds back to milliseconds, so anything below a second is lost. A value of
     * 1234567 ms is stored as 1234 and read back as 1234000.
     */
    public long getLastUpdateTime() {
        long updateTime = _objectLastUpdate;

        updateTime *= 1000;
        CSIUtil.logf(2, "get Last Update time= " + updateTime);

        return updateTime;
    }

    public void setLastUpdateTime(long updateTime) {
        CSIUtil.logf(2, "Update time= " + updateTime);
        _objectLastUpdate = (int) (updateTime / 1000);
        CSIUtil.logf(2, "Last Update time= " + _objectLastUpdate);
    }

    /**
     * When more than one state bit is set, NEW wins over UPDATE. With neither set the state is
     * 'S'.
     */
    public char getObjectState() {

        if ((_objectAttrib & FOLDER_OBJECT_NEW) > 0) {
            return 'N';

        }
        if ((_objectAttrib & FOLDER_OBJECT_UPDATE) > 0) {
            return 'U';
        }
        return 'S';
    }

    /**
     * Removes any associated files with an object.
     *
     * @param	removeFiles	Flag to indicate if files should be removed or not removed if <I>true</I> the files should be removed.
     */
    public void removeFiles(boolean removeFiles) {
        // Only a true argument removes anything, and removal uses directory type 1003.
        if (removeFiles == false) {
            return;
        }

        CSIUtil.removeFile(_textFileName, _connection, _loginName, 1003, null);
    }

    /**
     * Save attachments to files on the client machine.
     *
     * @param	messageFile		Message file that is reading or writing data with the client
     * @param	user				User that owns this message
     * @exception	IOException	An exception can be thrown when an IO operation fails
     */
    public void saveFile(CSIFile messageFile, CSIUser user)
            throws IOException {

    }

    /**
     * Backup attachements to permanent storage area on the server
     *
     * @param	messageFile		Message file that is reading or writing data with the client
     * @param	user				User that owns this message
     * @param	directory		Directory on the server used while performing this operation
     * @param connection		Connection to the server
     * @exception	IOException	An exception can be thrown when an IO operation fails
     */
    public void backupFiles(CSIFile messageFile, CSIUser user, String directory, CSIConnectionInterface connection)
            throws IOException {

    }

    public String getFrom() {
        return new String("");
    }

    /**
     * get the objects date
     *
     * @return the current date
     */
    public Date getDate() {
        // Returns the current time on each call, not a stored date.
        Date dd = new Date();
        return dd;
    }

    /**
     * get the objects date as a string
     *
     * @return an empty string
     */
    public String getDateString() {
        return new String("");
    }

    public String getShortDate() {
        return new String("");
    }


    public String getSubject() {
        return new String("");
    }

    public boolean IsSendTextData() {
        return _sendTextData;
    }

    public void SetSendTextData(boolean value) {
        _sendTextData = value;
    }

    private void writeObject(ObjectOutputStream out)
            throws IOException {
        out.defaultWriteObject();

    }

    private void readObject(ObjectInputStream in)
            throws IOException, ClassNotFoundException {
        in.defaultReadObject();

    }

    /**
     * Writes a 4-byte size and then the data copied from remoteFile in chunks of up to 1024 bytes.
     * A 2500-byte file is read as 1024, 1024 and 452 bytes. A null remoteFile or a size of 0
     * returns null before any file is made.
     */
    public String saveTextToFile(CSIFile remoteFile, long filesize, String loginName) {
        String filename = null;
        int bytesRemaining = (int) filesize;
        int batchSize = 1024;
        int bytesRead = 0;
        int returnValue = 0;

        if ((remoteFile == null) || (filesize == 0)) {
            return null;
        }

        // Get a file to write file data 
        try {
            // Generate a unique file name in the messages subdirectory
            filename = CSIUtil.findUniqueFile("messages", loginName);

            if (filename == null) {
                return null;

            }
            // Open file for read-write access.
            CSIFile file = new CSIFile(
                    1, 1,
                    100,
                    filename,
                    "rw",
                    null, 0, null, returnValue, null, null);


            // Store the number of bytes first in the file

            int size = (int) filesize;
            file.writeInt(size);

            // Now read data from the remote file

            if (bytesRemaining < batchSize) {
                batchSize = bytesRemaining;

            }
            while (bytesRemaining > 0) {
                // Create buffer
                byte[] byteArray = new byte[batchSize];

                bytesRead = remoteFile.read(byteArray, batchSize);

                // A short read closes the local file and returns null, so the partial file is left
                // in place without a name being returned.
                if (bytesRead != batchSize) {
                    file.close(null);
                    return null;

                }
                file.write(byteArray, bytesRead);

                bytesRemaining -= bytesRead;
                if (bytesRemaining < 1024) {
                    batchSize = bytesRemaining;

                }
            }


            file.close(null);

        } catch (Exception e) {
            String msg = "Exception! Unable to connect " + e.toString();

            System.err.println(msg);
        }
        // Returns only the part of the path after the last "/", not the full path.
        filename = CSIUtil.ExtractFileName(filename, "/");

        return filename;

    }

    /**
     * The stored size counts bytes from getBytes(), which may differ from _text.length(). The
     * returned name is also kept in _textFileName.
     */
    public String saveTextToFile(String loginName) {
        String filename = null;
        int batchSize = 1024;
        int bytesRead = 0;
        int returnValue = 0;

        // Get a file to write file data 
        try {
            // Generate a unique file name in the messages subdirectory
            filename = CSIUtil.findUniqueFile("messages", loginName);

            if (filename == null) {
                return null;
            }

            // Open file for read-write access.
            CSIFile file = new CSIFile(
                    1, 1,
                    100,
                    filename,
                    "rw",
                    null, 0, null, returnValue, null, null);


            // Store the number of bytes first in the file

            byte[] byteArray = _text.getBytes();

            int size = byteArray.length;

            file.writeInt(size);

            // Now write the text data

            file.write(byteArray, size);

            file.close(null);
        } catch (Exception e) {
            String msg = "Exception! Unable to connect " + e.toString();

            System.err.println(msg);
        }
        filename = CSIUtil.ExtractFileName(filename, "/");

        _textFileName = filename;
        return filename;

    }

    /**
     * Writes _text in batches of up to 1024 characters with no length prefix. 2500 characters go
     * out as 1024, 1024 and 452. The loop stops once length reaches 0, and a null or empty _text
     * writes nothing.
     */
    public void sendTextData(CSIFile file) {

        if (file == null) {
            return;
        }

        try {
            int batchSize = 1024;
            int start = 0;
            int length = 0;

            if (_text == null) {
                return;
            }

            CSIUtil.logf(2, "sendTextData(): Length :" + _text.length() + "\n");

            length = _text.length();

            if (batchSize > _text.length()) {
                batchSize = length;
            }

            byte[] byteArray = new byte[batchSize];

            while (length > 0) {

                // Each batch is converted to exactly batchSize bytes by CSIUtil.convertToBytes
                // before it is written.
                CSIUtil.convertToBytes(_text.substring(start, start + batchSize), byteArray, batchSize);

                file.write(byteArray, batchSize);

                start += batchSize;

                if (length >= batchSize) {
                    length -= batchSize;
                }

                if (length < batchSize) {
                    batchSize = length;
                }

            }
        } catch (Exception e) {
            String msg = "Exception! Unable to connect " + e.toString();
            System.err.println(msg);
        }
    }

    // If directoryType is -1, the directory is chosen from the login name.
    public String getText(boolean isClient, int directoryType) {
        int dirType = directoryType;

        if (dirType == -1) {
            // A login name containing "0000" selects directory type 1008, and any other name
            // selects 1003.
            if (_loginName.contains("0000")) {
                dirType = 1008;
            } else {
                dirType = 1003;
            }
        }

        if (_text == null) {
            if (isClient) {
                _text = CSIProgramUtil.readTextFromFile(_textFileName,
                        _connection, _loginName, dirType, null);
            } else {
                // On the server side the path is built as root/login/messages/name, and no
                // connection is passed.
                String localTextFile = CSIUtil.getRootUserDirectory() + "/"
                        + _loginName
                        + "/messages/"
                        + _textFileName;
                _text = CSIProgramUtil.readTextFromFile(localTextFile,
                        null, _loginName, dirType, null);
            }
        }
        return _text;

    }

    public String getPublicText() {
        if (_text == null) {
            _text = CSIProgramUtil.readTextFromFile(_textFileName,
                    _connection, _loginName, 1006, null);
        }
        return _text;
    }

    public String getLocalFilename(CSIConnectionInterface connection) {
        return CSIUtil.LocalFileName(_textFileName, connection);

    }

    /**
     * A null argument leaves the old text in place. An empty string is stored as a single space,
     * so _text stays non-null and non-empty. Either new value marks the text to be sent.
     */
    public void setText(String text) {
        if (text == null) {
            return;
        }

        _text = text;
        if (text.length() == 0) {
            _text = new String(" ");
        }

        SetSendTextData(true);
    }
}
