/*
 * Opens the customer edit screen only when the user holds the edit right for this kind of
 * customer. It passes the open mode, the customer id and a prospect flag as extras, and the
 * request code 1000 brings the result back to the sheet.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import fr.fendato.android.nd2.Act_Customer;
import fr.fendato.android.nd2.Act_NewCustomer;

/**
 * Edit button of the customer sheet: opens the customer in Act_NewCustomer in EDIT mode, as the
 * sheet's edit menu item does; the sheet reloads the customer on result 1000.
 */
public final class EditActionListener implements View.OnClickListener {
    public final int kind;
    public final Act_Customer activity;
    public final Context context;

    public EditActionListener(int kind, Act_Customer activity, Context context) {
        this.kind = kind;
        this.activity = activity;
        this.context = context;
    }

    @Override
    public final void onClick(View view) {
        Act_Customer activity = this.activity;
        // Kind 1 needs the prospect edit right, and any other kind needs the customer edit right.
        // If access is refused, nothing opens.
        CustomerRight right = activity.customerKind == 1 ? CustomerRight.Customer_EditProspect : CustomerRight.Customer_EditCustomer;
        if (!AccessManager.getInstance(activity).requireAccess(right)) {
            return;
        }
        Intent intent = new Intent(activity, Act_NewCustomer.class);
        intent.putExtra(activity.getString(2132017524), Act_NewCustomer.OpenMode.EDIT);
        intent.putExtra(activity.getString(2132017478), activity.customerId);
        // The flag is true only when the loaded customer's CUSTYPE field is 1.
        intent.putExtra(activity.getString(2132017461), activity.customerData.customerTable.getField("CUSTYPE").getNumber() == 1);
        activity.startActivityForResult(intent, 1000);
        StringUtils2.applyOpenTransition(activity);
    }
}
