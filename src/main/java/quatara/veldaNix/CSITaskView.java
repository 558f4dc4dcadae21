/*
 * Lists tasks from the folders of a multi-folder view and prints the current folder as a paged
 * table. The refresh action reloads the folder chosen in the folder panel and redisplays its task
 * table, while the refresh item is added to and removed from the shared main menu as the view is
 * selected and deselected. numberOfTasks scans every folder in the drawer for unfinished tasks due
 * by a given day. Printing keeps a row cursor across print calls, so each page resumes where the
 * last one stopped and a repeated call for the same page redraws the same rows.
 */
package quatara.veldaNix;

import quatara.common.CSIFolder;
import quatara.common.CSITask;
import quatara.commonui.CSIActiveMenuBar;
import quatara.commonui.CSIAppFolder;
import quatara.commonui.CSIFileDrawer;
import quatara.commonui.CSIPanelFolder;
import quatara.commonui.CSIProcess;
import quatara.commonui.CSITableSorter;
import quatara.commonui.CSITaskFolderPanel;
import quatara.commonui.CSITaskTableModel;
import quatara.commonui.CSITasksTable;
import quatara.commonui.CSIViewTaskFrame;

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

public class CSITaskView extends CSIMultiFolderView implements Printable {

	/**
	 * The refresh action sets this to the panel's current folder; showObject opens tasks against
	 * it.
	 */
	public CSIAppFolder _taskFolder;
	public CSITasksTable _taskTable;
	CSITaskTableModel _dataModel;
	CSITableSorter _sorter;
	CSITaskTableCellRenderer _renderer;
	public Font _plainFont;
	public Font _labelFont;
	public Font _headerFont;
	int _index;
	/**
	 * Index of the next folder object to print; printObject advances it as rows are drawn and
	 * resets it on page 0.
	 */
	public int _printIndex = 0;
	/**
	 * Passed to every task frame this view opens.
	 */
	public int _taskViewType = 2;

	/**
	 * One item is created with the view and reused, so the same instance can be registered,
	 * deregistered and matched in actionMenuObserver.
	 */
	JMenuItem refreshItem = new JMenuItem(CSIProcess._resources.getString("Refresh"));	

	public CSITaskView(CSIProcess process, CSIActiveMenuBar activeMenuBar,
			CSIFileDrawer fileDrawer, int dirType, String subDirectory,
			String rootName) {
		super(process, activeMenuBar,
			3,
			"Activities",
			"Create a new Activity",
			"Print all activities",
			"images/btask.gif",
			fileDrawer,
			dirType,
			subDirectory,
			rootName);
	}

	public void addPanelFolder() {
		// The new folder is added to both the tree and the folder panel so the two stay in step.
		CSIPanelFolder folder = CSIProcess._process._projects.addNewFolder(null, null, false);
		_tree.addFolder(folder);
		_msgFolderPanel.AddNewPanel(folder);

	}
	
	public void registerViewObserver() {
		viewItem = new JMenuItem(CSIProcess._resources.getString("ViewTaskItem"));
		CSIProcess._process._mainMenu.registerViewMenuItem(viewItem);
	}

	public void initializeActionMenu(int userRole) {
		JMenu actionMenu = CSIProcess._process._mainMenu._actionMenu;
		actionMenu.removeAll();
		
		// Each selection adds and registers the same item again after the menu is cleared;
		// deselectActionMenu undoes both.
		refreshItem.setFont(CSIProcess._process._menuFont);
		actionMenu.add(refreshItem);
		
		CSIProcess._process._mainMenu.registerMenuItem(refreshItem);
		
	}

	public void deselectActionMenu() {
		JMenu actionMenu = CSIProcess._process._mainMenu._actionMenu;
		actionMenu.removeAll();
		CSIProcess._process._mainMenu.deRegisterMenuItem(refreshItem);
	}

	public boolean actionMenuObserver(Object object, JButton refreshButton) {
	
		// The menu item and the toolbar refresh button trigger the same reload; any other object
		// returns false.
		if (object == refreshItem || object == refreshButton) {		
			_taskFolder = _msgFolderPanel.getCurrentFolder();
			// With no folder selected the event still counts as handled, so true is returned
			// without refreshing.
			if (_taskFolder == null)
				return true;
			// The casts assume a CSIPanelFolder whose panel is a CSITaskFolderPanel and throw
			// otherwise; the table is looked up first, then redisplayed after the folder refresh.
			_taskTable = ((CSITaskFolderPanel) ((CSIPanelFolder) _taskFolder).GetPanel())._taskTable;
			_taskFolder.refreshFolder(false);
			_taskTable.displayTasks();
			return true;
		}
		return false;
	}

	public int numberOfTasks(Date date) {
		CSIFolder folder;
		CSITask task;
		int count;
		// todaysDate is the caller's Date object, not a copy, so zeroing its time below changes
		// the caller's value.
		Date todaysDate = date;
		count = 0;
		int i, index;
		folder = null;

		CSIFileDrawer drawer = _msgFolderPanel._drawer;

		// Let's go through the folders to get to all the tasks.

		for (i = 0; i < drawer.getNumberOfFolders(); i++) {
			folder = drawer.getNthFolder(i);
			folder.checkAndLoadObjects(false);

			// The time fields are cleared again for every folder; the comparison itself uses only
			// year, month and day.
			todaysDate.setMinutes(0);
			todaysDate.setHours(0);
			todaysDate.setSeconds(0);

			for (index = 0; index < folder.getNumberOfObjects(); index++) {
				task = (CSITask) folder.getNth(index);
				// A null entry ends the scan of this folder, so objects after it are not counted.
				if (task == null)
					break;
				Date endDate = task.getEndDate();
				// compare by calendar day: year, then month, then day of month
				int dateKey = (date.getYear() * 12 + date.getMonth()) * 32 + date.getDate();
				// Each month spans 32 key steps, which is more than any month's days, so a day
				// never reaches the next month: month 2 day 1 gives 2*32+1 = 65, above month 1 day
				// 31 at 1*32+31 = 63.
				int endKey = (endDate.getYear() * 12 + endDate.getMonth()) * 32 + endDate.getDate();
				// A task counts when its end day is the given day or earlier and it is not done,
				// so overdue tasks are included.
				if (dateKey >= endKey) {
					if (!task.isTaskDone()) {
						count++;
					}
				}
			}
		}
		return count;
	}

	public void newObject() { 		
		// Nothing opens when there is no folder panel or no folder selected in it.
		if (_msgFolderPanel == null)
			return;
		else if (_msgFolderPanel.getCurrentFolder() == null)	
			return;					

		// Start and end both default to now, and the new task goes into the panel's current
		// folder.
		new CSIViewTaskFrame(CSIProcess._process, null, // object to save changes
																		// to.
				_msgFolderPanel.getCurrentFolder(), new Date(), new Date(), this, false, null, false, _taskViewType);		
	}

	/**
	 * Uses _taskFolder, the folder of the last refresh, which may differ from the panel's current
	 * folder.
	 */
	public void showObject(CSITask task, String title) {
		Date endTime = new Date();
		Date startTime = new Date();
		new CSIViewTaskFrame(CSIProcess._process, task, _taskFolder,
				startTime, endTime, this, true, null, false, _taskViewType);		
	}

	// String to format the date as MM/dd/yyyy

	public String printDateToString(Date date) {
		// getMonth is zero-based and getYear counts from 1900, so both are offset; single digits
		// get a leading zero, e.g. month index 2 becomes 03 and day 7 becomes 07.
		String month = Integer.toString(date.getMonth() + 1);
		if (month.length() < 2) {
			month = "0" + month;
		}
		String day = Integer.toString(date.getDate());
		if (day.length() < 2) {
			day = "0" + day;
		}
		String Dateofmessage =
			month
				+ "/"
				+ day
				+ "/"
				+ Integer.toString(date.getYear() + 1900);
		return (Dateofmessage);
	}

	public String printFormatString(String string, int length) {
		// Longer strings are cut to length and shorter ones padded with spaces, so ("abc", 5)
		// gives "abc" plus two spaces; a negative length makes substring throw.
		if (string.length() > length) {
			return (string.substring(0, length));
		}
		int fillLength = length - string.length();
		// The space bytes become a String through the platform default charset.
		byte[] byteArray = new byte[fillLength];
		for (int i = 0; i < fillLength; i++) {
			byteArray[i] = ' ';
		}
		String tmp = new String(byteArray);
		string = string + tmp;
		return (string);
	}

	public int print(Graphics g, PageFormat pageFormat, int pageIndex) {
		Graphics2D g2d = (Graphics2D) g;
		// Fonts are rebuilt on each call; line height and the character cell come from the
		// 10-point plain font, while the folder name uses the 12-point header font.
		_plainFont = new Font("Arial", Font.PLAIN, 10);
		_labelFont = new Font("Arial", Font.BOLD, 10);
		_headerFont = new Font("Arial", Font.BOLD, 12);

		int pageImgHeight = (int) pageFormat.getImageableHeight();
		int pageImgWidth = (int) pageFormat.getImageableWidth();
		int pageHeight = (int) pageFormat.getHeight();

		// Shifting the origin to the imageable corner lets printObject lay rows out from (0, 0).
		g2d.translate(pageFormat.getImageableX(), pageFormat.getImageableY());
		g2d.setFont(_plainFont);

		g2d.setColor(Color.black);

		RenderingHints hints =
			new RenderingHints(
				RenderingHints.KEY_TEXT_ANTIALIASING,
				RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
		hints.put(
			RenderingHints.KEY_FRACTIONALMETRICS,
			RenderingHints.VALUE_FRACTIONALMETRICS_ON);

		FontMetrics fm = g2d.getFontMetrics(_plainFont);
		int charHeight = fm.getHeight();
		int charWidth = fm.charWidth('C');

		// Applying this set replaces any hints already on the context.
		g2d.setRenderingHints(hints);
		return (
			printObject(
				g2d,
				pageIndex,
				pageImgHeight,
				charHeight,
				pageImgWidth,
				charWidth));

	}

	private int printString(
		Graphics2D g,
		String string,
		int x,
		int line,
		int charHeight,
		int numberOfCharacters,
		Color background,
		Color foreground,
		Font font) {
		int y = line;
		int index;
		String holdString;

		// the whole string is drawn as a single line below the given one
		index = 0;
		while (index < string.length()) {
			if (_index + numberOfCharacters > string.length()) {
				holdString = string.substring(index);
			} else {
				holdString = string.substring(index, index + numberOfCharacters);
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

	private int _headerHeight = 0;
	/**
	 * _lastPageIndex is the page last started and _pageStartIndex the row cursor at its start,
	 * which lets a repeated call for that page rewind.
	 */
	private int _pageStartIndex = 0;
	private int _lastPageIndex = -1;

	private int printObject(
		Graphics2D g,
		int pageIndex,
		int pageImgHeight,
		int charHeight,
		int pageImgWidth,
		int charWidth) {
		int y = 0;
		int yp = charHeight;
		int yh = charHeight;

		int pitop = (pageImgHeight - yh - charHeight) * pageIndex;
		int pibot = (pageImgHeight - yh - charHeight) * (pageIndex + 1);

		int numberOfCharacters = (int) pageImgWidth / charWidth;
		int line;

		boolean modified = false;

		int index;

		CSIFolder folder = null;

		if (pageIndex == 0) {
			// Page 0 always starts from the first object.
			_printIndex = 0;
		}
		// The printing system may ask for the same page more than once; rewinding to the page's
		// first row makes each repeat draw identical rows, while a new index records where it
		// begins.
		if (pageIndex == _lastPageIndex) {
			_printIndex = _pageStartIndex;
		} else {
			_lastPageIndex = pageIndex;
			_pageStartIndex = _printIndex;
		}

		folder = getCurrentFolder();
		// With no current folder nothing prints and the job ends at this page.
		if (folder == null) {
			return Printable.NO_SUCH_PAGE;
		}

		// Every page repeats the green bar, the folder name and the column labels before any rows.
		g.setColor(Color.green);
		g.fill3DRect(charWidth, y + 2, 500, charHeight, false);

		y =
			printString(
				g,
				folder.string(),
				charWidth,
				y,
				charHeight,
				numberOfCharacters,
				Color.black,
				Color.white,
				_headerFont);

		// All labels share this baseline, and columns start at 1, 25, 31, 40, 49 and 64 character
		// widths; y ends one row lower.
		line = y;
		
		y =
			printString(
				g,
				"Message",
				charWidth,
				line,
				charHeight,
				numberOfCharacters,
				Color.white,
				Color.black,
				_labelFont);

		y =
			printString(
				g,
				"Priority",
				charWidth * 25,
				line,
				charHeight,
				numberOfCharacters,
				Color.white,
				Color.black,
				_labelFont);

		y =
			printString(
				g,
				"Start Date",
				charWidth * 31,
				line,
				charHeight,
				numberOfCharacters,
				Color.white,
				Color.black,
				_labelFont);

		y =
			printString(
				g,
				"End Date",
				charWidth * 40,
				line,
				charHeight,
				numberOfCharacters,
				Color.white,
				Color.black,
				_labelFont);

		y =
			printString(
				g,
				"From",
				charWidth * 49,
				line,
				charHeight,
				numberOfCharacters,
				Color.white,
				Color.black,
				_labelFont);

		y =
			printString(
				g,
				"Done",
				charWidth * 64,
				line,
				charHeight,
				numberOfCharacters,
				Color.white,
				Color.black,
				_labelFont);

		// Rows resume at the saved cursor and stop before a row whose baseline would pass the
		// imageable height: with height 700 and charHeight 14, a row starting at y 690 would reach
		// 704, so the page ends.
		for (index = _printIndex; index < folder.getNumberOfObjects(); index++) {
			
			if (y + charHeight > pageImgHeight)
				break;
			CSITask task = (CSITask)folder.getNth(index);
			if (task == null)
				continue;

			line = y;

			// Dates print as MM.dd.yyyy here, unlike the slashes of printDateToString.
			SimpleDateFormat format = new SimpleDateFormat("MM.dd.yyyy");

			y =
				printString(
					g,
					task.getSubject(),
					charWidth,
					line,
					charHeight,
					numberOfCharacters,
					Color.white,
					Color.black,
					_plainFont);

			y =
				printString(
					g,
					new Integer(task.getPriority()).toString(),
					charWidth * 25,
					line,
					charHeight,
					numberOfCharacters,
					Color.white,
					Color.black,
					_plainFont);
								
			y =
				printString(
					g,					
					format
					.format(task.getStartDate()),
					charWidth * 31,
					line,
					charHeight,
					numberOfCharacters,
					Color.white,
					Color.black,
					_plainFont);

			y =
				printString(
					g,					
					format
					.format(task.getEndDate()),
					charWidth * 40,
					line,
					charHeight,
					numberOfCharacters,
					Color.white,
					Color.black,
					_plainFont);

			// The trailing space keeps the string non-empty so y still advances, and a null sender
			// prints as null.
			y =
				printString(
					g,
					task.getFrom() + " ",
					charWidth * 49,
					line,
					charHeight,
					numberOfCharacters,
					Color.white,
					Color.black,
					_plainFont);

			// Done tasks get an X; unfinished tasks leave the column blank.
			if (task.isTaskDone()) {
				y =
					printString(
						g,
						"X ",
						charWidth * 64,
						line,
						charHeight,
						numberOfCharacters,
						Color.white,
						Color.black,
						_plainFont);
			}
			modified = true;
			// The cursor moves past each drawn task, so the next page begins after it.
			_printIndex = index + 1;
		}
		// A page exists only if at least one task row was drawn, so a page that would hold only
		// headers ends the job.
		if (modified)
			return Printable.PAGE_EXISTS;
		return Printable.NO_SUCH_PAGE;
	}
}
