/*
 * A folder that refreshes whatever table models and views are attached to it each time its
 * contents change. Message-list models fill two slots through setTableModel, a forum model fills
 * one, and views fill two through setUpdate. The task, notes and document models are public fields
 * assigned directly. add and remove change contents through the inherited element methods and then
 * refresh, while update(obj) asks only the views to redraw one object. The constructor reads the
 * server connection, status bar and progress bar from CSIProcess, so those must exist before any
 * folder is built.
 */
package quatara.commonui;

import quatara.common.CSIFolder;
import quatara.common.CSIFolderObject;

import javax.swing.ImageIcon;

public class CSIAppFolder extends CSIFolder 
{
	protected CSIMessageListTableModel _tableModel=null;
	protected CSIMessageListTableModel _tableModel2=null;
	protected CSIForumListTableModel _forumTableModel=null;
	public CSITaskTableModel _taskTableModel=null;
	public CSINotesTableModel _notesTableModel=null;
	public CSIDocumentTableModel _documentTableModel=null;
	
	protected ImageIcon _collapsedIcon;
	protected ImageIcon _selectedIcon;
	protected CSIView   _view1=null;
	protected CSIView   _view2=null;

	public CSIAppFolder(boolean loadFolder,int type,ImageIcon cicon,ImageIcon sicon,int directoryType,String folderName,String loginName,boolean bExpanded) {
		super(loadFolder,type,directoryType,folderName,loginName,CSIProcess._keethaServerConnection,CSIProcess._process._statusBar,CSIProcess._process._progressBar,bExpanded);
		
		_collapsedIcon= cicon;
		_selectedIcon= sicon;
		_tableModel= null;
		_tableModel2= null;
	}
	
	public void setTableModel(CSIForumListTableModel tableModel)
	{
		// Only the first forum model is kept; later calls are ignored.
		if(_forumTableModel==null)
		{
			_forumTableModel= tableModel;
		}
	}
	
	public void setTableModel(CSIMessageListTableModel tableModel)
	{
		// The first call fills _tableModel, and every later call overwrites _tableModel2, so a
		// third model replaces the second.
		if(_tableModel==null)
		{
			_tableModel= tableModel;
		}else{
			_tableModel2= tableModel;
		}
	}
	
	public void setCollapsedIcon(ImageIcon icon)
	{
		_collapsedIcon= icon;
	}
	public ImageIcon getCollapsedIcon()
	{
		return _collapsedIcon;
	}
	public void setSelectedIcon(ImageIcon icon)
	{
		_selectedIcon= icon;
	}
	public ImageIcon getSelectedIcon()
	{
		return _selectedIcon;
	}
	
	public void setUpdate(CSIView view)
	{
		// Views take at most two slots; a third call changes nothing.
		if(_view1==null)
		{
			_view1= view;
		}else if(_view2==null)
		{
			_view2= view;
		}
	}
	/**
	 * Refreshes only the message and forum models, not the task, notes, document models or the
	 * views.
	 */
	public void updateTables()
	{
		if(_tableModel!=null)
			_tableModel.update();
		if(_tableModel2!=null)
			_tableModel2.update();
		if(_forumTableModel!=null)
			_forumTableModel.update();
	}
	public void remove(CSIFolderObject obj,long index,boolean bcopy)
	{
		removeElement(obj,index,bcopy);
		// updateUI refreshes the message and forum models again, so after a removal each of them
		// gets update() twice.
		updateTables();
		updateUI();
	}
	public void updateUI()
	{
		if(_tableModel!=null)
			_tableModel.update();
		if(_tableModel2!=null)
			_tableModel2.update();
		if(_taskTableModel!=null)
		{
			_taskTableModel.update();
		}
		if(_notesTableModel!=null)
		{
			_notesTableModel.update();
		}
		if(_forumTableModel!=null)
		{
			_forumTableModel.update();
		}
		if(_documentTableModel!=null)
			_documentTableModel.update();
		
		if(_view1!=null)
		{
			_view1.update();
		}
		if(_view2!=null)
		{
			_view2.update();
		}
	}
	public void add(CSIFolderObject obj,boolean bcopy)
	{
		addElement(obj,bcopy);
		updateUI();
	}
	public void addObject(CSIFolderObject obj,boolean bcopy)
	{
		add(obj,bcopy);
	}

	/**
	 * Redraws just this object in the attached views; no table model is refreshed.
	 */
	public void update(CSIFolderObject obj)
	{
		if(_view1!=null)
		{
			_view1.refreshView(obj);
		}
		if(_view2!=null)
		{
			_view2.refreshView(obj);
		}
	}
}
