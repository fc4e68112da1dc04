/*
 * Gives each constant a fixed integer code and converts sets of constants into Integer arrays of
 * those codes.
 */
package unnamed;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.Set;

public enum DbConstants {
    ACCISES(1), VIGNETTE(3), ROYALTIE(4), SUCREE(20), EDULCORANT(21), ENERGISANT(22);

    public static Integer[] getDbConsts() {
        return getDbConsts(EnumSet.allOf(DbConstants.class));
    }

    public int getDbConst(){
        return this.value;
    }

    private final int value;

    /**
     * Codes come out in the set's iteration order. For the EnumSet of all constants that is
     * declaration order, giving [1, 3, 4, 20, 21, 22].
     */
    public static Integer[] getDbConsts(Set<DbConstants> p) {
        ArrayList<Integer> l = new ArrayList<Integer>();
        for ( DbConstants c : p ) {
            l.add(c.getDbConst());
        }

        // convert to array
        return l.toArray(new Integer[l.size()]);
    }

    DbConstants(int i) {
        this.value = i;
    }
}
