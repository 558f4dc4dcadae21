/*
 * Builds the application's main menu bar and toolbar, and sends every click on them through one
 * shared ActionListener. The constructor decides which menus and items appear from product-package
 * flags, the edition, the user's role and whether the program runs as an applet. It then attaches
 * the single SymAction instance to the items and buttons. Other components add their own items and
 * toolbar buttons through the register methods, so their events reach the same dispatcher.
 * SymAction first lets the current view claim an event; otherwise it compares the event source
 * with each field to open a dialog, print, restore trash, launch a browser or switch views.
 */
package veldaNix;

import quatara.common.CSIContact;
import quatara.common.CSIFolderObject;
import quatara.common.CSIProjectInfo;
import quatara.common.CSISMSConfig;
import quatara.commonui.CSIAppFolder;
import quatara.commonui.CSIBrowserLaunch;
import quatara.commonui.CSIDesktop;
import quatara.commonui.CSIFolderSelectionList;
import quatara.commonui.CSIFonts;
import quatara.commonui.CSIKeethaHelp;
import quatara.commonui.CSIMailOptionsDialog;
import quatara.commonui.CSIMainMenuInterface;
import quatara.commonui.CSIMessageFolderPanel;
import quatara.commonui.CSIMessageListTableModel;
import quatara.commonui.CSIMessageListTableSorter;
import quatara.commonui.CSIPanelFolder;
import quatara.commonui.CSIProcess;
import quatara.commonui.CSISMSOptionDialog;
import quatara.commonui.CSISendMessageFrame;
import quatara.commonui.CSISendSMSDialog;
import quatara.commonui.CSISendTwitterDialog;
import quatara.commonui.CSITwitterOptionDialog;
import quatara.commonui.CSIUpdateTwitterDialog;
import quatara.commonui.CSIViewApptReportFrame;
import quatara.eAdmin.CSIEmailPanel;
import quatara.veldaNix.CSITrashView;
import quatara.eMedical.CSIAccountsManagement;
import quatara.eMedical.CSIEMedicalProcedureCodeTable;
import quatara.projects.CSICreateProject;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.print.PageFormat;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JTable;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;

/**
 * Implements the menu interface, and the Runnable part drives _backupThread through start, stop
 * and run. Menu item fields are built by field initializers, which run before the constructor
 * body. CSIProcess._resources must therefore already be available when an instance is created, or
 * those initializers fail.
 */
public class CSIMainMenu extends CSIMainMenuInterface implements Runnable{
    
    /**
     * Menus are appended to this bar in the constructor's order: File, View, Options, Twitter,
     * Action, then the optional Reports, Medical Options and Admin Tools menus, and Help last.
     * That is their left-to-right order on screen.
     */
    JMenuBar _mainMenuBar = new JMenuBar();

	// File Menu
	JMenu fileMenu = new JMenu();
		/**
		 * Holds the create-new items, but it is attached to the File menu only in the assistant
		 * package. Its items still get listeners either way.
		 */
		JMenu newMenu = new JMenu();
			JMenuItem messageItem = new JMenuItem(CSIProcess._resources.getString("Message"));
			JMenuItem contactItem = new JMenuItem(CSIProcess._resources.getString("Contact"));
			JMenuItem appointmentItem = new JMenuItem(CSIProcess._resources.getString("Appointment"));
			JMenuItem taskItem = new JMenuItem(CSIProcess._resources.getString("Task"));
			JMenuItem eventItem = new JMenuItem(CSIProcess._resources.getString("Event"));
			JMenuItem notesItem = new JMenuItem(CSIProcess._resources.getString("Note"));
		
		JMenu mailboxMenu = new JMenu();
			JMenuItem addFolderItem = new JMenuItem(CSIProcess._resources.getString("AddMailboxFolder"));
			JMenuItem emptyFolderItem = new JMenuItem(CSIProcess._resources.getString("EmptyMailboxFolder"));
			JMenuItem removeFolderItem = new JMenuItem(CSIProcess._resources.getString("RemoveMailboxFolder"));
	
		JMenu taskMenu = new JMenu();
			JMenuItem addTaskFolderItem = new JMenuItem(CSIProcess._resources.getString("AddTaskFolder"));
			JMenuItem emptyTaskFolderItem = new JMenuItem(CSIProcess._resources.getString("EmptyTaskFolder"));
			JMenuItem removeTaskFolderItem = new JMenuItem(CSIProcess._resources.getString("RemoveTaskFolder"));

		// Moves items from the trash can back to the user's
		// personal folders
		JMenuItem moveItemItem = new JMenuItem(CSIProcess._resources.getString("RestoreTrashItem"));

        /**
         * The handler opens the send dialog only after the per-user SMS configuration has a
         * non-empty user name, password, sender and app id.
         */
        JMenuItem sendSMSItem = new JMenuItem("Send SMS Message");
        

		JMenu projectsMenu = new JMenu();
			JMenuItem addProjectItem = new JMenuItem("Add Project");
			JMenuItem openProjectItem = new JMenuItem("Open Project");

		JMenuItem printSetupItem = new JMenuItem(CSIProcess._resources.getString("PrintSetup"));
		JMenuItem printItem = new JMenuItem(CSIProcess._resources.getString("Print"));
		JMenuItem stopAudioItem = new JMenuItem("Stop Audio");
		JMenuItem backupItem = new JMenuItem(CSIProcess._resources.getString("Backup"));
		JMenuItem exitItem = new JMenuItem(CSIProcess._resources.getString("ExitVeldaNix"));

	// View Menu
	JMenu viewMenu = new JMenu();
		JMenuItem emptyCanItem = new JMenuItem(CSIProcess._resources.getString("EmptyTrashCan"));
		JMenuItem restoreItem = new JMenuItem(CSIProcess._resources.getString("RestoreTrashItem"));

	// Option Menu
	JMenu optionMenu = new JMenu();
		JMenuItem internetEmailItem = new JMenuItem(CSIProcess._resources.getString("InternetOptions"));
		JMenuItem editUserItem = new JMenuItem(CSIProcess._resources.getString("UserOptions"));
		JMenuItem junkListItem = new JMenuItem(CSIProcess._resources.getString("JunkMailList"));
		JMenuItem groupListItem = new JMenuItem(CSIProcess._resources.getString("GroupListMgr"));

        /**
         * Sits in the Options menu, while systemSMSItem sits in Admin Tools. Both open
         * CSISMSOptionDialog and differ only in the second constructor argument that SymAction
         * passes.
         */
        JMenuItem SMSOptionItem = new JMenuItem("SMS Options");
        JMenuItem SIPOptionItem = new JMenuItem("SIP Options");
		// Appearance
		JMenuItem colorSettingsItem = new JMenuItem("Color Settings");
        
        
        // Twitter Menu
        JMenu twitterMenu = new JMenu();
        JMenuItem TwitterOptionItem = new JMenuItem("Twitter Options");
        JMenuItem updateTwitterItem = new JMenuItem("Update Twitter Message");
        JMenuItem sendTwitterItem = new JMenuItem("Send Twitter Message");

    
	// Reports Menu
	JMenu reportsMenu = new JMenu();
    	// appt reports
		JMenuItem NoShowPatientsItem = new JMenuItem("No Show Patients");

	// Medical Options Menu
	JMenu medicalOptionsMenu = new JMenu();
		/**
		 * Listeners for the three medical items are attached only in the medical package, the same
		 * condition that adds their menu.
		 */
		JMenuItem procedueListItem = new JMenuItem("Procedure List ...");
		JMenuItem accountManagementItem = new JMenuItem("Account Management ...");
		JMenuItem fileMessageItem = new JMenuItem("File Message ...");
	
	// Admin Tools Menu
	JMenu adminToolsMenu = new JMenu();
		/**
		 * These listeners are attached whenever the edition is not the email edition. The menu
		 * holding them is added only when the user's role is also 1, so outside that case the
		 * items cannot be clicked.
		 */
		JMenuItem manageUsersItem = new JMenuItem("Manage Users ...");
		JMenuItem manageHolidaysItem = new JMenuItem("Manage Holidays ...");
        JMenuItem managePortsItem = new JMenuItem("Manage Ports ...");
        JMenuItem systemInfoItem = new JMenuItem("System Info ...");
        JMenuItem emailMgrItem = new JMenuItem("Email Manager ...");
        JMenuItem systemLogItem = new JMenuItem("System Log ...");
        JMenuItem systemSMSItem = new JMenuItem("SMS Options");
        
       

	// Help Menu
	JMenu helpMenu = new JMenu();
		JMenuItem registerItem = new JMenuItem(CSIProcess._resources.getString("Register"));
		JMenuItem aboutItem = new JMenuItem(CSIProcess._resources.getString("About"));
		JMenuItem ceylonItem = new JMenuItem(CSIProcess._resources.getString("Company"));
		JMenuItem keethamailItem = new JMenuItem(CSIProcess._resources.getString("ProductNews"));
		JMenuItem helpItem = new JMenuItem(CSIProcess._resources.getString("ProductHelp"));
		JMenuItem licItem = new JMenuItem(CSIProcess._resources.getString("ProductLicense"));
		JMenuItem buyItem = new JMenuItem(CSIProcess._resources.getString("BuyProduct"));
		JMenuItem keethamailSupportItem = new JMenuItem(CSIProcess._resources.getString("ProductSupport"));
        JMenuItem onlineSupportItem = new JMenuItem(CSIProcess._resources.getString("OnlineSupport"));

        /**
         * Each icon is loaded through _process.loadImageIcon in the constructor and kept in its
         * field alongside the button that shows it.
         */
        ImageIcon newIcon;
		JButton newButton = new JButton();
		ImageIcon printIcon;
		// Icon for the print messages button
		JButton printButton = new JButton();
		/**
		 * These two icons are loaded only in the assistant package. Otherwise both stay null, and
		 * setNewMessages and setNoNewMessages then give a null icon to a button that is not on the
		 * toolbar.
		 */
		ImageIcon newMessagesIcon;
		ImageIcon noNewMessagesIcon;
		JButton getNewMessagesButton = new JButton();
		ImageIcon browserIcon;
		/**
		 * The browser, weather, sports, news and finance buttons get icons, tooltips, mnemonics
		 * and listeners. The constructor itself places only the new, print, send/receive, delete,
		 * refresh and stop-audio buttons on _toolBar.
		 */
		JButton browserButton = new JButton();
		ImageIcon weatherIcon;
		JButton weatherButton = new JButton();
		ImageIcon sportsIcon;
		JButton sportsButton = new JButton();
		ImageIcon newsIcon;
		JButton newsButton = new JButton();
		ImageIcon financeIcon;
		JButton financeButton = new JButton();
		ImageIcon deleteIcon;
		JButton deleteButton = new JButton();
		ImageIcon refreshIcon;
		JButton refreshButton = new JButton();
        ImageIcon stopAudioIcon;
		JButton stopAudioButton = new JButton();

		/**
		 * Returned by GetToolBar. The built-in buttons come first, and buttons passed to
		 * registerToolBarButton are appended after them.
		 */
		JToolBar _toolBar = new JToolBar();

	/**
	 * Created lazily by the print-setup and print handlers. The print handlers set it back to null
	 * after every attempt, so each print starts from a fresh PrinterJob.getPrinterJob(); print
	 * setup leaves it in place.
	 */
	PrinterJob printerJob;
	/**
	 * Unlike printerJob, this is never reset. The format returned by the page dialog stays in
	 * force for every later print until setup is run again.
	 */
	PageFormat pageFormat = null;

	/**
	 * Set only while a thread started by start() is recorded. start() checks it to avoid launching
	 * a second thread, and stop() checks it to decide whether there is anything to stop.
	 */
	private Thread _backupThread = null;

		String _directory;

	CSIProcess _process;
	Runtime _runtime;

	/**
	 * One shared instance is used for everything. deRegisterToolBarButton and deRegisterMenuItem
	 * remove exactly this object, so replacing it after registration would leave earlier listeners
	 * attached.
	 */
	SymAction lSymAction;

	// Constructor
	public CSIMainMenu(CSIProcess process) {

		// Stored first because the toolbar section loads every icon through _process. Menu fonts
		// instead come from the static CSIProcess._process.
		_process = process;

		_runtime = Runtime.getRuntime();

		// File Menu
		fileMenu.setText(CSIProcess._resources.getString("File"));
		fileMenu.setFont(CSIProcess._process._menuFont);
		_mainMenuBar.add(fileMenu);
		fileMenu.setActionCommand("File");
		fileMenu.setMnemonic('F');
			// New Menu
			newMenu.setText(CSIProcess._resources.getString("New"));
			newMenu.setFont(CSIProcess._process._menuFont);
			newMenu.setActionCommand("New");
			newMenu.setMnemonic('N');
			
				newMenu.add(messageItem);
				// Swing fires menu accelerators only for items inside the menu bar's hierarchy.
				// When the New menu is left out (non-assistant package), Ctrl+M, Ctrl+C, Ctrl+A,
				// Ctrl+T and Ctrl+E do nothing.
				messageItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_M, ActionEvent.CTRL_MASK));

				newMenu.add(contactItem);
				contactItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_C, ActionEvent.CTRL_MASK));
	
				newMenu.add(appointmentItem);
				appointmentItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_A, ActionEvent.CTRL_MASK));
	
				newMenu.add(taskItem);
				taskItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_T, ActionEvent.CTRL_MASK));

				newMenu.add(eventItem);
				eventItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_E, ActionEvent.CTRL_MASK));

			// Add New Menu to the File Menu
			if (CSIProcess._productInfo.isAssistantPackage()) {		
                           
				// In the assistant package the File menu gains the New, Mailbox and Task submenus,
				// each followed by a separator. The mailbox and task submenus hold only their
				// add-folder and remove-folder items.
				fileMenu.add(newMenu);
				fileMenu.addSeparator();

				// Mailbox Menu
				mailboxMenu.setText(CSIProcess._resources.getString("Mailbox"));
				mailboxMenu.setFont(CSIProcess._process._menuFont);
				mailboxMenu.setActionCommand("Mailbox");
				mailboxMenu.setMnemonic('N');
	
				// Add Mailbox Menu to the File Menu
				fileMenu.add(mailboxMenu);
				fileMenu.addSeparator();

					mailboxMenu.add(addFolderItem);
					mailboxMenu.add(removeFolderItem);

				// Task Menu
				taskMenu.setText(CSIProcess._resources.getString("Task"));
				taskMenu.setFont(CSIProcess._process._menuFont);
				taskMenu.setActionCommand("Task");
				taskMenu.setMnemonic('N');
	
				// Add Task Menu to the File Menu
				fileMenu.add(taskMenu);
				fileMenu.addSeparator();

				taskMenu.add(addTaskFolderItem);
				taskMenu.add(removeTaskFolderItem);
			}
			
			// Project Management Menu
			if (CSIProcess._productInfo.isCollaborationPackage()) {
				// The collaboration submenu, with its add and open project items, appears only in
				// the collaboration package. Both items are handled by dialogs that work on the
				// user's Projects.fld folder.
				fileMenu.addSeparator();

				projectsMenu.setText("Collaboration");
				projectsMenu.setFont(CSIProcess._process._menuFont);
				projectsMenu.setActionCommand("Collaboration");
				projectsMenu.setMnemonic('C');
				
					fileMenu.add(projectsMenu);
					fileMenu.addSeparator();
	
						projectsMenu.add(addProjectItem);
						projectsMenu.add(openProjectItem);
			}

			fileMenu.addSeparator();
				fileMenu.add(printSetupItem);
				// Print setup takes Ctrl+S. Print has no accelerator and later shares its icon
				// with the toolbar print button.
				printSetupItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_S, ActionEvent.CTRL_MASK));
			fileMenu.add(printItem);
			
			fileMenu.addSeparator();
            fileMenu.add(sendSMSItem);
			fileMenu.add(stopAudioItem);

			fileMenu.add(moveItemItem);
			fileMenu.addSeparator();

			// The exit item disposes the process and calls System.exit. It is left out when
			// running as an applet, so an applet has no exit entry in this menu.
			if (!CSIProcess.isApplet()) {
				fileMenu.add(exitItem);
				exitItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_X, ActionEvent.CTRL_MASK));
			}

			// Change all the fonts used in the File Menu to the
			// font chosen by the user
			messageItem.setFont(CSIProcess._process._menuFont);
			contactItem.setFont(CSIProcess._process._menuFont);
			appointmentItem.setFont(CSIProcess._process._menuFont);
			taskItem.setFont(CSIProcess._process._menuFont);
			eventItem.setFont(CSIProcess._process._menuFont);
			notesItem.setFont(CSIProcess._process._menuFont);
			
			addFolderItem.setFont(CSIProcess._process._menuFont);
			emptyFolderItem.setFont(CSIProcess._process._menuFont);
			removeFolderItem.setFont(CSIProcess._process._menuFont);
	
			addTaskFolderItem.setFont(CSIProcess._process._menuFont);
			emptyTaskFolderItem.setFont(CSIProcess._process._menuFont);
			removeTaskFolderItem.setFont(CSIProcess._process._menuFont);
	
			moveItemItem.setFont(CSIProcess._process._menuFont);
	
			addProjectItem.setFont(CSIProcess._process._menuFont);
			openProjectItem.setFont(CSIProcess._process._menuFont);
            
            sendSMSItem.setFont(CSIProcess._process._menuFont);
            
            
            // TwitterOptionItem's font is set further down with the option items, so all three
            // Twitter items end up in the menu font.
            updateTwitterItem.setFont(CSIProcess._process._menuFont);
            sendTwitterItem.setFont(CSIProcess._process._menuFont);
	
			printSetupItem.setFont(CSIProcess._process._menuFont);
			printItem.setFont(CSIProcess._process._menuFont);
			stopAudioItem.setFont(CSIProcess._process._menuFont);
			backupItem.setFont(CSIProcess._process._menuFont);
			exitItem.setFont(CSIProcess._process._menuFont);
		// End of File Menu

		// View Menu
		viewMenu.setText(CSIProcess._resources.getString("View"));
		viewMenu.setFont(CSIProcess._process._menuFont);
		_mainMenuBar.add(viewMenu);
		viewMenu.setActionCommand("View");
		viewMenu.setMnemonic('V');

			// Change all the fonts used in the View Menu to the
			// font chosen by the user
			emptyCanItem.setFont(CSIProcess._process._menuFont);
			restoreItem.setFont(CSIProcess._process._menuFont);
		// End of View Menu

		// Fonts of the option and help menu items
		internetEmailItem.setFont(CSIProcess._process._menuFont);
		editUserItem.setFont(CSIProcess._process._menuFont);
		colorSettingsItem.setFont(CSIProcess._process._menuFont);
		aboutItem.setFont(CSIProcess._process._menuFont);
		registerItem.setFont(CSIProcess._process._menuFont);
		ceylonItem.setFont(CSIProcess._process._menuFont);
		keethamailItem.setFont(CSIProcess._process._menuFont);
		helpItem.setFont(CSIProcess._process._menuFont);
		licItem.setFont(CSIProcess._process._menuFont);
		buyItem.setFont(CSIProcess._process._menuFont);
		keethamailSupportItem.setFont(CSIProcess._process._menuFont);
		onlineSupportItem.setFont(CSIProcess._process._menuFont);
		junkListItem.setFont(CSIProcess._process._menuFont);
		groupListItem.setFont(CSIProcess._process._menuFont);
		SMSOptionItem.setFont(CSIProcess._process._menuFont);
		systemSMSItem.setFont(CSIProcess._process._menuFont);
		TwitterOptionItem.setFont(CSIProcess._process._menuFont);

		// Option Menu
		optionMenu.setText(CSIProcess._resources.getString("Options"));
		optionMenu.setFont(CSIProcess._process._menuFont);
		_mainMenuBar.add(optionMenu);
		optionMenu.setActionCommand("Options");
		optionMenu.setMnemonic('O');
		
        // Internet mail options appear only in the assistant package. The user, color, junk list,
        // group list and SMS options appear in every package.
        if (CSIProcess._productInfo.isAssistantPackage())
        {
			optionMenu.add(internetEmailItem);
        }
			optionMenu.add(editUserItem);

		optionMenu.add(colorSettingsItem);

		optionMenu.add(junkListItem);
		optionMenu.add(groupListItem);
        optionMenu.add(SMSOptionItem);
        
            // Twitter Menu
            twitterMenu.setText("Twitter");
            twitterMenu.setFont(CSIProcess._process._menuFont);
            // The Twitter menu is added to the bar in every package and edition.
            _mainMenuBar.add(twitterMenu);
            twitterMenu.setActionCommand("Twitter");
            twitterMenu.setMnemonic('T');
            
            twitterMenu.add(TwitterOptionItem);
            twitterMenu.add(updateTwitterItem);
            twitterMenu.add(sendTwitterItem);

		// End of Option Menu

		// Action Menu
		// Shows current view menu items
		_actionMenu.setText(CSIProcess._resources.getString("Action"));
		// _actionMenu is inherited from CSIMainMenuInterface rather than declared here. Only its
		// text and font are set, and it sits right after the Twitter menu.
		_actionMenu.setFont(CSIProcess._process._menuFont);
		_mainMenuBar.add(_actionMenu);
		helpMenu.setActionCommand("Action");
		helpMenu.setMnemonic('A');
		// End of Action Menu

		if (CSIProcess._productInfo.isMedicalPackage()) {
			
			// Medical Reports
			reportsMenu.setText("Reports");
			// Reports and Medical Options are added only in the medical package. When present they
			// come in that order, before Admin Tools and Help.
			reportsMenu.setFont(CSIProcess._process._menuFont);
			_mainMenuBar.add(reportsMenu);
			reportsMenu.setActionCommand("Reports");
			reportsMenu.setMnemonic('R');
			
				reportsMenu.add(NoShowPatientsItem);
			
			// End of Reports Menu
		
			// Medical Options Menu
			medicalOptionsMenu.setText("Medical Options");
			medicalOptionsMenu.setFont(CSIProcess._process._menuFont);
			_mainMenuBar.add(medicalOptionsMenu);
			medicalOptionsMenu.setActionCommand("MedicalOptions");
			medicalOptionsMenu.setMnemonic('M');
			
				medicalOptionsMenu.add(procedueListItem);
				medicalOptionsMenu.add(accountManagementItem);
				medicalOptionsMenu.add(fileMessageItem);

			// End of Medical Options Menu
		}
        
        // Admin Tools needs both a non-email edition and a user role equal to 1. The role is read
        // once here, so a later role change does not add or remove the menu.
        if(!CSIProcess._productInfo.isEmailEdition() && CSIProcess._user.getUserRole() == 1)
        {
            // Admin Tools Menu
            adminToolsMenu.setText("Admin Tools");
            adminToolsMenu.setFont(CSIProcess._process._menuFont);
            _mainMenuBar.add(adminToolsMenu);
            adminToolsMenu.setActionCommand("AdminTools");
            adminToolsMenu.setMnemonic('A');
            
                adminToolsMenu.add(manageUsersItem);
                adminToolsMenu.add(manageHolidaysItem);
                // The port manager item is omitted in the pro edition, though its listener is
                // still attached further down.
                if (!CSIProcess._productInfo.isProEdition())
                {
                    adminToolsMenu.add(managePortsItem);
                }
                adminToolsMenu.add(systemInfoItem);
                adminToolsMenu.add(emailMgrItem);
                adminToolsMenu.add(systemLogItem);
                adminToolsMenu.add(systemSMSItem);
            // End of Admin Tools Menu
        }
	
		// Help Menu
		helpMenu.setText(CSIProcess._resources.getString("Help"));
		helpMenu.setFont(CSIProcess._process._menuFont);
		_mainMenuBar.add(helpMenu);
		helpMenu.setActionCommand("Help");
		helpMenu.setMnemonic('H');
		helpMenu.add(aboutItem);
		helpMenu.add(ceylonItem);
        helpMenu.add(onlineSupportItem);
        helpMenu.add(helpItem);
		// End of Help Menu

		// The Toolbar
		_toolBar.setAlignmentY((float)0.08);
		// The initial bounds are fixed at 474 by 29 pixels from the top-left origin.
		_toolBar.setBounds(0, 0, 474, 29);

		// setDefaultCapable(false) keeps the button from becoming the root pane's default button,
		// so pressing Enter does not trigger it. Every toolbar button here sets this.
		newButton.setDefaultCapable(false);
		newButton.setToolTipText(CSIProcess._resources.getString("CreateNewMessage"));
		newButton.setMnemonic('N');
        newButton.setFont(CSIFonts.toolbarFont);
		// Buttons appear in the order added: new, print, send/receive (assistant only), delete,
		// refresh, stop audio.
		_toolBar.add(newButton);

		newIcon = _process.loadImageIcon("images/new.gif");
		newButton.setIcon(newIcon);

		// Button contains only an image icon
		printButton.setDefaultCapable(false);
		printButton.setToolTipText(CSIProcess._resources.getString("PrintAllMessages"));
		_toolBar.add(printButton);

		printIcon = _process.loadImageIcon("images/printmsg.gif");
		printButton.setIcon(printIcon);
        printButton.setFont(CSIFonts.toolbarFont);
		// printItem reuses the same ImageIcon object as the toolbar print button.
		printItem.setIcon(printIcon);

		if (CSIProcess._productInfo.isAssistantPackage()) {
			getNewMessagesButton.setDefaultCapable(false);
			getNewMessagesButton.setToolTipText(CSIProcess._resources.getString("GetNewMessages"));
			getNewMessagesButton.setMnemonic('M');
			_toolBar.add(getNewMessagesButton);

			newMessagesIcon = _process.loadImageIcon("images/bNewMessages.gif");
			noNewMessagesIcon = _process.loadImageIcon("images/bNoNewMessages.gif");
			// Starts with the no-new-messages icon. setNewMessages and setNoNewMessages later swap
			// between the two loaded icons.
			getNewMessagesButton.setIcon(noNewMessagesIcon);
			// Only this button, refresh and stop audio carry visible text at first. New and print
			// show only icons until setNewButtonMessage gives them labels.
			getNewMessagesButton.setText("Send/Receive");
            getNewMessagesButton.setFont(CSIFonts.toolbarFont);
		}
		
		// Button contains only an image icon
		browserIcon = _process.loadImageIcon("images/KeethaMail.gif");
		browserButton.setIcon(browserIcon);
		browserButton.setDefaultCapable(false);
		browserButton.setToolTipText(CSIProcess._resources.getString("Browser"));
		browserButton.setMnemonic('B');
        browserButton.setFont(CSIFonts.toolbarFont);

		// Button contains only an image icon
		weatherIcon = _process.loadImageIcon("images/bweather.gif");
		weatherButton.setIcon(weatherIcon);
		weatherButton.setDefaultCapable(false);
		weatherButton.setToolTipText(CSIProcess._resources.getString("Weather"));
		weatherButton.setMnemonic('W');
        weatherButton.setFont(CSIFonts.toolbarFont);

		// Button contains only an image icon
		sportsIcon = _process.loadImageIcon("images/bsports.gif");
		sportsButton.setIcon(sportsIcon);
		sportsButton.setDefaultCapable(false);
		sportsButton.setToolTipText(CSIProcess._resources.getString("Sports"));
		sportsButton.setMnemonic('S');
        sportsButton.setFont(CSIFonts.toolbarFont);

		// Button contains only an image icon
		newsIcon = _process.loadImageIcon("images/bnews.gif");
		newsButton.setIcon(newsIcon);
		newsButton.setDefaultCapable(false);
		newsButton.setToolTipText(CSIProcess._resources.getString("News"));
		newsButton.setMnemonic('N');
        newsButton.setFont(CSIFonts.toolbarFont);

		// Button contains only an image icon
		financeIcon = _process.loadImageIcon("images/bwallstreet.gif");
		financeButton.setIcon(financeIcon);
		financeButton.setDefaultCapable(false);
		financeButton.setToolTipText(CSIProcess._resources.getString("Finance"));
		financeButton.setMnemonic('B');
        financeButton.setFont(CSIFonts.toolbarFont);

		// Button contains only an image icon
		deleteIcon = _process.loadImageIcon("images/delete.gif");
		deleteButton.setIcon(deleteIcon);
		deleteButton.setDefaultCapable(false);
		deleteButton.setToolTipText(CSIProcess._resources.getString("Delete"));
        deleteButton.setFont(CSIFonts.toolbarFont);
		_toolBar.add(deleteButton);

		refreshIcon = _process.loadImageIcon("images/bRefresh.gif");
		refreshButton.setIcon(refreshIcon);
		refreshButton.setDefaultCapable(false);
		refreshButton.setToolTipText("Refresh View");
		refreshButton.setText("Refresh");
         refreshButton.setFont(CSIFonts.toolbarFont);
		_toolBar.add(refreshButton);
        
		stopAudioIcon = _process.loadImageIcon("images/bStopAudio.gif");
		stopAudioButton.setIcon(stopAudioIcon);
		stopAudioButton.setDefaultCapable(false);
		stopAudioButton.setToolTipText("Stop audio play");
		stopAudioButton.setText("Stop Audio");
         stopAudioButton.setFont(CSIFonts.toolbarFont);
		_toolBar.add(stopAudioButton);

		// Add listeners
		lSymAction = new SymAction();

		// File Menu
		messageItem.addActionListener(lSymAction);
		// These File menu listeners are attached in every package, including items whose submenu
		// was not added to the bar.
		appointmentItem.addActionListener(lSymAction);
		taskItem.addActionListener(lSymAction);
		eventItem.addActionListener(lSymAction);
		notesItem.addActionListener(lSymAction);
		contactItem.addActionListener(lSymAction);

		addFolderItem.addActionListener(lSymAction);
		emptyFolderItem.addActionListener(lSymAction);
		removeFolderItem.addActionListener(lSymAction);
		
		addTaskFolderItem.addActionListener(lSymAction);
		emptyTaskFolderItem.addActionListener(lSymAction);
		removeTaskFolderItem.addActionListener(lSymAction);

		moveItemItem.addActionListener(lSymAction);

		addProjectItem.addActionListener(lSymAction);
		openProjectItem.addActionListener(lSymAction);

		// Option Menu
		junkListItem.addActionListener(lSymAction);
		groupListItem.addActionListener(lSymAction);
        SMSOptionItem.addActionListener(lSymAction);
        systemSMSItem.addActionListener(lSymAction);
        TwitterOptionItem.addActionListener(lSymAction);


        sendSMSItem.addActionListener(lSymAction);
        updateTwitterItem.addActionListener(lSymAction);
        sendTwitterItem.addActionListener(lSymAction);

		// Print Setup Menu
		printSetupItem.addActionListener(lSymAction);
		printItem.addActionListener(lSymAction);
		stopAudioItem.addActionListener(lSymAction);
		
		// Reports Menu
		NoShowPatientsItem.addActionListener(lSymAction);
		
		backupItem.addActionListener(lSymAction);
		exitItem.addActionListener(lSymAction);

		// Help Menu
		registerItem.addActionListener(lSymAction);
		aboutItem.addActionListener(lSymAction);
		ceylonItem.addActionListener(lSymAction);
        onlineSupportItem.addActionListener(lSymAction);

		// Help Menu
		helpItem.addActionListener(lSymAction);
		licItem.addActionListener(lSymAction);
		buyItem.addActionListener(lSymAction);
		
		// Option Menu
			internetEmailItem.addActionListener(lSymAction);
			editUserItem.addActionListener(lSymAction);
			colorSettingsItem.addActionListener(lSymAction);
			
		// View Menu
		emptyCanItem.addActionListener(lSymAction);
		restoreItem.addActionListener(lSymAction);

		// Toolbar
		newButton.addActionListener(lSymAction);
		printButton.addActionListener(lSymAction);
		// The send/receive button gets a listener even when it was not added to the toolbar.
		getNewMessagesButton.addActionListener(lSymAction);
		browserButton.addActionListener(lSymAction);
		weatherButton.addActionListener(lSymAction);
		sportsButton.addActionListener(lSymAction);
		newsButton.addActionListener(lSymAction);
		financeButton.addActionListener(lSymAction);
		deleteButton.addActionListener(lSymAction);
		refreshButton.addActionListener(lSymAction);
		stopAudioButton.addActionListener(lSymAction);
	
		// Registered under the same medical-package test that built the Medical Options menu.
		if (CSIProcess._productInfo.isMedicalPackage()) {
			procedueListItem.addActionListener(lSymAction);
			accountManagementItem.addActionListener(lSymAction);
			fileMessageItem.addActionListener(lSymAction);
		}
        // Attached in every non-email edition, whatever the role check that controls Admin Tools
        // decided. systemSMSItem was registered earlier without any condition.
        if (!CSIProcess._productInfo.isEmailEdition())
        {
            manageUsersItem.addActionListener(lSymAction);
            manageHolidaysItem.addActionListener(lSymAction);
            managePortsItem.addActionListener(lSymAction);
            systemInfoItem.addActionListener(lSymAction);
            emailMgrItem.addActionListener(lSymAction);
            systemLogItem.addActionListener(lSymAction);
        }
	}

	@Override
	public JMenuBar GetMenuBar() {
		// Returns the same bar instance built in the constructor. Items added later by
		// registerViewMenuItem therefore appear in the bar already installed.
		return _mainMenuBar;
	}

	@Override
	public void setNewButtonMessage(String message, String printTip) {
		// Sets the caller's tooltips and the fixed labels "New" and "Print", giving the two icon
		// buttons visible text.
		newButton.setToolTipText(message);
		newButton.setText("New");
		printButton.setToolTipText(printTip);
		printButton.setText("Print");
	}

	@Override
	public void setNewButtonIcon(ImageIcon icon) {
		// Only the new button's icon changes; the print button keeps its icon.
		newButton.setIcon(icon);
	}

	@Override
	public JToolBar GetToolBar() {
		return _toolBar;
	}

	// Other components use this to register their menu items
	@Override
	public void registerMenuItem(JMenuItem menuItem)
	{
		// Only attaches the shared listener, so the caller must place the item in a menu itself.
		// Its clicks go through selectView and actionMenuObserver in SymAction, because none of
		// the field comparisons there match it.
		menuItem.addActionListener(lSymAction);
	}

	// This is the same as above, but adds the menu item to the
	// view menu
	@Override
	public void registerViewMenuItem(JMenuItem menuItem)
	{
		// Applies the menu font and appends the item to the View menu. The constructor leaves that
		// menu empty, so it lists items in the order they are registered.
		menuItem.setFont(CSIProcess._process._menuFont);
		viewMenu.add(menuItem);
		menuItem.addActionListener(lSymAction);
	}

	// This is used by the other components to register the
	// buttons they put on the toolbar
	@Override
	public void registerToolBarButton(JButton button)
	{
		// Appended after the built-in buttons. Registering the same button twice adds the listener
		// twice, so one click would then be dispatched twice.
		_toolBar.add(button);
		button.addActionListener(lSymAction);
	}

	@Override
	public void deRegisterToolBarButton(JButton button)
	{
		// Undoes registerToolBarButton by removing the button from the toolbar and detaching one
		// registration of the shared listener.
		_toolBar.remove(button);
		button.removeActionListener(lSymAction);
	}

	@Override
	public void deRegisterMenuItem(JMenuItem menuItem)
	{
		// Detaches the listener only; removing the item from its menu is left to the caller.
		menuItem.removeActionListener(lSymAction);
	}

	/**
	 * Dispatches every registered event by comparing the source with this class's fields by
	 * identity. The ifs are not chained, so apart from the branches that return early, each
	 * matching test runs. Both fileMessageItem checks run, and each tests a different current
	 * view.
	 */
	class SymAction implements ActionListener {
		public void actionPerformed(ActionEvent event) {
			Object object = event.getSource();

			// The manager must be a CSIViewManager, because the handlers below read its view
			// fields such as _ctMailboxView and _userView.
			CSIViewManager viewMgr = (CSIViewManager) _process.getViewManager();
	
			// selectView runs for every event before any item-specific branch, so a click may
			// change the current view before currentView is consulted.
			viewMgr.selectView(object);
			// The current view sees every event first, with refreshButton passed along. A true
			// result ends dispatch, so a view can take over any item or button. The refresh button
			// has no branch below, so its behavior rests entirely on this call.
			if (viewMgr.currentView.actionMenuObserver(object, refreshButton))
				return;

            if (object == SMSOptionItem)
            {
                // Same dialog class as the systemSMSItem branch, with 101 as the second argument
                // instead of 1012.
                CSISMSOptionDialog sms = new CSISMSOptionDialog(CSIProcess._keethaFrame, 101);
                sms.show();
                
            }
            if (object == systemSMSItem)
            {
                CSISMSOptionDialog sms = new CSISMSOptionDialog(CSIProcess._keethaFrame, 1012);
                sms.show();
                
            }
            if (object == TwitterOptionItem)
            {
                CSITwitterOptionDialog sms = new CSITwitterOptionDialog(CSIProcess._keethaFrame, 101);
                sms.show();
                
            }
            if(object == sendSMSItem)
            {
                // Loads the user's smsConfig folder, keyed by login name. With zero stored objects
                // the not-configured error is shown; otherwise the first object is the config, and
                // a null config ends silently. "".equals(...) is false for null, so only empty
                // strings trigger the second error. All four fields, including app id, must be
                // non-empty before the send dialog opens.
                CSIAppFolder sms = new CSIAppFolder(true, 29, null, null, 101,"smsConfig", CSIProcess._user.getLoginName(), false);
                sms.checkAndLoadObjects(false);
                if(sms.getNumberOfObjects() == 0)
                {
                    CSIProcess._messageBox.ErrorMessageBox(null, "SMS user name, password or from fields are not configured. Please select \"SMS Options\" from the Options dialog and fill these items.", "Send SMS Options are not configured");
                }
                else
                {
                    CSISMSConfig config;
                    config = (CSISMSConfig)sms.getNth(0);
                    if(config==null)
                        return;
                    if("".equals(config.getUserName()) || "".equals(config.getPassword()) || "".equals(config.getFrom()) || "".equals(config.getAppId())){
                        CSIProcess._messageBox.ErrorMessageBox(null, "SMS user name, password or from fields are not configured. Please select \"SMS Options\" from the Options dialog and fill these items.", "Send SMS Options are not configured");
                    }
                    else
                    {
                        CSISendSMSDialog dlg = new CSISendSMSDialog(CSIProcess._keethaFrame, config);
                        dlg.show();
                    }
                }
            }
            
            //Twitter
            if(object == updateTwitterItem)
            {
                // Same flow as the SMS branch, but it reads twitterConfig and requires only a
                // non-empty user name and password. The first stored object must still be a
                // CSISMSConfig for the cast to succeed.
                CSIAppFolder sms = new CSIAppFolder(true, 29, null, null, 101,"twitterConfig", CSIProcess._user.getLoginName(), false);
                sms.checkAndLoadObjects(false);
                if(sms.getNumberOfObjects() == 0)
                {
                    CSIProcess._messageBox.ErrorMessageBox(null, "Twitter user name, or password fields are not configured. Please select \"Twitter Options\" from the Options dialog and fill these items.", "Send Twitter Options are not configured");
                }
                else
                {
                    CSISMSConfig config;
                    config = (CSISMSConfig)sms.getNth(0);
                    if(config==null)
                        return;
                    if(config.getUserName().length()==0|| config.getPassword().length() ==0){
                        CSIProcess._messageBox.ErrorMessageBox(null, "Twitter user name, or password fields are not configured. Please select \"Twitter Options\" from the Options dialog and fill these items.", "Send Twitter Options are not configured");
                    }
                    else
                    {
                        CSIUpdateTwitterDialog dlg = new CSIUpdateTwitterDialog(CSIProcess._keethaFrame, config);
                        dlg.show();
                    }
                }
            }
            
            if(object == sendTwitterItem)
            {
                // Runs the same checks as updateTwitterItem; only the dialog that opens is
                // different.
                CSIAppFolder sms = new CSIAppFolder(true, 29, null, null, 101,"twitterConfig", CSIProcess._user.getLoginName(), false);
                sms.checkAndLoadObjects(false);
                if(sms.getNumberOfObjects() == 0)
                {
                    CSIProcess._messageBox.ErrorMessageBox(null, "Twitter user name, or password fields are not configured. Please select \"Twitter Options\" from the Options dialog and fill these items.", "Send Twitter Options are not configured");
                }
                else
                {
                    CSISMSConfig config;
                    config = (CSISMSConfig)sms.getNth(0);
                    if(config==null)
                        return;
                    if(config.getUserName().length()==0|| config.getPassword().length() ==0){
                        CSIProcess._messageBox.ErrorMessageBox(null, "Twitter user name, or password fields are not configured. Please select \"Twitter Options\" from the Options dialog and fill these items.", "Send Twitter Options are not configured");
                    }
                    else
                    {
                        CSISendTwitterDialog dlg = new CSISendTwitterDialog(CSIProcess._keethaFrame, config);
                        dlg.show();
                    }
                }
            }
            

			if (object == getNewMessagesButton) {
				// Fetches messages through the process mailbox. The button icon is switched
				// elsewhere, through setNewMessages and setNoNewMessages.
				_process._mailbox.getNewMessages();
			}

			if (object == printSetupItem) {
				// pageDialog returns the original PageFormat when cancelled, so cancelling keeps
				// the earlier choice or the default page. The job created here is kept for the
				// next print.
				if (printerJob == null)
					printerJob = PrinterJob.getPrinterJob();
				if (pageFormat == null)
					pageFormat = printerJob.defaultPage();

				pageFormat = printerJob.pageDialog(pageFormat);
			}
			
			if (object == stopAudioItem) {
				_process._soundPlayer.stop();
			}
			
			if (object == stopAudioButton) {
				_process._soundPlayer.stop();
			}

			// The current view is the Printable. If printDialog returns false (cancelled), nothing
			// is printed; either way printerJob is cleared, and the next print builds a new job
			// that reuses pageFormat. A PrinterException is only reported on standard error.
			if (object == printItem) {
				if (printerJob == null)
					printerJob = PrinterJob.getPrinterJob();

				if (pageFormat == null)
					pageFormat = printerJob.defaultPage();
	
				printerJob.setPrintable(viewMgr.getCurrentView(), pageFormat);

					if (printerJob.printDialog())
					{
						try { printerJob.print(); }
						catch (PrinterException pe) {
							System.err.println(CSIProcess._resources.getString("ErrorPrintingTheCurrentSymbolCanvas"));
						}
					}
					printerJob = null;
					
			}

			// Follows the same sequence as printItem, including clearing printerJob afterwards.
			if (object == printButton) {
				if (printerJob == null)
					printerJob = PrinterJob.getPrinterJob();

				if (pageFormat == null)
					pageFormat = printerJob.defaultPage();
	
				printerJob.setPrintable(viewMgr.getCurrentView(), pageFormat);

					if (printerJob.printDialog())
					{
						try { printerJob.print(); }
						catch (PrinterException pe) {
							System.err.println(CSIProcess._resources.getString("ErrorPrintingTheCurrentSymbolCanvas"));
						}
					}
					printerJob = null;

			}

			if (object == browserButton) {
				// Opens pages stored in the user options. The weather button instead appends the
				// user's ZIP code to a fixed weather address.
				CSIBrowserLaunch.openURL(CSIProcess._userOptions._homePage);
			}
			if (object == weatherButton) {
				CSIBrowserLaunch.openURL("http://www.weather.com/weather/local/" + CSIProcess._user.getZip());
			}
			if (object == sportsButton) {
				CSIBrowserLaunch.openURL(CSIProcess._userOptions._sportsPage);
			}
			if (object == newsButton) {
				CSIBrowserLaunch.openURL(CSIProcess._userOptions._newsPage);
			}
			if (object == financeButton) {
				CSIBrowserLaunch.openURL(CSIProcess._userOptions._financePage);
			}

			if (object == messageItem) {
				// Creates a message frame titled "New Message" with the last two arguments null;
				// no reference to it is kept here.
				new CSISendMessageFrame(_process, "New Message", null, null);
			}
			// Appointment, task, event and note creation go straight to the matching view's
			// newObject. All but appointment first show a status message.
			if (object == appointmentItem) {
				((CSIViewManager) _process.getViewManager())._ctCalendarView.newObject();
			}
			if (object == taskItem) {
				_process.showStatus(CSIProcess._resources.getString("CreateATask"));
				((CSIViewManager) _process.getViewManager())._ctTaskView.newObject();
			}
			if (object == eventItem) {
				_process.showStatus(CSIProcess._resources.getString("CreateAnEvent"));
				((CSIViewManager) _process.getViewManager())._ctEventsView.newObject();
			}
			if (object == notesItem) {
				_process.showStatus(CSIProcess._resources.getString("CreateANote"));
				((CSIViewManager) _process.getViewManager())._ctNotesView.newObject();
			}
			if (object == contactItem) {
				_process.showStatus(CSIProcess._resources.getString("CreateANewContact"));
				// Contacts use newContact rather than newObject, called through the viewMgr
				// fetched at the top.
				viewMgr._ctContactView.newContact();
			}

			if (object == addFolderItem) {
				_process.showStatus(CSIProcess._resources.getString("AddMailboxFolder"));
				((CSIViewManager) _process.getViewManager())._ctMailboxView.addPanelFolder();
			}
			if (object == addTaskFolderItem) {
				_process.showStatus(CSIProcess._resources.getString("AddTaskFolder"));
				((CSIViewManager) _process.getViewManager())._ctTaskView.addPanelFolder();
			}
			if (object == addProjectItem) {
				// The user's Projects.fld folder is loaded and passed to the name dialog and, if
				// used, to CSICreateProject. A project window opens only when the dialog was not
				// cancelled and the project is public. The dialog is disposed in every case, and
				// the return skips the remaining comparisons.
				CSIAppFolder folder = new CSIAppFolder(true, 20,
							      CSIProcess._process.loadImageIcon("images/wTreeMailbox.gif"),
								  CSIProcess._process.loadImageIcon("images/gTreeMailbox.gif"),
									1005, "Projects.fld", CSIProcess._user.getLoginName(), false);
				folder.checkAndLoadObjects(false);
				
				CreateProjectNameDialog dlg = new CreateProjectNameDialog(folder);
				dlg.show();
				if (!dlg.isPressedCancel() && dlg.isPublicProject()) {
					CSICreateProject project = new CSICreateProject(dlg.projectName(), folder);
					project.show();
				}
				dlg.dispose();
				return;
			} else if (object == openProjectItem) {
				// Loads the same folder for the open dialog. A non-cancelled dialog that yields a
				// non-null project adds it to the view manager; then the dialog is disposed and
				// dispatch ends.
				CSIAppFolder folder = new CSIAppFolder(true, 20,
									      CSIProcess._process.loadImageIcon("images/wTreeMailbox.gif"),
										  CSIProcess._process.loadImageIcon("images/gTreeMailbox.gif"),
										  1005, "Projects.fld", CSIProcess._user.getLoginName(), false);
				folder.checkAndLoadObjects(false);

				OpenProjectDialog dlg = new OpenProjectDialog(folder);
				dlg.show();

				if (!dlg.isPressedCancel()) {
					CSIProjectInfo project = dlg.getProject();
					if (project != null) {
						((CSIViewManager) _process.getViewManager()).addProject(project);
					}
				}

				dlg.dispose();
				return;
			}
			
			// This branch only clears the mailbox view's preview window and sets the status to
			// Ready.
			if (object == emptyFolderItem) {
				((CSIViewManager) _process.getViewManager())._ctMailboxView.clearPreviewWindow();
				_process.showStatus(CSIProcess._resources.getString("Ready"));
			}
			if (object == removeFolderItem) {
				_process.showStatus(CSIProcess._resources.getString("RemoveMailboxFolder"));
				((CSIViewManager) _process.getViewManager())._ctMailboxView.removeFolder();
			}
			if (object == removeTaskFolderItem) {
				_process.showStatus("Removing Activity Folder");
				((CSIViewManager) _process.getViewManager())._ctTaskView.removeFolder();
			}

			// The new and delete toolbar buttons act on whichever view is current after
			// selectView.
			if (object == newButton) {
				((CSIViewManager) _process.getViewManager()).currentView.newObject();
			}

			if (object == deleteButton) {
				((CSIViewManager) _process.getViewManager()).currentView.deleteObject();
			}

			if (object == exitItem) {
				// The process is disposed before System.exit(0) ends the JVM, so nothing after
				// this branch runs.
				_process.dispose();
				System.exit(0);
			}
			if (object == aboutItem) {
				// About shows the splash screen on the main frame.
				CSIProcess._process.displaySplashScreen(CSIProcess._keethaFrame);
			}
			
			if (object == NoShowPatientsItem) {
				new CSIViewApptReportFrame(CSIProcess._process);
			}

			if (object == procedueListItem) {
				// The procedure list uses a shared instance from getInstance, while account
				// management builds a new window on every click.
				CSIEMedicalProcedureCodeTable procTable = CSIEMedicalProcedureCodeTable.getInstance();
				procTable.show();
			}
			if (object == accountManagementItem) {
				CSIAccountsManagement managementTable = new CSIAccountsManagement();
				managementTable.show();
			}
			if (object == fileMessageItem) {
				// Filing works only when one of the two mailbox views is current; in any other
				// view the item does nothing.
				if (((CSIViewManager) _process.getViewManager()).currentView == viewMgr._csiOfficeMboxView)
					viewMgr._csiOfficeMboxView.moveObject();
			}
			if (object == fileMessageItem) {
				if (((CSIViewManager) _process.getViewManager()).currentView == viewMgr._ctMailboxView)
					viewMgr._ctMailboxView.moveObject();
			}
			
			if (object == manageUsersItem) {
				// These admin items switch the current view rather than opening a window. Email
				// Manager below is the exception and shows a panel.
				viewMgr.setCurrentView(viewMgr._userView);
			}
			if (object == manageHolidaysItem) {
				viewMgr.setCurrentView(viewMgr._ctHolidayView);
			}
			if (object == managePortsItem) {
				viewMgr.setCurrentView(viewMgr._portStatusView);
			}
			if (object == systemInfoItem) {
				viewMgr.setCurrentView(viewMgr._systemInfoView);
			}
			if (object == systemLogItem) {
				viewMgr.setCurrentView(viewMgr._logView);
			}
			if (object == emailMgrItem) {
				CSIEmailPanel panel = new CSIEmailPanel();
				panel.show(CSIProcess._process._system);
			}
			if (object == registerItem) {
				// Registration is handed entirely to the product info object.
				CSIProcess._productInfo.enterRegisterationKey();
			}
			if (object == ceylonItem) {
			    // Opens a fixed web address through CSIDesktop; online support does the same with
			    // a different address.
			    CSIDesktop browser = new CSIDesktop();
			    browser.viewInBrowser("http://www.vendor.example");
			}
            if (object == onlineSupportItem) {
                CSIDesktop browser = new CSIDesktop();
                browser.viewInBrowser("http://www.vendor-support.example:81/jtrac");
            }
			if (object == helpItem) {
				// The help object is created once and cached on the process, with the help set
				// file chosen by whether the medical package is active. After that, every click
				// shows help.
				if (CSIProcess._process._ctKeethaHelp == null)
				{
					CSIProcess._process._ctKeethaHelp = new CSIKeethaHelp();
					if (CSIProcess._productInfo.isMedicalPackage())
						CSIKeethaHelp.initializeHelp("eMedicalHelp/eMedicalAssistant.hs");
					else
                        CSIKeethaHelp.initializeHelp("veldaNixHelp/veldaNix.hs");
                    
				}
                    
					if (CSIProcess._process._ctKeethaHelp != null)
						CSIKeethaHelp.showHelp(null, true, "");
			}
			if (object == internetEmailItem)
            {
			    CSIMailOptionsDialog dlg = new CSIMailOptionsDialog(CSIProcess._keethaFrame);
			    dlg.show();
			}
			if (object == moveItemItem) {
				CSIMessageFolderPanel mbPanel = null;
				JTable tableView;
				CSIMessageListTableModel dataModel;
				CSIPanelFolder folder;
				CSIMessageListTableSorter sorter;
				CSIFolderObject msgObj = null;
				
				// In the Trash view the source table comes from the trash view's own panel. In the
				// Mailbox view it comes from the mailbox's trash-can folder panel. Any other view
				// ends the restore here.
				if (_process.getViewManager().getCurrentView().getName() == "Trash") {
					CSITrashView trashCan = (CSITrashView) _process.getViewManager().getCurrentView();
					
					if (trashCan == null)
						return;
					if (trashCan._folderPanel == null)
						return;
						
					mbPanel = trashCan._folderPanel;
					tableView = mbPanel._tableView;
					dataModel = mbPanel._dataModel;
					sorter = mbPanel._sorter;
				} else if (_process.getViewManager().getCurrentView().getName() == "Mailbox") {
					folder = _process.getMailbox().getTrashCan();
					mbPanel = (CSIMessageFolderPanel) folder._folderPanel;
					tableView = mbPanel._tableView;
					dataModel = mbPanel._dataModel;
					sorter = mbPanel._sorter;
				} else 
					return;
				
				_process.showStatus(CSIProcess._resources.getString("RestoreTrashItem"));
	
				if (tableView == null)
					return;
				if (dataModel == null)
					return;
	
				// getSelectedRow returns -1 when nothing is selected, which ends the restore.
				int row = tableView.getSelectedRow();
				if (row < 0)
					return;
	
				// The table shows sorted rows, so the view row is mapped through the sorter to a
				// model index. For example, if visible row 2 holds model row 7, getIndex(2) gives
				// 7, and that object is fetched.
				row = sorter.getIndex(row);
				msgObj = dataModel.getObject(row);

				if (msgObj == null)
					return;
	
				CSIAppFolder selectedFolder;
				// A null result from the dialog ends the restore without changing any folder.
				CSIFolderSelectionList foldersDialog = new CSIFolderSelectionList(200, // Type of folder selection dialog
								_process.getFolderList()._folderList,
								CSIProcess._resources.getString("RestoreItemToFolder"),
								msgObj);

				selectedFolder = foldersDialog.getSelectedFolder();

				if (selectedFolder == null)
					return;

				// The trash position is read before the object is added to and updated in the
				// target folder. It is then passed to remove on the trash can.
				long position = msgObj._position;

				// Folder type 6 holds contacts
				if (selectedFolder.getFolderType() == 6) {
					// The object must be a CSIContact here, or the cast throws ClassCastException.
					selectedFolder.insert((CSIContact) msgObj, false);
				} else {
					selectedFolder.add(msgObj, false);
				}
				
				selectedFolder.update(msgObj);
				
				// The trash can is looked up again because the Trash-view path never set folder.
				// If there is no trash can, the object is not removed from it and the table model
				// is not refreshed.
				folder = _process.getMailbox().getTrashCan();
				if (folder != null) {
					folder.remove(msgObj, position, true);
					dataModel.update();
				}
				
			}
			if (object == editUserItem) {
				_process.editUserPreference();
			}
			if (object == colorSettingsItem) {
				_process._colors.showColorSettings();
			}
			if (object == junkListItem) {
				// The junk and group list windows open only if the process has loaded those lists;
				// otherwise the click does nothing.
				if (_process._junkList != null)
					_process._junkList.ShowJunkMailList(400);
			}
			if (object == groupListItem) {
				if (_process._groupList != null)
					_process._groupList.ShowGroupLists(400);
			}
		}
	}	// End of class SymAction



	@Override
	public void setNoNewMessages() {
		// Only swaps the send/receive button's icon; the mailbox decides when each state applies.
		getNewMessagesButton.setIcon(noNewMessagesIcon);
	}

	@Override
	public void setNewMessages() {
		getNewMessagesButton.setIcon(newMessagesIcon);
	}

	/**
	 * Does nothing in this menu, so the toolbar buttons keep their enabled state.
	 */
	@Override
	public void setDisableMessageButtons() {
	}

	@Override
	public void setEnableMessageButtons() {
	}

	/**
	 * Creates or truncates the named file and writes the single byte for the character 'b'.
	 * FileNotFoundException is caught before IOException because it is a subclass. Both are
	 * reported on standard error with the file name and are not rethrown.
	 */
	public void WriteToFile(String filename) {
		try {
			// Create a writer
			byte a[] = {'b'};
			
			FileOutputStream writer = new FileOutputStream(filename);
			writer.write(a[0]);
			writer.close();
		} catch (FileNotFoundException fnfe) {
			System.err.println(CSIProcess._resources.getString("FileNotFound") + " " + filename);
		} catch (IOException ioe) {
			System.err.println(CSIProcess._resources.getString("CouldNotWriteFile") + " " + filename);
		}
	}

	/**
	 * Acts only when a thread is recorded. It stops that thread, clears the field so start() can
	 * launch another, and resets the status to Ready.
	 */
	public void stop() {
		if (_backupThread != null) {
			_backupThread.stop();
			_backupThread = null;
			_process.showStatus(CSIProcess._resources.getString("Ready"));
		}
	}

	/**
	 * Launches at most one thread; while _backupThread is set, further calls do nothing.
	 */
	public void start() {
		if (_backupThread == null) {
			_backupThread = new Thread(this);
			_backupThread.start();
		}
	}

	/**
	 * The thread body only calls stop(), and any Exception it throws is discarded.
	 */
	public void run() {
		try {
				
			stop();

		} catch (Exception e) {
		}
	}
}
