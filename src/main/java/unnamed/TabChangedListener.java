/*
 * Fills the sales report tab that has just become current, choosing by the tab host's current
 * index rather than by tabId. Index 0 shows the summary; 2 to 6 each load one table on the report
 * and bind it to a ListView through BaseRowStyler; 1 runs an aggregate payment query and writes
 * counts and amounts into text views; 7 reads hourly sales twice, once for bar values and once for
 * axis labels, and draws a grouped bar chart. Each change calls the tab's loader again, and an
 * index above 7 changes nothing.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Color;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter;

import java.util.ArrayList;

public final class TabChangedListener implements TabHost.OnTabChangeListener
{
    public final SalesReportTabs owner;

    public TabChangedListener(SalesReportTabs owner)
    {
        this.owner = owner;
    }

    @Override
    public final void onTabChanged(String tabId)
    {
        Context context = this.owner.context;
        SalesReport report = this.owner.report;
        int currentTab = this.owner.tabHost.getCurrentTab();
        if (currentTab == 0)
        {
            this.owner.showSummary();
        }
        else if (currentTab == 3)
        {
            ListView view = (ListView)this.owner.rootView.findViewById(2131429498);
            // The table is read only after loadArticles, so the adapter gets the rows loaded for
            // this tab change; the other list tabs follow the same load-then-read order.
            report.loadArticles();
            ClientDataSet articles = report.articleTable;
            view.setAdapter(new BaseRowStyler(context, 2131624402, articles));
        }
        else if (currentTab == 2)
        {
            ListView view = (ListView)this.owner.rootView.findViewById(2131429502);
            report.loadPayments();
            ClientDataSet payments = report.paymentTable;
            view.setAdapter(new BaseRowStyler(context, 2131624408, payments));
        }
        else if (currentTab == 1)
        {
            // Positive payment amounts count as cashed and negative ones as credit, each summed
            // and counted; COUNT takes every non-null amount, so a zero amount adds to the total
            // count but to neither side. Payments 50, -10 and 0 give cashed 50 in 1, credit -10 in
            // 1, and 3 in all.
            StringBuilder query = new StringBuilder("SELECT SUM(CASE WHEN PAYPAYMENTTTCCUR > 0 THEN PAYPAYMENTTTCCUR ELSE 0 END)   AS TOTAL_ENCAISSE, SUM(CASE WHEN PAYPAYMENTTTCCUR < 0 THEN PAYPAYMENTTTCCUR ELSE 0 END)   AS TOTAL_AVOIR, SUM(CASE WHEN PAYPAYMENTTTCCUR > 0 THEN 1 ELSE 0 END) AS NB_REGL_ENCAISSE, SUM(CASE WHEN PAYPAYMENTTTCCUR < 0 THEN 1 ELSE 0 END) AS NB_REGL_AVOIR, COUNT(PAYPAYMENTTTCCUR) AS NB_REGL_TOTAL FROM STORESTATE INNER JOIN STOREHISTO ON SSTIDSTATE = SHIIDSTATE AND SHIOPERATION = '");
            Context reportContext = report.context;
            // The SHIOPERATION and ORDND2TYPE values come from the two resource ids given to
            // ColumnHelper.appendResources around the middle fragment; each fragment closes the
            // quote the previous one opened.
            ColumnHelper.appendResources(reportContext, 2132019817, query,
                    "' INNER JOIN INVOICE ON SHIIDOPERATION = INVINVOICENUMBER AND INVNOSOCAUX = SHINOSOCAUX INNER JOIN ORDERS ON INVNOINVOICE = ORDINVOICED AND ORDND2TYPE = '",
                    2132017853);
            // The joins chain state, history, invoice, order and payment rows, restricted to the
            // report's state id.
            String sql = query.append("' INNER JOIN PAYMENT ON ORDNOORDER = PAYNOORDER WHERE SSTIDSTATE = ")
                    .append(report.stateId).toString();
            Cursor cursor = DatabaseProvider.getDatabase(reportContext).rawQuery(sql, null);
            int creditCount;
            int cashedCount;
            int totalCount;
            double creditTotal;
            double cashedTotal;
            // The aggregate returns a row when the query succeeds; the zero fallback covers a
            // cursor with no row.
            if (cursor.moveToNext())
            {
                creditCount = cursor.getInt(cursor.getColumnIndex("NB_REGL_AVOIR"));
                cashedCount = cursor.getInt(cursor.getColumnIndex("NB_REGL_ENCAISSE"));
                totalCount = cursor.getInt(cursor.getColumnIndex("NB_REGL_TOTAL"));
                creditTotal = cursor.getDouble(cursor.getColumnIndex("TOTAL_AVOIR"));
                cashedTotal = cursor.getDouble(cursor.getColumnIndex("TOTAL_ENCAISSE"));
            }
            else
            {
                creditCount = 0;
                cashedCount = 0;
                totalCount = 0;
                creditTotal = 0.0D;
                cashedTotal = 0.0D;
            }
            // Credit totals are negative, so the net shown last is cashedTotal + creditTotal, e.g.
            // 50 + (-10) = 40.
            cursor.close();

            ((TextView)this.owner.rootView.findViewById(2131427971)).setText(String.valueOf(cashedCount));
            ((TextView)this.owner.rootView.findViewById(2131427969)).setText(String.valueOf(creditCount));
            ((TextView)this.owner.rootView.findViewById(2131427972)).setText(String.valueOf(totalCount));
            ((TextView)this.owner.rootView.findViewById(2131427970)).setText(NumberFormatter.formatAmount(cashedTotal, 2));
            ((TextView)this.owner.rootView.findViewById(2131427968)).setText(NumberFormatter.formatAmount(creditTotal, 2));
            ((TextView)this.owner.rootView.findViewById(2131427967)).setText(NumberFormatter.formatAmount(cashedTotal + creditTotal, 2));
        }
        else if (currentTab == 4)
        {
            ListView view = (ListView)this.owner.rootView.findViewById(2131429501);
            report.loadFamilies();
            ClientDataSet families = report.familyTable;
            view.setAdapter(new BaseRowStyler(context, 2131624406, families));
        }
        else if (currentTab == 6)
        {
            ListView view = (ListView)this.owner.rootView.findViewById(2131429508);
            report.loadVat();
            ClientDataSet vat = report.vatTable;
            view.setAdapter(new BaseRowStyler(context, 2131624409, vat));
        }
        else if (currentTab == 5)
        {
            ListView view = (ListView)this.owner.rootView.findViewById(2131429507);
            report.loadUsers();
            ClientDataSet users = report.userTable;
            view.setAdapter(new BaseRowStyler(context, 2131624410, users));
        }
        else if (currentTab == 7)
        {
            Resources resources = this.owner.resources;
            BarChart chart = (BarChart)this.owner.rootView.findViewById(2131428745);
            // Rows must come sorted by HOUR ascending: the first row gives the first hour and the
            // last row the last.
            Cursor cursor = report.getHourlySales();
            float[] turnovers = new float[0];
            int[] ticketCounts = new int[0];
            int hourCount = 0;

            try
            {
                int lastHour = 0;
                int firstHour = 0;
                boolean hasHours = false;
                try
                {
                    if (cursor.moveToLast())
                    {
                        // The range runs one hour past the last row: rows for hours 9 to 17 give
                        // lastHour 18, firstHour 9 and hourCount 18 - 9 + 1 = 10, so index 9 for
                        // hour 18 stays zero.
                        lastHour = cursor.getInt(cursor.getColumnIndex("HOUR")) + 1;
                        cursor.moveToFirst();
                        firstHour = cursor.getInt(cursor.getColumnIndex("HOUR"));
                        hourCount = lastHour - firstHour + 1;
                        hasHours = true;
                    }
                }
                catch (Exception e)
                {
                    // unreadable hour range: the chart stays empty
                    hourCount = 0;
                }

                if (hasHours)
                {
                    try
                    {
                        turnovers = new float[hourCount];
                        ticketCounts = new int[hourCount];

                        // hours without sales keep zero values
                        for (int hour = firstHour; hour <= lastHour; hour++)
                        {
                            // The cursor advances only when its row matches the hour, so a gap
                            // keeps the row for later: rows for 9 and 11 leave index 1 (hour 10)
                            // at zero and fill index 2 on the next pass.
                            if (!cursor.isAfterLast())
                            {
                                int rowHour = cursor.getInt(cursor.getColumnIndex("HOUR"));
                                float turnover = cursor.getFloat(cursor.getColumnIndex("CAHt"));
                                int tickets = cursor.getInt(cursor.getColumnIndex("NB_TICKET"));
                                if (rowHour == hour)
                                {
                                    int index = hour - firstHour;
                                    turnovers[index] = turnover;
                                    ticketCounts[index] = tickets;
                                    cursor.moveToNext();
                                }
                            }
                        }
                    }
                    catch (Exception e)
                    {
                        // keep the values read so far
                    }
                }
            }
            finally
            {
                // Closed in finally so an exception while reading still releases the cursor.
                cursor.close();
            }

            // Bars are placed at index i, not at the hour; the labels built below turn each index
            // back into its hour.
            ArrayList<BarEntry> turnoverEntries = new ArrayList<>();
            for (int i = 0; i < hourCount; i++)
            {
                float turnover = turnovers[i];
                turnoverEntries.add(new BarEntry(i, turnover));
            }

            BarDataSet turnoverSet = new BarDataSet(turnoverEntries, "CA(Ht)");
            // The right axis uses the same green.
            turnoverSet.setColors(new int[]{Color.GREEN});
            turnoverSet.setDrawValues(true);
            turnoverSet.setAxisDependency(YAxis.AxisDependency.RIGHT);

            ArrayList<BarEntry> ticketEntries = new ArrayList<>();
            for (int i = 0; i < hourCount; i++)
            {
                float tickets = ticketCounts[i];
                ticketEntries.add(new BarEntry(i, tickets));
            }

            BarDataSet ticketSet = new BarDataSet(ticketEntries, "Nbre Tickets");
            ticketSet.setColors(new int[]{resources.getColor(2131100715)});
            ticketSet.setDrawValues(true);
            ticketSet.setAxisDependency(YAxis.AxisDependency.LEFT);

            ArrayList dataSets = new ArrayList<>();
            // The ticket set is added first, so in each group its bar sits to the left of the
            // turnover bar.
            dataSets.add(ticketSet);
            dataSets.add(turnoverSet);
            BarData data = new BarData(dataSets);
            chart.setData(data);
            int dataSetCount = data.getDataSetCount();
            // With two sets each bar is 0.95 / 2 = 0.475 wide, and groupBars with a group space of
            // 0.05 and bar space 0 makes each group 2 × 0.475 + 0.05 = 1.0 wide, so group i starts
            // at x = i and fits the axis running from 0 to the label count.
            data.setBarWidth(0.95F / (dataSetCount == 0 ? 1 : dataSetCount));
            data.groupBars(0.0F, 0.05F, 0.0F);

            ArrayList<String> labels = new ArrayList<>();
            // The hourly query runs again for the labels, reading HOUR as text, and uses the same
            // last-plus-one range, so for hours 9 to 17 it gives 10 labels, matching hourCount;
            // try-with-resources closes this cursor.
            try (Cursor hours = report.getHourlySales())
            {
                if (hours.moveToLast())
                {
                    int lastHour = Integer.parseInt(hours.getString(hours.getColumnIndex("HOUR"))) + 1;
                    hours.moveToFirst();
                    for (int hour = Integer.parseInt(hours.getString(hours.getColumnIndex("HOUR"))); hour <= lastHour; hour++)
                    {
                        // Hours below 10 get a leading zero: 9 becomes "09.00" and 14 stays
                        // "14.00".
                        String label = "" + hour;
                        if (hour < 10)
                        {
                            label = "0" + hour;
                        }
                        labels.add(label + ".00");
                    }
                }
            }
            catch (Exception e)
            {
                // the axis is drawn without labels
            }

            String[] labelArray = labels.toArray(new String[0]);
            XAxis xAxis = chart.getXAxis();
            xAxis.setValueFormatter(new IndexAxisValueFormatter(labelArray));
            xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
            xAxis.setLabelCount(labelArray.length);
            // Centered labels with the axis from 0 to the label count put each label under the
            // middle of its one-unit group.
            xAxis.setCenterAxisLabels(true);
            xAxis.setAxisMinimum(0.0F);
            xAxis.setAxisMaximum(labelArray.length);

            YAxis axisLeft = chart.getAxisLeft();
            axisLeft.setDrawLabels(true);
            axisLeft.setDrawGridLines(false);
            // The left axis takes the ticket bars' colour resource, matching the right axis to the
            // green turnover bars.
            axisLeft.setTextColor(resources.getColor(2131100715));
            axisLeft.setAxisLineColor(resources.getColor(2131100715));
            axisLeft.setAxisLineWidth(2.0F);

            YAxis axisRight = chart.getAxisRight();
            axisRight.setDrawLabels(true);
            axisRight.setDrawGridLines(false);
            axisRight.setTextColor(Color.GREEN);
            axisRight.setAxisLineColor(Color.GREEN);
            axisRight.setAxisLineWidth(2.0F);

            chart.setDescription(null);
            // Animates both axes over 1500 ms; invalidate then requests a redraw with the new
            // data.
            chart.animateXY(1500, 1500);
            chart.invalidate();
        }
    }
}
