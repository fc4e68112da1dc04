/*
 * Builds an article search screen: once the view exists, a background task creates the article
 * data module and loads a first batch of articles, then wires the search box, result list and
 * optional socket scanner on the UI thread. Typing in the search box queries the data module again
 * through the adapter's listener, updates the result count, and switches between the list and a
 * no-result label. The list's load-more hook fetches further rows for the current search text.
 * Tapping a row, or scanning a barcode that matches an article, opens the article activity with a
 * list of article numbers and the position to show. The data module is shared by all these
 * callbacks and is closed in onDestroy, and the started flag decides whether scans are acted on.
 */
package fr.fendato.android.fragments;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import fr.ralrevex.android.fwk.adapters.ListAdapterAncestorSearch_Base;
import fr.ralrevex.android.fwk.adapters.ListAdapterAncestor_ClientDataSet;
import fr.ralrevex.android.fwk.clientdataset.Row;
import fr.ralrevex.android.fwk.graphique.ListViewProgressLoad;
import fr.ralrevex.android.fwk.utilitaires.AsyncTaskAncestor;
import fr.ralrevex.android.fwk.utilitaires.Utils;
import fr.fendato.android.nd2.Act_Article;
import fr.fendato.android.ND2.R;
import fr.fendato.android.datamodules.DM_Article_CustomSearch;
import fr.fendato.android.singleton.ContextND2;
import fr.fendato.android.utilitaires.Utilitaires;
import fr.fendato.fwk.socket.ScanApiManager;

import java.io.IOException;
import java.util.ArrayList;

public class Frag_ArticleSearch extends FragmentND2
{
    /**
     * Default automatic search delay in milliseconds, kept as a string because the preference it
     * backs is stored and read as a string and parsed later; a stored value of -1 means automatic
     * search is off.
     */
    private static final String DELAY_ACTION_SEARCH = "1000";

    /**
     * Search data module whose result set feeds the adapter; it is created inside the background
     * task, so it stays null until that task runs, which is why onDestroy checks it before
     * closing.
     */
    private DM_Article_CustomSearch _myDM_Article_CustomSearch;
    private ListViewProgressLoad _myListSearchArticles;
    private ListAdapterAncestorSearch_Base _myListAdapterArticle;
    private ImageView _myImageScannerStatus;
    private TextView _myTVNbrOfResults, _myTVScannerStatus, _myTVNoResult;
    /**
     * True from onStart to onStop and forced false in onDestroy; scanned codes are ignored while
     * it is false, so a scan arriving when the fragment is not visible does not start the article
     * activity.
     */
    private boolean _myIsInActivity;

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

    /**
     * Permet d'indiquer à la classe mère qu'il s'agit d'un fragment_with_menu
     */
    protected boolean hasMenu()
    {
        return true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.frag_articlesearch, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        // All widget lookups, the adapter and every listener are set up in the task's
        // onPostExecute, so those fields stay null until the first load has finished; the empty
        // string is only what is handed to the ancestor's doInBackground.
        new AsyncSearchArticle(_myContext, AsyncTaskAncestor.DisplayProgresStatus.PROGRESS_ON, R.string.lab_dialog_LoadArticle).execute("");
    }

    /**
     * Loads the first batch of articles off the UI thread, then builds the screen; its result
     * string is empty on success and holds an error message otherwise.
     */
    class AsyncSearchArticle extends AsyncTaskAncestor
    {

        public AsyncSearchArticle(Context pContext, DisplayProgresStatus pDisplayMode, int pTitleProgressInRes)
        {
            super(pContext, pDisplayMode, pTitleProgressInRes);
        }

        @Override
        protected String doInBackground(Object... params)
        {
            super.doInBackground(params);
            String lResult;

            try
            {
                _myDM_Article_CustomSearch = new DM_Article_CustomSearch(_myContext);
                // First load with a null query, i.e. no search text yet; later loads pass the
                // search box text instead.
                _myDM_Article_CustomSearch.activateCDS_MoreArticles(null, null);
                lResult = "";
            }
            catch (Exception e)
            {
                // Any exception becomes its message, so onPostExecute shows it instead of building
                // the screen.
                lResult = Utils.getExceptionMessage(e);
            }

            return lResult;
        }

        @Override
        protected void onPostExecute(String result)
        {
            // A non-empty result means the load failed: the error dialog is shown and nothing in
            // the else branch runs, so the adapter, list listeners and scanner callbacks are never
            // set up.
            if (!result.equals(""))
            {
                Utils.ShowMessage("Error", result, _myContext);
            }
            else
            {
                // On initialise le message pour attendre que le scanner se connecte
                if (_myContextND2.myIsUseSocketScanner)
                {
                    // Created only when the socket scanner is in use; the status text written
                    // further down and in the status callback sits behind the same flag, so it is
                    // never touched when this is null.
                    _myTVScannerStatus = new TextView(_myContext);
                    _myTVScannerStatus.setTextSize(18);
                    _myTVScannerStatus.setTextColor(Color.WHITE);
                    _myTVScannerStatus.setText(R.string.initializingScanApi);
                }

                final SearchView lSearchView = (SearchView) findViewById(R.id.EdSearchArticle);

                SharedPreferences lPrefs = PreferenceManager.getDefaultSharedPreferences(_myContext);
                // This preference, false by default, decides whether the search box takes focus as
                // soon as the screen is ready.
                if (lPrefs.getBoolean(_myContext.getResources().getString(R.string.pref_user_typeLibelePositionAutomatiqueZoneRecherche_Key), false))
                {
                    lSearchView.requestFocus();

                }

                _myListSearchArticles = (ListViewProgressLoad) findViewById(R.id.myListSearchArticles);

                _myTVNbrOfResults = (TextView) findViewById(R.id.TVNbrResultsArticles);

                _myImageScannerStatus = (ImageView) findViewById(R.id.actionBarImageStatus); // image scanner
                _myTVNoResult = (TextView) findViewById(R.id.tv_noResult);

                // Row widgets with these names have no matching data set column;
                // ManageWidgetOnCreateRow below gives them click handlers instead of filling them
                // from a field.
                final String[] lListOfFiledNotInDS = new String[]{"TAG_BUTINFOS", "ROW_CLICK"};

                SharedPreferences lPref = PreferenceManager.getDefaultSharedPreferences(_myContext);
                // The preference is a string parsed as milliseconds, 1000 by default; a stored
                // "-1" turns automatic search off and becomes a delay of 0 for the adapter, and a
                // non-numeric value makes parseInt throw here.
                int lDealy = Integer.parseInt(lPref.getString(getString(R.string.pref_desactivateAutomaticalSearch), DELAY_ACTION_SEARCH));  // Valeur en milliseconde
                boolean lIsAutomaticSearchActivated = true;
                if (lDealy == -1)
                {
                    lIsAutomaticSearchActivated = false;
                }

                // The adapter is bound to the data module's result set and to the search view; the
                // last argument says whether typing starts a search on its own.
                _myListAdapterArticle = new ListAdapterAncestorSearch_Base(_myContext, R.layout.rowlv_article, _myDM_Article_CustomSearch.myCDS_ArticleCustomSearch,
                        lListOfFiledNotInDS, lSearchView, lIsAutomaticSearchActivated)
                {

                    @Override
                    protected void ManageWidgetOnCreateRow(View pWidget, View pRow, String pFieldName)
                    {
                        super.ManageWidgetOnCreateRow(pWidget, pRow, pFieldName);
                        // The info button and the row-wide button both open the same article
                        // screen for their row.
                        if ("TAG_BUTINFOS".equals(pFieldName))
                        {
                            Button lbutInfoArt;
                            lbutInfoArt = (Button) pWidget;
                            lbutInfoArt.setOnClickListener(onClickForViewDetails(pRow));
                        }
                        else if ("ROW_CLICK".equals(pFieldName))
                        {
                            Button lTvDes = (Button) pWidget;
                            // An alpha of 100 out of 255 leaves the row-wide button's background
                            // partly transparent.
                            lTvDes.getBackground().setAlpha(100);
                            lTvDes.setOnClickListener(onClickForViewDetails(pRow));

                        }

                    }

                    // Returns a listener tied to the row view that sends the whole loaded result
                    // list to the article screen, along with the position to open on.
                    private ListAdapterAncestor_ClientDataSet.OnClickListener onClickForViewDetails(View pRow)
                    {
                        return new ListAdapterAncestor_ClientDataSet.OnClickListener(pRow)
                        {
                            @Override
                            protected void onClick(View pView, View pRow)
                            {
                                int lNoArticle;
                                int lPos = 0;
                                Intent intent = new Intent(AsyncSearchArticle.this._myContext, Act_Article.class);
                                final Act_Article.DisplayArticleMode lMode = Act_Article.DisplayArticleMode.MODE_NORMA;

                                // Pour l'activité article on envoie la position de l'article dans la
                                // liste de façon à ce que celle-ci se positionne dessus
                                ArrayList<Integer> lListNoArticles = new ArrayList<Integer>();

                                // On an empty data set the position sent stays 0; otherwise the
                                // data set's current position is sent.
                                int lNbArticle = _myClientDataSet.size();
                                if (lNbArticle != 0)
                                {
                                    lPos = _myClientDataSet.getPosition();
                                }
                                intent.putExtra(getString(R.string.Extra_posArticleInListView), lPos);
                                intent.putExtra(getString(R.string.Extra_ArticleMode), lMode);

                                // Récupérer les numéros des articles de la liste
                                for (Row row : _myClientDataSet)
                                {
                                    lNoArticle = row.fieldByName("ARTNOARTICLE").asInteger();
                                    lListNoArticles.add(lNoArticle);
                                }

                                // On envoie la liste des numéros d'articles à l'activité article
                                intent.putExtra(getString(R.string.Extra_ArticleListOfNo), lListNoArticles);

                                // The keyboard is hidden before leaving so it does not stay open
                                // over the article screen.
                                Utils.hideKeyBoard(AsyncSearchArticle.this._myContext, pView);
                                startActivity(intent);
                                Utils.startTransition(AsyncSearchArticle.this._myContext);

                            }
                        };
                    }

                };

                // When automatic search is off (-1), the adapter gets a delay of 0 rather than a
                // negative value.
                _myListAdapterArticle.setSearchActionDelay((lDealy == -1) ? 0 : lDealy);
                _myListAdapterArticle.setTheme(ContextND2.getInstance(_myContext).myAppTheme);
                // Runs for each new search text the adapter reports, keeping the result count and
                // the list or no-result visibility in step with the data set.
                _myListAdapterArticle.setOnSearchBaseListener(new ListAdapterAncestorSearch_Base.onSearchBaseListener()
                {

                    @Override
                    public void onTextChanged(CharSequence pNewText)
                    {
                        // Reloads the result set for the new text, then tells the adapter its data
                        // changed so the list redraws.
                        _myDM_Article_CustomSearch.activateCDS_Articles(pNewText, null);
                        _myListAdapterArticle.notifyDataSetChanged();
                        int lCDSSize = _myDM_Article_CustomSearch.myCDS_ArticleCustomSearch.size();
                        _myTVNbrOfResults.setText(lCDSSize + " " + getString(R.string.lab_FoundedResults));
                        // Zero matches hide the list and show the no-result label; any match shows
                        // the list and hides the label.
                        if (lCDSSize == 0)
                        {
                            _myTVNoResult.setVisibility(View.VISIBLE);
                            _myListSearchArticles.setVisibility(View.GONE);

                        }
                        else
                        {
                            _myTVNoResult.setVisibility(View.GONE);
                            _myListSearchArticles.setVisibility(View.VISIBLE);

                        }

                    }
                });

                // Ajout de l'écouteur pour déclencher le chargement de nouveau articles
                _myListSearchArticles.initParams(_myListAdapterArticle,
                        80,
                        new ListViewProgressLoad.LoadMoreAsyncTaskListener()
                        {
                            @Override
                            public int doInBackground()
                            {
                                // Loads further rows for the text currently in the search box, so
                                // paging follows the active filter; the returned int reaches
                                // onPostExecute, which only refreshes the count and does not read
                                // it.
                                return _myDM_Article_CustomSearch.activateCDS_MoreArticles(lSearchView.getQuery(), null);
                            }

                            @Override
                            public void onPostExecute(Integer pResult)
                            {
                                _myTVNbrOfResults.setText(_myDM_Article_CustomSearch.myCDS_ArticleCustomSearch.size() + " " + getString(R.string.lab_FoundedResults));

                            }
                        });

                // Shows the count after the first load, before any search or paging has run.
                _myTVNbrOfResults.setText(_myDM_Article_CustomSearch.myCDS_ArticleCustomSearch.size() + " " + getString(R.string.lab_FoundedResults));

                // Scanner wiring happens only when the socket scanner is enabled; the status text
                // view was created above under the same flag.
                if (_myContextND2.myIsUseSocketScanner)
                {
                    // Starts from the last status stored on the shared context, so a scanner that
                    // connected before this screen was built is shown right away.
                    _myTVScannerStatus.setText(_myContextND2.mySoketStatusMessage);
                    setImageStatus(ContextND2.getInstance(_myContext).mySocketStatusCode);

                    // Gestion des messages retours du scanner
                    // =======================================
                    _myContextND2.myScanManager.setOnReceiveData(new ScanApiManager.OnReceiveData()
                    {

                        @Override
                        public void onReceiveStatus(String pStatusMessage, ScanApiManager.ScannerStatus pStatusCode)
                        {
                            // The status is stored on the shared context so it can be shown again
                            // the next time this screen is set up.
                            _myContextND2.mySoketStatusMessage = pStatusMessage;
                            _myContextND2.mySocketStatusCode = pStatusCode;
                            _myTVScannerStatus.setText(pStatusMessage);
                            setImageStatus(pStatusCode);
                        }

                        @Override
                        public void onReceiveScannedCode(String pCode)
                        {
                            // Scans that arrive while the fragment is stopped do nothing.
                            if (_myIsInActivity)
                            {
                                int lNoArticle = _myDM_Article_CustomSearch.findNoArticleWithCodeBar(pCode);
                                // A result of 0 means no article has this barcode: an alarm sound
                                // plays and a toast shows the scanned code.
                                if (lNoArticle == 0)
                                {
                                    Utilitaires.playAlarmSound(_myContext, R.raw.alert);
                                    Toast.makeText(_myContext, getString(R.string.msg_article_notFound) + ": " + pCode, Toast.LENGTH_LONG).show();
                                }
                                else
                                {
                                    Utils.hideKeyBoard(_myContext, lSearchView);
                                    Intent intent = new Intent(_myContext, Act_Article.class);
                                    Act_Article.DisplayArticleMode lMode = Act_Article.DisplayArticleMode.MODE_NORMA;
                                    // A one-item list with position 0 opens the article screen
                                    // directly on the scanned article.
                                    ArrayList<Integer> lListNoArticles = new ArrayList<Integer>();
                                    lListNoArticles.add(lNoArticle);

                                    intent.putExtra(getString(R.string.Extra_ArticleMode), lMode);
                                    intent.putExtra(getString(R.string.Extra_ArticleListOfNo), lListNoArticles);
                                    intent.putExtra(getString(R.string.Extra_posArticleInListView), 0);
                                    startActivity(intent);
                                    Utils.startTransition(_myContext);
                                }
                            }
                        }
                    });
                }

                // The ancestor's onPostExecute is reached only on the success path, after the
                // whole screen is wired.
                super.onPostExecute(result);

            }

        }

    }

    /**
     * Positionnement de l'image de l'état de la connexion avec le scanner
     */
    private void setImageStatus(ScanApiManager.ScannerStatus pStatusCode)
    {
        // CONNECTED gives the green icon, WAITING the orange one, and any other status, null
        // included, the red one.
        if (pStatusCode == ScanApiManager.ScannerStatus.CONNECTED)
        {
            _myImageScannerStatus.setBackgroundResource(R.drawable.ic_codebarre_vert);
        }
        else if (pStatusCode == ScanApiManager.ScannerStatus.WAITING)
        {
            _myImageScannerStatus.setBackgroundResource(R.drawable.ic_codebarre_orange);
        }
        else
        {
            // Etat error ou undifined
            _myImageScannerStatus.setBackgroundResource(R.drawable.ic_codebarre_rouge);
        }
    }

    @Override
    public void onDestroy()
    {
        try
        {
            // Null when the fragment is destroyed before the background task created the module.
            if (_myDM_Article_CustomSearch != null)
            {
                _myDM_Article_CustomSearch.close();
            }
            _myIsInActivity = false;
        }
        catch (IOException e)
        {
            // A failed close is only printed, and super.onDestroy still runs.
            e.printStackTrace();
        }
        super.onDestroy();

    }
}
