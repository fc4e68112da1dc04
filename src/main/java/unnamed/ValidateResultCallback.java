package unnamed;

import fr.fendato.android.nd2.Act_StoreOrder;

/**
 * Told when the till's shared-order validation (SharedOrdersTask) ends. Kind 1: the ticket is
 * finished, so the till screen restarts for the next one (as checkSharedOrders does without
 * validation), whatever the send's result.
 */
public final class ValidateResultCallback {
    public final Act_StoreOrder activity;
    public final int kind;

    public ValidateResultCallback(Act_StoreOrder activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    public final void onValidated(String result) {
        if (kind == 1) {
            activity.restartActivity();
        }
    }
}
