/*
 * Dialog listing the history of one store state. It sizes itself to 80% by 85% of the screen with
 * a 0.4 dim and opens a HistoryDataSource. It then runs a two-part UNION query over STOREHISTO and
 * gives the opened query to a TableRowAdapter on the main list. The first part joins
 * STOREFINANCIALOPE and labels store financial operations by SFOTYPE, and the second labels shared
 * operations. Each part pads with NULLs the columns the other part fills. The data source is
 * closed when the dialog leaves its window.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Point;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListView;

import com.google.android.material.button.MaterialButton;

import fr.fendato.android.nd2.R;

public final class StoreHistoryDialog extends Dialog {

    public final Context context;
    public final int stateId;
    public final HistoryDataSource dataSource;

    public StoreHistoryDialog(final Context ctx, int stateId) {
        super(ctx);
        // Android requires window features to be requested before content is set, so this comes
        // ahead of setContentView.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.context = ctx;
        this.stateId = stateId;
        View view1 = LayoutInflater.from(this.context).inflate(R.layout.table_view, null);
        this.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        Display display = this.getWindow().getWindowManager().getDefaultDisplay();
        Point point = new Point();
        display.getSize(point);
        int screenWidth = point.x;
        int screenHeight = point.y;
        // A 1080 by 1920 screen gives an 864 by 1632 content area.
        this.setContentView(view1, new ViewGroup.LayoutParams(80 * screenWidth / 100, 85 * screenHeight / 100));
        WindowManager.LayoutParams params = this.getWindow().getAttributes();
        params.dimAmount = 0.4f;
        this.getWindow().setAttributes(params);
        this.dataSource = new HistoryDataSource(this.context);
        ListView listView = findViewById(R.id.mainLV);
        MaterialButton backBtn = findViewById(R.id.back_btn);
        MaterialButton excelBtn = findViewById(R.id.excel_btn);
        backBtn.setOnClickListener(new ClickDispatcher2(this, 3));
        excelBtn.setOnClickListener(new ClickDispatcher3(this, 2));
        HistoryDataSource historyDataSource = this.dataSource;
        // Opened here before the query runs, and closed in onDetachedFromWindow.
        historyDataSource.open();
        // The CASE turns each SFOTYPE code string taken from resources into a display label.
        StringBuilder storeOpQuery = new StringBuilder("SELECT SHIIDHISTO, SHIDATETIME, SHIOPERATION, NULL AS ORDCUSCAT,  NULL AS ORDND2TYPE, NULL AS ORDSHARETREATEDBY, NULL AS ORDSHARETREATEDDATE,(CASE SFOTYPE   WHEN '");
        storeOpQuery.append(ctx.getString(R.string.local_supplier_financial_operation));
        storeOpQuery.append("' THEN '");
        // Single quotes in the labels are doubled because the labels sit inside SQL string
        // literals.
        storeOpQuery.append(ctx.getString(R.string.msg_filter11).replace("'", "''"));
        storeOpQuery.append("'   WHEN '");
        storeOpQuery.append(ctx.getString(R.string.external_supplier_financial_operation));
        storeOpQuery.append("' THEN '");
        storeOpQuery.append(ctx.getString(R.string.external_supplier).replace("'", "''"));
        storeOpQuery.append("'   WHEN '");
        storeOpQuery.append(ctx.getString(R.string.customer_financial_operation));
        storeOpQuery.append("' THEN '");
        storeOpQuery.append(ctx.getString(R.string.customer).replace("'", "''"));
        storeOpQuery.append("'   WHEN '");
        ColumnHelper.appendResourcePair(ctx, R.string.affair_financial_operation, storeOpQuery, "' THEN '", R.string.event_code);
        // Adds the cancelled label inside " (...)" when SFOCANCEL is 1 and ends the first SELECT.
        // That part is limited to this state and to the store financial operation value.
        ColumnHelper.appendResourceBetween(R.string.cancelled, ctx, "'   END) || (CASE SFOCANCEL WHEN 1 THEN ' (", ")' ELSE '' END) AS Operation, NULL AS ORDNOORDER, NULL AS numCommande, NULL AS ORDENTRYDATE, NULL AS ORDEXPORTDATE, NULL AS ORDDELIVERYDATE, NULL AS ORDNOSOCAUX, NULL AS ORDTOTALQUANTITY, NULL AS ORDTOTALPACKAGE,NULL AS ORDCREATOR, NULL AS ORDTTCTOTAL, NULL AS ORDHTTOTAL, NULL AS ORDESCOMPTENET, NULL AS ORDDISCOUNTNET, NULL AS ORDBALANCE, NULL AS ORDINVOICED, NULL AS DEOORDRETOURNEE, NULL as CUSTUMERLONGNAME, 0 as CUSNOCUSTOMER, NULL AS ORDSTATUS, NULL AS ORDVALUEPORTTTC, NULL AS ORDVALUEPORTHT, NULL AS ORDINVOICECHARGESVALUECUR,NULL AS TOTALCONSIGNE,  SFOTYPE, SFODATE, SFOAMOUNT, SFOUSER, SFOCOMMENT FROM STOREHISTO LEFT JOIN STOREFINANCIALOPE ON SFOIDFINANCIALOPE = SHIIDOPERATION WHERE SHIIDSTATE = ", storeOpQuery);
        // The second SELECT labels rows whose SHIOPERATION equals the shared text with the
        // shared-sync label, and any other row as local.
        StringBuilder sb = SqlBuilder.startWith(storeOpQuery.append(this.stateId).append(" AND SHIOPERATION = '").append(ctx.getString(R.string.store_financial_operation)).append("'").toString(), " UNION SELECT  SHIIDHISTO, SHIDATETIME, SHIOPERATION,NULL AS ORDCUSCAT,  NULL AS ORDND2TYPE, NULL AS ORDSHARETREATEDBY, NULL AS ORDSHARETREATEDDATE, CASE  WHEN SHIOPERATION='");
        ColumnHelper.appendResourcePair(ctx, R.string.shared_txt, sb, "' THEN '", R.string.shared_operation_sync);
        ColumnHelper.appendResourceBetween(R.string.local, ctx, "' ELSE '", "' END AS Operation, NULL AS ORDNOORDER, NULL AS numCommande, NULL AS ORDENTRYDATE, NULL AS ORDEXPORTDATE, NULL AS ORDDELIVERYDATE,  NULL AS ORDNOSOCAUX, NULL AS ORDTOTALQUANTITY, NULL AS ORDTOTALPACKAGE,NULL AS ORDCREATOR, NULL AS ORDTTCTOTAL, NULL AS ORDHTTOTAL, NULL AS ORDESCOMPTENET, NULL AS ORDDISCOUNTNET, NULL AS ORDBALANCE, NULL AS ORDINVOICED, NULL AS DEOORDRETOURNEE, NULL as CUSTUMERLONGNAME,0 as CUSNOCUSTOMER, NULL AS ORDSTATUS, NULL AS ORDVALUEPORTTTC,NULL AS ORDVALUEPORTHT, NULL AS ORDINVOICECHARGESVALUECUR, NULL AS SFOTYPE, NULL AS SFODATE, NULL AS SFOAMOUNT, NULL AS SFOUSER, NULL AS SFOCOMMENT, NULL AS TOTALCONSIGNE FROM STOREHISTO  WHERE SHIIDSTATE = ", sb);
        // Keeps this state's shared and shared-treatment operations in the second part, and the
        // ORDER BY sorts the whole union newest first.
        String orderedSql = sb.append(this.stateId).append(" AND STOREHISTO.SHIOPERATION IN ('").append(ctx.getString(R.string.shared_txt)).append("', '").append(ctx.getString(R.string.shared_op_treatments)).append("') ORDER BY SHIDATETIME DESC").toString();
        historyDataSource.query.open(orderedSql);
        // The adapter receives the same query object that the data source just opened.
        listView.setAdapter(new TableRowAdapter(ctx, this.dataSource, this.dataSource.query, new String[]{"ll_Store", "ll_Orders", "ll_FinancialOpe", "ll_SFO_AMOUNT", "ll_SFO_COMMENT", "ROW_CLICK", "ll_TableView", "ll_SharedOperation", "SYNCH_SHRED_OP", "PRINT"}, this.stateId));
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Releases the data source opened in the constructor once the dialog's window goes away.
        DatabaseHelper.closeAll(this.dataSource);
    }
}
