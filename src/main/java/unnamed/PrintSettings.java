package unnamed;

import android.content.Context;

/**
 * Type of {@link OrderLineEditor#printSettings}: the print settings of a document, built with the
 * editor for index -1 (no document known yet). It keeps what it is given; nothing reads it.
 */
public final class PrintSettings {
    public final Context context;
    public final int documentIndex;

    public PrintSettings(Context context, int documentIndex) {
        this.context = context;
        this.documentIndex = documentIndex;
    }
}
