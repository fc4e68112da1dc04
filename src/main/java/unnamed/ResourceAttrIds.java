/*
 * Keeps thirteen attribute ids, and any code indexing into the array depends on their order.
 */
package unnamed;

public abstract class ResourceAttrIds
{
    public static final int[] attrIds = {16843071, 16843072, 2130968803, 2130968804, 2130968805, 2130968807, 2130968808, 2130968809, 2130969149, 2130969150, 2130969152, 2130969153, 2130969155};
}
