/*
 * Backs the message table with a five-column grid built from a CSIPanelFolder: date, attachment
 * icon, type or status icon, sender and subject. RefreshContents rebuilds the cell array and a
 * parallel array of items, padding with blank rows up to _maxEntries, and then asks the folder
 * panel's sorter to rebuild its indexes. Edits go through the folder and are followed by update,
 * which rebuilds the grid and fires a change for the whole table. update2 changes only one cached
 * status icon, and update3 only recomputes the main menu's new-mail indicator for the Inbox.
 */
package quatara.commonui;

import quatara.common.CSIFolderObject;
import quatara.common.CSIMessageObject;

import javax.swing.ImageIcon;
import javax.swing.event.TableModelEvent;
import javax.swing.table.AbstractTableModel;

public class CSIMessageListTableModel extends AbstractTableModel
{

	/**
	 * Headers for the five columns that RefreshContents fills, in the same order.
	 */
	String names[] =
		{
			"Date",
			"A",
			"S",
			"From",
			"Subject"};
	/**
	 * Cell values shown by the table, with one row per folder item plus any blank padding rows.
	 */
	Object data[][];
	
	/**
	 * Parallel to data: entry i is the item shown in row i, and padding rows hold null.
	 */
	CSIFolderObject folderObjects[];

	CSIPanelFolder _folder;

	CSIMessageFolderPanel _folderPanel;

	CSIProcess _process;

	/**
	 * Minimum number of rows in the table, whatever the folder holds.
	 */
	int _maxEntries;

	/**
	 * Icons loaded once per model and shared by every row that shows them.
	 */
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
	
	/**
	 * Starts from empty arrays, so with a null folder the table has no rows; otherwise the model
	 * fills itself and registers with the folder via setTableModel.
	 */
	public CSIMessageListTableModel(CSIProcess process, CSIPanelFolder folder, CSIMessageFolderPanel folderPanel, int maxEntries)
	{
		
		_process = process;
		_folder = folder;
		_folderPanel = folderPanel;
		_maxEntries = maxEntries;
		data = new Object[0][0];
		folderObjects = new CSIFolderObject[0];
		if (_folder == null) {
			return;
		}
		RefreshContents(_folder);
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

	public String getColumnName(int column)
	{
		return names[column];
	}

	/**
	 * The class is read from row 0; since columns 1 and 2 hold ImageIcon there, JTable's default
	 * renderer draws them as images rather than text.
	 */
	public Class getColumnClass(int c)
	{
		Object object = getValueAt(0, c);
		if (object != null) {
			return object.getClass();
		}
		return Object.class;
	}

	public boolean isCellEditable(int row, int col)
	{
		return false;
	}

	/**
	 * Returns null for padding rows, which callers use to tell a blank row.
	 */
	public CSIFolderObject getObject(int row)
	{
		return folderObjects[row];
	}

	public void setValueAt(Object aValue, int row, int column)
	{
		data[row][column] = aValue;
	}

	/**
	 * Removes the item from the folder using its stored _position, then rebuilds the grid, so row
	 * counts and indexes change after this call; the removed item is returned so the caller can
	 * move it elsewhere.
	 */
	public CSIFolderObject removeElement(int row, boolean isRemove)
	{
		CSIFolderObject folderObject = folderObjects[row];
		
		if (_folder._string.compareTo("Trash") == 0) {
			_folder.remove(folderObject, folderObject._position, isRemove);
			
		}
		else {
			_folder.remove(folderObject, folderObject._position, isRemove);
		}

		update();
		return folderObject;
	}

	public void addElement(CSIFolderObject folderObject)
	{
		_folder.add(folderObject, false);

		update();
	}

	public int getNumberOfMessages()
	{
		return _folder.getNumberOfObjects();
	}

	/**
	 * Rebuilds both arrays from the folder's current contents.
	 */
	public void RefreshContents(CSIPanelFolder folder)
	{
		if (folder == null) {
			return;
		}

		int nr = folder.getNumberOfObjects();

		// the table always shows at least _maxEntries rows
		if (nr < _maxEntries) {
			nr = _maxEntries;
		}

		// Example: 3 items and _maxEntries 20 give 20 rows; rows 0 to 2 are filled from the folder
		// and rows 3 to 19 become blank padding.
		data = new Object[nr][5];
		folderObjects = new CSIFolderObject[nr];

		int i;
		for (i = 0; i < folder.getNumberOfObjects(); i++) {
			CSIFolderObject folderObject = (CSIFolderObject) folder.getNth(i);

			// On a null item the method returns at once, leaving that and later rows without
			// values and the sorter not reindexed.
			if (folderObject == null) {
				return;
			}
			
			folderObjects[i] = folderObject;
			data[i][0] = folderObject.getShortDate();

			if (folderObject.isMessageObject() == true) {
				CSIMessageObject message = (CSIMessageObject) folderObject;
				
				if (message.IsAttachment() == true) {
					data[i][1] = attachment;
				}
				else {
					data[i][1] = noImage;
				}

				if (message.getStatus().compareTo("N") == 0) {
					data[i][2] = unreadMsg;
				}
				else {
					data[i][2] = readMsg;
				}

				data[i][3] = message.getFrom();
			}
			else if (folderObject.isEventObject()) {
				data[i][1] = noImage;
				data[i][2] = event;
			}
			else if (folderObject.isAppointmentObject()) {
				data[i][1] = noImage;
				data[i][2] = appointment;
			}
			else if (folderObject.isTaskObject()) {
				data[i][1] = noImage;
				data[i][2] = task;
			}
			else if (folderObject.isNotesObject()) {
				data[i][1] = noImage;
				data[i][2] = notes;
			}
			else if (folderObject.isContactObject()) {
				data[i][1] = noImage;
				data[i][2] = contact;
			}
			else {
				data[i][1] = noImage;
				data[i][2] = noImage;
			}

			data[i][3] = folderObject.getFrom();
			data[i][4] = folderObject.getSubject();
		}
		// Padding rows get empty strings and the blank icon, so every cell holds a value and the
		// column classes stay the same.
		for (int j = i; j < nr; j++) {
			data[j][0] = new String("");
			data[j][1] = noImage;
			data[j][2] = noImage;
			data[j][3] = new String("");
			data[j][4] = new String("");
		}

		// The sorter's indexes follow the row count, so they are rebuilt whenever the arrays are
		// replaced.
		if (_folderPanel._sorter != null) {
			_folderPanel._sorter.reallocateIndexes();
		}
	} // RefreshContents

	/**
	 * Full refresh used after any add or remove; the event tells the table and sorter that the
	 * whole table changed.
	 */
	public void update()
	{
		RefreshContents(_folder);

		fireTableChanged(new TableModelEvent(this));
	}

	/**
	 * Reports whether any message in the folder still has status "N", but only when the folder is
	 * the Inbox; other folders leave the main menu as it is.
	 */
	public void update3()
	{
		{
			boolean newMessages = false;

			for (int j = 0; j < _folder.getNumberOfObjects(); j++) {
				CSIFolderObject folderObject = (CSIFolderObject) _folder.getNth(j);

				if (folderObject == null) {
					return;
				}

				if (folderObject.isMessageObject() == true) {
					CSIMessageObject message = (CSIMessageObject) folderObject;

					if (message != null) {
						if (message.getStatus().compareTo("N") == 0) {
							newMessages = true;
						}
					}
				}
			}

			if (_folder.toString().compareTo("Inbox") == 0) {
				if (newMessages) {
					_process._mainMenu.setNewMessages();
				}
				else {
					_process._mainMenu.setNoNewMessages();
				}
			}
		}
	} // update3

	/**
	 * Swaps the status icon of one row in place by its status string: "N" gives the unread icon
	 * and anything else the read one. It fires no table event itself.
	 */
	public void update2(int row, String status)
	{
		if (status.compareTo("N") == 0) {
			data[row][2] = unreadMsg;
		}
		else {
			data[row][2] = readMsg;
		}
	}

} // CSIMessageListTableModel
