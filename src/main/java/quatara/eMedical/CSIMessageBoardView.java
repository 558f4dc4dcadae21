/*
 * Shows the logged-in user's message tasks from one CSIAppFolder in a sortable CSITasksTable, and
 * prints them as a paged text report. The constructor wires the folder, model, sorter and table
 * together, then hands the view to the folder; the folder's updates come back through update(),
 * which redisplays the table. The Refresh action item and the toolbar button reload the folder and
 * then redraw. For printing, print() sets up fonts and metrics for each page and calls
 * printObject(). That method carries the row position across calls in _printIndex, _pageStartIndex
 * and _lastPageIndex, and a call for page 0 resets it.
 */
package quatara.eMedical;

import quatara.common.CSITask;
import quatara.commonui.CSIActiveMenuBar;
import quatara.commonui.CSIAppFolder;
import quatara.commonui.CSIProcess;
import quatara.commonui.CSITableSorter;
import quatara.commonui.CSITaskTableModel;
import quatara.commonui.CSITasksTable;
import quatara.commonui.CSIView;
import quatara.commonui.CSIViewTaskFrame;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JScrollPane;
import javax.swing.table.TableColumn;

public class CSIMessageBoardView extends CSIView implements Printable {
	public CSIAppFolder _taskFolder;
	public CSITasksTable _taskTable;
	CSITaskTableModel _dataModel;
	CSITableSorter _sorter;
	JScrollPane _scrollpane;
	CSITaskTableCellRenderer _renderer;
	public Font _plainFont, _labelFont, _headerFont;
	int _index;
	/**
	 * Index of the next folder row to print. It moves past each printed row and is rewound when
	 * the same page is rendered again.
	 */
	public int _printIndex = 0;
	/**
	 * Passed unchanged to the table model, the table and each task frame, so all of them use the
	 * same view type.
	 */
	public int _taskViewType = 1;
	/**
	 * Created once and kept, so the identity check in actionMenuObserver matches the item added in
	 * initializeActionMenu.
	 */
	JMenuItem refreshItem = new JMenuItem(CSIProcess._resources.getString("Refresh"));
	public CSIMessageBoardView(CSIProcess process, CSIActiveMenuBar activeMenuBar) {
		super(activeMenuBar, "Message Board", "Create a new Message",
				"Print all messages", "images/bmemo.gif");
		// The folder holds tasks for the current login name, and the model, sorter and table all
		// read from this one folder.
		_taskFolder = new CSIAppFolder(true, 30,
				process.loadImageIcon("images/wTreeMailbox.gif"),
				process.loadImageIcon("images/gTreeMailbox.gif"),
				1005, "Tasks",
				CSIProcess._user.getLoginName(), false);
		_dataModel = new CSITaskTableModel(_taskFolder, _taskViewType);
		// The sorter wraps the model and is registered back on it. The table is built on that same
		// sorter and model, so sorting and display agree.
		_sorter = new CSITableSorter(_dataModel, 11, false);
		_dataModel.setSorter(_sorter);
		_taskTable = new CSITasksTable(this, _taskFolder, CSIProcess._process,
				_sorter, _dataModel, _taskViewType);
		_renderer = new CSITaskTableCellRenderer();
		// getColumn finds a column by its header text and throws IllegalArgumentException when no
		// header matches, so these names must match the model's headers.
		TableColumn taskName = _taskTable.getColumn("Message");
		taskName.setPreferredWidth(150);
		taskName.setCellRenderer(_renderer);
		TableColumn taskPriority = _taskTable.getColumn("Priority");
		taskPriority.setPreferredWidth(70);
		taskPriority.setCellRenderer(_renderer);
		TableColumn taskDate = _taskTable.getColumn("Start Date");
		taskDate.setPreferredWidth(40);
		taskDate.setCellRenderer(_renderer);
		TableColumn taskCompDate = _taskTable.getColumn("End Date");
		taskCompDate.setPreferredWidth(40);
		taskCompDate.setCellRenderer(_renderer);
		TableColumn taskFrom = _taskTable.getColumn("From");
		taskFrom.setPreferredWidth(100);
		taskFrom.setCellRenderer(_renderer);
		// Done gets a width but keeps the table's default renderer.
		TableColumn taskDone = _taskTable.getColumn("Done");
		taskDone.setPreferredWidth(10);
		_scrollpane = new JScrollPane(_taskTable);
		setLayout(new BorderLayout());
		add("Center", _scrollpane);
		// Hands this view to the folder; update() below is the method that redraws the table.
		_taskFolder.setUpdate(this);
	}
	public void registerViewObserver() {
		viewItem = new JMenuItem(CSIProcess._resources.getString("ViewMessageBoardItem"));
		CSIProcess._process._mainMenu.registerViewMenuItem(viewItem);
	}
	/**
	 * The shared action menu is emptied first so items from the previously active view do not
	 * remain. The role argument is not consulted.
	 */
	public void initializeActionMenu(int role) {
		JMenu actionMenu = CSIProcess._process._mainMenu._actionMenu;
		actionMenu.removeAll();
		refreshItem.setFont(CSIProcess._process._menuFont);
		actionMenu.add(refreshItem);
		CSIProcess._process._mainMenu.registerMenuItem(refreshItem);
	}
	public void deselectActionMenu() {
		JMenu actionMenu = CSIProcess._process._mainMenu._actionMenu;
		actionMenu.removeAll();
		CSIProcess._process._mainMenu.deRegisterMenuItem(refreshItem);
	}
	/**
	 * The Refresh item and the toolbar button share one path: reload the folder, then redraw the
	 * table from it. Returns true only when this view handled the source.
	 */
	public boolean actionMenuObserver(Object source, JButton button) {
		if (source == refreshItem || source == button) {
			_taskFolder.refreshFolder(false);
			_taskTable.displayTasks();
			return true;
		}
		return false;
		}
	public void deleteObject() {
		_taskTable.deleteSelectedObject();
	}
	public void update() {
		_taskTable.displayTasks();
	}
	public void checkAndLoadObjects() {
		_taskFolder.checkAndLoadObjects(false);
	}
	/**
	 * The date argument is not consulted; the result is the folder's total object count.
	 */
	public int getNumberOfRequests(Date date) {
		int count = _taskFolder.getNumberOfObjects();
		return count;
	}
	/**
	 * Opens a task frame with a null task and both dates set to the current time.
	 */
	public void newObject() {
		new CSIViewTaskFrame(CSIProcess._process, null, _taskFolder,
			new Date(), new Date(),
			this, false, null, false, _taskViewType);
	}
	/**
	 * Opens the same frame as newObject, but passes obj and true where newObject passes null and
	 * false; id is not passed on.
	 */
	public void showObject(CSITask obj, String id) {
		new CSIViewTaskFrame(CSIProcess._process, obj, _taskFolder,
		new Date(), new Date(),
		this, true, null, false, _taskViewType);
	}
	/**
	 * Builds MM/DD/YYYY from the deprecated Date getters. getMonth is zero-based, hence the +1,
	 * and getYear counts from 1900. For example, month 3 and day 5 give "03/05/" followed by the
	 * full year.
	 */
	public String printDateToString(Date date) {
		String startMonth = Integer.toString(date.getMonth() + 1);
		if (startMonth.length() < 2)
			startMonth = "0" + startMonth;
		String startDate = Integer.toString(date.getDate());
		if (startDate.length() < 2)
			startDate = "0" + startDate;
		String dateStr = startMonth + "/" + startDate + "/"
				+ Integer.toString(date.getYear() + 1900);
		return dateStr;
	}
	/**
	 * Makes a fixed-width field: longer text is cut to maximumLength, shorter text is padded on
	 * the right with spaces (byte 32). For example, ("Flu", 6) gives "Flu" plus three spaces, and
	 * ("Influenza", 6) gives "Influe".
	 */
	public String printFormatString(String formatString, int maximumLength) {
		if (formatString.length() > maximumLength)
			return formatString.substring(0, maximumLength);
		int length = maximumLength - formatString.length();
		byte[] chars = new byte[length];
		for (int i = 0; i < length; ++i) {
			chars[i] = 32;
		}
		String newString = new String(chars);
		return formatString + newString;
	}
	/**
	 * The print system may call this more than once for the same page index. Fonts are rebuilt on
	 * each call, and the origin is moved to the imageable area so that row positions start at its
	 * top-left corner.
	 */
	public int print(Graphics g, PageFormat pf, int pageIndex) {
		Graphics2D g2 = (Graphics2D) g;
		_plainFont = new Font("Arial", Font.PLAIN, 10);
		_labelFont = new Font("Arial", Font.BOLD, 10);
		_headerFont = new Font("Arial", Font.BOLD, 12);
		int hite = (int) pf.getImageableHeight();
		int wite = (int) pf.getImageableWidth();
		int page_hite = (int) pf.getHeight();
		g2.translate(pf.getImageableX(), pf.getImageableY());
		g2.setFont(_plainFont);
		g2.setColor(Color.black);
		RenderingHints rh = new RenderingHints(
				RenderingHints.KEY_TEXT_ANTIALIASING,
				RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
		rh.put(RenderingHints.KEY_FRACTIONALMETRICS,
				RenderingHints.VALUE_FRACTIONALMETRICS_ON);
		FontMetrics fm = g2.getFontMetrics(_plainFont);
		// The line height and the width of 'C' become the units for row spacing and column
		// positions in printObject.
		int lineHite = fm.getHeight();
		int char_wite = fm.charWidth('C');
		g2.setRenderingHints(rh);
		return printObject(g2, pageIndex, hite, lineHite, wite, char_wite);
	}
	/**
	 * Whichever substring the branch picks, s is then set to the whole string. So a non-empty
	 * string is drawn once, on one line, and y advances by exactly lineHite; an empty string draws
	 * nothing and returns y unchanged. Callers pass a character count as char_wite.
	 */
	private int printString(Graphics2D g2, String orig_s, int x, int y,
			int lineHite, int char_wite, Color bcolor, Color fcolor, Font font) {
		String s = "";
		for (int offset = 0; offset < orig_s.length(); offset += s.length()) {
			if ((_index + char_wite) > orig_s.length())
				s = orig_s.substring(offset);
			else {
				s = orig_s.substring(offset, offset + char_wite);
			}
			s = orig_s;
			y += lineHite;
			g2.setFont(font);
			g2.setColor(fcolor);
			// setBackground only affects later clearRect calls, so text is drawn in fcolor over
			// whatever is already on the page.
			g2.setBackground(bcolor);
			g2.drawString(s, x, y);
		}
		return y;
	}
	private int _headerHeight = 0;
	/**
	 * Row index where the current page began, used to rewind when the same page index is rendered
	 * again.
	 */
	private int _pageStartIndex = 0;
	/**
	 * Starts at -1 so that the view's first call, for page 0, is handled as a new page.
	 */
	private int _lastPageIndex = -1;
	private int printObject(Graphics2D g2, int pageIndex, int hite, int lineHite,
			int wite, int char_wite) {
		int y = 0;
		int x = char_wite;
		int bg = lineHite;
		int fg = lineHite;
		int pitop = (hite - fg - lineHite) * pageIndex;
		int pibot = (hite - fg - lineHite) * (pageIndex + 1);
		// Number of 'C' widths that fit across the page; for example, 468 points wide at 6 points
		// each gives 78.
		int char_count = wite / char_wite;
		boolean bMorePages = false;
		// A repeated call for one page index must draw the same rows. The first call for an index
		// records where it starts, and a repeat call rewinds there. For example, page 0 prints
		// rows 0 to 39 and leaves _printIndex at 40; a second call for page 0 rewinds to 0; the
		// first call for page 1 records 40 as its start.
		if (pageIndex == 0) {
			_printIndex = 0;
		}
		if (pageIndex != _lastPageIndex) {
			_pageStartIndex = _printIndex;
			_lastPageIndex = pageIndex;
		} else {
			_printIndex = _pageStartIndex;
		}
		// Green bar behind the title, which is drawn in white over it.
		g2.setColor(Color.green); 
		g2.fill3DRect(x, y+2, 500, lineHite, false);
		y = printString(g2, "Message Board", x, y, lineHite, char_count,
				Color.black, Color.white, _headerFont);
		// Every header label starts from cy, so all labels share one baseline and y ends one line
		// lower.
		int cy = y;
			y = printString(g2, "Message",x, cy, lineHite, char_count,
				Color.white, Color.black, _labelFont);
			y = printString(g2, "Priority", char_wite * 25, cy, lineHite, char_count,
				Color.white, Color.black, _labelFont);
			y = printString(g2, "Start Date", char_wite * 31, cy, lineHite, char_count,
				Color.white, Color.black, _labelFont);
			y = printString(g2, "End Date", char_wite * 40, cy, lineHite, char_count,
				Color.white, Color.black, _labelFont);
			y = printString(g2, "From", char_wite * 49, cy, lineHite, char_count,
				Color.white, Color.black, _labelFont);
			y = printString(g2, "Done", char_wite * 63, cy, lineHite, char_count,
				Color.white, Color.black, _labelFont);
 
		// Stops before a row whose baseline would pass hite - fg, which keeps one line free at the
		// bottom. With hite 648 and lineHite 12, printing stops once the next baseline would
		// exceed 636.
		for (int i=_printIndex;i<_taskFolder.getNumberOfObjects();i++) {
			if (y + lineHite > hite - fg)
				break;
			CSITask task = (CSITask) _taskFolder.getNth(i);
			// Null entries are skipped and do not move _printIndex.
			if (task == null )
				continue;
			cy = y;
			SimpleDateFormat dateTimeFormat = new SimpleDateFormat(
					"MM.dd.yyyy");
			// Subject and sender are padded to 35 and 20 characters, so each cell is non-empty and
			// advances y by exactly one line.
			y = printString(g2, printFormatString(task.getSubject(),35),
				x, cy, lineHite, char_count, Color.white, Color.black,
				_plainFont);
			y = printString(g2, (new Integer(task.getPriority())).toString(),
				char_wite * 25, cy, lineHite, char_count, Color.white,
				Color.black, _plainFont);
			y = printString(g2, dateTimeFormat.format(task.getStartDate()),
				char_wite * 31, cy, lineHite, char_count, Color.white,
				Color.black, _plainFont);
			y = printString(g2, dateTimeFormat.format(task.getEndDate()),
				char_wite * 40, cy, lineHite, char_count, Color.white,
				Color.black, _plainFont);
			y = printString(g2,printFormatString(task.getFrom(), 20) + " ",
				char_wite * 49, cy, lineHite, char_count, Color.white,
				Color.black, _plainFont);
			// Only done tasks get an X. y already sits one line below cy from the earlier cells of
			// the row.
			if (task.isTaskDone())
			y = printString(g2, "X ",
				char_wite * 64, cy, lineHite, char_count, Color.white,
				Color.black, _plainFont);
			// The next page resumes after the last printed row. A page that prints no row reports
			// NO_SUCH_PAGE, which ends the job; this includes page 0 when the folder holds no
			// tasks.
			_printIndex=i+1;
			bMorePages = true;

		}
		if (bMorePages) {
				return Printable.PAGE_EXISTS;
		}
		else {
			return Printable.NO_SUCH_PAGE;
		}
	}
}
