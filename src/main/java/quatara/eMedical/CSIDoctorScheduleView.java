/*
 * Shows one doctor's schedule in a five-day calendar column, with a combo box listing the users
 * flagged as doctors. _initializeView must run first because it builds the calendar panel and the
 * combo, and currentDayView does nothing while the combo is null. Picking a doctor in the combo
 * makes itemStateChanged build a schedule folder for that user's login name and rebuild the view
 * through currentDayView. Until then _scheduleFolder is null, so refresh, new and show do nothing
 * or show an error. Most calendar calls are passed on to _rightColumn, the column that
 * currentDayView creates.
 */
package quatara.eMedical;

import quatara.common.CSIFolder;
import quatara.common.CSIFolderObject;
import quatara.common.CSIUserId;
import quatara.commonui.CSIActiveMenuBar;
import quatara.commonui.CSIAppFolder;
import quatara.commonui.CSICalendar;
import quatara.commonui.CSIProcess;
import quatara.commonui.CSITableSorter;
import quatara.commonui.CSIViewScheduleAppointmentFrame;
import quatara.csiobjects.CSIAppointment;
import quatara.csiobjects.CSIScheduleAppointment;
import quatara.veldaNix.CSICalendarColumn;
import quatara.veldaNix.CSICalendarViewInterface;
import quatara.veldaNix.CSIFiveDayColumn;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JTable;

public class CSIDoctorScheduleView
	extends CSICalendarViewInterface implements ItemListener, Printable
{
	public JTable _selectedTable;
	/**
	 * Null until a doctor is picked in itemStateChanged; each null check below reads null as "no
	 * doctor selected yet".
	 */
	CSIAppFolder _scheduleFolder = null;
	CSIAppointment[] _appointments;
	CSITableSorter _sorter;
	CSICalendarColumn _rightColumn;
	/**
	 * Created once in _initializeView and refilled on every currentDayView, so its items always
	 * follow the current users folder.
	 */
	public JComboBox _doctorsCombo;
	Date _selectedDate;
	public Font _plainFont;
	public Font _headerFont;
	int _index;
	/**
	 * Starts as the placeholder entry, so the title and the reselected combo item show the prompt
	 * until a real doctor is chosen.
	 */
	public String _doctor = "Select a doctor";
	/**
	 * One instance is added in initializeActionMenu and removed in deselectActionMenu, and
	 * actionMenuObserver recognises it by identity, so it must not be replaced.
	 */
	JMenuItem refreshItem = new JMenuItem(CSIProcess._resources.getString("Refresh"));

	public CSIDoctorScheduleView(
		CSIActiveMenuBar activeMenuBar,
		String viewName,
		String buttonName,
		String actionName,
		String buttonIcon)
	{
		super(activeMenuBar, viewName, buttonName, actionName, buttonIcon);
		_appointmentType = 3;
	}

	public CSIDoctorScheduleView(CSIProcess process, CSIActiveMenuBar activeMenuBar)
	{
		super(
			activeMenuBar,
			"Doctor's Availability",
			"Create a new schedule",
			"Print the Availability",
			"images/bavailability.gif");

		// Kept for loading the folder icons in itemStateChanged and for handing to each new
		// calendar column.
		_process = process;
		_appointmentType = 3;
	}

	public void initializeActionMenu(int type)
	{
		JMenu actionMenu = CSIProcess._process._mainMenu._actionMenu;
		// Clears the shared action menu first, so the refresh entry is the only item this view
		// leaves in it.
		actionMenu.removeAll();
		refreshItem.setFont(CSIProcess._process._menuFont);

		actionMenu.add(refreshItem);
		CSIProcess._process._mainMenu.registerMenuItem(refreshItem);
	}

	public void deselectActionMenu()
	{
		JMenu actionMenu = CSIProcess._process._mainMenu._actionMenu;
		actionMenu.removeAll();
		CSIProcess._process._mainMenu.deRegisterMenuItem(refreshItem);
	}

	public void registerViewObserver()
	{
		viewItem = new JMenuItem(CSIProcess._resources.getString("ViewDrScheduleItem"));
		CSIProcess._process._mainMenu.registerViewMenuItem(viewItem);
	}
	
	public String getDoctor()
	{
		return _doctor;
	}
	
	/**
	 * Handles the refresh item and the toolbar button alike. Returns true only when it reloaded,
	 * and false when no doctor is selected or the item belongs to another view.
	 */
	public boolean actionMenuObserver(Object item, JButton actionButton)
	{
		if (item == refreshItem || item == actionButton)
		{
			if (_scheduleFolder == null)
				return false;

			// Reloads before rebuilding, so the column created in currentDayView reads the fresh
			// folder contents.
			_scheduleFolder.checkAndLoadObjects (false);
			//show the new data
			currentDayView();
			return true;
		}

		return false;

	}

	/**
	 * Rebuilds the whole panel with a new column bound to the current _scheduleFolder, which may
	 * still be null.
	 */
	public void currentDayView()
	{
		if (_doctorsCombo == null)
			return;

		this.removeAll();
		this.setLayout(new BorderLayout());
		// The listener is detached while the combo is emptied and refilled. Otherwise the
		// selection events fired by removeAllItems, addItem and setSelectedItem would reach
		// itemStateChanged and call back into this method.
		_doctorsCombo.removeItemListener(this);
		_doctorsCombo.removeAllItems();
		_doctorsCombo.addItem("Select a doctor");

		//list the registered doctors
		CSIFolder uFolder = CSIProcess._process._system.getUsersFolder();
		int count = 0;
		for (int i = 0; i < uFolder.getNumberOfObjects(); i++)
		{
			CSIUserId oneUser = (CSIUserId) uFolder.getNth(i);		
			// Only users whose isDoctor is true are listed, in the folder's order.
			if (oneUser.isDoctor())
			{
				//this user is a doctor
				_doctorsCombo.addItem(oneUser.getName());	
			}
		}

		// _doctor is either the placeholder or a name picked earlier, so this restores the
		// previous choice without firing an event.
		_doctorsCombo.setSelectedItem(_doctor);
		_doctorsCombo.addItemListener(this);
		CSIProcess._process._titleBar.setTitleString (_doctor + " Availability","");
		_leftTopPanel.add(_doctorsCombo);
		//Right calandar
		_rightColumn =
			new CSIFiveDayColumn(null, _scheduleFolder, _calPanel, _process, this, false);
		add("Center", _rightColumn);
		_rightColumn.revalidate();
	}
	
	public void setTitle()
	{
		CSIProcess._process._titleBar.setTitleString (_doctor + " Availability","");
	}

	public void updateDoctors()
	{
		currentDayView();
	}
	public void displayCurrentAppointmentView()
	{
		currentDayView();
	}

	/**
	 * Creates the calendar panel and the combo, then calls displayCurrentAppointmentView, which
	 * refills the combo again through currentDayView. The listener added here is removed and
	 * re-added there.
	 */
	public void _initializeView()
	{
		// calendar panel
		_calPanel = new CSICalendar(this);
		_doctorsCombo = new JComboBox();
		_doctorsCombo.setEditable(false);
		_doctorsCombo.setLightWeightPopupEnabled(true);
		_doctorsCombo.addItem("Select a doctor");
		_doctorsCombo.addItemListener(this);
		//list the registered doctors
		CSIFolder uFolder = CSIProcess._process._system.getUsersFolder();
		int count = 0;
		for (int i = 0; i < uFolder.getNumberOfObjects(); i++)
		{
			CSIUserId oneUser = (CSIUserId) uFolder.getNth(i);		
			if (oneUser.isDoctor())
			{
				//this user is a doctor
				_doctorsCombo.addItem(oneUser.getName());	
			}
		}
		//set the current day view
		displayCurrentAppointmentView();
	}

	public void updateDate(Date date)
	{
		_rightColumn.updateDate(date);
	}
	
	public void refreshTable(){
	}

	public void refreshView(CSIFolderObject obj){
	}
	
	/**
	 * Returns false and shows an error dialog when no doctor is selected, the same way newObject
	 * does.
	 */
	public boolean isValidData()
	{
		if (_scheduleFolder == null)
		{
			CSIProcess._messageBox.ErrorMessageBox(this, "You need to select a doctor first", "Select a doctor");
			return false;
		}
		return true;
	}

	public String newObjectName()
	{
		return new String("New Availability");
	}

	public void newObject()
	{
		// Builds a default half-hour slot starting now. Date.setMinutes rolls values past 59 into
		// the next hour, so 10:45 gives 10:45 to 11:15.
		Date endTime = new Date();

		endTime.setMinutes(endTime.getMinutes() + 30);
		//a doctor must be selected first
		if (_scheduleFolder == null)
		{
			CSIProcess._messageBox.ErrorMessageBox(this, "You need to select a doctor first", "Select a doctor");
			return;
		}
		new CSIViewScheduleAppointmentFrame(
			CSIProcess._process,
			null,
			_scheduleFolder,
			new Date(),
			endTime,
			this,
			null,
			false,
			null,
			getType(),
			0,
			null,
			false);
	}

	/**
	 * Returns null when no doctor is selected. The cast means only a CSIScheduleAppointment can be
	 * shown; any other appointment type throws ClassCastException.
	 */
	public JFrame showObject(CSIAppointment app, String windowTitle)
	{
		if (_scheduleFolder == null)
			return null;

		CSIScheduleAppointment apptObj = (CSIScheduleAppointment)app;

		CSIViewScheduleAppointmentFrame calFrame = new CSIViewScheduleAppointmentFrame(
			CSIProcess._process,
			apptObj,
			_scheduleFolder,
			new Date(),
			new Date(),
			this,
			windowTitle,
			false,
			null,
			getType(),
			0,
			null,
			false);
		return calFrame;
	}
	
	public void update()
	{
	}


	public void update(Date date, String title)
	{
		_rightColumn.update(date, title);
	}

	public void updateAppointmentPanel(Date selectedDate)
	{
		_rightColumn.updateAppointmentPanel(selectedDate);
	}

	public void deleteObject()
	{
		_rightColumn.deleteObject();
	}

	public CSIAppointment deleteAppointment(int row, int index)
	{
		return _rightColumn.deleteAppointment(row, index);
	}

	public void updateAppointment(CSIAppointment appt)
	{
		_rightColumn.updateAppointment(appt);
	}

	public void queueReminders()
	{
	}

	public void showAppointments(Date date, Color color)
	{
		_rightColumn.showAppointments(date, color);
	}

	public void clearAppointments()
	{
		_rightColumn.clearAppointments();
	}
	
	public int numberOfAppointments(Date _date)
	{
		return 0;
	}

	public CSIAppointment getAppointment(int row, int col)
	{
		return _rightColumn.getAppointment(row, col);
	}

	public Color getAppointmentColor(int row, int col)
	{
		return _rightColumn.getAppointmentColor(row, col);
	}

	public int getHour(int row)
	{
		return _rightColumn.getHour(row);
	}

	public int getMinute(int row)
	{
		return _rightColumn.getMinute(row);
	}

	public void selectATable(JTable table)
	{
	}
		
	public CSIAppFolder getFolder()
	{
		return _scheduleFolder;
	}
	
	public CSIAppFolder getScheduleFolder()
	{
		return _scheduleFolder;
	}

	public void dispose()
	{
	}

	public void checkAndLoadObjects()
	{
		if (_scheduleFolder != null)
			_scheduleFolder.checkAndLoadObjects(false);
	}

	/**
	 * Printing is handed entirely to the current column.
	 */
	public int print(Graphics g, PageFormat pageFormat, int page)
	{
		return _rightColumn.print(g, pageFormat, page);
	}
	
	/**
	 * For a non-empty str, draws it in one piece at x = left on a baseline one charHeight below
	 * initial, and returns that new baseline. An empty str draws nothing and returns initial
	 * unchanged.
	 */
	private int printString(
		Graphics2D g,
		String str,
		int left,
		int initial,
		int charHeight,
		int width,
		Color bg,
		Color fg,
		Font font)
	{
		//draws the string on the next line and returns the new line position
		String strPart;
		int strStart = 0;
		while (strStart < str.length())
		{
			strPart = str;
			strStart += strPart.length();
			initial += charHeight;
			g.setFont(font);
			g.setColor(fg);
			g.setBackground(bg);
			g.drawString(strPart, left, initial);
		}
		return initial;
	}
	
	private int _headerHeight = 0;
	/**
	 * Only page 0 draws anything: the header bar, then the date heading, whose bottom is stored in
	 * _headerHeight. It returns PAGE_EXISTS for page 0 and NO_SUCH_PAGE for every other page,
	 * which ends a print job.
	 */
	private int printObject(
		Graphics2D g,
		int pageNumber,
		int imgHeight,
		int charHeight,
		int imgWidth,
		int charWidth)
	{
		int top = 0, initial = charHeight;
		int header = initial;
		int lTop = (imgHeight - header - charHeight) * pageNumber;
		int lBottom = (imgHeight - header - charHeight) * (pageNumber + 1);
		int numberOfCharacters = imgWidth / charWidth;
		boolean status = false;

		if (pageNumber == 0)
		{
			g.setColor(Color.magenta);
			//print the header bar
			g.fill3DRect(charWidth, top+2, 400, charHeight, false);
			top = printString(
				g,
				"Appointments for " + _selectedDate.toString(),
				charWidth,
				top,
				charHeight,
				numberOfCharacters,
				Color.black,
				Color.white,
				_headerFont);

			for (int i = 0; i < 96; i++)
			{
				g.drawLine(0, top, 400, top);
			}
			_headerHeight = top;
			status = true;
		}
		initial += _headerHeight;
		_index = 0;
		if (status)
			return PAGE_EXISTS;
		else
			return NO_SUCH_PAGE; //!!End condition

	}

	//ItemListener for the doctor selection
	public void itemStateChanged(ItemEvent e)
	{
		// Only SELECTED events act. The DESELECTED event fired for the previous item is ignored.
		if (e.getStateChange() == ItemEvent.SELECTED)
		{
			String selectedDoctor = (String) _doctorsCombo.getSelectedItem();
			// The placeholder does not overwrite _doctor, so the title keeps the last real name.
			if(selectedDoctor.compareTo("Select a doctor") != 0)
			{
				_doctor = selectedDoctor;
				CSIProcess._process._titleBar.setTitleString (_doctor + " Availability","");
			}
			//find the selected doctor among the users
			CSIFolder uFolder = CSIProcess._process._system.getUsersFolder();
			// Matches on display name and stops at the first hit, so of two users with the same
			// name the earlier one wins. This lookup does not check isDoctor.
			for (int i = 0; i < uFolder.getNumberOfObjects(); i++)
			{
				CSIUserId oneUser = (CSIUserId) uFolder.getNth(i);		
				if (selectedDoctor.compareTo(oneUser.getName()) == 0)
				{
					// A new folder keyed by the matched user's login name replaces the previous
					// one on every selection.
					_scheduleFolder = new CSIAppFolder(
						true,
						4,
						_process.loadImageIcon("images/wTreeMailbox.gif"),
						_process.loadImageIcon("images/gTreeMailbox.gif"),
						102,
						"Schedule",
						oneUser.getLoginName(),
						false);
					currentDayView();
					return;
				}
			}
		}
	}	
}
