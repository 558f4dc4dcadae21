/*
 * A table model that turns a prescription folder into four display columns: date, drug, sig and
 * doctor name. RefreshContents rebuilds both the display grid and a parallel array of prescription
 * references, so each model row maps to the same prescription in both. Once a sorter is set, it is
 * told to rebuild its indexes after every refresh. Rows are padded to at least 35 with blank
 * strings and null references.
 */
package quatara.eMedical;

import quatara.common.CSIFolder;
import quatara.common.CSIFolderObject;
import quatara.common.CSIUserId;
import quatara.commonui.CSIProcess;
import quatara.commonui.CSITableSorter;

import java.text.SimpleDateFormat;

import javax.swing.table.AbstractTableModel;

public class CSIEMedicalPrescriptionPanelModel extends AbstractTableModel {
	/**
	 * The panel also uses these header names to find its columns.
	 */
	String[] names ={"Date", "Drug", "sig", "Doctor" };

	Object[][] data; //The current contents of the data model display

	/**
	 * Parallel to data: entry i is the prescription shown in row i, or null for a padding row.
	 */
	CSIEMedicalPrescription EMRComplaints[]; // An array of current data model objects references

	CSIFolder _folder; // The folder from which EMRComplaints were fetched
	CSITableSorter _sorter;

//---------------------------------------------------------------
public CSIEMedicalPrescriptionPanelModel ( CSIFolder folder ) {
    _folder = folder;
    _sorter = null;
    // Starts empty, so a null folder in RefreshContents leaves a valid empty model.
    data = new Object [0][0];
    EMRComplaints = new CSIEMedicalPrescription [0];
    // This runs before setSorter, so the first refresh skips reallocateIndexes.
    RefreshContents ( _folder, false );
  }
//---------------------------------------------------------------
  public CSIFolderObject getObject( int row ){
	// Reads the folder by position directly rather than through EMRComplaints.
	return (CSIFolderObject)_folder.getNth(row);
  }

  public void setSorter(CSITableSorter sorter) {
    _sorter = sorter;

  }
//---------------------------------------------------------------
  public void RefreshContents(CSIFolder folder, boolean reloadFromFile ) {

	  // A null folder keeps the previous contents.
	  if ( folder == null ) return;

	  if ( reloadFromFile ) {
		  folder.reloadFolder();
		  folder.checkAndLoadObjects(false);
	  }

	  int numberOfObjects = folder.getNumberOfObjects();

	  // Always show at least 35 rows.
	  if ( numberOfObjects < 35 ) numberOfObjects = 35;
	  data = new Object[numberOfObjects][4];
	  EMRComplaints = new CSIEMedicalPrescription [numberOfObjects];

	  CSIEMedicalPrescription emr;
	  String  month, dayStr;

	  CSIFolder      userFolder =CSIProcess._process._system.getUsersFolder();
	  CSIUserId    user;
	  String    doctorsName;
	  int i,j, row = 0;


	  for ( i = 0; i < folder.getNumberOfObjects(); i++ ) {
		  emr = (CSIEMedicalPrescription)folder.getNth ( i );
		  // Stops at the first null object, leaving the remaining rows as padding.
		  if ( emr == null ) break;
		  // The shown date uses HH:mm:ss MM.dd.yyyy, so 2 January 2000 at 07:37:10 appears as
		  // 07:37:10 01.02.2000.
		  month = Integer.toString( emr.getDate().getMonth() + 1 );

		  if ( month.length() < 2 ) month = "0" + month;
		  dayStr = Integer.toString( emr.getDate().getDate() );
		  if ( dayStr.length() < 2 ) dayStr = "0" + dayStr;

		  // Time and date format shown in the list.
		  SimpleDateFormat format = new SimpleDateFormat  ("HH:mm:ss MM.dd.yyyy");

		  //Convert to a String
		  data [row][0] = format.format ( emr.getDate() );
		  data [row][1] = emr.getDrug();
		  data [row][2] = emr.getSig();



		  // Fallback label when no doctor account matches the stored login.
		  doctorsName = new String ( "Unknown: " + emr.getDoctorId() );

		  // Searches all users for each row and compares only accounts flagged as doctors, by
		  // exact, case-sensitive login name. The first match supplies the display name.
		  for ( j = 0; j < userFolder.getNumberOfObjects(); j++ ) {
			  user = (CSIUserId )userFolder.getNth ( j );
			  if ( user.isDoctor() )
				  if ( emr.getDoctorId().compareTo( user.getLoginName() ) == 0 )  {
					  doctorsName = user.getName();
					  break;
				  }
		  } // for ( j = 0; j
		  data [row][3] = doctorsName;

		  EMRComplaints[row++] = emr;

	  } // for ( i = 0;


	  // Rows past the last prescription get empty strings and null references.
	  for ( i = row; i < numberOfObjects; i++ ) {
		  data[i][0] = new String ( "" );
		  data[i][1] = new String ( "" );
		  data[i][2] = new String ( "" );
		  data[i][3] = new String ( "" );
		  EMRComplaints [i] = null;
	  }

    // Asks the sorter to rebuild its indexes after the row count may have changed.
    if ( _sorter != null )
        _sorter.reallocateIndexes();

  }


//---------------------------------------------------------------
public int getColumnCount() { return names.length; }
//---------------------------------------------------------------
public  int getRowCount() { return data.length;}
//---------------------------------------------------------------
public Object getValueAt(int row, int col) {return data[row][col];}
//---------------------------------------------------------------
@Override
public String getColumnName(int column) {return names[column]; }
//---------------------------------------------------------------
@Override
public Class getColumnClass(int col) {return getValueAt(0,col).getClass();}
//---------------------------------------------------------------
@Override
public boolean isCellEditable(int row, int col)
  { if (col==3)
      return true;
    else
      return false;
  }

//---------------------------------------------------------------

@Override
public void setValueAt(Object aValue, int row, int column) {
    // An edit changes only the display grid; the prescription and its folder are untouched, and
    // the next refresh overwrites the edit.
    data[row][column] = aValue;

  }

//---------------------------------------------------------------
public CSIEMedicalPrescription getEMedicalPrescription (int row)
{
  	// row is a model row, and padding rows hold null.
  	if (row < 0 || row > getRowCount()) return null;
  	return EMRComplaints[row];
}

//---------------------------------------------------------------
public CSIEMedicalPrescription removeElement ( int row, boolean isRemove ) {
	// row is a model index; the prescription is removed from the folder by its stored position,
	// then every row is rebuilt.
	CSIEMedicalPrescription emr =  EMRComplaints[row];
	_folder.remove ( emr, emr._position, isRemove);

	RefreshContents ( _folder, false );
	return emr;

}

}
