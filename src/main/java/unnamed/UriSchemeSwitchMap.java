/*
 * Maps UriScheme ordinals to switch case numbers 1 to 7 in the order HTTP, HTTPS, FILE, CONTENT,
 * ASSETS, DRAWABLE, UNKNOWN. An ordinal left at 0 falls to a switch's default case.
 */
package unnamed;

public abstract class UriSchemeSwitchMap {
    public static final int[] $SwitchMap$unnamed$UriScheme = new int[UriScheme.values().length];

    static {
        // Each assignment is guarded on its own, so a constant missing from UriScheme at run time
        // leaves only its own slot at 0 instead of failing class initialization.
        try {
            $SwitchMap$unnamed$UriScheme[UriScheme.HTTP.ordinal()] = 1;
        } catch (NoSuchFieldError unused) {
        }
        try {
            $SwitchMap$unnamed$UriScheme[UriScheme.HTTPS.ordinal()] = 2;
        } catch (NoSuchFieldError unused2) {
        }
        try {
            $SwitchMap$unnamed$UriScheme[UriScheme.FILE.ordinal()] = 3;
        } catch (NoSuchFieldError unused3) {
        }
        try {
            $SwitchMap$unnamed$UriScheme[UriScheme.CONTENT.ordinal()] = 4;
        } catch (NoSuchFieldError unused4) {
        }
        try {
            $SwitchMap$unnamed$UriScheme[UriScheme.ASSETS.ordinal()] = 5;
        } catch (NoSuchFieldError unused5) {
        }
        try {
            $SwitchMap$unnamed$UriScheme[UriScheme.DRAWABLE.ordinal()] = 6;
        } catch (NoSuchFieldError unused6) {
        }
        try {
            $SwitchMap$unnamed$UriScheme[UriScheme.UNKNOWN.ordinal()] = 7;
        } catch (NoSuchFieldError unused7) {
        }
    }
}
