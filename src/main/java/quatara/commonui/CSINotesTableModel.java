/*
 * Builds a row snapshot of a notes folder. RefreshContents copies each note's date string,
 * category and subject into data, and the note itself into _notes at the same index. Both are
 * padded to at least 35 rows with empty strings and null notes. Three columns are shown. After
 * each rebuild the attached sorter reallocates its indexes so its view mapping matches the new row
 * count.
 */
package quatara.commonui;

import quatara.common.CSIFolder;
import quatara.common.CSIFolderObject;
import quatara.common.CSINotes;

import javax.swing.event.TableModelEvent;
import javax.swing.table.AbstractTableModel;

public class CSINotesTableModel extends AbstractTableModel
{
		final String[] names = {"Date","Category", "Topic"};

		Object[][] data;

		CSINotes[] _notes;

		CSIAppFolder _folder;

		CSITaskTableSorter _sorter;

		public CSINotesTableModel(CSIAppFolder folder)
		{
				_folder = folder;
				_sorter = null;

				data = new Object[0][0];

				_notes = new CSINotes[0];

				RefreshContents(_folder);
		}

		public void setSorter(CSITaskTableSorter sorter)
		{
				_sorter = sorter;
		}

		public CSIFolderObject getObject(int rowIndex)
		{
			CSIFolderObject _object = (CSIFolderObject)_folder.getNth(rowIndex);
			return _object;
		}

		public void RefreshContents(CSIFolder folder)
		{
			CSINotes _note = null;
			int     nNotes, i, j;

			if (folder == null)
				return;

			nNotes = folder.getNumberOfObjects();

			// For example, 3 notes give 35 rows, with rows 0 to 2 filled and rows 3 to 34 blank;
			// 50 notes give 50 rows with none blank.
			if (nNotes < 35)
				nNotes = 35; //initially allocate to big enough

			data = new Object [nNotes][5];
			_notes = new CSINotes[nNotes];

			for (j = 0, i=0; i < folder.getNumberOfObjects(); i++)
			{
				_note = (CSINotes)folder.getNth(i);

				// A null entry stops the copy, and every row after it is filled as a blank row.
				if (_note == null) break;

				data[j][0] = _note.getDateString();
				data[j][1] = _note.getCategory();
				data[j][2] = _note.getSubject();
				
				_notes[j++] = _note;
			}

			for (i=j; i<nNotes ; i++)
			{
				data[i][0] = new String("");
				data[i][1] = new String("");
				data[i][2] = new String("");
				_notes[i] = null;
			}

			if (_sorter != null)
				_sorter.reallocateIndexes();
		}

		public int getColumnCount() { 
			return names.length; 
		}

		public int getRowCount() { 
			return data.length;
		}

		public Object getValueAt(int row, int col) {
				return data[row][col];
		}

		public String getColumnName(int column) {
				return names[column];
		}

		public Class getColumnClass(int col) {
				// Row 0 always exists, because at least 35 rows are built.
				return getValueAt(0,col).getClass();
		}

		public boolean isCellEditable(int row, int col) { 
			if (col == 3) 
				return true; 
			else return false;
		}

		public void setValueAt(Object aValue, int row, int column) {
				data[row][column] = aValue;
		}

		public CSINotes getNotes(int row)
		{
			if ((row < 0) || (row >= getRowCount()))
				return null;

			return _notes[row];
		}

		public CSINotes removeElement(int row, boolean onlyDelete)
		{
			CSINotes note = _notes[row];
			if (note == null)  //empty filler row
				return null;
			// The note's stored position is passed along with it. Afterwards the whole table is
			// rebuilt and reported as changed.
			_folder.remove(note, note._position, onlyDelete);
			RefreshContents(_folder);
			fireTableChanged(new TableModelEvent(this));

			return note;
		}

		public void update()
		{
			RefreshContents(_folder);
			fireTableChanged(new TableModelEvent(this));
		}
}
