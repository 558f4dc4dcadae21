/*
 * Modal dialog that loads the current user's stored SMS account settings into four fields and
 * writes them back on Save. establishContents opens the user's "smsConfig" folder, takes its first
 * object or a blank config, and builds the field grid and the button row. Later, actionPerformed
 * builds a new config from the field text. It adds that config to an empty folder or updates the
 * existing one. Help creates the process-wide help object on its first use and reuses it
 * afterwards.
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

/** Modal dialog for editing the SMS send settings of the current user.
 */
public class CSISMSOptionDialog extends JDialog implements ActionListener
{
	private JTextField 	_userField;
	private JPasswordField 	_passwordField;
	private JTextField 	_appIdField;
	private JTextField 	_fromField;

	/**
	 * Directory type passed to each CSIAppFolder opened here. The constructor always replaces this
	 * default.
	 */
	private int       _directoryType = 101;

	public CSISMSOptionDialog( Frame parent, int directoryType)
	{
		super(parent, true);
		_directoryType = directoryType;
		establishContents();
		// The content is built first, and the screen size then positions the dialog.
		getSize();
		int w = 100;
		int h = 200;

		Toolkit tk = Toolkit.getDefaultToolkit();

		Dimension screenSize = tk.getScreenSize();

		// x and y centre a 100 by 200 box on the screen. setBounds keeps that corner but sizes the
		// dialog 400 by 300, replacing the setSize call. On a 1024 by 768 screen the corner is
		// 462,284.
		int x = (screenSize.width  - w)/2;
		int y = (screenSize.height - h)/2;
		setSize(300, 400);
		setBounds(x, y, 400, 300);
	}


	/** Respond to the buttons in this dialog box.  Save stores the settings
	 * and closes the dialog, Cancel closes it, Help shows the help page.
	 */
	public void actionPerformed(ActionEvent e)
	{
		String command = e.getActionCommand();

		if (command.equals("Save"))
		{
			// A fresh folder object is opened on each save, with the same arguments used when the
			// dialog loaded.
			CSIAppFolder smsFolder = new CSIAppFolder(true, 29, null,
							null, _directoryType, "smsConfig", CSIProcess._user.getLoginName(), false);

			CSISMSConfig smsConfig = new CSISMSConfig(_userField.getText(),
										     			_passwordField.getText(),
										     			_appIdField.getText(),
										     			_fromField.getText(),
										     			CSIProcess._keethaServerConnection,
										     			CSIProcess._user.getLoginName());

			// Loading before the count check decides between add, for a user with no saved config,
			// and updateElement for an existing one.
			smsFolder.checkAndLoadObjects(false);
    											      				
  			if (smsFolder.getNumberOfObjects() == 0) {
  				smsFolder.add(smsConfig, false);
  			}
  			else {
  				smsFolder.updateElement(smsConfig);	
  			}
  			dispose();
		}
		else if (command.equals("Cancel"))
		{
			dispose();
		}
		else if (command.equals("Help"))
		{
			// The help object lives on the shared process. It is created and loaded with its help
			// set only on the first Help press, and later presses reuse it.
			if (CSIProcess._process._ctKeethaHelp == null) {
				CSIProcess._process._ctKeethaHelp = new CSIKeethaHelp();
				CSIProcess._process._ctKeethaHelp.initializeHelp("veldaNixHelp/veldaNix.hs");	// Help Set file name with full path
			}

			if (CSIProcess._process._ctKeethaHelp != null)
				CSIProcess._process._ctKeethaHelp.showHelp(this, true, "sendmail_htm");	// target id from the help set file
		}
	}


	private void clearFields()
	{
		_userField.setText("");
		_passwordField.setText("");
		_appIdField.setText("");
		_fromField.setText("");
	}


	/** Add a component to a panel that uses GridBagLayout to position
	 * all widgets in the GUI.
	 */
	static void addToGridBag(JPanel   panel,
				     Component comp,
				     int	    fill,
				     int	    anchor,
				     int	    xpos,
				     int	    ypos,
				     int	    width,
				     int	    height,
				     double   wx,
				     double   wy,
				     Insets   insets )
	{
		// The panel must already use GridBagLayout, or this cast throws ClassCastException. The
		// constraints are attached after the component has been added.
		GridBagLayout      gbl = (GridBagLayout) panel.getLayout();
		GridBagConstraints c   = new GridBagConstraints();
		c.fill    = fill;
		c.insets = insets;
		c.gridx      = xpos;
		c.gridy      = ypos;
		c.gridwidth  = width;
		c.gridheight = height;
		c.weightx    = wx;
		c.weighty    = wy;
		panel.add(comp);
		gbl.setConstraints(comp, c);
	}
 

	private void establishContents()
	{
		// Settings are read from an ini resource found beside the process class before the stored
		// config is loaded.
		CSIProgramUtil.getProperties( false,
									CSIProcess._process.getClass().getResourceAsStream("KeethaApplet.ini") );

		CSISMSConfig smsConfig       = null;
		CSIAppFolder smsConfigFolder = new CSIAppFolder(true, 29, null,
							null, _directoryType, "smsConfig", CSIProcess._user.getLoginName(), false);
    								
		smsConfigFolder.checkAndLoadObjects(false);		// reload

		// A user with nothing stored gets a blank config, so the fields start empty. If the stored
		// first object is null, the method returns before any widget is built and the dialog stays
		// empty.
		if (smsConfigFolder.getNumberOfObjects() == 0) {
			smsConfig = new CSISMSConfig("","","","", CSIProcess._keethaServerConnection, CSIProcess._user.getLoginName());
		}
		else {
			smsConfig = (CSISMSConfig) smsConfigFolder.getNth(0);
			if (smsConfig == null) return;
		}

		setTitle("SMS Send Options");
		getContentPane().setLayout(new BorderLayout());
		JPanel cont = new JPanel();
		cont.setLayout(new GridBagLayout());
		int row = 0;

		//-----Top panel with the SMS account fields
		JPanel fieldPan = new JPanel();
		fieldPan.setLayout(new GridBagLayout());
		fieldPan.setBorder(new EmptyBorder(4, 4, 4, 4));
		// The field panel sits in one cell of cont and stretches only horizontally.
		addToGridBag(cont, fieldPan, GridBagConstraints.HORIZONTAL,
			  GridBagConstraints.NORTH, 1, row++, 1, 1, 0.7, 0.0,
		       new Insets(5, 5, 5, 5));

		int subRow = 0;								

		JLabel lbl = new JLabel("SMS User Name:");
		lbl.setHorizontalAlignment(SwingConstants.RIGHT);
		lbl.setForeground(Color.black);
		// Each row places a right-aligned label in column 0 and its field in column 1. Only the
		// field takes extra width, with weight 1.0, and subRow advances after the field is placed.
		addToGridBag(fieldPan, lbl, GridBagConstraints.NONE,
						   GridBagConstraints.WEST, 0, subRow, 1, 1, 0.0, 0.0,
		       		new Insets(5, 5, 5, 5));
		_userField = new JTextField(smsConfig.getUserName());
		addToGridBag(fieldPan, _userField, GridBagConstraints.HORIZONTAL,
						   GridBagConstraints.WEST, 1, subRow++, 1, 1, 1.0, 0.0,
		       		new Insets(5, 5, 5, 5));

		lbl = new JLabel("Password:");
		lbl.setHorizontalAlignment(SwingConstants.RIGHT);
		lbl.setForeground(Color.black);
		addToGridBag(fieldPan, lbl, GridBagConstraints.NONE,
						   GridBagConstraints.WEST, 0, subRow, 1, 1, 0.0, 0.0,
		       		new Insets(5, 5, 5, 5));
		_passwordField = new JPasswordField(smsConfig.getPassword());
		addToGridBag(fieldPan, _passwordField, GridBagConstraints.HORIZONTAL,
						   GridBagConstraints.WEST, 1, subRow++, 1, 1, 1.0, 0.0,
		       		new Insets(5, 5, 5, 5));

		lbl = new JLabel("AppId:");
		lbl.setHorizontalAlignment(SwingConstants.RIGHT);
		lbl.setForeground(Color.black);
		addToGridBag(fieldPan, lbl, GridBagConstraints.NONE,
						   GridBagConstraints.WEST, 0, subRow, 1, 1, 0.0, 0.0,
		       		new Insets(5, 5, 5, 5));
		_appIdField = new JTextField(smsConfig.getAppId());
		addToGridBag(fieldPan, _appIdField, GridBagConstraints.HORIZONTAL,
						   GridBagConstraints.WEST, 1, subRow++, 1, 1, 1.0, 0.0,
		       		new Insets(5, 5, 5, 5));

		lbl = new JLabel("From:");
		lbl.setHorizontalAlignment(SwingConstants.RIGHT);
		lbl.setForeground(Color.black);
		addToGridBag(fieldPan, lbl, GridBagConstraints.NONE,
						   GridBagConstraints.WEST, 0, subRow, 1, 1, 0.0, 0.0,
		       		new Insets(5, 5, 5, 5));
		_fromField = new JTextField(smsConfig.getFrom());
		addToGridBag(fieldPan, _fromField, GridBagConstraints.HORIZONTAL,
						   GridBagConstraints.WEST, 1, subRow++, 1, 1, 1.0, 0.0,
		       		new Insets(5, 5, 5, 5));

		JPanel btnPan = new JPanel();
		// A 2 by 2 grid holds the three buttons, which leaves the last cell empty.
		btnPan.setLayout(new GridLayout(2, 2, 10, 10));
		btnPan.setBorder(new CompoundBorder(new EmptyBorder(4, 4, 4, 4)
				   , new CompoundBorder(new EtchedBorder(EtchedBorder.RAISED)
				   , new EmptyBorder(4, 4, 4, 4))));

		JButton btn = new JButton("Save");
		btn.addActionListener(this);
		btn.setDefaultCapable(true);
		btnPan.add(btn);
		// Save is the root pane's default button, so pressing Enter in a field triggers Save.
		getRootPane().setDefaultButton(btn);
		btn = new JButton("Cancel");
		btn.addActionListener(this);
		btnPan.add(btn);
		btn = new JButton("Help");
		btn.addActionListener(this);
		btnPan.add(btn);

		// The fields go at the top of the content pane and the buttons at the bottom.
		getContentPane().add(BorderLayout.NORTH, cont);
		getContentPane().add(BorderLayout.SOUTH, btnPan);
	}
}
