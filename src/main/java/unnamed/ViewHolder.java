/*
 * Holds a title TextView and a ListView together so other code can keep and reach both through one
 * object.
 */
package unnamed;

import android.widget.ListView;
import android.widget.TextView;

public final class ViewHolder {
    public TextView titleView;
    public ListView itemList;
}
