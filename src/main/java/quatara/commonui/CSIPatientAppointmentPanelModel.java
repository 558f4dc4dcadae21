/*
 * Shows a patient's appointments as a two-column Swing table: the formatted date and time, and the
 * doctor's name. The data comes from a CSIFolder of appointment objects. RefreshContents copies
 * the folder into a row array and a parallel appointment array, padding both to at least 35 rows.
 * It also turns each doctor's login into a display name by looking it up in the system users
 * folder. The row accessors read these arrays, while removeElement deletes from the folder and
 * then rebuilds them; an attached CSITableSorter reallocates its indexes after each rebuild.
 */
package quatara.commonui;

import quatara.common.CSIFolder;
import quatara.common.CSIFolderObject;
import quatara.common.CSIPatientAppointment;
import quatara.common.CSIUserId;

import javax.swing.table.AbstractTableModel;


public class CSIPatientAppointmentPanelModel extends AbstractTableModel {
        String[] names = {"Date","Doctor"};
        /**
         * Display strings per row, with the formatted date in column 0 and the doctor name in
         * column 1; row i pairs with Appointments[i].
         */
        Object[][] data ;
        
        /**
         * Parallel to data, it holds the appointment shown in each row, or null for a padding row.
         * This is how getAppointment and removeElement tell real rows from blank ones.
         */
        CSIPatientAppointment[] Appointments ;
        CSIFolder _folder;
        CSITableSorter _sorter;
        
        public CSIPatientAppointmentPanelModel(CSIFolder folder) {		
            _folder = folder;
            _sorter = null;
            // Starting with empty arrays keeps getRowCount valid even if RefreshContents returns
            // early because the folder is null.
            this.data = new Object[0][0];
            Appointments = new CSIPatientAppointment[0];
            
            // Fills the table from the folder's current in-memory contents without reloading it
            // from file.
            RefreshContents(_folder, false);
            
        }
        
        /**
         * Reads the folder by position and applies no sorter translation, so the caller must pass
         * a folder index.
         */
        public CSIFolderObject getObject(int row){
                return _folder.getNth(row);
        }
        
        public void setSorter(CSITableSorter sorter){
                _sorter = sorter;
        }
        
        /**
         * Rebuilds both arrays. With bFromFile true, the folder is reloaded and its objects loaded
         * before counting; otherwise the current contents are used. Example: 3 appointments give
         * 35 rows, 3 filled and 32 blank, while 40 appointments give 40 rows.
         */
        public void RefreshContents(CSIFolder folder, boolean bFromFile){
                if (folder == null)
                    return;
                
                int n;
                if(bFromFile){
                        folder.reloadFolder();
                        folder.checkAndLoadObjects(false);
                }
                
                // always show at least 35 rows
                n = folder.getNumberOfObjects();
                if(n < 35)
                        n = 35;
                
                this.data = new Object[n][2];
                Appointments = new CSIPatientAppointment[n];
                
                CSIPatientAppointment currentRecord ;
                String MonthString;
                String DayString;
                
                int actualRows = 0;
                
                // A null object ends the copy early, and the rows after it are then filled by the
                // padding loop below.
                for(int i = 0;i < folder.getNumberOfObjects();i++) {
                        
                        currentRecord = (CSIPatientAppointment) folder.getNth(i);
                        
                        if(currentRecord == null)
                                break;
                        
                        MonthString = java.lang.Integer.toString(currentRecord.getDate().getMonth()+1);
                        if(MonthString.length()<2)
                                MonthString = "0" + MonthString;					
                        
                        DayString = java.lang.Integer.toString(currentRecord.getDate().getDate());
                        if(DayString.length()<2)
                                DayString = "0" + DayString;
                        
                        java.text.SimpleDateFormat format = new java.text.SimpleDateFormat("hh:mm a E MMM dd yyyy");
                        
                        // The pattern gives hour and minute on a 12-hour clock, an AM/PM marker,
                        // short weekday, short month, day and four-digit year.
                        data[actualRows][0] = format.format(currentRecord.getDate());
                        
                        // Scans for the first user who is a doctor and whose login name exactly
                        // matches the appointment's doctor login. If none matches, the name cell
                        // stays an empty string.
                        CSIFolder folder2 = CSIProcess._process._system.getUsersFolder();
                        String doctorsName = new String("");
                        for (int j = 0; j < folder2.getNumberOfObjects(); j++) {
                                CSIUserId usr = (CSIUserId) folder2.getNth(j);
                                
                                if (usr.isDoctor() && (currentRecord.getDoctorsLoginId().compareTo(usr.getLoginName()) == 0)) {
                                        doctorsName = usr.getName();
                                        break;
                                }
                        }
                        data[actualRows][1] = doctorsName;
                        
                        Appointments[actualRows++] = currentRecord;
                }
                // Padding rows get empty strings rather than nulls, so every cell holds a String.
                for(int i = actualRows; i < n;i++){
                        data[i][0] = new String("");
                        data[i][1] = new String("");
                        Appointments[i] = null;
                }
                
                
                if(_sorter != null){
                        _sorter.reallocateIndexes();
                }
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
        
        /**
         * Takes the class from row 0. The 35-row minimum guarantees that row exists, and every
         * cell in it is a String.
         */
        public Class getColumnClass(int col) {	
                return getValueAt(0,col).getClass();
        }
        
        public boolean isCellEditable(int row, int col)
        {	if (col == 3 ) {
                return true;
        } else {
                return false;
        }
        }
        
        public void setValueAt(Object value, int row, int col) {
                data[row][col] = value;
        }
        
        /**
         * Returns null for out-of-range rows and for padding rows past the last appointment.
         */
        public CSIPatientAppointment getAppointment(int row) {
                if (row < 0 || row >= this.getRowCount()) {
                        return null;
                }
                else {
                        return this.Appointments[row];
                }
        }
        
        /**
         * A padding row returns null and leaves the folder untouched. Otherwise the appointment is
         * removed at its stored _position, with removeFiles passed on, and the table is rebuilt
         * from memory so later rows shift up.
         */
        public CSIPatientAppointment removeElement(int row, boolean removeFiles) {
                CSIPatientAppointment app = this.Appointments[row];
                if (app == null)
                        return null;
                _folder.remove(app, ((CSIFolderObject) app)._position, removeFiles);
                this.RefreshContents(_folder,false);
                return app;
        }
        
}
