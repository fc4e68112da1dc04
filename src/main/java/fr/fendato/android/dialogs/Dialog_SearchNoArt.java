/*
 * Shows an untitled dialog that loads articles in the background, then lets the user filter them
 * by typed text, load more rows and pick one, either by tapping a row or, when the socket scanner
 * is enabled, by scanning its barcode. onViewCreated starts AsyncSearchArticle: its doInBackground
 * builds the data module and loads the first batch, and its onPostExecute wires the adapter,
 * search listener, load-more listener and scanner callbacks, which all read the same data module.
 * A chosen article reaches OnSelectArticleListeer after the dialog is dismissed. _myIsInActivity
 * is true only between onStart and onStop, and scanned codes are acted on only while it is true.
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
import android.widget.ImageView;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import fr.ralrevex.android.fwk.adapters.ListAdapterAncestorSearch_Base;
import fr.ralrevex.android.fwk.adapters.ListAdapterAncestor_ClientDataSet;
import fr.ralrevex.android.fwk.graphique.ListViewProgressLoad;
import fr.ralrevex.android.fwk.utilitaires.AsyncTaskAncestor;
import fr.ralrevex.android.fwk.utilitaires.Utils;
import fr.fendato.android.ND2.R;
import fr.fendato.android.datamodules.DM_Article_CustomSearch;
import fr.fendato.android.singleton.ContextND2;
import fr.fendato.android.utilitaires.Utilitaires;
import fr.fendato.fwk.socket.ScanApiManager.OnReceiveData;
import fr.fendato.fwk.socket.ScanApiManager.ScannerStatus;

import java.io.IOException;

public class Dialog_SearchNoArt extends DialogFragmentND2
{
	/**
	 * Default delay used when the preference is missing. It is a string because the preference is
	 * read with getString and then parsed.
	 */
	private static final String DELAY_ACTION_SEARCH = "1000";
	/**
	 * Null until the background task creates it. Every listener in onPostExecute reads its data
	 * set, and onDestroy closes it.
	 */
	private DM_Article_CustomSearch _myDM_Article_CustomSearch;
	private ListAdapterAncestorSearch_Base _myListAdapterArticle;	
	private TextView _myTV_NoResult;	
	private TextView _myTVNbrOfResults; 
	private ImageView _myImageScannerStatus;
	private TextView _myTVScannerStatus;
	private OnSelectArticleListeer _myListener;
	private boolean _myIsInActivity; // Variable sert lors de l'accès au listener, pour verifier si l'activity existe toujours
	
	// ---------------------- REDEFINITION DES METHODES SYSTEMES ----------------------
	public Dialog_SearchNoArt()
	{
		super();
	}
	
	@Override
	public void onStart()
	{
		super.onStart();
		// Scanned codes are handled only while this is true.
		_myIsInActivity = true;
	}
	
	
	@Override
	public void onStop() 
	{
		super.onStop();
		// Scans that arrive after the dialog has stopped are ignored, so no dismiss or listener
		// call runs on a hidden dialog.
		_myIsInActivity = false;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
	{
		 // Window features must be requested before content is added to the window, so this runs
		 // before the layout is inflated.
		 getDialog().getWindow().requestFeature( Window.FEATURE_NO_TITLE);
		 return inflater.inflate(R.layout.frag_articlesearch, container); 
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) 
	{
		super.onViewCreated(view, savedInstanceState);
		
		// Loading runs off the UI thread behind a progress display. All view lookups and listener
		// wiring wait for the task's onPostExecute. This override of doInBackground does not read
		// the empty-string argument.
		new AsyncSearchArticle(_myContext, AsyncTaskAncestor.DisplayProgresStatus.PROGRESS_ON, R.string.lab_dialog_LoadArticle).execute("");
	}
		
	protected int[] getFixedSize()
	{
		return null;
	}

	private void setImageStatus(ScannerStatus pStatusCode) 
	{
		// Green means CONNECTED and orange means WAITING. Any other status, including null, falls
		// to the red icon.
		if (pStatusCode == ScannerStatus.CONNECTED)
			_myImageScannerStatus.setBackgroundResource(R.drawable.ic_codebarre_vert);				
		else if (pStatusCode == ScannerStatus.WAITING)
			_myImageScannerStatus.setBackgroundResource(R.drawable.ic_codebarre_orange);
		else
			_myImageScannerStatus.setBackgroundResource(R.drawable.ic_codebarre_rouge);
	}
	
	@Override
	public void onDestroy() 
	{
		try 
		{
			// The data module can still be null if the dialog is destroyed before the background
			// task has created it.
			if (_myDM_Article_CustomSearch != null)
				_myDM_Article_CustomSearch.close();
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
	public void setOnSelectArticleListener(OnSelectArticleListeer pListener) 
	{
		_myListener = pListener;
	}
	
	// ---------------------- INTERFACES (publiques) ----------------------
	public interface OnSelectArticleListeer 
	{
		public void onArticleSelected(int pNoArt,  String pDesArt); // int pNoArt, String pDesArt
	}
	
	// ---------------------- CLASSES INTERNES  ----------------------
	class AsyncSearchArticle extends AsyncTaskAncestor
	{
		public AsyncSearchArticle (Context pContext, AsyncTaskAncestor.DisplayProgresStatus pDisplayMode, int pTitleProgressInRes)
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
				// The first batch is loaded with a null search text. The adapter built in
				// onPostExecute wraps this data set.
				_myDM_Article_CustomSearch = new DM_Article_CustomSearch(_myContext);
				_myDM_Article_CustomSearch.activateCDS_MoreArticles(null, null);
				// An empty string signals success to onPostExecute. Any exception becomes its
				// message, so a failure never reaches the view wiring.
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
			// On error only the message is shown, and the views are left unwired.
			if(!result.equals(""))
			{
				Utils.ShowMessage("Error", result, _myContext);
				super.onPostExecute(result);
			}
			else
			{
				if (_myContextND2.myIsUseSocketScanner)
				{
					// Created before the status text is set at the end of onPostExecute, which
					// would fail on a null field otherwise.
					_myTVScannerStatus = new TextView(_myContext);
					_myTVScannerStatus.setTextSize(18);
					_myTVScannerStatus.setTextColor(android.graphics.Color.WHITE);
					_myTVScannerStatus.setText(R.string.initializingScanApi);  
				}
				
				final SearchView lSearchView = (SearchView) findViewById(R.id.EdSearchArticle);
				_myTVNbrOfResults = (TextView) findViewById(R.id.TVNbrResultsArticles);
				_myImageScannerStatus = (ImageView) findViewById(R.id.actionBarImageStatus);				
				_myTV_NoResult = (TextView) findViewById(R.id.tv_noResult);
				
				
				final ListViewProgressLoad lListSearchArticles = (ListViewProgressLoad) findViewById(R.id.myListSearchArticles);
				String[] lListOfFiledNotInDS = {"TAG_BUTINFOS", "ROW_CLICK"};		
				
				//Recuperation du delai de recherche si elle existe
				SharedPreferences lPref = PreferenceManager.getDefaultSharedPreferences(_myContext);
				// The preference must hold an integer string, or parseInt throws. For example,
				// "500" gives automatic search with a 500 ms delay, while "-1" turns automatic
				// search off.
				int lDealy = Integer.parseInt(lPref.getString(getString(R.string.pref_desactivateAutomaticalSearch), DELAY_ACTION_SEARCH));
				boolean lIsAutomaticSearchActivated;
				if(lDealy != -1)
				lIsAutomaticSearchActivated = true;
				else
				lIsAutomaticSearchActivated = false;
											
				// The adapter fills rowlv_article rows from the article data set. The two names in
				// lListOfFiledNotInDS are row widgets without a matching field, and
				// ManageWidgetOnCreateRow handles them below.
				_myListAdapterArticle = new ListAdapterAncestorSearch_Base(_myContext, R.layout.rowlv_article, _myDM_Article_CustomSearch.myCDS_ArticleCustomSearch ,lListOfFiledNotInDS, lSearchView, lIsAutomaticSearchActivated)
				{
					@Override
					protected void ManageWidgetOnCreateRow(View pWidget, View pRow, String pFieldName) 
					{
						super.ManageWidgetOnCreateRow(pWidget, pRow, pFieldName);
						// The info button is always hidden in this dialog.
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
									// number and label read from the adapter's data set. No
									// article is reported if no listener was set.
									dismiss();
									if (_myListener!= null) 
									{
										int lNoArticle = _myClientDataSet.fieldByName("ARTNOARTICLE").asInteger();
										String lDesArticle = _myClientDataSet.fieldByName("PRESENTATIONARTICLE").asString();
									_myListener.onArticleSelected(lNoArticle, lDesArticle);
									}
									// Closes the keyboard the search field may have opened.
									Utils.hideKeyBoard(AsyncSearchArticle.this._myContext, lSearchView);
								}

							});
						}
					} 
				};
					
				// With automatic search off (-1), the delay passed to the adapter becomes 0.
				_myListAdapterArticle.setSearchActionDelay((lDealy == -1)? 0 : lDealy);
				_myListAdapterArticle.setTheme(ContextND2.getInstance(_myContext).myAppTheme);				
				_myListAdapterArticle.setOnSearchBaseListener( new ListAdapterAncestorSearch_Base.onSearchBaseListener()
					{
						@Override
						public void onTextChanged(CharSequence pNewText) 
						{
							// Reloads the data set for the new text, then refreshes the list and
							// the count label from it.
							_myDM_Article_CustomSearch.activateCDS_Articles(pNewText, null);
							_myListAdapterArticle.notifyDataSetChanged();
					
							int lCDSSize = _myDM_Article_CustomSearch.myCDS_ArticleCustomSearch.size();
							_myTVNbrOfResults.setText(lCDSSize + " " + getString(R.string.lab_FoundedResults));
							
							// With zero rows, the list is hidden and the no-result text is shown.
							// Any other count reverses this.
							if (lCDSSize == 0)
							{
								_myTV_NoResult.setVisibility(View.VISIBLE);
								lListSearchArticles.setVisibility(View.GONE);
							}
							else
							{
								_myTV_NoResult.setVisibility(View.GONE);
								lListSearchArticles.setVisibility(View.VISIBLE);
							}								
						}
					});
				
				// Called by the list when more rows are needed. The count returned by
				// doInBackground comes from the data module, and onPostExecute only refreshes the
				// label.
				lListSearchArticles.initParams(_myListAdapterArticle, 80, new ListViewProgressLoad.LoadMoreAsyncTaskListener(){				
					
					@Override
					public int doInBackground() 
					{										
						// Uses the current query text so that appended rows match the active
						// filter.
						return  _myDM_Article_CustomSearch.activateCDS_MoreArticles(lSearchView.getQuery(), null);
					}

					@Override
					public void onPostExecute(Integer pResult) 
					{
						_myTVNbrOfResults.setText(_myDM_Article_CustomSearch.myCDS_ArticleCustomSearch.size() + " " + getString(R.string.lab_FoundedResults));
					}
				});											
				// Shows the size of the first batch, e.g. 25 rows gives "25 " followed by the
				// results label.
				_myTVNbrOfResults.setText(_myDM_Article_CustomSearch.myCDS_ArticleCustomSearch.size() + " " + getString(R.string.lab_FoundedResults));	
				
				if (_myContextND2.myIsUseSocketScanner)
				{
					// Shows the last status stored in the shared context, so a newly opened dialog
					// does not wait for the next status event.
					_myTVScannerStatus.setText(_myContextND2.mySoketStatusMessage);
					setImageStatus(ContextND2.getInstance(_myContext).mySocketStatusCode);				
					_myContextND2.myScanManager.setOnReceiveData(new OnReceiveData()
					{
						@Override
						public void onReceiveStatus(String pStatusMessage, ScannerStatus pStatusCode) 
						{
							// Stored in the shared context so that later dialogs can start from
							// this status.
							_myContextND2.mySoketStatusMessage = pStatusMessage;
							_myContextND2.mySocketStatusCode = pStatusCode;
							_myTVScannerStatus.setText(pStatusMessage);
							setImageStatus(pStatusCode);				
						}

						@Override
						public void onReceiveScannedCode(String pCode) 
						{
							if (_myIsInActivity)
							{
								int lNoArticle = _myDM_Article_CustomSearch.findNoArticleWithCodeBar(pCode);
														
								// A result of 0 means no article has this barcode. The alarm
								// sounds, and the toast shows the scanned code.
								if (lNoArticle == 0)
								{
									Utilitaires.playAlarmSound(_myContext, R.raw.alert);
									Toast.makeText(_myContext, getString(R.string.msg_article_notFound) + " :"+ pCode, Toast.LENGTH_LONG).show();
								}
								else
								{
									// The dialog closes before the listener runs, the same order
									// as a row tap.
									dismiss();
									if (_myListener!= null)
									{
										// The label is taken only if the article is in the loaded
										// data set; otherwise the listener gets an empty label.
										String lDesArticle = "";
										if (_myDM_Article_CustomSearch.myCDS_ArticleCustomSearch.locate(new String[]{"NOARTICLE"}, new String[]{Integer.toString(lNoArticle)}))
										{
											lDesArticle = _myDM_Article_CustomSearch.myCDS_ArticleCustomSearch.fieldByName("PRESENTATIONARTICLE").asString();}
										_myListener.onArticleSelected(lNoArticle, lDesArticle);
										}								
									Utils.hideKeyBoard(_myContext, lSearchView);
								}
							}
						} 
					});
				} //Fin si scanner activé				
				super.onPostExecute(result);
			}
		} 			
	}
}
