/*
 * Turns a tap on a bar of the statistics chart into a detail request. On each selection it writes
 * the listener's fixed chart settings and the fragment's current period into a Bundle whose keys
 * are string resources. It then derives the tapped bar's series name, year, week or month, metric
 * label and formatted value. The bundle goes to the fragment's showDetail. Clearing the selection
 * does nothing.
 */
package unnamed;

import android.os.Bundle;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;

public final class ChartSelectionExporter implements OnChartValueSelectedListener {
    public final StatisticsFragment fragment;

    /**
     * Chooses week of year instead of month as the period sent with the detail.
     */
    public final boolean byWeek;

    public final int chartKind;

    public final String code;

    public final String label;

    public final HashMap seriesNames;

    /**
     * Added to the bar's x position, minus one, to pick the entry in the fragment's dateStrings.
     */
    public final int startOffset;

    /**
     * Number of years between consecutive data sets, used to back-date the year of the tapped
     * series.
     */
    public final int yearStep;

    public final StatisticsFragment.MetricType metric;

    public final String title;

    public ChartSelectionExporter(
            StatisticsFragment fragment,
            boolean byWeek,
            int chartKind,
            String code,
            String label,
            HashMap seriesNames,
            int startOffset,
            int yearStep,
            StatisticsFragment.MetricType metric,
            String title) {
        this.fragment = fragment;
        this.byWeek = byWeek;
        this.chartKind = chartKind;
        this.code = code;
        this.label = label;
        this.seriesNames = seriesNames;
        this.startOffset = startOffset;
        this.yearStep = yearStep;
        this.metric = metric;
        this.title = title;
    }

    @Override
    public final void onNothingSelected() {}

    @Override
    public final void onValueSelected(Entry entry, Highlight highlight) {
        StatisticsFragment statisticsFragment = this.fragment;
        Bundle bundle = new Bundle();
        String byWeekKey = statisticsFragment.getString(2132017517);
        boolean weekly = this.byWeek;
        bundle.putBoolean(byWeekKey, weekly);
        bundle.putInt(statisticsFragment.getString(2132017516), this.chartKind);
        bundle.putString(statisticsFragment.getString(2132017495), this.code);
        bundle.putString(statisticsFragment.getString(2132017496), this.label);
        // Data sets are drawn in reverse order of the series names
        int seriesIndex = statisticsFragment.binding.chart.getBarData().getDataSetCount() - 1 - highlight.getDataSetIndex();
        // With 3 data sets, a tap on data set 0 looks up the series name stored under key "2".
        bundle.putString(statisticsFragment.getString(2132017499), (String) this.seriesNames.get(String.valueOf(seriesIndex)));
        bundle.putInt(statisticsFragment.getString(2132017477), statisticsFragment.periodType);
        bundle.putInt(statisticsFragment.getString(2132017481), statisticsFragment.titleResId);
        bundle.putString(statisticsFragment.getString(2132017438), statisticsFragment.periodLabel);
        // x positions count from 1: a bar at x = 1 with startOffset 5 reads dateStrings[5].
        int dateIndex = (int) highlight.getX() + this.startOffset - 1;
        String dateString = (String) statisticsFragment.dateStrings.get(dateIndex);
        Calendar calendar = Calendar.getInstance();
        try {
            // A date that fails to parse is only logged. The calendar then keeps the current time,
            // so the year and period come from today.
            calendar.setTime(new SimpleDateFormat("yyyy-MM-dd").parse(dateString));
        } catch (ParseException parseException) {
            parseException.printStackTrace();
        }
        // Each later data set goes back yearStep years, so index 2 with
        // step 1 gives the parsed year minus 2.
        int year = calendar.get(Calendar.YEAR) - highlight.getDataSetIndex() * this.yearStep;
        bundle.putString(statisticsFragment.getString(2132017501), String.valueOf(year));
        // The 0-based MONTH is passed through
        // AppUtils.monthNumber.
        int period = weekly ? calendar.get(Calendar.WEEK_OF_YEAR) : AppUtils.monthNumber(calendar.get(Calendar.MONTH));
        // WEEK_OF_YEAR follows the week rules of the default locale's calendar.
        bundle.putString(statisticsFragment.getString(2132017497), String.valueOf(period));
        String metricKey = statisticsFragment.getString(2132017503);
        StatisticsFragment.MetricType metric = this.metric;
        bundle.putString(metricKey, StatisticsFragment.getMetricLabel(statisticsFragment, metric));
        double d = entry.getY();
        // Values shown in thousands are scaled back up
        double value = metric == StatisticsFragment.MetricType.CAHT && statisticsFragment.hasCahtValues
                || metric == StatisticsFragment.MetricType.CAHT_HORS_DROITS && statisticsFragment.hasHorsDroitsValues
                || metric == StatisticsFragment.MetricType.MARGE && statisticsFragment.hasMargeValues ? d * 1000.0
                : d;
        // The value is formatted with the fragment's format for this metric.
        bundle.putString(statisticsFragment.getString(2132017506), ZipUtils.format(value, statisticsFragment.getValueFormat(metric)));
        bundle.putString(statisticsFragment.getString(2132017505), this.title);
        statisticsFragment.showDetail(bundle);
    }
}
