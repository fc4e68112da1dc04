package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;

/**
 * Formats a cell value according to kind; each kind casts the source to a different owner type.
 */
public final class TelQuantity6Calculator extends BaseFormatter {
    public final int kind;
    public final Object source;

    public TelQuantity6Calculator(Object obj, int i) {
        super(0);
        this.kind = i;
        this.source = obj;
    }

    @Override
    public void refresh() {
        switch (this.kind) {
            // Only kind 3 refreshes anything; every other kind does nothing.
            case 3:
                OrderLineEditor.applyPackagePrice((OrderLineEditor) this.source);
                return;
            default:
                return;
        }
    }

    @Override
    public String format(String str, CursorRecord cursorRecord) {
        int kind = this.kind;
        String str2 = null;
        Object obj = this.source;
        switch (kind) {
            case 0:
                Context context = ((DeliveryExporter) obj).context;
                // Null input is treated as an empty string in every case.
                if (str == null) {
                    str = "";
                }
                // A blank value is replaced by two joined resource strings.
                return StringUtils3.isBlank(str) ? context.getString(2132019278) + " " + context.getString(2132019282) : str;
            case 1:
                BaseController articlePriceCalculator = (BaseController) obj;
                Resources resources = articlePriceCalculator.resources;
                if (str == null) {
                    str = "";
                }
                int quantityType = cursorRecord.findField("QUANTITYTYPE").asInt();
                // Quantity type 0 always shows "base" and ignores the value.
                if (quantityType == 0) {
                    return "base";
                }
                // Types 1-5 are the packaging levels (integer resources); each shows the package code
                // of that level of the price lines' packaging (currentPriceLine, as loadPriceLines
                // sets it), and an unmatched type shows just ">= value".
                if (quantityType == resources.getInteger(2131492873)) {
                    str2 = articlePriceCalculator.currentPriceLine.package1;
                } else if (quantityType == resources.getInteger(2131492874)) {
                    str2 = articlePriceCalculator.currentPriceLine.package2;
                } else if (quantityType == resources.getInteger(2131492875)) {
                    str2 = articlePriceCalculator.currentPriceLine.package3;
                } else if (quantityType == resources.getInteger(2131492876)) {
                    str2 = articlePriceCalculator.currentPriceLine.package4;
                } else if (quantityType == resources.getInteger(2131492877)) {
                    str2 = articlePriceCalculator.currentPriceLine.package5;
                }
                return ">= " + str + (str2 != null ? SqlBuilder.concat(" (", str2, ')') : "");
            case 2:
                if (str == null) {
                    str = "";
                }
                // The value must parse as an integer; an empty or non-numeric value throws
                // NumberFormatException here.
                return str + " " + (String) SessionManager.getInstance(((OrderLineState) obj).context).societyNames.get(Integer.valueOf(Integer.parseInt(str)));
            case 4:
                OrderArticleSearch orderArticleSearch = (OrderArticleSearch) obj;
                if (str == null) {
                    str = "";
                }
                String type = cursorRecord.findField("TYPE").asString();
                String expDate = cursorRecord.findField("TELEXPDATE6").asString();
                int salesMode = SessionManager.getInstance(orderArticleSearch.context).settings.sellTypeOfPeriod;
                // The number is shown only for TELEVENTE rows, and in telesales mode 5 only when
                // an expiry date is present; other rows format an empty string.
                return OrderArticleSearch.formatNumber(orderArticleSearch, (type.equals("TELEVENTE") && (salesMode != 5 || !expDate.equals(""))) ? str : "");
            case 5:
                MobilePointsViewModel quantityConfig = (MobilePointsViewModel) obj;
                if (str == null) {
                    str = "";
                }
                // When the value does not parse, the error is logged and the raw text is returned
                // unchanged.
                try {
                    str = ZipUtils.formatDecimal(Double.parseDouble(str), quantityConfig.format);
                    if (quantityConfig.showSuffix) {
                        str = str + " " + SessionManager.getInstance(quantityConfig.context).currencySymbol;
                    }
                } catch (NumberFormatException e3) {
                    StringUtils2.logError(e3);
                }
                return str;
            case 6:
                OrderDetailData discountRule = (OrderDetailData) obj;
                if (str == null) {
                    str = "";
                }
                String whyFreeCode = cursorRecord.findField("ODLWHYFREE").asString();
                double discount = cursorRecord.findField("ODLDISCOUNT").asDouble();
                // The free-reason code is looked up so its designation can be appended in
                // parentheses; an unknown code gives "()".
                if (!whyFreeCode.equals("")) {
                    StringBuilder sb = SqlBuilder.builderOf(str, " (");
                    String query = "SELECT PARDESIGNATION FROM WHYFREE WHERE PARCODEPARAM=?";
                    Cursor rawQuery = DatabaseProvider.getDatabase(discountRule.context).rawQuery(query, new String[]{whyFreeCode});
                    String description;
                    try {
                        description = rawQuery.moveToNext() ? rawQuery.getString(rawQuery.getColumnIndex("PARDESIGNATION")) : "";
                    } finally {
                        // The cursor is closed even when reading it fails.
                        rawQuery.close();
                    }
                    str = sb.append(description).append(")").toString();
                }
                // Only a positive discount adds a new line with the percentage.
                if (discount > 0.0) {
                    StringBuilder sb2 = SqlBuilder.builderOf(str, "\n");
                    ColumnRegistry.appendResource(discountRule.context, 2132018933, sb2, " ");
                    str = sb2.append(discount).append("%").toString();
                }
                return str;
            case 7:
                if (str == null) {
                    str = "";
                }
                // Only the exact value "1" shows text; anything else shows nothing.
                return str.equals("1") ? ((TaskListController) obj).resources.getString(2132018120) : "";
            case 8:
                Resources resources2 = ((WelcomeInfoDialog) obj).resources;
                if (str == null) {
                    str = "";
                }
                String string = resources2.getString(2132018878);
                // Only the exact text "true" selects the second string.
                if (str.equals("true")) {
                    string = resources2.getString(2132018847);
                }
                return string;
            default:
                return str;
        }
    }
}
