/*
 * Switches the statistics view to the metric picked in a spinner. The chosen item's text is parsed
 * into a MetricType, saved in the fragment's preferences under the key from a string resource, and
 * the fragment re-renders with that metric and its current view mode.
 */
package unnamed;

import fr.fendato.android.nd2.R;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.AdapterView;

public final class SpinnerSelectionListener3 implements AdapterView.OnItemSelectedListener {
    public final StatisticsFragment host;

    public SpinnerSelectionListener3(StatisticsFragment statisticsFragment) {
        this.host = statisticsFragment;
    }

    @Override // android.widget.AdapterView.OnItemSelectedListener
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        StatisticsFragment statisticsFragment = this.host;
        // Item text must be a form MetricType.fromString accepts; the saved value is the parsed
        // type's toString.
        statisticsFragment.metricType = StatisticsFragment.MetricType.fromString(statisticsFragment.metricSpinner.getItemAtPosition(position).toString());
        SharedPreferences.Editor edit = statisticsFragment.prefs.edit();
        edit.putString(statisticsFragment.getString(R.string.statistics_metric_preference), statisticsFragment.metricType.toString());
        edit.apply();
        statisticsFragment.render(statisticsFragment.metricType, statisticsFragment.viewMode);
    }

    @Override // android.widget.AdapterView.OnItemSelectedListener
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
