package quatara.eMedical;

import quatara.common.CSIPatient;
import quatara.commonui.CSIAppFolder;
import quatara.commonui.CSIProcess;
import quatara.commonui.CSITableSorter;

import java.awt.Color;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JTable;
import javax.swing.table.TableColumn;

/**
 * A table of labs. Enter or a double click opens the selected lab in a view frame.
 */
public class CSIEMedicalLabPanel extends JTable implements KeyListener{
	
	CSIAppFolder 					_folder ;
	CSIProcess 					_process;
	CSIEMedicalLabPanelModel 	_dataModel;
	boolean _miniTable =true;
	CSITableSorter					_sorter;
	CSIEMedicalLabPanel			_table;
	CSIPatient					_patient;
	
	private int _clickCount = 0;
	private int _row = -1;	
	
					
	/**
	 * Padding rows past the real labs give a null lab here, and that null is passed on to the view
	 * frame.
	 */
	public void showObject()
	{
		int row = getSelectedRow();
		if (row < 0)
			return;
															
		// map the view row to the model row
		row = _sorter.getIndex(row);

		CSIEMedicalLab emr = _dataModel.getEMedicalLab(row);
		new CSIViewEMedicalLabFrame(
						CSIProcess._process,
						emr,
						_folder,
						_table,
						true,
						null,
						false,
						null,
						null,
						_patient);
	
	}						
					
	/**
	 * Constructor for a Lab table.
	 *
	 * @param process		The process that calls this method.
	 * @param dataModel		The AbstractTableModel for the data to be displayed.
	 * @param sorter 		The sorter for the JTable.
	 * @param apptFolder		The CSIAppFolder object to display objects for.
	 * @param patient 		The CSIPatient object associated with the folder data to be displayed.
	 */
	public CSIEMedicalLabPanel(	CSIProcess				process,
										CSIEMedicalLabPanelModel dataModel,
										CSITableSorter			sorter,
										CSIAppFolder			apptFolder,
										CSIPatient				patient)
	{
		// The table is backed by the sorter, not the model, so selected rows must be mapped
		// through the sorter.
		super(sorter);
		_folder = apptFolder;
		_patient = patient;
		_dataModel = dataModel;
		_table = this;
		_sorter = sorter;
		// The model needs the sorter so that RefreshContents can rebuild the sorter's index map.
		_dataModel.setSorter(_sorter);
		// Columns are looked up by header text. These names must match the names array in the
		// model, or getColumn throws IllegalArgumentException.
		TableColumn requestDate = this.getColumn("Date");
		requestDate.setPreferredWidth(10);
		
		TableColumn colum = this.getColumn("Instructions");
		colum.setPreferredWidth(100);
		colum = this.getColumn("Lab");
		colum.setPreferredWidth(20);
		
		TableColumn description = this.getColumn("Doctor");
		description.setPreferredWidth(100);
		
		setGridColor(Color.lightGray);

		sorter.addMouseListenerToHeaderInTable(this);
		addKeyListener(this);
		addMouseListener(new MouseAdapter()
		{
			public void mouseClicked(MouseEvent ev)
			{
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
					// The count is reset before opening, so the next click starts a new sequence.
					_clickCount = 0;
					showObject();
				}
			}
		});
	}

	/**
	 * Display the Lab objects for the current application folder.
	 *
	 * @param reloadFromFile		Set to true if the folder is to be reloaded from file.
	 *								Set to false if the current data is to be redisplayed.
	 */
	public void displayObjects(boolean reloadFromFile)
	{
		_dataModel.RefreshContents(_folder, reloadFromFile);
	}
	
	public void deleteObject()                                                                     
	{
		
	}	
	
	/**
	 * Delete and Enter act only while the table has keyboard focus.
	 */
	public void keyPressed(KeyEvent e)                                                             
	{                                                                                                
		// if key is delete key                                                                     
		if (e.getKeyCode() == KeyEvent.VK_DELETE)                                                   
		{                                                                                           
			deleteObject();                                                                         
		}                                                                                           
                                                                                                 
		// else if key is return or enter key                                                       
		else if (e.getKeyCode() == KeyEvent.VK_ENTER)                                               
		{                                                                                           
			showObject();   
		}                                                                                           
                                                                                                 
	}                                                                                               
	public void keyReleased(KeyEvent e)                                                             
	{                                                                                              
		e.getKeyCode();                                                                            
	}                                                                                              
	public void keyTyped(KeyEvent e)                                                               
	{
		e.getKeyCode();
	}                  
	
	
}
