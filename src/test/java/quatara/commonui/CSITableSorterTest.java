package quatara.commonui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.lang.reflect.Field;

import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;

import org.junit.jupiter.api.Test;

import sun.misc.Unsafe;

/**
 * A sorter shown in a JTable sorts on a header click and the other way on a
 * second one, and maps table rows back to data rows; a CSIMultiSpanCellTable
 * shows a combined span as one cell.
 */
class CSITableSorterTest
{
	/**
	 * A click in the middle of the column's header rect lands on that column and not on a border.
	 */
	private static void clickHeader(JTable table, int column)
	{
		JTableHeader header = table.getTableHeader();
		Rectangle rect = header.getHeaderRect(column);
		// The click is sent straight to the header, so no shown window is needed.
		header.dispatchEvent(new MouseEvent(header, MouseEvent.MOUSE_CLICKED, 0, InputEvent.BUTTON1_DOWN_MASK,
				rect.x + rect.width / 2, rect.y + 2, 1, false, MouseEvent.BUTTON1));
	}

	@Test
	void headerClicksSortAndReverse()
	{
		DefaultTableModel data = new DefaultTableModel(new Object[][] {
				{"b", 10}, {"A", 9}, {"c", 100}}, new Object[] {"Name", "Count"});
		CSITableSorter sorter = new CSITableSorter(data, 0, true);
		JTable table = new JTable(sorter);
		sorter.addMouseListenerToHeaderInTable(table);

		// The sorter was made sorting column 0 ascending. "A" comes first and is data row 1.
		assertEquals("A", table.getValueAt(0, 0));
		assertEquals(1, sorter.getIndex(0));

		// Sorted as text, "100" would come before "9".
		clickHeader(table, 1);		// numbers compare by value: 9, 10, 100
		assertEquals(9, table.getValueAt(0, 1));
		assertEquals(100, table.getValueAt(2, 1));
		assertEquals(2, sorter.getIndex(2));

		clickHeader(table, 1);		// the same header again: descending
		assertEquals(100, table.getValueAt(0, 1));
		assertEquals(2, sorter.getIndex(0));
		assertEquals(1, sorter.getIndex(2));

		// edits reach the data row, changes of the data reach the table
		table.setValueAt("z", 0, 0);
		assertEquals("z", data.getValueAt(2, 0));
		data.addRow(new Object[] {null, 50});
		assertEquals(4, table.getRowCount());
		// The new row is sorted in at once. Descending counts give 100, 50, 10, 9, so 50 is row 1.
		assertEquals(50, table.getValueAt(1, 1));
		// -1, the row number for no selection, maps to -1.
		assertEquals(-1, sorter.getIndex(-1));
	}

	@Test
	void combinedCellsAreOneCell() throws Exception
	{
		// the table takes its background from the program's colours: a process without its applet
		Field unsafe = Unsafe.class.getDeclaredField("theUnsafe");
		unsafe.setAccessible(true);
		CSIProcess process = (CSIProcess)((Unsafe)unsafe.get(null)).allocateInstance(CSIProcess.class);
		process._colors = new CSIColorOptions();
		CSIProcess._process = process;

		Object[][] rows = new Object[4][2];
		for (Object[] row : rows)
			row[0] = row[1] = "";
		CSIAttributiveCellTableModel model = new CSIAttributiveCellTableModel(rows, new Object[] {"hour", "Day"});
		((CSICellSpan)model.getCellAttribute()).combine(new int[] {0, 1}, new int[] {0});
		CSIMultiSpanCellTable table = new CSIMultiSpanCellTable(model, null, null, false);

		// This is the height each row takes, margin included.
		int rowHeight = table.getRowHeight() + table.getRowMargin();
		Rectangle span = table.getCellRect(1, 0, true);
		// Either row of the span gives the same rectangle, two rows high.
		assertEquals(table.getCellRect(0, 0, true), span);
		assertEquals(2 * rowHeight, span.height);
		assertEquals(rowHeight, table.getCellRect(1, 1, true).height);
		// A point in the lower half of the span still finds row 0. The same height in column 1
		// finds row 1.
		assertEquals(0, table.rowAtPoint(new Point(5, rowHeight + 5)));
		assertEquals(1, table.rowAtPoint(new Point(span.width + 5, rowHeight + 5)));
		// The span does not change the total: 4 rows give 4 * rowHeight.
		assertEquals(4 * rowHeight, table.getPreferredSize().height);

		// painted: no grid line between the combined rows, one in the next column
		table.setSize(table.getPreferredSize());
		BufferedImage image = new BufferedImage(table.getWidth(), table.getHeight(), BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		table.paint(g);
		g.dispose();
		int black = Color.BLACK.getRGB();
		// The last pixel row of row 0 has a line only where the rows are not combined.
		assertNotEquals(black, image.getRGB(span.width / 2, rowHeight - 1));
		assertEquals(black, image.getRGB(span.width + span.width / 2, rowHeight - 1));
		assertEquals(black, image.getRGB(span.width / 2, 2 * rowHeight - 1));
	}
}
