/*
 * Runs the statistics query passed in the arguments, groups its rows by period index and point
 * number, and draws one chosen measure as a bar chart or a table. load fills series, metrics,
 * dateStrings, yearStep and the thousands flags; onViewCreated then builds the measure spinner
 * from metrics and calls render, which reads all of that state. A spinner change, the chart button
 * or the table button's handler calls render again with the same stored data. Each chart point and
 * table row gets a listener that carries the period, measure and value onward, and showDetail
 * turns such a bundle into a dialog.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import fr.fendato.android.application.Application_ND2;
import fr.fendato.android.nd2.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.TreeMap;

/**
 * The statistics result screen: runs the query the filter (StatisticsFilterFragment) built over
 * MSTAT_ORDERLINE, one series per compared period (PERIOD_INDEX, 0 the chosen one), one value per
 * month or week (TIMEINTERVAL) for each measure column, and shows the chosen measure as a bar chart
 * or a table. A point or a row opens its detail.
 */
public final class StatisticsFragment extends BaseFragment {

    /** The measures, under the column names of the filter's query. */
    public enum MetricType {
        CAHT("CAHT", R.string.statsync_metric_caht, true),
        CAHT_HORS_DROITS("CAHT_HORSDROITS", R.string.statsync_metric_caht_hors_droits, true),
        MARGE("MARGE", R.string.statsync_metric_marge, true),
        QUANTITE_UNITAIRE("QUANTITE_UNITAIRE", R.string.statsync_metric_quantite_unitaire, false),
        QUANTITE_EMBALLAGE("QUANTITE_EMBALLAGE", R.string.statsync_metric_quantite_emballage, false),
        QUANTITE_EQUIVALENT75("QUANTITE_EQUIVALENT75", R.string.statsync_metric_quantite_equivalent75, false),
        QUANTITE_EQUIVALENTLITRE("QUANTITE_EQUIVALENTLITRE", R.string.statsync_metric_quantite_equivalentlitre, false);

        /**
         * Must match a column name of the query; load keeps a measure only when the cursor has
         * this column.
         */
        public final String column;
        public final int labelResId;
        public final boolean amount;

        MetricType(String column, int labelResId, boolean amount) {
            this.column = column;
            this.labelResId = labelResId;
            this.amount = amount;
        }

        /** The measure of a name (as stored in the preferences) or of a label (as the spinner shows it). */
        public static MetricType fromString(String text) {
            for (MetricType metric : values()) {
                // Matches either the enum name or the label in the app's current language, so a
                // spinner label and a stored name both resolve.
                if (metric.name().equals(text) || Application_ND2.getAppContext().getString(metric.labelResId).equals(text)) {
                    return metric;
                }
            }
            // Unknown or null text falls back to CAHT.
            return CAHT;
        }
    }

    public enum ViewMode {
        CHART,
        TABLE
    }

    /** The screen's views. */
    public static final class Binding {
        public BarChart chart;
        public TableLayout table;
        public ScrollView tableScroll;
    }

    /** The unit shown on the amount axis. */
    public static final class Unit {
        public final String symbol;

        public Unit(String symbol) {
            this.symbol = symbol;
        }
    }

    public final Binding binding = new Binding();
    public SharedPreferences prefs;
    public Spinner metricSpinner;
    public MetricType metricType = MetricType.CAHT;
    public MetricType currentMetric = MetricType.CAHT;
    public ViewMode viewMode = ViewMode.CHART;
    public Unit unit;

    // The filter's arguments handed on to the detail: the customer, the article and its label.
    public int periodType;
    public int titleResId;
    public String periodLabel;
    public String subtitle;

    public boolean weekly;
    public String joinFragment;
    public String orderText;
    public String orderColumn;
    public int yearStep = 1;
    public HashMap periodQueryMap;

    /** The date (yyyy-MM-dd) of each point, point x at index x - 1. */
    public final ArrayList<String> dateStrings = new ArrayList<>();
    /** Period index -> (x -> the row's values by column). */
    public final TreeMap<Integer, TreeMap<Integer, HashMap<String, Double>>> series = new TreeMap<>();
    /** The measures the query returned. */
    public final ArrayList<MetricType> metrics = new ArrayList<>();
    // Amounts of 10,000 and more are shown in thousands.
    public boolean hasCahtValues;
    public boolean hasHorsDroitsValues;
    public boolean hasMargeValues;

    public static String getMetricLabel(StatisticsFragment fragment, MetricType metric) {
        return fragment.getString(metric.labelResId);
    }

    /** Decimals of a full value. */
    public final int getValueFormat(MetricType metric) {
        // Unit and packaging quantities are whole numbers; every other measure shows two decimals.
        return metric == MetricType.QUANTITE_UNITAIRE || metric == MetricType.QUANTITE_EMBALLAGE ? 0 : 2;
    }

    /** Decimals of a value as shown (in thousands for the large amounts). */
    public final int getDecimalPlaces(MetricType metric) {
        // For example, CAHT with a large value shows one decimal in thousands, QUANTITE_UNITAIRE
        // shows 0, and MARGE with no large value shows 2.
        return inThousands(metric) ? 1 : getValueFormat(metric);
    }

    public final boolean inThousands(MetricType metric) {
        // A single row of 10,000 or more, in absolute value, puts the whole measure in thousands,
        // so a 9,500 point of that measure shows as 9.5.
        return metric == MetricType.CAHT && hasCahtValues || metric == MetricType.CAHT_HORS_DROITS && hasHorsDroitsValues
                || metric == MetricType.MARGE && hasMargeValues;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.statsync_statistics_result, container, false);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        binding.chart = (BarChart) view.findViewById(R.id.statsync_result_chart);
        binding.table = (TableLayout) view.findViewById(R.id.statsync_result_table);
        binding.tableScroll = (ScrollView) view.findViewById(R.id.statsync_result_table_scroll);
        metricSpinner = (Spinner) view.findViewById(R.id.statsync_result_metric);
        prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        // An empty symbol stands in when the session has no currency symbol.
        unit = new Unit(session.currencySymbol == null ? "" : session.currencySymbol);
        view.findViewById(R.id.statsync_result_table_button).setOnClickListener(new ClickHandler(this, 4));
        // This button reaches onClick below, which forces chart mode.
        view.findViewById(R.id.statsync_result_chart_button).setOnClickListener(this);
        // load must run before the spinner is built, since metrics is empty until the query has
        // run.
        load(getArguments() == null ? new Bundle() : getArguments());

        ArrayList<String> labels = new ArrayList<>();
        for (MetricType metric : metrics) labels.add(getMetricLabel(this, metric));
        metricSpinner.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_spinner_dropdown_item, labels));
        MetricType stored = MetricType.fromString(prefs.getString(getString(R.string.statistics_metric_preference), MetricType.CAHT.name()));
        // The stored measure is kept when the query returned it, or when it returned none at all.
        // Otherwise the first returned measure is used: with MARGE stored and only CAHT and
        // QUANTITE_UNITAIRE returned, CAHT is chosen.
        metricType = metrics.contains(stored) || metrics.isEmpty() ? stored : metrics.get(0);
        // The selection is set only for a measure present in the adapter, since indexOf would give
        // -1 otherwise.
        if (metrics.contains(metricType)) metricSpinner.setSelection(metrics.indexOf(metricType));
        // The listener redraws on the first selection too.
        metricSpinner.setOnItemSelectedListener(new SpinnerSelectionListener3(this));
        render(metricType, viewMode);
    }

    @Override
    public final void onClick(View view) {
        viewMode = ViewMode.CHART;
        render(metricType, viewMode);
    }

    /** Runs the filter's query and keeps its rows by period and point. */
    public final void load(Bundle args) {
        weekly = args.getBoolean(getString(R.string.extra_show_details_flag));
        joinFragment = args.getString(getString(R.string.extra_period_join_fragment));
        orderText = args.getString(getString(R.string.extra_period_order_text));
        orderColumn = args.getString(getString(R.string.extra_period_order_column));
        periodType = args.getInt(getString(R.string.Extra_NoCustomer));
        titleResId = args.getInt(getString(R.string.extra_selected_article_number));
        periodLabel = args.getString(getString(R.string.extra_stats_search));
        subtitle = periodLabel;
        periodQueryMap = (HashMap) args.getSerializable(getString(R.string.extra_period_query_map));
        Object query = args.getSerializable(getString(2132017493));
        // Without a query the arguments are still kept, but series stays empty and render draws an
        // empty chart and table.
        if (query == null) return;

        Cursor cursor = DatabaseProvider.getDatabase(activity).rawQuery(query.toString(), null);
        try {
            for (MetricType metric : MetricType.values()) {
                // Measures are added in enum order, so the spinner lists them in that order and
                // not in the query's column order.
                if (cursor.getColumnIndex(metric.column) >= 0) metrics.add(metric);
            }
            TreeMap<Integer, String> dates = new TreeMap<>();
            HashMap<Integer, Integer> firstYears = new HashMap<>();
            while (cursor.moveToNext()) {
                int periodIndex = cursor.getInt(cursor.getColumnIndex("Period_Index"));
                int year = cursor.getInt(cursor.getColumnIndex("YEAROFPERIOD"));
                int interval = cursor.getInt(cursor.getColumnIndex("TIMEINTERVAL"));
                TreeMap<Integer, HashMap<String, Double>> points = series.get(periodIndex);
                if (points == null) series.put(periodIndex, points = new TreeMap<>());
                // The first year seen for a period comes from that period's first row in cursor
                // order.
                if (!firstYears.containsKey(periodIndex)) firstYears.put(periodIndex, year);
                // The points follow each other from the first interval of the chosen period.
                int x = points.size() + 1;
                HashMap<String, Double> values = new HashMap<>();
                for (MetricType metric : metrics) {
                    double value = cursor.getDouble(cursor.getColumnIndex(metric.column));
                    values.put(metric.column, value);
                    if (Math.abs(value) >= 10000.0) {
                        if (metric == MetricType.CAHT) hasCahtValues = true;
                        if (metric == MetricType.CAHT_HORS_DROITS) hasHorsDroitsValues = true;
                        if (metric == MetricType.MARGE) hasMargeValues = true;
                    }
                }
                points.put(x, values);
                // Only the chosen period (index 0) dates the points. A month gives its first day,
                // so interval 4 gives month 04 and day 01; a week goes through weekDate.
                if (periodIndex == 0) dates.put(x, weekly ? weekDate(year, interval) : String.format("%04d-%02d-01", year, interval));
            }
            dateStrings.addAll(dates.values());
            // Each compared period goes back the same number of years: the gap between the first two.
            if (firstYears.size() > 1 && firstYears.get(0) != null && firstYears.get(1) != null && firstYears.get(0) > firstYears.get(1)) {
                yearStep = firstYears.get(0) - firstYears.get(1);
            }
        } finally {
            cursor.close();
        }
    }

    /**
     * The calendar is cleared first so that no field of the current date leaks in; with only YEAR
     * and WEEK_OF_YEAR set, the date falls on the first day of the week under the default locale's
     * week rules.
     */
    private static String weekDate(int year, int week) {
        java.util.Calendar calendar = java.util.Calendar.getInstance();
        calendar.clear();
        calendar.set(java.util.Calendar.YEAR, year);
        calendar.set(java.util.Calendar.WEEK_OF_YEAR, week);
        return new java.text.SimpleDateFormat("yyyy-MM-dd").format(calendar.getTime());
    }

    /** Shows the measure as a chart (one data set per period, the chosen period first) or a table. */
    public final void render(MetricType metric, ViewMode mode) {
        currentMetric = metric;
        // The chart divides amounts by 1000 when inThousands holds; the table keeps full values.
        double scale = inThousands(metric) ? 1000.0 : 1.0;
        binding.chart.setVisibility(mode == ViewMode.CHART ? View.VISIBLE : View.GONE);
        binding.tableScroll.setVisibility(mode == ViewMode.TABLE ? View.VISIBLE : View.GONE);
        // Data set i is period i; its series name is at index (count - 1 - i).
        HashMap<String, String> seriesNames = new HashMap<>();
        int count = series.size();
        List<IBarDataSet> dataSets = new ArrayList<>();
        // The table is emptied first because render runs again on each measure or mode change and
        // would otherwise stack rows.
        binding.table.removeAllViews();
        int dataSetIndex = 0;
        // The keys come in ascending order, so dataSetIndex equals the period's position: with
        // periods 0, 1 and 2, period 0 gets name key "2" and period 2 gets key "0".
        for (Integer periodIndex : series.keySet()) {
            // The period's where clause is looked up by its index as text; it is null when the
            // arguments held no map.
            String where = periodQueryMap == null ? null : (String) periodQueryMap.get(String.valueOf(periodIndex));
            seriesNames.put(String.valueOf(count - 1 - dataSetIndex), where);
            List<BarEntry> entries = new ArrayList<>();
            for (java.util.Map.Entry<Integer, HashMap<String, Double>> point : series.get(periodIndex).entrySet()) {
                Double value = point.getValue().get(metric.column);
                // A point lacking the measure is drawn as 0.
                double shown = value == null ? 0.0 : value / scale;
                entries.add(new BarEntry(point.getKey(), new float[]{(float) shown}));
                addTableRow(metric, dataSetIndex, point.getKey(), where, value == null ? 0.0 : value);
            }
            dataSets.add(new BarDataSet(entries, String.valueOf(periodIndex)));
            dataSetIndex++;
        }
        binding.chart.setData(new BarData(dataSets));
        // The axis formatter is chosen by whether the values are scaled, so the unit formatter
        // shows up only for amounts in thousands.
        binding.chart.getAxisLeft().setValueFormatter(scale > 1.0 ? new UnitValueFormatter(this) : new ChartValueFormatter(this));
        // The listener gets the reversed name map, so it must resolve a data set's index through
        // it.
        binding.chart.setOnChartValueSelectedListener(new ChartSelectionExporter(this, weekly, periodType, joinFragment, orderText,
                seriesNames, 0, yearStep, metric, orderColumn));
    }

    private void addTableRow(MetricType metric, int dataSetIndex, int x, String where, double value) {
        // A point past the dates of period 0 gets an empty date, and then a year left empty.
        String date = x - 1 < dateStrings.size() ? dateStrings.get(x - 1) : "";
        // Each compared period is shifted back by its position times yearStep: data set 2 with
        // yearStep 1 shows the point's year minus 2.
        String year = date.length() >= 4 ? String.valueOf(Integer.parseInt(date.substring(0, 4)) - dataSetIndex * yearStep) : "";
        // Weekly rows show the point number; monthly rows read the month from characters 5 to 7,
        // so "-04-" shows 4.
        String period = date.length() >= 7 ? (weekly ? String.valueOf(x) : String.valueOf(Integer.parseInt(date.substring(5, 7)))) : String.valueOf(x);
        // The table prints the unscaled value with the full-value decimals, even when the chart
        // shows thousands.
        String formatted = ZipUtils.format(value, getValueFormat(metric));
        TableRow row = new TableRow(activity);
        TextView periodView = new TextView(activity);
        periodView.setText(year + " - " + period);
        TextView valueView = new TextView(activity);
        valueView.setText(formatted);
        row.addView(periodView);
        row.addView(valueView);
        // The row's listener receives the same year, period and formatted value that the row
        // shows.
        row.setOnClickListener(new ExportClickListener(this, weekly, periodType, joinFragment, orderText, where, year, period,
                metric, formatted, orderColumn, true));
        binding.table.addView(row);
    }

    /** The detail of a point or a row: what was chosen and its value. */
    public final void showDetail(Bundle bundle) {
        // The first line pairs two bundle strings with " : ", and the second puts the period label
        // before two more strings joined with " - "; the keys are string resources.
        StringBuilder message = new StringBuilder()
                .append(bundle.getString(getString(2132017503))).append(" : ").append(bundle.getString(getString(2132017506))).append('\n')
                .append(getString(R.string.statsync_result_period)).append(" : ")
                .append(bundle.getString(getString(2132017501))).append(" - ").append(bundle.getString(getString(2132017497)));
        new AlertDialog.Builder(activity).setTitle(subtitle).setMessage(message.toString())
                .setPositiveButton(android.R.string.ok, null).show();
    }

    public final void showDetailFragment(Bundle bundle) {
        // Delegates straight to showDetail, which shows a dialog rather than a fragment.
        showDetail(bundle);
    }
}
