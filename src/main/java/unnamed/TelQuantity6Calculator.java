/*
 * Formats a cursor column value for display, with kind choosing both the rule and the type the
 * source object is cast to. Each case first turns a null value into an empty string, then may read
 * other fields of the same row, resources, the database or the session to build the text. refresh
 * acts only for kind 3, reapplying the package price on an OrderLineEditor; format has no case 3,
 * so that kind, like any unknown kind, returns the value unchanged, null included.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;

public final class TelQuantity6Calculator extends BaseFormatter {
    public final int kind;
    public final Object source;

    public TelQuantity6Calculator(Object source, int kind) {
        super(0);
        this.kind = kind;
        this.source = source;
    }

    @Override
    public void refresh() {
        switch (this.kind) {
            case 3:
                OrderLineEditor.applyPackagePrice((OrderLineEditor) this.source);
                return;
            default:
                return;
        }
    }

    @Override
    public String format(String value, CursorRecord cursorRecord) {
        int kind = this.kind;
        String packageCode = null;
        Object source = this.source;
        switch (kind) {
            case 0:
                Context context = ((DeliveryExporter) source).context;
                if (value == null) {
                    value = "";
                }
                // A blank value is replaced by two resource strings joined with a space; anything
                // else is shown as it is.
                return StringUtils3.isBlank(value) ? context.getString(2132019278) + " " + context.getString(2132019282) : value;
            case 1:
                BaseController articlePriceCalculator = (BaseController) source;
                Resources resources = articlePriceCalculator.resources;
                if (value == null) {
                    value = "";
                }
                int quantityType = cursorRecord.findField("QUANTITYTYPE").asInt();
                if (quantityType == 0) {
                    // Quantity type 0 shows the literal base instead of a threshold.
                    return "base";
                }
                // Types 1-5 are the packaging levels (integer resources); each shows the package code
                // of that level of the price lines' packaging (currentPriceLine, as loadPriceLines
                // sets it), and an unmatched type shows just ">= value".
                if (quantityType == resources.getInteger(2131492873)) {
                    packageCode = articlePriceCalculator.currentPriceLine.package1;
                } else if (quantityType == resources.getInteger(2131492874)) {
                    packageCode = articlePriceCalculator.currentPriceLine.package2;
                } else if (quantityType == resources.getInteger(2131492875)) {
                    packageCode = articlePriceCalculator.currentPriceLine.package3;
                } else if (quantityType == resources.getInteger(2131492876)) {
                    packageCode = articlePriceCalculator.currentPriceLine.package4;
                } else if (quantityType == resources.getInteger(2131492877)) {
                    packageCode = articlePriceCalculator.currentPriceLine.package5;
                }
                // The package code is added only when a level matched; otherwise the text is just
                // >= followed by the value.
                return ">= " + value + (packageCode != null ? SqlBuilder.concat(" (", packageCode, ')') : "");
            case 2:
                if (value == null) {
                    value = "";
                }
                // parseInt has no guard here, so an empty or non-numeric value throws
                // NumberFormatException; otherwise the code is followed by the societyNames entry
                // for it.
                return value + " " + SessionManager.getInstance(((OrderLineState) source).context).societyNames.get(Integer.valueOf(Integer.parseInt(value)));
            case 4:
                OrderArticleSearch orderArticleSearch = (OrderArticleSearch) source;
                if (value == null) {
                    value = "";
                }
                String type = cursorRecord.findField("TYPE").asString();
                String expDate = cursorRecord.findField("TELEXPDATE6").asString();
                int salesMode = SessionManager.getInstance(orderArticleSearch.context).settings.sellTypeOfPeriod;
                // The quantity is shown only for TELEVENTE rows, and then only when the sales mode
                // is not 5 or the row has an expiry date; every other row is formatted from an
                // empty string.
                return OrderArticleSearch.formatNumber(orderArticleSearch, (type.equals("TELEVENTE") && (salesMode != 5 || !expDate.equals(""))) ? value : "");
            case 5:
                MobilePointsViewModel quantityConfig = (MobilePointsViewModel) source;
                if (value == null) {
                    value = "";
                }
                try {
                    value = ZipUtils.formatDecimal(Double.parseDouble(value), quantityConfig.format);
                    if (quantityConfig.showSuffix) {
                        value = value + " " + SessionManager.getInstance(quantityConfig.context).currencySymbol;
                    }
                } catch (NumberFormatException e) {
                    StringUtils2.logError(e);
                }
                return value;
            case 6:
                OrderDetailData discountRule = (OrderDetailData) source;
                if (value == null) {
                    value = "";
                }
                String whyFreeCode = cursorRecord.findField("ODLWHYFREE").asString();
                double discount = cursorRecord.findField("ODLDISCOUNT").asDouble();
                // A non-empty ODLWHYFREE code appends its WHYFREE description in parentheses, or
                // empty parentheses when no row matches.
                if (!whyFreeCode.equals("")) {
                    StringBuilder sb = SqlBuilder.builderOf(value, " (");
                    String query = "SELECT PARDESIGNATION FROM WHYFREE WHERE PARCODEPARAM=?";
                    Cursor rawQuery = DatabaseProvider.getDatabase(discountRule.context).rawQuery(query, new String[]{whyFreeCode});
                    String description;
                    try {
                        description = rawQuery.moveToNext() ? rawQuery.getString(rawQuery.getColumnIndex("PARDESIGNATION")) : "";
                    } finally {
                        // Closing in finally releases the cursor even when reading it throws.
                        rawQuery.close();
                    }
                    value = sb.append(description).append(")").toString();
                }
                // A positive discount adds a new line with a resource label and the percentage;
                // the double is appended as is, so 10 prints as 10.0%.
                if (discount > 0.0) {
                    StringBuilder sb2 = SqlBuilder.builderOf(value, "\n");
                    ColumnRegistry.appendResource(discountRule.context, 2132018933, sb2, " ");
                    value = sb2.append(discount).append("%").toString();
                }
                return value;
            case 7:
                if (value == null) {
                    value = "";
                }
                // Only the exact string 1 shows the resource text; any other value shows nothing.
                return value.equals("1") ? ((TaskListController) source).resources.getString(2132018120) : "";
            case 8:
                Resources resources2 = ((WelcomeInfoDialog) source).resources;
                if (value == null) {
                    value = "";
                }
                String label = resources2.getString(2132018878);
                if (value.equals("true")) {
                    // The label changes only for the exact text true; any other value keeps the
                    // first resource string.
                    label = resources2.getString(2132018847);
                }
                return label;
            default:
                return value;
        }
    }
}
