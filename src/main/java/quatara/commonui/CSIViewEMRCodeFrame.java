/*
 * Opens a window that edits one CSIEMRCode1: a header row of code, description and fee fields
 * above a tabbed text area holding the code's text, with File, Edit and Help menus and a toolbar.
 * The constructor settles which code object to edit. Unless that code already records an open
 * window in _viewWindow, it builds the menus through initializeMenu, the header through uiInit and
 * the editor, then shows the frame. All menu items and toolbar buttons share one SymActionEvent
 * listener that dispatches on the event source. Saving goes through saveItem, which locks the
 * folder, copies the widgets into the code through saveItems, and adds or updates the code in the
 * folder before releasing the lock. Undo and redo come from an UndoManager fed by the editor's
 * document.
 */
package quatara.commonui;

import borland.jbcl.layout.XYConstraints;
import borland.jbcl.layout.XYLayout;

import quatara.common.CSIEMRCode1;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.awt.print.PageFormat;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.event.UndoableEditEvent;
import javax.swing.event.UndoableEditListener;
import javax.swing.undo.UndoManager;

/**
 * This class implements a JTextEditor for viewing the CSIEMRCode1
 *
 */
public class CSIViewEMRCodeFrame extends JFrame
{
   // create menu bar for this frame

   JMenuBar _viewRequestMenuBar = new JMenuBar();
   /**
    * Shared background color applied to the header panel, menu bar, menus, items and toolbar
    * buttons so they all match.
    */
   Color backgroundLabel = new Color(0x73, 0xb7, 0xf7);

   // create File menu items

   JMenu fileMenu = new JMenu();
   /**
    * Opens a frame for a blank code; it shares its icon and its handler branch with
    * newRequestButton.
    */
   JMenuItem newRequestItem = new JMenuItem("New EMR Code");
   JMenuItem printSetupItem = new JMenuItem("Print Setup");
   JMenuItem printItem = new JMenuItem("Print");
   JMenuItem closeItem = new JMenuItem("Close");
   JMenuItem saveItem = new JMenuItem("Save Code");
   /**
    * initializeMenu disables this item and voiceButton whenever _emrCode is non-null, and the
    * constructor always sets _emrCode before that call.
    */
   JMenuItem voiceItem = new JMenuItem("Play voice recording");

   // create Edit menu items

   JMenu editMenu = new JMenu();
   /**
    * Undo and Redo start disabled in initializeMenu and are enabled only through updateUndoStatus
    * as the UndoManager gains edits.
    */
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

   // create Help menu

   JMenu helpMenu = new JMenu();
   JMenuItem aboutItem = new JMenuItem("About");
   JMenuItem onlineHelpItem = new JMenuItem("Online Help");

   // create toolbar buttons

   javax.swing.ImageIcon newRequestIcon;
   JButton newRequestButton = new JButton();
   javax.swing.ImageIcon copyIcon;
   JButton copyButton = new JButton();
   javax.swing.ImageIcon pasteIcon;
   JButton pasteButton = new JButton();
   javax.swing.ImageIcon printIcon;
   JButton printButton = new JButton();
   javax.swing.ImageIcon saveIcon;
   /**
    * The only button created with a text label; initializeMenu also gives it an icon.
    */
   JButton saveButton = new JButton("Save");
   javax.swing.ImageIcon spellCheckIcon;
   JButton spellCheckButton = new JButton();
   javax.swing.ImageIcon cutIcon;
   JButton cutButton = new JButton();
   javax.swing.ImageIcon voiceIcon;
   JButton voiceButton = new JButton();
   /**
    * Toolbar holding the buttons; the constructor wraps it in a left-aligned flow panel placed at
    * the top of the header.
    */
   javax.swing.JToolBar _viewRequestToolBar = new JToolBar();

   /**
    * initializeMenu loads every icon through this, so it must be set before that call; it is also
    * passed on to frames opened from this one.
    */
   CSIProcess _process;

   // create editor object
   public JScrollPane _JScrollPane;
   /**
    * Holds the code's text; saveItems copies its contents back into _emrCode.
    */
   public JTextArea _editor;
  
   // code	 	   
   CSIEMRCode1 _emrCode;
   
   /**
    * Header fields created by uiInit from the code's values and read back by saveItems; they stay
    * null until uiInit runs.
    */
   JTextField _codeField;
   JTextField _descriptionField;
   JTextField _feeField;
   /**
    * Created lazily by print setup or print. The print branch resets the job to null afterwards
    * but keeps pageFormat, so a page setup choice carries over to later prints.
    */
   PrinterJob printerJob;
   PageFormat pageFormat;

   // other items

   java.util.Date _time;
   /**
    * Folder that stores the code; saveItem locks it, reloads it if it changed, and adds or updates
    * the code in it.
    */
   CSIAppFolder _folder;
   JComboBox _startTimeCB;
   JComboBox _endTimeCB;
   /**
    * True when the frame edits a code not yet in the folder, either fresh or copied; saveItem then
    * calls add instead of updateElement.
    */
   boolean _newRequest = false;
   /**
    * Not read here beyond being passed to frames opened from this one.
    */
   boolean _miniTable = true;

   /**
    * Optional view that is refreshed after saveItem reloads a changed folder; may be null.
    */
   CSIView _view;
   /**
    * Spacer sizes for Box rigid areas: each HGAPn is n pixels wide and one high, each VGAPn is one
    * wide and n high.
    */
   public static Dimension HGAP2 = new Dimension(2,1);
   public static Dimension VGAP2 = new Dimension(1,2);
   public static Dimension HGAP5 = new Dimension(5,1);
   public static Dimension VGAP5 = new Dimension(1,5);
   public static Dimension HGAP10 = new Dimension(10,1);
   public static Dimension VGAP10 = new Dimension(1,10);
   public static Dimension HGAP15 = new Dimension(15,1);
   public static Dimension VGAP15 = new Dimension(1,15);
   public static Dimension HGAP20 = new Dimension(20,1);
   public static Dimension VGAP20 = new Dimension(1,20);
   public static Dimension HGAP25 = new Dimension(25,1);
   public static Dimension VGAP25 = new Dimension(1,25);
   public static Dimension HGAP30 = new Dimension(30,1);
   public static Dimension VGAP30 = new Dimension(1,30);

   /**
    * Lets the inner and anonymous classes pass this frame as the parent of message boxes and
    * dialogs.
    */
   public CSIViewEMRCodeFrame _thisFrame;

   /**
    * Absolute-position layout for the header row that uiInit builds.
    */
   XYLayout xYLayout1 = new XYLayout();
   JLabel jLabel1 = new JLabel();
   JLabel jLabel2 = new JLabel();
   JLabel jLabel3 = new JLabel();
   JLabel jLabel4 = new JLabel();
   JLabel jLabel5 = new JLabel();
   

   /**
    * Builds the header row: three labels and three text fields at fixed x positions on one line at
    * y 19, pre-filled from _emrCode, so _emrCode must already be set. For example, the code field
    * starts at x 107 with width 50 and the description field at x 250 with width 200, which ends
    * exactly where the fee label starts at 450. The panel goes into the center of headerSection,
    * below the toolbar panel in its north. Exceptions propagate to the constructor, which prints
    * them and carries on.
    */
   void uiInit(JPanel headerSection) throws Exception
   {
       
       JPanel panel = new JPanel();
       jLabel1.setText("Code");
       jLabel1.setForeground(Color.black);
       
       jLabel2.setText("Description");
       jLabel2.setForeground(Color.black);
       
       jLabel3.setText("Fee $");
       jLabel3.setForeground(Color.black);
  
       
       xYLayout1.setWidth(773);
       panel.setLayout(xYLayout1);
       panel.add(jLabel1, new XYConstraints(25, 19, -1, -1));
       
       
       _codeField = new JTextField(_emrCode.getCode(), 20);
       panel.add(_codeField, new XYConstraints(107, 19, 50, -1));
       panel.add(jLabel2, new XYConstraints(170, 19, -1, -1));
      
       _descriptionField = new JTextField(_emrCode.getDescription(), 100);
       panel.add(_descriptionField, new XYConstraints(250, 19, 200, -1));
       panel.setBackground(backgroundLabel );
       panel.add(jLabel3, new XYConstraints(450, 19, -1, -1));
       _feeField = new JTextField(_emrCode.getFee (), 15);
       panel.add(_feeField, new XYConstraints(500, 19, 50, -1));
       
       // The string form of add is read by BorderLayout as the Center region.
       headerSection.add("Center", panel);
   }

   /**
    * Adds comp to a panel whose layout must already be a GridBagLayout, or the cast throws
    * ClassCastException. Grid position, span, weights and fill come from the arguments, with
    * 5-pixel insets on every side.
    */
   static void addToGridBag(JPanel panel, Component comp,
                            int fill, int anchor, int x, int y, int w, int h,
                            double weightx, double weighty)
   {
      GridBagLayout gbl = (GridBagLayout) panel.getLayout();
      GridBagConstraints c = new GridBagConstraints();
      c.fill = fill;

      c.gridx = x;
      c.gridy = y;

      c.gridwidth = w;
      c.gridheight = h;

      c.weightx = weightx;
      c.weighty = weighty;
      c.insets  = new Insets(5, 5, 5, 5);
      // setConstraints stores a copy of c keyed by the component, and the layout reads it on the
      // next layout pass.
      panel.add(comp);
      gbl.setConstraints(comp, c);
   }

   /**
    * View an EMR code.
    * @param emrCode  set to null to create a new code.
    */
   public CSIViewEMRCodeFrame(CSIProcess process, CSIEMRCode1 emrCode, CSIAppFolder folder,
                              CSIView view, boolean miniTable, String title, boolean newRequest)
   {
      // Collaborators are stored first because initializeMenu and uiInit read _process and
      // _emrCode.
      _process = process;
      _thisFrame = this;
      _folder = folder;
      _view = view;
      _emrCode = emrCode;
      _miniTable = miniTable;
      // Three cases decide what is edited. A null code creates a fresh one for the current login.
      // A code with newRequest true is copied into a new object. Otherwise the given object is
      // edited in place. The first two set _newRequest so that saveItem adds rather than updates.
      if(emrCode == null)
      {
         _emrCode = new CSIEMRCode1(CSIProcess._keethaServerConnection,
                                            CSIProcess._user.getLoginName());
         _newRequest = true;
      }
      else
      {
         if (newRequest)
         {
            _emrCode = new CSIEMRCode1(emrCode,
                                               CSIProcess._keethaServerConnection,
                                               CSIProcess._user.getLoginName());
            _newRequest = true;
         }
      }

      // _viewWindow links a code object to its open frame. Opening the same object again just
      // shows that frame, and this new instance is left unbuilt and hidden.
      if(_emrCode._viewWindow == null)
      {
         _emrCode._viewWindow = this;

         // set the frame icon
         setIconImage(CSIProcess._process._programIcon);

         JPanel viewRequestToolBar = new JPanel();
         JPanel headerToolBar = new JPanel();
         headerToolBar.setBackground(backgroundLabel);
         // A caller-supplied title wins; otherwise the code's description follows the program
         // name.
         if (title == null)
            setTitle(CSIProcess._resources.getString("ProgramName") + " : "
                     + _emrCode.getDescription());
         else
            setTitle(CSIProcess._resources.getString("ProgramName") + " : "
                     + title);

         // Builds the menus and toolbar and wires their actions to one SymActionEvent listener.
         initializeMenu();
         setJMenuBar(_viewRequestMenuBar);
         _viewRequestMenuBar.setBackground(backgroundLabel);
         
         // The window size comes from the process-wide _width and _height.
         setSize(CSIProcess._width,CSIProcess._height);

         // setup header toolbar
         viewRequestToolBar.setLayout(new FlowLayout(FlowLayout.LEFT,0,0));
         viewRequestToolBar.setBounds(0,0,488,33);
         viewRequestToolBar.add(_viewRequestToolBar);
         headerToolBar.setLayout(new BorderLayout());
 
         headerToolBar.add("North", viewRequestToolBar);

         // The override caps maximum width at preferred width so a BoxLayout parent cannot stretch
         // the panel sideways, while its height may still grow.
         JPanel buttonFieldPanel = new JPanel()
         {
            // ensure panel width is as was laid out
            public Dimension getMaximumSize()
            {
               return new Dimension(getPreferredSize().width,
                                    super.getMaximumSize().height);
            }
         };

         buttonFieldPanel.setLayout(new BoxLayout(buttonFieldPanel,BoxLayout.Y_AXIS));
         buttonFieldPanel.add( Box.createRigidArea(VGAP15));
         // A failure while building the header is only printed, so the frame still opens.
         try
         {
             uiInit(headerToolBar);
         }
         catch (Exception ex)
         {
             ex.printStackTrace();
         }
         getContentPane().setLayout(new BorderLayout());
         getContentPane().add("North", headerToolBar );

         //--create editor
         
         
         _JScrollPane = new JScrollPane();
         _editor = new JTextArea();
         _JScrollPane.setOpaque(true);
         // The editor sits in a single "Notes" tab in the center, below the header.
         JTabbedPane patientPanel = new JTabbedPane();
         patientPanel.add("Notes",_JScrollPane);
         getContentPane().add("Center", patientPanel);
         _JScrollPane.setBounds(0, 29, 750, 630);
         _JScrollPane.getViewport().add(_editor);
         _editor.setBounds(0,0,747,627);
         // The listener is attached before the initial text is set, so loading the text is itself
         // recorded as the first undoable edit and enables Undo. undoHandler is declared further
         // down, but field initializers run before the constructor body, so it is already set
         // here.
         _editor.getDocument().addUndoableEditListener(undoHandler);
         
         _editor.setText(_emrCode.getText(true, 1011));
         // Puts the caret at the start so the view opens at the top of the loaded text rather than
         // at its end.
         _editor.setCaretPosition (0);

         

         // allow user to close dialog
         WindowListener l = new WindowAdapter()
         {
             public void windowClosing(WindowEvent e)
             {
               // isSaveItems returns false in this class, so closing takes the else branch and
               // just unlinks and disposes. The save prompt runs only if a subclass makes that
               // method return true.
               if(isSaveItems())
               {
                  // A 0 result from YesNoMessageBox is taken as Yes.
                  if(CSIProcess._messageBox.YesNoMessageBox(_thisFrame,
                      "Do you want to save this information?",
                      "Save information") == 0)
                  {
                     // If a normal save fails, a forced save copies the fields into the code and
                     // releases the lock without touching the folder. A frame for the same code is
                     // then constructed again, and this window is neither unlinked nor disposed on
                     // that path.
                     if(!saveItem(false))
                     {
                        saveItem(true);
                        new CSIViewEMRCodeFrame(_process, _emrCode, _folder, _view,
                        _miniTable, null,_newRequest);
                     }
                  }
               }
               else
               {
                  // Unlinking before dispose lets a later open of this code build a new frame
                  // instead of showing the disposed one.
                  _emrCode._viewWindow = null;
                  dispose();
               }
             }
         };
         addWindowListener(l);

         // show is the older AWT call equivalent to setVisible(true).
         show();
      }
      else
      {
         // frame already being viewed for this document, show the frame
         _emrCode._viewWindow.show();
      }
   }

   // undo support ------------------
 
   UndoableEditListener undoHandler = new UndoHandler();
   /**
    * Collects edits from the editor's document; undoItem and redoItem mirror its canUndo and
    * canRedo.
    */
   UndoManager undo = new UndoManager();

   // The following are used to enable/disable undo/redo when appropriate.
    void updateUndoStatus()
   {
      // Called after each new edit, undo and redo so the two menu items match what the manager can
      // still do.
      undoItem.setEnabled(undo.canUndo());
      redoItem.setEnabled(undo.canRedo());
   }

    /**
     * Clipboard actions delegate to the JTextArea and act on its selection; cut and paste change
     * the document, so they reach the undo manager through undoHandler.
     */
    void cutAction_actionPerformed(ActionEvent event)
   {
      _editor.cut();
   }

    void copyAction_actionPerformed(ActionEvent event)
   {
      _editor.copy();
   }

    void pasteAction_actionPerformed(ActionEvent event)
   {
      _editor.paste();
   }

    void undoAction_actionPerformed(ActionEvent event)
   {
      try
      {
         // undo throws CannotUndoException when there is nothing to undo; it is printed, and the
         // menu state is refreshed anyway.
         undo.undo();
      }
      catch(Exception e)
      {
         e.printStackTrace();
      }

      updateUndoStatus();
   }

    void redoAction_actionPerformed(ActionEvent event)
   {
      try
      {
         // redo throws CannotRedoException when nothing is redoable; it is printed the same way.
         undo.redo();
      }
      catch(Exception e)
      {
         e.printStackTrace();
      }

      updateUndoStatus();
   }
   // This one listens for edits that can be undone.
    class UndoHandler implements UndoableEditListener
   {
      /**
      * Messaged when the Document has created an edit, the edit is added to
      * <code>undo</code>, an instance of UndoManager.
      */
      public void undoableEditHappened(UndoableEditEvent e)
      {
         // Adding an edit also discards any redo history past the current point, so Redo turns off
         // after new typing.
         undo.addEdit(e.getEdit());
         updateUndoStatus();
      }
   }

   // -------------------------------

   String[] reminderIntervals = { "0 minutes", "0.5 days", "1 day", "1.5 days", "2 days", "3 days" };
   /**
    * Minutes for the label at the same index in reminderIntervals; for example index 1, "0.5
    * days", is 12*60 = 720. Both arrays must keep the same length and order because the fill loop
    * indexes them together.
    */
   int[] reminderIntervalsInt = { 0, 12*60, 24*60, 36*60, 48*60, 72*60 };

    /**
     * Adds every label, then selects the index whose minute value equals minutes. For minutes 1440
     * the loop matches index 2 and selects "1 day". With no match, the selection stays on the
     * first item, which a default combo box model selects when it is first added.
     */
    void fillReminderComboBox(JComboBox cb, int minutes)
   {
      int i;
      for(i=0;i<reminderIntervals.length;i++)
         cb.addItem(reminderIntervals[i]);
      for(i=0;i<reminderIntervals.length;i++)
      {
         if(reminderIntervalsInt[i] == minutes)
            cb.setSelectedIndex(i);
      }
   }

   /**
    * Returns a new combo box filled and preselected by fillReminderComboBox.
    */
   JComboBox createReminderComboBox(int minutes)
   {
      JComboBox cb = new JComboBox();
      fillReminderComboBox(cb,minutes);
      return cb;
   }

   /**
    * Builds the File, Edit and Help menus and the toolbar, applies the shared color and font,
    * loads icons through _process, and registers one SymActionEvent on every item and button. The
    * constructor calls it once after _process and _emrCode are set; a second call would register
    * the listener again, so each action would run twice.
    */
   public void initializeMenu()
   {
      fileMenu.setText("File");
      fileMenu.setFont (new java.awt.Font("TimesRoman",
                                       java.awt.Font.PLAIN, 15));
      fileMenu.setBackground (backgroundLabel);
      _viewRequestMenuBar.add(fileMenu);
      fileMenu.setActionCommand("File");
      fileMenu.setMnemonic('F');
      fileMenu.add(newRequestItem);
      newRequestItem.setBackground (backgroundLabel);
      fileMenu.addSeparator();
      fileMenu.add(printSetupItem);
      printSetupItem.setBackground(backgroundLabel);
      fileMenu.add(printItem);
      printItem.setBackground (backgroundLabel);
      fileMenu.addSeparator();
      fileMenu.add(voiceItem);
      voiceItem.setBackground (backgroundLabel);
      fileMenu.addSeparator();
      fileMenu.add(saveItem);
      saveItem.setBackground (backgroundLabel);
      fileMenu.add(closeItem);
      closeItem.setBackground (backgroundLabel);

      // setup Edit menu
      editMenu.setText("Edit");
      editMenu.setFont (new java.awt.Font("TimesRoman",
                                          java.awt.Font.PLAIN, 15));
      editMenu.setBackground (backgroundLabel);

      _viewRequestMenuBar.add(editMenu);
      editMenu.setActionCommand("Edit");
      editMenu.setMnemonic('E');
      // Stays disabled until the undo manager has something to undo or redo.
      undoItem.setEnabled(false);
      editMenu.add(undoItem);
      undoItem.setBackground (backgroundLabel);
      redoItem.setEnabled(false);
      redoItem.setBackground (backgroundLabel);
      editMenu.add(redoItem);
      cutItem.setBackground (backgroundLabel);
      editMenu.add(cutItem);
      copyItem.setBackground (backgroundLabel);
      editMenu.add(copyItem);
      pasteItem.setBackground (backgroundLabel);
      editMenu.add(pasteItem);
      clearItem.setBackground (backgroundLabel);
      editMenu.add(clearItem);
      selectItem.setBackground (backgroundLabel);
      editMenu.add(selectItem);
      editMenu.addSeparator();
      findItem.setBackground (backgroundLabel);
      editMenu.add(findItem);
      replaceItem.setBackground (backgroundLabel);
      editMenu.add(replaceItem);
      spellCheckItem.setBackground (backgroundLabel);
      editMenu.add(spellCheckItem);

      // setup Help menu
      helpMenu.setText("Help");
      helpMenu.setFont (new java.awt.Font("TimesRoman",
                                          java.awt.Font.PLAIN, 15));
      helpMenu.setBackground (backgroundLabel);
      _viewRequestMenuBar.add(helpMenu);
      helpMenu.setActionCommand("Help");
      helpMenu.setMnemonic('H');
      helpMenu.add(aboutItem);
      aboutItem.setBackground (backgroundLabel);
      helpMenu.add(onlineHelpItem);
      onlineHelpItem.setBackground (backgroundLabel);


      // turn on default menu item fonts
      newRequestItem.setFont (new java.awt.Font("TimesRoman",
                                          java.awt.Font.PLAIN, 15));
      printSetupItem.setFont (new java.awt.Font("TimesRoman",
                                          java.awt.Font.PLAIN, 15));
      printItem.setFont (new java.awt.Font("TimesRoman",
                                          java.awt.Font.PLAIN, 15));
      closeItem.setFont (new java.awt.Font("TimesRoman",
                                          java.awt.Font.PLAIN, 15));
      saveItem.setFont (new java.awt.Font("TimesRoman",
                                          java.awt.Font.PLAIN, 15));

      undoItem.setFont (new java.awt.Font("TimesRoman",
                                          java.awt.Font.PLAIN, 15));
      redoItem.setFont (new java.awt.Font("TimesRoman",
                                          java.awt.Font.PLAIN, 15));
      cutItem.setFont (new java.awt.Font("TimesRoman",
                                          java.awt.Font.PLAIN, 15));
      copyItem.setFont (new java.awt.Font("TimesRoman",
                                          java.awt.Font.PLAIN, 15));
      pasteItem.setFont (new java.awt.Font("TimesRoman",
                                          java.awt.Font.PLAIN, 15));
      clearItem.setFont (new java.awt.Font("TimesRoman",
                                          java.awt.Font.PLAIN, 15));
      selectItem.setFont (new java.awt.Font("TimesRoman",
                                          java.awt.Font.PLAIN, 15));
      findItem.setFont (new java.awt.Font("TimesRoman",
                                          java.awt.Font.PLAIN, 15));
      replaceItem.setFont (new java.awt.Font("TimesRoman",
                                          java.awt.Font.PLAIN, 15));
      spellCheckItem.setFont (new java.awt.Font("TimesRoman",
                                          java.awt.Font.PLAIN, 15));


      aboutItem.setFont (new java.awt.Font("TimesRoman",
                                          java.awt.Font.PLAIN, 15));
      onlineHelpItem.setFont (new java.awt.Font("TimesRoman",
                                          java.awt.Font.PLAIN, 15));


      //setup toolbar
      _viewRequestToolBar.setAlignmentY(0.08F);
      _viewRequestToolBar.setBounds(0, 0, 474, 29);
      // setDefaultCapable(false) keeps toolbar buttons from becoming the root pane's default
      // button, so Enter does not trigger them.
      saveButton.setDefaultCapable(false);
      saveButton.setToolTipText ("Save Request");
      saveIcon = _process.loadImageIcon("images/save.gif");
      saveButton.setIcon(saveIcon);
      _viewRequestToolBar.add(saveButton);
      _viewRequestToolBar.setBackground (backgroundLabel);
      
     
      _viewRequestToolBar.add(Box.createHorizontalStrut(10));
      newRequestButton.setDefaultCapable(false);
      newRequestButton.setToolTipText ("Create a new Request");
      newRequestButton.setMnemonic('M');
      newRequestButton.setBackground (backgroundLabel);
      _viewRequestToolBar.add(Box.createHorizontalStrut(10));
      copyButton.setDefaultCapable(false);
      copyButton.setToolTipText ("Copy the selected text");
      copyButton.setBackground (backgroundLabel);
      _viewRequestToolBar.add(copyButton);
      cutButton.setDefaultCapable(false);
      cutButton.setToolTipText ("Cut the selected text");
      cutButton.setBackground (backgroundLabel);
      _viewRequestToolBar.add(cutButton);
      pasteButton.setDefaultCapable(false);
      pasteButton.setToolTipText ("Paste text from the clipboard");
      pasteButton.setBackground (backgroundLabel);
      _viewRequestToolBar.add(pasteButton);
      printButton.setDefaultCapable(false);
      printButton.setToolTipText ("Print this code");
      printButton.setBackground (backgroundLabel);
      _viewRequestToolBar.add(printButton);
      spellCheckButton.setDefaultCapable(false);
      spellCheckButton.setToolTipText ("Spell checker");
      spellCheckButton.setBackground (backgroundLabel);
      _viewRequestToolBar.add(spellCheckButton);
      voiceButton.setDefaultCapable(false);
      voiceButton.setToolTipText ("Play voice recording");
      voiceButton.setBackground (backgroundLabel);
      _viewRequestToolBar.add(voiceButton);

      // set images
      newRequestIcon = _process.loadImageIcon("images/event.gif");
      // The same icon object is shared by each toolbar button and its matching menu item.
      newRequestButton.setIcon(newRequestIcon);
      newRequestItem.setIcon(newRequestIcon);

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
      // _emrCode is never null here because the constructor fills it in before calling this
      // method, so the voice controls end up disabled.
      if(_emrCode != null)
      {
         voiceButton.setEnabled(false);
         voiceItem.setEnabled(false);
      }

      _viewRequestToolBar.add(Box.createHorizontalStrut(10));

     // One listener instance serves every control and tells them apart by event source.
     SymActionEvent lSymAction = new SymActionEvent();
      newRequestItem.addActionListener(lSymAction);
      printSetupItem.addActionListener(lSymAction);
      printItem.addActionListener(lSymAction);
      
      saveItem.addActionListener(lSymAction);
      voiceItem.addActionListener(lSymAction);
      voiceButton.addActionListener(lSymAction);
      closeItem.addActionListener(lSymAction);
      aboutItem.addActionListener(lSymAction);
      onlineHelpItem.addActionListener(lSymAction);
      newRequestButton.addActionListener(lSymAction);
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
   }

   /**
    * Saves the edited code into the folder under the folder lock and returns true on success. With
    * force false, it copies the widgets into the code, adds the code if _newRequest or updates it
    * otherwise, releases the lock and refreshes the folder's UI. With force true, it still copies
    * the widgets but releases the lock and returns at once without touching the folder. Any
    * exception releases the lock and returns false.
    */
   public boolean saveItem(boolean force)
   {
      try
      {
         // lock folder, retry 4 times.
         int retry = 0;
         // Each failed lock attempt checks retry, then increments it and waits 600 ms. The checks
         // at 0, 1, 2 and 3 pass, so the fifth failed attempt shows the busy message and returns
         // false after about 2.4 s of waiting. This is the one exit that skips releasing, since no
         // lock was taken.
         while(!_folder.lockFolder())
         {
            if(retry++ > 3)
            {
               CSIProcess._messageBox.ErrorMessageBox(this,
                  "The network was busy. Try saving the data again.",
                  "Network busy.");
               return(false);
            }
            Thread.sleep(600L);
         }

         // if changes have been made to the folder,
         // refresh the folder
         if(_folder.checkChanges())
         {
            // Reloading before writing means the add or update applies to the folder's current
            // contents; the view, if any, is refreshed to match.
            _folder.refreshFolder(false);
            if(_view != null)
               _view.update();
         }

         // save items

         if(saveItems(force) || force)
         {
            // The condition above calls saveItems before testing force, so the widgets are copied
            // even on a forced save; saveItems here always returns true.
            if(force)
            {
               _folder.releaseFolderLock();
               return(true);
            }

            // add item to folder
            if(_newRequest)
               _folder.add(_emrCode, false);
            else
            {
                // Codes passed in as existing objects are updated in the folder; fresh or copied
                // ones take the add branch instead.
                _folder.updateElement(_emrCode);
            }
         }
         else
         {
            // items not saved, return
            _folder.releaseFolderLock();
            return(false);
         }

         // The lock is released before updateUI, so the folder's UI refresh runs outside the lock.
         _folder.releaseFolderLock();
      }
      catch(Exception ex)
      {
         // clean up lock if exception
         _folder.releaseFolderLock();
         ex.printStackTrace();
         return(false);
      }
      // Reached only after a non-forced save that added or updated the code.
      _folder.updateUI();
      return(true);
   }

   /**
    * Returns false here, so window closing and the Close item skip the save prompt; a subclass can
    * override it to turn the prompt on.
    */
   public boolean isSaveItems()
   {
      return(false);
   }

   /**
    * Copies the editor text and the three header fields into _emrCode without touching the folder,
    * and always returns true. It needs uiInit to have created the fields. Print uses it alone, so
    * the printed code reflects the current edits.
    */
   public boolean saveItems(boolean force)
   {
      _emrCode.setText(_editor.getText());
      _emrCode.setCode(_codeField.getText());
      _emrCode.setDescription(_descriptionField.getText());
      _emrCode.setFee(_feeField.getText());
      return(true);
   }


   // handle Action Menu events for this frame
   class SymActionEvent implements java.awt.event.ActionListener
   {
      /**
       * Each control is tested in its own if rather than an else chain, so a branch that disposes
       * the frame does not stop the later tests. Each event source still matches only one branch.
       */
      public void actionPerformed(java.awt.event.ActionEvent event)
      {
         Object object = event.getSource();

         if(object == voiceItem);

         if((object== saveButton) || (object == saveItem))
         {
            // A failed save keeps the frame open with its edits; only a successful one unlinks and
            // closes it.
            if(!saveItem(false))
               return;

            _emrCode._viewWindow = null;
            dispose();
         }
         if (object == aboutItem)
	    {
	      // Shows the program's splash screen with this frame as its parent.
	      CSIProcess._process.displaySplashScreen(_thisFrame);
	    }

         if(object == onlineHelpItem)
         {
	     // The help system is created and initialized once per process and reused for later
	     // requests.
	     if(CSIProcess._process._ctKeethaHelp == null)
	     {
	         CSIProcess._process._ctKeethaHelp = new CSIKeethaHelp();
	         CSIKeethaHelp.initializeHelp("eMedicalHelp/eMedicalAssistant.hs");
	     }
	     if (CSIProcess._process._ctKeethaHelp != null)
	         CSIKeethaHelp.showHelp (null, true, "Creating_Editing_Pharmacy_Requests");
         }

         if((object == newRequestItem) || (object == newRequestButton))
         {
            // Opens a separate frame for a blank code in the same folder; passing null makes the
            // constructor create the code and set _newRequest.
            new CSIViewEMRCodeFrame(_process,null,_folder,_view,_miniTable,null,false);
         }
	 if (object == printSetupItem)
	 {
	    // The job and format are reused if present. pageDialog returns the chosen format, or the
	    // one passed in if the user cancels, and that format is kept for later prints.
	    if (printerJob == null)
		printerJob = PrinterJob.getPrinterJob();
	    if (pageFormat == null)
		pageFormat = printerJob.defaultPage ();
	    pageFormat = printerJob.pageDialog(pageFormat);
	 }
	 if ((object == printItem) || (object == printButton))
	 {
	    // Copies the widgets into _emrCode first, because _emrCode itself is the Printable handed
	    // to the job.
	    if(!saveItems(false))
	       return;

            if (printerJob == null)
		printerJob = PrinterJob.getPrinterJob();
	    if (pageFormat == null)
		pageFormat = printerJob.defaultPage ();
	    printerJob.setPrintable(_emrCode,pageFormat);
	    // Printing happens only if the user confirms the print dialog; a PrinterException is only
	    // logged.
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
	    // Dropping the job means the next print gets a fresh one, while the pageFormat from setup
	    // is kept.
	    printerJob = null;
	 }

	 if(object == closeItem)
	 {
	    // save items in case this is a new item
         if(isSaveItems())
            {
                  if(CSIProcess._messageBox.YesNoMessageBox(_thisFrame,
                                   "Do you want to save this information?",
                                    "Save information") == 0)
                  {
                   if(saveItem(false))
                    {
                        _emrCode._viewWindow = null;
                         dispose();
                  }
              }
              else
              {
                   _emrCode._viewWindow = null;
                   dispose();
              }
         }

		 _emrCode._viewWindow = null;
         dispose();
      }
      if (object == undoItem)
      {
         undoAction_actionPerformed(event);
      }
      if (object == redoItem)
      {
         redoAction_actionPerformed(event);
      }
      if ((object == cutItem) || (object == cutButton))
      {
         cutAction_actionPerformed(event);
      }
      if ((object == copyItem) || (object == copyButton))
      {
         copyAction_actionPerformed(event);
      }
      if ((object == pasteItem) || (object == pasteButton))
      {
         pasteAction_actionPerformed(event);
      }
      if (object == clearItem)
      {
         // Selecting all and replacing it with an empty string clears the text through the
         // document, so Clear is recorded as an undoable edit.
         _editor.selectAll();
         _editor.replaceSelection("");
      }
      if (object == selectItem)
      {
         _editor.selectAll();
      }
      if (object == findItem)
      {
         // The dialog is given this frame as its parent and this frame's editor to work on.
         FindStringDialog dialog = new FindStringDialog(_thisFrame,
                                                        _editor);
         dialog.showDialog();
      }
      if (object == replaceItem)
      {
         FindAndReplaceStringDialog dialog =
         new FindAndReplaceStringDialog(_thisFrame,
                                        _editor);
         dialog.showDialog();
      }
      if ((object == spellCheckItem) || (object == spellCheckButton))
      {
                  // In applet mode the frame is repainted before the spell-check dialog opens.
                  if(CSIProcess.isApplet())
        _thisFrame.repaint();
	 // The word parser reads the editor's text for the checker, and the dialog takes its
	 // comparator, user lexicons and minimum suggestion depth from the process-wide checker in
	 // CSIProcess._ssce.
	 JTextAreaWordParser wp =
	      new JTextAreaWordParser(_editor,
				      CSIProcess._ssce.getOption
				      (4096),
				      false);
	  JSpellCheckDlg spellDialog = new JSpellCheckDlg
	       (_thisFrame,
		CSIProcess._ssce,
		wp,
		CSIProcess._ssce.comparator,
		CSIProcess._ssce.userLexicons);
	  spellDialog.minSuggestDepth = CSIProcess._ssce.minSuggestDepth;
	  spellDialog.setVisible (true);
      }
  
   }
}
}
