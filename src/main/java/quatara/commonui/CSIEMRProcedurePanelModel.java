/*
 * Builds a five-column grid from a folder of procedure code objects for a Swing table, with
 * headers for either procedures or prescriptions chosen by an EMR type. RefreshContents fills the
 * grid and a parallel object array together and pads both to at least 35 rows with empty strings
 * and nulls. Each row's doctor name is looked up in the shared users folder. The date column comes
 * from the object's appointment time, and the fee column comes from getFee(0). The sorter set by
 * the panel reallocates its indexes after each rebuild.
 */
package quatara.commonui;

import quatara.common.CSIFolder;
import quatara.common.CSIFolderObject;
import quatara.common.CSIUserId;
import quatara.eMedical.CSIEMedicalProcedureCode;

import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.table.AbstractTableModel;

public class CSIEMRProcedurePanelModel extends AbstractTableModel
{
	/**
	 * The two header sets differ only in column 1, so RefreshContents fills the same five columns
	 * with either set.
	 */
	String[] procNames = { "Date", "Procedure", "Code", "Doctor", "Fee" };
	String[] presNames = { "Date", "Prescription", "Code", "Doctor", "Fee" };
	
	String[] names  ;
	Object[][]   data;
	CSIEMedicalProcedureCode[] EMRComplaints;

	CSIFolder 	_folder;
	CSITableSorter     _sorter;
	int 	_idTag;
	int 	_EMRType;
	
	//-----------------------------------------------------------------------------
	// CSIEMRProcedurePanelModel.CSIEMRProcedurePanelModel()
	//-----------------------------------------------------------------------------
	public CSIEMRProcedurePanelModel(CSIFolder folder, int idTag, int EMRType)
	{
		_folder = folder;
		_sorter = null;
		
		_idTag = idTag;
		_EMRType = EMRType;
		
		// 1 = procedure, 2 = prescription
		if(_EMRType == 1){
			names = procNames;
		}
		else if(_EMRType == 2){
			names = presNames;
		}
		
		data = new Object[0][0];
		EMRComplaints = new CSIEMedicalProcedureCode[0];
		// If the folder is null, the refresh returns early and the model keeps zero rows.
		RefreshContents(_folder, false);
	}
	
	//-----------------------------------------------------------------------------
	// CSIEMRProcedurePanelModel.getObject()
	//-----------------------------------------------------------------------------
	public CSIFolderObject getObject(int row)
	{
		// Reads the folder directly rather than the cached array.
		return _folder.getNth(row);
	}
	
	//-----------------------------------------------------------------------------
	// CSIEMRProcedurePanelModel.setSorter()
	//-----------------------------------------------------------------------------
	public void setSorter(CSITableSorter sorter)
	{
		_sorter = sorter;
	}
	
	//-----------------------------------------------------------------------------
	// CSIEMRProcedurePanelModel.RefreshContents()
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
		int nRows = folder.getNumberOfObjects();
		// The grid has at least 35 rows. For example, 40 objects give 40 rows with no padding,
		// while 5 objects give 35 rows with 30 blank.
		if (nRows < 35)
			nRows = 35;
		data = new Object[nRows][5];
		EMRComplaints = new CSIEMedicalProcedureCode[nRows];
		
		// ii and rowNo advance together, so ii marks the first padding row. A null object ends the
		// loop and leaves every later row blank.
		for (int rowNo=0; rowNo < folder.getNumberOfObjects(); ii++)
		{
			// Every folder object is cast to CSIEMedicalProcedureCode, so the folder must hold
			// only that type.
			CSIEMedicalProcedureCode EMRComplaint = (CSIEMedicalProcedureCode)folder.getNth(rowNo);
		
			if (EMRComplaint == null)
				break;

			Date date = EMRComplaint.getDate();
		    String monthStr   = Integer.toString(date.getMonth() + 1);
			
			if (monthStr.length() < 2)
				monthStr = "0"+monthStr;
			
			String dayStr     = Integer.toString(date.getDate());
			
			
			if (dayStr.length() < 2)
				dayStr = "0"+dayStr;
			
			
			SimpleDateFormat dateFormatter= new SimpleDateFormat("HH:mm:ss MM.dd.yyyy");
			// The date column shows the appointment time as text, time first and then month, day
			// and year.
			data[rowNo][0] = dateFormatter.format(EMRComplaint.getAppointmentTime());
			
			data[rowNo][1] = EMRComplaint.getDescription();
			data[rowNo][2] = EMRComplaint.getProcedureCode();
			
			CSIFolder users = CSIProcess._process._system.getUsersFolder();
			String docName = new String("");
			
			// Only users marked as doctors are compared, on exact login name. The first match
			// wins, and no match leaves an empty name.
			for(int ufo =0;ufo<users.getNumberOfObjects();ufo++){
				CSIUserId user = (CSIUserId)users.getNth(ufo);
				if(user.isDoctor()){				
					if(EMRComplaint.getDoctorLoginId().compareTo(user.getLoginName())==0){
						docName = user.getName(); 
						break;
					}					
				}
			}
			
			data[rowNo][3] = docName;

			// The fee column reads getFee(0), while CSIEMRCodeTableModel reads getFee(1) through
			// getFee(5).
			data[rowNo][4] = EMRComplaint.getFee(0);
			
			
			EMRComplaints[rowNo++] = EMRComplaint;
		}

		// Padding starts at ii, the first row the loop did not fill.
		for (int jj=ii; jj < nRows; jj++)
		{
			data[jj][0] = new String("");
			data[jj][1] = new String("");
			data[jj][2] = new String("");
			data[jj][3] = new String("");
			data[jj][4] = new String("");
			
			EMRComplaints[jj] = null;
		}
	
		if (_sorter != null)
			_sorter.reallocateIndexes();
	}
	
	//-----------------------------------------------------------------------------
	// CSIEMRProcedurePanelModel.getColumnCount()
	//-----------------------------------------------------------------------------
	public int getColumnCount()
	{
		return names.length;
	}

	//-----------------------------------------------------------------------------
	// CSIEMRProcedurePanelModel.getRowCount()
	//-----------------------------------------------------------------------------
	public int getRowCount()
	{
		return data.length;
	}

	//-----------------------------------------------------------------------------
	// CSIEMRProcedurePanelModel.getValueAt()
	//-----------------------------------------------------------------------------
	public Object getValueAt(int row, int col)
	{
		return data[row][col];
	}

	//-----------------------------------------------------------------------------
	// CSIEMRProcedurePanelModel.getColumnName()
	//-----------------------------------------------------------------------------
	public String getColumnName(int column)
	{
		return names[column];
	}

	//-----------------------------------------------------------------------------
	// CSIEMRProcedurePanelModel.getColumnClass()
	//-----------------------------------------------------------------------------
	public Class getColumnClass(int col)
	{
		// Each column's class is taken from row 0, so an empty folder gives String for every
		// column.
		return getValueAt(0, col).getClass();
	}
	
	//-----------------------------------------------------------------------------
	// CSIEMRProcedurePanelModel.isCellEditable()
	//-----------------------------------------------------------------------------
	public boolean isCellEditable(int row, int col)
	{
		// Only column 3, Doctor, accepts edits, and an edit lives only in the grid until the next
		// refresh.
		if (col == 3)
			return true;
		else
			return false;
	}

	//-----------------------------------------------------------------------------
	// CSIEMRProcedurePanelModel.setValueAt()
	//-----------------------------------------------------------------------------
	public void setValueAt(Object aValue, int row, int column)
	{
		data[row][column] = aValue;
	}

	//-----------------------------------------------------------------------------
	// CSIEMRProcedurePanelModel.getEMRComplaint()
	//-----------------------------------------------------------------------------
	public CSIEMedicalProcedureCode getEMRComplaint(int row)
	{
		// Returns null for indexes outside the grid and for padding rows.
		if ((row < 0) || (row >= getRowCount()))
			return null;

		return EMRComplaints[row];
	}
			
	//-----------------------------------------------------------------------------
	// CSIEMRProcedurePanelModel.removeElement()
	//-----------------------------------------------------------------------------
	public CSIEMedicalProcedureCode removeElement(int row, boolean isRemove)
	{
		// row must be a data-model index of a filled row, because the object's _position is read
		// before removal.
		CSIEMedicalProcedureCode complaint = EMRComplaints[row];
		
		_folder.remove(complaint, complaint._position, isRemove);

		// The grid is rebuilt from the folder right after the removal.
		RefreshContents(_folder, false);
		
		return complaint;
	}
}
