package unnamed;

import android.view.View;
import android.widget.TextView;

/**
 * A colour being chosen on screen (NonLetteredCallback.onColorPicked): the swatch that shows it, the
 * label written in it, and the colour picked last.
 */
public class ColorTarget {
    public View swatchView;
    public TextView labelView;
    public int selectedColor;
}
