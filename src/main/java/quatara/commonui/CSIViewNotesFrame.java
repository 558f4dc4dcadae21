/*
 * Shows one note in its own window, lets the user edit it, and saves it into a folder. The
 * constructor picks or creates the note, builds the menus and toolbar (initializeMenu) and then
 * the header fields (uiInit), loads the note text into the editor and registers close handling.
 * One listener (SymActionNotes) handles every menu item and toolbar button. saveItems copies the
 * header fields and editor text back into the note. isSaveItems compares the two to detect unsaved
 * edits. Each note holds a reference to its open window in _viewWindow, so a second request for
 * the same note re-shows that window instead of building another.
 */
package quatara.commonui;

import borland.jbcl.layout.XYConstraints;
import borland.jbcl.layout.XYLayout;

import quatara.common.CSINotes;
import quatara.common.CSIProgramUtil;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.awt.print.PageFormat;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.util.Date;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.event.UndoableEditEvent;
import javax.swing.event.UndoableEditListener;
import javax.swing.undo.UndoManager;

public class CSIViewNotesFrame extends JFrame
  {
  JMenuBar _viewNotesMenuBar = new JMenuBar();; 
  /**
   * Read from the process-wide colour set when the frame is built; used as the background of the
   * header panels.
   */
  Color backgroundLabel =  CSIProcess._process._colors._notesBackgroundLabel;   
  JMenu fileMenu = new JMenu();
  JMenuItem newNotesItem = new JMenuItem("New Notes");
  JMenuItem printSetupItem = new JMenuItem("Print Setup"); 
  JMenuItem printItem = new JMenuItem("Print");
  JMenuItem closeItem = new JMenuItem("Close");  
  JMenuItem saveItem = new JMenuItem("Save Notes");
  JMenuItem voiceItem = new JMenuItem("Play voice recording");
   
  JMenu editMenu = new JMenu();
  JMenuItem undoItem = new JMenuItem("Undo");
  JMenuItem redoItem = new JMenuItem("Redo"); 
  JMenuItem cutItem = new JMenuItem("Cut");
  JMenuItem copyItem = new JMenuItem("Copy");
  JMenuItem pasteItem = new JMenuItem("Paste");
  JMenuItem clearItem = new JMenuItem("Clear");
  JMenuItem selectItem = new JMenuItem("Select All"); 
  JMenuItem findItem = new JMenuItem("Find");
  JMenuItem replaceItem = new JMenuItem("Replace");
  JMenuItem spellCheckItem = new JMenuItem("Spell Checker");
  
  JMenu helpMenu = new JMenu();
  JMenuItem aboutItem = new JMenuItem("About");
  JMenuItem onlineHelpItem = new  JMenuItem("Online Help");
  
  ImageIcon newNotesIcon;
  JButton newNotesButton = new JButton();
  ImageIcon copyIcon;  
  JButton copyButton = new JButton();
  ImageIcon pasteIcon;
  JButton pasteButton = new JButton();
  ImageIcon printIcon;
  JButton printButton = new JButton();; 
  ImageIcon saveIcon;
  JButton saveButton = new JButton("Save");
  ImageIcon spellCheckIcon;
  JButton spellCheckButton = new JButton();
  ImageIcon cutIcon;
  JButton cutButton = new JButton();  
  ImageIcon voiceIcon;
  JButton voiceButton = new JButton();
    
  JToolBar _viewNotesToolBar = new JToolBar();
  CSIProcess _process;
  public JScrollPane _JScrollPane;
  public JTextArea _editor;
  CSINotes _Notes;
  JTextField _subjectField;  
  JTextField _categoryField;  
  /**
   * Created with the frame, unlike the other header fields, so its date can be set from _time in
   * uiInit.
   */
  CSIDateField _timeField = new CSIDateField();
  JTextField _reminderField;
  /**
   * Created lazily by the print actions. The print action clears it after each print, while the
   * print setup action keeps it.
   */
  PrinterJob printerJob;
  /**
   * The page layout chosen in Print Setup; it lasts for the life of the frame, so later prints
   * reuse it.
   */
  PageFormat pageFormat;
  String _date;  
  String _reminder;  
  Date _time;
  CSIAppFolder _folder;   
  JComboBox _startTimeCB, _endTimeCB;
  /**
   * True when the window edits a note that is not yet in the folder; saveItem then adds the note
   * to the folder instead of updating it.
   */
  boolean _newNotes = false;
  /**
   * Set by Print after it copies the fields into the note. From then on isSaveItems sees no
   * difference, so this flag is what keeps the save prompt on close.
   */
  boolean _pendingChanges = false;
  CSIView _view;

  /**
   * Gap sizes as width-by-height pairs; the H forms are 1 pixel high and the V forms 1 pixel wide.
   */
  public static Dimension HGAP2 = new Dimension(2,1),VGAP2 = new Dimension(1,2);
  public static Dimension HGAP5 = new Dimension(5,1),VGAP5 = new Dimension(1,5);
  public static Dimension HGAP10 = new Dimension(10,1),VGAP10 = new Dimension(1,10);
  public static Dimension HGAP15 = new Dimension(15,1),VGAP15 = new Dimension(1,15);
  public static Dimension HGAP20 = new Dimension(20,1),VGAP20 = new Dimension(1,20);
  public static Dimension HGAP25 = new Dimension(25,1), VGAP25 = new Dimension(1,25);
  public static Dimension HGAP30 = new Dimension(30,1),VGAP30 = new Dimension(1,30);

  /**
   * Points at this frame so the anonymous and inner listener classes can pass it as the parent of
   * message boxes and dialogs.
   */
  public CSIViewNotesFrame _thisFrame;
public CSIViewNotesFrame(CSIProcess process, CSINotes Notes,
   CSIAppFolder folder,Date time,CSIView view,boolean newNote)
     {
     _process = process;
     _thisFrame = this;
     _folder = folder;
     _view = view;     
     _Notes = Notes;
     // With no note given, a blank note is created for the signed-in user, dated on the given day
     // at midnight. Hours, minutes and seconds are zeroed on the passed Date object itself, which
     // _time shares.
     if (_Notes == null)
       {
       _Notes = new CSINotes(CSIProcess._keethaServerConnection,
       CSIProcess._user.getLoginName());
       _time = time;
       
       _time.setMinutes(0);
       _time.setHours(0);
       _time.setSeconds(0);
   
       _Notes.setTime(_time);   
       _newNotes = true;
       }
     else
     if (newNote)
       {
       _Notes =  new CSINotes(Notes,CSIProcess._keethaServerConnection,
         CSIProcess._user.getLoginName());
       _newNotes = true;
       _time = _Notes.getTime();       
       }
     else       
       {
       _time = Notes.getTime();       
       } 
      
     // At most one window per note: the first frame for a note registers itself here, and a later
     // frame for the same note only calls show on that earlier window, building no UI of its own.
     if (_Notes._viewWindow == null)
       {
       _Notes._viewWindow = this;
       setIconImage(CSIProcess._process._programIcon);
       
       Date date = _Notes.getTime();
       // Date counts months from 0 and years from 1900, so month index 11 becomes "12" and 1900 is
       // added to the year offset, giving month/day/year text.
       _date = new StringBuilder(String.valueOf(Integer.toString((date.getMonth() + 1)))).append("/").append(Integer.toString(date.getDate())).append("/").append(Integer.toString((date.getYear() + 1900))).toString();
     
       JPanel viewNotesToolBar = new JPanel();
       JPanel headerToolBar = new JPanel();
       headerToolBar.setBackground(backgroundLabel);
   
       setTitle(new StringBuilder(String.valueOf(CSIProcess._resources.getString("ProgramName")))
       .append(" : ").append(_Notes.getSubject()).toString());
       

       
       // Menus and toolbar must exist before the toolbar panel is laid out below, and uiInit must
       // run before the save logic, which reads _subjectField and _categoryField.
       initializeMenu();        
       setJMenuBar(_viewNotesMenuBar);   
       setSize(CSIProcess._width, CSIProcess._height);

       viewNotesToolBar.setLayout(new FlowLayout(0, 0, 0));
       viewNotesToolBar.setBounds(0, 0, 488, 33);
       viewNotesToolBar.add(_viewNotesToolBar);      
       
       headerToolBar.setLayout(new BorderLayout());
       headerToolBar.add("North", viewNotesToolBar);
     
   JPanel buttonFieldPanel=new JPanel(){
        // Keeps this panel from stretching wider than it needs in a BoxLayout, while still letting
        // its height grow.
        public Dimension getMaximumSize(){
            return new Dimension(getPreferredSize().width,
                  super.getMaximumSize().height);
        }
    };
    buttonFieldPanel.setLayout(new BoxLayout(buttonFieldPanel,BoxLayout.Y_AXIS));
       
       buttonFieldPanel.add(Box.createRigidArea(VGAP15));    
       
     // An exception while building the header is only printed; construction goes on and the window
     // is still shown.
     try       
       {
       uiInit(headerToolBar);
       }
     catch (Exception ex)
       {
       ex.printStackTrace();
       }

       getContentPane().setLayout(new BorderLayout());

       getContentPane().add("North", headerToolBar);
   
       _JScrollPane = new JScrollPane();
      _editor = new JTextArea();
       _JScrollPane.setOpaque(true);
   
      
       getContentPane().add("Center", _JScrollPane);
       
       _JScrollPane.setBounds(0,29,750,630);
       _JScrollPane.getViewport().add(_editor);
       _editor.setBounds(0,0,747,627);
        // The undo listener is attached before the note text is loaded, and the edits are
        // discarded straight after, so loading the text cannot be undone and Undo/Redo start
        // disabled.
        _editor.getDocument().addUndoableEditListener(undoHandler);  
       _editor.setText(_Notes.getText(true,-1));
       undo.discardAllEdits();
       updateUndoStatus();
       // Moves the caret to the start so the view opens at the top of the note, not at the end of
       // the loaded text.
       _editor.setCaretPosition(0); 
        
     WindowListener l = new WindowAdapter()
       {
       public void windowClosing(WindowEvent e)
         {
         // The user is asked only when the fields differ from the note or Print has already copied
         // edits into it. A message-box result of 0 is taken as Yes.
         if (isSaveItems() || _pendingChanges)
           {
           if (CSIProcess._messageBox.YesNoMessageBox(
             _thisFrame,"Do you want to save this information?","Save information") == 0) 
             {

             // If the normal save is refused, for example because the subject is empty, the force
             // pass copies the fields into the note without touching the folder. A frame is then
             // constructed again for the same note, time and new-note flag.
             if (!saveItem(false))
               {
               saveItem(true);
               new CSIViewNotesFrame(_process,
                 _Notes,_folder,_time,_view,_newNotes);
               }              
             }
           else
             {
             // Clearing _viewWindow before dispose lets a later open of this note build a fresh
             // window instead of re-showing this disposed one.
             _Notes._viewWindow = null;
             dispose();
             }
           }
         else
           {
           _Notes._viewWindow = null;
           dispose();
           }
         };
       };
     
     addWindowListener(l); 
     
     show();
     }
   else
      {
       _Notes._viewWindow.show();
      }
     
  }; 

  UndoableEditListener undoHandler = new UndoHandler();
  UndoManager undo = new UndoManager(); 
  /**
   * Syncs the Undo and Redo menu items with the undo history. It runs after every recorded edit
   * and after every undo or redo.
   */
  void updateUndoStatus ()
    {
    undoItem.setEnabled(undo.canUndo());
    redoItem.setEnabled(undo.canRedo());
    };
 void cutAction_actionPerformed(ActionEvent event)
   {
   _editor.cut();
   };  

 void copyAction_actionPerformed(ActionEvent event)
   {
   _editor.copy();
   };
 void pasteAction_actionPerformed(ActionEvent event)
   {
   _editor.paste();
   }; 
  
 /**
  * Errors from undo, such as nothing left to undo, are printed rather than thrown; the menu state
  * is refreshed either way.
  */
 void undoAction_actionPerformed(ActionEvent event)
   {
   try
     {        
     undo.undo();
     }
   catch (Exception e)
     {
     e.printStackTrace();
     }
   updateUndoStatus();
   };
void redoAction_actionPerformed(ActionEvent event)
   {
   try
     {        
       undo.redo();
       }
     catch (Exception e)
       {
       e.printStackTrace();
       }
     updateUndoStatus();
   };  
  class UndoHandler implements UndoableEditListener
    {
    /**
     * Records every text change in the editor's document, including cut, paste and Clear, so each
     * can be undone; then refreshes the menu items.
     */
    public void undoableEditHappened(UndoableEditEvent e)
      {
      undo.addEdit(e.getEdit());        
      updateUndoStatus();
      };                                              
    }
  /**
   * Builds the File, Edit and Help menus and the toolbar, loads the shared icons onto both the
   * buttons and their matching menu items, and routes every item and button to one SymActionNotes
   * listener.
   */
  public void initializeMenu()
    {
                             /**************************************************
  File Menu                 *                                                 *      
                             **************************************************/                                              
    fileMenu.setText("File");
    fileMenu.setFont(new Font("TimesRoman", Font.PLAIN,15)); 
    _viewNotesMenuBar.add(fileMenu);
    fileMenu.setActionCommand("File");
    fileMenu.setMnemonic('F');
    fileMenu.add(newNotesItem);
   fileMenu.addSeparator();    
    fileMenu.add(printSetupItem);    
    fileMenu.add(printItem);    
    fileMenu.addSeparator();
	fileMenu.add(voiceItem);  
    fileMenu.addSeparator();
	fileMenu.add(saveItem);  
	fileMenu.add(closeItem);  

                            /**************************************************
  Edit Menu                 *                                                 *      
                             **************************************************/                                              
    editMenu.setText("Edit");
    editMenu.setFont(new Font("TimesRoman", Font.PLAIN,15)); 
    _viewNotesMenuBar.add(editMenu);
    editMenu.setActionCommand("Edit");
    editMenu.setMnemonic('E');   
	// Undo and Redo start disabled; updateUndoStatus turns them on once the undo history has
	// something to undo or redo.
	undoItem.setEnabled(false);
	editMenu.add(undoItem);  
    redoItem.setEnabled(false);
	editMenu.add(redoItem);  
	editMenu.add(cutItem);  
    editMenu.add(copyItem); 
    editMenu.add(pasteItem);
    editMenu.add(clearItem);
    editMenu.add(selectItem);   
    editMenu.addSeparator();    
		editMenu.add(findItem);  
	editMenu.add(replaceItem);  
    editMenu.add(spellCheckItem);
                             /**************************************************
  Help Menu                 *                                                 *      
                             **************************************************/                                              
    helpMenu.setText("Help");
    helpMenu.setFont(new Font("TimesRoman", Font.PLAIN,15)); 
    _viewNotesMenuBar.add(helpMenu);
    helpMenu.setActionCommand("Help");
    helpMenu.setMnemonic('H');   
	helpMenu.add(aboutItem);
    helpMenu.add(onlineHelpItem);

	newNotesItem.setFont(new Font("TimesRoman", Font.PLAIN,15)); 	
	printSetupItem.setFont(new Font("TimesRoman", Font.PLAIN,15)); 	
	printItem.setFont(new Font("TimesRoman", Font.PLAIN,15)); 	
	closeItem.setFont(new Font("TimesRoman", Font.PLAIN,15)); 	
	saveItem.setFont(new Font("TimesRoman", Font.PLAIN,15)); 	
	undoItem.setFont(new Font("TimesRoman", Font.PLAIN,15)); 	
	redoItem.setFont(new Font("TimesRoman", Font.PLAIN,15)); 	
	cutItem.setFont(new Font("TimesRoman", Font.PLAIN,15)); 	
	copyItem.setFont(new Font("TimesRoman", Font.PLAIN,15)); 	
	pasteItem.setFont(new Font("TimesRoman", Font.PLAIN,15)); 	
	clearItem.setFont(new Font("TimesRoman", Font.PLAIN,15)); 	
	selectItem.setFont(new Font("TimesRoman", Font.PLAIN,15)); 	
	findItem.setFont(new Font("TimesRoman", Font.PLAIN,15)); 	
	replaceItem.setFont(new Font("TimesRoman", Font.PLAIN,15)); 	
	spellCheckItem.setFont(new Font("TimesRoman", Font.PLAIN,15)); 	
                                             /**************************************************
  Help Menu                                 *                                                 *      
                                             **************************************************/                                              
	aboutItem.setFont(new Font("TimesRoman", Font.PLAIN,15)); 	
    onlineHelpItem.setFont(new Font("TimesRoman", Font.PLAIN,15)); 
        
    _viewNotesToolBar.setAlignmentY((float)0.08);
    _viewNotesToolBar.setBounds(0, 0, 474, 29);

		  saveButton.setDefaultCapable(false);
		  saveButton.setToolTipText("Save Notes");   
        saveIcon = _process.loadImageIcon("images/save.gif");	
		  saveButton.setIcon(saveIcon);   
  	    _viewNotesToolBar.add(saveButton);  
        _viewNotesToolBar.add(Box.createHorizontalStrut(10));	  	  


		  newNotesButton.setDefaultCapable(false);
		  newNotesButton.setToolTipText("Create a new Notes");   
		  newNotesButton.setMnemonic('M');   
  	    _viewNotesToolBar.add(newNotesButton);  
        _viewNotesToolBar.add(Box.createHorizontalStrut(10));	  	  
   
   
      copyButton.setDefaultCapable(false);
	  copyButton.setToolTipText("Copy the selected text");
	  _viewNotesToolBar.add(copyButton);
	  
      cutButton.setDefaultCapable(false);
      cutButton.setToolTipText("Cut the selected text");
      _viewNotesToolBar.add(cutButton);
      
      pasteButton.setDefaultCapable(false);
      pasteButton.setToolTipText("Paste text from the clipboard");
      _viewNotesToolBar.add(pasteButton);      
      
      printButton.setDefaultCapable(false);
  	  printButton.setToolTipText("Print this Notes");
	  _viewNotesToolBar.add(printButton);  

      spellCheckButton.setDefaultCapable(false);
      spellCheckButton.setToolTipText("Spell checker");
      _viewNotesToolBar.add(spellCheckButton);
         

      voiceButton.setDefaultCapable(false);
      voiceButton.setToolTipText("Play voice recording");
      _viewNotesToolBar.add(voiceButton);  
        
        newNotesIcon = _process.loadImageIcon("images/bnotes.gif");
      newNotesButton.setIcon(newNotesIcon);
      newNotesItem.setIcon(newNotesIcon);
      
      copyIcon = _process.loadImageIcon("images/copy.gif");
        copyButton.setIcon(copyIcon);
        copyItem.setIcon(copyIcon);       
        


        cutIcon = _process.loadImageIcon("images/cut.gif");
        cutButton.setIcon(cutIcon);
        cutItem.setIcon(cutIcon);              
                

        pasteIcon = _process.loadImageIcon("images/paste.gif");
        pasteButton.setIcon(pasteIcon);
        pasteItem.setIcon(pasteIcon);       
          
        
        printIcon = _process.loadImageIcon("images/printmsg.gif");
        printButton.setIcon(printIcon);
        printItem.setIcon(printIcon);         
 
         
         spellCheckIcon = _process.loadImageIcon("images/spellCheck.gif");
        spellCheckButton.setIcon(spellCheckIcon);
        spellCheckItem.setIcon(spellCheckIcon);       

                          
        
        voiceIcon = _process.loadImageIcon("images/voice.gif");
        voiceButton.setIcon(voiceIcon);
        voiceItem.setIcon(voiceIcon);     
     
     // Voice playback is enabled only when the note has a non-empty media file name. A null note,
     // a null name or an empty name all disable both the button and the menu item.
     if (_Notes != null)
       {
       if (_Notes._mediaFileName != null)
         {
         if (_Notes._mediaFileName.length() > 0)
           {
          voiceButton.setEnabled(true);
          voiceItem.setEnabled(true);               
           }       
         else
           {
          voiceButton.setEnabled(false);
          voiceItem.setEnabled(false);               
           }        
         }
       else
         {
        voiceButton.setEnabled(false);
        voiceItem.setEnabled(false);               
         }
       }
     else
       {
      voiceButton.setEnabled(false);
      voiceItem.setEnabled(false);               
       }   
      
      _viewNotesToolBar.add(Box.createHorizontalStrut(10));	
      
  // One shared listener tells its sources apart by object identity, so a new item or button does
  // nothing until it is registered here and given a branch in SymActionNotes.
  SymActionNotes lSymAction = new SymActionNotes();  
	newNotesItem.addActionListener(lSymAction);
	printSetupItem.addActionListener(lSymAction);
	printItem.addActionListener(lSymAction);
	saveItem.addActionListener(lSymAction);
    voiceItem.addActionListener(lSymAction);
    voiceButton.addActionListener(lSymAction);
	closeItem.addActionListener(lSymAction);
	aboutItem.addActionListener(lSymAction);
	onlineHelpItem.addActionListener(lSymAction);
    
    newNotesButton.addActionListener(lSymAction); 
	copyButton.addActionListener(lSymAction);
	cutButton.addActionListener(lSymAction);
	printButton.addActionListener(lSymAction);   
	saveButton.addActionListener(lSymAction);   
    
    undoItem.addActionListener(lSymAction);
    redoItem.addActionListener(lSymAction);
    cutItem.addActionListener(lSymAction);
    copyItem.addActionListener(lSymAction);
    pasteItem.addActionListener(lSymAction);
    clearItem.addActionListener(lSymAction);
    selectItem.addActionListener(lSymAction);
    findItem.addActionListener(lSymAction);
    replaceItem.addActionListener(lSymAction);
    spellCheckItem.addActionListener(lSymAction);
    spellCheckButton.addActionListener(lSymAction);
    pasteButton.addActionListener(lSymAction);
    
    };
  /**
   * Returns true when the note may be treated as saved. Without force: an empty subject shows an
   * error and returns false; otherwise the fields are copied into the note, which is added to the
   * folder if new or updated if not, and its window link is cleared. With force: the subject check
   * is skipped and the fields are copied, but the folder is not touched and the window link is
   * kept.
   */
  public boolean saveItem(boolean force)
    {  
    if (_subjectField.getText().length() == 0)
      {
      if (!force)
        {
        CSIProcess._messageBox.ErrorMessageBox(_thisFrame,"Enter a subject","Invalid subject");
        return false;
        }
      } 

    // saveItems returns true in all the shown cases, so this branch only matters if it ever
    // reports failure.
    if (!saveItems(force))
      {       
      if (!force)return false;      
      };
    
    if (force)
      {
      return true;
      };

    if (_newNotes)
      _folder.add(_Notes,false);
    else     
      _folder.updateElement(_Notes); 
    
    _Notes._viewWindow = null;
    return true;
    };    


  /**
   * Reports unsaved edits by comparing each header field and the editor text with the note. For
   * the date it compares only month, day and year, so a change in time of day alone counts as
   * unchanged. A note whose text is null counts as changed only when the editor is not empty.
   */
  public boolean isSaveItems()
    {
    if (_Notes.getCategory().compareTo(_categoryField.getText()) != 0)return true;
    if (_Notes.getSubject().compareTo(_subjectField.getText()) != 0)return true;       
    
    if (_Notes.getText(true, -1) == null && _editor.getText().length() > 0)return true;
    if (_Notes.getText(true, -1) != null)
      {
      if (_Notes.getText(true, -1).compareTo(_editor.getText()) != 0)return true;
      }    
    
    
    Date startTime = _timeField.selectedDate();
    if (startTime.getMonth() != _Notes.getTime().getMonth())return true; 
    if (startTime.getDate() != _Notes.getTime().getDate())return true;
    if (startTime.getYear() != _Notes.getTime().getYear())return true;           
    return false;
    };
  /**
   * Copies the category, subject, editor text and chosen date into the note, zeroing the hour and
   * minute of the date. After this call isSaveItems returns false until the user edits again.
   */
  public boolean saveItems(boolean force)
    {  
    _Notes.setCategory(_categoryField.getText());
    _Notes.setSubject(_subjectField.getText());        
    _Notes.setText(_editor.getText());
    Date startTime = _timeField.selectedDate();
    startTime.setMinutes(0);
    startTime.setHours(0);    
    _Notes.setTime(startTime);
    return true;
    };
  class SymActionNotes implements ActionListener
    {
    /**
     * The source checks are independent ifs, not else-ifs, so the order matters only where a
     * branch returns early, as the voice branch does.
     */
    public void actionPerformed(ActionEvent event)
      {
      Object object = event.getSource();
      if ((object == voiceItem) || (object == voiceButton))
        {
            
        // Playback needs a non-empty media file name. The file is fetched to a local copy first,
        // and the current sound is stopped before the new one starts, so only one recording plays
        // at a time. Nothing plays if the transfer gives no local name.
        if (_Notes._mediaFileName == null)return;
        if (_Notes._mediaFileName.length() > 0)
          {
          String localFileName = null;
          localFileName = CSIProgramUtil.TransferDataFile(CSIProcess._user.getLoginName(),
            _Notes._mediaFileName, null, false, CSIProcess._keethaServerConnection,
            1003,
            CSIProcess._keethaFrame);

          if (localFileName != null)
            {
            _process._soundPlayer.stop();
            _process._soundPlayer.start(localFileName, false);
            }    
          return;         
          }
          
        }
             
      if ((object == saveButton) || (object == saveItem))
        {
        // A refused save, such as one with an empty subject, leaves the window open with the
        // user's edits in place.
        if (!saveItem(false))
          {          
          return;
          }
        _Notes._viewWindow = null;
        dispose(); 
        }      
        
      if ((object == newNotesItem) || (object == newNotesButton))
         new CSIViewNotesFrame(_process,null,_folder,_time,_view,false);      
      if (object == aboutItem)
        CSIProcess._process.displaySplashScreen(_thisFrame);
        
     if (object == onlineHelpItem)
       {
       // The help viewer is created once, on first use, and kept on the shared process object so
       // every window reuses it.
       if (CSIProcess._process._ctKeethaHelp == null)
         {
         CSIProcess._process._ctKeethaHelp = new CSIKeethaHelp();
         CSIProcess._process._ctKeethaHelp.initializeHelp("veldaNixHelp/veldaNix.hs");         
         }

       if (CSIProcess._process._ctKeethaHelp != null)
         {
         CSIProcess._process._ctKeethaHelp.showHelp(null,true,"Creating_Notes");          
         }                          
       }     
 
     if ((object == printSetupItem))
       {
       if (printerJob == null)
         printerJob = PrinterJob.getPrinterJob();     
       // A format chosen here is kept in pageFormat and used by later prints from this window; a
       // cancelled dialog returns the format it was given.
       if (pageFormat == null)        
         pageFormat = printerJob.defaultPage();
       //Bring up PageSetup Dialog and return new format      
       pageFormat = printerJob.pageDialog(pageFormat);
       }    
              
/******************************************************************
*  Handle Print action                                            *
******************************************************************/

    if ((object == printItem) || (object == printButton))
        {
        // The fields are copied into the note so that the printout matches the screen, because the
        // note itself is the Printable. Any difference found first is kept in _pendingChanges so
        // that closing still prompts.
        if (isSaveItems())
          _pendingChanges = true;
        if (!(saveItems(false)))return;
       
        if (printerJob == null)
          printerJob = PrinterJob.getPrinterJob();
        if (pageFormat == null)        
          pageFormat = printerJob.defaultPage();
        printerJob.setPrintable(_Notes,pageFormat);
        //Bring up standard print dialog
        if (printerJob.printDialog())
         {
           try
            {
            printerJob.print();
            }
         catch (PrinterException pe)
           {
           System.err.println("Error printing the current symbol canvas"); 
           }
         }
        // The job is dropped after each print attempt, so the next print or setup gets a new one,
        // while pageFormat is kept.
        printerJob = null;
        }       

        
      if (object == closeItem)
        {
        if (isSaveItems() || _pendingChanges)
          {
          if (CSIProcess._messageBox.YesNoMessageBox(
            _thisFrame,"Do you want to save this information?","Save information") == 0) 
            {
            // Unlike the window-closing path, a refused save here leaves the window open so the
            // user can fix the subject.
            if (saveItem(false))
              {
              _Notes._viewWindow = null;     
              dispose();
              }              
            }
          else
            {
            _Notes._viewWindow = null;     
            dispose();
            }
          }
        else
          {
          _Notes._viewWindow = null;     
          dispose();
          }
       
        }

      if (object == undoItem)undoAction_actionPerformed(event);     
      if (object == redoItem)redoAction_actionPerformed(event);            
      if ((object == cutItem) || (object == cutButton))cutAction_actionPerformed(event);    
      if ((object == copyItem) || (object == copyButton))copyAction_actionPerformed(event);  
      if ((object == pasteItem) || (object == pasteButton))pasteAction_actionPerformed(event);   
      if (object == clearItem)
        {
        // Clearing replaces the selected whole text with nothing, which goes through the document
        // and so can be undone.
        _editor.selectAll();
        _editor.replaceSelection("");
        }  
      if (object == selectItem)
          _editor.selectAll();  
      if (object == findItem)
        {
        FindStringDialog dialog = 
          new FindStringDialog(_thisFrame,_editor);
        dialog.showDialog();
        }
      if (object == replaceItem)
        {
        FindAndReplaceStringDialog dialog = 
          new FindAndReplaceStringDialog(_thisFrame,_editor);
        dialog.showDialog();
        }
      if ((object == spellCheckItem) || (object == spellCheckButton))        
        {
        // When running as an applet the frame is repainted before the spell-check dialog opens.
        if (CSIProcess.isApplet())
          {
          _thisFrame.repaint();
          }
        JTextAreaWordParser parser;
        // The parser walks the editor's words. The dialog uses the process-wide spell engine, its
        // comparator, its user lexicons and its minimum suggestion depth, and corrects the editor
        // text in place.
        parser=new JTextAreaWordParser(_editor, 
          CSIProcess._ssce.getOption(4096), false);        
        JSpellCheckDlg spellDialog=
          new JSpellCheckDlg(_thisFrame, CSIProcess._ssce, parser, 
          CSIProcess._ssce.comparator, CSIProcess._ssce.userLexicons);
        spellDialog.minSuggestDepth = CSIProcess._ssce.minSuggestDepth;
        spellDialog.setVisible(true);
        }      
      };
    }; // end of SymAction                                                                                                                                                                                                                                                                                                                                                                                                                                  
 /**
  * Lays out the Topic, Category and Date fields at fixed pixel positions and fills them from the
  * note and _time. The labels and layout declared below are field initializers, so they already
  * exist when the constructor calls this.
  */
 void uiInit(JPanel headerSection) throws Exception
    {
          JPanel panel = new JPanel();
          
          jLabel1.setText("Topic");
         jLabel1.setForeground(Color.black);
            
          jLabel2.setText("Category");
          jLabel2.setForeground(Color.black);
            
          // This label gets only a tooltip and no text; the visible "Date" caption comes from
          // jLabel4.
          jLabel3.setToolTipText("Date");
         jLabel3.setForeground(Color.black);

          jLabel4.setText("Date");
         jLabel4.setForeground(Color.black);

          xYLayout1.setWidth(773);
          panel.setLayout(xYLayout1);
             panel.setBackground(backgroundLabel); 
          
          panel.add(jLabel1, new XYConstraints(25, 29, -1, -1));
         
          // The Topic field edits the note's subject, which saveItem requires to be non-empty and
          // which also appears in the window title.
          _subjectField = new JTextField(_Notes.getSubject(),50);        
           
          panel.add(_subjectField, new XYConstraints(107, 29, 629, -1));
          panel.add(jLabel4, new XYConstraints(25, 99, -1, -1));
          panel.add(jLabel2, new XYConstraints(24, 62, -1, -1));
          _categoryField = new JTextField(_Notes.getCategory(),50);
            
          panel.add(_categoryField, new XYConstraints(106, 62, 629, -1));
          panel.add(jLabel3, new XYConstraints(27, 94, -1, -1));
          
          // Shows _time, which for a blank note has already been set to midnight. saveItems reads
          // the chosen date back from here.
          _timeField.setSelectedDate(_time);
          panel.add(_timeField, new XYConstraints(106, 96, 146, -1));
       headerSection.add("Center",panel);

    }          
XYLayout xYLayout1 = new XYLayout();
  JLabel jLabel1 = new JLabel();
  JLabel jLabel2 = new JLabel();
  JLabel jLabel3 = new JLabel();
  JLabel jLabel4 = new JLabel();  
    }
