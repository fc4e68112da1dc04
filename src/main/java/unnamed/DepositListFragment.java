package unnamed;

import fr.fendato.android.nd2.R;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import fr.fendato.android.nd2.Act_Delivery;

/**
 * Delivery step showing the deposit recap of one customer of an export and the payments taken for
 * it; the add button opens a payment dialog prepared with the recap's balance. The views are found
 * and filled by its load task (TypedBackgroundTask type 5). Its menu moves between the steps as its
 * sibling steps' (DeliveryFragment, DeliveryFragment3) does.
 */
public class DepositListFragment extends BaseFragment implements FidelityChequeListener {
    public Context context;
    public Act_Delivery deliveryActivity;
    public int expNumber;
    public int depositKey;
    public OrderDeposit orderDeposit;
    public PaymentEditor paymentEditor;
    public boolean initialized;
    public ListView depositList;
    public View detailsColumn;
    public ActionRowAdapter rowAdapter;
    public FloatingActionButton addButton;
    public ConfigPackView packView;
    public PaymentDialog paymentDialog;
    public PaymentProgressDialog progressDialog;
    public String pendingRequestId;

    /** The terminal confirmed the payment (or the user validated it): the row is saved, the dialogs close. */
    public static void completePayment(DepositListFragment fragment) {
        if (fragment.progressDialog != null) {
            fragment.progressDialog.dismiss();
        }
        fragment.paymentEditor.paymentTable.save(true);
        fragment.onPaymentSaved();
        if (fragment.paymentDialog != null) {
            fragment.paymentDialog.dismiss();
        }
    }

    /** The user validates a payment the terminal could not verify. */
    public static void handleConfirm(DepositListFragment fragment) {
        completePayment(fragment);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        this.deliveryActivity = (Act_Delivery) requireActivity();
    }

    @Override
    public boolean usesOptionsMenu() {
        return true;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_delivery_fragment, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == R.id.delivery_fragment_menu_confirm) {
            deliveryActivity.confirmAndFinish(true);
            return true;
        }
        if (itemId == android.R.id.home || itemId == R.id.delivery_fragment_menu_validate) {
            Class step = itemId == android.R.id.home
                    ? ZipUtils.getPreviousFragment(activity, getString(R.string.delivery_step_deposit_payments))
                    : ZipUtils.getNextFragment(activity, getString(R.string.delivery_step_deposit_payments));
            deliveryActivity.showFragment(getArguments(), step);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_deposit_list, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle b = getArguments();
        if (b != null) {
            // Same keys as the other delivery steps: the export number and the customer.
            expNumber = b.getInt(getString(R.string.ITEM_COUNT));
            depositKey = b.getInt(getString(R.string.ITEM_ID));
        }
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        view.setOnKeyListener(new BackKeyListener4(this));
        if (SessionManager.getInstance(this.activity).terminalMode == TpeMode.MyTPE) {
            SessionManager.getInstance(this.activity).terminal.addCallback(new PaymentCallback(this, this.activity.getApplicationContext(), 1));
        }
        refresh();
    }

    @Override
    public void refresh() {
        new TypedBackgroundTask(this, this.activity).execute("");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        DatabaseHelper.closeAll(orderDeposit, paymentEditor);
    }

    @Override
    public void onPaymentSaved() {
        refresh();
    }

    @Override
    public void onPaymentCancelled() {
    }

    @Override
    public void onPaymentDeleted(int paymentNumber) {
        // The row adapter already deleted the row from paymentEditor.paymentTable (its data set)
        // and calls onPaymentSaved next, which reloads the list.
    }

    @Override
    public void onPaymentSelected(int paymentNumber) {
        if (paymentEditor.paymentTable.locate(new String[]{"PAYNUMPAYMENT"}, new String[]{String.valueOf(paymentNumber)})) {
            paymentDialog = new PaymentDialog(this.activity, paymentEditor, EditMode.EDIT, PaymentType.TYPE_PNL);
            paymentDialog.paymentListener = this;
            paymentDialog.show();
        }
    }
}
