/*
 * Change listener that passes each new value, together with its target, to one of three static
 * handlers, chosen by the type given at construction.
 */
package unnamed;

import com.fenvevo.merchant.reader.autoreceipt.AutoReceiptSettingsActivity;
import com.fenvevo.merchant.reader.troubleshooting.ui.BluetoothResetInstructionsFragment;
import com.fenvevo.merchant.reader.troubleshooting.ui.ReaderSelectionFragment;

public final class ForwardingObserver implements ChangeListener {

    public final int type;
    public final Object target;

    public ForwardingObserver(Object obj,int type) {
        this.type=type;
        this.target = obj;
    }

    @Override
    public final void onChanged(Object t) {
        // Types 0 and 1 need a Callback3 target; every other type needs an
        // AutoReceiptSettingsActivity target and a Boolean value, otherwise the casts throw
        // ClassCastException.
        switch (type){
            case 0:
                BluetoothResetInstructionsFragment.k((Callback3)this.target, t);
                break;
            case 1:
                ReaderSelectionFragment.j((Callback3)this.target, t);
                break;
            default:
                AutoReceiptSettingsActivity.k((AutoReceiptSettingsActivity) this.target, (Boolean) t);
        }
    }
}
