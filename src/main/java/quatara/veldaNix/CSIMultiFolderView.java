/*
 * Builds a two-pane folder browser: a folder tree on the left and, on the right, a folder panel
 * stacked above a scrolling preview area. The integer object type passed to the constructor (1, 3,
 * 5, 23 or 40) chooses which store on the shared CSIProcess._process backs the tree, the panel and
 * later folder removal. Selecting, deleting and previewing all go through the panel's current
 * folder, and the preview methods swap whichever viewer suits the object into the one scroll pane.
 * Emptying a folder moves its contents toward the mailbox trash can and reports progress on the
 * process-wide progress bar and status line.
 */
package quatara.veldaNix;

import quatara.common.CSIFolder;
import quatara.common.CSIFolderObject;
import quatara.common.CSIProgramUtil;
import quatara.common.CSIUtil;
import quatara.commonui.CSIActiveMenuBar;
import quatara.commonui.CSIAudioPlayer;
import quatara.commonui.CSIFileDrawer;
import quatara.commonui.CSIFolderPanel;
import quatara.commonui.CSIFolderSelectionTree;
import quatara.commonui.CSIImageViewer;
import quatara.commonui.CSIMessage;
import quatara.commonui.CSIMessageFolderPanel;
import quatara.commonui.CSIMsgFolderPanel;
import quatara.commonui.CSIPanelFolder;
import quatara.commonui.CSIProcess;
import quatara.commonui.CSIView;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;

import javax.swing.JEditorPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.border.BevelBorder;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.undo.UndoManager;

public class  CSIMultiFolderView extends CSIView
{
    public  CSIFolderSelectionTree  _tree;
    public  CSIMsgFolderPanel       _msgFolderPanel;
    public  int                     _folderObjectType;

    private JScrollPane             _scroller;

    private UndoManager             undo_=null;

    public  int                     _printIndex = 0;
    public  Font                    _plainFont;
    public  Font                    _headerFont;
    public  int                     _lastIndex = 0;
    public  int                     _lastObjectPage;
    public  JPanel                  _htmlWindow;
    public  JTextArea               _textWindow = new JTextArea();

  public CSIMultiFolderView(CSIProcess         process,
                            CSIActiveMenuBar   activeMenuBar,
                            int                folderObjectType,
                            String             viewName,
                            String             newObjectMsg,
                            String             printMsg,
                            String             newObjectIcon,
                            CSIFileDrawer      fileDrawer,
                            int                dirType,
                            String             subDirectory,
                            String             rootName)
  {
    super(activeMenuBar,viewName, newObjectMsg , printMsg,newObjectIcon);

        CSIProcess._productInfo.isOnlineEdition();
        _tree = null;
        _msgFolderPanel =null;

        _folderObjectType = folderObjectType;  
        // The same type code is passed to the tree as its first argument; the second argument
        // differs for each type (1, 4, 8, 2, 16). Mail (type 1) takes the file drawer given by the
        // caller, while the other types use a store held on CSIProcess._process.
        if( folderObjectType == 1 )
        {
            _tree = new CSIFolderSelectionTree(process,1,1,dirType,subDirectory,fileDrawer,rootName);
            _msgFolderPanel = new CSIMsgFolderPanel(process,"mbox",fileDrawer);

        }
        else if( folderObjectType == 3 )
        {
            _tree = new CSIFolderSelectionTree(process,3,4,dirType,subDirectory,fileDrawer,rootName);
            _msgFolderPanel = new CSIMsgFolderPanel(process,"task",CSIProcess._process._projects);
        }
        else if( folderObjectType == 5 )
        {
            _tree = new CSIFolderSelectionTree(process,5,8,dirType,subDirectory,fileDrawer,rootName);
            _msgFolderPanel = new CSIMsgFolderPanel(process,"notes",CSIProcess._process._noteBook);
        }
        else if( folderObjectType == 23 )
        {
            _tree = new CSIFolderSelectionTree(process,23,2,dirType,subDirectory,fileDrawer,rootName);
            _msgFolderPanel = new CSIMsgFolderPanel(process,"forum",CSIProcess._process._forumBox);
        }
        else if( folderObjectType == 40 )
        {
            _tree = new CSIFolderSelectionTree(process,40,16,dirType,subDirectory,fileDrawer,rootName);
            _msgFolderPanel = new CSIMsgFolderPanel(process,"documents",CSIProcess._process._documentBook);
        }

    setLayout(new BorderLayout());
        EmptyBorder eb = new EmptyBorder(2,2,2,2);
        BevelBorder bb = new BevelBorder(BevelBorder.LOWERED);
        CompoundBorder cb = new CompoundBorder(eb,bb);

        // The panel gets an outer 2-pixel gap, a lowered bevel, then an inner 2-pixel gap, because
        // the compound border cb is wrapped once more in eb.
        _msgFolderPanel.setBorder(
            new CompoundBorder(cb,eb));
        _tree.setPreferredSize(new Dimension(200,230));
        _leftTopPanel.add(_tree);

        JPanel msgBoard = new JPanel();
        msgBoard.setLayout(new BorderLayout());
        msgBoard.add("North",_msgFolderPanel);

        // The preferred size is fixed at 300 by 200 whatever the viewport holds, so the
        // BorderLayout centre region, not the preview content, decides the pane's real size.
        _scroller =new JScrollPane(){
			public Dimension getPreferredSize()
					{	return new Dimension(300,200);  }

            public float getAlignmentX(){ return 0.0f; }
        };
        _scroller.setBounds(0,0,200,300);
        _scroller.setOpaque(true);
        _textWindow.setBounds(0,0,197,297);
        _textWindow.setEditable(false);
        msgBoard.add("Center",_scroller);
     add("Center", msgBoard);

        // The default folder is picked with the same type codes as above, but a notes view (type
        // 5) reads it from _projects rather than _noteBook.
        CSIPanelFolder folder = null;
        if( folderObjectType == 1 )
          folder = CSIProcess._process._mailbox.getInbox();
        else if( folderObjectType == 3 )
          folder = CSIProcess._process._projects.getTask();
        else if( folderObjectType == 5 )
          folder = CSIProcess._process._projects.getNotes();
        else if( folderObjectType == 23 )
          folder = CSIProcess._process._forumBox.getForum();
        else if( folderObjectType == 40 )
          folder = CSIProcess._process._documentBook.getDocuments();

        if(folder == null)
          return;
  }

  
 /**
  * Shows obj in the scroll pane by replacing the viewport's single view, since JViewport.add sets
  * its one child. A null obj leaves the current view in place. With initDisplay set, the pane gets
  * an empty text area whatever obj is; forceDisplay plays no part in the choice of viewer.
  */
 public void showInPreviewWindow(CSIFolderObject obj,boolean forceDisplay,boolean initDisplay)
   {
         if( obj == null )
            return;

        // _htmlWindow is cleared on every call that has a non-null obj, including the initDisplay
        // path.
        _htmlWindow = null;

         if( initDisplay )
         {
                _textWindow.setText("");
                _scroller.getViewport().add(_textWindow);
                return;
         }

         // Messages are checked in a fixed order: HTML first, then fax, then voice mail, then
         // plain text. A message matching more than one of these gets the first viewer that
         // applies.
         if( obj.isMessageObject() )
         { 
           CSIMessage msg = (CSIMessage)obj;
           if( msg.isHTMLMessage() )
           { 
               msg.getDisplayMessage();
               JEditorPane pane = msg.getDisplayPane(null,true); 
               _scroller.getViewport().add(pane);
           }
           else  if( msg.IsFaxMessage() )
           {
             String localFileName = null;
             CSIImageViewer imageViewer = new CSIImageViewer();
             // The fax image is fetched from the server into a local file before display. If
             // _faxFile is empty or the transfer returns null, nothing is added and the earlier
             // preview stays visible.
             if( msg._faxFile != null && msg._faxFile.length() > 0 )
             {
               localFileName = CSIProgramUtil.TransferDataFile(CSIProcess._user.getLoginName(),msg._faxFile,null,false,CSIProcess._keethaServerConnection,1003,CSIProcess._keethaFrame);
               if( localFileName != null )
               {
                  imageViewer.displayImage(localFileName,msg._faxFile,false); 
                  _scroller.getViewport().add(imageViewer);
               }
             }
           }
           else  if( msg.IsVoiceMailMessage() )
         {
            CSIAudioPlayer player = new CSIAudioPlayer(msg); 
            _scroller.getViewport().add(player);

             
         }
           else
           {
               // getDisplayMessage() runs before _text is read, so whatever it sets on the message
               // is in place when the text is shown.
               msg.getDisplayMessage();
               _textWindow.setText(msg._text);
               _scroller.getViewport().add(_textWindow);
            }
         }
         else
         {
            // Non-message objects are shown as plain text from getText(true, -1).
            _textWindow.setText(obj.getText(true,-1)); 
            _scroller.getViewport().add(_textWindow);
         }
    }

    /**
     * Puts an empty, read-only text area back into the preview for the object types listed; for
     * any other _folderObjectType the current preview is left unchanged.
     */
    public void clearPreviewWindow()
    {
        if( _folderObjectType == 1 )
        {
            _textWindow.setText("");
            _scroller.getViewport().add(_textWindow);           
        }
        else if( _folderObjectType == 3 )
        {
            _textWindow.setText("");
            _scroller.getViewport().add(_textWindow);           
        }
        else if( _folderObjectType == 5 )
        {
            _textWindow.setText("");
            _scroller.getViewport().add(_textWindow);           
        }
        else if( _folderObjectType == 23 )
        {
            _textWindow.setText("");
            _scroller.getViewport().add(_textWindow);           
        }
    }

    public CSIFolder getCurrentFolder()
    {
        return _msgFolderPanel.getCurrentFolder();
    }

    /**
     * Needs a current folder that is a CSIPanelFolder whose panel is a CSIMessageFolderPanel;
     * otherwise a cast or the call throws.
     */
    public CSIFolderObject getSelectedObject()
    {
        CSIMessageFolderPanel panel;
        CSIPanelFolder folder = null;

        folder = (CSIPanelFolder)getCurrentFolder();

        panel = null;
        panel = (CSIMessageFolderPanel)folder.GetPanel();
        return panel.getSelectedObject();
    }

  /**
   * Deletion is left to the current folder's panel, which acts on its own selection; there is no
   * current folder to fall back on if none is set.
   */
  public void deleteObject()
  {
      CSIPanelFolder folder = null;

      folder = (CSIPanelFolder)getCurrentFolder();

      CSIFolderPanel panel = null;
      panel = folder.GetPanel();
      panel.deleteSelectedObject();
   }

  public void removeFolder()
  {
      // The tree removes its folder first and hands it back. A null result or a special folder
      // stops here, before the store, the server file or the preview is touched.
      CSIPanelFolder folder = (CSIPanelFolder)_tree.removeFolder();
      if( folder == null || folder.isSpecialFolder() )
          return;
      if( _folderObjectType == 1 )
          CSIProcess._process._mailbox.removeFolder(folder);
      else if( _folderObjectType == 3 )
          CSIProcess._process._projects.removeFolder(folder);
      else if( _folderObjectType == 5 )
          CSIProcess._process._noteBook.removeFolder(folder);
      else if( _folderObjectType == 23 )
          CSIProcess._process._forumBox.removeFolder(folder);
      else if( _folderObjectType == 40 )
          CSIProcess._process._documentBook.removeFolder(folder);

      // After the store forgets the folder, its backing file is removed through the server
      // connection for the logged-in user; then the preview is cleared and the panel returns to
      // its default display.
      CSIUtil.removeFile(folder.getFolderFileName(),CSIProcess._keethaServerConnection,CSIProcess._user.getLoginName(),101,null);
      clearPreviewWindow();
      _msgFolderPanel.displayDefaultPanel();
  }

	public void emptyFolder(CSIPanelFolder fl)
	{
        // The trash can always comes from the mailbox, whatever object type this view shows.
        CSIPanelFolder trashFolder = CSIProcess._process.getMailbox().getTrashCan();

        if( fl == null )
            return;

        // The wait cursor is set only when a frame exists, that is outside an applet; it is
        // restored the same way at the end.
        if( !CSIProcess.isApplet() )
           CSIProcess._keethaFrame.setCursor(Frame.WAIT_CURSOR); 
        CSIFolderObject folderObj;
		int nNumberOfMessages = fl.getNumberOfObjects();

        if( CSIProcess._process._progressBar != null )
		    CSIProcess._process._progressBar.setValue(0);

        String label = "Emptying " + fl._string + " folder contents. This might take few minutes.";
        CSIProcess._process.showStatus(label);
		if( CSIProcess._productInfo.isEmailEdition() )
		{
			// Email edition: each object is added to the trash can one by one, and the source
			// folder is emptied only after the loop. The progress value is a whole percentage, for
			// example 4 objects give 0, 25, 50 and 75. The division is only reached when the count
			// is above zero.
			for(int index1 =0 ; index1 <nNumberOfMessages; ++index1)
			{
				folderObj = (CSIFolderObject)fl.getNth(index1);
                if( CSIProcess._process._progressBar != null )
                {
				  int value = (int)(index1*100/nNumberOfMessages);
                  CSIProcess._process._progressBar.setValue(value);
                }
				if( trashFolder != null )
					trashFolder.add(folderObj,false);
			}

			fl.removeAllObjects(false);
		}
		else
		{
			// Other editions remove the items on the server instead. The trash can is then marked
			// unloaded and asked to load again, so its contents are read afresh.
			fl.removeAllItemsOnTheServer();
			if( trashFolder != null )
            {
                trashFolder._isLoaded = false;
				trashFolder.checkAndLoadObjects(false);
            }
		}
		fl.updateUI();

        if( CSIProcess._process._progressBar != null )
            CSIProcess._process._progressBar.setValue(0);

        if( !CSIProcess.isApplet() )
           CSIProcess._keethaFrame.setCursor(Frame.DEFAULT_CURSOR);
        CSIProcess._process.showStatus("Ready");
	}
		
	public void displayFolderPanel(CSIPanelFolder folder)
	{
        _msgFolderPanel.DisplayPanel(folder);
	}
}
