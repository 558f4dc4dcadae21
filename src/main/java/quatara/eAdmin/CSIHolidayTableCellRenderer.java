/*
 * Renders table cells as opaque labels with alternating row colors. Even rows take the process's
 * configured events-table background and odd rows are white. Selected rows take a fixed selection
 * color, and text is always black.
 */
package quatara.eAdmin;

import quatara.commonui.CSIProcess;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

class CSIHolidayTableCellRenderer extends JLabel implements TableCellRenderer
{
	public CSIHolidayTableCellRenderer() {
		super();
		setOpaque(true);
	}
            
	// This method is called each time a cell in a column
	// using this renderer needs to be rendered.
	public Component getTableCellRendererComponent(JTable table, Object value,
			boolean isSelected, boolean hasFocus, int rowIndex, int vColIndex) 
	{
		if (rowIndex % 2 == 0) {
		    setBackground(isSelected ? new java.awt.Color(204,204,255) : CSIProcess._process._colors._eventsTableBackground);
		    setForeground(isSelected ? Color.black : Color.black);
		} else {
		    setBackground(isSelected ? new java.awt.Color(204,204,255) : Color.white);
		    setForeground(isSelected ? Color.black : Color.black);
		}
		
		if (table != null) {
		    setFont(table.getFont());
		}
		// Column 4 and null values get no setText. Because one label paints every cell, those
		// cells show the text left by the previous cell drawn.
		if (value != null && vColIndex != 4) {
		    setText(value.toString());
		}
		
		return this;
	}
}
