/*
 * Table over a sorter that shows a folder's notes. Selected rows are view indices and are mapped
 * through _sorter.getIndex to model rows before the model is used. A single click previews a note,
 * a double click or Enter opens it in a CSIViewNotesFrame, and Delete removes the row and adds the
 * note to the trash. As a drag source it drags a copy of a notes object for a move, and a
 * successful drop removes the selected row.
 */
package quatara.commonui;

import quatara.common.CSIFolderObject;
import quatara.common.CSINotes;
import quatara.common.CSIUtil;
import quatara.veldaNix.CSICalendarView;

import veldaNix.CSIViewManager;

import java.awt.Color;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragSource;
import java.awt.dnd.DragSourceDragEvent;
import java.awt.dnd.DragSourceDropEvent;
import java.awt.dnd.DragSourceEvent;
import java.awt.dnd.DragSourceListener;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Date;

import javax.swing.JTable;

public class CSIDocumentTable extends JTable implements DNDComponentInterface, DragSourceListener, DragGestureListener, KeyListener {
   DragSource dragSource = null;
   CSIAppFolder _folder;
   CSIView _view;
   CSICalendarView _calendarView;
   CSIProcess _process;
   CSIDocumentTableModel _dataModel;
   CSITaskTableSorter _sorter;
   /**
    * Clicks counted across separate events on the same row, so two single clicks on one row act
    * like a double click.
    */
   private int _clickCount = 0;
   /**
    * Row of the last click sequence; -1 until the first click.
    */
   private int _row = -1;	
   
   public void previewObject() {		
      
      int row = getSelectedRow();
      if (row < 0)
	 return;
      row=_sorter.getIndex(row);
      CSINotes note=_dataModel.getNotes(row);
	
      if (_process == null) {
	 return;
      }

      ((CSIViewManager) _process.getViewManager())._ctNotesView.showInPreviewWindow(note, false, false);			
   } 

   public void showObject(){		
      
      int row = getSelectedRow();
      if (row < 0)
	 return;
      row=_sorter.getIndex(row);
      CSINotes note=_dataModel.getNotes(row);
	
      if (_process == null) {
	 return;
      }
      // A blank row has no note, so the frame opens with the current date with hours and minutes
      // set to zero.
      Date date;
      if(note==null){
	  date=new Date();
	  date.setMinutes(0); 
	  date.setHours(0);
       }	  
	  else
         date=note.getTime();
      CSIViewNotesFrame frame= new CSIViewNotesFrame(_process, note, _folder, date, _view, false);

     	
   } 

   public CSIDocumentTable(CSIView view, CSIAppFolder folder, CSIProcess process, CSITaskTableSorter sorter, CSIDocumentTableModel binder) {
      super(sorter);
      _folder = folder;
      _process = process;
      _dataModel=binder;
      _view = view;
      _sorter = sorter;
      dragSource = new DragSource();
      dragSource.createDefaultDragGestureRecognizer(this,
						    DnDConstants.ACTION_MOVE, this);
      setGridColor(Color.lightGray);
      sorter.addMouseListenerToHeaderInTable(this);
      this.addKeyListener(this);
      // Example: a first click on row 3 records _row=3 and previews; a second single click on row
      // 3 makes the count 2, resets it and opens the note. Row 0 never accumulates because _row
      // must be above 0.
      addMouseListener(new MouseAdapter() {
	 public void mouseClicked(MouseEvent e) {
      
	    if(e.getClickCount()==2)
	       _clickCount=2;
	    else if(_row>0 && _row==getSelectedRow()) {
	       _clickCount=_clickCount+e.getClickCount();
	    }
	    else {
	       _row=getSelectedRow();
	       _clickCount=e.getClickCount(); 
	    }
	    if (_clickCount == 2){
	       _clickCount=0;
	       showObject();
	    }
	    if(_clickCount==1) {
	       previewObject();
	    }
         
	 }
      });
   }
   
   public void displayNotes() {
      _dataModel.RefreshContents(_folder);
   }

   /**
    * The model removes the note from the folder first; blank rows give null and stop here, before
    * the trash and the preview window are touched.
    */
   public void deleteObject() {

      int row = getSelectedRow();      
      if (row < 0)
	 return;
      row=_sorter.getIndex(row);
      CSINotes note=_dataModel.removeElement(row, false);

      if(note==null)
	 return;

      if (_process == null) {
	 return;
      }
      
      // append the removed note element to Trash box.	
      CSIPanelFolder trash = _process.getMailbox().getTrashCan();
      if(trash!=null)
	 trash.add(note, true);
      // clear preview window if any.
      ((CSIViewManager) _process.getViewManager())._ctNotesView.clearPreviewWindow();      
   }

   public void keyPressed(KeyEvent e){
      if(e.getKeyCode()==KeyEvent.VK_DELETE){
	 deleteObject();
      }
      else if(e.getKeyCode()==KeyEvent.VK_ENTER){
          showObject();
      }

   }
   
   public void keyReleased(KeyEvent e){      
      int code=e.getKeyCode();
   }
   public void keyTyped(KeyEvent e){      
      int code=e.getKeyCode();
   }
                      
   
   public void dragEnter(DropTargetDragEvent e) {
      CSIUtil.logf(2, "CSIDnDTable DropTarget:dragEnter");
      e.acceptDrag(DnDConstants.ACTION_MOVE);
   }
   
   public void dragExit(DropTargetEvent e) {
      CSIUtil.logf(2, "CSIDnDTable: DropTarget:dragExit");
   }
   
   public void dragOver(DropTargetDragEvent e) {
      CSIUtil.logf(2, "DropTarget:dragOver");						
   }
            
   /**
    * Only notes objects start a drag; the transferable is a new CSINotes copied from the row's
    * object.
    */
   public void dragGestureRecognized(DragGestureEvent evt) {
      int row = getSelectedRow();      
      row=_sorter.getIndex(row);
      if (row < 0)
	 return;
 
      CSIFolderObject object = _dataModel.getObject(row);      
      if (object == null) {
	 return;
      }
      
      if (object.isNotesObject()) {
	 Transferable transferable = (Transferable) new CSINotes((CSINotes) object);
	 if (transferable != null) {
	    dragSource.startDrag(evt, 
				 DragSource.DefaultMoveDrop, 
				 transferable,
				 this);
	 }	
	 return;
      }            
   }

   /**
    * Removal relies on the selection being unchanged since the drag started.
    */
   public void dragDropEnd(DragSourceDropEvent e) {
      if (e.getDropSuccess()) {
	 removeElement();
      }
   }
	
   public void dragEnter(DragSourceDragEvent dsde){ }
   public void dragExit(DragSourceEvent dse) { }
   public void dragOver(DragSourceDragEvent dsde) { }
   public void dropActionChanged(DropTargetDragEvent dsdde) { }
   public void dropActionChanged(DragSourceDragEvent dsde) { }

   /**
    * Unlike deleteObject, this does not add the note to the trash or clear the preview.
    */
   public void removeElement() {
      int row = getSelectedRow();
      row=_sorter.getIndex(row);
      _dataModel.removeElement(row, false);	
   }

   public void addElement(Object n) {
   }
}
