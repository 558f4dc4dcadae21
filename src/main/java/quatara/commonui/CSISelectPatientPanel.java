/*
 * A patient table whose model is a CSITableSorter, which maps visible rows back to rows of a
 * CSISelectPatientPanelModel. A single click, a double click or the Enter key stores the selected
 * row's CSIPatientIndex. getPatient does the same lookup on demand. displayPatients refills the
 * data model from the folder.
 */
package quatara.commonui;

import quatara.common.CSIPatientIndex;

import java.awt.Color;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JTable;
import javax.swing.table.TableColumn;

public class CSISelectPatientPanel extends JTable implements KeyListener {

    CSIPatientIndexFolder _folder;
    CSIProcess _process;
    CSISelectPatientPanelModel _dataModel;
    boolean _miniTable = true;
    CSITableSorter _sorter;
    CSISelectPatientPanel _table;
    CSIPatientIndex _patient = null;

    public void showObject() {

        int row = this.getSelectedRow();

        if (row < 0) return;

        // The selected row is a view row; the sorter turns it into the data model's row so a
        // sorted table still yields the right patient. Padding rows past the folder's entries give
        // null.
        row = _sorter.getIndex(row);
        _patient = _dataModel.getPatientIndex(row);
    }

    public CSIPatientIndex getPatient() {
        int row = this.getSelectedRow();

        if (row < 0) return null;

        row = _sorter.getIndex(row);
        _patient = _dataModel.getPatientIndex(row);
        return _patient;
    }

    public CSISelectPatientPanel(CSIProcess process, CSISelectPatientPanelModel dataModel,
                           CSITableSorter sorter, CSIPatientIndexFolder patientFolder) {
        // The sorter, not the data model, becomes the table's model, so headers and cell values
        // reach the table through it.
        super(sorter);
        _folder = patientFolder;
        _dataModel = dataModel;
        _table = this;
        _sorter = sorter;
        // Lets RefreshContents tell the sorter to rebuild its indexes after each reload.
        _dataModel.setSorter(_sorter);

        TableColumn col;

        // getColumn finds a column by header text and throws IllegalArgumentException if none
        // matches, so these strings must match the headers.
        col = getColumn("First Name");
        col.setPreferredWidth(40);

        col = getColumn("Last Name");
        col.setPreferredWidth(100);

        col = getColumn("Middle Initial");
        col.setPreferredWidth(20);


        setGridColor(Color.lightGray);

        sorter.addMouseListenerToHeaderInTable(this);

        addKeyListener(this);

        addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent ev) {

                // If single or double click, select the patient

                if (ev.getClickCount() == 2 || ev.getClickCount() == 1) {
                    showObject();
                }
            }
        });
    }

    // end of contructor

    public void displayPatients(boolean reloadFromFile) {
        _dataModel.RefreshContents(_folder, reloadFromFile);


    }

    public void keyPressed(KeyEvent e) {

        // Delete key is ignored, Enter selects the patient
        int keyCode = e.getKeyCode();
        if (keyCode == KeyEvent.VK_DELETE) {
        } else if (keyCode == KeyEvent.VK_ENTER) {
            showObject();
        }
    }

    public void keyReleased(KeyEvent e) {
        int keyCode = e.getKeyCode();
    }

    public void keyTyped(KeyEvent e) {
        int keyCode = e.getKeyCode();
    }
}
