package unnamed;

import fr.fendato.android.nd2.ActVision360;
import fr.fendato.android.nd2.R;

/**
 * Step of ActVision360's loading chain run after the loyalty memberships: the contact's orders and
 * their lines are requested (the next step, DelegatingCallback kind 0, fills the order tables).
 */
public final class OrdersStep implements io.reactivex.functions.Function {
    public final ActVision360 activity;

    public OrdersStep(ActVision360 activity) {
        this.activity = activity;
    }

    @Override
    public final Object apply(Object memberShips) {
        activity.updateDialogMessage(activity.getString(R.string.text_fetching_data));
        return activity.repository.getContactOrdersAndOrderLines();
    }
}
