/*
 * Gives one read/write API over either a remote file reached through a CSI connection or a local
 * RandomAccessFile, and picks the path on each call by whether _connection is set. The full
 * constructor either sends an open request over the connection or resolves a local path and opens
 * the file there. Both constructors reserve the connection with checkAndSetConnectionInUse, and
 * close gives it back, so close must end every use. Local data is stored shifted: bytes and
 * strings by 32, ints and longs by 5, doubles by 5.4, booleans unchanged, and each local read adds
 * back what the matching write subtracted. Failures are logged and printed, and calls return a
 * default such as 0, false, null or -1 instead of throwing.
 */
package quatara.common;

import java.awt.Frame;
import java.io.RandomAccessFile;

public class CSIFile {

	/**
	 * Stays null in remote mode, after the first constructor, and when a read-mode open finds no
	 * file; local calls then return their defaults.
	 */
	public  RandomAccessFile    file               =  null;
	public static final int     MAX_FILE_NAME_LENGTH =  256;

	public static final int USER_FILE        = 1;
	public static final int FOLDER_LIST_FILE = 2;
	public static final int FOLDER_FILE      = 3;
	public static final int TEXT_FILE        = 4;
	public static final int DATA_FILE        = 5;
	public static final int COS_FILE         = 6;
	public static final int EMPTY_FILE       = 7;

	public static final int FILE_READ_MODE  = 0;
	public static final int FILE_WRITE_MODE = 1;
    /**
     * With this type the constructor uses filename as the whole path; any other type is passed to
     * CSIUtil.directoryPath along with the login name.
     */
    public static final int DIRECTORY_TYPE_FULLPATH = 100 ;
    public static final int DIRECTORY_TYPE_USER = 101 ;
    public static final int DIRECTORY_TYPE_MAILBOX = 102 ;
    public static final int DIRECTORY_TYPE_ROOT = 103 ;
    public static final int DIRECTORY_TYPE_ETC = 1000 ;
    public static final int DIRECTORY_TYPE_COS = 1001 ;
	public static final int DIRECTORY_TYPE_TOP_USER = 1002;
	public static final int DIRECTORY_TYPE_USER_MSGS = 1003;
	public static final int DIRECTORY_TYPE_USER_ATTACHMENTS = 1004;
	public static final int DIRECTORY_TYPE_PUBLIC = 1005;
	public static final int DIRECTORY_TYPE_PUBLIC_MEDIA = 1006;
	public static final int DIRECTORY_TYPE_PATIENT = 1007;
	public static final int DIRECTORY_TYPE_PATIENT_MEDIA = 1008;
	public static final int DIRECTORY_TYPE_PROJECTS = 1009;
	public static final int DIRECTORY_TYPE_MEDICAL = 1010;
	public static final int DIRECTORY_TYPE_MEDICAL_MEDIA = 1011;
	public static final int DIRECTORY_TYPE_COMPANY_ETC = 1012;
	
	public static final int END_OF_FILE 			  = 1000;
	
 	public  boolean				_isEncoding        =  true;			

 	/**
 	* The CSI Connection used 
 	*/
    public CSIConnectionInterface  _connection        =  null;
    /**
     * Stays -1 until a connection hands out a session; it is passed with every remote read and
     * write.
     */
    public int 					_sessionId         = -1;

    private int                 _directoryType     = 0;
    private int                 _filemode;
    /**
     * Set only when the full constructor reaches its end without an early return or an exception.
     */
    private String              _filename          =  null;

    public  Frame               _frame             =  null;
    public  boolean             _isPublic;
    /**
     * Full path of the opened local file, used only in the error log lines; it stays null in
     * remote mode.
     */
    public String				_fname    		   =  null;

    /**
     * Attaches a connection and reserves a session, but never opens a file, so with a null
     * connection every I/O call falls to the local branch and returns its default.
     */
    public CSIFile(CSIConnection connection,Frame frame) {
    	_connection = connection;
    	_frame = frame;
    	if(_connection != null){
			_sessionId = _connection.checkAndSetConnectionInUse(true,frame);		
    	}
    	
    }

    public CSIFile ( int fileType, int filemode, int directoryType, String filename, String mode, String loginName, int remoteCommand, CSIConnectionInterface connection, int returnValue,Frame keethaFrame,String directory) {
    	
    	 returnValue        =  0;
    	 _directoryType     =  directoryType;
    	 _filemode          =  filemode;
    	 _connection 		= 	connection;
    	try {
    		 // Remote open: the request packet goes first, then fixed-width fields. write and
    		 // writeInt already go through the connection because _connection is set, and each of
    		 // them flushes.
    		 if(_connection != null){
    		 _sessionId = _connection.checkAndSetConnectionInUse(true,keethaFrame);
            	   
    		 CSIRemoteRequest  rpkt = new CSIRemoteRequest( remoteCommand, 0, null, _connection._keethaId );
    		
    		 if (rpkt.writeData(_connection,_sessionId) == false){
    		 	 returnValue =  -1;
    		 	 return;
    		 }

    		 byte[] byteArray = new byte[100];
    		 // The login name takes a fixed 100-byte field and the file name a 256-byte field
    		 // (MAX_FILE_NAME_LENGTH), so the other side can read them at known offsets.
    		 CSIUtil.convertToBytes( loginName, byteArray, 100 );
    		 write( byteArray, 100 );

    		 byteArray = new byte[256];
    		 CSIUtil.convertToBytes( filename, byteArray, 256 );
    		 write( byteArray, 256 );

    		 writeInt( _directoryType );
    		 
    		 _connection.flush(_sessionId);
    		 } 
    		 else{
    	
    		 // Runs only when the caller passes no directory: the directory is built from the type
    		 // and login name and created if it is missing. For FULLPATH this still happens,
    		 // though the result is then replaced by an empty string.
    		 if(directory == null){
	    		 directory =  CSIUtil.directoryPath( directoryType, loginName );
				 if( CSIUtil.isFileExist( directory ) == false ) {
					 CSIUtil.mkdir( directory );
				 }
    		 }
				 
    		 if ( _directoryType == DIRECTORY_TYPE_FULLPATH ) {

    			 directory =  new String( "" );

    			 // A read-mode open of a missing file leaves file null and returns early, so later
    			 // local reads yield defaults rather than errors.
    			 if ( mode == "r" ) {
    				 if ( CSIUtil.isFileExist( filename ) == false ) {
    					 file       =  null;
    	       		 returnValue =  -1;
            		 return;
    				 }
    			 }

    			 // In a writing mode such as "rw", RandomAccessFile creates the file if it is
    			 // absent.
    			 file = new RandomAccessFile( filename,mode );
    			 _fname = filename;
    		 }
    		 else {
    			 if ( mode == "r" ) {
    				 if ( CSIUtil.isFileExist( directory + "/" + filename ) == false ) {
    					 file   = null;
    					 returnValue = -1;
            			 return;
    				 }
    			 }

    			 file = new RandomAccessFile( directory + "/" + filename,mode );
    			 _fname = directory + "/" + filename;
    		 }
	   } 
    	}
    	catch(Exception e) {
    	
    		 // _fname is set only after a successful local open, so a failure before that point
    		 // logs no file name.
    		 if (_fname != null ) {
				CSIUtil.logf(2, "File name :"+_fname);
			}
    		 filename.compareTo("user.img");
        	e.printStackTrace();
    		returnValue          =  -1;
    		return; 
    	}
		_filename = new String( filename );

    }
    
    /**
     * Drains ints from the connection until the value 9999 arrives, discarding everything before
     * it; with no connection it does nothing.
     */
    public void sync(){
    	try{
    		if(_connection != null){    	
    		// Reads until the server's end marker
    		while(true){    		
    			int value = readInt();    		
    			if(value == 9999)
    				break;    			
    		}
    	}
    	}catch(Exception e){
        	if (_fname != null ) {
				CSIUtil.logf(2, "File name :"+_fname);
			}
        	e.printStackTrace();
        }
    }
    
     /**
      * Non-forced seek, so on the server side with a connection it does nothing.
      */
     public int seek ( long position ) {
       return( seek( position, false ));
     }

    /**
     * Reports 0 whenever a connection is set, and also for a missing local file.
     */
    public long length() {
        try {
       if(_connection != null)
       	 	return 0;
        else{
       	 	if(file == null)
       	 		return 0;
        	return( file.length());
       
        }
     }
     catch( Exception e) {
     	 
     	 if (_fname != null ) {
			CSIUtil.logf(2, "File name :"+_fname);
		}
        e.printStackTrace();
    }
    return 0L;

    }
    
    /**
     * Returns 0 when the seek is handled, including the server-side no-op without forced, and -1
     * when there is neither a connection nor a local file or when an exception occurs. Example:
     * seek(40) from a client forwards 40 to the connection, but the same call on the server is
     * ignored unless forced is true.
     */
    public int seek ( long position, boolean forced ) {
    	

        try {
        	
        	 int posi = (int) position;
        	 if(_connection != null){
        	 	if(! CSIConnectionInterface.isServer() || ( CSIConnectionInterface.isServer() && forced )) {
        	 		_connection.seek(posi);
					return 0;
        	 	}
        	 	else
        	 		return 0;	
        }
        else{
       	  if(file != null) {
            file.seek( position );
            return 0;
          }
       }          
     }
     catch( Exception e) {
     	 
     	 if (_fname != null ) {
			CSIUtil.logf(2, "File name :"+_fname);
		}
        e.printStackTrace();
     }
    
    
    	return -1;
    }

    /**
     * Only a client-side connection is asked for the position. On the server, or with no
     * connection, the local file is used, which gives 0 when it is null.
     */
    public long getFilePointer() {

        long position = 0;

        try {
        
         if((_connection != null)&&(! CSIConnectionInterface.isServer())){
          	int pos= _connection.getFilePointer(_sessionId);
          	
          	position = pos ;      
        }
        else{
       
       	  if(file == null)
       	    	return position;
            position = file.getFilePointer();
          
        }
     }
     catch( Exception e) {
     	 
     	 if (_fname != null ) {
			CSIUtil.logf(2, "File name :"+_fname);
		}
        e.printStackTrace();
    }
    return( position );
    }
    
    /**
     * Sends the 99 tag and then the position; unlike the write methods it calls no flush. It does
     * nothing without a connection.
     */
    public void sendFilePointer(int position ) {

     try {
     	if(_connection == null)
     		return;
     	// 99 announces a file pointer to the other side
     	_connection.writeInt(_sessionId,99);
     	_connection.writeInt(_sessionId,position);
     	
     }
     catch( Exception e) {
     	 
     	 if (_fname != null ) {
			CSIUtil.logf(2, "File name :"+_fname);
		}
        e.printStackTrace();
    }
    }
    
    /**
     * Delegates only when a connection is set; with a local file nothing is written.
     */
    public void writeStartMarker() {
	if(_connection != null){
		_connection.writeStartMarker();	
		return;
	}
	}

	// Local file values are stored with a fixed offset (doubles 5.4, ints and longs 5, bytes 32)
	public double readDouble() {

		try{
			double value = 0;
			if(_connection != null){
				value = _connection.readDouble(_sessionId);
				return value;
			}
			else{
				if(file == null)
					return 0;
				// Adds back the 5.4 that writeDouble subtracts, so writeDouble(0.0) stores -5.4
				// and it reads back as 0.0. Remote values come back unchanged.
				value = file.readDouble();
				return(value + 5.4);
		}
        }
        catch( Exception e) {
        	 
        	 if (_fname != null ) {
				CSIUtil.logf(2, "File name :"+_fname);
			}
            e.printStackTrace();
        }
        return( 0 );
    }
    
    
    /**
     * Skips raw bytes; no decoding is needed because nothing is returned.
     */
    public void skipBytes(int len) {

        try{
            if(_connection != null){
				_connection.skipBytes(len,_sessionId);
			}
			else if(file != null){
				file.skipBytes(len);
			}
        }
        catch( Exception e) {
        	 
        	 if (_fname != null ) {
				CSIUtil.logf(2, "File name :"+_fname);
			}
            e.printStackTrace();
        }
    }
	
	
    public String readln () {

        try{
            if(_connection != null){
				return( _connection.readln(_sessionId));
				 
			}
			else{
				if(file == null)
					return null;
				
				// Decode the line read from the file: it ends at a decoded '\n'
				// (a raw readLine() would stop at the codes of '-' and '*')
				StringBuilder value = new StringBuilder();
				int c;
				// Each byte is decoded by adding 32 modulo 256. For example, a stored 33 becomes
				// 'A' (65), while a stored 234 (10 minus 32, wrapped) decodes to '\n', ends the
				// line and is not kept.
				while ((c = file.read()) != -1 && ((c + 32) & 0xff) != '\n')
					value.append((char) ((c + 32) & 0xff));
				// Returns null only at end of file with nothing read; a last line with no
				// terminator is still returned.
				if (c == -1 && value.length() == 0)
					return null;
				return value.toString();
				
			}
        }
        catch( Exception e) {
        	 
        	 if (_fname != null ) {
				CSIUtil.logf(2, "File name :"+_fname);
			}
            e.printStackTrace();
        }
        return( null );
    }

    /**
     * Reads up to buffer.length bytes into a temporary array and decodes only the n bytes actually
     * read. At end of file n is -1, the loop is skipped, and -1 is returned.
     */
    public int read( byte buffer[]) {

        try{
        
			if(_connection != null){
			return( (int) _connection.read( _sessionId, buffer ));
			}
			else{
				if(file == null)
					return 0;
				
				// Decode the bytes read from the file
				byte[] temp = new byte[buffer.length];
				int n = file.read(temp);
				for (int i = 0; i < n; i++) {
					buffer[i] = (byte) (temp[i]+32);				
				}				
				return n;
				
			}
        }
        catch( Exception e) {
        	 
        	 if (_fname != null ) {
				CSIUtil.logf(2, "File name :"+_fname);
			}
            e.printStackTrace();
        }
        return( 0 );
    }
    
    /**
     * Reads a single byte into the first slot of a scratch array; the local branch decodes it by
     * adding 32.
     */
    public byte readByte () {

       byte[] byteArray = new byte[10];
       try{
        
			if(_connection != null){
			 _connection.read(_sessionId,byteArray,0,1);
			 
			}
			else{
				if(file == null)
					return 0;				
		
				file.read(byteArray,0,1);
				byteArray[0] += 32;
			}
        }
        catch( Exception e) {
        	if (_fname != null ) {
				CSIUtil.logf(2, "File name :"+_fname);
			}
            e.printStackTrace();
            return( 0 );
        }
        return( byteArray[0] );
    }
    
    /**
     * Decodes in place only the bytes read. It returns -1 both at end of file and on an exception,
     * whereas read(byte[]) returns 0 on an exception.
     */
    public int read( byte buffer[], int len ) {

        try{
            if(_connection != null){
				return( (int) _connection.read( _sessionId, buffer, 0, len ));
			}
			else{
				if(file == null)
					return 0;
					
				int read = file.read( buffer, 0, len );
				for(int i = 0; i < read; i++)
					buffer[i] += 32;

				return( read );
			}
        }
        catch( Exception e) {
        	 
        	 if (_fname != null ) {
				CSIUtil.logf(2, "File name :"+_fname);
			}
            e.printStackTrace();
            return( -1 );
        }
    }

    /**
     * Booleans are stored with no offset, unlike every other local type.
     */
    public boolean readBoolean () {

        try{
            if(_connection != null){
				return( _connection.readBoolean(_sessionId));
			}
			else{
				if(file == null)
					return false;
					
				return( file.readBoolean());
			}
        }
        catch( Exception e) {
        	if (_fname != null ) {
				CSIUtil.logf(2, "File name :"+_fname);
			}
            e.printStackTrace();
        }
        return( false );
    }

    public int readInt () {

        try{
           if(_connection != null){
				return( _connection.readInt(_sessionId));
			}
			else{
				if(file == null)
					return 0;
					
				// Adds back the 5 that writeInt subtracts, so writeInt(5) stores 0 and it reads
				// back as 5. int wraparound makes the pair exact even at Integer.MIN_VALUE.
				return( file.readInt() + 5);
			}
        }
        catch( Exception e) {
        	if (_fname != null ) {
				CSIUtil.logf(2, "File name :"+_fname);
			}
            e.printStackTrace();
        }
        return( 0 );
    }

    public long readLong() {

        try{
           if(_connection != null){
				return( _connection.readLong(_sessionId));
			}
			else{
				if(file == null)
					return 0;
					
				// Same offset of 5 as readInt, with long arithmetic.
				return( file.readLong() +5);
			}
        }
        catch( Exception e) {
        	 
        	 if (_fname != null ) {
				CSIUtil.logf(2, "File name :"+_fname);
			}
            e.printStackTrace();
        }
        return( 0 );
    }

	/**
	 * Remote writes are flushed at once. Locally 5.4 is subtracted before storing.
	 */
	public void writeDouble(double x) {
		
        try{
           
            if(_connection != null){
				_connection.writeDouble(_sessionId,x);
				_connection.flush(_sessionId);
				return;
			}
			else{
				if(file == null)
					return;
				file.writeDouble(x-5.4);
			}
        }
        catch( Exception e) {
        	 
        	 if (_fname != null ) {
				CSIUtil.logf(2, "File name :"+_fname);
			}
            e.printStackTrace();
        }
    }

	/**
	 * Each remote int is flushed on its own, so the constructor's directory type goes out as soon
	 * as it is written.
	 */
	public  void  writeInt ( int x ) {
		
        try{
           
            if(_connection != null){
				_connection.writeInt(_sessionId,x);
				
				
				_connection.flush(_sessionId);
				return;
			}
			else{
				if(file == null)
					return;
				
				file.writeInt(x-5);
			}
        }
        catch( Exception e) {
        	 
        	 if (_fname != null ) {
				CSIUtil.logf(2, "File name :"+_fname);
			}
            e.printStackTrace();
        }
    }
	
	/**
	 * Sends x unshifted and flushes it on a connection; with no connection nothing is written, so
	 * markers never reach a local file.
	 */
	public  void  writeMarker ( int x ) {
		try{
           
            if(_connection != null){
				_connection.writeInt(_sessionId,x);
				_connection.flush(_sessionId);
				return;
			}
        }
        catch( Exception e) {
        	 
        	 if (_fname != null ) {
				CSIUtil.logf(2, "File name :"+_fname);
			}
            e.printStackTrace();
        }
    }

	/**
	 * Stored unshifted, matching readBoolean.
	 */
	public void writeBoolean( boolean x ) {

        try{
            if(_connection != null){
				_connection.writeBoolean(_sessionId,x);
				
				_connection.flush(_sessionId);
				return;
			}
			else{
				if(file == null)
					return;
				
				file.writeBoolean(x);
			}	
        }
        catch( Exception e) {
        	 
        	 if (_fname != null ) {
				CSIUtil.logf(2, "File name :"+_fname);
			}
            e.printStackTrace();
        }
    }

	/**
	 * Locally x - 5 is stored, which readLong reverses.
	 */
	public void writeLong( long x ) {

        try{
           
            if(_connection != null){
					

				_connection.writeLong(_sessionId,x);			
				_connection.flush(_sessionId);
				return;
			}
			else{
				if(file == null)
					return;
				
				file.writeLong(x-5);
			}
			
        }
        catch( Exception e) {
        	 
        	 if (_fname != null ) {
				CSIUtil.logf(2, "File name :"+_fname);
			}
            e.printStackTrace();
        }
    }

	/**
	 * Local strings are encoded byte by byte from the platform charset and get no terminator, so a
	 * string meant for readln must end with '\n' itself. That '\n' is stored as 234, which readln
	 * recognises.
	 */
	public void writeString( String s ) {

        try{
            if(_connection != null){
				_connection.writeString(_sessionId,s);
				_connection.flush(_sessionId);
				return;
			}
			else{
				if(file == null)
					return;
				// Encode the string before writing it to the file
				byte[] temp = s.getBytes();
				byte[] decompValue = new byte[temp.length];
				for (int i = 0; i < temp.length; i++) {
					decompValue[i] = (byte) (temp[i]-32);
				}
				file.write(decompValue);
			}
        }
        catch( Exception e) {
        	 
        	 if (_fname != null ) {
				CSIUtil.logf(2, "File name :"+_fname);
			}
            e.printStackTrace();
        }
    }

	/**
	 * Encodes a copy of the first len bytes, so the caller's buffer is left unchanged; for example
	 * 'A' (65) is stored as 33. If len is larger than buffer.length the exception is caught and
	 * only logged.
	 */
	public void write( byte buffer[],int len ) {
  	
        try{
            if(_connection != null){
				_connection.write(_sessionId,buffer,0,len);	
				_connection.flush(_sessionId);
				return;
			}
			else{
				if(file == null)
					return;
				byte[] temp = new byte[len];
				for(int i = 0; i < len; i++)
					temp[i] = (byte) (buffer[i] - 32);
				file.write(temp);	
			}
           
        }
        catch( Exception e) {
        	if (_fname != null ) {
				CSIUtil.logf(2, "File name :"+_fname);
			}
            e.printStackTrace();
        }
    }

   /**
    * On a client connection it reads one int from the other side; on the server or locally it
    * closes the local file if one is open. The connection is released afterwards in every case,
    * even after an exception, which returns the session reserved by the constructor.
    */
   public void close(Frame keethaFrame) {
   		try {
   			if( _connection != null && ! CSIConnectionInterface.isServer()){
   				readInt();
       }
       else{
         	if(file != null)
         		file.close();
       }
     
     }
     catch (Exception e) {
     	 
     	 if (_fname != null ) {
				CSIUtil.logf(2, "File name :"+_fname);
		   }
        	e.printStackTrace();
        }
         if (_connection != null) {
      		_connection.releaseConnectionInUse(keethaFrame);
      }
    }
}
