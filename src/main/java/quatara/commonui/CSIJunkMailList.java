/*
 * Keeps each user's list of junk mail addresses in memory, loads it from and saves it to the
 * user's junk.lst through CSIFile, and offers a modal dialog to edit it. The file holds an entry
 * count, a total size, and then newline-ended entries. addTo and find use only the part of an
 * address before the first semicolon, and addTo rewrites the whole file for each new entry. The
 * dialog edits the same Vector as _junkList, so its adds and deletes show in the list at once but
 * reach the file only through Save or a later addTo.
 */
package quatara.commonui;

import quatara.common.CSIConnectionInterface;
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

public class CSIJunkMailList
{
	/**
	 * Holds String entries; the dialog edits this same Vector.
	 */
	public Vector				_junkList;
 	public CSIUser				_user;

	public CSIJunkMailList(CSIConnectionInterface connection, CSIUser user)
	{
		super();
		_user	= user;
		_junkList	= new Vector(1,1);
		//read values from file
		loadObjects(connection, user);
	}
	public void loadObjects(CSIConnectionInterface connection, CSIUser user)
	{
		String line		= new String("");
		int returnValue = 1;
		try
		{
			// Opens junk.lst for reading under the user's login name.
			CSIFile file	= new CSIFile(1, 0, 101, "junk.lst", "r", user.getLoginName(), 4023, connection, returnValue, CSIProcess._keethaFrame, null);
			if(file != null && returnValue > 0)
			{
				file.seek(0);
				// Header: the number of lines to read, then a total size that this loader skips.
				int count		= file.readInt();
				int totalSize	= file.readInt(); // total size, unused here
				// Each line from readln is split again on newline bytes, so one read can yield
				// several entries, and a trailing part with no newline still yields an entry.
				while(count > 0)
				{
					line		= file.readln();
					if(line !=null)
					{
						byte[] temp	= line.getBytes();
						// One byte longer than the line, so the ending zero still fits when the
						// whole line is a single entry.
						byte[] temp2	= new byte[temp.length + 1];
						int j	= 0;
						for(int i = 0; i < temp.length;)
						{
							if(temp[i] == '\n')
							{
								temp2[j] = 0;
								if(temp2.length > 0)
								{
									String str	= new String(temp2);
									// Unused buffer bytes stay zero, and trim removes them along
									// with spaces, since it strips every char at or below a space.
									str 		= str.trim();
									_junkList.add(str);
								}
								// Sized to the line, which is enough for whatever bytes remain.
								temp2	= new byte[temp.length];
								// To make temporary array empty again.
								temp2[0]	= 0;
								j	= 0;
								i++;
								continue;
							}
							temp2[j++]	= temp[i++];
	
							//Normally we should get here last string (not have \n.)
							if(i == temp.length)
							{
								temp2[j] = 0;
								if(temp2.length > 0)
								{
									String str	= new String(temp2);
									str 		= str.trim();
									_junkList.add(str);
								}
							}
						}	
					}	
					count--;
				}
				file.close(CSIProcess._keethaFrame);
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
			CSIUtil.errorMessageBox(e.toString(), "JunkMail read():Error I/O operation", CSIProcess._keethaFrame);	
		}
	}
	public void addTo(String addressOrg)
	{
		StringTokenizer st  = new StringTokenizer(new StringBuilder(String.valueOf(addressOrg)).append(";").toString(), ";");
		String address				= st.nextToken();
		// Duplicates are skipped, and each new address rewrites the whole file.
		if(!find(address))
		{	
			_junkList.add(address);
			saveFile(CSIProcess._keethaServerConnection);
		}
	}
	public boolean find(String addressOrg)
	{
		StringTokenizer st  = new StringTokenizer(new StringBuilder(String.valueOf(addressOrg)).append(";").toString(), ";");
		String address				= st.nextToken();
		for(int i = 0;i < _junkList.size();i++)
	
		{
			// Exact, case-sensitive match against the stored entries.
			if(address.compareTo((String)_junkList.elementAt(i)) == 0)
				return true;
		}
		return false;
	}

	public void saveFile(CSIConnectionInterface connection)
	{
		int returnValue = 1;
		int totalSize	= 0;
		try	
		{
			// Opens the same junk.lst for reading and writing under the user's login name.
			CSIFile file	= new CSIFile(1, 1, 101, "junk.lst", "rw", _user.getLoginName(), 4024, connection, returnValue, CSIProcess._keethaFrame, null);
			if(file != null && returnValue > 0)
			{
				file.seek(0);
				byte data[] 	= new byte[1024];

				// header: entry count, then total size of all entries
				file.writeInt(_junkList.size());
				
				//Total size of all entries
				for(int i = 0;i < _junkList.size();i++)
				{
					// First pass sums each entry's length plus one for its newline, counted in
					// chars, so 'ab' and 'xyz' give 7.
					String str	= new String((String)_junkList.elementAt(i)) ;
					StringBuilder buf = new StringBuilder(String.valueOf(str));
					buf.append('\n');
					String data1	= new String(buf);
					totalSize		= totalSize + data1.length();
				}
				//Junk Maillist info
				file.writeInt(totalSize);
				// Entries are written in list order, each ending in a newline, which is what
				// loadObjects splits on.
				for(int i = 0;i < _junkList.size();i++)
				{
					String str	= new String((String)_junkList.elementAt(i)) ;
					StringBuilder buf = new StringBuilder(String.valueOf(str));
					buf.append('\n');
					String data1 = new String(buf);
					file.writeString(data1);
				}
				file.close(CSIProcess._keethaFrame);
			}
		}	
		catch (Exception fuck)
		{
			// Failures are only printed; the in-memory list keeps its changes.
			System.err.println("Error saving user file");
			System.err.println(fuck);
		}
	}
	public void ShowJunkMailList(int XDim)
	{
		// The dialog gets the live _junkList, not a copy.
		CSIJunkMailListDialog dlg = new CSIJunkMailListDialog(CSIProcess._keethaFrame, XDim, _junkList);
		dlg.showDialog();
	}

	/**
	 * Modal editor with the address list in the centre and, on the east side, a text field and
	 * five buttons that act on the shared Vector.
	 */
	class 	CSIJunkMailListDialog extends JDialog implements ActionListener
		{
			private	boolean 		ok;
			private JButton 		saveButton;
			private JButton 		deleteButton;
			private JButton 		deleteAllButton;
			private JButton			addButton;
			private JButton			helpButton;
			private JTextField		_newAddress;
			private JList			_mailListBox;
			JList       			listBox;
			JScrollPane 			scrollPane;
			private Vector			_junkMailList;
				
			public CSIJunkMailListDialog(Frame parent, int XDim, Vector junkMailList)
			{
				super(parent, "Junk Mail List", true);
						
				_junkMailList	= junkMailList;
				Container contentPane = getContentPane();
				// setSize then overrides the bounds' size, leaving the window at 100,100 with a
				// size of XDim by 420.
				setBounds(100,100,100 + XDim,520);
				setSize(XDim, 420);

				// East pannel
				JPanel eastPanel = new JPanel(new BorderLayout());
				JPanel toptopEastPanel = new JPanel(new BorderLayout());
				toptopEastPanel.add("North", new JLabel("                 "));
				JLabel lbl = new JLabel("New junk mail");
				lbl.setForeground(Color.black);
				toptopEastPanel.add("Center", lbl);
				
				_newAddress	= new JTextField("");
				_newAddress.setToolTipText("Junk Mail list");
				toptopEastPanel.add("South", _newAddress);
				
				JPanel topEastPanel = new JPanel(new BorderLayout());
				topEastPanel.add("North", toptopEastPanel);
				topEastPanel.add("South", new JLabel("                 "));	
				
				JPanel buttonPanel = new JPanel();
				// Five rows, one per button, with 30 pixels between rows.
				buttonPanel.setLayout(new GridLayout(5, 1, 10, 30));
				buttonPanel.setBorder(new CompoundBorder(new EmptyBorder (4,4,4,4), new CompoundBorder( new EtchedBorder(EtchedBorder.RAISED), new EmptyBorder(4, 4, 4, 4))));
				addButton	= addButton(buttonPanel, "Add");
				addButton.setToolTipText("Add this address to Junk Mail List");
				deleteButton = addButton(buttonPanel, "Delete");
				deleteButton.setToolTipText("Deletes the specific email address from the list");
				deleteAllButton = addButton(buttonPanel, "Delete All");
				deleteAllButton.setToolTipText("Deletes the junk mail list");
				saveButton = addButton(buttonPanel, "Save");
				saveButton.setToolTipText("Save the Junk Mail List");
				helpButton = addButton(buttonPanel, "Help");
				helpButton.setToolTipText("Help on Junk Mail List");
				
				eastPanel.add("North", topEastPanel);
				eastPanel.add("Center", buttonPanel);
				eastPanel.setBounds(27,32,66,15);
				contentPane.add("East", eastPanel);

				// center panel
				_mailListBox = new JList() {
     		 		public Dimension getMaximumSize() 
					{
        				return new Dimension(200, 350);
      				}
				};

				_mailListBox.setToolTipText("Junk Mail list");
				// The model that setListData builds from a Vector reads the Vector directly, so
				// Delete All needs only a repaint.
				_mailListBox.setListData(_junkMailList);
				scrollPane = new JScrollPane(_mailListBox);	
				scrollPane.setSize(200,350);

				JPanel panel = new JPanel();
				panel.setLayout(new GridLayout(1, 1, 10, 10));
				panel.setBorder(new CompoundBorder(new EmptyBorder(4, 4, 4, 4),new CompoundBorder(new EtchedBorder(EtchedBorder.RAISED), new EmptyBorder(4, 4, 4, 4))));
				panel.add(scrollPane);

				contentPane.add("Center", panel);
			}


			JButton addButton(Container c, String name)
			{
				JButton button = new JButton(name);
				button.addActionListener(this);
				c.add(button);
				return button;
			}
			public void actionPerformed(ActionEvent evt)
			{
				Object source = evt.getSource();

				if (source == saveButton)
				{
					ok = true;
					// Saves through the outer list's saveFile, then closes; ok turns true only
					// here.
					saveFile(CSIProcess._keethaServerConnection);
					setVisible(false);
					dispose();
				}
				if (source == helpButton)
				{
					// The help system is built on first use and reused later.
					if(CSIProcess._process._ctKeethaHelp == null)		
					{			
						CSIProcess._process._ctKeethaHelp = new CSIKeethaHelp();			
						CSIProcess._process._ctKeethaHelp.initializeHelp("veldaNixHelp/veldaNix.hs");		
					}		
						
					if(CSIProcess._process._ctKeethaHelp != null)		
					{
						CSIProcess._process._ctKeethaHelp.showHelp(this,true,"Junk_Mail_List");
					}
				}
				// Empty text is ignored; unlike addTo, there is no duplicate or semicolon check
				// here.
				if ( (source == addButton) && !"".equals(_newAddress.getText()) ) 
				{
						_junkMailList.add(_newAddress.getText());
						_mailListBox.setListData(_junkMailList);
						_mailListBox.repaint(100);
						_newAddress.setText("");
				}
				if ((source == deleteAllButton) && (_junkMailList != null))
				{
						_junkMailList.removeAllElements();
						_mailListBox.repaint(100);  
				}
				if ( (source == deleteButton) ) 
				{
					int index	= _mailListBox.getSelectedIndex();
					if(index < 0)
						return;
					String sel = (String)_mailListBox.getModel().getElementAt(index);
					
					for(int i = 0;i < _junkMailList.size();i++)
					{
						// The model element is the Vector's own object, so a reference comparison
						// finds it.
						if(sel == (String)_junkMailList.elementAt(i))
						{	
							_junkMailList.removeElement((String)_junkMailList.elementAt(i));
							_mailListBox.setListData(_junkMailList);
							_mailListBox.repaint(100);  
						}
					}
					// Selects index + 1 in the shortened list.
					_mailListBox.setSelectedIndex(index + 1);  
				}
			}
	   		public boolean showDialog()
			{
				// show blocks because the dialog is modal, so ok is read only after the dialog
				// closes.
				ok = false;
				show();
				return ok;
			}
		}
}
