/*
 * A table of pharmacy requests that opens the chosen request in a view frame on Enter or a double
 * click. The sorter is the table's model, so rows appear in sorted order. showObject converts the
 * selected row back through the sorter and takes the request from the data model. It passes that
 * request to the frame together with the table's folder, view, mini-table flag and folder name.
 * displayRequests refreshes the data model from the table's folder.
 */
package quatara.commonui;

import quatara.common.CSIPharmacyRequest;

import java.awt.Color;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Date;

import javax.swing.JTable;

public class CSIPharmacyRequestTable extends JTable implements KeyListener
{
    CSIAppFolder _folder;
    CSIView                         _view;
    CSIProcess                      _process;
    CSIPharmacyRequestTableModel    _dataModel;
    boolean                         _miniTable = true;
    CSITableSorter                  _sorter;
    CSIPharmacyRequestTable         _table;
    /**
     * Passed unchanged to every frame that showObject opens.
     */
    String                          _requestFolderName = null;
    private int                     _clickCount = 0;
    private int                     _row = -1;

    public void showObject()
    {
	int row = getSelectedRow();
	if (row < 0)                    // No row selected ...
	    return;

        row = _sorter.getIndex(row);
	CSIPharmacyRequest request = _dataModel.getRequest(row);
	// Without a process no frame opens, whatever row is selected.
	if (_process == null)
	    return;
	if (request == null)
	    return;

	// Allocate a frame and show the request
	Date date = request.getTime();
	CSIViewPharmacyRequestFrame frame = null;

	// The frame receives the request's own time as its date.
	frame = new CSIViewPharmacyRequestFrame (_process, request, _folder, date, 
                                                 _view, _miniTable, null, false, null, 
                                                 _requestFolderName);
    }

    public CSIPharmacyRequestTable(CSIView view, CSIAppFolder folder, CSIProcess process,
                            CSITableSorter sorter, CSIPharmacyRequestTableModel dataModel, String requestFolderName)
    {
	// Visible rows come from the sorter, which is why showObject calls getIndex before asking the
	// data model.
	super(sorter);
	_folder                 = folder;
        _requestFolderName      = new String (requestFolderName);
	_process                = process;
	_dataModel              = dataModel;
	_view                   = view;
	_sorter                 = sorter;
	_table                  = this;

	setGridColor(Color.lightGray);

	// install the listener on the table
	sorter.addMouseListenerToHeaderInTable(this);
	addKeyListener(this);

	addMouseListener(new MouseAdapter()
	{
	    public void mouseClicked(MouseEvent ev)
	    {
		// A native double click opens at once; otherwise two single clicks on the same row above
		// row 0 add up to two and open it, and a click on another row restarts the count at 1.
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
		    // Reset before opening so that the next click starts a new count.
		    _clickCount = 0;
		    showObject();
		}
	    }
	});
    }

    public void displayRequests(boolean reloadFromFile)
    {
	// Rebuilds the rows from the folder given at construction, rereading it first when
	// reloadFromFile is true.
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

	// Delete goes to deleteObject, whose body is empty; Enter opens the selected request.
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
