/*
 * Builds SQL report queries for one store state, identified by the id given at construction. Every
 * query except the state lookup joins the state to its history rows for one operation string
 * resource, then to invoices, orders and, as needed, order lines, payments or VAT totals. The two
 * get methods return raw cursors from DatabaseProvider's database. Each load method creates its
 * ClientDataSet and column definitions on first use, then reopens it with a fresh query on every
 * call. close closes only the data sets that have been created.
 */
package unnamed;

import fr.fendato.android.nd2.R;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public final class SalesReport extends DatabaseHelper {  
/**
 * Each field stays null until its matching load method runs.
 */
public ClientDataSet storeStateTable, paymentTable, articleTable, familyTable, userTable, vatTable;
/**
 * Concatenated into every WHERE clause, so all queries of one instance cover the same state.
 */
public final int stateId;public SalesReport(Context context, int stateId)
{
super(context);
this.stateId = stateId;
}
// Ticket count, totals, deposits, discounts and article count of the store state
public final Cursor getTicketSummary()
{
StringBuilder query = new StringBuilder();
// The union yields rows per order from two branches. The first branch carries the order's TTC
// total, discount, escompte and distinct article count, with deposit 0. The second branch, limited
// to orders of one type string, sums deposit line prices, with nulls taken as 0 and the other
// columns 0. The outer query sums these and counts distinct invoice numbers, so an invoice found
// in both branches counts once. Example: one invoice with a 12.50 order of 3 distinct articles and
// deposits 0.20 + 0.30 gives NB_TICKET 1, SUM_TICKET 12.50, SUM_DEPOSIT 0.50, NBREARTICLE 3.
query.append("SELECT ");query.append("  COUNT(DISTINCT INVINVOICENUMBER) AS NB_TICKET, ");query.append("  SUM(ORDTTCTOTAL)                 AS SUM_TICKET, ");query.append("  SUM(MDLHTCURPRICE)                AS SUM_DEPOSIT, ");query.append("  SUM(ORDDISCOUNTNET)              AS SUM_DISCOUNT, ");query.append("  SUM(ORDESCOMPTENET)              AS SUM_ESCOMPTE, ");query.append("  SUM(ODLNOARTICLE)     AS NBREARTICLE ");query.append("FROM ( ");query.append("  SELECT ");query.append("    INVINVOICENUMBER, ");query.append("    ORDTTCTOTAL AS ORDTTCTOTAL, ");query.append("    0 as MDLHTCURPRICE, ");query.append("    ORDDISCOUNTNET, ");query.append("    ORDESCOMPTENET, ");query.append("    COUNT(DISTINCT ODLNOARTICLE) AS ODLNOARTICLE ");query.append("  FROM STORESTATE ");query.append("    INNER JOIN STOREHISTO ON SSTIDSTATE = SHIIDSTATE AND SHIOPERATION = '").append(context.getString(R.string.resource_code_680_title)).append("' ");query.append("    INNER JOIN INVOICE ON SHIIDOPERATION = INVINVOICENUMBER AND INVNOSOCAUX = SHINOSOCAUX ");query.append("    INNER JOIN ORDERS ON INVNOINVOICE = ORDINVOICED ");query.append("    INNER JOIN ORDERLINE ON ORDERLINE.ODLNOORDER = ORDERS.ORDNOORDER ");query.append("  WHERE SSTIDSTATE = ").append(stateId).append(" AND (ODLNOARTICLE < 9996 OR ODLNOARTICLE > 9999) ");query.append("  AND (ODLTYPEASSORTMENT is null or ODLTYPEASSORTMENT <> 'D')  ");query.append("  GROUP BY SSTIDSTATE, ORDNOORDER ");query.append("  UNION ");query.append("  SELECT ");query.append("    INVINVOICENUMBER, ");query.append("    0 AS ORDTTCTOTAL, ");query.append("    SUM(coalesce(MDLHTCURPRICE, 0)) as MDLHTCURPRICE, ");query.append("    0, ");query.append("    0, ");query.append("    0 AS ODLNOARTICLE ");query.append("  FROM STORESTATE ");query.append("    INNER JOIN STOREHISTO ON SSTIDSTATE = SHIIDSTATE AND SHIOPERATION = '").append(context.getString(R.string.resource_code_680_title)).append("' ");query.append("    INNER JOIN INVOICE ON SHIIDOPERATION = INVINVOICENUMBER AND INVNOSOCAUX = SHINOSOCAUX ");query.append("    INNER JOIN ORDERS ON INVNOINVOICE = ORDINVOICED AND ORDND2TYPE = '").append(context.getString(R.string.resource_code_680)).append("' ");query.append("    INNER JOIN MVTDEPOSITLINE ON ORDNOORDER = MDLNOOPERATION ");query.append("  WHERE SSTIDSTATE = ").append(stateId).append(" AND (ODLNOARTICLE < 9996 OR ODLNOARTICLE > 9999) ");query.append("  GROUP BY SSTIDSTATE, ORDNOORDER");query.append(");");
String querySql = query.toString();
// The returned cursor is not closed here, so the caller must close it.
SQLiteDatabase provider = DatabaseProvider.getDatabase(context);return provider.rawQuery(querySql, null);
}
public final Cursor getHourlySales()
{
StringBuilder query = new StringBuilder();
// strftime('%H') gives a two-digit hour string, so an invoice created at 14:35 falls in group
// "14". Hours with no invoices produce no row. CAHt is the HT total rounded to 2 decimals.
query.append("SELECT ");query.append(" strftime('%H',INVCREATIONDATE) AS HOUR,");query.append(" COUNT(INVINVOICENUMBER) AS NB_TICKET, ");query.append(" ROUND(SUM(ORDHTTOTAL), 2) AS CAHt ");query.append(" FROM STORESTATE INNER JOIN STOREHISTO ON SSTIDSTATE = SHIIDSTATE AND SHIOPERATION = '").append(context.getString(R.string.resource_code_680_title)).append("' INNER JOIN INVOICE ON SHIIDOPERATION = INVINVOICENUMBER AND INVNOSOCAUX = SHINOSOCAUX INNER JOIN ORDERS ON INVNOINVOICE = ORDINVOICED AND ORDND2TYPE  = '").append(context.getString(R.string.resource_code_680)).append("' WHERE SSTIDSTATE = ").append(stateId).append(" GROUP BY HOUR");
String querySql = query.toString();
SQLiteDatabase provider = DatabaseProvider.getDatabase(context);return provider.rawQuery(querySql, null);
}
@Override
public final void close()
{
// Each set is null-checked because any load method may never have been called.
if (articleTable != null) articleTable.close();
if (storeStateTable != null) storeStateTable.close();
if (familyTable != null) familyTable.close();
if (vatTable != null) vatTable.close();if (paymentTable != null) paymentTable.close();if (userTable != null) userTable.close();
}
public final void loadArticles()
{
// Column definitions are added only when the set is created, so repeated loads reuse the set
// without duplicating its fields.
if (articleTable == null) {
articleTable = new ClientDataSet(context);
articleTable.fields.add(new ColumnDef("ARTNOARTICLE", ColumnType.dtfInteger));
articleTable.fields.add(new ColumnDef("ARTDESIGNATION", ColumnType.dtfString));
articleTable.fields.add(new ColumnDef("ARTQUANTITE", ColumnType.dtfInteger));
articleTable.fields.add(new ColumnDef("ARTTOTALHT", ColumnType.dtfDouble));
articleTable.fields.add(new ColumnDef("ARTTOTALTTC", ColumnType.dtfDouble));
articleTable.fields.add(new ColumnDef("ARTPRIXMOYEN", ColumnType.dtfDouble));
}
StringBuilder query = new StringBuilder();
// The average price is the TTC sum divided by the quantity sum, so 3 units totalling 7.50 give
// 2.50. If the quantity sum is 0, SQLite returns NULL for the division. Lines in the excluded
// article number range and lines of assortment type 'D' are left out.
query.append("SELECT ");query.append(" ODLNOARTICLE AS ARTNOARTICLE,");query.append(" ODLARTDESIGN AS ARTDESIGNATION,");query.append(" SUM(ODLQUANTITYORDER) AS ARTQUANTITE,");query.append(" ROUND(SUM(ODLHTCURPRICE), 2) AS ARTTOTALHT, ");query.append(" ROUND(SUM(ODLTTCCURPRICE), 2) AS ARTTOTALTTC,");query.append(" ROUND((SUM(ODLTTCCURPRICE)/SUM(ODLQUANTITYORDER)), 2) AS ARTPRIXMOYEN");query.append(" FROM STORESTATE INNER JOIN STOREHISTO ON SSTIDSTATE = SHIIDSTATE AND SHIOPERATION = '").append(context.getString(R.string.resource_code_680_title)).append("' INNER JOIN INVOICE ON SHIIDOPERATION = INVINVOICENUMBER AND INVNOSOCAUX = SHINOSOCAUX INNER JOIN ORDERS ON INVNOINVOICE = ORDINVOICED AND ORDND2TYPE = '").append(context.getString(R.string.resource_code_680)).append("' INNER JOIN ORDERLINE ON ODLNOORDER = ORDNOORDER");query.append(" WHERE SSTIDSTATE =").append(stateId);query.append(" AND (ODLNOARTICLE < 9996 OR ODLNOARTICLE > 9999)");query.append("   AND (ODLTYPEASSORTMENT is null or ODLTYPEASSORTMENT <> 'D')   GROUP BY ODLNOARTICLE");String querySql = query.toString();
// The query aliases match the field names defined above.
articleTable.open(querySql);
}
public final void loadFamilies()
{
if (familyTable == null) {
familyTable = new ClientDataSet(context);
familyTable.fields.add(new ColumnDef("FAMILYCDODE", ColumnType.dtfString));
familyTable.fields.add(new ColumnDef("FAMILYLIBELE", ColumnType.dtfString));
familyTable.fields.add(new ColumnDef("FAMILYCOUNT", ColumnType.dtfInteger));
familyTable.fields.add(new ColumnDef("FAMILYSUMHT", ColumnType.dtfDouble));
familyTable.fields.add(new ColumnDef("FAMILYSUMTTC", ColumnType.dtfDouble));
}
StringBuilder query = new StringBuilder();
// The inner join on ARTICLE drops order lines whose article is missing from it. The left join
// keeps articles without a family row, labelled 'Sans Famille'. Because rows are grouped by
// PARCODEPARAM, all such articles fall into one NULL-code group.
query.append("SELECT");query.append(" PARCODEPARAM AS FAMILYCDODE,");query.append(" coalesce(PARDESIGNATION, 'Sans Famille') AS FAMILYLIBELE,");query.append(" SUM(ODLQUANTITYORDER) AS FAMILYCOUNT, ");query.append(" ROUND(SUM(ODLHTCURPRICE), 2) AS FAMILYSUMHT,");query.append(" ROUND(SUM(ODLTTCCURPRICE), 2) AS FAMILYSUMTTC"); 
// Unlike the article query, this one does not restrict the order type.
query.append(" FROM STORESTATE INNER JOIN STOREHISTO ON SSTIDSTATE = SHIIDSTATE AND SHIOPERATION = '").append(context.getString(R.string.resource_code_680_title));query.append("' INNER JOIN INVOICE ON SHIIDOPERATION = INVINVOICENUMBER AND INVNOSOCAUX = SHINOSOCAUX INNER JOIN ORDERS ON INVNOINVOICE = ORDINVOICED INNER JOIN ORDERLINE ON ORDNOORDER = ODLNOORDER JOIN ARTICLE ON ODLNOARTICLE = ARTNOARTICLE LEFT JOIN ARTFAMILY ON ARTFAMILYCODE = PARCODEPARAM");query.append(" WHERE SSTIDSTATE  = ").append(stateId);query.append(" AND (ODLNOARTICLE < 9996 OR ODLNOARTICLE > 9999)");query.append("   AND (ODLTYPEASSORTMENT is null or ODLTYPEASSORTMENT <> 'D')   GROUP BY PARCODEPARAM");String querySql = query.toString();
familyTable.open(querySql);
}
public final void loadStoreState()
{
if (storeStateTable == null) {
storeStateTable = new ClientDataSet(context);
storeStateTable.fields.add(new ColumnDef("SSTIDSTATE", ColumnType.dtfInteger));
storeStateTable.fields.add(new ColumnDef("SSTSTATE", ColumnType.dtfString));
storeStateTable.fields.add(new ColumnDef("SSTDATEOPEN", ColumnType.dtfDateTime));
storeStateTable.fields.add(new ColumnDef("SSTUSER", ColumnType.dtfString));
storeStateTable.fields.add(new ColumnDef("SSTSTORENAME", ColumnType.dtfString));
}
// Selects at most one row per state id, with no joins.
String querySql = 
    "SELECT SSTIDSTATE,SSTSTATE, SSTDATEOPEN, SSTUSER,SSTSTORENAME " +
    "FROM STORESTATE " + 
    "WHERE SSTIDSTATE = " + stateId;
// Reopening replaces the previous result with a fresh read for the same state.
storeStateTable.open(querySql); 
}
public final void loadPayments()
{
if (paymentTable == null) {
paymentTable = new ClientDataSet(context);
paymentTable.fields.add(new ColumnDef("CODE", ColumnType.dtfString));
paymentTable.fields.add(new ColumnDef("DESIGNATION", ColumnType.dtfString));
paymentTable.fields.add(new ColumnDef("QUANTITE", ColumnType.dtfInteger));
paymentTable.fields.add(new ColumnDef("TOTAL", ColumnType.dtfDouble));
}
StringBuilder query = new StringBuilder();
// COUNT(PAYNUMPAYMENT) counts non-null payment numbers per code, so one order paid in two parts
// adds 2 to QUANTITE.
query.append("SELECT");query.append(" CPACODEPARAM AS CODE ,");query.append("CPADESIGNATION AS DESIGNATION,");query.append(" COUNT(PAYNUMPAYMENT) AS QUANTITE,");query.append(" ROUND(SUM(PAYPAYMENTTTCCUR), 2) AS TOTAL"); 
// Payments whose counterpart code has no PAYMENTCODE row are dropped by the inner join.
query.append(" FROM STORESTATE INNER JOIN STOREHISTO ON SSTIDSTATE = SHIIDSTATE AND SHIOPERATION = '").append(context.getString(R.string.resource_code_680_title));query.append("' INNER JOIN INVOICE ON SHIIDOPERATION = INVINVOICENUMBER AND INVNOSOCAUX = SHINOSOCAUX INNER JOIN ORDERS ON INVNOINVOICE = ORDINVOICED AND ORDND2TYPE = '").append(context.getString(R.string.resource_code_680));query.append("' INNER JOIN PAYMENT ON ORDNOORDER = PAYNOORDER INNER JOIN PAYMENTCODE ON PAYCONTREPARTIE = CPACODEPARAM");query.append(" WHERE SSTIDSTATE = ").append(stateId);query.append(" GROUP BY CPACODEPARAM");String querySql = query.toString();
paymentTable.open(querySql);
}
public final void loadVat()
{
if (vatTable == null) {
vatTable = new ClientDataSet(context);
vatTable.fields.add(new ColumnDef("TVACODE", ColumnType.dtfString));
vatTable.fields.add(new ColumnDef("TVARATE", ColumnType.dtfDouble));
vatTable.fields.add(new ColumnDef("TVABASEHT", ColumnType.dtfDouble));
vatTable.fields.add(new ColumnDef("TVABASETTC", ColumnType.dtfDouble));
vatTable.fields.add(new ColumnDef("TOTALTVA", ColumnType.dtfDouble));
}
StringBuilder query = new StringBuilder();
// TVARATE is taken from the joined TVA row and is not aggregated, which fits since each group
// holds a single VAT code.
query.append("SELECT");query.append(" TTOTVACODE AS TVACODE,");query.append("TVARATE,");query.append(" ROUND(SUM(TTOTOTALHT), 2) AS TVABASEHT,");query.append("ROUND(SUM(TTOTOTALTTC), 2) AS TVABASETTC,"); 
query.append(" ROUND(SUM(TTOTOTALTVA), 2) AS TOTALTVA"); 
// A plain JOIN behaves as an inner join, so VAT codes missing from TVA are left out.
query.append(" FROM STORESTATE JOIN STOREHISTO ON SSTIDSTATE = SHIIDSTATE AND SHIOPERATION = '").append(context.getString(R.string.resource_code_680_title));query.append("' JOIN INVOICE ON SHIIDOPERATION = INVINVOICENUMBER AND INVNOSOCAUX = SHINOSOCAUX JOIN ORDERS ON INVNOINVOICE = ORDINVOICED JOIN TOTALTVAORDER ON ORDNOORDER = TTONOORDER JOIN TVA ON TVACODE = TTOTVACODE");query.append(" WHERE SSTIDSTATE = ").append(stateId);query.append("  GROUP BY TTOTVACODE");String querySql = query.toString();
vatTable.open(querySql);
}
public final void loadUsers()
{
if (userTable == null) {
userTable = new ClientDataSet(context);
userTable.fields.add(new ColumnDef("USER", ColumnType.dtfString));
userTable.fields.add(new ColumnDef("COUNT", ColumnType.dtfInteger));
userTable.fields.add(new ColumnDef("USERSUMTTC", ColumnType.dtfDouble));
userTable.fields.add(new ColumnDef("USERSUMHT", ColumnType.dtfDouble));
}
StringBuilder query = new StringBuilder();
// COUNT(*) counts joined order rows per invoice creator, so an invoice carrying two orders adds 2
// to COUNT. Both sums are rounded to 2 decimals after summing.
query.append("SELECT");query.append(" INVCREATOR AS USER,");query.append(" COUNT(*) AS COUNT,");query.append(" ROUND(SUM(ORDTTCTOTAL), 2) AS USERSUMTTC,");query.append(" ROUND(SUM(ORDHTTOTAL), 2) AS USERSUMHT");query.append(" FROM STORESTATE INNER JOIN STOREHISTO ON SSTIDSTATE = SHIIDSTATE AND SHIOPERATION = '").append(context.getString(R.string.resource_code_680_title)).append("' INNER JOIN INVOICE ON SHIIDOPERATION = INVINVOICENUMBER AND INVNOSOCAUX = SHINOSOCAUX INNER JOIN ORDERS ON INVNOINVOICE = ORDINVOICED");query.append(" WHERE SSTIDSTATE = ").append(stateId);query.append(" GROUP BY INVCREATOR");String querySql = query.toString();
// No order type filter applies here, so every order linked to the state's invoices is included.
userTable.open(querySql);
}
}
