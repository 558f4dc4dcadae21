/*
 * Shared static fonts for toolbars and dialog boxes; the fields are not final.
 */
package quatara.commonui;

import java.awt.Font;

public class CSIFonts
{
	public static Font toolbarFont = new Font("TimesNewRoman", Font.PLAIN, 12);
	public static Font dialogboxFont = new Font("Arial", Font.PLAIN, 13);
}
