package unnamed;

import android.content.Context;
import android.content.res.Resources;

/**
 * Formatter whose behaviour depends on mode; owner must be of the class that mode casts to.
 */
public final class DeliveryDaysCalc extends BaseFormatter {
    public final int mode;
    public final Object owner;

    public DeliveryDaysCalc(Object obj, int i) {
        super(0);
        this.mode = i;
        this.owner = obj;
    }

    @Override
    public void refresh() {
        switch (this.mode) {
            case 4:
                OrderLineEditor.applyPackagePrice((OrderLineEditor) this.owner);
                return;
            default:
                return;
        }
    }

    @Override
    public boolean validate(String str) {
        boolean z;
        switch (this.mode) {
            case 1:
                OrderDeposit orderDeposit = (OrderDeposit) this.owner;
                if (str == null) {
                    str = "";
                }
                // While modified is set, input is accepted without parsing, so the write below
                // does not run again.
                if (!orderDeposit.modified) {
                    try {
                        double parseDouble = Double.parseDouble(str);
                        // Rejects quantities above the ordered packaging quantity; NaN passes this
                        // test.
                        if (!(parseDouble > orderDeposit.deliveryLines.fieldByName("ODLQUANTITYORDER_Emb").asDouble())) {
                            orderDeposit.article = orderDeposit.loadAssortment(orderDeposit.deliveryLines.fieldByName("ODLNOARTICLE").asInt(), false, orderDeposit.manualPricing);
                            double computeDelivered = orderDeposit.computeUnitPrice(parseDouble);
                            // Flag stays set during the field write so any validation it triggers
                            // returns true at once.
                            orderDeposit.modified = true;
                            orderDeposit.deliveryLines.fieldByName("ODLQUANTITYDELIVERED").setAsDouble(computeDelivered);
                            orderDeposit.modified = false;
                            z = true;
                        } else {
                            z = false;
                        }
                        return z;
                    } catch (NumberFormatException unused) {
                        return false;
                    }
                }
                return true;
            default:
                return super.validate(str);
        }
    }

    @Override
    public String format(String str, CursorRecord record) {
        String h;
        String str2;
        switch (this.mode) {
            case 0:
                Object obj = this.owner;
                StringBuilder sb = new StringBuilder();
                if (str == null) {
                    str = "";
                }
                sb.append(str);
                sb.append(" ");
                // Appends the currency symbol after the price with one space, e.g. "5" gives "5 " plus
                // the symbol.
                sb.append(((BaseController) obj).settings.currencySymbol);
                return sb.toString();
            case 1:
            case 4:
            default:
                return str;
            case 2:
                Object obj2 = this.owner;
                Context context = ((DatabaseHelper) obj2).context;
                Resources resources = context.getResources();
                String e = record.findField("ORDND2TYPE").asString();
                // Type label comes from the ND2 type, with invoiced state deciding the label for
                // the second type; unknown ND2 types fall back to ORDTYPE.
                if (e.equals(resources.getString(2132017852))) {
                    str2 = resources.getString(2132017774);
                } else if (e.equals(resources.getString(2132017853))) {
                    str2 = record.findField("ORDINVOICED").asInt() == 0 ? resources.getString(2132017777) : resources.getString(2132017776);
                } else {
                    str2 = e.equals(resources.getString(2132017854)) ? resources.getString(2132017775) : ZipUtils.getOrderTypeLabel(context, record.findField("ORDTYPE").asString());
                }
                String e2 = record.findField("ORDNOORDER").asString();
                String e3 = record.findField("ORDNOORDER_BO").asString();
                // The back-office number is shown in parentheses only when present; the text
                // "null" counts as absent.
                if (e3.isEmpty() || e3.equals("null")) {
                    h = e2;
                } else {
                    h = MessageFormatter.concat(e2, " (", e3, ")");
                }
                return SqlBuilder.builderOf(str2, " ").append(resources.getString(2132018848)).append(" ").append(h).toString();
            case 3:
                record.getClass();
                return ((CustomerDeliveryStore) this.owner).getDeliveryDaysLabel();
            case 5:
                Object obj3 = this.owner;
                Resources resources2 = ((CommercialOrderStatistics) obj3).resources;
                if (str == null) {
                    str = "";
                }
                // Matching ignores case; unknown values give an empty string.
                if (str.equalsIgnoreCase(resources2.getString(2132017876))) {
                    return resources2.getString(2132017874);
                } else if (str.equalsIgnoreCase(resources2.getString(2132017888))) {
                    return resources2.getString(2132017268);
                } else if (str.equalsIgnoreCase(resources2.getString(2132018017))) {
                    return resources2.getString(2132018016);
                } else if (str.equalsIgnoreCase(resources2.getString(2132018019))) {
                    return resources2.getString(2132018018);
                } else if (str.equalsIgnoreCase(resources2.getString(2132017999))) {
                    return resources2.getString(2132017998);
                } else if (str.equalsIgnoreCase(resources2.getString(2132018007))) {
                    return resources2.getString(2132018006);
                } else {
                    if (str.equalsIgnoreCase(resources2.getString(2132018090))) {
                        return resources2.getString(2132018089);
                    }
                    return "";
                }
            case 6:
                Object obj4 = this.owner;
                Resources resources3 = ((WelcomeInfoDialog) obj4).resources;
                if (str == null) {
                    str = "";
                }
                String string = resources3.getString(2132018878);
                // Only the exact lower-case "true" gives the first label; any other value gives
                // the default.
                if (str.equals("true")) {
                    return resources3.getString(2132018847);
                }
                return string;
        }
    }
}
