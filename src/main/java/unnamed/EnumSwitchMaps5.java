/*
 * Holds lookup tables that turn enum ordinals into small case numbers, so switches can branch on
 * ComparisonOperator and EditMode values. Each constant gets a 1-based label in declaration order
 * here; for example, if EDIT has ordinal 0, the EditMode table gets 1 at index 0.
 */
package unnamed;

public abstract class EnumSwitchMaps5 {

    public static final int[] $SwitchMap$unnamed$ComparisonOperator = new int[ComparisonOperator.values().length];
    public static final int[] $SwitchMap$unnamed$EditMode;

    static {
        try {
            // NoSuchFieldError is caught per entry, so a constant missing from the enum at run
            // time leaves its slot at 0, which falls to a switch's default branch.
            $SwitchMap$unnamed$ComparisonOperator[ComparisonOperator.EQUAL.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$ComparisonOperator[ComparisonOperator.NOT_EQUAL.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$ComparisonOperator[ComparisonOperator.EQUAL_IGNORE_CASE.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$ComparisonOperator[ComparisonOperator.NOT_EQUAL_IGNORE_CASE.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        // Sized by values().length at class initialization, so every ordinal present at run time
        // has a slot.
        $SwitchMap$unnamed$EditMode = new int[EditMode.values().length];
        try {
            $SwitchMap$unnamed$EditMode[EditMode.EDIT.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$EditMode[EditMode.INSERT.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
    }

}
