/*
 * Modal Swing dialog that shows one CSIUser's personal, contact and login details for editing,
 * then copies the edited text back into that same user object. The constructor sets admin mode and
 * new-user mode, then establishContents builds two side-by-side columns of label and field rows
 * inside a single tab, with Save, Print, Cancel and Help buttons below. All four buttons go to
 * actionPerformed, which dispatches on the button text. Save checks the login and password fields
 * before writing every field into _user and closing. After the modal dialog returns, the caller
 * reads the outcome through isSave and getUser.
 */
package quatara.commonui;

import quatara.common.CSIUser;
import quatara.common.CSIUtil;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.print.PageFormat;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

/**
 * The dialog is both view and controller: it listens to its own buttons and to the role combo, and
 * holds the user being edited.
 */
public class CSIUserDialog extends JDialog implements ActionListener, ItemListener{

    /**
     * Each text field is created in establishContents from the user's current value and read back
     * by Print and Save, so the form must be built before either action can run.
     */
    JTextField _firstNameField;
    JTextField _lastNameField;
    JTextField _middleInitialField;

    JTextField _companyField;
    JTextField _streetField;
    JTextField _street2Field;

    JTextField _cityField;
    JTextField _stateField;
    JTextField _zipField;
    JTextField _countryField;

    JTextField _jobTitleField;
    JTextField _homePhoneField;
    JTextField _businessPhoneField;
    JTextField _extensionField;
    JTextField _pagerField;
    JTextField _mobilePhoneField;
    JTextField _businessFaxField;
    JTextField _homeFaxField;
    JTextField _emailField;
    JTextField _webPageField;
    JTextField _loginNameField;
    /**
     * Both password fields start with the stored password, so an existing user whose passwords are
     * left untouched passes the match check on Save.
     */
    JPasswordField _passwordField;
    JPasswordField _passwordVField;
    JTextField _confirmPasswordField;
    /**
     * Created only when the product reports the medical package; every read of it sits behind the
     * same check, so outside that package it stays null and is never touched.
     */
    JTextField _glenwoodIdField;

    /**
     * The object being edited is the caller's own instance, not a copy, so Print and Save change
     * it in place. Cancel sets this reference to null.
     */
    CSIUser _user;
    /**
     * When false, the login field is read-only and Save skips the duplicate-login check.
     */
    boolean _newUser = false;
    /**
     * Set only by a Save that passes every check; until then getUser returns null.
     */
    boolean _savedUser = false;
    CSIMessageBox _messageBox;

    /**
     * _initUser, _userDisabled and _userRoleCombo are built only in admin mode and stay null
     * otherwise. For that reason Save and Print read them only when _bAdmin is true.
     */
    JCheckBox _initUser;
	JCheckBox _makeReminderCalls;
    JCheckBox _userDisabled;

    JComboBox _userRoleCombo;

    /**
     * Becomes true as soon as Save is pressed, before any check runs, and false again on Cancel.
     */
    boolean _bSave = false;
    boolean _bAdmin;

	/**
	 * A printer job is obtained for each Print and cleared afterwards. The page format taken from
	 * the first job is kept and reused for later prints.
	 */
	PrinterJob _printerJob;
	PageFormat _pageFormat;

    /**
     * userRole is the role of the person opening the dialog, not of the user being edited. _user,
     * _bAdmin and _newUser must all be set before establishContents runs, because it reads all
     * three to fill in and shape the form.
     */
    public CSIUserDialog(Frame frame, CSIUser ctCSIUser, boolean bNewUser, int userRole) {
                
        super(frame, true);

        _user = ctCSIUser;
        // role 1 is the administrator role
        _bAdmin = (userRole == 1);
        // A null user becomes a blank CSIUser bound to the shared server connection, so every
        // getter used while building the form has an object to call.
        if (_user == null) _user = new CSIUser(CSIProcess._keethaServerConnection, "");
            
        _newUser = bNewUser;
        
        _messageBox = new CSIMessageBox();
        
        establishContents();
        pack();
        
        Dimension dim = getSize();
        int w = 100;
        int h = 200;
        // pack computes a preferred size, but setBounds then fixes the window at 650 by 655 pixels
        // at screen position (10, 10) whatever pack produced.
        this.setBounds(10, 10, 650, 655);
        
    }

    public void itemStateChanged(ItemEvent e) {
        if (_userRoleCombo.getSelectedIndex() >= 0) {
            _userRoleCombo.getSelectedIndex();
        }
    }

    /**
     * Returns the edited user only after a Save that passed every check. A cancelled or closed
     * dialog yields null.
     */
    public CSIUser getUser() {
        if (_savedUser) {
            return _user;
        }
        return null;
    }

    /**
     * Reports whether Save was pressed. A Save rejected by a check still leaves this true until
     * Cancel resets it, so callers should pair it with getUser.
     */
    public boolean isSave() { return _bSave; }

    /**
     * Asks the server connection when one exists. Otherwise a login counts as taken if a file with
     * that name exists in the user directory under the root directory: for login jdoe it checks
     * the root directory followed by user/jdoe.
     */
    public boolean isUserExist(String loginName)
    {
        if (CSIProcess._keethaServerConnection != null)
            return CSIProcess._keethaServerConnection.isUserExist(loginName);
        else
            return CSIUtil.isFileExist(CSIUtil.getRootDirectory() + "user/" + loginName);
    }

	/**
	 * Dispatches on the button text set in establishContents. Renaming a button there needs the
	 * matching string changed here, or that button silently does nothing.
	 */
	public void actionPerformed(ActionEvent event) {
		String command = event.getActionCommand();
        
		// With _user null and _savedUser still false, getUser returns null after Cancel.
		if (command.equals("Cancel")) {
			_bSave = false;
			_user = null;
			dispose();
		}
        
		// The form is copied into _user first because _user itself is the Printable handed to the
		// printer job. The printout therefore shows the current, unsaved edits, and the caller's
		// object already holds them even if the dialog is later cancelled.
		if (command.equals("Print")) {
            _user.setFirstName(_firstNameField.getText());
            _user.setLastName(_lastNameField.getText());
            _user.setMiddleInitial(_middleInitialField.getText());
            _user.setCompany(_companyField.getText());
            _user.setStreet(_streetField.getText());
            _user.setStreet2(_street2Field.getText());
            _user.setCity(_cityField.getText());
            _user.setState(_stateField.getText());
            _user.setZip(_zipField.getText());
            _user.setCountry(_countryField.getText());
            _user.setJobTitle(_jobTitleField.getText());
            _user.setHomePhone(_homePhoneField.getText());
            _user.setBusinessPhone(_businessPhoneField.getText());
            _user.setExtension(_extensionField.getText());
            _user.setPager(_pagerField.getText());
            _user.setMobilePhone(_mobilePhoneField.getText());

            _user.setBusinessFax(_businessFaxField.getText());
            _user.setHomeFax(_homeFaxField.getText());
            _user.setEmail(_emailField.getText());
            _user.setWebPage(_webPageField.getText());
            _user.setPassword(_passwordField.getText());
            _user.setLoginName(_loginNameField.getText());
            _user.setExtension(_extensionField.getText());

            if (CSIProcess._productInfo.isMedicalPackage())
            {
                _user.setGlenwoodId(_glenwoodIdField.getText());
            }

            // The admin-only controls exist only in admin mode, so they are read only under this
            // flag.
            if (_bAdmin) {
                _user.setInitUser(_initUser.isSelected());
                _user.setUserDisabled(_userDisabled.isSelected());
                _user.setUserRole(_userRoleCombo.getSelectedIndex());
            }
            _user.setMakeReminderCall(_makeReminderCalls.isSelected());

			if (_printerJob==null)
				_printerJob = PrinterJob.getPrinterJob();
			
			if (_pageFormat==null)
				_pageFormat = _printerJob.defaultPage();
	
			_printerJob.setPrintable(_user, _pageFormat);
			// printDialog returns false when the user cancels the print dialog, and then nothing
			// prints. A PrinterException is only written to standard error, and the dialog stays
			// open.
			if(_printerJob.printDialog()){
				
				try {
	    				_printerJob.print();
	    			} catch (PrinterException pe){
					System.err.println("Error printing the current symbol canvas");
				}
			}
			_printerJob = null;
		}

        if (command.equals("Help")) {

            // The help viewer is stored on the shared CSIProcess instance. It is created and
            // initialised on first use and reused for later Help presses.
            if (CSIProcess._process._ctKeethaHelp == null) {
                CSIProcess._process._ctKeethaHelp = new CSIKeethaHelp();
                CSIProcess._process._ctKeethaHelp.initializeHelp("eMedicalHelp/eMedicalAssistant.hs");
            }
            if(CSIProcess._process._ctKeethaHelp != null) {
                // Opens help at the User_Information topic, with this dialog as owner.
                CSIProcess._process._ctKeethaHelp.showHelp(this, true, "User_Information");
            }
        }

        // The checks run in a fixed order, and the first failure shows an error and returns with
        // the dialog still open: empty login, then a login that is already taken by a new user,
        // then mismatched passwords, then an empty password.
        if (command.equals("Save")) {

            _bSave = true;
            
            String loginName = _loginNameField.getText();

            // compareTo("") is 0 only for the empty string, so a login made only of spaces passes
            // this check.
            if (loginName.compareTo("") == 0) {
                _messageBox.ErrorMessageBox(this, "Invalid login name, enter a login name", "Unable to create user");
                return;
            }

            if (_newUser) {

                // Only new users are checked. An existing user's login field is read-only and
                // would always find itself.
                if (isUserExist(_loginNameField.getText())) {
                    _messageBox.ErrorMessageBox(this, "Invalid login name, user already exists", "Unable to create user");
                    return;
                }
            }

            // Example: password abc with verify abd fails here. Two empty fields pass here but are
            // then rejected by the length check below.
            if (_passwordField.getText().compareTo(_passwordVField.getText()) != 0) {
                _messageBox.ErrorMessageBox(this, "Re-enter the passwords.", "Passwords don't match");
                return;
            }
            
            // Only with a non-empty password is the form copied into _user, _savedUser set and the
            // dialog closed. An empty password leaves _user unchanged.
            if (_passwordField.getText().length() > 0) {
                _user.setLoginName(_loginNameField.getText());
                _user.setFirstName(_firstNameField.getText());
                _user.setLastName(_lastNameField.getText());
                _user.setMiddleInitial(_middleInitialField.getText());
                _user.setCompany(_companyField.getText());
                _user.setStreet(_streetField.getText());
                _user.setStreet2(_street2Field.getText());
                _user.setCity(_cityField.getText());
                _user.setState(_stateField.getText());
                _user.setZip(_zipField.getText());
                _user.setCountry(_countryField.getText());
                _user.setJobTitle(_jobTitleField.getText());
                _user.setHomePhone(_homePhoneField.getText());
                _user.setBusinessPhone(_businessPhoneField.getText());
                _user.setExtension(_extensionField.getText());
                _user.setPager(_pagerField.getText());
                _user.setMobilePhone(_mobilePhoneField.getText());
                _user.setBusinessFax(_businessFaxField.getText());
                _user.setHomeFax(_homeFaxField.getText());
                _user.setEmail(_emailField.getText());
                _user.setWebPage(_webPageField.getText());
                _user.setPassword(_passwordField.getText());
                _user.setLoginName(_loginNameField.getText());
                _user.setExtension(_extensionField.getText());

                if (CSIProcess._productInfo.isMedicalPackage())
                {
                	_user.setGlenwoodId(_glenwoodIdField.getText());
                }

                // The role is stored as the combo index, so index 1, Administrator, matches the
                // role 1 test in the constructor.
                if (_bAdmin) {
                    _user.setInitUser(_initUser.isSelected());
                    _user.setUserDisabled(_userDisabled.isSelected());
                    _user.setUserRole(_userRoleCombo.getSelectedIndex());
                }
                _user.setMakeReminderCall(_makeReminderCalls.isSelected());
                // _savedUser is set before dispose so that getUser hands _user back to the caller
                // once the modal dialog returns.
                _savedUser = true;
                dispose();
            }
            else {
                _messageBox.ErrorMessageBox(this, "You must enter a Password", "No Password entered");
            }
        }
	}

    /**
     * Adds comp to a panel with 5-pixel insets on every side and the given fill, grid cell, span
     * and weights. The panel must already use GridBagLayout, or the cast fails with
     * ClassCastException. Setting constraints after add still works because GridBagLayout keeps
     * constraints per component and reads them when it lays out.
     */
    static void addToGridBag(JPanel panel, Component comp, int fill, int anchor, int x, int y, int w, int h, double weightx, double weighty) {

        GridBagLayout gbl = (GridBagLayout)panel.getLayout();
        GridBagConstraints c = new GridBagConstraints();
        c.fill = fill; c.gridx = x; c.gridy = y; c.gridwidth = w; c.gridheight = h;
        c.weightx = weightx; c.weighty = weighty; c.insets = new Insets(5,5,5,5);
        panel.add(comp);
        gbl.setConstraints(comp, c);
    }

    /**
     * Builds the whole form top to bottom and reads every getter on _user, so _user must not be
     * null, which the constructor ensures. The visible layout depends on _newUser, _bAdmin and the
     * product's medical-package flag.
     */
    private void establishContents() {

        this.setTitle("User Information");

        JTabbedPane userConfigPanel = new JTabbedPane();
        userConfigPanel.setBackground(Color.white);

        JPanel userInfoPanel = new JPanel();
        userInfoPanel.setBackground(Color.white);

        userInfoPanel.setPreferredSize(new Dimension(500, 550));
        userInfoPanel.setLayout(new GridBagLayout());

        //Panel-user personal info

        //User information
		int row = 0;
        JPanel fieldPan1 = new JPanel();
        fieldPan1.setLayout(new GridBagLayout());
        fieldPan1.setBorder(new EmptyBorder(4, 4, 4, 4));
        fieldPan1.setBackground(Color.white);
        // userInfoPanel is a two-cell grid: fieldPan1 sits in column 0 and fieldPan2 in column 1,
        // each with weight 0.5, so spare width is shared equally between the two columns.
        addToGridBag(userInfoPanel, fieldPan1, GridBagConstraints.HORIZONTAL, GridBagConstraints.NORTH, 0, 0, 1, 1, .5, 0.0);

        int subRow = 0;
        JLabel lbl = new JLabel("First Name: ", SwingConstants.RIGHT);
        lbl.setHorizontalAlignment(SwingConstants.RIGHT);
        lbl.setForeground(Color.black);
        // Each row puts a label in column 0 with weight 0 and its field in column 1 with weight
        // 1.0, so only fields grow. subRow++ on the field's call moves to the next row only after
        // both cells have used the same row number.
        addToGridBag(fieldPan1, lbl, GridBagConstraints.NONE, GridBagConstraints.WEST, 0, subRow, 1, 1, 0, 0.0);
        _firstNameField = new JTextField(_user.getFirstName(), 30);
        addToGridBag(fieldPan1, _firstNameField, GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST, 1, subRow++, 1, 1, 1.0, 0.0);

        lbl = new JLabel("Last Name: ", SwingConstants.RIGHT);
        lbl.setHorizontalAlignment(SwingConstants.RIGHT);
        lbl.setForeground(Color.black);
        addToGridBag(fieldPan1, lbl, GridBagConstraints.NONE, GridBagConstraints.WEST, 0, subRow, 1, 1, 0, 0.0);
        _lastNameField = new JTextField(_user.getLastName(), 30);
        addToGridBag(fieldPan1, _lastNameField, GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST, 1, subRow++, 1, 1, 1.0, 0.0);

        lbl = new JLabel("M.I: ", SwingConstants.RIGHT);
        lbl.setHorizontalAlignment(SwingConstants.RIGHT);
        lbl.setForeground(Color.black);
        addToGridBag(fieldPan1, lbl, GridBagConstraints.NONE, GridBagConstraints.WEST, 0, subRow, 1, 1, 0, 0.0);
        _middleInitialField = new JTextField(_user.getMiddleInitial(), 2);
        addToGridBag(fieldPan1, _middleInitialField, GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST, 1, subRow++, 1, 1, 1.0, 0.0);

        lbl = new JLabel("Login Name: ", SwingConstants.RIGHT);
        lbl.setHorizontalAlignment(SwingConstants.RIGHT);
        lbl.setForeground(Color.black);
        addToGridBag(fieldPan1, lbl, GridBagConstraints.NONE, GridBagConstraints.WEST, 0, subRow, 1, 1, 0, 0.0);
        _loginNameField = new JTextField(_user.getLoginName(), 30);
        // An existing user's login cannot be edited, which is why Save skips the duplicate check
        // for existing users.
        _loginNameField.setEditable(_newUser);
        addToGridBag(fieldPan1, _loginNameField, GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST, 1, subRow++, 1, 1, 1.0, 0.0);

        lbl = new JLabel("Password: ", SwingConstants.RIGHT);
		lbl.setHorizontalAlignment(SwingConstants.RIGHT);
        lbl.setForeground(Color.black);
        addToGridBag(fieldPan1, lbl, GridBagConstraints.NONE, GridBagConstraints.WEST, 0, subRow, 1, 1, 0, 0.0);
        _passwordField = new JPasswordField(_user.getPassword(), 30);
        addToGridBag(fieldPan1, _passwordField, GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST, 1, subRow++, 1, 1, 1.0, 0.0);

        lbl = new JLabel("Verify: ", SwingConstants.RIGHT);
		lbl.setHorizontalAlignment(SwingConstants.RIGHT);
        lbl.setForeground(Color.black);
        addToGridBag(fieldPan1, lbl, GridBagConstraints.NONE, GridBagConstraints.WEST, 0, subRow, 1, 1, 0, 0.0);
        _passwordVField = new JPasswordField(_user.getPassword(), 30);
        addToGridBag(fieldPan1, _passwordVField, GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST, 1, subRow++, 1, 1, 1.0, 0.0);

        lbl = new JLabel("Address: ", SwingConstants.RIGHT);
        lbl.setHorizontalAlignment(SwingConstants.RIGHT);
        lbl.setForeground(Color.black);
        addToGridBag(fieldPan1, lbl, GridBagConstraints.NONE, GridBagConstraints.WEST, 0, subRow, 1, 1, 0, 0.0);
        _streetField = new JTextField(_user.getStreet(), 30);
        addToGridBag(fieldPan1, _streetField, GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST, 1, subRow++, 1, 1, 1.0, 0.0);

        // The blank label fills column 0 so that the second street line lines up under the first.
        lbl = new JLabel(" ", SwingConstants.RIGHT);
        lbl.setHorizontalAlignment(SwingConstants.RIGHT);
        lbl.setForeground(Color.black);
        addToGridBag(fieldPan1, lbl, GridBagConstraints.NONE, GridBagConstraints.WEST, 0, subRow, 1, 1, 0, 0.0);
        _street2Field = new JTextField(_user.getStreet2(), 30);
        addToGridBag(fieldPan1, _street2Field, GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST, 1, subRow++, 1, 1, 1.0, 0.0);

        lbl = new JLabel("City: ", SwingConstants.RIGHT);
        lbl.setHorizontalAlignment(SwingConstants.RIGHT);
        lbl.setForeground(Color.black);
        addToGridBag(fieldPan1, lbl, GridBagConstraints.NONE, GridBagConstraints.WEST, 0, subRow, 1, 1, 0, 0.0);
        _cityField = new JTextField(_user.getCity(), 10);
        addToGridBag(fieldPan1, _cityField, GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST, 1, subRow++, 1, 1, 1.0, 0.0);

        lbl = new JLabel("State: ", SwingConstants.RIGHT);
        lbl.setForeground(Color.black);
        addToGridBag(fieldPan1, lbl, GridBagConstraints.NONE, GridBagConstraints.WEST, 0, subRow, 1, 1, 0, 0.0);
        _stateField = new JTextField(_user.getState(), 2);
        addToGridBag(fieldPan1, _stateField, GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST, 1, subRow++, 1, 1, 1.0, 0.0);

        lbl = new JLabel("ZIP: ", SwingConstants.RIGHT);
        lbl.setHorizontalAlignment(SwingConstants.RIGHT);
        lbl.setForeground(Color.black);
        addToGridBag(fieldPan1, lbl, GridBagConstraints.NONE, GridBagConstraints.WEST, 0, subRow, 1, 1, 0, 0.0);
        _zipField = new JTextField(_user.getZip(), 5);
        addToGridBag(fieldPan1, _zipField, GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST, 1, subRow++, 1, 1, 1.0, 0.0);

        lbl = new JLabel("Country: ", SwingConstants.RIGHT);
        lbl.setHorizontalAlignment(SwingConstants.RIGHT);
        lbl.setForeground(Color.black);
        addToGridBag(fieldPan1, lbl, GridBagConstraints.NONE, GridBagConstraints.WEST, 0, subRow, 1, 1, 0, 0.0);
        _countryField = new JTextField(_user.getCountry(), 30);
        addToGridBag(fieldPan1, _countryField, GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST, 1, subRow++, 1, 1, 1.0, 0.0);

        //Right Panel
        JPanel fieldPan2 = new JPanel();
        fieldPan2.setLayout(new GridBagLayout());
        fieldPan2.setBorder(new EmptyBorder(4, 4, 4, 4));
        fieldPan2.setBackground(Color.white);
        addToGridBag(userInfoPanel, fieldPan2, GridBagConstraints.HORIZONTAL, GridBagConstraints.NORTH, 1, 0, 1, 1, .5, 0.0);

        // The right column restarts its rows at 0 inside its own panel.
        subRow = 0;
        // the company field is created but not placed on the panel
        lbl = new JLabel("Company: ", SwingConstants.RIGHT);
        lbl.setHorizontalAlignment(SwingConstants.RIGHT);
        lbl.setForeground(Color.black);
        _companyField = new JTextField(_user.getCompany(), 30);

        lbl = new JLabel("Job Title: ", SwingConstants.RIGHT);
        lbl.setHorizontalAlignment(SwingConstants.RIGHT);
        lbl.setForeground(Color.black);
        addToGridBag(fieldPan2, lbl, GridBagConstraints.NONE, GridBagConstraints.WEST, 0, subRow, 1, 1, 0, 0.0);
        _jobTitleField = new JTextField(_user.getJobTitle(), 30);
        addToGridBag(fieldPan2, _jobTitleField, GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST, 1, subRow++, 1, 1, 1.0, 0.0);

        lbl = new JLabel("Home Phone: ", SwingConstants.RIGHT);
        lbl.setHorizontalAlignment(SwingConstants.RIGHT);
        lbl.setForeground(Color.black);
        addToGridBag(fieldPan2, lbl, GridBagConstraints.NONE, GridBagConstraints.WEST, 0, subRow, 1, 1, 0, 0.0);
        _homePhoneField = new JTextField(_user.getHomePhone(), 30);
        addToGridBag(fieldPan2, _homePhoneField, GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST, 1, subRow++, 1, 1, 1.0, 0.0);

        lbl = new JLabel("Business Phone: ", SwingConstants.RIGHT);
        lbl.setHorizontalAlignment(SwingConstants.RIGHT);
        lbl.setForeground(Color.black);
        addToGridBag(fieldPan2, lbl, GridBagConstraints.NONE, GridBagConstraints.WEST, 0, subRow, 1, 1, 0, 0.0);
        _businessPhoneField = new JTextField(_user.getBusinessPhone(), 30);
        addToGridBag(fieldPan2, _businessPhoneField, GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST, 1, subRow++, 1, 1, 1.0, 0.0);

        lbl = new JLabel("Extension: ", SwingConstants.RIGHT);
        lbl.setHorizontalAlignment(SwingConstants.RIGHT);
        lbl.setForeground(Color.black);
        addToGridBag(fieldPan2, lbl, GridBagConstraints.NONE, GridBagConstraints.WEST, 0, subRow, 1, 1, 0, 0.0);
        _extensionField = new JTextField(_user.getExtension(), 30);
        addToGridBag(fieldPan2, _extensionField, GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST, 1, subRow++, 1, 1, 1.0, 0.0);

        lbl = new JLabel("Pager: ", SwingConstants.RIGHT);
        lbl.setHorizontalAlignment(SwingConstants.RIGHT);
        lbl.setForeground(Color.black);
        addToGridBag(fieldPan2, lbl, GridBagConstraints.NONE, GridBagConstraints.WEST, 0, subRow, 1, 1, 0, 0.0);
        _pagerField = new JTextField(_user.getPager(), 30);
        addToGridBag(fieldPan2, _pagerField, GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST, 1, subRow++, 1, 1, 1.0, 0.0);

        lbl = new JLabel("Mobile Phone: ", SwingConstants.RIGHT);
        lbl.setHorizontalAlignment(SwingConstants.RIGHT);
        lbl.setForeground(Color.black);
        addToGridBag(fieldPan2, lbl, GridBagConstraints.NONE, GridBagConstraints.WEST, 0, subRow, 1, 1, 0, 0.0);
        _mobilePhoneField = new JTextField(_user.getMobilePhone(), 30);
        addToGridBag(fieldPan2, _mobilePhoneField, GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST, 1, subRow++, 1, 1, 1.0, 0.0);

        lbl = new JLabel("Business Fax: ", SwingConstants.RIGHT);
        lbl.setHorizontalAlignment(SwingConstants.RIGHT);
        lbl.setForeground(Color.black);
        addToGridBag(fieldPan2, lbl, GridBagConstraints.NONE, GridBagConstraints.WEST, 0, subRow, 1, 1, 0, 0.0);
        _businessFaxField = new JTextField(_user.getBusinessFax(), 30);
        addToGridBag(fieldPan2, _businessFaxField, GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST, 1, subRow++, 1, 1, 1.0, 0.0);

        lbl = new JLabel("Home Fax: ", SwingConstants.RIGHT);
        lbl.setHorizontalAlignment(SwingConstants.RIGHT);
        lbl.setForeground(Color.black);
        addToGridBag(fieldPan2, lbl, GridBagConstraints.NONE, GridBagConstraints.WEST, 0, subRow, 1, 1, 0, 0.0);
        _homeFaxField = new JTextField(_user.getHomeFax(), 30);
        addToGridBag(fieldPan2, _homeFaxField, GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST, 1, subRow++, 1, 1, 1.0, 0.0);

        lbl = new JLabel("Email: ", SwingConstants.RIGHT);
        lbl.setHorizontalAlignment(SwingConstants.RIGHT);
        lbl.setForeground(Color.black);
        addToGridBag(fieldPan2, lbl, GridBagConstraints.NONE, GridBagConstraints.WEST, 0, subRow, 1, 1, 0, 0.0);
        _emailField = new JTextField(_user.getEmail(), 30);
        addToGridBag(fieldPan2, _emailField, GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST, 1, subRow++, 1, 1, 1.0, 0.0);

        lbl = new JLabel("Web Page: ", SwingConstants.RIGHT);
        lbl.setHorizontalAlignment(SwingConstants.RIGHT);
        lbl.setForeground(Color.black);
        addToGridBag(fieldPan2, lbl, GridBagConstraints.NONE, GridBagConstraints.WEST, 0, subRow, 1, 1, 0, 0.0);
        _webPageField = new JTextField(_user.getWebPage(), 30);
        addToGridBag(fieldPan2, _webPageField, GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST, 1, subRow++, 1, 1, 1.0, 0.0);

        if (CSIProcess._productInfo.isMedicalPackage())
        {
        		lbl = new JLabel("Glenwood Dr. ID: ", SwingConstants.RIGHT);
        		lbl.setHorizontalAlignment(SwingConstants.RIGHT);
        		lbl.setForeground(Color.black);
        		addToGridBag(fieldPan2, lbl, GridBagConstraints.NONE, GridBagConstraints.WEST, 0, subRow, 1, 1, 0, 0.0);
        		_glenwoodIdField = new JTextField(_user.getGlenwoodId(), 30);
                addToGridBag(fieldPan2, _glenwoodIdField, GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST, 1, subRow++, 1, 1, 1.0, 0.0);
        }

        if (_bAdmin) {
            lbl = new JLabel("User Role : ", SwingConstants.RIGHT);
            lbl.setHorizontalAlignment(SwingConstants.RIGHT);
            lbl.setForeground(Color.black);
            addToGridBag(fieldPan2, lbl, GridBagConstraints.NONE, GridBagConstraints.WEST, 0, subRow, 1, 1, 0, 0.0);
            _userRoleCombo = new JComboBox();
            _userRoleCombo.setEditable(false);
            _userRoleCombo.setLightWeightPopupEnabled(true);
            _userRoleCombo.addItem("User");
            _userRoleCombo.addItem("Administrator");
            _userRoleCombo.addItem("Service");
            _userRoleCombo.addItem("Doctor");
            _userRoleCombo.addItem("Office Assistant");
            // Item order defines the role numbers: 0 User, 1 Administrator, 2 Service, 3 Doctor
            // and 4 Office Assistant. A stored role outside 0 to 4 makes setSelectedIndex throw
            // IllegalArgumentException.
            _userRoleCombo.setSelectedIndex(_user.getUserRole());
            _userRoleCombo.addItemListener(this);
            addToGridBag(fieldPan2, _userRoleCombo, GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST, 1, subRow++, 1, 1, 1.0, 0.0);
        }

        lbl = new JLabel(" ", SwingConstants.RIGHT);
        lbl.setHorizontalAlignment(SwingConstants.RIGHT);
        lbl.setForeground(Color.black);
        // subRow is not advanced here, so this blank label fills column 0 of the row where the
        // admin options panel goes in column 1.
        addToGridBag(fieldPan2, lbl, GridBagConstraints.NONE, GridBagConstraints.WEST, 0, subRow, 1, 1, 0, 0.0);

        JPanel optionsPanel = new JPanel();
        optionsPanel.setBackground(Color.white);

        _makeReminderCalls =
                new JCheckBox("Make Reminder Calls");
        // The reminder checkbox starts from the stored flag and is written back on every Print and
        // every successful Save.
        _makeReminderCalls.setSelected(_user.isMakeReminderCall());
		
        optionsPanel.add(_makeReminderCalls);

        if (_bAdmin) {
            // In admin mode the options are stacked vertically. The options panel is placed into
            // the right column only inside this branch, in the row set aside by the blank label
            // above.
            optionsPanel.setLayout(new BoxLayout(optionsPanel, BoxLayout.Y_AXIS));
            _initUser =
                    new JCheckBox("Initialize user");
            _initUser.setSelected(_user.getInitUser());

            _userDisabled =
                    new JCheckBox("Disable account");
            _userDisabled.setSelected(_user.getUserDisabled());
            // Red text marks an account that was already disabled in the stored user when the
            // dialog opened.
            if (_user.getUserDisabled()) {
                _userDisabled.setForeground(Color.red);
            }
            optionsPanel.add(_initUser);
            optionsPanel.add(_userDisabled);
            addToGridBag(fieldPan2, optionsPanel, GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST, 1, subRow++, 1, 1, 1.0, 0.0);
        }

        //user's Mailbox stats panel
        JPanel userStatsPanel = new JPanel();
        userStatsPanel.setLayout(new GridLayout(1, 2));
        userStatsPanel.setBorder(new TitledBorder("Mailbox Stats:"));

        //Create the button panel
        JPanel btnPan = new JPanel();
        // With the row count fixed at 1, GridLayout ignores the column count of 2 and lays out all
        // four buttons in a single row of equal widths.
        btnPan.setLayout(new GridLayout(1, 2, 10, 10));
        btnPan.setBackground(Color.white);
        btnPan.setBorder(new CompoundBorder(
                    new EmptyBorder(4, 4, 4, 4),
                    new CompoundBorder(
                            new EtchedBorder(EtchedBorder.RAISED),
                            new EmptyBorder(4, 4, 4, 4))));

        JButton btn = new JButton("Save");
        btn.addActionListener(this);
        btnPan.add(btn);

		btn = new JButton("Print");
		btn.addActionListener(this);
		btnPan.add(btn);

        btn = new JButton("Cancel");
        btn.addActionListener(this);
        btnPan.add(btn);

		btn = new JButton("Help");
        btn.addActionListener(this);
        btnPan.add(btn);

        JPanel tmpPan = new JPanel();
        // The tabbed pane holds a single User tab that contains both columns.
        userConfigPanel.add("User", userInfoPanel);

        getContentPane().setLayout(new BorderLayout());
        // Uses the string-constraint form of add: BorderLayout puts the tabs at the top and the
        // buttons at the bottom.
        getContentPane().add("North", userConfigPanel);
        getContentPane().add("South", btnPan);
    }
}
