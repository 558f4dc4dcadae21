/*
 * Runs a single scheduled job on a background thread. schedulePlayMessage stores the job in public
 * fields and starts or restarts the thread. run then fetches the message file through
 * CSIProgramUtil.TransferDataFile, plays it on the owning CSIProcess's sound player and shows
 * "Ready". _bThreadIn is true while run executes, and a schedule call made in that time only
 * overwrites the job fields without restarting the thread.
 */
package quatara.common;

import quatara.commonui.CSIProcess;

public class CSIWorkThread implements Runnable {
	
    public int WORK_TYPE_PLAY_MESSAGE = 1 ;
	private Thread _thread = null;
	private CSIProcess _process ;
	public boolean _bThreadIn = false ;
	public int _workType = 0 ;
	public String _filename ;
	public String _loginName ;
	public int _dirType ;
	
    public CSIWorkThread(CSIProcess process) 
    {
    	_process = process ;
    }
    
    public void stop()
    {
        if (_thread != null) {
            _thread.stop();
            _thread=null;
        }    	
    }
    public void start()
    {
        if (_thread == null) {
            _thread = new Thread(this);
            _thread.setName("KeethaMail:WorkThread");
            _thread.start();
        }    	
    }
    
    public void schedulePlayMessage(String filename, int dirType, String loginName)
    {
    	_workType = WORK_TYPE_PLAY_MESSAGE ;
    	_filename = filename ;
    	_dirType = dirType ;
    	_loginName = loginName ;
        if (_thread == null) 
            start();
		else 
		{
			if( _bThreadIn )
				return ;
			// Restart the thread
			stop() ;
			start();
		}
    }

    public void playVoiceMessage()
    {
    	String localFileName = null ;
    	localFileName =  CSIProgramUtil.TransferDataFile(_loginName, _filename, null, false,
				CSIProcess._keethaServerConnection, _dirType, CSIProcess._keethaFrame);
		// A null from the transfer skips playback; otherwise the current sound is stopped before
		// the new file starts.
		if (localFileName != null) {
		    // play the file
			_process._soundPlayer.stop();
			_process._soundPlayer.start(localFileName,false);
		}

    }
	public void run() {
		_bThreadIn = false ;	
		_bThreadIn = true ;
		
		if( _workType == WORK_TYPE_PLAY_MESSAGE )
		{
			playVoiceMessage();
		}
		_process.showStatus("Ready");
		_bThreadIn = false ;
	}
}
