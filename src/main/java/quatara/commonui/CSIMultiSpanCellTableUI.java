package quatara.commonui;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.JComponent;
import javax.swing.table.TableCellRenderer;
import javax.swing.plaf.basic.BasicTableUI;

/**
* UI of the CSIMultiSpanCellTable: paints each span of its
* CSIAttributiveCellTableModel as one cell over its rows and columns, in the
* rows of rowHeight + rowMargin that the table's getCellRect lays out.
*/
public class CSIMultiSpanCellTableUI extends BasicTableUI {

	public void paint(Graphics g, JComponent c) {
		Rectangle clip = g.getClipBounds();
		int rowCount = table.getRowCount();
		int columnCount = table.getColumnCount();

		if (rowCount <= 0 || columnCount <= 0)
			return;

		// Every row is assumed to have the same height; for example, rowHeight 16 plus margin 1
		// puts clip.y 40 in row 2.
		int rowHeight = table.getRowHeight() + table.getRowMargin();
		int firstRow = Math.max(0, clip.y / rowHeight);
		// The clip's last pixel picks the last row, capped at the table's last row.
		int lastRow = Math.min(rowCount - 1, (clip.y + clip.height - 1) / rowHeight);

		// The model must be a CSIAttributiveCellTableModel whose attribute is a CSICellSpan, or
		// these casts throw.
		CSICellSpan cellAtt = (CSICellSpan)((CSIAttributiveCellTableModel)table.getModel()).getCellAttribute();

		// all columns: the table's cells are a column margin wider than the column model's
		for (int row = firstRow; row <= lastRow; row++) {
			for (int column = 0; column < columnCount; column++) {
				int spanRow = row;
				int spanColumn = column;

				// A covered cell is traced back to its span's first cell through its offsets.
				if (!cellAtt.isVisible(row, column)) {
					spanRow += cellAtt.getSpan(row, column)[CSICellSpan.ROW];
					spanColumn += cellAtt.getSpan(row, column)[CSICellSpan.COLUMN];
				}

				// paint a span once: at its first cell inside the clip
				if (Math.max(spanRow, firstRow) == row && spanColumn == column)
					paintCell(g, spanRow, spanColumn);
			}
		}
	}

	private void paintCell(Graphics g, int row, int column) {
		// With margins included, the rectangle covers the grid lines drawn here.
		Rectangle cellRect = table.getCellRect(row, column, true);

		g.setColor(table.getGridColor());
		if (table.getShowHorizontalLines())
			g.drawLine(cellRect.x, cellRect.y + cellRect.height - 1, cellRect.x + cellRect.width - 1, cellRect.y + cellRect.height - 1);
		if (table.getShowVerticalLines())
			g.drawLine(cellRect.x + cellRect.width - 1, cellRect.y, cellRect.x + cellRect.width - 1, cellRect.y + cellRect.height - 1);

		// The renderer and the editor get the rectangle without the margins.
		Rectangle innerRect = table.getCellRect(row, column, false);

		// The cell being edited is laid out by its editor and not painted.
		if (table.isEditing() && table.getEditingRow() == row && table.getEditingColumn() == column) {
			Component editor = table.getEditorComponent();
			editor.setBounds(innerRect);
			editor.validate();
		}
		else {
			TableCellRenderer renderer = table.getCellRenderer(row, column);
			Component component = table.prepareRenderer(renderer, row, column);
			rendererPane.paintComponent(g, component, table, innerRect.x, innerRect.y, innerRect.width, innerRect.height, true);
		}
	}

	/**
	* The table is as high as its rows of rowHeight + rowMargin.
	*/
	public Dimension getPreferredSize(JComponent c) {
		Dimension size = super.getPreferredSize(c);
		size.height = table.getRowCount() * (table.getRowHeight() + table.getRowMargin());
		return size;
	}
}
