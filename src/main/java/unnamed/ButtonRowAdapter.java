/*
 * Binds list rows in which a group view may be a button. For a group tag whose key is
 * "ROW_CLICK_PARENT" on a Button, it attaches a click listener and a long-click listener, passing
 * this adapter, the row root and the button. Child tags need no binding, so their hook is empty.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import java.util.ArrayList;

public final class ButtonRowAdapter extends BaseRowAdapter {
    public final RowHost host;

    public static final int DEFAULT_INDEX;
    static {
        DEFAULT_INDEX = 0;
    }

    public ButtonRowAdapter(RowHost host, androidx.fragment.app.FragmentActivity fragmentManager, ClientDataSet ds, ArrayList items,
                            String[] from, String[] to) {
        super(fragmentManager, ds, items, 2131624279, 2131624278,
                from, to);
        this.host = host;
    }

    @Override
    public final void bindChildTag(View header, View rowRoot, String tag, int position) {
    }

    @Override
    public final void bindGroupTag(ViewGroup items, View more, String key, View rowRoot, int position) {
        // Views that are not Buttons, and keys other than ROW_CLICK_PARENT, are left without
        // listeners; only the click listener receives the row position.
        if (more instanceof Button) {
            final Button button = (Button)more;
            if (key.equals("ROW_CLICK_PARENT")) {
                button.setOnClickListener(new RowClickListener(this, rowRoot, button, position));
                button.setOnLongClickListener(new RowLongClickListener(this, rowRoot, button));
            }
        }
    }
}
