package unnamed;

import fr.fendato.android.nd2.Act_StoreOrder;

/**
 * The till's one-second idle tick: counts the seconds since the last user interaction
 * (onUserInteraction resets idleTicks) and shows the lock screen once the count reaches the
 * delay set in the preferences.
 */
public final class TickTask implements Runnable {
    public final Act_StoreOrder activity;
    public final int delay;

    public TickTask(Act_StoreOrder activity, int delay) {
        this.activity = activity;
        this.delay = delay;
    }

    @Override
    public final void run() {
        Act_StoreOrder act_StoreOrder = this.activity;
        if (++act_StoreOrder.idleTicks == this.delay) {
            act_StoreOrder.runOnUiThread(act_StoreOrder::showLockScreen);
        }
    }
}
