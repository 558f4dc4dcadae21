/*
 * A modal dialog that sends a Twitter status update using the CSISMSConfig passed in. The
 * constructor stores the config and builds a scrolling message area plus Send, Cancel and Help
 * buttons. Send passes the config's user name and password, plus the typed text, to
 * CSISendTwitterMessage.updateTwitter. It shows an error box if that returns false, and closes the
 * dialog either way. Help lazily creates the shared help object and opens it.
 */
package quatara.commonui;

import quatara.common.CSISMSConfig;
import quatara.common.CSIFolder;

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
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;

/**
 * A JDialog which lets the user send a Twitter status update.
 */

public class CSIUpdateTwitterDialog extends JDialog implements ActionListener
{
	private JTextArea _messageField;
	private JScrollPane _scroller;
	/**
	 * Read only when Send is pressed, so it must be non-null by then.
	 */
	private CSISMSConfig _config;

	public CSIUpdateTwitterDialog(Frame f, CSISMSConfig config)
	{
		super(f, true);
		_config = config;
		establishContents();
		getSize();
		int w = 100;
		int h = 200;

		// Position the dialog relative to the screen center
		Toolkit tk = Toolkit.getDefaultToolkit();
		Dimension screenSize = tk.getScreenSize();
		int x = (screenSize.width - w) / 2;
		int y = (screenSize.height - h) / 2;

		setSize(425, 300);
		// setBounds overrides the setSize above, giving 300 wide by 425 high. The origin is
		// centred on a 100x200 box.
		setBounds(x, y, 300, 425);
	}

	public void actionPerformed(ActionEvent evt)
	{
		String arg = evt.getActionCommand();
		CSIFolder contactFolder = CSIProcess._process._folderList.getContactFolder();
		if (arg.equals("Send"))
		{
			// A false result shows an error naming the user. The dialog is then disposed whether
			// or not the send succeeded, so the typed text is not kept.
			if (!CSISendTwitterMessage.updateTwitter(_config.getUserName(), _config.getPassword(), _messageField.getText()))
			{
		  	CSIProcess._messageBox.MessageBox(null, 
			                                "Unable to Send Twitter Update Message to: " + _config.getUserName(), 
			                                "Error sending SMS Message");
 		  
			}
			dispose();
		}
		else if (arg.equals("Cancel"))
		{
			dispose();
		}
    else if (arg.equals("Help"))
		{
      // The help object is created once and kept on the process for reuse by other dialogs.
      if (CSIProcess._process._ctKeethaHelp == null)
			{
        CSIProcess._process._ctKeethaHelp = new CSIKeethaHelp();
        CSIProcess._process._ctKeethaHelp.initializeHelp("veldaNixHelp/veldaNix.hs");
	    }
      if (CSIProcess._process._ctKeethaHelp != null)
			{
        CSIProcess._process._ctKeethaHelp.showHelp(this, true, "sendmail_htm");
      }
	  }
	}

  private void clearFields()
  {
	  _messageField.setText("");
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
		// The panel must use a GridBagLayout, or this cast throws ClassCastException. The
		// constraints are applied after add.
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
		int row = 0;
		JLabel lbl;

		setTitle("Send Twitter Message");
		getContentPane().setLayout(new BorderLayout());

		JPanel cont = new JPanel();
		cont.setLayout(new GridBagLayout());
		JPanel fieldPan = new JPanel();
		fieldPan.setLayout(new GridBagLayout());
		fieldPan.setBorder(new EmptyBorder(4, 4, 4, 4));
		addToGridBag(cont, fieldPan,
			2, 11, 1, row, 1, 1, 0.7, 0, new Insets(5,5,5,5));

			int subRow = 0;
			lbl = new JLabel("Message:");
			lbl.setHorizontalAlignment(SwingConstants.RIGHT);
			lbl.setForeground(Color.black);
			// The label takes column 0 of row 0, and subRow++ advances past it.
			addToGridBag(fieldPan, lbl, 0, 17, 0, subRow++, 1, 1, 0, 0, new Insets(5,5,5,5));
			JPanel editorPan = new JPanel();
			editorPan.setLayout(new GridBagLayout());
			editorPan.setBorder(new EmptyBorder(4, 4, 4, 4));
			// The editor panel goes into cont at column 1, row 1, spanning two rows. Its weighty
			// of 0.5 lets it take vertical space below the label panel.
			addToGridBag(cont, editorPan,
				2, 11, 1, 1, 1, 2, 1, 0.5, new Insets(0,0,0,0));
				_messageField = new JTextArea();
				_messageField.setText("");
				_scroller = new JScrollPane();
				_scroller.getViewport().add(_messageField);
				_scroller.setBounds(0, 0, 153, 203);
				// Under a layout manager the setBounds calls are replaced at layout time, so this
				// preferred size of 203x153 is what the layout works from.
				_scroller.setPreferredSize(new Dimension(203, 153));
				_messageField.setBounds(0, 0, 200, 150);
				// Fill 1 is BOTH and anchor 10 is CENTER. With weights of 1, the scroller fills
				// the editor panel.
				addToGridBag(editorPan, _scroller,
					1, 10, 0, 0, 1, 1, 1, 1, new Insets(0,0,0,0));

				JPanel btnPan = new JPanel();
				btnPan.setLayout(new GridLayout(2, 2, 10, 10));
				btnPan.setBorder(new CompoundBorder(new EmptyBorder(4, 4, 4, 4),
					new CompoundBorder(new EtchedBorder(EtchedBorder.RAISED), new EmptyBorder(4, 4, 4, 4))));
				JButton btn = new JButton("Send");
				btn.addActionListener(this);
				btn.setDefaultCapable(true);

				btnPan.add(btn);
				// Send is the root pane's default button.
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
