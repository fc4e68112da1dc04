/*
 * Holds DEFAULT_VALUE, a static constant set to 0 in a static initializer.
 */
package unnamed;

public abstract class Constants extends ConstantsBase {
    public static final int DEFAULT_VALUE;

    static {
        DEFAULT_VALUE = 0;
    }
}
