package unnamed;

import android.content.DialogInterface;

import fr.fendato.android.nd2.Act_OrderEntry;

/**
 * One class serves several callbacks; kind decides how owner is cast: 1 leaves the order entry
 * once its exit is confirmed, and the store order's payment editor keeps one whose owner is its
 * Act_StoreOrder.
 */
public final class ArticleCache implements DialogInterface.OnClickListener {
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
}
