/*
 * Formatter and validator whose behaviour is picked by mode, with owner cast to a different object
 * type in each mode. Modes 0, 2, 3, 5 and 6 turn a field value or record into display text. Mode 1
 * checks a typed delivered quantity and writes a computed result back to the delivery line. Mode 4
 * passes values through unchanged and, on refresh, recomputes the package price of its
 * OrderLineEditor owner. Any other call falls back to BaseFormatter.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;

public final class DeliveryDaysCalc extends BaseFormatter {
    public final int mode;
    /**
     * This field is cast on use to the type that the mode needs, so pairing an owner with the
     * wrong mode throws ClassCastException on the first call.
     */
    public final Object owner;

    public DeliveryDaysCalc(Object owner, int mode) {
        super(0);
        this.mode = mode;
        this.owner = owner;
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
    public boolean validate(String value) {
        boolean accepted;
        switch (this.mode) {
            case 1:
                OrderDeposit orderDeposit = (OrderDeposit) this.owner;
                if (value == null) {
                    value = "";
                }
                // While modified is true, this method accepts input at once. The flag is raised
                // around the write below, so any validate call that arrives during that write
                // returns true instead of recomputing.
                if (!orderDeposit.modified) {
                    try {
                        double quantity = Double.parseDouble(value);
                        // A quantity above the ODLQUANTITYORDER_Emb value is rejected, but an
                        // equal one is allowed. For example, with 10 ordered, 10 passes and 12
                        // fails.
                        if (!(quantity > orderDeposit.deliveryLines.fieldByName("ODLQUANTITYORDER_Emb").asDouble())) {
                            // The line's article is reloaded by ODLNOARTICLE before
                            // computeUnitPrice runs. Its result, not the typed number, is stored
                            // in ODLQUANTITYDELIVERED.
                            orderDeposit.article = orderDeposit.loadAssortment(orderDeposit.deliveryLines.fieldByName("ODLNOARTICLE").asInt(), false, orderDeposit.manualPricing);
                            double computeDelivered = orderDeposit.computeUnitPrice(quantity);
                            orderDeposit.modified = true;
                            orderDeposit.deliveryLines.fieldByName("ODLQUANTITYDELIVERED").setAsDouble(computeDelivered);
                            orderDeposit.modified = false;
                            accepted = true;
                        } else {
                            accepted = false;
                        }
                        return accepted;
                    } catch (NumberFormatException unused) {
                        return false;
                    }
                }
                return true;
            default:
                return super.validate(value);
        }
    }

    @Override
    public String format(String value, CursorRecord record) {
        String orderLabel;
        String typeLabel;
        switch (this.mode) {
            case 0:
                StringBuilder sb = new StringBuilder();
                // A null value becomes empty, so the result is only a space followed by the
                // symbol.
                if (value == null) {
                    value = "";
                }
                sb.append(value);
                sb.append(" ");
                // Appends the currency symbol after the price with one space, e.g. "5" gives "5 " plus
                // the symbol.
                sb.append(((BaseController) this.owner).settings.currencySymbol);
                return sb.toString();
            case 1:
            case 4:
            default:
                return value;
            case 2:
                Context context = ((DatabaseHelper) this.owner).context;
                Resources resources = context.getResources();
                // The type label is chosen by comparing ORDND2TYPE with three resource strings.
                // The second match also depends on whether ORDINVOICED is 0. Any other type falls
                // back to ZipUtils.getOrderTypeLabel on ORDTYPE.
                String nd2Type = record.findField("ORDND2TYPE").asString();
                if (nd2Type.equals(resources.getString(2132017852))) {
                    typeLabel = resources.getString(2132017774);
                } else if (nd2Type.equals(resources.getString(2132017853))) {
                    typeLabel = record.findField("ORDINVOICED").asInt() == 0 ? resources.getString(2132017777) : resources.getString(2132017776);
                } else {
                    typeLabel = nd2Type.equals(resources.getString(2132017854)) ? resources.getString(2132017775) : ZipUtils.getOrderTypeLabel(context, record.findField("ORDTYPE").asString());
                }
                String orderNumber = record.findField("ORDNOORDER").asString();
                String backOfficeNumber = record.findField("ORDNOORDER_BO").asString();
                // The back-office number is added only when it is neither empty nor the literal
                // text "null". For example, order 123 with B7 is joined through
                // MessageFormatter.concat into "123 (B7)".
                if (backOfficeNumber.isEmpty() || backOfficeNumber.equals("null")) {
                    orderLabel = orderNumber;
                } else {
                    orderLabel = MessageFormatter.concat(orderNumber, " (", backOfficeNumber, ")");
                }
                // The result is the type label, a space, a resource string, a space, then the
                // order label.
                return SqlBuilder.builderOf(typeLabel, " ").append(resources.getString(2132018848)).append(" ").append(orderLabel).toString();
            case 3:
                // This call only checks that record is not null; the label comes from the store
                // alone and value is not used.
                record.getClass();
                return ((CustomerDeliveryStore) this.owner).getDeliveryDaysLabel();
            case 5:
                Resources resources2 = ((CommercialOrderStatistics) this.owner).resources;
                if (value == null) {
                    value = "";
                }
                // The value is compared, ignoring case, with seven resource strings, each mapped
                // to its own display string. A value that matches none gives an empty result.
                if (value.equalsIgnoreCase(resources2.getString(2132017876))) {
                    return resources2.getString(2132017874);
                } else if (value.equalsIgnoreCase(resources2.getString(2132017888))) {
                    return resources2.getString(2132017268);
                } else if (value.equalsIgnoreCase(resources2.getString(2132018017))) {
                    return resources2.getString(2132018016);
                } else if (value.equalsIgnoreCase(resources2.getString(2132018019))) {
                    return resources2.getString(2132018018);
                } else if (value.equalsIgnoreCase(resources2.getString(2132017999))) {
                    return resources2.getString(2132017998);
                } else if (value.equalsIgnoreCase(resources2.getString(2132018007))) {
                    return resources2.getString(2132018006);
                } else {
                    if (value.equalsIgnoreCase(resources2.getString(2132018090))) {
                        return resources2.getString(2132018089);
                    }
                    return "";
                }
            case 6:
                Resources resources3 = ((WelcomeInfoDialog) this.owner).resources;
                if (value == null) {
                    value = "";
                }
                String string = resources3.getString(2132018878);
                // The match is exact and case-sensitive, so "TRUE" or a null value gets the other
                // string.
                if (value.equals("true")) {
                    return resources3.getString(2132018847);
                }
                return string;
        }
    }
}
