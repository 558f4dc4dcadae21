/*
 * Shows the invoices held in an application folder as a sortable table and can print the folder's
 * events as a paged text list. The constructor loads the folder, wraps a model in a sorter and
 * builds the table from both. It then puts one shared cell renderer on the Date, Category and
 * Invoice Description columns and registers itself with the folder. Printing goes through print,
 * which sets fonts and metrics, then printObject. printObject keeps _printIndex, _pageStart and
 * _printPage across calls, so pages must be requested in order starting from 0.
 */
package quatara.veldaNix;

import quatara.common.CSIEvent;
import quatara.commonui.CSIActiveMenuBar;
import quatara.commonui.CSIAppFolder;
import quatara.commonui.CSIInvoiceTable;
import quatara.commonui.CSIInvoiceTableModel;
import quatara.commonui.CSIProcess;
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

public class CSIInvoiceView extends CSIView implements java.awt.print.Printable {
    public CSIInvoiceTable           _eventTable;
    CSIInvoiceTableModel             _dataModel;
    CSITableSorter                   _sorter;
    CSIAppFolder                     _invoiceFolder;
    CSIInvoiceTableCellRenderer      _renderer;
    public Font                      _plainFont;
    public Font                      _headerFont;
    int                              _index;
    public int                       _printIndex = 0;

    public CSIInvoiceView(CSIProcess process, CSIActiveMenuBar activeMenuBar, CSIAppFolder invoiceFolder) {
        super(activeMenuBar, "Invoices", "Upload an Invoice", "Print all invoices", "images/bInvoice.gif");
        _invoiceFolder = invoiceFolder;

        // The folder's objects are loaded before the table model is built over the folder.
        _invoiceFolder.checkAndLoadObjects(false);

        _dataModel = new CSIInvoiceTableModel(_invoiceFolder, new Date(), false);

        // The sorter wraps the model and the model is then given the sorter, so both exist before
        // the table that receives them is built.
        _sorter = new CSITableSorter(_dataModel, 2, false);
        _dataModel.setSorter(_sorter);
        _eventTable = new CSIInvoiceTable(this, _invoiceFolder, CSIProcess._process, _sorter, _dataModel, false);

        _renderer = new CSIInvoiceTableCellRenderer();
        TableColumn eventDate = _eventTable.getColumn("Date");

        eventDate.setPreferredWidth(20);
        eventDate.setCellRenderer(_renderer);

        TableColumn category = _eventTable.getColumn("Category");
        category.setPreferredWidth(80);
        category.setCellRenderer(_renderer);

        TableColumn description = _eventTable.getColumn("Invoice Description");
        description.setPreferredWidth(300);
        description.setCellRenderer(_renderer);

        JScrollPane scrollpane = new JScrollPane(_eventTable);

        scrollpane.setPreferredSize(new Dimension(_width, _height));

        setLayout(new BorderLayout());

        add("Center", scrollpane);
        if (_invoiceFolder != null) {
            _invoiceFolder.setUpdate(this);
        }
    }

    public void registerViewObserver() {
        viewItem = new JMenuItem(CSIProcess._resources.getString("ViewEventItem"));

        CSIProcess._process._mainMenu.registerViewMenuItem(viewItem);
    }

    public void deleteObject() {
        _eventTable.deleteObject();
    }

    /**
     * Rebuilds the displayed rows against the current date.
     */
    public void update() {
        _eventTable.displayEvents(new Date());
    }
    public void queueReminders() {}

    public void checkAndLoadObjects() {
        _invoiceFolder.checkAndLoadObjects(false);
    }

    public void newObject() {
    }

    public void showObject(CSIEvent event, String title) {
    }

    /**
     * Formats as MM/DD/YYYY with the deprecated Date getters. getMonth is zero-based, hence the
     * +1, and getYear counts from 1900. For example, getMonth 0 and getDate 7 give "01/07/"
     * followed by the four-digit year.
     */
    public String printDateToString(Date date) {
        String startMonth = Integer.toString(date.getMonth() + 1);

        if (startMonth.length() < 2) {
            startMonth = "0" + startMonth;
        }

        String startDate = Integer.toString(date.getDate());

        if (startDate.length() < 2) {
            startDate = "0" + startDate;
        }

        String dateStr = startMonth +
            "/" + startDate + "/" +
            Integer.toString(date.getYear() + 1900);

        return dateStr;
    }

    /**
     * Returns the string cut or space-padded to exactly truncLength characters. For example, "abc"
     * with 5 gives "abc  ", and "abcdefg" with 5 gives "abcde".
     */
    public String printFormatString(String string, int truncLength) {
        if (string.length() > truncLength) {
            return string.substring(0, truncLength);
        }

        int fillLength = truncLength - string.length();
        byte[] byteArray = new byte[fillLength];

        for (int index = 0; index < fillLength; index++) {
            byteArray[index] = (byte)32;
        }

        String tmp = new String(byteArray);

        return string + tmp;
    }

    /**
     * Fonts are rebuilt on every call. The origin moves to the imageable area's corner so drawing
     * starts at 0,0 inside the margins. The width of 'C' in the plain font becomes the horizontal
     * unit for column offsets.
     */
    public int print(Graphics g, PageFormat pageFormat, int pageIndex) {
        Graphics2D    g2d = (Graphics2D)g;

        _plainFont = new Font("Arial", Font.PLAIN, 8);
        _headerFont = new Font("Arial", Font.BOLD, 10);

        int pageImgHeight = (int)pageFormat.getImageableHeight();
        int pageImgWidth = (int)pageFormat.getImageableWidth();
        int pageHeight = (int)pageFormat.getHeight();

        g2d.translate(pageFormat.getImageableX(), pageFormat.getImageableY());
        g2d.setFont(_plainFont);
        g2d.setColor(Color.black);

        RenderingHints hints = new RenderingHints(
                RenderingHints.KEY_TEXT_ANTIALIASING,
                RenderingHints.VALUE_TEXT_ANTIALIAS_ON);

        hints.put(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_ON);

        FontMetrics fm = g2d.getFontMetrics(_plainFont);
        int charHeight = fm.getHeight();
        int charWidth = fm.charWidth('C');

        g2d.setRenderingHints(hints);

        return printObject(g2d, pageIndex, pageImgHeight, charHeight, pageImgWidth, charWidth);
    }

    /**
     * The loop body runs once for any non-empty string, because index jumps straight to the
     * string's length. y grows by charHeight before drawing, so the returned y is the baseline
     * just drawn. An empty string draws nothing and returns y unchanged.
     */
    private int printString(Graphics2D g, String string, int charWidth, int y, int charHeight,
        int numberOfCharacters, Color background, Color foreground, Font font) {

        int index = 0;

        while (index < string.length()) {

            String holdString = string;
            index = index + holdString.length();
            y += charHeight;
            g.setFont(font);
            g.setColor(foreground);
            g.setBackground(background);
            g.drawString(holdString, charWidth, y);
        }

        return y;
    }

    /**
     * Paging state kept between calls to printObject for the same print job.
     */
    private int _headerHeight = 0;
    private int _printPage = -1;
    private int _pageStart = 0;

    private int printObject(Graphics2D g, int pageIndex, int pageImgHeight, int charHeight,
        int pageImgWidth, int charWidth) {

        int y = 0;
        int yp = charHeight;
        int yh = charHeight;
        int pitop = (pageImgHeight - yh - charHeight) * pageIndex;
        int pibot = (pageImgHeight - yh - charHeight) * (pageIndex + 1);

        int numberOfCharacters = (int)(pageImgWidth / charWidth);
        boolean modified = false;

        // Page 0 restarts from the first event. A new page starts where the last page stopped. A
        // repeated call for the same page, as the print system may make, reuses _pageStart and
        // redraws the same rows.
        if (pageIndex == 0) {
            _printIndex = 0;
            _pageStart = 0;
        } else if (pageIndex != _printPage) {
            _pageStart = _printIndex;
        }
        _printPage = pageIndex;

        // Draws a green header bar 400 units wide behind the "Events " title.
        g.setColor(Color.green);
        g.fill3DRect(charWidth, y + 2, 400, charHeight, false);
        y = printString(g, "Events ", charWidth, y, charHeight, numberOfCharacters, Color.black, Color.white, _headerFont);

        for (int index = _pageStart; index < _invoiceFolder.getNumberOfObjects(); index++) {
            CSIEvent event = (CSIEvent)_invoiceFolder.getNth(index);

            if (event != null) {
                // The break only applies once an event is on the page, so each page draws at least
                // one event even if it overflows. Later events stop when the next line would pass
                // the imageable height.
                if (modified && y + charHeight > pageImgHeight) {
                    break;
                }
                // Date, category and subject share one line: each call starts from line, at x of
                // 1, 10 and 25 character widths.
                int line = y;

                y = printString(g, printDateToString(event.getTime()), charWidth, line, charHeight, numberOfCharacters, Color.white, Color.black, _plainFont);

                String category;
                
                if (event.getCategory().length() > 25) {
                    category = event.getCategory().substring(0, 25);
                } else {
                    category = event.getCategory();
                }
                
                y = printString(g, category + " ", charWidth * 10, line, charHeight, numberOfCharacters, Color.white, Color.black, _plainFont);
                y = printString(g, printFormatString(event.getSubject(), 100) + " ", charWidth * 25, line, charHeight, numberOfCharacters, Color.white, Color.black, _plainFont);
                // Records the next index to print, so the following page can resume from it.
                _printIndex = index + 1;
                modified = true;
            }
        }

        // A page exists only if it drew an event. Once every event is printed, the next page index
        // yields NO_SUCH_PAGE, which ends the job.
        if (modified) {
            return Printable.PAGE_EXISTS;
        } else{
            return Printable.NO_SUCH_PAGE;
        }
    }
}
