/*
 * Runs a customer filter screen with a two-column grid of filter criteria and a result list. The
 * result list is filled from DM_Filters.myCDS_TestCustomersFilter in batches by a background task.
 * The DM_Filters instance given to newInstance is the shared state. onViewCreated empties its
 * result set and binds both adapters to it, onClick edits its criteria set or reruns the search,
 * and LoadMoreAsyncTask appends to the same result set. Tapping a result row opens Act_Customer
 * with every listed customer number and the current position, and the criteria and result panels
 * each collapse or expand from onClick.
 */
package fr.fendato.android.fragments;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import fr.ralrevex.android.fwk.adapters.ListAdapterAncestor_ClientDataSet;
import fr.ralrevex.android.fwk.adapters.ListAdapter_Base;
import fr.ralrevex.android.fwk.clientdataset.Row;
import fr.ralrevex.android.fwk.graphique.ListViewProgressLoad;
import fr.ralrevex.android.fwk.utilitaires.Utils;
import fr.ralrevex.android.fwk.utilitaires.ViewUtils;
import fr.fendato.android.nd2.Act_Customer;
import fr.fendato.android.ND2.R;
import fr.fendato.android.adapters.ListAdapter_FilterCustomerCriteria;
import fr.fendato.android.datamodules.DM_Filters;

import java.util.ArrayList;

/**
 * Form used to filter customers
 */
public class Frag_FilterCustomerForm extends FragmentND2 {

	/**
	 * Set only by newInstance; onViewCreated, onClick and the load task all dereference it, so the
	 * fragment has to be created through newInstance.
	 */
	private DM_Filters _myDM_Filters;
	/**
	 * Result-list adapter over myCDS_TestCustomersFilter; it is notified after each search, each
	 * loaded batch and each scroll stop.
	 */
	private ListAdapter_Base _myLvTestCustFilAdapter;
	private ListAdapter_FilterCustomerCriteria _myListAdapter_FilterCustomerCriteria;
	private ListViewProgressLoad _myLvTestCustomerFilter;

	/**
	 * Builds the fragment through FragmentND2.newInstance and attaches the data module; the cast
	 * holds because this class is the one passed in.
	 */
	public static Frag_FilterCustomerForm newInstance(Context pContext, DM_Filters pDM_Filters) {
		Frag_FilterCustomerForm lFragment = (Frag_FilterCustomerForm) FragmentND2.newInstance(pContext, Frag_FilterCustomerForm.class);
		lFragment._myDM_Filters = pDM_Filters;
		return lFragment;
	}

	@Override
	protected boolean hasMenu() {
		return false;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.frag_filters_customer_form, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// Empties the result set, so a newly built view shows no results until a search is run.
		_myDM_Filters.myCDS_TestCustomersFilter.clear();

		// Configuration du flux lors du défilement
		_myLvTestCustomerFilter = (ListViewProgressLoad) findViewById(R.id.lv_FilterResult);
		// The same 80 is the threshold LoadMoreAsyncTask.onPostExecute uses to decide the list is
		// complete.
		_myLvTestCustomerFilter.setLoadOffset(80);
		// A new task is built for each load-more request, because an AsyncTask instance can be
		// executed only once.
		_myLvTestCustomerFilter.setOnBuildLoadMoreAsyncTask(new ListViewProgressLoad.OnBuildLoadMoreAsyncTask() {
			@Override
			public AsyncTask<Void, Void, Integer> onBuild() {
				return new LoadMoreAsyncTask();
			}
		});

		// Create list adapter
		String[] lListTagNotInCDS = new String[2];
		// These tags are not dataset fields; ManageWidgetOnCreateRow below gives widgets carrying
		// either tag the click that opens the customer screen.
		lListTagNotInCDS[0] = "TAG_BUTINFOS";
		lListTagNotInCDS[1] = "ROW_CLICK";
		_myLvTestCustFilAdapter = new ListAdapter_Base(_myContext, R.layout.rowlv_select_customer, _myDM_Filters.myCDS_TestCustomersFilter, lListTagNotInCDS) {
			@Override
			protected void ManageWidgetOnCreateRow(View pWidget, View pRow, String pFieldName) {
				super.ManageWidgetOnCreateRow(pWidget, pRow, pFieldName);
				if (pFieldName.equals("TAG_BUTINFOS") || pFieldName.equals("ROW_CLICK")) {
					pWidget.setOnClickListener(new ListAdapterAncestor_ClientDataSet.OnClickListener(pRow) {
						@Override
						protected void onClick(View pView, View pRow) {
							Intent intent = new Intent(_myContext, Act_Customer.class);
							Act_Customer.CustomerMode mode = Act_Customer.CustomerMode.MODE_NORMA;
							ArrayList<Integer> lListNoCustomers = new ArrayList<Integer>();
							// Position defaults to 0 when the result set is empty, otherwise the
							// data set's current position is sent alongside the full list of
							// customer numbers.
							int lNbCustomer = _myClientDataSet.size();
							int lPos = 0;
							if (lNbCustomer != 0) {
								lPos = _myClientDataSet.getPosition();
							}
							intent.putExtra(getString(R.string.Extra_posCustomerInListView), lPos);
							int lNoCustomer;
							// Collects CUSNOCUSTOMER from every row in the data set's iteration
							// order, so a set of 5 results yields a list of 5 numbers.
							for (Row row : _myClientDataSet) {
								lNoCustomer = row.fieldByName("CUSNOCUSTOMER").asInteger();
								lListNoCustomers.add(lNoCustomer);
							}
							intent.putExtra(getString(R.string.Extra_CustomerListOfNo), lListNoCustomers);
							// The keyboard is hidden before the new activity starts, and the
							// transition is applied right after startActivity.
							Utils.hideKeyBoard(_myContext, pView);
							startActivity(intent);
							Utils.startTransition(_myContext);
						}
					});
				}
			}
		};
		_myLvTestCustomerFilter.setAdapter(_myLvTestCustFilAdapter);
		// Rows are refreshed once scrolling stops, picking up any data changed while the list was
		// moving.
		_myLvTestCustomerFilter.setOnStopScrollingListener(new ListViewProgressLoad.OnStopScrollingListener() {
			@Override
			public void onStopScrolling() {
				_myLvTestCustFilAdapter.notifyDataSetChanged();
			}
		});

		// Criteria adapter working directly on the same DM_Filters, with SEARCH and REMOVE as its
		// extra widget tags.
		_myListAdapter_FilterCustomerCriteria = new ListAdapter_FilterCustomerCriteria(_myContext, R.layout.rowlv_filter_artcriteria_spinner, _myDM_Filters, new String[] { "SEARCH", "REMOVE" });

		RecyclerView lRecyclerView = (RecyclerView) findViewById(R.id.lv_Filter_CustomerCriteria);
		// Lays the criteria out in two columns.
		RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(_myContext, 2);
		lRecyclerView.setLayoutManager(mLayoutManager);
		lRecyclerView.setHasFixedSize(true);
		lRecyclerView.setAdapter(_myListAdapter_FilterCustomerCriteria);
	}

	@Override
	public void onClick(View v) {
		boolean isShow = true;
		View lv;
		// Runs before the switch, so focus is cleared from the criteria list whichever view was
		// clicked.
		_myListAdapter_FilterCustomerCriteria.clearFocusList();
		switch (v.getId()) {
			case R.id.btn_clear_filter_criteria:
				// Only a non-empty criteria set is touched; clear is followed by Insert then
				// Cancel on the same set.
				if (!_myDM_Filters.myCDS_FilterCriterias.isEmpty()) {
					_myDM_Filters.myCDS_FilterCriterias.clear();
					_myDM_Filters.myCDS_FilterCriterias.Insert();
					_myDM_Filters.myCDS_FilterCriterias.Cancel();
				}
				break;
			case R.id.btn_add_filter_criteria:
				// display alert to choose criteria
				final String[] lCriterias = _myDM_Filters.getCustomerCriteriaLabels();
				// Starts all false; AlertDialog writes each check and uncheck into this array,
				// which is why the item listener below can stay empty and the OK handler reads the
				// choices from here.
				final boolean[] lSelectedCriterias = new boolean[lCriterias.length];
				new AlertDialog.Builder(_myContext).setTitle(R.string.frag_filartform_newcri_title).setMultiChoiceItems(lCriterias, lSelectedCriterias, new DialogInterface.OnMultiChoiceClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which, boolean isChecked) {
					}
				}).setNegativeButton(android.R.string.cancel, null).setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Walks indexes from last to first; with 3 labels and boxes 0 and 2
						// checked it calls insertFilterCustomerCriteria(2) and then
						// insertFilterCustomerCriteria(0).
						for (int i = lCriterias.length; --i >= 0;) {
							if (lSelectedCriterias[i]) {
								_myDM_Filters.insertFilterCustomerCriteria(i);
							}
						}
					}
				}).setNeutralButton(R.string.frag_filartform_newcri_addall, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Add-all ignores the checkboxes and inserts every criterion, highest
						// index first.
						for (int i = lCriterias.length; --i >= 0;) {
							_myDM_Filters.insertFilterCustomerCriteria(i);
						}
					}
				}).show();
				break;
			case R.id.ll_Selector_Filter_CustomerCritere:
			case R.id.btn_Selector_Filter_CustomerCritere:
				lv = findViewById(R.id.lv_Filter_CustomerCriteria);
				// Any state other than VISIBLE counts as hidden and is shown; a visible grid
				// becomes GONE.
				isShow = lv.getVisibility() != View.VISIBLE;
				lv.setVisibility(isShow ? View.VISIBLE : View.GONE);
				Button lBtnSelector = (Button) findViewById(R.id.btn_Selector_Filter_CustomerCritere);
				// Expand icon while open, collapse icon while closed.
				Drawable lDrawable = _myRes.getDrawable(isShow ? R.drawable.ic_navigation_expand : R.drawable.ic_navigation_collapse);
				lBtnSelector.setCompoundDrawablesWithIntrinsicBounds(lDrawable, null, null, null);
				if (isShow) {
					ViewUtils.requestViewOnScreen(lv);
				}
				break;
			case R.id.btn_filter_result:
				// If the result list is hidden, a programmatic tap on its selector shows it before
				// the search runs.
				isShow = findViewById(R.id.lv_FilterResult).getVisibility() != View.VISIBLE;
				if (isShow) {
					findViewById(R.id.btn_Selector_Filter_Result).performClick();
				}
				_myLvTestCustomerFilter.requestFocus();
				// The end-of-list flag is reset before the new search, so a flag left set by an
				// earlier, fully loaded search does not carry over to the fresh results.
				_myLvTestCustomerFilter.setIsAllLoaded(false);
				// Reruns the search with the current criteria into myCDS_TestCustomersFilter; the
				// adapter is notified afterwards to redraw the rows.
				_myDM_Filters.activateCDS_TestCustomerFilter();
				_myLvTestCustFilAdapter.notifyDataSetChanged();
				break;
			case R.id.ll_Selector_Filter_Result:
			case R.id.btn_Selector_Filter_Result:
				lv = findViewById(R.id.lv_FilterResult);
				isShow = lv.getVisibility() != View.VISIBLE;
				lv.setVisibility(isShow ? View.VISIBLE : View.GONE);
				lBtnSelector = (Button) findViewById(R.id.btn_Selector_Filter_Result);
				lDrawable = _myRes.getDrawable(isShow ? R.drawable.ic_navigation_expand : R.drawable.ic_navigation_collapse);
				lBtnSelector.setCompoundDrawablesWithIntrinsicBounds(lDrawable, null, null, null);

				if (isShow) {
					ViewUtils.requestViewOnScreen(lv);
				}
				break;
			default:
				break;
		}
	}

	/**
	 * Fetches the next batch in doInBackground off the UI thread, then updates the list in
	 * onPostExecute on the UI thread.
	 */
	private class LoadMoreAsyncTask extends AsyncTask<Void, Void, Integer> {
		@Override
		protected Integer doInBackground(Void... params) {
			return _myDM_Filters.activateMoreCDS_TestCustomerFilter();
		}

		@Override
		protected void onPostExecute(Integer pResult) {
			super.onPostExecute(pResult);
			// A result below 80, say 35, marks the list as fully loaded; exactly 80 leaves further
			// loading possible.
			if (pResult < 80) {
				_myLvTestCustomerFilter.setIsAllLoaded(true);
			}
			// Called for every batch, including the last, so the list's loading state always ends.
			_myLvTestCustomerFilter.onLoadMoreComplete();
			_myLvTestCustFilAdapter.notifyDataSetChanged();
		}
	}
}
