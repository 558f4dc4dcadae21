/*
 * A modal dialog for editing the members of one named group, each member being a name, an email or
 * login name, and a mobile phone. The constructor loads the stored members into three parallel
 * vectors. The user picks names from a personal, business or company source list and adds them
 * with the Group button, and removes them with Delete in the group list. On OK the group folder is
 * emptied and refilled from the vectors, and showDialog returns true. The folder combo decides
 * which source the selected list index refers to.
 */
package quatara.commonui;

import quatara.common.CSIConnectionInterface;
import quatara.common.CSIContact;
import quatara.common.CSIFolder;
import quatara.common.CSIGroupUser;
import quatara.common.CSIUser;
import quatara.common.CSIUserId;
import quatara.common.CSIUtil;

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

public class CSIGroupDialog extends JDialog implements ActionListener 
{
	// Components
	private JTextField   _nameField;
	/**
	 * Shows names from the current source, and its selected index is used directly as an index
	 * into _contactFolder or into the system users folder.
	 */
	private JList        _nameAddressList;
	/**
	 * Displays _toNameList, and the same vector object is handed to it, so deletions made through
	 * it also change _toNameList.
	 */
	private CSIAddressList  _toList;
	private CSIAddressList  _ccList ;
	private CSIAddressList  _bccList ;
	private CSIProcess    _process;
	/**
	 * Parallel to _toNameList and _toMobilePhoneList: element i of each of the three describes the
	 * same member, so every add or remove must touch all three at the same position.
	 */
	private  Vector _toEmailList  ;
	private  Vector _toNameList ; 
	private  Vector _toMobilePhoneList ; 
	public CSIFolder  _groupFolder ; 
	private  Vector _ccEmailList  ;
	private  Vector _bccEmailList ;
	
	public  String _toString;
	public  String _ccString;
	public  String _bccString;
	public   String _groupFolderName;
		
	/**
	 * Set to true only by the OK button, and read by showDialog after the modal show returns.
	 */
	private boolean _ok;

	/**
	 * Email editions offer only these two sources, while other editions also get Company from
	 * _folderListPro.
	 */
	protected String _folderList[] = {"Personal", "Business"};
	protected String _folderListPro[] = {"Personal", "Business", "Company"};
	public JComboBox   _folderCombo;

	public  CSIUser _user;
	public  CSIConnectionInterface _connection ;
	public  CSIContactFolder _contactFolder ;	
	
	public  CSIGroupDialog(Frame frame, CSIProcess process, String folderName, CSIConnectionInterface connection, CSIUser user)
	{
		super(frame, true);
        _user = user ;
        _connection = connection;
        _groupFolderName = folderName;
        _groupFolder  =  new CSIFolder (true, 22, 102, _groupFolderName, 
        								CSIProcess._user.getLoginName(), CSIProcess._keethaServerConnection,
                                        CSIProcess._process._statusBar, CSIProcess._process._progressBar, 
                                        false);
        // Stored members must be loaded before the loop below copies them into the parallel
        // vectors.
        _groupFolder.checkAndLoadObjects(false);
        
        // Matches the combo's first entry, Personal, which is selected initially without firing
        // ComboItemListener because the listener is attached after construction.
        _contactFolder = CSIProcess._process.getFolderList().getContactFolder();
        _contactFolder.checkAndLoadObjects(false);
        
        _toEmailList  = new Vector(1, 1);
        _toMobilePhoneList = new Vector(1,1);
        _toNameList = new Vector(1, 1);
        _ccEmailList  = new Vector(1, 1);
        _bccEmailList = new Vector(1, 1);
        
        Vector folders = new Vector();
        if (CSIProcess._productInfo.isEmailEdition())
        {
     		for (int i = 0; i < _folderList.length; i++)
    		{
    			folders.addElement(_folderList[i]);
    		}
        }
        else
        {
     		for (int i = 0; i < _folderListPro.length; i++)
    		{
    			folders.addElement(_folderListPro[i]);
    		}
        }

      	_folderCombo = new JComboBox( folders );
    	_folderCombo.setEditable( false );
    	_folderCombo.setToolTipText("List of contact folders");
		_folderCombo.addItemListener( new ComboItemListener() );

		// Each stored object is cast to CSIGroupUser, and its three fields go to the same index in
		// the three vectors.
		for (int index2 = 0; index2 < _groupFolder.getNumberOfObjects(); index2++)
		  {
			  	CSIGroupUser guser = (CSIGroupUser) _groupFolder.getNth(index2);
			  	_toEmailList.addElement(guser.getEmail());
			    _toNameList.addElement(guser.getName());
		        _toMobilePhoneList.addElement(guser.getMobilePhone());
		  }
		       
    	// Must run after the vectors are filled, because _toList is built on _toNameList.
    	establishContents();
    	pack();
		getSize();
		int w = 100;
		int h = 200;
		setSize(400, 80);
		// Overrides the sizes set by pack and setSize, so the dialog always opens at 500 by 380.
		setBounds( 100, 300, 500, 380 );
		_process = process;
     }
    
	/**
	 * show blocks because the dialog is modal, so _ok is read only after OK or Cancel has disposed
	 * it.
	 */
	public   boolean showDialog()
	{
		_ok = false;
		show();
		return(_ok);
	}
	
	/**
	 * Returns false only when the contact at the selected index is null. A missing email or phone
	 * shows an error box, but the contact is still added, with the empty value. With no selection
	 * nothing is added and true is still returned.
	 */
	public   boolean addNameToList()
	{
		int index;
		CSIContact contact;
		
		index = _nameAddressList.getSelectedIndex();
		if ((index >= 0) && (_contactFolder != null))
		{
			contact = (CSIContact) _contactFolder.getNth(index);
			if (contact == null)
			{
				return false;
			}
			
			if (contact.getEmail().length() <= 0) {
				CSIProcess._messageBox.ErrorMessageBox(null, "No email address specified for contact",
						contact.getFullName());
			}
			if (contact.getMobilePhone().length() <= 0) {
				CSIProcess._messageBox.ErrorMessageBox(null, "No mobile phone specified for contact",
						contact.getFullName());
			}
			
			_toEmailList.addElement(contact.getEmail());
			_toNameList.addElement(contact.getFullName());
	        _toMobilePhoneList.addElement(contact.getMobilePhone());
        } else	if (index >= 0) {
			CSIUserId user;		
			user = (CSIUserId) CSIProcess._process._system.getUsersFolder().getNth(index);
			_toEmailList.addElement(user.getLoginName());
        	_toNameList.addElement(user.getName());
        	_toMobilePhoneList.addElement("");
		}
 		
		return true;
	}

    /**
     * Joins the displayed entries, each followed by a semicolon; entries A and B give "A;B;", and
     * an empty list gives "".
     */
    public String getTOList() {
    	String returnString = new String("");
    	ListModel toListModel = _toList.getModel();
    	String address;
    	if (toListModel == null) {
    		return returnString;
    	}
    	
    	int max = toListModel.getSize();
    	for (int index = 0; index < max; index++) {
    		address = (String) toListModel.getElementAt(index);
    		returnString += address + ";";
    	}
    	
    	return returnString;
    }
    
    /**
     * Same format as getTOList, built from the CC list.
     */
    public String getCCList() {
    	String returnString = new String("");
    	ListModel listModel = _ccList.getModel();
    	String address;
    	if (listModel == null) {
    		return returnString;
    	}
    	
    	int max = listModel.getSize();
    	for (int index = 0; index < max; index++) {
    		address = (String) listModel.getElementAt(index);
    		returnString += address + ";";
    	}
    	
    	return returnString;
    }
    
    /**
     * Same format as getTOList, built from the BCC list.
     */
    public String getBCCList() {
    	String returnString = new String("");
    	ListModel listModel = _bccList.getModel();
    	String address;
    	if (listModel == null) {
    		return returnString;
    	}
    	
    	int max = listModel.getSize();
    	for (int index = 0; index < max; index++) {
    		address = (String) listModel.getElementAt(index);
    		returnString += address + ";";
    	}
    	
    	return returnString;
    }
    
	/**
	 * Dispatches on the button label: Group adds the selected name, OK saves and closes, and
	 * Cancel closes.
	 */
	public void actionPerformed( ActionEvent evt )
	{
		String command = evt.getActionCommand();
		if( command.equals( "Group" ) )
		{
			if (!addNameToList()) {
				return;
			}
			// Hands the grown vector back to the list, so the new name appears.
			_toList.setListData( _toNameList );
			_toList.repaint( 100 );
		}
		else if( command.equals( "OK" ) ) 
		{
			// Clearing the folder and then appending every current member makes deletions made in
			// the dialog persist as well as additions.
			_ok = true;
			
			// remove all objects from the group folder
			_groupFolder.removeAllObjects(false);
			
			if (_toEmailList.size() > 0)
			{
				// append the updated list to the group folder
				for (int index3 = 0; index3 < _toEmailList.size(); index3++)
			    {
					// The name and phone are read at the same index as the email, so this relies
					// on the three vectors being the same length.
					CSIGroupUser guser = new CSIGroupUser((String) _toNameList.elementAt(index3), (String) _toEmailList.elementAt(index3), (String) _toMobilePhoneList.elementAt(index3), _connection, _user.getLoginName());
					_groupFolder.appendElement(guser, true);
			    }
				
			}
			
			setVisible(false);
			dispose();
		}
		else if( command.equals( "Cancel" ) ) 
		{
			// _ok stays false and the group folder is left as it was.
			dispose();
		}
	}
	
	/**
	 * Runs on each keystroke in the name field. It selects and scrolls to the first contact whose
	 * entry partially matches the typed text, and it does nothing for the Company source.
	 */
	public void updateName()
	{		
		// no contact folder while the company user list is shown
		if (_contactFolder == null) {
			return;
		}
        int index = _contactFolder.findPartialMatch( _nameField.getText(), true );
        // Guards against a match index outside the folder before it is used with getNth.
        if( (index >= 0) && (index < _contactFolder.getNumberOfObjects()) ) 
        {
			CSIContact contact = (CSIContact) _contactFolder.getNth(index);
			if (contact == null) {
				return;
			}
			_nameAddressList.setSelectedValue( contact.getFullName(), true );
        }
	}
	
	/**
	 * Lists contact full names in folder order and skips null entries.
	 */
	private Vector getAddressList()
	{
		CSIContact contact;
		Vector list = new Vector( 1, 1 );
		
		for (int index = 0; index < _contactFolder.getNumberOfObjects(); index++)
		{
			contact = (CSIContact) _contactFolder.getNth(index);
			if (contact != null) {
				list.addElement( contact.getFullName());
			}
		}
		return list;
	}
	
	/**
	 * Lists the names of the system users, in the users folder order, for the Company source.
	 */
	private Vector getUserAddressList()
	{
		CSIUserId user;
		Vector list = new Vector( 1, 1 );
		
		for (int index = 0; index < CSIProcess._process._system.getUsersFolder().getNumberOfObjects(); index++)
		{
			user = (CSIUserId) CSIProcess._process._system.getUsersFolder().getNth(index);
			if (user != null) {
				list.addElement( user.getName());
			}
		}
		return list;
	}

	/**
	 * Lays out the name picker with its combo, search field and source list, a button panel
	 * holding Group, the group list, and an OK and Cancel panel. All positions are set through
	 * CSIUtil.addToGridBag.
	 */
	private void establishContents()
	{
		JLabel lbl;
		JButton btn;
		JPanel listPan;
		JPanel btnPan;
		JPanel multiListPan;
		JPanel cont;

		setTitle( "Select Addresses for " + _groupFolderName );
		cont = (JPanel) getContentPane();
		cont.setLayout( new GridBagLayout() );

		int row = 0;
		listPan = new JPanel();
		listPan.setLayout( new GridBagLayout() );
		listPan.setBorder( new EmptyBorder( 4, 4, 4, 4 ) );

		CSIUtil.addToGridBag( cont, listPan, 1, GridBagConstraints.CENTER,
								 0, 0, 1, 2, 0.5, 1.0 );

		CSIUtil.addToGridBag( listPan, _folderCombo, 0, GridBagConstraints.WEST,
							 0, 1, 1, 1, 0.0, 0.0 );

		lbl = new JLabel( "Select a Name:" );
		lbl.setHorizontalAlignment( SwingConstants.RIGHT );
		CSIUtil.addToGridBag( listPan, lbl, 0, GridBagConstraints.WEST,
							 0, 2, 1, 1, 0.0, 0.0 );

		_nameField = new JTextField( "" );
		// Both inserting and deleting text re-run updateName, so the selection follows what is
		// typed.
		_nameField.getDocument().addDocumentListener( new TextFieldDocListen() );
		CSIUtil.addToGridBag( listPan, _nameField, 2, GridBagConstraints.WEST,
							 0, 3, 1, 1, 1.0, 0.0 );

		Vector nameList = getAddressList();
		if( nameList == null )
			_nameAddressList = new JList();
		else
			_nameAddressList = new JList( nameList );
		_nameAddressList.addListSelectionListener( new SelectionListener() );
		_nameAddressList.setToolTipText("Address Book");
		JScrollPane scroller = new JScrollPane();
		scroller.getViewport().add( _nameAddressList );
		CSIUtil.addToGridBag( listPan, scroller, 1, GridBagConstraints.CENTER,
							 0, 4, 1, 1, 1.0, 1.0 );

		btnPan = new JPanel();
		btnPan.setLayout( new GridLayout( 3, 1, 10, 10 ) );
		CSIUtil.addToGridBag( cont, btnPan, 1, GridBagConstraints.NORTH,
							 1, 0, 1, 2, 0.5, 0.5 );

		multiListPan = new JPanel();
		multiListPan.setLayout( new GridBagLayout() );
		multiListPan.setBorder( new EmptyBorder( 4, 4, 4, 4 ) );
		CSIUtil.addToGridBag( cont, multiListPan, 1, GridBagConstraints.NORTH,
							 2, 0, 1, 1, 0.7, 1.0 );

		btn = new JButton( "Group" );
		btn.addActionListener( this );
		btnPan.add( btn );
		// The same Group button is also placed in multiListPan; a Swing component can have only
		// one parent, so this second add moves it there.
		CSIUtil.addToGridBag( multiListPan, btn, 2, GridBagConstraints.CENTER,
							 0, 0, 1, 1, 0.0, 0.0 );

		// _toNameList is always non-null here, so this branch uses the constructor that keeps a
		// reference for Delete handling.
		if( _toNameList == null )
			_toList = new CSIAddressList();
		else
			_toList = new CSIAddressList( _toNameList );
		_toList.addListSelectionListener( new SelectionListener() );
		_toList.setToolTipText("To list");

		scroller = new JScrollPane();
		scroller.getViewport().add( _toList );
		CSIUtil.addToGridBag( multiListPan, scroller, 1, GridBagConstraints.CENTER,
							 1, 0, 1, 1, 1.0, 1.0 );

         int subRow = 0;
         btnPan = new JPanel();
         btnPan.setLayout( new GridLayout( 1, 2, 10, 10 ) );
         btnPan.setBorder( new CompoundBorder( new EmptyBorder( 4, 4, 4, 4 ),
        		  						new CompoundBorder( new EtchedBorder( EtchedBorder.RAISED ),
												new EmptyBorder( 4, 4, 4, 4 ) ) ) );
         CSIUtil.addToGridBag( cont, btnPan, 2, GridBagConstraints.NORTH,
        		 	2, 1, 1, 1, 0.7, 0.0 );
         btn = new JButton( "OK" );
         btn.addActionListener( this );
         // Lets OK act as the dialog's default button if the root pane names it as such.
         btn.setDefaultCapable( true );
         btnPan.add( btn );
         btn = new JButton( "Cancel" );
         btn.addActionListener( this );
         btnPan.add( btn );	
	}

	/**
	 * Attached to both lists; it reads the source list's selection only once the selection has
	 * stopped adjusting.
	 */
	private class SelectionListener implements ListSelectionListener
	{
		public void valueChanged( ListSelectionEvent se )
		{
			if( !se.getValueIsAdjusting() ) 
			{
			    int newSel = _nameAddressList.getSelectedIndex();
			}
		}
	}
	
	/**
	 * Switching to Company sets _contactFolder to null, which makes addNameToList index the users
	 * folder and makes updateName return early.
	 */
	private class ComboItemListener implements ItemListener
	{
		public void itemStateChanged( ItemEvent event )
		{
			if( event.getStateChange() == ItemEvent.SELECTED )
			{
				String folderName = (String)_folderCombo.getSelectedItem();
				Vector nameList = null;
				if (folderName == "Personal") {
					_contactFolder = CSIProcess._process.getFolderList().getContactFolder();
					// The newly chosen folder is loaded before its names are listed, so the list
					// positions match the folder contents.
					_contactFolder.checkAndLoadObjects(false);
					nameList = getAddressList();
				} else if (folderName == "Business"){
					_contactFolder = CSIProcess._process.getFolderList().getBContactFolder();
					_contactFolder.checkAndLoadObjects(false);
					nameList = getAddressList();
				} else if (folderName == "Company"){
					_contactFolder = null;
					nameList = getUserAddressList();
				}
				
				// Replaces the source list's rows, so earlier selections are cleared.
				_nameAddressList.setListData( nameList );
				_nameAddressList.updateUI();
			}
		}
	}

	/**
	 * changedUpdate covers attribute-only changes, which do not alter the text, so it is ignored.
	 */
	private class TextFieldDocListen implements DocumentListener
	{
		public void changedUpdate( DocumentEvent event ) {}
		public void insertUpdate( DocumentEvent event )
			{ updateName(); }
		public void removeUpdate( DocumentEvent event )
			{ updateName(); }
	}
	
	/**
	 * Remembers the vector it displays so that the Delete key can edit it in place.
	 */
	class CSIAddressList extends JList implements KeyListener {
		public Vector _list;
		
		public CSIAddressList(Vector list) {
			super(list);
			_list = list;
			addKeyListener(this);
		}
		
		public CSIAddressList() {
			_list = null;
			addKeyListener(this);
		}
		
		/**
		 * Delete removes the selected row from the displayed vector and from the email and phone
		 * vectors at the same index. For rows A, B and C with B selected, all three vectors drop
		 * element 1.
		 */
		public void keyPressed(KeyEvent e) {
			int keyCode = e.getKeyCode();
			if (keyCode == KeyEvent.VK_DELETE) {
				int newSel = getSelectedIndex();
				if (newSel < 0) return;
				_list.removeElementAt(newSel);
				_toEmailList.removeElementAt(newSel);
				_toMobilePhoneList.removeElementAt(newSel);
				// Resets the data so the list shows the shortened vector.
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
    
};
