/*
 * Shows the holiday folder's appointments in a sortable table and prints them as a one-column list
 * of dates and subjects. The constructor loads the folder, then wires model, sorter, table and a
 * shared cell renderer around it; refresh commands reload the folder and call update to redraw the
 * table. Printing goes through print, which measures the font and hands off to printObject.
 * printObject keeps the next folder index in _printIndex across calls so each page continues where
 * the last stopped. It also keeps _lastPageIndex and _pageStartIndex so a page that is requested
 * again redraws the same rows.
 */
package quatara.eAdmin;

import quatara.commonui.CSIActiveMenuBar;
import quatara.commonui.CSIAppFolder;
import quatara.commonui.CSIHolidayTable;
import quatara.commonui.CSIHolidayTableModel;
import quatara.commonui.CSIProcess;
import quatara.commonui.CSITableSorter;
import quatara.commonui.CSIView;
import quatara.commonui.CSIViewHolidayAppointmentFrame;
import quatara.csiobjects.CSIAppointment;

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
import javax.swing.table.TableColumn;

public class CSIHolidayView extends CSIView implements Printable {
	
	public CSIHolidayTable  _holidayTable;
	CSIHolidayTableModel _dataModel;
	CSITableSorter _sorter;
	CSIAppFolder _holidayFolder;
    CSIHolidayTableCellRenderer _renderer;
    public Font _plainFont;
    public Font _headerFont;
    int _index;
    /**
     * Index into the holiday folder of the next object to print; printObject advances it and
     * resets it on page 0.
     */
    public int _printIndex = 0;

	
    /**
     * Built once per view, so the same instance is added to the action menu, registered,
     * deregistered and compared by identity in actionMenuObserver.
     */
    JMenuItem refreshItem=new JMenuItem(CSIProcess._resources.getString("Refresh"));
	/**
	 * Objects are loaded before the model is built so the table starts with the folder's current
	 * contents.
	 */
	public CSIHolidayView(CSIProcess process, CSIActiveMenuBar activeMenuBar)
	{
		super(activeMenuBar, "Holidays", "Create a new Holiday", "Print all holidays", "images/bholiday.gif");
		
		_holidayFolder = (CSIAppFolder)process.getFolderList().getHolidayFolder();
		_holidayFolder.checkAndLoadObjects(false);

		_dataModel = new CSIHolidayTableModel(_holidayFolder);
		_sorter = new CSITableSorter(_dataModel, 6,false);
		_dataModel.setSorter(_sorter);
		
		_holidayTable = new CSIHolidayTable(this, _holidayFolder,
												CSIProcess._process, _sorter, _dataModel);
		_renderer = new CSIHolidayTableCellRenderer();

        // The three columns share one renderer; the widths 20, 80 and 300 are preferred sizes that
        // the table scales to fit its width.
        TableColumn holidayDate = _holidayTable.getColumn("Date");
        holidayDate.setPreferredWidth(20);
        holidayDate.setCellRenderer(_renderer);
        
        TableColumn category = _holidayTable.getColumn("Location");
        category.setPreferredWidth(80);
        category.setCellRenderer(_renderer);
        
        TableColumn description = _holidayTable.getColumn("Description");
        description.setPreferredWidth(300);
        description.setCellRenderer(_renderer);

		JScrollPane scrollpane = new JScrollPane(_holidayTable);
		setLayout(new BorderLayout());
		add("Center", scrollpane);
		
		// Hands this view to the folder after the table exists.
		_holidayFolder.setUpdate(this);
	}
	
	public void registerViewObserver()
	{
	}
	public void deleteObject()
	{
		_holidayTable.deleteObject();
	}
	/**
	 * Redraws the whole table whatever date is passed.
	 */
	public void updateAppointmentPanel(Date date)
	{
		update();
	}
	public void update()
	{
		_holidayTable.displayHolidays();
	}
	public void checkAndLoadObjects()
	{
		
		_holidayFolder.checkAndLoadObjects(false);
	}

    /**
     * The action menu is shared by all views, so it is emptied before the refresh item is added
     * and registered.
     */
    public void initializeActionMenu(int user)
    {
    	JMenu action = CSIProcess._process._mainMenu._actionMenu;
		
		action.removeAll();
		refreshItem.setFont(CSIProcess._process._menuFont);
		action.add(refreshItem);
		CSIProcess._process._mainMenu.registerMenuItem(refreshItem);
	
    }
    /**
     * Mirrors initializeActionMenu: empties the shared menu and deregisters the same refresh item
     * instance.
     */
    public void deselectActionMenu()
    {
    	JMenu action = CSIProcess._process._mainMenu._actionMenu;
		
		action.removeAll();
		CSIProcess._process._mainMenu.deRegisterMenuItem(refreshItem);
    }
	/**
	 * Returns true when the event came from the refresh item or the given button, both of which
	 * reload and redisplay; any other source returns false and changes nothing.
	 */
	public boolean actionMenuObserver(Object object, JButton button)
	{
		if (object == refreshItem)
		{
			_holidayFolder.checkAndLoadObjects(false);
			update();
		}
		else if (object == button)
		{
			_holidayFolder.checkAndLoadObjects(false);
    		update();
		}
		else
			return false;
		return true;
	}
    public int getNumberOfHolidays()
    {
    	int size = _holidayFolder.getNumberOfObjects();
    	return size;
    }

    public String newObjectName() { return new String("New Holiday");}

	public void newObject()
	{

		// Opens the holiday editor with no appointment, start and end both now, event type 4, id
		// -1 and this view.
		CSIViewHolidayAppointmentFrame appointmentFrame = new CSIViewHolidayAppointmentFrame(CSIProcess._process,
                             null,  //appointment 
                             _holidayFolder,
                             new Date(),
                             new Date(),
                             null,        //invitee
                             null,  //csiUser
                             false, //DisplayPrivate,
                             null, //csiUserSession
                             4,    //Event Type
                             -1,    //EventId
                             this, //Calendar view
                             false); //Require Approval
	}

	public void showObject(CSIAppointment appointment,
							String loginName)
	{
	}

/**
 * Formats as MM/DD/YYYY with zero padding; month index 2 and day 5 give "03/05/" followed by
 * getYear()+1900.
 */
public String printDateToString(Date date)
{
	String Day,Month,Year;
	Day = Month = Year = "";
	Month = Integer.toString(date.getMonth()+1);
	if(Month.length()<2)
		Month = "0" + Month;
	Day = Integer.toString(date.getDate());
	if(Day.length()<2)
		Day = "0" + Day;
	Year = Integer.toString(date.getYear()+1900);

	String RetDate = Month+"/"+Day+"/"+Year;
	
	return RetDate;
}

/**
 * Truncates or right-pads with spaces to exactly formatLength characters, e.g. "Xmas" with 6 gives
 * "Xmas  " and "Christmas" with 6 gives "Christ".
 */
public String printFormatString(String value, int formatLength)
{
	if (value.length() > formatLength)
		return value.substring(0, formatLength);
	else
	{
		int space = formatLength - value.length();
		byte[] bytes = new byte[space];
		for (int i=0; i < space; i++)
			bytes[i] = ' ';
		String tmp = new String(bytes);
		return value+tmp;
	}
}

/**
 * Returns Printable.PAGE_EXISTS (0) when printObject drew at least one row on this page and
 * NO_SUCH_PAGE (1) otherwise, which ends the job.
 */
public int print(Graphics g, PageFormat pageFormat, int pageIndex) 
{
         Graphics2D g2d = (Graphics2D)g;
 		 _plainFont = new Font("Arial", Font.PLAIN, 10);
		 _headerFont = new Font("Arial", Font.BOLD, 12);
		
		int printAreaY = (int) pageFormat.getImageableHeight();
		int printAreaX = (int) pageFormat.getImageableWidth();
		int theight = (int) pageFormat.getHeight();
        // After this shift, (0,0) is the top-left of the printable area, so printObject can
        // compare y directly with the imageable height.
        g2d.translate(pageFormat.getImageableX(), pageFormat.getImageableY());
        
        g2d.setFont(_plainFont);
		g2d.setColor(Color.black);
		
		RenderingHints tRenderHints = new RenderingHints(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
		tRenderHints.put(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_ON);

        FontMetrics fm  = g2d.getFontMetrics(_plainFont);
        int  charHeight  = fm.getHeight();
		// The width of 'C' serves as the left margin and as the unit for the subject column at 25
		// widths.
		int  charWidth  = fm.charWidth('C');
        
        g2d.setRenderingHints(tRenderHints);
        
		int status= printObject(g2d, pageIndex, printAreaY, charHeight, printAreaX, charWidth);
		return status;
}
	 /**
	  * Moves down one line height and draws the string there, returning the new baseline; an empty
	  * string draws nothing and returns y unchanged.
	  */
	 private int printString(Graphics2D g, String printObject, int charWidth, int y, int charHeight, int numberOfCharacters, Color background, Color foreground, Font font)
	 {
		 int index = 0;
		 // index jumps by the whole string length, so a non-empty string is drawn once.
		 while (index < printObject.length())
				{
					String holdString = printObject;
					index += holdString.length()  ;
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
	 * Page index of the previous printObject call, and the value _printIndex had when that page
	 * began.
	 */
	private int _lastPageIndex = -1;
	private int _pageStartIndex = 0;
	/**
	 * Draws a header, then one row per folder object starting at _printIndex until the next line
	 * would pass the bottom. With charHeight 12 and printAreaY 700 the header ends at y 12 and 57
	 * rows fit, the last at 696.
	 */
	private int printObject(Graphics2D g, int pageIndex, int printAreaY, int charHeight, int printAreaX, int charWidth)
	{
		int  y = 0;
		int  yp = charHeight;  /* The print area */
		int  yh = charHeight;  /* The header and footer area */
        int  yLocTop = (printAreaY-yh-charHeight)*pageIndex; 
		int yLocBot = (printAreaY-yh-charHeight)*(pageIndex+1); 
		int numberOfCharacters = printAreaX / charWidth; //max chars
		boolean status = false;

		// Page 0 always starts from the first holiday, even when a previous print job left
		// _printIndex elsewhere.
		if(pageIndex == 0)
			_printIndex = 0;
		// The same page index can be requested again; rewinding to the saved start index redraws
		// the same rows instead of skipping ahead.
		if (pageIndex == _lastPageIndex)
			_printIndex = _pageStartIndex;
		else
		{
			_lastPageIndex = pageIndex;
			_pageStartIndex = _printIndex;
		}

		// Green bar behind the bold title, which printString draws in white.
		g.setColor(Color.green);
		g.fill3DRect(charWidth, y + 2, 400, charHeight, false);
		y = printString(g, "Holidays ", charWidth, y, charHeight, numberOfCharacters, Color.black, Color.white, _headerFont);

		for (int index = _printIndex; index < _holidayFolder.getNumberOfObjects(); index++)
		{
	
			CSIAppointment appointment = (CSIAppointment)_holidayFolder.getNth(index);
			if(appointment== null)
				continue;
			// The row's baseline would be y+charHeight, so stop before it crosses the bottom of
			// the printable area.
			if (y + charHeight > printAreaY)
				break;

			// Date and subject share holdY, so both are drawn on the same baseline.
			int holdY = y;
			y = printString(g, printDateToString(appointment.getStartTime()), charWidth, holdY, charHeight, 
			numberOfCharacters, Color.white, Color.black, _plainFont);
		
			y = printString(g, printFormatString(appointment.getSubject(), 100) + " ",
			charWidth*25, holdY, charHeight,numberOfCharacters, Color.white, Color.black, _plainFont);
			// Records the next object to print so the following page continues from here.
			_printIndex = index+1;
			status = true;
		}
		// A page with only the header returns 1; an empty folder therefore yields no pages.
		if (status)
				return 0;
		else
			return 1;
	}
}
