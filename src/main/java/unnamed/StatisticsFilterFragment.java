/*
 * Collects statistics search criteria from text fields, list pickers and spinners, and turns each
 * one into an SQL predicate kept in a String field. Focus-loss handlers and the picker listeners
 * (each handed this fragment) write those predicate and display fields. buildWhereClause then ANDs
 * every non-empty predicate into whereClause, and applyFilter reports each selection to an
 * attached FilterListener. runStatistics combines whereClause, the date and period spinners and
 * the session's period settings into one grouped SELECT per period joined by UNION, and passes it
 * with its period data to a result screen. resetFilters clears all of this shared state and
 * re-applies the customer or article given in the fragment arguments; onViewCreated must create
 * the lists and find the views before its first call.
 */
package unnamed;

import android.view.WindowManager;
import fr.ralrevex.android.fwk.adapters.ListAdapterAncestorSearch_ClientDataSet.SearchType;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import fr.fendato.android.nd2.Act_Preferences_Statistics;
import fr.fendato.android.nd2.Act_Statistics_Container;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import androidx.appcompat.app.ActionBar;

/**
 * Acts as its own click listener for the reset and run buttons, the two panel toggles and every
 * picker field, and as focus listener for the free-text fields. All dispatch is by view id in
 * onClick and onFocusChange, so a new field needs both a listener registration in onViewCreated
 * and a matching branch there.
 */
public class StatisticsFilterFragment extends BaseFragment implements View.OnClickListener, View.OnFocusChangeListener {
    // Customer fields
    public EditText customerNumberField;
    public EditText customerClassField;
    public EditText customerCategoryField;
    public EditText countryField;
    public EditText customerZipField;
    public EditText deliveryCountryField;
    public EditText deliveryZipField;
    public EditText advancedSearchField;

    // Article fields
    public EditText articleNumberField;
    public EditText articleFamilyField;
    public EditText underFamilyField;
    public EditText upperFamilyField;
    public EditText supplierField;
    public EditText articleOwnerField;
    public EditText costGroupField;

    // Order fields
    public EditText salesCountryField;
    public EditText originCountryField;
    public EditText zoneText;
    public EditText tourField;
    public EditText representativeField;

    public LinearLayout filterHeaderLayout;
    public LinearLayout criteriaPanelA, criteriaPanelB;
    public LinearLayout articlePanel;
    public LinearLayout deliveryPanel;
    public RelativeLayout mainLayout;
    public ImageButton articleButton;
    public ImageButton orderButton;
    public Button criteriaToggleButton1;
    public Button criteriaToggleButton2;
    public Spinner dateTypeSpinner, periodTypeSpinner;
    public Spinner periodStartSpinner, periodEndSpinner;

    /**
     * Default shared preferences, assigned in onViewCreated before updateHeaderLabels and the
     * panel-expansion check read them.
     */
    public SharedPreferences preferences;
    /**
     * Support action bar of the host, captured in onViewCreated; the customer and article presets
     * there call setTitle on it without a null check.
     */
    public ActionBar ab;

    // SQL filter parts. Here and below, the fields that the pickers' listeners fill carry the
    // names those listeners write them under (e.g. the customer category's SQL is customerZipFilter2).
    public String customerOrderFilter;
    public String customerZipFilter2;
    public String customerNumberFilter;
    public String deliveryZipFilter2;
    public String customerZipSqlFilter;
    public String salesDateFilter;
    public String deliveryFilter;
    public String articleFilter;
    public String articleFilterText2;
    public String ownerFilter;
    public String familyFilter;
    public String supplierFilter;
    public String ownerSqlFilter;
    public String upperFamilyFilter;
    public String advancedFilter;
    public String periodFilterText;
    public String exportZoneFilter;
    public String representativeFilter;
    public String originCountryFilter;
    public String repFilter;
    /**
     * Per-criterion SQL predicates: one slot per customer criterion (18, from criteriaViewIds1)
     * and one per article criterion (21, from articleIdCodes). resetFilters reallocates both
     * arrays filled with empty strings. buildWhereClause ANDs each non-empty slot, and
     * runStatistics scans them to decide whether the customer or article table must be joined. The
     * generic picker listener is built with the criterion number minus one, e.g. customer
     * criterion 12 passes 11.
     */
    public String[] customerCriteriaValues, articleCriteriaValues;
    /**
     * Combined predicate read by runStatistics. After resetFilters or buildWhereClause it always
     * starts with the assortment-type condition, so it is never empty once either has run. It only
     * reflects predicate changes made before the last buildWhereClause call.
     */
    public String whereClause;

    // Picker selections
    public String periodCriteriaText2;
    public String periodCriteriaText1;
    public String periodCriteriaText3;
    public String periodCriteriaText4;
    public String deliveryZipFilter;
    public String articleNumberFilter;
    public String customerZipFilter;
    public String periodCriteriaText5;
    public String advancedSearchSelection;
    public String articleOwnerFilter;
    public String articleFamilyFilter3;
    public String advancedSearchFilter;
    public String originCountrySelection;
    public String articleFamilyFilter2;
    public String[] periodSearchValues, periodSearchTexts;
    // The codes and labels of the article criteria, as the picker of criterion 21 names them
    // (the same arrays as periodSearchTexts and periodCriteriaSelection).
    public String[] searchTexts, selection;
    // Texts of the period range's start and end, as the period spinners hand them to the summary.
    public String periodStartText, periodEndText;

    // Displayed texts
    public String customerNumberText;
    public String articleSearchFilter;
    public String customerSearchFilter;
    public String countryFilter;
    public String customerZipText;
    public String articleSummaryText;
    public String deliveryZipText;
    public String articleNumberText;
    public String zipSummaryText;
    public String countrySummaryText;
    public String deliverySummaryText;
    public String supplierText;
    public String ownerText;
    public String tourSummaryText;
    public String salesDateLabel, salesPeriodLabel;
    public String customerSummaryText;
    public String exportSummaryText;
    public String customerSearchSummary;
    public String originCountryText;
    public String familySummaryText;
    public String customerCriteriaSummary;
    public String articleCriteriaSummary;
    public String[] periodCriteriaValues, periodCriteriaSelection;

    // The choice of the pickers of customer criterion 9 and article criteria 4, 7 and 8, whose
    // listeners all keep it under this one name.
    public ArrayList selectedCriteria;
    // Picker lists
    public ArrayList customerCriteria1List, customerCriteriaList2Items, customerCriteriaList3Items, articleCriteriaList4,
            articleCriteriaList5, articleCriteriaList6, articleCriteriaList7, articleCriteriaList8,
            customerCriteria9List, articleCriteriaList10, articleCriteriaList11, customerCriteria12List,
            articleCriteriaList13, articleCriteriaList14, articleCriteriaList15, articleCriteriaList16,
            articleCriteriaList17, customerCriteria18List;
    /**
     * Remaining per-criterion picker lists; onViewCreated creates every one of them and
     * resetFilters empties them in place.
     */
    public ArrayList articleCriteriaList19, articleCriteria2List, articleCriteria3List, articleCriteria4List,
            criteriaList, articleCriteria6List, articleCriteria7List, articleCriteria8List,
            articleCriteria9List, criteriaItems, articleCriteria11List, customerCriteriaList1,
            customerCriteriaList2, customerCriteriaList3, articleCriteria15List, customerCriteriaList5,
            articleCriteria17List, customerCriteriaList7, customerCriteriaList8, articleCriteria20List,
            customerCriteriaList10;
    /**
     * Lists for the fixed pickers, each handed to one picker branch in onClick. countryList,
     * countryList2, countryList3 and originCountryList all serve pickers over the COUNTRY table
     * but stay separate.
     */
    public ArrayList customerCategoryList, customerClassList, countryList, countryList2;
    public ArrayList articleFamilyList, underFamilyList, upperFamilyList, costGroupList;
    public ArrayList countryList3, originCountryList, exportZoneList, tourList, representativeList;

    /**
     * View ids of the 18 customer criterion fields in criterion order: entry 0 opens the
     * CUSCRITERIA1 picker in onClick and entry 17 opens CUSCRITERIA18. Its length sizes
     * customerCriteriaValues, periodCriteriaValues and periodSearchValues, and each field gets its
     * position as a string tag.
     */
    public final int[] criteriaViewIds1 = {2131427825, 2131427835, 2131427836, 2131427837, 2131427838, 2131427839,
            2131427840, 2131427841, 2131427842, 2131427826, 2131427827, 2131427828, 2131427829, 2131427830,
            2131427831, 2131427832, 2131427833, 2131427834};
    /**
     * View ids of the 21 article criterion fields in criterion order, from ARTCRITERIA1 to
     * ARTCRITERIA21 as dispatched in onClick. Its length sizes articleCriteriaValues and the
     * shared selection and search-text arrays. The listener and clearing loops iterate over
     * articleCriteriaValues, which has this same length.
     */
    public final int[] articleIdCodes = {2131427797, 2131427808, 2131427811, 2131427812, 2131427813, 2131427814,
            2131427815, 2131427816, 2131427817, 2131427798, 2131427799, 2131427800, 2131427801, 2131427802,
            2131427803, 2131427804, 2131427805, 2131427806, 2131427807, 2131427809, 2131427810};

    // Launch parameters when opened from a customer or an article
    public int selectedCustomerNumber;
    /**
     * Zero means no article was given. A non-zero number presets the ODLNOARTICLE filter at
     * creation and after every reset; at creation it also hides the article panel.
     */
    public int selectedArticleNumber;
    public String selectedArticleLabel = "";
    /**
     * Passed unchanged to the result screen by runStatistics under its own argument key.
     */
    public boolean showDetailsFlag = false;

    /**
     * 1-based positions into periodValues for the chosen start and end of the range. resetFilters
     * sets 1 and 12, and runStatistics refuses a start after the end. Period-type position 1
     * forces them back to 1 and 12 before they are sent on.
     */
    public int periodStartMonth, periodEndMonth;
    public String articleFilterText;
    /**
     * Set only in onAttach when the host implements FilterListener. While it is null, applyFilter
     * neither notifies nor records anything.
     */
    public FilterListener filterListener;
    /**
     * Last non-null value per SearchField reported through applyFilter, cleared by resetFilters.
     * runStatistics passes it on, to the container activity, only when the fragment has no
     * arguments.
     */
    public HashMap filterValuesMap;
    /**
     * periodJoinFragment, periodOrderText and periodOrderColumn are cleared at the start of
     * runStatistics. They are filled with the FROM clause, the joins and the date column only when
     * both a date type and a period type are chosen.
     */
    public String periodJoinFragment;
    /**
     * Maps each period index, as a string, to the complete WHERE clause used for that period's
     * SELECT; rebuilt on every runStatistics call and sent with the query.
     */
    public HashMap periodQueryMap;
    public String periodOrderColumn;
    /**
     * Twelve short month labels, index 0 for the first month. setupPeriodSpinners shows them
     * directly for the plain yearly type, and indexes them with the month number minus one to
     * label accounting and fiscal months.
     */
    public String[] monthLabels;
    /**
     * 53 strings loaded in onViewCreated; the same count appears as the end position that
     * runStatistics checks in its weekly branch.
     */
    public String[] monthLabelsLong;
    /**
     * Labels for the accounting and fiscal period spinners, one per month entry, each a month
     * label followed by its year.
     */
    public String[] periodLabels;
    /**
     * First-of-month dates as yyyy-MM-dd strings, one per period spinner entry in the same order.
     * runStatistics parses the entries at periodStartMonth and periodEndMonth to bound the range.
     */
    public ArrayList<String> periodValues;
    public String periodOrderText;
    /**
     * Copy of the session's period type. onViewCreated replaces it with the fallback type when the
     * dates the chosen type needs are missing; setupPeriodSpinners and runStatistics branch on it.
     */
    public String periodType;

    /**
     * Builds the LIKE condition on ARTCOMPLEMENT for the advanced-search text. Null or empty input
     * gives an empty string, which buildWhereClause skips. Text without a slash gives a single
     * contains-match. Text with slashes gives one contains-match per non-empty part, joined with
     * AND, so every part must occur. In each part a single quote is doubled so it stays inside the
     * SQL literal, e.g. O'x becomes O''x.
     */
    public static String buildComplementSearch(String complement) {
        if (complement != null && !"".equals(complement)) {
            // No slash: one condition over the whole text, so a value such as red wine must appear
            // as that exact substring.
            if (!complement.contains("/")) {
                return SqlBuilder.concat(" ARTCOMPLEMENT like '%", complement.replace("'", "''"), "%'");
            }
            // The split parts are walked by index; null parts are skipped as well as empty ones.
            String[] splitSearch = StringUtils3.split(complement, "/");
            String complementSearch = "";
            for (int i = 0; i < splitSearch.length; i++) {
                String part = splitSearch[i];
                // Empty parts, as a doubled or trailing slash produces, are skipped. The AND
                // separator is only added once a condition already exists, so the result never
                // starts with AND.
                if (part != null && !"".equals(part)) {
                    if (!"".equals(complementSearch)) {
                        complementSearch = ColumnHelper.appendText(complementSearch, " AND");
                    }
                    // The new contains-match is appended after the conditions built so far, with
                    // its quotes doubled per part.
                    StringBuilder queryBuilder = SqlBuilder.builderOfTwo(complementSearch, " ARTCOMPLEMENT like '%");
                    complementSearch = SqlBuilder.appendAndGet(splitSearch[i].replace("'", "''"), "%'", queryBuilder);
                }
            }
            return complementSearch;
        }
        return "";
    }

    // Year in which the current fiscal year started, relative to the stored start date
    public static int computeFiscalYear(SessionManager session, Context context) {
        // The stored reference date and the fiscal start are compared as calendar dates only.
        // fiscalStartDayMonth must hold day and month separated by a hyphen, e.g. 1-7; one-digit
        // values are padded to two digits, giving 01 and 07.
        DateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
        String[] array = session.settings.fiscalStartDayMonth.split("-");
        String fday = array[0];
        String fmonth = array[1];
        if (fmonth.length() < 2) fmonth = "0" + fmonth;
        if (fday.length() < 2) fday = "0" + fday;
        // A date stored as dd/MM/yyyy HH:mm:ss under a preference key. When it is missing or
        // unparsable, the parse below fails silently and demarDate keeps the current moment, so
        // the result is then the fiscal year of today.
        String premUtil = PreferenceManager.getDefaultSharedPreferences(context)
                .getString(context.getString(2132021131), "");

        Calendar demarDate = Calendar.getInstance();
        Calendar fiscaldate = Calendar.getInstance();

        // Parse failures are swallowed in all three steps, leaving each calendar as it was before
        // that step.
        try {
            demarDate.setTime(dateFormat.parse(premUtil));
        } catch (ParseException e) {
        }

        // Rebuilding demarDate from its year, month and day drops the time of day. Both calendars
        // then sit at midnight, so a reference date equal to the fiscal start counts as not before
        // it.
        int annee = demarDate.get(Calendar.YEAR);
        String dateDem = String.valueOf((demarDate.get(Calendar.MONTH) + 1));
        if (dateDem.length() < 2) dateDem = "0" + dateDem;
        String dated = String.valueOf(demarDate.get(Calendar.DATE));
        if (dated.length() < 2) dated = "0" + dated;

        try {
            demarDate.setTime((new SimpleDateFormat("yyyy-MM-dd")).parse(annee + "-" + dateDem + "-" + dated));
        } catch (ParseException e) {
        }
        try {
            fiscaldate.setTime((new SimpleDateFormat("yyyy-MM-dd")).parse(annee + "-" + fmonth + "-" + fday));
        } catch (ParseException e) {
        }
        // Example: fiscal start 1-7 and a reference date in March of year Y gives Y-1, since March
        // comes before July of Y; a reference date in September of Y gives Y.
        return demarDate.before(fiscaldate) ? annee - 1 : annee;
    }

    public final boolean handlesOptionsMenu() {
        return true;
    }

    /**
     * Reports a selection to the host first, then remembers it. A null field or value is still
     * forwarded, which the reset button uses to tell the host to clear, but only non-null pairs
     * are stored. A later value for the same field replaces the earlier one.
     */
    public final void applyFilter(SearchCriteriaFragment.SearchField field, String value) {
        FilterListener listener = this.filterListener;
        if (listener != null) {
            listener.onSelectionChanged(field, value);
            // Only runs when a listener is attached, so without a host FilterListener the map
            // stays empty.
            if ((field != null) && (value != null)) filterValuesMap.put(field, value);
        }
    }

    /**
     * Dispatches by view id. The view bound to orderButton clears everything and the one bound to
     * articleButton runs the query. The two toggle buttons show or hide their criteria panel and
     * switch their text between two strings. Every other branch opens a ListPickerDialog over one
     * table, searching codes by equality and designations by substring, with that picker's list
     * and a listener given this fragment.
     */
    @Override
    public final void onClick(View view) {
        int viewId = view.getId();
        if (viewId == 2131428543) {
            // The host is told to clear before resetFilters empties filterValuesMap and re-applies
            // any launch customer or article.
            applyFilter(null, null);
            resetFilters();
        } else if (viewId == 2131428544) {
            runStatistics();
        } else if (viewId == 2131428597) {
            // Visibility is read from the panel itself, so the button text follows the panel's
            // current state even after resetFilters collapsed it.
            if (criteriaPanelA.getVisibility() == View.VISIBLE) {
                criteriaPanelA.setVisibility(View.GONE);
                criteriaToggleButton1.setText(getString(2132019483));
            } else {
                criteriaPanelA.setVisibility(View.VISIBLE);
                criteriaToggleButton1.setText(getString(2132019484));
            }
        } else if (viewId == 2131428586) {
            if (criteriaPanelB.getVisibility() == View.VISIBLE) {
                criteriaPanelB.setVisibility(View.GONE);
                criteriaToggleButton2.setText(getString(2132019483));
            } else {
                criteriaPanelB.setVisibility(View.VISIBLE);
                criteriaToggleButton2.setText(getString(2132019484));
            }
        } else if (viewId == 2131427825) {
            LinkedHashMap columnMap = new LinkedHashMap<>();
            columnMap.put("PARCODEPARAM", SearchType.EQUAL);
            columnMap.put("PARDESIGNATION", SearchType.CONTAIN);

            // Each customer criterion title joins a section string and the criterion label
            // configured in the session; an unset label becomes an empty string.
            ListPickerDialog alertBox = ListPickerDialog.create(this.activity, "CUSCRITERIA1",
                    columnMap, this.customerCriteria1List,
                    getString(2132019081) + " - " + this.getCustomerCriteriaLabel(1));

            // Customer criteria 1, 12 and 18 share StatisticsCriteriaListener. It is built with
            // the picker's own list, false for the customer side, the criterion number minus one
            // and the matching SearchField. Every other customer criterion has its own listener
            // class.
            alertBox.listener = new StatisticsCriteriaListener(this, this.customerCriteria1List, false, 0, SearchCriteriaFragment.SearchField.MFCusCrit1);

            alertBox.show(this.activity);
        } else if (viewId == 2131427835) {
            LinkedHashMap columnMap = new LinkedHashMap<>();
            columnMap.put("PARCODEPARAM", SearchType.EQUAL);
            columnMap.put("PARDESIGNATION", SearchType.CONTAIN);

            ListPickerDialog alertBox = ListPickerDialog.create(this.activity, "CUSCRITERIA2",
                    columnMap, this.customerCriteriaList2Items,
                    getString(2132019081) + " - " + this.getCustomerCriteriaLabel(2));

            alertBox.listener = new CriteriaListListener3(this);

            alertBox.show(this.activity);
        } else if (viewId == 2131427836) {
            LinkedHashMap columnMap = new LinkedHashMap<>();
            columnMap.put("PARCODEPARAM", SearchType.EQUAL);
            columnMap.put("PARDESIGNATION", SearchType.CONTAIN);

            ListPickerDialog alertBox = ListPickerDialog.create(this.activity, "CUSCRITERIA3",
                    columnMap, this.customerCriteriaList3Items,
                    getString(2132019081) + " - " + this.getCustomerCriteriaLabel(3));

            alertBox.listener = new OrderCriteriaUpdater2(this);

            alertBox.show(this.activity);
        } else if (viewId == 2131427837) {
            LinkedHashMap columnMap = new LinkedHashMap<>();
            columnMap.put("PARCODEPARAM", SearchType.EQUAL);
            columnMap.put("PARDESIGNATION", SearchType.CONTAIN);

            // Customer criteria 4 to 8, 10, 11 and 13 to 17 use list fields whose names start with
            // articleCriteriaList. Article criteria 12, 13, 14, 16, 18, 19 and 21 use fields named
            // customerCriteriaList. Each list is paired with its picker by branch, not by name, so
            // keep a list and its branch together when changing either.
            ListPickerDialog alertBox = ListPickerDialog.create(this.activity, "CUSCRITERIA4",
                    columnMap, this.articleCriteriaList4,
                    getString(2132019081) + " - " + this.getCustomerCriteriaLabel(4));

            alertBox.listener = new CustomerCriteria4Listener(this);

            alertBox.show(this.activity);
        } else if (viewId == 2131427838) {
            LinkedHashMap columnMap = new LinkedHashMap<>();
            columnMap.put("PARCODEPARAM", SearchType.EQUAL);
            columnMap.put("PARDESIGNATION", SearchType.CONTAIN);

            ListPickerDialog alertBox = ListPickerDialog.create(this.activity, "CUSCRITERIA5",
                    columnMap, this.articleCriteriaList5,
                    getString(2132019081) + " - " + this.getCustomerCriteriaLabel(5));

            alertBox.listener = new CriteriaListListener2(this);

            alertBox.show(this.activity);
        } else if (viewId == 2131427839) {
            LinkedHashMap columnMap = new LinkedHashMap<>();
            columnMap.put("PARCODEPARAM", SearchType.EQUAL);
            columnMap.put("PARDESIGNATION", SearchType.CONTAIN);

            ListPickerDialog alertBox = ListPickerDialog.create(this.activity, "CUSCRITERIA6",
                    columnMap, this.articleCriteriaList6,
                    getString(2132019081) + " - " + this.getCustomerCriteriaLabel(6));

            alertBox.listener = new OrderCriteriaUpdater(this);

            alertBox.show(this.activity);
        } else if (viewId == 2131427840) {
            LinkedHashMap columnMap = new LinkedHashMap<>();
            columnMap.put("PARCODEPARAM", SearchType.EQUAL);
            columnMap.put("PARDESIGNATION", SearchType.CONTAIN);

            ListPickerDialog alertBox = ListPickerDialog.create(this.activity, "CUSCRITERIA7",
                    columnMap, this.articleCriteriaList7,
                    getString(2132019081) + " - " + this.getCustomerCriteriaLabel(7));

            alertBox.listener = new CustomerCriteriaUpdater(this);

            alertBox.show(this.activity);
        } else if (viewId == 2131427841) {
            LinkedHashMap columnMap = new LinkedHashMap<>();
            columnMap.put("PARCODEPARAM", SearchType.EQUAL);
            columnMap.put("PARDESIGNATION", SearchType.CONTAIN);

            ListPickerDialog alertBox = ListPickerDialog.create(this.activity, "CUSCRITERIA8",
                    columnMap, this.articleCriteriaList8,
                    getString(2132019081) + " - " + this.getCustomerCriteriaLabel(8));

            alertBox.listener = new CriteriaListener2(this);

            alertBox.show(this.activity);
        } else if (viewId == 2131427842) {
            LinkedHashMap columnMap = new LinkedHashMap<>();
            columnMap.put("PARCODEPARAM", SearchType.EQUAL);
            columnMap.put("PARDESIGNATION", SearchType.CONTAIN);

            ListPickerDialog alertBox = ListPickerDialog.create(this.activity, "CUSCRITERIA9",
                    columnMap, this.customerCriteria9List,
                    getString(2132019081) + " - " + this.getCustomerCriteriaLabel(9));

            alertBox.listener = new CriteriaUpdateListener2(this);

            alertBox.show(this.activity);
        } else if (viewId == 2131427826) {
            LinkedHashMap columnMap = new LinkedHashMap<>();
            columnMap.put("PARCODEPARAM", SearchType.EQUAL);
            columnMap.put("PARDESIGNATION", SearchType.CONTAIN);

            ListPickerDialog alertBox = ListPickerDialog.create(this.activity, "CUSCRITERIA10",
                    columnMap, this.articleCriteriaList10,
                    getString(2132019081) + " - " + this.getCustomerCriteriaLabel(10));

            alertBox.listener = new CustomerCriteriaListener3(this);

            alertBox.show(this.activity);
        } else if (viewId == 2131427827) {
            LinkedHashMap columnMap = new LinkedHashMap<>();
            columnMap.put("PARCODEPARAM", SearchType.EQUAL);
            columnMap.put("PARDESIGNATION", SearchType.CONTAIN);

            ListPickerDialog alertBox = ListPickerDialog.create(this.activity, "CUSCRITERIA11",
                    columnMap, this.articleCriteriaList11,
                    getString(2132019081) + " - " + this.getCustomerCriteriaLabel(11));

            alertBox.listener = new CriteriaListBuilder(this);

            alertBox.show(this.activity);
        } else if (viewId == 2131427828) {
            LinkedHashMap columnMap = new LinkedHashMap<>();
            columnMap.put("PARCODEPARAM", SearchType.EQUAL);
            columnMap.put("PARDESIGNATION", SearchType.CONTAIN);

            ListPickerDialog alertBox = ListPickerDialog.create(this.activity, "CUSCRITERIA12",
                    columnMap, this.customerCriteria12List,
                    getString(2132019081) + " - " + this.getCustomerCriteriaLabel(12));

            alertBox.listener = new StatisticsCriteriaListener(this, this.customerCriteria12List, false, 11, SearchCriteriaFragment.SearchField.MFCusCrit12);

            alertBox.show(this.activity);
        } else if (viewId == 2131427829) {
            LinkedHashMap columnMap = new LinkedHashMap<>();
            columnMap.put("PARCODEPARAM", SearchType.EQUAL);
            columnMap.put("PARDESIGNATION", SearchType.CONTAIN);

            ListPickerDialog alertBox = ListPickerDialog.create(this.activity, "CUSCRITERIA13",
                    columnMap, this.articleCriteriaList13,
                    getString(2132019081) + " - " + this.getCustomerCriteriaLabel(13));

            alertBox.listener = new CustomerCriteria13Listener(this);

            alertBox.show(this.activity);
        } else if (viewId == 2131427830) {
            LinkedHashMap columnMap = new LinkedHashMap<>();
            columnMap.put("PARCODEPARAM", SearchType.EQUAL);
            columnMap.put("PARDESIGNATION", SearchType.CONTAIN);

            ListPickerDialog alertBox = ListPickerDialog.create(this.activity, "CUSCRITERIA14",
                    columnMap, this.articleCriteriaList14,
                    getString(2132019081) + " - " + this.getCustomerCriteriaLabel(14));

            alertBox.listener = new CustomerCriteriaCallback(this);

            alertBox.show(this.activity);
        } else if (viewId == 2131427831) {
            LinkedHashMap columnMap = new LinkedHashMap<>();
            columnMap.put("PARCODEPARAM", SearchType.EQUAL);
            columnMap.put("PARDESIGNATION", SearchType.CONTAIN);

            ListPickerDialog alertBox = ListPickerDialog.create(this.activity, "CUSCRITERIA15",
                    columnMap, this.articleCriteriaList15,
                    getString(2132019081) + " - " + this.getCustomerCriteriaLabel(15));

            alertBox.listener = new CustomerCriteriaListener(this);

            alertBox.show(this.activity);
        } else if (viewId == 2131427832) {
            LinkedHashMap columnMap = new LinkedHashMap<>();
            columnMap.put("PARCODEPARAM", SearchType.EQUAL);
            columnMap.put("PARDESIGNATION", SearchType.CONTAIN);

            ListPickerDialog alertBox = ListPickerDialog.create(this.activity, "CUSCRITERIA16",
                    columnMap, this.articleCriteriaList16,
                    getString(2132019081) + " - " + this.getCustomerCriteriaLabel(16));

            alertBox.listener = new CustomerCriteriaListener2(this);

            alertBox.show(this.activity);
        } else if (viewId == 2131427833) {
            LinkedHashMap columnMap = new LinkedHashMap<>();
            columnMap.put("PARCODEPARAM", SearchType.EQUAL);
            columnMap.put("PARDESIGNATION", SearchType.CONTAIN);

            ListPickerDialog alertBox = ListPickerDialog.create(this.activity, "CUSCRITERIA17",
                    columnMap, this.articleCriteriaList17,
                    getString(2132019081) + " - " + this.getCustomerCriteriaLabel(17));

            alertBox.listener = new CriteriaListCallback(this);

            alertBox.show(this.activity);
        } else if (viewId == 2131427834) {
            LinkedHashMap columnMap = new LinkedHashMap<>();
            columnMap.put("PARCODEPARAM", SearchType.EQUAL);
            columnMap.put("PARDESIGNATION", SearchType.CONTAIN);

            ListPickerDialog alertBox = ListPickerDialog.create(this.activity, "CUSCRITERIA18",
                    columnMap, this.customerCriteria18List,
                    getString(2132019081) + " - " + this.getCustomerCriteriaLabel(18));

            alertBox.listener = new StatisticsCriteriaListener(this, this.customerCriteria18List, false, 17, SearchCriteriaFragment.SearchField.MFCusCrit18);

            alertBox.show(this.activity);
        } else if (viewId == 2131427797) {
            LinkedHashMap columnMap = new LinkedHashMap<>();
            columnMap.put("PARCODEPARAM", SearchType.EQUAL);
            columnMap.put("PARDESIGNATION", SearchType.CONTAIN);

            // Article picker titles come from ColumnHelper.buildLabel, given a section string and
            // the criterion number, instead of getArticleCriteriaLabel.
            ListPickerDialog alertBox = ListPickerDialog.create(this.activity, "ARTCRITERIA1",
                    columnMap, this.articleCriteriaList19,
                    ColumnHelper.buildLabel(this, 2132019080, new StringBuilder(), " - ", 1));

            alertBox.listener = new ArticleCriteriaListener3(this);

            alertBox.show(this.activity);
        } else if (viewId == 2131427808) {
            LinkedHashMap columnMap = new LinkedHashMap<>();
            columnMap.put("PARCODEPARAM", SearchType.EQUAL);
            columnMap.put("PARDESIGNATION", SearchType.CONTAIN);

            ListPickerDialog alertBox = ListPickerDialog.create(this.activity, "ARTCRITERIA2",
                    columnMap, this.articleCriteria2List,
                    ColumnHelper.buildLabel(this, 2132019080, new StringBuilder(), " - ", 2));

            // The generic listener serves article criteria 2, 3, 6, 11, 15, 17 and 20, built with
            // true for the article side and the criterion number minus one, here 1 for criterion
            // 2.
            alertBox.listener = new StatisticsCriteriaListener(this, this.articleCriteria2List, true, 1, SearchCriteriaFragment.SearchField.MFArtCrit2);

            alertBox.show(this.activity);
        } else if (viewId == 2131427811) {
            LinkedHashMap columnMap = new LinkedHashMap<>();
            columnMap.put("PARCODEPARAM", SearchType.EQUAL);
            columnMap.put("PARDESIGNATION", SearchType.CONTAIN);

            ListPickerDialog alertBox = ListPickerDialog.create(this.activity, "ARTCRITERIA3",
                    columnMap, this.articleCriteria3List,
                    ColumnHelper.buildLabel(this, 2132019080, new StringBuilder(), " - ", 3));

            alertBox.listener = new StatisticsCriteriaListener(this, this.articleCriteria3List, true, 2, SearchCriteriaFragment.SearchField.MFArtCrit3);

            alertBox.show(this.activity);
        } else if (viewId == 2131427812) {
            LinkedHashMap columnMap = new LinkedHashMap<>();
            columnMap.put("PARCODEPARAM", SearchType.EQUAL);
            columnMap.put("PARDESIGNATION", SearchType.CONTAIN);

            ListPickerDialog alertBox = ListPickerDialog.create(this.activity, "ARTCRITERIA4",
                    columnMap, this.articleCriteria4List,
                    ColumnHelper.buildLabel(this, 2132019080, new StringBuilder(), " - ", 4));

            alertBox.listener = new ArticleCriteriaUpdater3(this);

            alertBox.show(this.activity);
        } else if (viewId == 2131427813) {
            LinkedHashMap columnMap = new LinkedHashMap<>();
            columnMap.put("PARCODEPARAM", SearchType.EQUAL);
            columnMap.put("PARDESIGNATION", SearchType.CONTAIN);

            ListPickerDialog alertBox = ListPickerDialog.create(this.activity, "ARTCRITERIA5",
                    columnMap, this.criteriaList,
                    ColumnHelper.buildLabel(this, 2132019080, new StringBuilder(), " - ", 5));

            alertBox.listener = new CriteriaUpdateListener(this);

            alertBox.show(this.activity);
        } else if (viewId == 2131427814) {
            LinkedHashMap columnMap = new LinkedHashMap<>();
            columnMap.put("PARCODEPARAM", SearchType.EQUAL);
            columnMap.put("PARDESIGNATION", SearchType.CONTAIN);

            ListPickerDialog alertBox = ListPickerDialog.create(this.activity, "ARTCRITERIA6",
                    columnMap, this.articleCriteria6List,
                    ColumnHelper.buildLabel(this, 2132019080, new StringBuilder(), " - ", 6));

            alertBox.listener = new StatisticsCriteriaListener(this, this.articleCriteria6List, true, 5, SearchCriteriaFragment.SearchField.MFArtCrit6);

            alertBox.show(this.activity);
        } else if (viewId == 2131427815) {
            LinkedHashMap columnMap = new LinkedHashMap<>();
            columnMap.put("PARCODEPARAM", SearchType.EQUAL);
            columnMap.put("PARDESIGNATION", SearchType.CONTAIN);

            ListPickerDialog alertBox = ListPickerDialog.create(this.activity, "ARTCRITERIA7",
                    columnMap, this.articleCriteria7List,
                    ColumnHelper.buildLabel(this, 2132019080, new StringBuilder(), " - ", 7));

            alertBox.listener = new CriteriaListCallback2(this);

            alertBox.show(this.activity);
        } else if (viewId == 2131427816) {
            LinkedHashMap columnMap = new LinkedHashMap<>();
            columnMap.put("PARCODEPARAM", SearchType.EQUAL);
            columnMap.put("PARDESIGNATION", SearchType.CONTAIN);

            ListPickerDialog alertBox = ListPickerDialog.create(this.activity, "ARTCRITERIA8",
                    columnMap, this.articleCriteria8List,
                    ColumnHelper.buildLabel(this, 2132019080, new StringBuilder(), " - ", 8));

            alertBox.listener = new CriteriaListListener(this);

            alertBox.show(this.activity);
        } else if (viewId == 2131427817) {
            LinkedHashMap columnMap = new LinkedHashMap<>();
            columnMap.put("PARCODEPARAM", SearchType.EQUAL);
            columnMap.put("PARDESIGNATION", SearchType.CONTAIN);

            ListPickerDialog alertBox = ListPickerDialog.create(this.activity, "ARTCRITERIA9",
                    columnMap, this.articleCriteria9List,
                    ColumnHelper.buildLabel(this, 2132019080, new StringBuilder(), " - ", 9));

            alertBox.listener = new ArticleCriteriaListener(this);

            alertBox.show(this.activity);
        } else if (viewId == 2131427798) {
            LinkedHashMap columnMap = new LinkedHashMap<>();
            columnMap.put("PARCODEPARAM", SearchType.EQUAL);
            columnMap.put("PARDESIGNATION", SearchType.CONTAIN);

            ListPickerDialog alertBox = ListPickerDialog.create(this.activity, "ARTCRITERIA10",
                    columnMap, this.criteriaItems,
                    ColumnHelper.buildLabel(this, 2132019080, new StringBuilder(), " - ", 10));

            alertBox.listener = new ArticleCriteriaListener4(this);

            alertBox.show(this.activity);
        } else if (viewId == 2131427799) {
            LinkedHashMap columnMap = new LinkedHashMap<>();
            columnMap.put("PARCODEPARAM", SearchType.EQUAL);
            columnMap.put("PARDESIGNATION", SearchType.CONTAIN);

            ListPickerDialog alertBox = ListPickerDialog.create(this.activity, "ARTCRITERIA11",
                    columnMap, this.articleCriteria11List,
                    ColumnHelper.buildLabel(this, 2132019080, new StringBuilder(), " - ", 11));

            alertBox.listener = new StatisticsCriteriaListener(this, this.articleCriteria11List, true, 10, SearchCriteriaFragment.SearchField.MFArtCrit11);

            alertBox.show(this.activity);
        } else if (viewId == 2131427800) {
            LinkedHashMap columnMap = new LinkedHashMap<>();
            columnMap.put("PARCODEPARAM", SearchType.EQUAL);
            columnMap.put("PARDESIGNATION", SearchType.CONTAIN);

            ListPickerDialog alertBox = ListPickerDialog.create(this.activity, "ARTCRITERIA12",
                    columnMap, this.customerCriteriaList1,
                    ColumnHelper.buildLabel(this, 2132019080, new StringBuilder(), " - ", 12));

            alertBox.listener = new ArticleCriteriaUpdater(this);

            alertBox.show(this.activity);
        } else if (viewId == 2131427801) {
            LinkedHashMap columnMap = new LinkedHashMap<>();
            columnMap.put("PARCODEPARAM", SearchType.EQUAL);
            columnMap.put("PARDESIGNATION", SearchType.CONTAIN);

            ListPickerDialog alertBox = ListPickerDialog.create(this.activity, "ARTCRITERIA13",
                    columnMap, this.customerCriteriaList2,
                    ColumnHelper.buildLabel(this, 2132019080, new StringBuilder(), " - ", 13));

            alertBox.listener = new ArticleCriteriaUpdater2(this);

            alertBox.show(this.activity);
        } else if (viewId == 2131427802) {
            LinkedHashMap columnMap = new LinkedHashMap<>();
            columnMap.put("PARCODEPARAM", SearchType.EQUAL);
            columnMap.put("PARDESIGNATION", SearchType.CONTAIN);

            ListPickerDialog alertBox = ListPickerDialog.create(this.activity, "ARTCRITERIA14",
                    columnMap, this.customerCriteriaList3,
                    ColumnHelper.buildLabel(this, 2132019080, new StringBuilder(), " - ", 14));

            alertBox.listener = new ArticleCriteria14Listener(this);

            alertBox.show(this.activity);
        } else if (viewId == 2131427803) {
            LinkedHashMap columnMap = new LinkedHashMap<>();
            columnMap.put("PARCODEPARAM", SearchType.EQUAL);
            columnMap.put("PARDESIGNATION", SearchType.CONTAIN);

            ListPickerDialog alertBox = ListPickerDialog.create(this.activity, "ARTCRITERIA15",
                    columnMap, this.articleCriteria15List,
                    ColumnHelper.buildLabel(this, 2132019080, new StringBuilder(), " - ", 15));

            alertBox.listener = new StatisticsCriteriaListener(this, this.articleCriteria15List, true, 14, SearchCriteriaFragment.SearchField.MFArtCrit15);

            alertBox.show(this.activity);
        } else if (viewId == 2131427804) {
            LinkedHashMap columnMap = new LinkedHashMap<>();
            columnMap.put("PARCODEPARAM", SearchType.EQUAL);
            columnMap.put("PARDESIGNATION", SearchType.CONTAIN);

            ListPickerDialog alertBox = ListPickerDialog.create(this.activity, "ARTCRITERIA16",
                    columnMap, this.customerCriteriaList5,
                    ColumnHelper.buildLabel(this, 2132019080, new StringBuilder(), " - ", 16));

            alertBox.listener = new ArticleCriteriaListener5(this);

            alertBox.show(this.activity);
        } else if (viewId == 2131427805) {
            LinkedHashMap columnMap = new LinkedHashMap<>();
            columnMap.put("PARCODEPARAM", SearchType.EQUAL);
            columnMap.put("PARDESIGNATION", SearchType.CONTAIN);

            ListPickerDialog alertBox = ListPickerDialog.create(this.activity, "ARTCRITERIA17",
                    columnMap, this.articleCriteria17List,
                    ColumnHelper.buildLabel(this, 2132019080, new StringBuilder(), " - ", 17));

            alertBox.listener = new StatisticsCriteriaListener(this, this.articleCriteria17List, true, 16, SearchCriteriaFragment.SearchField.MFArtCrit17);

            alertBox.show(this.activity);
        } else if (viewId == 2131427806) {
            LinkedHashMap columnMap = new LinkedHashMap<>();
            columnMap.put("PARCODEPARAM", SearchType.EQUAL);
            columnMap.put("PARDESIGNATION", SearchType.CONTAIN);

            ListPickerDialog alertBox = ListPickerDialog.create(this.activity, "ARTCRITERIA18",
                    columnMap, this.customerCriteriaList7,
                    ColumnHelper.buildLabel(this, 2132019080, new StringBuilder(), " - ", 18));

            alertBox.listener = new ArticleCriteriaBuilder(this);

            alertBox.show(this.activity);
        } else if (viewId == 2131427807) {
            LinkedHashMap columnMap = new LinkedHashMap<>();
            columnMap.put("PARCODEPARAM", SearchType.EQUAL);
            columnMap.put("PARDESIGNATION", SearchType.CONTAIN);

            ListPickerDialog alertBox = ListPickerDialog.create(this.activity, "ARTCRITERIA19",
                    columnMap, this.customerCriteriaList8,
                    ColumnHelper.buildLabel(this, 2132019080, new StringBuilder(), " - ", 19));

            alertBox.listener = new ArticleCriteriaCallback(this);

            alertBox.show(this.activity);
        } else if (viewId == 2131427809) {
            LinkedHashMap columnMap = new LinkedHashMap<>();
            columnMap.put("PARCODEPARAM", SearchType.EQUAL);
            columnMap.put("PARDESIGNATION", SearchType.CONTAIN);

            ListPickerDialog alertBox = ListPickerDialog.create(this.activity, "ARTCRITERIA20",
                    columnMap, this.articleCriteria20List,
                    ColumnHelper.buildLabel(this, 2132019080, new StringBuilder(), " - ", 20));

            alertBox.listener = new StatisticsCriteriaListener(this, this.articleCriteria20List, true, 19, SearchCriteriaFragment.SearchField.MFArtCrit20);

            alertBox.show(this.activity);
        } else if (viewId == 2131427810) {
            LinkedHashMap columnMap = new LinkedHashMap<>();
            columnMap.put("PARCODEPARAM", SearchType.EQUAL);
            columnMap.put("PARDESIGNATION", SearchType.CONTAIN);

            ListPickerDialog alertBox = ListPickerDialog.create(this.activity, "ARTCRITERIA21",
                    columnMap, this.customerCriteriaList10,
                    ColumnHelper.buildLabel(this, 2132019080, new StringBuilder(), " - ", 21));

            alertBox.listener = new ArticleCriteriaListener2(this);

            alertBox.show(this.activity);
        } else if (viewId == 2131427819) {
            LinkedHashMap columnMap = new LinkedHashMap<>();
            columnMap.put("PARCODEPARAM", SearchType.EQUAL);
            columnMap.put("PARDESIGNATION", SearchType.CONTAIN);

            // The fixed customer pickers (category, class, country, delivery country) use a title
            // made of a section string and a fixed label, not a session criterion label.
            ListPickerDialog alertBox = ListPickerDialog.create(this.activity, "CUSCATEGORY",
                    columnMap, this.customerCategoryList,
                    getString(2132019081) + " - " + this.getString(2132019485));

            alertBox.listener = new CategoryOrdersCallback(this);

            alertBox.show(this.activity);
        } else if (viewId == 2131427820) {
            LinkedHashMap columnMap = new LinkedHashMap<>();
            columnMap.put("PARCODEPARAM", SearchType.EQUAL);
            columnMap.put("PARDESIGNATION", SearchType.CONTAIN);

            ListPickerDialog alertBox = ListPickerDialog.create(this.activity, "CUSCLAS",
                    columnMap, this.customerClassList,
                    getString(2132019081) + " - " + this.getString(2132019486));

            alertBox.listener = new ClassCriteriaCallback(this);

            alertBox.show(this.activity);
        } else if (viewId == 2131427821) {
            LinkedHashMap columnMap = new LinkedHashMap<>();
            columnMap.put("PARCODEPARAM", SearchType.EQUAL);
            columnMap.put("PARDESIGNATION", SearchType.CONTAIN);

            // Four pickers read the COUNTRY table: this one, delivery country, sales country and
            // origin country. Each has its own list and listener, so a selection in one does not
            // show up in the others.
            ListPickerDialog alertBox = ListPickerDialog.create(this.activity, "COUNTRY",
                    columnMap, this.countryList,
                    getString(2132019082) + " - " + getString(2132019517));

            alertBox.listener = new CountryQueryCallback(this);

            alertBox.show(this.activity);
        } else if (viewId == 2131427823) {
            LinkedHashMap queryMap = new LinkedHashMap<>();
            queryMap.put("PARCODEPARAM", SearchType.EQUAL);
            queryMap.put("PARDESIGNATION", SearchType.CONTAIN);

            ListPickerDialog dlg = ListPickerDialog.create(this.activity,
                    "COUNTRY",
                    queryMap,
                    this.countryList2,
                    getString(2132019082) + " - " + getString(2132019519));
            dlg.listener = new DeliveryCountryListener2(this);
            dlg.show(this.activity);
        } else if (viewId == 2131427843) {
            LinkedHashMap queryMap = new LinkedHashMap<>();
            queryMap.put("PARCODEPARAM", SearchType.EQUAL);
            queryMap.put("PARDESIGNATION", SearchType.CONTAIN);

            ListPickerDialog dlg = ListPickerDialog.create(this.activity,
                    "ARTFAMILY",
                    queryMap,
                    articleFamilyList,
                    getString(2132019080) + " - " + getString(2132019511));
            dlg.listener = new ArticleFamilyFilter(this);
            dlg.show(this.activity);
        } else if (viewId == 2131427849) {
            LinkedHashMap queryMap = new LinkedHashMap<>();
            queryMap.put("PARCODEPARAM", SearchType.EQUAL);
            queryMap.put("PARDESIGNATION", SearchType.CONTAIN);

            ListPickerDialog dlg = ListPickerDialog.create(this.activity,
                    "UNDERFAMILY",
                    queryMap,
                    underFamilyList,
                    getString(2132019080) + " - " + getString(2132019525));
            dlg.listener = new ArticleSelectionCallback(this);
            dlg.show(this.activity);
        } else if (viewId == 2131427850) {
            LinkedHashMap queryMap = new LinkedHashMap<>();
            queryMap.put("PARCODEPARAM", SearchType.EQUAL);
            queryMap.put("PARDESIGNATION", SearchType.CONTAIN);

            ListPickerDialog dlg = ListPickerDialog.create(this.activity,
                    "UPPERFAMILY",
                    queryMap,
                    upperFamilyList,
                    getString(2132019080) + " - " + getString(2132019526));
            dlg.listener = new FamilyListCallback(this);
            dlg.show(this.activity);
        } else if (viewId == 2131427845) {
            LinkedHashMap queryMap = new LinkedHashMap<>();
            queryMap.put("PARCODEPARAM", SearchType.EQUAL);
            queryMap.put("PARDESIGNATION", SearchType.CONTAIN);

            ListPickerDialog dlg = ListPickerDialog.create(this.activity,
                    "ARTCOSTGROUP",
                    queryMap,
                    costGroupList,
                    getString(2132019080) + " - " + getString(2132019513));
            dlg.listener = new ArticleFilterCallback(this);
            dlg.show(this.activity);
        } else if (viewId == 2131427852) {
            LinkedHashMap queryMap = new LinkedHashMap<>();
            queryMap.put("PARCODEPARAM", SearchType.EQUAL);
            queryMap.put("PARDESIGNATION", SearchType.CONTAIN);

            ListPickerDialog dlg = ListPickerDialog.create(this.activity,
                    "COUNTRY",
                    queryMap,
                    this.countryList3,
                    getString(2132019082) + " - " + getString(2132019518));
            dlg.listener = new OrderQueryBuilder(this);
            dlg.show(this.activity);
        } else if (viewId == 2131427853) {
            LinkedHashMap queryMap = new LinkedHashMap<>();
            queryMap.put("PARCODEPARAM", SearchType.EQUAL);
            queryMap.put("PARDESIGNATION", SearchType.CONTAIN);

            ListPickerDialog dlg = ListPickerDialog.create(this.activity,
                    "COUNTRY",
                    queryMap,
                    this.originCountryList,
                    getString(2132019082) + " - " + getString(2132019520));
            dlg.listener = new StatisticsCountryListener(this);
            dlg.show(this.activity);
        } else if (viewId == 2131427856) {
            LinkedHashMap queryMap = new LinkedHashMap<>();
            queryMap.put("PARCODEPARAM", SearchType.EQUAL);
            queryMap.put("PARDESIGNATION", SearchType.CONTAIN);

            ListPickerDialog dlg = ListPickerDialog.create(this.activity,
                    "EXPZONE",
                    queryMap,
                    exportZoneList,
                    getString(2132019082) + " - " + getString(2132019529));
            dlg.listener = new DeliveryOrderSqlBuilder(this);
            dlg.show(this.activity);
        } else if (viewId == 2131427855) {
            LinkedHashMap queryMap = new LinkedHashMap<>();
            // The tour table is searched on TOUCODE and TOUDESIGNATION; every other picker here
            // uses PARCODEPARAM and PARDESIGNATION.
            queryMap.put("TOUCODE", SearchType.EQUAL);
            queryMap.put("TOUDESIGNATION", SearchType.CONTAIN);

            String title = getString(2132019082) + " - " + getString(2132019527);
            ListPickerDialog dlg = ListPickerDialog.create(this.activity, "TOUR", queryMap, tourList, title);
            dlg.listener = new TourCriteriaListener(this);
            dlg.show(this.activity);
        } else if (viewId == 2131427854) {
            LinkedHashMap queryMap = new LinkedHashMap<>();
            queryMap.put("PARCODEPARAM", SearchType.EQUAL);
            queryMap.put("PARDESIGNATION", SearchType.CONTAIN);

            ListPickerDialog dlg = ListPickerDialog.create(this.activity,
                    "REPRESENTANT",
                    queryMap,
                    representativeList,
                    getString(2132019082) + " - " + getString(2132019524));
            dlg.listener = new OrderCodeQueryBuilder(this);
            dlg.show(this.activity);
        }
    }

    /**
     * Inflates the fragment's own menu; its items are handled in onOptionsItemSelected.
     */
    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(2131755046, menu);
    }

    /**
     * Forces the soft keyboard hidden when the screen opens. The layout is inflated with
     * attachToRoot false because the fragment manager adds the returned view to the container
     * itself.
     */
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        return inflater.inflate(2131624148, container, false);
    }

    // The host activity that shows the search summary (the statistics container) gets each
    // criterion; hosted elsewhere (from a customer or an article), no listener is attached.
    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof FilterListener) {
            this.filterListener = (FilterListener) context;
        }
    }

    /**
     * Clears the subtitle set in onViewCreated and puts a fixed icon back on the host's action
     * bar, so the next screen in the same activity does not keep them.
     */
    @Override
    public final void onDetach() {
        super.onDetach();
        ActionBar supportActionBar = this.activity.getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setSubtitle("");
            supportActionBar.setIcon(2131100847);
        }
    }

    /**
     * Free-text criteria are applied when their field loses focus, not on every keystroke. For
     * each field, a blank text (after trim) clears the predicate; otherwise the text, with single
     * quotes doubled, goes into the predicate. The displayed text is kept as typed,
     * buildWhereClause is rerun and the host is told. Views with no branch here are ignored.
     */
    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        if (!hasFocus) {
            int viewId = view.getId();
            if (viewId == 2131427847) {
                // Customer number is matched exactly, e.g. 42 gives MSTAT_ORDERS.ORDNOCUSTOMER =
                // '42', the same form the launch preset builds.
                if (!(this.customerNumberField.getText().toString().trim().equals(""))) {
                    this.customerOrderFilter = "MSTAT_ORDERS.ORDNOCUSTOMER =  '"
                            + this.customerNumberField.getText().toString().replace("'", "''") + "'";
                } else {
                    this.customerOrderFilter = "";
                }
                this.customerNumberText = this.customerNumberField.getText().toString();
                // whereClause is rebuilt before the host is notified, so it is current by the time
                // the host hears of the change.
                this.buildWhereClause();
                this.applyFilter(SearchCriteriaFragment.SearchField.MFNoCustomer, this.customerNumberText);
            } else if (viewId == 2131427822) {
                // Billing zip is a prefix match on the CUSTOMER_JOIN_ORDERS alias, e.g. 75 gives
                // CUSZIPCODE LIKE '75%'. A non-empty customerZipSqlFilter is one of the conditions
                // that makes runStatistics join that alias.
                if (!(this.customerZipField.getText().toString().trim().equals(""))) {
                    this.customerZipSqlFilter = "CUSTOMER_JOIN_ORDERS.CUSZIPCODE LIKE '"
                            + this.customerZipField.getText().toString().replace("'", "''") + "%'";
                } else {
                    this.customerZipSqlFilter = "";
                }
                this.customerZipText = this.customerZipField.getText().toString();
                this.buildWhereClause();
                this.applyFilter(SearchCriteriaFragment.SearchField.MFCusCPFacturation, this.customerZipText);
            } else if (viewId == 2131427824) {
                // Delivery zip goes into deliveryFilter as a prefix match on DELIVERYCUS.
                // runStatistics adds the customer join and the DELIVERYLINKCUS and DELIVERYCUS
                // joins whenever deliveryFilter is non-empty, so the column resolves.
                if (!(this.deliveryZipField.getText().toString().trim().equals(""))) {
                    this.deliveryFilter = "DELIVERYCUS.DELZIPCODE LIKE '"
                            + this.deliveryZipField.getText().toString().replace("'", "''") + "%'";
                } else {
                    this.deliveryFilter = "";
                }
                this.deliveryZipText = this.deliveryZipField.getText().toString();
                this.buildWhereClause();
                this.applyFilter(SearchCriteriaFragment.SearchField.MFCusCPDelivery, this.deliveryZipText);
            } else if (viewId == 2131427846) {
                // Article number is matched exactly on the order-line column; runStatistics still
                // adds the ARTICLE join whenever articleFilter is set.
                if (!(this.articleNumberField.getText().toString().trim().equals(""))) {
                    this.articleFilter = "ODLNOARTICLE = '"
                            + this.articleNumberField.getText().toString().replace("'", "''") + "'";
                } else {
                    this.articleFilter = "";
                }
                this.articleNumberText = this.articleNumberField.getText().toString();
                this.buildWhereClause();
                this.applyFilter(SearchCriteriaFragment.SearchField.MFNoArticle, this.articleNumberText);
            } else if (viewId == 2131427844) {
                // Supplier and owner compare columns of ARTICLE; a non-empty supplierFilter or
                // ownerSqlFilter makes runStatistics join that table.
                if (!(this.supplierField.getText().toString().trim().equals(""))) {
                    this.supplierFilter = "ARTICLE.ARTMAINSUPPLIER = '"
                            + this.supplierField.getText().toString().replace("'", "''") + "'";
                } else {
                    this.supplierFilter = "";
                }
                this.supplierText = this.supplierField.getText().toString();
                this.buildWhereClause();
                this.applyFilter(SearchCriteriaFragment.SearchField.MFFournisseurArticle, this.supplierText);
            } else if (viewId == 2131427848) {
                if (!(this.articleOwnerField.getText().toString().trim().equals(""))) {
                    this.ownerSqlFilter = "ARTICLE.ARTOWNER = '"
                            + this.articleOwnerField.getText().toString().replace("'", "''") + "'";
                } else {
                    this.ownerSqlFilter = "";
                }
                this.ownerText = this.articleOwnerField.getText().toString();
                this.buildWhereClause();
                this.applyFilter(SearchCriteriaFragment.SearchField.MFProprietaireArticle, this.ownerText);
            } else if (viewId == 2131427796) {
                // Advanced search works on the trimmed text and builds its SQL through
                // buildComplementSearch. The text reported to the host shows each slash-separated
                // part on its own line, e.g. a/b becomes a, CR LF, b.
                if (!(this.advancedSearchField.getText().toString().trim().equals(""))) {
                    this.advancedFilter = buildComplementSearch(this.advancedSearchField.getText().toString().trim());
                } else {
                    this.advancedFilter = "";
                }
                String advancedText = this.advancedSearchField.getText().toString().trim();
                this.advancedSearchSelection = advancedText != null && !"".equals(advancedText)
                        ? (!advancedText.contains("/") ? advancedText : advancedText.replace("/", "\r\n"))
                        : "";

                this.buildWhereClause();
                this.applyFilter(SearchCriteriaFragment.SearchField.MFAdvancedSearchArticle, this.advancedSearchSelection);
            }
        }
    }

    /**
     * Handles the menu from onCreateOptionsMenu. The first item shows a ManageSpaceDialog through
     * showOnce with a fixed number. The second opens the statistics preferences screen, whose
     * default types take effect when onResume calls resetFilters. Up is consumed without any
     * navigation.
     */
    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case 2131428452:
                SessionManager.getInstance(this.activity);
                AlertDialog2 dialog = new ManageSpaceDialog(this, this.activity, 1);
                dialog.setTitle(2132019676);
                dialog.setIconRes(2131230994);
                dialog.positiveButtonText = 2132019998;
                dialog.negativeButtonText = 2132019999;
                dialog.showOnce(276);
                return true;
            case 2131428446:
                Intent intent = new Intent(this.activity, Act_Preferences_Statistics.class);
                this.activity.startActivity(intent);
                return true;
            case android.R.id.home:
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Every return to this screen, from the preferences screen or back from a result on the back
     * stack, clears all criteria. It also re-reads the default date and period types from the
     * preferences and re-applies any launch customer or article.
     */
    @Override
    public final void onResume() {
        super.onResume();
        this.resetFilters();
    }

    /**
     * Builds the screen in a fixed order: validate the period type, load labels and arguments,
     * create every picker list and filterValuesMap, find the views, run resetFilters, then attach
     * listeners and fill the period spinners. resetFilters needs the lists and views, and the
     * article listener loop needs the array that resetFilters allocates, so these steps cannot be
     * reordered.
     */
    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        super.onCreate(savedInstanceState);

        // A period type that needs accounting begin and end dates, or a fiscal start, falls back
        // to the plain type when those settings are null or empty, and a dialog tells the user.
        // setupPeriodSpinners and runStatistics then see the fallback.
        this.periodType = this.session.settings.periodType;
        if (resources.getString(2132018038).equals(this.periodType)) {
            if ((this.session.accountingBeginDate == null) || (this.session.accountingEndDate == null)
                    || ("".equals(this.session.accountingBeginDate)) || ("".equals(this.session.accountingEndDate))) {
                this.periodType = resources.getString(2132017386);
                String dialogTitle = this.resources.getString(2132018022);
                String dialogMessage = this.resources.getString(2132018021);
                DialogUtils.show(this.activity, dialogTitle, dialogMessage);
            }
        } else if (resources.getString(2132018037).equals(this.periodType)) {
            if ((this.session.settings.fiscalStartDayMonth == null)
                    || ("".equals(this.session.settings.fiscalStartDayMonth))) {
                this.periodType = resources.getString(2132017386);
                String dialogTitle = resources.getString(2132018022);
                String dialogMessage = resources.getString(2132018020);
                DialogUtils.show(this.activity, dialogTitle, dialogMessage);
            }
        }

        this.monthLabels = new String[]{getString(2132019557), getString(2132019561), getString(2132019562),
                getString(2132019563), getString(2132019564), getString(2132019565), getString(2132019566),
                getString(2132019567), getString(2132019568), getString(2132019558), getString(2132019559),
                getString(2132019560)};

        this.monthLabelsLong = new String[]{getString(2132019569), getString(2132019580), getString(2132019591),
                getString(2132019602), getString(2132019613), getString(2132019618), getString(2132019619),
                getString(2132019620), getString(2132019621), getString(2132019570), getString(2132019571),
                getString(2132019572), getString(2132019573), getString(2132019574), getString(2132019575),
                getString(2132019576), getString(2132019577), getString(2132019578), getString(2132019579),
                getString(2132019581), getString(2132019582), getString(2132019583), getString(2132019584),
                getString(2132019585), getString(2132019586), getString(2132019587), getString(2132019588),
                getString(2132019589), getString(2132019590), getString(2132019592), getString(2132019593),
                getString(2132019594), getString(2132019595), getString(2132019596), getString(2132019597),
                getString(2132019598), getString(2132019599), getString(2132019600), getString(2132019601),
                getString(2132019603), getString(2132019604), getString(2132019605), getString(2132019606),
                getString(2132019607), getString(2132019608), getString(2132019609), getString(2132019610),
                getString(2132019611), getString(2132019612), getString(2132019614), getString(2132019615),
                getString(2132019616), getString(2132019617)};

        // Missing int arguments read as 0, which means no customer or no article.
        Bundle extras = this.getArguments();
        if (extras != null) {
            this.selectedCustomerNumber = extras.getInt(getString(2132017482));
            extras.getString(getString(2132017439));
            this.selectedArticleNumber = extras.getInt(getString(2132017481));
            this.selectedArticleLabel = extras.getString(getString(2132017438));
        }

        // Title, subtitle, Up arrow and icon are set here; onDetach resets the subtitle and icon
        // when the fragment leaves.
        this.ab = this.activity.getSupportActionBar();
        if (this.ab != null) {
            this.ab.setTitle(2132022112);
            this.ab.setSubtitle(2132022113);
            this.ab.setDisplayHomeAsUpEnabled(true);
            this.ab.setHomeButtonEnabled(true);
            this.ab.setIcon(2131231133);
        }
        this.preferences = PreferenceManager.getDefaultSharedPreferences(this.activity);

        // Every picker list must exist before resetFilters runs, as it calls clear on each one.
        // The same list objects are handed to the pickers in onClick.
        this.customerCriteria1List = new ArrayList<>();
        this.customerCriteriaList2Items = new ArrayList<>();
        this.customerCriteriaList3Items = new ArrayList<>();
        this.articleCriteriaList4 = new ArrayList<>();
        this.articleCriteriaList5 = new ArrayList<>();
        this.articleCriteriaList6 = new ArrayList<>();
        this.articleCriteriaList7 = new ArrayList<>();
        this.articleCriteriaList8 = new ArrayList<>();
        this.customerCriteria9List = new ArrayList<>();
        this.articleCriteriaList10 = new ArrayList<>();
        this.articleCriteriaList11 = new ArrayList<>();
        this.customerCriteria12List = new ArrayList<>();
        this.articleCriteriaList13 = new ArrayList<>();
        this.articleCriteriaList14 = new ArrayList<>();
        this.articleCriteriaList15 = new ArrayList<>();
        this.articleCriteriaList16 = new ArrayList<>();
        this.articleCriteriaList17 = new ArrayList<>();
        this.customerCriteria18List = new ArrayList<>();
        this.articleCriteriaList19 = new ArrayList<>();
        this.articleCriteria2List = new ArrayList<>();
        this.articleCriteria3List = new ArrayList<>();
        this.articleCriteria4List = new ArrayList<>();
        this.criteriaList = new ArrayList<>();
        this.articleCriteria6List = new ArrayList<>();
        this.articleCriteria7List = new ArrayList<>();
        this.articleCriteria8List = new ArrayList<>();
        this.articleCriteria9List = new ArrayList<>();
        this.criteriaItems = new ArrayList<>();
        this.articleCriteria11List = new ArrayList<>();
        this.customerCriteriaList1 = new ArrayList<>();
        this.customerCriteriaList2 = new ArrayList<>();
        this.customerCriteriaList3 = new ArrayList<>();
        this.articleCriteria15List = new ArrayList<>();
        this.customerCriteriaList5 = new ArrayList<>();
        this.articleCriteria17List = new ArrayList<>();
        this.customerCriteriaList7 = new ArrayList<>();
        this.customerCriteriaList8 = new ArrayList<>();
        this.articleCriteria20List = new ArrayList<>();
        this.customerCriteriaList10 = new ArrayList<>();
        this.customerCategoryList = new ArrayList<>();
        this.customerClassList = new ArrayList<>();
        this.countryList = new ArrayList<>();
        this.countryList2 = new ArrayList<>();
        this.articleFamilyList = new ArrayList<>();
        this.underFamilyList = new ArrayList<>();
        this.upperFamilyList = new ArrayList<>();
        this.costGroupList = new ArrayList<>();
        this.countryList3 = new ArrayList<>();
        this.originCountryList = new ArrayList<>();
        this.exportZoneList = new ArrayList<>();
        this.tourList = new ArrayList<>();
        this.representativeList = new ArrayList<>();
        this.filterValuesMap = new HashMap<>();

        this.mainLayout = (RelativeLayout) this.rootView.findViewById(2131429988);
        this.criteriaPanelA = (LinearLayout) this.rootView.findViewById(2131429375);
        this.criteriaPanelB = (LinearLayout) this.rootView.findViewById(2131429367);
        this.orderButton = (ImageButton) this.rootView.findViewById(2131428543);
        this.articleButton = (ImageButton) this.rootView.findViewById(2131428544);
        this.criteriaToggleButton1 = (Button) this.rootView.findViewById(2131428597);
        this.criteriaToggleButton2 = (Button) this.rootView.findViewById(2131428586);
        this.customerNumberField = (EditText) this.rootView.findViewById(2131427847);
        this.customerClassField = (EditText) this.rootView.findViewById(2131427820);
        this.customerCategoryField = (EditText) this.rootView.findViewById(2131427819);
        this.countryField = (EditText) this.rootView.findViewById(2131427821);
        this.customerZipField = (EditText) this.rootView.findViewById(2131427822);
        this.deliveryCountryField = (EditText) this.rootView.findViewById(2131427823);
        this.deliveryZipField = (EditText) this.rootView.findViewById(2131427824);
        this.advancedSearchField = (EditText) this.rootView.findViewById(2131427796);

        // The extra filters row is shown only when the session settings enable it.
        LinearLayout extraFiltersRow = (LinearLayout) rootView.findViewById(2131429366);
        if (this.session.settings.showExtraFilters) extraFiltersRow.setVisibility(View.VISIBLE);
        else extraFiltersRow.setVisibility(View.GONE);

        this.articleNumberField = (EditText) this.rootView.findViewById(2131427846);
        this.articleFamilyField = (EditText) this.rootView.findViewById(2131427843);
        this.underFamilyField = (EditText) this.rootView.findViewById(2131427849);
        this.upperFamilyField = (EditText) this.rootView.findViewById(2131427850);
        this.supplierField = (EditText) this.rootView.findViewById(2131427844);
        this.articleOwnerField = (EditText) this.rootView.findViewById(2131427848);
        this.costGroupField = (EditText) this.rootView.findViewById(2131427845);
        this.salesCountryField = (EditText) this.rootView.findViewById(2131427852);
        this.originCountryField = (EditText) this.rootView.findViewById(2131427853);
        this.zoneText = (EditText) this.rootView.findViewById(2131427856);
        this.tourField = (EditText) this.rootView.findViewById(2131427855);
        this.representativeField = (EditText) this.rootView.findViewById(2131427854);

        this.periodStartSpinner = (Spinner) this.rootView.findViewById(2131428183);
        this.periodEndSpinner = (Spinner) this.rootView.findViewById(2131428184);

        this.filterHeaderLayout = (LinearLayout) this.rootView.findViewById(2131429407);

        this.dateTypeSpinner = (Spinner) this.rootView.findViewById(2131428213);
        this.periodTypeSpinner = (Spinner) this.rootView.findViewById(2131428214);
        // The period-type spinner uses a default array, replaced by another for the accounting
        // type and a third for the fiscal type. Positions matter: runStatistics treats 0 as
        // nothing chosen, 1 as whole months, 2 as a month range and 3 as weeks.
        ArrayAdapter<CharSequence> dateAdapter = ArrayAdapter.createFromResource(
                this.activity, 2130903075, android.R.layout.simple_spinner_item
        );
        if (this.getResources().getString(2132018038).equals(this.periodType)) {
            dateAdapter = ArrayAdapter.createFromResource(
                    this.activity, 2130903074, android.R.layout.simple_spinner_item);
        } else if (this.getResources().getString(2132018037).equals(this.periodType)) {
            dateAdapter = ArrayAdapter.createFromResource(
                    this.activity, 2130903073, android.R.layout.simple_spinner_item);
        }
        dateAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        this.periodTypeSpinner.setAdapter(dateAdapter);

        // Each criterion caption below is set from the session label for that criterion number, or
        // empty when the label is unset.
        this.deliveryPanel = (LinearLayout) this.rootView.findViewById(2131429413);

        ((TextView) this.rootView.findViewById(2131430453)).setText(this.getCustomerCriteriaLabel(1));
        ((TextView) this.rootView.findViewById(2131430463)).setText(this.getCustomerCriteriaLabel(2));
        ((TextView) this.rootView.findViewById(2131430464)).setText(this.getCustomerCriteriaLabel(3));
        ((TextView) this.rootView.findViewById(2131430465)).setText(this.getCustomerCriteriaLabel(4));
        ((TextView) this.rootView.findViewById(2131430466)).setText(this.getCustomerCriteriaLabel(5));
        ((TextView) this.rootView.findViewById(2131430467)).setText(this.getCustomerCriteriaLabel(6));
        ((TextView) this.rootView.findViewById(2131430468)).setText(this.getCustomerCriteriaLabel(7));
        ((TextView) this.rootView.findViewById(2131430469)).setText(this.getCustomerCriteriaLabel(8));
        ((TextView) this.rootView.findViewById(2131430470)).setText(this.getCustomerCriteriaLabel(9));
        ((TextView) this.rootView.findViewById(2131430454)).setText(this.getCustomerCriteriaLabel(10));
        ((TextView) this.rootView.findViewById(2131430455)).setText(this.getCustomerCriteriaLabel(11));
        ((TextView) this.rootView.findViewById(2131430456)).setText(this.getCustomerCriteriaLabel(12));
        ((TextView) this.rootView.findViewById(2131430457)).setText(this.getCustomerCriteriaLabel(13));
        ((TextView) this.rootView.findViewById(2131430458)).setText(this.getCustomerCriteriaLabel(14));
        ((TextView) this.rootView.findViewById(2131430459)).setText(this.getCustomerCriteriaLabel(15));
        ((TextView) this.rootView.findViewById(2131430460)).setText(this.getCustomerCriteriaLabel(16));
        ((TextView) this.rootView.findViewById(2131430461)).setText(this.getCustomerCriteriaLabel(17));
        ((TextView) this.rootView.findViewById(2131430462)).setText(this.getCustomerCriteriaLabel(18));

        this.articlePanel = (LinearLayout) this.rootView.findViewById(2131429415);

        ((TextView) this.rootView.findViewById(2131430432)).setText(this.getArticleCriteriaLabel(1));
        ((TextView) this.rootView.findViewById(2131430443)).setText(this.getArticleCriteriaLabel(2));
        ((TextView) this.rootView.findViewById(2131430446)).setText(this.getArticleCriteriaLabel(3));
        ((TextView) this.rootView.findViewById(2131430447)).setText(this.getArticleCriteriaLabel(4));
        ((TextView) this.rootView.findViewById(2131430448)).setText(this.getArticleCriteriaLabel(5));
        ((TextView) this.rootView.findViewById(2131430449)).setText(this.getArticleCriteriaLabel(6));
        ((TextView) this.rootView.findViewById(2131430450)).setText(this.getArticleCriteriaLabel(7));
        ((TextView) this.rootView.findViewById(2131430451)).setText(this.getArticleCriteriaLabel(8));
        ((TextView) this.rootView.findViewById(2131430452)).setText(this.getArticleCriteriaLabel(9));
        ((TextView) this.rootView.findViewById(2131430433)).setText(this.getArticleCriteriaLabel(10));
        ((TextView) this.rootView.findViewById(2131430434)).setText(this.getArticleCriteriaLabel(11));
        ((TextView) this.rootView.findViewById(2131430435)).setText(this.getArticleCriteriaLabel(12));
        ((TextView) this.rootView.findViewById(2131430436)).setText(this.getArticleCriteriaLabel(13));
        ((TextView) this.rootView.findViewById(2131430437)).setText(this.getArticleCriteriaLabel(14));
        ((TextView) this.rootView.findViewById(2131430438)).setText(this.getArticleCriteriaLabel(15));
        ((TextView) this.rootView.findViewById(2131430439)).setText(this.getArticleCriteriaLabel(16));
        ((TextView) this.rootView.findViewById(2131430440)).setText(this.getArticleCriteriaLabel(17));
        ((TextView) this.rootView.findViewById(2131430441)).setText(this.getArticleCriteriaLabel(18));
        ((TextView) this.rootView.findViewById(2131430442)).setText(this.getArticleCriteriaLabel(19));
        ((TextView) this.rootView.findViewById(2131430444)).setText(this.getArticleCriteriaLabel(20));
        ((TextView) this.rootView.findViewById(2131430445)).setText(this.getArticleCriteriaLabel(21));

        // Runs before the listener loops: it allocates articleCriteriaValues, whose length bounds
        // the article loop below, and applies any launch customer or article to the filters.
        this.resetFilters();

        // Attach click listeners
        this.orderButton.setOnClickListener(this);
        this.articleButton.setOnClickListener(this);
        this.criteriaToggleButton1.setOnClickListener(this);
        this.criteriaToggleButton2.setOnClickListener(this);
        this.customerNumberField.setOnFocusChangeListener(this);
        this.customerZipField.setOnFocusChangeListener(this);
        this.deliveryZipField.setOnFocusChangeListener(this);
        this.customerClassField.setOnClickListener(this);
        this.countryField.setOnClickListener(this);
        this.deliveryCountryField.setOnClickListener(this);
        this.customerCategoryField.setOnClickListener(this);
        this.advancedSearchField.setOnFocusChangeListener(this);
        // Tags hold the zero-based criterion position as a string, e.g. 0 for criterion 1; clicks
        // still dispatch by view id in onClick.
        for (int i = 0; i < this.criteriaViewIds1.length; i++) {
            final int viewId = this.criteriaViewIds1[i];
            EditText criteriaField = ((EditText) this.rootView.findViewById(viewId));
            criteriaField.setTag(String.valueOf(i));
            criteriaField.setOnClickListener(this);
        }
        for (int i = 0; i < this.articleCriteriaValues.length; i++) {
            final int viewId = this.articleIdCodes[i];
            final EditText articleCriteria = ((EditText) this.rootView.findViewById(viewId));
            articleCriteria.setTag(String.valueOf(i));
            articleCriteria.setOnClickListener(this);
        }
        this.articleNumberField.setOnFocusChangeListener(this);
        this.articleFamilyField.setOnClickListener(this);
        this.underFamilyField.setOnClickListener(this);
        this.upperFamilyField.setOnClickListener(this);
        this.supplierField.setOnFocusChangeListener(this);
        this.articleOwnerField.setOnFocusChangeListener(this);
        this.costGroupField.setOnClickListener(this);
        this.salesCountryField.setOnClickListener(this);
        this.originCountryField.setOnClickListener(this);
        this.zoneText.setOnClickListener(this);
        this.tourField.setOnClickListener(this);
        this.representativeField.setOnClickListener(this);
        this.periodStartSpinner.setOnFocusChangeListener(this);
        this.periodEndSpinner.setOnFocusChangeListener(this);
        // The date-type and period-type spinners report their choices through their own listener
        // classes; the start and end spinners get theirs in setupPeriodSpinners.
        this.dateTypeSpinner.setOnItemSelectedListener(new DateTypeListener(this));
        this.periodTypeSpinner.setOnItemSelectedListener(new PeriodSelectionListener(this));

        this.updateHeaderLabels();
        // Relies on periodType, possibly replaced above, and on monthLabels, loaded above.
        this.setupPeriodSpinners();

        // The stored preference decides whether both criteria panels start open. This overrides
        // the collapse that resetFilters just applied; later resets collapse them again.
        boolean criteriasExpanded = this.preferences.getBoolean(getString(2132021295), false);
        if (this.criteriaToggleButton1 != null) {
            if (criteriasExpanded) {
                this.criteriaToggleButton1.setText(getString(2132019484));
                this.criteriaToggleButton2.setText(getString(2132019484));
                this.criteriaPanelA.setVisibility(View.VISIBLE);
                this.criteriaPanelB.setVisibility(View.VISIBLE);
            } else {
                this.criteriaToggleButton1.setText(getString(2132019483));
                this.criteriaToggleButton2.setText(getString(2132019483));
                this.criteriaPanelB.setVisibility(View.GONE);
                this.criteriaPanelA.setVisibility(View.GONE);
            }
        }

        // Preset filters when opened from a customer or an article
        if ((this.selectedCustomerNumber != 0) || (this.selectedArticleNumber != 0)) {
            // Opened for one customer: the delivery panel is hidden, the subtitle shows that
            // customer's display name, and the customer number filter is built and reported, e.g.
            // 123 gives MSTAT_ORDERS.ORDNOCUSTOMER =  '123'.
            if (this.selectedCustomerNumber != 0) {
                this.deliveryPanel.setVisibility(View.GONE);
                ab.setTitle(this.getString(2132022112));
                ab.setSubtitle(EventLogger2.getCustomerDisplayName(this.activity, this.selectedCustomerNumber));

                StringBuilder queryBuilder = new StringBuilder("MSTAT_ORDERS.ORDNOCUSTOMER =  '");
                this.customerOrderFilter = SqlBuilder.appendAndGetInt(this.selectedCustomerNumber, "'", queryBuilder);

                this.buildWhereClause();
                this.applyFilter(SearchCriteriaFragment.SearchField.MFNoCustomer,
                        String.valueOf(this.selectedCustomerNumber));
            }
            // Opened for one article: the article panel is hidden, ODLNOARTICLE is fixed to that
            // number, and the subtitle becomes the article label from the arguments. When both
            // numbers are set, the article subtitle, set last, is the one shown.
            if (this.selectedArticleNumber != 0) {
                this.articlePanel.setVisibility(View.GONE);
                ab.setTitle(this.getString(2132022112));

                StringBuilder queryBuilder = new StringBuilder("ODLNOARTICLE = '");
                this.articleFilter = SqlBuilder.appendAndGetInt(this.selectedArticleNumber, "'", queryBuilder);

                this.buildWhereClause();
                this.applyFilter(SearchCriteriaFragment.SearchField.MFNoArticle, String.valueOf(this.selectedArticleNumber));

                this.activity.getSupportActionBar().setSubtitle(this.selectedArticleLabel);

                new Intent(this.activity, StatisticsFragment.class);
            }
        }
    }

    /**
     * Rebuilds whereClause from scratch out of every non-empty predicate field. Each part is
     * wrapped in parentheses so an OR inside it, like the assortment condition, cannot widen the
     * others. Because that condition comes first, every later part is preceded by AND: with only
     * customer 42 set, the result is the assortment condition AND (MSTAT_ORDERS.ORDNOCUSTOMER =
     * '42'). runStatistics does not call this itself, and both criterion arrays must already be
     * allocated.
     */
    public final void buildWhereClause() {
        // Lines of type 'D' are never counted
        this.whereClause = "(ODLTYPEASSORTMENT is null or ODLTYPEASSORTMENT <> 'D')";

        // Null is treated like empty for every field, so a field never set since construction is
        // skipped.
        if ((this.customerOrderFilter != null) && (!this.customerOrderFilter.equals(""))) {
            if (!this.whereClause.equals("")) this.whereClause += " AND ";
            this.whereClause += "(" + this.customerOrderFilter + ")";
        }

        if ((this.customerNumberFilter != null) && (!this.customerNumberFilter.equals(""))) {
            if (!this.whereClause.equals("")) this.whereClause += " AND ";
            this.whereClause += "(" + this.customerNumberFilter + ")";
        }

        if ((this.customerZipFilter2 != null) && (!this.customerZipFilter2.equals(""))) {
            if (!this.whereClause.equals("")) this.whereClause += " AND ";
            this.whereClause += "(" + this.customerZipFilter2 + ")";
        }

        if ((this.deliveryZipFilter2 != null) && (!this.deliveryZipFilter2.equals(""))) {
            if (!this.whereClause.equals("")) this.whereClause += " AND ";
            this.whereClause += "(" + this.deliveryZipFilter2 + ")";
        }

        if ((this.customerZipSqlFilter != null) && (!this.customerZipSqlFilter.equals(""))) {
            if (!this.whereClause.equals("")) this.whereClause += " AND ";
            this.whereClause += "(" + this.customerZipSqlFilter + ")";
        }

        if ((this.salesDateFilter != null) && (!this.salesDateFilter.equals(""))) {
            if (!this.whereClause.equals("")) this.whereClause += " AND ";
            this.whereClause += "(" + this.salesDateFilter + ")";
        }

        if ((this.deliveryFilter != null) && (!this.deliveryFilter.equals(""))) {
            if (!this.whereClause.equals("")) this.whereClause += " AND ";
            this.whereClause += "(" + this.deliveryFilter + ")";
        }

        // Customer criterion predicates follow the fixed customer fields, in slot order 0 to 17.
        for (int i = 0; i < this.customerCriteriaValues.length; i++) {
            if ((this.customerCriteriaValues[i] != null) && (!this.customerCriteriaValues[i].equals(""))) {
                if (!this.whereClause.equals("")) this.whereClause += " AND ";
                this.whereClause += "(" + this.customerCriteriaValues[i] + ")";
            }
        }

        if ((this.articleFilter != null) && (!this.articleFilter.equals(""))) {
            if (!this.whereClause.equals("")) this.whereClause += " AND ";
            this.whereClause += "(" + this.articleFilter + ")";
        }

        if ((this.articleFilterText2 != null) && (!this.articleFilterText2.equals(""))) {
            if (!this.whereClause.equals("")) this.whereClause += " AND ";
            this.whereClause += "(" + this.articleFilterText2 + ")";
        }

        if ((this.ownerFilter != null) && (!this.ownerFilter.equals(""))) {
            if (!this.whereClause.equals("")) this.whereClause += " AND ";
            this.whereClause += "(" + this.ownerFilter + ")";
        }

        if ((this.familyFilter != null) && (!this.familyFilter.equals(""))) {
            if (!this.whereClause.equals("")) this.whereClause += " AND ";
            this.whereClause += "(" + this.familyFilter + ")";
        }

        if ((this.upperFamilyFilter != null) && (!this.upperFamilyFilter.equals(""))) {
            if (!this.whereClause.equals("")) this.whereClause += " AND ";
            this.whereClause += "(" + this.upperFamilyFilter + ")";
        }

        if ((this.supplierFilter != null) && (!this.supplierFilter.equals(""))) {
            if (!this.whereClause.equals("")) this.whereClause += " AND ";
            this.whereClause += "(" + this.supplierFilter + ")";
        }

        if ((this.ownerSqlFilter != null) && (!this.ownerSqlFilter.equals(""))) {
            if (!this.whereClause.equals("")) this.whereClause += " AND ";
            this.whereClause += "(" + this.ownerSqlFilter + ")";
        }

        if ((this.advancedFilter != null) && (!this.advancedFilter.equals(""))) {
            if (!this.whereClause.equals("")) this.whereClause += " AND ";
            this.whereClause += "(" + this.advancedFilter + ")";
        }

        // Article criterion predicates come after the fixed article fields, in slot order 0 to 20.
        for (int i = 0; i < this.articleCriteriaValues.length; i++) {
            if ((this.articleCriteriaValues[i] != null) && (!this.articleCriteriaValues[i].equals(""))) {
                if (!this.whereClause.equals("")) this.whereClause += " AND ";
                this.whereClause += "(" + this.articleCriteriaValues[i] + ")";
            }
        }

        // The remaining order-side predicates close the clause. runStatistics adds the
        // invoice-customer join for periodFilterText and the delivery-order join for the export
        // zone or representative predicate.
        if ((this.periodFilterText != null) && (!this.periodFilterText.equals(""))) {
            if (!this.whereClause.equals("")) this.whereClause += " AND ";
            this.whereClause += "(" + this.periodFilterText + ")";
        }

        if ((this.exportZoneFilter != null) && (!this.exportZoneFilter.equals(""))) {
            if (!this.whereClause.equals("")) this.whereClause += " AND ";
            this.whereClause += "(" + this.exportZoneFilter + ")";
        }

        if ((this.representativeFilter != null) && (!this.representativeFilter.equals(""))) {
            if (!this.whereClause.equals("")) this.whereClause += " AND ";
            this.whereClause += "(" + this.representativeFilter + ")";
        }

        if ((this.originCountryFilter != null) && (!this.originCountryFilter.equals(""))) {
            if (!this.whereClause.equals("")) this.whereClause += " AND ";
            this.whereClause += "(" + this.originCountryFilter + ")";
        }

        if ((this.repFilter != null) && (!this.repFilter.equals(""))) {
            if (!this.whereClause.equals("")) this.whereClause += " AND ";
            this.whereClause += "(" + this.repFilter + ")";
        }
    }

    /**
     * Maps article criterion numbers 1 to 21 to the session label field of the same number (cr1 to
     * cr9, then c10 to c21); an unset label becomes empty. Any other number is passed to
     * ExceptionUtils.fail, and null is returned if that call returns.
     */
    public final String getArticleCriteriaLabel(int criteriaIndex) {
        String label;
        switch (criteriaIndex) {
            case 1:
                label = session.articleLabels.cr1;
                break;
            case 2:
                label = session.articleLabels.cr2;
                break;
            case 3:
                label = session.articleLabels.cr3;
                break;
            case 4:
                label = session.articleLabels.cr4;
                break;
            case 5:
                label = session.articleLabels.cr5;
                break;
            case 6:
                label = session.articleLabels.cr6;
                break;
            case 7:
                label = session.articleLabels.cr7;
                break;
            case 8:
                label = session.articleLabels.cr8;
                break;
            case 9:
                label = session.articleLabels.cr9;
                break;
            case 10:
                label = session.articleLabels.c10;
                break;
            case 11:
                label = session.articleLabels.c11;
                break;
            case 12:
                label = session.articleLabels.c12;
                break;
            case 13:
                label = session.articleLabels.c13;
                break;
            case 14:
                label = session.articleLabels.c14;
                break;
            case 15:
                label = session.articleLabels.c15;
                break;
            case 16:
                label = session.articleLabels.c16;
                break;
            case 17:
                label = session.articleLabels.c17;
                break;
            case 18:
                label = session.articleLabels.c18;
                break;
            case 19:
                label = session.articleLabels.c19;
                break;
            case 20:
                label = session.articleLabels.c20;
                break;
            case 21:
                label = session.articleLabels.c21;
                break;
            default:
                ExceptionUtils.fail(SqlBuilder.concatWithValue(criteriaIndex, "Unexpected value: "));
                return null;
        }
        return label == null ? "" : label;
    }

    /**
     * Same mapping for the 18 customer criteria, read from session.criteriaLabels.
     */
    public final String getCustomerCriteriaLabel(int criteriaIndex) {
        String label;
        switch (criteriaIndex) {
            case 1:
                label = session.criteriaLabels.cr1;
                break;
            case 2:
                label = session.criteriaLabels.cr2;
                break;
            case 3:
                label = session.criteriaLabels.cr3;
                break;
            case 4:
                label = session.criteriaLabels.cr4;
                break;
            case 5:
                label = session.criteriaLabels.cr5;
                break;
            case 6:
                label = session.criteriaLabels.cr6;
                break;
            case 7:
                label = session.criteriaLabels.cr7;
                break;
            case 8:
                label = session.criteriaLabels.cr8;
                break;
            case 9:
                label = session.criteriaLabels.cr9;
                break;
            case 10:
                label = session.criteriaLabels.c10;
                break;
            case 11:
                label = session.criteriaLabels.c11;
                break;
            case 12:
                label = session.criteriaLabels.c12;
                break;
            case 13:
                label = session.criteriaLabels.c13;
                break;
            case 14:
                label = session.criteriaLabels.c14;
                break;
            case 15:
                label = session.criteriaLabels.c15;
                break;
            case 16:
                label = session.criteriaLabels.c16;
                break;
            case 17:
                label = session.criteriaLabels.c17;
                break;
            case 18:
                label = session.criteriaLabels.c18;
                break;
            default:
                ExceptionUtils.fail(SqlBuilder.concatWithValue(criteriaIndex, "Unexpected value: "));
                return null;
        }
        return label == null ? "" : label;
    }

    /**
     * Fills both period spinners with one shared adapter and rebuilds periodValues, so spinner
     * position p matches periodValues entry p. The plain type lists the twelve months of the
     * current year, the accounting type each month from the begin date to the end date, and the
     * fiscal type the months from the start of the current fiscal year. A periodType matching none
     * of these leaves the spinners and periodValues unchanged.
     */
    public final void setupPeriodSpinners() {
        if (getString(2132017386).equals(this.periodType)) {
            ArrayAdapter<String> adapter = new ArrayAdapter<>(this.activity,
                    android.R.layout.simple_spinner_dropdown_item, this.monthLabels);
            this.periodStartSpinner.setAdapter(adapter);
            this.periodEndSpinner.setAdapter(adapter);
            this.periodStartSpinner.setOnItemSelectedListener(new SearchSpinnerListener(this));
            this.periodEndSpinner.setOnItemSelectedListener(new PeriodEndSpinnerListener(this));
            // Values use the current year: for year Y the entries run from Y-01-01 to Y-12-01,
            // zero-padded so they parse with yyyy-MM-dd in runStatistics.
            Calendar calendar = Calendar.getInstance();
            int annee = calendar.get(Calendar.YEAR);

            this.periodValues = new ArrayList<>();
            for (int i = 0; i < this.monthLabels.length; i++) {
                String mois = String.valueOf(i + 1);
                if (mois.length() < 2) mois = "0" + mois;
                String refDate = annee + "-" + mois + "-" + "01";
                this.periodValues.add(refDate);
            }

        } else if (getString(2132018038).equals(this.periodType)) {

            // An unparsable or missing date leaves that calendar at the current moment.
            Calendar debutDate = Calendar.getInstance();
            Calendar finDate = Calendar.getInstance();
            try {
                debutDate.setTime((new SimpleDateFormat("yyyy-MM-dd")).parse(this.session.accountingBeginDate));
            } catch (ParseException pe) {
            }
            // The begin moves to the first of its month and the end to the first of the following
            // month, so the loop emits one entry per month with both end months included. Example:
            // a begin in mid-March of Y and an end in February of Y+1 give twelve entries, March Y
            // to February Y+1.
            debutDate.set(Calendar.DATE, 1);
            try {
                finDate.setTime((new SimpleDateFormat("yyyy-MM-dd")).parse(this.session.accountingEndDate));
            } catch (ParseException pe) {
            }
            finDate.set(Calendar.DATE, 1);
            finDate.add(Calendar.MONTH, 1);

            ArrayList<String> monthLabels = new ArrayList<>();
            this.periodValues = new ArrayList<>();
            // moisI tracks the month number apart from the calendar and wraps from 12 to 1; it
            // indexes monthLabels as moisI - 1 and gives the values a two-digit month.
            int moisI = (debutDate.get(Calendar.MONTH) + 1);
            while (debutDate.before(finDate)) {
                debutDate.set(Calendar.DATE, 1);
                int annee = debutDate.get(Calendar.YEAR);

                String mois = this.monthLabels[moisI - 1] + " " + annee;
                monthLabels.add(mois);

                String moisTxt = String.valueOf(moisI);
                if (moisTxt.length() < 2) moisTxt = "0" + moisTxt;
                String refDate = annee + "-" + moisTxt + "-" + "01";
                this.periodValues.add(refDate);

                moisI++;
                if (moisI > 12) moisI = 1;
                debutDate.add(Calendar.MONTH, 1);
            }
            this.periodLabels = new String[monthLabels.size()];
            for (int i = 0; i < monthLabels.size(); i++) {
                this.periodLabels[i] = monthLabels.get(i);
            }

            // One adapter backs both spinners, so start and end offer the same positions and a
            // position means the same month in either.
            ArrayAdapter<String> adapter = new ArrayAdapter<>(this.activity, android.R.layout.simple_spinner_dropdown_item, this.periodLabels);
            this.periodStartSpinner.setAdapter(adapter);
            this.periodEndSpinner.setAdapter(adapter);
            this.periodStartSpinner.setOnItemSelectedListener(new SearchSpinnerListener(this));
            this.periodEndSpinner.setOnItemSelectedListener(new PeriodEndSpinnerListener(this));
        } else if (getString(2132018037).equals(this.periodType)) {

            Calendar debutDate = Calendar.getInstance();
            Calendar finDate = Calendar.getInstance();

            // The fiscal year comes from computeFiscalYear; the start month is the month part of
            // fiscalStartDayMonth converted by StringUtils2.toCalendarMonth.
            int annee = computeFiscalYear(this.session, this.activity);

            int moisDebutFiscal = StringUtils2.toCalendarMonth(Integer.parseInt((this.session.settings.fiscalStartDayMonth.split("-"))[1]));

            // The range starts on the first of the fiscal start month in that year and ends before
            // the first of the month following that same month one year later. Each month in
            // between gets a label and a yyyy-MM-01 value, as in the accounting branch.
            debutDate.set(Calendar.YEAR, annee);
            debutDate.set(Calendar.MONTH, moisDebutFiscal);
            debutDate.set(Calendar.DATE, 1);
            finDate.set(Calendar.YEAR, annee + 1);
            finDate.set(Calendar.MONTH, moisDebutFiscal);
            finDate.set(Calendar.DATE, 1);
            finDate.add(Calendar.MONTH, 1);

            ArrayList<String> monthLabels = new ArrayList<>();
            this.periodValues = new ArrayList<>();
            int moisI = (debutDate.get(Calendar.MONTH) + 1);
            while (debutDate.before(finDate)) {

                debutDate.set(Calendar.DATE, 1);
                int annee2 = debutDate.get(Calendar.YEAR);

                String mois = this.monthLabels[moisI - 1] + " " + annee2;
                monthLabels.add(mois);

                String moisTxt = String.valueOf(moisI);
                if (moisTxt.length() < 2) moisTxt = "0" + moisTxt;
                String refDate = annee2 + "-" + moisTxt + "-" + "01";
                this.periodValues.add(refDate);

                moisI++;
                if (moisI > 12) moisI = 1;
                debutDate.add(Calendar.MONTH, 1);
            }
            this.periodLabels = new String[monthLabels.size()];
            for (int i = 0; i < monthLabels.size(); i++) {
                this.periodLabels[i] = monthLabels.get(i);
            }

            ArrayAdapter<String> adapter = new ArrayAdapter<>(this.activity, android.R.layout.simple_spinner_dropdown_item, this.periodLabels);
            this.periodStartSpinner.setAdapter(adapter);
            this.periodEndSpinner.setAdapter(adapter);
            this.periodStartSpinner.setOnItemSelectedListener(new SearchSpinnerListener(this));
            this.periodEndSpinner.setOnItemSelectedListener(new PeriodEndSpinnerListener(this));
        }
    }

    /**
     * Validates the inputs, builds the statistics SQL and opens the result screen. It stops with a
     * dialog when no period is configured, when the start position is after the end position, or
     * when the date type or the period type is still at position 0. It reads whereClause as
     * buildWhereClause last built it, and writes the period fields and periodQueryMap that travel
     * with the query.
     */
    public final void runStatistics() {

        // periodCount is the number of consecutive ranges compared, one SELECT each; below 1 there
        // is nothing to run.
        if (this.session.settings.periodCount < 1) {
            String title = this.activity.getString(2132018043);
            String message = this.activity.getString(2132018044);
            DialogUtils.show(this.activity, title, message);
            return;
        }

        // Compares spinner positions, so the start entry must not come after the end entry in the
        // list.
        if (this.periodStartMonth > this.periodEndMonth) {
            String title = "Période Incorrecte";
            String message = "La date de début doit être inférieure ou égale à la date de fin de votre recherche.";
            DialogUtils.show(this.activity, title, message);
            return;
        }

        // Close soft keyboard on search launch
        ViewUtils2.hideKeyboard(this.mainLayout);

        // Outputs of the previous run are cleared first, since the ORDER BY fields are only
        // refilled when both spinners have a choice.
        StringBuilder query = new StringBuilder();
        this.periodJoinFragment = "";
        this.periodOrderText = "";
        if (periodQueryMap != null) {
            periodQueryMap.clear();
        }
        periodQueryMap = new HashMap<>();
        this.periodOrderColumn = "";

        String selectQuery;
        // CAHT is the line price minus order discount and cash discount. CAHT_HORSDROITS also
        // subtracts the excise, vignette and royalty amounts whose included flag is 1.
        // QUANTITE_EMBALLAGE takes the quantity of the highest-numbered non-empty package slot,
        // e.g. slot 5 empty and slot 4 set gives ODLQTEPACKAGE4. The viti environment also sums
        // ODLVOLEFFECTIF, as is and divided by 0.75.
        if (SessionManager.getInstance(this.activity).environment == GardenType.viti) {
            selectQuery = " SELECT SUM(ODLHTBASEPRICE - ODLORDERDISCOUNTHT - ODLESCOMPTEHT) AS CAHT , SUM(ODLHTBASEPRICE - ODLORDERDISCOUNTHT - ODLESCOMPTEHT - (CASE WHEN ACCISESINCLUDED == 1 THEN MTACCISESHT ELSE 0 END  + CASE WHEN VIGNETTEINCLUDED == 1 THEN MTVIGNETTEHT ELSE 0 END  + CASE WHEN ROYALTIEINCLUDED == 1 THEN MTROYALTIEHT ELSE 0 END )) AS CAHT_HORSDROITS , SUM(ODLQUANTITYORDER) AS QUANTITE_UNITAIRE, SUM(CASE WHEN (coalesce(ODLPACKAGE5, '') <> '') THEN ODLQTEPACKAGE5 \n WHEN (coalesce(ODLPACKAGE4, '') <> '') THEN ODLQTEPACKAGE4\n WHEN (coalesce(ODLPACKAGE3, '') <> '') THEN ODLQTEPACKAGE3\n WHEN (coalesce(ODLPACKAGE2, '') <> '') THEN ODLQTEPACKAGE2\n WHEN (coalesce(ODLPACKAGE1, '') <> '') THEN ODLQTEPACKAGE1 ELSE 0 END ) AS QUANTITE_EMBALLAGE , SUM(ODLVOLEFFECTIF / 0.75) AS QUANTITE_EQUIVALENT75, SUM(ODLVOLEFFECTIF) AS QUANTITE_EQUIVALENTLITRE ";
        } else {
            selectQuery = " SELECT SUM(ODLHTBASEPRICE - ODLORDERDISCOUNTHT - ODLESCOMPTEHT) AS CAHT , SUM(ODLHTBASEPRICE - ODLORDERDISCOUNTHT - ODLESCOMPTEHT - (CASE WHEN ACCISESINCLUDED == 1 THEN MTACCISESHT ELSE 0 END  + CASE WHEN VIGNETTEINCLUDED == 1 THEN MTVIGNETTEHT ELSE 0 END  + CASE WHEN ROYALTIEINCLUDED == 1 THEN MTROYALTIEHT ELSE 0 END )) AS CAHT_HORSDROITS , SUM(ODLQUANTITYORDER) AS QUANTITE_UNITAIRE, SUM(CASE WHEN (coalesce(ODLPACKAGE5, '') <> '') THEN ODLQTEPACKAGE5 \n WHEN (coalesce(ODLPACKAGE4, '') <> '') THEN ODLQTEPACKAGE4\n WHEN (coalesce(ODLPACKAGE3, '') <> '') THEN ODLQTEPACKAGE3\n WHEN (coalesce(ODLPACKAGE2, '') <> '') THEN ODLQTEPACKAGE2\n WHEN (coalesce(ODLPACKAGE1, '') <> '') THEN ODLQTEPACKAGE1 ELSE 0 END ) AS QUANTITE_EMBALLAGE ";
        }

        final String marginQueryPart;
        // A MARGE column is added only for a known margin mode. PV-P2, PV-PA and PV-PR subtract
        // quantity times a unit price from the net amount. The cost-price modes do the same unless
        // marginBasis is -1, in which case the sum is of quantity times the unit cost alone. An
        // unknown or empty mode leaves marginQueryPart empty and adds no MARGE column.
        if (!StringUtils3.isNullOrEmpty(SessionManager.getInstance(this.activity).settings.marginMode)) {
            switch (SessionManager.getInstance(this.activity).settings.marginMode) {
                case "ODLHTBASECOSTUNITCOSTPRICE2":
                    if (SessionManager.getInstance(this.activity).settings.marginBasis != -1) {
                        marginQueryPart = "(ODLHTBASEPRICE - ODLORDERDISCOUNTHT - ODLESCOMPTEHT) - (ODLQUANTITYORDER * ODLHTBASECOSTUNITCOSTPRICE2)";
                    } else {
                        marginQueryPart = "ODLQUANTITYORDER * ODLHTBASECOSTUNITCOSTPRICEF2";
                    }
                    break;
                case "PV-P2":
                    marginQueryPart = "(ODLHTBASEPRICE - ODLORDERDISCOUNTHT - ODLESCOMPTEHT) - (ODLQUANTITYORDER * ODLSECONDPRICE)";
                    break;
                case "PV-PA":
                    marginQueryPart = "(ODLHTBASEPRICE - ODLORDERDISCOUNTHT - ODLESCOMPTEHT) - (ODLQUANTITYORDER * ODLHTBASEBUYCOSTUNITPRICE)";
                    break;
                case "PV-PR":
                    marginQueryPart = "(ODLHTBASEPRICE - ODLORDERDISCOUNTHT - ODLESCOMPTEHT) - (ODLQUANTITYORDER * ODLHTNETBASECOSTUNITPRICE)";
                    break;
                case "ODLHTBASECOSTUNITCOSTPRICEF3":
                    if (SessionManager.getInstance(this.activity).settings.marginBasis != -1) {
                        marginQueryPart = "(ODLHTBASEPRICE - ODLORDERDISCOUNTHT - ODLESCOMPTEHT) - (ODLQUANTITYORDER * ODLHTBASECOSTUNITCOSTPRICEF3)";
                    } else {
                        marginQueryPart = "ODLQUANTITYORDER * ODLHTBASECOSTUNITCOSTPRICEF3";
                    }
                    break;
                case "ODLHTBASECOSTUNITCOSTPRICEF4":
                    if (SessionManager.getInstance(this.activity).settings.marginBasis != -1) {
                        marginQueryPart = "(ODLHTBASEPRICE - ODLORDERDISCOUNTHT - ODLESCOMPTEHT) - (ODLQUANTITYORDER * ODLHTBASECOSTUNITCOSTPRICEF4)";
                    } else {
                        marginQueryPart = "ODLQUANTITYORDER * ODLHTBASECOSTUNITCOSTPRICEF4";
                    }
                    break;
                case "ODLHTBASECOSTUNITCOSTPRICEF5":
                    if (SessionManager.getInstance(this.activity).settings.marginBasis != -1) {
                        marginQueryPart = "(ODLHTBASEPRICE - ODLORDERDISCOUNTHT - ODLESCOMPTEHT) - (ODLQUANTITYORDER * ODLHTBASECOSTUNITCOSTPRICEF5)";
                    } else {
                        marginQueryPart = "ODLQUANTITYORDER * ODLHTBASECOSTUNITCOSTPRICEF5";
                    }
                    break;
                default:
                    marginQueryPart = "";
                    break;
            }
        } else {
            marginQueryPart = "";
        }

        if (!"".equals(marginQueryPart)) {
            selectQuery = SqlBuilder.concatAll(selectQuery, ", SUM( ", marginQueryPart, ") AS MARGE ");
        }

        String whereQuery;
        // Order lines with article numbers 9996 to 9999 are excluded in every case. A non-empty
        // whereClause is ANDed after that condition, so whereQuery always begins with WHERE.
        if ((this.whereClause != null) && (!this.whereClause.equals(""))) {
            StringBuilder whereBuilder = new StringBuilder(" WHERE (ODLNOARTICLE < 9996 or ODLNOARTICLE > 9999) AND \n");
            whereQuery = SqlBuilder.appendAndGet(this.whereClause, "\n", whereBuilder);
        } else {
            whereQuery = " WHERE (ODLNOARTICLE < 9996 or ODLNOARTICLE > 9999)";
        }

        // Order lines are inner-joined to their order, so lines without an order are dropped. The
        // invoice is left-joined, so orders without an invoice stay unless a condition on an
        // invoice column rejects them.
        String joinQuery = " INNER JOIN MSTAT_ORDERS ON MSTAT_ORDERLINE.ODLNOORDER = MSTAT_ORDERS.ORDNOORDER \n"
                .concat(" LEFT JOIN MSTAT_INVOICE ON MSTAT_ORDERS.ORDINVOICED = MSTAT_INVOICE.INVNOINVOICE \n");

        String sRefPeriode;
        // The date-type position picks the column every range and grouping is computed on: 1
        // INVVALIDATE, 2 ORDEFFECTIVEEXPDATE, 3 ORDDELIVERYDATE. Position 0 leaves it empty, and
        // the check before launch discards the query built with it.
        if (this.dateTypeSpinner.getSelectedItemPosition() == 1) {
            sRefPeriode = "INVVALIDATE";
        } else if (this.dateTypeSpinner.getSelectedItemPosition() == 2) {
            sRefPeriode = "ORDEFFECTIVEEXPDATE";
        } else if (this.dateTypeSpinner.getSelectedItemPosition() == 3) {
            sRefPeriode = "ORDDELIVERYDATE";
        } else {
            sRefPeriode = "";
        }

        String groupBy;
        // Position 1 groups by year and month and forces the range back to positions 1 to 12, so
        // any start and end picked are ignored.
        if (this.periodTypeSpinner.getSelectedItemPosition() == 1) {
            selectQuery = SqlBuilder.builderOf(selectQuery, ", strftime('%Y', ", sRefPeriode,
                    " ) AS YEAROFPERIOD, strftime('%m',  ", sRefPeriode).append(" ) AS TIMEINTERVAL").toString();
            groupBy = SqlBuilder.concat(" GROUP BY strftime('%Y', ", sRefPeriode, " ), TIMEINTERVAL ");
            periodStartMonth = 1;
            periodEndMonth = 12;
        } else if (this.periodTypeSpinner.getSelectedItemPosition() == 2) {
            selectQuery = SqlBuilder.builderOf(selectQuery, " , strftime('%Y', ", sRefPeriode,
                    " ) AS YEAROFPERIOD, strftime('%m', ", sRefPeriode).append(" ) AS TIMEINTERVAL").toString();
            groupBy = SqlBuilder.concat(" GROUP BY  strftime('%Y', ", sRefPeriode, " ), TIMEINTERVAL ");
        } else if (this.periodTypeSpinner.getSelectedItemPosition() != 3) {
            groupBy = " GROUP BY ";
        } else {
            // Week grouping: date(x, '-3 days', 'weekday 4') moves to the Thursday of the date's
            // Monday-based week. That Thursday's day of year minus one, integer-divided by 7, plus
            // one, is the week number; a Thursday on day 11 gives (11 - 1) / 7 + 1 = 2.
            selectQuery = SqlBuilder.builderOf(selectQuery, ", strftime('%Y', ", sRefPeriode,
                    " ) AS YEAROFPERIOD, (strftime('%j', date(", sRefPeriode)
                    .append(", '-3 days', 'weekday 4')) - 1) / 7 + 1 AS TIMEINTERVAL").toString();
            groupBy = SqlBuilder.concat(" GROUP BY  strftime('%Y', ", sRefPeriode, " ), TIMEINTERVAL ");
        }

        // CUSTOMER_JOIN_ORDERS is joined when any customer-side field or criterion slot is
        // non-empty; the billing zip predicate built in onFocusChange uses that alias.
        boolean hasCustomerCriteria = false;
        for (int i = 0; i < this.customerCriteriaValues.length; i++) {
            if ((this.customerCriteriaValues[i] != null) && (!this.customerCriteriaValues[i].equals(""))) {
                hasCustomerCriteria = true;
                break;
            }
        }
        if (((this.customerOrderFilter != null) && (!this.customerOrderFilter.equals("")))
                || ((this.customerNumberFilter != null) && (!this.customerNumberFilter.equals("")))
                || ((this.customerZipFilter2 != null) && (!this.customerZipFilter2.equals("")))
                || ((this.deliveryZipFilter2 != null) && (!this.deliveryZipFilter2.equals("")))
                || ((this.customerZipSqlFilter != null) && (!this.customerZipSqlFilter.equals("")))
                || ((this.salesDateFilter != null) && (!this.salesDateFilter.equals("")))
                || ((this.deliveryFilter != null) && (!this.deliveryFilter.equals("")))
                || ((this.periodFilterText != null) && (!this.periodFilterText.equals("")))
                || hasCustomerCriteria) {
            joinQuery = joinQuery.concat(" LEFT JOIN CUSTOMER AS CUSTOMER_JOIN_ORDERS ON CUSTOMER_JOIN_ORDERS.CUSNOCUSTOMER = MSTAT_ORDERS.ORDNOCUSTOMER \n");
        }

        // The delivery-address tables join through CUSTOMER_JOIN_ORDERS. Both conditions that add
        // them also added that alias above, so it is present whenever they are. The else-if joins
        // them once when both fields are set.
        if ((this.salesDateFilter != null) && (!this.salesDateFilter.equals(""))) {
            joinQuery = joinQuery.concat(" INNER JOIN DELIVERYLINKCUS ON CUSTOMER_JOIN_ORDERS.CUSNOCUSTOMER = DELIVERYLINKCUS.DLCNOCUSTOMER  INNER JOIN DELIVERYCUS ON DELIVERYLINKCUS.DLCNOADDRESS = DELIVERYCUS.DELNOADDRESS ");
        } else if ((this.deliveryFilter != null) && (!this.deliveryFilter.equals(""))) {
            joinQuery = joinQuery.concat(" INNER JOIN DELIVERYLINKCUS ON CUSTOMER_JOIN_ORDERS.CUSNOCUSTOMER = DELIVERYLINKCUS.DLCNOCUSTOMER  INNER JOIN DELIVERYCUS ON DELIVERYLINKCUS.DLCNOADDRESS = DELIVERYCUS.DELNOADDRESS ");
        }

        boolean hasArticleCriteria = false;
        for (int i = 0; i < this.articleCriteriaValues.length; i++) {
            if ((this.articleCriteriaValues[i] != null) && (!this.articleCriteriaValues[i].equals(""))) {
                hasArticleCriteria = true;
                break;
            }
        }
        // ARTICLE is left-joined for any article-side predicate. ARTFAMILY joins through ARTICLE
        // and is added only with familyFilter, which also triggers the ARTICLE join.
        if (((this.articleFilter != null) && (!this.articleFilter.equals("")))
                || ((this.articleFilterText2 != null) && (!this.articleFilterText2.equals("")))
                || ((this.ownerFilter != null) && (!this.ownerFilter.equals("")))
                || ((this.familyFilter != null) && (!this.familyFilter.equals("")))
                || ((this.ownerSqlFilter != null) && (!this.ownerSqlFilter.equals("")))
                || ((this.supplierFilter != null) && (!this.supplierFilter.equals("")))
                || ((this.upperFamilyFilter != null) && (!this.upperFamilyFilter.equals("")))
                || ((this.advancedFilter != null) && (!this.advancedFilter.equals("")))
                || hasArticleCriteria) {
            joinQuery = joinQuery.concat(" LEFT JOIN ARTICLE ON ARTICLE.ARTNOARTICLE = MSTAT_ORDERLINE.ODLNOARTICLE \n");
        }

        if ((this.familyFilter != null) && (!this.familyFilter.equals(""))) {
            joinQuery = joinQuery.concat(" INNER JOIN ARTFAMILY ON ARTFAMILY.PARCODEPARAM = ARTICLE.ARTFAMILYCODE \n");
        }

        // A second customer alias, joined through the invoice, is added for periodFilterText; that
        // field also added CUSTOMER_JOIN_ORDERS above.
        if ((this.periodFilterText != null) && (!this.periodFilterText.equals(""))) {
            joinQuery = joinQuery.concat(" LEFT JOIN CUSTOMER AS CUSTOMER_JOIN_INVOICE ON CUSTOMER_JOIN_INVOICE.CUSNOCUSTOMER = MSTAT_INVOICE.INVNOCUSTOMER \n");
        }

        // MSTAT_DELIVERYORDER is joined once for an export zone or a representative predicate,
        // even when both are set.
        if ((this.exportZoneFilter != null) && (!this.exportZoneFilter.equals(""))) {
            joinQuery = joinQuery.concat(" INNER JOIN MSTAT_DELIVERYORDER ON MSTAT_DELIVERYORDER.DEONOORDER = MSTAT_ORDERLINE.ODLNOORDER \n");
        } else if ((this.representativeFilter != null) && (!this.representativeFilter.equals(""))) {
            joinQuery = joinQuery.concat(" INNER JOIN MSTAT_DELIVERYORDER ON MSTAT_DELIVERYORDER.DEONOORDER = MSTAT_ORDERLINE.ODLNOORDER \n");
        }

        // Date range of the first period, then one query per period
        String theperiodicite = this.periodType;
        int periodCount = this.session.settings.periodCount;
        Calendar d = Calendar.getInstance();
        Calendar d2 = Calendar.getInstance();
        int nbAnnee;
        // periodType is upper-cased before each comparison, so these matches depend on the
        // resource strings being upper case. The plain type spans January 1 to December 31 of the
        // current year with a one-year step.
        if (getString(2132017386).equals(theperiodicite.toUpperCase())) {
            d.set(Calendar.DATE, 1);
            d.set(Calendar.MONTH, 0);
            d2.set(Calendar.DATE, 31);
            d2.set(Calendar.MONTH, 11);
            nbAnnee = 1;
        } else if (getString(2132018038).equals(theperiodicite.toUpperCase())) {
            try {
                d.setTime((new SimpleDateFormat("yyyy-MM-dd").parse(this.session.accountingBeginDate)));
            } catch (ParseException e) {
            }
            try {
                d2.setTime((new SimpleDateFormat("yyyy-MM-dd").parse(this.session.accountingEndDate)));
            } catch (ParseException e) {
            }
            // Accounting type: the step is the end year minus the begin year, at least 1. Begin in
            // Y and end in Y+1 gives 1, both in Y also gives 1, and begin in Y with end in Y+2
            // gives 2.
            nbAnnee = d2.get(Calendar.YEAR) - d.get(Calendar.YEAR);
            if (nbAnnee == 0) {
                nbAnnee = 1;
            }
        } else {
            if (getString(2132018037).equals(theperiodicite.toUpperCase())) {
                String[] splitDate = this.session.settings.fiscalStartDayMonth.split("-");
                String fday = splitDate[0];
                String fmonth = splitDate[1];

                // Fiscal start from computeFiscalYear with the unpadded day and month;
                // SimpleDateFormat still parses them, as its numeric fields accept fewer digits.
                String fiscalStart = computeFiscalYear(this.session, this.activity) + "-" + fmonth + "-" + fday;
                try {
                    d.setTime((new SimpleDateFormat("yyyy-MM-dd").parse(fiscalStart)));
                } catch (ParseException e) {
                }
                // The fiscal range runs from the fiscal start date to the day before the same date
                // one year later, and the upper bound is compared with <=.
                d2.setTime(d.getTime());
                d2.add(Calendar.YEAR, 1);
                d2.add(Calendar.DAY_OF_YEAR, -1);
            }
            // Fiscal and unmatched types step by one year; an unmatched type keeps d and d2 at the
            // current moment.
            nbAnnee = 1;
        }

        int year = d.get(Calendar.YEAR);
        int year2 = d2.get(Calendar.YEAR);

        // One SELECT per period, newest first: the first pass uses the base years and the highest
        // index. Example: periodCount 3 with the plain type in year Y gives Y with Period_Index 2,
        // Y-1 with 1 and Y-2 with 0.
        for (int i = 0; i < periodCount; i++) {
            int periodIndex = periodCount - 1 - i;
            String periodSelect = selectQuery + ", " + periodIndex + " AS Period_Index";

            // Years are set again on each pass from year and year2, which drop by nbAnnee at the
            // end of the pass; month and day stay those of the first period.
            d.set(Calendar.YEAR, year);
            d2.set(Calendar.YEAR, year2);

            // Bounds are formatted as yyyy-MM-dd and both are inclusive in the condition below.
            String A = new SimpleDateFormat("yyyy-MM-dd").format(d.getTime());
            String B = new SimpleDateFormat("yyyy-MM-dd").format(d2.getTime());

            String periodWhere;
            if (!whereQuery.equals("")) {
                StringBuilder whereBuilder = SqlBuilder.builderOf(whereQuery, " AND ", sRefPeriode, " >= '", A);
                SqlBuilder.appendParts(whereBuilder, "' AND ", sRefPeriode, " <= '", B);
                periodWhere = whereBuilder.append("'").toString();
            } else {
                StringBuilder whereBuilder = SqlBuilder.builderOf(whereQuery, " WHERE ", sRefPeriode, " >= '", A);
                SqlBuilder.appendParts(whereBuilder, "' AND ", sRefPeriode, " <= '", B);
                periodWhere = whereBuilder.append("'").toString();
            }

            // Month-range and week types narrow each period to the selected start and end
            // positions, shifted back by nbAnnee * i years like the period itself.
            if (this.periodTypeSpinner.getSelectedItemPosition() >= 2) {
                // Restrict to the selected start/end months or weeks
                Calendar startDate = Calendar.getInstance();
                Calendar endDate = Calendar.getInstance();

                // periodStartMonth and periodEndMonth are 1-based indexes into periodValues. They must stay
                // between 1 and periodValues.size(), or get() throws.
                String startStr = this.periodValues.get(this.periodStartMonth - 1);
                String endStr = this.periodValues.get(this.periodEndMonth - 1);

                try {
                    startDate.setTime((new SimpleDateFormat("yyyy-MM-dd")).parse(startStr));
                } catch (ParseException pe) {
                }
                try {
                    endDate.setTime((new SimpleDateFormat("yyyy-MM-dd")).parse(endStr));
                } catch (ParseException pe) {
                }
                // Month range: from the first of the start month up to, but not including, the
                // first of the month after the end month. Example: positions 3 to 5 in a
                // plain-type list for Y give Y-03-01 to Y-06-01, and for i = 1 with step 1 the
                // same months of Y-1.
                if (this.periodTypeSpinner.getSelectedItemPosition() == 2) {
                    int startMonth = startDate.get(Calendar.MONTH);
                    int endMonth = endDate.get(Calendar.MONTH);
                    int startYear = startDate.get(Calendar.YEAR);
                    int shift = nbAnnee * i;
                    int endYear = endDate.get(Calendar.YEAR) - shift;
                    startDate.set(Calendar.YEAR, startYear - shift);
                    endDate.set(Calendar.YEAR, endYear);
                    startDate.set(Calendar.MONTH, startMonth);
                    endDate.set(Calendar.MONTH, endMonth);
                    startDate.set(Calendar.DATE, 1);
                    endDate.set(Calendar.DATE, 1);
                    endDate.add(Calendar.MONTH, 1);
                } else if (this.periodTypeSpinner.getSelectedItemPosition() == 3) {
                    int startWeek = startDate.get(Calendar.WEEK_OF_YEAR);
                    int endWeek = endDate.get(Calendar.WEEK_OF_YEAR);
                    // When the end position is 53 and its date counts as week 1, the end steps
                    // back one week and endWeek is read again.
                    if ((endWeek == 1) && (this.periodEndMonth == 53)) {
                        endDate.add(Calendar.WEEK_OF_YEAR, -1);
                        endWeek = endDate.get(Calendar.WEEK_OF_YEAR);
                    }
                    int startYear = startDate.get(Calendar.YEAR);
                    int shift = nbAnnee * i;
                    int startYear2 = startYear - shift;
                    int endYear2 = endDate.get(Calendar.YEAR) - shift;
                    // With end position 53, an end in week 1 and equal shifted years, the end year
                    // is raised by one.
                    if ((endYear2 == startYear2) && (endWeek == 1) && (this.periodEndMonth == 53)) endYear2++;
                    startDate.set(Calendar.YEAR, startYear2);
                    endDate.set(Calendar.YEAR, endYear2);
                    startDate.set(Calendar.WEEK_OF_YEAR, startWeek);
                    endDate.set(Calendar.WEEK_OF_YEAR, endWeek);
                    // Both dates move to the first day of their week under the calendar's locale,
                    // and the end advances one more week, so the exclusive upper bound covers the
                    // whole end week.
                    int day1 = startDate.getFirstDayOfWeek();
                    int day2 = endDate.getFirstDayOfWeek();
                    startDate.set(Calendar.DAY_OF_WEEK, day1);
                    endDate.set(Calendar.DAY_OF_WEEK, day2);
                    endDate.add(Calendar.WEEK_OF_YEAR, 1);
                }
                String A2 = new SimpleDateFormat("yyyy-MM-dd").format(startDate.getTime());
                String B2 = new SimpleDateFormat("yyyy-MM-dd").format(endDate.getTime());

                // The narrowed bounds are added to the period's own range: start inclusive, end
                // exclusive.
                if (!periodWhere.equals("")) {
                    StringBuilder whereBuilder = SqlBuilder.builderOf(periodWhere, " AND ", sRefPeriode, " >= '", A2);
                    SqlBuilder.appendParts(whereBuilder, "' AND ", sRefPeriode, " < '", B2);
                    periodWhere = whereBuilder.append("'").toString();
                } else {
                    StringBuilder whereBuilder = SqlBuilder.builderOf(periodWhere, " WHERE ", sRefPeriode, " >= '", A2);
                    SqlBuilder.appendParts(whereBuilder, "' AND ", sRefPeriode, " < '", B2);
                    periodWhere = whereBuilder.append("'").toString();
                }
            }
            // The first SELECT starts the query, and each later one is prefixed with UNION; every
            // SELECT keeps its own GROUP BY. UNION drops identical rows, but Period_Index differs
            // per SELECT, so rows of different periods never merge.
            if ("".equals(query.toString())) {
                query.append(SqlBuilder.builderOf(periodSelect, " FROM MSTAT_ORDERLINE \n", joinQuery, periodWhere, groupBy)
                        .append(" \n").toString());
            } else {
                query.append(SqlBuilder.builderOfFive(" UNION ", periodSelect, " FROM MSTAT_ORDERLINE \n", joinQuery, periodWhere)
                        .append(groupBy).append(" \n").toString());
            }
            // Each period's full WHERE is stored under its index, e.g. key 2 for the newest of
            // three periods.
            this.periodQueryMap.put(String.valueOf(periodIndex), periodWhere);
            year -= nbAnnee;
            year2 -= nbAnnee;
        }
        // ORDER BY applies to the whole UNION: periods by descending index, then year and interval
        // ascending. The FROM clause, the joins and the date column are kept for the arguments
        // only in this case.
        if (this.dateTypeSpinner.getSelectedItemPosition() > 0 && this.periodTypeSpinner.getSelectedItemPosition() > 0) {
            query.append("\n ORDER BY PERIOD_INDEX DESC, YEAROFPERIOD ASC, TIMEINTERVAL ASC  \n");
            this.periodJoinFragment = " FROM MSTAT_ORDERLINE \n";
            this.periodOrderText = joinQuery;
            this.periodOrderColumn = sRefPeriode;
        }
        String searchQuery = query.toString();
        // A query is only run once both a date type and a period type are chosen; with either at
        // position 0 the user gets a message and nothing is launched.
        if ((this.dateTypeSpinner.getSelectedItemPosition() == 0 || this.periodTypeSpinner.getSelectedItemPosition() == 0) || "".equals(searchQuery)) {
            String dialogTitle = this.activity.getString(2132018041);
            String dialogMessage = this.activity.getString(2132018042);
            DialogUtils.show(this.activity, dialogTitle, dialogMessage);
            return;
        }

        // Everything sent on goes under string-resource keys: the query, the range positions, the
        // period SQL and values, and the launch customer and article.
        Bundle args = new Bundle();
        args.putBoolean(getString(2132017517), showDetailsFlag);
        args.putSerializable(getString(2132017493), searchQuery);
        args.putInt(getString(2132017498), this.periodStartMonth);
        args.putInt(getString(2132017494), this.periodEndMonth);
        args.putString(getString(2132017495), this.periodJoinFragment);
        args.putString(getString(2132017496), this.periodOrderText);
        args.putSerializable(getString(2132017500), this.periodQueryMap);
        args.putSerializable(getString(2132017515), this.periodValues);
        args.putInt(getString(2132017477), this.selectedCustomerNumber);
        args.putString(getString(2132017505), this.periodOrderColumn);
        args.putInt(getString(2132017481), this.selectedArticleNumber);
        args.putString(getString(2132017438), this.selectedArticleLabel);

        // Without arguments, the result opens through the statistics container activity, which
        // also receives filterValuesMap. With arguments, the result fragment replaces the
        // container view in this activity and goes on the back stack, tagged with the hash code of
        // StatisticsFragment's class, so Back returns here and onResume resets the criteria.
        if (getArguments() == null) {
            Bundle filterParams = new Bundle();
            filterParams.putSerializable(getString(2132017502), this.filterValuesMap);
            Act_Statistics_Container.start(this.activity, Act_Statistics_Container.StatisticsTarget.STATISTICS_RESULT_FRAGMENT, args, filterParams);
        } else {
            int hashCode = StatisticsFragment.class.hashCode();
            Fragment frag = Fragment.instantiate(this.activity, StatisticsFragment.class.getName(), args);
            this.activity.getSupportFragmentManager().beginTransaction().replace(2131429524, frag, Integer.toString(hashCode))
                    .addToBackStack(Integer.toString(hashCode)).commit();
        }
    }

    /**
     * Returns every criterion to its empty state and re-applies the launch customer or article. It
     * must run after onViewCreated has created the lists and found the views, since it clears the
     * lists and empties the fields and spinners. It also reallocates the per-criterion arrays,
     * reads the default date and period types from preferences, reports them to the host and
     * collapses the criteria panels.
     */
    public final void resetFilters() {
        if (this.filterValuesMap != null) this.filterValuesMap.clear();

        this.periodStartMonth = 1;
        this.periodEndMonth = 12;

        this.customerOrderFilter = "";
        this.customerZipFilter2 = "";
        this.customerNumberFilter = "";
        this.deliveryZipFilter2 = "";
        this.customerZipSqlFilter = "";
        this.salesDateFilter = "";
        this.deliveryFilter = "";
        this.customerNumberText = "";
        this.customerSearchFilter = "";
        this.articleSearchFilter = "";
        this.countryFilter = "";
        this.customerZipText = "";
        this.articleSummaryText = "";
        this.deliveryZipText = "";
        this.articleNumberText = "";
        this.zipSummaryText = "";
        this.countrySummaryText = "";
        this.deliverySummaryText = "";
        this.ownerText = "";
        this.supplierText = "";
        this.tourSummaryText = "";
        this.salesDateLabel = "";
        this.salesPeriodLabel = "";
        this.customerSummaryText = "";
        this.exportSummaryText = "";
        this.customerSearchSummary = "";
        this.originCountryText = "";
        this.familySummaryText = "";

        // periodCriteriaValues, periodSearchValues and customerCriteriaValues get 18 empty slots
        // each; the article-side arrays get 21.
        this.periodCriteriaValues = new String[this.criteriaViewIds1.length];
        for (int i = 0; i < this.periodCriteriaValues.length; i++) {
            this.periodCriteriaValues[i] = "";
        }

        // A single new array is assigned to both names on each reset, so a write through either
        // name is seen through the other.
        this.periodCriteriaSelection = this.selection = new String[this.articleIdCodes.length];
        for (int i = 0; i < this.periodCriteriaSelection.length; i++) {
            this.periodCriteriaSelection[i] = "";
        }
        // The assortment condition alone is the empty state, the same value buildWhereClause
        // produces with no criteria set.
        this.whereClause = "(ODLTYPEASSORTMENT is null or ODLTYPEASSORTMENT <> 'D')";

        this.articleFilter = "";
        this.articleFilterText2 = "";
        this.ownerFilter = "";
        this.familyFilter = "";
        this.supplierFilter = "";
        this.ownerSqlFilter = "";
        this.upperFamilyFilter = "";
        this.periodFilterText = "";
        this.exportZoneFilter = "";
        this.representativeFilter = "";
        this.originCountryFilter = "";
        this.repFilter = "";
        this.advancedFilter = "";

        this.customerCriteria1List.clear();
        this.customerCriteriaValues = new String[this.criteriaViewIds1.length];
        for (int i = 0; i < this.customerCriteriaValues.length; i++) {
            this.customerCriteriaValues[i] = "";
        }

        this.articleCriteriaValues = new String[this.articleIdCodes.length];
        for (int i = 0; i < this.articleCriteriaValues.length; i++) {
            this.articleCriteriaValues[i] = "";
        }

        this.periodCriteriaText2 = "";
        this.periodCriteriaText1 = "";
        this.periodCriteriaText3 = "";
        this.periodCriteriaText4 = "";
        this.deliveryZipFilter = "";
        this.articleNumberFilter = "";
        this.customerZipFilter = "";
        this.periodCriteriaText5 = "";
        this.articleOwnerFilter = "";
        this.articleFamilyFilter3 = "";
        this.advancedSearchFilter = "";
        this.originCountrySelection = "";
        this.articleFamilyFilter2 = "";
        this.advancedSearchSelection = "";

        this.periodSearchValues = new String[this.criteriaViewIds1.length];
        for (int i = 0; i < this.periodSearchValues.length; i++) {
            this.periodSearchValues[i] = "";
        }

        this.periodSearchTexts = this.searchTexts = new String[this.articleIdCodes.length];
        for (int i = 0; i < this.periodSearchTexts.length; i++) {
            this.periodSearchTexts[i] = "";
        }

        // The list objects are kept and only emptied, so the next picker opened in onClick
        // receives the same, now empty, list.
        this.customerCriteria1List.clear();
        this.customerCriteriaList2Items.clear();
        this.customerCriteriaList3Items.clear();
        this.articleCriteriaList4.clear();
        this.articleCriteriaList5.clear();
        this.articleCriteriaList6.clear();
        this.articleCriteriaList7.clear();
        this.articleCriteriaList8.clear();
        this.customerCriteria9List.clear();
        this.articleCriteriaList10.clear();
        this.articleCriteriaList11.clear();
        this.customerCriteria12List.clear();
        this.articleCriteriaList13.clear();
        this.articleCriteriaList14.clear();
        this.articleCriteriaList15.clear();
        this.articleCriteriaList16.clear();
        this.articleCriteriaList17.clear();
        this.customerCriteria18List.clear();
        this.articleCriteriaList19.clear();
        this.articleCriteria2List.clear();
        this.articleCriteria3List.clear();
        this.articleCriteria4List.clear();
        this.criteriaList.clear();
        this.articleCriteria6List.clear();
        this.articleCriteria7List.clear();
        this.articleCriteria8List.clear();
        this.articleCriteria9List.clear();
        this.criteriaItems.clear();
        this.articleCriteria11List.clear();
        this.customerCriteriaList1.clear();
        this.customerCriteriaList2.clear();
        this.customerCriteriaList3.clear();
        this.articleCriteria15List.clear();
        this.customerCriteriaList5.clear();
        this.articleCriteria17List.clear();
        this.customerCriteriaList7.clear();
        this.customerCriteriaList8.clear();
        this.articleCriteria20List.clear();
        this.customerCriteriaList10.clear();
        this.customerCategoryList.clear();
        this.customerClassList.clear();
        this.countryList.clear();
        this.countryList2.clear();
        this.articleFamilyList.clear();
        this.underFamilyList.clear();
        this.upperFamilyList.clear();
        this.costGroupList.clear();
        this.countryList3.clear();
        this.originCountryList.clear();
        this.exportZoneList.clear();
        this.tourList.clear();
        this.representativeList.clear();

        // Clearing the text does not run the focus handlers; the predicates behind these fields
        // were reset directly above.
        this.customerNumberField.setText("");
        this.customerClassField.setText("");
        this.countryField.setText("");
        this.customerZipField.setText("");
        this.deliveryCountryField.setText("");
        this.deliveryZipField.setText("");
        this.customerCategoryField.setText("");
        this.articleNumberField.setText("");
        this.articleFamilyField.setText("");
        this.underFamilyField.setText("");
        this.upperFamilyField.setText("");
        this.supplierField.setText("");
        this.articleOwnerField.setText("");
        this.costGroupField.setText("");
        this.advancedSearchField.setText("");
        this.salesCountryField.setText("");
        this.originCountryField.setText("");
        this.zoneText.setText("");
        this.tourField.setText("");
        this.representativeField.setText("");

        // The default range selects the first through the twelfth entry, matching periodStartMonth = 1 and
        // periodEndMonth = 12 set above.
        this.periodStartSpinner.setSelection(0);
        this.periodEndSpinner.setSelection(11);

        // Criterion fields are looked up by id on each reset; the article loop runs over
        // articleCriteriaValues, which has articleIdCodes' length.
        for (int i = 0; i < this.criteriaViewIds1.length; i++) {
            ((EditText) this.rootView.findViewById(criteriaViewIds1[i])).setText("");
        }
        for (int i = 0; i < this.articleCriteriaValues.length; i++) {
            ((EditText) this.rootView.findViewById(articleIdCodes[i])).setText("");
        }

        // Arguments are re-read on every reset, so a screen opened for a customer or article keeps
        // that filter after the reset button and after onResume. With no arguments, the numbers
        // keep their previous values.
        Bundle extras = this.getArguments();
        if (extras != null) {
            this.selectedCustomerNumber = extras.getInt(getString(2132017482));
            extras.getString(getString(2132017439));
            this.selectedArticleNumber = extras.getInt(getString(2132017481));
            this.selectedArticleLabel = extras.getString(getString(2132017438));
        }
        if ((this.selectedCustomerNumber != 0) || (this.selectedArticleNumber != 0)) {
            if (this.selectedCustomerNumber != 0) {
                StringBuilder queryBuilder = new StringBuilder("MSTAT_ORDERS.ORDNOCUSTOMER =  '");
                this.customerOrderFilter = SqlBuilder.appendAndGetInt(this.selectedCustomerNumber, "'", queryBuilder);

                this.buildWhereClause();
                this.applyFilter(SearchCriteriaFragment.SearchField.MFNoCustomer,
                        String.valueOf(this.selectedCustomerNumber));
            }

            if (this.selectedArticleNumber != 0) {
                StringBuilder queryBuilder = new StringBuilder("ODLNOARTICLE = '");
                this.articleFilter = SqlBuilder.appendAndGetInt(this.selectedArticleNumber, "'", queryBuilder);

                this.buildWhereClause();
                this.applyFilter(SearchCriteriaFragment.SearchField.MFNoArticle,
                        String.valueOf(this.selectedArticleNumber));
            }
        }

        // Default date and period types from the preferences
        Context context0 = this.activity;
        // Defaults are stored as strings, default "1", and parsed with Integer.valueOf, so a
        // non-numeric value throws. Each is used directly as a spinner position and must exist in
        // that spinner's adapter.
        int dateTypeValue = Integer.valueOf(PreferenceManager.getDefaultSharedPreferences(context0)
                .getString(context0.getString(2132021288), "1"));
        Context context1 = this.activity;
        int periodTypeValue = Integer.valueOf(PreferenceManager.getDefaultSharedPreferences(context1)
                .getString(context1.getString(2132021291), "1"));
        this.dateTypeSpinner.setSelection(dateTypeValue);
        this.periodTypeSpinner.setSelection(periodTypeValue);
        // The items at those positions become the sales date and period texts. They are reported
        // to the host, so its summary shows the defaults before the user touches a spinner.
        this.salesDateLabel = this.dateTypeSpinner.getItemAtPosition(dateTypeValue).toString();
        this.salesPeriodLabel = this.periodTypeSpinner.getItemAtPosition(periodTypeValue).toString();

        this.applyFilter(SearchCriteriaFragment.SearchField.MFSalesDate, this.salesDateLabel);
        this.applyFilter(SearchCriteriaFragment.SearchField.MFSalesPeriod, this.salesPeriodLabel);

        // The header and both panels always end collapsed, with the collapsed text on both
        // toggles; only onViewCreated then applies the stored expansion preference.
        this.filterHeaderLayout.setVisibility(View.GONE);
        this.criteriaPanelA.setVisibility(View.GONE);
        this.criteriaPanelB.setVisibility(View.GONE);
        this.criteriaToggleButton1.setText(getString(2132019483));
        this.criteriaToggleButton2.setText(getString(2132019483));
    }

    /**
     * Fills two header lines from preferences and picks an indicator image by comparing their
     * dates. Both values are dd/MM/yyyy HH:mm:ss strings; the second one uses the same key that
     * computeFiscalYear reads. A missing value shows a fixed placeholder string after its caption.
     */
    public final void updateHeaderLabels() {
        TextView lastUseView = (TextView) rootView.findViewById(2131428305);
        String dernUtilisateur = preferences.getString(getString(2132021133), null);
        if (dernUtilisateur != null && !dernUtilisateur.equals("")) {
            lastUseView.setText(getString(2132019310) + " " + dernUtilisateur);
        } else {
            lastUseView.setText(getString(2132019310) + " " + getString(2132019309));
        }

        TextView startDateView = (TextView) rootView.findViewById(2131428303);
        String demarDate = preferences.getString(getString(2132021131), null);
        // The second value is kept in articleFilterText, which the comparison below reads.
        this.articleFilterText = demarDate;
        if (demarDate != null && !demarDate.equals("")) {
            ColumnHelper.appendText(new StringBuilder().append(getString(2132019540)).append(" "),
                    this.articleFilterText, startDateView);
        } else {
            startDateView.setText(getString(2132019540) + " " + getString(2132019309));
        }

        ImageView imagediff = (ImageView) rootView.findViewById(2131429200);

        // Both calendars start at the current moment and are overwritten only when both values are
        // present; a parse failure leaves any calendar not yet set at that moment.
        Calendar dernUtilisateurCal = Calendar.getInstance();
        Calendar demarDateCal = Calendar.getInstance();
        if (dernUtilisateur != null && !dernUtilisateur.equals("")) {
            if ((this.articleFilterText != null) && (!this.articleFilterText.equals(""))) {
                try {
                    dernUtilisateurCal.setTime(new SimpleDateFormat("dd/MM/yyyy HH:mm:ss").parse(dernUtilisateur));
                    demarDateCal.setTime(new SimpleDateFormat("dd/MM/yyyy HH:mm:ss").parse(this.articleFilterText));
                } catch (ParseException e) {
                }
            }
        }

        // The first image is used when dernUtilisateur is present and not before the second date,
        // equal included. The other image is used when it is missing or earlier; e.g. a
        // dernUtilisateur one day after the second date selects the first image.
        if ((dernUtilisateur != null && !dernUtilisateur.equals(""))
                && !dernUtilisateurCal.before(demarDateCal)) {
            imagediff.setImageResource(2131231183);
        } else {
            imagediff.setImageResource(2131231184);
        }
    }
}
