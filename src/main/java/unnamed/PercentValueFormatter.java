/*
 * Formats chart values as numbers with as many decimals as the statistics fragment gives for its
 * current metric.
 */
package unnamed;

import com.github.mikephil.charting.formatter.ValueFormatter;

public final class PercentValueFormatter extends ValueFormatter {
    public final StatisticsFragment fragment;

    public PercentValueFormatter(StatisticsFragment statisticsFragment) {
        this.fragment = statisticsFragment;
    }

    @Override // com.github.mikephil.charting.formatter.ValueFormatter
    public final String getFormattedValue(float f) {
        StatisticsFragment statisticsFragment = this.fragment;
        // The metric is read on every call, so changing currentMetric changes later labels without
        // a new formatter.
        return ZipUtils.formatNumber(f, statisticsFragment.getDecimalPlaces(statisticsFragment.currentMetric));
    }
}
