/*
 * Formatter whose behaviour depends on kind, with target cast to the type that kind expects.
 * refresh acts only for kind 1, where it reapplies the package price on an OrderLineEditor. For
 * format, kind 0 builds an invoice-number label with an OrderTourLoader, kind 2 formats the label
 * through OrderArticleSearch, and kind 3 picks a text through a WelcomeInfoDialog. Any other kind
 * returns the label unchanged.
 */
package unnamed;

import fr.fendato.android.nd2.R;

public final class TelQuantity8Calculator extends BaseFormatter{
    public final int kind;
    public final Object target;

    public TelQuantity8Calculator(Object target, int kind) {
        super(0);
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void refresh() {
        switch (kind){
            case 1:
                OrderLineEditor.applyPackagePrice((OrderLineEditor) target);
                break;
            default:
        }
    }

    @Override
    public String format(String label, CursorRecord p_Closure) {
        switch (kind){
            case 0:
            /** affichage numéro de facture */
                String invoiceNumber = p_Closure.findField("INVINVOICENUMBER").asString();
                String invoiceLabel = "";
                // A blank number gives an empty label; otherwise the text is five spaces, the
                // invoicenumber string, a space and the number, e.g. invoice 123.
                if (!invoiceNumber.isEmpty() && !invoiceNumber.trim().equals("")) {
                    StringBuilder invoiceNumBuilder = new StringBuilder("     ");
                    invoiceNumBuilder.append(((OrderTourLoader) target).context.getString(R.string.invoicenumber)).append(" ").append(invoiceNumber);
                    invoiceLabel = invoiceNumBuilder.toString();
                }
                return invoiceLabel;
            case 2:
                OrderArticleSearch orderArticleSearch = (OrderArticleSearch)target;
                label = label == null ? "" : label;
                String type = p_Closure.findField("TYPE").asString();
                String telExpDate = p_Closure.findField("TELEXPDATE8").asString();
                int mode = SessionManager.getInstance(orderArticleSearch.context).settings.sellTypeOfPeriod;
                // The label is formatted only for TELEVENTE rows, and when sellTypeOfPeriod is 5
                // only if TELEXPDATE8 is set; every other case formats an empty string instead.
                if (type.equals("TELEVENTE") && (mode != 5 || !telExpDate.equals(""))) {
                    label = OrderArticleSearch.formatNumber(orderArticleSearch, label);
                }else{
                    label = OrderArticleSearch.formatNumber(orderArticleSearch, "");
                }

                return label;
            case 3:
                WelcomeInfoDialog welcomeInfoDialog = (WelcomeInfoDialog)target;
                label = label == null ? "" : label;
                final String daysAfterBirth = welcomeInfoDialog.resources.getString(R.string.days_after_birth);
                // An empty label or 0 shows the for_ever text; any other value shows the
                // days_after_birth text, not the number itself.
                return label.equals("") || label.equals("0") ? welcomeInfoDialog.resources.getString(R.string.for_ever) : daysAfterBirth;

            default:
                return label;
        }
    }
}
