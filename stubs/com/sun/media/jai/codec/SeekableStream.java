// Stand-in for the JAI codec SeekableStream, which no registry serves: an input stream an
// image decoder can move about in.
package com.sun.media.jai.codec;

import java.io.InputStream;

import javax.imageio.stream.ImageInputStream;

/**
 * An input stream that image decoders read as a seekable javax.imageio ImageInputStream.
 */
public abstract class SeekableStream extends InputStream {
	/** The stream as javax.imageio reads it. */
	abstract ImageInputStream getImageInputStream();
}
