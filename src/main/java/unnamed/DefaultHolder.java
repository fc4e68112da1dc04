/*
 * Holds a shared instance and a shared ValueWrapper around EmptyElement.INSTANCE.
 */
package unnamed;

public final class DefaultHolder {
    public static final DefaultHolder INSTANCE = new DefaultHolder();
    public static final ValueWrapper EMPTY = new ValueWrapper(EmptyElement.INSTANCE);
}
