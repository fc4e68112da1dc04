/*
 * Holds one shared array of twelve integer attribute ids; the array itself stays mutable.
 */
package unnamed;

public abstract class AttrIds3 {
    public static final int[] ATTR_IDS = new int[]{
        16842948,
        16842987,
        16842993,
        2130969331,
        2130969332,
        2130969333,
        2130969334,
        2130969335,
        2130969545,
        2130969929,
        2130970027,
        2130970042
    };
}
