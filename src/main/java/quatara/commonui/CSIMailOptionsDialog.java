/*
 * Builds a modal options window with tabs for general, incoming and outgoing mail settings, and
 * lets the user save, close or open help. A fourth tab, for blocking unknown senders, is created
 * only in the email edition. The panels draw on shared state in CSIProcess._process, its mail
 * connection and outgoing mail object. A null _blockUnknownMailPanel marks the other editions, and
 * Save checks for it before use.
 */
package quatara.commonui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;

public class CSIMailOptionsDialog extends JDialog
									implements ActionListener
{
	
	CSISendMailOptionsPanel _sendMailOptionsPanel = null;
	CSIGetMailOptionsPanel _getMailOptionsPanel = null;
	CSIGeneralMailOptionsPanel _generalMailOptionsPanel = null;
	CSISpamBlockerPanel _blockUnknownMailPanel = null;
	
	Color _backgroundColor = Color.white;
	public static int _in = 0;
	

	public CSIMailOptionsDialog(Frame parent)
	{
	
		super(parent, true);

		Dimension size = getSize();

		int w = 100;
		int h = 200;

		this.setSize(450, 415);
		this.setTitle("Internet Email Options");
		
		
		Container cont = this.getContentPane();
		
		cont.setLayout(new BorderLayout());
				

		//
		// Main + Tabs
		//
		
        JTabbedPane mailPanel = new JTabbedPane();  
        mailPanel.setBackground(_backgroundColor);
        mailPanel.setBackground(Color.white);
        
        
        // General mail options
        
        _generalMailOptionsPanel = new CSIGeneralMailOptionsPanel();
        _generalMailOptionsPanel.setBackground(Color.white);
        mailPanel.add("General Options", _generalMailOptionsPanel);

		// The connection may be null. When present, its objects are loaded first, before the
		// get-mail panel is built from that same connection.
		if (CSIProcess._process._mailConnection != null)
			CSIProcess._process._mailConnection.checkAndLoadObjects(false);

		// Get mail options

        _getMailOptionsPanel = new CSIGetMailOptionsPanel(CSIProcess._process._mailConnection);
        _getMailOptionsPanel.setBackground(Color.white);
        mailPanel.add("Get Email", _getMailOptionsPanel);
 
        // Send mail options

		_sendMailOptionsPanel = new CSISendMailOptionsPanel(this, CSIProcess._process._outmail);
        _sendMailOptionsPanel.setBackground(Color.white);
        mailPanel.add("Send Email", _sendMailOptionsPanel);
 
        if (CSIProcess._productInfo.isEmailEdition())
        {
	        // Block unknown mail options
	        
	        _blockUnknownMailPanel = new CSISpamBlockerPanel();
	        _blockUnknownMailPanel.setBackground(Color.white);
	        mailPanel.add("Block Unknown Email", _blockUnknownMailPanel);
	        
        }

        // BorderLayout keeps the north tabs and south buttons at their preferred heights. In the
        // fixed 450 by 415 window, any leftover height stays in the empty centre.
        cont.add("North", mailPanel);

        //
        // Buttons
        //

        JPanel btnPan = new JPanel();
	    // With one fixed row GridLayout ignores the column count of 2 and makes one column per
	    // button, so the three buttons below share the width equally.
	    btnPan.setLayout(new GridLayout(1, 2, 10, 10));
	    btnPan.setBackground(Color.white);
	    btnPan.setBorder(new CompoundBorder(new EmptyBorder(4, 4, 4, 4),
	                                        new CompoundBorder(new EtchedBorder(EtchedBorder.RAISED),
									                           new EmptyBorder(4, 4, 4, 4))));

		JButton btn = new JButton("Save");
		btn.addActionListener(this);
		btnPan.add(btn);

		btn = new JButton("Close");
		btn.addActionListener(this);
		btnPan.add(btn);

		btn = new JButton("Help");
		btn.addActionListener(this);
		btnPan.add(btn);

		cont.add("South", btnPan);
 
	}
	
	

	@Override public void actionPerformed(ActionEvent evt)
	{

		String comm = evt.getActionCommand();
		
		if (comm.equals("Save"))
		{
			
			_generalMailOptionsPanel.Save();
			_sendMailOptionsPanel.Save();
			// A false result from the spam blocker's Save returns early and leaves the dialog
			// open, after the general and send panels have already saved.
			if (_blockUnknownMailPanel != null && _blockUnknownMailPanel.Save() == false)
				return;
			dispose();
		}
		if (comm.equals("Close"))
		{

			dispose();

		}

		if (comm.equals("Help"))
		{
		
			// The help object is created on first use and cached on the shared process, so later
			// help requests reuse it.
			if ( CSIProcess._process._ctKeethaHelp == null )
    		{
    			CSIProcess._process._ctKeethaHelp = new CSIKeethaHelp();    			
    			CSIProcess._process._ctKeethaHelp.initializeHelp("veldaNixHelp/veldaNix.hs");
    		}
    		
			if ( CSIProcess._process._ctKeethaHelp != null )
    			CSIProcess._process._ctKeethaHelp.showHelp(this, true, "Internet_Mail_Options");
			
		}
	
	}

}
