/*
 * Table model for patient index rows. RefreshContents copies first name, middle initial, last name
 * and date of birth from each folder object into a data grid. It keeps the matching
 * CSIPatientIndex in a parallel array. The grid is padded to at least 35 rows of empty strings
 * with null patients. An attached sorter is told to rebuild its indexes after each refresh.
 */
package quatara.commonui;

import quatara.common.CSIFolder;
import quatara.common.CSIFolderObject;
import quatara.common.CSIPatientIndex;

import javax.swing.table.AbstractTableModel;

public class CSISelectPatientPanelModel extends AbstractTableModel {

     String[] names = {"First Name", "Middle Initial", "Last Name", "Date Of Birth"};
    Object[][] data;

    CSIPatientIndex[] _patients;

    CSIFolder _folder;

    CSITableSorter _sorter;
    CSIPatientIndex _patient;

    public CSISelectPatientPanelModel(CSIFolder folder) {
        super();

        _folder = folder;
        _sorter = null;
        data = new Object[0][0];
        _patients = new CSIPatientIndex[0];

        RefreshContents(_folder, false);
    }

    public CSIFolderObject getObject(int i) {
        return _folder.getNth(i);
    }

    public void setSorter(CSITableSorter sorter) {
        _sorter = sorter;
    }

    public void RefreshContents(CSIFolder folder, boolean reloadFromFile) {
        if (folder == null) return;

        // Determine number of entries

        int noEntries = folder.getNumberOfObjects();
        // At least 35 rows are made: 12 folder objects give 35 rows, 12 filled and 23 blank, while
        // 50 objects give 50 rows.
        if (noEntries < 35) noEntries = 35;

        data = new Object[noEntries][4];
        _patients = new CSIPatientIndex[noEntries];

        // For each index object

        int i = 0, j;

        for (j = 0; j < folder.getNumberOfObjects(); j++) {
            CSIPatientIndex p = (CSIPatientIndex) folder.getNth(j);
            // Stops at the first null entry; that row and every later one are filled as blank
            // padding.
            if (p == null) break;


            data[i][0] = p.getFirstName();
            data[i][1] = p.getMiddleInitial();
            data[i][2] = p.getLastName();
            data[i][3] = p.getDateOfBirth();
            // i counts filled rows, so the clearing loop below starts right after the last
            // patient.
            _patients[i++] = p;
        }

        // Clear the trailing rows

        for (j = i; j < noEntries; j++) {
            data[j][0] = new String("");
            data[j][1] = new String("");
            data[j][2] = new String("");
            data[j][3] = new String("");
            _patients[j] = null;

        }

        // Runs after both arrays are replaced, since the row count may have changed.
        if (_sorter != null) _sorter.reallocateIndexes();

        return;
    }


    public int getColumnCount() {
        return names.length;
    }

    public int getRowCount() {
        return data.length;
    }

    public Object getValueAt(int row, int col) {
        return data[row][col];
    }

    @Override
    public String getColumnName(int column) {
        return names[column];
    }

    @Override
    public Class getColumnClass(int col) {
        // Row 0 exists whenever RefreshContents has run on a non-null folder, because the grid
        // then has at least 35 rows.
        return getValueAt(0, col).getClass();
    }

    @Override
    public boolean isCellEditable(int row, int col) {
        if (col == 3) return true; // only the date of birth column is editable.
        return false;
    }

    @Override
    public void setValueAt(Object aValue, int row, int column) {
        // The edit is stored only in data; the CSIPatientIndex in _patients keeps its own date of
        // birth.
        data[row][column] = aValue;
    }

    public CSIPatientIndex  getPatientIndex(int i) {
        // Returns null for rows outside the grid and for padding rows.
        if ((i < 0 ) || (i >= this.getRowCount() )) return null;
        return _patients[i];
    }

    public CSIPatientIndex removeElement(int row, boolean realDelete) {
        return null;

    }


}
