/*
 * Paints a title bar panel with double buffering: the title and either a group icon or a formatted
 * date are drawn over a vertical gradient into an off-screen image, which paint then copies onto
 * the panel at a 5-pixel inset. The first paint runs start, which creates the buffer and sets
 * fonts and colors. Each later paint rebuilds the buffer when the panel size has changed.
 * setTitleString, setDate and Repaint store new content or a new color and request a repaint,
 * while the mouse handlers track pointer position and press state relative to the vertical start
 * offset.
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
import java.util.Date;
import java.util.StringTokenizer;

import javax.swing.JPanel;
import javax.swing.border.BevelBorder;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;

public class CSITitleBar extends JPanel implements MouseListener,MouseMotionListener
{
  // layout
  public int _height;
  /**
   * Minimum buffer size; update1 never shrinks the drawing area below these values.
   */
  private int _initialHeight;
  private int _initialWidth;
  public  int _width;
  private int  _startY;    // measured in from top of applet
  /**
   * Set by start so that its setup runs only once.
   */
  private boolean _start = false;
  
  // fonts and colors
  private Font titleFont;
  private Font itemFont;
  private Color groupBGColor;
  private Color groupFGColor;
  private Color groupHLColor;
  public Color  itemBGColor;
  private Color itemFGColor;

  private URL imageBase;


  // mouse tracking
  private int mouseY = -1;
  private int mouseX = -1;
  /**
   * Cleared on release, or once a drag moves more than 5 pixels from the press point.
   */
  private boolean mouseDown = false;

  // background graphics
  public Graphics offG;
  public Image offImage;
  public String                   _title = "";
  public String                   _groupIcon = "";
  public Date                     todaysDate = null;
  public boolean                  _isWeek = false;
  public boolean                  _bShowDate = false;
  
  /**
   * Indexed by Date.getDay, where 0 is Sunday.
   */
  private String day[] = {"Sun", "Mon", "Tue", "Wed", "Thu", "Fri", "Sat"};
  /**
   * Indexed by Date.getMonth, where 0 is January.
   */
  private String month[] = {"January", "February", "March", "April", "May", "June", "July", "August", "September", "October", "November", "December"};

  /**
   * Create a title bar with the given minimum size and vertical start offset.
   */
  public CSITitleBar(int appletWidth, int appletHeight, int appletY, boolean bShowDate)
  {
    _height = appletHeight;
    _initialHeight = appletHeight;
    _width = appletWidth;
    _initialWidth = appletWidth;
    _startY = appletY;
    addMouseListener(this);	
    addMouseMotionListener(this);	
    EmptyBorder eb = new EmptyBorder( 2, 2, 2, 2 );
    BevelBorder bb = new BevelBorder( BevelBorder.LOWERED );
    CompoundBorder cb = new CompoundBorder( eb, bb );
    // Empty padding outside and inside a lowered bevel.
    setBorder(new CompoundBorder( cb, eb ));
    _bShowDate = bShowDate;
  }

  public void setDate(Date date,
                      boolean      isWeek)
  {
    // A null date is replaced by the current date at the next paint.
    todaysDate = date;
    _isWeek    = isWeek;
    repaint();
  }

  public void paint(Graphics g)
  {
    // start must run before update1, which needs the buffer, fonts and background color that start
    // sets.
    start();
    update1(g);
    super.paint(g);
    // The buffer is copied at (5,5), matching the 10 pixels that update1 takes off the panel size.
    g.drawImage(offImage, 5, 5, CSIProcess._process);
  }

  /**
   * Draw the title bar contents into the off screen image.
   */
  public void update1(Graphics g) {
    Dimension d = getSize();
    // Example: a 400 x 40 panel gives a 390 x 30 drawing area, unless that is smaller than the
    // initial size, in which case the initial size is used.
    _width = (d.width - 10);
    _height = (d.height  -10);

    if (_width < _initialWidth) _width = _initialWidth;
    if (_height < _initialHeight) _height = _initialHeight;

    // The buffer is rebuilt only when the area's size differs from the current image.
    if (_width != offImage.getWidth(CSIProcess._process) ||
        _height != offImage.getHeight(CSIProcess._process)) {
      createBufferImage();
    }

    int y = (int) _startY;

    Graphics2D g2d = (Graphics2D)offG;

    Color colorStart= itemBGColor;    
    Color colorFinish = CSIProcess._process._colors._DesktopGradient;

    // Cyclic vertical gradient from the background color to the desktop gradient color across the
    // area's height.
    GradientPaint gradient =
       new GradientPaint(0, 0, colorStart, 0, _height, colorFinish, true);;

    g2d.setPaint(gradient);
    g2d.fillRect(0,_startY,_width,_height);
     
    // draw title
    FontMetrics fm = g.getFontMetrics();
    offG.setFont(titleFont);
    offG.setColor(Color.white);
    offG.drawString(_title, 10, 20);

    if (todaysDate == null)
      todaysDate = new Date();
    
    // The icon is drawn at the right edge only when there is an icon name and no date is shown, so
    // icon and date never overlap.
    if (_groupIcon.compareTo("") != 0 && !_bShowDate)
    {
        CSIProcess process = CSIProcess._process;
        Image image        = process.loadImage(_groupIcon);

        offG.drawImage(image, _width-30, 5, null);
    }
    if (_bShowDate) {
      String dateString = "";
    
      if (_isWeek)
      {
        dateString = "Week starting ";
      }
    
    
    // Joins the day abbreviation, month name, day of month and year; Date.getYear counts from
    // 1900, hence the addition.
    dateString = dateString +
                 day[todaysDate.getDay()] + " " +
                 month[todaysDate.getMonth()] + " " +
                 todaysDate.getDate() + ", " +
                 (todaysDate.getYear() + 1900);

    // Right-aligns the date so it ends 150 pixels before the area's right edge, measured with the
    // panel graphics' font metrics.
    offG.drawString(dateString, _width - fm.stringWidth(dateString) - 150, 20);
    }
  }

  public void setTitleString(String title,
                             String groupIcon) {
    if (title != null)
    {
    _title = title;
    }
    else _title = "";
    // The icon name is stored as given, while a null title becomes an empty string.
    _groupIcon = groupIcon;
    repaint();
  }

  public Dimension getPreferredSize(){
    // Reports the drawing-area size last computed by update1 or passed to the constructor.
    return new Dimension(_width,_height);
  }

    /**
   * create the off screen and get Graphics for it
   */
  public void createBufferImage() {
    if (offG != null) offG.dispose();
    // The previous Graphics is disposed before the new image and its context replace it.
    offImage = createImage(_width, _height);
    offG = offImage.getGraphics();
    offG.setFont(itemFont);
    FontMetrics fm = offG.getFontMetrics(); // initializes font metrics
    System.gc();
  }

  /**
    * Initializes the off screen buffer, fonts and colors on the first call.
    */
  public void start()  {
    if (_start) return;
    _start = true;
    createBufferImage();
    titleFont = offG.getFont();
    itemFont = offG.getFont();

    // Spec strings read family|style|size: Times 20-point plain for the title, Helvetica 12-point
    // plain for items.
    titleFont = getFont("T|P|20");
    itemFont  = getFont("H|P|12");

    groupBGColor = getColor("BFBFBF", Color.black);
    groupFGColor = getColor("000000", Color.white);
    groupHLColor = getColor("0000cc", Color.blue);
    itemFGColor  = getColor("ffffff", Color.white);
    // The desktop color is both the panel background and the gradient's starting color.
    itemBGColor = CSIProcess._process._colors._desktopColor;
    setBackground(itemBGColor);

    CSIProcess process = CSIProcess._process;

    // In applet mode images resolve under images/ beside the code base; a bad URL is ignored and
    // imageBase stays null.
    if (CSIProcess.isApplet()) 
    {
      try{
        imageBase = new URL(CSIProcess._process.getCodeBase(), "images/");
      } 
      catch (Exception e) {}
    }
    repaint();
  }

  public void Repaint(Color c) {
    // Changes the gradient's start color as well as the background.
    itemBGColor = c;
    setBackground(itemBGColor);
    repaint();
  }
	

  public void mouseEntered(MouseEvent e) {
    int x = e.getX();
    int y = e.getY();
    // Events above the start offset are ignored, and the stored coordinates are relative to that
    // offset.
    if (y < _startY) return;
	mouseX = x;
	mouseY = y - _startY;
	repaint();
  }
  public void mouseDragged(MouseEvent e) {
    int x = e.getX();
    int y = e.getY();
    if (y < _startY) return;
    y -= _startY;
	if (mouseDown) {
	  // Moving more than 5 pixels on either axis while the button is down cancels the press.
	  if (Math.abs(mouseX - x) > 5 || Math.abs(mouseY - y) > 5) {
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
	  if (y  < _startY) return;
	  y -= _startY;
	  mouseX = x;
	  mouseY = y;
	  repaint();
  }
  public void mousePressed(MouseEvent e) {
	  int x = e.getX();
	  int y = e.getY();
	  if (y < _startY) return;
	  y -= _startY;
	  mouseX = x;
	  mouseY = y;
	  mouseDown = true;
	  repaint();
  }
  public void mouseReleased(MouseEvent e) {
	  int x = e.getX();
	  int y = e.getY();
	  if (y < _startY) return;
	  y -= _startY;
	  mouseDown = false;
	  repaint();
  }
  public void mouseClicked(MouseEvent e){
  }
  public void mouseExited(MouseEvent e) {
	  int y = e.getY();
    if (y < _startY) return;
	  y -= _startY;
	  // Only the y position is reset, and no repaint is requested.
	  mouseY = -1;
  }


  /**
   * return an RGB Color for a parameter, with default if not found.
   */
  private Color getColor(String c, Color defaultColor) {
    Color temp;
    // Example: "0000cc" parses as 0x0000CC, pure blue at 204; null or non-hex text gives the
    // default.
    if (c == null) { temp = defaultColor; }
    else {
      try
      {
        temp = new Color(Integer.parseInt(c,16));
      }
      catch (NumberFormatException e)
      {
        temp = defaultColor;
      };
    }
    return temp;
  }

  public Font getFont(String string)
  {
    String font;
    String style;
    int    size;
    int    styleFlag;

    // Example: "H|P|12" yields Helvetica, plain, 12. An unknown family letter is used unchanged as
    // the font name, and an unknown style stays plain; a missing field throws
    // NoSuchElementException and a non-numeric size throws NumberFormatException.
    StringTokenizer st = new StringTokenizer(string + "|", "|");

    font  = st.nextToken();
    style = st.nextToken();
    size  = Integer.parseInt(st.nextToken(), 10);

    styleFlag = Font.PLAIN;

    if (font.equalsIgnoreCase("H"))
    {
      font = "Helvetica";
    }
    else if (font.equalsIgnoreCase("T"))
    {   
      font = "TimesNewRoman";           
    }
    else if (font.equalsIgnoreCase("C"))
    {
      font = "Courier";
    }

    if (style.equalsIgnoreCase("B"))
    {
      styleFlag = Font.BOLD;
    }
    else if (style.equalsIgnoreCase("I"))
    {
      styleFlag = Font.ITALIC;
    }
    else if (style.equalsIgnoreCase("C"))
    {
      // "C" as a style means bold plus italic.
      styleFlag = Font.BOLD + Font.ITALIC;
    }
    else if (style.equalsIgnoreCase("P"))
    {
      styleFlag = Font.PLAIN;
    }

    return new Font(font, styleFlag, size);
  }

  /**
   * return an int for a parameter, with default if not found.
   */
  private int getInt(String c, int defaultValue) {
	// Parses in base 10; null or any parse error gives the default.
	int result = defaultValue;

	if (c == null) return defaultValue;

	try {
      result = Integer.parseInt(c,10);
	} 
    catch (Exception e){}

	return result;
  }
}
