package unnamed;

import android.content.DialogInterface;

import fr.fendato.android.nd2.ActWelcome;
import fr.fendato.android.nd2.Act_Delivery;

/**
 * Positive button of the "leave?" confirmations; kind picks the screen left, and target must be
 * that screen: 0 leaves the delivery screen, 1 leaves the application from the home screen.
 */
public final class ExitConfirmListener implements DialogInterface.OnClickListener {
    public final Object target;
    public final int kind;

    public ExitConfirmListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (kind) {
            case 0:
                ((Act_Delivery) target).confirmAndFinish(false);
                return;
            default:
                ActWelcome.exitApplication((ActWelcome) target);
        }
    }
}
