package fr.fendato.android.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.AsyncTask;
import android.util.StateSet;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import fr.ralrevex.android.fwk.adapters.ListAdapterAncestor_ClientDataSet;
import fr.ralrevex.android.fwk.clientdataset.ClientDataSet;
import fr.ralrevex.android.fwk.clientdataset.Row;
import fr.ralrevex.android.fwk.utilitaires.Utils;
import fr.fendato.android.nd2.Act_OrderEntry;
import fr.fendato.android.ND2.R;
import fr.fendato.android.fragments.Frag_OrderCenterMenu;
import fr.fendato.android.singleton.ContextND2;

import java.util.ArrayList;

/**
 * Adapter over the left menu rows of the order entry screen. Rows with LEVEL 2 are families and
 * rows with LEVEL 1 are under families. Hidden rows are kept as CDS positions in _myArrayOfRows,
 * and list positions are mapped to CDS positions by skipping them.
 */
public class ListAdapter_OrderLeftMenu extends ListAdapterAncestor_ClientDataSet {
    private RefreshAsyncTask        myRefreshAsyncTask;
    private int                     _myCurrentCdsPosition = 0;
    private ArrayList<Integer>      _myListOfCDSPos;
    private ArrayList<Integer>      _myArrayOfRows = new ArrayList<Integer>();
    private Act_OrderEntry          _myAct_OrderEntry;
    private Frag_OrderCenterMenu    _myFrag_OrderCenterMenu;
    private View                    _mySyncMenu;
    ContextND2                      _myContextND2;


    /**
     * Constructeur.
     * @param pContext Contexte.
     * @param pLayout Layout.
     * @param pClientDataSet ClientDataSet.
     * @param pListFieldNameNotInCDS Liste des champs non présents dans le CDS.
     */
    public ListAdapter_OrderLeftMenu(Context pContext, int pLayout, ClientDataSet pClientDataSet, String[] pListFieldNameNotInCDS) {
        super(pContext, pLayout, pClientDataSet, pListFieldNameNotInCDS);
        // The casts require pContext to be an Act_OrderEntry hosting the R.id.details fragment.
        // For any other Context, the position list is left null until initListOfCDSPos is called.
        if (_myContext instanceof Activity) {
            _myAct_OrderEntry = (Act_OrderEntry) pContext;
            _myFrag_OrderCenterMenu = (Frag_OrderCenterMenu) _myAct_OrderEntry.getSupportFragmentManager().findFragmentById(R.id.details);
            _mySyncMenu = _myAct_OrderEntry.findViewById(R.id.llWaitToSyncMenu);
            initListOfCDSPos();
        }
        _myContextND2 = ContextND2.getInstance(_myContext);
    }

    /**
     * Réinitialiser l'adapter.
     */
    public void clearListOfHiddenRow(){
        initListOfCDSPos();
    }

    /**
     * Rafraichir l'adapteur.
     */
    public void refreshAdapter(){
        // Starting a new refresh cancels the previous one so that two reloads do not rebuild the
        // position lists at the same time.
        if(myRefreshAsyncTask != null){
            myRefreshAsyncTask.cancel(true);
        }
        myRefreshAsyncTask = new RefreshAsyncTask();
        myRefreshAsyncTask.execute();
    }
    /**
     * Effacer la sous famille d'un menu.
     * @param pFamilyCode Code de la famille.
     * @param pUnderFamilyCode Code de la sous famille à effacer.
     */
    public void removeUnderFamilyFromLeftMenu(String pFamilyCode, String pUnderFamilyCode){
        // The locate result moves the CDS cursor. Hiding happens only if the row is not already
        // hidden. The position is also dropped from _myListOfCDSPos, so expand and collapse will
        // never show it again.
        if(_myClientDataSet.locate(new String[]{"CODEARTICLEFAMILY","CODEARTICLEUNDERFAMILY"},new String[]{pFamilyCode, pUnderFamilyCode})){
            int lCdsPos = _myClientDataSet.getPosition();
            // remove(int) removes by index here. A position already dropped from _myListOfCDSPos
            // is left as it is.
            int lListIndex = _myListOfCDSPos.indexOf(lCdsPos);
            if(lListIndex != -1){
                if(_myArrayOfRows.indexOf(lCdsPos) == -1){
                    insertIndexInList(lCdsPos);
                }
                _myListOfCDSPos.remove(lListIndex);
            }
        }
    }

    /**
     * Effacer une famille d'un menu.
     * @param pFamilyCode Code de la famille à effacer.
     */
    public void removeFamilyFromLeftMenu(String pFamilyCode){
        if(_myClientDataSet.locate(new String[]{"CODEARTICLEFAMILY"},new String[]{pFamilyCode})){
            int lCdsPos = _myClientDataSet.getPosition();
            if(_myArrayOfRows.indexOf(lCdsPos) == -1){
                insertIndexInList(lCdsPos);
                _myListOfCDSPos.remove(_myListOfCDSPos.indexOf(lCdsPos));
            }
        }
    }
    /**
     * Rafraichir le menu.
     */
    public void refreshLeftMenu(){
        notifyDataSetChanged();
    }


    /**
     * Traitement sur les Widget lors de la création de la ligne.
     *
     * @param pWidget           Vue.
     * @param pRow              Ligne.
     * @param pRowCDS           Ligne du CDS lié au fragment.
     * @param pFieldName        Nom du Champ.
     * @param pRowCDSPosition   Position de la ligne du CDS lié au fragment.
     */
    @Override
    protected void ManageWidgetOnFirstBuildAdapter(View pWidget, View pRow, String pFieldName, Row pRowCDS, int pRowCDSPosition) {
        int lBackgroundColor = 0;
        int lLevel = pRowCDS.fieldByName("LEVEL").asInteger();
        if(pFieldName.equals("Designation")){
            TextView lTvDesignation = (TextView) pWidget;
            if(lLevel == 1){
                // Si on est sur le niveau 1 = SOUSFAMILLE
                String lDes = pRowCDS.fieldByName("DESARTICLEUNDERFAMILY").asString();
                lTvDesignation.setText(lDes);
                lBackgroundColor = Utils.getPrefColor(_myContext, R.string.pref_ColorUnderFamily_Key, _myContextND2.get_ResDefaultColorOrderUnderFamily());
                lTvDesignation.setTextColor(Utils.getPrefColor(_myContext,R.string.pref_ColorUnderFamilyText_Key,R.color.text_underfamily));
            } else if(lLevel == 2){
                // Si on est sur le niveau 2 = FAMILLE
                String lDes = pRowCDS.fieldByName("DESARTICLEFAMILY").asString();
                lTvDesignation.setText(lDes);
                lBackgroundColor = Utils.getPrefColor(_myContext, R.string.pref_ColorFamily_Key, _myContextND2.get_ResDefaultColorOrderFamily());
                lTvDesignation.setTextColor(Utils.getPrefColor(_myContext, R.string.pref_ColorFamilyText_Key,R.color.text_family));
            }
            // The selection colour takes precedence over the level colour. A LEVEL other than 1 or
            // 2 keeps the background at 0.
            if(pRowCDS.fieldByName("SELECTED").asBool()){
                lBackgroundColor = Utils.getPrefColor(_myContext, R.string.pref_ColorSelection_Key, _myContextND2.get_ResDefaultColorSelectFam());
            }
            StateListDrawable lDrawable = new StateListDrawable();
            // Pressed state is listed first because StateListDrawable uses the first matching
            // state, and WILD_CARD matches everything.
            lDrawable.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(_myContext.getResources().getColor(R.color.holo_blue_lev0)));
            lDrawable.addState(StateSet.WILD_CARD, new ColorDrawable(lBackgroundColor));
            pRow.setBackgroundDrawable(lDrawable);
        } else if(pFieldName.equals("INDICATOR")){
            Button lBtnIndicator = (Button) pWidget;
            if(lLevel == 1) {
                // Si on est sur le niveau 1 = SOUSFAMILLE
                lBtnIndicator.setVisibility(View.GONE);
            } else if(lLevel == 2){
                // Si on est sur le niveau 2 = FAMILLE
                if(checkForUnderFamilies (pRowCDSPosition)){
                    lBtnIndicator.setVisibility(View.VISIBLE);
                    boolean lIsRowExpanded = pRowCDS.fieldByName("EXPANDED").asBool();
                    if (lIsRowExpanded)
                        lBtnIndicator.setBackgroundResource(R.drawable.ic_navigation_expand);
                    else
                        lBtnIndicator.setBackgroundResource(R.drawable.ic_navigation_collapse);
                } else {
                    lBtnIndicator.setVisibility(View.GONE);
                }

            }

        }
    }

    /**
     * Traitement sur les valeurs spéciales lors de la création de la ligne.
     *
     * @param pWidget           Vue.
     * @param pRow              Ligne.
     * @param pFieldName        Nom du Champ.
     */
    @Override
    protected void ManageWidgetOnCreateRow(View pWidget, final View pRow, String pFieldName) {
        super.ManageWidgetOnCreateRow(pWidget, pRow, pFieldName);
        if(pFieldName.equals("INDICATOR")) {
            Button lBtnIndicator = (Button) pWidget;
            lBtnIndicator.setOnClickListener(new OnClickListener(pRow){
                @Override
                protected void onClick(View pView, View pRow) {
                    expandOrCollapseGroup();
                    notifyDataSetChanged();
                }
            });
        } else if(pFieldName.equals("Designation")){
            pRow.setOnClickListener(new OnClickListener(pRow) {
                @Override
                protected void onClick(View pView, View pRow) {
                    // Clicking a row that is already selected does nothing.
                    if(!_myClientDataSet.fieldByName("SELECTED").asBool()){
                        int lLevel = _myClientDataSet.fieldByName("LEVEL").asInteger();
                        // The flag is set around the query reset so the search view's listener can
                        // tell a programmatic clear from user input.
                        _myAct_OrderEntry.mySearchViewOnClear=true;
                        _myAct_OrderEntry.myTVSearchArticle.setQuery("",false);
                        _myAct_OrderEntry.mySearchViewOnClear=false;
                        _myFrag_OrderCenterMenu.clearFamilyFilter(true);
                        _myFrag_OrderCenterMenu.setSearchFamily(true);
                        if(lLevel == 2){
                            String lCodeFamily = _myClientDataSet.fieldByName("CODEARTICLEFAMILY").asString();
                            _myAct_OrderEntry.showCatalogFromLeftMenu(lCodeFamily, null);
                        }else if(lLevel == 1){
                            String lCodeUnderFamily = _myClientDataSet.fieldByName("CODEARTICLEUNDERFAMILY").asString();
                            String lCodeFamily = _myClientDataSet.fieldByName("CODEARTICLEFAMILY").asString();
                            _myAct_OrderEntry.showCatalogFromLeftMenu(lCodeFamily, lCodeUnderFamily);
                        }
                        View lBtnCancelSearch = ((Act_OrderEntry) _myContext).findViewById(R.id.Act_OrderEntryButCancelSearch);
                        lBtnCancelSearch.setVisibility(View.VISIBLE);
                        _myCurrentCdsPosition = _myClientDataSet.getPosition();
                        // locate moves the CDS cursor onto the previously selected row. The
                        // clicked position is saved first so the cursor can move back to it and
                        // that row can be marked. At most one row is SELECTED at a time.
                        boolean lIsOldRowSelected = _myClientDataSet.locate(new String[]{"SELECTED"}, new String[]{"true"});
                        if(lIsOldRowSelected){
                            _myClientDataSet.Edit();
                            _myClientDataSet.fieldByName("SELECTED").set_BoolValue(false);
                            _myClientDataSet.Post();
                        }
                        _myClientDataSet.moveTo(_myCurrentCdsPosition);
                        _myClientDataSet.Edit();
                        _myClientDataSet.fieldByName("SELECTED").set_BoolValue(true);
                        _myClientDataSet.Post();
                        notifyDataSetChanged();
                    }
                }
            });

        }

    }

    /**
     * Expand or collapse all the families: the under family rows are shown or hidden
     * and the field "EXPANDED" of every family row is updated.
     * @param pIsDisplayAll True if we want to display all leftmenus
     */
    public void expandOrCollapseAllGroup(boolean pIsDisplayAll) {
        boolean lIsExpand = false;
        // Relies on each family row coming before its under families, since lIsExpand is carried
        // over from the most recent LEVEL 2 row. Hiding is done before EXPANDED is overwritten, so
        // the old state decides which rows change.
        for(int pCDSPos : _myListOfCDSPos){
            _myClientDataSet.moveTo(pCDSPos);
            int lLevel = _myClientDataSet.fieldByName("LEVEL").asInteger();
            if(lLevel == 2){
                lIsExpand = _myClientDataSet.fieldByName("EXPANDED").asBool();
            }
            if(pIsDisplayAll){
                if(lLevel == 1 && !lIsExpand) {
                    // Only under families whose family was collapsed are unhidden. Rows that are
                    // already visible are not touched, which avoids removing an index twice.
                    retrieveIndexFromList(_myClientDataSet.getPosition());
                }
            }else{
                if(lLevel == 1 && lIsExpand) {
                    insertIndexInList(_myClientDataSet.getPosition());
                }
            }
            if(lLevel == 2){
                _myClientDataSet.Edit();
                _myClientDataSet.fieldByName("EXPANDED").set_BoolValue(pIsDisplayAll);
                _myClientDataSet.Post();
            }
        }

        notifyDataSetChanged();
    }
    /**
     * Toggle the field "EXPANDED" of the current family row and show or hide the
     * following under family rows that have the same field "CODEARTICLEFAMILY".
     */
    private void expandOrCollapseGroup() {
        boolean lIsRowExpanded;
        if(!_myClientDataSet.fieldByName("EXPANDED").asBool()){
            lIsRowExpanded = true;
        }else{
            lIsRowExpanded = false;
        }
        _myClientDataSet.Edit();
        _myClientDataSet.fieldByName("EXPANDED").set_BoolValue(lIsRowExpanded);
        _myClientDataSet.Post();
        String lCode = _myClientDataSet.fieldByName("CODEARTICLEFAMILY").asString();
        int lSize = _myListOfCDSPos.size();
        // The scan starts at the family's own entry. Family rows are skipped, and it stops at the
        // first under family whose family code differs. This assumes under families directly
        // follow their family row in CDS order. If the current position is missing from
        // _myListOfCDSPos, indexOf returns -1 and get(-1) throws.
        int lStart = _myListOfCDSPos.indexOf(_myClientDataSet.getPosition());
        for(int i = lStart; i<lSize;i++){
            _myClientDataSet.moveTo(_myListOfCDSPos.get(i));
            int lLevel = _myClientDataSet.fieldByName("LEVEL").asInteger();
            String lCurrentCode = _myClientDataSet.fieldByName("CODEARTICLEFAMILY").asString();
            if(lLevel == 1){
                if(lCurrentCode.equals(lCode)) {
                    if(!lIsRowExpanded) {
                        insertIndexInList(_myClientDataSet.getPosition());
                    } else {
                        retrieveIndexFromList(_myClientDataSet.getPosition());
                    }
                }else{
                    break;
                }
            }
        }
    }

    /**
     * True if the list contain some underfamilies that we can collapse/expand
     * @return true if at least one under family row exists
     */
    public boolean isContainUnderFamily(){
        // Moves the CDS cursor to the first LEVEL 1 row, or past the end if there is none.
        _myClientDataSet.first();
        boolean lIsContainUnderFamily = false;
        while(!_myClientDataSet.isAfterLast){
            if(_myClientDataSet.fieldByName("LEVEL").asInteger() == 1){
                lIsContainUnderFamily = true;
                break;
            }
            _myClientDataSet.nextRow();
        }
        return lIsContainUnderFamily;
    }

    @Override
    public int getCount() {
        // Visible count equals total rows minus hidden ones, so _myArrayOfRows must not hold
        // duplicates.
        return _myClientDataSet.getRowCount() - getHiddenCount();
    }

    /**
     * Recuperer le nombre de ligne cache
     */
    private int getHiddenCount() {
        return _myArrayOfRows.size();
    }

    @Override
    public Object getItem(int position) {
        int lNewPosition = getRealPosition(position);
        // Returns the CDS itself, positioned on the row, rather than a copy of the row. It returns
        // null if the move fails.
        return _myClientDataSet.moveTo(lNewPosition)? _myClientDataSet: null;
    }

    @Override
    public int getPositionInCDS(int pPosition) {
        return getRealPosition(pPosition);

    }

    /**
     * Get a real position in a clientDataSet, taking account of the
     * hidden rows. <p/>
     * Each position is tested by this function, if it's in the index Array of hidden rows, we go
     * to the next position, we increment the hidden row position by one and get the new position
     * again if it's necessary.
     * @param pCurrentPosition the position that we want to show, without the hidden rows
     * @return the real position in clientDataSet, with hidden rows
     */
    private int getRealPosition(int pCurrentPosition) {
        // Calculate the number of hidden position before the current position
        // so that we can calculate the first real position sure
        int lNbrHiddenRows = getNbrHiddenRowsUpTo(pCurrentPosition);

        // now we add the newly discoverd number of hidden items after the previous one up to
        // the new number of previous items + newly find hidden items (so that we want the real position, given then number of hidden row in before)
        int lDifference = 0;

        // Each step moves one CDS position further. When that position is also hidden, i is
        // stepped back so that hidden row does not count toward the total. Example: hidden {2,3},
        // list position 2 gives two hidden rows up to 2; position 3 is hidden, so the loop goes on
        // to CDS position 4.
        for (int i = 0;i < lNbrHiddenRows;i++) {
            lDifference ++;
            if (isIndexInList (pCurrentPosition + lDifference)) {
                i--;
            }
        }
        return pCurrentPosition + lDifference;
    }

    /**
     * Return the number of hidden rows up to the currentPosition
     * @param pCurrentPosition the currentPosition
     * @return the number of hidden rows up to
     */
    private int getNbrHiddenRowsUpTo(int pCurrentPosition) {
        int lCountHiddenRows = 0;

        // This early break is correct only because insertIndexInList keeps _myArrayOfRows sorted
        // in ascending order.
        for (int mArrayOfRow : _myArrayOfRows) {
            if (mArrayOfRow > pCurrentPosition)
                break;
            lCountHiddenRows++;
        }
        return lCountHiddenRows;
    }

    /**
     * insert an index in the ArrayList of hidden item : in order to be able to
     * navigate really easy in the hidden list, we keep the array ordered.
     * The index is inserted before the first greater index of the list.
     * @param pIndex the new index to add in the ArrayList
     */
    private void insertIndexInList(int pIndex) {
        // Keeps _myArrayOfRows in ascending order, which getNbrHiddenRowsUpTo and getRealPosition
        // rely on. A duplicate value is added again, so callers test isIndexInList or indexOf
        // before inserting.
        int lCompteur;
        for (lCompteur = 0;lCompteur < _myArrayOfRows.size();lCompteur++)
            if (pIndex < _myArrayOfRows.get(lCompteur)) {
                _myArrayOfRows.add(lCompteur, pIndex);
                break;
            }
        // If we arrive at the last position of the list and we haven't inserted our pIndex
        if (lCompteur == _myArrayOfRows.size()) {
            _myArrayOfRows.add(pIndex);
        }
    }

    /**
     * Remove an index from the ArrayList of hidden item
     * @param pIndex the removed index
     */
    private void retrieveIndexFromList(int pIndex) {
        // Removes only the first match. An index that is not present leaves the list unchanged.
        int lNbRow = _myArrayOfRows.size();
        for (int i = 0;i < lNbRow;i++) {
            if (pIndex == _myArrayOfRows.get(i)) {
                _myArrayOfRows.remove(i);
                break;
            }
        }
    }

    /**
     * Check if the index pIndex is present in the ArrayList of hidden index
     * @param pIndex the index to find
     * @return true if the index is present, otherwise false
     */
    private boolean isIndexInList(int pIndex) {
        boolean lFindIndex = false;
        for (int integer : _myArrayOfRows) {
            if (pIndex == integer) {
                lFindIndex = true;
                break;
            }
        }
        return lFindIndex;
    }

    /**
     * Check if any underfamily was found for the corresponding family
     * @param pRowCDSPosition the current CDS position
     * @return true if there is underfamilies
     */
    private boolean checkForUnderFamilies(int pRowCDSPosition) {
        boolean lHasUNderFamilies = false;
        // Lecture de la ligne sans déplacer la position courante du CDS
        String lCurrentFamily = _myClientDataSet.getInfosOfRowWithoutMovePosition(pRowCDSPosition).fieldByName("CODEARTICLEFAMILY").asString();
        // Reads rows after the family row until the family code changes. It returns true only if a
        // LEVEL 1 row exists within that run.
        for (int i = pRowCDSPosition + 1; i < _myClientDataSet.getRowCount(); i++) {
            Row lNextRow = _myClientDataSet.get(i);
            String lNextFamily = lNextRow.fieldByName("CODEARTICLEFAMILY").asString();
            if (lNextFamily.equals(lCurrentFamily)) {
                if (lNextRow.fieldByName("LEVEL").asInteger() == 1) {
                    lHasUNderFamilies = true;
                    break;
                }
            }
            else
                break;
        }
        return lHasUNderFamilies;
    }

    /**
     * Initialise la liste des positions du CDS
     * et vide la liste des lignes cachées
     */
    public void initListOfCDSPos(){
        // Resets all hidden state. Every row becomes visible, and the CDS cursor is left past the
        // last row.
        if(_myListOfCDSPos == null) {
            _myListOfCDSPos = new ArrayList<Integer>();
        }else{
            _myListOfCDSPos.clear();
        }
        _myArrayOfRows.clear();
        _myClientDataSet.first();
        while(_myClientDataSet.isAfterLast == false){
            _myListOfCDSPos.add(_myClientDataSet.getPosition());
            _myClientDataSet.nextRow();
        }
    }

    /**
     * AsyncTask pour recharger le
     * clientDataSet du menu gauche
     */
    private class RefreshAsyncTask extends AsyncTask<Void, Void, Void>{
        Act_OrderEntry lActivity = (Act_OrderEntry) _myContext;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            _mySyncMenu.setVisibility(View.VISIBLE);
        }
        @Override
        protected Void doInBackground(Void... params) {
            return null;
        }

        @Override
        protected void onPostExecute(Void pResult) {
            super.onPostExecute(pResult);
            // The reload runs on the UI thread, where the list reads the CDS. It is skipped when
            // the task was cancelled.
            String lFilter = lActivity.giveFilter();
            lActivity.getDMOrderEntry().activateCdsLeftMenu(lFilter);
            if(!isCancelled()) {
                initListOfCDSPos();
            }
            notifyDataSetChanged();
            lActivity.showDisplayAllButton(isContainUnderFamily());
            _mySyncMenu.setVisibility(View.INVISIBLE);
        }
    }
}
