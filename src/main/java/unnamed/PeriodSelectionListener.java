/*
 * Responds to a selection in the sales period spinner by resetting the range of a
 * StatisticsFilterFragment. Positions 0 and 1 hide the header and clear the range texts. Position
 * 2 shows the header and selects the whole span of the rebuilt period spinners. Position 3 refills
 * both period spinners with week entries, laid out by the fragment's periodType. Every selection,
 * including positions above 3, then stores the selected period text and applies the from, to and
 * period filters.
 */
package unnamed;

import fr.fendato.android.nd2.R;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

public final class PeriodSelectionListener implements AdapterView.OnItemSelectedListener {
    public final StatisticsFilterFragment searchFragment;

    public PeriodSelectionListener(StatisticsFilterFragment statisticsFilterFragment) {
        this.searchFragment = statisticsFilterFragment;
    }

    @Override
    public final void onItemSelected(AdapterView adapterView, View view, int position, long id) {
        StatisticsFilterFragment statisticsFilterFragment = this.searchFragment;
        // Under 2 there is no explicit range: the header is hidden and the texts are emptied,
        // while the month bounds still cover the whole span.
        if (position < 2) {
            statisticsFilterFragment.filterHeaderLayout.setVisibility(View.GONE);
            statisticsFilterFragment.showDetailsFlag = false;
            statisticsFilterFragment.setupPeriodSpinners();
            // A periodType equal to SIC_Message_42 uses month numbers 1 to 12; any other type uses
            // indexes 0 to length - 1 into periodLabels. Every branch below keeps this pairing.
            if (statisticsFilterFragment.getString(R.string.SIC_Message_42).equals(statisticsFilterFragment.periodType)) {
                statisticsFilterFragment.periodStartMonth = 1;
                statisticsFilterFragment.periodEndMonth = 12;
                statisticsFilterFragment.periodStartText = "";
                statisticsFilterFragment.periodEndText = "";
            } else {
                statisticsFilterFragment.periodStartMonth = 0;
                statisticsFilterFragment.periodEndMonth = statisticsFilterFragment.periodLabels.length - 1;
                statisticsFilterFragment.periodStartText = "";
                statisticsFilterFragment.periodEndText = "";
            }
        } else if (position < 3) {
            statisticsFilterFragment.filterHeaderLayout.setVisibility(View.VISIBLE);
            statisticsFilterFragment.showDetailsFlag = false;
            statisticsFilterFragment.setupPeriodSpinners();
            statisticsFilterFragment.periodStartSpinner.setSelection(0);
            Spinner periodEndSpinner = statisticsFilterFragment.periodEndSpinner;
            periodEndSpinner.setSelection(periodEndSpinner.getAdapter().getCount() - 1);
            if (statisticsFilterFragment.getString(R.string.SIC_Message_42).equals(statisticsFilterFragment.periodType)) {
                statisticsFilterFragment.periodStartMonth = 1;
                statisticsFilterFragment.periodEndMonth = 12;
                // For the numbered type the range texts are the numbers themselves, "1" and "12";
                // otherwise they are the first and last labels.
                statisticsFilterFragment.periodStartText = String.valueOf(1);
                statisticsFilterFragment.periodEndText = String.valueOf(statisticsFilterFragment.periodEndMonth);
            } else {
                statisticsFilterFragment.periodStartMonth = 0;
                statisticsFilterFragment.periodEndMonth = statisticsFilterFragment.periodLabels.length - 1;
                statisticsFilterFragment.periodStartText = statisticsFilterFragment.periodLabels[0];
                String[] periodLabels = statisticsFilterFragment.periodLabels;
                statisticsFilterFragment.periodEndText = periodLabels[periodLabels.length - 1];
            }
        } else if (position < 4) {
            // Week-based periods: rebuild the week labels and their start dates
            statisticsFilterFragment.filterHeaderLayout.setVisibility(View.VISIBLE);
            statisticsFilterFragment.showDetailsFlag = true;
            if (statisticsFilterFragment.getString(R.string.SIC_Message_42).equals(statisticsFilterFragment.periodType)) {
                // Weeks are counted from 1 January of the current year, one entry for each element
                // of monthLabelsLong, each a week after the previous one.
                Calendar calendar = Calendar.getInstance();
                calendar.set(Calendar.DAY_OF_MONTH, 1);
                calendar.set(Calendar.MONTH, 0);
                statisticsFilterFragment.periodValues = new ArrayList<>();
                // weekNumber is one-based and wraps from 53 back to 1. If 1 January falls in week
                // 53, the first label is monthLabelsLong[52] and the next is monthLabelsLong[0].
                int weekNumber = calendar.get(Calendar.WEEK_OF_YEAR);
                statisticsFilterFragment.periodLabels = new String[statisticsFilterFragment.monthLabelsLong.length];
                for (int index = 0; index < statisticsFilterFragment.monthLabelsLong.length; index++) {
                    // Each date is moved to the first day of its own week before formatting, so
                    // the stored values are week starts in yyyy-MM-dd.
                    calendar.set(Calendar.DAY_OF_WEEK, calendar.getFirstDayOfWeek());
                    String format = new SimpleDateFormat("yyyy-MM-dd").format(calendar.getTime());
                    statisticsFilterFragment.periodValues.add(format);
                    statisticsFilterFragment.periodLabels[index] = statisticsFilterFragment.monthLabelsLong[weekNumber - 1];
                    weekNumber++;
                    if (weekNumber > 53) {
                        weekNumber = 1;
                    }
                    calendar.add(Calendar.WEEK_OF_YEAR, 1);
                }
                Calendar januaryFirst = Calendar.getInstance();
                januaryFirst.set(Calendar.DAY_OF_MONTH, 1);
                januaryFirst.set(Calendar.MONTH, 0);
                // When 1 January is in week 1 but falls after the week's first day, that week's
                // start lies in the previous year, so the first value is replaced by 1 January
                // itself. With weeks starting on Monday and 1 January on a Wednesday, the first
                // value becomes that Wednesday instead of the Monday before.
                if (januaryFirst.get(Calendar.WEEK_OF_YEAR) == 1 && januaryFirst.getFirstDayOfWeek() < januaryFirst.get(Calendar.DAY_OF_WEEK)) {
                    String januaryFirstDate = new SimpleDateFormat("yyyy-MM-dd").format(januaryFirst.getTime());
                    statisticsFilterFragment.periodValues.remove(0);
                    statisticsFilterFragment.periodValues.add(0, januaryFirstDate);
                }
                // One adapter backs both spinners, so start and end offer the same entries; both
                // get fresh listeners once the adapter is replaced.
                ArrayAdapter arrayAdapter = new ArrayAdapter(statisticsFilterFragment.activity, 17367049, statisticsFilterFragment.periodLabels);
                statisticsFilterFragment.periodStartSpinner.setAdapter(arrayAdapter);
                statisticsFilterFragment.periodEndSpinner.setAdapter(arrayAdapter);
                statisticsFilterFragment.periodStartSpinner.setOnItemSelectedListener(new SearchSpinnerListener(statisticsFilterFragment));
                statisticsFilterFragment.periodEndSpinner.setOnItemSelectedListener(new PeriodEndSpinnerListener(statisticsFilterFragment));
            } else if (statisticsFilterFragment.getString(R.string.SIC_Message_40).equals(statisticsFilterFragment.periodType)) {
                Calendar startCalendar = Calendar.getInstance();
                Calendar endCalendar = Calendar.getInstance();
                // A date that fails to parse leaves its calendar at the current time.
                try {
                    startCalendar.setTime(new SimpleDateFormat("yyyy-MM-dd").parse(statisticsFilterFragment.session.accountingBeginDate));
                } catch (ParseException unused) {
                }
                try {
                    endCalendar.setTime(new SimpleDateFormat("yyyy-MM-dd").parse(statisticsFilterFragment.session.accountingEndDate));
                } catch (ParseException unused2) {
                }
                // The end moves to the start of the week after the one holding the end date, so
                // the before test still includes the end date's week.
                endCalendar.set(Calendar.DAY_OF_WEEK, endCalendar.getFirstDayOfWeek());
                endCalendar.add(Calendar.WEEK_OF_YEAR, 1);
                ArrayList labels = new ArrayList();
                statisticsFilterFragment.periodValues = new ArrayList<>();
                int weekNumber = startCalendar.get(Calendar.WEEK_OF_YEAR);
                while (startCalendar.before(endCalendar)) {
                    startCalendar.set(Calendar.DAY_OF_WEEK, startCalendar.getFirstDayOfWeek());
                    int year = startCalendar.get(Calendar.YEAR);
                    // The label comes from the calendar's own week of year plus the year, e.g. for
                    // a date in week 10 it is monthLabelsLong[9], a space and the year.
                    labels.add(statisticsFilterFragment.monthLabelsLong[startCalendar.get(Calendar.WEEK_OF_YEAR) - 1] + " " + year);
                    statisticsFilterFragment.periodValues.add(new SimpleDateFormat("yyyy-MM-dd").format(startCalendar.getTime()));
                    weekNumber++;
                    if (weekNumber > 53) {
                        weekNumber = 1;
                    }
                    startCalendar.add(Calendar.WEEK_OF_YEAR, 1);
                }
                // One label and one value are added per loop pass, so periodLabels ends up the
                // same length as periodValues.
                statisticsFilterFragment.periodLabels = new String[labels.size()];
                for (int index = 0; index < labels.size(); index++) {
                    statisticsFilterFragment.periodLabels[index] = (String) labels.get(index);
                }
                ArrayAdapter arrayAdapter = new ArrayAdapter(statisticsFilterFragment.activity, 17367049, statisticsFilterFragment.periodLabels);
                statisticsFilterFragment.periodStartSpinner.setAdapter(arrayAdapter);
                statisticsFilterFragment.periodEndSpinner.setAdapter(arrayAdapter);
                statisticsFilterFragment.periodStartSpinner.setOnItemSelectedListener(new SearchSpinnerListener(statisticsFilterFragment));
                statisticsFilterFragment.periodEndSpinner.setOnItemSelectedListener(new PeriodEndSpinnerListener(statisticsFilterFragment));
            } else if (statisticsFilterFragment.getString(R.string.SIC_Message_39).equals(statisticsFilterFragment.periodType)) {
                Calendar startCalendar = Calendar.getInstance();
                Calendar endCalendar = Calendar.getInstance();
                // fiscalStartDayMonth is read as day-month, e.g. "1-4" gives day 1 of month 4,
                // converted by toCalendarMonth; a missing or non-numeric part makes parseInt or
                // the index throw.
                String[] split = statisticsFilterFragment.session.settings.fiscalStartDayMonth.split("-");
                int month = StringUtils2.toCalendarMonth(Integer.parseInt(split[1]));
                androidx.fragment.app.FragmentActivity activity = statisticsFilterFragment.activity;
                int computeFiscalYear = StatisticsFilterFragment.computeFiscalYear(statisticsFilterFragment.session, activity);
                startCalendar.set(Calendar.MONTH, month);
                startCalendar.set(Calendar.DAY_OF_MONTH, Integer.parseInt(split[0]));
                startCalendar.set(Calendar.YEAR, computeFiscalYear);
                endCalendar.set(Calendar.MONTH, month);
                endCalendar.set(Calendar.DAY_OF_MONTH, Integer.parseInt(split[0]));
                // The end is the same day one year later, then moved to the start of the following
                // week as in the accounting case.
                endCalendar.set(Calendar.YEAR, computeFiscalYear + 1);
                endCalendar.set(Calendar.DAY_OF_WEEK, endCalendar.getFirstDayOfWeek());
                endCalendar.add(Calendar.WEEK_OF_YEAR, 1);
                ArrayList labels = new ArrayList();
                statisticsFilterFragment.periodValues = new ArrayList<>();
                int weekNumber = startCalendar.get(Calendar.WEEK_OF_YEAR);
                while (startCalendar.before(endCalendar)) {
                    startCalendar.set(Calendar.DAY_OF_WEEK, startCalendar.getFirstDayOfWeek());
                    int year = startCalendar.get(Calendar.YEAR);
                    labels.add(statisticsFilterFragment.monthLabelsLong[startCalendar.get(Calendar.WEEK_OF_YEAR) - 1] + " " + year);
                    statisticsFilterFragment.periodValues.add(new SimpleDateFormat("yyyy-MM-dd").format(startCalendar.getTime()));
                    weekNumber++;
                    if (weekNumber > 53) {
                        weekNumber = 1;
                    }
                    startCalendar.add(Calendar.WEEK_OF_YEAR, 1);
                }
                statisticsFilterFragment.periodLabels = new String[labels.size()];
                for (int index = 0; index < labels.size(); index++) {
                    statisticsFilterFragment.periodLabels[index] = (String) labels.get(index);
                }
                ArrayAdapter arrayAdapter = new ArrayAdapter(statisticsFilterFragment.activity, 17367049, statisticsFilterFragment.periodLabels);
                statisticsFilterFragment.periodStartSpinner.setAdapter(arrayAdapter);
                statisticsFilterFragment.periodEndSpinner.setAdapter(arrayAdapter);
                statisticsFilterFragment.periodStartSpinner.setOnItemSelectedListener(new SearchSpinnerListener(statisticsFilterFragment));
                statisticsFilterFragment.periodEndSpinner.setOnItemSelectedListener(new PeriodEndSpinnerListener(statisticsFilterFragment));
            }
            // After the week branches the full range is selected again; if periodType matches none
            // of the three, the spinners keep their previous adapter.
            statisticsFilterFragment.periodStartSpinner.setSelection(0);
            Spinner periodEndSpinner = statisticsFilterFragment.periodEndSpinner;
            periodEndSpinner.setSelection(periodEndSpinner.getAdapter().getCount() - 1);
            if (statisticsFilterFragment.getString(R.string.SIC_Message_42).equals(statisticsFilterFragment.periodType)) {
                statisticsFilterFragment.periodStartMonth = 1;
                // The numbered type spans weeks 1 to 53 here rather than months, so the end text
                // becomes "53".
                statisticsFilterFragment.periodEndMonth = 53;
                statisticsFilterFragment.periodStartText = String.valueOf(1);
                statisticsFilterFragment.periodEndText = String.valueOf(statisticsFilterFragment.periodEndMonth);
            } else {
                statisticsFilterFragment.periodStartMonth = 0;
                statisticsFilterFragment.periodEndMonth = statisticsFilterFragment.periodLabels.length - 1;
                statisticsFilterFragment.periodStartText = statisticsFilterFragment.periodLabels[0];
                String[] periodLabels = statisticsFilterFragment.periodLabels;
                statisticsFilterFragment.periodEndText = periodLabels[periodLabels.length - 1];
            }
        }
        // The stored label comes from periodTypeSpinner, and the range texts set above feed the
        // from and to filters.
        statisticsFilterFragment.salesPeriodLabel = statisticsFilterFragment.periodTypeSpinner.getSelectedItem().toString();
        statisticsFilterFragment.applyFilter(SearchCriteriaFragment.SearchField.MFSearchFromSales, statisticsFilterFragment.periodStartText);
        statisticsFilterFragment.applyFilter(SearchCriteriaFragment.SearchField.MFSearchToSales, String.valueOf(statisticsFilterFragment.periodEndText));
        // At position 0 the period filter is applied as empty, though salesPeriodLabel still holds
        // the selected text.
        if (position != 0) {
            statisticsFilterFragment.applyFilter(SearchCriteriaFragment.SearchField.MFSalesPeriod, statisticsFilterFragment.salesPeriodLabel);
        } else {
            statisticsFilterFragment.applyFilter(SearchCriteriaFragment.SearchField.MFSalesPeriod, "");
        }
    }

    /**
     * Nothing is reset when the selection is cleared; the last applied filters stay in place.
     */
    @Override
    public final void onNothingSelected(AdapterView adapterView) {
    }
}
