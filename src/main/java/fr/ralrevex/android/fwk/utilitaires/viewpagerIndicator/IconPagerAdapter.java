package fr.ralrevex.android.fwk.utilitaires.viewpagerIndicator;

/**
 * Supplies one drawable resource id per page; indexes run from 0 to getCount() - 1.
 */
public interface IconPagerAdapter {
    /**
     * Get icon representing the page at {@code index} in the adapter.
     */
    int getIconResId(int index);

    int getCount();
}
