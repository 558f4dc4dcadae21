/*
 * Shows one task in a Swing window for viewing and editing. When the view type is 1 it shows a
 * message instead, with a read-only sender and start date. The header holds the subject, dates, a
 * done box and a priority box, and below it sits a notes text area with undo/redo, clipboard,
 * find/replace, spell check, printing and optional voice playback. The constructor registers the
 * frame as the task's _viewWindow, so opening the same task again only re-shows the existing
 * frame. It then builds the menus, the toolbar and the header, in that order. Saving copies the
 * form into the task through saveItems and then, under a folder lock, adds or updates the task in
 * the folder. Closing asks whether to save.
 */
package quatara.commonui;

import borland.jbcl.layout.XYConstraints;
import borland.jbcl.layout.XYLayout;

import quatara.common.CSIProgramUtil;
import quatara.common.CSITask;

import veldaNix.CSIViewManager;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.print.PageFormat;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.text.SimpleDateFormat;
import java.util.Date;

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
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.event.UndoableEditEvent;
import javax.swing.event.UndoableEditListener;
import javax.swing.undo.UndoManager;

/**
 * Acts as its own ItemListener for the priority combo, which ctiInit registers.
 */
public class CSIViewTaskFrame
    extends JFrame
    implements ItemListener {
  JMenuBar _viewTaskMenuBar = new JMenuBar();
  /**
   * Field initializers read CSIProcess statics (colours, resources), so those must be loaded
   * before any frame is constructed.
   */
  Color _backgroundLabel = CSIProcess._process._colors._projectsFrameBackground;

  JMenu fileMenu = new JMenu();
  JMenuItem newTaskItem = new JMenuItem("New Item");
  JMenuItem printSetupItem = new JMenuItem(CSIProcess._resources.getString("PrintSetup"));
  JMenuItem printItem = new JMenuItem(CSIProcess._resources.getString("Print"));
  JMenuItem closeItem = new JMenuItem(CSIProcess._resources.getString("Close"));
  JMenuItem saveItem = new JMenuItem("Save");
  JMenuItem voiceItem = new JMenuItem(CSIProcess._resources.getString("PlayVoiceRecording"));

  JMenu editMenu = new JMenu();
  JMenuItem undoItem = new JMenuItem(CSIProcess._resources.getString("Undo"));
  JMenuItem redoItem = new JMenuItem(CSIProcess._resources.getString("Redo"));
  JMenuItem cutItem = new JMenuItem(CSIProcess._resources.getString("Cut"));
  JMenuItem copyItem = new JMenuItem(CSIProcess._resources.getString("Copy"));
  JMenuItem pasteItem = new JMenuItem(CSIProcess._resources.getString("Paste"));
  JMenuItem clearItem = new JMenuItem(CSIProcess._resources.getString("Clear"));
  JMenuItem selectItem = new JMenuItem(CSIProcess._resources.getString("SelectAll"));
  JMenuItem findItem = new JMenuItem(CSIProcess._resources.getString("Find"));
  JMenuItem replaceItem = new JMenuItem(CSIProcess._resources.getString("Replace"));
  JMenuItem spellCheckItem = new JMenuItem(CSIProcess._resources.getString("SpellChecker"));

  JMenu helpMenu = new JMenu();
  JMenuItem aboutItem = new JMenuItem(CSIProcess._resources.getString("About"));
  JMenuItem onlineHelpItem = new JMenuItem(CSIProcess._resources.getString("OnlineHelp"));

  ImageIcon newTaskIcon;
  JButton newTaskButton = new JButton();
  ImageIcon copyIcon;
  JButton copyButton = new JButton();
  ImageIcon pasteIcon;
  JButton pasteButton = new JButton();
  ImageIcon printIcon;
  JButton printButton = new JButton();
  ImageIcon saveIcon;
  /**
   * The save button is the only toolbar button built with a text label, and it also gets an icon
   * in initializeMenu.
   */
  JButton saveButton = new JButton(CSIProcess._resources.getString("Save"));
  ImageIcon spellCheckIcon;
  JButton spellCheckButton = new JButton();
  ImageIcon cutIcon;
  JButton cutButton = new JButton();
  ImageIcon voiceIcon;
  JButton voiceButton = new JButton();

  JToolBar _viewTaskToolBar = new JToolBar();

  CSIProcess _process;
  JComboBox _priorityCombo;
  public JScrollPane _JScrollPane;
  public JTextArea _editor;
  /**
   * Working task that saveItems overwrites from the form: a fresh task, a copy of the passed task,
   * or the passed task itself, depending on the constructor case.
   */
  CSITask _task;
  /**
   * Task passed to the constructor, or null for a new one; ctiInit uses it to decide between the
   * stored priority and the Normal default.
   */
  CSITask _orgTask;
  /**
   * Not used for layout here; it is only handed on to frames this one opens.
   */
  boolean _miniTable = true;
  /**
   * Set when printing with unsaved edits, because printing runs saveItems, which makes the task
   * match the form so that isSaveNeeded no longer sees a difference; the window-close prompt
   * checks this flag as well.
   */
  boolean _pendingChanges = false;
  JTextField _subjectField = new JTextField();
  JTextField _fromField = new JTextField();
  /**
   * Read-only start date text used only in the message layout (view type 1).
   */
  final JTextField _startTimeField = new JTextField();
  final CSIDateField _endTimeField = new CSIDateField();
  /**
   * Start date picker, shown in every layout except type 1 but read back on save only for type 2.
   */
  final CSIDateField _startTaskTimeField = new CSIDateField();
  /**
   * Created lazily and reused; printerJob is reset to null after each print, while pageFormat
   * keeps the last page setup.
   */
  PrinterJob printerJob;
  PageFormat pageFormat;
  /**
   * Built in the constructor as month/day/year without zero padding: getMonth is zero-based, so 1
   * is added, and getYear counts from 1900, so 1900 is added.
   */
  String _startDate;
  String _endDate;
  /**
   * Start and end dates the header fields are filled from; they are also handed to frames opened
   * for new tasks.
   */
  Date _startTime;
  Date _endTime;
  CSIAppFolder _folder;
  JComboBox _startTimeCB;
  JComboBox _endTimeCB;
  JCheckBox _taskDone;
  /**
   * True when saving must add the task to the folder instead of updating it in place: for a null
   * task and for the double-click copy.
   */
  boolean _newTask;
  CSIView _view;
  /**
   * Spacer sizes for Box rigid areas; each has the named gap on one axis and 1 pixel on the other.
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

  XYLayout xYLayout1 = new XYLayout();
  JLabel jLabel0 = new JLabel();
  JLabel jLabel1 = new JLabel();
  JLabel jLabel2 = new JLabel();
  JLabel jLabel3 = new JLabel();
  JLabel jLabel4 = new JLabel();

  /**
   * Reference to this frame for use inside inner and anonymous listener classes, where this would
   * mean the listener.
   */
  public CSIViewTaskFrame _thisFrame;
  /**
   * 1 selects the message layout; 2 makes saveItems take the start date from the picker; any other
   * value shows the picker but keeps the task's own start date on save.
   */
  public int _taskViewType = 0;
  /**
   * Lays out the header with absolute XY positions and adds it to the centre of headerPanel. It
   * needs _task, _startTime and _endTime already set, as the constructor ensures. Combo index 0..2
   * maps to priority 1..3 (High, Normal, Low). A stored priority outside 1..3 makes
   * setSelectedIndex throw. The constructor catches that, and the header panel is then never
   * added.
   */
  void ctiInit(JPanel headerPanel) throws Exception {
    JPanel panel=new JPanel();
    panel.setBackground(_backgroundLabel);
    jLabel0.setText(CSIProcess._resources.getString("From"));
    jLabel0.setForeground(Color.black);
    jLabel1.setText("Activity");
    jLabel1.setForeground(Color.black);
    jLabel2.setText(CSIProcess._resources.getString("StartDate"));
    jLabel2.setForeground(Color.black);
    jLabel3.setText(CSIProcess._resources.getString("EndDate"));
    jLabel3.setForeground(Color.black);
    jLabel4.setText(CSIProcess._resources.getString("Priority"));
    jLabel4.setForeground(Color.black);
    panel.setLayout(xYLayout1);
    // The sender row exists only in the message layout, and a null sender leaves the field empty.
    if (_taskViewType == 1) {
      jLabel1.setText(CSIProcess._resources.getString("Message"));
      panel.add(jLabel0, new XYConstraints(6, 18, 70, -1));
      if (_task.getFrom() != null)
        _fromField.setText(_task.getFrom());
      _fromField.setEditable(false);
      panel.add(_fromField, new XYConstraints(90, 17, 593, -1));
    }
    panel.add(jLabel1, new XYConstraints(6, 49, 70, -1));
    _subjectField.setText(_task.getSubject());
    panel.add(_subjectField, new XYConstraints(90, 50, 593, -1));
    panel.add(jLabel2, new XYConstraints(6, 80, 72, -1));
    if (_taskViewType == 1) {
      // Zero-padded and dot-separated, unlike the slash format built in the constructor.
      SimpleDateFormat fd = new SimpleDateFormat("MM.dd.yyyy");
      _startTimeField.setText(fd.format(_startTime));
      _startTimeField.setEditable(false);
      panel.add(_startTimeField, new XYConstraints(90, 80, 116, -1));
    }else {
      _startTaskTimeField.setSelectedDate(_startTime);
      panel.add(_startTaskTimeField, new XYConstraints(90, 80, 116, -1));
    }
    _taskDone = new JCheckBox(CSIProcess._resources.getString("TaskDone"));
    _taskDone.setSelected(_task.isTaskDone());
    _taskDone.setBackground(_backgroundLabel);
    panel.add(_taskDone, new XYConstraints(229, 80, -1, -1));
    panel.add(jLabel3, new XYConstraints(5, 112, 79, -1));
    _endTimeField.setSelectedDate(_endTime);
    panel.add(_endTimeField, new XYConstraints(90, 110, 116, -1));
    panel.add(jLabel4, new XYConstraints(227, 110, -1, -1));
    _priorityCombo = new JComboBox();
    _priorityCombo.setEditable(false);
    _priorityCombo.setLightWeightPopupEnabled(true);
    _priorityCombo.addItem("High");
    _priorityCombo.addItem("Normal");
    _priorityCombo.addItem("Low");
    _priorityCombo.addItemListener(this);
    // _orgTask is null only for a brand-new task, which gets Normal (index 1), and its priority is
    // set to the matching value 2.
    if (_orgTask != null)
      _priorityCombo.setSelectedIndex(_orgTask.getPriority() - 1);
    else {
      _priorityCombo.setSelectedIndex(1);
      _task.setPriority(2);
    }
    panel.add(_priorityCombo, new XYConstraints(279, 110, 100, -1));
    headerPanel.add(BorderLayout.CENTER, panel);
  }

  /**
   * Three cases: a null task creates a new one from the given dates; dblClick edits a copy that is
   * saved as a new entry; otherwise the passed task is edited in place. The orgTask argument
   * replaces _task once the window is built, so saves and comparisons then act on it.
   */
  public CSIViewTaskFrame(CSIProcess process, CSITask task, CSIAppFolder folder, Date startDate, Date endDate,
                          CSIView view, boolean dblClick, CSITask orgTask, boolean miniTable, int taskViewType) {
    JPanel viewTaskToolBarPanel, headerPanel;
    _process = process;
    _thisFrame = this;
    _folder = folder;
    // The document type is used only for the initial getText; isSaveNeeded always compares against
    // type -1.
    int documentType = -1;
    // Memo folders load their text as memo documents
    if (_folder._directoryType == 1005)
      documentType = 1006;
    else
      documentType = -1;
    _view = view;
    _task = task;
    _orgTask = task;
    _newTask = false;
    _miniTable = miniTable;
    _taskViewType = taskViewType;
    if (_task == null) {
      // A new task is owned by the current login, and its dates come straight from the arguments.
      _task = new CSITask(CSIProcess._keethaServerConnection, CSIProcess._user.getLoginName());
      _startTime = startDate;
      _endTime = endDate;
      _task.setStartDate(startDate);
      _task.setEndDate(endDate);
      _newTask = true;
    }
    else if (dblClick) {
      // The copy is flagged new, so saving it adds a separate entry to the folder rather than
      // changing the original.
      _task = new CSITask(task, CSIProcess._keethaServerConnection, CSIProcess._user.getLoginName());
      _startTime = _task.getStartDate();
      _endTime = _task.getEndDate();
      _newTask = true;
    }
    else {
      _startTime = _task.getStartDate();
      _endTime = _task.getEndDate();
    }
    // Allows one window per task: if one already exists, it is re-shown and none of this frame is
    // built, so the new instance never becomes visible.
    if (_task._viewWindow == null) {
      _task._viewWindow = this;
      this.setIconImage(CSIProcess._process._programIcon);

      Date tmpDate = _task.getStartDate();
      // Uses the deprecated Date getters, so the month needs +1 and the year needs +1900 to read
      // normally.
      _startDate = Integer.toString(tmpDate.getMonth() + 1) + "/" + Integer.toString(tmpDate.getDate()) + "/" +
          Integer.toString(tmpDate.getYear() + 1900);
      tmpDate = _task.getEndDate();
      _endDate = Integer.toString(tmpDate.getMonth() + 1) + "/" + Integer.toString(tmpDate.getDate()) + "/" +
          Integer.toString(tmpDate.getYear() + 1900);

      viewTaskToolBarPanel = new JPanel();
      headerPanel = new JPanel();

      //Create the toolbar panel and add it to it
      setTitle(CSIProcess._resources.getString("ProgramName") + " : " + _task.getSubject());
      initializeMenu();
      setJMenuBar(_viewTaskMenuBar);
      // The window size comes from the process-wide width and height, not from the content.
      this.setSize(CSIProcess._width, CSIProcess._height);
      viewTaskToolBarPanel.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
      viewTaskToolBarPanel.setBounds(0, 0, 488, 33);
      viewTaskToolBarPanel.add(_viewTaskToolBar);
      headerPanel.setLayout(new BorderLayout());
      headerPanel.add(BorderLayout.NORTH, viewTaskToolBarPanel);
      JPanel buttonFieldPanel = new JPanel() {
        public Dimension getMaximumSize() {
          return new Dimension(this.getPreferredSize().width, super.getMaximumSize().height);
        }
      };
      buttonFieldPanel.setLayout(new BoxLayout(buttonFieldPanel, BoxLayout.Y_AXIS));
      buttonFieldPanel.add(Box.createRigidArea(VGAP15));

      JPanel middlePanel = new JPanel();
      // A failure while building the header is only printed; the frame still opens, possibly
      // without the header fields.
      try {
        ctiInit(headerPanel);
      } catch(Exception e) {
        e.printStackTrace();
      }
      getContentPane().setLayout(new BorderLayout());
      getContentPane().add(BorderLayout.NORTH, headerPanel);
      getContentPane().setBackground(_backgroundLabel);
      _JScrollPane = new JScrollPane();
      _editor = new JTextArea();
      _JScrollPane.setOpaque(true);
      JTabbedPane tabbedPanel = new JTabbedPane();
      tabbedPanel.add("Notes", _JScrollPane);
      getContentPane().add(BorderLayout.CENTER, tabbedPanel);
      _JScrollPane.setBounds(0, 29, 750, 630);
      _JScrollPane.getViewport().add(_editor);
      this._editor.setBounds(0, 0, 747, 627);
      // The listener is attached before setText, so loading the text itself records an edit.
      // discardAllEdits clears it, so the first Undo cannot blank the loaded notes.
      _editor.getDocument().addUndoableEditListener(undoHandler);
      _editor.setText(_task.getText(true, documentType));
      undo.discardAllEdits();
      updateUndoStatus();
      // Moves the caret to the start so the view opens at the top of the text rather than the end.
      _editor.setCaretPosition(0);
      this.addWindowListener(new WindowAdapter() {
        public void windowClosing(WindowEvent e) {
          // Prompts only when the form differs from the task or a print left pending changes;
          // otherwise the window closes at once. An answer of 0 saves a fresh copy of the task. If
          // that save is refused, a forced save copies the form into the copy without storing it,
          // and a new frame is opened on the copy so the edits stay on screen.
          if(isSaveNeeded() || _pendingChanges) {
            int ret = CSIProcess._messageBox.YesNoMessageBox(_thisFrame,
                CSIProcess._resources.getString("DoYouWantToSaveThisInformation"),
                CSIProcess._resources.getString("SaveInformation"));
            if (ret == 0) {
              CSITask origTask = _task;
              _task = new CSITask(origTask, CSIProcess._keethaServerConnection, CSIProcess._user.getLoginName());
              if(saveItem(false) == false) {
                saveItem(true);
                CSIViewTaskFrame taskFrame = new CSIViewTaskFrame(_process, _task, _folder, _startTime, _endTime,
                    _view, _newTask, origTask, _miniTable,
                    _taskViewType);
              }
            }else {
              _task._viewWindow = null;
              dispose();
            }
          }else {
            _task._viewWindow = null;
            dispose();
          }
        }
      });
      // The UI was filled from the task chosen above, but from here on the frame works on the
      // caller's orgTask.
      if (orgTask != null)
        _task = orgTask;
      show();
    }
    else
      _task._viewWindow.show();
  }

  /////////////////////////////
  //Undo stuff
  //////////////////////////////
  UndoableEditListener undoHandler = new UndoHandler();
  /**
   * Collects every document edit through UndoHandler; the Undo and Redo items are re-enabled from
   * its state after each change.
   */
  UndoManager undo = new UndoManager();

  void updateUndoStatus() {
    undoItem.setEnabled(undo.canUndo());
    redoItem.setEnabled(undo.canRedo());
  }

  /////////////////////////////////
  //Cut, copy and paste stuff
  /////////////////////////////////
  void cutAction_actionPerformed(ActionEvent ae) {
    _editor.cut();
  }

  void copyAction_actionPerformed(ActionEvent ae) {
    _editor.copy();
  }

  void pasteAction_actionPerformed(ActionEvent ae) {
    _editor.paste();
  }

  /**
   * UndoManager throws when there is nothing to undo; that is caught and printed, and the menu
   * state is refreshed either way.
   */
  void undoAction_actionPerformed(ActionEvent ae) {
    try {
      undo.undo();
    } catch(Exception e) {
      e.printStackTrace();
    }
    updateUndoStatus();
  }

  void redoAction_actionPerformed(ActionEvent ae) {
    try {
      undo.redo();
    } catch(Exception e) {
      e.printStackTrace();
    }
    updateUndoStatus();
  }

  /**
   * Records each document edit and refreshes the Undo/Redo enablement right away.
   */
  class UndoHandler
      implements UndoableEditListener {
    public void undoableEditHappened(UndoableEditEvent uee) {
      undo.addEdit(uee.getEdit());
      updateUndoStatus();
    }
  }

  /**
   * Builds the File, Edit and Help menus and the toolbar, loads their shared icons, and wires
   * every menu item and toolbar button to one SymActionTask, which dispatches by event source. It
   * reads _process and _task, so the constructor calls it after both are assigned.
   */
  public void initializeMenu() {
    fileMenu.setText(CSIProcess._resources.getString("File"));
    fileMenu.setFont(new Font("TimesRoman", Font.PLAIN, 15));
    _viewTaskMenuBar.add(fileMenu);
    fileMenu.setActionCommand("File");
    fileMenu.setMnemonic(KeyEvent.VK_F);
    fileMenu.add(newTaskItem);
    fileMenu.addSeparator();
    fileMenu.add(printSetupItem);
    fileMenu.add(printItem);
    fileMenu.addSeparator();
    fileMenu.add(voiceItem);
    fileMenu.addSeparator();
    fileMenu.add(saveItem);
    fileMenu.add(closeItem);

    // Edit menu
    editMenu.setText(CSIProcess._resources.getString("Edit"));
    editMenu.setFont(new Font("TimesRoman", Font.PLAIN, 15));
    _viewTaskMenuBar.add(editMenu);
    editMenu.setActionCommand("Edit");
    editMenu.setMnemonic(KeyEvent.VK_E);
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

    // Help menu
    helpMenu.setText(CSIProcess._resources.getString("Help"));
    helpMenu.setFont(new Font("TimesRoman", Font.PLAIN, 15));
    _viewTaskMenuBar.add(helpMenu);
    helpMenu.setActionCommand("Help");
    helpMenu.setMnemonic(KeyEvent.VK_H);
    helpMenu.add(aboutItem);
    helpMenu.add(onlineHelpItem);

    newTaskItem.setFont(new Font("TimesRoman", Font.PLAIN, 15));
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

    // create a new toolbar using the respective buttons and add into the toolbar
    // panel
    _viewTaskToolBar.setAlignmentY((float) 0.08);
    _viewTaskToolBar.setBounds(0, 0, 474, 29);
    saveButton.setDefaultCapable(false);
    saveButton.setToolTipText("Save");
    saveIcon = _process.loadImageIcon("images/save.gif");
    saveButton.setIcon(saveIcon);
    _viewTaskToolBar.add(saveButton);
    _viewTaskToolBar.add(Box.createHorizontalStrut(10));
    newTaskButton.setDefaultCapable(false);
    // Only the tooltip changes with the view type; the action for the button is the same.
    if (_taskViewType == 1)
      newTaskButton.setToolTipText("Create new Message");
    else
      newTaskButton.setToolTipText("Create new Task");
    newTaskButton.setMnemonic(KeyEvent.VK_M);
    _viewTaskToolBar.add(newTaskButton);
    _viewTaskToolBar.add(Box.createHorizontalStrut(10));
    copyButton.setDefaultCapable(false);
    copyButton.setToolTipText(CSIProcess._resources.getString("CopyTheSelectedText"));
    _viewTaskToolBar.add(copyButton);
    cutButton.setDefaultCapable(false);
    cutButton.setToolTipText(CSIProcess._resources.getString("CutTheSelectedText"));
    _viewTaskToolBar.add(cutButton);
    pasteButton.setDefaultCapable(false);
    pasteButton.setToolTipText(CSIProcess._resources.getString("PasteTextFromTheClipboard"));
    _viewTaskToolBar.add(pasteButton);

    printButton.setDefaultCapable(false);
    printButton.setToolTipText("Print");
    _viewTaskToolBar.add(printButton);

    spellCheckButton.setDefaultCapable(false);
    spellCheckButton.setToolTipText(CSIProcess._resources.getString("SpellChecker"));
    _viewTaskToolBar.add(spellCheckButton);
    voiceButton.setDefaultCapable(false);
    voiceButton.setToolTipText(CSIProcess._resources.getString("PlayVoiceRecording"));
    _viewTaskToolBar.add(voiceButton);

    newTaskIcon = _process.loadImageIcon("images/bmemo.gif");
    newTaskButton.setIcon(newTaskIcon);
    newTaskItem.setIcon(newTaskIcon);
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

    // Voice playback is enabled only when the task has a non-empty media file name; a null task or
    // a null or empty name disables both controls.
    if (_task != null) {
      if (_task._mediaFileName != null) {
        if (_task._mediaFileName.length() > 0) {
          voiceButton.setEnabled(true);
          voiceItem.setEnabled(true);
        }
        else {
          voiceButton.setEnabled(false);
          voiceItem.setEnabled(false);
        }
      }
      else {
        voiceButton.setEnabled(false);
        voiceItem.setEnabled(false);
      }
    }
    else {
      voiceButton.setEnabled(false);
      voiceItem.setEnabled(false);
    }

    _viewTaskToolBar.add(Box.createHorizontalStrut(10));
    // A single listener instance serves all sources, so each branch in it must test the exact
    // source object.
    SymActionTask lSymAction = new SymActionTask();
    newTaskItem.addActionListener(lSymAction);
    printSetupItem.addActionListener(lSymAction);
    printItem.addActionListener(lSymAction);
    saveItem.addActionListener(lSymAction);
    voiceItem.addActionListener(lSymAction);
    voiceButton.addActionListener(lSymAction);
    closeItem.addActionListener(lSymAction);
    aboutItem.addActionListener(lSymAction);
    onlineHelpItem.addActionListener(lSymAction);
    newTaskButton.addActionListener(lSymAction);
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
   * Returns false and keeps the window open on an empty subject (unless forced), a busy folder, or
   * any exception. Lock retries: the check count++ > 3 fails only on the fifth failed lockFolder
   * call, so there are five attempts and four 600 ms sleeps, about 2.4 s in all. The lock is
   * released on every return path after it is taken.
   */
  public boolean saveItem(boolean force) {
    if(_subjectField.getText().length() == 0 && force == false) {
      CSIProcess._messageBox.ErrorMessageBox(_thisFrame,
                               CSIProcess._resources.getString("EnterATaskName"),
                               CSIProcess._resources.getString("InvalidTaskName"));
      return(false);
    }
    try {
      int count = 0;
      while(_folder.lockFolder() == false) {
        if(count++ > 3) {
          CSIProcess._messageBox.ErrorMessageBox(this, "The network was busy. Try saving the data again.",
                                   "Network busy.");
          return(false);
        }
        Thread.sleep(600);
      }
      // If the folder reports outside changes, it is reloaded before writing, and the attached
      // view is refreshed to match.
      if(_folder.checkChanges()) {
        _folder.refreshFolder(false);
        if(_view != null)
          _view.update();
      }
      // A false result from saveItems aborts an unforced save, but releases the lock first.
      if(saveItems(force) == false && force == false) {
        _folder.releaseFolderLock();
        return(false);
      }
      // A forced save only copies the form into _task and releases the lock; the task is not
      // stored, and _viewWindow stays set.
      if(force == true) {
        _folder.releaseFolderLock();
        return(true);
      }

      // A task without a sender gets the current user's full name before it is stored.
      if(_task.getFrom() == null || _task.getFrom().length() == 0)
        _task.setFrom(CSIProcess._user.getFullName());

      if (_newTask) {
        _folder.add(_task, false);
        _folder.updateUI();
      } else {
        _folder.updateElement(_task);
        _folder.updateUI();
      }
      _folder.releaseFolderLock();
    } catch(Exception ex) {
      _folder.releaseFolderLock();
      ex.printStackTrace();
      CSIProcess._messageBox.ErrorMessageBox(this, "The data could not be saved. Try saving the data again.",
                               "Save failed.");
      return(false);
    }
    // Refresh the calendar view.
    if(CSIProcess._productInfo.isAssistantPackage())
      ((CSIViewManager)CSIProcess._process.getViewManager())._ctCalendarView.refreshView(null);
    // Clearing the link lets the task be opened in a new window next time.
    _task._viewWindow = null;
    return(true);
  }

  /**
   * The priority is not stored here; saveItems reads the combo index when saving.
   */
  public void itemStateChanged(ItemEvent ie) {
    if (_priorityCombo.getSelectedIndex() >= 0)
      _priorityCombo.getSelectedIndex();
  }

  /**
   * Copies the form into _task without touching the folder; the result is always true and force is
   * not consulted. Priority is the combo index + 1, so Low at index 2 becomes 3. Hours, minutes
   * and seconds of the dates are zeroed, so a date is stored as that day at 00:00:00.
   */
  public boolean saveItems(boolean force) {
    _task.setSubject(_subjectField.getText());
    _task.setText(_editor.getText());
    _task.setTaskDone(_taskDone.isSelected());
    _task.setPriority(_priorityCombo.getSelectedIndex() + 1);
    Date startDate = new Date();
    // Only view type 2 takes the start date from the picker; other types keep the task's existing
    // start date.
    if(_taskViewType == 2) {
      startDate = _startTaskTimeField.selectedDate();
      startDate.setMinutes(0);
      startDate.setHours(0);
      startDate.setSeconds(0);
    } else
      startDate = _task.getStartDate();
    _task.setStartDate(startDate);
    Date endDate = _endTimeField.selectedDate();
    endDate.setMinutes(0);
    endDate.setHours(0);
    endDate.setSeconds(0);
    _task.setEndDate(endDate);
    return (true);
  }

  /**
   * Compares only the subject, notes, done flag, priority and end date. The start date is not
   * compared, and a null stored text counts as equal to an empty editor. The end date is compared
   * by day, month and year, so moving the picker to another time on the same day reports no
   * change.
   */
  public boolean isSaveNeeded() {
    if(_task.getSubject().compareTo(_subjectField.getText()) != 0)
      return(true);
    if(_task.getText(true, -1) != null) {
      if(_task.getText(true, -1).compareTo(_editor.getText()) != 0)
        return(true);
    } else if(_editor.getText().length() != 0)
      return(true);

    if(_task.isTaskDone() != _taskDone.isSelected())
      return(true);
    if (_task.getPriority() != (_priorityCombo.getSelectedIndex() + 1))
      return(true);

    Date endDate = _endTimeField.selectedDate();
    if(endDate.getMonth() != _task.getEndDate().getMonth())
      return(true);
    if(endDate.getDate() != _task.getEndDate().getDate())
      return(true);
    if(endDate.getYear() != _task.getEndDate().getYear())
      return(true);
    return(false);
  }

  /**
   * Every check is a separate if on the event source, and each source object matches exactly one
   * branch. The voice branch returns early; the others fall through harmlessly.
   */
  class SymActionTask
      implements ActionListener {
    public void actionPerformed(ActionEvent event) {
      Object object = event.getSource();
      String localFileName;
      // Downloads the media file to a local name (transfer type 1003), then stops any current
      // playback before starting the new one. A failed download simply does nothing, and an empty
      // name falls through to the remaining checks.
      if (object == voiceItem || object == voiceButton) {
        if (_task._mediaFileName == null)
          return;
        if (_task._mediaFileName.length() > 0) {
          localFileName = null;
          localFileName = CSIProgramUtil.TransferDataFile(CSIProcess._user.getLoginName(), _task._mediaFileName,
                                                          null, false,
                                                          CSIProcess._keethaServerConnection,
                                                          1003, CSIProcess._keethaFrame);
          if (localFileName != null) {
            _process._soundPlayer.stop();
            _process._soundPlayer.start(localFileName, false);
          }
          return;
        }
      }
      // The window closes only after a successful save; a refused or failed save leaves it open
      // with the edits intact.
      if(object == saveButton || object == saveItem) {
        if(saveItem(false) == false)
          return;
        dispose();
      }
      if(object == newTaskItem || object == newTaskButton) {
        // A null task makes the new frame create a fresh task with this frame's dates; it is
        // independent of this window.
        CSIViewTaskFrame taskFrame = new CSIViewTaskFrame(_process, null, _folder, _startTime, _endTime, _view,
                false, null, _miniTable, _taskViewType);
      }
      // pageDialog returns the original format when cancelled, so the stored setup survives a
      // cancel and is reused by printing.
      if(object == printSetupItem) {
        if (printerJob == null)
          printerJob = PrinterJob.getPrinterJob();
        if (pageFormat == null)
          pageFormat = printerJob.defaultPage();
        pageFormat = printerJob.pageDialog(pageFormat);
      }

      if(object == aboutItem) {
        CSIProcess._process.displaySplashScreen(_thisFrame);
      }
      if(object == onlineHelpItem) {
        // The help system is created once and kept on the shared process object, then opened at
        // the task topic.
        if(CSIProcess._process._ctKeethaHelp == null) {
          CSIProcess._process._ctKeethaHelp = new CSIKeethaHelp();
          CSIProcess._process._ctKeethaHelp.initializeHelp("veldaNixHelp/veldaNix.hs");
        }
        if(CSIProcess._process._ctKeethaHelp != null) {
          CSIProcess._process._ctKeethaHelp.showHelp(null, true, "Creating_Tasks");
        }
      }
      // Print event occurred
      if (object == printItem || object == printButton) {
        // The pending flag is set before saveItems copies the form into the task, because
        // afterwards isSaveNeeded would report no difference and closing would not ask to save.
        if (isSaveNeeded())
          _pendingChanges = true;
        saveItems(false);
        if (printerJob == null)
          printerJob = PrinterJob.getPrinterJob();
        if (pageFormat == null)
          pageFormat = printerJob.defaultPage();
        // The task itself is the Printable, printed with the stored page setup.
        printerJob.setPrintable(_task, pageFormat);
        if (printerJob.printDialog()) {
          try {
            // Actually print the page
            printerJob.print();
          } catch (PrinterException pe) {
            System.err.println("Error printing the current symbol canvas");
          }
        }
        // Dropping the job makes the next print fetch a new one, while pageFormat keeps the page
        // setup.
        printerJob = null;
      } // end print event
      if(object == closeItem) {
        // Unlike closing the window, this always asks, even with no changes. If the chosen save
        // fails, the window stays open.
        int ret = CSIProcess._messageBox.YesNoMessageBox(_thisFrame,
            CSIProcess._resources.getString("DoYouWantToSaveThisInformation"),
            CSIProcess._resources.getString("SaveInformation"));
        if (ret == 0) {
          if (saveItem(false) == false)
            return;
          else {
            _task._viewWindow = null;
            dispose();
          }
        }else {
          _task._viewWindow = null;
          dispose();
        }
      }
      // Editor manipulation event
      if (object == undoItem)
        undoAction_actionPerformed(event);
      if (object == redoItem)
        redoAction_actionPerformed(event);
      if (object == cutItem || object == cutButton)
        cutAction_actionPerformed(event);
      if (object == copyItem || object == copyButton)
        copyAction_actionPerformed(event);
      if (object == pasteItem || object == pasteButton)
        pasteAction_actionPerformed(event);
      if (object == clearItem) {
        // Clearing goes through selection replacement in the document, so it is recorded and can
        // be undone.
        _editor.selectAll();
        _editor.replaceSelection("");
      }
      if (object == selectItem)
        _editor.selectAll();
      if (object == findItem) {
        // The find and replace dialogs work directly on the notes editor and are owned by this
        // frame.
        FindStringDialog finddlg = new FindStringDialog(_thisFrame, _editor);
        finddlg.showDialog();
      }
      if (object == replaceItem) {
        FindAndReplaceStringDialog replacedlg = new FindAndReplaceStringDialog(_thisFrame, _editor);
        replacedlg.showDialog();
      }
      // Editor spell check
      if (object == spellCheckItem || object == spellCheckButton) {
        // When running as an applet, the frame is repainted before the spell dialog opens.
        if (CSIProcess.isApplet())
          _thisFrame.repaint();
        // Use the current spell session options to provide the initial options for our
        // WordParser object.
        JTextAreaWordParser wparser = new JTextAreaWordParser(_editor, CSIProcess._ssce.getOption(4096), false);
        // The dialog shares the session's comparator, user lexicons and minimum suggestion depth,
        // so its suggestions match the session settings.
        JSpellCheckDlg sdlg = new JSpellCheckDlg(_thisFrame, CSIProcess._ssce, wparser, CSIProcess._ssce.comparator,
            CSIProcess._ssce.userLexicons);
        sdlg.minSuggestDepth = CSIProcess._ssce.minSuggestDepth;
        sdlg.setVisible(true);
      }
    }
  }
}
