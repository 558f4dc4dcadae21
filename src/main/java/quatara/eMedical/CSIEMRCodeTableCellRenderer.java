/*
 * Paints EMR code table cells as opaque labels, shading alternate rows and giving selected rows
 * one highlight colour; the table's font is copied when a table is given.
 */
package quatara.eMedical;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

class CSIEMRCodeTableCellRenderer
	extends JLabel
	implements TableCellRenderer
{
	public CSIEMRCodeTableCellRenderer()
	{
		super();
		setOpaque(true);
	}
	
	public Component getTableCellRendererComponent(
		JTable table,
		Object obj,
		boolean isSelected,
		boolean hasFocus,
		int row,
		int column)
	{
		// Set alternating colors 
		if ((row % 2) == 0) {
			// Even rows are light blue and odd rows white, so row 0 is blue and row 1 white; a
			// selected row of either kind uses the lavender fill.
			setBackground(isSelected ? new Color(204, 204, 255) :
				new Color(	115, 183, 247));
			setForeground(isSelected ? Color.black : Color.black);
		} else {
			setBackground(isSelected ? new Color(204, 204, 255) : Color.white);
			setForeground(isSelected ? Color.black : Color.black);
		}
		if (table != null) {
			setFont(table.getFont());
		}
		// Text is set only for non-null values outside column 4; otherwise the label keeps
		// whatever text it already holds.
		if (obj != null && column != 4)
		{
			setText(obj.toString());
		}
		return this;
	}
}
