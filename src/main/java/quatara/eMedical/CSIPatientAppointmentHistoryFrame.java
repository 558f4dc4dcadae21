/*
 * Opens a window listing one patient's appointment history. It builds an appointment folder keyed
 * by the patient's account number, loads its objects, wraps the folder in a table model with a
 * sorter, and shows the resulting panel in a scroll pane. The constructor does all of this and
 * makes the frame visible, so creating the object is enough to display it.
 */
package quatara.eMedical;

import quatara.common.CSIPatient;
import quatara.commonui.CSIAppFolder;
import quatara.commonui.CSIPatientAppointmentPanel;
import quatara.commonui.CSIPatientAppointmentPanelModel;
import quatara.commonui.CSIProcess;
import quatara.commonui.CSITableSorter;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JFrame;
import javax.swing.JScrollPane;

public class CSIPatientAppointmentHistoryFrame extends JFrame
{
	CSIPatientAppointmentPanelModel dataModel;
	CSIPatientAppointmentPanel apptPanel;
	CSIAppFolder apptfolder;

	public CSIPatientAppointmentHistoryFrame(CSIPatient patient)
	{
		apptfolder = new CSIAppFolder(true, 	34,
										CSIProcess._process.loadImageIcon("images/wTreeMailbox.gif"),
										CSIProcess._process.loadImageIcon("images/gTreeMailbox.gif"),
										1007,
										"PatientAppt",  patient.getAccountNumber(), false );
		// Load the folder's objects before the table model and panel are built on top of that
		// folder.
		apptfolder.checkAndLoadObjects(false);
		dataModel = new CSIPatientAppointmentPanelModel(apptfolder);
		CSITableSorter sorter = new CSITableSorter(dataModel, 8, false);
		apptPanel = new CSIPatientAppointmentPanel(CSIProcess._process, dataModel, sorter, apptfolder, null);
		JScrollPane scrollpane = new JScrollPane(apptPanel);
		scrollpane.setPreferredSize(new Dimension(680, 200));
		this.setLayout(new BorderLayout());
		this.setSize(770, 500);
		this.setTitle("Appointments for " + patient.getFullName());
		this.getContentPane().add( "Center", scrollpane);
		this.setVisible(true);
	}
}
