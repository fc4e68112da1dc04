/*
 * Shows a dialog where the user picks an article from a searchable, filterable list bound to the
 * store order's selected-articles dataset, and passes the chosen article number and designation to
 * a registered listener. Typing in the search view or choosing a filter re-runs
 * activateCDS_ListArticles on DM_StoreOrder and refreshes the adapter, and scrolling near the end
 * runs LoadMoreAsyncTask to append rows. The selected-articles dataset belongs to DM_StoreOrder
 * and is emptied when the first filter entry is chosen and when the dialog is detached. Set the
 * listener before the user clicks, since a row click with no listener neither reports nor
 * dismisses.
 */
package fr.fendato.android.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.SearchView;
import android.widget.Spinner;
import android.widget.TextView;

import fr.ralrevex.android.fwk.adapters.AdapterAncestor;
import fr.ralrevex.android.fwk.adapters.ListAdapterAncestorSearch_Base;
import fr.ralrevex.android.fwk.adapters.ListAdapterAncestor_ClientDataSet;
import fr.ralrevex.android.fwk.adapters.ListAdapter_Base;
import fr.ralrevex.android.fwk.clientdataset.Row;
import fr.ralrevex.android.fwk.graphique.ListViewProgressLoad;
import fr.ralrevex.android.fwk.graphique.gridpad.Filter;
import fr.ralrevex.android.fwk.utilitaires.Utils;
import fr.fendato.android.nd2.Act_Article;
import fr.fendato.android.ND2.R;
import fr.fendato.android.datamodules.DM_Filters;
import fr.fendato.android.datamodules.DM_StoreOrder;
import fr.fendato.android.objects.StorePadAction;
import fr.fendato.android.singleton.ContextND2;

import java.util.ArrayList;

/**
 * Dialog pour ajouter un article
 */
public class DialogAddArticle extends Dialog implements View.OnClickListener, AdapterAncestor.onAfterNotifyDataSetChanged {

    /**
     * Default for the search-delay preference when it has never been set; it is a string because
     * the preference is read with getString and then parsed.
     */
    private static final String DELAY_ACTION_SEARCH="1000";
    private TextView _myTvMessage;
    private ListViewProgressLoad _myListOfCode;
    private SearchView _mySearchView;
    private DM_StoreOrder _myDM_StoreOrder;
    private final ListAdapterAncestorSearch_Base _myListOfCodeAdapter;
    /**
     * FILCRITERE of the chosen filter, or null when the first spinner entry is chosen; sent with
     * the search text to every article query.
     */
    private String _myFitlerValue;
    /**
     * True until the first filter selection or onNothingSelected; only that first filtered query
     * may pick a single result automatically and close the dialog.
     */
    private boolean _myIsFirstQuery=true;
    private onGetSelectedNoArticleListener _mySelectedNoArticleListener;


    /**
     * interface NoArticle qui doit être implémentée par l'appelant
     */
    public interface onGetSelectedNoArticleListener{
        void onGetSelectedNoArticle(int pNoArticle, String pDesignArticle);
        void onGetLongClickSelectedNoArticle(int pNoArticle, String pDesignArticle);

    }


    /**
     * Constructeur du dialogue de sélection d'article
     *
     * @param context le contexte appelant
     */
    public DialogAddArticle(final Context context, DM_StoreOrder pDM_StoreOrder , final DM_Filters pDM_Filters,
                            Filter pFilter){
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_add_article);
        setCanceledOnTouchOutside(true);
        _myDM_StoreOrder=pDM_StoreOrder;
        Button lSpinnerButton = findViewById(R.id.DAddArticle_Btnspinner);
        _mySearchView =findViewById(R.id.DAddArticle_EdSearch);

        /**
         * Gestion de la recherche automatique
         */
        SharedPreferences lPref = PreferenceManager.getDefaultSharedPreferences(getContext());
        // A preference value of -1 turns automatic search off; any other number is used as the
        // delay, and a non-integer value makes parseInt throw NumberFormatException inside the
        // constructor.
        int lDealy =Integer.parseInt(lPref.getString(getContext().getResources().getString(R.string.pref_desactivateAutomaticalSearch), DELAY_ACTION_SEARCH));
        boolean lIsAutomaticSearchActivated;
        if(lDealy!=-1)
            lIsAutomaticSearchActivated =true;
        else
            lIsAutomaticSearchActivated =false;

        /**
         * Gestion de la liste des codes
         */
        String[] lListTagNotInCDS = {"TAG_BUTINFOS", "ROW_CLICK"};
        _myListOfCodeAdapter = new ListAdapterAncestorSearch_Base(context,
                R.layout.rowlv_select_article, pDM_StoreOrder.myCDS_SelectedArticles, lListTagNotInCDS, _mySearchView, lIsAutomaticSearchActivated) {

            @Override
            protected void ManageWidgetOnCreateRow(View pWidget, View pRow, String pFieldName) {
                super.ManageWidgetOnCreateRow(pWidget, pRow, pFieldName);
                switch (pFieldName) {
                    case "TAG_BUTINFOS":
                        Button lbutInfoArt = (Button) pWidget;
                        lbutInfoArt.setOnClickListener(onClickForViewDetails(pRow));
                        break;
                    case "ROW_CLICK":
                        Button lTvCode = (Button) pWidget;
                        // Alpha 100 out of 255 leaves the full-row button background partly
                        // transparent.
                        lTvCode.getBackground().setAlpha(100);
                        lTvCode.setOnClickListener(new ListAdapterAncestor_ClientDataSet.OnClickListener(pRow) {
                            @Override
                            protected void onClick(View pView, View pRow) {
                                int lNoArticle = _myClientDataSet.fieldByName("ARTNOARTICLE").asInteger();
                                String lDesignArticle = _myClientDataSet.fieldByName("DESIGNARTICLE").asString();
                                // When articles without a tariff are not allowed, a cost price of
                                // 0 blocks the choice and shows a message, and the dialog stays
                                // open.
                                if (!ContextND2.getInstance(context).myIsAutorisedArticleNotTarif
                                        && _myDM_StoreOrder.getCostPrice(lNoArticle, false) == 0)
                                    Utils.showDialog(context, R.string.MobilStore_NoAutorisedArticleNotTarif);
                                else if(_mySelectedNoArticleListener!= null){
                                    // Without a listener nothing is reported and the dialog stays
                                    // open.
                                    _mySelectedNoArticleListener.onGetSelectedNoArticle( lNoArticle, lDesignArticle);
                                    DialogAddArticle.this.dismiss();
                                }


                            }
                        });
                        lTvCode.setOnLongClickListener(new ListAdapterAncestor_ClientDataSet.RowLongClickListener(pRow) {
                            @Override
                            protected boolean onRowLongClick(View pView, View pRow) {
                                // Long-click goes to the listener's second callback and skips the
                                // cost-price check done for a plain click.
                                int lNoArticle = _myClientDataSet.fieldByName("ARTNOARTICLE").asInteger();
                                String lDesignArticle = _myClientDataSet.fieldByName("DESIGNARTICLE").asString();
                                if(_mySelectedNoArticleListener!= null){
                                    _mySelectedNoArticleListener.onGetLongClickSelectedNoArticle( lNoArticle, lDesignArticle);
                                    DialogAddArticle.this.dismiss();
                                }
                                return false;
                            }
                        });
                        break;
                }
            }

            private ListAdapterAncestor_ClientDataSet.OnClickListener onClickForViewDetails(View pRow) {
                return new ListAdapterAncestor_ClientDataSet.OnClickListener(pRow) {
                    @Override
                    protected void onClick(View pView, View pRow) {
                        Intent intent = new Intent(context, Act_Article.class);
                        Act_Article.DisplayArticleMode lMode = Act_Article.DisplayArticleMode.MODE_NORMA;
                        /**
                         * Mettre dans la liste Article les numéros d'articles de la listeview
                         * Récupération des numéros d'article
                         */
                        ArrayList<Integer> lListNoArticles = new ArrayList<>();
                        // Position stays 0 for an empty dataset, otherwise it is the dataset's
                        // current row, and it is sent to Act_Article together with the list of all
                        // article numbers.
                        int lPos = 0;
                        int lNbArticle = _myClientDataSet.size();
                        if (lNbArticle != 0) {
                            lPos = _myClientDataSet.getPosition();
                        }

                        intent.putExtra(context.getString(R.string.Extra_posArticleInListView), lPos);
                        intent.putExtra(context.getString(R.string.Extra_ArticleMode), lMode);
                        /**
                         * rajout dans la liste des iD
                         */
                        for (Row row : _myClientDataSet) {
                            int lNoArticle = row.fieldByName("ARTNOARTICLE").asInteger();
                            lListNoArticles.add(lNoArticle);
                        }

                        intent.putExtra(context.getString(R.string.Extra_ArticleListOfNo), lListNoArticles);
                        Utils.hideKeyBoard(context, pView);
                        context.startActivity(intent);
                        Utils.startTransition(context);
                    }
                };
            }

        };
        // When automatic search is off the adapter gets a delay of 0 instead of -1.
        _myListOfCodeAdapter.setSearchActionDelay(lDealy != -1 ? lDealy : 0);
        _myListOfCodeAdapter.setTheme(ContextND2.getInstance(getContext()).myAppTheme);
        _myListOfCodeAdapter.setOnSearchBaseListener(new ListAdapterAncestorSearch_Base.onSearchBaseListener() {
            @Override
            public void onTextChanged(CharSequence pNewText) {
                // Re-queries with the new text and the current filter, then onAfterNotify switches
                // between the list and the message view.
                _myDM_StoreOrder.activateCDS_ListArticles(pNewText, _myFitlerValue);
                _myListOfCodeAdapter.notifyDataSetChanged();
                onAfterNotify();
            }
        });
        _myListOfCode = findViewById(R.id.DAddArticle_ListOfCode);
        _myListOfCode.setAdapter(_myListOfCodeAdapter);
        // The same 80 is used in LoadMoreAsyncTask, where a batch under 80 rows marks the list as
        // fully loaded.
        _myListOfCode.setLoadOffset(80);
        _myListOfCode.setOnStopScrollingListener(new ListViewProgressLoad.OnStopScrollingListener() {
            @Override
            public void onStopScrolling() {
                _myListOfCodeAdapter.notifyDataSetChanged();
            }
        });
        // Each load-more request gets a new task, because an AsyncTask instance can be executed
        // only once.
        _myListOfCode.setOnBuildLoadMoreAsyncTask(new ListViewProgressLoad.OnBuildLoadMoreAsyncTask() {
            @Override
            public AsyncTask<Void, Void, Integer> onBuild() {
                return new LoadMoreAsyncTask();
            }
        });

        _myTvMessage = findViewById(R.id.DAddArticle_TvError);
        Button lBtnClose = findViewById(R.id.DAddArticle_BtnCLose);
        lBtnClose.setOnClickListener(this);


        //Remplissage des filters
        pDM_Filters.activateCDS_Filters(StorePadAction.SEARCH_ARTICLE);
        ListAdapter_Base lFiltersAdapter = new ListAdapter_Base(context,
                R.layout.rowlv_filter_spinner, pDM_Filters.myCDS_Filters);

        final Spinner lSpFilter= findViewById(R.id.sp_filters);
        lSpFilter.setAdapter(lFiltersAdapter);

        lSpFilter.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Entry 0 means no filter: the list is emptied and focus returns to the search
                // view.
                if(position==0){
                    _myFitlerValue=null;
                    _myDM_StoreOrder.myCDS_SelectedArticles.clear();
                    _myListOfCodeAdapter.notifyDataSetChanged();
                    _mySearchView.requestFocus();
                }
                else {
                    // The spinner position is used as the dataset position, so the spinner and
                    // myCDS_Filters must list filters in the same order.
                    pDM_Filters.myCDS_Filters.moveTo(position);
                    _myFitlerValue = pDM_Filters.myCDS_Filters.fieldByName("FILCRITERE").asString();
                    // Clears and submits the search text, then queries by the filter alone.
                    _mySearchView.setQuery(null,true);
                    _myDM_StoreOrder.activateCDS_ListArticles(null, _myFitlerValue);
                    _myListOfCodeAdapter.notifyDataSetChanged();
                    clearFocus();
                    // Example: a filter passed to the constructor that yields exactly one article
                    // selects it through the listener and closes the dialog; with two or more rows
                    // the list is shown instead.
                    if(_myIsFirstQuery) {
                        if (_myDM_StoreOrder.myCDS_SelectedArticles.getRowCount() == 1){
                            _myDM_StoreOrder.myCDS_SelectedArticles.moveToLast();
                            if(_mySelectedNoArticleListener!= null)
                                _mySelectedNoArticleListener.onGetSelectedNoArticle(_myDM_StoreOrder.myCDS_SelectedArticles.fieldByName("ARTNOARTICLE").asInteger(),
                                        _myDM_StoreOrder.myCDS_SelectedArticles.fieldByName("DESIGNARTICLE").asString());
                            dismiss();
                        }
                    }
                    // Cleared after any selection other than entry 0, so later filter choices
                    // never select automatically.
                    _myIsFirstQuery =false;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                _mySearchView.setQuery(null,true);
                _myDM_StoreOrder.activateCDS_ListArticles(null, _myFitlerValue);
                _myListOfCodeAdapter.notifyDataSetChanged();
                _myIsFirstQuery =false;

            }
        });
        if(pFilter!=null) {
            // Finds the spinner row whose FILID equals the given filter's id and selects it, so
            // the item-selected listener above runs with that filter.
            int lIndex = pDM_Filters.myCDS_Filters.indexOf(new String[]{"FILID"},
                    new String[]{String.valueOf(pFilter.id)});
            lSpFilter.setSelection(lIndex,true);
            Utils.hideKeyBoard(context, _mySearchView);
            //sert à faire lose focus sur le searchView
            View lView = findViewById(R.id.ll_LoseFocus);
            lView.setFocusableInTouchMode(true);
            lView.requestFocus();
        }

        //le boutton spinner provoque le clic du spinner
        lSpinnerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lSpFilter.performClick();
            }
        });

    }

    /**
     * ajout de l'interface d'écoute
     */
    public void setOnSelectedNoArticleListener(onGetSelectedNoArticleListener pListener){
        _mySelectedNoArticleListener=pListener;
    }

    /**
     * return the listener
     */
    public onGetSelectedNoArticleListener getSelectedNoArticleListener(){
        return _mySelectedNoArticleListener;
    }

    private void clearFocus(){
        //cancel focus
        if(_mySearchView.hasFocus())
            _mySearchView.clearFocus();
        Utils.hideKeyBoard(getContext(),_mySearchView);
    }

    @Override
    public void onDetachedFromWindow() {
        // The dataset is owned by DM_StoreOrder, so emptying it here keeps this dialog's results
        // from appearing the next time it is used.
        super.onDetachedFromWindow();
        //Vidage de la liste des articles sélectionnés
        _myDM_StoreOrder.myCDS_SelectedArticles.clear();


    }

    @Override
    public void onClick(View v) {
        dismiss();
    }



    /**
     * Runs the append query in the background and refreshes the list on the UI thread once it
     * finishes.
     */
    private class LoadMoreAsyncTask extends AsyncTask<Void, Void, Integer> {
        @Override
        protected Integer doInBackground(Void... params) {
            // Uses the current search text and filter; the returned count is what onPostExecute
            // compares with 80.
            return _myDM_StoreOrder.activateMoreCDS_ListArticles(_mySearchView.getQuery(), _myFitlerValue);
        }

        @Override
        protected void onPostExecute(Integer pResult) {
            super.onPostExecute(pResult);
            // A batch of fewer than 80 rows, for example 35, marks the list as fully loaded; a
            // batch of exactly 80 leaves loading enabled.
            if(pResult < 80){
                _myListOfCode.setIsAllLoaded(true);
            }
            _myListOfCode.onLoadMoreComplete();
            _myListOfCodeAdapter.notifyDataSetChanged();
        }
    }


    @Override
    public void onAfterNotify() {
        // An empty result hides the list and shows the message view instead.
        if (_myDM_StoreOrder.myCDS_SelectedArticles.isEmpty()) {
            _myListOfCode.setVisibility(View.GONE);
            _myTvMessage.setVisibility(View.VISIBLE);
        }
        else {
            _myListOfCode.setVisibility(View.VISIBLE);
            _myTvMessage.setVisibility(View.GONE);
        }

    }
}
