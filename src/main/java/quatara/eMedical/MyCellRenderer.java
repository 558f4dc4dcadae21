/*
 * Renders each list item as a fixed-size 65 by 18 button showing the item's text, in the
 * application's contact-category colours or, when selected, white on a fixed background. While
 * painting a selected item, it compares that item with the patient view's selected category and
 * asks the view to redisplay contacts when they differ.
 */
package quatara.eMedical;

import quatara.commonui.CSIProcess;
import quatara.commonui.CSIView;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;

import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

class MyCellRenderer extends JButton implements ListCellRenderer
{
	public CSIPatientView _view;

	public MyCellRenderer(CSIView view)
	{
		setOpaque(true);
		// The view passed in must be a CSIPatientView; any other CSIView fails this cast with a
		// ClassCastException.
		_view = (CSIPatientView)view;
	}

	public Component getListCellRendererComponent(JList list, Object value,
						int index, boolean isSelected,
						boolean cellHasFocus)
	{
		setText(value.toString());
		setBackground(isSelected?new Color(127):CSIProcess._process._colors._contactCategoryBackground);
		setForeground(isSelected? Color.white: CSIProcess._process._colors._contactCategoryForeground );

		setPreferredSize(new Dimension(65,18));
		if (isSelected)
			{
			String categoryName = (String)_view._categoryList.getSelectedValue();
			if (categoryName.compareTo(value.toString()) != 0)
				_view.displayContacts(false);
			}
		return this;
	}
}
