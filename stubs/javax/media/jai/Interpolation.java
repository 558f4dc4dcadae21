// Stand-in for the JAI (Java Advanced Imaging) Interpolation, which no registry serves:
// how JAI.create("scale") picks the pixels of the scaled image.
package javax.media.jai;

/**
 * An interpolation kind; INTERP_NEAREST takes the nearest source pixel, any other kind
 * is scaled bilinearly.
 */
public class Interpolation {
	public static final int INTERP_NEAREST = 0;

	int _type;

	private Interpolation(int type) {
		_type = type;
	}

	/**
	 * Takes any type; JAI rejects unknown ones.
	 */
	public static Interpolation getInstance(int type) {
		return new Interpolation(type);
	}
}
