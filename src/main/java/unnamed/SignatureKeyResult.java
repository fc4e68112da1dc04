/*
 * Holds a key name with an optional mode, recording whether a mode was given.
 */
package unnamed;

public final class SignatureKeyResult extends PublicKeyBase {
    public final String keyName;
    public final int mode;
    public final boolean modeFound;

    /**
     * Without a mode, modeFound is false and mode is 0.
     */
    public SignatureKeyResult(int i, String str) {
        super(i);
        this.modeFound = false;
        this.mode = 0;
        this.keyName = str;
    }

    public SignatureKeyResult(int i, String str, int i2) {
        super(i);
        this.modeFound = true;
        this.mode = i2;
        this.keyName = str;
    }
}
