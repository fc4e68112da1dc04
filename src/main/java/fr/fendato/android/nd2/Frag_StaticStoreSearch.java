/*
 * Collects sales-statistics filters and turns them into SQL fragments and a label, which it passes
 * to SalesStatsDialog. The filters are a date type, a period, an optional comparison period, and
 * category, family and under-family picks. onCreate binds the views and listeners, and the three
 * pick fields open ListPickerDialog pickers. onResume and the reset button call resetFilters,
 * which empties the criteria strings and restores the default dates. The search button calls
 * runSearch, which reads the public criteria fields and the date inputs and builds a map keyed by
 * resource strings.
 */
package fr.fendato.android.nd2;

import fr.ralrevex.android.fwk.adapters.ListAdapterAncestorSearch_ClientDataSet.SearchType;

import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import com.google.android.material.button.MaterialButton;

import java.text.ParseException;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Objects;

import androidx.appcompat.app.ActionBar;
import unnamed.BaseActivity;
import unnamed.CategoryPickListener;
import unnamed.ActionDispatcher;
import unnamed.DateChangeListener;
import unnamed.DateClickListener;
import unnamed.DateUtils;
import unnamed.DateValueListener;
import unnamed.DatePickerOpener;
import unnamed.ListPickerDialog;
import unnamed.LabelClickListener;
import unnamed.SaveClickListener;
import unnamed.SalesStatsDialog;
import unnamed.SessionManager;
import unnamed.SpinnerSelectionListener;
import unnamed.SqlBuilder;
import unnamed.UnderFamilyPickListener;
import unnamed.ViewUtils2;

public class Frag_StaticStoreSearch extends BaseActivity implements View.OnClickListener, View.OnFocusChangeListener {
	
	/**
	 * Item lists passed to the three pickers. They are created in onCreate before any click can
	 * open a picker.
	 */
	public ArrayList categoryItems;
	public ArrayList familyItems;
	public ArrayList underFamilyItems;
	public RelativeLayout rootLayout;
	public EditText dateEditStart;
	public EditText dateEditEnd;
	public EditText articleField;
	public EditText familyField;
	public EditText underFamilyField;
	public MaterialButton searchButton;
	public MaterialButton resetButton;
	public Spinner dateTypeSpinner;
	public StringBuilder messageBuilder;
	/**
	 * Cleared and replaced with a new map on each runSearch.
	 */
	public HashMap filterValues;
	public String periodLabel;
	public String dateClause;
	public String comparedDateClause;
	public String articleCriteria;
	public String customerJoin;
	public String articleJoin;
	public HashMap selectionCache;
	public EditText startDateCompare;
	public EditText endDateCompare;
	public RadioButton radioPeriod;
	public LinearLayout layoutComparison;
	public RadioButton radioComparison;
	public String familyCriteria;
	public String underFamilyCriteria;
	/**
	 * Same object as this, used as the context for SessionManager in onCreate.
	 */
	public final Frag_StaticStoreSearch host = this;

	public static final int ZERO_INDEX = 0;

	/**
	 * The start date defaults to one month before today, in dd/MM/yyyy. Its click listener is
	 * given that same LocalDate.
	 */
	public final void initPeriodStartDate() {
		LocalDate startDate = LocalDate.now().minusMonths(1);
		dateEditStart.setText(DateUtils.format(startDate, "dd/MM/yyyy"));
		dateEditStart.setOnClickListener(new DateClickListener(2, this, startDate));
	}

	public final void initComparedStartDate() {
		LocalDate compareStart = LocalDate.now().minusMonths(1);
		startDateCompare.setText(DateUtils.format(compareStart, "dd/MM/yyyy"));
		startDateCompare.setOnClickListener(new DateValueListener(this, compareStart));
	}

	/**
	 * The end date also defaults to one month before today, so the default period covers a single
	 * day.
	 */
	public final void initPeriodEndDate() {
		LocalDate endDate = LocalDate.now().minusMonths(1);
		dateEditEnd.setText(DateUtils.format(endDate, "dd/MM/yyyy"));
		dateEditEnd.setOnClickListener(new DatePickerOpener(this, endDate));
	}

	public final void initComparedEndDate() {
		LocalDate compareEnd = LocalDate.now().minusMonths(1);
		endDateCompare.setText(DateUtils.format(compareEnd, "dd/MM/yyyy"));
		endDateCompare.setOnClickListener(new DateChangeListener(4, this, compareEnd));
	}

	@Override
	public void onClick(View view) {
		// The three pick fields open pickers, and the reset and search buttons run their actions.
		// Clicks from any other view are ignored.
		int viewId = view.getId();
		if (viewId == 2131427818) {
			// Rows match PARCODEPARAM by equality and PARDESIGNATION by substring. The
			// LinkedHashMap keeps that order.
			LinkedHashMap<String, SearchType> matchFields = new LinkedHashMap<String, SearchType>();
			matchFields.put("PARCODEPARAM", SearchType.EQUAL);
			matchFields.put("PARDESIGNATION", SearchType.CONTAIN);

			// The view bound as articleField opens a picker on CUSCATEGORY with
			// CategoryPickListener as its callback.
			ListPickerDialog dialog = ListPickerDialog.create(this, "CUSCATEGORY", matchFields, categoryItems,
					getString(2132019081) + " - " + getString(2132019485));
			dialog.listener = new CategoryPickListener(this);
			dialog.show(this);
		} else if (viewId == 2131427843) {
			LinkedHashMap<String, SearchType> matchFields = new LinkedHashMap<String, SearchType>();
			matchFields.put("PARCODEPARAM", SearchType.EQUAL);
			matchFields.put("PARDESIGNATION", SearchType.CONTAIN);

			ListPickerDialog dialog = ListPickerDialog.create(this, "ARTFAMILY", matchFields, familyItems,
					getString(2132019080) + " - " + getString(2132019511));
			dialog.listener = new ActionDispatcher(this, 13);
			dialog.show(this);
		} else if (viewId == 2131427849) {
			LinkedHashMap<String, SearchType> matchFields = new LinkedHashMap<String, SearchType>();
			matchFields.put("PARCODEPARAM", SearchType.EQUAL);
			matchFields.put("PARDESIGNATION", SearchType.CONTAIN);

			ListPickerDialog dialog = ListPickerDialog.create(this, "UNDERFAMILY", matchFields, underFamilyItems,
					getString(2132019080) + " - " + getString(2132019525));
			dialog.listener = new UnderFamilyPickListener(this);
			dialog.show(this);
		} else {
			if (viewId == 2131428541) {
				resetFilters();
				return;
			}

			if (viewId == 2131428542) {
				try {
					// A ParseException from the date fields is only printed, so no statistics
					// dialog opens.
					runSearch();
				} catch (ParseException e) {
					e.printStackTrace();
				}

				return;
			}

			return;
		}

	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		// The theme must be set before super.onCreate and setContentView, so that inflated views
		// use it.
		setTheme(SessionManager.getInstance(host).themeResId);
		super.onCreate(savedInstanceState);
		setContentView(2131624144);

		categoryItems = new ArrayList();
		familyItems = new ArrayList();
		underFamilyItems = new ArrayList();

		selectionCache = new HashMap();
		ActionBar actionBar = this.getSupportActionBar();

		if (actionBar != null) {
			actionBar.setTitle(2132018542);
			actionBar.setSubtitle(2132022113);
			actionBar.setHomeButtonEnabled(true);
			actionBar.setDisplayShowTitleEnabled(true);
			actionBar.setIcon(2131231133);
		}

		rootLayout = findViewById(R.id.rlSearch);
		radioPeriod = findViewById(2131429818);
		radioComparison = findViewById(2131429817);
		dateEditStart = findViewById(2131427942);
		dateEditEnd = findViewById(2131427940);
		startDateCompare = findViewById(2131427943);
		endDateCompare = findViewById(2131427941);
		layoutComparison = findViewById(2131429233);
		articleField = findViewById(2131427818);
		familyField = findViewById(2131427843);
		underFamilyField = findViewById(2131427849);
		searchButton = findViewById(2131428542);
		resetButton = findViewById(2131428541);
		dateTypeSpinner = findViewById(2131428215);

		articleField.setOnClickListener(this);
		familyField.setOnClickListener(this);
		underFamilyField.setOnClickListener(this);
		resetButton.setOnClickListener(this);
		searchButton.setOnClickListener(this);

		// Item selection on the date-type spinner is handled by SpinnerSelectionListener, and the
		// two radio buttons get their own listeners below.
		dateTypeSpinner.setOnItemSelectedListener(new SpinnerSelectionListener(this));

		radioPeriod.setOnClickListener(new SaveClickListener(this, 8));

		radioComparison.setOnClickListener(new LabelClickListener(this, 11));

		// Default dates are set here and set again by resetFilters from onResume.
		initPeriodStartDate();
		initPeriodEndDate();
		initComparedStartDate();
		initComparedEndDate();
	}

	@Override
	public final void onFocusChange(View view, boolean hasFocus) {
	}

	@Override
	public final void onResume() {
		super.onResume();
		// onResume runs after onCreate and on every return to the screen, so earlier picks are
		// cleared each time.
		resetFilters();
	}

	public final void resetFilters() {
		// onCreate creates the cache, so the null check only matters if reset runs before
		// onCreate.
		if (this.selectionCache != null) {
			this.selectionCache.clear();
		}

		this.dateClause = "";
		this.comparedDateClause = "";
		this.articleCriteria = "";
		this.familyCriteria = "";
		this.underFamilyCriteria = "";
		this.articleField.setText("");
		this.familyField.setText("");
		this.underFamilyField.setText("");
		// The default date type is stored as a string preference with default "1". A non-numeric
		// value makes Integer.valueOf throw NumberFormatException, and the number must be a valid
		// spinner position. With position 1, runSearch filters on INVVALIDATE.
		int selectedPosition = Integer.valueOf(PreferenceManager.getDefaultSharedPreferences(this).getString(this.getString(2132021288), "1"));
		this.dateTypeSpinner.setSelection(selectedPosition);
		this.initPeriodStartDate();
		this.initPeriodEndDate();
		this.initComparedStartDate();
		this.initComparedEndDate();
		this.dateTypeSpinner.getItemAtPosition(selectedPosition).toString();
	}

	public final void runSearch() throws ParseException {
		// The keyboard is hidden before the search, and the per-search outputs start empty.
		ViewUtils2.hideKeyboard(this.rootLayout);
		this.messageBuilder = new StringBuilder();
		this.customerJoin = "";
		this.articleJoin = "";

		if (this.filterValues != null) {
			this.filterValues.clear();
		}

		this.filterValues = new HashMap();
		String compareClause = "";
		String startClause;
		// Spinner position picks the date column: 1 gives INVVALIDATE, 2 gives
		// ORDEFFECTIVEEXPDATE, 3 gives ORDDELIVERYDATE. Any other position, such as 0, gives an
		// empty column, and then neither date clause is built.
		if (this.dateTypeSpinner.getSelectedItemPosition() == 1) {
			startClause = "INVVALIDATE";
		} else if (this.dateTypeSpinner.getSelectedItemPosition() == 2) {
			startClause = "ORDEFFECTIVEEXPDATE";
		} else if (this.dateTypeSpinner.getSelectedItemPosition() == 3) {
			startClause = "ORDDELIVERYDATE";
		} else {
			startClause = "";
		}

		// The CUSTOMER join to ORDERS is added only when articleCriteria is non-empty.
		if (this.articleCriteria != null && !this.articleCriteria.equals("")) {
			this.customerJoin = " INNER JOIN CUSTOMER AS CUSTOMER_JOIN_ORDERS ON CUSTOMER_JOIN_ORDERS.CUSNOCUSTOMER = ORDERS.ORDNOCUSTOMER \n";
		} else {
			this.customerJoin = "";
		}

		// family or under-family filters need the article table
		if ((this.familyCriteria != null && !this.familyCriteria.equals(""))
				|| (this.underFamilyCriteria != null && !this.underFamilyCriteria.equals(""))) {
			this.articleJoin = SqlBuilder.appendClause(this.articleJoin,
					" INNER JOIN ARTICLE ON ARTICLE.ARTNOARTICLE = ORDERLINE.ODLNOARTICLE \n", new StringBuilder());
		}

		// Each non-empty criterion goes through appendClause with a " (" builder and a ") "
		// suffix, and null becomes an empty string. After these steps the isEmpty calls below
		// cannot meet null.
		this.articleCriteria = this.articleCriteria != null && !this.articleCriteria.isEmpty()
				? SqlBuilder.appendClause(this.articleCriteria, ") ", new StringBuilder(" ("))
				: "";
		this.familyCriteria = this.familyCriteria != null && !this.familyCriteria.isEmpty()
				? SqlBuilder.appendClause(this.familyCriteria, ") ", new StringBuilder(" ("))
				: "";
		this.underFamilyCriteria = this.underFamilyCriteria != null && !this.underFamilyCriteria.isEmpty()
				? SqlBuilder.appendClause(this.underFamilyCriteria, ") ", new StringBuilder(" ("))
				: "";

		// Under-family criteria are folded into familyCriteria, joined with " AND " when both
		// exist. Only familyCriteria enters the filter map, so this is the only route for
		// under-family picks.
		if (!this.underFamilyCriteria.isEmpty()) {
			this.familyCriteria = (this.familyCriteria.isEmpty() ? ""
					: SqlBuilder.appendClause(this.familyCriteria, " AND ", new StringBuilder()))
					+ this.underFamilyCriteria;
		}

		// Dates are parsed as dd/MM/yyyy. A ParseException goes up to onClick, and a null result
		// makes requireNonNull throw NullPointerException.
		LocalDate dateCompareStart = DateUtils.parse(this.dateEditStart.getText().toString(), "dd/MM/yyyy");
		Objects.requireNonNull(dateCompareStart);
		LocalDate dateCompareEnd = DateUtils.parse(this.dateEditEnd.getText().toString(), "dd/MM/yyyy");
		Objects.requireNonNull(dateCompareEnd);
		String clauseValue;
		if (!startClause.isEmpty()) {
			// Concatenating a LocalDate uses its ISO yyyy-MM-dd form. For example, position 3
			// gives " (ORDDELIVERYDATE >= 'start' AND ORDDELIVERYDATE <= 'end')" with both bounds
			// inclusive.
			clauseValue = " (" + startClause + " >= '" + dateCompareStart + "' AND " + startClause + " <= '"
					+ dateCompareEnd + "')";
		} else {
			clauseValue = "";
		}

		String dateDisplayStart = DateUtils.format(dateCompareStart, "dd/MM/yyyy");
		Objects.requireNonNull(dateDisplayStart);
		String dateDisplayEnd = DateUtils.format(dateCompareEnd, "dd/MM/yyyy");
		Objects.requireNonNull(dateDisplayEnd);
		// The label is shown in French with dd/MM/yyyy dates, for example "Du start au end".
		this.periodLabel = "Du " + dateDisplayStart + " au " + dateDisplayEnd;

		// Comparison dates are read and validated only when the comparison radio is checked. Their
		// clause formats the dates explicitly as yyyy-MM-dd, and the label gains a "comparé du ...
		// au ..." part.
		if (this.radioComparison.isChecked()) {
			LocalDate compareStart = DateUtils.parse(this.startDateCompare.getText().toString(), "dd/MM/yyyy");
			Objects.requireNonNull(compareStart);
			LocalDate compareEnd = DateUtils.parse(this.endDateCompare.getText().toString(), "dd/MM/yyyy");
			Objects.requireNonNull(compareEnd);
			if (!startClause.isEmpty()) {
				String startDate = DateUtils.format(compareStart, "yyyy-MM-dd");
				String endDate = DateUtils.format(compareEnd, "yyyy-MM-dd");
				compareClause = SqlBuilder.startClause(startClause, " >= '").append(startDate).append("' AND ").append(startClause)
						.append(" <= '").append(endDate).append("'").toString();
			}

			String label = this.periodLabel;
			String compareStartDisplay = DateUtils.format(compareStart, "dd/MM/yyyy");
			Objects.requireNonNull(compareStartDisplay);
			String compareEndDisplay = DateUtils.format(compareEnd, "dd/MM/yyyy");
			Objects.requireNonNull(compareEndDisplay);
			this.periodLabel = label + " comparé du " + compareStartDisplay + " au " + compareEndDisplay;
		}

		// When comparison is off, compareClause stays empty.
		this.dateClause = clauseValue;
		this.comparedDateClause = compareClause;

		int dateType = this.dateTypeSpinner.getSelectedItemPosition();

		// messageBuilder was replaced with an empty builder above and nothing appends to it, so
		// the map is built and the dialog is constructed here.
		if (dateType == 0 || "".equals(this.messageBuilder.toString())) {
			HashMap filters = new HashMap<String, String>();
			filters.put(this.getString(2132017513), this.periodLabel);
			filters.put(this.getString(2132017508), this.dateClause);
			// The comparison clause is sent only when the comparison radio is checked. The last
			// entry sends "2" for a comparison run and "1" for a single period.
			filters.put(this.getString(2132017509), this.radioComparison.isChecked() ? this.comparedDateClause : "");
			filters.put(this.getString(2132017507), this.articleCriteria);
			filters.put(this.getString(2132017511), this.customerJoin);
			filters.put(this.getString(2132017510), this.familyCriteria);
			filters.put(this.getString(2132017512), this.articleJoin);
			filters.put(this.getString(2132017514), this.radioComparison.isChecked() ? "2" : "1");
			new SalesStatsDialog(this, filters);
		}

	}

}
