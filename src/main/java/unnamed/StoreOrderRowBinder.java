/*
 * Sets the text and visibility of order summary views from the current record of the bound data
 * set, keyed by each view's tag. The label tags get a discount or escompte caption chosen by
 * customer category and discount type. The quantity totals follow the app's packaging flag, and
 * the discount rows are hidden when their values are zero. setupField does nothing, so all of the
 * work happens in updateFieldState, and unknown tags are left unchanged.
 */
package unnamed;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import fr.fendato.android.nd2.Act_StoreOrder;
import fr.fendato.android.nd2.R;

import java.text.DecimalFormat;

public final class StoreOrderRowBinder extends ConfigPackView {
    public final Act_StoreOrder storeOrder;
    public final DecimalFormat decimalFormat;
    /** The order's totals row as the customer display maps it (Act_StoreOrder.pricingCache). */
    public ReportItem totals;

    /**
     * Two activity references: storeOrder2 goes to the superclass, while storeOrder is kept here
     * to read resources and app configuration.
     */
    public StoreOrderRowBinder(Act_StoreOrder storeOrder,Act_StoreOrder storeOrder2, ClientDataSet clientDataSet, LinearLayout linearLayout, String[] tags,
            DecimalFormat decimalFormat) {
        super(storeOrder2, clientDataSet, linearLayout, tags);
        this.storeOrder=storeOrder;

        this.decimalFormat = decimalFormat;
    }


    @Override
    public final void setupField(View labelView, View valueView, String tag) {

    }



    @Override
    public final void updateFieldState(View view, String tag) {
        switch (tag) {
            // Four captions: customer category BIG picks the HT strings and any other category
            // picks the TTC strings. ORDESCOMPTETYPE equal to R picks the rate string with
            // ORDESCOMPTERATE formatted; any other type picks the amount string. Example: BIG with
            // type R and rate 2.5 gives escompteHtBigClientRate filled with decimalFormat's text
            // for 2.5.
            case "LabelEscompte":
                TextView textView = (TextView) view;
                boolean escompteByRate = ColumnRegistry.fieldEquals(this.dataSet, "ORDESCOMPTETYPE", "R");
                if (ColumnRegistry.fieldEquals(this.dataSet, "ORDCUSCAT", "BIG")) {
                    if (escompteByRate) {
                        textView.setText(this.storeOrder.resources.getString(R.string.escompteHtBigClientRate, decimalFormat.format(this.dataSet.fieldByName("ORDESCOMPTERATE").asDouble())));
                        return;
                    } else {
                        textView.setText(R.string.escompteHtBigClientAmount);
                        return;
                    }
                } else if (escompteByRate) {
                    textView.setText(this.storeOrder.resources.getString(R.string.escompteTtcClientRate, decimalFormat.format(this.dataSet.fieldByName("ORDESCOMPTERATE").asDouble())));
                    return;
                } else {
                    textView.setText(R.string.escompteTtcClientAmount);
                    return;
                }
            // Same four-way choice as LabelEscompte, using ORDDISCOUNTTYPE and the ORDDISCOUNT
            // value instead.
            case "LabelRemise":
                TextView discountLabel = (TextView) view;
                boolean discountByRate = ColumnRegistry.fieldEquals(this.dataSet, "ORDDISCOUNTTYPE", "R");
                if (ColumnRegistry.fieldEquals(this.dataSet, "ORDCUSCAT", "BIG")) {
                    if (discountByRate) {
                        discountLabel.setText(this.storeOrder.resources.getString(R.string.discountHtBigClientRate, decimalFormat.format(this.dataSet.fieldByName("ORDDISCOUNT").asDouble())));
                        return;
                    } else {
                        discountLabel.setText(R.string.discountHtBigClientAmount);
                        return;
                    }
                } else if (discountByRate) {
                    discountLabel.setText(this.storeOrder.resources.getString(R.string.discountTtcClientRate, decimalFormat.format(this.dataSet.fieldByName("ORDDISCOUNT").asDouble())));
                    return;
                } else {
                    discountLabel.setText(R.string.discountTtcClientAmount);
                    return;
                }
            case "ORDQTYARTCUMUL_ND2":
                // The article quantity total is shown only in sale mode, and the packaging total
                // only outside it, so exactly one is visible. Sale mode is the till without
                // packaging lines (DEFSYS, as the order lines read it).
                if (!this.storeOrder.appConfig.defSysFlags.hasPackaging) {
                    view.setVisibility(View.VISIBLE);
                    return;
                } else {
                    view.setVisibility(View.GONE);
                    return;
                }
            // Mirror of the case above: this view is visible exactly when the packaging flag is
            // set.
            case "ORDQTYEMBCUMUL_ND2":
                if (this.storeOrder.appConfig.defSysFlags.hasPackaging) {
                    view.setVisibility(View.VISIBLE);
                    return;
                } else {
                    view.setVisibility(View.GONE);
                    return;
                }
            // Hidden only when both the net escompte and the rate are exactly 0.0; any nonzero
            // value, including a negative one, shows the row.
            case "llEscompte":
                if (this.dataSet.fieldByName("ORDESCOMPTENET").asDouble() == 0.0d && this.dataSet.fieldByName("ORDESCOMPTERATE").asDouble() == 0.0d) {
                    view.setVisibility(View.GONE);
                    return;
                } else {
                    view.setVisibility(View.VISIBLE);
                    return;
                }
            // Same rule for the discount row, using ORDDISCOUNTNET and ORDDISCOUNT.
            case "llRemise":
                if (this.dataSet.fieldByName("ORDDISCOUNTNET").asDouble() == 0.0d && this.dataSet.fieldByName("ORDDISCOUNT").asDouble() == 0.0d) {
                    view.setVisibility(View.GONE);
                    return;
                } else {
                    view.setVisibility(View.VISIBLE);
                    return;
                }
            // Tags not listed here keep their current text and visibility.
            default:
                return;
        }
    }
}
