/*
 * Formats and parses column values in a way chosen by kind, casting target to the type that kind
 * expects. Kind 0 maps between search criteria ids and names through SearchFilters. Kinds 1 to 3
 * decorate a quantity, a price or an empty user field. Any higher kind turns "true" or other text
 * into one of two resource strings. convert only does work for kind 0.
 */
package unnamed;

import android.content.res.Resources;

public final class FormatAdapter extends BaseFormatter
{

    public final int kind;
    /**
     * Its type must match kind; a mismatch throws ClassCastException when convert or format casts
     * it.
     */
    public final Object target;

    public FormatAdapter(Object target, int kind)
    {
        super(0);
        this.kind = kind;
        this.target = target;
    }

    @Override
    public String convert(String text)
    {
        // Only kind 0 falls past this switch; every other kind returns the text unchanged.
        switch(kind)
        {
            default:
                return (text);

            case 0:
        } 
        // Null is looked up as the empty string, and the found id comes back as decimal text.
        String val = (text == null) ? "" : text;
        SearchFilters filters = (SearchFilters)target;
        return Integer.toString(filters.findCriteriaId(val));
    }

    @Override
    public final String format(String value, CursorRecord record)
    {
        int id, i;

        switch(this.kind)
        {
            case 0:
                String criteriaName = "";
                SearchFilters filters = (SearchFilters)target;
                int ids[] = filters.criteriaIds;
                String txt = (value == null) ? "" : value;
                try
                {
                    // Text that is not a number, such as "abc", falls back to the first id. An
                    // empty ids array would then throw ArrayIndexOutOfBoundsException.
                    id = Integer.parseInt(txt);
                }
                catch(NumberFormatException nfe)
                {
                    id = ids[0];
                }
                i = ids.length;
                // The search runs from the end, so with duplicate ids the last matching index
                // wins. An id that is not found gives the empty string. criteriaNames must run
                // parallel to criteriaIds.
                for(i--; i >= 0; i--)
                {
                    if(ids[i] == id)
                    {
                        criteriaName = filters.criteriaNames[i];
                        break;
                    }
                }

                return(criteriaName);
            case 1:
                String quantityText = (value == null) ? "" : value;
                Resources resources;
                OrderArticleSearch searchOrder = (OrderArticleSearch)target;
                resources = searchOrder.resources;
                // ajoute le libellé choisi selon le paramétrage
                // The other unit is the package: quantities are not entered in units
                // (isPrintingDisabled is the session's "entry in unit", ArticleLotOrderChoiceSelectedColumn 0).
                String unitLabel = (!searchOrder.settings.isPrintingDisabled) ? resources.getString(2132018952) : resources.getString(2132018951);
                // An empty quantity stays empty with no label. A value such as "12" is passed to
                // SqlBuilder.concat3 with a space and the label.
                if (!quantityText.isEmpty())
                    quantityText = SqlBuilder.concat3(quantityText, " ", unitLabel);
                return quantityText;

            case 2:
                String priceText = (value == null) ? "" : value;

                try
                {
                    // Parsed values go through ZipUtils.formatDecimal with 2, then get a space and
                    // the session currency symbol. Unparseable text, including empty or null, is
                    // logged and returned as it came, with no symbol.
                    double conversion = Double.parseDouble(priceText);
                    priceText = ZipUtils.formatDecimal(conversion, 2);
                    priceText = priceText + " " + SessionManager.getInstance(((CommercialOrderStatistics)target).context).currencySymbol;
                }
                catch(NumberFormatException e)
                    {
                        StringUtils2.logException(e);
                    }
                return priceText;

            case 3:
                String data = (value == null) ? "" : value;
                // Only an empty or null value is replaced by the controller's user name; any other
                // text passes through.
                if (data.equals(""))
                {
                    TaskListController taskDetail = (TaskListController)target;
                    return taskDetail.userName;
                }
                return data;
            default:
                Resources boolConvertor;
                String boolValeur = (value == null) ? "" : value;
                WelcomeInfoDialog dialog = (WelcomeInfoDialog)target;
                boolConvertor = dialog.resources;
                // The fallback string is looked up on every call, before the test.
                String nonTxt = boolConvertor.getString(2132018878);
                // Only the exact, case-sensitive "true" picks the first string. "TRUE", null and
                // everything else get the fallback.
                if (boolValeur.equals("true"))
                    return boolConvertor.getString(2132018847);
                return nonTxt;
        }
    }
}
