/*
 * Presents the email manager configuration for the logged-in user in a frame and writes edits
 * back. show stores the system config and calls displayEmailConfig. That method loads a fresh
 * CSIEmailMgrConfig over the system connection, then builds bordered groups of labels, fields,
 * check boxes and a protocol combo box, filled from the config's getters. The Save button, handled
 * by actionPerformed, copies every control back into that same config object, saves it for the
 * user and closes the frame. The config is shared through _system._emailConfig, so
 * displayEmailConfig must have run before Save is pressed.
 */
package quatara.eAdmin;

import quatara.common.CSIEmailMgrConfig;
import quatara.common.CSIKeethaSystemConfig;
import quatara.commonui.CSIProcess;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Vector;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

public class CSIEmailPanel extends JFrame
    implements ItemListener,ActionListener
{
    /**
     * Protocol names offered in the combo box. A stored protocol not in this list leaves the first
     * entry, pop3, selected, because a non-editable JComboBox ignores items it does not contain.
     */
    protected String prov[] = {"pop3","imap"};

    JScrollPane _scroll;


    CSIEmailPanel _emailPanel;
    JButton _saveButton;

    JTextField _domainName;
    JTextField _defaultMailbox;

    JTextField _connectionMedia;

    JTextField _inMailServer;
    JTextField _inMailUserId;
    JPasswordField _inMailPassword;

    JTextField _outMailServer;
    JTextField _connectEveryMinutes;

    JCheckBox _enabledCheckBox;

    JTextField _antiVirusProgram;
    JTextField _antiVirusDB;

    JCheckBox _enableAuthenticationCheckBox;
    JTextField _outMailUserId;
    JPasswordField _outMailPassword;
    public JComboBox providerCombo;

    /**
     * Set only by show; until then displayEmailConfig returns without building anything.
     */
    CSIKeethaSystemConfig _system = null;

    public CSIEmailPanel(){

	setPreferredSize(new Dimension(800,600));


	// _system is still null here, so this call builds nothing; the controls appear only when show
	// supplies a config.
	displayEmailConfig();

    }
    public void displayEmailConfig() {

	if(_system == null)
	    return;

	// Each call replaces the shared config with a new object and reloads it, so the form always
	// starts from what read returns.
	_system._emailConfig = new CSIEmailMgrConfig(_system._connection,CSIProcess._user.getLoginName());
	_system._emailConfig.read(_system._connection,CSIProcess._user.getLoginName());

	setLayout(new BorderLayout());

	JPanel emailMgrConfigPanel = new JPanel();
	emailMgrConfigPanel.setLayout(new BoxLayout(emailMgrConfigPanel, BoxLayout.Y_AXIS));
	emailMgrConfigPanel.setBorder(new TitledBorder(new EtchedBorder(), "Email Configuration"));      

	JPanel labelPanel = new JPanel();
	labelPanel.setLayout(new BoxLayout(labelPanel, BoxLayout.Y_AXIS));


	JPanel mailConfigPanel = new JPanel();
	// A GridLayout with a nonzero row count derives its columns from the component count. Here six
	// components over three rows give two columns, label beside control.
	mailConfigPanel.setLayout(new GridLayout(3,2));
	mailConfigPanel.setBorder(new TitledBorder("General"));      

	_enabledCheckBox = new JCheckBox("Email Mgr Enabled", _system._emailConfig.getEnabled());
	// An empty label fills the left cell so the check box lines up with the fields below it.
	mailConfigPanel.add(new JLabel("",JLabel.RIGHT));
	mailConfigPanel.add(_enabledCheckBox);

	JLabel domainNameLabel = new JLabel("Domain Name: ",JLabel.RIGHT);
	mailConfigPanel.add(domainNameLabel);
	_domainName = new JTextField(_system._emailConfig.getDomainName(),30);
	mailConfigPanel.add(_domainName);

	JLabel defaultMboxLabel = new JLabel("Default Mailbox: ",JLabel.RIGHT);
	mailConfigPanel.add(defaultMboxLabel);
	_defaultMailbox = new JTextField(_system._emailConfig.getDefaultMailbox(),30);
	mailConfigPanel.add(_defaultMailbox);

	JPanel filler = new JPanel();

	emailMgrConfigPanel.add(mailConfigPanel);


	JPanel connectionPanel = new JPanel();
	// Only two components go in, so the layout works out to (2+4-1)/4 = 1 column and the label
	// sits above its field.
	connectionPanel.setLayout(new GridLayout(4,2));
	connectionPanel.setBorder(new TitledBorder("Connection"));      

	String tmp; 

	tmp = Integer.toString(_system._emailConfig.getConnectEveryMinutes());

	JLabel connectMinLabel = new JLabel("Connect every(mins): ",JLabel.RIGHT);	
	_connectEveryMinutes = new JTextField(tmp,30);
	connectionPanel.add(connectMinLabel);
	connectionPanel.add(_connectEveryMinutes);

	emailMgrConfigPanel.add(connectionPanel);

	JPanel mailServerPanel = new JPanel();    
	// Sixteen components over five rows give (16+5-1)/5 = 4 columns, so two label-field pairs
	// share each row in the order they are added.
	mailServerPanel.setLayout(new GridLayout(5,2));
	mailServerPanel.setBorder(new TitledBorder("Mail Server Properties"));      
	JLabel mailProtocolLabel = new JLabel("Mail Protocol: ",JLabel.RIGHT);
	mailServerPanel.add(mailProtocolLabel);

	Vector providers = new Vector();
	for (int i = 0; i<prov.length;i++)
	    providers.addElement(prov[i]);

	// Create a combo box with a list of mail protocols
	providerCombo = new JComboBox (providers);
	providerCombo.setSelectedItem(_system._emailConfig.getProtocol());
	providerCombo.setEditable (false);
	providerCombo.setToolTipText ("List of Mail Protocols");
	mailServerPanel.add(providerCombo);


	JLabel smtpServerLabel = new JLabel("SMTP Server: ",JLabel.RIGHT);
	mailServerPanel.add(smtpServerLabel);
	_outMailServer = new JTextField(_system._emailConfig.getOutMailServer(),30);
	mailServerPanel.add(_outMailServer);


	JLabel inMailServerLabel = new JLabel("POP3/IMAP Server: ",JLabel.RIGHT);
 	mailServerPanel.add(inMailServerLabel);
	_inMailServer = new JTextField(_system._emailConfig.getInMailServer(),30);
	mailServerPanel.add(_inMailServer);

        
	_enableAuthenticationCheckBox = new JCheckBox("Enable Authentication", _system._emailConfig.getEnableAuthentication());
	mailServerPanel.add(new JLabel("",JLabel.RIGHT));
	mailServerPanel.add(_enableAuthenticationCheckBox);

	JLabel userIdLabel = new JLabel("User ID: ",JLabel.RIGHT);
	mailServerPanel.add(userIdLabel);
	_inMailUserId = new JTextField(_system._emailConfig.getUserId(),30);
	mailServerPanel.add(_inMailUserId);

	JLabel smtpUserLabel = new JLabel("User Name: ",JLabel.RIGHT);
	mailServerPanel.add(smtpUserLabel);
	_outMailUserId = new JTextField(_system._emailConfig.getOutMailUserId(),30);
	mailServerPanel.add(_outMailUserId);

	JLabel passwordLabel = new JLabel("Password: ",JLabel.RIGHT);
	mailServerPanel.add(passwordLabel);
	_inMailPassword = new JPasswordField(_system._emailConfig.getInMailPassword(),30);
	mailServerPanel.add(_inMailPassword);

	JLabel smtpUserPasswordLabel = new JLabel("User Password: ",JLabel.RIGHT);
	mailServerPanel.add(smtpUserPasswordLabel);
	_outMailPassword = new JPasswordField(_system._emailConfig.getOutMailPassword(),30);
	mailServerPanel.add(_outMailPassword);

	emailMgrConfigPanel.add(mailServerPanel);

	JPanel antiVirusPanel = new JPanel();    
	// Four components over five rows give (4+5-1)/5 = 1 column, which places each label above its
	// field.
	antiVirusPanel.setLayout(new GridLayout(5,2));
	antiVirusPanel.setBorder(new TitledBorder("Anti Virus Properties"));      
        
	JLabel programLabel = new JLabel("Anti Virus Program: ",JLabel.LEFT);
	antiVirusPanel.add(programLabel);
	_antiVirusProgram = new JTextField(_system._emailConfig.getAntiVirusProgram(),30);
	antiVirusPanel.add(_antiVirusProgram);

	programLabel = new JLabel("Anti Virus Data Base: ",JLabel.LEFT);
	antiVirusPanel.add(programLabel);
	_antiVirusDB = new JTextField(_system._emailConfig.getAntiVirusDB(),30);
	antiVirusPanel.add(_antiVirusDB);

	emailMgrConfigPanel.add(antiVirusPanel);

	// The handler matches on the action command, which defaults to the button text. Renaming this
	// button therefore also changes what actionPerformed must compare.
	_saveButton = new JButton("Save");


	_saveButton.setToolTipText("Save this configuration");

	_saveButton.addActionListener(this);
	emailMgrConfigPanel.add(_saveButton);

	add("North",emailMgrConfigPanel);
	    
    }
    public void display(CSIKeethaSystemConfig system) 
    {

	if(system == null)
	    return;

	show(system);
    }

    public void show(CSIKeethaSystemConfig system) 
    {
        
	// The config is stored before building, because displayEmailConfig returns early while _system
	// is null.
	_system  = system;




	displayEmailConfig();
	setSize(800,800);
	// The no-argument show is the inherited window call that makes the frame visible; the
	// one-argument show here is a separate overload.
	show();
    }
    public void itemStateChanged (ItemEvent e)
    {

    }
    /**
     * Handles only the Save command. Values are copied into the config in field order, then
     * saveFile writes it for the logged-in user and the frame is disposed.
     */
    public void actionPerformed (ActionEvent event)
    {
	String actionCommand = event.getActionCommand();
        
	if (actionCommand.equals ("Save"))
	    {
		_system._emailConfig.setDomainName(_domainName.getText());
		_system._emailConfig.setDefaultMailbox(_defaultMailbox.getText());
		// The connection type is always written as 101 and is not taken from any control.
		_system._emailConfig.setConnectionType(101);
		_system._emailConfig.setProtocol((String)providerCombo.getSelectedItem());
		_system._emailConfig.setInMailServer(_inMailServer.getText());
		_system._emailConfig.setUserId(_inMailUserId.getText());
		_system._emailConfig.setInMailPassword(_inMailPassword.getText());
		// A non-numeric or empty minutes value makes the Integer constructor throw
		// NumberFormatException. The setters above have already changed the in-memory config, but
		// saveFile and dispose are skipped and the frame stays open.
		Integer tmp = new Integer(_connectEveryMinutes.getText());
		_system._emailConfig.setConnectEveryMinutes(tmp);
		_system._emailConfig.setOutMailServer(_outMailServer.getText());
		_system._emailConfig.setEnabled(_enabledCheckBox.isSelected());
		_system._emailConfig.setAntiVirusProgram(_antiVirusProgram.getText());
		_system._emailConfig.setAntiVirusDB(_antiVirusDB.getText());
		_system._emailConfig.setEnableAuthentication(_enableAuthenticationCheckBox.isSelected());
		_system._emailConfig.setOutMailUserId(_outMailUserId.getText());
		_system._emailConfig.setOutMailPassword(_outMailPassword.getText());

		_system._emailConfig.saveFile(_system._connection,CSIProcess._user.getLoginName());            
		dispose();
	    }       
    }
    
    
 
}
