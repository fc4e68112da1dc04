/*
 * Source factory that wraps each input in an InputReader, then an EventBus2, then a
 * ContinuationHolder.
 */
package unnamed;

public final class ResponseFactory extends SourceFactory {
    @Override
    public final ContinuationHolder createSource(SourceInput input) {
        return new ContinuationHolder(new EventBus2(new InputReader(input)));
    }

    public ResponseFactory(SourceConfig config) {
        super(config);
    }
}
