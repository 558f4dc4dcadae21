/*
 * Shows a window for viewing and editing one EMR record, either a procedure or a prescription. The
 * header holds code, description, fee and provider, and a text area below it holds the notes. The
 * constructor picks the record to edit: the one passed in, a fresh copy of it, or a new blank one.
 * It registers itself as that record's `_viewWindow`, so opening the same record again re-shows
 * the existing window. Every menu item and toolbar button goes to one `SymActionEvent` listener,
 * which dispatches on the event source. Saving runs through `saveItem`: it locks the folder, calls
 * `saveItems` to copy the fields into the record, then adds or updates the record and releases the
 * lock.
 */
package quatara.commonui;

import borland.jbcl.layout.XYConstraints;
import borland.jbcl.layout.XYLayout;

import quatara.common.CSIEMRProcedure;
import quatara.common.CSIFolder;
import quatara.common.CSIUserId;
import quatara.eMedical.CSIEMedicalProcedureCode;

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
import javax.swing.event.UndoableEditEvent;
import javax.swing.event.UndoableEditListener;
import javax.swing.undo.UndoManager;

/**
 * Each instance edits exactly one record, held in `_emrProcedure`, which the constructor always
 * leaves non-null.
 */
public class CSIViewEMRProcedureFrame extends JFrame implements ItemListener {
	JMenuBar _viewRequestMenuBar= new JMenuBar();
	/**
	 * This single colour is shared by the header panel, the menus and every toolbar button, so
	 * changing it recolours the whole window.
	 */
	Color backgroundLabel = new Color(115, 183, 247);
	JMenu fileMenu= new JMenu();
	JMenuItem newRequestItem= new JMenuItem("New EMR Code");
	JMenuItem printSetupItem= new JMenuItem("Print Setup");
	JMenuItem printItem= new JMenuItem("Print");
	JMenuItem closeItem= new JMenuItem("Close");
	JMenuItem saveItem= new JMenuItem("Save Request");
	JMenuItem voiceItem= new JMenuItem("Play voice recording");

	JMenu editMenu= new JMenu();
	JMenuItem undoItem = new JMenuItem("Undo");
	JMenuItem redoItem = new JMenuItem("Redo");
	JMenuItem cutItem= new JMenuItem("Cut");
	JMenuItem copyItem= new JMenuItem("Copy");
	JMenuItem pasteItem= new JMenuItem("Paste");
	JMenuItem clearItem= new JMenuItem("Clear");
	JMenuItem selectItem= new JMenuItem("Select All");
	JMenuItem findItem= new JMenuItem("Find");
	JMenuItem replaceItem= new JMenuItem("Replace");
	JMenuItem spellCheckItem= new JMenuItem("Spell Checker");

	JMenu helpMenu= new JMenu();
	JMenuItem aboutItem= new JMenuItem("About");
	JMenuItem onlineHelpItem = new JMenuItem("Online Help");

	ImageIcon newRequestIcon;
	JButton newRequestButton= new JButton();
	ImageIcon copyIcon;
	JButton copyButton= new JButton();
	ImageIcon pasteIcon;
	JButton pasteButton= new JButton();
	ImageIcon printIcon;
	JButton printButton= new JButton();
	ImageIcon saveIcon;
	JButton saveButton= new JButton("Save");
	ImageIcon spellCheckIcon;
	JButton spellCheckButton= new JButton();
	ImageIcon cutIcon;
	JButton cutButton= new JButton();
	ImageIcon voiceIcon;
	JButton voiceButton= new JButton();
	JToolBar _viewRequestToolBar= new JToolBar();
	JButton selectCodeButton = new JButton("Code");

	CSIProcess _process;
	public JScrollPane _JScrollPane;
	public JTextArea _editor;
	/**
	 * This is the record being edited. It may be the caller's object itself, so edits through
	 * `saveItems` change that object even before anything is written to the folder.
	 */
	CSIEMRProcedure _emrProcedure;
	CSIAppFolder _EMRCodeFolder;
	/**
	 * Selects the label next to the code field: 1 shows "Procedure" and 2 shows "Prescription".
	 * Any other value leaves that label without text.
	 */
	int _EMRType;
	JTextField _codeField;
	JTextField _descriptionField;
	JComboBox _doctorCombo;
	JTextField _feeField;
	CSIDateField _dateField = new CSIDateField();
	/**
	 * The printer job is created lazily and reset to null after each print. The page format is
	 * also created lazily but kept, so a Print Setup choice carries over to later prints.
	 */
	PrinterJob printerJob;
	PageFormat pageFormat;
	Date _time;
	/**
	 * Written into the record as its parent object id on every `saveItems` call.
	 */
	int _idTag;
	CSIAppFolder _folder;
	JComboBox _startTimeCB;
	JComboBox _endTimeCB;
	/**
	 * Decides whether `saveItem` adds the record to the folder as new or updates an element
	 * already there.
	 */
	boolean _newRequest = false;
	boolean _miniTable = true;
	CSIView _view;
	/**
	 * Both `_table` and `_view` are null-checked before each use, so either may be absent.
	 */
	CSIEMRProcedurePanel _table;
	/**
	 * Fixed sizes for Box rigid areas: each HGAP n is n pixels wide and 1 high, and each VGAP n is
	 * the reverse.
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
     * Holds this frame so inner listener classes can pass it as a dialog parent, since `this`
     * inside them refers to the listener.
     */
    public CSIViewEMRProcedureFrame _thisFrame;
    XYLayout xYLayout1 = new XYLayout();
    JLabel jLabel1 = new JLabel();
    JLabel jLabel2 = new JLabel();
    JLabel jLabel3 = new JLabel();
    JLabel jLabel4 = new JLabel();
    JLabel jLabel5 = new JLabel();

    /**
     * Builds the header with absolute XY positions and adds it to the centre of `headerSection`.
     * It reads code, description, fee and doctor login id from `_emrProcedure`, so it must run
     * after the constructor has chosen the record.
     */
    void uiInit(JPanel headerSection) throws Exception{
        JPanel header = new JPanel();
        jLabel1.setText("Code");
        jLabel1.setForeground(Color.black);
        // EMR type 1 is a procedure, 2 a prescription
        if(_EMRType==1)
        	jLabel2.setText("Procedure");
        else if(_EMRType==2)
            jLabel2.setText("Prescription");

        jLabel2.setForeground(Color.black);
        jLabel3.setText("Fee");
        jLabel3.setForeground(Color.black);
        jLabel4.setText("Provider");
        jLabel4.setForeground(Color.black);

         // The header layout is 773 pixels wide, close to the 770-pixel frame width set in the
         // constructor.
         xYLayout1.setWidth(773);
         xYLayout1.setWidth(773);
         header.setLayout(xYLayout1);

			 // A width or height of -1 in these constraints leaves that dimension to the
			 // component's preferred size.
			 header.add(selectCodeButton, new XYConstraints(25, 19, -1, -1));


			//-----CODE------
			_codeField = new JTextField(_emrProcedure.getCode(),20);
			header.add(_codeField,new  XYConstraints(160,19,50,-1));

			header.add(jLabel2, new  XYConstraints(220, 19, -1, -1));

			//-----DESCRIPTION------
			_descriptionField = new JTextField(_emrProcedure.getDescription(),100);
			header.add(_descriptionField,
						   new  XYConstraints(300,19,200,-1));
			header.setBackground(backgroundLabel);

          //-----FEE------
          header.add(jLabel3,  new XYConstraints(510, 19, -1, -1));
          _feeField = new JTextField(_emrProcedure.getFee(),15);
          header.add(_feeField, new  XYConstraints(550, 19, 50, -1));

          //-----DOCTOR------
          _doctorCombo = new JComboBox();
          // Add the doctors from the system to the combo box
						_doctorCombo.setEditable(false);
						_doctorCombo.setLightWeightPopupEnabled(true);
						// The placeholder is the first item, so it stays selected when no doctor's
						// login name matches the record's.
						_doctorCombo.addItem("Select a doctor");
						CSIFolder userFolder = CSIProcess._process._system.getUsersFolder();
 						int doctorId = 0;
            // Only users with `isDoctor` are listed, by display name. The record's doctor login id
            // must not be null here, because `compareTo` is called on it. A match selects that
            // user's name; for example, a login id equal to the second doctor's login name selects
            // that doctor's name.
            for (int index = 0; index < userFolder.getNumberOfObjects(); index++) {
                CSIUserId user = (CSIUserId) userFolder.getNth(index);
                if (user.isDoctor()) {
                    _doctorCombo.addItem(user.getName());
                    if (_emrProcedure.getDoctorLoginId().compareTo(user.getLoginName()) == 0) {
												_doctorCombo.setSelectedItem(user.getName());
                    }
                }
            }

            header.add(jLabel4, new XYConstraints(25, 50, -1, -1));
            header.add(_doctorCombo, new XYConstraints(160, 50, -1, -1));
        // `headerSection` already uses a `BorderLayout` set by the constructor, so the header sits
        // in the centre, below the toolbar row in the north.
        headerSection.add("Center",header);
    }
	/**
	 * Adds `comp` to `panel` with the given fill, cell, span and weights, plus 5-pixel insets on
	 * all sides. The panel must already use a `GridBagLayout`, or the cast throws
	 * `ClassCastException`. The constraints are set after the add, which takes effect at the next
	 * layout.
	 */
	static void addToGridBag(JPanel panel, Component comp,
		int fill, int anchor, int x, int y, int w, int h, double weightx, double weighty)
	{
		GridBagLayout gbl = (GridBagLayout)panel.getLayout();
		GridBagConstraints c = new GridBagConstraints();

		c.fill = fill;
		c.gridx = x;
		c.gridy = y;
		c.gridwidth = w;
		c.gridheight = h;
		c.weightx = weightx ;
		c.weighty = weighty ;
		c.insets = new Insets(5,5,5,5);
		panel.add(comp);
		gbl.setConstraints(comp, c);
	}
    /**
     * Picks the record in three cases. A null record creates a blank one owned by the current user
     * and ignores `newRequest`. A non-null record with `newRequest` builds a new record from it.
     * Otherwise the passed record is edited in place and `_newRequest` keeps its default of false.
     */
    public CSIViewEMRProcedureFrame(CSIProcess process, CSIEMRProcedure emrProcedure,CSIAppFolder folder,CSIEMRProcedurePanel table,boolean miniTable,String title, boolean newRequest, int idTag, int EMRType) {
        _process = process;
        _thisFrame = this;
        _folder = folder;
        _table = table;
        _emrProcedure = emrProcedure;
        _EMRType = EMRType;
        _miniTable = miniTable;
				_idTag = idTag;
        if (emrProcedure == null) {
            _emrProcedure = new CSIEMRProcedure(CSIProcess._keethaServerConnection,
																								CSIProcess._user.getLoginName());
            _newRequest = true;
        } else {
            if (newRequest) {
                _emrProcedure = new CSIEMRProcedure(emrProcedure,
                                                    CSIProcess._keethaServerConnection,
                                                    CSIProcess._user.getLoginName());
                _newRequest = true;
            }
        }

				// If the record already has a window, that window is brought up again. In that
				// case this frame is never laid out or shown, and its fields stay at their
				// defaults.
				if (_emrProcedure._viewWindow == null) {

						_emrProcedure._viewWindow = this;
            setIconImage(CSIProcess._process._programIcon);
            JPanel viewRequestToolBar = new JPanel();
            JPanel headerToolBar = new JPanel();
            headerToolBar.setBackground(backgroundLabel);

            // Without an explicit title, the record's description follows the program name, for
            // example "Name : Filling".
            if (title == null) {
                setTitle(CSIProcess._resources.getString("ProgramName")+" : "+_emrProcedure.getDescription());
            } else {
                setTitle(CSIProcess._resources.getString("ProgramName")+" : "+title);
            }
            // The menu and toolbar are built before the toolbar is placed into
            // `viewRequestToolBar` below, so the toolbar is already filled when it is laid out.
            initializeMenu();
            setJMenuBar(_viewRequestMenuBar);

            _viewRequestMenuBar.setBackground(backgroundLabel);

            setSize(770,650);

            viewRequestToolBar.setLayout( new FlowLayout( FlowLayout.LEFT, 0, 0 ) );
            viewRequestToolBar.setBounds(0, 0, 488, 33);
            viewRequestToolBar.add(_viewRequestToolBar);

            headerToolBar.setLayout(new BorderLayout());
            headerToolBar.add("North",viewRequestToolBar);

            JPanel buttonFieldPanel = new JPanel() {
                        // Caps the panel's maximum width at its preferred width, so a `BoxLayout`
                        // parent cannot stretch it sideways while the height can still grow.
                        public Dimension getMaximumSize() {
                            return new Dimension(getPreferredSize().width,
                                                 super.getMaximumSize().
                                                 height);
                        }
                    };
            buttonFieldPanel.setLayout(new BoxLayout(buttonFieldPanel,
                    BoxLayout.Y_AXIS));
            buttonFieldPanel.add(Box.createRigidArea(VGAP15));
            try {
                // A failure while building the header is only printed. The window still opens with
                // whatever part of the header was built.
                uiInit(headerToolBar);
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            getContentPane().setLayout(new BorderLayout());
            getContentPane().add("North",headerToolBar);
            /************* <TEXTAREA> ***********************************/
            _JScrollPane = new JScrollPane();
            // The notes text comes from the record and is given to the text area before the undo
            // listener is attached.
            _editor = new JTextArea(_emrProcedure.getText(true,1008));

            _JScrollPane.setOpaque(true);

            JTabbedPane tabbedPanel = new JTabbedPane();
            tabbedPanel.add("Notes",_JScrollPane);
            getContentPane().add("Center",tabbedPanel);
            _JScrollPane.setBounds(0, 29, 750, 630);
            _JScrollPane.getViewport().add(_editor);
            _editor.setBounds(0, 0, 747, 627);

            // Edits from this point on are recorded, so the loaded text itself is not an undoable
            // edit.
            _editor.getDocument().addUndoableEditListener(undoHandler);
            // Puts the caret at the start, so the view opens at the top of long notes.
            _editor.setCaretPosition(0);
            /************* </TEXTAREA> ***********************************/

           WindowListener closeListener = new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
						// `isSaveItems` returns false in this class, so closing takes the else
						// branch. That branch clears the record's window link, so the next open
						// builds a new frame, and then disposes this one. On the prompt path a 0
						// answer means yes, and a failed normal save falls back to a forced save,
						// which only copies fields into the record.
						if(isSaveItems())
            {
                if (CSIProcess._messageBox.YesNoMessageBox(_thisFrame,
                        "Do you want to save this information?",
                        "Save information") == 0) {
                    if (saveItem(false)) {
                        ;
                    } else {
                        saveItem(true);
                        new CSIViewEMRProcedureFrame(_process,_emrProcedure,_folder,_table,_miniTable,null,_newRequest,_idTag,_EMRType);
                    }
                }
            } else {
                 _emrProcedure._viewWindow = null;
                 dispose();
            }
        }
    };
    addWindowListener(closeListener);
    show();
    } else {
		_emrProcedure._viewWindow.show();
   }
    }
 /**
  * Field initializers run before the constructor body whatever their position in the source, so
  * these objects already exist when the constructor registers the handler.
  */
 UndoableEditListener undoHandler = new UndoHandler();
 UndoManager undo = new UndoManager();
 /**
  * Enables Undo and Redo to match the undo manager's state. It is called after every recorded
  * edit, undo and redo.
  */
 void updateUndoStatus() {
   undoItem.setEnabled(undo.canUndo());
   redoItem.setEnabled(undo.canRedo());
 }

 void cutAction_actionPerformed(ActionEvent event) {
     _editor.cut();
 }
 void copyAction_actionPerformed(ActionEvent event) {
     _editor.copy();
 }
 void pasteAction_actionPerformed(ActionEvent event) {
     _editor.paste();
 }
  /**
   * `UndoManager` throws when there is nothing to undo. That exception is printed, and the menu
   * state is refreshed in either case.
   */
  void undoAction_actionPerformed(ActionEvent event) {
            try {
                undo.undo();
            } catch (Exception e) {
                e.printStackTrace();
            }
            updateUndoStatus();
  }
  void redoAction_actionPerformed(ActionEvent event) {
            try {
                undo.redo();
            } catch (Exception e) {
                e.printStackTrace();
            }
            updateUndoStatus();
  }

/**
 * An inner class, so it can reach the frame's undo manager. Each document edit is stored and the
 * Undo and Redo items are refreshed, which is what first enables Undo, since `initializeMenu`
 * starts it disabled.
 */
class UndoHandler implements UndoableEditListener {
  public void undoableEditHappened(UndoableEditEvent e) {
   undo.addEdit(e.getEdit());
   updateUndoStatus();

  }
}

    /**
     * These labels run parallel to `reminderIntervalsInt`, index for index. For example, "1.5
     * days" at index 3 pairs with 2160 minutes, which is 1.5 × 1440.
     */
    String[] reminderIntervals = { "0 minutes",
            "0.5 days",
            "1 day",
            "1.5 days",
            "2 days",
            "3 days" };
    int[] reminderIntervalsInt = { 0,
																		720,
																		1440,
																		2160,
																		2880,
																		4320 };
    /**
     * Appends every label, then selects the index whose minute count equals `minutes`; for
     * example, 2880 selects "2 days". A value not in the table leaves the first label selected,
     * because the combo selects its first added item. Calling this twice on one combo lists each
     * label twice.
     */
    void fillReminderComboBox(JComboBox cb, int minutes) {
        for (int index = 0; index < reminderIntervals.length; index++) {
            cb.addItem(reminderIntervals[ index ]);
        }
        for (int index = 0; index < reminderIntervalsInt.length; index++) {
            if (reminderIntervalsInt[ index ] == minutes) {
                cb.setSelectedIndex(index);
            }
        }
    }
    JComboBox createReminderComboBox(int minutes) {
        JComboBox cb = new
                       JComboBox();
        fillReminderComboBox(cb,minutes);
        return cb;
    }

  /**
   * Builds the File, Edit and Help menus and the toolbar, loads their icons, and attaches one
   * shared action listener to every item and button. It uses `_process` and `_emrProcedure`, so it
   * must run after the constructor sets them.
   */
  public void initializeMenu(){
    fileMenu.setText("File");
    fileMenu.setFont(new Font("TimesRoman", Font.PLAIN, 15));
    fileMenu.setBackground(backgroundLabel);
    _viewRequestMenuBar.add(fileMenu);
    fileMenu.setActionCommand("File");
    // Mnemonic key codes 70, 69 and 72 are the keys F, E and H.
    fileMenu.setMnemonic(70);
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

    editMenu.setText("Edit");
    editMenu.setFont(new Font("TimesRoman", Font.PLAIN, 15));
    editMenu.setBackground(backgroundLabel);
    _viewRequestMenuBar.add(editMenu);
    editMenu.setActionCommand("Edit");
    editMenu.setMnemonic(69);
    // Undo and Redo start disabled until the undo handler records an edit.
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
    helpMenu.setMnemonic(72);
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

    _viewRequestToolBar.setAlignmentY(0.08F);
    _viewRequestToolBar.setBounds(0, 0, 474, 29);

    // Not default-capable, so Enter in the window does not trigger these buttons as the root
    // pane's default button.
    saveButton.setDefaultCapable(false);
    saveButton.setToolTipText("Save Request");
    saveIcon = _process.loadImageIcon("images/save.gif");
    saveButton.setIcon(saveIcon);
    _viewRequestToolBar.add(saveButton);
    _viewRequestToolBar.setBackground(backgroundLabel);

    _viewRequestToolBar.add(Box.createHorizontalStrut(10));

    newRequestButton.setDefaultCapable(false);
    newRequestButton.setToolTipText("Create a new Request");
    newRequestButton.setMnemonic(77);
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
    printButton.setToolTipText("Print this Request");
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

    // Each icon is shared by a toolbar button and its matching menu item, so both show the same
    // image.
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

    // `_emrProcedure` is never null once the constructor has run, so both voice controls end up
    // disabled.
    if (_emrProcedure != null) {
	voiceButton.setEnabled(false);
	voiceItem.setEnabled(false);
    }
    _viewRequestToolBar.add(Box.createHorizontalStrut(10));

    // A single listener instance serves every control and tells them apart by comparing the event
    // source with each field.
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
    selectCodeButton.addActionListener(lSymAction);
  }
	public boolean saveItem(boolean force) {
	    try {
		int retry=0;

		// Tries to lock the folder up to five times, with four 600 ms pauses between tries.
		// `retry++ > 3` compares before incrementing: it passes at 0, 1, 2 and 3 and fails at 4.
		// No lock is held when it gives up, so it returns without releasing one.
		while(!_folder.lockFolder()) {
		    if(retry++>3) {
			CSIProcess._messageBox.ErrorMessageBox(this, "The network was busy. Try saving the data again." , "Network busy.");
			return false;
		    }

			Thread.sleep(600); //wait for 0.6 seconds
	    }

	    // If the folder changed elsewhere, it is reloaded and its displays refreshed before
	    // writing, so the add or update applies to current contents.
	    if (_folder.checkChanges()) {
		_folder.refreshFolder(false);
		if(_table != null) {
		    _table.updateUI();
		}
		if(_view != null) {
		    _view.update();
		}
	    }

	    // `saveItems` always copies the fields into the record first. With `force` set, the method
	    // then releases the lock and returns true without adding or updating anything in the
	    // folder, and it skips `_folder.updateUI`.
	    if (!saveItems(force) && !force) {
		_folder.releaseFolderLock();
		return false;
	    }

	    if (force) {
		_folder.releaseFolderLock();
		return true;
	    }

	    if(_newRequest) {
		// A new record is added to the folder and an existing one is replaced through
		// `updateElement`, as chosen by `_newRequest` in the constructor.
		_folder.add(_emrProcedure, false);
	    }
	    else {
		_folder.updateElement(_emrProcedure);
	    }

	    _folder.releaseFolderLock();

	    if(_table != null) {
		_table.displayObjects(false);
	    }
	}
	catch (Exception ex) {
	    // Any failure after the loop releases the lock, reports the error and returns false,
	    // leaving the window open for another try.
	    _folder.releaseFolderLock();
	    ex.printStackTrace();
	    CSIProcess._messageBox.ErrorMessageBox(this, "The data could not be saved. Try saving the data again." , "Save failed.");
	    return false;
	}

	_folder.updateUI();
	return true;
    }

	/**
	 * Returning false makes both close paths skip the save prompt.
	 */
	public boolean isSaveItems(){
		return false;
	}

	/**
	 * Copies editor text, code, description, fee, parent id and doctor into the record, and always
	 * returns true.
	 */
	public boolean saveItems(boolean force) {
		_emrProcedure.setText(_editor.getText());
		_emrProcedure.setCode(_codeField.getText());
		_emrProcedure.setDescription(_descriptionField.getText());
		_emrProcedure.setFee(_feeField.getText());

        _emrProcedure.setParentObjectId(_idTag);
        String str;
        str = (String) _doctorCombo.getSelectedItem();
        CSIFolder userFolder = CSIProcess._process._system.getUsersFolder();
        CSIUserId user;
        // Every user is checked, not only doctors, and the last name match wins. When the
        // placeholder is selected and no user has that name, the record's doctor login id is left
        // unchanged.
        for (int index = 0; index < userFolder.getNumberOfObjects(); index++) {
            user = (CSIUserId)userFolder.getNth(index);
            if (str.compareTo(user.getName()) == 0) {
                _emrProcedure.setDoctorLoginId(user.getLoginName());
            }
        }

		return true;
	}
	class SymActionEvent implements ActionListener
	 {
		/**
		 * Each source gets its own separate `if`, so one event is checked against every control in
		 * turn.
		 */
		public void actionPerformed(ActionEvent event) {
			Object object = event.getSource();
		if (object == voiceItem) {
			}
		if ((object == saveButton) || (object == saveItem))
	    {
		// A failed save returns early and keeps the window open. A successful save unlinks the
		// window from the record and closes it.
		if (!saveItem(false)) {
		    return ;
		}

		_emrProcedure._viewWindow = null;
		dispose();
	    }
	    	    // handle help items
	    if (object == aboutItem) {
                CSIProcess._process.displaySplashScreen(_thisFrame);

	    }
	    if (object == onlineHelpItem) {

		// The help system is created and pointed at its help set only once per process, through
		// the shared static field.
		if (CSIProcess._process._ctKeethaHelp == null) {
		    CSIProcess._process._ctKeethaHelp = new CSIKeethaHelp();
		    CSIKeethaHelp.initializeHelp("eMedicalHelp/eMedicalAssistant.hs");
		}

		if (CSIProcess._process._ctKeethaHelp != null) {
		    CSIKeethaHelp.showHelp(null,true,"Creating_Editing_Pharmacy_Requests");
		}
	    }
		if (object == selectCodeButton) {
			// A fresh code folder is created and loaded on every click of the Code button.
			CSIAppFolder EMRCodeFolder = new CSIAppFolder(true,
				33,
                CSIProcess._process.loadImageIcon("images/wTreeMailbox.gif"),
                CSIProcess._process.loadImageIcon("images/gTreeMailbox.gif"),
				1010,
				"EMRCodes",
				CSIProcess.
				_user.getLoginName(),
				false);

			EMRCodeFolder.checkAndLoadObjects(false);
			CSISelectCodeDialog selectDialog = new CSISelectCodeDialog(null,EMRCodeFolder,CSIProcess._process);
	    		selectDialog.show();

    		CSIEMedicalProcedureCode emr = selectDialog.getEMRCode();

			// When the dialog returns no code, the three fields keep their current text. Otherwise
			// description, code and fee are overwritten, replacing any typed values.
			if (emr != null) {
				_descriptionField.setText(emr.getDescription());
				_codeField.setText(emr.getProcedureCode());
				_feeField.setText(emr.getFee(1));
			}
		}
		if ((object == newRequestItem) || (object == newRequestButton))
	    {
		// Opens a blank record in a new window with the same folder, table, parent tag and type.
		// The null record makes the constructor create it.
		new CSIViewEMRProcedureFrame(_process,null,_folder,_table,_miniTable,null,false,_idTag,_EMRType);
	    }
	    if (object == printSetupItem) {
		if (printerJob == null) {
		    printerJob = PrinterJob.getPrinterJob();
		}
		if (pageFormat == null) {
		    pageFormat = printerJob.defaultPage();
		}
		// The page dialog returns the user's choice, or the format passed in if the user cancels,
		// so cancelling keeps the previous setup.
		pageFormat = printerJob.pageDialog(pageFormat);
	    }
	    if ((object == printItem) || (object == printButton))
	    {
		// The fields are copied into the record before printing, so the printout shows the
		// on-screen edits without saving them to the folder.
		if (!saveItems(false)) {
		    return ;
		}

		if (printerJob == null) {
		    printerJob = PrinterJob.getPrinterJob();
		}
		if (pageFormat == null) {
		    pageFormat = printerJob.defaultPage();
		}

		printerJob.setPrintable(_emrProcedure, pageFormat);

		if (printerJob.printDialog()) {
		    try {
			printerJob.print();
		    } catch (PrinterException pe) {
			System.err.println("Error printing the current symbol canvas");
		    }
		}

		// Dropping the job makes the next print start a new `PrinterJob`, while `pageFormat` is
		// kept.
		printerJob = null;
	    }
	    if (object == closeItem) {
			// Because `isSaveItems` is false, the prompt is skipped. The lines after this block
			// then always unlink the window and dispose of it, whatever happened inside.
			if(isSaveItems()) {
				if (CSIProcess._messageBox.YesNoMessageBox(_thisFrame,
				    "Do you want to save this information?",
				    "Save information") == 0) {
				if (saveItem(false)) {
					_emrProcedure._viewWindow = null;
					dispose();
				}
				}
				else {
					_emrProcedure._viewWindow = null;
					dispose();
				}
		    }

		_emrProcedure._viewWindow = null;
				dispose();
	    }

	    if (object == undoItem) {
		undoAction_actionPerformed(event);
	    }
	    if (object == redoItem) {
		redoAction_actionPerformed(event);
	    }
    	    if ((object == cutItem)||(object == cutButton))
	    {
		cutAction_actionPerformed(event);

	    }
	    if ((object == copyItem)||(object == copyButton))
	    {
		copyAction_actionPerformed(event);

	    }
	    if ((object == pasteItem)||(object == pasteButton))
	    {
		pasteAction_actionPerformed(event);

	    }
	    // Removes all text through a selection replace, so the document reports it as an edit and
	    // Clear can be undone.
	    if (object == clearItem)
	    {
		_editor.selectAll();
		_editor.replaceSelection(new String(""));
	    }
	    if (object == selectItem)
	    {
		_editor.selectAll();
	    }
	    if (object == findItem)
	    {
		FindStringDialog dialog = new FindStringDialog(_thisFrame,_editor);

		dialog.showDialog();

	    }
	    if (object == replaceItem)
	    {
		FindAndReplaceStringDialog dialog = new FindAndReplaceStringDialog(_thisFrame,_editor);

		dialog.showDialog();
	    }
	    if ((object == spellCheckItem)||(object == spellCheckButton))
	    {
		// When running as an applet, the frame is repainted before the spell check starts.
		if (CSIProcess.isApplet()) {
			_thisFrame.repaint();
		}

		JTextArea area = _editor;

		// The parser walks the words of the editor text. The dialog uses the shared spell engine's
		// comparator, its user lexicons and its minimum suggestion depth.
		JTextAreaWordParser jtawp = new JTextAreaWordParser(area,
								 CSIProcess._ssce.getOption( 4096 ),
								 false);

		JSpellCheckDlg dlg = new JSpellCheckDlg(_thisFrame ,
					     CSIProcess._ssce,
					     jtawp,
					     CSIProcess._ssce.comparator,
					     CSIProcess._ssce.userLexicons);

		dlg.minSuggestDepth = CSIProcess._ssce.minSuggestDepth;
		dlg.setVisible(true);
	    }

		}
}

	/**
	 * Reads the new item state but does nothing with it, so item events on this frame have no
	 * effect.
	 */
	public void itemStateChanged(ItemEvent event){
		int stateChange = event.getStateChange();
	}


}
