package quatara.commonui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;

/**
* The attributes of each cell of a CSIAttributiveCellTableModel: its span, its
* colours and its font. A cell that starts a span holds {rows, columns} of the
* span; a cell covered by it holds the (negative) row and column offsets to that
* first cell, so it is not visible. Colours and fonts left null are the table's.
*/
public class CSIDefaultCellAttribute implements CSICellAttribute, CSICellSpan, CSIColoredCell, CSICellFont {

	protected int		_rowSize;
	protected int		_columnSize;
	protected int[][][]	_span;
	protected Color[][]	_foreground;
	protected Color[][]	_background;
	protected Font[][]	_font;

	public CSIDefaultCellAttribute(int numRows, int numColumns) {
		// A Dimension's width is the column count and its height the row count, the reverse order
		// of the arguments.
		setSize(new Dimension(numColumns, numRows));
	}

	//
	// CSICellSpan
	//
	public int[] getSpan(int row, int column) {
		if (isOutOfBounds(row, column))
			return new int[] {1, 1};
		return _span[row][column];
	}

	public void setSpan(int[] span, int row, int column) {
		if (isOutOfBounds(row, column))
			return;
		// The array itself is stored, so changing it later changes the span.
		_span[row][column] = span;
	}

	public boolean isVisible(int row, int column) {
		if (isOutOfBounds(row, column))
			return false;
		// A span's first cell holds sizes of at least 1. A covered cell holds an offset of 0 or
		// less in at least one direction; for example, the cell to the right of the first cell
		// holds {0, -1}.
		return _span[row][column][ROW] >= 1 && _span[row][column][COLUMN] >= 1;
	}

	/**
	* Makes one cell of the cells from the first to the last of the given rows
	* and columns, unless one of them already belongs to another span.
	*/
	public void combine(int[] rows, int[] columns) {
		// Only the smallest and largest indexes count; for example, rows {3, 1} with columns {2}
		// cover rows 1 to 3 of column 2. Empty arrays throw ArrayIndexOutOfBoundsException.
		int firstRow = rows[0], lastRow = rows[0];
		int firstColumn = columns[0], lastColumn = columns[0];

		for (int i = 1; i < rows.length; i++) {
			firstRow = Math.min(firstRow, rows[i]);
			lastRow = Math.max(lastRow, rows[i]);
		}
		for (int i = 1; i < columns.length; i++) {
			firstColumn = Math.min(firstColumn, columns[i]);
			lastColumn = Math.max(lastColumn, columns[i]);
		}
		if (isOutOfBounds(firstRow, firstColumn) || isOutOfBounds(lastRow, lastColumn))
			return;

		// Every cell in the rectangle must still be single, or nothing changes.
		for (int row = firstRow; row <= lastRow; row++)
			for (int column = firstColumn; column <= lastColumn; column++)
				if (_span[row][column][ROW] != 1 || _span[row][column][COLUMN] != 1)
					return;

		// Each cell holds its offset to the first cell; for example, row 3, column 2 of a span
		// starting at (1, 2) holds {-2, 0}.
		for (int row = firstRow; row <= lastRow; row++)
			for (int column = firstColumn; column <= lastColumn; column++)
				_span[row][column] = new int[] {firstRow - row, firstColumn - column};

		// The loop left {0, 0} in the first cell, so it is set last to the span's size; for
		// example, rows 1 to 3 of column 2 give {3, 1}.
		_span[firstRow][firstColumn] = new int[] {lastRow - firstRow + 1, lastColumn - firstColumn + 1};
	}

	/**
	* Makes single cells again of the span the given cell belongs to.
	*/
	public void split(int row, int column) {
		if (isOutOfBounds(row, column))
			return;
		// A covered cell is moved to its span's first cell by its stored offsets.
		if (!isVisible(row, column)) {
			int[] offset = _span[row][column];
			row += offset[ROW];
			column += offset[COLUMN];
		}

		int rowSpan = _span[row][column][ROW];
		int columnSpan = _span[row][column][COLUMN];

		// A single cell gives a 1 by 1 loop and stays as it was.
		for (int i = 0; i < rowSpan; i++)
			for (int j = 0; j < columnSpan; j++)
				_span[row + i][column + j] = new int[] {1, 1};
	}

	//
	// CSIColoredCell
	//
	public Color getForeground(int row, int column) {
		if (isOutOfBounds(row, column))
			return null;
		return _foreground[row][column];
	}

	public void setForeground(Color color, int row, int column) {
		if (isOutOfBounds(row, column))
			return;
		_foreground[row][column] = color;
	}

	public void setForeground(Color color, int[] rows, int[] columns) {
		for (int i = 0; i < rows.length; i++)
			for (int j = 0; j < columns.length; j++)
				setForeground(color, rows[i], columns[j]);
	}

	public Color getBackground(int row, int column) {
		if (isOutOfBounds(row, column))
			return null;
		return _background[row][column];
	}

	public void setBackground(Color color, int row, int column) {
		if (isOutOfBounds(row, column))
			return;
		_background[row][column] = color;
	}

	public void setBackground(Color color, int[] rows, int[] columns) {
		for (int i = 0; i < rows.length; i++)
			for (int j = 0; j < columns.length; j++)
				setBackground(color, rows[i], columns[j]);
	}

	//
	// CSICellFont
	//
	public Font getFont(int row, int column) {
		if (isOutOfBounds(row, column))
			return null;
		return _font[row][column];
	}

	public void setFont(Font font, int row, int column) {
		if (isOutOfBounds(row, column))
			return;
		_font[row][column] = font;
	}

	public void setFont(Font font, int[] rows, int[] columns) {
		for (int i = 0; i < rows.length; i++)
			for (int j = 0; j < columns.length; j++)
				setFont(font, rows[i], columns[j]);
	}

	//
	// CSICellAttribute
	//
	public void addColumn() {
		// setSize keeps every attribute of the existing cells and adds a single, uncoloured
		// column.
		setSize(new Dimension(_columnSize + 1, _rowSize));
	}

	public void addRow() {
		setSize(new Dimension(_columnSize, _rowSize + 1));
	}

	/**
	* Inserts a row of single cells without colours or font before the given row.
	*/
	public void insertRow(int row) {
		// The old arrays are kept here because setSize replaces the fields with new arrays.
		int[][][] oldSpan = _span;
		Color[][] oldForeground = _foreground;
		Color[][] oldBackground = _background;
		Font[][] oldFont = _font;

		setSize(new Dimension(_columnSize, _rowSize + 1));
		// setSize has already grown _rowSize, so i starts at the new last row and moves each row
		// after row down by one.
		for (int i = _rowSize - 1; i > row; i--) {
			_span[i] = oldSpan[i - 1];
			_foreground[i] = oldForeground[i - 1];
			_background[i] = oldBackground[i - 1];
			_font[i] = oldFont[i - 1];
		}
		// The inserted row is then reset to single cells without colours or font.
		_span[row] = new int[_columnSize][];
		for (int column = 0; column < _columnSize; column++)
			_span[row][column] = new int[] {1, 1};
		_foreground[row] = new Color[_columnSize];
		_background[row] = new Color[_columnSize];
		_font[row] = new Font[_columnSize];
	}

	public Dimension getSize() {
		// A new Dimension is returned on each call; changing it does not resize anything.
		return new Dimension(_columnSize, _rowSize);
	}

	/**
	* Resizes to size.width columns and size.height rows, keeping the attributes
	* of the cells that remain; new cells are single, without colours or font.
	*/
	public void setSize(Dimension size) {
		// Fresh arrays are built each time; colour and font cells start null.
		int[][][] span = new int[size.height][size.width][];
		Color[][] foreground = new Color[size.height][size.width];
		Color[][] background = new Color[size.height][size.width];
		Font[][] font = new Font[size.height][size.width];

		for (int row = 0; row < size.height; row++) {
			for (int column = 0; column < size.width; column++) {
				// Cells inside both sizes keep their old span arrays; cells beyond the new size
				// are dropped.
				if (row < _rowSize && column < _columnSize) {
					span[row][column] = _span[row][column];
					foreground[row][column] = _foreground[row][column];
					background[row][column] = _background[row][column];
					font[row][column] = _font[row][column];
				}
				else
					span[row][column] = new int[] {1, 1};
			}
		}

		_rowSize = size.height;
		_columnSize = size.width;
		_span = span;
		_foreground = foreground;
		_background = background;
		_font = font;
	}

	protected boolean isOutOfBounds(int row, int column) {
		// Every accessor checks this first, and ignores or gives a default for cells out of range.
		return row < 0 || row >= _rowSize || column < 0 || column >= _columnSize;
	}
}
