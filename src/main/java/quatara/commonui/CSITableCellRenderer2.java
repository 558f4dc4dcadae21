package quatara.commonui;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

/**
* This class is a renderer for the table entries.
*/

class CSITableCellRenderer2 extends JLabel 
	implements TableCellRenderer
{

	public CSITableCellRenderer2 () {
		// Opacity is needed for the background colours below to be painted.
		setOpaque (true);
	}

    /**
    * This method is over ridden so that attributes of the cell can be defined.
	 *
    * @param table  		the <code>JTable</code>
    * @param value     	the value to assign to the cell at
    *                      <code>[row, column]</code>
    * @param isSelected 	true if cell is selected
    * @param hasFocus   	true if cell has focus
    * @param row        	the row of the cell to render
    * @param column     	the column of the cell to render
    *
    */
  public Component getTableCellRendererComponent(
							        JTable	table,
							        Object	value, 
							        boolean	isSelected,
						       	boolean	hasFocus,
						       	int		row, 
						       	int		column)
  {

	// Alternate row colours.
	if ( (row % 2) == 0 )
	{
		// Even rows are light cyan (204,255,255) and odd rows are white. Selected rows are light
		// blue (204,204,255), and the text is always black.
		setBackground (isSelected ? new Color (204, 204, 255) :new Color(204, 255, 255) );
		setForeground (isSelected ? Color.black 		: Color.black);
	}
	else
	{
		setBackground (isSelected ? new Color (204, 204, 255) : Color.white);
		setForeground (isSelected ? Color.black 		: Color.black);
	}

	// With a null table the label keeps the font from its previous call.
	if (table != null)
		setFont(table.getFont());

	if (value != null)
	{
		setText(value.toString());
	}
	else
	{
		setText("");
	}

	// The same label paints every cell, so every property is reset on each call.
	return this;
  }
}
