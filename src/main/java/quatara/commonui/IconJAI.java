package quatara.commonui;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.image.RenderedImage;

import javax.swing.Icon;

/**
 * Icon that paints a rendered image (a page of a fax image) at its own size.
 */
public class IconJAI implements Icon
{
	protected RenderedImage _image;

	/**
	 * The image must not be null, since size and painting read it directly.
	 */
	public IconJAI(RenderedImage image)
	{
		_image = image;
	}

	public int getIconWidth()
	{
		return _image.getWidth();
	}

	public int getIconHeight()
	{
		return _image.getHeight();
	}

	/**
	 * Painted at the image's own size with its corner at x, y. g must be a Graphics2D, as Swing's
	 * are.
	 */
	public void paintIcon(Component c, Graphics g, int x, int y)
	{
		((Graphics2D) g).drawRenderedImage(_image, AffineTransform.getTranslateInstance(x, y));
	}
}
