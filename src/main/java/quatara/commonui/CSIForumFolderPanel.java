package quatara.commonui;

import java.awt.Dimension;

import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.border.BevelBorder;
import javax.swing.table.TableColumn;

/**
 * Forum message list: a sortable table of topics inside a scroll pane.
 */
public class CSIForumFolderPanel extends CSIFolderPanel
{
    CSIPanelFolder _folder;
    CSIForumListTableSorter _sorter;
    JTable _tableView;
    CSIForumListTableModel _dataModel;
    JScrollPane _scrollpane;
    CSITableCellRenderer2 _renderer;
    /**
     * 
     * @param process Main Process
     * @param folder Message folder
     * @param width Width
     * @param height Height
     * @param from Width of the author column
     * @param subject Width of the topic column
     * @param maxEntries Maximum number of Entries
     */
    public CSIForumFolderPanel (CSIProcess process, CSIPanelFolder folder, int width, int height, int from, int subject, int maxEntries)
    {
        super();
        // A null folder leaves an empty panel with every field null.
        if (folder == null) return;
        _folder = folder;
        _dataModel = new CSIForumListTableModel(process, _folder, this, maxEntries);
        // The sorter is sized from the folder's object count at construction time.
        _sorter = new CSIForumListTableSorter(_dataModel, folder.getNumberOfObjects());
        /*
         * Pass the column data model and the Sorter Class to the table.
         */
        _tableView = new CSIForumListTable(_sorter, _dataModel, process, folder);
        /*
         * Give the sorter the header object by adding a MouseListener to the table header
         */
        _sorter.addMouseListenerToHeaderInTable(_tableView);
        /*
         * One cell renderer shared by the text columns
         */
        _renderer = new CSITableCellRenderer2();
        /*  Set column widths and renderers */
        TableColumn subjectColumn = _tableView.getColumn("Topic");
        // getColumn looks columns up by identifier and throws IllegalArgumentException when none
        // matches. These names must equal the model's column names exactly.
        subjectColumn.setPreferredWidth(subject);
        subjectColumn.setCellRenderer(_renderer);
        TableColumn fromColumn = _tableView.getColumn("Author");
        fromColumn.setPreferredWidth(from);
        fromColumn.setCellRenderer(_renderer);
        TableColumn dateColumn = _tableView.getColumn("Date");
        // Date gets a fixed 140. A and S get 10 each and keep the table's default renderer.
        dateColumn.setPreferredWidth(140);
        dateColumn.setCellRenderer(_renderer);
        TableColumn h = _tableView.getColumn("A");
        h.setPreferredWidth(10);
        h = _tableView.getColumn("S");
        h.setPreferredWidth(10);
        //  All done, Now add the table to a Panel for display
        _scrollpane = new JScrollPane(_tableView);
        _scrollpane.setBorder(new BevelBorder(BevelBorder.LOWERED));
        _scrollpane.setPreferredSize(new Dimension(width, height));
        add(_scrollpane);
        // Panel and scroll pane share the same preferred size, width x height.
        setPreferredSize(new Dimension(width, height));
    }
}
