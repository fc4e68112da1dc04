/*
 * Declares one static integer constant, set to zero in a static initializer.
 */
package unnamed;

public abstract class Defaults2 extends lg5 {
    public static final int DEFAULT_VALUE;

    static {
        DEFAULT_VALUE = 0;
    }
}
