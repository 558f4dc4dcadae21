/*
 * Table model that fills fixed-size row arrays from a folder of events, one display row per event.
 * In mini mode it keeps a single subject column holding only events on the display date. Otherwise
 * it keeps three columns of date, category and subject for every event. Rows past the last event
 * are padded with empty strings and null events, and the attached sorter is told to rebuild its
 * indexes after each refresh.
 */
package quatara.commonui;

import quatara.common.CSIEvent;
import quatara.common.CSIFolder;
import quatara.common.CSIFolderObject;

import veldaNix.CSIViewManager;

import java.util.Date;

import javax.swing.table.AbstractTableModel;

public class CSIResourceTableModel extends AbstractTableModel
{
		String			names[] = {"Event"};
		String			namesFull[] = {"Date","Category","Resource Description"};
		Object			data[][];
		/**
		 * Parallel to data: events[r] is the event shown in row r, or null for a padding row.
		 */
		CSIEvent		events[];
		CSIFolder		_folder;
		Date				_displayDate;
		boolean			_miniTable = false;
		CSITableSorter 	_sorter;

		public
		CSIResourceTableModel (CSIFolder folder, Date date, boolean mini)
		{
			_folder		= folder;
			_displayDate   = date;
			_sorter			 = null;
			_miniTable 		 = mini;

			if(!_miniTable) names = namesFull;
			data	     = new Object[0][0];
			events       = new CSIEvent[0];
			RefreshContents(_folder,_displayDate);
		}

		public CSIFolderObject getObject(int i)
		{
			return _folder.getNth(i);
		}

		public void   setSorter(CSITableSorter sorter)
		{
			_sorter = sorter;
		}

		public void RefreshContents(CSIFolder folder, Date date)
		{
			int i,row,tempSize;
			row = 0;

		if(folder == null)
				return;
			_displayDate = date;

			int size             = 0;
			if(_miniTable)
			{
			tempSize = folder.getNumberOfObjects();
			for (i = 0; i < tempSize; i++)
			{
			CSIEvent tempEvent = (CSIEvent) folder.getNth(i);

			// A null folder entry here stops the refresh before any array is replaced, so the
			// previous contents stay shown.
			if (tempEvent == null)
			 	return;
			if(tempEvent.getTime().getYear() == date.getYear() && tempEvent.getTime().getMonth() == date.getMonth() && tempEvent.getTime().getDate() == date.getDate())
			size++;
			}
			// Mini tables hold at least 23 rows and full tables at least 35, so five matching
			// events still give 23 rows, 18 of them blank.
			if(size < 23)
			 size = 23;
			}
			else
			{
			size = folder.getNumberOfObjects();
			if(size < 35)
			size = 35;
			}
			data 			= new Object[size][5];
			events 		= new CSIEvent[size];

			for (i = 0; i < folder.getNumberOfObjects(); i++)
			{
			CSIEvent tempEvent = (CSIEvent) folder.getNth(i);

			// In this pass a null entry only ends the filling, and the remaining rows become
			// padding below.
			if (tempEvent == null)
				break;

			if(_miniTable)
			{
				if(tempEvent.getTime().getYear() == date.getYear() && tempEvent.getTime().getMonth() == date.getMonth() && tempEvent.getTime().getDate() == date.getDate())
				{
					data[row][0]        = tempEvent.getSubject();
					events[row++]       = tempEvent;
				}
			}
			else
			{
				// Date.getMonth counts from 0, so month 2 shows as "03" and day 5 as "05"; getYear
				// counts from 1900, hence the added 1900.
				String month = Integer.toString(tempEvent.getTime().getMonth()+1);
				if(month.length() < 2) month = "0"+month;
				 String day = Integer.toString(tempEvent.getTime().getDate());
				if(day.length() < 2) day = "0"+day;
				String displayDate = month+"/"+day+"/"+Integer.toString(tempEvent.getTime().getYear()+1900);
				data[row][0]        = displayDate;
				data[row][1]        = tempEvent.getCategory();
				data[row][2]        = tempEvent.getSubject();
				events[row++]       = tempEvent;
			}
			}
			for (i = row; i < size; i++)
			{
			if(_miniTable)
			data[i][0]       =	new String("");
			else
			{
			data[i][0]       =	new String("");
			data[i][1]       =	new String("");
			data[i][2]       =	new String("");
			}
			events[i] = null;
			}
			// The sorter's index map must match the new row count before the table asks it for
			// rows.
			if(_sorter != null) _sorter.reallocateIndexes();
		}

		public int
		getColumnCount ()
		{
			return names.length;
		}


		public int
		getRowCount ()
		{
			return data.length;
		}

		public Object
		getValueAt (int row, int col)
		{
			return data[row][col];
		}


		public String
		getColumnName (int column)
		{
			return names[column];
		}


		public Class
		getColumnClass (int col)
		{
			// Row 0 exists because of the minimum row counts, and the class of its cell is used
			// for the whole column.
			return getValueAt(0, col).getClass();
		}


		public boolean
		isCellEditable (int row, int col)
		{
			if (col == 3)
			return true;
			else
			return false;
		}


		public void
		setValueAt (Object aValue, int row, int column)
		{
			data[row][column] = aValue;
		}

		public CSIEvent getEvent(int row)
		{
		 // Out-of-range rows give null, just as padding rows do, so callers need only one null
		 // check.
		 if(row < 0 || row >= getRowCount())
		 	return null;
		 else
		 	return events[row];
		}

	public CSIEvent removeElement(int row, boolean dontUpdate)
	{
		CSIEvent event = events[row];
		if (event == null)
			return null;
		_folder.remove(event, event._position, dontUpdate);
		// Refreshing with the removed event's time makes a mini table show that event's day. In
		// mini mode the shared events view is then redrawn for the same date.
		RefreshContents(_folder, event.getTime());
		if(_miniTable)
			((CSIViewManager)CSIProcess._process.getViewManager())._ctEventsView._eventTable.displayEvents(_displayDate);

		return event;
	}

}
