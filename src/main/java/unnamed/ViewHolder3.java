package unnamed;

import android.widget.ImageView;
import android.widget.RadioButton;

/**
 * The views of a configuration file row (ItemListAdapter): the choice, the edit and the delete
 * icons.
 */
public final class ViewHolder3 {
    public RadioButton radioButton;
    public ImageView primaryIcon;
    public ImageView secondaryIcon;
}
