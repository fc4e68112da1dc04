/*
 * Lists the order lines for one period of a report. onCreate reads the report settings from the
 * fragment arguments and sets up the action bar. It then builds sqlQuery: each line's order
 * number, a customer label, an article label, an indicator value chosen by the period type, and
 * its date, filtered by year and month or week unless a date range was given. onViewCreated fills
 * the header from the same fields, turning the period number into a month or week name, and starts
 * a ScreenTask. Without arguments, neither the query nor the header is built. onDestroy hands
 * reportTask to DatabaseHelper.closeAll.
 */
package unnamed;

import android.view.WindowManager;
import fr.fendato.android.nd2.R;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import androidx.appcompat.app.ActionBar;

public class ReportDetailFragment extends BaseFragment {
    public MobilePointsViewModel reportTask;
    public Bundle args;
    /**
     * Twelve month names read from resources; month "03" is shown as monthNames[2].
     */
    public String[] monthNames;
    /**
     * Fifty-three week names, so week 53 maps to weekNames[52].
     */
    public String[] weekNames;
    public int iconResId;
    public String subtitle;
    /**
     * Non-zero makes the subtitle argument override any other action-bar subtitle.
     */
    public int titleMode;
    /**
     * Stays the empty string when the fragment has no arguments.
     */
    public String sqlQuery;
    public String selectClause;
    public String customerFilter;
    public String whereClause;
    public String joinClause;
    public String periodLabel;
    /**
     * Month or week number as text, padded in onCreate to at least two characters.
     */
    public String period;
    public String periodType;
    public String dateField;
    public String statusLabel;
    public int sortOrder;
    public boolean isWeekly;
    /**
     * When true, no year or period filter is added and the period container is hidden.
     */
    public boolean isDateRange;
    /**
     * True only for the three period types whose indicator is an amount; those also get the
     * currency symbol on statusLabel.
     */
    public boolean hasDiscountOption;
    public TextView periodView;
    public TextView subtitleView;
    public TextView titleView;
    public TextView typeView;
    public TextView statusView;
    public TextView typeHeaderView;
    public ListView listView;
    public LinearLayout containerView;
    public MobilePointsAdapter reportAdapter;
    public ActionBar actionBar;

    public ReportDetailFragment() {
        isWeekly = false;
    }

    @Override
    public final boolean usesOptionsMenu() {
        return true;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments can be null; args then stays null and everything below that depends on it
        // is skipped.
        Bundle bundle = getArguments();

        if (bundle != null) {
            args = bundle;
            iconResId = bundle.getInt(getString(R.string.extra_action_bar_icon));
            titleMode = args.getInt(getString(R.string.extra_action_bar_title_mode));
            subtitle = args.getString(getString(R.string.extra_action_bar_subtitle));
        }
        monthNames = (new String[]{getString(R.string.month_1), getString(R.string.month_2), getString(R.string.month_3), getString(R.string.month_4), getString(R.string.month_5), getString(R.string.month_6), getString(R.string.month_7), getString(R.string.month_8), getString(R.string.month_9), getString(R.string.month_10), getString(R.string.month_11), getString(R.string.month_12)});
        weekNames = (new String[]{getString(R.string.week_1), getString(R.string.week_2), getString(R.string.week_3), getString(R.string.week_4), getString(R.string.week_5), getString(R.string.week_6), getString(R.string.week_7), getString(R.string.week_8), getString(R.string.week_9), getString(R.string.week_10), getString(R.string.week_11), getString(R.string.week_12), getString(R.string.week_13), getString(R.string.week_14), getString(R.string.week_15), getString(R.string.week_16), getString(R.string.week_17), getString(R.string.week_18), getString(R.string.week_19), getString(R.string.week_20), getString(R.string.week_21), getString(R.string.week_22), getString(R.string.week_23), getString(R.string.week_24), getString(R.string.week_25), getString(R.string.week_26), getString(R.string.week_27), getString(R.string.week_28), getString(R.string.week_29), getString(R.string.week_30), getString(R.string.week_31), getString(R.string.week_32), getString(R.string.week_33), getString(R.string.week_34), getString(R.string.week_35), getString(R.string.week_36), getString(R.string.week_37), getString(R.string.week_38), getString(R.string.week_39), getString(R.string.week_40), getString(R.string.week_41), getString(R.string.week_42), getString(R.string.week_43), getString(R.string.week_44), getString(R.string.week_45), getString(R.string.week_46), getString(R.string.week_47), getString(R.string.week_48), getString(R.string.week_49), getString(R.string.week_50), getString(R.string.week_51), getString(R.string.week_52), getString(R.string.week_53)});
        actionBar = activity.getSupportActionBar();
        // Later calls override earlier ones. The title ends as the extra_order_after_validation
        // string. The subtitle starts as a fixed resource, is replaced by buildTitle when
        // iconResId is non-zero, and then by the subtitle argument when titleMode is non-zero, so
        // with both set the argument wins.
        if (actionBar != null) {
            actionBar.setTitle(R.string.module_name_sale);
            actionBar.setSubtitle(2132022115);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.show();
            actionBar.setTitle(getString(R.string.extra_order_after_validation));
            actionBar.setHomeAsUpIndicator(R.drawable.filter);
            if (iconResId != 0) {
                actionBar.setSubtitle(EventLogger2.buildTitle(activity, iconResId));
            }
            if (titleMode != 0) {
                actionBar.setSubtitle(subtitle);
            }
        }
        // These resets run on every onCreate, so without arguments sqlQuery is the empty string.
        sqlQuery = "";
        selectClause = "";
        customerFilter = "";
        whereClause = "";
        dateField = "";
        isDateRange = false;
        joinClause = "";
        if (this.args != null) {
            isWeekly = args.getBoolean(getString(R.string.extra_is_weekly), false);
            sortOrder = args.getInt(getString(R.string.extra_sort_order));
            customerFilter = args.getString(getString(R.string.extra_customer_filter));
            joinClause = args.getString(getString(R.string.extra_join_clause));
            whereClause = args.getString(getString(R.string.extra_where_clause));
            periodLabel = args.getString(getString(R.string.extra_period_label));
            period = args.getString(getString(R.string.extra_period));
            isDateRange = args.getBoolean(getString(R.string.extra_is_date_range));
            // Pads a single digit, so "3" becomes "03" to match the two-digit text strftime('%m')
            // returns, while "12" is left as is. In the weekly filter the value is unquoted, so
            // SQLite reads "07" as the number 7.
            if (period.length() < 2) {
                period = "0" + period;
            }
            periodType = args.getString(getString(R.string.extra_period_type));
            statusLabel = args.getString(getString(R.string.extra_status_label));
            dateField = args.getString(getString(R.string.extra_date_field));
            String currentPeriodType = periodType;
            boolean isMonetaryPeriod =
                    currentPeriodType.equals(this.getString(
                            R.string.menu_report_period_type_e0))
                            || currentPeriodType.equals(this.getString(
                            R.string.menu_report_period_type_e1))
                            || currentPeriodType.equals(this.getString(
                            R.string.menu_report_period_type_e2));
            hasDiscountOption = isMonetaryPeriod;
            // A statusLabel of "Total" becomes "Total" plus a space plus the session's currency
            // symbol.
            if (isMonetaryPeriod) {
                StringBuilder event = (new StringBuilder()).append(statusLabel).append(" ");
                statusLabel = event.append(SessionManager.getInstance(activity).currencySymbol).toString();
            }
            // Chooses the indicator expression from the period type; each chosen text ends in ",
            // \n" so the date column can follow it directly in the select list.
            String indicatorSelect = "";
            String indicatorType = periodType;

            if (indicatorType.equals(getString(R.string.menu_report_period_type_e0))) {
                // Net line amount: base price less the order discount and the ODLESCOMPTEHT
                // amount.
                indicatorSelect = "(ODLHTBASEPRICE - ODLORDERDISCOUNTHT - ODLESCOMPTEHT) AS INDICATOR_DETAILS, \n";
            } else if (indicatorType.equals(getString(R.string.menu_report_period_type_e1))) {
                // Same net amount, less each of the MTACCISESHT, MTVIGNETTEHT and MTROYALTIEHT
                // amounts whose matching INCLUDED flag equals 1.
                indicatorSelect = "(ODLHTBASEPRICE - ODLORDERDISCOUNTHT - ODLESCOMPTEHT - (CASE WHEN ACCISESINCLUDED == 1 THEN MTACCISESHT ELSE 0 END  + CASE WHEN VIGNETTEINCLUDED == 1 THEN MTVIGNETTEHT ELSE 0 END  + CASE WHEN ROYALTIEINCLUDED == 1 THEN MTROYALTIEHT ELSE 0 END )) AS INDICATOR_DETAILS, \n";
            } else if (indicatorType.equals(getString(R.string.menu_report_period_type_e2))) {
                indicatorSelect = "";

                // The margin comes from the session's marginMode. The three PV codes subtract
                // quantity times a fixed unit-cost column. Each cost-column name subtracts
                // quantity times that column unless marginBasis is -1, in which case only the cost
                // itself is taken. An unknown marginMode leaves the text empty.
                if (!StringUtils3.isEmpty(SessionManager.getInstance(activity).settings.marginMode)) {
                    String priceField = SessionManager.getInstance(activity).settings.marginMode;
                    switch (priceField) {
                        case "PV-P2":
                            indicatorSelect = "(ODLHTBASEPRICE - ODLORDERDISCOUNTHT - ODLESCOMPTEHT) - (ODLQUANTITYORDER * ODLSECONDPRICE)";
                            break;
                        case "PV-PA":
                            indicatorSelect = "(ODLHTBASEPRICE - ODLORDERDISCOUNTHT - ODLESCOMPTEHT) - (ODLQUANTITYORDER * ODLHTBASEBUYCOSTUNITPRICE)";
                            break;
                        case "PV-PR":
                            indicatorSelect = "(ODLHTBASEPRICE - ODLORDERDISCOUNTHT - ODLESCOMPTEHT) - (ODLQUANTITYORDER * ODLHTNETBASECOSTUNITPRICE)";
                            break;
                        case "ODLHTBASECOSTUNITCOSTPRICE2":
                            indicatorSelect = (SessionManager.getInstance(activity).settings.marginBasis != -1)
                                    ? "(ODLHTBASEPRICE - ODLORDERDISCOUNTHT - ODLESCOMPTEHT) - (ODLQUANTITYORDER * ODLHTBASECOSTUNITCOSTPRICE2)"
                                    : "ODLQUANTITYORDER * ODLHTBASECOSTUNITCOSTPRICE2";
                            break;
                        case "ODLHTBASECOSTUNITCOSTPRICEF2":
                            indicatorSelect = (SessionManager.getInstance(activity).settings.marginBasis != -1)
                                    ? "(ODLHTBASEPRICE - ODLORDERDISCOUNTHT - ODLESCOMPTEHT) - (ODLQUANTITYORDER * ODLHTBASECOSTUNITCOSTPRICEF2)"
                                    : "ODLQUANTITYORDER * ODLHTBASECOSTUNITCOSTPRICEF2";
                            break;
                        case "ODLHTBASECOSTUNITCOSTPRICEF3": {
                            indicatorSelect = (SessionManager.getInstance(activity).settings.marginBasis != -1)
                                    ? "(ODLHTBASEPRICE - ODLORDERDISCOUNTHT - ODLESCOMPTEHT) - (ODLQUANTITYORDER * ODLHTBASECOSTUNITCOSTPRICEF3)"
                                    : "ODLQUANTITYORDER * ODLHTBASECOSTUNITCOSTPRICEF3";
                            break;
                        }
                        case "ODLHTBASECOSTUNITCOSTPRICEF4": {
                            indicatorSelect = (SessionManager.getInstance(activity).settings.marginBasis != -1)
                                    ? "(ODLHTBASEPRICE - ODLORDERDISCOUNTHT - ODLESCOMPTEHT) - (ODLQUANTITYORDER * ODLHTBASECOSTUNITCOSTPRICEF4)"
                                    : "ODLQUANTITYORDER * ODLHTBASECOSTUNITCOSTPRICEF4";
                            break;
                        }
                        case "ODLHTBASECOSTUNITCOSTPRICEF5": {
                            indicatorSelect = (SessionManager.getInstance(activity).settings.marginBasis != -1)
                                    ? "(ODLHTBASEPRICE - ODLORDERDISCOUNTHT - ODLESCOMPTEHT) - (ODLQUANTITYORDER * ODLHTBASECOSTUNITCOSTPRICEF5)"
                                    : "ODLQUANTITYORDER * ODLHTBASECOSTUNITCOSTPRICEF5";
                            break;
                        }
                    }
                }
                // This wraps the margin in parentheses. If no field matched, the result is "(0) AS
                // INDICATOR_DETAILS".
                indicatorSelect = "(" + (indicatorSelect.isEmpty() ? "0" : indicatorSelect) + ") AS INDICATOR_DETAILS, \n";
            } else if (indicatorType.equals(getString(R.string.menu_report_period_type_quantity))) {
                indicatorSelect = "(ODLQUANTITYORDER) AS INDICATOR_DETAILS, \n";
            } else if (indicatorType.equals(getString(R.string.menu_report_period_type_packages))) {
                // Uses the quantity of the highest-numbered package whose name is set: if
                // ODLPACKAGE5 is empty but ODLPACKAGE4 is not, ODLQTEPACKAGE4 is taken; with no
                // package set it is 0.
                indicatorSelect = "(CASE WHEN (coalesce(ODLPACKAGE5, '') <> '') THEN ODLQTEPACKAGE5 \n WHEN (coalesce(ODLPACKAGE4, '') <> '') THEN ODLQTEPACKAGE4\n WHEN (coalesce(ODLPACKAGE3, '') <> '') THEN ODLQTEPACKAGE3\n WHEN (coalesce(ODLPACKAGE2, '') <> '') THEN ODLQTEPACKAGE2\n WHEN (coalesce(ODLPACKAGE1, '') <> '') THEN ODLQTEPACKAGE1 ELSE 0 END ) AS INDICATOR_DETAILS, \n";
            } else if (indicatorType.equals(getString(R.string.menu_report_period_type_volume_equivalent))) {
                indicatorSelect = "(ODLVOLEFFECTIF / 0.75) AS INDICATOR_DETAILS, \n";
            } else if (indicatorType.equals(getString(R.string.menu_report_period_type_volume))) {
                indicatorSelect = "(ODLVOLEFFECTIF) AS INDICATOR_DETAILS, \n";
            }
            // Without a known indicator type the column falls back to "0"
            String indicatorColumn = "0";
            if (!"".equals(indicatorSelect)) {
                indicatorColumn = indicatorSelect;
            }
            // The customer join is added only when the joinClause argument lacks that alias, so
            // the customer columns in the select have a source without the alias being joined
            // twice.
            if (!joinClause.contains("CUSTOMER_JOIN_ORDERS")) {
                joinClause = (new StringBuilder()).append(joinClause).append(" INNER JOIN CUSTOMER AS CUSTOMER_JOIN_ORDERS ON CUSTOMER_JOIN_ORDERS.CUSNOCUSTOMER = MSTAT_ORDERS.ORDNOCUSTOMER \n").toString();
            }
            // Columns: order number, a "number-name first-name company" customer label with
            // missing parts turned into empty strings, an "article - designation" label, then the
            // indicator.
            selectClause = (new StringBuilder()).append("SELECT ODLNOORDER, \n").append("coalesce(CUSTOMER_JOIN_ORDERS.CUSNOCUSTOMER,'') || '-' || coalesce(CUSTOMER_JOIN_ORDERS.CUSNAME, '') || ' ' || coalesce(CUSTOMER_JOIN_ORDERS.CUSFIRSTNAME, '') || ' ' || coalesce(CUSTOMER_JOIN_ORDERS.CUSSOCIALREASON,'') AS DES_CUSTOMER, \n").append("MSTAT_ORDERLINE.ODLNOARTICLE || ' - ' || coalesce(MSTAT_ORDERLINE.ODLARTDESIGN, '') AS DES_ARTICLE, \n").append(indicatorColumn).toString();
            // The date field name from the arguments is selected as DATEFIELD, straight after the
            // indicator text.
            selectClause = (new StringBuilder()).append(selectClause).append(dateField).append(" AS DATEFIELD \n").toString();
            // Both filters start with AND and compare strftime text. The year must equal
            // periodLabel exactly, and for period "03" the month filter reads AND strftime('%m',
            // date ) = '03'.
            if (!isDateRange) {
                whereClause = (new StringBuilder()).append(whereClause).append("AND strftime('%Y', ").append(dateField).append(" ) = '").append(periodLabel).append("' \n").toString();
                if (isWeekly) {
                    // Week number: the date is moved back three days and then forward to the next
                    // Thursday, which lands on the Thursday of its Monday-to-Sunday week. That
                    // Thursday's day of year less one, divided by 7 with integer division, plus
                    // one gives the week. A Thursday on day 10 gives (10 - 1) / 7 + 1 = 2. The
                    // year filter above still reads the original date.
                    whereClause = (new StringBuilder()).append(whereClause).append("AND ((strftime('%j', date(").append(dateField).append(", '-3 days', 'weekday 4')) - 1) / 7 + 1) = ").append(period).append(" \n").toString();
                } else {
                    whereClause = (new StringBuilder()).append(whereClause).append("AND strftime('%m', ").append(dateField).append(" ) = '").append(period).append("' \n").toString();
                }
            }
            // Pieces are joined in this order with no separators, so customerFilter, joinClause
            // and whereClause from the arguments must bring their own spacing, and something
            // before the AND filters must open the WHERE condition.
            sqlQuery = (new StringBuilder())
                    .append(selectClause)
                    .append(customerFilter)
                    .append(joinClause)
            .append(whereClause)
            .append(" ORDER BY ODLNOORDER DESC")
            .toString();
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The soft keyboard is kept hidden while this screen is shown.
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        return inflater.inflate(R.layout.report_detail_fragment, container, false);
    }

    @Override
    public final void onDestroy() {
        DatabaseHelper.closeAll(reportTask);
        super.onDestroy();
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        subtitleView = view.findViewById(R.id.table_row_line2);
        periodView = view.findViewById(R.id.table_row_line3);
        typeView = view.findViewById(R.id.table_row_icon);
        titleView = view.findViewById(R.id.table_row_line1);
        listView = view.findViewById(R.id.list_view);
        typeHeaderView = view.findViewById(R.id.text_type);
        statusView = view.findViewById(R.id.text_status);
        containerView = rootView.findViewById(R.id.container);
        // Without arguments the header views stay as inflated and no ScreenTask starts, so nothing
        // is loaded.
        if (args != null) {
            typeView.setText(periodType);
            typeHeaderView.setText(periodType);
            String statusText = "";
            // Only three date fields have a label; any other leaves the status text empty.
            switch (dateField) {
                case "ORDEFFECTIVEEXPDATE":
                    statusText = getString(R.string.order_main_edi_berror);
                    break;
                case "ORDDELIVERYDATE":
                    statusText = getString(R.string.order_main_delivery_date);
                    break;
                case "INVVALIDATE":
                    statusText = getString(R.string.invoice_type_invoice);
                    break;
            }

            statusView.setText(statusText);
            // For a date range the period container is hidden and periodLabel shows in periodView.
            // Otherwise periodLabel goes to the subtitle row and the period number picks a name:
            // "03" gives Integer.valueOf 3 and monthNames[2], and week "53" gives weekNames[52].
            if (isDateRange) {
                containerView.setVisibility(View.GONE);
                periodView.setText(periodLabel);
            } else {
                containerView.setVisibility(View.VISIBLE);
                subtitleView.setText(periodLabel);
                if (isWeekly) {
                    periodView.setText(weekNames[Integer.valueOf(period) - 1]);
                } else {
                    periodView.setText(monthNames[Integer.valueOf(period) - 1]);
                }
            }
            titleView.setText(statusLabel);
            (new ScreenTask(this, activity, ProgressMode.PROGRESS_ON)).execute();
        }
    }
}
