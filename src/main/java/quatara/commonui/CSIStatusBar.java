/*
 * Draws a status bar with a line of status text, an optional bolt image and a 12-hour clock. All
 * drawing goes into an off-screen image that paint copies to the screen. On first paint, start1
 * creates the buffer, fonts and colours. update1 then resizes the buffer when the panel's size
 * changes, fills the background, and draws the text, a small triangle marker and the time. A
 * background thread started by start repaints every 20 seconds until stop interrupts it. Mouse
 * handlers keep pointer coordinates relative to _startY and a press flag that a drag longer than 5
 * pixels cancels.
 */
package quatara.commonui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.Date;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.border.BevelBorder;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;

/**
 * Status bar showing the current status text and a clock.
 */

public class CSIStatusBar extends javax.swing.JPanel 
implements MouseListener, MouseMotionListener, Runnable{
    /**
     * At most one repaint thread exists; start creates it only when this is null, and stop clears
     * it.
     */
    private Thread _statusBarThread = null;
    /**
     * Current drawing size; update1 refreshes it from getSize and getPreferredSize reports it.
     */
    public  int _height, _width;
    /**
     * Lower bounds for the drawing size: update1 never shrinks the buffer below the constructor's
     * width and height.
     */
    private int _initialHeight;
    private int _initialWidth;
    /**
     * Vertical offset of the bar. Mouse events above it are ignored, and stored y values are
     * measured from it.
     */
    private int _startY;

    private boolean _start = false;
    private static final int DIGITAL_CLOCK	= 1;
    private static final int ANALOG_CLOCK	= 2;
    private int	_Clock;
    private boolean _boltOn;
    private Image _boltImg;
    
    /**
     * Right edge of the status text area, set by update1 to width - 20.
     */
    private int _endSBButton;
    /**
     * Collects every text passed to setStatusText with permanent true. Initial capacity is 1000,
     * growing by one element at a time.
     */
    private Vector _statusMsgs;
    private Font textFont, itemFont;

    private Color groupBGColor, groupFGColor, groupHLColor,itemBGColor, itemFGColor, panelBGColor;

    private java.net.URL imageBase;

    /**
     * -1 means the pointer is not over the bar; mouseExited resets mouseY to it.
     */
    private int mouseY = -1;
    private int mouseX = -1;
    private boolean mouseDown = false;

    public Graphics offG;
    public Image offImage;
    public String _text ;
    private String[] day = {"Sun","Mon","Tue","Wed","Thu","Fri","Sat"};
    private String[] month = {"Jan","Feb","Mar","Apr","May","Jun","Jul","Aug","Sept","Oct","Nov","Dec"};

    private String _PharmacyRequestText = new String("Pharmacy Requests: Unknown");
    private String _AppointmentRequestText = new String("Appointment Requests: Unknown");
    private String _ReferralsRequestText = new String("Referrals Requests: Unknown");
    private String _BillingRequestText = new String("Billing Requests: Unknown");

    private String _StatusText = new String("Ready");

    public void stop() {
        if (_statusBarThread != null) {
            // Interrupting wakes the thread from its sleep, and the InterruptedException in run
            // makes it return.
            _statusBarThread.interrupt();
            _statusBarThread = null;
        }
    } 

    /**
     * Calling start again after stop creates a fresh thread, because stop nulls the reference.
     */
    public void start() { 
        if (_statusBarThread == null) {
            _statusBarThread = new Thread(this); 
            _statusBarThread.setName("KeethaMail:StatusBar");
            _statusBarThread.start(); 
            
        }
    } 

    // Repaints every 20 seconds to keep the clock current.
    public void run() { 
        while (true) {
            try {
                repaint();
                // The clock shows seconds but is redrawn only on this 20-second cycle or on other
                // repaints, so it can lag by up to 20 seconds.
                Thread.sleep(20000);
            } 
            catch (InterruptedException e){
                return;
            }
        }
    } 

    private Image _loadImage(CSIProcess applet, String imageFilename) {

        // As an applet, the image is fetched relative to imageBase (code base plus "images/").
        // Otherwise it is loaded from an "images" directory relative to the working directory.
        if (CSIProcess.isApplet()) {
            return applet.getImage(imageBase, imageFilename);
        }

        Toolkit t = applet.getToolkit();

        java.lang.String filename = "images/" + imageFilename;
        return t.getImage(filename);
    }

    public CSIStatusBar(int appletWidth, int appletHeight, int appletY) {

        super();

        _initialWidth = appletWidth;
        _height       = appletHeight;
        _initialHeight = appletHeight;
        _width        = appletWidth;
        _startY       = appletY;

        if (CSIProcess.isApplet()) {
            try {
                // A failed URL build is swallowed and leaves imageBase null.
                imageBase = new java.net.URL(CSIProcess._process.getCodeBase(), "images/");
            }
            catch (Exception e ){

            }
        }
        _boltOn = false;
        // This runs after imageBase is set, because _loadImage needs it in applet mode.
        _boltImg = _loadImage(CSIProcess._process, "trayBolt.gif");

        _statusMsgs = new Vector(1000,1);
        addMouseListener(this);
        addMouseMotionListener(this);

        _Clock = ANALOG_CLOCK;
        // For border 
        EmptyBorder eb = new EmptyBorder(2, 2, 2, 2);
        BevelBorder bb = new BevelBorder(BevelBorder.LOWERED);
        CompoundBorder cb = new CompoundBorder(eb, bb);
        setBorder(new CompoundBorder(cb, eb));
    }

    public void paint(Graphics g) {
        // start1 runs its body only on the first paint. It must come before update1, which reads
        // offImage and offG.
        start1();
        update1(g);
        // The Swing paint draws the background and border first, and the off-screen buffer is then
        // copied over it at 0,0.
        super.paint(g);
        g.drawImage(offImage, 0, 0, CSIProcess._process);
    }

    public void update1(Graphics g) {

        Dimension d = getSize();
        int len, buttonHeight = 20;

        _width	= d.width;
        _height	= d.height;
        // Example: a bar created 600 wide and laid out at 500 still draws at 600, so the buffer
        // can be wider than the visible area.
        if (_width < _initialWidth) _width	= _initialWidth;
        if (_height < _initialHeight) _height = _initialHeight;

        // The buffer is rebuilt only when the clamped size differs from its current size.
        if ( ( _width != offImage.getWidth(CSIProcess._process) ) ||
        ( _height != offImage.getHeight(CSIProcess._process) ) )
        {
            createBufferImage();
        }
        int y = _startY;
        offG.setColor(new Color(255,255,204));
        offG.fillRect(0, _startY, _width, _height);

        g.getFontMetrics();
        offG.setFont( textFont );
 
        offG.setColor(Color.black);
        if (_boltOn) {
            offG.drawImage(_boltImg, 0, 2, null);
        }

        // Layout from width: for an 800-wide bar, len = 700 and _endSBButton = 780. len then
        // becomes 720, so the clock is drawn at x = 725.
        len = _width-100;
        drawButton (20, 0, len, buttonHeight, 1, _text);
        setRequestButtons();
        _endSBButton = len + 80;
        len += 20;


        Date todaysDate = new Date();

        String AMPM;
        String timeString;
        int hour;
        
        // Converts to 12-hour form: 13:05 becomes 1 PM, 00:30 becomes 12 AM, and 12:xx becomes 12
        // PM through the zero check below.
        if (todaysDate.getHours() >= 12) {
            AMPM = "PM";
            hour = todaysDate.getHours() - 12;
        }
        else {
            AMPM = "AM";
            hour = todaysDate.getHours();
        }
        if (hour == 0) {
            hour = 12;
        }
        // Minutes below 10 get a leading zero, so 13:05:42 is shown as "1:05:42 PM".
        if (todaysDate.getMinutes() < 10) {
            timeString  = hour + ":0" + todaysDate.getMinutes() + ":" + todaysDate.getSeconds() + " " + AMPM;
        }
        else {
            timeString  = hour + ":" + todaysDate.getMinutes()+ ":" + todaysDate.getSeconds() + " " + AMPM;
        }
        offG.drawString(timeString, len+5, 17);

    }

    private void drawButton (int x, int y, int width, int height, int mode, String buttonText) {
        offG.setColor(Color.black);

        height += 10;

        // The triangle marker is drawn at x + 500. With x = 20 from update1, it spans 520 to 530
        // across, with its peak at y = 5 and its base at y = 10.
        int newX = x + 500;
        int newY = 10;
        offG.drawLine( newX,newY, newX+10,newY);
        offG.drawLine( newX,newY, newX+5,newY-5);
        offG.drawLine( newX+5,newY-5, newX+10,newY);

        // Draws the current _text field at x + 5, baseline 17.
        offG.drawString(_text, x + 5, 17);
    }

    public void setPharmacyRequests (String buttonText) {
        // Each request setter rebuilds its label from a fixed prefix plus the value; for example,
        // setBillingRequests("3") gives "Billing Requests: 3".
        _PharmacyRequestText = "Pharmacy Requests: " + buttonText;
    }

    public void setAppointmentRequests (String buttonText) {
        _AppointmentRequestText = "Appointment Requests: " + buttonText;
    }

    public void setReferralsRequests (String buttonText) {
        _ReferralsRequestText = "Referral Requests: " + buttonText;
    }

    public void setBillingRequests (String buttonText) {
        _BillingRequestText = "Billing Requests: " + buttonText;
    }

    public void setRequestButtons () {
        
        int x = 10;
        offG.setColor(new Color(170,170,170));

    }

    
    public void setBolt() {
        // The bolt is drawn at the left edge, at 0,2, on the next update1.
        _boltOn = true;
        repaint();
    }

    public void clearBolt() {
        _boltOn = false;
        repaint();
    }

    public void setStatusText(String text, boolean permanent) {
        _text = text;
        if (permanent) {
            // Only permanent texts are recorded; every text becomes the one drawn.
            _statusMsgs.addElement(text);
        }
        repaint();
        try
        {
            // The caller is paused 10 ms after each status change; an interruption is only printed
            // to standard error.
            Thread.sleep( 10 );
        }
        catch ( Exception e ) {
            System.err.println( e );
        }
    }

    public Dimension getPreferredSize() {
        return new Dimension(_width, _height);
    }

    public void createBufferImage()
    {
        // The old graphics context is released before a new buffer replaces it.
        if ( offG != null )
        {
            offG.dispose();
        }
        // The buffer takes the current _width and _height, so update1 must clamp those first.
        offImage = createImage( _width, _height);
        offG = offImage.getGraphics();
        // On the first call itemFont is still null. Graphics.setFont ignores null, so the context
        // keeps its default font.
        offG.setFont( itemFont );

        offG.getFontMetrics();
        System.gc();
    }

    public void start1() {
        if (_start) return;
        _start = true;

        createBufferImage();

        // offG exists only after createBufferImage, so that call has to come first.
        textFont =  offG.getFont();
        itemFont = offG.getFont();
        // "H|P|12" resolves through getFont to Helvetica, plain, 12 point.
        textFont = getFont("H|P|12");
        itemFont = getFont("H|P|12");

        // Colours are parsed as hexadecimal RGB; for example, "0000cc" gives red 0, green 0, blue
        // 204. The second argument is used only if parsing fails.
        groupBGColor = getColor("BFBFBF", Color.black);
        groupFGColor = getColor("000000", Color.white);
        groupHLColor = getColor("0000cc", Color.blue);

        itemFGColor = getColor("ffffff", Color.white);
        itemBGColor = getColor("7F7F7F", Color.black);

        panelBGColor = getColor("BFBFBF", Color.black);
        setBackground(Color.yellow);

        if (CSIProcess.isApplet()) {
            try {
                imageBase = new java.net.URL(CSIProcess._process.getCodeBase(), "images/");
            }
            catch (Exception e ){
            }
        }

        repaint();
    }

    public void mouseEntered(MouseEvent e) {

        int	x = e.getX();
        int y = e.getY();
        if (y < _startY) {
            return;
        }

        mouseX = x;
        // y is stored relative to _startY, matching the other handlers.
        mouseY = y - _startY;
        repaint();
    }

    public void mouseDragged(MouseEvent e) {

        int	x = e.getX();
        int y = e.getY();
        if (y < _startY) {
            return;
        }
        y = y - _startY;

        if (mouseDown) {
            // A press is cancelled once the pointer moves more than 5 pixels on either axis; for
            // example, pressing at x 100 and dragging to x 107 clears mouseDown.
            if ((Math.abs(mouseX - x) > 5) || (Math.abs(mouseY - y) > 5)) {
                mouseDown = false;
            }
        }
        else {
            // Without a press, a drag simply tracks the pointer like mouseMoved.
            mouseX = x;
            mouseY = y;
        }
        repaint();
    }

    public void mouseMoved(MouseEvent e) {
        int	x = e.getX();
        int y = e.getY();
        if (y < _startY) {
            return;
        }
        y = y - _startY;

        mouseX = x;
        mouseY = y;

        repaint();
    }

    public void mousePressed(MouseEvent e) {
        int	x = e.getX();
        int y = e.getY();
        if (y < _startY) {
            return;
        }
        y = y - _startY;

        mouseX = x;
        mouseY = y;

        mouseDown = true;
        repaint();
    }

    public void mouseReleased(MouseEvent e) {
        int	x = e.getX();
        int y = e.getY();
        if (y < _startY) {
            return;
        }
        y = y - _startY;
        // The press flag is cleared before the hit ranges are tested.
        mouseDown = false;

        if (x >= 80 && x <= _endSBButton && y >= 0 )
        {
        }
        if (x >= 500 && x <= _endSBButton && y >= 0 )
        {
        }

        repaint();
    }

    public void mouseExited(MouseEvent e) {

        int y = e.getY();
        if (y < _startY) {
            return;
        }
        y = y - _startY;
        // Marks the pointer as outside the bar; mouseX keeps its last value.
        mouseY = -1;
    }

    public void mouseClicked(MouseEvent e) {
    }

    private Color getColor(String c, Color defaultColor) {
        Color temp;
        if (c == null) {
            temp = defaultColor;
        }
        else {
            try {
                // Parses as base 16. A null string or an invalid one such as "zz" returns
                // defaultColor.
                temp = new Color(Integer.parseInt(c, 16));
            }
            catch (NumberFormatException e) {
                temp = defaultColor;
            }
        }
        return temp;
    }

    public Font getFont(String string) {

        // Expects "family|style|size". Fewer than three tokens throws NoSuchElementException, and
        // a non-numeric size throws NumberFormatException.
        StringTokenizer st = new StringTokenizer(string + "|", "|");
        String font = st.nextToken();
        String style = st.nextToken();
        int size = Integer.parseInt(st.nextToken(), 10);
        int s = 0;

        // Letters H, T and C map to family names. Any other value is used unchanged as the family
        // name.
        if (font.equalsIgnoreCase("H")) {
            font = "Helvetica";
        }
        else if (font.equalsIgnoreCase("T")) {
            font = "TimesRoman";
        }
        else if (font.equalsIgnoreCase("C")) {
            font = "Courier";
        }

        if (style.equalsIgnoreCase("B")) {
            s = Font.BOLD;
        }
        else if (style.equalsIgnoreCase("I")) {
            s = Font.ITALIC;
        }
        else if (style.equalsIgnoreCase("C")) {
            s = Font.BOLD | Font.ITALIC;
        }
        else if (style.equalsIgnoreCase("P")) {
            s = Font.PLAIN;
        }

        return new Font(font, s, size);
    }

    private int getInt(String c, int defaultValue) {
        if (c == null) {
            return defaultValue;
        }
        int i =	defaultValue;
        try {
            // Parses as decimal. Any parse failure falls back to defaultValue; for example, "12a"
            // returns it.
            i = Integer.parseInt(c, 10);
        }
        catch (Exception e) {
        }
        return i;
    }
}
