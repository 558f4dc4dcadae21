// Stand-in for the JAI codec FileSeekableStream, which no registry serves: a seekable
// stream over a file.
package com.sun.media.jai.codec;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

import javax.imageio.stream.FileImageInputStream;
import javax.imageio.stream.ImageInputStream;

/**
 * A seekable stream reading a RandomAccessFile.
 */
public class FileSeekableStream extends SeekableStream {
	private RandomAccessFile _file;

	public FileSeekableStream(RandomAccessFile file) {
		_file = file;
	}

	public FileSeekableStream(File file) throws IOException {
		this(new RandomAccessFile(file, "r"));
	}

	/**
	 * No seek here, unlike JAI's FileSeekableStream.
	 */
	public int read() throws IOException {
		return _file.read();
	}

	public void close() throws IOException {
		_file.close();
	}

	ImageInputStream getImageInputStream() {
		return new FileImageInputStream(_file);
	}
}
