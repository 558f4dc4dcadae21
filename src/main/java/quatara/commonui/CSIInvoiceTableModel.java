/*
 * A table model that turns a folder of events into a fixed array of display rows: either one
 * subject column for events on a single day (the mini table), or date, category and subject for
 * every event. RefreshContents rebuilds data and events together, so row n of data shows
 * events[n]; rows past the real events are padded with empty strings and null events. After each
 * rebuild, an attached sorter is told to reallocate its indexes.
 */
package quatara.commonui;

import quatara.common.CSIEvent;
import quatara.common.CSIFolder;
import quatara.common.CSIFolderObject;

import veldaNix.CSIViewManager;

import java.util.Date;

import javax.swing.table.AbstractTableModel;

public class CSIInvoiceTableModel extends AbstractTableModel
{
	String[]	names				= {"Event"};
	String[]	namesFull			= {"Date","Category", "Invoice Description"};
	Object[][]	data;
	CSIEvent	events[];
	CSIFolder	_folder;
	Date		_displayDate;
	boolean		_miniTable		= false;
	CSITableSorter	_sorter;

	public CSIInvoiceTableModel(CSIFolder folder, Date displayDate, boolean miniTable)
	{
		_folder			= folder;
		_displayDate	= displayDate;
		_sorter			= null;
		_miniTable		= miniTable;
		if(!_miniTable)
			names = namesFull;	
		data 		= new Object[0][0];
		events		= new CSIEvent[0];
		// The sorter is still null here, so this first fill does no reallocation.
		RefreshContents(_folder, _displayDate);
	}

	public CSIFolderObject getObject(int row)
	{
		return _folder.getNth(row);
    }
	public void setSorter(CSITableSorter sorter)
	{
		_sorter			= sorter;
	}
	public void RefreshContents(CSIFolder folder, Date date)
	{
		// A null folder leaves the previous rows untouched.
		if(folder == null)
			return;

		_displayDate	= date;
		int rows		= 0;
		// A first pass only counts the matching events so the arrays can be sized. The mini table
		// keeps at least 23 rows and the full table at least 35, so a day with 4 events still
		// shows 23 rows, 19 of them blank.
		if(_miniTable == true)
		{
			rows	= 0;
			CSIEvent e;
			int totalObjects	= folder.getNumberOfObjects();
			for(int i = 0; i < totalObjects; i++)
			{
				e	= (CSIEvent)folder.getNth(i);
				// A null object stops the count and returns from the whole refresh, so the old
				// rows stay in place.
				if(e == null)
					return;

				// Compares year, month and day of month through the Date getters, ignoring the
				// time of day.
				if(e.getTime().getYear() == date.getYear() && e.getTime().getMonth() == date.getMonth() && e.getTime().getDate() == date.getDate())
					rows++;
			}
			if(rows < 23)
				rows	= 23;
		}
		else
		{
			rows			= folder.getNumberOfObjects();
			if(rows < 35)
				rows	= 35;
		}

		// Each row has five slots, although at most three columns are shown.
		data 		= new Object[rows][5];
		events		= new CSIEvent[rows];
		CSIEvent e;
		int row		= 0;
		int i;
		for(i = 0; i < folder.getNumberOfObjects(); i++)
		{
			e	= (CSIEvent)folder.getNth(i);
			if(e == null)
				break;

			if(_miniTable == true)
			{
				if(e.getTime().getYear() == date.getYear() && e.getTime().getMonth() == date.getMonth() && e.getTime().getDate() == date.getDate())
				{
					data[row][0]	= e.getSubject();
					events[row++]	= e;
				}
			}
			else
			{
				// Builds MM/DD/YYYY. getMonth is zero-based and getYear counts from 1900, so month
				// 2, day 5, year 99 gives 03/05/1999.
				String imon	= Integer.toString(e.getTime().getMonth() + 1);
				if(imon.length() < 2)
				imon	= new StringBuilder("0").append(imon).toString();
				
				String iday	= Integer.toString(e.getTime().getDate());
				if(iday.length() < 2)
					iday	= new StringBuilder("0").append(iday).toString();
				
				String iyear	= Integer.toString(e.getTime().getYear() + 1900);
				String str	= new StringBuilder(String.valueOf(imon)).append("/").append(iday).append("/").append(iyear).toString();

				data[row][0]	= str;
				data[row][1]	= e.getCategory();
				data[row][2]	= e.getSubject();
				events[row++]	= e;
			}
		}
		for(i = row; i < rows; i++)
		{
			if(_miniTable == true)
			{
				data[i][0]	= new String("");
			}
			else
			{
				data[i][0]	= new String("");
				data[i][1]	= new String("");
				data[i][2]	= new String("");
			}
			events[i]	= null;
		}
		if(_sorter != null)
			_sorter.reallocateIndexes();
    }
	public int getColumnCount() 
	{
		return names.length;
    }

    public int getRowCount() 
	{ 
		return data.length;
    }

    public Object getValueAt(int row, int col) 
	{
		return data[row][col];
    }

    public String getColumnName(int column) 
	{
		return names[column];
    }

    public Class getColumnClass(int col) 
	{
		// The column type is read from row 0; once a refresh with a folder has completed, padding
		// gives at least 23 rows, so that row exists.
		return getValueAt(0,col).getClass();
    }	

    public boolean isCellEditable(int row, int col) 
	{
		if (col == 3) 
			return true;
		else
			return false;
    }
	public void setValueAt(Object aValue, int row, int column) 
	{
		data[row][column] = aValue;
    }
	public CSIEvent getEvent(int row)
	{
		// Out-of-range rows give null, the same as padding rows.
		if(row < 0 || row >= getRowCount())
			return null;
		return events[row];
	}
	/**
	 * Removes the event at a model row from the folder, passing on its stored _position and
	 * isRemove, then rebuilds the rows. Returns null, changing nothing, on a padding row.
	 */
	public CSIEvent removeElement(int row, boolean isRemove)
	{
		CSIEvent e	= events[row];
		if(e == null)
			return null;
		_folder.remove(e, e._position, isRemove);

		// Rebuilding for the removed event's time also moves _displayDate to that time, and that
		// is the date the events view is then refreshed with.
		RefreshContents(_folder, e.getTime());
		if(_miniTable)
			((CSIViewManager)CSIProcess._process.getViewManager())._ctEventsView._eventTable.displayEvents(_displayDate);
		return e;
	}
}
