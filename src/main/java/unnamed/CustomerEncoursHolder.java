package unnamed;

import fr.ralrevex.android.fwk.graphique.ListViewProgressLoad;

/**
 * One type serving several roles, chosen by the constructor's kind: kind 0 holds the customer
 * balance screen for the payment editor (the payment check reads it back as target), kind 8 is
 * the observer kept by the voice search's incident store, kind 9 redraws the customer list once
 * its scrolling stops. Callers read the object it serves as target (payment check) or owner (the
 * incident store's tour order update).
 */
public final class CustomerEncoursHolder implements ListViewProgressLoad.OnStopScrollingListener {
    public final Object target;
    public final Object owner;
    public final int kind;

    public CustomerEncoursHolder(Object target, int kind) {
        this.target = target;
        this.owner = target;
        this.kind = kind;
    }

    @Override
    public void onStopScrolling() {
        if (kind == 9) {
            ((CustomerListFragment) target).listAdapter.notifyDataSetChanged();
        }
    }
}
