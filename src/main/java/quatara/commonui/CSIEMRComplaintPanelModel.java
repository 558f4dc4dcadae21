/*
 * Builds a four-column grid of complaints from a folder for a Swing table, showing the timestamp,
 * description, diagnosis and doctor name. RefreshContents fills the grid and a parallel complaint
 * array row by row, then pads both to at least 35 rows with empty strings and nulls. Doctor names
 * come from scanning the shared users folder for a doctor whose login name equals the complaint's
 * doctor login. The sorter set by the panel reallocates its indexes after each rebuild.
 */
package quatara.commonui;

import quatara.common.CSIEMRComplaint;
import quatara.common.CSIFolder;
import quatara.common.CSIFolderObject;
import quatara.common.CSIUserId;

import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.table.AbstractTableModel;

public class CSIEMRComplaintPanelModel extends AbstractTableModel
{
	/**
	 * CSIEMRComplaintPanel looks these headers up by name, so renaming one here breaks that
	 * panel's constructor.
	 */
	String[]	names   = { "Date", "Complaint", "Diagnosis", "Doctor"  };
	Object[][]   data;
	CSIEMRComplaint[] EMRComplaints;

	CSIFolder 	_folder;
	CSITableSorter     _sorter;
	
	//-----------------------------------------------------------------------------
	// CSIEMRComplaintPanelModel.CSIEMRComplaintPanelModel()
	//-----------------------------------------------------------------------------
	public CSIEMRComplaintPanelModel(CSIFolder folder)
	{
		_folder = folder;
		_sorter = null;
		data = new Object[0][0];
		EMRComplaints = new CSIEMRComplaint[0];
		// If the folder is null, the refresh returns early and the model keeps zero rows.
		RefreshContents(_folder, false);
	}
	
	//-----------------------------------------------------------------------------
	// CSIEMRComplaintPanelModel.getObject()
	//-----------------------------------------------------------------------------
	public CSIFolderObject getObject(int row)
	{
		return _folder.getNth(row);
	}
	
	//-----------------------------------------------------------------------------
	// CSIEMRComplaintPanelModel.setSorter()
	//-----------------------------------------------------------------------------
	public void setSorter(CSITableSorter sorter)
	{
		_sorter = sorter;
	}
	
	//-----------------------------------------------------------------------------
	// CSIEMRComplaintPanelModel.RefreshContents()
	//-----------------------------------------------------------------------------
	public void RefreshContents(CSIFolder folder, boolean reloadFromFile)
	{
		if (folder == null)
			return;
		
		if (reloadFromFile)
		{
		
			folder.reloadFolder();
			folder.checkAndLoadObjects(false);
		}
		
		int ii=0;
		// The grid has at least 35 rows. For example, 3 complaints give rows 0 to 2 filled and
		// rows 3 to 34 blank.
		int nRows = folder.getNumberOfObjects();
		if (nRows < 35)
			nRows = 35;
		data = new Object[nRows][4];
		EMRComplaints = new CSIEMRComplaint[nRows];
		
		// ii and rowNo advance together, so ii ends at the first unfilled row. A null object stops
		// the loop and leaves the remaining rows as padding.
		for (int rowNo=0; rowNo < folder.getNumberOfObjects(); ii++)
		{
			CSIEMRComplaint EMRComplaint = (CSIEMRComplaint)folder.getNth(rowNo);
		
			if (EMRComplaint == null)
				break;

			Date date = EMRComplaint.getDate();
		    String monthStr   = Integer.toString(date.getMonth() + 1);
			
			if (monthStr.length() < 2)
				monthStr = "0"+monthStr;
			
			String dayStr     = Integer.toString(date.getDate());
			
			
			if (dayStr.length() < 2)
				dayStr = "0"+dayStr;
			
			
			// The date column holds formatted text with the time first, then month, day and
			// four-digit year.
			SimpleDateFormat dateFormatter= new SimpleDateFormat("HH:mm:ss MM.dd.yyyy");
			data[rowNo][0] = dateFormatter.format(EMRComplaint.getDate());
			
			data[rowNo][1] = EMRComplaint.getDescription();
			data[rowNo][2] = EMRComplaint.getDiagnosis();
			
			// The users folder is scanned once per complaint, so a refresh does about complaints
			// times users comparisons.
			CSIFolder users = CSIProcess._process._system.getUsersFolder();
			String docName = new String("");
			
			for(int ufo =0;ufo<users.getNumberOfObjects();ufo++){
				CSIUserId user = (CSIUserId)users.getNth(ufo);
				// Only users marked as doctors are compared, on exact login name. The first match
				// wins, and an unmatched login leaves the name empty.
				if(user.isDoctor()){				
					if(EMRComplaint.getDoctorLoginId().compareTo(user.getLoginName())==0){
						docName = user.getName(); 
						break;
					}					
				}
			}
			
			data[rowNo][3] = docName;
					
			EMRComplaints[rowNo++] = EMRComplaint;
		}

		// Padding starts at ii, the first row the loop did not fill.
		for (int jj=ii; jj < nRows; jj++)
		{
			data[jj][0] = new String("");
			data[jj][1] = new String("");
			data[jj][2] = new String("");
			data[jj][3] = new String("");
			
			EMRComplaints[jj] = null;
		}
	
		if (_sorter != null)
			_sorter.reallocateIndexes();
	}
	
	//-----------------------------------------------------------------------------
	// CSIEMRComplaintPanelModel.getColumnCount()
	//-----------------------------------------------------------------------------
	public int getColumnCount()
	{
		return names.length;
	}

	//-----------------------------------------------------------------------------
	// CSIEMRComplaintPanelModel.getRowCount()
	//-----------------------------------------------------------------------------
	public int getRowCount()
	{
		return data.length;
	}

	//-----------------------------------------------------------------------------
	// CSIEMRComplaintPanelModel.getValueAt()
	//-----------------------------------------------------------------------------
	public Object getValueAt(int row, int col)
	{
		return data[row][col];
	}

	//-----------------------------------------------------------------------------
	// CSIEMRComplaintPanelModel.getColumnName()
	//-----------------------------------------------------------------------------
	public String getColumnName(int column)
	{
		return names[column];
	}

	//-----------------------------------------------------------------------------
	// CSIEMRComplaintPanelModel.getColumnClass()
	//-----------------------------------------------------------------------------
	public Class getColumnClass(int col)
	{
		// Each column's class is read from row 0, so an empty folder makes every column String.
		return getValueAt(0, col).getClass();
	}
	
	//-----------------------------------------------------------------------------
	// CSIEMRComplaintPanelModel.isCellEditable()
	//-----------------------------------------------------------------------------
	public boolean isCellEditable(int row, int col)
	{
		// Only column 3, Doctor, accepts edits, and setValueAt stores an edit only in the grid
		// until the next refresh replaces it.
		if (col == 3)
			return true;
		else
			return false;
	}

	//-----------------------------------------------------------------------------
	// CSIEMRComplaintPanelModel.setValueAt()
	//-----------------------------------------------------------------------------
	public void setValueAt(Object aValue, int row, int column)
	{
		data[row][column] = aValue;
	}

	//-----------------------------------------------------------------------------
	// CSIEMRComplaintPanelModel.getEMRComplaint()
	//-----------------------------------------------------------------------------
	public CSIEMRComplaint getEMRComplaint(int row)
	{
		// Returns null for indexes outside the grid and for padding rows, which lets the panel
		// skip them.
		if ((row < 0) || (row >= getRowCount()))
			return null;

		return EMRComplaints[row];
	}
			
	//-----------------------------------------------------------------------------
	// CSIEMRComplaintPanelModel.removeElement()
	//-----------------------------------------------------------------------------
	public CSIEMRComplaint removeElement(int row, boolean isRemove)
	{
		// row must be a data-model index of a filled row, because the complaint's _position is
		// read.
		CSIEMRComplaint complaint = EMRComplaints[row];
		
		_folder.remove(complaint, complaint._position, isRemove);

		// The grid is rebuilt from the folder right after the removal.
		RefreshContents(_folder, false);
		
		return complaint;
	}
}
