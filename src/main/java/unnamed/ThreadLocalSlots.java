/*
 * Sets DEFAULT_SLOT to 0 and creates four ThreadLocal instances in a local array during class
 * initialization.
 */
package unnamed;

public abstract class ThreadLocalSlots {
    public static final int DEFAULT_SLOT;

    static {
        ThreadLocal[] threadLocalArr = new ThreadLocal[4];
        DEFAULT_SLOT = 0;
        for (int i = 0; i < 4; i++) {
            threadLocalArr[i] = new ThreadLocal();
        }
    }
}
