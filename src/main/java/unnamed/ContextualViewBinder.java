/*
 * Uses the base list adapter with the given layout and data set but binds nothing into each row,
 * so rows show the layout's views as inflated.
 */
package unnamed;

import android.content.Context;
import android.view.View;

public final class ContextualViewBinder extends BaseListAdapter {

    public ContextualViewBinder(Context context, int layoutId, ClientDataSet data) {
        super(context, layoutId, data);
    }

    @Override
    public final void bindView(View view, View row, String tag, CursorRecord record, int position) {
    }
}
