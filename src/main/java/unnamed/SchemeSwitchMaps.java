/*
 * Maps UrlScheme ordinals to switch case numbers: HTTP to 1, HTTPS to 2, and every other scheme to
 * 0.
 */
package unnamed;

public abstract class SchemeSwitchMaps {
    public static final int[] urlSchemeOrdinals = new int[UrlScheme.values().length];

    static {
        try {
            urlSchemeOrdinals[UrlScheme.HTTP.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            urlSchemeOrdinals[UrlScheme.HTTPS.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {
        }

    }
}
