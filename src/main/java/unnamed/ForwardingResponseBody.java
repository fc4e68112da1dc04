/*
 * Wraps a ContentBody so that its length, type and close pass straight to the delegate. Reads go
 * through a SourceBuffer built on an ErrorTrackingSource.
 */
package unnamed;

import java.io.IOException;

public final class ForwardingResponseBody extends ContentBody {
    public final ContentBody delegate;
    public final SourceBuffer bufferedSource;
    public IOException ioException;

    public ForwardingResponseBody(ContentBody responseBody) {
        this.delegate = responseBody;
        // The delegate's source is taken once, at construction, and the ErrorTrackingSource
        // receives this wrapper as well as that source.
        ErrorTrackingSource source = new ErrorTrackingSource(this, responseBody.source());
        this.bufferedSource = new SourceBuffer(source);
    }

    @Override // unnamed.ContentBody
    public final long contentLength() {
        return this.delegate.contentLength();
    }

    @Override // unnamed.ContentBody
    public final Key2 contentType() {
        return this.delegate.contentType();
    }

    @Override // unnamed.ContentBody
    public final void close() {
        this.delegate.close();
    }

    @Override // unnamed.ContentBody
    public final ReadableSource source() {
        return this.bufferedSource;
    }
}
