/*
 * Formatter whose kind chooses both the source's type and the behaviour. refresh acts only for
 * kind 1, copying the fiscal code of the current order line's article into ODLCODETYPEFISCAL.
 * format treats a null value as empty, then handles each kind in turn: a placeholder for empty
 * delivery text, a blanked quantity unless the row passes the TELEVENTE check, a two-decimal
 * amount with the currency symbol, a task label for "1", or one of two strings for "true" versus
 * anything else. Other kinds return the value unchanged.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;

public final class TelQuantity4Calculator extends BaseFormatter {
    public final int kind;
    public final Object source;

    public TelQuantity4Calculator(Object source, int kind) {
        super(0);
        this.kind = kind;
        this.source = source;
    }

    @Override
    public void refresh() {
        switch (this.kind) {
            case 1:
                OrderLineEditor orderLineEditor = (OrderLineEditor) this.source;
                String fiscalCode = orderLineEditor.getFiscalCode(orderLineEditor.orderLines.getField("ODLNOARTICLE").asInt());
                orderLineEditor.orderLines.getField("ODLCODETYPEFISCAL").setValue(fiscalCode);
                return;
            default:
                return;
        }
    }

    @Override
    public String format(String value, CursorRecord cursorRecord) {
        switch (this.kind) {
            case 0: {
                Context context = ((DeliveryExporter) this.source).context;
                String text = value == null ? "" : value;
                if (StringUtils3.isEmpty(text)) {
                    // Empty text is replaced by two concatenated resource strings.
                    return context.getString(2132019276).concat(context.getString(2132019282));
                }
                return text;
            }
            case 2: {
                OrderArticleSearch orderArticleSearch = (OrderArticleSearch) this.source;
                String text = value == null ? "" : value;
                String type = cursorRecord.findField("TYPE").asString();
                String expDate = cursorRecord.findField("TELEXPDATE4").asString();
                int periodType = SessionManager.getInstance(orderArticleSearch.context).settings.sellTypeOfPeriod;
                // The text is kept only for TELEVENTE rows, and when the period type is 5 only if
                // the expiry date is non-empty. For example, a TELEVENTE row with period type 5
                // and an empty date passes "" to formatNumber.
                return OrderArticleSearch.formatNumber(orderArticleSearch,
                        type.equals("TELEVENTE") && (periodType != 5 || !expDate.equals("")) ? text : "");
            }
            case 3: {
                String text = value == null ? "" : value;
                try {
                    return ZipUtils.formatDecimal(Double.parseDouble(text), 2) + " " + SessionManager.getInstance(((CommercialOrderStatistics) this.source).context).currencySymbol;
                } catch (NumberFormatException e) {
                    StringUtils2.logException(e);
                    return text;
                }
            }
            case 4:
                // Any value other than "1", null included, yields an empty string.
                if ((value == null ? "" : value).equals("1")) {
                    return ((TaskListController) this.source).context.getString(2132018120);
                }
                return "";
            case 5: {
                Resources resources = ((WelcomeInfoDialog) this.source).resources;
                String text = value == null ? "" : value;
                String falseText = resources.getString(2132018878);
                // The comparison is case-sensitive, so "TRUE" gets the false text.
                return text.equals("true") ? resources.getString(2132018847) : falseText;
            }
            default:
                return value;
        }
    }
}
