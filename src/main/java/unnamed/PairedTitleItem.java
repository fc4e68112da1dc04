/*
 * Pairs two TitleField values; the base is built with 0, and the label reported is only the
 * primary field's label.
 */
package unnamed;

public final class PairedTitleItem extends BaseFormatter {
    public final TitleField primary;
    public final TitleField secondary;

    public PairedTitleItem(TitleField titleField, TitleField titleField2) {
        super(0);
        this.primary = titleField;
        this.secondary = titleField2;
    }

    @Override // unnamed.BaseFormatter
    public final String getLabel() {
        return this.primary.label;
    }
}
