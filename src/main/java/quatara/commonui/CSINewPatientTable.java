/*
 * Lists new patients in a table sorted by a CSITableSorter that wraps the patient model. A double
 * click or Enter turns the selected view row into a model row and opens that patient in a
 * CSIViewNewPatientFrame. displayNewPatients refreshes the model's contents from the folder.
 */
package quatara.commonui;

import quatara.common.CSINewPatient;

import java.awt.Color;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Date;

import javax.swing.JTable;

public class CSINewPatientTable extends JTable implements KeyListener {

    CSINewPatientTableModel    _dataModel;
    CSIView                    _view;
    CSITableSorter             _sorter;
    CSIAppFolder               _folder;
    CSIProcess                 _process;
    boolean                    _miniTable;
    CSINewPatientTable         _table;
    private int                _clickCount;
    private int                _row;
    
    
     public void showObject() {
         int row = getSelectedRow();
        if (row < 0)
            return;

        // The table shows sorted rows, so the view index must be turned into the model index
        // before the patient is looked up.
        row = _sorter.getIndex(row);

        CSINewPatient newPatient = _dataModel.getNewPatient(row);
        if (_process == null)
            return;

        if (newPatient == null)
            return;


        Date time = newPatient.getTime();
        // The frame receives the patient's own time together with the folder, the view and the
        // mini-table flag.
        new CSIViewNewPatientFrame(_process, newPatient, _folder, time, _view, _miniTable, null, false);
    }
    
    public CSINewPatientTable(CSIView view, CSIAppFolder folder, CSIProcess process, CSITableSorter sorter, CSINewPatientTableModel dataModel) {
        super(sorter); 
        _folder = folder; 
        _process = process;
        _dataModel = dataModel;
        _view = view;
        _miniTable = true;
        _sorter = sorter;
        _table = this;
        _clickCount = 0;
        _row = -1;
        setGridColor(Color.lightGray);

        // Lets header clicks sort the table through the sorter.
        sorter.addMouseListenerToHeaderInTable(this);
        
        addKeyListener(this);

        // Adds the mouse listener
        addMouseListener(
            new MouseAdapter() { 
                // A true double click opens at once. Single clicks add up while they stay on the
                // remembered row: two single clicks on row 4 give 1 then 2, which opens. A new
                // row, or a remembered row of 0 or less, restarts the count at that click's count.
                public void mouseClicked(MouseEvent ev) {
                    if (ev.getClickCount() == 2) {
                        _clickCount = 2;
                    } else if (_row <= 0 || _row != getSelectedRow()) { 
                        _row = getSelectedRow();
                        _clickCount = ev.getClickCount();
                    } else {
                        _clickCount = _clickCount + ev.getClickCount();
                    }

                    if (_clickCount == 2) {
                        _clickCount = 0;
                        showObject();
                    }
                }
        
            }
        );
    }

    public void displayNewPatients(boolean reloadFromFile) {
        // reloadFromFile is passed on, so the model decides whether to read again from storage or
        // reuse the folder's loaded contents.
        _dataModel.RefreshContents(_folder, reloadFromFile);
    }
    public void deleteObject() {
    }
    /**
     * Delete calls deleteObject, and Enter opens the selected patient just as a double click does.
     */
    public void keyPressed(KeyEvent e) {
        if (e.getKeyCode() == KeyEvent.VK_DELETE) {
            deleteObject();
	}
       
        if (e.getKeyCode() == KeyEvent.VK_ENTER) {
                        showObject();

	}
    }
    public void keyReleased(KeyEvent e) {
        int key = e.getKeyCode();
    }
    public void keyTyped(KeyEvent e) {
        int key = e.getKeyCode();

    }
    
}
