/*
 * Closes the watched socket when a timeout fires, and builds the SocketTimeoutException reported
 * for it.
 */
package unnamed;

import java.io.IOException;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.util.logging.Level;
import java.util.logging.Logger;

public final class Timeout extends Task3 {
    public final Socket socket;

    public Timeout(Socket socket) {
        this.socket = socket;
    }

    @Override
    public final void onTimeout() {
        Socket socket = this.socket;
        try {
            socket.close();
        } catch (Exception e) {
            Logger logger = OkioLog.logger;
            Level level = Level.WARNING;
            logger.log(level, "Failed to close timed out socket " + socket, e);
        } catch (AssertionError e) {
            Logger logger = OkioLog.logger;
            Level level = Level.WARNING;
            // An AssertionError is logged and swallowed only when it has a cause and its message
            // contains "getsockname failed"; every other AssertionError is rethrown.
            if (e.getCause() != null) {
                CharSequence message = e.getMessage();
                boolean matches = false;
                if (message != null) {
                    matches = StringSearch.contains(message, "getsockname failed", false);
                }
                if (matches) {
                    logger.log(level, "Failed to close timed out socket " + socket, e);
                    return;
                }
                throw e;
            }
            throw e;
        }
    }

    public final IOException wrapTimeout(IOException cause) {
        // The message is always "timeout"; a non-null cause is chained with initCause, and a null
        // cause leaves none.
        java.net.SocketTimeoutException socketTimeoutException = new java.net.SocketTimeoutException("timeout");
        if (cause != null) {
            socketTimeoutException.initCause(cause);
        }
        return socketTimeoutException;
    }
}
