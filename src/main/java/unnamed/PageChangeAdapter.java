/*
 * Gives empty bodies to the three page-change callbacks, so a subclass overrides only those it
 * needs.
 */
package unnamed;

public abstract class PageChangeAdapter implements PageChangeListener2 {
    @Override // unnamed.PageChangeListener2
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override // unnamed.PageChangeListener2
    public void onPageSelected(int position) {
    }

    @Override // unnamed.PageChangeListener2
    public void onPageScrollStateChanged(int state) {
    }
}
