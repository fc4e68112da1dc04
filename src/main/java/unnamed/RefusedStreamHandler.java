/*
 * Resets every handled stream with REFUSED_STREAM and a null second argument.
 */
package unnamed;

public final class RefusedStreamHandler extends BaseStreamHandler {
    @Override
    public final void handle(StreamChannel stream) {
        stream.reset(StreamErrorCode.REFUSED_STREAM, null);
    }
}
