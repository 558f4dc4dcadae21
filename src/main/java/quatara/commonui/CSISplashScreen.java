/*
 * Shows a borderless window centred on the screen with product and user details, two images and an
 * optional status line. The constructor loads the images through CSIProcess, sizes and centres the
 * window and makes it visible at once, then registers itself for mouse events. setStatusText
 * stores a line and repaints, and paint draws everything at fixed positions. Pressing, releasing
 * or clicking the mouse on the window hides and disposes it through HideScreen.
 */
package quatara.commonui;

import quatara.common.CSIProductInfo;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

    public class CSISplashScreen extends java.awt.Window    implements java.awt.event.MouseListener {
        private java.awt.Image splashImage;
        private java.awt.Image splashImageIcons;
        private java.awt.Image logo;
        /**
         * Content size without the border; showSplashScreen adds 10 pixels to each.
         */
        private int             imgWidth = 400;
        private int             imgHeight = 400;
        private String          imgName;
        private     final static int    BORDERSIZE = 5;
        private     final static Color  BORDERCOLOR = java.awt.Color.blue;

        private CSIProductInfo  _productInfo;
        private String          _status;
        private boolean         _bIsApplet = false;
        

    //  Toolkit is retrieved in constructor.
        java.awt.Toolkit tk;

        public CSISplashScreen(java.awt.Frame f, String imgName, CSIProductInfo productInfo, boolean bIsApplet, java.net.URL codeBase) {

            super(f);

            this.imgName = imgName;

            _bIsApplet = bIsApplet;

        //  Store product info.
            _productInfo = productInfo;

            // The toolkit must be set before showSplashScreen runs, because that method reads the
            // screen size from it.
            tk = java.awt.Toolkit.getDefaultToolkit();
            splashImage = loadSplashImage(codeBase);
            splashImageIcons = CSIProcess._process.loadImage("splashIcons.gif");
            logo = CSIProcess._process.loadImage("QuataRaLogo.gif");

            // The window is shown while still in the constructor, before the mouse listener is
            // added below.
            showSplashScreen();

            if (f != null)
            f.addWindowListener(new WindowListener());

            addMouseListener((java.awt.event.MouseListener)this);
        }


    //  No splash image is loaded; always returns null.
        public java.awt.Image loadSplashImage(java.net.URL codeBase) {
            java.awt.Image result = null;
            return result;
        }

        public void showSplashScreen() {
        //  Get screen size
            java.awt.Dimension screenSize = tk.getScreenSize();

        //  This will give us the background color surrounding the image to be displayed
            setBackground(new Color(0xCC9966));

        //  We need to compute how large the full image will be, including the border
            int w = imgWidth  + 10; // BORDERSIZE*2
            int h = imgHeight + 10; // BORDERSIZE*2

        //  Next, we compute appropriate location of window
            int x = (screenSize.width  - w) / 2;
            int y = (screenSize.height - h) / 2;

        //  Now, set bounding rectangle for window and make it visible.
            setBounds(x, y, w, h);
            setVisible(true);
        }

        public void paint(Graphics g) {
            // Both images are scaled to 100 by 100. Passing this as the observer makes the window
            // repaint when an image finishes loading.
            g.drawImage(splashImageIcons, 50, 250,100,100, this);
            g.drawImage(logo, 250, 50,100,100, this);

                // These lines use the window's default font and colour. The font and colour switch
                // only at the end, so only the product name is drawn large and blue.
                g.drawString(_productInfo.UserName(), 50,80);
                g.drawString(_productInfo.CompanyName(), 50,100);
                g.drawString(_productInfo.SerialNumber(), 50,120);
                g.drawString(_productInfo._editionStr+" Edition", 50,140);
                // The status line at y = 160 appears only after setStatusText has supplied a
                // non-null value.
                if ( _status != null) {
                    g.drawString(_status, 50,160);
                }

                g.drawString(_productInfo.Version(),200, 250);
                g.drawString("Copyright (c) 1998-2010", 200, 270);
                g.drawString("All rights reserved", 200,290);
                g.drawString("Example Software Corp", 200,310);
                g.drawString("P.O. Box 1234",200,330);
                g.drawString("Sampletown, ST 00000, U.S.A",200,350);

               // The font and colour set here are not reset before the next paint call.
               g.setFont(new Font("TimesRoman",Font.BOLD,48));
               g.setColor(Color.blue);
               g.drawString(_productInfo.getProductName(),50,200);
        }

        public void setStatusText(String status) {
            // repaint triggers paint, which redraws all text with the new status line.
            _status = status;
            repaint();
        }

        public void HideScreen() {
            // The window is disposed as well as hidden.
            setVisible(false);
            dispose();
        }

        public void DisplayScreen() {
            setVisible(true);
        }

        class WindowListener extends WindowAdapter {
           public void windowActivated(WindowEvent e) {
           }
        }

        public void mouseEntered(MouseEvent e){
        }

        public void mousePressed(MouseEvent e){
            // A single click fires pressed, released and clicked in turn, so the press alone
            // already hides the screen.
            HideScreen();
        }

        public void mouseReleased(MouseEvent e){
            HideScreen();
        }

        public void mouseExited(MouseEvent e){
        }

        public void mouseClicked(MouseEvent e){
            HideScreen();
        }
    }
