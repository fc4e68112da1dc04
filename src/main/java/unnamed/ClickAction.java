/*
 * Click handler whose kind picks one of two actions. Kind 0 reads the current customer's number,
 * name, social reason and phone, plus the valorized deposit from the invoice table. It passes them
 * as extras to the customer deposit screen and starts that screen. Any other kind opens a
 * packaging search dialog for the order line editor behind a criteria dialog, so that the picked
 * code comes back to the view held in act.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import fr.fendato.android.nd2.Act_Customer;
import fr.fendato.android.nd2.Act_CustomerDeposit;

public final class ClickAction implements View.OnClickListener {
    /**
     * Kind 0 needs target to be an Act_Customer and act a Context. Any other value needs target to
     * be a CriteriaDialogHelper and act a View, otherwise the casts throw ClassCastException.
     */
    public final int kind;
    public final Object target;
    public final Object act;

    public ClickAction(int kind, Object target, Object act) {
        this.kind = kind;
        this.target = target;
        this.act = act;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                Act_Customer act_Customer = (Act_Customer) this.target;
                int customerNumber = act_Customer.customerData.customerTable.getField("CUSNOCUSTOMER").asInt();
                String name = act_Customer.customerData.customerTable.getField("CUSNAME").asString();
                String socialReason = act_Customer.customerData.customerTable.getField("CUSSOCIALREASON").asString();
                String phone = act_Customer.customerData.customerTable.getField("CUSPHONE").asString();
                int depositValue = act_Customer.customerData.invoiceTable.getField("CUSDEPOSITVALORIZED").asInt();
                Context context = (Context) this.act;
                Intent intent = new Intent(context, Act_CustomerDeposit.class);
                // Extra keys are taken from the activity's string resources, so the receiving
                // screen must read them with the same resource ids.
                intent.putExtra(act_Customer.getString(2132017477), customerNumber);
                intent.putExtra(act_Customer.getString(2132017473), name);
                intent.putExtra(act_Customer.getString(2132017487), phone);
                intent.putExtra(act_Customer.getString(2132017490), socialReason);
                intent.putExtra(act_Customer.getString(2132017437), depositValue);
                act_Customer.startActivity(intent);
                StringUtils2.onActivityStarted(context);
                return;
            default:
                CriteriaDialogHelper criteriaDialogHelper = (CriteriaDialogHelper) this.target;
                Context dialogContext = criteriaDialogHelper.context;
                // The helper's dialog must be a PackageSelectionDialog whose controller is an
                // OrderLineEditor, otherwise the casts throw ClassCastException.
                OrderLineEditor orderLineEditor = (OrderLineEditor) ((PackageSelectionDialog) criteriaDialogHelper.dialog).controller;
                PackagingSearchDialog packagingSearchDialog = new PackagingSearchDialog(orderLineEditor, dialogContext);
                // The adapter is set before show() so that results are delivered to this listener:
                // the code picked goes into this field (act) and becomes criterion 2 of the
                // packaging selection (ExportCallback3's pick of a DialogPair).
                packagingSearchDialog.adapter = new ExportCallback3(new DialogPair(criteriaDialogHelper, (View) this.act), 2);
                packagingSearchDialog.show();
                return;
        }
    }
}
