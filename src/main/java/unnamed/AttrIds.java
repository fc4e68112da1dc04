/*
 * Holds ATTRS, a shared constant int array with one element.
 */
package unnamed;

public abstract class AttrIds {
    public static final int[] ATTRS = {2130969255};
}
