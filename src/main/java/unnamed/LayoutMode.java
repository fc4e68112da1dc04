/*
 * Two layout modes, each carrying an integer attribute value (Normal 0, Swapped 1); values caches
 * the constant array once.
 */
package unnamed;

public enum LayoutMode {
    Normal(0),
    Swapped(1);

    public static final LayoutModeCompanion Companion = new LayoutModeCompanion();

    public static final LayoutMode[] values = values();
    private final int attributeValue;

    private LayoutMode(int i) {
        this.attributeValue = i;
    }

    public final int getAttributeValue() {
        return this.attributeValue;
    }
}
