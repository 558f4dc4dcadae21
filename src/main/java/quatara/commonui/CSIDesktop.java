/*
 * Opens URLs in the default browser and files with their default application through
 * java.awt.Desktop. Both methods do nothing when the platform or the action is unsupported, and
 * they print I/O and URI errors instead of throwing them.
 */
package quatara.commonui;

import java.awt.Desktop;
import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;

public class CSIDesktop {

    /**
     * Stays null when Desktop is unsupported; both methods then return at once.
     */
    private java.awt.Desktop desktop = null;

    public CSIDesktop() {
        if (java.awt.Desktop.isDesktopSupported()) {
            desktop = java.awt.Desktop.getDesktop();
        }
    }

    public void viewInBrowser(String URL) {
        if (desktop != null) {

            URI uri = null;

            if (!desktop.isSupported(java.awt.Desktop.Action.BROWSE)) 
               return;
            
            try {
                // A malformed string throws URISyntaxException here, so browse is never called.
                uri = new URI(URL);
                desktop.browse(uri);
            } catch (IOException ioe) {
                ioe.printStackTrace();

            } catch (URISyntaxException use) {
                use.printStackTrace();
            }
        }
    }

    public void launchApp(String path) {
        if (desktop != null) {
            if (!desktop.isSupported(java.awt.Desktop.Action.OPEN))
                return;

            File file = new File(path);
            try {
                desktop.open(file);
            } catch (IOException ioe) {
                ioe.printStackTrace();
            }
        }
    }
};
