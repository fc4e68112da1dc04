/*
 * Holds one mutable boolean flag, which starts out enabled.
 */
package unnamed;

public final class EnabledFlag {
    public boolean enabled = true;
}
