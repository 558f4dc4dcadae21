/*
 * Turns a folder of appointments into a two-column grid of formatted date-time and patient name,
 * padded with blank rows to at least 35. A parallel Appointments array maps each row back to its
 * appointment. RefreshContents rebuilds both arrays together and then tells the sorter to
 * re-index. For both real columns isCellEditable returns false.
 */
package quatara.commonui;

import quatara.common.CSIFolder;
import quatara.common.CSIFolderObject;
import quatara.csiobjects.CSIAppointment;

import java.text.SimpleDateFormat;

import javax.swing.table.AbstractTableModel;

public class CSIAppointmentReportPanelModel extends AbstractTableModel {
        String[] names   = { "Date","Patient Name" };
        Object[][] data;
        CSIAppointment[] Appointments;
        CSIFolder      _folder;
        CSITableSorter _sorter;

	    public CSIAppointmentReportPanelModel(CSIFolder folder){
            _folder = folder ;
            _sorter = null;
            // Empty arrays are set before the refresh, so a null folder, which makes
            // RefreshContents return at once, leaves a zero-row model rather than null arrays.
            data = new Object[0][0];
            Appointments = new CSIAppointment[0];
            RefreshContents(_folder,false);
	    }

     public CSIFolderObject getObject(int row){

       // Reads the folder directly by row, unlike getAppointment, which reads the row-aligned
       // array.
       return _folder.getNth(row);
     }
     public void setSorter(CSITableSorter sorter) {
         _sorter = sorter;
     }

    public void RefreshContents(CSIFolder folder, boolean reloadfromFile) {

      if (folder == null) return;
      
      if (reloadfromFile){
         folder.reloadFolder();
         folder.checkAndLoadObjects(false);
      }
      int count = folder.getNumberOfObjects();

      // always show at least 35 rows
      if (count < 35) {
             count = 35;
      }
       data = new Object[count][2];
       Appointments = new CSIAppointment[count];

      int i = 0;
      int j = 0;

       for ( i = 0; i < folder.getNumberOfObjects(); i++) {

           CSIAppointment appt = (CSIAppointment) folder.getNth( i);
           // A null entry ends the loop, and j stops there, so every later row is filled as blank.
           if ( appt == null ) break;


           String month = Integer.toString((appt.getDate().getMonth() + 1 ));
           if ( month.length() < 2 ){
               month = new StringBuilder("0").append(month).toString();
           }
           String day =    Integer.toString(appt.getDate().getDate());
           if ( day.length() < 2 ){
               day = new StringBuilder("0").append(day).toString();
           }

            // Gives a 12-hour time with AM/PM marker, then the weekday and month abbreviations,
            // the two-digit day and the four-digit year, named in the default locale.
            SimpleDateFormat sdf = new SimpleDateFormat("hh:mm a E MMM dd yyyy");
            data[j][0] = sdf.format(appt.getDate());
           data[j][1] = appt.getPatientName();
           Appointments[j] = appt;
           j++;
       }

       // fill the remaining rows with blanks
       for ( int k = j; k < count; k++) {
           data[k][0] = new String("");
           data[k][1] = new String("");
           Appointments[k] = null;

       }

       // The sorter's index map must be rebuilt to match the new row count, or sorted lookups
       // would use stale indexes.
       if ( _sorter != null ) {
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

	   public Class getColumnClass(int c) {
	       // The class is taken from row 0. After any refresh on a non-null folder there are at
	       // least 35 rows of Strings, so both columns report String.
	       return getValueAt(0, c).getClass();
	   }



	   public boolean isCellEditable(int row, int col) {
		if (col == 3) {
	   	       return true;
	        } else {
	            return false;
	        }
	   }

       public void setValueAt(Object value, int row, int col) {
	   	data[row][col] = value;
	   }

	   public CSIAppointment getAppointment(int row)
	   {
	      // Rows out of range return null, and padding rows also return null because their slots
	      // hold null.
	      if(row >= 0 && row< getRowCount())
	           return Appointments[row];
	      else
	           return null;
	   }

	   public CSIAppointment removeElement(int rowNum, boolean keepFiles)
	   {
	   	 CSIAppointment Appointment=null;
		 return Appointment;
	   }
}
