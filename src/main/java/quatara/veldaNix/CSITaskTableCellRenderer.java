/*
 * Paints task table cells as opaque labels striped by row: even rows take the process's project
 * table background, odd rows white and selected rows light blue (204, 204, 255), always with black
 * text. Column 5 and null values show empty text.
 */
package quatara.veldaNix;

import quatara.commonui.CSIProcess;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

class CSITaskTableCellRenderer extends JLabel implements TableCellRenderer {
	public CSITaskTableCellRenderer() {
		// JLabel is transparent by default, so without this the backgrounds set below would not
		// paint.
		setOpaque(true);
	}

	public Component getTableCellRendererComponent(
		JTable table,
		Object value,
		boolean isSelected,
		boolean hasFocus,
		int row,
		int column) {
		if (row % 2 == 0) {
			setBackground(
				isSelected
					? new Color(204, 204, 255)
					: CSIProcess._process._colors._projectsTableBackground);
			setForeground(isSelected ? Color.black : Color.black);
		} else {
			setBackground(isSelected ? new Color(204, 204, 255) : Color.white);
			setForeground(isSelected ? Color.black : Color.black);
		}
		if (table != null)
			setFont(table.getFont());
		if (value == null)
			setText("");
		else if (column != 5)
			setText(value.toString());
		else
			setText("");
		return this;
	}

}
