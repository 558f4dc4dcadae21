package quatara.eAdmin;

import quatara.common.CSIAlarm;
import quatara.common.CSIKeethaSystemConfig;
import quatara.commonui.CSIAttributiveCellTableModel;
import quatara.commonui.CSIColorTable;
import quatara.commonui.CSIProcess;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
* Coloured table of a system's alarms (a row per alarm of the system's list).
* A double click on an alarm opens its details.
*/
public class CSIAlarmTable extends CSIColorTable {

	CSIKeethaSystemConfig	_system;

	public CSIAlarmTable(CSIAttributiveCellTableModel model) {
		super(model);

		addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent ev) {
				int row = getSelectedRow();

				// Only a double click acts, and only once setSystem has given the table a system
				// whose alarm list the rows index.
				if (ev.getClickCount() != 2 || _system == null)
					return;
				// getSelectedRow gives -1 when nothing is selected, and the row must also fall
				// inside the alarm list before it is read.
				if (row < 0 || row >= _system._alarmList.size())
					return;

				CSIAlarmDetailDialog dialog = new CSIAlarmDetailDialog(CSIProcess._keethaFrame, (CSIAlarm)_system._alarmList.elementAt(row), _system, row);
				dialog.setVisible(true);
			}
		});
	}

	public void setSystem(CSIKeethaSystemConfig system) {
		_system = system;
	}
}
