/*
 * Table model with two columns: a request's formatted date and its pharmacy phone number.
 * RefreshContents copies the folder's objects into a display array and a parallel array of
 * requests. It pads both to at least 35 rows with empty strings and nulls, then asks the sorter
 * set by setSorter to rebuild its index map. getRequest returns the object behind a model row, and
 * removeElement removes a request from the folder and rebuilds both arrays.
 */
package quatara.commonui;

import quatara.common.CSIFolder;
import quatara.common.CSIFolderObject;
import quatara.common.CSIPatientPharmacyRequest;

import java.text.SimpleDateFormat;

import javax.swing.table.AbstractTableModel;

public class CSIPatientPharmacyRequestPanelModel extends AbstractTableModel
{
    /**
     * The panel looks up its columns by these header texts.
     */
    String[] names = { "Date", "Pharmacy Number" };

    /**
     * Display cells, one row per request and then padding rows; the row count equals this array's
     * length.
     */
    Object[][] data;

    /**
     * Holds the request shown in each data row at the same index; padding rows hold null.
     */
    CSIPatientPharmacyRequest[] requests;

    CSIFolder                   _folder;

    CSITableSorter              _sorter;

    public CSIPatientPharmacyRequestPanelModel(CSIFolder folder)
    {
        _folder = folder;
	// The sorter is still null during the first refresh below, so no reindexing happens until
	// setSorter is called.
	_sorter = null;
	data = new Object[0][0];
	requests = new CSIPatientPharmacyRequest[0];
	RefreshContents(_folder, false);	// populate table with requests from folder.
    }

    /**
     * Reads from the stored folder by position rather than from the requests array.
     */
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
	// With reloadFromFile set, the folder and its objects are reread before they are counted.
	if (reloadFromFile)
	{
	    folder.reloadFolder();
	    folder.checkAndLoadObjects(false);
	}
	int     numberOfObjects = folder.getNumberOfObjects();
	// A floor of 35 rows: 3 objects give 35 rows with 32 blank, while 50 objects give exactly 50
	// rows.
	if(numberOfObjects < 35)
	{
	    numberOfObjects = 35;
	}
	data = new Object[numberOfObjects][getColumnCount()];
	requests = new CSIPatientPharmacyRequest[numberOfObjects];

        CSIPatientPharmacyRequest req;
        String date;
        SimpleDateFormat formatter;

	int     index1;
	// The loop stops at the first null object; the padding loop then blanks every row from that
	// index on.
	for (index1 = 0; index1 < folder.getNumberOfObjects(); index1++)
	{
	    req = (CSIPatientPharmacyRequest) folder.getNth(index1);
	    if (req == null)
	    {
		break;
	    }
	    String month = Integer.toString(req.getDate().getMonth() + 1);
	    if (month.length() < 2)
	    {
		month = "0" + month;
	    }

	    String day = Integer.toString(req.getDate().getDate());
	    if (day.length() < 2)
	    {
		day = "0" + day;
	    }

            // Produces hours, minutes and seconds, then month.day.year, all zero-padded.
            formatter = new SimpleDateFormat ("HH:mm:ss MM.dd.yyyy");
            date = formatter.format(req.getDate());
	    data[index1][0] = date;
	    data[index1][1] = req.getPharmacyPhoneNumber();

	    requests[index1] = req;
	}

	// Add blank entries at the end so that all the displayed entries move as appropriate.
	for (int index=index1; index<numberOfObjects; index++)
	{
	    data[index][0] = new String("");
	    data[index][1] = new String("");
	    requests[index] = null;
	}

	// The arrays were just replaced, so the sorter's map must be rebuilt to match the new row
	// count.
	if (_sorter != null)
	{
	    _sorter.reallocateIndexes();
	}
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
	// The column class comes from row 0, which always exists because of the 35-row floor.
	return getValueAt(0, col).getClass();
    }

    public boolean isCellEditable(int row, int col)
    {
	if (col == 3)
	{
	    return true;
	}
	return false;
    }

    public void setValueAt(Object aValue, int row, int column)
    {
	data[row][column] = aValue;
    }

    // Get the request object referenced by the row.
    public CSIPatientPharmacyRequest getRequest(int row)
    {
	// Negative rows give null, and padding rows give null from the array.
	if (row < 0 || row > getRowCount())
	    return null;

	return requests[row];
    }

    // Delete and return the request at the said row.
    public CSIPatientPharmacyRequest removeElement(int row, boolean isRemove)
    {
        CSIPatientPharmacyRequest req = requests[row];

	// Removes the request at its stored position, then rebuilds both arrays so that later rows
	// move up by one.
	_folder.remove(req, req._position, isRemove);
	RefreshContents(_folder, false);

	return req;
    }
}
