package unnamed;

import android.content.Context;
import android.database.Cursor;

import fr.fendato.android.nd2.Frag_StaticStoreSearch;

/**
 * The figures of the till's sales statistics: the datasets of its tables (families, users,
 * articles, days, payments), the running totals, and the queries of its charts and summary. The
 * queries read the tickets of the till (invoices recorded in the store history) with their lines,
 * like the family table, under the search's conditions: the period's date condition, the customer
 * and family conditions, and the customer and article joins.
 */
public final class StatsData extends DatabaseHelper {
    public ClientDataSet familyDataSet;
    public ClientDataSet userDataSet;
    public ClientDataSet articleTable;
    public ClientDataSet dailyTable;
    public ClientDataSet paymentTable;
    public int firstCount, secondCount;
    public double firstAmount, secondAmount, thirdAmount, fourthAmount;
    public int totalQuantity, totalCount;
    public double totalIndice, totalPanier, totalRemises, totalTtc;

    public static final String[] DAYS = {"SUNDAY", "MONDAY", "TUESDAY", "WEDNESDAY", "THURSDAY", "FRIDAY", "SATURDAY"};

    public StatsData(Frag_StaticStoreSearch searchFragment) {
        super(searchFragment);
    }

    // The dialog releases its tables when it leaves the window.
    @Override
    public final void close() {
        if (familyDataSet != null) familyDataSet.close();
        if (userDataSet != null) userDataSet.close();
        if (articleTable != null) articleTable.close();
        if (dailyTable != null) dailyTable.close();
        if (paymentTable != null) paymentTable.close();
    }

    /** The tickets' lines under the search's joins and conditions (the date is the ticket's). */
    public final String from(String periodFilter, String shopFilter, String customerJoin, String familyFilter, String articleJoin) {
        StringBuilder sql = new StringBuilder(" FROM STORESTATE INNER JOIN STOREHISTO ON SSTIDSTATE = SHIIDSTATE AND SHIOPERATION = '")
                .append(this.context.getString(2132019817))
                .append("' INNER JOIN INVOICE ON SHIIDOPERATION = INVINVOICENUMBER AND INVNOSOCAUX = SHINOSOCAUX INNER JOIN ORDERS ON INVNOINVOICE = ORDINVOICED INNER JOIN ORDERLINE ON ORDNOORDER = ODLNOORDER ")
                .append(customerJoin == null ? "" : customerJoin)
                .append(articleJoin == null ? "" : articleJoin)
                .append(" WHERE  (ODLNOARTICLE < 9996 OR ODLNOARTICLE > 9999) ");
        for (String condition : new String[]{shopFilter, familyFilter, periodFilter}) {
            if (condition != null && !condition.isEmpty()) sql.append(" AND ").append(condition);
        }
        return sql.toString();
    }

    /** Per weekday (strftime %w, Sunday = 0), the sum of an expression, one column per day. */
    public static String perDay(String prefix, String expression) {
        StringBuilder columns = new StringBuilder();
        for (int day = 0; day < DAYS.length; day++) {
            if (columns.length() > 0) columns.append(", ");
            columns.append("ROUND(SUM(CASE WHEN strftime('%w', INVCREATIONDATE) = '").append(day)
                    .append("' THEN ").append(expression).append(" ELSE 0 END), 2) AS ").append(prefix).append(DAYS[day]);
        }
        return columns.toString();
    }

    public final Cursor query(String sql) {
        return DatabaseProvider.getDatabase(this.context).rawQuery(sql, null);
    }

    /** One row per hour of sale (HOUR, in hour order) with the sales before tax of each weekday. */
    public final Cursor hourlyCursor(String periodFilter, String shopFilter, String customerJoin, String familyFilter, String articleJoin) {
        return query("SELECT strftime('%H', INVCREATIONDATE) AS HOUR, " + perDay("CAHT", "ODLHTCURPRICE")
                + from(periodFilter, shopFilter, customerJoin, familyFilter, articleJoin)
                + " GROUP BY strftime('%H', INVCREATIONDATE) ORDER BY HOUR");
    }

    /** The sales before tax of each weekday over the period. */
    public final Cursor weeklyCursor(String periodFilter, String shopFilter, String customerJoin, String familyFilter, String articleJoin) {
        return query("SELECT " + perDay("CAHT", "ODLHTCURPRICE") + from(periodFilter, shopFilter, customerJoin, familyFilter, articleJoin));
    }

    /** The number of tickets of each weekday over the period. */
    public final Cursor weeklyTicketCursor(String periodFilter, String shopFilter, String customerJoin, String familyFilter, String articleJoin) {
        StringBuilder columns = new StringBuilder();
        for (int day = 0; day < DAYS.length; day++) {
            if (columns.length() > 0) columns.append(", ");
            columns.append("COUNT(DISTINCT CASE WHEN strftime('%w', INVCREATIONDATE) = '").append(day)
                    .append("' THEN INVNOINVOICE END) AS NBTICKET").append(DAYS[day]);
        }
        return query("SELECT " + columns + from(periodFilter, shopFilter, customerJoin, familyFilter, articleJoin));
    }

    /**
     * Tickets of the period: their number, the sum of their lines (tax included, before the
     * ticket's discount and escompte), those discounts and escomptes, and the articles sold.
     */
    public final Cursor summaryCursor(String periodFilter, String shopFilter, String customerJoin, String familyFilter, String articleJoin) {
        return query("SELECT COUNT(*) AS NB_TICKET, coalesce(SUM(LINESTTC), 0) AS SUM_TICKET, coalesce(SUM(DISCOUNT), 0) AS SUM_DISCOUNT,"
                + " coalesce(SUM(ESCOMPTE), 0) AS SUM_ESCOMPTE, coalesce(SUM(ARTICLES), 0) AS NBREARTICLE FROM ("
                + " SELECT INVNOINVOICE, SUM(ODLTTCCURPRICE) AS LINESTTC, coalesce(ORDDISCOUNTNET, 0) AS DISCOUNT,"
                + " coalesce(ORDESCOMPTENET, 0) AS ESCOMPTE, SUM(ODLQUANTITYORDER) AS ARTICLES"
                + from(periodFilter, shopFilter, customerJoin, familyFilter, articleJoin)
                + " GROUP BY INVNOINVOICE)");
    }
}
