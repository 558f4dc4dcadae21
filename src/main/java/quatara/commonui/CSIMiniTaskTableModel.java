/*
 * Table model behind the mini task table: it turns a folder's tasks into padded rows of text and a
 * done check box for a given date. displayObjects first counts matching tasks to size the arrays.
 * It then fills _data with text, done flag and colours per row and _tasks with each row's task,
 * and pads with blank rows. Finally it passes the rows to setDataTasks, which rebuilds the cell
 * colours and notifies the table. getTask, removeElement and setValueAt index _tasks by row, so
 * blank rows give null tasks.
 */
package quatara.commonui;

import quatara.common.CSITask;

import java.awt.Color;
import java.util.Date;
import java.util.Vector;

import javax.swing.event.TableModelEvent;

public class CSIMiniTaskTableModel extends CSIAttributiveCellTableModel{
		String _names[] = {"Activity","Ok"};
		/**
		 * Parallel to the table rows; null for padding rows, and null as a whole before the first
		 * displayObjects.
		 */
		CSITask _tasks[];
		/**
		 * Folder, date and mode are saved by displayObjects so removeElement can rebuild with the
		 * same inputs.
		 */
		CSIAppFolder _folder;
		Date _date;
		boolean _miniTable;
	// ---
	public CSIMiniTaskTableModel(Object[][] data,Object[] columnNames) {
		super(data,columnNames);
		}
	
	//---
	public CSITask getTask(int rowIndex)
	{
		// Gives null for a negative row or before any rows have been built.
		if (rowIndex<0 || rowIndex > this.getRowCount())
			return null;
		if (_tasks == null)
			return null;
		return _tasks[rowIndex];
	}
	
	public Class getColumnClass(int col)
	{
		// Declaring column 1 as Boolean lets JTable draw the done flag as a check box; it is also
		// the only editable column.
		if (col == 1)
			return Boolean.class;
		return super.getColumnClass(col);
	}
	
	public boolean isCellEditable(int row,int col)
	{
		if (col == 1)
			return true;
		return false;
		
	}
	//---
	public CSITask removeElement(int row,boolean includeEnd)
	{
		// A padding row has no task, so null is returned and nothing is removed. Otherwise the
		// folder removes the task at its stored position and the rows are rebuilt, so later rows
		// shift up by one.
		CSITask t = _tasks[row];
		if (t == null)
			return null;
		_folder.remove(t,t._position,includeEnd);
		displayObjects(_folder,_date,_miniTable);
		
		return t;
	}
				
	 //---
	  public void setValueAt(Object value, int row, int column) {
	  // The value is always kept in _data; only a real task in column 1 also gets its done flag
	  // written back and its folder updated and repainted.
	  _data[row][column] = value;
	    	if (column == 1) // ok
	    	{
	    		if (_tasks[row] != null)
	    		{
	    			_tasks[row].setTaskDone((Boolean)value);
	    			_folder.updateElement(_tasks[row]);
	    			_folder.updateUI();
	    		}
	    	}

	 }
	
// display
	//methods
	public void displayObjects(CSIAppFolder folder,Date date,boolean miniTable) {
	
		// A null folder or date leaves the current rows and the saved state untouched.
		if (folder == null)
			return;
		
		if (date == null)
			return;
		
		_folder = folder;
		_date = date;
		_miniTable = miniTable;
		int numRequestedTasks = 0;
		
		// count requested task
		if (miniTable== true)
	  	{
	  			// Counting uses the same rules as filling below. A pending task that started at or
	  			// before date counts. So does a task whose start and end years and months bracket
	  			// date's and whose start day is on or after date's day, through either branch of
	  			// the done-today test.
	  			int numberOfObjects = folder.getNumberOfObjects();

		  		  int index;
		  		  for (index = 0; index < numberOfObjects; index++) {

		  			  CSITask task = (CSITask)(folder.getNth(index));

		  			  // A null task ends the update here after folder, date and mode were already
		  			  // stored, leaving the old rows displayed.
		  			  if (task == null)
		  				  return;

		  			  // display tasks for today
		  			  if (task.isTaskDone() == false && ((task.getStartDate()).getTime() <= date.getTime()))
		  			  {
		  				  numRequestedTasks++;
		  				  continue;
		  			  }

		  			  // display tasks which days included between date and todays date

		  			  if (task.getStartDate().getYear() <= date.getYear() && task.getEndDate().getYear() >= date.getYear() )
		  			  {
		  				  if (task.getStartDate().getMonth() <= date.getMonth() && task.getEndDate().getMonth() >= date.getMonth() )
		  				  {
		  					  if (task.getStartDate().getDate() >= date.getDate())
		  						  if (task.getStartDate().getDate() == date.getDate() && task.isTaskDone() == true) // done today
		  						  {
		  							  if (task.isTaskDone() == true)
		  							  {	
		  								  numRequestedTasks++;
		  								  continue;
		  							  }
		  						  }
		  					  else{
		  						  numRequestedTasks++;
		  						  continue;
		  					  }
		  				  }
		  			  }
		  		  }

		// At least 23 rows in mini mode and 35 in day mode, so the table keeps a steady height
		// with blank rows.
		if (numRequestedTasks < 23)// keep constant size
			numRequestedTasks = 23;
	  	}
		else{// count day objects to create an array
			int numberOfObjects = folder.getNumberOfObjects();
			numRequestedTasks = numberOfObjects;
			// we place empty elements to keep a constant size for this table
			if (numberOfObjects < 35) // keep constant sized table...
					numRequestedTasks = 35;
			
			}

		// Columns: 0 text, 1 done flag, 2 foreground colour, 3 background colour.
		_data = new Object[numRequestedTasks][4];
		_tasks = new CSITask[numRequestedTasks];
		 int nr = 0;
		  int index;
	  
	  for (index = 0; index < folder.getNumberOfObjects(); index++) {
		 
		  CSITask task = (CSITask)(folder.getNth(index));
		 
		  // In the filling pass a null task just ends the loop; the rows after it become padding.
		  if (task == null)
			  break;

		  // Default colours are written before the filters; if the task is skipped, the next task
		  // that fills this row overwrites them.
		  _data[nr][2] = (Color)Color.BLACK;
		  _data[nr][3] = new Color(255,255,255);
		  
		  if (miniTable== true)
		  {
			  // display tasks for today
			 if (task.isTaskDone() == false && ((task.getStartDate()).getTime() <= date.getTime()))
			 {
				 _data[nr][0] = task.getSubject();
				_data[nr][1] = new Boolean(task.isTaskDone());
				 String taskTime = date.toString();
				 String todayStr = (task.getEndDate()).toString();
				 
				 if (task.getEndDate().getTime() <= date.getTime())
				 {
					 // A pending task whose end is at or before date is drawn in red.
					 _data[nr][2] =(Color)Color.RED;
				 }
					_tasks[nr] = task;
					nr++;
				
					continue;
			 }
			 
			 // display tasks which days included between date and todays date
			 if (task.getStartDate().getYear() <= date.getYear() && task.getEndDate().getYear() >= date.getYear() )
			 {
									
				 if (task.getStartDate().getMonth() <= date.getMonth() && task.getEndDate().getMonth() >= date.getMonth() )
				 {
    				if (task.getStartDate().getDate() >= date.getDate())
    					if (task.getStartDate().getDate() == date.getDate() && task.isTaskDone() == true) // done today
    					{
    							 // show the start date instead of the subject
    							 String month= Integer.toString((task.getStartDate()).getMonth()+1);
    							 if (month.length() < 2)
    								 month = "0"+month;
    							
    							 String day= Integer.toString((task.getStartDate()).getDate());
    							 if (day.length() < 2)
    								 day = "0"+day;
    							
    							 // Month is zero-based and getYear counts from 1900, so a start of
    							 // month 2, day 5, year 124 gives 03/05/2024.
    							 String dateStr = month+"/"+day +"/"+ 
    							 								Integer.toString((task.getStartDate()).getYear()+1900);
    							 _data[nr][0] = dateStr;
    							 _data[nr][1] = new Boolean(task.isTaskDone());
    							 _tasks[nr] = task;
    		    				nr++;
    						
    					}
    					else{
    						_data[nr][0] = task.getSubject();
    						_data[nr][1] = new Boolean(task.isTaskDone());
    						_tasks[nr] = task;
    						nr++;
    					}
				 }

				 
		  }
		 }
		  else{// display objects which can be in a day table ...
	 
			  // Day mode lists every folder task, each shown as its start date in the same
			  // MM/DD/YYYY form.
			  String month= Integer.toString((task.getStartDate()).getMonth()+1);
			  if (month.length() < 2)
	    			 month = "0"+month;
				String day= Integer.toString((task.getStartDate()).getDate());
				if (day.length() < 2)
					 day = "0"+day;
				
				String dateStr = month+"/"+day +"/"+ 
				Integer.toString((task.getStartDate()).getYear()+1900);
				_data[nr][0] = dateStr;
				_data[nr][1] = new Boolean(task.isTaskDone());
				_tasks[nr] = task;
				nr++;
		
		  }
		} // for

	  	  // fill up the remaining rows...
		  for (index = nr; index < numRequestedTasks; index++) {
				// Padding rows get empty text; only mini mode sets an unchecked flag, so column 1
				// stays null in day mode.
				if (miniTable== true)
				{
					_data[index][0] = new String("");
					_data[index][1] = new Boolean(false);
					_data[index][2] = Color.BLACK;
					_data[index][3] = new Color(255,255,255);
				
				}
				else{
					_data[index][0] = new String("");
					_data[index][2] = Color.BLACK;
					_data[index][3] = new Color(255,255,255);
				}
				
				_tasks[index] = null;
	  		 }
		  
		  dataVector = new Vector(0); 
		  CSIDefaultCellAttribute _cellAtt = (CSIDefaultCellAttribute)getCellAttribute();

		 
		  // create dataVector for JTable
		  int indexRow;
		  for (indexRow = 0; indexRow < numRequestedTasks; indexRow++) {
			  // Each JTable row holds just the text and done flag; colours go to the cell
			  // attributes of column 0.
			  Vector onlySubject = new Vector(1);// subject and done flag
			  onlySubject.addElement(_data[indexRow][0]);
			  onlySubject.addElement(_data[indexRow][1]);
			  dataVector.addElement(onlySubject);
                      
			  _cellAtt.setForeground((Color)_data[indexRow][2],indexRow,0);
                
			  _cellAtt.setBackground((Color)_data[indexRow][3],indexRow,0);
		  }
		  
		setDataTasks(dataVector,_data);
	}
	
	public void setDataTasks(Vector newData,Object[][] showedData)
	 {
		 	if (newData == null)
		 		return;
		 	
	        dataVector = new Vector(0);
	        dataVector = newData;
	 
	       // Fresh attributes sized to the new row count replace the old ones. showedData must
	       // have at least as many rows as newData, because colours are read from its columns 2
	       // and 3.
	       cellAtt = new CSIDefaultCellAttribute(dataVector.size(),columnIdentifiers.size());
	      
	       CSIDefaultCellAttribute defaultCellAtt = (CSIDefaultCellAttribute)cellAtt;
	 
	       int indexRow = 0;
	       while ( indexRow < dataVector.size())
	           {
	
	                defaultCellAtt.setForeground((Color)showedData[indexRow][2],indexRow,0);
	                defaultCellAtt.setBackground((Color)showedData[indexRow][3],indexRow,0);
	            	indexRow++;
	           }
       
	       // Reports rows 0 to the last as inserted across all columns so the table re-reads the
	       // rebuilt data.
	       newRowsAdded( new TableModelEvent(this,
	                0,this.getRowCount() -1,
	               TableModelEvent.ALL_COLUMNS,
	               TableModelEvent.INSERT));
	      
	 }
}
