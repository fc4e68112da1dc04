/*
 * Supplies an InputStream by decoding the data URL held in path. execute decodes it, keeps the
 * stream and passes it to the callback, and reports an IllegalArgumentException as a load failure.
 * start closes the kept stream, so it needs execute to have run first.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class AssetStreamFetcher implements CancellableRequest {

    @Override
    public final Class getTargetClass() {
        return InputStream.class;
    }

    @Override
    public final void start() {
        // Any IOException from closing the stream is ignored.
        try {
            this.stream.close();
        } catch (IOException e) {
        }
    }

    @Override
    public final void execute(PriorityLevel pri, DataCallback callback) {
        try {
            this.stream = DescriptorConverter.decodeDataUrl(this.path);
            callback.onDataReady(this.stream);
        } catch (IllegalArgumentException e) {
            callback.onLoadFailed(e);
        }
    }

    @Override
    public final void cancel() {
    }

    @Override
    public final DataSource getResult() {
        return DataSource.LOCAL;
    }

    public AssetStreamFetcher(String path, DescriptorConverter converter) {
        this.path = path;
    }

    public final String path;
    public ByteArrayInputStream stream;
}
