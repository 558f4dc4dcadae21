/*
 * Shows procedures or prescriptions in a sortable Swing table, with the column set chosen by an
 * EMR type passed in. The constructor links the data model to the sorter that serves as the
 * table's model, then sizes the columns by header name. Enter and double clicks call showObject,
 * Delete calls deleteObject, and refreshing is handed to the model with this panel's folder.
 */
package quatara.commonui;

import java.awt.Color;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JTable;
import javax.swing.table.TableColumn;

public class CSIEMRProcedurePanel extends JTable implements KeyListener
{
	CSIAppFolder			_folder;
	CSIProcess				_process;
	
	CSIEMRProcedurePanelModel 	_dataModel;
	boolean					_miniTable = true;
	CSITableSorter   		_sorter;
	CSIEMRProcedurePanel	_table;
	int						_idTag; 	
	int 					_EMRType;
		
	//-----------------------------------------------------------------------------
	// CSIEMRProcedurePanel.showObject()
	//-----------------------------------------------------------------------------
	public void showObject()
	{
	}

	//-----------------------------------------------------------------------------
	// CSIEMRProcedurePanel.CSIEMRProcedurePanel()
	//-----------------------------------------------------------------------------
	public CSIEMRProcedurePanel(CSIProcess process,
								  CSIEMRProcedurePanelModel dataModel,
								  CSITableSorter sorter,
								  CSIAppFolder apptFolder,
								  int idTag,
								  int EMRType)
	{
		super(sorter);

		_folder = apptFolder;
		_idTag = idTag;
		_dataModel = dataModel;
		_table = this;
		_sorter = sorter;
		// The model gets the sorter so that each refresh can reallocate the sorter's indexes.
		_dataModel.setSorter(_sorter);
		
		_EMRType = EMRType;
		
		TableColumn requestDate = getColumn("Date");
		requestDate.setPreferredWidth(10);
	
		// 1 = procedure, 2 = prescription
		if(_EMRType == 1){
			TableColumn colum = getColumn("Procedure");
			colum.setPreferredWidth(100);
		}
                                             
		else if(_EMRType == 2){
			TableColumn colum = getColumn("Prescription");
			colum.setPreferredWidth(100);
		}
		
			
		// The Code and Doctor headers exist in both header sets, so these lookups work for either
		// type.
		TableColumn colum = getColumn("Code");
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
				// Only a native double click counts here; separate single clicks are not added
				// together as in the other tables.
				if(ev.getClickCount()==2){
                                	showObject();
				}
				
			}
		});
		
	}

	//-----------------------------------------------------------------------------
	// CSIEMRProcedurePanel.displayObjects()
	//-----------------------------------------------------------------------------
	public void displayObjects(boolean reloadFromFile)
	{
		// The model reloads and rebuilds; this panel only supplies its folder.
		_dataModel.RefreshContents(_folder, reloadFromFile);
	}
	
	//----------------------------------------------------------------------------
	// CSIEMRProcedurePanel.deleteObject()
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
