package unnamed;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * The views of one row of the sort dialog's lists: the sort's label and its direction icon.
 */
public final class ItemViewHolder2 {
    public TextView label;
    public ImageView icon;
}
