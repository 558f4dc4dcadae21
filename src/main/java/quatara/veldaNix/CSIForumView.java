/*
 * Shows forum folders in a multi-folder view and prints the current folder's forums as a text
 * listing. print measures a character cell and calls printObject, which draws the folder name as a
 * header and then one line per forum until the page is full, moving _printIndex past each forum it
 * draws. _lastObjectPage and _lastIndex record where the current page began, so a repeated call
 * for the same page index redraws the same forums. Forums are added through the forum box and
 * mirrored into the tree and folder panel.
 */
package quatara.veldaNix;

import quatara.common.CSIFolder;
import quatara.common.CSIFolderProperties;
import quatara.common.CSIForumObject;
import quatara.commonui.CSIActiveMenuBar;
import quatara.commonui.CSIForumFrame;
import quatara.commonui.CSIPanelFolder;
import quatara.commonui.CSIProcess;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.util.Date;

import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

public class CSIForumView extends CSIMultiFolderView implements Printable {
	
	public int    _printIndex = 0;
	public Font _plainFont;
	public Font _headerFont;
	/**
	 * Holds the value _printIndex had when page _lastObjectPage started; both fields start at 0.
	 */
	public int _lastIndex = 0;
	public int _lastObjectPage;
	
	public CSIForumView(CSIProcess process, CSIActiveMenuBar activeMenuBar, int dirType, String subDirectory) {
		super(process, activeMenuBar, 23,
				"Forums", "Create a new Forum", "Print all forums",
				"images/forum32.gif", CSIProcess._process._forumBox, dirType,
				subDirectory, subDirectory);
	}
    
	/**
	 * The body is empty, so clearing the preview does nothing in this view.
	 */
	public void clearPreviewWindow() {
	}
	
		
	public String  printDateToString(Date date) {
		// Zero-based getMonth needs +1 and getYear needs +1900, giving the MM/DD/YYYY text used in
		// each printed row.
		String startMonth = java.lang.Integer.toString(date.getMonth() + 1);
		if (startMonth.length() < 2) startMonth =  "0" + startMonth;
		String startDate  = java.lang.Integer.toString(date.getDate());
		if (startDate.length() < 2) startDate =  "0" + startDate;
		String dateStr = startMonth + "/" + startDate + "/" + java.lang.Integer.toString(date.getYear() + 1900);
		return dateStr;
	
	}
	
	public String  printFormatString(String string, int truncLength) {
		// ("hi", 4) gives "hi  " and ("hello", 3) gives "hel"; topics are padded or cut to 100
		// characters.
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
	        CSIFolder folder = null;
	        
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
		    // This height is both the line spacing and the step used by the page-full test in
		    // printObject.
		    int charHeight = fm.getHeight();
	        int charWidth  = fm.charWidth('C');
	        
	        g2d.setRenderingHints(rh);

	        
			return printObject(g2d, pageIndex, pageImgHeight, 
							   charHeight, pageImgWidth, charWidth);


	}
	
	
	private int printString(Graphics2D g, String string, int charWidth, int y, int charHeight, int numberOfCharacters, Color background, Color foreground, Font font) {
		int i = 0;
		
		// Runs once for a non-empty string, moving y down a line and drawing all of it at x =
		// charWidth.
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

		CSIFolder folder = null;
		
		if (pageIndex == 0) {
			_printIndex = 0;
		}
		// Trace: page 0 starts at 0 and, because _lastObjectPage also starts at 0, takes
		// _lastIndex 0. If it draws forums 0 to 9, _printIndex becomes 10. Page 1 differs from
		// _lastObjectPage, so 1 and 10 are stored and drawing starts at 10. A repeated call for
		// page 1 then matches and restarts at 10 rather than further on.
		if (pageIndex == _lastObjectPage) {
			_printIndex = _lastIndex;
		} else {
			_lastObjectPage = pageIndex;
			_lastIndex = _printIndex;
		}
		
		folder = getCurrentFolder();
		// With no current folder there is nothing to list, and NO_SUCH_PAGE ends the job here.
		if (folder == null) return Printable.NO_SUCH_PAGE;
		
		g.setColor(Color.green);
		g.fill3DRect ( charWidth, y + 2, 400, charHeight, false );				
		
		// The folder name is drawn in white over the green bar as the page header.
		y = printString(g, folder.string() + " " , charWidth, y, charHeight, numberOfCharacters, Color.black, Color.white, _headerFont);
		
		for (int j = _printIndex; j < folder.getNumberOfObjects(); j++) {
			// Stops before a line whose baseline would pass the imageable height; forum j is then
			// left for the next page, since _printIndex already points at it.
			if (y + charHeight > pageImgHeight) break;
      	    CSIForumObject forum = (CSIForumObject) folder.getNth(j);
      	    
      	    if (forum != null) {

      	    	int yNewline = y;
      	    	// Each row starts from yNewline, with the date at 1 character width, the status at
      	    	// 10, the sender (cut to 25 characters) at 20 and the padded topic at 35.
      	    	y = printString(g, printDateToString(forum.getDate()), charWidth, yNewline, charHeight, numberOfCharacters, Color.white, Color.black, _plainFont);
     	    	y = printString(g, forum.getStatus() + " ", charWidth * 10, yNewline, charHeight, numberOfCharacters, Color.white, Color.black, _plainFont);
				String cat;
				if (forum.getFrom().length()> 25) {
					cat = forum.getFrom().substring(0,25);
				} else {
					cat = forum.getFrom();
				}
     	    	y = printString(g, cat + " ", charWidth * 20, yNewline, charHeight, numberOfCharacters, Color.white, Color.black, _plainFont);
      	    	y = printString(g, printFormatString(forum.getTopic(), 100) + " ", charWidth * 35, yNewline, charHeight, numberOfCharacters, Color.white, Color.black, _plainFont);
      	    	bDone = true;
      	    	
      	    	// The next page continues from the forum after the last one drawn.
      	    	_printIndex = j + 1;
      	    }	
		
		}		
		// A page that draws no forum returns NO_SUCH_PAGE, which ends printing.
		if (bDone)
			return Printable.PAGE_EXISTS;
		else 
			return Printable.NO_SUCH_PAGE;
		
	}

	public void addForum(String forumPathName, CSIFolderProperties folderProperties, boolean bAlreadyCreated){
		CSIPanelFolder folder = CSIProcess._process._forumBox.addNewFolder(forumPathName, folderProperties, bAlreadyCreated);
		
		// If the forum box returns no folder, the tree and the panel are left untouched.
		if (folder == null) 
			 return;
		
		_tree.addFolder(folder);
		_msgFolderPanel.AddNewPanel(folder);
		
	}
	
	public void updateForum() {
		// Syncs the folder returned by the tree's removeFolder with checkAndSync(true), and skips
		// this when no folder comes back.
		CSIPanelFolder folder = (CSIPanelFolder) _tree.removeFolder();
		
		if (folder != null)
	  	    folder.checkAndSync(true);
	}
	
	public void newObject() {
		// Opens a forum frame titled "New Forum" with no existing forum on the current folder; the
		// cast needs that folder to be a CSIPanelFolder.
		new CSIForumFrame(CSIProcess._process, "New Forum", null, (CSIPanelFolder) getCurrentFolder(), null, 0, 0);
	}	
		
	private class IHyperlinkListener implements HyperlinkListener {

		public void hyperlinkUpdate(HyperlinkEvent event) {

			HyperlinkEvent.EventType	type = event.getEventType();
			event.getSource();
			event.getURL();

			if (type == HyperlinkEvent.EventType.ACTIVATED || type == HyperlinkEvent.EventType.ENTERED) {
			} else if (type == HyperlinkEvent.EventType.EXITED) {
			}

		}
	}
	
}
