/*
 * Reader over an InputStream in a named charset. It adds readLine, which splits on line feeds,
 * drops carriage returns and NUL characters, and returns null only at end of input with nothing
 * read.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UnsupportedEncodingException;

public final class LineReader
        extends Reader {

    public final InputStream input;
    public InputStreamReader reader;

    public static final String LINE_SEPARATOR = System.getProperty("line.separator");

    /**
     * An unknown charset name makes construction throw UnsupportedEncodingException.
     */
    public LineReader(InputStream is, String encoding) throws UnsupportedEncodingException {
        input = is;
        reader = new InputStreamReader(is, encoding);
    }


    public final String readLine() throws IOException {
        StringBuffer sb = new StringBuffer();
        int lastChar = -1;
        while (true) {
            int nextChar = (int) reader.read();
            if (nextChar == -1) {
                // A final line with no trailing newline is still returned; null comes back only
                // when end of input is reached with nothing buffered.
                if (sb.length() == 0) {
                    return null;
                }
                return sb.toString();
            } else if (nextChar == '\n') {
                return sb.toString();
            } else if (lastChar == '\r' && nextChar == 0) {
                sb.append(LINE_SEPARATOR);
            } else if (nextChar != 0 && nextChar != '\r') {
                sb.append((char) nextChar);
            }
            lastChar = nextChar;
        }
    }


    @Override
    public final void close() throws IOException {
        // close and the bulk read both lock on this object, so a close cannot run in the middle of
        // a read call.
        synchronized (this) {
            reader.close();
        }
    }


    @Override
    public final int read(char[] cbuf, int off, int len) throws IOException {
        synchronized (this) {
            int intermediateResult = reader.read(cbuf, off, len);
            return intermediateResult;
        }
    }
}
