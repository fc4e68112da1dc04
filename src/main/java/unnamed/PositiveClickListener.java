package unnamed;

import android.content.DialogInterface;

import fr.fendato.android.nd2.Act_Crash;

/**
 * Button of a dialog whose kind picks the action; target must be the screen of that kind: 0 closes
 * the application from the crash screen; 4 runs the Runnable it was given; any other kind keeps the user editing, which needs nothing
 * more than the dialog closing.
 */
public final class PositiveClickListener implements DialogInterface.OnClickListener {
    public final Object target;
    public final int kind;

    public PositiveClickListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (kind) {
            case 0:
                Act_Crash crashActivity = (Act_Crash) target;
                // The database is released before the process is killed, so nothing keeps it open
                // at exit.
                DatabaseProvider.release();
                crashActivity.finish();
                android.os.Process.killProcess(android.os.Process.myPid());
                return;
            case 4:
                // A confirmation's positive button runs the action it was given.
                ((Runnable) target).run();
                return;
            default:
                return;
        }
    }
}
