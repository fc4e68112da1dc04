/*
 * List adapter whose extra view binding is chosen by bindStrategy. The record-aware bindView does
 * nothing for strategy 0; any other strategy shows or hides the TAG_LAYOUT_RENDU layout by the
 * row's counterpart field. The three-argument bindView acts only for strategy 1, dimming ROW_CLICK
 * buttons and giving them a click action tied to their row.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

public final class ViewHolderBinder extends BaseListAdapter {
    public final int bindStrategy;

    public ViewHolderBinder(Context context, int layoutId, int dropDownLayoutId, ClientDataSet dataSet, String[] extraTags, int bindStrategy) {
        super(context, layoutId, dropDownLayoutId, dataSet, extraTags);
        this.bindStrategy = bindStrategy;
    }

    @Override
    public final void bindView(View view, View row, String tag, CursorRecord cursorRecord, int position) {
        // Any non-zero strategy takes the default branch.
        switch (this.bindStrategy) {
            case 0:
                break;
            default:
                if (view instanceof RelativeLayout && tag.equals("TAG_LAYOUT_RENDU")) {
                    // The layout is shown only when the row's counterpart matches the session
                    // code; otherwise it is gone.
                    view.setVisibility(cursorRecord.findField("PAYCONTREPARTIE").getText().equals(SessionManager.getInstance(context).moduleAccess.storeParams.espPayment) ? View.VISIBLE : View.GONE);
                }
                break;
        }
    }

    private void bindNothing(View view, View view2, String str, CursorRecord cursorRecord, int i) {
    }

    @Override
    public void bindView(View view, View row, String tag) {
        switch (this.bindStrategy) {
            case 1:
                if ((view instanceof Button)) {
                    final Button BtnDelete = (Button) view;
                    if (tag.equals("ROW_CLICK")) {
                        // The drawable alpha ranges from 0 to 255, so 100 renders the button
                        // background partly transparent.
                        BtnDelete.getBackground().setAlpha(100);
                        final View iBody = row;
                        // The click action receives this adapter and the row view with kind 0.
                        BtnDelete.setOnClickListener(new ClickAction3(this, iBody, 0));
                    }
                }
            // Case 1 falls through to here, so both paths end by returning.
            default:
                return;
        }
    }
}
