/*
 * Binds rows of a searchable list: action columns get click handlers, and the image column loads
 * from a path with Glide. Every other column falls through to the superclass binding.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SearchView;

public final class ListAdapterHelper extends ListRefreshCallback {

    public final TypedBackgroundTask owner;
    // Set to 512 by the deposit screen's task that builds it; nothing in the tree reads it.
    public int flags;

    public ListAdapterHelper(
        TypedBackgroundTask owner,
        Context context,
        ClientDataSet table,
        String[] from,
        SearchView searchView,
        boolean isCursor
    ) {
        super(context, 2131624277, table, from, searchView, isCursor, 0);
        this.owner = owner;
    }

    @Override
    public final void bindView(View target, View parent, String view) {
        // The info button and the whole-row button both use ActionClickHandler with action 3 and
        // the row's parent view, so they act the same way.
        if ("TAG_BUTINFOS".equals(view)) {
            ((ImageButton) target).setOnClickListener(new ActionClickHandler(this, parent, 3));
            return;
        }
        if ("ROW_CLICK".equals(view)) {
            Button button = (Button) target;
            // Alpha 100 of 255 makes the row button's background partly see-through.
            button.getBackground().setAlpha(100);
            button.setOnClickListener(new ActionClickHandler(this, parent, 3));
        }
    }

    @Override
    public final void bindView(View v, View parent, String view, CursorRecord record, int dimension) {
        // Article numbers are left unbound on purpose; returning early skips the superclass
        // binding.
        if (view.equals("ARTNOARTICLE")) {
            return;
        }
        if (view.equals("IMAPATH")) {
            ImageView imageView = (ImageView) v;
            String path = record.findField(view).getText();
            // An empty path clears the view through Glide, so a reused row does not keep showing
            // the previous record's image.
            if (StringUtils3.isEmpty(path)) {
                com.bumptech.glide.RequestManager request = com.bumptech.glide.Glide.with(TypedBackgroundTask.getHostContext(owner));
                request.getClass();
                request.clear(imageView);
            } else {
                com.bumptech.glide.Glide.with(TypedBackgroundTask.getHostContextForDialog(owner)).load(path).into(imageView);
            }
            return;
        }
        super.bindView(v, parent, view, record, dimension);
    }
}
