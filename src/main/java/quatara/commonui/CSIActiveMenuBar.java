/*
 * Draws a vertical accordion-style menu of groups and their items into an off-screen image, then
 * copies it to the panel. Group headers up to the open group stack from the top, and the open
 * group's items follow. The remaining headers are pinned to the bottom, with up and down arrows
 * when the item list scrolls. Mouse handlers only record the pointer position and button state,
 * relative to `_startY`, and then repaint. Hit testing happens during painting, which sets
 * `selectedGroup` and `selectedItem`, and the release handler acts on them. Groups and items are
 * first staged in fixed arrays through the index-based add methods, and `start()` builds the live
 * `groups` vector from them on the first paint.
 */
package quatara.commonui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.net.URL;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.border.LineBorder;

public class CSIActiveMenuBar extends JPanel
        implements MouseListener, MouseMotionListener {

    public int _height;
    public int _width;
    /**
     * Sizes given to the constructor; the panel is never drawn smaller than these, even when its
     * real size shrinks.
     */
    private int _initialWidth, _initialHeight;
    /**
     * Vertical offset of the menu; pointer rows above it are ignored, and mouse Y is stored
     * relative to it.
     */
    private int _startY;
    /**
     * Guards `start()` so the buffer and groups are built once; `reset()` clears it so the next
     * paint rebuilds from the staging arrays.
     */
    private boolean _start = false;

    private Font groupFont, itemFont;
    private Vector groups;
    /**
     * `currentGroup` is the open group whose items are listed; `selectedGroup` is the header under
     * the pointer, recomputed on every paint and -1 when none.
     */
    private int currentGroup = 0, selectedGroup = -1, groupHeight = 30;

    private Color groupBGColor, groupFGColor, groupHLColor;
    private Color itemBGColor, itemFGColor;
    private URL imageBase;

    private int itemHeight, mouseY = -1, mouseX = -1;
    private boolean mouseDown = false;

    //scrollbar specific
    private boolean scrollOn = false;
    private int selectedScroll = 0;
    /**
     * Index of the first item drawn in the open group; the scroll arrows change it, and switching
     * groups sets it back to 0.
     */
    private int top = 0;

    private CTItem selectedItem;
    public Graphics offG;
    public Image offImage;
    private String[] groupStrs;
    private String[] groupImages;
    /**
     * Staged parameter strings, indexed by group slot and item slot, which `start()` turns into
     * items.
     */
    private String[][] items; //MaxGroups x MaxItems
    private CSIView[][] itemViews; //MaxGroups x MaxItems
    private String[] cTarget = { "_blank", "_self" };
    //Max number accodimated
    public int _groupCount = 10;
    public int MAX_GROUP_COUNT = 10;
    public int MAX_ITEM_COUNT = 20;

    /**
     * Allocates staging arrays of 10 by 20 slots; `groupCount` is how many leading group slots
     * `start()` reads, so it must not exceed `MAX_GROUP_COUNT`.
     */
    public CSIActiveMenuBar(int appletWidth, int appletHeight, int appletY, int groupCount) {
        _height = appletHeight;
        _width = appletWidth;
        _initialWidth = appletWidth;
        _initialHeight = appletHeight;
        _startY = appletY;
        addMouseListener(this);
        addMouseMotionListener(this);
        setBorder(new LineBorder(Color.lightGray, 2));
        groupStrs = new String[MAX_GROUP_COUNT];
        groupImages = new String[MAX_GROUP_COUNT];
        items = new String[MAX_GROUP_COUNT][MAX_ITEM_COUNT];
        itemViews = new CSIView[MAX_GROUP_COUNT][MAX_ITEM_COUNT];
        _groupCount = groupCount;
    }

    public void paint(Graphics g) {
        // Lazy one-time setup has to run before drawing, because `_update1` needs the buffer,
        // fonts, colours and groups that it creates.
        start();
        _update1(g);
        super.paint(g);
        g.drawImage(offImage, 0, 0, CSIProcess._process);
    }

    private void _update1(Graphics g) {
        //crear all
        Dimension d = getSize();
        _width = d.width - 10; //10 is for border shit 
        _height = d.height;
        if (_width < _initialWidth) {
            _width = _initialWidth;
        }
        if (_height < _initialHeight) {
            _height = _initialHeight;
        }
        // The buffer is rebuilt only when the clamped size differs from the current image, which
        // also re-fits every group's captions to the new width.
        if (_width != offImage.getWidth(CSIProcess._process) || _height != offImage.getHeight(CSIProcess._process)) {
            createBufferImage();
        }
        int y = _startY;
        int bottomItem = top;
        Graphics2D s2d = (Graphics2D) offG;
        GradientPaint grad;
        // Horizontal cyclic gradient from the item background colour to the desktop gradient
        // colour.
        grad = new GradientPaint(0, _startY,
                itemBGColor, _width, _startY, CSIProcess._process._colors._DesktopGradient, true);
        s2d.setPaint(grad);
        s2d.fillRect(0, _startY, _width, _height);
        // Cleared here so that only a header actually under the pointer during this paint counts
        // as selected on release.
        selectedGroup = -1;
        for (int i = 0; i <= currentGroup; i++) {
            drawGroup(i, y);
            y += groupHeight;
        }
        // The top of the pinned bottom headers. For example, with `_startY` 0, height 400, 5
        // groups and group 1 open, 3 headers remain below, giving 400 - 90 = 310.
        int bottomListY = _startY + _height - (groups.size() - currentGroup - 1) * groupHeight;
        CTGroup group;
        CTItem item;
        int i;
        selectedItem = null;
        if (currentGroup >= groups.size()) {
            return;
        }
        group = (CTGroup) groups.elementAt(currentGroup);
        // Items are drawn from `top` downward, and each call returns the height it used, until the
        // list runs out or passes the panel bottom.
        for (i = top; i < group.getItemCount() && y < _startY + _height; i++) {
            item = group.itemAt(i);
            y += drawItem(y, item, bottomListY);
            bottomItem++;
        }
        // Scroll arrows appear when items overflow past the bottom headers or the list is already
        // scrolled down.
        boolean scrollDown = (y > bottomListY);
        if (!scrollDown && top == 0) {
            scrollOn = false;
        } else {
            scrollOn = true;
        }
        y = _startY + _height;
        y -= (groups.size() - currentGroup - 1) * groupHeight;
        for (i = currentGroup + 1; i < groups.size(); i++) {
            drawGroup(i, y);
            y += groupHeight;
        }
        // scrollbar shit
        selectedScroll = 0;
        y = bottomListY;
        if (scrollOn) {
            if (top > 0) {
                // The up arrow sits 5 pixels below the open group's header; the down arrow sits 20
                // pixels above the bottom headers.
                drawButton(_width - 20, _startY + groupHeight * (currentGroup + 1) + 5, 15, 15, 1);
            }
            if (scrollDown) {
                drawButton(_width - 20, y - 20, 15, 15, 2);
            }
        }
    }

    public Dimension getPreferredSize() {
        return new Dimension(_width, _height);
    }

    /**
     * Paints header `i` at `y`, and marks it selected when the stored pointer row falls within its
     * 30-pixel band; indexes past the list are skipped.
     */
    public void drawGroup(int i, int y) {
        if (i >= groups.size()) {
            return;
        }
        CTGroup group = (CTGroup) groups.elementAt(i);
        if (mouseY >= y && mouseY < y + groupHeight) {
            selectedGroup = i;
        }
        offG.setFont(groupFont);
        group.paint(offG, y, _width, groupHeight, groupFGColor, groupBGColor, groupHLColor, (selectedGroup == i));
    }

    /**
     * Paints one item and returns the pixel height it took, so the caller can advance `y`; a null
     * item takes 0.
     */
    public int drawItem(int y, CTItem item, int bottomY) {
        boolean sel = false;
        if (item == null) {
            return 0;
        }
        if (mouseY < bottomY && mouseY >= y && mouseY < y + item.getHeight(offG.getFontMetrics())) {
            // A horizontal hit means the pointer lies within half of (image width + 8) of the
            // panel centre, since `+` binds before `>>`. For example, with width 200 and a
            // 32-pixel image, the half-width is 20, so X values 81 to 119 hit.
            if (Math.abs(mouseX - (_width >> 1)) < item.getImageWidth() + 8 >> 1) {
                sel = true;
            }
        }

        // Only a pressed pointer over an item makes it the click target that `mouseReleased` will
        // open.
        if (sel && mouseDown) {
            selectedItem = item;
        }
        offG.setFont(itemFont);
        return item.paint(offG, y, _width, itemFGColor, groupBGColor, sel, mouseDown);
    }

    /**
     * Draws a 3-D scroll button and, as a side effect, scrolls by one item per paint while it is
     * hovered and pressed.
     */
    private void drawButton(int x, int y, int width, int height, int buttonType) {
        //buttonType: 0-normal, 1-up, 2-down, 3-upSel, 4-downSel
        Color color = groupFGColor;
        if (mouseX >= x && mouseX <= x + width && mouseY >= y && mouseY <= y + height) {
            // Hovering a button cancels any item hit found earlier in the same paint, so a release
            // over an arrow opens nothing.
            selectedItem = null;
            color = groupHLColor;
            if (mouseDown) {
                // Pressing turns up (1) into pressed-up (3) and down (2) into pressed-down (4).
                buttonType += 2;
            }
            if (buttonType == 3) {
                top--;
            }
            if (buttonType == 4) {
                top++;
            }

            // Only the lower bound is clamped here; the loop in `_update1` stops drawing at the
            // end of the list.
            if (top < 0) { //range check
                top = 0;
            }
        }
        int sbHeight = 10;
        offG.setColor(groupBGColor);
        if (buttonType == 0 || buttonType == 1 || buttonType == 2) {
            offG.fillRect(x + 2, y + 2, width - 2, height - 2);
        } else {
            offG.fillRect(x + 1, y + 1, width - 1, height - 1);
        }

        if (buttonType == 1 || buttonType == 2 || buttonType == 3 || buttonType == 4) {
            int arrowX, arrowY = 0, arrowLength = 6, arrowOffset = 2;
            arrowX = width / 2 - 2;
            if (width < 11) {
                arrowLength = 4;
                arrowOffset = 1;
                arrowX = width / 2 - 2;
            } else {
                arrowX = width / 2 - 3;
            }

            if (buttonType == 2 || buttonType == 4) {
                // For a 15-pixel down button, this gives 10 - 7 - 4 + 6 = 5; an up button starts
                // at 7 + 2 = 9.
                arrowY = sbHeight - height / 2 - (arrowOffset + 2) + 6;
            } else {    // Normal and selected up
                arrowY = height / 2 + arrowOffset;
            }

            offG.setColor(color);
            // Pressed arrows shift one pixel right and down to look pushed in.
            if (buttonType == 3 || buttonType == 4) {
                arrowX++;
                arrowY++;
            }

            // draw the arrow
            for (int i = arrowLength; i >= 0; i -= 2) {
                offG.drawLine(x + arrowX, y + arrowY, x + arrowX + i, y + arrowY);
                arrowX++;

                if (buttonType == 2 || buttonType == 4) {
                    arrowY++;
                } else {
                    arrowY--;
                }
            }
        }

        // Unpressed buttons get a light and dark bevel; pressed ones get a flat gray outline.
        if (buttonType == 1 || buttonType == 2) {
            offG.setColor(Color.lightGray);
            offG.drawRect(x + 1, y + 1, width - 1, height - 1);
            offG.setColor(Color.gray);
            offG.drawLine(x + 1, y + height - 1, x + width - 1, y + height - 1);
            offG.drawLine(x + width - 1, y + 1, x + width - 1, y + height - 1);
            offG.setColor(Color.white);
            offG.drawRect(x, y, width, height);

            offG.setColor(Color.black);
            offG.drawLine(x, y + height, x + width, y + height);
            offG.drawLine(x + width, y, x + width, y + height);
        } else {
            offG.setColor(Color.gray);
            offG.drawRect(x, y, width, height);
        }
    }

    public void createBufferImage() {
        // The previous buffer graphics are disposed before being replaced, so only one context
        // stays live.
        if (offG != null) {
            offG.dispose();
        }
        offImage = createImage(_width, _height);
        offG = offImage.getGraphics();
        // Captions depend on width, so each group re-fits its captions with the item font metrics
        // whenever the buffer changes size.
        if (groups != null) {
            offG.setFont(itemFont);
            FontMetrics fm = offG.getFontMetrics();
            for (int i = 0; i < groups.size(); i++) {
                CTGroup theGroup = (CTGroup) groups.elementAt(i);
                theGroup.resizeCaptions(fm, _width);
            }
        }
        System.gc();
    }

    public void start() {
        if (_start) {
            return;
        }
        _start = true;
        createBufferImage();
        groupFont = offG.getFont();
        itemFont = offG.getFont();
        //default global values
        groupFont = getFont("T|P|12");
        itemFont = getFont("T|P|12");
        //default colors
        groupBGColor = getColor("BFBFBF", Color.black);
        groupFGColor = getColor("000000", Color.white);
        groupHLColor = getColor("0000cc", Color.blue);
        itemFGColor = getColor("ffffff", Color.white);
        itemBGColor = CSIProcess._process._colors._desktopColor;
        setBackground(itemBGColor);
        if (CSIProcess.isApplet()){
            try {
                // The image base is only resolved when running as an applet; if URL building
                // fails, it stays null and groups receive null.
                imageBase = new URL(CSIProcess._process.getCodeBase(), "images/");
            } catch (Exception ex) {
            }
        }

        groups = new Vector(_groupCount, 1);
        offG.setFont(itemFont);
        FontMetrics fm = offG.getFontMetrics();
        int gcount = _groupCount;
        // Each group is built from its staged string, and the group then reports how many items it
        // expects, which decides how many staged item slots are read.
        for (int i = 0; i < gcount; i++) {
            CTGroup g = new CTGroup(CSIProcess._process,
                    groupStrs[i], CSIProcess.isApplet(), groupImages[i], imageBase);
            groups.addElement(g);
            int itemCount = g.getItemCount();
            for (int j = 0; j < itemCount; j++) {
                g.addItem(CSIProcess._process, imageBase,
                        fm, _width, items[i][j], CSIProcess.isApplet(), itemViews[i][j]);
            }
        }
        itemHeight = 20;
        repaint();
    }

    /**
     * Changes the item background, which is also the gradient's starting colour, and repaints.
     */
    public void Repaint(Color c) {
        itemBGColor = c;
        setBackground(itemBGColor);
        repaint();
    }

    /**
     * Switches the application's current view to the one attached to the clicked item.
     */
    public void displayView(CTItem i, CTGroup g) {
        CSIProcess._process.getViewManager().setCurrentView(i._ctView);
    }

    public void mouseEntered(MouseEvent e) {
        int x = e.getX();
        int y = e.getY();
        // Events above the menu offset are ignored entirely and leave the last stored position as
        // it was.
        if ((y < _startY)) {
            return;
        }
        mouseX = x;
        mouseY = y - _startY;
        repaint();
    }

    public void mouseDragged(MouseEvent e) {
        int x = e.getX();
        int y = e.getY();
        if ((y < _startY)) {
            return;
        }
        y = y - _startY;
        // While pressed, the stored position stays at the press point. Moving more than 5 pixels
        // on either axis, for example from row 100 to row 107, cancels the press so the release
        // opens nothing.
        if (mouseDown) {
            if (Math.abs(mouseX - x) > 5
                    || Math.abs(mouseY - y) > 5) {
                mouseDown = false;
            }
        } else {
            mouseX = x;
            mouseY = y;
        }
        repaint();
    }

    public void mouseMoved(MouseEvent e) {
        int x = e.getX();
        int y = e.getY();
        if ((y < _startY)) {
            return;
        }
        y = y - _startY;
        mouseX = x;
        mouseY = y;
        repaint();
    }

    public void mousePressed(MouseEvent e) {
        int x = e.getX();
        int y = e.getY();
        if ((y < _startY)) {
            return;
        }
        y = y - _startY;
        mouseX = x;
        mouseY = y;
        mouseDown = true;
        repaint();
    }

    public void mouseReleased(MouseEvent e) {
        int x = e.getX();
        int y = e.getY();
        if ((y < _startY)) {
            return;
        }
        y = y - _startY;
        mouseDown = false;
        // A header hit takes priority: it opens that group and scrolls its list back to the first
        // item.
        if (selectedGroup != -1) {
            currentGroup = selectedGroup;
            top = 0;
            repaint();
            return;
        } else if (selectedItem != null) {
            displayView(selectedItem, (CTGroup) groups.elementAt(currentGroup));
        }
        repaint();
    }

    public void mouseExited(MouseEvent e) {
        int y = e.getY();
        if ((y < _startY)) {
            return;
        }
        y = y - _startY;
        // A row of -1 matches no header or item, so hover highlights drop on the next paint.
        mouseY = -1;
    }

    public void mouseClicked(MouseEvent e) {
    }

    /**
     * Opens the given group by index; the item index does not affect what is drawn.
     */
    public void selectItem(int groupNumber, int itemNumber) {
        currentGroup = groupNumber;
        selectedGroup = groupNumber;
        repaint();
    }

    /**
     * Parses a hex RGB string such as "0000cc" into 0x0000CC; a null or unparsable value yields
     * the default.
     */
    private Color getColor(String c, Color defaultColor) {
        Color temp;
        if (c == null) {
            temp = defaultColor;
        } else {
            try {
                temp = new Color(Integer.parseInt(c, 16));
            } catch (NumberFormatException e) {
                temp = defaultColor;
            }
        }
        return temp;
    }

    /**
     * Parses `face|style|size` specs. Face letters H, T and C map to font families, and any other
     * value is used as a family name. Style letters are B, I, C (bold italic) and P, and unknown
     * styles leave `s` at 0, which is plain. A missing token throws from the tokenizer.
     */
    public Font getFont(String string) {
        int s = 0;
        StringTokenizer st = new StringTokenizer(string + "|", "|");
        String font = st.nextToken();
        String style = st.nextToken();
        int size = Integer.parseInt(st.nextToken(), 10);
        if (font.equalsIgnoreCase("H")) {
            font = "Helvetica";
        } else if (font.equalsIgnoreCase("T")) {
            font = "TimesNewRoman";
        } else if (font.equalsIgnoreCase("C")) {
            font = "Courier";
        }

        if (style.equalsIgnoreCase("B")) {
            s = Font.BOLD;
        } else if (style.equalsIgnoreCase("I")) {
            s = Font.ITALIC;
        } else if (style.equalsIgnoreCase("C")) {
            s = Font.BOLD | Font.ITALIC;
        } else if (style.equalsIgnoreCase("P")) {
            s = Font.PLAIN;
        }
        return new Font(font, s, size);
    }

    /**
     * Parses a decimal string and falls back to the default on null or on any parse failure.
     */
    private int getInt(String c, int defaultValue) {
        if (c == null) {
            return defaultValue;
        }
        int i = defaultValue;
        try {
            i = Integer.parseInt(c, 10);
        } catch (Exception ignored) {
        }
        return i;
    }

    /**
     * Only stages the group in slot `groupNumber` and ignores out-of-range slots; it appears in
     * the menu the next time `start()` builds groups.
     */
    public void AddGroup(int groupNumber, String groupParams, String image) {
        if (groupNumber < 0 || groupNumber >= MAX_GROUP_COUNT) {
            return;
        }
        groupStrs[groupNumber] = groupParams;
        groupImages[groupNumber] = image;
    }

    /**
     * Appends a group straight to the live list, using a parameter string with its last two fields
     * as "0". Any exception, including one raised because `groups` has not been built yet, is
     * swallowed and nothing is added.
     */
    public void AddGroup(String name, String caption, String groupURL,
            boolean isApplet, String imageName, URL url) {
        try {
            CTGroup g = new CTGroup(CSIProcess._process, name + "|" + caption + "|"
                    + groupURL + "|" + "0" + "|" + "0",
                    isApplet, imageName, url);
            groups.addElement(g);
            repaint();
        } catch (Exception ignored) {
        }
    }

    public void RemoveGroup(String name) {
        // Every group with a matching name is removed; stepping `i` back re-checks the element
        // that shifted into the freed index.
        for (int i = 0; i < groups.size(); i++) {
            if (((CTGroup) groups.elementAt(i)).getName().equals(name)) {
                groups.removeElementAt(i);
                i--;
            }
        }
        // Keeps the open group index inside the shrunken list, or at 0 when it is empty.
        if (currentGroup >= groups.size()) {
            currentGroup = Math.max(groups.size() - 1, 0);
        }
        repaint();
    }

    /**
     * Stages an item and tells its view which slot it occupies; `ctView` is dereferenced, so it
     * must be non-null when the indexes are in range.
     */
    public void AddItemToGroup(int groupNumber, int itemNumber,
            CSIView ctView, String itemParams, String groupName) {
        if (groupNumber < 0 || groupNumber >= MAX_GROUP_COUNT) {
            return;
        }
        if (itemNumber < 0 || itemNumber >= MAX_ITEM_COUNT) {
            return;
        }
        items[groupNumber][itemNumber] = itemParams;
        itemViews[groupNumber][itemNumber] = ctView;
        ctView.SetActiveBarItem(groupNumber, itemNumber, groupName, groupImages[groupNumber]);
    }

    public void reset() {
        _start = false;
    }

    /**
     * Adds a live item to the first group with a matching name, sizing its caption to the panel's
     * current width; no repaint follows here.
     */
    public void AddItemToGroup(String group, String name,
            String caption, String image, String url, String linkable, CSIView ctView) {
        for (int i = 0; i < groups.size(); i++) {
            if (((CTGroup) groups.elementAt(i)).getName().equals(group)) {
                CTGroup theGroup = (CTGroup) groups.elementAt(i);
                offG.setFont(itemFont);
                FontMetrics fm = offG.getFontMetrics();
                theGroup.addItem(CSIProcess._process, imageBase, fm, size().width,
                        name + "|" + caption + "|" + image + "|" + url + "|" + linkable,
                        CSIProcess.isApplet(), ctView);
                return;
            }
        }
    }

    /**
     * Removes the named item from every group whose name matches, then repaints.
     */
    public void RemoveItemFromGroup(String group, String item) {
        for (int i = 0; i < groups.size(); i++) {
            if (((CTGroup) groups.elementAt(i)).getName().equals(group)) {
                CTGroup theGroup = (CTGroup) groups.elementAt(i);
                theGroup.removeItem(item);
            }
        }
        repaint();
    }

    /**
     * Renames the item in each matching group, re-fitting the new caption with the item font
     * metrics and the current panel width.
     */
    public void RenameItemInGroup(String group, String item, String newCaption) {
        offG.setFont(itemFont);
        FontMetrics fm = offG.getFontMetrics();
        for (int i = 0; i < groups.size(); i++) {
            if (((CTGroup) groups.elementAt(i)).getName().equals(group)) {
                CTGroup theGroup = (CTGroup) groups.elementAt(i);
                theGroup.renameItem(item, newCaption, fm, size().width);
            }
        }
        repaint();
    }

}
