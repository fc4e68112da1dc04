/*
 * Holds one static ExecutorPool, built with argument 1 at class load.
 */
package unnamed;

public abstract class ConstantHolder extends BaseConstants {
    public static final ExecutorPool SINGLE_THREAD_POOL = new ExecutorPool(1);
}
