// Stand-in for the JAI (Java Advanced Imaging) OpImage, which no registry serves: an
// image computed from a source image.
package javax.media.jai;

import java.awt.image.RenderedImage;

/**
 * An image computed from a source; OP_IO_BOUND marks one whose cost is reading it in.
 */
public abstract class OpImage extends PlanarImage {
	public static final int OP_IO_BOUND = 2;

	OpImage(RenderedImage source) {
		super(source);
	}
}
