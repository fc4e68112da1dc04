/*
 * Binds rows from a client data set and shows the TAG_LAYOUT_RENDU relative layout only when the
 * row's PAYCONTREPARTIE text equals the store's espPayment setting.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

public final class RenduViewFactory extends BaseListAdapter {
    @Override
    public final void bindView(View view, View row, String tag, CursorRecord cursorRecord, int pos) {
        // Other views and tags keep the visibility their layout gave them.
        if ((view instanceof RelativeLayout) && tag.equals("TAG_LAYOUT_RENDU")) {
            // The match is exact and case-sensitive; any other payment value hides the layout as
            // GONE, taking no space.
            view.setVisibility(cursorRecord.findField("PAYCONTREPARTIE").getText().equals(SessionManager.getInstance(this.context).moduleAccess.storeParams.espPayment) ? View.VISIBLE : View.GONE);
        }
    }

    public RenduViewFactory(Context context, int layoutId, int dropDownLayoutId, ClientDataSet clientDataSet, String[] extraTags) {
        super(context, layoutId, dropDownLayoutId, clientDataSet, extraTags);
    }
}
