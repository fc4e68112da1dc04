/*
 * Lists the supported barcode symbologies and maps their names back to constants.
 */
package fr.fendato.android.etiquette.enums;

import unnamed.ZipUtils;

public enum BarCodeType {
    CODE_128,
    EAN_8,
    EAN_13,
    EAN_UPCA,
    EAN_UPCE,
    CODE_39;

    public static BarCodeType getBarCodeType(String nameOfBarCode) {
        // Any unrecognised name falls through default to CODE_128; a null name throws
        // NullPointerException, as Java's string switch does.
        switch (nameOfBarCode) {
            default:
            case "CODE_128":
                return CODE_128;
            case "EAN_13":
                return EAN_13;
            case "EAN_8":
                return EAN_8;
            case "EAN_UPCA":
                return EAN_UPCA;
            case "EAN_UPCE":
                return EAN_UPCE;
            case "CODE_39":
                return CODE_39;
        }
    }

    public static String[] getBarCodeTypeValues() {
        return ZipUtils.toStringArray(BarCodeType.values());
    }
}
