/*
 * Routes each change notification to one of two static handlers chosen by the kind fixed at
 * construction, casting the stored target to the type that handler expects.
 */
package unnamed;

import com.fenvevo.base.common.util.ViewState;
import com.fenvevo.merchant.reader.troubleshooting.ui.BtResetOptionFragment;
import com.fenvevo.merchant.reader.ui.activities.CardReaderPageActivity;

public final class ChangeObserver implements ChangeListener {
    public final int kind;
    public final Object target;

    public ChangeObserver(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onChanged(Object value) {
        switch (this.kind) {
            case 0:
                BtResetOptionFragment.k((Callback3) this.target, value);
                return;
            // Any kind other than 0 lands here, so the target must be a CardReaderPageActivity and
            // the value a ViewState, or the casts throw ClassCastException.
            default:
                CardReaderPageActivity.q((CardReaderPageActivity) this.target, (ViewState) value);
                return;
        }
    }
}
