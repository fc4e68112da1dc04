/*
 * Fails on every emission: emit rethrows the stored Throwable unchanged, checked exceptions
 * included, so sending any value into it ends the collection with that error.
 */
package unnamed;

import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.FlowCollector;

public final class ThrowingFlowCollector implements FlowCollector {
    public final Throwable exception;

    public ThrowingFlowCollector(Throwable exception) {
        this.exception = exception;
    }

    @Override
    public final Object emit(Object value, Continuation continuation) {
        // sneakyThrow never returns; the outer throw is never reached and only lets emit end
        // without a return value.
        throw ThrowingFlowCollector.<RuntimeException>sneakyThrow(this.exception);
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
