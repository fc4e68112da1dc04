/*
 * Builds three lookup tables, one per enum, that turn a constant's ordinal into a small case
 * number: ImeAction NEXT, DONE, SEND map to 1 to 3, InputKind TEXT through NUMBER_DECIMAL to 1 to
 * 6, and FieldState DEFAULT through WARNING to 1 to 7. Each table is sized by values().length, and
 * any constant not listed keeps slot value 0.
 */
package unnamed;

public abstract class EnumSwitchMaps {
    public static final int[] $SwitchMap$unnamed$ImeAction;
    public static final int[] $SwitchMap$unnamed$InputKind;
    public static final int[] $SwitchMap$unnamed$FieldState;

    static {
        int[] actions = new int[ImeAction.values().length];
        // Each store has its own try, so a constant missing from the enum at run time raises
        // NoSuchFieldError only for that entry; its slot stays 0 and the rest of the table still
        // fills.
        try {
            actions[ImeAction.NEXT.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            actions[ImeAction.DONE.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            actions[ImeAction.SEND.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        // The tables are assigned once, in this static initializer, when the class is first used.
        $SwitchMap$unnamed$ImeAction = actions;
        int[] kinds = new int[InputKind.values().length];
        try {
            kinds[InputKind.TEXT.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            kinds[InputKind.PASSWORD.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            kinds[InputKind.EMAIL.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            kinds[InputKind.PHONE.ordinal()] = 4;
        } catch (NoSuchFieldError e) {
        }
        try {
            kinds[InputKind.NUMBER.ordinal()] = 5;
        } catch (NoSuchFieldError e) {
        }
        try {
            kinds[InputKind.NUMBER_DECIMAL.ordinal()] = 6;
        } catch (NoSuchFieldError e) {
        }
        $SwitchMap$unnamed$InputKind = kinds;
        int[] states = new int[FieldState.values().length];
        try {
            states[FieldState.DEFAULT.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            states[FieldState.FOCUSED.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            states[FieldState.READ_ONLY.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            states[FieldState.DISABLED.ordinal()] = 4;
        } catch (NoSuchFieldError e) {
        }
        try {
            states[FieldState.ERROR.ordinal()] = 5;
        } catch (NoSuchFieldError e) {
        }
        try {
            states[FieldState.CONFIRM.ordinal()] = 6;
        } catch (NoSuchFieldError e) {
        }
        try {
            states[FieldState.WARNING.ordinal()] = 7;
        } catch (NoSuchFieldError e) {
        }
        $SwitchMap$unnamed$FieldState = states;
    }
}
