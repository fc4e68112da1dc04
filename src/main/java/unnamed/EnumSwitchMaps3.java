/*
 * Tables mapping each enum constant's ordinal to a case number (1 or 2) for switch statements;
 * constants not listed stay 0. Each entry is set in its own try so a constant missing at runtime,
 * raising NoSuchFieldError, leaves that slot 0 without failing class setup.
 */
package unnamed;

public abstract class EnumSwitchMaps3 {

    public static final int[] displayModeMap = new int[DisplayMode.values().length];
    public static final int[] navigationModeMap;

    static {
        try {
            displayModeMap[DisplayMode.VIEW.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            displayModeMap[DisplayMode.EDIT.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        navigationModeMap = new int[NavigationMode.values().length];
        try {
            navigationModeMap[NavigationMode.BACK.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            navigationModeMap[NavigationMode.NORMAL.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
    }
}
