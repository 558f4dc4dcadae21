/*
 * Shows a note in a modal dialog where it can be edited, printed, spell-checked and saved. The
 * constructor builds the menus and toolbar with initializeMenu, places the editor in a scroll pane
 * and loads the note. It then clears the undo history and shows itself. Document edits flow
 * through UndoHandler into the shared UndoManager, and updateUndoStatus mirrors that manager into
 * the Undo and Redo items. Every menu item and toolbar button shares one SymActionEvent listener,
 * which branches on the event source. A successful save sets _bSave and disposes the dialog, so
 * the caller reads savedNote and getText once the constructor returns.
 */
package quatara.commonui;

import borland.jbcl.layout.XYLayout;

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
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JToolBar;
import javax.swing.event.UndoableEditEvent;
import javax.swing.event.UndoableEditListener;
import javax.swing.undo.UndoManager;

public class CSIMiniNoteFrame extends JDialog {
	
	/**
	 * Set to this in the constructor so the inner listener can reach the dialog directly, as the
	 * spell check branch does when it repaints.
	 */
	public CSIMiniNoteFrame _thisFrame;
	
	JMenuBar _viewEventMenuBar = new JMenuBar();
	/**
	 * Field initializers run before the constructor body, so CSIProcess._process and its colors
	 * must already exist when this dialog is created.
	 */
	Color backgroundLabel = CSIProcess._process._colors._eventsBackgroundLabel;
	JMenu fileMenu = new JMenu();
	JMenuItem printSetupItem = new JMenuItem("Print Setup");
	JMenuItem printItem = new JMenuItem("Print");
	JMenuItem closeItem = new JMenuItem("Close");
	JMenuItem saveItem = new JMenuItem("Save Event");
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

	ImageIcon copyIcon;
	JButton copyButton = new JButton();
	ImageIcon pasteIcon;
	JButton pasteButton = new JButton();
	ImageIcon printIcon;
	JButton printButton = new JButton();
	ImageIcon saveIcon;
	JButton saveButton = new JButton("Save");
	/**
	 * Stays false until a save action succeeds; closing through the window or the Close item
	 * leaves it false.
	 */
	boolean _bSave = false;
	ImageIcon spellCheckIcon;
	JButton spellCheckButton = new JButton();
	ImageIcon cutIcon;
	JButton cutButton = new JButton();
	JToolBar _viewEventToolBar = new JToolBar();
	public JScrollPane _JScrollPane;
	public JTextArea _editor;
	/**
	 * Both are created lazily by the print actions. Printing resets printerJob to null afterwards,
	 * but pageFormat survives, so a page setup choice carries into later prints.
	 */
	PrinterJob printerJob;
	PageFormat pageFormat;
	Date _time;
	CSIView _view;
	
	/**
	 * Each pair is a gap along one axis, with a thickness of 1 on the other, meant for
	 * Box.createRigidArea; VGAP15 is used that way below.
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
	JLabel jLabel1 = new JLabel(); 
	JLabel jLabel2 = new JLabel(); 
	JLabel jLabel3 = new JLabel(); 
	JLabel jLabel4 = new JLabel();
	String _note = "";
	
	void uiInit(JPanel headerSection) throws Exception 
	{
	new JPanel();
	}
	
	/**
	 * The panel's layout must be a GridBagLayout, or the cast throws ClassCastException. The
	 * component is added first and its constraints stored afterwards, which takes effect at the
	 * next layout pass; every cell gets a 5-pixel inset on all sides.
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
	c.insets = new Insets(5,5,5,5);
	panel.add(comp);
	gbl.setConstraints(comp, c);
	}

	public CSIMiniNoteFrame(JFrame frame, String title, String note) 
	{
		// The true argument makes the dialog modal to the given owner frame.
		super(frame, true);
		_note = note;
		_thisFrame = this;
		setIconImage(CSIProcess._process._programIcon );
		JPanel viewEventToolBar = new JPanel();
		JPanel headerToolBar = new JPanel();
		headerToolBar.setBackground(backgroundLabel);
		// A null title gives just the program name; a title such as "Notes" gives the program name
		// followed by " : Notes".
		if (title == null)
			this.setTitle(CSIProcess._resources.getString("ProgramName"));
		else 
			this.setTitle(CSIProcess._resources.getString("ProgramName") + " : " + title);
		// Must run before setJMenuBar and before the toolbar is placed, because it fills both
		// _viewEventMenuBar and _viewEventToolBar.
		initializeMenu();
		this.setJMenuBar(_viewEventMenuBar);
		this.setSize(350, 350);
		viewEventToolBar.setLayout(new FlowLayout(FlowLayout.LEFT,0,0));
		viewEventToolBar.setBounds(0,0,488,33);
		viewEventToolBar.add(_viewEventToolBar);
		headerToolBar.setLayout(new BorderLayout());
		headerToolBar.add("North",viewEventToolBar);
		JPanel buttonFieldPanel = new JPanel()
		{
	// Caps the width at the preferred width while keeping the normal maximum height, so a
	// BoxLayout parent cannot stretch the panel sideways.
	public Dimension getMaximumSize(){
		return new Dimension(getPreferredSize().width,super.getMaximumSize().height);
	}
	};
		buttonFieldPanel.setLayout(new BoxLayout(buttonFieldPanel,BoxLayout.Y_AXIS));
		buttonFieldPanel.add(Box.createRigidArea(VGAP15));
			
		try 
		{
			// Anything uiInit throws is printed and construction carries on.
			uiInit(headerToolBar);
		} 
		catch (Exception ex) 
		{
			ex.printStackTrace();
		}
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add("North",headerToolBar);
		_JScrollPane = new JScrollPane();
		_editor = new JTextArea();
		_JScrollPane.setOpaque(true);
		getContentPane().add("Center",_JScrollPane);
		_JScrollPane.setBounds(0,29,350,330);
		_JScrollPane.getViewport().add(_editor);
		_editor.setBounds(0,0,347,327);
		// The listener is attached before setText, so loading the note itself records an undoable
		// insert.
		_editor.getDocument().addUndoableEditListener(undoHandler);
		_editor.setText(_note);
		// Discarding that insert keeps Undo from blanking the loaded note; the next line then
		// disables both Undo and Redo.
		undo.discardAllEdits();
		updateUndoStatus();
		// Moves the caret back to the start so the note opens at its first line rather than
		// wherever setText left the caret.
		_editor.setCaretPosition(0);
		WindowListener closingListener = new WindowAdapter()
		{
			// Disposing here does not touch _bSave, so closing from the title bar counts as not
			// saved.
			public void windowClosing(WindowEvent e)
			{
				dispose();
			}
		};
		addWindowListener(closingListener);
		// Showing a modal dialog blocks until it is disposed, so the constructor returns only
		// after the dialog closes, when the caller can query savedNote and getText.
		show();
	}

	/**
	 * Although declared after the constructor, these field initializers run before its body, so
	 * both are ready when the editor's document gets its listener.
	 */
	UndoableEditListener undoHandler = new UndoHandler();
	UndoManager undo = new UndoManager();

	/**
	 * Called after every recorded edit, undo and redo so the menu items match what the manager can
	 * actually do.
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
	 * UndoManager throws when there is nothing to undo; the exception is printed, and the menu
	 * state is refreshed either way.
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
	 * Same pattern as undo: a failed redo is printed and the Undo and Redo items are refreshed
	 * anyway.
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
	 * Feeds every edit from the editor's document into the shared undo manager and refreshes Undo
	 * and Redo after each one.
	 */
	class UndoHandler implements UndoableEditListener 
	{
		public UndoHandler()
		{
			
		}
    /** Messaged when the Document has created an edit, the edit is added to
     *  <code>undo</code>, an instance of UndoManager.
     */
    public void undoableEditHappened(UndoableEditEvent e) 
     {
	undo.addEdit(e.getEdit());
	updateUndoStatus();
     }
    }

	/**
	 * Parallel to reminderIntervalsInt: the label at index i names the number of minutes at the
	 * same index, for example "1.5 days" = 36 * 60 = 2160.
	 */
	String reminderIntervals[] =
	{ "0 minutes", "0.5 days", "1 day", "1.5 days", "2 days", "3 days" };
	int[] reminderIntervalsInt =
	{ 0, 12 * 60, 24 * 60, 36 * 60, 48 * 60, 72 * 60 };


	/**
	 * Appends all six labels, then selects the one whose minute value equals val exactly. For val
	 * 1440, index 2, "1 day", is chosen. With no match, the combo keeps the first item added, "0
	 * minutes", selected. The loop bound of 6 must match the array lengths. On a combo box that
	 * already has items, the chosen index counts from its first item, not from the newly added
	 * ones.
	 */
	void fillReminderComboBox(JComboBox cb, int val) 
	{

	for (int i = 0; i < 6; i++) 
	{
	cb.addItem(reminderIntervals[i]);
	}
// select the reminder interval that matches val exactly
	for (int i = 0; i < 6; i++) 
	{
	if (reminderIntervalsInt[i] == val) 
	{
    cb.setSelectedIndex(i);
    }
	}
	}

	/**
	 * Returns a new combo box filled and preselected by fillReminderComboBox.
	 */
	JComboBox createReminderComboBox(int val) 
	{
	JComboBox cb = new JComboBox();
	fillReminderComboBox(cb, val);
	return cb;
	}


	public void initializeMenu(){
		fileMenu.setText("File");
		fileMenu.setFont(new java.awt.Font("TimesRoman", 0, 15));
		_viewEventMenuBar.add(fileMenu);
		fileMenu.setActionCommand("File");
		fileMenu.setMnemonic(KeyEvent.VK_F);
		fileMenu.addSeparator();
		fileMenu.add(printSetupItem);
		printSetupItem.setBackground(backgroundLabel);
		fileMenu.add(printItem);
		fileMenu.addSeparator();
		fileMenu.addSeparator();
		fileMenu.add(saveItem);
		fileMenu.add(closeItem);
		
		editMenu.setText("Edit");
		editMenu.setFont(new java.awt.Font("TimesRoman", 0, 15));
		_viewEventMenuBar.add(editMenu);
		editMenu.setActionCommand("Edit");
		editMenu.setMnemonic(KeyEvent.VK_E);
		// Undo and Redo start disabled, and only updateUndoStatus re-enables them once the undo
		// manager has something to act on.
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
		helpMenu.setFont(new java.awt.Font("TimesRoman", 0, 15));
		_viewEventMenuBar.add(helpMenu);
		helpMenu.setActionCommand("Help");
		helpMenu.setMnemonic(KeyEvent.VK_H);
		helpMenu.add(aboutItem);
		helpMenu.add(onlineHelpItem);
		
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
		
		_viewEventToolBar.setAlignmentY((float)0.08);
		_viewEventToolBar.setBounds(0,0,474,29);
		// Keeps toolbar buttons from becoming the root pane's default button, so pressing Enter in
		// the dialog does not trigger them.
		saveButton.setDefaultCapable(false);
		saveButton.setToolTipText("Save Event");
		saveIcon = CSIProcess._process.loadImageIcon("images/save.gif");
		saveButton.setIcon(saveIcon);
		_viewEventToolBar.add(saveButton);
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
		// Each icon is loaded once and shared by the toolbar button and the matching menu item.
		copyIcon = CSIProcess._process.loadImageIcon("images/Copy.gif");
		copyButton.setIcon(copyIcon);
		copyItem.setIcon(copyIcon);
		cutIcon = CSIProcess._process.loadImageIcon("images/cut.gif");
		cutButton.setIcon(cutIcon);
		cutItem.setIcon(cutIcon);
		pasteIcon = CSIProcess._process.loadImageIcon("images/paste.gif");
		pasteButton.setIcon(pasteIcon);
		pasteItem.setIcon(pasteIcon);
		printIcon = CSIProcess._process.loadImageIcon("images/printmsg.gif");
		printButton.setIcon(printIcon);
		printItem.setIcon(printIcon);
		spellCheckIcon = CSIProcess._process.loadImageIcon("images/spellCheck.gif");
		spellCheckButton.setIcon(spellCheckIcon);
		spellCheckItem.setIcon(spellCheckIcon);
		_viewEventToolBar.add(Box.createHorizontalStrut(10));
		
		// One listener serves every item and button; actionPerformed tells them apart by comparing
		// the event source by identity.
		SymActionEvent lSymAction = new SymActionEvent();
		printSetupItem.addActionListener(lSymAction);
		printItem.addActionListener(lSymAction);
		saveItem.addActionListener(lSymAction);
		closeItem.addActionListener(lSymAction);
		aboutItem.addActionListener(lSymAction);
		onlineHelpItem.addActionListener(lSymAction);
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
	 * True only after the save action has succeeded.
	 */
	public boolean savedNote()
	{
		return _bSave;
	}
	
	public String getText()
	{
		return _editor.getText();	
	}

	/**
	 * With showWarning false, the result is whatever saveItems returns; with showWarning true, it
	 * is always true. For example, saveItems returning false gives false for saveItem(false) but
	 * true for saveItem(true).
	 */
	public boolean saveItem(boolean showWarning)
	{
			if (!saveItems(showWarning) && !showWarning) 
			{
    				return false;
			}
			else if (showWarning)
				return true;
	return true;
	}
	
	/**
	 * Returns true unconditionally; it gates both saving and printing.
	 */
	public boolean saveItems(boolean showWarning)
	{
		return true;
	}
	
	
	class SymActionEvent implements ActionListener {

		public void actionPerformed(ActionEvent event) {
			Object object = event.getSource();
			if    (object == saveButton || object == saveItem)
			{
				// Only when the save reports success is the note marked saved and the dialog
				// closed; otherwise the handler returns and the dialog stays open.
				if (saveItem(false)){
				_bSave = true;
				dispose();
				}
				else 
				return;
			}
			if (object == aboutItem) {
				CSIProcess._process.displaySplashScreen(null);
			}
			if (object == onlineHelpItem) 
			{
        		// The help object is created on first use and cached on the shared process object,
        		// so later dialogs reuse it.
        		if (CSIProcess._process._ctKeethaHelp == null) 
        		{
            		CSIProcess._process._ctKeethaHelp = new CSIKeethaHelp();
            		CSIProcess._process._ctKeethaHelp.initializeHelp("veldaNixHelp/veldaNix.hs");
        		}
        		if (CSIProcess._process._ctKeethaHelp != null) 
        		{
					CSIProcess._process._ctKeethaHelp.showHelp((JFrame)null, true, "Creating_Events");
        		}
			}
			
			if (object == printSetupItem) 
			{
				if (printerJob == null) 
				{
    				printerJob = PrinterJob.getPrinterJob();
				}
				if (pageFormat == null) 
				{
    				pageFormat = printerJob.defaultPage();
				}
				// If the user cancels, pageDialog returns the format it was given, so the earlier
				// page setup is kept.
				pageFormat = printerJob.pageDialog(pageFormat);
			}
			
//			Print
			if (object == printItem || object ==printButton) 
			{
				// Printing is skipped when saveItems reports failure.
				if (!saveItems(false))
					return;
				if (printerJob == null) {
    				printerJob = PrinterJob.getPrinterJob();
				}
				if (pageFormat == null) {
    				pageFormat = printerJob.defaultPage();
				}
				// Passing null header and footer formats prints only the editor's text.
				printerJob.setPrintable(_editor.getPrintable(null, null), pageFormat);
				// A cancelled print dialog returns false, and nothing is printed.
				boolean ok = printerJob.printDialog();
				if (ok) {
    				try {
        				printerJob.print();
    					}
					catch (PrinterException pe)	{
        				System.err.println("Error printing the current symbol canvas");
    					}
					}
				// Forces the next print to fetch a fresh job, while the page format stays.
				printerJob = null;
			}
			
			// Closing does not save or change _bSave.
			if (object == closeItem)
			{
				setVisible(false);
				dispose();
			}
			
			//Undo		
			if (object == undoItem) 
			{
				undoAction_actionPerformed(event);
			}
			//Redo		
			if (object == redoItem) 
			{
				redoAction_actionPerformed(event);
			}
			
			//Cut
			if (object == cutItem || object == cutButton) 
			{	
				cutAction_actionPerformed(event);
			}
		
			//Copy
			if (object == copyItem || object == copyButton) 
			{
				copyAction_actionPerformed(event);
			}
		
			//Paste
			if (object == pasteItem || object == pasteButton) 
			{
				pasteAction_actionPerformed(event);
			}
		
			//Clear
			if (object == clearItem) 
			{
				// Because the change goes through the document, the clear is recorded by
				// UndoHandler and can be undone.
				_editor.selectAll();
				_editor.replaceSelection("");
			}
		
			//Select All
			if (object == selectItem) 
			{
				_editor.selectAll();
			}
			//Find action
		    if (object == findItem)
			{		    
				// Both find and replace dialogs are given the editor directly and have no owner
				// window.
				FindStringDialog dlgFind = new FindStringDialog(null, _editor);
				dlgFind.showDialog();
			}
		
		    //Replace
			if (object == replaceItem) 
			{		    
				FindAndReplaceStringDialog dlgFindReplace = new FindAndReplaceStringDialog(null, _editor);
				dlgFindReplace.showDialog();
			}	
			if (object == spellCheckItem || object == spellCheckButton )
			{
				//		start SSCE code
				if (CSIProcess.isApplet())	// ### SSCE Hack ###
				{
					_thisFrame.repaint();
				}
				// The parser walks the editor's words using an option read from the shared
				// CSIProcess._ssce object, which also supplies the comparator and user lexicons to
				// the dialog.
				JTextAreaWordParser wordParser = new JTextAreaWordParser( _editor
																					, CSIProcess._ssce.getOption(4096)
																					, false );
				JSpellCheckDlg spellDlg = new JSpellCheckDlg( null
																						, CSIProcess._ssce
																						, wordParser
																						, CSIProcess._ssce.comparator
																						, CSIProcess._ssce.userLexicons );
				// Copies the shared suggestion depth onto the dialog before showing it.
				spellDlg.minSuggestDepth = CSIProcess._ssce.minSuggestDepth;
				spellDlg.setVisible(true);
				//end SSCE code
			}	
		
		}	
	}
	
	/**
	 * Always returns false.
	 */
	public boolean isSaveItems() {
		return false;
	}
}
