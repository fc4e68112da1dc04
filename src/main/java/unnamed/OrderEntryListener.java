package unnamed;

import fr.fendato.android.nd2.Act_OrderEntry;

/**
 * Kind 0: applies the order entry's search box to its article list (owner is the search listener,
 * a NameResolver of variant 0, whose second is the activity).
 */
public final class OrderEntryListener implements Runnable {
    public final NameResolver owner;
    public final int kind;

    public OrderEntryListener(NameResolver owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public final void run() {
        ((Act_OrderEntry) this.owner.second).applySearchQuery();
    }
}
