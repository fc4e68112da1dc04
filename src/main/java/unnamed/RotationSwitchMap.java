/*
 * Maps each Rotation constant's ordinal to a switch case number: ROTATE_270 to 1, ROTATE_180 to 2
 * and ROTATE_90 to 3. Any other constant keeps 0.
 */
package unnamed;

public abstract class RotationSwitchMap {
    public static final int[] $SwitchMap$unnamed$Rotation = new int[Rotation.values().length];

    static {
        // NoSuchFieldError is caught for each constant so that a Rotation lacking it still loads
        // the table.
        try {
            $SwitchMap$unnamed$Rotation[Rotation.ROTATE_270.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$unnamed$Rotation[Rotation.ROTATE_180.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$unnamed$Rotation[Rotation.ROTATE_90.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
    }
}
