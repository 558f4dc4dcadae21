/*
 * Builds and runs an edit window for one medical procedure code. The window has a header form with
 * code fields, Category and Diagnosis lists, a fee table and a notes table, and below it a tabbed
 * text editor for the code's note. The constructor links the window to the code through the code's
 * _viewWindow field, so opening a code object that already has a window shows that window again.
 * List selections are written into the code as soon as they change; fees are copied back through
 * the fee model, and saveItems copies the text fields and editor text. saveItem then locks the
 * shared folder, refreshes it if it changed, adds or updates the code, and refreshes the caller's
 * table model. Every menu item and toolbar button reports to one SymActionEvent listener, which
 * dispatches on the event source.
 */
package quatara.eMedical;

import quatara.commonui.CSIAppFolder;
import quatara.commonui.CSIEMRCodeTableModel;
import quatara.commonui.CSIKeethaHelp;
import quatara.commonui.CSIProcess;
import quatara.commonui.CSIView;
import quatara.commonui.CSIViewEMRCodeFrame;
import quatara.commonui.FindAndReplaceStringDialog;
import quatara.commonui.FindStringDialog;
import quatara.commonui.JSpellCheckDlg;
import quatara.commonui.JTextAreaWordParser;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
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

import javax.swing.AbstractListModel;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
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
import javax.swing.LayoutStyle;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.UndoableEditEvent;
import javax.swing.event.UndoableEditListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableModel;
import javax.swing.undo.UndoManager;

public class CSIViewEMedicalProcedureCodeFrame extends JFrame {
    /**
     * Filled by initializeMenu and installed on the frame by the constructor right after that
     * call.
     */
    JMenuBar _viewRequestMenuBar = new JMenuBar();

	/**
	 * Light blue shared by the header panel, the form panel, the menus, the menu items and the
	 * toolbar buttons, so changing it here recolors all of them.
	 */
	Color backgroundLabel = new Color(164, 196, 244);

	JMenu fileMenu = new JMenu();
	JMenuItem newRequestItem = new JMenuItem("New EMR Code");
	JMenuItem printSetupItem = new JMenuItem("Print Setup");
	JMenuItem printItem = new JMenuItem("Print");
	JMenuItem closeItem = new JMenuItem("Close");
	JMenuItem saveItem = new JMenuItem("Save Code");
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
	JMenuItem	spellCheckItem = new JMenuItem("Spell Checker");

	JMenu helpMenu = new JMenu();
	JMenuItem aboutItem = new JMenuItem("About");
	JMenuItem onlineHelpItem = new JMenuItem("Online Help");
	

	//ToolBar buttons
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

	/**
	 * Holds the save, copy, cut, paste, print, spell check and voice buttons with spacing struts,
	 * and sits in a left-aligned FlowLayout panel at the top of the header.
	 */
	JToolBar _viewRequestToolBar = new JToolBar();

	/**
	 * Loads every toolbar and menu icon in initializeMenu, and is passed on to the frames opened
	 * from this one.
	 */
	CSIProcess _process;
	public JScrollPane _JScrollPane;
	public JTextArea _editor;

	/**
	 * The code being edited, and never null once the constructor has run because a null argument
	 * is replaced by a new code. The list listeners, the fee model and saveItems all write into
	 * this object.
	 */
	CSIEMedicalProcedureCode _emrCode;
	/**
	 * Built in initComponents around _emrCode; the save action gets the fees back through its
	 * getCode before saving.
	 */
	CSIEMRCodeFeeTableModel _model = null;

	/**
	 * Index i of the Category list is catStrings[i]; the preselection in initComponents and
	 * CatSelectionListener both depend on this mapping, so the list and the stored value stay
	 * consistent when this array changes.
	 */
	String[] catStrings = { "Checkup", "Exam", "Surgery", "Labs", "Clinical" };
	/**
	 * Same index mapping for the Diagnosis list, used by its preselection and by
	 * DiagSelectionListener.
	 */
	String[] diagStrings = { "Fever", "Diphtheria", "Typhoid", "Cold", "Eye Infection"};

	/**
	 * Caller's table model; saveItem calls RefreshContents on it after every successful non-forced
	 * save, so it has to be non-null by then.
	 */
	CSIEMRCodeTableModel _tableModel =  null;

	/**
	 * Created on first use by print setup or print; the print path sets it back to null after each
	 * print, while pageFormat is kept, so a page setup chosen once applies to later prints.
	 */
	PrinterJob printerJob;
	PageFormat pageFormat;
	Date _time;
	CSIAppFolder _folder;
	JComboBox _startTimeCB;
	JComboBox _endTimeCB;
	/**
	 * True for a code created here (null argument, or a copy made because newRequest was set);
	 * saveItem then adds the code to the folder instead of updating an existing element.
	 */
	boolean _newRequest = false;
	/**
	 * Passed on unchanged to the frames this one opens.
	 */
	boolean _miniTable = true;

	/**
	 * Refreshed with update() when saveItem finds that the folder changed; a null view is skipped.
	 */
	CSIView _view;

	/**
	 * Spacer sizes in pixels, width by height, for Box rigid areas: VGAP15, for example, is 1 wide
	 * and 15 tall.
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
	 * Set to this in the constructor; the listeners use it as the parent of message boxes, dialogs
	 * and the splash screen.
	 */
	public CSIViewEMedicalProcedureCodeFrame _thisFrame;
	
	private JLabel jLabel1;
	private JLabel jLabel2;
	private JLabel jLabel3;
	private JLabel jLabel4;
	private JLabel jLabel5;
	private JLabel jLabel6;
	private JList CategoryList;
	private JList DiagnosisList;
	private JScrollPane jScrollPane1;
	private JScrollPane jScrollPane2;
	private JScrollPane jScrollPane3;
	private JScrollPane jScrollPane4;
	private JScrollPane jScrollPane5;
	private JScrollPane jScrollPane6;
	private JScrollPane jScrollPane7;
	private JTable jTable1;
	/**
	 * Starts with four blank rows under Provider, Time and Note, and sits to the right of the
	 * Diagnosis list.
	 */
	private JTable ProviderNotesTable;
	private JTextArea DefaultNote;
	private JTextField ProcedureCodeField;
	private JTextField AlternateCodeField;
	private JTextField MedicalCodeField;
	private JTextField InsuranceCodeField;
	private JTextField DescriptionField;
	private JTextField AbbreviationField;

	
	/**
	 * Builds the header form and puts it into headerPanel. It reads _emrCode for the list
	 * preselection and the fees, so the constructor sets _emrCode before calling this. An
	 * exception thrown here is caught and printed by the constructor, which then continues with
	 * whatever parts were already built.
	 */
	private void initComponents(JPanel headerPanel) {

		JPanel jPanel1 = new JPanel();
		// Uses the same background as the header toolbar panel, so the form and the toolbar look
		// like one area.
		jPanel1.setBackground(backgroundLabel);
		jLabel1 = new JLabel();
		ProcedureCodeField = new JTextField();
		jLabel2 = new JLabel();
		AlternateCodeField = new JTextField();
		jLabel3 = new JLabel();
		MedicalCodeField = new JTextField();
		jLabel4 = new JLabel();
		InsuranceCodeField = new JTextField();
		jLabel5 = new JLabel();
		DescriptionField = new JTextField();
		jScrollPane2 = new JScrollPane();
		jScrollPane1 = new JScrollPane();
		CategoryList = new JList();
		jScrollPane3 = new JScrollPane();
		jScrollPane4 = new JScrollPane();
		DiagnosisList = new JList();
		jScrollPane7 = new JScrollPane();
		jScrollPane6 = new JScrollPane();
		jTable1 = new JTable();
		jLabel6 = new JLabel();
		AbbreviationField = new JTextField();
		jScrollPane5 = new JScrollPane();
		ProviderNotesTable = new JTable();
		
		jLabel1.setText("Procedure Code");
		jLabel1.setName("jLabel1");

		ProcedureCodeField.setText("");
		ProcedureCodeField.setName("ProcedureCodeField");

		jLabel2.setText("Alternate Code");
		jLabel2.setName("jLabel2");

		AlternateCodeField.setName("AlternateCodeField");

		jLabel3.setText("Medical Code");
		jLabel3.setName("jLabel3");

		MedicalCodeField.setName("MedicalCodeField");

		jLabel4.setText("Insurance Code");
		jLabel4.setName("jLabel4");

		InsuranceCodeField.setName("InsuranceCodeField");

		jLabel5.setText("Description");
		jLabel5.setName("jLabel5");

		DescriptionField.setName("DescriptionField");

		jScrollPane2.setBorder(BorderFactory.createTitledBorder("Category"));
		jScrollPane2.setName("jScrollPane2");

		jScrollPane1.setName("jScrollPane1");
		// The model reads catStrings directly, so the list shows exactly that array, in its order.
		CategoryList.setModel(new AbstractListModel() {
			String[] strings = catStrings;

			public int getSize() {
				return strings.length;
			}

			public Object getElementAt(int i) {
				return strings[i];
			}
		});
		CategoryList.setName("CategoryList");
		// Preselects the stored category by exact, case-sensitive string match: a stored "Labs"
		// selects index 3, while "labs" or an unknown value leaves nothing selected. A null
		// category makes compareTo throw, which ends this method early.
		if (_emrCode != null) {
			String category = _emrCode.getCategory();
			for (int i = 0; i < catStrings.length; i++) {
				if (catStrings[i].compareTo(category) == 0) {
					CategoryList.setSelectedIndex(i);
				}
			}
		}
		// Added only after the preselection, so setting the starting index does not call
		// setCategory on the code.
		CategoryList.addListSelectionListener(
		        (this).new CatSelectionListener());

		jScrollPane1.setViewportView(CategoryList);

		// CategoryList's own scroll pane is nested inside jScrollPane2, which carries the titled
		// "Category" border.
		jScrollPane2.setViewportView(jScrollPane1);

		jScrollPane3.setBorder(BorderFactory.createTitledBorder("Diagnosis"));
		jScrollPane3.setName("jScrollPane3");

		jScrollPane4.setName("jScrollPane4");
		DiagnosisList.setModel(new AbstractListModel() {
			String[] strings = diagStrings;

			public int getSize() {
				return strings.length;
			}

			public Object getElementAt(int i) {
				return strings[i];
			}
		});
		DiagnosisList.setName("DiagnosisList");
		// Same exact-match preselection as for the category: a stored "Cold" selects index 3, and
		// no match leaves nothing selected.
		if (_emrCode != null) {
			String diagnosis = _emrCode.getDiagnosis();
			for (int i = 0; i < diagStrings.length; i++) {
				if (diagStrings[i].compareTo(diagnosis) == 0) {
					DiagnosisList.setSelectedIndex(i);
				}
			}
		}
		// Added after the preselection, for the same reason as the category listener.
		DiagnosisList.addListSelectionListener(
		        (this).new DiagSelectionListener());

		jScrollPane4.setViewportView(DiagnosisList);

		jScrollPane3.setViewportView(jScrollPane4);

		jScrollPane7.setBorder(BorderFactory.createTitledBorder("Fees"));
		jScrollPane7.setName("jScrollPane7");

		jScrollPane6.setName("jScrollPane6");
		// The model copies the code's five fees into its rows now. Edits made in the table stay in
		// the model until getCode copies them back into the code.
		_model = new CSIEMRCodeFeeTableModel(_emrCode);
		jTable1.setModel(_model);
		// The table and both scroll panes around it all get the same fixed preferred size of 150
		// by 150 pixels.
		jTable1.setPreferredSize(new Dimension(150, 150));
		jScrollPane6.setViewportView(jTable1);
        jScrollPane6.setPreferredSize(new Dimension(150, 150));

		jScrollPane7.setViewportView(jScrollPane6);
        jScrollPane7.setPreferredSize(new Dimension(150, 150));

		jLabel6.setText("Abbreviation");
		jLabel6.setName("jLabel6");

		AbbreviationField.setName("AbbreviationField");

		jScrollPane5.setBorder(BorderFactory
				.createTitledBorder("Provider Notes"));
		jScrollPane5.setName("jScrollPane5");
		// A DefaultTableModel with four rows of nulls and three column names gives the notes table
		// its empty editable grid.
		ProviderNotesTable.setModel(new DefaultTableModel(new Object[][] {
				{ null, null, null }, { null, null, null },
				{ null, null, null }, { null, null, null } }, new String[] {
				"Provider", "Time", "Note" }));
		ProviderNotesTable.setName("ProviderNotesTable");
		jScrollPane5.setViewportView(ProviderNotesTable);

		// Horizontally, the first row places the labels, a fixed 55-pixel gap, the fields and then
		// the 121-wide Category list. The second row places the 121-wide Diagnosis list and the
		// 322-wide notes table. The 258-wide fee pane sits to the right of both rows, and the
		// trailing container gap stretches.
		GroupLayout layout = new GroupLayout(jPanel1);
		jPanel1.setLayout(layout);
		layout
				.setHorizontalGroup(layout
						.createParallelGroup(GroupLayout.Alignment.LEADING)
						.addGroup(
								layout.createSequentialGroup().addContainerGap()
										.addGroup(
												layout
														.createParallelGroup(
																GroupLayout.Alignment.LEADING)
														.addGroup(
																layout
																		.createSequentialGroup()
																		.addGroup(
																				layout
																						.createParallelGroup(
																								GroupLayout.Alignment.LEADING)
																						.addComponent(
																								jLabel1)
																						.addComponent(
																								jLabel2)
																						.addComponent(
																								jLabel3)
																						.addComponent(
																								jLabel4)
																						.addComponent(
																								jLabel5)
																						.addComponent(
																								jLabel6))
																		.addGap(
																				55,
																				55,
																				55)
																		.addGroup(
																				layout
																						.createParallelGroup(
																								GroupLayout.Alignment.LEADING)
																						.addComponent(
																								AbbreviationField,
																								GroupLayout.PREFERRED_SIZE,
																								91,
																								GroupLayout.PREFERRED_SIZE)
																						.addComponent(
																								DescriptionField,
																								GroupLayout.PREFERRED_SIZE,
																								199,
																								GroupLayout.PREFERRED_SIZE)
																						.addComponent(
																								InsuranceCodeField,
																								GroupLayout.PREFERRED_SIZE,
																								91,
																								GroupLayout.PREFERRED_SIZE)
																						.addComponent(
																								MedicalCodeField,
																								GroupLayout.PREFERRED_SIZE,
																								91,
																								GroupLayout.PREFERRED_SIZE)
																						.addComponent(
																								AlternateCodeField,
																								GroupLayout.PREFERRED_SIZE,
																								91,
																								GroupLayout.PREFERRED_SIZE)
																						.addComponent(
																								ProcedureCodeField,
																								GroupLayout.PREFERRED_SIZE,
																								91,
																								GroupLayout.PREFERRED_SIZE))
																		.addPreferredGap(
																				LayoutStyle.ComponentPlacement.RELATED)
																		.addComponent(
																				jScrollPane2,
																				GroupLayout.PREFERRED_SIZE,
																				121,
																				GroupLayout.PREFERRED_SIZE))
														.addGroup(
																layout
																		.createSequentialGroup()
																		.addComponent(
																				jScrollPane3,
																				GroupLayout.PREFERRED_SIZE,
																				121,
																				GroupLayout.PREFERRED_SIZE)
																		.addPreferredGap(
																				LayoutStyle.ComponentPlacement.RELATED)
																		.addComponent(
																				jScrollPane5,
																				GroupLayout.PREFERRED_SIZE,
																				322,
																				GroupLayout.PREFERRED_SIZE)))
										.addPreferredGap(
												LayoutStyle.ComponentPlacement.RELATED)
										.addComponent(
												jScrollPane7,
												GroupLayout.PREFERRED_SIZE,
												258,
												GroupLayout.PREFERRED_SIZE)
										.addContainerGap(-1, Short.MAX_VALUE)));
		// Vertically there are two parallel sequences. One holds the 309-tall fee pane and, 25
		// pixels down, the 142-tall Category list, the Abbreviation field 173 pixels lower and the
		// 136-tall notes table after 23 pixels. The other holds the label and field rows on shared
		// baselines, then jLabel6 and the Diagnosis list. The Abbreviation field and its label are
		// in different sequences, so a change to either one can move them apart.
		layout
				.setVerticalGroup(layout
						.createParallelGroup(GroupLayout.Alignment.LEADING)
						.addGroup(
								layout
										.createSequentialGroup()
										.addGroup(
												layout
														.createParallelGroup(
																GroupLayout.Alignment.LEADING)
														.addGroup(
																layout
																		.createSequentialGroup()
																		.addGap(
																				25,
																				25,
																				25)
																		.addGroup(
																				layout
																						.createParallelGroup(
																								GroupLayout.Alignment.LEADING)
																						.addComponent(
																								jScrollPane7,
																								GroupLayout.PREFERRED_SIZE,
																								309,
																								GroupLayout.PREFERRED_SIZE)
																						.addGroup(
																								layout
																										.createSequentialGroup()
																										.addGroup(
																												layout
																														.createParallelGroup(
																																GroupLayout.Alignment.LEADING)
																														.addComponent(
																																jScrollPane2,
																																GroupLayout.PREFERRED_SIZE,
																																142,
																																GroupLayout.PREFERRED_SIZE)
																														.addGroup(
																																layout
																																		.createSequentialGroup()
																																		.addGap(
																																				173,
																																				173,
																																				173)
																																		.addComponent(
																																				AbbreviationField,
																																				GroupLayout.PREFERRED_SIZE,
																																				GroupLayout.DEFAULT_SIZE,
																																				GroupLayout.PREFERRED_SIZE)))
																										.addGap(
																												23,
																												23,
																												23)
																										.addComponent(
																												jScrollPane5,
																												GroupLayout.PREFERRED_SIZE,
																												136,
																												GroupLayout.PREFERRED_SIZE))))
														.addGroup(
																layout
																		.createSequentialGroup()
																		.addGap(
																				28,
																				28,
																				28)
																		.addGroup(
																				layout
																						.createParallelGroup(
																								GroupLayout.Alignment.BASELINE)
																						.addComponent(
																								jLabel1)
																						.addComponent(
																								ProcedureCodeField,
																								GroupLayout.PREFERRED_SIZE,
																								GroupLayout.DEFAULT_SIZE,
																								GroupLayout.PREFERRED_SIZE))
																		.addPreferredGap(
																				LayoutStyle.ComponentPlacement.RELATED)
																		.addGroup(
																				layout
																						.createParallelGroup(
																								GroupLayout.Alignment.BASELINE)
																						.addComponent(
																								jLabel2)
																						.addComponent(
																								AlternateCodeField,
																								GroupLayout.PREFERRED_SIZE,
																								GroupLayout.DEFAULT_SIZE,
																								GroupLayout.PREFERRED_SIZE))
																		.addPreferredGap(
																				LayoutStyle.ComponentPlacement.RELATED)
																		.addGroup(
																				layout
																						.createParallelGroup(
																								GroupLayout.Alignment.BASELINE)
																						.addComponent(
																								jLabel3)
																						.addComponent(
																								MedicalCodeField,
																								GroupLayout.PREFERRED_SIZE,
																								GroupLayout.DEFAULT_SIZE,
																								GroupLayout.PREFERRED_SIZE))
																		.addPreferredGap(
																				LayoutStyle.ComponentPlacement.RELATED)
																		.addGroup(
																				layout
																						.createParallelGroup(
																								GroupLayout.Alignment.BASELINE)
																						.addComponent(
																								jLabel4)
																						.addComponent(
																								InsuranceCodeField,
																								GroupLayout.PREFERRED_SIZE,
																								GroupLayout.DEFAULT_SIZE,
																								GroupLayout.PREFERRED_SIZE))
																		.addPreferredGap(
																				LayoutStyle.ComponentPlacement.RELATED)
																		.addGroup(
																				layout
																						.createParallelGroup(
																								GroupLayout.Alignment.BASELINE)
																						.addComponent(
																								jLabel5)
																						.addComponent(
																								DescriptionField,
																								GroupLayout.PREFERRED_SIZE,
																								GroupLayout.DEFAULT_SIZE,
																								GroupLayout.PREFERRED_SIZE))
																		.addPreferredGap(
																				LayoutStyle.ComponentPlacement.UNRELATED)
																		.addComponent(
																				jLabel6)
																		.addGap(
																				18,
																				18,
																				18)
																		.addComponent(
																				jScrollPane3,
																				GroupLayout.PREFERRED_SIZE,
																				142,
																				GroupLayout.PREFERRED_SIZE)))
										.addContainerGap()));

		// headerPanel uses a BorderLayout, with the toolbar panel at North and this form at
		// Center.
		headerPanel.add("Center", jPanel1);

	}

	/**
	 * Copies the code's six text values into the fields; category, diagnosis and fees are shown by
	 * initComponents instead. It needs the fields that initComponents creates, and saveItems does
	 * the opposite copy when saving.
	 */
	public void updatePanel(CSIEMedicalProcedureCode code) {

		ProcedureCodeField.setText(code.getProcedureCode());
		AlternateCodeField.setText(code.getAlternateCode());
		MedicalCodeField.setText(code.getMedicalCode());
		InsuranceCodeField.setText(code.getInsuranceCode());
		DescriptionField.setText(code.getDescription());
		AbbreviationField.setText(code.getAbbreviation());

	}

	/**
	 * Builds and shows the window, unless the code object already has one, in which case that
	 * window is only shown again. newRequest with a non-null code edits a copy rather than the
	 * code passed in.
	 */
	public CSIViewEMedicalProcedureCodeFrame(CSIProcess process, CSIEMedicalProcedureCode emrCode,
		CSIAppFolder folder, CSIView view, boolean miniTable, String title, boolean newRequest,CSIEMRCodeTableModel tableModel)  {

		_tableModel = tableModel;
		_process = process;
		_thisFrame = this;
		_folder = folder;
		_view = view;
		_emrCode = emrCode;
		_miniTable = miniTable;

		// Three cases: a null code gives a new empty code, a code with newRequest gives a new copy
		// of it, and a code without newRequest is edited in place. Only the first two set
		// _newRequest, so saveItem adds them to the folder.
		if (emrCode == null) {
			_emrCode = new CSIEMedicalProcedureCode(CSIProcess._keethaServerConnection,CSIProcess._user.getLoginName());
			_newRequest = true;
		}else{
			if (newRequest) {
				_emrCode = new CSIEMedicalProcedureCode(emrCode,CSIProcess._keethaServerConnection,CSIProcess._user.getLoginName());
				_newRequest = true;
			}
		}

		// A code that already has a window is not built again: the else branch only shows the
		// existing window. Each fresh build registers itself here first.
		if (_emrCode._viewWindow == null)
		{
			_emrCode._viewWindow = this;		

			this.setIconImage(CSIProcess._process._programIcon);	

			JPanel viewRequestToolBar = new JPanel();
			JPanel headerToolBar = new JPanel();
	
			headerToolBar.setBackground(backgroundLabel);
			// A null title falls back to the code's description, and either way the title is
			// prefixed with the program name from the resources.
			if (title == null)
				setTitle(CSIProcess._resources.getString("ProgramName") + " : " + _emrCode.getDescription());
			else
				setTitle(CSIProcess._resources.getString("ProgramName") + " : " + title);
			// The menus and toolbar are built before initComponents, and both run after _emrCode
			// is set, because initializeMenu reads _emrCode to disable the voice controls.
			initializeMenu();
			setJMenuBar(_viewRequestMenuBar);
			_viewRequestMenuBar.setBackground(backgroundLabel);
			setSize(CSIProcess._width, CSIProcess._height);
			viewRequestToolBar.setLayout(new FlowLayout(FlowLayout.LEFT,0,0));
			viewRequestToolBar.setBounds(0, 0, 488, 33);
			viewRequestToolBar.add(_viewRequestToolBar);
			headerToolBar.setLayout(new BorderLayout());
			headerToolBar.add("North", viewRequestToolBar);

			JPanel buttonFieldPanel = new JPanel() {
				public Dimension getMaximumSize() {
					return new Dimension(getPreferredSize().width, super.getMaximumSize().height);
				}
			};

			buttonFieldPanel.setLayout(new BoxLayout(buttonFieldPanel, BoxLayout.Y_AXIS));

			buttonFieldPanel.add(Box.createRigidArea(VGAP15));
			// A failure while building the form is only printed, so the window still opens with
			// the editor and with whatever part of the form exists.
			try {
				initComponents(headerToolBar);
			} catch (Exception ex) {
				ex.printStackTrace();
			}

			getContentPane().setLayout(new BorderLayout());
			getContentPane().add("North", headerToolBar);
			_JScrollPane = new JScrollPane();
			_editor = new JTextArea();

			_JScrollPane.setOpaque(true);
			JTabbedPane patientPanel = new JTabbedPane();
			patientPanel.add("Default Note", _JScrollPane);
			getContentPane().add("Center", patientPanel);
			_JScrollPane.setBounds(0, 29, 750, 630); 
			_JScrollPane.getViewport().add(_editor);
			_editor.setBounds(0, 0, 747, 627);
			// undoHandler and undo are field initializers, and Java runs those before any
			// constructor body, so both exist here even though they are declared further down the
			// class.
			_editor.getDocument().addUndoableEditListener(undoHandler);
			// The listener is attached before the text is loaded, so loading the text is recorded
			// as an edit and Undo is already enabled when the window opens.
			_editor.setText(_emrCode.getText(true,  1011));
			// Moves the caret back to the start so the editor opens scrolled to the top instead of
			// at the end of the loaded text.
			_editor.setCaretPosition(0);
					
			// isSaveItems returns false, so this listener always takes the else branch, which
			// clears the code's window link and disposes the frame without asking.
			WindowListener closingListener = new WindowAdapter() {
					
					public void windowClosing(WindowEvent e) {

						if (isSaveItems()) {
							if (CSIProcess._messageBox.YesNoMessageBox(_thisFrame,"Do you want to save this information?",	"Save information")==0)
							{
								if(!saveItem(false))
								{
									saveItem(true);
						
									// Reopen the edit window so the entered data is not lost
									new CSIViewEMedicalProcedureCodeFrame(_process, _emrCode, _folder, _view, _miniTable, null, _newRequest,_tableModel);	 
								}
							}
						}
						else {
							_emrCode._viewWindow = null;
							dispose();
						}
					}
				};
			addWindowListener(closingListener);

			// Must run after initComponents, because it fills the fields that initComponents
			// created.
			updatePanel(_emrCode);
			this.show();	

		} else {
			
			// The second window is never built; the constructor only brings the existing window
			// forward.
			_emrCode._viewWindow.show();
		}

	}

	// ACTIONS
	UndoableEditListener undoHandler = new UndoHandler();
	/**
	 * Shared by UndoHandler, which records document edits, and by the undo and redo actions.
	 */
	UndoManager undo = new UndoManager();

	/**
	 * Called after each recorded edit and after each undo or redo, so the two menu items follow
	 * what the manager can currently do.
	 */
	void updateUndoStatus() {
		// Update the sensitivity of the undo and redo menu items.
		undoItem.setEnabled(undo.canUndo());
		redoItem.setEnabled(undo.canRedo());
	}

	void cutAction_actionPerformed(ActionEvent e) {
		// Cuts the selected text of the current text area and place it on the clipboard

		_editor.cut();
	}

	void copyAction_actionPerformed(ActionEvent e) {
		// Copies the selected text of the current text area and place it on the clipboard

		_editor.copy();			
	}

	void pasteAction_actionPerformed(ActionEvent e) {
		// Paste the context of the clipboard to the current text area

		_editor.paste();
	}

	/**
	 * UndoManager throws when there is nothing left to undo; this is caught and printed, and the
	 * item states are refreshed either way.
	 */
	void undoAction_actionPerformed(ActionEvent e) {
		try {
			undo.undo();
		} catch (Exception el) {
				el.printStackTrace();
		}
		updateUndoStatus();
	}

	void redoAction_actionPerformed(ActionEvent e) {
		// Redoes the last undo operation made by the user

		try {
			undo.redo();
		} catch (Exception el) {
				el.printStackTrace();
		}
		updateUndoStatus();
	}

	/**
	 * Receives every edit from the editor's document. The constructor registers it before loading
	 * the text, so that load is also recorded.
	 */
	class UndoHandler implements UndoableEditListener {
		/** Messaged when the Document has created an edit, the edit is added
		 * to <code>undo</code>, an instance of UndoManager.
		 */
		public void undoableEditHappened(UndoableEditEvent e) {
			undo.addEdit(e.getEdit());
			updateUndoStatus();
		}
	}

	/**
	 * Builds the File, Edit and Help menus and the toolbar, loads all icons through _process, and
	 * registers one SymActionEvent for every item and button. The constructor calls it once,
	 * before initComponents.
	 */
	public void initializeMenu() {
//MENU STRUCTURE
	//FILE
		fileMenu.setText("File");
		fileMenu.setFont(new Font("TimesRoman",Font.PLAIN,15));
		fileMenu.setBackground(backgroundLabel);
		_viewRequestMenuBar.add(fileMenu);
		fileMenu.setActionCommand("File");//NOI18N
		fileMenu.setMnemonic(KeyEvent.VK_F);
		fileMenu.add(newRequestItem);
		newRequestItem.setBackground(backgroundLabel);
		fileMenu.addSeparator();
		fileMenu.add(printSetupItem);
		printSetupItem.setBackground(backgroundLabel);
		fileMenu.add(printItem);
		printItem.setBackground(backgroundLabel);
		fileMenu.addSeparator();
		fileMenu.add(voiceItem);
		voiceItem.setBackground(backgroundLabel);
		fileMenu.addSeparator();
		fileMenu.add(saveItem);
		saveItem.setBackground(backgroundLabel);
		fileMenu.add(closeItem);
		closeItem.setBackground(backgroundLabel);

	//EDIT
		editMenu.setText("Edit");//NOI18N
		editMenu.setFont(new Font("TimesRoman",Font.PLAIN,15));
		editMenu.setBackground(backgroundLabel);
		_viewRequestMenuBar.add(editMenu);
		editMenu.setActionCommand("Edit");//NOI18N
		editMenu.setMnemonic(KeyEvent.VK_E);
		// Undo and Redo start disabled until updateUndoStatus enables them after the first
		// recorded edit.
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

	//HELP
		helpMenu.setText("Help");
		helpMenu.setFont(new Font("TimesRoman",Font.PLAIN,15));
		helpMenu.setBackground(backgroundLabel);
		_viewRequestMenuBar.add(helpMenu);
		helpMenu.setActionCommand("Help");//NOI18N
		helpMenu.setMnemonic(KeyEvent.VK_H);
		helpMenu.add(aboutItem);
		aboutItem.setBackground(backgroundLabel);
		helpMenu.add(onlineHelpItem);
		onlineHelpItem.setBackground(backgroundLabel);

		newRequestItem.setFont(new Font("TimesRoman",Font.PLAIN,15));
		printSetupItem.setFont(new Font("TimesRoman",Font.PLAIN,15));
		printItem.setFont(new Font("TimesRoman",Font.PLAIN,15));
		closeItem.setFont(new Font("TimesRoman",Font.PLAIN,15));
		saveItem.setFont(new Font("TimesRoman",Font.PLAIN,15));
		undoItem.setFont(new Font("TimesRoman",Font.PLAIN,15));
		redoItem.setFont(new Font("TimesRoman",Font.PLAIN,15));
		cutItem.setFont(new Font("TimesRoman",Font.PLAIN,15));
		copyItem.setFont(new Font("TimesRoman",Font.PLAIN,15));
		pasteItem.setFont(new Font("TimesRoman",Font.PLAIN,15));
		clearItem.setFont(new Font("TimesRoman",Font.PLAIN,15));
		selectItem.setFont(new Font("TimesRoman",Font.PLAIN,15));
		findItem.setFont(new Font("TimesRoman",Font.PLAIN,15));
		replaceItem.setFont(new Font("TimesRoman",Font.PLAIN,15));
		spellCheckItem.setFont(new Font("TimesRoman",Font.PLAIN,15));
		aboutItem.setFont(new Font("TimesRoman",Font.PLAIN,15));
		onlineHelpItem.setFont(new Font("TimesRoman",Font.PLAIN,15));
	
		//TOOLBAR
		_viewRequestToolBar.setAlignmentY(0.08F);
		_viewRequestToolBar.setBounds(0, 0, 474, 29);		

		// setDefaultCapable(false) keeps the toolbar buttons from becoming the root pane's default
		// button, which Enter would press.
		saveButton.setDefaultCapable(false);
		saveButton.setToolTipText("Save Request");
		saveIcon = _process.loadImageIcon("images/save.gif");
		saveButton.setIcon(saveIcon);
		_viewRequestToolBar.add(saveButton);
		_viewRequestToolBar.setBackground(backgroundLabel);

		_viewRequestToolBar.add(Box.createHorizontalStrut(10));

		newRequestButton.setDefaultCapable(false);
		newRequestButton.setToolTipText("Create a new Request");
		newRequestButton.setMnemonic(KeyEvent.VK_M);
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

		printButton.setDefaultCapable(false);
		printButton.setToolTipText("Print this code");
		printButton.setBackground(backgroundLabel);
		_viewRequestToolBar.add(printButton);

		// Spell checker
		spellCheckButton.setDefaultCapable(false);
		spellCheckButton.setToolTipText("Spell checker");
		spellCheckButton.setBackground(backgroundLabel);
		_viewRequestToolBar.add(spellCheckButton);

		voiceButton.setDefaultCapable(false);
		voiceButton.setToolTipText("Play voice recording");
		voiceButton.setBackground(backgroundLabel);
		_viewRequestToolBar.add(voiceButton);

		// Each icon is loaded once and shared by the toolbar button and the menu item for the same
		// action.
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
		
		// The constructor has already set _emrCode to a non-null code before calling this, so this
		// branch runs and both voice controls start disabled.
		if ((_emrCode != null)) {
			voiceButton.setEnabled(false);
			voiceItem.setEnabled(false);
		}	

		_viewRequestToolBar.add(Box.createHorizontalStrut(10));

		// A single listener instance handles every source; it tells them apart by comparing
		// event.getSource() with each field.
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
	 * Saves the code to the folder while holding the folder lock. With force set, it only copies
	 * the form into the code and releases the lock, and does not add or update the folder element.
	 * It returns false after a lock timeout or an exception, and otherwise refreshes the folder UI
	 * and the caller's table model before returning true.
	 */
	public boolean saveItem(boolean force) {
		try {
			// Wait for the folder lock, giving up after a few retries
			int tryCounter = 0;
			// The counter is tested before it is incremented, so there are up to five lock
			// attempts with four 600 ms sleeps between them. Failures at counts 0 to 3 sleep, and
			// a fifth failure, at count 4, shows the busy message and returns false without
			// holding the lock.
			while (!_folder.lockFolder()) {
				if (tryCounter++ > 3) {
					CSIProcess._messageBox.ErrorMessageBox(this, "The network was busy. Try saving the data again.",
						"Network busy.");
					return false;
				}
				Thread.sleep(600);
			}

			// If the folder changed since it was loaded, it is reloaded and the view updated while
			// the lock is held, before this code is added or updated.
			if (_folder.checkChanges())
			{					
				_folder.refreshFolder(false);	
			
				if (_view != null) 
					_view.update();
			}

			// Only a failed, non-forced copy releases the lock and returns false here; a forced
			// call continues even if the copy failed.
			if (!saveItems(force) && !force) {
				_folder.releaseFolderLock();
				return false;
			}

			// A forced save stops after copying the form into the code, releases the lock and
			// returns true, without the folder update and without the UI refresh at the end.
			if (force) {
				_folder.releaseFolderLock();
				return true;
			}

			// New codes are added to the folder and existing ones replaced through updateElement,
			// both while the lock is held.
			if (_newRequest) {
				_folder.add(_emrCode, false);
			}
			else
			{
				_folder.updateElement(_emrCode);				
			}
			_folder.releaseFolderLock();
		} catch (Exception ex) {
			// Any exception from locking, refreshing or saving ends up here: the lock release is
			// attempted, an error box is shown, and false is returned.
			ex.printStackTrace();
			_folder.releaseFolderLock();
			CSIProcess._messageBox.ErrorMessageBox(this, "The data could not be saved. Try saving the data again.",
				"Save failed.");
			return false;
		}
			
		// Reached only after a successful non-forced save, once the lock has been released.
		_folder.updateUI();
		_tableModel.RefreshContents(_folder, false);

		return true;
	}

	/* Always returns false. */
	public boolean isSaveItems() {
	// Because of this value, the close item and the window-closing listener both skip their save
	// prompt and close at once.
	return false;
	
	}

	/**
	 * Copies the editor text and the six text fields into _emrCode and returns true. Category,
	 * diagnosis and fees are not handled here: the list listeners set the first two, and the save
	 * action copies the fees through the fee model.
	 */
	public boolean saveItems(boolean force) {

		_emrCode.setText(_editor.getText());
		_emrCode.setAlternateCode(AlternateCodeField.getText());
		_emrCode.setMedicalCode(MedicalCodeField.getText());
		_emrCode.setInsuranceCode(InsuranceCodeField.getText());
		_emrCode.setDescription(DescriptionField.getText());
		_emrCode.setAbbreviation(AbbreviationField.getText());
		_emrCode.setProcedureCode(ProcedureCodeField.getText());

		return true;
	}

	/**
	 * Handles every menu item and toolbar button. The checks are separate if statements rather
	 * than an else chain, but each source matches at most one branch.
	 */
	class SymActionEvent implements ActionListener {

		public void actionPerformed(ActionEvent event) {
			Object object =	 event.getSource();

			if (object == voiceItem) {
			}

			// Save copies the fees back, saves, and closes the window only when the save
			// succeeded; on failure the window stays open with its edits.
			if ((object == saveButton)||(object == saveItem)) {
				// The fee model was built around this same code object, so this call copies the
				// edited fees into it before saveItem writes it out.
				_emrCode = _model.getCode();

				if (!saveItem(false)) {
					return ;
				}
		
				// The window link is cleared before dispose, so opening this code again builds a
				// new window instead of showing the disposed one.
				_emrCode._viewWindow = null;
				dispose();

			}

			//Menu Items
			if (object == aboutItem) {
				CSIProcess._process.displaySplashScreen(_thisFrame);
		
			}
			if (object == onlineHelpItem) {
				// The help object is created and initialized on first use and kept on the shared
				// process, so later help requests from any window reuse it.
				if(CSIProcess._process._ctKeethaHelp == null){
					CSIProcess._process._ctKeethaHelp = new CSIKeethaHelp();
					CSIProcess._process._ctKeethaHelp.initializeHelp("eMedicalHelp/eMedicalAssistant.hs");
				}

				if (CSIProcess._process._ctKeethaHelp != null) {
				CSIProcess._process._ctKeethaHelp.showHelp(null,true,"Creating_Editing_Pharmacy_Requests");}
			}

			// Opens a CSIViewEMRCodeFrame with a null code in the same folder and view; this
			// window stays open.
			if ((object == newRequestItem) || (object == newRequestButton)){
				new CSIViewEMRCodeFrame(_process, null, _folder, _view, _miniTable, null, false);					
			}

			if((object == printSetupItem))
			{
				// Print setup creates the job and a default page on first use, then keeps whatever
				// the page dialog returns.
				if (printerJob == null) {
					printerJob = PrinterJob.getPrinterJob();
				}
				if (pageFormat == null)
				{
					pageFormat = printerJob.defaultPage();
				}
				
				// PrinterJob.pageDialog returns the page it was given when the dialog is
				// cancelled, so cancelling keeps the previous setup.
				pageFormat = printerJob.pageDialog(pageFormat);

			}

			if ((object == printItem) || (object == printButton))
			{
				// Copies the form into the code first, so the printout shows the current edits
				// even if they have not been saved.
				if(!saveItems(false))
				{
					return;
				}

				if (printerJob == null) {
					printerJob = PrinterJob.getPrinterJob();
				}
				if (pageFormat == null)
				{
					pageFormat = printerJob.defaultPage();
				}

				// _emrCode is passed as the Printable, so the code object lays out its own pages
				// in the chosen page format.
				printerJob.setPrintable(_emrCode, pageFormat);

				// Call print on the PrinterJob.
				boolean didPrint = printerJob.printDialog();
				// printDialog returns false when the user cancels, and nothing is printed in that
				// case.
				if (didPrint) {
					try {
						printerJob.print();
					} catch (PrinterException e) {
						System.err.println("Error printing the current symbol canvas");
					}
				}

				// The job is dropped after each print attempt, so the next print gets a new job
				// while pageFormat stays.
				printerJob = null;
			}
		
			if (object == closeItem) {
				// isSaveItems returns false, so this block is skipped and the two lines after it
				// close the window without saving.
				if (isSaveItems()) {
					if (CSIProcess._messageBox.YesNoMessageBox(_thisFrame,"Do you want to save this information?",	"Save information")==0)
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
				// Clears the link first so the code can be opened again in a new window, then
				// disposes this one.
				_emrCode._viewWindow = null;
				dispose();
			}

			// Action performed for the code
			if (object == undoItem) {
				undoAction_actionPerformed(event);
			}

			if (object == redoItem) {
				redoAction_actionPerformed(event);
			}
			if ((object == cutItem) || (object == cutButton)) {
				cutAction_actionPerformed(event);
			}
 
			if ((object == copyItem) || (object == copyButton)) {
				copyAction_actionPerformed(event);
			}
			if ((object == pasteItem) || (object == pasteButton)) {
				pasteAction_actionPerformed(event);
			}
 
//Clear the current text area
			if (object == clearItem) {
				// Clearing is done as select-all and replace, so it is recorded as an undoable
				// edit and Undo can bring the text back.
				_editor.selectAll();
				_editor.replaceSelection("");
			}

//Select all the text of the current text area
			if (object == selectItem) {
				_editor.selectAll();
			}

			if (object == findItem) {
				FindStringDialog dialog =
					new FindStringDialog(_thisFrame, _editor);
				dialog.showDialog();
			}
//Replace text in the current text area
			if (object == replaceItem) {
				FindAndReplaceStringDialog dialog =
					new FindAndReplaceStringDialog(_thisFrame, _editor);
				dialog.showDialog();
			}

			if((object == spellCheckItem)|| (object==spellCheckButton))
			{
				// In an applet the frame is repainted before the spell check dialog opens.
				if(CSIProcess.isApplet())
				  _thisFrame.repaint();

				// The parser reads words from _editor, so corrections made in the dialog go
				// straight into the editor text.
				JTextAreaWordParser parser1 = new JTextAreaWordParser(_editor,
				CSIProcess._ssce.getOption(4096),false);
				JSpellCheckDlg spellDlg1 = new JSpellCheckDlg(_thisFrame,
				CSIProcess._ssce, parser1, CSIProcess._ssce.comparator, CSIProcess._ssce.userLexicons);
				spellDlg1.minSuggestDepth = CSIProcess._ssce.minSuggestDepth;
				spellDlg1.setVisible(true);

			}				

		}
	}

	/**
	 * Table model for the five fee schedules, with names in column 0 and editable fee values in
	 * column 1. Fees are copied in from the code when the model is built and written back only by
	 * getCode.
	 */
	class CSIEMRCodeFeeTableModel extends AbstractTableModel {
		String[] names = {"Schedule","Fee"};
		/**
		 * Five fixed rows; row r holds fee r+1 of the code, so Fee1 is row 0.
		 */
		Object[][] data = {
			 {"Fee1",null},{"Fee2",null},{"Fee3",null},{"Fee4",null},{"Fee5",null}
		};
		CSIEMedicalProcedureCode _code = null;

		public CSIEMRCodeFeeTableModel(CSIEMedicalProcedureCode code)
		{
			_code = code;
			if(_code != null)
			{
				// Fee numbers start at 1 while row indexes start at 0, so fee n goes into
				// data[n-1][1].
				data[0][1] = _code.getFee(1);
				data[1][1] = _code.getFee(2);
				data[2][1] = _code.getFee(3);
				data[3][1] = _code.getFee(4);
				data[4][1] = _code.getFee(5);
			}

		}

		/**
		 * Writes the five fee cells back into the code as fees 1 to 5 and returns the same code
		 * object, or null if the model was built without one.
		 */
		public CSIEMedicalProcedureCode getCode()
		{ 
			if(_code != null)
			{
				// The cast expects each fee cell to hold a String or null; a cell holding any
				// other type would throw ClassCastException here.
				_code.setFee(1, (String)data[0][1]);
				_code.setFee(2, (String)data[1][1]);
				_code.setFee(3, (String)data[2][1]);
				_code.setFee(4, (String)data[3][1]);
				_code.setFee(5, (String)data[4][1]);
			}
			return _code;
		}
	    public int getColumnCount() {
    	    return names.length;
	    }
 
    	public int getRowCount() { return data.length;}

	    public Object getValueAt(int row, int col) { return data[row][col];}
 
    	public String getColumnName(int column) { return names[column];}
 
	    /**
	     * Only the fee column can be edited; the schedule names in column 0 are fixed.
	     */
	    public boolean isCellEditable(int row, int col)
    	    {
			if(col == 1)//only the second column is editable
				return true;
			else
				return false;
		}

    	/**
    	 * Stores the edited value in the array only; it fires no table event, and the code changes
    	 * only when getCode runs.
    	 */
    	public void setValueAt(Object aValue, int row, int column) {
        	data[row][column] = aValue;
    	}

	}

	    /**
	     * Writes the selected category into the code once a selection change is complete. While
	     * the selection is still adjusting, nothing is written.
	     */
	    private class CatSelectionListener implements ListSelectionListener {

        public void valueChanged(ListSelectionEvent e) {
            if (!e.getValueIsAdjusting()) {
                int index = CategoryList.getSelectedIndex();
				// getSelectedIndex returns -1 when the selection is cleared, and the check leaves
				// the code's category unchanged in that case.
				if(index >= 0)
					_emrCode.setCategory(catStrings[index]);
			}
		}
	}

    private class DiagSelectionListener implements ListSelectionListener
    {

        public void valueChanged(ListSelectionEvent e) {
            if (!e.getValueIsAdjusting()) {
				int index = DiagnosisList.getSelectedIndex();
				if(index >= 0)
					_emrCode.setDiagnosis(diagStrings[index]);
			}
		}
	}

}
