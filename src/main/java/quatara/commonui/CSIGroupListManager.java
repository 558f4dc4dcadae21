/*
 * Keeps a user's group names in memory, loaded from the server-side file "group.lst" when the
 * manager is built and written back by saveFile. The file holds a line count, then a total byte
 * count, then one name per line ending in a newline. addTo appends a name that is not already
 * present and saves at once; find and isGroup look up exact matches; getGroupListFolder rebuilds a
 * contact folder with one entry per group. The inner dialog edits the same Vector object the
 * manager holds, so its additions and deletions show in the manager at once but reach the file
 * only when Save calls saveFile.
 */
package quatara.commonui;

import quatara.common.CSIConnectionInterface;
import quatara.common.CSIContact;
import quatara.common.CSIFile;
import quatara.common.CSIUser;
import quatara.common.CSIUtil;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;

public class CSIGroupListManager 
{

	/**
	 * Group names as Strings in file order; the dialog receives this same Vector, not a copy.
	 */
	public Vector 						_groupList;
	public CSIUser		 				_user;
    public CSIConnectionInterface		_connection;
    
    public CSIGroupListManager( CSIConnectionInterface connection, CSIUser user )
    {
    	_user = user;
    	_connection = connection;
    	_groupList = new Vector(1,1);
    	// Loading runs inside the constructor, so the list reflects the file as soon as the
    	// manager exists.
    	loadObjects( connection, user );
    }

    /**
     * Appends every name found to _groupList without clearing it first; the connection and user
     * come in as parameters rather than from the fields.
     */
    public void loadObjects( CSIConnectionInterface connection, CSIUser user )
	{
    	String line = new String( "" );
    	int returnValue = 1;

    	try
    	{
    		CSIFile groupListFile = new CSIFile( 1, 0, 101, "group.lst", "r", user.getLoginName(), 4023, connection, returnValue, CSIProcess._keethaFrame, null );		
			if( groupListFile != null && returnValue > 0 )
			{
				groupListFile.seek( 0 );

				// The first int says how many lines to read, and the loop calls readln exactly
				// that many times.
				int linenumber = groupListFile.readInt();
				// total byte count, not needed for reading
				groupListFile.readInt();

				while( linenumber > 0 )
				{
			        line = groupListFile.readln();
			
					if( line != null )
					{
						// Splits the line at byte 10 (newline), trimming each piece and adding it;
						// the bytes "a\nb" add "a" when the newline is met and "b" when the end is
						// reached, and a trailing newline adds nothing extra.
						byte temp[] = line.getBytes();
						byte temp2[] = new byte[ temp.length+1 ];

						int i=0,k=0;
						while(i<temp.length)
						{
							if(temp[i] == 10)
							{
								temp2[k] = 0;
								if(temp2.length > 0)
								{
									String groupName = new String( temp2 );
									groupName = groupName.trim();
									_groupList.add( groupName );
								}
								// A fresh zero-filled buffer for the next piece, so bytes of the
								// previous name cannot leak into it.
								temp2 = new byte[ temp.length ];
								temp2[0] = 0;
								k =0;
								i++;						
								
								continue;
							}
							temp2[k++] = temp[i++];
							if(i == temp.length)
							{
								temp2[k] = 0;
								if(temp2.length > 0 )
								{
									String groupName = new String( temp2 );
									groupName = groupName.trim();
									_groupList.add( groupName );
								}
							}
						}
					}
					linenumber--;
				}

				groupListFile.close( CSIProcess._keethaFrame );
			}
		}

		catch(Exception e)
		{
			// Any failure, including one while opening the file, is printed and shown in a message
			// box; names added before the failure stay in the list.
			e.printStackTrace();
			CSIUtil.errorMessageBox(e.toString(),"GroupList read():Error I/O operation", CSIProcess._keethaFrame );
		}
	}

    /**
     * Only the text before the first ';' is stored, so "team;extra" stores "team"; the appended
     * ';' gives input without ';' a token, while an empty or all-';' string makes nextToken throw
     * NoSuchElementException.
     */
    public void addTo(String addressOrg)
    {
    	StringTokenizer st = new StringTokenizer( addressOrg + ";", ";" );
    	String address = st.nextToken();
    
    	// A name already present is skipped, so the file is rewritten only when the list actually
    	// grows.
    	if( ! find( address ) )
    	{
    		_groupList.add( address );
    		saveFile( CSIProcess._keethaServerConnection );
    	}
    }

    /**
     * Uses the same first-token rule as addTo and a case-sensitive exact comparison.
     */
    public boolean find(String addressOrg)
    {
    	StringTokenizer st = new StringTokenizer( addressOrg + ";", ";" );
    	String address = st.nextToken();
    
    	for( int i=0; i < _groupList.size(); i++ )
    	{
    		if( address.compareTo( (String)_groupList.elementAt(i) ) == 0 )
    		{
    			return true;
    		}
    	}
    	return false;
    }
	
	/**
	 * Unlike find, compares the whole argument without cutting it at ';'.
	 */
	public boolean isGroup( String groupName )
	{
		for( int i=0; i < _groupList.size(); i++ )
		{
		   	if( groupName.compareTo( (String)_groupList.elementAt(i) ) == 0 )
		   	{
		   		return true;
		   	}
		}
		return false;
	}
	  
	/**
	 * Clears the stored "GroupList.fld" folder and refills it, so the folder always mirrors the
	 * current in-memory list; each group name goes into two fields of the contact and every other
	 * field is empty.
	 */
	public CSIContactFolder getGroupListFolder()
	{
		CSIContactFolder folder = null;
		folder = new CSIContactFolder( CSIProcess._process,
								 		CSIProcess._process.loadImageIcon( "images/wTreeMailbox.gif" ),
								 		CSIProcess._process.loadImageIcon( "images/gTreeMailbox.gif" ),
								 		102, "GroupList.fld", CSIProcess._user, false, 6 );
		folder.removeAllObjects( false );
		
		// Now insert the grouplist afresh, into the folder
		for( int i = 0; i < _groupList.size(); i++ )
		{
		   CSIContact contact = new CSIContact( "", "", (String)_groupList.elementAt(i), "", "", "", "", "", "", "", "", "", "", "", "", "", (String)_groupList.elementAt(i), "", "", "", null, null );
		  	folder.add( contact, true );
		}
		return folder;
	}
      
	/**
	 * The header must hold the total byte count before the names, so the names are measured in a
	 * first pass and written in a second; for ["a", "bc"] it writes 2, then 5 (2 + 3 characters
	 * with newlines), then "a\n" and "bc\n".
	 */
	public void saveFile( CSIConnectionInterface connection )
	{
		int totalBytes = 0, returnValue = 1;

		try
		{
		
			// Write the group list to "group.lst": count, total bytes, then one name per line
			CSIFile file = new CSIFile( 1, 1, 101, "group.lst", "rw", _user.getLoginName(), 4024, connection, returnValue, CSIProcess._keethaFrame, null );
		
			if( file != null && returnValue > 0 )
			{
		
				file.seek( 0 );
				   		
				byte byteArray[] = new byte[1024];
		
				file.writeInt(_groupList.size());
		    		
				for( int i=0; i < _groupList.size(); i++ )
				{		    	
					String address = new String( (String)_groupList.elementAt(i) ).toString() + (char)'\n';
					// Counts characters, not encoded bytes.
					totalBytes += address.length(); 
				}
		
				file.writeInt( totalBytes );
		    	
				for( int i=0; i < _groupList.size(); i++ )
				{
					String address = new String( (String)_groupList.elementAt(i) ).toString() + (char)'\n';
					file.writeString( address );
				}

				file.close( CSIProcess._keethaFrame );
			}
		}
		catch (Exception e)
		{
			// Errors are only printed to standard error; nothing is shown to the user.
			System.err.println("Error saving user file");
			System.err.println(e);
		}
      }
   
   /**
    * The dialog is modal, so this call returns only after the dialog closes.
    */
   public void ShowGroupLists( int width ) 
	{
		CSIGroupListManagerDialog dialog = new CSIGroupListManagerDialog( CSIProcess._keethaFrame, width, _groupList );
		dialog.showDialog();
 	}
   
   
   /**
    * Modal editor over the shared group Vector: a text field and five buttons on the east side,
    * the list in the center, with every button routed to actionPerformed.
    */
   class CSIGroupListManagerDialog extends JDialog implements ActionListener
	{
		/**
		 * Set to true only by the Save button, and read back by showDialog.
		 */
		private boolean					ok;
    	private JButton 				saveButton;
    	private JButton 				deleteButton;
    	private JButton 				modifyButton;
    	private JButton 				addButton;
    	private JButton 				helpButton;
   		private JTextField 				_newAddress;
		private JList 		  			_mailListBox;
		JList 				  			listBox;
		JScrollPane 		  			scrollPane;
		private Vector					_GroupLists;
    	
    	public CSIGroupListManagerDialog( Frame parent, int width, Vector GroupLists )
        {
            super( parent, "Group List Manager", true );
            
            _GroupLists = GroupLists;
            Container contentPane = getContentPane();
            // setSize then overrides the size from setBounds, leaving the dialog at (100, 100)
            // with the given width and a height of 420.
            setBounds( 100, 100, ( 100 + width ), 520 );
            setSize( width, 420 );
            
            JPanel eastPanel = new JPanel( new BorderLayout() );

            JPanel toptopEastPanel = new JPanel( new BorderLayout() );
           	toptopEastPanel.add( "North",  new JLabel("                 " ) );
           	
           	JLabel lbl = new JLabel( "New Group" );
           	lbl.setForeground( Color.black );
           	toptopEastPanel.add( "Center", lbl );

            _newAddress = new JTextField("");
            _newAddress.setToolTipText( "Enter new Group" );
            toptopEastPanel.add( "South",  _newAddress );
           
            JPanel topEastPanel = new JPanel( new BorderLayout() );
	  	    topEastPanel.add( "North",  toptopEastPanel );
   	  	    topEastPanel.add( "South",  new JLabel("                 " ) );

			JPanel buttonPanel = new JPanel();
			buttonPanel.setLayout( new GridLayout( 5 , 1 , 10 , 30 ) );
			buttonPanel.setBorder( new CompoundBorder( new EmptyBorder( 4 , 4 , 4 , 4 ) , new CompoundBorder( new EtchedBorder( EtchedBorder.RAISED) , new EmptyBorder( 4, 4, 4, 4) ) ) );
        
            addButton = addButton( buttonPanel, "Add" );
            addButton.setToolTipText( "Add this Group to Group List" );
            deleteButton = addButton( buttonPanel, "Delete" );
            deleteButton.setToolTipText( "Deletes the specific Group from the list" );
            modifyButton = addButton( buttonPanel, "Modify Group" );
            modifyButton.setToolTipText( "Modify Group List" );
            helpButton = addButton( buttonPanel, "Help" );
            helpButton.setToolTipText( "Help on Group List" );
            saveButton = addButton( buttonPanel, "Save" );
            saveButton.setToolTipText( "Save the Group List" );
            
            eastPanel.add( "North" , topEastPanel );
            eastPanel.add( "Center" , buttonPanel );
            eastPanel.setBounds( 27 , 32 , 66 , 15 );
            contentPane.add( "East" , eastPanel );
            
			_mailListBox = new JList() 
		   	{
		       	public Dimension getMaximumSize() 
		      	{
			 		return new Dimension (200, 350); 
		     	}
		  	};

          	_mailListBox.setToolTipText( "Group list" );
			// With a Vector, the list model reads straight from _GroupLists, so the list shows the
			// same String objects the manager holds.
			_mailListBox.setListData( _GroupLists );        
			scrollPane = new JScrollPane( _mailListBox );
			scrollPane.setSize( 200, 350 );
			JPanel listPanel = new JPanel();
			listPanel.setLayout( new GridLayout( 1, 1 , 10 , 10 ) );
			listPanel.setBorder( new CompoundBorder( new EmptyBorder( 4 , 4 , 4 , 4 ) , new CompoundBorder( new EtchedBorder( EtchedBorder.RAISED) , new EmptyBorder( 4, 4, 4, 4) ) ) );
			listPanel.add( scrollPane );
            contentPane.add( "Center" ,listPanel );  
        }
        
		/**
		 * Registers the dialog itself as listener, so actionPerformed tells buttons apart by
		 * comparing the event source with each field.
		 */
		JButton addButton( Container c, String name )
		{
			JButton button = new JButton( name );
			button.addActionListener( this );
			c.add( button );
			return button;
		}
    
        
        public void actionPerformed(ActionEvent evt)
	 	{
       		Object source = evt.getSource();
        
       		if(source == saveButton )
       		{
				// Marks the dialog as closed through Save so showDialog returns true.
				ok = true;          

				// Writes the shared Vector through the outer manager, which holds the same object
				// this dialog has been editing.
				saveFile( CSIProcess._keethaServerConnection );
	  			setVisible( false );
       			dispose();
       		}	 

       		if(source == modifyButton )
       		{
	  			int selectedIndex = _mailListBox.getSelectedIndex();

				// With nothing selected, getSelectedIndex is -1 and no group dialog opens.
				if( selectedIndex < 0 )
					return;
	  			String selectedItem = (String)_mailListBox.getModel().getElementAt( selectedIndex );
	  				
	  			if( selectedItem != null )
	  			{
		  			CSIGroupDialog dialog = new CSIGroupDialog( CSIProcess._keethaFrame, CSIProcess._process, selectedItem, _connection, _user );
					dialog.show();
				}
       		} 

			if( source == helpButton )
    		{
    			// The help system is created and initialized only on the first Help click, then
    			// reused.
    			if( CSIProcess._process._ctKeethaHelp == null )
    			{
    				CSIProcess._process._ctKeethaHelp = new CSIKeethaHelp();
    				CSIKeethaHelp.initializeHelp( "veldaNixHelp/veldaNix.hs" );
    			}
    			if( CSIProcess._process._ctKeethaHelp != null )
					CSIKeethaHelp.showHelp( this, true, "Group_List" );
    		}

       		if( source == addButton )
       		{
       			// Unlike addTo, adds the text without a duplicate check and without saving; the
       			// change reaches the file only through Save.
       			if( !"".equals( _newAddress.getText() ) )
       			{
       				_GroupLists.add( _newAddress.getText() );
       				// The list is given the Vector again so it shows the new element.
       				_mailListBox.setListData( _GroupLists );
       				_mailListBox.repaint( 100 );
       				_newAddress.setText("");
       			}
       		}  
       		
       		if( source == deleteButton )
       		{
       			int selectedIndex = _mailListBox.getSelectedIndex();

				if( selectedIndex < 0 )
					return;
       			String selectedItem = (String)_mailListBox.getModel().getElementAt( selectedIndex );

       			for( int i = 0; i < _GroupLists.size(); i++ )
       			{
       				// Reference comparison finds the entry because the list model returns the very
       				// String objects stored in the Vector.
       				if( selectedItem == (String)_GroupLists.elementAt( i ) )
       				{
       					_GroupLists.removeElement( (String)_GroupLists.elementAt( i ) );
	  					_mailListBox.setListData( _GroupLists );
       					_mailListBox.repaint( 100 );
       				}
       			}
       		   	// After removal, selects position selectedIndex + 1 of the shortened list.
       		   	_mailListBox.setSelectedIndex( selectedIndex + 1 );

       			return;
       		}        	 		     	
      	}
                
       	/**
       	 * Resets ok before the modal show(), which blocks until the dialog closes, so the result
       	 * reflects only this showing.
       	 */
       	public boolean showDialog()
       	{
			ok = false;
			show();
			return ok;
       	}
   	} 
}
