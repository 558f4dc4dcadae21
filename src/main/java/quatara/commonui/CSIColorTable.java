package quatara.commonui;

import javax.swing.JTable;

/**
* Table over a CSIAttributiveCellTableModel that shows each cell in the colours
* and font of its cell attribute. Its columns stay in the model's order, which
* is where those attributes are set.
*/
public class CSIColorTable extends JTable {

	public CSIColorTable(CSIAttributiveCellTableModel model) {
		super(model);
		// Every cell is drawn through the model's cell attributes.
		setDefaultRenderer(Object.class, new CSIAttributiveCellRenderer());
		// Columns cannot be dragged, so the view's column order stays the model's.
		getTableHeader().setReorderingAllowed(false);
	}
}
