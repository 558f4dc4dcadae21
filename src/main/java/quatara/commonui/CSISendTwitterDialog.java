/*
 * Modal dialog that sends a Twitter direct message to screen names typed in the To field or to the
 * members of named groups. establishContents lays out the To row, the message editor and the
 * buttons, and actionPerformed handles their commands. On Send each ';'-separated entry is either
 * a group, whose members are mapped to Twitter IDs through the contact folder, or a screen name
 * used as typed, and each is passed to CSISendTwitterMessage.sendTwitter with the account name and
 * password from the CSISMSConfig. A failure for one recipient is reported and the others are still
 * tried.
 */
package quatara.commonui;

import quatara.common.CSIContact;
import quatara.common.CSIFolder;
import quatara.common.CSIGroupUser;
import quatara.common.CSIProgramUtil;
import quatara.common.CSISMSConfig;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.StringTokenizer;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;

public class CSISendTwitterDialog extends JDialog implements ActionListener
{

	/**
	 * Holds ';'-separated screen names and group names.
	 */
	private JTextField	   _toField;
	private JTextArea 		_messageField;
	private JScrollPane 	_scroller;
	/**
	 * Only its user name and password are used, as the account the messages are sent from.
	 */
	private CSISMSConfig    _config;
	
	public CSISendTwitterDialog(Frame owner, CSISMSConfig cfg)
	{
		super(owner, true);
		
		_config = cfg;

		establishContents();
		Dimension s = getSize();
		int w = 100;
		int h = 200;

		Toolkit tk = Toolkit.getDefaultToolkit();
		
		// get the available screen size in pixels:

		Dimension screenSize = tk.getScreenSize();
		// Centres a 100 by 200 box: on a 1920 by 1080 screen x = 910 and y = 440; setBounds then
		// sets the size to 300 by 425, replacing the setSize call.
		int x = (screenSize.width  - w) / 2;
		int y = (screenSize.height - h) / 2;
		setSize(425, 300);
		setBounds(x, y, 300, 425);

	}

	/**
	 * Dispatches on the button text, so a renamed button needs its matching string changed here
	 * too.
	 */
	public void actionPerformed(ActionEvent e)
	{
		StringTokenizer st;
		CSIContact contact;
		CSIFolder groupFolder;
		CSIGroupUser guser;
		String address;
		String cmd = e.getActionCommand();
		CSIContactFolder cFolder = CSIProcess._process._folderList.getContactFolder();

		if (cmd.equals("Send"))
		{
			// Empty tokens are skipped, so an empty To field sends nothing; tokens keep any
			// surrounding spaces.
			st = new StringTokenizer(_toField.getText()+";", ";");
			while(st.hasMoreTokens()){
				address = st.nextToken();
				if(CSIProcess._process._groupList.isGroup(address) ){
					groupFolder = new CSIFolder(
										true, 
											22, 
											102, 
											address, 
											CSIProcess._user.getLoginName(), 
											CSIProcess._keethaServerConnection, 
										CSIProcess._process._statusBar, 
										CSIProcess._process._progressBar, false);
					// Loads the group's members so they can be walked by index.
					groupFolder.checkAndLoadObjects( false );
					for( int index = 0; index < groupFolder.getNumberOfObjects(); index++ )
					{
						guser = (CSIGroupUser)groupFolder.getNth( index );
						contact = cFolder.find( guser.getName() );
						// A member with no contact or no Twitter ID is reported and skipped
						// without stopping the loop.
						if(contact == null){
							CSIProcess._messageBox.MessageBox( null, "Unable to Send Twitter Message to: "+guser.getName()+". User not in Contact List", "Error sending Twitter Message" );
							continue;
						} else if(contact.getTwitterId() == null || contact.getTwitterId().toString().length() <= 0){
							CSIProcess._messageBox.MessageBox( null, "Unable to Send Twitter Message to: "+guser.getName()+". Twitter ID not defined", "Error sending Twitter Message" );
							continue;
						}
						// When the Twitter call throws, sendTwitter shows its own error box and
						// returns false, so that failure is reported twice: there and here.
						if( !CSISendTwitterMessage.sendTwitter(_config.getUserName(), _config.getPassword(), contact.getTwitterId(), _messageField.getText()) )
						{
							CSIProcess._messageBox.MessageBox( null, "Unable to Send Twitter Message to: "+guser.getName()+":"+contact.getTwitterId(), "Error sending Twitter Message" );
						}
					}
				} else {
					// The token is used directly as the recipient's screen name.
					if( !CSISendTwitterMessage.sendTwitter(_config.getUserName(), _config.getPassword(), address, _messageField.getText()) )
					{
						CSIProcess._messageBox.MessageBox( null, "Unable to Send Twitter Message to: "+address, "Error sending Twitter Message" );
					}
				}
			}
			// Closes once every token has been tried, regardless of failures.
			dispose();
		}
		else if (cmd.equals("Cancel"))
		{
			dispose();
		}
		else if (cmd.equals("To"))
		{
			// Opens the address picker seeded with the current text; the To field changes only
			// when the picker is confirmed.
			CSIAddressDialog dlgAddress = new CSIAddressDialog(null, CSIProcess._process._folderList.getContactFolder(), CSIProcess._process, _toField.getText(), "", "", 4);

			if ( dlgAddress.showDialog() )
			{
				_toField.setText( dlgAddress.getTOList() );
			}
		}
		else if (cmd.equals("Help")){
			// The shared help object is built and initialised on first use and reused afterwards.
			if(CSIProcess._process._ctKeethaHelp == null){
				CSIProcess._process._ctKeethaHelp = new CSIKeethaHelp();
				CSIProcess._process._ctKeethaHelp.initializeHelp( "veldaNixHelp/veldaNix.hs" );
			}
			if(CSIProcess._process._ctKeethaHelp != null )
				CSIProcess._process._ctKeethaHelp.showHelp(this, true, "sendmail_htm");
		}
	}

	private void clearFields()
	{
		_toField.setText("");
		_messageField.setText("");
	}

	/**
	 * Requires a GridBagLayout on panel; constraints are registered after add and copied by the
	 * layout, so a fresh object per call is enough.
	 */
	static void addToGridBag(
		JPanel panel, Component c, 
		int fill, int anchor,
		int gridx, int gridy, int gridwidth, int gridheight,
		double weightx, double weighty, Insets insets) 
	{
			GridBagLayout gb = (GridBagLayout) panel.getLayout();
			GridBagConstraints constraints = new GridBagConstraints();
			constraints.fill = fill;
			constraints.insets = insets;
			constraints.gridx = gridx;
			constraints.gridy = gridy;
			constraints.gridwidth = gridwidth;
			constraints.gridheight = gridheight;
			constraints.weightx = weightx;
			constraints.weighty = weighty;
			panel.add(c);
			gb.setConstraints(c, constraints);
	}
	
    /**
     * Lays out the To button and field on row 0 and the Message label on row 1, with subRow++ on
     * the last component of each row moving to the next; the editor sits below and the buttons go
     * South.
     */
    private void establishContents(){
	   	JLabel lbl;
		JButton btn;
		int row = 0;
		int subRow = 0;
		
		setTitle("Send Twitter Message");
		
		getContentPane().setLayout(new BorderLayout());
		JPanel cont = new JPanel();
		cont.setLayout(new GridBagLayout());
		
		JPanel fieldPan = new JPanel();
		fieldPan.setLayout(new GridBagLayout());
		fieldPan.setBorder(new EmptyBorder(4,4,4,4));
		addToGridBag(cont, fieldPan, GridBagConstraints.HORIZONTAL, GridBagConstraints.NORTH,
						1, row, 1, 1, .7, 0.0, new Insets (5,5,5,5) );

		subRow = 0;
		JButton  toButton = new JButton("To");
		toButton.addActionListener(this);
		toButton.setDefaultCapable(true);
		addToGridBag(fieldPan, toButton, GridBagConstraints.NONE, GridBagConstraints.WEST,
						0, subRow, 1, 1, 0.0, 0.0,  new Insets (5,5,5,5));
		_toField = new JTextField("");
		addToGridBag(fieldPan, _toField, GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST,
						1, subRow++, 1, 1, 1.0, 0.0,  new Insets (5,5,5,5));

		// The resource is looked up relative to the package of the process object's class; null
		// comes back when it is absent.
		CSIProgramUtil.getProperties(false, CSIProcess._process.getClass().getResourceAsStream("KeethaApplet.ini") );
		
		lbl = null;
		lbl = new JLabel("Message:");
		lbl.setHorizontalAlignment (lbl.RIGHT);
		lbl.setForeground(Color.black);
		addToGridBag(fieldPan, lbl, GridBagConstraints.NONE, GridBagConstraints.WEST,
						0, subRow++, 1, 1, 0.0, 0.0,  new Insets (5,5,5,5));


		JPanel editorPan = new JPanel();
		editorPan.setLayout(new GridBagLayout());
		editorPan.setBorder(new EmptyBorder(4,4,4,4));
		addToGridBag(cont, editorPan, GridBagConstraints.HORIZONTAL, GridBagConstraints.NORTH,
						1, 1, 1, 2, 1, 0.5, new Insets (0,0,0,0) );

		_messageField = new JTextArea();
		_messageField.setText("");

		_scroller = new JScrollPane();
		_scroller.getViewport().add(_messageField);
		_scroller.setBounds(0, 0, 153, 203);
		// The layout sets real bounds, so this 203 by 153 preferred size is what sizes the
		// scroller.
		_scroller.setPreferredSize(new Dimension(203, 153));
		_messageField.setBounds(0, 0, 200, 150);
		addToGridBag(editorPan, _scroller, GridBagConstraints.BOTH, GridBagConstraints.CENTER,
						0, 0, 1, 1, 1.0, 1.0,  new Insets (0,0,0,0));
						
//
// Button Panel
//

	JPanel btnPan=new JPanel();
	// Three buttons in a 2 by 2 grid leave one empty cell of equal size.
	btnPan.setLayout(new GridLayout(2, 2, 10, 10));
	btnPan.setBorder(new CompoundBorder(new EmptyBorder(4,4,4,4),
										 new CompoundBorder(new EtchedBorder(EtchedBorder.RAISED),
										 				 	new EmptyBorder(4,4,4,4))));

		btn = new JButton( "Send" );
		btn.addActionListener( this );
		btn.setDefaultCapable( true );
		btnPan.add(btn);
		// Makes Enter in the To field trigger Send.
		getRootPane().setDefaultButton(btn);
		btn = new JButton( "Cancel" );
		btn.addActionListener( this );
		btnPan.add(btn);
		btn = new JButton( "Help" );
		btn.addActionListener( this );
		btnPan.add(btn);

		// The BorderLayout region names keep the fields above the buttons.
		getContentPane().add("North", cont);
		getContentPane().add("South", btnPan);
	}
}
