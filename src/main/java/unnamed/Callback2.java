package unnamed;

import android.content.Intent;

import fr.fendato.android.nd2.ActWelcome;
import fr.fendato.android.nd2.Act_Parameters;

/**
 * Action run once the home screen's permissions are granted; kind picks it (0: open the settings
 * screen, Act_Parameters). Kind 7: the order dialog's cancel button (OrderDeliveryDialog, after its
 * runAfterCheck): the dialog is cancelled, its CancelListener then runs.
 */
public final class Callback2 implements Runnable {
    public final Object target;
    public final int kind;

    public Callback2(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 7:
                ((OrderDeliveryDialog) target).cancel();
                break;
            default:
                ActWelcome welcome = (ActWelcome) target;
                welcome.startActivity(new Intent(welcome, Act_Parameters.class));
                StringUtils2.applyTransition(welcome);
                break;
        }
    }
}
