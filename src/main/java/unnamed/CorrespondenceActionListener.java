package unnamed;

import android.content.Context;
import android.view.View;

import fr.fendato.android.nd2.Act_Customer;

/**
 * The customer screen's incident button (kind 0), shown while the customer has an expedition on
 * tour (CustomerLoadTask reads it with its delivery incidents into orderIndex): the delivery
 * incident dialog of that expedition, with the screen's task list for the tasks it opens.
 */
public final class CorrespondenceActionListener implements View.OnClickListener {
    public final int kind;
    public final Object target;
    public final Context context;

    public CorrespondenceActionListener(int kind, Object target, Context context) {
        this.kind = kind;
        this.target = target;
        this.context = context;
    }

    @Override
    public final void onClick(View view) {
        Act_Customer activity = (Act_Customer) this.target;
        // Kept by the screen: its task dialog's photo (request 0) and the incident's task list
        // (request 1001) answer through it.
        activity.layoutHolder = new CustomerLayoutHolder(activity.orderIndex, activity.listManager, this.context);
        activity.layoutHolder.show();
    }
}
