/*
 * Builds the document list panel. A model bound to the folder is wrapped by a sorter, a table is
 * placed over the sorter, three columns get widths and the shared renderer, and the table goes in
 * a sized, bevelled scroll pane. The model is also stored in the folder's _documentTableModel
 * field.
 */
package quatara.commonui;

import java.awt.Dimension;

import javax.swing.JScrollPane;
import javax.swing.border.BevelBorder;
import javax.swing.table.TableColumn;

public class CSIDocumentFolderPanel extends CSIFolderPanel {
   CSIPanelFolder _folder;
   CSIDocumentTable _documentTable;
   CSIDocumentTableModel _dataModel;
   CSITaskTableSorter  _sorter;
   JScrollPane _scrollpane;
   CSIDocumentTableCellRenderer  _renderer;
  
   public CSIDocumentFolderPanel(CSIProcess process, CSIPanelFolder folder, int width, int height, int rows) {
      // With a null folder the constructor returns early, so no table or scroll pane is added and
      // the fields stay null.
      if( folder == null){
	  return;
     }
      _folder = folder;
      _dataModel=new CSIDocumentTableModel(_folder);	
      _folder._documentTableModel=_dataModel;
      _sorter=new CSITaskTableSorter(_dataModel, 3, false);
      // The model needs the sorter so that each RefreshContents can reallocate the sorter's
      // indexes.
      _dataModel.setSorter(_sorter);
      // The table gets the static CSIProcess._process, not the process parameter, and a null view.
      _documentTable=new CSIDocumentTable(null, _folder, CSIProcess._process,_sorter, _dataModel);
      _renderer=new CSIDocumentTableCellRenderer();
      // Columns are looked up by the header names the model exposes.
      TableColumn column=_documentTable.getColumn(_dataModel.names[0]);
      column.setPreferredWidth(20); 
      column.setCellRenderer(_renderer); 
    
      column=_documentTable.getColumn(_dataModel.names[1]);
      column.setPreferredWidth(80); 
      column.setCellRenderer(_renderer); 
 
      column=_documentTable.getColumn(_dataModel.names[2]);
      column.setPreferredWidth(300); 
      column.setCellRenderer(_renderer); 
       
      _scrollpane=new JScrollPane(_documentTable);
      _scrollpane.setBorder(new BevelBorder(BevelBorder.LOWERED));
      _scrollpane.setPreferredSize(new Dimension(width, height));
      add(_scrollpane);

      setPreferredSize(new Dimension(width, height));
   }
   /**
    * Deletes the table's selected row, which also sends the note to the trash.
    */
   public void deleteSelectedObject(){
       _documentTable.deleteObject();
   }

};
