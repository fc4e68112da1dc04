package unnamed;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

/**
 * Drop-down of the application's users (SOFTUSER, as SessionManager loads them), shown by name;
 * with a list of labels it is a plain drop-down of those labels.
 */
public final class SocietyAdapter extends ArrayAdapter {
    public SocietyAdapter(Context context) {
        super(context, android.R.layout.simple_dropdown_item_1line, SessionManager.getInstance(context).softUsers);
    }

    public SocietyAdapter(Context context, int resource, List<String> labels) {
        super(context, resource, labels);
    }
}
