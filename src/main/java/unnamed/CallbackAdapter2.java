/*
 * Uses one ChangeListener class for two observers, chosen by kind.
 */
package unnamed;

import com.fenvevo.merchant.reader.identitylib.authlogin.OnAuthLoginAction;
import com.fenvevo.merchant.reader.identitylib.ui.activities.LoginActivity;
import com.fenvevo.merchant.reader.troubleshooting.ui.BtConnectionFailureFragment;

public final class CallbackAdapter2 implements ChangeListener {
    public final Object target;
    public final int kind;
    public CallbackAdapter2(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }
    @Override
    public final void onChanged(Object obj) {
        // kind selects the observer this instance forwards to
        switch (this.kind) {
            case 0:
                // For kind 0, the target is cast to UnaryFunction and passed to
                // BtConnectionFailureFragment.k together with the changed value.
                BtConnectionFailureFragment.k((UnaryFunction) this.target, obj);
                return;
            default:
                // Any kind other than 0 lands here, so the target must be a LoginActivity and each
                // value an OnAuthLoginAction, or the casts throw ClassCastException.
                LoginActivity.k((LoginActivity) this.target, (OnAuthLoginAction) obj);
                return;
        }
    }
}
