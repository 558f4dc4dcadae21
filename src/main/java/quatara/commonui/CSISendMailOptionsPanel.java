/*
 * Builds a panel for editing the outgoing-mail settings held in a CSIOutmailConfig: SMTP host,
 * optional user name and password, return address and signature. The constructor keeps the owning
 * dialog for help. It builds the fields only when a config is given, filling each one from that
 * config. Save, or the Save button in actionPerformed, copies the fields back into the config and
 * saves it to file. Outside the email edition, the server fields are disabled and only the
 * signature is written back.
 */
package quatara.commonui;

import quatara.common.CSIOutmailConfig;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

public class CSISendMailOptionsPanel extends JPanel implements ActionListener{
	/**
	 * Set to true once the Save button is pressed.
	 */
	private boolean changed = false;
	private JTextField smtpHostField, returnAddressField;	
	private JTextArea signatureField;
	private JScrollPane _scroller;
	private CSIOutmailConfig _config;
	private JDialog _frame = null;
	private boolean _authenticate=false;
	private JTextField userNameField;
	private JPasswordField passwordField;

	/**
	 * With a null config the panel stays empty, since establishContents reads every initial value
	 * from the config.
	 */
	public CSISendMailOptionsPanel(JDialog frame, CSIOutmailConfig config) {
		_frame = frame;	
		_config = config;
		if( config == null ) {
			return;
		}
		establishContents();		
	}
	/**
	 * The Save branch does the same work as Save() and also sets changed. Close does nothing here.
	 * Help shows the sendmail_htm topic over the owning dialog, creating the shared help object on
	 * first use.
	 */
	public void actionPerformed(ActionEvent event) {
		String command = event.getActionCommand();
		if(command.equals("Save") ) {
			changed = true;
			boolean newConfig = false;
			if(_config == null) {
				newConfig = true;
				_config = new CSIOutmailConfig();				
			}
			// The four server fields are written only in the email edition, matching
			// establishContents, which disables them otherwise.
			if (CSIProcess._productInfo.isEmailEdition()) {
				_config.setSMTPHostName(smtpHostField.getText());
				_config.setReturnAddress(returnAddressField.getText());
				_config.setUserName(userNameField.getText());
				_config.setPassword(passwordField.getText());	
			}						
			_config.setSignature(signatureField.getText());
			_config.saveFile("");
		}
		else if(command.equals("Close") ) {
		}else if(command.equals("Help")){
			if( CSIProcess._process._ctKeethaHelp == null ){
				CSIProcess._process._ctKeethaHelp = new CSIKeethaHelp();
				CSIKeethaHelp.initializeHelp("veldaNixHelp/veldaNix.hs");
			}
			if( CSIProcess._process._ctKeethaHelp != null ){
				CSIKeethaHelp.showHelp(_frame, true,"sendmail_htm");
			}
		}
	}

	/**
	 * Creates a config if none exists, then writes the fields and saves the file the same way as
	 * the Save button.
	 */
	public void Save(){		
		if(_config == null){
			_config = new CSIOutmailConfig();
		}
		if (CSIProcess._productInfo.isEmailEdition()) {
			_config.setSMTPHostName(smtpHostField.getText());
			_config.setReturnAddress(returnAddressField.getText());
			_config.setUserName(userNameField.getText());
			_config.setPassword(passwordField.getText());
		}
		_config.setSignature(signatureField.getText());
		_config.saveFile("");
	}

	/**
	 * Empties all five inputs without touching the config, so a later save would store empty
	 * values.
	 */
	private void clearFields(){	
		smtpHostField.setText("");
		returnAddressField.setText("");
		signatureField.setText("");
		userNameField.setText("");
		passwordField.setText("");
	}
		
	/**
	 * Adds comp to panel, then sets its cell, span, weights, insets and fill. The panel must use a
	 * GridBagLayout, or the cast throws ClassCastException.
	 */
	static void addToGridBag(JPanel panel, Component comp,  int fill, int anchor, int x, int y, int w, int h,double weightx, double weighty, Insets insets) {
		GridBagLayout gbl = (GridBagLayout)panel.getLayout();
		GridBagConstraints c = new GridBagConstraints();
		c.fill = fill;
		c.insets = insets;
		c.gridx = x;
		c.gridy = y;
		c.gridwidth = w;
		c.gridheight = h;
		c.weightx = weightx;
		c.weighty = weighty;
		panel.add(comp);
		gbl.setConstraints(comp, c);
	}
	
	/**
	 * The form is built in a GridBagLayout panel placed at BorderLayout North, so it keeps its
	 * preferred height at the top. Labels sit in column 0 and fields in column 1 of fieldPan. The
	 * signature editor sits in editorPan, spanning rows 1 and 2 of cont.
	 */
	private void establishContents() {
		setLayout(new BorderLayout());
		JPanel cont = new JPanel();
		cont.setLayout(new GridBagLayout());
		int row = 0;
		JPanel fieldPan = new JPanel();
		fieldPan.setLayout(new GridBagLayout());
		fieldPan.setBorder(new EmptyBorder(4, 4, 4, 4));
		fieldPan.setBackground(Color.WHITE);
		addToGridBag(cont,fieldPan,GridBagConstraints.HORIZONTAL, GridBagConstraints.NORTH, 1, 0, 1, 1,0.7, 0.0,new Insets(5, 5, 5, 5));		
		int subRow = 0;
		JLabel lbl = new JLabel("Sending Mail (SMTP) Server:");
		lbl.setHorizontalAlignment(SwingConstants.RIGHT);
		lbl.setForeground(Color.black);
		addToGridBag(fieldPan, lbl, GridBagConstraints.NONE,GridBagConstraints.WEST, 0, subRow,1, 1, 0, 0,new Insets(5, 5, 5, 5));
		smtpHostField = new JTextField(_config.getSMTPHostName());
		addToGridBag(fieldPan, smtpHostField, GridBagConstraints.HORIZONTAL,GridBagConstraints.WEST, 1, subRow++, 1, 1, 1.0, 0.0,new Insets(5, 5, 5, 5));			
		lbl = new JLabel("User name (Optional):");
		lbl.setHorizontalAlignment(SwingConstants.RIGHT);
		lbl.setForeground(Color.black);
		addToGridBag(fieldPan, lbl, GridBagConstraints.NONE,GridBagConstraints.WEST, 0, subRow,1, 1, 0, 0,new Insets(5, 5, 5, 5));
		userNameField=new JTextField(_config.getUserName());
		addToGridBag(fieldPan, userNameField, GridBagConstraints.HORIZONTAL,GridBagConstraints.WEST, 1, subRow++, 1, 1, 1.0, 0.0,new Insets(5, 5, 5, 5));
		lbl=new JLabel("Password (Optional):");
		lbl.setHorizontalAlignment(SwingConstants.RIGHT);
		lbl.setForeground(Color.black);
		addToGridBag(fieldPan, lbl, GridBagConstraints.NONE,GridBagConstraints.WEST, 0, subRow,1, 1, 0, 0,new Insets(5, 5, 5, 5));
		passwordField=new JPasswordField(_config.getPassword());
		addToGridBag(fieldPan, passwordField, GridBagConstraints.HORIZONTAL,GridBagConstraints.WEST, 1, subRow++, 1, 1, 1.0, 0.0,new Insets(5, 5, 5, 5));
		lbl = new JLabel("Return Address:");
		lbl.setHorizontalAlignment(SwingConstants.RIGHT);
		lbl.setForeground(Color.black);
		addToGridBag(fieldPan, lbl, GridBagConstraints.NONE,GridBagConstraints.WEST, 0, subRow,1, 1, 0, 0,new Insets(5, 5, 5, 5));
		returnAddressField = new JTextField(_config.getReturnAddress());
		addToGridBag(fieldPan, returnAddressField, GridBagConstraints.HORIZONTAL,GridBagConstraints.WEST, 1, subRow++, 1, 1, 1.0, 0.0,new Insets(5, 5, 5, 5));
		lbl = new JLabel("Signature:");
		lbl.setHorizontalAlignment(SwingConstants.RIGHT);
		lbl.setForeground(Color.black);
		addToGridBag(fieldPan, lbl, GridBagConstraints.NONE,GridBagConstraints.WEST, 0, subRow++,1, 1, 0, 0,new Insets(5, 5, 5, 5));		
		JPanel editorPan = new JPanel();
		editorPan.setBackground(Color.white);
		editorPan.setLayout(new GridBagLayout());
		editorPan.setBorder(new EmptyBorder(4, 4, 4, 4));
		addToGridBag(cont,editorPan,GridBagConstraints.HORIZONTAL, GridBagConstraints.NORTH, 1, 1, 1, 2,1.0, 0.5,new Insets(0, 0, 0, 0));
		signatureField = new JTextArea();		
		signatureField.setText(_config.getSignature());
		_scroller = new JScrollPane();
		_scroller.getViewport().add(signatureField);
		_scroller.setBounds(0,0, 100+3, 200+3);
		// GridBagLayout uses this preferred size, 203 wide by 103 tall, for the scroller.
		_scroller.setPreferredSize(new Dimension(200+3, 100+3));
		signatureField.setBounds(0,0, 200, 100);
		addToGridBag(editorPan,_scroller,GridBagConstraints.BOTH,GridBagConstraints.CENTER,0,0,1,1, 1.0,1.0, new Insets(0, 0, 0, 0));		
		// The fields are disabled rather than hidden, so the values loaded from the config stay
		// visible but cannot be edited.
		if (!CSIProcess._productInfo.isEmailEdition()) {
			smtpHostField.setEnabled(false);
			returnAddressField.setEnabled(false);
			userNameField.setEnabled(false);
			passwordField.setEnabled(false);
		}
		add("North", cont);		
	}
		
}
