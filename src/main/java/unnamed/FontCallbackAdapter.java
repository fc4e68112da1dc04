/*
 * Responds to font loading results by marking the shared FontRequestState dirty and asking its
 * listener view, if the reference still yields one, to refresh its state. A successful retrieval
 * and a failure both take this path. Only a retrieval flagged as an invalid typeface result
 * changes nothing.
 */
package unnamed;

import android.graphics.Typeface;

public final class FontCallbackAdapter extends DateUtils {
    public final FontRequestState state;

    public FontCallbackAdapter(FontRequestState state) {
        this.state = state;
    }

    @Override
    public final void onFontRetrieved(Typeface typeface, boolean isInvalidTypefaceResult) {
        if (!isInvalidTypefaceResult) {
            final FontRequestState l10n = state;
            l10n.dirty = true;
            // When the reference yields null, the refresh is skipped but the dirty flag stays set.
            final StatefulView statefulView = (StatefulView) l10n.listenerRef.get();
            if (statefulView != null) {
                statefulView.refreshState();
            }
        }
    }

    @Override
    public final void onFontRetrievalFailed(int reason) {
        final FontRequestState l10n = state;
        l10n.dirty = true;
        final StatefulView statefulView = (StatefulView) l10n.listenerRef.get();
        if (statefulView != null) {
            statefulView.refreshState();
        }
    }
}
