/*
 * Fragment for one delivery step. onAttach stores the hosting activity, which every other method
 * uses, so it must run first. onViewCreated reads the order id, customer id and title from the
 * arguments, sets the action bar, installs the back key handler and starts ScreenTask. The options
 * menu handles up navigation, a finish action and sending the delivery mail through a recipients
 * dialog. startTask runs DismissingTask with the stored ids, and onDestroy closes the data source.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;

import fr.fendato.android.nd2.Act_Delivery;

public class DeliveryFragment3 extends BaseFragment {
    public ListView listView;
    public Act_Delivery activity;
    public OrderDeposit dataSource;
    public ExpandableRowAdapter selection;
    public CheckBox checkBox;
    public int orderId;
    public int customerId;
    public String title;
    public boolean selectAll;
    public int selectedCount = 0;
    public androidx.fragment.app.FragmentActivity context;

    /**
     * Reads orderId and customerId, so it is meaningful only after onViewCreated has filled them
     * from the arguments.
     */
    public static void startTask(DeliveryFragment3 deliveryFragment3, boolean sendMail, String[] mails) {
        new DismissingTask(deliveryFragment3, deliveryFragment3.context, deliveryFragment3.orderId, deliveryFragment3.customerId, sendMail, mails).execute();
    }


    @Override
    public final boolean usesOptionsMenu() {
        return true;
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        // requireActivity throws if the fragment is not attached, and the cast fails unless the
        // host is Act_Delivery.
        this.activity = (Act_Delivery) requireActivity();
        this.context = this.activity;
    }


    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        super.onCreateOptionsMenu(menu, menuInflater);
        menuInflater.inflate(2131755040, menu);
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(2131624127, viewGroup, false);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        DatabaseHelper.closeAll(this.dataSource);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem menuItem) {
        int itemId = menuItem.getItemId();
        // Up navigation goes home when no previous step exists for this screen's key.
        if (itemId == android.R.id.home) {
            // Up navigation goes to the step before this one, or home when there is none.
            Class classe = ZipUtils.getPreviousFragment(this.context, getString(2132019799));
            if (classe == null) {
                StringUtils2.goHome(this.context);
                return true;
            }
            this.activity.showFragment(getArguments(), classe);
            return true;
        } else if (itemId == 2131428088) {
            this.activity.confirmAndFinish(true);
            return true;
        } else if (itemId == 2131428090) {
            ConfirmDialog dialog2 = new ConfirmDialog(this.context);
            // The recipients dialog of the delivery mail (its delivery branch reads the delivery
            // preferences).
            EmailRecipientDialog searchDialog = new EmailRecipientDialog(this.context, this.customerId, true);
            // The preference defaults to false; when true, a confirmation dialog comes first and
            // its dismiss listener receives the recipients dialog, otherwise the recipients dialog
            // opens at once with a mode 3 TaskClickListener.
            boolean confirmFirst = PreferenceManager.getDefaultSharedPreferences(this.context).getBoolean(this.context.getString(2132020427), false);
            if (confirmFirst) {
                dialog2.okButton.setOnClickListener(v -> dialog2.confirm());
                dialog2.setOnDismissListener(new SearchDismissListener(this, searchDialog));
                dialog2.show();
            } else {
                searchDialog.listener = new TaskClickListener(3, this, searchDialog);
                searchDialog.show();
            }
            return true;
        } else {
            return super.onOptionsItemSelected(menuItem);
        }
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        Bundle arguments = getArguments();
        // Without arguments the ids stay 0, the title stays null and the action bar is left
        // unchanged.
        if (arguments != null) {
            this.orderId = arguments.getInt(getString(2132017477));
            this.customerId = arguments.getInt(getString(2132017483));
            this.title = arguments.getString(getString(2132017489));
            this.activity.getSupportActionBar().setTitle(getString(2132022093) + " - " + getString(2132019800));
            this.activity.getSupportActionBar().setSubtitle(getString(2132019160) + " " + this.orderId + " - " + this.title);
        }
        // The view needs focus to receive the key events that BackKeyListener2 handles.
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        view.setOnKeyListener(new BackKeyListener2(this));
        // Loading starts only after the fields from the arguments are set.
        new ScreenTask(this, this.context).execute();
    }

    /**
     * This screen changes no menu items.
     */
    @Override
    public final void updateMenuItem(Menu menu, MenuItem menuItem) {
    }
}
