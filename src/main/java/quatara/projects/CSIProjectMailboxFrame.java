/*
 * Builds a project mailbox window titled with the project's name plus " Mailbox", backed by a
 * CSIFileDrawer and a directory path. The constructor loads toolbar icons, fills a File menu and a
 * Help menu, and places a CSIMailboxView in the centre. It then calls setView on the drawer so the
 * drawer holds the view that shows it. One inner listener handles every registered control by its
 * event source. Send Message opens a new message frame, Close hides this frame, About shows the
 * splash screen, and Print Setup opens a page dialog whose result is kept in the frame's
 * printerJob and pageFormat fields.
 */
package quatara.projects;

import quatara.common.CSIProjectInfo;
import quatara.commonui.CSIAppFolder;
import quatara.commonui.CSIContactFolder;
import quatara.commonui.CSIFileDrawer;
import quatara.commonui.CSIProcess;
import quatara.commonui.CSISendMessageFrame;
import quatara.veldaNix.CSIMailboxView;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.print.PageFormat;
import java.awt.print.PrinterJob;

import javax.swing.JFrame;

public class CSIProjectMailboxFrame extends JFrame
{
	String _directory;
	CSIProcess _process;
	CSIProjectInfo _project;
	/**
	 * Lets the inner listener refer to the frame itself, because `this` inside SymAction is the
	 * listener.
	 */
	CSIProjectMailboxFrame _thisFrame = null;
    PrinterJob printerJob;
    PageFormat pageFormat;
	CSIFileDrawer _mailbox;
	CSIContactFolder _contacts;
	CSIAppFolder _eventFolder;
	CSIAppFolder _taskFolder;
	
	public CSIProjectMailboxFrame(CSIProcess process, CSIProjectInfo project, 
								  CSIFileDrawer mailbox, String dir)
	{	
		// Both the project and, further down, the mailbox must be non-null: the title reads the
		// project's name, and the mailbox receives setView.
		super(project.getProjectName() + " Mailbox");

		setIconImage(CSIProcess._process._programIcon);
		setSize(CSIProcess._width, CSIProcess._height);

		_process = process;
		_project = project;
		_mailbox = mailbox;
		_thisFrame = this;
		_directory = dir;

		// The components used here are declared after the constructor. Their initializers still
		// run before this body, so each of them already exists.
		_toolBar.setAlignmentY((float) 0.08); 
		_toolBar.setBounds(0,0,474,29); 
		// With default-capable off, the root pane cannot make this button its default button, so
		// pressing Enter in the window does not send a message.
		mailboxButton.setDefaultCapable(false);
		mailboxButton.setToolTipText("Send Message");
		mailboxButton.setMnemonic('M');
		_toolBar.add(mailboxButton); 

		replyToIcon = _process.loadImageIcon("images/replyto32.gif");
		replyToButton.setIcon(replyToIcon);
		replyToButton.setToolTipText("Reply to the sender");
		replyToItem.setIcon(replyToIcon);
		_toolBar.add(replyToButton); 

		replyAllIcon = _process.loadImageIcon("images/replyall32.gif");
		replyAllButton.setIcon(replyAllIcon);
		replyAllButton.setToolTipText("Reply to all");
		replyAllItem.setIcon(replyAllIcon);
		_toolBar.add(replyAllButton); 

		forwardIcon = _process.loadImageIcon("images/forward32.gif");
		forwardButton.setIcon(forwardIcon);
		forwardButton.setToolTipText("Forward this message");
		forwardItem.setIcon(forwardIcon);
		_toolBar.add(forwardButton); 

		printIcon = _process.loadImageIcon("images/printmsg.gif");
		printButton.setIcon(printIcon);
		printButton.setToolTipText("Print message list");
		printItem.setIcon(printIcon);
		_toolBar.add(printButton); 

		contactIcon = _process.loadImageIcon("images/bcontact.gif");
		contactMessageButton.setIcon(contactIcon);
		contactMessageButton.setToolTipText("Add the sender to contacts");
		contactItem.setIcon(contactIcon);
		_toolBar.add(contactMessageButton); 

		// The send button is already on the toolbar, and its icon is set only now. Setting the
		// icon after adding still updates what the toolbar shows.
		mailboxIcon = _process.loadImageIcon("images/new.gif");
		mailboxButton.setIcon(mailboxIcon);
		sendMsgItem.setIcon(mailboxIcon);
		

		fileMenu.setText("File"); 
		fileMenu.setFont(new Font("TimesRoman",Font.PLAIN,15));
		_menuBar.add(this.fileMenu); 

		fileMenu.setActionCommand("File"); 
		fileMenu.setMnemonic('F');
		sendMsgItem.setFont(CSIProcess._process._menuFont);
		fileMenu.add(this.sendMsgItem);
		fileMenu.addSeparator();
		fileMenu.add(this.replyToItem);
		fileMenu.add(this.replyAllItem);
		fileMenu.add(this.forwardItem);
		fileMenu.addSeparator();
		fileMenu.add(this.contactItem);
		fileMenu.addSeparator();
		fileMenu.add(this.printSetupItem);
		fileMenu.add(this.printItem);
		closeItem.setFont(CSIProcess._process._menuFont);
		fileMenu.add(this.closeItem);

		helpMenu.setText("Help"); 
		helpMenu.setFont(new Font("TimesRoman",Font.PLAIN,15));
		_menuBar.add(this.helpMenu); 
		helpMenu.setActionCommand("Help"); 
		helpMenu.setMnemonic('H');
		aboutItem.setFont(CSIProcess._process._menuFont);
		helpMenu.add(this.aboutItem); 

		this.setJMenuBar(_menuBar); 

		getContentPane().setLayout(new BorderLayout()); 
		this.getContentPane().add( "North", _toolBar); 

		// The mailbox view gets the drawer and the same directory string for two of its
		// parameters. The numeric and null arguments are passed through as they stand.
		CSIMailboxView mboxView = new CSIMailboxView(_process, null, _mailbox, 1009, _directory, _directory);
		this.getContentPane().add( "Center", mboxView); 
		// Linking the drawer to the view it is shown in has to come after the view exists, so this
		// call cannot move above its construction.
		_mailbox.setView(mboxView);

		replyToItem.setFont(new Font("TimesRoman",Font.PLAIN,15));
		replyAllItem.setFont(new Font("TimesRoman",Font.PLAIN,15));
		forwardItem.setFont(new Font("TimesRoman",Font.PLAIN,15));
		contactItem.setFont(new Font("TimesRoman",Font.PLAIN,15));
		printSetupItem.setFont(new java.awt.Font("TimesRoman",Font.PLAIN,15));
		printItem.setFont(new java.awt.Font("TimesRoman",Font.PLAIN,15));
		// The three toolbar buttons that carry text labels get a 12-point font. The menu items use
		// 15-point.
		replyToButton.setFont(new java.awt.Font("TimesRoman",Font.PLAIN,12));
		replyAllButton.setFont(new java.awt.Font("TimesRoman",Font.PLAIN,12));
		forwardButton.setFont(new java.awt.Font("TimesRoman",Font.PLAIN,12));

		// A single listener instance is attached to each menu item and button below. In every
		// pair, the button and its menu item lead to the same branch of actionPerformed.
		lSymAction = new SymAction();
		printSetupItem.addActionListener(lSymAction);
		printItem.addActionListener(lSymAction);
		mailboxButton.addActionListener(lSymAction);
		sendMsgItem.addActionListener(lSymAction);
		closeItem.addActionListener(lSymAction);
		aboutItem.addActionListener(lSymAction);
		replyToItem.addActionListener(lSymAction);
		replyAllItem.addActionListener(lSymAction);
		forwardItem.addActionListener(lSymAction);
		replyToButton.addActionListener(lSymAction);
		replyAllButton.addActionListener(lSymAction);
		forwardButton.addActionListener(lSymAction);
		contactItem.addActionListener(lSymAction);
		contactMessageButton.addActionListener(lSymAction);
	}

	/**
	 * Several of these initializers read strings from the static CSIProcess._resources. That
	 * resource holder must therefore be set before any mailbox frame is constructed.
	 */
	javax.swing.JMenuBar _menuBar = new javax.swing.JMenuBar();
	javax.swing.JMenu fileMenu    = new javax.swing.JMenu();
	javax.swing.JMenuItem sendMsgItem = new javax.swing.JMenuItem("Send Message");
	javax.swing.JMenuItem printSetupItem = new javax.swing.JMenuItem(CSIProcess._resources.getString("PrintSetup"));
	javax.swing.JMenuItem printItem = new javax.swing.JMenuItem(CSIProcess._resources.getString("Print"));
	javax.swing.JMenuItem closeItem = new javax.swing.JMenuItem("Close Window");

	javax.swing.JMenu helpMenu    = new javax.swing.JMenu();
	javax.swing.JMenuItem aboutItem = new javax.swing.JMenuItem(CSIProcess._resources.getString("About"));
	javax.swing.JToolBar _toolBar = new javax.swing.JToolBar();

	javax.swing.ImageIcon mailboxIcon;
	javax.swing.JButton mailboxButton = new javax.swing.JButton();

	javax.swing.ImageIcon contactIcon;
	javax.swing.JButton contactsButton = new javax.swing.JButton();

	javax.swing.ImageIcon eventIcon;
	javax.swing.JButton eventsButton = new javax.swing.JButton();

	javax.swing.ImageIcon taskIcon;
	javax.swing.JButton tasksButton = new javax.swing.JButton();

	javax.swing.ImageIcon calendarIcon;
	javax.swing.JButton calendarButton = new javax.swing.JButton();

	javax.swing.JMenuItem replyToItem = new javax.swing.JMenuItem(CSIProcess._resources.getString("ReplyTo"));
	javax.swing.JMenuItem replyAllItem = new javax.swing.JMenuItem(CSIProcess._resources.getString("ReplyAll"));
	javax.swing.JMenuItem forwardItem = new javax.swing.JMenuItem(CSIProcess._resources.getString("Forward"));
	javax.swing.JMenuItem contactItem = new javax.swing.JMenuItem(CSIProcess._resources.getString("CreateAContact"));

	javax.swing.JButton contactMessageButton = new javax.swing.JButton();

	javax.swing.ImageIcon replyAllIcon;
	javax.swing.JButton replyAllButton = new javax.swing.JButton("Reply To All");

	javax.swing.ImageIcon replyToIcon;
	javax.swing.JButton replyToButton = new javax.swing.JButton("Reply");

	javax.swing.ImageIcon forwardIcon;
	javax.swing.JButton forwardButton = new javax.swing.JButton("Forward");

	javax.swing.ImageIcon printIcon;
	javax.swing.JButton printButton = new javax.swing.JButton();

	SymAction lSymAction;

	class SymAction implements java.awt.event.ActionListener
	{
		public void actionPerformed(java.awt.event.ActionEvent event)
		{
			Object object = event.getSource();

			if (object == mailboxButton || object == sendMsgItem)
			{ 
				// Each click builds a separate message window titled "New Message", with two null
				// arguments. This frame keeps no reference to the window it creates.
				new CSISendMessageFrame(
					_process, "New Message", null, null);
			}
			else if (object == closeItem)
			{ 						
				// Hiding rather than disposing keeps the frame, its view and its page settings for
				// reuse.
				setVisible(false);
			} 

			else if (object == aboutItem)
			{ 						
            	// The splash screen is shown through the static process, with this frame as its
            	// owner.
            	CSIProcess._process.displaySplashScreen(_thisFrame);

			} 
			else if (object == printSetupItem)
			{ 						
            	// The printer job and a default page format are created lazily on the first Print
            	// Setup. Later uses reuse both.
            	if (printerJob == null)
            		printerJob = PrinterJob.getPrinterJob();

            	if (pageFormat == null)
            		pageFormat = printerJob.defaultPage();

            	// A cancelled dialog returns the format that was passed in, so the stored settings
            	// change only when the user confirms.
            	pageFormat = printerJob.pageDialog(pageFormat);
			}
			else if (object == printItem)
			{ 	
			}
		}
	}
}
