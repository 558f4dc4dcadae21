/*
 * Table model listing pharmacy requests in four columns: request time, patient name, called-in
 * time, and the name from getSecretoryName. RefreshContents rebuilds the display array and a
 * parallel array of requests from the folder, pads both to at least 35 rows, and asks the sorter,
 * once set, to rebuild its indexes. The table shows rows through the sorter and maps them back
 * before calling getRequest. removeElement changes nothing and returns null.
 */
package quatara.commonui;

import quatara.common.CSIFolder;
import quatara.common.CSIFolderObject;
import quatara.common.CSIPharmacyRequest;

import java.text.SimpleDateFormat;

import javax.swing.table.AbstractTableModel;

// This class implements abstract table model and supplies data to the Table.
public class CSIPharmacyRequestTableModel extends AbstractTableModel
{
	/**
	 * getColumnCount returns this array's length, so four columns are shown.
	 */
	String[] names = { "Date", "Patient", "Called in", "by" };

	Object[][] data;

	CSIPharmacyRequest[] requests;

	CSIFolder            _folder;

        CSITableSorter _sorter;

	public CSIPharmacyRequestTableModel(CSIFolder folder)
	{
		_folder = folder;
		_sorter = null;
                data = new Object[0][0];
		requests = new CSIPharmacyRequest[0];
		RefreshContents(_folder, false);	// populate table with requests from folder.
	}

	public CSIFolderObject getObject(int row)
	{
		return _folder.getNth(row);
	}

        public void setSorter(CSITableSorter sorter)
        {
            _sorter = sorter;
        }

	// Populate the data in the models.
	public void RefreshContents(CSIFolder folder, boolean reloadFromFile)
	{
		if (folder == null)
		{
			return;
		}
		if (reloadFromFile)
		{
			folder.reloadFolder();
			folder.checkAndLoadObjects(false);
		}
		int     numberOfRequests = folder.getNumberOfObjects();
		// Pads to 35 rows: 10 requests give 25 blank rows after them.
		if(numberOfRequests < 35)
		{
			numberOfRequests = 35;
		}
		// Each row gets six cells, but only the first four are filled and read.
		data = new Object[numberOfRequests][6];
		requests = new CSIPharmacyRequest[numberOfRequests];

		CSIPharmacyRequest request;
		String  date;
		SimpleDateFormat formatter;

		int     index1;
		// A null object ends the loop, and every row from that index on becomes padding.
		for (index1 = 0; index1 < folder.getNumberOfObjects(); index1++)
		{
			request = (CSIPharmacyRequest) folder.getNth(index1);
			if (request == null)
			{
				break;
			}
			String month = Integer.toString(request.getTime().getMonth() + 1);
			if (month.length() < 2)
			{
				month = "0" + month;
			}

			// Format the date and time for display
			String day = Integer.toString(request.getTime().getDate());
			if (day.length() < 2)
			{
				day = "0" + day;
			}

			// Hours, minutes and seconds, then month.day.year; the same formatter is reused for
			// the called-in time.
			formatter = new SimpleDateFormat ("HH:mm:ss MM.dd.yyyy");
			date = formatter.format(request.getTime());

			data[index1][0] = date;
			data[index1][1] = request.getPatientName();

                        // The called-in cell is blank when the called-in time is zero milliseconds
                        // or the name is empty; otherwise it shows that time in the same format.
                        if (request.getCalledInTime().getTime() == 0L || request.getSecretoryName().length() == 0)
                            data[index1][2] = new String ("");
                        else
                        {
                            date = formatter.format(request.getCalledInTime());
                            data[index1][2] = date;
                        }
			data[index1][3] = request.getSecretoryName();

			requests[index1] = request;
		}

		// Add blank entries at the end so that all the displayed entries move as appropriate.
		for (int index=index1; index<numberOfRequests; index++)
		{
			data[index][0] = new String("");
			data[index][1] = new String("");
			data[index][2] = new String ("");
			data[index][3] = new String("");

			requests[index] = null;
		}
                // Keeps the sorter's index map in step with the rebuilt arrays; it is skipped
                // before setSorter is called.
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
		// Row 0 always exists because of the 35-row floor, and its cell's class becomes the column
		// class.
		return getValueAt(0, col).getClass();
	}

	public boolean isCellEditable(int row, int col)
	{
		// Only the "by" column can be edited.
		if (col == 3)
		{
			return true;
		}
		return false;
	}

	public void setValueAt(Object aValue, int row, int column)
	{
		// An edit changes only the display array, not the request, and the next refresh overwrites
		// it.
		data[row][column] = aValue;
	}

	// Get the request object referenced by the row.
	public CSIPharmacyRequest getRequest(int row)
	{
		// A negative row gives null, and so does a padding row.
		if (row < 0 || row > getRowCount())
		{
			return null;
                }

		return requests[row];
	}

	// Removal is not supported here; always returns null.
	public CSIPharmacyRequest removeElement(int row, boolean isRemove)
	{
                return null;
	}
}
