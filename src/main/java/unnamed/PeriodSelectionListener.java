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
    public final void onItemSelected(AdapterView adapterView, View view, int i, long j) {
        StatisticsFilterFragment statisticsFilterFragment = this.searchFragment;
        // Positions 0 and 1 hide the range header and select the whole range with empty bounds;
        // position 0 also sends an empty sales period.
        if (i < 2) {
            statisticsFilterFragment.filterHeaderLayout.setVisibility(View.GONE);
            statisticsFilterFragment.showDetailsFlag = false;
            statisticsFilterFragment.setupPeriodSpinners();
            if (statisticsFilterFragment.getString(R.string.SIC_Message_42).equals(statisticsFilterFragment.periodType)) {
                statisticsFilterFragment.periodStartMonth = 1;
                statisticsFilterFragment.periodEndMonth = 12;
                statisticsFilterFragment.articleSearchSummary = "";
                statisticsFilterFragment.customerFilterText = "";
            } else {
                statisticsFilterFragment.periodStartMonth = 0;
                statisticsFilterFragment.periodEndMonth = statisticsFilterFragment.periodLabels.length - 1;
                statisticsFilterFragment.articleSearchSummary = "";
                statisticsFilterFragment.customerFilterText = "";
            }
        } else if (i < 3) {
            statisticsFilterFragment.filterHeaderLayout.setVisibility(View.VISIBLE);
            statisticsFilterFragment.showDetailsFlag = false;
            statisticsFilterFragment.setupPeriodSpinners();
            statisticsFilterFragment.periodStartSpinner.setSelection(0);
            Spinner periodEndSpinner = statisticsFilterFragment.periodEndSpinner;
            periodEndSpinner.setSelection(periodEndSpinner.getAdapter().getCount() - 1);
            if (statisticsFilterFragment.getString(R.string.SIC_Message_42).equals(statisticsFilterFragment.periodType)) {
                statisticsFilterFragment.periodStartMonth = 1;
                statisticsFilterFragment.periodEndMonth = 12;
                statisticsFilterFragment.articleSearchSummary = String.valueOf(1);
                statisticsFilterFragment.customerFilterText = String.valueOf(statisticsFilterFragment.periodEndMonth);
            } else {
                statisticsFilterFragment.periodStartMonth = 0;
                statisticsFilterFragment.periodEndMonth = statisticsFilterFragment.periodLabels.length - 1;
                statisticsFilterFragment.articleSearchSummary = statisticsFilterFragment.periodLabels[0];
                String[] strArr = statisticsFilterFragment.periodLabels;
                statisticsFilterFragment.customerFilterText = strArr[strArr.length - 1];
            }
        } else if (i < 4) {
            // Week-based periods: rebuild the week labels and their start dates
            statisticsFilterFragment.filterHeaderLayout.setVisibility(View.VISIBLE);
            statisticsFilterFragment.showDetailsFlag = true;
            if (statisticsFilterFragment.getString(R.string.SIC_Message_42).equals(statisticsFilterFragment.periodType)) {
                Calendar calendar = Calendar.getInstance();
                // Starts at January 1 of the current year. One entry is made for each
                // monthLabelsLong element, with the week number wrapping 53 to 1.
                calendar.set(5, 1);
                calendar.set(2, 0);
                statisticsFilterFragment.periodValues = new ArrayList<>();
                int i2 = calendar.get(3);
                statisticsFilterFragment.periodLabels = new String[statisticsFilterFragment.monthLabelsLong.length];
                for (int i3 = 0; i3 < statisticsFilterFragment.monthLabelsLong.length; i3++) {
                    calendar.set(7, calendar.getFirstDayOfWeek());
                    String format = new SimpleDateFormat("yyyy-MM-dd").format(calendar.getTime());
                    statisticsFilterFragment.periodValues.add(format);
                    // The week number is taken as 1-based, so week 1 is read from index 0; week
                    // numbers are assumed to stay within the label array.
                    statisticsFilterFragment.periodLabels[i3] = statisticsFilterFragment.monthLabelsLong[i2 - 1];
                    i2++;
                    if (i2 > 53) {
                        i2 = 1;
                    }
                    calendar.add(3, 1);
                }
                Calendar calendar2 = Calendar.getInstance();
                calendar2.set(5, 1);
                calendar2.set(2, 0);
                // When January 1 falls in week 1 but after the first day of the week, the first
                // start date is set to January 1, so the year's first date is not moved back into
                // December.
                if (calendar2.get(3) == 1 && calendar2.getFirstDayOfWeek() < calendar2.get(7)) {
                    String format2 = new SimpleDateFormat("yyyy-MM-dd").format(calendar2.getTime());
                    statisticsFilterFragment.periodValues.remove(0);
                    statisticsFilterFragment.periodValues.add(0, format2);
                }
                ArrayAdapter arrayAdapter = new ArrayAdapter(statisticsFilterFragment.activity, 17367049, statisticsFilterFragment.periodLabels);
                statisticsFilterFragment.periodStartSpinner.setAdapter(arrayAdapter);
                statisticsFilterFragment.periodEndSpinner.setAdapter(arrayAdapter);
                statisticsFilterFragment.periodStartSpinner.setOnItemSelectedListener(new SearchSpinnerListener(statisticsFilterFragment));
                statisticsFilterFragment.periodEndSpinner.setOnItemSelectedListener(new PeriodEndSpinnerListener(statisticsFilterFragment));
            } else if (statisticsFilterFragment.getString(R.string.SIC_Message_40).equals(statisticsFilterFragment.periodType)) {
                Calendar calendar3 = Calendar.getInstance();
                Calendar calendar4 = Calendar.getInstance();
                // On a date that does not parse, the calendar keeps the current date.
                try {
                    calendar3.setTime(new SimpleDateFormat("yyyy-MM-dd").parse(statisticsFilterFragment.session.accountingBeginDate));
                } catch (ParseException unused) {
                }
                try {
                    calendar4.setTime(new SimpleDateFormat("yyyy-MM-dd").parse(statisticsFilterFragment.session.accountingEndDate));
                } catch (ParseException unused2) {
                }
                // The end is moved to the following week, so the loop below also includes the week
                // that holds the end date.
                calendar4.set(7, calendar4.getFirstDayOfWeek());
                calendar4.add(3, 1);
                ArrayList arrayList = new ArrayList();
                statisticsFilterFragment.periodValues = new ArrayList<>();
                int i4 = calendar3.get(3);
                while (calendar3.before(calendar4)) {
                    calendar3.set(7, calendar3.getFirstDayOfWeek());
                    int i5 = calendar3.get(1);
                    arrayList.add(statisticsFilterFragment.monthLabelsLong[calendar3.get(3) - 1] + " " + i5);
                    statisticsFilterFragment.periodValues.add(new SimpleDateFormat("yyyy-MM-dd").format(calendar3.getTime()));
                    i4++;
                    if (i4 > 53) {
                        i4 = 1;
                    }
                    calendar3.add(3, 1);
                }
                statisticsFilterFragment.periodLabels = new String[arrayList.size()];
                for (int i6 = 0; i6 < arrayList.size(); i6++) {
                    statisticsFilterFragment.periodLabels[i6] = (String) arrayList.get(i6);
                }
                ArrayAdapter arrayAdapter2 = new ArrayAdapter(statisticsFilterFragment.activity, 17367049, statisticsFilterFragment.periodLabels);
                statisticsFilterFragment.periodStartSpinner.setAdapter(arrayAdapter2);
                statisticsFilterFragment.periodEndSpinner.setAdapter(arrayAdapter2);
                statisticsFilterFragment.periodStartSpinner.setOnItemSelectedListener(new SearchSpinnerListener(statisticsFilterFragment));
                statisticsFilterFragment.periodEndSpinner.setOnItemSelectedListener(new PeriodEndSpinnerListener(statisticsFilterFragment));
            } else if (statisticsFilterFragment.getString(R.string.SIC_Message_39).equals(statisticsFilterFragment.periodType)) {
                Calendar calendar5 = Calendar.getInstance();
                Calendar calendar6 = Calendar.getInstance();
                // The fiscal start is taken as "day-month-…"; the weeks run from that date in the
                // computed year to the same day a year later.
                String[] split = statisticsFilterFragment.session.settings.fiscalStartDayMonth.split("-");
                int month = StringUtils2.toCalendarMonth(Integer.parseInt(split[1]));
                androidx.fragment.app.FragmentActivity activity = statisticsFilterFragment.activity;
                int computeFiscalYear = StatisticsFilterFragment.computeFiscalYear(statisticsFilterFragment.session, activity);
                calendar5.set(2, month);
                calendar5.set(5, Integer.parseInt(split[0]));
                calendar5.set(1, computeFiscalYear);
                calendar6.set(2, month);
                calendar6.set(5, Integer.parseInt(split[0]));
                calendar6.set(1, computeFiscalYear + 1);
                calendar6.set(7, calendar6.getFirstDayOfWeek());
                calendar6.add(3, 1);
                ArrayList arrayList2 = new ArrayList();
                statisticsFilterFragment.periodValues = new ArrayList<>();
                int i7 = calendar5.get(3);
                while (calendar5.before(calendar6)) {
                    calendar5.set(7, calendar5.getFirstDayOfWeek());
                    int i8 = calendar5.get(1);
                    arrayList2.add(statisticsFilterFragment.monthLabelsLong[calendar5.get(3) - 1] + " " + i8);
                    statisticsFilterFragment.periodValues.add(new SimpleDateFormat("yyyy-MM-dd").format(calendar5.getTime()));
                    i7++;
                    if (i7 > 53) {
                        i7 = 1;
                    }
                    calendar5.add(3, 1);
                }
                statisticsFilterFragment.periodLabels = new String[arrayList2.size()];
                for (int i9 = 0; i9 < arrayList2.size(); i9++) {
                    statisticsFilterFragment.periodLabels[i9] = (String) arrayList2.get(i9);
                }
                ArrayAdapter arrayAdapter3 = new ArrayAdapter(statisticsFilterFragment.activity, 17367049, statisticsFilterFragment.periodLabels);
                statisticsFilterFragment.periodStartSpinner.setAdapter(arrayAdapter3);
                statisticsFilterFragment.periodEndSpinner.setAdapter(arrayAdapter3);
                statisticsFilterFragment.periodStartSpinner.setOnItemSelectedListener(new SearchSpinnerListener(statisticsFilterFragment));
                statisticsFilterFragment.periodEndSpinner.setOnItemSelectedListener(new PeriodEndSpinnerListener(statisticsFilterFragment));
            }
            // After the adapters change, the full range is selected; the SIC_Message_42 type then
            // uses week bounds 1 to 53.
            statisticsFilterFragment.periodStartSpinner.setSelection(0);
            Spinner periodEndSpinner2 = statisticsFilterFragment.periodEndSpinner;
            periodEndSpinner2.setSelection(periodEndSpinner2.getAdapter().getCount() - 1);
            if (statisticsFilterFragment.getString(R.string.SIC_Message_42).equals(statisticsFilterFragment.periodType)) {
                statisticsFilterFragment.periodStartMonth = 1;
                statisticsFilterFragment.periodEndMonth = 53;
                statisticsFilterFragment.articleSearchSummary = String.valueOf(1);
                statisticsFilterFragment.customerFilterText = String.valueOf(statisticsFilterFragment.periodEndMonth);
            } else {
                statisticsFilterFragment.periodStartMonth = 0;
                statisticsFilterFragment.periodEndMonth = statisticsFilterFragment.periodLabels.length - 1;
                statisticsFilterFragment.articleSearchSummary = statisticsFilterFragment.periodLabels[0];
                String[] strArr2 = statisticsFilterFragment.periodLabels;
                statisticsFilterFragment.customerFilterText = strArr2[strArr2.length - 1];
            }
        }
        // The period label has to be read before the filters below use it.
        statisticsFilterFragment.salesPeriodLabel = statisticsFilterFragment.periodTypeSpinner.getSelectedItem().toString();
        statisticsFilterFragment.applyFilter(SearchCriteriaFragment.SearchField.MFSearchFromSales, statisticsFilterFragment.articleSearchSummary);
        statisticsFilterFragment.applyFilter(SearchCriteriaFragment.SearchField.MFSearchToSales, String.valueOf(statisticsFilterFragment.customerFilterText));
        if (i != 0) {
            statisticsFilterFragment.applyFilter(SearchCriteriaFragment.SearchField.MFSalesPeriod, statisticsFilterFragment.salesPeriodLabel);
        } else {
            statisticsFilterFragment.applyFilter(SearchCriteriaFragment.SearchField.MFSalesPeriod, "");
        }
    }

    @Override
    public final void onNothingSelected(AdapterView adapterView) {
    }
}
