/*
 * Builds a read-only Swing window for one message: header fields (To, From, Subject, cc,
 * attachments, date), a toolbar and menus, and a tabbed body holding the HTML or plain-text
 * content plus a Fax tab when a fax image can be fetched. The constructor uses the message's
 * _viewWindow back-reference as a single-window guard, so a second construction for the same
 * message re-shows the registered frame instead of building another. Menus and toolbar buttons are
 * wired to one SymAction listener, which dispatches on the event source to open send frames,
 * print, extract attachments, play voice mail, create a contact, add the sender to the junk list,
 * copy or select text, or close. Closing clears _message._viewWindow so that a later open builds a
 * fresh frame.
 */
package quatara.commonui;

import quatara.common.CSIFolder;
import quatara.common.CSIProgramUtil;
import quatara.common.CSIUtil;

import veldaNix.CSIViewManager;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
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
import java.util.StringTokenizer;

import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JEditorPane;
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
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

public class CSIViewMessageFrame extends javax.swing.JFrame {

	/**
	 * Filled by initializeMenu and attached to the frame in the constructor, so initializeMenu
	 * must run before setJMenuBar.
	 */
	JMenuBar _viewMessageMenuBar = new JMenuBar();

	/**
	 * Supplies the login name and directory type for server downloads, and its fields are read
	 * directly when a fax or voice file is fetched, so it must be non-null then.
	 */
	CSIFolder _folder = null;
	private int _clickCount = 0;
	/**
	 * Read from the process-wide colour set while fields are initialised, before the constructor
	 * body runs, so CSIProcess._process must already exist.
	 */
	Color backgroundLabel = CSIProcess._process._colors._messageFrameBackground;

	JMenu fileMenu = new JMenu();
	/**
	 * Menu labels are looked up in the resource bundle during field initialisation, so
	 * CSIProcess._resources must be loaded before any frame is created.
	 */
	JMenuItem newMessageItem = new JMenuItem(CSIProcess._resources.getString("NewMessage"));
	JMenuItem printSetupItem = new JMenuItem(CSIProcess._resources.getString("PrintSetup"));
	JMenuItem printItem = new JMenuItem(CSIProcess._resources.getString("Print"));
	JMenuItem closeItem = new JMenuItem(CSIProcess._resources.getString("Close"));
	JMenuItem replyToItem = new JMenuItem(CSIProcess._resources.getString("ReplyTo"));
	JMenuItem replyAllItem = new JMenuItem(CSIProcess._resources.getString("ReplyAll"));
	JMenuItem forwardItem = new JMenuItem(CSIProcess._resources.getString("Forward"));
	JMenuItem attachItem = new JMenuItem(CSIProcess._resources.getString("ExtractAttachments"));
	JMenuItem voiceItem = new JMenuItem(CSIProcess._resources.getString("PlayVoiceMsg"));
	ImageIcon contactIcon;
	JMenuItem contactItem = new JMenuItem(CSIProcess._resources.getString("CreateAContact"));
	JButton contactMessageButton = new JButton();

	JMenuItem junkItem = new JMenuItem(CSIProcess._resources.getString("AddAddressToJunkMail"));

	JMenu editMenu = new JMenu();
	JMenuItem copyItem = new JMenuItem(CSIProcess._resources.getString("Copy"));
	JMenuItem selectItem = new JMenuItem(CSIProcess._resources.getString("SelectAll"));

	JMenu helpMenu = new JMenu();
	JMenuItem aboutItem = new JMenuItem(CSIProcess._resources.getString("About"));

	ImageIcon newMessageIcon;
	JButton newMessageButton = new JButton();

	ImageIcon copyIcon;
	JButton copyButton = new JButton();

	ImageIcon replyAllIcon;
	JButton replyAllButton = new JButton("Reply To All");

	ImageIcon replyToIcon;
	JButton replyToButton = new JButton("Reply");

	ImageIcon forwardIcon;
	JButton forwardButton = new JButton("Forward");

	ImageIcon printIcon;
	JButton printButton = new JButton();

	ImageIcon attachIcon;
	JButton attachButton = new JButton();

	ImageIcon voiceIcon;
	JButton voiceButton = new JButton();

	JToolBar _viewMessageToolBar = new JToolBar();

	/**
	 * Assigned first in the constructor because initializeMenu calls _process.loadImageIcon for
	 * every button icon.
	 */
	CSIProcess _process;

	public JScrollPane _JScrollPane;
	public JEditorPane _editor = null;
	/**
	 * Shares a two-way link with the message: the message's _viewWindow points back at this frame
	 * while it is open.
	 */
	CSIMessage _message;
	JTextField _toField;
	JTextField _subjectField;

	/**
	 * Cached across Print Setup and Print; printing resets printerJob to null after each run but
	 * keeps pageFormat, so a chosen page setup carries over to the next print job.
	 */
	PrinterJob printerJob;
	PageFormat pageFormat;

	/**
	 * Always created for a new frame, but shown only for non-HTML messages; copy, select-all and
	 * print all prefer _htmlWindow whenever it is non-null.
	 */
	public JTextArea _textWindow;
	public JEditorPane _htmlWindow = null;

	/**
	 * Lets the inner SymAction pass the outer frame as owner to dialogs and the splash screen.
	 */
	public CSIViewMessageFrame _thisFrame;

	static void addToGridBag(JPanel container, Component component, int fill,
			int anchor, int x, int y, int width, int height, double weightx,
			double weighty) {

		// The container must already use a GridBagLayout, otherwise this cast throws
		// ClassCastException.
		GridBagLayout gridbag = (GridBagLayout) container.getLayout();
		GridBagConstraints c = new GridBagConstraints();

		// Initialize the gridbag constraints instance
		c.fill = fill;
		c.gridx = x;
		c.gridy = y;
		c.gridwidth = width;
		c.gridheight = height;
		c.weightx = weightx;
		c.weighty = weighty;
		// Every cell gets 5 pixels on each side, so neighbouring components sit 10 pixels apart;
		// GridBagLayout keeps its own copy of c keyed by component and reads it at layout time, so
		// setting it after add still applies.
		c.insets = new Insets(5, 5, 5, 5);

		// Add the component to the container
		container.add(component);

		// Set constraints
		gridbag.setConstraints(component, c);
	}

	/**
	 * Opens a window displaying the message, or brings its existing window up.
	 */
	public CSIViewMessageFrame(CSIProcess process, CSIMessage message,
			CSIFolder folder) {
		super();

		// assign input parameter
		_process = process;
		_folder = folder;
		_thisFrame = this;

		// assign message
		_message = message;

		// The first frame for a message registers itself and builds everything; any later
		// construction builds nothing and only re-shows the registered frame, so the new object is
		// never laid out or shown.
		if (_message._viewWindow == null) // display view window only once
		{

			// Registered before building; cleared by windowClosing and by the Close menu item.
			_message._viewWindow = this;

			_textWindow = new JTextArea();

			_textWindow.setBounds(0, 0, 197, 397);
			_textWindow.setEditable(false);

			setIconImage(CSIProcess._process._programIcon);

			// create top panel
			JPanel viewMessageToolBar = new JPanel();

			// Title is program name, " : ", then subject, e.g. a subject of Hello gives the
			// program name followed by " : Hello".
			setTitle(CSIProcess._resources.getString("ProgramName") + " : "
					+ message.getSubject());

			// initialize menu bar
			initializeMenu();

			// initializeMenu must already have filled _viewMessageMenuBar.
			setJMenuBar(_viewMessageMenuBar);
			setSize(CSIProcess._width, CSIProcess._height);

			// Left-aligned FlowLayout with zero gaps keeps the toolbar flush with the window's
			// left edge.
			viewMessageToolBar.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
			viewMessageToolBar.setBounds(0, 0, CSIProcess._width, 33);

			viewMessageToolBar.add(_viewMessageToolBar);

			// Tests bit value 2 of _mask: a mask of 3 gives 3 & 2 = 2, so both reply paths are
			// disabled in the menu and toolbar, while 5 gives 0 and leaves them enabled; Forward
			// is not affected.
			if ((_message._mask & 2) > 0) {
				replyToItem.setEnabled(false);
				replyAllItem.setEnabled(false);
				replyToButton.setEnabled(false);
				replyAllButton.setEnabled(false);
			}

			// create editing panel
			JPanel cont = new JPanel();

			cont.setLayout(new GridBagLayout());
			cont.setBackground(backgroundLabel);

			int row = 0;
			JPanel fieldPan1 = new JPanel();

			fieldPan1.setLayout(new GridBagLayout());
			fieldPan1.setBorder(new EmptyBorder(4, 4, 4, 4));
			fieldPan1.setBackground(backgroundLabel);

			// The header panel occupies cell (0,0) of cont and stretches horizontally with weight
			// 0.7.
			addToGridBag(cont, fieldPan1, GridBagConstraints.HORIZONTAL,
					GridBagConstraints.NORTH, 0, 0, 1, 1, .7, 0);

			// Each row puts a label at column 0 and its field at column 1 with subRow++, so rows
			// run To=0, From=1, Subject=2, cc=3, attachments=4, date=5.
			int subRow = 0;
			JLabel lbl = new JLabel(
					CSIProcess._resources.getString("To") + ":         ");
			lbl.setHorizontalAlignment(SwingConstants.RIGHT);
			lbl.setBackground(Color.black);
			addToGridBag(fieldPan1, lbl, GridBagConstraints.NONE,
					GridBagConstraints.WEST, 0, subRow, 1, 1, 0, 0);

			// 63 columns sets the preferred width; the header fields stay editable, apart from the
			// date.
			_toField = new JTextField(_message.getTO(), 63);

			addToGridBag(fieldPan1, _toField, GridBagConstraints.HORIZONTAL,
					GridBagConstraints.WEST, 1, subRow++, 1, 1, 1, 0);

			lbl = new JLabel(CSIProcess._resources.getString("From") + ":     ");
			lbl.setHorizontalAlignment(SwingConstants.RIGHT);
			lbl.setBackground(Color.black);
			addToGridBag(fieldPan1, lbl, GridBagConstraints.NONE,
					GridBagConstraints.WEST, 0, subRow, 1, 1, 0, 0);

			JTextField _fromField = new JTextField(_message.getFrom(), 63);

			addToGridBag(fieldPan1, _fromField, GridBagConstraints.HORIZONTAL,
					GridBagConstraints.WEST, 1, subRow++, 1, 1, 1, 0);

			// subject
			lbl = new JLabel(CSIProcess._resources.getString("Subject") + ": ");
			lbl.setHorizontalAlignment(SwingConstants.RIGHT);
			lbl.setBackground(Color.black);

			addToGridBag(fieldPan1, lbl, GridBagConstraints.NONE,
					GridBagConstraints.WEST, 0, subRow, 1, 1, 0, 0);

			_subjectField = new JTextField(_message.getSubject(), 63);
			addToGridBag(fieldPan1, _subjectField, GridBagConstraints.HORIZONTAL,
					GridBagConstraints.WEST, 1, subRow++, 1, 1, 1, 0);

			// cc
			lbl = new JLabel(CSIProcess._resources.getString("cc") + ":         ");
			lbl.setHorizontalAlignment(SwingConstants.RIGHT);
			lbl.setBackground(Color.black);
			addToGridBag(fieldPan1, lbl, GridBagConstraints.NONE,
					GridBagConstraints.WEST, 0, subRow, 1, 1, 0, 0);

			JTextField _ccField = new JTextField(_message.getCC(), 63);
			addToGridBag(fieldPan1, _ccField, GridBagConstraints.HORIZONTAL,
					GridBagConstraints.WEST, 1, subRow++, 1, 1, 1, 0);

			// attachments
			addToGridBag(fieldPan1, attachButton, GridBagConstraints.NONE,
					GridBagConstraints.WEST, 0, subRow, 1, 1, 0, 0);
			// attachButton labels this row; a Swing component has only one parent, so adding it
			// here moves it out of the toolbar where initializeMenu placed it.
			String attachments = _message.getAttachments();

			JTextField attachmentField = new JTextField(attachments, 60);
			addToGridBag(fieldPan1, attachmentField, GridBagConstraints.HORIZONTAL,
					GridBagConstraints.WEST, 1, subRow++, 1, 1, 1, 0);

			// date
			lbl = new JLabel(CSIProcess._resources.getString("Date") + ": ");
			lbl.setHorizontalAlignment(SwingConstants.RIGHT);
			lbl.setBackground(Color.black);
			addToGridBag(fieldPan1, lbl, GridBagConstraints.NONE,
					GridBagConstraints.WEST, 0, subRow, 1, 1, 0, 0);
			String date = _message.getDateString();

			JTextField dateField = new JTextField(date, 60);
			// Date is the only header field explicitly made read-only.
			dateField.setEditable(false);
			addToGridBag(fieldPan1, dateField, GridBagConstraints.HORIZONTAL,
					GridBagConstraints.WEST, 1, subRow++, 1, 1, 1, 0);

			// ///////////////////////////////////////////////////
			// create a JPanel for toolbar+editor panel
			JPanel topPan = new JPanel(new BorderLayout());
			// Toolbar and header stack in the North region, so the tabbed body added to Center
			// later takes all remaining height.
			topPan.add("North", viewMessageToolBar);
			topPan.add("Center", cont);
			getContentPane().setLayout(new BorderLayout());
			getContentPane().add("North", topPan);
			// //////////////////////////////////////////////////

			// create message tabs
			JTabbedPane messagePanel = new JTabbedPane();
			JScrollPane faxPanel = new JScrollPane();

			_JScrollPane = new JScrollPane();

			// HTML messages get the pane built by the message; everything else shows raw text in
			// _textWindow.
			if (message.isHTMLMessage() != false) {
				_htmlWindow = message.getDisplayPane(null, false);
				_JScrollPane.setOpaque(true);
				_JScrollPane.setBounds(0, 29, 750, 630);
				_JScrollPane.getViewport().add(_htmlWindow);
			} else {
				String text = message.getDisplayMessage();
				_textWindow.setText(message._text);
				// Caret at 0 makes the text view open scrolled to the top rather than the end.
				_textWindow.setCaretPosition(0);

				_JScrollPane.setOpaque(true);
				_JScrollPane.setBounds(0, 29, 750, 630);
				_JScrollPane.getViewport().add(_textWindow);
			}
			// The first tab, with a literal English title, always holds the message body.
			messagePanel.add("Message", _JScrollPane);

			// create and add formated Fax
			if (message.IsFaxMessage() == true) {

				String localFileName = null;
				CSIImageViewer imageViewer = new CSIImageViewer();

				// A Fax tab is added only when the fax file name is non-empty and the download
				// returns a local path; otherwise only the Message tab exists.
				if ((message._faxFile == null) || (message._faxFile.length() == 0)) {

				}

				else {
					// Downloads the fax from the server using the folder's login name and
					// directory type; a null result means no local file and the tab is skipped.
					localFileName = CSIProgramUtil.TransferDataFile(
							folder._loginName, message._faxFile, null, false,
							CSIProcess._keethaServerConnection, folder._directoryType,
							CSIProcess._keethaFrame);

					if (localFileName != null) {
						imageViewer.displayImage(localFileName, message._faxFile,
								false);
						// The image viewer's close handler listens on this frame so it learns when
						// the window closes.
						addWindowListener(imageViewer._closeHandler);

						faxPanel.setOpaque(true);

						faxPanel.setBounds(0, 29, 750, 630);
						faxPanel.getViewport().add(imageViewer);

						messagePanel.add("Fax", faxPanel);
					}
				}

			}

			getContentPane().add("Center", messagePanel);

			// Clears the back-reference before disposing, so reopening the message constructs a
			// new frame instead of re-showing a disposed one.
			WindowListener l = new WindowAdapter() {

				public void windowClosing(WindowEvent e) {

					_message._viewWindow = null;

					dispose();
				}
			};
			addWindowListener(l);

			// show window
			show();
		} else
			_message._viewWindow.show();

	}

	/**
	 * Copies the current selection of whichever body pane is in use to the system clipboard; with
	 * no selection nothing is copied.
	 */
	void copyAction_actionPerformed(ActionEvent event) {

		if (_htmlWindow != null)
			_htmlWindow.copy();
		else if (_textWindow != null)
			_textWindow.copy();

	}

	/**
	 * initialize the menu bar
	 */
	public void initializeMenu() {

		// create file menu
		fileMenu.setText(CSIProcess._resources.getString("File"));
		// Every menu and item uses the same plain 15-point font created inline.
		fileMenu.setFont(new Font("TimesRoman", Font.PLAIN, 15));
		_viewMessageMenuBar.add(fileMenu);
		fileMenu.setActionCommand("File");
		fileMenu.setMnemonic(KeyEvent.VK_F);
		// File menu order: new, print setup and print, reply group, attachment/voice/junk,
		// contact, close, with separators between groups.
		fileMenu.add(newMessageItem);
		fileMenu.addSeparator();
		fileMenu.add(printSetupItem);
		fileMenu.add(printItem);
		fileMenu.addSeparator();
		fileMenu.add(replyToItem);
		fileMenu.add(replyAllItem);
		fileMenu.add(forwardItem);
		fileMenu.addSeparator();
		fileMenu.add(attachItem);
		fileMenu.add(voiceItem);
		fileMenu.add(junkItem);
		fileMenu.addSeparator();
		fileMenu.add(contactItem);
		fileMenu.addSeparator();
		fileMenu.add(closeItem);

		newMessageItem.setFont(new Font("TimesRoman", Font.PLAIN, 15));
		printSetupItem.setFont(new Font("TimesRoman", Font.PLAIN, 15));
		printItem.setFont(new Font("TimesRoman", Font.PLAIN, 15));
		closeItem.setFont(new Font("TimesRoman", Font.PLAIN, 15));
		replyToItem.setFont(new Font("TimesRoman", Font.PLAIN, 15));
		replyAllItem.setFont(new Font("TimesRoman", Font.PLAIN, 15));
		forwardItem.setFont(new Font("TimesRoman", Font.PLAIN, 15));
		attachItem.setFont(new Font("TimesRoman", Font.PLAIN, 15));
		voiceItem.setFont(new Font("TimesRoman", Font.PLAIN, 15));
		contactItem.setFont(new Font("TimesRoman", Font.PLAIN, 15));
		junkItem.setFont(new Font("TimesRoman", Font.PLAIN, 15));

		copyItem.setFont(new Font("TimesRoman", Font.PLAIN, 15));
		selectItem.setFont(new Font("TimesRoman", Font.PLAIN, 15));

		aboutItem.setFont(new Font("TimesRoman", Font.PLAIN, 15));

		// create edit menu
		editMenu.setText(CSIProcess._resources.getString("Edit"));
		editMenu.setFont(new Font("TimesRoman", Font.PLAIN, 15));
		_viewMessageMenuBar.add(editMenu);
		editMenu.setActionCommand("Edit");
		editMenu.setMnemonic(KeyEvent.VK_E);
		editMenu.add(copyItem);

		editMenu.addSeparator();

		// create help menu
		helpMenu.setText(CSIProcess._resources.getString("Help"));
		helpMenu.setFont(new Font("TimesRoman", Font.PLAIN, 15));
		_viewMessageMenuBar.add(helpMenu);
		helpMenu.setActionCommand("Help");
		helpMenu.setMnemonic(KeyEvent.VK_H);
		helpMenu.add(aboutItem);

		// initialize tool bar
		_viewMessageToolBar.setAlignmentY(0.08f);
		// Buttons are added in order new, copy, reply, reply-all, forward, print, attach, voice,
		// then contact after a 10-pixel strut.
		_viewMessageToolBar.setBounds(0, 0, 474, 29);

		newMessageButton.setDefaultCapable(false);
		newMessageButton.setToolTipText(CSIProcess._resources
				.getString("CreateANewMessage"));
		newMessageButton.setMnemonic(KeyEvent.VK_M);
		_viewMessageToolBar.add(newMessageButton);
		_viewMessageToolBar.add(Box.createHorizontalStrut(10));

		copyButton.setDefaultCapable(false);
		copyButton.setToolTipText(CSIProcess._resources
				.getString("CopyTheSelectedText"));
		_viewMessageToolBar.add(copyButton);

		replyToButton.setDefaultCapable(false);
		replyToButton.setToolTipText(CSIProcess._resources
				.getString("ReplyToThisMessage"));
		_viewMessageToolBar.add(replyToButton);

		replyAllButton.setDefaultCapable(false);
		replyAllButton.setToolTipText(CSIProcess._resources
				.getString("ReplyToEveryone"));
		_viewMessageToolBar.add(replyAllButton);

		forwardButton.setDefaultCapable(false);
		forwardButton.setToolTipText(CSIProcess._resources
				.getString("ForwardThisMessage"));
		_viewMessageToolBar.add(forwardButton);

		printButton.setDefaultCapable(false);
		printButton.setToolTipText(CSIProcess._resources
				.getString("PrintThisMessage"));
		_viewMessageToolBar.add(printButton);

		attachButton.setDefaultCapable(false);
		attachButton.setToolTipText(CSIProcess._resources
				.getString("ExtractAttachments"));
		_viewMessageToolBar.add(attachButton);

		voiceButton.setDefaultCapable(false);
		voiceButton.setToolTipText(CSIProcess._resources.getString("PlayVoiceMsg"));
		_viewMessageToolBar.add(voiceButton);

		// Attachment controls are enabled only when getNumberOfAttachments is above 0; voice
		// controls only when _voiceFile is non-null and non-empty, e.g. an empty string disables
		// both.
		if (_message != null) {
			// check for attachments
			if (_message.getNumberOfAttachments() > 0) {
				attachButton.setEnabled(true);
				attachItem.setEnabled(true);
			} else {
				attachButton.setEnabled(false);
				attachItem.setEnabled(false);
			}

			// check for a voice file
			if (_message._voiceFile != null) {
				if (_message._voiceFile.length() > 0) {
					voiceButton.setEnabled(true);
					voiceItem.setEnabled(true);
				} else {
					voiceButton.setEnabled(false);
					voiceItem.setEnabled(false);
				}
			} else {
				voiceButton.setEnabled(false);
				voiceItem.setEnabled(false);
			}

		} else {
			voiceButton.setEnabled(false);
			voiceItem.setEnabled(false);
		}

		contactMessageButton.setDefaultCapable(false);
		contactMessageButton.setToolTipText(CSIProcess._resources
				.getString("CreateANewContact"));
		contactMessageButton.setMnemonic(KeyEvent.VK_C);
		_viewMessageToolBar.add(Box.createHorizontalStrut(10));
		_viewMessageToolBar.add(contactMessageButton);

		// set icons for buttons and menu items
		newMessageIcon = _process.loadImageIcon("images/new.gif");
		// Each icon object is shared by the toolbar button and the matching menu item.
		newMessageButton.setIcon(newMessageIcon);
		newMessageItem.setIcon(newMessageIcon);

		copyIcon = _process.loadImageIcon("images/copy.gif");
		copyButton.setIcon(copyIcon);
		copyItem.setIcon(copyIcon);

		replyToIcon = _process.loadImageIcon("images/replyto32.gif");
		replyToButton.setIcon(replyToIcon);
		replyToItem.setIcon(replyToIcon);

		replyAllIcon = _process.loadImageIcon("images/replyall32.gif");
		replyAllButton.setIcon(replyAllIcon);
		replyAllItem.setIcon(replyAllIcon);

		forwardIcon = _process.loadImageIcon("images/forward32.gif");
		forwardButton.setIcon(forwardIcon);
		forwardItem.setIcon(forwardIcon);

		printIcon = _process.loadImageIcon("images/printmsg.gif");
		printButton.setIcon(printIcon);
		printItem.setIcon(printIcon);

		attachIcon = _process.loadImageIcon("images/attach.gif");
		attachButton.setIcon(attachIcon);
		attachItem.setIcon(attachIcon);

		voiceIcon = _process.loadImageIcon("images/voice.gif");
		voiceButton.setIcon(voiceIcon);
		voiceItem.setIcon(voiceIcon);

		contactIcon = _process.loadImageIcon("images/bcontact.gif");
		contactMessageButton.setIcon(contactIcon);
		contactItem.setIcon(contactIcon);

		_viewMessageToolBar.add(Box.createHorizontalStrut(10));

		// One listener instance serves every item and button; it tells them apart by event source.
		SymAction lSymAction = new SymAction();

		newMessageItem.addActionListener(lSymAction);
		printSetupItem.addActionListener(lSymAction);
		printItem.addActionListener(lSymAction);

		closeItem.addActionListener(lSymAction);

		copyItem.addActionListener(lSymAction);

		replyToItem.addActionListener(lSymAction);
		replyAllItem.addActionListener(lSymAction);
		forwardItem.addActionListener(lSymAction);

		selectItem.addActionListener(lSymAction);

		aboutItem.addActionListener(lSymAction);

		newMessageButton.addActionListener(lSymAction);
		copyButton.addActionListener(lSymAction);
		replyToButton.addActionListener(lSymAction);
		replyAllButton.addActionListener(lSymAction);
		forwardButton.addActionListener(lSymAction);

		attachItem.addActionListener(lSymAction);
		voiceItem.addActionListener(lSymAction);
		contactItem.addActionListener(lSymAction);
		contactMessageButton.addActionListener(lSymAction);

		junkItem.addActionListener(lSymAction);

		printButton.addActionListener(lSymAction);
		attachButton.addActionListener(lSymAction);
		voiceButton.addActionListener(lSymAction);
	}

	// /////////////EVENTS///////////////

	class SymAction implements java.awt.event.ActionListener {
		/**
		 * Each branch tests the source independently; only the voice and contact branches are
		 * chained with else, and a single source matches at most one branch.
		 */
		public void actionPerformed(java.awt.event.ActionEvent event) {
			Object object = event.getSource();

			CSIMessageBox lCSIMessageBox = new CSIMessageBox();

			// A new message opens the send frame with no source message, unlike reply and forward
			// below.
			if ((object == newMessageItem) || (object == newMessageButton)) {
				// call send message frame
				CSISendMessageFrame lCSISendMessageFrame = new CSISendMessageFrame(
						_process, "New Message", null, null);
			}

			// The job and default page are obtained lazily on first use; pageDialog returns the
			// page the user chose, or the original one unmodified if cancelled.
			if (object == printSetupItem) {
				// get printer job
				if (printerJob == null)
					printerJob = PrinterJob.getPrinterJob();

				if (pageFormat == null) {
					pageFormat = printerJob.defaultPage();
				}

				pageFormat = printerJob.pageDialog(pageFormat);
			}

			// The text currently shown is copied into the message, which then acts as the
			// Printable passed to the job.
			if ((object == printItem) || (object == printButton)) {
				// copy the displayed text into the message before printing it
				if (_htmlWindow != null)
					_message.setText(_htmlWindow.getText());
				else if (_textWindow != null)
					_message.setText(_textWindow.getText());

				// get printer job
				if (printerJob == null)
					printerJob = PrinterJob.getPrinterJob();

				if (pageFormat == null) {
					pageFormat = printerJob.defaultPage();
				}

				printerJob.setPrintable(_message, pageFormat);

				// Printing runs only when the user confirms the print dialog; a PrinterException
				// is reported on standard error and not rethrown.
				if (printerJob.printDialog() == true) {

					try {
						printerJob.print();
					}

					catch (PrinterException pe) {
						System.err.println(CSIProcess._resources
								.getString("ErrorPrintingTheCurrentSymbolCanvas"));
					}
				}
				// Dropping the job forces a fresh PrinterJob on the next print, while pageFormat
				// keeps the last setup.
				printerJob = null;
			}

			// Clears both back-references on the message before disposing, matching the
			// window-closing handler.
			if (object == closeItem) {
				_message._viewFrame = null;
				_message._viewWindow = null;
				dispose();
			}

			// Reply, reply-all and forward each pass this message to the send frame, with the mode
			// given by the title string.
			if ((object == replyToItem) || (object == replyToButton)) {
				// call send message frame
				CSISendMessageFrame lCSISendMessageFrame = new CSISendMessageFrame(
						_process, "Reply To Message", _message, null);
			}

			if ((object == replyAllItem) || (object == replyAllButton)) {
				// call send message frame
				CSISendMessageFrame lCSISendMessageFrame = new CSISendMessageFrame(
						_process, "Reply All Message", _message, null);
			}

			if ((object == forwardItem) || (object == forwardButton)) {
				// call send message frame
				CSISendMessageFrame lCSISendMessageFrame = new CSISendMessageFrame(
						_process, "Forward Message", _message, null);
			}

			// The attachment dialog is owned by this frame and lists this message's attachments.
			if ((object == attachItem) || (object == attachButton)) {
				AttachmentListDialog attachDialog = new AttachmentListDialog(_thisFrame,
						_message);

				attachDialog.show();
			}

			// Runs only for voice-mail messages: the file is downloaded, any current playback is
			// stopped, then the local file is played.
			if (((object == voiceItem) || (object == voiceButton))
					&& _message.IsVoiceMailMessage() == true) {
				String localFileName = null;

				// download from server
				localFileName = CSIProgramUtil.TransferDataFile(_folder._loginName,
						_message._voiceFile, null, false,
						CSIProcess._keethaServerConnection, _folder._directoryType,
						CSIProcess._keethaFrame);

				if (localFileName != null) {
					CSIUtil.logf(2,
							"Voice localFileName= " + localFileName);
					_process._soundPlayer.stop();
					_process._soundPlayer.start(localFileName, false);

				}
			}

			else if ((object == contactItem) || (object == contactMessageButton)) {

				// Parses the sender into name and address; names and address stay null when From
				// is null or empty and are passed to createContact as is.
				String fullEmailAddress = null;
				String fullEmailName = null;
				String emailAddress = null;
				String tmp = null;
				String firstName = null;
				String lastName = null;
				StringTokenizer st;

				if (_message.getFrom() != null && _message.getFrom().length() > 0) {
					st = new StringTokenizer(_message.getFrom(), ";");

					fullEmailAddress = st.nextToken();
					st = new StringTokenizer(fullEmailAddress, "<");

					fullEmailName = st.nextToken();
					if (st.hasMoreTokens()) {
						tmp = st.nextToken();
						st = new StringTokenizer(tmp, ">");
						emailAddress = st.nextToken();

						st = new StringTokenizer(fullEmailName + " ", " ");

						// A single-word name such as "John " gives last name John and an empty
						// first name.
						if (st.countTokens() < 2) {
							lastName = st.nextToken();
							firstName = new String("");
						} else {
							firstName = st.nextToken();
							lastName = st.nextToken();
						}
					} else {
						// With no '<' the whole sender token is taken as the address and both
						// names are empty.
						firstName = "";
						lastName = "";
						emailAddress = fullEmailAddress;
					}

				}

				((CSIViewManager) _process.getViewManager())._ctContactView
						.createContact(emailAddress, firstName, lastName);

			}

			// Adds the sender's address from getFromEmailAddress to the process-wide junk list.
			if (object == junkItem) {
				if (CSIProcess._process != null && _message != null)
					CSIProcess._process._junkList.addTo(_message.getFromEmailAddress());
			}

			if (object == copyItem || object == copyButton)
				copyAction_actionPerformed(event);

			// Select-all acts on the HTML pane when present, otherwise on the text area.
			if (object == selectItem) {
				if (_htmlWindow != null)
					_htmlWindow.selectAll();
				else if (_textWindow != null)
					_textWindow.selectAll();
			}

			// The About item shows the splash screen over this frame.
			if (object == aboutItem)
				CSIProcess._process.displaySplashScreen(_thisFrame);
		} // end ActionPerformed(event)
	} // end SymAction

} // end CSIViewMessageFrame //
