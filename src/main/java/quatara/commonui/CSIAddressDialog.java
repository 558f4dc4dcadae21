/*
 * Presents a modal picker that fills To, Cc and Bcc recipient lists from contact folders, holding
 * email addresses, mobile numbers or Twitter IDs depending on the address type. The constructor
 * splits the incoming semicolon-separated strings into three vectors that the on-screen lists
 * share, so button adds and Delete-key removals both edit those vectors. The folder combo swaps
 * which folder backs the name list, and typing in the name field selects the first partial match
 * there. After showDialog returns true, callers read the results through getTOList, getCCList and
 * getBCCList.
 */
package quatara.commonui;

import quatara.common.CSIContact;
import quatara.common.CSIUserId;
import quatara.common.CSIUtil;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListModel;
import javax.swing.SwingConstants;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class CSIAddressDialog extends JDialog
    implements ActionListener {

	private JTextField		_nameField;
	private JList			_nameAddressList;
	/**
	 * Cc and Bcc lists are created only when the dialog is built for EMAIL_ADDRESS; in the other
	 * modes they stay null.
	 */
	private CSIAddressList	_toList;
	private CSIAddressList	_ccList;
	private CSIAddressList	_bccList;
	private CSIProcess      _process;
	/**
	 * Backing vectors of the three on-screen lists; each CSIAddressList keeps a reference to the
	 * same vector, so edits from the dialog or from the list's Delete key are seen by both.
	 */
	private Vector			_toEmailList;
	private Vector			_ccEmailList;
	private Vector			_bccEmailList;
	public	String			_toString;
	public	String			_ccString;
	public	String			_bccString;
	/**
	 * Set only by the OK command and read by showDialog after the modal show() returns.
	 */
	private boolean			_ok;
    /**
     * ComboItemListener compares these items by reference, so they must stay the very same
     * literals tested there.
     */
    protected String[]      _folderList = {"Personal", "Business", "Group List"};
    protected String[]      _folderListPro = {"Personal", "Business", "Group List", "Company"};
	public JComboBox		_folderCombo;
	/**
	 * Folder whose contacts back the name list; null while the Company folder is chosen, which
	 * sends addNameToList to the users folder and makes updateName return at once.
	 */
	public	CSIContactFolder _contactFolder;
	/**
	 * One of the constants below; any value other than EMAIL_ADDRESS or SMS_ADDRESS is handled as
	 * Twitter throughout.
	 */
	public	int				_addressType;

	public static final int EMAIL_ADDRESS	= 2;
	public static final int SMS_ADDRESS		= 3;
	public static final int TWITTER_ADDRESS	= 4;

	/**
	 * contactFolder must be non-null because it is loaded immediately; _process is assigned last
	 * and is read only by the combo listener when the user picks the Group List folder.
	 */
	public CSIAddressDialog(Frame parent, CSIContactFolder contactFolder, CSIProcess process, String toString, String ccString, String bccString, int addressType) {

		super(parent, true);

		_contactFolder = contactFolder;
		_contactFolder.checkAndLoadObjects(false);
		_toEmailList = new Vector(1, 1);
		_ccEmailList = new Vector(1, 1);
		_bccEmailList = new Vector(1, 1);
		_toString = toString;
		_ccString = ccString;
		_bccString = bccString;
		_addressType = addressType;

		Vector foldersV = new Vector();

		// The email edition offers three folders; other editions add Company, whose names come
		// from the system users folder.
		if (CSIProcess._productInfo.isEmailEdition()) {
			for (int i = 0; i < _folderList.length; i++) foldersV.addElement(_folderList[i]);
		}
		else {
			for (int i = 0; i < _folderListPro.length; i++) foldersV.addElement(_folderListPro[i]);
		}
		_folderCombo = new JComboBox(foldersV);
		_folderCombo.setEditable(false);
		_folderCombo.setToolTipText("List of contact folders");
		_folderCombo.addItemListener(new ComboItemListener());

		// StringTokenizer skips empty tokens, so an empty string yields an empty list and "a;;b"
		// yields just a and b.
		StringTokenizer st = new StringTokenizer(toString + ";", ";");
		String address;
		while(st.hasMoreTokens()) {
			address = st.nextToken();
			_toEmailList.addElement(address);
		}
		st = new StringTokenizer(ccString + ";", ";");
		while(st.hasMoreTokens()) {
			address = st.nextToken();
			_ccEmailList.addElement(address);
		}
		st = new StringTokenizer(bccString + ";", ";");
		while(st.hasMoreTokens()) {
			address = st.nextToken();
			_bccEmailList.addElement(address);
		}

		// Must run after the vectors are filled, because the recipient lists are built around
		// them.
		establishContents();
		pack();
		Dimension d = getSize();
		int w = 100;
		int h = 200;
		// The following setBounds overrides both pack and this size, so the dialog opens at (100,
		// 300) with 500 x 380.
		setSize(400, 80);
		setBounds(100, 300, 500, 380);

		_process = process;
	}

	/**
	 * show() blocks until the dialog is hidden because it is modal; _ok is reset first so Cancel
	 * or closing the window returns false.
	 */
	public boolean showDialog() {
		_ok = false;
		show();
		return _ok;
	}

	// add the address of the currently selected name to the given list
	public boolean addNameToList(Vector emailList) {
		// The selected row is used directly as an index into the current folder, which relies on
		// the name list having been built from that folder in the same order.
		int index = _nameAddressList.getSelectedIndex();
        if (index >= 0 && _contactFolder != null) {
            CSIContact contact = (CSIContact)_contactFolder.getNth(index);
			if (contact == null)
				return false;

		    // Group entries are added by their email field whatever the address type, without the
		    // per-type empty check.
		    if (CSIProcess._process._groupList.isGroup(contact.getEmail())) {
			    emailList.addElement(contact.getEmail());
		    }
		    else if (_addressType == EMAIL_ADDRESS) {
				if (contact.getEmail().length() > 0) {
					emailList.addElement(contact.getEmail());
				}
				else {
                    CSIProcess._messageBox.ErrorMessageBox(null, "No email address specified for contact", contact.getFullName());
					return false;
				}
			}
			else if (_addressType == SMS_ADDRESS) {
				// check the mobile phone list in this contact
				if (contact.getMobilePhone().length() > 0) {
					emailList.addElement(contact.getMobilePhone());
				}
				else {
                    CSIProcess._messageBox.ErrorMessageBox(null, "No Mobile Phone specified for contact", contact.getFullName());
					return false;
				}
			}
			else {	// Twitter
				if (contact.getTwitterId().length() > 0) {
					emailList.addElement(contact.getTwitterId());
				}
				else {
                    CSIProcess._messageBox.ErrorMessageBox(null, "No Twitter ID specified for contact", contact.getFullName());
					return false;
				}
			}
        }
		else if (index >= 0 && _addressType == EMAIL_ADDRESS) {	// Company folder lists users
            CSIUserId user = (CSIUserId)CSIProcess._process._system.getUsersFolder().getNth(index);
			emailList.addElement(user.getLoginName());
		}
		return true;
	}

	// return the current To list
	public String getTOList() {
		// Each address is followed by a semicolon, so entries a and b give "a;b;" and an empty
		// list gives an empty string, a form the constructor's tokenizer reads back unchanged.
		String	address;
		String	returnString = new String("");
		ListModel toListModel = _toList.getModel();
		if(toListModel != null) {
			int max = toListModel.getSize();
			for(int index = 0; index < max; index++) {
				address = (String) toListModel.getElementAt(index);
				returnString += address + ";";
			}
		}
		return returnString;
	}

	// return the current Cc list
	public String getCCList() {
		String	address;
		String	returnString = new String("");
		ListModel listModel = _ccList.getModel();
		if(listModel != null) {
			int max = listModel.getSize();
			for(int index = 0; index < max; index++) {
				address = (String) listModel.getElementAt(index);
				returnString += address + ";";
			}
		}
		return returnString;
	}

	// return the current Bcc list
	public String getBCCList() {
		String	address;
		String	returnString = new String("");
		ListModel listModel = _bccList.getModel();
		if(listModel != null) {
			int max = listModel.getSize();
			for(int index = 0; index < max; index++) {
				address = (String) listModel.getElementAt(index);
				returnString += address + ";";
			}
		}
		return returnString;
	}

	/**
	 * Commands are the button labels, so the "BCc" spelling here must match the button text. After
	 * a successful add, setListData re-wraps the grown vector so the new entry shows.
	 */
	public void actionPerformed(ActionEvent event) {
		String command = event.getActionCommand();

		if (command.equals("To")) {
			if (!addNameToList(_toEmailList))
				return;
			_toList.setListData(_toEmailList);
			_toList.repaint(100);
		}
		else if (command.equals("Cc")) {
			if (!addNameToList(_ccEmailList))
				return;
			_ccList.setListData(_ccEmailList);
			_ccList.repaint(100);
		}
		else if (command.equals("BCc")) {
			if (!addNameToList(_bccEmailList))
				return;
			_bccList.setListData(_bccEmailList);
			_bccList.repaint(100);
		}
		else if (command.equals("OK")) {
			// _ok must be set before hiding, because hiding lets showDialog resume and read it.
			_ok = true;
			setVisible(false);
			dispose();
		}
		else if (command.equals("Cancel")) {
			// Cancel leaves _ok false, so showDialog reports false.
			dispose();
		}
	}

	/**
	 * Runs on every insert or delete in the name field: finds the first partial match in the
	 * current folder and selects that contact's full name in the list, scrolling to it; with
	 * duplicate full names the first equal row is the one selected.
	 */
	public void updateName() {
		// the Company folder has no contact folder to search
		if (_contactFolder == null) {
			return;
		}
		int index = _contactFolder.findPartialMatch(_nameField.getText(), true);
		// Guards against a miss (negative index) and against an index past the folder's end.
		if (index >= 0 && index < _contactFolder.getNumberOfObjects()) {
            CSIContact contact = (CSIContact)_contactFolder.getNth(index);
			if (contact == null) {
				return;
			}
			_nameAddressList.setSelectedValue(contact.getFullName(), true);
		}
	}

	private class SelectionListener implements ListSelectionListener {

		public void valueChanged(ListSelectionEvent event) {
			if (event.getValueIsAdjusting() == false) {
				_nameAddressList.getSelectedIndex();
			}
		}
	}

	/**
	 * Recipient list whose Delete key removes the selected entry from the backing vector, the same
	 * vector the dialog appends to.
	 */
	class CSIAddressList extends JList implements KeyListener {
		
		public Vector	_list;

		public CSIAddressList(Vector list) {
			super(list);
			_list = list;
			addKeyListener(this);
		}

		public CSIAddressList() {
			super();
			_list = null;
			addKeyListener(this);
		}

		public void keyPressed(KeyEvent e) {
			if(e.getKeyCode()==KeyEvent.VK_DELETE) {
				// With several rows selected, only the lowest selected index is removed.
				int newSel = getSelectedIndex();
				if (newSel < 0)
					return;

				_list.removeElementAt(newSel);
				// Re-wrapping the vector makes the list show the removal.
				setListData(_list);
			}
		}

		public void keyReleased(KeyEvent e) {
			int keyCode = e.getKeyCode();
		}

		public void keyTyped(KeyEvent e) {
			int keyCode = e.getKeyCode();
		}

	}

	/**
	 * Full names of the non-null contacts in folder order; addNameToList later treats these row
	 * indexes as folder indexes.
	 */
	private Vector getAddressList() {
		
		Vector list = new Vector(1, 1);
		CSIContact contact;

		for (int index = 0; index < _contactFolder.getNumberOfObjects(); index++) {
			contact = (CSIContact)_contactFolder.getNth(index);
			if (contact != null) {
				list.addElement(contact.getFullName());
			}
		}

		return list;
	}

	/**
	 * Sets the title by address type, then places the name-selection panel, a button panel, the
	 * recipient lists and an OK/Cancel row in the content pane's GridBagLayout.
	 */
	private void establishContents() {

		if (_addressType == EMAIL_ADDRESS) {
			setTitle("Select Addresses");
		}
		else if (_addressType == SMS_ADDRESS) {
			setTitle("Select Mobile Phone Numbers");
		}
		else {	// Twitter
			setTitle("Select Twitter IDs");
		}

		Container container = getContentPane();
		container.setLayout(new GridBagLayout());

		// subRow is the row argument for the name panel; after the increments the combo, label,
		// field and list sit on rows 1 to 4.
		int subRow = 0;

		subRow++;
		JPanel listPan = new JPanel();
		listPan.setLayout(new GridBagLayout());
		listPan.setBorder(new EmptyBorder(4, 4, 4, 4));
        CSIUtil.addToGridBag((JPanel) container, listPan, GridBagConstraints.BOTH, GridBagConstraints.CENTER, 0, 0, 1, 2, 0.5, 1.0);
        CSIUtil.addToGridBag(listPan, _folderCombo, GridBagConstraints.NONE, GridBagConstraints.WEST, 0, subRow, 1, 1, 0.0, 0.0);
		subRow++;
		JLabel lbl = new JLabel("Select a Name:");
		lbl.setHorizontalAlignment(SwingConstants.RIGHT);
		CSIUtil.addToGridBag(listPan, lbl, GridBagConstraints.NONE, GridBagConstraints.WEST, 0, subRow, 1, 1, 0.0, 0.0);
		subRow++;
		_nameField = new JTextField("");
		// Each edit to the field calls updateName through TextFieldDocListen.
		_nameField.getDocument().addDocumentListener(new TextFieldDocListen());
		CSIUtil.addToGridBag(listPan, _nameField, GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST, 0, subRow, 1, 1, 1.0, 0.0);
		subRow++;
		Vector nameList = getAddressList();
		if (nameList == null)
			_nameAddressList = new JList();
		else
			_nameAddressList = new JList(nameList);
		_nameAddressList.addListSelectionListener(new SelectionListener());
		_nameAddressList.setToolTipText("Address Book");
		JScrollPane scroller = new JScrollPane();
		scroller.getViewport().add(_nameAddressList);
        CSIUtil.addToGridBag(listPan, scroller, GridBagConstraints.BOTH, GridBagConstraints.CENTER, 0, subRow, 1, 1, 1.0, 1.0);

		// Starting at -1 makes the first increment put To on row 0, then Cc on row 1 and Bcc on
		// row 2.
		subRow = -1;

		JPanel btnPan = new JPanel();
		btnPan.setLayout(new GridLayout(3, 1, 10, 10));
        CSIUtil.addToGridBag((JPanel) container, btnPan, GridBagConstraints.BOTH, GridBagConstraints.NORTH, 1, 0, 1, 2, 0.5, 0.5);

		JPanel multiListPan = new JPanel();
		multiListPan.setLayout(new GridBagLayout());
		multiListPan.setBorder(new EmptyBorder(4, 4, 4, 4));
		
        CSIUtil.addToGridBag((JPanel) container, multiListPan, GridBagConstraints.BOTH, GridBagConstraints.NORTH, 2, 0, 1, 1, 0.7, 1.0);

		// To
		subRow++;
		JButton btn = new JButton("To");
		btn.addActionListener(this);
		btnPan.add(btn);
        // A Swing component has one parent, so adding the button here takes it out of btnPan and
        // it ends up beside its list.
        CSIUtil.addToGridBag(multiListPan, btn, GridBagConstraints.HORIZONTAL, GridBagConstraints.CENTER, 0, subRow, 1, 1, 0.0, 0.0);

		if (_toEmailList == null)
			_toList = new CSIAddressList();
		else
			_toList = new CSIAddressList(_toEmailList);
		_toList.addListSelectionListener(new SelectionListener());
		_toList.setToolTipText("To list");
		scroller = new JScrollPane();
		scroller.getViewport().add(_toList);
        CSIUtil.addToGridBag(multiListPan, scroller, GridBagConstraints.BOTH, GridBagConstraints.CENTER, 1, subRow, 1, 1, 1.0, 1.0);

		// Only email mode gets Cc and Bcc buttons and lists.
		if (_addressType == EMAIL_ADDRESS) {
			// Cc
			subRow++;
			btn = new JButton("Cc");
			btn.addActionListener(this);
			btnPan.add(btn);
            CSIUtil.addToGridBag(multiListPan, btn, GridBagConstraints.HORIZONTAL, GridBagConstraints.CENTER, 0, subRow, 1, 1, 0.0, 0.0);

			if (_ccEmailList == null)
				_ccList = new CSIAddressList();
			else
				_ccList = new CSIAddressList(_ccEmailList);
			_ccList.addListSelectionListener(new SelectionListener());
			_ccList.setToolTipText("Cc list");
			scroller = new JScrollPane();
			scroller.getViewport().add(_ccList);
            CSIUtil.addToGridBag(multiListPan, scroller, GridBagConstraints.BOTH, GridBagConstraints.CENTER, 1, subRow, 1, 1, 1.0, 1.0);


			// Bcc
			subRow++;
			btn = new JButton("BCc");
			btn.addActionListener(this);
			btnPan.add(btn);
            CSIUtil.addToGridBag(multiListPan, btn, GridBagConstraints.HORIZONTAL, GridBagConstraints.CENTER, 0, subRow, 1, 1, 0.0, 0.0);

			if (_bccEmailList == null)
				_bccList = new CSIAddressList();
			else
				_bccList = new CSIAddressList(_bccEmailList);
			_bccList.addListSelectionListener(new SelectionListener());
			_bccList.setToolTipText("Bcc list");
			scroller = new JScrollPane();
			scroller.getViewport().add(_bccList);
            CSIUtil.addToGridBag(multiListPan, scroller, GridBagConstraints.BOTH, GridBagConstraints.CENTER, 1, subRow, 1, 1, 1.0, 1.0);
		}

		subRow = 1;

		btnPan = new JPanel();
		btnPan.setLayout(new GridLayout(1, 2, 10, 10));
		btnPan.setBorder(new CompoundBorder(new EmptyBorder(4, 4, 4, 4), new CompoundBorder(new EtchedBorder(EtchedBorder.RAISED), new EmptyBorder(4, 4, 4, 4))));
        CSIUtil.addToGridBag((JPanel) container, btnPan, GridBagConstraints.HORIZONTAL, GridBagConstraints.NORTH, 2, subRow, 1, 1, 0.7, 0.0);

		btn = new JButton("OK");
		btn.addActionListener(this);
		btn.setDefaultCapable(true);
		btnPan.add(btn);

		btn = new JButton("Cancel");
		btn.addActionListener(this);
		btnPan.add(btn);

	}

	/**
	 * Display names of every non-null user in the system users folder, shown as the name list for
	 * the Company folder.
	 */
	private Vector getUserAddressList() {

		Vector list = new Vector(1, 1);
        CSIUserId user;

        for (int index = 0; index < CSIProcess._process._system.getUsersFolder().getNumberOfObjects(); index++) {
            user = (CSIUserId)CSIProcess._process._system.getUsersFolder().getNth(index);
			if (user != null) {
				list.addElement(user.getName());
			}
		}

		return list;
	}

	/**
	 * Reloads the name list when a folder is selected; the DESELECTED event sent for the previous
	 * item is ignored.
	 */
	private class ComboItemListener implements ItemListener {

		public void itemStateChanged(ItemEvent event) {

			Vector nameList = null;

			if (event.getStateChange() == ItemEvent.SELECTED) {
				String folderName = (String)_folderCombo.getSelectedItem();
				// == works because the selected item is the same interned literal stored in
				// _folderList or _folderListPro; changing the text on only one side breaks the
				// match.
				if (folderName == "Personal") {
					_contactFolder = CSIProcess._process.getFolderList().getContactFolder();
					_contactFolder.checkAndLoadObjects(false);
					nameList = getAddressList();
				}
				else if (folderName == "Business") {
					_contactFolder = CSIProcess._process.getFolderList().getBContactFolder();
					_contactFolder.checkAndLoadObjects(false);
					nameList = getAddressList();
				}
				else if (folderName == "Group List") {
					_contactFolder = _process._groupList.getGroupListFolder();
					_contactFolder.checkAndLoadObjects(false);
					nameList = getAddressList();
				}
				else if (folderName == "Company") {
					// Clearing the contact folder switches addNameToList to the users folder and
					// makes updateName do nothing.
					_contactFolder = null;
					nameList = getUserAddressList();
				}
				_nameAddressList.setListData(nameList);
				_nameAddressList.updateUI();
			}
		}
	}

	/**
	 * Inserts and removals both re-run updateName, so typing or deleting characters keeps the
	 * selection on the first partial match.
	 */
	private class TextFieldDocListen implements DocumentListener {

		public void insertUpdate(DocumentEvent event) {
			updateName();
		}

		public void removeUpdate(DocumentEvent event) {
			updateName();
		}

		public void changedUpdate(DocumentEvent event) {
		}
	}
}
