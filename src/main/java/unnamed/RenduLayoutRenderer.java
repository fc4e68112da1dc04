/*
 * List adapter that shows the relative layout tagged TAG_LAYOUT_RENDU only when the row's
 * PAYCONTREPARTIE equals the current session's settings code, and hides it otherwise.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

public final class RenduLayoutRenderer extends BaseListAdapter {
    public RenduLayoutRenderer(Context context, int i, int i2, ClientDataSet lu, String[] names) {
        super(context, i, i2, lu, names);
    }

    @Override
    public final void bindView(View view, View view2, String str, CursorRecord row, int position) {
        if (view instanceof RelativeLayout) {
            if (str.equals("TAG_LAYOUT_RENDU")) {
                // 0 and 8 are View.VISIBLE and View.GONE; other views and tags are left unchanged.
                view.setVisibility(row.findField("PAYCONTREPARTIE").asString().equals(SessionManager.getInstance(context).moduleAccess.settings.code) ? 0 : 8);
            }
        }
    }
}
