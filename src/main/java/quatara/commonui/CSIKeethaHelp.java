/*
 * Wraps JavaHelp with one static HelpSet and one static HelpBroker shared across the process.
 * initializeHelp must run first: it finds the named help set, through a null class loader for an
 * application or the process's class loader for an applet, and then builds the broker. Any
 * exception is logged, and hb keeps whatever value it had before. showHelp does nothing until a
 * broker exists; after that it sets the topic and the activation window and shows or hides the
 * help.
 */
package quatara.commonui;

import quatara.common.CSIUtil;

import java.awt.Window;
import java.net.URL;

import javax.help.DefaultHelpBroker;
import javax.help.HelpBroker;
import javax.help.HelpSet;

public class	CSIKeethaHelp
{
  	static HelpSet	hs		= null;
	static HelpBroker hb	= null;
	Window			parent	= null;

	// Always call initializeHelp first.
	public static void initializeHelp(String helpSetName)
	{
		hs = null;
        	try    
		{
			URL hsURL;
  			if(!CSIProcess.isApplet())
			{
  				hsURL = HelpSet.findHelpSet(null, helpSetName);
				hs = new HelpSet(null, hsURL);
			}
			else
			{
				ClassLoader ld = CSIProcess._process.getClass().getClassLoader();
				try 
				{
				  	URL url = HelpSet.findHelpSet(ld, helpSetName);	
					// The URL is logged only when a class loader was found.
					if(ld != null)
					{
						CSIUtil.logf( 2,new StringBuilder("URL:  ").append(url).append("\n HelpSetName :").append(helpSetName).toString());
					}
					if (url != null)	
					{
						hs = new HelpSet(ld, url);
					}
				}
				catch (Exception ee) 
				{
					System.out.println("Trouble in createHelpSet;");
					ee.printStackTrace();
					return;
				}
			}
			hb = hs.createHelpBroker();
		}
        catch (Exception e) 
		{
			CSIUtil.logf( 2, new StringBuilder("CTKeethaHelp Exception: ").append(e.getMessage()).toString());
			return;
        }
    }

	// Always call initializeHelp first.
	public static void showHelp(Window w, boolean display, String helpID)
	{
		if(hb != null)     
		{
			try 
			{
				// An empty helpID keeps the broker's current topic.
				if(helpID.length() > 0)
					hb.setCurrentID(helpID);
				((DefaultHelpBroker)hb).setActivationWindow(w);
		    	hb.setDisplayed(display);
			}
	    	catch (Exception e) 
			{
				CSIUtil.logf( 2,new StringBuilder("CTKeethaHelp Exception: ").append(e.getMessage()).append(": ").append(helpID).toString());
	    	}
		}
	}
}
