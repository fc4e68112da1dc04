/*
 * Builds a lookup from each DurationUnit ordinal to a fixed case number from 1 to 7, so a switch
 * over the units uses these numbers rather than the enum's declaration order.
 */
package unnamed;

public abstract class TimeUnitOrdinalMap {
    // Maps DurationUnit ordinals to switch case indexes
    public static final int[] $SwitchMap$unnamed$DurationUnit;

    static {
        // Slots for units not assigned below stay 0, which matches none of the case numbers.
        int[] iArr = new int[DurationUnit.values().length];
        // Each entry has its own try so a constant missing from DurationUnit at run time skips
        // only its own slot instead of failing the whole table.
        try {
            iArr[DurationUnit.DAYS.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            iArr[DurationUnit.HOURS.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            iArr[DurationUnit.MINUTES.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            iArr[DurationUnit.SECONDS.ordinal()] = 4;
        } catch (NoSuchFieldError e) {
        }
        try {
            iArr[DurationUnit.MILLISECONDS.ordinal()] = 5;
        } catch (NoSuchFieldError e) {
        }
        try {
            iArr[DurationUnit.NANOSECONDS.ordinal()] = 6;
        } catch (NoSuchFieldError e) {
        }
        try {
            iArr[DurationUnit.MICROSECONDS.ordinal()] = 7;
        } catch (NoSuchFieldError e) {
        }
        $SwitchMap$unnamed$DurationUnit = iArr;
    }
}
