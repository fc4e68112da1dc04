package unnamed;

import android.app.Activity;
import android.widget.Toast;

import fr.ralrevex.android.fwk.adapters.ListAdapterAncestorSearch_ClientDataSet.SearchType;
import fr.fendato.android.nd2.R;

import java.util.HashMap;

/**
 * Picks the representative of the current order from REPRESENTANT and writes its code into
 * ORDREPCODE.
 */
public final class CodeRepDialog implements SettingsListener {
    public final OrderLineEditor order;
    public final Activity activity;

    public CodeRepDialog(OrderLineEditor order, Activity activity) {
        this.order = order;
        this.activity = activity;
    }

    /**
     * The title shows the order's current representative code.
     */
    public final void show() {
        HashMap map = new HashMap();
        map.put("PARCODEPARAM", SearchType.EQUAL);
        map.put("PARDESIGNATION", SearchType.CONTAIN);
        String title = this.activity.getString(R.string.lab_SelectedRep) + " " + this.order.order.getField("ORDREPCODE").asString();
        SearchResultDialog dialog = SearchResultDialog.newInstanceWithDefaults(this.activity, "REPRESENTANT", map, title);
        dialog.listHelper = this;
        dialog.show(this.activity);
    }

    @Override
    public final void applyParams(HashMap params) {
        String code = (String) params.get("PARCODEPARAM");
        ClientDataSet order = this.order.order;
        order.edit();
        order.getField("ORDREPCODE").setAsString(code);
        order.save(true);
        // For example "Smith  (R01)", with two spaces before the parenthesis.
        Toast.makeText(this.activity, this.activity.getString(R.string.lab_SelectedRep) + " " + params.get("PARDESIGNATION") + "  (" + code + ")", Toast.LENGTH_LONG).show();
    }
}
