/*
 * Exposes a shared default ConfigType constant for other code to reference.
 */
package unnamed;

public abstract class DefaultsHolder {
    public static final ConfigType DEFAULT = ConfigType.DEFAULT_TYPE;

    static {
        int i = ResourceIds.INIT_MARKER;
    }
}
