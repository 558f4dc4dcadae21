package quatara.commonui;

import java.applet.Applet;
import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Toolkit;
import java.net.URL;
import java.util.StringTokenizer;

  /**
   * One entry: an icon with a caption wrapped to at most two lines beneath it.
   */
  class CTItem
{
	private String name;
	private String caption;
	private String caption2 = null;
	private Image image;
	private String url;
	public CSIView _ctView;
	boolean sortTop;
	private String originalCaption;

    /**
     * CTItem
     *
     * @param v Applet
     * @param imageBase URL
     * @param fm FontMetrics
     * @param width int
     * @param spec String
     * @param isApplet boolean
     * @param ctView CSIView
     */
	CTItem(Applet v,URL imageBase, FontMetrics fm, int width, String spec, boolean isApplet, CSIView ctView)
	{
        /* get item specification */
	   if  (spec == null) return;
	   // Delimiters are returned so empty fields survive: name|caption|image|url|sortTop. The
	   // added "|" gives the last field its terminator.
	   StringTokenizer st = new StringTokenizer(spec + "|", "|", true);
	   name = nextField(st);
	   caption = nextField(st);
	   String imageName = nextField(st);
	   _ctView = ctView;
	   /* make an image */
       if  (isApplet)
       {
		   image = v.getImage(imageBase, imageName);
       }
       else
       {
		   Toolkit t = v.getToolkit();
   	        String filename = "images/" + imageName;
      	   image = t.getImage(filename);
      	   }
		url =nextField(st);
            /* set sort position */
		sortTop = nextField(st).equals("1");
		rename(caption, fm, width);
		}

	/* read one field, which may be empty, and its trailing delimiter */
	private static String nextField(StringTokenizer st)
	{
		// A bare delimiter means an empty field. Otherwise the field's trailing delimiter is
		// skipped, so "a||b|" yields "a", "", "b".
		String tok = st.nextToken();
		if (tok.equals("|"))
			return "";
		st.nextToken();
		return tok;
	}

    /**
     * getURLString
     *
     * @return String
     */
	public String getURLString()
	{
		return url;
    }

    /**
     * paint
     *
     * @param g Graphics
     * @param y int
     * @param width int
     * @param fgColor Color
     * @param bgColor Color
     * @param sel boolean
     * @param mouseDown boolean
     * @return int
     */
	public int paint(Graphics g,
						  int y,
						  int width,
						  Color fgColor,
						  Color bgColor,
						  boolean sel,
						  boolean mouseDown)
	{
		FontMetrics fm = g.getFontMetrics();
		// Centres the icon. While the image is still loading, getWidth(null) returns -1.
		int imagex = (width - image.getWidth(null)) >> 1;

		g.drawImage(image, imagex, y + 1, null);

		if (sel)
		{
			int iheight = image.getHeight(null);
			int iwidth = image.getWidth(null);

			// A pressed item gets dark top and left edges with light bottom and right (sunken);
			// unpressed is the reverse (raised).
			if (mouseDown)
			   g.setColor(bgColor.darker().darker());
		    else
		       g.setColor(bgColor.brighter());

		         g.drawRect(imagex - 1, y, iwidth + 3, iheight + 1);

		    if (mouseDown)
		    	  g.setColor(bgColor.brighter());
			else
				g.setColor(bgColor.darker().darker());

			g.drawLine(imagex + iwidth + 2, y + 1, imagex + iwidth + 2, y + iheight);
			g.drawLine(imagex - 1, y + iheight + 1, imagex + iwidth + 2, y + iheight + 1);

		}

		y += image.getHeight(null);
		g.setColor(fgColor);
		// Each caption line is centred under the icon, one font height apart.
		g.drawString(getCaption1(),(width - fm.stringWidth(getCaption1())) >> 1, y+fm.getHeight());
		if (caption2 != null)
		   g.drawString(getCaption2(),(width - fm.stringWidth(getCaption2())) >> 1, y+fm.getHeight()+fm.getHeight());

		// Must agree with getHeight so callers can stack items.
		return getHeight(fm);
	}

    /**
     * rename
     *
     * @param newCaption String
     * @param fm FontMetrics
     * @param width int
     */
	public void rename(String newCaption,FontMetrics fm, int width)
	{
		originalCaption = newCaption;
		caption = newCaption;
		caption2 = null;
                /* make sure captions will fit in the space allotted */
		width -= 10;
		if (fm.stringWidth(caption) > width)
		{
	   			/* break into two lines */
		   	String line1 = "";
		   	StringTokenizer st1 = new StringTokenizer(caption);
		   	String token = st1.nextToken();
		   	while (fm.stringWidth(line1+" "+token) < width && st1.hasMoreTokens())
		   	{
		   			/* create line 1 */
		   		if (!line1.equals(""))
		   			line1 += " ";
		   		line1 += token;
		   		token = st1.nextToken();
			}
				/* caption may indicate a sentance that has no spaces so dont confuse this with a blank line? */

				if (line1.equals(""))
				{
					caption = caption;
					return;
				}
				caption = line1;

		   	caption2 = "";
		   		/* create line 2 */
		   	while (st1.hasMoreTokens() && fm.stringWidth(caption2+" "+token) < width)
			{
		   		caption2 +=" "+token;
		   		token = st1.nextToken();
			}
					/* truncate line 2 if it is too long */
			if (st1.hasMoreTokens() || fm.stringWidth(caption2+" "+token) > width)
			{
		   	   		caption2 +="...";
		   	   		return;
		   	   		}
			if (fm.stringWidth(caption2+" "+token) < width)
			   caption2 +=" "+token;
        }
    }

    public String getCaption()
    {
        return  originalCaption;
    }
    /**
     * getCaption1
     *
     * @return String
     */
	public String getCaption1()
	{
		return caption;
    }

    /**
     * getCaption2
     *
     *
     * @return String
     */
	public String getCaption2()
	{
		return caption2;
    }

    /**
     * getHeight
     *
     * @param fm FontMetrics
     * @return int
     */
	public int getHeight(FontMetrics fm)
	{
		   // 1 px offset, icon, one text line and 20 px padding. A 32 px icon with a 15 px font
		   // gives 68, or 83 with two lines.
		   int  retVal = 1 + image.getHeight(null) + fm.getHeight() + 20;
		   if (caption2 != null)
		   	  retVal +=fm.getHeight();

		  return retVal;
    }

    /**
     * getImageWidth
     *
     * @return int
     */
	public int getImageWidth()
	{
		return image.getWidth(null);
	}

	public String getName()
	{
		return name;
	}
	
	public boolean sortTop()
	{
		return sortTop;
	}
}

// end of file
