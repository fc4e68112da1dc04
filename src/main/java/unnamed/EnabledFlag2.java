/*
 * Holds one enabled flag, fixed when constructed.
 */
package unnamed;

public final class EnabledFlag2 {
    public final boolean enabled;

    public EnabledFlag2(final boolean enabled) {
        this.enabled = enabled;
    }

}
