/*
 * Paints table cells as one opaque label. Colours and font come from the model's cell attributes
 * when the model carries them, and from the table otherwise; selection colours override both.
 */
package quatara.commonui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

/**
* Renders a cell with the colours and font its CSIAttributiveCellTableModel
* gives it; cells without them take the table's.
*/
public class CSIAttributiveCellRenderer extends JLabel implements TableCellRenderer {

	public CSIAttributiveCellRenderer() {
		// A JLabel is transparent by default, so without this the chosen background would never be
		// painted.
		setOpaque(true);
	}

	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		Color foreground = table.getForeground();
		Color background = table.getBackground();
		Font font = table.getFont();

		if (table.getModel() instanceof CSIAttributiveCellTableModel) {
			CSICellAttribute cellAtt = ((CSIAttributiveCellTableModel)table.getModel()).getCellAttribute();
			// Attributes are stored by model position, so the view indices are converted first;
			// with a sorter, view row 0 may be model row 5.
			int modelRow = table.convertRowIndexToModel(row);
			int modelColumn = table.convertColumnIndexToModel(column);

			if (cellAtt instanceof CSIColoredCell) {
				CSIColoredCell coloredCell = (CSIColoredCell)cellAtt;
				if (coloredCell.getForeground(modelRow, modelColumn) != null)
					foreground = coloredCell.getForeground(modelRow, modelColumn);
				if (coloredCell.getBackground(modelRow, modelColumn) != null)
					background = coloredCell.getBackground(modelRow, modelColumn);
			}
			if (cellAtt instanceof CSICellFont && ((CSICellFont)cellAtt).getFont(modelRow, modelColumn) != null)
				font = ((CSICellFont)cellAtt).getFont(modelRow, modelColumn);
		}

		// Selection replaces both colours, even ones taken from the attributes, but an attribute
		// font is kept.
		if (isSelected) {
			foreground = table.getSelectionForeground();
			background = table.getSelectionBackground();
		}

		setForeground(foreground);
		setBackground(background);
		setFont(font);
		setText(value == null ? "" : value.toString());

		return this;
	}
}
