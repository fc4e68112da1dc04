/*
 * Takes a contact and rewards pair and builds an export table from it plus the current order's
 * customer. It shows that table in a rewards popup anchored to a view, then hides the progress
 * bar.
 */
package unnamed;

import android.util.Pair;
import android.view.View;
import android.widget.ProgressBar;

import fr.fendato.android.nd2.Act_StoreOrder;
import fr.fendato.android.splio.entities.Contact;
import fr.fendato.android.splio.entities.Rewards;

public final class RewardsPairConsumer implements ValueConsumer {
    public final Act_StoreOrder activity;
    public final View anchorView;
    public final ProgressBar progressBar;

    public RewardsPairConsumer(Act_StoreOrder act_StoreOrder, View view, ProgressBar progressBar) {
        this.activity = act_StoreOrder;
        this.anchorView = view;
        this.progressBar = progressBar;
    }

    @Override // unnamed.ValueConsumer
    public final void accept(Object t) {
        Pair pair = (Pair) t;
        // Stops early when the activity is finishing or destroyed, so no popup is built on a dead
        // window. In that case the progress bar keeps its current visibility.
        if (this.activity.isFinishing() || this.activity.isDestroyed()) {
            return;
        }
        Contact contact = (Contact) pair.first;
        Rewards rewards = (Rewards) pair.second;
        DeliveryExporter soap = new DeliveryExporter(this.activity, 0);
        soap.fillExportRow(contact, rewards, this.activity.orderController.customer);
        new RewardsPopup(this.activity, this.activity.activity, soap.table, this.anchorView);
        // 8 is View.GONE.
        this.progressBar.setVisibility(8);
    }
}
