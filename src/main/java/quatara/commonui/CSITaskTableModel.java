package quatara.commonui;

import quatara.common.CSIFolder;
import quatara.common.CSIFolderObject;
import quatara.common.CSITask;

import javax.swing.event.TableModelEvent;
import javax.swing.table.AbstractTableModel;

/**
* Class is extended from AbstractTableModel to create a model for the
* task items.
*/
public class CSITaskTableModel extends AbstractTableModel {

  /**
   * The header arrays decide the column count: six for the message board, with Done at index 5,
   * and five for tasks, with Done at index 4.
   */
  final String[] namesMessageBoard =
	      {"Message", "Priority", "Start Date", "End Date", "From", "Done"};
  final String[] namesTasks =
	      {"Activity", "Priority", "Start Date", "End Date", "Done"};

  String[]		names;
  Object[][]	data;
  CSITask[]		tasks;
  CSIFolder		_folder;
  CSITableSorter	_sorter;
  int			_numberOfTasks = 0;

  /**
  * This variable is used to determine the type of view in the Task Folder
  *
  * Two different types of views can be displayed:
  * View of messages that could have been received via Message Board items
  * View of normal tasks (tasks that are created locally)
  *
  * For this purpose, a variable called _taskViewType is defined.
  *
  * If _taskViewType is set to 1, the view
  * represents the tasks in the message board.
  *
  * If _taskViewType is set to 2, the view
  * represents the tasks in the normal Task Folder.
  */

  public int	_taskViewType;

  /**
   * Only 2 selects the task headers, while the data layout and edit rules test for 1. Callers pass
   * 1 or 2.
   */
  public CSITaskTableModel (CSIFolder folder, int taskViewType) {

    _folder = folder;
    _taskViewType = taskViewType;
    _sorter = null;
	
    // Empty arrays let the row and column counts work even when the folder is null.
    data = new Object [0][0];
	 tasks = new CSITask [0];

         if ( taskViewType == 2 )
	   		names = namesTasks;
         else
	   		names = namesMessageBoard;

		// The first fill does not ask the folder to reload its objects.
		RefreshContents (_folder, false);
  }

  public void setSorter (CSITableSorter sorter) {
		_sorter = sorter;
  }

  /**
   * Indexes the folder directly, not the tasks array.
   */
  public CSIFolderObject getObject (int row) {
		return _folder.getNth (row);
  }

  public void RefreshContents (CSIFolder folder,
							   boolean	 bRefresh)
  {
	 // A null folder leaves the current rows unchanged and fires no event.
	 if (folder == null) return;

	 if ( bRefresh ) folder.checkAndLoadObjects (false);
	 
	 int numberOfTasks = folder.getNumberOfObjects ();
	 
	_numberOfTasks = numberOfTasks;
	
	// Pads the table to at least 35 rows. Example: 3 tasks give 35 rows, 32 of them blank, and 50
	// tasks give 50 rows.
	if ( numberOfTasks < 35 )
		numberOfTasks = 35;

      if ( _taskViewType == 1 )
         	data = new Object [numberOfTasks][6];
      else
			data = new Object [numberOfTasks][5];

		tasks = new CSITask [numberOfTasks];

		int row = 0;

		// Stops at the first null entry, and the remaining rows are filled as blanks below.
		for ( int index = 0 ; index < folder.getNumberOfObjects() ; index++ ) {
			// The folder must hold only CSITask objects, or this cast throws ClassCastException.
			CSITask task = (CSITask)folder.getNth (index);

         if ( task == null ) break;

			data [row][0] = task.getSubject ();

			// A priority outside 0 to 3 leaves this cell null.
			if ( task.getPriority() == 0 )
	    	data [row][1] = new String ("NOT CONF");
			else if ( task.getPriority() == 1 )
	    	data [row][1] = new String ("HIGH");
			else if ( task.getPriority() == 2 )
	    	data [row][1] = new String ("NORMAL");
			else if ( task.getPriority() == 3 )
	    	data [row][1] = new String ("LOW");

			// Date.getMonth is zero-based and getYear counts from 1900. Example: month 2 and day 5
			// give "03/05/" followed by the full year.
			String currentMonth = Integer.toString (task.getStartDate().getMonth() + 1);

			if ( currentMonth.length() < 2 )
	    	currentMonth = "0" + currentMonth;

			String currentDay = Integer.toString (task.getStartDate().getDate());

			if ( currentDay.length() < 2 )
	   		currentDay = "0" + currentDay;

			currentDay = currentMonth + "/" + currentDay + "/" + Integer.toString (task.getStartDate().getYear()+1900);
			data [row][2] = currentDay;

			currentMonth = Integer.toString (task.getEndDate().getMonth() + 1);

			if ( currentMonth.length() < 2 )
				currentMonth = "0" + currentMonth;

			currentDay = Integer.toString (task.getEndDate().getDate());

			if ( currentDay.length() < 2 )
 				currentDay = "0" + currentDay;

			currentDay = currentMonth + "/" + currentDay + "/" + Integer.toString (task.getEndDate().getYear()+1900);
			data [row][3] = currentDay;

            if ( _taskViewType == 1 ) {
                data[row][4] = task.getFrom();
                data[row][5] = new Boolean(task.isTaskDone());
            } else {
                data[row][4] = new Boolean(task.isTaskDone());
            }

			// tasks[row] matches data[row], so edits and removals can find the task behind a row.
			tasks[row++] = task;
		}

      // Blank rows hold Strings and false, so getColumnClass sees Strings in row 0 even before any
      // task exists, and tasks[index] stays null so edits there are not saved.
      for (int index = row; index < numberOfTasks; index++)
      {
		data[index][0] = new String ("");
		data[index][1] = new String ("");
		data[index][2] = new String ("");
		data[index][3] = new String ("");

                if ( _taskViewType == 1 ) {
                   data[index][4] = new String ("");
                   data[index][5] = new Boolean (false);
                }
                else {
                    	data[index][4] = new Boolean (false);
                }

                tasks[index] = null;
		}

		// The sorter is reindexed before listeners are told the table has changed.
		if (_sorter != null) _sorter.reallocateIndexes ();

      fireTableChanged (new TableModelEvent (this));
    }


    /**
    * This method should be over ridden so that correct row and column count
    * can be defined.
    */
    public int getColumnCount () {
			return names.length;
    }

    /**
    * This method should be over ridden so that correct row and column count
    * can be defined.
    */
    public int getRowCount() {
			// The count includes the blank padding rows.
			return data.length;
	}

    /**
    * This method returns the element in a given row and column.
    * data[row][col] is created and returned by this method.
    */
    public Object getValueAt(int row, int col) {
			return data[row][col];
    }

    /**
    * This method returns the name of the column in a give table.
    */
    @Override
    public String getColumnName(int column) {
		return names[column];
    }

	/**
	* This method returns the class type of the column in a table.
	* Since in our Table, only check boxes are editable, if an element
	* of the column is editable then that element should be of type
	* boolean.
	*/
	@Override
	public Class getColumnClass (int col) {

		if ( _taskViewType == 1 && col == 5 )
			return Boolean.class;

		if ( _taskViewType != 1 && col == 4 )
			return Boolean.class;

		// Row 0 always exists after a refresh because of the 35-row minimum.
		return getValueAt(0, col).getClass ();

    }

	/**
	* This method returns a boolean variable indicating whether or not
	* a cell in a given row and a column can be modified.
	*/
	@Override
	public boolean isCellEditable (int row, int col) {

		if ( _taskViewType == 1 && col == 5 )
			return true;

		if ( _taskViewType != 1 && col == 4 )
			return true;

		return false;
	}

	/**
	* This method makes it possible to set a value in table. Especially
	* it is used to set the value (Done is a check box) which should be
	* set to true.
	*
	* @param aValue is the Object value.
	* @param row is the row number.
	* @param value is the coloumn number.
	*/
	@Override
	public void setValueAt (Object aValue, int row, int value) {

		// The cell is updated even on blank rows. The folder is updated only when a task backs the
		// row.
		data[row][value] = aValue;

		if ( _taskViewType == 1 ) {

			if ( value == 5 && tasks[row] != null ) {
				// Done values must be Boolean, or this cast throws ClassCastException.
				tasks[row].setTaskDone ( ((Boolean)aValue).booleanValue() );
				_folder.updateElement (tasks[row]);
			}
		}
		else if ( value == 4 && tasks[row] != null ) {
			tasks[row].setTaskDone ( ((Boolean)aValue).booleanValue() );
			_folder.updateElement (tasks[row]);
		}

	}

  public CSITask getTask (int row) {

		// Returns null for out-of-range rows and for padding rows.
		if ( row >= 0 && row < this.getRowCount() )
			return tasks [row];

		return null;
    }

    public CSITask removeElement (int row, boolean isRemove) {

        // row must be within the table. There is no bounds check, unlike getTask.
        CSITask task = tasks [row];

        if ( task == null ) return null;

        _folder.remove (task, task._position, isRemove);
        // Reloads the folder so the rows show the removal.
        RefreshContents (_folder, true);

		return task;
    }

    public void update() {
        RefreshContents (_folder, true);
        // RefreshContents has already fired a change event, so listeners receive two.
        fireTableChanged (new TableModelEvent (this));
	}
}
