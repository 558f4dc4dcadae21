/*
 * Shows the schedule as a single column panel and forwards most appointment and display work to
 * it. The column is stored in _rightColumn, which _initializeView builds from the schedule folder,
 * the calendar panel and this view, so any forwarding method called before _initializeView meets a
 * null column. The process-taking constructor registers this view with the schedule folder, and
 * new or existing appointments open in a schedule appointment frame. Printing yields one page
 * whose header names _selectedDate, which updateDate keeps in step with the column.
 */
package quatara.veldaNix;

import quatara.common.CSIFolderObject;
import quatara.commonui.CSIActiveMenuBar;
import quatara.commonui.CSIAppFolder;
import quatara.commonui.CSICalendar;
import quatara.commonui.CSIProcess;
import quatara.commonui.CSITableSorter;
import quatara.commonui.CSIViewScheduleAppointmentFrame;
import quatara.csiobjects.CSIAppointment;
import quatara.csiobjects.CSIScheduleAppointment;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JTable;

//=================================
/// Schedule View
///<summary>View Class for the Schedule. </summary>
//=================================

public class CSIScheduleView extends CSICalendarViewInterface implements Printable {
	public JTable _selectedTable;
	CSIAppFolder _scheduleFolder;
	CSIAppointment[] _appointments;
	CSITableSorter _sorter;
	CSICalendarColumn _rightColumn;
	/**
	 * Starts at construction time and is replaced by updateDate; the printed header shows it.
	 */
	Date _selectedDate = new Date();
	/**
	 * Both fonts are assigned only in print, so they are null until the view has been printed
	 * once.
	 */
	public Font _plainFont;
	public Font _headerFont;
	/**
	 * Read by printString and set back to zero at the end of each printObject call.
	 */
	int _index;

	//=================================
	/// Schedule View Constructor
	///<summary>Constructor taking the view's name, button messages and icon. </summary>
	//=================================
	
	public CSIScheduleView(CSIActiveMenuBar activeMenuBar, String name,
			String newButtonMessage, String printButtonMessage,
			String iconImage) {
		// Unlike the process-taking constructor, this one assigns neither _process nor
		// _scheduleFolder.
		super(activeMenuBar, name, newButtonMessage, printButtonMessage,
				iconImage);
		_appointmentType = 3;
	}
	
	//=================================
	/// Schedule View Constructor
	///<summary>Constructor for the Schedule View. </summary>
	///<remarks>Takes the schedule folder from the process and registers this view for its updates. </remarks>
	//=================================
	
	public CSIScheduleView(CSIProcess process, CSIActiveMenuBar activeMenuBar) {
		super(activeMenuBar, "Schedule", "Create a new schedule",
				"Print the Schedule", "images/bcalendar.gif");
		_process = process;
		// The cast throws ClassCastException if the folder list returns a schedule folder of
		// another type.
		_scheduleFolder = (CSIAppFolder) _process.getFolderList()
				.getScheduleFolder();
		_scheduleFolder.setUpdate(this);
		_appointmentType = 3;
	}
	
	//=================================
	/// initializeActionMenu
	///<summary>initializeActionMenu. </summary>
	///<remarks>Initializes the Action Menu </remarks>
	//=================================
	
	public void initializeActionMenu(int userRole) {
		// Clearing first drops items left in the shared main-menu action menu; the schedule view
		// then adds none for any role.
		JMenu actionMenu = CSIProcess._process._mainMenu._actionMenu;
		actionMenu.removeAll();
		if (userRole != 1)
			return;
	}

	//=================================
	/// deselectActionMenu
	///<summary>deselectActionMenu. </summary>
	///<remarks>Deselects the Action Menu </remarks>
	//=================================
	
	public void deselectActionMenu() {
		JMenu actionMenu = CSIProcess._process._mainMenu._actionMenu;
		actionMenu.removeAll();
	}
	
	//=================================
	/// registerViewObserver
	///<summary>registerViewObserver. </summary>
	///<remarks>Registers the View Observer with the Menu Items </remarks>
	//=================================
	
	public void registerViewObserver() {
		// A fresh item is built from the ViewScheduleItem resource on each call and kept in the
		// inherited viewItem field before it is registered with the main menu.
		viewItem = new JMenuItem(CSIProcess._resources
				.getString("ViewScheduleItem"));
		CSIProcess._process._mainMenu.registerViewMenuItem(viewItem);
	}

	/**
	 * Returns false for every object and button, since this view adds no action items to react to.
	 */
	public boolean actionMenuObserver(Object object, JButton refreshButton) {
		return false;
	}

	
	//=================================
	/// currentDayView
	///<summary>currentDayView. </summary>
	///<remarks>Displays the Current Day's View. </remarks>
	//=================================
	
	public void currentDayView() {
		// Replaces whatever the panel held with the column alone, placed in the centre of a new
		// BorderLayout; revalidate makes the column lay out again after the swap.
		removeAll();
		setLayout(new BorderLayout());
		add("Center", _rightColumn);
		_rightColumn.revalidate();
	}

	public void displayCurrentAppointmentView() {
		currentDayView();
	}

	
	//=================================
	/// _initializeView
	///<summary>_initializeView. </summary>
	///<remarks>Initializes the Schedule View </remarks>
	//=================================
	
	public void _initializeView() {

		// The calendar panel must exist before the column because the column receives _calPanel.
		_calPanel = new CSICalendar(this);
		// The CSIFiveDayColumn is held through the CSICalendarColumn field, so all later
		// forwarding goes through that type.
		_rightColumn = new CSIFiveDayColumn(null, // Parent
				_scheduleFolder, // FolderInterface
				_calPanel, _process,
				this, // viewInterface
				false
				);
		displayCurrentAppointmentView();

	}

	public void updateDate(Date selectedTime) {
		// The date is kept here as well as passed on, so the print header follows the column's
		// selection.
		_selectedDate = selectedTime;
		_rightColumn.updateDate(selectedTime);
	}

	public void refreshTable() {
	}

	public void refreshView(CSIFolderObject object) {
	}

	
	//=======================================
	/// newObject()
	///<summary>newObject. </summary>
	///<remarks>creates and opens a new Schedule Appointment </remarks>
	//========================================
	

	public void newObject() {
		Date endTime = new Date();
		// Date.setMinutes is lenient and carries into the hour: created at 10:45, the minutes
		// become 75, which rolls over to 11:15.
		endTime.setMinutes(endTime.getMinutes() + 30);
		// The frame runs on its own; this method keeps no reference to it and returns nothing.
		new CSIViewScheduleAppointmentFrame(CSIProcess._process, null, // object
																		// to
																		// save
																		// changes
																		// to.
				_scheduleFolder, new Date(), endTime, this, null,
				false, null, getType(), 0, null, false);
	}
	
	//=======================================
	/// showObject
	///<summary>Opens a frame showing the given appointment. </summary>
	///@param appointment
	///				the schedule appointment to show
	///
	///@param title
	///				the frame title
	///
	///@return the opened frame
	//========================================
	
	public JFrame showObject(CSIAppointment appointment, String title) {
		// The cast throws ClassCastException for any appointment that is not a
		// CSIScheduleAppointment.
		CSIScheduleAppointment schedAppointment = (CSIScheduleAppointment) appointment;
		JFrame appointmentFrame;
		// Both times are the current moment; the appointment itself goes to the frame alongside
		// them.
		Date endTime = new Date();
		Date startTime = new Date();
		appointmentFrame = new CSIViewScheduleAppointmentFrame(
				CSIProcess._process, schedAppointment, _scheduleFolder,
				startTime, endTime, this, title, false, null,
				getType(), 0, null, false);
		return appointmentFrame;
	}

	
	public void update() {
	}

	public void update(Date selectedTime, String displayMsg) {
		_rightColumn.update(selectedTime, displayMsg);
	}

	public void updateAppointmentPanel(Date selectedTime) {
		_rightColumn.updateAppointmentPanel(selectedTime);
	}

	public void deleteObject() {
		_rightColumn.deleteObject();
	}

	public CSIAppointment deleteAppointment(int row, int col) {
		return (_rightColumn.deleteAppointment(row, col));
	}

	public void updateAppointment(CSIAppointment appointment) {
		_rightColumn.updateAppointment(appointment);
	}

	public void queueReminders() {
	}

	public void showAppointments(Date date, Color displayColor) {
		_rightColumn.showAppointments(date, displayColor);
	}

	public void clearAppointments() {
		_rightColumn.clearAppointments();
	}
	
	//==========================================
	/// numberOfAppointments
	///<summary>numberOfAppointments. </summary>
	///<remarks>This Function is overridden and returns Zero. </remarks>
	///
	///@return Returns Zero
	//==========================================
	
	public int numberOfAppointments(Date date) {
		return 0;
	}

	public CSIAppointment getAppointment(int row, int col) {
		return _rightColumn.getAppointment(row, col);
	}

	public int getHour(int row) {
		return _rightColumn.getHour(row);
	}

	public int getMinute(int row) {
		return _rightColumn.getMinute(row);
	}

	public void selectATable(JTable table) {
	}

	//========================================
	/// getFolder()
	///<summary>getFolder.  </summary>
	///<remarks>returns the Schedule Folder object</remarks>
	///@return
	///		_scheduleFolder object
	//========================================
	
	public CSIAppFolder getFolder() {
		return _scheduleFolder;
	}

	/**
	 * Returns the same folder object as getFolder.
	 */
	public CSIAppFolder getScheduleFolder() {
		return _scheduleFolder;
	}

	public void dispose() {
	}

	public void checkAndLoadObjects() {
		// Works on the schedule folder directly rather than through the column.
		_scheduleFolder.checkAndLoadObjects(false);
	}
	
	//===========================================
	/// print
	///<summary>print.  </summary>
	///<remarks>prints the View</remarks>
	//===========================================
	public int print(Graphics g, PageFormat pageFormat, int pageIndex) {
		// Text metrics below come from the 8-point plain font, so line height and the character
		// cell follow that font even where the 10-point header font is drawn.
		Graphics2D g2d = (Graphics2D) g;
		_plainFont = new Font("Arial", Font.PLAIN, 8);
		_headerFont = new Font("Arial", Font.BOLD, 10);

		int pageImgHeight = (int) pageFormat.getImageableHeight();
		int pageImgWidth = (int) pageFormat.getImageableWidth();
		int pageHeight = (int) pageFormat.getHeight();

		// Moving the origin to the imageable corner lets printObject draw from (0, 0) without
		// landing in the unprintable margin.
		g2d.translate(pageFormat.getImageableX(), pageFormat.getImageableY());
		g2d.setFont(_plainFont);

		g2d.setColor(Color.black);

		// This hint set replaces the context's hints at setRenderingHints below, turning on text
		// antialiasing and fractional metrics.
		RenderingHints hints = new RenderingHints(
				RenderingHints.KEY_TEXT_ANTIALIASING,
				RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
		hints.put(RenderingHints.KEY_FRACTIONALMETRICS,
				RenderingHints.VALUE_FRACTIONALMETRICS_ON);

		FontMetrics fm = g2d.getFontMetrics(_plainFont);
		int charHeight = fm.getHeight();
		// The width of 'C' serves as the character cell for working out how many characters fit
		// across the page.
		int charWidth = fm.charWidth('C');

		g2d.setRenderingHints(hints);

		return (printObject(g2d, pageIndex, pageImgHeight, charHeight,
				pageImgWidth, charWidth));

	}


	private int printString(Graphics2D g, String string, int x,
			int line, int charHeight, int numberOfCharacters,
			Color background, Color foreground, Font font) {
		int y = line;
		String holdString;
		int index = 0;

		// the whole string is drawn as a single line below the given one
		while (index < string.length()) {
			if (_index + numberOfCharacters > string.length()) {
				holdString = string.substring(index);
			} else {
				holdString = string.substring(index, index
						+ numberOfCharacters);
			}
			holdString = string;
			index += holdString.length();
			y += charHeight;
			g.setFont(font);
			g.setColor(foreground);
			g.setBackground(background);
			g.drawString(holdString, x, y);
		}
		return y;
	}

	/**
	 * Bottom of the header drawn on page 0; the value persists across print calls.
	 */
	private int _headerHeight = 0;

	
	//========================================
	/// printObject
	///<summary>printObject. </summary>
	///<remarks>prints the header of the first page</remarks>
	///
	///@return Printable.PAGE_EXISTS for the first page, otherwise Printable.NO_SUCH_PAGE
	//========================================
	
	private int printObject(Graphics2D g, int pageIndex, int pageImgHeight,
			int charHeight, int pageImgWidth, int charWidth) {
		int y = 0;
		int yp = charHeight;
		int yh = charHeight;

		int pitop = (pageImgHeight - yh - charHeight) * pageIndex;
		int pibot = (pageImgHeight - yh - charHeight) * (pageIndex + 1);

		// Counts the 'C'-wide cells across the page, e.g. 468 points at 5 points per cell gives
		// 93.
		int numberOfCharacters = (int) pageImgWidth / charWidth;

		boolean modified = false;

		// Only page 0 draws anything, so the schedule prints as a single page.
		if (pageIndex == 0) {
			g.setColor(Color.magenta);
			// The bar is filled from y + 2 behind the header text, whose baseline printString
			// places at charHeight.
			g.fill3DRect(charWidth, y + 2, 400, charHeight, false);

			y = printString(g, "Appointments for "
							+ _selectedDate.toString(), charWidth, y, charHeight,
					numberOfCharacters, Color.black, Color.white, _headerFont);

			for (int i = 0; i < 96; i++) {
				g.drawLine(0, y, 400, y);
			}
			// For a non-empty header this equals charHeight, the baseline printString returned.
			_headerHeight = y;
			modified = true;
		}
		yp += _headerHeight;

		_index = 0;
		if (modified) return Printable.PAGE_EXISTS;
		return Printable.NO_SUCH_PAGE;
	}
}
