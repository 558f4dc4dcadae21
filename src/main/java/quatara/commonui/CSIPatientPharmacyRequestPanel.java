/*
 * A table of a patient's pharmacy requests that opens the selected request in a view frame on
 * Enter or a double click. The constructor binds the table to its model, gives the model the
 * sorter, and installs key and mouse listeners. showObject maps the selected row through the
 * sorter to a model row. It takes that row's request id and looks the full request up in a
 * "PharmacyRequests" folder, then in "PharmacyRequests_new" if the first has no match.
 * displayNewPatients rebuilds the model from the folder given at construction.
 */
package quatara.commonui;

import quatara.common.CSIPatientPharmacyRequest;
import quatara.common.CSIPharmacyRequest;

import java.awt.Color;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Date;

import javax.swing.JTable;
import javax.swing.table.TableColumn;

public class CSIPatientPharmacyRequestPanel extends JTable implements KeyListener
{
    CSIAppFolder _folder;
    CSIProcess              _process;
    CSIPatientPharmacyRequestPanelModel _dataModel;
    boolean         _miniTable = true;
    CSITableSorter _sorter;
    CSIPatientPharmacyRequestPanel _table;
    /**
     * Counts separate single clicks on the same row; two of them act as a double click.
     */
    private int _clickCount = 0;
    /**
     * Row of the last counted click; it starts at -1 so that no row matches it.
     */
    private int _row = -1;

    public void showObject()
    {
	int                             row = getSelectedRow();
        CSIPharmacyRequest              request;
	CSIAppFolder                    requestFolder = null;
        CSIPatientPharmacyRequest       req;

        // Get the selected row and open the corresponding request object.
	if (row < 0)                    // No row selected ...
	    return;

        // The selected index is in view order; the sorter converts it to the model row that
        // getRequest indexes.
        row = _sorter.getIndex(row);
        req = _dataModel.getRequest(row);
        // Padding rows past the folder's objects hold null requests, so clicking them opens
        // nothing.
        if (req == null)
            return;

        // A folder is built for the current login name only to find the full request object by the
        // id stored in the row.
        requestFolder = new CSIAppFolder(true, 30, 
                            CSIProcess._process.loadImageIcon("images/wTreeMailbox.gif"), 
                            CSIProcess._process.loadImageIcon("images/gTreeMailbox.gif"), 
                            1010, 
                            "PharmacyRequests", CSIProcess._user.getLoginName(), false);
        if (requestFolder == null)
            return;
        
        // Search for the request object in the folder.
        request = (CSIPharmacyRequest)requestFolder.getObjectById(req.getPharmacyRequestId());

        // When the first folder has no match, the same lookup runs in "PharmacyRequests_new", and
        // that folder is the one handed to the frame.
        if (request == null)
        {
            requestFolder = new CSIAppFolder(true, 30, 
                                CSIProcess._process.loadImageIcon("images/wTreeMailbox.gif"), 
                                CSIProcess._process.loadImageIcon("images/gTreeMailbox.gif"), 
                                1010, 
                                "PharmacyRequests_new", CSIProcess._user.getLoginName(), false);
            if (requestFolder == null)
                return;

            request = (CSIPharmacyRequest)requestFolder.getObjectById(req.getPharmacyRequestId());
            if (request == null)
                return;
        }

        CSIViewPharmacyRequestFrame frame = null;

        // The current time is passed as the frame's date, and the frame reference is not kept
        // afterwards.
        frame = new CSIViewPharmacyRequestFrame (CSIProcess._process, request, requestFolder, new Date(), 
                                                 null, true, "", false, null, "");
    }

    public CSIPatientPharmacyRequestPanel(  CSIProcess process,
				    CSIPatientPharmacyRequestPanelModel dataModel,
				    CSITableSorter sorter,
				    CSIAppFolder apptFolder)
    {
	// The model itself, not the sorter, is the table's model; setSorter lets the model ask the
	// sorter to rebuild its index map after each refresh.
	super(dataModel);
	_folder                 = apptFolder;
	_dataModel              = dataModel;
	_table                  = this;
	_sorter                 = sorter;
	_dataModel.setSorter(_sorter);

	TableColumn     col;
	// Columns are found by header text, so these names must match the model's names array.
	col                     = getColumn("Date");
	col.setPreferredWidth(40);
	col                     = getColumn("Pharmacy Number");
	col.setPreferredWidth(200);

	setGridColor(Color.lightGray);

	// install the listener on the table
	sorter.addMouseListenerToHeaderInTable(this);
	addKeyListener(this);


	addMouseListener(new MouseAdapter()
	{
	    public void mouseClicked(MouseEvent ev)
	    {
		// A native double click opens the request at once. Otherwise single clicks on the same
		// selected row add up, so two separate clicks on row 3 count 1 then 2 and open it, and a
		// click on another row restarts at 1. Because the test is _row > 0, clicks on row 0 never
		// add up, so only a native double click opens row 0.
		if (ev.getClickCount() == 2)
		{
		    _clickCount = 2;
		}
		else if (_row > 0 && _row == getSelectedRow())
		{
		    _clickCount += ev.getClickCount();
		}
		else
		{
		    _row = getSelectedRow();
		    _clickCount = ev.getClickCount();
		}
		if (_clickCount == 2)
		{
		    // The count is reset before opening so that the next click starts fresh.
		    _clickCount = 0;
		    showObject();
		}
	    }
	});
    }

    public void displayNewPatients(boolean reloadFromFile)
    {
	_dataModel.RefreshContents(_folder, reloadFromFile);
    }

    // This is called whenever the delete key is pressed with a row selected.
    public void deleteObject()
    {
    }

    /**
     *
     * @see java.awt.event.KeyListener#keyPressed(KeyEvent)
     */
    public void keyPressed(KeyEvent e)
    {
	int key = e.getKeyCode();

	// Delete goes to deleteObject, whose body is empty; Enter opens the selected request in the
	// same way as a double click.
	if (key == KeyEvent.VK_DELETE)
	{
	    deleteObject();
	}
	else if (key == KeyEvent.VK_ENTER)
	{
	    showObject();
	}
    }

    /**
     *
     * @see java.awt.event.KeyListener#keyReleased(KeyEvent)
     */
    public void keyReleased(KeyEvent e)
    {
	int key = e.getKeyCode();
    }

    /**
     *
     * @see java.awt.event.KeyListener#keyTyped(KeyEvent)
     */
    public void keyTyped(KeyEvent e)
    {
	int key = e.getKeyCode();
    }
}
