/*
 * Shows a modal login dialog that collects a login name, a password and, depending on the edition
 * and the arguments, a system name and a domain. The constructor builds the rows through
 * establishContents, then packs and positions the dialog. actionPerformed runs when a button is
 * pressed. Login copies the field texts into the public fields. New User only sets a flag. Exit,
 * or any other command, ends the process. Because the dialog is modal, the caller reads those
 * public fields, isNewUser and isDialogDismissedByClose after the dialog closes.
 */
package quatara.commonui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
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

/**
* CSISystemPasswordDialog
* Displays a dialog allowing to user to login to a server.
*/

public class CSISystemPasswordDialog extends JDialog implements ActionListener
{


	/**
	 * Read into _loginName when Login is pressed.
	 */
	private JTextField		_loginNameField;
	/**
	 * Stays null when no server name was passed to the constructor, and Login then leaves _server
	 * as it was.
	 */
	public	JTextField		_systemField;
	/**
	 * Stays null in the email and pro editions, where no domain row is built, and Login then
	 * stores an empty string in _domain.
	 */
	public	JTextField		_domainField		= null;
	private JPasswordField	_passwordField;
	/**
	 * Starts true, and only the Login and New User buttons clear it, so a dialog closed any other
	 * way still reports true.
	 */
	private boolean			_bDialogDismissedByClose = true;
	/**
	 * Holds the constructor's system name until Login replaces it with the system field's text.
	 */
	public	String			_server				= null;
	public	String			_domain				= null;
	public	String			_password			= null;
   public String			_loginName			= null;
   /**
    * Set only by the New User button; the credential fields stay null in that case.
    */
   public boolean			_bIsNewUser			= false;

	/**
	* Constructor for the CSISystemPasswordDialog.
	* @param 	owner	-	Frame owner
	* @param	server	-	System name to display
  */
	public CSISystemPasswordDialog (Frame owner, String server)
	{
		// The true argument makes the dialog modal, so showing it blocks the caller until dispose
		// is called.
		super (owner, true);
		_server = server;
		// The fields must exist before pack so that pack can size the dialog to them.
		establishContents ();
		pack ();

		// Position the dialog on the screen.
		getSize ();
		// x and y centre a 100 by 200 box on the screen; on a 1920x1080 screen, x = (1920-100)/2 =
		// 910 and y = (1080-200)/2 = 440.
		int w = 100;
		int h = 200;
		Toolkit tk = Toolkit.getDefaultToolkit ();
		Dimension screenSize = tk.getScreenSize ();
		int x = (screenSize.width - w) / 2;
		int y = (screenSize.height - h) / 2;
		setSize (200, 300);
		// This call sets the final size of 300x250, replacing the sizes from pack and setSize,
		// with the top-left corner at the x and y computed above.
		setBounds (x, y, 300, 250);
	}

	/**
   * Event listener to handle the button click in the Password Dialog Box
	* @param	event	-	Action event
   */

	public void actionPerformed (ActionEvent event)
	{
		// No action commands are set, so the command is the button label.
		String command = event.getActionCommand ();

		if ( command.equals ("Exit") ) {
			dispose ();
			System.exit (0);
        }

      if ( command.equals ("Login") ) {

			// Cleared before reading the fields so the caller can tell a Login from a close.
			_bDialogDismissedByClose = false;

			// The values are copied into public fields because the caller reads them after the
			// modal dialog returns.
			_password	 = _passwordField.getText ();
			_loginName	 = _loginNameField.getText ();

			if ( _domainField != null ) {
				_domain 	 = _domainField.getText ();
			}
			else {
				// An empty string, so after Login the caller never gets a null domain.
				_domain = new String ("");
			}

			// The system field exists only when a server name was given to the constructor.
			if ( _systemField != null )
				_server 	 = _systemField.getText ();

			dispose ();
			return;
		}

		if ( command.equals ("New User") ) {
			_bDialogDismissedByClose = false;
			_bIsNewUser = true;
			dispose ();
			return;
		}

		// Any command other than Login and New User also ends the JVM.
		dispose ();
		System.exit (0);
	}

	/**
	 * True only after the New User button was pressed.
	 */
	public boolean isNewUser () {
		return _bIsNewUser;
	}

   /**
    * True unless Login or New User was pressed.
    */
   public boolean isDialogDismissedByClose () {
		return _bDialogDismissedByClose;
	}

   /**
   * Helper method to add components to a pure GridBagLayout panel.
   */
   static void addToGridBag (JPanel		panel,
		  					               Component	component,
						                  int		   fill,
					                     int	   	anchor,
							               int		   x,
							               int		   y,
							               int			nx,
							               int			ny,
							               double		weightx,
					               	   double		weighty) {

	// The cast requires the panel to use a GridBagLayout, or it throws ClassCastException.
	GridBagLayout layout = (GridBagLayout)panel.getLayout ();
	GridBagConstraints constraints = new GridBagConstraints ();

	constraints.fill = fill;
	constraints.gridx = x;
	constraints.gridy = y;
	constraints.gridwidth = nx;
	constraints.gridheight = ny;
	constraints.weightx = weightx;
	constraints.weighty = weighty;

	// Each component takes one cell at gridx and gridy, spans nx by ny cells, and gets the given
	// fill and weights.
	panel.add (component);
	layout.setConstraints (component, constraints);
  }

  /**
  * Helper method to build the login fields and buttons
  */
  private void establishContents () {

    setTitle ("Get Password");
    setModal (true);

    // The content pane is later cast to JPanel in addToGridBag, which holds for the default
    // content pane of a JDialog.
    Container cont = this.getContentPane ();
 	cont.setBackground (Color.white);

	//---- Set up the content pane and add the field panel to it.
	cont.setLayout (new GridBagLayout ());
	cont.setBackground (Color.white);
	int row = 0;

	JPanel fieldPan = new JPanel ();
	fieldPan.setLayout (new GridBagLayout ());
	fieldPan.setBorder (new EmptyBorder (4, 4, 4, 4));
	fieldPan.setBackground (Color.white);
	// The field panel sits in column 1, row 0 of the content pane, and the button panel goes below
	// it in row 1.
	addToGridBag ((JPanel)cont, fieldPan,
					               GridBagConstraints.HORIZONTAL,
						               GridBagConstraints.NORTH, 	// Anchor
								     1,  0, 	// Location
										1,  1,	// Dimension
					           0.7, 0.0);

	// Each label goes in column 0 and its field in column 1 of the same subRow; the field has
	// weightx 1.0, so it takes the spare width.
	int subRow = 0;
	JLabel lbl = new JLabel ("Login Name:");
	lbl.setHorizontalAlignment (SwingConstants.RIGHT);
	lbl.setForeground (Color.black);
	addToGridBag (fieldPan, lbl,
											GridBagConstraints.NONE,
										GridBagConstraints.WEST, 		// Anchor
			                        0, subRow,          // Location
											1,   1,			// Dimension
										0.0, 0.0);			// Weight

	_loginNameField = new JTextField ("");
		// The post-increment places the field on the label's row and then moves later rows down by
		// one.
		addToGridBag (fieldPan, _loginNameField,
											GridBagConstraints.HORIZONTAL,
											GridBagConstraints.WEST, 		// Anchor
			1, subRow++,          				// Location
							1,    1,						// Dimension
								  1.0, 0.0);				// Weight
		lbl = new JLabel ("Password:");
		lbl.setHorizontalAlignment (SwingConstants.RIGHT);
		lbl.setForeground (Color.black);
		addToGridBag (fieldPan, lbl,
											GridBagConstraints.NONE,
											GridBagConstraints.WEST, 		// Anchor
			0, subRow,          				// Location
							1,    1,						// Dimension
										0.0, 0.0);				// Weight


		_passwordField = new JPasswordField ("");
		addToGridBag (fieldPan, _passwordField,
													GridBagConstraints.HORIZONTAL,
													GridBagConstraints.WEST, 		// Anchor
					        1, subRow++,      // Location
					        		1,    1,			// Dimension
										  1.0, 0.0);		// Weight

		// The System Name row appears only when the constructor got a non-null server.
		if ( _server != null ) {
			lbl = new JLabel ("System Name:");
			lbl.setHorizontalAlignment (SwingConstants.RIGHT);
			lbl.setForeground (Color.black);
			addToGridBag (fieldPan, lbl,
											GridBagConstraints.NONE,
											GridBagConstraints.WEST, 		// Anchor
										 	 	 0, subRow,          				// Location
												1,    1,						// Dimension
											0.0, 0.0);				// Weight
			_systemField = new JTextField (_server);
			addToGridBag (fieldPan, _systemField,
												GridBagConstraints.HORIZONTAL,
												GridBagConstraints.WEST, 		// Anchor
					 	 1, 	subRow++,          				// Location
										1,    1,						// Dimension
									  1.0, 0.0);				// Weight
		}

		// In the email and pro editions _domainField stays null, and actionPerformed checks for
		// that.
		if ( CSIProcess._productInfo.isEmailEdition() ||
		     CSIProcess._productInfo.isProEdition() ) {
			// For email and pro editions, domain is not used.
		}
		else {

			lbl = new JLabel ("Domain Name:");
			lbl.setHorizontalAlignment (SwingConstants.RIGHT);
			lbl.setForeground (Color.black);
			addToGridBag (fieldPan, lbl,
												GridBagConstraints.NONE,
												GridBagConstraints.WEST,         // Anchor
				0, subRow,                  // Location
									1,    1,                  // Dimension
											0.0, 0.0);              // Weight


			// _domain is still null here, because only actionPerformed assigns it.
			_domainField = new JTextField (_domain);
			addToGridBag (fieldPan, _domainField,
														GridBagConstraints.HORIZONTAL,
																		 GridBagConstraints.WEST,         // Anchor
					        1, subRow++,   				// Location
									1,    1,              // Dimension
										  1.0, 0.0);            // Weight
		}


		//---- Create the btnPan and add to the parent.
		JPanel btnPan = new JPanel ();
		btnPan.setBackground (Color.white);
		// A 2x2 grid with 10-pixel gaps, which holds the two or three buttons.
		btnPan.setLayout (new GridLayout (2, 2, 10, 10));
		btnPan.setBorder (new CompoundBorder (new EmptyBorder (4, 4, 4, 4),
							 	  																		           new CompoundBorder (new EtchedBorder (0),
							 	  																		         									       new EmptyBorder (4, 4, 4, 4))));
		          addToGridBag ((JPanel)cont, btnPan, 
						          GridBagConstraints.HORIZONTAL, 
							          GridBagConstraints.NORTH, 	// Anchor
									1,  1,	  		        // Location
											1,  1,            // Dimension
						          	 0.7, 0.0);             // Weight
		JButton btn = new JButton ("Login");
		btn.addActionListener (this);
		btn.setDefaultCapable (true);
		btnPan.add (btn);
		// The default button makes the Enter key trigger Login.
		getRootPane ().setDefaultButton (btn);

		btn = new JButton ("Exit");
		btn.addActionListener (this);
		btnPan.add (btn);
      // The New User button is added only in the email edition.
      if ( CSIProcess._productInfo.isEmailEdition() ) {
         btn = new JButton ("New User");
		   btn.addActionListener (this);
		   btnPan.add (btn);
      }
	}
}
