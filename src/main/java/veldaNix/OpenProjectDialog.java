package veldaNix;

import quatara.common.CSIProjectInfo;
import quatara.commonui.CSIAppFolder;
import quatara.commonui.CSIProcess;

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
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;

/**
 * Modal dialog for picking an existing project by name. The caller checks isPressedCancel, then
 * getProject.
 */
class OpenProjectDialog extends JDialog implements ActionListener {
	private JComboBox _projectNameCombo;
	/**
	 * Starts true, so closing the window without a button counts as cancel.
	 */
	private Boolean _bPressedCancel = true;
	private CSIAppFolder _projectFolder;
	
	public OpenProjectDialog(CSIAppFolder projectFolder) {
		super(CSIProcess._keethaFrame, true); // modal dialog
		_projectFolder = projectFolder;

		establishContents();

		pack();
		getSize();

		// set the dimensions for the Box
		int w = 100, h = 200;

		// use the toolkit to get the screen info
		// set the dialog in the middle of the screen
		Toolkit tk = Toolkit.getDefaultToolkit();
		Dimension screenSize = tk.getScreenSize();
		int x = (screenSize.width - w) / 2;
		int y = (screenSize.height - h) / 2;

		// set the size of the Dialog based on assumed size
		// of the machine that the program may be run on
		setSize(200, 300);
		// This overrides pack and setSize, giving a final size of 300x200. The offsets use w=100
		// and h=200, so a 1920x1080 screen gives a top-left corner of 910,440.
		setBounds(x, y, 300, 200);} 

	public void actionPerformed(ActionEvent event) {
		String command = event.getActionCommand();
		if (command.equals("Cancel")) {
		   _bPressedCancel = true;
		   // Close the forum
		   dispose();
		   return;
		}

		if (command.equals("Ok")) {
		   // Ok is accepted even when the list is empty, and getProject then returns null.
		   _bPressedCancel = false;
		   // Close the forum
		   dispose();
		   return;
	    }

		// Close the forum
		dispose();
	}
	
	public boolean isPressedCancel() {
		return _bPressedCancel;
	}
	
	/**
	 * Returns null when there is no folder, when nothing is selected, or when no name matches.
	 * With duplicate names, the first match in folder order wins.
	 */
	public CSIProjectInfo getProject() {
		// The selection is null when the combo has no items.
		String selectedProjectName = (String) _projectNameCombo.getSelectedItem();
		if (_projectFolder != null && selectedProjectName != null) {
			for (int index = 0; index < _projectFolder.getNumberOfObjects(); index++) {
				CSIProjectInfo projInfo = (CSIProjectInfo) _projectFolder.getNth(index);
				if (selectedProjectName.compareTo(projInfo.getProjectName()) == 0) {
					return projInfo;
				}
			}
			return null;
		}
		else
			return null;
	}
	static void addToGridBag(JPanel panel, Component comp,
			int fill, int anchor,
			int x, int y, int w, int h,
			double weightx, double weighty)	
	{
		GridBagLayout gbl = (GridBagLayout) panel.getLayout();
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
	
	private void establishContents()  {
		// Let the title of the dialog indicate the use of it..
		setTitle("Open a collaboration project");

		// this is so that the forum is modal. That means that
		// the controls on the parent window cannot be accessed
		setModal(true);

		Container cont = getContentPane();
		cont.setLayout(new GridBagLayout());
		int row = 0;
		
		JPanel fieldPan = new JPanel();
		fieldPan.setLayout(new GridBagLayout());
		fieldPan.setBorder(new EmptyBorder(4, 4, 4, 4));
		// Add the panel to the forum
		addToGridBag((JPanel) cont, fieldPan, GridBagConstraints.HORIZONTAL,
				GridBagConstraints.NORTH, 1, row, 1, 1, 0.7, 0);
		int subRow = 0;

		JLabel lbl = new JLabel("Project Name:");
		lbl.setHorizontalAlignment(JLabel.RIGHT);
		lbl.setForeground(Color.black);
		//JLabel must always be added first as the size
		// must not change.
		addToGridBag(fieldPan, lbl, GridBagConstraints.NONE,
				GridBagConstraints.WEST, 0, subRow, 1, 1, 0, 0);
		//	No change in the size of the label
		_projectNameCombo = new JComboBox();
		// Names are listed in folder order. Each entry must be a CSIProjectInfo, or the cast
		// throws.
		if (_projectFolder != null) {
			for (int index = 0; index < _projectFolder.getNumberOfObjects(); index++) {
				CSIProjectInfo projInfo = (CSIProjectInfo) _projectFolder.getNth(index);
				_projectNameCombo.addItem(projInfo.getProjectName());
			}
		}
		// Not editable, so any selection is one of the listed names.
		_projectNameCombo.setEditable(false);
		_projectNameCombo
				.setToolTipText("List of System Accounts");
		_projectNameCombo.setForeground(Color.black);
		addToGridBag(fieldPan, _projectNameCombo, GridBagConstraints.HORIZONTAL,
				GridBagConstraints.WEST, 1, subRow++, 1, 1, 1, 0);

		JPanel btnPan = new JPanel();
		btnPan.setLayout(new GridLayout(2, 2, 10, 10));
		btnPan.setBorder(new CompoundBorder(new EmptyBorder(4, 4, 4, 4),
											new  CompoundBorder(
													new EtchedBorder(EtchedBorder.RAISED),
													new EmptyBorder(4, 4, 4, 4))));
		// Pre-increment puts the buttons in row 1, below the fields.
		addToGridBag((JPanel) cont, btnPan, GridBagConstraints.HORIZONTAL,
						GridBagConstraints.NORTH, 1, ++row, 1, 1, 0.7, 0);
		

		JButton btn = new JButton("Ok");
		btn.addActionListener(this);
		btn.setDefaultCapable(true);
		btnPan.add(btn);
		getRootPane().setDefaultButton(btn);

		btn = new JButton("Cancel");
		btn.addActionListener(this);
		btnPan.add(btn);
	}


//	end OpenProjectDialog
}
