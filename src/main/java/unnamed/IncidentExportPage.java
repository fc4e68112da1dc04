package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import fr.fendato.android.nd2.R;

/**
 * The page of the delivery incidents waiting for export: ExportTask loads them (one group per
 * delivery, its incidents as children) and fills the page's list.
 */
public final class IncidentExportPage extends BaseFragment {
    public Context context;
    public ExpandableListView listView;
    public DeliveryIncidentExporter incidentLoader;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.statsync_incident_export_page, container, false);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.context = this.activity;
        new ExportTask(this, this.activity).execute("");
    }

    @Override
    public final void onDestroy() {
        if (this.incidentLoader != null) {
            this.incidentLoader.close();
        }
        super.onDestroy();
    }
}
