// Stand-in for the JAI (Java Advanced Imaging) JAI operation factory, which no registry
// serves: the "scale" and "transpose" operations, done with java.awt.geom.AffineTransform.
package javax.media.jai;

import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.awt.image.AffineTransformOp;
import java.awt.image.BufferedImage;
import java.awt.image.RenderedImage;
import java.awt.image.renderable.ParameterBlock;

/**
 * Runs an image operation on the source of a ParameterBlock. "scale" takes the x and y
 * scale, the x and y translation (floats) and an Interpolation; "transpose" takes a
 * TransposeDescriptor rotation. The rendering hints are not used.
 */
public class JAI {
	public static PlanarImage create(String name, ParameterBlock args, RenderingHints hints) {
		BufferedImage source = PlanarImage.toBuffered((RenderedImage) args.getSource(0));
		AffineTransform transform;
		int type = AffineTransformOp.TYPE_NEAREST_NEIGHBOR;
		if (name.equalsIgnoreCase("scale")) {
			transform = AffineTransform.getTranslateInstance(args.getFloatParameter(2), args.getFloatParameter(3));
			transform.scale(args.getFloatParameter(0), args.getFloatParameter(1));
			if (((Interpolation) args.getObjectParameter(4))._type != Interpolation.INTERP_NEAREST)
				type = AffineTransformOp.TYPE_BILINEAR;
		} else if (name.equalsIgnoreCase("transpose")) {
			// turn by quarters, then move the turned image back to the origin
			transform = AffineTransform.getQuadrantRotateInstance(args.getIntParameter(0));
			Rectangle2D bounds = transform.createTransformedShape(new Rectangle(source.getWidth(), source.getHeight())).getBounds2D();
			transform.preConcatenate(AffineTransform.getTranslateInstance(-bounds.getX(), -bounds.getY()));
		} else {
			throw new IllegalArgumentException("Unsupported operation: " + name);
		}
		// Computed now, not deferred as in JAI; a translation pads from 0,0 instead of moving the
		// image origin.
		return new PlanarImage(new AffineTransformOp(transform, type).filter(source, null));
	}
}
