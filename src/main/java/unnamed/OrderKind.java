/*
 * Document header kinds, each tied to a string resource. toString returns that resource's text
 * from the application context. from maps a header text back to a kind by comparing it
 * case-insensitively with those texts.
 */
package unnamed;

import android.content.Context;

import fr.fendato.android.application.Application_ND2;
import fr.fendato.android.nd2.R;

public enum OrderKind {
    SharedOp(R.string.cod_entetedoc_cdeprepamobile),
    Order(R.string.cod_entetedoc_cde),
    Ticket(R.string.cod_entetedoc_cdepetitepeau),
    PendingTicket(R.string.cod_entetedoc_cdeprepa)

    ;

    /** String resource id of the displayed label */
    private final int mlabel;

    OrderKind(int labelId) {
        mlabel = labelId;
    }

    /**
     * Matching uses the resource texts, not constant names; unknown text or a null argument
     * returns null, because equalsIgnoreCase(null) is false.
     */
    public static OrderKind from(String headerType) {
        for (OrderKind mode : OrderKind.values()) {
            if (mode.toString().equalsIgnoreCase(headerType)) {
                return mode;
            }
        }
        return null;
    }

    @Override
    public String toString() {
        // Every call reads the resource through the application context, so the context must
        // already be available.
        Context appContext = Application_ND2.getAppContext();
        Context ctx = appContext;
        return ctx.getString(mlabel);
    }

}
