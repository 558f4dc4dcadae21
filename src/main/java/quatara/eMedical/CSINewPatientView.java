/*
 * Lists new-patient records from a CSIAppFolder in a sortable CSINewPatientTable and prints them
 * as a paged report. The constructor wires the folder, model, sorter and table, then hands the
 * view to the folder, whose updates reach update() to redisplay. The action menu offers Refresh
 * and Print New Patients. Print New Patients runs a PrinterJob with bPrintNewPatients set, which
 * makes printObject() skip records that already have a patient name. print() prepares fonts and
 * metrics for each page, and printObject() tracks the row position across calls in _printIndex,
 * _lastPage and _lastPageIndex.
 */
package quatara.eMedical;

import quatara.common.CSINewPatient;
import quatara.commonui.CSIActiveMenuBar;
import quatara.commonui.CSIAppFolder;
import quatara.commonui.CSINewPatientTable;
import quatara.commonui.CSINewPatientTableModel;
import quatara.commonui.CSIProcess;
import quatara.commonui.CSITableSorter;
import quatara.commonui.CSIView;
import quatara.commonui.CSIViewNewPatientFrame;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JScrollPane;
import javax.swing.table.TableColumn;

public class CSINewPatientView extends CSIView implements Printable {
	public CSIAppFolder _newPatientFolder;
	public CSINewPatientTable _newPatientTable;
	CSINewPatientTableModel _dataModel;
	CSITableSorter _sorter;
	CSINewPatientTableCellRenderer _renderer;
	/**
	 * Fetched when a print is requested and cleared afterwards; pageFormat is kept from one
	 * request to the next.
	 */
	PrinterJob printerJob;
	PageFormat pageFormat = null;
	public Font _plainFont, _labelFont, _headerFont;
	int _index;
	public int _printIndex = 0;
	/**
	 * The page index handled last; _lastPageIndex holds the row at which that page began. Together
	 * they let a repeated call for the same page redraw the same rows.
	 */
	public int _lastPage = 0;
	public int _lastPageIndex = 0;
	/**
	 * True only while the Print New Patients action is printing; printObject then leaves out named
	 * patients.
	 */
	public boolean bPrintNewPatients = false;
	JMenuItem refreshItem = new JMenuItem(CSIProcess._resources.getString("Refresh"));
	JMenuItem printNewPatientItem = new JMenuItem("Print New Patients");
	public CSINewPatientView(CSIProcess process, CSIActiveMenuBar activeMenuBar) {
		super(activeMenuBar, "New Patients", "Create a new Patients", "Print all new Patients", "images/bnewpatient.gif");
		_newPatientFolder = new CSIAppFolder(true, 33,
				process.loadImageIcon("images/wTreeMailbox.gif"),
				process.loadImageIcon("images/gTreeMailbox.gif"),
				1010, "NewPatients",
				CSIProcess._user.getLoginName(), false);
		_dataModel = new CSINewPatientTableModel(_newPatientFolder);
		// The sorter wraps the model and is registered back on it, and the table uses both, so
		// sorting and display agree.
		_sorter = new CSITableSorter(_dataModel, 7, false);
		_dataModel.setSorter(_sorter);
		_newPatientTable = new CSINewPatientTable(this, _newPatientFolder, CSIProcess._process, _sorter, _dataModel);
		_renderer = new CSINewPatientTableCellRenderer();
		TableColumn patientDate = _newPatientTable.getColumn("Date");
		patientDate.setPreferredWidth(40);
		patientDate.setCellRenderer(_renderer);
		TableColumn patientPhone = _newPatientTable.getColumn("Phone Number");
		patientPhone.setPreferredWidth(100);
		patientPhone.setCellRenderer(_renderer);
		// The patientPhone variable is reused here to set up the Patient column.
		patientPhone = _newPatientTable.getColumn("Patient");
		patientPhone.setPreferredWidth(100);
		patientPhone.setCellRenderer(_renderer);
		JScrollPane scrollpane = new JScrollPane(_newPatientTable);
		setLayout(new BorderLayout());
		add("Center", scrollpane);
		_newPatientFolder.setUpdate(this);
	}
	public void registerViewObserver() {
		viewItem = new JMenuItem(CSIProcess._resources.getString("ViewNewPatientItem"));
		CSIProcess._process._mainMenu.registerViewMenuItem(viewItem);
	}
	/**
	 * Empties the shared action menu, then adds and registers the Refresh and Print New Patients
	 * items. The role argument is not consulted.
	 */
	public void initializeActionMenu(int role) {
		JMenu actionMenu = CSIProcess._process._mainMenu._actionMenu;
		actionMenu.removeAll();
		refreshItem.setFont(CSIProcess._process._menuFont);
		actionMenu.add(refreshItem);
		CSIProcess._process._mainMenu.registerMenuItem(refreshItem);
		printNewPatientItem.setFont(CSIProcess._process._menuFont);
		actionMenu.add(printNewPatientItem);
		CSIProcess._process._mainMenu.registerMenuItem(printNewPatientItem);
	}
	public void deselectActionMenu() {
		JMenu actionMenu = CSIProcess._process._mainMenu._actionMenu;
		actionMenu.removeAll();
		CSIProcess._process._mainMenu.deRegisterMenuItem(refreshItem);
	}
	public boolean actionMenuObserver(Object source, JButton button) {
		if (source == refreshItem || source == button) {
			_newPatientTable.displayNewPatients(true);
		} else if (source == printNewPatientItem) {
			// printerJob is nulled after each attempt, so each request fetches a new job. If
			// printDialog returns false, nothing is printed. A PrinterException is only reported
			// on standard error.
			if (printerJob == null)
				printerJob = PrinterJob.getPrinterJob();
	        if (pageFormat == null)
	            pageFormat = printerJob.defaultPage();
			bPrintNewPatients = true;
			printerJob.setPrintable(this, pageFormat);
			if (printerJob.printDialog()) {
				try {
					printerJob.print();
				} catch(PrinterException pe) {
					System.err.println(CSIProcess._resources.getString("ErrorPrintingTheCurrentSymbolCanvas"));
				}
			}
			printerJob = null;
			// Cleared after the attempt so that later printObject calls do not filter by name.
			bPrintNewPatients = false;
		}
		else
			return false;

		return true;
		}

	public void deleteObject() {
	}
	public void update() {
		_newPatientTable.displayNewPatients(false);
	}
	public void checkAndLoadObjects() {
		_newPatientFolder.checkAndLoadObjects(false);
	}
	/**
	 * The date argument is not consulted; the result is the folder's total object count.
	 */
	public int getNumberOfNewPatients(Date date) {
		int count = _newPatientFolder.getNumberOfObjects();
		return count;
	}
	@Override
    public void newObject() {
	}
	/**
	 * Opens the record in a patient frame and passes id along.
	 */
	public void showObject(CSINewPatient obj, String id) {
		new CSIViewNewPatientFrame(CSIProcess._process, obj, _newPatientFolder, 
		new Date(), this, true, id, false);
	}
	/**
	 * Month is zero-based and the year counts from 1900, so month 3 and day 5 give "03/05/"
	 * followed by the full year.
	 */
	public String printDateToString(Date date) {
		String startMonth = Integer.toString(date.getMonth() + 1);
		if (startMonth.length() < 2)
			startMonth = "0" + startMonth;
		String startDate = Integer.toString(date.getDate());
		if (startDate.length() < 2)
			startDate = "0" + startDate;
		String dateStr = startMonth + "/" + startDate + "/"
				+ Integer.toString(date.getYear() + 1900);
		return dateStr;
	}
	/**
	 * Cuts text to maximumLength or pads it on the right with spaces; for example, ("Ann", 5)
	 * gives "Ann" plus two spaces.
	 */
	public String printFormatString(String formatString, int maximumLength) {
		if (formatString.length() > maximumLength)
			return formatString.substring(0, maximumLength);
		int length = maximumLength - formatString.length();
		byte[] chars = new byte[length];
		for (int i = 0; i < length; ++i) {
			chars[i] = 32;
		}
		String newString = new String(chars);
		return formatString + newString;
	}
	/**
	 * May be called more than once per page index. Fonts are rebuilt each time, and the origin
	 * moves to the imageable area.
	 */
	public int print(Graphics g, PageFormat pf, int pageIndex) {
		Graphics2D g2 = (Graphics2D) g;
		_plainFont = new Font("Arial", Font.PLAIN, 10);
		_labelFont = new Font("Arial", Font.BOLD, 10);
		_headerFont = new Font("Arial", Font.BOLD, 12);
		int hite = (int) pf.getImageableHeight();
		int wite = (int) pf.getImageableWidth();
		int page_hite = (int) pf.getHeight();
		g2.translate(pf.getImageableX(), pf.getImageableY());
		g2.setFont(_plainFont);
		g2.setColor(Color.black);
		RenderingHints rh = new RenderingHints(
				RenderingHints.KEY_TEXT_ANTIALIASING,
				RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
		rh.put(RenderingHints.KEY_FRACTIONALMETRICS,
				RenderingHints.VALUE_FRACTIONALMETRICS_ON);
		FontMetrics fm = g2.getFontMetrics(_plainFont);
		int lineHite = fm.getHeight();
		int char_wite = fm.charWidth('C');
		g2.setRenderingHints(rh);
		return printObject(g2, pageIndex, hite, lineHite, wite, char_wite);
	}
	/**
	 * The loop body runs once for a non-empty string, because offset jumps by the string's full
	 * length: one line is drawn and y rises by lineHite. An empty string draws nothing.
	 */
	private int printString(Graphics2D g2, String orig_s, int x, int y,
			int lineHite, int char_wite, Color bcolor, Color fcolor, Font font) {
		String s = "";
		for (int offset = 0; offset < orig_s.length(); offset += s.length()) {
			s = orig_s;
			y += lineHite;
			g2.setFont(font);
			g2.setColor(fcolor);
			g2.setBackground(bcolor);
			g2.drawString(s, x, y);
		}
		return y;
	}
	private int _headerHeight = 0;
	private int printObject(Graphics2D g2, int pageIndex, int hite, int lineHite,
			int wite, int char_wite) {
		int y = 0;
		int x = char_wite;
		int bg = lineHite;
		int fg = lineHite;
		int pitop = (hite - fg - lineHite) * pageIndex;
		int pibot = (hite - fg - lineHite) * (pageIndex + 1);
		// Number of 'C' widths across the page, passed to printString in place of its
		// character-width parameter.
		int char_count = wite / char_wite;
		boolean bMorePages = false;
		// Page 0 resets the tracking. A repeat call for the same page rewinds _printIndex to that
		// page's first row, and the first call for a new page records the current _printIndex as
		// that page's start. For example, page 0 prints rows 0 to 44; page 1 then starts at row
		// 45, and a second page 1 call rewinds to 45.
		if (pageIndex == 0) {
			_lastPage = 0;
			_lastPageIndex = 0;
		}
		if (pageIndex == _lastPage)
			_printIndex = _lastPageIndex;
		if (pageIndex != _lastPage) {
			_lastPage = pageIndex;
			_lastPageIndex = _printIndex;
		}
		g2.setColor(Color.green); 
		// Green bar behind the title, which is drawn in white over it.
		g2.fill3DRect(x, y+2, 400, lineHite, false);
		y = printString(g2, "New Patients", x, y, lineHite, char_count,
				Color.black, Color.white, _headerFont);
		int cy = y;
			y = printString(g2, "Date",x, cy, lineHite, char_count,
				Color.white, Color.black, _labelFont);
			y = printString(g2, "Phone Number", char_wite * 15, cy, lineHite, char_count,
				Color.white, Color.black, _labelFont);
			y = printString(g2, "Patient", char_wite * 35, cy, lineHite, char_count,
				Color.white, Color.black, _labelFont);
 
		// Page capacity is a row count, not a height check: at most 45 printed records per page.
		// Null and filtered records do not count toward the 45.
		int iCount = 0;
		for (int i=_printIndex;i<_newPatientFolder.getNumberOfObjects();i++) {
			CSINewPatient newPatient = (CSINewPatient) _newPatientFolder.getNth(i);
			if (newPatient == null )
				continue;
			// During Print New Patients, only records with an empty patient name are printed.
			// getPatientName must return non-null here, because length() is called on it.
			if (bPrintNewPatients &&
					newPatient.getPatientName().length() != 0)
					continue;
			if (iCount++ >= 45)
				break;
			cy = y;
			SimpleDateFormat dateTimeFormat = new SimpleDateFormat(
					"HH:mm:ss MM.dd.yyyy");
			y = printString(g2, dateTimeFormat.format(newPatient.getTime()),
				x, cy, lineHite, char_count, Color.white, Color.black,
				_plainFont);
			// The trailing space keeps the cell non-empty, so the row still advances y by one line
			// when the value is empty.
			y = printString(g2, newPatient.getNewPatientNumber() + " ",
				char_wite * 15, cy, lineHite, char_count, Color.white,
				Color.black, _plainFont);
			y = printString(g2,newPatient.getPatientName() + " ", char_wite * 30, cy, lineHite, char_count,
				Color.white, Color.black, _plainFont);
			// The next page resumes after the last printed record. When no record qualifies, the
			// page reports NO_SUCH_PAGE and the job ends.
			_printIndex=i+1;
			bMorePages = true;
		}
		if (bMorePages) {
				return Printable.PAGE_EXISTS;
		}
		else {
			return Printable.NO_SUCH_PAGE;
		}
	}
}
