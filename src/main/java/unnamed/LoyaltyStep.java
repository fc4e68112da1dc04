package unnamed;

import fr.fendato.android.nd2.ActVision360;
import fr.fendato.android.splio.entities.Contact;

/**
 * Step of ActVision360's loading chain: the contact has come back and the membership of each of
 * its loyalty cards is requested.
 */
public final class LoyaltyStep implements io.reactivex.functions.Function {
    public final ActVision360 activity;
    public final int kind;

    public LoyaltyStep(ActVision360 activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final Object apply(Object contact) {
        return activity.repository.getContactLoyalty(((Contact) contact).getLoyalty());
    }
}
