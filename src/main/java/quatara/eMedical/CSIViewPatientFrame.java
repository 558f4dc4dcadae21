/*
 * Shows one patient record in an editable window: five tabs of form fields filled from a
 * CSIPatient and its CSIPatientExtInfo, a notes text area with undo and redo, and, after the Full
 * Chart button, more tabs backed by per-patient folders and table models. The constructor decides
 * whether to edit the given patient, a copy of it, or a fresh record. If a window is already open
 * for the same CSIPatientIndex entry, found through that entry's _viewWindow link, it shows that
 * window instead. Otherwise it builds the menus and toolbar, then lays out the fields. Every menu
 * item and toolbar button shares one SymActionContact listener that dispatches on the event
 * source. Saving goes through saveItem, which validates the form, copies it into the data objects
 * with savePatientInfo, then inserts or updates the patient in the folder and writes the extended
 * record; isSaveItems compares stored values with the form to decide whether closing asks to save.
 */
package quatara.eMedical;

import quatara.common.CSIFolder;
import quatara.common.CSINotes;
import quatara.common.CSIPatient;
import quatara.common.CSIPatientExtInfo;
import quatara.common.CSIPatientIndex;
import quatara.common.CSIUser;
import quatara.common.CSIUserId;
import quatara.common.CSIUtil;
import quatara.commonui.CSIAppFolder;
import quatara.commonui.CSIDateField;
import quatara.commonui.CSIEMRComplaintPanel;
import quatara.commonui.CSIEMRComplaintPanelModel;
import quatara.commonui.CSIEMRProcedurePanel;
import quatara.commonui.CSIEMRProcedurePanelModel;
import quatara.commonui.CSIKeethaHelp;
import quatara.commonui.CSIPanelFolder;
import quatara.commonui.CSIPatientAppointmentPanel;
import quatara.commonui.CSIPatientAppointmentPanelModel;
import quatara.commonui.CSIPatientIndexFolder;
import quatara.commonui.CSIPatientPharmacyRequestPanel;
import quatara.commonui.CSIPatientPharmacyRequestPanelModel;
import quatara.commonui.CSIProcess;
import quatara.commonui.CSITableSorter;
import quatara.commonui.CSIView;
import quatara.commonui.FindAndReplaceStringDialog;
import quatara.commonui.FindStringDialog;
import quatara.commonui.JSpellCheckDlg;
import quatara.commonui.JTextAreaWordParser;

import veldaNix.CSIViewManager;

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

import javax.swing.Box;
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
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.UndoableEditEvent;
import javax.swing.event.UndoableEditListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;
import javax.swing.undo.UndoManager;

/**
 * Holds the widgets and data objects for one open patient. The chart models, panels and folders
 * declared below stay null until initializeFullChart runs. The undo fields declared after the
 * constructor are already set when the constructor body runs, because Java runs instance field
 * initializers before the constructor body.
 */
public class CSIViewPatientFrame extends JFrame
{
    /* Define variables used for view patient GUI                         */
    /* --------------------------------------------------------------     */
    JMenuBar _viewPatientMenuBar = new JMenuBar();
    /**
     * Read once when the frame is created, then reused for the tab panels, field panels, menus,
     * menu items and toolbar.
     */
    Color backgroundLabel = CSIProcess._process._colors._contactFrameBackground;

    /**
     * Appointment tab. initializeFullChart builds the folder, wraps it in this model, puts a
     * sorter over the model and shows the result in the panel. The Refresh and Full Chart actions
     * reload the folder and then push it into the model, in that order.
     */
    CSIPatientAppointmentPanelModel dataModel;
    CSIPatientAppointmentPanel apptPanel;
    CSIAppFolder apptfolder;

    /**
     * Pharmacy request tab, built and reloaded in the same way as the appointment trio above.
     */
    CSIPatientPharmacyRequestPanelModel reqDataModel;
    CSIPatientPharmacyRequestPanel reqPanel;
    CSIAppFolder reqfolder;

    /**
     * Prescription tab; its panel is the one chart panel that also receives the patient object.
     */
    CSIEMedicalPrescriptionPanelModel prescriptionDataModel;
    CSIEMedicalPrescriptionPanel prescriptionPanel;
    CSIAppFolder prescriptionfolder;

    /**
     * Complaint tab, built and reloaded like the appointment trio.
     */
    CSIEMRComplaintPanelModel complaintDataModel;
    CSIEMRComplaintPanel complaintPanel;
    CSIAppFolder complaintfolder;

    /**
     * Procedure and billing tab. Its folder is built with the user's login name instead of the
     * account number, and its contents are loaded through checkAndLoadProceduresByPatientId with
     * the patient's object id.
     */
    CSIEMRProcedurePanelModel procedureDataModel;
    CSIEMRProcedurePanel procedurePanel;
    CSIAppFolder procedurefolder;

    /**
     * Message and lab report folders. Each supplies its own panel through GetPanel, and
     * initializeFullChart adds that panel as a tab.
     */
    CSIPanelFolder emailFolder;
    CSIPanelFolder labsFolder;

    /* Define menu variables                                              */
    /* -----------------------------------------------------------------  */

    /****************** ViewPatientMenuBar *********** Start *******/
    //Menu entries under View Patient FILE menu item
    JMenu   fileMenu    = new JMenu();
    /**
     * Two separate blocks in SymActionContact test for this item, so choosing it both calls the
     * view manager's newPatient and opens a blank frame directly.
     */
    JMenuItem newPatientItem  = new JMenuItem("New Patient");
    /**
     * Page Setup stores its result in pageFormat, which the Print item and the print button then
     * reuse.
     */
    JMenuItem printSetupItem  = new JMenuItem("Print Page Setup");
    /**
     * The Print item and the toolbar print button run the same block, which prints the record
     * including unsaved edits.
     */
    JMenuItem printItem  = new JMenuItem("Print");
    JMenuItem closeItem   = new JMenuItem("Close");
    /**
     * Save Patient and the toolbar Save button run the same block; the window is disposed only
     * when the save succeeds.
     */
    JMenuItem saveItem   = new JMenuItem("Save Patient");

    //Menu entries under View Patient EDIT menu item
    JMenu   editMenu    = new JMenu();
    /**
     * Undo and Redo start disabled in initializeMenu, and updateUndoStatus then keeps them in step
     * with the UndoManager.
     */
    JMenuItem undoItem  = new JMenuItem("Undo");
    JMenuItem redoItem  = new JMenuItem("Redo");
    JMenuItem cutItem   = new JMenuItem("Cut");
    JMenuItem copyItem  = new JMenuItem("Copy");
    JMenuItem pasteItem = new JMenuItem("Paste");
    /**
     * Clear empties the whole notes text area, not just a selection.
     */
    JMenuItem clearItem = new JMenuItem("Clear");
    JMenuItem selectItem = new JMenuItem("Select All");
    /**
     * Find and Replace open dialogs that work on the notes text area.
     */
    JMenuItem findItem  = new JMenuItem("Find");
    JMenuItem replaceItem = new JMenuItem("Replace");
    /**
     * The Spell Checker item and the toolbar spell button run the same block, which checks only
     * the notes text area.
     */
    JMenuItem spellCheckItem = new JMenuItem("Spell Checker");

    //Menu entries under View Patient ACTION menu item
    JMenu   actionMenu    = new JMenu();
    /**
     * Refresh has no effect until the full chart exists, because its handler tests
     * _bInitializeFullChart first.
     */
    JMenuItem refreshItem  = new JMenuItem("Refresh");

    //Menu entries under View Patient HELP menu item
    JMenu   helpMenu    = new JMenu();
    /**
     * About shows the process's splash screen, with this frame as owner.
     */
    JMenuItem aboutItem = new JMenuItem("About");
    JMenuItem onlineHelpItem = new JMenuItem("Online Help");
    /****************** ViewPatientMenuBar *********** End *********/

    /* Define toolbar buttons                                             */
    /* --------------------------------------------------------------     */
    ImageIcon newPatientIcon;
    /**
     * The button icons are loaded in initializeMenu, and each icon object is shared with the
     * matching menu item.
     */
    JButton newPatientButton = new JButton();

    ImageIcon copyIcon;
    JButton copyButton = new JButton();

    ImageIcon pasteIcon;
    JButton pasteButton = new JButton();

    ImageIcon printIcon;
    JButton printButton = new JButton();

    ImageIcon attachIcon;
    JButton attachButton = new JButton();

    ImageIcon saveIcon;
    /**
     * The Save button keeps its text and also gets an icon in initializeMenu; the Full Chart
     * button shows text only.
     */
    JButton saveButton = new JButton("Save");
    JButton fullChartButton = new JButton("Full Chart");

    ImageIcon spellCheckIcon;
    JButton spellCheckButton = new JButton();

    ImageIcon cutIcon;
    JButton cutButton = new JButton();

    /* Define a toolbars for viewcontact frame                  */
    JToolBar _viewPatientToolBar = new JToolBar();

    /* Define process class                                               */
    /* --------------------------------------------------------------     */
    CSIProcess _process;

    /* Bottom scroll pane, will display contain Contact information       */
    /* -----------------------------------------------------------------  */
    public JScrollPane _JScrollPane;
    /**
     * Notes editor. It is filled from the patient at construction and written back by
     * savePatientInfo. Every Edit menu action, the cut, copy and paste buttons, find, replace and
     * spell check all work on it.
     */
    public JTextArea   _editor;
    /**
     * The record the form edits. The constructor may replace it with a new or copied record and,
     * as its last step, with originalPatient; the forced-save path in windowClosing swaps a copy
     * in before it reopens the patient.
     */
    CSIPatient _patient;
    /**
     * Index entry for this patient. Its _viewWindow link points at the frame open for that entry,
     * and saveItem passes it to the folder's update together with the edited record.
     */
    CSIPatientIndex _origPatient;
    /**
     * Created in initializeMenu; the constructor also registers it on the three dial buttons.
     */
    SymActionContact _lSymAction;

    /**
     * Dial buttons at the end of the home, business and mobile phone rows. They share one icon and
     * the frame's listener.
     */
    public JButton _dialBPhone = null;
    public JButton _dialHPhone = null;
    public JButton _dialMPhone = null;

    /**
     * Bottom tab set: the constructor adds the Notes tab, and initializeFullChart adds the rest.
     */
    JTabbedPane patientPanel = new JTabbedPane();

    /**
     * The account number field is not editable, so the number savePatientInfo copies back stays
     * the one loaded at construction.
     */
    JTextField _accountNumberField;
    JTextField _firstNameField;
    JTextField _lastNameField;
    JTextField _middleInitialField;
    JTextField _accountField;
    JTextField _streetField;
    JTextField _street2Field;
    JTextField _cityField;
    JTextField _stateField;
    JTextField _zipField;
    JTextField _countryField;
    JTextField _homePhoneField;
    JTextField _businessPhoneField;
    JTextField _mobilePhoneField;
    JTextField _reminderPhoneField;
    JTextField _homeFaxField;
    JTextField _emailField;
    JTextField _ssNumberField;
    JTextField _sexField;
    JTextField _marriageField;
    JTextField _siblingsField;
    JTextField _raceField;
    JTextField _otherField;
    JTextField _emergencyContactField;
    JTextField _emergencyContactPhoneField;

    /**
     * Item 0 is the placeholder "Select a doctor", followed by the display names of users flagged
     * as doctors. saveItem rejects the placeholder, and savePatientInfo maps the chosen name back
     * to a login id.
     */
    JComboBox  _doctorsCombo;
    /**
     * Date of birth is the only date picker filled from the patient itself; the other pickers read
     * the extended record.
     */
    CSIDateField   _dateOfBirthField = new CSIDateField();
    /**
     * Item 0 is a placeholder, followed by one item per notification bit. The stored _mask picks
     * the initial item, and savePatientInfo turns the choice back into a mask.
     */
    JComboBox  _notificationCombo;

    /**
     * The constructor replaces this object with a fresh one, which is filled from storage only for
     * an existing patient.
     */
    CSIPatientExtInfo _patientExt = new CSIPatientExtInfo();
    JTextField _therapistField;
	/**
	 * Extended-record dates. savePatientInfo reads them with selectedDate, while it reads the date
	 * of birth with selectedDateString.
	 */
	CSIDateField   _firstSeenField = new CSIDateField();
	CSIDateField   _dxDateField = new CSIDateField();
    JTextField _familyPhysicianField;
    JTextField _baseDiagnosisField;
    JTextField _referredByField;
	CSIDateField   _recallDateField = new CSIDateField();
    JTextField _recallTypeField;
    JTextField _accountTypeField;
    JTextField _allergiesField;
    JTextField _copayField;
    JTextField _paymentBalanceField;

    /**
     * Insurance fields are public. Both insurance blocks use the same layout and the same getter
     * and setter pattern on _patientExt.
     */
    public JTextField _insurance1NameField;
    public JTextField _insurance1IDField;
    public JTextField _insurance1AddressField;
    public JTextField _insurance1CityField;
    public JTextField _insurance1StateField;
    public JTextField _insurance1SubscriberField;
    public JTextField _insurance1SubPhoneField;
    /**
     * Validity dates for the first insurance, read from and written back to the extended record
     * like the other insurance fields.
     */
    public CSIDateField   _insurance1ValidFromField = new CSIDateField();
    public CSIDateField   _insurance1ValidUntillField = new CSIDateField();
    public JTextField _insurance1GroupNumberField;
    public JTextField _insurance1EmployerNameField;
    public JTextField _insurance1TypeField;
    public JTextField _insurance1RelationshipField;
    public JTextField _insurance1CopayField;

    /**
     * The second insurance fields mirror the first set one for one.
     */
    public JTextField _insurance2NameField;
    public JTextField _insurance2IDField;
    public JTextField _insurance2AddressField;
    public JTextField _insurance2CityField;
    public JTextField _insurance2StateField;
    public JTextField _insurance2SubscriberField;
    public JTextField _insurance2SubPhoneField;
    public CSIDateField   _insurance2ValidFromField = new CSIDateField();
    public CSIDateField   _insurance2ValidUntillField = new CSIDateField();
    public JTextField _insurance2GroupNumberField;
    public JTextField _insurance2EmployerNameField;
    public JTextField _insurance2TypeField;
    public JTextField _insurance2RelationshipField;
    public JTextField _insurance2CopayField;

    /* Define print job                                                   */
    /* -----------------------------------------------------------------  */
    PrinterJob printerJob;
    /**
     * The page format is kept between prints, so Page Setup choices carry over. The printer job is
     * dropped after each print and created again on the next one.
     */
    PageFormat pageFormat;

    CSIFolder _folder;
    /**
     * True when this frame creates a record instead of editing one. The extended record is then
     * not read, and saveItem inserts instead of updating.
     */
    boolean   _newPatient = false;
    /**
     * Set by the first initializeFullChart call, so later calls return at once and the chart tabs
     * are added only once.
     */
    boolean   _bInitializeFullChart = false;
    /**
     * saveItem casts this to CSIPatientView to redisplay the patient list, so a non-null value
     * must be of that type.
     */
    CSIView _view;

    /* --------------------------------------------------------------     */
    /* defining the layout gaps                                           */
    /* --------------------------------------------------------------     */
    public static Dimension HGAP2  = new Dimension(2,1);
    public static Dimension VGAP2  = new Dimension(1,2);
    public static Dimension HGAP5  = new Dimension(5,1);
    public static Dimension VGAP5  = new Dimension(1,5);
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
	 * Stays null until initializeFullChart runs; the reload code checks it before loading notes.
	 */
	CSIAppFolder _progressNotesFolder = null;
	/**
	 * The table exists from the start but gets a model only in initializeFullChart, and a new
	 * model on each reload.
	 */
	JTable _progressNotesTable = new JTable();

    /* Save pointer to this frame                                   */
    /* ------------------------------------------------------------ */
    public CSIViewPatientFrame _thisFrame;

    /***********************************************************************
       Name:			addToGridBag
       Description:		Add component
     ***********************************************************************/
    static void addToGridBag( JPanel panel, Component comp, int fill, int anchor,
                              int x, int y, int w, int h,
                              double weightx, double weighty )
    {
      // The cast requires the panel to have a GridBagLayout already; any other layout throws
      // ClassCastException here.
      GridBagLayout gbl = (GridBagLayout)panel.getLayout();
      // A new constraints object is made for each call, so settings never carry over from one
      // component to the next.
      GridBagConstraints c = new GridBagConstraints();
      c.fill = fill;
      c.gridx = x;
      c.gridy = y;
      c.gridwidth = w;
      c.gridheight = h;
      c.weightx = weightx;
      c.weighty = weighty;
      // Five pixels on every side, so two neighbouring components end up ten pixels apart.
      c.insets = new Insets( 5, 5, 5, 5 );
      // add registers default constraints for the component. The setConstraints call after it
      // stores a copy of c that replaces them, and that copy is what the layout uses.
      panel.add( comp );
      gbl.setConstraints( comp, c );
    }

    /**********************************************************************/
    /*   Constructor for view patient frame GUI                           */
    /**********************************************************************/
    public CSIViewPatientFrame(CSIProcess process, CSIPatient patient, CSIFolder folder, CSIView view, boolean newPatient, CSIPatient originalPatient, String emailAddress, String firstName, String lastName, CSIPatientIndex patientIndex)
    {
        // _process must be set before initializeMenu runs, because that method loads its icons
        // through this field.
        _process = process;
        // The inner listeners use _thisFrame as the owner of message boxes and dialogs.
        _thisFrame = this;
        _folder = folder;
        _view = view;
        _patient = patient;

        // Kept whether the patient is new, copied or edited in place. It drives the one-window
        // check below and the update call in saveItem.
        _origPatient = patientIndex;

        // No record was given: build an empty one, fill in the e-mail address and names passed by
        // the caller, and treat it as new.
        if (patient == null)
        {
            // The new record is tied to the process's server connection and the logged-in user's
            // login name.
            _patient = new CSIPatient(CSIProcess._keethaServerConnection, CSIProcess._user.getLoginName());
            _patient.setEmail(emailAddress);
            _patient.setFirstName(firstName);
            _patient.setLastName(lastName);
            _newPatient = true;
        }
        else if (newPatient == true)
        {
            // The caller asked for a new record based on an existing one: build a copy with the
            // same connection and login, and treat it as a new record that saveItem will insert.
            _patient = new CSIPatient(patient, CSIProcess._keethaServerConnection, CSIProcess._user.getLoginName());
            _newPatient = true;
        }

        // If a window is already registered for this entry, that window is brought forward instead
        // of building a second one.
        if (_origPatient != null)
        {
            if (_origPatient._viewWindow != null)
            {
                // Construction stops here. This frame has no menus or fields and is not shown by
                // the constructor.
                _origPatient._viewWindow.show();
                return;
            }
            else
                    _origPatient._viewWindow = this;
        }

        // Back-link from the record to its window; the close paths set it back to null.
        if (_patient != null)
            _patient._frame = this;

        setIconImage (CSIProcess._process._programIcon);

        /* Define view patient panel                                      */
        /* -------------------------------------------------------------- */
        JPanel viewPatientToolBar = new JPanel();

        JPanel headerToolBar      = new JPanel();

		// The title is the resource string "ProgramName" followed by the patient's full name.
		setTitle(CSIProcess._resources.getString("ProgramName") + " : " + _patient.getFullName());

        /* Initialize menu                                                */
        /* -------------------------------------------------------------- */
        initializeMenu();
        // initializeMenu, called just above, also creates _lSymAction. It must run before the dial
        // buttons below register that listener; otherwise they would be given null and get no
        // listener.
        setJMenuBar(_viewPatientMenuBar);

        /* Set the default size of this frame                             */
        /* -------------------------------------------------------------- */
        setSize(770, 660);

        /*  Set the tool bar characteristics                              */
        /* -------------------------------------------------------------- */
        viewPatientToolBar.setLayout(new java.awt.FlowLayout(FlowLayout.LEFT,0,0));
        viewPatientToolBar.setBounds(0,0,488,33);
        // The JToolBar filled by initializeMenu sits left-aligned, with no gaps, inside this
        // panel.
        viewPatientToolBar.add(_viewPatientToolBar);

        headerToolBar.setLayout(new BorderLayout());
        // The header holds the toolbar on top and, from further down, the tabbed field panels in
        // its centre.
        headerToolBar.add("North",viewPatientToolBar);

		// First field tab: two bordered panels side by side, each with a label column and a field
		// column.
		JPanel patientInfoTab = new JPanel();
		patientInfoTab.setLayout (new GridBagLayout());
        patientInfoTab.setBackground (backgroundLabel);

        int row = 0;
        // Replaces the object made by the field initializer.
        _patientExt = new CSIPatientExtInfo();
        // Only an existing patient's extended record is read, using its account number; a new
        // patient keeps the freshly built record.
        if (_newPatient == false)
            _patientExt.readFile(_patient.getAccountNumber());

		JPanel fieldPan1 = new JPanel();
		fieldPan1.setLayout (new GridBagLayout());
        fieldPan1.setBorder (new EmptyBorder(4,4,4,4));
        fieldPan1.setBackground (backgroundLabel);

        fieldPan1.setBorder( new TitledBorder( new EtchedBorder(), ""));

        // Left panel at column 0. Both panels of each tab use weightx 0.7, so extra width is split
        // equally between them.
        addToGridBag(patientInfoTab, fieldPan1, GridBagConstraints.HORIZONTAL, GridBagConstraints.NORTH, 0, 0, 1, 1, 0.7, 0);

        // subRow is the next free grid row in the current panel. Each field line ends with
        // subRow++, so the next label and field pair lands one row lower.
        int subRow = 0;
        // Every label follows this pattern: right-aligned text in the process's foreground colour,
        // at column 0 with no fill and no weight, so all spare width goes to the field column.
        JLabel lbl = new JLabel("Account Number: ",SwingConstants.RIGHT);
        lbl.setHorizontalAlignment(SwingConstants.RIGHT);
        lbl.setForeground(CSIProcess._process._colors._contactFrameForeground);
        addToGridBag(fieldPan1, lbl, GridBagConstraints.NONE, GridBagConstraints.WEST, 0, subRow, 1, 1, 0.0, 0.0);
        // The field is not editable, so the account number written back on save, and used as the
        // extended record's key, stays the one loaded here.
        _accountNumberField = new JTextField(_patient.getAccountNumber(),10);
        _accountNumberField.setEditable(false);
        addToGridBag(fieldPan1, _accountNumberField, GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST, 1, subRow++, 1, 1, 1.0, 0.0);

        lbl = new JLabel("First Name: ",SwingConstants.RIGHT);
        lbl.setHorizontalAlignment(SwingConstants.RIGHT);
        lbl.setForeground(CSIProcess._process._colors._contactFrameForeground);
        addToGridBag(fieldPan1, lbl, GridBagConstraints.NONE, GridBagConstraints.WEST, 0, subRow, 1, 1, 0.0, 0.0);
        // For a record created by this constructor, the first and last names shown here are the
        // ones the caller passed in.
        _firstNameField = new JTextField(_patient.getFirstName(), 10);
        addToGridBag(fieldPan1, _firstNameField, GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST, 1, subRow++, 1, 1, 1.0, 0.0);

        lbl = new JLabel("Last Name: ",SwingConstants.RIGHT);
        lbl.setHorizontalAlignment(SwingConstants.RIGHT);
        lbl.setForeground(CSIProcess._process._colors._contactFrameForeground);
        addToGridBag(fieldPan1, lbl, GridBagConstraints.NONE, GridBagConstraints.WEST, 0, subRow, 1, 1, 0.0, 0.0);
        _lastNameField = new JTextField(_patient.getLastName(), 10);
        addToGridBag(fieldPan1, _lastNameField, GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST, 1, subRow++, 1, 1, 1.0, 0.0);

        lbl = new JLabel("M.I: ",SwingConstants.RIGHT);
        lbl.setHorizontalAlignment(SwingConstants.RIGHT);
        lbl.setForeground(CSIProcess._process._colors._contactFrameForeground);
        addToGridBag(fieldPan1, lbl, GridBagConstraints.NONE, GridBagConstraints.WEST, 0, subRow, 1, 1, 0.0, 0.0);
        // Two columns only sets the preferred width; JTextField does not limit how many characters
        // can be typed, here or in any other field.
        _middleInitialField = new JTextField(_patient.getMiddleInitial(),2);
        addToGridBag(fieldPan1, _middleInitialField, GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST, 1, subRow++, 1, 1, 1.0, 0.0);

        lbl = new JLabel("SS Number: ",SwingConstants.RIGHT);
        lbl.setHorizontalAlignment(SwingConstants.RIGHT);
        lbl.setForeground(CSIProcess._process._colors._contactFrameForeground);
        addToGridBag(fieldPan1, lbl, GridBagConstraints.NONE, GridBagConstraints.WEST, 0, subRow, 1, 1, 0.0, 0.0);
        // The SS number comes from the extended record, not the patient. Its nine-column width
        // does not stop longer input, which saveItem rejects later.
        _ssNumberField = new JTextField(_patientExt.getSocialSecurity(),9);
        addToGridBag(fieldPan1, _ssNumberField, GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST, 1, subRow++, 1, 1, 1.0, 0.0);

        lbl = new JLabel("Date Of Birth: ",SwingConstants.RIGHT);
        lbl.setHorizontalAlignment(SwingConstants.RIGHT);
        lbl.setForeground(CSIProcess._process._colors._contactFrameForeground);
        addToGridBag(fieldPan1, lbl, GridBagConstraints.NONE, GridBagConstraints.WEST, 0, subRow, 1, 1, 0.0, 0.0);
        // The date of birth is the one field in this panel taken from the patient record rather
        // than the extended record.
        _dateOfBirthField.setSelectedDate(_patient.getDateOfBirth());
        addToGridBag(fieldPan1, _dateOfBirthField, GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST, 1, subRow++, 1, 1, 1.0, 0.0);

        lbl = new JLabel("Sex: ",SwingConstants.RIGHT);
        lbl.setHorizontalAlignment(SwingConstants.RIGHT);
        lbl.setForeground(CSIProcess._process._colors._contactFrameForeground);
        addToGridBag(fieldPan1, lbl, GridBagConstraints.NONE, GridBagConstraints.WEST, 0, subRow, 1, 1, 0.0, 0.0);
        // Sex, and every field in the right-hand panel that follows, come from the extended
        // record.
        _sexField = new JTextField(_patientExt.getSex(), 11);
        addToGridBag(fieldPan1, _sexField, GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST, 1, subRow++, 1, 1, 1.0, 0.0);

		// subRow is not reset here, so this panel's rows start at 7 (rows 0 to 6 held account,
		// first name, last name, M.I., SS, birth date and sex). GridBagLayout gives rows with no
		// components zero height, so the offset does not push the fields down.
		JPanel fieldPan1_1 = new JPanel();
		fieldPan1_1.setLayout (new GridBagLayout());
		fieldPan1_1.setBorder (new EmptyBorder(4,4,4,4));
		fieldPan1_1.setBackground (backgroundLabel);

		fieldPan1_1.setBorder( new TitledBorder( new EtchedBorder(), ""));

		// Right panel at column 1, in the same tab row as the left one.
		addToGridBag(patientInfoTab, fieldPan1_1, GridBagConstraints.HORIZONTAL, GridBagConstraints.NORTH, 1, 0, 1, 1, 0.7, 0);

        lbl = new JLabel("Marriage: ",SwingConstants.RIGHT);
        lbl.setHorizontalAlignment(SwingConstants.RIGHT);
        lbl.setForeground(CSIProcess._process._colors._contactFrameForeground);
        addToGridBag(fieldPan1_1, lbl, GridBagConstraints.NONE, GridBagConstraints.WEST, 0, subRow, 1, 1, 0.0, 0.0);
        _marriageField = new JTextField(_patientExt.getMarriage(), 11);
        addToGridBag(fieldPan1_1, _marriageField, GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST, 1, subRow++, 1, 1, 1.0, 0.0);

        lbl = new JLabel("Siblings: ",SwingConstants.RIGHT);
        lbl.setHorizontalAlignment(SwingConstants.RIGHT);
        lbl.setForeground(CSIProcess._process._colors._contactFrameForeground);
        addToGridBag(fieldPan1_1, lbl, GridBagConstraints.NONE, GridBagConstraints.WEST, 0, subRow, 1, 1, 0.0, 0.0);
        _siblingsField = new JTextField(_patientExt.getSiblings(), 3);
        addToGridBag(fieldPan1_1, _siblingsField, GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST, 1, subRow++, 1, 1, 1.0, 0.0);

        lbl = new JLabel("Race: ",SwingConstants.RIGHT);
        lbl.setHorizontalAlignment(SwingConstants.RIGHT);
        lbl.setForeground(CSIProcess._process._colors._contactFrameForeground);
        addToGridBag(fieldPan1_1, lbl, GridBagConstraints.NONE, GridBagConstraints.WEST, 0, subRow, 1, 1, 0.0, 0.0);
        _raceField = new JTextField(_patientExt.getRace(), 11);
        addToGridBag(fieldPan1_1, _raceField, GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST, 1, subRow++, 1, 1, 1.0, 0.0);

        lbl = new JLabel("Other: ",SwingConstants.RIGHT);
        lbl.setHorizontalAlignment(SwingConstants.RIGHT);
        lbl.setForeground(CSIProcess._process._colors._contactFrameForeground);
        addToGridBag(fieldPan1_1, lbl, GridBagConstraints.NONE, GridBagConstraints.WEST, 0, subRow, 1, 1, 0.0, 0.0);
        _otherField = new JTextField(_patientExt.getOther(), 11);
        addToGridBag(fieldPan1_1, _otherField, GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST, 1, subRow++, 1, 1, 1.0, 0.0);

        lbl = new JLabel("Emerg. Contact: ",SwingConstants.RIGHT);
        lbl.setHorizontalAlignment(SwingConstants.RIGHT);
        lbl.setForeground(CSIProcess._process._colors._contactFrameForeground);
        addToGridBag(fieldPan1_1, lbl, GridBagConstraints.NONE, GridBagConstraints.WEST, 0, subRow, 1, 1, 0.0, 0.0);
        // Ninety-nine columns gives this field a wide preferred size; with horizontal fill it also
        // stretches with the panel.
        _emergencyContactField = new JTextField(_patientExt.getEmergencyContact(), 99);
        addToGridBag(fieldPan1_1, _emergencyContactField, GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST, 1, subRow++, 1, 1, 1.0, 0.0);

        lbl = new JLabel("Emerg. Phone: ",SwingConstants.RIGHT);
        lbl.setHorizontalAlignment(SwingConstants.RIGHT);
        lbl.setForeground(CSIProcess._process._colors._contactFrameForeground);
        addToGridBag(fieldPan1_1, lbl, GridBagConstraints.NONE, GridBagConstraints.WEST, 0, subRow, 1, 1, 0.0, 0.0);
        _emergencyContactPhoneField = new JTextField(_patientExt.getEmergencyContactPhone(), 19);
        addToGridBag(fieldPan1_1, _emergencyContactPhoneField, GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST, 1, subRow++, 1, 1, 1.0, 0.0);

		// Second tab: address on the left; phones, e-mail and notification on the right.
		JPanel patientContactTab = new JPanel();
		patientContactTab.setLayout (new GridBagLayout());
        patientContactTab.setBackground (backgroundLabel);

		JPanel fieldPan2 = new JPanel();
		fieldPan2.setLayout (new GridBagLayout());
		fieldPan2.setBorder (new EmptyBorder(4,4,4,4));
		fieldPan2.setBackground (backgroundLabel);
		fieldPan2.setBorder( new TitledBorder( new EtchedBorder(), "Contact Info"));

		addToGridBag(patientContactTab, fieldPan2, GridBagConstraints.HORIZONTAL, GridBagConstraints.NORTH, 0, 0, 1, 1, 0.7, 0);

        // The address panel starts numbering its rows from 0.
        subRow = 0;
        lbl = new JLabel("Address: ",SwingConstants.RIGHT);
        lbl.setHorizontalAlignment(SwingConstants.RIGHT);
        lbl.setForeground(CSIProcess._process._colors._contactFrameForeground);
        addToGridBag(fieldPan2, lbl, GridBagConstraints.NONE, GridBagConstraints.WEST, 0, subRow, 1, 1, 0.0, 0.0);
        _streetField = new JTextField(_patient.getStreet(), 30);
        addToGridBag(fieldPan2, _streetField, GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST, 1, subRow++, 1, 1, 1.0, 0.0);

        // A blank label keeps the second street line lined up under the first.
        lbl = new JLabel(" " ,SwingConstants.RIGHT);
        lbl.setHorizontalAlignment(SwingConstants.RIGHT);
        lbl.setForeground(CSIProcess._process._colors._contactFrameForeground);
        addToGridBag(fieldPan2, lbl, GridBagConstraints.NONE, GridBagConstraints.WEST, 0, subRow, 1, 1, 0.0, 0.0);
        _street2Field = new JTextField(_patient.getStreet2(), 30);
        addToGridBag(fieldPan2, _street2Field, GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST, 1, subRow++, 1, 1, 1.0, 0.0);

        lbl = new JLabel("City: ",SwingConstants.RIGHT);
        lbl.setHorizontalAlignment(SwingConstants.RIGHT);
        lbl.setForeground(CSIProcess._process._colors._contactFrameForeground);
        addToGridBag(fieldPan2, lbl, GridBagConstraints.NONE, GridBagConstraints.WEST, 0, subRow, 1, 1, 0.0, 0.0);
        _cityField = new JTextField(_patient.getCity(), 10);
        addToGridBag(fieldPan2, _cityField, GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST, 1, subRow++, 1, 1, 1.0, 0.0);

        lbl = new JLabel("State: ",SwingConstants.RIGHT);
        lbl.setHorizontalAlignment(SwingConstants.RIGHT);
        lbl.setForeground(CSIProcess._process._colors._contactFrameForeground);
        addToGridBag(fieldPan2, lbl, GridBagConstraints.NONE, GridBagConstraints.WEST, 0, subRow, 1, 1, 0.0, 0.0);
        _stateField = new JTextField(_patient.getState(),2);
        addToGridBag(fieldPan2, _stateField, GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST, 1, subRow++, 1, 1, 1.0, 0.0);

        lbl = new JLabel("ZIP: ",SwingConstants.RIGHT);
        lbl.setHorizontalAlignment(SwingConstants.RIGHT);
        lbl.setForeground(CSIProcess._process._colors._contactFrameForeground);
        addToGridBag(fieldPan2, lbl, GridBagConstraints.NONE, GridBagConstraints.WEST, 0, subRow, 1, 1, 0.0, 0.0);
        _zipField = new JTextField(_patient.getZip(),5);
        addToGridBag(fieldPan2, _zipField, GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST, 1, subRow++, 1, 1, 1.0, 0.0);

        lbl = new JLabel("Country: ",SwingConstants.RIGHT);
        lbl.setHorizontalAlignment(SwingConstants.RIGHT);
        lbl.setForeground(CSIProcess._process._colors._contactFrameForeground);
        addToGridBag(fieldPan2, lbl, GridBagConstraints.NONE, GridBagConstraints.WEST, 0, subRow, 1, 1, 0.0, 0.0);
        _countryField = new JTextField(_patient.getCountry(), 30);
        addToGridBag(fieldPan2, _countryField, GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST, 1, subRow++, 1, 1, 1.0, 0.0);

		// subRow is again not reset. The address panel used rows 0 to 5, so the phone panel starts
		// at row 6; empty rows take no height.
		JPanel fieldPan2_1 = new JPanel();
		fieldPan2_1.setLayout (new GridBagLayout());
        fieldPan2_1.setBorder (new EmptyBorder(4,4,4,4));
        fieldPan2_1.setBackground (backgroundLabel);

        fieldPan2_1.setBorder( new TitledBorder( new EtchedBorder(), "Contact Info"));

        addToGridBag(patientContactTab, fieldPan2_1, GridBagConstraints.HORIZONTAL, GridBagConstraints.NORTH, 1, 0, 1, 1, 0.7, 0);

        lbl = new JLabel("Home Phone: ",SwingConstants.RIGHT);
        lbl.setHorizontalAlignment(SwingConstants.RIGHT);
        lbl.setForeground(CSIProcess._process._colors._contactFrameForeground);
        addToGridBag(fieldPan2_1, lbl, GridBagConstraints.NONE, GridBagConstraints.WEST, 0, subRow, 1, 1, 0.0, 0.0);
        // On phone rows subRow is not advanced after the field, because the dial button at column
        // 2 belongs to the same row and advances it.
        _homePhoneField = new JTextField(_patient.getHomePhone(), 30);
        addToGridBag(fieldPan2_1, _homePhoneField, GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST, 1, subRow, 1, 1, 1.0, 0.0);

        // One icon object is shared by all three dial buttons.
        ImageIcon dialIcon = CSIProcess._process.loadImageIcon("images/telephoneMini.gif");
        _dialHPhone = new JButton(dialIcon);
        // Not default-capable, so a dial button cannot become the root pane's default button.
        _dialHPhone.setDefaultCapable(false);
        _dialHPhone.setToolTipText("Call Home Phone");
        _dialHPhone.setMargin(new Insets(0,0,0,0));
        // Uses the frame's shared action listener.
        _dialHPhone.addActionListener(_lSymAction);
        // Column 2 with no weight, so the button keeps its natural width next to the field; the
        // subRow++ here closes the row.
        addToGridBag(fieldPan2_1, _dialHPhone, GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST, 2, subRow++, 1, 1, 0.0, 0.0);

        lbl = new JLabel("Business Phone: ",SwingConstants.RIGHT);
        lbl.setHorizontalAlignment(SwingConstants.RIGHT);
        lbl.setForeground(CSIProcess._process._colors._contactFrameForeground);
        addToGridBag(fieldPan2_1, lbl, GridBagConstraints.NONE, GridBagConstraints.WEST, 0, subRow, 1, 1, 0.0, 0.0);
        _businessPhoneField = new JTextField(_patient.getBusinessPhone(), 30);
        addToGridBag(fieldPan2_1, _businessPhoneField, GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST, 1, subRow, 1, 1, 1.0, 0.0);

        _dialBPhone = new JButton(dialIcon);
        _dialBPhone.setDefaultCapable(false);
        _dialBPhone.setToolTipText("Call Business Phone");
        _dialBPhone.setMargin(new Insets(0,0,0,0));
        _dialBPhone.addActionListener(_lSymAction);
        addToGridBag(fieldPan2_1, _dialBPhone, GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST, 2, subRow++, 1, 1, 0.0, 0.0);

        lbl = new JLabel("Mobile Phone: ",SwingConstants.RIGHT);
        lbl.setHorizontalAlignment(SwingConstants.RIGHT);
        lbl.setForeground(CSIProcess._process._colors._contactFrameForeground);
        addToGridBag(fieldPan2_1, lbl, GridBagConstraints.NONE, GridBagConstraints.WEST, 0, subRow, 1, 1, 0.0, 0.0);
        _mobilePhoneField = new JTextField(_patient.getMobilePhone(), 30);
        addToGridBag(fieldPan2_1, _mobilePhoneField, GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST, 1, subRow, 1, 1, 1.0, 0.0);

        _dialMPhone = new JButton(dialIcon);
        _dialMPhone.setDefaultCapable(false);
        _dialMPhone.setToolTipText("Call Mobile Phone");
        _dialMPhone.setMargin(new Insets(0,0,0,0));
        _dialMPhone.addActionListener(_lSymAction);
        addToGridBag(fieldPan2_1, _dialMPhone, GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST, 2, subRow++, 1, 1, 0.0, 0.0);

        lbl = new JLabel("Reminder Phone: ",SwingConstants.RIGHT);
        lbl.setHorizontalAlignment(SwingConstants.RIGHT);
        lbl.setForeground(CSIProcess._process._colors._contactFrameForeground);
        addToGridBag(fieldPan2_1, lbl, GridBagConstraints.NONE, GridBagConstraints.WEST, 0, subRow, 1, 1, 0.0, 0.0);
        _reminderPhoneField = new JTextField(_patient.getReminderPhone(), 30);
        addToGridBag(fieldPan2_1, _reminderPhoneField, GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST, 1, subRow++, 1, 1, 1.0, 0.0);

        lbl = new JLabel("Home Fax: ",SwingConstants.RIGHT);
        lbl.setHorizontalAlignment(SwingConstants.RIGHT);
        lbl.setForeground(CSIProcess._process._colors._contactFrameForeground);
        addToGridBag(fieldPan2_1, lbl, GridBagConstraints.NONE, GridBagConstraints.WEST, 0, subRow, 1, 1, 0.0, 0.0);
        _homeFaxField = new JTextField(_patient.getHomeFax(), 30);
        addToGridBag(fieldPan2_1, _homeFaxField, GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST, 1, subRow++, 1, 1, 1.0, 0.0);

		lbl = new JLabel("Email 1: ",SwingConstants.RIGHT);
        lbl.setHorizontalAlignment(SwingConstants.RIGHT);
		lbl.setForeground(CSIProcess._process._colors._contactFrameForeground);
		addToGridBag(fieldPan2_1, lbl, GridBagConstraints.NONE, GridBagConstraints.WEST, 0, subRow, 1, 1, 0.0, 0.0);
        // For a record created by this constructor, this field shows the e-mail address the caller
        // passed in.
        _emailField = new JTextField(_patient.getEmail(), 30);
        addToGridBag(fieldPan2_1, _emailField, GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST, 1, subRow++, 1, 1, 1.0, 0.0);

        lbl = new JLabel("Notification: ",SwingConstants.RIGHT);
        lbl.setHorizontalAlignment(SwingConstants.RIGHT);
        lbl.setForeground(CSIProcess._process._colors._contactFrameForeground);
        addToGridBag(fieldPan2_1, lbl, GridBagConstraints.NONE, GridBagConstraints.WEST, 0, subRow, 1, 1, 0.0, 0.0);

        // Not editable, so getSelectedItem returns one of the four strings added below.
        _notificationCombo = new JComboBox();
        _notificationCombo.setEditable(false);
        _notificationCombo.setLightWeightPopupEnabled(true);
        // Item 0 is also the initial selection, and it stays selected when none of the known mask
        // bits is set.
        _notificationCombo.addItem("Select a Notification");
        _notificationCombo.addItem("by Email");
        _notificationCombo.addItem("by Phone");
        _notificationCombo.addItem("by Text Message");

        /* Notification mask bits: 1 email, 2 phone, 4 text message */
        if ((_patient._mask & 1) > 0)
        {
            // The chain gives e-mail priority, then phone, then text message. Example: _mask 6
            // (phone and text bits) selects "by Phone"; _mask 0 or 8 keeps the placeholder.
            _notificationCombo.setSelectedItem("by Email");
        }
        else if ((_patient._mask & 2) > 0)
        {
            _notificationCombo.setSelectedItem("by Phone");
        }
        else if ((_patient._mask & 4) > 0)
        {
            _notificationCombo.setSelectedItem("by Text Message");
        }
        addToGridBag(fieldPan2_1, _notificationCombo, GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST, 1, subRow++, 1, 1, 1.0, 0.0);

		// Third tab: provider, diagnosis, recall and billing details, all from the extended record
		// except the doctor.
		JPanel providerInfoTab = new JPanel();
		providerInfoTab.setLayout (new GridBagLayout());
        providerInfoTab.setBackground (backgroundLabel);
        row = 0;

		// Unlike the other tabs, this tab's panels get no titled border.
		JPanel fieldPan3 = new JPanel();
		fieldPan3.setLayout (new GridBagLayout());
		fieldPan3.setBorder (new EmptyBorder(4,4,4,4));
		fieldPan3.setBackground (backgroundLabel);
		addToGridBag(providerInfoTab, fieldPan3, GridBagConstraints.HORIZONTAL, GridBagConstraints.NORTH, 0, 0, 1, 1, 0.7, 0);

        // subRow still holds 13 from the phone panel, so this panel's first row is 13; empty rows
        // take no height.
        lbl = new JLabel("Doctor: ",SwingConstants.RIGHT);
        lbl.setHorizontalAlignment(SwingConstants.RIGHT);
        lbl.setForeground(CSIProcess._process._colors._contactFrameForeground);
        addToGridBag(fieldPan3, lbl, GridBagConstraints.NONE, GridBagConstraints.WEST, 0, subRow, 1, 1, 0.0, 0.0);

		_doctorsCombo = new JComboBox();
        _doctorsCombo.setEditable(false);
        _doctorsCombo.setLightWeightPopupEnabled(true);
		_doctorsCombo.addItem("Select a doctor");

        // The process's users folder supplies the doctor names here and the reverse lookups in
        // savePatientInfo and isSaveItems.
        CSIFolder userFolder = CSIProcess._process._system.getUsersFolder();

		int index, doctorId = 0;
        CSIUserId user;
		// Walks the whole folder in order and skips users who are not doctors.
		for (index=0; index<userFolder.getNumberOfObjects(); index++)
		{
			user = (CSIUserId) userFolder.getNth(index);
			if (user.isDoctor())
			{
			  	_doctorsCombo.addItem( user.getName() );

                // Matching is by login id, but the item shown and later saved is the user's
                // display name. If no doctor's login matches, the placeholder stays selected and
                // saveItem refuses to save until a doctor is picked.
                if (_patient.getDoctorsLoginId().compareTo(user.getLoginName()) == 0)
			        _doctorsCombo.setSelectedItem(user.getName());
			}
		}

        addToGridBag(fieldPan3, _doctorsCombo, GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST, 1, subRow++, 1, 1, 1.0, 0.0);

        lbl = new JLabel("Therapist: ",SwingConstants.RIGHT);
        lbl.setHorizontalAlignment(SwingConstants.RIGHT);
        lbl.setForeground(CSIProcess._process._colors._contactFrameForeground);
        addToGridBag(fieldPan3, lbl, GridBagConstraints.NONE, GridBagConstraints.WEST, 0, subRow, 1, 1, 0.0, 0.0);
        _therapistField = new JTextField(_patientExt.getTherapist(), 39);
		addToGridBag(fieldPan3, _therapistField, GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST, 1, subRow++, 1, 1, 1.0, 0.0);

        lbl = new JLabel("First Seen: ",SwingConstants.RIGHT);
        lbl.setHorizontalAlignment(SwingConstants.RIGHT);
        lbl.setForeground(CSIProcess._process._colors._contactFrameForeground);
        addToGridBag(fieldPan3, lbl, GridBagConstraints.NONE, GridBagConstraints.WEST, 0, subRow, 1, 1, 0.0, 0.0);
        // Date pickers are set from the extended record's stored dates.
        _firstSeenField.setSelectedDate(_patientExt.getFirstSeen());
        addToGridBag(fieldPan3, _firstSeenField, GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST, 1, subRow++, 1, 1, 1.0, 0.0);

        lbl = new JLabel("Base Diagnosis: ",SwingConstants.RIGHT);
        lbl.setHorizontalAlignment(SwingConstants.RIGHT);
        lbl.setForeground(CSIProcess._process._colors._contactFrameForeground);
        addToGridBag(fieldPan3, lbl, GridBagConstraints.NONE, GridBagConstraints.WEST, 0, subRow, 1, 1, 0.0, 0.0);
        _baseDiagnosisField = new JTextField(_patientExt.getBaseDiagnosis(), 39);
        addToGridBag(fieldPan3,  _baseDiagnosisField, GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST, 1, subRow++, 1, 1, 1.0, 0.0);

        lbl = new JLabel("Dx Date: ",SwingConstants.RIGHT);
        lbl.setHorizontalAlignment(SwingConstants.RIGHT);
        lbl.setForeground(CSIProcess._process._colors._contactFrameForeground);
        addToGridBag(fieldPan3, lbl, GridBagConstraints.NONE, GridBagConstraints.WEST, 0, subRow, 1, 1, 0.0, 0.0);
        _dxDateField.setSelectedDate(_patientExt.getDxDate());
		addToGridBag(fieldPan3, _dxDateField, GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST, 1, subRow++, 1, 1, 1.0, 0.0);

        lbl = new JLabel("Family Physician: ",SwingConstants.RIGHT);
        lbl.setHorizontalAlignment(SwingConstants.RIGHT);
        lbl.setForeground(CSIProcess._process._colors._contactFrameForeground);
        addToGridBag(fieldPan3, lbl, GridBagConstraints.NONE, GridBagConstraints.WEST, 0, subRow, 1, 1, 0.0, 0.0);
        _familyPhysicianField = new JTextField(_patientExt.getFamilyPhysician(), 39);
		addToGridBag(fieldPan3, _familyPhysicianField, GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST, 1, subRow++, 1, 1, 1.0, 0.0);

		// Right panel of the provider tab; subRow is reset for it just below.
		JPanel fieldPan31 = new JPanel();
		fieldPan31.setLayout (new GridBagLayout());
		fieldPan31.setBorder (new EmptyBorder(4,4,4,4));
		fieldPan31.setBackground (backgroundLabel);

		addToGridBag(providerInfoTab, fieldPan31, GridBagConstraints.HORIZONTAL, GridBagConstraints.NORTH, 1, 0, 1, 1, 0.7, 0);

        subRow = 0;

        lbl = new JLabel("Referred By: ",SwingConstants.RIGHT);
        lbl.setHorizontalAlignment(SwingConstants.RIGHT);
        lbl.setForeground(CSIProcess._process._colors._contactFrameForeground);
        addToGridBag(fieldPan31, lbl, GridBagConstraints.NONE, GridBagConstraints.WEST, 0, subRow, 1, 1, 0.0, 0.0);
        _referredByField = new JTextField(_patientExt.getReferedBy(), 39);
        addToGridBag(fieldPan31, _referredByField, GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST, 1, subRow++, 1, 1, 1.0, 0.0);

        lbl = new JLabel("Recall Date: ",SwingConstants.RIGHT);
        lbl.setHorizontalAlignment(SwingConstants.RIGHT);
        lbl.setForeground(CSIProcess._process._colors._contactFrameForeground);
        addToGridBag(fieldPan31, lbl, GridBagConstraints.NONE, GridBagConstraints.WEST, 0, subRow, 1, 1, 0.0, 0.0);
        _recallDateField.setSelectedDate(_patientExt.getRecalledDate());
        addToGridBag(fieldPan31, _recallDateField, GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST, 1, subRow++, 1, 1, 1.0, 0.0);

        lbl = new JLabel("Recall Type: ",SwingConstants.RIGHT);
        lbl.setHorizontalAlignment(SwingConstants.RIGHT);
        lbl.setForeground(CSIProcess._process._colors._contactFrameForeground);
        addToGridBag(fieldPan31, lbl, GridBagConstraints.NONE, GridBagConstraints.WEST, 0, subRow, 1, 1, 0.0, 0.0);
        _recallTypeField = new JTextField(_patientExt.getRecallType(), 19);
        addToGridBag(fieldPan31, _recallTypeField, GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST, 1, subRow++, 1, 1, 1.0, 0.0);

        lbl = new JLabel("Account Type: ",SwingConstants.RIGHT);
        lbl.setHorizontalAlignment(SwingConstants.RIGHT);
        lbl.setForeground(CSIProcess._process._colors._contactFrameForeground);
        addToGridBag(fieldPan31, lbl, GridBagConstraints.NONE, GridBagConstraints.WEST, 0, subRow, 1, 1, 0.0, 0.0);
        _accountTypeField = new JTextField(_patientExt.getAccountType(), 19);
        addToGridBag(fieldPan31, _accountTypeField, GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST, 1, subRow++, 1, 1, 1.0, 0.0);

        lbl = new JLabel("Allergies: ",SwingConstants.RIGHT);
        lbl.setHorizontalAlignment(SwingConstants.RIGHT);
        lbl.setForeground(CSIProcess._process._colors._contactFrameForeground);
        addToGridBag(fieldPan31, lbl, GridBagConstraints.NONE, GridBagConstraints.WEST, 0, subRow, 1, 1, 0.0, 0.0);
        _allergiesField = new JTextField(_patientExt.getAllergies(), 39);
        addToGridBag(fieldPan31, _allergiesField, GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST, 1, subRow++, 1, 1, 1.0, 0.0);

        lbl = new JLabel("Copay: ",SwingConstants.RIGHT);
        lbl.setHorizontalAlignment(SwingConstants.RIGHT);
        lbl.setForeground(CSIProcess._process._colors._contactFrameForeground);
        addToGridBag(fieldPan31, lbl, GridBagConstraints.NONE, GridBagConstraints.WEST, 0, subRow, 1, 1, 0.0, 0.0);
        _copayField = new JTextField(_patientExt.getCopay(), 19);
        addToGridBag(fieldPan31, _copayField, GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST, 1, subRow++, 1, 1, 1.0, 0.0);

        lbl = new JLabel("Payment Balance: ",SwingConstants.RIGHT);
        lbl.setHorizontalAlignment(SwingConstants.RIGHT);
        lbl.setForeground(CSIProcess._process._colors._contactFrameForeground);
        addToGridBag(fieldPan31, lbl, GridBagConstraints.NONE, GridBagConstraints.WEST, 0, subRow, 1, 1, 0.0, 0.0);
        _paymentBalanceField = new JTextField(_patientExt.getPaymentBalance(), 19);
        addToGridBag(fieldPan31, _paymentBalanceField, GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST, 1, subRow++, 1, 1, 1.0, 0.0);

		// Fourth tab: the first insurance, with identity and address on the left and validity and
		// plan details on the right. The fifth tab repeats the same layout for the second
		// insurance.
		JPanel insurance1InfoTab = new JPanel();
		insurance1InfoTab.setLayout (new GridBagLayout());
        insurance1InfoTab.setBackground (backgroundLabel);
        row = 0;

        JPanel fieldPan4 = new JPanel();
        fieldPan4.setLayout (new GridBagLayout());
        fieldPan4.setBorder (new EmptyBorder(4,4,4,4));
        fieldPan4.setBorder( new TitledBorder( new EtchedBorder(), "Insurance1"));
        fieldPan4.setBackground (backgroundLabel);
        addToGridBag(insurance1InfoTab, fieldPan4, GridBagConstraints.HORIZONTAL, GridBagConstraints.NORTH, 0, 0, 1, 1, 0.7, 0);
        subRow = 0;

        lbl = new JLabel("Insurance Name: ",SwingConstants.RIGHT);
        lbl.setHorizontalAlignment(SwingConstants.RIGHT);
        lbl.setForeground(CSIProcess._process._colors._contactFrameForeground);
        addToGridBag(fieldPan4, lbl, GridBagConstraints.NONE, GridBagConstraints.WEST, 0, subRow, 1, 1, 0.0, 0.0);
        _insurance1NameField = new JTextField(_patientExt.getInsurance1Name(), 39);
        addToGridBag(fieldPan4, _insurance1NameField, GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST, 1, subRow++, 1, 1, 1.0, 0.0);

        lbl = new JLabel("Insurance ID: ",SwingConstants.RIGHT);
        lbl.setHorizontalAlignment(SwingConstants.RIGHT);
        lbl.setForeground(CSIProcess._process._colors._contactFrameForeground);
        addToGridBag(fieldPan4, lbl, GridBagConstraints.NONE, GridBagConstraints.WEST, 0, subRow, 1, 1, 0.0, 0.0);
        _insurance1IDField = new JTextField(_patientExt.getInsurance1ID(), 19);
        addToGridBag(fieldPan4, _insurance1IDField, GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST, 1, subRow++, 1, 1, 1.0, 0.0);

        lbl = new JLabel("Address: ",SwingConstants.RIGHT);
        lbl.setHorizontalAlignment(SwingConstants.RIGHT);
        lbl.setForeground(CSIProcess._process._colors._contactFrameForeground);
        addToGridBag(fieldPan4, lbl, GridBagConstraints.NONE, GridBagConstraints.WEST, 0, subRow, 1, 1, 0.0, 0.0);
        _insurance1AddressField = new JTextField(_patientExt.getInsurance1Address(), 39);
        addToGridBag(fieldPan4, _insurance1AddressField, GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST, 1, subRow++, 1, 1, 1.0, 0.0);

        lbl = new JLabel("Address2: ",SwingConstants.RIGHT);
        lbl.setHorizontalAlignment(SwingConstants.RIGHT);
        lbl.setForeground(CSIProcess._process._colors._contactFrameForeground);
        addToGridBag(fieldPan4, lbl, GridBagConstraints.NONE, GridBagConstraints.WEST, 0, subRow, 1, 1, 0.0, 0.0);
        _insurance1CityField = new JTextField(_patientExt.getInsurance1City(), 39);
        addToGridBag(fieldPan4, _insurance1CityField, GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST, 1, subRow++, 1, 1, 1.0, 0.0);

        lbl = new JLabel("State : ",SwingConstants.RIGHT);
        lbl.setHorizontalAlignment(SwingConstants.RIGHT);
        lbl.setForeground(CSIProcess._process._colors._contactFrameForeground);
        addToGridBag(fieldPan4, lbl, GridBagConstraints.NONE, GridBagConstraints.WEST, 0, subRow, 1, 1, 0.0, 0.0);
        _insurance1StateField = new JTextField(_patientExt.getInsurance1State(), 3);
        addToGridBag(fieldPan4, _insurance1StateField, GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST, 1, subRow++, 1, 1, 1.0, 0.0);

        lbl = new JLabel("Subscriber: ",SwingConstants.RIGHT);
        lbl.setHorizontalAlignment(SwingConstants.RIGHT);
        lbl.setForeground(CSIProcess._process._colors._contactFrameForeground);
        addToGridBag(fieldPan4, lbl, GridBagConstraints.NONE, GridBagConstraints.WEST, 0, subRow, 1, 1, 0.0, 0.0);
        _insurance1SubscriberField = new JTextField(_patientExt.getInsurance1Subscriber(), 39);
        addToGridBag(fieldPan4, _insurance1SubscriberField, GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST, 1, subRow++, 1, 1, 1.0, 0.0);

        lbl = new JLabel("Phone Number: ",SwingConstants.RIGHT);
        lbl.setHorizontalAlignment(SwingConstants.RIGHT);
        lbl.setForeground(CSIProcess._process._colors._contactFrameForeground);
        addToGridBag(fieldPan4, lbl, GridBagConstraints.NONE, GridBagConstraints.WEST, 0, subRow, 1, 1, 0.0, 0.0);
        _insurance1SubPhoneField = new JTextField(_patientExt.getInsurance1SubscriberPhone(), 19);
        addToGridBag(fieldPan4, _insurance1SubPhoneField, GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST, 1, subRow++, 1, 1, 1.0, 0.0);

		// Right-hand insurance panel, with its rows numbered from 0.
		JPanel fieldPan4_1 = new JPanel();
		fieldPan4_1.setLayout (new GridBagLayout());
		fieldPan4_1.setBorder (new EmptyBorder(4,4,4,4));
		fieldPan4_1.setBorder( new TitledBorder( new EtchedBorder(), "Insurance1"));
        fieldPan4_1.setBackground (backgroundLabel);

		addToGridBag(insurance1InfoTab, fieldPan4_1, GridBagConstraints.HORIZONTAL, GridBagConstraints.NORTH, 1, 0, 1, 1, 0.7, 0);

        subRow = 0;

        lbl = new JLabel("Valid From: ",SwingConstants.RIGHT);
        lbl.setHorizontalAlignment(SwingConstants.RIGHT);
        lbl.setForeground(CSIProcess._process._colors._contactFrameForeground);
        addToGridBag(fieldPan4_1, lbl, GridBagConstraints.NONE, GridBagConstraints.WEST, 0, subRow, 1, 1, 0.0, 0.0);
        // Validity dates go into date pickers rather than text fields.
        _insurance1ValidFromField.setSelectedDate(_patientExt.getInsurance1ValidFrom());
        addToGridBag(fieldPan4_1, _insurance1ValidFromField, GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST, 1, subRow++, 1, 1, 1.0, 0.0);

        lbl = new JLabel("Valid Untill: ",SwingConstants.RIGHT);
        lbl.setHorizontalAlignment(SwingConstants.RIGHT);
        lbl.setForeground(CSIProcess._process._colors._contactFrameForeground);
        addToGridBag(fieldPan4_1, lbl, GridBagConstraints.NONE, GridBagConstraints.WEST, 0, subRow, 1, 1, 0.0, 0.0);
        _insurance1ValidUntillField.setSelectedDate(_patientExt.getInsurance1ValidUntill());
        addToGridBag(fieldPan4_1, _insurance1ValidUntillField, GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST, 1, subRow++, 1, 1, 1.0, 0.0);

        lbl = new JLabel("Group Number: ",SwingConstants.RIGHT);
        lbl.setHorizontalAlignment(SwingConstants.RIGHT);
        lbl.setForeground(CSIProcess._process._colors._contactFrameForeground);
        addToGridBag(fieldPan4_1, lbl, GridBagConstraints.NONE, GridBagConstraints.WEST, 0, subRow, 1, 1, 0.0, 0.0);
        _insurance1GroupNumberField = new JTextField(_patientExt.getInsurance1GroupNumber(), 19);
        addToGridBag(fieldPan4_1, _insurance1GroupNumberField, GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST, 1, subRow++, 1, 1, 1.0, 0.0);

        lbl = new JLabel("Group/Emp. Name: ",SwingConstants.RIGHT);
        lbl.setHorizontalAlignment(SwingConstants.RIGHT);
        lbl.setForeground(CSIProcess._process._colors._contactFrameForeground);
        addToGridBag(fieldPan4_1, lbl, GridBagConstraints.NONE, GridBagConstraints.WEST, 0, subRow, 1, 1, 0.0, 0.0);
        _insurance1EmployerNameField = new JTextField(_patientExt.getInsurance1EmployerName(), 39);
        addToGridBag(fieldPan4_1, _insurance1EmployerNameField, GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST, 1, subRow++, 1, 1, 1.0, 0.0);

        lbl = new JLabel("Insurance Type: ",SwingConstants.RIGHT);
        lbl.setHorizontalAlignment(SwingConstants.RIGHT);
        lbl.setForeground(CSIProcess._process._colors._contactFrameForeground);
        addToGridBag(fieldPan4_1, lbl, GridBagConstraints.NONE, GridBagConstraints.WEST, 0, subRow, 1, 1, 0.0, 0.0);
        _insurance1TypeField = new JTextField(_patientExt.getInsurance1Type(), 19);
        addToGridBag(fieldPan4_1, _insurance1TypeField, GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST, 1, subRow++, 1, 1, 1.0, 0.0);

        lbl = new JLabel("Relationship: ",SwingConstants.RIGHT);
        lbl.setHorizontalAlignment(SwingConstants.RIGHT);
        lbl.setForeground(CSIProcess._process._colors._contactFrameForeground);
        addToGridBag(fieldPan4_1, lbl, GridBagConstraints.NONE, GridBagConstraints.WEST, 0, subRow, 1, 1, 0.0, 0.0);
        _insurance1RelationshipField = new JTextField(_patientExt.getInsurance1Relationship(), 39);
        addToGridBag(fieldPan4_1, _insurance1RelationshipField, GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST, 1, subRow++, 1, 1, 1.0, 0.0);

        lbl = new JLabel("Copay: ",SwingConstants.RIGHT);
        lbl.setHorizontalAlignment(SwingConstants.RIGHT);
        lbl.setForeground(CSIProcess._process._colors._contactFrameForeground);
        addToGridBag(fieldPan4_1, lbl, GridBagConstraints.NONE, GridBagConstraints.WEST, 0, subRow, 1, 1, 0.0, 0.0);
        _insurance1CopayField = new JTextField(_patientExt.getInsurance1Copay(), 19);
        addToGridBag(fieldPan4_1, _insurance1CopayField, GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST, 1, subRow++, 1, 1, 1.0, 0.0);

		// Same structure as the first insurance tab, filled from the Insurance2 getters.
		JPanel insurance2InfoTab = new JPanel();
		insurance2InfoTab.setLayout (new GridBagLayout());
        insurance2InfoTab.setBackground (backgroundLabel);

        JPanel fieldPan41 = new JPanel();
        fieldPan41.setLayout (new GridBagLayout());
        fieldPan41.setBorder (new EmptyBorder(4,4,4,4));
        fieldPan41.setBorder( new TitledBorder( new EtchedBorder(), "Insurance2"));
        fieldPan41.setBackground (backgroundLabel);

        addToGridBag(insurance2InfoTab, fieldPan41, GridBagConstraints.HORIZONTAL, GridBagConstraints.NORTH, 0, 0, 1, 1, 0.7, 0);
        subRow = 0;

        lbl = new JLabel("Insurance Name: ",SwingConstants.RIGHT);
        lbl.setHorizontalAlignment(SwingConstants.RIGHT);
        lbl.setForeground(CSIProcess._process._colors._contactFrameForeground);
        addToGridBag(fieldPan41, lbl, GridBagConstraints.NONE, GridBagConstraints.WEST, 0, subRow, 1, 1, 0.0, 0.0);
        _insurance2NameField = new JTextField(_patientExt.getInsurance2Name(), 39);
        addToGridBag(fieldPan41, _insurance2NameField, GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST, 1, subRow++, 1, 1, 1.0, 0.0);

        lbl = new JLabel("Insurance ID: ",SwingConstants.RIGHT);
        lbl.setHorizontalAlignment(SwingConstants.RIGHT);
        lbl.setForeground(CSIProcess._process._colors._contactFrameForeground);
        addToGridBag(fieldPan41, lbl, GridBagConstraints.NONE, GridBagConstraints.WEST, 0, subRow, 1, 1, 0.0, 0.0);
        _insurance2IDField = new JTextField(_patientExt.getInsurance2ID(), 19);
        addToGridBag(fieldPan41, _insurance2IDField, GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST, 1, subRow++, 1, 1, 1.0, 0.0);

        lbl = new JLabel("Address: ",SwingConstants.RIGHT);
        lbl.setHorizontalAlignment(SwingConstants.RIGHT);
        lbl.setForeground(CSIProcess._process._colors._contactFrameForeground);
        addToGridBag(fieldPan41, lbl, GridBagConstraints.NONE, GridBagConstraints.WEST, 0, subRow, 1, 1, 0.0, 0.0);
        _insurance2AddressField = new JTextField(_patientExt.getInsurance2Address(), 39);
        addToGridBag(fieldPan41, _insurance2AddressField, GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST, 1, subRow++, 1, 1, 1.0, 0.0);

        lbl = new JLabel("City: ",SwingConstants.RIGHT);
        lbl.setHorizontalAlignment(SwingConstants.RIGHT);
        lbl.setForeground(CSIProcess._process._colors._contactFrameForeground);
        addToGridBag(fieldPan41, lbl, GridBagConstraints.NONE, GridBagConstraints.WEST, 0, subRow, 1, 1, 0.0, 0.0);
        _insurance2CityField = new JTextField(_patientExt.getInsurance2City(), 39);
        addToGridBag(fieldPan41, _insurance2CityField, GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST, 1, subRow++, 1, 1, 1.0, 0.0);

        lbl = new JLabel("State : ",SwingConstants.RIGHT);
        lbl.setHorizontalAlignment(SwingConstants.RIGHT);
        lbl.setForeground(CSIProcess._process._colors._contactFrameForeground);
        addToGridBag(fieldPan41, lbl, GridBagConstraints.NONE, GridBagConstraints.WEST, 0, subRow, 1, 1, 0.0, 0.0);
        _insurance2StateField = new JTextField(_patientExt.getInsurance2State(), 3);
        addToGridBag(fieldPan41, _insurance2StateField, GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST, 1, subRow++, 1, 1, 1.0, 0.0);

        lbl = new JLabel("Subscriber: ",SwingConstants.RIGHT);
        lbl.setHorizontalAlignment(SwingConstants.RIGHT);
        lbl.setForeground(CSIProcess._process._colors._contactFrameForeground);
        addToGridBag(fieldPan41, lbl, GridBagConstraints.NONE, GridBagConstraints.WEST, 0, subRow, 1, 1, 0.0, 0.0);
        _insurance2SubscriberField = new JTextField(_patientExt.getInsurance2Subscriber(), 39);
        addToGridBag(fieldPan41, _insurance2SubscriberField, GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST, 1, subRow++, 1, 1, 1.0, 0.0);

        lbl = new JLabel("Phone Number: ",SwingConstants.RIGHT);
        lbl.setHorizontalAlignment(SwingConstants.RIGHT);
        lbl.setForeground(CSIProcess._process._colors._contactFrameForeground);
        addToGridBag(fieldPan41, lbl, GridBagConstraints.NONE, GridBagConstraints.WEST, 0, subRow, 1, 1, 0.0, 0.0);
        _insurance2SubPhoneField = new JTextField(_patientExt.getInsurance2SubscriberPhone(), 19);
        addToGridBag(fieldPan41, _insurance2SubPhoneField, GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST, 1, subRow++, 1, 1, 1.0, 0.0);

		JPanel fieldPan41_1 = new JPanel();
		fieldPan41_1.setLayout (new GridBagLayout());
		fieldPan41_1.setBorder (new EmptyBorder(4,4,4,4));
		fieldPan41_1.setBorder( new TitledBorder( new EtchedBorder(), "Insurance2"));
        fieldPan41_1.setBackground (backgroundLabel);

		addToGridBag(insurance2InfoTab, fieldPan41_1, GridBagConstraints.HORIZONTAL, GridBagConstraints.NORTH, 1, 0, 1, 1, 0.7, 0);

        subRow = 0;

        lbl = new JLabel("Valid From: ",SwingConstants.RIGHT);
        lbl.setHorizontalAlignment(SwingConstants.RIGHT);
        lbl.setForeground(CSIProcess._process._colors._contactFrameForeground);
        addToGridBag(fieldPan41_1, lbl, GridBagConstraints.NONE, GridBagConstraints.WEST, 0, subRow, 1, 1, 0.0, 0.0);
        _insurance2ValidFromField.setSelectedDate(_patientExt.getInsurance2ValidFrom());
        addToGridBag(fieldPan41_1, _insurance2ValidFromField, GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST, 1, subRow++, 1, 1, 1.0, 0.0);

        lbl = new JLabel("Valid Untill: ",SwingConstants.RIGHT);
        lbl.setHorizontalAlignment(SwingConstants.RIGHT);
        lbl.setForeground(CSIProcess._process._colors._contactFrameForeground);
        addToGridBag(fieldPan41_1, lbl, GridBagConstraints.NONE, GridBagConstraints.WEST, 0, subRow, 1, 1, 0.0, 0.0);
        _insurance2ValidUntillField.setSelectedDate(_patientExt.getInsurance2ValidUntill());
        addToGridBag(fieldPan41_1, _insurance2ValidUntillField, GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST, 1, subRow++, 1, 1, 1.0, 0.0);

        lbl = new JLabel("Group Number: ",SwingConstants.RIGHT);
        lbl.setHorizontalAlignment(SwingConstants.RIGHT);
        lbl.setForeground(CSIProcess._process._colors._contactFrameForeground);
        addToGridBag(fieldPan41_1, lbl, GridBagConstraints.NONE, GridBagConstraints.WEST, 0, subRow, 1, 1, 0.0, 0.0);
        _insurance2GroupNumberField = new JTextField(_patientExt.getInsurance2GroupNumber(), 19);
        addToGridBag(fieldPan41_1, _insurance2GroupNumberField, GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST, 1, subRow++, 1, 1, 1.0, 0.0);

        lbl = new JLabel("Group/Emp. Name: ",SwingConstants.RIGHT);
        lbl.setHorizontalAlignment(SwingConstants.RIGHT);
        lbl.setForeground(CSIProcess._process._colors._contactFrameForeground);
        addToGridBag(fieldPan41_1, lbl, GridBagConstraints.NONE, GridBagConstraints.WEST, 0, subRow, 1, 1, 0.0, 0.0);
        _insurance2EmployerNameField = new JTextField(_patientExt.getInsurance2EmployerName(), 39);
        addToGridBag(fieldPan41_1, _insurance2EmployerNameField, GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST, 1, subRow++, 1, 1, 1.0, 0.0);

        lbl = new JLabel("Insurance Type: ",SwingConstants.RIGHT);
        lbl.setHorizontalAlignment(SwingConstants.RIGHT);
        lbl.setForeground(CSIProcess._process._colors._contactFrameForeground);
        addToGridBag(fieldPan41_1, lbl, GridBagConstraints.NONE, GridBagConstraints.WEST, 0, subRow, 1, 1, 0.0, 0.0);
        _insurance2TypeField = new JTextField(_patientExt.getInsurance2Type(), 19);
        addToGridBag(fieldPan41_1, _insurance2TypeField, GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST, 1, subRow++, 1, 1, 1.0, 0.0);

        lbl = new JLabel("Relationship: ",SwingConstants.RIGHT);
        lbl.setHorizontalAlignment(SwingConstants.RIGHT);
        lbl.setForeground(CSIProcess._process._colors._contactFrameForeground);
        addToGridBag(fieldPan41_1, lbl, GridBagConstraints.NONE, GridBagConstraints.WEST, 0, subRow, 1, 1, 0.0, 0.0);
        _insurance2RelationshipField = new JTextField(_patientExt.getInsurance2Relationship(), 39);
        addToGridBag(fieldPan41_1, _insurance2RelationshipField, GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST, 1, subRow++, 1, 1, 1.0, 0.0);

        lbl = new JLabel("Copay: ",SwingConstants.RIGHT);
        lbl.setHorizontalAlignment(SwingConstants.RIGHT);
        lbl.setForeground(CSIProcess._process._colors._contactFrameForeground);
        addToGridBag(fieldPan41_1, lbl, GridBagConstraints.NONE, GridBagConstraints.WEST, 0, subRow, 1, 1, 0.0, 0.0);
        _insurance2CopayField = new JTextField(_patientExt.getInsurance2Copay(), 19);
        addToGridBag(fieldPan41_1, _insurance2CopayField, GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST, 1, subRow++, 1, 1, 1.0, 0.0);

		// The order of these calls sets the tab order: patient, contact, provider, then the two
		// insurance tabs.
		JTabbedPane patientConfigPanel = new JTabbedPane();
        patientConfigPanel.add("Patient Info",patientInfoTab);
        patientConfigPanel.add("Contact Info",patientContactTab);
        patientConfigPanel.add("Provider Info",providerInfoTab);
        patientConfigPanel.add("Insurance1 Info",insurance1InfoTab);
        patientConfigPanel.add("Insurance2 Info",insurance2InfoTab);

        // The field tabs fill the header's centre, so they sit between the toolbar and the notes
        // area.
        headerToolBar.add("Center", patientConfigPanel);

        // The content pane uses BorderLayout with the older string constraints. The header goes
        // north, and the bottom tab set takes the remaining centre space.
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add("North",headerToolBar);

        /* Create a scroll layout                                         */
        /* -------------------------------------------------------------- */
        _JScrollPane = new JScrollPane();
        // Plain text area for the notes; line wrapping is left at its default of off.
        _editor = new JTextArea();
        _JScrollPane.setOpaque(true);

        /* Add scroll pane to the center of content pane                  */
        /* -------------------------------------------------------------- */
        patientPanel.add("Notes",_JScrollPane);
        // Notes is the first tab here and, until initializeFullChart runs, the only one.
        getContentPane().add("Center",patientPanel);
        _JScrollPane.setBounds(0,29,750,630);

		/* Add Editor to scroll viewport                                  */
        /* -------------------------------------------------------------- */
        _JScrollPane.getViewport().add(_editor);
        _editor.setBounds(0,0,747,627);

        //Add undo/redo listener to textarea.
        _editor.getDocument().addUndoableEditListener(undoHandler);
        // The undo listener is attached just before this call, so loading non-empty stored notes
        // is recorded as the first undoable edit and enables Undo at once. undoHandler is already
        // set here because field initializers run before the constructor body.
        _editor.setText(_patient.getText(true, 1011));
        // Moves the caret to the start, so the notes open at the top rather than at the end of the
        // inserted text.
        _editor.setCaretPosition(0);

        /* Define window listener                                         */
        /* -------------------------------------------------------------- */
        WindowListener l = new WindowAdapter()
        {
            // Runs when the window is closed from its title bar; the Close menu item has its own
            // handler in SymActionContact.
            public void windowClosing(WindowEvent e)
            {
                // Prompts only when some compared field differs from its stored value; otherwise
                // the window closes without saving.
                if (isSaveItems())
                {
                    // A return of 0 takes the save path; any other answer closes without saving.
                    if (CSIProcess._messageBox.YesNoMessageBox(_thisFrame, "Do you want to save this information?", "Save information") == 0)
                    {
                        // If this save succeeds, saveItem has already stored the record and
                        // cleared _viewWindow, and this listener does nothing more: it neither
                        // disposes the frame nor clears _patient._frame.
                        if (saveItem(false) == false)
                        {
                            /* Save failed: force-save a copy of the patient and reopen it */
                            CSIPatient tempPatient = new CSIPatient(_patient, CSIProcess._keethaServerConnection, CSIProcess._user.getLoginName());
                            // The original is kept so that the reopened frame can point its
                            // _patient back at it when its constructor finishes.
                            CSIPatient orgPatient = _patient;
                            _patient = tempPatient;
                            // With force set, saveItem skips the last-name check. If the remaining
                            // checks pass, it copies every field into the copy and returns before
                            // storing anything.
                            saveItem(true);
                            // The link is cleared first, so the new frame's constructor does not
                            // find this window and simply show it again.
                            if (_origPatient != null)
                                _origPatient._viewWindow = null;
                            // The new frame is filled from the copy (or from a further copy when
                            // _newPatient is set), so its fields show the copied values. Passing
                            // orgPatient as originalPatient makes that frame's _patient refer to
                            // the original once its constructor ends. This frame is not disposed
                            // on this path.
                            new CSIViewPatientFrame(_process, _patient, _folder, _view, _newPatient, orgPatient, "", "", "", _origPatient);
                        }
                    }
                    else
                    {
                        // Declined: drop both back-links so the entry can be opened again, then
                        // release the window.
                        if (_origPatient != null)
                            _origPatient._viewWindow = null;

                        _patient._frame = null;
                        dispose();
                    }
                }
				else
                {
                    // Nothing changed: the same clean-up as declining, without a prompt.
                    if (_origPatient != null)
                        _origPatient._viewWindow = null;

                    _patient._frame = null;
				    dispose();
				}
            }

        };

        // Registered only after the whole layout exists, so the close handler can read every
        // field.
        addWindowListener(l);

        // Runs after every field has been filled. The form shows the values of the record chosen
        // above, while later saves write into, and isSaveItems compares against, originalPatient.
        if (originalPatient != null)
            _patient = originalPatient;

        /* Set the frame visible                                          */
        /* -------------------------------------------------------------- */
		show();

    }   /*  Constructor End  */

    /* Undo/redo listener implementations                               */
    /* ----------------------------------------------------             */
    UndoableEditListener undoHandler = new UndoHandler();
    /**
     * An UndoManager keeps up to 100 edits by default; when more arrive, the oldest are discarded.
     */
    UndoManager undo = new UndoManager();

    /**
     * Called after each recorded edit and after each undo or redo, so the two menu items match
     * what the manager can do next.
     */
    void updateUndoStatus()
    {
        undoItem.setEnabled(undo.canUndo());
        redoItem.setEnabled(undo.canRedo());
    }

    /**
     * Registered only on the notes document, so only edits in the notes text area reach the undo
     * history; the form fields have no undo here.
     */
    class UndoHandler implements UndoableEditListener
    {
        /* Handle the response from UndoableEditListener. Add the     */
        /* event to the undo manager. Inform the undo/redo menuItems  */
        /*that the editor state is changed.                           */
        /* ---------------------------------------------------------- */
        public void undoableEditHappened(UndoableEditEvent e)
        {
            // Each document change arrives here as one edit, including removals made by cut, Clear
            // and paste.
            undo.addEdit(e.getEdit());
            updateUndoStatus();
         }
    }

    /* Cut the selected text                                            */
    /* ---------------------------------------------------------------- */
    void cutAction_actionPerformed(ActionEvent event)
    {
        // Does nothing visible without a selection; a removal is recorded by the undo listener
        // like any other edit.
        _editor.cut();
    }

    /* Copy the selected text                                           */
    /* ---------------------------------------------------------------- */
    void copyAction_actionPerformed(ActionEvent event)
    {
        // Copy leaves the document unchanged, so the undo history is not touched.
        _editor.copy();
    }

    /* Paste the selected text in clip board                            */
    /* ---------------------------------------------------------------- */
    void pasteAction_actionPerformed(ActionEvent event)
    {
        // Inserts the clipboard text at the caret, replacing any selection; the change can be
        // undone.
        _editor.paste();
    }

    /* Undo the selected operation                                      */
    /* ---------------------------------------------------------------- */
    void undoAction_actionPerformed(ActionEvent event)
    {
       // UndoManager.undo throws CannotUndoException when nothing is left to undo. The error is
       // printed, and the menu state is refreshed either way.
       try
            {
                undo.undo();
            } catch (Exception e) {
                e.printStackTrace();
            }
            updateUndoStatus();
    }

    /* Redo the selected operation                                      */
    /* ---------------------------------------------------------------- */
    void redoAction_actionPerformed(ActionEvent event)
    {
        // Same pattern for redo, which throws CannotRedoException when nothing can be redone.
        try
            {
                undo.redo();
            } catch (Exception e) {
                e.printStackTrace();
            }
            updateUndoStatus();
    }

	/***********************************************************************
	  Name			initializeFullChart
	  Description	This function initializes the patient frame to a full chart
	 ***********************************************************************/
    public void initializeFullChart(CSIProcess process)
	{
		// The guard keeps the tabs and folders from being built twice; later Full Chart clicks
		// only reload them.
		if (_bInitializeFullChart == true)
			return;

		// Set before any folder is created, so the refresh test sees the chart as built from this
		// point on.
		_bInitializeFullChart = true;

        // Message folder built with the patient's account number. Its panel becomes the Messages
        // tab, and its contents are loaded later through checkAndLoadObjects.
        emailFolder = new CSIPanelFolder("messages",
										null,
										null,
										CSIProcess._process,
										false,
                                        false,
                                        false,
										1,
										680,
										200,
										380,
										1007,
                                        _patient.getAccountNumber(),
										null);

        // Built the same way for lab reports, which appear as the Lab Reports tab.
        labsFolder = new CSIPanelFolder("labReports",
										null,
										null,
										CSIProcess._process,
										false,
                                        false,
                                        false,
										1,
										680,
										200,
										380,
										1007,
                                        _patient.getAccountNumber(),
										null);

		// Progress notes folder built with the account number; its objects are read as CSINotes
		// when the table is filled.
		_progressNotesFolder = new CSIAppFolder(true, 5,
		                       CSIProcess._process.loadImageIcon("images/wTreeMailbox.gif"),
							   CSIProcess._process.loadImageIcon("images/gTreeMailbox.gif"), 1007,
							   "ProgressNotes", _patient.getAccountNumber(), false);

		// Nineteen empty rows of three columns give the table a blank grid until the first load
		// replaces the model.
		Object[][] pnoteData = new Object[19][3];

	  	// Column headers are Date, User and Note. The reload code rebuilds the model with the same
	  	// headers and fills User from each note's subject.
	  	_progressNotesTable.setModel(new DefaultTableModel(pnoteData,new String[] {"Date", "User", "Note"}));
      	_progressNotesTable.setName("jTable4");
	  	TableColumn column = null;

      	// Columns are looked up by header text, so renaming a header needs the same change here.
      	column = _progressNotesTable.getColumn("Date");
      	column.setPreferredWidth(75);

      	// The Note column gets 300 pixels, and User keeps the default width.
      	column = _progressNotesTable.getColumn("Note");
      	column.setPreferredWidth(300);

      	JScrollPane progressNotesScrollPane = new JScrollPane(_progressNotesTable);
		progressNotesScrollPane.setPreferredSize(new java.awt.Dimension(680, 200));
        // Added right after Notes, so it becomes the second bottom tab.
        patientPanel.add("Progress Notes",progressNotesScrollPane);

        /* Add message and lab report folders as tabs                     */
        patientPanel.add("Messages",emailFolder.GetPanel());
        // Messages and Lab Reports follow, in that order, before the table-backed tabs below.
        patientPanel.add("Lab Reports",labsFolder.GetPanel());

        /* load appointment data into table.                              */
        /* ------------------------------------------------------------   */
        apptfolder = new CSIAppFolder( true, 34, process.loadImageIcon("images/wTreeMailbox.gif"), process.loadImageIcon("images/gTreeMailbox.gif"), 1007, "PatientAppt", _patient.getAccountNumber(), false);
        // The model takes its rows from the folder, and each reload calls RefreshContents on it
        // again.
        dataModel = new CSIPatientAppointmentPanelModel(apptfolder);
        // The sorter wraps the model, and the panel receives the model, the sorter and the folder
        // together.
        CSITableSorter sorter = new CSITableSorter( dataModel, 8, false );
        apptPanel = new CSIPatientAppointmentPanel(CSIProcess._process, dataModel, sorter, apptfolder,null);

     	JScrollPane  scrollpane = new JScrollPane(apptPanel);
		scrollpane.setPreferredSize(new java.awt.Dimension(680, 200));
        patientPanel.add("Appointments",scrollpane);

        /* load pharmacy request data into table.                         */
        /* ------------------------------------------------------------   */
        reqfolder = new CSIAppFolder( true, 35, process.loadImageIcon("images/wTreeMailbox.gif"), process.loadImageIcon("images/gTreeMailbox.gif"), 1007, "PharmacyReq", _patient.getAccountNumber(), false);
        reqDataModel = new CSIPatientPharmacyRequestPanelModel(reqfolder);
        // Pharmacy requests get their own sorter over their own model, in the same arrangement as
        // appointments.
        CSITableSorter reqSorter = new CSITableSorter( reqDataModel, 9, false );
        reqPanel = new CSIPatientPharmacyRequestPanel(CSIProcess._process, reqDataModel, reqSorter, reqfolder);

     	JScrollPane  reqScrollpane = new JScrollPane(reqPanel);
		reqScrollpane.setPreferredSize(new java.awt.Dimension(680, 200));
        patientPanel.add("PharmacyRequests",reqScrollpane);

        /* load prescription data into table.                             */
        /* ------------------------------------------------------------   */
        prescriptionfolder = new CSIAppFolder( true, 44, process.loadImageIcon("images/wTreeMailbox.gif"), process.loadImageIcon("images/gTreeMailbox.gif"), 1007, "EMRPrescriptions", _patient.getAccountNumber(), false);
        prescriptionDataModel = new CSIEMedicalPrescriptionPanelModel(prescriptionfolder);
        CSITableSorter prescriptionSorter = new CSITableSorter( prescriptionDataModel, 11, false );
        // The prescription panel also receives _patient, unlike its sibling panels.
        prescriptionPanel = new CSIEMedicalPrescriptionPanel(CSIProcess._process, prescriptionDataModel, prescriptionSorter, prescriptionfolder, _patient);

     	JScrollPane  prescriptionScrollpane = new JScrollPane(prescriptionPanel);
		prescriptionScrollpane.setPreferredSize(new java.awt.Dimension(680, 200));
        patientPanel.add("Prescriptions",prescriptionScrollpane);

        /* load chief complaints data into table.                         */
        /* ------------------------------------------------------------   */
        complaintfolder = new CSIAppFolder( true, 35, process.loadImageIcon("images/wTreeMailbox.gif"), process.loadImageIcon("images/gTreeMailbox.gif"), 1007, "Complaints", _patient.getAccountNumber(), false);
        // Complaints follow the same folder, model, sorter and panel sequence.
        complaintDataModel = new CSIEMRComplaintPanelModel(complaintfolder);
        CSITableSorter complaintSorter = new CSITableSorter( complaintDataModel, 10, false );
        complaintPanel = new CSIEMRComplaintPanel(CSIProcess._process, complaintDataModel, complaintSorter, complaintfolder);

     	JScrollPane  complaintScrollpane = new JScrollPane(complaintPanel);
		complaintScrollpane.setPreferredSize(new java.awt.Dimension(680, 200));
        patientPanel.add("Complaints",complaintScrollpane);

        /* load procedure data into table.                                */
        /* -------------------------------------------------------------  */
        procedurefolder = new CSIAppFolder( true, 36, CSIProcess._process.loadImageIcon("images/wTreeMailbox.gif"), CSIProcess._process.loadImageIcon("images/gTreeMailbox.gif"), 1010, "Procedures", ((CSIUser)CSIProcess._user)._loginName, false);
        // The same 0 and 1 are also passed to the panel below.
        procedureDataModel = new CSIEMRProcedurePanelModel(procedurefolder, 0, 1);
        CSITableSorter procedureSorter = new CSITableSorter( procedureDataModel, 11, false );
        procedurePanel = new CSIEMRProcedurePanel(CSIProcess._process, procedureDataModel, procedureSorter, procedurefolder, 0, 1);
     	JScrollPane  procedureScrollpane = new JScrollPane(procedurePanel);
		procedureScrollpane.setPreferredSize(new java.awt.Dimension(680, 200));
        // Procedures/Billing is the last bottom tab.
        patientPanel.add("Procedures/Billing",procedureScrollpane);

	}

	/***********************************************************************
	  Name			initializeMenu
	  Description	This function initializes the patient frame pull down menu items.
	 ***********************************************************************/
    public void initializeMenu()
    {
        // Builds the four menus in bar order (File, Edit, Action, Help), each with the frame's
        // colours and a 15-point font.
        fileMenu.setText("File");
		fileMenu.setFont(new Font("TimesRoman", 0, 15));
        fileMenu.setBackground (backgroundLabel);
        fileMenu.setForeground (CSIProcess._process._colors._contactFrameForeground);
        _viewPatientMenuBar.add(fileMenu);
        _viewPatientMenuBar.setBackground (backgroundLabel);
        fileMenu.setActionCommand("File");
        // Alt+F opens the File menu.
        fileMenu.setMnemonic('F');
        // File menu order: New Patient, separator, Page Setup and Print, separator, Save and
        // Close.
        fileMenu.add(newPatientItem);
        newPatientItem.setBackground (backgroundLabel);
        newPatientItem.setForeground (CSIProcess._process._colors._contactFrameForeground);
        fileMenu.addSeparator();
        fileMenu.add(printSetupItem);
        printSetupItem.setForeground (CSIProcess._process._colors._contactFrameForeground);
        printSetupItem.setBackground (backgroundLabel);
        fileMenu.add(printItem);
        printItem.setBackground (backgroundLabel);
        printItem.setForeground (CSIProcess._process._colors._contactFrameForeground);
        fileMenu.addSeparator();
        fileMenu.add(saveItem);
        saveItem.setBackground (backgroundLabel);
        saveItem.setForeground (CSIProcess._process._colors._contactFrameForeground);
        fileMenu.add(closeItem);
        closeItem.setBackground (backgroundLabel);
        closeItem.setForeground (CSIProcess._process._colors._contactFrameForeground);

        editMenu.setText("Edit");
        editMenu.setFont(new Font("TimesRoman", 0, 15));
        editMenu.setBackground (backgroundLabel);
        editMenu.setForeground (CSIProcess._process._colors._contactFrameForeground);
        _viewPatientMenuBar.add(editMenu);
        editMenu.setActionCommand("Edit");
        editMenu.setMnemonic('E');
        // Disabled until the first recorded edit makes updateUndoStatus enable it.
        undoItem.setEnabled(false);
        editMenu.add(undoItem);
        undoItem.setBackground (backgroundLabel);
        undoItem.setForeground (CSIProcess._process._colors._contactFrameForeground);
        redoItem.setEnabled(false);
        redoItem.setBackground (backgroundLabel);
        redoItem.setForeground (CSIProcess._process._colors._contactFrameForeground);
        editMenu.add(redoItem);
        editMenu.add(cutItem);
        cutItem.setBackground (backgroundLabel);
        cutItem.setForeground (CSIProcess._process._colors._contactFrameForeground);
        editMenu.add(copyItem);
        copyItem.setBackground (backgroundLabel);
        copyItem.setForeground (CSIProcess._process._colors._contactFrameForeground);
        editMenu.add(pasteItem);
        pasteItem.setBackground (backgroundLabel);
        pasteItem.setForeground (CSIProcess._process._colors._contactFrameForeground);
        editMenu.add(clearItem);
        clearItem.setBackground (backgroundLabel);
        clearItem.setForeground (CSIProcess._process._colors._contactFrameForeground);
        editMenu.add(selectItem);
        selectItem.setBackground (backgroundLabel);
        selectItem.setForeground (CSIProcess._process._colors._contactFrameForeground);
        editMenu.addSeparator();
        editMenu.add(findItem);
        findItem.setBackground (backgroundLabel);
        findItem.setForeground (CSIProcess._process._colors._contactFrameForeground);
        editMenu.add(replaceItem);
        replaceItem.setBackground (backgroundLabel);
        replaceItem.setForeground (CSIProcess._process._colors._contactFrameForeground);
        editMenu.add(spellCheckItem);
        spellCheckItem.setBackground (backgroundLabel);
        spellCheckItem.setForeground (CSIProcess._process._colors._contactFrameForeground);

        // The Action menu holds only Refresh.
        actionMenu.setText("Action");
        actionMenu.setFont(new Font("TimesRoman", 0, 15));
        actionMenu.setBackground (backgroundLabel);
        _viewPatientMenuBar.add(actionMenu);
        actionMenu.setActionCommand("Help");
        actionMenu.setMnemonic('H');

        actionMenu.add(refreshItem);
        refreshItem.setBackground (backgroundLabel);

        helpMenu.setText("Help");
        helpMenu.setFont(new Font("TimesRoman", 0, 15));
        helpMenu.setBackground (backgroundLabel);
        helpMenu.setForeground (CSIProcess._process._colors._contactFrameForeground);
        _viewPatientMenuBar.add(helpMenu);
        helpMenu.setActionCommand("Help");
        helpMenu.setMnemonic('H');

        helpMenu.add(aboutItem);
        aboutItem.setBackground (backgroundLabel);
        aboutItem.setForeground (CSIProcess._process._colors._contactFrameForeground);
        helpMenu.add(onlineHelpItem);
        onlineHelpItem.setBackground (backgroundLabel);
        onlineHelpItem.setForeground (CSIProcess._process._colors._contactFrameForeground);

        /* Add font attributes to the menu items                          */
        /* -------------------------------------------------------------- */
        Font f2 = new Font("TimesRoman",0, 15);
        // Every menu item gets the same plain 15-point font.
        newPatientItem.setFont(f2);
        printSetupItem.setFont(f2);
        printItem.setFont(f2);
        closeItem.setFont(f2);
        saveItem.setFont(f2);

        undoItem.setFont(f2);
        redoItem.setFont(f2);
        cutItem.setFont(f2);
        copyItem.setFont(f2);
        pasteItem.setFont(f2);
        clearItem.setFont(f2);
        selectItem.setFont(f2);
        findItem.setFont(f2);
        replaceItem.setFont(f2);
        spellCheckItem.setFont(f2);

        aboutItem.setFont(f2);
        refreshItem.setFont(f2);
        onlineHelpItem.setFont(f2);

        /* Add atributes to the tool bar attached to this frame           */
        /* -------------------------------------------------------------- */
        _viewPatientToolBar.setAlignmentY((float) 0.08);
        // The toolbar's colour matches the tab panels below it.
        _viewPatientToolBar.setBounds(0,0,474,29);
        _viewPatientToolBar.setBackground (backgroundLabel);

        // Save comes first on the toolbar.
        saveButton.setDefaultCapable(false);
        saveButton.setToolTipText("Save Patient");
        // Icons are loaded through the instance field _process, which the constructor sets before
        // calling this method.
        saveIcon = _process.loadImageIcon("images/save.gif");
        saveButton.setIcon(saveIcon);
        saveButton.setForeground (CSIProcess._process._colors._contactFrameForeground);
        _viewPatientToolBar.add(saveButton);

        // Ten-pixel gaps separate Save, the editing and print buttons, and Full Chart.
        _viewPatientToolBar.add(Box.createHorizontalStrut(10));

        /* New patient button                                     */
        /* ------------------------------------------------------------   */
        newPatientButton.setDefaultCapable(false);
        newPatientButton.setToolTipText("Create a new patient");
        newPatientButton.setBackground (backgroundLabel);
        // Alt+M presses the new patient button.
        newPatientButton.setMnemonic('M');
        _viewPatientToolBar.add(newPatientButton);

        _viewPatientToolBar.add(Box.createHorizontalStrut(10));

        /* Copy button                                        */
        /* ------------------------------------------------------------   */
        copyButton.setDefaultCapable(false);
        copyButton.setToolTipText("Copy the selected text");
        copyButton.setBackground (backgroundLabel);
        _viewPatientToolBar.add(copyButton);

        /* Cut button                                         */
        /* ----------------------------------------------------------     */
        cutButton.setDefaultCapable(false);
        cutButton.setToolTipText("Cut the selected text");
        cutButton.setBackground (backgroundLabel);
        _viewPatientToolBar.add(cutButton);

        /* Paste button                                       */
        /* ----------------------------------------------------------     */
        pasteButton.setDefaultCapable(false);
        pasteButton.setToolTipText("Paste text from the clipboard");
        pasteButton.setBackground (backgroundLabel);
        _viewPatientToolBar.add(pasteButton);

        /* Print button                                       */
        /* ------------------------------------------------------------   */
        printButton.setDefaultCapable(false);
        printButton.setToolTipText("Print this patient");
        printButton.setBackground (backgroundLabel);
        _viewPatientToolBar.add(printButton);

        /* Spell check button                                 */
        /* ------------------------------------------------------------   */
        spellCheckButton.setDefaultCapable(false);
        spellCheckButton.setToolTipText("Spell checker");
        spellCheckButton.setBackground (backgroundLabel);
        _viewPatientToolBar.add(spellCheckButton);

        /* Add icon to the buttons                            */
        /* ------------------------------------------------------------   */
        newPatientIcon = _process.loadImageIcon("images/bpatient.gif");
        // Each icon is loaded once and set on both the toolbar button and the matching menu item.
        newPatientButton.setIcon(newPatientIcon);
        newPatientItem.setIcon(newPatientIcon);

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

        _viewPatientToolBar.add(Box.createHorizontalStrut(10));

        // Full Chart comes last, after another ten-pixel gap.
        fullChartButton.setDefaultCapable(false);
        fullChartButton.setToolTipText("Display Full Chart");
		fullChartButton.setForeground (CSIProcess._process._colors._contactFrameForeground);
        _viewPatientToolBar.add(fullChartButton);

        /* Add actionList to all msgMenu Items, buttons                   */
        /* -------------------------------------------------------------- */
        /* Menu item actionlistener                                       */
        _lSymAction = new SymActionContact();
        // One listener instance serves every menu item and button; SymActionContact tells them
        // apart by the event source.
        newPatientItem.addActionListener(_lSymAction);
        printSetupItem.addActionListener(_lSymAction);
        printItem.addActionListener(_lSymAction);
        saveItem.addActionListener(_lSymAction);
        closeItem.addActionListener(_lSymAction);
        refreshItem.addActionListener(_lSymAction);
        aboutItem.addActionListener(_lSymAction);
        onlineHelpItem.addActionListener(_lSymAction);

        /* Button actionlistener                                          */
        newPatientButton.addActionListener(_lSymAction);
        // Toolbar buttons that share an action with a menu item reach the same block in
        // SymActionContact.
        copyButton.addActionListener(_lSymAction);
        cutButton.addActionListener(_lSymAction);
        printButton.addActionListener(_lSymAction);
        saveButton.addActionListener(_lSymAction);
        fullChartButton.addActionListener(_lSymAction);

        /* Edit menu actionlistener                                       */
        undoItem.addActionListener(_lSymAction);
        // Undo and Redo events go to undoAction_actionPerformed and redoAction_actionPerformed
        // through the shared listener.
        redoItem.addActionListener(_lSymAction);
        cutItem.addActionListener(_lSymAction);
        copyItem.addActionListener(_lSymAction);
        pasteItem.addActionListener(_lSymAction);
        clearItem.addActionListener(_lSymAction);
        selectItem.addActionListener(_lSymAction);
        findItem.addActionListener(_lSymAction);
        replaceItem.addActionListener(_lSymAction);
        spellCheckItem.addActionListener(_lSymAction);
        spellCheckButton.addActionListener(_lSymAction);
        pasteButton.addActionListener(_lSymAction);
    }

	/**********************************************************************/
	/* Function name:   saveItem()                                        */
	/* Description:     Validates the fields and saves the patient.       */
	/**********************************************************************/
	public boolean saveItem(boolean force)
	{
    /* ------------------------------------------------------------------ */

		/* Check if last name has been entered				              */
		/* -------------------------------------------------------------- */
        if (_lastNameField.getText().length() == 0 && !force)
        {
            // force skips only this last-name check. Every later check still runs, so even a
            // forced save can show an error box and return false.
            CSIProcess._messageBox.ErrorMessageBox(_thisFrame,"Enter a last name","Invalid last name");
            return(false);
        }


        // Refuses to save while the placeholder is selected. That is also the state the form
        // starts in when the stored login id matches no doctor.
        String doctor = (String) _doctorsCombo.getSelectedItem();
        if (doctor.compareTo("Select a doctor") == 0)
        {
            CSIProcess._messageBox.ErrorMessageBox(_thisFrame,"Select a doctor","Select a doctor");
            return(false);
        }

        // The notification placeholder blocks saving in the same way.
        String notification = (String) _notificationCombo.getSelectedItem();
        if (notification.compareTo("Select a Notification") == 0)
        {
            CSIProcess._messageBox.ErrorMessageBox(_thisFrame,"Select a patient notification","Select a Notification Method");
            return(false);
        }

        // Only input longer than nine characters is rejected: "12345678" (8) passes, "123-45-6789"
        // (11) fails, and an empty field passes.
        if (_ssNumberField.getText().length() > 9)
        {
            CSIProcess._messageBox.ErrorMessageBox(_thisFrame,"Enter a 9 digit Social Security Number","Invalid Social Security");
            return(false);
        }

		// A home phone is required whatever notification method is chosen.
		if (_homePhoneField.getText().length() == 0)
		{
            CSIProcess._messageBox.ErrorMessageBox(_thisFrame,"Enter a Home phone number.","Invalid home phone number");
			return(false);
		}

		// The number is rejected when CSIUtil.isAlpha reports true for its text.
		if (CSIUtil.isAlpha(_homePhoneField.getText()))
		{
            CSIProcess._messageBox.ErrorMessageBox(_thisFrame,"Enter a numeric phone numbers. Do not enter blanks or brackets.","Invalid home phone number");
			return(false);
		}

		// The reminder phone goes through the same test here; whether it must be filled in depends
		// on the notification method checked below.
		if (CSIUtil.isAlpha(_reminderPhoneField.getText()))
		{
            CSIProcess._messageBox.ErrorMessageBox(_thisFrame,"Enter a numeric phone numbers. Do not enter blanks or brackets.","Invalid reminder phone number");
			return(false);
		}

        // Each notification method needs its own contact: e-mail needs the e-mail field, while
        // phone and text message both need the reminder phone.
        if (notification.compareTo("by Email") == 0)
        {
            if (_emailField.getText().length() == 0)
		    {
                CSIProcess._messageBox.ErrorMessageBox(_thisFrame,"Enter a valid Patient's email address.","Invalid patient email address");
			    return(false);
	        }
        }
        else if (notification.compareTo("by Phone") == 0)
        {
            if (_reminderPhoneField.getText().length() == 0)
		    {
                CSIProcess._messageBox.ErrorMessageBox(_thisFrame,"Enter a valid Patient's reminder phone number.","Invalid patient reminder phone number");
                return(false);
            }
        }
        else if (notification.compareTo("by Text Message") == 0)
        {
            if (_reminderPhoneField.getText().length() == 0)
		    {
                CSIProcess._messageBox.ErrorMessageBox(_thisFrame,"Enter a valid Patient's reminder phone number.","Invalid patient reminder phone number");
                return(false);
            }
        }

        // Reached only after every check has passed, so a rejected save leaves _patient and
        // _patientExt untouched.
        savePatientInfo();

        // A forced save stops after copying the fields; the windowClosing recovery path uses this
        // to fill a copy without storing it.
        if (force)
            return(true);

		/* Store the patient and refresh the patient list		          */
		/* -------------------------------------------------------------- */

        if (_newPatient)
            ((CSIPatientIndexFolder) _folder).insert(_patient, false);
        else
            ((CSIPatientIndexFolder) _folder).update(_patient, _origPatient);

        // The extended record is written separately from the patient, under the patient's account
        // number.
        if (_patientExt != null)
	        _patientExt.saveFile(_patient.getAccountNumber());

        // Redisplays the patient list through the view, which must be a CSIPatientView.
        if (_view != null)
            ((CSIPatientView) _view).displayContacts(false);

        // A successful save releases the entry's window link, so the next open of this entry
        // builds a new frame.
        if (_origPatient != null)
            _origPatient._viewWindow = null;

		return(true);
	}

	/**
	 * Copies every form field into _patient and _patientExt in memory, without storing either.
	 * saveItem calls it after validation; printing calls it without validation so the printout
	 * shows the current edits.
	 */
	public void savePatientInfo()
	{
        /* Copy the changed field into the data object                    */
        /* -------------------------------------------------------------- */
        _patient.setAccountNumber(_accountNumberField.getText());
        _patient.setFirstName(_firstNameField.getText());
        _patient.setLastName(_lastNameField.getText());
        _patient.setMiddleInitial(_middleInitialField.getText());
        _patient.setStreet(_streetField.getText());
        _patient.setStreet2(_street2Field.getText());
        _patient.setCity(_cityField.getText());
        _patient.setState(_stateField.getText());
        _patient.setZip(_zipField.getText());
        _patient.setCountry(_countryField.getText());
        _patient.setHomePhone(_homePhoneField.getText());
        _patient.setBusinessPhone(_businessPhoneField.getText());
        _patient.setMobilePhone(_mobilePhoneField.getText());
        _patient.setReminderPhone(_reminderPhoneField.getText());
        _patient.setHomeFax(_homeFaxField.getText());
        _patient.setEmail(_emailField.getText());
        // The whole notes text replaces the record's text.
        _patient.setText(_editor.getText());
        // The date of birth goes to the patient as a string from selectedDateString; the
        // extended-record dates below use selectedDate.
        _patient.setDateOfBirth(_dateOfBirthField.selectedDateString());

        String doctor = (String) _doctorsCombo.getSelectedItem();

        CSIFolder userFolder = CSIProcess._process._system.getUsersFolder();
        CSIUserId user;
		int index;
		// Compares the chosen name with every user, doctor or not. Each match overwrites the login
		// id, so if two users share a display name, the later one in folder order wins. With no
		// match, the stored login id is left as it was.
		for (index=0; index<userFolder.getNumberOfObjects(); index++)
		{
			user = (CSIUserId) userFolder.getNth(index);
			if (doctor.compareTo(user.getName()) == 0)
                _patient.setDoctorsLoginId(user.getLoginName());
		}

        String notification = (String) _notificationCombo.getSelectedItem();
        // Stores a single bit, replacing any combination: a stored _mask of 5 saved with "by
        // Email" becomes 1. The placeholder leaves _mask unchanged, which matters when printing
        // calls this without validation.
        if (notification.compareTo("by Email") == 0)
            _patient._mask = 1;
        else if (notification.compareTo("by Phone") == 0)
            _patient._mask = 2;
        else if (notification.compareTo("by Text Message") == 0)
            _patient._mask = 4;

        _patientExt.setSocialSecurity(_ssNumberField.getText());
        _patientExt.setTherapist(_therapistField.getText());
		// Date pickers write back their selectedDate values.
		_patientExt.setFirstSeen(_firstSeenField.selectedDate());
		_patientExt.setDxDate(_dxDateField.selectedDate());
        _patientExt.setFamilyPhysician(_familyPhysicianField.getText());
        _patientExt.setBaseDiagnosis(_baseDiagnosisField.getText());
        _patientExt.setReferredBy(_referredByField.getText());
		_patientExt.setRecalledDate(_recallDateField.selectedDate());
        _patientExt.setRecallType(_recallTypeField.getText());
        _patientExt.setAccountType(_accountTypeField.getText());
        _patientExt.setAllergies(_allergiesField.getText());
        _patientExt.setCopay(_copayField.getText());
        _patientExt.setPaymentBalance(_paymentBalanceField.getText());

        // First-insurance fields, then second-insurance fields, in the same order as their tabs.
        _patientExt.setInsurance1Name(_insurance1NameField.getText());
        _patientExt.setInsurance1ID(_insurance1IDField.getText());
        _patientExt.setInsurance1Address(_insurance1AddressField.getText());
        _patientExt.setInsurance1City(_insurance1CityField.getText());
        _patientExt.setInsurance1State(_insurance1StateField.getText());
        _patientExt.setInsurance1Subscriber(_insurance1SubscriberField.getText());
        _patientExt.setInsurance1SubscriberPhone(_insurance1SubPhoneField.getText());
        _patientExt.setInsurance1ValidFrom(_insurance1ValidFromField.selectedDate());
        _patientExt.setInsurance1ValidUntill(_insurance1ValidUntillField.selectedDate());
        _patientExt.setInsurance1GroupNumber(_insurance1GroupNumberField.getText());
        _patientExt.setInsurance1EmployerName(_insurance1EmployerNameField.getText());
        _patientExt.setInsurance1Type(_insurance1TypeField.getText());
        _patientExt.setInsurance1Relationship(_insurance1RelationshipField.getText());
        _patientExt.setInsurance1Copay(_insurance1CopayField.getText());

        _patientExt.setInsurance2Name(_insurance2NameField.getText());
        _patientExt.setInsurance2ID(_insurance2IDField.getText());
        _patientExt.setInsurance2Address(_insurance2AddressField.getText());
        _patientExt.setInsurance2City(_insurance2CityField.getText());
        _patientExt.setInsurance2State(_insurance2StateField.getText());
        _patientExt.setInsurance2Subscriber(_insurance2SubscriberField.getText());
        _patientExt.setInsurance2SubscriberPhone(_insurance2SubPhoneField.getText());
        _patientExt.setInsurance2ValidFrom(_insurance2ValidFromField.selectedDate());
        _patientExt.setInsurance2ValidUntill(_insurance2ValidUntillField.selectedDate());
        _patientExt.setInsurance2GroupNumber(_insurance2GroupNumberField.getText());
        _patientExt.setInsurance2EmployerName(_insurance2EmployerNameField.getText());
        _patientExt.setInsurance2Type(_insurance2TypeField.getText());
        _patientExt.setInsurance2Relationship(_insurance2RelationshipField.getText());
        _patientExt.setInsurance2Copay(_insurance2CopayField.getText());

        // The personal fields from the first tab's right-hand panel are copied last.
        _patientExt.setSex(_sexField.getText());
        _patientExt.setMarriage(_marriageField.getText());
        _patientExt.setSiblings(_siblingsField.getText());
        _patientExt.setRace(_raceField.getText());
        _patientExt.setOther(_otherField.getText());
        _patientExt.setEmergencyContact(_emergencyContactField.getText());
        _patientExt.setEmergencyContactPhone(_emergencyContactPhoneField.getText());
	}

	/**
	 * Returns true at the first difference between a stored value and what the form shows. It
	 * tests the core patient fields, then the notes, then the doctor, notification and
	 * extended-record fields, and returns false when all of them match. The date pickers are not
	 * compared, so a change to a date alone does not trigger the save prompt.
	 */
	public boolean isSaveItems()
	{
        // Core fields are compared with String.compareTo; any result other than 0 counts as an
        // edit.
        if (_patient.getAccountNumber().compareTo(_accountNumberField.getText()) != 0)
            return(true);

        if (_patient.getFirstName().compareTo(_firstNameField.getText()) != 0)
            return(true);

        if (_patient.getLastName().compareTo(_lastNameField.getText()) != 0)
            return(true);

        if (_patient.getMiddleInitial().compareTo(_middleInitialField.getText()) != 0)
            return(true);

        if (_patient.getSSNumber().compareTo(_ssNumberField.getText()) != 0)
            return(true);

        if (_patient.getStreet().compareTo(_streetField.getText()) != 0)
            return(true);

        if (_patient.getStreet2().compareTo(_street2Field.getText()) != 0)
            return(true);

        if (_patient.getCity().compareTo(_cityField.getText()) != 0)
            return(true);

        if (_patient.getState().compareTo(_stateField.getText()) != 0)
            return(true);

        if (_patient.getZip().compareTo(_zipField.getText()) != 0)
            return(true);

        if (_patient.getCountry().compareTo(_countryField.getText()) != 0)
            return(true);

        if (_patient.getHomePhone().compareTo(_homePhoneField.getText()) != 0)
            return(true);

        if (_patient.getBusinessPhone().compareTo(_businessPhoneField.getText()) != 0)
            return(true);

        if (_patient.getMobilePhone().compareTo(_mobilePhoneField.getText()) != 0)
            return(true);

        if (_patient.getReminderPhone().compareTo(_reminderPhoneField.getText()) != 0)
            return(true);

        if (_patient.getHomeFax().compareTo(_homeFaxField.getText()) != 0)
            return(true);

        if (_patient.getEmail().compareTo(_emailField.getText()) != 0)
            return(true);

        // Uses the same getText(true, 1011) call that filled the editor, so untouched notes
        // compare equal.
        String temp = _patient.getText(true, 1011);
        // A null stored text skips the notes comparison instead of counting as a change.
        if (temp != null)
        {
            if (temp.compareTo(_editor.getText()) != 0)
                return(true);
        }

        /* The provider and insurance fields, the doctor and the notification */
        String doctor = "Select a doctor";
        // Rebuilds the doctor name the constructor would have selected. When no doctor matches the
        // stored login, the expected value is the placeholder, and an untouched combo counts as
        // unchanged.
        CSIFolder userFolder = CSIProcess._process._system.getUsersFolder();
        for (int index = 0; index < userFolder.getNumberOfObjects(); index++)
        {
            CSIUserId user = (CSIUserId) userFolder.getNth(index);
            // Uses the same doctor-only filter as the constructor, so the expected name matches
            // what the combo first showed.
            if (user.isDoctor() && _patient.getDoctorsLoginId().compareTo(user.getLoginName()) == 0)
                doctor = user.getName();
        }
        // Same bit priority as the constructor: _mask 3 gives "by Email", _mask 4 gives "by Text
        // Message", and 0 gives the placeholder.
        String notification = ((_patient._mask & 1) > 0) ? "by Email" : ((_patient._mask & 2) > 0) ? "by Phone"
            : ((_patient._mask & 4) > 0) ? "by Text Message" : "Select a Notification";
        // Each row pairs the stored value with the current text. A new form field needs a pair
        // here, or editing it will not make closing ask to save.
        String[][] fields = {
            { doctor, (String) _doctorsCombo.getSelectedItem() },
            { notification, (String) _notificationCombo.getSelectedItem() },
            { _patientExt.getTherapist(), _therapistField.getText() },
            { _patientExt.getFamilyPhysician(), _familyPhysicianField.getText() },
            { _patientExt.getBaseDiagnosis(), _baseDiagnosisField.getText() },
            { _patientExt.getReferedBy(), _referredByField.getText() },
            { _patientExt.getRecallType(), _recallTypeField.getText() },
            { _patientExt.getAccountType(), _accountTypeField.getText() },
            { _patientExt.getAllergies(), _allergiesField.getText() },
            { _patientExt.getCopay(), _copayField.getText() },
            { _patientExt.getPaymentBalance(), _paymentBalanceField.getText() },
            { _patientExt.getInsurance1Name(), _insurance1NameField.getText() },
            { _patientExt.getInsurance1ID(), _insurance1IDField.getText() },
            { _patientExt.getInsurance1Address(), _insurance1AddressField.getText() },
            { _patientExt.getInsurance1City(), _insurance1CityField.getText() },
            { _patientExt.getInsurance1State(), _insurance1StateField.getText() },
            { _patientExt.getInsurance1Subscriber(), _insurance1SubscriberField.getText() },
            { _patientExt.getInsurance1SubscriberPhone(), _insurance1SubPhoneField.getText() },
            { _patientExt.getInsurance1GroupNumber(), _insurance1GroupNumberField.getText() },
            { _patientExt.getInsurance1EmployerName(), _insurance1EmployerNameField.getText() },
            { _patientExt.getInsurance1Type(), _insurance1TypeField.getText() },
            { _patientExt.getInsurance1Relationship(), _insurance1RelationshipField.getText() },
            { _patientExt.getInsurance1Copay(), _insurance1CopayField.getText() },
            { _patientExt.getInsurance2Name(), _insurance2NameField.getText() },
            { _patientExt.getInsurance2ID(), _insurance2IDField.getText() },
            { _patientExt.getInsurance2Address(), _insurance2AddressField.getText() },
            { _patientExt.getInsurance2City(), _insurance2CityField.getText() },
            { _patientExt.getInsurance2State(), _insurance2StateField.getText() },
            { _patientExt.getInsurance2Subscriber(), _insurance2SubscriberField.getText() },
            { _patientExt.getInsurance2SubscriberPhone(), _insurance2SubPhoneField.getText() },
            { _patientExt.getInsurance2GroupNumber(), _insurance2GroupNumberField.getText() },
            { _patientExt.getInsurance2EmployerName(), _insurance2EmployerNameField.getText() },
            { _patientExt.getInsurance2Type(), _insurance2TypeField.getText() },
            { _patientExt.getInsurance2Relationship(), _insurance2RelationshipField.getText() },
            { _patientExt.getInsurance2Copay(), _insurance2CopayField.getText() },
            { _patientExt.getSex(), _sexField.getText() },
            { _patientExt.getMarriage(), _marriageField.getText() },
            { _patientExt.getSiblings(), _siblingsField.getText() },
            { _patientExt.getRace(), _raceField.getText() },
            { _patientExt.getOther(), _otherField.getText() },
            { _patientExt.getEmergencyContact(), _emergencyContactField.getText() },
            { _patientExt.getEmergencyContactPhone(), _emergencyContactPhoneField.getText() },
        };
        for (int index = 0; index < fields.length; index++)
        {
            // String.valueOf turns a null stored value into the text "null", so a null never
            // throws here.
            if (String.valueOf(fields[index][0]).compareTo(fields[index][1]) != 0)
                return(true);
        }

        return(false);
    }

	/**
	 * Handles every menu item and button event for the frame. Each test below is a separate if, so
	 * a source that matches several tests runs every matching block in order; the New Patient menu
	 * item is one such source.
	 */
	class SymActionContact implements ActionListener
	{  /* this takes care of all the menuItem events                          */
	/* -----------------------------------------------------------------    */
		public void actionPerformed(ActionEvent event)
		{
			// The source is compared by identity against each widget field below.
			Object object = event.getSource();

           	/* The chart folders exist only after the full chart is shown */
           	if (object == refreshItem && _bInitializeFullChart)
           	{
				// The wait cursor covers the whole reload and is reset at the end of this block.
				Cursor hourglassCursor = new Cursor(Cursor.WAIT_CURSOR);
				setCursor(hourglassCursor);

                // The message and lab folders are loaded and their panels redrawn; the
                // table-backed folders below are refreshed first and then copied into their
                // models.
                emailFolder.checkAndLoadObjects(false);
                emailFolder.GetPanel().updateUI();

                labsFolder.checkAndLoadObjects(false);
                labsFolder.GetPanel().updateUI();

                // Each table follows the same order: refresh and load the folder, let
                // RefreshContents read it into the model, then redraw the panel with updateUI.
                apptfolder.refreshFolder(false);
                apptfolder.checkAndLoadObjects(false);
                dataModel.RefreshContents(apptfolder, false);
        	    apptPanel.updateUI();

                reqfolder.refreshFolder(false);
                reqfolder.checkAndLoadObjects(false);
                reqDataModel.RefreshContents(reqfolder, false);
        	    reqPanel.updateUI();

                prescriptionfolder.refreshFolder(false);
                prescriptionfolder.checkAndLoadObjects(false);
                prescriptionDataModel.RefreshContents(prescriptionfolder, false);
        	    prescriptionPanel.updateUI();

                complaintfolder.refreshFolder(false);
                complaintfolder.checkAndLoadObjects(false);
                complaintDataModel.RefreshContents(complaintfolder, false);
        	    complaintPanel.updateUI();

                procedurefolder.refreshFolder(false);
				// Procedures are loaded by patient object id through
				// checkAndLoadProceduresByPatientId rather than with checkAndLoadObjects.
				procedurefolder.checkAndLoadProceduresByPatientId(false, _patient._objectId);
                procedureDataModel.RefreshContents(procedurefolder, false);
        	    procedurePanel.updateUI();

				if (_progressNotesFolder != null)
				{
					_progressNotesFolder.checkAndLoadObjects(false);

					// The array is sized to the folder's count at this moment, one row per note;
					// an empty folder gives an empty table.
					Object[][] pnoteData = new Object[_progressNotesFolder.getNumberOfObjects()][3];
					CSINotes note;
					for (int index=0; index<_progressNotesFolder.getNumberOfObjects(); index++)
					{
  				  		note = (CSINotes) _progressNotesFolder.getNth(index);
						// The date is shown as its toString text, and the User column is filled
						// from the note's subject.
						pnoteData[index][0] = note.getDate().toString();
						pnoteData[index][1] = note.getSubject();
						// The note text is taken with getText(true, 1008).
						pnoteData[index][2] = note.getText(true, 1008);
					}

	  				// A new model replaces the old one, including the placeholder rows.
	  				_progressNotesTable.setModel(new DefaultTableModel(pnoteData,new String[] {"Date", "User", "Note"}));
				}

				Cursor normalCursor = new Cursor(Cursor.DEFAULT_CURSOR);
				setCursor(normalCursor);
           	}

			if (object == aboutItem)
			{
				// The splash screen is shown with this frame as its owner.
				CSIProcess._process.displaySplashScreen(_thisFrame);
			}

            if (object == onlineHelpItem)
            {
            	// The help object is created once and stored in the process, so later requests
            	// from any frame reuse it.
            	if (CSIProcess._process._ctKeethaHelp == null)
            	{
                	CSIProcess._process._ctKeethaHelp = new CSIKeethaHelp();

				  	/* Initialize the help session                        */
                  	/* -------------------------------------------------- */
                  	CSIKeethaHelp.initializeHelp("eMedicalHelp/eMedicalAssistant.hs");
               	}

            	if (CSIProcess._process._ctKeethaHelp != null)
            	{
               	  	// Opens the help at the topic on creating and editing patient information.
               	  	CSIKeethaHelp.showHelp(null, true, "Creating_Editing_patient_information");
            	}
            }

			// Hands the request to the view manager's patient view. The New Patient menu item also
			// reaches the block further down, which opens a blank frame directly.
			if (object == newPatientButton || object == newPatientItem)
			{
				((CSIViewManager) _process.getViewManager())._patientView.newPatient();
			}

            if (object == saveButton || object == saveItem)
            {
                // Failed validation keeps the window open, with the error already shown by
                // saveItem.
                if (saveItem(false) == false)
                    return;

                // Clears the entry's link again; saveItem has already done this on success.
                if (_origPatient != null)
                    _origPatient._viewWindow = null;

                // The record's back-link is cleared before dispose, so it no longer points at a
                // released window.
                _patient._frame = null;
				dispose();
            }
			// The first click builds the chart tabs; every click then reloads them with the same
			// steps as Refresh.
			if (object == fullChartButton )
			{
				Cursor hourglassCursor = new Cursor(Cursor.WAIT_CURSOR);
				setCursor(hourglassCursor);

				// Returns at once after the first call, so repeated clicks only reload.
				initializeFullChart(CSIProcess._process);
                emailFolder.checkAndLoadObjects(false);
                emailFolder.GetPanel().updateUI();

                labsFolder.checkAndLoadObjects(false);
                labsFolder.GetPanel().updateUI();

                apptfolder.refreshFolder(false);
                apptfolder.checkAndLoadObjects(false);
                dataModel.RefreshContents(apptfolder, false);
        	    apptPanel.updateUI();

                reqfolder.refreshFolder(false);
                reqfolder.checkAndLoadObjects(false);
                reqDataModel.RefreshContents(reqfolder, false);
        	    reqPanel.updateUI();

                prescriptionfolder.refreshFolder(false);
                prescriptionfolder.checkAndLoadObjects(false);
                prescriptionDataModel.RefreshContents(prescriptionfolder, false);
        	    prescriptionPanel.updateUI();

                complaintfolder.refreshFolder(false);
                complaintfolder.checkAndLoadObjects(false);
                complaintDataModel.RefreshContents(complaintfolder, false);
        	    complaintPanel.updateUI();

                procedurefolder.refreshFolder(false);
				procedurefolder.checkAndLoadProceduresByPatientId(false, _patient._objectId);
                procedureDataModel.RefreshContents(procedurefolder, false);
        	    procedurePanel.updateUI();

				if (_progressNotesFolder != null)
				{
					_progressNotesFolder.checkAndLoadObjects(false);

					Object[][] pnoteData = new Object[_progressNotesFolder.getNumberOfObjects()][3];
					CSINotes note;
					for (int index=0; index<_progressNotesFolder.getNumberOfObjects(); index++)
					{
  				  		note = (CSINotes) _progressNotesFolder.getNth(index);
						pnoteData[index][0] = note.getDate().toString();
						pnoteData[index][1] = note.getSubject();
						pnoteData[index][2] = note.getText(true, 1008);
					}

			  		_progressNotesTable.setModel(new DefaultTableModel(pnoteData,new String[] {"Date", "User", "Note"}));
				}

				Cursor normalCursor = new Cursor(Cursor.DEFAULT_CURSOR);
				setCursor(normalCursor);
			}

            // Opens a new record with newPatient false, so that frame treats it as existing: it
            // reads the extended record for the new record's account number, and a save would call
            // update rather than insert.
            if (object == newPatientItem)
            {
                /* Create a blank patient and open it                             */
				/* -------------------------------------------------------------- */
                CSIPatient patient = new CSIPatient(CSIProcess._keethaServerConnection, CSIProcess._user.getLoginName());
                new CSIViewPatientFrame(_process, patient, _folder, _view, false, null, "", "", "", _origPatient);
            }

            if (object == printSetupItem)
            {
                // The printer job is created on demand and reused until a print completes.
                if (printerJob == null)
                    printerJob = PrinterJob.getPrinterJob();

                if (pageFormat == null)
                    pageFormat = printerJob.defaultPage();

                // pageDialog returns the format it was given when the user cancels, so cancelling
                // keeps the previous setup.
                pageFormat = printerJob.pageDialog(pageFormat);
            }

            if (object == printItem || object == printButton)
            {
                // Copies the form into the record first, so the printout includes unsaved edits;
                // nothing is stored.
                savePatientInfo();
                if (printerJob == null)
                    printerJob = PrinterJob.getPrinterJob();

                if (pageFormat == null)
                    pageFormat = printerJob.defaultPage();

                // The patient record itself is the Printable that draws the pages.
                printerJob.setPrintable(_patient, pageFormat );
                // printDialog returns false when the user cancels, and then nothing is printed.
                if (printerJob.printDialog())
                {
                    try
                    {
                        printerJob.print();
                    } catch (PrinterException pe) {
                        System.err.println( "Error printing the current symbol canvas" );
                    }
                }

                // The job is dropped after every print attempt, while pageFormat is kept for the
                // next one.
                printerJob = null;
            }

            // Unlike closing from the title bar, the Close item always asks to save, even when
            // nothing changed.
            if (object == closeItem)
            {
                if (CSIProcess._messageBox.YesNoMessageBox(_thisFrame, "Do you want to save this information?", "Save information") == 0)
                {
					// A failed save returns and leaves the window open.
					if (saveItem(false) == false)
                        return;

                    if (_origPatient != null)
                        _origPatient._viewWindow = null;

                    // Same clean-up as the Save button after a successful save.
                    _patient._frame = null;
                    dispose();
                }
                else
                {
                    if (_origPatient != null)
                        _origPatient._viewWindow = null;

                    // Declining the save drops the links and releases the window without storing
                    // anything.
                    _patient._frame = null;
				    dispose();
                }
            }

			// Undo and redo go through the helper methods, which also update the menu state.
			if (object == undoItem)
	            undoAction_actionPerformed(event);

            if (object == redoItem)
                redoAction_actionPerformed(event);

			// The cut item and cut button share one handler, as do the copy and paste pairs below.
			if (object == cutItem || object == cutButton)
	            cutAction_actionPerformed(event);

			if (object == copyItem || object == copyButton)
	            copyAction_actionPerformed(event);

            if (object == pasteItem || object == pasteButton)
                pasteAction_actionPerformed(event);

			// Clear removes all notes text through the document, so it is recorded as an undoable
			// edit and can be undone.
			if (object == clearItem)
            {
                _editor.selectAll();
                _editor.replaceSelection("");
            }

			if (object == selectItem)
				_editor.selectAll();

			// The find dialog searches the notes text area, with this frame as its owner.
			if (object == findItem)
			{
				FindStringDialog dialog = new FindStringDialog(_thisFrame, _editor);
				dialog.showDialog();
			}

            if (object == replaceItem)
            {
                // The replace dialog works on the same notes text area.
                FindAndReplaceStringDialog dialog = new FindAndReplaceStringDialog(_thisFrame, _editor);
                dialog.showDialog();
            }

			if (object == spellCheckItem || object == spellCheckButton)
            {
				// Extra repaint when running as an applet, before the dialog opens.
				if (CSIProcess.isApplet())
                	_thisFrame.repaint();

		        // The parser walks the words of the notes text area, using getOption(4096) from
		        // the process's spell checker settings.
		        JTextAreaWordParser jtaw =new JTextAreaWordParser(_editor,CSIProcess._ssce.getOption(4096),false);
                // The dialog checks the parser's words with the process's comparator and user
                // lexicons.
                JSpellCheckDlg spellDialog = new JSpellCheckDlg (_thisFrame,CSIProcess._ssce,jtaw, CSIProcess._ssce.comparator, CSIProcess._ssce.userLexicons);
                // The dialog takes its minimum suggestion depth from the process's spell checker
                // settings.
                spellDialog.minSuggestDepth=CSIProcess._ssce.minSuggestDepth;
                spellDialog.setVisible(true);
            }
		}
   }
}
