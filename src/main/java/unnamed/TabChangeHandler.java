/*
 * Listens for tab changes and does one of two jobs, chosen by kind. Kind 0 hides the soft keyboard
 * in the query-execution activity. Any other kind treats the target as a sales-stats dialog and
 * rebuilds the content of its current tab. Tabs 0 and 4 to 7 are passed to dialog methods. Tabs 1
 * to 3 are built here: SQL is assembled from the dialog's filter strings, run into ClientDataSet
 * objects kept on the dialog's shared StatsData store, and optionally merged with a second-period
 * query into the same rows. The rows and totals are then pushed into table, list and text views.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.view.inputmethod.InputMethodManager;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import de.codecrafters.tableview.SortableTableView;

import fr.fendato.android.nd2.Act_ExecuteQueries;
import fr.fendato.android.nd2.Frag_StaticStoreSearch;

import java.util.ArrayList;

/**
 * One instance is created per use. The kind given at construction fixes how the target is cast on
 * every tab change, so the pair must match.
 */
public final class TabChangeHandler implements TabHost.OnTabChangeListener {

    /**
     * Selects the branch in onTabChanged: 0 means keyboard handling, and every other value means
     * stats-dialog refresh.
     */
    public final int kind;
    /**
     * Cast to Act_ExecuteQueries when kind is 0 and to SalesStatsDialog otherwise; a target of the
     * wrong type fails with ClassCastException on the first tab change.
     */
    public final Object target;

    /**
     * Stores both values unchanged; nothing is validated here.
     */
    public TabChangeHandler(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * The tabId argument is never read. The stats branch asks the dialog's TabHost for the current
     * index instead.
     */
    @Override
    public final void onTabChanged(String tabId) {
        switch (this.kind) {
            case 0: {
                // hide the soft keyboard when switching tabs
                Act_ExecuteQueries host = (Act_ExecuteQueries)this.target;
                // getCurrentFocus returns null when no view holds focus. In that case there is no
                // window token to pass, so the hide call is skipped.
                if (host.getCurrentFocus() != null) {
                    ((InputMethodManager)host.getSystemService(Context.INPUT_METHOD_SERVICE))
                            .hideSoftInputFromWindow(host.getCurrentFocus().getWindowToken(), 0);
                }
                break;
            }
            default: {
                // Every field below is copied into a local before the tab switch. The filter
                // strings are SQL fragments spliced straight into the query text, and an empty
                // string means "no filter".
                SalesStatsDialog dialog = (SalesStatsDialog)this.target;
                String dateToFilter = dialog.dateToFilter;
                String period2Filter = dialog.period2Filter;
                Resources resources = dialog.resources;
                String dateFromFilter = dialog.dateFromFilter;
                String articleFilter = dialog.articleFilter;
                String shopFilter = dialog.shopFilter;
                String period1Filter = dialog.period1Filter;
                int displayMode = dialog.displayMode;
                StatsData statsStore = dialog.statsStore;
                Frag_StaticStoreSearch fragment = dialog.fragment;
                // Only indices 0 to 7 do anything; any other index falls through to the break with
                // no change.
                int idx = dialog.tabHost.getCurrentTab();
                if (idx == 0) {
                    // The summary tab is filled entirely by the dialog; this handler builds
                    // nothing for it.
                    dialog.fillSummary();
                }
                else if (idx == 3) {
                    // ---- Sold articles tab: column layout + data sets ----
                    String[] headers;
                    int columnCount;
                    // Display mode 1 is the single-period layout with six columns. Every other
                    // mode shows ten columns, where the last four hold period-2 values. The
                    // headers come from a different string-array resource for each layout.
                    if (displayMode == 1) {
                        headers = resources.getStringArray(2130903096);
                        columnCount = 6;
                    } else {
                        headers = resources.getStringArray(2130903097);
                        columnCount = 10;
                    }
                    // The view is found on each switch; its column count, model, comparators,
                    // header and data are all reset below.
                    SortableTableView table = (SortableTableView)dialog.findViewById(2131430203);

                    Context ctx = statsStore.context;

                    // period 1 conditions
                    StringBuilder condPeriod1 = new StringBuilder(" WHERE  (ODLNOARTICLE < 9996 OR ODLNOARTICLE > 9999) ");
                    // The base clause drops article numbers 9996 to 9999. Each non-empty filter is
                    // then added with " AND ", and empty ones add nothing. Example: shop "S",
                    // date-from "", period-1 "P" gives " WHERE (ODLNOARTICLE < 9996 OR
                    // ODLNOARTICLE > 9999) AND S AND P".
                    String shop1 = shopFilter.isEmpty() ? "" : (" AND " + shopFilter);
                    condPeriod1.append(shop1);
                    String from1 = dateFromFilter.isEmpty() ? "" : (" AND " + dateFromFilter);
                    condPeriod1.append(from1);
                    String result1 = period1Filter.isEmpty() ? "" : (" AND " + period1Filter);
                    condPeriod1.append(result1);

                    // period 2 conditions
                    StringBuilder condPeriod2 = new StringBuilder(" WHERE  (ODLNOARTICLE < 9996 OR ODLNOARTICLE > 9999) ");
                    // Built the same way as the period-1 clause and with the same shop and
                    // date-from filters; only the last filter is period2Filter.
                    String shop2 = shopFilter.isEmpty() ? "" : (" AND " + shopFilter);
                    condPeriod2.append(shop2);
                    String from2 = dateFromFilter.isEmpty() ? "" : (" AND " + dateFromFilter);
                    condPeriod2.append(from2);
                    String result2 = period2Filter.isEmpty() ? "" : (" AND " + period2Filter);
                    condPeriod2.append(result2);

                    // The dataset is created once and cached on statsStore. Its ten field
                    // definitions are added only at creation, so switching back to this tab reuses
                    // the schema and does not append the fields again. The field names match the
                    // aliases in the SELECT below.
                    if (statsStore.articleTable == null) {
                        ClientDataSet cds = new ClientDataSet(ctx);
                        statsStore.articleTable = cds;
                        cds.fields.add(new ColumnDef("ARTNOARTICLE", ColumnType.dtfInteger));
                        cds.fields.add(new ColumnDef("ARTDESIGNATION", ColumnType.dtfString));
                        cds.fields.add(new ColumnDef("ARTQUANTITE", ColumnType.dtfDouble));
                        cds.fields.add(new ColumnDef("ARTTOTALHT", ColumnType.dtfDouble));
                        cds.fields.add(new ColumnDef("ARTTOTALTTC", ColumnType.dtfDouble));
                        cds.fields.add(new ColumnDef("ARTPRIXMOYEN", ColumnType.dtfDouble));
                        cds.fields.add(new ColumnDef("ARTQUANTITEPER2", ColumnType.dtfDouble));
                        cds.fields.add(new ColumnDef("ARTTOTALHTPER2", ColumnType.dtfDouble));
                        cds.fields.add(new ColumnDef("ARTTOTALTTCPER2", ColumnType.dtfDouble));
                        cds.fields.add(new ColumnDef("ARTPRIXMOYENPER2", ColumnType.dtfDouble));
                    }
                    // Sums order lines per article for period 1. ARTPRIXMOYEN is TTC total divided
                    // by quantity, rounded to 2 places; for example, 3 units totalling 10.00 give
                    // 3.33. The four PER2 columns are selected as literal 0 so every loaded row
                    // already holds those fields before any period-2 merge.
                    StringBuilder sql = new StringBuilder("SELECT  ODLNOARTICLE AS ARTNOARTICLE, ODLARTDESIGN AS ARTDESIGNATION, SUM(ODLQUANTITYORDER) AS ARTQUANTITE, ROUND(SUM(ODLHTCURPRICE), 2) AS ARTTOTALHT,  ROUND(SUM(ODLTTCCURPRICE), 2) AS ARTTOTALTTC, ROUND((SUM(ODLTTCCURPRICE)/SUM(ODLQUANTITYORDER)), 2) AS ARTPRIXMOYEN,  0 AS ARTQUANTITEPER2, 0 AS ARTTOTALHTPER2, 0 AS ARTTOTALTTCPER2, 0 AS ARTPRIXMOYENPER2  FROM STORESTATE INNER JOIN STOREHISTO ON SSTIDSTATE = SHIIDSTATE AND SHIOPERATION = '");
                    // The literal passed here closes the quoted SHIOPERATION value and opens the
                    // quoted ORDND2TYPE value; the next append closes that second quote.
                    ColumnHelper.appendResources(ctx, 2132019817, sql, "' INNER JOIN INVOICE ON SHIIDOPERATION = INVINVOICENUMBER AND INVNOSOCAUX = SHINOSOCAUX INNER JOIN ORDERS ON INVNOINVOICE = ORDINVOICED AND ORDND2TYPE = '", 2132017853);
                    sql.append("' INNER JOIN ORDERLINE ON ODLNOORDER = ORDNOORDER");
                    // The article and date-to fragments go after the last join and before the
                    // WHERE clause, with no separator added. Each must therefore bring its own
                    // leading space and keyword.
                    sql.append(articleFilter.isEmpty() ? "" : articleFilter).append(dateToFilter.isEmpty() ? "" : dateToFilter);
                    sql.append(condPeriod1.toString());
                    // Produces one row per article, with the highest quantity first.
                    sql.append(" GROUP BY ODLNOARTICLE ORDER BY ARTQUANTITE DESC");
                    // The period-1 result is loaded into the cached dataset; the merge below edits
                    // these rows in place.
                    statsStore.articleTable.open(sql.toString());
                    // Without a period-2 filter no merge happens, and the PER2 columns keep the
                    // zeros from the query.
                    if (!period2Filter.isEmpty()) {
                        // The same aggregate as period 1, without the zero PER2 columns, filtered
                        // by the period-2 clause.
                        StringBuilder go = new StringBuilder("SELECT  ODLNOARTICLE AS ARTNOARTICLE, ODLARTDESIGN AS ARTDESIGNATION, SUM(ODLQUANTITYORDER) AS ARTQUANTITE, ROUND(SUM(ODLHTCURPRICE), 2) AS ARTTOTALHT,  ROUND(SUM(ODLTTCCURPRICE), 2) AS ARTTOTALTTC, ROUND((SUM(ODLTTCCURPRICE)/SUM(ODLQUANTITYORDER)), 2) AS ARTPRIXMOYEN FROM STORESTATE INNER JOIN STOREHISTO ON SSTIDSTATE = SHIIDSTATE AND SHIOPERATION = '");
                        ColumnHelper.appendResources(ctx, 2132019817, go, "' INNER JOIN INVOICE ON SHIIDOPERATION = INVINVOICENUMBER AND INVNOSOCAUX = SHINOSOCAUX INNER JOIN ORDERS ON INVNOINVOICE = ORDINVOICED AND ORDND2TYPE = '", 2132017853);
                        go.append("' INNER JOIN ORDERLINE ON ODLNOORDER = ORDNOORDER");
                        go.append(articleFilter.isEmpty() ? "" : articleFilter).append(dateToFilter.isEmpty() ? "" : dateToFilter);
                        go.append(condPeriod2.toString());
                        go.append(" GROUP BY ODLNOARTICLE ORDER BY ARTQUANTITE DESC");
                        // Read through a raw cursor so that each row can be matched against the
                        // dataset one by one.
                        Cursor cur = DatabaseProvider.getDatabase(ctx).rawQuery(go.toString(), null);
                        while (cur.moveToNext()) {
                            // Rows are matched on article number passed as a string. A match is
                            // opened for edit. A period-2-only article is inserted with its number
                            // and designation and with zeroed period-1 amounts, so it still
                            // appears in the table.
                            if (statsStore.articleTable.locate(new String[]{"ARTNOARTICLE"}, new String[]{cur.getString(cur.getColumnIndex("ARTNOARTICLE"))})) {
                                statsStore.articleTable.edit();
                            } else {
                                statsStore.articleTable.insertBefore();
                                statsStore.articleTable.getField("ARTNOARTICLE").setAsInteger(cur.getInt(cur.getColumnIndex("ARTNOARTICLE")));
                                ColumnRegistry.copyColumn(cur, "ARTDESIGNATION", statsStore.articleTable.getField("ARTDESIGNATION"));
                                statsStore.articleTable.getField("ARTQUANTITE").setAsDouble(0.0);
                                statsStore.articleTable.getField("ARTTOTALHT").setAsDouble(0.0);
                                statsStore.articleTable.getField("ARTTOTALTTC").setAsDouble(0.0);
                                statsStore.articleTable.getField("ARTPRIXMOYEN").setAsDouble(0.0);
                            }
                            // The four PER2 fields are written in both cases and committed by
                            // save(true). A matched article therefore keeps its period-1 values
                            // and gains its period-2 values.
                            statsStore.articleTable.getField("ARTQUANTITEPER2").setAsDouble(cur.getDouble(cur.getColumnIndex("ARTQUANTITE")));
                            statsStore.articleTable.getField("ARTTOTALHTPER2").setAsDouble(cur.getDouble(cur.getColumnIndex("ARTTOTALHT")));
                            statsStore.articleTable.getField("ARTTOTALTTCPER2").setAsDouble(cur.getDouble(cur.getColumnIndex("ARTTOTALTTC")));
                            statsStore.articleTable.getField("ARTPRIXMOYENPER2").setAsDouble(cur.getDouble(cur.getColumnIndex("ARTPRIXMOYEN")));
                            statsStore.articleTable.save(true);
                        }
                    }
                    // The designation column gets weight 3 and every other column gets 2, so it
                    // gets one and a half times the width of each of the others.
                    table.setColumnCount(columnCount);
                    WeightedColumnModel model = new WeightedColumnModel(columnCount);
                    model.setColumnWeight(0, 2);
                    model.setColumnWeight(1, 3);
                    model.setColumnWeight(2, 2);
                    model.setColumnWeight(3, 2);
                    model.setColumnWeight(4, 2);
                    model.setColumnWeight(5, 2);
                    // Weights for columns 6 to 9 exist only in the ten-column layout; setting them
                    // on a six-column model would address columns that do not exist.
                    if (columnCount > 6) {
                        model.setColumnWeight(6, 2);
                        model.setColumnWeight(7, 2);
                        model.setColumnWeight(8, 2);
                        model.setColumnWeight(9, 2);
                    }
                    table.setColumnModel(model);
                    // Columns 0 to 2 use the same comparators in both layouts. In the six-column
                    // layout, columns 3, 4 and 5 get the comparator classes that columns 4, 6 and
                    // 8 get in the ten-column layout.
                    table.setColumnComparator(0, new IntCellRenderer(0));
                    table.setColumnComparator(1, new TextCellRenderer(1));
                    table.setColumnComparator(2, new DateCellRenderer(0));
                    if (columnCount > 6) {
                        table.setColumnComparator(3, new DesignationCellRenderer(0));
                        table.setColumnComparator(4, new QuantityCellRenderer(0));
                        table.setColumnComparator(5, new PercentCellRenderer(1));
                        table.setColumnComparator(6, new PriceCellRenderer(0));
                        table.setColumnComparator(7, new IndexCellRenderer(1));
                        table.setColumnComparator(8, new TotalCellRenderer(0));
                        table.setColumnComparator(9, new CountCellRenderer(2));
                    } else {
                        table.setColumnComparator(3, new QuantityCellRenderer(0));
                        table.setColumnComparator(4, new PriceCellRenderer(0));
                        table.setColumnComparator(5, new TotalCellRenderer(0));
                    }
                    // The header adapter receives the column count and the headers array chosen
                    // above, so both follow the same display mode.
                    table.setHeaderAdapter(new TableHeaderAdapter(fragment, columnCount, headers));
                    table.setHeaderBackground(2131099858);
                    // All ten fields are copied into each row whatever the layout; displayMode is
                    // handed to the adapter along with the rows.
                    int nbArticles = statsStore.articleTable.records.size();
                    ArrayList<ArticleRow> articleRows = new ArrayList<>();
                    for (int ai = 0; ai < nbArticles; ++ai) {
                        ArticleRow row = new ArticleRow();
                        row.articleNumber = ColumnRegistry.intAt(statsStore.articleTable, ai, "ARTNOARTICLE");
                        row.designation = statsStore.articleTable.getRow(ai).fieldByName("ARTDESIGNATION").getAsString();
                        row.totalHt = statsStore.articleTable.getRow(ai).fieldByName("ARTTOTALHT").getAsDouble();
                        row.totalHtPer2 = statsStore.articleTable.getRow(ai).fieldByName("ARTTOTALHTPER2").getAsDouble();
                        row.prixMoyen = statsStore.articleTable.getRow(ai).fieldByName("ARTPRIXMOYEN").getAsDouble();
                        row.prixMoyenPer2 = statsStore.articleTable.getRow(ai).fieldByName("ARTPRIXMOYENPER2").getAsDouble();
                        row.quantity = statsStore.articleTable.getRow(ai).fieldByName("ARTQUANTITE").getAsDouble();
                        row.quantityPer2 = statsStore.articleTable.getRow(ai).fieldByName("ARTQUANTITEPER2").getAsDouble();
                        row.totalTtc = statsStore.articleTable.getRow(ai).fieldByName("ARTTOTALTTC").getAsDouble();
                        row.totalTtcPer2 = statsStore.articleTable.getRow(ai).fieldByName("ARTTOTALTTCPER2").getAsDouble();
                        articleRows.add(row);
                    }
                    // The adapter replaces whatever data the table showed on the previous switch.
                    table.setDataAdapter(new StatsRowAdapter(fragment, articleRows, displayMode));
                }
                else if (idx == 2) {
                    // ---- Daily summary tab: column layout + data sets ----
                    String[] headers = resources.getStringArray(2130903100);
                    // The daily tab covers period 1 only; the period-2 filter is never read here.
                    Context ctx1 = statsStore.context;
                    // Same filter rule as the article tab: the fixed article exclusion first, then
                    // each non-empty filter added with " AND ".
                    StringBuilder condPeriod1 = new StringBuilder(" WHERE  (ODLNOARTICLE < 9996 OR ODLNOARTICLE > 9999) ");
                    String shop1 = shopFilter.isEmpty() ? "" : (" AND " + shopFilter);
                    condPeriod1.append(shop1);
                    String from1 = dateFromFilter.isEmpty() ? "" : (" AND " + dateFromFilter);
                    condPeriod1.append(from1);
                    String result1 = period1Filter.isEmpty() ? "" : (" AND " + period1Filter);
                    condPeriod1.append(result1);
                    // Cached on statsStore like the article dataset, with seven fields defined
                    // only on first creation.
                    if (statsStore.dailyTable == null) {
                        ClientDataSet cds = new ClientDataSet(ctx1);
                        statsStore.dailyTable = cds;
                        cds.fields.add(new ColumnDef("INVVALIDATE", ColumnType.dtfDate));
                        cds.fields.add(new ColumnDef("JVQUANTITEART", ColumnType.dtfInteger));
                        cds.fields.add(new ColumnDef("JVINDICE", ColumnType.dtfDouble));
                        cds.fields.add(new ColumnDef("JVNBTICKETS", ColumnType.dtfDouble));
                        cds.fields.add(new ColumnDef("JVPANIER", ColumnType.dtfDouble));
                        cds.fields.add(new ColumnDef("JVREMISES", ColumnType.dtfDouble));
                        cds.fields.add(new ColumnDef("JVTOTALTTC", ColumnType.dtfDouble));
                    }
                    // Groups order lines by validation date. JVPANIER is TTC total over quantity,
                    // so 20 units totalling 100.00 give 5.00. JVREMISES sums the line discounts,
                    // and JVNBTICKETS counts the joined INVNOINVOICE values.
                    StringBuilder sql = new StringBuilder("SELECT  INVVALIDATE AS INVVALIDATE, SUM(ODLQUANTITYORDER) AS JVQUANTITEART, ROUND((SUM(ODLQUANTITYORDER)/COUNT(INVNOINVOICE)), 2) AS JVINDICE,  COUNT(INVNOINVOICE) AS JVNBTICKETS,  ROUND(SUM(ODLDISCOUNT), 2) AS JVREMISES,  ROUND((SUM(ODLTTCCURPRICE)/SUM(ODLQUANTITYORDER)), 2) AS JVPANIER,   ROUND(SUM(ODLTTCCURPRICE), 2) AS JVTOTALTTC  FROM STORESTATE INNER JOIN STOREHISTO ON SSTIDSTATE = SHIIDSTATE AND SHIOPERATION = '");
                    ColumnHelper.appendResources(ctx1, 2132019817, sql, "' INNER JOIN INVOICE ON SHIIDOPERATION = INVINVOICENUMBER AND INVNOSOCAUX = SHINOSOCAUX INNER JOIN ORDERS ON INVNOINVOICE = ORDINVOICED AND ORDND2TYPE = '", 2132017853);
                    sql.append("' INNER JOIN ORDERLINE ON ODLNOORDER = ORDNOORDER");
                    sql.append(articleFilter.isEmpty() ? "" : articleFilter).append(dateToFilter.isEmpty() ? "" : dateToFilter);
                    sql.append(condPeriod1.toString());
                    // Puts the newest date first.
                    sql.append(" GROUP BY INVVALIDATE ORDER BY INVVALIDATE DESC");
                    statsStore.dailyTable.open(sql.toString());
                    SortableTableView table = (SortableTableView)dialog.findViewById(2131430205);
                    // The table has seven columns with equal weight 1, so each takes the same
                    // width.
                    table.setColumnCount(7);
                    WeightedColumnModel model = new WeightedColumnModel(7);
                    model.setColumnWeight(0, 1);
                    model.setColumnWeight(1, 1);
                    model.setColumnWeight(2, 1);
                    model.setColumnWeight(3, 1);
                    model.setColumnWeight(4, 1);
                    model.setColumnWeight(5, 1);
                    model.setColumnWeight(6, 1);
                    table.setColumnModel(model);
                    table.setColumnComparator(0, new DesignationCellRenderer(1));
                    table.setColumnComparator(1, new ValueCellRenderer(1));
                    table.setColumnComparator(2, new IndexCellRenderer(2));
                    table.setColumnComparator(3, new PriceCellRenderer(1));
                    table.setColumnComparator(4, new SortByValueComparator(1));
                    table.setColumnComparator(5, new AverageCellRenderer(1));
                    table.setColumnComparator(6, new IntCellRenderer(2));
                    table.setHeaderAdapter(new TableHeaderAdapter(fragment, 7, headers));
                    table.setHeaderBackground(2131099858);
                    // The running totals live on statsStore and are zeroed before the loop;
                    // without this, each revisit of the tab would add onto the previous totals.
                    int nbDays = statsStore.dailyTable.records.size();
                    statsStore.totalQuantity = 0;
                    statsStore.totalCount = 0;
                    statsStore.totalIndice = 0.0;
                    statsStore.totalPanier = 0.0;
                    statsStore.totalRemises = 0.0;
                    statsStore.totalTtc = 0.0;
                    ArrayList<DailySummaryRow> dailySummaryRows = new ArrayList<>();
                    // Each day is both turned into a display row and added to the totals. The
                    // ratio columns are summed as they are, not recomputed: two days with JVPANIER
                    // 5.00 and 7.00 give a total of 12.00.
                    for (int i = 0; i < nbDays; ++i) {
                        DailySummaryRow row = new DailySummaryRow();
                        row.date = statsStore.dailyTable.getRow(i).fieldByName("INVVALIDATE").getAsString();
                        row.indice = statsStore.dailyTable.getRow(i).fieldByName("JVINDICE").getAsDouble();
                        row.nbTickets = ColumnRegistry.intAt(statsStore.dailyTable, i, "JVNBTICKETS");
                        row.panier = statsStore.dailyTable.getRow(i).fieldByName("JVPANIER").getAsDouble();
                        row.quantityArticles = ColumnRegistry.intAt(statsStore.dailyTable, i, "JVQUANTITEART");
                        row.remises = statsStore.dailyTable.getRow(i).fieldByName("JVREMISES").getAsDouble();
                        row.totalTtc = statsStore.dailyTable.getRow(i).fieldByName("JVTOTALTTC").getAsDouble();
                        dailySummaryRows.add(row);
                        statsStore.totalQuantity += statsStore.dailyTable.getRow(i).fieldByName("JVQUANTITEART").getAsInteger();
                        statsStore.totalCount += statsStore.dailyTable.getRow(i).fieldByName("JVNBTICKETS").getAsInteger();
                        statsStore.totalIndice += statsStore.dailyTable.getRow(i).fieldByName("JVINDICE").getAsDouble();
                        statsStore.totalPanier += statsStore.dailyTable.getRow(i).fieldByName("JVPANIER").getAsDouble();
                        statsStore.totalRemises += statsStore.dailyTable.getRow(i).fieldByName("JVREMISES").getAsDouble();
                        statsStore.totalTtc += statsStore.dailyTable.getRow(i).fieldByName("JVTOTALTTC").getAsDouble();
                    }
                    table.setDataAdapter(new StatsRowAdapter(fragment, dailySummaryRows, displayMode));
                    // Counts are shown as plain integers, and amounts and ratios are formatted to
                    // 2 decimals by NumberFormatter.
                    TextView totalQtyView = (TextView)dialog.findViewById(2131429519);
                    totalQtyView.setText(String.valueOf(statsStore.totalQuantity));
                    TextView totalIndView = (TextView)dialog.findViewById(2131429517);
                    totalIndView.setText(NumberFormatter.format(statsStore.totalIndice, 2));

                    TextView totalCountView = (TextView)dialog.findViewById(2131429520);
                    totalCountView.setText(String.valueOf(statsStore.totalCount));
                    TextView totalPanierView = (TextView)dialog.findViewById(2131429518);
                    totalPanierView.setText(NumberFormatter.format(statsStore.totalPanier, 2));

                    TextView totalRemiseView = (TextView)dialog.findViewById(2131429521);
                    totalRemiseView.setText(NumberFormatter.format(statsStore.totalRemises, 2));

                    TextView totalTtcView = (TextView)dialog.findViewById(2131429522);
                    totalTtcView.setText(NumberFormatter.format(statsStore.totalTtc, 2));
                }
                else if (idx == 1) {
                    // Unlike the other two tabs, the payment dataset has no null check. A new
                    // dataset with a fresh schema replaces the previous one on every switch to
                    // this tab.
                    Context ctx2 = statsStore.context;

                    ClientDataSet cds = new ClientDataSet(ctx2);
                    statsStore.paymentTable = cds;
                    // Declares 28 fields. The ECART fields are declared here but never assigned in
                    // this handler, so they keep whatever the query loads.
                    cds.fields.add(new ColumnDef("TOTALENCAISSE", ColumnType.dtfDouble));
                    cds.fields.add(new ColumnDef("NBREGLENCAISSE", ColumnType.dtfInteger));
                    cds.fields.add(new ColumnDef("TOTALAVOIR", ColumnType.dtfDouble));
                    cds.fields.add(new ColumnDef("NBREGLAVOIR", ColumnType.dtfInteger));
                    cds.fields.add(new ColumnDef("TOTALREGLEMENT", ColumnType.dtfDouble));
                    cds.fields.add(new ColumnDef("NBREGLTOTAL", ColumnType.dtfInteger));
                    cds.fields.add(new ColumnDef("TOTALENCAISSEPER2", ColumnType.dtfDouble));
                    cds.fields.add(new ColumnDef("NBREGLENCAISSEPER2", ColumnType.dtfInteger));
                    cds.fields.add(new ColumnDef("TOTALAVOIRPER2", ColumnType.dtfDouble));
                    cds.fields.add(new ColumnDef("NBREGLAVOIRPER2", ColumnType.dtfInteger));
                    cds.fields.add(new ColumnDef("TOTALREGLEMENTPER2", ColumnType.dtfDouble));
                    cds.fields.add(new ColumnDef("NBREGLTOTALPER2", ColumnType.dtfInteger));
                    cds.fields.add(new ColumnDef("TOTALENCAISSEECARTVALEUR", ColumnType.dtfString));
                    cds.fields.add(new ColumnDef("TOTALENCAISSEECARTPERCENT", ColumnType.dtfDouble));
                    cds.fields.add(new ColumnDef("NBREGLENCAISSEECARTVALEUR", ColumnType.dtfInteger));
                    cds.fields.add(new ColumnDef("NBREGLENCAISSEECARTPERCENT", ColumnType.dtfDouble));
                    cds.fields.add(new ColumnDef("NBREGLAVOIRECARTVALEUR", ColumnType.dtfInteger));
                    cds.fields.add(new ColumnDef("NBREGLAVOIRECARTPERCENT", ColumnType.dtfDouble));
                    cds.fields.add(new ColumnDef("TOTALAVOIRECARTVALEUR", ColumnType.dtfString));
                    cds.fields.add(new ColumnDef("TOTALAVOIRECARTPERCENT", ColumnType.dtfDouble));
                    cds.fields.add(new ColumnDef("NBREGLTOTALECARTVALEUR", ColumnType.dtfInteger));
                    cds.fields.add(new ColumnDef("NBREGLTOTALECARTPERCENT", ColumnType.dtfDouble));
                    cds.fields.add(new ColumnDef("TOTALREGLEMENTECARTVALEUR", ColumnType.dtfString));
                    cds.fields.add(new ColumnDef("TOTALREGLEMENTECARTPERCENT", ColumnType.dtfDouble));
                    cds.fields.add(new ColumnDef("CODE", ColumnType.dtfString));
                    cds.fields.add(new ColumnDef("DESIGNATION", ColumnType.dtfString));
                    cds.fields.add(new ColumnDef("QUANTITE", ColumnType.dtfInteger));
                    cds.fields.add(new ColumnDef("TOTAL", ColumnType.dtfDouble));

                    // period 1 conditions
                    StringBuilder condPeriod1 = new StringBuilder();
                    // This tab has no base condition, so the first non-empty filter gets no " AND
                    // " and WHERE is added at the front only if something was appended. Example:
                    // shop "", date-from "A", period-1 "B" gives " WHERE A AND B". All filters
                    // empty gives no WHERE at all.
                    String shop1 = shopFilter.isEmpty() ? "" : (((condPeriod1.length() <= 0) ? "" : " AND ") + shopFilter);
                    condPeriod1.append(shop1);
                    String from1 = dateFromFilter.isEmpty() ? "" : (((condPeriod1.length() <= 0) ? "" : " AND ") + dateFromFilter);
                    condPeriod1.append(from1);
                    String result1 = period1Filter.isEmpty() ? "" : (((condPeriod1.length() <= 0) ? "" : " AND ") + period1Filter);
                    condPeriod1.append(result1);
                    if (condPeriod1.length() > 0) {
                        condPeriod1.insert(0, " WHERE ");
                    }

                    // period 2 conditions
                    StringBuilder condPeriod2 = new StringBuilder(" WHERE ");
                    // This clause starts as " WHERE " and compares against that text to decide
                    // whether an " AND " is needed. Example: shop "S", date-from "", period-2 "Q"
                    // gives " WHERE S AND Q". It is used only when period2Filter is non-empty, so
                    // at least one condition follows WHERE.
                    String shop2 = shopFilter.isEmpty() ? "" : ((!condPeriod2.toString().equals(" WHERE ") ? " AND " : "") + shopFilter);
                    condPeriod2.append(shop2);
                    String from2 = dateFromFilter.isEmpty() ? "" : ((!condPeriod2.toString().equals(" WHERE ") ? " AND " : "") + dateFromFilter);
                    condPeriod2.append(from2);
                    String result2 = period2Filter.isEmpty() ? "" : ((!condPeriod2.toString().equals(" WHERE ") ? " AND " : "") + period2Filter);
                    condPeriod2.append(result2);

                    // jointure ORDERLINE si nécessaire
                    String dateJoinPart = dateToFilter;
                    // The payment query does not otherwise join ORDERLINE. The join is added only
                    // alongside a non-empty date-to fragment, placed after that fragment's own
                    // text.
                    if (!dateJoinPart.isEmpty()) {
                        dateJoinPart = dateJoinPart + "    INNER JOIN ORDERLINE ON ORDERLINE.ODLNOORDER = ORDERS.ORDNOORDER ";
                    }
                    // Aggregates payments per payment code. For one code with payments +50, +30
                    // and -10, the sums are TOTALENCAISSE 80, TOTALAVOIR -10 and TOTALREGLEMENT
                    // 70, and the counts are NBREGLENCAISSE 2, NBREGLAVOIR 1 and NBREGLTOTAL 3.
                    // The PER2 and ECART columns are selected as literal 0 so the rows carry every
                    // field.
                    StringBuilder sql = new StringBuilder("SELECT SUM(CASE WHEN PAYPAYMENTTTCCUR > 0 THEN PAYPAYMENTTTCCUR ELSE 0 END)   AS TOTALENCAISSE, SUM(CASE WHEN PAYPAYMENTTTCCUR < 0 THEN PAYPAYMENTTTCCUR ELSE 0 END)   AS TOTALAVOIR, SUM(PAYPAYMENTTTCCUR)   AS TOTALREGLEMENT, SUM(CASE WHEN PAYPAYMENTTTCCUR > 0 THEN 1 ELSE 0 END) AS NBREGLENCAISSE, SUM(CASE WHEN PAYPAYMENTTTCCUR < 0 THEN 1 ELSE 0 END) AS NBREGLAVOIR, COUNT(PAYPAYMENTTTCCUR) AS NBREGLTOTAL,  CPACODEPARAM AS CODE , CPADESIGNATION AS DESIGNATION, COUNT(PAYNUMPAYMENT) AS QUANTITE, ROUND(SUM(PAYPAYMENTTTCCUR), 2) AS TOTAL,  0 AS TOTALENCAISSEPER2, 0 AS NBREGLENCAISSEPER2, 0 AS TOTALAVOIRPER2, 0 AS NBREGLAVOIRPER2, 0 AS TOTALREGLEMENTPER2, 0 AS NBREGLTOTALPER2, 0 AS TOTALENCAISSEECARTVALEUR, 0 AS TOTALENCAISSEECARTPERCENT, 0 AS NBREGLENCAISSEECARTVALEUR, 0 AS NBREGLENCAISSEECARTPERCENT, 0 AS NBREGLAVOIRECARTVALEUR, 0 AS NBREGLAVOIRECARTPERCENT, 0 AS TOTALAVOIRECARTVALEUR, 0 AS TOTALAVOIRECARTPERCENT, 0 AS NBREGLTOTALECARTVALEUR, 0 AS NBREGLTOTALECARTPERCENT, 0 AS TOTALREGLEMENTECARTVALEUR, 0 AS TOTALREGLEMENTECARTPERCENT  FROM STORESTATE INNER JOIN STOREHISTO ON SSTIDSTATE = SHIIDSTATE AND SHIOPERATION = '");
                    ColumnHelper.appendResources(ctx2, 2132019817, sql, "' INNER JOIN INVOICE ON SHIIDOPERATION = INVINVOICENUMBER AND INVNOSOCAUX = SHINOSOCAUX INNER JOIN ORDERS ON INVNOINVOICE = ORDINVOICED AND ORDND2TYPE = '", 2132017853);
                    // Joins PAYMENT and PAYMENTCODE instead of ORDERLINE, which is why the date-to
                    // fragment needs the extra join built above.
                    sql.append("' INNER JOIN PAYMENT ON ORDNOORDER = PAYNOORDER INNER JOIN PAYMENTCODE ON PAYCONTREPARTIE = CPACODEPARAM");
                    sql.append(articleFilter.isEmpty() ? "" : articleFilter).append(dateJoinPart.isEmpty() ? "" : dateJoinPart);
                    sql.append(condPeriod1.toString());
                    sql.append(" GROUP BY CPACODEPARAM");
                    statsStore.paymentTable.open(sql.toString());
                    // The period-2 merge follows the article pattern but is keyed by payment code
                    // rather than article number.
                    if (!period2Filter.isEmpty()) {
                        StringBuilder go = new StringBuilder("SELECT SUM(CASE WHEN PAYPAYMENTTTCCUR > 0 THEN PAYPAYMENTTTCCUR ELSE 0 END)   AS TOTALENCAISSE, SUM(CASE WHEN PAYPAYMENTTTCCUR < 0 THEN PAYPAYMENTTTCCUR ELSE 0 END)   AS TOTALAVOIR, SUM(PAYPAYMENTTTCCUR)   AS TOTALREGLEMENT, SUM(CASE WHEN PAYPAYMENTTTCCUR > 0 THEN 1 ELSE 0 END) AS NBREGLENCAISSE, SUM(CASE WHEN PAYPAYMENTTTCCUR < 0 THEN 1 ELSE 0 END) AS NBREGLAVOIR, COUNT(PAYPAYMENTTTCCUR) AS NBREGLTOTAL,  CPACODEPARAM AS CODE ,CPADESIGNATION AS DESIGNATION, COUNT(PAYNUMPAYMENT) AS QUANTITE, ROUND(SUM(PAYPAYMENTTTCCUR), 2) AS TOTAL  FROM STORESTATE INNER JOIN STOREHISTO ON SSTIDSTATE = SHIIDSTATE AND SHIOPERATION = '");
                        ColumnHelper.appendResources(ctx2, 2132019817, go, "' INNER JOIN INVOICE ON SHIIDOPERATION = INVINVOICENUMBER AND INVNOSOCAUX = SHINOSOCAUX INNER JOIN ORDERS ON INVNOINVOICE = ORDINVOICED AND ORDND2TYPE = '", 2132017853);
                        go.append("' INNER JOIN PAYMENT ON ORDNOORDER = PAYNOORDER INNER JOIN PAYMENTCODE ON PAYCONTREPARTIE = CPACODEPARAM");
                        go.append(articleFilter.isEmpty() ? "" : articleFilter).append(dateJoinPart.isEmpty() ? "" : dateJoinPart);
                        go.append(condPeriod2.toString());
                        go.append(" GROUP BY CPACODEPARAM");
                        Cursor cur = DatabaseProvider.getDatabase(ctx2).rawQuery(go.toString(), null);
                        while (cur.moveToNext()) {
                            // A matched code is edited in place. A code found only in period 2 is
                            // inserted with just CODE and DESIGNATION copied from the cursor, and
                            // none of its period-1 fields are assigned here.
                            if (statsStore.paymentTable.locate(new String[]{"CODE"}, new String[]{cur.getString(cur.getColumnIndex("CODE"))})) {
                                statsStore.paymentTable.edit();
                            } else {
                                statsStore.paymentTable.insertBefore();
                                ColumnRegistry.copyColumn(cur, "CODE", statsStore.paymentTable.getField("CODE"));
                                ColumnRegistry.copyColumn(cur, "DESIGNATION", statsStore.paymentTable.getField("DESIGNATION"));
                            }
                            // Three amounts and three counts for period 2 are written for both
                            // matched and new rows, then committed by save(true).
                            statsStore.paymentTable.getField("TOTALENCAISSEPER2").setAsDouble(cur.getDouble(cur.getColumnIndex("TOTALENCAISSE")));
                            statsStore.paymentTable.getField("TOTALAVOIRPER2").setAsDouble(cur.getDouble(cur.getColumnIndex("TOTALAVOIR")));
                            statsStore.paymentTable.getField("TOTALREGLEMENTPER2").setAsDouble(cur.getDouble(cur.getColumnIndex("TOTALREGLEMENT")));
                            statsStore.paymentTable.getField("NBREGLENCAISSEPER2").setAsInteger(cur.getInt(cur.getColumnIndex("NBREGLENCAISSE")));
                            statsStore.paymentTable.getField("NBREGLAVOIRPER2").setAsInteger(cur.getInt(cur.getColumnIndex("NBREGLAVOIR")));
                            statsStore.paymentTable.getField("NBREGLTOTALPER2").setAsInteger(cur.getInt(cur.getColumnIndex("NBREGLTOTAL")));
                            statsStore.paymentTable.save(true);
                        }
                    }
                    ClientDataSet cds2 = statsStore.paymentTable;
                    // Walks the dataset from its first record until isAfterLast, summing both
                    // periods' counts and amounts across all payment codes; moveNext at the end of
                    // each pass moves the walk forward.
                    cds2.moveTo(0);
                    double totalEncaisseExp = 0.0;
                    double totalAvoirExp = 0.0;
                    double totalTotalExp = 0.0;
                    double totalEncaisseExp2 = 0.0;
                    double totalAvoirExp2 = 0.0;
                    double totalTotalExp2 = 0.0;
                    int nbEnc = 0;
                    int nbAv = 0;
                    int nbTot = 0;
                    int nbEnc2 = 0;
                    int nbAv2 = 0;
                    int nbTot2 = 0;
                    while (!cds2.isAfterLast()) {
                        nbEnc += cds2.getField("NBREGLENCAISSE").getAsInteger();
                        nbAv += cds2.getField("NBREGLAVOIR").getAsInteger();
                        nbTot += cds2.getField("NBREGLTOTAL").getAsInteger();
                        totalEncaisseExp = ColumnRegistry.plusField(cds2, "TOTALENCAISSE", totalEncaisseExp);
                        totalAvoirExp = ColumnRegistry.plusField(cds2, "TOTALAVOIR", totalAvoirExp);
                        totalTotalExp = ColumnRegistry.plusField(cds2, "TOTALREGLEMENT", totalTotalExp);
                        nbEnc2 += cds2.getField("NBREGLENCAISSEPER2").getAsInteger();
                        nbAv2 += cds2.getField("NBREGLAVOIRPER2").getAsInteger();
                        nbTot2 += cds2.getField("NBREGLTOTALPER2").getAsInteger();
                        totalEncaisseExp2 = ColumnRegistry.plusField(cds2, "TOTALENCAISSEPER2", totalEncaisseExp2);
                        totalAvoirExp2 = ColumnRegistry.plusField(cds2, "TOTALAVOIRPER2", totalAvoirExp2);
                        totalTotalExp2 = cds2.getField("TOTALREGLEMENTPER2").getAsDouble() + totalTotalExp2;
                        cds2.moveNext();
                    }
                    ListView lvEnc, lvAv, lvTot;
                    BaseRowStyler encStyler, avStyler, totStyler;
                    // Mode 1 uses the single-period set of list views, row layouts and total
                    // labels, showing only period-1 counts and amounts.
                    if (displayMode == 1) {
                        lvEnc = (ListView)dialog.rootView.findViewById(2131429503);
                        lvAv = (ListView)dialog.rootView.findViewById(2131429499);
                        lvTot = (ListView)dialog.rootView.findViewById(2131429505);
                        encStyler = new BaseRowStyler(fragment, 2131624415, statsStore.paymentTable);
                        avStyler = new BaseRowStyler(fragment, 2131624414, statsStore.paymentTable);
                        totStyler = new BaseRowStyler(fragment, 2131624416, statsStore.paymentTable);
                        ((TextView)dialog.rootView.findViewById(2131427971)).setText(String.valueOf(nbEnc));
                        ((TextView)dialog.rootView.findViewById(2131427970)).setText(NumberFormatter.format(totalEncaisseExp, 2));
                        ((TextView)dialog.rootView.findViewById(2131427969)).setText(String.valueOf(nbAv));
                        ((TextView)dialog.rootView.findViewById(2131427968)).setText(NumberFormatter.format(totalAvoirExp, 2));
                        ((TextView)dialog.rootView.findViewById(2131427972)).setText(String.valueOf(nbTot));
                        ((TextView)dialog.rootView.findViewById(2131427967)).setText(NumberFormatter.format(totalTotalExp, 2));
                    } else {
                        // The change is period 2 minus period 1, and the percent is relative to
                        // period 1: 200 then 250 gives 50 and 25. A zero period-1 base gives 100
                        // when period 2 is above zero and 0 otherwise, so there is never a
                        // division by zero.
                        double difEnc = totalEncaisseExp2 - totalEncaisseExp;
                        double percEnc;
                        if (totalEncaisseExp != 0.0) {
                            percEnc = difEnc / totalEncaisseExp * 100.0;
                        } else {
                            percEnc = (totalEncaisseExp2 > 0.0) ? 100.0 : 0.0;
                        }
                        // The same difference and percent rule, applied to the avoir totals.
                        double difAv = totalAvoirExp2 - totalAvoirExp;
                        double percAv;
                        if (totalAvoirExp != 0.0) {
                            percAv = difAv / totalAvoirExp * 100.0;
                        } else {
                            percAv = (totalAvoirExp2 > 0.0) ? 100.0 : 0.0;
                        }
                        // The same rule again, applied to the overall payment totals.
                        double difTot = totalTotalExp2 - totalTotalExp;
                        double percTot;
                        if (totalTotalExp != 0.0) {
                            percTot = difTot / totalTotalExp * 100.0;
                        } else {
                            percTot = (totalTotalExp2 > 0.0) ? 100.0 : 0.0;
                        }
                        // The comparison layout uses its own list views and row layouts. Each
                        // label shows period 1, period 2, the difference or the percent.
                        lvEnc = (ListView)dialog.rootView.findViewById(2131429504);
                        lvAv = (ListView)dialog.rootView.findViewById(2131429500);
                        lvTot = (ListView)dialog.rootView.findViewById(2131429506);
                        // All three stylers read the same payment dataset and differ only in the
                        // row layout resource they are given.
                        encStyler = new BaseRowStyler(fragment, 2131624412, statsStore.paymentTable);
                        avStyler = new BaseRowStyler(fragment, 2131624411, statsStore.paymentTable);
                        totStyler = new BaseRowStyler(fragment, 2131624413, statsStore.paymentTable);
                        ((TextView)dialog.rootView.findViewById(2131428969)).setText(String.valueOf(nbEnc));
                        ((TextView)dialog.rootView.findViewById(2131428970)).setText(String.valueOf(nbEnc2));
                        ((TextView)dialog.rootView.findViewById(2131428971)).setText(NumberFormatter.format(totalEncaisseExp, 2));
                        ((TextView)dialog.rootView.findViewById(2131428972)).setText(NumberFormatter.format(totalEncaisseExp2, 2));
                        ((TextView)dialog.rootView.findViewById(2131428968)).setText(NumberFormatter.format(difEnc, 2));
                        ((TextView)dialog.rootView.findViewById(2131428967)).setText(NumberFormatter.format(percEnc, 2));
                        ((TextView)dialog.rootView.findViewById(2131428963)).setText(String.valueOf(nbAv));
                        ((TextView)dialog.rootView.findViewById(2131428964)).setText(String.valueOf(nbAv2));
                        ((TextView)dialog.rootView.findViewById(2131428965)).setText(NumberFormatter.format(totalAvoirExp, 2));
                        ((TextView)dialog.rootView.findViewById(2131428966)).setText(NumberFormatter.format(totalAvoirExp2, 2));
                        ((TextView)dialog.rootView.findViewById(2131428962)).setText(NumberFormatter.format(difAv, 2));
                        ((TextView)dialog.rootView.findViewById(2131428961)).setText(NumberFormatter.format(percAv, 2));
                        ((TextView)dialog.rootView.findViewById(2131428975)).setText(String.valueOf(nbTot));
                        ((TextView)dialog.rootView.findViewById(2131428976)).setText(String.valueOf(nbTot2));
                        ((TextView)dialog.rootView.findViewById(2131428977)).setText(NumberFormatter.format(totalTotalExp, 2));
                        ((TextView)dialog.rootView.findViewById(2131428978)).setText(NumberFormatter.format(totalTotalExp2, 2));
                        ((TextView)dialog.rootView.findViewById(2131428974)).setText(NumberFormatter.format(difTot, 2));
                        ((TextView)dialog.rootView.findViewById(2131428973)).setText(NumberFormatter.format(percTot, 2));
                    }
                    // The list views and stylers are assigned in both branches above, so the
                    // adapters are set once here for either layout.
                    lvEnc.setAdapter(encStyler);
                    lvAv.setAdapter(avStyler);
                    lvTot.setAdapter(totStyler);
                }
                else if (idx == 4) {
                    // The remaining tabs are built by the dialog; this handler only routes the
                    // index to them.
                    dialog.fillFamilyTable();
                }
                else if (idx == 5) {
                    dialog.fillUserTable();
                }
                else if (idx == 6) {
                    dialog.loadWeeklyChart();
                }
                else if (idx == 7) {
                    dialog.loadHourlyChart();
                }
                // Ends the stats branch, whichever tab index, if any, was handled.
                break;
            }
        }
    }
}
