package quatara.veldaNix;

import quatara.commonui.CSIProcess;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

//-------------------------------------------------------------------------------------------------------------------------------------
//	CSIPharmacyRequestTableCellRenderer - renderer of the pharmacy request table cells, rows in alternating colours
//-------------------------------------------------------------------------------------------------------------------------------------


class CSIPharmacyRequestTableCellRenderer extends JLabel implements TableCellRenderer
{
	public CSIPharmacyRequestTableCellRenderer()
	{
		// A JLabel paints its background only when opaque; without this the row colours would not
		// show.
		setOpaque(true);
	}

	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
	{
		// always set foreground/background for this object, alternating by row
		if(row%2 == 0){
			setBackground(isSelected ? new Color(204, 204, 255) : CSIProcess._process._colors._eventsTableBackground);
			setForeground(Color.black);
		}
		else {
			setBackground(isSelected ? new Color(204, 204, 255) : Color.white);
			setForeground(Color.black);
		}

		// With no table, the font set on the previous call stays.
		if(table != null)
			this.setFont(table.getFont());

		// every column of the request table is text
		setText(value == null ? "" : value.toString());

		// The same label paints every cell, which is why colours, font and text are all set again
		// on each call.
		return this;
	}
}
//-------------------------------------------------------------------------------------------------------------------------------------
