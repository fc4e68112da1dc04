/*
 * Shows deliveries as expandable groups with their order line sets as children, each drawn from
 * its own layout and bound tag by tag. Child tags get no extra binding. For group tags, the
 * collapse indicator's background shows whether the group is expanded, and the click-parent button
 * opens or closes the group on the screen's list.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ExpandableListView;

import fr.fendato.android.nd2.R;

import java.util.ArrayList;

/**
 * DeliveryExportScreen's rows: one group a delivery (DEONAME, ORDEXPNUM), its order lines as
 * children; the group's ROW_CLICK_PARENT button folds or unfolds it, IM_COLLAPES shows which.
 */
public final class DeliveryLinesAdapter extends BaseRowAdapter {
    public final DeliveryExportScreen screen;

    public DeliveryLinesAdapter(DeliveryExportScreen screen, Context context, ClientDataSet deliveries, ArrayList orderLineSets,
                                String[] childTags, String[] groupTags) {
        super(context, deliveries, orderLineSets, R.layout.row_delivery_export_group, R.layout.row_delivery_export_line,
                childTags, groupTags);
        this.screen = screen;
    }

    @Override
    public final void bindChildTag(View row, View focusedRow, String tag, int groupPosition) {
    }

    @Override
    public final void bindGroupTag(ViewGroup parent, View view, String tag, View rowView, int groupPosition) {
        // The list is read from the screen each time a group is bound, so the screen's
        // expandableList must already be set by then.
        ExpandableListView list = screen.expandableList;
        if ("IM_COLLAPES".equals(tag)) {
            // The background is chosen when the row is bound and changes only when the group is
            // bound again.
            view.setBackgroundResource(list.isGroupExpanded(groupPosition) ? R.drawable.expand_button_expanded : R.drawable.expand_button_collapsed);
        } else if ("ROW_CLICK_PARENT".equals(tag) && view instanceof Button) {
            // The listener keeps the groupPosition of this binding. Only a Button gets one, so a
            // view with this tag of another type does nothing on click.
            view.setOnClickListener(v -> {
                if (list.isGroupExpanded(groupPosition)) {
                    list.collapseGroup(groupPosition);
                } else {
                    list.expandGroup(groupPosition);
                }
            });
        }
    }
}
