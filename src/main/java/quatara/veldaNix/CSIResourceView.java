/*
 * Shows the objects of a given folder, cast to CSIEvent, in a sortable three-column table, and
 * prints them as a paged list. The constructor loads the folder, builds the model for the current
 * date, a sorter and a table, applies a shared row renderer to the named columns, and hands the
 * view to the folder for updates. print sets fonts and metrics and calls printObject. printObject
 * places each row at a virtual position across all pages and draws only the rows whose position
 * falls in the requested page's band.
 */
package quatara.veldaNix;

import quatara.common.CSIEvent;
import quatara.commonui.CSIActiveMenuBar;
import quatara.commonui.CSIAppFolder;
import quatara.commonui.CSIProcess;
import quatara.commonui.CSIResourceTable;
import quatara.commonui.CSIResourceTableModel;
import quatara.commonui.CSITableSorter;
import quatara.commonui.CSIView;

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
import javax.swing.table.TableColumn;

public class CSIResourceView extends CSIView implements Printable{

	public CSIResourceTable		_eventTable;
	CSIResourceTableModel	_dataModel;
	CSITableSorter				_sorter;
	CSIAppFolder				_invoiceFolder;
	CSIResourceTableCellRenderer	_renderer;

	//print support
	public Font					_plainFont;
	public Font					_headerFont;
	int _index;
	public int		_printIndex = 0;

	public CSIResourceView(CSIProcess process,CSIActiveMenuBar menuBar,CSIAppFolder invoiceFolder)
	{
		super(menuBar,"Invoices","Upload an Invoice","Print all invoices","images/bInvoice.gif");

		_invoiceFolder = invoiceFolder;
		// The folder is loaded before the model is built over it, so the table starts populated.
		_invoiceFolder.checkAndLoadObjects(false);

		_dataModel = new CSIResourceTableModel(_invoiceFolder,new Date(),false);
		// Sorts on model column 2.
		_sorter = new CSITableSorter(_dataModel,2,false);

		_dataModel.setSorter(_sorter);
		_eventTable = new CSIResourceTable(this,_invoiceFolder,CSIProcess._process,_sorter,_dataModel,false);

		//setup appropriate cell-renderer
		_renderer = new CSIResourceTableCellRenderer();
		TableColumn col;

		col = _eventTable.getColumn("Date");
			col.setPreferredWidth(20);
			col.setCellRenderer(_renderer);

		col = _eventTable.getColumn("Category");
			col.setPreferredWidth(80);
			col.setCellRenderer(_renderer);

		col = _eventTable.getColumn("Resource Description");
			col.setPreferredWidth(300);
			col.setCellRenderer(_renderer);

		//This is an actual scroll pane if more objects exist than can be displayed
		JScrollPane scrollpane = new JScrollPane(_eventTable);

		scrollpane.setPreferredSize(new Dimension(_width,_height));
		setLayout(new BorderLayout());
		add("Center",scrollpane);

		//now set event update object for us
		if(_invoiceFolder != null)
			_invoiceFolder.setUpdate(this);
	}


	public void registerViewObserver()
	{
		viewItem = new JMenuItem(CSIProcess._resources.getString("ViewEventItem"));
		CSIProcess._process._mainMenu.registerViewMenuItem(viewItem);
	}

	public void deleteObject()
	{
		_eventTable.deleteObject();
	}


	public void update()
	{
		// Redisplays relative to the current date each time the folder signals an update.
		_eventTable.displayEvents(new Date());
	}

	public void queueReminders()
	{
	}

	public void checkAndLoadObjects()
	{
		_invoiceFolder.checkAndLoadObjects(false);
	}


	public void newObject()
	{
	}

	public void showObject(CSIEvent event,String message)
	{
	}

	/**
	 * Zero-pads month (getMonth + 1) and day and adds 1900 to getYear, giving MM/DD/YYYY.
	 */
	public String	printDateToString(Date date)
	{
		String		dateString, st, sd, sy;

		st = Integer.toString(date.getMonth() + 1);
		if(st.length() < 2)
			st = "0" + st;

		sd = Integer.toString(date.getDate());

		if(sd.length() < 2)
			sd = "0" + sd;

		sy = Integer.toString(date.getYear() + 1900);

		dateString = st + "/" + sd + "/" + sy;

		return dateString;

	}

	/**
	 * Truncates to length or right-pads with spaces; the subject column pads to 100 characters.
	 */
	public String	printFormatString(String s, int length)
	{
		int			offset, i;
		byte[]		sData;
		String		space;

		if(s.length() > length)
		{
			return s.substring(0,length);
		}
		else
		{
			offset = length-s.length();
			sData = new byte[offset];

			for(i=0;i < offset; i++)
				sData[i]= (byte) 32;

			space = new String(sData);
		}

		return s+space;
	}

	public int print(Graphics graphics, PageFormat pageFormat, int pageIndex)
	{
		Graphics2D				g2d = (Graphics2D) graphics;
		int						pageImgHeight;
		int						charWidth;
		int						pageImgWidth;
		int						charHeight;

		// These fonts are smaller than the pharmacy view's and are recreated for each page.
		_plainFont = new Font("Arial", Font.PLAIN, 8);
		_headerFont = new Font("Arial", Font.BOLD, 10);

		pageImgHeight = (int)pageFormat.getImageableHeight();
		pageImgWidth = (int)pageFormat.getImageableWidth();
		int pageHeight =		(int)pageFormat.getHeight();

		g2d.translate(pageFormat.getImageableX(), pageFormat.getImageableY());

		g2d.setFont(_plainFont);
		g2d.setColor(Color.black);

		RenderingHints rh =  new RenderingHints(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
		rh.put(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_ON);

		FontMetrics fm = g2d.getFontMetrics(_plainFont);
		charHeight = fm.getHeight();
		charWidth = fm.charWidth('C');
		g2d.setRenderingHints(rh);

		//print here on page depending on pageIndex
		return printObject(g2d,pageIndex,pageImgHeight,charHeight,pageImgWidth,charWidth);
	}

	/**
	 * Draws the full string once at x = charWidth, one line below yinit, and returns the new
	 * baseline. Empty text leaves yinit unchanged.
	 */
	private int printString(Graphics2D g2d, String stringData, int charWidth, int yinit, int charHeight, int columns, Color fill, Color forecolor, Font f)
	{
		int offset, idx;
		String			stringSegment;

		offset = 0;

		idx = yinit;

		while(offset < stringData.length())
		{
			stringSegment = stringData;
			offset += stringSegment.length();

			idx += charHeight;
			g2d.setFont(f);
			g2d.setColor(forecolor);
			g2d.setBackground(fill);
			g2d.drawString(stringSegment,charWidth,idx);
		}
		return idx;
	}

	private int	_headerHeight = 0;

	/**
	 * Pages are bands of (pageImgHeight - 2*charHeight) in virtual row space. For example, with a
	 * height of 700 and charHeight 10, each band is 680, so page 0 holds rows 0 to 67 and page 1
	 * starts at row 68. Rows before the band are skipped with continue, and the loop breaks once
	 * the band is full.
	 */
	private int printObject(Graphics2D g,int pageIndex,int pageImgHeight, int charHeight, int pageImgWidth, int charWidth)
	{
		boolean		doneFlag = false;
		CSIEvent		pObj;

		int					yprev = charHeight;
		int					yheader = charHeight;
		int					y_offset; //current page position
		int					lastOffset = 0;//top offset of the current row
		int					pageImgTop;//current page image top offset
		int					pageImgBot;//current page image bot offset
		int					charCount = 0;
		int					i = 0;


		y_offset = 0;

		pageImgTop = (pageImgHeight - yheader - charHeight) * pageIndex;
		pageImgBot = (pageImgHeight - yheader - charHeight)* (pageIndex+1);

		charCount = pageImgWidth/charWidth;

		// _printIndex is reset here and advanced per row, but the band arithmetic alone decides
		// which rows are drawn.
		if(pageIndex == 0)
			_printIndex = 0;

		g.setColor(Color.green);
		g.fill3DRect(charWidth,y_offset+2,400,charHeight,false);
		y_offset = printString(g, "Events ", charWidth, y_offset, charHeight, charCount, Color.black, Color.white, _headerFont);

		yprev = 0;//position of the row across all pages
		for(i=0;i<_invoiceFolder.getNumberOfObjects();i++)
		{
				pObj = (CSIEvent)_invoiceFolder.getNth(i);

				if(pObj != null)
				{
					// Only non-null objects advance yprev, so null entries take no space on any
					// page.
					if(yprev >= pageImgBot)
						break;
					yprev += charHeight;
					// Checks the row's top (yprev before the increment) against the band start.
					if(yprev - charHeight < pageImgTop)
						continue;

					lastOffset = y_offset;

					String category;
					y_offset = printString(g, printDateToString(pObj.getTime()), charWidth, y_offset, charHeight, charCount, Color.white, Color.black, _plainFont);
					// Categories over 25 characters are cut to 25 to fit before the subject column
					// at 25 units.
					if(pObj.getCategory().length()>25)
						category = pObj.getCategory().substring(0, 25);
					else
						category = pObj.getCategory();
					y_offset = printString(g, category + " ", charWidth*10, lastOffset, charHeight, charCount, Color.white, Color.black, _plainFont);
					y_offset = printString(g, printFormatString(pObj.getSubject(),100) + " ", charWidth*25, lastOffset, charHeight, charCount, Color.white, Color.black, _plainFont);

					_printIndex = i+1;
					doneFlag = true;
				}
		}

		// Returns NO_SUCH_PAGE once a band holds no rows, which ends the job.
		if(doneFlag)
			return PAGE_EXISTS;

		return NO_SUCH_PAGE;
	}
}
