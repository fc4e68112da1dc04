package unnamed;

import android.widget.CompoundButton;

import androidx.core.content.ContextCompat;

/**
 * The filter buttons of the delivery control page (DeliveryEditFragment): the checked one shows
 * its colour and sets the page's filter (first button 0: to deliver, second 1: delivered, all 2,
 * as DeliveryExporter.buildExportQuery reads it); once the list exists the deliveries are loaded
 * again with it.
 */
public final class FilterCheckedListener implements CompoundButton.OnCheckedChangeListener {
    public final DeliveryEditFragment fragment;
    public final int colorId;

    public FilterCheckedListener(DeliveryEditFragment fragment, int colorId) {
        this.fragment = fragment;
        this.colorId = colorId;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean checked) {
        if (!checked) {
            button.setBackgroundColor(0);
            return;
        }
        button.setBackgroundColor(ContextCompat.getColor(button.getContext(), colorId));
        DeliveryEditFragment page = this.fragment;
        page.filterMode = button == page.radioButtonOne ? 0 : button == page.radioButtonTwo ? 1 : 2;
        if (page.adapter != null) {
            new LoadDeliveriesTask(page, page.activity).execute();
        }
    }
}
