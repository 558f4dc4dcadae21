package quatara.common;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

import javax.activation.DataSource;

/**
 * Data source over a message body held in memory, for the DataHandler of an outgoing
 * mail: the text as ISO-8859-1 bytes with the given MIME type.
 */
public class ByteArrayDataSource implements DataSource
{
	private byte[] _data;
	private String _type;

	public ByteArrayDataSource(String data, String type)
	{
		// ISO-8859-1 gives one byte per character; characters above 255 become '?', so the text
		// must fit Latin-1.
		_data = data.getBytes(StandardCharsets.ISO_8859_1);
		_type = type;
	}

	public InputStream getInputStream() throws IOException
	{
		// A new stream on each call, so the body can be read more than once.
		return new ByteArrayInputStream(_data);
	}

	public OutputStream getOutputStream() throws IOException
	{
		throw new IOException("ByteArrayDataSource is read only");
	}

	public String getContentType()
	{
		return _type;
	}

	public String getName()
	{
		return "ByteArrayDataSource";
	}
}
