/*
 * A modal dialog for editing the user's stored Twitter settings. establishContents runs from the
 * constructor: it opens the "twitterConfig" CSIAppFolder and fills the fields from its first
 * CSISMSConfig, or from a blank config if the folder is empty. Save builds a config from the four
 * fields and either adds it as the folder's first object or updates the existing one. Cancel
 * closes the dialog, and Help opens the shared help. Save and the load use identical folder
 * arguments, so a saved config is found the next time the dialog opens.
 */
package quatara.commonui;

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

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;

public class CSITwitterOptionDialog extends JDialog implements ActionListener
{
	private JTextField _userField;
	private JPasswordField _passwordField;
	private JTextField _appIdField;
	private JTextField _fromField;

	/**
	 * Replaced by the constructor argument before establishContents uses it to find the folder.
	 */
	private int _directoryType = 101;

	public CSITwitterOptionDialog(Frame frame, int directoryType)
	{
		super(frame, true);
		// Must be assigned before establishContents, which reads it to locate the folder.
		_directoryType = directoryType;
		establishContents();
		getSize();
		int w = 100;
		int h = 200;

		// Position the dialog relative to the screen center
		Toolkit tk = Toolkit.getDefaultToolkit();
		Dimension screenSize = tk.getScreenSize();
		// The origin is centred on a 100x200 box, not on the 400x300 size set below.
		int x = (screenSize.width - w) / 2;
		int y = (screenSize.height - h) / 2;

		setSize(300, 400);
		// setBounds overrides the setSize above, so the dialog ends up 400 wide and 300 high.
		setBounds(x, y, 400, 300);
	}


	public void actionPerformed(ActionEvent event)
	{
		String command = event.getActionCommand();
  	if (command.equals("Save"))
		{
			/* Look up folder...
			 */
			CSIAppFolder twitterFolder = null;

	    // These are the same constructor arguments establishContents uses, so this addresses the
	    // same stored folder.
	    twitterFolder = new CSIAppFolder(true,
			                                 29,
			                                 null,
			                                 null,
			                                 _directoryType,
			                                 "twitterConfig",
			                                 CSIProcess._user.getLoginName(),
			                                 false);

	  	CSISMSConfig config = new CSISMSConfig(_userField.getText(),
	  	                                          _passwordField.getText(),
	  	                                          _appIdField.getText(),
	  	                                          _fromField.getText(),
	  	                                          CSIProcess._keethaServerConnection,
	  	                                          CSIProcess._user.getLoginName());

			// Objects are loaded first so the count can decide between adding a first config and
			// updating the stored one.
			twitterFolder.checkAndLoadObjects(false);
			if (twitterFolder.getNumberOfObjects() == 0)
			{
				twitterFolder.add(config, false);
			}
			else
			{
		    twitterFolder.updateElement(config);
			}

	  	// The dialog closes once the config has been added or updated.
	  	dispose();
    }
    else if (command.equals("Cancel"))
		{
	  	dispose();
		}
    else if (command.equals("Help"))
		{
      // Help is created lazily and kept on the process, so later dialogs reuse the initialized
      // instance.
      if (CSIProcess._process._ctKeethaHelp == null)
			{
        CSIProcess._process._ctKeethaHelp = new CSIKeethaHelp();
        CSIProcess._process._ctKeethaHelp.initializeHelp("veldaNixHelp/veldaNix.hs");
	    }
      if (CSIProcess._process._ctKeethaHelp != null)
			{
        // Opens the "sendmail_htm" topic with this dialog as its owner.
        CSIProcess._process._ctKeethaHelp.showHelp(this, true, "sendmail_htm");
      }
    }
	}

	private void clearFields()
	{
	  _userField.setText("");
	  _passwordField.setText("");
	  _appIdField.setText("");
	  _fromField.setText("");
	}

	/**
	* Add component to panel using GridBagLayout
	*/
	static void addToGridBag(JPanel panel, Component comp,
	                         int fill, int anchor,
	                         int x, int y, int w, int h,
	                         double weightx, double weighty,
	                         Insets insets)
	{
		// The panel must already use a GridBagLayout, or this cast throws ClassCastException. The
		// constraints are attached after add and take effect on the next layout.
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


	private void establishContents()
	{
		// Loads program properties from the KeethaApplet.ini resource next to the process class
		// before the folder lookup.
		CSIProgramUtil.getProperties(false, 
		                             CSIProcess._process.getClass().getResourceAsStream("KeethaApplet.ini")); 

	 // Load the user's saved Twitter settings, if any
	 CSISMSConfig config = null;

			/* Look up folder...
			 */
		CSIAppFolder twitterFolder = new CSIAppFolder(true,
																									29,
																									null,
																									null,
																									_directoryType,
																									"twitterConfig",
																									CSIProcess._user.getLoginName(),
																									false);

		twitterFolder.checkAndLoadObjects(false);
		// With no stored settings, a blank config lets the fields start empty.
		if (twitterFolder.getNumberOfObjects() == 0)
		{
			config = new CSISMSConfig("", "", "", "",
																									CSIProcess._keethaServerConnection,
																									CSIProcess._user.getLoginName());
		}
		else
		{
			// The first stored object is taken as the config. If it is null, the method returns
			// before any widgets are built, and the dialog opens with no content.
			config = (CSISMSConfig)twitterFolder.getNth(0);
			if (config == null)
				return;
		}

		int row = 0;
		JLabel lbl;

		setTitle("Twitter Send Options");
		getContentPane().setLayout(new BorderLayout());

		JPanel cont = new JPanel();
		cont.setLayout(new GridBagLayout());
		JPanel fieldPan = new JPanel();
		fieldPan.setLayout(new GridBagLayout());
 	fieldPan.setBorder(new EmptyBorder(4, 4, 4, 4));
 	// Fill 2 is GridBagConstraints.HORIZONTAL and anchor 11 is NORTH. The field panel sits in
 	// column 1 with weightx 0.7.
 	addToGridBag(cont, fieldPan,
    		 2, 11, 1, row, 1, 1, 0.7, 0, new Insets(5,5,5,5));

 		int subRow = 0;
 		lbl = new JLabel("Twitter User Name:");
 		lbl.setHorizontalAlignment(SwingConstants.RIGHT);
 		lbl.setForeground(Color.black);
 		// Labels go in column 0 with no weight and anchor 17 (WEST). Fields go in column 1 with
 		// weightx 1, so they take the extra width. subRow++ on each field moves the next pair down
 		// one row.
 		addToGridBag(fieldPan, lbl, 0, 17, 0, subRow, 1, 1, 0, 0, new Insets(5,5,5,5));
 		_userField = new JTextField(config.getUserName());
 		addToGridBag(fieldPan, _userField, 2, 17, 1, subRow++, 1, 1, 1, 0, new Insets(5,5,5,5));
 		lbl = new JLabel("Password:");
 		lbl.setHorizontalAlignment(SwingConstants.RIGHT);
 		lbl.setForeground(Color.black);
 		addToGridBag(fieldPan, lbl, 0, 17, 0, subRow, 1, 1, 0, 0, new Insets(5,5,5,5));
 		_passwordField = new JPasswordField(config.getPassword());
 		addToGridBag(fieldPan, _passwordField, 2, 17, 1, subRow++, 1, 1, 1, 0, new Insets(5,5,5,5));
 		_appIdField = new JTextField(config.getAppId());
 		_fromField = new JTextField(config.getFrom());

		JPanel btnPan = new JPanel();
		// A 2x2 grid with 10-pixel gaps; the three buttons fill three of its cells.
		btnPan.setLayout(new GridLayout(2, 2, 10, 10));
		btnPan.setBorder(new CompoundBorder(new EmptyBorder(4, 4, 4, 4),
		new CompoundBorder(new EtchedBorder(EtchedBorder.RAISED), new EmptyBorder(4, 4, 4, 4))));
		JButton btn = new JButton("Save");
		btn.addActionListener(this);
		btn.setDefaultCapable(true);

		btnPan.add(btn);
		// Save is the root pane's default button.
		getRootPane().setDefaultButton(btn);

		btn = new JButton("Cancel");
		btn.addActionListener(this);
		btnPan.add(btn);

		btn = new JButton("Help");
		btn.addActionListener(this);
		btnPan.add(btn);

		// "North" and "South" are BorderLayout constraint names.
		getContentPane().add("North", cont);
		getContentPane().add("South", btnPan);
	}
}
