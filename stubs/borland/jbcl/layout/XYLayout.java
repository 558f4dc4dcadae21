// Stand-in for the Borland JBCL XYLayout, which no registry serves: lays every child out
// at the absolute x, y, width and height of its XYConstraints.
package borland.jbcl.layout;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager2;
import java.util.HashMap;
import java.util.Map;

/**
 * Absolute layout: each child sits at the x, y of its XYConstraints with their width and
 * height (0 or less: the child's preferred size). The preferred size covers all children,
 * unless a width was set with setWidth.
 */
public class XYLayout implements LayoutManager2 {
	private Map<Component, XYConstraints> _constraints = new HashMap<Component, XYConstraints>();
	private int _width = 0;

	public XYLayout() {
	}

	public void setWidth(int width) {
		_width = width;
	}

	public void addLayoutComponent(Component comp, Object constraints) {
		if (constraints instanceof XYConstraints)
			_constraints.put(comp, (XYConstraints) constraints);
	}

	public void addLayoutComponent(String name, Component comp) {
	}

	public void removeLayoutComponent(Component comp) {
		_constraints.remove(comp);
	}

	/** The bounds of a child: its constraints, with the preferred size where they give none. */
	private int[] bounds(Component comp) {
		XYConstraints c = _constraints.get(comp);
		if (c == null)
			c = new XYConstraints(0, 0, 0, 0);
		Dimension pref = comp.getPreferredSize();
		return new int[] { c._x, c._y, c._width > 0 ? c._width : pref.width, c._height > 0 ? c._height : pref.height };
	}

	public void layoutContainer(Container parent) {
		synchronized (parent.getTreeLock()) {
			Insets in = parent.getInsets();
			for (Component comp : parent.getComponents()) {
				int[] b = bounds(comp);
				comp.setBounds(in.left + b[0], in.top + b[1], b[2], b[3]);
			}
		}
	}

	public Dimension preferredLayoutSize(Container parent) {
		synchronized (parent.getTreeLock()) {
			int width = 0;
			int height = 0;
			for (Component comp : parent.getComponents()) {
				int[] b = bounds(comp);
				width = Math.max(width, b[0] + b[2]);
				height = Math.max(height, b[1] + b[3]);
			}
			if (_width > 0)
				width = _width;
			Insets in = parent.getInsets();
			return new Dimension(in.left + width + in.right, in.top + height + in.bottom);
		}
	}

	public Dimension minimumLayoutSize(Container parent) {
		return preferredLayoutSize(parent);
	}

	public Dimension maximumLayoutSize(Container parent) {
		return new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE);
	}

	public float getLayoutAlignmentX(Container parent) {
		return 0.5f;
	}

	public float getLayoutAlignmentY(Container parent) {
		return 0.5f;
	}

	public void invalidateLayout(Container parent) {
	}
}
