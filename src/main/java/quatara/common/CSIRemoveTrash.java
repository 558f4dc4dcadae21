/*
 * Empties a mailbox folder on a background thread, choosing the folder from a work-type code
 * passed to start. start stores the code and launches the thread only when none is running. run
 * looks up the folder through the process's view manager, empties it, and then clears the thread
 * reference so that a later start can launch again.
 */
package quatara.common;

import quatara.commonui.CSIPanelFolder;
import quatara.commonui.CSIProcess;

import veldaNix.CSIViewManager;

/** Empties the trash can or a selected folder on a background thread */

public class CSIRemoveTrash
    implements Runnable
{
    private Thread     _trashRemoveThread = null;
    private CSIProcess _process;
    private int        _workType          = 0;

    public CSIRemoveTrash(CSIProcess process) {
        _process = process;
    }

    public void stop() {
        if (_trashRemoveThread != null) {
            _trashRemoveThread.stop();
            _trashRemoveThread = null;
        }
    }

    /**
     * If a removal thread is still running, the new work type is stored but no new thread starts.
     */
    public void start( int workType) {
        _workType = workType;
        if (_trashRemoveThread == null) {
            _trashRemoveThread = new Thread (this);
            _trashRemoveThread.setName ("KeethaMail:Trash Removal");
            _trashRemoveThread.start();
        }
    }

    /**
     * Codes 1, 2 and 4 pick the trash can, the current mailbox folder and the current notes
     * folder, and any other code empties nothing. All three cases use the mailbox view's
     * emptyFolder.
     */
    public void run() {
        switch (_workType) {
            // Empty Trash Can
            case 1:
                CSIPanelFolder trashFolder = CSIProcess._process.getMailbox()
                                               .getTrashCan();
                ((CSIViewManager)_process.getViewManager())._ctMailboxView
                    .emptyFolder (trashFolder);
                break;

            // Empty selected folder
            case 2:
                CSIPanelFolder folder = (CSIPanelFolder) ( (CSIViewManager)_process.getViewManager())._ctMailboxView._tree
                                        .currentFolder();
                ((CSIViewManager)_process.getViewManager())._ctMailboxView
                    .emptyFolder (folder);
                break;
            // Empty selected notes folder
            case 4:
                CSIPanelFolder nfolder = (CSIPanelFolder) ( (CSIViewManager)_process.getViewManager())._ctNotesView._tree
                                        .currentFolder();
                ((CSIViewManager)_process.getViewManager())._ctMailboxView
                    .emptyFolder (nfolder);
                break;
        }
        _trashRemoveThread = null;
    }
}
