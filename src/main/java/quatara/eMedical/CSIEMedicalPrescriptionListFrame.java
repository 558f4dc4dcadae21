/*
 * Opens a window listing one patient's prescriptions. It builds the patient's prescription folder
 * keyed by account number, loads its objects, and wraps them in a table model and sorter. The
 * sortable panel is then shown in a 680 by 200 scroll pane.
 */
package quatara.eMedical;

import quatara.common.CSIPatient;
import quatara.commonui.CSIAppFolder;
import quatara.commonui.CSIProcess;
import quatara.commonui.CSITableSorter;

import java.awt.Dimension;

import javax.swing.JFrame;
import javax.swing.JScrollPane;

public class CSIEMedicalPrescriptionListFrame extends JFrame {
	CSIEMedicalPrescriptionPanel prescriptionPanel ;
	public CSIEMedicalPrescriptionListFrame (CSIPatient patient) {
		// A null patient returns before anything is added, shown or titled.
		if (patient == null) return;
		CSIAppFolder prescriptionfolder = new CSIAppFolder(true,
				44,
				CSIProcess._process.loadImageIcon	("images/wTreeMailbox.gif"),
				CSIProcess._process.loadImageIcon ( "images/gTreeMailbox.gif" ),
				1007,
				"EMRPrescriptions",
				patient.getAccountNumber(), false);
		// Objects are loaded before the model is built, because the model's constructor fills its
		// rows from the folder.
		prescriptionfolder.checkAndLoadObjects ( false );
		CSIEMedicalPrescriptionPanelModel prescriptionDataModel = new CSIEMedicalPrescriptionPanelModel ( prescriptionfolder );
		CSITableSorter        prescriptionSorter    = new CSITableSorter ( prescriptionDataModel, 11, false );
		prescriptionPanel = new CSIEMedicalPrescriptionPanel ( CSIProcess._process, prescriptionDataModel, prescriptionSorter, prescriptionfolder, patient);
		JScrollPane prescriptionScrollpane = new JScrollPane ( prescriptionPanel);
		prescriptionScrollpane.setPreferredSize ( new Dimension ( 680, 200 ));
		add(prescriptionScrollpane);
		setSize(new Dimension (680, 200));
		setTitle("Prescriptions for :" + patient.getFullName());
		setIconImage ( CSIProcess._process._programIcon );
		show();

	}
}
