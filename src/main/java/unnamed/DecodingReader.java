package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.Charset;

/**
 * Reader over a {@link BufferedSource}. The decoder is created on the first read, with the
 * charset resolved from the source and the given charset.
 *
 */
public final class DecodingReader extends Reader {

	public final BufferedSource source;
	public final Charset       charset;

	/**
	 * Stays null until the first read, because the charset is resolved from the source at that
	 * point.
	 */
	public InputStreamReader decoder = null;
	public boolean           closed;

	/**
	 *
	 * @param source a BufferedSource
	 * @param charset  charset used when the source does not give one
	 */
	public DecodingReader(BufferedSource source, Charset charset) {
		super();
		if (source == null) {
			throw new NullPointerException("source == null");
		}
		if (charset == null) {
			throw new NullPointerException("charset == null");
		}
		this.source = source;
		this.charset = charset;
	}

	public final void close() throws IOException {
		closed = true;
		// Once a decoder exists, closing it closes the source stream underneath; before that the
		// source is closed directly.
		if (decoder != null) {
			decoder.close();
		} else {
			source.close();
		}
	}

	public final int read(char[] buffer, int offset, int count) throws IOException {
		if (buffer == null) {
			throw new NullPointerException("buffer == null");
		}

		if (closed) {
			ExceptionThrowers.throwIOException("Stream closed");
			// Reached only if the helper returns without throwing.
			return 0;
		}

		if (decoder == null) {
			InputStream inputStream = source.inputStream();
			// The given charset serves as the fallback when the source does not specify one.
			Charset     cs          = SourceReaders.resolveCharset(source, charset);
			decoder = new InputStreamReader(inputStream, cs);
		}

		return decoder.read(buffer, offset, count);
	}
}
