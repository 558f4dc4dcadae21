/*
 * Carries one command request between client and server as a fixed header of six ints: command,
 * socket, recipient, error, byte order and a KeethaMail id. writeData sends that header through a
 * CSIConnectionInterface channel, then keeps reading ints until the server echoes the command or
 * answers -1. readData is the receiving side and fills the fields back in the same order. The int
 * constants name the codes that go in _command, and -1 is the failure marker that both methods
 * test for.
 */
package quatara.common;

import java.io.IOException;
import java.net.Socket;

////////////////////// CSIRemoteRequest//////////////////////////////////////////
public class CSIRemoteRequest
{

    /**
     * The first five fields are the header words exchanged by writeData and readData, and their
     * order here matches the wire order.
     */
    public int     _command;
    public int     _socket;
    public int     _recipient;
    public int     _error;
    public int     _byteOrder;
    public Socket  _sender;
    public CSIObject     _object;
    /**
     * Set from the constructor's appID, but writeData sends the connection's own _keethaId in this
     * slot and readData discards the value it reads, so this field is not carried in the header.
     */
    public int     _keethaId;


    /**
     * Equals the -1 that readData returns and that writeData treats as a server error, so no real
     * command can use this code.
     */
    static final public int  INVALID_COMMAND 			  		= -1;
    static final public int  GET_USER_COMMAND 				= 1005;
	static final public int  GET_TOTAL_USERS_COMMAND           = 1006;
	static final public int  REMOVE_USER_COMMAND               = 1013;
	static final public int  GET_USER_BY_ID_COMMAND            = 1014;
    static final public int  SET_MWI_INDICATOR        		   = 1019;
    static final public int  SEND_MESSAGE_COMMAND 		 = 1020;
    static final public int  SEND_FAX_COMMAND     				  = 1021;
    static final public int  SYNC_FOLDER_FILE_COMMAND     			  = 1022;
	static final public int  LOGIN_COMMAND		       		   = 1023;
    static final public int  READ_COS_RECORD_COMMAND           = 1026;
    static final public int  WRITE_COS_RECORD_COMMAND          = 1027;
    static final public int  SEND_FAX_FILE_COMMAND             = 1028;
    static final public int  READ_TEXT_DATA1_FILE_COMMAND      = 1029;
    static final public int  CONFIGURE_KEETHAMAIL_PHONE        = 1030;
    static final public int  READ_STATUS_MESSAGE_COMMAND       = 1031;
    static final public int  REMOVE_FOLDER_CONTENTS_COMMAND    = 1036;
    static final public int  READ_FOLDER_PROPERTIES_COMMAND    = 1038;
    static final public int  WRITE_FOLDER_PROPERTIES_COMMAND   = 1039;
    static final public int  LOCK_FILE_COMMAND                 = 1040;
    static final public int  DELETE_LOCK_FILE_COMMAND          = 1041;
    static final public int  ADMIN_CONFIGURE_DEVICE            = 1042;
    static final public int  CREATE_PATIENT_FOLDER_COMMAND     = 1044;
    static final public int  NEW_READ_FOLDER_FILE_COMMAND      = 1047;
    static final public int  NEW_READ_FOLDER_OBJECT_COMMAND    = 1048;
    
    
    // KeethaMail server commands.
    static final public int  NEW_LOGIN_COMMAND   	    	   = 4001;
    static final public int  LOGOUT_COMMAND                    = 4002;
    static final public int  READ_DATA_FILE_COMMAND     	   = 4004;
    static final public int  READ_FOLDER_FILE_COMMAND    	   = 4006;
    static final public int  WRITE_FOLDER_FILE_COMMAND   	   = 4008;
    static final public int  READ_COLOR_OPTIONS_COMMAND        = 4010;
    static final public int  WRITE_COLOR_OPTIONS_COMMAND       = 4011;
    static final public int  READ_USER_RECORD_COMMAND          = 4012;
    static final public int  WRITE_USER_RECORD_COMMAND         = 4013;
    static final public int  IS_USER_EXIST_COMMAND             = 4014;
    static final public int  UPDATE_FOLDER_FILE_OBJECT_COMMAND = 4015;
    static final public int  APPEND_FOLDER_OBJECT_COMMAND      = 4016;
    static final public int  READ_USER_OPTIONS_COMMAND         = 4017;
    static final public int  WRITE_USER_OPTIONS_COMMAND        = 4018;
    static final public int  REMOVE_USER2_COMMAND              = 4019;
    static final public int  REMOVE_FOLDER_FILE_OBJECT_COMMAND = 4020;
    static final public int  BACKUP_DATA_COMMAND               = 4021;
    static final public int  GET_SYSTEM_INFO                   = 4022;   // retrieves the KeethaMailServer Version.
    static final public int  READ_TEXT_FILE_COMMAND            = 4023;   // Reads the text file
    static final public int  WRITE_TEXT_FILE_COMMAND           = 4024;   // Writes the text file
    static final public int  READ_FOLDER_LIST_COMMAND          = 4025;
    static final public int  WRITE_FOLDER_LIST_COMMAND         = 4026;
    static final public int  REMOVE_FILE_COMMAND               = 4027;
    static final public int  DELETE_FOLDER_FILE_OBJECT_DATA_COMMAND= 4028;
    static final public int  READ_DB_FILE_COMMAND     		   = 4029;
	static final public int  APPEND2_FOLDER_OBJECT_COMMAND     = 4030;
	static final public int  GET_FOLDER_OBJECT_COMMAND         = 4031;
	static final public int  FOLDER_IS_UPDATE_NEEDED		   = 4032;
	static final public int  FOLDER_LOCK					   = 4033;
	static final public int  FOLDER_RELEASE_LOCK			   = 4034;
	static final public int  ADD_TO_CSV_FILE_COMMAND		   = 4035;
	static final public int  GET_FOLDER_OBJECT_ID_COMMAND	   = 4036;
	static final public int  REMOVE_OBJECT_BY_ID_COMMAND       = 4037;
	static final public int  READ_PATIENT_EXT_INFO_COMMAND	   = 4038;
	static final public int  WRITE_PATIENT_EXT_INFO_COMMAND     = 4039;
	static final public int  WRITE_DATA_FILE_COMMAND       = 4040;
	static final public int  FOLDER_SEND_MESSAGE_COMMAND       = 4041;
	static final public int  READ_APPOINTMENT_FOLDER_OBJECTS_COMMAND = 4042;
	static final public int  PATIENT_LOGIN_COMMAND 		   = 4043;
	static final public int  READ_LAST_NAME_FILE_COMMAND = 4044;
	static final public int  UPDATE_APPOINTMENT_OBJECT_COMMAND = 4045;
	static final public int  READ_PLAIN_TEXT_FILE_COMMAND = 4046;
	static final public int  READ_APPOINTMENT_FOLDER_OBJECTS_REPORT_COMMAND = 4047;
	static final public int  NEW_REQUEST_COUNT_COMMAND  =	4048;
	static final public int  UPDATE_FOLDER_FILE_REQUEST_OBJECT_COMMAND    = 4052;
	static final public int  ADD_EMEDICAL_APPOINTMENT_OBJECT_COMMAND =4053;
	static final public int	 READ_PROCEDURE_FOLDER_OBJECTS_COMMAND = 4054;
	static final public int	 READ_PROCEDURE_FOLDER_BY_PATIENT_COMMAND = 4055;
	static final public int	 READ_EMAIL_SERVER_RECORD_COMMAND = 4056;
	static final public int	 WRITE_EMAIL_SERVER_RECORD_COMMAND = 4057;
	
	// Keethasynergy
	static final public int  CSI_SERVICE_REQUEST_COPY_FILE_COMMAND   = 4058;
	static final public int  CSI_BRIDGE_REQUEST_USR_VOICE_MESSAGE    = 4059; // get the voice message record locator		
	static final public int  CSI_SERVICE_REQUEST_CONFIRM_APPOINTMENT = 4060;	
	static final public int  CSI_SERVICE_REQUEST_STATUS_MESSAGE      = 4061;	 // get the status text data file
	static final public int  CSI_SERVICE_REQUEST_MOVE_TO_PATIENT_CHART = 4062;

    /**
     * The later assignments win, so the header ends as socket 4, recipient 1, error 3 and byte
     * order 1. Only the command, object and id come from the arguments, and _sender stays null.
     */
    public CSIRemoteRequest(int command, int recipient, CSIObject object, int appID)
    {
        _command     = command;
        _socket      = 2;
        _recipient   = 3;
        _recipient   = 1;
        _object      = object;
        _error       = 3;
        _socket      = 4;
        _byteOrder   = 1;
        _keethaId	 = appID;
    }

    /**
     * Builds an empty request for the receiving side: readData overwrites every header field,
     * _object stays null and byte order starts at 1.
     */
    public CSIRemoteRequest()
    {
        _command   = 0;
        _recipient = 0;
        _object    = null;
        _error     = 0;
        _socket    = 0;
        _byteOrder = 1;
    }

    /**
     * Returns false, sending nothing more, when the command word cannot be written. Example: for
     * command 4002, a server reply of 0, 7, 4002 makes the loop skip 0 and 7 and return true,
     * while a -1 at any point returns false.
     */
    public boolean writeData(CSIConnectionInterface out, int id) 
    	throws IOException
    {
    	if(!out.writeInt(id, _command ))
    		return false;
    	out.writeInt(id, _socket);
    	out.writeInt(id, _recipient);
    	out.writeInt(id, _error);
    	out.writeInt(id, _byteOrder);
    	// the connection's keethaId is sent as well
    	out.writeInt(id, out._keethaId);
        out.flush(id);        
        // Wait until the server echoes the command back or reports an error (-1)
		int val = out.readInt(id);
		
		// Any other int read here is thrown away, and the loop has no limit, so it keeps reading
		// until the echo or -1 arrives.
		while(val != _command && val != -1) {
			val = out.readInt(id);
		}  
		return ( val != -1 );
    }

    /**
     * Reads the header in the order writeData sends it: command, socket, recipient, error, byte
     * order, then id. Returns -1 as soon as the command word is -1, leaving the other fields
     * unread and unchanged; otherwise it returns 1.
     */
    public int readData(CSIConnectionInterface out, int id) 
    	throws IOException
    {
        _command = -1;
        _command = out.readInt(id);
        if (_command == -1) {
            return (-1);
        }

		_socket = out.readInt(id);
		_recipient = out.readInt(id);
		_error = out.readInt(id);
		_byteOrder = out.readInt(id);
		// the keethaId is read but not kept
		out.readInt(id);
		
        return (1);
    }
} ////////////////// CSIRemoteRequest //////////////////////////
