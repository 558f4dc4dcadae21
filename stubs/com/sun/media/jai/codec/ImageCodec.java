// Stand-in for the JAI codec ImageCodec, which no registry serves: finds the decoder for
// an image format, here a javax.imageio reader (which reads TIFF since Java 9).
package com.sun.media.jai.codec;

import java.util.Iterator;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;

/**
 * Makes image decoders for the formats javax.imageio reads ("tiff", "png", ...).
 */
public abstract class ImageCodec {
	/** A decoder reading the stream in the named format, or null if none reads it. */
	public static ImageDecoder createImageDecoder(String name, SeekableStream source, ImageDecodeParam param) {
		Iterator<ImageReader> readers = ImageIO.getImageReadersByFormatName(name);
		if (!readers.hasNext())
			return null;
		ImageReader reader = readers.next();
		// The param is ignored here; JAI's decoder uses it.
		reader.setInput(source.getImageInputStream());
		return new ImageDecoder(reader);
	}
}
