/*
 * Shows the system log in a view by wrapping a CSILogPanel, which is built from the system config
 * and user role and placed in the centre. showView refreshes that panel from the same config. The
 * Action menu hooks add a single View Log item on select and remove it on deselect, and the
 * observer claims events from that item. Printing hands the page to the log panel. Helpers format
 * dates and fixed-width text, and a private routine lays out a paged list of users.
 */
package quatara.eAdmin;

import quatara.common.CSIFolder;
import quatara.common.CSIKeethaSystemConfig;
import quatara.common.CSIUserId;
import quatara.commonui.CSIActiveMenuBar;
import quatara.commonui.CSIProcess;
import quatara.commonui.CSIView;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.util.Date;

import javax.swing.JMenu;
import javax.swing.JMenuItem;

/**
 * View that shows the system log
 */
public class CSILogView extends CSIView {
    /**
     * System config kept so showView can pass it back to the panel on every refresh.
     */
    CSIKeethaSystemConfig _system = null;
    CSILogPanel _logPanel = null;
    public Font _plainFont;
    public Font _headerFont;
    public int _index;
    /**
     * Count of users placed so far in the paged user list; printObject resets it on page 0 and
     * sets it to index + 1 after each user it draws.
     */
    public int _printIndex = 0;

    /**
     * viewLogItem - menu item
     */
    JMenuItem viewLogItem = new JMenuItem(CSIProcess._resources.getString(
                                              "ViewLogItem"));

    /**
     *  Constructor
     *
     * @param process   Main process
     *
     * @param activeMenuBar Menu bar that own this frame
     * @param system    eHPX sytem
     *
     * @param userRole  User role
     */
    public CSILogView(CSIProcess process, CSIActiveMenuBar activeMenuBar,
                      CSIKeethaSystemConfig system, int userRole) {
        super(activeMenuBar, "System Log", "",
              "Print all logs", "images/bevent.gif");

        _system = system;
        // The panel receives the role, so what it shows can depend on the caller's role.
        _logPanel = new CSILogPanel(_system, userRole);
        add(BorderLayout.CENTER, _logPanel);
    }

    /**
     *  Initialize main menu's Action menu
     *
     * @param userRole current role of the user who is in this view
     *
     * @see CSIMainMenu
     */
    @Override
    public void initializeActionMenu(int userRole) {
        JMenu actionMenu = CSIProcess._process._mainMenu._actionMenu;
        // The menu is cleared before the role check, so role 0 leaves the Action menu empty
        // instead of keeping another view's items.
        actionMenu.removeAll();
        if (userRole == 0)
            return;
        viewLogItem.setFont(CSIProcess._process._menuFont);
        actionMenu.add(viewLogItem);
        // Registration pairs with the deRegisterMenuItem call in deselectActionMenu.
        CSIProcess._process._mainMenu.registerMenuItem(viewLogItem);
    }

    /**
     *  Clear main menu's Action menu
     */
    @Override
    public void deselectActionMenu() {
        JMenu actionMenu = CSIProcess._process._mainMenu._actionMenu;
        actionMenu.removeAll();
        CSIProcess._process._mainMenu.deRegisterMenuItem(viewLogItem);
    }

    @Override
    public void registerViewObserver() {
    }

    /**
     *  Action menu event obsvert
     *
     * @param e  User event
     */
    public boolean actionMenuObserver(Object e) {
        // Compares by identity, so only this view's own menu item object is claimed.
        if (e != viewLogItem)
            return false;
        return true;
    }

    @Override
    public void deleteObject() {
    }

    @Override
    public void update() {
    }

    @Override
    public void checkAndLoadObjects() {
    }

    @Override
    public void showView() {
        // Reloads the panel's contents each time the view is shown.
        _logPanel.show(_system);
    }

    @Override
    public void newObject() {
    }

    public String printDateToString(Date date) {
        // Date months are zero-based, so index 8 becomes "9" and is then padded to "09"; a day of
        // 7 likewise becomes "07".
        String startMonth = Integer.toString(date.getMonth() + 1);
        if (startMonth.length() < 2)
            startMonth = "0" + startMonth;

        String startDate = Integer.toString(date.getDate());
        if (startDate.length() < 2)
            startDate = "0" + startDate;

        // The stored year counts from 1900, so 1900 is added to get the full year.
        String dateStr = startMonth + "/" + startDate + "/" +
                         Integer.toString(date.getYear() + 1900);
        return dateStr;
    }

    public String printFormatString(String string, int truncLength) {
        // Longer text is cut, so "abcdef" with length 3 gives "abc"; shorter text is padded, so
        // "abc" with length 5 gives "abc  ".
        if (string.length() > truncLength)
            return string.substring(0, truncLength);
        int fillLength = truncLength - string.length();
        // The array is filled with spaces and turned into a string to build the padding; a fill
        // length of 0 adds nothing.
        byte[] byteArray = new byte[fillLength];
        for (int index = 0; index < fillLength; index++)
            byteArray[index] = ' ';
        String tmp = new String(byteArray);
        return string + tmp;
    }

    @Override
    public int print(Graphics g, PageFormat pageFormat, int pageIndex) {

        Graphics2D g2d = (Graphics2D) g;
        _plainFont = new Font("Arial", Font.PLAIN, 8);
        _headerFont = new Font("Arial", Font.BOLD, 10);

        int pageImgHeight = (int) pageFormat.getImageableHeight();
        int pageImgWidth = (int) pageFormat.getImageableWidth();
        int pageHeight = (int) pageFormat.getHeight();
        // Moves the origin to the printable area so that drawing and font metrics line up with the
        // margins.
        g2d.translate(pageFormat.getImageableX(), pageFormat.getImageableY());
        g2d.setFont(_plainFont);
        g2d.setColor(Color.black);
        RenderingHints hints = new RenderingHints(RenderingHints.
            KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);

        hints.put(RenderingHints.KEY_FRACTIONALMETRICS,
                  RenderingHints.VALUE_FRACTIONALMETRICS_ON);

        FontMetrics fm = g2d.getFontMetrics(_plainFont);
        int charHeight = fm.getHeight();
        int charWidth = fm.charWidth('C');
        g2d.setRenderingHints(hints);

        // the log panel prints the shown logs, placing them on the page itself
        g2d.translate(-pageFormat.getImageableX(), -pageFormat.getImageableY());
        // The panel's result tells the print job whether this page index holds any content.
        return _logPanel.print(g2d, pageFormat, pageIndex);
    }

    /**
     * Moves y down by one line height before drawing, so a call with y 0 and line height 10 draws
     * at 10 and returns 10. The x position comes from the charWidth argument, which lets callers
     * place text in columns.
     */
    private int printString(Graphics2D g, String string, int charWidth,
                            int y, int charHeight, int numberOfCharacters,
                            Color background, Color foreground, Font font) {
        int index = 0;
        while (index < string.length()) {
            String holdString;
            if (_index + numberOfCharacters > string.length()) {
                holdString = string.substring(index);
            } else {
                holdString = string.substring(index,
                                              index + numberOfCharacters);
            }
            holdString = string;
            index = index + holdString.length();
            y += charHeight;
            g.setFont(font);
            g.setColor(foreground);
            g.setBackground(background);
            g.drawString(holdString, charWidth, y);
        }
        return y;
    }

    private int _headerHeight = 0;

    private int printObject(Graphics2D g, int pageIndex, int pageImgHeight,
                            int charHeight, int pageImgWidth, int charWidth) {
        int yp = charHeight;
        int yh = charHeight;
        int y = 0;

        // Each page covers one band of rows, the imageable height minus two line heights. With a
        // height of 700 and a line height of 10, the band is 680, so page 1 covers row tops 680
        // through 1359.
        int pitop = (pageImgHeight - yh - charHeight) * pageIndex;
        int pibot = (pageImgHeight - yh - charHeight) * (pageIndex + 1);

        int numberOfCharacters = pageImgWidth / charWidth;
        boolean modified = false;

        CSIFolder folder = null;
        if (pageIndex == 0) {
            _printIndex = 0;
        }
        // With no users folder there is nothing to lay out, so the page is reported as absent.
        folder = CSIProcess._process._system.getUsersFolder();
        if (folder == null)
            return Printable.NO_SUCH_PAGE;
        g.setColor(Color.green);
        // Draws a sunken bar behind the header line, 500 units wide.
        g.fill3DRect(charWidth, y + 2, 500, charHeight, false);
        y = printString(g, "List of users on " + CSIProcess._process._host,
                        charWidth, y, charHeight, numberOfCharacters,
                        Color.black, Color.white, _headerFont);
        for (int index = 0; index < folder.getNumberOfObjects();
                                  index++) {
            int rowTop = index * charHeight;
            // Rows that belong to earlier pages are skipped; the loop stops at the first row that
            // would cross the bottom of the band.
            if (rowTop < pitop)
                continue;
            if (rowTop + charHeight > pibot)
                break;
            CSIUserId userId = (CSIUserId) folder.getNth(index);
            if (userId != null) {

                int line = y;
                // All three calls start from the same line, so the name, login and telephone
                // fields share one row at columns 10, 40 and 65 character widths.
                y = printString(g, userId.getName() + " ", charWidth * 10,
                                line, charHeight, numberOfCharacters,
                                Color.white, Color.black, _plainFont);
                y = printString(g, userId.getLoginName() + " ", charWidth * 40,
                                line, charHeight, numberOfCharacters,
                                Color.white, Color.black, _plainFont);
                y = printString(g, userId.getTelephone() + " ", charWidth * 65,
                                line, charHeight, numberOfCharacters,
                                Color.white, Color.black, _plainFont);
                _printIndex = index + 1;
                modified = true;
            }
        }
        // A page exists only if at least one non-null user was drawn on it, which ends the print
        // job after the last user.
        if (modified) {
            return Printable.PAGE_EXISTS;
        } else {
            return Printable.NO_SUCH_PAGE;
        }

    }

    @Override
    public void printView() {
    }

    @Override
    public void deleteViewObject() {
    }
}
