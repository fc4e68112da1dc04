/*
 * Contract for a view bound to one menu entry, which it returns and accepts.
 */
package unnamed;

public interface MenuItemView
{
    MenuEntry getItemData();
    
    void setItemData(final MenuEntry itemData);
}
