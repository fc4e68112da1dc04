/*
 * Stand-in for the JavaPOS API's exception (the javapos library is not served by any registry): an
 * error code, as the JavaPOS constants number them, with a message and cause.
 */
package jpos;

public class JposException extends Exception {
    protected final int errorCode;

    public JposException(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public JposException(int errorCode, String message, Exception cause) {
        super(message, cause);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
