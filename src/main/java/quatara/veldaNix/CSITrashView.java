/*
 * A view over the mailbox trash folder that lists its items in a message folder panel, moves a
 * selected item back into a folder the user picks, and prints the trash as one line per item.
 * newObject performs the restore. It maps the selected table row to the model, asks for a
 * destination, adds the item there, then removes it from the trash and refreshes the table.
 * Printing is driven through Printable.print into printObject, and the fields _printIndex,
 * _pageStartIndex and _lastPageIndex carry the next item to print across calls, so repeated calls
 * for one page redraw the same items.
 */
package quatara.veldaNix;

import quatara.common.CSIContact;
import quatara.common.CSIFolderObject;
import quatara.commonui.CSIActiveMenuBar;
import quatara.commonui.CSIAppFolder;
import quatara.commonui.CSIContactFolder;
import quatara.commonui.CSIFolderSelectionList;
import quatara.commonui.CSIMessageFolderPanel;
import quatara.commonui.CSIMessageListTableModel;
import quatara.commonui.CSIPanelFolder;
import quatara.commonui.CSIProcess;
import quatara.commonui.CSIView;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.util.Date;

import javax.swing.JTable;

public class CSITrashView extends CSIView implements Printable
{
    public CSIMessageFolderPanel _folderPanel;

    public CSITrashView(CSIProcess process, CSIActiveMenuBar activeMenuBar)
    {
        super(activeMenuBar,"Trash",
					"Restore deleted item",
					"Print All items in the trash",
					"images/btrash.gif");
        CSIPanelFolder folder;
        
        // The panel shows whichever folder the mailbox returns as its trash can at construction
        // time.
        folder = process._mailbox.getTrashCan();
        _folderPanel = new CSIMessageFolderPanel(process, folder,590,480,100,300,35,null);
        add("Center",_folderPanel);
	}

    public void checkAndLoadObjects()
    {
        // Loads through the process-wide mailbox, not the folder captured in the constructor.
        CSIProcess._process._mailbox.getTrashCan().checkAndLoadObjects(false);
    }

    /**
     * Restores the selected trash item. Each early return (no table, no selection, no object,
     * dialog cancelled) leaves both folders untouched.
     */
    public void newObject()
    {
        JTable tableView;
        CSIMessageListTableModel dataModel;
        CSIFolderObject folderObj;
        int row;
        CSIAppFolder folder;
        CSIPanelFolder trashFolder;
        long position;
        
        tableView = _folderPanel._tableView;
        dataModel = _folderPanel._dataModel;
        if((tableView == null) || (dataModel == null))
            return;
        
        // get the item selected for restoring.
        row = tableView.getSelectedRow();
            
        if(row < 0) // no row was selected
			return;
        // Converts the view row to the model row, since the sorter may have reordered the
        // displayed rows.
        row = _folderPanel._sorter.getIndex(row);
        folderObj = (CSIFolderObject) dataModel.getObject(row);
        if(folderObj == null)
			return;
        CSIFolderSelectionList foldersDialog = new CSIFolderSelectionList(200, 
						CSIProcess._process.getFolderList()._folderList,
						"Restore item to folder",
						folderObj);
        folder = foldersDialog.getSelectedFolder();
        // The trash position is read before the object is added to the target folder, and this
        // saved value is what the removal below uses.
        position = folderObj._position;
		if(folder == null)
			return;
		// Contact folders take the object through insert as a CSIContact; every other folder type
		// uses addObject.
		if(folder.getFolderType() == 6){ // contact folder
			CSIContactFolder folder2;
			folder2 = (CSIContactFolder) folder;                
			folder2.insert ((CSIContact) folderObj,false);
        }
        else
			folder.addObject(folderObj,false);
		folder.update(folderObj);
		
		trashFolder = (CSIPanelFolder) CSIProcess._process.getMailbox().getTrashCan();
		// If no trash can is found, the item is added to the target folder but stays in the trash,
		// and the table is not refreshed.
		if(trashFolder != null){
	        trashFolder.remove(folderObj,position,true);
	        dataModel.update();
	    }
    }
    
    /**
     * Formats as MM/DD/YYYY with two-digit month and day. For example, a 0-based month index of 2
     * and day 7 give "03/07/…". The year is getYear() plus 1900.
     */
    public String printDateToString(Date date)
        {
                String string, startMonth, startDate, startYear;
                startMonth      = Integer.toString(date.getMonth() + 1);
                if(startMonth.length() < 2)
                        startMonth = '0'+startMonth;;
                startDate       = Integer.toString(date.getDate());
                if(startDate.length() < 2)
                        startDate = '0'+startDate;
                startYear        = Integer.toString(date.getYear() + 1900);
                string          = startMonth + '/' + startDate + '/' + startYear;
                return string;
    }
    /**
     * Returns exactly value characters: longer strings are cut, shorter ones are padded with
     * spaces (byte 32). For example, ("abc", 5) gives "abc  ", and a string of exactly value
     * length is returned unchanged.
     */
    public String printFormatString(String string, int value)
        {
                int i;
                byte [] stringLine;
                String stringPrint, tmpstr;
                if( string.length() > value )
                        stringPrint = string.substring(0,value);
                else
                {
                        stringLine = new byte [value-string.length()];
                        for(i=0;i< (value-string.length());i++)
                                        stringLine[i]=32;
                        tmpstr = new String(stringLine);
                        stringPrint = string + tmpstr;
                }
                return stringPrint;
    }
    
    /**
     * Sets up fonts and antialiasing and moves the origin to the printable area. It measures line
     * height and the width of 'C', then returns printObject's status: 0 means a page was drawn and
     * 1 means no such page, per Printable.
     */
    public int print(Graphics g, PageFormat pf, int pageIndex){
        Graphics2D g2d = (Graphics2D)g;
        _plainFont  = new Font("Arial", Font.PLAIN, 8);
        _headerFont     = new Font("Arial", Font.BOLD,10);
        int height      = (int) pf.getImageableHeight();
        int width       = (int) pf.getImageableWidth();
        int h   = (int) pf.getHeight();

        g2d.translate(pf.getImageableX(), pf.getImageableY());
        g2d.setFont(_plainFont);
        g2d.setColor(Color.black);
        RenderingHints antialiasHints = 
            new RenderingHints(RenderingHints.KEY_TEXT_ANTIALIASING,
            RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        antialiasHints.put(RenderingHints.KEY_FRACTIONALMETRICS,
              RenderingHints.VALUE_FRACTIONALMETRICS_ON);
        FontMetrics   fm = g2d.getFontMetrics(_plainFont);
        int charHeight  = fm.getHeight();
        int charWidth   = fm.charWidth('C');
        g2d.setRenderingHints(antialiasHints);
        int status=printObject(g2d, pageIndex, height,charHeight,width,charWidth);
        return status;
    }
    
    /**
     * The loop body runs once for any non-empty string because k jumps to its full length. It
     * draws the whole string at y plus one line height and returns that new y; an empty string
     * draws nothing and returns y unchanged.
     */
    private int printString(Graphics2D g, String string,int x,int y,
                            int charHeight,int charsPerLine,
                            Color bckcolor, Color fontColor, Font font)
    {
        int k = 0;
        while(k < string.length())
        {
            String holdString   = string;
            k   = k + holdString.length();
            y   = y + charHeight;
            g.setFont(font);
            g.setColor(fontColor);
            g.setBackground(bckcolor);
            g.drawString(holdString,x,y);
        }
        return y;
    }
    
    /**
     * Index of the next trash item to print; it advances as items are drawn and persists between
     * print calls.
     */
    public int _printIndex=0;
    public Font _plainFont;
    public Font _headerFont;
    int _index;
    private int _headerHeight=0;
    private int _pageStartIndex = 0;
    /**
     * Together with _pageStartIndex, lets a repeated call for the same page rewind to where that
     * page began.
     */
    private int _lastPageIndex = -1;
    
    /**
     * Draws a header bar and then one line per trash item until the page height is used. It
     * returns 0 if any item was drawn, else 1.
     */
    private int printObject(Graphics2D g, int pageIndex, int height,
                int charHeight,int width,int charWidth)
    {
        int x           = 0;
        int y           = 0;
        int yp          = charHeight;
        int yh;
        int pitop, pibot;
        int i;
        int charsPerLine;
        int yStartContent;
        boolean modified = false;
        String category;
        CSIFolderObject folderObj ;
        CSIPanelFolder trashFolder;
        
        yh = charHeight;
        pitop = (height-yh-charHeight)*pageIndex;
        pibot = (height-yh-charHeight)*(pageIndex+1);
        charsPerLine = (width / charWidth);
        
        // Page 0 restarts from the first item. A repeat of the last page rewinds to its start,
        // while a new page records where it starts. For example, if page 0 ends after item 39,
        // page 1 records 40 and any second call for page 1 resets _printIndex to 40.
        if(pageIndex == 0)
        _printIndex = 0;
        if(pageIndex == _lastPageIndex)
            _printIndex = _pageStartIndex;
        else {
            _lastPageIndex = pageIndex;
            _pageStartIndex = _printIndex;
        }
        // The header is drawn as white text over a green bar 400 pixels wide.
        g.setColor(Color.green);
        g.fill3DRect(x+charWidth,y+2,400,
				charHeight,false);

		{
			y = printString(g,
			"Trash ",
			x+charWidth,y,charHeight,
			charsPerLine,Color.black, Color.white, _headerFont);
		}
		
		// Without a trash can, the method reports no page even though the header was drawn.
		trashFolder = (CSIPanelFolder) CSIProcess._process.getMailbox().getTrashCan();
		if(trashFolder == null)
			return 1;

        for(i=_printIndex;i<trashFolder.getNumberOfObjects();i++)
        {
            // Stops before a line would overrun the printable height; the remaining items start
            // the next page from _printIndex.
            if(y + charHeight > height)
                break;
            folderObj = (CSIFolderObject) trashFolder.getNth(i);
            if(folderObj != null){
				// All four columns are drawn from yStartContent, so they share one line at x
				// offsets of 1, 10, 20 and 35 character widths.
				yStartContent = y;
			    //-------------------------------------------------
			    //              DATE, TYPE, FROM, SUBJECT
			    //-------------------------------------------------
				y = printString(g,
						printDateToString(folderObj.getDate()),
						x+charWidth,y,charHeight,
						charsPerLine,Color.white, Color.black, _plainFont);
		
				// The type and sender columns are cut to 25 characters, which keeps each within
				// its column gap.
				if(folderObj.getObjectTypeStr().length() > 25)
					category = folderObj.getObjectTypeStr().substring(0,25);
				else
					category = folderObj.getObjectTypeStr();
				y = printString(g,
						(category + " "),
						x+charWidth*10,yStartContent,charHeight,
						charsPerLine,Color.white, Color.black, _plainFont);
				if(folderObj.getFrom().length() > 25)
					category = folderObj.getFrom().substring(0,25);
				else
					category = folderObj.getFrom();
				y = printString(g,
						(category + " "),
						x+charWidth*20,yStartContent,charHeight,
						charsPerLine,Color.white, Color.black, _plainFont);

                // The subject is padded or cut to 100 characters by printFormatString.
                y = printString(g,
						(printFormatString(folderObj.getSubject(),100) + " "),
						x+charWidth*35,yStartContent,charHeight,
						charsPerLine,Color.white, Color.black, _plainFont);

				// Only drawn items advance the index; null entries are skipped and do not count
				// toward the page being non-empty.
				_printIndex = i+1;
				modified = true;
			}
        }
        if(modified){
            return 0;
        }
        else{
            return 1;
        }
    }
}
