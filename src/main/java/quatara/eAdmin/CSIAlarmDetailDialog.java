/*
 * A modal dialog that shows one alarm from the system configuration's alarm list in read-only
 * fields and lets the user step through that list. establishContents builds the layout from the
 * alarm given to the constructor, so the widget fields exist before any button can fire. Previous
 * and Next move _currentAlarmId, which is an index into _system._alarmList, reload _alarm from
 * that list and rewrite the same five widgets. The date and severity text are built the same way
 * in three places, so a change to either format must be made in all three.
 */
package quatara.eAdmin;

import quatara.common.CSIAlarm;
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

public class CSIAlarmDetailDialog extends JDialog implements ActionListener {

	JTextField _logId;

	JTextField _date;

	JTextField _logLevel;

	JTextField _cProcessName;

	JTextArea _cDescription;

	/**
	 * The alarm being shown; Previous and Next replace it with an element of the list.
	 */
	CSIAlarm _alarm;

	CSIKeethaSystemConfig _system;

	/**
	 * A position in _system._alarmList, not the alarm's own _alarmId; the constructor expects the
	 * caller to pass the index that matches alarm.
	 */
	int _currentAlarmId = 0;

	public CSIAlarmDetailDialog(Frame frame, CSIAlarm alarm,
			CSIKeethaSystemConfig system,int alarmId) {
		super(frame, true);
		_alarm = alarm;
		_currentAlarmId = alarmId;
		_system = system;
		establishContents();
		// pack computes a preferred size, but setBounds runs last and fixes the dialog at 350 by
		// 500 pixels, placed at x 100, y 300.
		pack();
		getSize();
		int w=100;
		int h=200;
		setSize(500,350);
		setBounds(100,300,350,500);
	}
	
	public void actionPerformed(ActionEvent event) {
		// Commands are the button labels, so renaming a button also means changing the matching
		// string here.
		String command = event.getActionCommand();

		if (command.equals("Done")) {
			dispose();
		}
		
		if (command.equals("Cancel")) {
			dispose();
		}
		
		if (command.equals("Next")) {
			_currentAlarmId = _currentAlarmId + 1;
			// Wraps to the first alarm. With three alarms, index 2 becomes 3, which is not below
			// the size, so it resets to 0.
			if(_currentAlarmId >= _system._alarmList.size()){
				_currentAlarmId=0;
			}
			_alarm = (CSIAlarm)_system._alarmList.elementAt(_currentAlarmId);

			String dateStr;

			_logId.setText(Integer.toString(_alarm._alarmId));

			// Parts are not zero-padded, so a time of 9:05:07 shows as 9:5:7. getMonth is
			// zero-based and getYear counts from 1900, which is why 1 and 1900 are added.
			dateStr = new String(Integer.toString(_alarm._date.getHours()));
			dateStr += ":";
			dateStr += (Integer.toString(_alarm._date.getMinutes()));
			dateStr += ":";
			dateStr += (Integer.toString(_alarm._date.getSeconds()));
			dateStr += " ";
			dateStr += (Integer.toString(_alarm._date.getMonth()+1));
			dateStr += "/";
			dateStr += (Integer.toString(_alarm._date.getDate()));
			dateStr += "/";
			dateStr += (Integer.toString(_alarm._date.getYear()+1900));
			_date.setText(dateStr);

			String alarmLevelStr = new String("");
			// Levels 0 to 3 map to named severities; any other value shows Unknown.
			switch (_alarm._alarmLevel) {
			case 0:
				alarmLevelStr += "Normal";
				break;
			case 1:
				alarmLevelStr += "Warning";
				break;
			case 2:
				alarmLevelStr += "Critical";
				break;
			case 3:
				alarmLevelStr += "Severe";
				break;
			default:
				alarmLevelStr += "Unknown";
			}
			_logLevel.setText(alarmLevelStr);

			_cProcessName.setText(_alarm._processName);
			_cDescription.setText(_alarm._description);
		}
		
		if (command.equals("Previous")) {
			_currentAlarmId = _currentAlarmId - 1;
			// Stops at the first alarm instead of wrapping. From index 0 the value -1 is raised
			// back to 0, so the first alarm is shown again.
			if(_currentAlarmId < 0){
				_currentAlarmId=0;
			}
			_alarm = (CSIAlarm)_system._alarmList.elementAt(_currentAlarmId);

			String dateStr;

			_logId.setText(Integer.toString(_alarm._alarmId));

			dateStr = new String(Integer.toString(_alarm._date.getHours()));
			dateStr += ":";
			dateStr += (Integer.toString(_alarm._date.getMinutes()));
			dateStr += ":";
			dateStr += (Integer.toString(_alarm._date.getSeconds()));
			dateStr += " ";
			dateStr += (Integer.toString(_alarm._date.getMonth()+1));
			dateStr += "/";
			dateStr += (Integer.toString(_alarm._date.getDate()));
			dateStr += "/";
			dateStr += (Integer.toString(_alarm._date.getYear()+1900));
			_date.setText(dateStr);

			String alarmLevelStr = new String("");
			switch (_alarm._alarmLevel) {
			case 0:
				alarmLevelStr += "Normal";
				break;
			case 1:
				alarmLevelStr += "Warning";
				break;
			case 2:
				alarmLevelStr += "Critical";
				break;
			case 3:
				alarmLevelStr += "Severe";
				break;
			default:
				alarmLevelStr += "Unknown";
			}
			_logLevel.setText(alarmLevelStr);

			_cProcessName.setText(_alarm._processName);
			_cDescription.setText(_alarm._description);
		}
	}

	/**
	 * Adds comp to the panel, then registers its constraints with the panel's layout, so the panel
	 * must already use GridBagLayout or the cast fails. GridBagLayout copies the constraints,
	 * which is why each call can safely build a fresh object.
	 */
	static void addToGridBag(JPanel panel, Component comp, int fill,
			int anchor, int x, int y, int w, int h, double weightx,
			double weighty) {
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

	private void establishContents() {
		setTitle("Alarm Detail");

		Container cont = getContentPane();

		// The later (JPanel) casts of this content pane depend on Swing's default content pane
		// being a JPanel.
		cont.setLayout(new GridBagLayout());
		// ------------------------------------------
		int row = 0;
		// information panel
		JPanel fieldPan1 = new JPanel();
		fieldPan1.setLayout(new GridBagLayout());
		fieldPan1.setBorder(new EmptyBorder(4, 4, 4, 4));
		// This is the top-left cell of the outer grid. fieldPan2 takes the cell to its right, the
		// description spans both columns in row 1, and the buttons span both columns in row 2.
		addToGridBag((JPanel) cont, fieldPan1, 2, GridBagConstraints.NORTH, 0,
				0, 1, 1, 0.7, 0.0);
		// ------------------------------------------
		// row 0-1
		JLabel lbl;
		int subRow = 0;
		// Left Label
		lbl = new JLabel("Alarm Id:");
		lbl.setHorizontalAlignment(SwingConstants.RIGHT);
		addToGridBag(fieldPan1, lbl, GridBagConstraints.NONE,
				GridBagConstraints.WEST, 0, subRow, 1, 1, 0.0, 0.0);

		// Text Field
		_logId = new JTextField(Integer.toString(_alarm._alarmId));
		
		_logId.setEditable(false);
		_logId.setToolTipText("An id that uniquely identifies the alarm");
		// subRow++ puts the field on the same row as its label and then moves on, so the next
		// label lands one row down.
		addToGridBag(fieldPan1, _logId, GridBagConstraints.HORIZONTAL ,
				GridBagConstraints.WEST, 1, subRow++, 1, 1, 1.0, 0.0);

		// Left Label
		lbl = new JLabel("Date :");
		lbl.setHorizontalAlignment(SwingConstants.RIGHT);
		addToGridBag(fieldPan1, lbl, GridBagConstraints.NONE,
				GridBagConstraints.WEST, 0, subRow, 1, 1, 0.0, 0.0);

		String dateStr = new String(Integer.toString(_alarm._date.getHours()));
		dateStr += ":";
		dateStr += (Integer.toString(_alarm._date.getMinutes()));
		dateStr += ":";
		dateStr += (Integer.toString(_alarm._date.getSeconds()));
		dateStr += " ";
		dateStr += (Integer.toString(_alarm._date.getMonth()+1));
		dateStr += "/";
		dateStr += (Integer.toString(_alarm._date.getDate()));
		dateStr += "/";
		dateStr += (Integer.toString(_alarm._date.getYear()+1900));

		// Text Field
		_date = new JTextField(dateStr);
		_date.setEditable(false);
		_date.setToolTipText("Date that this alarm happened");
		addToGridBag(fieldPan1, _date, GridBagConstraints.HORIZONTAL,
				GridBagConstraints.WEST, 1, subRow++, 1, 1, 1.0, 0.0);

		// information panel
		JPanel fieldPan2 = new JPanel();
		fieldPan2.setLayout(new GridBagLayout());
		fieldPan2.setBorder(new EmptyBorder(4, 4, 4, 4));
		addToGridBag((JPanel) cont, fieldPan2, 2, GridBagConstraints.NORTH, 1,
				0, 1, 1, 0.7, 0.0);
		// ------------------------------------------
		// row 0-1
		// Left Label
		subRow = 0;
		lbl = new JLabel("Severity:");
		lbl.setHorizontalAlignment(SwingConstants.RIGHT);
		addToGridBag(fieldPan2, lbl, GridBagConstraints.NONE,
				GridBagConstraints.WEST, 0, subRow, 1, 1, 0.0, 0.0);
		String alarmLevelStr = new String("");
		switch (_alarm._alarmLevel) {
		case 0:
			alarmLevelStr += "Normal";
			break;
		case 1:
			alarmLevelStr += "Warning";
			break;
		case 2:
			alarmLevelStr += "Critical";
			break;
		case 3:
			alarmLevelStr += "Severe";
			break;
		default:
			alarmLevelStr += "Unknown";
		}
		// Text Field
		_logLevel = new JTextField(alarmLevelStr);
		_logLevel.setEditable(false);
		_logLevel.setToolTipText("Severity of the log");
		addToGridBag(fieldPan2, _logLevel, GridBagConstraints.HORIZONTAL,
		        GridBagConstraints.WEST, 1, subRow++, 1, 1, 1.0, 0.0);

		// Left Label
		lbl = new JLabel("Process Name :");
		lbl.setHorizontalAlignment(SwingConstants.RIGHT);
		addToGridBag(fieldPan2, lbl, GridBagConstraints.NONE,
		        GridBagConstraints.WEST, 0, subRow, 1, 1, 0.0, 0.0);

		// Text Field
        _cProcessName = new JTextField(_alarm._processName);
		_cProcessName.setEditable(false);
		_cProcessName
		        .setToolTipText("Date that this alarm happened");
		addToGridBag(fieldPan2, _cProcessName,
		        GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST,
		        1, subRow++, 1, 1, 1.0, 0.0);
		
	    // Description panel
		JPanel textPan = new JPanel();
		textPan.setLayout(new GridBagLayout());
		textPan.setBorder(new EmptyBorder(4, 4, 4, 4));
		// Only this panel has vertical weight, so any extra dialog height goes to the description
		// area.
		addToGridBag((JPanel) cont, textPan, GridBagConstraints.BOTH,
		        GridBagConstraints.CENTER, 0, 1, 2, 1, 1.0, 1.0);
		// Text Area

		JScrollPane jScrollPane = new JScrollPane();
		_cDescription = new JTextArea();
        
		_cDescription.setEditable(false);
	    jScrollPane.setOpaque(true);
		jScrollPane.setBounds(0, 0, 203, 203);
		// GridBagLayout sizes the scroll area from this preferred size.
		jScrollPane.setPreferredSize(new java.awt.Dimension(203,203));
		jScrollPane.getViewport().add(_cDescription);
				
		_cDescription.setBounds(0, 0, 203, 203);
		_cDescription.setText(_alarm._description);
		
		addToGridBag(textPan, jScrollPane, GridBagConstraints.BOTH,
		        GridBagConstraints.CENTER, 0, 0, 1, 1, 1.0, 1.0);

		// Button panel
		JPanel btnPan = new JPanel();
		// One row of three equal cells, with 10-pixel gaps between them.
		btnPan.setLayout(new GridLayout(1, 3, 10, 10));
		btnPan.setBorder(new CompoundBorder(new EmptyBorder(4, 4, 4, 4),
				new CompoundBorder(new EtchedBorder(EtchedBorder.RAISED),
						new EmptyBorder(4, 4, 4, 4))));
		addToGridBag((JPanel) cont, btnPan, GridBagConstraints.BOTH,
		        GridBagConstraints.CENTER, 0, 2, 2, 1, 1.0, 0.0);
		// add the buttons

		JButton btn;

		btn = new JButton("Previous");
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
