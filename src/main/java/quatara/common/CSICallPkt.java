/*
 * Decodes one call record from a connection for a session and turns its codes and times into
 * display text. It reads in a fixed order: call id, calling and called numbers, inbound and
 * outbound condition codes, a CT integration flag, a mailbox number, a login name, start and end
 * times in seconds, and a media code. A null connection returns early with default fields. A
 * failed read shows an error dialog and leaves the later fields unset.
 */
package quatara.common;

import quatara.commonui.CSIProcess;

import java.util.Date;

public class CSICallPkt extends CSIObject {
  public int _callId;
  public String _callingNumber;
  public String _calledNumber;
  public int _inboundCallCondition;
  public int _outboundCallCondition;
  public boolean _bGotCTIntegration;
  public String _mboxNumber;
  public String _loginName;
  public Date _startTime;
  public Date _endTime;
  public int _callMedia;

  /**
   * Byte widths of the text fields as read from the stream; each string is trimmed afterwards to
   * drop padding.
   */
  protected final int MAX_PHONE_NUMBER_STR = 16;
  protected final int MAX_MBOXNUMBER_STR = 64;
  protected final int MAX_LOGINNAME_STR = 256;
  
  /**
   * Codes for _callMedia, mapped to text by getMedia().
   */
  protected final int VOICE_CALL = 0;
  protected final int FAX_CALL = 1;

  /**
   * Codes for _inboundCallCondition. Values 0 and 1 also appear among the outbound codes, so a
   * code's meaning depends on which field holds it.
   */
  protected final int RNA_CALL = 0;
  protected final int BUSY_CALL = 1;
  protected final int LOGIN_CALL = 2;
  
  /**
   * Codes for _outboundCallCondition, mapped by getOutboundCallCondition().
   */
  protected final int VOICE_CONNECT = 0;
  protected final int BUSY = 1;
  protected final int OPERATOR_INTERCEPT = 2;
  protected final int FAXTONE = 3;
  protected final int NO_ANSWER = 4;
  protected final int NO_DIALTONE = 5;
  protected final int NO_RING_BACK = 6;
  protected final int STOPD = 7;
  protected final int ERROR = 8;
  protected final int UNHANDLED_CONDITION = 9;
  
  public CSICallPkt(CSIConnectionInterface in, CSIUser user, int sessionId) {
    
    // The user must be non-null because its login name is read before the connection is checked.
    super(19, in, user.getLoginName());
    
    if(in == null) {
      return;
    }
    
    try {
      _callId = in.readInt(sessionId);
      
      byte[] byteArray = new byte[MAX_PHONE_NUMBER_STR];
      in.read(sessionId, byteArray);
      _callingNumber= new String(byteArray);
      _callingNumber = _callingNumber.trim();

      byteArray = new byte[MAX_PHONE_NUMBER_STR];
      in.read(sessionId, byteArray);
      _calledNumber= new String(byteArray);
      _calledNumber = _calledNumber.trim();
      
      _inboundCallCondition = in.readInt(sessionId);
      _outboundCallCondition = in.readInt(sessionId);
      int tmp = in.readInt(sessionId);
      // Any positive value counts as CT integration; zero or a negative value clears the flag.
      if(tmp > 0) {
        _bGotCTIntegration = true;
      } else {
        _bGotCTIntegration = false;
      }
      
      byteArray = new byte[MAX_MBOXNUMBER_STR];
      in.read(sessionId, byteArray);
      _mboxNumber= new String(byteArray);
      _mboxNumber = _mboxNumber.trim();
      
      byteArray = new byte[MAX_LOGINNAME_STR];
      in.read(sessionId, byteArray);
      _loginName= new String(byteArray);
      _loginName = _loginName.trim();
      
      // seconds to milliseconds
      long  time = in.readInt(sessionId);
      // The seconds are held in a long before multiplying, so 3,000,000 s becomes 3,000,000,000 ms
      // without overflowing int.
      time = time * 1000;
      _startTime = new Date(time);
      
      time = in.readInt(sessionId);
      time = time * 1000;
      _endTime = new Date(time);
      
      _callMedia = in.readInt(sessionId);
    }
		catch(Exception e) {
      CSIProcess._messageBox.ErrorMessageBox(
              CSIProcess._keethaFrame,
              e.toString(),
              "Error reading file:readInt()");      
		}
  }

  /**
   * Builds "H:M:S M/D/YYYY" from the deprecated Date getters in the local time zone, with no zero
   * padding, so 9 h 5 min 7 s prints as "9:5:7". The month is 0-based, so index 2 prints as 3, and
   * the year is an offset from 1900.
   */
  public String dateToString(Date date) {
    String tmp = new String(Integer.toString(date.getHours()));
    tmp = tmp + ":";
    tmp = tmp + Integer.toString(date.getMinutes());
    tmp = tmp + ":";
    tmp = tmp + Integer.toString(date.getSeconds());

    tmp = tmp + " ";

    tmp = tmp + Integer.toString(date.getMonth() + 1);
    tmp = tmp + "/";
    tmp = tmp + Integer.toString(date.getDate());
    tmp = tmp + "/";
    tmp = tmp + Integer.toString(date.getYear() + 1900);
    return tmp;
  }

  /**
   * Codes 0 to 2 map to names; any other value gives "Unknown".
   */
  public String getInboundCallCondition() {
    switch(_inboundCallCondition) {
      case RNA_CALL: return ( new String("RingNoAnswer") );
      case BUSY_CALL: return ( new String("Busy") );
      case LOGIN_CALL: return ( new String("Login") );
      default: return ( new String("Unknown") );
    }
  }
  
  /**
   * Code 9 and any unlisted code both give "Unhandled".
   */
  public String getOutboundCallCondition() {
    switch(_outboundCallCondition) {
      case VOICE_CONNECT: return ( new String("Connect") );
      case BUSY: return ( new String("Busy") );
      case OPERATOR_INTERCEPT: return ( new String("Operator Intecept") );
      case FAXTONE: return ( new String("FaxTone") );
      case NO_ANSWER: return ( new String("No Answer") );
      case NO_DIALTONE: return ( new String("No Dialtone") );
      case NO_RING_BACK: return ( new String("No Ring Back") );
      case STOPD: return ( new String("Stopped") );
      case ERROR: return ( new String("Error") );
      case UNHANDLED_CONDITION: return ( new String("Unhandled") );
      default: return ( new String("Unhandled") );
    }
  }
  
  /**
   * Media code 0 gives "Voice" and 1 gives "Fax"; any other value gives "Unknown".
   */
  public String getMedia() {
    if(_callMedia == VOICE_CALL) {
      return ( new String("Voice") );
    } else if(_callMedia == FAX_CALL) {
      return ( new String("Fax") );
    }
    return ( new String("Unknown") );
  }
}
