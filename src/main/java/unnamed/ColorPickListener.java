/*
 * Receives the picker button and an int when a color is picked.
 */
package unnamed;

import fr.ralrevex.android.fwk.utilitaires.colorpicker.ColorPickerButton;

public interface ColorPickListener {
    void onColorPicked(ColorPickerButton colorPickerButton, int i);
}
