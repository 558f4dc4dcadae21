/*
 * Shows pharmacy requests from a named folder in a sortable table inside a view, adds Refresh and
 * View Archive actions to the shared action menu, and prints the requests as pages. The
 * constructors call CSIPharmacyRequestViewInit, which builds the folder, then the table model,
 * sorter and table over that folder, and then hands the view to the folder through setUpdate.
 * Refresh reloads the table. View Archive builds a second instance of this class in its own frame
 * on first use and reuses it afterwards. Printing goes from print, which sets fonts and metrics,
 * to printObject, which draws a header and as many rows as fit; the fields _printIndex,
 * _pageStartIndex and _pageNumber carry the next row between calls.
 */
package quatara.veldaNix;

import quatara.common.CSIPharmacyRequest;
import quatara.commonui.CSIActiveMenuBar;
import quatara.commonui.CSIAppFolder;
import quatara.commonui.CSIPharmacyRequestTable;
import quatara.commonui.CSIPharmacyRequestTableModel;
import quatara.commonui.CSIProcess;
import quatara.commonui.CSITableSorter;
import quatara.commonui.CSIView;
import quatara.commonui.CSIViewPharmacyRequestFrame;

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
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JScrollPane;
import javax.swing.table.TableColumn;

/**
 * Also acts as the Printable for print jobs, so the printing state in the fields below persists
 * across page calls.
 */
public class CSIPharmacyRequestView extends CSIView implements Printable {

	public CSIAppFolder			_requestFolder;
	public String				_requestFolderName = null;
	/**
	 * Name of the folder that CSIAppFolder actually loads; _requestFolderName is passed on to the
	 * table and the request frame instead.
	 */
	public String				_newRequestFolderName = null;
	public CSIPharmacyRequestTable		_requestTable;
	CSIPharmacyRequestTableModel	_dataModel;
	CSITableSorter				_sorter;
	CSIPharmacyRequestTableCellRenderer	_renderer;
	/**
	 * Created lazily by the View Archive action and kept for later uses of that action.
	 */
	CSIPharmacyRequestView			_archive = null;
	JFrame						_archiveFrame = null;

	//print support
	public Font					_plainFont;
	public Font					_labelFont;
	public Font					_headerFont;
	int _index;
	/**
	 * Index of the next folder object to print; printObject advances it as rows are drawn.
	 */
	public int		_printIndex = 0;

	JMenuItem		refreshItem = new JMenuItem(CSIProcess._resources.getString("Refresh"));
	JMenuItem		archiveItem = new JMenuItem("View Archive");


	public CSIPharmacyRequestView	(CSIProcess process,CSIActiveMenuBar menuBar)
	{
		// Default captions and folder names for the main pharmacy request view.
		super(menuBar,"Pharmacy Requests","Create a new Pharmacy Requests","Print all requests","images/bPharmacy.gif");
		CSIPharmacyRequestViewInit(process,"PharmacyRequests_new", "PharmacyRequests");
	}

	/**
	 * Used for the archive view, which passes its own captions and folder names.
	 */
	public CSIPharmacyRequestView	(CSIProcess process,
									CSIActiveMenuBar menuBar,
									String iconLabel,
									String newIconLabel,
									String printIconLabel,
									String imageName,
									String newRequestFolderName,
									String requestFolderName)
	{
		super(menuBar,iconLabel,newIconLabel,printIconLabel,imageName);
		CSIPharmacyRequestViewInit(process,newRequestFolderName, requestFolderName);
	}


	public void CSIPharmacyRequestViewInit(CSIProcess process,
											String newRequestFolderName,
											String requestFolderName)
	{
		// Both names are stored before the folder and table are built, because those constructors
		// read them.
		_newRequestFolderName = new String(newRequestFolderName);
		_requestFolderName = new String(requestFolderName);

		_requestFolder = new CSIAppFolder(	true,
											30,
											process.loadImageIcon("images/wTreeMailbox.gif"),
											process.loadImageIcon("images/gTreeMailbox.gif"),
											1010,
											_newRequestFolderName,
											CSIProcess._user.getLoginName(),false);

		_dataModel = new CSIPharmacyRequestTableModel(_requestFolder);
		// Sorts on model column 5; the model and sorter reference each other, so setSorter must
		// follow.
		_sorter = new CSITableSorter(_dataModel,5,false);

		_dataModel.setSorter(_sorter);
		_requestTable = new CSIPharmacyRequestTable(this,_requestFolder,CSIProcess._process,_sorter,_dataModel, _requestFolderName);

		//setup appropriate cell-renderer
		_renderer = new CSIPharmacyRequestTableCellRenderer();
		TableColumn col;

		// The four named columns share one renderer and get narrow widths for dates and wider ones
		// for names.
		col = _requestTable.getColumn("Date");
			col.setPreferredWidth(40);
			col.setCellRenderer(_renderer);

		col = _requestTable.getColumn("Called in");
			col.setPreferredWidth(40);
			col.setCellRenderer(_renderer);

		col = _requestTable.getColumn("by");
			col.setPreferredWidth(100);
			col.setCellRenderer(_renderer);

		col = _requestTable.getColumn("Patient");
			col.setPreferredWidth(100);
			col.setCellRenderer(_renderer);

		JScrollPane scrollpane = new JScrollPane(_requestTable);
		setLayout(new BorderLayout());
		add("Center",scrollpane);

		// Only after the table exists does the folder get this view as its update target.
		_requestFolder.setUpdate(this);
	}


	public void registerViewObserver()
	{
		viewItem = new JMenuItem(_name);

		CSIProcess._process._mainMenu.registerViewMenuItem(viewItem);
	}


	/**
	 * Clears the shared action menu first so that items from another view do not remain, then adds
	 * and registers both items.
	 */
	public void initializeActionMenu(int role)
	{
		JMenu actionMenu = CSIProcess._process._mainMenu._actionMenu;

		//add items to menu here
		actionMenu.removeAll();
		refreshItem.setFont(CSIProcess._process._menuFont);
		actionMenu.add(refreshItem);
		CSIProcess._process._mainMenu.registerMenuItem(refreshItem);

		archiveItem.setFont(CSIProcess._process._menuFont);
		actionMenu.add(archiveItem);
		CSIProcess._process._mainMenu.registerMenuItem(archiveItem);
	}

	public void deselectActionMenu()
	{
		JMenu actionMenu = CSIProcess._process._mainMenu._actionMenu;

		//de-register items before deselecting menu
		actionMenu.removeAll();
		CSIProcess._process._mainMenu.deRegisterMenuItem(refreshItem);
	}

	/**
	 * Returns true when the source was one of this view's actions and was handled, or false so
	 * that the caller can try other handlers.
	 */
	public boolean  actionMenuObserver(Object src, JButton refreshButton)
	{
		if((src == refreshItem) ||
			(src == refreshButton))
		{
			_requestTable.displayRequests(true);

			return true;
		}
		else
			if(	(src == archiveItem))
				{
					// On first use, the archive view gets this view's request folder name as its
					// folder to load and an empty request folder name.
					if(_archiveFrame == null)
					{
						_archive = new CSIPharmacyRequestView(	CSIProcess._process,
																_activeMenuBar,
																_name,
																_newButtonMessage,
																_printButtonMessage,
																"images/bNewPatient.gif",
																_requestFolderName,
																"");

						_archiveFrame = new JFrame();
						_archiveFrame.setTitle(_name + " Archive");
						_archiveFrame.setIconImage(CSIProcess._process._programIcon);
						_archiveFrame.setSize(CSIProcess._width,CSIProcess._height);

						_archiveFrame.add(_archive);
					}

					// Reloads the archive each time it is shown, including when its frame already
					// exists.
					_archive._requestTable.displayRequests(true);
					_archiveFrame.show();

					return true;
			}

		return false;
	}

	public void deleteObject()
	{
	}

	public void update()
	{
		// Passes false here, while the refresh actions pass true.
		_requestTable.displayRequests(false);
	}


	public void checkAndLoadObjects()
	{
		_requestFolder.checkAndLoadObjects(false);
	}

	public int	getNumberOfRequests(Date date)
	{
		int count;

		count = _requestFolder.getNumberOfObjects();
		return count;
	}


	public void newObject()
	{
	}

	/**
	 * Opens a request frame for one request with the current time and the given message.
	 */
	public void showObject(CSIPharmacyRequest request,String message)
	{
		new CSIViewPharmacyRequestFrame(CSIProcess._process,
			request,
			_requestFolder,
			new Date(),
			this,
			true,
			message,
			false,
			null,
			_requestFolderName);
	}

	/**
	 * getMonth is zero based and getYear counts from 1900, so one and 1900 are added. For example,
	 * month index 2 and day 5 give "03/05/" and then the four-digit year.
	 */
	public String	printDateToString(Date date)
	{
		String			st, sd, sy;
		String			dateString;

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
	 * Cuts s to length characters or pads it on the right with spaces (byte 32). For example,
	 * ("abc", 5) gives "abc  ", and equal lengths give s unchanged.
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


//---------------------------------------------------------------------------------------
// Printing facilities
//---------------------------------------------------------------------------------------

	public int print(Graphics graphics, PageFormat pageFormat, int pageIndex)
	{
		// Fonts are rebuilt on every call. After the translate, (0,0) is the top left of the
		// imageable area, so all y values in printObject are relative to it.
		Graphics2D				g2d = (Graphics2D) graphics;
		int						pageImgHeight;
		int						charWidth;
		int						pageImgWidth;
		int						charHeight;

		_plainFont = new Font("Arial", Font.PLAIN, 10);
		_labelFont = new Font("Arial", Font.BOLD, 10);
		_headerFont = new Font("Arial", Font.BOLD, 12);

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
		// The width of 'C' serves as the column unit; printObject places columns at 1, 15, 35 and
		// 50 units.
		charWidth = fm.charWidth('C');
		g2d.setRenderingHints(rh);

		//print here on page depending on pageIndex
		return printObject(g2d,pageIndex,pageImgHeight,charHeight,pageImgWidth,charWidth);
	}

	/**
	 * Draws the whole string once at x = charWidth (the caller passes a multiple as the column
	 * position), one line below yinit, and returns that baseline. An empty string draws nothing
	 * and returns yinit unchanged.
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
	private int	_pageStartIndex = 0;
	private int	_pageNumber = -1;

	/**
	 * Every call starts the row loop at _pageStartIndex. The start is taken from _printIndex only
	 * when a new pageIndex arrives, so repeated calls for the same page redraw the same rows, and
	 * page 0 always restarts at the first object.
	 */
	private int printObject(Graphics2D g,int pageIndex,int pageImgHeight, int charHeight, int pageImgWidth, int charWidth)
	{
		boolean		doneFlag = false;
		CSIPharmacyRequest		pObj;
		SimpleDateFormat		sdf;

		int					yprev = charHeight;
		int					yheader = charHeight; // y position after printing of app header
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

		if(pageIndex == 0)
			_printIndex = 0;
		if(pageIndex != _pageNumber)
		{
			_pageStartIndex = _printIndex;
			_pageNumber = pageIndex;
		}
		_printIndex = _pageStartIndex;

		// Title bar: a green 3D box, then white text in the header font (fill and forecolor are
		// passed in that order).
		g.setColor(Color.green);
		g.fill3DRect(charWidth,y_offset+2,400,charHeight,false);
		y_offset = printString(g, "Pharmacy Requests ", charWidth, y_offset, charHeight, charCount, Color.black, Color.white, _headerFont);

		yheader = y_offset;

		// All four labels are drawn at yheader, so they share one line and y_offset ends one line
		// lower.
		y_offset = printString(g, "Date", charWidth, yheader, charHeight, charCount, Color.white, Color.black, _labelFont);
		y_offset = printString(g, "Patient", charWidth*15, yheader, charHeight, charCount, Color.white, Color.black, _labelFont);
		y_offset = printString(g, "Called in", charWidth*35, yheader, charHeight, charCount, Color.white, Color.black, _labelFont);
		y_offset = printString(g, "by", charWidth*50, yheader, charHeight, charCount, Color.white, Color.black, _labelFont);

		for(i=_printIndex;i<_requestFolder.getNumberOfObjects();i++)
		{
				// Stops once the next line would pass the imageable height. For example, with a
				// height of 720 and charHeight 12, a row starting at y 708 still fits, while one
				// at 709 does not.
				if(y_offset + charHeight > pageImgHeight)
					break;

				pObj = (CSIPharmacyRequest)_requestFolder.getNth(i);

				if(pObj != null)
				{
					lastOffset = y_offset;

					sdf = new SimpleDateFormat("HH:mm:ss MM.dd.yyyy");

					y_offset = printString(g, sdf.format(pObj.getTime()), charWidth, y_offset, charHeight, charCount, Color.white, Color.black, _plainFont);
					// The other columns of a row are drawn from lastOffset, so all columns share
					// the date's baseline and y_offset ends one line below it.
					y_offset = printString(g, pObj.getPatientName() + " ", charWidth*15, lastOffset, charHeight, charCount, Color.white, Color.black, _plainFont);

					// The called-in time is printed only when it is not the epoch and a secretary
					// name is present.
					if(pObj.getCalledInTime().getTime() != 0)
					{
						if(pObj.getSecretoryName().length() != 0)
						{
							y_offset = printString(g, sdf.format(pObj.getCalledInTime()), charWidth*35, lastOffset, charHeight, charCount, Color.white, Color.black, _plainFont);
						}
					}

					y_offset = printString(g, printFormatString(pObj.getSecretoryName(),100) + " ", charWidth*50, lastOffset, charHeight, charCount, Color.white, Color.black, _plainFont);

					// Records where the next page should start; null objects are skipped without
					// moving it.
					_printIndex = i+1;
					doneFlag = true;
				}
		}

		// A page that draws no rows reports NO_SUCH_PAGE, which ends the print job even though the
		// header was drawn.
		if(doneFlag)
			return PAGE_EXISTS;

		return NO_SUCH_PAGE;
	}
}
