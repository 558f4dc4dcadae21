/*
 * Draws an analog clock face showing the current local time into a caller-supplied Graphics at a
 * given origin. The constructor fixes the drawing area and derives hand lengths from the 35-pixel
 * radius. paint(Graphics, int, int) is an overload rather than Swing's paint(Graphics), so the
 * caller must invoke it for each refresh. Every tick and hand is drawn twice: dark first, then
 * offset one pixel up and left in a lighter or coloured shade.
 */
package quatara.commonui;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;
import java.util.Date;

import javax.swing.JPanel;

public class CSIAnalogClock extends JPanel {

	Graphics		og;
	Image			oi;
	Thread			t=null;
	int				width;
	int				height;
	int				delay=500;
	Date			currTime;
	int				timeH;
	int				timeM;
	int				timeS;
 	int				radius = 35;
	int				lenH;
	int				lenM;
	int				lenS;
	int				lenIn;
	int				cx, cy;
	int				x1, y1, x2, y2;

	public CSIAnalogClock(int orgWidth, int orgHeight) {

		width = orgWidth;
		height = orgHeight;

		// Integer arithmetic with radius 35 gives hands of 17, 21 and 24 pixels for hour, minute
		// and second.
		lenH = 5 * radius / 10;
   		lenM = 6 * radius / 10;
   		lenS = 7 * radius / 10;
		lenIn = 8 * radius / 10;
		// Each paint call replaces these with a centre relative to its own origin.
		cx = width / 2;
		cy = height / 2;
  	}

  	public void paint(Graphics og, int x, int y) {

    	og.setColor(new Color(170,170,170));
	    og.fillRect(x, y, width, height);

	    og.setColor(new Color(0,0,0));
    	// The dial is centred horizontally in the width and touches the top edge at y, so its
    	// centre is (width/2 + x, y + radius).
    	og.fillOval((width-2*radius)/2 + x, y, 2*radius, 2*radius);
    
	    currTime = new Date();
	    timeH = currTime.getHours();
    	timeM = currTime.getMinutes();
    	timeS = currTime.getSeconds();

    	// Folds the hour into 0..11 so the hour angle covers 12 positions.
    	if (timeH>=12) timeH-=12;
       
    	// centre relative to the given origin, recomputed on every paint
    	cx = width / 2 + x;
    	cy = y + radius;

		for  (int i=1; i<=12; i++) { 
			og.setColor(new Color(20,20,20));
			// Angle i × 30° runs clockwise from 12 o'clock; sin gives x and minus cos gives y
			// because screen y grows downward. Ticks reach the rim from 0.8 radius, or from 0.7
			// radius at 3, 6, 9 and 12.
			x2 = (int)(cx+radius*Math.sin(i*2*3.14159f/12));
			y2 = (int)(cy-radius*Math.cos(i*2*3.14159f/12));
      		if  (i%3 != 0) {
            	x1 = (int)(cx+0.8f*radius*Math.sin(i*2*3.14159f/12));
            	y1 = (int)(cy-0.8f*radius*Math.cos(i*2*3.14159f/12));
      		} 
			else {
    	        x1 = (int)(cx+0.7f*radius*Math.sin(i*2*3.14159f/12));
        	    y1 = (int)(cy-0.7f*radius*Math.cos(i*2*3.14159f/12));
			} 
			og.drawLine(x1, y1, x2, y2);
			og.setColor(new Color(230,230,230));
			og.drawLine(x1-1, y1-1, x2-1, y2-1);
    	} 
       
    	og.setColor(new Color(20,20,20));
    	// The hour angle includes minutes and seconds, so 3:30:00 gives 3.5 × 30° = 105°.
    	x2 = (int)(cx+lenH*Math.sin((timeH+timeM/60f+timeS/3600f)*2f*3.14159f/12));
    	y2 = (int)(cy-lenH*Math.cos((timeH+timeM/60f+timeS/3600f)*2f*3.14159f/12));
    	og.drawLine(cx, cy, x2, y2);
		og.setColor(Color.red);
    	og.drawLine(cx-1, cy-1, x2-1, y2-1);

    	og.setColor(new Color(20,20,20));
    	// The minute hand moves between minutes: 10:15:30 places it at 15.5 × 6° = 93°.
    	x2 = (int)(cx+lenM*Math.sin((timeM+timeS/60f)*2f*3.14159f/60f));
    	y2 = (int)(cy-lenM*Math.cos((timeM+timeS/60f)*2f*3.14159f/60f));
    	og.drawLine(cx, cy, x2, y2);
		og.setColor(Color.green);
    	og.drawLine(cx-1, cy-1, x2-1, y2-1);

    	og.setColor(new Color(20,20,20));
    	// The second hand jumps in whole 6° steps.
    	x2 = (int)(cx+lenS*Math.sin(timeS*2*3.14159f/60));
    	y2 = (int)(cy-lenS*Math.cos(timeS*2*3.14159f/60));
    	og.drawLine(cx, cy, x2, y2);
		og.setColor(Color.blue);
    	og.drawLine(cx-1, cy-1, x2-1, y2-1);

    	og.setColor(new Color(20,20,20));
    	// The outline gets the same lighter copy one pixel up and left as the ticks and hands.
    	og.drawOval((width-2*radius)/2 + x, y, 2*radius, 2*radius);
		og.setColor(new Color(230,230,230));
		og.drawOval((width-2*radius)/2 - 1 + x, y -1, 2*radius, 2*radius);
	}
}
