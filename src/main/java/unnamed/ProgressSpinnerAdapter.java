/*
 * A SpinnerAdapterBase subclass that adds nothing of its own.
 */
package unnamed;

public final class ProgressSpinnerAdapter extends SpinnerAdapterBase {
}
