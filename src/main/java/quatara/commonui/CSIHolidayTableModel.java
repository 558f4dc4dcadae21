/*
 * Builds a table model of holiday appointments from a folder, showing each one's start date as
 * MM/DD/YYYY, its location and its description. RefreshContents rebuilds the cell array and a
 * parallel appointments array with one entry per row, padded with blank rows to at least 35, then
 * tells the sorter to recompute its indexes. removeElement takes an appointment out of the folder,
 * rebuilds the rows and refreshes the holiday view's table.
 */
package quatara.commonui;

import quatara.common.CSIFolder;
import quatara.common.CSIFolderObject;
import quatara.csiobjects.CSIAppointment;

import veldaNix.CSIViewManager;

import javax.swing.table.AbstractTableModel;

public class CSIHolidayTableModel extends AbstractTableModel
{
    String names[]                       = { "Date", "Location", "Description"   };
    /**
     * Rows are five wide, but only the first three columns are named and filled.
     */
    Object data[][];
	/**
	 * Row-for-row companion of data; padding rows hold null.
	 */
	CSIAppointment appointments[];
	CSIFolder _folder;
	CSITableSorter _sorter;

    public CSIHolidayTableModel(CSIFolder folder)
    {
		_folder = folder;
		_sorter = null;
		data = new Object[0][0];
		appointments = new CSIAppointment[0];
	        
		RefreshContents(_folder);
    }

	/**
	 * Indexes the folder directly, not the appointments array.
	 */
	public CSIFolderObject getObject(int row)
	{
		return _folder.getNth(row);
	}
    
    public void setSorter(CSITableSorter sorter)
    {
        _sorter = sorter;
    }

	public void RefreshContents(CSIFolder folder)
	{
		if(folder == null)
        	return;
        
		CSIAppointment appointment;
        int i;
        int numberOfAppointments = folder.getNumberOfObjects();
        
        // always show at least 35 rows, padding with empty ones
        if(numberOfAppointments < 35)
            numberOfAppointments = 35;
        
        // Three appointments give 35 rows: rows 0-2 hold holidays and rows 3-34 hold empty strings
        // with null appointments.
        data = new Object[numberOfAppointments][5];

        appointments = new CSIAppointment[numberOfAppointments];        
        int j=0;
		for(i=0; i < folder.getNumberOfObjects() ; i++)
		{
			appointment = (CSIAppointment)folder.getNth(i);
			// A null object stops filling; the padding loop that follows blanks every row from
			// that point on.
			if(appointment == null)
		    	break;
		    // Date months start at 0, so a month of 2 with a day of 7 becomes "03/07/" followed by
		    // the year plus 1900.
		    String month = Integer.toString(appointment.getStartTime().getMonth() + 1);
		    if(month.length() < 2)
		        month = "0" + month;
		    String dayStr = Integer.toString(appointment.getStartTime().getDate());
		    if(dayStr.length() < 2)
		        dayStr = "0" + dayStr;
		    String dateStr = month + "/" + dayStr + "/" + Integer.toString(appointment.getStartTime().getYear() + 1900);
			data[j][0] = dateStr;
		    data[j][1] = appointment.getLocation();
		    data[j][2] = appointment.getSubject();
			appointments[j++] = appointment;
		}
		for(i=j; i < numberOfAppointments; i++)
		{
			data[i][0] = new String("");
			data[i][1] = new String("");
			data[i][2] = new String("");
			appointments[i] = null;
		}
        
        // The sorter keeps its own row indexes, which must be rebuilt whenever the row count or
        // order may have changed.
        if(_sorter != null)
            _sorter.reallocateIndexes();
	}
    
    public int getColumnCount()
    {
    	return names.length;
    }
    
    public int getRowCount()
    {
		return data.length;
    }
    
    public Object getValueAt(int row,int col)
    {
		return( data[row][col] );
    }
    
    public String getColumnName( int column )
    {
		return( names[column] );
    }
    
    public Class getColumnClass( int col )
    {
		// Row 0 always exists because there are at least 35 rows, and its cells are Strings once
		// filled.
		return( getValueAt( 0, col ).getClass() );
    }
    
    
    public boolean isCellEditable( int row, int col )
    {
        if(col == 3)
        	return true;
        return false;
    }
    
    
    public void setValueAt( Object aValue, int row, int column )
    {
        data[row][column] = aValue;
    }
    
	public CSIAppointment getHoliday(int row)
	{
		if(row < 0 || row > getRowCount())
		    return null;
		return appointments[row];
	}

	public CSIAppointment removeElement(int row, boolean isRemove)
	{
		// Only rows holding an appointment reach the folder; blank rows return null.
		CSIAppointment appointment = appointments[row];
		if(appointment == null)
			return null;
		_folder.remove(appointment, appointment._position, isRemove);
    	RefreshContents(_folder);

	    ((CSIViewManager)CSIProcess._process.getViewManager())._ctHolidayView._holidayTable.displayHolidays();
		return appointment;
	}
}
