/*
 * Modal dialog that edits one CSIPortConfig. The constructor copies the port's values into text
 * fields, a combo box and check boxes laid out at fixed pixel positions. Save copies every control
 * back into the port and asks the port's folder, if it has one, to update its entry for it. More
 * ... asks the system config to open further configuration for this port, and any button other
 * than Save closes the dialog without changing the port. The port number is shown 1-based and
 * stored 0-based.
 */
package quatara.eAdmin;

import quatara.common.CSIFolder;
import quatara.common.CSIKeethaSystemConfig;
import quatara.common.CSIPortConfig;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;

public class CSIPortConfigDialog
	extends JDialog
	implements ActionListener, ItemListener {
	/**
	 * Shows the 1-based port number; it is disabled, so Save reads back the value it was created
	 * with.
	 */
	JTextField _portNumberField;
	JTextField _numberOfRingsField;
	JTextField _mailboxField;
	JTextField _defaultMailboxField;
	JTextField _phoneNumberField;
	JTextField _dialPrefixField;
	JCheckBox _portEnabledCheckBox;
	JCheckBox _outdialCheckBox;
	JCheckBox _answerCheckBox;
	JCheckBox _faxCheckBox;
	JCheckBox _loginBox;
	JCheckBox _serviceBox;
	JCheckBox _officeBox;
	JCheckBox _inbandCTIBox;
	JCheckBox _faxApplicationCheckBox;
	JCheckBox _directCallCheckBox;
        /**
         * The selected index, 0 to 4, is stored on the port as its application value.
         */
        JComboBox _applicationCombo;
	CSIKeethaSystemConfig _system;

	public CSIPortConfigDialog(
		Frame parent,
		CSIPortConfig port,
		CSIKeethaSystemConfig system) {
		// Modal, so the caller's code blocks while the dialog is visible.
		super(parent, true);
		// _port must be set before establishContents(), which reads every initial value from it.
		_port = port;
		_system = system;
		establishContents();
		pack();

		Dimension dlgSize = getSize();
		int w = 100;
		int h = 200;
		Toolkit tk = Toolkit.getDefaultToolkit();
		Dimension screenSize = tk.getScreenSize();
		// The centering uses the fixed 100x200 values rather than the dialog's real size; on a
		// 1920x1080 screen this puts the corner at (910, 440).
		int x = (screenSize.width - w) / 2;
		int y = (screenSize.height - h) / 2;
		setSize(340, 474);
		// setBounds runs last, so the final size is 474 wide by 340 high, and the setSize call
		// just before it has no lasting effect.
		setBounds(x, y, 474, 340);
	}

	public void actionPerformed(ActionEvent event) {
		String command = event.getActionCommand();
		if (command.equals("Cancel")) {
			dispose();
			return;
		}
		if (command.equals("More ...")) {
			// The port number passed here is the stored 0-based value. The command is not "Save",
			// so control falls into the final else and the dialog closes.
			_system.ConfigurePort(_port.getPortNumber());
		}
		if (command.equals("Save")) {
			Integer rings;
			try {
				// Rings are parsed before any field is written, so non-numeric input leaves the
				// port untouched and the dialog open.
				rings = new Integer(_numberOfRingsField.getText());
			} catch (NumberFormatException ex) {
				JOptionPane.showMessageDialog(this, "Number Of Rings must be a number.");
				return;
			}
			Integer tmp = new Integer(_portNumberField.getText());
			// Converts the 1-based number shown in the field back to the 0-based value stored on
			// the port.
			_port.setPortNumber(tmp.intValue() - 1);
                          _port.setApplicationName(_applicationCombo.getSelectedIndex());
			tmp = rings;
			_port.setNumberOfRings(tmp);
			_port.setMailbox(_mailboxField.getText());
			_port.setDefaultMailbox(_defaultMailboxField.getText());
			_port.setPhoneNumber(_phoneNumberField.getText());
                          _port.setDialPrefix(_dialPrefixField.getText());
			_port.setPortEnabled(_portEnabledCheckBox.isSelected());
			// Each capability check box maps to a set/clear pair, so unticking a box actively
			// clears the flag rather than leaving the old value.
			if (_outdialCheckBox.isSelected()) {
				_port.setOutdial();
			} else {
				_port.clearOutdial();
			}
			if (_answerCheckBox.isSelected()) {
				_port.setAnswerCapability();
			} else {
				_port.clearAnswerCapability();
			}
			if (_faxCheckBox.isSelected()) {
				_port.setFaxCapability();
			} else {
				_port.clearFaxCapability();
			}
			if (_loginBox.isSelected()) {
				_port.setLoginCapability();
			} else {
				_port.clearLoginCapability();
			}
			if (_inbandCTIBox.isSelected()) {
				_port.setInbandCTICapability();
			} else {
				_port.clearInbandCTICapability();
			}
			if (_serviceBox.isSelected()) {
				_port.setServiceCapability();
			} else {
				_port.clearServiceCapability();
			}
			if (_officeBox.isSelected()) {
				_port.setOfficeCapability();
			} else {
				_port.clearOfficeCapability();
			}
			if (_faxApplicationCheckBox.isSelected()) {
				_port.setFaxApplicationCapability();
			} else {
				_port.clearFaxApplicationCapability();
			}
			if (_directCallCheckBox.isSelected()) {
				_port.setDirectCallCapability();
			} else {
				_port.clearDirectCallCapability();
			}
			// Only ports that belong to a folder are written back into it; the port object itself
			// is already modified either way.
			CSIFolder folder = _port.getFolder();
			if (folder != null) {
				folder.updateElement(_port);
			}
			dispose();
		} else {
			dispose();
		}
	}

	/**
	 * Registered on the application combo but does nothing; the selection is read only when Save
	 * is pressed.
	 */
	public void itemStateChanged(ItemEvent e) {
	}

	CSIPortConfig _port;
	JLabel JLabel6 = new JLabel();
	JLabel JLabel1 = new JLabel();
	JLabel JLabel2 = new JLabel();
	JLabel JLabel3 = new JLabel();
	JLabel JLabel5 = new JLabel();
	JLabel JLabel4 = new JLabel();
        JLabel JLabel7 = new JLabel();

	private void establishContents() {
		// The stored port number is 0-based; +1 makes it 1-based for display.
		String tmp = Integer.toString(_port.getPortNumber() + 1);
		_portNumberField = new JTextField(tmp, 50);
		_portNumberField.setEnabled(false);
		tmp = Integer.toString(_port.getNumberOfRings());
		_numberOfRingsField = new JTextField(tmp, 50);
		_mailboxField = new JTextField(_port.getMailbox(), 50);
		_defaultMailboxField =
			new JTextField(_port.getDefaultMailbox(), 50);
		_phoneNumberField = new JTextField(_port.getPhoneNumber(), 50);
                        _dialPrefixField = new JTextField(_port.getDialPrefix(), 50);
		// The capability getters return ints, and any value above zero counts as enabled; the
		// port-enabled flag is a plain boolean.
		_outdialCheckBox = new JCheckBox("Outdial", _port.isOutdial() > 0);
		_answerCheckBox =
			new JCheckBox("Answer Calls", _port.isAnswerEnabled() > 0);
		_faxCheckBox =
			new JCheckBox("Fax Enabled", _port.isFaxEnabled() > 0);
		_loginBox =
			new JCheckBox("Login Enabled", _port.isLoginEnabled() > 0);
		_serviceBox = new JCheckBox(
			"Service Enabled",
			_port.isServiceEnabled() > 0);
		_officeBox =
			new JCheckBox("Office Enabled", _port.isOfficeEnabled() > 0);
		_inbandCTIBox = new JCheckBox(
			"Inband CTI Enabled",
			_port.isInbandCTIEnabled() > 0);
		_faxApplicationCheckBox = new JCheckBox(
			"Fax Application",
			_port.isFaxApplicationEnabled() > 0);
		_directCallCheckBox =
			new JCheckBox("DirectCall", _port.isDirectCall() > 0);
		_portEnabledCheckBox =
			new JCheckBox("PortEnabled", _port.isPortEnabled());

		setTitle("Port Configuration");
		setResizable(false);
		setModal(true);
		// A null layout means every component below is positioned only by its setBounds call.
		getContentPane().setLayout(null);
		// This 474x474 size is later overridden by the constructor's setBounds.
		setSize(474, 474);
		setVisible(false);
		JLabel6.setText("Port Number");
		getContentPane().add(JLabel6);
		JLabel6.setBounds(24, 24, 108, 24);
		getContentPane().add(_portNumberField);
		_portNumberField.setBounds(132, 24, 108, 24);
		JButton btn = new JButton("Save");
		btn.addActionListener(this);
		btn.setDefaultCapable(true);
		getContentPane().add(btn);
		btn.setBounds(350, 10, 100, 24);
		// Making Save the root pane's default button lets Enter trigger the same save path as
		// clicking it.
		getRootPane().setDefaultButton(btn);
		btn = new JButton("More ...");
		btn.addActionListener(this);
		btn.setDefaultCapable(true);
		getContentPane().add(btn);
		btn.setBounds(250, 10, 100, 24);
		btn = new JButton("Cancel");
		btn.addActionListener(this);
		getContentPane().add(btn);
		btn.setBounds(350, 40, 100, 24);

		JPanel borderPanel1 = new JPanel();
		borderPanel1.setLayout(new GridLayout(2, 2, 10, 10));
		borderPanel1.setBorder(
			new CompoundBorder(
				new EmptyBorder(4, 4, 4, 4),
				new CompoundBorder(
					new EtchedBorder(EtchedBorder.RAISED),
					new EmptyBorder(4, 4, 4, 4))));
		// Replacing the grid layout with null means the setBounds calls on the panel's children
		// decide their positions.
		borderPanel1.setLayout(null);
		getContentPane().add(borderPanel1);
		borderPanel1.setBounds(12, 60, 444, 250);

		JLabel1.setText("Application");
		borderPanel1.add(JLabel1);
		JLabel1.setBounds(14, 16, 108, 24);
                
                          _applicationCombo = new JComboBox();
                          _applicationCombo.setEditable(false);
                          _applicationCombo.setLightWeightPopupEnabled(true);                          
                          _applicationCombo.addItem("veldaNix");          
                          _applicationCombo.addItem("AutoAttendant");          
                          _applicationCombo.addItem("Medical veldaNix");          
                          _applicationCombo.addItem("Dr Example Medical veldaNix");          
                          _applicationCombo.addItem("Fax Receive");          
                          _applicationCombo.setBounds(122, 16, 108, 24);
                          // The port's application value must be 0 to 4 to match the five items
                          // added above; JComboBox rejects larger indexes with an
                          // IllegalArgumentException.
                          _applicationCombo.setSelectedIndex(_port.getApplicationName());
                          borderPanel1.add(_applicationCombo);
                          _applicationCombo.addItemListener(this);        
                borderPanel1.add(_numberOfRingsField);
		_numberOfRingsField.setBounds(122, 52, 108, 24);
		JLabel2.setText("Number Of Rings");
		borderPanel1.add(JLabel2);
		JLabel2.setBounds(14, 52, 108, 24);
		JLabel3.setText("Mailbox");
		borderPanel1.add(JLabel3);
		JLabel3.setBounds(14, 88, 108, 24);
		borderPanel1.add(_mailboxField);
		_mailboxField.setBounds(122, 88, 108, 24);
		borderPanel1.add(_defaultMailboxField);
		_defaultMailboxField.setBounds(122, 124, 108, 24);
		JLabel4.setText("Default Mailbox");
		borderPanel1.add(JLabel4);
		JLabel4.setBounds(14, 124, 108, 24);
		borderPanel1.add(_phoneNumberField);
		_phoneNumberField.setBounds(122, 160, 108, 24);
		JLabel5.setText("Phone Number");
		borderPanel1.add(JLabel5);
		JLabel5.setBounds(14, 160, 108, 24);
                      borderPanel1.add(_dialPrefixField);
                          _dialPrefixField.setBounds(122, 200, 108, 24);
                          JLabel7.setText("Dial Prefix");
                          borderPanel1.add(JLabel7);
                          JLabel7.setBounds(14, 200, 108, 24);
		// The texts set here replace the constructor labels, for example "PortEnabled" becomes
		// "Port Enabled". The right-hand column sits at x = 278 inside the panel.
		_portEnabledCheckBox.setText("Port Enabled");
		borderPanel1.add(_portEnabledCheckBox);
		_portEnabledCheckBox.setBounds(278, 16, 108, 24);
		_outdialCheckBox.setText("Outdial");
		borderPanel1.add(_outdialCheckBox);
		_outdialCheckBox.setBounds(278, 52, 108, 24);
		_answerCheckBox.setText("Answer Calls");
		borderPanel1.add(_answerCheckBox);
		_answerCheckBox.setBounds(278, 88, 108, 24);
		_faxCheckBox.setText("Fax Enabled");
		borderPanel1.add(_faxCheckBox);
		_faxCheckBox.setBounds(278, 108, 108, 24);
		_loginBox.setText("Login Enabled");
		borderPanel1.add(_loginBox);
		_loginBox.setBounds(278, 128, 108, 24);
		_inbandCTIBox.setText("Inband CTI Enabled");
		borderPanel1.add(_inbandCTIBox);
		_inbandCTIBox.setBounds(278, 148, 108, 24);
		_serviceBox.setText("Service Enabled");
		borderPanel1.add(_serviceBox);
		_serviceBox.setBounds(278, 168, 108, 24);
		_directCallCheckBox.setText("Direct Call");
		borderPanel1.add(_directCallCheckBox);
		_directCallCheckBox.setBounds(278, 186, 108, 24);
		_officeBox.setText("Office Enabled");
		borderPanel1.add(_officeBox);
		_officeBox.setBounds(278, 204, 108, 24);
		_faxApplicationCheckBox.setText("Fax Application");
		borderPanel1.add(_faxApplicationCheckBox);
		_faxApplicationCheckBox.setBounds(278, 220, 108, 24);
	}
}
