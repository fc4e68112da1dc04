/*
 * Writes a value into a ResultSink as a Boolean; arguments of any other type throw
 * ClassCastException.
 */
package unnamed;

import java.io.IOException;

public final class BooleanResultConsumer implements ValueConsumer {
    @Override
    public final void accept(Object value, Object sink) throws IOException {
        ((ResultSink) sink).put((Boolean) value);
    }
}
