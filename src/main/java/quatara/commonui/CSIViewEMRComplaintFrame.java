/*
 * Shows one EMR complaint for one patient in its own window, where the user can edit it and save
 * it. The top of the window has fields for the description, the diagnosis code and the diagnosis,
 * followed by procedure and prescription tables loaded from the patient's folders. Below that is a
 * "Notes" tab holding a free-text editor. The constructor first resolves the patient, then decides
 * whether to edit the given complaint or work on a new one. It builds a window only when the
 * complaint has no `_viewWindow`; otherwise it shows the existing one again. Every menu item and
 * toolbar button goes to one `SymActionEvent` listener, which dispatches by event source. Saving
 * has two stages: `saveItems` copies the fields into the complaint, then `saveItem` adds or
 * updates the complaint in `_folder` while holding the folder lock.
 */
package quatara.commonui;

import borland.jbcl.layout.XYConstraints;
import borland.jbcl.layout.XYLayout;

import quatara.common.CSIEMRComplaint;
import quatara.common.CSIPatient;
import quatara.common.CSIProgramUtil;
import quatara.common.CSIUtil;
import quatara.csiobjects.CSIAppointment;
import quatara.eMedical.CSIEMedicalProcedureCode;
import quatara.eMedical.CSIViewPatientFrame;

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
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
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
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.UndoableEditEvent;
import javax.swing.event.UndoableEditListener;
import javax.swing.undo.UndoManager;

/**
 * The frame is also an `ItemListener`: `itemStateChanged` looks up the code chosen in `_codeCombo`
 * and copies its description into the description field.
 */
public class CSIViewEMRComplaintFrame extends JFrame implements ItemListener{
    //Menu Bar
    JMenuBar _viewRequestMenuBar = new JMenuBar();
    /**
     * This one colour is the background of the menus, menu items, toolbar and header panel, so the
     * window looks uniform.
     */
    Color backgroundLabel = new Color(115,183,247);

    /**
     * The File menu groups new, print setup and print, voice play and record, then save and close,
     * with separators between groups; `initializeMenu` fills it in.
     */
    JMenu fileMenu = new JMenu();

    JMenuItem newRequestItem = new JMenuItem("New EMR Code");
    JMenuItem printSetupItem = new JMenuItem("Print Setup");
    JMenuItem printItem = new JMenuItem("Print");
    JMenuItem closeItem = new JMenuItem("Close");
    JMenuItem saveItem = new JMenuItem("Save Visit");
    /**
     * Playback prefers a recording made in this window that has not yet been uploaded; otherwise
     * it fetches the complaint's stored media file from the server.
     */
    JMenuItem voiceItem = new JMenuItem("Play voice recording");
    JMenuItem recordItem = new JMenuItem("Record Voice");

    /**
     * Undo and Redo start disabled. `updateUndoStatus` enables them from the `UndoManager` after
     * each edit, undo or redo.
     */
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

    //ToolBar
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
    JButton patientChartButton = new JButton("Patient Chart");
    /**
     * Unlike the other buttons, this one sits in the header panel next to the code field. It opens
     * the code selection dialog that fills both diagnosis fields.
     */
    JButton selectCodeButton = new JButton("Diag. Code");
    ImageIcon spellCheckIcon;
    JButton spellCheckButton = new JButton();
    ImageIcon cutIcon;
    JButton cutButton = new JButton();
    ImageIcon voiceIcon;
    JButton voiceButton = new JButton();
    ImageIcon recordIcon;
    JButton recordButton = new JButton();
    /**
     * The toolbar buttons are placed on this toolbar. The constructor wraps it in a left-aligned
     * `FlowLayout` panel at the top of the header.
     */
    JToolBar _viewRequestToolBar = new JToolBar();
    CSIProcess _process;
    /**
     * When non-null, this appointment receives the complaint's object id after a successful save,
     * which links the two.
     */
    CSIAppointment _appt;
    /**
     * This is the visit tag shared with the procedure and prescription tables. A new complaint
     * gets a value derived from the current time, and an existing one takes its parent object id.
     * `saveItems` stores it as the parent id of new complaints.
     */
    int _idTag;
    public JScrollPane _JScrollPane;
    /**
     * The notes editor starts with the complaint's text from `getText(true, 1008)`. `saveItems`
     * writes its whole contents back with `setText`.
     */
    public JTextArea  _editor;
    /**
     * This is the complaint being edited. Its `_viewWindow` field records which frame currently
     * shows it, and that is how a second window for the same complaint is avoided.
     */
    CSIEMRComplaint _emrComplaint;
    CSIAppFolder _EMRCodeFolder;
    /**
     * This id is copied into the complaint on save only when it is non-null, so a null value
     * leaves the stored doctor unchanged.
     */
    String _doctorLoginId;
    /**
     * This may be null on entry. It is then looked up in the patient folder by the complaint's
     * patient id, and the header build needs it to get the account number.
     */
    CSIPatient _patient;
    JComboBox _codeCombo;
    JTextField _descriptionField;
    CSIDateField _dateField = new CSIDateField();
    JTextField _diagnosisField;
    JTextField _diagnosisCodeField;

    //Printing
    PrinterJob printerJob;
    PageFormat pageFormat;
    Date _time;


    /**
     * This folder stores the complaints. `saveItem` locks it, reloads it if another client changed
     * it, and then adds or updates the complaint.
     */
    CSIAppFolder _folder;
    JComboBox _startTimeCB;
    JComboBox _endTimeCB;
    /**
     * This is true when the frame works on a complaint it created itself. It decides between add
     * and `updateElement` on save, and whether patient and parent ids are set.
     */
    boolean _newRequest = false;
    boolean _miniTable = true;
    CSIView _view;
    /**
     * These are refreshed when non-null: the table is redrawn after the folder is reloaded and
     * redisplayed after a save, and the view is updated after a reload.
     */
    CSIEMRComplaintPanel _table;

    /**
     * The recorder is created on the first record action. Once its `isSaved` flag is set, save
     * uploads its file and the voice action plays it locally.
     */
    CSICapturePlayback _recorder;


	/**
	 * These are fixed spacer sizes for `Box` rigid areas. Each horizontal gap is n pixels wide and
	 * 1 high, and each vertical gap is 1 wide and n high.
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
     * The inner listeners use this self-reference as the parent for message boxes and dialogs.
     */
    public CSIViewEMRComplaintFrame _thisFrame;

    /**
     * `XYLayout` positions each header component at absolute pixel coordinates given by its
     * `XYConstraints`.
     */
    XYLayout xYLayout1 = new XYLayout();
	JLabel jLabel1= new JLabel();
	JLabel jLabel2= new JLabel();
	JLabel jLabel3= new JLabel();
	JLabel jLabel4= new JLabel();
	JLabel jLabel5= new JLabel();
    JLabel jLabel6 = new JLabel();
    JLabel jLabel7 = new JLabel();

    /**
     * Builds the header panel and puts it in the `Center` of the given panel. It needs
     * `_emrComplaint` set and a patient that can be resolved, because both folders are keyed by
     * the patient's account number.
     */
    void uiInit(JPanel headerSection) throws Exception
    {
    	JPanel infoPanel = new JPanel();

		jLabel1.setText("Code");
        jLabel1.setForeground(Color.black);  
		jLabel2.setText("Complaint");
        jLabel2.setForeground(Color.black);   
		jLabel4.setText("Provider");
        jLabel4.setForeground(Color.black);
        jLabel3.setText("Diagnosis");
        jLabel3.setForeground(Color.black);
        jLabel5.setText("Diag. Code");
        jLabel5.setForeground(Color.black);

        // The header layout is fixed at 773 pixels wide, roughly matching the frame width set in
        // the constructor.
        xYLayout1.setWidth(773);
		xYLayout1.setWidth(773);
        infoPanel.setLayout(xYLayout1);
        // `XYConstraints` takes x, y, width and height; -1 means the component's preferred size
        // for that dimension.
        infoPanel.add(jLabel2, new XYConstraints(25, 19, -1, -1));
        // The description field starts with the complaint's stored description; `saveItems` reads
        // it back on save.
        _descriptionField = new JTextField(_emrComplaint.getDescription(),100);			
        infoPanel.add(_descriptionField, new XYConstraints(150, 19, 600,-1));
        infoPanel.setBackground(backgroundLabel);

        infoPanel.add(jLabel3, new XYConstraints(460, 19, -1, -1));
        _diagnosisField = new JTextField(_emrComplaint.getDiagnosis(), 100);

        // The code field is 20 columns but only 50 pixels wide; the diagnosis field takes most of
        // that row.
        _diagnosisCodeField = new JTextField(_emrComplaint.getCode(), 20);
        infoPanel.add(selectCodeButton, new XYConstraints(25, 75, -1, -1));
        infoPanel.add(_diagnosisCodeField, new XYConstraints(150, 75, 50,-1));

        // `jLabel3` was already added above. Adding it again to the same container moves it, so
        // the Diagnosis label ends up here beside the diagnosis field.
        infoPanel.add(jLabel3, new XYConstraints(220, 75, -1, -1));
        infoPanel.add(_diagnosisField, new XYConstraints(300, 75, 450, -1));

        // This is the same patient lookup as in the constructor. It lets the folder creation below
        // call `getAccountNumber` on a complaint whose patient was not passed in.
        if(_patient == null && _emrComplaint.getPatientId()>0)
            	{
            		CSIPatientIndexFolder folder = CSIProcess._process.getFolderList().getPatientFolder();
                	_patient = (CSIPatient)folder.getObjectById(_emrComplaint.getPatientId());
            	}

        // The procedures live in a per-patient folder named "EMRProcedures", keyed by the account
        // number. `checkAndLoadObjects(false)` loads its contents before the table model reads
        // them.
        CSIAppFolder procedurefolder = (CSIAppFolder)new CSIAppFolder(true,38, CSIProcess._process.loadImageIcon("images/wTreeMailbox.gif"),
                                                       CSIProcess._process.loadImageIcon("images/gTreeMailbox.gif"),
                                                       1007,"EMRProcedures",_patient.getAccountNumber(),false);
        procedurefolder.checkAndLoadObjects(false);

        // The model is given the visit tag and kind 1, the same pair passed to the panel below, so
        // the table can work with this visit's procedures.
        CSIEMRProcedurePanelModel procedureDataModel = new CSIEMRProcedurePanelModel(procedurefolder, _idTag, 1);

        // The sorter wraps the model with column 11 and `false`, which configures the table's
        // initial ordering.
        CSITableSorter procedureSorter = new CSITableSorter(procedureDataModel, 11, false);
        // The panel gets the same folder, tag and kind as the model, so rows it creates or edits
        // belong to this visit's procedure list.
        CSIEMRProcedurePanel procedurePanel = new CSIEMRProcedurePanel(CSIProcess._process, procedureDataModel,procedureSorter, procedurefolder, _idTag, 1);
        JScrollPane procedureScrollpane = new JScrollPane(procedurePanel);
        procedureScrollpane.setPreferredSize(new Dimension(730, 200));
        procedureScrollpane.setBorder(new TitledBorder(new EtchedBorder(), "Procedures"));
        // The procedures box sits at y 130 and is 200 pixels high; the prescriptions box below
        // starts at y 400.
        infoPanel.add(procedureScrollpane, new XYConstraints(25, 130, -1, -1));

        // Prescriptions use the same structure as procedures, but from the patient's
        // "EMRPrescriptions" folder and with kind 2 in the model and panel.
        CSIAppFolder prescriptionFolder = (CSIAppFolder)new CSIAppFolder(true,38, CSIProcess._process.loadImageIcon("images/wTreeMailbox.gif"),
                                                       CSIProcess._process.loadImageIcon("images/gTreeMailbox.gif"),
                                                       1007,"EMRPrescriptions",_patient.getAccountNumber(),false);
        prescriptionFolder.checkAndLoadObjects(false);

        CSIEMRProcedurePanelModel prescriptionDataModel = new CSIEMRProcedurePanelModel(prescriptionFolder, _idTag, 2);

        CSITableSorter prescriptionSorter = new CSITableSorter(prescriptionDataModel, 11, false);
        CSIEMRProcedurePanel prescriptionPanel = new CSIEMRProcedurePanel(CSIProcess._process, prescriptionDataModel,prescriptionSorter, prescriptionFolder, _idTag, 2);
        JScrollPane prescriptionScrollpane = new JScrollPane(prescriptionPanel);
        prescriptionScrollpane.setPreferredSize(new Dimension(730, 200));
        prescriptionScrollpane.setBorder(new TitledBorder(new EtchedBorder(), "Prescriptions"));
        infoPanel.add(prescriptionScrollpane, new XYConstraints(25, 400, -1, -1));

        headerSection.add("Center",infoPanel);
    }
    /**
     * Adds a component to a panel using `GridBagLayout` and sets its cell, span, fill and weights,
     * with 5-pixel insets on every side. The cast fails if the panel has another layout.
     */
    static void addToGridBag( JPanel panel, Component comp,
                              int fill, int anchor, int x, int y, int w, int h,
                              double weightx, double weighty) {
		  // The layout is read from the panel, so the constraints are registered on the same
		  // `GridBagLayout` that will lay out the component.
		  GridBagLayout gbl = (GridBagLayout)panel.getLayout();
		  GridBagConstraints c = new GridBagConstraints();
		  c.fill = fill;
		  c.gridx = x;
		  c.gridy = y;
		  c.gridwidth = w;
		  c.gridheight = h;
		  c.weightx = weightx;
		  c.weighty = weighty;
		  c.insets = new Insets(5,5,5,5);
		  panel.add( comp );
		  gbl.setConstraints( comp,c );
    }

    /**
     * Resolves the patient, chooses a complaint to edit, and builds and shows the window, unless
     * the chosen complaint already has a window. In that case the existing window is shown again
     * and nothing is built.
     */
    public CSIViewEMRComplaintFrame(CSIProcess process, CSIEMRComplaint emrComplaint, CSIAppFolder folder, CSIEMRComplaintPanel table, boolean miniTable,
    								String title, boolean newRequest, CSIAppointment appt, String doctorLoginId, CSIPatient patient)
    {
        CSIPatientIndexFolder pifolder;
        _process = process;

        _thisFrame = this;
        _folder = folder;
        _table = table;
        _appt = appt;

        _patient = patient;
        // For new complaints, this time-derived value becomes the parent id that ties the
        // procedure and prescription rows to this visit. For existing complaints it is replaced
        // below.
        _idTag =(int)new Date().getTime()/1000;

        _emrComplaint = emrComplaint;
        // When no patient is passed, it is looked up in the patient folder by the complaint's
        // patient id. That only happens for ids above zero.
        if(_patient == null && _emrComplaint.getPatientId()>0)
        	{
        		pifolder = CSIProcess._process.getFolderList().getPatientFolder();
            	_patient = (CSIPatient)pifolder.getObjectById(_emrComplaint.getPatientId());
        	}
        _miniTable = miniTable;
        _doctorLoginId = doctorLoginId;
        // There are three cases. A null complaint gets a blank one for the current user. With
        // `newRequest` set, a copy of the given complaint is edited as new. Otherwise the given
        // complaint is edited in place and keeps its own parent id as the tag.
        if(emrComplaint == null)
        {
        	_emrComplaint = new CSIEMRComplaint(CSIProcess._keethaServerConnection,CSIProcess._user.getLoginName());
    		_newRequest = true;
    	}
        else if(newRequest)
        	{
        		_emrComplaint = new CSIEMRComplaint(emrComplaint,CSIProcess._keethaServerConnection,CSIProcess._user.getLoginName());
        		_newRequest = true;
        	}
        else
        	_idTag = _emrComplaint.getParentObjectId();
        	
        // This gives at most one window per complaint object. If a window is already set, it is
        // shown instead of building another.
        if (_emrComplaint._viewWindow == null)
        {
        	// The window is registered before anything is built, so later calls for the same
        	// complaint go to this frame.
        	_emrComplaint._viewWindow = this;
            setIconImage(CSIProcess._process._programIcon);
        	
        	JPanel viewRequestToolBar = new JPanel();
        	JPanel headerToolBar = new JPanel();
            headerToolBar.setBackground(backgroundLabel);

            // With no explicit title, the title combines the program name, the patient's full name
            // and the complaint description.
            if(title == null)
            	setTitle(CSIProcess._resources.getString("ProgramName") + " : " + _patient.getFullName() + " : " + _emrComplaint.getDescription());

            else
            	setTitle(CSIProcess._resources.getString("ProgramName") + " : " + title);

            // `initializeMenu` builds the menus and toolbar and registers the listener. It must
            // run before the toolbar is placed in the header below.
            initializeMenu();
            setJMenuBar(_viewRequestMenuBar);
            _viewRequestMenuBar.setBackground(backgroundLabel);

            // The window opens 770 by 900 pixels.
            this.setSize(770,900);
            //Loads the toolbar buttons
            
            viewRequestToolBar.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
            viewRequestToolBar.setBounds(0, 0, 488, 33);
            viewRequestToolBar.add(_viewRequestToolBar);

            headerToolBar.setLayout(new BorderLayout());
            headerToolBar.add("North", viewRequestToolBar);


            JPanel buttonFieldPanel = new JPanel()
            	{
            		public Dimension getMaximumSize()
            		{
            			return new Dimension(getPreferredSize().width,
            								 super.getMaximumSize().height);
            		}
            	};
             buttonFieldPanel.setLayout(new BoxLayout(buttonFieldPanel, BoxLayout.Y_AXIS));

             buttonFieldPanel.add(Box.createRigidArea(VGAP15));

            try
            {
				// If building the header fails, the stack trace is printed and the frame still
				// opens, without the header fields.
				uiInit(headerToolBar);
			}
            catch (Exception ex) {
            	ex.printStackTrace();
			}


            getContentPane().setLayout(new BorderLayout());
            getContentPane().add("North", headerToolBar);


            _JScrollPane = new JScrollPane();
            // The editor is created with the complaint's notes text. The undo listener is attached
            // only afterwards, so loading the text is not an undoable edit.
            _editor = new JTextArea(_emrComplaint.getText(true, 1008));
            _JScrollPane.setOpaque(true);

          // The notes editor is the only tab in this tabbed pane, labelled "Notes".
          JTabbedPane patientPanel = new JTabbedPane();

            patientPanel.add("Notes",_JScrollPane);
           getContentPane().add("Center",patientPanel);



            _JScrollPane.setBounds(0, 29, 750, 630);
            _JScrollPane.getViewport().add(_editor);
            _editor.setBounds(0, 0, 747, 627);
            _editor.getDocument().addUndoableEditListener(undoHandler);
            // Putting the caret at position 0 keeps the view scrolled to the top of long notes
            // instead of the end.
            _editor.setCaretPosition(0);
            // Because `isSaveItems` returns `false`, closing the window takes the else branch.
            // That branch clears `_viewWindow`, so a later constructor call for this complaint
            // builds a fresh window.
            WindowListener l = new WindowAdapter() {
                public void windowClosing(WindowEvent e) {
                    if(isSaveItems()){
                        int opt = CSIProcess._messageBox.YesNoMessageBox(_thisFrame, "Do you want to save this information?", "Save information");

                        if(opt == 0 && !saveItem(false))
                        {
                            saveItem(true);
                            new CSIViewEMRComplaintFrame(_process, _emrComplaint, _folder, _table, _miniTable, null, _newRequest, _appt, _doctorLoginId, _patient);
                        }

                    }
                    else{
                        _emrComplaint._viewWindow = null;
                        dispose();
                    }
                }
            };
            addWindowListener(l);

            // This makes the frame visible after the menus, header and editor are all in place.
            show();
        }
        else
           _emrComplaint._viewWindow.show();
    }

    //Undo stuff
    UndoableEditListener undoHandler = new UndoHandler();
    /**
     * These field initializers run before the constructor body, so the handler and manager exist
     * when the constructor attaches the handler to the editor document.
     */
    UndoManager undo = new UndoManager();

    /**
     * Keeps the Undo and Redo items in step with what the `UndoManager` can do at this moment.
     */
    void updateUndoStatus(){
        undoItem.setEnabled(undo.canUndo());
        redoItem.setEnabled(undo.canRedo());
    }

    /** Listener for undo edits. */
    class UndoHandler implements UndoableEditListener {
        /** Messaged when the Document has created an edit, the edit is added to
            <code>undo</code>, an instance of UndoManager. */
        public void undoableEditHappened(UndoableEditEvent e) {
            // Each edit to the editor's document is recorded, then the menu is refreshed so Undo
            // becomes available at once.
            undo.addEdit(e.getEdit());
            updateUndoStatus();
        }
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
     * If there is nothing to undo, the exception is printed, not thrown. The menu state is
     * refreshed either way.
     */
    void undoAction_actionPerformed(ActionEvent e) {
        try {
            undo.undo();
        }
        catch (Exception exc) {
            exc.printStackTrace();
        }
        updateUndoStatus();
    }

    /**
     * This mirrors undo. A failed redo is printed, and Redo and Undo are re-enabled from the
     * manager's current state.
     */
    void redoAction_actionPerformed(ActionEvent e) {
        try {
            undo.redo();
        }
        catch (Exception exc) {
            exc.printStackTrace();
        }
        updateUndoStatus();
    }


    /**
     * The two arrays are parallel: each label at index i matches the minutes at index i. For
     * example, "1.5 days" pairs with 2160, which is 1.5 × 1440.
     */
    String[] reminderIntervals = {"0 minutes", "0.5 days", "1 day", "1.5 days", "2 days", "3 days"};
    int reminderIntervalsInt[] = {0, 720, 1440, 2160, 2880, 4320};


    // Create a combo box with all the time interval options filled in.
    void fillReminderComboBox(JComboBox cb, int intVal){
        int ii;

        // The bound 6 is the length of both interval arrays, so every label is added in order.
        for(ii = 0; ii < 6; ii++)
            cb.addItem(reminderIntervals[ii]);

        // This selects the entry whose minutes equal the given value, so 2880 selects "2 days".
        // With no match, the combo keeps the first item, which a `JComboBox` selects when the
        // first entry is added.
        for(ii = 0; ii < 6; ii++)
            if(reminderIntervalsInt[ii] == intVal)
                  cb.setSelectedIndex(ii);

    }

    /**
     * Returns a new combo filled with the reminder labels, with the entry for the given minutes
     * preselected.
     */
    JComboBox createReminderComboBox(int intVal){
        JComboBox cb;

        cb = new JComboBox();
        fillReminderComboBox(cb, intVal);
        return cb;
    }


    /**
     * Builds the three menus and the toolbar, loads the icons shared by each button and its
     * matching menu item, and registers one `SymActionEvent` on every control.
     */
    public void initializeMenu()
    {
        fileMenu.setText("File");
        fileMenu.setFont(new Font("TimesRoman", Font.PLAIN, 15));
        fileMenu.setBackground(backgroundLabel);
        _viewRequestMenuBar.add(fileMenu);
        fileMenu.setActionCommand("File");
        // The mnemonics let the user open File, Edit and Help with Alt plus the letter.
        fileMenu.setMnemonic('F');
        fileMenu.add(newRequestItem);
        newRequestItem.setBackground(backgroundLabel);
        fileMenu.addSeparator();
        fileMenu.add(printSetupItem);
        printSetupItem.setBackground(backgroundLabel);
        fileMenu.add(printItem);
        printItem.setBackground(backgroundLabel);
        fileMenu.addSeparator();
        fileMenu.add(voiceItem);
        fileMenu.add(recordItem);
        voiceItem.setBackground(backgroundLabel);
        recordItem.setBackground(backgroundLabel);
        fileMenu.addSeparator();
        fileMenu.add(saveItem);
        saveItem.setBackground(backgroundLabel);
        fileMenu.add(closeItem);
        closeItem.setBackground(backgroundLabel);

        editMenu.setText("Edit");
        editMenu.setFont(new Font("TimesRoman", Font.PLAIN, 15));
        editMenu.setBackground(backgroundLabel);
        _viewRequestMenuBar.add(editMenu);
        editMenu.setActionCommand("Edit");
        editMenu.setMnemonic('E');
        // Undo and Redo stay disabled until the first document edit, because `updateUndoStatus` is
        // only called from the undo handler and the undo and redo actions.
        undoItem.setEnabled(false);
        editMenu.add(undoItem);
        undoItem.setBackground(backgroundLabel);
        redoItem.setEnabled(false);
        redoItem.setBackground(backgroundLabel);
        editMenu.add(redoItem);
        cutItem.setBackground(backgroundLabel);
        editMenu.add(cutItem);
        copyItem.setBackground(backgroundLabel);
        editMenu.add(copyItem);
        pasteItem.setBackground(backgroundLabel);
        editMenu.add(pasteItem);
        clearItem.setBackground(backgroundLabel);
        editMenu.add(clearItem);
        selectItem.setBackground(backgroundLabel);
        editMenu.add(selectItem);
        editMenu.addSeparator();
        findItem.setBackground(backgroundLabel);
        editMenu.add(findItem);
        replaceItem.setBackground(backgroundLabel);
        editMenu.add(replaceItem);
        spellCheckItem.setBackground(backgroundLabel);
        editMenu.add(spellCheckItem);

        helpMenu.setText("Help");
        helpMenu.setFont(new Font("TimesRoman", Font.PLAIN, 15));
        helpMenu.setBackground(backgroundLabel);
        _viewRequestMenuBar.add(helpMenu);
        helpMenu.setActionCommand("Help");
        helpMenu.setMnemonic('H');
        helpMenu.add(aboutItem);
        aboutItem.setBackground(backgroundLabel);
        helpMenu.add(onlineHelpItem);
        onlineHelpItem.setBackground(backgroundLabel);

        // Every menu item gets the same 15-point font as the menu titles, so the menus look
        // uniform.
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


        _viewRequestToolBar.setAlignmentY(0.08F);
        _viewRequestToolBar.setBounds(0, 0, 474, 29);
        // Setting `setDefaultCapable(false)` stops toolbar buttons from becoming the root pane's
        // default button, which Enter could trigger while the user types notes.
        saveButton.setDefaultCapable(false);
        saveButton.setToolTipText("Save Request");
        saveIcon = _process.loadImageIcon("images/save.gif");
        saveButton.setIcon(saveIcon);
        _viewRequestToolBar.add(saveButton);
        _viewRequestToolBar.setBackground(backgroundLabel);

        // Each strut adds 10 pixels of empty space, which separates the save button from the edit
        // buttons.
        _viewRequestToolBar.add(Box.createHorizontalStrut(10));

        newRequestButton.setDefaultCapable(false);
        newRequestButton.setToolTipText("Create a new Request");
        newRequestButton.setMnemonic('M');
        newRequestButton.setBackground(backgroundLabel);

        _viewRequestToolBar.add(Box.createHorizontalStrut(10));
        copyButton.setDefaultCapable(false);
        copyButton.setToolTipText("Copy the selected text");
        copyButton.setBackground(backgroundLabel);
        _viewRequestToolBar.add(copyButton);
        cutButton.setDefaultCapable(false);
        cutButton.setToolTipText("Cut the selected text");
        cutButton.setBackground(backgroundLabel);
        _viewRequestToolBar.add(cutButton);
        pasteButton.setDefaultCapable(false);
        pasteButton.setToolTipText("Paste text from the clipboard");
        pasteButton.setBackground(backgroundLabel);
        _viewRequestToolBar.add(pasteButton);
        //printing
        printButton.setDefaultCapable(false);
        printButton.setToolTipText("Print this visit");
        printButton.setBackground(backgroundLabel);
        _viewRequestToolBar.add(printButton);

        spellCheckButton.setDefaultCapable(false);
        spellCheckButton.setToolTipText("Spell checker");
        spellCheckButton.setBackground(backgroundLabel);
        _viewRequestToolBar.add(spellCheckButton);

        voiceButton.setDefaultCapable(false);
        voiceButton.setToolTipText("Play voice recording");
        voiceButton.setBackground(backgroundLabel);
        _viewRequestToolBar.add(voiceButton);

        recordButton.setDefaultCapable(false);
        recordButton.setToolTipText("Record voice note");
        recordButton.setBackground(backgroundLabel);
        _viewRequestToolBar.add(recordButton);

        patientChartButton.setDefaultCapable(false);
        patientChartButton.setToolTipText("Patient Chart");
        _viewRequestToolBar.add(patientChartButton);

        // Each icon is set on both the toolbar button and the menu item for the same action.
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
        recordIcon = _process.loadImageIcon("images/record.gif");
        recordButton.setIcon(recordIcon);
        recordItem.setIcon(recordIcon);


        // The record and play controls are enabled only when a complaint is set.
        if(_emrComplaint != null)
          {
            recordButton.setEnabled(true);
          recordItem.setEnabled(true);
          voiceButton.setEnabled(true);
          voiceItem.setEnabled(true);
          }

       _viewRequestToolBar.add(Box.createHorizontalStrut(10));
        // Register the listeners
            SymActionEvent lSymAction = new SymActionEvent();
            // All controls share one listener, and its `actionPerformed` picks the action by
            // comparing the event source with each field.
            newRequestItem.addActionListener(lSymAction);
            printSetupItem.addActionListener(lSymAction);
            printItem.addActionListener(lSymAction);
            saveItem.addActionListener(lSymAction);
            voiceItem.addActionListener(lSymAction);
            voiceButton.addActionListener(lSymAction);
            recordItem.addActionListener(lSymAction);
            recordButton.addActionListener(lSymAction);
            closeItem.addActionListener(lSymAction);
            aboutItem.addActionListener(lSymAction);
            onlineHelpItem.addActionListener(lSymAction);
            newRequestButton.addActionListener(lSymAction);
            copyButton.addActionListener(lSymAction);
            cutButton.addActionListener(lSymAction);
            printButton.addActionListener(lSymAction);
            saveButton.addActionListener(lSymAction);
            patientChartButton.addActionListener(lSymAction);
            selectCodeButton.addActionListener(lSymAction);

            //Undo stuff
            undoItem.addActionListener(lSymAction);
            redoItem.addActionListener(lSymAction);
            cutItem.addActionListener(lSymAction);
            copyItem.addActionListener(lSymAction);
            pasteItem.addActionListener(lSymAction);
            clearItem.addActionListener(lSymAction);
            selectItem.addActionListener(lSymAction);

            findItem.addActionListener(lSymAction);
            replaceItem.addActionListener(lSymAction);

            //spell checking
            spellCheckItem.addActionListener(lSymAction);
            spellCheckButton.addActionListener(lSymAction);
            pasteButton.addActionListener(lSymAction);
    }

    /**
     * Saves the complaint under the folder lock. It returns `false` if the lock cannot be taken,
     * if the fields cannot be stored, or if any step throws. The lock is released on every path
     * after it was taken.
     */
    public boolean saveItem(boolean ignoreOtherChanges) {
        try {
            int nretries = 0;
            // The lock is retried with a counter. For example, after five failed attempts (the
            // counter goes from 0 to 4 and then exceeds 3), with 600 ms sleeps in between, the
            // user sees a network-busy message and the save fails.
            while (!_folder.lockFolder()) {
                if (nretries++ > 3) {
                    CSIProcess._messageBox.ErrorMessageBox(this,
                            "The network was busy. Try saving the data again.",
                            "Network busy.");
                    return false;
                }
                Thread.sleep(600);    // wait before retrying the lock
            }
            // If other clients changed the folder, it is reloaded and the table and view are
            // refreshed before this complaint is stored.
            if (_folder.checkChanges()) {
                _folder.refreshFolder(false);
                if (_table != null)
                    _table.updateUI();
                if (_view != null)
                    _view.update();
            }
            // `saveItems` copies the on-screen fields into the complaint. Without
            // `ignoreOtherChanges`, a failure here releases the lock and aborts.
            if (!saveItems(ignoreOtherChanges) && !ignoreOtherChanges) {
                _folder.releaseFolderLock();
                return false;
            }

            // With `ignoreOtherChanges`, only the fields are copied into the complaint. The folder
            // is not written, and the lock is released.
            if (ignoreOtherChanges) {
                _folder.releaseFolderLock();
                return true;
            }

            // A recording marked as saved is uploaded first, and the server's returned name is
            // stored as `_mediaFileName`, so the stored complaint refers to it.
            if (_recorder != null && _recorder.isSaved) {
                _emrComplaint._mediaFileName = CSIUtil.TransferToServerFile(_patient.getAccountNumber(),
                                                      _recorder.fileName,
                                                       CSIProcess._keethaServerConnection,1008,
                                                       CSIProcess._keethaFrame);
            }

            // New complaints are added to the folder; existing ones are updated in place.
            if (_newRequest)
                _folder.add(_emrComplaint, false);
            else
                _folder.updateElement(_emrComplaint);
            _folder.releaseFolderLock();
            // The appointment is linked to the complaint through the complaint's object id after
            // it has been stored.
            if (_appt != null)
                _appt._complaintId = _emrComplaint._objectId;
            if (_table != null) {
                _table.displayObjects(false);
            }

        } catch (Exception ex)
        {
            ex.printStackTrace();
            _folder.releaseFolderLock();
            return false;
        }
        _folder.updateUI();
        return true;

    }

    /**
     * This returns `false`, so both the Close item and window closing skip the save prompt and
     * close directly.
     */
    public boolean isSaveItems(){
       return false;
    }

    /**
     * Copies the description, doctor, diagnosis, code and notes text into the complaint. For new
     * complaints it also sets the patient id and the visit tag as parent id, which needs a
     * resolved `_patient`.
     */
    public boolean saveItems(boolean ignoreOtherChanges) {
        _emrComplaint.setDescription(_descriptionField.getText());
        if (_doctorLoginId != null)
            _emrComplaint.setDoctorLoginId(_doctorLoginId);
        _emrComplaint.setDiagnosis(_diagnosisField.getText());
        _emrComplaint.setCode(_diagnosisCodeField.getText());
        _emrComplaint.setText(_editor.getText());
        // Existing complaints keep their original patient and parent links, so only the edited
        // fields change.
        if(!_newRequest)
            return true;
        _emrComplaint.setPatientId(_patient._objectId);
        _emrComplaint.setParentObjectId(_idTag);
        return true;
    }

    /**
     * When a code is selected, this scans the code folder and copies the matching code's
     * description into the description field. If several entries match, the last one wins.
     */
    public void itemStateChanged(ItemEvent e)
    {
        CSIEMedicalProcedureCode emrCode;


        if(e.getStateChange()== ItemEvent.SELECTED) {
         String itemCode = (String)_codeCombo.getSelectedItem();
            // The search is linear over every object in the folder and compares the code text
            // exactly with `compareTo`.
            for(int ii=0; ii<_EMRCodeFolder.getNumberOfObjects();ii++){
              emrCode = (CSIEMedicalProcedureCode)_EMRCodeFolder.getNth(ii);
                if(itemCode.compareTo(emrCode.getProcedureCode())==0){
                  _descriptionField.setText(emrCode.getDescription());
               }
           }

        }

      }

    /**
     * Dispatches every menu and toolbar action by source. The voice, record and save branches form
     * one if/else chain. Each later action is a separate test, and a source matches only one of
     * them.
     */
    class SymActionEvent implements ActionListener {

        public void actionPerformed(ActionEvent event) {
            Object object = event.getSource();
            CSIPatientIndexFolder folder;

           if(object == CSIViewEMRComplaintFrame.this.voiceItem || object == CSIViewEMRComplaintFrame.this.voiceButton)  {
                   if (_emrComplaint == null)
                       return;
                   String fileName = null;


                // A local recording marked as saved is played directly from its file. The player
                // is stopped first so only one sound plays, and the server copy is not fetched.
                if (_recorder != null && _recorder.isSaved) {
                    if (_recorder.fileName != null) {
                         CSIViewEMRComplaintFrame.this._process._soundPlayer.stop();
                        CSIViewEMRComplaintFrame.this._process._soundPlayer.start(_recorder.fileName, false);
                    }
                    return;
                }


                    // Otherwise the complaint's stored media file, if it has a non-empty name, is
                    // fetched from the server for the patient's account and played.
                    if ((CSIViewEMRComplaintFrame.this._emrComplaint._mediaFileName != null)
                              && (CSIViewEMRComplaintFrame.this._emrComplaint._mediaFileName.length() > 0))

                               fileName = CSIProgramUtil.TransferDataFile(CSIViewEMRComplaintFrame.this._patient.getAccountNumber(),
                                                                          CSIViewEMRComplaintFrame.this._emrComplaint._mediaFileName,
                                                   null, false,
                                                   CSIProcess._keethaServerConnection,1008,
                                                   CSIProcess._keethaFrame);

                    if (fileName != null){
                        CSIViewEMRComplaintFrame.this._process._soundPlayer.stop();
                        CSIViewEMRComplaintFrame.this._process._soundPlayer.start(fileName, false);
                    }

           } else if (object == CSIViewEMRComplaintFrame.this.recordItem || object == CSIViewEMRComplaintFrame.this.recordButton) {
                   String fileName;
                   if (CSIViewEMRComplaintFrame.this._emrComplaint == null)
                       return;

               // The recorder is created once with a fixed file name. Later presses just show the
               // same recorder again, so one recording per window is kept.
               fileName = "untitle.wav";
                   if (CSIViewEMRComplaintFrame.this._recorder == null)
                       CSIViewEMRComplaintFrame.this._recorder = new CSICapturePlayback(fileName);
                   else
                        CSIViewEMRComplaintFrame.this._recorder.show();

           } else if(object == CSIViewEMRComplaintFrame.this.saveButton || object == CSIViewEMRComplaintFrame.this.saveItem) {
        	   // Save closes the window only when the save succeeds. On failure the window stays
        	   // open with the edits.
        	   if (!saveItem(false))
			        return;
			    _emrComplaint._viewWindow = null;
			    dispose();
           }
        	
            // This shows the patient's existing chart window if it has one; otherwise it opens a
            // new patient frame for the resolved patient.
            if ( object == CSIViewEMRComplaintFrame.this.patientChartButton)
                    {
                    	
                		if (CSIViewEMRComplaintFrame.this._emrComplaint == null)
                			return;

                     	folder = CSIProcess._process.getFolderList().getPatientFolder();
                     	
                     	// This is the same patient lookup as in the constructor, for a frame
                     	// opened without a patient.
                     	if(CSIViewEMRComplaintFrame.this._patient == null && CSIViewEMRComplaintFrame.this._emrComplaint.getPatientId()>0)
                     			CSIViewEMRComplaintFrame.this._patient = (CSIPatient)folder.getObjectById(CSIViewEMRComplaintFrame.this._emrComplaint.getPatientId());

                    	 if(CSIViewEMRComplaintFrame.this._patient._frame != null)
                    	 	CSIViewEMRComplaintFrame.this._patient._frame.show();
                    	 else
                    	 	new CSIViewPatientFrame(CSIProcess._process, CSIViewEMRComplaintFrame.this._patient, folder,null,false,null,"","",
                    	 							"",null);
                    	 	
                                     
                        }
                    if( object == CSIViewEMRComplaintFrame.this.selectCodeButton)
                        	{
                             CSIEMedicalProcedureCode emr;

                             // The codes come from a folder named "EMRCodes" for the current login
                             // name. It is created and loaded again on each press.
                             CSIAppFolder EMRCodeFolder = new CSIAppFolder(true,33, CSIProcess._process.loadImageIcon("images/wTreeMailbox.gif"),
                                         CSIProcess._process.loadImageIcon("images/gTreeMailbox.gif"),
                                         1010,"EMRCodes",CSIProcess._user.getLoginName(), false);

                              EMRCodeFolder.checkAndLoadObjects(false);
                              CSISelectCodeDialog selectDialog = new CSISelectCodeDialog(null, EMRCodeFolder, CSIProcess._process);

                              selectDialog.show();
                              // The selected code is read once the dialog returns. With no
                              // selection, the diagnosis fields are left as they were.
                              emr = selectDialog.getEMRCode();
                              if(emr != null)
                              	{
                              	_diagnosisField.setText(emr.getDescription());
                              	_diagnosisCodeField.setText(emr.getProcedureCode());
                              	}
                            }

            // About shows the program splash screen over this frame.
            if(object == CSIViewEMRComplaintFrame.this.aboutItem)
                 CSIProcess._process.displaySplashScreen(_thisFrame);

            if(object == CSIViewEMRComplaintFrame.this.onlineHelpItem) {
              // The shared help system is created and initialized on first use, then kept on the
              // process for later requests.
              if (CSIProcess._process._ctKeethaHelp == null) {
                  CSIProcess._process._ctKeethaHelp = new CSIKeethaHelp();
                  CSIKeethaHelp.initializeHelp("eMedicalHelp/eMedicalAssistant.hs");
              }

              if (CSIProcess._process._ctKeethaHelp != null) {
                  CSIKeethaHelp.showHelp(null,true,"Creating_Editing_Pharmacy_Requests");
              }
           }

               // Passing a null complaint makes the new frame create a blank complaint, which
               // shares this frame's folder, table, appointment, doctor and patient.
               if((object == CSIViewEMRComplaintFrame.this.newRequestItem) || (object == CSIViewEMRComplaintFrame.this.newRequestButton))
                    new CSIViewEMRComplaintFrame(CSIViewEMRComplaintFrame.this._process, null, CSIViewEMRComplaintFrame.this._folder,
                    													CSIViewEMRComplaintFrame.this._table, CSIViewEMRComplaintFrame.this._miniTable,
                    													null, false, CSIViewEMRComplaintFrame.this._appt,
                    													CSIViewEMRComplaintFrame.this._doctorLoginId, CSIViewEMRComplaintFrame.this._patient);

              // Print setup creates the job and default page on first use. The page dialog's
              // result replaces `pageFormat`, and it is the original format when the user cancels.
              if(object == CSIViewEMRComplaintFrame.this.printSetupItem)
              {
                  if (CSIViewEMRComplaintFrame.this.printerJob == null) {
                      CSIViewEMRComplaintFrame.this.printerJob = PrinterJob.getPrinterJob();
                  }
                  if (CSIViewEMRComplaintFrame.this.pageFormat == null) {
                     CSIViewEMRComplaintFrame.this.pageFormat = CSIViewEMRComplaintFrame.this.printerJob.defaultPage();
                  }
                  CSIViewEMRComplaintFrame.this.pageFormat = CSIViewEMRComplaintFrame.this.printerJob.pageDialog(CSIViewEMRComplaintFrame.this.pageFormat);


              }

              // Print first copies the current fields into the complaint, so the printout matches
              // the screen. The complaint itself is the `Printable`.
              if((object == CSIViewEMRComplaintFrame.this.printItem) || (object == CSIViewEMRComplaintFrame.this.printButton))
               {
            	  if (!saveItems(false))
      			        return;
            	  
                  if (CSIViewEMRComplaintFrame.this.printerJob == null) 
                       CSIViewEMRComplaintFrame.this.printerJob = PrinterJob.getPrinterJob();
                  
                  if (CSIViewEMRComplaintFrame.this.pageFormat == null) {
                      CSIViewEMRComplaintFrame.this.pageFormat = CSIViewEMRComplaintFrame.this.printerJob.defaultPage();
                   }
                  CSIViewEMRComplaintFrame.this.printerJob.setPrintable(CSIViewEMRComplaintFrame.this._emrComplaint, CSIViewEMRComplaintFrame.this.pageFormat);
                  // `printDialog` returns `false` when the user cancels, and then nothing is sent
                  // to the printer.
                  if (CSIViewEMRComplaintFrame.this.printerJob.printDialog()) {
                       try{
                           CSIViewEMRComplaintFrame.this.printerJob.print();
                       }catch (PrinterException pe) {
                         System.err.println("Error printing the current symbol canvas");
                       }
                   }
                  // The job is discarded after each print attempt, but the page format is kept for
                  // the next one.
                  CSIViewEMRComplaintFrame.this.printerJob = null;
              }

            // Close asks about saving only when `isSaveItems` is true. Since that returns `false`,
            // it clears the complaint's window reference and disposes the frame.
            if(object == CSIViewEMRComplaintFrame.this.closeItem)
            {
                if(isSaveItems()){
                int opt = CSIProcess._messageBox.YesNoMessageBox(_thisFrame, "Do you want to save this information?", "Save information");

                if(opt == 0)
                {
                   if( saveItem(false))
                    {
                      CSIViewEMRComplaintFrame.this._emrComplaint._viewWindow = null;
                      dispose();
                    }
                  }
                else
                    {
                        CSIViewEMRComplaintFrame.this._emrComplaint._viewWindow = null;
                        dispose();
                    }
                }
                CSIViewEMRComplaintFrame.this._emrComplaint._viewWindow = null;
                CSIViewEMRComplaintFrame.this.dispose();
            }

            //Undo
            if(object == CSIViewEMRComplaintFrame.this.undoItem)
               undoAction_actionPerformed(event);

            if(object == CSIViewEMRComplaintFrame.this.redoItem)
               redoAction_actionPerformed(event);

            if(object == CSIViewEMRComplaintFrame.this.cutItem || object == CSIViewEMRComplaintFrame.this.cutButton)
               cutAction_actionPerformed(event);

            if(object == CSIViewEMRComplaintFrame.this.copyItem || object == CSIViewEMRComplaintFrame.this.copyButton)
               copyAction_actionPerformed(event);

            if(object == CSIViewEMRComplaintFrame.this.pasteItem || object == CSIViewEMRComplaintFrame.this.pasteButton)
               pasteAction_actionPerformed(event);

            // Clear selects all the notes and replaces them with nothing. This goes through the
            // document, so Undo can restore the text.
            if(object == CSIViewEMRComplaintFrame.this.clearItem)
            {
               CSIViewEMRComplaintFrame.this._editor.selectAll();
               CSIViewEMRComplaintFrame.this._editor.replaceSelection("");
            }

            if(object == CSIViewEMRComplaintFrame.this.selectItem)
               CSIViewEMRComplaintFrame.this._editor.selectAll();

            // Find and Replace open dialogs that work directly on the notes editor.
            if(object == CSIViewEMRComplaintFrame.this.findItem)
               {
                   FindStringDialog findDlg = new FindStringDialog(_thisFrame, CSIViewEMRComplaintFrame.this._editor);

                    findDlg.showDialog();
               }

            if(object == CSIViewEMRComplaintFrame.this.replaceItem)
               {
                   FindAndReplaceStringDialog findReplaceDlg = new FindAndReplaceStringDialog(_thisFrame, CSIViewEMRComplaintFrame.this._editor);

                    findReplaceDlg.showDialog();
               }

            // The spell checker walks the notes with a word parser and uses the process-wide
            // spelling engine's comparator, user lexicons and minimum suggestion depth. When
            // running as an applet, the frame is repainted before the dialog opens.
            if(object == CSIViewEMRComplaintFrame.this.spellCheckItem || object == CSIViewEMRComplaintFrame.this.spellCheckButton)
            {
                if(CSIProcess.isApplet())
                {
                    _thisFrame.repaint();
                }
                
                JTextAreaWordParser p = new JTextAreaWordParser(CSIViewEMRComplaintFrame.this._editor, CSIProcess._ssce.getOption(4096), false);
                JSpellCheckDlg d = new JSpellCheckDlg(_thisFrame,
                                                      CSIProcess._ssce,
                                                      p,
                                                      CSIProcess._ssce.comparator,
                                                      CSIProcess._ssce.userLexicons);
                d.minSuggestDepth = CSIProcess._ssce.minSuggestDepth;
                d.setVisible (true);
            }
        }
    }
}
