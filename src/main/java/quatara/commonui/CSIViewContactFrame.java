package quatara.commonui;

import quatara.common.CSIContact;
import quatara.common.CSIFolder;
import quatara.common.CSIFolderObject;
import quatara.common.CSIMessageObject;
import quatara.veldaNix.CSIContactView;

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

import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.event.UndoableEditEvent;
import javax.swing.event.UndoableEditListener;
import javax.swing.undo.UndoManager;

/**
 * The View Contact Frame is for displaying details of a Contact
 *
 */
public class CSIViewContactFrame extends JFrame {

	/** Menubar object */
	JMenuBar _viewContactMenuBar;
	/** Color variable to set the contactFrame background color */
	Color    backgroundLabel;
	/** file menu on menu bar */
	JMenu fileMenu;
	/** New item on file menu */
	JMenuItem newContactItem;
	/** Print Setup item on file menu */
	JMenuItem printSetupItem;
	/** Print item on file menu */
	JMenuItem printItem;
	/** Close item on file menu */
	JMenuItem closeItem;
	/** Save Contact item on file menu */
	JMenuItem saveItem;

	/** Edit menu on menu bar */
	JMenu editMenu;
	/** Undo  item on edit menu */
	JMenuItem undoItem;
	/** Redo item on edit menu */
	JMenuItem redoItem;
	/** Cut item on edit menu */
	JMenuItem cutItem;
	/** Copy item on edit menu */
	JMenuItem copyItem;
	/** Paste item on edit menu   */
	JMenuItem pasteItem;
	/** Clear item on edit menu */
	JMenuItem clearItem;
	/** Select All item on edit menu */
	JMenuItem selectItem;
	/** Find item on edit menu */
	JMenuItem findItem;
	/** Find and Replace item on edit menu */
	JMenuItem replaceItem;
	/** Spell Check item on edit menu */
	JMenuItem spellCheckItem;
	
	/** Help menu on menu bar */
	JMenu helpMenu;
	/** About item on Help menu */
	JMenuItem aboutItem;
	/** About online help item on Help menu */
	JMenuItem onlineHelpItem;

	/** New contact button image icon */
	ImageIcon newContactIcon;
	/** New contact button */
	JButton   newContactButton;
	/** New message button image icon */
	ImageIcon newMessageIcon;
	/** New message button */
	JButton   newMessageButton;
	/** Direction button image icon */
	ImageIcon directionIcon;
	/** Direction button */
	JButton   directionButton;
	/** copy button image icon */
	ImageIcon copyIcon;
	/** copy button */
	JButton   copyButton;
	/** paste button image icon */
	ImageIcon pasteIcon;
	/** paste button */
	JButton   pasteButton;
	/** print button image icon */
	ImageIcon printIcon;
	/** print button */
	JButton   printButton;
	/** attach button image icon */
	ImageIcon attachIcon;
	/** attach button */
	JButton   attachButton;
	/** save button image icon */
	ImageIcon saveIcon;
	/** save button */
	JButton saveButton;
	/** Spell check button image icon */
	ImageIcon spellCheckIcon;
	/** Spell check button */
	JButton spellCheckButton;
	/** Cut button image icon */
	ImageIcon cutIcon;
	/** Cut button */
	JButton cutButton;
	/** Menu tool bar */
	JToolBar _viewContactToolBar;

	/** reference to the main process object */
	CSIProcess _process;

	/** Reference to a JScrollPane which is added to the contact frame */
	public JScrollPane _JScrollPane;
	/** Reference to a JTextArea which is added in scroll pane */
	public JTextArea _editor;

	/** Reference to the CSIContact object corresponding to this contact */ 
	CSIContact _contact;

	/** reference to actionListener object for menu and toolbar buttons */
	SymActionContact _lSymAction;

	/** Dial button next to business phone field */
	public JButton _dialBPhone = null;
	/** Dial button next to home phone field */
	public JButton _dialHPhone = null;
	/** Dial button next to mobile phone field */
	public JButton _dialMPhone = null;

	/** Contact panel */
	JPanel contactPanel;
	/** Text field for contact first name */
	JTextField _firstNameField;
	/** Text field for contact last name */
	JTextField _lastNameField;
	/** Text field for contact middle initial */
	JTextField _middleInitialField;
	/** Text field for contact company name */
	JTextField _companyField;
	/** Text field for contact street address */
	JTextField _streetField;
	/** Text field for contact street address 2 */
	JTextField _street2Field;
	/** Text field for contact city */
	JTextField _cityField;
	/** Text field for contact state */
	JTextField _stateField;
	/** Text field for contact zip */
	JTextField _zipField;
	/** Text field for contact country */
	JTextField _countryField;
	/** Text field for contact job title */
	JTextField _jobTitleField;
	/** Text field for contact home phone */
	JTextField _homePhoneField;
	/** Text field for contact business phone */
	JTextField _businessPhoneField;
	/** Text field for contact mobile phone */
	JTextField _mobilePhoneField;
	/** Text field for contact business fax */
	JTextField _businessFaxField;
	/** Text field for contact home fax */
	JTextField _homeFaxField;
	/** Text field for contact twitter ID */
	JTextField _pagerField;
	/** Text field for contact email 1 */
	JTextField _emailField;
	/** Text field for contact email 2 */
	JTextField _email2Field;
	/** Text field for contact webpage */
	JTextField _webPageField;

	/** print job */
	PrinterJob printerJob;
	/** pageFormat for printing */
	PageFormat pageFormat;

	/** Reference to CSIFolder object corresponding to this contact */
	CSIFolder _folder;
	/** boolean value to state whether this is a new contact or not */
	boolean _newContact = false;
	/**
	 * Printing copies unsaved edits into _contact, after which isSaveItems finds no difference.
	 * This flag records that edits were copied, so the window-closing handler still offers a save.
	 */
	boolean _pendingChanges = false;
	/** reference to CSIView corresponding to this contact   */
	CSIView _view;

	/** Dimension of gap for two pixels horizontal */
	public static Dimension HGAP2 = new Dimension(2, 1);
	/** Dimension of gap for two pixels vertical */
	public static Dimension VGAP2 = new Dimension(1, 2);
	/** Dimension of gap for five pixels horizontal */
	public static Dimension HGAP5 = new Dimension(5, 1);
	/** Dimension of gap for five pixels vertical */
	public static Dimension VGAP5 = new Dimension(1, 5);
	/** Dimension of gap for ten pixels horizontal */
	public static Dimension HGAP10 = new Dimension(10, 1);
	/** Dimension of gap for ten pixels vertical */
	public static Dimension VGAP10 = new Dimension(1, 10);
	/** Dimension of gap for fifteen pixels horizontal */
	public static Dimension HGAP15 = new Dimension(15, 1);
	/** Dimension of gap for fifteen pixels vertical */
	public static Dimension VGAP15 = new Dimension(1, 15);
	/** Dimension of gap for twenty pixels horizontal */
	public static Dimension HGAP20 = new Dimension(20, 1);
	/** Dimension of gap for twenty pixels vertical */
	public static Dimension VGAP20 = new Dimension(1, 20);
	/** Dimension of gap for twenty five pixels horizontal */
	public static Dimension HGAP25 = new Dimension(25, 1);
	/** Dimension of gap for twenty five pixels vertical */
	public static Dimension VGAP25 = new Dimension(1, 25);
	/** Dimension of gap for thirty pixels horizontal */
	public static Dimension HGAP30 = new Dimension(30, 1);
	/** Dimension of gap for thirty pixels vertical */
	public static Dimension VGAP30 = new Dimension(1, 30);

	/** reference to a CSIViewContactFrame object */
	public CSIViewContactFrame _thisFrame;
	
	/**
	 * Adds the specified component to the panel which has GridBagLayout as its layout manager. 
	 * @param panel Panel to which 'comp' has to be added
	 * @param comp component to be added to the panel
	 * @param fill fill field in gridBAgConstraint, specifies how the compoennt is to be resized if the cell is larger than the component's
	 * @param anchor anchor value (not applied to the constraints)
	 * @param x the initial gridx value of the component
	 * @param y the initial gridy value of the component
	 * @param w the initial gridwidth value of the component
	 * @param h the initial gridheight value of the component
	 * @param weightx the initial weightx value of the component
	 * @param weighty the initial weighty value of the component
	 */
	static void addToGridBag(JPanel panel, Component comp, int fill, int anchor, int x, int y, int w, int h, double weightx, double weighty)
	{
		// The panel must already use a GridBagLayout, or this cast throws ClassCastException. The
		// anchor argument is never applied, so components keep the default anchor, CENTER.
		GridBagLayout gbl = (GridBagLayout) panel.getLayout();
		GridBagConstraints c = new GridBagConstraints();
		c.fill = fill;
		c.gridx = x;
		c.gridy = y;
		c.gridwidth = w;
		c.gridheight = h;
		c.weightx = weightx;
		c.weighty = weighty;
		// Every cell gets a 5-pixel margin on each side, so neighbouring components end up 10
		// pixels apart.
		c.insets = new Insets(5,5,5,5);
		panel.add(comp);
		// GridBagLayout keeps its own copy of the constraints, so c is not shared with any other
		// component.
		gbl.setConstraints(comp, c);
	}

	/**
	 * Constructor the constructs a new CSIViewContactFrame
	 * @param process reference to the main CSIProcess object
	 * @param contact reference to CSIContact object whose details has to be displayed in this frame
	 * @param folder reference to CSIFolder object, that contains this contact
	 * @param view reference to the CSIView corresponding to this contact
	 * @param newContact if the contact to be displayed in this frame is newly created
	 * @param originalContact reference to original CSIContact
	 * @param emailAddress email address for this contact
	 * @param firstName first name of this contact
	 * @param lastName last name of this contact
	 */
	public CSIViewContactFrame(CSIProcess process, CSIContact contact, CSIFolder folder, CSIView view, boolean newContact, CSIContact originalContact, String emailAddress, String firstName, String lastName) {
		super();
		_viewContactMenuBar = new JMenuBar();
		// Colors are read from the static CSIProcess._process, not from the process argument.
		backgroundLabel = CSIProcess._process._colors._contactFrameBackground;

		fileMenu = new JMenu();
		newContactItem = new JMenuItem("New Contact");
		printSetupItem = new JMenuItem("Print Page Setup");
		printItem = new JMenuItem("Print");
		closeItem = new JMenuItem("Close");
		saveItem = new JMenuItem("Save Contact");

		editMenu = new JMenu();
		undoItem = new JMenuItem("Undo");
		redoItem = new JMenuItem("Redo");
		cutItem = new JMenuItem("Cut");
		copyItem = new JMenuItem("Copy");
		pasteItem = new JMenuItem("Paste");
		clearItem = new JMenuItem("Clear");
		selectItem = new JMenuItem("Select All");
		findItem = new JMenuItem("Find");
		replaceItem = new JMenuItem("Replace");
		spellCheckItem = new JMenuItem("Spell Checker");

		helpMenu = new JMenu();
		aboutItem = new JMenuItem("About");
		onlineHelpItem = new JMenuItem("Online Help");

		newContactButton = new JButton();
		newMessageButton = new JButton();
		directionButton = new JButton();
		copyButton = new JButton();
		pasteButton = new JButton();
		printButton = new JButton();
		attachButton = new JButton();
		saveButton = new JButton("Save");
		spellCheckButton = new JButton();
		cutButton = new JButton();
		_viewContactToolBar = new JToolBar();
		
		_JScrollPane = null;
		_editor = null;

		_dialBPhone = null;
		_dialHPhone = null;
		_dialMPhone = null;

		printerJob = null;
		pageFormat = null;

		_newContact = false;

		_process = process;
		_thisFrame = this;
		_folder = folder;
		_view = view;

		_contact = contact;

		// A null contact means a new one built from emailAddress, firstName and lastName. A
		// non-null contact with newContact true is used as the template for a new CSIContact.
		// Either way _newContact makes saveItem insert instead of update.
		if(_contact == null)
		{
			_contact = new CSIContact(_process._keethaServerConnection, _process._user.getLoginName());
			_contact.setEmail(emailAddress);
			_contact.setFirstName(firstName);
			_contact.setLastName(lastName);
			_newContact = true;
		}
		else if(newContact)
		{
			_contact = new CSIContact(contact, _process._keethaServerConnection, _process._user.getLoginName());
			_newContact = true;
		}

		// Only one frame is kept per contact. If another frame already shows it, that frame is
		// brought forward and this constructor returns before building any layout, so this
		// instance stays empty and is never shown.
		if(_contact._viewWindow == null)
			_contact._viewWindow = this;
		else
		{
			_contact._viewWindow.show();
			return;
		}

		this.setIconImage(CSIProcess._process._programIcon);

		JPanel viewContactToolBar = new JPanel();
		JPanel headerToolBar = new JPanel();

		setTitle(_process._resources.getString("ProgramName") + " : " + _contact.getFullName());
		// initializeMenu also creates _lSymAction, so it must run before the dial buttons below
		// register it. If called later, they would receive a null listener, which Swing ignores.
		initializeMenu();
		setJMenuBar(_viewContactMenuBar);
	
		setSize(CSIProcess._width, CSIProcess._height);

		viewContactToolBar.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
		viewContactToolBar.setBounds(0,0,488,33);
		viewContactToolBar.add(_viewContactToolBar);

		headerToolBar.setLayout(new BorderLayout());
		headerToolBar.add("North", viewContactToolBar);

		JPanel contPanel = new JPanel();
		contPanel.setLayout(new GridBagLayout());
		contPanel.setBackground(backgroundLabel);

		int row = 0;
		JPanel fieldPan1 = new JPanel();
		fieldPan1.setLayout(new GridBagLayout());
		fieldPan1.setBorder(new EmptyBorder(4, 4, 4, 4));
		fieldPan1.setBackground(backgroundLabel);
		// Two equal-weight columns: fieldPan1 at gridx 0 and fieldPan2 at gridx 1, both in row 0,
		// so spare width is split evenly between them.
		addToGridBag(contPanel, fieldPan1, GridBagConstraints.HORIZONTAL, GridBagConstraints.NORTH, 0, 0, 1, 1, 0.7, 0);
		int subRow = 0;
		JLabel lbl = new JLabel("First Name: ", SwingConstants.RIGHT);
		lbl.setHorizontalAlignment(SwingConstants.RIGHT);
		lbl.setForeground(CSIProcess._process._colors._contactFrameForeground);
		// Each label goes in column 0 of the current subRow. The field beside it increments
		// subRow, so a label and its field always share a row.
		addToGridBag(fieldPan1, lbl, GridBagConstraints.NONE, GridBagConstraints.WEST, 0, subRow, 1, 1, 0.0, 0);
		_firstNameField = new JTextField(_contact.getFirstName(),10);
		addToGridBag(fieldPan1, _firstNameField, GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST, 1, subRow++, 1, 1, 1.0, 0);
		lbl = new JLabel("Last Name: ", SwingConstants.RIGHT);
		lbl.setHorizontalAlignment(SwingConstants.RIGHT);
		lbl.setForeground(CSIProcess._process._colors._contactFrameForeground);
		addToGridBag(fieldPan1, lbl, GridBagConstraints.NONE, GridBagConstraints.WEST, 0, subRow, 1, 1, 0.0, 0);
		_lastNameField = new JTextField(_contact.getLastName(),10);;
		addToGridBag(fieldPan1, _lastNameField, GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST, 1, subRow++, 1, 1, 1.0, 0);
		lbl = new JLabel("M.I: ", SwingConstants.RIGHT);
		lbl.setHorizontalAlignment(SwingConstants.RIGHT);
		lbl.setForeground(CSIProcess._process._colors._contactFrameForeground);
		addToGridBag(fieldPan1, lbl, GridBagConstraints.NONE, GridBagConstraints.WEST, 0, subRow, 1, 1, 0.0, 0);
		_middleInitialField = new JTextField(_contact.getMiddleInitial(),2);;
		addToGridBag(fieldPan1, _middleInitialField, GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST, 1, subRow++, 1, 1, 1.0, 0);

		lbl = new JLabel("Address: ", SwingConstants.RIGHT);
		lbl.setHorizontalAlignment(SwingConstants.RIGHT);
		lbl.setForeground(CSIProcess._process._colors._contactFrameForeground);
		addToGridBag(fieldPan1, lbl, GridBagConstraints.NONE, GridBagConstraints.WEST, 0, subRow, 1, 1, 0.0, 0);
		_streetField = new JTextField(_contact.getStreet(),30);;
		addToGridBag(fieldPan1, _streetField, GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST, 1, subRow++, 1, 1, 1.0, 0);

		lbl = new JLabel(" ", SwingConstants.RIGHT);
		lbl.setHorizontalAlignment(SwingConstants.RIGHT);
		lbl.setForeground(CSIProcess._process._colors._contactFrameForeground);
		addToGridBag(fieldPan1, lbl, GridBagConstraints.NONE, GridBagConstraints.WEST, 0, subRow, 1, 1, 0.0, 0);
		_street2Field = new JTextField(_contact.getStreet2(),30);;
		addToGridBag(fieldPan1, _street2Field, GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST, 1, subRow++, 1, 1, 1.0, 0);

		lbl = new JLabel("City: ", SwingConstants.RIGHT);
		lbl.setHorizontalAlignment(SwingConstants.RIGHT);
		lbl.setForeground(CSIProcess._process._colors._contactFrameForeground);
		addToGridBag(fieldPan1, lbl, GridBagConstraints.NONE, GridBagConstraints.WEST, 0, subRow, 1, 1, 0.0, 0);
		_cityField = new JTextField(_contact.getCity(),10);;
		addToGridBag(fieldPan1, _cityField, GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST, 1, subRow++, 1, 1, 1.0, 0);		

		lbl = new JLabel("State: ", SwingConstants.RIGHT);
		lbl.setHorizontalAlignment(SwingConstants.RIGHT);
		lbl.setForeground(CSIProcess._process._colors._contactFrameForeground);
		addToGridBag(fieldPan1, lbl, GridBagConstraints.NONE, GridBagConstraints.WEST, 0, subRow, 1, 1, 0.0, 0);
		_stateField = new JTextField(_contact.getState(),2);;
		addToGridBag(fieldPan1, _stateField, GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST, 1, subRow++, 1, 1, 1.0, 0);

		lbl = new JLabel("ZIP: ", SwingConstants.RIGHT);
		lbl.setHorizontalAlignment(SwingConstants.RIGHT);
		lbl.setForeground(CSIProcess._process._colors._contactFrameForeground);
		addToGridBag(fieldPan1, lbl, GridBagConstraints.NONE, GridBagConstraints.WEST, 0, subRow, 1, 1, 0.0, 0);
		_zipField = new JTextField(_contact.getZip(),5);;
		addToGridBag(fieldPan1, _zipField, GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST, 1, subRow++, 1, 1, 1.0, 0);	

		lbl = new JLabel("Country: ", SwingConstants.RIGHT);
		lbl.setHorizontalAlignment(SwingConstants.RIGHT);
		lbl.setForeground(CSIProcess._process._colors._contactFrameForeground);
		addToGridBag(fieldPan1, lbl, GridBagConstraints.NONE, GridBagConstraints.WEST, 0, subRow, 1, 1, 0.0, 0);
		_countryField = new JTextField(_contact.getCountry(),30);;
		addToGridBag(fieldPan1, _countryField, GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST, 1, subRow++, 1, 1, 1.0, 0);

		lbl = new JLabel("Web Page: ", SwingConstants.RIGHT);
		lbl.setHorizontalAlignment(SwingConstants.RIGHT);
		lbl.setForeground(CSIProcess._process._colors._contactFrameForeground);
		addToGridBag(fieldPan1, lbl, GridBagConstraints.NONE, GridBagConstraints.WEST, 0, subRow, 1, 1, 0.0, 0);
		_webPageField = new JTextField(_contact.getWebPage(),30);;
		addToGridBag(fieldPan1, _webPageField, GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST, 1, subRow++, 1, 1, 1.0, 0);

		JPanel fieldPan2 = new JPanel();
		fieldPan2.setLayout(new GridBagLayout());
		fieldPan2.setBorder(new EmptyBorder(4, 4, 4, 4));
		fieldPan2.setBackground(backgroundLabel);
		addToGridBag(contPanel, fieldPan2, GridBagConstraints.HORIZONTAL, GridBagConstraints.NORTH, 1, 0, 1, 1, 0.7, 0);

		subRow = 0;
		lbl = new JLabel("Company: ", SwingConstants.RIGHT);
		lbl.setHorizontalAlignment(SwingConstants.RIGHT);
		lbl.setForeground(CSIProcess._process._colors._contactFrameForeground);
		addToGridBag(fieldPan2, lbl, GridBagConstraints.NONE, GridBagConstraints.WEST, 0, subRow, 1, 1, 0.0, 0);
		_companyField = new JTextField(_contact.getCompany(),30);;
		addToGridBag(fieldPan2, _companyField, GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST, 1, subRow++, 1, 1, 1.0, 0);

		lbl = new JLabel("Job Title: ", SwingConstants.RIGHT);
		lbl.setHorizontalAlignment(SwingConstants.RIGHT);
		lbl.setForeground(CSIProcess._process._colors._contactFrameForeground);
		addToGridBag(fieldPan2, lbl, GridBagConstraints.NONE, GridBagConstraints.WEST, 0, subRow, 1, 1, 0.0, 0);
		_jobTitleField = new JTextField(_contact.getJobTitle(),30);;
		addToGridBag(fieldPan2, _jobTitleField, GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST, 1, subRow++, 1, 1, 1.0, 0);

		lbl = new JLabel("Home Phone: ", SwingConstants.RIGHT);
		lbl.setHorizontalAlignment(SwingConstants.RIGHT);
		lbl.setForeground(CSIProcess._process._colors._contactFrameForeground);
		addToGridBag(fieldPan2, lbl, GridBagConstraints.NONE, GridBagConstraints.WEST, 0, subRow, 1, 1, 0.0, 0);
		_homePhoneField = new JTextField(_contact.getHomePhone(), 30);
		// There is no subRow++ here. The dial button in column 2 shares this row and advances it.
		addToGridBag(fieldPan2, _homePhoneField, GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST, 1, subRow, 1, 1, 1.0, 0);
		// One icon instance is shared by all three dial buttons.
		ImageIcon dialIcon = CSIProcess._process.loadImageIcon("images/telephoneMini.gif");
		_dialHPhone = new JButton(dialIcon);
		_dialHPhone.setDefaultCapable(false);
		_dialHPhone.setToolTipText("Call Home Phone");
		_dialHPhone.setMargin(new Insets(0,0,0,0));
		_dialHPhone.addActionListener(_lSymAction);
		addToGridBag(fieldPan2, _dialHPhone, GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST, 2, subRow++, 1, 1, 0.0, 0);

		lbl = new JLabel("Business Phone: ", SwingConstants.RIGHT);
		lbl.setHorizontalAlignment(SwingConstants.RIGHT);
		lbl.setForeground(CSIProcess._process._colors._contactFrameForeground);
		addToGridBag(fieldPan2, lbl, GridBagConstraints.NONE, GridBagConstraints.WEST, 0, subRow, 1, 1, 0.0, 0);
		_businessPhoneField = new JTextField(_contact.getBusinessPhone(), 30);;
		addToGridBag(fieldPan2, _businessPhoneField, GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST, 1, subRow, 1, 1, 1.0, 0);
		_dialBPhone = new JButton(dialIcon);
		_dialBPhone.setDefaultCapable(false);
		_dialBPhone.setToolTipText("Call Business Phone");
		_dialBPhone.setMargin(new Insets(0,0,0,0));
		_dialBPhone.addActionListener(_lSymAction);
		addToGridBag(fieldPan2, _dialBPhone, GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST, 2, subRow++, 1, 1, 0.0, 0);

		lbl = new JLabel("Mobile Phone: ", SwingConstants.RIGHT);
		lbl.setHorizontalAlignment(SwingConstants.RIGHT);
		lbl.setForeground(CSIProcess._process._colors._contactFrameForeground);
		addToGridBag(fieldPan2, lbl, GridBagConstraints.NONE, GridBagConstraints.WEST, 0, subRow, 1, 1, 0.0, 0);
		_mobilePhoneField = new JTextField(_contact.getMobilePhone(), 30);;
		addToGridBag(fieldPan2, _mobilePhoneField, GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST, 1, subRow, 1, 1, 1.0, 0);
		_dialMPhone = new JButton(dialIcon);
		_dialMPhone.setDefaultCapable(false);
		_dialMPhone.setToolTipText("Call Mobile Phone");
		_dialMPhone.setMargin(new Insets(0,0,0,0));
		_dialMPhone.addActionListener(_lSymAction);
		addToGridBag(fieldPan2, _dialMPhone, GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST, 2, subRow++, 1, 1, 0.0, 0);

		lbl = new JLabel("Business Fax: ", SwingConstants.RIGHT);
		lbl.setHorizontalAlignment(SwingConstants.RIGHT);
		lbl.setForeground(CSIProcess._process._colors._contactFrameForeground);
		addToGridBag(fieldPan2, lbl, GridBagConstraints.NONE, GridBagConstraints.WEST, 0, subRow, 1, 1, 0.0, 0);
		_businessFaxField = new JTextField(_contact.getBusinessFax(),30);;
		addToGridBag(fieldPan2, _businessFaxField, GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST, 1, subRow++, 1, 1, 1.0, 0);

		lbl = new JLabel("Home Fax: ", SwingConstants.RIGHT);
		lbl.setHorizontalAlignment(SwingConstants.RIGHT);
		lbl.setForeground(CSIProcess._process._colors._contactFrameForeground);
		addToGridBag(fieldPan2, lbl, GridBagConstraints.NONE, GridBagConstraints.WEST, 0, subRow, 1, 1, 0.0, 0);
		_homeFaxField = new JTextField(_contact.getHomeFax(),30);;
		addToGridBag(fieldPan2, _homeFaxField, GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST, 1, subRow++, 1, 1, 1.0, 0);

		lbl = new JLabel("Twitter ID: ", SwingConstants.RIGHT);
		lbl.setHorizontalAlignment(SwingConstants.RIGHT);
		lbl.setForeground(CSIProcess._process._colors._contactFrameForeground);
		addToGridBag(fieldPan2, lbl, GridBagConstraints.NONE, GridBagConstraints.WEST, 0, subRow, 1, 1, 0.0, 0);
		// _pagerField holds the Twitter ID.
		_pagerField = new JTextField(_contact.getTwitterId(),30);;
		addToGridBag(fieldPan2, _pagerField, GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST, 1, subRow++, 1, 1, 1.0, 0);

		lbl = new JLabel("Email 1: ", SwingConstants.RIGHT);
		lbl.setHorizontalAlignment(SwingConstants.RIGHT);
		lbl.setForeground(CSIProcess._process._colors._contactFrameForeground);
		addToGridBag(fieldPan2, lbl, GridBagConstraints.NONE, GridBagConstraints.WEST, 0, subRow, 1, 1, 0.0, 0);
		_emailField = new JTextField(_contact.getEmail(),30);;
		addToGridBag(fieldPan2, _emailField, GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST, 1, subRow++, 1, 1, 1.0, 0);

		headerToolBar.add("Center", contPanel);

		getContentPane().setLayout(new BorderLayout());
		getContentPane().add("North", headerToolBar);

		JTabbedPane contactPanel = new JTabbedPane();

		 _JScrollPane = new JScrollPane(); 
		_editor = new JTextArea();
		
        _JScrollPane.setOpaque(true);
        contactPanel.add("Description", _JScrollPane);

        getContentPane().add("Center",contactPanel);
        _JScrollPane.setBounds(0,29,750,630);
        _JScrollPane.getViewport().add(_editor);
        _editor.setBounds(0,0,747,627);

        _editor.getDocument().addUndoableEditListener(undoHandler);

        _editor.setText(_contact.getText(true, -1));
        // The listener added above recorded the setText load as an edit. Discarding the history
        // keeps Undo from blanking the loaded text, and updateUndoStatus then disables both items.
        undo.discardAllEdits();
        updateUndoStatus();
        // Starts the view at the top of the text, wherever setText left the caret.
        _editor.setCaretPosition(0);

        // Collect the mailbox messages sent from this contact's email address
		CSIPanelFolder emailFolder;
		CSIFileDrawer mailbox;
		CSIPanelFolder msgFolder;
		int counter1, numberOfObjects1, numberOfFolders, index2; 
        //create panel eMail to display messages
        emailFolder = new CSIPanelFolder("email", null, null, CSIProcess._process, false, false, false, 1, 680, 200, 380, 102, CSIProcess._user.getLoginName(), null);

        mailbox = CSIProcess._process.getMailbox();

        numberOfFolders = mailbox.getNumberOfFolders();
        // Scans every object of every mailbox folder. Only objects of type 1 whose sender matches
        // the contact's e-mail are listed. The address is the one held by _contact at this point,
        // not originalContact.
        for(counter1 = 0; counter1 < numberOfFolders; counter1++)
        {
        	msgFolder = mailbox.getNthFolder(counter1);

        	numberOfObjects1 = msgFolder.getNumberOfObjects();
        	for(index2 = 0; index2 < numberOfObjects1; index2++)
        	{
        		CSIFolderObject object = msgFolder.getNth(index2);
        		// object type 1 is a message
        		if(object != null && object.getObjectType() == 1)
        		{
        			CSIMessageObject msgObject = (CSIMessageObject)object;
        			// compareTo gives an exact, case-sensitive match; differing case or
        			// surrounding spaces exclude a message.
        			if(msgObject != null && msgObject.getFrom().compareTo(_contact.getEmail()) == 0)
        				emailFolder.add(msgObject, true);
        		}
        	}
        }
        // The messages are collected in all cases, but the Email tab is shown only when a folder
        // was given.
        if(folder != null)
        	contactPanel.add("Email", emailFolder.GetPanel());

		WindowListener l = new WindowAdapter() {
								public void windowClosing(WindowEvent e) {
									// Asks only when a field differs from _contact or a print
									// already copied edits into it; otherwise the frame is
									// disposed without a prompt. Clearing _viewWindow lets the
									// contact be opened in a new frame later.
									if(isSaveItems() || _pendingChanges)
									{
										if(CSIProcess._messageBox.YesNoMessageBox(_thisFrame, "Do you want to save this information?", "Save information") == JOptionPane.YES_OPTION)
										{
											// On a successful save nothing here disposes the
											// frame; what follows depends on the frame's default
											// close operation.
											if(!saveItem(false))
											{
												// Saving failed, which only happens on an empty last
												// name. The entered values are moved to a new
												// CSIContact built from _contact and reopened in a
												// fresh frame.
												CSIContact tempContact = new CSIContact(_contact, _process._keethaServerConnection, _process._user.getLoginName());

												// Set valid contact objects for setting status
												CSIContact orgContact = _contact;
												_contact = tempContact;
												// With force true this only copies the fields into
												// tempContact; nothing is stored in the folder.
												saveItem(true);

												// orgContact goes in as originalContact, so the
												// reopened frame shows tempContact's values but
												// saves into the object held before. Passing
												// _newContact keeps a new contact inserted rather
												// than updated.
												CSIViewContactFrame contactFrame = new CSIViewContactFrame(_process, _contact, _folder, _view, _newContact, orgContact, "", "", "");
											}
										}
										else
										{
											_contact._viewWindow = null;
											_thisFrame.dispose();
										}
									}
									else
									{
										_contact._viewWindow = null;
										_thisFrame.dispose();
									}
								}
							};
		addWindowListener(l);

		// The form and the e-mail list were built from the contact passed in or created above.
		// From here on, saves, prints and isSaveItems work on originalContact instead. _viewWindow
		// was set only on the displayed contact, not on originalContact.
		if(originalContact != null)
			_contact = originalContact;
		show();
	}

	/** Reference to UndoHandler for handling undo events */
	UndoableEditListener undoHandler = new UndoHandler();
	/** reference to an Undo Manager */
	UndoManager undo = new UndoManager();

	/**
	 * to update undo options status accoring to the edits the undo manager is involved with.
	 */
	void updateUndoStatus() {
		// The menu items are not bound to the UndoManager, so this must be called after every
		// change to it.
		undoItem.setEnabled(undo.canUndo());
		redoItem.setEnabled(undo.canRedo());
	}

	/**
	 * calls cut() on _editor, when cut edit is selected from edit menu
	 * @param event create actionEvent
	 */
	void cutAction_actionPerformed(ActionEvent event) {
		_editor.cut();
	}

	/**
	 * calls copy() on _editor, when copy edit is selected from edit menu
	 * @param event create actionEvent
	 */
	void copyAction_actionPerformed(ActionEvent event) {
		_editor.copy();
	}

	/**
	 * calls paste() on _editor, when paste edit is selected from edit menu
	 * @param event create actionEvent
	 */
	void pasteAction_actionPerformed(ActionEvent event) {
		_editor.paste();
	}

	/**
	 * calls undo() on undo manager, when undo edit is selected from edit menu
	 * @param event create actionEvent
	 */
	void undoAction_actionPerformed(ActionEvent event) {
		// UndoManager.undo throws CannotUndoException when there is nothing to undo. The exception
		// is only logged, and the item states are refreshed either way.
		try {
			undo.undo();
		} catch (Exception e) {
			e.printStackTrace();
		}
		updateUndoStatus();
	}

	/**
	 * calls redo() on undo manager, when redo edit is selected from edit menu
	 * @param event create actionEvent
	 */
	void redoAction_actionPerformed(ActionEvent event) {
		try {
			undo.redo();
		} catch (Exception e) {
			e.printStackTrace();
		}
		updateUndoStatus();
	}

	/**
	 * This class is used to handle undo events
	 */
	class UndoHandler implements UndoableEditListener {
		/**
		 * Records the edit with the undo manager
		 * @param e the event passed in between components
		 */
		public void undoableEditHappened(UndoableEditEvent e) {
			// Adding an edit after an undo drops the edits that could have been redone, so Redo
			// becomes disabled here.
			undo.addEdit(e.getEdit());
			updateUndoStatus();
		}
	}

	/**
	 * creating menu components
	 */
	public void initializeMenu()
	{
		//create File menu
		fileMenu.setText("File");
		fileMenu.setFont(new Font("TimesRoman", Font.PLAIN, 15));
		fileMenu.setForeground(CSIProcess._process._colors._contactFrameForeground);
		_viewContactMenuBar.add(fileMenu);
		fileMenu.setActionCommand("File");
		fileMenu.setMnemonic(KeyEvent.VK_F);
		fileMenu.add(newContactItem);
		newContactItem.setForeground(CSIProcess._process._colors._contactFrameForeground);
		fileMenu.addSeparator();
		fileMenu.add(printSetupItem);
		printSetupItem.setForeground(CSIProcess._process._colors._contactFrameForeground);
		fileMenu.add(printItem);
		printItem.setForeground(CSIProcess._process._colors._contactFrameForeground);
		fileMenu.addSeparator();
		fileMenu.add(saveItem);
		saveItem.setForeground(CSIProcess._process._colors._contactFrameForeground);
		fileMenu.add(closeItem);
		closeItem.setForeground(CSIProcess._process._colors._contactFrameForeground);
        
		// create Edit menu
		editMenu.setText("Edit");
		editMenu.setFont(new Font("TimesRoman", Font.PLAIN, 15));
		editMenu.setForeground(CSIProcess._process._colors._contactFrameForeground);
		_viewContactMenuBar.add(editMenu);
		editMenu.setActionCommand("Edit");
		editMenu.setMnemonic(KeyEvent.VK_E);
		// Undo and Redo start disabled; updateUndoStatus enables them once the editor records
		// edits.
		undoItem.setEnabled(false);
		editMenu.add(undoItem);
		undoItem.setForeground(CSIProcess._process._colors._contactFrameForeground);
		redoItem.setEnabled(false);
		redoItem.setForeground(CSIProcess._process._colors._contactFrameForeground);
		editMenu.add(redoItem);
		editMenu.add(cutItem);
		cutItem.setForeground(CSIProcess._process._colors._contactFrameForeground);
		editMenu.add(copyItem);
		copyItem.setForeground(CSIProcess._process._colors._contactFrameForeground);
		editMenu.add(pasteItem);
		pasteItem.setForeground(CSIProcess._process._colors._contactFrameForeground);
		editMenu.add(clearItem);
		clearItem.setForeground(CSIProcess._process._colors._contactFrameForeground);
		editMenu.add(selectItem);
		selectItem.setForeground(CSIProcess._process._colors._contactFrameForeground);
		editMenu.addSeparator();
		editMenu.add(findItem);
		findItem.setForeground(CSIProcess._process._colors._contactFrameForeground);
		editMenu.add(replaceItem);
		replaceItem.setForeground(CSIProcess._process._colors._contactFrameForeground);
		editMenu.add(spellCheckItem);
		spellCheckItem.setForeground(CSIProcess._process._colors._contactFrameForeground);
		
		// create Help menu
		helpMenu.setText("Help");
		helpMenu.setFont(new Font("TimesRoman", Font.PLAIN, 15));
		helpMenu.setForeground(CSIProcess._process._colors._contactFrameForeground);
		_viewContactMenuBar.add(helpMenu);
		helpMenu.setActionCommand("Help");
		helpMenu.setMnemonic(KeyEvent.VK_H);
		helpMenu.add(aboutItem);
		aboutItem.setForeground(CSIProcess._process._colors._contactFrameForeground);
		helpMenu.add(onlineHelpItem);
		onlineHelpItem.setForeground(CSIProcess._process._colors._contactFrameForeground);

		newContactItem.setFont(new Font("TimesRoman", Font.PLAIN, 15));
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
		
		_viewContactToolBar.setAlignmentY(0.08F);
		_viewContactToolBar.setBounds(0,0,474,29);

        // setDefaultCapable(false) keeps the toolbar buttons from becoming the root pane's default
        // button that Enter triggers.
        saveButton.setDefaultCapable(false);
        saveButton.setToolTipText("Save Contact");
        saveButton.setForeground(CSIProcess._process._colors._contactFrameForeground);
        saveIcon = _process.loadImageIcon("images/save.gif");
        saveButton.setIcon(saveIcon);
        _viewContactToolBar.add(saveButton);

        // 10-pixel struts separate the toolbar groups: save; new contact, message and directions;
        // the edit, print and spell check buttons.
        _viewContactToolBar.add(Box.createHorizontalStrut(10));

		newContactButton.setDefaultCapable(false);
        newContactButton.setToolTipText("Create a new Contact");
        newContactButton.setMnemonic('M');
        _viewContactToolBar.add(newContactButton);

        newMessageButton.setDefaultCapable(false);
        newMessageButton.setToolTipText("Create a new Message");
        _viewContactToolBar.add(newMessageButton);

        directionButton.setDefaultCapable(false);
        directionButton.setToolTipText("Find driving directions");
        _viewContactToolBar.add(directionButton);
        _viewContactToolBar.add(Box.createHorizontalStrut(10));

        copyButton.setDefaultCapable(false);
        copyButton.setToolTipText("Copy the selected text");
        _viewContactToolBar.add(copyButton);

        cutButton.setDefaultCapable(false);
        cutButton.setToolTipText("Cut the selected text");
        _viewContactToolBar.add(cutButton);

        pasteButton.setDefaultCapable(false);
        pasteButton.setToolTipText("Paste text from the clipboard");
        _viewContactToolBar.add(pasteButton);

        printButton.setDefaultCapable(false);
        printButton.setToolTipText("Print this Contact");
        _viewContactToolBar.add(printButton);

        spellCheckButton.setDefaultCapable(false);
        spellCheckButton.setToolTipText("Spell checker");
        _viewContactToolBar.add(spellCheckButton);

        newContactIcon = _process.loadImageIcon("images/bcontact.gif");
        newContactButton.setIcon(newContactIcon);
        newContactItem.setIcon(newContactIcon);

        newMessageIcon = _process.loadImageIcon("images/new.gif");
        newMessageButton.setIcon(newMessageIcon);

        directionIcon = _process.loadImageIcon("images/bdirections.gif");
        directionButton.setIcon(directionIcon);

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
        
        _viewContactToolBar.add(Box.createHorizontalStrut(10));

        // This one listener serves every item and button and dispatches by event source. It must
        // exist before the constructor creates the dial buttons.
        _lSymAction = new SymActionContact();
        newContactItem.addActionListener(_lSymAction);
        printSetupItem.addActionListener(_lSymAction);
        printItem.addActionListener(_lSymAction);
		saveItem.addActionListener(_lSymAction);
        closeItem.addActionListener(_lSymAction);
		aboutItem.addActionListener(_lSymAction);
		onlineHelpItem.addActionListener(_lSymAction);
		newContactButton.addActionListener(_lSymAction);
		newMessageButton.addActionListener(_lSymAction);
		directionButton.addActionListener(_lSymAction);
		copyButton.addActionListener(_lSymAction);
		cutButton.addActionListener(_lSymAction);
		printButton.addActionListener(_lSymAction);
		saveButton.addActionListener(_lSymAction);
		undoItem.addActionListener(_lSymAction);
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

	/** Save items in this class to the contact folder */
	public boolean saveItem(boolean force)
	{
		// Only an empty last name is rejected, so a name of spaces passes. force skips the check.
		if(_lastNameField.getText().length() == 0 && !force)
		{
			CSIProcess._messageBox.ErrorMessageBox(_thisFrame, "Enter a last name", "Invalid last name");
			return(false);
		}

		saveContactInfo();

		// force only copies the fields into _contact; nothing is stored in the folder and the view
		// is not refreshed.
		if(force)
		{
			return(true);
		}

		// Requires _folder to be a CSIContactFolder and _view a CSIContactView, or the casts
		// throw. _newContact picks insert over update.
		if(_newContact)
			((CSIContactFolder)_folder).insert(_contact, false);
		else
			((CSIContactFolder)_folder).update(_contact);

		// update the folder
		((CSIContactView)_view).displayContacts(false);
		// Clearing the link lets the contact open in a new frame; the caller disposes this one.
		_contact._viewWindow = null;

		return(true);
	}

	/**
	 * save contact information
	 */
	public void saveContactInfo()
	{
		// Overwrites every field of _contact, blank ones included, plus the description text. No
		// value is checked.
		_contact.setFirstName(_firstNameField.getText());
		_contact.setLastName(_lastNameField.getText());
		_contact.setMiddleInitial(_middleInitialField.getText());
		_contact.setCompany(_companyField.getText());
		_contact.setStreet(_streetField.getText());
		_contact.setStreet2(_street2Field.getText());
		_contact.setCity(_cityField.getText());
		_contact.setState(_stateField.getText());
		_contact.setZip(_zipField.getText());
		_contact.setCountry(_countryField.getText());
		_contact.setJobTitle(_jobTitleField.getText());
		_contact.setHomePhone(_homePhoneField.getText());
		_contact.setBusinessPhone(_businessPhoneField.getText());
		_contact.setMobilePhone(_mobilePhoneField.getText());
		_contact.setBusinessFax(_businessFaxField.getText());
		_contact.setHomeFax(_homeFaxField.getText());
		_contact.setTwitterId(_pagerField.getText());
		_contact.setEmail(_emailField.getText());
		_contact.setWebPage(_webPageField.getText());
		_contact.setText(_editor.getText());
	}

	/**
     * checks for any contact field changes done
	 * @return boolean value which indicates if save is required or not
     */
	public boolean isSaveItems()
	{
		// Returns at the first differing field. Every getter must return non-null, since compareTo
		// is called on its result. Only getText is null-checked, and a null text counts as
		// unchanged.
		if(_contact.getFirstName().compareTo(_firstNameField.getText()) != 0)
			return(true);
		if(_contact.getLastName().compareTo(_lastNameField.getText()) != 0)
			return(true);
		if(_contact.getMiddleInitial().compareTo(_middleInitialField.getText()) != 0)
			return(true);
		if(_contact.getCompany().compareTo(_companyField.getText()) != 0)
			return(true);
		if(_contact.getStreet().compareTo(_streetField.getText()) != 0)
			return(true);
		if(_contact.getStreet2().compareTo(_street2Field.getText()) != 0)
			return(true);
		if(_contact.getCity().compareTo(_cityField.getText()) != 0)
			return(true);
		if(_contact.getState().compareTo(_stateField.getText()) != 0)
			return(true);
		if(_contact.getZip().compareTo(_zipField.getText()) != 0)
			return(true);
		if(_contact.getCountry().compareTo(_countryField.getText()) != 0)
			return(true);
		if(_contact.getJobTitle().compareTo(_jobTitleField.getText()) != 0)
			return(true);
		if(_contact.getHomePhone().compareTo(_homePhoneField.getText()) != 0)
			return(true);
		if(_contact.getBusinessPhone().compareTo(_businessPhoneField.getText()) != 0)
			return(true);
		if(_contact.getMobilePhone().compareTo(_mobilePhoneField.getText()) != 0)
			return(true);
		if(_contact.getBusinessFax().compareTo(_businessFaxField.getText()) != 0)
			return(true);
		if(_contact.getHomeFax().compareTo(_homeFaxField.getText()) != 0)
			return(true);
		if(_contact.getTwitterId().compareTo(_pagerField.getText()) != 0)
			return(true);
		if(_contact.getEmail().compareTo(_emailField.getText()) != 0)
			return(true);
		if(_contact.getWebPage().compareTo(_webPageField.getText()) != 0)
			return(true);
		if(_contact.getText(true, -1) != null && _contact.getText(true, -1).compareTo(_editor.getText()) != 0)
			return(true);
		return(false);
	}

	/** 
	 * class for handling the events associated with menu items and buttons
	 */
	class SymActionContact implements java.awt.event.ActionListener {
		public void actionPerformed(java.awt.event.ActionEvent event) {
			// Sources are matched with plain ifs rather than else-if. Each branch compares against
			// distinct components, so at most one matches.
			Object object = event.getSource();
			if (object == aboutItem)
			{
				// display about screen
				CSIProcess._process.displaySplashScreen(_thisFrame);
			}
			if (object == onlineHelpItem)
			{
				// The help set is created once and kept on CSIProcess._process, so every frame
				// shares it.
				if(CSIProcess._process._ctKeethaHelp == null)
				{
					CSIProcess._process._ctKeethaHelp = new CSIKeethaHelp();
					CSIProcess._process._ctKeethaHelp.initializeHelp("veldaNixHelp/veldaNix.hs");
				}
				if(CSIProcess._process._ctKeethaHelp != null)
					CSIProcess._process._ctKeethaHelp.showHelp(null, true, "Creating_Contacts");
			}
			if (object == newContactButton || object == newContactItem)
			{
				((CSIViewManager)_process.getViewManager())._ctContactView.newContact();
			}
			if (object == newMessageButton)
				new CSISendMessageFrame(_process, "New Message", null, _contact.getEmail());
			if (object == directionButton)
				CSIBrowserLaunch.openURL("http://www.mapquest.com");
			if (object == saveButton || object == saveItem)
			{
				// With an empty last name the error box has been shown, and the frame stays open.
				if(!saveItem(false))
					return;

				_contact._viewWindow = null;
				_thisFrame.dispose();
					
			}
			if (object == printSetupItem)
			{
				if(printerJob == null)
					printerJob = PrinterJob.getPrinterJob();

				if(pageFormat == null)
					pageFormat = printerJob.defaultPage();

				// pageDialog returns the format passed in when the user cancels, so a cancelled
				// setup keeps the previous layout.
				pageFormat = printerJob.pageDialog(pageFormat);
			}
			if (object == printItem || object == printButton)
			{
				// The flag must be set before saveContactInfo. That call writes the field values
				// into _contact, and isSaveItems returns false from then on.
				if(isSaveItems())
					_pendingChanges = true;
				saveContactInfo();
				if(printerJob == null)
					printerJob = PrinterJob.getPrinterJob();

				if(pageFormat == null)
					pageFormat = printerJob.defaultPage();
				
				// _contact itself renders the pages, so the copy made by saveContactInfo above
				// makes the printout match the form.
				printerJob.setPrintable(_contact, pageFormat);

				// If the print dialog is cancelled nothing prints. A PrinterException is only
				// written to standard error.
				if(printerJob.printDialog()) 
				{
					try
					{
						printerJob.print();
					}
					catch(PrinterException pe)
					{
						System.err.println("Error printing the current symbol canvas");
					}			
				}

				// A new PrinterJob is fetched for each print, while the pageFormat chosen in page
				// setup is kept.
				printerJob = null;
			}

			if (object == closeItem)
			{
				// Unlike window closing, Close always asks, even with no changes. Yes saves and
				// closes only if the save succeeds; No closes and drops the edits.
				if(CSIProcess._messageBox.YesNoMessageBox(_thisFrame, "Do you want to save this information?", "Save information") == JOptionPane.YES_OPTION)
				{
					if(saveItem(false))
					{
						_contact._viewWindow = null;
						_thisFrame.dispose();
					}
				}
				else
				{
					_contact._viewWindow = null;
					_thisFrame.dispose();
				}
			}

			if(object == undoItem)
				undoAction_actionPerformed(event);
			if(object == redoItem)
				redoAction_actionPerformed(event);
			if(object == cutItem || object == cutButton)
				cutAction_actionPerformed(event);
			if(object == copyItem || object == copyButton)
				copyAction_actionPerformed(event);
			if(object == pasteItem || object == pasteButton)
				pasteAction_actionPerformed(event);				

			if(object == clearItem)
			{
				// replaceSelection goes through the document, so Clear is recorded and can be
				// undone.
				_editor.selectAll();
				_editor.replaceSelection("");
			}
			if(object == selectItem)
			{
				_editor.selectAll();
			}
			if(object == findItem)
			{
				FindStringDialog dialog = new FindStringDialog(_thisFrame, _editor);
				dialog.showDialog();
			}
			if(object == replaceItem)
			{
				FindAndReplaceStringDialog dialog = new FindAndReplaceStringDialog(_thisFrame, _editor);
				dialog.showDialog();
			}
			if(object == spellCheckItem || object == spellCheckButton)
			{
				if(CSIProcess.isApplet())
				{
					_thisFrame.repaint();
				}			
				JTextAreaWordParser parser = new JTextAreaWordParser(_editor, CSIProcess._ssce.getOption(4096), false);
				JSpellCheckDlg spellDialog = new JSpellCheckDlg(_thisFrame, CSIProcess._ssce,
																parser, CSIProcess._ssce.comparator,
																CSIProcess._ssce.userLexicons);
				
				spellDialog.minSuggestDepth = CSIProcess._ssce.minSuggestDepth;
				spellDialog.setVisible(true);
			}

		}
	}
}
