/*
 * Puts the program icon in the system tray, with a popup menu holding Exit and Show Status. This
 * happens only when the Java version string is at least "1.6.0_10" and the platform supports a
 * tray. Otherwise trayIcon stays null and displayMessage does nothing. Exit ends the JVM outside
 * an applet. In an applet it logs out any server connection, stops the mail transport and hides
 * the frame.
 */
package quatara.commonui;

import quatara.common.CSIUtil;

import java.awt.AWTException;
import java.awt.Image;
import java.awt.MenuItem;
import java.awt.PopupMenu;
import java.awt.SystemTray;
import java.awt.TrayIcon;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Properties;

/**
 *   Places the program icon with a popup menu in the system tray.
 */

public class CSISystemTray {

	/**
	 * Stays null when the version check fails or the tray is unsupported; displayMessage relies on
	 * this.
	 */
	TrayIcon trayIcon = null;

	public CSISystemTray ()
	{
		// Check the SystemTray support
		Properties	sProp    = System.getProperties ();
		String	  		sVersion = sProp.getProperty ("java.version");
		// Parses up to the first three characters as a number, so "1.8.0_292" gives 1.8 and "11"
		// gives 11.
		Float	     fVersion = new Float(sVersion.substring(0, Math.min(3, sVersion.length())));

		CSIUtil.logf(2, "Java version is " + sVersion);

		// Versions below 1.6 return at once and never touch SystemTray.
		if(fVersion.floatValue() < 1.6)
		{
			CSIUtil.logf(2, "Java version is lower than 1.6_update 10 ....");
			return;
		}

		// Compares the strings character by character, so "1.6.0_07" sorts below "1.6.0_10" at the
		// fourth-to-last character, '0' against '1'.
		if ( sVersion.compareTo("1.6.0_10") < 0 )
		{
			CSIUtil.logf(2, "Java version is lower than 1.6_update 10 ....");
		}
		else if (SystemTray.isSupported()) {
			final SystemTray tray = SystemTray.getSystemTray();
	  
			Image image = CSIProcess._process._programIcon;
			
			// These mouse handlers only write log lines.
			MouseListener mouseListener = new MouseListener() {
	        	public void mouseClicked(MouseEvent e) {
	            	CSIUtil.logf(2, "Tray Icon - Mouse clicked!");                 
	        	}
	
				public void mouseEntered(MouseEvent e) {
	            	CSIUtil.logf(2, "Tray Icon - Mouse entered!");                 
	        	}
	
	        	public void mouseExited(MouseEvent e) {
	            	CSIUtil.logf(2, "Tray Icon - Mouse exited!");                 
	        	}
	
		        public void mousePressed(MouseEvent e) {
	            	CSIUtil.logf(2, "Tray Icon - Mouse pressed!");                 
	        	}
	
			    public void mouseReleased(MouseEvent e) {
			    	CSIUtil.logf(2, "Tray Icon - Mouse released!");                 
			    }
	        };
	
			ActionListener exitListener = new ActionListener() {
		        public void actionPerformed(ActionEvent e) {
		        	CSIUtil.logf(2,"Exiting...");
		        	if (!CSIProcess.isApplet())
		        	{
		        		System.exit(0);
		        	} else {
		        	   // The logout steps run only while a connection exists, and the connection
		        	   // is nulled so a second Exit does not log out again.
		        	   if (CSIProcess._keethaServerConnection != null)
		       	       {
		   	              CSIUtil.logf(2,"Loging out user");
		   	              CSIProcess._keethaServerConnection.logout(CSIProcess._keethaFrame);
		   	              CSIProcess._keethaServerConnection = null;
		   	              CSIProcess._process._outmailTransport.stop();	
		   	              
		       	       }
		   	           // In applet mode the frame is hidden even when no connection existed.
		   	           CSIProcess._keethaFrame.setVisible(false); 
		        	}
		        }
		    };
	
	        PopupMenu popup = new PopupMenu();
	        MenuItem defaultItem = new MenuItem("Exit");
	        defaultItem.addActionListener(exitListener);
	        popup.add(defaultItem);

			ActionListener showStatusListener = new ActionListener() {
		        public void actionPerformed(ActionEvent e) {
		          CSIOutmailTransport.CheckMedicalStatus(1); 
		        }
		    };

	        MenuItem item = new MenuItem("Show Status");
	        item.addActionListener(showStatusListener);
	        popup.add(item);

	        
	        // The string is the hover tooltip, and the popup opens on right-click.
	        trayIcon = new TrayIcon(image, "QuataRa veldaNix", popup);
	       
	        // The icon's action event shows a balloon hint about the right-click menu.
	        ActionListener actionListener = new ActionListener() {
	            public void actionPerformed(ActionEvent e) {

	                trayIcon.displayMessage("QuataRa veldaNix", 
	                    "Right mouse click for a menu", 
	                    TrayIcon.MessageType.INFO);
	            }
	        };
	       
	        
	        // Scales the program image to the tray's icon size.
	        trayIcon.setImageAutoSize(true);
	        trayIcon.addActionListener(actionListener);
	        trayIcon.addMouseListener(mouseListener);
	            
	        try {
	            // If adding fails, only a message is printed and the constructor still finishes.
	            tray.add(trayIcon);
	        } catch (AWTException e) {
	            System.err.println("TrayIcon could not be added.");
	        }
	    }
	}
	
	public void displayMessage(String caption, String text, TrayIcon.MessageType messageType)
	{
		 // Does nothing when no icon was created.
		 if (trayIcon == null) return;
		 
		 trayIcon.displayMessage(caption, text, messageType);
	}
}
