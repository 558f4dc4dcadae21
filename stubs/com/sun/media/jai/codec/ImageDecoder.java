// Stand-in for the JAI codec ImageDecoder, which no registry serves: reads the pages of
// an image file, here through a javax.imageio ImageReader.
package com.sun.media.jai.codec;

import java.awt.image.RenderedImage;
import java.io.IOException;

import javax.imageio.ImageReader;

/**
 * Decodes the pages (images) of an image stream, counting from 0.
 */
public class ImageDecoder {
	private ImageReader _reader;

	ImageDecoder(ImageReader reader) {
		_reader = reader;
	}

	public RenderedImage decodeAsRenderedImage(int page) throws IOException {
		return _reader.read(page);
	}

	public int getNumPages() throws IOException {
		return _reader.getNumImages(true);
	}
}
