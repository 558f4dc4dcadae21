/*
 * Builds and drives a calendar screen with a left column and a right column. The left column holds
 * the month calendar and a small task table. The right column shows appointments for one day, a
 * five-day week or a seven-day week. _initializeView builds the left panel and a one-day column,
 * and currentDayView lays them out. The toolbar buttons swap in a new right column through
 * actionMenuObserver and lay the view out again. Most appointment operations and printing are
 * delegated to the current right column, task display goes to the task table, and loading goes
 * through the appointment, schedule and task folders.
 */
package quatara.veldaNix;

import quatara.common.CSIEvent;
import quatara.common.CSIFolderObject;
import quatara.common.CSIUtil;
import quatara.commonui.CSIActiveMenuBar;
import quatara.commonui.CSIAppFolder;
import quatara.commonui.CSIAttributiveCellRenderer;
import quatara.commonui.CSICalendar;
import quatara.commonui.CSIMiniTaskTable;
import quatara.commonui.CSIMiniTaskTableModel;
import quatara.commonui.CSIProcess;
import quatara.commonui.CSITableSorter;
import quatara.commonui.CSIViewRegularApptFrame;
import quatara.csiobjects.CSIAppointment;
import quatara.eMedical.CSIEMedicalAppointment;
import quatara.eMedical.CSIViewMedicalAppointmentFrame;
import quatara.projects.CSIProjectCalendarFrame;

import com.eltima.components.ui.ELTitledBevelBorder;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.util.Date;
import java.util.GregorianCalendar;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.table.TableColumn;

public class CSICalendarView extends CSICalendarViewInterface
	implements Printable
{
	/**
	 * Public and not assigned anywhere in this class; deleteObject compares it with the task table
	 * to decide where a delete goes.
	 */
	public JTable				_selectedTable;
	CSIAppFolder		_appointmentFolder;
	CSIAppFolder		_scheduleFolder;
	CSIAppFolder		_holidayFolder;
	CSIAppointment[]		_appointments;
	CSITableSorter 			_sorter;
	CSIAppFolder			_taskFolder;
	CSIMiniTaskTable		_taskTable;
	CSIMiniTaskTableModel	_dataTaskModel;
	CSITableSorter			_taskSorter;
	/**
	 * Header names of the task table; leftColumn looks its columns up by these exact strings to
	 * set their widths.
	 */
	String[]				_taskColumnNames = {"Activity", "Ok"};
	/**
	 * Starts empty; leftColumn replaces it with eight placeholder rows before the task model is
	 * built.
	 */
	Object[][]				_taskData = new Object[0][0];
	JPanel				_leftPanel;
	/**
	 * The appointment area currently shown. It is replaced on each view-button press and is null
	 * until _initializeView or a button press sets it, so the many methods that delegate to it
	 * need one of those to have run.
	 */
	CSICalendarColumn	_rightColumn;
	Date				_selectedDate;
	public Font				_plainFont;
	public Font				_headerFont;
	int						_index;
	public static final int ONE_DAY_APPOINTMENT_VIEW = 1;
	public static final int FIVE_DAY_APPOINTMENT_VIEW = 2;
	public static final int SEVEN_DAY_APPOINTMENT_VIEW = 3;
	/**
	 * Records which column type _rightColumn holds; checkAndLoadAppointments reads it to pick a
	 * one-, five- or seven-day load window.
	 */
	public int				_appointmentView = ONE_DAY_APPOINTMENT_VIEW;
	ImageIcon oneDayIcon;
	JButton oneDayButton = new JButton();
	ImageIcon fiveDayIcon;
	JButton fiveDayButton = new JButton();
	ImageIcon sevenDayIcon;
	JButton sevenDayButton = new JButton();
	/**
	 * Set to this by the first constructor only; the second constructor leaves it null.
	 */
	public CSICalendarView thisView = null;
	/**
	 * When true, initializeActionMenu puts the view buttons on the main toolbar and leftColumn
	 * leaves the month calendar out of the left panel. When false, the buttons may be registered
	 * with a project calendar frame instead.
	 */
	boolean 			_bPartOfViewMgr;

	/**
	 * Builds the view buttons and the calendar panel but assigns no folders, so
	 * checkAndLoadAppointments and queueReminders return at once on a view made this way.
	 */
	public CSICalendarView(CSIActiveMenuBar menubar, String name,
						   String toolTipText, String viewImageToolTipText,
						   String imageString)
	{
		super(menubar, name, toolTipText, viewImageToolTipText, imageString);
		thisView = this;
		
		oneDayIcon = _process.loadImageIcon("images/boneDayCalendar.gif");
		oneDayButton.setIcon(oneDayIcon);
		oneDayButton.setDefaultCapable(false);
		oneDayButton.setToolTipText(CSIProcess._resources.getString("OneDay"));
		fiveDayIcon = _process.loadImageIcon("images/bFiveDayCalendar.gif");
		fiveDayButton.setIcon(fiveDayIcon);
		fiveDayButton.setDefaultCapable(false);
		fiveDayButton.setToolTipText(CSIProcess._resources.getString("FiveDay"));
		fiveDayButton.setText("Week");
		sevenDayIcon = _process.loadImageIcon("images/bSevenDayCalendar.gif");
		sevenDayButton.setIcon(sevenDayIcon);
		sevenDayButton.setDefaultCapable(false);
		sevenDayButton.setToolTipText(CSIProcess._resources.getString("SevenDay"));
		sevenDayButton.setText("Week");

		// Type 5 replaces the base class default of 2; getType passes it on to the appointment
		// forms this view opens.
		_appointmentType = 5;
		_calPanel = new CSICalendar(this);
		_calPanel.setView(this);
	}

	/**
	 * Wires the view to its folders. The appointment and task folders get this view as their
	 * update target, and the schedule folder comes from the process folder list.
	 */
	public CSICalendarView(CSIProcess process, CSIActiveMenuBar menuBar,
			CSIAppFolder appointmentFolder,
			CSIAppFolder eventFolder,
			CSIAppFolder taskFolder, boolean bPartOfViewMgr,
			CSIProjectCalendarFrame projectCalendarFrame)
	{
		super(menuBar, "Calendar",
				"Create a new Appointment",
				"Print the selected day's Appointments",
				"images/bNewCalendar.gif");

		_bPartOfViewMgr = bPartOfViewMgr;
		_appointmentType = 5;
		_process = process;
		_appointmentFolder = appointmentFolder;
		_scheduleFolder = (CSIAppFolder)_process.getFolderList().getScheduleFolder();
		_appointmentFolder.setUpdate(this);
		_taskFolder = taskFolder;
		_taskFolder.setUpdate(this);

		oneDayIcon = _process.loadImageIcon("images/boneDayCalendar.gif");
		oneDayButton.setIcon(oneDayIcon);
		oneDayButton.setDefaultCapable(false);
		oneDayButton.setToolTipText(CSIProcess._resources.getString("OneDay"));
		
		fiveDayIcon = _process.loadImageIcon("images/bFiveDayCalendar.gif");
		fiveDayButton.setIcon(fiveDayIcon);
		fiveDayButton.setDefaultCapable(false);
		fiveDayButton.setToolTipText(CSIProcess._resources.getString("FiveDay"));
		fiveDayButton.setText("Week");
		
		sevenDayIcon = _process.loadImageIcon("images/bSevenDayCalendar.gif");
		sevenDayButton.setIcon(sevenDayIcon);
		sevenDayButton.setDefaultCapable(false);
		sevenDayButton.setToolTipText(CSIProcess._resources.getString("SevenDay"));
		sevenDayButton.setText("Week");

		// A standalone view puts its three buttons on the project calendar frame. View-manager
		// views register them later, in initializeActionMenu.
		if(!bPartOfViewMgr && projectCalendarFrame != null) {
			projectCalendarFrame.registerButton(oneDayButton);
			projectCalendarFrame.registerButton(fiveDayButton);
			projectCalendarFrame.registerButton(sevenDayButton);
		}
		// The calendar panel is created last, after the folders are set, and is bound to this
		// view.
		_calPanel = new CSICalendar(this);
		_calPanel.setView(this);
	}

	/**
	 * Clears the shared action menu and, only for view-manager views, adds the three view buttons
	 * to the main toolbar; deselectActionMenu clears the menu again and removes the buttons.
	 */
	public void initializeActionMenu(int role)
	{
		JMenu actionMenu = CSIProcess._process._mainMenu._actionMenu;
		actionMenu.removeAll();
		if(_bPartOfViewMgr) {
			CSIProcess._process._mainMenu.registerToolBarButton(oneDayButton);
			CSIProcess._process._mainMenu.registerToolBarButton(fiveDayButton);
			CSIProcess._process._mainMenu.registerToolBarButton(sevenDayButton);
		}
	}

	public void deselectActionMenu() {
		JMenu actionMenu = CSIProcess._process._mainMenu._actionMenu;
		actionMenu.removeAll();
		CSIProcess._process._mainMenu.deRegisterToolBarButton(oneDayButton);
		CSIProcess._process._mainMenu.deRegisterToolBarButton(fiveDayButton);
		CSIProcess._process._mainMenu.deRegisterToolBarButton(sevenDayButton);
	}

	public void registerViewObserver() {
		// viewItem is the inherited view-menu entry; its label comes from the resource bundle.
		viewItem = new JMenuItem(CSIProcess._resources.getString("ViewCalendarItem"));
		CSIProcess._process._mainMenu.registerViewMenuItem(viewItem);
	}

	// Returns the Monday of the week containing the calendar's selected date
	public Date weekStarting(Date date) {
		Date documentDate = _calPanel.selectedDate();
		Date startWeekDate;
		Date dates[] = new Date[7];
	
		int dayOfWeek = documentDate.getDay();
		// Builds all seven days from Sunday (index 0) to Saturday (index 6) by shifting the day of
		// month by i minus the weekday, and Date.setDate rolls over month ends. Example: on
		// Wednesday the 3rd (getDay 3), index 1 becomes day 3 - (3 - 1) = 1, the Monday.
		for(int i = 0; i < 7; i++) {
			dates[i] = new Date(documentDate.getTime());
			int newDay = documentDate.getDate() - (dayOfWeek - i);
			dates[i].setDate(documentDate.getDate() - (dayOfWeek - i));
		}
		// Index 1 is Monday because getDay counts Sunday as 0.
		startWeekDate = dates[1];

		return startWeekDate;
	}

	/**
	 * Loads only the appointments inside the window the current view shows, starting at midnight
	 * of the selected day.
	 */
	public void checkAndLoadAppointments() {
		if(_appointmentFolder == null) return;
		Date startDate = _calPanel.selectedDate();
		startDate.setHours(0);
		startDate.setMinutes(0);
		startDate.setMinutes(0);
		// One-day window: 24 * 60 * 60 * 1000 = 86,400,000 ms after the start.
		Date endDate = new Date(startDate.getTime() + (24 * 60 * 60 * 1000));
		
		// Week views start on the Monday of the selected week and span five days, or start one day
		// earlier and span seven. Example: for Wednesday the 10th the five-day window starts
		// Monday the 8th and runs 5 * 86,400,000 = 432,000,000 ms. The seven-day window starts
		// Sunday the 7th and runs 604,800,000 ms, which still fits in an int.
		if(_appointmentView == FIVE_DAY_APPOINTMENT_VIEW || _appointmentView == SEVEN_DAY_APPOINTMENT_VIEW) {
			startDate = weekStarting(_calPanel.selectedDate());
			startDate.setHours(0);
			startDate.setMinutes(0);
			startDate.setMinutes(0);
			int days = 5;
			if(_appointmentView == SEVEN_DAY_APPOINTMENT_VIEW) {
				startDate.setDate(startDate.getDate() - 1); // the seven day columns start on Sunday
				days = 7;
			}
			endDate = new Date(startDate.getTime() + (days * 24 * 60 * 60 * 1000));
		}
		String gmtString;
		gmtString = startDate.toString();
		gmtString = endDate.toString();
		CSIUtil.logf(2, "Check:Start Date:" + startDate.toString() + "  End Date:" + endDate.toString());
		_appointmentFolder.checkAndLoadAppointments(false, startDate, endDate);
	}
	
	/**
	 * Handles toolbar clicks. Each view button replaces the right column with a new column of its
	 * type and records the mode. The refresh button reloads the folders and redraws the current
	 * column. Returns false for any other source, and true after currentDayView has laid the view
	 * out again.
	 */
	public boolean actionMenuObserver(Object object, JButton refreshButton) {

		if (object == oneDayButton) {
			_rightColumn = new CSIOneDayCalendarColumn(_appointmentFolder,
					_scheduleFolder, _calPanel, _process, this, false);
			_appointmentView = ONE_DAY_APPOINTMENT_VIEW;
		} else if (object == fiveDayButton) {
			_rightColumn = new CSIFiveDayColumn(_appointmentFolder,
					_scheduleFolder, _calPanel, _process, this, false);
			_appointmentView = FIVE_DAY_APPOINTMENT_VIEW;
		} else if (object == sevenDayButton) {
			_rightColumn = new CSISevenDayColumn(_appointmentFolder,
					_scheduleFolder, _calPanel, _process, this, false);
			_appointmentView = SEVEN_DAY_APPOINTMENT_VIEW;

		} else if (object == refreshButton) {
			// Refresh is refused when either the appointment folder or the schedule folder is
			// missing, and the view is then not laid out again.
			if (_appointmentFolder == null || _scheduleFolder == null)
				return false;

			if (_appointmentFolder != null) {
				_appointmentFolder.refreshFolder(false);
				// Only the window of the current view is reloaded, through
				// checkAndLoadAppointments.
				checkAndLoadAppointments();
			}
			if (_scheduleFolder != null) {
				_scheduleFolder.refreshFolder(false);
				_scheduleFolder.checkAndLoadObjects(false);
			}
			// The holiday folder is not assigned in this class, so this step runs only if it was
			// set elsewhere in the package.
			if (_holidayFolder != null) {
				_holidayFolder.refreshFolder(false);
				_holidayFolder.checkAndLoadObjects(false);
			}
			// Needs a right column, so _initializeView or a view button must have run first.
			_rightColumn.updateAppointmentPanel(_calPanel.selectedDate());
		} else
			return false;

		currentDayView();
		return true;
	}

	public CSICalendarColumn getRightColumn() {
		return _rightColumn;
	}

	/**
	 * Builds the left panel and stores it in _leftPanel, which currentDayView places on the west
	 * side, so this must run before currentDayView.
	 */
	public JPanel leftColumn() {
		JPanel taskSP = new JPanel();

		// Eight placeholder rows, each with empty activity text, an unchecked flag, and white and
		// black colours. The model is given two column names for these four-entry rows.
		_taskData = new Object[8][4];

		for (int row = 0; row < 8; row++) {
			_taskData[row][0] = "";
			_taskData[row][1] = new Boolean(false);
			_taskData[row][2] = Color.white;
			_taskData[row][3] = Color.black;
		}

		// Loads the task folder before the table is built, so the update call below can fill the
		// rows for the selected date.
		_taskFolder.checkAndLoadObjects(false);

		_dataTaskModel = new CSIMiniTaskTableModel(_taskData, _taskColumnNames);
		_taskTable = new CSIMiniTaskTable(_dataTaskModel, _taskFolder, this);
		TableColumn column = _taskTable.getColumn("Activity");
		column.setPreferredWidth(100);
		column = _taskTable.getColumn("Ok");
		column.setPreferredWidth(10);
		// Fills the table with tasks for the calendar's selected date now that _taskTable is set;
		// update does nothing while the table is null.
		update();
		_taskTable.setDefaultRenderer(Object.class, new CSIAttributiveCellRenderer());
		_taskTable.setRowHeight(20);
		_taskTable.revalidate();
		_taskTable.repaint();
		JScrollPane scrollTaskTable = new JScrollPane(_taskTable);
		scrollTaskTable = new JScrollPane(_taskTable);
		scrollTaskTable.setPreferredSize(new Dimension(200, 100));

		taskSP.setBorder(new ELTitledBevelBorder(
				0, 2, "Tasks",
				Color.white, new Color(190, 220, 220),
				new Color(100, 130, 130), new Color(150, 180, 180)));
		taskSP.add(scrollTaskTable);

		_leftPanel = new JPanel();
		_leftTopPanel.add(_calPanel);
		_leftTopPanel.setBorder(new CompoundBorder(new EmptyBorder(4, 4, 4, 4),
				new CompoundBorder(new EtchedBorder(EtchedBorder.RAISED),
						new EmptyBorder(4, 4, 4, 4))));
		_leftPanel.setLayout(new BorderLayout());
		// View-manager views leave the month calendar out; only standalone views show it above the
		// tasks.
		if(!_bPartOfViewMgr)
			_leftPanel.add("North", _leftTopPanel);
		_leftPanel.add("Center", taskSP);
		return _leftPanel;
	}

	/**
	 * Rebuilds the layout from scratch, with the left panel on the west and the current right
	 * column in the center. It needs _leftPanel, _rightColumn and a non-null appointment folder,
	 * which it reloads before adding the column.
	 */
	public void currentDayView()
	{
		removeAll();
		setLayout(new BorderLayout());
		add("West", _leftPanel);
		_appointmentFolder.checkAndLoadObjects(false);
		add("Center", _rightColumn);
		_rightColumn.revalidate();
	}

	public void displayCurrentAppointmentView()
	{
		currentDayView();
	}

	/**
	 * Order matters: leftColumn creates _leftPanel, then a one-day column is made to match the
	 * default _appointmentView, and only then is the view laid out.
	 */
	public void _initializeView()
	{
		leftColumn();
		_rightColumn = new CSIOneDayCalendarColumn(_appointmentFolder,
				_scheduleFolder, _calPanel, _process, this, false);
		displayCurrentAppointmentView();
	}

	/**
	 * Moves the right column to the new date, then shows events and tasks for it; displayEvents
	 * does nothing in this class.
	 */
	public void updateDate(Date date)
	{
		_rightColumn.updateDate(date);
		displayEvents(date);
		displayTasks(date);
	}

	public void refreshTable() {
		if (_taskTable != null) {
			_taskTable.displayTasks(_taskFolder, _calPanel.selectedDate(), true);
		}
	}

	public void refreshView(CSIFolderObject folderObject)
	{
		if (_calPanel == null)
			return;
	}
	
	/**
	 * Opens an empty appointment form from now to 30 minutes later. setMinutes rolls over into the
	 * next hour, so a start at 10:45 gives an end at 11:15.
	 */
	public void newObject()
	{
		Date endDate = new Date();
		endDate.setMinutes(endDate.getMinutes() + 30);

		new CSIViewRegularApptFrame(CSIProcess._process, null, _appointmentFolder,
				new Date(), endDate, this, null,
				false, null, getType(), 0, null, false);
	}
	
	/**
	 * Chooses the form by appointment type. Type 2 is cast to a medical appointment and opened in
	 * the medical form, and any other type, or null, opens the regular form. The double-booking
	 * flag comes from the appointment and is false for null.
	 */
	public JFrame showObject(CSIAppointment appointment, String modifier) {
		boolean bDoubleBook = false;
		
		if(appointment != null) bDoubleBook = appointment.isDoubleBooking();
		if(appointment != null && appointment._appointmentType == 2) {
			CSIEMedicalAppointment emedAppt = (CSIEMedicalAppointment) appointment;
			CSIViewMedicalAppointmentFrame appointmentFrame = new CSIViewMedicalAppointmentFrame(CSIProcess._process, 
					emedAppt, _appointmentFolder,
					new Date(), new Date(), this, modifier, false, null, getType(), 0, null, bDoubleBook);
			return appointmentFrame;
		} else {
			CSIViewRegularApptFrame appointmentFrame = new CSIViewRegularApptFrame(CSIProcess._process, 
					appointment, _appointmentFolder,
					new Date(), new Date(), this, modifier, false, null, getType(), 0, null, bDoubleBook);
			return appointmentFrame;
		}
	}
	
	/**
	 * Same as refreshTable, but it also skips the call while the calendar panel is missing.
	 */
	public void update() {
		if(_taskTable != null && _calPanel != null) 
			_taskTable.displayTasks(_taskFolder, _calPanel.selectedDate(), true);
	}
	
	public void update(Date date, String modifier) {
		_rightColumn.update(date, modifier);
		displayEvents(date);
		displayTasks(date);
	}
	
	public void updateAppointmentPanel(Date date)
	{
		if (_rightColumn != null)
			_rightColumn.updateAppointmentPanel(date);
	}

	/**
	 * Sends the delete to the task table when that is the selected table, otherwise to the right
	 * column.
	 */
	public void deleteObject()
	{
		if (_selectedTable == _taskTable)
			_taskTable.deleteObject();
		else
			_rightColumn.deleteObject();
	}

	
	public CSIAppointment deleteAppointment(int selectedRow, int selectedColumn)
	{
		return _rightColumn.deleteAppointment(selectedRow, selectedColumn);
	}
	
	public void updateAppointment(CSIAppointment appointment)
	{
		_rightColumn.updateAppointment(appointment);
	}
	
	/**
	 * Queues a reminder with the process scheduler for each appointment that has a reminder and
	 * has not yet been notified. Each folder object is cast to CSIAppointment, and the method
	 * returns at once when no appointment folder is set.
	 */
	public void queueReminders() {
		if(_appointmentFolder == null) return;
		int numberOfAppointments = _appointmentFolder.getNumberOfObjects();
		for(int i = 0; i < numberOfAppointments; i++) {
			CSIAppointment appointment = (CSIAppointment)_appointmentFolder.getNth(i);
			if(appointment.isReminder() && !appointment.isNotified()) {
				CSIProcess._process._scheduler.queueObject(appointment, appointment.getStartTime(), 
						appointment.getReminderInterval(), appointment._appointmentType, appointment._dayMask, 
						appointment.getSubject(), appointment._reminderNotifyTime);
			}
		}
	}
	
	public void showAppointments(Date date, Color color)
	{
		_rightColumn.showAppointments(date, color);
	}

	public void clearAppointments()
	{
		_rightColumn.clearAppointments();
	}

	/**
	 * Counts the appointments that fall on the given date, after reloading the folder.
	 */
	public int numberOfAppointments(Date date) {
		_appointmentFolder.checkAndLoadObjects(false);
		
		int numberOfObjects = _appointmentFolder.getNumberOfObjects();
		int count = 0;
		
		GregorianCalendar cal = new GregorianCalendar();
		cal.setTime(date);
		// GregorianCalendar weekdays run from 1 for Sunday to 7 for Saturday, unlike Date.getDay,
		// which starts at 0.
		int dayofweek = cal.get(GregorianCalendar.DAY_OF_WEEK);
		
		for (int i = 0; i < numberOfObjects; i++) {
			CSIAppointment appointment = (CSIAppointment) _appointmentFolder.getNth(i);
			// Because && binds tighter than ||, there are four separate tests: yearly with the
			// same month and day, weekly on the same weekday, monthly on the same day of month, or
			// any appointment starting on exactly this date. Each appointment counts once even if
			// several tests match, so a monthly appointment started on the 15th counts on every
			// 15th.
			if(appointment.isYearly() && (appointment.getStartTime().getMonth() == date.getMonth() &&
					appointment.getStartTime().getDate() == date.getDate()) ||
					appointment.isWeekly() && appointment.isDayOfWeek(dayofweek) ||
					appointment.isMonthly() && (appointment.getStartTime().getDate() == date.getDate()) ||
					(appointment.getStartTime().getYear() == date.getYear() &&
							appointment.getStartTime().getMonth() == date.getMonth() &&
							appointment.getStartTime().getDate() == date.getDate())) {
				count ++;
			}
		}
		return count;
	}

	public CSIAppointment getAppointment(int row, int col)
	{
		return _rightColumn.getAppointment(row, col);
	}

	public boolean isDoubleBookAppointment(int col)
	{
		return _rightColumn.isDoubleBookAppointment(col);
	}
	
	public int getHour(int yPos) {
		return _rightColumn.getHour(yPos);
	}
	
	public int getMinute(int yPos) {
		return _rightColumn.getMinute(yPos);
	}
	
	public void selectATable(JTable table) {
	}

	public CSIAppFolder getFolder()
	{
		return _appointmentFolder;
	}

	public CSIAppFolder getScheduleFolder()
	{
		return _scheduleFolder;
	}

	public CSIAppFolder getHolidayFolder()
	{
		return _holidayFolder;
	}

	public void dispose()
	{
	}

	public void displayEvents(Date date)
	{
	}

	public void displayTasks(Date date)
	{
		if(_taskTable != null)
			_taskTable.displayTasks(_taskFolder, date, true);
	}

	public void checkAndLoadObjects() {
		_appointmentFolder.checkAndLoadObjects(false);
	}

	public void updateEvent(CSIEvent event)
	{
	}
	
	/**
	 * Printing is delegated entirely to the right column; with no column there is no page.
	 */
	public int print(Graphics g, PageFormat pageformat, int index) {
		if(_rightColumn != null) {
			return _rightColumn.print(g, pageformat, index);
		}
		return Printable.NO_SUCH_PAGE;
	}
	
	/**
	 * Draws the whole string at most once, one line height below y, and returns the new baseline.
	 * An empty string draws nothing and returns y unchanged.
	 */
	private int printString(Graphics2D g2d, String s, int x, int y, int ph, int outwrap, 
			Color back, Color fore, Font f) {
		int i = 0;

		while(i < s.length()) {
			String sl = s;
			i += sl.length();
			y += ph;
			g2d.setFont(f);
			g2d.setColor(fore);
			g2d.setBackground(back);
			g2d.drawString(sl, x, y);
		}
		return y;
	}
	
	/**
	 * Baseline below the printed header, recorded on page 0 by printObject.
	 */
	private int _headerHeight = 0;
	
	/**
	 * Draws the header only on page 0 and reports PAGE_EXISTS only for that page; every later page
	 * gets NO_SUCH_PAGE.
	 */
	private int printObject(Graphics2D g2d, int currentPage, int ph, int innerheight, int width, int pw) {
		int x = 0, y = 0, yp = innerheight, yh = innerheight;
		int pitop = (ph - yh - innerheight) * currentPage;
		int pibot = (ph - yh - innerheight) * (currentPage + 1);
		int outwrap = width / pw;

		boolean exists = false;
		_selectedDate = _calPanel.selectedDate();
		
		if(currentPage == 0) {
			g2d.setColor(Color.magenta);
			g2d.fill3DRect(x + pw, y + 2, 400, innerheight, false);
			// The header text goes one line height below the top, over the magenta bar, and the
			// returned baseline becomes the header height.
			y = printString(g2d, "Appointments for " + _selectedDate.toString(), x + pw, y, innerheight, outwrap, 
					Color.black, Color.white, _headerFont);		// Print Date

			for(int i = 0; i < 96; i++) {
				g2d.drawLine(0, y, 400, y);
			}
			_headerHeight = y;
			exists = true;
		}
		
		yp += _headerHeight;

		_index = 0;
		if(exists) return Printable.PAGE_EXISTS;
		return Printable.NO_SUCH_PAGE;
	}
}
