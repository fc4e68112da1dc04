/*
 * Runs one of several unrelated deferred tasks, chosen by the actionId given at construction,
 * against the target stored beside it. Each case casts target to the type it expects, so a
 * mismatched id and target fail with ClassCastException only when run() is called. The longest
 * case refreshes a Firebase installation entry: it reads the stored entry under a shared lock,
 * computes the next entry with the lock released, writes it back under the lock again, and then
 * reports success or an error.
 */
package unnamed;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;

import com.google.firebase.installations.FirebaseInstallationsException;
import com.journeyapps.barcodescanner.BarcodeView;
import com.fenvevo.merchant.reader.ui.fragments.TxSuccessFragment;
import com.fenvevo.merchant.reader.ui.fragments.TxSuccessFragment$onCreate$autoReceiptUI$1;
import com.yubico.yubikit.android.ui.OtpActivity;
import com.yubico.yubikit.android.ui.YubiKeyPromptActivity;

import fr.fendato.android.nd2.Act_ConfigPad;

import java.io.IOException;
import java.util.Iterator;

public final class DeferredAction implements Runnable {
    /**
     * Ids 0 to 7 each have their own case, and every other value falls into the default case.
     */
    public final int actionId;
    /**
     * The required type depends on the id; for example, id 7 needs a View and id 5 a Context.
     */
    public final Object target;

    public DeferredAction(Object target, int actionId) {
        this.actionId = actionId;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (this.actionId) {
            case 0:
                Act_ConfigPad pad = (Act_ConfigPad) this.target;
                pad.scaleSpinner.setOnItemSelectedListener(pad);
                break;
            case 1:
                // For id 1 the target is an ExportCallback2 whose payload holds the BarcodeView,
                // not the view itself.
                BarcodeView barcodeView = (BarcodeView) ((ExportCallback2) this.target).payload;
                BarcodeViewHelper.restart(barcodeView);
                break;
            case 2:
                ExposedDropdownEndIconDelegate delegate = (ExposedDropdownEndIconDelegate) this.target;
                // The popup state is read once, so s and field m receive the same value.
                boolean isOpen = delegate.h.isPopupShowing();
                delegate.s(isOpen);
                delegate.m = isOpen;
                break;
            case 3:
                com.google.firebase.installations.a installationsObj = (com.google.firebase.installations.a) this.target;
                InstallationEntry token;
                Object lock = com.google.firebase.installations.a.m;
                // The static lock m is shared by all instances. The file lock is released in
                // finally even if the read throws, and acquireFileLock may return null, hence the
                // check.
                synchronized (lock) {
                    AppInstance firebaseApp = installationsObj.a_2;
                    firebaseApp.ensureActive();
                    ValuePair ref = ValuePair.acquireFileLock(firebaseApp.context);
                    try {
                        token = installationsObj.c.g();
                    } finally {
                        if (ref != null) ref.releaseFileLock();
                    }
                }
                InstallationEntry nextToken;
                try {
                    // REGISTER_ERROR and UNREGISTERED entries go to h. Any other status goes to b
                    // only when d.a accepts it; otherwise the run ends with nothing written or
                    // reported.
                    if (token.status != RegistrationStatus.REGISTER_ERROR && token.status != RegistrationStatus.UNREGISTERED) {
                        if (installationsObj.d.a(token)) {
                            nextToken = installationsObj.b(token);
                        } else return;
                    } else {
                        nextToken = installationsObj.h(token);
                    }
                } catch (FirebaseInstallationsException e) {
                    installationsObj.i(e);
                    return;
                }
                // The write uses the same static lock and file-lock pattern as the read, but the
                // computation between them runs unlocked.
                synchronized (lock) {
                    AppInstance firebaseApp = installationsObj.a_2;
                    firebaseApp.ensureActive();
                    ValuePair ref = ValuePair.acquireFileLock(firebaseApp.context);
                    try {
                        installationsObj.c.f(nextToken);
                    } finally {
                        if (ref != null) ref.releaseFileLock();
                    }
                }
                synchronized (installationsObj) {
                    // The new entry must be REGISTERED with a non-empty id, and either its id
                    // differs or the old entry was not REGISTERED. For example, old UNREGISTERED
                    // with id x and new REGISTERED with id x counts as changed.
                    boolean fidChanged = nextToken.status == RegistrationStatus.REGISTERED && !TextUtils.isEmpty(nextToken.id)
                            && (!TextUtils.equals(token.id, nextToken.id) || token.status != RegistrationStatus.REGISTERED);
                    if (fidChanged) {
                        Iterator it = installationsObj.k.iterator();
                        if (it.hasNext()) {
                            if (it.next() == null) throw new NullPointerException();
                            throw new ClassCastException();
                        }
                    }
                }
                // Only a REGISTERED entry copies its id into field j, under the same instance lock
                // as the check above.
                if (nextToken.status == RegistrationStatus.REGISTERED) {
                    String iidSnapshot = nextToken.id;
                    synchronized (installationsObj) {
                        installationsObj.j = iidSnapshot;
                    }
                }
                // REGISTER_ERROR, and the NOT_GENERATED or ATTEMPT_MIGRATION pair, each go to i
                // with an exception; any other status is passed to the j method.
                if (nextToken.status == RegistrationStatus.REGISTER_ERROR) {
                    FirebaseInstallationsException.a reason = FirebaseInstallationsException.a.BAD_CONFIG;
                    installationsObj.i(new FirebaseInstallationsException());
                } else if (nextToken.status == RegistrationStatus.NOT_GENERATED || nextToken.status == RegistrationStatus.ATTEMPT_MIGRATION) {
                    installationsObj.i(new IOException("Installation ID could not be validated with the Firebase servers (maybe it was deleted). Firebase Installations will need to create a new Installation ID and auth token. Please retry your last request."));
                } else {
                    installationsObj.j(nextToken);
                }
                break;
            case 4:
                OtpActivity activity = (OtpActivity) this.target;
                int i = OtpActivity.r;
                activity.g.setText(2132022188);
                break;
            case 5:
                Context context = (Context) this.target;
                FidelityQuery.runQuery(context, new DirectExecutor(), FidelityQuery.defaultQuery, false);
                break;
            case 6:
                TxSuccessFragment$onCreate$autoReceiptUI$1.b((TxSuccessFragment) this.target);
                break;
            case 7:
                View view = (View) this.target;
                // The rectangle runs from zero to the view's right and bottom, so a view with
                // right 200 and bottom 80 asks for Rect(0, 0, 200, 80) to be brought on screen.
                view.requestRectangleOnScreen(new Rect(0, 0, view.getRight(), view.getBottom()));
                break;
            default:
                // Any other id decrements the activity's counter d. When it reaches zero, an
                // ActionRunnerLibraryParts with code 7 is posted to the UI thread.
                YubiKeyPromptActivity promptActivity = (YubiKeyPromptActivity) this.target;
                int remaining = promptActivity.d - 1;
                promptActivity.d = remaining;
                if (remaining == 0) {
                    promptActivity.runOnUiThread(new ActionRunnerLibraryParts(promptActivity, 7));
                    break;
                }
                break;
        }
    }
}
