package quatara.commonui;

import quatara.common.CSIKeethaSystemConfig;
import quatara.eAdmin.CSILog;
import quatara.eAdmin.CSILogDetailsDialog;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
* Coloured table of a system's logs or calls (a row per entry of the system's
* list). A double click on a log row opens the details of that log.
*/
public class CSIColorCellTable extends CSIColorTable {

	CSIKeethaSystemConfig	_system;
	boolean					_logs;

	public CSIColorCellTable(CSIAttributiveCellTableModel model) {
		super(model);

		addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent ev) {
				int row = getSelectedRow();

				// Only a double click on a table that shows logs, with a system set, opens the
				// details.
				if (ev.getClickCount() != 2 || !_logs || _system == null)
					return;
				// A row beyond the system's log list is ignored.
				if (row < 0 || row >= _system._logList.size())
					return;

				CSILogDetailsDialog dialog = new CSILogDetailsDialog(CSIProcess._keethaFrame, (CSILog)_system._logList.elementAt(row), _system, row);
				dialog.setVisible(true);
			}
		});
	}

	/**
	* Sets the system whose entries the rows show; logs tells whether they are its logs.
	*/
	public void setSystem(CSIKeethaSystemConfig system, boolean logs) {
		// Until this is called, _system is null and double clicks do nothing.
		_system = system;
		_logs = logs;
	}
}
