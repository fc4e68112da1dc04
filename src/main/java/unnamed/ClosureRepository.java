/*
 * Decides whether a daily, monthly or annual closure is due, and records a closure's totals.
 * isClosureDue compares the latest open date of the next-lower STORESTATE level against the start
 * of the current day, month or accounting period. getAccountingPeriod supplies that period.
 * createClosure loads one store state, sums its totals, and inserts one STOREHUGETOTAL row and its
 * STOREHTVAT breakdown, logging each insert. It then signs the new total and the state. Every
 * query runs on the database that DatabaseProvider returns for a context.
 */
package unnamed;

import android.util.Pair;
import android.content.ContentValues;
import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;

import java.math.RoundingMode;
import java.time.LocalDate;
import java.time.LocalDateTime;

public final class ClosureRepository extends DatabaseHelper {

    public final Context context;
    /**
     * Filters STORESTATE by SSTNOSOCAUX and STOREHUGETOTAL by HTTNOSOCAUX, and is used to look up
     * the accounting period.
     */
    public final int societyNumber;
    /**
     * Supplies the current user, whose name is passed to nextSecureId when a new HTTID is
     * allocated.
     */
    public final SessionManager settings;
    public final Resources resources;

    public ClosureRepository(Context context, int societyNumber) {
        super(context);
        this.context = context;
        this.settings = SessionManager.getInstance(this.context);
        this.resources = this.context.getResources();
        this.societyNumber = societyNumber;
    }

    /**
     * Returns true only when a latest open date is found and lies strictly before the threshold
     * date. It returns false when no date is parsed. An unknown type goes to
     * Preconditions.unexpected, and false is returned if that call returns.
     */
    public final boolean isClosureDue(ClosureType closureType) {
        LocalDate date;
        ClosureType2 storeStateType;

        switch (closureType) {
            case DAILY_CLOSURE:
                // A daily closure checks SESSION states against today, so a session last opened on
                // an earlier day makes it due.
                date = LocalDate.now();
                storeStateType = ClosureType2.SESSION;
                break;
            case MONTHLY_CLOSURE:
                LocalDate today = LocalDate.now();
                // The threshold is the first of this month. On the 15th of March, a DAILY state
                // last opened on the 28th of February makes the monthly closure due.
                date = LocalDate.of(today.getYear(),today.getMonth(), 1);
                storeStateType = ClosureType2.DAILY;
                break;
            case ANNUALLY_CLOSURE:
                // The threshold is the begin date of the accounting period that
                // getAccountingPeriod has already rolled forward to cover today.
                date = (LocalDate) getAccountingPeriod(context, societyNumber).first;
                storeStateType = ClosureType2.MONTHLY;
                break;
            default:
                Preconditions.unexpected(closureType, "Unknown closure type: ");
                return false;
        }

        boolean isDue = false;

        // Only rows with a null SSTGROUPEDBYSTORESTATE count. strftime cuts the open timestamp to
        // its date, so the comparison below is by day.
        String sql = " SELECT strftime('%Y-%m-%d',MAX(SSTDATEOPEN)) AS MAX_SSTDATEOPEN "
                + " FROM STORESTATE WHERE SSTTYPE = '" + storeStateType.value + "' "
                + " AND SSTGROUPEDBYSTORESTATE IS NULL "
                + " AND SSTNOSOCAUX = " + this.societyNumber;

        Cursor cursor = DatabaseProvider.getDatabase(this.context).rawQuery(sql, null);

            if (cursor.moveToFirst()) {
                // SQLite's MAX over no matching rows still returns one row with a NULL value.
                // Therefore isDue changes only when a date is parsed.
                LocalDate maxDate = DateUtils.parseDate(cursor.getString(cursor.getColumnIndex("MAX_SSTDATEOPEN")));
                if (maxDate != null) {
                    // The comparison is strict, so a state opened on the threshold day itself does
                    // not make the closure due.
                    isDue = maxDate.isBefore(date);
                }
            }

        cursor.close();

        return isDue;
    }

    /**
     * Returns a Pair of begin and end LocalDate. It falls back to the 1st of January to the 31st
     * of December of the current year when the SOCIETY row is missing or either stored date does
     * not parse.
     */
    public static Pair getAccountingPeriod(Context context, int societyNumber) {
        LocalDate periodBegin = LocalDate.of(LocalDate.now().getYear(), 1, 1);
        LocalDate periodEnd = LocalDate.of(LocalDate.now().getYear(), 12, 31);

        String sql = SqlBuilder.concatNumber(societyNumber, " SELECT SOCACCOUNTINGBEGINDATE, SOCACCOUNTINGENDDATE"
                + " FROM SOCIETY"
                + " WHERE SOCNOSOCIETY = ");

        Cursor cursor = DatabaseProvider.getDatabase(context).rawQuery(sql, null);

        if (cursor.moveToFirst()){
            LocalDate begin = DateUtils.parseDate(cursor.getString(cursor.getColumnIndex("SOCACCOUNTINGBEGINDATE")));
            LocalDate end = DateUtils.parseDate(cursor.getString(cursor.getColumnIndex("SOCACCOUNTINGENDDATE")));
            if(begin!= null && end != null) {
                periodBegin = begin;
                periodEnd = end;
            }
        }
        cursor.close();

        // A period already over is moved forward one year at a time, begin and end together,
        // e.g. ending 2023-12-31 checked in 2024 becomes ending 2024-12-31.
        while (periodEnd.isBefore(LocalDate.now())) {
            periodBegin = periodBegin.plusYears(1);
            periodEnd = periodEnd.plusYears(1);
        }

        return new Pair(periodBegin, periodEnd);
    }

    public final void createClosure(int SSTIDSTATE) {
        // Public entry point; it runs the closure with the context captured by the constructor.
        createClosure(this.context, SSTIDSTATE);
    }

    /**
     * The steps must run in this order. The new HTTID is created at the insert, and the VAT copy,
     * the logs and both signatures all refer to it.
     */
    private void createClosure(Context context, int SSTIDSTATE) {

        // The loaded state provides openDate for the number, type for the closure level, and
        // companyNumber for the new row.
        SessionInfo currentStoreState =
                SessionInfo.load(context, SSTIDSTATE);
        LocalDateTime STOREPERIODBEGINDATE = currentStoreState.openDate;
        String HUGETOTALNUMBER = "";
        ClosureType2 stateType =
                ClosureType2.fromValue(currentStoreState.type);
        // The number is the open date formatted per level. An open date of the 15th of March gives
        // yyyy, yyyy03 or yyyy0315 for annual, monthly, or daily and session closures. Any other
        // type keeps the empty string.
        switch (stateType) {
            case ANNUALLY:
                HUGETOTALNUMBER = DateUtils.format(STOREPERIODBEGINDATE, "yyyy");
                break;
            case MONTHLY:
                HUGETOTALNUMBER = DateUtils.format(STOREPERIODBEGINDATE, "yyyyMM");
                break;
            case DAILY:
            case SESSION:
                HUGETOTALNUMBER = DateUtils.format(STOREPERIODBEGINDATE, "yyyyMMdd");
                break;
        }
        double TTC = 0;
        double HT = 0;
        double sst_sumTaxeIncluded = 0;
        double HUGETOTALPERPETUALTTC = 0;

        //========================================SUM CURRENT PERIOD CA ET CUMULATIVE CA=========================================
        ClosureType2 sstGroupedByState =
                ClosureType2.fromValue(SessionInfo.load(context, SSTIDSTATE).type);

        // For a SESSION state, this sums its own rows of one resource-string type. Otherwise it
        // sums rows of every other type belonging to states whose SSTGROUPEDBYSTORESTATE is
        // SSTIDSTATE. coalesce makes both sums 0 when nothing matches.
        String sqlHugeTotal =
                "SELECT coalesce(SUM(HTTTAXEEXCLUDED),'0') AS HTTTAXEEXCLUDED, coalesce(SUM(HTTTAXEINCLUDED),'0') AS HTTTAXEINCLUDED "
                        + " FROM STOREHUGETOTAL "
                        + " INNER JOIN STORESTATE ON STORESTATE.SSTIDSTATE = STOREHUGETOTAL.HTTIDSTATE "
                        + " WHERE "
                        + ((ClosureType2.SESSION == sstGroupedByState) ?
                        SqlBuilder.joinNumber(SSTIDSTATE, " HTTIDSTATE = ", " AND HTTTYPE ='")
                        + resources.getString(2132019824) + "' " :
                        SqlBuilder.joinNumber(SSTIDSTATE, " SSTGROUPEDBYSTORESTATE = ", " AND HTTTYPE <> '")
                                + resources.getString(2132019824) + "' ");

        Cursor cursor = DatabaseProvider.getDatabase(context).rawQuery(sqlHugeTotal, null);

        if (cursor.moveToFirst()) {
            // HT receives the tax-excluded sum and TTC the tax-included sum. Both stay 0 if no row
            // is returned.
            HT = cursor.getDouble(cursor.getColumnIndex("HTTTAXEEXCLUDED"));
            TTC = cursor.getDouble(cursor.getColumnIndex("HTTTAXEINCLUDED"));
        }
        cursor.close();

        //========================================SUM HUGETOTAL TEMPORARY FOR CURRENT STATE=========================================
        String TEMP = "";

        if (stateType == ClosureType2.SESSION) {
            // Only session closures add this clause. The latest-row search below then also accepts
            // rows of a second resource-string type with HTTREPORTSIGNATURE below 2.
            TEMP = " OR (HTTTYPE = '" + resources.getString(2132019821) + "'" +
                    " AND HTTREPORTSIGNATURE < 2)";
        }

        // Selects HTTSUMTAXEINCLUDED from the highest HTTID of this state's type within the
        // society. If the subquery finds nothing, its NULL matches no HTTID, the cursor is empty,
        // and sst_sumTaxeIncluded stays 0.
        String SUMTOTALCA =
                SqlBuilder.appendNumber(this.societyNumber,
                        " )",
                        new StringBuilder("SELECT coalesce(HTTSUMTAXEINCLUDED, 0) AS HTTSUMTAXEINCLUDED "
                                + " FROM STOREHUGETOTAL "
                                + " WHERE HTTID =  "
                                + "(       SELECT MAX(HTTID) FROM STOREHUGETOTAL "
                                + "       WHERE (HTTTYPE ='")
                                .append(stateType.value).append("'").append(TEMP).append(" ) "
                                + "       AND HTTNOSOCAUX = ")
                );

        Cursor sumCursor = DatabaseProvider.getDatabase(context).rawQuery(SUMTOTALCA, null);
        if (sumCursor.moveToFirst()) {
            sst_sumTaxeIncluded = sumCursor.getDouble(sumCursor.getColumnIndex("HTTSUMTAXEINCLUDED"));
        }
        sumCursor.close();
        // The running total is the previous running total plus this period's tax-included sum. For
        // example, 1000.00 plus 250.50 gives 1250.50.
        double HUGETOTALSUMTTC = TTC + sst_sumTaxeIncluded;

        //========================================SUM CUMULATIVE CA=========================================
        String cumulativePerpetual = SqlBuilder.concatNumber(this.societyNumber,
                " SELECT coalesce(MAX(HTTCUMULATIVEPERPETUALTAXEINCLUDED), 0) AS CUMULATIVEPERPETUALHUGETOTALTTC "
                        + " FROM STOREHUGETOTAL "
                        + " WHERE HTTNOSOCAUX= "
        );
        Cursor hugeTotalCursor = DatabaseProvider.getDatabase(context).rawQuery(cumulativePerpetual, null);
        if (hugeTotalCursor.moveToFirst()) {
            HUGETOTALPERPETUALTTC = hugeTotalCursor.getDouble(hugeTotalCursor.getColumnIndex("CUMULATIVEPERPETUALHUGETOTALTTC"));
        }
        hugeTotalCursor.close();

        //========================================INSERT STORE HUGETOTAL=========================================
        int SSTIDCLOSINGSTATE = nextSecureId("STOREHUGETOTAL", "HTTID", this.settings.currentUser.name);
        ContentValues cv = new ContentValues();
        cv.put("HTTID", SSTIDCLOSINGSTATE);
        cv.put("HTTTYPE", stateType.value);
        cv.put("HTTNUMBER", HUGETOTALNUMBER);
        // Amounts are stored rounded to 2 decimals half-up. For example, 7.125 becomes 7.13.
        cv.put("HTTTAXEEXCLUDED", NumberFormatter.round(HT, 2, RoundingMode.HALF_UP));
        cv.put("HTTTAXEINCLUDED", NumberFormatter.round(TTC, 2, RoundingMode.HALF_UP));
        cv.put("HTTSUMTAXEINCLUDED", NumberFormatter.round(HUGETOTALSUMTTC, 2, RoundingMode.HALF_UP));
        cv.put("HTTCUMULATIVEPERPETUALTAXEINCLUDED", NumberFormatter.round(HUGETOTALPERPETUALTTC, 2, RoundingMode.HALF_UP));
        cv.put("HTTIDSTATE", SSTIDSTATE);
        // The society number comes from the loaded state, not from the societyNumber field.
        cv.put("HTTNOSOCAUX", currentStoreState.companyNumber);
        cv.put("HTTCREATIONDATE", DateUtils.nowAsString());
        // insertOrThrow throws on failure, so no VAT rows, logs or signatures are produced for a
        // failed insert.
        DatabaseProvider.getDatabase(context).insertOrThrow("STOREHUGETOTAL", null, cv);
        // Save insert in EVENTLOGS
        EventLogger2.log(context,
                "STOREHUGETOTAL",
                SSTIDCLOSINGSTATE + "",
                resources.getString(2132017418),
                SessionManager.getInstance(context).currentUser);

        //========================================INSERT STORE HT VAT=========================================

        HugeTotal currentStoreInfo =
                HugeTotal.load(context, SSTIDCLOSINGSTATE);

        ClosureType2 shgGroupedByState = ClosureType2.fromValue(currentStoreInfo.type);
        // INSERT ... SELECT copies the source totals' VAT rows, summed per VAT code and rate and
        // rounded to 2 decimals in SQL, under the new HTTID. It uses the same session or grouped
        // filter as sqlHugeTotal.
        String sql = " INSERT INTO STOREHTVAT (HTVVATID, HTVVATCODE, HTVVATRATE, HTVTAXEEXCLUDED, HTVTAXEAMOUNT, HTVTAXEINCLUDED) "
                + " SELECT " + SSTIDCLOSINGSTATE + " AS HTVVATID, HTVVATCODE, HTVVATRATE,"
                + " coalesce(round(SUM(HTVTAXEEXCLUDED),2),'0') AS HTVTAXEEXCLUDED, "
                + " coalesce(round(SUM(HTVTAXEAMOUNT),2),'0') AS HTVTAXEAMOUNT,"
                + " coalesce(round(SUM(HTVTAXEINCLUDED),2),'0') AS HTVTAXEINCLUDED "
                + " FROM STOREHTVAT "
                + " INNER JOIN STOREHUGETOTAL ON STOREHUGETOTAL.HTTID = STOREHTVAT.HTVVATID "
                + " INNER JOIN STORESTATE ON STORESTATE.SSTIDSTATE = STOREHUGETOTAL.HTTIDSTATE "
                + " WHERE "
                + ((ClosureType2.SESSION == shgGroupedByState) ?
                SqlBuilder.joinNumber(currentStoreInfo.stateId, " HTTIDSTATE = ", " AND HTTTYPE ='")
                + resources.getString(2132019824) + "' " :
                SqlBuilder.joinNumber(currentStoreInfo.stateId, " SSTGROUPEDBYSTORESTATE = ", " AND HTTTYPE <> '")
                        + resources.getString(2132019824) + "' ")
                + " GROUP BY SSTGROUPEDBYSTORESTATE, HTVVATCODE, HTVVATRATE ";

        DatabaseProvider.execute(context, sql);
        EventLogger2.log(context,
                "STOREHTVAT",
                SSTIDCLOSINGSTATE + "",
                resources.getString(2132017418),
                SessionManager.getInstance(context).currentUser);

        // This signing is not wrapped in the try below, so an unchecked exception from it ends the
        // method before the state is signed.
        SignedRecordStore.signHugeTotal(this.context, SSTIDCLOSINGSTATE);

        // sign generated state
        try {
            SignedRecordStore store = new SignedRecordStore(this.context, 1);
            // A failure while signing the state is caught, written to the error log and recorded
            // as an event, and is not rethrown. The inserted rows stay in place.
            store.signAndStoreState(SSTIDSTATE);
        } catch (Exception ex) {
            // Log error
            StringUtils2.logError(this.context, "STORESTATE SIGNATURE ERROR: " + StringUtils2.messageOf(ex));
            EventLogger2.log(this.context,
                    "signStoreState",
                    "ERROR",
                    StringUtils2.detailsOf(ex),
                    SessionManager.getInstance(this.context).currentUser);
        }
    }
}
