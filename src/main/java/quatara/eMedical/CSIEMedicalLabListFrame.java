/*
 * Builds a window listing one patient's labs: a folder keyed by the patient's account number is
 * loaded, wrapped in a table model and sorter, and shown as a scrollable lab table.
 */
package quatara.eMedical;

import quatara.common.CSIPatient;
import quatara.commonui.CSIAppFolder;
import quatara.commonui.CSIProcess;
import quatara.commonui.CSITableSorter;

import java.awt.Dimension;

import javax.swing.JFrame;
import javax.swing.JScrollPane;

public class CSIEMedicalLabListFrame extends JFrame
{
	CSIEMedicalLabPanel labPanel;

	/**
	 * Constructor to display the list of labs of a patient.
	 *
	 * @param patient		The CSIPatient object the labs are to be displayed for.
	 */
	public CSIEMedicalLabListFrame(CSIPatient patient)
	{
		// A null patient leaves the frame empty and hidden, because construction stops before
		// anything is added or shown.
		if (patient == null)
			return;

		CSIAppFolder labfolder = new CSIAppFolder(true,43,
						CSIProcess._process.loadImageIcon("images/wTreeMailbox.gif"),
						CSIProcess._process.loadImageIcon("images/gTreeMailbox.gif"),
						1007,
						"EMRLabs",
						patient.getAccountNumber(),
						false);
						
		// Loading must come before the model is built, because its constructor fills rows from the
		// folder without reloading.
		labfolder.checkAndLoadObjects(false);
		CSIEMedicalLabPanelModel labDataModel 		= new CSIEMedicalLabPanelModel(labfolder);
		CSITableSorter labSorter 						= new CSITableSorter(labDataModel,
																				11,
																				false);
		labPanel = new CSIEMedicalLabPanel(CSIProcess._process,labDataModel,labSorter,labfolder,patient);
		JScrollPane prescriptionScrollpane = new JScrollPane(labPanel);

		prescriptionScrollpane.setPreferredSize(new Dimension(680, 200));
		add(prescriptionScrollpane);
		setSize(new Dimension(680, 200));
		setTitle("Labs for :"+patient.getFullName());
		setIconImage(CSIProcess._process._programIcon);
		show();
	}
}
