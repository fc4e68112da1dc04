/*
 * Throwable that carries an integer code alongside its message and never captures a stack trace.
 */
package unnamed;

public final class ErrorWithCode extends Throwable {
    public final int code;

    public ErrorWithCode(String message, int code) {
        super(message);
        this.code = code;
    }

    @Override
    public final Throwable fillInStackTrace() {
        synchronized (this) {
            switch (this.code) {
                default:
                    return this;
                case 0:
                    return this;
            }
        }
    }
}
