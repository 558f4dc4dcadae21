/*
 * Shows one new-patient record in a window: read-only header fields, an editable notes area with
 * undo and redo, and menu and toolbar commands for saving, printing, find and replace, spell
 * checking and playing an attached voice recording. The constructor builds or copies the record,
 * claims it through its _viewWindow so one record has at most one open window, and then builds the
 * menus, the header and the editor in that order. Every command goes through one listener,
 * SymActionEvent, which dispatches on the event source. Saving copies the editor text into the
 * record, then adds or updates it in the shared folder while holding the folder lock.
 */
package quatara.commonui;

import borland.jbcl.layout.XYConstraints;
import borland.jbcl.layout.XYLayout;

import quatara.common.CSINewPatient;
import quatara.common.CSIProgramUtil;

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
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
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
 * A frame bound to one CSINewPatient; it keeps that record's _viewWindow pointing at itself while
 * open, and clears it before disposing on save or close.
 */
public class CSIViewNewPatientFrame
        extends JFrame {
    JMenuBar _viewRequestMenuBar = new JMenuBar();
    /**
     * Read at field initialization, before the constructor body runs, so CSIProcess._process and
     * its colors must already exist when a frame is built.
     */
    Color backgroundLabel = CSIProcess._process._colors._eventsBackgroundLabel;
    JMenu fileMenu = new JMenu();
    JMenuItem newRequestItem = new JMenuItem("New Patient");
    JMenuItem printSetupItem = new JMenuItem("Print Setup");
    JMenuItem printItem = new JMenuItem("Print");
    JMenuItem closeItem = new JMenuItem("Close");
    JMenuItem saveItem = new JMenuItem("Save Message");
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
    ImageIcon newRequestIcon;
    JButton newRequestButton = new JButton();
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
    JToolBar _viewRequestToolBar = new JToolBar();
    CSIProcess _process;
    public JScrollPane _JScrollPane;
    public JTextArea _editor;
    CSINewPatient _newPatient;
    JTextField _newPatientPhoneField;
    JTextField _patientPhoneField;
    JTextField _patientNameField;
    JTextField _dateOfBirthField;
    JTextField _timeField;
    JComboBox _reminderCB;
    JCheckBox _reminder;
    PrinterJob printerJob;
    PageFormat pageFormat;
    Date _time;
    CSIAppFolder _folder;
    JComboBox _startTimeCB;
    JComboBox _endTimeCB;
    /**
     * True when the record was created or copied by this frame; saveItem then adds it to the
     * folder instead of updating an existing element.
     */
    boolean _newRequest = false;
    boolean _miniTable = true;
    CSIView _view;
    /**
     * Fixed spacer sizes for Box rigid areas, with the gap along the first dimension for
     * horizontal spacers and along the second for vertical ones.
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
     * Lets the inner listener classes pass this frame as the parent of dialogs and message boxes.
     */
    public CSIViewNewPatientFrame _thisFrame;
    XYLayout xYLayout1 = new XYLayout();
    JLabel jLabel1 = new JLabel();
    JLabel jLabel2 = new JLabel();
    JLabel jLabel3 = new JLabel();
    JLabel jLabel4 = new JLabel();
    JLabel jLabel5 = new JLabel();

    /**
     * Reads _newPatient, so it runs only after the constructor has set it; any exception is caught
     * and printed by the constructor.
     */
    void uiInit(JPanel headerSection) throws
            Exception {
        JPanel labelFieldPanel = new JPanel();

        jLabel1.setText("Patient Name");
        jLabel1.setForeground(Color.black);
        jLabel2.setText("Home Phone #");
        jLabel2.setForeground(Color.black);
        jLabel3.setText("Date Of Birth");
        jLabel3.setForeground(Color.black);
        jLabel4.setText("New Patient #");
        jLabel4.setForeground(Color.black);
        jLabel5.setText("Patient called in at");
        jLabel5.setForeground(Color.black);
        // XYLayout places components at absolute pixel positions, here in three rows at y = 19, 52
        // and 89, with labels at x = 25 and most fields at x = 107.
        xYLayout1.setWidth(773);
        labelFieldPanel.setLayout(xYLayout1);
        labelFieldPanel.add(jLabel1, new XYConstraints(25, 19, -1, -1));
        // All header fields are read-only views of the record; only the notes editor below is
        // editable.
        _patientNameField = new JTextField(_newPatient.getPatientName(), 100);
        _patientNameField.setEditable(false);
        labelFieldPanel.add(_patientNameField, new XYConstraints(107, 19, 300, -1));
        labelFieldPanel.add(jLabel2, new XYConstraints(425, 19, -1, -1));
        _patientPhoneField = new JTextField(_newPatient.getPatientHomePhoneNumber(), 20);
        _patientPhoneField.setEditable(false);
        labelFieldPanel.add(_patientPhoneField, new XYConstraints(550, 19, 200, -1));
        labelFieldPanel.setBackground(backgroundLabel);
        labelFieldPanel.add(jLabel3, new XYConstraints(25, 52, -1, -1));
        _dateOfBirthField = new JTextField(_newPatient.getDateOfBirth(), 15);
        _dateOfBirthField.setEditable(false);
        labelFieldPanel.add(_dateOfBirthField, new XYConstraints(107, 52, 100, -1));
        labelFieldPanel.add(jLabel5, new XYConstraints(225, 52, -1, -1));
        // The call time is shown as hours:minutes:seconds followed by month.day.year; a null time
        // makes format throw, and the rest of the header is then not added.
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss MM.dd.yyyy");
        _timeField = new JTextField(sdf.format(_newPatient.getTime()), 20);
        _timeField.setEditable(false);
        labelFieldPanel.add(_timeField, new XYConstraints(350, 52, 150, -1));
        labelFieldPanel.add(jLabel4, new XYConstraints(25, 89, -1, -1));
        _newPatientPhoneField = new JTextField(_newPatient.getNewPatientNumber(), 50);
        _newPatientPhoneField.setEditable(false);
        labelFieldPanel.add(_newPatientPhoneField, new XYConstraints(107, 89, 200, -1));
        headerSection.add(labelFieldPanel, BorderLayout.CENTER);
    }

    /**
     * The panel must already use a GridBagLayout or the cast throws ClassCastException; every cell
     * gets a 5-pixel inset on all four sides.
     */
    static void addToGridBag(JPanel panel, Component cmp,
                             int fill, int anchor,
                             int gridx, int gridy,
                             int gridwidth, int gridheight,
                             double weightx, double weighty) {
        GridBagLayout gbl = (GridBagLayout) panel.getLayout();
        GridBagConstraints c = new GridBagConstraints();
        c.fill = fill;
        c.gridx = gridx;
        c.gridy = gridy;
        c.gridwidth = gridwidth;
        c.gridheight = gridheight;
        c.weightx = weightx;
        c.weighty = weighty;
        c.insets = new Insets(5, 5, 5, 5); // insets.top, insets.left, insets.bottom, insets.right
        // Adding first and then setting constraints works because GridBagLayout reads a
        // component's constraints when it lays out, not when it is added.
        panel.add(cmp);
        gbl.setConstraints(cmp, c);
    }

    /**
     * Three cases set the record and time: a null record makes a fresh one stamped with the given
     * time; a record with newRequest true is copied and stamped now; otherwise the record is shown
     * as is with its own time.
     */
    public CSIViewNewPatientFrame(CSIProcess process, CSINewPatient newPatient, CSIAppFolder folder, Date time, CSIView view, boolean miniTable, String title, boolean newRequest) {
        _process = process;
        _thisFrame = this;
        _folder = folder;
        _view = view;
        _newPatient = newPatient;
        _miniTable = miniTable;
        if (newPatient == null) {
            // The new record is tied to the server connection and the current user's login name;
            // _newRequest makes a later save add it to the folder.
            _newPatient = new CSINewPatient(CSIProcess._keethaServerConnection, CSIProcess._user.getLoginName());
            _time = time;
            _newPatient.setTime(_time);
            _newRequest = true;
        }
        else {
            // Copying instead of editing in place keeps the original record unchanged until the
            // copy is saved as a new element.
            if (newRequest == true) {
                _newPatient = new CSINewPatient(newPatient, CSIProcess._keethaServerConnection, CSIProcess._user.getLoginName());
                _newRequest = true;
                _time = new Date();
            }
            else
                _time = newPatient.getTime();
        }

        // At most one window per record: if one already exists it is brought forward and this
        // frame returns without menus, contents or listeners and is never shown.
        if (_newPatient._viewWindow == null) {
            _newPatient._viewWindow = this;
        }
        else {
            _newPatient._viewWindow.show();
            return;
        }
        setIconImage(CSIProcess._process._programIcon);
        JPanel viewRequestToolBar = new JPanel();
        JPanel headerToolBar = new JPanel();
        headerToolBar.setBackground(backgroundLabel);

        if (title == null) {
            setTitle(CSIProcess._resources.getString("ProgramName") + " : " + _newPatient.getPatientName());
        }
        else
            setTitle(CSIProcess._resources.getString("ProgramName") + " : " + title);

        // Must run after _process and _newPatient are set, because it loads icons through _process
        // and reads the record's media file name.
        initializeMenu();
        setJMenuBar(_viewRequestMenuBar);
        setSize(CSIProcess._width, CSIProcess._height);

        viewRequestToolBar.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
        viewRequestToolBar.setBounds(0, 0, 488, 33);
        viewRequestToolBar.add(_viewRequestToolBar);

        headerToolBar.setLayout(new BorderLayout());
        headerToolBar.add(viewRequestToolBar, BorderLayout.NORTH);

        // Vertical box panel whose maximum width is capped at its preferred width
        JPanel buttonFieldPanel = new JPanel() {
            public Dimension getMaximumSize() {
                return new Dimension(getPreferredSize().width, super.getMaximumSize().height);
            }
        };
        buttonFieldPanel.setLayout(new BoxLayout(buttonFieldPanel, BoxLayout.Y_AXIS));
        buttonFieldPanel.add(Box.createRigidArea(VGAP15));

        // A failure while building the header is only printed, so the frame still opens with the
        // editor even if some header fields are missing.
        try {
            uiInit(headerToolBar);
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }

        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(headerToolBar, BorderLayout.NORTH);

        _JScrollPane = new JScrollPane();
        _editor = new JTextArea();
        _JScrollPane.setOpaque(true);

        JTabbedPane tabbedPanel = new JTabbedPane();
        tabbedPanel.add("Notes", _JScrollPane);

        getContentPane().add(tabbedPanel, BorderLayout.CENTER);
        _JScrollPane.setBounds(0, 29, 750, 630);
        _JScrollPane.getViewport().add(_editor);
        _editor.setBounds(0, 0, 747, 627);

        // The listener is attached before the text is loaded, so loading the record's text also
        // reaches undo as edits and can enable Undo as soon as the frame opens.
        _editor.getDocument().addUndoableEditListener(undoHandler);

        _editor.setText(_newPatient.getText(true));
        // Puts the caret and the scroll position at the start of the notes instead of the end of
        // the loaded text.
        _editor.setCaretPosition(0);

        WindowListener wl = new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                // As written isSaveItems returns false, so closing the window takes the else
                // branch, which releases the record's window slot and disposes.
                if (isSaveItems() == true) {
                    int retVal = CSIProcess._messageBox.YesNoMessageBox(_thisFrame, "Do you want to save this information?", "Save information");
                    if (retVal == 0) {
                        // If a normal save fails, a forced save only releases the folder lock, and
                        // a frame is then requested again for the same record and time.
                        if (saveItem(false) == false) {
                            saveItem(true);
                            CSIViewNewPatientFrame viewRequestFrame = new CSIViewNewPatientFrame(_process, _newPatient, _folder, _time, _view, _miniTable, null, _newRequest);
                        }
                    }
                }
                else {
                    _newPatient._viewWindow = null;
                    dispose();
                }
            }
        };

        addWindowListener(wl);
        show();
    }

    /**
     * Shared by the document listener and the undo and redo handlers; every recorded edit goes
     * into the single UndoManager below.
     */
    UndoableEditListener undoHandler = new UndoHandler();

    UndoManager undo = new UndoManager();

    /**
     * Called after each new edit and after every undo or redo so the menu items match what the
     * manager can still do.
     */
    void updateUndoStatus() {
        undoItem.setEnabled(undo.canUndo());
        redoItem.setEnabled(undo.canRedo());
    }

    void cutAction_actionPerformed(ActionEvent e) {
        _editor.cut();
    }

    void copyAction_actionPerformed(ActionEvent e) {
        _editor.copy();
    }

    void pasteAction_actionPerformed(ActionEvent e) {
        _editor.paste();
    }

    /**
     * Undoing with nothing left throws from UndoManager; the exception is printed and the menu
     * state is refreshed anyway.
     */
    void undoAction_actionPerformed(ActionEvent e) {
        try {
            undo.undo();
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        updateUndoStatus();
    }

    void redoAction_actionPerformed(ActionEvent e) {
        try {
            undo.redo();
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        updateUndoStatus();
    }

    class UndoHandler
            implements UndoableEditListener {
        /**
         * Messaged when the Document has created an edit, the edit is
         * added to <code>undo</code>, an instance of UndoManager.
         */
        public void undoableEditHappened(UndoableEditEvent e) {
            undo.addEdit(e.getEdit());
            updateUndoStatus();
        }
    }

    /**
     * Labels line up index by index with reminderIntervalsInt, which holds the same intervals in
     * minutes; for example "1.5 days" is 36 * 60 = 2160.
     */
    String[] reminderIntervals = {"0 minutes", "0.5 days", "1 day", "1.5 days", "2 days", "3 days"};
    int[] reminderIntervalsInt =
            {
            0, 12 * 60, 24 * 60, 36 * 60, 48 * 60, 72 * 60};

    /**
     * Adds all six labels, then selects the one whose minutes equal the argument, for example 1440
     * selects index 2, "1 day"; when no entry matches, setSelectedIndex is never called.
     */
    void fillReminderComboBox(JComboBox cb, int minutes) {
        for (int i = 0; i < 6; i++)
            cb.addItem(reminderIntervals[i]);

        for (int i = 0; i < 6; i++) {
            if (reminderIntervalsInt[i] == minutes) {
                cb.setSelectedIndex(i);
            }
        }
    }

    JComboBox createReminderComboBox(int minutes) {
        JComboBox cb = new JComboBox();
        fillReminderComboBox(cb, minutes);
        return cb;
    }

    /**
     * Builds the File, Edit and Help menus and the toolbar, sets their fonts and icons, and
     * registers one shared SymActionEvent on each command item and button.
     */
    public void initializeMenu() {
        fileMenu.setText("File");
        fileMenu.setFont(new Font("TimesRoman", Font.PLAIN, 15));
        _viewRequestMenuBar.add(fileMenu);
        fileMenu.setActionCommand("File");
        fileMenu.setMnemonic('F');

        fileMenu.addSeparator();

        fileMenu.add(printSetupItem);
        fileMenu.add(printItem);

        fileMenu.addSeparator();

        fileMenu.add(voiceItem);

        fileMenu.addSeparator();

        fileMenu.add(saveItem);
        fileMenu.add(closeItem);

        editMenu.setText("Edit");
        editMenu.setFont(new Font("TimesRoman", Font.PLAIN, 15));
        _viewRequestMenuBar.add(editMenu);
        editMenu.setActionCommand("Edit");
        editMenu.setMnemonic('E');

        // Undo and Redo start disabled; updateUndoStatus enables them once the document reports
        // edits.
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
        _viewRequestMenuBar.add(helpMenu);
        helpMenu.setActionCommand("Help");
        helpMenu.setMnemonic('H');
        helpMenu.add(aboutItem);
        helpMenu.add(onlineHelpItem);

        newRequestItem.setFont(new Font("TimesRoman", Font.PLAIN, 15));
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

        _viewRequestToolBar.setAlignmentY(.08f);
        _viewRequestToolBar.setBounds(0, 0, 474, 29);

        saveButton.setDefaultCapable(false);
        saveButton.setToolTipText("Save Request");
        saveIcon = _process.loadImageIcon("images/save.gif");
        saveButton.setIcon(saveIcon);
        _viewRequestToolBar.add(saveButton);

        // Two 10-pixel struts separate the save button from the editing buttons that follow.
        _viewRequestToolBar.add(Box.createHorizontalStrut(10));

        newRequestButton.setDefaultCapable(false);
        newRequestButton.setToolTipText("Create a new Request");
        newRequestButton.setMnemonic('m');
        _viewRequestToolBar.add(Box.createHorizontalStrut(10));

        copyButton.setDefaultCapable(false);
        copyButton.setToolTipText("Copy the selected text");
        _viewRequestToolBar.add(copyButton);

        cutButton.setDefaultCapable(false);
        cutButton.setToolTipText("Cut the selected text");
        _viewRequestToolBar.add(cutButton);

        pasteButton.setDefaultCapable(false);
        pasteButton.setToolTipText("Paste text from the clipboard");
        _viewRequestToolBar.add(pasteButton);

        printButton.setDefaultCapable(false);
        printButton.setToolTipText("Print this Message");
        _viewRequestToolBar.add(printButton);

        spellCheckButton.setDefaultCapable(false);
        spellCheckButton.setToolTipText("Spell checker");
        _viewRequestToolBar.add(spellCheckButton);

        voiceButton.setDefaultCapable(false);
        voiceButton.setToolTipText("Play voice recording");
        _viewRequestToolBar.add(voiceButton);

        // Each icon is loaded once and shared by the toolbar button and the menu item for the same
        // command.
        newRequestIcon = _process.loadImageIcon("images/event.gif");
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

        // The voice command is enabled only when the record exists and has a non-empty media file
        // name; a null record, null name or empty name all disable both the button and the menu
        // item.
        if (_newPatient != null) {
            if (_newPatient._mediaFileName != null) {
                if (_newPatient._mediaFileName.length() > 0) {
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

        _viewRequestToolBar.add(Box.createHorizontalStrut(10));

        //Register the actionlistener to theItem that needs to be handled
        SymActionEvent lSymAction = new SymActionEvent();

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
     * Returns true when the record was written or a forced save released the lock, and false when
     * the lock could not be taken, the text could not be stored, or an exception occurred.
     */
    public boolean saveItem(boolean forcedClose) {
        try {
            int nCount = 0;
            // Up to four lock attempts with a 600 ms sleep after each of the first three failures;
            // the fourth failure (nCount 4 > 3) reports a busy network and returns without ever
            // holding the lock.
            while (_folder.lockFolder() == false) {
                nCount++;
                if (nCount > 3) {
                    String errorString = "The network was busy. Try saving the data again.";
                    CSIProcess._messageBox.ErrorMessageBox(this, errorString, "Network busy.");
                    return false;
                }
                Thread.sleep(600);
            }

            // If another client changed the folder since it was read, the folder is reloaded and
            // the attached view refreshed before this record is written, so the write goes to
            // current folder contents.
            if (_folder.checkChanges() == true) {
                _folder.refreshFolder(false);
                if (_view != null)
                    _view.update();
            }

            // On a normal save, failing to store the editor text releases the lock and stops; on a
            // forced save the failure is ignored.
            if (saveItems(forcedClose) == false) {
                if (forcedClose == false) {
                    _folder.releaseFolderLock();
                    return false;
                }
            }
            // A forced save releases the lock and returns true without adding or updating the
            // record in the folder.
            if (forcedClose) {
                _folder.releaseFolderLock();
                return true;
            }
            if (_newRequest)
                _folder.add(_newPatient, false);
            else
                _folder.updateElement(_newPatient);
            _folder.releaseFolderLock();
        }
        catch (Exception ex) {
            ex.printStackTrace();
            _folder.releaseFolderLock();
            return false;
        }
        // Only reached after a successful add or update; both early returns skip the UI refresh.
        _folder.updateUI();
        return true;
    }

    /**
     * Decides whether closing asks to save first; as written it returns false, so neither close
     * path shows the prompt.
     */
    public boolean isSaveItems() {
        return false;
    }

    /**
     * Copies the editor text and the current user's full name into the record; it does not touch
     * the folder, so print also uses it to bring the record up to date.
     */
    public boolean saveItems(boolean forced) {
        _newPatient.setText(_editor.getText());
        _newPatient.setSecretoryName(CSIProcess._user.getFullName());
        return true;
    }

    class SymActionEvent
            implements ActionListener {
        /**
         * The checks run one after another without else, so after a branch that does not return,
         * the later checks still run but match only their own sources.
         */
        public void actionPerformed(ActionEvent event) {
            Object object = event.getSource();

            // Invoked by selecting the [File] [Play voice recording] menu item or the voice toolbar button.
            if (object == voiceItem || object == voiceButton) {
                // A record without a media file does nothing; an empty name falls past this branch
                // and matches none of the later checks.
                if (_newPatient._mediaFileName == null) {
                    return;
                }

                if (_newPatient._mediaFileName.length() > 0) {
                    String localFileName = null;

                    // Copies the recording from the server to a local file and returns its name,
                    // or null when the transfer gives no file, in which case nothing plays.
                    localFileName = CSIProgramUtil.TransferDataFile(CSIProcess._user.getLoginName(),
                                                                    _newPatient._mediaFileName,
                                                                    null, false,
                                                                    CSIProcess._keethaServerConnection,
                                                                    1011,
                                                                    CSIProcess._keethaFrame);

                    if (localFileName != null) {
                        // Any recording already playing is stopped before the new one starts.
                        _process._soundPlayer.stop();
                        _process._soundPlayer.start(localFileName, false);
                    }
                    return;
                }
            }

            if (object == saveButton || object == saveItem) {
                // A failed save keeps the window open with its edits; on success the record's
                // window slot is released so it can be opened again, and the frame is disposed.
                if (saveItem(false) == false) {
                    return;
                }
                _newPatient._viewWindow = null;
                dispose();
            }

            if (object == aboutItem)
                CSIProcess._process.displaySplashScreen(_thisFrame);

            if (object == onlineHelpItem) {
                // The help system is created and loaded once and kept on the shared process
                // object; later requests reuse it.
                if (CSIProcess._process._ctKeethaHelp == null) {
                    CSIProcess._process._ctKeethaHelp = new CSIKeethaHelp();
                    CSIKeethaHelp.initializeHelp("eMedicalHelp/eMedicalAssistant.hs");
                }
                if (CSIProcess._process._ctKeethaHelp != null)
                    CSIKeethaHelp.showHelp(null, true, "Creating_Editing_Pharmacy_Requests");
            }

            if (object == newRequestItem || object == newRequestButton) {
                // Passing a null record makes the new frame build a fresh patient stamped with
                // this frame's time.
                CSIViewNewPatientFrame viewRequestFrame = new CSIViewNewPatientFrame(_process, null, _folder, _time, _view, _miniTable, null, false);
            }

            // The job and default page are created lazily; pageDialog returns the original format
            // when the dialog is cancelled, so the stored format never becomes null.
            if (object == printSetupItem) {
                if (printerJob == null)
                    printerJob = PrinterJob.getPrinterJob();

                if (pageFormat == null)
                    pageFormat = printerJob.defaultPage();

                pageFormat = printerJob.pageDialog(pageFormat);
            }

            if (object == printItem || object == printButton) {
                // Stores the current editor text in the record first, so the printout includes
                // edits that have not been saved to the folder.
                if (saveItems(false) == false) {
                    return;
                }

                if (printerJob == null) {
                    printerJob = PrinterJob.getPrinterJob();
                }

                if (pageFormat == null) {
                    pageFormat = printerJob.defaultPage();
                }

                // The record itself is the Printable and is printed with the page format chosen in
                // Print Setup, or with the default page when none was chosen.
                printerJob.setPrintable(_newPatient, pageFormat);

                if (printerJob.printDialog()) {
                    try {
                        printerJob.print();
                    }
                    catch (PrinterException pe) {
                        System.err.println("Error printing the current symbol canvas");
                    }
                }
                // The job is dropped after each print so the next print gets a fresh one, while
                // pageFormat is kept for later prints.
                printerJob = null;
            } // End of print

            // Whichever prompt branch runs, the code after it always releases the record's window
            // slot and disposes the frame.
            if (object == closeItem) {
                boolean bSaveItems = isSaveItems();
                if (bSaveItems == true) {
                    int retVal = CSIProcess._messageBox.YesNoMessageBox(_thisFrame, "Do you want to save this information?", "Save information");
                    if (retVal == 0) {
                        if (saveItem(false) == true) {
                            _newPatient._viewWindow = null;
                            dispose();
                        }
                    }
                    else {
                        _newPatient._viewWindow = null;
                        dispose();
                    }
                }
                _newPatient._viewWindow = null;
                dispose();
            }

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

            // Selecting all and replacing with an empty string clears the notes through the
            // document, so the clear is recorded by the undo handler and can be undone.
            if (object == clearItem) {
                _editor.selectAll();
                _editor.replaceSelection("");
            }

            if (object == selectItem)
                _editor.selectAll();

            // Find and replace dialogs work directly on the editor and get this frame as their
            // parent.
            if (object == findItem) {
                FindStringDialog findStringDialog = new FindStringDialog(_thisFrame, _editor);
                findStringDialog.showDialog();
            }

            if (object == replaceItem) {
                FindAndReplaceStringDialog findAndReplaceStringDialog = new FindAndReplaceStringDialog(_thisFrame, _editor);
                findAndReplaceStringDialog.showDialog();
            }

            ///////////// Spell checker
            if (object == spellCheckItem || object == spellCheckButton) {
                // When running as an applet the frame is repainted before the spell-check dialog
                // opens.
                if (CSIProcess.isApplet() == true)
                    _thisFrame.repaint();
                JSpellCheckDlg spellCheckDlg;
                // The word parser walks the editor text using an option read from the shared
                // spell-check engine; the dialog uses the same engine's comparator and user
                // lexicons.
                JTextAreaWordParser textAreaWordParser = new JTextAreaWordParser(_editor, CSIProcess._ssce.getOption(4096), false);
                spellCheckDlg = new JSpellCheckDlg(_thisFrame, CSIProcess._ssce,
                                                   textAreaWordParser, CSIProcess._ssce.comparator,
                                                   CSIProcess._ssce.userLexicons);
                // The minimum suggestion depth is copied from the shared engine so every
                // spell-check dialog uses the same setting.
                spellCheckDlg.minSuggestDepth = CSIProcess._ssce.minSuggestDepth;
                spellCheckDlg.setVisible(true);
            }
        }
    }
}
