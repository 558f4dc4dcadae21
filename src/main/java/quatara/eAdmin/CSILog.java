/*
 * Builds one log record by reading its fields from a connection in a fixed order: id, time in
 * seconds, level, class, a 100-byte process name and a 512-byte description. A read failure shows
 * an error box and leaves the remaining fields at their defaults.
 */
package quatara.eAdmin;

import quatara.common.CSIConnectionInterface;
import quatara.common.CSIObject;
import quatara.common.CSIUser;
import quatara.commonui.CSIProcess;

import java.util.Date;

public class CSILog extends CSIObject {
	public int _logId;
	public Date _date;
	public int _logLevel;
	public int _logClass;
	public String _processName;
	public String _description;
	protected final int MAX_PROCESS_NAME_STR = 100;	
	protected final int MAX_DESCRIPTION_STR = 512;

	public CSILog(CSIConnectionInterface in, CSIUser user, int sessionId)
	{
		// With a null connection all fields keep their defaults.
		super(15, in, user.getLoginName());
		if( in == null )
			return;
		try{	
			_logId = in.readInt(sessionId);
			long lDate;
			lDate = in.readInt(sessionId);
			// Seconds to milliseconds; the product is taken in a long, so 1,000,000,000 seconds
			// gives 10^12 without int overflow.
			lDate *= 1000;
			_date = new Date(lDate);
			_logLevel = (int) in.readInt(sessionId);
			_logClass = (int) in.readInt(sessionId);

			byte[] sBuf = new byte[MAX_PROCESS_NAME_STR];

			in.read(sessionId, sBuf);
			_processName = new String(sBuf);
			// trim removes the trailing NUL and space padding of the fixed-size buffer.
			_processName = _processName.trim();

			sBuf = new byte[MAX_DESCRIPTION_STR];
			in.read(sessionId, sBuf);
			_description = new String(sBuf);
			_description = _description.trim();

		}
		catch(Exception e)
        {
			CSIProcess._messageBox.ErrorMessageBox(
			   CSIProcess._keethaFrame, e.toString(), "Error reading file:readInt()");
        }
		
	}
}
