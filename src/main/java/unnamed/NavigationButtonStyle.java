/*
 * Lists three navigation button styles, each pairing an attribute value from 0 to 2 with the
 * resource id of its navigation icon.
 */
package unnamed;

public enum NavigationButtonStyle {
    Navigational(0, 2131231484),
    Closable(1, 2131231553),
    BackToHome(2, 2131231869);
    
    /**
     * In each constant, attributeValue equals the constant's ordinal.
     */
    private final int attributeValue;
    private final int navigationIcon;

    private NavigationButtonStyle(int attributeValue, int navigationIcon) {
        this.attributeValue = attributeValue;
        this.navigationIcon = navigationIcon;
    }

    public final int getAttributeValue() {
        return this.attributeValue;
    }

    public final int getNavigationIcon() {
        return this.navigationIcon;
    }
}
