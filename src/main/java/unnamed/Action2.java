/*
 * A Runnable that carries out one of four deferred actions, chosen by kind, on a target object
 * with a payload. Each branch casts target and payload to the types it expects, so a mismatched
 * pair throws ClassCastException when run. Kind 0 toggles the keyboard for a view on the
 * store-order screen. Kind 1 runs the transition effect and may log the operation, and kind 2 ends
 * a scheduled job. Every other kind applies terminal settings through a connection helper.
 */
package unnamed;

import android.app.Dialog;
import android.app.job.JobParameters;
import android.app.job.JobService;
import android.util.Log;
import android.view.View;

import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService;

import fr.fendato.android.nd2.Act_StoreOrder;
import fr.fendato.android.tpe.core.TpeConnectionProtocol;

public final class Action2 implements Runnable {

    public final int kind;
    public final Object target;
    public final Object payload;

    public Action2(int kind, Object target, Object payload) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                Act_StoreOrder activity = (Act_StoreOrder) target;
                View view = (View) payload;
                int requestCode = Act_StoreOrder.requestCode;
                ViewUtils2.toggleKeyboard(activity, view);
                return;
            case 1:
                androidx.fragment.app.e effect = (TransitionEffect) target;
                androidx.fragment.app.e0 operation = (androidx.fragment.app.e0) payload;
                effect.a();
                if (androidx.fragment.app.w.H(2)) {
                    Log.v("FragmentManager", "Transition for operation " + operation + " has completed");
                    return;
                }
                return;
            case 2:
                JobService jobService = (JobInfoSchedulerService) target;
                JobParameters jobParameters = (JobParameters) payload;
                int schedulerField = JobInfoSchedulerService.a;
                // Passing false tells JobScheduler that the job does not need to be rescheduled.
                jobService.jobFinished(jobParameters, false);
                return;
            default:
                TpeConnectionHelper tpeDialog = (TpeConnectionHelper) target;
                TerminalConfig settings = (TerminalConfig) payload;
                TpeConnectionProtocol tpeConnectionProtocol = tpeDialog.protocol;
                // The callback receives the protocol held before the settings change; it is
                // skipped when either the protocol or the callback is null.
                if (tpeConnectionProtocol != null) {
                    ProtocolCallback callback = tpeDialog.callback;
                    if (callback != null) {
                        callback.onProtocol(tpeConnectionProtocol);
                    }
                }
                tpeDialog.settingsStore.update(settings);
                // The protocol field is read again after the update, so the protocol refreshes its
                // state against the new settings.
                if (tpeDialog.protocol != null) {
                    tpeDialog.protocol.updateState();
                }
                Dialog dialog = tpeDialog.dialog;
                // The dialog is dismissed only while it is showing; a null or hidden dialog is
                // left alone.
                if (dialog != null && dialog.isShowing()) {
                    tpeDialog.dialog.dismiss();
                    return;
                }
                return;
        }
    }
}
