package quatara.veldaNix;

import quatara.commonui.CSIProcess;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

//-------------------------------------------------------------------------------------------------------------------------------------
//	CSIResourceTableCellRenderer - renderer of table cells rendering cells properly
//-------------------------------------------------------------------------------------------------------------------------------------


class CSIResourceTableCellRenderer extends JLabel implements TableCellRenderer
{
	/**
	 * Opaque is needed so the label paints the background colours set below.
	 */
	public CSIResourceTableCellRenderer()
	{
		setOpaque(true);
	}

	/**
	 * One label is shared by every cell, so colours and font are set on each call. Even rows use
	 * the configured table background and odd rows white; selected rows are light blue, and text
	 * is always black.
	 */
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
	{
		// always set foreground/background for this object, alternating by row
		if(row%2 == 0){
			// is selcted set background color else set original color
			setBackground(isSelected ? new Color(204, 204, 255) : CSIProcess._process._colors._eventsTableBackground);
			// is selcted set foreground color else set original color
			setForeground(isSelected ? Color.black : Color.black);
		}
		else {
			// is selcted set background color else set original color
			setBackground(isSelected ? new Color(204, 204, 255) : Color.white);
			// is selcted set foreground color else set original color
			setForeground(isSelected ? Color.black : Color.black);
		}

		if(table != null)
			this.setFont(table.getFont());


		//setting text for individual columns
		if((value != null) && (column != 4))
			setText((value).toString());

		return this;
	}
}
//-------------------------------------------------------------------------------------------------------------------------------------
