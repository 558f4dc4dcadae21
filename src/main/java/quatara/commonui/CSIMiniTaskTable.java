/*
 * A calendar view's task table that opens, previews or deletes the selected task from mouse clicks
 * and keys. Every click first tells the calendar view this table is selected. Opening a task shows
 * it in a view frame and then reloads the model with the folder, date and mode stored by the
 * constructor and displayTasks. Deleting removes the row from the model and, when a process
 * exists, puts the task in the mailbox trash folder.
 */
package quatara.commonui;

import quatara.common.CSITask;
import quatara.veldaNix.CSICalendarView;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Date;

public class CSIMiniTaskTable extends CSIColorTable implements KeyListener {

	CSIMiniTaskTableModel _model;
	CSIAppFolder _folder;
	Date _date;
	boolean _miniTable;
	CSICalendarView _calendarView;
    CSIMiniTaskTable _table;
	//
	private int _clickCount = 0;
	private int _row = -1;
	//--- CONSTRUCTOR --------------------------------------------------------
	public CSIMiniTaskTable(CSIMiniTaskTableModel model,CSIAppFolder folder,CSICalendarView calView) {

		super(model);
		_model = model;
		_folder = folder;
        _calendarView = calView;
        _table = this;
        addKeyListener(this);
		addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent ev) {
                _calendarView.selectATable(_table);
				if (ev.getClickCount() == 2)
				{
					_clickCount = 2;
				}
				else{
					// A click on the row remembered in _row adds to the count; e.g. clicks on row
					// 3 give 1 (preview), then 2 (open and reset to 0).
					if (_row > 0 && _row == getSelectedRow())
                    {
                        _clickCount += ev.getClickCount();
                    }
					else{
					
						_row = getSelectedRow();

                        _clickCount = ev.getClickCount();
					}

				}
	
				if ( _clickCount == 2 )
                {
					_clickCount = 0;
					showObject();
				}
				if (  _clickCount == 1)
					previewObject();
			}
		});	
				
	}

		public void previewObject()
	{
		int row = getSelectedRow();
			if (row <0)
				return;
			_model.getTask(row);
		
		if (CSIProcess._process == null)
			return;

		
	}
	
	 //methods
		public void showObject()
	{
		    int row = getSelectedRow();
			if (row <0)
				return;
			CSITask t = _model.getTask(row);
		
		  if (CSIProcess._process == null)
			return;
		  
	    Date   startDate;
	    Date   endDate;
	
	    // With no task at the row, the frame gets the current time as both start and end date.
	    if (t == null )
	    {
	    	startDate = new Date();
		    endDate = new Date();
	    	
	    }
	    else
	    {
	    	startDate = t.getStartDate();
		    endDate = t.getEndDate();
	    }
		CSIViewTaskFrame _viewTaskDlg = null;
		_viewTaskDlg = new CSIViewTaskFrame((CSIProcess._process),t,_folder,startDate,
				endDate,null,false,null,false,2);
      
	 
     // Uses the date and mode saved by displayTasks, which stay null and false until it is called.
     _model.displayObjects(_folder,_date,_miniTable);
	}

    public void displayTasks(CSIAppFolder folder,Date date,boolean miniTable)
    {
        _miniTable = miniTable;
        _date = date;
        _model.displayObjects(folder,date,miniTable);
    }
    
public void displayInfo(int row)
	{
	
	}

 public void deleteInfo(int row)
	{
	
	}

   public void deleteObject()
    {   
    	int row = getSelectedRow();
        if (row <0)
                return;
         // A null result means nothing was removed, so nothing goes to the trash.
         CSITask t = _model.removeElement(row,false);
         
         if (t == null)
         	return;
         
         if (CSIProcess._process != null)
         {
         	// move the item to the trashCan
         	CSIPanelFolder trashFolder = (CSIProcess._process).getMailbox().getTrashCan();
         	if (trashFolder != null)
         		trashFolder.add(t,false);
         }
         	
        this.clearSelection();

    }

   public void keyPressed(KeyEvent e)
	{
			if (e.getKeyCode()==KeyEvent.VK_DELETE)
			{
				deleteObject();
				// Returning here keeps Delete from also reaching the Enter check.
				return;
			}
			
			if (e.getKeyCode()==KeyEvent.VK_ENTER)
				showObject();
		
	}
	public void keyReleased(KeyEvent e)
	{
		int keyCode = e.getKeyCode();
	}
	public void keyTyped(KeyEvent e)
	{
		int keyCode = e.getKeyCode();
	}
}
