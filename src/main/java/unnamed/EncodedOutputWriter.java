/*
 * Writer that forwards close, flush and character writes to an OutputStreamWriter on the given
 * stream, each call holding the Writer's lock so concurrent callers do not interleave.
 */
package unnamed;

import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.io.Writer;

public final class EncodedOutputWriter extends Writer {

	public final OutputStream stream;

	public OutputStreamWriter writer;

	public EncodedOutputWriter(OutputStream stream, String enc)
			throws UnsupportedEncodingException {
		super();
		this.stream = stream;
		// An unknown encoding name makes the constructor throw UnsupportedEncodingException.
		writer = new OutputStreamWriter(stream, enc);
	}

	@Override
	public void close() throws IOException {
		synchronized (lock) {
			writer.close();
		}
	}

	@Override
	public void flush() throws IOException {
		synchronized (lock) {
			writer.flush();
		}
	}

	@Override
	public void write(char[] buf, int offset, int count) throws IOException {
		synchronized (lock) {
			writer.write(buf, offset, count);
		}
	}
}
