/*
 * Reports progress as Android broadcasts. Start, result and item events are each turned into a
 * text message, which sendBroadcastMessage stores under a string-resource key in an Intent whose
 * action is another string resource.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public final class BroadcastStatusReporter extends BaseEditor {
    /**
     * Holds no resources of its own, so there is nothing to release.
     */
    @Override
    public final void release() {
    }

    @Override
    public final void reportStart() {
        sendBroadcastMessage(new StringBuilder().append(this.context.getString(2132019292)));
    }

    @Override
    public final void reportResult(ReportResult reportResult, boolean z) {
        StringBuilder message = buildResultMessage(reportResult, z);
        // A null message from buildResultMessage means there is nothing to report, so no broadcast
        // is sent.
        if (message != null) {
            sendBroadcastMessage(message);
        }
    }

    @Override
    public final void reportItem(ReportItem reportItem) {
        sendBroadcastMessage(buildItemMessage(reportItem));
    }

    /**
     * Builds a fresh Intent with one string extra on each call and sends it to every receiver
     * registered for that action.
     */
    public final void sendBroadcastMessage(StringBuilder sb) {
        Context context = this.context;
        Intent intent = new Intent(context.getString(2132017889));
        Bundle bundle = new Bundle();
        bundle.putString(context.getString(2132017300), sb.toString());
        intent.putExtras(bundle);
        context.sendBroadcast(intent);
    }

    public BroadcastStatusReporter(Context context) {
        super(context);
    }
}
