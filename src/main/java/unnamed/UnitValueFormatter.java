/*
 * Formats chart values for the statistics screen. The number is rounded to the decimals the
 * fragment uses for its current metric type, then followed by a space and "K" plus the unit
 * symbol.
 */
package unnamed;

import com.github.mikephil.charting.formatter.ValueFormatter;

public final class UnitValueFormatter extends ValueFormatter {

    public final StatisticsFragment fragment;

    @Override // com.github.mikephil.charting.formatter.ValueFormatter
    public final String getFormattedValue(float value) {
        // The unit is read on every call, so a unit change shows in the next formatted value.
        // Example: symbol "m" gives the suffix " Km".
        String strConcat = "K" + this.fragment.unit.symbol;
        if ("".equals(strConcat)) {
            return NumberFormatter.format(value, this.fragment.getDecimalPlaces(this.fragment.metricType));
        }
        return NumberFormatter.format(value, this.fragment.getDecimalPlaces(this.fragment.metricType)) + " " + strConcat;
    }

    public UnitValueFormatter(StatisticsFragment statisticsFragment) {
        this.fragment = statisticsFragment;
    }
}
