// Stand-in for the JAI codec MemoryCacheSeekableStream, which no registry serves: makes
// any input stream seekable by keeping what was read of it in memory.
package com.sun.media.jai.codec;

import java.io.IOException;
import java.io.InputStream;

import javax.imageio.stream.ImageInputStream;
import javax.imageio.stream.MemoryCacheImageInputStream;

/**
 * A seekable stream over an input stream, decoders reading it through a memory cache.
 */
public class MemoryCacheSeekableStream extends SeekableStream {
	private InputStream _source;

	public MemoryCacheSeekableStream(InputStream source) {
		_source = source;
	}

	public int read() throws IOException {
		return _source.read();
	}

	public void close() throws IOException {
		_source.close();
	}

	ImageInputStream getImageInputStream() {
		return new MemoryCacheImageInputStream(_source);
	}
}
