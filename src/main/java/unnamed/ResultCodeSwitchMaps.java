/*
 * Two switch lookup tables: ServiceStatus OK, BAD_CONFIG and AUTH_ERROR map to 1, 2 and 3, and
 * ConfigStatus OK and BAD_CONFIG map to 1 and 2; unassigned slots stay 0.
 */
package unnamed;

public abstract class ResultCodeSwitchMaps {
    public static final int[] $SwitchMap$unnamed$ServiceStatus = new int[ServiceStatus.values().length];
    public static final int[] $SwitchMap$unnamed$ConfigStatus;

    static {
        try {
            $SwitchMap$unnamed$ServiceStatus[ServiceStatus.OK.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$unnamed$ServiceStatus[ServiceStatus.BAD_CONFIG.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$unnamed$ServiceStatus[ServiceStatus.AUTH_ERROR.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        // The ConfigStatus table is created after the ServiceStatus entries. Each assignment has
        // its own try, so a constant missing at run time only leaves its own slot at 0.
        $SwitchMap$unnamed$ConfigStatus = new int[ConfigStatus.values().length];
        try {
            $SwitchMap$unnamed$ConfigStatus[ConfigStatus.OK.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$unnamed$ConfigStatus[ConfigStatus.BAD_CONFIG.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
    }
}
