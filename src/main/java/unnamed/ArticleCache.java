package unnamed;

import android.content.DialogInterface;

import fr.fendato.android.nd2.Act_IntegrityControle;
import fr.fendato.android.nd2.Act_OrderEntry;

import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SignatureException;
import java.time.LocalDate;
import java.util.HashMap;

/**
 * One class serves several callbacks; kind decides how owner is cast: 1 leaves the order entry
 * once its exit is confirmed, and the store order's payment editor keeps one whose owner is its
 * Act_StoreOrder; kind 0 is the integrity check's step over the printed logs (LOGPRINT).
 */
public final class ArticleCache implements DialogInterface.OnClickListener, Fetcher, SettingsListener {
    public final Object owner;
    public final int kind;

    public ArticleCache(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    /**
     * Leaves the order entry without asking again.
     */
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Act_OrderEntry.closeOrderEntry((Act_OrderEntry) this.owner);
    }

    /**
     * Integrity check step (kind 0, owner the check task): the signatures of the logs printed from
     * the date on.
     */
    @Override
    public final HashMap collect(LocalDate from, ClosureCallback callback)
            throws IOException, InterruptedException, InvalidKeyException, NoSuchAlgorithmException, SignatureException {
        Act_IntegrityControle activity = ((IntegrityCheckTask) this.owner).controller;
        return Act_IntegrityControle.checkSignatures(activity, from, "LOGPRINT", "LPRNOLOGPRINT", "LPRROWSIGNATURE",
                "LPRREPORTSIGNATURE", "LPRDATE",
                (store, id, previous) -> store.buildLogPrintPayload(LogPrint.findById(activity, id), previous), callback);
    }

    /**
     * Kind 9: the row picked in the search result dialog goes to the dialog's listener, then the
     * dialog closes, as its clear button (SaveClickListener kind 5) does with empty values.
     */
    @Override
    public final void applyParams(HashMap row) {
        SearchResultDialog dialog = (SearchResultDialog) this.owner;
        if (dialog.listHelper != null) {
            dialog.listHelper.applyParams(row);
        }
        dialog.dismiss();
    }
}
