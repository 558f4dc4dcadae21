// Stand-in for the Borland JBCL XYConstraints, which no registry serves: the absolute
// place and size of a component laid out by XYLayout.
package borland.jbcl.layout;

/**
 * Position and size of a component in an XYLayout; a width or height of 0 or less
 * means the component's preferred width or height.
 */
public class XYConstraints {
	int _x;
	int _y;
	int _width;
	int _height;

	public XYConstraints(int x, int y, int width, int height) {
		_x = x;
		_y = y;
		_width = width;
		_height = height;
	}
}
