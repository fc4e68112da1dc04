/*
 * Applies the period start chosen in a spinner of the statistics filter screen as a sales search
 * filter.
 */
package unnamed;

import android.view.View;

import fr.fendato.android.nd2.R;
import android.widget.AdapterView;

public final class SearchSpinnerListener implements AdapterView.OnItemSelectedListener {
    public final StatisticsFilterFragment fragment;

    public SearchSpinnerListener(StatisticsFilterFragment statisticsFilterFragment) {
        this.fragment = statisticsFilterFragment;
    }

    @Override // android.widget.AdapterView.OnItemSelectedListener
    public final void onNothingSelected(AdapterView<?> adapterView) {
    }

    @Override // android.widget.AdapterView.OnItemSelectedListener
    public final void onItemSelected(AdapterView<?> adapterView, View view, int i, long j) {
        StatisticsFilterFragment statisticsFilterFragment = this.fragment;
        // The period type is compared with the string resource text, so the two must match
        // exactly.
        if (statisticsFilterFragment.getString(R.string.title_period_years).equals(statisticsFilterFragment.periodType)) {
            // Spinner positions start at 0, so position 0 gives month 1. In the year period, the
            // text is that number itself.
            statisticsFilterFragment.periodStartMonth = i + 1;
            statisticsFilterFragment.periodStartText = String.valueOf(statisticsFilterFragment.periodStartMonth);
        } else {
            statisticsFilterFragment.periodStartMonth = i + 1;
            // In any other period, the text shown in the spinner is used instead of the number.
            statisticsFilterFragment.periodStartText = statisticsFilterFragment.periodStartSpinner.getSelectedItem().toString();
        }
        // The filter is applied on every selection, including a second pick of the same item.
        statisticsFilterFragment.applyFilter(SearchCriteriaFragment.SearchField.MFSearchFromSales, statisticsFilterFragment.periodStartText);
    }
}
