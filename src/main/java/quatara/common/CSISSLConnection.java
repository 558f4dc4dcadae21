/*
 * Opens a TLS socket to a server and exposes it as typed reads and writes over a
 * DataInputStream/DataOutputStream pair, gated by a session token. A caller first gets a session
 * id from checkAndSetConnectionInUse, which waits while another caller holds the connection. It
 * passes that id to every gated read or write, then calls releaseConnectionInUse, which clears the
 * busy flag, bumps the id so old ids stop matching, and wakes waiters. The login, logout and
 * user-exist helpers run that acquire, send, read and release cycle themselves, while the
 * text-file helpers expect the caller to hold the session already. I/O failures are swallowed:
 * they raise a one-time disconnect dialog and return a default value.
 */
package quatara.common;

import quatara.commonui.CSIProcess;

import java.awt.Cursor;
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
import java.security.SecureRandom;
import java.util.Properties;

import javax.net.ssl.KeyManager;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLParameters;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;

/**
 * _keethaId, which the login and logout methods read and write, is not declared here, so it comes
 * from CSIConnectionInterface.
 */
public class CSISSLConnection extends CSIConnectionInterface implements Serializable 
{

	/**
	 * These defaults are replaced by the host/port constructor; the other constructors keep them.
	 */
	public String _host  = "server.example";
	public String _application = "<application>";
	protected int _port = 9030;
	/* SSL ***/
	protected SSLSocket _SSLSock;
	protected InputStream _in = null;
	protected OutputStream _out = null;
	protected DataOutputStream _dout = null;
	protected DataInputStream _din = null;

	/**
	 * Command codes run consecutively from 10, so for example CT_CMD_READ_TEXT_FILE is 16 and
	 * CT_CMD_WRITE_TEXT_FILE is 17; they are written raw, without a CSIRemoteRequest header.
	 */
	public static final int CT_CMD_LOGIN				= 10;
	public static final int CT_CMD_LOGOUT				= (CT_CMD_LOGIN + 1);
	public static final int CT_CMD_CREATE_USER			= (CT_CMD_LOGIN + 2);
	public static final int CT_CMD_USER_EXIST			= (CT_CMD_LOGIN + 3);
	public static final int CT_CMD_OPEN_FILE			= (CT_CMD_LOGIN + 4);
	public static final int CT_CMD_FILE_CLOSE			= (CT_CMD_LOGIN + 5);
	public static final int CT_CMD_READ_TEXT_FILE		= (CT_CMD_LOGIN + 6);
	public static final int CT_CMD_WRITE_TEXT_FILE		= (CT_CMD_LOGIN + 7);
	public static final int CT_CMD_FILE_SYNC			= (CT_CMD_LOGIN + 8);
	public static final int CT_CMD_FILE_SEEK			= (CT_CMD_LOGIN + 9);
	public static final int CT_CMD_FILE_GET_FILE_POINTER= (CT_CMD_LOGIN + 10);

	/**
	 * Static, so every instance in the process sees the same value; only the static setters here
	 * change these two flags.
	 */
	private static boolean _isRemote = false;
	private static boolean _isServer = false;
	/**
	 * The busy flag and _sessionId together form the lock: each gated method acts only while the
	 * flag is set and the caller's id equals the current _sessionId.
	 */
	private boolean _bConnectionInUse = false;
	private int _sessionId;
	private boolean _isDeamon = false;
	/**
	 * Keeps the disconnect dialog to one showing per instance, even when many calls fail in a row.
	 */
	private boolean bAlreadyPrompted = false;

	/**
	 * A null or empty host falls back to the "Server" property, and a port of zero or less falls
	 * back to 16003. If the TLS setup fails, _SSLSock stays null and all four stream fields stay
	 * null, so methods that check _dout for null do nothing.
	 */
	public CSISSLConnection(String host, int port, String application, boolean isDeamon) 
	{
		_application = application;
		_isDeamon = isDeamon;
		try 
		{
			Properties props = CSIProgramUtil.getProperties(false,null);
			
			if( (host == null) || (host.compareTo("") == 0))
			{
				_host = props.getProperty("Server");
			}
			else
			{
				_host = host;
			}
			if( port <= 0)
			{
				_port = 16003;
			}
			else
				_port = port;


			/* SSL ***/
			_initSSL();

			// _initSSL nulls the socket on any failure, so the streams are built only after a
			// completed handshake.
			if( _SSLSock != null)
			{
				/* SSL ***/
				_SSLSock.setTcpNoDelay(false);
				// streams
				_in = _SSLSock.getInputStream();
				_out = _SSLSock.getOutputStream();
				_dout = new DataOutputStream(_out);
				// Input is buffered because replies are read as many small readInt calls.
				_din = new DataInputStream(new BufferedInputStream(_in)); 
			}
		} 
		catch(ConnectException ex) 
		{
			String msg = "Exception! Unable to connect "+ex.toString();
			System.err.println(msg);
			ex.printStackTrace();
			CSIUtil.errorMessageBox(CSIStringTable._resources.getString("IsConnectionToServer") + " " +  _host + " " + CSIStringTable._resources.getString("down"),CSIStringTable._resources.getString("UnableToConnectToServer"),null);
		}
		catch(Exception e) 
		{
			String msg = "Exception! Unable to connect "+e.toString();
			System.err.println(msg);
			e.printStackTrace();
		}
	}
	public CSISSLConnection(Socket s, boolean isDeamon) 
	{
		try 
		{
			_isDeamon = isDeamon;
		}
		catch(Exception e) 
		{
			String msg = "Exception! Unable to initialize the connection "+e.toString();
			System.err.println(msg);
		}
	}
	/**
	 * Builds a TLS context with no key managers, so no client certificate is sent, and lets
	 * CSIX509TrustManager judge the server chain. It limits the socket to TLS 1.3 and 1.2 and
	 * turns on HTTPS-style hostname checking against _host. The handshake is forced here, so
	 * failures show up during construction rather than on the first read; on any exception the
	 * socket is closed and set to null.
	 */
	private void _initSSL()
	{
		try 
		{
			SSLContext ctx;

			ctx = SSLContext.getInstance("TLS");

			KeyManager[] km = null;
			TrustManager[] tm = { new CSIX509TrustManager()};
			SecureRandom sr = new SecureRandom();
			sr.nextInt();
			ctx.init(km, tm, sr);
			SSLSocketFactory factory = ctx.getSocketFactory();
			_SSLSock = (SSLSocket)factory.createSocket(_host, _port);
			String[] supported = {"TLSv1.3", "TLSv1.2" };
			CSIUtil.logf(2,"Enabling protocolds ...");
			_SSLSock.setEnabledProtocols(supported);
			SSLParameters parameters = _SSLSock.getSSLParameters();
			// The server certificate must match _host, so connecting by a name or address the
			// certificate does not list fails the handshake.
			parameters.setEndpointIdentificationAlgorithm("HTTPS");
			_SSLSock.setSSLParameters(parameters);
			CSIUtil.logf(2,"Starting handshaking...");
			_SSLSock.startHandshake();
			CSIUtil.logf(2,"Completed handshake ...");
		} 
		catch (Exception e) 
		{
			String msg = "Exception! Initializing SSL "+e.toString();
			System.err.println(msg);
			e.printStackTrace();
			if( _SSLSock != null)
			{
				try
				{
					_SSLSock.close();
				}
				catch(IOException ce)
				{
				}
				_SSLSock = null;
			}
		}
	}
	public SSLSocket getSocket()
	{
		return _SSLSock;
	}
	/**
	 * With bWait true, the caller waits on this object's monitor until the flag clears; an
	 * interrupt returns -1. With bWait false and the connection busy, it beeps and returns -1 at
	 * once. Otherwise it sets the hourglass on the shared frame, marks the connection busy and
	 * returns the current id, which is 0 on first use.
	 */
	synchronized public int checkAndSetConnectionInUse(boolean bWait,java.awt.Frame keethaFrame)
	{
		while (_bConnectionInUse && bWait)
		{
			try
			{
				wait();
			}
			catch( InterruptedException ex ) 
			{
				return -1;
			}
		}// while
		if (_bConnectionInUse && !bWait)
		{
			java.awt.Toolkit tk = java.awt.Toolkit.getDefaultToolkit();
			tk.beep();
			return -1;
		}
		if( CSIProcess._keethaFrame != null)
		{
			Cursor hourglassCursor = new Cursor(Cursor.WAIT_CURSOR);	
			CSIProcess._keethaFrame.setCursor(hourglassCursor);
		}
		_bConnectionInUse = true;
		return _sessionId;
	}
	/**
	 * Clearing the flag and bumping the id inside one synchronized block means notifyAll can wake
	 * every waiter, yet only one passes the while check in checkAndSetConnectionInUse.
	 */
	synchronized public void releaseConnectionInUse(java.awt.Frame keethaFrame)
	{
		_bConnectionInUse = false;
		if( CSIProcess._keethaFrame != null)
		{
			Cursor normalCursor = new Cursor(Cursor.DEFAULT_CURSOR);	
			CSIProcess._keethaFrame.setCursor(normalCursor);
		}
		// For example, a holder of id 5 releases, the id becomes 6, and any later write(5, ...) or
		// readInt(5) silently does nothing.
		_sessionId++;
		
		notifyAll();
	}

	static public void setServer()
	{
		_isServer = true;
	}
	static public boolean isServer()
	{
		return _isServer;
	}
	static public boolean isRemote()
	{
		return _isRemote;
	}

	public static void setRemote(boolean isRemote) 
	{
		CSISSLConnection._isRemote = isRemote;
	}

	public CSISSLConnection(DataInputStream input, DataOutputStream output) 
	{
		_in = input;
		_out = output;
		_din = input;
		_dout = output;
	}

	/**
	 * The raw streams bypass the session gate, so callers must hold the session themselves.
	 */
	public DataOutputStream WriteDataPtr1() 
	{
		return _dout;
	}
	public DataInputStream ReadDataPtr1() 
	{
		return _din;
	}
	/**
	 * Nothing is shown on port 8040 or for daemon connections. Otherwise the dialog appears once,
	 * and then the main frame is hidden.
	 */
	public void showDisconnectMessage()
	{
		if ( _port == 8040)
			return;
		if( !_isDeamon && !bAlreadyPrompted)
		{
			bAlreadyPrompted = true;
			CSIUtil.errorMessageBox(CSIStringTable._resources.getString("NetworkError"),"Session Timed out",null);
			CSIProcess._keethaFrame.setVisible(false); 
		}
	}
	/**
	 * Like the other gated methods below, this does nothing on a session mismatch, and an I/O
	 * error only triggers the disconnect dialog.
	 */
	public void write(int sessionId, byte[] b, int off, int len) 
	{
		if( _bConnectionInUse && (_sessionId == sessionId))
		{
			try 
			{
				_dout.write(b, off, len);
			}
			catch(Exception e) 
			{
				showDisconnectMessage();
			}
		}
	}
	/**
	 * Only this writer reports the outcome: true means the int reached the stream, false means a
	 * session mismatch or a failure.
	 */
	public boolean writeInt(int sessionId, int nValue) 
	{
		if( _bConnectionInUse && (_sessionId == sessionId))
		{
			try 
			{
				_dout.writeInt(nValue);
				return true;
			}
			catch(Exception e) 
			{
				showDisconnectMessage();
			}
		}
		return false;
	}
	public void writeDouble(int sessionId, double dValue) 
	{
		if( _bConnectionInUse && (_sessionId == sessionId))
		{
			try 
			{
				_dout.writeDouble(dValue);
			}
			catch(Exception e) 
			{
				showDisconnectMessage();
			}
		}
	}
	/**
	 * writeBytes sends the low byte of each char with no length prefix; errors here are dropped
	 * without the dialog.
	 */
	public void writeString(int sessionId, String str) 
	{
		if( _bConnectionInUse && (_sessionId == sessionId))
		{
			try 
			{
				_dout.writeBytes(str);
			}
			catch(Exception e) 
			{
			}
		}
	}
	public void writeBoolean(int sessionId, boolean bValue) 
	{
		if( _bConnectionInUse && (_sessionId == sessionId))
		{
			try 
			{
				_dout.writeBoolean(bValue);
			}
			catch(Exception e) 
			{
				showDisconnectMessage();
			}
		}
	}
	public void writeLong(int sessionId, long lValue) 
	{
		if( _bConnectionInUse && (_sessionId == sessionId))
		{
			try 
			{
				_dout.writeLong(lValue);
			}
			catch(Exception e) 
			{
				showDisconnectMessage();
			}
		}
	}
	public void flush(int sessionId) 
	{
		if( _bConnectionInUse && (_sessionId == sessionId))
		{
			try 
			{
				_dout.flush();
			}
			catch(Exception e) 
			{
				showDisconnectMessage();
			}
		}
	}
	/**
	 * -1 is returned on a mismatch or a failure, so a caller cannot tell it apart from a real -1
	 * sent by the server.
	 */
	public int readInt(int sessionId) 
	{
		int temp = -1;
		if( _bConnectionInUse && (_sessionId == sessionId))
		{
			try 
			{
				temp = _din.readInt();
			}
			catch(Exception e) 
			{
				String msg = "Exception! Unable to connect "+e.toString();
				System.err.println(msg);
				e.printStackTrace();
				showDisconnectMessage();
			}
		}
		return temp;
	}
	public boolean readBoolean(int sessionId) 
	{
		boolean temp = false;
		if( _bConnectionInUse && (_sessionId == sessionId))
		{
			try 
			{
				temp = _din.readBoolean();
			}
			catch(Exception e) 
			{
				showDisconnectMessage();
			}
		}
		return temp;
	}
	public long readLong(int sessionId) 
	{
		long temp = 0;
		if( _bConnectionInUse && (_sessionId == sessionId))
		{
			try 
			{
				temp = _din.readLong();
			}
			catch(Exception e) 
			{
				showDisconnectMessage();
			}
		}
		return temp;
	}
	public double readDouble(int sessionId) 
	{
		double temp = 0;
		if( _bConnectionInUse && (_sessionId == sessionId))
		{
			try 
			{
				temp = _din.readDouble();
			}
			catch(Exception e) 
			{
				showDisconnectMessage();
			}
		}
		return temp;
	}
	public void skipBytes(int n, int sessionId) 
	{
		if( _bConnectionInUse && (_sessionId == sessionId))
		{
			try 
			{
				_din.skipBytes(n);
			}
			catch(Exception e) 
			{
				showDisconnectMessage();
			}
		}
	}
	/**
	 * A single read can fill less than b.length. This method returns 0, not -1, on a mismatch or a
	 * failure.
	 */
	public int read(int sessionId, byte[] b) 
	{
		if( _bConnectionInUse && (_sessionId == sessionId))
		{
			try 
			{
				return _din.read(b);
			}
			catch(Exception e) 
			{
				showDisconnectMessage();
			}
		}
		return 0;
	}
	/**
	 * Returns null on a mismatch or a failure, the same value DataInputStream.readLine gives at
	 * end of stream.
	 */
	public String readln(int sessionId) 
	{
		if( _bConnectionInUse && (_sessionId == sessionId))
		{
			try 
			{
				return _din.readLine();
			}
			catch(Exception e) 
			{
				showDisconnectMessage();
			}
		}
		return null;
	}
	

	public int read(int sessionId, byte[] b,int off,int len) 
	{
		if( _bConnectionInUse && (_sessionId == sessionId))
		{
			try 
			{
				return _din.read(b,off,len);
			}
			catch(Exception e) 
			{
				showDisconnectMessage();
			}
		}
		return 0;
	}
	/**
	 * Only the socket is closed; the stream fields stay set, so later calls fail and route to the
	 * disconnect dialog.
	 */
	public void Disconnect() 
	{
		try 
		{
			if( _SSLSock != null)
			{
				/* SSL ***/
				_SSLSock.close();
			}
		}
		catch(Exception e) 
		{
			showDisconnectMessage();
		}
	}
	/**
	 * Sends request 4001 through CSIRemoteRequest, then login name, password and domain as fixed
	 * fields of 100, 100 and 255 bytes. The reply is a package mask: -1 means rejected and sets
	 * the id to -1. Any other mask is stored, and the next int is the id that is returned. If
	 * there is no stream or an error occurs, it releases and returns 0.
	 */
	public int newLogin(String loginName, String password, java.awt.Frame keethaFrame, String domain)
	{
		int length;
		int sessionId = checkAndSetConnectionInUse(true,keethaFrame);
		try
		{
			if( _dout != null)
			{
				length = 100;
				CSIRemoteRequest rpkt = new CSIRemoteRequest(4001,0,null,0);
				rpkt.writeData(this,sessionId);
				byte[] byteArray = new byte[ length];
				CSIUtil.convertToBytes( loginName,byteArray,length);
				this.write( sessionId,byteArray, 0, length);

				length = 100;
				byteArray = new byte[ length];
				CSIUtil.convertToBytes( password,byteArray,length);
				this.write( sessionId, byteArray, 0, length);
				
				length = 255;
				byteArray = new byte[ length];
				CSIUtil.convertToBytes( domain,byteArray,length);
				this.write( sessionId, byteArray, 0, length);
				
				// new login package mask
				int packageMask = _din.readInt();
				if(packageMask!=-1)
				{
					CSIProcess._productInfo.seteAssistantPackages(packageMask);
					_keethaId = _din.readInt();
				}
				else
					_keethaId = -1;
				releaseConnectionInUse(keethaFrame);
				return _keethaId;
			}
		}
		catch(Exception e) 
		{
			String msg = "Exception! Unable to connect "+e.toString();
			System.err.println(msg);
			e.printStackTrace();
		} 
		releaseConnectionInUse(keethaFrame);
		return 0;
	}
	/**
	 * Same pattern as newLogin, with request 4043 and fields of 20, 10 and 255 bytes. A negative
	 * id returns null. Otherwise the next int becomes the patient's object id.
	 */
	public CSIPatient patientLogin(String phoneNumber, String dateOfBirth, String domain, java.awt.Frame keethaFrame)
	{
		int length;
		int sessionId = checkAndSetConnectionInUse(true,keethaFrame);
		try
		{
			if( _dout != null)
			{
				length = 20;
				CSIRemoteRequest rpkt = new CSIRemoteRequest(4043,0,null,0);
				rpkt.writeData(this,sessionId);
				byte[] byteArray = new byte[ length];
				CSIUtil.convertToBytes( phoneNumber,byteArray,length);
				this.write( sessionId,byteArray, 0, length);

				length = 10;
				byteArray = new byte[ length];
				CSIUtil.convertToBytes( dateOfBirth,byteArray,length);
				this.write( sessionId, byteArray, 0, length);
				
				length = 255;
				byteArray = new byte[ length];
				CSIUtil.convertToBytes( domain,byteArray,length);
				this.write( sessionId, byteArray, 0, length);

				_keethaId = _din.readInt();
				if(_keethaId < 0)
				{
					releaseConnectionInUse(keethaFrame);
					return null;
				}
				int objectId = _din.readInt();
				CSIPatient patient = new CSIPatient(sessionId,this,"Admin");
				patient._objectId = objectId;
				// A third reply int is read and discarded so the stream is positioned at the start
				// of the next reply.
				_din.readInt();
				releaseConnectionInUse(keethaFrame);
				return patient;
			}
		}
		catch(Exception e) 
		{
			String msg = "Exception! Unable to connect "+e.toString();
			System.err.println(msg);
			e.printStackTrace();
		} 
		releaseConnectionInUse(keethaFrame);
		return null;
	}
	/**
	 * Sends request 4002 with the stored id and consumes the two-int reply. It then closes the
	 * socket before releasing, so any waiter it wakes gets a closed connection.
	 */
	public void logout(java.awt.Frame keethaFrame)
	{
		int sessionId = checkAndSetConnectionInUse(true,keethaFrame);
		try 
		{
			if( _dout != null)
			{
				CSIRemoteRequest rpkt = new CSIRemoteRequest(4002,0,null,_keethaId);
				rpkt.writeData(this,sessionId);
				if(_din!=null)
				{
					_din.readInt();
					_din.readInt();
				}
			}
		}
		catch(Exception e) 
		{
			showDisconnectMessage();
		}
		Disconnect();
		releaseConnectionInUse(keethaFrame);
	}
	/**
	 * Ungated: writes the int straight to the stream whatever the session state.
	 */
	public void seek(int nSep) 
	{
		try 
		{
			if( _dout != null)
			{
				_dout.writeInt(nSep);
			}
		}
		catch(Exception e) 
		{
			showDisconnectMessage();
		}
	}
	/**
	 * Ungated raw marker write; a null _dout ends up in the catch and shows the dialog.
	 */
	public void writeStartMarker() 
	{
		try 
		{
			// file start marker
			_dout.writeInt(9966);
		}
		catch(Exception e) 
		{
			showDisconnectMessage();
		}
	}
	
	/**
	 * Discards ints until one equals 99, then returns the int after it. For example, the stream 5,
	 * 7, 99, 1234 yields 1234. If the stream ends first, readInt throws, the dialog shows and 0 is
	 * returned.
	 */
	public int getFilePointer(int sessionId) 
	{
		int returnVal = 0;
		if( _bConnectionInUse && (_sessionId == sessionId))
		{
			try 
			{
				if( _din != null)
				{
					// skip tokens until the end marker, the file pointer follows it
					boolean bError = true;
					while (bError)
					{
						int token = _din.readInt();
						if( token == 99)
						{
							bError = false;
							break;
						}
					}// while
					returnVal = _din.readInt();
				}
			}
			catch(Exception e) 
			{
				showDisconnectMessage();
			}
		}
		return returnVal;
	}
	/**
	 * The field always takes exactly len bytes on the wire, whatever the length of text, because
	 * all len bytes of the array are written.
	 */
	public void sendTextField(int sessionId,String text, int len) 
	{
		try 
		{
			byte[] byteArray = new byte[ len];
			CSIUtil.convertToBytes( text,byteArray,len);
			this.write( sessionId, byteArray, 0, len);
		}
		catch(Exception e) 
		{
			showDisconnectMessage();
		}
	}
	/**
	 * Ungated: writes the command and a 100-byte name, and reads no reply.
	 */
	public void createUser(String loginName) 
	{
		if( _dout != null)
		{
			try 
			{
				_dout.writeInt( CT_CMD_CREATE_USER);	// command
				byte[] byteArray = new byte[100];
				CSIUtil.convertToBytes( loginName,byteArray,100);
				_dout.write( byteArray, 0, 100);
			}
			catch(Exception e) 
			{
				showDisconnectMessage();
			}
		}
	}
	
	/**
	 * Sends the command and a 100-byte name, reads the size, then reads chunks of at most 100
	 * bytes into one reused buffer and trims each chunk before appending. A size of 250 gives
	 * chunks of 100, 100 and 50. A size of 0 gives "". On a failure, the text gathered so far is
	 * returned.
	 */
	public String readTextFile(int sessionId, String fileName)
	{
		String s = null;
		int len=0;
		int maxSize = 100;
		String data = null;
		if( _bConnectionInUse && (_sessionId == sessionId))
		{
			try 
			{
				if( _dout != null && _din != null)
				{
					_dout.writeInt(CT_CMD_READ_TEXT_FILE);

					byte[] byteArray = new byte[100];
					CSIUtil.convertToBytes(fileName,byteArray,100);
					_dout.write( byteArray, 0, 100);
					int filesize = _din.readInt();
										
					if( filesize < maxSize)
					{
						len = filesize;
					}
					else
					{
						//Its bigger then 100, transfer in chunks
						len = maxSize;
					}
					while(true)
					{
						_din.readFully(byteArray, 0, len);
						String tmp = new String(byteArray, 0, len);
						tmp = tmp.trim();
						if( data == null)
						{
							data = tmp;
						}
						else
						{
							data = data.concat(tmp);
						}
						filesize -= len;
						if( filesize <= 0)
						{
							break;    //We got all the data we need
						}
						else
						{
							if( filesize > maxSize)
							{
								len = maxSize;
							}
							else
								len = filesize;
						}
					}
					s =data;
				}
			}
			catch(Exception e) 
			{
				showDisconnectMessage();
				s = data;
			}
		}
		return s;
	}
	/**
	 * Sends the command, a 100-byte name and a 100-byte mode, then the text in 100-char slices:
	 * 250 chars go as [0,100), [100,200), [200,250). An empty string sends one zero-length slice.
	 * The trimmed reply, up to 100 bytes, is returned. A mismatch returns null, and a failure
	 * before the reply returns fileName.
	 */
	public String writeTextFile(int sessionId, String fileName, String str, String mode)
	{
		String s = null;
		int maxSize = 100;
		if( _bConnectionInUse && (_sessionId == sessionId))
		{
			s = fileName;
			try 
			{
				if( _dout != null && _din != null)
				{
					_dout.writeInt( CT_CMD_WRITE_TEXT_FILE);
					byte[] byteArray = new byte[100];
					CSIUtil.convertToBytes(fileName,byteArray,100);
					_dout.write( byteArray, 0, 100);

					CSIUtil.convertToBytes(mode,byteArray,100);
					_dout.write( byteArray, 0, 100);						

					_dout.write(str.length());
					int start = 0;
					int end = 0;
					end += maxSize;

					// Let's start chunking
					if( (start+ maxSize) > str.length())
					{
						// it is partial
						start = 0;
						end = str.length();
					}
					while(true)
					{
						CSIUtil.convertToBytes(str.substring(start,end),byteArray,end - start);
						_dout.write( byteArray, 0, end - start);
						if( end >= str.length())
						{
							// All bytes are written
							break;    
						}
						start = end;
						end = start + maxSize;
						if( end > str.length())
						{
							// Partial
							end = str.length();
						}
					}
					//Now go and get the response
					byteArray = new byte[100];
					_din.read(byteArray);
					String tmp = new String(byteArray);
					tmp = tmp.trim();
					s = tmp;
				}
			}
			catch(Exception e) 
			{
				showDisconnectMessage();
			}
		}
		return s;
	}
	/**
	 * Single-shot version: one length-prefixed readFully for the whole file. It returns "" on a
	 * mismatch or a failure, including a negative length, which makes the array allocation throw.
	 */
	public String readTextFile1(int sessionId, String fileName)
	{
		String s = new String("");
		if( _bConnectionInUse && (_sessionId == sessionId))
		{
			try 
			{
				if( _dout != null && _din != null)
				{
					_dout.writeInt(CT_CMD_READ_TEXT_FILE);

					byte[] byteArray = new byte[100];
					CSIUtil.convertToBytes(fileName,byteArray,100);
					_dout.write( byteArray, 0, 100);
					// Now read the length
					int len = _din.readInt();
					byteArray = new byte[len];
					_din.readFully(byteArray);
					s = new String(byteArray);
					s = s.trim();
				}
			}
			catch(Exception e) 
			{
				showDisconnectMessage();
			}
		}
		return s;
	}
	/**
	 * Same request as writeTextFile, but the whole string goes in one write sized to its length.
	 */
	public String writeTextFile1(int sessionId, String fileName, String str, String mode)
	{
		String s = null;
		if( _bConnectionInUse && (_sessionId == sessionId))
		{
			s = fileName;
			try 
			{
				if( _dout != null && _din != null)
				{
					_dout.writeInt( CT_CMD_WRITE_TEXT_FILE);
					byte[] byteArray = new byte[100];
					CSIUtil.convertToBytes(fileName,byteArray,100);
					_dout.write( byteArray, 0, 100);

					CSIUtil.convertToBytes(mode,byteArray,100);
					_dout.write( byteArray, 0, 100);						

					int filesize = str.length();
					_dout.write( filesize);
					byteArray = new byte[ filesize];
					CSIUtil.convertToBytes(str,byteArray,filesize);
					_dout.write( byteArray, 0, filesize);

					//Now go and get the response
					byteArray = new byte[100];
					// A short read leaves the rest of the buffer as zero bytes, which become
					// U+0000 chars that trim removes.
					_din.read(byteArray);
					String tmp = new String(byteArray);
					tmp = tmp.trim();
					s = tmp;
				}
			}
			catch(Exception e) 
			{
				showDisconnectMessage();
			}
		}
		return s;
	}
	/**
	 * Sends request 4014 and a 100-byte name. Only a reply of 1 counts as true. No frame is
	 * passed, but the shared frame's cursor still changes.
	 */
	public boolean isUserExist(String loginName) 
	{
		int length;
		int sessionId = checkAndSetConnectionInUse(true,null);
		try
		{
			if( _dout != null)
			{
				length = 100;
				CSIRemoteRequest rpkt = new CSIRemoteRequest(4014,0,null,0);
				rpkt.writeData(this,sessionId);
				byte[] byteArray = new byte[ length];
				CSIUtil.convertToBytes( loginName,byteArray,length);
				this.write( sessionId,byteArray, 0, length);
				int ret = _din.readInt();
				releaseConnectionInUse(null);
				return (ret == 1) ? true : false;
			}
		}
		catch(Exception e) 
		{
			String msg = "Exception! Unable to connect "+e.toString();
			System.err.println(msg);
			e.printStackTrace();
		} 
		releaseConnectionInUse(null);
		return false;
	}
	/**
	 * One read that can be short; the unfilled tail stays zero and trim strips it.
	 */
	public String getField(int sessionId,int len) 
	{
		byte[] byteArray = new byte[len];
		read( sessionId, byteArray);
		String tmp = new String(byteArray);
		tmp = tmp.trim();
		return tmp;
	}
	
	/**
	 * Plain default field serialization, with no custom state.
	 */
	private void writeObject(ObjectOutputStream out) throws IOException 
	{
		out.defaultWriteObject();
	}
	private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException 
	{
		in.defaultReadObject();
	}
}
