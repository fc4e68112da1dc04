/*
 * Stand-in for the HP POS SDK's JavaPOS scanner service client: the JavaPOS errors its scanner control raises (the SDK is not served by any
 * registry; R8 left it under this name). No HP scanner service behind it.
 */
package unnamed;

import jpos.JposException;

public final class ScannerErrors {
    /** JPOS_E_FAILURE */
    public static final int FAILURE = 111;

    public static JposException notBound() {
        return new JposException(FAILURE, "The scanner service is not bound");
    }

    public static JposException remoteFailure(Exception cause) {
        return new JposException(FAILURE, "The scanner service call failed", cause);
    }

    public static JposException unexpectedFailure() {
        return new JposException(FAILURE, "The scanner service call failed");
    }
}
