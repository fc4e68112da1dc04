/*
 * Orders statistics rows by one field chosen at construction: compare asks valueOf for that
 * field's value in each row and compares the two values, with a missing value placed first.
 * valueOf reads family rows and treats every other row as a user row, so a list sorted with it
 * must hold only those two row types.
 */
package unnamed;

import java.util.Comparator;

/**
 * Sorts the sales statistics' family and seller rows on one column, named after the row field it
 * reads: codes, labels and sellers as text, the others as numbers.
 */
public final class StatRowComparator implements Comparator<Object> {
    /**
     * Key of the switches in valueOf; it must not be null, since a switch on a null String throws.
     */
    public final String field;

    public StatRowComparator(String field) {
        this.field = field;
    }

    @Override
    public final int compare(Object first, Object second) {
        Comparable a = valueOf(first);
        Comparable b = valueOf(second);
        // A missing text sorts before any other.
        if (a == null || b == null) {
            return a == null ? (b == null ? 0 : -1) : 1;
        }
        // The raw compareTo needs both values to be of one comparable type, which holds when both
        // rows are of the same row type, as the field then maps to the same member.
        return a.compareTo(b);
    }

    /**
     * Any name a switch does not list falls to ttcPercent, so "user" asked of a family row, or a
     * misspelt name, sorts on that percentage.
     */
    public final Comparable valueOf(Object row) {
        if (row instanceof FamilyStatRow) {
            FamilyStatRow r = (FamilyStatRow) row;
            switch (field) {
                case "code": return r.code;
                case "label": return r.label;
                case "count": return r.count;
                case "countPer2": return r.countPer2;
                case "countPercent": return r.countPercent;
                case "sumHt": return r.sumHt;
                case "sumHtPer2": return r.sumHtPer2;
                case "sumTtc": return r.sumTtc;
                case "sumTtcPer2": return r.sumTtcPer2;
                default: return r.ttcPercent;
            }
        }
        // Anything that is not a family row is cast here, so a row of another type throws
        // ClassCastException.
        UserStatRow r = (UserStatRow) row;
        switch (field) {
            case "user": return r.user;
            case "count": return r.count;
            case "countPer2": return r.countPer2;
            case "sumHt": return r.sumHt;
            case "sumHtPer2": return r.sumHtPer2;
            case "sumTtc": return r.sumTtc;
            case "sumTtcPer2": return r.sumTtcPer2;
            case "averageBasket": return r.averageBasket;
            case "averageBasketPer2": return r.averageBasketPer2;
            case "countPercent": return r.countPercent;
            default: return r.ttcPercent;
        }
    }
}
