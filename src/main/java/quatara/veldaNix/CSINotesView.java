/*
 * Specialises the multi-folder view for notes (object type 5, backed by the note book) and makes
 * it printable. print sets fonts, moves the origin to the imageable area and turns on
 * anti-aliasing hints, then passes page metrics to printObject, which draws a single header bar.
 * addPanelFolder and newObject create folders and notes in the store shown by this view's tree and
 * panel.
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

public class  CSINotesView extends CSIMultiFolderView implements Printable
{
	public  Font 	                _plainFont;
	public  Font                    _headerFont;
    int                     _index;
    public int              _printIndex = 0;

  public CSINotesView(CSIProcess         process,
                                CSIActiveMenuBar   activeMenuBar,
                                int dirType,String subDirectory,String rootName                                    )
  {
      super(process,activeMenuBar,5,"Notes","Create a new Note","Print all notes","images/bnotes.gif",CSIProcess._process._noteBook,dirType,subDirectory,rootName);
  }

	public void checkAndLoadObjects()
	{
        return;
	}
	public void update(){}

	public void dispose()
	{
	}

  public void newObject()
  {
         new CSIViewNotesFrame(CSIProcess._process,null,(CSIPanelFolder)getCurrentFolder(),new Date(),this,false);
  }

    /**
     * Formats as MM/DD/YYYY with the deprecated Date getters: month index 2 becomes "03" and day 5
     * becomes "05". getYear() counts from 1900, so 1900 is added back.
     */
    public String printDateToString(Date date)
    {
        String startMonth = Integer.toString(date.getMonth()+1);
        if( startMonth.length() < 2 )
            startMonth = "0"+startMonth;
        String startDate = Integer.toString(date.getDate());
        if( startDate.length() < 2 )
            startDate = "0"+startDate;
        String dateStr = startMonth+"/"+startDate+"/"+Integer.toString(date.getYear()+1900);
        return dateStr;
    }

	/**
	 * Fixes the string to exactly numSpaces characters: ("abcdef", 3) gives "abc" and ("abc", 5)
	 * gives "abc" plus two spaces. Byte 32 is the ASCII space.
	 */
	public String printFormatString(String str, int numSpaces)
    {
        String tmp;

        if (str.length() > numSpaces) {
           return str.substring(0, numSpaces);
        }
        else {
            int numPad = numSpaces - str.length();
            byte p[] = new byte[numPad];
            for (int i=0; i<numPad; i++) {   p[i] = 32; }
            tmp = new String(p);
            return str + tmp;
        }
    }

    /**
     * Fonts are rebuilt on each page call, so they hold the same values whichever page the print
     * job asks for first.
     */
    public int print(Graphics g,PageFormat pageFormat,int pageIndex)
    {
        Graphics2D g2d = (Graphics2D)g;
       _plainFont = new Font("Arial",Font.PLAIN,8);
       _headerFont = new Font("Arial",Font.BOLD,10);

       int pageImgHeight = (int)pageFormat.getImageableHeight();
       int pageImgWidth = (int)pageFormat.getImageableWidth();
       int pageHeight = (int)pageFormat.getHeight();
       g2d.translate(pageFormat.getImageableX(),pageFormat.getImageableY());

        g2d.setFont(_plainFont);
        g2d.setColor(Color.black);

        RenderingHints hints=new RenderingHints(RenderingHints.KEY_TEXT_ANTIALIASING,RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        hints.put(RenderingHints.KEY_FRACTIONALMETRICS,RenderingHints.VALUE_FRACTIONALMETRICS_ON);

        FontMetrics fm = g2d.getFontMetrics(_plainFont);
        int charHeight = fm.getHeight();
        int charWidth = fm.charWidth('C');

     g2d.setRenderingHints(hints);

        return printObject(g2d,pageIndex,pageImgHeight,charHeight,pageImgWidth,charWidth);
  }

      /**
       * The loop adds the whole string length in one step, so a non-empty string is drawn once as
       * a single line and an empty one draws nothing. y moves down by charHeight before drawing,
       * making it the baseline, and the new y is returned for the next line.
       */
      private int printString(Graphics2D g,String str,int sp,int y,int charHeight,int lineWidth,Color bgColor,Color fgColor,Font f)
      {
            int index=0;
            while( index < str.length() )
            {
                String holdString = str;
                index += holdString.length();
    	        y+= charHeight;
                g.setFont(f);
                g.setColor(fgColor);
                g.setBackground(bgColor);
                g.drawString(holdString,sp,y);
  	        }
        return y;
      }

     private int _headerHeight = 0;
     private int printObject(Graphics2D g,int pageIndex,int pageImgHeight,int charHeight,int pageImgWidth,int charWidth)
     {
    	int y = 0;

        int yp = charHeight;
        int yh = charHeight;
       	int pitop = (pageImgHeight-yh-charHeight)*pageIndex;
    	int pibot = (pageImgHeight-yh-charHeight)*(pageIndex+1);

        int numberOfCharacters = pageImgWidth/charWidth ;

        boolean modified = pageIndex == 0;

        // Page 0 starts a new print run, so the shared print position is reset there.
        if( pageIndex == 0 )
           _printIndex = 0;

        g.setColor(Color.green);
        g.fill3DRect(charWidth,y+2,400,charHeight,false);

        y = printString(g,"Notes ",charWidth,y,charHeight,numberOfCharacters,Color.black,Color.white,_headerFont);

        // Only page 0 is reported as existing, so the job always prints one page holding the green
        // bar and the "Notes" title.
        if( modified )
            return Printable.PAGE_EXISTS;
        else
            return Printable.NO_SUCH_PAGE;
     }

     public void addPanelFolder()
     {
        // The folder is created in the note book first, then added to the tree and the panel, so
        // both views refer to the store's own folder object.
        CSIPanelFolder fl = CSIProcess._process._noteBook.addNewFolder(null,null,false);
		_tree.addFolder(fl);
		_msgFolderPanel.AddNewPanel(fl);
     }
 }
