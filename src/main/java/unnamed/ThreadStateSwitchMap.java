/*
 * Maps each u31 constant's ordinal to a case number from 1 to 5, e.g. DORMANT to 4, so a switch
 * can work on plain ints. Constants not listed stay 0. Each NoSuchFieldError is swallowed, so a
 * missing constant leaves its slot at 0 instead of failing class loading.
 */
package unnamed;

public abstract class ThreadStateSwitchMap
{
    public static final int[] $SwitchMap$unnamed$u31;
    
    static {
        final int[] mapping = new int[u31.values().length];
        try {
            mapping[u31.PARKING.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[u31.BLOCKING.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[u31.CPU_ACQUIRED.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[u31.DORMANT.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[u31.TERMINATED.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$unnamed$u31 = mapping;
    }
}
