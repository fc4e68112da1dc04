package unnamed;

import fr.fendato.android.nd2.R;

import android.content.Context;
import android.content.res.Resources;

import java.util.HashMap;
import java.util.Iterator;

/**
 * kind selects which DatabaseHelper subtype source is cast to and which formatting rule applies; a
 * mismatch throws ClassCastException.
 */
public final class TelQuantity0Calculator extends BaseFormatter {
    public final int kind;
    public final DatabaseHelper source;

    public TelQuantity0Calculator(DatabaseHelper deliveryExporter, int i) {
        super(0);
        this.kind = i;
        this.source = deliveryExporter;
    }

    @Override
    public final String format(String str, CursorRecord cursorRecord) {
        String string;
        Context context;
        Resources resources;
        Object next;
        String str2;
        int i = this.kind;
        String str3 = "";
        DatabaseHelper databaseHelper = this.source;
        switch (i) {
            case 0:
                DeliveryExporter deliveryExporter = (DeliveryExporter) databaseHelper;
                context = deliveryExporter.context;
                // A null value is treated as empty here and in the other cases.
                if (str == null) {
                    str = str3;
                }
                // A blank value is replaced by the label formed from the article and filter3
                // strings joined by a space.
                if (StringUtils3.isBlank(str)) {
                    string = context.getString(R.string.text_article) + " " + context.getString(R.string.text_filter3);
                } else {
                    string = str;
                }
                return string;
            case 1:
                OrderArticleSearch orderArticleSearch = (OrderArticleSearch) databaseHelper;
                if (str == null) {
                    str = str3;
                }
                String fieldValue2 = cursorRecord.findField("TYPE").asString();
                String expDate = cursorRecord.findField("TELEXPDATE0").asString();
                int i2 = SessionManager.getInstance(orderArticleSearch.context).settings.sellTypeOfPeriod;
                // The quantity is shown only for TELEVENTE rows, and even then hidden when price
                // type is 5 and TELEXPDATE0 is empty.
                if (!fieldValue2.equals("TELEVENTE") || (i2 == 5 && expDate.isEmpty())) {
                    str = str3;
                }
                return OrderArticleSearch.formatNumber(orderArticleSearch, str);
            case 2:
                OrdersModel ordersModel = (OrdersModel) databaseHelper;
                context = ordersModel.context;
                resources = context.getResources();
                fieldValue2 = cursorRecord.findField("ORDND2TYPE").asString();
                // The document type is matched against localized resource strings, so it follows
                // the current locale.
                if (fieldValue2.equals(resources.getString(R.string.ti_proforma_nd2))) {
                    string = resources.getString(R.string.ti_proforma_short);
                } else if (fieldValue2.equals(resources.getString(R.string.ti_invoice_nd2))) {
                    // An invoice whose ORDINVOICED field is 0 gets the nd210 short label instead
                    // of the invoice one.
                    string = cursorRecord.findField("ORDINVOICED").asInt() == 0 ? resources.getString(R.string.ti_nd210_short) : resources.getString(R.string.ti_invoice_short);
                } else if (fieldValue2.equals(resources.getString(R.string.ti_returninv_nd2))) {
                    string = resources.getString(R.string.ti_returninv_short);
                } else if (!(fieldValue2.equals(resources.getString(R.string.ti_delivery_nd2)) || fieldValue2.equals(resources.getString(R.string.ti_delpoint_nd2)))) {
                    if (fieldValue2.equals(resources.getString(R.string.ti_cashreg_nd2))) {
                        string = resources.getString(R.string.ti_cashreg_short);
                    } else {
                        // Types with no special case take their label from ORDTYPE.
                        next = cursorRecord.findField("ORDTYPE").asString();
                        string = ZipUtils.getOrderTypeLabel(context, (String) next);
                    }
                } else {
                    string = resources.getString(R.string.ti_nd201_short);
                }
                next = cursorRecord.findField("ORDNOORDER").asString();
                str = cursorRecord.findField("INVINVOICENUMBER").asString();
                // An invoice number, when present, replaces the order number; otherwise a BO
                // number is appended in parentheses on a new line, unless it is empty or the text
                // null. Example: order 12 with BO 7 gives 12, newline, (7).
                if (str.isEmpty()) {
                    str2 = cursorRecord.findField("ORDNOORDER_BO").asString();
                    if (!(str2.isEmpty() || str2.equals("null"))) {
                        next = MessageFormatter.concat((String) next, "\n(", str2, ")");
                    }
                } else {
                    next = str;
                }
                StringBuilder p = SqlBuilder.startBuilder(string, " ");
                p.append(resources.getString(R.string.text_number_nb));
                p.append(" ");
                p.append((String) next);
                return p.toString();
            case 3:
                CommercialOrderStatistics commercialOrderStatistics = (CommercialOrderStatistics) databaseHelper;
                Resources resources2 = commercialOrderStatistics.resources;
                Context context2 = commercialOrderStatistics.context;
                if (str == null) {
                    str = str3;
                }
                // Only BIG and DET, in any case, produce a label; every other value yields an
                // empty string.
                if (str.equalsIgnoreCase("BIG")) {
                    str = ZipUtils.getOrderTypeLabel(context2, cursorRecord.findField("OP_TYPE").asString()) + " - " + resources2.getString(R.string.text_detail_big);
                } else if (str.equalsIgnoreCase("DET")) {
                    str = ZipUtils.getOrderTypeLabel(context2, cursorRecord.findField("OP_TYPE").asString()) + " - " + resources2.getString(R.string.text_detail_small);
                } else {
                    str = str3;
                }
                return str;
            default:
                if (str == null) {
                    str = str3;
                }
                // Looks up the priority label by comparing each key's string form with the value;
                // no map or no match gives an empty string.
                HashMap hashMap = ((TaskListController) databaseHelper).settings.priorityLabels;
                if (hashMap != null) {
                    Iterator it = hashMap.keySet().iterator();
                    while (true) {
                        if (!it.hasNext()) {
                            break;
                        }
                        next = it.next();
                        if (next.toString().equals(str)) {
                            str3 = (String) hashMap.get(next);
                            break;
                        }
                    }
                }
                return str3;
        }
    }
}
