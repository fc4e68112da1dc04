package unnamed;

import fr.fendato.android.nd2.ActVision360;
import fr.fendato.android.nd2.R;

/**
 * Step of ActVision360's loading chain run once the rewards are stored: the contact itself is
 * requested (its loyalty cards are the next step's input).
 */
public final class ChartStep implements io.reactivex.functions.Function {
    public final ActVision360 activity;
    public final int kind;

    public ChartStep(ActVision360 activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final Object apply(Object previous) {
        activity.updateDialogMessage(activity.getString(R.string.progress_gettingcontact));
        return activity.repository.getContact();
    }
}
