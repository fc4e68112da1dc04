/*
 * Comparison operators for label conditions, each shown by its symbol.
 */
package fr.fendato.android.etiquette.enums;

import unnamed.ZipUtils;

public enum Condition {
    EQUAL("=="),
    SUP(">"),
    INF("<"),
    DIFF("!=");

    private final String designation;

    Condition(String designation) {
        this.designation = designation;
    }

    public static Condition getConditionFromString(String st) {
        // Unknown symbols fall to EQUAL; since toString returns the symbol,
        // getConditionFromString(SUP.toString()) gives SUP back.
        switch (st) {
            case "<":
                return INF;
            default:
            case "==":
                return EQUAL;
            case ">":
                return SUP;
            case "!=":
                return DIFF;
        }
    }

    public static String[] getConditionValues() {
        return ZipUtils.toStringArray(Condition.values());
    }

    /**
     * Returns the symbol, such as ">" for SUP, instead of the constant name.
     */
    @Override
    public String toString() {
        return this.designation;
    }

}
