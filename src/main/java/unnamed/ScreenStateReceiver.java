package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import fr.fendato.android.nd2.Act_StoreOrder;

/**
 * Hears the screen on/off broadcasts the till registers for (when its preference is set): the
 * screen going off locks the till.
 */
public final class ScreenStateReceiver extends BroadcastReceiver {
    public final Act_StoreOrder activity;
    public final int kind;

    public ScreenStateReceiver(Act_StoreOrder activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        if ("android.intent.action.SCREEN_OFF".equals(intent.getAction())) {
            this.activity.showLockScreen();
        }
    }
}
