/*
 * One formatter whose mode, fixed at construction, selects both the behaviour and the type that
 * target must have: 0 a DeliveryExporter, 1 a CustomerDepositQuery, 2 a SearchFilters, 3 an
 * OrderArticleSearch, 4 a CommercialOrderStatistics, 5 an OrderEditor, 6 a WelcomeInfoDialog. A
 * target of another type makes the cast in the matching branch throw ClassCastException. refresh
 * acts only in mode 2, validate is overridden only for mode 1, and format changes text only in
 * modes 0 and 3 to 6.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Locale;

public final class PriceCalculator extends BaseFormatter
{
    public final int mode;
    public final Object target;
    
    public PriceCalculator(final Object target, final int mode) {
        super(0);
        this.mode = mode;
        this.target = target;
    }
    
    @Override
    public void refresh() {
        // Only mode 2 reacts: when ColumnRegistry.valueMatches finds ARTFAMILYCODE in the
        // FILCRINAME column, the sub-families are reloaded for the value in FILCRIVALUE.
        switch (this.mode) {
            case 2: {
                final SearchFilters searchFilters = (SearchFilters)this.target;
                if (ColumnRegistry.valueMatches(searchFilters.criteriaTable, "FILCRINAME", "ARTFAMILYCODE")) {
                    searchFilters.reloadUnderFamilies(searchFilters.criteriaTable.column("FILCRIVALUE").asString());
                    break;
                }
                break;
            }
        }
    }
    
    @Override
    public boolean validate(String s) {
        if (this.mode != 1) {
            return super.validate(s);
        }
        final CustomerDepositQuery customerDepositQuery = (CustomerDepositQuery)this.target;
        // A null input becomes an empty string, which Double.parseDouble rejects, so validation
        // returns false.
        if (s == null) {
            s = "";
        }
        try {
            // The typed number and the base return unit price go to calculatePrice, and the
            // outcome is stored as the current return price; an exception, such as unparsable
            // input, returns false before the store.
            final double price = NumberFormatter.calculatePrice(Double.parseDouble(s), customerDepositQuery.depositLines.column("MDLHTBASEUPRICERETURN").asDouble());
            customerDepositQuery.depositLines.column("MDLHTCURPRICERETURN").setDouble(price);
            return true;
        }
        catch (Exception ex) {
            return false;
        }
    }
    
    @Override
    public String format(final String s, final CursorRecord cursorRecord) {
        String string = "";
        switch (this.mode) {
            // Modes 1, 2 and any unlisted mode return the input unchanged, null included.
            default: {
                return s;
            }
            case 0: {
                final Context context = ((DeliveryExporter)this.target).context;
                String s2 = s;
                if (s2 == null) {
                    s2 = "";
                }
                // Null or blank text is replaced by two resource strings joined with a space.
                if (StringUtils3.isBlank(s2)) {
                    s2 = context.getString(2132019273) + " " + context.getString(2132019282);
                }
                return s2;
            }
            case 3: {
                final OrderArticleSearch orderArticleSearch = (OrderArticleSearch)this.target;
                String value;
                if ((value = s) == null) {
                    value = "";
                }
                // Only rows whose PRICECALCULATED field is true get a text built from '(', the
                // value, the session currency symbol and ')'; other rows pass an empty string to
                // formatNumber.
                if (cursorRecord.findField("PRICECALCULATED").asBoolean()) {
                    final StringBuilder builder = MessageFormatter.startBuilder("(", value, " ");
                    string = SqlBuilder.closeBuilder(SessionManager.forContext(orderArticleSearch.context).currencySymbol, ")", builder);
                }
                return OrderArticleSearch.formatNumber(orderArticleSearch, string);
            }
            case 4: {
                final CommercialOrderStatistics commercialOrderStatistics = (CommercialOrderStatistics)this.target;
                String format = "";
                try {
                    // The value is formatted with 2 decimals and the currency symbol is appended;
                    // unparsable or null input is reported and yields an empty string.
                    format = ZipUtils.formatDecimal(Double.parseDouble((s != null) ? s : ""), 2);
                    format = format + " " + SessionManager.forContext(commercialOrderStatistics.context).currencySymbol;
                    return format;
                }
                catch (NumberFormatException ex) {
                    StringUtils2.reportException(ex);
                    return format;
                }
            }
            case 5: {
                final OrderEditor orderEditor = (OrderEditor)this.target;
                String format2;
                if ((format2 = s) == null) {
                    format2 = "";
                }
                try {
                    // Uses the default-locale number format with at most 2 fraction digits. In an
                    // English locale "2.5" becomes "(2.5 " plus the currency symbol plus ")",
                    // while unparsable text is returned as is.
                    final DecimalFormat decimalFormat = (DecimalFormat)NumberFormat.getInstance(Locale.getDefault());
                    decimalFormat.setDecimalFormatSymbols(decimalFormat.getDecimalFormatSymbols());
                    decimalFormat.setMaximumFractionDigits(2);
                    format2 = "(" + decimalFormat.format(Double.parseDouble(format2)) + " " + SessionManager.forContext(orderEditor.context).currencySymbol + ")";
                    return format2;
                }
                catch (NumberFormatException ex2) {
                    return format2;
                }
            }
            case 6: {
                final Resources resources = ((WelcomeInfoDialog)this.target).resources;
                final String falseText = resources.getString(2132018847);
                // Only the exact text "true" selects the first string; anything else, null
                // included, gets the other one.
                if ("true".equals(s)) {
                    return resources.getString(2132018878);
                }
                return falseText;
            }
        }
    }
}
