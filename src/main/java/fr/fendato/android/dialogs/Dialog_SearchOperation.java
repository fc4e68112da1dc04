/*
 * Shows a searchable list of shared operations backed by the store-order data module's
 * shared-operations dataset. Text reaches the SearchView either from typing or from a socket
 * barcode scanner. Each text change reported by the search adapter starts a background task that
 * reloads the dataset with that text as filter. On success the adapter is notified, the list or
 * the empty-state message is shown, and focus and keyboard are dropped. On failure the error text
 * is shown in a message box. Tapping a row's button passes that row's FILE_NAME to the registered
 * listener and closes the dialog, and the dataset is cleared whenever the dialog detaches from its
 * window.
 */
package fr.fendato.android.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SearchView;
import android.widget.TextView;

import fr.ralrevex.android.fwk.adapters.AdapterAncestor;
import fr.ralrevex.android.fwk.adapters.ListAdapterAncestorSearch_Base;
import fr.ralrevex.android.fwk.adapters.ListAdapterAncestor_ClientDataSet;
import fr.ralrevex.android.fwk.graphique.ListViewProgressLoad;
import fr.ralrevex.android.fwk.utilitaires.AsyncTaskAncestor;
import fr.ralrevex.android.fwk.utilitaires.Utils;
import fr.fendato.android.ND2.R;
import fr.fendato.android.datamodules.DM_StoreOrder;
import fr.fendato.android.singleton.ContextND2;
import fr.fendato.fwk.socket.ScanApiManager;

public class Dialog_SearchOperation extends Dialog implements View.OnClickListener, AdapterAncestor.onAfterNotifyDataSetChanged
{

	/**
	 * Callback for the caller; onGetSelectedSharedOp receives the file name read from the tapped
	 * row before the dialog dismisses itself.
	 */
	public interface onGetSelectedSharedOpListener
	{
		public void onGetSelectedSharedOp(String pSelectedOperationFileName);
		public void onGetLongClickSelectedSharedOp(int pFilterSelectedValue, String pSelectedOperationFileName);
	}

	private onGetSelectedSharedOpListener _mySelectedSharedOpListener;

	public void setOnSelectedSharedOpListener(onGetSelectedSharedOpListener pListener)
	{
		_mySelectedSharedOpListener = pListener;
	}
	public onGetSelectedSharedOpListener getSelectedSharedOpListener()
	{
		return _mySelectedSharedOpListener;
	}

	/**
	 * Kept as a string because the preference is stored as text and parsed with Integer.parseInt;
	 * a stored "-1" turns automatic search off.
	 */
	private static final String DELAY_ACTION_SEARCH = "1000";

	private Button _myBtnClose;

	private DM_StoreOrder _myDM_StoreOrder;
	private ListViewProgressLoad _myListOfCode;
	private SearchView _mySearchView;
	private ListAdapterAncestorSearch_Base _myListOfCodeAdapter;
	private Context _myContext;
	private TextView _myTvMessage;
	private ImageView _myImageScannerStatus;

	private AsyncLoadSharedFiles _myAsyncLoadSharedFiles;

	public Dialog_SearchOperation(Context pContext, DM_StoreOrder pDM_StoreOrder)
	{
		super(pContext);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_select_operation);

		setCanceledOnTouchOutside(true);

		_myDM_StoreOrder = pDM_StoreOrder;

		_myContext = pContext;

		// The dataset must exist before manageListadapter hands it to the adapter constructor, so
		// it is created here when absent.
		if (_myDM_StoreOrder.myCDS_SharedOperations==null)
		{
			_myDM_StoreOrder.createCDS_SharedOperations();
		}

		// Order matters: widgets first because the adapter is built with _mySearchView, and the
		// adapter before the list view because manageLvSharedOperations attaches
		// _myListOfCodeAdapter.
		manageWidgets();
		manageListadapter();
		manageLvSharedOperations();
		manageBelvoMexScan();
	}
	private void manageWidgets()
	{
		_mySearchView=(SearchView)findViewById(R.id.SearchView_operation);

		_myTvMessage = (TextView)findViewById(R.id.SharedOp_TvError);

		_myBtnClose=(Button)findViewById(R.id.BtnCLose);
		_myBtnClose.setOnClickListener(this);

		_myImageScannerStatus = (ImageView) findViewById(R.id.actionBarImageStatus);

		_myListOfCode=(ListViewProgressLoad)findViewById(R.id.ListOfCode_operation);
	}

	private void manageListadapter()
	{
		SharedPreferences lPref = PreferenceManager.getDefaultSharedPreferences( getContext());
		String lDealyString = lPref.getString(getContext().getResources().getString(R.string.pref_desactivateAutomaticalSearch), DELAY_ACTION_SEARCH);
		// Integer.parseInt throws NumberFormatException if the stored preference is not an
		// integer.
		int lDealy = Integer.parseInt(lDealyString);

		boolean lIsAutomaticSearchActivated;

		// Example: a stored "-1" gives automatic search off and a search delay of 0 below; a
		// stored "500" gives automatic search on with delay 500.
		if (lDealy != -1)
		{
			lIsAutomaticSearchActivated = true;
		} else
		{
			lIsAutomaticSearchActivated = false;
		}


		// ROW_CLICK names a row widget that has no matching dataset field; it is wired by hand in
		// ManageWidgetOnCreateRow.
		String[] lListTagNotInCDS = new String[] {"ROW_CLICK"};

		_myListOfCodeAdapter =
				new ListAdapterAncestorSearch_Base(_myContext,
																					 R.layout.rowlv_select_operation,
																					 _myDM_StoreOrder.myCDS_SharedOperations,
																					 lListTagNotInCDS,
																					 _mySearchView,
																					 lIsAutomaticSearchActivated)
				{

					@Override
					protected void ManageWidgetOnCreateRow(View pWidget, final View pRow, String pFieldName)
					{
						super.ManageWidgetOnCreateRow(pWidget, pRow, pFieldName);

						if (pFieldName.equals("ROW_CLICK"))
						{
							Button lTvCode = (Button)pWidget;
							lTvCode.getBackground().setAlpha(100);//On met un peu de transparence

							lTvCode.setOnClickListener(new ListAdapterAncestor_ClientDataSet.OnClickListener(pRow)
							{
								@Override
								protected void onClick(View pView, View pRow)
								{
									// FILE_NAME is read from the adapter's client dataset; the
									// dialog is dismissed only when a listener is set, so without
									// one a tap does nothing visible.
									String lFileName = _myClientDataSet.fieldByName("FILE_NAME").asString();

									if (_mySelectedSharedOpListener != null)
									{
										_mySelectedSharedOpListener.onGetSelectedSharedOp(lFileName);
										dismiss();
									}
								}
							});


							lTvCode.setOnLongClickListener(new ListAdapterAncestor_ClientDataSet.RowLongClickListener(pRow)
							{
								@Override
								protected boolean onRowLongClick(View pView, View pRow)
								{
									// Reports the long press as not handled.
									return false;
								}
							});

						}
					}
				};

		_myListOfCodeAdapter.setSearchActionDelay((lDealy == -1) ? 0 : lDealy);
		_myListOfCodeAdapter.setTheme(ContextND2.getInstance(getContext()).myAppTheme);
		_myListOfCodeAdapter.setOnSearchBaseListener(new ListAdapterAncestorSearch_Base.onSearchBaseListener() {
			@Override
			public void onTextChanged(CharSequence pNewText) {


					// A new task is built for every text change; the field keeps only the most
					// recent one.
					_myAsyncLoadSharedFiles = new AsyncLoadSharedFiles(_myContext, pNewText.toString())
										{
											@Override
											protected void onPostExecute(String pResult)
											{
												super.onPostExecute(pResult);

												// Re-enables adapter refresh that onPreExecute
												// turned off, before the adapter is notified.
												_myDM_StoreOrder.myCDS_SharedOperations.myRefreshAdapter = true;
												// An empty result means doInBackground finished
												// without an exception; any other value is the
												// exception message.
												if (pResult.equals(""))
												{
													_myListOfCodeAdapter.notifyDataSetChanged();
													onAfterNotify();
													clearFocus();
												}
												else
												{
													Utils.ShowMessage(_myContext.getString(R.string.msg_error_load_shared_operation), pResult, _myContext);
												}
											}
										};

					_myAsyncLoadSharedFiles.execute();

			}
		});

	}

	/**
	 * Empties the dataset and refreshes the adapter so the list shows no rows.
	 */
	public void initList()
	{
		_myDM_StoreOrder.myCDS_SharedOperations.clear();
		_myListOfCodeAdapter.notifyDataSetChanged();
	}
	private void manageLvSharedOperations()
	{
		_myListOfCode.setAdapter(_myListOfCodeAdapter);
		_myListOfCode.setLoadOffset(80);
		_myListOfCode.setOnStopScrollingListener(new ListViewProgressLoad.OnStopScrollingListener()
		{
			@Override
			public void onStopScrolling()
			{
				// Refreshing when scrolling stops lets the adapter redraw rows once the list is
				// still.
				_myListOfCodeAdapter.notifyDataSetChanged();
			}
		});
	}
	@Override
	public void onDetachedFromWindow()
	{
		super.onDetachedFromWindow();
		// Clears the shared-operations list each time the dialog leaves the window.
		_myDM_StoreOrder.myCDS_SharedOperations.clear();//Inutile de conserver la liste pour la prochaine utilisation du dialogs
	}

	@Override
	public void onClick(View pView)
	{
		int lId = pView.getId();
		switch (lId)
		{
			case R.id.BtnCLose:

				dismiss();
				break;

			default:
				break;

		}
	}
	/**
	 * Called explicitly after a successful load; an empty dataset hides the list and shows the
	 * message view instead.
	 */
	@Override
	public void onAfterNotify()
	{
		if (_myDM_StoreOrder.myCDS_SharedOperations.isEmpty())
		{
			_myListOfCode.setVisibility(View.GONE);
			_myTvMessage.setVisibility(View.VISIBLE);
		}
		else
		{
			_myListOfCode.setVisibility(View.VISIBLE);
			_myTvMessage.setVisibility(View.GONE);
		}
	}
	private void clearFocus()
	{
		// Focus is cleared only if held, but the keyboard is hidden in every case.
		if (_mySearchView.hasFocus())_mySearchView.clearFocus();
		Utils.hideKeyBoard(getContext(), _mySearchView);
	}
	/**
	 * Acts only when the socket scanner is enabled; it shows the current status icon, then
	 * installs a receive callback that copies status updates into the shared ContextND2 and puts
	 * each scanned code into the search field.
	 */
	private void manageBelvoMexScan()
	{
		final ContextND2 lContextND2 = ContextND2.getInstance(_myContext);
		if (lContextND2.myIsUseSocketScanner)
		{
			setImageStatus(ContextND2.getInstance(_myContext).mySocketStatusCode);
			lContextND2.myScanManager.setOnReceiveData(new fr.fendato.fwk.socket.ScanApiManager.OnReceiveData() {
				@Override
				public void onReceiveStatus(String pStatusMessage, fr.fendato.fwk.socket.ScanApiManager.ScannerStatus pStatusCode) {
					lContextND2.mySoketStatusMessage = pStatusMessage;
					lContextND2.mySocketStatusCode = pStatusCode;
					setImageStatus(pStatusCode);

				}

				@Override
				public void onReceiveScannedCode(String pCode) {
					// Passing false sets the query text without submitting it.
					_mySearchView.setQuery(pCode, false);

				}
			});
		}
	}
	/**
	 * CONNECTED selects the green icon, WAITING the orange one, and any other value the red one.
	 */
	private void setImageStatus(ScanApiManager.ScannerStatus pStatusCode )
	{
		if (pStatusCode==ScanApiManager.ScannerStatus.CONNECTED) {_myImageScannerStatus.setBackgroundResource(R.drawable.ic_codebarre_vert);}
		else if  (pStatusCode==ScanApiManager.ScannerStatus.WAITING) {_myImageScannerStatus.setBackgroundResource(R.drawable.ic_codebarre_orange);}
		else {_myImageScannerStatus.setBackgroundResource(R.drawable.ic_codebarre_rouge);}
	}
	/**
	 * Reloads the shared-operations dataset off the UI thread and returns an empty string on
	 * success or the exception message on failure.
	 */
	private class AsyncLoadSharedFiles extends AsyncTaskAncestor
	{
		private String _myFilter;

		public AsyncLoadSharedFiles(Context pContext, String pFilter)
		{
			super(pContext, DisplayProgresStatus.PROGRESS_ON);
			_myFilter = pFilter;
		}
		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();

			// Turns off adapter refresh while the dataset is being reloaded; onPostExecute turns
			// it back on.
			_myDM_StoreOrder.myCDS_SharedOperations.myRefreshAdapter = false;
		}

		@Override
		protected String doInBackground(Object... params)
		{
			super.doInBackground(params);
			String lResult;
			try
			{
				_myDM_StoreOrder.activateCDS_ListSharedOp(_myFilter);
				lResult = "";
			}
			catch (Exception e)
			{
				lResult = Utils.getExceptionMessage(e);
			}
			return lResult;
		}

	}
}
