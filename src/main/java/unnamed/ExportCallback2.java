package unnamed;

import fr.ralrevex.android.fwk.graphique.NumberPicker;

/**
 * The number picker dialog's answer: the picked value becomes the picker field's value (which
 * applies it to the pad being edited).
 */
public final class ExportCallback2 implements ClickListener3 {
    public final NumberPicker picker;

    public ExportCallback2(NumberPicker picker) {
        this.picker = picker;
    }

    @Override
    public final void onValueSelected(int value) {
        this.picker.setValue(value);
    }
}
