/*
 * Shows order statistics for one customer, whose number comes from the launching intent, with a
 * filter drawer for date field and range, order type, campaign, article, FnPhp code, group and
 * invoicing state. buildWhereClause reads these inputs into per-filter clause fields, saves the
 * filter state to default shared preferences and returns the joined condition. onCreate stores
 * that condition in query before refreshList starts AdapterHost with the activity. onCreate
 * restores the saved state before the first build, so prefs and the views must be set up first.
 * updateLabels compares the saved sync and data times to choose an ok or error icon.
 */
package fr.fendato.android.nd2;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import unnamed.ColumnRegistry;
import unnamed.AlertDialog2;
import unnamed.CommercialMailDialog;
import unnamed.SessionManager;
import unnamed.ItemSelectDispatcher;
import unnamed.StartDateClickListener;
import unnamed.ClickDispatcher2;
import unnamed.ClickListener;
import unnamed.ClickAction2;
import unnamed.ClickDispatcher3;
import unnamed.AdapterHost;
import unnamed.DialogActionListener;
import unnamed.ColumnHelper;
import unnamed.CommercialOrderStatistics;
import unnamed.ProgressMode;
import unnamed.EventLogger2;
import unnamed.DatabaseHelper;
import androidx.appcompat.app.ActionBar;
import unnamed.StatisticsFilterFragment;
import unnamed.CommercialHolder;
import unnamed.SqlBuilder;
import unnamed.StringUtils3;
import unnamed.BaseActivity;

public class Act_StatisticsEncoursCommercial extends BaseActivity {

	// -- Constants --
	// Values stored in preferences for the invoicing radio buttons.
	private static final int FILTER_STATUS_INVOICED = 0;
	private static final int FILTER_STATUS_UNINVOICED = 1;
	private static final int FILTER_STATUS_ALL = 2;

	/**
	 * A date spinner position p above 0 selects dateFieldNames[p - 1], so position 2 filters on
	 * ORDEFFECTIVEEXPDATE. Position 0 means no date filter.
	 */
	public static final String[] dateFieldNames = new String[] { "ORDEXPEDATE", "ORDEFFECTIVEEXPDATE", "ORDDELIVERYDATE" };

	/**
	 * Indexed the same way from the order type spinner: position 3 gives "R", and position 0 adds
	 * no clause.
	 */
	public static final String[] orderTypeCodes = new String[] { "O", "E", "R" };

	// -- Values --
	public String baseClause;
	/**
	 * Each clause field holds one fragment of the condition and is empty when unused. The text
	 * filters first hold the trimmed raw input and are replaced by the wrapped fragment only when
	 * non-empty. clearClauses resets all ten.
	 */
	public String startDateClause;
	public String endDateClause;
	public String campaignClause;
	public String orderTypeClause;
	public String articleClause;
	public String articleFnphpClause;
	public String invoicedClause;
	public String groupClause;
	public String extraClause;

	/**
	 * Customer number from the intent extras; Bundle.getInt gives 0 when the key is absent. Used
	 * in the base clause and the action bar title.
	 */
	public int contextId;
	public EditText startDateEdit;
	public EditText endDateEdit;
	public EditText campaignEdit;
	public EditText articleEdit;
	public EditText articleFnphpEdit;
	public EditText groupEdit;
	public Spinner dateFieldSpinner;
	public Spinner orderTypeSpinner;

	public ListView listView;
	public TextView periodLabel;
	public TextView valueLabel;

	/**
	 * The last condition returned by buildWhereClause.
	 */
	public String query;
	/**
	 * The data date string that updateLabels reads and compares with the sync time.
	 */
	public String lastSyncDate;
	public RadioButton invoicedRadio;
	public RadioButton uninvoicedRadio;
	public ImageButton clearButton;
	public ImageButton refreshButton;
	public Button applyButton;
	public LinearLayout filterLayout;
	public LinearLayout optionalLayout;
	public LinearLayout extraLayout;

	public CommercialOrderStatistics dataHelper;
	public SharedPreferences prefs;
	public CommercialHolder adapter;
	public Act_StatisticsEncoursCommercial activity;

	public SessionManager config;

	@Override
	public final void onActivityResult(int requestCode, int resultCode, Intent intent) {

		super.onActivityResult(requestCode, resultCode, intent);

		// If return from the preferences activity
		if (requestCode == 1101 && resultCode == Activity.RESULT_OK) {

			// 1101 is the request code used to open Act_Preferences_EncoursCommercial. refreshList
			// does not call buildWhereClause itself.
			refreshList();
		}
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {

		// Sets activity theme - before super.
		setTheme(SessionManager.getInstance(Act_StatisticsEncoursCommercial.this).themeResId);

		// super.onCreate runs after setTheme, so the theme is in place before any view is created.
		super.onCreate(savedInstanceState);

		activity = this;
		config = SessionManager.getInstance(Act_StatisticsEncoursCommercial.this);
		// 1. Layout & fields
		setContentView(R.layout.sts_per_comm);
		listView = (ListView) findViewById(R.id.listView);

		dateFieldSpinner = (Spinner) findViewById(R.id.spinner1);
		orderTypeSpinner = (Spinner) findViewById(R.id.spinner2);
		startDateEdit = (EditText) findViewById(R.id.editText1);		// startDate
		endDateEdit = (EditText) findViewById(R.id.editText2);			// endDate
		campaignEdit = (EditText) findViewById(R.id.editText3);			// campaign
		articleEdit = (EditText) findViewById(R.id.editText4);			// article
		articleFnphpEdit = (EditText) findViewById(R.id.editText5);		// articlefnphp
		groupEdit = (EditText) findViewById(R.id.editText_group);
		clearButton = (ImageButton) findViewById(R.id.btnClearFilters);
		refreshButton = (ImageButton) findViewById(R.id.btnrefresh);

		applyButton = (Button) findViewById(R.id.apply_btn);
		extraLayout = (LinearLayout) findViewById(R.id.edit_group);
		optionalLayout = (LinearLayout) findViewById(R.id.optional_filters);
		filterLayout = (LinearLayout) findViewById(R.id.lineWidget);

		// Radio Buttons have the following index values:
		// 0 - invoiced
		// 1 - not invoiced
		// 2 - all (neither selected)
		invoicedRadio = (RadioButton) findViewById(R.id.RadioButton0);
		// There is no radio for ALL, only these two.
		uninvoicedRadio = (RadioButton) findViewById(R.id.RadioButton1);

		// -- Optional value labels --
		periodLabel = (TextView) findViewById(R.id.txtPeriod);
		valueLabel = (TextView) findViewById(R.id.txtValue);

		// Sets value labels
		String periodType = config.settings.periodType;
		// Only YEAR, EXER and CAMP, in any case, change the label; any other value leaves the
		// layout's text.
		if ("YEAR".equalsIgnoreCase(periodType)) {
			periodLabel.setText(getString(R.string.year));
		} else if ("EXER".equalsIgnoreCase(periodType)) {
			periodLabel.setText(getString(R.string.fiscalYear));
		} else if ("CAMP".equalsIgnoreCase(periodType)) {
			periodLabel.setText(getString(R.string.campaign));
		}

		valueLabel.setText(String.valueOf(config.settings.valueLabelCode));

		// Listeners
		dateFieldSpinner.setOnItemSelectedListener(new ItemSelectDispatcher(this, 0));
		startDateEdit.setOnClickListener(new StartDateClickListener(this, 0));
		endDateEdit.setOnClickListener(new ClickDispatcher2(this, 0));
		applyButton.setOnClickListener(new ClickListener(this, 0));
		refreshButton.setOnClickListener(new ClickAction2(this, 1));
		clearButton.setOnClickListener(new ClickDispatcher3(this, 0));

		resetFilters();

		// resetFilters, just above, empties the inputs before the saved values are restored
		// further down.
		this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

		// 2. Pull parameters from intent
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			// The other extras are read but not kept.
			contextId = bundle.getInt(getString(R.string.Extra_NoCustomer));
			bundle.getString(getString(R.string.Extra_CustomerName));
			bundle.getString(getString(R.string.extra_customer_phone));
			bundle.getString(getString(R.string.extra_customer_social_reason));
		}

		// Show or hide extra group element
		if (config.settings.extraCode != null && !"".equals(config.settings.extraCode)) {
			// Shown only when the extra code is non-null and non-empty.
			extraLayout.setVisibility(View.VISIBLE);
		} else {
			extraLayout.setVisibility(View.GONE);
		}

		// Show or hide optional filters
		if (config.settings.optionalEnabled) {
			optionalLayout.setVisibility(View.VISIBLE);
		} else {
			optionalLayout.setVisibility(View.GONE);
		}

		// 3. Set action bar for Account
		ActionBar ab = getSupportActionBar();
		if (ab != null) {
			ab.setDisplayHomeAsUpEnabled(true); // Adds UP arrow
			ab.setHomeAsUpIndicator(R.drawable.actionfilter);
			ab.setTitle(EventLogger2.buildTitle(activity, contextId));
		}

		// 4.
		// Updates
		prefs = PreferenceManager.getDefaultSharedPreferences(activity);
		// prefs must be assigned before this call and before buildWhereClause, since both read it.
		updateLabels();

		dataHelper = new CommercialOrderStatistics(activity);

		// 5. List
		clearClauses();
		// Defaults to UNINVOICED when nothing is saved. ALL, or any unknown value, leaves both
		// radios unchecked.
		int invoicedState = prefs.getInt(getString(R.string.STAT_PREF_INVOICESTATE), FILTER_STATUS_UNINVOICED);

		// Set invoice filter based on the saved preference.
		switch (invoicedState) {
			case FILTER_STATUS_INVOICED:
				invoicedRadio.setChecked(true);
				break;
			case FILTER_STATUS_UNINVOICED:
				uninvoicedRadio.setChecked(true);
				break;
			case FILTER_STATUS_ALL:
				break;
			default:
				break;
		}

		// The saved date field index is applied before the date texts because those texts are
		// restored only when a field is selected.
		int datefieldIndex = prefs.getInt(getString(R.string.STAT_PREF_DATESTYPE), 0);
		dateFieldSpinner.setSelection(datefieldIndex);
		orderTypeSpinner.setSelection(prefs.getInt(getString(R.string.STAT_PREF_ORDTYPE), orderTypeSpinner.getSelectedItemPosition()));

		// Set date restriction if necessary
		if (datefieldIndex > 0) {
			// At position 0 buildWhereClause would blank these fields anyway.
			startDateEdit.setText(prefs.getString(getString(R.string.STAT_PREF_STARTDATE), ""));
			endDateEdit.setText(prefs.getString(getString(R.string.STAT_PREF_ENDDATE), ""));
		}

		query = buildWhereClause();

		// query was just built from the restored state, and that build also saved the state back
		// to prefs.
		refreshList();
	}

	@Override
	public final boolean onCreateOptionsMenu(Menu menu) {

		getMenuInflater().inflate(R.menu.sts_filter_commercial, menu);

		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public final void onDestroy() {

		DatabaseHelper.release(dataHelper);
		super.onDestroy();
	}

	@Override
	public final boolean onOptionsItemSelected(MenuItem item) {

		int itemId = item.getItemId();

		if (itemId == R.id.menuSendByMail) {

			SessionManager.getInstance(activity);

			AlertDialog2 dialog = new CommercialMailDialog(this, activity);
			dialog.setTitle(R.string.askMail);
			dialog.setIcon(R.drawable.blue_pencil);

			dialog.positiveButtonText = R.string.yes;
			dialog.negativeButtonText = R.string.no;

			dialog.showOnce(276);

			return true;

		} else if (itemId == android.R.id.home) {

			onBackPressed();

			return true;

		} else if (itemId == R.id.filter_commercial) {

			DrawerLayout drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout_commercial);
			// The filter drawer sits on the right and this item toggles it.
			if (drawerLayout.isDrawerOpen(Gravity.RIGHT)) {
				drawerLayout.closeDrawer(Gravity.RIGHT);
			} else {
				drawerLayout.openDrawer(Gravity.RIGHT);
			}

			return true;

		} else if (itemId == R.id.menuPreference) {
			// No return here, so the result comes from super.onOptionsItemSelected.
			startActivityForResult(new Intent(this, Act_Preferences_EncoursCommercial.class), 1101);

		}

		return super.onOptionsItemSelected(item);
	}

	public final String buildWhereClause() {

		// Clearing first stops fragments from an earlier build from reaching this one.
		clearClauses();

		// Base query
		StringBuilder query = new StringBuilder("ORDNOCUSTOMER = ");
		// Gives "ORDNOCUSTOMER = " followed by contextId and a line break.
		baseClause = SqlBuilder.appendNumber(contextId, "\n ", query);

		startDateClause = startDateEdit.getText().toString().trim();
		endDateClause = endDateEdit.getText().toString().trim();
		campaignClause = campaignEdit.getText().toString().trim();
		articleClause = articleEdit.getText().toString().trim();
		articleFnphpClause = articleFnphpEdit.getText().toString().trim();

		// Group
		groupClause = StatisticsFilterFragment.buildComplementSearch(groupEdit.getText().toString().trim());

		// Status
		int status = FILTER_STATUS_ALL;

		// invoicedRadio wins if both are checked.
		if (invoicedRadio.isChecked()) {
			status = FILTER_STATUS_INVOICED;
		} else if (uninvoicedRadio.isChecked()) {
			status = FILTER_STATUS_UNINVOICED;
		}

		// Invoice parameter.
		if (status == FILTER_STATUS_INVOICED) {
			// ORDINVOICED above 0 counts as invoiced and below 1 as not invoiced. ALL leaves
			// invoicedClause empty.
			invoicedClause = " AND ORDINVOICED > 0 \n";
		} else if (status == FILTER_STATUS_UNINVOICED) {
			invoicedClause = " AND ORDINVOICED < 1 \n";
		}

		// Date type and period Parameters
		if (dateFieldSpinner.getSelectedItemPosition() > 0) {
			// No date clause is built unless the start field has text. The end date is used only
			// together with a start date.
			if (!"".equals(startDateClause)) {
				if ("".equals(endDateClause)) {
					// The text is expected in the form written by setDateText, "dd/MM/yyyy (w)".
					// Splitting on "(" must give two parts, and the first part split on "/" must
					// give day, month and year. Otherwise the parts stay empty.
					String[] date = StringUtils3.split(startDateEdit.getText().toString(), "(");
					String day = "", month = "", year = "";
					if (date.length == 2) {
						String[] date2 = StringUtils3.split(date[0].trim(), "/");
						if (date2.length == 3) {
							day = date2[0];
							month = date2[1];
							year = date2[2];
						}
					}

					// Case only start date
					StringBuilder startBuilder = new StringBuilder(" AND ");
					// Start alone gives an equality test on the chosen column against
					// date('year-month-day').
					ColumnRegistry.appendDateBound(startBuilder, dateFieldNames[dateFieldSpinner.getSelectedItemPosition() - 1], " = date('", year, "-");
					startDateClause = ColumnHelper.buildRange(startBuilder, month, "-", day, "') \n");

				} else {
					// BETWEEN start and end date
					String[] date = StringUtils3.split(startDateEdit.getText().toString(), "(");
					String day1 = "", month1 = "", year1 = "";
					if (date.length == 2) {
						String[] date2 = StringUtils3.split(date[0].trim(), "/");
						if (date2.length == 3) {
							day1 = date2[0];
							month1 = date2[1];
							year1 = date2[2];
						}
					}

					date = StringUtils3.split(endDateEdit.getText().toString(), "(");
					String day2 = "", month2 = "", year2 = "";
					if (date.length == 2) {
						String[] date2 = StringUtils3.split(date[0].trim(), "/");
						if (date2.length == 3) {
							day2 = date2[0];
							month2 = date2[1];
							year2 = date2[2];
						}
					}

					// Sets start date filter.
					StringBuilder startBuilder = new StringBuilder(" AND ");
					// Start and end give an inclusive range: the column is at least the start date
					// and at most the end date.
					ColumnRegistry.appendDateBound(startBuilder, dateFieldNames[dateFieldSpinner.getSelectedItemPosition() - 1], " >= date('", year1, "-");
					startDateClause = ColumnHelper.buildRange(startBuilder, month1, "-", day1, "') \n");

					// Sets end date filter
					StringBuilder endBuilder = new StringBuilder(" AND ");
					ColumnRegistry.appendDateBound(endBuilder, dateFieldNames[dateFieldSpinner.getSelectedItemPosition() - 1], " <= date('", year2, "-");
					endDateClause = ColumnHelper.buildRange(endBuilder, month2, "-", day2, "') \n");
				}
			}
		} else {
			// No data field selected
			endDateEdit.setText("");
			// With no date field, both texts and both clauses are emptied, so the empty texts are
			// what gets saved below.
			startDateEdit.setText("");
			startDateClause = "";
			endDateClause = "";
		}

		// Save filter values to prefs once used to build the query.
		prefs.edit().putInt(getString(R.string.STAT_PREF_INVOICESTATE), status).apply();
		// Saved after the date handling. apply writes asynchronously, so the values are reused on
		// the next onCreate.
		prefs.edit().putInt(getString(R.string.STAT_PREF_DATESTYPE), dateFieldSpinner.getSelectedItemPosition()).apply();
		prefs.edit().putInt(getString(R.string.STAT_PREF_ORDTYPE), orderTypeSpinner.getSelectedItemPosition()).apply();
		prefs.edit().putString(getString(R.string.STAT_PREF_STARTDATE), startDateEdit.getText().toString()).apply();
		prefs.edit().putString(getString(R.string.STAT_PREF_ENDDATE), endDateEdit.getText().toString()).apply();

		// Campaign parameter
		if (!"".equals(campaignClause)) {
			// The campaign value is appended without quotes.
			campaignClause = SqlBuilder.appendClause(campaignClause, " \n", new StringBuilder(" AND ORDCAMPAIGN = "));
		}

		// Order type parameter
		if (orderTypeSpinner.getSelectedItemPosition() > 0) {
			// The code is quoted, for example " AND ORDTYPE = 'E' " for position 2.
			orderTypeClause = SqlBuilder.appendClause(orderTypeCodes[orderTypeSpinner.getSelectedItemPosition() - 1], "' \n ", new StringBuilder(" AND ORDTYPE = '"));
		}

		// Article parameter
		if (!"".equals(articleClause)) {
			articleClause = SqlBuilder.appendClause(articleClause, " \n", new StringBuilder(" AND ARTNOARTICLE = "));
		}

		// FnPhp parameter (quotes escaped for the SQL literal)
		if (!"".equals(articleFnphpClause)) {
			// Doubling single quotes keeps the value inside its literal: O'K becomes O''K.
			articleFnphpClause = SqlBuilder.appendClause(articleFnphpClause.replace("'", "''"), "' \n", new StringBuilder(" AND ARTNOFNPHP = '"));
		}

		// Group list
		if (!"".equals(groupClause)) {
			// The group text is put in parentheses and ANDed. The clauses are then joined in a
			// fixed order, and extraClause stays empty here after clearClauses.
			groupClause = SqlBuilder.appendClause(groupClause, ") \n", new StringBuilder(" AND ("));
		}

		// Assemble query
		return new StringBuilder().append(baseClause).append(invoicedClause).append(startDateClause).append(endDateClause).append(campaignClause).append(orderTypeClause).append(articleClause)
				.append(articleFnphpClause).append(groupClause).append(extraClause).toString();
	}

	/**
	 * Sets all ten clause fields to "" so an unused filter adds nothing to the joined condition.
	 */
	public final void clearClauses() {
		baseClause = "";
		startDateClause = "";
		endDateClause = "";
		campaignClause = "";
		orderTypeClause = "";
		articleClause = "";
		articleFnphpClause = "";
		extraClause = "";
		groupClause = "";
		invoicedClause = "";
	}

	/**
	 * Starts AdapterHost with progress shown to run the main query for this activity.
	 */
	public final void refreshList() {

		// Reset adapter to avoid stale data
		if (adapter != null) {
			// Only when the adapter field is set: the list is detached so old rows are not shown
			// while the query runs.
			listView.setAdapter(null);
		}

		// Executes the main query.
		new AdapterHost(this, activity, ProgressMode.PROGRESS_ON).execute();
	}

	/**
	 * Empties the spinners and text fields only; the radios and clause fields keep their state.
	 */
	public final void resetFilters() {

		// Spinners & edit texts
		dateFieldSpinner.setSelection(0);
		orderTypeSpinner.setSelection(0);

		startDateEdit.setText("");
		endDateEdit.setText("");
		campaignEdit.setText("");
		articleEdit.setText("");
		articleFnphpEdit.setText("");
		groupEdit.setText("");
	}

	/** Set date for display */
	public static void setDateText(EditText dateEdit, Calendar date) {
		// Writes "dd/MM/yyyy (week)", the form buildWhereClause splits on "(" and "/". The week
		// number follows the default locale's calendar.
		dateEdit.setText(new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault()).format(date.getTime()) + " (" + date.get(Calendar.WEEK_OF_YEAR) + ")");
	}

	/**
	 * Shows the last sync and data dates with a status icon.
	 */
	public final void updateLabels() {

		// Loads data from preferences.
		String strSync = prefs.getString(getString(R.string.pref_Sync_time_est2), null);

		// 1. TXT
		// Sets text of sync date.
		TextView synchTimeEst = (TextView) findViewById(R.id.txt_synch_time_stat);
		// Without a saved sync time, the label shows the no-data text.
		if (strSync != null && !strSync.equals("")) {

			String strDisplay = getString(R.string.lastSync) + " " + strSync;
			synchTimeEst.setText(strDisplay);
		} else {
			synchTimeEst.setText(getString(R.string.lastSync) + " " + getString(R.string.text_no_data));
		}

		TextView dataDate = (TextView) findViewById(R.id.txt_data_date_stat);
		// Sets text of the data date.
		lastSyncDate = prefs.getString(getString(R.string.pref_data_date_stats), null);

		if (lastSyncDate != null && !lastSyncDate.equals("")) {
			String strDisplay = getString(R.string.txt_for) + " ";
			// The data date is shown after the "for" label.
			ColumnHelper.appendText(new StringBuilder(strDisplay), lastSyncDate, dataDate);
		} else {
			dataDate.setText(getString(R.string.txt_for) + " " + getString(R.string.text_no_data));
		}

		// 2. Icon
		ImageView synchIconDepradec = (ImageView) findViewById(R.id.imgDepradec_stat);
		// Both calendars start at the current time and are replaced only when both strings are
		// non-empty and both parse as dd/MM/yyyy HH:mm:ss.
		Calendar calStrSync = Calendar.getInstance();
		Calendar calDataDate = Calendar.getInstance();

		if (strSync != null && !strSync.equals("")) {

			if (lastSyncDate != null && !lastSyncDate.equals("")) {
				try {
					// Date last synch
					calStrSync.setTime(new SimpleDateFormat("dd/MM/yyyy HH:mm:ss").parse(strSync));
					// Data date
					calDataDate.setTime(new SimpleDateFormat("dd/MM/yyyy HH:mm:ss").parse(lastSyncDate));
				} catch (ParseException e) {}
			}
		}

		// The error icon shows when there is no sync time, or when the last sync is earlier than
		// the data date; otherwise the ok icon shows.
		if (!(strSync != null && !strSync.equals("")) || calStrSync.before(calDataDate))
			synchIconDepradec.setImageResource(R.drawable.icon_error);
		else
			synchIconDepradec.setImageResource(R.drawable.icon_ok);
	}
}
