/*
 * Shows one calendar event in an editable window, with subject, category, date and reminder fields
 * above a free-text area, plus File, Edit and Help menus and a toolbar. The constructor decides
 * whether to edit the given event, start a blank one or copy it, and records itself in the event's
 * _viewWindow, so a second request for the same event brings the existing window forward instead
 * of opening another. Every menu item and toolbar button goes through one SymActionEvent listener,
 * which dispatches on the event source. Saving has two stages: saveItems copies the field values
 * into the event, then saveItem validates, adds or updates the event in the folder, refreshes the
 * calendar and events views, and queues or removes the reminder. isSaveItems compares the fields
 * with the event to decide whether closing should prompt, and text edits feed an UndoManager that
 * enables the Undo and Redo items.
 */
package quatara.commonui;

import borland.jbcl.layout.XYConstraints;
import borland.jbcl.layout.XYLayout;

import quatara.common.CSIEvent;
import quatara.common.CSIProgramUtil;

import veldaNix.CSIViewManager;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.awt.print.PageFormat;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.util.Date;
import java.util.StringTokenizer;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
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

public class CSIViewEventFrame extends JFrame
  {

  JMenuBar _viewEventMenuBar = new JMenuBar();
  /**
   * Read from the shared process object when the field initializers run, so CSIProcess._process
   * must already be set before any frame is constructed.
   */
  Color backgroundLabel = CSIProcess._process._colors._eventsBackgroundLabel;
  JMenu fileMenu = new JMenu();
  JMenuItem newEventItem = new JMenuItem("New Event");
  JMenuItem printSetupItem = new JMenuItem("Print Setup");
  JMenuItem printItem = new JMenuItem("Print");
  JMenuItem closeItem = new JMenuItem("Close");
  JMenuItem saveItem = new JMenuItem("Save Event");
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
  JMenuItem onlineHelpItem = new JMenuItem("Online Help");
  ImageIcon newEventIcon;
  JButton newEventButton = new JButton();
  ImageIcon copyIcon;
  JButton copyButton = new JButton();
  ImageIcon pasteIcon;
  JButton pasteButton = new JButton();
  ImageIcon printIcon;
  JButton printButton = new JButton();
  ImageIcon saveIcon;
  JButton saveButton = new JButton("Save");
  ImageIcon spellCheckIcon;
  JButton spellCheckButton = new JButton();
  ImageIcon cutIcon;
  JButton cutButton = new JButton();
  ImageIcon voiceIcon;
  JButton voiceButton = new JButton();
  JToolBar _viewEventToolBar = new JToolBar();
  /**
   * Assigned first in the constructor because initializeMenu loads every toolbar icon through it.
   */
  CSIProcess _process;
  public JScrollPane _JScrollPane;
  public JTextArea _editor;
  /**
   * The event being edited; after construction it may be a fresh copy rather than the object the
   * caller passed in.
   */
  CSIEvent _Event;
  JTextField _subjectField;
  JTextField _categoryField;
  CSIDateField _timeField = new CSIDateField();
  JComboBox _reminderCB;
  JCheckBox _reminder;

  /**
   * Created lazily by Print Setup or Print; Print resets it to null after each run, while
   * pageFormat is kept so the chosen page setup carries over to later prints.
   */
  PrinterJob printerJob;
  PageFormat pageFormat;
  java.util.Date _time;
  CSIAppFolder _folder;
  JComboBox _startTimeCB;
  JComboBox _endTimeCB;
  /**
   * True when the event came from the blank or copy path; saveItem then adds it to the folder
   * instead of updating it.
   */
  boolean _newEvent = false;
  /**
   * Not read by the shown code except to pass it on when this frame opens another event frame.
   */
  boolean _miniTable = true;
  /**
   * Set by Print when the fields differed from the event before printing, because printing copies
   * the fields into the event and isSaveItems can no longer detect the change; closing checks this
   * flag as well.
   */
  boolean _pendingChanges = false;
  CSIView _view;
  /**
   * Width by height pairs for spacer areas: HGAP values are wide and one pixel high, VGAP values
   * are one pixel wide and tall.
   */
  public static Dimension HGAP2 = new Dimension(2, 1);
  public static Dimension VGAP2 = new Dimension(1, 2);
  public static Dimension HGAP5 = new Dimension(5, 1);
  public static Dimension VGAP5 = new Dimension(1, 5);
  public static Dimension HGAP10 = new Dimension(10, 1);
  public static Dimension VGAP10 = new Dimension(1, 10);
  public static Dimension HGAP15 = new Dimension(15, 1);
  public static Dimension VGAP15 = new Dimension(1, 15);
  public static Dimension HGAP20 = new Dimension(20, 1);
  public static Dimension VGAP20 = new Dimension(1, 20);
  public static Dimension HGAP25 = new Dimension(25, 1);
  public static Dimension VGAP25 = new Dimension(1, 25);
  public static Dimension HGAP30 = new Dimension(30, 1);
  public static Dimension VGAP30 = new Dimension(1, 30);
  /**
   * Holds this frame so inner and anonymous listeners can pass it as the owner of message boxes
   * and dialogs.
   */
  public CSIViewEventFrame _thisFrame;
  XYLayout xYLayout1 = new XYLayout();
  JLabel jLabel1 = new JLabel();
  JLabel jLabel2 = new JLabel();
  JLabel jLabel3 = new JLabel();
  JLabel jLabel4 = new JLabel();

  /**
   * Builds the header fields from _Event and _time, so both must be set before the call; XYLayout
   * places each component at fixed pixel coordinates, and the finished panel goes into the centre
   * of the caller's BorderLayout panel.
   */
  void uiInit(javax.swing.JPanel headerSection) throws java.lang.Exception
    {
    JPanel panel = new JPanel();
    jLabel1.setText("Event");
    jLabel1.setForeground(java.awt.Color.black);
    jLabel2.setText("Category");
    jLabel2.setForeground(java.awt.Color.black);
    jLabel3.setToolTipText("Date");
    jLabel3.setForeground(java.awt.Color.black);
    jLabel4.setText("Date");
    jLabel4.setForeground(java.awt.Color.black);
    xYLayout1.setWidth(773);
    panel.setLayout(xYLayout1);
    panel.add(jLabel1, new XYConstraints(25, 29, -1, -1));
    // The text fields start with the event's current values; isSaveItems later compares the fields
    // against those same values.
    _subjectField = new JTextField(_Event.getSubject(), 50);
    panel.add(_subjectField, new XYConstraints(107, 29, 629, -1));
    panel.add(jLabel4, new XYConstraints(25, 99, -1, -1));
    panel.add(jLabel2, new XYConstraints(24, 62, -1, -1));
    _categoryField = new JTextField(_Event.getCategory(), 50);
    panel.add(_categoryField, new XYConstraints(106, 62, 629, -1));
    panel.add(jLabel3, new XYConstraints(27, 94, -1, -1));
    panel.setBackground(backgroundLabel);
    // The date field shows _time rather than the event's own time, which in the copy path is the
    // moment the window was opened.
    _timeField.setSelectedDate(_time);
    panel.add(_timeField, new XYConstraints(106, 96, 146, -1));
    _reminder = new JCheckBox("Reminder");
    _reminder.setSelected(_Event.isReminder());
    _reminder.setBackground(backgroundLabel);
    panel.add(_reminder, new XYConstraints(285, 93, -1, -1));
    // The combo box preselects the entry matching the event's stored interval in minutes.
    _reminderCB = createReminderComboBox(_Event.getReminderInterval());
    _reminderCB.setBackground(backgroundLabel);
    panel.add(_reminderCB, new XYConstraints(450, 91, 135, -1));
    headerSection.add("Center", panel);
    }

    /**
     * Adds a component to a panel that must already use GridBagLayout, since the layout is cast
     * without a check; every component gets 5-pixel insets on all sides.
     */
    static void addToGridBag(JPanel panel,Component comp,int fill,int anchor,int x,int y,int w,int h,
            double weightx, double weighty)
  {
  java.awt.GridBagLayout gbl=(java.awt.GridBagLayout)panel.getLayout();

  java.awt.GridBagConstraints c=new java.awt.GridBagConstraints();
  c.fill=fill;c.gridx=x;c.gridy=y;c.gridwidth=w;c.gridheight=h;
  c.weightx=weightx;c.weighty=weighty;c.insets=new Insets(5,5,5,5);
  // setConstraints stores a copy of the constraints keyed by the component and the layout reads
  // them at layout time, so registering them after add still takes effect.
  panel.add(comp);
  gbl.setConstraints(comp,c);
  }

  /**
   * Three cases: a null event creates a blank event at the given time, where the newEvent argument
   * is ignored; a non-null event with newEvent true edits a copy stamped with the current time;
   * otherwise the given event is edited in place at its own time.
   */
  public CSIViewEventFrame(CSIProcess process, CSIEvent Event, CSIAppFolder folder, java.util.Date time, CSIView view,
                           boolean miniTable, String title, boolean newEvent)
    {
    _process = process;
    _thisFrame = this;
    _folder = folder;
    _view = view;
    _Event = Event;
    _miniTable = miniTable;
    if (Event == null)
      {
      //create a new event since no starting point was specified
      _Event = new CSIEvent(CSIProcess._keethaServerConnection,CSIProcess._user.getLoginName());
      _time = time;
      _Event.setTime(time);
      _newEvent = true;
      }
    else
      {
      if (newEvent)
        {
        // create a new event based on the specified event
        _Event = new CSIEvent(Event, CSIProcess._keethaServerConnection,CSIProcess._user.getLoginName());
        _newEvent = true;
        _time = new Date();
        }
      else
        {
        _time = Event.getTime();
        }
      }
    // The window is built only when no other frame holds the event; otherwise the existing frame
    // is shown and this one returns without being built or displayed.
    if (_Event._viewWindow == null)
      {
      // No other window has a handle to this event
      _Event._viewWindow = this;
      setIconImage(CSIProcess._process._programIcon);

      JPanel viewEventToolBar = new JPanel();
      JPanel headerToolBar = new JPanel();
      headerToolBar.setBackground(backgroundLabel);
      // A null title puts the event subject in the caption; callers in create mode pass their own
      // title.
      if (title == null)
        {
        //assume this is not part of the create event mode
        setTitle(CSIProcess._resources.getString("ProgramName") + " : " + _Event.getSubject());
        }
      else
        {
        setTitle(CSIProcess._resources.getString("ProgramName") + " : " + title);
        }
      // initializeMenu reads _Event._mediaFileName to enable the voice controls, so it must run
      // after _Event is settled.
      initializeMenu();
      setJMenuBar(_viewEventMenuBar);
      setSize(CSIProcess._width, CSIProcess._height);
      viewEventToolBar.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
      viewEventToolBar.setBounds(0, 0, 488, 33);
      viewEventToolBar.add(_viewEventToolBar);
      headerToolBar.setLayout(new BorderLayout());
      headerToolBar.add("North", viewEventToolBar);
      JPanel buttonFieldPanel = new JPanel()
        {
        public java.awt.Dimension getMaximumSize()
          {
          return new java.awt.Dimension(getPreferredSize().width, super.getMaximumSize().height);
          }
        };
      buttonFieldPanel.setLayout(new BoxLayout(buttonFieldPanel, BoxLayout.Y_AXIS));
      buttonFieldPanel.add(Box.createRigidArea(VGAP15));
      // A failure while building the header is only printed, and the frame is still assembled and
      // shown.
      try
        {
        uiInit(headerToolBar);
        }
      catch (Exception ex)
        {
        ex.printStackTrace();
        }
      getContentPane().setLayout(new java.awt.BorderLayout());
      getContentPane().add("North", headerToolBar);

      // Create the text editor
      _JScrollPane = new JScrollPane();
      _editor = new JTextArea();

      _JScrollPane.setOpaque(true);
      getContentPane().add("Center", _JScrollPane);
      _JScrollPane.setBounds(0, 29, 750, 630);
      _JScrollPane.getViewport().add(_editor);
      _editor.setBounds(0, 0, 747, 627);

      // Add some undo capabilities to the edit box
      _editor.getDocument().addUndoableEditListener(undoHandler);

      // Add the event text to the field
      _editor.setText(_Event.getText(true,-1));
      // The undo listener is already attached when setText loads the event text, so loading
      // records an edit; discarding it keeps the loaded text from being undoable, and
      // updateUndoStatus then disables Undo and Redo.
      undo.discardAllEdits();
      updateUndoStatus();

      // Set the caret to the text start
      _editor.setCaretPosition(0);

      // Final setup for the window
      WindowListener w = new WindowAdapter()
      {
      // Closing the window prompts only when the fields differ from the event or a print has
      // already copied changes into it.
      public void windowClosing(WindowEvent e)
        {
        if (isSaveItems() || _pendingChanges)
          {
          // A YesNoMessageBox result of 0 takes the save path; any other result closes without
          // saving.
          if (CSIProcess._messageBox.YesNoMessageBox(_thisFrame,"Do you want to save this information?", "Save information" )==0)
            {
            // saveItem(false) returns false when the subject is empty; the values are then copied
            // into the event with saveItem(true), which does not store anything, and a frame is
            // constructed for the same event so the entered data is not lost.
            if (!saveItem(false))
              {
              // keep the entered values and reopen the event frame
              saveItem(true);
              new CSIViewEventFrame(_process, _Event, _folder, _time, _view, _miniTable,null,_newEvent);
              }
            else
              {
              dispose();
              }
            }
          else
            {
            // The handle is cleared before disposing so a later open of this event builds a new
            // window instead of showing a disposed one.
            _Event._viewWindow = null;
            dispose();
            }
          }
        else
          {
          _Event._viewWindow = null;
          dispose();
          }
        }
      };
      addWindowListener(w);
      show();
      }
    else
      {
      // Event is already being displayed, show it.
      _Event._viewWindow.show();

      // Don't open a second window for the same event.
      return;
      }
    }

  /**
   * Field initializers run before the constructor body, so this listener and the UndoManager below
   * exist before the constructor attaches them to the editor.
   */
  UndoableEditListener undoHandler = new UndoHandler();

  UndoManager undo = new UndoManager();

  /**
   * Called after every recorded edit, undo and redo, so the menu items always reflect what the
   * UndoManager can do.
   */
  void updateUndoStatus()
    {
    // This method updates the enabled status of the undo and redo menu items.
    undoItem.setEnabled(undo.canUndo());
    redoItem.setEnabled(undo.canRedo());
    }

  void cutAction_actionPerformed(ActionEvent e)
    {
    _editor.cut();
    }

  void copyAction_actionPerformed(ActionEvent e)
    {
    _editor.copy();
    }

  void pasteAction_actionPerformed(ActionEvent e)
    {
    _editor.paste();
    }

  /**
   * UndoManager throws when there is nothing to undo; the exception is printed and the menu state
   * is refreshed either way.
   */
  void undoAction_actionPerformed(ActionEvent e)
    {
    try
      {
      undo.undo();
      }
    catch (Exception ex)
      {
      ex.printStackTrace();
      }
    updateUndoStatus();
    }

  void redoAction_actionPerformed(ActionEvent e)
    {
    try
      {
      undo.redo();
      }
    catch (Exception ex)
      {
      ex.printStackTrace();
      }
    updateUndoStatus();
    }

  /**
   * Receives every undoable change the text area's document reports, including typing, cut, paste
   * and Clear.
   */
  class UndoHandler implements UndoableEditListener
    {
    /**
     * Messaged when the Document has created an edit, the edit is added to
     * <code>undo</code>, an instance of UndoManager.
     */
    public void undoableEditHappened(UndoableEditEvent e)
      {
      undo.addEdit(e.getEdit());
      updateUndoStatus();
      }
    }

  /**
   * Parallel to reminderIntervalsInt: the label at index i corresponds to the minute count at
   * index i, for example "1.5 days" to 2160.
   */
  String[] reminderIntervals =
  {"0 minutes", "0.5 days", "1 day", "1.5 days", "2 days", "3 days"};

  /**
   * Minutes for each label: 0, 720, 1440, 2160, 2880 and 4320.
   */
  int[] reminderIntervalsInt =
  {0, 12 * 60, 24 * 60, (int) (1.5 * 24 * 60), 48 * 60, 72 * 60};

  /**
   * The loops run to 6, the length of both arrays; if no entry equals minutes, the combo box keeps
   * its first item "0 minutes", which a JComboBox selects automatically when the first item is
   * added.
   */
  void fillReminderComboBox(JComboBox cb, int minutes)
    {
    // create a static list of reminder intervals
    for (int index = 0; index < 6; index++)
      {
      cb.addItem(reminderIntervals[index]);
      }
    // match the incoming interval to one from the list
    for (int index = 0; index < 6; index++)
      {
      // Intervals are matched by exact minute count, so a stored value such as 90 selects nothing.
      if (reminderIntervalsInt[index] == minutes)
        {
        //match found!
        cb.setSelectedIndex(index);
        }
      }
    }

  /**
   * Used by uiInit so the reminder combo box starts out filled and preselected.
   */
  JComboBox createReminderComboBox(int minutes)
    {
    JComboBox cb = new JComboBox();
    fillReminderComboBox(cb, minutes);
    return cb;
    }

  /**
   * Builds the menus and toolbar, sets fonts and icons, enables the voice controls only when the
   * event has a media file, and routes every item and button to one shared SymActionEvent
   * instance.
   */
  public void initializeMenu()
    {
    fileMenu.setText("File");
    fileMenu.setFont(new Font("TimesRoman", Font.PLAIN, 15));
    _viewEventMenuBar.add(fileMenu);
    fileMenu.setActionCommand("File");
    fileMenu.setMnemonic(KeyEvent.VK_F);
    fileMenu.add(newEventItem);
    fileMenu.addSeparator();
    fileMenu.add(printSetupItem);
    printSetupItem.setBackground(backgroundLabel);
    fileMenu.add(printItem);
    fileMenu.addSeparator();
    fileMenu.add(voiceItem);
    fileMenu.addSeparator();
    fileMenu.add(saveItem);
    fileMenu.add(closeItem);
    editMenu.setText("Edit");
    editMenu.setFont(new Font("TimesRoman", Font.PLAIN, 15));
    _viewEventMenuBar.add(editMenu);
    editMenu.setActionCommand("Edit");
    editMenu.setMnemonic(KeyEvent.VK_E);
    // Undo and Redo start disabled; updateUndoStatus enables them once edits are recorded.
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
    helpMenu.setText("Help");
    helpMenu.setFont(new Font("TimesRoman", Font.PLAIN, 15));
    _viewEventMenuBar.add(helpMenu);
    helpMenu.setActionCommand("Help");
    helpMenu.setMnemonic(KeyEvent.VK_H);
    helpMenu.add(aboutItem);
    helpMenu.add(onlineHelpItem);
    newEventItem.setFont(new Font("TimesRoman", Font.PLAIN, 15));
    printSetupItem.setFont(new Font("TimesRoman", Font.PLAIN, 15));
    printItem.setFont(new Font("TimesRoman", Font.PLAIN, 15));
    closeItem.setFont(new Font("TimesRoman", Font.PLAIN, 15));
    saveItem.setFont(new Font("TimesRoman", Font.PLAIN, 15));
    undoItem.setFont(new Font("TimesRoman", Font.PLAIN, 15));
    redoItem.setFont(new Font("TimesRoman", Font.PLAIN, 15));
    cutItem.setFont(new Font("TimesRoman", Font.PLAIN, 15));
    copyItem.setFont(new Font("TimesRoman", Font.PLAIN, 15));
    pasteItem.setFont(new Font("TimesRoman", Font.PLAIN, 15));
    clearItem.setFont(new Font("TimesRoman", Font.PLAIN, 15));
    selectItem.setFont(new Font("TimesRoman", Font.PLAIN, 15));
    findItem.setFont(new Font("TimesRoman", Font.PLAIN, 15));
    replaceItem.setFont(new Font("TimesRoman", Font.PLAIN, 15));
    spellCheckItem.setFont(new Font("TimesRoman", Font.PLAIN, 15));
    aboutItem.setFont(new Font("TimesRoman", Font.PLAIN, 15));
    onlineHelpItem.setFont(new Font("TimesRoman", Font.PLAIN, 15));
    //Toolbar properties
    _viewEventToolBar.setAlignmentY(0.08F);
    _viewEventToolBar.setBounds(0, 0, 474, 29);
    saveButton.setDefaultCapable(false);
    saveButton.setToolTipText("Save Event");
    saveIcon = _process.loadImageIcon("images/save.gif");
    saveButton.setIcon(saveIcon);
    _viewEventToolBar.add(saveButton);
    _viewEventToolBar.add(Box.createHorizontalStrut(10));
    newEventButton.setDefaultCapable(false);
    newEventButton.setToolTipText("Create a new Event");
    newEventButton.setMnemonic(77);
    _viewEventToolBar.add(newEventButton);
    _viewEventToolBar.add(Box.createHorizontalStrut(10));
    copyButton.setDefaultCapable(false);
    copyButton.setToolTipText("Copy the selected text");
    _viewEventToolBar.add(copyButton);
    cutButton.setDefaultCapable(false);
    cutButton.setToolTipText("Cut the selected text");
    _viewEventToolBar.add(cutButton);
    pasteButton.setDefaultCapable(false);
    pasteButton.setToolTipText("Paste text from the clipboard");
    _viewEventToolBar.add(pasteButton);
    printButton.setDefaultCapable(false);
    printButton.setToolTipText("Print this Event");
    _viewEventToolBar.add(printButton);
    spellCheckButton.setDefaultCapable(false);
    spellCheckButton.setToolTipText("Spell checker");
    _viewEventToolBar.add(spellCheckButton);
    voiceButton.setDefaultCapable(false);
    voiceButton.setToolTipText("Play voice recording");
    _viewEventToolBar.add(voiceButton);
    // Images for the tool bar buttons
    newEventIcon = _process.loadImageIcon("images/bevent.gif");
    newEventButton.setIcon(newEventIcon);
    newEventItem.setIcon(newEventIcon);
    copyIcon = _process.loadImageIcon("images/Copy.gif");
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
    // disable the voice icon if event not a voice recording
    if (_Event != null)
      {
      if (_Event._mediaFileName != null)
        {
        if (_Event._mediaFileName.length() > 0)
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
    _viewEventToolBar.add(Box.createHorizontalStrut(10));
    // Set the action for the menu items and buttons
    SymActionEvent symAction = new SymActionEvent();
    // One listener instance serves every source, and its actionPerformed tells them apart by
    // comparing event.getSource() with each field.
    newEventItem.addActionListener(symAction);
    printSetupItem.addActionListener(symAction);
    printItem.addActionListener(symAction);
    saveItem.addActionListener(symAction);
    voiceItem.addActionListener(symAction);
    voiceButton.addActionListener(symAction);
    closeItem.addActionListener(symAction);
    aboutItem.addActionListener(symAction);
    onlineHelpItem.addActionListener(symAction);
    newEventButton.addActionListener(symAction);
    copyButton.addActionListener(symAction);
    cutButton.addActionListener(symAction);
    printButton.addActionListener(symAction);
    saveButton.addActionListener(symAction);
    undoItem.addActionListener(symAction);
    redoItem.addActionListener(symAction);
    cutItem.addActionListener(symAction);
    copyItem.addActionListener(symAction);
    pasteItem.addActionListener(symAction);
    clearItem.addActionListener(symAction);
    selectItem.addActionListener(symAction);
    findItem.addActionListener(symAction);
    replaceItem.addActionListener(symAction);
    spellCheckItem.addActionListener(symAction);
    spellCheckButton.addActionListener(symAction);
    pasteButton.addActionListener(symAction);
    }

  /**
   * With force true, it copies the fields into the event and returns true without validating,
   * storing or scheduling. With force false, it rejects an empty subject, copies the fields, adds
   * or updates the event in the folder, refreshes the calendar and events views, and queues or
   * deletes the reminder. It never disposes the frame; callers do that.
   */
  public boolean saveItem(boolean force)
    {
    // pick the appropriate save action based on whether we
    //are in create mode or edit mode
    if ((_subjectField.getText().length() == 0) && !force)
      {
      // Returning false here leaves the event untouched and the window open.
      CSIProcess._messageBox.ErrorMessageBox(_thisFrame, "Enter a event description", "Invalid description");
      return false;
      }
    // The single & does not short-circuit, so saveItems runs regardless of force; since saveItems
    // always returns true, this branch does not return in the shown code.
    if (!saveItems(force)&!force)
      {
      return false;
      }
    // The forced path stops here, after the field values are in the event but before anything is
    // written to the folder.
    if (force)
      {
      return true;
      }
    // restart the reminder
    _Event._reminderNotifyTime.setTime(0);
    // Reminder notify time is reset to 0 just before this so the scheduler treats the reminder as
    // not yet fired. The new-event flag then picks between adding and updating.
    if (_newEvent)
      {
      // add
      _folder.add(_Event,false);
      }
    else
      {
      // update
      _folder.updateElement(_Event);
      }
    ((CSIViewManager)CSIProcess._process.getViewManager())._ctCalendarView.refreshTable();
    // refresh the Events page
    ((CSIViewManager)CSIProcess._process.getViewManager())._ctEventsView._eventTable.displayEvents(_Event.getTime());
    // The scheduler gets the event, its date, its interval in minutes and the reset notify time;
    // when Reminder is unchecked, any queued reminder for the event is removed instead.
    if (_Event.isReminder())
      CSIProcess._process._scheduler.queueObject(_Event, _Event.getTime(), _Event.getReminderInterval(), 4, 0, _Event.getSubject(), _Event._reminderNotifyTime);
    else
      CSIProcess._process._scheduler.deleteReminder(_Event);
    // The handle is cleared so reopening this event after a save builds a new window.
    _Event._viewWindow = null;
    return true;
    }

  /**
   * Reports whether any field differs from the event, checking category, subject, text, date,
   * reminder interval and reminder checkbox in that order, and returns true at the first
   * difference.
   */
  public boolean isSaveItems()
    {
    // compareTo throws if the event's category or subject is null; the text is the only value
    // checked for null first.
    if (_Event.getCategory().compareTo(_categoryField.getText()) != 0)
      { // category has changed
      return true;
      }
    if (_Event.getSubject().compareTo(_subjectField.getText()) != 0)
      { // subject has changed
      return true;
      }
    // A null event text counts as unchanged whatever the editor holds.
    if (_Event.getText(true,-1)!=null && _Event.getText(true,-1).compareTo(_editor.getText()) != 0)
      { // text has changed
      return true;
      }
    // compare the current selected date against the original
    Date startTime = _timeField.selectedDate();
    // Only month, day and year are compared, since saveItems stores the date with hour and minute
    // set to zero.
    if (startTime.getMonth() != _Event.getTime().getMonth())
      { // month has changed
      return true;
      }
    if (startTime.getDate() != _Event.getTime().getDate())
      { // day has changed
      return true;
      }
    if (startTime.getYear() != _Event.getTime().getYear())
      { // year has changed
      return true;
      }
    // compare the reminder settings against the original
    int min = 0;
    // Parses the selected label into minutes the same way saveItems does, so the two always agree;
    // for example "2 days" gives the tokens "2" and "days", which ends in the last branch as 2 *
    // 24 * 60 = 2880.
    StringTokenizer st = new StringTokenizer(_reminderCB.getSelectedItem() + " ", " ");
    String numberStr = st.nextToken();
    Integer number;
    // The fractional labels cannot go through Integer parsing, so their number is set to 0 and
    // they are handled by matching the token text further down.
    if (numberStr.compareTo("0.5") == 0 || numberStr.compareTo("1.5") == 0)
      {
      number = new Integer("0");
      }
    else
      {
      number = new Integer(numberStr);
      }
    // Units other than "minutes", "hours" and "hour" fall through to the day branches, so "0.5
    // days" yields 720 and "1.5 days" yields 2160.
    String units = st.nextToken();
    if (units.compareTo("minutes") == 0)
      {
      min = number;
      }
    else
      {
      if (units.compareTo("hours") == 0)
        {
        if (numberStr.compareTo("0.5") == 0)
          {
          min = 30;
          }
        }
      else
        {
        if (units.compareTo("hour") == 0)
          {
          min = number.intValue() * 60;
          }
        else
          {
          if (numberStr.compareTo("0.5") == 0)
            {
            min = 12 * 60;
            }
          else
            {
            if (numberStr.compareTo("1.5") == 0)
              {
              min = (int) (1.5 * 24 * 60);
              }
            else
              {
              min = number.intValue() * 24 * 60;
              }
            }
          }
        }
      }
    // A parsed value of 2160 matches a stored interval of 2160, so an unchanged selection reports
    // no change.
    if (min != _Event.getReminderInterval())
      {
      return true;
      }
    if (_reminder.isSelected() != _Event.isReminder())
      {
      return true;
      }
    //event has not changed, return false
    return false;
    }

  /**
   * Copies every field into the event, normalizing the date to midnight and converting the
   * reminder label to minutes; Print also calls it directly, so the event can change without being
   * written to the folder. The shown code always returns true.
   */
  public boolean saveItems(boolean force)
    {
    // copy the information from the frame to the event
    _Event.setCategory(_categoryField.getText());
    _Event.setSubject(_subjectField.getText());
    _Event.setText(_editor.getText());

    // save the date
    Date startTime = _timeField.selectedDate();
    // Hour and minute are zeroed so the event holds only a date, matching the day-level comparison
    // in isSaveItems.
    startTime.setMinutes(0);
    startTime.setHours(0);

    _Event.setTime(startTime);

    // fill the reminder interval in minutes based on user's choice
    int min = 0;
    // The appended space has no effect on the split, because StringTokenizer skips leading and
    // trailing delimiters and "1 day " still yields "1" and "day".
    StringTokenizer st = new StringTokenizer(_reminderCB.getSelectedItem() + " ", " ");
    String numberStr = st.nextToken();
    Integer number;
    // "0.5" and "1.5" would make Integer throw NumberFormatException, so they are kept out of it
    // and resolved by the string checks below; "0 minutes" parses to 0 and takes the minutes
    // branch.
    if (numberStr.compareTo("0.5") == 0 || numberStr.compareTo("1.5") == 0)
      {
      number = new Integer("0");
      }
    else
      {
      number = new Integer(numberStr);
      }
    String units = st.nextToken();
    if (units.compareTo("minutes") == 0)
      {
      min = number;
      }
    else
      {
      if (units.compareTo("hours") == 0)
        {
        if (numberStr.compareTo("0.5") == 0)
          {
          min = 30;
          }
        }
      else
        {
        if (units.compareTo("hour") == 0)
          {
          min = number.intValue() * 60;
          }
        else
          {
          if (numberStr.compareTo("0.5") == 0)
            {
            min = 12 * 60;
            }
          else
            {
            if (numberStr.compareTo("1.5") == 0)
              {
              min = (int) (1.5 * 24 * 60);
              }
            else
              {
              min = number.intValue() * 24 * 60;
              }
            }
          }
        }
      }
    // The minute count and the checkbox are stored separately, so an interval is kept even when
    // the reminder is turned off.
    _Event.setReminderInterval(min);
    _Event.setReminder(_reminder.isSelected());

    return true;
    }

  /**
   * The conditions are checked one after another rather than as a chain, so each action runs only
   * for its own source; the voice and save branches stop early with return.
   */
  class SymActionEvent implements ActionListener
    {
    public void actionPerformed(ActionEvent event)
      {
      Object object = event.getSource();
      // Process each of the menu and toolbar actions
      // Play the voice clip
      if ((object == voiceItem) || (object == voiceButton))
        {
        // A null media file name ends handling silently, since none of the later checks match the
        // voice sources anyway.
        if (_Event._mediaFileName == null)
          {
          // no voice recording
          return;
          }
        // An empty name falls through to the remaining checks without doing anything.
        if (_Event._mediaFileName.length() > 0)
          {
          // normal voice recording media item
          String localFileName = null;
          // Copies the recording to a local file; a null result means the transfer did not produce
          // a file, so nothing is played.
          localFileName = CSIProgramUtil.TransferDataFile(CSIProcess._user.getLoginName(), _Event._mediaFileName, null, false, CSIProcess._keethaServerConnection, 1003, CSIProcess._keethaFrame);
          if (localFileName != null)
            {
            // Stopping first keeps a second click from overlapping with playback already in
            // progress.
            _process._soundPlayer.stop();
            _process._soundPlayer.start(localFileName, false);
            }
          return;
          }
        }
      // Save the item
      if ((object == saveButton) || (object == saveItem))
        {
        // The window stays open when the save is rejected, so the user can fix the subject.
        if (saveItem(false) == false)
          {
          return;
          }
        _Event._viewWindow = null;
        dispose();
        }
      // Show the about box
      if (object == aboutItem)
        {
        CSIProcess._process.displaySplashScreen(_thisFrame);
        }
      if (object == onlineHelpItem)
        {
        // The help system is created once and kept on the shared process object, so later windows
        // reuse it.
        if (CSIProcess._process._ctKeethaHelp == null)
          {
          CSIProcess._process._ctKeethaHelp = new CSIKeethaHelp();
          CSIProcess._process._ctKeethaHelp.initializeHelp("veldaNixHelp/veldaNix.hs");
          }
        if (CSIProcess._process._ctKeethaHelp != null)
          {
          // Launch the html help
          CSIProcess._process._ctKeethaHelp.showHelp(null, true, "Creating_Events");
          }
        }
      // Create a new event
      if ((object == newEventItem) || (object == newEventButton))
        {
        // Opens a blank event at this frame's date; passing a null event makes the new frame
        // ignore the newEvent argument and create its own event.
        new CSIViewEventFrame(_process, null, _folder, _time, _view, _miniTable,null,false);
        }
      // Prepare the printing device
      if (object == printSetupItem)
        {
        // pageDialog returns the format it was given when the user cancels, so the stored format
        // survives a cancelled setup.
        if (printerJob == null)
          {
          printerJob = PrinterJob.getPrinterJob();
          }

        if (pageFormat == null)
          {
          pageFormat = printerJob.defaultPage();
          }

        pageFormat = printerJob.pageDialog(pageFormat);
        }
      // Print the event
      if ((object == printItem) || (object == printButton))
        {
        // save the information before printing
        if (isSaveItems())
          {
          // Checked before saveItems, because saveItems copies the fields into the event and a
          // later isSaveItems would then find nothing changed.
          _pendingChanges = true;
          }
        // The event itself is the Printable given to the job, so its fields must hold the editor's
        // current values before printing.
        if (saveItems(false) == false)
          {
          return;
          }
        if (printerJob == null)
          {
          printerJob = PrinterJob.getPrinterJob();
          }
        if (pageFormat == null)
          {
          pageFormat = printerJob.defaultPage();
          }
        // Set the event as the item to print
        printerJob.setPrintable(_Event, pageFormat);
        // Bring up the print dialog
        if (printerJob.printDialog())
          {
          // print runs only when the print dialog returns true; a cancelled dialog skips it.
          try
            {
            printerJob.print();
            }
          catch (PrinterException pe)
            {
            System.err.println("Error printing the current symbol canvas");
            }
          }
        // Clearing the job makes the next print or setup start with a fresh job, while the page
        // format chosen earlier is kept.
        printerJob = null;
        }
      // Close the item
      if (object == closeItem)
        {
        // Same prompt as closing the window, except that a failed save here leaves the frame open
        // with the entered values.
        if (isSaveItems() || _pendingChanges)
          {
          if (CSIProcess._messageBox.YesNoMessageBox(_thisFrame,"Do you want to save this information?", "Save information" )==0)
            {
            if (saveItem(false))
              {
              _Event._viewWindow = null;
              dispose();
              } // saved
            }
          else
            {
            // Clear the view window handle
            _Event._viewWindow = null;
            dispose();
            } // did not want to save
          }
        else
          {
          // Clear the view window handle
          _Event._viewWindow = null;
          dispose();
          }
        }
      // Undo the last action
      if (object == undoItem)
        {
        // Menu undo and redo go through helpers that catch UndoManager exceptions and refresh the
        // enabled state.
        undoAction_actionPerformed(event);
        }
      // Redo the last action
      if (object == redoItem)
        {
        redoAction_actionPerformed(event);
        }
      // Cut text from the editor
      if ( (object == cutItem) || (object == cutButton))
        {
        cutAction_actionPerformed(event);
        }
      // Copy text from the editor
      if ( (object == copyItem) || (object == copyButton))
        {
        copyAction_actionPerformed(event);
        }
      // Paste text to the editor
      if ( (object == pasteItem) || (object == pasteButton))
        {
        pasteAction_actionPerformed(event);
        }
      // Clear the text from the editor
      if (object == clearItem)
        {
        // Clearing through replaceSelection goes through the document, so the undo listener
        // records it and Undo can restore the text.
        _editor.selectAll();
        _editor.replaceSelection("");
        }
      // Select all the text from the text editor
      if (object == selectItem)
        {
        _editor.selectAll();
        }
      // Generate a find box
      if (object == findItem)
        {
        FindStringDialog dialog = new FindStringDialog(_thisFrame, _editor);
        dialog.showDialog();
        }
      // Replace text strings in the text editor
      if (object == replaceItem)
        {
        FindAndReplaceStringDialog dialog = new FindAndReplaceStringDialog(_thisFrame, _editor);
        dialog.showDialog();
        }
      if (object == spellCheckItem || object == spellCheckButton)
        {
        // For applet, the menu disappears instead of the dialog when a menu selected
        // hence repaint the frame
        if (CSIProcess.isApplet())
          {
          _thisFrame.repaint();
          }
        // The parser works on the editor text, and the dialog applies its corrections back through
        // it; the option and suggestion depth come from the shared spell-check engine on
        // CSIProcess.
        JTextAreaWordParser parser = new JTextAreaWordParser(_editor, CSIProcess._ssce.getOption(4096), false); //Send the text in the editor to the parser
        JSpellCheckDlg dlg = new JSpellCheckDlg(_thisFrame, CSIProcess._ssce, parser, CSIProcess._ssce.comparator, CSIProcess._ssce.userLexicons); //Pass it to the spell check dialog
        dlg.minSuggestDepth = CSIProcess._ssce.minSuggestDepth; //Set the property values
        dlg.setVisible(true);
        }
      }
    }
  }
