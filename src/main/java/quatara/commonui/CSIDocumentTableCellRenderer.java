/*
 * Renders every cell as an opaque label with alternating row backgrounds: even rows use the
 * process's notes table colour, odd rows white, and selected rows lavender. Text is always black.
 */
package quatara.commonui;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

class CSIDocumentTableCellRenderer extends JLabel implements TableCellRenderer 
{
  
    public CSIDocumentTableCellRenderer()
    {
    	// Without opacity a JLabel does not paint its background, so the row colours would not
    	// show.
    	setOpaque(true);
    }
    public Component getTableCellRendererComponent(JTable table, Object obj, boolean isSelected, boolean hasFocus, int row, int col)
    {

	if( row%2==0 ){			
	  setBackground(isSelected? new Color(204,204,255) : CSIProcess._process._colors._notesTableBackground);
	  setForeground(isSelected? Color.black: Color.black);
	}
	else{
	  setBackground(isSelected? new Color(204,204,255) : Color.white);
	  setForeground(isSelected? Color.black: Color.black);
	}
	if(table!=null)
	  setFont	(table.getFont());

        // A single label serves every cell, so a null value or column 4 keeps the text from the
        // previous call.
        if( obj!=null && col!=4)
          setText(obj.toString());
        return this;
   }
}
