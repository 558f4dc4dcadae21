/*
 * Builds the scrollable, sorted table that shows a notebook folder's notes. The folder's
 * CSINotesTableModel feeds a CSITaskTableSorter, and CSINotesTable displays the rows through that
 * sorter. The model is stored on the folder and is given the sorter.
 */
package quatara.commonui;

import java.awt.Dimension;

import javax.swing.JScrollPane;
import javax.swing.border.BevelBorder;
import javax.swing.table.TableColumn;

/**
 * Panel of a notebook folder: the notes of the folder in a sortable table.
 */
public class CSINotesFolderPanel extends CSIFolderPanel {
   CSIPanelFolder _folder;
   CSINotesTable _notesTable;
   CSINotesTableModel _dataModel;
   CSITaskTableSorter  _sorter;
   JScrollPane _scrollpane;
   CSINotesTableCellRenderer  _renderer;
  
   public CSINotesFolderPanel(CSIProcess process, CSIPanelFolder folder, int width, int height, int rows) {
      // With no folder, the constructor returns before anything is built, so the panel stays
      // empty.
      if( folder == null){
	  return;
     }
      _folder = folder;
      _dataModel=new CSINotesTableModel(_folder);	
      _folder._notesTableModel=_dataModel;
      // Sorting starts on column 0 with ascending false, so the first column begins in descending
      // order.
      _sorter=new CSITaskTableSorter(_dataModel, 0, false);
      _dataModel.setSorter(_sorter);
      _notesTable=new CSINotesTable(null, _folder, CSIProcess._process,_sorter, _dataModel);
      _renderer=new CSINotesTableCellRenderer();
      // Columns are looked up by the model's own names, so names[0..2] must match the table's
      // headers. The preferred widths of 20, 80 and 300 set their relative shares, and one
      // renderer draws all three columns.
      TableColumn column=_notesTable.getColumn(_dataModel.names[0]);
      column.setPreferredWidth(20); 
      column.setCellRenderer(_renderer); 
    
      column=_notesTable.getColumn(_dataModel.names[1]);
      column.setPreferredWidth(80); 
      column.setCellRenderer(_renderer); 
 
      column=_notesTable.getColumn(_dataModel.names[2]);
      column.setPreferredWidth(300); 
      column.setCellRenderer(_renderer); 
       
      _scrollpane=new JScrollPane(_notesTable);
      _scrollpane.setBorder(new BevelBorder(BevelBorder.LOWERED));
      _scrollpane.setPreferredSize(new Dimension(width, height));
      add(_scrollpane);

      // The panel gets the same preferred size as its scroll pane.
      setPreferredSize(new Dimension(width, height));
   }

   public void deleteSelectedObject(){
       _notesTable.deleteObject();
   }

}
