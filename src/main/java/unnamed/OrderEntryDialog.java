/*
 * Lets the user tick rows in a ClientDataSet and keeps a baseline copy of each tick in
 * OLD_ValueSelected. Cancelling by the cancel button, an outside touch or back copies the baseline
 * back into SELECTED. Confirming needs at least one selected row; it refreshes the order entry
 * screen, dismisses, then copies SELECTED into the baseline. Both copy loops walk the data set
 * from position 0 until isAfterLast, editing and saving each row.
 */
package unnamed;

import android.app.Dialog;
import android.content.res.Resources;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import fr.fendato.android.fragments.Frag_OrderCenterMenu;
import fr.fendato.android.nd2.Act_OrderEntry;

import java.util.ArrayList;

public final class OrderEntryDialog extends Dialog implements View.OnClickListener {
    /**
     * Reset to false by both restoreSelection and confirmSelection.
     */
    public boolean busy;
    public final boolean active;
    public final Act_OrderEntry orderEntry;
    public final ClientDataSet rows;
    public final Resources resources;

    public OrderEntryDialog(Act_OrderEntry orderEntry, ClientDataSet rows) {
        super(orderEntry);
        this.active = true;
        this.orderEntry = orderEntry;
        this.rows = rows;
        this.resources = orderEntry.getResources();
        this.requestWindowFeature(1);
        this.setContentView(2131624069);
        ((ImageButton)this.findViewById(2131427778)).setOnClickListener(this);
        ((ImageButton)this.findViewById(2131427777)).setOnClickListener(this);
        TextView titleView = (TextView)this.findViewById(2131427780);
        ListView listView = (ListView)this.findViewById(2131427779);
        // The dialog's rows object goes to the list adapter twice, so the list and this dialog
        // work on the same rows.
        listView.setAdapter(new SelectionListAdapter(this, orderEntry, rows, rows, listView));
        this.setCanceledOnTouchOutside(true);
        // Dialog.dismiss does not run the cancel listener, which is why the cancel button calls
        // restoreSelection itself.
        this.setOnCancelListener(dialog -> restoreSelection());
    }

    public final void restoreSelection() {
        this.busy = false;
        ClientDataSet rows = this.rows;
        rows.moveTo(0);

        while(!rows.isAfterLast()) {
            rows.edit();
            // A row with OLD_ValueSelected true and SELECTED false ends with SELECTED true.
            rows.getField("SELECTED").setAsBoolean(rows.getField("OLD_ValueSelected").asBoolean());
            rows.save(true);
            rows.moveNext();
        }

    }

    public final void confirmSelection() {
        this.busy = false;
        ClientDataSet rows = this.rows;
        rows.moveTo(0);

        // The loop only scans for the first selected row; an empty selection returns early.
        while(true) {
            Act_OrderEntry orderEntry = this.orderEntry;
            if (rows.isAfterLast()) {
                // Nothing is selected.
                Toast.makeText(orderEntry.getApplicationContext(), orderEntry.getResources().getString(2132020076), Toast.LENGTH_SHORT).show();
                return;
            }

            if (!rows.getField("SELECTED").asBoolean()) {
                rows.moveNext();
                continue;
            }

            // The refresh runs before dismiss and before the baseline is updated.
            orderEntry.refreshWithCategoryTypeFilter();
            this.dismiss();
            break;
        }

        // Runs only after a successful confirm, so the current ticks become the baseline that a
        // later cancel restores.
        rows.moveTo(0);

        while(!rows.isAfterLast()) {
            rows.edit();
            rows.getField("OLD_ValueSelected").setAsBoolean(rows.getField("SELECTED").asBoolean());
            rows.save(true);
            rows.moveNext();
        }

    }

    @Override
    public final void onClick(View view) {
        int id = view.getId();
        // Clicks from any other view id do nothing.
        if (id != 2131427777) {
            if (id == 2131427778) {
                this.confirmSelection();
            }
        } else {
            this.dismiss();
            this.restoreSelection();
        }

    }
}
