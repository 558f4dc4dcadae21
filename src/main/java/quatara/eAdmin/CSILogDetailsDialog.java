/*
 * Shows one CSILog in a modal dialog of read-only fields and lets the user step through the
 * system's log list. establishContents builds two side-by-side field panels, a description area
 * and a button row, all placed with addToGridBag. actionPerformed handles the Previous and Next
 * buttons by fetching another entry from _system._logList and rewriting every field. The date and
 * severity formatting is written out in both places, so a change to one should be made in the
 * other. _currentLogId must be a valid index into that list when a button is pressed.
 */
package quatara.eAdmin;

import quatara.common.CSIKeethaSystemConfig;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;

public class CSILogDetailsDialog extends JDialog implements ActionListener {
	JTextField _logId;
	JTextField _date;
	JTextField _logLevel;
	JTextField _logClass;
	JTextField _cProcessName;
	JTextArea _cDescription;
	CSILog _log;
	CSIKeethaSystemConfig _system;
	int _currentLogId=0;

	public CSILogDetailsDialog(Frame parent, CSILog log, CSIKeethaSystemConfig system, int currentLogId) 
	{
		// Modal, so the caller's setVisible blocks until the dialog is disposed.
		super(parent, true);
		_log = log;
		_currentLogId = currentLogId;
		_system = system;
		establishContents();
		pack();
		Dimension dim = getSize();
		int x=100;
		int y=200;
		// setBounds runs last, so the dialog ends up at x 100, y 300, 350 wide and 500 tall; the
		// earlier pack and setSize results are overridden.
		setSize(500,350);
		setBounds(x, 300, 350, 500);
	}

	/**
	 * Done and Cancel close the dialog; Previous and Next load another entry into the existing
	 * fields.
	 */
	public void actionPerformed(ActionEvent e) {
		String command = e.getActionCommand();
		if(command.equals("Done"))	
		{
			dispose();
		}

		if(command.equals("Cancel"))	
		{
			dispose();
		}

		if(command.equals("Next"))
		{
			// Next wraps from the last entry back to index 0; with 3 entries, index 2 goes to 0.
			_currentLogId++;
			if (_currentLogId >= _system._logList.size())
				_currentLogId = 0;
			_log = (CSILog)_system._logList.elementAt(_currentLogId);
			_logId.setText(Integer.toString(_log._logId));
		 	// Time and date are not zero-padded: hour 9, minute 5, second 7, month index 2 and day
		 	// 4 read "9:5:7 3/4/" followed by the year.
		 	String date = Integer.toString(_log._date.getHours()) + ":" +
						Integer.toString(_log._date.getMinutes()) + ":" +
						Integer.toString(_log._date.getSeconds()) + " " +
						Integer.toString(_log._date.getMonth()+1) + "/" +
					   	Integer.toString(_log._date.getDate()) + "/" +
						Integer.toString(_log._date.getYear()+1900);
			_date.setText(date);

			String logLevel = new String("");
			// Levels are single-bit codes 1, 2, 4, 8 and 16; any other value, including a
			// combination of bits, shows as Unknown.
			switch(_log._logLevel)
			{
				case 1:		logLevel += "Information"; break;
				case 2:		logLevel += "Debug"; break;
				case 8:		logLevel += "Error"; break;
				case 4:		logLevel += "Warning"; break;
				case 16:	logLevel += "Critical"; break;
				default: 	logLevel += "Unknown";
			}
			_logLevel.setText(logLevel);

			_logClass.setText(Integer.toString((int)_log._logClass));
			_cProcessName.setText(_log._processName);
			_cDescription.setText(_log._description);

		}
		if(command.equals("Previous"))
		{
			// Previous does not wrap: at index 0 it stays at 0 and reloads the first entry.
			_currentLogId--;
			if (_currentLogId < 0)
				_currentLogId = 0;
			_log = (CSILog)_system._logList.elementAt(_currentLogId);
			_logId.setText(Integer.toString(_log._logId));
		 	String date = Integer.toString(_log._date.getHours()) + ":" +
						Integer.toString(_log._date.getMinutes()) + ":" +
						Integer.toString(_log._date.getSeconds()) + " " +
						Integer.toString(_log._date.getMonth()+1) + "/" +
					   	Integer.toString(_log._date.getDate()) + "/" +
						Integer.toString(_log._date.getYear()+1900);
			_date.setText(date);

			String logLevel = new String("");
			switch(_log._logLevel)
			{
				case 1:		logLevel += "Information"; break;
				case 2:		logLevel += "Debug"; break;
				case 8:		logLevel += "Error"; break;
				case 4:		logLevel += "Warning"; break;
				case 16:	logLevel += "Critical"; break;
				default: 	logLevel += "Unknown";
			}
			_logLevel.setText(logLevel);

			_logClass.setText(Integer.toString((int)_log._logClass));
			_cProcessName.setText(_log._processName);
			_cDescription.setText(_log._description);
		}

	}


	/**
	 * The panel must already use GridBagLayout, since its layout is cast to one; the anchor
	 * argument is accepted but not set on the constraints.
	 */
	static void addToGridBag(JPanel panel, Component component,
							 int fill, int anchor, 
							 int gridx, int gridy,
							 int width, int height,
							 double weightx, double weighty)
	{
	
		GridBagLayout gridbag = (GridBagLayout)panel.getLayout();
		GridBagConstraints constraints = new GridBagConstraints();
		constraints.fill = fill;
		constraints.gridx = gridx;
		constraints.gridy = gridy;
		constraints.gridwidth = width;
		constraints.gridheight = height;
		constraints.weightx = weightx;
		constraints.weighty = weighty;
		// GridBagLayout copies the constraints in setConstraints, so one constraints object per
		// call is enough and setting them after add still takes effect.
		panel.add(component);
		gridbag.setConstraints(component, constraints);

	}
	private void establishContents()
	{
		setTitle("Log Detail");

		Container cont= getContentPane();
		cont.setLayout(new GridBagLayout());

		JLabel lbl;
		// A JDialog's default content pane is a JPanel, which lets it be passed to addToGridBag.
		JPanel mainPan = (JPanel) cont;
		int mainX=0, mainY=0;

		JPanel fieldPan1 = new JPanel();
		fieldPan1.setLayout(new GridBagLayout());
		fieldPan1.setBorder(new EmptyBorder(4,4,4,4));
		// Both field panels sit in row 0 with equal weight 0.7, so they split extra width evenly.
		addToGridBag(mainPan, fieldPan1,
			GridBagConstraints.HORIZONTAL, GridBagConstraints.NORTH,
            mainX,	mainY, 1,	1,
            0.7,	0.0);

		JPanel fieldPan2 = new JPanel();
		fieldPan2.setLayout(new GridBagLayout());
		fieldPan2.setBorder(new EmptyBorder(4,4,4,4));
		addToGridBag(mainPan, fieldPan2,
			GridBagConstraints.HORIZONTAL, GridBagConstraints.NORTH,
            mainX+1,	mainY, 1,	1,
            0.7,	0.0);

		int gridX=0, gridY=0;
		lbl = new JLabel("Log Id:");
		lbl.setHorizontalAlignment(SwingConstants.RIGHT);
		addToGridBag(fieldPan1, lbl, 
			GridBagConstraints.NONE, GridBagConstraints.WEST,
            gridX,	gridY, 1,	1,
            0,	0);

		_logId = new JTextField(Integer.toString((int)_log._logId));
		_logId.setEditable(false);
		_logId.setToolTipText("An id that uniquely identifies the log");

		// The label goes in column 0 and the field in column 1 of the same row; the post-increment
		// moves the next pair down one row.
		addToGridBag(fieldPan1, _logId,
			GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST,
            gridX+1,	gridY++, 1,	1,
            1.0,	0.0);

		lbl = new JLabel("Date :");
		lbl.setHorizontalAlignment(SwingConstants.RIGHT);
		addToGridBag(fieldPan1, lbl, 
			GridBagConstraints.NONE, GridBagConstraints.WEST,
            gridX,	gridY, 1,	1,
            0,	0);

		String date = Integer.toString(_log._date.getHours()) + ":" +
						Integer.toString(_log._date.getMinutes()) + ":" +
						Integer.toString(_log._date.getSeconds()) + " " +
						Integer.toString(_log._date.getMonth()+1) + "/" +
					   	Integer.toString(_log._date.getDate()) + "/" +
						Integer.toString(_log._date.getYear()+1900);
		_date = new JTextField(date);
		_date.setEditable(false);
		_date.setToolTipText("Date that this log happened");
		addToGridBag(fieldPan1, _date,
			GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST,
            gridX+1,	gridY++, 1,	1,
            1.0,	0.0);

		lbl = new JLabel("Severity:");
		lbl.setHorizontalAlignment(SwingConstants.RIGHT);
		addToGridBag(fieldPan1, lbl, 
			GridBagConstraints.NONE, GridBagConstraints.WEST,
            gridX,	gridY, 1,	1,
            0,	0);
			String logLevel = new String("");
			switch(_log._logLevel)
			{
				case 1:		logLevel += "Information"; break;
				case 2:		logLevel += "Debug"; break;
				case 8:		logLevel += "Error"; break;
				case 4:		logLevel += "Warning"; break;
				case 16:	logLevel += "Critical"; break;
				default: 	logLevel += "Unknown";
			}
		_logLevel = new JTextField(logLevel);
		_logLevel.setEditable(false);
		_logLevel.setToolTipText("Severity of the log");
		addToGridBag(fieldPan1, _logLevel,
			GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST,
            gridX+1,	gridY++, 1,	1,
            1.0,	0.0);

		// The second panel has its own grid, so rows restart at 0.
		gridX=0;gridY=0;
		lbl = new JLabel("Log Class:");
		lbl.setHorizontalAlignment(SwingConstants.RIGHT);
		addToGridBag(fieldPan2, lbl, 
			GridBagConstraints.NONE, GridBagConstraints.WEST,
            gridX,	gridY, 1,	1,
            0,	0);

		_logClass = new JTextField(Integer.toString(_log._logClass));
		_logClass.setEditable(false);
		_logClass.setToolTipText("A subsystem that is logging this message");
		addToGridBag(fieldPan2, _logClass,
			GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST,
            gridX+1,	gridY++, 1,	1,
            1.0,	0.0);

		lbl = new JLabel("Process Name :");
		lbl.setHorizontalAlignment(SwingConstants.RIGHT);
		addToGridBag(fieldPan2, lbl, 
			GridBagConstraints.NONE, GridBagConstraints.WEST,
            gridX,	gridY, 1,	1,
            0,	0);
		_cProcessName = new JTextField(_log._processName);
		_cProcessName.setEditable(false);
		_cProcessName.setToolTipText("Date that this log happened");
		addToGridBag(fieldPan2, _cProcessName,
			GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST,
            gridX+1,	gridY++, 1,	1,
            1.0,	0.0);

		JPanel textPan = new JPanel();
		textPan.setLayout(new GridBagLayout());
		textPan.setBorder(new EmptyBorder(4,4,4,4));

		// Spans both columns with full weight in both directions, so the description area takes
		// all extra space when the dialog is resized.
		addToGridBag(mainPan, textPan,
			GridBagConstraints.BOTH, GridBagConstraints.CENTER,
            mainX,	mainY+1, 2,	1,
            1.0,	1.0);

		JScrollPane jScrollPane = new JScrollPane();
		_cDescription = new JTextArea();
		_cDescription.setEditable(false);
		jScrollPane.setOpaque(true);
		jScrollPane.setBounds(0,0,203,203);
		jScrollPane.setPreferredSize(new Dimension(203,203));	
		jScrollPane.getViewport().add(_cDescription);

		_cDescription.setBounds(0,0,203,203);
		_cDescription.setText(_log._description);

		addToGridBag(textPan, jScrollPane,
			GridBagConstraints.BOTH, GridBagConstraints.CENTER,
            0,   0, 1,   1,
            1.0,    1.0);


		JPanel btnPan = new JPanel();
		// One row of three equal cells with 10-pixel gaps, filled in the order Previous, Next,
		// Done.
		btnPan.setLayout(new GridLayout(1,3,10,10));
		btnPan.setBorder(new CompoundBorder(
			new EmptyBorder(4,4,4,4),
			new CompoundBorder(
				new EtchedBorder(EtchedBorder.RAISED), new EmptyBorder(4,4,4,4))));
		addToGridBag(mainPan, btnPan,
			GridBagConstraints.BOTH, GridBagConstraints.CENTER,
            mainX,	mainY+2, 2,	1,
            1.0,	0.0);
			JButton btn = new JButton("Previous");
			btn.addActionListener(this);
			btnPan.add(btn);
			btn = new JButton("Next");
			btn.addActionListener(this);
			btnPan.add(btn);

			btn = new JButton("Done");
			btn.addActionListener(this);
			btnPan.add(btn);

	}
}
