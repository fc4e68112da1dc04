/*
 * Abstract ConfigBase2 subclass carrying one process-wide mutable flag, refreshRequired, which
 * starts false.
 */
package unnamed;

public abstract class BaseFragment extends ConfigBase2 {
   public static boolean refreshRequired = false;
}
