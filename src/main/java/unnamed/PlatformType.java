/*
 * Platform kinds, each paired with a fixed private integer code.
 */
package unnamed;

public enum PlatformType {
    UNKNOWN(0),
    ANDROID_FIREBASE(23);

    private final int value;

    PlatformType(int value) {
        this.value = value;
    }
}
