/*
 * Shows complaints in a sortable Swing table and opens a complaint's view frame on Enter or on a
 * double click. The constructor links the data model to the sorter, which is also the table's
 * model, and sizes the four columns by their header names. Selected rows are mapped through the
 * sorter before the model is asked for the complaint. Refreshing is handed to the model with this
 * panel's folder.
 */
package quatara.commonui;

import quatara.common.CSIEMRComplaint;

import java.awt.Color;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JTable;
import javax.swing.table.TableColumn;

public class CSIEMRComplaintPanel extends JTable implements KeyListener
{
	CSIAppFolder			_folder;
	CSIProcess				_process;
	CSIEMRComplaintPanelModel 	_dataModel;
	boolean					_miniTable = true;
	CSITableSorter   		_sorter;
	CSIEMRComplaintPanel	_table;
	
  	private int _clickCount=0;
  	private int _row = -1;
	
	//-----------------------------------------------------------------------------
	// CSIEMRComplaintPanel.showObject()
	//-----------------------------------------------------------------------------
	public void showObject()
	{
		int row = getSelectedRow();
		
		if (row < 0)
			return;
		
		// The sorter is the table's model, so the view row is converted to the data model's row
		// before the lookup.
		row = _sorter.getIndex(row);

		CSIEMRComplaint emrComplaint = _dataModel.getEMRComplaint(row);
		// Padding rows hold no complaint, so nothing opens for them.
		if (emrComplaint == null){
			return;
		}
			// This panel is passed to the frame through _table.
			new CSIViewEMRComplaintFrame(CSIProcess._process,
					emrComplaint,
					_folder,
					_table,
					true,
					null,
					false,
					null,
					null,
					null);
	}
		

	//-----------------------------------------------------------------------------
	// CSIEMRComplaintPanel.CSIEMRComplaintPanel()
	//-----------------------------------------------------------------------------
	public CSIEMRComplaintPanel(CSIProcess process,
								  CSIEMRComplaintPanelModel dataModel,
								  CSITableSorter sorter,
								  CSIAppFolder apptFolder)
	{
		super(sorter);

		_folder = apptFolder;
		_dataModel = dataModel;
		_table = this;
		_sorter = sorter;
		// The model needs the sorter so that each RefreshContents can reallocate the sorter's
		// indexes.
		_dataModel.setSorter(_sorter);
		
		// getColumn finds columns by header text, so these names must match the model's headers;
		// JTable throws IllegalArgumentException for an unknown name.
		TableColumn requestDate = getColumn("Date");
		requestDate.setPreferredWidth(10);
	
	
		TableColumn colum = getColumn("Complaint");
		colum.setPreferredWidth(100);
			
		colum = getColumn("Diagnosis");
		colum.setPreferredWidth(20);
		
		
		TableColumn description = getColumn("Doctor");
		description.setPreferredWidth(100);

		
		setGridColor(Color.lightGray);
			
		sorter.addMouseListenerToHeaderInTable(this);
		addKeyListener(this);
		
		addMouseListener(new MouseAdapter()
		{
			public void mouseClicked(MouseEvent ev)
			{
				// two single clicks on the same row count as a double click
				if ( ev.getClickCount() == 2 )
				{
					_clickCount=2;
				}
				else
				{
					// Separate single clicks on one selected row with an index above zero add up,
					// and a total of two opens the complaint. A click on another row restarts the
					// count.
					if(_row > 0 && (_row == getSelectedRow()))
					{
						_clickCount += ev.getClickCount();
					}
					else
					{
						_row=getSelectedRow();	
						_clickCount = ev.getClickCount();
					}
				}
				
				if ( _clickCount==2 )
				{
				    _clickCount=0;
					showObject();
				}
				
			}
		});
		
	}

	//-----------------------------------------------------------------------------
	// CSIEMRComplaintPanel.displayObjects()
	//-----------------------------------------------------------------------------
	public void displayObjects(boolean reloadFromFile)
	{
		// Reloading and rebuilding happen in the model; this panel only supplies its folder.
		_dataModel.RefreshContents(_folder, reloadFromFile);
	}
	
	//----------------------------------------------------------------------------
	// CSIEMRComplaintPanel.deleteObject()
	//-----------------------------------------------------------------------------
	public void deleteObject()
	{
	}
		
	
	
	
	public void keyPressed(KeyEvent e)
	{
		if (e.getKeyCode() == KeyEvent.VK_DELETE)
		{
			deleteObject();
		}
		else if (e.getKeyCode() == KeyEvent.VK_ENTER)
		{
			showObject();
		}
	}
	public void keyReleased(KeyEvent e)
	{
		int keyCode  = e.getKeyCode();
	}
	public void keyTyped(KeyEvent e)
	{
		int keyChar  = e.getKeyCode();
	}
}
