/*
 * List adapter that binds a row's buttons by key: the three-argument bindView sets click listeners
 * on the info button and the row button. The cursor-aware overload tints the info button red when
 * the row's customer has a RED alert level in the host's rows, and another color otherwise.
 */
package unnamed;

import android.content.Context;
import android.graphics.PorterDuff;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import net.sf.andpdf.pdfviewer.R;

public final class TagBindingAdapter extends BaseListAdapter {
    public final AdapterHost parent;

    public TagBindingAdapter(AdapterHost host, Context context, ClientDataSet dataSet, String[] columns) {
        super(context, 2131624338, 0, dataSet, columns);
        this.parent = host;
    }

    @Override
    public final void bindView(View v, View tag, String key) {
        if ("TAG_BUTINFOS".equals(key)) {
            ((ImageButton) v).setOnClickListener(new InfoClickListener(this, tag, 1));
        } else if ("ROW_CLICK".equals(key)) {
            Button button = (Button) v;
            // Alpha 100 out of 255 makes the row button's background partly transparent.
            button.getBackground().setAlpha(100);
            button.setOnClickListener(new RowClickListener2(this, tag, 3));
        }
    }

    @Override
    public final void bindView(View v, View tag, String key, CursorRecord cursor, int value) {
        // parent.target is cast to CustomerListView, whose rows hold the color-level entries that
        // are looked up by customer number.
        CustomerListView host = (CustomerListView) this.parent.target;
        if ("TAG_BUTINFOS".equals(key)) {
            ImageButton button = (ImageButton) v;
            int cusNo = cursor.findField("CUSNOCUSTOMER").asInt();
            ColorLevelEntry obj = ColorLevelEntry.findByKey(cusNo, host.rows);
            // A missing entry or any level other than RED gets the default tint, multiplied over
            // the icon.
            if (obj != null && obj.level == AlertLevel.RED) {
                button.setColorFilter(host.requireContext().getColor(fr.fendato.android.nd2.R.color.Red), PorterDuff.Mode.MULTIPLY);
            } else {
                button.setColorFilter(host.requireContext().getColor(2131100852), PorterDuff.Mode.MULTIPLY);
            }
        }
    }
}
