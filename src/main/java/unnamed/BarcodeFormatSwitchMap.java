/*
 * Holds a lookup table from BarcodeFormat ordinals to switch case numbers. EAN8 maps to 1, EAN13
 * to 2 and EAN14 to 3, and every other format stays 0, which falls to a switch's default case.
 */
package unnamed;

public abstract class BarcodeFormatSwitchMap {
    public static final int[] $SwitchMap$unnamed$BarcodeFormat = new int[BarcodeFormat.values().length];

    static {
        try {
            $SwitchMap$unnamed$BarcodeFormat[BarcodeFormat.EAN8.ordinal()] = 1;
        } catch (NoSuchFieldError unused) {
        }
        try {
            $SwitchMap$unnamed$BarcodeFormat[BarcodeFormat.EAN13.ordinal()] = 2;
        } catch (NoSuchFieldError unused2) {
        }
        try {
            $SwitchMap$unnamed$BarcodeFormat[BarcodeFormat.EAN14.ordinal()] = 3;
        } catch (NoSuchFieldError unused3) {
        }
    }
}
