/*
 * Handles a row action whose behaviour is picked by variant. Variant 0 does nothing. Variant 1
 * looks for articles used by the commercial operation's order lines but absent from ARTICLE; it
 * asks for confirmation when none are missing, and otherwise shows their numbers. Any other
 * variant opens a popup menu on the clicked view, handled by the store order screen. Only variant
 * 1 returns true.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.view.Gravity;
import android.view.View;

import java.util.ArrayList;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.PopupMenu;

public final class OrderMenuAction extends RowActionListener {
    public final int variant;
    public final BaseListAdapter target;

    public OrderMenuAction(BaseListAdapter baseListAdapter, View view, int i) {
        // The parent always receives 1; the requested variant is kept here.
        super(baseListAdapter, view, 1);
        this.variant = i;
        // Kept as the base type and cast per variant, so the adapter must match the variant or a
        // ClassCastException follows.
        this.target = baseListAdapter;
    }

    @Override
    public final boolean onMenuClick(View view) {
        BaseListAdapter adapter = this.target;
        switch (this.variant) {
            case 0:
                break;
            case 1:
                CommercialHolder commercialRowAdapter = (CommercialHolder) adapter;
                int orderNumber = commercialRowAdapter.dataSet.fieldByName("COMMERCIAL_OP").asInt();
                CommercialOrderStatistics statistics = commercialRowAdapter.state;
                // Articles referenced by the order lines but missing from the article table
                ArrayList missingArticles = new ArrayList();
                // The LEFT JOIN with ARTNOARTICLE IS NULL keeps only lines whose article has no
                // row, and DISTINCT lists each article once. E.g. lines for articles 10, 10 and
                // 12, with 12 unknown, give [12].
                String query = SqlBuilder.withPrefix(orderNumber,
                        "SELECT DISTINCT ODLNOARTICLE FROM MSTAT_ORDERLINE  LEFT JOIN ARTICLE ON ARTICLE.ARTNOARTICLE = MSTAT_ORDERLINE.ODLNOARTICLE  WHERE ARTNOARTICLE IS NULL AND ODLNOORDER = ");
                Cursor cursor = DatabaseHelper.getDatabase(statistics.context).rawQuery(query, null);
                while (cursor.moveToNext()) {
                    missingArticles.add(Integer.valueOf(cursor.getInt(cursor.getColumnIndex("ODLNOARTICLE"))));
                }
                cursor.close();
                Context context = commercialRowAdapter.context;
                if (missingArticles.isEmpty()) {
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
                    alertDialogBuilder.setTitle(2132017835);
                    alertDialogBuilder.setMessage(2132017842);
                    alertDialogBuilder.setPositiveButton(2132018328, new DialogClickListener6(this, 8));
                    alertDialogBuilder.setNegativeButton(2132018327, null);
                    alertDialogBuilder.show();
                } else {
                    // The list prints through ArrayList.toString, e.g. [12, 15], after the message
                    // text.
                    DialogUtils.showMessage(context, commercialRowAdapter.context.getString(2132019825) + missingArticles);
                }
                return true;
            default:
                OrderLineAdapter2 orderLineAdapter2 = (OrderLineAdapter2) adapter;
                Context lineContext = orderLineAdapter2.context;
                PopupMenu popupMenu = new PopupMenu(lineContext, view);
                popupMenu.inflate(2131755052);
                // Anchors the popup at the top end of the clicked view.
                popupMenu.setGravity(Gravity.TOP | Gravity.END);
                // The line's items are the till's own actions: the till (the adapter's context)
                // handles them by id, as it does its options menu.
                popupMenu.setOnMenuItemClickListener(((fr.fendato.android.nd2.Act_StoreOrder) lineContext)::onOptionsItemSelected);
                popupMenu.setForceShowIcon(true);
                popupMenu.show();
                break;
        }
        return false;
    }
}
