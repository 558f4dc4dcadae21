/*
 * Shows a modal dialog that asks for a product key and sets CSIProductInfo._productName from it,
 * ending the whole program if the user declines. On Ok, the fourth character of the key picks one
 * of two product names, '2' or '5'. Any other key, or one shorter than four characters, shows an
 * error and leaves the dialog open. Exit, and any other action command, disposes the dialog and
 * calls System.exit(0).
 */
package quatara.common;

import quatara.commonui.CSIMessageBox;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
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
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;

class QueryProductKeyDialog extends JDialog implements ActionListener 
{
	private JTextField		_productKeyField;

	/**
	 * The no-argument JDialog constructor runs implicitly, so no application frame owns this
	 * dialog; modality is set later in establishContents.
	 */
	public QueryProductKeyDialog()
	{		
		establishContents();
		pack();

		//Locate the dialog on the center of the screen
		Dimension dimension = getSize();
		// x and y use a nominal 100 by 200 size: on a 1280 by 1024 screen x = 590 and y = 412, and
		// setBounds then fixes the size at 300 wide and 200 high.
		int w = 100;
		int h = 200;
		Toolkit tk = Toolkit.getDefaultToolkit();
		Dimension screenSize = tk.getScreenSize();
		int x = (screenSize.width - w)/2;
		int y = (screenSize.height - h)/2;
		setSize(200, 300);			
		setBounds(x, y, 300, 200);
	}

	public void actionPerformed(ActionEvent event)
	{
		String command = event.getActionCommand();
		if(command.equals("Exit"))
		{
			dispose();
			// Declining ends the JVM, so any code after the caller shows this dialog never runs in
			// that case.
			System.exit(0);
		}
		else if(command.equals("Ok"))
		{
			// An empty field gives a zero-length array, which fails both length checks and reaches
			// the error branch.
			char[] key = _productKeyField.getText().toCharArray();
			//Check the product key.
			if(key.length > 3 && key[3]=='2')
			{	
				CSIProductInfo._productName = new String("EAEmail");
			}
			else if (key.length > 3 && key[3]=='5')
				CSIProductInfo._productName = new String("EAPro");
			else
			{
				CSIMessageBox msgBox = new CSIMessageBox();
				// Returning before dispose keeps the dialog on screen so the user can correct the
				// key.
				msgBox.ErrorMessageBox(this, "Key entered is not a valid product key. Enter a valid product key", "Invalid Product Key");
				return;
			}
			dispose();
		}
		else
		{
			dispose();
			System.exit(0);
		}
	}
	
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
		setTitle("Get Product Key");
		setModal(true);
		Container cont = getContentPane();
		cont.setLayout(new GridBagLayout());

		int row = 0;
		JPanel fieldPan = new JPanel();
		fieldPan.setLayout(new GridBagLayout());
		fieldPan.setBorder(new EmptyBorder(4, 4, 4, 4) );
		addToGridBag((JPanel)cont, fieldPan, GridBagConstraints.HORIZONTAL, GridBagConstraints.NORTH, 1, row, 1, 1, .7, 0.);

		int subRow = 0;
		JLabel lbl = new JLabel("Product Key:");
		lbl.setHorizontalAlignment(SwingConstants.RIGHT);
		lbl.setForeground(Color.black);
		addToGridBag(fieldPan, lbl, GridBagConstraints.NONE, GridBagConstraints.WEST, 0, subRow, 1, 1, 0., 0.);
		_productKeyField = new JTextField("");
		// Post-increment places the field at row 0, column 1, beside the label; subRow becomes 1
		// only afterwards.
		addToGridBag(fieldPan, _productKeyField, GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST, 1, subRow++, 1, 1, 1., 0.);

		//Add the buttons panel
		JPanel btnPan = new JPanel();
		btnPan.setLayout(new GridLayout(2,2,10,10));
		btnPan.setBorder(new CompoundBorder(new EmptyBorder(4, 4, 4, 4), new CompoundBorder(new EtchedBorder(EtchedBorder.RAISED), new EmptyBorder(4, 4, 4, 4))));
		addToGridBag((JPanel)cont, btnPan, GridBagConstraints.HORIZONTAL, GridBagConstraints.NORTH, 1, 1, 1, 1, .7, 0.);
		JButton btn = new JButton("Ok");
		btn.addActionListener(this);
		btn.setDefaultCapable(true);
		btnPan.add(btn);
		// The default is set while btn still refers to Ok, so pressing Enter submits the key.
		getRootPane().setDefaultButton(btn);
		btn = new JButton("Exit");
		btn.addActionListener(this);
		btnPan.add(btn);
	}
}
