/*
 * A FixedSizeBase subclass with a shared default instance built with 19.
 */
package unnamed;

public final class DefaultSizedStyle extends FixedSizeBase {
    public static final DefaultSizedStyle DEFAULT_INSTANCE = new DefaultSizedStyle(19);

    public DefaultSizedStyle(int i) {
        super(i);
    }
}
