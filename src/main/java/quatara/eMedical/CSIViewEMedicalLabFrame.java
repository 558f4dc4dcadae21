/*
 * Shows one lab record in its own window for viewing and editing: lab name, phone number and
 * instructions in a header panel, and free-form notes in a text area under a "Notes" tab. The
 * constructor chooses which lab object to edit (a new blank one, a new one built from a given lab,
 * or the given lab itself). It then builds the window only if that lab has no window open yet;
 * otherwise it brings the open window forward. Every menu item and toolbar button shares one
 * SymActionEvent listener, which dispatches on the event source. Saving goes through saveItem,
 * which locks the folder, copies the field values into the lab through saveItems, adds or updates
 * the lab in the folder, and releases the lock.
 */
package quatara.eMedical;

import borland.jbcl.layout.XYLayout;

import quatara.common.CSIPatient;
import quatara.commonui.CSIAppFolder;
import quatara.commonui.CSIKeethaHelp;
import quatara.commonui.CSIPatientIndexFolder;
import quatara.commonui.CSIProcess;
import quatara.commonui.CSIView;
import quatara.commonui.FindAndReplaceStringDialog;
import quatara.commonui.FindStringDialog;
import quatara.commonui.JSpellCheckDlg;
import quatara.commonui.JTextAreaWordParser;
import quatara.csiobjects.CSIAppointment;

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
import java.awt.event.KeyEvent;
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
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.event.UndoableEditEvent;
import javax.swing.event.UndoableEditListener;
import javax.swing.undo.UndoManager;

public class CSIViewEMedicalLabFrame extends JFrame
{
	/**
	 * Installed on the frame by the constructor and filled with the File, Edit and Help menus by
	 * initializeMenu.
	 */
	JMenuBar				_viewRequestMenuBar = new JMenuBar();
	/**
	 * Shared light-blue background, applied to the menus, menu items, toolbar and header panel.
	 */
	Color					backgroundLabel = new Color(115,183,247);
	JMenu					fileMenu = new JMenu();
	JMenuItem				newRequestItem = new JMenuItem("New EMR Code");
	JMenuItem				printSetupItem = new JMenuItem("Print Setup");
	JMenuItem				printItem = new JMenuItem("Print");
	JMenuItem				closeItem = new JMenuItem("Close");

	JMenuItem				saveItem = new JMenuItem("Save Visit");
	
	JMenuItem				voiceItem = new JMenuItem("Play voice recording");
	JMenuItem				recordItem = new JMenuItem("Record Voice");

	JMenu					editMenu = new JMenu();
	JMenuItem				undoItem = new JMenuItem("Undo");
	JMenuItem				redoItem = new JMenuItem("Redo");
	
	JMenuItem				cutItem = new JMenuItem("Cut");
	JMenuItem				copyItem = new JMenuItem("Copy");
	JMenuItem				pasteItem = new JMenuItem("Paste");
	JMenuItem				clearItem = new JMenuItem("Clear");
	JMenuItem				selectItem = new JMenuItem("Select All");
	JMenuItem				findItem = new JMenuItem("Find");
	JMenuItem				replaceItem = new JMenuItem("Replace");
	JMenuItem				spellCheckItem = new JMenuItem("Spell Checker");
	JMenu					helpMenu = new JMenu();
	JMenuItem				aboutItem = new JMenuItem("About");
	JMenuItem				onlineHelpItem = new JMenuItem("Online Help");
	/**
	 * Each icon below is loaded in initializeMenu through _process.loadImageIcon and is shared by
	 * a toolbar button and its matching menu item.
	 */
	ImageIcon				newRequestIcon;
	JButton					newRequestButton = new JButton();
	ImageIcon				copyIcon;
	JButton					copyButton = new JButton();
	ImageIcon				pasteIcon;
	JButton					pasteButton = new JButton();
	ImageIcon				printIcon;
	JButton					printButton = new JButton();
	ImageIcon				saveIcon;
	JButton					saveButton = new JButton("Save");
	JButton					patientChartButton = new JButton("Patient Chart");
	JButton					selectCodeButton = new JButton("Diag. Code");

	ImageIcon				spellCheckIcon;
	JButton					spellCheckButton = new JButton();
	ImageIcon				cutIcon;
	JButton					cutButton = new JButton();

	ImageIcon				voiceIcon;
	JButton					voiceButton = new JButton();
	ImageIcon				recordIcon;
	JButton					recordButton = new JButton();

	/**
	 * Holds the toolbar buttons; the constructor places it in a left-aligned FlowLayout panel at
	 * the top of the header.
	 */
	JToolBar				_viewRequestToolBar = new JToolBar();
	CSIProcess				_process;
	CSIAppointment			_appt;
	int						_idTag;

	public JScrollPane		_JScrollPane;
	public JTextArea		_editor;
	/**
	 * The lab record being edited. The constructor may replace it with a new instance, and its
	 * _viewWindow field records which frame currently shows it.
	 */
	CSIEMedicalLab		_lab;
	String					_doctorLoginId;
	CSIPatient				_patient;
	/**
	 * Both are created lazily on first use. The print action discards printerJob after each print,
	 * while pageFormat is kept so the choices made in Print Setup carry over to later prints.
	 */
	PrinterJob				printerJob;
	PageFormat				pageFormat;
	/**
	 * Folder that owns the lab records; saveItem locks it, refreshes it, writes the lab into it
	 * and releases it.
	 */
	CSIAppFolder			_folder; 
	JComboBox				_startTimeCB;
	JComboBox				_endTimeCB;
	/**
	 * True when the constructor made a fresh lab object; saveItem then adds the lab to the folder
	 * instead of updating an existing entry.
	 */
	boolean					_newRequest = false;
	boolean					_miniTable = true;
	/**
	 * Refreshed by saveItem after the folder reports outside changes, but only when it is
	 * non-null.
	 */
	CSIView					_view;
	/**
	 * List panel that shows the labs; it may be null, and saveItem redraws it after a refresh or a
	 * successful write.
	 */
	CSIEMedicalLabPanel	_table;
	/**
	 * Spacer sizes that are one pixel thick in the other direction, meant for Box.createRigidArea;
	 * VGAP15 pads the top of the button field panel.
	 */
	public static Dimension	HGAP2 = new Dimension(2, 1);
	public static Dimension	VGAP2 = new Dimension(1, 2);
	public static Dimension	HGAP5 = new Dimension(5, 1);
	public static Dimension	VGAP5 = new Dimension(1, 5);
	public static Dimension	HGAP10 = new Dimension(10, 1);
	public static Dimension	VGAP10 = new Dimension(1, 10);
	public static Dimension	HGAP15 = new Dimension(15, 1);
	public static Dimension	VGAP15 = new Dimension(1, 15);
	public static Dimension	HGAP20 = new Dimension(20, 1);
	public static Dimension	VGAP20 = new Dimension(1, 20);
	public static Dimension	HGAP25 = new Dimension(25, 1);
	public static Dimension	VGAP25 = new Dimension(1, 25);
	public static Dimension	HGAP30 = new Dimension(30, 1);
	public static Dimension	VGAP30 = new Dimension(1, 30);
	/**
	 * Reference to this frame for the anonymous and inner listener classes, which use it as the
	 * parent of dialogs and to dispose the window.
	 */
	public CSIViewEMedicalLabFrame	_thisFrame;

XYLayout xYLayout1 = new XYLayout();
private JLabel jLabel1;
private JLabel jLabel2;
private JLabel jLabel3;
private JScrollPane jScrollPane1;
private JTextArea _instructionsField;
private JTextField _labNameField;
private JTextField _phoneNumberField;
/**
 * Builds the header form in a GroupLayout and adds it to the centre of the given BorderLayout
 * panel. The text fields are only assigned here, so this must run before the constructor writes
 * the lab's values into them.
 */
private void initComponents(JPanel headerSection) {
JPanel panel1 = new JPanel();
jLabel1 = new JLabel();
jLabel1.setText("Lab Name");
jLabel1.setName("jLabel1");
jLabel2 = new JLabel();
jLabel2.setText("Phone Number");
jLabel2.setName("jLabel2");
jScrollPane1 = new JScrollPane();
jScrollPane1.setName("jScrollPane1");
_instructionsField = new JTextArea();
_instructionsField.setColumns(20);
_instructionsField.setRows(5);
_instructionsField.setName("_instructionsField");
jScrollPane1.setViewportView(_instructionsField);

jLabel3 = new JLabel();
jLabel3.setText("Instructions");

jLabel3.setName("jLabel3");

_labNameField = new JTextField();
_labNameField.setName("_labNameField");
_labNameField.setText("");



_phoneNumberField = new JTextField();
_phoneNumberField.setName("_phoneNumberField");
_phoneNumberField.setText("");




        // Horizontally, the labels form one column, followed by a 35-pixel gap and a column of
        // fields. The lab name field prefers 293 pixels and can grow. Vertically, the rows are
        // separated by gaps of 19 and 18 pixels, and the instructions area is fixed at 112 pixels
        // high.
        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(panel1);
        panel1.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(jLabel1)
                    .addComponent(jLabel2)
                    .addComponent(jLabel3))
                .addGap(35, 35, 35)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING, false)
                    .addComponent(jScrollPane1, javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(_phoneNumberField, javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(_labNameField, javax.swing.GroupLayout.Alignment.LEADING, javax.swing.GroupLayout.DEFAULT_SIZE, 293, Short.MAX_VALUE))
                .addContainerGap(387, Short.MAX_VALUE))
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGap(19, 19, 19)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel1)
                    .addComponent(_labNameField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addGap(18, 18, 18)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel2)
                    .addComponent(_phoneNumberField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(jScrollPane1, javax.swing.GroupLayout.PREFERRED_SIZE, 112, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel3))
                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
		panel1.setBackground(backgroundLabel);
		headerSection.add("Center", panel1);
}

	private void controllSubstanceActionPerformed(ActionEvent evt)
	{
	}

	/**
	 * Adds comp to a panel that must already use GridBagLayout; any other layout makes the cast
	 * fail with a ClassCastException. Every cell gets 5-pixel insets on all sides. The constraints
	 * are set after the add because the layout reads them when it lays the panel out, so they
	 * still take effect.
	 */
	static void addToGridBag(JPanel panel, Component comp, int fill, int anchor, int x, int y, int w, int h, double weightx, double weighty)
	{
		GridBagLayout gbl = (GridBagLayout)panel.getLayout();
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

	//Construct the frame
	public CSIViewEMedicalLabFrame(
		CSIProcess process,
		CSIEMedicalLab lab,
		CSIAppFolder folder,
		CSIEMedicalLabPanel table,
		boolean miniTable,
		String title,
		boolean newRequest,
		CSIAppointment appt,
		String doctorLoginId,
		CSIPatient patient)
	{
		_process = process;
		_thisFrame = this;
		_folder = folder;
		_table = table;
		_appt = appt;
		_patient = patient;
		_idTag = (int) new Date().getTime() / 1000;
		_lab = lab;
		_miniTable = miniTable;
		_doctorLoginId = doctorLoginId;
		// With no lab given, a blank lab is built for the server connection and the current user's
		// login. With a lab and newRequest set, a new lab is built from the given one. In both
		// cases the result is saved as a new entry. Otherwise the given lab is edited in place.
		if (lab == null)
		{
			_lab = new CSIEMedicalLab(CSIProcess._keethaServerConnection, CSIProcess._user.getLoginName());
			_newRequest = true;
		}
		else
			if (newRequest)
			{
				_lab = new CSIEMedicalLab(lab, CSIProcess._keethaServerConnection, CSIProcess._user.getLoginName());
				_newRequest = true;
			}
		// With no patient passed in, the patient is looked up in the patient index folder by the
		// lab's patient id. If the id is zero or less, _patient stays null.
		if (_patient == null)
		{
			if (_lab.getPatientId() > 0)
			{
				CSIPatientIndexFolder pifolder = (CSIPatientIndexFolder) CSIProcess._process.getFolderList().getPatientFolder();
				_patient = (CSIPatient) pifolder.getObjectById(_lab.getPatientId());
			}
		}
		// _viewWindow keeps one window per lab. The first frame registers itself and builds its
		// UI. A later construction for the same lab shows the registered window, and the new frame
		// is never built or shown.
		if (_lab._viewWindow == null)
		{
			_lab._viewWindow = this;
			setIconImage(CSIProcess._process._programIcon);
			JPanel viewRequestToolBar = new JPanel();
			JPanel headerToolBar = new JPanel();
			headerToolBar.setBackground(backgroundLabel);

			// An explicit title is appended to the program name. Without one, the patient's full
			// name and the lab name are added only when a patient was passed to the constructor.
			if (title == null)
				if (patient != null)
					setTitle(CSIProcess._resources.getString("ProgramName") + " : " + _patient.getFullName() + " : " + _lab.getLab());
				else
					setTitle(CSIProcess._resources.getString("ProgramName"));
			else
				this.setTitle(CSIProcess._resources.getString("ProgramName") + " : " + title);

			//Menus
			initializeMenu();
			// initializeMenu has already filled the menu bar and toolbar before the bar is
			// installed here.
			this.setJMenuBar(_viewRequestMenuBar);
			_viewRequestMenuBar.setBackground(backgroundLabel);
			this.setSize(770, 600);
			viewRequestToolBar.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
			viewRequestToolBar.setBounds(0, 0, 488, 33);
			viewRequestToolBar.add(_viewRequestToolBar);
			headerToolBar.setLayout(new BorderLayout());
			headerToolBar.add("North", viewRequestToolBar);
			JPanel buttonFieldPanel = new JPanel()
			{
				public Dimension getMaximumSize()
				{
					return new Dimension(getPreferredSize().width, super.getMaximumSize().height);
				}
			};
			buttonFieldPanel.setLayout(new BoxLayout(buttonFieldPanel, BoxLayout.Y_AXIS));
			buttonFieldPanel.add(Box.createRigidArea(VGAP15));
			// Any exception from building the header is only printed, and construction continues
			// straight into filling the header fields.
			try
			{
				initComponents(headerToolBar);
			}
			catch (Exception d)
			{
				d.printStackTrace();
			}
			// Loads the lab's stored values into the header fields; saveItems later reads them
			// back from these same fields.
			_labNameField.setText(_lab.getLab());
			_phoneNumberField.setText(_lab.getPhoneNumber());
			this._instructionsField.setText(_lab.getInstructions());
			this.getContentPane().setLayout(new BorderLayout());
			this.getContentPane().add("North", headerToolBar);
			_JScrollPane = new JScrollPane();
			_editor = new JTextArea();
			_JScrollPane.setOpaque(true);
			// The editor lives under a single "Notes" tab that fills the centre of the window
			// below the header.
			JTabbedPane patientPanel = new JTabbedPane();
			patientPanel.add("Notes", _JScrollPane);
			this.getContentPane().add("Center", patientPanel);
			_JScrollPane.setBounds(0, 29, 750, 300);
			_JScrollPane.getViewport().add(_editor);
			_editor.setBounds(0, 0, 747, 297);
			// The undo listener is attached before the text is loaded. As a result, loading the
			// lab's text is recorded as an undoable edit, and Undo is enabled as soon as the
			// window opens.
			_editor.getDocument().addUndoableEditListener(undoHandler);
			_editor.setText(_lab.getText(true, 1008));
			// Moves the caret to the start so the view opens at the top of the loaded text.
			_editor.setCaretPosition(0);
			// On the window's close button: when isSaveItems reports pending data, the user is
			// asked whether to save. If a normal save fails, a forced save copies the fields into
			// the lab, and the constructor is called again with the same lab. Because
			// _lab._viewWindow still points at this frame, that call just shows this window again.
			WindowListener closeListener = new WindowAdapter()
			{
				public void windowClosing(WindowEvent e)
				{
					if (isSaveItems())
					{
						if (CSIProcess._messageBox.YesNoMessageBox(_thisFrame, "Do you want to save this information?", "Save information")
							== JOptionPane.OK_OPTION)
						{
							if (!saveItem(false))
							{
								saveItem(true);
								new CSIViewEMedicalLabFrame(
									_process,
									_lab,
									_folder,
									_table,
									_miniTable,
									null,
									_newRequest,
									_appt,
									_doctorLoginId,
									_patient);
							}
						}
					}
					else
					{
						// Clearing the registration before disposing lets a later request for the
						// same lab build a fresh window instead of showing this disposed one.
						_lab._viewWindow = null;
						_thisFrame.dispose();
					}
				}
			};
			addWindowListener(closeListener);
			this.show();
		}
		else
		{
			// The lab already has a window open, so that window is brought forward and this frame
			// stays unbuilt and hidden.
			_lab._viewWindow.show();
		}
	}

	//Undo definitions
	UndoableEditListener		undoHandler = new UndoHandler();
	/**
	 * Collects the edits reported by UndoHandler from the editor's document; updateUndoStatus
	 * keeps the Undo and Redo items in step with it.
	 */
	UndoManager					undo = new UndoManager();

	/**
	 * Called after each recorded edit, undo or redo, so each menu item is enabled only while the
	 * manager has a step in that direction.
	 */
	void updateUndoStatus()
	{
		undoItem.setEnabled(undo.canUndo());
		redoItem.setEnabled(undo.canRedo());
	}

	/**
	 * The cut, copy and paste helpers act on the editor's current selection and the system
	 * clipboard.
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

	/**
	 * An undo the manager cannot perform throws; the exception is printed, and the menu state is
	 * refreshed either way.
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

	/**
	 * Mirrors the undo helper: a failed redo is printed, and the menu state is still refreshed.
	 */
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
	 * Registered on the editor's document, so every typed change, paste, cut or clear becomes one
	 * undo step.
	 */
	class UndoHandler implements UndoableEditListener
	{
		/** Messaged when the Document has created an edit, the edit is added to
		 * <code>undo</code>, an instance of UndoManager.          */
		public void undoableEditHappened(UndoableEditEvent e)
		{
			//Remember the edit and update the menus
			undo.addEdit(e.getEdit());
			updateUndoStatus();
		}
	}
/**
 * Parallel arrays: label i corresponds to minutes value i. For example, "1.5 days" maps to 2160,
 * which is 1.5 × 1440. Both arrays must keep the same length and order.
 */
String[] reminderIntervals = { "0 minutes", "0.5 days", "1 day", "1.5 days", "2 days", "3 days" };
int reminderIntervalsInt[] = { 0, 720, 1440, 2160, 2880, 4320 };
/**
 * Adds every label, then selects the label whose minute value equals reminderInterval; for
 * example, 2880 selects index 4, "2 days". A value with no match keeps the combo box's default
 * selection, which is the first item added.
 */
void fillReminderComboBox(JComboBox cb, int reminderInterval)
{
	for (int i = 0; i < reminderIntervals.length; i++)
		cb.addItem(reminderIntervals[i]);
	for (int i = 0; i < reminderIntervalsInt.length; i++)
		if (reminderIntervalsInt[i] == reminderInterval)
			cb.setSelectedIndex(i);
}
/**
 * Returns a new combo box already filled and preselected by fillReminderComboBox.
 */
JComboBox createReminderComboBox(int reminderInterval)
{
	JComboBox cb = new JComboBox();
	fillReminderComboBox(cb, reminderInterval);
	return cb;
}
/**
 * Builds the three menus with their mnemonics, fonts and background, fills the toolbar, loads the
 * shared icons, and registers one SymActionEvent instance on every item and button. The
 * constructor calls it once, before installing the menu bar.
 */
public void initializeMenu()
	{
		//Menu
		fileMenu.setText("File");
		fileMenu.setFont(new Font("TimesRoman", Font.PLAIN, 15));
		fileMenu.setBackground(backgroundLabel);
		_viewRequestMenuBar.add(fileMenu);
		fileMenu.setActionCommand("File");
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
		editMenu.setBackground (backgroundLabel);
		_viewRequestMenuBar.add(editMenu);
		editMenu.setActionCommand("Edit");
		editMenu.setMnemonic(KeyEvent.VK_E);
		// Undo and Redo start disabled; updateUndoStatus turns them on once the undo manager has
		// something to undo or redo.
		undoItem.setEnabled(false); //initially disabled
		editMenu.add(undoItem);
		undoItem.setBackground(backgroundLabel);

		redoItem.setEnabled(false); //initially disabled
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
		helpMenu.setMnemonic(KeyEvent.VK_H);
		helpMenu.add(aboutItem);
		aboutItem.setBackground(backgroundLabel);
		helpMenu.add(onlineHelpItem);
		onlineHelpItem.setBackground(backgroundLabel);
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
		_viewRequestToolBar.setAlignmentY((float) 0.08);
		_viewRequestToolBar.setBounds(0, 0, 474, 29);
		// No toolbar button can become the frame's default button, so pressing Enter in the text
		// fields does not trigger them.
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
		// _lab has been resolved by the constructor by this point, so the recording and playback
		// controls are enabled.
		if (_lab != null)
		{
			recordButton.setEnabled(true);
			recordItem.setEnabled(true);
			voiceButton.setEnabled(true);
			voiceItem.setEnabled(true);
		}

		_viewRequestToolBar.add(Box.createHorizontalStrut(10));

		// A single listener instance serves every menu item and button; its actionPerformed tells
		// them apart by event source.
		SymActionEvent lSymAction = new SymActionEvent();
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
	 * Writes the lab into the folder while holding the folder lock. Returns true only when the lab
	 * was added or updated, or when force is set. A failed lock, a declined save or an exception
	 * returns false. Every path after the lock loop releases the lock before returning.
	 */
	public boolean saveItem(boolean force)
	{
		try
		{
			// retry the folder lock a few times before giving up
			int tries = 0;
			// Tries the lock up to five times. The check tries++ > 3 passes for tries 0 through 3,
			// with a 600 ms sleep after each miss. On the fifth failed attempt it shows the busy
			// message, after about 2.4 seconds of waiting.
			while (!_folder.lockFolder())
			{
				if (tries++ > 3)
				{
					CSIProcess._messageBox.ErrorMessageBox(this, "The network was busy. Try saving the data again.", "Network busy.");
					return false;
				}
				Thread.sleep(600);
			}
			// When the folder reports outside changes, it is reloaded and the list and view are
			// redrawn before the lab is written, so the write applies to the current folder
			// contents.
			if (_folder.checkChanges())
			{
				_folder.refreshFolder(false);
				if (_table != null)
					_table.updateUI();
				if (_view != null)
					_view.update();
			}
			// saveItems runs first even when force is set, so the lab always receives the field
			// values. With force, the lab is not written to the folder; the lock is released and
			// true is returned.
			if (saveItems(force) || force)
			{
				if (force)
				{
					_folder.releaseFolderLock();
					return true;
				}
				// A lab created in the constructor is added as a new entry; an existing lab
				// replaces its stored entry.
				if (_newRequest)
					_folder.add(_lab, false);
				else
					_folder.updateElement(_lab);
				_folder.releaseFolderLock();
				if (_table != null)
					_table.displayObjects(false);
			}
			else
			{
				_folder.releaseFolderLock();
				return false;
			}
		}
		catch (Exception d)
		{
			d.printStackTrace();
			_folder.releaseFolderLock();
			return false;
		}
		// Reached only after a successful add or update.
		_folder.updateUI();
		return true;
	}

	public boolean isSaveItems()
	{
		boolean result = false;
		return result;
	}

	/**
	 * Copies the header fields and editor text into the lab, and stamps it with the current user's
	 * login as doctor id and the current date. The patient id is set only when a patient is known.
	 * It returns true, so in saveItem the failure paths come from locking and exceptions.
	 */
	public boolean saveItems(boolean force)
	{
		_lab.setLab(_labNameField.getText());
		_lab.setPhoneNumber(_phoneNumberField.getText());
		_lab.setInstruction(_instructionsField.getText());
		if (_patient != null)
			_lab.setPatientId(_patient._objectId);
		_lab.setDoctorId(CSIProcess._user.getLoginName());
		_lab.setDate(new Date());
		_lab.setText(_editor.getText());

		return true;
	}

	/**
	 * The first three tests are chained with else. The rest are independent checks, but each event
	 * source matches at most one of them, so one action runs per event.
	 */
	class SymActionEvent implements java.awt.event.ActionListener
	{
		public void actionPerformed(ActionEvent event)
		{
			Object object = event.getSource();
			if (object == voiceItem || object == voiceButton)
			{
				if (_lab == null)
					return;
				String lFileName = null;
				if( lFileName != null ) {
					_process._soundPlayer.stop();
					_process._soundPlayer.start( lFileName, false );
				}
			}
			else
			if (object == recordItem || object == recordButton)
			{
				if (_lab == null)
					return;
				String lFileName = "untitle.wav";
			}
			else if (object == saveButton || object == saveItem)
			{
				if (!saveItem(false))
					return;
				_lab._viewWindow = null;
				dispose();
			}
			// Resolves the patient from the lab's patient id when none is known. If that patient
			// already has a frame, it is shown; otherwise a new patient frame is opened.
			if (object == patientChartButton)
			{
				if (_lab == null)
					return;
				CSIPatientIndexFolder folder = (CSIPatientIndexFolder) CSIProcess._process.getFolderList().getPatientFolder();
				if (_patient == null)
					if (_lab.getPatientId() > 0)
					{
						_patient = (CSIPatient) folder.getObjectById(_lab.getPatientId());
					}
				if (_patient._frame != null)
					_patient._frame.show();
				else
					new CSIViewPatientFrame(CSIProcess._process, _patient, folder, null, false, null, "", "", "", null);
			}
			if (object == aboutItem)
			{
				CSIProcess._process.displaySplashScreen(_thisFrame);
			}
			// The help system is created and initialized once per process, on first use, and
			// reused by every later request.
			if (object == onlineHelpItem)
			{
				if (CSIProcess._process._ctKeethaHelp == null)
				{
					CSIProcess._process._ctKeethaHelp = new CSIKeethaHelp();
					CSIProcess._process._ctKeethaHelp.initializeHelp("eMedicalHelp/eMedicalAssistant.hs");
				}
				if (CSIProcess._process._ctKeethaHelp != null)
				{
					CSIProcess._process._ctKeethaHelp.showHelp(null, true, "Creating_Editing_Pharmacy_Requests");
				}
			}
			// Passing a null lab makes the constructor create a blank lab that uses the same
			// folder, table, appointment and patient.
			if (object == newRequestItem || object == newRequestButton)
			{
				new CSIViewEMedicalLabFrame(
					_process,
					null,
					_folder,
					_table,
					_miniTable,
					null,
					false,
					_appt,
					_doctorLoginId,
					_patient);
			}
			// The chosen page format is kept for later prints; if the page dialog is cancelled,
			// PrinterJob returns the format it was given.
			if (object == printSetupItem)
			{
				if (printerJob == null)
					printerJob = PrinterJob.getPrinterJob();
				if (pageFormat == null)
					pageFormat = printerJob.defaultPage();
				pageFormat = printerJob.pageDialog(pageFormat);
			}
			// The lab itself is the Printable, so the current field values are copied into it
			// before printing. A cancelled print dialog prints nothing. A PrinterException is only
			// logged, and the job is dropped afterwards while the page format is kept.
			if (object == printItem || object == printButton)
			{
				if (!saveItems(false))
					return;
				if (printerJob == null)
					printerJob = PrinterJob.getPrinterJob();
				if (pageFormat == null)
					pageFormat = printerJob.defaultPage();
				printerJob.setPrintable(_lab, pageFormat);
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
			// Clears the lab's window registration and disposes the frame; when isSaveItems
			// reports pending data, the user is first offered a save.
			if (object == closeItem)
			{
				if (isSaveItems())
				{
					if (CSIProcess._messageBox.YesNoMessageBox(_thisFrame, "Do you want to save this information?", "Save information")
						== JOptionPane.OK_OPTION)
					{
						if (saveItem(false))
						{
							_lab._viewWindow = null;
							_thisFrame.dispose();
						}
					}
					else
					{
						_lab._viewWindow = null;
						_thisFrame.dispose();
					}
				}
				_lab._viewWindow = null;
				_thisFrame.dispose();
			}
			// Edit actions are forwarded to the helpers, which act on the editor and refresh the
			// undo state.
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
			// Removes all editor text through replaceSelection. Because this goes through the
			// document, the clear can be undone.
			if (object == clearItem)
			{
				_editor.selectAll();
				_editor.replaceSelection("");
			}
			if (object == selectItem)
				_editor.selectAll();
			// The find and replace dialogs both work directly on the editor's text, with this
			// frame as their parent.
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
			// Checks the editor's text with the process-wide spell checker: its comparator, its
			// user word lists and its minimum suggestion depth. The parser gets its option value
			// from the same checker. When running as an applet, the frame is repainted before the
			// dialog opens.
			if (object == spellCheckItem || object == spellCheckButton)
			{
				if (CSIProcess.isApplet())
					_thisFrame.repaint();

				JTextArea lTextComponent = _editor;
				JTextAreaWordParser lParser =
					new JTextAreaWordParser(
						lTextComponent,
						CSIProcess._ssce.getOption(4096),
						false);
				JSpellCheckDlg checkDlg =
					new JSpellCheckDlg(
						_thisFrame,
						CSIProcess._ssce,
						lParser,
						CSIProcess._ssce.comparator,
						CSIProcess._ssce.userLexicons);
				checkDlg.minSuggestDepth = CSIProcess._ssce.minSuggestDepth;
				checkDlg.setVisible(true);
			}
		}
	}
}
