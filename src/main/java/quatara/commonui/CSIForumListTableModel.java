/*
 * Holds the rows shown by the forum list table in two parallel arrays, indexed by model row:
 * display values for the five columns and the folder objects behind them. RefreshContents rebuilds
 * both from the panel folder in thread order through the recursive fillTable. It pads them up to
 * _maxEntries with blank rows whose objects are null, then reallocates the sorter's indexes.
 * update rebuilds and notifies listeners, while update2 changes only one row's status icon.
 */
package quatara.commonui;

import quatara.common.CSIFolderObject;
import quatara.common.CSIForumObject;

import javax.swing.ImageIcon;
import javax.swing.event.TableModelEvent;
import javax.swing.table.AbstractTableModel;

public class CSIForumListTableModel extends AbstractTableModel 
{
	/**
	 * Column order matches insertEntryIntoTable: date string, attachment icon, status icon, author
	 * and indented topic.
	 */
	String[] names = {
			"Date", "A","S","Author","Topic"
	};

	Object[][] data;
	CSIFolderObject [] folderObjects;
	CSIPanelFolder _folder;
	CSIForumFolderPanel _folderPanel;
	CSIProcess _process;
	int _maxEntries;
	int _tableIndex=0;
	int _numberOfMessages=0;

	ImageIcon unreadMsg = CSIProcess._process.loadImageIcon("images/munread12.gif");
	ImageIcon readMsg = CSIProcess._process.loadImageIcon("images/mread12.gif");
	ImageIcon notes = CSIProcess._process.loadImageIcon("images/mnotes12.gif");
	ImageIcon contact = CSIProcess._process.loadImageIcon("images/mcontact12.gif");
	ImageIcon task = CSIProcess._process.loadImageIcon("images/mtask12.gif");
	ImageIcon event = CSIProcess._process.loadImageIcon("images/mevent12.gif");
	ImageIcon appointment = CSIProcess._process.loadImageIcon("images/mcalendar12.gif");
	ImageIcon attachment = CSIProcess._process.loadImageIcon("images/mattach12.gif");
	ImageIcon noImage = CSIProcess._process.loadImageIcon("images/mnoattach12.gif");



	public CSIPanelFolder getFolder()
	{
		return _folder;
	}


	public CSIForumListTableModel(CSIProcess process,CSIPanelFolder folder, CSIForumFolderPanel folderPanel,int maxEntries)
	{
		_process = process;
		_folder = folder;
		_folderPanel = folderPanel;
		_maxEntries=maxEntries;
		data = new Object[0][0];
		folderObjects = new CSIFolderObject[0];
		if ( _folder == null )
		{
			return;
		}

		RefreshContents(_folder);

		// The model registers with the folder only after the first fill, and only when a folder is
		// given.
		_folder.setTableModel(this);
	}

	public int getColumnCount() 
	{
		return names.length;
	}

	public int getRowCount() 
	{
		return data.length;
	}

	public Object getValueAt(int row, int col)
	{
		return data[row][col];
	}

	public String getColumnName(int column) {
		return names[column];
	}

	/**
	 * The column class comes from row 0's value, so the icon columns report the icon's class; an
	 * empty table reports Object.
	 */
	public Class getColumnClass(int c) 
	{
		Object object = null;
		if ( data.length > 0 )
		{
			object =getValueAt(0, c);
		}
		if ( object != null )
		{
			return object.getClass();
		}
		else
		{
			return Object.class;
		}
	}

	public boolean isCellEditable(int row, int col) {
		return false;
	}

	public CSIFolderObject getObject(int row) 
	{
		return folderObjects[row];
	}


	public void setValueAt(Object aValue, int row, int column) 
	{
		data[row][column] = aValue;
	}

	/**
	 * Removes the object through the folder at its stored _position, passing isRemove on, then
	 * rebuilds the table. It returns the object so the caller can move it elsewhere.
	 */
	public CSIFolderObject removeElement(int row, boolean isRemove ) 
	{
		CSIFolderObject folderObject=folderObjects[row];


		if ( _folder._string.compareTo("Trash") == 0)
		{
			_folder.removeForum(folderObject,folderObject._position,isRemove);
		}
		else
		{
			_folder.removeForum(folderObject,folderObject._position,isRemove);
		}



		update();

		return folderObject;
	}


	public void addElement(CSIFolderObject folderObject) 
	{

		_folder.addForum((CSIForumObject)folderObject,false);

		update();

	}

	/**
	 * Counts folder objects, not table rows; the row count can be larger because of padding.
	 */
	public int getNumberOfMessages()
	{
		return _folder.getNumberOfObjects();
	}





	public void insertEntryIntoTable(CSIForumObject folderObject)
	{
		if (folderObject == null)
		{
			return;
		}

		// _tableIndex is the next free row; each insert fills it and then advances it.
		folderObjects[_tableIndex]=folderObject;
		data[_tableIndex][0]=folderObject.getDateString();


		if ( folderObject.isForumObject())
		{
			CSIForumObject forum=(CSIForumObject) folderObject;


			if ( forum.IsAttachment() == true)
			{
				data[_tableIndex][1]=attachment;
			}
			else
			{
				data[_tableIndex][1]=noImage;
			}

			if ( forum.getStatus().compareTo("N") == 0 )
			{
				data[_tableIndex][2]=unreadMsg;
			}
			else
			{
				data[_tableIndex][2]=readMsg;
			}


			data[_tableIndex][3]=forum.getAuthor();


			// The topic gets level plus one leading spaces: level 0 gives one space, level 2 gives
			// three.
			String indent=new String();
			for (int i = 0; i <= forum.getLevel(); i++)  {

				indent=indent+" ";

			}
			data[_tableIndex][4]=indent+forum.getTopic();



		}
		else
		{

			data[_tableIndex][1]=noImage;
			data[_tableIndex][2]=noImage;
		}



		_tableIndex++;

	}

	/**
	 * Appends, from start onward, each object whose parent id equals parentId, and right after
	 * each one recurses from the next index with that object's id. Replies therefore follow their
	 * parent depth first, and top-level entries use parent id 0. Only a call with start 0 resets
	 * _tableIndex, and recursive calls always start above 0. A null object ends the scan at that
	 * level.
	 */
	public void fillTable(int start,int end, int parentId,CSIPanelFolder folder)
	{



		if ( start == 0)
		{
			_tableIndex = 0;

		}




		for (int msgIndex=start; 
		msgIndex < end; 
		msgIndex++)
		{
			CSIForumObject folderObject =(CSIForumObject)folder.getNth(msgIndex);



			if (folderObject == null)
			{
				return;
			}

			if ( folderObject.getParentId() == parentId)
			{
				insertEntryIntoTable(folderObject);

				fillTable(msgIndex+1,end,folderObject.getId(),folder);
			}
		}


	}

	public void RefreshContents(CSIPanelFolder folder)
	{
		if ( folder == null )
		{
			return;
		}

		_tableIndex=0;

		_numberOfMessages=folder.getNumberOfObjects();
		// v keeps the real object count; the rows from v up to the padded size are filled with
		// blanks below.
		int v=_numberOfMessages;

		if ( _numberOfMessages < _maxEntries )
		{
			_numberOfMessages=_maxEntries;
		}

		data = new Object[_numberOfMessages][5];

		folderObjects = new CSIFolderObject[_numberOfMessages];


		fillTable(0,folder.getNumberOfObjects(),0,folder);

		for ( int i= v ; i < _numberOfMessages ; i++ )
		{
			data[i][0]=new String("");
			data[i][1]=noImage;
			data[i][2]=noImage;
			data[i][3]=new String("");
			data[i][4]=new String("");
		}



		if ( _folderPanel._sorter != null )
		{

			// The row count may have changed, so the sorter rebuilds its index map.
			_folderPanel._sorter.reallocateIndexes();

		}


	}


		
	
	public void update()
	{

		RefreshContents(_folder);	
		fireTableChanged(new TableModelEvent(this));
	}

	/**
	 * Scans the folder for message objects still marked "N", stopping at the first null entry.
	 */
	public void update3()
	{


		boolean newMessages=false;

		for (int msgIndex=0; 
		msgIndex < _folder.getNumberOfObjects(); 
		msgIndex++)
		{

			CSIFolderObject folderObject =_folder.getNth(msgIndex);

			if (folderObject == null)
			{
				return;
			}

			if ( folderObject.isMessageObject())
			{
				CSIForumObject message=(CSIForumObject) folderObject;

				if (message != null && message.getStatus().compareTo("N") == 0 )
				{
					newMessages=true;
				}
			}

		}

		if ( _folder.toString().compareTo("Bulletin Board") == 0 )
		{
		}
	}


	/**
	 * Changes only the status icon of one model row and fires no table event.
	 */
	public void update2(int msgIndex,String status)
	{

		if ( status.compareTo("N") == 0 )
		{
			data[msgIndex][2]=unreadMsg;
		}
		else
		{
			data[msgIndex][2]=readMsg;
		}


	}

}
