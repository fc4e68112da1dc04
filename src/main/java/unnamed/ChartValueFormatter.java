/*
 * Formats chart values as text, with the number of decimals the owning StatisticsFragment gives
 * for its current metric type.
 */
package unnamed;

import com.github.mikephil.charting.formatter.ValueFormatter;

import fr.ralrevex.android.fwk.utilitaires.Utils;

public final class ChartValueFormatter extends ValueFormatter {
    public final StatisticsFragment owner;

    public ChartValueFormatter(StatisticsFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public final String getFormattedValue(float value) {
        StatisticsFragment statisticsFragment = this.owner;
        return Utils.formatFloat(value, statisticsFragment.getDecimalPlaces(statisticsFragment.metricType));
    }
}
