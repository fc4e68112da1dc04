/*
 * Builds display strings for cursor-backed list rows. kind selects which DatabaseHelper subclass
 * source is cast to and which rule applies: 0 gives an article filter label, 1 a number shown only
 * for TELEVENTE rows, 2 an order type plus number, 3 a detail-level label, and anything else a
 * priority label lookup. Most branches turn a null value into an empty string. They read extra
 * columns from the CursorRecord by name, so a row lacking those columns fails in findField or
 * asString.
 */
package unnamed;

import fr.fendato.android.nd2.R;

import android.content.Context;
import android.content.res.Resources;

import java.util.HashMap;
import java.util.Iterator;

public final class TelQuantity0Calculator extends BaseFormatter {
    public final int kind;
    public final DatabaseHelper source;

    public TelQuantity0Calculator(DatabaseHelper deliveryExporter, int kind) {
        super(0);
        this.kind = kind;
        this.source = deliveryExporter;
    }

    @Override
    public final String format(String value, CursorRecord cursorRecord) {
        String label;
        Context context;
        Resources resources;
        Object next;
        String boNumber;
        // This empty string is the default for null input. In the default branch it is also the
        // result when no priority key matches.
        String str3 = "";
        DatabaseHelper databaseHelper = this.source;
        switch (this.kind) {
            case 0:
                DeliveryExporter deliveryExporter = (DeliveryExporter) databaseHelper;
                context = deliveryExporter.context;
                if (value == null) {
                    value = str3;
                }
                // A null, empty or blank value falls back to the localized article text plus a
                // space plus the filter text; any other value is returned unchanged.
                if (StringUtils3.isBlank(value)) {
                    label = context.getString(R.string.text_article) + " " + context.getString(R.string.text_filter3);
                } else {
                    label = value;
                }
                return label;
            case 1:
                OrderArticleSearch orderArticleSearch = (OrderArticleSearch) databaseHelper;
                if (value == null) {
                    value = str3;
                }
                String type = cursorRecord.findField("TYPE").asString();
                String expDate = cursorRecord.findField("TELEXPDATE0").asString();
                int salesMode = SessionManager.getInstance(orderArticleSearch.context).settings.sellTypeOfPeriod;
                // The value is blanked for any row whose TYPE is not TELEVENTE. It is also blanked
                // when the session's sellTypeOfPeriod is 5 and TELEXPDATE0 is empty. For example,
                // a TELEVENTE row with mode 5 and no expiry date is formatted from an empty
                // string.
                if (!type.equals("TELEVENTE") || (salesMode == 5 && expDate.isEmpty())) {
                    value = str3;
                }
                return OrderArticleSearch.formatNumber(orderArticleSearch, value);
            case 2:
                OrdersModel ordersModel = (OrdersModel) databaseHelper;
                context = ordersModel.context;
                resources = context.getResources();
                type = cursorRecord.findField("ORDND2TYPE").asString();
                // ORDND2TYPE is matched against localized resource strings, so the stored type
                // must equal the text of the current resources. An invoice gets one short label
                // while ORDINVOICED is 0 and another once it is nonzero. Delivery and
                // delivery-point types share one label, and an unmatched type falls through to
                // getOrderTypeLabel with ORDTYPE.
                if (type.equals(resources.getString(R.string.ti_proforma_nd2))) {
                    label = resources.getString(R.string.ti_proforma_short);
                } else if (type.equals(resources.getString(R.string.ti_invoice_nd2))) {
                    label = cursorRecord.findField("ORDINVOICED").asInt() == 0 ? resources.getString(R.string.ti_nd210_short) : resources.getString(R.string.ti_invoice_short);
                } else if (type.equals(resources.getString(R.string.ti_returninv_nd2))) {
                    label = resources.getString(R.string.ti_returninv_short);
                } else if (!(type.equals(resources.getString(R.string.ti_delivery_nd2)) || type.equals(resources.getString(R.string.ti_delpoint_nd2)))) {
                    if (type.equals(resources.getString(R.string.ti_cashreg_nd2))) {
                        label = resources.getString(R.string.ti_cashreg_short);
                    } else {
                        next = cursorRecord.findField("ORDTYPE").asString();
                        label = ZipUtils.getOrderTypeLabel(context, (String) next);
                    }
                } else {
                    label = resources.getString(R.string.ti_nd201_short);
                }
                // A non-empty INVINVOICENUMBER replaces the order number. Without it, ORDNOORDER
                // is kept, and ORDNOORDER_BO is joined to it with a newline and parentheses unless
                // that field is empty or the literal text null.
                next = cursorRecord.findField("ORDNOORDER").asString();
                value = cursorRecord.findField("INVINVOICENUMBER").asString();
                if (value.isEmpty()) {
                    boNumber = cursorRecord.findField("ORDNOORDER_BO").asString();
                    if (!(boNumber.isEmpty() || boNumber.equals("null"))) {
                        next = MessageFormatter.concat((String) next, "\n(", boNumber, ")");
                    }
                } else {
                    next = value;
                }
                // Assembles label, space, number-sign text, space, number; for example a proforma
                // row with invoice number 88 yields the proforma short label, then the number
                // text, then 88.
                StringBuilder builder = SqlBuilder.startBuilder(label, " ");
                builder.append(resources.getString(R.string.text_number_nb));
                builder.append(" ");
                builder.append((String) next);
                return builder.toString();
            case 3:
                CommercialOrderStatistics commercialOrderStatistics = (CommercialOrderStatistics) databaseHelper;
                Resources resources2 = commercialOrderStatistics.resources;
                Context context2 = commercialOrderStatistics.context;
                if (value == null) {
                    value = str3;
                }
                // BIG and DET match case-insensitively. Each produces the OP_TYPE order-type
                // label, " - ", and the big or small detail text; any other value gives an empty
                // string.
                if (value.equalsIgnoreCase("BIG")) {
                    value = ZipUtils.getOrderTypeLabel(context2, cursorRecord.findField("OP_TYPE").asString()) + " - " + resources2.getString(R.string.text_detail_big);
                } else if (value.equalsIgnoreCase("DET")) {
                    value = ZipUtils.getOrderTypeLabel(context2, cursorRecord.findField("OP_TYPE").asString()) + " - " + resources2.getString(R.string.text_detail_small);
                } else {
                    value = str3;
                }
                return value;
            default:
                if (value == null) {
                    value = str3;
                }
                // Keys are compared to the value through toString, so non-String keys can match.
                // The first match found in iteration order wins, and a null map or no match
                // returns the empty default.
                HashMap hashMap = ((TaskListController) databaseHelper).settings.priorityLabels;
                if (hashMap != null) {
                    Iterator it = hashMap.keySet().iterator();
                    while (true) {
                        if (!it.hasNext()) {
                            break;
                        }
                        next = it.next();
                        if (next.toString().equals(value)) {
                            str3 = (String) hashMap.get(next);
                            break;
                        }
                    }
                }
                return str3;
        }
    }
}
