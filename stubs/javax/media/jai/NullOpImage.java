// Stand-in for the JAI (Java Advanced Imaging) NullOpImage, which no registry serves:
// passes its source image on unchanged.
package javax.media.jai;

import java.awt.image.RenderedImage;

/**
 * The source image unchanged, as a PlanarImage. The tile cache and the layout (callers
 * pass null) and the compute type are not used: the image is held in memory.
 */
public class NullOpImage extends OpImage {
	public NullOpImage(RenderedImage source, Object cache, int computeType, Object layout) {
		super(source);
	}
}
