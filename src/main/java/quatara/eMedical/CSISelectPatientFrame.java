/*
 * Modal dialog for picking one patient. The user types a last name, a first name or both; Find
 * asks the patient index folder for matches and refreshes the table. Ok takes the highlighted row,
 * fetches the full patient object from the folder and hides the dialog. Callers create the dialog,
 * call showDialog, which waits until the dialog is hidden, then read getPatient. The folder, table
 * model, sorter and panel are built once in the constructor and shared by both button handlers.
 */
package quatara.eMedical;

import quatara.common.CSIPatient;
import quatara.common.CSIPatientIndex;
import quatara.common.CSIUtil;
import quatara.commonui.CSIPatientIndexFolder;
import quatara.commonui.CSIProcess;
import quatara.commonui.CSISelectPatientPanel;
import quatara.commonui.CSISelectPatientPanelModel;
import quatara.commonui.CSITableSorter;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BoxLayout;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

public class CSISelectPatientFrame extends JDialog implements ActionListener
{
	CSISelectPatientPanelModel dataModel;
	CSISelectPatientPanel patientPanel;
	CSIPatientIndexFolder			_patientFolder;
	javax.swing.JTextField	 		_patientFirstNameField;
	javax.swing.JTextField	 		_patientLastNameField;
	javax.swing.JButton					findButton = new javax.swing.JButton("Find");
	javax.swing.JButton					okButton = new javax.swing.JButton("Ok");
	JDialog thisFrame = null;
	CSIPatient _patient = null;
	boolean isOk = false;

	/**
	 * Returns null until Ok is pressed with a row selected, and also when the folder returns no
	 * object for that row.
	 */
	public CSIPatient
	getPatient()
	{
		return _patient;
	}

	public CSISelectPatientFrame (Frame frame)
	{
		// The true flag makes the dialog modal, which is what lets showDialog wait for the user.
		super( frame, true);
		_patientFolder = new CSIPatientIndexFolder(CSIProcess._process,
								CSIProcess._process.loadImageIcon("images/wTreeMailbox.gif"),
								CSIProcess._process.loadImageIcon("images/gTreeMailbox.gif"),
								1010,
								"Patient",  CSIProcess._user,false, 25);
		dataModel = new CSISelectPatientPanelModel(_patientFolder);
		CSITableSorter sorter = new CSITableSorter(dataModel,10,false);
		patientPanel = new CSISelectPatientPanel(CSIProcess._process, 
                     dataModel, sorter, _patientFolder);
		// Fill the table from the folder once, before the dialog is first shown.
		dataModel.RefreshContents(_patientFolder, false);
		JScrollPane scrollpane = new JScrollPane(patientPanel);
		scrollpane.setPreferredSize(new Dimension(680, 200));
		this.setLayout(new BorderLayout());
		this.setSize(770, 500);
		this.setTitle("Select a Patient");
		this.getContentPane().add( "Center", scrollpane);
		JPanel northPanel = new JPanel();
		northPanel.setLayout(new BoxLayout(northPanel, BoxLayout.X_AXIS));
		_patientLastNameField = new JTextField("", 50);
		JLabel label = new JLabel("LastName");
		northPanel.add(label);
		northPanel.add(_patientLastNameField);
		
		_patientFirstNameField = new JTextField("", 50);
		label = new JLabel("FirstName");
		northPanel.add(label);
		northPanel.add(_patientFirstNameField);
		findButton.setDefaultCapable(true);
		findButton.setToolTipText("Find a list of Patients");
		findButton.addActionListener(this);
		northPanel.add(findButton);
		// Pressing Enter in either name field fires Find, because it is the root pane's default
		// button.
		this.getRootPane().setDefaultButton(findButton);
		okButton.setDefaultCapable(false);
		okButton.setToolTipText("Select the high lighted patient");
		okButton.addActionListener(this);
		northPanel.add(okButton);
		this.add("North", northPanel);
		thisFrame = this;
	}

	public boolean
	showDialog()
	{
		// isOk is reset so that an earlier use of the dialog does not carry into this result.
		// Because the dialog is modal, show returns only once Ok hides it or the window is closed.
		isOk = false;
		this.show();
		return isOk;
	}


	public void actionPerformed( ActionEvent ae )
	{
		// Commands are compared with the button labels, because a JButton's action command
		// defaults to its text; renaming a button without updating these strings stops its handler
		// from running.
		String command = ae.getActionCommand();
		if (command.equals("Find"))
		{
			// The request is rejected only when both names are empty, so a first name alone is
			// accepted.
			if ((_patientLastNameField.getText().length() == 0 )
					&& (_patientFirstNameField.getText().length() == 0 ))
				CSIProcess._messageBox.ErrorMessageBox(this, "Please enter a last name", "Enter last name");
			else
			{
				Cursor c = new Cursor( Cursor.WAIT_CURSOR );
				thisFrame.setCursor(c);
				_patientFolder.lastNamePatients(_patientLastNameField.getText(), _patientFirstNameField.getText());
				c = new Cursor( Cursor.DEFAULT_CURSOR );
				thisFrame.setCursor(c);
			}
			// The table is refreshed even after the empty-name message, so it shows whatever the
			// folder currently holds.
			dataModel.RefreshContents(_patientFolder, false);
		}
		if (command.equals("Ok"))
			{
		_patient = null;
		// isOk becomes true as soon as Ok is pressed, before the selection is checked; the dialog
		// is hidden only when a row is selected.
		isOk = true;
		CSIPatientIndex patientIndex = patientPanel.getPatient();
		CSIUtil.logf(2,"Getting patient Index" );
		if (patientIndex == null)
			{
				CSIProcess._messageBox.ErrorMessageBox(this, "Please select a patient", "Error selecting a patient");
			}
		else
			{
				CSIUtil.logf(2,"Got patient Index" + patientIndex._position);
				// The selected index entry's _position is passed to the folder to fetch the full
				// patient object, which is cast to CSIPatient.
				_patient = (CSIPatient)_patientFolder.getObject(patientIndex._position);
				if (_patient == null)
					CSIUtil.logf(2,"_patient:" + "Got null");
				thisFrame.setVisible(false);
			}
			}
	}
}
