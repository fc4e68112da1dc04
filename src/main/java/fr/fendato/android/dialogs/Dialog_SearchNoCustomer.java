/*
 * Shows an untitled dialog that loads customers in the background, then lets the user filter them
 * by typed text, load more rows and pick one by tapping a row. onViewCreated starts
 * AsyncSearchCustomer: its doInBackground reads the search columns from preferences, builds the
 * data module and loads the first list, and its onPostExecute wires the adapter, the text-change
 * search and the load-more listener. These all share the data module and _mySearchColumns. A
 * chosen customer reaches OnSelectCustomerListener after the dialog is dismissed.
 */
package fr.fendato.android.dialogs;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.SearchView;
import android.widget.TextView;

import fr.ralrevex.android.fwk.adapters.ListAdapterAncestorSearch_Base;
import fr.ralrevex.android.fwk.adapters.ListAdapterAncestor_ClientDataSet;
import fr.ralrevex.android.fwk.graphique.ListViewProgressLoad;
import fr.ralrevex.android.fwk.utilitaires.AsyncTaskAncestor;
import fr.ralrevex.android.fwk.utilitaires.Utils;
import fr.fendato.android.ND2.R;
import fr.fendato.android.datamodules.DM_Customer_CustomSearch;
import fr.fendato.android.singleton.ContextND2;
import fr.fendato.android.utilitaires.PreferenceUtils;

import java.io.IOException;
import java.util.Set;

public class Dialog_SearchNoCustomer extends DialogFragmentND2
{
	private static final String DELAY_ACTION_SEARCH = "1000";
	private DM_Customer_CustomSearch _myDM_Customer_CustomSearch;
	private ListAdapterAncestorSearch_Base _myListAdapterCustomer;	
	/**
	 * Columns the search applies to, read from preferences in the background task. The text-change
	 * search and the load-more query both pass them on.
	 */
	private Set<String> _mySearchColumns;
	private TextView _myTV_noResult;	
	private TextView _myTVNbrOfResults; 
	private OnSelectCustomerListener _myListener;
	private boolean _myIsInActivity; // Variable sert lors de l'accès au listener, pour verifier si l'activity existe toujours

	// ---------------------- REDEFINITION DES METHODES SYSTEMES ----------------------
	public Dialog_SearchNoCustomer()
	{
		super();
	}
	
	@Override
	public void onStart()
	{
		super.onStart();
		_myIsInActivity = true;
	}
	
	
	@Override
	public void onStop() 
	{
		super.onStop();
		_myIsInActivity = false;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
	{
		 // Window features must be requested before content is added to the window, so this runs
		 // before inflating.
		 getDialog().getWindow().requestFeature( Window.FEATURE_NO_TITLE);
		 return inflater.inflate(R.layout.frag_customersearch, container); 
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) 
	{
		super.onViewCreated(view, savedInstanceState);
		
		// View lookups and listener wiring wait for the task's onPostExecute. The empty-string
		// argument is not read by this override of doInBackground.
		new AsyncSearchCustomer(_myContext, AsyncTaskAncestor.DisplayProgresStatus.PROGRESS_ON, R.string.lab_dialog_LoadCustomer).execute("");
	}
		
	@Override
	protected int[] getFixedSize()
	{
		return null;
	}

	@Override
	public void onDestroy() 
	{
		try 
		{
			// The data module is still null if the dialog is destroyed before the background task
			// has created it.
			if (_myDM_Customer_CustomSearch != null)
				_myDM_Customer_CustomSearch.close();
			_myIsInActivity = false;
		} catch (IOException e) 
		{
			e.printStackTrace();
		}
		super.onDestroy();
	}
	
	
	// ---------------------- REDEFINITION DES METHODES DU FRAMEWORK ----------------------
	@Override
	protected boolean hasMenu() 
	{
		return false;
	}
		
	// ---------------------- METHODES PUBLIQUES ----------------------
	public void setOnSelectCustomerListener(OnSelectCustomerListener pListener) 
	{
		_myListener = pListener;
	}

		
	// ---------------------- INTERFACES (publiques) ----------------------
	public interface OnSelectCustomerListener 
	{
		public void onCustomerSelected(int pNoCustomer,  String pDesCustomer);
	}
	
	
	// ---------------------- CLASSES INTERNES  ----------------------
	class AsyncSearchCustomer extends AsyncTaskAncestor
	{
		public AsyncSearchCustomer (Context pContext, AsyncTaskAncestor.DisplayProgresStatus pDisplayMode, int pTitleProgressInRes)
		{
			super(pContext, pDisplayMode, pTitleProgressInRes);			
		}
	
		@Override
		protected String doInBackground(Object... params) 
		{
			super.doInBackground(params);
			String errorMessage;
			try
			{	
				// Read before the data module is built, so the columns are ready before any text
				// change or load-more call can use them.
				_mySearchColumns = PreferenceUtils.getCustomerSearchColumns(_myContext);
				_myDM_Customer_CustomSearch = new DM_Customer_CustomSearch(_myContext);
				// The first load passes null for every argument, including the columns, unlike the
				// later load-more calls.
				_myDM_Customer_CustomSearch.activateListOfCustomers(null, null, null);
				// An empty string tells onPostExecute the load succeeded. Otherwise the exception
				// message is returned.
				errorMessage = "";
			} catch (Exception e)
			{
				errorMessage = Utils.getExceptionMessage(e);
			}
			return errorMessage;
		}
		
		@Override
	 	protected void onPostExecute(String result) 
		{
			// On error only the message is shown, and no views or listeners are wired.
			if(!result.equals(""))
			{
				Utils.ShowMessage("Error", result, _myContext);
				super.onPostExecute(result);
			}
			else
			{
				final SearchView lSearchView = (SearchView) findViewById(R.id.EdSearchCustomer);
				_myTVNbrOfResults = (TextView) findViewById(R.id.TVNbrResultsCustomers);
				_myTV_noResult = (TextView) findViewById(R.id.tv_noResult);
				
				final ListViewProgressLoad lListSearchCustomers = (ListViewProgressLoad) findViewById(R.id.myListSearchCustomers);
				String[] lListOfFiledNotInDS = {"TAG_BUTINFOS", "ROW_CLICK"};	
				
				//Recuperation du delai de recherche si elle existe
				SharedPreferences lPref = PreferenceManager.getDefaultSharedPreferences(_myContext);
				// The preference must hold an integer string, or parseInt throws. For example,
				// "-1" turns automatic search off, and "1000" (also the default) searches after a
				// 1000 ms delay.
				int lDealy = Integer.parseInt(lPref.getString(getString(R.string.pref_desactivateAutomaticalSearch), DELAY_ACTION_SEARCH));
				boolean lIsAutomaticSearchActivated;
				if(lDealy != -1)
				lIsAutomaticSearchActivated = true;
				else
				lIsAutomaticSearchActivated = false;
				
				// The adapter fills rowlv_customer rows from the customer data set. TAG_BUTINFOS
				// and ROW_CLICK are row widgets without a matching field, and
				// ManageWidgetOnCreateRow sets them up.
				_myListAdapterCustomer = new ListAdapterAncestorSearch_Base(_myContext, R.layout.rowlv_customer, _myDM_Customer_CustomSearch._myCDS_CustomerSearch  ,lListOfFiledNotInDS, lSearchView, lIsAutomaticSearchActivated )
				{
					@Override
					protected void ManageWidgetOnCreateRow(View pWidget, View pRow, String pFieldName) 
					{
						super.ManageWidgetOnCreateRow(pWidget, pRow, pFieldName);
						if ( "TAG_BUTINFOS".equals(pFieldName))
						{
							((Button)pWidget).setVisibility(View.GONE);
						}
						else if ("ROW_CLICK".equals(pFieldName))
						{
							final Button lTvDes = (Button) pWidget;
							// Drawable alpha runs from 0 to 255, so 100 leaves the row button
							// partly transparent.
							lTvDes.getBackground().setAlpha(100);
								
							lTvDes.setOnClickListener(new ListAdapterAncestor_ClientDataSet.OnClickListener(pRow)
							{
								@Override
								protected void onClick(View pView, View pRow) 
								{							
									// The dialog closes first, and the listener then gets the
									// customer number and the name field read from the adapter's
									// data set. Nothing is reported if no listener was set.
									dismiss();
									if (_myListener!= null) 
									{
										int lNoCustomer = _myClientDataSet.fieldByName("CUSNOCUSTOMER").asInteger();
										String lDesCustomer = _myClientDataSet.fieldByName("CUSNameANDFirstName").asString();
										_myListener.onCustomerSelected(lNoCustomer, lDesCustomer);
									}
									Utils.hideKeyBoard(AsyncSearchCustomer.this._myContext, lSearchView);
								}
							});
						}
					} 
				};
				// Automatic search off (-1) becomes a delay of 0.
				_myListAdapterCustomer.setSearchActionDelay((lDealy == -1)? 0 : lDealy);
				_myListAdapterCustomer.setTheme(ContextND2.getInstance(_myContext).myAppTheme);
				
				_myListAdapterCustomer.setOnSearchBaseListener( new ListAdapterAncestorSearch_Base.onSearchBaseListener()
				{
					@Override
					public void onTextChanged(CharSequence pNewText) 
					{
						// Text changes call searchInListCustomers, not the activateListOfCustomers
						// load used at start and for loading more. The list and count are then
						// refreshed from the same data set.
						_myDM_Customer_CustomSearch.searchInListCustomers(pNewText, null, _mySearchColumns);
						
						_myListAdapterCustomer.notifyDataSetChanged();
						
						int lCDSSize = _myDM_Customer_CustomSearch._myCDS_CustomerSearch.size();
						_myTVNbrOfResults.setText(lCDSSize + " " + getString(R.string.lab_FoundedResults));
							
						// An empty result hides the list and shows the no-result text. Any other
						// count shows the list again.
						if (lCDSSize == 0)
						{
							_myTV_noResult.setVisibility(View.VISIBLE);
							lListSearchCustomers.setVisibility(View.GONE);
						}
						else
						{
							_myTV_noResult.setVisibility(View.GONE);
							lListSearchCustomers.setVisibility(View.VISIBLE);
						}								
					}
				});
				
				lListSearchCustomers.initParams(_myListAdapterCustomer, 80, new ListViewProgressLoad.LoadMoreAsyncTaskListener(){				
					
					@Override
					public int doInBackground() 
					{										
						// Loads more rows for the current query text and configured columns. The
						// returned count comes from the data module.
						return  _myDM_Customer_CustomSearch.activateListOfCustomers(lSearchView.getQuery(), null, _mySearchColumns);
					}

					@Override
					public void onPostExecute(Integer pResult) 
					{
						_myTVNbrOfResults.setText(_myDM_Customer_CustomSearch._myCDS_CustomerSearch.size() + " " + getString(R.string.lab_FoundedResults));
					}
				});
										
				// Shows the size of the first list, e.g. 40 rows gives "40 " followed by the
				// results label.
				_myTVNbrOfResults.setText(_myDM_Customer_CustomSearch._myCDS_CustomerSearch.size() + " " + getString(R.string.lab_FoundedResults));
				
				// The base post-execute step runs after all views and listeners are wired, as it
				// does on the error branch.
				super.onPostExecute(result);
			}
		}		
	}
}
