/*
 * Holds one shared, field-less instance in INSTANCE.
 */
package unnamed;

public final class DefaultInstanceHolder {

    public static final DefaultInstanceHolder INSTANCE = new DefaultInstanceHolder();
}
