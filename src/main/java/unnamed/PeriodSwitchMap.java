/*
 * Maps each PeriodType ordinal to a case number: ANNUALLY 1, MONTHLY 2, DAILY 3 and SESSION 4. Any
 * other ordinal stays 0. Each NoSuchFieldError catch lets the class still initialize if that
 * constant is absent at runtime.
 */
package unnamed;

// Ordinal lookup table used when switching over PeriodType values.
public abstract class PeriodSwitchMap {
    public static final int[] $SwitchMap$unnamed$PeriodType = new int[PeriodType.values().length];

    static {
        try {
            $SwitchMap$unnamed$PeriodType[PeriodType.ANNUALLY.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$PeriodType[PeriodType.MONTHLY.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$PeriodType[PeriodType.DAILY.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$PeriodType[PeriodType.SESSION.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
    }
}
