package unnamed;

import fr.fendato.android.nd2.Act_NewCustomer;

import java.util.HashMap;

/**
 * Shared callback adapter; owner and delegate are cast to a different type by each callback, so
 * only the matching constructor suits each use: a task's dialog and the tasks left
 * (AlertDialog2.runNext), or the new-customer screen and a field name (applyParams). (Glide's
 * decode callbacks, a JSON-RPC client listener and curve arithmetic merged in here are those
 * libraries' own.)
 */
public final class ProgressHolder implements SettingsListener {
    public Object owner;
    public Object delegate;

    public ProgressHolder(Object obj, Object obj2) {
        this.owner = obj;
        this.delegate = obj2;
    }

    @Override
    public final void applyParams(HashMap hashMap) {
        Act_NewCustomer act_NewCustomer = (Act_NewCustomer) this.owner;
        act_NewCustomer.session.customerTable.edit();
        // Stores the tax code picked in the parameters into the field named by delegate.
        act_NewCustomer.session.customerTable.getField((String) this.delegate).setAsString((String) hashMap.get("FATCODETAXE"));
    }

    /**
     * Argument order is delegate then owner, the reverse of the two-argument constructor; the flag
     * is ignored.
     */
    public ProgressHolder(Object obj, Object obj2, boolean z) {
        this.delegate = obj;
        this.owner = obj2;
    }

    public ProgressHolder(int i) {}
}
