package quatara.commonui;

import quatara.common.CSIEvent;
import quatara.common.CSIFolder;
import quatara.common.CSIFolderObject;

import veldaNix.CSIViewManager;

import java.util.Date;

import javax.swing.table.AbstractTableModel;

/**
 * Rows are padded to at least 23 (mini) or 35 (full). Padding rows hold empty strings and a null
 * event.
 */
public class CSIMiniEventsTableModel extends AbstractTableModel
{
	String[] names = { "Event"};
   String[] namesFull = { "Date","Category","Event Description"};
	Object[][] data;
	CSIEvent[] events;
	CSIFolder _folder;
	Date     _displayDate;
	boolean  _miniTable = false;  // Set to true for mini table
	CSITableSorter _sorter;

	public CSIMiniEventsTableModel(CSIFolder folder , Date displayDate, boolean miniTable)
	{
		_folder = folder;
		_displayDate = displayDate;
		_sorter = null;
		_miniTable = miniTable;
      if (! _miniTable)
      {
         names = namesFull;
      }

		data = new Object[0][0];
		events = new CSIEvent[0];
		// With a null folder the refresh returns at once, and the table keeps zero rows.
		RefreshContents(_folder, _displayDate);
	}

	public CSIFolderObject getObject(int row)
	{
		return _folder.getNth(row);
	}

	public void setSorter(CSITableSorter sorter)
	{
		_sorter = sorter;
	}

	public void RefreshContents(CSIFolder folder, java.util.Date date)
	{
		if (folder == null)
		{
			return;
		}
		_displayDate = date;
		int noOfRowsInTable;

      // Decide noOfRowsInTable based on the number of rows to be displayed
      // If there are fewer rows, the table is padded to a minimum number of rows
		if (_miniTable)
      {
			noOfRowsInTable = 0;
			int n = folder.getNumberOfObjects();
			for (int i = 0; i < n; i++)
			{
				CSIEvent event = (CSIEvent)folder.getNth(i);
				if (event == null)
				{
					// A null entry ends the refresh early, and the previous rows and events stay
					// in place.
					return;
				}

				// The event is counted only if it falls on the same calendar day as date,
				// comparing year, month and day through Date getters.
				if ((event.getTime().getYear() == date.getYear()) && (event.getTime().getMonth() == date.getMonth()) && (event.getTime().getDate() == date.getDate()) )
				{
					noOfRowsInTable = noOfRowsInTable+1;
				}
			}
			// For example, 3 matching events still give 23 rows, 20 of them padding.
			if (noOfRowsInTable < 23)
			{
				noOfRowsInTable = 23;  // Initial size even for empty table - need to be adjusted based on window row size
			}
      }
		else
      {
         noOfRowsInTable = folder.getNumberOfObjects();
         if (noOfRowsInTable < 35)
         {
            noOfRowsInTable = 35;
         }
      }

		data = new Object[noOfRowsInTable][5];
		events = new CSIEvent[noOfRowsInTable];
		int j = 0;
		int i;

		//
		// populate data model information
		//
		for (i=0; i < folder.getNumberOfObjects(); i++)
		{
			CSIEvent event = (CSIEvent)folder.getNth(i);
			if (event == null)
			{
				// A null entry stops filling, and the remaining rows become padding.
				break;
			}

			if (_miniTable)
			{
				// the Mini Table display
				if ( (event.getTime().getYear() == date.getYear()) && (event.getTime().getMonth() == date.getMonth()) && (event.getTime().getDate() == date.getDate()) )
				{
					data[j][0] = event.getSubject();
					events[j++] = event;
				}

			}
			else
			{
				// Date and category columns in addition to the description
				String myMonth;
				String myDay;
				String myDate;

				myMonth = Integer.toString(event.getTime().getMonth()+1);
				if ( myMonth.length()<2 )  myMonth = "0"+myMonth;
				myDay = Integer.toString(event.getTime().getDate());
				if ( myDay.length()<2 )  myDay = "0"+myDay;
				// getMonth counts from zero and getYear from 1900, so month index 8 shows as "09"
				// and the year gets 1900 added.
				myDate = myMonth + "/" + myDay + "/" + Integer.toString(event.getTime().getYear()+1900);

				data[j][0] = myDate;
				data[j][1] = event.getCategory() ;
				data[j][2] = event.getSubject() ;
				events[j++] = event;
			}
		}
		for (int k=j; k < noOfRowsInTable; k++)
		{
			if (_miniTable)
			{
				data[k][0] = new String("");
			}
			else
			{
				data[k][0] = new String("");
				data[k][1] = new String("");
				data[k][2] = new String("");
			}
			events[k] = null;
		}

		// The sorter's indexes are rebuilt because the row count and order may have changed.
		if (_sorter != null)
		{
			_sorter.reallocateIndexes(); // recalculate sorted indexes.
		}
	}


	public int getColumnCount() { return names.length; }

	public int getRowCount() { return data.length;}

	public Object getValueAt(int row, int col) { return data[row][col]; }

	public String getColumnName(int column) { return names[column]; }

	/**
	 * Row 0 always exists after a refresh with a folder, because of the padding.
	 */
	public Class getColumnClass(int col) { return getValueAt(0,col).getClass(); }

	public boolean isCellEditable(int row, int col)
	{ if (col == 3) { return true;} else { return false; } }

	public void setValueAt(Object aValue, int row, int column){	data[row][column] = aValue; }

   public CSIEvent getEvent(int row)
   {
      // Out-of-range rows give null, the same as padding rows.
      if ( (row < 0) || (row >= getRowCount()) )
      {
         return null;
      }
      return events[row];
   }

	public CSIEvent removeElement(int n, boolean noDelete)
	{
		// mark element as deleted in folder.
		CSIEvent event = events[n];
		if (event == null)
		{
			return null; // empty padding row
		}
		_folder.remove(event, event._position, noDelete);
		// The view reloads on the removed event's day, which also becomes _displayDate.
		RefreshContents(_folder, event.getTime());

		// this is necessary to update the number of events in mini table too after a remove.
      if (_miniTable)
		{
			// The events view's table is refreshed for the same day, so it also drops the removed
			// event.
			CSIViewManager vm = (CSIViewManager)CSIProcess._process.getViewManager();
			vm._ctEventsView._eventTable.displayEvents(_displayDate);
		}

		return event;
	}
}
