/*
 * Shows the log entries held in a shared CSIKeethaSystemConfig as a colour-coded table of up to
 * 100 rows, and lets the user page through them, pick a day, choose which log types are recorded,
 * save the listed entries to a text file and print them. show binds the panel to a config, copies
 * its log-type mask into the check boxes and fills the table through displayPage. Each paging
 * button asks the config for a page with GetLogs and then redraws from its _logList. The config is
 * shared state: the panel reads _logList, _totalNumberOfLogs and _hostName from it, and writes
 * _logFileId and _logFirstTime. Printing walks the same list through the Printable callback and
 * keeps its place in fields between calls.
 */
package quatara.eAdmin;

import quatara.common.CSIKeethaSystemConfig;
import quatara.commonui.CSIAttributiveCellRenderer;
import quatara.commonui.CSIAttributiveCellTableModel;
import quatara.commonui.CSICellSpan;
import quatara.commonui.CSIColorCellTable;
import quatara.commonui.CSIDefaultCellAttribute;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FileDialog;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.util.Date;
import java.util.Vector;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.table.TableColumn;

/**
 * A panel that is also its own Printable and the item listener for the date combo; the buttons are
 * served by the inner SymAction.
 */
public class CSILogPanel extends JPanel implements Printable,ItemListener 
{
	CSIColorCellTable _table;
	CSIAttributiveCellTableModel _ml;
	JScrollPane _scroll;
	/**
	 * Holds the most recently constructed panel. The print button hands this object to the printer
	 * job, so if more than one panel exists, the newest one is printed.
	 */
	public static CSILogPanel _logPanel = null;
	/**
	 * Each check box stands for one bit of the log-type mask; show sets them from the config, and
	 * the Save button sums them back into a mask.
	 */
	public JCheckBox _infoCB;
	public JCheckBox _warningCB;
	public JCheckBox _chitchatCB;
	public JCheckBox _debugCB;
	public JCheckBox _errorCB;
	public JCheckBox _seriousCB;
	JButton _saveButton;
	public JComboBox _logDateCombo;
	/**
	 * The table headers. They are also the keys used with getColumn, so a rename must be made in
	 * both places.
	 */
	Object[] columnNames = {"Index", "Date","Process","Description"};
	/**
	 * Each row holds four cell texts followed by a background colour and a foreground colour; only
	 * the first four become table columns.
	 */
	Object[][] data;
	JButton _pageUp;
	JButton _pageDown;
	JButton _firstPage;
	JButton _lastPage;
	JButton _printPage;
	JButton _savePage;
	/**
	 * Created on first print and dropped after each print, while pageFormat is kept for later
	 * prints.
	 */
	PrinterJob printerJob ; 
	PageFormat pageFormat;
	/**
	 * Zero-based page number passed to GetLogs; the paging code assumes 100 entries per page.
	 */
	public int _logPage;
	/**
	 * Stays null until show is called; the paging and mask buttons do nothing while it is null.
	 */
	CSIKeethaSystemConfig _system = null;
	/**
	 * Each level is a distinct bit, so one value can name a single entry's level and the values
	 * can also be summed into a type mask, e.g. Info + Warning + Error = 1 + 4 + 8 = 13.
	 */
	public static final int CSILOG_INFO = 1;
	public static final int CSILOG_DEBUG = 2;
	public static final int CSILOG_WARNING = 4;
	public static final int CSILOG_ERROR = 8;
	public static final int CSILOG_SEVERE = 16;
	public static final int CSILOG_CHITCHAT = 32;
	public static final int LOG_PANEL_WIDTH = 590;
	public static final int LOG_PANEL_HEIGHT = 475;

	/**
	 * Builds the whole layout and fills the table with six blank rows. The system argument is not
	 * kept here; _system is set only by show.
	 */
	public CSILogPanel(CSIKeethaSystemConfig system,int role)
   {
		setLayout(new BorderLayout());
		JPanel logLevelButtonPanel = new JPanel();
		logLevelButtonPanel.setBorder(new TitledBorder(new EtchedBorder(), "Log Types"));
		logLevelButtonPanel.setLayout(new BoxLayout(logLevelButtonPanel,BoxLayout.X_AXIS));

		JPanel logTypePanel = new JPanel();
		logTypePanel.setLayout(new BoxLayout(logTypePanel, BoxLayout.X_AXIS));
		logTypePanel.add(_infoCB = new JCheckBox("Infomation",false));
		logTypePanel.add(_warningCB = new JCheckBox("Warning",false));
		logTypePanel.add(_chitchatCB = new JCheckBox("ChitChat",false));
		logTypePanel.add(_debugCB = new JCheckBox("Debug",false));
		logTypePanel.add(_errorCB = new JCheckBox("Error",false));
		logTypePanel.add(_seriousCB = new JCheckBox("Serious",false));
		_infoCB.setForeground(Color.black); 
		_warningCB.setForeground(Color.blue); 
		_chitchatCB.setForeground(Color.green); 
        _debugCB.setForeground(new Color(21,69,11));
		_errorCB.setForeground(Color.red); 
		_seriousCB.setForeground(Color.orange); 
		logLevelButtonPanel.add(logTypePanel);
		_saveButton = new JButton("Save");
		logLevelButtonPanel.add(_saveButton);

		JPanel topPanel = new JPanel();
		topPanel.setLayout(new BorderLayout());
		topPanel.add("North", logLevelButtonPanel);
		_logPage = 0;
		JPanel datePanel = new JPanel();
		datePanel.setLayout(new BoxLayout(datePanel, BoxLayout.X_AXIS));
		_logDateCombo = new JComboBox();
		_logDateCombo.setPreferredSize(new Dimension(LOG_PANEL_WIDTH, 18));	
		_logDateCombo.setLightWeightPopupEnabled(true);
		// Adds eight entries: today and the seven days before it, each at midnight. The deprecated
		// Date constructor rolls a day below 1 back into the previous month, so the combo index
		// equals the number of days back from today.
		Date today = new Date();
		for(int i=0;i< 8;i++)
		   {
			Date currentDate = new Date(today.getYear(), today.getMonth(), today.getDate()-i, 0, 0);
			_logDateCombo.addItem(currentDate.toString());
			}
		// The listener is attached only after the items are added, so filling the combo, which
		// selects its first item, does not reach itemStateChanged while _system is still null.
		_logDateCombo.addItemListener(this);
		datePanel.add(new JLabel("Logs for:"));
		datePanel.add(_logDateCombo);
		topPanel.add("South",datePanel);
		add("North", topPanel);

		JPanel buttonPanel = new JPanel();
		buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.X_AXIS));
		_pageUp = new JButton("Page Up");
		buttonPanel.add(_pageUp);
		_pageDown = new JButton("Page Down");
		buttonPanel.add(_pageDown);
		_firstPage = new JButton("First Page");
		buttonPanel.add(_firstPage);
		_lastPage = new JButton("Last Page");
        buttonPanel.add(_lastPage);
        _printPage = new JButton("Print");
        buttonPanel.add(_printPage);
        _savePage = new JButton("Save");
        buttonPanel.add(_savePage);
		add("South", buttonPanel);
					
		// Six placeholder rows with blank text, a white background and black text, so the table
		// has a visible body before any logs arrive.
		data = new Object[6][6];
       for(int index=0;index<6;index++)
	   {
	   data[index][0] = "";
	   data[index][1] = "";
	   data[index][2] = "";
	   data[index][3] = "";
       data[index][4] = Color.white;
       data[index][5] = Color.black;
	   }
			
	_ml = new CSIAttributiveCellTableModel(data, columnNames);
	CSICellSpan cellAtt1 = (CSICellSpan)_ml.getCellAttribute();
	
	_table = new CSIColorCellTable(_ml);
	_table.setBackground(Color.white);
	_table.setGridColor(Color.BLACK);                
	_table.setIntercellSpacing(new Dimension(1, 1));

	_table.setShowGrid(true);   
	TableColumn descColumn = _table.getColumn(columnNames[3]);	
	descColumn.setPreferredWidth(200);
	TableColumn indexColumn = _table.getColumn("Index");	
	indexColumn.setPreferredWidth(20);
	TableColumn dateColumn = _table.getColumn("Date");	
	dateColumn.setPreferredWidth(80);

	TableColumn processColumn = _table.getColumn("Process");	
	processColumn.setPreferredWidth(50);

	_scroll = new JScrollPane(_table);
	_scroll.setBounds(0, 0, 200, 100);
	_scroll.setPreferredSize(new Dimension(100, 200));
	add("Center", _scroll);
	// This renderer draws each cell with the colours stored in the model's cell attributes, which
	// the loop below fills in.
	_table.setDefaultRenderer(Object.class, new CSIAttributiveCellRenderer());
	_table.setRowHeight(20);
	_table.revalidate(); 
	_table.repaint();
				
	CSIDefaultCellAttribute cellAtt = (CSIDefaultCellAttribute)_ml.getCellAttribute();

	// Builds one vector of the four text values per row and sets each cell's colours from columns
	// 4 and 5. setDataAlarm then receives both the row vectors and the raw array.
	Vector dataVector = new Vector(1);
	for (int index = 0; index < 6; index++) 
	 {
		Vector rowData = new Vector(1);
		rowData.addElement(data[index][0]);
		rowData.addElement(data[index][1]);
		rowData.addElement(data[index][2]);
		rowData.addElement(data[index][3]);
		dataVector.addElement(rowData);
 		cellAtt.setForeground((Color)data[index][5], index, 0);
 		cellAtt.setBackground((Color)data[index][4], index, 0);
		cellAtt.setForeground((Color)data[index][5], index, 1);
 		cellAtt.setBackground((Color)data[index][4], index, 1);
		cellAtt.setForeground((Color)data[index][5], index, 2);
 		cellAtt.setBackground((Color)data[index][4], index, 2);
		cellAtt.setForeground((Color)data[index][5], index, 3);
 		cellAtt.setBackground((Color)data[index][4], index, 3);
	  }
	  CSILogPanel.this._ml.setDataAlarm(dataVector, data);
	         
	  _logPanel = this;
      // One listener serves all seven buttons and decides what to do by comparing the event
      // source.
      SymAction lSymAction = new SymAction();
      _pageUp.setToolTipText("Page up for more logs");
      _pageUp.addActionListener(lSymAction);
      _pageDown.setToolTipText("Page down for more logs");
      _pageDown.addActionListener(lSymAction);
      _lastPage.setToolTipText("View last page of logs");
      _lastPage.addActionListener(lSymAction);
      _firstPage.setToolTipText("View first page of logs");
      _firstPage.addActionListener(lSymAction);
      _printPage.setToolTipText("Print the current page of logs");
      _printPage.addActionListener(lSymAction);
      _savePage.setToolTipText("Saves the current page");
      _savePage.addActionListener(lSymAction);
	  _saveButton.setToolTipText("Save log type settings");
      _saveButton.addActionListener(lSymAction);

	  setPreferredSize(new Dimension(LOG_PANEL_WIDTH, LOG_PANEL_HEIGHT));
   }
           
 	/**
 	 * Stores the selected combo index in _system._logFileId, where 0 is today and 7 is seven days
 	 * back; any index outside 0..8 is stored as 0. Nothing is reloaded here. It relies on show
 	 * having already set _system.
 	 */
 	public void itemStateChanged(ItemEvent e) 
	{
		if(_logDateCombo.getSelectedIndex() >= 0)
		 {
			_system._logFileId = _logDateCombo.getSelectedIndex();
			if(_system._logFileId < 0 || _system._logFileId > 8)
		     {
				_system._logFileId = 0;
			}
		} 
	}

	/**
	 * Ignores a null config; show itself treats a null config as mask 0 when setting the boxes.
	 */
	public void display(CSIKeethaSystemConfig system)
	{
		if(system == null)
			return;
		show(system);
	}
	public void show(CSIKeethaSystemConfig system)
	{
		int mask = 0;
		if(system != null)
			mask = system.GetLogTypeMask();
		// A box is checked only when its bit is set in the mask, e.g. a mask of 34 (32 + 2) checks
		// ChitChat and Debug and clears the rest.
		if((mask & CSILOG_INFO) > 0)
		  _infoCB.setSelected(true);
		else  
		  _infoCB.setSelected(false);
		if((mask & CSILOG_CHITCHAT) > 0)
		  _chitchatCB.setSelected(true);
		else
		  _chitchatCB.setSelected(false);
		if((mask & CSILOG_DEBUG) > 0)
		  _debugCB.setSelected(true);
		else 
		  _debugCB.setSelected(false);
		if((mask & CSILOG_WARNING) > 0)
		  _warningCB.setSelected(true);
		else 
		  _warningCB.setSelected(false);
		if((mask & CSILOG_ERROR) > 0)
		  _errorCB.setSelected(true);
		else
		  _errorCB.setSelected(false);
		if((mask & CSILOG_SEVERE) > 0)
		  _seriousCB.setSelected(true);
		else
		  _seriousCB.setSelected(false);
		_table.setSystem(system,true);
		_system = system;
		// First time call setting...
		if(_system._logFirstTime)
		  {
		    system.GetLogs(_logPage);
		    _system._logFirstTime = false;
		  }	
		displayPage(_logPage);
	}
   /**
    * The page argument is not read. The method renders whatever _system._logList holds, so callers
    * must run GetLogs for the wanted page first. It shows at most the first 100 entries.
    */
   public void displayPage(int page)
		{
        CSIDefaultCellAttribute cellAtt = (CSIDefaultCellAttribute)_ml.getCellAttribute();
		
			int numberOfLogs = _system._logList.size();
			if(numberOfLogs <0)
			 return;
			if(numberOfLogs > 100)
				numberOfLogs = 100;

			// A fresh 100-row array is made on each call, so rows at or beyond numberOfLogs stay
			// null in data.
			data = new Object[100][6];
			Vector dataVector = new Vector(1);
			int index = 0;
			for (index = 0;index < numberOfLogs;index++)
			   {
				CSILog log = (CSILog)_system._logList.elementAt(index);
				if(log != null)
				  {
					data[index][0] = Integer.toString(log._logId);
					String dateStr = new String("");
					if(log._date != null)
					   {
						// Formats the time as H:M:S M/D/YYYY without zero padding; getMonth is
						// zero-based, hence the +1, and getYear counts from 1900, hence the +1900.
						dateStr = Integer.toString(log._date.getHours()) + ":" + Integer.toString(log._date.getMinutes()) + ":" + Integer.toString(log._date.getSeconds()) + " "  + Integer.toString(log._date.getMonth()+1) + "/" + Integer.toString(log._date.getDate())+ "/" + Integer.toString(log._date.getYear()+1900);
					}
					data[index][1] = dateStr;
					data[index][2] = log._processName;							
					data[index][3] = log._description;							
					data[index][4] = Color.white; 
			    	// Gives each entry a text colour matching its level's check box; any level
			    	// outside the six constants is drawn in black.
			    	switch(log._logLevel)
					{
					case CSILOG_INFO :
					data[index][5] = Color.black; 
					break;
					case CSILOG_DEBUG :
					data[index][5] = new Color(21,69,11); 
					break;
					case CSILOG_WARNING :
					data[index][5] = Color.blue; 
					break;
					case CSILOG_ERROR :
					data[index][5] = Color.red; 
					break;
					case CSILOG_SEVERE :
					data[index][5] = Color.orange; 
					break;
					case CSILOG_CHITCHAT :
					data[index][5] = Color.green; 
					break;
					default:
					data[index][5] = Color.black; 
					break;
					}
					Vector rowData = new Vector(1);
			        rowData.addElement(data[index][0]);
			        rowData.addElement(data[index][1]);
			        rowData.addElement(data[index][2]);
			        rowData.addElement(data[index][3]);
			        dataVector.addElement(rowData);
					cellAtt.setForeground((Color)data[index][5], index, 0);
					cellAtt.setBackground((Color)data[index][4], index, 0);
					cellAtt.setForeground((Color)data[index][5], index, 1);
					cellAtt.setBackground((Color)data[index][4], index, 1);
					cellAtt.setForeground((Color)data[index][5], index, 2);
					cellAtt.setBackground((Color)data[index][4], index, 2);
					cellAtt.setForeground((Color)data[index][5], index, 3);
					cellAtt.setBackground((Color)data[index][4], index, 3);
			   }
			}
			// Pads the table to 100 rows with blank white rows, e.g. 37 entries give rows 0..36
			// filled and 63 blank rows after them. Padding runs only when there are between 2 and
			// 99 entries.
			if(numberOfLogs > 1 && numberOfLogs < 100)
			   {
				for (index = numberOfLogs; index < 100;index++)
				   {
					Vector rowData = new Vector(1);
					rowData.addElement("");
					rowData.addElement("");
					rowData.addElement("");
					rowData.addElement("");
					dataVector.addElement(rowData);
 					cellAtt.setForeground((Color)Color.black, index, 0);
 					cellAtt.setBackground((Color)Color.white, index, 0);
					cellAtt.setForeground((Color)Color.black, index, 1);
 					cellAtt.setBackground((Color)Color.white, index, 1);
					cellAtt.setForeground((Color)Color.black, index, 2);
 					cellAtt.setBackground((Color)Color.white, index, 2);
					cellAtt.setForeground((Color)Color.black, index, 3);
 					cellAtt.setBackground((Color)Color.white, index, 3);
				}
			}
			// Hands the new rows and colours to the model, then revalidates and repaints so the
			// table picks up the new row count.
			CSILogPanel.this._ml.setDataAlarm(dataVector, data); 
			_table.revalidate();
			_table.repaint();
	  }  

    class SymAction implements ActionListener
    {
        public void actionPerformed(ActionEvent event)
        {
            Object object = event.getSource();
			if(object == _savePage)
			 {
                // Proposes logs.txt as the file name; getFile returns null when the user cancels,
                // which skips the save.
                FileDialog sfd = new FileDialog(new Frame(),"Save : logs.txt",FileDialog.SAVE); 
				sfd.setFile("logs.txt");
                String tmpString = new String("");
				sfd.show();
				if(sfd.getFile() != null)
				   {
				    try 
				       {
						File textFile = new File(sfd.getDirectory() + sfd.getFile());
						FileOutputStream fout = new FileOutputStream(textFile);
						// No charset is given, so the text is written in the platform's default
						// encoding.
						OutputStreamWriter osr = new OutputStreamWriter(fout);
						String dateStr = new String("");
						Date today = new Date();
						if(today != null)
						   {
							dateStr = Integer.toString(today.getHours()) + ":" + Integer.toString(today.getMinutes()) + ":" + Integer.toString(today.getSeconds()) + " "  + Integer.toString(today.getMonth()+1) + "/" + Integer.toString(today.getDate())+ "/" + Integer.toString(today.getYear()+1900);
			         	}
						// Writes a header with the host name and the current time, followed by a
						// rule line; all line ends are CRLF.
						tmpString = new String(_system._hostName + "'s system log on " + dateStr + ".\r\n");
						osr.write(tmpString, 0, tmpString.length());
						tmpString = new String("_______________________________________________________\r\n");
						osr.write(tmpString, 0, tmpString.length());
						// Saves every entry in _logList, not only the rows visible in the table.
						for(int index = 0;index < _system._logList.size();index++)
						   {
							CSILog log = (CSILog)_system._logList.elementAt(index);
							if(log != null)
							   {
								// Each entry begins with two CRLFs because the description before
								// it is written without a line end of its own.
								tmpString = new String("\r\n\r\nLog Id: " + log._logId + "     " + "Log Class: " + Integer.toString(log._logClass));
								osr.write(tmpString, 0, tmpString.length());
								dateStr = new String("");
								if(log._date != null)
								  {
								    dateStr = Integer.toString(log._date.getHours()) + ":" + Integer.toString(log._date.getMinutes()) + ":" + Integer.toString(log._date.getSeconds()) + " "  + Integer.toString(log._date.getMonth()+1) + "/" + Integer.toString(log._date.getDate())+ "/" + Integer.toString(log._date.getYear()+1900);
								}
								tmpString = new String("\r\nDate: " + dateStr + "     " + "Process:" + log._processName);
								osr.write(tmpString, 0, tmpString.length());
								tmpString = new String("");
			    				// Writes the level by name; the severe level is written as
			    				// Critical, although its check box says Serious.
			    				switch(log._logLevel)
								  {
								   case CSILOG_INFO :
								     tmpString = tmpString.concat("Information"); 
								   break;
								   case CSILOG_DEBUG :
								     tmpString = tmpString.concat("Debug"); 
								   break;
								   case CSILOG_WARNING :
								     tmpString = tmpString.concat("Warning"); 
								   break;
								   case CSILOG_ERROR :
								     tmpString = tmpString.concat("Error"); 
								   break;
								   case CSILOG_SEVERE :
								     tmpString = tmpString.concat("Critical"); 
								   break;
								   case CSILOG_CHITCHAT :
								     tmpString = tmpString.concat("ChitChat"); 
								   break;
								   default:
								     tmpString = tmpString.concat("Unknown"); 
								   break;
								  }
								tmpString = new String("\r\nLog level: " + tmpString + "\r\n");
								osr.write(tmpString, 0, tmpString.length());
								osr.write(log._description, 0, log._description.length());
							}
				        }
						// Closing the writer flushes its buffered text to the file.
						osr.close();
						fout.close();
					}
					catch(Exception e)
					   {
						// Any failure while creating or writing the file is reported in a dialog,
						// and the panel stays usable.
						JOptionPane.showMessageDialog(CSILogPanel.this, "Error saving logs: " + e, "Save", JOptionPane.ERROR_MESSAGE);
					}
				}
			}
            if(object == _printPage)
            {
                if (printerJob == null) 
                {
                   printerJob = PrinterJob.getPrinterJob();
                }
                if (pageFormat == null) 
            	{
                   pageFormat = printerJob.defaultPage();
                } 
                // The printable is the static _logPanel, so the paginator in _printLogs is driven
                // by PrinterJob's calls to print.
                printerJob.setPrintable(_logPanel, pageFormat);
                if (printerJob.printDialog()) 
                {
                     try 
                     {
                           printerJob.print();
                     } 
                     catch (PrinterException pe) 
                     {
                             System.err.println("Error printing the current symbol canvas");
                     }
                }
                 // Dropping the job makes the next print build a new one, while the chosen page
                 // format is reused.
                 printerJob = null;
            }
			if(object == _pageUp && _system != null)
			{
				// Moves back one page but never below page 0; the page is fetched and then drawn.
				_logPage--;
				if(_logPage < 0)
				    _logPage=0;
				_system.GetLogs(_logPage);
				displayPage(_logPage);
			}	
			if(object == _firstPage && _system != null)
			{
				_logPage = 0;
				_system.GetLogs(_logPage);
				displayPage(_logPage);
			}	
			if(object == _lastPage && _system != null)
			{
				_logPage++;
				int numberOfLogs = _system._totalNumberOfLogs;				
				int numberOfPages = numberOfLogs/100;
				// The last page index is total / 100, e.g. 250 logs give page 2, which holds
				// entries 200 to 249. The increment above is overwritten by this assignment.
				_logPage = numberOfPages;
				_system.GetLogs(_logPage);
				displayPage(_logPage);
			}	
			if(object == _saveButton && _system != null)
			{
				// Builds the mask from the same bit values as the CSILOG constants, e.g. Info and
				// Error checked give 1 + 8 = 9, and sends it to the config.
				int mask = 0;
			    if( _infoCB.isSelected() )
				  mask++;
				if( _warningCB.isSelected() )
				  mask = mask + 4;
				if( _chitchatCB.isSelected() )
				  mask = mask + 32;
				if( _debugCB.isSelected() )
				  mask = mask + 2;
				if( _errorCB.isSelected() )
				  mask = mask + 8;
				if( _seriousCB.isSelected() )
				  mask = mask + 16;
				_system.SendLogTypeMask(mask);
			}	
			if(object == _pageDown && _system != null)
			{
				// Moves forward one page but stops at total / 100, e.g. with 250 logs, page 2
				// stays on page 2.
				_logPage++;
				int numberOfLogs = _system._totalNumberOfLogs;
				int numberOfPages = numberOfLogs/100;
                if(_logPage > numberOfPages)
					_logPage = numberOfPages;
				_system.GetLogs(_logPage);
				displayPage(_logPage);
			}	
      }
   }
      
	/**
	 * PrinterJob's callback for one page. It moves the origin to the corner of the imageable area,
	 * so drawing starts at (0,0), and sets a 10-point Courier font with antialiasing. Courier is
	 * fixed pitch, so the width of 'C' is the width of every character and gives the number of
	 * characters that fit on a line.
	 */
	public int print(Graphics g, PageFormat pageFormat, int pageIndex) 
	{
        Graphics2D g2d = (Graphics2D) g;
        Font font = new Font("Courier", Font.PLAIN, 10);
        int pageImgHeight = (int)pageFormat.getImageableHeight();
        int pageImgWidth = (int)pageFormat.getImageableWidth();
        int pageHeight = (int)pageFormat.getHeight();
        g2d.translate(pageFormat.getImageableX(),pageFormat.getImageableY());
        g2d.setFont(font);
        g2d.setColor(Color.black);
        RenderingHints hints = new RenderingHints(RenderingHints.KEY_TEXT_ANTIALIASING,RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        hints.put(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_ON);

        // Get the font size info
        FontMetrics fm    = g2d.getFontMetrics(font);
        int charHeight    = fm.getHeight();
        int charWidth     = fm.charWidth('C');
        
        g2d.setRenderingHints(hints);
	    return _printLogs(g2d, pageIndex, pageImgHeight, charHeight, pageImgWidth, charWidth);
	}

    // Returns the next line of text, cut at a line feed or at the last space that fits.
    private String _nextStringToPrint(int numberOfCharacters,String text)
	{
		// A negative cursor yields an empty line and leaves the cursor where it is.
		if(_textIndex < 0)
			return new String("");
		String holdString ;
		// Takes up to one line's worth of characters starting at the cursor _textIndex, or the
		// whole rest of the text if that is shorter.
		if(_textIndex + numberOfCharacters > text.length())
			holdString = text.substring(_textIndex);
		else
			holdString = text.substring(_textIndex,_textIndex+numberOfCharacters);
		// A line feed ends the line early, and the cursor moves past the line feed itself, e.g.
		// "ab\ncd" at width 10 returns "ab" and moves the cursor by 3.
		int linefeedIndex = holdString.indexOf('\n');
		if(linefeedIndex >= 0)
		  {
			holdString = holdString.substring(0,linefeedIndex);
			_textIndex += holdString.length() + 1;
		} 
		else
		  {
		   // A full-width piece that does not end in a space is cut at its last space at index 1
		   // or above. The space stays at the cursor and begins the next line, e.g. "alpha beta
		   // gamma" at width 8 gives "alpha", " beta" and " gamma". With no space, the piece is
		   // cut mid-word.
		   if(holdString.length() == numberOfCharacters && holdString.charAt(numberOfCharacters-1) != ' ')
			{
			for(int i = numberOfCharacters-1;i > 0;i--)
			{
			  if(holdString.charAt(i) == ' ')
			   {
				  holdString = text.substring(_textIndex,_textIndex + i);
				  break;
			  }
			}
			_textIndex += holdString.length();
			return holdString;
			}
			_textIndex += holdString.length();
		  }
		return holdString;
	}
	/**
	 * Hard-wraps a string into pieces of numberOfCharacters without looking for spaces. Each piece
	 * is drawn one line lower, with one character width as the left margin. It returns the last
	 * baseline used; an empty string draws nothing and returns y unchanged.
	 */
	private int _printString(Graphics2D g,String string,int charWidth, int y,int charHeight,int numberOfCharacters)
	{
	  int index = 0;
	  while(index < string.length())
	  {
			String holdString ;
			if(index+numberOfCharacters > string.length())
				holdString = string.substring(index);
			else
				holdString = string.substring(index,index+numberOfCharacters);
			index += holdString.length();
			// drawString's y is the text baseline, so y is advanced before drawing, and the first
			// piece lands one line below the y passed in.
			y += charHeight;
				g.drawString(holdString,charWidth,y);
		}
		return y;
	}

  private int _headerHeight = 0;
	/**
	 * Index in _logList of the next entry to print; it carries over from page to page.
	 */
	private int _logIndex = 0;
    /**
     * Cursor into the current entry's description. A value of 0 means the entry's three heading
     * lines are still to be printed, so a page that breaks inside a description resumes on the
     * next page without repeating them.
     */
    private int _textIndex = 0;
	private int _lineCount = 0;
	/**
	 * The page index seen on the previous call; starting at -1 makes the very first call count as
	 * a new page.
	 */
	private int _lastPrintPage = -1;
	/**
	 * Draws one page: a header, then entries until the page fills. It returns PAGE_EXISTS while
	 * something was drawn or entries remain, and NO_SUCH_PAGE once nothing is left.
	 */
	private int _printLogs(Graphics2D g, int pageIndex, int pageImgHeight, int charHeight, int pageImgWidth, int charWidth)
	{
	    int y = 0;
	    int yp = charHeight;   // position of previous line.
        int yh = charHeight;   // header height
	    // Each page's usable height is the imageable height minus two lines, so the checks y +
	    // pitop > pibot below reduce to y > usable height. E.g. a height of 700 and lines of 12
	    // give 676, and on page 1 pitop is 676 and pibot is 1352.
	    int pitop = (pageImgHeight - yh - charHeight ) * pageIndex;
	    int pibot = (pageImgHeight - yh - charHeight) * (pageIndex + 1);

		// Characters per line, e.g. 468 points of width with a 6-point character gives 78.
		int numberOfCharacters = pageImgWidth/charWidth;
        boolean modified = false;
		Date today = new Date();
		
		
		// Page 0 always restarts from the first entry.
		if (pageIndex == 0)
		  {
		    _logIndex = 0;
		  }
		String tmpString;
		// The first call for a new page index draws nothing. It only records the index and reports
		// whether entries remain; the drawing happens on a later call with the same index. E.g.
		// with 5 logs, the first call for page 0 returns PAGE_EXISTS and leaves the page blank,
		// and the second call draws it.
		if(_lastPrintPage != pageIndex)
		  {
		 	_lastPrintPage = pageIndex;
			if(_logIndex < _system._logList.size())
				return Printable.PAGE_EXISTS;
			else
				return Printable.NO_SUCH_PAGE;
		  }
		else
		  _lastPrintPage = pageIndex;
		
		
			String dateStr = new String("");
			if(today != null)
			 {
				dateStr = Integer.toString(today.getHours()) + ":" + Integer.toString(today.getMinutes()) + ":" + Integer.toString(today.getSeconds()) + " "  + Integer.toString(today.getMonth()+1) + "/" + Integer.toString(today.getDate())+ "/" + Integer.toString(today.getYear()+1900);
			}
			// Header line carrying the host name, the current time and the one-based page number.
			tmpString = new String(_system._hostName + "'s system log on " + dateStr + ". Page " + (pageIndex+1));
			y = _printString(g,tmpString,charWidth, y,charHeight,numberOfCharacters);
			tmpString = new String("_______________________________________________________");
			y = _printString(g,tmpString,charWidth, y,charHeight,numberOfCharacters);
			while(_logIndex < _system._logList.size())
			{
				// Leaves two blank lines before each entry. If the three heading lines would not
				// fit after that, the whole entry moves to the next page and _logIndex is left
				// unchanged.
				y += charHeight;
				y += charHeight;
				if (y +(3*charHeight) + pitop > pibot) 
				{
					return Printable.PAGE_EXISTS;
				}
				CSILog log = (CSILog)_system._logList.elementAt(_logIndex);
				// The heading lines (id and class, date and process, level name) are printed only
				// when the description has not yet started.
				if(_textIndex <= 0)
				{
					_textIndex = 0;
					_lineCount = 0;
					modified = true;
					tmpString = new String("Log Id: " + log._logId + "     " + "Log Class: " + Integer.toString(log._logClass));
					y = _printString(g,tmpString,charWidth, y, charHeight, numberOfCharacters);
					dateStr = new String("");
					if(log._date != null)
					{
						dateStr = Integer.toString(log._date.getHours()) + ":" + Integer.toString(log._date.getMinutes()) + ":" + Integer.toString(log._date.getSeconds()) + " "  + Integer.toString(log._date.getMonth()+1) + "/" + Integer.toString(log._date.getDate())+ "/" + Integer.toString(log._date.getYear()+1900);
					}
					tmpString = new String("Date: " + dateStr + "     " + "Process:" + log._processName);
					y = _printString(g,tmpString,charWidth, y, charHeight, numberOfCharacters);
					tmpString = new String("");
					switch(log._logLevel)
					{
					case CSILOG_INFO :
						tmpString = tmpString.concat("Information"); 
						break;
					case CSILOG_DEBUG :
						tmpString = tmpString.concat("Debug"); 
						break;
					case CSILOG_WARNING :
						tmpString = tmpString.concat("Warning"); 
						break;
					case CSILOG_ERROR :
						tmpString = tmpString.concat("Error"); 
						break;
					case CSILOG_SEVERE :
						tmpString = tmpString.concat("Critical"); 
						break;
					case CSILOG_CHITCHAT :
						tmpString = tmpString.concat("ChitChat"); 
						break;
					default:
						tmpString = tmpString.concat("Unknown"); 
						break;
					}
					tmpString = new String("Log level: " + tmpString);
					y = _printString(g,tmpString,charWidth, y, charHeight, numberOfCharacters);
				}
				int currentLine = 0;
				// Prints the description line by line until the cursor reaches its end. A return
				// partway through keeps _textIndex, so the next page continues from the same
				// character.
				while(_textIndex < log._description.length())
				{
					//  check to see whether or not to continue printing
					if (y + pitop > pibot) 
					{
						return Printable.PAGE_EXISTS;
					}
					if(currentLine < _lineCount)
					{
							_nextStringToPrint(numberOfCharacters, log._description);
					}
					else
					{
						// Advances to the next baseline before drawing; a line of length 0, such
						// as one ended by consecutive line feeds, still takes up a line.
						y += charHeight;
						modified = true;
						String holdString = _nextStringToPrint(numberOfCharacters, log._description);
						if(holdString.length() > 0 )
							g.drawString(holdString, charWidth, y);
					}
				}
				// Resets the cursors so the next entry starts with its heading lines.
				_textIndex = 0;
				_lineCount = 0;
				_logIndex++;
			}
			// modified is set only when a heading or description line was drawn, so a page holding
			// just the header reports NO_SUCH_PAGE.
			if (modified)
				return Printable.PAGE_EXISTS;

	    return Printable.NO_SUCH_PAGE;
	}

           
 }
