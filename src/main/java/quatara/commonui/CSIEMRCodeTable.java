/*
 * Shows procedure codes in a sortable Swing table and opens a code's detail frame on Enter or on a
 * double click. The constructor passes the sorter to JTable as the table's model and wraps
 * CSIEMRCodeTableModel inside it, so each selected row is mapped through the sorter before the
 * data model is asked for the code. Refreshing is handed to the data model with this table's
 * folder. The Delete key only reports that codes cannot be deleted.
 */
package quatara.commonui;

import quatara.eMedical.CSIEMedicalProcedureCode;
import quatara.eMedical.CSIViewEMedicalProcedureCodeFrame;

import java.awt.Color;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JFrame;
import javax.swing.JTable;

public class CSIEMRCodeTable extends JTable implements KeyListener
{
	CSIAppFolder			_folder = null;
	CSIView					_view;
	CSIProcess				_process;
	CSIEMRCodeTableModel	_dataModel;
	boolean					_miniTable = true;
	CSITableSorter   		_sorter;
	CSIEMRCodeTable			_table;
	JFrame 					_frame=null;
	
	
  	private int 				_clickCount=0;
  	private int					_row = -1;
	
	//-----------------------------------------------------------------------------
	// CSIEMRCodeTable.showObject()
	//-----------------------------------------------------------------------------
	public void showObject()
	{
		int row = getSelectedRow();
		
		if (row < 0)
			return;
		
		// The selection is a row of the sorter, which is the table's model, so it is translated to
		// the data model's row index before the lookup.
		row = _sorter.getIndex(row);

		CSIEMedicalProcedureCode eMedicalProcedureCode = _dataModel.getEMRCode(row);
		
		// Nothing opens when the constructor got a null process, even though the frame itself is
		// built with the shared CSIProcess._process.
		if (_process == null)
			return;
		
		// Padding rows hold no code, so the frame is opened with null in place of a code object; a
		// filled row passes its code.
		if (eMedicalProcedureCode == null)
		{
			new CSIViewEMedicalProcedureCodeFrame(
					CSIProcess._process,
					null,
					_folder,
					_view,
					true,
					null,
					false,
					_dataModel);			
		}
		else
		{
			new CSIViewEMedicalProcedureCodeFrame(
					CSIProcess._process,
					eMedicalProcedureCode,
					_folder,
					_view,
					true,
					null,
					false,
					_dataModel);
		}
	}

	//-----------------------------------------------------------------------------
	// CSIEMRCodeTable.CSIEMRCodeTable()
	//-----------------------------------------------------------------------------
	public CSIEMRCodeTable(CSIView view,
								  CSIAppFolder folder,
								  CSIProcess process,
								  CSITableSorter sorter,
								  CSIEMRCodeTableModel dataModel,
								  JFrame frame)
	{
		super(sorter);

		_frame = frame;
		_folder = folder;
		_process = process;
		_dataModel = dataModel;
		_view = view;
		_sorter = sorter;
		_table = this;
		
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
					// Separate single clicks add up only while the same row stays selected and
					// that row index is above zero. For example, clicking row 4 once and then
					// again gives counts 1 and then 2, which opens the code. A click on any other
					// row restarts the count at that click.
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
				    // The count is reset before opening so the next click starts a fresh count.
				    _clickCount=0;
					showObject();
				}
				
			}
		});
				
		
	}

	//-----------------------------------------------------------------------------
	// CSIEMRCodeTable.displayEMRCodes()
	//-----------------------------------------------------------------------------
		public void displayEMRCodes(boolean reloadFromFile)
	{
		_dataModel.RefreshContents(_folder, reloadFromFile);
	}
	
	//-----------------------------------------------------------------------------
	// CSIEMRCodeTable.deleteObject()
	//-----------------------------------------------------------------------------
	public void deleteObject()
	{
		getSelectedRow();
		
		// Deletion is refused outright: Delete always shows this error, parented on the
		// constructor's frame, and changes no data.
		CSIProcess._messageBox.ErrorMessageBox(_frame, "You can't delete a code", "Medical Procedure Code");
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
