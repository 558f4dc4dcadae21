/*
 * Presents the list of users as one administration view: a CSIUserPanel shows them, and this class
 * routes action-menu items, the refresh button and the delete action to that panel's _usersTable,
 * which does the real work. initializeActionMenu fills the main window's shared action menu, for
 * role 1 only, and deselectActionMenu empties it again. Printing runs print, then printObject,
 * then printString, drawing a header and one line per user from the system's users folder. The
 * fields _printIndex, _pageStartIndex and _lastPageIndex carry progress from one page call to the
 * next.
 */
package quatara.eAdmin;

import quatara.common.CSIFolder;
import quatara.common.CSIKeethaSystemConfig;
import quatara.common.CSIProductInfo;
import quatara.common.CSIUserId;
import quatara.commonui.CSIActiveMenuBar;
import quatara.commonui.CSIProcess;
import quatara.commonui.CSIView;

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
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JScrollPane;

public class CSIUserView extends CSIView {
	
	CSIKeethaSystemConfig _system = null;

	CSIUserPanel _userPanel = null;
	
	public Font _plainFont;
	public Font _headerFont;

	public int _index;
	public int _printIndex = 0;
	
	/**
	 * The menu items are fields, created once per view, because actionMenuObserver identifies the
	 * clicked item by reference comparison against these exact objects.
	 */
	JMenuItem newUserItem = new JMenuItem(CSIProcess._resources.getString("NewUser"));
	JMenuItem editUserItem = new JMenuItem(CSIProcess._resources.getString("EditUser"));
	JMenuItem viewUserItem = new JMenuItem(CSIProcess._resources.getString("ViewUser"));
	JMenuItem refreshItem = new JMenuItem(CSIProcess._resources.getString("Refresh"));

	public CSIUserView(CSIProcess process, CSIActiveMenuBar activeMenuBar, CSIKeethaSystemConfig system, int userRole) {
		super(activeMenuBar, "Manage Users", "Create a new User", "Print all users", "images/buser.gif");
		_system = system;

		_userPanel = new CSIUserPanel(_system, userRole);

		JScrollPane scrollPane = new JScrollPane(_userPanel);
		
		setLayout(new BorderLayout());
		add("Center", _userPanel);
	}

	/**
	 * Clears the shared action menu first, so items left by whichever view filled it before are
	 * gone even when this user gets no items.
	 */
	public void initializeActionMenu(int userRole) {
		JMenu actionMenu = CSIProcess._process._mainMenu._actionMenu;
		actionMenu.removeAll();

		// Only role 1 gets the user actions; for any other role the action menu stays empty.
		if (userRole != 1) {
			return;
		}
		
		newUserItem.setFont(CSIProcess._process._menuFont);
		editUserItem.setFont(CSIProcess._process._menuFont);
		viewUserItem.setFont(CSIProcess._process._menuFont);
		refreshItem.setFont(CSIProcess._process._menuFont);

		actionMenu.add(refreshItem);
		actionMenu.add(newUserItem);
		actionMenu.add(editUserItem);
		actionMenu.add(viewUserItem);
		
		CSIProcess._process._mainMenu.registerMenuItem(newUserItem);
		CSIProcess._process._mainMenu.registerMenuItem(editUserItem);
		CSIProcess._process._mainMenu.registerMenuItem(viewUserItem);
	}

	public void deselectActionMenu() {
		JMenu actionMenu = CSIProcess._process._mainMenu._actionMenu;
		actionMenu.removeAll();
		
		CSIProcess._process._mainMenu.deRegisterMenuItem(newUserItem);
		CSIProcess._process._mainMenu.deRegisterMenuItem(editUserItem);
		CSIProcess._process._mainMenu.deRegisterMenuItem(viewUserItem);
		CSIProcess._process._mainMenu.deRegisterMenuItem(refreshItem);
	}

	public void registerViewObserver() {
	}

	/**
	 * Returns true when the source is one of this view's items or the given refresh button and the
	 * action was passed to the users table, and false for any other source.
	 */
	public boolean actionMenuObserver(Object object, JButton refreshButton) {
		if (object == newUserItem) {
			_userPanel._usersTable.showObject(true);
		} else if (object == editUserItem) {
			// Edit and view both open the selected user in the same dialog; showObject(false)
			// shows an error if no row is selected.
			_userPanel._usersTable.showObject(false);
		} else if (object == viewUserItem) {
			_userPanel._usersTable.showObject(false);
		} else if (object == refreshItem || object == refreshButton) {
			_userPanel._usersTable.refresh();				
		} else {
			return false;
		}

		return true;
	}

	public void deleteObject() {
		_userPanel._usersTable.deleteObject();
	}

	public void update() {
	}

	public void checkAndLoadObjects() {
	}

	public void newObject() {
		_userPanel._usersTable.showObject(true);
	}

	public void deleteViewObject() {
	}

	/**
	 * Formats as MM/DD/YYYY with zero padding: the Date month is zero-based, so 1 is added (month
	 * index 2 prints as 03), and getYear counts from 1900, so 1900 is added back.
	 */
	public String printDateToString(Date date) {
	    /* Construct the date string */
	    String startMonth = Integer.toString(date.getMonth() + 1);
	    if (startMonth.length() < 2)
	        startMonth = "0" + startMonth;

	    String startDate = Integer.toString(date.getDate());
	    if (startDate.length() < 2)
	        startDate = "0" + startDate;

	    String dateStr = startMonth + "/" + startDate + "/" + 
	        Integer.toString(date.getYear() + 1900);

	    return dateStr;
	}

	/**
	 * Pads with spaces or cuts to exactly truncLength characters: ("abc", 5) gives "abc  ",
	 * ("abcdef", 3) gives "abc", and an input of exactly that length comes back unchanged.
	 */
	public String printFormatString(String string, int truncLength) {
		if (string.length() > truncLength){
			return (string.substring(0, truncLength));
		}
		
		int fillLength = truncLength - string.length();
		
		byte[] byteArray = new byte[fillLength];
		for (int index = 0; index < fillLength; index++) {
			byteArray[index] = (byte)' ';
		}
		String tmp = new String(byteArray);
		return (string + tmp);
	}


	public void printView() {
	}

	/**
	 * Builds the fonts, moves the origin to the corner of the imageable area so later coordinates
	 * start at 0,0 inside the margins, measures the plain font, and hands the page size to
	 * printObject, whose return value decides whether the page exists.
	 */
	public int print(Graphics g, PageFormat pageFormat, int pageIndex) {
	    /* Create a graphics to use for printing */
	    Graphics2D g2d = (Graphics2D) g;

	    /* Create the fonts we will need to print in */
	    _plainFont = new Font("Arial", Font.PLAIN, 8);
	    _headerFont = new Font("Arial", Font.BOLD, 10);

	    /* Get the page height */
	    int pageImgHeight = (int) pageFormat.getImageableHeight();
	    int pageImgWidth = (int) pageFormat.getImageableWidth();
	    int pageHeight = (int) pageFormat.getHeight();

	    /* Set default starting values */
	    g2d.translate(pageFormat.getImageableX(), pageFormat.getImageableY());

	    g2d.setFont(_plainFont);
	    g2d.setColor(Color.black);

	    /* Setup anti aliasing */
	    RenderingHints hints = new RenderingHints(
	            RenderingHints.KEY_TEXT_ANTIALIASING,
	            RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
	    hints.put(RenderingHints.KEY_FRACTIONALMETRICS,
	            RenderingHints.VALUE_FRACTIONALMETRICS_ON);

	    /* Get the height of each line of text */
	    FontMetrics fm = g2d.getFontMetrics(_plainFont);
	    int charHeight = fm.getHeight();
	    int charWidth = fm.charWidth('C');

	    g2d.setRenderingHints(hints);

	    return printObject(g2d, pageIndex, pageImgHeight, charHeight, pageImgWidth, charWidth);
	}

		
	/**
	 * Draws the whole string once, one line below y, and returns the new baseline; an empty string
	 * draws nothing and returns y unchanged. The charWidth parameter is the x position, which is
	 * why callers pass multiples of the character width.
	 */
	private int printString(Graphics2D g, String string, int charWidth, int y, int charHeight, 
			        int numberOfCharacters, Color background, Color foreground, Font font) {
		int index = 0;
		String holdString;
		while (index < string.length()) {
			if ((_index + numberOfCharacters) > string.length()) {
				holdString = string.substring(index);
			}
			else {
				holdString = string.substring(index, (index + numberOfCharacters));
			}
			/* The whole string is always drawn on a single line */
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

	private int _headerHeight = 0;
	/**
	 * Track which page was drawn last and the folder index it started at, so a repeated call for
	 * the same page redraws the same users.
	 */
	private int _lastPageIndex = -1;
	private int _pageStartIndex = 0;
	
	/**
	 * Draws the header and as many users as fit, starting at _printIndex, and returns PAGE_EXISTS
	 * only if at least one user was drawn; the call after the last user therefore returns
	 * NO_SUCH_PAGE and ends the job, and an empty folder prints nothing.
	 */
	private int printObject(Graphics2D g, int pageIndex, int pageImgHeight, int charHeight, int pageImgWidth, int charWidth) {
		int y = 0;
		int yp = charHeight;
		int yh = charHeight;
		int pitop = (pageImgHeight - yh - charHeight) * pageIndex;
		int pibot = (pageImgHeight - yh - charHeight) * (pageIndex + 1);
		int numberOfCharacters = pageImgWidth/charWidth;

		boolean modified = false;

		CSIFolder folder = null;
		CSIUserId userId;

		if (pageIndex == 0) {
			_printIndex = 0;
		}
		// Printing can call print more than once for one page index; a new index records where the
		// page starts, and a repeated one rewinds _printIndex to that start so the page comes out
		// the same.
		if (pageIndex != _lastPageIndex) {
			_pageStartIndex = _printIndex;
			_lastPageIndex = pageIndex;
		} else {
			_printIndex = _pageStartIndex;
		}

		folder = CSIProcess._process._system.getUsersFolder();
		if (folder == null) return Printable.NO_SUCH_PAGE;

		g.setColor(Color.green);
		g.fill3DRect(charWidth, y + 2, 500, charHeight, false);
		y = printString(g, "List of users on " + CSIProductInfo._productName, charWidth, y, charHeight, 
			        numberOfCharacters, Color.black, Color.white, _headerFont);
		g.setColor(Color.black);
		g.setBackground(Color.white);
		
		y = printString(g, "                    UserName                                     Login Name                               Extension", charWidth, y, charHeight, 
			        numberOfCharacters, Color.white, Color.black, _headerFont);

		for (int index = _printIndex; index < folder.getNumberOfObjects(); ++index) {
			// Stops before a line whose bottom would pass the imageable height; the remaining
			// users are left for the next page through _printIndex.
			if (y + charHeight > pageImgHeight) {
				break;
			}
			if ((userId = (CSIUserId)folder.getNth(index)) != null) {
				int line = y;
				// All three fields start from the same line y, so each returns line + charHeight
				// and the row advances by exactly one line height.
				y = printString(g, userId.getName() + " ", charWidth * 10, line, charHeight, 
			                        numberOfCharacters, Color.white, Color.black, _plainFont);
				y = printString(g, userId.getLoginName() + " ", charWidth * 40, line, charHeight, 
			                        numberOfCharacters, Color.white, Color.black, _plainFont);
				y = printString(g, userId.getTelephone() + " ", charWidth * 65, line, charHeight, 
			                        numberOfCharacters, Color.white, Color.black, _plainFont);

			_printIndex = index + 1;
			modified = true;
			}
		}	

		if (modified) {
			return Printable.PAGE_EXISTS;
		} else {
			return Printable.NO_SUCH_PAGE;
		}
	}
}
