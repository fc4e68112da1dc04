package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TabHost;

import fr.fendato.android.nd2.Act_StoreOrder;

/**
 * The till's store order dialog (StoreOrderDialog): each time a tab is shown its content is made
 * current. The customer tab (LV_Tab1, the customer's turnover from StoreOrderModel) is filled again
 * through the dialog's fillList; the tree holds no loader for the other tabs' lists, which keep
 * what their layout shows.
 */
public final class TabChangeListener implements TabHost.OnTabChangeListener {
    public final StoreOrderDialog dialog;
    public final ListView customerList;
    public final ListView promoList;
    public final Act_StoreOrder activity;
    public final ListView balanceList;
    public final ListView nonPromoList;
    public final ViewGroup promoBalancePanel;
    public final View rootView;

    public TabChangeListener(StoreOrderDialog dialog, ListView customerList, ListView promoList, Act_StoreOrder activity,
                             ListView balanceList, ListView nonPromoList, ViewGroup promoBalancePanel, View rootView) {
        this.dialog = dialog;
        this.customerList = customerList;
        this.promoList = promoList;
        this.activity = activity;
        this.balanceList = balanceList;
        this.nonPromoList = nonPromoList;
        this.promoBalancePanel = promoBalancePanel;
        this.rootView = rootView;
    }

    @Override
    public final void onTabChanged(String tabId) {
        if (activity.getString(fr.fendato.android.nd2.R.string.str_detailscustomer).equals(tabId)) {
            dialog.fillList(activity, customerList);
        }
    }
}
