/*
 * Counts and validates a store's payments when the store is opened or closed. The constructor sets
 * up two datasets: store state rows, and one row per payment code. It loads the expected counts
 * and totals through loadValidationPayments, opens the matching state row and reserves a
 * validation id. The screen then fills in counted values, and optionally moneyTable, before
 * calling validateStore. validateStore writes the validation, payment and money rows, updates the
 * state row when closing, records history steps and hands off to confirmStore, sometimes through
 * sendDataToBackOffice first. loadPayments builds a detail list for the payment code on the
 * current row, and close releases every dataset that was created.
 */
package unnamed;

import fr.ralrevex.android.fwk.clientdataset.FieldDef.TypeField;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.database.Cursor;
import android.preference.PreferenceManager;

import fr.fendato.android.nd2.ActWelcome;
import fr.fendato.android.nd2.Act_StoreValidate;
import fr.fendato.android.services.ExportDashBoardDataService;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.Iterator;
import androidx.appcompat.app.AlertDialog;

/**
 * The context field and nextSecureId come from DatabaseHelper and are used by every method below.
 */
public final class StoreValidation extends DatabaseHelper {
   /**
    * Resolved once. In manage-space mode it is a fixed resource string, not the session user. It
    * becomes the owner of reserved ids and the SVAUSER value.
    */
   public final String userName;
   /**
    * Reserved once per instance. validateStore uses it as SVAIDVALIDATE and checks it against
    * existing rows, so a second call does not insert a duplicate validation.
    */
   public final int validationId;
   /**
    * True selects the opening flow: expected values come from the latest earlier validation, the
    * state row is not edited, and confirmStore is called directly.
    */
   public final boolean modeStoreOpen;
   public final boolean manageSpace;
   public final Resources resources;
   public final ClientDataSet stateTable;
   public final ClientDataSet validationPaymentTable;
   /**
    * Created lazily by loadPayments and null until then.
    */
   public ClientDataSet paymentTable;
   /**
    * Never assigned in this class. While it is null, validateStore writes no STOREMONEY rows.
    */
   public ClientDataSet moneyTable;

   /**
    * The order matters here. validationPaymentTable must have all its fields before
    * loadValidationPayments copies values from it, and userName must be set before nextSecureId
    * uses it.
    */
   public StoreValidation(Context context, boolean isModeStoreOpen, boolean isManageSpace) {
      super(context);
      this.resources = context.getResources();
      this.modeStoreOpen = isModeStoreOpen;
      this.manageSpace = isManageSpace;
      if (this.manageSpace) {
         this.userName = context.getString(2132017179);
      } else {
         this.userName = SessionManager.getInstance(context).currentUser.name;
      }

      this.stateTable = new ClientDataSet(context);
      this.stateTable.tableName = "STORESTATE";
      // A save writes back only these columns, matching the row through updateWhere with the key
      // taken from OLD_SSTIDSTATE. SSTDATEOPEN and SSTUSER are loaded for reading only.
      this.stateTable.updateFields = new String[]{"SSTSTATE", "SSTEXECUTIONDATE", "SSTDATECLOSE", "SSTTYPE", "SSTISEXPORTED"};
      this.stateTable.updateWhere = "SSTIDSTATE = ?";
      this.stateTable.keyFields = new String[]{"OLD_SSTIDSTATE"};
      ColumnDef columnDefStore = new ColumnDef("SSTIDSTATE", ColumnType.dtfInteger);
      this.stateTable.fields.add(columnDefStore);
      this.stateTable.fields.add(new ColumnDef("SSTSTATE", ColumnType.dtfString));
      this.stateTable.fields.add(new ColumnDef("SSTEXECUTIONDATE", ColumnType.dtfDateTime));
      ColumnRegistry.addField("SSTDATECLOSE", ColumnType.dtfDateTime, this.stateTable.fields);
      ColumnRegistry.addField("SSTDATEOPEN", ColumnType.dtfString, this.stateTable.fields);
      ColumnRegistry.addField("SSTUSER", ColumnType.dtfString, this.stateTable.fields);
      ColumnRegistry.addField("SSTISEXPORTED", ColumnType.dtfInteger, this.stateTable.fields);
      ColumnRegistry.addField("SSTSTORENAME", ColumnType.dtfString, this.stateTable.fields);
      ColumnRegistry.addField("SSTTYPE", ColumnType.dtfString, this.stateTable.fields);
      // validateStore later reads SSTNOSOCAUX from the state row when it creates the closure.
      this.validationPaymentTable = ColumnRegistry.createTable("SSTNOSOCAUX", ColumnType.dtfInteger, this.stateTable.fields, context);
      // SVPIDVALPAY is calculated and not selected by either query. validateStore reads it as the
      // key of each STOREVALIDATEPAY row and as the link stored in each STOREMONEY row.
      this.validationPaymentTable.fields.add(new ColumnDef("SVPIDVALPAY", TypeField.ftCalculated, ColumnType.dtfInteger));
      ColumnRegistry.addField("SVPCODETYPEPAY", ColumnType.dtfString, this.validationPaymentTable.fields);
      ColumnRegistry.addField("CPADESIGNATION", ColumnType.dtfString, this.validationPaymentTable.fields);
      ColumnRegistry.addField("SVPNBEXPECTING", ColumnType.dtfInteger, this.validationPaymentTable.fields);
      ColumnDef columnDefNb = new ColumnDef("SVPNBCOUNTING", ColumnType.dtfInteger);
      // Both counted fields are internal. The queries return them as 0, and what the user enters
      // lives only in memory until validateStore inserts it.
      columnDefNb.type = TypeField.ftInternal;
      columnDefNb.formatter = new IntFormatter(2);
      this.validationPaymentTable.fields.add(columnDefNb);
      this.validationPaymentTable.fields.add((new ColumnDef("SVPTOTALEXPECTING", 2, ColumnType.dtfDouble, true)));
      ColumnDef columnDefTotal = new ColumnDef("SVPTOTALCOUNTING", ColumnType.dtfDouble);
      columnDefTotal.length = 2;
      columnDefTotal.type = TypeField.ftInternal;
      columnDefTotal.formatter = new FormatRule(2);
      this.validationPaymentTable.fields.add(columnDefTotal);
      ColumnRegistry.addColumn("SVPCOMMENT", TypeField.ftInternal, ColumnType.dtfString, this.validationPaymentTable.fields);
      // The listener is attached before loadValidationPayments opens the table for the first time.
      this.validationPaymentTable.listener = new TaskStep(this, context, 1);
      // On this first call the table has no records, so the snapshot and restore steps in the load
      // do nothing.
      loadValidationPayments();
      String sql = "SELECT * FROM STORESTATE WHERE SSTSTATE = '";
      String end = "'";
      // Selects the state rows whose SSTSTATE equals this resource value. The same value is used
      // for the state lookup in closing mode and as SVATYPE when opening.
      stateTable.open(ColumnHelper.buildQuery(resources, 2132019808, new StringBuilder(sql), end));
      // Reserved only after the expected values are loaded. The id is written into the log entry
      // right away.
      this.validationId = nextSecureId("STOREVALIDATE", "SVAIDVALIDATE", this.userName);
      EventLogger2.log(context, "INFOS", "INFOS", SqlBuilder.concatNumber(this.validationId, "Creation du constructeur DM_Store_Validate et l'idValidate ="), SessionManager.getInstance(context).currentUser);
   }

   @Override
   public final void close() {
      if (this.validationPaymentTable != null) {
         this.validationPaymentTable.close();
      }

      if (this.stateTable != null) {
         this.stateTable.close();
      }

      if (this.paymentTable != null) {
         this.paymentTable.close();
      }

      if (this.moneyTable != null) {
         this.moneyTable.close();
      }

   }

   /**
    * The schema is built only on the first call. Later calls just reopen the table with new SQL
    * for whichever payment code validationPaymentTable is positioned on.
    */
   public final void loadPayments() {
      if (this.paymentTable == null) {
         this.paymentTable = new ClientDataSet(this.context);
         this.paymentTable.tableName = "PAYMENT";
         this.paymentTable.insertFields = new String[]{"PAYNUMPAYMENT", "PAYNOORDER", "PAYNOCUSTOMER", "PAYDATEPAYMENT", "PAYPAYMENTTTCCUR", "PAYDESIGNATION", "PAYCONTREPARTIE", "PAYCREATOR", "PAYRENDUMONNAIE", "PAYTOTALPAYMENTESP", "PAYANNULMENT", "PAYNOCURRENCY", "PAYCURRENCYRATE", "PAYCREATIONDATE", "PAYDUEDATE"};
         this.paymentTable.updateFields = new String[]{"PAYCONTREPARTIE", "PAYANNULMENT"};
         this.paymentTable.updateWhere = "PAYNUMPAYMENT = ?";
         this.paymentTable.keyFields = new String[]{"OLD_PAYNUMPAYMENT"};
         ColumnDef columnDefPayNumber = new ColumnDef("PAYNUMPAYMENT", ColumnType.dtfInteger);
         this.paymentTable.fields.add(columnDefPayNumber);
         ColumnRegistry.addField("PAYNOORDER", ColumnType.dtfInteger, this.paymentTable.fields);
         ColumnRegistry.addField("PAYNOCUSTOMER", ColumnType.dtfInteger, this.paymentTable.fields);
         this.paymentTable.fields.add(new ColumnDef("PAYDATEPAYMENT", ColumnType.dtfDate));
         this.paymentTable.fields.add(new ColumnDef("PAYCREATOR", ColumnType.dtfString));
         this.paymentTable.fields.add(new ColumnDef("PAYPAYMENTTTCCUR", 2, ColumnType.dtfDouble));
         ColumnRegistry.addDecimalField("PAYRENDUMONNAIE", 2, ColumnType.dtfDouble, this.paymentTable.fields);
         ColumnRegistry.addColumnWithSize("PAYTOTALPAYMENTESP", 2, ColumnType.dtfDouble, true, this.paymentTable.fields);
         ColumnRegistry.addField("PAYCONTREPARTIE", ColumnType.dtfString, this.paymentTable.fields);
         ColumnRegistry.addField("PAYDESIGNATION", ColumnType.dtfString, this.paymentTable.fields);
         ColumnRegistry.addField("PAYCODE", ColumnType.dtfString, this.paymentTable.fields);
         ColumnRegistry.addField("PAYANNULMENT", ColumnType.dtfInteger, this.paymentTable.fields);
         ColumnRegistry.addField("PAYNOCURRENCY", ColumnType.dtfString, this.paymentTable.fields);
         ColumnRegistry.addField("PAYCURRENCYRATE", ColumnType.dtfDouble, this.paymentTable.fields);
         this.paymentTable.fields.add(new ColumnDef("PAYCREATIONDATE", ColumnType.dtfDateTime));
         ColumnRegistry.addField("PAYDUEDATE", ColumnType.dtfDate, this.paymentTable.fields);
      }

      // The same store id is matched against SSTIDSTATE in the history branches and against
      // PAYIDSTORE_ND2 in the direct branch.
      int storeId = ExportHelper.getStoreId(this.context);
      // This is a UNION of three sources: payments reached through invoice history entries and
      // their orders, payments linked straight to the store by PAYIDSTORE_ND2, and payments whose
      // order number is the history entry itself. UNION drops duplicate rows. The first and third
      // branches skip payments with PAYANNULMENT set. The code is inlined as a quoted literal, so
      // the validation table must sit on the wanted row.
      StringBuilder builder = new StringBuilder("SELECT PAYNUMPAYMENT,PAYNOORDER,PAYDATEPAYMENT,PAYCREATOR,PAYPAYMENTTTCCUR,PAYRENDUMONNAIE,PAYTOTALPAYMENTESP,PAYCONTREPARTIE,CPADESIGNATION AS PAYDESIGNATION,CPACODEPARAM AS PAYCODE, PAYANNULMENT, PAYNOCUSTOMER,PAYNOCURRENCY, PAYCURRENCYRATE, PAYCREATIONDATE, PAYDUEDATE   FROM STORESTATE  LEFT JOIN STOREHISTO ON SSTIDSTATE = SHIIDSTATE AND SHIOPERATION = '").append(this.resources.getString(2132019817)).append("' LEFT JOIN INVOICE ON SHIIDOPERATION = INVINVOICENUMBER AND INVNOSOCAUX = SHINOSOCAUX LEFT JOIN ORDERS ON INVNOINVOICE = ORDINVOICED AND ORDND2TYPE IN ('").append(this.resources.getString(2132017852)).append("', '").append(this.resources.getString(2132017853)).append("', '").append(this.resources.getString(2132017851)).append("') LEFT JOIN PAYMENT ON ORDNOORDER = PAYNOORDER  LEFT JOIN PAYMENTCODE ON PAYMENTCODE.CPACODEPARAM = PAYMENT.PAYCONTREPARTIE WHERE SSTIDSTATE = ").append(storeId).append(" AND PAYCONTREPARTIE = '").append(this.validationPaymentTable.getField("SVPCODETYPEPAY").asString()).append("'  AND  PAYANNULMENT == 0 UNION\nSELECT PAYNUMPAYMENT,PAYNOORDER,PAYDATEPAYMENT,PAYCREATOR,PAYPAYMENTTTCCUR,PAYRENDUMONNAIE,PAYTOTALPAYMENTESP,PAYCONTREPARTIE,\n  CPADESIGNATION AS PAYDESIGNATION,CPACODEPARAM AS PAYCODE, PAYANNULMENT, PAYNOCUSTOMER,PAYNOCURRENCY, PAYCURRENCYRATE, PAYCREATIONDATE, PAYDUEDATE\nFROM PAYMENT \n  JOIN PAYMENTCODE ON PAYMENTCODE.CPACODEPARAM = PAYMENT.PAYCONTREPARTIE\nWHERE PAYIDSTORE_ND2 = ").append(storeId).append(" AND PAYCONTREPARTIE = '");
      // The suffix passed here starts by closing the quoted code of the second branch, then opens
      // the third SELECT.
      ColumnRegistry.appendField(this.validationPaymentTable, "SVPCODETYPEPAY", builder, "' UNION SELECT PAYNUMPAYMENT,PAYNOORDER,PAYDATEPAYMENT,PAYCREATOR,PAYPAYMENTTTCCUR,PAYRENDUMONNAIE,PAYTOTALPAYMENTESP,PAYCONTREPARTIE,CPADESIGNATION AS PAYDESIGNATION,CPACODEPARAM AS PAYCODE, PAYANNULMENT, PAYNOCUSTOMER,PAYNOCURRENCY, PAYCURRENCYRATE, PAYCREATIONDATE, PAYDUEDATE   FROM STORESTATE  LEFT JOIN STOREHISTO ON SSTIDSTATE = SHIIDSTATE AND SHIOPERATION = '");
      StringBuilder tail = builder.append(this.resources.getString(2132019816)).append("' LEFT JOIN PAYMENT ON SHIIDOPERATION = PAYNOORDER  LEFT JOIN PAYMENTCODE ON PAYMENTCODE.CPACODEPARAM = PAYMENT.PAYCONTREPARTIE WHERE SSTIDSTATE = ").append(storeId).append(" AND PAYCONTREPARTIE = '").append(this.validationPaymentTable.getField("SVPCODETYPEPAY").asString()).append("'  AND  PAYANNULMENT == 0");
      String sql = tail.toString();
      this.paymentTable.open(sql);
   }

   /**
    * Chooses a query based on the mode, then reloads validationPaymentTable without losing the
    * counted values already entered.
    */
   public final void loadValidationPayments() {
      String sql;
      if (this.modeStoreOpen) {
         // Opening mode yields a single row, for the espPayment code only. Its expected values are
         // the counted values of an earlier validation of that code. ORDER BY SHIDATETIME DESC
         // with LIMIT 1 keeps the latest one, and coalesce turns "no earlier validation" into 0.
         StringBuilder builder = new StringBuilder("SELECT CPACODEPARAM AS SVPCODETYPEPAY, CPADESIGNATION, 0 AS SVPNBCOUNTING, 0 AS SVPTOTALCOUNTING,  coalesce(SVPNBCOUNTING, 0) AS SVPNBEXPECTING, coalesce(SVPTOTALCOUNTING, 0) AS SVPTOTALEXPECTING  FROM PAYMENTCODE  LEFT JOIN STOREVALIDATEPAY ON SVPCODETYPEPAY = CPACODEPARAM  LEFT JOIN STOREHISTO ON SVPIDVALIDATE = SHIIDOPERATION AND SHIOPERATION = '").append(this.resources.getString(2132019818)).append("'  LEFT JOIN STORESTATE ON SHIIDSTATE = SSTIDSTATE AND SSTSTATE = '").append(this.resources.getString(2132019807)).append("' WHERE CPACODEPARAM = '");
         String codeRegle = SessionManager.getInstance(this.context).moduleAccess.storeParams.espPayment;
         sql = SqlBuilder.buildSql(codeRegle, "' ORDER BY SHIDATETIME DESC LIMIT 1", builder);
      } else {
         // Closing mode first finds the id of the state row with this SSTSTATE value. If there is
         // none, stateId stays 0 and every subquery below filters on 0.
         String sql2 = ColumnHelper.buildQuery(this.resources, 2132019808, new StringBuilder("SELECT SSTIDSTATE From STORESTATE Where SSTSTATE = '"), "';");
         Cursor cursor = DatabaseProvider.getDatabase(this.context).rawQuery(sql2, (String[])null);
         int stateId = 0;
         if (cursor.moveToNext()) {
            stateId = cursor.getInt(0);
         }

         cursor.close();
         // The expected count adds three counts: payments whose order is a history entry, payments
         // reached through invoice and order, and payments linked by PAYIDSTORE_ND2. The expected
         // total adds the matching PAYPAYMENTTTCCUR sums plus the counted total of the earlier
         // validation tied to this state. IFNULL turns each empty subquery into 0. Example: 2
         // direct payments of 30 in total, 1 invoice payment of 20 and an earlier count of 100
         // give SVPNBEXPECTING 3 and SVPTOTALEXPECTING 150.
         StringBuilder builder = (new StringBuilder("SELECT CPACODEPARAM AS SVPCODETYPEPAY, CPADESIGNATION, 0 AS SVPNBCOUNTING, 0 AS SVPTOTALCOUNTING,  ((SELECT COUNT(*) FROM STORESTATE JOIN STOREHISTO ON SSTIDSTATE = SHIIDSTATE AND SHIOPERATION = '")).append(this.resources.getString(2132019816)).append("' JOIN PAYMENT on PAYNOORDER = SHIIDOPERATION WHERE (PAYCONTREPARTIE = CPACODEPARAM AND SSTIDSTATE = ").append(stateId).append(")) + (SELECT COUNT(*) FROM  STORESTATE JOIN STOREHISTO ON SSTIDSTATE = SHIIDSTATE AND SHIOPERATION = '").append(this.resources.getString(2132019817)).append("' JOIN INVOICE ON INVINVOICENUMBER = SHIIDOPERATION AND INVNOSOCAUX = SHINOSOCAUX JOIN ORDERS ON ORDINVOICED = INVNOINVOICE JOIN PAYMENT ON PAYNOORDER = ORDNOORDER WHERE (PAYCONTREPARTIE = CPACODEPARAM AND PAYANNULMENT == 0 AND SSTIDSTATE = ").append(stateId).append(")) + (SELECT COUNT(*) FROM PAYMENT WHERE (PAYCONTREPARTIE = CPACODEPARAM AND PAYANNULMENT == 0 AND PAYIDSTORE_ND2 = ").append(stateId).append(" ))) AS SVPNBEXPECTING,( ").append("IFNULL((SELECT SUM(PAYPAYMENTTTCCUR) FROM STORESTATE JOIN STOREHISTO ON SSTIDSTATE = SHIIDSTATE AND SHIOPERATION = '").append(this.resources.getString(2132019816)).append("' JOIN PAYMENT ON PAYNOORDER = SHIIDOPERATION WHERE (PAYCONTREPARTIE = CPACODEPARAM AND SSTIDSTATE = ").append(stateId).append(")), 0) + IFNULL((SELECT SUM(PAYPAYMENTTTCCUR) FROM STORESTATE JOIN STOREHISTO ON SSTIDSTATE = shiidstate AND SHIOPERATION = '").append(this.resources.getString(2132019817)).append("' JOIN INVOICE ON INVINVOICENUMBER = SHIIDOPERATION AND INVNOSOCAUX = SHINOSOCAUX JOIN ORDERS ON ORDINVOICED = INVNOINVOICE JOIN PAYMENT ON PAYNOORDER = ORDNOORDER WHERE (PAYCONTREPARTIE = CPACODEPARAM AND SSTIDSTATE = ").append(stateId).append(")), 0) + IFNULL((SELECT SVPTOTALCOUNTING FROM STORESTATE JOIN STOREHISTO ON SSTIDSTATE = SHIIDSTATE AND SHIOPERATION = '").append(this.resources.getString(2132019819)).append("' JOIN STOREVALIDATEPAY ON SVPIDVALIDATE = SHIIDOPERATION WHERE SSTIDSTATE=").append(stateId).append("  AND SVPCODETYPEPAY=CPACODEPARAM), 0) + CASE CPACODEPARAM WHEN '");
         String codeRegle = SessionManager.getInstance(this.context).moduleAccess.storeParams.espPayment;
         // Only the espPayment code gets this term; every other code adds 0. One SFOTYPE adds
         // SFOAMOUNT and two others subtract it. Operations that are cancelled or were cancelled
         // are left out. Example: +50 and −20 adds 30.
         builder.append(codeRegle).append("' THEN  ").append("IFNULL((SELECT SUM(CASE SFOTYPE WHEN '").append(this.resources.getString(2132019811));
         StringBuilder endBuilder = builder.append("' THEN SFOAMOUNT WHEN '").append(this.resources.getString(2132019814)).append("' THEN -SFOAMOUNT WHEN '").append(this.resources.getString(2132019813)).append("' THEN -SFOAMOUNT END) FROM STORESTATE ").append(" LEFT JOIN STOREHISTO ON SHIIDSTATE = SSTIDSTATE AND SHIOPERATION = '").append(this.resources.getString(2132019810)).append("' LEFT JOIN STOREFINANCIALOPE ON SHIIDOPERATION = SFOIDFINANCIALOPE WHERE SSTIDSTATE = ").append(stateId).append(" AND SFOCANCEL = 0 AND SFOIDCANCEL IS NULL ),0) ELSE 0 END + IFNULL((SELECT SUM(PAYPAYMENTTTCCUR) FROM PAYMENT\n WHERE (PAYCONTREPARTIE = CPACODEPARAM AND PAYIDSTORE_ND2 = ");
         endBuilder.append(stateId).append(")), 0)) AS SVPTOTALEXPECTING FROM PAYMENTCODE WHERE  CPACODEPARAM IN (");
         // The rows are limited to the configured payment codes, turned into a SQL list.
         String codeList = StringUtils3.toSqlList(SessionManager.getInstance(this.context).moduleAccess.storeParams.paymentList);
         sql = SqlBuilder.buildSql(codeList, ");", endBuilder);
      }

      // Keep the counted values entered so far, then put them back after the reload
      ClientDataSet sqlResultTable = new ClientDataSet(this.context);
      // The snapshot keeps only the code and the two counted fields. SVPCOMMENT and the expected
      // values are not copied, so the reload replaces them.
      sqlResultTable.fields.add(new ColumnDef("SVPCODETYPEPAY", ColumnType.dtfString));
      sqlResultTable.fields.add(new ColumnDef("SVPNBCOUNTING", ColumnType.dtfInteger));
      sqlResultTable.fields.add(new ColumnDef("SVPTOTALCOUNTING", ColumnType.dtfDouble));
      ClientDataSet validationPaymentTable = this.validationPaymentTable;
      Iterator recordIterator = validationPaymentTable.records.iterator();

      while(recordIterator.hasNext()) {
         CursorRecord record = (CursorRecord)recordIterator.next();
         sqlResultTable.append();
         sqlResultTable.getField("SVPCODETYPEPAY").setString(record.findField("SVPCODETYPEPAY").asString());
         sqlResultTable.getField("SVPNBCOUNTING").setInt(record.findField("SVPNBCOUNTING").asInt());
         sqlResultTable.getField("SVPTOTALCOUNTING").setDouble(record.findField("SVPTOTALCOUNTING").asDouble());
         sqlResultTable.save(true);
      }

      // Reopening replaces every record, which resets the counted fields to the query's 0 until
      // the loop below puts them back.
      validationPaymentTable.open(sql);
      recordIterator = sqlResultTable.records.iterator();

      while(recordIterator.hasNext()) {
         CursorRecord record = (CursorRecord)recordIterator.next();
         String[] keyFields = new String[]{"SVPCODETYPEPAY"};
         String code = record.findField("SVPCODETYPEPAY").asString();
         String[] keyValues = new String[]{code};
         // Rows are matched by payment code. A code that the new query no longer returns is
         // skipped, and its counted values are lost.
         boolean found = validationPaymentTable.locate(keyFields, keyValues);
         if (found) {
            validationPaymentTable.edit();
            validationPaymentTable.getField("SVPNBCOUNTING").setInt(record.findField("SVPNBCOUNTING").asInt());
            validationPaymentTable.getField("SVPTOTALCOUNTING").setDouble(record.findField("SVPTOTALCOUNTING").asDouble());
            validationPaymentTable.save(true);
         }
      }

   }

   /**
    * Passes the source activity class as an extra and clears the activities above the welcome
    * screen. The cast in the last step means this.context must be an Activity, or it throws
    * ClassCastException.
    */
   public final void returnToWelcome() {
      EventLogger2.log(this.context, "INFOS", "INFOS", "Fermeture du store  avec l'idValidate =" + this.validationId, SessionManager.getInstance(this.context).currentUser);
      Intent intent = new Intent(this.context, ActWelcome.class);
      intent.putExtra("SRC_ACTIVITY", Act_StoreValidate.class);
      intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      this.context.startActivity(intent);
      ((android.app.Activity) this.context).finish();
   }

   /**
    * Each branch hands openStore a different follow-up action. Only in manage-space mode is
    * modeStoreOpen passed through as it is; otherwise the flag is given explicitly.
    */
   public final void confirmStore(final int idInventory) {
      if (this.manageSpace) {
         ExportHelper.openStore(this.context, idInventory, this.modeStoreOpen, new ManageSpaceAction(this, 1));
      } else {
         if (this.modeStoreOpen) {
            ExportHelper.openStore(this.context, idInventory, true, new ActionRunner(this, 4));
         } else {
            ExportHelper.openStore(this.context, idInventory, false, new DefaultAction(this, 3));
         }
      }
   }

   /**
    * callback runs directly only when export is ready but there is no network. In every other path
    * it goes to a dialog listener or to the sync dialog's dismiss listener, so it may not have run
    * when this method returns.
    */
   public final void sendDataToBackOffice(final Runnable callback) {
      EventLogger2.log(this.context, "INFOS", "INFOS", "sendDataToBackOffice =" + this.modeStoreOpen + " _myIsManageSpace=" + this.manageSpace, SessionManager.getInstance(this.context).currentUser);

      boolean isExportReady;
      try {
         // If preparing the export fails, the exception text is shown in a dialog and the
         // readiness check is skipped.
         ExportHelper.prepareExport(this.context, true);
      } catch (Exception error) {
         String errorMessage = error.toString();
         DialogClickListener10 listener = new DialogClickListener10(callback, 0);
         DialogUtils.showConfirm(this.context, this.context.getString(2132020044), errorMessage, listener);
         return;
      }

      isExportReady = ExportHelper.isExportReady(this.context);
      if (isExportReady) {
         isExportReady = StringUtils2.isNetworkAvailable(this.context);
         if (isExportReady) {
            // Export is ready and the network is up, so the sync dialog is shown and callback
            // waits for it to close.
            SyncTaskProvider.show(this.context).setOnDismissListener(new RunOnDismiss(callback));
         } else {
            callback.run();
         }
      } else if (StringUtils2.offlineAllowed) {
         DialogClickListener7 listener = new DialogClickListener7(callback, 5);
         DialogUtils.showConfirm(this.context, this.context.getString(2132020044), this.context.getString(2132019970), listener);
      } else {
         DialogClickListener10 listener = new DialogClickListener10(callback, 0);
         DialogUtils.showConfirm(this.context, this.context.getString(2132020125), this.context.getString(2132020623), listener);
      }
   }

   /**
    * The steps run in this order: a history step, the STOREVALIDATE row, the state update (closing
    * only), the payment and money rows, a final history step (closing only), the follow-up flow,
    * then the optional dashboard export.
    */
   public final void validateStore() {
      int idValidation = this.validationId;
      EventLogger2.log(this.context, "INFOS", "INFOS", "Valider les données du store avec  l'idValidate =" + idValidation, SessionManager.getInstance(this.context).currentUser);
      String sql = "SELECT SVAIDVALIDATE FROM STOREVALIDATE WHERE SVAIDVALIDATE =" + idValidation;
      // If a row with this id already exists, the user is only sent back to the welcome screen, so
      // a repeated call writes nothing.
      Cursor cursor = DatabaseProvider.getDatabase(this.context).rawQuery(sql, (String[])null);
      boolean alreadyExists = cursor.getCount() > 0;
      cursor.close();
      if (alreadyExists) {
         this.returnToWelcome();
      } else {
         String userName = this.userName;
         // Every history entry gets a freshly reserved id owned by userName.
         final int histoId = this.nextSecureId("STOREHISTO", "SHIIDHISTO", userName);
         EventLogger2.log(this.context, "INFOS", "INFOS", ColumnRegistry.concatNumbers(idValidation, histoId, "Insertion dans la table Histo avec  l'idValidate =", " et l'IdHisto="), SessionManager.getInstance(this.context).currentUser);
         String storeState;
         // Each mode records the operation that the other mode's query looks up. Opening mode in
         // loadValidationPayments joins on the value written here when closing, and closing mode
         // joins on the value written here when opening.
         if (this.modeStoreOpen) {
            storeState = this.resources.getString(2132019819);
         } else {
            storeState = this.resources.getString(2132019818);
         }

         // Links the new history entry to the state row's id and to this validation id.
         ExportHelper.recordStep(this.context, histoId, storeState, this.stateTable.getField("SSTIDSTATE").asInt(), idValidation);
         LocalDateTime now = LocalDateTime.now();
         ContentValues contentValues = new ContentValues();
         contentValues.put("SVAIDVALIDATE", idValidation);
         String validationType;
         if (this.modeStoreOpen) {
            // SVATYPE records the mode: the opening value matches the state lookup, and the
            // closing value is the one written into SSTSTATE below.
            validationType = this.resources.getString(2132019808);
         } else {
            validationType = this.resources.getString(2132019807);
         }

         contentValues.put("SVATYPE", validationType);
         contentValues.put("SVAUSER", userName);
         // Local time with no zone, formatted to the second.
         contentValues.put("SVADATE", DateUtils.formatDate(now, "yyyy-MM-dd'T'HH:mm:ss"));
         // insertOrThrow throws on failure, which stops this method before any later row is
         // written.
         DatabaseProvider.getDatabase(this.context).insertOrThrow("STOREVALIDATE", (String)null, contentValues);
         String typeTransaction = this.resources.getString(2132017418);
         EventLogger2.log(this.context, "STOREVALIDATE", idValidation + "", typeTransaction, SessionManager.getInstance(this.context).currentUser);
         if (!this.modeStoreOpen) {
            // Both ids are read before the edit starts. They are used for the log entry and the
            // closure.
            final int inventoryId = this.stateTable.getField("SSTIDSTATE").asInt();
            final int codeNd = this.stateTable.getField("SSTNOSOCAUX").asInt();
            this.stateTable.edit();
            this.stateTable.getField("SSTSTATE").setString(this.resources.getString(2132019807));
            // SSTEXECUTIONDATE is always set to now, but SSTDATECLOSE only if the store was opened
            // today. Example: opened yesterday at 22:00 and closed today, so SSTDATECLOSE keeps
            // its old value.
            this.stateTable.getField("SSTEXECUTIONDATE").setDate(now);
            LocalDateTime lDateOpen = DateUtils.parseDateTime(this.stateTable.getField("SSTDATEOPEN").value);
            if (lDateOpen == null) {
               // An SSTDATEOPEN value that parses to null ends the method here, after
               // STOREVALIDATE has been inserted and while stateTable is still in edit mode.
               ThrowHelper.throwIllegalArgument("lDateOpen must not be null");
               return;
            }

            LocalDate datePart = lDateOpen.toLocalDate();
            LocalDate todayDate = now.toLocalDate();
            boolean isEqual = datePart.isEqual(todayDate);
            if (isEqual) {
               this.stateTable.getField("SSTDATECLOSE").setDate(now);
            }

            this.stateTable.getField("SSTTYPE").setString(this.resources.getString(2132019823));
            // Only the columns in updateFields are written.
            this.stateTable.save(true);
            String message1 = "date= " + lDateOpen + ", lenght CDS STATE = " + this.stateTable.records.size();
            EventLogger2.log(this.context, "STORESTATE", inventoryId + "", message1, SessionManager.getInstance(this.context).currentUser);
            // The closure is built for the state id and the SSTNOSOCAUX value, and released right
            // after it is created.
            ClosureRepository closureRepo = new ClosureRepository(this.context, codeNd);
            closureRepo.createClosure(inventoryId);
            DatabaseHelper.release(closureRepo);
         }

         ClientDataSet paymentTable = this.validationPaymentTable;
         // Every validation row is written, starting from the first.
         paymentTable.moveTo(0);

         while (!paymentTable.isAfterLast()) {
            ContentValues contentValuePayment = new ContentValues();
            // This one calculated value is the key of the payment row and the link in every money
            // row written for it.
            int idValPay = paymentTable.getField("SVPIDVALPAY").asInt();
            contentValuePayment.put("SVPIDVALPAY", idValPay);
            contentValuePayment.put("SVPIDVALIDATE", idValidation);
            String codeType = paymentTable.getField("SVPCODETYPEPAY").asString();
            contentValuePayment.put("SVPCODETYPEPAY", codeType);
            String paymentType = paymentTable.getField("SVPCODETYPEPAY").asString();
            String defaultCode = SessionManager.getInstance(this.context).moduleAccess.storeParams.espPayment;
            boolean hasMatch = paymentType.equals(defaultCode);
            if (hasMatch) {
               // The counted coins and notes belong to the default payment code
               ClientDataSet moneyTable = this.moneyTable;
               // Without a moneyTable the cash row is still written, just with no STOREMONEY rows.
               if (moneyTable != null) {
                  moneyTable.moveTo(0);
                  while (!this.moneyTable.isAfterLast()) {
                     ContentValues contentValueMoney = new ContentValues();
                     // Money ids are owned by the session user's name, not userName, and the two
                     // differ in manage-space mode.
                     int nextIdValue = this.nextSecureId("STOREMONEY", "SMOIDSTOREMONEY", SessionManager.getInstance(this.context).currentUser.name);
                     contentValueMoney.put("SMOIDSTOREMONEY", nextIdValue);
                     int idValuePayment = paymentTable.getField("SVPIDVALPAY").asInt();
                     contentValueMoney.put("SMOIDVALPAY", idValuePayment);
                     int nbMoney = this.moneyTable.getField("SMONBMONEY").asInt();
                     contentValueMoney.put("SMONBMONEY", nbMoney);
                     double valueMoney = this.moneyTable.getField("SMOVALUEMONEY").asDouble();
                     contentValueMoney.put("SMOVALUEMONEY", valueMoney);
                     String designationMoney = this.moneyTable.getField("SMODESMONEY").asString();
                     contentValueMoney.put("SMODESMONEY", designationMoney);
                     DatabaseProvider.getDatabase(this.context).insertOrThrow("STOREMONEY", (String)null, contentValueMoney);
                     String transactionType = this.resources.getString(2132017418);
                     EventLogger2.log(this.context, "STOREMONEY", idValidation + "", transactionType, SessionManager.getInstance(this.context).currentUser);
                     this.moneyTable.moveNext();
                  }
               }
            }

            // Both expected and counted values are stored, along with the comment, so each payment
            // code keeps its own record of any difference.
            int nbPayment = paymentTable.getField("SVPNBEXPECTING").asInt();
            contentValuePayment.put("SVPNBEXPECTING", nbPayment);
            int countingNb = paymentTable.getField("SVPNBCOUNTING").asInt();
            contentValuePayment.put("SVPNBCOUNTING", countingNb);
            double totalExpecting = paymentTable.getField("SVPTOTALEXPECTING").asDouble();
            contentValuePayment.put("SVPTOTALEXPECTING", totalExpecting);
            double totalCounting = paymentTable.getField("SVPTOTALCOUNTING").asDouble();
            contentValuePayment.put("SVPTOTALCOUNTING", totalCounting);
            String comment = paymentTable.getField("SVPCOMMENT").asString();
            contentValuePayment.put("SVPCOMMENT", comment);
            DatabaseProvider.getDatabase(this.context).insertOrThrow("STOREVALIDATEPAY", (String)null, contentValuePayment);
            typeTransaction = this.resources.getString(2132017418);
            EventLogger2.log(this.context, "STOREVALIDATEPAY", idValidation + "", typeTransaction, SessionManager.getInstance(this.context).currentUser);
            paymentTable.moveNext();
         }

         // Read after the state save. It is used both as the state id and as the operation id of
         // the final history step.
         final int idState = this.stateTable.getField("SSTIDSTATE").asInt();
         boolean isManageSpace = this.manageSpace;
         EventLogger2.log(this.context, "INFOS", "INFOS", "onAfterPostStore myIsModeStoreOpen =" + this.modeStoreOpen + " _myIsManageSpace=" + isManageSpace, SessionManager.getInstance(this.context).currentUser);
         // Only closing adds this second history step, with the state id in both id positions.
         if (!this.modeStoreOpen) {
            int idHisto = this.nextSecureId("STOREHISTO", "SHIIDHISTO", userName);
            String finishMessage = this.resources.getString(2132019809);
            ExportHelper.recordStep(this.context, idHisto, finishMessage, idState, idState);
            // In manage-space closing, nothing here calls confirmStore.
            if (!this.manageSpace) {
               Context context = this.context;
               SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
               String key = context.getString(2132021280);
               // When the saved preference is on, the data is sent without asking. Otherwise the
               // user chooses in a dialog.
               boolean defaultValue = prefs.getBoolean(key, false);
               if (defaultValue) {
                  this.sendDataToBackOffice(() -> {
                     this.confirmStore(idState);
                  });
               } else {
                  AlertDialog.Builder alert = new AlertDialog.Builder(this.context);
                  // The dialog cannot be dismissed, so one of its two buttons always decides what
                  // happens next.
                  alert.setCancelable(false);
                  alert.setTitle(2132017736);
                  alert.setMessage(2132017735);
                  // Yes sends the data to the back office first, as the saved preference does.
                  alert.setPositiveButton(2132017204, (dialog, which) -> this.sendDataToBackOffice(() -> {
                     this.confirmStore(idState);
                  }));
                  // The No button's listener receives the same state id.
                  alert.setNegativeButton(2132017193, new DialogButtonListener2(this, idState));
                  alert.show();
               }
            }
         } else {
            // Opening confirms right away, with no back-office send.
            this.confirmStore(idState);
         }

         // This runs as soon as the follow-up flow has started, not after it ends, because the
         // dialogs and sendDataToBackOffice return before their callbacks run.
         boolean isExportEnabled = StringUtils3.isExportEnabled(this.context);
         if (isExportEnabled) {
            Intent intent = new Intent(this.context, ExportDashBoardDataService.class);
            intent.addCategory("fr.fendato.android.services.ExportDashBoardDataService");
            // The dashboard export is given the current state row's id.
            intent.putExtra("EXTRAT_DASHBOARD_IDSTORE", this.stateTable.getField("SSTIDSTATE").asInt());
            this.context.startService(intent);
            if (!this.modeStoreOpen) {
               this.context.stopService(intent);
            }
         }
      }

   }
}
