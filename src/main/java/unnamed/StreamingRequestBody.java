/*
 * Wraps a buffer as a source with a given media type: its duration is the buffer's size, and
 * prepare writes the whole buffer into the sink.
 */
package unnamed;

public final class StreamingRequestBody extends BaseSource {
    public final Key2 contentType;
    public final EmptyBuffer body;

    public StreamingRequestBody(Key2 contentType, EmptyBuffer body) {
        this.contentType = contentType;
        this.body = body;
    }

    @Override
    public final long getDuration() {
        return body.size();
    }

    @Override
    public final Key2 getMediaInfo() {
        return contentType;
    }

    @Override
    public final void prepare(BufferedSink sink) {
        sink.write(body);
    }
}
