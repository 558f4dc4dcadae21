/*
 * Collects static helpers used across the program: fixed-width byte buffer conversion,
 * case-insensitive comparison, level-filtered console logging, grid-bag layout placement, path and
 * file-name handling, and local file copying. It also moves whole files to and from a server
 * through CSIFile handles. Each transfer opens a handle with a request code, exchanges a 4-byte
 * length or 256-byte fields, then closes the handle with the caller's frame. Local paths all hang
 * off a root directory that is computed once from the APPDATA environment variable and the
 * RootDirectory property, or chosen by the user, and then cached. Downloads record their local
 * copy in _lastCacheFile so DeleteCacheFile can remove it later.
 */
package quatara.common;

import quatara.commonui.CSIProcess;

import java.awt.Component;
import java.awt.FileDialog;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.RandomAccessFile;
import java.net.URL;
import java.util.Properties;
import java.util.StringTokenizer;

import javax.swing.JPanel;

public class CSIUtil {
    /**
     * Cached root directory; stays null until getRootDirectory or askAndSetRootDirectory fills it,
     * and after that getRootDirectory reuses it unchanged.
     */
    private static String _rootDirectory = null;
    /**
     * Set by setConnection; within this class only writeTextToFile reads it, and it writes to disk
     * only while this is null.
     */
    private static CSIConnectionInterface _ctServerConnection = null;
    private static File _textFile;

    /**
     * Local path of the most recent download from TransferDataFile or backupDataFile;
     * DeleteCacheFile deletes that file and resets this to null.
     */
    public static String _lastCacheFile = null;
    /**
     * Bit flags for logf; a message is printed when its flags share a bit with _logLevel.
     */
    public static final int LOG_INFO = 0x01;
    public static final int LOG_DEBUG = 0x02;
    public static final int LOG_WARNING = 0x04;
    public static final int LOG_ERROR = 0x08;
    public static final int LOG_SEVERE = 0x0F;
    /**
     * Has all low 16 bits set, so every flag above passes the filter.
     */
    private static int _logLevel = 0xFFFF;
    /**
     * Turns a zero-padded fixed-width byte field into a String. The array must hold at least
     * maxLength bytes, and it is changed in place: everything from the first zero byte up to
     * maxLength is zeroed. Example: {'a','b',0,'x'} with maxLength 4 becomes {'a','b',0,0}, which
     * trims to "ab".
     */
    public static String trimString(byte[] original, int maxLength) {
        for(int i=0; i<maxLength; i++) {
            if(original[i] == 0) {
                for(int j=i; j<maxLength; j++)
                    original[j] = 0;
                break;
            }
        }
        // Decodes the whole array in the platform charset, not just maxLength bytes; trim() then
        // strips the NUL padding because NUL is below the space character.
        String temp = new String(original);
        return temp.trim();
    }

    /**
     * Inverse of trimString: writes from's platform-charset bytes into a zero-padded field of
     * maxLength bytes, and zero-fills the field when from is null. The target must hold at least
     * maxLength bytes.
     */
    public static void convertToBytes(String from, byte[] to, int maxLength) {
		if (from == null) {
			for(int j=0; j<maxLength; j++)
                    to[j] = 0;
			return;
		}
        byte[] temp = from.getBytes();
        int length = temp.length;

        // Longer input is cut at maxLength with no terminating zero. Example: "abcdef" into 4
        // bytes gives "abcd". The fill loop then starts past maxLength and does nothing.
        for(int i=0; i<length && i<maxLength; i++)
            to[i] = temp[i];
        for(int j=length; j<maxLength; j++)
            to[j] = 0;
    }
    public static void setConnection(CSIConnectionInterface connection) {
        _ctServerConnection = connection;
    }
    /**
     * A level of 0, or one that shares no bit with _logLevel, prints nothing. Output goes to
     * standard out as label, tab, message.
     */
    public static void logf(int logLevel, String log) {
        if((logLevel & _logLevel) <= 0)
            return;

        String logLevelStr = new String("");
        // The label comes from the first matching bit in the order INFO, DEBUG, WARNING, ERROR.
        // Example: 0x0C (WARNING and ERROR) prints "WARNING".
        if((logLevel & LOG_INFO) > 0)
            logLevelStr = new String("INFO");
        else if((logLevel & LOG_DEBUG) > 0)
            logLevelStr = new String("DEBUG");
        else if((logLevel & LOG_WARNING) > 0)
            logLevelStr = new String("WARNING");
        else if((logLevel & LOG_ERROR) > 0)
            logLevelStr = new String("ERROR");
        else if((logLevel & LOG_SEVERE) > 0)
            logLevelStr = new String("SEVERE");
        else
            logLevelStr = new String("Unknown");

        System.out.println(logLevelStr+"\t"+log);
    }
    /**
     * Compares two strings ignoring case and returns -1, 0 or 1. Example: "abc" against "ABD"
     * gives -1 at the third character. Neither argument may be null.
     */
    public static int stricmp(String str1, String str2) {
        int index;
        for(index=0; index<str1.length() && index<str2.length(); index++) {
            if(Character.toLowerCase(str1.charAt(index)) != Character.toLowerCase(str2.charAt(index))) {
                if(Character.toLowerCase(str1.charAt(index)) < Character.toLowerCase(str2.charAt(index)))
                    return -1;
                else if(Character.toLowerCase(str1.charAt(index)) > Character.toLowerCase(str2.charAt(index)))
                    return 1;
            }
        }

        // When one string is a prefix of the other, the longer one sorts after. Example: "abc"
        // against "ab" gives 1.
        if(str1.length() > str2.length())
            return 1;
        else if(str1.length() < str2.length())
            return -1;
        else
            return 0;
    }
    /**
     * Same character comparison as stricmp but with no length tie-break, so it returns 0 when
     * either string is a case-insensitive prefix of the other. Example: "Abc" against "abcdef"
     * gives 0, while stricmp gives -1.
     */
    public static int strstr(String str1, String str2) {
        int index;
        for(index=0; index<str1.length() && index<str2.length(); index++) {
            if(Character.toLowerCase(str1.charAt(index)) != Character.toLowerCase(str2.charAt(index))) {
                if(Character.toLowerCase(str1.charAt(index)) < Character.toLowerCase(str2.charAt(index)))
                    return -1;
                else if(Character.toLowerCase(str1.charAt(index)) > Character.toLowerCase(str2.charAt(index)))
                    return 1;
            }
        }
        // Reached whenever the shorter string's length runs out with no mismatch, including when
        // one string is empty.
        return 0;
    }
    /**
     * Adds comp to panel and then applies fill, grid position, span and weights through the
     * panel's GridBagLayout.
     */
    public static void addToGridBag(JPanel panel, Component comp,
                             int fill, int anchor,
                             int x, int y, int w, int h,
                             double weightx, double weighty) {
        // The panel must already use a GridBagLayout; any other layout makes this cast throw
        // ClassCastException.
        GridBagLayout gbl = (GridBagLayout) panel.getLayout();
        GridBagConstraints c = new GridBagConstraints();
        c.fill = fill;
        c.gridx = x;
        c.gridy = y;
        c.gridwidth = w;
        c.gridheight = h;
        c.weightx = weightx;
        c.weighty = weighty;
        panel.add(comp);
        gbl.setConstraints(comp, c);
    }
    public static boolean mkdir(String filename) {
        File tmpFile = new File(filename);
        return tmpFile.mkdirs();
    }
    /**
     * Deletes every entry listed directly in the directory, then the directory itself, and returns
     * whether that last delete worked. Subdirectories that still contain files cannot be deleted,
     * so their parent stays and the result is false.
     */
    public static boolean rmdir(String directory) {
        File tmpFile = new File(directory);
        String[] files = tmpFile.list();

        if(files != null) {
            for(int index=0; index<files.length; index++) {
                // The entry name is appended with no separator, so directory must end in one for
                // this to point inside it.
                File tmpFile2 = new File(directory+files[index]);
                if(tmpFile2 != null)
                    tmpFile2.delete();
            }
        }

        return tmpFile.delete();
    }
    public static String getAbsolutePath(String filename) {
        File tmpFile = new File(filename);
        return tmpFile.getAbsolutePath();
    }
    /**
     * Deletes the file only when prof is true; with false the call does nothing.
     */
    public static void DeleteTempFile(String filename, boolean prof) {
        if(prof) {
            File tmpFile = new File(filename);
            tmpFile.delete();
        }
    }
    /**
     * Applet mode resolves dir+name against the codebase URL. Otherwise it builds a file: URL
     * under a fixed local folder. A malformed URL is printed and null is returned.
     */
    public static URL getURL(String dir, String name, boolean isApplet, URL codebase) {
        URL url = null;
        if(isApplet) {
            try {
                url = new URL(codebase, dir + name);
            } catch ( Exception ex ) {
                ex.printStackTrace();
            }
        } else {
            try {
                // The fixed prefix is joined to dir, and name is joined after it, with no
                // separators added, so dir must end with one.
                dir = new String("c:/KM/"+dir);
                url = new URL("file:" + dir + name);
            } catch ( Exception ex ) {
                ex.printStackTrace();
            }
        }
        return url;
    }
    /**
     * Tries category.0 through category.99999 in the user's messages directory and returns the
     * first path that does not exist, or null if all exist. Example: with fax.0 and fax.1 present
     * it returns .../fax.2. The file is not created, so two calls made before anything is written
     * return the same path.
     */
    public static String findUniqueFile(String category, CSIUser user) {
        String messageFile;
        int index;

        for(index=0;index<100000; index++) {
            messageFile = new String(user.getMessagesDirectory()+"/"+category+"."+index);
            if(!isFileExist(messageFile)) {
                return messageFile;
            }        
        }
        return null;
    }
    /**
     * Same probe as above, but the messages directory is built from the root user directory and
     * loginName.
     */
    public static String findUniqueFile(String category, String loginName) {
        String messageFile;
        int index;

        for(index=0;index<100000; index++) {
            messageFile = new String(getRootUserDirectory()+"/"+loginName+"/messages/"+category+"."+index);
            if(!isFileExist(messageFile)) {
                return messageFile;
            }        
        }
        return null;
    }
    /**
     * Puts the index before the extension. Example: filename "note", ext "txt" tries note0.txt,
     * note1.txt and so on. An empty ext gives names such as "note0.", with a trailing dot.
     */
    public static String findUniqueFile(String filename, String ext, String loginName) {
        String messageFile;
        int index;

        for(index=0;index<100000; index++) {
            messageFile = new String(getRootUserDirectory()+"/"+loginName+"/messages/"+filename+index+"."+ext);
            if(!isFileExist(messageFile)) {
                return messageFile;
            }        
        }
        return null;
    }
    /**
     * Maps a numeric directory type to a local path under the root directories: 101 and 1002 give
     * user paths, 1000 the etc root, 1005 the public root, 1003 and 1004 subfolders of the user's
     * directory.
     */
    public static String directoryPath(int directoryType, String loginName) {
        if(directoryType == 101) {
            return new String(getRootUserDirectory()+"/"+loginName);
        } else if(directoryType == 1000) {
            return new String(getRootETCDirectory());
        } else if(directoryType == 1002) {
            return new String(getRootUserDirectory());
        } else if(directoryType == 1005) {
            return new String(getRootPublicDirectory());
        } else if(directoryType == 1003) {
            return new String(getRootUserDirectory() + "/" + loginName + "/messages");
        } else if(directoryType == 1004) {
            return new String(getRootUserDirectory() + "/" + loginName + "/attachments");
        }

        // Any type not listed above falls back to the user's own directory, the same as 101.
        return new String(getRootUserDirectory() + "/" + loginName);
    }
    public static boolean isFileExist(String filename) {
        File tmpFile = new File(filename);
        return tmpFile.exists();
    }
    /**
     * Returns the trimmed text of a file, or null for a null or empty name. With a connection the
     * file is first downloaded through TransferDataFile and the local copy is read, so that call's
     * cache bookkeeping also applies here.
     */
    public static String readTextFromFile(String textFileName, String loginName, CSIConnectionInterface connection, int directoryType, Frame keethaFrame)
    {
        String text = null;
        String localFileName = null;

        if((textFileName == null)
            || (textFileName.length() == 0))
            return text;

        if(connection != null) {
            // No local path is passed in: with attachFile false, TransferDataFile picks the
            // temp-dir name itself from the file extension.
            localFileName = TransferDataFile(loginName, textFileName, null, connection, false, directoryType, keethaFrame);
            if(localFileName == null)
                return null;
        } else {
            localFileName = textFileName;
        }

        // Every exception is ignored. If the file cannot be opened, null is returned. If reading
        // fails partway, the untrimmed text read so far is returned.
        try {
            File textFile = new File(localFileName);
            FileInputStream fin = new FileInputStream(textFile);
            InputStreamReader isr = new InputStreamReader(fin);
            BufferedReader reader = new BufferedReader(isr);
            int bytesToRead = 1024, readBytes = 1024; 
            text = new String("");
            String line = new String("");

            char[] charArray = new char[bytesToRead];
            // Reads 1024-char chunks decoded in the platform charset and appends each one until
            // read reports end of stream.
            while((readBytes = reader.read(charArray)) > 0) {
                line = new String(charArray, 0, readBytes);
                text += line;
            }
            text = text.trim();

            fin.close();
            isr.close();
            reader.close();
        }
        catch(Exception e) {
        }

        return text;
    }

    /**
     * Returns the last non-empty backslash-separated segment. Example: "C:\dir\a.txt" gives
     * "a.txt" and "C:\dir\" gives "dir". An empty or separator-only string gives null.
     */
    public static String ExtractFileNameOld(String filepath)
    {
        StringTokenizer st = new StringTokenizer(filepath+"\\", "\\");
        int index, numberOfTokens = st.countTokens();
        String filename = null;

        for(index=0; index<numberOfTokens; index++) {
            filename = st.nextToken();
        }

        return filename;
    }

    /**
     * Same as ExtractFileNameOld but splits on any character in delimeter.
     */
    public static String ExtractFileName(String filepath, String delimeter)
    {
        StringTokenizer st = new StringTokenizer(filepath+delimeter, delimeter);
        int index, numberOfTokens = st.countTokens();
        String filename = null;

        for(index=0; index<numberOfTokens; index++) {
            filename = st.nextToken();
        }

        return filename;
    }
    /**
     * Splits on both backslash and slash and returns the last segment. Example: "C:\docs/b.txt"
     * gives "b.txt" and "/home/u/msg.html" gives "msg.html".
     */
    public static String ExtractFileName(String filepath)
    {
        StringTokenizer st = new StringTokenizer(filepath+"\\", "\\/");
        int index, numberOfTokens = st.countTokens();
        String filename = null;

        if(numberOfTokens == 1) {
            st = new StringTokenizer(filepath+"/", "/");
            numberOfTokens = st.countTokens();
        }

        for(index=0; index<numberOfTokens; index++) {
            filename = st.nextToken();
        }

        return filename;
    }
    /**
     * Splits on backslash, or on slash when there is no backslash, and then replaces spaces with
     * underscores. Example: "C:\in\my file.doc" gives "my_file.doc". The path needs at least one
     * non-separator character, otherwise filename stays null.
     */
    public static String ExtractAttachFileName(String filepath)
    {
        StringTokenizer st = new StringTokenizer(filepath+"\\", "\\");
        int index, numberOfTokens = st.countTokens();
        String filename = null;

        if(numberOfTokens == 1) {
            st = new StringTokenizer(filepath+"/", "/");
            numberOfTokens = st.countTokens();
        }

        for(index=0; index<numberOfTokens; index++) {
            filename = st.nextToken();
        }

        filename = filename.replace(' ', '_');
        return filename;
    }
    /**
     * Writes contents in the platform charset to filename and returns filename. Returns null for a
     * null name or when opening or writing fails, including when contents is null.
     */
    public static String createHTMLFile(String filename, String contents)
    {
        String outfile = new String("Temp.html");

        if(filename == null)
            return null;

        try {
            FileOutputStream out = new FileOutputStream(filename);
            out.write(contents.getBytes());
            out.close();
            return filename;
        } catch (Exception ex) {
        }
        return null;
    }
    /**
     * Copies the file in 1 KB chunks to Temp.html in the current working directory and returns
     * that name, replacing any earlier copy. Returns null if the source cannot be opened or the
     * copy fails.
     */
    public static String CopyHTMLFile(String filename)
    {
        String outfile = new String("Temp.html");
        int length = 0;

        if(filename == null)
            return null;

        CSIUtil.logf(CSIUtil.LOG_DEBUG, "Copying from: "+filename+" to: "+outfile);

        try {
            FileInputStream in;    
            try {
                in = new FileInputStream(filename);
            } catch (Exception ex) {
                return null;
            }
    
            byte[] data = new byte[1024];
            FileOutputStream out = new FileOutputStream(outfile);

            while((length = in.read(data)) > 0) {
                CSIUtil.logf(CSIUtil.LOG_DEBUG, "Length: "+length);
                out.write(data, 0, length);
            }

            // Close the files
            in.close();
            out.close();

            return outfile;    
        } catch (Exception ex) {
        }
        return null;
    }
    /**
     * Copies a local file into the login's messages directory under a free numbered name and
     * returns only the new file's name. Example: "C:\docs\note.txt" for login bob becomes
     * .../user/bob/messages/note0.txt if that is free, and "note0.txt" is returned.
     */
    public static String copyUniqueFile(String filepath, String loginName) 
    {
        int length = 0;

        if(filepath == null)
            return null;

        String filename = ExtractFileName(filepath);

        // Splits at dots and keeps the first two pieces only. Example: "a.b.c" gives base "a" and
        // ext "b", so the copy is named like a0.b.
        StringTokenizer st = new StringTokenizer(filename, ".");
        String file = st.nextToken();
        String ext;
        
        if(st.hasMoreTokens())
            ext = st.nextToken();
        else
            ext = new String("");

        String outfile = findUniqueFile(file, ext, loginName);

        try {
            FileInputStream in;    
            try {
                in = new FileInputStream(filepath);
            } catch (Exception ex) {
                return null;
            }
    
            byte[] data = new byte[1024];
            FileOutputStream out = new FileOutputStream(outfile);

            while((length = in.read(data)) > 0) {
                out.write(data, 0, length);
            }

            // Close the files
            in.close();
            out.close();
        } catch (Exception ex) {
            return null;
        }

        // If no free name was found, outfile is null, opening the output stream fails, and the
        // catch has already returned null.
        return ExtractFileName(outfile);
    }

    /**
     * Case-sensitive suffix test: ".TIF" does not match. isVoiceFile works the same way for
     * ".wav".
     */
    public static boolean isFaxFile(String filename)
    {
        return filename.endsWith(".tif");
    }

    public static boolean isVoiceFile(String filename)
    {
        return filename.endsWith(".wav");
    }
    /**
     * Predicts the local path TransferDataFile uses when attachFile is false. A .tif file keeps
     * its own name in the system temp directory, .wav maps to temp.wav and anything else maps to
     * temp.html. The temp directory is joined with no separator added. Without a connection the
     * given path is returned unchanged.
     */
    public static String LocalFileName(String filepath, CSIConnectionInterface connection)
    {
        String tmpDir;
        String filename = null, localFileName = null;

        if (filepath == null ||filepath.length() == 0) {
            return null;
        }

        filename = ExtractFileName(filepath);
        if(filename == null)
            return null;

        if(connection != null) {
            tmpDir = System.getProperty("java.io.tmpdir");
            if(isFaxFile(filename)) {
                localFileName = new String(tmpDir+filename); 
            } else if(isVoiceFile(filename)) {
                localFileName = new String(tmpDir+"temp.wav"); 
            } else {
                localFileName = new String(tmpDir+"temp.html"); 
            }
        } else {
            localFileName = filepath;
        }

        return localFileName;
    }
    /**
     * The argument is used only when no download is recorded; otherwise the recorded file is
     * deleted and filename is ignored. Either way the record is cleared afterwards.
     */
    public static void DeleteCacheFile(String filename) {
        if(_lastCacheFile == null)
            _lastCacheFile = filename;
        File deleteFile = new File(_lastCacheFile);
        if(deleteFile.exists())
            deleteFile.delete();
        _lastCacheFile = null;
    }
    /**
     * Downloads a server file into a local file and returns the local path, or null if the server
     * reports no data. The protocol is a 4-byte size from the handle, then that many bytes read in
     * chunks of at most 1024. The handle is closed afterwards, and the path is recorded for
     * DeleteCacheFile.
     */
    public static String TransferDataFile(String loginName, String filepath, String localFileName, CSIConnectionInterface connection, boolean attachFile, int directoryType, Frame keethaFrame)
    {
        CSIFile dataFile = null;
        RandomAccessFile file = null;
        int size,fileSize, bytesRead=0, totalBytesRead, percent;
        String filename = null;
        String tmpDir;
        byte[] byteArray;
        int byteToRead = 1024, returnValue = 1;

        // Local files go under the root directory, or under the system temp directory when a
        // connection is given.
        tmpDir = getRootDirectory();
        filename = ExtractFileName(filepath);

        if(connection != null) {
            tmpDir = System.getProperty("java.io.tmpdir");
        }

        // Attachments keep the caller's localFileName. Other downloads overwrite one of a few
        // shared temp names, so each new download replaces the previous non-fax copy.
        if(!attachFile) {
            if(isFaxFile(filename)) {
                localFileName = new String(tmpDir+filename); 
            } else if(isVoiceFile(filename)) {
                localFileName = new String(tmpDir+"temp.wav"); 
            } else {
                localFileName = new String(tmpDir+"temp.html"); 
            }
        }

        // Some directory types are requested from the server under a different type
        if(directoryType == 1005)
            directoryType = 1006;
        else if(directoryType == 102)
            directoryType = 1009;
        else if(directoryType == 1007)
            directoryType = 1008;

        dataFile = new CSIFile(1,
            0, directoryType, filepath,
            "rw", loginName, 4004,
            connection, returnValue, keethaFrame, null);

        if (dataFile == null)
            return null;
        if(returnValue <= 0)
            return null;

        dataFile.seek(0);
        // The first int on the handle is the byte count that follows; zero or a negative value
        // means there is nothing to fetch.
        size = dataFile.readInt();
        fileSize = size;

        if (size <=0) {
            dataFile.close(keethaFrame);
            return null;
        }

        // byteToRead is capped so that the last read asks for exactly the bytes that remain.
        if (size < 1024) {
            byteToRead = size;
        }

        byteArray = new byte[1024];
        try {
            // The old file is removed first because opening with "rw" keeps an existing file's
            // length, so a shorter download would otherwise leave old bytes after the new ones.
            File deleteFile = new File(localFileName);
            if(deleteFile.exists())
                deleteFile.delete();
            deleteFile = null;
            file = new RandomAccessFile(localFileName, "rw");
            file.seek(0);

            totalBytesRead =0;
            percent = 0;
            // Example: size 2500 reads 1024, 1024, then 452 bytes, and the loop ends when size
            // reaches 0.
            while (size > 0) {
                bytesRead = dataFile.read(byteArray, byteToRead);
                totalBytesRead +=bytesRead;
                percent = (int)((totalBytesRead* 100)/fileSize);
                if(bytesRead > 0) {
                    file.write(byteArray, 0, bytesRead);
                }
                size -=bytesRead;
                if (size < 1024) {
                    byteToRead = size;
                }
            }
            file.close();
        } catch (Exception e) {
            // I/O failures show a dialog using the ErrorIOOperation resource string and print the
            // stack trace. The handle is still closed and the path still returned below.
            errorMessageBox(e.toString(), CSIStringTable._resources.getString("ErrorIOOperation"), null);
            e.printStackTrace();
        }

        dataFile.close(keethaFrame);
        // Recording the path here lets a later DeleteCacheFile call remove this download.
        _lastCacheFile = new String(localFileName);

		return localFileName;
    }

    /**
     * Uploads a local file through a handle opened with request 4040 and returns the trimmed
     * 256-byte name the server replies with. The local file is deleted after a successful upload.
     */
    public static String TransferToServerFile(String subDir, String filename, CSIConnectionInterface connection, int directoryType, Frame keethaFrame)
    {
        CSIFile serverFile = null;
        RandomAccessFile localFile = null;
        int size, bytesRead=0, bytesToRead = 1024, returnValue = 1;
        byte[] byteArray;

        serverFile = new CSIFile(1,
            1, directoryType, filename,
            "rw", subDir, 4040,
            connection, returnValue, keethaFrame, null);

        if (serverFile == null)
            return null;
        if(returnValue <= 0)
            return null;

        serverFile.seek(0);
        
		try {
            localFile = new RandomAccessFile(filename, "r");
            if(localFile == null) {
                serverFile.close(keethaFrame);
				return null;
			}
            localFile.seek(0);

            size = (int)localFile.length();

            // Sends the 4-byte length before the data, mirroring the size header that the download
            // methods read.
            serverFile.writeInt(size);
    
            byteArray = new byte[1024];
            // Example: a 3000-byte file is sent as 1024, 1024 and 952 bytes.
            while (size > 0) { 
                bytesToRead = 1024;
                if(size < 1024)
                    bytesToRead = size;
                bytesRead = localFile.read(byteArray, 0, bytesToRead);
                if(bytesRead > 0) {
                    serverFile.write(byteArray, bytesRead);
                }
                size -=bytesRead;
            }
            localFile.close();

            // Runs only if every read above succeeded; on an exception the local file is kept.
            File deleteLocalFile = new File(filename);
            deleteLocalFile.delete();
        } catch (Exception e) {
            errorMessageBox(e.toString(), CSIStringTable._resources.getString("ErrorIOOperation"), null);
            e.printStackTrace();
        }

        // The reply is read even after an upload error. The fixed 256-byte field is decoded and
        // trimmed to remove its zero padding.
        byteArray = new byte[256];
        serverFile.read(byteArray);
        filename = new String(byteArray);
        filename = filename.trim();
        serverFile.close(keethaFrame);

		return filename;
    }

    /**
     * Asks the server to copy srcFilename and returns the new name from its 256-byte reply.
     * Nothing is transferred locally.
     */
    public static String CopyServerFile(int srcDirectoryType, String srcFilename, int destDirectoryType, String extension, CSIConnectionInterface connection, Frame keethaFrame, String loginName, String srcDirectory)
    {
        CSIFile serverFile = null;
        int bytesRead=0, bytesToRead = 1024, returnValue = 1;
        byte[] byteArray;

        serverFile = new CSIFile(1,
            1, srcDirectoryType, srcFilename,
            "rw", loginName, 4058,
            connection, returnValue, keethaFrame, null);

        if (serverFile == null)
            return null;
        if(returnValue <= 0)
            return null;

        serverFile.seek(0);

        // The request is sent in this order: a 256-byte zero-padded source directory, a 4-byte
        // destination type, then a 256-byte extension. Reordering these changes the bytes sent.
        byteArray = new byte[256];
        convertToBytes(srcDirectory, byteArray, 256);
        serverFile.write(byteArray, 256);
        serverFile.writeInt(destDirectoryType);

        byteArray = new byte[256];
        convertToBytes(extension, byteArray, 256);
        serverFile.write(byteArray, 256);

        // The reply name is zero-padded to 256 bytes; trim removes the padding.
        byteArray = new byte[256];
        serverFile.read(byteArray);
        srcFilename = new String(byteArray);
        srcFilename = srcFilename.trim();
        serverFile.close(keethaFrame);

		return srcFilename;
    }
    /**
     * Downloads a server file into backupDirectory/fileToBackup using the same size-then-chunks
     * protocol as TransferDataFile, without remapping the directory type.
     */
    public static String backupDataFile(String loginName, String fileToBackup, CSIConnectionInterface connection, int directoryType, Frame keethaFrame, String backupDirectory)
    {
        CSIFile dataFile = null;
        RandomAccessFile file = null;
        int size,fileSize, bytesRead=0, totalBytesRead, percent;
        byte[] byteArray;
        int byteToRead = 1024, returnValue = 1;
        String localFileName = new String(backupDirectory+"/"+fileToBackup);

        dataFile = new CSIFile(1,
            0, directoryType, fileToBackup,
            "rw", loginName, 4004,
            connection, returnValue, keethaFrame, null);

        if (dataFile == null)
            return null;
        if(returnValue <= 0)
            return null;

        dataFile.seek(0);
        size = dataFile.readInt();
        fileSize = size;

        if (size <=0) {
            dataFile.close(keethaFrame);
            return null;
        }

        if (size < 1024) {
            byteToRead = size;
        }

        byteArray = new byte[1024];
        try {
            file = new RandomAccessFile(localFileName, "rw");
            file.seek(0);

            totalBytesRead =0;
            percent = 0;
            while (size > 0) {
                bytesRead = dataFile.read(byteArray, byteToRead);
                totalBytesRead +=bytesRead;
                percent = (int)((totalBytesRead* 100)/fileSize);
                if(bytesRead > 0) {
                    file.write(byteArray, 0, bytesRead);
                }
                size -=bytesRead;
                if (size < 1024) {
                    byteToRead = size;
                }
            }
            file.close();
        } catch (Exception e) {
            errorMessageBox(e.toString(), CSIStringTable._resources.getString("ErrorIOOperation"), null);
            e.printStackTrace();
        }

        dataFile.close(keethaFrame);
        // The backup path becomes _lastCacheFile, so the next DeleteCacheFile call deletes this
        // backup.
        _lastCacheFile = new String(localFileName);
		return localFileName;
    }
    /**
     * Writes text in the platform charset and returns the file name used. Null or empty text
     * returns originalFile untouched.
     */
    public static String writeTextToFile(String originalFile, String text, String fileCategory, CSIUser user)
    {
        String textFileName = originalFile;

        if((text == null)
            || (text.length() == 0))
            return textFileName;

        try {
			// Files are written only when no server connection has been set through setConnection;
			// otherwise the name is returned and nothing is written.
			if(_ctServerConnection == null) {
				if(user == null)
				    user = CSIProcess._user;
	            // Without a name, a free category.N file in the user's messages directory is
	            // chosen. A null user falls back to CSIProcess._user.
	            if((textFileName == null) || (textFileName.length() == 0))
	                textFileName = findUniqueFile(fileCategory, user);

	            File textFile = new File(textFileName);
	            FileOutputStream fout = new FileOutputStream(textFile);
	            BufferedOutputStream out = new BufferedOutputStream(fout);
	            out.write(text.getBytes());

	            out.close();
	            fout.close();
			}
        }
        catch(Exception e) {
        }

        return textFileName;
    }
    public static void errorMessageBox(String text, String title, Frame frame)
    {
        CSIProgramUtil.ErrorMessageBox(text, title, frame);
    }
    /**
     * Removes a file on the server when a connection is given, otherwise from the local directory
     * given by directoryPath. Null or empty names are ignored and failures are not reported.
     */
    public static void removeFile(String filename, CSIConnectionInterface connection, String loginName, int directoryType, Frame keethaFrame)
    {
        int returnValue = 1;

        if((filename == null)
            || (filename.length() == 0))
            return;

        if(connection != null) {
            CSIFile removeFile = null;
            // Opening the handle with request 4027 and then closing it is the whole server
            // request; no data is read or written.
            removeFile = new CSIFile(1, 
                    0, directoryType, filename,
                    "rw", loginName, 
                    4027, 
                    connection, returnValue, keethaFrame, null);

            if(removeFile == null)
                return;

            if(returnValue <= 0)
                return;

            removeFile.close(keethaFrame);
        } else {
            // Uses the same type-to-path mapping as directoryPath, including its fallback to the
            // user directory for unknown types.
            String filepath = directoryPath(directoryType, loginName)+"/"+filename;

            File messageFile = new File(filepath);
            messageFile.delete();
        }

    }
    /**
     * This method and getETCDirectory append their folder straight onto the root, so the root is
     * expected to end in a separator.
     */
    public static String getRootLogDirectory() {
        return getRootDirectory()+"logs/";
    }
    public static String getETCDirectory() {
        return getRootDirectory()+"etc/";
    }
    /**
     * Computes the root once: the APPDATA environment variable plus "/" when it is set, followed
     * by the RootDirectory property. The directory is created on every call if it is missing.
     */
    public static String getRootDirectory() {
        if(_rootDirectory == null) {
            Properties props = CSIProgramUtil.getProperties(false, null);
            // When APPDATA is unset, the property value alone is used, which can be a relative
            // path.
            String root = System.getenv("APPDATA");
            if(root == null)
                root = new String("");
            else
                root = root + "/";

            _rootDirectory = root + props.getProperty("RootDirectory");
            logf(CSIUtil.LOG_DEBUG, "Root Dir:" + _rootDirectory);
        }
        
        if(!isFileExist(_rootDirectory))
            mkdir(_rootDirectory);

        return _rootDirectory;
    }
    /**
     * Appends "user" with no separator and creates the directory if it is missing. The etc, public
     * and userId getters below do not create theirs.
     */
    public static String getRootUserDirectory() {
        String userDir = getRootDirectory() + "user";
        if(!isFileExist(userDir))
            mkdir(userDir);
        return userDir;
    }
    public static String getRootETCDirectory() {
        return getRootDirectory() + "etc";
    }
    public static String getRootPublicDirectory() {
        return getRootDirectory() + "public";
    }
    public static String getRootUserIdDirectory() {
        return getRootDirectory() + "userId";
    }
    /**
     * True only if the string has at least one ASCII digit and at least one ASCII letter; other
     * characters are allowed. Example: "a1!" gives true, and "abc" or null gives false.
     */
    public static boolean isAlphaNumeric(String str)
    {
        boolean blnNumeric = false;
        boolean blnAlpha = false;
        char[] chr = (char[]) null;

        if(str == null)
            return false;

        chr = str.toCharArray();

        for (int i = 0; i < chr.length; i++) {
            if (chr[i] >= 48 && chr[i] <= 57) {
                blnNumeric = true;
                break;
            }
        }

        for (int i = 0; i < chr.length; i++) {
            if ((chr[i] >= 65 && chr[i] <= 90) || (chr[i] >= 97 && chr[i] <= 122)) {
                blnAlpha = true;
                break;
            }
        }

        if (blnNumeric && blnAlpha) {
            return true;
        }

        return false;
    }

    /**
     * True if any character is an ASCII letter or one of space, ( ) - { } [ ]. Example: "123-"
     * gives true, while "123" and "" give false.
     */
    public static boolean isAlpha(String str)
    {
        boolean blnAlpha = false;
        char[] chr = (char[]) null;

        if(str == null)
            return false;

        chr = str.toCharArray();

        for (int i = 0; i < chr.length; i++) {
            if ((chr[i] >= 65 && chr[i] <= 90) || (chr[i] >= 97 && chr[i] <= 122)) {
                blnAlpha = true;
                break;
            }
			if((chr[i] == ' ') ||  (chr[i] == '(') ||  (chr[i] == ')') ||
				(chr[i] == '-') ||  (chr[i] == '{') ||  (chr[i] == '}') ||
				(chr[i] == '[') ||  (chr[i] == ']')) {
                blnAlpha = true;
                break;
			}
        }

        return blnAlpha;
    }
	/**
	 * Opens a file dialog with a default file name and takes the directory of whatever is picked
	 * as the root. Cancelling leaves the root unchanged.
	 */
	public static void askAndSetRootDirectory()
	{
        FileDialog sfd = new FileDialog(new Frame(),
                            CSIStringTable._resources.getString("SelectATemporaryDirectory"), FileDialog.LOAD);
        sfd.setFile(CSIStringTable._resources.getString("ProgramName"));
        sfd.show();

        if (sfd.getFile() != null) {
            // Because getRootDirectory only computes the root while it is null, this choice stays
            // in effect for the rest of the process.
            _rootDirectory = sfd.getDirectory();
        }
	}
}
