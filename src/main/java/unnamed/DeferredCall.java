/*
 * Packs one of two UI actions into a Runnable so it can be posted and run later: applying a
 * typeface and style to a TextView, or delivering a cancelled intent-sender result to an
 * ActivityResultRegistry. The constructor used fixes kind, and run switches on it.
 */
package unnamed;

import android.content.Intent;
import android.content.IntentSender;
import android.graphics.Typeface;
import android.widget.TextView;

import androidx.activity.result.ActivityResultRegistry;

public final class DeferredCall implements Runnable {

    public final int kind;
    public final Object payload;
    public final Object target;
    /**
     * Typeface style for kind 0, request code for kind 1.
     */
    public final int argument;

    public DeferredCall(TextView textView, Typeface typeface, int i) {
        this.kind = 0;
        this.target = textView;
        this.payload = typeface;
        this.argument = i;
    }

    public DeferredCall(ActivityResultRegistry componentActivity, int i, IntentSender.SendIntentException sendIntentException) {
        this.kind = 1;
        this.payload = componentActivity;
        this.argument = i;
        this.target = sendIntentException;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                ((TextView) this.target).setTypeface((Typeface) this.payload, this.argument);
                return;
            default:
                Intent putExtra = new Intent().setAction("androidx.activity.result.contract.action.INTENT_SENDER_REQUEST").putExtra("androidx.activity.result.contract.extra.SEND_INTENT_EXCEPTION", (IntentSender.SendIntentException) this.target);
                ActivityResultRegistry componentActivity = (ActivityResultRegistry) this.payload;
                // Result code 0 is Activity.RESULT_CANCELED, and the exception travels as an extra
                // of the result intent under the intent-sender contract's keys.
                componentActivity.dispatchResult(this.argument, 0, putExtra);
                return;
        }
    }
}
