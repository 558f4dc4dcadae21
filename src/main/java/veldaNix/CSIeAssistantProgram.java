/*
 * Starts and runs a desktop mail and organizer client. main builds a frame and calls start, which
 * spawns a background thread whose run loads resources, calls createComponents and then repaints
 * every half second forever. createComponents picks the Nimbus look and feel, loads settings,
 * checks the trial period and calls login. login loops on a password dialog until a user is
 * created through a setup wizard, checked locally, or authenticated against a server over an SSL
 * connection. Only after a user exists does createComponents build the mail configuration, file
 * drawers, menus, status bar, view manager and spell checker, then fetch new messages. State is
 * shared through inherited and static fields of CSIProcess, with this instance published as
 * CSIProcess._process before other components are constructed.
 */
package veldaNix;

import quatara.common.CSIKeethaSystemConfig;
import quatara.common.CSIOutmailConfig;
import quatara.common.CSIPlaySound;
import quatara.common.CSIProductInfo;
import quatara.common.CSIProgramUtil;
import quatara.common.CSISSLConnection;
import quatara.common.CSIUser;
import quatara.common.CSIUserOptionsConfig;
import quatara.common.CSIUtil;
import quatara.commonui.CSIActiveMenuBar;
import quatara.commonui.CSIAppFolder;
import quatara.commonui.CSIFileDrawer;
import quatara.commonui.CSIFolderList;
import quatara.commonui.CSIGroupListManager;
import quatara.commonui.CSIJunkMailList;
import quatara.commonui.CSILicenceDialog;
import quatara.commonui.CSIMessageBox;
import quatara.commonui.CSINewUserGetMailPanelDescriptor;
import quatara.commonui.CSINewUserOutmailPanelDescriptor;
import quatara.commonui.CSINewUserPanel1Descriptor;
import quatara.commonui.CSINewUserPanel2Descriptor;
import quatara.commonui.CSIOutmailTransport;
import quatara.commonui.CSIProcess;
import quatara.commonui.CSIProgressWindow;
import quatara.commonui.CSIStatusBar;
import quatara.commonui.CSISystemPasswordDialog;
import quatara.commonui.CSISystemTray;
import quatara.commonui.CSIScheduler;
import quatara.commonui.CSITitleBar;
import quatara.commonui.CSIWizard;
import quatara.commonui.CSIWizardPanelDescriptor;
import quatara.commonui.NewDatePicker;

import com.wintertree.ssce.LicenseKey;
import com.wintertree.ssce.PropSpellingSession;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Date;
import java.util.Properties;

import javax.swing.BoxLayout;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;
import javax.swing.border.BevelBorder;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;

/**
 * The veldaNix program that runs as an application, and can be
 * deployed as an applet
 */

public class CSIeAssistantProgram extends CSIProcess implements Runnable
{
    /**
     * Top-level container the UI is laid out in: this object's own content pane in application
     * mode, or a separately created frame otherwise. It stays null when createComponents returns
     * early, which makes run return without showing anything.
     */
    java.awt.Container     	_cont;

    /**
     * Stops the program
     */
    public void stop()
    {
        // Halts the background UI thread first so its repaint loop ends before the window is
        // disposed; clearing the reference lets a later start create a new thread.
        if (_guiThread != null)
        {
            _guiThread.stop();
            _guiThread = null;
        }
        // Drops the transport's reference to its mail-fetch thread, then disposes the window and
        // removes the directory returned by CSIUtil.getRootDirectory.
        _outmailTransport._getMailThread = null;
        dispose();
        CSIUtil.rmdir(CSIUtil.getRootDirectory());
    } // stop()

    /**
     * Loops on the password dialog until _user is set. Every continue reopens the dialog. The only
     * exits are the break after a user is set, or a return when the dialog is closed or the
     * versions do not match; a return leaves _user null, so createComponents stops.
     */
    public void login()
    {
        CSISystemPasswordDialog passwdDlg;
        String 		securityServer = null;

        _productInfo.getConnection();

        // A product that is not server-client counts as a local client, which suppresses the
        // server prefill below.
        if (_productInfo.isServerClient() == false)
            _localClient = true;
        else
            _localClient = false;

        _user = null;
        while (_user == null)
        {
	    // The saved Server property is offered to the dialog only for a networked application;
	    // applet mode and local clients pass null.
	    securityServer = props.getProperty("Server");
	    if (isApplet() || _localClient)
	        securityServer = null;
            passwdDlg = new CSISystemPasswordDialog(_keethaFrame, securityServer);
            passwdDlg.show();

            // Closing the dialog ends login: the folder list is disposed, then the application
            // exits outright, while in applet mode the frame is hidden and the method returns with
            // _user still null.
            if (passwdDlg.isDialogDismissedByClose())
            {
                if (_folderList != null) 
		    _folderList.dispose();
		if (!isApplet())
                    System.exit(0);
		else
                    _keethaFrame.setVisible(false);
                return;
            }
            if (passwdDlg.isNewUser()) // Get the new user info
            {
		// New users see the licence dialog, then a four-panel setup wizard that starts at the
		// introduction panel.
		CSILicenceDialog licenseDialog = new CSILicenceDialog(_keethaFrame);
		licenseDialog.show();

                CSIWizard wizzard = new CSIWizard(_keethaFrame);
                wizzard.getDialog().setTitle("New User Setup Dialog");

		CSIUtil.logf(2, "Panel 1");
                CSIWizardPanelDescriptor descriptor1 = new CSINewUserPanel1Descriptor();
                wizzard.registerWizardPanel("INTRODUCTION_PANEL", descriptor1);  
  
		CSIUtil.logf(2, "Panel 2");
                CSIWizardPanelDescriptor descriptor2 = new CSINewUserPanel2Descriptor();
                wizzard.registerWizardPanel("USER_INFO_PANEL", descriptor2);    

                CSIUtil.logf(2, "Panel 3");
                // The mail panel is handed the same user-info descriptor instance that is
                // registered as panel 2.
                CSIWizardPanelDescriptor getmailDescriptor = new CSINewUserGetMailPanelDescriptor(
		    (CSINewUserPanel2Descriptor) descriptor2);
                wizzard.registerWizardPanel("GET_MAIL_PANEL",getmailDescriptor);

                CSIUtil.logf(2, "Panel 4");
                CSIWizardPanelDescriptor outmailDescriptor = new CSINewUserOutmailPanelDescriptor();
                wizzard.registerWizardPanel("OUTMAIL_PANEL", outmailDescriptor);
  
                wizzard.setCurrentPanel("INTRODUCTION_PANEL");

		CSIUtil.logf(2, "wizzard.showModalDialog()");
		int ret = wizzard.showModalDialog();
                // A wizard result of 0 takes the user built by the user-info panel and falls
                // through to the break; any other value reopens the password dialog.
                if (ret == 0)
                {
                    _user = ((CSINewUserPanel2Descriptor) descriptor2).getUser();
                }
                else
                    continue;
            }
            else
            {
              // A blank name or password is rejected before any lookup or network call.
              if (passwdDlg._loginName.length() == 0 || 
		  passwdDlg._password.length() == 0)
              {
                    _messageBox.ErrorMessageBox(_keethaFrame, 
		        "Invalid user name or password",
		        "Invalid credentials");
                    continue;
	      }
	      if(_productInfo.isEmailEdition())
	      {
                     // Local check: a login is known only if a directory with that name exists
                     // under the root user directory, e.g. login name user1 needs <root user
                     // dir>/user1.
                     if (CSIUtil.isFileExist(CSIUtil.getRootUserDirectory()+"/"+passwdDlg._loginName) == false)
                    {
                          _messageBox.ErrorMessageBox(_keethaFrame,
                              "Invalid user name or password",
                               "Invalid credentials");
                           continue;
                     }
                     _user = new CSIUser(_keethaServerConnection, "");
                     _user.setLoginName(passwdDlg._loginName);
                     _user.read(_keethaServerConnection, _keethaFrame);
		     _user.getPassword();
                     String pass1=passwdDlg._password;
                     // The typed password must match the stored one exactly, case included. On a
                     // mismatch _user must be reset to null, because the while condition would
                     // otherwise end the loop with an unverified user.
                     if(passwdDlg._password.compareTo(_user.getPassword())!=0)
                     {
                           _messageBox.ErrorMessageBox(_keethaFrame,
                                _resources.getString("InvalidLoginName"),
                                _resources.getString("InvalidPassword"));
                          _user = null;
                          continue;
                     }
               }
               else
               {

                 String server = passwdDlg._server;
                 String domain = passwdDlg._domain;
                 // Server is not entered, so use an empty host
                 if (server == null)
                     server = new String("");

                 // This edition always uses a fixed domain. Only the other editions take the
                 // dialog's domain, and they reject it when it is null or empty.
                 if (_productInfo.isProEdition())
                     domain = "KeethaMailPro";
                 else 
		 if (domain == null || domain.length() == 0)
                 {
                     _messageBox.ErrorMessageBox(_keethaFrame, 
		        "Invalid user name or password",
		        "Invalid credentials");
                     continue;
                 }

                 _keethaServerConnection = new CSISSLConnection(server, 
		     0, 
		     "KeethaMail", 
		     false);

                 if (_keethaServerConnection == null)
                     continue;

                 // A positive code means success. -1 is bad credentials and -2 an existing
                 // session. Any other value up to 0, e.g. 0 or -3, is reported as the server being
                 // unreachable. Each failure disconnects before the dialog reopens.
                 int retCode = _keethaServerConnection.newLogin(
		     passwdDlg._loginName, 
		     passwdDlg._password, 
		     _keethaFrame, 
		     domain);
                 if (retCode <= 0)
                 {
                     if (retCode == -1) // Invalid name password
                     {
                         _keethaServerConnection.Disconnect();
                         _messageBox.ErrorMessageBox(_keethaFrame, 
		            "Invalid user name or password",
		            "Invalid credentials");
                         continue;
                     }
                     else if (retCode == -2) // Already logged in
                     {
                         _keethaServerConnection.Disconnect();
                         _messageBox.ErrorMessageBox(
		             _keethaFrame,
                             "User already logged in.",
                             "Multiple logins not allowed");
                         continue;
                     }
                     else // Server down
                     {
                         _keethaServerConnection.Disconnect();
                         _messageBox.ErrorMessageBox(_keethaFrame, 
		             "Unable to connect to " + 
			     _productInfo._productNameStr + " server: " + server,
                             "Is veldaNix server down?");
                         continue;
                     }
                 }

                // Reads the user's record over the new connection; a result of 1 is treated as a
                // client and server version mismatch.
                _user = new CSIUser(_keethaServerConnection, 
		    passwdDlg._loginName);
                 int retVal = 0;
                retVal = _user.read(_keethaServerConnection, _keethaFrame);
		if(retVal==1)
		{
			   _messageBox.ErrorMessageBox(_keethaFrame, 
                           _productInfo._productNameStr+" " + 
			       "Client and Exchange don't match", 
                           "Invalid version");
               if (_folderList != null)
                   _folderList.dispose();
               // Application mode exits. Applet mode logs out, stops the outgoing-mail transport
               // if one exists, hides the frame and returns with _user null.
               if (!isApplet())
                   System.exit(0);
               else
               {
                    if (_keethaServerConnection != null) 
                    {
                        CSIUtil.logf(2, "Loging out user");
                        _keethaServerConnection.logout(_keethaFrame);
                        _keethaServerConnection = null;
                        if (_outmailTransport != null)
                            _outmailTransport.stop();
                    }
                    _keethaFrame.setVisible(false);
                    _user = null;
                    return;
                }
		}
                // Keeps the dialog's raw server value, which may be null, unlike the local copy
                // above. createComponents passes it to the system config and stores it as the
                // Server property, turning null into an empty string.
                _host = passwdDlg._server;
            }
            }
            // Reached only after one of the branches above has set _user.
            break;
        }

        // Disposes the window when the loop ends with _user still null.
        if (_user == null)
        {
            dispose();
        }
    } // login()

    /**
     * Logs out and drops any previous server connection. It then starts the thread that executes
     * run, unless a thread reference is already held, so repeated calls do not spawn extra UI
     * threads.
     */
    public void start()
    {
        if (_keethaServerConnection != null) 
        {
            _keethaServerConnection.releaseConnectionInUse(_keethaFrame);
            _keethaServerConnection.logout(_keethaFrame);
            _keethaServerConnection = null;
        }

        if (_guiThread == null)
        {
            _guiThread = new Thread(this);
            _guiThread.start();
        }

    } // start()

    /**
     * Builds the whole application once resources are loaded: settings, trial check, login, then
     * components and layout. It returns early when login yields no user or setting the spell
     * checker key throws.
     */
    public void createComponents()
    {
	CSIUtil.logf(2, "Entering create component");

	try 
   		{
        	// Switches to Nimbus when it is installed; the loop stops at the first match.
        	for (UIManager.LookAndFeelInfo info : UIManager.getInstalledLookAndFeels()) 
        	{
        	if ("Nimbus".equals(info.getName())) {
           	 UIManager.setLookAndFeel(info.getClassName());
            	 break;
         		}
    		}
     		} catch (UnsupportedLookAndFeelException | ClassNotFoundException | InstantiationException | IllegalAccessException e) 
		{
  			// If Nimbus is not available, keep the default look and feel.
		}

        // Publishes this instance as the shared process before anything else is constructed, since
        // the constructors below receive or read CSIProcess._process.
        CSIProcess._process = this;
        if (_productInfo == null)
            _productInfo = new CSIProductInfo("", "");

         // Properties come from the bundled ini resource. This method later reads RegInfo and
         // DeleteId, writes DeleteId and Server, and login reads Server.
         props = CSIProgramUtil.getProperties(isApplet(), CSIProcess._process.getClass().getResourceAsStream("KeethaApplet.ini"));

        _messageBox = new CSIMessageBox();
        tk = Toolkit.getDefaultToolkit();
        _programIcon = loadImage("QuataRaLogo.gif");
        if (_programIcon != null && _keethaFrame != null)
            _keethaFrame.setIconImage(_programIcon);

	CSIUtil.logf(2, "Just before calling CSISystemTray");



	/*
	 * Check Java version: _systemTray (AWT classes) works only for java 1.6
	 * update 10 or later
	 */
	java.util.Properties sProp;
	String sVersion;

	sProp = System.getProperties();
	sVersion = sProp.getProperty("java.version");

	// Tray support needs 1.6.0_10 or later. The first three characters must parse to at least 1.6,
	// and the full string must not sort before 1.6.0_10. For 1.8.0_301, 1.8 passes and '8' sorts
	// after '6'. For 1.6.0_07, '0' sorts before '1', so no tray is made. Strings shorter than
	// three characters are parsed whole.
	Float fVersion = new Float(sVersion.length() >= 3 ? sVersion.substring(0,3) : sVersion);
	CSIUtil.logf(2, "Java version is " + sVersion);
	if(fVersion.floatValue() >=1.6 && 
	    sVersion.compareTo("1.6.0_10") >=0) 
			_systemTray = new CSISystemTray();
	else
			_systemTray = null;

        // Registration handling applies only to the standalone application. A RegInfo property
        // marks a registered copy, and the product info is built from it; its absence means a
        // trial.
        if (isApplet() == false && _productInfo.isRegisterationEdition())
        {
            Date today;
            String regInfo = props.getProperty("RegInfo");

            if (regInfo == null) // Trial edition
            {
               today = new Date();
               String deleteId = props.getProperty("DeleteId");
               Date dateInstalled = null;

               // DeleteId holds the install time in milliseconds; a missing value is treated as
               // time 0, meaning first run.
               if (deleteId == null)
                    dateInstalled = new Date(0);
               else
               {
                    Long s = new Long(deleteId);
                    dateInstalled = new Date(s.longValue());
               }

               // First run stores the current time as DeleteId and saves the properties without
               // showing a message.
               if (dateInstalled.getTime() == 0)
               {
                    dateInstalled = new Date();
                    props.put("DeleteId", 
			String.valueOf(dateInstalled.getTime()));
                    CSIProgramUtil.setProperties(isApplet());
               }
               else
               {
                    // Elapsed trial days: milliseconds become seconds, then whole days through
                    // integer division. For example, 3.5 days is 302,400,000 ms, which is 302,400
                    // s and 3 days. A non-numeric DeleteId makes new Long throw.
                    long difference = 
		        (today.getTime() - dateInstalled.getTime()) / 1000;
                    int days = (int) (difference / 86400);
                    _messageBox.MessageBox(_keethaFrame, 
		        _resources.getString("KeethaMailTrialDays") + " " + 
		        days + " "+ _resources.getString("Days"),
                        _resources.getString("KeethaMailTrial"));
                    // Records the day count on the product info and asks for a registration key.
                    _productInfo.setEvalDays(days);
                    CSIProcess._productInfo.enterRegisterationKey();
                }
            }
            else
                _productInfo = new CSIProductInfo(regInfo);
        }

        _soundPlayer = new CSIPlaySound();
        // Login needs the message box, properties and frame set up above. Without a user nothing
        // else is built, and run then returns because _cont stays null.
        login();
        if (_user == null)
            return;

        // The splash screen stays up until it is hidden at the end of this method.
        _splashScreen = displaySplashScreen(_keethaFrame);

        _outmail = new CSIOutmailConfig();
        if (_outmail != null)
            _outmail.read();

        // The objects below depend on the logged-in user's login name and on the server
        // connection, which the email-edition login branch leaves unset.
        _outmailTransport = new CSIOutmailTransport(CSIProcess._process);
        _mailConnection = new CSIAppFolder(
	    true, 
	    8, 
    	    CSIProcess._process.loadImageIcon("images/wtreemailbox.gif"),
            CSIProcess._process.loadImageIcon("images/gtreemailbox.gif"), 
	    101, 
	    "connections", 
	    _user.getLoginName(), 
	    false);

       	_system = new CSIKeethaSystemConfig(
	    _host, 
	    _keethaServerConnection, 
	    _user.getLoginName());

        _userOptions = new CSIUserOptionsConfig();
        if (_userOptions != null)
            _userOptions.read();
        //initialize junkmail list
        _junkList = new CSIJunkMailList(_keethaServerConnection, _user);
        _groupList = new CSIGroupListManager(_keethaServerConnection, _user);

        // Each file drawer gets its own .mbx file and numeric arguments passed as they stand; the
        // folder list below combines the mailbox, projects, notebook, forum and document drawers.
        _mailbox = new CSIFileDrawer(
	    CSIProcess._process, 
	    "folderList.mbx", 
	    1, 
	    102, 
	    _user.getLoginName(), 
	    null);

        _projects = new CSIFileDrawer(
	    CSIProcess._process, 
	    "projects.mbx", 
	    3, 
	    102, 
	    _user.getLoginName(), 
	    null);

        _noteBook = new CSIFileDrawer(
	    CSIProcess._process, 
	    "notebook.mbx", 
	    5, 
	    102, 
	    _user.getLoginName(), 
	    null);


	 _documentBook = new CSIFileDrawer(
		CSIProcess._process, 
		"documentbook.mbx", 
		40, 
		102, 
		_user.getLoginName(), 
		null);


        _forumBox = new CSIFileDrawer(
	    CSIProcess._process, 
	    "forum.mbx", 
	    23, 
	    1005, 
	    _user.getLoginName(), 
	    null);

         _folderList = new CSIFolderList(
	     CSIProcess._process, 
	     _mailbox, 
	     _projects, 
	     _noteBook, 
	     _forumBox, 
	     _documentBook);

        // Stores the server used for this login as the Server property, which login reads; null is
        // stored as an empty string.
        if (_productInfo.isEmailEdition() == false && isApplet() != true)
            props.put("Server", _host == null ? "" : _host);

        if (_keethaFrame != null)
            _keethaFrame.setTitle(
                "QuataRa " + 
   	            _resources.getString("ProgramName") + 
		    ": " + 
		    _user.getFullName());

	CSIUtil.logf(2, "Reading colors");
	// Colors must be read before the bars are repainted with the desktop color below.
	_colors.readFile();

	CSIUtil.logf(2, "Setting CSICalendar");
        _calPanel = new NewDatePicker(null);

        _progressWindow = new CSIProgressWindow(new Frame(), "Progress");

        _splashScreen.setStatusText(
	    _resources.getString("InitVeldaNix"));

	CSIUtil.logf(2, "Setting user components");
        _mainMenu = new CSIMainMenu(CSIProcess._process);

        _activeBar = new CSIActiveMenuBar(
	    200, 
	    250, 
	    0, 
	    _productInfo.getNumberOfPackages());
        _titleBar = new CSITitleBar(600, 40, 0, true);
        _titleBar0 = new CSITitleBar(150, 40, 0, false);

        _statusBar = new CSIStatusBar(700, 27, 0);
        _statusBar.start();
	
	JPanel newStatusBar = new JPanel();
	newStatusBar.setLayout(new BoxLayout(newStatusBar, BoxLayout.X_AXIS));
	
	 // The progress bar ranges from 0 to 100 and reports a fixed preferred size of 100 by 10
	 // pixels.
	 _progressBar = new JProgressBar(0, 0, 100) 
	 {
	 	public Dimension getPreferredSize() 
		{
			return new Dimension(100, 10);
		}
	};
	 
	 _progressBar.setBackground(new Color(255,255,204));
	 
	 // The status bar and progress bar sit side by side along the X axis, on the same pale yellow
	 // background as the progress bar.
	 newStatusBar.add(_statusBar);
	 newStatusBar.add(_progressBar);

	 newStatusBar.setBackground(new Color(255,255,204));
        _statusBar.setStatusText(_resources.getString("InitVeldaNix"), true);
        _statusBar.clearBolt();

        CSIProcess._process._titleBar.Repaint(_colors._desktopColor);
        CSIProcess._process._titleBar0.Repaint(_colors._desktopColor);
        CSIProcess._process._activeBar.Repaint(_colors._desktopColor);

        // Frame or JApplet
        setSize(1280, 745);
        // In application mode this object is the window, so its content pane and menu bar are
        // used. Otherwise a separate frame is built, given the menu bar, and becomes the
        // container.
        if (isApplet() != true)
        {
            _cont = getContentPane();
            setJMenuBar(_mainMenu.GetMenuBar());
        }
        else
        {
            // Veldanix to have a close operation
            javax.swing.JFrame f = new javax.swing.JFrame(
	        "QuataRa " + 
		_resources.getString("ProgramName") + " " + 
		" " + 
		_resources.getString("Edition"));
	    // Closing is handled only by the listener. After a yes answer it disposes the folder list,
	    // logs out, stops mail transport and hides the program frame; any other answer leaves
	    // everything open.
	    f.setDefaultCloseOperation(javax.swing.JFrame.DO_NOTHING_ON_CLOSE);
            WindowListener l = new WindowAdapter()
            {
                public void windowClosing(WindowEvent e)
                {
		if(CSIProcess._messageBox.YesNoMessageBox(_keethaFrame,
		        "Do you want to exit "+_productInfo._productNameStr+"?",
			"Exit the program")==0)
		    {
		_folderList.dispose();
        	if (_keethaServerConnection != null)
        	{
            	CSIUtil.logf(2, "Loging out user");
            	_keethaServerConnection.logout(_keethaFrame);
            	_keethaServerConnection = null;
            	_outmailTransport.stop();
		}
		_keethaFrame.setVisible(false);
		}
                }
            };

            f.addWindowListener(l);
            f.setSize(_width, _height);
            f.setIconImage(_programIcon);

            f.setJMenuBar(_mainMenu.GetMenuBar());
            setFrame(f);
	    f.setTitle(
	        "QuataRa " + 
		_resources.getString("ProgramName") + 
		" " + 
		_productInfo._editionStr + 
		": " + 
		_user.getFullName());
            _cont = f;
        }

        // create console panel
        _cont.setLayout(new BorderLayout()); 
        _consolePanel = new JPanel();      
        _cont.add(BorderLayout.CENTER, _consolePanel);
	// The toolbar row holds the menu's tool bar, packed left with no gaps, at the top of the
	// console; the status row goes at the bottom.
	mainApplicationToolBar.setLayout(new FlowLayout(FlowLayout.LEFT,0,0)); 
	mainApplicationToolBar.setBounds(0,0,488,33);
	
	mainApplicationToolBar.add(_mainMenu.GetToolBar());

        _consolePanel.setLayout(new BorderLayout());
	_consolePanel.add(BorderLayout.NORTH, mainApplicationToolBar);

        _consolePanel.add(BorderLayout.SOUTH, newStatusBar);

        // setup center panel
        JPanel tabPanel = new JPanel();
        _consolePanel.add(BorderLayout.CENTER, tabPanel);
	tabPanel.setLayout(new BorderLayout());
        tabPanel.add(BorderLayout.NORTH, _titleBar);

        // Left column: small title bar on top, active menu bar at the bottom, and the shared
        // _leftPanel filling the middle.
        JPanel leftPanel = new JPanel();
        _leftPanel = new JPanel();
        leftPanel.setLayout(new BorderLayout());
        leftPanel.add(BorderLayout.NORTH, _titleBar0);
        leftPanel.add(BorderLayout.SOUTH, _activeBar);
        leftPanel.add(BorderLayout.CENTER, _leftPanel);

        // The view manager fills the centre below the wide title bar; it is created after the
        // active bar, which it receives.
        _ctViewMgr = new CSIViewManager(
	    CSIProcess._process, 
	    _activeBar);
	CSIUtil.logf(2, "Finished Initializing CSIViewManager");

        tabPanel.add(BorderLayout.CENTER, _ctViewMgr);
        _consolePanel.add(BorderLayout.WEST, leftPanel);

        // The mailbox drawer is bound to the view manager's mailbox view. Then the scheduler is
        // created, calendar events are loaded and their reminders queued.
        _mailbox.setView(
	    ((CSIViewManager) CSIProcess._process.getViewManager())._ctMailboxView);

        _scheduler = new CSIScheduler();
        ((CSIViewManager) _ctViewMgr)._ctEventsView.checkAndLoadObjects();
        ((CSIViewManager) _ctViewMgr)._ctEventsView.queueReminders();
        
		if (_inAnApplet)
	    {
			// Applet-only console border: a 2-pixel margin, a lowered bevel, then another 2-pixel
			// inner margin.
			EmptyBorder eb1   = new EmptyBorder(2,2,2,2);
			BevelBorder bb1    = new  BevelBorder(BevelBorder.LOWERED);
			CompoundBorder cb  = new  CompoundBorder(eb1,bb1);
	
			EmptyBorder eb2   = new   EmptyBorder(2,2,2,2);
			_consolePanel.setBorder(new CompoundBorder(cb,eb2));
	    }
	 CSIProcess._process = this;
	 CSIUtil.logf(2, "Finish setting user components waiting to setup spell checker");
		// The spell checker is set up only once. An applet loads its properties through the class
		// loader and gives the session its code base; the application reads
		// SpellChecker.properties from the working directory.
		if (_ssce == null)
		{
			Properties properties = new Properties();
			

			// Load spell checker property file
			// For applet mode, download using class loader and resource stream
			// For application mode, read from file directly
			try
			{
				CSIProcess._process = this;
				if (CSIProcess.isApplet())
				{
					InputStream ips = CSIProcess._process.getClass().getClassLoader().getResourceAsStream("SpellCheckApplet.Properties");
					// A missing resource only prints errors; _ssce stays null, so the licence step
					// below is skipped.
					if (ips == null)
					{
		            	System.err.println(_resources.getString("NullSpellCheckerStream"));
		            	System.err.println("=========== Unable to load SpellCheckApplet.properties =================");
					}
					else
					{
						properties.load(ips);
		    			_ssce = new PropSpellingSession(properties, CSIProcess._process.getCodeBase() );
					}
				}
				else
				{
					properties.load(new java.io.FileInputStream("SpellChecker.properties"));
		    		_ssce = new PropSpellingSession(properties);
				}
			}
			catch (Exception e)
			{
			
            		// Any load failure is reported in a dialog and startup continues without spell
            		// checking.
            		CSIUtil.logf(2, "Finish setting spell checker2");
		    	System.err.println(_resources.getString("ErrorLoadingSpellChecker"));

        		CSIProcess._messageBox.ErrorMessageBox(
		     	null, 
    		 	"The following error occured while ininitializing the " + 
		     	CSIProcess._productInfo._productNameStr +
		 		"\n" + 
		 		e.toString(), 
		 		"Initializing " + 
		 		CSIProcess._productInfo._productNameStr);
		        e.printStackTrace();
		}
		
		}
		
		// A failure here ends the method, so new messages are not fetched and the splash screen is
		// not hidden.
		try
		{
			// Setup spell checker, by setting a licence key
			if (_ssce != null)
				LicenseKey.setKey(0 /* SPELL_CHECKER_LICENSE_KEY */);				
		}
		catch (Exception e)
		{
	    	System.err.println(_resources.getString("ErrorInitMailTransport"));
	    	System.err.println(e);
            CSIUtil.logf(2, "Finish setting spell checker3");
			return;
		}
        CSIUtil.logf(2, "Finish setting spell checker");
        // Final steps: fetch new mail, reset the progress bar, show the ready status and hide the
        // splash screen.
        _mailbox.getNewMessages();

        _progressBar.setValue(0);

        _statusBar.setStatusText(_resources.getString("Ready"), false);

        _splashScreen.HideScreen();
    } // createComponents()

    /**
     * Implements the <code>Runnable</code> interface to load resources and
     * components on a secondary thread so that the applet loads up immediately.
     */
    public void run()
    {
    	
	    int count = 0;
		CSIUtil.logf(2, "Entering run()");
        // Resources must be loaded first, because createComponents reads strings from _resources
        // throughout.
        loadResourceBundle();
 
        try
        {
            createComponents(); // Create GUI in background
            CSIUtil.logf(2, "Finish createComponents");
        }
        catch (Exception ex)
        {
			ex.printStackTrace();
	        // Any exception from startup is shown in a dialog. Execution then continues to the
	        // _cont check, so a partly built UI may still be shown.
	        CSIProcess._messageBox.ErrorMessageBox(
    	        null, 
		        "The following error occured while ininitializing the " + 
		            CSIProductInfo._productName + 
		            ex.toString(), 
		        "Initializing " + 
		            CSIProductInfo._productName);
            ex.printStackTrace();
        }
   
        // A null container means createComponents returned before the layout step, e.g. after a
        // failed login, so nothing is shown.
        if (_cont == null)
            return;
        _cont.validate();

        // Use this thread to update the user interface forever

        _cont.setVisible(true);
        // This thread then repaints twice a second for the rest of the program's life.
        // Interruptions are ignored, so only stopping the thread ends the loop.
        while (true)
        {
        	try
            {
                repaint();
                Thread.sleep(500);
            } 
            catch (InterruptedException ie) 
            {
	           
            }
        }
        
       
    } // run()

    /**
     * Main method for the program
     *
     * @param args command line arguments
     */

    public static void main(String args[])
    {
        CSIeAssistantProgram gApplet = new CSIeAssistantProgram();

        new CSIProductInfo("", "");

		try
		{
			// The second command-line argument, if given, becomes _sendTo; with fewer than two
			// arguments the index fails and _sendTo is null.
			gApplet._sendTo = args[ 1 ];
		}
		catch (Exception e)
		{
			gApplet._sendTo = null;
		}

		// Marks standalone mode before the frame title is built and the thread is started.
		_inAnApplet = false;

		javax.swing.JFrame f = new javax.swing.JFrame(
		    "QuataRa " + 
  	            _resources.getString("ProgramName") + " " + 
		    " " + 
		    _resources.getString("Edition"));

		// start launches the background thread, so loading goes on while the frame is sized and
		// shown here.
		gApplet.setFrame(f);
		gApplet.start();
       	f.add("Center", gApplet);

		Toolkit tk = Toolkit.getDefaultToolkit();
		if (tk != null)
		{
	    	// Clamps the window to the screen size. For example, on a screen 768 pixels tall a
	    	// larger _height becomes 768.
	    	if (tk.getScreenSize().height < _height)
                _height = tk.getScreenSize().height;

	    	if (tk.getScreenSize().width < _width)
                _width = tk.getScreenSize().width;
		}

		f.setSize(_width, _height);
        f.show();

        // Closing goes through the listener, which asks for confirmation. A yes answer, returned
        // as 0, disposes the program and exits; any other answer keeps the window open.
        f.setDefaultCloseOperation(
	    javax.swing.JFrame.DO_NOTHING_ON_CLOSE);

        WindowListener l = new WindowAdapter()
        {
            public void windowClosing(WindowEvent e)
            {
                if (CSIProcess._messageBox.YesNoMessageBox(
		    	    _keethaFrame,
		            "Do you want to exit " + 
			        _productInfo._productNameStr + "?",
		            "Exit " + 
			        _productInfo._productNameStr) == 0)
                {
                    gApplet.dispose();
		            System.exit(0);
                }
            }
	    };

	    f.addWindowListener(l);
    } // main()

} // class CSIeAssistantProgram
