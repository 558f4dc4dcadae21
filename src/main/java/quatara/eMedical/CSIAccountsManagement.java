/*
 * A Swing window that lists procedure records as date, patient name, doctor, code, description and
 * fee rows, and shows the total of their fees plus that total split into four age buckets. The
 * constructor builds the widgets and the procedure folder, then computes balances once. Picking a
 * patient or clicking All Patients reloads the shared procedure folder for one patient id, or -1,
 * and rebuilds the table model. It then recomputes the balances, which must come after the reload
 * because both methods read the same folder.
 */
package quatara.eMedical;

import quatara.common.CSIPatient;
import quatara.common.CSIUser;
import quatara.commonui.CSIAppFolder;
import quatara.commonui.CSIPatientIndexFolder;
import quatara.commonui.CSIProcess;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Date;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.table.DefaultTableModel;

public class CSIAccountsManagement extends JFrame
{
	private JButton okButton;
	private JButton selectPatientButton;
	private JCheckBox allPatients;
	private JLabel jLabel1;
	private JLabel jLabel2;
	private JLabel jLabel3;
	private JLabel jLabel4;
	private JLabel jLabel5;
	private JLabel jLabel7;
	private JScrollPane jScrollPane1;
	private JTable jTable1;
	private JTextField patientNameField;
	private JTextField Balance30Field;
	private JTextField Balance60Field;
	private JTextField Balance90Field;
	private JTextField BalanceOver90Field;
	private JTextField BalanceField;
	
	/**
	 * Created in initComponents, so it is null until that runs; updateAccounts and
	 * CalculateBalances both dereference it.
	 */
	CSIAppFolder _procedureCodeFolder= null;
	/**
	 * Four blank six-column rows shown until a patient or All Patients is chosen; updateAccounts
	 * replaces the whole array.
	 */
	Object[][] data = 
	{ new Object[6],
		new Object[6],
		new Object[6],
		new Object[6],
	};
	
	/**
	 * Reloads the folder and loads procedures for patientId (the listener passes -1 for All
	 * Patients), then copies each procedure into one table row. The table's model is replaced
	 * rather than edited in place.
	 */
	public void updateAccounts (int patientId)
	{
		_procedureCodeFolder.reloadFolder();
		_procedureCodeFolder.checkAndLoadProceduresByPatientId(false, patientId);
		
		// Rows are sized to the folder count and indexed like the folder, so a null folder entry
		// leaves an all-null row that shows as blank cells.
		data = new Object[_procedureCodeFolder.getNumberOfObjects()] [6];
		// The patient folder resolves each procedure's patient object id to a display name.
		CSIPatientIndexFolder PIFolder = (CSIPatientIndexFolder)CSIProcess._process.getFolderList().getPatientFolder();
		
		for (int index = 0; index < _procedureCodeFolder.getNumberOfObjects (); index++){
			CSIEMedicalProcedureCode proceduresCode = (CSIEMedicalProcedureCode)_procedureCodeFolder.getNth(index);
			if(proceduresCode != null){
				
				data[index][0] = proceduresCode._timeOfAppointment;
				// An id of zero or below gives an empty name cell instead of a lookup.
				if(proceduresCode._patientObjectId > 0){
					CSIPatient patient = (CSIPatient) PIFolder.getObjectById(proceduresCode._patientObjectId);
					data[index][1] = patient.getFullName();
				}
				else
					data[index][1] = new String("");
				data[index][2] = proceduresCode._doctorLoginId;
				data[index][3] = proceduresCode._procedureCode;
				data[index][4] = proceduresCode._description;
				data[index][5] = proceduresCode._fee1;
			}
		}
				
		// The header array must stay six long to match the six columns filled above.
		jTable1.setModel (new DefaultTableModel(data, new String []{"Date", "Patient Name", "Doctor", "Code", "Description", "Fee"}));
	}
	
	/**
	 * Creates every widget, then the procedure folder, sets the table model, lays out the window
	 * and attaches one shared listener to the three controls.
	 */
	private void initComponents ()
	{
		this.okButton = new JButton ();
		this.jLabel1 = new JLabel ();
		this.patientNameField = new JTextField ();
		this.selectPatientButton = new JButton ();
		this.allPatients = new JCheckBox ();
		this.jLabel2 = new JLabel ();
		this.Balance30Field = new JTextField ();
		this.jLabel3 = new JLabel ();
		this.Balance60Field = new JTextField ();
		this.jLabel4 = new JLabel ();
		this.Balance90Field = new JTextField ();
		this.jLabel5 = new JLabel ();
		this.BalanceOver90Field = new JTextField ();
		this.jLabel7 = new JLabel ();
		this.BalanceField = new JTextField ();
		this.jScrollPane1 = new JScrollPane ();
		this.jTable1 = new JTable ();
		
		this.setTitle ("Accounts Management");
		
		this.okButton.setText ("OK");
		this.okButton.setName ("okButton"); // NOI18N
		
		this.jLabel1.setText ("Patient Name");
		this.jLabel1.setName ("jLabel1"); // NOI18N
		
		this.patientNameField.setText ("");
		this.patientNameField.setName ("patientNameField"); // NOI18N  
		
		this.selectPatientButton.setText ("Select Patient");
		this.selectPatientButton.setName ("selectPatientButton"); // NOI18N
		
		this.allPatients.setText ("All Patients");
		this.allPatients.setName ("allPatients"); // NOI18N
		
		this.jLabel2.setText ("0-30");
		this.jLabel2.setName ("jLabel2"); // NOI18N
		
		this.Balance30Field.setText ("");
		this.Balance30Field.setName ("Balance30Field"); // NOI18N
		
		this.jLabel3.setText ("30-60");
		this.jLabel3.setName ("jLabel3"); // NOI18N
		
		this.Balance60Field.setText ("");
		this.Balance60Field.setName ("Balance60Field"); // NOI18N
		
		this.jLabel4.setText ("60-90");
		this.jLabel4.setName ("jLabel4"); // NOI18N
		
		this.Balance90Field.setText ("");
		this.Balance90Field.setName ("Balance90Field"); // NOI18N 
		
		this.jLabel5.setText ("over 90");
		this.jLabel5.setName ("jLabel5"); // NOI18N
		
		this.BalanceOver90Field.setText ("");
		this.BalanceOver90Field.setName ("BalanceOver90Field"); // NOI18N
		
		this.jLabel7.setText ("Balance");
		this.jLabel7.setName ("jLabel7"); // NOI18N
		
		this.BalanceField.setText ("");
		this.BalanceField.setName ("BalanceField"); // NOI18N
		
		this.jScrollPane1.setName ("jScrollPane1"); // NOI18N
		
		// The folder is built here but not loaded, so the table model set just below still shows
		// the placeholder rows from data.
		this._procedureCodeFolder = new CSIAppFolder(true, 
																					36, 
																					CSIProcess._process.loadImageIcon("images/wTreeMailbox.gif"),
																					CSIProcess._process.loadImageIcon("images/gTreeMailbox.gif"),
																																						1010, 
																																						"Procedures",
																																					  ((CSIUser)CSIProcess._user)._loginName,
																																						false);
		
		this.jTable1.setModel (new DefaultTableModel (
																data, 
																new String [] {"Date", "Patient Name", "Doctor", "Code", "Description", "Fee"}
																));

		this.jTable1.setName ("jTable1"); // NOI18N
		this.jScrollPane1.setViewportView (jTable1);
		
		// Horizontally, the patient row and table sit under one container gap, and the balance
		// fields are indented below them. Vertically the order is the patient controls, the table
		// at a fixed 287 pixels high, the Balance row, then the four bucket fields on one
		// baseline.
		GroupLayout layout = new GroupLayout (getContentPane ());
		getContentPane ().setLayout (layout);
		layout.setHorizontalGroup (
		layout.createParallelGroup (GroupLayout.Alignment.LEADING)
		.addGroup (layout.createSequentialGroup ()
		.addGroup (layout.createParallelGroup (GroupLayout.Alignment.LEADING)
		.addGroup (layout.createSequentialGroup ()
		.addGap (18, 18, 18)
		.addGroup (layout.createParallelGroup (GroupLayout.Alignment.LEADING)
		.addGroup (layout.createSequentialGroup ()
		.addGap (400, 400, 400)
		.addComponent (this.jLabel7)
		.addGap (18, 18, 18)
		.addComponent (this.BalanceField, GroupLayout.PREFERRED_SIZE, 75, GroupLayout.PREFERRED_SIZE))
		.addGroup (layout.createSequentialGroup ()
		.addComponent (this.jLabel2)
		.addGap (18, 18, 18)
		.addComponent (this.Balance30Field, GroupLayout.PREFERRED_SIZE, 75, GroupLayout.PREFERRED_SIZE)
		.addPreferredGap (LayoutStyle.ComponentPlacement.UNRELATED)
		.addComponent (this.jLabel3)
		.addGap (18, 18, 18)
		.addComponent (this.Balance60Field, GroupLayout.PREFERRED_SIZE, 75, GroupLayout.PREFERRED_SIZE)
		.addPreferredGap (LayoutStyle.ComponentPlacement.RELATED)
		.addComponent (this.jLabel4)
		.addGap (18, 18, 18)
		.addComponent (this.Balance90Field, GroupLayout.PREFERRED_SIZE, 75, GroupLayout.PREFERRED_SIZE)
		.addPreferredGap (LayoutStyle.ComponentPlacement.RELATED)
		.addComponent (this.jLabel5)
		.addGap (18, 18, 18)
		.addComponent (this.BalanceOver90Field, GroupLayout.PREFERRED_SIZE, 75, GroupLayout.PREFERRED_SIZE)
		.addGap (118, 118, 118))))
		.addGroup (layout.createSequentialGroup ()
		.addContainerGap ()
		.addGroup (layout.createParallelGroup (GroupLayout.Alignment.LEADING, false)
		.addComponent (this.jScrollPane1)
		.addGroup (layout.createSequentialGroup ()
		.addComponent (this.jLabel1, GroupLayout.PREFERRED_SIZE, 77, GroupLayout.PREFERRED_SIZE)
		.addGap (18, 18, 18)
		.addComponent (this.patientNameField, GroupLayout.PREFERRED_SIZE, 195, GroupLayout.PREFERRED_SIZE)
		.addGap (18, 18, 18)
		.addComponent (this.selectPatientButton)
		.addPreferredGap (LayoutStyle.ComponentPlacement.UNRELATED)
		.addComponent (this.allPatients)
		.addGap (18, 18, 18)
		.addComponent (this.okButton)))))
		.addContainerGap (31, Short.MAX_VALUE))
		);
		layout.setVerticalGroup (
		layout.createParallelGroup (GroupLayout.Alignment.LEADING)
		.addGroup (GroupLayout.Alignment.TRAILING, layout.createSequentialGroup ()
		.addContainerGap (17, Short.MAX_VALUE)
		.addGroup (layout.createParallelGroup (GroupLayout.Alignment.LEADING)
		.addComponent (this.jLabel1)
		.addGroup (layout.createParallelGroup (GroupLayout.Alignment.BASELINE)
		.addComponent (this.patientNameField, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
		.addComponent (this.selectPatientButton)
		.addComponent (this.allPatients)
		.addComponent (this.okButton)))
		.addGap (18, 18, 18)
		.addComponent (this.jScrollPane1, GroupLayout.PREFERRED_SIZE, 287, GroupLayout.PREFERRED_SIZE)
		.addPreferredGap (LayoutStyle.ComponentPlacement.UNRELATED)
		.addGroup (layout.createParallelGroup (GroupLayout.Alignment.BASELINE)
		.addComponent (this.jLabel7)
		.addComponent (this.BalanceField, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE))
		.addPreferredGap (LayoutStyle.ComponentPlacement.UNRELATED)
		.addGroup (layout.createParallelGroup (GroupLayout.Alignment.BASELINE)
		.addComponent (this.jLabel2)
		.addComponent (this.Balance30Field, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
		.addComponent (this.jLabel3)
		.addComponent (this.Balance60Field, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
		.addComponent (this.jLabel4)
		.addComponent (this.Balance90Field, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
		.addComponent (this.jLabel5)
		.addComponent (this.BalanceOver90Field, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE))
		.addContainerGap ())
		);
		
		
		// pack sizes the frame to the layout's preferred size, but the constructor then overrides
		// this with setSize(600, 500).
		this.pack ();
		
		// One listener instance serves all three controls; actionPerformed tells them apart by
		// comparing the event source.
		SymActionAppointment lSymAction = new SymActionAppointment ();
		this.selectPatientButton.addActionListener (lSymAction);
		this.okButton.addActionListener (lSymAction);
		this.allPatients.addActionListener (lSymAction);
	}
	
	/**
	 * Adds every non-null procedure's fee to the total. It then adds the fee to at most one
	 * bucket, chosen by how far the appointment time lies before now.
	 */
	public void CalculateBalances (){
		
		double balance = 0.0;
		double balance30 = 0.0;
		double balance60 = 0.0;
		double balance90 = 0.0;
		double balanceOver90 = 0.0;
		
		// Each boundary is the current time with the month moved back one, two or three calendar
		// months (Date normalises a negative month into the previous year). A bucket therefore
		// spans a calendar month, 28 to 31 days, rather than exactly 30 days.
		Date today = new Date ();
		Date thirtyDay = new Date ();
		thirtyDay.setMonth (today.getMonth()-1);
		Date sixtyDay = new Date ();
		sixtyDay.setMonth (today.getMonth()-2);
		Date ninetyDay = new Date ();
		ninetyDay.setMonth (today.getMonth()-3);
		
		for (int index = 0; index < _procedureCodeFolder.getNumberOfObjects (); index++){
			CSIEMedicalProcedureCode proceduresCode = (CSIEMedicalProcedureCode)_procedureCodeFolder.getNth(index);
			if(proceduresCode != null){
				
				double amount = new Double (proceduresCode._fee1).doubleValue();
				balance += amount;
				Date currentStamp = (Date)proceduresCode._timeOfAppointment;
				
				// An appointment at or after the instant captured in today matches no branch. Its
				// fee counts in balance but in no bucket, so the bucket fields can sum to less
				// than the Balance field.
				if ((currentStamp).getTime() < today.getTime() && (currentStamp).getTime() >= thirtyDay.getTime()) {
					balance30 += amount;
				}
				else if ((currentStamp).getTime() < thirtyDay.getTime() && (currentStamp).getTime() >= sixtyDay.getTime()) {
					balance60 += amount;
				}
				else if ((currentStamp).getTime() < sixtyDay.getTime() && (currentStamp).getTime() >= ninetyDay.getTime()) {
					balance90 += amount;
				}
				else if ((currentStamp).getTime() < ninetyDay.getTime()) {
					balanceOver90 += amount;
				}
			}
		}
		
		// Double.toString writes the raw value, so a fee total of 150 shows as "150.0" with no
		// currency rounding.
		BalanceField.setText (new Double (balance).toString());
		Balance30Field.setText (new Double (balance30).toString());
		Balance60Field.setText (new Double (balance60).toString());
		Balance90Field.setText (new Double (balance90).toString());
		BalanceOver90Field.setText (new Double (balanceOver90).toString());
	}
	
	/**
	 * initComponents must run first because CalculateBalances reads the folder and text fields it
	 * creates. At this point the folder has not been loaded for any patient.
	 */
	public CSIAccountsManagement ()
	{
		
		super();
		
		initComponents ();
		CalculateBalances ();
		setSize (600, 500);
		
	}
	
	/**
	 * Routes clicks on the select button, the OK button and the All Patients checkbox.
	 */
	class SymActionAppointment implements ActionListener
	{
		public void actionPerformed (ActionEvent event)
		{
			Object object = event.getSource ();
			if (object == selectPatientButton)
			{
				CSISelectPatientFrame frame = new CSISelectPatientFrame(null);
				
				// Only a confirmed dialog with a non-null patient changes the view; cancelling
				// leaves the table and balances as they were.
				if (frame.showDialog()){
					CSIPatient patient = frame.getPatient ();
					if (null != patient)
					{
						patientNameField.setText (patient.getFullName());
						// Reload first, then recompute, so the balances reflect this patient's
						// procedures. Unticking All Patients keeps the checkbox consistent with
						// the single-patient list.
						updateAccounts (patient._objectId);
						CalculateBalances ();
						allPatients.setSelected (false);
						
					}
				}
			}
			if (object == okButton){
				
				dispose ();
				setVisible(false);
				
			}
			
			// The selected state is not checked, so unticking the box also reloads all patients
			// with -1.
			if (object == allPatients){
				patientNameField.setText ("All Patients");
				updateAccounts (-1);
				CalculateBalances ();
			}
		}
	}
}
