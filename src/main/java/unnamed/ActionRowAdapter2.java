package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

/**
 * Payment row adapter that shows a per-method icon; a row click picks that payment code
 * (ActionClickHandler kind 2).
 */
public final class ActionRowAdapter2 extends BaseListAdapter {

    public final PaymentDialog paymentDialog;

    /**
     * The base constructor binds no row, so the field is set in time for the first bindings.
     */
    public ActionRowAdapter2(PaymentDialog dialog, Context context, ClientDataSet dataSet, String[] columns) {
        super(context, 2131624323, 0, dataSet, columns);
        paymentDialog = dialog;
    }

    @Override
    public final void bindView(View view, View row, String tag) {
        if ("ROW_CLICK".equals(tag)) {
            view.setOnClickListener(new ActionClickHandler(this, row, 2));
        }
    }

    @Override
    public final void bindView(View view, View row, String tag, CursorRecord record, int position) {
        if ("ROW_CLICK".equals(tag)) {
            // Alpha 100 of 255 dims the click area's background; this mutates the shared drawable
            // if it is shared.
            view.getBackground().setAlpha(100);
        }
        if (tag.equals("IM_PAYEMENT")) {
            ImageView imageView = (ImageView) view;
            String code = record.findField("CPACODEPARAM").getText();
            // Card code (the loyalty card's payment, storeParams' only card code) is tested before
            // cash; any other code gets the default icon.
            if (code.equals(SessionManager.getInstance(this.context).moduleAccess.storeParams.fidPayment)) {
                imageView.setImageResource(2131231154);
            } else if (code.equals(SessionManager.getInstance(this.context).moduleAccess.storeParams.espPayment)) {
                imageView.setImageResource(2131231162);
            } else {
                imageView.setImageResource(2131231152);
            }
        }
    }
}
