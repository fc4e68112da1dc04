/*
 * Maps charge modes to integer codes. valueOf(int) scans every constant for a matching code and
 * falls back to NOT_SET, whose code is -1.
 */
package unnamed;

import java.util.EnumSet;

public enum ChargeType {
    NOT_SET (-1),
    SET_BY_TARIF (0),
    CHARGED (1),
    NOT_CHARGED (2),
    ACCISES_ONLY (3),
    VIGNETTES_ONLY (4);

    private final int value;

    ChargeType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public static ChargeType valueOf(int value) {
        EnumSet<ChargeType> products = EnumSet.allOf(ChargeType.class);
        for (ChargeType product : products) {
            if (product.getValue() == value) {
                return product;
            }
        }
        // An unknown code such as 7 yields NOT_SET instead of throwing.
        return NOT_SET;
    }
}
