/*
 * When a spinner item is picked, its id becomes ORDNOSOCAUX on the current order. The order is
 * saved, the left menu is reloaded from the telesales table, and the center list is rebuilt from
 * the order-line table with the family, group and search filters cleared.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import fr.fendato.android.fragments.Frag_OrderCenterMenu;
import fr.fendato.android.nd2.Act_OrderEntry;

import java.util.List;

public final class OrderSpinnerListener implements AdapterView.OnItemSelectedListener {
    public final Act_OrderEntry activity;
    public final List items;

    public OrderSpinnerListener(Act_OrderEntry activity, List items) {
        this.activity = activity;
        this.items = items;
    }

    /**
     * The list item at position must be a Pair2 whose first value is an Integer, so items must
     * match the spinner's entries index for index.
     */
    @Override
    public final void onItemSelected(AdapterView parent, View view, int position, long id) {
        // get the Id stored in the selected item
        int orderId = (Integer) ((Pair2) items.get(position)).first;
        // Ids of 0 or less, and the id the order already holds, cause no edit, save or reload.
        Act_OrderEntry activity = this.activity;
        if(orderId > 0 && orderId != activity.orderData.order.getField("ORDNOSOCAUX").asInt()) {
            activity.orderData.order.edit();
            FieldValue secondOrderNumberField = activity.orderData.order.getField("ORDNOSOCAUX");
            secondOrderNumberField.setInt(orderId);
            // The order is put in edit mode, changed and saved, in that order, before any menu is
            // refreshed.
            activity.orderData.order.save(true);
            activity.leftMenu.loadItems(activity.orderData.telesalesBeforeTable);
            Frag_OrderCenterMenu centerMenu = activity.centerMenu;
            ClientDataSet subtable = activity.orderData.orderLineTable2;
            SearchCriteria criteria = activity.searchCriteria;
            // applyArticleTypeFilter runs before the family, group and search fields are nulled
            // and before initList receives the criteria.
            activity.applyArticleTypeFilter();
            criteria.familyFilter = null;
            criteria.groupFilter = null;
            criteria.searchText = null;
            centerMenu.initList(subtable, criteria);
        }
    }

    @Override
    public final void onNothingSelected(AdapterView adapterView) {}

}
