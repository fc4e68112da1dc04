package unnamed;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * The views of a drawer menu row, kept in the row's tag by MainMenuAdapter.
 */
public final class MenuEntryHolder {
    public ImageView icon;
    public TextView title;
}
