/*
 * A scrollable, sortable message list for one folder. A table model over the folder feeds a
 * sorter, the CSIMessageListTable view sits on the sorter, and header clicks re-sort. With a null
 * folder the constructor returns early, leaving the panel empty and every field null. The
 * selection methods guard against that null table and delegate to the list table.
 */
package quatara.commonui;

import quatara.common.CSIFolderObject;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.border.BevelBorder;
import javax.swing.table.TableColumn;

public class CSIMessageFolderPanel extends CSIFolderPanel {
    CSIPanelFolder _folder;
    public CSIMessageListTableSorter _sorter;
    public JTable _tableView;
    public CSIMessageListTableModel _dataModel;
    JScrollPane _scrollpane;
    CSITableCellRenderer _renderer;

    public CSIMessageFolderPanel(CSIProcess process,
                                 CSIPanelFolder folder, int width, int height, int from,
                                 int subject, int maxEntries, CSIFileDrawer drawer) {
        if (folder == null)
            return;


        // maxEntries caps the model, while the sorter is sized from the folder's object count at
        // construction time.
        _dataModel = new CSIMessageListTableModel(process, folder, this, maxEntries);
        _sorter = new CSIMessageListTableSorter(_dataModel, folder.getNumberOfObjects());
        _tableView = new CSIMessageListTable(_sorter, _dataModel, process, folder, drawer);
        _sorter.addMouseListenerToHeaderInTable(_tableView);


        _renderer = new CSITableCellRenderer();


        TableColumn column;
        // Columns are looked up by header text; JTable.getColumn throws IllegalArgumentException
        // if a name is missing. Subject gets 50 extra points of width.
        column = _tableView.getColumn("Subject");
        column.setPreferredWidth(subject + 50);
        column.setCellRenderer(_renderer);

        column = _tableView.getColumn("From");
        column.setPreferredWidth(from);
        column.setCellRenderer(_renderer);

        column = _tableView.getColumn("Date");
        column.setPreferredWidth(90);
        column.setCellRenderer(_renderer);

        // The narrow "A" and "S" columns keep the table's default renderer.
        column = _tableView.getColumn("A");
        column.setPreferredWidth(10);

        column = _tableView.getColumn("S");
        column.setPreferredWidth(10);

        _scrollpane = new JScrollPane(_tableView);
        _scrollpane.setBorder(new BevelBorder(BevelBorder.LOWERED));

        _scrollpane.setPreferredSize(new Dimension(width, height));


        this.setLayout(new BorderLayout());
        this.add(_scrollpane);

        this.setPreferredSize(new Dimension(width, height));
    }

    //returns the selected Message of the table
    @Override
    public CSIFolderObject getSelectedObject() {
        CSIMessageListTable table = null;

        if (_tableView == null) return null;
        // Relies on _tableView still being the CSIMessageListTable built in the constructor.
        table = (CSIMessageListTable) _tableView;
        return table.getSelectedObject();
    }

    @Override
    public void deleteSelectedObject() {
        CSIMessageListTable table = null;

        if (_tableView == null) return;
        // Relies on _tableView still being the CSIMessageListTable built in the constructor; the
        // deletion itself is done there.
        table = (CSIMessageListTable) _tableView;
        table.deleteSelectedObject();
    }
}
