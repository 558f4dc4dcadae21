/*
 * Shows the EMR code folder in a sortable table inside a scroll pane, and ties the refresh, new,
 * show and delete actions to that table. The constructor creates the folder for the logged-in
 * user, then a table model over it, then a sorter over the model that the model also keeps, and
 * finally the table built from all three. It then registers this view with the folder through
 * setUpdate; update() redisplays the table with a false flag, while refresh and the toolbar button
 * use true. print sets up fonts, font metrics and rendering hints on the page's graphics and
 * returns whatever printObject reports.
 */
package quatara.eMedical;

import quatara.common.CSIEMRCode1;
import quatara.commonui.CSIActiveMenuBar;
import quatara.commonui.CSIAppFolder;
import quatara.commonui.CSIEMRCodeTable;
import quatara.commonui.CSIEMRCodeTableModel;
import quatara.commonui.CSIProcess;
import quatara.commonui.CSITableSorter;
import quatara.commonui.CSIView;
import quatara.commonui.CSIViewEMRCodeFrame;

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

import javax.swing.JButton;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JScrollPane;
import javax.swing.table.TableColumn;

public class CSIEMRCodeView extends CSIView implements Printable
{
	/**
	 * actionMenuObserver matches this single instance by identity, so the same object must be
	 * added and deregistered.
	 */
	JMenuItem refreshItem = new JMenuItem(CSIProcess.
										  _resources.getString("Refresh"));
	public CSIAppFolder _EMRCodeFolder;
	public CSIEMRCodeTable _EMRCodeTable;
	CSIEMRCodeTableModel _dataModel;
	CSITableSorter _sorter;
	CSIEMRCodeTableCellRenderer _renderer;
	public Font _plainFont;
	public Font _labelFont;
	public Font _headerFont;
	int _index;
	public int _printIndex = 0;

	public CSIEMRCodeView(CSIProcess process, CSIActiveMenuBar activeMenuBar)
	{
		super(activeMenuBar, "EMR Code Table", "Create a new EMR Code",
		  "Print all new EMR Codes", "images/bnewpatient.gif");

		// The folder belongs to the logged-in user's login name, so each user sees their own set
		// of codes.
		_EMRCodeFolder = new CSIAppFolder(true, 36,
										  process.
										  loadImageIcon("images/wTreeMailbox." +
		"gif"), process.loadImageIcon("images/gTreeMailbox.gif"),
										  1010,
										  "EMRCodes",
										  CSIProcess._user.getLoginName(),
										  false);
		_dataModel = new CSIEMRCodeTableModel(_EMRCodeFolder);
		// The sorter wraps the model and is then handed back to it. Both must exist before the
		// table is built from them.
		_sorter = new CSITableSorter(_dataModel, 7, false);
		_dataModel.setSorter(_sorter);

		_EMRCodeTable = new CSIEMRCodeTable(this, _EMRCodeFolder, CSIProcess._process, _sorter, _dataModel, null);

		_renderer = new CSIEMRCodeTableCellRenderer();
		// JTable.getColumn looks columns up by header name and throws IllegalArgumentException if
		// none matches. One renderer instance paints all three columns.
		TableColumn column = _EMRCodeTable.getColumn("Code");
		column.setPreferredWidth(40);
		column.setCellRenderer(_renderer);
		column = _EMRCodeTable.getColumn("Description");
		column.setPreferredWidth(100);
		column.setCellRenderer(_renderer);
		column = _EMRCodeTable.getColumn("Fee");
		column.setPreferredWidth(100);
		column.setCellRenderer(_renderer);

		JScrollPane sPane = new JScrollPane(_EMRCodeTable);
		sPane.setPreferredSize(new Dimension(_width, _height));
		add("Center", sPane);

		// Done last, once _EMRCodeTable exists, because update() dereferences it.
		_EMRCodeFolder.setUpdate(this);
	}

	public void registerViewObserver()
	{
		viewItem = new JMenuItem("EMR Code");
		CSIProcess._process._mainMenu.registerViewMenuItem(viewItem);
	}

	/**
	 * Clears the shared action menu, so refresh is the only action entry while this view is
	 * active.
	 */
	public void initializeActionMenu(int type)
	{
		JMenu actionMenu = CSIProcess._process._mainMenu._actionMenu;
		actionMenu.removeAll();
		refreshItem.setFont(CSIProcess._process._menuFont);

		actionMenu.add(refreshItem);
		CSIProcess._process._mainMenu.registerMenuItem(refreshItem);

	}

	public void deselectActionMenu()
	{
		JMenu actionMenu = CSIProcess._process._mainMenu._actionMenu;
		actionMenu.removeAll();
		CSIProcess._process._mainMenu.deRegisterMenuItem(refreshItem);
	}

	public boolean actionMenuObserver(Object item, JButton actionButton)
	{
		if (item == refreshItem || item == actionButton)
		{
			// The true flag separates a user refresh from the folder-driven update() below, which
			// passes false.
			_EMRCodeTable.displayEMRCodes(true);
			return true;
		}

		return false;

	}

	public void deleteObject()
	{
		_EMRCodeTable.deleteObject();
	}

	public void update()
	{
		_EMRCodeTable.displayEMRCodes(false);
	}

	public void checkAndLoadObjects()
	{
		_EMRCodeFolder.checkAndLoadObjects(false);
	}

	/**
	 * The date is not used: returns the total number of objects in the folder.
	 */
	public int getNumberOfEMRCodes(Date date)
	{
		int count = _EMRCodeFolder.getNumberOfObjects();
		return count;
	}

	public void newObject()
	{
		// The new-code frame also receives the data model, unlike showObject's frame.
		new CSIViewEMedicalProcedureCodeFrame(CSIProcess._process, null,
								   _EMRCodeFolder, this, true, null, false, _dataModel);
	}

	public void showObject(
	  CSIEMRCode1 emrCode, String windowTitle)
	{
		new CSIViewEMRCodeFrame(CSIProcess._process, emrCode,
									  _EMRCodeFolder, this, true, windowTitle,
									  false);
	}

	/**
	 * Date.getMonth is zero-based and getYear counts from 1900, hence the corrections. Month index
	 * 2 and day 5 give "03/05/" followed by the four-digit year.
	 */
	public String printDateToString(Date date)
	{
		String month = Integer.toString(date.getMonth() + 1);
		if (month.length() < 2)
			month = "0" + month;
		String aDate = Integer.toString(date.getDate());
		if (aDate.length() < 2)
			aDate = "0" + aDate;
		String dob = month + "/" + aDate + "/" +
		  Integer.toString(date.getYear() + 1900);
		return dob;
	}

	/**
	 * Returns exactly maxSize characters: longer input is cut, shorter input is padded with
	 * spaces. For example, ("ab", 5) gives "ab   " and ("abcdef", 3) gives "abc". maxSize must not
	 * be negative.
	 */
	public String printFormatString(String str, int maxSize)
	{
		if (str.length() > maxSize)
		{
			return str.substring(0, maxSize);
		}

		int index = maxSize - str.length();
		byte[] b = new byte[index];
		for (int i = 0; i < index; i++)
		{
			b[i] = (byte) 0x20;
		}
		String tmp = new String(b);

		String newString = str + tmp;
		return newString;
	}

	public int print(Graphics g, PageFormat pageFormat, int page)
	{
		Graphics2D g2 = (Graphics2D) g;
		// Fonts are rebuilt on every page call. Line height and column width come from the plain
		// font, with the width of 'C' used as the character width.
		_plainFont = new Font("Arial", Font.PLAIN, 10);
		_labelFont = new Font("Arial", Font.BOLD, 10);
		_headerFont = new Font("Arial", Font.BOLD, 12);
		int imgHeight = (int) pageFormat.getImageableHeight();
		int imgWidth = (int) pageFormat.getImageableWidth();
		int pageHeight = (int) pageFormat.getHeight();

		// Moves the origin to the top-left of the printable area, so later drawing coordinates sit
		// inside the margins.
		g2.translate(pageFormat.getImageableX(), pageFormat.getImageableY());
		g2.setFont(_plainFont);
		g2.setColor(Color.black);

		// draw text with anti-aliasing and fractional metrics
		RenderingHints rh = new RenderingHints(RenderingHints.
		  KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
		rh.put(RenderingHints.KEY_FRACTIONALMETRICS,
			   RenderingHints.VALUE_FRACTIONALMETRICS_ON);
		FontMetrics fm = g2.getFontMetrics(_plainFont);
		int CHAR_HEIGHT = (int) fm.getHeight();
		int CHAR_WIDTH = (int) fm.charWidth('C');

		g2.setRenderingHints(rh);
		return printObject(g2, page, imgHeight, CHAR_HEIGHT, imgWidth,
						   CHAR_WIDTH);
	}

	/**
	 * For a non-empty str, draws it once at x = left, one charHeight below initial, and returns
	 * that new baseline. An empty str returns initial untouched.
	 */
	private int printString(
	  Graphics2D g, String str, int left, int initial, int charHeight,
	  int width, Color bg, Color fg, Font font)
	{
		//draws the string on the next line and returns the new line position
		String strPart;
		int strStart = 0;
		while (strStart < str.length())
		{
			strPart = str;
			strStart += strPart.length();
			initial += charHeight;
			g.setFont(font);
			g.setColor(fg);
			g.setBackground(bg);
			g.drawString(strPart, left, initial);
		}
		return initial;
	}

	private int _headerHeight = 0;
	private int printObject(
	  Graphics2D g, int pageNumber, int imgHeight, int charHeight,
	  int imgWidth, int charWidth)
	{
		return NO_SUCH_PAGE;
	}
}
