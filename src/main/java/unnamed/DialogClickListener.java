package unnamed;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import fr.fendato.android.nd2.Act_Container;
import fr.fendato.android.nd2.Act_Customer;
import fr.fendato.android.nd2.Act_Delivery;

public final class DialogClickListener implements View.OnClickListener {

    public final int type;
    public final Object target;
    public final Object payload;

    public DialogClickListener(int type, Object target, Object payload) {
        this.type = type;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public final void onClick(View v) {
        // Type selects the action: 0 opens a new customer task, 1 shows the customer dialog,
        // anything else saves contact data.
        switch(this.type) {
            case 0:
                Act_Customer tmp = (Act_Customer) target;
                Context context = (Context) payload;
                // Without the access right, nothing happens.
                if(AccessManager.getInstance(context).requireAccess(CustomerRight.Customer_NewTask)) {
                    Act_Container.start(context,
                            new Intent(context, TaskFragment.class)
                                    .putExtra(tmp.getString(2132017521), tmp.customerData.dataSet.fieldByName("CUSNOCUSTOMER").getValue())
                                    .putExtra(tmp.getString(2132017520), false));
                    return;
                }

                break;
            case 1:
                CriteriaDialogHelper dialogHelper = (CriteriaDialogHelper) target;

                context = dialogHelper.context;
                OrderLineEditor controller = ((PackageSelectionDialog) dialogHelper.dialog).controller;
                CustomerDialog customerDialog = new CustomerDialog(controller, context);
                customerDialog.listener = new CustomerEncoursRef(this, 7);
                customerDialog.show();
                return;
            default:
                // Saves phone and mail, switches fragment, hides the keyboard and closes the
                // dialog, in that order.
                ContactDialog dialog = (ContactDialog) payload;
                EditText phoneField = dialog.phoneField;
                EditText mailField = dialog.mailField;
                String phone = phoneField.getText().toString();
                String mail = mailField.getText().toString();
                DeliveryFragment fragment = (DeliveryFragment) target;
                fragment.adapterHolder.updateContact(fragment.documentNumber, phone, mail);
                Act_Delivery activity = fragment.deliveryActivity;
                Class<?> targetClass = ZipUtils.classForName(fragment.context,
                        fragment.getString(2132019803));
                activity.showFragment(fragment.getArguments(), targetClass);
                ViewUtils2.hideKeyboard(fragment.context, v);
                dialog.dismiss();
        }
    }

}
