/*
 * Declares column layouts for several ClientDataSet result sets about one store state and fills
 * them with SQL queries filtered by a state id. For each set that has a query method, the
 * constructor lists its fields under the same names the query selects, in the same order, and
 * close releases the sets. purgeOldFiles works on exported files through an ArchiveReader set up
 * from ExportHelper.loadFtpSettings. It moves aged entries from a new folder to an old folder and
 * later removes them from the old one.
 */
package unnamed;

import fr.fendato.android.nd2.R;

import android.content.Context;
import android.content.res.Resources;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public final class StoreExportTables extends DatabaseHelper {
    /**
     * Each set is given its fields in the constructor. Its query method selects columns under
     * those names, using SQL aliases where the table column is named differently.
     */
    public final ClientDataSet stateTables;
    public final ClientDataSet historyTables;
    public final ClientDataSet validateTables;
    public final ClientDataSet validatePayTables;
    public final ClientDataSet financialOpTables;
    public final ClientDataSet storeMoneyTables;
    public final ClientDataSet hugeTotalTables;
    public final ClientDataSet vatTables;

    /**
     * Taken from the constructor's context. The query methods read the localized operation strings
     * (CLOSE, VALIDATE, INVOICE and others) from it and quote them into the SQL.
     */
    public final Resources resources;

    public StoreExportTables(Context context) {
        super(context);
        resources = context.getResources();

        // Fields are appended to each list in order, mixing direct fields.add calls with
        // ColumnRegistry.addField on the same list.
        stateTables = new ClientDataSet(context);
        stateTables.fields.add(new ColumnDef("SSTIDSTATE", ColumnType.dtfInteger));
        stateTables.fields.add(new ColumnDef("SSTSTATE", ColumnType.dtfString));
        stateTables.fields.add(new ColumnDef("SSTDATEOPEN", ColumnType.dtfDateTime));
        ColumnRegistry.addField("SSTDATECLOSE", ColumnType.dtfDateTime, stateTables.fields);
        ColumnRegistry.addField("SSTEXECUTIONDATE", ColumnType.dtfDateTime, stateTables.fields);
        ColumnRegistry.addField("SSTUSER", ColumnType.dtfString, stateTables.fields);
        ColumnRegistry.addField("SSTISEXPORTED", ColumnType.dtfInteger, stateTables.fields);
        ColumnRegistry.addField("SSTSTORENAME", ColumnType.dtfString, stateTables.fields);
        ColumnRegistry.addField("SSTTYPE", ColumnType.dtfString, stateTables.fields);
        ColumnRegistry.addField("SSTGROUPEDBYSTORESTATE", ColumnType.dtfInteger, stateTables.fields);
        ColumnRegistry.addField("SSTDATEEXPORT", ColumnType.dtfDateTime, stateTables.fields);
        ColumnRegistry.addField("SSTSIGNATURE", ColumnType.dtfString, stateTables.fields);
        ColumnRegistry.addField("SSTGROUPEDBYSTORESTATELIST", ColumnType.dtfString, stateTables.fields);
        ColumnRegistry.addField("SSTNOSOCAUX", ColumnType.dtfInteger, stateTables.fields);
        stateTables.fields.add(new ColumnDef("SSTSOCNOSIRET", ColumnType.dtfString));
        ColumnDef stateReportSignature;
        (stateReportSignature = new ColumnDef("SSTREPORTSIGNATURE", ColumnType.dtfString)).editable = true;
        stateTables.fields.add(stateReportSignature);
        hugeTotalTables = new ClientDataSet(context);
        ColumnRegistry.addField("HTTID", ColumnType.dtfInteger, hugeTotalTables.fields);
        ColumnRegistry.addField("HTTTYPE", ColumnType.dtfString, hugeTotalTables.fields);
        ColumnRegistry.addField("HTTNUMBER", ColumnType.dtfInteger, hugeTotalTables.fields);
        hugeTotalTables.fields.add(new ColumnDef("HTTTAXEEXCLUDED", 2, ColumnType.dtfDouble));
        ColumnRegistry.addFieldWithType("HTTTAXEINCLUDED", 2, ColumnType.dtfDouble, hugeTotalTables.fields);
        ColumnRegistry.addFieldWithType("HTTSUMTAXEINCLUDED", 2, ColumnType.dtfDouble, hugeTotalTables.fields);
        ColumnRegistry.addFieldWithType("HTTSUMPERPETUALTAXEINCLUDED", 2, ColumnType.dtfDouble, hugeTotalTables.fields);
        ColumnRegistry.addField("HTTINVOICENUMBER", ColumnType.dtfInteger, hugeTotalTables.fields);
        ColumnRegistry.addField("HTTIDSTATE", ColumnType.dtfInteger, hugeTotalTables.fields);
        ColumnRegistry.addField("HTTCREATIONDATE", ColumnType.dtfDateTime, hugeTotalTables.fields);
        ColumnRegistry.addField("HTTSIGNATURE", ColumnType.dtfString, hugeTotalTables.fields);
        hugeTotalTables.fields.add(new ColumnDef("HTTNOSOCAUX", ColumnType.dtfInteger));
        ColumnDef hugeTotalReportSignature;
        (hugeTotalReportSignature = new ColumnDef("HTTREPORTSIGNATURE", ColumnType.dtfString)).editable = true;
        hugeTotalTables.fields.add(hugeTotalReportSignature);
        vatTables = new ClientDataSet(context);
        ColumnRegistry.addField("HTVVATID", ColumnType.dtfInteger, vatTables.fields);
        ColumnRegistry.addField("HTVVATCODE", ColumnType.dtfString, vatTables.fields);
        ColumnRegistry.addField("HTVVATRATE", ColumnType.dtfDouble, vatTables.fields);
        ColumnRegistry.addFieldWithType("HTVTAXEEXCLUDED", 2, ColumnType.dtfDouble, vatTables.fields);
        ColumnRegistry.addFieldWithType("HTVTAXEAMOUNT", 2, ColumnType.dtfDouble, vatTables.fields);
        vatTables.fields.add(new ColumnDef("HTVTAXEINCLUDED", 2, ColumnType.dtfDouble));
        historyTables = new ClientDataSet(context);
        ColumnRegistry.addField("SHIIDHISTO", ColumnType.dtfInteger, historyTables.fields);
        ColumnRegistry.addField("SHIIDSTATE", ColumnType.dtfInteger, historyTables.fields);
        ColumnRegistry.addField("SHIOPERATION", ColumnType.dtfString, historyTables.fields);
        ColumnRegistry.addField("SHIIDOPERATION", ColumnType.dtfInteger, historyTables.fields);
        ColumnRegistry.addField("SHIDATETIME", ColumnType.dtfDateTime, historyTables.fields);
        // SHIUSER is passed together with historyTables.fields, and the data set returned becomes
        // validateTables. Each of the next sets starts the same way, with the call naming the last
        // column listed for the previous set.
        validateTables = ColumnRegistry.createWithField("SHIUSER", ColumnType.dtfString, historyTables.fields, context);
        ColumnRegistry.addField("SVAIDVALIDATE", ColumnType.dtfInteger, validateTables.fields);
        ColumnRegistry.addField("SVATYPE", ColumnType.dtfString, validateTables.fields);
        ColumnRegistry.addField("SVAUSER", ColumnType.dtfString, validateTables.fields);
        ColumnRegistry.addField("SVADATE", ColumnType.dtfDateTime, validateTables.fields);
        // SHIIDSTATE is paired here with validateTables.fields, and queryValidate selects
        // SHIIDSTATE as its fifth column.
        validatePayTables = ColumnRegistry.createWithField("SHIIDSTATE", ColumnType.dtfInteger,
                validateTables.fields, context);
        ColumnRegistry.addField("SVPIDVALPAY", ColumnType.dtfInteger, validatePayTables.fields);
        ColumnRegistry.addField("SVPIDVALIDATE", ColumnType.dtfInteger, validatePayTables.fields);
        ColumnRegistry.addField("SVPCODETYPEPAY", ColumnType.dtfString, validatePayTables.fields);
        ColumnRegistry.addField("SVPTOTALEXPECTING", ColumnType.dtfDouble, validatePayTables.fields);
        ColumnRegistry.addField("SVPTOTALCOUNTING", ColumnType.dtfDouble, validatePayTables.fields);
        ColumnRegistry.addField("SVPCOMMENT", ColumnType.dtfString, validatePayTables.fields);
        ColumnRegistry.addField("SVPNBEXPECTING", ColumnType.dtfInteger, validatePayTables.fields);
        // SVPNBCOUNTING, the eighth column selected by queryValidatePay, is named with
        // validatePayTables.fields, and the set returned becomes financialOpTables.
        financialOpTables = ColumnRegistry.createWithField("SVPNBCOUNTING", ColumnType.dtfInteger, validatePayTables.fields, context);
        ColumnRegistry.addField("SFOIDFINANCIALOPE", ColumnType.dtfInteger, financialOpTables.fields);
        ColumnRegistry.addField("SFOTYPE", ColumnType.dtfString, financialOpTables.fields);
        ColumnRegistry.addField("SFOAMOUNT", ColumnType.dtfDouble, financialOpTables.fields);
        ColumnRegistry.addField("SFOCANCEL", ColumnType.dtfInteger, financialOpTables.fields);
        ColumnRegistry.addField("SFOIDCANCEL", ColumnType.dtfInteger, financialOpTables.fields);
        ColumnRegistry.addField("SFOUSER", ColumnType.dtfString, financialOpTables.fields);
        ColumnRegistry.addField("SFODATE", ColumnType.dtfDateTime, financialOpTables.fields);
        financialOpTables.fields.add(new ColumnDef("SFOCOMMENT", ColumnType.dtfString, new FidelityCodeDefault(2)));
        // SFOIDSTATE matches the alias that queryFinancialOperations gives to SHIIDSTATE.
        storeMoneyTables = ColumnRegistry.createWithField("SFOIDSTATE", ColumnType.dtfInteger, financialOpTables.fields, context);
        ColumnRegistry.addField("SMOIDSTOREMONEY", ColumnType.dtfInteger, storeMoneyTables.fields);
        ColumnRegistry.addField("SMOIDVALPAY", ColumnType.dtfInteger, storeMoneyTables.fields);
        ColumnRegistry.addField("SMONBMONEY", ColumnType.dtfInteger, storeMoneyTables.fields);
        ColumnRegistry.addField("SMOVALUEMONEY", ColumnType.dtfDouble, storeMoneyTables.fields);
        ColumnRegistry.addField("SMODESMONEY", ColumnType.dtfString, storeMoneyTables.fields);
    }

    /**
     * Fills validatePayTables with the payment rows of validations. The joins follow the path from
     * pay to validate, then to history, then to state, and keep only history rows for idstate
     * whose operation is the localized CLOSE or VALIDATE string. idstate is placed between quotes
     * in the WHERE clause.
     */
    public final void queryValidatePay(final String idstate) {

        //if get values arround pay, store VALIDATE
        String req = " SELECT SVPIDVALPAY, SVPIDVALIDATE, SVPCODETYPEPAY,"
                + "SVPTOTALEXPECTING,SVPTOTALCOUNTING,SVPCOMMENT,SVPNBEXPECTING,SVPNBCOUNTING"
                + " FROM  STOREVALIDATEPAY " + " JOIN STOREVALIDATE ON STOREVALIDATE.SVAIDVALIDATE ="
                + " STOREVALIDATEPAY.SVPIDVALIDATE " + "JOIN STOREHISTO ON STOREHISTO.SHIIDOPERATION= "
                + "STOREVALIDATE.SVAIDVALIDATE " + "JOIN STORESTATE ON STORESTATE.SSTIDSTATE=STOREHISTO.SHIIDSTATE "
                + "WHERE SHIIDSTATE= '" + idstate + "' AND SHIOPERATION IN ('"
                + this.resources.getString(R.string.CLOSE) + "','" + this.resources.getString(R.string.VALIDATE)
                + "')  ";

        this.validatePayTables.open(req);

    }

    /**
     * Fills hugeTotalTables with the total rows of state idstate. The LEFT JOIN keeps totals that
     * have no matching invoice, and coalesce turns their missing invoice number into 0. The
     * cumulative perpetual column is aliased to the field name declared in the constructor.
     */
    public final void queryHugeTotal(final String idstate) {
        String req = "";
        req += " SELECT HTTID ,HTTTYPE ,HTTNUMBER ,HTTTAXEEXCLUDED ,HTTTAXEINCLUDED ,HTTSUMTAXEINCLUDED "
                + ", HTTREPORTSIGNATURE" +
                ",  HTTCUMULATIVEPERPETUALTAXEINCLUDED AS HTTSUMPERPETUALTAXEINCLUDED " +
                ", coalesce(INVINVOICENUMBER, 0) AS HTTINVOICENUMBER " + ",HTTIDSTATE ,HTTCREATIONDATE ,HTTSIGNATURE"
                + ", HTTNOSOCAUX \n";
        // idstate follows a newline with no quotes around it, so it must form a valid SQL literal
        // by itself, for example 42.
        req += " FROM STOREHUGETOTAL \n" + " INNER JOIN STORESTATE ON SSTIDSTATE = HTTIDSTATE \n"
                + " LEFT JOIN INVOICE ON HTTNOINVOICE = INVNOINVOICE \n" + " WHERE SSTIDSTATE = \n" + idstate;
        this.hugeTotalTables.open(req);
    }

    /**
     * Fills vatTables with the VAT rows of state idstate, leaving out totals whose type equals the
     * HTTTYPE_STATE string. When groupByState equals the ttParState string, a second SELECT adds
     * VAT rows reached through invoices that the history logged as INVOICE operations for this
     * state. UNION merges the two results and drops duplicate rows. groupByState must be non-null.
     */
    public final void queryVat(final String idstate, final String groupByState) {
        String req = "";
        // Mind the negation: any value other than ttParState gets the single query, and ttParState
        // itself gets the union.
        if (!groupByState.equals(this.context.getString(R.string.ttParState))) {
            req += " SELECT HTVVATID, HTVVATCODE, HTVVATRATE, HTVTAXEEXCLUDED, HTVTAXEAMOUNT, HTVTAXEINCLUDED \n"
                    + " FROM STOREHTVAT \n" + " INNER JOIN STOREHUGETOTAL ON HTVVATID = HTTID \n"
                    + " INNER JOIN STORESTATE ON SSTIDSTATE = HTTIDSTATE AND HTTTYPE <> '"
                    + this.context.getString(R.string.HTTTYPE_STATE) + "' \n" + " WHERE SSTIDSTATE = " + idstate;
        } else {
            // The second half joins an invoice to history on the invoice number and also on
            // INVNOSOCAUX = SHINOSOCAUX. A history row with the same number but a different value
            // in that column is not joined.
            req += " SELECT HTVVATID, HTVVATCODE, HTVVATRATE, HTVTAXEEXCLUDED, HTVTAXEAMOUNT, HTVTAXEINCLUDED \n"
                    + " FROM STOREHTVAT \n" + " INNER JOIN STOREHUGETOTAL ON HTVVATID = HTTID \n"
                    + " INNER JOIN STORESTATE ON SSTIDSTATE = HTTIDSTATE AND HTTTYPE <> '"
                    + this.context.getString(R.string.HTTTYPE_STATE) + "' \n"
                    + " WHERE SSTIDSTATE = " + idstate + " UNION \n"
                    + " SELECT HTVVATID, HTVVATCODE, HTVVATRATE, HTVTAXEEXCLUDED, HTVTAXEAMOUNT, HTVTAXEINCLUDED \n"
                    + " FROM STOREHTVAT \n" + " INNER JOIN STOREHUGETOTAL ON HTVVATID = HTTID \n"
                    + " INNER JOIN INVOICE ON HTTNOINVOICE = INVNOINVOICE \n"
                    + " INNER JOIN STOREHISTO ON SHIIDOPERATION = INVINVOICENUMBER AND INVNOSOCAUX = SHINOSOCAUX \n"
                    + " INNER JOIN STORESTATE ON SSTIDSTATE = SHIIDSTATE AND SHIOPERATION = '"
                    + this.resources.getString(R.string.INVOICE) + "' \n" + " WHERE SSTIDSTATE = " + idstate;

        }
        this.vatTables.open(req);
    }

    /**
     * Loads every STOREHISTO column for the state. The fields declared for this set run from
     * SHIIDHISTO to SHIUSER.
     */
    public final void queryHistory(final String idstate) {
        String req = " SELECT * FROM  STOREHISTO WHERE SHIIDSTATE = '" + idstate + "' ";
        this.historyTables.open(req);
    }

    /**
     * Selects the four validation columns plus SHIIDSTATE, matching the five fields of
     * validateTables. Only history rows of idstate whose operation is CLOSE or VALIDATE are kept.
     */
    public final void queryValidate(final String idstate) {
        String req = " SELECT SVAIDVALIDATE, SVATYPE, SVAUSER, SVADATE, SHIIDSTATE FROM  STOREVALIDATE "
                + " JOIN STOREHISTO ON STOREHISTO.SHIIDOPERATION= STOREVALIDATE.SVAIDVALIDATE "
                + "JOIN STORESTATE ON STORESTATE.SSTIDSTATE=STOREHISTO.SHIIDSTATE WHERE SHIIDSTATE= '" + idstate
                + "' AND SHIOPERATION IN ('" + this.resources.getString(R.string.CLOSE) + "','"
                + this.resources.getString(R.string.VALIDATE) + "')  ";
        this.validateTables.open(req);
    }

    /**
     * The join is written as LEFT, but the WHERE tests history columns, so only operations that
     * have a history row for this state with the movement-down operation string are returned.
     * SHIIDSTATE is aliased to SFOIDSTATE, the last field declared for this set.
     */
    public final void queryFinancialOperations(final String idstate) {
        String req = "SELECT SFOIDFINANCIALOPE, SFOTYPE, SFOAMOUNT, SFOCANCEL, SFOIDCANCEL, SFOUSER, "
                + "SFODATE,SFOCOMMENT, SHIIDSTATE AS SFOIDSTATE FROM STOREFINANCIALOPE "
                + "LEFT JOIN STOREHISTO ON SHIIDOPERATION = SFOIDFINANCIALOPE WHERE SHIIDSTATE = " + idstate
                + " AND SHIOPERATION = '" + this.resources.getString(R.string.FINANCIAL_OPERATION_MOVEMENT_DOWN) + "'";
        //liste des operations financieres saisie sur ce pis
        this.financialOpTables.open(req);
    }

    public final void queryStoreMoney(final String idstate) {

        // val holds the end of the IN list, including the closing quote and parenthesis, so the
        // finished clause reads IN ('<CLOSE>','<VALIDATE>').
        String val = this.resources.getString(R.string.CLOSE) + "','" + this.resources.getString(R.string.VALIDATE)
                + "')  ";

        // Money rows are reached through validate-pay, validate and history, the same path
        // queryValidatePay uses. STOREMONEY.* limits the result to that table's columns.
        String req = "SELECT STOREMONEY.* FROM STOREMONEY "
                + " JOIN STOREVALIDATEPAY ON SVPIDVALPAY = SMOIDVALPAY "
                + "JOIN STOREVALIDATE ON STOREVALIDATE.SVAIDVALIDATE = STOREVALIDATEPAY.SVPIDVALIDATE "
                + "JOIN STOREHISTO ON STOREHISTO.SHIIDOPERATION= STOREVALIDATE.SVAIDVALIDATE "
                + "JOIN STORESTATE ON STORESTATE.SSTIDSTATE=STOREHISTO.SHIIDSTATE " + "WHERE SHIIDSTATE= '" + idstate
                + "' AND SHIOPERATION IN ('" + val;
        // get details around money after a close or a validate
        this.storeMoneyTables.open(req);
    }

    /**
     * Two-step retention driven by iNbMonthsMax, called n below. Entries in the new folder older
     * than n days are moved into the old folder with a .purge suffix, and entries in the old
     * folder older than 14n days are removed. A value of 0 or below does nothing. Every Exception,
     * including the rethrown open and close errors, is caught at the end, so the method throws
     * none back to the caller.
     */
    public final void purgeOldFiles(final int iNbMonthsMax) {

        Resources resources = this.resources;
        Context context = this.context;
        try {
            if (iNbMonthsMax > 0) {
                Date dateNow = Calendar.getInstance().getTime();
                String pDirNew = resources.getString(R.string.EXPORT) + context.getString(R.string.POINT_STORES)
                        + context.getString(R.string.new_text) + "/";
                String pDirOld = resources.getString(R.string.EXPORT) + context.getString(R.string.POINT_STORES)
                        + context.getString(R.string.old_text) + "/";

                // A non-empty store UID preference adds a subfolder to the new-folder path only.
                // The old-folder path never includes it.
                String StoreUid = ZipUtils.getStringPreference(context, context.getString(R.string.sUniversalStoreUID),
                        "");
                if (!StoreUid.isEmpty()) {
                    pDirNew = pDirNew + StoreUid + "/";
                }

                ArchiveReader reader = new ArchiveReader(
                        15);

                // A failure while loading or applying the settings is rethrown with the localized
                // opening-error text in front, and then lands in the outer catch.
                try {
                    ExportSession session = ExportHelper.loadFtpSettings(context, true);
                    reader.applySettings(session, context);
                } catch (Exception e) {
                    throw new Exception(resources.getString(R.string.err_archive_opening_file)
                            + " : " + StringUtils2.errorMessage(e));
                }
                // makeDirectory is called on the old folder before the renames that move entries
                // into it.
                reader.makeDirectory(pDirOld);

                // move the entries older than the limit from the new folder to the old one
                ArrayList<ArchiveEntry> entries = reader.listEntries(pDirNew, "");
                if (!entries.isEmpty()) {
                    int size = entries.size();

                    for (int i = 0; i < size; i++) {
                        ArchiveEntry entry = entries.get(i);
                        // The cutoff is n days, not months: for n = 3 it is 3 × 86,400,000 =
                        // 259,200,000 ms before now, and any entry dated earlier than that is
                        // moved. The product is computed in long, so it does not overflow int.
                        if (entry.date.compareTo(new Date(dateNow.getTime()
                                - (long) iNbMonthsMax * 24L * 60L * 60L * 1000L)) < 0) {
                            // The moved entry keeps its name in the old folder, with .purge added
                            // to the end.
                            reader.renameFile(pDirNew + entry.name,
                                    pDirOld + entry.name + ".purge", "");
                        }
                    }
                }

                // delete the entries kept long enough in the old folder
                entries = reader.listEntries(pDirOld, "");
                if (!entries.isEmpty()) {
                    int size = entries.size();
                    for (int i = 0; i < size; i++) {
                        ArchiveEntry archiveEntry = entries.get(i);
                        // The test works out to (now − 7n days − date) > 7n days, that is, the
                        // date is earlier than now − 14n days. For n = 3 each factor is 21 days
                        // (1,814,400,000 ms), so entries older than 42 days are removed. Note that
                        // n × 7 is multiplied as int before it is widened.
                        long nHealthFactor = dateNow.getTime() - (long) (iNbMonthsMax * 7) * 24L * 60L * 60L * 1000L;
                        long nCommonFactor = (long) iNbMonthsMax * 7L * 24L * 60L * 60L * 1000L;
                        if ((nHealthFactor - archiveEntry.date.getTime()) > nCommonFactor) {
                            reader.removeDirectory(pDirOld + archiveEntry.name, "");
                        }
                    }
                }
                try {
                    // A disconnect failure is rethrown with the localized closing-error text in
                    // front, and is then caught below like the other errors.
                    reader.disconnect();
                } catch (Exception e2) {
                    throw new Exception(
                            resources.getString(R.string.err_closing_archive) + " : " + StringUtils2.errorMessage(e2));
                }
            }
        } catch (Exception ex) {
            // The string returned by errorMessage is discarded, so the exception goes no further.
            StringUtils2.errorMessage(ex);
        }
    }

    @Override
    public final void close() {

        // Each set is closed behind its own null check, so a null set does not stop the others
        // from closing.
        if (this.stateTables != null)
            this.stateTables.close();

        if (this.historyTables != null)
            this.historyTables.close();

        if (this.validateTables != null)
            this.validateTables.close();

        if (this.validatePayTables != null)
            this.validatePayTables.close();

        if (this.financialOpTables != null)
            this.financialOpTables.close();

        if (this.storeMoneyTables != null)
            this.storeMoneyTables.close();

        if (this.hugeTotalTables != null)
            this.hugeTotalTables.close();

    }

    /**
     * Waits the delay the settings give (SETTINGS_EXPORT_DELAY_TIME_TO_WAIT, in seconds) before the
     * exported store data is deleted.
     */
    public final void waitSeconds(int seconds) throws InterruptedException {
        // Multiplying by 1000L makes the product a long, so 3,000,000 seconds becomes
        // 3,000,000,000 ms without int overflow. A negative value makes Thread.sleep throw
        // IllegalArgumentException.
        Thread.sleep(seconds * 1000L);
    }
}
