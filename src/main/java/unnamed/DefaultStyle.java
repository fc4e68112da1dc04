/*
 * Provides one shared TypefaceBase subtype instance, DEFAULT, built with value 19.
 */
package unnamed;

public final class DefaultStyle extends TypefaceBase {
    public static final DefaultStyle DEFAULT = new DefaultStyle(19);

    public DefaultStyle(int value) {
        super(value);
    }
}
