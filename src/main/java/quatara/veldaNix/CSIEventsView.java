/*
 * Lists the events of one folder in a sortable table and prints them as a paged text report. The
 * constructor links a table model, a sorter and the table, gives three columns the shared striped
 * renderer, and registers the view for updates from the folder. Loading goes through the folder's
 * checkAndLoadObjects, after which update redisplays the table for the current date.
 * queueReminders passes pending reminders to the process scheduler. print measures a character
 * cell, and printObject draws one page, taking each page's rows straight from its index so that
 * the same page can be requested more than once.
 */
package quatara.veldaNix;

import quatara.common.CSIEvent;
import quatara.commonui.CSIActiveMenuBar;
import quatara.commonui.CSIAppFolder;
import quatara.commonui.CSIMiniEventsTable;
import quatara.commonui.CSIMiniEventsTableModel;
import quatara.commonui.CSIProcess;
import quatara.commonui.CSITableSorter;
import quatara.commonui.CSIView;
import quatara.commonui.CSIViewEventFrame;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.util.Date;

import javax.swing.JMenuItem;
import javax.swing.JScrollPane;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.table.TableColumn;

public class CSIEventsView extends CSIView implements Printable {
	
	public CSIEventsView(CSIProcess process, CSIActiveMenuBar activeMenuBar, CSIAppFolder eventsFolder) {
		
		super(activeMenuBar, "Events", "Create a new Event",
			  "Print all events", "images/bevent.gif");
		
		_eventsFolder = eventsFolder;
		
		// The model is tied to the folder and to today's date, and the sorter wraps it. The model
		// gets the sorter back, and both go into the table, so sorting and display work on the
		// same model.
		_dataModel = new CSIMiniEventsTableModel(_eventsFolder, new Date(), false);
		_sorter = new CSITableSorter(_dataModel, 2, false);
		_dataModel.setSorter(_sorter);
		_eventTable = new CSIMiniEventsTable(this, _eventsFolder, CSIProcess._process, _sorter, _dataModel, false);
		_renderer   = new CSIEventsTableCellRenderer();
		
		TableColumn column;
		
		// getColumn looks up header identifiers and throws IllegalArgumentException when none
		// matches, so these three names must exist in the model. The other columns keep the
		// table's default renderer.
		column = _eventTable.getColumn("Date");
		column.setPreferredWidth(20);
		column.setCellRenderer(_renderer);
		
		column = _eventTable.getColumn("Category");
		column.setPreferredWidth(80);
		column.setCellRenderer(_renderer);

		column = _eventTable.getColumn("Event Description");
		column.setPreferredWidth(300);
		column.setCellRenderer(_renderer);
		
		JScrollPane scrollpane = new JScrollPane(_eventTable);
		scrollpane.setPreferredSize(new Dimension(_width, _height));		
		setLayout(new BorderLayout());
		add("Center", scrollpane);
		
		// Only this registration checks for a null folder; every other method uses _eventsFolder
		// directly and needs it set.
		if (_eventsFolder != null) {
			_eventsFolder.setUpdate(this);
		}
		
		// A 4-pixel empty margin sits outside a raised etched line, with another 4-pixel margin
		// inside it.
		_leftTopPanel.setBorder(
			new CompoundBorder(
				new EmptyBorder(4,4,4,4),
				new CompoundBorder(
					new EtchedBorder(EtchedBorder.RAISED),
					new EmptyBorder(4,4,4,4)
				)
			)
		); 
		
		
	}
	
	public void registerViewObserver() {
		// The item's label comes from the resource key "ViewEventItem"; the item is then handed to
		// the main menu.
		viewItem = new JMenuItem(CSIProcess._resources.getString("ViewEventItem"));
		CSIProcess._process._mainMenu.registerViewMenuItem(viewItem);
	}
		
	public void deleteObject() {
		_eventTable.deleteObject();
	}
			
	
	public void update() {
		// Redisplays the table for the current moment, so the events shown follow today's date.
		_eventTable.displayEvents(new Date());
	}
	
	public void queueReminders() {
		
		int numberOfEvents = _eventsFolder.getNumberOfObjects();
		
		for (int i = 0; i < numberOfEvents; ++i) {
		  CSIEvent event = (CSIEvent) _eventsFolder.getNth(i);
		  
		  // Only events that have a reminder and are not yet notified are queued. Every object in
		  // the folder must be a CSIEvent, or the cast above throws ClassCastException.
		  if (event.isReminder() && !event.isNotified()) {
		  	CSIProcess._process._scheduler.queueObject(event, event.getTime(), event.getReminderInterval(), 4, 0, event.getSubject(), event._reminderNotifyTime);
		  }
		  
		}
	}
	

	public void checkAndLoadObjects() {
		_eventsFolder.checkAndLoadObjects(false);		
	}
	
	public void _initializeView() {
		// Loading comes before update, so the first display already holds the folder's events.
		_eventsFolder.checkAndLoadObjects(false);
		update();
	}
		
	public int getNumberOfEvents(Date date) {
		_eventsFolder.checkAndLoadObjects(false);
		int numberOfEvents = _eventsFolder.getNumberOfObjects();
		int count = 0;
		
		for (int i=0; i< numberOfEvents; ++i) {
			CSIEvent event = (CSIEvent) _eventsFolder.getNth(i);
			// Compares the year, month and day fields in the default time zone and ignores the
			// time of day, so events at 09:00 and at 17:30 on the same day both count.
			if ( date.getYear()  == event.getTime().getYear() &&
				 date.getMonth() == event.getTime().getMonth() && 
				 date.getDate()  == event.getTime().getDate())
				++count;
		}
		return count;
	}

	public void newObject() {		
		// Opens an empty event frame dated now; showObject differs by passing the event, true, and
		// a title.
		new CSIViewEventFrame(CSIProcess._process, null, _eventsFolder, new Date(), this, false, null, false);
	}

	
	public void showObject(CSIEvent event, String title) {
		new CSIViewEventFrame(CSIProcess._process, event, _eventsFolder, new Date(), this, true, title, false);
	}
	
	public String  printDateToString(Date date) {
		// The month and day are padded to two digits, so day 3 becomes "03".
		String startMonth = java.lang.Integer.toString(date.getMonth() + 1);
		if (startMonth.length() < 2) startMonth =  "0" + startMonth;
		String startDate  = java.lang.Integer.toString(date.getDate());
		if (startDate.length() < 2) startDate =  "0" + startDate;
		String dateStr = startMonth + "/" + startDate + "/" + java.lang.Integer.toString(date.getYear() + 1900);
		return dateStr;
	
	}
	
	public String  printFormatString(String string, int truncLength) {
		// Pads with spaces up to truncLength or cuts down to it; printObject uses this to make
		// every subject 100 characters wide.
		if ( string.length() > truncLength) {
			return string.substring(0,truncLength);
		}
		
		int numSpaces = truncLength - string.length();
		byte[] bArray = new byte[numSpaces];
		for (int i = 0; i < numSpaces; ++i) {
			bArray[i]=' ';
		}
		String tmp = new String(bArray);
		return string + tmp;		
		
	}
	
	public int print(Graphics g, PageFormat pageFormat, int pageIndex) {
	        Graphics2D g2d = (Graphics2D)g;

	        _plainFont  = new Font("Arial", Font.PLAIN, 8);
	        _headerFont = new Font("Arial", Font.BOLD,  10);
	        
	    	int pageImgHeight = (int) pageFormat.getImageableHeight();
	    	int pageImgWidth  = (int) pageFormat.getImageableWidth();
	    	int pageHeight    = (int) pageFormat.getHeight();
	    		    	
	        // User (0,0) is typically outside the imageable area, so we must
	        // translate by the X and Y values in the PageFormat to avoid clipping
	        g2d.translate(pageFormat.getImageableX(), pageFormat.getImageableY());
	        	        
		    g2d.setFont(_plainFont);
		    g2d.setColor(Color.black);
	
	        RenderingHints rh = new
	                RenderingHints(RenderingHints.KEY_TEXT_ANTIALIASING,
	                                    RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
	        rh.put(RenderingHints.KEY_FRACTIONALMETRICS,
	                  RenderingHints.VALUE_FRACTIONALMETRICS_ON);
	               
		    // Every row advances by this font height, and printObject also uses it to decide how
		    // many rows fit on a page.
		    FontMetrics fm = g2d.getFontMetrics(_plainFont);
		    int charHeight = fm.getHeight();
	        int charWidth  = fm.charWidth('C');
	        
	        g2d.setRenderingHints(rh);
	        
			return printObject(g2d, pageIndex, pageImgHeight, 
							   charHeight, pageImgWidth, charWidth);


	}
		
	private int printString(Graphics2D g, String string, int charWidth, int y, int charHeight, int numberOfCharacters, Color background, Color foreground, Font font) {
		int i = 0;
		
		// Draws the whole string once, one line below y, and returns the new baseline; an empty
		// string leaves y as it was.
		while (i < string.length() ) {
			    String holdString= string;  
								
			    i += holdString.length();
				y += charHeight;
				g.setFont(font);
				g.setColor(foreground);
				g.setBackground(background);
				g.drawString(holdString, charWidth, y);
 		}
		
		return y;	
	}
	
	private int _headerHeight = 0;
	
	private int printObject(Graphics2D g, int pageIndex, int pageImgHeight, int charHeight, int pageImgWidth, int charWidth) {
				
		int y  = 0;
		int yp = charHeight;
		int yh = charHeight;
		
		int pitop = (pageImgHeight - yh - charHeight) * pageIndex;
		int pibot = (pageImgHeight - yh - charHeight) * (pageIndex + 1);		
		int numberOfCharacters = pageImgWidth/charWidth;
		
		boolean bDone = false;
		
		if (pageIndex == 0) {
			_printIndex = 0;
		}
		
		// One row is kept for the header. With pageImgHeight 648 and charHeight 12, 648/12 - 1
		// gives 53 rows, so page 2 covers indices 106 to 158.
		int rowsPerPage = pageImgHeight / charHeight - 1;
		// The start depends only on pageIndex, so a repeated call for the same page draws the same
		// rows; it also overrides the page-0 reset above.
		_printIndex = pageIndex * rowsPerPage;
		// This is clamped to the folder size. Once the start passes the last event, the loop does
		// nothing and the page returns NO_SUCH_PAGE, which ends the job.
		int lastIndex = Math.min(_eventsFolder.getNumberOfObjects(), _printIndex + rowsPerPage);
		
		g.setColor(Color.green);
		g.fill3DRect ( charWidth, y + 2, 400, charHeight, false );				
		
		y = printString(g, "Events " , charWidth, y, charHeight, numberOfCharacters, Color.black, Color.white, _headerFont);
		
		for (int j = _printIndex; j < lastIndex; j++) {
			CSIEvent event = (CSIEvent) _eventsFolder.getNth(j);
			
			if  ( event != null) {
				// All three columns start from the same yNewLine and return the same next
				// baseline, so each event takes exactly one line.
				int yNewLine = y;
				y = printString(g, printDateToString(event.getTime()), charWidth, yNewLine, charHeight, numberOfCharacters, Color.white, Color.black, _plainFont);
				String cat;
				// The category is cut to 25 characters. Columns start at 1, 10 and 25 character
				// widths, holding the date, category and padded subject.
				if (event.getCategory().length()> 25) {
					cat = event.getCategory().substring(0,25);
				} else {
					cat = event.getCategory();
				}
				y = printString(g, cat + " ", charWidth * 10, yNewLine, charHeight, numberOfCharacters, Color.white, Color.black, _plainFont);
				y = printString(g, printFormatString(event.getSubject(), 100) + " ", charWidth * 25, yNewLine, charHeight, numberOfCharacters, Color.white, Color.black, _plainFont);
				// A page counts as existing once at least one event has been drawn on it.
				bDone = true;
				
				_printIndex = j + 1;
		   }
		}

		if (bDone)
			return Printable.PAGE_EXISTS;
		else 
			return Printable.NO_SUCH_PAGE;
		
	}
	
		
	/**
	 * The table, its model, sorter and renderer are built once in the constructor; _eventsFolder
	 * is the folder every method reads.
	 */
	public CSIMiniEventsTable _eventTable;
	CSIMiniEventsTableModel _dataModel;
	CSITableSorter _sorter;
	CSIAppFolder _eventsFolder;
	CSIEventsTableCellRenderer _renderer;

	public Font _plainFont;
	public Font _headerFont;
	int _index;

	public int    _printIndex = 0;	
}
