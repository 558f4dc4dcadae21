/*
 * Shows a paged table of call records for a chosen date, with paging, print and save buttons. The
 * constructor builds the layout and fills six blank placeholder rows. show binds the system
 * config, fetches the current page on a first load, and calls displayPage, which copies up to 100
 * CSICallPkt entries from the config's call list into the table model. The paging handlers in
 * SymAction move the shared _callsPage counter, fetch records through the config for the date in
 * the date field, and redraw. The print entry point sets up page graphics and hands off to
 * _printCalls.
 */
package quatara.eAdmin;

import quatara.common.CSICallPkt;
import quatara.common.CSIKeethaSystemConfig;
import quatara.commonui.CSIActiveMenuBar;
import quatara.commonui.CSIAttributiveCellRenderer;
import quatara.commonui.CSIAttributiveCellTableModel;
import quatara.commonui.CSICellSpan;
import quatara.commonui.CSIColorCellTable;
import quatara.commonui.CSIDateField;
import quatara.commonui.CSIDefaultCellAttribute;
import quatara.commonui.CSIProcess;
import quatara.commonui.CSIView;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterJob;
import java.util.Date;
import java.util.Vector;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.table.TableColumn;

public class CSICallsView extends CSIView {

	CSIColorCellTable	_table;
	CSIAttributiveCellTableModel _ml;
	JScrollPane	_scroll;
	
	/**
	 * Its selected date is read back into _date on every button click, so paging always queries
	 * the date currently shown in the field.
	 */
	private final CSIDateField _dateField	= new CSIDateField();
	
	/**
	 * Only these four names become table columns. Rows in data carry two extra slots that no named
	 * column labels: index 4 holds the background color and index 5 the foreground color.
	 */
	Object columnNames[] = { "CallId", "Start Date", "End Date", "Login Name"};
	Object data[][];
	
	JButton _pageUp;
	JButton _pageDown;
	JButton _firstPage;
	JButton _lastPage;
	JButton _printPage;
	JButton _savePage;
	
	PrinterJob printerJob;
	PageFormat pageFormat;
	
	
	Date _date;

	
	/**
	 * Zero-based page of call records on screen. Page Up and First Page keep it at or above 0, and
	 * Page Down keeps it at or below the last page.
	 */
	public int _callsPage;

	/**
	 * Stays null until show runs, and every button branch tests it, so clicks before then do
	 * nothing.
	 */
	CSIKeethaSystemConfig _system = null;
	
@SuppressWarnings({ "unchecked", "unchecked" })
public CSICallsView(CSIProcess process,CSIActiveMenuBar activeMenuBar,CSIKeethaSystemConfig system,int userRole) {
	    
	    super(activeMenuBar,"Call List","","Print call list","images/buser.gif");

	    setLayout(new BorderLayout());
	    
	// Start on the first page of records for today's date.
	_callsPage = 0;
	_date = new Date();
	_dateField.setSelectedDate(_date);
		
	
	JPanel recordsPanel = new JPanel();
	recordsPanel.setLayout(new BoxLayout(recordsPanel,BoxLayout.X_AXIS));
	recordsPanel.add(new JLabel("Call records for "));
	recordsPanel.add(_dateField);
	add("North",recordsPanel);
	
	JPanel panel = new JPanel();
	panel.setLayout(new BoxLayout(panel,BoxLayout.X_AXIS));
	_pageUp = new JButton("Page Up");
	panel.add(_pageUp);
	
	_pageDown = new JButton("Page Down");
	panel.add(_pageDown);
	_firstPage = new JButton("First Page");
	panel.add(_firstPage);
	_lastPage = new JButton("Last Page");
	panel.add(_lastPage);
	_printPage = new JButton("Print");
	panel.add(_printPage);
	_savePage = new JButton("Save");
	panel.add(_savePage);
	
	add("South",panel);
	
	
	 // Six placeholder rows give the table visible height before any records arrive. Each row
	 // holds four empty strings, then a white background and a black foreground.
	 data = new Object[6][6];

	for(int i = 0 ; i < 6 ; i ++)
	 {
		data[i][0] = "";
		data[i][1] = "";
		data[i][2] = "";
		data[i][3] = "";		
		data[i][4] = Color.white;
		data[i][5] = Color.black;		
	}

	
	_ml = new CSIAttributiveCellTableModel(data, columnNames);
	
	CSICellSpan cellAtt1 = (CSICellSpan) _ml.getCellAttribute();

	_table = new CSIColorCellTable(_ml);

	// These widths are preferences weighed against each other: Login Name gets the most room and
	// CallId the least.
	TableColumn col = _table.getColumn(columnNames[3]);
	
	col.setPreferredWidth(200);
	col = _table.getColumn(columnNames[2]);
	col.setPreferredWidth(50);
	col = _table.getColumn(columnNames[1]);
	col.setPreferredWidth(50);
	col = _table.getColumn(columnNames[0]);
	col.setPreferredWidth(20);

	
	_scroll = new JScrollPane(_table);
		
	add("Center",_scroll);
	
	_table.setDefaultRenderer(Object.class, new CSIAttributiveCellRenderer());
	
	_table.setRowHeight(20);
	
	_table.revalidate();
	
	_table.repaint();
	
	CSIDefaultCellAttribute cellAtt = (CSIDefaultCellAttribute) _ml.getCellAttribute();	


	// Builds what the model takes, one four-element Vector per row. The color slots go only to
	// cellAtt, with one foreground and one background call for each of columns 0 to 3.
	Vector aVector = new Vector(1);

	for(int i = 0 ; i < 6 ; i ++)
	 {
		Vector bVector = new Vector(1);
		bVector.addElement((data[i][0]));
		bVector.addElement((data[i][1]));
		bVector.addElement((data[i][2]));
		bVector.addElement((data[i][3]));


		aVector.addElement(bVector);

		cellAtt.setForeground((Color)data[i][5],i,0);
		cellAtt.setBackground((Color)data[i][4],i,0);
		
		cellAtt.setForeground((Color)data[i][5],i,1);
		cellAtt.setBackground((Color)data[i][4],i,1);
			
		cellAtt.setForeground((Color)data[i][5],i,2);
		cellAtt.setBackground((Color)data[i][4],i,2);
		
		cellAtt.setForeground((Color)data[i][5],i,3);
		cellAtt.setBackground((Color)data[i][4],i,3);
		

	}
	
	_ml.setDataAlarm(aVector,data);


	// One listener serves all six buttons and tells them apart by event source.
	SymAction lSymAction = new SymAction();

	_pageUp.setToolTipText("Page up for more call records");
	_pageUp.addActionListener(lSymAction);
	_pageDown.setToolTipText("Page down for more call records");
	_pageDown.addActionListener(lSymAction);
	_lastPage.setToolTipText("View last page of call records");	
	_lastPage.addActionListener(lSymAction);
	_firstPage.setToolTipText("View first page of call records");		
	_firstPage.addActionListener(lSymAction);
	_printPage.setToolTipText("Print the current page of call records");
	_printPage.addActionListener(lSymAction);
	_savePage.setToolTipText("Saves the current page");
	_savePage.addActionListener(lSymAction);	
	
	}


       	/**
       	 * A null config is ignored and the view keeps its previous contents.
       	 */
       	public void display(CSIKeethaSystemConfig system) {
		if (system == null) return;
 		show(system);
	}

	public void show(CSIKeethaSystemConfig system) {
		
	int i =0;
 
	_table.setSystem(system,false);
	_system = system;

	// The first-load flag lives on the shared config, so only a show made while it is set triggers
	// a fetch. Later shows redraw whatever _callsList already holds.
	if(_system._loadCallsFirstTime)
	{
		system.GetCallRecords(_callsPage,_date);
		_system._loadCallsFirstTime = false;
	}
	displayPage(_callsPage);


	}

	/**
	 * Rebuilds the model from _system._callsList, which must already hold the page fetched by
	 * GetCallRecords. show must have set _system first.
	 */
	public void displayPage(int callsPage) {
		
	int i =0;
	int k = 0;
	
			
	CSIDefaultCellAttribute cellAtt = (CSIDefaultCellAttribute) _ml.getCellAttribute();
	

	
	 int numberOfCalls = 0;

	if(_system._callsList != null)
		numberOfCalls = _system._callsList.size();
	
	// With no records the method returns before touching the model, so the previous page stays on
	// screen.
	if(numberOfCalls <= 0)
	return;


	// At most 100 rows are shown, the same page size the button handler divides by to find the
	// last page.
	if(numberOfCalls > 100)
	    numberOfCalls = 100;
	// The array always has 100 rows; rows past numberOfCalls stay null in data.
	data = new Object[100][6];



 	Vector aVector = new Vector(1);
	for(i = 0 ; i < numberOfCalls ; i ++)
        {
		CSICallPkt call = (CSICallPkt) _system._callsList.elementAt(i);

		// A null entry adds no row vector and no colors, and its row in data stays null.
		if(call != null)
		{

		data[i][0] = Integer.toString(call._callId);
		String stateName = new String("");
		
		data[i][1] = call.dateToString(call._startTime);
		data[i][2] = call.dateToString(call._endTime);
		data[i][3] = call._loginName;
		
		data[i][4] = Color.white;
		data[i][5] = Color.black;
	
		Vector bVector = new Vector(1);
		bVector.addElement((data[i][0]));
		bVector.addElement((data[i][1]));
		bVector.addElement((data[i][2]));
		bVector.addElement((data[i][3]));

		aVector.addElement(bVector);

		cellAtt.setForeground((Color)data[i][5],i,0);
		cellAtt.setBackground((Color)data[i][4],i,0);
		
		cellAtt.setForeground((Color)data[i][5],i,1);
		cellAtt.setBackground((Color)data[i][4],i,1);
			
		cellAtt.setForeground((Color)data[i][5],i,2);
		cellAtt.setBackground((Color)data[i][4],i,2);
		
		cellAtt.setForeground((Color)data[i][5],i,3);
		cellAtt.setBackground((Color)data[i][4],i,3);
		
		}
	}

	// After the fill loop i equals numberOfCalls, so padding starts at the first unused row. For
	// example, 30 calls fill rows 0–29 from records and add 70 blank white rows, 100 in all. With
	// exactly one call or exactly 100 calls no padding is added, so one call yields a single-row
	// vector.
	if((numberOfCalls > 1) && (numberOfCalls < 100))
	for(k = i ; k < 100 ; k ++)
        {

		Vector bVector = new Vector(1);
		bVector.addElement("");
		bVector.addElement("");
		bVector.addElement("");
		bVector.addElement("");

		aVector.addElement(bVector);

		cellAtt.setForeground(Color.black,k,0);
		cellAtt.setBackground(Color.white,k,0);
		
		cellAtt.setForeground(Color.black,k,1);
		cellAtt.setBackground(Color.white,k,1);
			
		cellAtt.setForeground(Color.black,k,2);
		cellAtt.setBackground(Color.white,k,2);
		
		cellAtt.setForeground(Color.black,k,3);
		cellAtt.setBackground(Color.white,k,3);
	}
	
	_ml.setDataAlarm(aVector,data);
	// Revalidating after the data swap lets the scroll pane pick up the new row count before the
	// repaint.
	_table.revalidate();
	_table.repaint();
	
	
	}


	 /**
	  * Each branch needs a non-null _system. A matching branch updates _callsPage, asks the config
	  * to fetch that page for the chosen date, then redraws through displayPage.
	  */
	 class SymAction implements java.awt.event.ActionListener
	{
		public void actionPerformed(java.awt.event.ActionEvent event)
		{
			Object object = event.getSource();
			_date = _dateField.selectedDate();
			
			// Page Up moves back one page and stops at page 0.
			if(object == _pageUp && _system != null)
			{
				_callsPage--;
				if(_callsPage < 0)
				_callsPage = 0;

			_system.GetCallRecords(_callsPage,_date);
			displayPage(_callsPage);
			}
			
			if(object == _firstPage && _system != null)
			{
				_callsPage = 0;
			_system.GetCallRecords(_callsPage,_date);
			displayPage(_callsPage);
			}

			// Last Page jumps to totalCalls/100 by integer division. For example, 250 calls give
			// page 2, the third zero-based page, which holds calls 200–249.
			if(object == _lastPage && _system != null)
			{
				_callsPage ++;
				int totalCalls = _system._totalNumberOfCalls;
				int totalPages = totalCalls/100;
						
				_callsPage = totalPages;
			_system.GetCallRecords(_callsPage,_date);
			displayPage(_callsPage);
	
			}
			
			
			// Page Down moves forward one page but never past that same last-page bound. For
			// example, with 150 calls, pressing it on page 1 leaves the view on page 1.
			if(object == _pageDown && _system != null)
			{				
				_callsPage ++;
				int totalCalls = _system._totalNumberOfCalls;
				int totalPages = totalCalls/100;
				
				if(_callsPage > totalPages)
				_callsPage = totalPages;

			_system.GetCallRecords(_callsPage,_date);
			displayPage(_callsPage);
			}
			

		}
	}

	private String _nextStringToPrint (int numbEquals, String logText)
	{
		String returnVal = new String();

		return returnVal;
	}
	private int _printString (Graphics2D g2d, String logText, int logHeight, int x, int y, int numbEquals)
	{

			return x;
	}

	private int _headerHeight = 0;
	private int _logIndex = 0;
	private int _textIndex = 0;
	private int _lineCount = 0;
	private int _lastPrintPage = -1;
	private int _printCalls (Graphics2D g2d, int pageIndex, 
	                                      int pageImgHeight,
											int textHeight,
	                                      int pageImgWidth,
	                                      int textWidth)
	{
		return Printable.NO_SUCH_PAGE;
    }
    /**
    *	Called as part of Printable interface
    */        
	@Override
	public int print(Graphics g, PageFormat pageFormat, int pageIndex)
	{
		Graphics2D g2d = (Graphics2D) g;
	    Font f = new Font ("Courier", Font.PLAIN, 10);
	    int textWidth = 0;
	    int interlineSpacing = 0;
	    
	    // The imageable size is the printable area inside the page margins.
	    int pageImgHeight = (int)pageFormat.getImageableHeight();
	    int pageImgWidth  = (int)pageFormat.getImageableWidth();
	    int pageHeight = (int)pageFormat.getHeight();
	    
		// Moving the origin to the imageable corner lets later drawing use coordinates that start
		// at 0,0 inside the margins.
		g2d.translate(pageFormat.getImageableX(), pageFormat.getImageableY());
		g2d.setFont (f);
		g2d.setColor (Color.black);

		RenderingHints rh = new RenderingHints (RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
		rh.put (RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_ON);
		
	    //Compute string metrics so we know how much space we need.
	    FontMetrics fm = g2d.getFontMetrics (f);
		interlineSpacing = fm.getHeight();
	    // Courier is fixed-width, so the width of 'C' serves as the width of every character.
	    textWidth = fm.charWidth ('C');
		
		g2d.setRenderingHints (rh);
		
		// The measured line height and character width go to _printCalls together with the page
		// size and index, and its return value becomes the Printable result.
		return (_printCalls (g2d, pageIndex, pageImgHeight, interlineSpacing, pageImgWidth, textWidth));
    }

	@Override
	public void registerViewObserver()
	{	
		// The menu label comes from the process resources under the key ViewCalls, and the item is
		// registered on the main menu's view menu.
		viewItem = new JMenuItem(CSIProcess._resources.getString("ViewCalls"));
		CSIProcess._process._mainMenu.registerViewMenuItem(viewItem);	
	}

	
}
