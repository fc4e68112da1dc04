/*
 * Lets a Closeable subclass check its value against a Result, failing when it is rejected.
 */
package unnamed;

import java.io.Closeable;

public abstract class ResponseCloseable implements Closeable {
    public final void checkResult(Result result) {
        // The cast requires the instance to also be a ResultSource, otherwise ClassCastException.
        if (!result.accepts(((ResultSource) this).value)) {
            ErrorHandler.fail(result.getErrorMessage());
        }
    }
}
