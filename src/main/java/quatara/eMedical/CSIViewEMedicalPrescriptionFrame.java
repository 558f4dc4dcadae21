/*
 * Shows a window for entering or editing one e-medical prescription (drug, controlled-substance
 * flag, SIG, disp, refills and free-text notes) and writes it into a shared application folder.
 * The constructor decides whether the record is new or an edit, and uses the record's _viewWindow
 * field to keep at most one window per prescription. It builds the menus and toolbar through
 * initializeMenu and the form through initComponents, then loads the record's values into the
 * widgets. All menu items and buttons share one SymActionEvent listener that dispatches on the
 * event source. Saving runs saveItems to copy widget values into the record, then saveItem to lock
 * the folder, add or update the record, and release the lock.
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
import javax.swing.BoxLayout;
import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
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
import javax.swing.LayoutStyle;
import javax.swing.event.UndoableEditEvent;
import javax.swing.event.UndoableEditListener;
import javax.swing.undo.UndoManager;

/**
 * Its many widget fields are declared with initializers near the end of the class. Java runs those
 * before the constructor body, so initializeMenu can use them.
 */
public class CSIViewEMedicalPrescriptionFrame 
extends JFrame
{
	/**
	 * Supplies image loading for the icons and is passed on to frames opened from here. It must be
	 * set before initializeMenu runs.
	 */
	CSIProcess			_process;
	CSIAppointment      _appt;
	int                 _idTag;
	public JScrollPane          _JScrollPane;
	/**
	 * Holds the notes text; saveItems stores its whole text into the prescription.
	 */
	public JTextArea            _editor;
	
	/**
	 * The record being edited: the caller's object, a copy of it, or a new one. Its _viewWindow
	 * field marks the window that currently shows it.
	 */
	CSIEMedicalPrescription            _prescription;	
	/**
	 * Only passed on to frames opened from this one; saveItems stores the logged-in user's name as
	 * the doctor id instead.
	 */
	String						_doctorLoginId;
	/**
	 * Its _objectId becomes the prescription's patient id on save, so it must be non-null by then.
	 * It may be filled lazily from the patient index folder.
	 */
	CSIPatient                  _patient;
	
	/**
	 * Created lazily and set back to null after each print, so the next print starts a new job.
	 * pageFormat is kept, so page setup choices last for the life of the window.
	 */
	PrinterJob printerJob;
	PageFormat pageFormat;
	
	/**
	 * Shared store. saveItem locks it, adds or updates the prescription, and releases the lock.
	 */
	CSIAppFolder   			    _folder;
	JComboBox                   _startTimeCB;
	JComboBox                   _endTimeCB;
	/**
	 * Chooses the save path: true adds the prescription to the folder, false updates the existing
	 * element.
	 */
	boolean                     _newRequest;
	boolean                     _miniTable;
	/**
	 * Redrawn, together with _table, after the folder reports outside changes during a save; null
	 * references are skipped.
	 */
	CSIView                     _view;
	CSIEMedicalPrescriptionPanel    _table;
	
	/**
	 * Rigid-area sizes: HGAPn is n pixels wide and 1 high, VGAPn is 1 wide and n high, for spacing
	 * inside box layouts.
	 */
	public static Dimension HGAP2  = new Dimension(2, 1);
	public static Dimension VGAP2  = new Dimension(1, 2);
	public static Dimension HGAP5  = new Dimension(5, 1);
	public static Dimension VGAP5  = new Dimension(1, 5);
	public static Dimension HGAP10  = new Dimension(10, 1);
	public static Dimension VGAP10  = new Dimension(1, 10);
	public static Dimension HGAP15  = new Dimension(15, 1);
	public static Dimension VGAP15  = new Dimension(1, 15);
	public static Dimension HGAP20  = new Dimension(20, 1);
	public static Dimension VGAP20  = new Dimension(1, 20);
	public static Dimension HGAP25  = new Dimension(25, 1);
	public static Dimension VGAP25  = new Dimension(1, 25);
	public static Dimension HGAP30  = new Dimension(30, 1);
	public static Dimension VGAP30  = new Dimension(1, 30);
	
	/**
	 * Lets inner and anonymous classes pass this frame as a dialog parent without a qualified
	 * this.
	 */
	public CSIViewEMedicalPrescriptionFrame _thisFrame;
	
	
	/**
	 * A null req makes a blank record; newRequest with a req makes a new record built from req;
	 * otherwise req itself is edited in place. The first two cases set _newRequest, so saving adds
	 * rather than updates. For example, the New button passes null and false, which still counts
	 * as new.
	 */
	public   CSIViewEMedicalPrescriptionFrame(CSIProcess process,  CSIEMedicalPrescription req, CSIAppFolder folder, CSIEMedicalPrescriptionPanel table, boolean miniTable, String title,  boolean newRequest, CSIAppointment appt, String doctorLoginId, CSIPatient patient) {
		_newRequest     = false;
		_miniTable      = true;
		_process = process;
		_thisFrame = this;
		_folder = folder;
		_table = table;
		_appt = appt;
		_patient = patient;
		_idTag = (int) new java.util.Date().getTime() / 1000;
		_prescription = req;
		_miniTable = miniTable;
		_doctorLoginId = doctorLoginId;
			
		if (req == null) {
			_prescription = new CSIEMedicalPrescription(CSIProcess._keethaServerConnection,
			CSIProcess._user.getLoginName());
			_newRequest   = true;
		}
		else if (newRequest) {
	    	_prescription = new CSIEMedicalPrescription(req, CSIProcess._keethaServerConnection,
	    			CSIProcess._user.getLoginName());
			_newRequest   = true;
		}
		
		// A patient that was not passed in is looked up by the prescription's patient id. An id of
		// zero or less means no patient and leaves _patient null.
		if ((_patient == null) && (_prescription.getPatientId() > 0)) {
			CSIPatientIndexFolder pifolder = CSIProcess._process.getFolderList().getPatientFolder();
    		_patient = (CSIPatient)pifolder.getObjectById(_prescription.getPatientId());
		}
		
		// One window per prescription. If the record already has a window, that window is brought
		// forward and this frame is left unbuilt and never shown. Every close path clears
		// _viewWindow before dispose, so the record can be opened again.
		if (_prescription._viewWindow == null) {
			_prescription._viewWindow = this;
			setIconImage(CSIProcess._process._programIcon);
			JPanel viewRequestToolBar = (JPanel) new JPanel(); 
			JPanel headerToolBar = new JPanel();
			headerToolBar.setBackground(backgroundLabel);
			
			// A given title is appended to the program name. Without one, the patient name and
			// drug are added only when a patient was passed as an argument, so a patient found by
			// the folder lookup above leaves just the program name.
			if (title == null)
				if (patient != null) {
				setTitle(CSIProcess._resources.getString("ProgramName") + " : " + _patient.getFullName() + 
						" : " + _prescription.getDrug());
				}
				else {
					setTitle(CSIProcess._resources.getString("ProgramName"));
				}
			else 
				setTitle(CSIProcess._resources.getString("ProgramName") + " : " + title);
			// The menu bar and toolbar must exist before the header panel below adds the toolbar.
			initializeMenu();
			setJMenuBar (_viewRequestMenuBar);

			_viewRequestMenuBar.setBackground(backgroundLabel);
			 
			 setSize(770,600);
			 
			 viewRequestToolBar.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
			 viewRequestToolBar.setBounds(0, 0, 488, 33);
			 
			 viewRequestToolBar.add(_viewRequestToolBar);
			 headerToolBar.setLayout(new BorderLayout());
			 headerToolBar.add(BorderLayout.NORTH, viewRequestToolBar);
			 // Lets a box layout stretch this panel vertically but never wider than its preferred
			 // width.
			 JPanel buttonFieldPanel = new JPanel() { 
				 public Dimension getMaximumSize() { 
					 return new Dimension(getPreferredSize().width, super.getMaximumSize().height); 
			
				}
			
			};
			
			buttonFieldPanel.setLayout(new BoxLayout(buttonFieldPanel, BoxLayout.Y_AXIS)); 			
			buttonFieldPanel.add(Box.createRigidArea(VGAP15));
			 
			// initComponents creates the form fields, so it must run before the lines below write
			// the prescription's values into them.
			try {	    
			        initComponents(headerToolBar) ;
			    } catch (Exception ex) {
			        ex.printStackTrace();
			    }
			 _controllSubstance.setSelected(_prescription.isControlledSubstance());
			 _sigField.setText(_prescription.getSig());
			 _drugField.setText(_prescription.getDrug());
			 _dispField.setText(_prescription.getDisp());
			 // Refills shown as decimal text, e.g. 2 becomes "2"; saveItems parses it back.
			 _refills.setText(new Integer(_prescription.getRefills()).toString());
			
			// The header (toolbar plus form) goes north and the notes tab fills the center, so
			// extra window height goes to the notes.
			getContentPane().setLayout(new BorderLayout());
			getContentPane().add(BorderLayout.NORTH, headerToolBar);
			
			_JScrollPane = new JScrollPane();
			_editor      = new JTextArea();
			_JScrollPane.setOpaque(true);		
			
			JTabbedPane patientPanel = new JTabbedPane();
			patientPanel.add("Notes", _JScrollPane);
			getContentPane().add(BorderLayout.CENTER, patientPanel); 
			
			_JScrollPane.setBounds(0, 29, 750, 300);
			 _JScrollPane.getViewport().add(_editor);
		    _editor.setBounds(0, 0, 747, 297);	
		    
		    // The listener is attached before the stored text is loaded, so the load itself is
		    // recorded by the undo manager and enables Undo.
		    _editor.getDocument().addUndoableEditListener(undoHandler);
		    _editor.setText(_prescription.getText(true, 1008));
		    // Puts the caret at the start so the top of the notes is visible.
		    _editor.setCaretPosition(0);
		    
		    // As isSaveItems is written here it returns false, so closing the window skips the
		    // save prompt, clears the window mark and disposes the frame.
		    WindowListener l = new WindowAdapter() {
				public void windowClosing(WindowEvent e) {
					   if (isSaveItems()) {				     
					        if (CSIProcess._messageBox.YesNoMessageBox(_thisFrame, "Do you want to save this information?",
			                "Save information") == JOptionPane.YES_OPTION) {
					        	 if (!saveItem(false)) {
					        		saveItem(true);
					        		 new CSIViewEMedicalPrescriptionFrame(_process, _prescription, _folder, _table, _miniTable, null, _newRequest, _appt, _doctorLoginId, _patient);
					        	 }
					        }
					   }
					   else {
						    _prescription._viewWindow = null;
							dispose();
					   }
				}
		    };
		    addWindowListener(l);
			
	        // show() makes the frame visible, the same as setVisible(true).
	        show();
		}
		else _prescription._viewWindow.show();
	     
	}
	
    /**
     * Field initializers run before the constructor body, so the handler and manager exist when
     * the editor is wired up.
     */
    UndoableEditListener undoHandler = new UndoHandler();    
    UndoManager undo = new UndoManager();

/**
 * Enables Undo and Redo only while the manager has a step to undo or redo. It is called after
 * every edit, undo and redo.
 */
void updateUndoStatus() { 
  	undoItem.setEnabled(undo.canUndo()); 
  	redoItem.setEnabled(undo.canRedo());  
}

	void  cutAction_actionPerformed(ActionEvent event)
	{
	_editor.cut();   
	}
	
	void  copyAction_actionPerformed(ActionEvent event)
	{
	_editor.copy();   
	}
	
	void  pasteAction_actionPerformed(ActionEvent event)
	{
	_editor.paste();   
	}
	
	/**
	 * undo() throws when nothing is left to undo; the exception is printed and the menu state is
	 * refreshed anyway.
	 */
	void  undoAction_actionPerformed(ActionEvent event)
	{
	try { 
		undo.undo(); 
	} 
	catch (Exception e) { 
	e.printStackTrace(); 
	} 
			
	updateUndoStatus();   
	}
	
	void  redoAction_actionPerformed(ActionEvent event)
	{
	try {
	undo.redo(); 
	} 
	catch (Exception  e) { 
	e.printStackTrace(); 
	} 
	updateUndoStatus();   
	}
	
	/**
	 * Records each edit the notes document reports into the shared manager, then refreshes the
	 * menu items.
	 */
	class UndoHandler implements UndoableEditListener {
	/** Messaged when the Document has created an edit; the edit is added to the undo manager. */
	public void  undoableEditHappened(UndoableEditEvent e) {
	//Remember the edit and update the menus.
	undo.addEdit(e.getEdit());
	updateUndoStatus(); 
	}
	}
	
	
	/**
	 * Parallel arrays: the label at index i stands for reminderIntervalsInt[i] minutes, e.g. "1.5
	 * days" is 2160 = 1.5 × 1440.
	 */
	String[] reminderIntervals = {"0 minutes", "0.5 days", "1 day", "1.5 days", "2 days", "3 days"};	
	int[] reminderIntervalsInt = {0, 720, 1440, 2160, 2880, 4320};
	
	/**
	 * Adds all six labels, then selects the index whose minute value equals minutes, so 2880
	 * selects "2 days" at index 4. A value not in the table, such as 100, selects nothing here.
	 * The box then keeps "0 minutes", which a default combo box model selects on the first add.
	 */
	void fillReminderComboBox(JComboBox cb, int minutes) {
		int i;
		
		for (i = 0; i < 6; i++) {
			cb.addItem(reminderIntervals[i]);
		}
		for (i = 0; i < 6; i++) {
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
	 * Builds the File, Edit and Help menus and the toolbar, loads icons through _process, and
	 * registers one shared listener on the items and buttons. The items already exist as
	 * initialized fields, so this only styles and assembles them. Undo and Redo start disabled
	 * until the first edit.
	 */
	public void initializeMenu()
	{
		/* Start Of File Menu */
		fileMenu.setText("File");
		fileMenu.setFont(new java.awt.Font("TimesRoman", 0, 15));
		fileMenu.setBackground(backgroundLabel);
		_viewRequestMenuBar.add(fileMenu);
		fileMenu.setActionCommand("File");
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
		
		/* End Of File Menu */
		
		/* Start Of Edit Menu */
		editMenu.setText("Edit");
		editMenu.setFont(new java.awt.Font("TimesRoman", 0, 15));
		editMenu.setBackground(backgroundLabel);
		_viewRequestMenuBar.add(editMenu);
		editMenu.setActionCommand("Edit");
		editMenu.setMnemonic('E');
		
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
		
		/* Start Of Help Menu */
		helpMenu.setText("Help");
		helpMenu.setFont(new java.awt.Font("TimesRoman", 0, 15));
		helpMenu.setBackground(backgroundLabel);
		_viewRequestMenuBar.add(helpMenu);
		helpMenu.setActionCommand("Help");
		helpMenu.setMnemonic('H');
		
		helpMenu.add(aboutItem);
		aboutItem.setBackground(backgroundLabel);
		
		helpMenu.add(onlineHelpItem);
		onlineHelpItem.setBackground(backgroundLabel);		
		
		/* End Of Help Menu */		
		
		newRequestItem.setFont(new java.awt.Font("TimesRoman", 0, 15));
		printSetupItem.setFont(new java.awt.Font("TimesRoman", 0, 15));
		printItem.setFont(new java.awt.Font("TimesRoman", 0, 15));
		closeItem.setFont(new java.awt.Font("TimesRoman", 0, 15));
		saveItem.setFont(new java.awt.Font("TimesRoman", 0, 15));
		
		undoItem.setFont(new java.awt.Font("TimesRoman", 0, 15));
		redoItem.setFont(new java.awt.Font("TimesRoman", 0, 15));
		cutItem.setFont(new java.awt.Font("TimesRoman", 0, 15));
		copyItem.setFont(new java.awt.Font("TimesRoman", 0, 15));
		pasteItem.setFont(new java.awt.Font("TimesRoman", 0, 15));
		clearItem.setFont(new java.awt.Font("TimesRoman", 0, 15));
		selectItem.setFont(new java.awt.Font("TimesRoman", 0, 15));
		findItem.setFont(new java.awt.Font("TimesRoman", 0, 15));
		replaceItem.setFont(new java.awt.Font("TimesRoman", 0, 15));
		spellCheckItem.setFont(new java.awt.Font("TimesRoman", 0, 15));
		
		aboutItem.setFont(new java.awt.Font("TimesRoman", 0, 15));
		onlineHelpItem.setFont(new java.awt.Font("TimesRoman", 0, 15));
		
		_viewRequestToolBar.setAlignmentY(0.08F);
		_viewRequestToolBar.setBounds(0, 0, 474, 29);
		saveButton.setDefaultCapable(false);
		saveButton.setToolTipText("Save Request");
		// Icons are loaded by path from the process; each menu item and its matching button share
		// one icon object.
		saveIcon = _process.loadImageIcon("images/save.gif");
		saveButton.setIcon(saveIcon);
		_viewRequestToolBar.add(saveButton);
		_viewRequestToolBar.setBackground(backgroundLabel);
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
		if (_prescription != null) {
			recordButton.setEnabled(true);
			recordItem.setEnabled(true);
			voiceButton.setEnabled(true);
			voiceItem.setEnabled(true);
		}
		_viewRequestToolBar.add(Box.createHorizontalStrut(10));
		// One listener instance serves every source and tells them apart by event.getSource().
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
	 * Writes the prescription into the folder under the folder lock and reports success. With
	 * force true, the form is copied into the record but nothing is written to the folder, and
	 * true is returned even if the copy fails. Any exception releases the lock and returns false.
	 */
	public boolean saveItem(boolean force) {
		try { 
			// Trace: each failed lock attempt checks retry and then increments it. Attempts one to
			// four sleep 600 ms each, and the fifth failure shows the error, so giving up takes
			// about 2.4 seconds.
			int retry = 0;
			while (!_folder.lockFolder()) {
				if (retry++ > 3) {
					CSIProcess._messageBox.ErrorMessageBox(this, "The network was busy. Try saving the data again.", "Network busy."); 
					return(false);
				}
				java.lang.Thread.sleep(600);
			}
			
			// When the folder reports outside changes, it is reloaded before writing, and the
			// table and view are redrawn to match the stored data.
			if (_folder.checkChanges()) {
				_folder.refreshFolder(false);
//			    freshen the UI:
				if (_table != null) _table.updateUI();
				if (_view != null) _view.update();
			}
			// A failed copy, such as refills that are not a whole number, aborts a normal save and
			// unlocks the folder.
			if (!saveItems(force)  && !force) {
			    _folder.releaseFolderLock(); 
			    return(false);
			}
			if (force) {
			    _folder.releaseFolderLock();
				return(true);
			}
			// New records are added; existing ones are updated in place.
			if (_newRequest) {
		    	_folder.add(_prescription, false); 
			}
			else{
				_folder.updateElement(_prescription);
			}
		    // The lock is released on each exit path: copy failure, force, success and exception.
		    _folder.releaseFolderLock();
		    if (_table != null) _table.displayObjects(false);
		}
		catch (Exception ex) {
		    _folder.releaseFolderLock();
		    return(false);
		}
		_folder.updateUI();
		return(true);
	}
	
	/**
	 * Returns false as written, so the window-closing and Close handlers skip their save prompts.
	 */
	public boolean isSaveItems() {
		return(false);
	}
	
	/**
	 * Copies every form value into the prescription without touching the folder, and returns false
	 * only when refills do not parse. Drug, controlled flag, SIG and disp are set before refills
	 * is parsed, so a failure still leaves those changes on the record.
	 */
	public boolean saveItems(boolean force)
	{
		_prescription.setDrug(_drugField.getText());
		// The checkbox is stored as 1 when checked and 0 otherwise.
		if (_controllSubstance.isSelected()) _prescription.setControlledSubstance(1);
		else _prescription.setControlledSubstance(0);
		_prescription.setSig(_sigField.getText());
		_prescription.setDisp(_dispField.getText());
		try {
			// new Integer parses decimal text: "3" gives 3, while "", " 3" or "2.5" throw
			// NumberFormatException.
			_prescription.setRefills(new Integer(_refills.getText()));
		}
		catch (NumberFormatException nfe) {
			CSIProcess._messageBox.ErrorMessageBox(this, "Refills must be a whole number.", "Invalid refills");
			return(false);
		}
		// _patient must be non-null here. The doctor id is the logged-in user, and the date is
		// reset to now on every save or print.
		_prescription.setPatientId(_patient._objectId);
		_prescription.setDoctorId(CSIProcess._user.getLoginName());
		_prescription.setDate(new java.util.Date());
		_prescription.setText(_editor.getText()); 
	  	return(true);
	} 		
	
	
	/**
	 * Menu item method implementation 
	 * Menu item methods do not do much 
	 * They just delegate the work to other methods
	 */
	class SymActionEvent implements ActionListener
	{
		/**
		 * Tests the source against each control in turn. The sources are distinct objects, so at
		 * most one branch matches, and branches that return stop the method early.
		 */
		public void  actionPerformed(ActionEvent  event)
		{
		Object  object = event.getSource();
		
		if ((object == voiceItem) || (object == voiceButton)) {
			if (_prescription == null) return;
			String localFileName = null;
			if (localFileName != null) {
				_process._soundPlayer.stop();
				_process._soundPlayer.start(localFileName, false);
			}
		}
		if ((object == recordItem) || (object == recordButton)) {
			if (_prescription == null) return;
			String localFileName = "untitle.wav";
		}
		
		// The window closes only after a successful save; a failed save leaves it open with the
		// user's input.
		if ((object == saveButton) || (object == saveItem)) {
			if (!saveItem(false)) return;
			_prescription._viewWindow = null;
			dispose();
		}
		// Resolves the patient lazily from the index folder if needed. Without a patient, nothing
		// happens.
		if (object == patientChartButton) {
			if (_prescription == null) return;
			CSIPatientIndexFolder folder = CSIProcess._process.getFolderList().getPatientFolder();
			if  (_patient == null && _prescription.getPatientId() > 0)
			_patient = (CSIPatient)folder.getObjectById(_prescription.getPatientId());
			if (_patient == null) return;
			// An already open patient frame is brought forward rather than opening a second one.
			if (_patient._frame != null) _patient._frame.show();
			else {
		    	new CSIViewPatientFrame(CSIProcess._process, _patient, folder, null, false,
		    			null, "", "", "", null);
			}
		}
		if (object == aboutItem) {
		      CSIProcess._process.displaySplashScreen(_thisFrame); 
		}
		// The help object is created and the help set loaded once, on first request, then reused.
		if (object == onlineHelpItem) {
						if (CSIProcess._process._ctKeethaHelp == null) {
							CSIProcess._process._ctKeethaHelp = new CSIKeethaHelp();
							CSIKeethaHelp.initializeHelp("eMedicalHelp/eMedicalAssistant.hs");
							}
							if (CSIProcess._process._ctKeethaHelp != null)
								  CSIKeethaHelp.showHelp(null, true, "Creating_Editing_Pharmacy_Requests");
		}
	
		// Opens a separate window for a blank prescription sharing this window's folder, table and
		// patient. The null record makes the constructor treat it as new.
		if ((object == newRequestItem) || (object == newRequestButton))
	    {
	
	      new CSIViewEMedicalPrescriptionFrame(_process, null, _folder, _table, _miniTable, null, 
	    		  false, _appt, _doctorLoginId, _patient); 
	    }  
		// Creates the job and default page on first use, then lets the user edit the page format,
		// which is kept for later prints.
		if (object == printSetupItem) {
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
		// saveItems runs first so the printout shows the current form and notes, though nothing is
		// written to the folder. The prescription itself is the Printable. A refills value that
		// fails to parse cancels printing.
		if ((object == printItem) || (object == printButton)) {
		   if (!saveItems(false)) return;
			if (printerJob == null)
			{
			printerJob = PrinterJob.getPrinterJob();
			} 
			if (pageFormat == null)
			{
			pageFormat = printerJob.defaultPage();  
			} 
			printerJob.setPrintable(_prescription, pageFormat);
			if (printerJob.printDialog()) {
		        try {
		            printerJob.print();
		        } catch (PrinterException pe) {
		        	System.err.println("Error printing the current symbol canvas");
		        }
			}
			// Dropping the job makes the next print start a new one, while pageFormat keeps the
			// setup choice.
			printerJob = null;
		}
		// Because isSaveItems returns false, Close goes straight to clearing the window mark and
		// disposing.
		if (object == closeItem) {
			if (isSaveItems()) {				     
			     if (CSIProcess._messageBox.YesNoMessageBox(_thisFrame, "Do you want to save this information?",
	                "Save information") == JOptionPane.YES_OPTION) {
			         if (saveItem(false)) {
			          _prescription._viewWindow = null;
			 		dispose();
			         }
			     }
			     else{    
				    _prescription._viewWindow = null;
					dispose();
			     }
			}
		    _prescription._viewWindow = null;
			dispose();
		}
		if (object == undoItem) undoAction_actionPerformed(event);  
		if (object == redoItem) redoAction_actionPerformed(event);  
		if ((object == cutItem) || (object == cutButton)) cutAction_actionPerformed(event);  
		if ((object == copyItem) || (object == copyButton)) copyAction_actionPerformed(event);  
		if ((object == pasteItem) || (object == pasteButton)) pasteAction_actionPerformed(event);  
		// The removal is a document edit, so the undo manager records it and Undo can restore the
		// text.
		if (object == clearItem) {
			_editor.selectAll();
			_editor.replaceSelection("");
		}
			if (object == selectItem) _editor.selectAll();
		// Find and Replace dialogs are given the notes editor and this frame as parent.
		if (object == findItem) {
		FindStringDialog dialog = new FindStringDialog(_thisFrame, _editor);
		dialog.showDialog();
		}
		if (object == replaceItem) {
		FindAndReplaceStringDialog dialog = new FindAndReplaceStringDialog(_thisFrame, _editor);
		dialog.showDialog();
		}
		// Under an applet the frame is repainted first. A word parser over the notes is handed to
		// the spell-check dialog with the process-wide checker's comparator, user lexicons and
		// minimum suggestion depth.
		if ((object == spellCheckItem) || (object == spellCheckButton)) {
		if (CSIProcess.isApplet()) {
		_thisFrame.repaint();
		}
		 
		 JTextAreaWordParser parser = new JTextAreaWordParser(_editor, 
		 CSIProcess._ssce.getOption(4096), false);
		 JSpellCheckDlg spellDialog = new JSpellCheckDlg(_thisFrame, CSIProcess._ssce, parser, CSIProcess._ssce.comparator, CSIProcess._ssce.userLexicons);
		 spellDialog.minSuggestDepth = CSIProcess._ssce.minSuggestDepth;
		 spellDialog.setVisible(true);
		} 
	}
	}

	/**
	 * Creates the drug, controlled-substance, SIG, disp and refills controls and lays them out
	 * with GroupLayout. Labels sit in a left column 19 pixels in, and fields in a second column 26
	 * pixels further, mostly at 300 pixels preferred width. The panel goes in the center of the
	 * header panel, under the toolbar at its north edge.
	 */
	private void initComponents(JPanel headerSection) {
	       JPanel jPanel1 = new JPanel();
	        jLabel1 = new JLabel();
	        _drugField = new JTextField();
	        _controllSubstance = new JCheckBox();
	        jScrollPane1 = new JScrollPane();
	        _sigField = new JTextArea();
	        jLabel2 = new JLabel();
	        jLabel3 = new JLabel();
	        _dispField = new JTextField();
	        jLabel4 = new JLabel();
	        _refills = new JTextField();
	        jLabel1.setText("Drug");
	        jLabel1.setName("jLabel1"); // NOI18N

	        _drugField.setText("");
	        _drugField.setName("_drugField"); // NOI18N

	        _controllSubstance.setText("Controlled Substance");
	        _controllSubstance.setName("_controllSubstance"); // NOI18N
	        _controllSubstance.addActionListener(new ActionListener() {
	            public void actionPerformed(ActionEvent evt) {
	                controllSubstanceActionPerformed(evt);
	            }
	        });

	        jScrollPane1.setName("jScrollPane1"); // NOI18N

	        _sigField.setColumns(20);
	        _sigField.setRows(5);
	        _sigField.setName("_sigField"); // NOI18N
	        jScrollPane1.setViewportView(_sigField);

	        jLabel2.setText("SIG");
	        jLabel2.setName("jLabel2"); // NOI18N
	        jLabel3.setText("Disp");
	        jLabel3.setName("jLabel3"); // NOI18N

	        _dispField.setText("");
	        _dispField.setName("_dispField"); // NOI18N

	        jLabel4.setText("Refills");
	        jLabel4.setName("jLabel4"); // NOI18N

	        _refills.setText("");
	        _refills.setName("_refills"); // NOI18N

	        GroupLayout layout = new GroupLayout(jPanel1);
	        jPanel1.setLayout(layout);
	        layout.setHorizontalGroup(
	            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
	            .addGroup(layout.createSequentialGroup()
	                .addGap(19, 19, 19)
	                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
	                    .addComponent(jLabel1)
	                    .addComponent(jLabel2)
	                    .addComponent(jLabel3)
	                    .addComponent(jLabel4))
	                .addGap(26, 26, 26)
	                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
	                    .addComponent(_refills, GroupLayout.PREFERRED_SIZE, 300, GroupLayout.PREFERRED_SIZE)
	                    .addComponent(_dispField, GroupLayout.PREFERRED_SIZE, 300, GroupLayout.PREFERRED_SIZE)
	                    .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
	                        .addComponent(_controllSubstance)
	                        .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 300, Short.MAX_VALUE)
	                        .addComponent(_drugField)))
	                .addContainerGap(170, Short.MAX_VALUE))
	        );
	        // Top to bottom: drug row, checkbox, SIG area, disp row, refills row. Drug and disp
	        // pairs align on baseline; SIG and refills align on leading edges.
	        layout.setVerticalGroup(
	            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
	            .addGroup(layout.createSequentialGroup()
	                .addGap(31, 31, 31)
	                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
	                    .addComponent(jLabel1)
	                    .addComponent(_drugField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
	                .addGap(18, 18, 18)
	                .addComponent(_controllSubstance)
	                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
	                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
	                    .addComponent(jScrollPane1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
	                    .addComponent(jLabel2))
	                .addGap(15, 15, 15)
	                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
	                    .addComponent(jLabel3)
	                    .addComponent(_dispField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
	                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
	                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
	                    .addComponent(jLabel4)
	                    .addComponent(_refills, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
	                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
	        );
		jPanel1.setBackground(backgroundLabel);
		headerSection.add(BorderLayout.CENTER, jPanel1);

	}
	 private void controllSubstanceActionPerformed(ActionEvent evt) {
		 }   
	     // Variables declaration - do not modify
	    private JCheckBox _controllSubstance;
	    private JScrollPane jScrollPane1;
	    private JTextArea _sigField;
	    private JTextField _drugField;
	    private JTextField _dispField;
	    private JTextField _refills;
	    // End of variables declaration    

	 static void addToGridBag(JPanel panel, Component comp, int fill,
		int anchor, int x, int y, int w, int h, double weightx, double weighty)
	{
		// The panel must already use GridBagLayout, or this cast throws ClassCastException. The
		// component is added first and then given constraints with a 5-pixel inset on each side;
		// for example, x=1, y=0, w=2, h=1 spans grid columns 1 and 2 of the top row.
		GridBagLayout gbl = (GridBagLayout) panel.getLayout();
		GridBagConstraints c = new GridBagConstraints();
		c.fill   = fill;
		c.gridx  = x;
		c.gridy  = y;
		c.gridwidth = w;
		c.gridheight = h;
		c.weightx = weightx;
		c.weighty = weighty;
		c.insets = new Insets(5, 5, 5, 5);
		panel.add(comp);
		gbl.setConstraints(comp, c); 
}	  
	 /**
	  * Menu bar, menus, items, buttons and icon slots are created at construction; initializeMenu
	  * styles and assembles them.
	  */
	 JMenuBar 		    _viewRequestMenuBar = new JMenuBar();
	     /**
	      * One background colour shared by the menus, toolbar items and form panel.
	      */
	     Color              backgroundLabel = new Color(115, 183, 247);
	     
	     JMenu				fileMenu = new JMenu();
	     JMenuItem			newRequestItem = new JMenuItem("New EMR Code");
	     JMenuItem			printSetupItem = new JMenuItem("Print Setup");
	     JMenuItem			printItem = new JMenuItem("Print");
	     JMenuItem			closeItem = new JMenuItem("Close");
	     JMenuItem			saveItem = new JMenuItem("Save Visit");
	     JMenuItem			voiceItem = new JMenuItem("Play voice recording");
	     JMenuItem			recordItem = new JMenuItem("Record Voice");
	     
	     JMenu				editMenu = new JMenu();
	     JMenuItem			undoItem = new JMenuItem("Undo");
	     JMenuItem			redoItem = new JMenuItem("Redo");
	     JMenuItem			cutItem = new JMenuItem("Cut");
	     JMenuItem			copyItem = new JMenuItem("Copy");
	     JMenuItem			pasteItem = new JMenuItem("Paste");
	     JMenuItem			clearItem = new JMenuItem("Clear");
	     JMenuItem			selectItem = new JMenuItem("Select All");
	     JMenuItem			findItem = new JMenuItem("Find");
	     JMenuItem			replaceItem = new JMenuItem("Replace");
	     JMenuItem			spellCheckItem = new JMenuItem("Spell Checker");
	     
	     JMenu				helpMenu = new JMenu();
	     JMenuItem			aboutItem = new JMenuItem("About");
	     JMenuItem			onlineHelpItem = new JMenuItem("Online Help");
	     
	     ImageIcon			newRequestIcon;
	     JButton				newRequestButton = new JButton();
	     ImageIcon			copyIcon;
	     JButton				copyButton = new JButton();
	     ImageIcon			pasteIcon;
	     JButton				pasteButton = new JButton();
	     ImageIcon			printIcon;
	     JButton 			printButton = new JButton();
	     ImageIcon			saveIcon;
	     JButton 			saveButton = new JButton("Save");
	     JButton 			patientChartButton = new JButton("Patient Chart");
	     JButton				selectCodeButton = new JButton("Diag. Code");
	     
	     ImageIcon 			spellCheckIcon; 	
	     JButton				spellCheckButton = new JButton(); 

	     ImageIcon 			cutIcon; 	
	     JButton				cutButton = new JButton();
	     
	     ImageIcon 			voiceIcon; 	
	     JButton				voiceButton = new JButton();
	     
	     ImageIcon 			recordIcon; 	
	     JButton				recordButton = new JButton();	
	     
	     /**
	      * Filled by initializeMenu, then placed at the header panel's north edge by the
	      * constructor.
	      */
	     JToolBar			_viewRequestToolBar = new JToolBar();
	 
	XYLayout xYLayout1 = new XYLayout();
	JLabel jLabel1 = new JLabel();
    JLabel jLabel2 = new JLabel();
    JLabel jLabel3 = new JLabel();
    JLabel jLabel4 = new JLabel();
    JLabel jLabel5 = new JLabel();
    JLabel jLabel6 = new JLabel();
    JLabel jLabel7 = new JLabel();
}
