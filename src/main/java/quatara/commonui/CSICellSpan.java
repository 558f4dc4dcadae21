/*
 * Contract for cell spans in a table: spans are int arrays indexed by the ROW and COLUMN
 * constants, read and set per cell, with combine, split and a per-cell visibility query.
 */
package quatara.commonui;

public interface CSICellSpan {
	final static int ROW = 0;
	final static int COLUMN = 1;
	public int[] getSpan(int row,int column);
	public void setSpan(int[] span,int row,int column);
	public boolean isVisible(int row,int column);
    public void combine(int[] rows,int[] columns);
    public void split(int row,int column);
}
