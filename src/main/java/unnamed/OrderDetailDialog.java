/*
 * Shows one order's details in a dialog built entirely in the constructor. It opens a header query
 * into orderSet of a fresh OrderDetailData, then reads that row for the title, totals and shipping
 * value, and loads order lines, payments and deposit lines into lineSet, paymentSet and
 * depositSet, each bound to a list. A separate fidelity query fills counters on the same holder.
 * The header must be opened first, since later steps read its fields. onClick serves three
 * buttons: two open single-choice dialogs preselected through selectedIndex, and the image button
 * dismisses.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.material.button.MaterialButton;

import java.math.RoundingMode;
import androidx.appcompat.app.AlertDialog;

public final class OrderDetailDialog extends Dialog implements View.OnClickListener {
   /**
    * The choice preselected in the category dialogs; onClick sets it from getCustomerCategoryIndex
    * just before each dialog, and the dialog listeners are handed this dialog.
    */
   public int selectedIndex = 0;
   public final OrderDetailData database;
   /**
    * Zero, used as the no-invoice value of ORDINVOICED, the invoice number shown when no invoice
    * row is found, and the int argument given to the adapters and cancel listeners.
    */
   public static final int NONE = 0;
   /**
    * Field initializers run after super(context) returns, so getContext() already yields the
    * dialog's context here.
    */
   public final Context context = this.getContext();
   public final ListView orderLinesList;
   public final ListView paymentsList;
   public final Resources resources;
   public final int orderNumber;

   public OrderDetailDialog(Context context, int orderNumber) {
      super(context);
      this.database = new OrderDetailData(context);
      this.database.initialize();
      // Order header query; the operation labels come from string resources.
      StringBuilder sql = new StringBuilder(
         " SELECT  SHIIDHISTO, SHIDATETIME, SHIOPERATION,ORDCUSCAT, ORDND2TYPE, ORDSHARETREATEDBY, ORDSHARETREATEDDATE, CASE    WHEN SHIOPERATION='"
      );
      // Each helper call splices resource strings between the literal fragments, inside single
      // quotes, so the CASE compares SHIOPERATION, ORDND2TYPE and ORDTYPE with localized text and
      // yields a localized label as Operation; the SQL text is built in call order, so these calls
      // can't be reordered.
      ColumnHelper.appendResourcePair(context, 2132019817, sql, "' THEN '", 2132017796);
      ColumnHelper.appendResourceBetween(2132019816, context, "' || INVINVOICENUMBER   WHEN SHIOPERATION='", "' THEN       CASE            WHEN ORDND2TYPE='", sql);
      ColumnHelper.appendResourcePair(context, 2132017851, sql, "' THEN                CASE                    WHEN ORDTYPE='", 2132018013);
      ColumnHelper.appendResourceBetween(2132018011, context, "' THEN '", "'                   WHEN ORDTYPE='", sql);
      ColumnHelper.appendResourcePair(context, 2132017876, sql, "' THEN '", 2132017874);
      ColumnHelper.appendResourceBetween(2132017888, context, "'                   WHEN ORDTYPE='", "' THEN '", sql);
      ColumnHelper.appendResourcePair(context, 2132017268, sql, "'               END           WHEN ORDND2TYPE='", 2132017852);
      ColumnHelper.appendResourceBetween(2132017774, context, "' THEN '", "'           WHEN ORDND2TYPE='", sql);
      ColumnHelper.appendResourcePair(context, 2132017854, sql, "' THEN '", 2132017775);
      ColumnHelper.appendResourceBetween(2132017853, context, "'           WHEN ORDND2TYPE='", "' THEN                CASE                    WHEN (ORDINVOICED is not null AND ORDINVOICED != 0 AND ORDINVOICED != '') THEN '", sql);
      ColumnHelper.appendResourcePair(context, 2132017796, sql, "'                    ELSE '", 2132017777);
      // numCommande takes INVINVOICENUMBER when ORDND2TYPE matches the spliced resource and
      // ORDINVOICED is non-null, non-zero and non-empty; otherwise it falls back to ORDNOORDER.
      ColumnHelper.appendResourceBetween(
         2132017853,
         context,
         "'               END        END END AS Operation, ORDNOORDER,  CASE   WHEN (ORDND2TYPE = '",
         "' AND ORDINVOICED is not null AND ORDINVOICED != 0 AND ORDINVOICED != '')THEN INVINVOICENUMBER    ELSE ORDNOORDER   END AS numCommande, ORDENTRYDATE, ORDEXPORTDATE, ORDDELIVERYDATE, ORDNOSOCAUX, ORDTOTALQUANTITY, ORDTOTALPACKAGE, ORDCREATOR,ORDTTCTOTAL, ORDHTTOTAL,  ORDESCOMPTENET,ORDDISCOUNTNET,ORDBALANCE,ORDINVOICED,  DEOORDRETOURNEE, CUSNOCUSTOMER || ' - ' || coalesce(CUSNAME, '') || ' ' ||   coalesce(CUSFIRSTNAME, '') || ' ' || coalesce(CUSSOCIALREASON, '') as CUSTUMERLONGNAME, CUSNOCUSTOMER, CASE    WHEN ORDSTATUS = '0' THEN '",
         sql
      );
      // ORDSTATUS values '0' and '1' become resource labels; the CASE has no ELSE, so any other
      // status yields NULL.
      ColumnHelper.appendResourcePair(context, 2132018867, sql, "'   WHEN ORDSTATUS = '1' THEN '", 2132018868);
      // TOTALCONSIGNE sums MDLHTCURPRICE over the deposit lines joined later, and coalesce turns
      // each NULL into 0, so an order without deposit lines gets 0; the SFO columns are NULL
      // placeholders.
      ColumnHelper.appendResourceBetween(
         2132019817,
         context,
         "' END AS ORDSTATUS, ORDVALUEPORTTTC, ORDVALUEPORTHT, ORDINVOICECHARGESVALUECUR, SUM(coalesce(MDLHTCURPRICE, 0)) AS TOTALCONSIGNE,  NULL AS SFOTYPE, NULL AS SFODATE, NULL AS SFOAMOUNT, NULL AS SFOUSER, NULL AS SFOCOMMENT FROM STOREHISTO  LEFT JOIN INVOICE ON (INVOICE.INVINVOICENUMBER = STOREHISTO.SHIIDOPERATION AND INVNOSOCAUX = SHINOSOCAUX                        AND SHIOPERATION='",
         "') LEFT JOIN ORDERS ON (ORDERS.ORDNOORDER = STOREHISTO.SHIIDOPERATION AND SHIOPERATION='",
         sql
      );
      ColumnHelper.appendResourcePair(
         context,
         2132019816,
         sql,
         "') OR (INVOICE.INVNOINVOICE = ORDERS.ORDINVOICED) LEFT JOIN MVTDEPOSITLINE ON ORDNOORDER = MDLNOOPERATION AND MDLTYPE = '",
         2132018418
      );
      // Adds the final joins and the WHERE on orderNumber; because DELIVERYORDER and CUSTOMER are
      // INNER JOINs, an order lacking either row yields no header row.
      String request = ColumnRegistry.appendTextAndInt(
         orderNumber,
         "' INNER JOIN DELIVERYORDER on ORDERS.ORDNOORDER = DELIVERYORDER.DEONOORDER INNER JOIN CUSTOMER ON ORDERS.ORDNOCUSTOMER=CUSTOMER.CUSNOCUSTOMER WHERE  ORDNOORDER = ",
         sql
      );
      // Every later fieldByName call on orderSet depends on this query having been opened.
      this.database.orderSet.open(request);
      this.resources = this.context.getResources();
      this.orderNumber = orderNumber;
      LayoutInflater inflater = LayoutInflater.from(context);
      // Window features must be requested before setContentView below; Android throws if a feature
      // is requested after content is set.
      this.requestWindowFeature(1);
      View view = inflater.inflate(2131624086, null);
      Display display = this.getWindow().getWindowManager().getDefaultDisplay();
      Point size = new Point();
      display.getSize(size);
      int width = size.x;
      int height = size.y;
      // Color 0 is fully transparent, so the window's own background doesn't show around the
      // inflated layout.
      this.getWindow().setBackgroundDrawable(new ColorDrawable(0));
      // The view was inflated with a null parent, so its size is set here: 80% of display width by
      // 85% of height, multiplied before dividing so integer division truncates once; 1080x1920
      // gives 864x1632.
      this.setContentView(view, new ViewGroup.LayoutParams(width * 80 / 100, height * 85 / 100));
      this.setCanceledOnTouchOutside(true);
      LinearLayout headerView = (LinearLayout)this.findViewById(2131428840);
      ((ImageButton)this.findViewById(2131428153)).setOnClickListener(this);
      ((MaterialButton)this.findViewById(2131428155)).setOnClickListener(this);
      ((MaterialButton)this.findViewById(2131428154)).setOnClickListener(this);
      TextView titleText = this.findViewById(2131428156);
      String text = this.resources.getString(2132019130) + orderNumber;
      int invoiceId = this.database.orderSet.fieldByName("ORDINVOICED").asInt();
      // ORDINVOICED holds the internal invoice id; any non-zero value switches the title to the
      // invoice prefix and number.
      if (invoiceId != NONE) {
         // Invoiced orders show the invoice number instead of the order number.
         String txt = String.valueOf(this.resources.getString(2132018796));
         String sql2 = "SELECT INVINVOICENUMBER  FROM INVOICE WHERE INVNOINVOICE = " + invoiceId;
         // When no INVOICE row matches, invNumber falls back to NONE and the title ends in 0; the
         // finally block closes the cursor even if reading fails.
         Cursor cursor = DatabaseProvider.getDatabase(this.context).rawQuery(sql2, null);

         int invNumber;
         try {
            if (cursor.moveToNext()) {
               invNumber = cursor.getInt(cursor.getColumnIndex("INVINVOICENUMBER"));
            } else {
               invNumber = NONE;
            }
         } finally {
            cursor.close();
         }

         text = txt + invNumber;
      }

      titleText.setText(text);
      ConfigPackView depConfig = new ConfigPackView(this.context, this.database.orderSet, headerView);
      depConfig.refresh();
      this.orderLinesList = this.findViewById(2131429492);
      // Column definitions are added only when lineSet is null, so a set already present keeps its
      // existing columns.
      if (this.database.lineSet == null) {
         this.database.lineSet = new ClientDataSet(context);
         this.database.lineSet.fields.add(new ColumnDef("ODLNOARTICLE", ColumnType.dtfInteger));
         this.database.lineSet.fields.add(new ColumnDef("ODLQUANTITYORDER", StringUtils3.getQuantityDecimals(context), ColumnType.dtfString));
         ColumnRegistry.addColumn("ODLWHYFREE", ColumnType.dtfString, this.database.lineSet.fields);
         ColumnRegistry.addColumn("ODLTYPEASSORTMENT", ColumnType.dtfString, this.database.lineSet.fields);
         this.database.lineSet.fields.add(new ColumnDef("price", 2, ColumnType.dtfDouble));
         ColumnRegistry.addDecimalField("ODLDISCOUNT", 2, ColumnType.dtfDouble, this.database.lineSet.fields);
         ColumnRegistry.addDecimalField("price", 2, ColumnType.dtfDouble, this.database.lineSet.fields);
         ColumnRegistry.addDecimalField("TotalPrice", 2, ColumnType.dtfDouble, this.database.lineSet.fields);
         this.database.lineSet.fields.add(new ColumnDef("DESIGN", ColumnType.dtfString, new TelQuantity6Calculator(this.database, 6)));
         this.database.lineSet.fields.add(new ColumnDef("TotalPriceWithoutDiscount", 2, ColumnType.dtfDouble, new DiscountDesignationFormatter()));
      }

      // Per line, price and TotalPrice come from the HT unit and line columns when ORDCUSCAT is
      // BIG, and from the TTC columns otherwise.
      request = "SELECT '' as TotalPriceWithoutDiscount,ODLDISCOUNT,ODLWHYFREE,ODLNOARTICLE,ODLARTDESIGN as DESIGN,ODLQUANTITYORDER,ORDCUSCAT, ODLTYPEASSORTMENT,  CASE  WHEN (ORDCUSCAT == 'BIG' ) THEN ODLHTCURUPRICE ELSE ODLTTCCURUPRICE  END  AS price  , CASE  WHEN (ORDCUSCAT == 'BIG' ) THEN ODLHTCURPRICE ELSE ODLTTCCURPRICE  END  AS TotalPrice  FROM ORDERLINE  INNER JOIN ORDERS on ORDERS.ORDNOORDER=ORDERLINE.ODLNOORDER  WHERE ODLNOORDER=";
      request = SqlBuilder.appendInt(orderNumber, request);
      this.database.lineSet.open(request);
      String[] fields = new String[]{"DetailsQtPrice"};
      OrderDetailLineAdapter adapter = new OrderDetailLineAdapter(this.context, 2131624312, NONE, this.database.lineSet, fields);
      this.orderLinesList.setAdapter(adapter);
      this.paymentsList = (ListView)this.findViewById(2131429496);
      // Payment columns, like the line columns, are defined only when the set doesn't exist yet.
      if (this.database.paymentSet == null) {
         this.database.paymentSet = new ClientDataSet(context);
         this.database.paymentSet.tableName = "PAYMENT";
         this.database.paymentSet.fields.add(new ColumnDef("PAYCONTREPARTIE", ColumnType.dtfString));
         this.database.paymentSet.fields.add(new ColumnDef("PAYPAYMENTTTCCUR", ColumnType.dtfDouble));
         ColumnRegistry.addColumn("PAYTOTALPAYMENTESP", ColumnType.dtfDouble, this.database.paymentSet.fields);
         ColumnRegistry.addDecimalField("PAYRENDUMONNAIE", 2, ColumnType.dtfDouble, this.database.paymentSet.fields);
         ColumnRegistry.addColumn("PAYDESIGNATION", ColumnType.dtfString, this.database.paymentSet.fields);
         ColumnRegistry.addColumn("MONTANT_PAYMENT", ColumnType.dtfString, this.database.paymentSet.fields);
      }

      // MONTANT_PAYMENT shows PAYTOTALPAYMENTESP when PAYCONTREPARTIE equals the store's
      // espPayment code, else PAYPAYMENTTTCCUR; the LEFT JOIN gives a NULL PAYDESIGNATION when no
      // PAYMENTCODE row matches, and PAYNOORDER is compared with orderNumber as quoted text.
      request = "SELECT PAYCONTREPARTIE, PAYPAYMENTTTCCUR, CPADESIGNATION AS PAYDESIGNATION,PAYTOTALPAYMENTESP, PAYRENDUMONNAIE,CASE  WHEN (PAYCONTREPARTIE == '"
         + SessionManager.getInstance(context).moduleAccess.storeParams.espPayment
         + "' ) THEN PAYTOTALPAYMENTESP ELSE PAYPAYMENTTTCCUR  END  AS MONTANT_PAYMENT FROM PAYMENT LEFT JOIN PAYMENTCODE ON PAYMENTCODE.CPACODEPARAM = PAYMENT.PAYCONTREPARTIE WHERE PAYNOORDER= '"
         + orderNumber
         + "'";
      this.database.paymentSet.open(request);
      String[] fields2 = new String[]{"TAG_LAYOUT_RENDU"};
      RenduViewFactory payAdapter = new RenduViewFactory(this.context, 2131624315, NONE, this.database.paymentSet, fields2);
      this.paymentsList.setAdapter(payAdapter);
      LinearLayout totalLayout = (LinearLayout)this.findViewById(2131429304);
      TextView depositText = this.findViewById(2131430369);
      TextView totalLabel = this.findViewById(2131430300);
      String[] fields3 = new String[]{"llRemise", "LabelRemise", "llEscompte", "LabelEscompte"};
      OrderSummaryBinder totalConfig = new OrderSummaryBinder(this.context, this.database.orderSet, totalLayout, fields3);
      String custCat = this.database.orderSet.fieldByName("ORDCUSCAT").asString();
      // isBig picks the total label and the shipping field: a BIG order shows ORDVALUEPORTHT, any
      // other category ORDVALUEPORTTTC; the HT and TTC totals are both shown either way.
      boolean isBig = custCat.equals("BIG");
      totalLabel.setText(isBig ? 2132018359 : 2132018360);
      String ht = this.database.orderSet.fieldByName("ORDHTTOTAL").asString();
      TextView htTotal = this.findViewById(2131430331);
      htTotal.setText(ht);
      String ttc = this.database.orderSet.fieldByName("ORDTTCTOTAL").asString();
      TextView ttcTotal = this.findViewById(2131430332);
      ttcTotal.setText(ttc);
      String buffer = isBig ? "ORDVALUEPORTHT" : "ORDVALUEPORTTTC";
      String valuePort = this.database.orderSet.fieldByName(buffer).asString();
      depositText.setText(valuePort);
      // Refreshed only after the total texts above are set.
      totalConfig.refresh();
      ListView lvDeposit = this.findViewById(2131429481);
      if (this.database.depositSet == null) {
         this.database.depositSet = new ClientDataSet(context);
         this.database.depositSet.tableName = "MVTDEPOSITLINE";
         this.database.depositSet.fields.add(new ColumnDef("MDLCODEPACKAGING", ColumnType.dtfString));
         ColumnRegistry.addColumn("MDLQUANTITYESTIMATE", ColumnType.dtfString, this.database.depositSet.fields);
         ColumnRegistry.addColumn("MDLHTCURPRICE", ColumnType.dtfString, this.database.depositSet.fields);
      }

      // Deposit lines are filtered by orderNumber and by the same resource string for MDLTYPE as
      // the header's MVTDEPOSITLINE join, so this list covers the lines summed into TOTALCONSIGNE.
      String depositRequest = MessageFormatter.wrapResource(
         context,
         2132018418,
         SqlBuilder.wrapInt(orderNumber, "SELECT MDLCODEPACKAGING,MDLQUANTITYESTIMATE,MDLHTCURPRICE FROM MVTDEPOSITLINE WHERE MDLNOOPERATION =", " AND MDLTYPE = '"),
         "'"
      );
      this.database.depositSet.open(depositRequest);
      SpinnerAdapter2 spinnerAdapter2 = new SpinnerAdapter2(this.context, 2131624293, this.database.depositSet, 1);
      lvDeposit.setAdapter(spinnerAdapter2);
      LinearLayout lvlDeposit = this.findViewById(2131429283);
      // The deposit section is hidden when the query returned no records.
      int visibility = this.database.depositSet.records.isEmpty() ? View.GONE : View.VISIBLE;
      lvlDeposit.setVisibility(visibility);
      int custNo = this.database.orderSet.fieldByName("CUSNOCUSTOMER").asInt();
      String sqlFid = "SELECT sum(FIDEXITQTY) AS EXITQTY,   sum(FIDENTRYQTY) AS ENTRYQTY,CUSFIDELITYPOINTS, CUSFIDELITYACTIVE FROM FIDELITY INNER JOIN CUSTOMER ON FIDELITY.FIDNOCUSTOMER=CUSTOMER.CUSNOCUSTOMER WHERE FIDNOCUSTOMER=";
      // Sums entry and exit quantities for this customer on this order only, alongside the
      // customer's point balance and active flag.
      sqlFid = ColumnRegistry.joinIntPair(custNo, orderNumber, sqlFid, " AND FIDNOORDER=");
      Cursor cursorFidelity = DatabaseProvider.getDatabase(context).rawQuery(sqlFid, null);

      try {
         if (cursorFidelity.moveToNext()) {
            this.database.entryQuantity = cursorFidelity.getDouble(cursorFidelity.getColumnIndex("ENTRYQTY"));
            this.database.exitQuantity = cursorFidelity.getDouble(cursorFidelity.getColumnIndex("EXITQTY"));
            this.database.fidelityPoints = cursorFidelity.getDouble(cursorFidelity.getColumnIndex("CUSFIDELITYPOINTS"));
            // fidelityActive is set true here only when CUSFIDELITYACTIVE equals 1 and false only
            // when no row comes back; any other value leaves it as it was.
            if (cursorFidelity.getInt(cursorFidelity.getColumnIndex("CUSFIDELITYACTIVE")) == 1) {
               this.database.fidelityActive = true;
            }
         } else {
            this.database.fidelityActive = false;
         }
      } finally {
         cursorFidelity.close();
      }

      // The fidelity panel is shown only when the feature is enabled and the customer takes part.
      visibility = SessionManager.getInstance(this.context).defSysFlags.hasFidelity && this.database.fidelityActive ? View.VISIBLE : View.GONE;
      LinearLayout llfidelity = this.findViewById(2131429296);
      llfidelity.setVisibility(visibility);
      // 0 is View.VISIBLE, so the fidelity figures are computed and filled only when the panel is
      // shown.
      if (visibility == 0) {
         TextView finalfidelitytxt = this.findViewById(2131427628);
         TextView sumFidelityDebit = this.findViewById(2131427627);
         TextView sumFidelityCredit = this.findViewById(2131427630);
         TextView pointsacquiredorder = this.findViewById(2131427629);
         TextView lblFideliteExit = this.findViewById(2131427631);
         // The label text depends on whether exitQuantity is negative.
         lblFideliteExit.setText(this.resources.getString(this.database.exitQuantity < 0.0 ? 2132018764 : 2132018766));
         // Rounding uses the default session's decimals, not the context-bound instance read for
         // the feature flag above.
         SessionManager session = SessionManager.getDefaultInstance();
         // Final balance is points plus exit minus entry, rounded half-up: 100 + 20 - 5 gives 115,
         // shown by string concatenation as 115.0; 115.125 with 2 decimals shows 115.13.
         double pointsFinal = this.database.fidelityPoints + this.database.exitQuantity - this.database.entryQuantity;
         pointsFinal = NumberFormatter.round(pointsFinal, session.settings.decimals, RoundingMode.HALF_UP);
         String pointsFinalString1 = "" + pointsFinal;
         finalfidelitytxt.setText(pointsFinalString1);
         double entryQty = NumberFormatter.round(this.database.entryQuantity, session.settings.decimals, RoundingMode.HALF_UP);
         pointsFinalString1 = "" + entryQty;
         sumFidelityDebit.setText(pointsFinalString1);
         // The credit shows exitQuantity's absolute value, so an exit of -3.5 displays 3.5; debit
         // shows entryQuantity and points acquired shows fidelityPoints, each rounded the same
         // way.
         entryQty = NumberFormatter.round(Math.abs(this.database.exitQuantity), session.settings.decimals, RoundingMode.HALF_UP);
         pointsFinalString1 = "" + entryQty;
         sumFidelityCredit.setText(pointsFinalString1);
         entryQty = NumberFormatter.round(this.database.fidelityPoints, session.settings.decimals, RoundingMode.HALF_UP);
         pointsFinalString1 = "" + entryQty;
         pointsacquiredorder.setText(pointsFinalString1);
      } else {
         llfidelity.setVisibility(View.GONE);
      }
   }

   /**
    * Returns 1 when the customer's invoice model (CUSMODELINVND2) equals a resource string, else 0;
    * the result preselects the choice in the category dialogs. The field is compared as stored, as
    * Act_StoreOrder compares it.
    */
   public final int getCustomerCategoryIndex() {
      int custNo = this.database.orderSet.fieldByName("CUSNOCUSTOMER").asInt();
      // If the model string is null, equals returns false and the index is 0.
      String custNum = EventLogger2.getCustomerModel(this.context, custNo);
      return this.resources.getString(2132017701).equals(custNum) ? 1 : 0;
   }

   @Override
   public final void onClick(View view) {
      int viewId = view.getId();
      Context context = this.context;
      Resources resources = this.resources;
      // Both category dialogs share the same two choices and the same selection listener; they
      // differ only in message and in the positive handler, DialogClickAction2 here and
      // ConfirmClickHandler below.
      if (viewId == 2131428155) {
         final String[] categories = new String[]{resources.getString(2132022163), resources.getString(2132022162)};
         this.selectedIndex = this.getCustomerCategoryIndex();
         AlertDialog.Builder adb = new AlertDialog.Builder(context);
         String msg = resources.getString(2132022164);
         adb.setMessage(msg);
         // Not cancelable, so the back key and touches outside don't close it.
         adb.setCancelable(false);
         adb.setPositiveButton(resources.getString(2132022165), new DialogClickAction2(this, 3));
         adb.setNegativeButton(resources.getString(2132022160), new DialogCancelListener(NONE));
         // The 0 or 1 from getCustomerCategoryIndex preselects the matching entry of categories.
         adb.setSingleChoiceItems(categories, this.selectedIndex, new DialogClickListener5(this, 4));
         adb.create().show();
      } else {
         if (view.getId() == 2131428154) {
            final String[] categories2 = new String[]{resources.getString(2132022163), resources.getString(2132022162)};
            this.selectedIndex = this.getCustomerCategoryIndex();
            AlertDialog.Builder adb2 = new AlertDialog.Builder(context);
            String msg = resources.getString(2132022161);
            adb2.setMessage(msg);
            adb2.setCancelable(false);
            adb2.setPositiveButton(resources.getString(2132022165), new ConfirmClickHandler(this, 5));
            adb2.setNegativeButton(resources.getString(2132022160), new DialogCancelListener(NONE));
            adb2.setSingleChoiceItems(categories2, this.selectedIndex, new DialogClickListener5(this, 4));
            adb2.create().show();
         } else if (view.getId() == 2131428153) {
            this.dismiss();
         }
      }
   }
}
