/*
 * Snapshot of a folder's notes as table rows showing the date, category and subject. Each
 * RefreshContents rebuilds both arrays, padding to at least 35 rows with blank strings and null
 * notes, and then reallocates the sorter's indexes. removeElement and update rebuild the arrays
 * and fire a full table-changed event.
 */
package quatara.commonui;

import quatara.common.CSIFolder;
import quatara.common.CSIFolderObject;
import quatara.common.CSINotes;

import javax.swing.event.TableModelEvent;
import javax.swing.table.AbstractTableModel;

public class CSIDocumentTableModel extends AbstractTableModel {

   final String[] names = {"Date", "File", "Document Description"};
   /**
    * Five slots per row, but only the three columns named in names are exposed.
    */
   Object[][] data;	//rows, cols
   /**
    * Parallel to data by row; null for padding rows.
    */
   CSINotes[] _notes;
   CSIAppFolder _folder;
   CSITaskTableSorter _sorter;
   
   /**
    * The refresh here runs before setSorter, so no sorter reallocation happens on construction.
    */
   public CSIDocumentTableModel(CSIAppFolder folder) {	
      _folder = folder;
      _sorter=null;
      data = new Object[0][0];
      _notes=new CSINotes[0];
      RefreshContents(_folder);
   }
   public void setSorter(CSITaskTableSorter sorter){
       _sorter=sorter;
   }
    
   
   public CSIFolderObject getObject(int row) {
      return  _folder.getNth(row);
   }

   public void RefreshContents(CSIFolder folder) {
      if(folder==null) return;
      int rows =folder.getNumberOfObjects();
      // Example: 10 notes give 35 rows, with rows 10 to 34 blank.
      if(rows<35) 
          rows=35;
      data = new Object[rows][5];
      _notes=new CSINotes[rows];

           int row=0;
           int i;
   
          for (i = 0; i<folder.getNumberOfObjects(); i++) {
 
              CSINotes note=(CSINotes)folder.getNth(i);
              // Filling stops at the first null object; the remaining rows are padded.
              if(note==null) 
		break;
	      data[row][0]=note.getDateString();
	      data[row][1]=note.getCategory();
	      data[row][2]=note.getSubject();
	      _notes[row++]=note;
	  }
          for(i=row; i<rows; i++) {
	      data[i][0]=new String("");
	      data[i][1]=new String("");
	      data[i][2]=new String("");
	      _notes[i]=null;
	  }

       if(_sorter!=null)
	   _sorter.reallocateIndexes();
   }

    public int getColumnCount() {
        return names.length;
    }

    public int getRowCount() {
        return data.length;
    }

    public Object getValueAt(int row, int col) {
        return data[row][col];
    }

    public String getColumnName(int column) {
        return names[column];
    }

    /**
     * Row 0 always exists after a refresh, since there are at least 35 rows.
     */
    public Class getColumnClass(int col) {
	return getValueAt(0, col).getClass();
    }

    public boolean isCellEditable(int row, int col) {
        if (col == 3) return true; else return false;
    }

    public void setValueAt(Object value, int row, int col) {
	data[row][col] = value;
    }
   
    /**
     * Padding rows return null.
     */
    public CSINotes getNotes(int index) {
	if( index <0 || index >getRowCount()) 
            return null;
	else 
	    return _notes[index];
    }
	
    /**
     * Removes the row's note from the folder at its recorded _position, rebuilds the arrays,
     * notifies listeners of a full change and returns the removed note.
     */
    public CSINotes removeElement(int index, boolean noDetach) {
	CSINotes note=_notes[index];
	_folder.remove(note, note._position, noDetach);
	RefreshContents(_folder);
	fireTableChanged(new TableModelEvent(this));
        return note;
    }
   
    public void update() {
	RefreshContents(_folder);
	fireTableChanged(new TableModelEvent(this));
    }
   
};
