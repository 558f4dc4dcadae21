package quatara.commonui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;

import javax.swing.JTable;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableModel;

/**
* Table model shown by a JTable in place of the data model: it keeps the rows
* of the data model sorted on one column. getIndex() turns a row of the table
* into the row of the data model; a click on a column header sorts on that
* column, a second click on it sorts the other way. A column number that is
* not a column of the data model leaves the rows in the data model's order
* until a header is clicked.
*/
public class CSITableSorter extends AbstractTableModel implements TableModelListener {

	protected TableModel	_model;
	protected int[]		_indexes;
	protected int		_sortColumn;
	protected boolean	_ascending;

	public CSITableSorter(TableModel model, int column, boolean ascending) {
		_model = model;
		_sortColumn = column;
		_ascending = ascending;
		_model.addTableModelListener(this);
		reallocateIndexes();
	}

	/**
	* Returns the row of the data model shown in the given row of the table.
	*/
	public int getIndex(int row) {
		// Rows outside the index come back unchanged, so -1 for "no selected row" stays -1.
		if (row < 0 || row >= _indexes.length)
			return row;
		return _indexes[row];
	}

	/**
	* Rebuilds the index for the data model's current rows, in the current sort order.
	*/
	public void reallocateIndexes() {
		int rowCount = _model.getRowCount();

		Integer[] rows = new Integer[rowCount];
		for (int row = 0; row < rowCount; row++)
			rows[row] = Integer.valueOf(row);

		// With a column outside the data model, the rows keep the data model's order.
		if (_sortColumn >= 0 && _sortColumn < _model.getColumnCount()) {
			Arrays.sort(rows, new Comparator<Integer>() {
				public int compare(Integer row1, Integer row2) {
					int result = compareValues(_model.getValueAt(row1.intValue(), _sortColumn),
											_model.getValueAt(row2.intValue(), _sortColumn));
					if (!_ascending)
						result = -result;
					// Equal values keep the data model's order in both directions, because the row
					// tie-break comes after the sign is turned.
					return result != 0 ? result : row1.compareTo(row2);
				}
			});
		}

		// A fresh array is assigned only after sorting, so getRowCount() follows the data model's
		// row count from here on.
		_indexes = new int[rowCount];
		for (int row = 0; row < rowCount; row++)
			_indexes[row] = rows[row].intValue();
	}

	/**
	* Sorts the rows again after the data changed, and tells the table.
	*/
	public void update() {
		reallocateIndexes();
		fireTableChanged(new TableModelEvent(this));
	}

	protected void sortByColumn(int column, boolean ascending) {
		_sortColumn = column;
		_ascending = ascending;
		update();
	}

	/**
	* Nulls come first; numbers, dates and booleans compare by value, strings
	* without regard to case, other Comparables of one class by themselves and
	* anything else by its text.
	*/
	protected int compareValues(Object value1, Object value2) {
		// Nulls sort first: null against a value gives 0 - 1 = -1, and two nulls give 0. Sorted
		// descending, nulls come last.
		if (value1 == null || value2 == null)
			return (value1 == null ? 0 : 1) - (value2 == null ? 0 : 1);

		// Any two Numbers compare as doubles, so Integer 3 and Long 3 are equal.
		if (value1 instanceof Number && value2 instanceof Number)
			return Double.compare(((Number)value1).doubleValue(), ((Number)value2).doubleValue());

		if (value1 instanceof Date && value2 instanceof Date)
			return ((Date)value1).compareTo((Date)value2);

		if (value1 instanceof Boolean && value2 instanceof Boolean)
			return ((Boolean)value1).compareTo((Boolean)value2);

		if (value1 instanceof String && value2 instanceof String) {
			int result = ((String)value1).compareToIgnoreCase((String)value2);
			// Case decides only between otherwise equal strings: "Apple" comes before "apple",
			// since 'A' is lower than 'a'.
			return result != 0 ? result : ((String)value1).compareTo((String)value2);
		}

		// The same class is required so compareTo never gets a value of another type. Mixed values
		// fall back to their text.
		if (value1 instanceof Comparable && value1.getClass() == value2.getClass())
			return ((Comparable)value1).compareTo(value2);

		return value1.toString().compareToIgnoreCase(value2.toString());
	}

	/**
	* Sorts on a column when its header is clicked, the other way on a second click.
	*/
	public void addMouseListenerToHeaderInTable(JTable table) {
		final JTable tableView = table;

		tableView.setColumnSelectionAllowed(false);
		tableView.getTableHeader().addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				int viewColumn = tableView.getColumnModel().getColumnIndexAtX(e.getX());
				int column = tableView.convertColumnIndexToModel(viewColumn);

				// A click outside any column gives -1 and is ignored, and only single clicks
				// count. A newly chosen column starts ascending.
				if (e.getClickCount() == 1 && column != -1)
					sortByColumn(column, column == _sortColumn ? !_ascending : true);
			}
		});
	}

	/**
	* The data model changed: sort its rows again and pass the change on.
	*/
	public void tableChanged(TableModelEvent e) {
		reallocateIndexes();
		// A header-row event means the columns changed. Any other change is passed on as all data
		// changed, because sorting may have moved every row.
		if (e.getFirstRow() == TableModelEvent.HEADER_ROW)
			fireTableStructureChanged();
		else
			fireTableDataChanged();
	}

	public int getRowCount() {
		return _indexes.length;
	}

	public int getColumnCount() {
		return _model.getColumnCount();
	}

	public Object getValueAt(int row, int column) {
		// Only rows are mapped; column numbers pass through unchanged.
		return _model.getValueAt(_indexes[row], column);
	}

	@Override
	public void setValueAt(Object value, int row, int column) {
		_model.setValueAt(value, _indexes[row], column);
	}

	@Override
	public boolean isCellEditable(int row, int column) {
		return _model.isCellEditable(_indexes[row], column);
	}

	@Override
	public String getColumnName(int column) {
		return _model.getColumnName(column);
	}

	@Override
	public Class getColumnClass(int column) {
		return _model.getColumnClass(column);
	}
}
