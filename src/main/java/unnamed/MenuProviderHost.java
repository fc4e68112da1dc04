/*
 * Adds and removes MenuItemProvider instances registered with a host.
 */
package unnamed;

public interface MenuProviderHost {
    void addMenuProvider(MenuItemProvider provider);

    void removeMenuProvider(MenuItemProvider provider);
}
