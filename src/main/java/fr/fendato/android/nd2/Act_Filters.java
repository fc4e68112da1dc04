package fr.fendato.android.nd2;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import unnamed.AsyncStartupTask;
import unnamed.BaseActivity;
import unnamed.FilterFragmentHandler;
import unnamed.ProgressMode;
import unnamed.SearchFilters;
import unnamed.SessionManager;

/**
 * Filtres de la caisse: the till's search filters (opened from the store menu, CONFIG_FILTERS).
 * The filters and their criteria are loaded by AsyncStartupTask (mode 0), which then puts the
 * filter list in the spinner and binds the selected filter's form (FilterFragmentHandler), whose
 * criteria sub-form goes into the form container.
 */
public class Act_Filters extends BaseActivity {

	/** Filters, criteria and the code tables they pick from */
	public SearchFilters filterModel;
	/** Filter list */
	public Spinner filterSpinner;
	/** True while the filters load (the spinner shows nothing meanwhile) */
	public boolean adapterSet;
	/** The selected filter's form */
	public View emptyView;
	/** Binds the form to the filter table and swaps the criteria sub-form */
	public FilterFragmentHandler filterState;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setTheme(SessionManager.getInstance(this).themeResId);
		super.onCreate(savedInstanceState);
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		filterSpinner = new Spinner(this);
		layout.addView(filterSpinner);
		// The filter's type by its criteria name: FilterFragmentHandler binds it (tag FILTYPE) and shows its form.
		TextView type = new TextView(this);
		type.setTag("FILTYPE");
		layout.addView(type);
		FrameLayout form = new FrameLayout(this);
		// The criteria sub-forms go into this container (FilterFragmentHandler.showFilterForm).
		form.setId(2131429386);
		layout.addView(form, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
		emptyView = layout;
		setContentView(layout);
		if (getSupportActionBar() != null) {
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		}
		filterModel = new SearchFilters(this);
		new AsyncStartupTask(this, this, ProgressMode.PROGRESS_ON).execute();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onDestroy() {
		if (filterModel != null) filterModel.close();
		super.onDestroy();
	}
}
