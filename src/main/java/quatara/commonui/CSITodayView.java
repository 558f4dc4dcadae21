/*
 * Shows a "Today" summary panel: a date heading, then a column of icons at x=350 with text at
 * x=380 giving counts of new messages, today's appointments, tasks and events, followed by four
 * link rows. The motion and entry handlers store the pointer position in _mouseX/_mouseY. paint
 * reads that position so drawIcon can outline the icon under the pointer, and mouseReleased
 * triggers the repaint. mousePressed maps a click to a 25-pixel row band and either switches the
 * current view or opens a page in a browser. The row positions in paint and the bands in
 * mousePressed must be kept in step.
 */
package quatara.commonui;

import veldaNix.CSIViewManager;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.net.URL;
import java.util.Date;

import javax.swing.JMenuItem;

public class CSITodayView extends CSIView implements MouseListener, MouseMotionListener
{
	/**
	 * Indexed by Date.getDay(), where 0 is Sunday, so the order must stay Sunday-first.
	 */
	private String day[] = { "Sunday", "Monday", "Tuesday", "Wednesday",
			"Thursday", "Friday", "Saturday" };
	/**
	 * Indexed by Date.getMonth(), which is zero-based (0 is January).
	 */
	private String month[] = { "January", "February", "March", "April", "May",
			"June", "July", "August", "September", "October", "November",
			"December" };

	Toolkit tk;
	boolean _sel = false;
	/**
	 * Last pointer position in component coordinates. mouseExited sets it to -1,-1, which lies
	 * outside every icon's hover box.
	 */
	public int _mouseX = 0;
	public int _mouseY = 0;
	/**
	 * While true, mouseDragged stops tracking the pointer and clears this flag once the drag
	 * strays more than 5 pixels from the stored position.
	 */
	public boolean _mouseDown;

	public CSITodayView(CSIProcess process, CSIActiveMenuBar activeMenuBar)
	{
		super(activeMenuBar, "Today", "Create a new message",
				"Print current summary", "images/new.gif");
		setBackground(new Color(255, 255, 255));
		tk = Toolkit.getDefaultToolkit();

		// Registers for both click and motion events, so hover tracking and clicks both reach the
		// handlers below.
		this.addMouseListener(this); 
		addMouseMotionListener(this);
	}

	/**
	 * Loads an image and blocks until it is ready. In applet mode it reads from "images/" under
	 * the code base; otherwise it reads the relative file "images/<name>" through the toolkit. The
	 * MediaTracker wait lets drawIcon read real width and height. It is called for every icon on
	 * every paint.
	 */
	public Image loadImage(String imgName)
	{
		MediaTracker tracker = new MediaTracker(this);
		Image result;
        URL imageBase = null;

		if(CSIProcess.isApplet()){

			try{
				// If building the URL fails, imageBase stays null and is passed to getImage
				// unchanged.
				imageBase = new URL(CSIProcess._process.getCodeBase(),"images/");
			}catch(Exception e){
			}
			result = CSIProcess._process.getImage(imageBase,imgName);
		}else{
			String filename = "images/" + imgName;
			result = tk.getImage(filename);
		}
		tracker.addImage(result, 0);
		
		try
		{
			// paint stalls here until each image finishes loading. An interrupt is printed, and
			// the image is still returned.
			tracker.waitForAll();
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Draws the image at (imagex, y). If the stored pointer lies in the inclusive box
	 * imagex..imagex+25 by y..y+25, it also draws a black outline and drop shadow sized from the
	 * image itself. For example, an icon at (350,125) with the pointer at (360,130) gets
	 * highlighted.
	 */
	public void drawIcon(Graphics g, String imageName, int imagex, int y)
	{
		Image image = loadImage(imageName);
		g.drawImage(image, imagex, y, this);
		
		if (_mouseX >= imagex && _mouseX <= imagex+25 && 
		    _mouseY >= y      && _mouseY <= y+25)
		{
			int iheight = image.getHeight(null);
			int iwidth = image.getWidth(null);
			g.setColor(Color.black);
			// The outline runs from one pixel left of the image to two pixels past its right edge.
			// The two shadow lines below follow the right and bottom edges.
			g.drawRect(imagex - 1, y, iwidth + 3, iheight + 1);
			// draw drop shadow
			g.setColor(Color.black);
			g.drawLine(imagex + iwidth + 2, y + 1, imagex + iwidth + 2, y + iheight);
			g.drawLine(imagex - 1, y + iheight + 1, imagex + iwidth + 2, y + iheight + 1);
		}
	}

	public void paint(Graphics g)
	{

		// Built once per paint, so the heading and all three per-day count queries refer to the
		// same moment.
		Date todaysDate = new Date();
		// getYear counts years since 1900, hence the +1900. getDay and getMonth index the arrays
		// above.
		String dateString = day[todaysDate.getDay()] + " "
				+ month[todaysDate.getMonth()] + " " + todaysDate.getDate()
				+ ", " + (todaysDate.getYear() + 1900);
		// The base view paints first, so the summary text is drawn on top of it.
		super.paint(g);

    g.drawString("Today " + dateString, 350, 100);
		int numberOfMessages = 
			CSIProcess._process._mailbox.getNumberOfNewMessages();

		// Rows start at y=125 and are 25 pixels apart. Each text baseline sits 15 pixels below its
		// icon's top edge. These y values must match the bands in mousePressed.
		drawIcon(g,"wtreemailbox.gif",350, 125);
		// A count of exactly 1 picks the singular wording. Zero or less gives the "no new
		// messages" line.
		if (numberOfMessages > 0)
		{
      if (numberOfMessages == 1)
			{
        g.drawString("You have "+Integer.toString(numberOfMessages)+
					" unread message.",380,140);  
      }
      else
			{
        g.drawString("You have "+Integer.toString(numberOfMessages)+
					" unread messages.",380,140);
      }
    }
    else 
		{
			g.drawString("You have no new messages", 380, 140);
		}

		drawIcon(g,"bcalendar16.gif", 350, 150);
		// The appointment count comes from the calendar view, reached by casting the process's
		// view manager to CSIViewManager.
		int numberOfAppointments =
				((CSIViewManager)CSIProcess._process.getViewManager())._ctCalendarView.numberOfAppointments(todaysDate);
		if (numberOfAppointments > 0)
		{
      if (numberOfAppointments == 1)
			{
        g.drawString("You have "+Integer.toString(numberOfAppointments)+
					" appointment.",380,165);  
      }
      else 
			{
        g.drawString("You have "+Integer.toString(numberOfAppointments)+
					" appointments.",380,165);
      }      
    }
    else 
		{
			g.drawString("You have no appointments for today", 380, 165);
		}

		drawIcon(g,"btask.gif", 350, 175);
		// Tasks and events use the same cast, but go through the _ctViewMgr field instead of
		// getViewManager().
		int numberOfTasks = ((CSIViewManager)CSIProcess._process._ctViewMgr).
				_ctTaskView.numberOfTasks(todaysDate);
		if (numberOfTasks > 0)
		{
      if (numberOfTasks == 1)
			{
        g.drawString("You have "+Integer.toString(numberOfTasks)+
					" task due (or overdue).",380,190);  
      }
      else 
			{
        g.drawString("You have "+Integer.toString(numberOfTasks)+
					" tasks due (or overdue).",380,190);
      }      
    }
    else 
		{
			g.drawString("You have no tasks for today", 380, 190);
		}

		drawIcon(g,"bevent.gif", 350, 200);
		int numberOfEvents = ((CSIViewManager)CSIProcess._process._ctViewMgr).
				_ctEventsView.getNumberOfEvents(todaysDate);
		if (numberOfEvents > 0)
		{
      if (numberOfEvents == 1)
			{
        g.drawString("You have "+Integer.toString(numberOfEvents)+
					" event.",380,215);  
      }
      else 
			{
        g.drawString("You have "+Integer.toString(numberOfEvents)+
					" events.",380,215);
      }      
    }
    else 
		{
			g.drawString("You have no events for today", 380, 215);
		}

		// The last four rows show no counts; they only act as links, handled in mousePressed.
		drawIcon( g, "bweather.gif", 350, 225 );
		g.drawString("Today's weather", 380, 240);

		drawIcon( g, "bsports.gif", 350, 250 );
		g.drawString("Today's sports news", 380, 265);

		drawIcon( g, "bnews.gif", 350, 275 );
		g.drawString("Today's news", 380, 290);

		drawIcon( g, "bwallstreet.gif", 350, 300 );
		g.drawString("Today's WallStreet news", 380, 315);
	}

	/**
	 * The action-menu, new, print and delete hooks below are left empty, so these actions do
	 * nothing in this view.
	 */
	public void initializeActionMenu(int role)
	{
		
	}

	public void deselectActionMenu()
	{

	}

	public void newObject()
	{
	}
	public void printView(){}
	public void deleteViewObject(){}

	/**
	 * Records the entry point, so the hover box is correct before the first move event. Events
	 * with negative y are ignored.
	 */
	public void mouseEntered( MouseEvent e ) 
  {                
		int x = e.getX();
    int y = e.getY();
                
    if ( y < 0 || false )	
       return;
       
		_mouseX = x ;
		_mouseY = y ;
  }    
                 
	/**
	 * With no press tracked, it follows the pointer as mouseMoved does. Otherwise it only clears
	 * _mouseDown once x or y moves more than 5 pixels. For example, stored (360,130) and a drag to
	 * (366,130) clears it.
	 */
	public void mouseDragged( MouseEvent e ) 
  {
		int x = e.getX();
    int y = e.getY();
                
    if ( y < 0 || false )	
       return;
       
		if ( _mouseDown )
		{
			if ( Math.abs(_mouseX - x) > 5 || Math.abs(_mouseY - y) > 5 )
			{
				_mouseDown = false;
			}
		}
		else 
		{
			_mouseX = x ;
			_mouseY = y ;
		}
	}
          
	/**
	 * Updates the position without repainting, so the hover outline changes only on the next
	 * repaint.
	 */
	public void mouseMoved(MouseEvent e) 
  {
		int x = e.getX();
    int y = e.getY();
                
    if ( y < 0 || false )	
       return;
       
		_mouseX = x ;
		_mouseY = y ;
	}
         
	public void mouseReleased(MouseEvent  e) 
  {               
		int x = e.getX();
    int y = e.getY();
                
    if ( y < 0 || false )	
       return;
       
    _mouseDown = false;
    // Repainting here redraws the hover outline at the current pointer after a click.
    repaint();
  }   

	public void mouseExited( MouseEvent e ) 
  {                                       
  		// -1 keeps the pointer outside every icon's hover box until it re-enters.
  		_mouseY = -1;
  		_mouseX = -1;
	}  
  
	public void mouseClicked( MouseEvent e )
  {
	}
	
	/**
	 * Hit-tests x in 350..375 and y in half-open 25-pixel bands that match the rows in paint. The
	 * bands are: 125–149 mailbox, 150–174 calendar, 175–199 tasks and 200–224 events, each
	 * switching the current view. Then 225–249 weather, 250–274 sports, 275–299 news and 300–324
	 * finance, each opening a browser page. The bands do not overlap, so one click triggers at
	 * most one action.
	 */
	public void mousePressed(MouseEvent  e) 
  {               
		int x = e.getX();
    int y = e.getY();
    
    if ( x >= 350 && x <= 375
    && y >= 125 && y < 150 )
    {
			CSIProcess._process._ctViewMgr.setCurrentView(((CSIViewManager)CSIProcess._process.getViewManager())._ctMailboxView);
    }

    if ( x >= 350 && x <= 375
    && y >= 150 && y < 175 )
    {
			CSIProcess._process._ctViewMgr.setCurrentView(((CSIViewManager)CSIProcess._process.getViewManager())._ctCalendarView);
    }

    if ( x >= 350 && x <= 375
    && y >= 175 && y < 200 )
    {
			CSIProcess._process._ctViewMgr.setCurrentView(((CSIViewManager)CSIProcess._process.getViewManager())._ctTaskView);
    }

    if ( x >= 350 && x <= 375
    && y >= 200 && y < 225 )
    {
			CSIProcess._process._ctViewMgr.setCurrentView(((CSIViewManager)CSIProcess._process.getViewManager())._ctEventsView);
    }

		if ( x >= 350 && x <= 375
		&& y >= 225 && y < 250 )
    {
			CSIDesktop browser =	new CSIDesktop();
			// The weather page is built from the user's zip code.
			browser.viewInBrowser( "http://www.weather.com/weather/local/" + 
			                        CSIProcess._user.getZip() );
    }

		if ( x >= 350 && x <= 375
		&& y >= 250 && y < 275 )
    {
			CSIDesktop browser =	new CSIDesktop();
			// The sports, news and finance addresses come from the user's options, not from this
			// class.
			browser.viewInBrowser( CSIProcess._userOptions._sportsPage );
    }

		if ( x >= 350 && x <= 375
		&& y >= 275 && y < 300 )
    {
			CSIDesktop browser =	new CSIDesktop();
			browser.viewInBrowser( CSIProcess._userOptions._newsPage );
    }

		if ( x >= 350 && x <= 375
		&& y >= 300 && y < 325 )
    {
			CSIDesktop browser =	new CSIDesktop();
			browser.viewInBrowser( CSIProcess._userOptions._financePage );
    }

	} 
                   
	public void registerViewObserver(){
		// Stores the menu item, labelled with the localized "Today" string, in the inherited
		// viewItem, then registers it with the main menu.
		viewItem = new JMenuItem(CSIProcess._resources.getString("Today"));
		CSIProcess._process._mainMenu.registerViewMenuItem(viewItem);
	}
}
