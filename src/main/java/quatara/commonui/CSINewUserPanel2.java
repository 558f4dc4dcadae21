/*
 * Collects the new user's login, password and personal details in two columns of labelled fields,
 * all prefilled from the given CSIUser. getUser copies every field back into that same CSIUser
 * object. save first validates the login name, the password and that the user is new, then writes
 * the user through getUser. The login name of the last successful save is remembered, so saving
 * again under the same name, for instance after going back and forward in the wizard, overwrites
 * instead of being refused. createTitlePanel is shared with the other wizard pages for their title
 * bars.
 */
package quatara.commonui;

import quatara.common.CSIUser;
import quatara.common.CSIUtil;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

/**
 * The user information panel of the new user wizard: login name, password
 * and the personal details of the new CSIUser, which save() writes to the
 * user's directory.
 */
public class CSINewUserPanel2 extends JPanel {

	JTextField _firstNameField;
	JTextField _lastNameField;
	JTextField _middleInitialField;
	JTextField _loginNameField;
	JPasswordField _passwordField;
	JPasswordField _passwordVField;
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

	/**
	 * The object shown and edited; getUser changes and returns this object rather than making a
	 * copy.
	 */
	CSIUser _user;

	/** login name whose user.img this panel has written, null before */
	String _savedLoginName = null;

	CSIMessageBox _messageBox = new CSIMessageBox();

	public CSINewUserPanel2(CSIUser user) {
		_user = user;

		setLayout(new BorderLayout());
		add(createTitlePanel("User Information"), BorderLayout.NORTH);

		JPanel contentPanel = new JPanel(new GridBagLayout());
		contentPanel.setBorder(new EmptyBorder(new Insets(10, 10, 10, 10)));

		JPanel fieldPan1 = new JPanel(new GridBagLayout());
		// Each column panel sits in grid column 0 or 1 with weight 0.5, so the two share any extra
		// width equally.
		CSIUserDialog.addToGridBag(contentPanel, fieldPan1, GridBagConstraints.HORIZONTAL, GridBagConstraints.NORTH, 0, 0, 1, 1, 0.5, 0.0);
		int row = 0;
		_firstNameField = addField(fieldPan1, "First Name: ", new JTextField(_user.getFirstName(), 20), row++);
		_lastNameField = addField(fieldPan1, "Last Name: ", new JTextField(_user.getLastName(), 20), row++);
		_middleInitialField = addField(fieldPan1, "M.I: ", new JTextField(_user.getMiddleInitial(), 2), row++);
		_loginNameField = addField(fieldPan1, "Login Name: ", new JTextField(_user.getLoginName(), 20), row++);
		// Both password fields start with the stored password, so an unchanged pair still passes
		// the match check in save.
		_passwordField = (JPasswordField) addField(fieldPan1, "Password: ", new JPasswordField(_user.getPassword(), 20), row++);
		_passwordVField = (JPasswordField) addField(fieldPan1, "Verify: ", new JPasswordField(_user.getPassword(), 20), row++);
		_streetField = addField(fieldPan1, "Address: ", new JTextField(_user.getStreet(), 20), row++);
		_street2Field = addField(fieldPan1, " ", new JTextField(_user.getStreet2(), 20), row++);
		_cityField = addField(fieldPan1, "City: ", new JTextField(_user.getCity(), 10), row++);
		_stateField = addField(fieldPan1, "State: ", new JTextField(_user.getState(), 2), row++);
		_zipField = addField(fieldPan1, "ZIP: ", new JTextField(_user.getZip(), 5), row++);
		_countryField = addField(fieldPan1, "Country: ", new JTextField(_user.getCountry(), 20), row++);

		JPanel fieldPan2 = new JPanel(new GridBagLayout());
		CSIUserDialog.addToGridBag(contentPanel, fieldPan2, GridBagConstraints.HORIZONTAL, GridBagConstraints.NORTH, 1, 0, 1, 1, 0.5, 0.0);
		// The row counter restarts because the second column has a grid of its own.
		row = 0;
		_companyField = addField(fieldPan2, "Company: ", new JTextField(_user.getCompany(), 20), row++);
		_jobTitleField = addField(fieldPan2, "Job Title: ", new JTextField(_user.getJobTitle(), 20), row++);
		_homePhoneField = addField(fieldPan2, "Home Phone: ", new JTextField(_user.getHomePhone(), 20), row++);
		_businessPhoneField = addField(fieldPan2, "Business Phone: ", new JTextField(_user.getBusinessPhone(), 20), row++);
		_extensionField = addField(fieldPan2, "Extension: ", new JTextField(_user.getExtension(), 20), row++);
		_pagerField = addField(fieldPan2, "Pager: ", new JTextField(_user.getPager(), 20), row++);
		_mobilePhoneField = addField(fieldPan2, "Mobile Phone: ", new JTextField(_user.getMobilePhone(), 20), row++);
		_businessFaxField = addField(fieldPan2, "Business Fax: ", new JTextField(_user.getBusinessFax(), 20), row++);
		_homeFaxField = addField(fieldPan2, "Home Fax: ", new JTextField(_user.getHomeFax(), 20), row++);
		_emailField = addField(fieldPan2, "Email: ", new JTextField(_user.getEmail(), 20), row++);
		_webPageField = addField(fieldPan2, "Web Page: ", new JTextField(_user.getWebPage(), 20), row++);

		add(contentPanel, BorderLayout.CENTER);
	}

	/** The title bar of the new user wizard panels */
	static JPanel createTitlePanel(String title) {
		JPanel titlePanel = new JPanel(new BorderLayout());
		// The same colour is set on the label, which is opaque, so the bar looks uniform behind
		// the text.
		titlePanel.setBackground(new Color(130, 134, 198));

		JLabel textLabel = new JLabel(title);
		textLabel.setBackground(new Color(130, 134, 198));
		textLabel.setFont(new Font("MS Sans Serif", Font.BOLD, 14));
		textLabel.setBorder(new EmptyBorder(new Insets(10, 10, 10, 10)));
		textLabel.setOpaque(true);

		titlePanel.add(textLabel, BorderLayout.CENTER);
		titlePanel.add(new JSeparator(), BorderLayout.SOUTH);
		return titlePanel;
	}

	/**
	 * Puts a right-aligned label in column 0 and the given field in column 1 of the given row. It
	 * returns the field so callers can keep it as the type they passed.
	 */
	private JTextField addField(JPanel panel, String label, JTextField field, int row) {
		JLabel lbl = new JLabel(label, SwingConstants.RIGHT);
		lbl.setForeground(Color.black);
		// Labels get weight 0 and fields 1.0, so only the field column stretches when the panel
		// widens.
		CSIUserDialog.addToGridBag(panel, lbl, GridBagConstraints.NONE, GridBagConstraints.WEST, 0, row, 1, 1, 0, 0.0);
		CSIUserDialog.addToGridBag(panel, field, GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST, 1, row, 1, 1, 1.0, 0.0);
		return field;
	}

	/** The new user, with what has been entered so far */
	public CSIUser getUser() {
		// Each call overwrites the user's properties with the current field text, so values typed
		// later replace earlier ones.
		_user.setLoginName(_loginNameField.getText());
		// Only the first password field is copied; the verify field is checked in save, not
		// stored.
		_user.setPassword(new String(_passwordField.getPassword()));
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
		return _user;
	}

	/**
	 * Checks what has been entered and writes the user's user.img, which the
	 * login reads back. Returns false, after telling the user why, if it is not valid.
	 */
	public boolean save() {
		String loginName = _loginNameField.getText();
		String password = new String(_passwordField.getPassword());

		// Checks run in order and stop at the first failure: empty login name, empty password,
		// mismatched verification, then an existing user of that name.
		if (loginName.length() == 0) {
			_messageBox.ErrorMessageBox(this, CSIProcess._resources.getString("InvalidLoginName"), "Invalid credentials");
			return false;
		}
		if (password.length() == 0) {
			_messageBox.ErrorMessageBox(this, CSIProcess._resources.getString("InvalidPassword"), "Invalid credentials");
			return false;
		}
		// compareTo returns 0 only for identical strings, so any difference, including case, fails
		// the check.
		if (password.compareTo(new String(_passwordVField.getPassword())) != 0) {
			_messageBox.ErrorMessageBox(this, "Re-enter the passwords.", "Passwords don't match");
			return false;
		}
		// an existing user is not overwritten, unless it is the one written here before
		if (loginName.equals(_savedLoginName) == false
				&& CSIUtil.isFileExist(CSIUtil.getRootUserDirectory() + "/" + loginName)) {
			_messageBox.ErrorMessageBox(this, "Invalid login name, user already exists", "Unable to create user");
			return false;
		}

		// getUser is called here so the written user carries every field as currently entered.
		getUser().saveFile(CSIProcess._keethaServerConnection, CSIProcess._keethaFrame);
		// Recorded only after writing. E.g. saving "ann", going back and saving "ann" again skips
		// the existence check, while changing to a "bob" that already exists is still refused.
		_savedLoginName = loginName;
		return true;
	}
}
