/*
 * Single-method test that accepts or rejects a MenuItemImpl.
 */
package unnamed;

public interface ResultPredicate {
    boolean accept(MenuItemImpl menuItemImpl);
}
