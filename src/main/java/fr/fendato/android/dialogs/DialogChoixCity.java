package fr.fendato.android.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.SearchView;
import android.widget.TextView;

import fr.ralrevex.android.fwk.adapters.AdapterAncestor;
import fr.ralrevex.android.fwk.adapters.ListAdapterAncestorSearch_Base;
import fr.ralrevex.android.fwk.adapters.ListAdapterAncestor_ClientDataSet;
import fr.ralrevex.android.fwk.clientdataset.ClientDataSet;
import fr.ralrevex.android.fwk.graphique.ListViewProgressLoad;
import fr.fendato.android.ND2.R;
import fr.fendato.android.datamodules.DM_DialogchoixCity;
import fr.fendato.android.singleton.ContextND2;

/**
 * Pick-list of postal code and city rows with a search box; tapping a row writes both values into
 * the caller's data set and closes the dialog.
 */
public class DialogChoixCity extends Dialog implements View.OnClickListener,AdapterAncestor.onAfterNotifyDataSetChanged {

	/**
	 * Délai pour lancer la recherche sur la ville
	 */
	private final static int DELAY_ACTION_SEARCH = 0;

	private ListAdapterAncestorSearch_Base _myAdapter;

	private DM_DialogchoixCity _myDM_DialogchoixCity;

	final ListViewProgressLoad _myListOfCode;

	private TextView _myTvMessage;

	/**
	 * Dialog représentant la liste des villes dans une liste avec recherche.
	 * 
	 * @param context Contexte
	 * @param pOriginalCDS Correspondance contenant la ville et code postal à modifié
	 * @param fieldsCityName Champs dans la correspondance à modifier pour la ville
	 * @param fieldsCPCityName Champs dans la correspondance à modifier pour le code postal
	 * @param pTitle Texte indiquant ce qui va être modifié dans le titre
	 */
	public DialogChoixCity(Context context, final ClientDataSet pOriginalCDS, final String fieldsCityName, final String fieldsCPCityName,
		String pTitle) {
		super(context);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setCanceledOnTouchOutside(true);
		this.setContentView(R.layout.dialog_choix_city);

		_myDM_DialogchoixCity = new DM_DialogchoixCity(context);

		final TextView _myTvSelectedCityTitle = (TextView) findViewById(R.id.DSelectCityCode_TvTitleCityCode);
		final SearchView lSearchView = (SearchView) findViewById(R.id.DSelectCityCode_EdSearch);
		this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		this._myListOfCode = (ListViewProgressLoad) this.findViewById(R.id.DSelectCityCode_ListOfCode);
		this._myTvMessage = (TextView) this.findViewById(R.id.DCPVille_TvError);
		Button lBtnClose = (Button) findViewById(R.id.DSelectCityCode_BtnCLose);

		// An empty filter fills the list before any text is typed, so the first display is not
		// empty.
		_myDM_DialogchoixCity.activateCDSCPVille("");

		// "ROW_CLICK" names a row widget with no matching field in the data set, so the adapter
		// must not bind it to data.
		String[] lListTagNotInCDS = new String[] { "ROW_CLICK" };

		_myAdapter = new ListAdapterAncestorSearch_Base(getContext(), R.layout.rowlv_dialog_selected_city,
			_myDM_DialogchoixCity.myCDS_CorresCPVille, lListTagNotInCDS, lSearchView) {
			@Override
			protected void ManageWidgetOnCreateRow(View pWidget, final View pRow, String pFieldName) {
				super.ManageWidgetOnCreateRow(pWidget, pRow, pFieldName);
				if (pFieldName.equals("ROW_CLICK")) {
					Button lTvCode = (Button) pWidget;
					lTvCode.getBackground().setAlpha(100);
					lTvCode.setOnClickListener(new ListAdapterAncestor_ClientDataSet.OnClickListener(
						pRow) {
						@Override
						protected void onClick(View pView, final View pRow) {
							// The row's own tagged views supply the values, so what is written is
							// exactly what the user saw on that row.
							final TextView lTvCode = (TextView) pRow.findViewWithTag("COMCODEPOSTAL");
							final TextView lTvCity = (TextView) pRow.findViewWithTag("COMNOM");

							// Edit() comes before the two writes so they land on the current
							// record; nothing here posts, so the caller's data set is left in edit
							// state.
							pOriginalCDS.Edit();
							pOriginalCDS.fieldByName(fieldsCPCityName).set_StringValue(lTvCode.getText().toString());
							pOriginalCDS.fieldByName(fieldsCityName).set_StringValue(lTvCity.getText().toString());

							DialogChoixCity.this.dismiss();
						}
					});
				}
			}

		};
		_myAdapter.setTheme(ContextND2.getInstance(getContext()).myAppTheme);
		// With a delay of 0, every keystroke runs a new search at once.
		_myAdapter.setSearchActionDelay(DELAY_ACTION_SEARCH);
		// Action exécutée quand l'utilisateur entre du texte
		_myAdapter.setOnSearchBaseListener(new ListAdapterAncestorSearch_Base.onSearchBaseListener() {
			@Override
			public void onTextChanged(CharSequence pNewText) {
				// MAJ CDS
				_myDM_DialogchoixCity.activateCDSCPVille(pNewText.toString());
				_myListOfCode.setIsAllLoaded(false);
			}
		});

		_myAdapter.setOnAfterNotifyDataSetChanged(this);
		// Load offset 50 tells the list when to ask for more rows as the user scrolls toward the
		// end.
		_myListOfCode.setLoadOffset(50);
		_myListOfCode.setOnLoadMoreListener(new ListViewProgressLoad.OnLoadMoreListener() {
			@Override
			public void onLoadMore() {
				new LoadDataCity().execute();

			}
		});

		_myListOfCode.setAdapter(_myAdapter);

		lBtnClose.setOnClickListener(this);

		// An empty title and a non-empty title both end up as the given text; the branch changes
		// nothing.
		if (!pTitle.equals("")) {
			_myTvSelectedCityTitle.setText(pTitle);
		} else {
			_myTvSelectedCityTitle.setText("");
		}

	}

	@Override
	public void onAfterNotify() {
		if (_myDM_DialogchoixCity.myCDS_CorresCPVille.isEmpty()) {
			_myListOfCode.setVisibility(View.GONE);
			_myTvMessage.setVisibility(View.VISIBLE);
		} else {
			_myListOfCode.setVisibility(View.VISIBLE);
			_myTvMessage.setVisibility(View.GONE);
		}
	}

	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();

		// Clearing the data set on detach frees the loaded rows, so a new dialog starts from its
		// own load.
		_myDM_DialogchoixCity.myCDS_CorresCPVille.clear();

	}

	@Override
	public void onClick(View v) {
		dismiss();
	}

	/**
	 * Loads the next page and counts how many rows were added, worked out as the size after minus
	 * the size before. The rows are appended in onPostExecute, on the UI thread that the list and
	 * the search read the data set from (as the first page), never while they read it.
	 */
	private class LoadDataCity extends AsyncTask<Void, Void, Integer> {

		@Override
		protected Integer doInBackground(Void... params) {
			return null;
		}

		@Override
		protected void onPostExecute(Integer pResult) {
			super.onPostExecute(pResult);
			int lCount = _myDM_DialogchoixCity.myCDS_CorresCPVille.size();
			_myDM_DialogchoixCity.activateMoreCDSCPVille();
			int result = _myDM_DialogchoixCity.myCDS_CorresCPVille.size() - lCount;

			// Refresh only when rows were added, to avoid a pointless redraw.
			if (result > 0) {
				_myAdapter.notifyDataSetChanged();
			}

			// Fewer than 150 new rows is taken as the last page; for example, 40 added means no
			// more loads are triggered.
			if (result < 150) {
				_myListOfCode.setIsAllLoaded(true);
			}

			// Always called, even when nothing was added, so the list leaves its loading state.
			_myListOfCode.onLoadMoreComplete();
		}
	}
}
