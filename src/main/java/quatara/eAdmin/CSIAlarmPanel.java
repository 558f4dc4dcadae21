/*
 * Shows a host system's alarms in a colour-coded table, saves them to a text file and prints them
 * as paged text. showAlarmPanel copies the alarm list of the given system into a row array and row
 * vectors, sets per-cell colours, hands both to the table model and keeps the system in _system.
 * acknowledgeAllAlarms, savePage and the printing path all read that stored system, so they depend
 * on showAlarmPanel having been called first. Printing goes printPage → print → _printLogs, which
 * keeps cursor fields between calls so each page resumes where the previous one stopped.
 */
package quatara.eAdmin;

import quatara.common.CSIAlarm;
import quatara.common.CSIKeethaSystemConfig;
import quatara.commonui.CSIAttributiveCellRenderer;
import quatara.commonui.CSIAttributiveCellTableModel;
import quatara.commonui.CSICellSpan;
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
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.util.Date;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.table.TableColumn;

public class CSIAlarmPanel extends JPanel implements Printable
{
	CSIAlarmTable				_table;
	CSIAttributiveCellTableModel	_ml;
	JScrollPane					_scroll;
	
	/**
	 * Holds the most recently constructed panel; printPage registers this static panel with the
	 * printer job, not necessarily the instance it is called on.
	 */
	public static	CSIAlarmPanel	_alarmPanel	=	null;
	/**
	 * The headers are also used as keys to look up each column when setting widths.
	 */
	Object [] columnNames	=	{"Index", "Date", "Process", "Description"};
	
	/**
	 * Each row holds six entries: four display strings for the columns, then the background colour
	 * at index 4 and the foreground colour at index 5.
	 */
	Object					data[][];
	/**
	 * Created on demand in printPage and cleared after each print, while pageFormat is kept for
	 * later prints.
	 */
	PrinterJob						printerJob;
	PageFormat						pageFormat;
	/**
	 * Set by showAlarmPanel and read by acknowledgeAllAlarms, savePage and _printLogs.
	 */
	CSIKeethaSystemConfig	_system	=	null;
	
	// Alarme level severity values
    public static final int CSIALARM_NORMAL	= 0;
    /**
     * Severity values are matched in the colour switch and in the label switches; any other value
     * shows white and is labelled "Unknown".
     */
    public static final int CSIALARM_WARNING = 1;
    public static final int CSIALARM_CRITICAL = 2;
    public static final int CSIALARM_SEVERE = 3;

	/**
	 * The table never has fewer than this many rows; shorter alarm lists are padded with blank
	 * rows.
	 */
	public static final 	int	INITIAL_NUMBER_OF_ALARMS	=	20;
	public static final 	int	SYS_PANEL_WIDTH				=	575;
	public static final 	int	SYS_PANEL_HEIGHT			=	350;

	////////////////////////////////////////////////////////////////////
	//	CSIAlarmPanel()
	//
	//		Function:	This is the panel showing the system alarms.
	//		Arguments:	None
	//		Notes:		None
	////////////////////////////////////////////////////////////////////

	public	CSIAlarmPanel()
   	{		
   		int							index;
  		CSICellSpan					cellAtt1;
  		CSIDefaultCellAttribute 	cellAtt;
  		Vector						dataVector;
  		Vector						rowVector;
   		
   		
   		this.setLayout (new BorderLayout ());
		
		// Starts with blank rows drawn as white text on black, so the table is full-sized before
		// any system is shown.
		data							=	new Object [INITIAL_NUMBER_OF_ALARMS][6];
		for (index = 0; index < INITIAL_NUMBER_OF_ALARMS; index++)
		{
			data [index][0]		=	"";
			data [index][1]		=	"";
			data [index][2]		=	"";
			data [index][3]		=	"";
			data [index][4]		=	Color.black;
			data [index][5]		=	Color.white;
		}

  		_ml	=	new CSIAttributiveCellTableModel (data, columnNames);
  		cellAtt1			=	(CSICellSpan) _ml.getCellAttribute ();

		_table	=	new CSIAlarmTable (_ml);
		_table.setBackground (Color.black);
		_table.setGridColor (Color.white);
		_table.setIntercellSpacing (new Dimension (1,1));
		_table.setShowGrid (true);
		
		// Set column widths
		TableColumn	tb	=	_table.getColumn(columnNames[3]);	// Description column
		tb.setPreferredWidth(200);
		
		tb	=	_table.getColumn("Index");	// Index column
		tb.setPreferredWidth(20);

		tb	=	_table.getColumn("Date");	// Date column
		tb.setPreferredWidth(50);

		tb	=	_table.getColumn("Process");	// Process column
		tb.setPreferredWidth(60);
		
		_scroll	=	new JScrollPane (_table);
	   	this.add ("Center", _scroll);
	   	// The attributive renderer draws each cell with the colours stored in the model's cell
	   	// attributes, which is why the colours are set per cell below.
	   	_table.setDefaultRenderer (Object.class, new CSIAttributiveCellRenderer ());
		_table.setRowHeight (20);
		_table.revalidate ();
		_table.repaint ();
		
		// Colorize
		cellAtt				=	(CSIDefaultCellAttribute) _ml.getCellAttribute ();
		// Row vectors carry only the four text entries; the two colour entries reach the view
		// through the cell attributes, one foreground and background pair per column.
		dataVector			=	new Vector (1);
		for (index = 0; index < INITIAL_NUMBER_OF_ALARMS; index++)
		{
			rowVector		=	new Vector (1);
			rowVector.addElement (data [index][0]);
			rowVector.addElement (data [index][1]);
			rowVector.addElement (data [index][2]);
			rowVector.addElement (data [index][3]);
			dataVector.addElement (rowVector);
			
		    cellAtt.setForeground ((Color) data [index][5], index, 0);
		    cellAtt.setBackground ((Color) data [index][4], index, 0);
		    cellAtt.setForeground ((Color) data [index][5], index, 1);
		    cellAtt.setBackground ((Color) data [index][4], index, 1);
		    cellAtt.setForeground ((Color) data [index][5], index, 2);
		    cellAtt.setBackground ((Color) data [index][4], index, 2);
			cellAtt.setForeground ((Color) data [index][5], index, 3);
		    cellAtt.setBackground ((Color) data [index][4], index, 3);
		}
		// The model gets both the vector rows and the full array that still holds the colours.
		_ml.setDataAlarm (dataVector, data);
		
		// Set preferred size
		this.setPreferredSize (new Dimension (SYS_PANEL_WIDTH, SYS_PANEL_HEIGHT));
		
		// Registers this panel as the one printPage will print.
		_alarmPanel	=	this;
		SymAction lSymAction = new SymAction ();
	}

	////////////////////////////////////////////////////////////////////
	//	showAlarmPanel(CSIKeethaSystemConfig system)
	//
	//		Function:	updates the alarm panel with the passed in system's
	//					alarms.
	//		Arguments:	CSIKeethaSystemConfig	system
	//		Notes:		None
	////////////////////////////////////////////////////////////////////

	public	void	showAlarmPanel (CSIKeethaSystemConfig	system)
	{
		Vector						dataVector;
		Vector						rowVector;
		int							numberOfAlarms;
		int							index;
    	String				dateStr;
		Date						date;
		CSIAlarm					alarm;
		// Cell attributes belong to the model, so colours set here persist until they are
		// overwritten for the same row and column.
		CSIDefaultCellAttribute 	cellAtt	=	(CSIDefaultCellAttribute)  _ml.getCellAttribute ();
		
		_table.setSystem (system);
		
		_system	=	system;

		// The array gets max(20, count) rows: 5 alarms give 20 rows, 15 of them blank, while 30
		// alarms give exactly 30 rows.
		numberOfAlarms	=	system._alarmList.size ();
		if (numberOfAlarms < INITIAL_NUMBER_OF_ALARMS)
		{
			data	=	new Object [INITIAL_NUMBER_OF_ALARMS][6];
		}
		else
		{
			data	=	new Object [numberOfAlarms][6];
		}
		dataVector	=	new Vector (1);
		
		for (index = 0; index < numberOfAlarms; index++)
		{
			alarm	=	(CSIAlarm)	system._alarmList.elementAt (index);
			if (alarm != null)
			{
				data [index][0]	=	Integer.toString(alarm._alarmId);
				
				dateStr	=	new String ("");
				date	=	alarm._date;
				if (date != null)
				{
					// Time and date are built without zero padding: hour 9, minute 5, second 3
					// prints "9:5:3"; getMonth is zero-based, so 1 is added, and getYear counts
					// from 1900, so 1900 is added.
					dateStr	+=	Integer.toString(date.getHours()) + ":" +
						   			Integer.toString(date.getMinutes()) + ":" +
						   			Integer.toString(date.getSeconds()) + " " +
						   			Integer.toString(date.getMonth() + 1) + "/" +
									Integer.toString(date.getDate()) + "/" +
									Integer.toString(date.getYear() + 1900);
				}
				
				data [index][1]	=	dateStr;
				data [index][2]	=	alarm._processName;
				
				data [index][3]	=	alarm._description;
				data [index][4]	=	Color.black;
				
				// Every alarm row has a black background; NORMAL gives yellow text, WARNING green,
				// CRITICAL red, and SEVERE or any other value white.
				switch (alarm._alarmLevel)
				{
					case CSIALARM_NORMAL:
					{
						data [index][5]	=	Color.yellow;
						break;
					}
					case CSIALARM_WARNING:
					{
						data [index][5]	=	Color.green;
						break;
					}
					case CSIALARM_CRITICAL:
					{
						data [index][5]	=	Color.red;
						break;
					}
					default:
					{
						data [index][5]	=	Color.white;
						break;
					}
				}
				
				rowVector		=	new Vector (1);
				rowVector.addElement (data [index][0]);
				rowVector.addElement (data [index][1]);
				rowVector.addElement (data [index][2]);
				rowVector.addElement (data [index][3]);
				dataVector.addElement (rowVector);
				
			    cellAtt.setForeground ((Color) data [index][5], index, 0);
			    cellAtt.setBackground ((Color) data [index][4], index, 0);
			    cellAtt.setForeground ((Color) data [index][5], index, 1);
			    cellAtt.setBackground ((Color) data [index][4], index, 1);
			    cellAtt.setForeground ((Color) data [index][5], index, 2);
			    cellAtt.setBackground ((Color) data [index][4], index, 2);
				cellAtt.setForeground ((Color) data [index][5], index, 3);
			    cellAtt.setBackground ((Color) data [index][4], index, 3);
			}
		}
		
		// Fills the rows past the last alarm with blanks and resets their cell colours, so colours
		// left by a longer earlier list do not remain on those rows.
		if (numberOfAlarms < INITIAL_NUMBER_OF_ALARMS)
		{
			for (index = numberOfAlarms; index < INITIAL_NUMBER_OF_ALARMS; index++)
			{
				data [index][0]	=	"";
				data [index][1]	=	"";
				data [index][2]	=	"";
				data [index][3]	=	"";
				data [index][4]	=	Color.black;
				data [index][5]	=	Color.white;
				
				rowVector		=	new Vector (1);
				rowVector.addElement (data [index][0]);
				rowVector.addElement (data [index][1]);
				rowVector.addElement (data [index][2]);
				rowVector.addElement (data [index][3]);
				dataVector.addElement (rowVector);
				
			    cellAtt.setForeground ((Color) data [index][5], index, 0);
			    cellAtt.setBackground ((Color) data [index][4], index, 0);
			    cellAtt.setForeground ((Color) data [index][5], index, 1);
			    cellAtt.setBackground ((Color) data [index][4], index, 1);
			    cellAtt.setForeground ((Color) data [index][5], index, 2);
			    cellAtt.setBackground ((Color) data [index][4], index, 2);
				cellAtt.setForeground ((Color) data [index][5], index, 3);
			    cellAtt.setBackground ((Color) data [index][4], index, 3);
			}
		}
		
		// Replaces the model's content in one call after all rows and colours are prepared.
		_ml.setDataAlarm (dataVector, data);
		
	} // End of showAlarmPanel(system)
	
	////////////////////////////////////////////////////////////////////
	//	acknowledgeAllAlarms()
	//
	//		Function:	acknowledges (deletes) all the alarms of the
	//					current system and refreshes the panel.
	//		Arguments:	none
	//		Notes:		None
	////////////////////////////////////////////////////////////////////

	public	void	acknowledgeAllAlarms ()
	{
		// Does nothing until a system has been shown.
		if (_system != null)
		{
			_system.DeleteAllAlarms ();
			// Rebuilds the table from the system's list after the deletion, so the view matches
			// the list.
			showAlarmPanel (_system);
		}
	}

	////////////////////////////////////////////////////////////////////
	//	savePage()
	//
	//		Function:	saves the current alarms to a Text file 
	//		Arguments:	none
	//		Notes:		None
	////////////////////////////////////////////////////////////////////

	public	void	savePage ()
	{
		// Save to a disk file . . .
		FileDialog 	sfd = new FileDialog (new Frame (), "Save : alarms.txt", FileDialog.SAVE);
		sfd.setFile ("alarms.txt");

		String tmpString = new String("");
		
	    sfd.show ();
	    // getFile returns null when the user cancels, in which case nothing is written.
	    if (sfd.getFile () != null)
	    {
		    try
			{
		    	int				index;
				// The full path is the chosen directory string followed by the file name.
				File			textFile	=	new File (sfd.getDirectory () + sfd.getFile ());
				FileOutputStream			fout	= new FileOutputStream (textFile);
				// The writer uses the platform default character encoding, and each line ends with
				// CR LF.
				OutputStreamWriter		osr		= new OutputStreamWriter (fout); 
				String					dateStr;
				Date					today;
				CSIAlarm				alarm;
				String					alarmLevelStr;
				
				dateStr		=	new String ("");
				today		=	new Date();
				if (today != null)
				{
					dateStr	+=	Integer.toString(today.getHours()) + ":" +
						   			Integer.toString(today.getMinutes()) + ":" +
						   			Integer.toString(today.getSeconds()) + " " +
						   			Integer.toString(today.getMonth() + 1) + "/" +
									Integer.toString(today.getDate()) + "/" +
									Integer.toString(today.getYear() + 1900);
				}

				// The header is stamped with the current time in the same unpadded format as the
				// alarm dates.
				tmpString	=	new String (_system._hostName + "'s system alarms on " + dateStr + ".\r\n");
				osr.write(tmpString, 0, tmpString.length());
				
				tmpString	=	new String ("_______________________________________________________\r\n");
				osr.write(tmpString, 0, tmpString.length());

				for (index = 0; index < _system._alarmList.size (); index++)
				{
					alarm	=	(CSIAlarm)	_system._alarmList.elementAt (index);
					if (alarm != null)
					{
						alarmLevelStr	=	new String ("");
						switch (alarm._alarmLevel)
						{
							case CSIALARM_NORMAL:
							{
								alarmLevelStr	+=	"Normal";
								break;
							}
							case CSIALARM_WARNING:
							{
								alarmLevelStr	+=	"Warning";
								break;
							}
							case CSIALARM_CRITICAL:
							{
								alarmLevelStr	+=	"Critical";
								break;
							}
							case CSIALARM_SEVERE:
							{
								alarmLevelStr	+=	"Severe";
								break;
							}
							default:
							{
								alarmLevelStr	+=	"Unknown";
								break;
							}
						}
						
						// Each alarm starts with two line breaks, which also separate it from the
						// previous description, since descriptions are written without a trailing
						// break.
						tmpString	=	new String ("\r\n\r\nAlarm Id: " + alarm._alarmId +	"     " +
													"Alarm Level: " + alarmLevelStr);
						osr.write(tmpString, 0, tmpString.length());

						dateStr		=	new String ("");
						today		=	alarm._date;
						if (today != null)
						{
							dateStr	+=	Integer.toString(today.getHours()) + ":" +
						   					Integer.toString(today.getMinutes()) + ":" +
						   					Integer.toString(today.getSeconds()) + " " +
						   					Integer.toString(today.getMonth() + 1) + "/" +
											Integer.toString(today.getDate()) + "/" +
											Integer.toString(today.getYear() + 1900);
						}

						tmpString	=	new String ("\r\nDate: " + dateStr + "     Process:" + alarm._processName + "\r\n");
						osr.write(tmpString, 0, tmpString.length());
						
						// The description is written exactly as stored, so any line breaks inside
						// it come through unchanged.
						osr.write(alarm._description, 0, alarm._description.length());
					}
				}

				osr.close();
				fout.close();
			}
			catch (Exception e)
			{
				// Any failure while writing, including one raised because no system has been
				// shown, is reported in an error dialog instead of being thrown.
				JOptionPane.showMessageDialog (this, "Unable to save the alarms: " + e, "Save", JOptionPane.ERROR_MESSAGE);
			}
	    }

	} // End of savePage()
	
	////////////////////////////////////////////////////////////////////
	//	printPage()
	//
	//		Function:	prints the current alarms 
	//		Arguments:	none
	//		Notes:		None
	////////////////////////////////////////////////////////////////////

    public void printPage()
    {
		if (printerJob == null)
		{
			printerJob	=	PrinterJob.getPrinterJob ();
		}
		
		if (pageFormat == null)
		{
			pageFormat	=	printerJob.defaultPage ();
		}
		
		// Passes the static panel as the Printable, so its print method is called with the page
		// format kept from earlier prints.
		printerJob.setPrintable (_alarmPanel, pageFormat);
		// printDialog returns false when the user cancels, and then nothing prints.
		if (printerJob.printDialog ())
		{
			// print the page . . .
			try
			{
				printerJob.print ();
			}
			catch (PrinterException pe)
			{
				System.err.println("Error printing the current symbol canvas");
			}
		}

		// Drops the job so the next printPage asks for a new one; the page format is kept.
		printerJob			=	null;
	}

	class SymAction implements ActionListener
	{
		public void actionPerformed (ActionEvent event)
		{
			Object object = event.getSource ();
		}
	}

	////////////////////////////////////////////////////////////////////
	//	print(g, pageFormat, pageIndex)
	//
	//		Function:	prints this panel's alarms using the java
	//					Printable class.
	//
	//		Arguments:	Graphics				g
	//					PageFormat				pageFormat
	//					int					pageIndex		--- Zero based !
	//
	//  	Returns:	int						Printable code
	//
	//		Notes:		None
	////////////////////////////////////////////////////////////////////
	
	public	int	print (Graphics		g		,
				   	 PageFormat		pageFormat,
				   	 int			pageIndex
				   	)
	{
  		// Printing is driven by the Printable callback; this method prepares the graphics and
  		// leaves pagination to _printLogs.
  		Graphics2D						g2d	=	(Graphics2D)	g;
  		Font							currentFont     = null;
		int								pageHeight = 0;
   	
		int								pageImgHeight;
		int								pageImgWidth;
		
		RenderingHints					hints;
		FontMetrics						fm;
		int								fontHeight;
		int								charWidth;
		
		
		// A fixed-width font lets one character width define how many characters fit on a line.
		currentFont				=	new Font ("Courier", Font.PLAIN, 10);
		pageImgHeight			=	(int) pageFormat.getImageableHeight ();
		pageImgWidth			=	(int) pageFormat.getImageableWidth ();
		
		pageHeight				=	(int) pageFormat.getHeight ();
		
					
		// Moves the origin to the imageable area, so y = 0 in _printLogs is the top of the
		// printable region.
		g2d.translate (pageFormat.getImageableX (), pageFormat.getImageableY ());
 		g2d.setFont (currentFont);
		g2d.setColor (Color.black);
				
		// Anti-alias text
		hints = new RenderingHints(RenderingHints.KEY_TEXT_ANTIALIASING,
				RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
		hints.put(RenderingHints.KEY_FRACTIONALMETRICS,
				RenderingHints.VALUE_FRACTIONALMETRICS_ON);
		fm = g2d.getFontMetrics (currentFont);
		fontHeight = fm.getHeight ();

		// Every character in the fixed-width font has the width of 'C'; this width is the
		// line-length unit and also the left margin.
		charWidth = fm.charWidth ('C');
		g2d.setRenderingHints(hints);
		
		return	_printLogs (g2d, pageIndex, pageImgHeight, fontHeight, pageImgWidth, charWidth);
		
	} // End of print(g, pageFormat, pageIndex)

	private int			_headerHeight	=	0;
	/**
	 * Index of the next alarm to print, carried from one page to the next.
	 */
	private int			_logIndex		=	0;
	/**
	 * Position in the current alarm's description where printing resumes; 0 or less means the
	 * alarm's header lines have not been printed yet.
	 */
	private int			_textIndex		=	0;
	/**
	 * Description lines below this count are consumed without being drawn.
	 */
	private int			_lineCount		=	0;
	/**
	 * Last page index passed to _printLogs; -1 means none yet.
	 */
	private int			_lastPrintPage	=	-1;

	////////////////////////////////////////////////////////////////////
	//	_nextStringToPrint(numberOfCharacters, text)
	//
	//		Function:	determines the next string to print
	//		Arguments:	int		numberOfCharacters
	//					String	text
	//		Notes:		None
	////////////////////////////////////////////////////////////////////
	
	private		String		_nextStringToPrint (int numberOfCharacters, String	text)
	{
		String		holdString;
		int			linefeedIndex;
		
		// A negative index yields an empty line and leaves the index unchanged.
		if (_textIndex < 0)
		{
			return	new String ("");
		}
		
		if ( (_textIndex + numberOfCharacters) > text.length ())
		{
			holdString	=	text.substring (_textIndex);
		}
		else
		{
			holdString	=	text.substring (_textIndex, _textIndex + numberOfCharacters);
		}
		
		// Check for linefeeds
		linefeedIndex	=	holdString.indexOf ('\n');
		if (linefeedIndex >= 0)
		{
			holdString	=	holdString.substring (0, linefeedIndex);
			// The extra 1 skips the newline, so the next chunk starts after it.
			_textIndex	+=	holdString.length () + 1;	// 1 for linefeed char
		}
		else
		{
			if (	(holdString.length () == numberOfCharacters) &&
					(holdString.charAt (numberOfCharacters - 1)	!= ' ')
				)
			{
				// Need to break at a space before the number of characters . . .
				for (linefeedIndex = numberOfCharacters - 1; linefeedIndex > 0; linefeedIndex--)
				{
					if (holdString.charAt (linefeedIndex) == ' ')
					{
						holdString	=	holdString.substring (0, linefeedIndex);
						break;
					}
				}
				
				_textIndex	+=	holdString.length ();
				
				return	holdString;
			}
			else
			{
				_textIndex		+=	holdString.length ();
			}
		}
		
		return	holdString;
	}

	////////////////////////////////////////////////////////////////////
	//	_printString(g, string, charWidth, y, fontHeight, numberOfCharacters)
	//
	//		Function:	prints a string
	//		Arguments:	Graphics2D	g
	//					String		string
	//					int			charWidth
	//					int			y
	//					int			fontHeight
	//					int			numberOfCharacters
	//  	Returns:	int			the y position of the last printed line
	//		Notes:		None
	////////////////////////////////////////////////////////////////////
	
	private	int	_printString (Graphics2D	g,
                     		  String		string,
                     		  int			charWidth,
                     		  int			y         ,
                     		  int			fontHeight,
                     		  int			numberOfCharacters
                     		 )
	{
		String		holdString;
	
		int	index	=	0;
		
		while (index < string.length ())
		{
			if ( (index + numberOfCharacters) > string.length ())
			{
				holdString	=	string.substring (index);
			}
			else
			{
				holdString	=	string.substring (index, index + numberOfCharacters);
			}
			
			index	+=	holdString.length ();
			y		+=	fontHeight;
	
			g.drawString(holdString, charWidth, y);
		}
	
		return	y;
	}

	////////////////////////////////////////////////////////////////////
	//	_printLogs(g, pageIndex, pageImgHeight, fontHeight, pageImgWidth, charWidth)
	//
	//		Function:	prints the alarms text
	//  	Arguments:	Graphics2D	g
	//        			int		pageIndex
	//        			int		pageImgHeight
	//        			int		fontHeight
	//        			int		pageImgWidth
	//        			int		charWidth
	//  	Returns:	int		printerJob Code
	//		Notes:		None
	////////////////////////////////////////////////////////////////////
	
	private int		_printLogs (Graphics2D g        ,
						   int		pageIndex    ,
						   int		pageImgHeight,
						   int		 fontHeight  ,
						   int		pageImgWidth ,
						   int		charWidth
						  )
	{
		int					y	=	0;
		String				holdString;
		int					yp	=	fontHeight;
		int					yh	=	fontHeight;
		// Usable height per page is the imageable height minus two font heights. With height 720
		// and font height 12 this is 696, and page 1 spans 696 to 1392, so the test (y + pitop) >
		// pibot reduces to y > 696.
		int					pitop	=	pageIndex*(pageImgHeight - yh - fontHeight);
		int					pibot	=	(pageIndex + 1)*(pageImgHeight - yh - fontHeight);
		int					numberOfCharacters;
		
		int					currentLine = 0;
		boolean				modified	=	false;
		
		Date				today;
		String				dateStr;
		String				tmpString;
		CSIAlarm			alarm;
		String				alarmLevelStr;
		
		
		// Characters per line, for example an imageable width of 468 with a character width of 6
		// gives 78.
		numberOfCharacters	=	pageImgWidth/charWidth;				
		
		today		=	new Date();
		
		// Scroll to page . . .
		if (pageIndex == 0)
		{
			_logIndex	=	0;
			
		}
		
		// On the first call for a new page index, nothing is drawn; the call only answers whether
		// alarms remain. Java printing can call print several times for one page, and drawing
		// happens on a repeated call with the same index.
		if (_lastPrintPage != pageIndex)
		{
			_lastPrintPage	=	pageIndex;
			if (_logIndex < _system._alarmList.size ())
			{
				return	Printable.PAGE_EXISTS;
			}
			
			return	Printable.NO_SUCH_PAGE;
		}
		
		_lastPrintPage	=	pageIndex;
		dateStr			=	new String ("");
		if (today != null)
		{
			dateStr	+=	Integer.toString(today.getHours()) + ":" +
				   			Integer.toString(today.getMinutes()) + ":" +
				   			Integer.toString(today.getSeconds()) + " " +
				   			Integer.toString(today.getMonth() + 1) + "/" +
							Integer.toString(today.getDate()) + "/" +
							Integer.toString(today.getYear() + 1900);
		}

		tmpString	=	new String (_system._hostName + "'s system alarms on " + dateStr + ". Page " + (pageIndex + 1));
		y			=	_printString (g, tmpString, charWidth, y, fontHeight, numberOfCharacters);
		
		tmpString	=	new String ("_______________________________________________________");
		y			=	_printString (g, tmpString, charWidth, y, fontHeight, numberOfCharacters);
		
		
		while (_logIndex < _system._alarmList.size ())
		{
			// Two blank lines between alarms
			y	+=	fontHeight;
			y	+=	fontHeight;
			// Starts an alarm only if three more lines still fit, which covers the two header
			// lines and at least one line of description.
			if ((y + (3 * fontHeight) + pitop) > pibot)
			{
				return	Printable.PAGE_EXISTS;
			}

			alarm	=	(CSIAlarm)	_system._alarmList.elementAt (_logIndex);
			
			// Header lines are printed only when the alarm is starting; a description that
			// continues from the previous page resumes without them.
			if (_textIndex <= 0)
			{
				// first line of text . . .
				_textIndex	=	0;
				_lineCount	=	0;
				modified	=	true;
				
				alarmLevelStr	=	new String ("");
				switch (alarm._alarmLevel)
				{
					case CSIALARM_NORMAL:
					{
						alarmLevelStr	+=	"Normal";
						break;
					}
					case CSIALARM_WARNING:
					{
						alarmLevelStr	+=	"Warning";
						break;
					}
					case CSIALARM_CRITICAL:
					{
						alarmLevelStr	+=	"Critical";
						break;
					}
					case CSIALARM_SEVERE:
					{
						alarmLevelStr	+=	"Severe";
						break;
					}
					default:
					{
						alarmLevelStr	+=	"Unknown";
						break;
					}
				}
				
				tmpString	=	new String ("Alarm Id: " + alarm._alarmId +	"     " +
										"Severity: " + alarmLevelStr);
				y			=	_printString (g, tmpString, charWidth, y, fontHeight, numberOfCharacters);
				
				dateStr		=	new String ("");
				today		=	alarm._date;
				if (today != null)
				{
					dateStr	+=	Integer.toString(today.getHours()) + ":" +
				   					Integer.toString(today.getMinutes()) + ":" +
				   					Integer.toString(today.getSeconds()) + " " +
				   					Integer.toString(today.getMonth() + 1) + "/" +
									Integer.toString(today.getDate()) + "/" +
									Integer.toString(today.getYear() + 1900);
				}

				tmpString	=	new String ("Date: " + dateStr + "     Process:" + alarm._processName);
				y			=	_printString (g, tmpString, charWidth, y, fontHeight, numberOfCharacters);
			}
			currentLine	=	0;

			while (_textIndex < alarm._description.length ())
			{
				// Stops mid-description when the page is full; _textIndex keeps the position so
				// the next page continues from there.
				if ((y + pitop) > pibot)
				{
					return	Printable.PAGE_EXISTS;
				}

				if (currentLine < _lineCount)
				{
					_nextStringToPrint (numberOfCharacters, alarm._description);
				}
				else
				{
					y	+=	fontHeight;
					modified	=	true;
					holdString	=	_nextStringToPrint (numberOfCharacters, alarm._description);
					// Empty segments, such as those from consecutive newlines, still use a line of
					// height but draw nothing.
					if (holdString.length () > 0)
					{
						g.drawString (holdString, charWidth, y);
					}
				}
			}
			
			// Resets the description cursors so the next alarm starts with its header lines.
			_textIndex	=	0;		// Next Alarm Text String
			_lineCount	=	0;
			_logIndex++;
		}

		// modified is set once any alarm is started or any line is drawn; otherwise the page is
		// reported as absent, which ends the print job.
		if (modified)
		{
			return	Printable.PAGE_EXISTS;
		}
		else
		{
			return	Printable.NO_SUCH_PAGE;
		}

	} // End of _printLogs(g, pageIndex, pageImgHeight, fontHeight, pageImgWidth, charWidth)
	
} // End of Class CSIAlarmPanel
