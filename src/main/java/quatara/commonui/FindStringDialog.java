/*
 * A modal Swing dialog that searches the text of an editor supplied by the caller and selects the
 * next match of a typed string. The constructor lays out a text field and Find and Cancel buttons,
 * and registers the dialog as the listener for both. actionPerformed tells the buttons apart by
 * comparing the event source with the stored button references.
 */
package quatara.commonui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.text.JTextComponent;

public class FindStringDialog extends JDialog implements ActionListener
{
	private JButton findButton=null;
	private JButton cancelButton=null;
	/**
	 * The caller owns this component; Find reads its whole text and caret, and writes its
	 * selection.
	 */
	private JTextComponent _editor=null;
	private JTextField _findString=null;
	
	public FindStringDialog(JFrame parent,JTextComponent editor)
	{
		// Basic setup.
		super(parent,"Find string",true);
		Container contentPane=getContentPane();
		contentPane.setBackground(Color.gray);
		setBounds(100,0,350,90);
		_editor=editor;
		
		JPanel buttonPanel=new JPanel(new BorderLayout());
		findButton=addButton(buttonPanel,"North","Find");
		cancelButton=addButton(buttonPanel,"Center","Cancel");
		contentPane.add(BorderLayout.EAST,buttonPanel);

		JLabel findLabel=new JLabel("Find : ");
		_findString=new JTextField("",20);
		JPanel findPanel=new JPanel(new FlowLayout(FlowLayout.LEFT,0,0));
		findPanel.add(findLabel);
		findPanel.add(_findString);
		
		contentPane.add(BorderLayout.CENTER,findPanel);
	}
	/**
	 * Passes pos to the container as a BorderLayout position name such as North, so c is expected
	 * to use BorderLayout.
	 */
	JButton addButton(Container c,String pos,String label)
	{
		JButton button =new JButton(label);
		button.addActionListener(this);
		c.add(pos,button);
		return button;
	}
	JButton newButton(String label)
	{
		JButton button =new JButton(label);
		button.addActionListener(this);
		return button;
	}
	public void actionPerformed(ActionEvent evt) 
	{
	    String Text;
	    Object source = evt.getSource() ;
		if (source==findButton)
		{
			Text=_editor.getText();
			if (_findString.getText().length()>0)
			{
				// search forward from the caret, wrapping to the start at the end of the text
				int i=_editor.getCaretPosition();
				if (i>=Text.length())
					i=0;
				// The search is case-sensitive. Example with text abcabc, target bc and caret at
				// 0: Find selects 1 to 3 and leaves the caret at 3. The next Find selects 4 to 6,
				// and the one after that starts again from 0 and selects 1 to 3. If there is no
				// later match, the selection stays as it was.
				int k=Text.indexOf(_findString.getText(),i);
				if (k>=0)
				{
					_editor.setSelectionStart(k);
					_editor.setSelectionEnd(k+_findString.getText().length());
				}
			}
		}
	    if (source==cancelButton)
	    {
			this.setVisible(false);
			dispose();
	    }
    }
	public boolean showDialog()
	{
		// Everytime we show the dialog, move to the top of the
		// window in case it is hidden or partially hidden
		// behind others
		show();
		// The dialog is modal, so show() blocks until Cancel hides it; the result is always true.
		return true;
    }
}
