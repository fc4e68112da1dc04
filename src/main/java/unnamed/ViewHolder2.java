/*
 * Holds one text view, spinner, check box and button together, with no behaviour of its own.
 */
package unnamed;

import android.widget.Button;
import android.widget.CheckBox;
import android.widget.Spinner;
import android.widget.TextView;

public final class ViewHolder2 {
    public TextView textView;
    public Spinner spinner;
    public CheckBox checkBox;
    public Button button;
}
