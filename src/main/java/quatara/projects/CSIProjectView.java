/*
 * Builds a project dashboard view with three columns and a toolbar, all tied to one project's
 * name. The constructor creates the project's mailbox, contacts, appointment, event and task
 * folders. _initializeView then builds the left column (calendar and calculator), the middle
 * column (navigation menus, reminders table, milestones table) and the right column (inbox), and
 * only after that creates the CSIProjectMenu whose frames the navigation buttons open. The date
 * picked in _calPanel drives what both mini tables show, through updateDate, update and the
 * refresh methods. Printing goes from print, which sets fonts and the page origin, to printObject,
 * which draws a header on page 0 only.
 */
package quatara.projects;

import quatara.common.CSIEvent;
import quatara.common.CSIFolderObject;
import quatara.common.CSIProjectInfo;
import quatara.commonui.CSIActiveMenuBar;
import quatara.commonui.CSIAppFolder;
import quatara.commonui.CSIAttributiveCellRenderer;
import quatara.commonui.CSIContactFolder;
import quatara.commonui.CSIFileDrawer;
import quatara.commonui.CSIMessageFolderPanel;
import quatara.commonui.CSIMiniEventsTable;
import quatara.commonui.CSIMiniEventsTableModel;
import quatara.commonui.CSIMiniTaskTable;
import quatara.commonui.CSIMiniTaskTableModel;
import quatara.commonui.CSIProcess;
import quatara.commonui.CSITableSorter;
import quatara.commonui.CSIView;
import quatara.commonui.NewDatePicker;
import quatara.csiobjects.CSIAppointment;

import com.eltima.components.ui.ELCalculatorPanel;
import com.eltima.components.ui.ELHyperLinkButton;
import com.eltima.components.ui.ELMenu;
import com.eltima.components.ui.ELMenuBar;
import com.eltima.components.ui.ELTitledBevelBorder;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.border.BevelBorder;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.table.TableColumn;

public class CSIProjectView extends CSIView implements Printable {

	/**
	 * Source of the selected date for every table refresh and for the printed header; it is
	 * created with the field, so update can test it for null but never sees null.
	 */
	public NewDatePicker _calPanel = new NewDatePicker(null);

	/**
	 * Table that deleteObject acts on; selectATable is the only method shown that sets it.
	 */
	public JTable _selectedTable;

	CSIAppFolder _appointmentFolder;

	CSIAppFolder _scheduleFolder;

	CSIAppFolder _holidayFolder;

	CSIAppointment[] _appointments;

	CSITableSorter _sorter;

	CSIProjectInfo _project;

	CSIFileDrawer _mailbox = null;

	CSIContactFolder _contacts = null;

	CSIAppFolder _eventFolder;

	public CSIMiniEventsTable _eventTable;

	CSIMiniEventsTableModel _dataModel;

	CSIProcess _process;

	CSIAppFolder _taskFolder;

	CSIMiniTaskTable _taskTable;

	CSIMiniTaskTableModel _dataTaskModel;

	CSITableSorter _taskSorter;

	/**
	 * Header names of the milestone table; getColumn in middleColumn looks columns up by these
	 * exact strings.
	 */
	String[] _taskColumnNames = { "Activity", "Ok" };

	/**
	 * Starts empty and is replaced by an 8-row array in middleColumn before the task model is
	 * built.
	 */
	Object[][] _taskData = new Object[0][0];

	JPanel _leftPanel;

	ELMenuBar eLMenuBar1 = new ELMenuBar();

	ELMenu eLMenu1;

	ELMenu eLMenu2;

	ELHyperLinkButton bMailbox;

	ELHyperLinkButton bContact;

	ELHyperLinkButton bEvent;

	ELHyperLinkButton bTask;

	ELHyperLinkButton bCalendar;

	JScrollPane jScrollPane1 = new JScrollPane();

	JPanel _middlePanel;

	ELCalculatorPanel _eLCalculatorPanel1 = new ELCalculatorPanel();

	JPanel _rightPanel;

	CSIMessageFolderPanel _inboxFolderPanel;

	/**
	 * Assigned only in _initializeView; the navigation button listener reads its frame fields when
	 * a button is clicked.
	 */
	CSIProjectMenu _menu;

	/**
	 * Set from _calPanel when page 0 is printed, and used for the header text.
	 */
	Date _selectedDate;

	public Font _plainFont;

	public Font _headerFont;

	// for printing

	int _index;

	/******************************************************************************
	 * 
	 * 
	 * List of all Constructors
	 * 
	 * 
	 ******************************************************************************/
	public CSIProjectView(CSIActiveMenuBar activeMenuBar, String name, String newButtonMessage, String printButtonMessage, String iconImage) {
		// Passes everything to CSIView and leaves the project, process and folder fields null, so
		// the folder-based methods of this class need the other constructor.
		super(activeMenuBar, name, newButtonMessage, printButtonMessage, iconImage);
	}

	public CSIProjectView(CSIProcess process, CSIProjectInfo project, CSIActiveMenuBar activeMenuBar) {
		// The project name becomes the view title, and "Print Project Summary" is passed as the
		// print button text.
		super(activeMenuBar, project.getProjectName(), "", "Print Project Summary", "images/bNewCalendar.gif");
		_process = process;
		_project = project;

		// The mailbox is scoped by the project name, and the inbox panel below shows this
		// mailbox's inbox, so the mailbox must be built first.
		_mailbox = new CSIFileDrawer(_process, "folderList.mbx", 1, 1009, _project.getProjectName(), null);
		_inboxFolderPanel = new CSIMessageFolderPanel(process, _mailbox.getInbox(), 250, 200, 150, 80, 15, null);
		_contacts = new CSIContactFolder(_process, _process.loadImageIcon("images/wTreeMailbox.gif"), _process.loadImageIcon("images/gTreeMailbox.gif"), 1009, "Contact",
				CSIProcess._user, false, 6);

		_appointmentFolder = new CSIAppFolder(true, 4, _process.loadImageIcon("images/wTreeMailbox.gif"), _process.loadImageIcon("images/gTreeMailbox.gif"),
				1009, "Appointments", _project.getProjectName(), false);
		// The schedule folder comes from the process-wide folder list, not from the project, and
		// is cast to CSIAppFolder.
		_scheduleFolder = (CSIAppFolder) _process.getFolderList().getScheduleFolder();
		// The appointment and task folders receive this view through setUpdate; the event folder
		// does not.
		_appointmentFolder.setUpdate(this);

		_eventFolder = new CSIAppFolder(true, 2, _process.loadImageIcon("images/wTreeMailbox.gif"), _process.loadImageIcon("images/gTreeMailbox.gif"),
				1009, "Event", _project.getProjectName(), false);

		_taskFolder = new CSIAppFolder(true, 3, _process.loadImageIcon("images/wTreeMailbox.gif"), _process.loadImageIcon("images/gTreeMailbox.gif"),
				1009, "Tasks", _project.getProjectName(), false);
		_taskFolder.setUpdate(this);

	}

	/************************************************************************
	 **
	 ** Initialized the action Menu when the frame is notified
	 **
	 **********************************************************************/
	public void initializeActionMenu(int userRole) {
		JMenu actionMenu;
		
		// Both this method and deselectActionMenu empty the same global action menu, so this view
		// adds no actions of its own whatever userRole is.
		actionMenu = CSIProcess._process._mainMenu._actionMenu;
		actionMenu.removeAll();

	}

	/************************************************************************
	 **
	 ** Clear the action menu when the view gets deselected.
	 **
	 ***********************************************************************/

	public void deselectActionMenu() {
		JMenu actionMenu;
		
		actionMenu = CSIProcess._process._mainMenu._actionMenu;
		actionMenu.removeAll();
		
	}

	/********************************************************************
	 **
	 ** Register the view with the main frame **
	 *******************************************************************/
	public void registerViewObserver() {
		// viewItem is inherited from CSIView; the main menu is handed this "Project " item.
		viewItem = new JMenuItem("Project ");
		CSIProcess._process._mainMenu.registerViewMenuItem(viewItem);
	}

	public boolean actionMenuObserver(Object object, JButton refreshButton) {
		// Always reports that the action was not handled.
		return false;
	}

	/********************************************************************
	 **
	 ** Build Navigation Pannel
	 **
	 **********************************************************************/

	public JPanel middleColumn() {

		// Both menus get the same gradient settings: a 3-cycle caption going from near-white to
		// darker green, and a 65-cycle pale green body.
		eLMenu1 = eLMenuBar1.addMenu("Main Menu");
		eLMenu1.setCaptionNumberOfCycles(3);
		eLMenu1.setCaptionGradientColor1(new Color(250, 255, 250));
		eLMenu1.setCaptionGradientColor2(new Color(160, 190, 160));
		eLMenu1.setCaptionGradientDirection(1);

		eLMenu1.setBodyNumberOfCycles(65);
		eLMenu1.setBodyGradientColor1(new Color(235, 255, 235));
		eLMenu1.setBodyGradientColor2(new Color(206, 239, 206));
		eLMenu1.setBodyGradientDirection(2);

		// One listener serves every hyperlink button and tells them apart by identity with the
		// stored button fields. Each frame is created on its first click, kept on _menu, and shown
		// again on later clicks, so each frame type exists once per menu.
		ActionListener buttonActionListener = new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				Object object = e.getSource();

				if (object == bMailbox) {
					if (_menu.mailboxFrame == null)
						_menu.mailboxFrame = new CSIProjectMailboxFrame(_process, _project, _mailbox, _project.getProjectName());

					_menu.mailboxFrame.show();
				}

				else if (object == bContact) {
					if (_menu.contactsFrame == null)
						_menu.contactsFrame = new CSIProjectContactsFrame(CSIProcess._process, _project, _contacts);

					_menu.contactsFrame.show();
				}

				else if (object == bEvent) {
					if (_menu.eventsFrame == null)
						_menu.eventsFrame = new CSIProjectEventsFrame(_process, _project, _eventFolder);

					_menu.eventsFrame.show();
				}

				else if (object == bTask) {
					if (_menu.tasksFrame == null)
						_menu.tasksFrame = new CSIProjectTasksFrame(_process, _project, _taskFolder);

					_menu.tasksFrame.show();
				}

				else if (object == bCalendar) {
					// The calendar frame is the only one given three folders: appointments, events
					// and tasks.
					if (_menu.calendarFrame == null)
						_menu.calendarFrame = new CSIProjectCalendarFrame(_process, _project, _appointmentFolder, _eventFolder, _taskFolder);
					_menu.calendarFrame.show();
				}
			}
		};

		ELHyperLinkButton b = new ELHyperLinkButton();

		// Create Menu items

		bMailbox = new ELHyperLinkButton();
		bMailbox.setText("<html>Mailbox</html>");
		bMailbox.addActionListener(buttonActionListener);
		eLMenu1.addItem(bMailbox);

		bContact = new ELHyperLinkButton();
		bContact.setText("<html>Contacts</html>");
		bContact.addActionListener(buttonActionListener);
		eLMenu1.addItem(bContact);

		bEvent = new ELHyperLinkButton();
		bEvent.setText("<html>Reminders</html>");
		bEvent.addActionListener(buttonActionListener);
		eLMenu1.addItem(bEvent);

		bTask = new ELHyperLinkButton();
		bTask.setText("<html>Milestones/Tasks</html>");
		bTask.addActionListener(buttonActionListener);
		eLMenu1.addItem(bTask);

		bCalendar = new ELHyperLinkButton();
		bCalendar.setText("<html>Calendar</html>");
		bCalendar.addActionListener(buttonActionListener);
		eLMenu1.addItem(bCalendar);

		// Both menus start collapsed.
		eLMenu1.setOpened(false);

		eLMenu2 = eLMenuBar1.addMenu("Actions");

		eLMenu2.setCaptionNumberOfCycles(3);
		eLMenu2.setCaptionGradientColor1(new Color(250, 255, 250));
		eLMenu2.setCaptionGradientColor2(new Color(160, 190, 160));
		eLMenu2.setCaptionGradientDirection(1);

		eLMenu2.setBodyNumberOfCycles(65);
		eLMenu2.setBodyGradientColor1(new Color(235, 255, 235));
		eLMenu2.setBodyGradientColor2(new Color(206, 239, 206));
		eLMenu2.setBodyGradientDirection(2);

		b = new ELHyperLinkButton();
		b.setText("<html>Send Message</html>");
		b.addActionListener(buttonActionListener);
		eLMenu2.addItem(b);

		b = new ELHyperLinkButton();
		b.setText("<html>Add Contact</html>");
		b.addActionListener(buttonActionListener);
		eLMenu2.addItem(b);

		b = new ELHyperLinkButton();
		b.setText("<html>Add Task</html>");
		b.addActionListener(buttonActionListener);
		eLMenu2.addItem(b);

		b = new ELHyperLinkButton();
		b.setText("<html>Add Appointment</html>");
		b.addActionListener(buttonActionListener);
		eLMenu2.addItem(b);

		eLMenu2.setOpened(false);

		eLMenuBar1.setPreferredSize(new Dimension(100, 150));
		// The menu bar goes inside a fixed 100x150 preferred size in a scroll pane, and the pane's
		// titled border shows the project name.
		jScrollPane1.getViewport().add(eLMenuBar1);
		jScrollPane1.setBorder(new ELTitledBevelBorder(0, 2, _project.getProjectName(), Color.white, new Color(190, 220, 220),
				new Color(100, 130, 130), new Color(150, 180, 180)));

		// Events Panel
		JPanel eventSP = new JPanel();
		// The events model starts on the calendar's current date. Model and sorter refer to each
		// other through setSorter, and the table gets both.
		_dataModel = new CSIMiniEventsTableModel(_eventFolder, _calPanel.selectedDate(), true);
		_sorter = new CSITableSorter(_dataModel, 2, true);
		_dataModel.setSorter(_sorter);
		_eventTable = new CSIMiniEventsTable(this, _eventFolder, CSIProcess._process, _sorter, _dataModel, true);
		JScrollPane scrollpane = new JScrollPane(_eventTable);

		scrollpane.setPreferredSize(new Dimension(175, 100));
		eventSP.add(scrollpane);
		eventSP.setBorder(new ELTitledBevelBorder(0, 2, "Reminders", Color.white, new Color(190, 220, 220), new Color(100, 130, 130),
				new Color(150, 180, 180)));

		// Task Panel
		JPanel taskSP = new JPanel();

		// Each of the 8 rows has 4 cells but only 2 named columns; cells 2 and 3 carry white and
		// black Color values after the empty text and the false check value.
		_taskData = new Object[8][4];
		// Default of 8 non-editable rows of data
		for (int index = 0; index < 8; index++) {
			_taskData[index][0] = "";
			_taskData[index][1] = new Boolean(false);
			_taskData[index][2] = Color.white;
			_taskData[index][3] = Color.black;
		}

		// The task folder is loaded before the model and table are built, so the update call below
		// finds data to show.
		_taskFolder.checkAndLoadObjects(false);

		_dataTaskModel = new CSIMiniTaskTableModel(_taskData, _taskColumnNames);

		_taskTable = new CSIMiniTaskTable(_dataTaskModel, _taskFolder, null);

		TableColumn taskColumn = _taskTable.getColumn("Activity");
		taskColumn.setPreferredWidth(100);
		TableColumn doneColumn = _taskTable.getColumn("Ok");
		doneColumn.setPreferredWidth(10);
		// update only fills the table when _taskTable is non-null, so it must come after the table
		// is created here; it shows tasks for the calendar's selected date.
		update();

		_taskTable.setDefaultRenderer(Object.class, new CSIAttributiveCellRenderer());
		_taskTable.setRowHeight(20);
		_taskTable.revalidate();
		_taskTable.repaint();

		JScrollPane scrollpane2 = new JScrollPane(_taskTable);

		scrollpane2 = new JScrollPane(_taskTable);
		scrollpane2.setPreferredSize(new Dimension(175, 100));
		taskSP.add(scrollpane2);

		taskSP.setBorder(new ELTitledBevelBorder(0, 2, "Milestones", Color.white, new Color(190, 220, 220), new Color(100, 130, 130),
				new Color(150, 180, 180)));

		_middlePanel = new JPanel();

		EmptyBorder b1 = new EmptyBorder(2, 2, 2, 2);
		BevelBorder b2 = new BevelBorder(BevelBorder.LOWERED);
		CompoundBorder b3 = new CompoundBorder(b1, b2);
		// The bevel sits between two 2-pixel empty borders, padding it inside and out; the right
		// and left columns use the same stack.
		_middlePanel.setBorder(new CompoundBorder(b3, b1));

		// North holds the navigation menus, Center the reminders and South the milestones.
		_middlePanel.setLayout(new BorderLayout());
		_middlePanel.add("North", jScrollPane1);
		_middlePanel.add("Center", eventSP);
		_middlePanel.add("South", taskSP);

		return _middlePanel;
	}

	// Right Panel

	public JPanel rightColumn() {

		_inboxFolderPanel.setBorder(new ELTitledBevelBorder(0, 2, "Inbox", Color.white, new Color(190, 220, 220), new Color(100, 130, 130),
				new Color(150, 180, 180)));

		_rightPanel = new JPanel();

		EmptyBorder b1 = new EmptyBorder(2, 2, 2, 2);
		BevelBorder b2 = new BevelBorder(BevelBorder.LOWERED);
		CompoundBorder b3 = new CompoundBorder(b1, b2);
		_rightPanel.setBorder(new CompoundBorder(b3, b1));

		_rightPanel.setLayout(new BorderLayout());

		// The inbox panel was built in the constructor; this method only gives it a border and
		// places it.
		_rightPanel.add("North", _inboxFolderPanel);

		return _rightPanel;
	}

	// build mini-calendar and mini-calculator

	public JPanel leftColumn() {
		JScrollPane calendarSP = new JScrollPane();
		calendarSP.setPreferredSize(new Dimension(200, 170));
		calendarSP.add(_calPanel);
		_calPanel.setBorder(new ELTitledBevelBorder(0, 2, "Calendar", Color.white, new Color(190, 220, 220), new Color(100, 130, 130),
				new Color(150, 180, 180)));

		_eLCalculatorPanel1.setBorder(new ELTitledBevelBorder(0, 2, "Calculator", Color.white, new Color(190, 220, 220), new Color(100, 130, 130),
				new Color(150, 180, 180)));

		_leftPanel = new JPanel();

		EmptyBorder b1 = new EmptyBorder(2, 2, 2, 2);
		BevelBorder b2 = new BevelBorder(BevelBorder.LOWERED);
		CompoundBorder b3 = new CompoundBorder(b1, b2);
		_leftPanel.setBorder(new CompoundBorder(b3, b1));

		_leftPanel.setLayout(new BorderLayout());
		// The calendar goes on top and the calculator fills the rest of the left column.
		_leftPanel.add("North", _calPanel);
		_leftPanel.add("Center", _eLCalculatorPanel1);

		return _leftPanel;
	}

	/*****************************************************************************
	 * 
	 * This panel displays day plan for single current date.
	 * 
	 * 
	 ******************************************************************************/
	public void currentDayView() {

		// Replaces all content with the left column alone. _leftPanel is only assigned in
		// leftColumn, so that must have run first, and the appointment folder is loaded
		// afterwards.
		removeAll();
		setLayout(new BorderLayout());
		add("West", _leftPanel);

		_appointmentFolder.checkAndLoadObjects(false);
	}

	public void displayCurrentAppointmentView() {
	}

	public void _initializeView() {

		// The columns are built before removeAll and add, so each panel field is non-null when
		// added.
		leftColumn();
		middleColumn();
		rightColumn();

		removeAll();
		setLayout(new BorderLayout());

		// For toolbar
		_menu = new CSIProjectMenu(_process, _project, _mailbox, _contacts, _eventFolder, _taskFolder, _project.getProjectName(), _appointmentFolder);
		add("North", _menu.GetToolBar());
		add("West", _leftPanel);
		add("Center", _middlePanel);
		add("East", _rightPanel);

	}

	public void updateDate(Date selectedTime) {
		// Refreshes both tables for the given date; both display methods skip a table that has not
		// been built yet.
		displayEvents(selectedTime);
		displayTasks(selectedTime);
	}

	/************************************************************************************************************
	 * 
	 * Routines to update all tables after any data has been changed or added or
	 * deleted.
	 * 
	 * 
	 ***********************************************************************************************************/

	public void refreshTable() {
		// Uses the calendar's date rather than a passed one, and is null-safe, so it can run
		// before middleColumn.
		if (_eventTable != null)
			_eventTable.displayEvents(_calPanel.selectedDate());

		if (_taskTable != null)
			_taskTable.displayTasks(_taskFolder, _calPanel.selectedDate(), true);
	}

	public void refreshView(CSIFolderObject object) {
		// Unlike refreshTable, this has no null checks and needs middleColumn to have built both
		// tables; the object argument is not read.
		_eventTable.displayEvents(_calPanel.selectedDate());
		_taskTable.displayTasks(_taskFolder, _calPanel.selectedDate(), true);
	}

	public void newObject() {
	}

	public void update() 

	{
		// Refreshes only the milestone table; events are left as they are.
		if (_taskTable != null && _calPanel != null)
			_taskTable.displayTasks(_taskFolder, _calPanel.selectedDate(), true);
	}

	public void update(Date selectedTime, String dateString) {
		// Same effect as updateDate; the date string is not read.
		displayEvents(selectedTime);
		displayTasks(selectedTime);
	}

	public void deleteObject() {

		// Dispatches by identity with the table last chosen in selectATable; with any other
		// selection nothing is deleted.
		if (_selectedTable == _eventTable)
			_eventTable.deleteObject();

		else if (_selectedTable == _taskTable)
			_taskTable.deleteObject();
	}

	public void selectATable(JTable table) {

		// Whatever table is passed becomes the selection target, and every other mini table's
		// selection is cleared. A table that is neither of the two clears both. This dereferences
		// both tables, so middleColumn must have run.
		if (table == _eventTable) {
			_taskTable.clearSelection();
			_selectedTable = table;
		} else if (table == _taskTable) {
			_eventTable.clearSelection();
			_selectedTable = table;
		} else {
			_taskTable.clearSelection();
			_eventTable.clearSelection();
			_selectedTable = table;
		}
	}

	// Get the appointment Folder associated with this project

	public CSIAppFolder getFolder() {
		// Returns the project's own appointment folder, not the process-wide schedule folder.
		return _appointmentFolder;
	}

	public void dispose() {

	}

	/********************************************************************************************************
	 * 
	 * Routines to display objects on table whenever user chooses a different
	 * date via _calPanel.
	 * 
	 * 
	 *******************************************************************************************************/

	public void displayEvents(Date date) {
		if (_eventTable != null)
			_eventTable.displayEvents(date);
	}

	public void displayTasks(Date date) {
		if (_taskTable != null)
			_taskTable.displayTasks(_taskFolder, date, true);
	}

	public void checkAndLoadObjects() {
		// The appointment folder is loaded without a null check, so this needs the second
		// constructor; the event folder is checked first.
		_appointmentFolder.checkAndLoadObjects(false);
		if (_eventFolder != null)
			_eventFolder.checkAndLoadObjects(false);
	}

	public void updateEvent(CSIEvent event) {
		// Hands the changed event to the event folder; the tables stay as they are until the next
		// refresh.
		_eventFolder.updateElement(event);
	}

	/*************************************************************************
	 ** 
	 ** Printing Methods
	 **
	 ***************************************************************************/

	public int print(Graphics g, PageFormat pageFormat, int pageIndex) {

		// The fonts are rebuilt on every call and kept in public fields, which printObject reads
		// for the header.
		Graphics2D g2d = (Graphics2D) g;

		_plainFont = new Font("Arial", Font.PLAIN, 8);
		_headerFont = new Font("Arial", Font.BOLD, 10);

		int pageImgHeight = (int) pageFormat.getImageableHeight();
		int pageImgWidth = (int) pageFormat.getImageableWidth();
		int pageHeight = (int) pageFormat.getHeight();

		// Moves the origin to the printable area's top-left, so all later drawing coordinates
		// start from 0.
		g2d.translate(pageFormat.getImageableX(), pageFormat.getImageableY());
		g2d.setFont(_plainFont);
		g2d.setColor(Color.black);

		// Set text antialiasing on if the JVM supports it
		RenderingHints hints = new RenderingHints(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);

		// Set fractional metrics on if the JVM supports it. This
		// slightly improves character spacing
		hints.put(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_ON);

		// The height and the 'C' width of the 8-point plain font are the line and column units
		// that printObject uses.
		FontMetrics fm = g2d.getFontMetrics(_plainFont);
		int charHeight = fm.getHeight();
		int charWidth = fm.charWidth('C');

		// setRenderingHints replaces the existing hint set with these two settings.
		g2d.setRenderingHints(hints);

		// The result of printObject decides whether the page exists.
		return printObject(g2d, pageIndex, pageImgHeight, charHeight, pageImgWidth, charWidth);
	}

	private int printString(Graphics2D g, String string, int charWidth, int y, int charHeight, int numberOfCharacters, Color background, Color foreground, Font font) {

		// The loop body consumes the whole string at once, so it runs once for a non-empty string
		// and not at all for an empty one. For example, with y 0 and charHeight 11 the text is
		// drawn with its baseline at 11, one charWidth in from the left, and 11 is returned.
		int index = 0;
		String holdString = "";
		while (index < string.length()) {
			holdString = string;
			index += holdString.length();
			y += charHeight;
			g.setFont(font);
			g.setColor(foreground);
			g.setBackground(background);
			g.drawString(holdString, charWidth, y);
		}
		return y;
	}

	/**
	 * The y reached after the page-0 header; printObject adds it to yp.
	 */
	private int _headerHeight = 0;

	private int printObject(Graphics2D g, int pageIndex, int pageImgHeight, int charHeight, int pageImgWidth, int charWidth) {

		boolean modified = false;
		int y = 0;
		// yp and yh each start at one text line height.
		int yp = charHeight; // page margins: top margin = one text line
		int yh = charHeight;

		// New top of page. Allow room for page_number line
		int pitop = (pageImgHeight - yh - charHeight) * pageIndex;
		// Virtual bottom of page. Allow room for page_number line
		int pibot = (pageImgHeight - yh - charHeight) * (pageIndex + 1);
		String string;

		// characters units across page
		int numberOfCharacters = pageImgWidth / charWidth;

		// page title
		if (pageIndex == 0) {
			g.setColor(Color.magenta);
			g.fill3DRect(charWidth, y + 2, 400, charHeight, false);
			_selectedDate = _calPanel.selectedDate();
			string = "Appointments for " + _selectedDate.toString();
			y = printString(g, string, charWidth, y, charHeight, numberOfCharacters, Color.black, Color.white, _headerFont);

			for (int index = 0; index < 96; index++)
				g.drawLine(0, y, 400, y);

			// Holds the y after the header; for example, with charHeight 11 the header leaves y at
			// 11.
			_headerHeight = y;
			modified = true;
		}

		yp += _headerHeight;
		_index = 0;

		// Only page 0 sets modified, so every other index returns NO_SUCH_PAGE and a print job
		// gets one page.
		if (modified)
			return PAGE_EXISTS;
		else
			return NO_SUCH_PAGE;
	}
}
