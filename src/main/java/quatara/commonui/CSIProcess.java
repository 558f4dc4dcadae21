/*
 * A central applet object that holds the application's shared UI state, such as fonts, colors,
 * file drawers, the folder list and the status bar. Static fields hold the current user, the
 * process, the server connection, the user options and the resource bundle, and other classes read
 * them through CSIProcess. When the class loads, a static initializer chooses the resource bundle
 * by product edition and exits the JVM if that bundle is missing. The image helpers load from the
 * applet code base or from local paths. dispose logs out and closes the server connection, and
 * editUserPreference edits and saves the static user.
 */
package quatara.commonui;

import quatara.common.CSIConnectionInterface;
import quatara.common.CSIKeethaSystemConfig;
import quatara.common.CSIOutmailConfig;
import quatara.common.CSIPatient;
import quatara.common.CSIPlaySound;
import quatara.common.CSIProductInfo;
import quatara.common.CSIUser;
import quatara.common.CSIUserOptionsConfig;
import quatara.common.CSIUtil;

import com.wintertree.ssce.PropSpellingSession;

import java.awt.Font;
import java.awt.Frame;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.Properties;
import java.util.ResourceBundle;

import javax.swing.ImageIcon;
import javax.swing.JApplet;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JProgressBar;

/**
 * This is the Central Class for the User-Interface tree.
 */
public class CSIProcess extends JApplet
{
    public CSIColorOptions _colors = new CSIColorOptions();
    public CSIPatient _patient;

    public Font _menuFont = new Font("TimesNewRoman", Font.PLAIN, 12);

    Font _messageListTableFont = new Font("TimesNewRoman", Font.PLAIN, 12);

    public Font _folderListTableFont = new Font("TimesNewRoman", Font.PLAIN, 12);

    Font _titleBarFont = new Font("TimesNewRoman", Font.PLAIN, 12);

    /**
     * loadImageIcon tests only this flag, while isApplet also needs the product's applet flag.
     */
    public static boolean _inAnApplet = true;

    public javax.swing.JPanel mainApplicationToolBar = new JPanel();
    public CSIPlaySound _soundPlayer = null;
    public CSIStatusBar _statusBar;
    public CSIActiveMenuBar _activeBar;
    public CSITitleBar _titleBar;
    public CSITitleBar _titleBar0;
    public JPanel _leftPanel;
    public Thread _guiThread = null;
    /**
     * Created before the static block below runs, because static initializers run in text order.
     */
    public static CSIProductInfo _productInfo = new CSIProductInfo ("", "");
    public CSIMainMenuInterface _mainMenu;
    public CSIViewManagerInterface _ctViewMgr;
    public CSIFileDrawer _mailbox;
    public CSIFileDrawer _projects;
    public CSIFileDrawer _noteBook;
    public CSIFileDrawer _documentBook;
    public CSIFileDrawer _forumBox;
    public CSIFolderList _folderList;
    public CSIOutmailConfig _outmail;
    public CSIOutmailTransport _outmailTransport = null;
    public CSIJunkMailList _junkList;
    public CSIGroupListManager _groupList;
    public CSIAppFolder _mailConnection;
    public CSIScheduler _scheduler;
    public NewDatePicker _calPanel = null;

    // Spell-checking session.
    public static PropSpellingSession _ssce = null;

    /**
     * Its login name selects the folders the pharmacy panel opens; editUserPreference may replace
     * it.
     */
    public static CSIUser _user;
    /**
     * Other classes, such as the pharmacy request panel, call loadImageIcon through this static.
     */
    public static CSIProcess _process;
    public static CSIMessageBox _messageBox;
    public static CSIConnectionInterface _keethaServerConnection = null;
    public static CSIUserOptionsConfig _userOptions;
    public JPanel _consolePanel;
    public javax.swing.JProgressBar _progressBar;
    public JFrame _help = null;
    public CSIKeethaHelp _ctKeethaHelp = null;
    public static Frame _keethaFrame = null;
    public static int _height = 645;
    public static int _width = 1280;
    public Toolkit tk;
    public String _host;
    public Image _programIcon = null;
    public boolean _localClient = false;
    public boolean bNewUser = false;

    public CSISplashScreen _splashScreen;
    public CSIProgressWindow _progressWindow;

    public String _sendTo = null;

    public CSIKeethaSystemConfig _system = null;
    public CSISystemTray _systemTray = null;
    public Properties props;

    // Get the resource bundle according to the product edition.
    public static ResourceBundle _resources;

    /**
     * Runs once at class load. The pro edition gets the KeethaMailPro bundle and every other
     * edition gets veldaNix. A missing bundle prints a trace and a message and ends the JVM with
     * status 1.
     */
    static 
    {
        try
        {
            if (_productInfo == null)
                _productInfo = new CSIProductInfo ("", "");
            if (_productInfo.isProEdition())
                _resources = ResourceBundle.getBundle("resources.KeethaMailPro", Locale.getDefault());
            else
                _resources = ResourceBundle.getBundle("resources.veldaNix", Locale.getDefault());
        }
        catch (MissingResourceException mre)
        {
            mre.printStackTrace();
            System.err.println("resources/veldaNix.properties not found " + Locale.getDefault());
            System.exit(1);
        }
    }

    /** Display the splash screen */
    public CSISplashScreen displaySplashScreen(Frame frame)
    {
        CSISplashScreen splashScreen = null;

        // Get the URL Base - file base if local
        URL urlBase = null;
        // The code base is only used when running as an applet; otherwise the splash screen
        // receives null.
        if (isApplet())
            urlBase = _process.getCodeBase();
        
        // A local client or a home edition shows CTSplashScreen.gif on the given frame, an applet
        // shows it on a new Frame, and any other edition shows CTSplashPro.gif.
        if (_localClient == true)
            splashScreen = new CSISplashScreen(frame, "CTSplashScreen.gif", _productInfo, isApplet(), urlBase);
        else if (isApplet())
            splashScreen = new CSISplashScreen(new Frame(), "CTSplashScreen.gif", _productInfo, isApplet(), urlBase);
        else if (_productInfo.isHomeEdition())
            splashScreen = new CSISplashScreen(frame, "CTSplashScreen.gif", _productInfo, isApplet(), urlBase);
        else
            splashScreen = new CSISplashScreen(frame, "CTSplashPro.gif", _productInfo, isApplet(), urlBase);

        splashScreen.DisplayScreen();

        return splashScreen;
    }

    public void setFrame(Frame f)
    {
        _keethaFrame = f;
    }

    /** This cleans up and removes process resources */
    public void dispose()
    {
        // Delete the temporary HTML file.
        CSIUtil.DeleteTempFile("temp.html", true);
        
        // The connection logs out, disconnects and releases itself, in that order, and is then
        // cleared so that a second dispose skips this block.
        if (_keethaServerConnection != null)
        {
            _keethaServerConnection.logout(_keethaFrame);
            _keethaServerConnection.Disconnect();
            _keethaServerConnection.releaseConnectionInUse(_keethaFrame);
            _keethaServerConnection = null;
        }

        if (_folderList != null)
            _folderList.dispose();
    }

    /**
     * Determines if the application is running as an applet
     */
    public static boolean isApplet()
    {
        // Returns false when _inAnApplet is false and true when the product is flagged as an
        // applet; any other case ends the JVM with status 0 instead of returning.
        if (_inAnApplet == false)
            return false;
        else if (_productInfo._keethaApplet == true)
            return true;
        else
        {
            System.exit(0);
            return false;
        }
    }
    
    public void loadResourceBundle()
    {
    }
    

    public CSIFileDrawer getMailbox()
    {
        return _mailbox;
    }

    public CSIFileDrawer getProjects()
    {
        return _projects;
    }

    public CSIFileDrawer getNoteBook()
    {
        return _noteBook;
    }

    public CSIFileDrawer getDocumentBook()
    {
        return _documentBook;
    }

    public CSIFileDrawer getForumbox()
    {
        return _forumBox;
    }

    public CSIFolderList getFolderList()
    {
        return _folderList;
    }

    /** Brings up dialogue to edit user-preferences and saves them. */
    public void editUserPreference()
    {
        // After the dialog, a non-null user from it replaces the static user, and the static user
        // is saved whenever it is non-null, even if unchanged.
        CSIUserDialog userDialog = new CSIUserDialog(_keethaFrame, _user, false, _user.getUserRole());
        userDialog.show();
        
        if (userDialog.getUser() != null)
            _user = userDialog.getUser();

        if (_user != null)
            _user.saveFile(_keethaServerConnection, _keethaFrame);
    }

    public ImageIcon loadImageIcon(String filename)
    {
        // Outside an applet the name is a local path; inside one it is resolved against the code
        // base, and a malformed URL prints a message and returns null.
        if (_inAnApplet == false)
            return new ImageIcon(filename);
        else
        {
            try
            {
                URL url = new URL(getCodeBase(), filename);
                return new ImageIcon(url);
            }
            catch (MalformedURLException e)
            {
                System.err.println (_resources.getString("ErrorLoadingImage") + filename);
                return null;
            }
        }
    }

    // loadImage() works for applets and standalone.
    public Image loadImage(String imgName)
    {
        Image img;
        MediaTracker tracker;
        URL url = null;

        // The tracker makes the caller wait until the image has loaded.
        tracker = new MediaTracker(this);
        if (isApplet())
        {
            try
            {
                // If this URL fails, url stays null and getImage is called with null.
                url = new URL(_process.getCodeBase(), "images/");
            }
            catch (Exception e)
            {
            }
            img = _process.getImage(url, imgName);
        }
        else
        {
            String filename = "images/" + imgName;
            // Standalone loading uses tk, which must be set before this is called.
            img = tk.getImage(filename);
        }
        tracker.addImage(img, 0);

        try
        {
            // Blocks until the image finishes loading or fails; an exception is printed and the
            // image is still returned.
            tracker.waitForAll();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return img;
    }

    public CSIViewManagerInterface getViewManager()
    {
        return _ctViewMgr;
    }

    /** Displays the specified message in the status bar */
    public void showStatus(String statusMsg)
    {
        try
        {
            // Any exception, such as a status bar not yet created, is swallowed and the message is
            // dropped.
            _statusBar.setStatusText(statusMsg, true);
        }
        catch (Exception e)
        {
        }
    }

    /** Display the latest screen content */
    public void Repaint()
    {
        repaint();
    }

    /** Return the Full Name of the User associated */
    public String GetUserName()
    {
        // Needs the static user to be set.
        return _user.getFullName();
    }
}
