package fr.ralrevex.android.fwk.adapters;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.SearchView;
import android.widget.TextView;

import fr.ralrevex.android.fwk.R;
import fr.ralrevex.android.fwk.clientdataset.ClientDataSet;
import fr.ralrevex.android.fwk.clientdataset.Row;
import fr.ralrevex.android.fwk.clientdataset.RowList;
import fr.ralrevex.android.fwk.utilitaires.Utils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Stack;

import org.apache.commons.lang3.StringUtils;

/**
 * Adaptateur recherchable sur un CDS
 *
 */
public class ListAdapterAncestorSearch_ClientDataSet extends ListAdapterAncestor_ClientDataSet{

	/**
	 * Called after each applied search with the text that was searched.
	 */
	public interface OnSearchActionListener {
		public void onSearchAction(String pText);
	}

	private int _myThemeRes = -1;
	private int _myTextSearchColor = -1;
	protected Stack<RowList> _myStack;
	private Stack<String> _myStackFilter;
	private int _myListsRowCount;

	private TextView _myTVNbrOfResults;
	
	private OnSearchActionListener _myOnSearchActionListener;

	/**
	 * Critères possible de recherche
	 *
	 */
	public enum SearchType {
		CONTAIN,
		EQUAL
	}
	
	public void setOnSearchActionListener(OnSearchActionListener pOnSearchActionListener) {
		this._myOnSearchActionListener = pOnSearchActionListener;
	}

	/**
	 * Champs recherchables associés à leur type de recherche
	 */
	Map<String,SearchType> _myListOfFiledToSearch = new HashMap<String, ListAdapterAncestorSearch_ClientDataSet.SearchType>();

	Handler _mySearchHandler;
	Runnable _mySearchDelayAction;
	private SearchView _mySearchView;
	int _myActionSearchDelay;


	/**
	 * Constructeur de base
	 * @param pContext
	 * @param pLayout
	 * @param pClientDataSet
	 * @param pSearchableEditText edittext recherchable associé à l'adapter 
	 * @param pFiledToSearch liste des champs recherchable dans le textchanged
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public ListAdapterAncestorSearch_ClientDataSet(Context pContext, int pLayout,
			ClientDataSet pClientDataSet, SearchView pSearchableEditText, Map<String,SearchType> pFiledToSearch)
	{
		super(pContext, pLayout, pClientDataSet);
		initLists(pSearchableEditText,pFiledToSearch );
		pSearchableEditText.setOnCloseListener(new SearchView.OnCloseListener() {
			
			@Override
			public boolean onClose() {
				clearSearch();
				return true;
			}
		});
	}

	/**
	 * Constructeur avec liste des champs qui ne font partie du CDS d'origine
	 * @param pContext
	 * @param pLayout
	 * @param pClientDataSet
	 * @param pListFieldNameNotInCDS
	 * @param pSearchView edittext recherchable associé à l'adapter 
	 * @param pFiledToSearch liste des champs recherchable dans le textchanged
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public ListAdapterAncestorSearch_ClientDataSet(Context pContext, int pLayout,
			ClientDataSet pClientDataSet, String[] pListFieldNameNotInCDS, SearchView pSearchView, Map<String,SearchType> pFiledToSearch)
	{
		super(pContext, pLayout, pClientDataSet, pListFieldNameNotInCDS);
		initLists(pSearchView,pFiledToSearch );
		pSearchView.setQueryRefinementEnabled(true);
		pSearchView.setOnCloseListener(new SearchView.OnCloseListener() {
			
			@Override
			public boolean onClose() {
				clearSearch();
				return true;
			}
		});
	}


	/* (non-Javadoc)
	 * @see fr.ralrevex.android.fwk.adapters.ListAdapterAncestor_ClientDataSet#onCDSChange()
	 */
	@Override
	protected void onCDSChange() {
		super.onCDSChange();
		// The bottom of the stack is the dataset itself; when its row count no longer matches the
		// count seen when the lists were built, the cached filtered lists are stale and are rebuilt.
		int lRowCount = _myClientDataSet.getRowCount();
		if (lRowCount != _myListsRowCount) {
			_myListsRowCount = lRowCount;
			relaodLists();
		}
	}

	public void setMaxLength(EditText pEditText, int length) {
		InputFilter[] FilterArray = new InputFilter[1];
		FilterArray[0] = new InputFilter.LengthFilter(length);
		pEditText.setFilters(FilterArray);
	}


	public void setTextViewNbrOfResult(TextView pTextView)
	{
		_myTVNbrOfResults = pTextView;
		_myTVNbrOfResults.setText(_myClientDataSet.getRowCount() + "  " + _myContext.getResources().getString(R.string.lab_FoundedResults));
	}

	public void setTextSearchColor(int pColorId) 
	{
		this._myTextSearchColor = pColorId;
	}

	public void setSearchActionDelay(int pActionDelay) 
	{
		this._myActionSearchDelay = pActionDelay;
	}

	public void setFocusOnEditText() {
		if (_mySearchView != null) {
			_mySearchView.requestFocus();
			_mySearchView.setFocusable(true); 
			_mySearchView.setFocusableInTouchMode(true); 
		}
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void setEditTextWatcher(SearchView pEditText) {

		pEditText.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
			
			@Override
			public boolean onQueryTextSubmit(String query) {
				return true;
			}
			
			@Override
			public boolean onQueryTextChange(String newText) {
				search(newText);
				return true;
			}
		});
		
	}

	public void search(final String newText) {
		if (_mySearchDelayAction!=null) {
			_mySearchHandler.removeCallbacks(_mySearchDelayAction);
		}

		_mySearchDelayAction = new Runnable() {
			@Override
			public void run() {
				String lFilter = getFilter();
				// inutile d'affiner une recherche qui ne donne déjà aucun résultat
				if (!newText.startsWith(lFilter) || getCount()!=0) {
					if (_myListOfFiledToSearch!=null) {
						searchItem(newText);
						
						if (_myOnSearchActionListener!=null) {
							_myOnSearchActionListener.onSearchAction(newText);
						}
						
						// The listener runs before the list is refreshed.
						notifyDataSetChanged();
						// Si une action doit être faite après la recherche (hidekeyboard) dans le cas ou un délai est défini
						if (_myActionSearchDelay != 0) {
							Utils.hideKeyBoard(_myContext, _mySearchView);
						}

					}
					else {
						// A message dialog needs the UI thread; on other threads the error is only
						// logged.
						if (Looper.myLooper() == Looper.getMainLooper()) { //thread de l'UI
							Utils.ShowMessage("Erreur", "La liste des critères à rechercher est vide", _myContext);
						}
						else {
							Utils.Loge("Err_Search", "La liste des critères à rechercher est vide");
						}
					}
				}
			}
		};
		//Déclenchement de la recherche après le délai défini
		_mySearchHandler.postDelayed(_mySearchDelayAction, _myActionSearchDelay);
	}

	/**
	 * Permet de définir le thème en cours. Indispensable si différent du thème par défaut
	 * @param pTheme
	 */
	public void setTheme(int pTheme) {
		_myThemeRes = pTheme;
	}



	@Override
	protected void ManageWidgetOnFirstBuildAdapter(View pWidget, View pRow, String pFieldName, Row pRowCDS, int pRowCDS_Position) {
		if (_myListOfFiledToSearch != null) {
			if (_myListOfFiledToSearch.containsKey(pFieldName)) {
				SearchType lSearchType = _myListOfFiledToSearch.get(pFieldName);
				// Assumes every searchable field is shown in a TextView; another widget type
				// throws ClassCastException.
				TextView lTV = (TextView) pWidget;
				colorTextSelection(lTV, lSearchType);
			}
		}
		else {
			Utils.Loge("Err_Search", "La liste des critères à rechercher est vide");
		}
	}


	/**
	 * Fonction qui applique la couleur appropriée au texte recherché
	 * @param pTV
	 */
	private void colorTextSelection(TextView pTV, SearchType pSearchType) 
	{
		if (_myStackFilter!=null) {
			String filter = _myStackFilter.peek();
			if (filter!=null) {
				String[] lFilters = _myStackFilter.peek().split(" ");
				CharSequence lTxtValue = pTV.getText();
				SpannableString lTextColored = new SpannableString(lTxtValue);
				int lTextColor = Color.RED;

				if (_myThemeRes != -1) {
					lTextColor = Utils.getAttrForTheme(_myContext, _myThemeRes, R.attr.fillColor);
				}
				// An explicit search colour takes precedence over the theme colour, which takes
				// precedence over red.
				if (_myTextSearchColor != -1) {
					lTextColor = _myTextSearchColor;
				}

				for (String lFilter : lFilters) {
					if (pSearchType.equals(SearchType.CONTAIN)) {
						int lIndexStart = StringUtils.indexOfIgnoreCase(lTxtValue, lFilter);			
						if (lIndexStart != -1) {
							int lIndexEnd = lIndexStart + lFilter.length();
							lTextColored.setSpan(new ForegroundColorSpan(lTextColor), lIndexStart, lIndexEnd, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
						}
					}
					else if (pSearchType.equals(SearchType.EQUAL)) {
						if (StringUtils.equalsIgnoreCase(lTxtValue, lFilter)) {
							lTextColored.setSpan(new ForegroundColorSpan(lTextColor), 0, lTxtValue.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
						}
					}
					// With no active filter, the text is reset to black, but only for views whose
					// hint is an empty string.
					if (lFilter.isEmpty() || _myStack.size()==1) {
						Resources lRes = _myContext.getResources();
						CharSequence lHint = pTV.getHint();
						if (lHint!=null) {
							if (lHint.length()==0) {
								lTextColored.setSpan(new ForegroundColorSpan(lRes.getColor(R.color.Black)), 0, lTxtValue.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
							}
						}

					}
				}
				pTV.setText(lTextColored);
			}
		}
	}


	/**
	 * Permer de filtrer sur la données
	 * La première pile contient le CDS d'origine,
	 * les suivantes le résultat des recherches successives.
	 * La pile se modifie comme suit :
	 *  - à chaque fois qu'un "char" est ajouter dans l'edittext, on vérifie si le filtre actuel est la suite logique .
	 *  C'est à dire le dernier filtre + le caractère ajouté
	 *  - si oui, on dip, la pile contient alors tous les rows filtrés avec le dernier filtre,
	 *  on charge donc cette ListRows avec le nouveau filtre
	 *  - si non, le filtre actuel n'est plus possible, donc on se base sur la pile directement inférieur
	 *  cela induit un pop de la pile actuelle, puis, on applique le filtre pour voir si on a une rupture
	 *  - si un caractère est supprimé et que le filtre actuel ne commence pas par le filtre, c'est que l'on se trouve
	 *  au début d'une suppression (pas le premier char de l'edittext), on clear et dépile pour se baser sur la pile supérieur
	 *  - S'il reste des caractères à supprimer, on applique successivement le filtre édité avec la liste de donnée de la pile actuelle
	 * @param pFilter le filtre à appliquer
	 */
	public void searchItem(String pFilter){
		if (null != pFilter) {
			// si l'on a supprimer des caractères ou que l'on clean, on fait remonter la pile tant qu'il le faut
			while (!_myStackFilter.isEmpty() && !pFilter.startsWith(_myStackFilter.peek())) {
				RowList lArticlesPop = _myStack.pop();
				// A list pushed again because a search removed nothing is the same object as the
				// list below it, so it must not be cleared.
				if (lArticlesPop != _myStack.peek()) {
					lArticlesPop.clear();
				}
				_myStackFilter.pop();

			}
			// on set lArticles avec la dernière ArticleList contenue dans la pile
			RowList lLastCustomers = _myStack.peek();
			// on effectue une copie de la liste d'origine
			RowList lListOfRows = new RowList(lLastCustomers);
			// on sépare les différents mots recherchés
			String [] lFilters = pFilter.split(" ");
			
			// Puis on filtre
			Iterator<Row> lItOfRows = lListOfRows.iterator();

			while (lItOfRows.hasNext())
			{
				Row lRow = lItOfRows.next();

				// A query of spaces only has no word to match: the row is kept
				boolean lIsFound = true;
				// A row is kept only if every word matches at least one searchable field, so words
				// combine with AND and fields with OR.
				for (String lFilter : lFilters) {
					lIsFound = false;
					for (Map.Entry<String, SearchType> lEntryHashMap : _myListOfFiledToSearch.entrySet()) {
						String lstr = lEntryHashMap.getKey();
						SearchType lSearchType = lEntryHashMap.getValue();

						String lFiledValue = lRow.fieldByName(lstr).asString();
						if (lSearchType.equals(SearchType.CONTAIN)) {
							if (StringUtils.containsIgnoreCase(lFiledValue, lFilter)) {
								lIsFound = true;
								break;
							}
						}
						else if (lSearchType.equals(SearchType.EQUAL)) {
							if (StringUtils.equalsIgnoreCase(lFiledValue, lFilter)) {
								lIsFound = true;
								break;
							}
						}
					}// for
					
					// si lIsFound = false, ça veut dire que l'un des mots n'a pas matché
					if (lIsFound == false) {
						break;
					}
				}
				// si la ligne n'a pas matché, on l'enlève
				if (lIsFound == false) {
					lItOfRows.remove();
				}
			} // while

			// gestion de la stack, si la dernière liste est > que cette dernière, on décide d'ajouter la liste, 
			// sinon on supprimer la nouvelle, on le push sur la stack et on remet la dernière
			if (lLastCustomers.size() != lListOfRows.size()) {
				_myStack.push(lListOfRows);
			}
			else {
				lListOfRows.clear();
				_myStack.push(lLastCustomers);
			}
			_myStackFilter.push(pFilter); // on push le filtre

			if (_myTVNbrOfResults!=null) {
				int lNbr = 0;
				int lStackSize = _myStack.size();
				if (lStackSize != 0) {
					// Depth 1 means no search has been applied, so the count comes from the
					// dataset directly.
					if (lStackSize == 1) {
						lNbr = _myClientDataSet.getRowCount();
					}
					else {
						lNbr = _myStack.peek().size();	
					}
				}
				
				_myTVNbrOfResults.setText(lNbr + "  "+ _myContext.getString(R.string.lab_FoundedResults));
			}
		}
	}


	/**
	 * Méthode obligatoire, retourne le nombre d'enregistrements suite à filtre
	 */
	@Override
	public int getCount() {
		int lCountRows = _myClientDataSet.getRowCount();
		if (!_myStack.isEmpty()){
			// The top of the stack holds the visible rows; at depth 1 it is the dataset itself.
			lCountRows = _myStack.peek().size();
		}
		return lCountRows;
	}


	@Override
	public Object getItem(int position) {
		RowList lLastList = null;
		if (!_myStack.isEmpty()){
			lLastList = _myStack.peek();
		}
		
		int lNewPosition;
		if (lLastList != null) {
			// Maps a visible position to the row's index in the full dataset and moves the dataset
			// cursor there; callers read the current row from the returned dataset.
			lNewPosition = _myClientDataSet.indexOf(lLastList.get(position));
		}
		else {
			lNewPosition = position;
		}
		return _myClientDataSet.moveTo(lNewPosition)? _myClientDataSet : null;
	}
	
	@Override
	public int getPositionInCDS(int pPosition) {
 		RowList lLastList = null;
		if (!_myStack.isEmpty()){
			lLastList = _myStack.peek();
		}
		
		int lNewPosition;
		if (lLastList != null) {
			lNewPosition = _myClientDataSet.indexOf(lLastList.get(pPosition));
		}
		else {
			lNewPosition = pPosition;
		}
		return lNewPosition;
	}

	/**
	 * Must run before any search: it seeds the stacks with the whole dataset and an empty filter.
	 */
	public void initLists(SearchView pEditText, Map<String,SearchType> pFiledToSearch) {
		this._myStack = new Stack<RowList>();
		this._mySearchHandler = new Handler();
		this._myStackFilter = new Stack<String>();
		setEditTextWatcher(pEditText);
		this._mySearchView = pEditText;
		this._myListOfFiledToSearch = pFiledToSearch;
		this._myListsRowCount = this._myClientDataSet.getRowCount();
		this._myStack.push(this._myClientDataSet);
		this._myStackFilter.push("");
	}

	public void relaodLists() {
		this._myStack.clear();
		this._myStackFilter.clear();
		this._myStack.push(this._myClientDataSet);
		this._myStackFilter.push("");
		
		clearSearch();
	}
	
	
	public String getFilter() {
		return _myStackFilter.peek();
	}
	
	public void clearSearch() {
		if (_myTVNbrOfResults!=null) {
			_myTVNbrOfResults.setText(_myClientDataSet.getRowCount()  + "  " + _myContext.getResources().getString(R.string.lab_FoundedResults));
		}

		// Unwinds to the base entry and releases only the lists created by filtering, leaving the
		// dataset untouched.
		while(_myStack.size()>1){
			RowList lArticlesPop = _myStack.pop();
			if (lArticlesPop != _myStack.peek()) {
				lArticlesPop.clear();
			}
			_myStackFilter.pop();
		}
	}

}
