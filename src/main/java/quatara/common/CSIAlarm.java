/*
 * Builds an alarm record by reading from a connection for one session in a fixed order: alarm id,
 * a time in seconds, a level, then a 100-byte process name and a 512-byte description, each
 * trimmed. With a null connection the fields keep their defaults. An exception shows an error
 * dialog and leaves the fields after the failing read unset.
 */
package quatara.common;

import quatara.commonui.CSIProcess;

import java.util.Date;

import javax.swing.JFrame;

public class CSIAlarm extends CSIObject {
  public int _alarmId;
  public Date _date;
  public int _alarmLevel;
  public String _processName;
  public String _description;
  
  protected final int MAX_PROCESS_NAME_STR = 100;
  protected final int MAX_DESCRIPTION_STR = 512;
  
  public CSIAlarm(CSIConnectionInterface in, CSIUser user, int sessionId) {
    
    // The user is dereferenced before the null check on the connection, so it must be non-null.
    super(16, in, user.getLoginName());
    
    if(in == null) {
      return;
    }
    
    try {
      _alarmId = in.readInt(sessionId);
      
      // seconds to milliseconds
      long time = in.readInt(sessionId);
      time = time * 1000;
      _date = new Date(time);
      
      _alarmLevel = in.readInt(sessionId);

      byte[] byteArray = new byte[MAX_PROCESS_NAME_STR];
      in.read(sessionId, byteArray);
      _processName = new String(byteArray);
      // trim() strips the NUL or space padding from the fixed-width field, since it removes every
      // character at or below U+0020.
      _processName = _processName.trim();
      
      byteArray = new byte[MAX_DESCRIPTION_STR];
      in.read(sessionId, byteArray);
      _description = new String(byteArray);
      _description = _description.trim();
    }
		catch(Exception e) {
      CSIProcess._messageBox.ErrorMessageBox(
              (JFrame)(CSIProcess._keethaFrame),
              e.toString(),
              "Error reading file:readInt()");      
		}
  }
}
