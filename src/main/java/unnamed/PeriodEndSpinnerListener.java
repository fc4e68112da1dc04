/*
 * Reacts to a choice in the period-end spinner of the statistics filter. It records the chosen
 * position and a display text on the fragment, then reruns the filter on the sales search field.
 */
package unnamed;

import fr.fendato.android.nd2.R;

import android.view.View;
import android.widget.AdapterView;

/**
 * End of the statistics period range, the pair of SearchSpinnerListener (its start).
 */
public final class PeriodEndSpinnerListener implements AdapterView.OnItemSelectedListener {
    public final StatisticsFilterFragment fragment;

    public PeriodEndSpinnerListener(StatisticsFilterFragment statisticsFilterFragment) {
        this.fragment = statisticsFilterFragment;
    }

    @Override
    public final void onNothingSelected(AdapterView<?> adapterView) {
    }

    @Override
    public final void onItemSelected(AdapterView<?> adapterView, View view, int i, long j) {
        StatisticsFilterFragment statisticsFilterFragment = this.fragment;
        // Positions count from zero, so the third entry (position 2) stores 3; in yearly mode this
        // same number is also the text shown.
        statisticsFilterFragment.periodEndMonth = i + 1;
        // In yearly mode the summary is the number itself, otherwise the selected entry's text.
        if (statisticsFilterFragment.getString(R.string.title_period_years).equals(statisticsFilterFragment.periodType)) {
            statisticsFilterFragment.periodEndText = String.valueOf(statisticsFilterFragment.periodEndMonth);
        } else {
            statisticsFilterFragment.periodEndText = statisticsFilterFragment.periodEndSpinner.getSelectedItem().toString();
        }
        // The filter reruns with the new text on every selection, while choosing nothing changes
        // nothing because onNothingSelected is empty.
        statisticsFilterFragment.applyFilter(SearchCriteriaFragment.SearchField.MFSearchToSales, statisticsFilterFragment.periodEndText);
    }
}
