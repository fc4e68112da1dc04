/*
 * Unchecked Android runtime exception that only carries a message, passed straight to its
 * superclass.
 */
package unnamed;

import android.util.AndroidRuntimeException;

public final class AppRuntimeException extends AndroidRuntimeException {
    public AppRuntimeException(String message) {
        super(message);
    }
}
