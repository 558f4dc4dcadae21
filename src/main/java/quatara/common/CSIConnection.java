/*
 * Wraps one TCP socket, or a given pair of data streams, in typed read and write calls that only
 * act for the caller holding the current session. A caller first calls checkAndSetConnectionInUse
 * to get the session id, passes that id to every read or write, then calls releaseConnectionInUse,
 * which increments the id and wakes waiting callers. I/O failures are caught and sent to
 * showDisconnectMessage instead of being thrown. The login, logout, user and text-file requests
 * build on these calls, using CSIRemoteRequest headers and 100-byte fields filled by
 * CSIUtil.convertToBytes.
 */
package quatara.common;

import quatara.commonui.CSIProcess;

import java.awt.Frame;
import java.awt.Toolkit;
import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.net.ConnectException;
import java.net.Socket;
import java.util.Properties;

/**
 * Overrides the stub methods of CSIConnectionInterface with socket-backed versions, and inherits
 * _keethaId, which newLogin sets and logout sends back to the server.
 */
public class CSIConnection extends CSIConnectionInterface implements Serializable {
    /**
     * The first constructor replaces this default, either with the "Server" property or with the
     * given host, unless reading the properties throws first.
     */
    public  String _host        = "server.example";
    public  String _application = "<application>";
    /**
     * Stays 9030 for the socket and stream constructors. The host constructor sets 9035 when given
     * a port of zero or less.
     */
    protected int _port = 9030;
    protected Socket _server;
    protected InputStream _in=null;
    protected OutputStream _out=null;
    protected DataOutputStream _dout=null;
    protected DataInputStream _din=null;
    /**
     * Limits the disconnect dialog to at most once per instance, however many later calls fail.
     */
    private boolean bAlreadyPrompted = false;

	/**
	 * Of these codes, only CT_CMD_CREATE_USER, CT_CMD_READ_TEXT_FILE and CT_CMD_WRITE_TEXT_FILE
	 * are written here, as the leading int of createUser and the text-file requests.
	 */
	public static final int CT_CMD_LOGIN = 10;
	public static final int CT_CMD_LOGOUT = 11;
	public static final int CT_CMD_CREATE_USER = 12;
	public static final int CT_CMD_USER_EXIST = 13;
	public static final int CT_CMD_OPEN_FILE = 14;

	public static final int CT_CMD_FILE_CLOSE = 15;
	public static final int CT_CMD_READ_TEXT_FILE = 16;
	public static final int CT_CMD_WRITE_TEXT_FILE = 17;
	public static final int CT_CMD_FILE_SYNC = 18;
	public static final int CT_CMD_FILE_SEEK=19;
	public static final int CT_CMD_FILE_GET_FILE_POINTER=20;

    /**
     * Static, so these flags are shared by every connection in the process and are not serialized.
     */
    private static boolean _isRemote = false;
    private static boolean _isServer = false;
    /**
     * Together with _sessionId, this forms the guard that every session-checked read and write
     * tests before touching a stream.
     */
    private boolean _bConnectionInUse = false;
    private int _sessionId;
    private boolean _isDeamon = false;

	/**
	 * Connects at once. For example, a host of "" and a port of 0 give the "Server" property's
	 * host and port 9035. If connecting fails, the streams stay null, and later methods that test
	 * _dout or _din then skip their I/O.
	 */
	public CSIConnection(String host, int port, String application, boolean isDeamon) {
		String str = null;

		_application = application;
        _isDeamon = isDeamon;

        try {
            // Reads the program properties only to find the fallback host.
            Properties props = CSIProgramUtil.getProperties(false, null);
            if (host == null || host.compareTo("") == 0)
                _host = props.getProperty("Server");
            else
                _host = host;
            
            if (port <= 0) 
        		_port = 9035;
			else
        		_port = port;

        	// The Socket constructor connects right away. A refused connection throws
        	// ConnectException, which shows the server-down dialog; any other failure is only
        	// logged.
        	_server = new Socket(_host, _port);
			if (_server != null) {
            	// Leaves Nagle's algorithm on, so small writes may be combined by the TCP stack.
            	_server.setTcpNoDelay(false);
				_in=_server.getInputStream();
				_out=_server.getOutputStream();
				_dout=new DataOutputStream(_out);
				// Only the input side is buffered. Output goes straight to the socket stream
				// through DataOutputStream.
				_din=new DataInputStream(new BufferedInputStream(_in));
			}
        } catch(ConnectException ex) {
            str = "Exception! Unable to connect " + ex.toString();
            System.err.println(str);
            ex.printStackTrace();
            CSIUtil.errorMessageBox(CSIStringTable._resources.getString("IsConnectionToServer") 
          		  + " " + _host + " " + CSIStringTable._resources.getString("down"),
                                     CSIStringTable._resources.getString("UnableToConnectToServer"),
                                     null);
        } catch(Exception e) {
            str = "Exception! Unable to connect " + e.toString();
            System.err.println(str);
            e.printStackTrace();
        }
	}

	/**
	 * Wraps a socket that is already connected. _host keeps its default, and _port stays 9030.
	 */
	public CSIConnection(Socket socket, boolean isDeamon) {

        try {
            _isDeamon = isDeamon;
            _server = socket;
			if (_server != null) {
				_in=_server.getInputStream();
				_out=_server.getOutputStream();
				_dout=new DataOutputStream(_out);
				_din=new DataInputStream(new BufferedInputStream(_in));
			}
        } catch(Exception e) {
            String str = "Exception! Unable to initialize the connection " + e.toString();
            System.err.println(str);
        }
    }

    //-----------------------------------------------------------------
    // method: checkAndSetConnectionInUse()
    //
    // CSIProcess process is asking to acquire exclusive use of
    // the connection. This involves a number of steps:
    // 1. If CSIConnection is already being used by another process,
    //    then, the current process waits till it can acquire
    //    exclusive access to the connection.
    // 2. The current process gets a unique sessionId relative
    //    to the current connection that allows this process
    //    to access the connection.
    // 3. The connection is being used.
    //
    // This method is synchronized, for this access to the
    // CSIConnection is exclusive.
    //-----------------------------------------------------------------
    public synchronized int checkAndSetConnectionInUse(boolean bWait, Frame keethaFrame) {
        // Uses a loop instead of an if, because notifyAll wakes every waiter and only one of them
        // finds the flag cleared. An interrupt returns -1 without taking the connection.
        while (_bConnectionInUse && bWait)
            try {
                wait();
            } catch (InterruptedException ex) {
                return -1;
            }

        // A caller that will not wait gets a beep and -1. The guarded methods reject -1 unless
        // _sessionId has reached -1.
        if (_bConnectionInUse && !bWait) {
            Toolkit tk = Toolkit.getDefaultToolkit();
            tk.beep();
            return -1;
        }

        if (keethaFrame != null) {
            keethaFrame.setCursor(Frame.WAIT_CURSOR);
        }

        // Hands out the current id. It changes only in releaseConnectionInUse, so the holder can
        // use it until it releases.
        _bConnectionInUse = true;
        return _sessionId;
    }

    //-----------------------------------------------------------------
    // method: releaseConnectionInUse()
    //
    // CSIProcess has finished its use of the connection and
    // wishes to release its exclusive use of the connection to other
    // CSIProcess contenders.
    //
    //-----------------------------------------------------------------
    public synchronized void releaseConnectionInUse(Frame keethaFrame) {
        // Incrementing the id after release makes the old id stale, so later calls by a previous
        // holder fail the guard and do nothing. notifyAll then wakes the callers blocked in
        // checkAndSetConnectionInUse.
        _bConnectionInUse = false;
        if (keethaFrame != null) {
            keethaFrame.setCursor(Frame.DEFAULT_CURSOR); // Frame cursor gets changed in
        }                                                          // checkAndSetConnectionInUse() above.
        _sessionId++;
        notifyAll();
    }

    // ---------------------------------------------------------
    // Process-wide flags for server and remote mode.
    //
    public static void setServer() { _isServer = true; }
    public static boolean isServer() { return _isServer; }
    public static boolean isRemote() {return _isRemote;}

    public static void setRemote(boolean isRemote) {_isRemote=isRemote;}

    /**
     * Has no socket, so Disconnect does nothing for such an instance. _port stays 9030.
     */
    public CSIConnection(DataInputStream input, DataOutputStream output){
        _in=input;
		_out=output;
		_din=input;
		_dout=output;
    }

    /**
     * Returns the raw stream. Writes made through it skip the session guard.
     */
    public DataOutputStream WriteDataPtr1(){
		return _dout;
	}

    public DataInputStream ReadDataPtr1(){
        return _din;
    }

    /**
     * Shows nothing when the port is 8040 or when the connection is a daemon. Otherwise it shows
     * the network-error dialog once and then hides CSIProcess._keethaFrame.
     */
    public void showDisconnectMessage() {
        if (_port == 8040)
            return;

        if (!_isDeamon && !bAlreadyPrompted) {
            bAlreadyPrompted = true;
            CSIUtil.errorMessageBox(CSIStringTable._resources.getString("NetworkError"),
                                    CSIStringTable._resources.getString("ProgramError"),
                                    null);
            CSIProcess._keethaFrame.setVisible(false);
        }
    }
    
	public void write(int sessionId, byte[] b, int off, int len) {
        // The guard every session-checked method shares: the call is silently ignored unless the
        // connection is in use and the id matches the current session.
        if (!_bConnectionInUse ||_sessionId != sessionId) return;

        try {
		  _dout.write(b,off,len);
        } catch (Exception e) {
            showDisconnectMessage();
        }
    }

	/**
	 * Returns false both when the guard rejects the call and when the write throws.
	 */
	public boolean  writeInt(int sessionId, int value) {
        if (!_bConnectionInUse ||_sessionId != sessionId) return false;

        try {
		  _dout.writeInt(value);
          return true;
        } catch (Exception e) {
            showDisconnectMessage();
        }
        return false;
    }

	public void writeDouble(int sessionId, double value) {
        if (!_bConnectionInUse ||_sessionId != sessionId) return;

        try {
		  _dout.writeDouble(value);
        } catch (Exception e) {
            showDisconnectMessage();
        }
    }
	/**
	 * writeBytes writes only the low byte of each char. Failures here are swallowed without the
	 * disconnect dialog.
	 */
	public void writeString(int sessionId, String s) {
        if (!_bConnectionInUse ||_sessionId != sessionId) return;
        try {
		  _dout.writeBytes(s);
        } catch (Exception e) { // NO need to report.
        }
    }

	public void writeBoolean(int sessionId, boolean value) {
        if (!_bConnectionInUse ||_sessionId != sessionId) return;
        try {
		  _dout.writeBoolean(value);
        } catch (Exception e) {
            showDisconnectMessage();
        }
    }

	public void writeLong(int sessionId, long value) {
        if (!_bConnectionInUse ||_sessionId != sessionId) return;
        try {
		  _dout.writeLong(value);
        } catch (Exception e) {
            showDisconnectMessage();
        }
    }

	public void flush(int sessionId) {
        if (!_bConnectionInUse ||_sessionId != sessionId) return;

        try {
		  _dout.flush();
        } catch (Exception e) {
            showDisconnectMessage();
        }
    }

	/**
	 * Returns -1 both when the guard rejects the call and when the read fails, so a caller cannot
	 * tell either case apart from a real -1 sent by the server.
	 */
	public int readInt(int sessionId) {
		int value=-1;

        if (!_bConnectionInUse ||_sessionId != sessionId) return value;

        try {
		  value= _din.readInt();
		} catch (Exception e) {
        	String str = "Exception! Unable to connect " + e.toString();
        	System.err.println(str);
        	e.printStackTrace();
            showDisconnectMessage();
		}
		return value;
	}

	public boolean readBoolean(int sessionId) {
		 boolean value=false;

         if (!_bConnectionInUse ||_sessionId != sessionId) return value;

         try {
		  value= _din.readBoolean();
		} catch (Exception e) {
            showDisconnectMessage();
		}
		return value;
	}

	public long readLong(int sessionId) {
		 long value=0;

         if (!_bConnectionInUse ||_sessionId != sessionId) return value;

         try {
		   value= _din.readLong();
		} catch (Exception e) {
            showDisconnectMessage();
		}
		return value;
	}

	public double readDouble(int sessionId) {
		double value=0;

        if (!_bConnectionInUse ||_sessionId != sessionId) return value;

        try {
		  value= _din.readDouble();
		} catch (Exception e) {
            showDisconnectMessage();
		}
	return value;
	}

	public void skipBytes(int bytes, int sessionId) {
        if (!_bConnectionInUse ||_sessionId != sessionId) return;

        try {
		  _din.skipBytes(bytes);
		} catch (Exception e) {
            showDisconnectMessage();
		}
	}

	/**
	 * DataInputStream.read may fill fewer bytes than the array holds, and returns -1 at end of
	 * stream. Guard rejection and failure return 0.
	 */
	public int read(int sessionId, byte[] array) {
        if (!_bConnectionInUse ||_sessionId != sessionId) return 0;

        try {
		  return _din.read(array);
		} catch (Exception e) {
            showDisconnectMessage();
		}
        return 0;
	}

	/**
	 * Reads bytes up to a line terminator, returning null at end of stream, on guard rejection or
	 * on failure.
	 */
	public String readln(int sessionId) {
        if (!_bConnectionInUse ||_sessionId != sessionId) return null;

        try {
		  return _din.readLine();
		} catch (Exception e) {
            showDisconnectMessage();
		}
        return null;
	}

    public int read(int sessionId, byte[] array,int offset, int size) {
        if (!_bConnectionInUse ||_sessionId != sessionId) return 0;

        try {
		  return _din.read(array,offset,size);
		} catch (Exception e) {
            showDisconnectMessage();
		}
        return 0;
	}

    /**
     * Closing the socket also closes both of its streams, so every later read or write on this
     * instance fails.
     */
    public void Disconnect(){
		try{
            if (_server != null)
                _server.close();
		} catch (Exception e){
            showDisconnectMessage();
		}
	}

    /**
     * Waits for exclusive use, sends the CSIRemoteRequest header and two 100-byte fields (name,
     * then password), and reads one int reply into _keethaId. Returns 0 if there is no output
     * stream or the exchange throws.
     */
    public int newLogin(String loginName, String password, Frame keethaFrame) {
		int sessionId;
        int length;
		
		sessionId = checkAndSetConnectionInUse(true, keethaFrame);


        if (_dout!=null) {

			try {
				// Every field is exactly 100 bytes, whatever the length of the string. For
				// example, a 5-character name still sends 100 bytes.
				length = 100;

				 /* Send data to server */
                 CSIRemoteRequest rpkt = new CSIRemoteRequest(4001, 0, 
                                                              null, 0);
                 rpkt.writeData(this, sessionId);

                 byte[] byteArray = new byte[length];
                 CSIUtil.convertToBytes(loginName, byteArray, length);
                 write(sessionId, byteArray, 0, length); // user name

                 length = 100;
                 byteArray = new byte[length];
                 CSIUtil.convertToBytes(password, byteArray, length);
                 write(sessionId, byteArray, 0, length); // password

                 // Read from server
                 _keethaId = _din.readInt();

                 // Releases before returning, so the next waiting caller can proceed and the
                 // session id moves on.
                 releaseConnectionInUse(keethaFrame);
                 return _keethaId;
			 }
			 catch (Exception	e) {
				String str = "Exception! Unable to connect " + e.toString();
				System.err.println(str);
				e.printStackTrace();
            }
        }
		releaseConnectionInUse(keethaFrame);
        return 0; 
    }

    /**
     * Sends _keethaId in the request header and consumes two reply ints. Disconnect runs before
     * the release, so once this returns the connection can no longer be used.
     */
    public void logout(Frame keethaFrame) {
        int sessionId;
		
	    sessionId = checkAndSetConnectionInUse(true, keethaFrame);


        if (_dout!=null) {
            try {

                 /* Send data to server */
                 CSIRemoteRequest rpkt = new CSIRemoteRequest(4002, 
                                                              0, null, _keethaId);
                 rpkt.writeData(this, sessionId);

                 // Both reply ints are read and discarded, so the reply is consumed before the
                 // socket closes.
                 if (_din != null) {
                     _din.readInt();
                     _din.readInt();
                 }
            }
			catch (Exception e) {
                showDisconnectMessage();
            }
			
		}
        Disconnect();
        releaseConnectionInUse(keethaFrame);
    }
	/**
	 * Writes straight to the stream without the session guard, as do writeStartMarker and
	 * createUser.
	 */
	public void seek(int seekPos) {
        if (_dout!=null) {
            try {
				_dout.writeInt(seekPos);
            }
			catch (Exception e) {
                showDisconnectMessage();
            }
			
		}
    }
	public void writeStartMarker() {
		try {
			// Writes the int 9966 as a marker, with no session check.
			_dout.writeInt(9966);
		} catch (Exception e) {
            showDisconnectMessage();
		}
	}

	/**
	 * Discards ints until one equals 99, then returns the next int. For example, the stream 5, 7,
	 * 99, 1234 returns 1234. If 99 never arrives, reading fails at end of stream and the method
	 * returns 0.
	 */
	public int getFilePointer(int sessionId) {
		int returnVal;

        if (!_bConnectionInUse ||_sessionId != sessionId) return 0;

        if (_din != null) {
			try {
				int token;
				// skip everything up to the end marker
				for (token = _din.readInt(); 
					token != 99;
					token = _din.readInt());

				returnVal = _din.readInt();
				return returnVal;
			}
			catch(Exception e) {
                showDisconnectMessage();
			}
		}
		return 0;
	}

	/**
	 * Converts the field into a buffer of exactly length bytes. The session guard is applied by
	 * write.
	 */
	public void sendTextField(int sessionId, String field, int length) {
        try {
            byte[] byteArray = new byte[length];
            CSIUtil.convertToBytes(field, byteArray, length);
            write(sessionId, byteArray, 0, length);
        }
		catch(Exception e) {
            showDisconnectMessage();
        }
	}


    /**
     * Sends the command and a 100-byte name, then reads no reply.
     */
    public void createUser(String loginName) {
        if (_dout!=null) {
           try {
                _dout.writeInt(CT_CMD_CREATE_USER);
				byte[] byteArray=new byte[100];
				CSIUtil.convertToBytes(loginName, byteArray, 100);
				_dout.write(byteArray, 0, 100);
			 }
             catch(Exception e) { 
                 showDisconnectMessage();
             }
		}
    }

	/**
	 * Sends the command and a 100-byte name, reads the total length, then reads chunks of at most
	 * 100 bytes. Each chunk is trimmed separately and appended to the result.
	 */
	public String readTextFile(int sessionId, String textFileName) {
		String text=null;
        int length;

        if (!_bConnectionInUse ||_sessionId != sessionId) return null;

        if (_dout!=null && _din!=null) {
			try {
				_dout.writeInt(CT_CMD_READ_TEXT_FILE);
				byte[] byteArray=new byte[100];
				CSIUtil.convertToBytes(textFileName, byteArray, 100);
				_dout.write(byteArray, 0, 100);

				length=_din.readInt();

				int size=100;
				// Trace: length 250 reads 100, 100, then 50, stopping because 50 < 100. Length 100
				// reads one chunk and stops on length == 100. Length 0 reads nothing and returns
				// "". A failure returns the chunks read so far, or null.
				if (length < size) {
					size=length;
				}

				String tmp;
				boolean done=false;
				do {
					_din.readFully(byteArray, 0, size);
					tmp=new String(byteArray, 0, size);
					tmp=tmp.trim();
					if (text == null)
						text=tmp;
					else
						text=text.concat(tmp);
					if (size < 100 || length == 100) {
						done=true;
						break;
					}
					if (length > 100) {
						length=length - 100;
					}
					if (length < 100) {
						size=length;
					}
				} while(!done);
			}
			catch(Exception e) {
                showDisconnectMessage(); 
            }
		}
		return text;
	}

	/**
	 * Sends the command, a 100-byte name, a 100-byte category and the length, then the text in
	 * slices of up to 100 characters. It returns the trimmed name the server sends back.
	 */
	public String writeTextFile(int sessionId, String textFileName, String text, String category) {
		int start, end;
        byte[] byteArray;

        if (!_bConnectionInUse ||_sessionId != sessionId) return null;

        if (_dout!=null && _din!=null) {
			try {
				_dout.writeInt(CT_CMD_WRITE_TEXT_FILE);
				byteArray=new byte[100];
				CSIUtil.convertToBytes(textFileName, byteArray, 100);
				_dout.write(byteArray, 0, 100); // textFileName 

				CSIUtil.convertToBytes(category, byteArray, 100);
				_dout.write(byteArray, 0, 100); // category 
				
				_dout.write(text.length());

				// Trace: 250 characters go out as the slices [0,100), [100,200) and [200,250). 40
				// characters go out as [0,40). An empty text sends one empty slice. The loop ends
				// once end reaches the text length.
				start=0;
				end=100;
				if ((start+100) > text.length()){
					start=0;
					end=text.length();
				}

				do {
					CSIUtil.convertToBytes(text.substring(start, end), byteArray, (end-start));
					_dout.write(byteArray, 0, (end-start));
					if (end >= text.length()){
						break;
					}
					else {
						start=end;
						end=start + 100;
						if (end > text.length()){
							end=text.length();
						}
					}
				} while(true);

				// If anything above throws, the method returns the name it was given instead of
				// the server's reply.
				byteArray=new byte[100];
				_din.read(byteArray);
				textFileName = new String(byteArray);
				textFileName=textFileName.trim();
			}
			catch(Exception e) {
                showDisconnectMessage();
            }
		}
		return textFileName;
	}

    /**
     * Unlike readTextFile, this reads the whole reply with one readFully of exactly length bytes
     * and trims it once. It returns "" when the guard rejects the call.
     */
    public String readTextFile1(int sessionId, String textFileName) {
                String text=new String("");
                int length;

        if (!_bConnectionInUse ||_sessionId != sessionId) return text;

        if (_dout!=null && _din!=null) {
                        try {
                                _dout.writeInt(CT_CMD_READ_TEXT_FILE);
                                byte[] byteArray=new byte[100];
                                CSIUtil.convertToBytes(textFileName, byteArray, 100);
                                _dout.write(byteArray, 0, 100);

                                length=_din.readInt();

                                byteArray=new byte[length];
                                _din.readFully(byteArray);
                                text=new String(byteArray);
                                text=text.trim();
                        }
                        catch(Exception e) { 
                            showDisconnectMessage();
                        }
                }
                return text;
        }


	/**
	 * Sends the same header as writeTextFile, but writes the whole text in one buffer instead of
	 * 100-character slices.
	 */
	public String writeTextFile1(int sessionId, String textFileName, String text, String category) {
		byte[] byteArray;

        if (!_bConnectionInUse ||_sessionId != sessionId) return null;

        if (_dout!=null && _din!=null) {
			try {					
				_dout.writeInt(CT_CMD_WRITE_TEXT_FILE);

				byteArray=new byte[100];
				CSIUtil.convertToBytes(textFileName, byteArray, 100);
				_dout.write(byteArray, 0, 100); // textFileName 

				CSIUtil.convertToBytes(category, byteArray, 100);
				_dout.write(byteArray, 0, 100); // category 
				
				_dout.write(text.length());
				byteArray=new byte[text.length()];
				CSIUtil.convertToBytes(text, byteArray, text.length());
				_dout.write(byteArray, 0, text.length());

				byteArray=new byte[100];
				_din.read(byteArray);
				textFileName = new String(byteArray);
				textFileName=textFileName.trim();
			}
			catch(Exception e) {
                showDisconnectMessage();
            }
		}
		return textFileName;
	}

	/**
	 * Waits for exclusive use, sends request 4014 and a 100-byte name, and returns true only for a
	 * reply of 1. The connection is released on both the success path and the failure path.
	 */
	public boolean isUserExist(String loginName) {
		int sessionId;
        int length;
		
		sessionId = checkAndSetConnectionInUse(true, null);

        if (_dout!=null) {

			try {
				length = 100;

				/* Send data to server */
                 CSIRemoteRequest rpkt = new CSIRemoteRequest(4014, 0, 
                                                              null, 0);
                 rpkt.writeData(this, sessionId);

				byte[] byteArray=new byte[length];
				CSIUtil.convertToBytes(loginName, byteArray, length);

                write(sessionId, byteArray, 0, length);

				int isExist=0;
				isExist=_din.readInt();
                releaseConnectionInUse(null);

				if (isExist == 1)
					return true;
				return false;
            }
            catch (Exception	e) {
                String str = "Exception! Unable to connect " + e.toString();
                System.err.println(str);
                e.printStackTrace();
            }
        }
		releaseConnectionInUse(null);
		return false;
    }

	/**
	 * Bytes that read does not fill stay zero. trim removes leading and trailing characters up to
	 * U+0020, which includes those zero characters.
	 */
	public String getField(int sessionId, int length) {
        byte[] byteArray=new byte[length];
        read(sessionId, byteArray);
        String value=new String(byteArray);
        value=value.trim();
        return value;
	}

    /**
     * Default serialization writes the non-static, non-transient fields declared in this class.
     * The static remote and server flags are not included.
     */
    private void writeObject(ObjectOutputStream out) throws IOException {
        out.defaultWriteObject();
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
    }    
}
