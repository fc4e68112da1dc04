/*
 * Holds a zero default constant; the static block constructs two Locale instances and keeps
 * neither.
 */
package unnamed;

import java.util.Locale;

public abstract class LocaleConstants {
    public static final int DEFAULT_VALUE = 0;

    static {
        new Locale("en", "XA");
        new Locale("ar", "XB");
    }
}
