/*
 * Keeps the query typed in a SearchView as a filter and, whenever a row's widgets are first built,
 * colors the matching words inside each TextView. It does not remove rows itself. In automatic
 * mode each text change is debounced through a Handler and the delayed action runs a fixed delay
 * later; otherwise that action runs on submit. The action stores the query, refreshes the optional
 * result-count label, notifies the listener, and may hide the keyboard. Closing the SearchView
 * only refreshes the count label.
 */
package fr.ralrevex.android.fwk.adapters;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.SearchView;
import android.widget.TextView;

import fr.ralrevex.android.fwk.R;
import fr.ralrevex.android.fwk.clientdataset.ClientDataSet;
import fr.ralrevex.android.fwk.clientdataset.Row;
import fr.ralrevex.android.fwk.utilitaires.Utils;

import org.apache.commons.lang3.StringUtils;

public class ListAdapterAncestorSearch_Base extends ListAdapterAncestor_ClientDataSet{

	/**
	 * Holds the last applied query. Starts empty, and colorTextSelection splits it on spaces into
	 * the words to highlight.
	 */
	private String _myFilter = "";
	private Context _myContext;
	/**
	 * The value -1 means no theme was set, so highlights stay red.
	 */
	private int _myThemeRes = -1;
	private boolean _myIsAutomaticSearchActivated;
	private Runnable _mySearchDelayAction;
	private Handler _mySearchHandler;
	private onSearchBaseListener _myOnSearchBaseListener;

	/**
	 * Delay in milliseconds before a typed query is applied. It defaults to 0, and any non-zero
	 * value also makes the action hide the keyboard.
	 */
	private int _myActionSearchDelay;

	private TextView _myTVNbrOfResults;


	public ListAdapterAncestorSearch_Base(Context pContext, int pLayout, ClientDataSet pClientDataSet, SearchView pSearchView)
	{
		super(pContext, pLayout, pClientDataSet);
		initParams(pContext, pSearchView, true);
	}

	public ListAdapterAncestorSearch_Base(Context pContext, int pLayout, ClientDataSet pClientDataSet,
			String[] pListFieldNameNotInCDS, SearchView pSearchView)

	{
		super(pContext, pLayout, pClientDataSet, pListFieldNameNotInCDS);
		initParams(pContext, pSearchView, true);
	}

	public ListAdapterAncestorSearch_Base(Context pContext, int pLayout, ClientDataSet pClientDataSet,
			String[] pListFieldNameNotInCDS, SearchView pSearchView, boolean pIsAutomaticSearchActif)

	{
		super(pContext, pLayout, pClientDataSet, pListFieldNameNotInCDS);
		initParams(pContext, pSearchView, pIsAutomaticSearchActif);
	}

	public void setOnSearchBaseListener(onSearchBaseListener pOnSearchBaseListener) {
		this._myOnSearchBaseListener = pOnSearchBaseListener;
	}

	/**
	 * Initialise les paramètres
	 * @param pContext
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void initParams(Context pContext, SearchView pSearchView, boolean pIsAutomaticSearchActif) {
		_myIsAutomaticSearchActivated = pIsAutomaticSearchActif;
		_myContext = pContext;
		// The Handler is bound to the looper of the constructing thread, so the delayed action
		// runs on that thread.
		_mySearchHandler = new Handler();

		pSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
			
			// One Runnable instance is shared by both callbacks, so removeCallbacks can cancel a
			// run that is still pending.
			private Runnable _mySearchDelayAction = new Runnable() {

				@Override
				public void run() {
					_myFilter = pSearchView.getQuery().toString();
					if (_myTVNbrOfResults!=null) {
						_myTVNbrOfResults.setText(_myClientDataSet.getRowCount() + " " + _myContext.getString(R.string.lab_FoundedResults));
					}
					if (_myOnSearchBaseListener != null) {
						_myOnSearchBaseListener.onTextChanged(pSearchView.getQuery().toString());
					}
					// With instant automatic search the keyboard stays open while typing. With a
					// delay, or in submit-only mode, it is hidden after each applied search.
					if (_myActionSearchDelay != 0 || ! _myIsAutomaticSearchActivated) {
						Utils.hideKeyBoard(_myContext, pSearchView);
					}
				}
			};

			@Override
			public boolean onQueryTextSubmit(String query) {
				// In submit-only mode the action runs at once. Returning false leaves SearchView's
				// default submit handling in place.
				if (! _myIsAutomaticSearchActivated && _mySearchDelayAction != null) {
					_mySearchDelayAction.run();
				}
				return false;
			}

			@Override
			public boolean onQueryTextChange(String newText) {
				boolean lResult = false;
				if (_myIsAutomaticSearchActivated && _mySearchDelayAction != null) {
					// Debounce: with a delay of 300, typing "a" then "b" within 300 ms cancels the
					// run for "a", so the action runs once, 300 ms after "b".
					_mySearchHandler.removeCallbacks(_mySearchDelayAction);
					_mySearchHandler.postDelayed(_mySearchDelayAction, _myActionSearchDelay);
					lResult = true;
				}

				return lResult;
			}

		});
		
		pSearchView.setOnCloseListener(new SearchView.OnCloseListener() {
			
			@Override
			public boolean onClose() {
				// The stored filter is kept; only the count label is refreshed. Returning true
				// overrides SearchView's default close behaviour.
				clearSearch();
				return true;
			}
		});
	}

	/* (non-Javadoc)
	 * @see fr.ralrevex.android.fwk.adapters.ListAdapterAncestor_ClientDataSet#ManageWidgetOnFirstBuildAdapter(android.view.View, android.view.View, java.lang.String, fr.ralrevex.android.fwk.clientdataset.Row, int)
	 */
	@Override
	protected void ManageWidgetOnFirstBuildAdapter(View pWidget, View pRow, String pFieldName, Row pRowCDS, int pRowCDS_Position) {
		// Widgets other than TextViews are left untouched.
		if (pWidget instanceof TextView) {
			TextView lTv = (TextView) pWidget;
			colorTextSelection(lTv);
		}
	}


	public interface onSearchBaseListener {
		public void onTextChanged(CharSequence s);
	}

	public void setSearchActionDelay(int pActionDelay) 
	{
		this._myActionSearchDelay = pActionDelay;
	}

	/**
	 * Permet de définir le thème en cours. Indispensable si différent du thème par défaut
	 * @param pTheme
	 */
	public void setTheme(int pTheme) {
		_myThemeRes = pTheme;
	}

	public void setTextViewNbrOfResult(TextView pTextView)
	{
		_myTVNbrOfResults = pTextView;
		_myTVNbrOfResults.setText(_myClientDataSet.getRowCount() + " " + _myContext.getString(R.string.lab_FoundedResults));
	}

	public void clearSearch() {
		if (_myTVNbrOfResults!=null) {
			_myTVNbrOfResults.setText(_myClientDataSet.getRowCount() + " " + _myContext.getString(R.string.lab_FoundedResults));
		}
	}

	/**
	 * Fonction qui applique la couleur appropriée au texte recherché
	 * @param pTV
	 */
	private void colorTextSelection(TextView pTV) 
	{
		String lTxtValue = pTV.getText().toString();
		// A filter of "ab cd" gives the words "ab" and "cd". Only the first case-insensitive
		// occurrence of each word is colored.
		String[] lFilters = _myFilter.split(" ");
		Resources lRes = _myContext.getResources();
		SpannableString ltextColored = new SpannableString(lTxtValue);
		for (String lFilter : lFilters) {
			int lIndexStart = StringUtils.indexOfIgnoreCase(lTxtValue, lFilter);			
			if (lIndexStart != -1) {
				// For example, text "Abcd" with word "bc" gives start 1 and end 3, so "bc" is
				// colored.
				int lIndexEnd = lIndexStart + lFilter.length();

				int lTextColor = Color.RED;
				if (_myThemeRes != -1) {
					lTextColor = Utils.getAttrForTheme(_myContext, _myThemeRes, R.attr.fillColor);
				}
				ltextColored.setSpan(new ForegroundColorSpan(lTextColor), lIndexStart, lIndexEnd, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
			}
			// An empty word, from an empty filter or a doubled space, turns the whole text black.
			if (lFilter.isEmpty()) {
				ltextColored.setSpan(new ForegroundColorSpan(lRes.getColor(R.color.Black)), 0, lTxtValue.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
			}
		}
		// The cell's text is replaced with the spanned copy, so the colors show on screen.
		pTV.setText(ltextColored);
	}
}
