/*
 * Builds a read-only report of no-show appointments and shows it as soon as the frame is
 * constructed. It walks the system's users folder and opens an appointments folder for each
 * doctor. Each appointment marked as a no show becomes a row of five values in a disabled JTable.
 * The Close button disposes the frame.
 */
package quatara.commonui;

import quatara.common.CSIFolder;
import quatara.common.CSIUserId;
import quatara.csiobjects.CSIAppointment;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.SimpleDateFormat;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

/**
 * Report of the no-show patients: every appointment in the doctors' calendars
 * marked as a no show, with its date, doctor, patient and reminder phone.
 */
public class CSIViewApptReportFrame extends JFrame implements ActionListener
{
	CSIProcess _process;
	JButton closeButton = new JButton(CSIProcess._resources.getString("Close"));

	public CSIViewApptReportFrame(CSIProcess process)
	{
		_process = process;
		setTitle(CSIProcess._resources.getString("ProgramName") + " : No Show Patients");
		setIconImage(CSIProcess._process._programIcon);

		// The start time is shown as month/day/four-digit year, followed by a 12-hour time and an
		// AM/PM marker.
		SimpleDateFormat timeFormat = new SimpleDateFormat("MM/dd/yyyy hh:mm a");
		Vector rows = new Vector();
		CSIFolder userFolder = _process._system.getUsersFolder();
		for (int i = 0; i < userFolder.getNumberOfObjects(); i++)
		{
			CSIUserId user = (CSIUserId) userFolder.getNth(i);
			// Users who are not doctors add no rows.
			if (!user.isDoctor())
				continue;
			// A new appointments folder is built for each doctor, keyed by the doctor's login
			// name. checkAndLoadObjects is called on it before the loop counts and reads its
			// objects.
			CSIAppFolder apptFolder = new CSIAppFolder(true, 4,
					_process.loadImageIcon("images/wTreeMailbox.gif"),
					_process.loadImageIcon("images/gTreeMailbox.gif"),
					102, "Appointments", user.getLoginName(), false);
			apptFolder.checkAndLoadObjects(false);
			for (int j = 0; j < apptFolder.getNumberOfObjects(); j++)
			{
				CSIAppointment appt = (CSIAppointment) apptFolder.getNth(j);
				// Null entries are skipped along with appointments that are not no-shows.
				if (appt == null || !appt.isNoShow())
					continue;
				// The order of values in a row must match the column names added below: the
				// subject fills the Description column.
				Vector row = new Vector();
				row.add(timeFormat.format(appt.getStartTime()));
				row.add(user.getName());
				row.add(appt.getPatientName());
				row.add(appt.getReminderNumber());
				row.add(appt.getSubject());
				rows.add(row);
			}
		}
		Vector columns = new Vector();
		columns.add("Date");
		columns.add("Doctor");
		columns.add("Patient");
		columns.add("Reminder Phone");
		columns.add("Description");
		JTable table = new JTable(rows, columns);
		// Disabling the table stops its cells from being edited or selected.
		table.setEnabled(false);

		JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttonPanel.add(closeButton);
		closeButton.addActionListener(this);
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add("Center", new JScrollPane(table));
		getContentPane().add("South", buttonPanel);
		setSize(700, 450);
		// show() makes the frame visible from inside the constructor, so creating it is enough to
		// display the report.
		show();
	}

	public void actionPerformed(ActionEvent event)
	{
		// Only the Close button is registered with this listener.
		if (event.getSource() == closeButton)
			dispose();
	}
}
