/*
 * Contract for a cell-attribute grid that grows by a column or by rows and gives its size as a
 * Dimension.
 */
package quatara.commonui;

import java.awt.Dimension;

public interface CSICellAttribute {
	public void addColumn();
	public void addRow();
	public void insertRow(int row);
    public Dimension getSize();
    public void setSize(Dimension size);
}
