/*
 * Shows one pharmacy request in a Swing window where the user edits the patient name, pharmacy
 * number and free-text notes, then prints, saves or closes it. The constructor picks the request
 * to show: a new one seeded from the patient, a copy of a given request, or the given request
 * itself. It then registers the window on the request, builds menus and toolbar through
 * initializeMenu, and builds the header fields through uiInit. Every menu item and button goes to
 * one SymActionEvent dispatcher. Saving runs saveItem, which locks the folder, calls saveItems to
 * copy the fields into the request, writes it to the folder, releases the lock and refreshes the
 * view.
 */
package quatara.commonui;

import borland.jbcl.layout.XYLayout;

import quatara.common.CSIPatient;
import quatara.common.CSIPatientPharmacyRequest;
import quatara.common.CSIPharmacyRequest;
import quatara.common.CSIProgramUtil;

import com.wintertree.ssce.PropSpellingSession;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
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

public class CSIViewPharmacyRequestFrame extends JFrame
{

    JMenuBar _viewRequestMenuBar = new JMenuBar();
    /**
     * Read from the global process object when the field is initialised, so CSIProcess._process
     * must exist before any frame is constructed.
     */
    Color backgroundLabel = CSIProcess._process._colors._eventsBackgroundLabel;
    JMenu fileMenu = new JMenu();
    JMenuItem newRequestItem = new JMenuItem("New Pharmacy Request");
    JMenuItem printSetupItem = new JMenuItem("Print Setup");
    JMenuItem printItem = new JMenuItem("Print");
    JMenuItem closeItem = new JMenuItem("Close");
    JMenuItem saveItem = new JMenuItem("Save Request");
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
    /**
     * Set first in the constructor, because initializeMenu loads every toolbar icon through it.
     */
    CSIProcess _process;
    CSIPatient _patient;
    public JScrollPane _JScrollPane;
    public JTextArea _editor;
    /**
     * The request being edited. The constructor may replace the passed object with a new one or a
     * copy, so callers should not assume it is the object they passed in.
     */
    CSIPharmacyRequest _request;
    /**
     * Read by both saveItem and saveItems, so it must be created by uiInit before any save or
     * print runs.
     */
    JTextField _pharmacyPhoneField;
    JTextField _pharmacyNameField;
    JTextField _pharmacyAddressField;
    JTextField _patientPhoneField;
    JTextField _patientNameField;
    CSIDateField _dateOfBirthField = new CSIDateField();
    CSIDateField _timeField = new CSIDateField(new SimpleDateFormat("HH:mm:ss MM.dd.yyyy"));
    JComboBox _reminderCB;
    JCheckBox _reminder;
    PrinterJob printerJob;
    PageFormat pageFormat;
    /**
     * Taken from the time argument for a fresh request, from the current clock for a copy, or from
     * the request itself when editing; it is passed on when the window is rebuilt on close.
     */
    Date _time;
    /**
     * Locked for the whole of each write in saveItem and refreshed afterwards.
     */
    CSIAppFolder _folder;
    JComboBox _startTimeCB;
    JComboBox _endTimeCB;
    /**
     * True for a fresh request or a copy. It selects add over update when saving and decides which
     * fields saveItems fills in.
     */
    boolean _newRequest = false;
    boolean _miniTable = true;
    /**
     * When non-empty, saveItem stores through updateRequestObject instead of update; null and the
     * empty string are treated alike.
     */
    String _savedRequestFolderName = null;

    CSIView _view;

    /**
     * Spacer sizes for Box layouts; within this class only VGAP15 is used.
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
     * Lets the anonymous and inner listener classes pass the frame to dialogs and cursor calls,
     * where this would mean the listener.
     */
    public CSIViewPharmacyRequestFrame _thisFrame;
    XYLayout xYLayout1 = new XYLayout();
    JLabel jLabel1 = new JLabel();
    JLabel jLabel2 = new JLabel();
    JLabel jLabel3 = new JLabel();
    JLabel jLabel4 = new JLabel();
    JLabel jLabel5 = new JLabel();
    JLabel jLabel6 = new JLabel();
    JLabel jLabel7 = new JLabel();

    /**
     * Status of a passed-in request, or 0 when the constructor got null. A value of 2 hides the
     * pharmacy label in uiInit.
     */
    int _requestType;

    /**
     * Lays the header out on an XYLayout at fixed pixel positions and reads the current _request,
     * so it must run after the constructor has settled which request is shown. Only the patient
     * name and pharmacy number are editable; phone and date of birth are shown read-only.
     */
    void uiInit(JPanel headerSection) throws Exception
    {
        //panel Initialization
        JPanel panel = new JPanel();
        jLabel1.setText("Patient Name");
        jLabel1.setForeground(Color.black);
        jLabel2.setText("Home Phone #");
        jLabel2.setForeground(Color.black);
        jLabel3.setText("Date Of Birth");
        jLabel3.setForeground(Color.black);
        jLabel4.setText("Pharmacy #");
        jLabel4.setForeground(Color.black);
        jLabel5.setText("Patient called in at");
        jLabel5.setForeground(Color.black);

        xYLayout1.setWidth(773);
        panel.setLayout(xYLayout1);
        panel.add(jLabel1, new borland.jbcl.layout.XYConstraints(25, 19, -1, -1));

        // The 100-column hint does not set the width here, because the XYConstraints below fix the
        // width at 300 pixels.
        _patientNameField = new JTextField(_request.getPatientName(), 100);
        _patientNameField.setEditable(true);

        panel.add(_patientNameField, new borland.jbcl.layout.XYConstraints(107, 19, 300, -1));
        panel.add(jLabel2, new borland.jbcl.layout.XYConstraints(425, 19, -1, -1));

        _patientPhoneField = new JTextField(_request.getPatientHomePhoneNumber(), 20);
        _patientPhoneField.setEditable(false);
        panel.add(_patientPhoneField, new borland.jbcl.layout.XYConstraints(550, 19, 150, -1));

        panel.setBackground(backgroundLabel);

        panel.add(jLabel3, new borland.jbcl.layout.XYConstraints(25, 52, -1, -1));

        _dateOfBirthField.setSelectedDate(_request.getDateOfBirth());
        _dateOfBirthField.setEditable(false);
        panel.add(_dateOfBirthField, new borland.jbcl.layout.XYConstraints(107, 52, 100, -1));

        // For status 2 only the label is left out; the pharmacy field is still added below, so
        // saving and printing still read it.
        if (_requestType != 2)
            panel.add(jLabel4, new borland.jbcl.layout.XYConstraints(375, 89, -1, -1));
        _pharmacyPhoneField = new JTextField(_request.getPharmacyNumber(), 50);
        panel.add(_pharmacyPhoneField, new borland.jbcl.layout.XYConstraints(455, 89, 200, -1));
        //Initialization complete
        headerSection.add("Center", panel);
    }

    /**
     * Builds constraints with a 5-pixel margin on every side and applies them after adding. The
     * panel must already use a GridBagLayout, or the cast throws ClassCastException.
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
        c.insets = new Insets(5, 5, 5, 5);
        panel.add(comp);
        gbl.setConstraints(comp, c);
    }

    /**
     * With a null request the patient must be non-null, since its phone, name and birth date seed
     * the new request. With a request and newRequest true, a copy is made for the current user and
     * stamped with the current time. Otherwise the given request is edited in place and keeps its
     * own time.
     */
    public CSIViewPharmacyRequestFrame(CSIProcess process, CSIPharmacyRequest request, CSIAppFolder folder, Date time, CSIView view, boolean miniTable, String title, boolean newRequest, CSIPatient patient, String savedRequestFolderName)
    {

        _process = process;
        // Kept as a separate String so later changes by the caller cannot affect which save path
        // is taken.
        if (savedRequestFolderName != null)
            _savedRequestFolderName = new String(savedRequestFolderName);
        // For a copy this is the status of the source request, because it is read before the copy
        // is made.
        if (request != null)
            _requestType = request.getStatus();
        _thisFrame = this;

        _folder = folder;
        _view = view;
        _request = request;
        _miniTable = miniTable;
        _patient = patient;

        if (request == null)
        {
            _request = new CSIPharmacyRequest(CSIProcess._keethaServerConnection, CSIProcess._user.getLoginName());
            _time = time;
            _request.setTime(time);
            _request.setPatientHomePhoneNumber(patient.getHomePhone());
            _request.setPatientName(patient.getFullName());
            _request.setDateOfBirth(patient.getDateOfBirth());
            // The placeholder becomes the editor's starting text, and it is saved unchanged if the
            // user does not replace it.
            _request.setText("Please type in the medication details here:");
            _newRequest = true;
        }
        else
        {
            if (newRequest)
            {
                // The copy gets the shared server connection and the current login name, the same
                // as a fresh request.
                _request = new CSIPharmacyRequest(request, CSIProcess._keethaServerConnection, CSIProcess._user.getLoginName());
                _newRequest = true;
                _time = new Date();
            }
            else
                _time = request.getTime();
        }

        // a window is already open for this request: bring it up instead
        if (_request._viewWindow == null)
            _request._viewWindow = this;
        else
        {
            // The early return leaves this frame with no menus or contents and never shown; only
            // the earlier window appears.
            _request._viewWindow.show();
            return;
        }

        setIconImage(CSIProcess._process._programIcon);

        JPanel viewRequestToolBar = new JPanel();
        JPanel headerToolBar = new JPanel();
        headerToolBar.setBackground(backgroundLabel);
        // Without a title the caption is the program name, the request time and the patient name,
        // taken from _request after any copy was made.
        if (title == null)

            setTitle(CSIProcess._resources.getString("ProgramName") + " : " + _request.getTime() + " " + _request.getPatientName());

        else
            setTitle(CSIProcess._resources.getString("ProgramName") + " : " + title);

        // Runs before uiInit; it reads _request._mediaFileName to decide whether the voice
        // controls start enabled.
        initializeMenu();
        setJMenuBar(_viewRequestMenuBar);
        setSize(CSIProcess._width, CSIProcess._height);

        viewRequestToolBar.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
        viewRequestToolBar.setBounds(0, 0, 488, 33);
        viewRequestToolBar.add(_viewRequestToolBar);
        headerToolBar.setLayout(new BorderLayout());
        headerToolBar.add("North", viewRequestToolBar);

        // Caps the maximum width at the preferred width, so a BoxLayout parent can stretch it
        // vertically but not horizontally.
        JPanel buttonFieldPanel = new JPanel()
        {
            public Dimension getMaximumSize()
            {
                return new Dimension(getPreferredSize().width, super.getMaximumSize().height);
            }
        };
        buttonFieldPanel.setLayout(new BoxLayout(buttonFieldPanel, BoxLayout.Y_AXIS));

        buttonFieldPanel.add(Box.createRigidArea(VGAP15));

        // If uiInit throws, the trace is printed and construction goes on with whatever header was
        // built. A missing pharmacy field then fails later, when saving or printing.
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

        JTabbedPane tabbedPanel = new JTabbedPane();
        tabbedPanel.add("Notes", _JScrollPane);

        getContentPane().add("Center", tabbedPanel);

        _JScrollPane.setBounds(0, 29, 750, 630);
        _JScrollPane.getViewport().add(_editor);
        _editor.setBounds(0, 0, 747, 627);

        // Registered before the text is loaded, so loading the request text is the first undoable
        // edit; Undo is enabled at once and undoing it empties the editor.
        _editor.getDocument().addUndoableEditListener(undoHandler);

        _editor.setText(_request.getText(true));
        // Puts the caret at the start so the view opens at the top of the notes instead of the end
        // of the loaded text.
        _editor.setCaretPosition(0);
        // isSaveItems returns false, so closing the window only clears the request's window link
        // and disposes the frame. If the prompt path ran and saveItem(false) failed,
        // saveItems(true) would copy the fields into the request and a new frame would be built on
        // the same request.
        WindowListener l = new WindowAdapter()
        {
            public void windowClosing(WindowEvent e)
            {
                if (isSaveItems())
                {
                    if (CSIProcess._messageBox.YesNoMessageBox(_thisFrame, "Do you want to save this information?", "Save information") == 0)
                    {
                        if (saveItem(false))
                            return;
                        saveItem(true);

                        CSIViewPharmacyRequestFrame newFrame = new CSIViewPharmacyRequestFrame(_process, _request, _folder, _time, _view, _miniTable, null, _newRequest, null, _savedRequestFolderName);

                    }
                }
                else
                {
                    // Clearing the link lets a later constructor call for this request open a new
                    // window instead of showing this disposed one.
                    _request._viewWindow = null;
                    dispose();
                }

            }
        };
        addWindowListener(l);
        show();
    }

    /**
     * Field initialisers run before the constructor body, so the handler and the UndoManager exist
     * when the editor's document is given the listener.
     */
    UndoableEditListener undoHandler = new UndoHandler();
    UndoManager undo = new UndoManager();

    /**
     * Keeps the Undo and Redo menu items in step with the manager after every edit, undo or redo.
     */
    void updateUndoStatus()
    {
        undoItem.setEnabled(undo.canUndo());
        redoItem.setEnabled(undo.canRedo());
    }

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

    /**
     * When nothing can be undone the manager throws; the trace is printed and the item states are
     * refreshed anyway.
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
    }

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
    }

    /**
     * Hands every edit from the editor's document to the shared manager, so typing, cut, paste and
     * Clear can all be undone.
     */
    class UndoHandler implements UndoableEditListener
    {
        public void undoableEditHappened(UndoableEditEvent e)
        {
            undo.addEdit(e.getEdit());
            updateUndoStatus();
        }
    }

    /**
     * Parallel to reminderIntervalsInt: the label at each index names the minute count at the same
     * index, for example "1.5 days" at index 3 and 2160 minutes.
     */
    String[] reminderIntervals =
    {
        "0 minutes", "0.5 days", "1 day", "1.5 days", "2 days", "3 days"
    };
    /**
     * Day values are converted at 1440 minutes a day: 0.5 days is 720 and 3 days is 4320.
     */
    int[] reminderIntervalsInt =
    {
        0, 720,                         // minutes
        1440, 2160, 2880, 4320
    };

    /**
     * Adds the six labels, then selects the one whose minute count equals the argument; for 2880
     * it selects "2 days". With no match the selection stays on the first label added, "0
     * minutes".
     */
    void fillReminderComboBox(JComboBox cb, int minutes)
    {
        for (int index = 0; index < 6; index++)
        {
            cb.addItem(reminderIntervals[index]);
        }
        for (int index = 0; index < 6; index++)
        {
            if (reminderIntervalsInt[index] == minutes)
            {
                cb.setSelectedIndex(index);
            }
        }
    }

    JComboBox createReminderComboBox(int minutes)
    {
        JComboBox cb = new JComboBox();
        fillReminderComboBox(cb, minutes);
        return cb;
    }

    /**
     * Builds the File, Edit and Help menus with a 15-point font, and the toolbar starting with
     * Save. Icons for buttons and their matching items are loaded through _process, so it must be
     * set first. All controls are then registered with one shared dispatcher.
     */
    public void initializeMenu()
    {
        fileMenu.setText("File");
        fileMenu.setFont(new Font("TimesRoman", Font.PLAIN, 15));
        _viewRequestMenuBar.add(fileMenu);
        fileMenu.setActionCommand("File");
        fileMenu.setMnemonic('F');

        newRequestItem.setBackground(backgroundLabel);
        // The File menu opens with a separator, ahead of the print entries.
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

        _viewRequestToolBar.setAlignmentY(0.08f);
        _viewRequestToolBar.setBounds(0, 0, 474, 29);

        saveButton.setDefaultCapable(false);
        saveButton.setToolTipText("Save Request");
        saveIcon = _process.loadImageIcon("images/save.gif");
        saveButton.setIcon(saveIcon);
        _viewRequestToolBar.add(saveButton);
        _viewRequestToolBar.add(Box.createHorizontalStrut(10));

        newRequestButton.setDefaultCapable(false);
        newRequestButton.setToolTipText("Create a new Request");
        newRequestButton.setMnemonic('M');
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
        printButton.setToolTipText("Print this Request");

        _viewRequestToolBar.add(printButton);

        spellCheckButton.setDefaultCapable(false);
        spellCheckButton.setToolTipText("Spell checker");

        _viewRequestToolBar.add(spellCheckButton);
        
        voiceButton.setDefaultCapable(false);
        voiceButton.setToolTipText("Play voice recording");
        
        _viewRequestToolBar.add(voiceButton);
        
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
        
        
        
        // The voice controls are enabled only when the request names a media file with at least
        // one character; a null request, a null name or an empty name disables both.
        if (_request != null)
        {
            if (_request._mediaFileName != null)
            {
                if (_request._mediaFileName.length() > 0)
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

        _viewRequestToolBar.add(Box.createHorizontalStrut(10));

        // One listener serves every control; it decides what to do by comparing the event source
        // against each field.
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

    //saves the request, as a new one or over the existing one
    public boolean saveItem(boolean force)
    {

        // Returns true once the request is stored, or at once when force is set; force only copies
        // the fields into the request. The lock is tried up to five times: retry is compared
        // before it grows, so the fifth failure sees 4 > 3, after four waits of 600 ms, about 2.4
        // seconds. Each return after the lock is taken releases it first.
        try
        {
            int retry = 0;
            while (!_folder.lockFolder())
            {
                if (retry++ > 3)
                {
                    CSIProcess._messageBox.ErrorMessageBox(this, "The network was busy. Try saving the data again.", "Network busy.");
                    return false;
                }
                Thread.sleep(600); //sleep for 0.6 second
            }
            // When an existing request is saved and checkChanges reports changes, the folder is
            // reloaded and the view updated before writing.
            if (!_newRequest && _folder.checkChanges())
            {
                _folder.refreshFolder(false);
                if (_view != null)
                    _view.update();
            }

            //_request should contain what we want to save
            if (_newRequest)
            {
                // A new or copied request must have a pharmacy number; an empty field aborts the
                // save and releases the lock.
                _request.setPharmacyNumber(_pharmacyPhoneField.getText());
               
                if ((_pharmacyPhoneField.getText()).length() <= 0)
                {
                    CSIProcess._messageBox.ErrorMessageBox(this, "Please enter the pharmacy phone number.", "Pharmacy Phone number Required");
                    _folder.releaseFolderLock();
                    return false;
                }

            }
            // saveItems copies the editor and fields into _request. A false result aborts a normal
            // save, but with force the flow goes on to the force exit.
            if (!saveItems(force)) //sets up _request
            {
                if (!force)
                {
                    _folder.releaseFolderLock();
                    return false;
                }
            }

            // A forced save writes nothing to the folder; the edits stay only in the in-memory
            // request.
            if (force)
            {
                _folder.releaseFolderLock();
                return true;
            }

            // New requests are added; existing ones go through update, or through
            // updateRequestObject when a saved-request folder name was given.
            if (_newRequest)
                _folder.add(_request, false);
            else if( (_savedRequestFolderName == null) || (_savedRequestFolderName.length() <= 0) ) //not updating a saved folder
                _folder.update(_request);
            else//updating a save folder
            {
                _folder.updateRequestObject(_request);
            }


            // A patient-side record is appended only for new requests built with a patient. It
            // holds the request's time, pharmacy number and _objectId, and is added after the
            // request itself is stored.
            if (_newRequest)
            {
                if (_patient != null)
                {
                    CSIAppFolder reqfolder = new CSIAppFolder(true, 35, CSIProcess._process.loadImageIcon("images/wTreeMailbox.gif"), CSIProcess._process.loadImageIcon("images/gTreeMailbox.gif"), 1007, "PharmacyReq", _patient.getAccountNumber(), false);
                    CSIPatientPharmacyRequest requestPatient = new CSIPatientPharmacyRequest(_request.getTime(),_request.getPharmacyNumber(),_request._objectId,CSIProcess._keethaServerConnection,CSIProcess._user.getLoginName());
                   
                    reqfolder.appendElement(requestPatient, false);

                }
            }

            _folder.releaseFolderLock();
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
            _folder.releaseFolderLock();
            CSIProcess._messageBox.ErrorMessageBox(this, "The request could not be saved. Try saving the data again.", "Save failed.");
            return false;
        }

        // Runs only on the success path, after the lock is released, so the folder and view show
        // the newly stored request.
        _folder.refreshFolder(false);
        if (_view != null)
            _view.update();
        _folder.updateUI();
        return true;

    }

    /**
     * Always false, so both the Close item and the window-close handler skip the save prompt.
     */
    public boolean isSaveItems()
    {
        return false;
    }

    /**
     * Always returns true. The editor text is always copied. An existing request also gets the
     * current time as its called-in time and the current user's full name; a new or copy request
     * gets the pharmacy number instead. Both take the patient name from the header.
     */
    public boolean saveItems(boolean force)
    {

        _request.setText(_editor.getText());

        if (!_newRequest)
        {
            _request.setCalledInTime(new Date());
            _request.setSecretoryName(CSIProcess._user.getFullName());
            _request.setPatientName(_patientNameField.getText());
        }
        else
        {
            _request.setPharmacyNumber(_pharmacyPhoneField.getText());
            _request.setPatientName(_patientNameField.getText());
        }

        return true;
    }
    
    
    
    /**
     * Each control is tested in its own if, so one event triggers only the matching branch; the
     * voice branch returns early.
     */
    class SymActionEvent implements ActionListener
    {
        public void actionPerformed(ActionEvent event)
        {
            Object object = event.getSource();
            
            if( (object == voiceItem) || (object == voiceButton) )
            {
                // With no media file name the voice controls do nothing; an empty name falls
                // through to the later checks, none of which match.
                if ( _request._mediaFileName == null)
                    return;
                else if( _request._mediaFileName.length() > 0 )
                {
                    // The file is fetched to a local copy under a wait cursor. When the transfer
                    // gives a file name, any playing sound is stopped before it starts, and the
                    // cursor is restored either way.
                    String localFileName = null;
                    Cursor hourglassCursor = new Cursor(java.awt.Cursor.WAIT_CURSOR);
                    _thisFrame.setCursor(hourglassCursor);
                    localFileName = CSIProgramUtil.TransferDataFile( CSIProcess._user.getLoginName(),  _request._mediaFileName, null, false, CSIProcess._keethaServerConnection, 1011, CSIProcess._keethaFrame);
                    if( localFileName != null)
                    {
                        _process._soundPlayer.stop();  		         
                        _process._soundPlayer.start( localFileName, false);
                    }
                    Cursor normalCursor = new Cursor(java.awt.Cursor.DEFAULT_CURSOR);
                    _thisFrame.setCursor(normalCursor);
                    return;
                }
            }          
            
            
            // The window closes only after a successful save; a failed or refused save keeps it
            // open with the edits intact.
            if ((object == saveButton) || (object == saveItem))
            {
                if (!saveItem(false))
                    return;
                _request._viewWindow = null;
                dispose();
            }

            if (object == aboutItem)
            {
                CSIProcess._process.displaySplashScreen(_thisFrame);
            }

            // Help is created once on the shared process and loaded from its help set, then opened
            // at the pharmacy request topic.
            if (object == onlineHelpItem)
            {
                if (CSIProcess._process._ctKeethaHelp == null)
                {
                    CSIProcess._process._ctKeethaHelp = new CSIKeethaHelp();
                    CSIKeethaHelp.initializeHelp("eMedicalHelp/eMedicalAssistant.hs");
                }

                if (CSIProcess._process._ctKeethaHelp != null)
                    CSIKeethaHelp.showHelp(null, true, "Creating_Editing_Pharmacy_Requests");
            }

            // The printer job and a default page are made only when missing. The page chosen in
            // the dialog is kept for later prints, and a cancelled dialog leaves the format as it
            // was.
            if (object == printSetupItem)
            {
                if (printerJob == null)
                    printerJob = PrinterJob.getPrinterJob();

                if (pageFormat == null)
                    pageFormat = printerJob.defaultPage();

                pageFormat = printerJob.pageDialog(pageFormat);
            }

            // saveItems runs first so the printout shows the current editor and field contents;
            // _request itself is the printable. The job is dropped afterwards, so each print gets
            // a fresh job while the page format is kept.
            if ((object == printItem) || (object == printButton))
            {
                if (!saveItems(false))
                    return;

                if (printerJob == null)
                    printerJob = PrinterJob.getPrinterJob();
                if (pageFormat == null)
                    pageFormat = printerJob.defaultPage();
                printerJob.setPrintable(_request, pageFormat);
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
                printerJob = null;
            }

            // isSaveItems is always false, so Close goes straight to clearing the request's window
            // link and disposing the frame.
            if (object == closeItem)
            {
                if (isSaveItems())
                {
                    if (CSIProcess._messageBox.YesNoMessageBox(_thisFrame, "Do you want to save this information?", "Save information") == 0)
                    {
                        if (saveItem(false))
                        {
                            _request._viewWindow = null;
                            dispose();
                        }
                    }
                    else
                    {
                        _request._viewWindow = null;
                        dispose();
                    }
                }
                _request._viewWindow = null;
                dispose();
            }

            if (object == undoItem)
                undoAction_actionPerformed(event);

            if (object == redoItem)
                redoAction_actionPerformed(event);

            if ((object == cutItem) || (object == cutButton))
                cutAction_actionPerformed(event);

            if ((object == copyItem) || (object == copyButton))
                copyAction_actionPerformed(event);

            if ((object == pasteItem) || (object == pasteButton))
                pasteAction_actionPerformed(event);

            // Clears the whole editor as one replacement, which the undo handler records, so Undo
            // brings the text back.
            if (object == clearItem)
            {
                _editor.selectAll();
                _editor.replaceSelection("");
            }

            if (object == selectItem)
                _editor.selectAll();

            // Find and Replace dialogs work directly on the shared editor and take this frame as
            // their owner.
            if (object == findItem)
            {
                FindStringDialog dialog = new FindStringDialog(_thisFrame, _editor);
                dialog.showDialog();
            }

            if (object == replaceItem)
            {
                FindAndReplaceStringDialog dialog = new FindAndReplaceStringDialog(_thisFrame, _editor);
                dialog.showDialog();
            }

            // In an applet the frame is repainted first. A word parser over the editor, using an
            // option read from the shared spelling session, then drives the spell-check dialog,
            // which takes its comparator, user lexicons and minimum suggestion depth from the same
            // session.
            if ((object == spellCheckItem) || (object == spellCheckButton))
            {
                if (CSIProcess.isApplet())
                {
                    _thisFrame.repaint();
                }

                JTextArea area = _editor;
                PropSpellingSession session = CSIProcess._ssce;
                JTextAreaWordParser parser = new JTextAreaWordParser(area, session.getOption(4096), false);
                JSpellCheckDlg spellDialog = new JSpellCheckDlg(_thisFrame, CSIProcess._ssce, parser, CSIProcess._ssce.comparator, CSIProcess._ssce.userLexicons);
                spellDialog.minSuggestDepth = CSIProcess._ssce.minSuggestDepth;
                spellDialog.setVisible(true);
            }

        }
    }

}
