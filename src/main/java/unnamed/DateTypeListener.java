package unnamed;

import android.view.View;
import android.widget.AdapterView;

/**
 * Date the statistics are counted on (invoice, shipping or delivery date): its label goes to the
 * filter summary; the query reads the spinner's position when it runs.
 */
public final class DateTypeListener implements AdapterView.OnItemSelectedListener {
    public final StatisticsFilterFragment fragment;

    public DateTypeListener(StatisticsFilterFragment statisticsFilterFragment) {
        this.fragment = statisticsFilterFragment;
    }

    @Override
    public final void onNothingSelected(AdapterView<?> adapterView) {
    }

    @Override
    public final void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        StatisticsFilterFragment statisticsFilterFragment = this.fragment;
        statisticsFilterFragment.salesDateLabel = adapterView.getItemAtPosition(position).toString();
        statisticsFilterFragment.applyFilter(SearchCriteriaFragment.SearchField.MFSalesDate, statisticsFilterFragment.salesDateLabel);
    }
}
