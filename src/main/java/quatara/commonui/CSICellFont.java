/*
 * Per-cell font access, settable for one cell or for arrays of rows and columns.
 */
package quatara.commonui;

import java.awt.Font;

public interface CSICellFont {
	public Font getFont(int row,int column);
	public void setFont(Font font,int row,int column);
	public void setFont(Font font,int[] rows,int[] columns);
}
