/*
 * Shows the entries of a CSIFolder as a three-column Swing table of time stamp, new-patient number
 * and patient name. RefreshContents copies each folder object into the data array and a
 * row-aligned newPatients array, pads both with blank rows, then asks any attached sorter to
 * rebuild its indexes. The getters read only those arrays, except getObject, which goes back to
 * the folder.
 */
package quatara.commonui;

import quatara.common.CSIFolder;
import quatara.common.CSIFolderObject;
import quatara.common.CSINewPatient;

import java.text.SimpleDateFormat;

import javax.swing.table.AbstractTableModel;

public class CSINewPatientTableModel extends AbstractTableModel
{

    String names [] = { "Date", "Phone Number", "Patient" };
    /**
     * Cell values by row, then column; replaced as a whole on each refresh, so getRowCount always
     * reports the size of the latest refresh.
     */
    Object data [] [];
    /**
     * Entry i is the patient shown in row i, or null for a padding row.
     */
    CSINewPatient newPatients [];
    CSITableSorter _sorter;
    CSIFolder _folder;
    
    /**
     * The empty arrays let the getters run before any rows exist, as happens when folder is null
     * and RefreshContents returns at once.
     */
    public CSINewPatientTableModel(CSIFolder folder)
    {
        _folder = folder;
        _sorter = null;
        data = new Object[0] [0];
        newPatients = new CSINewPatient [0];
        RefreshContents(_folder, false);
    }

    public CSIFolderObject getObject(int row)
    {
        return _folder.getNth(row);
    }

    /**
     * After every refresh the sorter is told to reallocate its indexes, so its row mapping follows
     * the new row count.
     */
    public void setSorter(CSITableSorter sorter)
    {
        _sorter = sorter;
    }
    
    //Reload the contents of table, if reloadFromDisk is true
    //the folder is reloaded from the disk, otherwise simply
    //the current contents of the in memory folder are used.
    public void RefreshContents(CSIFolder folder, boolean reloadFromDisk)
    {        
        int numPlaces;
        int count = 0;
        int index;
        SimpleDateFormat dFormat;
        if (folder == null)
            return;
        // Reloading rereads the folder before loading its objects, so the rows below reflect what
        // is on disk.
        if (reloadFromDisk == true) {
            folder.reloadFolder();
            folder.checkAndLoadObjects(false);
        }
        numPlaces = folder.getNumberOfObjects();
        // The table never has fewer than 35 rows: 10 folder objects give 35 rows with rows 10 to
        // 34 blank, while 50 objects give exactly 50.
        if(numPlaces < 35) { numPlaces = 35; }
        data = new Object[numPlaces] [3];
        newPatients = new CSINewPatient [numPlaces];
        for (index=0; index<folder.getNumberOfObjects(); index++) {
            // Each folder object is cast to CSINewPatient; a null entry stops the copy and every
            // row from count onward is blanked by the loop below.
            CSINewPatient newPatient = (CSINewPatient)folder.getNth(index);
            if (newPatient == null)
                break;
           
            String month = Integer.toString(newPatient.getTime().getMonth() + 1);
            if (month.length() < 2)
                month = new String("0") + month;
            String day = Integer.toString(newPatient.getTime().getDate());
            if (day.length() < 2)
                day = new String("0") + day;
         
            // Column 0 reads hour:minute:second followed by month.day.year.
            dFormat = new SimpleDateFormat("HH:mm:ss MM.dd.yyyy");
            data[count][0] = dFormat.format(newPatient.getTime());            
                       
            data[count][1] = newPatient.getNewPatientNumber();
            data[count][2] = newPatient.getPatientName();
                        
            newPatients[count++] = newPatient; 
        }

        // Blank strings rather than nulls keep padding cells non-null, which getColumnClass relies
        // on.
        for (index=count; index<numPlaces; index++) {
            data[index][0] = new String("");
            data[index][1] = new String("");
            data[index][2] = new String("");
            newPatients[index] = null;
        }
        
        if (_sorter != null)
            _sorter.reallocateIndexes();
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

    public String getColumnName(int column) {
        return names[column];
    }

    public Class getColumnClass(int c) {
        // Row 0 decides the column type; after a refresh of a non-null folder the 35-row minimum
        // guarantees it exists.
        return getValueAt(0, c).getClass();
    }

    public boolean isCellEditable(int row, int col) {
        //Note that the data/cell address is constant,
        //no matter where the cell appears onscreen.
        if (col == 3) {
            return true;
        } else {
            return false;
        }
    }

    public void setValueAt(Object value, int row, int col) {
        data[row][col] = value;
    }

    public CSINewPatient getNewPatient(int row)
    {
        // An out-of-range row gives null, the same as a padding row.
        if(row >= 0 && row < this.getRowCount()) {
            return newPatients[row];
        }
        return null;
    }
    
    public CSINewPatient removeElement(int row, boolean removeIt)
    {
        
        return null;
    }
    
}
