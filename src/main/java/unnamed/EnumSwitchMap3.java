/*
 * Maps each BackpressureMode ordinal to a case number from 1 to 4, so that switches can branch on
 * the mode. If a constant is missing when the class loads, NoSuchFieldError is caught and its slot
 * stays 0, which matches no case.
 */
package unnamed;

public abstract class EnumSwitchMap3 {
    public static final int[] $SwitchMap$unnamed$BackpressureMode = new int[BackpressureMode.values().length];

    static {
        try {
            $SwitchMap$unnamed$BackpressureMode[BackpressureMode.DROP.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$BackpressureMode[BackpressureMode.LATEST.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$BackpressureMode[BackpressureMode.MISSING.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$BackpressureMode[BackpressureMode.ERROR.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
    }
}
