/*
 * Builds a wizard page where a user keeps a list of mail server connections: saved connection
 * names on the left; fields for name, protocol, host, login and password plus a collection
 * checkbox on the right; and Add/Update, Clear and Delete buttons below. Picking a list entry
 * copies that stored CSIMailServerConfig into the fields and keeps it in _mailServerConfig.
 * Add/Update writes the fields back into that object, or into a new one when none is picked, and
 * adds or updates it in _folder. Delete removes the picked entry. The folder is created on first
 * need from the user's login name, and a list index is used directly as a folder position for
 * getNth.
 */
package quatara.commonui;

import quatara.common.CSIMailServerConfig;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.net.URL;
import java.util.Vector;

import javax.mail.URLName;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class CSINewUserGetMailPanel extends JPanel implements ActionListener {

	private ButtonGroup connectorGroup;
	private JRadioButton ethernetRJRadioButton;
	private JRadioButton ethernetTenRadioButton;
	private JRadioButton notInventedYetRadioButton;
	private JRadioButton serialParallelRadioButton;
	private JRadioButton wirelessRadioButton;

	public CSIAppFolder _mailconnections;

	/**
	 * Choices for the provider combo; clearFields resets the combo to index 0, "pop3".
	 */
	protected String[] prov = { "pop3", "imap" };

	/**
	 * Set to true by any Add/Update or Delete run while the name field is non-empty.
	 */
	private boolean changed = false;

	private JList storeList;

	private JTextField nameField;

	private JTextField hostField;

	private JTextField userField;

	private JPasswordField passField;

	private JCheckBox _deleteMessages;

	private JCheckBox _disableMailCollection;

	private JComboBox providerCombo;

	/**
	 * The config being edited; null means the next Add/Update creates a new one. List selection
	 * sets it, and Clear and Delete reset it to null.
	 */
	public CSIMailServerConfig _mailServerConfig;

	/**
	 * Folder holding the stored configs; it stays null until a user with a non-empty login name is
	 * available.
	 */
	public CSIAppFolder _folder = null;

	CSIMessageBox _messageBox = new CSIMessageBox();

	/** Creates new form CSINewUserGetMailPanel */
	public CSINewUserGetMailPanel(CSINewUserPanel2Descriptor userPanel) {
		// Must be assigned before getContentPanel runs, because getNameList reads _userPanel to
		// open the folder.
		_userPanel = userPanel;

		contentPanel = getContentPanel();
		contentPanel.setBorder(new EmptyBorder(new Insets(10, 10, 10, 10)));
		// getImageIcon returns null, so the icon label stays empty.
		ImageIcon icon = getImageIcon();

		titlePanel = new javax.swing.JPanel();
		textLabel = new javax.swing.JLabel();
		iconLabel = new javax.swing.JLabel();
		separator = new javax.swing.JSeparator();

		setLayout(new java.awt.BorderLayout());

		titlePanel.setLayout(new java.awt.BorderLayout());

		titlePanel.setBackground(new java.awt.Color(130, 134, 198));
		textLabel.setBackground(new java.awt.Color(130, 134, 198));
		// Style 1 is Font.BOLD.
		textLabel.setFont(new java.awt.Font("MS Sans Serif", 1, 14));
		textLabel.setText("Mail Configuration");
		textLabel.setBorder(new javax.swing.border.EmptyBorder(new java.awt.Insets(10, 10, 10, 10)));
		textLabel.setOpaque(true);
		iconLabel.setBackground(java.awt.Color.gray);
		if (icon != null) iconLabel.setIcon(icon);
		titlePanel.add(textLabel, java.awt.BorderLayout.CENTER);
		titlePanel.add(iconLabel, java.awt.BorderLayout.EAST);
		titlePanel.add(separator, java.awt.BorderLayout.SOUTH);

		add(titlePanel, java.awt.BorderLayout.NORTH);
		JPanel secondaryPanel = new JPanel();
		// Adding contentPanel here moves it out of this panel, where getContentPanel placed it.
		// Under JPanel's default FlowLayout the NORTH constraint has no effect, so the content
		// keeps its preferred size.
		secondaryPanel.add(contentPanel, java.awt.BorderLayout.NORTH);

		add(secondaryPanel, java.awt.BorderLayout.WEST);

	}

	public void setLoginName(String loginName) {
		_loginName = loginName;
	}

	/**
	 * Registers nothing; the listener argument is ignored.
	 */
	public void addCheckBoxActionListener(ActionListener al) {
	}

	public boolean isCheckBoxSelected() {
		return false;
	}

	public String getRadioButtonSelected() {
		return connectorGroup.getSelection().getActionCommand();
	}

	/**
	 * Each command string is the label of a button built in getContentPanel.
	 */
	public void actionPerformed(ActionEvent event) {
		String command = event.getActionCommand();

		if (command.equals("Add/Update") || command.equals("Delete")) {
			boolean saving = command.equals("Add/Update");
			String storeName = nameField.getText();
			// Add/Update and Delete both need a non-empty name field; with an empty name neither
			// does anything, even when a list entry is selected.
			if (storeName.length() >= 1) {
				changed = true;
				if (saving) {
					boolean newConfig = false;
					// With no entry being edited, a new config is bound to the server connection
					// and the user's login name.
					if (_mailServerConfig == null) {
						newConfig = true;
						_mailServerConfig = new CSIMailServerConfig(CSIProcess._keethaServerConnection, _userPanel
								.getUser().getLoginName());
					}

					_mailServerConfig.setName(nameField.getText());
					_mailServerConfig.setProtocol((String) providerCombo.getSelectedItem());
					_mailServerConfig.setHostName(hostField.getText());
					_mailServerConfig.setLogin(userField.getText());
					_mailServerConfig.setPassword(passField.getText());
					_mailServerConfig.setDeleteMessages(_deleteMessages.isSelected());
					_mailServerConfig.setDisableMailCollection(_disableMailCollection.isSelected());

					// clearFields clears the list selection, and the listener ignores index -1, so
					// _mailServerConfig still refers to the saved object when it is stored below.
					this.clearFields();
					// compareTo("") != 0 means the login name is non-empty.
					if (_folder == null && _userPanel.getUser().getLoginName().compareTo("") != 0) {
						_folder = new CSIAppFolder(true, 8, CSIProcess._process
								.loadImageIcon("images/wtreemailbox.gif"), CSIProcess._process
								.loadImageIcon("images/gtreemailbox.gif"), 101, "connections", _userPanel
								.getUser().getLoginName(), false);
						if (_folder != null) {
							// Loads the stored objects, so a new element goes in alongside the
							// existing ones.
							_folder.checkAndLoadObjects(false);
						}
					}
					// When the folder is still null (empty login), the filled-in config is stored
					// nowhere.
					if (_folder != null) {
						if (newConfig) {
							_folder.addElement(_mailServerConfig, false);
						} else {
							_folder.updateElement(_mailServerConfig);
						}
					}

					// Rebuilds the list from the folder and reselects the saved name. That
					// selection fires SelectionListener, which loads the entry back into the
					// fields; for example, saving "Work" shows "Work" again. With duplicate names,
					// the first match is selected.
					storeList.setListData(getNameList());
					storeList.setSelectedValue(storeName, true);
					storeList.repaint(100);
				} else {
					// Delete acts on the list selection, not on the name typed; the list index is
					// taken as the folder position.
					int index = storeList.getSelectedIndex();
					if (index >= 0 && _folder != null) {
						_mailServerConfig = (CSIMailServerConfig) _folder.getNth(index);
						// Removal uses the position recorded in the config itself.
						if (_mailServerConfig != null) _folder.remove(_mailServerConfig, _mailServerConfig._position, true);
					}
					storeList.setListData(getNameList());
					storeList.repaint(100);
					this.clearFields();
					_mailServerConfig = null;
				}
			}
		} else if (command.equals("Clear")) {
			// Only the form is reset and the edited config released; the folder is unchanged.
			this.clearFields();
			_mailServerConfig = null;
		}
	}

	/**
	 * Returns the names in folder order, so list row i corresponds to getNth(i). The vector is
	 * empty when there is no user panel or no folder. It also opens and loads the folder on first
	 * call.
	 */
	private Vector getNameList() {
		Vector list = new Vector(1, 1);
		CSIMailServerConfig config = null;

		if (_userPanel == null) return list;

		if (_folder == null && _userPanel.getUser().getLoginName().compareTo("") != 0) {
			_folder = new CSIAppFolder(true, 8, CSIProcess._process.loadImageIcon("images/wtreemailbox.gif"), CSIProcess._process
					.loadImageIcon("images/gtreemailbox.gif"), 101, "connections", _userPanel
					.getUser().getLoginName(), false);
			if (_folder != null) {
				_folder.checkAndLoadObjects(false);
			}
		}
		if (_folder == null) return list;

		for (int i = 0; i < _folder.getNumberOfObjects(); i++) {
			config = (CSIMailServerConfig) _folder.getNth(i);
			// Null entries are left out of the list.
			if (config != null) list.addElement(config.getName());
		}

		return list;
	}

	private void updateURL() {
	}

	/**
	 * Builds a javax.mail URLName string from the form's protocol, user, password and host, with
	 * port -1 meaning none. When passOff is true each password character becomes '*', so "abc"
	 * gives "***".
	 */
	private String getStoreURL(boolean passOff) {
		String prov = (String) providerCombo.getSelectedItem();
		String host = hostField.getText();
		String user = userField.getText();
		char[] passCh = passField.getPassword();

		if (passOff) {
			for (int ch = 0; ch < passCh.length; ch++) {
				passCh[ch] = '*';
			}
		}

		String pass = new String(passCh);
		String file = new String("");

		URLName url = new URLName(prov, host, -1, file, user, pass);

		return url.toString();
	}

	/**
	 * Resets the form but leaves _mailServerConfig alone; callers reset it where needed.
	 */
	private void clearFields() {
		nameField.setText("");
		hostField.setText("");
		userField.setText("");
		passField.setText("");
		providerCombo.setSelectedIndex(0);
		// Fires a selection event with index -1, which SelectionListener ignores.
		storeList.getSelectionModel().clearSelection();
		nameField.requestFocus();
		providerCombo.repaint(50);
		_deleteMessages.setSelected(false);
		_disableMailCollection.setSelected(false);

	}

	/**
	 * p must use a GridBagLayout, or the cast throws ClassCastException. The constraints are
	 * applied after the component is added.
	 */
	static void addToGridBag(JPanel p, Component c, int fill, int anchor, int x, int y, int width, int height,
			double wx, double wy) {
		GridBagLayout gbl = (GridBagLayout) p.getLayout();
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.fill = fill;
		gbc.gridx = x;
		gbc.gridy = y;
		gbc.gridwidth = width;
		gbc.gridheight = height;
		gbc.weightx = wx;
		gbc.weighty = wy;
		p.add(c);
		gbl.setConstraints(c, gbc);
	}

	/**
	 * Called from the constructor. It creates storeList and every input field, so those fields are
	 * null until it returns.
	 */
	private JPanel getContentPanel() {

		JPanel contentPanel = new JPanel();
		contentPanel.setLayout(new GridBagLayout());
		int row = 0;

		// Left panel contains the mail config list
		JPanel listPan = new JPanel();
		listPan.setLayout(new GridBagLayout());
		listPan.setBorder(new EmptyBorder(4, 4, 4, 4));
		// List panel sits in column 0 and spans both rows, beside the field panel and the button
		// panel.
		addToGridBag(contentPanel, listPan, GridBagConstraints.BOTH, GridBagConstraints.CENTER, 0, 0, 1, 2, 0.5, 1.0);

		// Get current store list
		Vector nameList = getNameList();
		// getNameList never returns null, so the list is always built from the vector.
		if (nameList == null) storeList = new JList();
		else
			storeList = new JList(nameList);
		storeList.addListSelectionListener(new SelectionListener());
		storeList.setToolTipText("Connection list");

		JScrollPane scroller = new JScrollPane();
		scroller.getViewport().add(storeList);

		addToGridBag(listPan, scroller, GridBagConstraints.BOTH, GridBagConstraints.CENTER, 0, 0, 1, 1, 1.0, 1.0);

		// Right panel contains name, provider, hostname etc.
		JPanel fieldPan = new JPanel();
		fieldPan.setLayout(new GridBagLayout());
		fieldPan.setBorder(new CompoundBorder(new EmptyBorder(4, 4, 4, 4), new CompoundBorder(new EtchedBorder(
				EtchedBorder.RAISED), new EmptyBorder(4, 4, 4, 4))));

		addToGridBag(contentPanel, fieldPan, GridBagConstraints.HORIZONTAL, GridBagConstraints.NORTH, 1, 0, 1, 1, 0.7,
				0.0);

		// Each label uses subRow, and the field after it uses subRow++. The pair shares a row, and
		// the next pair starts one row lower.
		int subRow = 0;

		JLabel lbl = new JLabel("Mail Connection Name:");
		lbl.setHorizontalAlignment(JLabel.RIGHT);
		lbl.setForeground(java.awt.Color.black);
		addToGridBag(fieldPan, lbl, GridBagConstraints.NONE, GridBagConstraints.WEST, 0, subRow, 1, 1, 0.0, 0.0);

		nameField = new JTextField("");
		addToGridBag(fieldPan, nameField, GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST, 1, subRow++, 1, 1,
				1.0, 0.0);

		lbl = new JLabel("Connection Protocol:");
		lbl.setHorizontalAlignment(JLabel.RIGHT);
		lbl.setForeground(java.awt.Color.black);
		addToGridBag(fieldPan, lbl, GridBagConstraints.NONE, GridBagConstraints.WEST, 0, subRow, 1, 1, 0.0, 0.0);

		Vector providers = new Vector();
		for (int i = 0; i < prov.length; i++) {
			providers.addElement(prov[i]);
		}
		providerCombo = new JComboBox(providers);
		providerCombo.setEditable(false);
		providerCombo.setToolTipText("List of KeethaMail protocols");
		providerCombo.addItemListener(new ComboItemListener());
		providerCombo.setForeground(java.awt.Color.black);

		addToGridBag(fieldPan, providerCombo, GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST, 1, subRow++, 1,
				1, 1.0, 0.0);

		lbl = new JLabel("Mail Server:");
		lbl.setHorizontalAlignment(JLabel.RIGHT);
		lbl.setForeground(java.awt.Color.black);
		addToGridBag(fieldPan, lbl, GridBagConstraints.NONE, GridBagConstraints.WEST, 0, subRow, 1, 1, 0.0, 0.0);

		hostField = new JTextField("");
		hostField.getDocument().addDocumentListener(new TextFieldDocListen());

		addToGridBag(fieldPan, hostField, GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST, 1, subRow++, 1, 1,
				1.0, 0.0);

		lbl = new JLabel("Server Login:");
		lbl.setHorizontalAlignment(JLabel.RIGHT);
		lbl.setForeground(java.awt.Color.black);
		addToGridBag(fieldPan, lbl, GridBagConstraints.NONE, GridBagConstraints.WEST, 0, subRow, 1, 1, 0.0, 0.0);

		userField = new JTextField("");
		userField.getDocument().addDocumentListener(new TextFieldDocListen());

		addToGridBag(fieldPan, userField, GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST, 1, subRow++, 1, 1,
				1.0, 0.0);

		lbl = new JLabel("Server Password:");
		lbl.setHorizontalAlignment(JLabel.RIGHT);
		lbl.setForeground(java.awt.Color.black);
		addToGridBag(fieldPan, lbl, GridBagConstraints.NONE, GridBagConstraints.WEST, 0, subRow, 1, 1, 0.0, 0.0);

		passField = new JPasswordField("");
		passField.getDocument().addDocumentListener(new TextFieldDocListen());

		addToGridBag(fieldPan, passField, GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST, 1, subRow++, 1, 1,
				1.0, 0.0);

		// Its state is saved through setDeleteMessages and loaded through isDeleteMessages.
		_deleteMessages = new JCheckBox("Delete messages on server");

		
		_disableMailCollection = new JCheckBox("Disable Mail Collection for this connection");
		_disableMailCollection.setForeground(java.awt.Color.black);
		// Width 2 spans both the label and the field column.
		addToGridBag(fieldPan, _disableMailCollection, GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST, 0,
				subRow++, 2, 1, 1.0, 0.0);
		

		JPanel btnPan = new JPanel();
		// 2 by 2 grid holding three buttons, so one cell stays empty.
		btnPan.setLayout(new GridLayout(2, 2, 10, 10));
		btnPan.setBorder(new CompoundBorder(new EmptyBorder(4, 4, 4, 4), new CompoundBorder(new EtchedBorder(
				EtchedBorder.RAISED), new EmptyBorder(4, 4, 4, 4))));
		addToGridBag(contentPanel, btnPan, GridBagConstraints.HORIZONTAL, GridBagConstraints.NORTH, 1, 1, 1, 1, 0.7,
				0.0);

		JButton btn = new JButton("Add/Update");
		btn.addActionListener(this);
		btnPan.add(btn);

		btn = new JButton("Clear");
		btn.addActionListener(this);
		btnPan.add(btn);

		btn = new JButton("Delete");
		btn.addActionListener(this);
		btnPan.add(btn);

		
		
		
		// Adds the content here; the constructor then moves it into secondaryPanel.
		this.add("North", contentPanel);

		return contentPanel;
	}

	private JLabel welcomeTitle;
	private JPanel contentPanel;
	private JPanel titlePanel;

	private JLabel iconLabel;
	private JSeparator separator;

	private JLabel textLabel;

	private ImageIcon getImageIcon() {
		return null;
	}

	/**
	 * Resolves key relative to the CSINewUserPanel2 class. Returns null when key is null, the
	 * class is not found, or no such resource exists.
	 */
	private Object getResource(String key) {
		URL loc = null;
		String name = key;
		if (name != null) {
			try {
				Class cl = Class.forName("quatara.commonui.CSINewUserPanel2");
				loc = cl.getResource(name);
			} catch (ClassNotFoundException e) {
				System.err.println("Unable to find Main class");
			}

		}
		return loc;
	}

	/**
	 * Supplies the user whose login name names the folder and owns new configs.
	 */
	CSINewUserPanel2Descriptor _userPanel;

	/**
	 * Stored by setLoginName; the login used elsewhere is read from _userPanel instead.
	 */
	String _loginName;

	private javax.swing.JLabel anotherBlankSpace;
	private javax.swing.JLabel yetAnotherBlankSpace1;
	private javax.swing.JLabel jLabel1;
	private javax.swing.JPanel jPanel1;
	private javax.swing.JCheckBox jCheckBox1;
	private javax.swing.JLabel blankSpace;

	/**
	 * Implement the ListSelectionListener interface.
	 */
	private class SelectionListener implements ListSelectionListener {
		public void valueChanged(ListSelectionEvent e) {
			// Adjusting events are skipped, so the fields load once per finished selection; index
			// -1 leaves them as they are.
			if (!e.getValueIsAdjusting()) {

				int index = storeList.getSelectedIndex();
				if (index >= 0 && _folder != null) {
					// Keeping the selected object means a following Add/Update changes it in place
					// through updateElement.
					_mailServerConfig = (CSIMailServerConfig) _folder.getNth(index);

					if (_mailServerConfig != null) {
						nameField.setText(_mailServerConfig.getName());
						providerCombo.setSelectedItem(_mailServerConfig.getProtocol());
						hostField.setText(_mailServerConfig.getHostName());
						userField.setText(_mailServerConfig.getLogin());
						passField.setText(_mailServerConfig.getPassword());
						_deleteMessages.setSelected(_mailServerConfig.isDeleteMessages());
						_deleteMessages.setSelected(_mailServerConfig.isDeleteMessages());
						_disableMailCollection.setSelected(_mailServerConfig.isDisableMailCollection());
						nameField.requestFocus();
						providerCombo.repaint(50);
					}
				}
			}
		}
	}

	/**
	 * Calls updateURL on text insertions and removals; changedUpdate reports only attribute
	 * changes.
	 */
	private class TextFieldDocListen implements DocumentListener {
		public void insertUpdate(DocumentEvent e) {
			updateURL();
		}

		public void removeUpdate(DocumentEvent e) {
			updateURL();
		}

		public void changedUpdate(DocumentEvent e) {
		}
	}

	private class ComboItemListener implements ItemListener {
		public void itemStateChanged(ItemEvent e) {
			// Reacts only to SELECTED, so each combo change calls updateURL once instead of also
			// on the deselect event.
			if (e.getStateChange() == ItemEvent.SELECTED) updateURL();
		}
	}

	/**
	 * Always returns true; entries are already stored by Add/Update.
	 */
	public boolean save() {
		return true;
	}
}
