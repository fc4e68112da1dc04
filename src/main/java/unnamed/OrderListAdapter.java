/*
 * Binds order rows by column name: the status and invoiced flags become one of two texts, the
 * order type picks an icon, and the invoice number tag shows only for invoiced orders. The
 * three-argument bindView attaches a ViewActionHandler to each row view.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public final class OrderListAdapter extends BaseListAdapter {
    public final int viewType;

    @Override
    public final void bindView(View view, View view2, String s, CursorRecord cursorRecord, int i) {
        // Column names not listed here leave the view as it is.
        switch (s) {
            case "ORDSTATUS":
                ((TextView) view).setText(cursorRecord.findField("ORDSTATUS").asInt() == 1 ? 2132018868 : 2132018867);
                break;
            case "ORDINVOICED":
                ((TextView) view).setText(cursorRecord.findField("ORDINVOICED").asInt() != 0 ? 2132018862 : 2132018864);
                break;
            case "IMAGE_TYPE_ORDER":
                ImageView imageView = (ImageView) view;
                // The type is compared with two resource strings; matching either gives the first
                // icon.
                if (cursorRecord.findField("ORDND2TYPE").asString().equals(this.context.getString(2132017849)) || cursorRecord.findField("ORDND2TYPE").asString().equals(this.context.getString(2132017850))) {
                    imageView.setImageResource(2131231130);
                    break;
                } else {
                    imageView.setImageResource(2131231134);
                    break;
                }
            case "TAG_NumInvoice":
                // A zero ORDINVOICED hides the tag and frees its space.
                view.setVisibility(cursorRecord.findField("ORDINVOICED").asInt() == 0 ? View.GONE : View.VISIBLE);
                break;
        }
    }

    public OrderListAdapter(Context context, ClientDataSet clientDataSet, String[] fields) {
        super(context, 2131624368, 0, clientDataSet, fields);
        this.viewType = 1;
    }

    @Override
    public final void bindView(View view, View view2, String str) {
        view2.setOnClickListener(new ViewActionHandler(this, view2, 4));
    }
}
