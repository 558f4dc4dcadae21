/*
 * Shows a patient's details as a two-column table of labels and values, with a salmon background
 * and a black grid. The constructor fills in twelve labels with empty values. updatePatient builds
 * a new model holding the patient's values and installs it, so each call discards the earlier
 * model and its cell contents.
 */
package quatara.eMedical;

import quatara.common.CSIPatient;

import java.awt.Color;

import javax.swing.JTable;
import javax.swing.event.TableModelEvent;
import javax.swing.table.DefaultTableModel;

public class CSIPatientInfo extends JTable
{
	public CSIPatientInfo()
	{
		super();
		// Clicking a header reorders the rows, and JTable creates a fresh sorter each time
		// setModel is called, so any earlier sort order is dropped on update.
		this.setAutoCreateRowSorter(true);
		this.setBackground(new Color(233,150,122));
		Object[][] rows = new Object[12][];
		rows[0] = new Object[] { "First Name", null };
		rows[1] = new Object[] { "Last Name", null };
		rows[2] = new Object[] { "Middle Initial", null };
		rows[3] = new Object[] { "Home Phone", null };
		rows[4] = new Object[] { "Work Phone", null };
		rows[5] = new Object[] { "Wireless Phone", null };
		rows[6] = new Object[] { "Credit Type", null };
		rows[7] = new Object[] { "Billing Type", null };
		rows[8] = new Object[] { "Total Balance", null };
		rows[9] = new Object[] { "Address", null };
		rows[10] = new Object[] { "Family Balance", null };
		rows[11] = new Object[] { "Fee This Appt", null };

		// Both column headers are empty strings, so the header shows no titles.
		Object[] columns = new Object[] { "", "" };
		DefaultTableModel model = new DefaultTableModel(rows, columns);
		setModel(model);
		setName("jTable1");
		setGridColor(Color.BLACK);
		setIntercellSpacing(new java.awt.Dimension(1, 1));
		setShowGrid(true);
	}

	public void updatePatient(CSIPatient patient)
	{
		// A null patient leaves the current model and its values untouched.
		if (patient == null)
				return;

		// The model has 24 rows: the same twelve labels as the constructor, followed by twelve
		// rows whose cells are both null and so display empty.
		Object[][] rows = new Object[24][];
		rows[0] = new Object[] { "First Name", null };
		rows[1] = new Object[] { "Last Name", null };
		rows[2] = new Object[] { "Middle Initial", null };
		rows[3] = new Object[] { "Home Phone", null };
		rows[4] = new Object[] { "Work Phone", null };
		rows[5] = new Object[] { "Wireless Phone", null };
		rows[6] = new Object[] { "Credit Type", null };
		rows[7] = new Object[] { "Billing Type", null };
		rows[8] = new Object[] { "Total Balance", null };
		rows[9] = new Object[] { "Address", null };
		rows[10] = new Object[] { "Family Balance", null };
		rows[11] = new Object[] { "Fee This Appt", null };
		rows[12] = new Object[2];
		rows[13] = new Object[2];
		rows[14] = new Object[2];
		rows[15] = new Object[2];
		rows[16] = new Object[2];
		rows[17] = new Object[2];
		rows[18] = new Object[2];
		rows[19] = new Object[2];
		rows[20] = new Object[2];
		rows[21] = new Object[2];
		rows[22] = new Object[2];
		rows[23] = new Object[2];

		rows[0][1] = patient.getFirstName();
		rows[1][1] = patient.getLastName();
		rows[2][1] = patient.getMiddleInitial();
		rows[3][1] = patient.getHomePhone();
		rows[4][1] = patient.getBusinessPhone();
		rows[5][1] = patient.getMobilePhone();
		// Credit type, billing type, both balances and the appointment fee are set from literal
		// strings, not read from the patient object.
		rows[6][1] = "Unknown";
		rows[7][1] = "Unknown";
		rows[8][1] = "10.0";
		rows[9][1] = patient.getStreet();
		rows[10][1] = "50.0";
		rows[11][1] = "25.0";

		Object[] columns = new Object[] { "", "" };
		DefaultTableModel model = new DefaultTableModel(rows, columns);
		setModel(model);
		// A whole-table change event tells listeners that every row may have changed.
		model.fireTableChanged(new TableModelEvent(model));
	}
}
