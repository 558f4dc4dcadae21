/*
 * Shows a folder's tasks in a sortable Swing table and lets the user preview, open, delete or drag
 * them. Each action maps the selected view row through the sorter to a model row before it reads
 * or removes the task in the data model. A single click previews the task in the task view's
 * preview pane. A second click on the same row, or Enter, opens it in a task frame. Delete asks
 * for confirmation and then moves the task to the process mailbox's trash can. A drag-and-drop
 * move that succeeds removes the row from the model.
 */
package quatara.commonui;

import quatara.common.CSIFolderObject;
import quatara.common.CSITask;
import quatara.common.CSIUtil;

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

public class CSITasksTable extends JTable implements DNDComponentInterface, DragSourceListener, DragGestureListener, KeyListener
{
  /**
   * Drag source whose default gesture recognizer, set up in the constructor, calls back into
   * dragGestureRecognized.
   */
  DragSource   dragSource = null;
  CSIAppFolder       _folder;
  CSIView _view;
  CSIProcess _process;
  CSITaskTableModel _dataModel;
  CSITableSorter     _sorter;
  /**
   * Passed unchanged to each task frame that showObject opens.
   */
  public int _taskViewType;
  /**
   * Flag and view row remembered after a single-click preview; on Linux a later single click on
   * that same row opens the task.
   */
  private boolean _alreadyClicked = false;
  private int _alreadyClickedRow = 0;  
  /**
   * Click tally for the view row held in _row; it reaches 2 from a double-click event or from two
   * single clicks on the same row, and is reset to 0 once the task is opened.
   */
  private int _clickCount = 0;
  private int _row = -1;

  public void previewObject() {
    int row = getSelectedRow();

    if (row < 0) return;
    // getSelectedRow gives a view index; the sorter maps it to the model row that the data model
    // uses.
    row = _sorter.getIndex(row);
    CSITask task = _dataModel.getTask(row);
    if (_process == null) return;
    ((CSIViewManager)_process.getViewManager())._ctTaskView.showInPreviewWindow(
      task,
      false,
      false
    );
  }

  public void showObject() {
    int row = getSelectedRow();

    if (row < 0) return;
    row = _sorter.getIndex(row);

    CSITask task = _dataModel.getTask(row);
    if (_process == null) return;
    // When there is no task at that row, the frame opens with the current time as both start and
    // end.
    Date startDate, endDate;
    if (task == null)
    {
      startDate = new Date();
      endDate = new Date();
    }
    else
    {
      startDate = task.getStartDate();
      endDate = task.getEndDate();
    }

    // The frame is created for its side effects, and no reference to it is kept.
    new CSIViewTaskFrame(_process, task, _folder, startDate, endDate, _view, false, null, false, _taskViewType);
    
  }

  public CSITasksTable(CSIView view, CSIAppFolder folder, CSIProcess process, CSITableSorter sorter, CSITaskTableModel dataModel, int taskViewType) {
    // The sorter, not the raw data model, is the table's model, which is why every selected row
    // must be mapped back with getIndex.
    super(sorter);
    _folder = folder;
    _process = process;
    _dataModel  = dataModel;
    _view = view;
    _sorter = sorter;
    _taskViewType = taskViewType;

    dragSource = new DragSource();
    // Only move gestures start a drag.
    dragSource.createDefaultDragGestureRecognizer(this, DnDConstants.ACTION_MOVE, this);
    setGridColor(Color.lightGray);
    sorter.addMouseListenerToHeaderInTable(this); 			

    addKeyListener(this);
    addMouseListener(new MouseAdapter() {
        public void mouseClicked(MouseEvent ev) {	
          String osPlatform = System.getProperty("os.name");
          CSIUtil.logf(2, osPlatform);
          // On Linux, a single-click event on the row just previewed counts as a double click: it
          // opens the task and clears the remembered row, so a third click starts over.
          if(osPlatform.compareTo("Linux")==0){
            int row = getSelectedRow();        
            if ((ev.getClickCount() == 1) && _alreadyClicked && (row == _alreadyClickedRow)) {
                showObject();
                _alreadyClicked = false;
                _alreadyClickedRow = -1;
                return;
            }                
          }
          // as clickCount may have same value for different rows, we consider previous nbr of click for same row
          if (ev.getClickCount() == 2)
            _clickCount = 2;
          else if((_row > 0) && (_row == getSelectedRow()))
            _clickCount += ev.getClickCount();
          else
          {
            _row = getSelectedRow();
            _clickCount = ev.getClickCount();
          }          
           
          // Example: clicking row 3 once sets _row to 3 and _clickCount to 1, so the task is
          // previewed; clicking row 3 again adds 1, giving 2, so the task opens and the tally
          // resets. A click on another row restarts the tally at that row. Adding up needs a
          // remembered row above 0, so a repeated single click on row 0 restarts the tally at 1.
          if (_clickCount == 2){ 
            _clickCount = 0; // reset nbr of click
            showObject();
          }
          if (_clickCount == 1) {
            previewObject();                
            _alreadyClicked = true;
            _alreadyClickedRow = getSelectedRow();
          }                                    
        }
      });
  }
  
  public void displayTasks() {
	  // Reloads the model from the folder, then has the sorter rebuild its index so view rows map
	  // to the new contents.
	  _dataModel.RefreshContents(_folder, true);
	  _sorter.update();
  }
  public void deleteSelectedObject() {
    int row = getSelectedRow();

    if (row < 0) return;
    row = _sorter.getIndex(row);
    // Only a return value of 0 from the dialog goes on with the deletion.
    if (CSIProcess._messageBox.YesNoMessageBox(null, "Do you want to delete this Activity?", "Delete Confirmation") != 0) return;
    // The task is removed from the model first; it goes to the trash can only when a process
    // exists and its trash folder is found.
    CSITask task = (CSITask)(_dataModel.removeElement(row,false));
    if (task == null) return;
    if (_process != null) {
      CSIPanelFolder trashFolder = (CSIPanelFolder)(_process.getMailbox().getTrashCan());
      if (trashFolder != null) {
        trashFolder.add(task,false);
      }
      ((CSIViewManager)_process.getViewManager())._ctTaskView.clearPreviewWindow();
    }
  }
    
  /**
   * Delete removes the selected task after confirmation and Enter opens it; other keys do nothing
   * here.
   */
  public void keyPressed(KeyEvent e) {
		if (e.getKeyCode() == KeyEvent.VK_DELETE) {
			deleteSelectedObject();
		} else if (e.getKeyCode() == KeyEvent.VK_ENTER) {
			showObject();
		}

	}
	public void keyReleased(KeyEvent e) {
		e.getKeyCode();
	}
	public void keyTyped(KeyEvent e) {
		e.getKeyCode();
	}
  public void dragEnter(DropTargetDragEvent event) {
    // Any drag that enters the table is accepted as a move.
    event.acceptDrag(DnDConstants.ACTION_MOVE);
  }
  public void dragExit(DropTargetEvent event){}
  public void dragOver(DropTargetDragEvent event){}
  /**
   * Starts a move drag only for task objects, handing the drag source a new CSITask built from the
   * selected one, with this table as listener.
   */
  public void dragGestureRecognized(DragGestureEvent event) {
    int row = getSelectedRow();
    row = _sorter.getIndex(row);
    if (row < 0) return;
    CSIFolderObject folderObject = (CSIFolderObject)_dataModel.getObject(row);
    if (folderObject == null) return;

   if (folderObject.isTaskObject()) {
      Transferable temp = new CSITask((CSITask)folderObject);
      if (temp != null) {
            dragSource.startDrag(event, DragSource.DefaultMoveDrop, temp, this);
      }
      return;
    }
  }
  public void dragDropEnd(DragSourceDropEvent event){
    // A successful drop completes the move by removing the still-selected row from this table's
    // model; a failed or cancelled drop leaves the row in place.
    if(event.getDropSuccess()){
      removeElement();
    }
  }
  public void dragEnter(DragSourceDragEvent event){}
  public void dragExit(DragSourceEvent event){}
  public void dragOver(DragSourceDragEvent event){}
  public void dropActionChanged(DropTargetDragEvent event){}
  public void dropActionChanged(DragSourceDragEvent event){}
  public void removeElement() {
    // Maps the selected view row to its model row before removing it.
    int row = getSelectedRow();
    row = _sorter.getIndex(row);
    _dataModel.removeElement(row, false);
  }
  public void addElement(Object obj) {
  }
}
