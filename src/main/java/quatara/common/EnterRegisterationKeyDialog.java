/*
 * Shows a modal dialog where the user enters a registration key, then checks it and records it.
 * Pressing Ok passes the field text to decodedString, which Base64-decodes it and raises every
 * character by five. checkRegKey then splits the result on newlines and tests the first line as a
 * product key. Only when that check passes is the raw field text stored in
 * CSIProductInfo._registerationKey and the dialog closed. Skip, or any command other than Ok or
 * Purchase, closes the dialog without storing anything.
 */
package quatara.common;

import quatara.commonui.CSIMessageBox;
import quatara.commonui.CSIProcess;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.StringTokenizer;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;

class EnterRegisterationKeyDialog extends JDialog implements ActionListener 
{
	/**
	 * Holds the key as typed; its text is read twice on Ok, once for decoding and once for
	 * storing.
	 */
	private JTextField		_registerationKeyField;

	public EnterRegisterationKeyDialog()
	{		
		// Modal and owned by the application frame, so a caller's setVisible(true) blocks until
		// the dialog is disposed.
		super(CSIProcess._keethaFrame, true);
		establishContents();
		pack();

		//Locate the dialog on the center of the screen
		Dimension dimension = getSize();
		// The centring uses a nominal 100 by 200 size, not the packed size: on a 1920 by 1080
		// screen x = (1920 - 100)/2 = 910 and y = (1080 - 200)/2 = 440.
		int w = 100;
		int h = 200;
		Toolkit tk = Toolkit.getDefaultToolkit();
		Dimension screenSize = tk.getScreenSize();
		int x = (screenSize.width - w)/2;
		int y = (screenSize.height - h)/2;
		setSize(450, 300);			
		// setBounds replaces the size set just above, so the dialog ends up 300 wide and 450 high
		// at (x, y).
		setBounds(x, y, 300, 450);
	}

	/**
	 * Returns true only when the decoded text has a first line whose fourth character is '2' or
	 * '5' and at least one line after it; each failure shows its own error box and returns false.
	 */
	public boolean checkRegKey( String regKey )
	{
		CSIMessageBox msgBox = new CSIMessageBox();
		// StringTokenizer skips empty tokens, so leading or doubled newlines produce no empty
		// lines; an empty string yields no tokens and reaches the final error branch.
		StringTokenizer st = new StringTokenizer(regKey, "\n");
		//If first token is the product key then proceed else not a valid key
		if (st.hasMoreTokens())
		{
			String productKey = st.nextToken();
			char[] key = productKey.toCharArray();
			//Check the product key.
			if(key.length > 3 && (key[3]=='2' || key[3]=='5'))
			{
				// hasMoreTokens does not advance the tokenizer, so this check and the next two all
				// test the same thing: that at least one line follows the product key.
				if(!st.hasMoreTokens()) 
				{
					msgBox.ErrorMessageBox(null, "Invalid registeration key. ", "Invalid registeration key");
					return false;
				}
				if(!st.hasMoreTokens())
				{
					msgBox.ErrorMessageBox(null, "Invalid registeration key.", "Invalid registeration key");
					return false;
				}
				if(!st.hasMoreTokens())
				{
					msgBox.ErrorMessageBox(null, "Invalid registeration key.", "Invalid registeration key");
					return false;
				}
				return true;
			}
			else
				msgBox.ErrorMessageBox(null, "Key entered is not a valid product key. Enter a valid registeration key", "Invalid Registeration Key");
		}
		else
			msgBox.ErrorMessageBox(null, "Invalid registeration key.", "Invalid registeration key");
		return false;
	}

	//Method to decode registeration key.
	public String decodedString(String encodedString)
	{
		// The Base64 bytes are read back as text with the platform default charset, and then each
		// character is raised by five, so 'a' becomes 'f'.
		String decodedString = new String(Base64.base64ToByteArray( encodedString));
		char [] regInfo = decodedString.toCharArray();
		int index = 0;
		for (index = 0 ; index < decodedString.length();index++)
			regInfo[index] = (char) (regInfo[index]+5);
		String registerationInfo = new String(regInfo);
		return registerationInfo;
	}
	/**
	 * Dispatches on the button label, because a JButton's action command defaults to its text.
	 */
	public void actionPerformed(ActionEvent event)
	{
		String command = event.getActionCommand();
		if(command.equals("Skip"))
			dispose();
		else if(command.equals("Purchase"))
		{
			// Purchase returns without closing the dialog.
			return;
		}
		else if(command.equals("Ok"))
		{
			String registerationKey = _registerationKeyField.getText();
			String registerationInfo = decodedString(registerationKey);
			// A failed check has already shown an error, so returning keeps the dialog open for
			// another try.
			if(!checkRegKey(registerationInfo))
				return;
			// The stored value is the field text as entered, not the decoded text checked above.
			CSIProductInfo._registerationKey = _registerationKeyField.getText();
			dispose();
		}
		else
			dispose();
	}
	
	/**
	 * The panel's layout must be a GridBagLayout or the cast throws ClassCastException; the
	 * constraints are set after the add and take effect at the next layout.
	 */
	static void addToGridBag(JPanel panel, Component comp, int fill, int anchor, int x, int y, int w, int h, double weightx, double weighty)
	{
		GridBagLayout gbl = (GridBagLayout)panel.getLayout();
		GridBagConstraints c = new GridBagConstraints();
		c.fill = fill;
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
		setTitle("Get Registeration Key");
		setModal(true);
		Container cont = getContentPane();
		cont.setLayout(new GridBagLayout());

		int row = 0;
		JPanel fieldPan = new JPanel();
		fieldPan.setLayout(new GridBagLayout());
		fieldPan.setBorder(new EmptyBorder(4, 4, 4, 4) );
		// The content pane of a JDialog is a JPanel by default, which makes this cast work; the
		// field panel goes in column 1, row 0.
		addToGridBag((JPanel)cont, fieldPan, GridBagConstraints.HORIZONTAL, GridBagConstraints.NORTH, 1, row, 1, 1, .7, 0.);

		int subRow = 0;
		JTextArea trialInfoArea = new JTextArea();
		trialInfoArea.setText(CSIProcess._resources.getString("TrialInfo"));
		trialInfoArea.setBounds(0,0,300,400);
		trialInfoArea.setEditable(false);
		addToGridBag(fieldPan, trialInfoArea, GridBagConstraints.NONE, GridBagConstraints.WEST, 0, subRow, 1, 1, 0., 0.);
		_registerationKeyField = new JTextField("");
		// Pre-increment puts the key field in row 1, directly below the read-only trial text
		// loaded from the resource bundle.
		addToGridBag(fieldPan, _registerationKeyField, GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST, 0, ++subRow, 1, 1, 1., 0.);

		//Add the buttons panel
		JPanel btnPan = new JPanel();
		btnPan.setLayout(new GridLayout(2,2,10,10));
		btnPan.setBorder(new CompoundBorder(new EmptyBorder(4, 4, 4, 4), new CompoundBorder(new EtchedBorder(EtchedBorder.RAISED), new EmptyBorder(4, 4, 4, 4))));
		// The hard-coded row 1 places the buttons under the field panel in the content pane.
		addToGridBag((JPanel)cont, btnPan, GridBagConstraints.HORIZONTAL, GridBagConstraints.NORTH, 1, 1, 1, 1, .7, 0.);
		JButton btn = new JButton("Ok");
		btn.addActionListener(this);
		btn.setDefaultCapable(true);
		btnPan.add(btn);
		btn = new JButton("Skip");
		btn.addActionListener(this);
		btnPan.add(btn);
		// btn now refers to Skip, so pressing Enter triggers Skip rather than Ok.
		getRootPane().setDefaultButton(btn);
	}
}
