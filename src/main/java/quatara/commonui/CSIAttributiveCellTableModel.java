package quatara.commonui;

import java.awt.Color;
import java.awt.Dimension;
import java.util.Vector;

import javax.swing.table.DefaultTableModel;

/**
* Table model whose cells carry attributes (span, colours, font) held in a
* CSIDefaultCellAttribute. The rows of the data array beyond the column names
* (the colours of the callers' rows) are not shown.
*/
public class CSIAttributiveCellTableModel extends DefaultTableModel {

	protected CSICellAttribute	cellAtt;
	protected Object[][]		_data;

	public CSIAttributiveCellTableModel(Object[][] data, Object[] columnNames) {
		super(data, columnNames);
		_data = data;
		// There is one attribute cell per model cell, sized from the rows and columns that super
		// built from data and columnNames.
		cellAtt = new CSIDefaultCellAttribute(getRowCount(), getColumnCount());
	}

	public CSICellAttribute getCellAttribute() {
		return cellAtt;
	}

	/** The cells only show; the views open their objects on a double-click. */
	public boolean isCellEditable(int row, int column) {
		return false;
	}

	/**
	* Shows new rows (a Vector of row Vectors), keeping the cell attributes
	* the caller has set.
	*/
	public void setData(Vector newData) {
		// The caller's Vector becomes the model's rows as it is; it is not copied.
		dataVector = newData;
		// Resizing keeps the attributes of the rows that remain, so colours set by the caller
		// survive.
		if (cellAtt.getSize().height != newData.size())
			cellAtt.setSize(new Dimension(getColumnCount(), newData.size()));
		fireTableDataChanged();
	}

	/**
	* Shows new rows (a Vector of row Vectors) whose colours are in showedData:
	* after the shown columns, each row of showedData holds the background and
	* then the foreground of the whole row (the alarm, log and call tables).
	*/
	public void setDataAlarm(Vector newData, Object[][] showedData) {
		// showedData needs at least newData.size() rows, each with columns + 2 entries, or the
		// loop throws ArrayIndexOutOfBoundsException.
		int columns = getColumnCount();
		CSIDefaultCellAttribute defaultCellAtt = new CSIDefaultCellAttribute(newData.size(), columns);

		for (int row = 0; row < newData.size(); row++) {
			for (int column = 0; column < columns; column++) {
				defaultCellAtt.setBackground((Color)showedData[row][columns], row, column);
				defaultCellAtt.setForeground((Color)showedData[row][columns + 1], row, column);
			}
		}

		dataVector = newData;
		_data = showedData;
		// A fresh attribute object replaces the old one, so spans and fonts set before are
		// dropped.
		cellAtt = defaultCellAtt;
		fireTableDataChanged();
	}
}
