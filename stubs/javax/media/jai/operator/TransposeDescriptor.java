// Stand-in for the JAI (Java Advanced Imaging) TransposeDescriptor, which no registry
// serves: the kinds of the "transpose" operation.
package javax.media.jai.operator;

/**
 * Kinds of JAI.create("transpose"): the value is the number of clockwise quarter turns.
 */
public class TransposeDescriptor {
	public static final int ROTATE_90 = 1;
}
