/*
 * Gives every connection operation a stub that performs no I/O. The stubs either do nothing or
 * return a fixed value: 0, false, null, "", true from writeInt, or -1 from
 * checkAndSetConnectionInUse. CSIConnection overrides most of them with socket-backed versions.
 * The only state is _keethaId, which CSIConnection's newLogin sets and its logout sends.
 */
package quatara.common;

import java.awt.Frame;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class CSIConnectionInterface {
    /**
     * Stays 0 until a login sets it. This class does not implement Serializable, so when a
     * CSIConnection is deserialized, this class's no-arg constructor runs and resets the field to
     * 0.
     */
    public int _keethaId = 0;

    /**
     * Returns -1, so a caller never receives a session id that a guarded method would accept while
     * _sessionId is not -1.
     */
    public synchronized int checkAndSetConnectionInUse(boolean bWait, Frame keethaFrame) {

        return -1;
    }

    public synchronized void releaseConnectionInUse(Frame keethaFrame) {
    }

    public static void setServer() { }
    public static boolean isServer() { return false; }
    public static boolean isRemote() {return false;}

    public static void setRemote(boolean isRemote) {}

    public void showDisconnectMessage() {
    }
    
	public void write(int sessionId, byte[] b, int off, int len) {
    }

	public boolean  writeInt(int sessionId, int value) {
          return true;
    }

	public void writeDouble(int sessionId, double value) {
    }
	public void writeString(int sessionId, String s) {
    }

	public void writeBoolean(int sessionId, boolean value) {
    }

	public void writeLong(int sessionId, long value) {
    }

	public void flush(int sessionId) {
    }

	/**
	 * Like the other read stubs, returns a fixed default without reading anything.
	 */
	public int readInt(int sessionId) {
		int value=0;

      return value;
	}

	public boolean readBoolean(int sessionId) {
		 boolean value=false;
		return value;
	}

	public long readLong(int sessionId) {
		 long value=0;
		return value;
	}

	public double readDouble(int sessionId) {
		double value=0;
	return value;
	}

	public void skipBytes(int bytes, int sessionId) {
	}

	public int read(int sessionId, byte[] array) {
        return 0;
	}

	public String readln(int sessionId) {
        return null;
	}

    public int read(int sessionId, byte[] array,int offset, int size) {

        return 0;
	}

    public void Disconnect(){
	}

    /**
     * Takes a domain argument, so CSIConnection's three-argument newLogin is a separate method,
     * not an override of this one.
     */
    public int newLogin(String loginName, String password, Frame keethaFrame, String domain) {
        return 0; 
    }

    public void logout(Frame keethaFrame) {
    }
	public void seek(int seekPos) {
    }
	public void writeStartMarker() {
	}

	public int getFilePointer(int sessionId) {
        return 0;
	}

	public void sendTextField(int sessionId, String field, int length) {
	}


    public void createUser(String loginName) {
    }

	public String readTextFile(int sessionId, String textFileName) {

		return null;
	}

	public String writeTextFile(int sessionId, String textFileName, String text, String category) {
		return null;
	}

    public String readTextFile1(int sessionId, String textFileName) {
                String text=new String("");
                return text;
        }

	public boolean isUserExist(String loginName) {
		return false;
    }

	public String getField(int sessionId, int length) {
        return null;
	}

    /**
     * Always returns null here, since no request is sent.
     */
    public CSIPatient patientLogin(final String phoneNumber, final String dateOfBirth, String domain, Frame keethaFrame) {
        return null; 
    }

    /**
     * The stub serialization hooks read and write nothing.
     */
    private void writeObject(ObjectOutputStream out) throws IOException {
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
    }    
}
