package quatara.eMedical;

import quatara.common.CSIFolder;
import quatara.common.CSIFolderObject;
import quatara.common.CSIUserId;
import quatara.commonui.CSIProcess;
import quatara.commonui.CSITableSorter;

import java.text.SimpleDateFormat;

import javax.swing.table.AbstractTableModel;

/**
 * A table model holding a snapshot of the folder's labs as display strings, padded to at least 35
 * rows.
 */
public class CSIEMedicalLabPanelModel extends  AbstractTableModel
{

	/**
	 * These header names are also used by the panel to look up columns.
	 */
	String names[] = {"Date",
							"Lab",
							"Instructions",
							"Doctor"};
	Object data[][];
	CSIEMedicalLab[] EMRLabs;
	CSIFolder _folder;
	CSITableSorter _sorter;

	/**
	 * Constructor for Lab Panel Model.
	 * Creates an array of Lab objects <code>EMRLabs</code>
	 * and copies the Strings to be used in the table from the Labs to that new array.
	 *
	 * @param folder	Lab folder that will be used as base for displaying and modifying data.
	 */
	public CSIEMedicalLabPanelModel(CSIFolder folder)
	{
		_folder = folder;
		_sorter = null;
		data = new Object[0][0];
		EMRLabs = new CSIEMedicalLab[0];
		// The folder is read immediately. _sorter is still null here, so no index reallocation
		// happens.
		RefreshContents( _folder, false);
	}

	/**
	 * This indexes the folder directly, not EMRLabs, and does not go through the sorter.
	 */
	public CSIFolderObject getObject(int row)
	{
		return _folder.getNth(row);
	}

	public void setSorter(CSITableSorter sorter)
	{
		_sorter = sorter;
	}

	/**
	 * Refreshes data from the Lab folder.
	 *
	 * @param folder	Lab folder to be used as base for creating the tabular list.
	 * @param reloadFromFile	Set to true if the folder is to be reloaded from file.
	 *							Set to false if only the contents of the cache are to be used.
	 */
	public void RefreshContents( CSIFolder folder, boolean reloadFromFile)
	{
		if (folder == null)
			return;

		if (reloadFromFile == true)
		{
			folder.reloadFolder();
			folder.checkAndLoadObjects(false);
		}

		int numberOfObjects = folder.getNumberOfObjects();

		//Guarantees a minimum number of lines in the table.
		if ( numberOfObjects < 35)
			numberOfObjects = 35;

		data = new Object[numberOfObjects][4];
		EMRLabs = new CSIEMedicalLab[numberOfObjects];

		int row = 0;

		CSIEMedicalLab emr;

		// Every object is cast to CSIEMedicalLab. A null object ends the scan early, and the
		// remaining rows become padding.
		for ( int index = 0; index < folder.getNumberOfObjects(); index++)
		{
			emr = (CSIEMedicalLab) folder.getNth(index);
			if ( emr == null)
			 	break;

			String month = Integer.toString(emr.getDate().getMonth() + 1);
			if ( month.length() < 2)
				month = "0" + month;
			String dayStr = Integer.toString(emr.getDate().getDate());
			if ( dayStr.length() < 2)
				dayStr = "0" + dayStr;
			// Times are shown in 24-hour form, followed by month.day.year.
			SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss MM.dd.yyyy");

			// Set the data to be displayed.
			data[row][0] = format.format(emr.getDate());
			data[row][1] = emr.getLab();
			data[row][2] = emr.getInstructions();
			
			// The user list is searched for each row. Only doctors are matched, and no match
			// leaves the name empty.
			CSIFolder userFolder = CSIProcess._process._system.getUsersFolder();
			String doctorsName = new String("");
			
			for( int index3 = 0; index3 < userFolder.getNumberOfObjects(); index3++)
			{
				CSIUserId user = (CSIUserId) userFolder.getNth(index3);
				if ( user.isDoctor())
				{
					if( emr.getDoctorId().compareTo(user.getLoginName()) == 0)
					{
						doctorsName = user.getName();
						break;
					}
				}
			}
			
			data[row][3] = doctorsName;
			
			// If we get to here, we can set the object in the array.
			EMRLabs[row] = emr;
			row++;
		}

		// Clean up the rest of the table, in case there's stuff still in there.
		for ( int index = row; index < numberOfObjects; index++)
		{
			data[index][0] = new String("");
			data[index][1] = new String("");
			data[index][2] = new String("");
			data[index][3] = new String("");
			EMRLabs[index] = null;
		}

		// Indexes are rebuilt after the data, so the sorter's map matches the new row count.
		if (_sorter != null)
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

	public Object getValueAt(int row, int col)
	{
		return data[row][col];
	}

	public String getColumnName(int column)
	{
		return names[column];
	}

	public Class getColumnClass(int col)
	{
		// Row 0 always exists after a refresh with a non-null folder, since at least 35 rows are
		// built, and every cell is a String.
		return getValueAt(0,col).getClass();
	}

	public boolean isCellEditable(int row, int col)
	{
		// Only the Doctor column is editable. An edit changes the displayed text only, not the
		// lab, and the next refresh overwrites it.
		if (col == 3)
			return true;
		else
			return false;
	}

	public void setValueAt(Object aValue, int row, int column)
	{
		data[row][column] = aValue;
	}

	/*
	 * Gets the Lab pointed to by the given row
	 */
	public CSIEMedicalLab getEMedicalLab(int row)
	{
		CSIEMedicalLab emr = null;

		// An out-of-range row gives null, as does any padding row.
		if ( row >= 0 && row < this.getRowCount())
			emr = EMRLabs[row];

		return emr;
	}

	/*
	 * Remove the given object from the folder
	 */
	public CSIEMedicalLab removeElement(int row,boolean isRemove)
	{
		// row is a model row; a view row must first be mapped through the sorter. The table is
		// rebuilt after the removal.
		CSIEMedicalLab emr = EMRLabs[row];

		_folder.remove(emr,emr._position,isRemove);

		RefreshContents( _folder, false);
		return emr;
	}

}
