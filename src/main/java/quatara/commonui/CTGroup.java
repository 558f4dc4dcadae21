package quatara.commonui;

import java.applet.Applet;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Toolkit;
import java.net.URL;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * A named group of CTItem entries, built from a "|" separated spec:
 * name|caption|baseURL|sort|count.
 */
class CTGroup
{
	private Vector items;
	private String name ;
	private String caption;
	private String baseURLString;
	private boolean sort;
	private int itemCount;
	private Image image;

    /**
     * CTGroup
     *
     * @param v Applet
     * @param spec String
     * @param isApplet boolean
     * @param imageName String
     * @param imageBase URL
     */
	CTGroup(Applet v, String spec ,boolean isApplet, String imageName, URL imageBase)
	{
            /* get group specification */
	   if  (spec == null) return;
	   // Without returned delimiters, StringTokenizer merges "||", so no field may be empty or the
	   // later fields shift. A missing field throws NoSuchElementException and a non-numeric count
	   // throws NumberFormatException.
	   StringTokenizer st = new StringTokenizer(spec + "|", "|");
	   name = st.nextToken();
	   caption = st.nextToken();
	   baseURLString = st.nextToken();
       // Sorting is on only when the field is exactly "1".
       sort = st.nextToken().equals("1");
       itemCount = Integer.parseInt(st.nextToken(), 10);
	   // The count only sizes the vector, which stays empty until addItem. getItemCount reports
	   // the declared count until the first add or remove.
	   items = new Vector(itemCount, 1);
           /* make an image */
       if  (isApplet)
       {
		   image = v.getImage(imageBase, imageName);
	   }
       else
       {
		   Toolkit t = v.getToolkit();
   	       // Outside an applet the image is a relative file path, resolved against the working
   	       // directory.
   	       String filename = "images/" + imageName;
   	       image = t.getImage(filename);
	   }
	}

    /**
     * paint
     *
     * @param g Graphics
     * @param y int
     * @param width int
     * @param height int
     * @param fgColor Color
     * @param bgColor Color
     * @param hlColor Color
     * @param bold boolean
     */
	public void paint(
						Graphics g,
						int y,
						int width,
						int height,
						Color fgColor,
						Color bgColor,
						Color hlColor,
						boolean bold)
	{
		// Metrics are taken before the bold font is set below, so vertical centring uses the
		// caller's font.
		FontMetrics fm = g.getFontMetrics();

               // Graphics2D object
       Graphics2D g2d = (Graphics2D)g;

       // Fill the group header with a horizontal gradient paint.
       Color startColor = bold? new Color(253,153,0) : CSIProcess._process._colors._DesktopGradient;
       Color endColor = Color.white;
       // The gradient runs from x=0 to width, orange when bold, and cycles beyond that span.
       GradientPaint gradient1 = new GradientPaint(0, y, startColor, width, y, endColor, true);
       g2d.setPaint(gradient1);
       g2d.fillRect(0, y, width, height);

        // Light top and left edges with dark bottom and right edges give a raised bevel; bold
        // deepens both shades.
        if (bold)
        {
		    g.setColor(bgColor.brighter().brighter());
        }
        else
        {
		    g.setColor(bgColor.brighter());
        }
		g.drawLine(0, y, width-1, y);
		g.drawLine(0, y, 0,y+height-1);
        if (bold)
        {
		    g.setColor(fgColor.darker().darker());
        }
        else
        {
		    g.setColor(fgColor.darker());
        }
		g.drawLine(width-1, y+1, width-1, y+height-1);
		g.drawLine(0, y+height-1, width, y+height-1);

		// For height 30 and a font height of 16: (30-16)>>1 = 7, so the icon top is y+30-7-18 =
		// y+5 and the caption baseline is y+18.
		g.drawImage(image, 10, y + height - ((height - fm.getHeight()) >> 1) - 18, null);
        if (bold)
        {
		    g.setColor(hlColor);
        }
        else
        {
		    g.setColor(fgColor);
        }
		g.setFont(new Font("TimesNewRoman", Font.BOLD, 12));
		g.drawString(getCaption(), 35, y + height - ((height - fm.getHeight()) >> 1) - 5);
	}

	// returns the item at position i
    /**
     * itemAt
     *
     * @param i int
     * @return CTItem
     */
	public CTItem itemAt(int i)
	{
		// An empty group returns null; otherwise an out-of-range i throws
		// ArrayIndexOutOfBoundsException.
		if (items.size() > 0)
			return (CTItem)items.elementAt(i);

		return null;
    }

    /**
     * getItemCount
     *
     * @return int
     */
	public int getItemCount()
	{
	   return itemCount;
	}

    /**
     * addItem
     *
     * @param v Applet
     * @param imageBase URL
     * @param fm FontMetrics
     * @param width int
     * @param spec String
     * @param isApplet boolean
     * @param ctView CSIView
     */
	public void addItem(Applet v, URL imageBase, FontMetrics fm, int width, String spec, boolean isApplet, CSIView ctView)
	{
        CTItem newItem =  new CTItem(v,imageBase,fm, width, spec, isApplet, ctView);

		int newPos = items.size();
                // find the sorted insert position if sort is needed
		if (sort)
		{
			// Inserts before the first non-sortTop item whose caption is equal or later, so
			// sortTop items stay ahead. The case-sensitive compare puts "Banana" at 1 in
			// ["Apple","Cherry"].
			for (newPos = 0 ; newPos < items.size(); newPos++)
			{
				if ((((CTItem)items.elementAt(newPos)).getCaption().compareTo(newItem.getCaption()) >= 0)
					&& (((CTItem)items.elementAt(newPos)).sortTop() == false))
					break;
                }
        }
		items.insertElementAt(newItem, newPos);
		// Keeps the reported count in step with the real size once items change.
		itemCount = items.size();
    }

    /**
     * removeItem
     *
     * @param item String
     */
	public void removeItem(String item)
	{
		// Removes every item with this name. The i-- revisits the index that the next element
		// shifted into.
		for (int i=0; i < items.size(); i++)
		{
			CTItem theItem = (CTItem)items.elementAt(i);
			if (theItem.getName().equals(item))
				items.removeElementAt(i--);
        }
		itemCount = items.size();
    }

    /**
     * renameItem
     *
     * @param item String
     * @param newCaption String
     * @param fm FontMetrics
     * @param width int
     */
	public void renameItem(String item, String newCaption,  FontMetrics fm, int width)
	{
		for (int i=0; i < items.size(); i++)
		{
			CTItem theItem = (CTItem)items.elementAt(i);
			if (theItem.getName().equals(item))
				theItem.rename(newCaption, fm, width);
		}
	}

    /**
     * resizeCaptions
     *
     * @param fm FontMetrics
     * @param width int
     */
	public void resizeCaptions( FontMetrics fm, int width)
	{
		for (int i=0; i < items.size(); i++)
		{
			CTItem theItem = (CTItem)items.elementAt(i);
			// getCaption is the unwrapped caption, so wrapping restarts from the full text.
			theItem.rename(theItem.getCaption(), fm, width);
		}
    }

    /**
     * getCaption
     *
     * @return String
     */
	public String getCaption()
	{
		return caption;
    }

    /**
     * getBaseURLString
     *
     * @return String
     */
	public String getBaseURLString()
	{
		return baseURLString;
	}

	public String getName()
	{
		return name;
	}

}
