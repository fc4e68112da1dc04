package unnamed;

import android.content.Context;

import fr.fendato.android.nd2.R;

/**
 * Column hooks of several data sets, picked by kind like NameHook's. Built with a context, it shows
 * a 0/1 flag as yes or no (the article sheet's ARTDOMVENTE, ARTACCISERIGHT, ARTVIGNETTERIGHT and
 * ARTFREEARTICLE). Kind 2 is the customer's first name: a change rebuilds the customer code, as
 * the name's NameHook does. The other kinds keep the base behaviour (the value as it is).
 */
public final class ColumnRule extends BaseFormatter {
    public final int kind;
    public final Object target;
    public final Context context;

    public ColumnRule(Context context) {
        this.kind = -1;
        this.target = null;
        this.context = context;
    }

    public ColumnRule(Object target, int kind) {
        this.kind = kind;
        this.target = target;
        this.context = null;
    }

    @Override
    public String format(String value, CursorRecord record) {
        if (this.kind == -1) {
            // Only the exact text "1" is shown as yes; any other value, "0" included, as no.
            return this.context.getString("1".equals(value) ? R.string.lab_Oui : R.string.lab_Non);
        }
        return super.format(value, record);
    }

    @Override
    public void refresh() {
        if (this.kind == 2) {
            ((CustomerDeliveryStore) this.target).generateCustomerCode();
        }
    }
}
