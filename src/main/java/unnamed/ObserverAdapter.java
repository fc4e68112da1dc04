/*
 * Change listener that forwards every new value to one of two static handlers chosen by kind: kind
 * 0 passes the target as a CardReaderPageActivity with the value as a ViewState, and any other
 * kind passes the target as a Callback3 to ReaderNotFoundFragment's handler.
 */
package unnamed;

import com.fenvevo.base.common.util.ViewState;
import com.fenvevo.merchant.reader.troubleshooting.ui.ReaderNotFoundFragment;
import com.fenvevo.merchant.reader.ui.activities.CardReaderPageActivity;

public final class ObserverAdapter
        implements ChangeListener {
    /**
     * Fixed at construction; target must have the type that kind implies or onChanged throws
     * ClassCastException.
     */
    public final int kind;
    public final Object target;

    @Override
    public final void onChanged(Object p1) {
        switch (kind) {
            case 0: {
                CardReaderPageActivity.t((CardReaderPageActivity) target, (ViewState) p1);
                return;
            }
            default: {
                ReaderNotFoundFragment.k((Callback3) target, p1);
                return;
            }
        }
    }

    public ObserverAdapter(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }
}
