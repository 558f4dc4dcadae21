/*
 * Holds a port's state as one of the four PORT_* codes, alongside a display string; a new instance
 * starts as PORT_DOWN with "Down".
 */
package quatara.common;

public class CSIPortStatus
{
    public final static int PORT_IDLE = 0;
    public final static int PORT_OUTDIAL = 1;
    public final static int PORT_ANSWERING = 2;
    public final static int PORT_DOWN = 3;

    public final static int MAX_PORT_STR  = 100;
	
    public int _portStatus;
    public String _statusStr;
    
    public CSIPortStatus()
    {
        _portStatus = PORT_DOWN;
        _statusStr = new String("Down");
    }
}
