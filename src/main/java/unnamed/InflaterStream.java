package unnamed;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.PushbackInputStream;
import java.util.zip.DataFormatException;
import java.util.zip.Inflater;

// Input stream decompressing an input stream using the deflate algorithm.
public final class InflaterStream extends FilterStreamBase
{

	public InflaterStream(CharStreamBase input)
	{
		super(input);
	}

	@Override
	public void open(InputStream source, int bufSize) throws IOException
	{
		if (inflater!= null)
		{
			inflater.end();
			inflater = null;
		}
		super.open(source, bufSize);
	}

	@Override
	public void close() throws IOException
	{
		if (inflater!= null) inflater.end();
		super.close();
	}

	@Override
	public int unreadRemaining(PushbackInputStream pushbackInput) throws IOException
	{
		int trailerSize = inflater.getRemaining();
		if (trailerSize > 0) pushbackInput.unread(input.buffer, bytesBuffered - trailerSize, trailerSize);
		return trailerSize;
	}

	@Override
	public int read() throws IOException
	{
		if (read(singleByte, 0, singleByte.length) == -1) return -1;
		return singleByte[0] & 0xFF;
	}

	@Override
	public int read(byte[] b, int off, int len) throws IOException
	{
		while (!(inflater.finished()|| inflater.needsDictionary()))
		{
			try
			{
				int bytesCopied = inflater.inflate(b, off, len);
				if (bytesCopied != 0)
					return bytesCopied;

				if (inflater.needsInput())
				{
					bytesBuffered = input.read(inputBuffer, 0, inputBuffer.length);
					if (bytesBuffered == -1)
						throw new EOFException("Unexpected end of input stream");
					inflater.setInput(inputBuffer, 0, bytesBuffered);
				}
			}
			catch (DataFormatException e)
			{
				throw new IOException(e);
			}
		}
		return -1;
	}

	@Override
	public int read(byte[] b) throws IOException
	{
		return read(b, 0, b.length);
	}
	/**
     * Inflater used for decompression.
     */
	public Inflater inflater;

	/**
     * Input buffer used by the inflater.
     */
	public byte[] inputBuffer;

	/**
     * One-byte long buffer used by read().
     */
	public byte[] singleByte;

	/**
     * Number of bytes in the input buffer.
     */
	public int bytesBuffered;
}
