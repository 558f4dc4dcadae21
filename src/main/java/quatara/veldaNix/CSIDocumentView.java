/*
 * Shows the document folders as a multi-folder view and can print a header page for them. print
 * rebuilds the fonts, moves the origin into the imageable area, turns on text hints and measures a
 * character cell from the plain font, then hands off to printObject. printObject draws a green bar
 * with a white "Notes" heading through printString. New documents open in a notes frame on the
 * current folder, and addPanelFolder creates a folder in the document book before adding it to the
 * tree and the folder panel.
 */
package quatara.veldaNix;

import quatara.commonui.CSIActiveMenuBar;
import quatara.commonui.CSIPanelFolder;
import quatara.commonui.CSIProcess;
import quatara.commonui.CSIViewNotesFrame;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.util.Date;

public class CSIDocumentView extends CSIMultiFolderView implements Printable {
	
	/**
	 * Both fonts are rebuilt on every print call; _plainFont sets the character cell size and
	 * _headerFont draws the heading.
	 */
	public Font _plainFont;
	public Font _headerFont;
	int _index;

	/**
	 * Set back to 0 whenever page 0 is printed.
	 */
	public int    _printIndex = 0;

	public CSIDocumentView(CSIProcess process, CSIActiveMenuBar activeMenuBar, int dirType, String subDirectory) {
		super(process, activeMenuBar, 40,
				"Documents", "Upload a new document",
				"Print all document names", "images/bdocument.gif",
				CSIProcess._process._documentBook, dirType, subDirectory,
				subDirectory);

		// Copies whatever size the component has once the superclass constructor returns.
		_width = getWidth();
		_height = getHeight();
		
	}

	/**
	 * These three overrides have empty bodies, so loading, refreshing and disposing do nothing in
	 * this view.
	 */
	public void checkAndLoadObjects() {   }
	
	public void update() {   }

	public void dispose() {  }
	
	public void newObject() {
		// Opens a notes frame with no existing object, dated now; the cast needs the current
		// folder to be a CSIPanelFolder, otherwise it throws ClassCastException.
		new CSIViewNotesFrame(CSIProcess._process, null, (CSIPanelFolder) getCurrentFolder(), new Date(), this, false);
	}

	
	public String  printDateToString(Date date) {
		// getMonth is zero-based and getYear counts from 1900, hence the +1 and +1900; month index
		// 0 with day 7 gives "01/07/" followed by the four-digit year.
		String startMonth = java.lang.Integer.toString(date.getMonth() + 1);
		if (startMonth.length() < 2) startMonth =  "0" + startMonth;
		String startDate  = java.lang.Integer.toString(date.getDate());
		if (startDate.length() < 2) startDate =  "0" + startDate;
		String dateStr = startMonth + "/" + startDate + "/" + java.lang.Integer.toString(date.getYear() + 1900);
		return dateStr;
	
	}
	
	public String  printFormatString(String string, int truncLength) {
		// For truncLength of 0 or more the result is exactly truncLength characters: ("abc", 5) is
		// padded to "abc  " and ("abcdef", 4) is cut to "abcd".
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
	               
		    FontMetrics fm = g2d.getFontMetrics(_plainFont);
		    int charHeight = fm.getHeight();
	        // The width of 'C' is the column unit: the header starts at x = charWidth, and
	        // printObject divides the page width by it to get characters per line.
	        int charWidth  = fm.charWidth('C');
	        
	        // setRenderingHints replaces every hint on the Graphics2D with the two in rh,
	        // antialiased text and fractional metrics.
	        g2d.setRenderingHints(rh);
	        
			return printObject(g2d, pageIndex, pageImgHeight, 
							   charHeight, pageImgWidth, charWidth);


	}
		
	private int printString(Graphics2D g, String string, int charWidth, int y, int charHeight, int numberOfCharacters, Color background, Color foreground, Font font) {
		int i = 0;
		
		// The body runs once for a non-empty string, because i jumps straight to its full length.
		// It moves y down one charHeight, draws the whole string at x = charWidth and returns that
		// baseline. An empty string draws nothing and returns y unchanged. setBackground does not
		// affect drawString, so only the foreground colour shows.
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
		
		g.setColor(Color.green);
		// The green bar runs from y = 2 to charHeight + 2 and is 400 units wide; the heading's
		// baseline lands at y = charHeight inside it.
		g.fill3DRect ( charWidth, y + 2, 400, charHeight, false );				
		
		y = printString(g, "Notes " , charWidth, y, charHeight, numberOfCharacters, Color.black, Color.white, _headerFont);
		
		// bDone is not changed on this path, so the heading is drawn and NO_SUCH_PAGE is returned
		// for every page index.
		if (bDone)
			return Printable.PAGE_EXISTS;
		else 
			return Printable.NO_SUCH_PAGE;
		
	}

	public void addPanelFolder() {
			// The new folder is made in the document book first; the same object then goes to the
			// tree and the folder panel so all three stay in step.
			CSIPanelFolder folder = CSIProcess._process._documentBook.addNewFolder(null, null, false);
			_tree.addFolder(folder);
			_msgFolderPanel.AddNewPanel(folder);
			
	}
	
}
