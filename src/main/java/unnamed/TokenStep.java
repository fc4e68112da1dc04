package unnamed;

import fr.fendato.android.nd2.ActVision360;
import fr.fendato.android.nd2.R;
import fr.fendato.android.splio.entities.Token;

/**
 * First step of ActVision360's loading chain. Kind 0: the Splio token has come back; the
 * repository takes it and the contact's rewards are requested. Kind 1: an earlier step failed;
 * the error is logged and stands in for the chain's last value, so the chain ends normally and
 * the end callback closes the wait dialog on what was loaded so far.
 */
public final class TokenStep implements io.reactivex.functions.Function {
    public final ActVision360 activity;
    public final int kind;

    public TokenStep(ActVision360 activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final Object apply(Object value) {
        if (kind == 1) {
            ((Throwable) value).printStackTrace();
            return value;
        }
        activity.repository.init((Token) value);
        activity.updateDialogMessage(activity.getString(R.string.text_fetching_data));
        return activity.repository.getContactRewards();
    }
}
