package quatara.commonui;

/**
 * Opens a web page in the desktop's browser.
 */
public class CSIBrowserLaunch
{
	public static void openURL(String url)
	{
		// A new CSIDesktop is made for each URL; none is kept.
		new CSIDesktop().viewInBrowser(url);
	}
}
