/*
 * Per-cell foreground and background colour access, each settable for one cell or for arrays of
 * rows and columns.
 */
package quatara.commonui;

import java.awt.Color;

public interface CSIColoredCell {
	public Color getForeground(int row,int column);
	public void setForeground(Color color,int row,int column);
	public void setForeground(Color color,int[] rows,int[] columns);
	public Color getBackground(int row,int column);
	public void setBackground(Color color,int row,int column);
	public void setBackground(Color color,int[] rows,int[] columns);
}
