/*
 * Maps each DeclarationKind ordinal to a dense case number from 1 to 6 for switches over the enum;
 * slots that are not assigned stay 0.
 */
package unnamed;

public abstract class ClassKindSwitchMap {
    public static final int[] $SwitchMap$unnamed$DeclarationKind;

    static {
        int[] map = new int[DeclarationKind.values().length];
        // Each entry sits in its own try, so a constant missing from the enum at run time
        // (NoSuchFieldError) leaves only its own slot at 0 while the rest are still filled.
        try {
            map[DeclarationKind.CLASS.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            map[DeclarationKind.INTERFACE.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            map[DeclarationKind.ENUM_CLASS.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            map[DeclarationKind.OBJECT.ordinal()] = 4;
        } catch (NoSuchFieldError e) {
        }
        try {
            map[DeclarationKind.ANNOTATION_CLASS.ordinal()] = 5;
        } catch (NoSuchFieldError e) {
        }
        try {
            map[DeclarationKind.ENUM_ENTRY.ordinal()] = 6;
        } catch (NoSuchFieldError e) {
        }
        $SwitchMap$unnamed$DeclarationKind = map;
    }
}
