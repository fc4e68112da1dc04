package unnamed;

import android.view.View;

/**
 * A click on a balance row (EncoursListAdapter): a group row (level 1) opens or closes its lines.
 */
public final class ImageRowClickListener extends ListRowHolder {

    public ImageRowClickListener(BaseListAdapter adapter, View row, int kind) {
        super(adapter, row, kind);
    }

    @Override
    public final void onAction(View view, View row) {
        EncoursListAdapter encours = (EncoursListAdapter) this.adapter;
        if (encours.dataSet.getField("LEVEL").asInt() == 1) {
            encours.toggleExpanded();
            encours.notifyDataSetChanged();
        }
    }
}
