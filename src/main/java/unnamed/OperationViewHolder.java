package unnamed;

import android.widget.ListView;
import android.widget.TextView;

/**
 * Views of one operation-details row: the dataset's title and the list of its records.
 */
public final class OperationViewHolder {
    public TextView title;
    public ListView list;
}
