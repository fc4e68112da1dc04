/*
 * Shows a tabbed sales statistics popup for one period, or for two periods side by side. It holds
 * a summary of tickets, amounts and baskets, per-family and per-user tables, an hourly bar chart
 * by weekday and a weekly chart of bars and lines. The constructor reads the SQL filter fragments
 * and the display mode from the params map, builds the tabs, sizes the window, fills the summary
 * and then shows itself. Each filler method queries through the one shared StatsData object,
 * either with its cursor helpers or with its family and user ClientDataSets, and writes the
 * results into the dialog's views. When two periods are compared, the second period's figures are
 * merged into the first period's records and shown as a difference and a percent change. When the
 * window is detached, the StatsData object is passed to DatabaseHelper.release.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.TabHost;
import android.widget.TextView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import de.codecrafters.tableview.SortableTableView;

import fr.fendato.android.nd2.Frag_StaticStoreSearch;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;

/**
 * Every filter is an SQL text fragment fixed in final fields at construction, and all the fillers
 * read these same fields, so changing a filter means building a new dialog. statsStore is the
 * single data source, and its family and user datasets live as long as the dialog does.
 */
public final class SalesStatsDialog extends Dialog {

    /**
     * Serves as the Context for inflation, strings, session lookup and the table adapters, and the
     * constructor hands it to Dialog's own constructor, so it must be a Context subclass.
     */
    public final Frag_StaticStoreSearch fragment;
    /**
     * Shared by every filler method. The constructor zeroes its six counters, and fillFamilyTable
     * and fillUserTable create its datasets lazily on their first call and reuse them afterwards.
     */
    public final StatsData statsStore;
    public final Resources resources;
    public final TabHost tabHost;
    /**
     * Each filter is a fragment of SQL that is added after " AND " or placed into a WHERE or FROM
     * part, and an empty string means no condition. None of them may be null, because the fillers
     * call isEmpty() on them before use.
     */
    public final String period1Filter;
    public final String period2Filter;
    public final String shopFilter;
    /**
     * Appended directly after the last JOIN of each table query with no separator added, so a
     * non-empty value has to carry its own leading space and be text that is valid at that point
     * of the FROM part.
     */
    public final String articleFilter;
    public final String dateFromFilter;
    /**
     * In fillUserTable a non-empty value is placed, followed by an ORDERLINE join, into the FROM
     * part of both queries. In every other filler it is only passed through to the StatsData
     * cursor helpers.
     */
    public final String dateToFilter;
    /**
     * A value of 1 means a single period. The constructor, the two tables and the summary treat
     * every other value as the two-period comparison, but the two charts only add the second
     * period when the value is exactly 2.
     */
    public final int displayMode;
    /**
     * Inflated once and installed as the content view, so rootView.findViewById and the dialog's
     * own findViewById reach the same views.
     */
    public final View rootView;

    /**
     * Building the dialog has side effects: it fills the summary and shows itself, so a caller
     * only needs to construct it. The params map must hold String values under the resource-string
     * keys read below, the filter values must not be null, and the mode value must parse as an
     * int.
     */
    public SalesStatsDialog(Frag_StaticStoreSearch searchFragment, HashMap params) {
        // The search fragment is used as the Context the Dialog is attached to, so its window and
        // theme come from it.
        super(searchFragment);
        // The no-title feature has to be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        fragment = searchFragment;
        resources = searchFragment.getResources();
        // A new StatsData is created for each dialog, so its family and user datasets start out
        // null, and the six numeric counters are set to zero explicitly before any query runs.
        statsStore = new StatsData(searchFragment);
        statsStore.firstCount = 0;
        statsStore.secondCount = 0;
        statsStore.firstAmount = 0.0;
        statsStore.secondAmount = 0.0;
        statsStore.thirdAmount = 0.0;
        statsStore.fourthAmount = 0.0;
        // Keys are looked up through resource strings, so the caller must store each value under
        // the same text. A missing filter key yields null, which fails at the first isEmpty() call
        // in a filler, while a missing title only leaves the title view empty.
        String title = (String) params.get(searchFragment.getString(2132017513));
        period1Filter = (String) params.get(searchFragment.getString(2132017508));
        period2Filter = (String) params.get(searchFragment.getString(2132017509));
        shopFilter = (String) params.get(searchFragment.getString(2132017507));
        articleFilter = (String) params.get(searchFragment.getString(2132017511));
        dateFromFilter = (String) params.get(searchFragment.getString(2132017510));
        dateToFilter = (String) params.get(searchFragment.getString(2132017512));
        String modeValue = (String) params.get(searchFragment.getString(2132017514));
        // A missing mode value throws NullPointerException here, and a non-numeric one throws
        // NumberFormatException on the next line, both before any view has been inflated.
        Objects.requireNonNull(modeValue);
        displayMode = Integer.parseInt(modeValue);
        // The window is fully transparent, so only the inflated layout is visible.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Inflated with a null parent, so the root's size comes from the LayoutParams given to
        // setContentView further down rather than from the layout file.
        rootView = LayoutInflater.from(searchFragment).inflate(2131624045, null);
        tabHost = (TabHost) rootView.findViewById(android.R.id.tabhost);
        // setup() has to run before any addTab call because this TabHost is used outside a
        // TabActivity; without it, adding a tab fails.
        tabHost.setup();
        View view = rootView;
        // Each of the first two tabs has two alternative content views. Mode 1 hides one and shows
        // the other, any other mode does the reverse, and the tab is bound to whichever view is
        // visible, so the two modes can use different layouts for the same tab.
        if (displayMode == 1) {
            view.findViewById(2131430186).setVisibility(View.GONE);
            rootView.findViewById(2131430185).setVisibility(View.VISIBLE);
            addTab(searchFragment, 2131430185, resources.getString(2132021601));
            rootView.findViewById(2131430201).setVisibility(View.GONE);
            rootView.findViewById(2131430200).setVisibility(View.VISIBLE);
            addTab(searchFragment, 2131430200, resources.getString(2132021603));
        } else {
            view.findViewById(2131430186).setVisibility(View.VISIBLE);
            rootView.findViewById(2131430185).setVisibility(View.GONE);
            addTab(searchFragment, 2131430186, resources.getString(2132021601));
            rootView.findViewById(2131430201).setVisibility(View.VISIBLE);
            rootView.findViewById(2131430200).setVisibility(View.GONE);
            addTab(searchFragment, 2131430201, resources.getString(2132021603));
        }
        // The remaining six tabs each have one content view whatever the mode. The order of the
        // addTab calls fixes the tab indexes, eight tabs in all, with the two mode-dependent tabs
        // at indexes 0 and 1.
        addTab(searchFragment, 2131430187, searchFragment.getString(2132021550));
        addTab(searchFragment, 2131430175, resources.getString(2132021596));
        addTab(searchFragment, 2131430197, resources.getString(2132021597));
        addTab(searchFragment, 2131430190, resources.getString(2132021605));
        addTab(searchFragment, 2131430183, resources.getString(2132021599));
        addTab(searchFragment, 2131430184, resources.getString(2132021600));
        // The first tab is selected before the listener is attached, so this initial selection is
        // not delivered to TabChangeHandler; only later tab switches reach it.
        tabHost.setCurrentTab(0);
        // TabChangeHandler is given this dialog, so it can reach the fields and filler methods of
        // this dialog when the selected tab changes.
        tabHost.setOnTabChangedListener(new TabChangeHandler(this, 1));
        // 2131427385 is the close button, as in the order line popup.
        ((ImageButton) rootView.findViewById(2131427385)).setOnClickListener(v -> dismiss());
        // The header shows the title taken from params and the name of the session's current user.
        // SessionManager must already have a current user, since its name field is read without a
        // null check.
        TextView userView = (TextView) rootView.findViewById(2131430143);
        TextView titleView = (TextView) rootView.findViewById(2131430144);
        titleView.setText(title);
        SessionManager sessionManager = SessionManager.getInstance(searchFragment);
        userView.setText(sessionManager.currentUser.name);
        Window window = getWindow();
        Objects.requireNonNull(window);
        // Display.getSize gives the usable screen size in pixels. The content is set to 95% of
        // that width and 80% of that height using integer division, so for example 1280 by 800
        // gives 1216 by 640.
        Display defaultDisplay = window.getWindowManager().getDefaultDisplay();
        Point point = new Point();
        defaultDisplay.getSize(point);
        int width = point.x;
        int height = point.y;
        // The explicit LayoutParams replace the null-parent size of rootView, so the dialog does
        // not fill the whole screen or shrink to its content.
        setContentView(rootView, new ViewGroup.LayoutParams((width * 95) / 100, (height * 80) / 100));
        // The summary is filled before show(), so its figures are already present when the dialog
        // first appears. The constructor does not fill the tables or the charts.
        fillSummary();
        show();
    }

    /**
     * Builds the per-family sales table. It loads the period-1 aggregate into the shared family
     * dataset, merges the period-2 aggregates and percent changes into it when period2Filter is
     * set, then copies each record into a FamilyStatRow and binds the rows to the sortable table.
     * A second call reruns both queries on the same dataset object.
     */
    public final void fillFamilyTable() {
        String[] headers;
        int columnCount;
        // Mode 1 shows five columns and any other mode shows ten. The header array chosen here
        // must have as many entries as the column count, because both are passed together to
        // TableHeaderAdapter.
        if (displayMode == 1) {
            headers = resources.getStringArray(2130903098);
            columnCount = 5;
        } else {
            headers = resources.getStringArray(2130903099);
            columnCount = 10;
        }
        // Looked up through the dialog, which reaches rootView because rootView is the content
        // view.
        SortableTableView tableView = (SortableTableView) findViewById(2131430204);
        StatsData familySalesData = statsStore;
        Context context = familySalesData.context;
        // The dataset and its ten column definitions are created only on the first call. The
        // column names must match the aliases in both SELECT statements below, because open() and
        // the merge code look up fields by name.
        if (familySalesData.familyDataSet == null) {
            ClientDataSet clientDataSet = new ClientDataSet(context);
            familySalesData.familyDataSet = clientDataSet;
            clientDataSet.fields.add(new ColumnDef("FAMILYCDODE", ColumnType.dtfString));
            ColumnRegistry.addColumn("FAMILYLIBELE", ColumnType.dtfString, familySalesData.familyDataSet.fields);
            familySalesData.familyDataSet.fields.add(new ColumnDef("FAMILYCOUNT", ColumnType.dtfDouble));
            ColumnRegistry.addColumn("FAMILYSUMHT", ColumnType.dtfDouble, familySalesData.familyDataSet.fields);
            ColumnRegistry.addColumn("FAMILYSUMTTC", ColumnType.dtfDouble, familySalesData.familyDataSet.fields);
            ColumnRegistry.addColumn("FAMILYCOUNTPER2", ColumnType.dtfDouble, familySalesData.familyDataSet.fields);
            ColumnRegistry.addColumn("FAMILYSUMHTPER2", ColumnType.dtfDouble, familySalesData.familyDataSet.fields);
            ColumnRegistry.addColumn("FAMILYSUMTTCPER2", ColumnType.dtfDouble, familySalesData.familyDataSet.fields);
            ColumnRegistry.addColumn("FAMILYPERCENTCOUNT", ColumnType.dtfDouble, familySalesData.familyDataSet.fields);
            ColumnRegistry.addColumn("FAMILYPERCENTTTC", ColumnType.dtfDouble, familySalesData.familyDataSet.fields);
        }
        // Both WHERE clauses always begin with the article-number condition, which leaves out
        // article numbers 9996 to 9999, so each optional filter can be joined with a plain " AND
        // ". The two clauses differ only in using period1Filter or period2Filter.
        StringBuilder whereClause = new StringBuilder(" WHERE  (ODLNOARTICLE < 9996 OR ODLNOARTICLE > 9999) ");
        whereClause.append(!shopFilter.isEmpty() ? " AND ".concat(shopFilter) : "");
        whereClause.append(!dateFromFilter.isEmpty() ? " AND ".concat(dateFromFilter) : "");
        whereClause.append(!period1Filter.isEmpty() ? " AND ".concat(period1Filter) : "");
        StringBuilder whereClause2 = new StringBuilder(" WHERE  (ODLNOARTICLE < 9996 OR ODLNOARTICLE > 9999) ")
                .append(!shopFilter.isEmpty() ? " AND ".concat(shopFilter) : "")
                .append(!dateFromFilter.isEmpty() ? " AND ".concat(dateFromFilter) : "")
                .append(!period2Filter.isEmpty() ? " AND ".concat(period2Filter) : "");
        // The first query also returns the three period-2 columns and the two percent columns as
        // 0, so every record loaded by open() already holds all ten fields. The LEFT JOIN keeps
        // articles with no family row, and they group together under a null code with the fallback
        // label.
        String query = new StringBuilder("SELECT PARCODEPARAM AS FAMILYCDODE, coalesce(PARDESIGNATION, 'Sans Famille') AS FAMILYLIBELE, SUM(ODLQUANTITYORDER) AS FAMILYCOUNT,  ROUND(SUM(ODLHTCURPRICE), 2) AS FAMILYSUMHT, ROUND(SUM(ODLTTCCURPRICE), 2) AS FAMILYSUMTTC,  0 AS FAMILYCOUNTPER2, 0 AS FAMILYSUMHTPER2, 0 AS FAMILYSUMTTCPER2, 0 AS FAMILYPERCENTCOUNT, 0 AS FAMILYPERCENTTTC  FROM STORESTATE INNER JOIN STOREHISTO ON SSTIDSTATE = SHIIDSTATE AND SHIOPERATION = '")
                .append(context.getString(2132019817))
                .append("' INNER JOIN INVOICE ON SHIIDOPERATION = INVINVOICENUMBER AND INVNOSOCAUX = SHINOSOCAUX INNER JOIN ORDERS ON INVNOINVOICE = ORDINVOICED INNER JOIN ORDERLINE ON ORDNOORDER = ODLNOORDER JOIN ARTICLE ON ODLNOARTICLE = ARTNOARTICLE LEFT JOIN ARTFAMILY ON ARTFAMILYCODE = PARCODEPARAM")
                .append(!articleFilter.isEmpty() ? articleFilter : "")
                .append(whereClause.toString())
                .append(" GROUP BY PARCODEPARAM ORDER BY FAMILYCOUNT DESC").toString();
        // Loads the period-1 rows into the dataset, ordered by quantity from highest to lowest.
        // The period-2 rows are merged into these records afterwards.
        familySalesData.familyDataSet.open(query);
        // Without a period-2 filter, the comparison and percent columns keep the zeros from the
        // first query, and the table shows them as they are.
        if (!period2Filter.isEmpty()) {
            String query2 = new StringBuilder("SELECT PARCODEPARAM AS FAMILYCDODE, coalesce(PARDESIGNATION, 'Sans Famille') AS FAMILYLIBELE, SUM(ODLQUANTITYORDER) AS FAMILYCOUNT,  ROUND(SUM(ODLHTCURPRICE), 2) AS FAMILYSUMHT, ROUND(SUM(ODLTTCCURPRICE), 2) AS FAMILYSUMTTC FROM STORESTATE INNER JOIN STOREHISTO ON SSTIDSTATE = SHIIDSTATE AND SHIOPERATION = '")
                    .append(context.getString(2132019817))
                    .append("' INNER JOIN INVOICE ON SHIIDOPERATION = INVINVOICENUMBER AND INVNOSOCAUX = SHINOSOCAUX INNER JOIN ORDERS ON INVNOINVOICE = ORDINVOICED INNER JOIN ORDERLINE ON ORDNOORDER = ODLNOORDER JOIN ARTICLE ON ODLNOARTICLE = ARTNOARTICLE LEFT JOIN ARTFAMILY ON ARTFAMILYCODE = PARCODEPARAM")
                    .append(articleFilter.isEmpty() ? "" : articleFilter)
                    .append(whereClause2.toString())
                    .append(" GROUP BY PARCODEPARAM ORDER BY FAMILYCOUNT DESC").toString();
            // The second period is read as a raw cursor instead of a dataset, because its rows are
            // merged one by one into the period-1 records.
            Cursor cursor = DatabaseProvider.getDatabase(context).rawQuery(query2, null);
            // merge the second period into the rows of the first one
            while (cursor.moveToNext()) {
                // A null family code is turned into an empty string before the locate call, so
                // locate always receives a non-null key value.
                String familyCode = cursor.getString(cursor.getColumnIndex("FAMILYCDODE")) == null ? ""
                        : cursor.getString(cursor.getColumnIndex("FAMILYCDODE"));
                boolean found = familySalesData.familyDataSet.locate(new String[]{"FAMILYCDODE"}, new String[]{familyCode});
                ClientDataSet dataSet = familySalesData.familyDataSet;
                // A family already present from period 1 is edited in place. A family sold only in
                // period 2 is appended with its code and label and with zero period-1 figures, so
                // both of its percentages later come out as +100.
                if (found) {
                    dataSet.edit();
                } else {
                    dataSet.append();
                    DataSetUtils.copyColumn(cursor, "FAMILYCDODE", familySalesData.familyDataSet.fieldByName("FAMILYCDODE"));
                    DataSetUtils.copyColumn(cursor, "FAMILYLIBELE", familySalesData.familyDataSet.fieldByName("FAMILYLIBELE"));
                    familySalesData.familyDataSet.fieldByName("FAMILYCOUNT").setDouble(0.0);
                    familySalesData.familyDataSet.fieldByName("FAMILYSUMHT").setDouble(0.0);
                    familySalesData.familyDataSet.fieldByName("FAMILYSUMTTC").setDouble(0.0);
                }
                // In either branch, the period-2 quantity, HT sum and TTC sum are written into the
                // PER2 fields, and save(true) commits the record before the next cursor row is
                // handled.
                DataSetUtils.copyColumn(cursor, "FAMILYCOUNT", familySalesData.familyDataSet.fieldByName("FAMILYCOUNTPER2"));
                DataSetUtils.copyColumn(cursor, "FAMILYSUMHT", familySalesData.familyDataSet.fieldByName("FAMILYSUMHTPER2"));
                DataSetUtils.copyColumn(cursor, "FAMILYSUMTTC", familySalesData.familyDataSet.fieldByName("FAMILYSUMTTCPER2"));
                familySalesData.familyDataSet.save(true);
            }
            // This second pass runs over every record, including the ones just appended. Each
            // record is located again by its code and put into edit mode before its two
            // percentages are computed and written.
            for (int row = 0; row < familySalesData.familyDataSet.records.size(); row++) {
                ClientDataSet dataSet = familySalesData.familyDataSet;
                String[] keyValues = new String[1];
                String[] keyFields = {"FAMILYCDODE"};
                // The key is read from the record at this index, and locate then makes that record
                // current, so that fieldByName and edit act on it.
                keyValues[0] = dataSet.getRow(row).getField("FAMILYCDODE").asString();
                dataSet.locate(keyFields, keyValues);
                familySalesData.familyDataSet.edit();
                double count = familySalesData.familyDataSet.fieldByName("FAMILYCOUNT").asDouble();
                double countPer2 = familySalesData.familyDataSet.fieldByName("FAMILYCOUNTPER2").asDouble();
                // Percent change of quantity from period 1 to period 2. With both values non-zero
                // it is the relative change, for example 20 then 25 gives 25.0. A value in period
                // 2 only gives +100, a value in period 1 only gives -100, and neither gives 0.
                double countPercent = count != 0.0 && countPer2 != 0.0
                        ? (countPer2 - count) / count * 100.0
                        : countPer2 != 0.0 && count == 0.0 ? 100.0
                        : countPer2 == 0.0 && count != 0.0 ? -100.0 : 0.0;
                double sumTtc = familySalesData.familyDataSet.fieldByName("FAMILYSUMTTC").asDouble();
                double sumTtcPer2 = familySalesData.familyDataSet.fieldByName("FAMILYSUMTTCPER2").asDouble();
                double ttcPercent;
                // The same four cases are used for the TTC sum, written as a chain of branches.
                // The third branch is reached only when both sums are zero, and the last branch
                // only when period 1 alone is non-zero, which gives -100.
                if (sumTtc != 0.0 && sumTtcPer2 != 0.0) {
                    ttcPercent = (sumTtcPer2 - sumTtc) / sumTtc * 100.0;
                } else if (sumTtc == 0.0 && sumTtcPer2 != 0.0) {
                    ttcPercent = 100.0;
                } else if (sumTtc == 0.0 || sumTtcPer2 != 0.0) {
                    ttcPercent = 0.0;
                } else {
                    ttcPercent = -100.0;
                }
                // Both percentages are rounded to whole numbers before they are stored, for
                // example 12.6 becomes 13.0. The user table stores its percentages without
                // rounding.
                familySalesData.familyDataSet.fieldByName("FAMILYPERCENTCOUNT").setDouble(Math.round(countPercent));
                familySalesData.familyDataSet.fieldByName("FAMILYPERCENTTTC").setDouble(Math.round(ttcPercent));
                familySalesData.familyDataSet.save(true);
            }
        }
        // The label column gets the largest weight in both layouts. In the ten-column layout the
        // five extra columns get weight 1 each, so the first five columns keep most of the width.
        tableView.setColumnCount(columnCount);
        WeightedColumnModel columnModel = new WeightedColumnModel(columnCount);
        columnModel.setColumnWeight(0, 2);
        columnModel.setColumnWeight(1, 3);
        columnModel.setColumnWeight(2, 2);
        columnModel.setColumnWeight(3, 2);
        columnModel.setColumnWeight(4, 2);
        if (columnCount > 5) {
            columnModel.setColumnWeight(5, 1);
            columnModel.setColumnWeight(6, 1);
            columnModel.setColumnWeight(7, 1);
            columnModel.setColumnWeight(8, 1);
            columnModel.setColumnWeight(9, 1);
        }
        // The same column model is set on the table here and given to the row adapter below, so
        // header cells and data cells share one set of widths.
        tableView.setColumnModel(columnModel);
        // Comparators are attached by column index, so their order must follow the header array.
        // The split tests for more than six columns while the weights test for more than five, but
        // since the count is only ever 5 or 10 both tests divide the layouts the same way.
        tableView.setColumnComparator(0, new StatRowComparator("code"));
        tableView.setColumnComparator(1, new StatRowComparator("label"));
        tableView.setColumnComparator(2, new StatRowComparator("count"));
        if (columnCount > 6) {
            // In the ten-column layout, quantity is followed by its period-2 value and percent,
            // then HT and its period-2 value, then TTC with its period-2 value and percent.
            tableView.setColumnComparator(3, new StatRowComparator("countPer2"));
            tableView.setColumnComparator(4, new StatRowComparator("countPercent"));
            tableView.setColumnComparator(5, new StatRowComparator("sumHt"));
            tableView.setColumnComparator(6, new StatRowComparator("sumHtPer2"));
            tableView.setColumnComparator(7, new StatRowComparator("sumTtc"));
            tableView.setColumnComparator(8, new StatRowComparator("sumTtcPer2"));
            tableView.setColumnComparator(9, new StatRowComparator("ttcPercent"));
        } else {
            tableView.setColumnComparator(3, new StatRowComparator("sumHt"));
            tableView.setColumnComparator(4, new StatRowComparator("sumTtc"));
        }
        // The header row comes from the mode's string array, and the header background is set from
        // a resource.
        tableView.setHeaderAdapter(new TableHeaderAdapter(fragment, columnCount, headers));
        tableView.setHeaderBackground(2131099858);
        // Each record becomes one FamilyStatRow that carries all ten values in both modes. The
        // rows start in the dataset's order, which is quantity from highest to lowest with merged
        // period-2-only families at the end, until a column is sorted.
        int size = familySalesData.familyDataSet.records.size();
        ArrayList rows = new ArrayList();
        for (int row = 0; row < size; row++) {
            FamilyStatRow statRow = new FamilyStatRow();
            statRow.code = familySalesData.familyDataSet.getRow(row).getField("FAMILYCDODE").asString();
            statRow.label = familySalesData.familyDataSet.getRow(row).getField("FAMILYLIBELE").asString();
            statRow.count = DataSetUtils.getDouble(familySalesData.familyDataSet, row, "FAMILYCOUNT");
            statRow.countPer2 = DataSetUtils.getDouble(familySalesData.familyDataSet, row, "FAMILYCOUNTPER2");
            statRow.countPercent = DataSetUtils.getDouble(familySalesData.familyDataSet, row, "FAMILYPERCENTCOUNT");
            statRow.sumHt = DataSetUtils.getDouble(familySalesData.familyDataSet, row, "FAMILYSUMHT");
            statRow.sumHtPer2 = DataSetUtils.getDouble(familySalesData.familyDataSet, row, "FAMILYSUMHTPER2");
            statRow.sumTtc = DataSetUtils.getDouble(familySalesData.familyDataSet, row, "FAMILYSUMTTC");
            statRow.sumTtcPer2 = DataSetUtils.getDouble(familySalesData.familyDataSet, row, "FAMILYSUMTTCPER2");
            statRow.ttcPercent = DataSetUtils.getDouble(familySalesData.familyDataSet, row, "FAMILYPERCENTTTC");
            rows.add(statRow);
        }
        // displayMode is passed to the adapter together with the rows and the fragment used as its
        // context.
        StatsRowAdapter dataAdapter = new StatsRowAdapter(fragment, rows, displayMode);
        // The rows are laid out with the table's column model.
        dataAdapter.model = columnModel;
        tableView.setDataAdapter(dataAdapter);
    }

    /**
     * Draws a grouped bar chart of HT amounts per hour of the day, with one bar set per weekday
     * for period 1 and, in mode 2, seven more sets for period 2. It finds the hour range from the
     * cursors, fills one array per weekday and period indexed by hour offset, builds the sets,
     * groups the bars and labels each group with its hour. hourlyCursor is called three times in
     * mode 1 and six times in mode 2.
     */
    public final void loadHourlyChart() {
        BarChart barChart = (BarChart) rootView.findViewById(2131428746);
        HashMap hashMap = new HashMap();
        Cursor cursorHourly = statsStore.hourlyCursor(period1Filter, shopFilter, articleFilter, dateFromFilter, dateToFilter);
        int lastHour;
        int firstHour;
        // The range comes from the first and last rows, so it is correct only when hourlyCursor
        // returns its rows sorted by HOUR. With no rows, both ends stay 0, which later produces a
        // single interval.
        if (cursorHourly.moveToLast()) {
            lastHour = Integer.parseInt(cursorHourly.getString(cursorHourly.getColumnIndex("HOUR")));
            cursorHourly.moveToFirst();
            firstHour = Integer.parseInt(cursorHourly.getString(cursorHourly.getColumnIndex("HOUR")));
        } else {
            lastHour = 0;
            firstHour = 0;
        }
        // -1 means the second period has no hours
        int firstHour2 = -1;
        int lastHour2 = -1;
        cursorHourly.close();
        // The second period is only queried in mode 2. In every other mode both period-2 bounds
        // stay -1 and the range below does not change.
        if (displayMode == 2) {
            Cursor cursorHourly2 = statsStore.hourlyCursor(period2Filter, shopFilter, articleFilter, dateFromFilter, dateToFilter);
            if (cursorHourly2.moveToLast()) {
                lastHour2 = Integer.parseInt(cursorHourly2.getString(cursorHourly2.getColumnIndex("HOUR")));
                cursorHourly2.moveToFirst();
                firstHour2 = Integer.parseInt(cursorHourly2.getString(cursorHourly2.getColumnIndex("HOUR")));
            }
            cursorHourly2.close();
        }
        // In mode 2 the range widens to cover both periods, and the -1 checks stop an empty period
        // 2 from pulling the start down to -1. For example, period 1 from 9 to 18 and period 2
        // from 8 to 17 give a range from 8 to 18.
        int mode = displayMode;
        if (mode == 2) {
            if (lastHour2 > lastHour && lastHour2 != -1) {
                lastHour = lastHour2;
            }
            if (firstHour2 < firstHour && firstHour2 != -1) {
                firstHour = firstHour2;
            }
        }

        // The number of intervals counts hours inclusively, so 8 to 18 gives 11. Every array below
        // has that length, and index 0 stands for rangeStart.
        int intervals = (lastHour - firstHour) + 1;
        hashMap.put("lFirstHour", Integer.valueOf(firstHour));
        hashMap.put("lLastHour", Integer.valueOf(lastHour));
        hashMap.put("lNbIntervals", Integer.valueOf(intervals));

        int intervalCount = ((Integer) hashMap.get("lNbIntervals")).intValue();
        int rangeEnd = ((Integer) hashMap.get("lLastHour")).intValue();
        int rangeStart = ((Integer) hashMap.get("lFirstHour")).intValue();
        Cursor cursorHourly3 = statsStore.hourlyCursor(period1Filter, shopFilter, articleFilter, dateFromFilter, dateToFilter);
        // Fourteen arrays, one per weekday and period, all filled with zeros by Java. In mode 1
        // the period-2 arrays stay at zero and are never charted.
        float[] mondayPeriod1 = new float[intervalCount];
        float[] mondayPeriod2 = new float[intervalCount];
        float[] tuesdayPeriod1 = new float[intervalCount];
        float[] tuesdayPeriod2 = new float[intervalCount];
        float[] wednesdayPeriod1 = new float[intervalCount];
        float[] wednesdayPeriod2 = new float[intervalCount];
        float[] thursdayPeriod1 = new float[intervalCount];
        float[] thursdayPeriod2 = new float[intervalCount];
        float[] fridayPeriod1 = new float[intervalCount];
        float[] fridayPeriod2 = new float[intervalCount];
        float[] saturdayPeriod1 = new float[intervalCount];
        float[] saturdayPeriod2 = new float[intervalCount];
        float[] sundayPeriod1 = new float[intervalCount];
        float[] sundayPeriod2 = new float[intervalCount];
        // For each hour in the range the whole cursor is scanned from the top, and a row whose
        // HOUR equals that hour writes its non-zero weekday amounts at index hour minus
        // rangeStart; for example, hour 10 with rangeStart 8 lands at index 2. If two rows share
        // an hour, the later non-zero values overwrite the earlier ones.
        try {
            if (cursorHourly3.getCount() > 0) {
                int hour = rangeStart;
                while (hour <= rangeEnd) {
                    cursorHourly3.moveToFirst();
                    while (!cursorHourly3.isAfterLast()) {
                        String hourText = cursorHourly3.getString(cursorHourly3.getColumnIndex("HOUR"));
                        int rowHour = Integer.parseInt(hourText);
                        if (!hourText.isEmpty() && rowHour == hour) {
                            int index = hour - rangeStart;
                            if (cursorHourly3.getFloat(cursorHourly3.getColumnIndex("CAHTMONDAY")) != 0.0f) {
                                mondayPeriod1[index] = cursorHourly3.getFloat(cursorHourly3.getColumnIndex("CAHTMONDAY"));
                            }
                            if (cursorHourly3.getFloat(cursorHourly3.getColumnIndex("CAHTTUESDAY")) != 0.0f) {
                                tuesdayPeriod1[index] = cursorHourly3.getFloat(cursorHourly3.getColumnIndex("CAHTTUESDAY"));
                            }
                            if (cursorHourly3.getFloat(cursorHourly3.getColumnIndex("CAHTWEDNESDAY")) != 0.0f) {
                                wednesdayPeriod1[index] = cursorHourly3.getFloat(cursorHourly3.getColumnIndex("CAHTWEDNESDAY"));
                            }
                            if (cursorHourly3.getFloat(cursorHourly3.getColumnIndex("CAHTTHURSDAY")) != 0.0f) {
                                thursdayPeriod1[index] = cursorHourly3.getFloat(cursorHourly3.getColumnIndex("CAHTTHURSDAY"));
                            }
                            if (cursorHourly3.getFloat(cursorHourly3.getColumnIndex("CAHTFRIDAY")) != 0.0f) {
                                fridayPeriod1[index] = cursorHourly3.getFloat(cursorHourly3.getColumnIndex("CAHTFRIDAY"));
                            }
                            if (cursorHourly3.getFloat(cursorHourly3.getColumnIndex("CAHTSATURDAY")) != 0.0f) {
                                saturdayPeriod1[index] = cursorHourly3.getFloat(cursorHourly3.getColumnIndex("CAHTSATURDAY"));
                            }
                            if (cursorHourly3.getFloat(cursorHourly3.getColumnIndex("CAHTSUNDAY")) != 0.0f) {
                                sundayPeriod1[index] = cursorHourly3.getFloat(cursorHourly3.getColumnIndex("CAHTSUNDAY"));
                            }
                        }
                        cursorHourly3.moveToNext();
                    }
                    hour++;
                }
            }
        } catch (Exception e) {
            // the chart keeps the values read so far
        } finally {
            // The period-1 cursor is closed in the finally block whether the loop finishes or
            // stops early.
            cursorHourly3.close();
        }

        if (mode == 2) {
            // Period 2 is read the same way into its own arrays, using the shared range so that
            // both periods line up at the same x positions. The try-with-resources block closes
            // this cursor.
            try (Cursor cursorHourly4 = statsStore.hourlyCursor(period2Filter, shopFilter, articleFilter, dateFromFilter, dateToFilter)) {
                if (cursorHourly4.getCount() > 0) {
                    for (int hour = rangeStart; hour <= rangeEnd; hour++) {
                        cursorHourly4.moveToFirst();
                        while (!cursorHourly4.isAfterLast()) {
                            String hourText = cursorHourly4.getString(cursorHourly4.getColumnIndex("HOUR"));
                            int rowHour = Integer.parseInt(hourText);
                            if (!hourText.isEmpty() && rowHour == hour) {
                                int index = hour - rangeStart;
                                if (cursorHourly4.getFloat(cursorHourly4.getColumnIndex("CAHTMONDAY")) != 0.0f) {
                                    mondayPeriod2[index] = cursorHourly4.getFloat(cursorHourly4.getColumnIndex("CAHTMONDAY"));
                                }
                                if (cursorHourly4.getFloat(cursorHourly4.getColumnIndex("CAHTTUESDAY")) != 0.0f) {
                                    tuesdayPeriod2[index] = cursorHourly4.getFloat(cursorHourly4.getColumnIndex("CAHTTUESDAY"));
                                }
                                if (cursorHourly4.getFloat(cursorHourly4.getColumnIndex("CAHTWEDNESDAY")) != 0.0f) {
                                    wednesdayPeriod2[index] = cursorHourly4.getFloat(cursorHourly4.getColumnIndex("CAHTWEDNESDAY"));
                                }
                                if (cursorHourly4.getFloat(cursorHourly4.getColumnIndex("CAHTTHURSDAY")) != 0.0f) {
                                    thursdayPeriod2[index] = cursorHourly4.getFloat(cursorHourly4.getColumnIndex("CAHTTHURSDAY"));
                                }
                                if (cursorHourly4.getFloat(cursorHourly4.getColumnIndex("CAHTFRIDAY")) != 0.0f) {
                                    fridayPeriod2[index] = cursorHourly4.getFloat(cursorHourly4.getColumnIndex("CAHTFRIDAY"));
                                }
                                if (cursorHourly4.getFloat(cursorHourly4.getColumnIndex("CAHTSATURDAY")) != 0.0f) {
                                    saturdayPeriod2[index] = cursorHourly4.getFloat(cursorHourly4.getColumnIndex("CAHTSATURDAY"));
                                }
                                if (cursorHourly4.getFloat(cursorHourly4.getColumnIndex("CAHTSUNDAY")) != 0.0f) {
                                    sundayPeriod2[index] = cursorHourly4.getFloat(cursorHourly4.getColumnIndex("CAHTSUNDAY"));
                                }
                            }
                            cursorHourly4.moveToNext();
                        }
                    }
                }
            } catch (Exception e) {
                // the second period stays empty on error
            }
        }
        // Each array becomes a list of single-value BarEntry objects at x = 0 up to intervalCount
        // - 1. The later groupBars call moves the bars to their positions inside each group.
        ArrayList<IBarDataSet> dataSets = new ArrayList<>();
        ArrayList<BarEntry> mondayEntries = new ArrayList<>();
        for (int i = 0; i < intervalCount; i++) {
            mondayEntries.add(new BarEntry(i, new float[]{mondayPeriod1[i]}));
        }
        ArrayList<BarEntry> tuesdayEntries = new ArrayList<>();
        for (int i = 0; i < intervalCount; i++) {
            tuesdayEntries.add(new BarEntry(i, new float[]{tuesdayPeriod1[i]}));
        }
        ArrayList<BarEntry> wednesdayEntries = new ArrayList<>();
        for (int i = 0; i < intervalCount; i++) {
            wednesdayEntries.add(new BarEntry(i, new float[]{wednesdayPeriod1[i]}));
        }
        ArrayList<BarEntry> thursdayEntries = new ArrayList<>();
        for (int i = 0; i < intervalCount; i++) {
            thursdayEntries.add(new BarEntry(i, new float[]{thursdayPeriod1[i]}));
        }
        ArrayList<BarEntry> fridayEntries = new ArrayList<>();
        for (int i = 0; i < intervalCount; i++) {
            fridayEntries.add(new BarEntry(i, new float[]{fridayPeriod1[i]}));
        }
        ArrayList<BarEntry> saturdayEntries = new ArrayList<>();
        for (int i = 0; i < intervalCount; i++) {
            saturdayEntries.add(new BarEntry(i, new float[]{saturdayPeriod1[i]}));
        }
        ArrayList<BarEntry> sundayEntries = new ArrayList<>();
        for (int i = 0; i < intervalCount; i++) {
            sundayEntries.add(new BarEntry(i, new float[]{sundayPeriod1[i]}));
        }
        // The period-1 sets each get their own colour and a day name as the legend label. Their
        // setDrawValues(true) is overridden by the barData.setDrawValues(false) call further down,
        // which applies to every set.
        BarDataSet mondaySet = new BarDataSet(mondayEntries, "Lundi");
        mondaySet.setColors(Color.rgb(0, 0, 204));
        mondaySet.setDrawValues(true);
        BarDataSet tuesdaySet = new BarDataSet(tuesdayEntries, "Mardi");
        tuesdaySet.setColors(Color.rgb(0, 102, 102));
        tuesdaySet.setDrawValues(true);
        BarDataSet wednesdaySet = new BarDataSet(wednesdayEntries, "Mercredi");
        wednesdaySet.setColors(Color.rgb(102, 204, 0));
        wednesdaySet.setDrawValues(true);
        BarDataSet thursdaySet = new BarDataSet(thursdayEntries, "Jeudi");
        thursdaySet.setColors(Color.rgb(153, 153, 0));
        thursdaySet.setDrawValues(true);
        BarDataSet fridaySet = new BarDataSet(fridayEntries, "Vendredi");
        fridaySet.setColors(Color.rgb(204, 102, 0));
        fridaySet.setDrawValues(true);
        BarDataSet saturdaySet = new BarDataSet(saturdayEntries, "Samedi");
        saturdaySet.setColors(Color.rgb(255, 90, 0));
        saturdaySet.setDrawValues(true);
        BarDataSet sundaySet = new BarDataSet(sundayEntries, "Dimanche");
        sundaySet.setColors(Color.rgb(102, 0, 0));
        sundaySet.setDrawValues(true);
        dataSets.add(mondaySet);
        dataSets.add(tuesdaySet);
        dataSets.add(wednesdaySet);
        dataSets.add(thursdaySet);
        dataSets.add(fridaySet);
        dataSets.add(saturdaySet);
        dataSets.add(sundaySet);
        // The period-2 sets are added after all seven period-1 sets, so inside each hour group the
        // bars run through the period-1 days first and then the period-2 days.
        if (mode == 2) {
            ArrayList<BarEntry> mondayEntries2 = new ArrayList<>();
            for (int i = 0; i < intervalCount; i++) {
                mondayEntries2.add(new BarEntry(i, new float[]{mondayPeriod2[i]}));
            }
            ArrayList<BarEntry> tuesdayEntries2 = new ArrayList<>();
            for (int i = 0; i < intervalCount; i++) {
                tuesdayEntries2.add(new BarEntry(i, new float[]{tuesdayPeriod2[i]}));
            }
            ArrayList<BarEntry> wednesdayEntries2 = new ArrayList<>();
            for (int i = 0; i < intervalCount; i++) {
                wednesdayEntries2.add(new BarEntry(i, new float[]{wednesdayPeriod2[i]}));
            }
            ArrayList<BarEntry> thursdayEntries2 = new ArrayList<>();
            for (int i = 0; i < intervalCount; i++) {
                thursdayEntries2.add(new BarEntry(i, new float[]{thursdayPeriod2[i]}));
            }
            ArrayList<BarEntry> fridayEntries2 = new ArrayList<>();
            for (int i = 0; i < intervalCount; i++) {
                fridayEntries2.add(new BarEntry(i, new float[]{fridayPeriod2[i]}));
            }
            ArrayList<BarEntry> saturdayEntries2 = new ArrayList<>();
            for (int i = 0; i < intervalCount; i++) {
                saturdayEntries2.add(new BarEntry(i, new float[]{saturdayPeriod2[i]}));
            }
            ArrayList<BarEntry> sundayEntries2 = new ArrayList<>();
            for (int i = 0; i < intervalCount; i++) {
                sundayEntries2.add(new BarEntry(i, new float[]{sundayPeriod2[i]}));
            }
            // The period-2 sets get their own colours and labels ending in Per2, so the legend
            // keeps them apart from the period-1 sets.
            BarDataSet mondaySet2 = new BarDataSet(mondayEntries2, "Lundi Per2");
            mondaySet2.setColors(Color.rgb(160, 162, 102));
            BarDataSet tuesdaySet2 = new BarDataSet(tuesdayEntries2, "Mardi Per2");
            tuesdaySet2.setColors(Color.rgb(204, 255, 204));
            BarDataSet wednesdaySet2 = new BarDataSet(wednesdayEntries2, "Mercredi Per2");
            wednesdaySet2.setColors(Color.rgb(102, 204, 0));
            BarDataSet thursdaySet2 = new BarDataSet(thursdayEntries2, "Jeudi Per2");
            thursdaySet2.setColors(Color.rgb(204, 153, 255));
            BarDataSet fridaySet2 = new BarDataSet(fridayEntries2, "Vendredi Per2");
            fridaySet2.setColors(Color.rgb(160, 82, 0));
            BarDataSet saturdaySet2 = new BarDataSet(saturdayEntries2, "Samedi Per2");
            saturdaySet2.setColors(Color.rgb(51, 102, 0));
            BarDataSet sundaySet2 = new BarDataSet(sundayEntries2, "Dimanche Per2");
            sundaySet2.setColors(Color.rgb(255, 255, 0));
            dataSets.add(mondaySet2);
            dataSets.add(tuesdaySet2);
            dataSets.add(wednesdaySet2);
            dataSets.add(thursdaySet2);
            dataSets.add(fridaySet2);
            dataSets.add(saturdaySet2);
            dataSets.add(sundaySet2);
        }
        BarData barData = new BarData(dataSets);
        // The data is attached to the chart first, then the bar width and grouping are set on the
        // same BarData object, and the invalidate call at the end redraws the chart with those
        // settings.
        barChart.setData(barData);
        int dataSetCount = barData.getDataSetCount();
        // The bar width is 0.95 divided by the number of sets, so about 0.136 for 7 sets or 0.068
        // for 14 sets. The check for a count of zero stops a division by zero.
        barData.setBarWidth(0.95f / ((float) (dataSetCount == 0 ? 1 : dataSetCount)));
        barData.setDrawValues(false);
        // With a group space of 0.05 and no space between bars, each group is 0.95 + 0.05 = 1.0
        // wide starting at x = 0, which matches the axis range from 0 to labels.length set below.
        barData.groupBars(0.0f, 0.05f, 0.0f);
        // The hour labels recompute the same range from two more cursors. For the labels to line
        // up with the bar groups, these cursors must give the same first and last hours as the
        // ones read at the top.
        ArrayList<String> hourLabels = new ArrayList<>();
        Cursor cursorHourly5 = statsStore.hourlyCursor(period1Filter, shopFilter, articleFilter, dateFromFilter, dateToFilter);
        int labelLastHour = 0;
        int labelHour = 0;
        if (cursorHourly5.moveToLast()) {
            labelLastHour = Integer.parseInt(cursorHourly5.getString(cursorHourly5.getColumnIndex("HOUR")));
            cursorHourly5.moveToFirst();
            labelHour = Integer.parseInt(cursorHourly5.getString(cursorHourly5.getColumnIndex("HOUR")));
        }
        cursorHourly5.close();
        int labelLastHour2 = -1;
        int labelFirstHour2 = -1;
        if (mode == 2) {
            Cursor cursorHourly6 = statsStore.hourlyCursor(period2Filter, shopFilter, articleFilter, dateFromFilter, dateToFilter);
            if (cursorHourly6.moveToLast()) {
                labelLastHour2 = Integer.parseInt(cursorHourly6.getString(cursorHourly6.getColumnIndex("HOUR")));
                cursorHourly6.moveToFirst();
                labelFirstHour2 = Integer.parseInt(cursorHourly6.getString(cursorHourly6.getColumnIndex("HOUR")));
            }
            cursorHourly6.close();
        }
        if (mode == 2) {
            if (labelLastHour2 > labelLastHour && labelLastHour2 != -1) {
                labelLastHour = labelLastHour2;
            }
            if (labelFirstHour2 < labelHour && labelFirstHour2 != -1) {
                labelHour = labelFirstHour2;
            }
        }
        // Produces one label per hour, so for example hour 14 gives "14.00". The number of labels
        // equals the number of intervals when the two ranges agree.
        while (labelHour <= labelLastHour) {
            String label = "" + labelHour;
            if (labelHour < 10) {
                // Hours below ten are passed to SqlBuilder.withPrefix with "0" before ".00" is
                // added.
                label = SqlBuilder.withPrefix(labelHour, "0");
            }
            hourLabels.add(label.concat(".00"));
            labelHour++;
        }
        String[] labels = hourLabels.toArray(new String[0]);
        XAxis xAxis = barChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        // IndexAxisValueFormatter maps each whole x value to the label at that index, so group i
        // shows the label for hour rangeStart + i.
        xAxis.setValueFormatter(new IndexAxisValueFormatter(labels));
        xAxis.setCenterAxisLabels(true);
        xAxis.setAxisMinimum(0.0f);
        // Centred labels with an axis from 0 to the label count place each hour label in the
        // middle of its one-unit-wide group.
        xAxis.setAxisMaximum((float) labels.length);
        xAxis.setLabelCount(labels.length);
        barChart.getDescription().setEnabled(false);
        // animateXY replays the drawing over 1500 ms on each axis, and invalidate triggers a
        // redraw with the new data.
        barChart.animateXY(1500, 1500);
        barChart.invalidate();
    }

    /**
     * Draws a combined weekly chart: HT amounts per weekday as bars on the left axis and ticket
     * counts per weekday as lines on the right axis. In mode 2 each day's bar stacks period 1
     * under period 2, and a second ticket line for period 2 is added. The weekly cursors must
     * expose one column per weekday.
     */
    public final void loadWeeklyChart() {
        CombinedChart combinedChart = (CombinedChart) findViewById(2131429259);
        CombinedData combinedData = new CombinedData();
        Cursor cursorWeekly = statsStore.weeklyCursor(period1Filter, shopFilter, articleFilter, dateFromFilter, dateToFilter);
        // Seven slots per period, with index 0 for Monday through index 6 for Sunday, all starting
        // at zero.
        float[] salesPeriod1 = new float[7];
        float[] salesPeriod2 = new float[7];
        // Each loop keeps, for each weekday, the last non-zero value found across all rows, so a
        // zero in a later row never overwrites an amount already read.
        cursorWeekly.moveToFirst();
        while (!cursorWeekly.isAfterLast()) {
            if (cursorWeekly.getFloat(cursorWeekly.getColumnIndex("CAHTMONDAY")) != 0.0f) {
                salesPeriod1[0] = cursorWeekly.getFloat(cursorWeekly.getColumnIndex("CAHTMONDAY"));
            }
            if (cursorWeekly.getFloat(cursorWeekly.getColumnIndex("CAHTTUESDAY")) != 0.0f) {
                salesPeriod1[1] = cursorWeekly.getFloat(cursorWeekly.getColumnIndex("CAHTTUESDAY"));
            }
            if (cursorWeekly.getFloat(cursorWeekly.getColumnIndex("CAHTWEDNESDAY")) != 0.0f) {
                salesPeriod1[2] = cursorWeekly.getFloat(cursorWeekly.getColumnIndex("CAHTWEDNESDAY"));
            }
            if (cursorWeekly.getFloat(cursorWeekly.getColumnIndex("CAHTTHURSDAY")) != 0.0f) {
                salesPeriod1[3] = cursorWeekly.getFloat(cursorWeekly.getColumnIndex("CAHTTHURSDAY"));
            }
            if (cursorWeekly.getFloat(cursorWeekly.getColumnIndex("CAHTFRIDAY")) != 0.0f) {
                salesPeriod1[4] = cursorWeekly.getFloat(cursorWeekly.getColumnIndex("CAHTFRIDAY"));
            }
            if (cursorWeekly.getFloat(cursorWeekly.getColumnIndex("CAHTSATURDAY")) != 0.0f) {
                salesPeriod1[5] = cursorWeekly.getFloat(cursorWeekly.getColumnIndex("CAHTSATURDAY"));
            }
            if (cursorWeekly.getFloat(cursorWeekly.getColumnIndex("CAHTSUNDAY")) != 0.0f) {
                salesPeriod1[6] = cursorWeekly.getFloat(cursorWeekly.getColumnIndex("CAHTSUNDAY"));
            }
            cursorWeekly.moveToNext();
        }
        if (displayMode == 2) {
            // In mode 2 the period-2 amounts are read from a second weekly cursor with the same
            // rule into their own array.
            Cursor cursorWeekly2 = statsStore.weeklyCursor(period2Filter, shopFilter, articleFilter, dateFromFilter, dateToFilter);
            cursorWeekly2.moveToFirst();
            while (!cursorWeekly2.isAfterLast()) {
                if (cursorWeekly2.getFloat(cursorWeekly2.getColumnIndex("CAHTMONDAY")) != 0.0f) {
                    salesPeriod2[0] = cursorWeekly2.getFloat(cursorWeekly2.getColumnIndex("CAHTMONDAY"));
                }
                if (cursorWeekly2.getFloat(cursorWeekly2.getColumnIndex("CAHTTUESDAY")) != 0.0f) {
                    salesPeriod2[1] = cursorWeekly2.getFloat(cursorWeekly2.getColumnIndex("CAHTTUESDAY"));
                }
                if (cursorWeekly2.getFloat(cursorWeekly2.getColumnIndex("CAHTWEDNESDAY")) != 0.0f) {
                    salesPeriod2[2] = cursorWeekly2.getFloat(cursorWeekly2.getColumnIndex("CAHTWEDNESDAY"));
                }
                if (cursorWeekly2.getFloat(cursorWeekly2.getColumnIndex("CAHTTHURSDAY")) != 0.0f) {
                    salesPeriod2[3] = cursorWeekly2.getFloat(cursorWeekly2.getColumnIndex("CAHTTHURSDAY"));
                }
                if (cursorWeekly2.getFloat(cursorWeekly2.getColumnIndex("CAHTFRIDAY")) != 0.0f) {
                    salesPeriod2[4] = cursorWeekly2.getFloat(cursorWeekly2.getColumnIndex("CAHTFRIDAY"));
                }
                if (cursorWeekly2.getFloat(cursorWeekly2.getColumnIndex("CAHTSATURDAY")) != 0.0f) {
                    salesPeriod2[5] = cursorWeekly2.getFloat(cursorWeekly2.getColumnIndex("CAHTSATURDAY"));
                }
                if (cursorWeekly2.getFloat(cursorWeekly2.getColumnIndex("CAHTSUNDAY")) != 0.0f) {
                    salesPeriod2[6] = cursorWeekly2.getFloat(cursorWeekly2.getColumnIndex("CAHTSUNDAY"));
                }
                cursorWeekly2.moveToNext();
            }
        }
        // In mode 2 each BarEntry holds two values, which MPAndroidChart draws as a single stacked
        // bar with period 1 at the bottom. In every other mode each entry holds only the period-1
        // value.
        ArrayList<BarEntry> barEntries = new ArrayList<>();
        for (int i = 0; i < 7; i++) {
            if (displayMode == 2) {
                barEntries.add(new BarEntry((float) i, new float[]{salesPeriod1[i], salesPeriod2[i]}));
            } else {
                barEntries.add(new BarEntry((float) i, new float[]{salesPeriod1[i]}));
            }
        }
        Context context = fragment;
        // In mode 2 the set label is empty because the legend takes its entries from the two stack
        // labels. In mode 1 the set label and the single colour stand for period 1.
        BarDataSet barDataSet = displayMode == 2 ? new BarDataSet(barEntries, "") : new BarDataSet(barEntries, context.getString(2132019553));
        if (displayMode == 2) {
            // The two colours are applied to the stack layers in order, so orange is period 1 and
            // gold is period 2, matching the order of the stack labels.
            barDataSet.setColors(Color.rgb(255, 140, 0), Color.rgb(255, 215, 0));
            barDataSet.setStackLabels(new String[]{context.getString(2132019553), context.getString(2132019554)});
        } else {
            barDataSet.setColors(Color.rgb(255, 140, 0));
        }
        // The bars use the left axis and the ticket lines the right axis, so amounts and ticket
        // counts each keep their own scale.
        barDataSet.setAxisDependency(YAxis.AxisDependency.LEFT);
        ArrayList<IBarDataSet> barDataSets = new ArrayList<>();
        barDataSets.add(barDataSet);
        combinedData.setData(new BarData(barDataSets));
        LineData lineData = new LineData();
        // Ticket counts are read from the weekly ticket cursor with the same rule as the amounts,
        // keeping the last non-zero value per weekday.
        Cursor ticketCursor = statsStore.weeklyTicketCursor(period1Filter, shopFilter, articleFilter, dateFromFilter, dateToFilter);
        float[] ticketsPeriod1 = new float[7];
        float[] ticketsPeriod2 = new float[7];
        ticketCursor.moveToFirst();
        while (!ticketCursor.isAfterLast()) {
            if (ticketCursor.getFloat(ticketCursor.getColumnIndex("NBTICKETMONDAY")) != 0.0f) {
                ticketsPeriod1[0] = ticketCursor.getFloat(ticketCursor.getColumnIndex("NBTICKETMONDAY"));
            }
            if (ticketCursor.getFloat(ticketCursor.getColumnIndex("NBTICKETTUESDAY")) != 0.0f) {
                ticketsPeriod1[1] = ticketCursor.getFloat(ticketCursor.getColumnIndex("NBTICKETTUESDAY"));
            }
            if (ticketCursor.getFloat(ticketCursor.getColumnIndex("NBTICKETWEDNESDAY")) != 0.0f) {
                ticketsPeriod1[2] = ticketCursor.getFloat(ticketCursor.getColumnIndex("NBTICKETWEDNESDAY"));
            }
            if (ticketCursor.getFloat(ticketCursor.getColumnIndex("NBTICKETTHURSDAY")) != 0.0f) {
                ticketsPeriod1[3] = ticketCursor.getFloat(ticketCursor.getColumnIndex("NBTICKETTHURSDAY"));
            }
            if (ticketCursor.getFloat(ticketCursor.getColumnIndex("NBTICKETFRIDAY")) != 0.0f) {
                ticketsPeriod1[4] = ticketCursor.getFloat(ticketCursor.getColumnIndex("NBTICKETFRIDAY"));
            }
            if (ticketCursor.getFloat(ticketCursor.getColumnIndex("NBTICKETSATURDAY")) != 0.0f) {
                ticketsPeriod1[5] = ticketCursor.getFloat(ticketCursor.getColumnIndex("NBTICKETSATURDAY"));
            }
            if (ticketCursor.getFloat(ticketCursor.getColumnIndex("NBTICKETSUNDAY")) != 0.0f) {
                ticketsPeriod1[6] = ticketCursor.getFloat(ticketCursor.getColumnIndex("NBTICKETSUNDAY"));
            }
            ticketCursor.moveToNext();
        }
        ArrayList<Entry> lineEntries = new ArrayList<>();
        for (int i = 0; i < 7; i++) {
            // One Entry per weekday at x = 0 to 6, so each point sits at the same x as that day's
            // bar.
            lineEntries.add(new Entry((float) i, ticketsPeriod1[i]));
        }
        String ticketLabel = context.getString(2132019555);
        LineDataSet lineDataSet = new LineDataSet(lineEntries, ticketLabel);
        // Green matches the right axis colour set below.
        lineDataSet.setColor(Color.GREEN);
        lineDataSet.setLineWidth(2.5f);
        lineDataSet.setCircleColor(Color.GREEN);
        lineDataSet.setCircleRadius(5.0f);
        lineDataSet.setFillColor(Color.GREEN);
        lineDataSet.setDrawValues(true);
        lineDataSet.setValueTextSize(10.0f);
        lineDataSet.setValueTextColor(Color.GREEN);
        lineDataSet.setAxisDependency(YAxis.AxisDependency.RIGHT);
        lineData.addDataSet(lineDataSet);
        if (displayMode == 2) {
            // In mode 2 the period-2 ticket counts are read the same way and drawn as a second
            // line, also on the right axis.
            Cursor ticketCursor2 = statsStore.weeklyTicketCursor(period2Filter, shopFilter, articleFilter, dateFromFilter, dateToFilter);
            ticketCursor2.moveToFirst();
            while (!ticketCursor2.isAfterLast()) {
                if (ticketCursor2.getFloat(ticketCursor2.getColumnIndex("NBTICKETMONDAY")) != 0.0f) {
                    ticketsPeriod2[0] = ticketCursor2.getFloat(ticketCursor2.getColumnIndex("NBTICKETMONDAY"));
                }
                if (ticketCursor2.getFloat(ticketCursor2.getColumnIndex("NBTICKETTUESDAY")) != 0.0f) {
                    ticketsPeriod2[1] = ticketCursor2.getFloat(ticketCursor2.getColumnIndex("NBTICKETTUESDAY"));
                }
                if (ticketCursor2.getFloat(ticketCursor2.getColumnIndex("NBTICKETWEDNESDAY")) != 0.0f) {
                    ticketsPeriod2[2] = ticketCursor2.getFloat(ticketCursor2.getColumnIndex("NBTICKETWEDNESDAY"));
                }
                if (ticketCursor2.getFloat(ticketCursor2.getColumnIndex("NBTICKETTHURSDAY")) != 0.0f) {
                    ticketsPeriod2[3] = ticketCursor2.getFloat(ticketCursor2.getColumnIndex("NBTICKETTHURSDAY"));
                }
                if (ticketCursor2.getFloat(ticketCursor2.getColumnIndex("NBTICKETFRIDAY")) != 0.0f) {
                    ticketsPeriod2[4] = ticketCursor2.getFloat(ticketCursor2.getColumnIndex("NBTICKETFRIDAY"));
                }
                if (ticketCursor2.getFloat(ticketCursor2.getColumnIndex("NBTICKETSATURDAY")) != 0.0f) {
                    ticketsPeriod2[5] = ticketCursor2.getFloat(ticketCursor2.getColumnIndex("NBTICKETSATURDAY"));
                }
                if (ticketCursor2.getFloat(ticketCursor2.getColumnIndex("NBTICKETSUNDAY")) != 0.0f) {
                    ticketsPeriod2[6] = ticketCursor2.getFloat(ticketCursor2.getColumnIndex("NBTICKETSUNDAY"));
                }
                ticketCursor2.moveToNext();
            }
            ArrayList<Entry> lineEntries2 = new ArrayList<>();
            for (int i = 0; i < 7; i++) {
                lineEntries2.add(new Entry((float) i, ticketsPeriod2[i]));
            }
            String ticketLabel2 = context.getString(2132019556);
            LineDataSet lineDataSet2 = new LineDataSet(lineEntries2, ticketLabel2);
            // Blue tells the period-2 ticket line apart from the green period-1 line.
            lineDataSet2.setColor(Color.BLUE);
            lineDataSet2.setLineWidth(2.5f);
            lineDataSet2.setCircleColor(Color.BLUE);
            lineDataSet2.setCircleRadius(5.0f);
            lineDataSet2.setFillColor(Color.BLUE);
            lineDataSet2.setDrawValues(true);
            lineDataSet2.setValueTextSize(10.0f);
            lineDataSet2.setValueTextColor(Color.BLUE);
            lineDataSet2.setAxisDependency(YAxis.AxisDependency.RIGHT);
            lineData.addDataSet(lineDataSet2);
        }
        // Bar data and line data are both placed in the one CombinedData object, so the bars and
        // the lines share the x axis.
        combinedData.setData(lineData);
        combinedChart.setData(combinedData);
        // The day names follow the same order as the array indexes, starting with Monday at x = 0.
        String[] dayLabels = {"Lundi", "Mardi", "Mercredi", "Jeudi", "Vendredi", "Samedi", "Dimanche"};
        XAxis xAxis = combinedChart.getXAxis();
        xAxis.setValueFormatter(new IndexAxisValueFormatter(dayLabels));
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setLabelCount(7);
        // The axis runs from -1 to 7, leaving one unit of margin on each side, so the bars at x =
        // 0 and x = 6 are not cut in half at the edges.
        xAxis.setAxisMaximum(7.0f);
        xAxis.setAxisMinimum(-1.0f);
        // The right axis is drawn in green like the period-1 ticket line, and its grid lines are
        // turned off so they do not overlap the grid of the left axis.
        YAxis axisRight = combinedChart.getAxisRight();
        axisRight.setTextColor(Color.GREEN);
        axisRight.setDrawGridLines(false);
        axisRight.setAxisLineColor(Color.GREEN);
        axisRight.setAxisLineWidth(2.0f);
        combinedChart.getDescription().setEnabled(false);
        combinedChart.invalidate();
    }

    /**
     * Fills the summary tab with the period-1 ticket count, gross and net sums, article count,
     * articles per ticket and average basket. In any mode other than 1 it also shows the same
     * figures for period 2 with the difference and percent change of each. The counts and the
     * ticket percent are written with String.valueOf or string concatenation, and every other
     * figure goes through NumberFormatter.
     */
    public final void fillSummary() {
        Cursor summaryCursor = statsStore.summaryCursor(period1Filter, shopFilter, articleFilter, dateFromFilter, dateToFilter);
        // Every figure starts at zero, so an empty summary cursor shows zeros everywhere. discount
        // is the only one given its default value at declaration; the others get theirs in the
        // else branch.
        double discount = 0.0d;
        String averageBasket = NumberFormatter.format(0.0d);
        String articlesPerTicket = NumberFormatter.format(0.0d);
        String averageBasket2 = NumberFormatter.format(0.0d);
        String articlesPerTicket2 = NumberFormatter.format(0.0d);
        int ticketCount;
        double ticketSum;
        double escompte;
        int articleCount;
        // Only the first row of the summary cursor is read.
        if (summaryCursor.moveToFirst()) {
            ticketCount = summaryCursor.getInt(summaryCursor.getColumnIndex("NB_TICKET"));
            ticketSum = summaryCursor.getDouble(summaryCursor.getColumnIndex("SUM_TICKET"));
            discount = summaryCursor.getDouble(summaryCursor.getColumnIndex("SUM_DISCOUNT"));
            escompte = summaryCursor.getDouble(summaryCursor.getColumnIndex("SUM_ESCOMPTE"));
            articleCount = summaryCursor.getInt(summaryCursor.getColumnIndex("NBREARTICLE"));
        } else {
            ticketSum = 0.0d;
            escompte = 0.0d;
            ticketCount = 0;
            articleCount = 0;
        }
        // Net is the gross sum minus the discount and the escompte, so for example 1000 - (50 +
        // 20) = 930.
        double netSum = ticketSum - (discount + escompte);
        String ticketSumText = NumberFormatter.format(ticketSum);
        // The averages need at least one ticket. For example, 1000 over 40 tickets gives a basket
        // of 25, and 120 articles give 3 per ticket. With zero tickets both stay at the formatted
        // zero.
        if (ticketCount != 0) {
            averageBasket = NumberFormatter.format(ticketSum / ((double) ticketCount));
            articlesPerTicket = NumberFormatter.format(((double) articleCount) / ((double) ticketCount));
        }
        // Mode 1 writes only the eight single-period views and then returns, so period 2 is never
        // queried. The same ticketSumText is shown in three of those views.
        if (displayMode == 1) {
            ((TextView) rootView.findViewById(2131427953)).setText(String.valueOf(ticketCount));
            ((TextView) rootView.findViewById(2131427993)).setText(ticketSumText);
            ((TextView) rootView.findViewById(2131427983)).setText(NumberFormatter.format(netSum));
            ((TextView) rootView.findViewById(2131427988)).setText(ticketSumText);
            ((TextView) rootView.findViewById(2131430312)).setText(String.valueOf(articleCount));
            ((TextView) rootView.findViewById(2131430317)).setText(ticketSumText);
            ((TextView) rootView.findViewById(2131430378)).setText(articlesPerTicket);
            ((TextView) rootView.findViewById(2131430325)).setText(averageBasket);
            return;
        }
        // Every mode other than 1 queries period 2 with the same shop, article and date filters
        // and writes into its own set of views.
        Cursor summaryCursor2 = statsStore.summaryCursor(period2Filter, shopFilter, articleFilter, dateFromFilter, dateToFilter);
        int ticketCount2;
        double discount2;
        double escompte2;
        int articleCount2;
        double ticketSum2;
        // both queries return the same columns, so the first cursor's indexes are used
        if (summaryCursor2.moveToFirst()) {
            ticketCount2 = summaryCursor2.getInt(summaryCursor.getColumnIndex("NB_TICKET"));
            ticketSum2 = summaryCursor2.getDouble(summaryCursor.getColumnIndex("SUM_TICKET"));
            discount2 = summaryCursor2.getDouble(summaryCursor.getColumnIndex("SUM_DISCOUNT"));
            escompte2 = summaryCursor2.getDouble(summaryCursor.getColumnIndex("SUM_ESCOMPTE"));
            articleCount2 = summaryCursor2.getInt(summaryCursor.getColumnIndex("NBREARTICLE"));
        } else {
            escompte2 = 0.0d;
            ticketSum2 = 0.0d;
            discount2 = 0.0d;
            articleCount2 = 0;
            ticketCount2 = 0;
        }
        // Net for period 2 uses the same formula as for period 1: gross minus discount and
        // escompte.
        double netSum2 = ticketSum2 - (discount2 + escompte2);
        String ticketSumText2 = NumberFormatter.format(ticketSum2);
        // Every difference is period 2 minus period 1, so for example 50 tickets against 40 gives
        // 10.0.
        double ticketDiff = ticketCount2 - ticketCount;
        if (ticketCount2 != 0) {
            double tickets2 = ticketCount2;
            averageBasket2 = NumberFormatter.format(ticketSum2 / tickets2);
            articlesPerTicket2 = NumberFormatter.format(articleCount2 / tickets2);
        }
        // Every percent here follows one rule: the relative change when period 1 is non-zero, so
        // 10 over 40 gives 25.0; +100 when only period 2 has a value; and 0 when both are zero. A
        // period 2 of zero against a non-zero period 1 comes out of the formula as -100.
        double ticketPercent = ticketCount != 0 ? ticketDiff * 100.0d / ticketCount : ticketCount2 != 0 ? 100.0d : 0.0d;
        double sumDiff = ticketSum2 - ticketSum;
        double sumPercent = ticketSum != 0.0d ? sumDiff * 100.0d / ticketSum : ticketSum2 != 0.0d ? 100.0d : 0.0d;
        double netDiff = netSum2 - netSum;
        double netPercent = netSum != 0.0d ? netDiff * 100.0d / netSum : netSum2 != 0.0d ? 100.0d : 0.0d;
        // grossPercent, and articleSumPercent below, use the same inputs and rule as sumPercent,
        // so all three show the same value.
        double grossPercent = ticketSum != 0.0d ? sumDiff * 100.0d / ticketSum : ticketSum2 != 0.0d ? 100.0d : 0.0d;
        // For example, 200 articles against 120 gives a difference of 80.0 and 66.7%.
        double articleCountDiff = articleCount2 - articleCount;
        double articleCountPercent;
        if (articleCount != 0) {
            articleCountPercent = articleCountDiff * 100.0d / articleCount;
        } else {
            articleCountPercent = articleCount2 != 0 ? 100.0d : 0.0d;
        }
        double articleSumPercent;
        if (ticketSum != 0.0d) {
            articleSumPercent = sumDiff * 100.0d / ticketSum;
        } else if (ticketSum2 != 0.0d) {
            articleSumPercent = 100.0d;
        } else {
            articleSumPercent = 0.0d;
        }
        double perTicketPercent;
        double perTicketDiff;
        // The articles-per-ticket change has four cases. With tickets in both periods it is the
        // difference of the two ratios, so 3.0 then 4.0 gives +1.0 and 33.3%. With tickets only in
        // period 2 it is that ratio and +100 when articles were sold. With tickets only in period
        // 1 it is the negated ratio and -100 when articles were sold.
        if (ticketCount != 0 && ticketCount2 != 0) {
            double perTicket2 = ((double) articleCount2) / ticketCount2;
            double perTicket1 = ((double) articleCount) / ticketCount;
            perTicketDiff = perTicket2 - perTicket1;
            perTicketPercent = perTicketDiff * 100.0d / perTicket1;
        } else if (ticketCount == 0 && ticketCount2 != 0) {
            perTicketDiff = ((double) articleCount2) / ticketCount2;
            if (articleCount2 != 0) {
                perTicketPercent = 100.0d;
            } else {
                perTicketPercent = 0.0d;
            }
        } else if (ticketCount == 0 || ticketCount2 != 0) {
            perTicketDiff = 0.0d;
            perTicketPercent = 0.0d;
        } else {
            perTicketDiff = -(((double) articleCount) / ticketCount);
            if (articleCount != 0) {
                perTicketPercent = -100.0d;
            } else {
                perTicketPercent = 0.0d;
            }
        }
        double basketDiff;
        double basketPercent;
        // The average-basket change uses the same four cases, so 1000/40 = 25 against 1500/50 = 30
        // gives +5 and 20%. A period that has tickets only on one side gives +100 or -100 without
        // looking at its sum.
        if (ticketCount != 0 && ticketCount2 != 0) {
            double basket1 = ticketSum / ticketCount;
            basketDiff = ticketSum2 / ticketCount2 - basket1;
            basketPercent = basketDiff * 100.0d / basket1;
        } else if (ticketCount == 0 && ticketCount2 == 0) {
            basketDiff = 0.0d;
            basketPercent = 0.0d;
        } else if (ticketCount == 0 && ticketCount2 != 0) {
            basketDiff = ticketSum2 / ticketCount2;
            basketPercent = 100.0d;
        } else {
            basketDiff = -(ticketSum / ticketCount);
            basketPercent = -100.0d;
        }
        ((TextView) rootView.findViewById(2131427956)).setText(String.valueOf(ticketCount));
        ((TextView) rootView.findViewById(2131427996)).setText(ticketSumText);
        ((TextView) rootView.findViewById(2131427986)).setText(NumberFormatter.format(netSum));
        ((TextView) rootView.findViewById(2131427991)).setText(ticketSumText);
        ((TextView) rootView.findViewById(2131430315)).setText(String.valueOf(articleCount));
        ((TextView) rootView.findViewById(2131430320)).setText(ticketSumText);
        ((TextView) rootView.findViewById(2131430381)).setText(articlesPerTicket);
        ((TextView) rootView.findViewById(2131430328)).setText(averageBasket);
        ((TextView) rootView.findViewById(2131427957)).setText(String.valueOf(ticketCount2));
        ((TextView) rootView.findViewById(2131427955)).setText(String.valueOf(ticketDiff));
        ((TextView) rootView.findViewById(2131427954)).setText(ticketPercent + "%");
        ((TextView) rootView.findViewById(2131427997)).setText(ticketSumText2);
        ((TextView) rootView.findViewById(2131427995)).setText(NumberFormatter.format(sumDiff));
        ((TextView) rootView.findViewById(2131427994)).setText(NumberFormatter.format(sumPercent).concat("%"));
        ((TextView) rootView.findViewById(2131427987)).setText(NumberFormatter.format(netSum2));
        ((TextView) rootView.findViewById(2131427985)).setText(NumberFormatter.format(netDiff));
        ((TextView) rootView.findViewById(2131427984)).setText(NumberFormatter.format(netPercent).concat("%"));
        ((TextView) rootView.findViewById(2131427992)).setText(ticketSumText2);
        ((TextView) rootView.findViewById(2131427990)).setText(NumberFormatter.format(sumDiff));
        ((TextView) rootView.findViewById(2131427989)).setText(NumberFormatter.format(grossPercent).concat("%"));
        ((TextView) rootView.findViewById(2131430316)).setText(String.valueOf(articleCount2));
        ((TextView) rootView.findViewById(2131430314)).setText(NumberFormatter.format(articleCountDiff));
        ((TextView) rootView.findViewById(2131430313)).setText(NumberFormatter.format(articleCountPercent).concat("%"));
        ((TextView) rootView.findViewById(2131430321)).setText(ticketSumText2);
        ((TextView) rootView.findViewById(2131430319)).setText(NumberFormatter.format(sumDiff));
        ((TextView) rootView.findViewById(2131430318)).setText(NumberFormatter.format(articleSumPercent).concat("%"));
        ((TextView) rootView.findViewById(2131430382)).setText(articlesPerTicket2);
        ((TextView) rootView.findViewById(2131430380)).setText(NumberFormatter.format(perTicketDiff));
        ((TextView) rootView.findViewById(2131430379)).setText(NumberFormatter.format(perTicketPercent).concat("%"));
        ((TextView) rootView.findViewById(2131430329)).setText(averageBasket2);
        ((TextView) rootView.findViewById(2131430327)).setText(NumberFormatter.format(basketDiff));
        ((TextView) rootView.findViewById(2131430326)).setText(NumberFormatter.format(basketPercent).concat("%"));
    }

    /**
     * Builds the per-user table the same way as the family table, grouping by INVCREATOR: one
     * aggregate per period, a merge keyed on USER, percent changes, then a sortable table of
     * UserStatRow. Unlike the family query it counts rows with COUNT(*) instead of summing line
     * quantities, adds the average TTC basket, and has no article-number condition, so its
     * period-1 WHERE clause exists only when at least one filter is set.
     */
    public final void fillUserTable() {
        String[] headers;
        int columnCount;
        // Mode 1 gives five columns and any other mode eleven, which adds the period-2 values of
        // count, HT, TTC and basket plus the two percent columns.
        if (displayMode == 1) {
            headers = resources.getStringArray(2130903101);
            columnCount = 5;
        } else {
            headers = resources.getStringArray(2130903102);
            columnCount = 11;
        }
        SortableTableView tableView = (SortableTableView) findViewById(2131430206);
        StatsData userSalesData = statsStore;
        Context context = userSalesData.context;
        // Created with its eleven columns only on the first call and reopened on later calls.
        // COUNT and COUNTPER2 are integer fields, USER is a string, and the others are doubles.
        if (userSalesData.userDataSet == null) {
            ClientDataSet clientDataSet = new ClientDataSet(context);
            userSalesData.userDataSet = clientDataSet;
            clientDataSet.fields.add(new ColumnDef("USER", ColumnType.dtfString));
            userSalesData.userDataSet.fields.add(new ColumnDef("COUNT", ColumnType.dtfInteger));
            userSalesData.userDataSet.fields.add(new ColumnDef("USERSUMTTC", ColumnType.dtfDouble));
            ColumnRegistry.addColumn("USERSUMHT", ColumnType.dtfDouble, userSalesData.userDataSet.fields);
            ColumnRegistry.addColumn("COUNTPER2", ColumnType.dtfInteger, userSalesData.userDataSet.fields);
            ColumnRegistry.addColumn("USERSUMTTCPER2", ColumnType.dtfDouble, userSalesData.userDataSet.fields);
            ColumnRegistry.addColumn("USERSUMHTPER2", ColumnType.dtfDouble, userSalesData.userDataSet.fields);
            ColumnRegistry.addColumn("USERCOUNTPERCENT", ColumnType.dtfDouble, userSalesData.userDataSet.fields);
            ColumnRegistry.addColumn("USERTTCPERCENT", ColumnType.dtfDouble, userSalesData.userDataSet.fields);
            ColumnRegistry.addColumn("USERPANIERMOY", ColumnType.dtfDouble, userSalesData.userDataSet.fields);
            ColumnRegistry.addColumn("USERPANIERMOYPER2", ColumnType.dtfDouble, userSalesData.userDataSet.fields);
        }

        // When dateToFilter is not empty, its text followed by an ORDERLINE join is inserted after
        // the article filter and before the WHERE, so it sits in the FROM part of both queries.
        // When it is empty, no ORDERLINE join is made at all.
        String orderLineJoin = dateToFilter;
        if (!orderLineJoin.isEmpty()) {
            orderLineJoin = orderLineJoin.concat("    INNER JOIN ORDERLINE ON ORDERLINE.ODLNOORDER = ORDERS.ORDNOORDER ");
        }
        // Period-1 conditions are joined with " AND " only between non-empty parts, and " WHERE "
        // is put in front afterwards only if at least one part was added. For example, a shop
        // filter and a period filter give " WHERE <shop> AND <period1>".
        StringBuilder whereClause = new StringBuilder();
        if (!shopFilter.isEmpty()) {
            whereClause.append(whereClause.length() > 0 ? " AND " : "");
            whereClause.append(shopFilter);
        }
        if (!dateFromFilter.isEmpty()) {
            whereClause.append(whereClause.length() > 0 ? " AND " : "");
            whereClause.append(dateFromFilter);
        }
        if (!period1Filter.isEmpty()) {
            whereClause.append(whereClause.length() > 0 ? " AND " : "");
            whereClause.append(period1Filter);
        }
        if (whereClause.length() > 0) {
            whereClause.insert(0, " WHERE ");
        }
        // The period-2 clause starts as " WHERE " and picks each separator by comparing its
        // current text with that start, so the first condition added gets no separator.
        StringBuilder whereClause2 = new StringBuilder(" WHERE ");
        if (!shopFilter.isEmpty()) {
            String separator = !whereClause2.toString().equals(" WHERE ") ? " AND " : "";
            whereClause2.append(separator);
            whereClause2.append(shopFilter);
        }
        if (!dateFromFilter.isEmpty()) {
            String separator = !whereClause2.toString().equals(" WHERE ") ? " AND " : "";
            whereClause2.append(separator);
            whereClause2.append(dateFromFilter);
        }
        String periodPart;
        if (!period2Filter.isEmpty()) {
            // SqlBuilder.concat is given the separator, period2Filter and a new StringBuilder, and
            // its result is appended as the last condition.
            periodPart = SqlBuilder.concat(!whereClause2.toString().equals(" WHERE ") ? " AND " : "", period2Filter, new StringBuilder());
        } else {
            periodPart = "";
        }
        whereClause2.append(periodPart);
        // The period-1 query returns the four period-2 columns and the two percent columns as 0,
        // so every record has all eleven fields. USERPANIERMOY is the rounded average of
        // ORDTTCTOTAL over each user's grouped rows.
        String query = new StringBuilder("SELECT INVCREATOR AS USER, COUNT(*) AS COUNT, ROUND(SUM(ORDTTCTOTAL), 2) AS USERSUMTTC, ROUND(SUM(ORDHTTOTAL), 2) AS USERSUMHT,  ROUND(AVG(ORDTTCTOTAL), 2) AS USERPANIERMOY,  0 AS COUNTPER2, 0 AS USERSUMTTCPER2, 0 AS USERSUMHTPER2, 0 AS USERPANIERMOYPER2,  0 AS USERCOUNTPERCENT, 0 AS USERTTCPERCENT FROM STORESTATE INNER JOIN STOREHISTO ON SSTIDSTATE = SHIIDSTATE AND SHIOPERATION = '")
                .append(context.getString(2132019817))
                .append("' INNER JOIN INVOICE ON SHIIDOPERATION = INVINVOICENUMBER AND INVNOSOCAUX = SHINOSOCAUX INNER JOIN ORDERS ON INVNOINVOICE = ORDINVOICED")
                .append(!articleFilter.isEmpty() ? articleFilter : "")
                .append(!orderLineJoin.isEmpty() ? orderLineJoin : "")
                .append(whereClause.toString())
                .append(" GROUP BY INVCREATOR").toString();
        // Loads the period-1 rows into the user dataset, one per INVCREATOR; the period-2 rows are
        // merged into them below.
        userSalesData.userDataSet.open(query);
        if (!period2Filter.isEmpty()) {
            String query2 = new StringBuilder("SELECT INVCREATOR AS USER, COUNT(*) AS COUNT, ROUND(SUM(ORDTTCTOTAL), 2) AS USERSUMTTC, ROUND(SUM(ORDHTTOTAL), 2) AS USERSUMHT,  ROUND(AVG(ORDTTCTOTAL), 2) AS USERPANIERMOY  FROM STORESTATE INNER JOIN STOREHISTO ON SSTIDSTATE = SHIIDSTATE AND SHIOPERATION = '")
                    .append(context.getString(2132019817))
                    .append("' INNER JOIN INVOICE ON SHIIDOPERATION = INVINVOICENUMBER AND INVNOSOCAUX = SHINOSOCAUX INNER JOIN ORDERS ON INVNOINVOICE = ORDINVOICED")
                    .append(!articleFilter.isEmpty() ? articleFilter : "")
                    .append(!orderLineJoin.isEmpty() ? orderLineJoin : "")
                    .append(whereClause2.toString())
                    .append(" GROUP BY INVCREATOR").toString();
            // Period 2 is read as a raw cursor so each of its rows can be matched against the
            // period-1 records.
            Cursor cursor = DatabaseProvider.getDatabase(context).rawQuery(query2, null);
            // merge the second period into the rows of the first one
            while (cursor.moveToNext()) {
                // Users are matched on USER alone. A user found from period 1 is edited in place;
                // a new user is appended with zero period-1 figures, so that user's percentages
                // later come out as +100.
                boolean found = userSalesData.userDataSet.locate(new String[]{"USER"}, new String[]{cursor.getString(cursor.getColumnIndex("USER"))});
                ClientDataSet dataSet = userSalesData.userDataSet;
                if (found) {
                    dataSet.edit();
                } else {
                    dataSet.append();
                    DataSetUtils.copyColumn(cursor, "USER", userSalesData.userDataSet.fieldByName("USER"));
                    userSalesData.userDataSet.fieldByName("COUNT").setInt(0);
                    userSalesData.userDataSet.fieldByName("USERSUMTTC").setDouble(0.0);
                    userSalesData.userDataSet.fieldByName("USERSUMHT").setDouble(0.0);
                    userSalesData.userDataSet.fieldByName("USERPANIERMOY").setDouble(0.0);
                }
                // COUNTPER2 is written with setInt from the cursor's integer, while the three
                // amounts are copied with DataSetUtils.copyColumn. save(true) then commits the
                // record before the next row.
                userSalesData.userDataSet.fieldByName("COUNTPER2").setInt(cursor.getInt(cursor.getColumnIndex("COUNT")));
                DataSetUtils.copyColumn(cursor, "USERSUMTTC", userSalesData.userDataSet.fieldByName("USERSUMTTCPER2"));
                DataSetUtils.copyColumn(cursor, "USERSUMHT", userSalesData.userDataSet.fieldByName("USERSUMHTPER2"));
                DataSetUtils.copyColumn(cursor, "USERPANIERMOY", userSalesData.userDataSet.fieldByName("USERPANIERMOYPER2"));
                userSalesData.userDataSet.save(true);
            }
            // The percent pass works as in the family table, with the same four cases; for
            // example, 8 tickets then 10 gives 25.0. Here the results are stored without rounding.
            for (int row = 0; row < userSalesData.userDataSet.records.size(); row++) {
                ClientDataSet dataSet = userSalesData.userDataSet;
                String[] keyValues = new String[1];
                String[] keyFields = {"USER"};
                keyValues[0] = dataSet.getRow(row).getField("USER").asString();
                dataSet.locate(keyFields, keyValues);
                userSalesData.userDataSet.edit();
                double count = userSalesData.userDataSet.fieldByName("COUNT").asDouble();
                double countPer2 = userSalesData.userDataSet.fieldByName("COUNTPER2").asDouble();
                double countPercent = count != 0.0 && countPer2 != 0.0
                        ? (countPer2 - count) / count * 100.0
                        : countPer2 != 0.0 && count == 0.0 ? 100.0
                        : countPer2 == 0.0 && count != 0.0 ? -100.0 : 0.0;
                double sumTtc = userSalesData.userDataSet.fieldByName("USERSUMTTC").asDouble();
                double sumTtcPer2 = userSalesData.userDataSet.fieldByName("USERSUMTTCPER2").asDouble();
                double ttcPercent;
                // The four TTC cases are written out directly here: both non-zero, only period 2,
                // only period 1, and neither.
                if (sumTtc != 0.0 && sumTtcPer2 != 0.0) {
                    ttcPercent = 100.0 * ((sumTtcPer2 - sumTtc) / sumTtc);
                } else if (sumTtcPer2 != 0.0 && sumTtc == 0.0) {
                    ttcPercent = 100.0;
                } else if (sumTtcPer2 == 0.0 && sumTtc != 0.0) {
                    ttcPercent = -100.0;
                } else {
                    ttcPercent = 0.0;
                }
                userSalesData.userDataSet.fieldByName("USERCOUNTPERCENT").setDouble(countPercent);
                userSalesData.userDataSet.fieldByName("USERTTCPERCENT").setDouble(ttcPercent);
                userSalesData.userDataSet.save(true);
            }
        }
        // In both layouts the user column gets weight 3 and the other first columns get 2. In the
        // eleven-column layout both basket columns also get 3 and the remaining extra columns get
        // 2.
        tableView.setColumnCount(columnCount);
        WeightedColumnModel columnModel = new WeightedColumnModel(columnCount);
        columnModel.setColumnWeight(0, 3);
        columnModel.setColumnWeight(1, 2);
        columnModel.setColumnWeight(2, 2);
        columnModel.setColumnWeight(3, 2);
        columnModel.setColumnWeight(4, 2);
        if (columnCount > 5) {
            columnModel.setColumnWeight(5, 2);
            columnModel.setColumnWeight(6, 2);
            columnModel.setColumnWeight(7, 3);
            columnModel.setColumnWeight(8, 3);
            columnModel.setColumnWeight(9, 2);
            columnModel.setColumnWeight(10, 2);
        }
        tableView.setColumnModel(columnModel);
        // Comparator keys follow the header order. In the eleven-column layout, count, HT, TTC and
        // basket each sit next to their period-2 value, and the two percent columns come last.
        tableView.setColumnComparator(0, new StatRowComparator("user"));
        tableView.setColumnComparator(1, new StatRowComparator("count"));
        if (columnCount > 5) {
            tableView.setColumnComparator(2, new StatRowComparator("countPer2"));
            tableView.setColumnComparator(3, new StatRowComparator("sumHt"));
            tableView.setColumnComparator(4, new StatRowComparator("sumHtPer2"));
            tableView.setColumnComparator(5, new StatRowComparator("sumTtc"));
            tableView.setColumnComparator(6, new StatRowComparator("sumTtcPer2"));
            tableView.setColumnComparator(7, new StatRowComparator("averageBasket"));
            tableView.setColumnComparator(8, new StatRowComparator("averageBasketPer2"));
            tableView.setColumnComparator(9, new StatRowComparator("countPercent"));
            tableView.setColumnComparator(10, new StatRowComparator("ttcPercent"));
        } else {
            tableView.setColumnComparator(2, new StatRowComparator("sumHt"));
            tableView.setColumnComparator(3, new StatRowComparator("sumTtc"));
            tableView.setColumnComparator(4, new StatRowComparator("averageBasket"));
        }
        // The header row uses the mode's string array, with the same header background as the
        // family table.
        tableView.setHeaderAdapter(new TableHeaderAdapter(fragment, columnCount, headers));
        tableView.setHeaderBackground(2131099858);
        // One UserStatRow is made per record, with the counts read as ints and every other value
        // as a double, in both modes.
        int size = userSalesData.userDataSet.records.size();
        ArrayList rows = new ArrayList();
        for (int row = 0; row < size; row++) {
            UserStatRow statRow = new UserStatRow();
            statRow.user = userSalesData.userDataSet.getRow(row).getField("USER").asString();
            statRow.count = DataSetUtils.getInt(userSalesData.userDataSet, row, "COUNT");
            statRow.countPer2 = DataSetUtils.getInt(userSalesData.userDataSet, row, "COUNTPER2");
            statRow.sumHt = DataSetUtils.getDouble(userSalesData.userDataSet, row, "USERSUMHT");
            statRow.sumHtPer2 = DataSetUtils.getDouble(userSalesData.userDataSet, row, "USERSUMHTPER2");
            statRow.sumTtc = DataSetUtils.getDouble(userSalesData.userDataSet, row, "USERSUMTTC");
            statRow.sumTtcPer2 = DataSetUtils.getDouble(userSalesData.userDataSet, row, "USERSUMTTCPER2");
            statRow.averageBasket = DataSetUtils.getDouble(userSalesData.userDataSet, row, "USERPANIERMOY");
            statRow.averageBasketPer2 = DataSetUtils.getDouble(userSalesData.userDataSet, row, "USERPANIERMOYPER2");
            statRow.countPercent = DataSetUtils.getDouble(userSalesData.userDataSet, row, "USERCOUNTPERCENT");
            statRow.ttcPercent = DataSetUtils.getDouble(userSalesData.userDataSet, row, "USERTTCPERCENT");
            rows.add(statRow);
        }
        // The adapter gets displayMode together with the rows, and the column model set on the
        // next line.
        StatsRowAdapter dataAdapter = new StatsRowAdapter(fragment, rows, displayMode);
        // The rows are laid out with the table's column model.
        dataAdapter.model = columnModel;
        tableView.setDataAdapter(dataAdapter);
    }

    /**
     * Adds one tab whose indicator is a newly inflated view showing label. The label is also used
     * as the tab's tag, and contentId names the view inside the TabHost that the tab shows.
     */
    public final void addTab(Context context, int contentId, String label) {
        View inflate = LayoutInflater.from(context).inflate(2131624190, null);
        ((TextView) inflate.findViewById(2131430209)).setText(label);
        // newTabSpec, setIndicator and setContent are chained, so the spec is complete before it
        // is added.
        tabHost.addTab(tabHost.newTabSpec(label).setIndicator(inflate).setContent(contentId));
    }

    /**
     * Runs when the dialog's window is taken off the screen, for example after dismiss() from the
     * close button.
     */
    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The superclass call runs first, then statsStore, with its datasets and counters, is
        // passed to DatabaseHelper.release.
        DatabaseHelper.release(statsStore);
    }
}
