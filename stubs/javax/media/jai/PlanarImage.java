// Stand-in for the JAI (Java Advanced Imaging) PlanarImage, which no registry serves: an
// image held in memory, here as a java.awt.image.BufferedImage.
package javax.media.jai;

import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.awt.image.ColorModel;
import java.awt.image.Raster;
import java.awt.image.RenderedImage;
import java.awt.image.SampleModel;
import java.awt.image.WritableRaster;
import java.util.Vector;

/**
 * A rendered image; every RenderedImage call is answered by the BufferedImage it holds.
 */
public class PlanarImage implements RenderedImage {
	BufferedImage _image;

	/**
	 * The stub keeps the whole image in memory as one BufferedImage, and copies the pixels of any
	 * source that is neither a BufferedImage nor a PlanarImage when the image is built. JAI's
	 * PlanarImage is instead an abstract class whose subclasses supply their tiles.
	 */
	PlanarImage(RenderedImage image) {
		_image = toBuffered(image);
	}

	/** The image as a BufferedImage, its pixels copied if it is not one already. */
	static BufferedImage toBuffered(RenderedImage image) {
		if (image instanceof BufferedImage)
			return (BufferedImage) image;
		if (image instanceof PlanarImage)
			return ((PlanarImage) image)._image;
		ColorModel cm = image.getColorModel();
		WritableRaster raster = cm.createCompatibleWritableRaster(image.getWidth(), image.getHeight());
		image.copyData(raster.createWritableTranslatedChild(image.getMinX(), image.getMinY()));
		return new BufferedImage(cm, raster, cm.isAlphaPremultiplied(), null);
	}

	public Vector<RenderedImage> getSources() {
		return _image.getSources();
	}

	public Object getProperty(String name) {
		return _image.getProperty(name);
	}

	public String[] getPropertyNames() {
		return _image.getPropertyNames();
	}

	public ColorModel getColorModel() {
		return _image.getColorModel();
	}

	public SampleModel getSampleModel() {
		return _image.getSampleModel();
	}

	public int getWidth() {
		return _image.getWidth();
	}

	public int getHeight() {
		return _image.getHeight();
	}

	public int getMinX() {
		return _image.getMinX();
	}

	public int getMinY() {
		return _image.getMinY();
	}

	public int getNumXTiles() {
		return _image.getNumXTiles();
	}

	public int getNumYTiles() {
		return _image.getNumYTiles();
	}

	public int getMinTileX() {
		return _image.getMinTileX();
	}

	public int getMinTileY() {
		return _image.getMinTileY();
	}

	public int getTileWidth() {
		return _image.getTileWidth();
	}

	public int getTileHeight() {
		return _image.getTileHeight();
	}

	public int getTileGridXOffset() {
		return _image.getTileGridXOffset();
	}

	public int getTileGridYOffset() {
		return _image.getTileGridYOffset();
	}

	public Raster getTile(int tileX, int tileY) {
		return _image.getTile(tileX, tileY);
	}

	public Raster getData() {
		return _image.getData();
	}

	public Raster getData(Rectangle rect) {
		return _image.getData(rect);
	}

	public WritableRaster copyData(WritableRaster raster) {
		return _image.copyData(raster);
	}
}
