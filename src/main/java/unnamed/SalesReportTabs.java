/*
 * Builds a dialog showing one till session's sales statistics in tabs. The constructor inflates
 * the layout, adds eight tabs and installs TabChangedListener. It then wires the close button,
 * fills the summary tab itself and shows the dialog. One SalesReport is opened for the session and
 * kept for the dialog's lifetime, and it is closed when the dialog leaves its window.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TabHost;
import android.widget.TextView;

import fr.fendato.android.nd2.R;

/**
 * The till's checkout statistics (store menu): the sales of one till session (STORESTATE id) read
 * through SalesReport, in tabs that TabChangedListener fills when each becomes current: summary,
 * payments summary, payments, articles, families, users, VAT, hourly chart. Shows itself when
 * built.
 */
public final class SalesReportTabs extends Dialog {
    public final Context context;
    public final Resources resources;
    public final SalesReport report;
    public final View rootView;
    public final TabHost tabHost;

    public SalesReportTabs(Context context, int stateId) {
        super(context);
        this.context = context;
        this.resources = context.getResources();
        this.report = new SalesReport(context, stateId);
        rootView = LayoutInflater.from(context).inflate(R.layout.dialog_checkout_statistics, null);
        tabHost = (TabHost) rootView.findViewById(android.R.id.tabhost);
        // A TabHost found by id, rather than hosted by a TabActivity, needs setup() before addTab,
        // or adding tabs fails.
        tabHost.setup();
        // Positions match TabChangedListener's branches.
        addTab(R.string.checkout_stats_summary, R.id.checkout_stats_summary);
        addTab(R.string.checkout_stats_settlements, R.id.checkout_stats_settlements);
        addTab(R.string.checkout_stats_payments, 2131429502);
        addTab(R.string.checkout_stats_articles, 2131429498);
        addTab(R.string.checkout_stats_families, 2131429501);
        addTab(R.string.checkout_stats_users, 2131429507);
        addTab(R.string.checkout_stats_vat, 2131429508);
        addTab(R.string.checkout_stats_hours, 2131428745);
        tabHost.setCurrentTab(0);
        // The listener is attached only after tab 0 is made current, so it is not called for the
        // first tab, which is why showSummary runs explicitly below.
        tabHost.setOnTabChangedListener(new TabChangedListener(this));
        rootView.findViewById(R.id.checkout_stats_close).setOnClickListener(v -> dismiss());
        setContentView(rootView);
        showSummary();
        show();
    }

    /**
     * The label's text serves as both the tab's tag and its indicator, so two tabs with the same
     * label string would share a tag.
     */
    public final void addTab(int label, int contentId) {
        String text = resources.getString(label);
        tabHost.addTab(tabHost.newTabSpec(text).setIndicator(text).setContent(contentId));
    }

    /** The session (store, opening, user) and its ticket totals. */
    public final void showSummary() {
        report.loadStoreState();
        ClientDataSet state = report.storeStateTable;
        // With no session row, the store, opening and user views keep their inflated text, but the
        // ticket totals below are still read.
        if (!state.records.isEmpty()) {
            setText(R.id.checkout_stats_store, state.getField("SSTSTORENAME").getText());
            setText(R.id.checkout_stats_opening, state.getField("SSTDATEOPEN").getText());
            setText(R.id.checkout_stats_user, state.getField("SSTUSER").getText());
        }
        Cursor cursor = report.getTicketSummary();
        try {
            // When the summary query returns no row, the totals keep the layout's text. Amounts
            // are shown with 2 decimals through formatAmount.
            if (cursor.moveToFirst()) {
                setText(R.id.checkout_stats_tickets, String.valueOf(cursor.getInt(cursor.getColumnIndex("NB_TICKET"))));
                setText(R.id.checkout_stats_articles_count, String.valueOf(cursor.getInt(cursor.getColumnIndex("NBREARTICLE"))));
                setText(R.id.checkout_stats_total, NumberFormatter.formatAmount(cursor.getDouble(cursor.getColumnIndex("SUM_TICKET")), 2));
                setText(R.id.checkout_stats_discount, NumberFormatter.formatAmount(cursor.getDouble(cursor.getColumnIndex("SUM_DISCOUNT")), 2));
                setText(R.id.checkout_stats_escompte, NumberFormatter.formatAmount(cursor.getDouble(cursor.getColumnIndex("SUM_ESCOMPTE")), 2));
                setText(R.id.checkout_stats_deposit, NumberFormatter.formatAmount(cursor.getDouble(cursor.getColumnIndex("SUM_DEPOSIT")), 2));
            }
        } finally {
            // The finally block closes the cursor even when a column lookup or formatting throws.
            cursor.close();
        }
    }

    private void setText(int id, String text) {
        ((TextView) rootView.findViewById(id)).setText(text);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // super runs first, then the report is released, so no tab can read it after the dialog
        // detaches.
        report.close();
    }
}
