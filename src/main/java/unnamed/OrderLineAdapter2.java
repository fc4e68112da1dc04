/*
 * Binds the till cart's order lines, choosing per row between two layouts and showing or hiding
 * price, discount, free-reason and image views from the line's fields. Whether tax-inclusive or
 * tax-exclusive columns show follows taxIncluded, and free reasons are looked up in parameterData.
 * Article numbers 9999 and 9996 take special paths, and each notifyDataSetChanged restarts the
 * delayed changeCallback.
 */
package unnamed;

import android.content.res.Resources;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import fr.fendato.android.nd2.Act_StoreOrder;

import java.math.RoundingMode;
import java.util.Locale;

public final class OrderLineAdapter2 extends BaseListAdapter {
    public final ClientDataSet priceData;
    public final ClientDataSet parameterData;
    public final Resources resources;
    public String columnKey = "ODLLIBPARCELLEFLEU";
    public boolean taxIncluded;
    public RecordList selection;
    public Callback pendingTask;
    // The till's hooks (Act_StoreOrder): its refresh hand-backs, and the change callback run once
    // the cart has been quiet for refreshDelay ms after a change.
    public Runnable listener;
    public Runnable orderRowListener;
    public int refreshDelay;
    public Runnable changeCallback;

    /**
     * Removing the pending post before posting again restarts the delay. With refreshDelay 500,
     * changes 100 ms apart run changeCallback once, 500 ms after the last. With no callback set,
     * only the list refreshes.
     */
    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        if (changeCallback != null) {
            handler.removeCallbacks(changeCallback);
            handler.postDelayed(changeCallback, refreshDelay);
        }
    }

    public OrderLineAdapter2(Act_StoreOrder activity,
                             ClientDataSet dataSet,
                             String[] fields,
                             ClientDataSet priceData, ClientDataSet parameterData,
                             String taxColumn) {
        // The base layout is the one getLayoutFor returns for ordinary rows.
        super(activity, 2131624419, 0, dataSet, fields);
        this.priceData = priceData;
        this.parameterData = parameterData;
        resources = activity.getResources();
        columnKey = taxColumn;
    }

    @Override
    public int getLayoutFor(CursorRecord dataRow) {
        // Only assortment type D selects the second layout; any other value, including an empty
        // one, keeps the first.
        var assortmentType = dataRow.findField("ODLTYPEASSORTMENT").asString();
        int itemType = "D".equals(assortmentType) ? 1 : 0;
        return itemType == 0 ? 2131624419 : 2131624420;
    }

    @Override
    public void bindView(View viewRef, View rowView, String tag) {
        // Alpha 100 of 255 leaves the button mostly transparent over the row. Tap and long press
        // listeners both receive the row view.
        if ("ROW_CLICK".equals(tag)) {
            final Button clickableView = (Button) viewRef;
            clickableView.getBackground().setAlpha(100);
            clickableView.setOnClickListener(new InfoClickListener(this, rowView, 4));
            clickableView.setOnLongClickListener(new OrderMenuAction(this, rowView, 2));
        }

        // This overload reads dataSet's current record rather than a row argument, so it is only
        // right when the data set is positioned on the row being bound.
        if (tag.equals("DetailsQtPrice")) {
            var articleNumber = dataSet.getField("ODLNOARTICLE").asInt();
            if (articleNumber == 9999) {
                viewRef.setVisibility(View.GONE);
            } else {
                viewRef.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void bindView(View viewRef, View rowView, String tag, CursorRecord dataRow, int position) {
        var articleNumber = dataRow.findField("ODLNOARTICLE").asInt();
        // For article 9999, every view is hidden except the designation and the row button.
        if (articleNumber != 9999) {
            viewRef.setVisibility(View.VISIBLE);
            // Button extends TextView, so ROW_CLICK buttons are also handled inside this switch.
            if (viewRef instanceof TextView) {
                final TextView priceView = (TextView) viewRef;
                switch (tag) {
                    case "ODLHTCURPRICE":
                        // Tax-exclusive columns show when taxIncluded is false and tax-inclusive
                        // ones when it is true, so exactly one of each pair is visible.
                        priceView.setVisibility(taxIncluded ? View.GONE : View.VISIBLE);
                        return;
                    case "DESFree": {
                        String whyFree = dataRow.findField("ODLWHYFREE").asString();
                        // A non-empty free reason is a code looked up by PARCODEPARAM. When no
                        // parameter row matches, the label is blank. The designation is read from
                        // the row locate moved parameterData to.
                        if (articleNumber != 9996 && !whyFree.equals("")) {
                            priceView.setVisibility(View.VISIBLE);
                            String[] keyFields = {"PARCODEPARAM"};
                            String[] keyValues = {whyFree};
                            ClientDataSet parameterData = this.parameterData;
                            priceView.setText(parameterData.locate(keyFields, keyValues) ? parameterData.getField("PARDESIGNATION").asString() : "");
                            return;
                        }
                        priceView.setVisibility(View.GONE);
                        return;
                    }
                    case "ODLTTCCURUPRICE":
                        priceView.setVisibility(taxIncluded ? View.VISIBLE : View.GONE);
                        return;
                    case "ODLCOSTUNIT":
                    case "Tag_ParentheseLeft":
                    case "Tag_ParentheseRight":
                        // A cost unit of 1.0 hides the unit and both parentheses around it; any
                        // other value, including 0, shows them.
                        priceView.setVisibility(dataRow.findField("ODLCOSTUNIT").asDouble() == 1.0D ? View.GONE : View.VISIBLE);
                        return;
                    case "Tag_Cross":
                        priceView.setVisibility(articleNumber == 9996 ? View.GONE : View.VISIBLE);
                        return;
                    case "PRICEWithoutDiscount": {
                        String whyFree = dataRow.findField("ODLWHYFREE").asString();
                        // Free lines show a fixed text resource instead of a price.
                        if (articleNumber != 9996 && !whyFree.equals("")) {
                            priceView.setText(2132018787);
                            return;
                        }
                        double price;
                        // Article 9996 uses the line's stored total price. Other lines compute
                        // unit price times quantity, divided by the cost unit when it is not 1:
                        // for example, unit price 2.50, quantity 3 and cost unit 10 give 0.75.
                        if (articleNumber == 9996) {
                            price = dataRow.findField("ODLTTCCURPRICE").asDouble();
                            if (!taxIncluded) {
                                price = dataRow.findField("ODLHTCURPRICE").asDouble();
                            }
                        } else {
                            double unitPriceWithTax = dataRow.findField("ODLTTCCURUPRICE").asDouble();
                            price = (!taxIncluded ? dataRow.findField("ODLHTCURUPRICE").asDouble() : unitPriceWithTax) * dataRow.findField("ODLQUANTITYORDER").asDouble();
                            double costUnit = dataRow.findField("ODLCOSTUNIT").asDouble();
                            if (costUnit != 1.0D) {
                                price /= costUnit;
                            }
                        }
                        // The price is rounded half-up to 2 places and written with a dot decimal
                        // separator whatever the device locale. It is then handed to
                        // ColumnHelper.appendText together with the session's currency symbol.
                        ColumnHelper.appendText(new StringBuilder()
                                .append(String.format(Locale.US, "%.2f ",
                                Double.valueOf(NumberFormatter.round(price, 2, RoundingMode.HALF_UP)))), SessionManager.getInstance(context).currencySymbol, priceView);
                        return;
                    }
                    case "ROW_CLICK": {
                        final Button button = (Button) viewRef;
                        // Type D rows get a disabled button, so taps and long presses on them are
                        // ignored.
                        if ("D".equals(dataRow.findField("ODLTYPEASSORTMENT").asString())) {
                            button.setClickable(false);
                            button.setEnabled(false);
                        } else {
                            button.setClickable(true);
                            button.setEnabled(true);
                        }
                        return;
                    }
                    case "ODLHTCURUPRICE":
                        priceView.setVisibility(taxIncluded ? View.GONE : View.VISIBLE);
                        return;
                    case "ODLTTCCURPRICE":
                        priceView.setVisibility(taxIncluded ? View.VISIBLE : View.GONE);
                        return;
                    default:
                        break;
                }
            } else if (viewRef instanceof ImageView) {
                final ImageView imageView = (ImageView) viewRef;
                if (tag.equals("IMAPATH")) {
                    boolean hideImage;
                    // The image is hidden for article 9996 and when the IMAPATH field equals the
                    // empty string.
                    if (articleNumber != 9996 && !ColumnRegistry.valueEqualsField(dataRow, tag, "")) {
                        hideImage = false;
                    } else {
                        hideImage = true;
                    }

                    imageView.setVisibility(hideImage ? View.GONE : View.VISIBLE);
                }
            } else if (viewRef instanceof RelativeLayout) {
                final RelativeLayout relativeLayout = (RelativeLayout) viewRef;
                if (tag.equals("RStore_LLRemise")) {
                    boolean showDiscount;
                    // The discount panel needs all three conditions: not article 9996, a non-zero
                    // discount, and no free reason.
                    if (articleNumber != 9996 && !(dataRow.findField("ODLDISCOUNT").asDouble() == 0.0D) && dataRow.findField("ODLWHYFREE").asString().isEmpty()) {
                        showDiscount = true;
                    } else {
                        showDiscount = false;
                    }

                    relativeLayout.setVisibility(showDiscount ? View.VISIBLE : View.GONE);
                }
            } else if (viewRef instanceof FrameLayout) {
                final FrameLayout frameLayout = (FrameLayout) viewRef;
                if (tag.equals("PriceContainer")) {
                    boolean showPrice;
                    // Free lines and article 9996 hide the whole price container.
                    if (articleNumber != 9996 && dataRow.findField("ODLWHYFREE").asString().isEmpty()) {
                        showPrice = true;
                    } else {
                        showPrice = false;
                    }

                    frameLayout.setVisibility(showPrice ? View.VISIBLE : View.GONE);
                }
            }
        } else if (!tag.equals("ODLARTDESIGN") && !tag.equals("ROW_CLICK")) {
            viewRef.setVisibility(View.GONE);
        }
    }
}
