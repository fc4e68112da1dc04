package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import fr.fendato.android.nd2.R;

/**
 * The deliveries waiting for export: credit notes of delivery returns and tour orders not yet
 * delivered or sent, each with its order lines, loaded by LoadTask (kind 3) into an expandable
 * list once the view exists (as RowHost does for the order lines).
 */
public class DeliveryExportScreen extends BaseFragment {
    public DeliveryExportLoader loader;
    public View host;
    public Context context;
    public ExpandableListView expandableList;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.frag_delivery_export, container, false);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.host = view;
        this.context = activity;
        new LoadTask(this, activity).execute();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        DatabaseHelper.closeAll(this.loader);
    }
}
