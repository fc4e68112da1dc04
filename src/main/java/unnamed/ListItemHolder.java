/*
 * Holds the checkbox and title text view of one list row.
 */
package unnamed;

import android.widget.CheckBox;
import android.widget.TextView;

public final class ListItemHolder {
   public CheckBox checkBox;
   public TextView titleView;
}
