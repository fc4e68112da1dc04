/*
 * Request body that reports a fixed content type and length and writes a held byte array to a sink
 * when asked.
 */
package unnamed;

public final class ByteArrayRequestBody extends BaseSource {
    public final Key2 contentType;
    public final int byteCount;
    public final byte[] content;

    public ByteArrayRequestBody(Key2 contentType, int byteCount, byte[] content) {
        this.contentType = contentType;
        this.byteCount = byteCount;
        this.content = content;
    }

    @Override
    public final long contentLength() {
        // The length comes from byteCount, not content.length, so callers must pass a count that
        // matches the bytes they want sent.
        return byteCount;
    }

    @Override
    public final Key2 contentType() {
        return contentType;
    }

    @Override
    public final void writeTo(ByteSink out) {
        out.write(byteCount, content);
    }
}
