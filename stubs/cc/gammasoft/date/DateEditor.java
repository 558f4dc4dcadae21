// Stand-in for the gammasoft DateEditor, which no registry serves: the text field in
// which a DatePicker shows and takes its date.
package cc.gammasoft.date;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * The editor part of a DatePicker: the date written in the picker's format.
 */
public class DateEditor extends JPanel {
	public JTextField txtDate = new JTextField(10);

	DateEditor() {
		super(new BorderLayout());
		add(txtDate, BorderLayout.CENTER);
	}
}
