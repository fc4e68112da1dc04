package unnamed;

import android.view.View;

import fr.fendato.android.nd2.Act_OrderEntry;

/**
 * A tap on a group row of the order entry's left tree (OrderEntryTreeAdapter, kind 6): the row
 * becomes the selected group and the centre list shows that group's articles, the first grouping
 * code for a top row (LEVEL 2), both codes for a second-level row. It is what
 * Act_OrderEntry.onClickCancelSearchGroup undoes.
 */
public final class DispatchClickListener extends ListRowHolder {

    public DispatchClickListener(OrderEntryTreeAdapter adapter, View row, int kind) {
        super(adapter, row, kind);
    }

    @Override
    public final void onAction(View view, View row) {
        OrderEntryTreeAdapter tree = (OrderEntryTreeAdapter) this.adapter;
        Act_OrderEntry screen = tree.orderEntryActivity;
        ClientDataSet groups = tree.dataSet;
        int index = groups.currentIndex;
        String familyCode = groups.getField(tree.labelKey).asString();
        String groupCode = groups.getField("LEVEL").asInt() == 1 ? groups.getField(tree.groupKey).asString() : null;
        // Only one group row is selected at a time.
        if (groups.locate(new String[]{"SELECTED"}, new String[]{"1"})) {
            groups.edit();
            groups.getField("SELECTED").setBoolean(false);
            groups.save(true);
        }
        groups.moveTo(index);
        groups.edit();
        groups.getField("SELECTED").setBoolean(true);
        groups.save(true);
        tree.notifyDataSetChanged();
        screen.searchGroupView.setVisibility(View.VISIBLE);
        SearchCriteria criteria = screen.searchCriteria;
        criteria.familyFilter = familyCode;
        criteria.groupFilter = groupCode;
        criteria.searchText = null;
        screen.centerMenu.initList(screen.orderData.orderLineTable2, criteria);
    }
}
