/*
 * Caches a folder's objects as procedure codes in a fixed nine-column grid for a Swing table.
 * RefreshContents rebuilds the display grid and a parallel array of code objects together, so row
 * i of the grid is filled from element i of the array, or both are blank. The grid is padded to at
 * least 35 rows with empty strings, and getEMRCode returns null for those rows. After each rebuild
 * the sorter, if one was set, reallocates its indexes, and listeners are told that both structure
 * and data changed.
 */
package quatara.commonui;

import quatara.common.CSIFolder;
import quatara.common.CSIFolderObject;
import quatara.eMedical.CSIEMedicalProcedureCode;

import javax.swing.table.AbstractTableModel;

public class CSIEMRCodeTableModel extends AbstractTableModel
{
	/**
	 * Column headers. Their order must match the column indexes written in RefreshContents, where
	 * index 3 is the only editable column.
	 */
	String[]	names = { "Code", "Description", "Category", "Abbr", "Fee1", "Fee2", "Fee3", "Fee4", "Fee5"  };
	Object[][]   data;
	CSIEMedicalProcedureCode[] EMRCodes;

	CSIFolder 	_folder;
	CSITableSorter     _sorter;
	
	//-----------------------------------------------------------------------------
	// CSIEMRCodeTableModel.CSIEMRCodeTableModel()
	//-----------------------------------------------------------------------------
	public CSIEMRCodeTableModel(CSIFolder folder)
	{
		_folder = folder;
		_sorter = null;
		// The arrays start empty so the model reports zero rows if the folder is null and
		// RefreshContents returns early.
		data = new Object[0][0];
		EMRCodes = new CSIEMedicalProcedureCode[0];
		RefreshContents(_folder, false);
	}
	
	//-----------------------------------------------------------------------------
	// CSIEMRCodeTableModel.getObject()
	//-----------------------------------------------------------------------------
	public CSIFolderObject getObject(int row)
	{
		// Reads straight from the folder by position rather than from the cached array, so it can
		// differ from getEMRCode if the folder changed without a refresh.
		return _folder.getNth(row);
	}
	
	//-----------------------------------------------------------------------------
	// CSIEMRCodeTableModel.setSorter()
	//-----------------------------------------------------------------------------
	public void setSorter(CSITableSorter sorter)
	{
		_sorter = sorter;
	}
	
	//-----------------------------------------------------------------------------
	// CSIEMRCodeTableModel.RefreshContents()
	//-----------------------------------------------------------------------------
	public void RefreshContents(CSIFolder folder, boolean reloadFromFile)
	{
		if (folder == null)
			return;
		
		if (reloadFromFile)
		{
		
			// With reloadFromFile set, the folder is reloaded and its objects are loaded before
			// the grid is rebuilt from them.
			folder.reloadFolder();
			folder.checkAndLoadObjects(false);
		}
		
		int ii=0;
		int npatients = folder.getNumberOfObjects();
		// A floor of 35 rows keeps the table filled. For example, 12 codes give 35 rows: 12 filled
		// and 23 blank.
		if (npatients < 35)
			npatients = 35;
		data = new Object[npatients][9];
		EMRCodes = new CSIEMedicalProcedureCode[npatients];
		
		// ii counts the iterations that finish, and rowNo advances only when a code is stored, so
		// both end equal and mark where padding starts. A null entry ends the loop early, and
		// every later row becomes padding.
		for (int rowNo=0; rowNo < folder.getNumberOfObjects(); ii++)
		{
			// Every folder object is cast to CSIEMedicalProcedureCode, so the folder must hold
			// only that type.
			CSIEMedicalProcedureCode eMedicalProcedureCode = (CSIEMedicalProcedureCode)folder.getNth(rowNo);
		
			if (eMedicalProcedureCode == null)
				break;
			
			data[rowNo][0] = eMedicalProcedureCode.getProcedureCode();
			data[rowNo][1] = eMedicalProcedureCode.getDescription();
			data[rowNo][2] = eMedicalProcedureCode.getCategory();
			data[rowNo][3] = eMedicalProcedureCode.getAbbreviation();
			data[rowNo][4] = eMedicalProcedureCode.getFee(1);
			data[rowNo][5] = eMedicalProcedureCode.getFee(2);
			data[rowNo][6] = eMedicalProcedureCode.getFee(3);
			data[rowNo][7] = eMedicalProcedureCode.getFee(4);
			data[rowNo][8] = eMedicalProcedureCode.getFee(5);
			EMRCodes[rowNo++] = eMedicalProcedureCode;
		}

		// Padding uses empty strings, so an empty folder gives String as the class of every
		// column.
		for (int jj=ii; jj < npatients; jj++)
		{
			data[jj][0] = new String("");
			data[jj][1] = new String("");
			data[jj][2] = new String("");
			data[jj][3] = new String("");
			data[jj][4] = new String("");
			data[jj][5] = new String("");
			data[jj][6] = new String("");
			data[jj][7] = new String("");
			data[jj][8] = new String("");
			EMRCodes[jj] = null;
		}

		// The sorter's index mapping is rebuilt for the new row count before listeners are
		// notified.
		if (_sorter != null)
			_sorter.reallocateIndexes();
	
		fireTableStructureChanged();		
		fireTableDataChanged();
	}
	
	//-----------------------------------------------------------------------------
	// CSIEMRCodeTableModel.getColumnCount()
	//-----------------------------------------------------------------------------
	public int getColumnCount()
	{
		return names.length;
	}

	//-----------------------------------------------------------------------------
	// CSIEMRCodeTableModel.getRowCount()
	//-----------------------------------------------------------------------------
	public int getRowCount()
	{
		return data.length;
	}

	//-----------------------------------------------------------------------------
	// CSIEMRCodeTableModel.getValueAt()
	//-----------------------------------------------------------------------------
	public Object getValueAt(int row, int col)
	{
		return data[row][col];
	}

	//-----------------------------------------------------------------------------
	// CSIEMRCodeTableModel.getColumnName()
	//-----------------------------------------------------------------------------
	public String getColumnName(int column)
	{
		return names[column];
	}

	//-----------------------------------------------------------------------------
	// CSIEMRCodeTableModel.getColumnClass()
	//-----------------------------------------------------------------------------
	public Class getColumnClass(int col)
	{
		// Each column's class is taken from the value in row 0, so calling getClass requires that
		// value to be non-null.
		return getValueAt(0, col).getClass();
	}
	
	//-----------------------------------------------------------------------------
	// CSIEMRCodeTableModel.isCellEditable()
	//-----------------------------------------------------------------------------
	public boolean isCellEditable(int row, int col)
	{
		// Only column 3, Abbr, accepts edits.
		if (col == 3)
			return true;
		else
			return false;
	}

	//-----------------------------------------------------------------------------
	// CSIEMRCodeTableModel.setValueAt()
	//-----------------------------------------------------------------------------
	public void setValueAt(Object aValue, int row, int column)
	{
		// Edits change only the cached grid. The code object is untouched, and the next refresh
		// overwrites the edited value.
		data[row][column] = aValue;
	}

	//-----------------------------------------------------------------------------
	// CSIEMRCodeTableModel.getEMRCode()
	//-----------------------------------------------------------------------------
	public CSIEMedicalProcedureCode getEMRCode(int row)
	{
		// Indexes outside the grid and padding rows both yield null.
		if ((row < 0) || (row >= getRowCount()))
			return null;

		return EMRCodes[row];
	}
	
	//-----------------------------------------------------------------------------
	// CSIEMRCodeTableModel.removeElement()
	//-----------------------------------------------------------------------------
	public CSIEMedicalProcedureCode removeElement(int row, boolean isRemove)
	{
		// row is a data-model index and must hold a code, because the code's _position is read
		// before removal.
		CSIEMedicalProcedureCode emrcode = EMRCodes[row];
		
		_folder.remove(emrcode, emrcode._position, isRemove);

		// The grid is rebuilt from the folder at once so the table reflects whatever the removal
		// changed.
		RefreshContents(_folder, false);
		
		return emrcode;
	}
}
