/*
 * Shows a point-of-sale article catalogue that can be searched, sorted and filtered by customer,
 * promotion numbers, family tree and price range. Loading goes through CatalogueLoadTask. It
 * creates the DM_PosCatalogue and reads the customer and promo extras. It then fills the article
 * data set and the family lists off the UI thread, and only after that inflates the layout and
 * wires the adapters in initViews. Each change to a filter or sort rebuilds a SQL WHERE fragment
 * from the shared filter fields in buildWhereClause, reloads the data set with it, re-sorts it
 * with sortOrders and refreshes the adapter. Values from the price range bar are stored as they
 * change but only filter the list once the validate button sets priceFilterOn.
 */
package fr.fendato.android.nd2;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import fr.ralrevex.android.fwk.adapters.ListAdapterAncestorSearch_ClientDataSet;
import fr.ralrevex.android.fwk.singleton.ContextLGI;
import fr.ralrevex.android.fwk.clientdataset.ClientDataSet;
import fr.ralrevex.android.fwk.graphique.RangeSeekBar;
import fr.ralrevex.android.fwk.utilitaires.DisplayUtils;
import fr.ralrevex.android.fwk.utilitaires.AsyncTaskAncestor;
import fr.ralrevex.android.fwk.utilitaires.Utils;
import fr.fendato.android.ND2.R;
import fr.fendato.android.adapters.ListAdapter_PosCatalogue_ExpandibleList;
import fr.fendato.android.adapters.ListAdpater_PosCatalogue_ListView;
import fr.fendato.android.datamodules.DM_PosCatalogue;
import fr.fendato.android.dialogs.Dialog_ExitPosCatalogue;
import fr.fendato.android.singleton.ContextND2;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;

/**
 * Catalog for article list.
 */
public class Act_PosCatalogue extends Activity implements RangeSeekBar.OnSeekBarValuesChangedListener {
    /** Article database. */
    private DM_PosCatalogue database;
    
    /** Adapter for the article list. */
    private ListAdpater_PosCatalogue_ListView articleAdapter;
    /** Adapter for the family tree. */
    private ListAdapter_PosCatalogue_ExpandibleList familyAdapter;
    
    /** Under-family code for which we want to make a search (from group tree). */
    private String underFamilyCode = "";
    /** Family code for which we want to make a search (from group tree). */
    private String familyCode = "";
    
    /** Customer number for which we want to filter article list. */
    private int noCustomer;
    /** Promo number or customer price for which we want to filter an article. */
    private ArrayList<Integer> noPromos;
    
    /** Map containing field name and sort state. */
    private LinkedHashMap<String, ClientDataSet.SortType> sortOrders = new LinkedHashMap<String, ClientDataSet.SortType>();
    /** List of label displayed in sort link bar. */
    private ArrayList<String> sortLabels = new ArrayList<String>();
    
    /** Current article filter by price state. */
    private boolean priceFilterOn;
    
    /** Minimal price for article list filter. */
    private float minPrice;
    /** Maximal price for article list filter. */
    private float maxPrice;
    
    /** Price filter element. */
    private RangeSeekBar priceSeekBar;
    /** Application resources. */
    private Resources resources;
    /** label for sort bar.*/
    private TextView sortedByLabel;
    /** Label of the millesime.*/
    private String millesimeLabel;
    
    /** Search view to filter article code and designation. */
    private SearchView articleSearch;
    /** Search view to select family on family tree. */
    private SearchView familySearch;
    /** Linear layout containing label to indicate sort state of different fields.*/
    private LinearLayout sortLabelsLayout;
    /** Family tree. */
    private ExpandableListView expandableList;
    
    /** Current field selected to sort by his designation (if any). */
    private ClientDataSet.SortType designationSortState = ClientDataSet.SortType.NONE;
    /** Current field selected to sort by his price (if any). */
    private ClientDataSet.SortType priceSortState = ClientDataSet.SortType.NONE;
    /** Current field selected to sort by his millesime (if any). */
    private ClientDataSet.SortType millesimeSortState = ClientDataSet.SortType.NONE;
    /** Current field selected to sort by his family (if any) */
    private ClientDataSet.SortType familySortState = ClientDataSet.SortType.NONE;
    
    /** ImageView corresponding to MobilBook.*/
    private ImageView mobilBookIcon;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is applied before super.onCreate so that views created for the activity pick
        // it up.
        final ContextND2 settings = ContextND2.getInstance(Act_PosCatalogue.this);
        setTheme(settings.myAppTheme);
        super.onCreate(savedInstanceState);
        resources = getResources();
        // No content view is set here. The load task inflates the layout once the data is ready,
        // so no view field is usable before its onPostExecute has run.
        new CatalogueLoadTask(Act_PosCatalogue.this, AsyncTaskAncestor.DisplayProgresStatus.PROGRESS_ON).execute();
    }
    
    /**
     * Initialize components.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void initViews() {
        // The MobilBook icon is always made visible. onClickMobilBook deals with the case where
        // that app is not installed.
        mobilBookIcon = (ImageView) findViewById(R.id.Iv_mobilBook);
        mobilBookIcon.setVisibility(View.VISIBLE);
        sortedByLabel = (TextView) findViewById(R.id.APosCatalog_TvSortedBy);
        Button millesime = (Button) findViewById(R.id.bt_APosCtalog_TvArtPres);
        ContextND2 settings = ContextND2.getInstance(Act_PosCatalogue.this);
        // The millesime column title comes from settings and is kept in a field, because
        // onClickSortByMillesime uses the same string as its label in the sort bar.
        millesimeLabel = settings.myLabelArticle.getPresentation();
        millesime.setText(millesimeLabel);
        sortLabelsLayout = (LinearLayout) findViewById(R.id.LabelTVSort);
        
        
        priceSeekBar = (RangeSeekBar) findViewById(R.id.ACatalogue_SeekBarPrice);
        priceSeekBar.setAddText(ContextLGI.getInstance().myCurrencySymbol);
        // On first load minPrice and maxPrice have not yet been set by refreshPriceRange. The load
        // task calls refreshPriceRange right after initViews to give the bar its real bounds.
        priceSeekBar.initView(R.id.seekBar_ID_Price, minPrice, maxPrice, this);
        
        ImageView logo = (ImageView) findViewById(R.id.ACatalogue_ImLogo);
        // loadLogo returns null when no logo name is configured or when the file cannot be
        // decoded.
        Drawable image = loadLogo();  
        
        Drawable scaledImage = DisplayUtils.scaleDrawable(Act_PosCatalogue.this, image, DisplayUtils.convertToPixels(Act_PosCatalogue.this,resources.getDimension(R.dimen.height_logoSociety_CatalogPos)));
        // The background is only replaced when a logo was found. Otherwise the ImageView keeps
        // whatever the layout gave it.
        if (image!=null) {
            // Newer releases use setBackground, while older ones go through setBackgroundDrawable.
            if(Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN){
                logo.setBackground(scaledImage);
            }else{
                logo.setBackgroundDrawable(scaledImage);
            }
        }
        
        
        
        articleSearch = (SearchView) findViewById(R.id.ACatalogue_EdSearch);
        
        // The article search matches the data set column ARTNOARTICLE by equality and
        // ARTDESIGNATION by containment.
        HashMap<String, ListAdapterAncestorSearch_ClientDataSet.SearchType> map = new HashMap<String, ListAdapterAncestorSearch_ClientDataSet.SearchType>();
        map.put("ARTNOARTICLE", ListAdapterAncestorSearch_ClientDataSet.SearchType.EQUAL);
        map.put("ARTDESIGNATION", ListAdapterAncestorSearch_ClientDataSet.SearchType.CONTAIN);
        
        // Row clicks are the only adapter event registered.
        String[] events = {"ROW_CLICK"};
        
        // The adapter is bound to database.myCDS_Catalogue itself. Later activateListArticle and
        // sort calls change what it shows once notifyDataSetChanged runs.
        articleAdapter = new ListAdpater_PosCatalogue_ListView(Act_PosCatalogue.this, 
                R.layout.rowlv_poscatalogue, 
                database.myCDS_Catalogue , 
                events, 
                articleSearch, 
                map);
        articleAdapter.setThemeId(ContextND2.getInstance(Act_PosCatalogue.this).myAppTheme);
        ListView articlesListView = (ListView) findViewById(R.id.ACatalogue_ListOfArticle);
        articlesListView.setAdapter(articleAdapter);
        
        
        expandableList = (ExpandableListView)findViewById(R.id.ACatalogue_ExpandLV);
        familyAdapter = new ListAdapter_PosCatalogue_ExpandibleList(Act_PosCatalogue.this,
                database.myListOfFamily, 
                database.myListOfFamilyCodeParam,
                                  database.myListOfUnderFamily, database.myListOfUnderFamilyCodeParam);
        expandableList.setGroupIndicator(null);
        expandableList.setAdapter(familyAdapter);
        // Clicking a child selects an under-family. Its code is stored while familyCode is left as
        // it was, so both conditions can end up in the WHERE clause. The tree is then swapped for
        // the search view, which displays the code.
        expandableList.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                underFamilyCode = (String)familyAdapter.getChild(groupPosition, childPosition);
                if (underFamilyCode != null) {
                    applyFilter(false, underFamilyCode);
                }
                // Returning true tells the list the click has been handled.
                return true;
            }
        });
        
        // Selecting a family row stores its code and clears the under-family code, so only the
        // family condition applies. The row label is what the search view displays.
        familyAdapter.setOnSelectFilterFamilyListener(new ListAdapter_PosCatalogue_ExpandibleList.OnSelectFilterFamilyListener() {
            
            @Override
            public void onSelectFamily(String itemClicked, String itemCodeClicked) {
                familyCode = itemCodeClicked;
                underFamilyCode = "";
                applyFilter(false, itemClicked);
            }
        });
        
        familySearch = (SearchView) findViewById(R.id.ACatalogue_EdSelectedFamily);
        // Closing the selected-family search view clears both codes, reloads without them and
        // brings the tree back with every group collapsed.
        familySearch.setOnCloseListener(new SearchView.OnCloseListener() {

            @Override
            public boolean onClose() {
                familyCode = "";
                underFamilyCode = "";
                applyFilter(true, "");
                return true;
            }
        });
        
    }
    
    /**
     * Apply filter according to filter state.
     * @param searchFamilyOnSelect Search by selected family tree (show or hide).
     * @param query Text shown in the selected family search view.
     */
    private void applyFilter(boolean searchFamilyOnSelect, String query) {
        // The article text query is cleared so the reloaded list is not narrowed by an old search.
        articleSearch.setQuery("", false);
        // If priceFilterOn is still true, this clause keeps the current price bounds.
        // refreshPriceRange then switches the flag off and recomputes the bar from the remaining
        // filters only.
        String where = buildWhereClause();
        database.activateListArticle(where);
        refreshPriceRange();
        // The current sort choices are applied again to the freshly loaded data.
        database.myCDS_Catalogue.sort(sortOrders);
        articleAdapter.notifyDataSetChanged();
        updateSortLabels();
  
        // True means the tree is shown again, so every group is collapsed first.
        if (searchFamilyOnSelect) {
            int groupCount = familyAdapter.getGroupCount();
            for (int i = 0; i < groupCount; i++) {
                expandableList.collapseGroup(i);
            }
        } else {
            // When a family has been chosen, the selected-family search view only displays it and
            // is disabled.
            familySearch.setEnabled(false);
        }
        
        familySearch.setQuery(query, false);
        // Exactly one of the tree and the selected-family search view is visible at a time.
        expandableList.setVisibility(searchFamilyOnSelect ? View.VISIBLE : View.GONE);
        familySearch.setVisibility(!searchFamilyOnSelect ? View.VISIBLE : View.GONE);
        articleSearch.setQuery("", false);
        Utils.hideKeyBoard(Act_PosCatalogue.this, familySearch);
    }
    
    /**
     * Build where clause depending on filter state.
     * @return The where clause.
     */
    private String buildWhereClause() {
        // Each active condition is appended with AND between them. With no active filter the
        // method returns an empty string.
        String where = "";

        // A customer number of 0 is the Bundle.getInt default when the extra is missing, and it
        // adds no customer condition.
        if (noCustomer != 0) {
            if(!"".isEmpty()){
                where += "" + " AND ";
            }
            where += " TELNOCUSTOMER=" + noCustomer;
        }

        if (noPromos != null && noPromos.size()!= 0) {
            // ArrayList.toString gives "[3, 5]". Stripping the brackets leaves "3, 5", which is
            // used as the IN list.
            String noPop = noPromos.toString().replace("[", "").replace("]", "");
            
            if (!where.isEmpty()) {
                where += " AND ";
            }
           
            where += " ((TELNOORDERCUSPROM is not null AND " + "TELNOORDERCUSPROM"+ " IN(" + noPop + ")) OR (TELNOORDERCUSEST is not null AND " + "TELNOORDERCUSEST"+ " IN(" + noPop + ")))";
        }
        
        if (!underFamilyCode.equals("")) {
            if(!where.isEmpty()) {
                where += " AND ";
            }
            // Quotes are doubled so the code stays a single SQL literal
            where += " ARTUNDERFAMILY = '" + underFamilyCode.replace("'", "''") + "'";
        }
        
        // The family and under-family conditions are independent. After a family selection
        // followed by a child click, both are present.
        if (!familyCode.equals("")) {
            if (!where.isEmpty()) {
                where += " AND ";
            }
            where += " ARTFAMILYCODE = '" + familyCode.replace("'", "''") + "'";
        }
        
        if (priceFilterOn) {
            if (!where.isEmpty()) {
                where += " AND ";
            }
            where += " (PRICE <=" + maxPrice + " AND PRICE >=" + minPrice + ")";    
        }
        
        // The WHERE keyword is prefixed only when at least one condition exists. A customer filter
        // alone gives " WHERE  TELNOCUSTOMER=12".
        if (!where.isEmpty()) {
            where = " WHERE " + where;
        }
        
        return where;
    }
    
    /**
     * Exit activity.
     * @param view Button exit.
     */
    public void onClickExit(View view) {
        // Leaving the catalogue always goes through the confirmation dialog rather than finishing
        // directly.
        new Dialog_ExitPosCatalogue(Act_PosCatalogue.this).show();
    }
    
    @Override
    public void onBackPressed() {
        // The back key shares the exit path with the action bar home button. The view argument is
        // not used by onClickExit, so null is passed.
        onClickExit(null);
    }
    
    /**
     * Calculate and refresh minimal and maximal price according to the selected filters.
     */
    private void refreshPriceRange() {
        // The flag is cleared before querying so the range spans every article allowed by the
        // other filters, not just the current price window. As a side effect, the price filter
        // stays off until it is validated again.
        priceFilterOn = false;
        String where = buildWhereClause();
        // Index 0 of the returned array is the minimum and index 1 is the maximum.
        float[] minmaxPrices = database.getPriceMinAndMax(where);
        maxPrice = minmaxPrices[1];
        minPrice = minmaxPrices[0];
        priceSeekBar.refresh(minPrice, maxPrice);
        
    }
    
    /**
     * Load logo
     * @return The logo drawable, or null if there is none.
     */
    private Drawable loadLogo() {
        ContextND2 settings = ContextND2.getInstance(Act_PosCatalogue.this);
        String logoName = settings.myLogoSociety;
        Bitmap bitmap = null;
        BitmapDrawable image = null;
        
        // A null or empty logo name skips decoding, so the method returns null.
        if (logoName != null && !logoName.equals("")) {
            // The path is the local images directory followed directly by the logo name.
            // BitmapFactory.decodeFile returns null when the file is missing or cannot be decoded.
            bitmap = BitmapFactory.decodeFile(ContextND2.getInstance(Act_PosCatalogue.this).getLocalPath_Images(Act_PosCatalogue.this) + logoName);
        }
        if (bitmap != null) {
            // Passing the resources lets the drawable take the device density into account.
            image = new BitmapDrawable(resources, bitmap);
        }
        return image;
    }

    /**
     * Synchronise price with price filter.
     */
    @Override
    public void onGetValues(int ID_SeekBar, float minPrice, float MaxPrice) {
        // Only the price bar's id is handled. The values are stored but the list is not reloaded
        // until onClickValidatePriceFilter runs.
        if(ID_SeekBar == R.id.seekBar_ID_Price){
            this.minPrice= minPrice;
            this.maxPrice= MaxPrice;
        }
        
    }
    
    /**
     * Filter article list by price.
     * @param view Button validate price filter.
     */
    public void onClickValidatePriceFilter(View view){
        articleSearch.setQuery("", false);
        // Unlike applyFilter, this does not call refreshPriceRange. The bar keeps the chosen
        // window, and the stored bounds go into every clause built while the flag stays true.
        priceFilterOn=true;
        String where = buildWhereClause();
        database.activateListArticle(where);
        database.myCDS_Catalogue.sort(sortOrders);
        articleAdapter.notifyDataSetChanged();
        updateSortLabels();
    }
    
    /**
     * Cancel filter article list by price.
     * @param view Button cancel price filter.
     */
    public void onClickCancelPriceFilter(View view){
        // Cancelling reloads without price bounds and then resets the bar to the full range
        // allowed by the other filters.
        priceFilterOn=false;
        String where = buildWhereClause();
        database.activateListArticle(where);
        refreshPriceRange();
        database.myCDS_Catalogue.sort(sortOrders);
        articleAdapter.notifyDataSetChanged();
        updateSortLabels();
    }
    
    /**
     * Sort by article designation.
     * @param view Button sort by designation.
     */
    public void onClickSortByDesign(View view) {
        Button button = (Button) view;
        
        // Each press moves the field through NONE, ASC, DESC and back to NONE. The expand icon
        // marks NONE and ASC, and the collapse icon marks DESC.
        if (designationSortState == ClientDataSet.SortType.NONE) {
            designationSortState = ClientDataSet.SortType.ASC;
            button.setCompoundDrawablesWithIntrinsicBounds(null, null, resources.getDrawable(R.drawable.ic_action_expand_bis), null);
            // The first put appends the key at the end of the LinkedHashMap. The later put for
            // DESC keeps its position, so sortOrders lists fields in the order they were switched
            // on, and a removed field goes to the end when re-added.
            sortOrders.put("ARTDESIGNATION", designationSortState);
            // The contains check stops the label from appearing twice in the sort bar.
            if (!sortLabels.contains(getString(R.string.test_lab_DesignationArt))) {
                sortLabels.add(getString(R.string.test_lab_DesignationArt));
            }
            
        } else if (designationSortState == ClientDataSet.SortType.ASC) {
            designationSortState = ClientDataSet.SortType.DESC;
            button.setCompoundDrawablesWithIntrinsicBounds(null, null, resources.getDrawable(R.drawable.ic_action_collapse_bis), null);
            sortOrders.put("ARTDESIGNATION", designationSortState);
        } else {
            // A third press drops the field from both the sort map and the label list.
            sortOrders.remove("ARTDESIGNATION");
            sortLabels.remove(getString(R.string.test_lab_DesignationArt));
            designationSortState = ClientDataSet.SortType.NONE;
            button.setCompoundDrawablesWithIntrinsicBounds(null, null, resources.getDrawable(R.drawable.ic_action_expand_bis), null);
        }
        
        // The data set is only re-sorted and redrawn here, without a reload from the database.
        database.myCDS_Catalogue.sort(sortOrders);
        articleAdapter.notifyDataSetChanged();
        updateSortLabels();
    }
    
    /**
     * Sort by family and under family.
     * @param view Button sort by family and under family.
     */
    public void onClickSortByFamilyUnderFamily(View view) {
        Button button = (Button) view;
        
        // Same three-state cycle as the designation sort, applied to the family and under-family
        // column key as written.
        if (familySortState == ClientDataSet.SortType.NONE) {
            familySortState = ClientDataSet.SortType.ASC;
            button.setCompoundDrawablesWithIntrinsicBounds(null, null, resources.getDrawable(R.drawable.ic_action_expand_bis), null);
            sortOrders.put("DesARtFamilyAndUnderFamily", familySortState);
            if (!sortLabels.contains(getString(R.string.test_lab_Family_UnderFamily))) {
                sortLabels.add(getString(R.string.test_lab_Family_UnderFamily));
            }
        } else if (familySortState == ClientDataSet.SortType.ASC) {
            familySortState = ClientDataSet.SortType.DESC;
            button.setCompoundDrawablesWithIntrinsicBounds(null, null, resources.getDrawable(R.drawable.ic_action_collapse_bis), null);
            sortOrders.put("DesARtFamilyAndUnderFamily", familySortState);
        } else {
            sortOrders.remove("DesARtFamilyAndUnderFamily");
            sortLabels.remove(getString(R.string.test_lab_Family_UnderFamily));
            familySortState = ClientDataSet.SortType.NONE;
            button.setCompoundDrawablesWithIntrinsicBounds(null, null, resources.getDrawable(R.drawable.ic_action_expand_bis), null);
        }
        
        database.myCDS_Catalogue.sort(sortOrders);
        articleAdapter.notifyDataSetChanged();
        updateSortLabels();
    }
    
    /**
     * Sort by Millesime.
     * @param view Button sort by millesime.
     */
    public void onClickSortByMillesime(View view) {
        Button button = (Button) view;
        
        // Same cycle for the millesime column. Its label is the settings text read in initViews,
        // so add and remove match on that exact string.
        if (millesimeSortState == ClientDataSet.SortType.NONE) {
            millesimeSortState = ClientDataSet.SortType.ASC;
            button.setCompoundDrawablesWithIntrinsicBounds(null, null, resources.getDrawable(R.drawable.ic_action_expand_bis), null);
            sortOrders.put("MILLESIME", millesimeSortState);
            if (!sortLabels.contains(millesimeLabel)) {
                sortLabels.add(millesimeLabel);
            }
        } else if (millesimeSortState == ClientDataSet.SortType.ASC) {
            millesimeSortState = ClientDataSet.SortType.DESC;
            button.setCompoundDrawablesWithIntrinsicBounds(null, null, resources.getDrawable(R.drawable.ic_action_collapse_bis), null);
            sortOrders.put("MILLESIME", millesimeSortState);
        } else {
            sortOrders.remove("MILLESIME");
            sortLabels.remove(millesimeLabel);
            millesimeSortState = ClientDataSet.SortType.NONE;
            button.setCompoundDrawablesWithIntrinsicBounds(null, null, resources.getDrawable(R.drawable.ic_action_expand_bis), null);
        }
        
        database.myCDS_Catalogue.sort(sortOrders);
        articleAdapter.notifyDataSetChanged();
        updateSortLabels();
    }
    
    /**
     * Sort by price.
     * @param view Button sort by price.
     */
    public void onClickSortByPrice(View view) {
        Button button = (Button) view;
        
        // Same cycle for the PRICE column.
        if (priceSortState == ClientDataSet.SortType.NONE) {
            priceSortState = ClientDataSet.SortType.ASC;
            button.setCompoundDrawablesWithIntrinsicBounds(null, null, resources.getDrawable(R.drawable.ic_action_expand_bis), null);
            sortOrders.put("PRICE", priceSortState);
            if (!sortLabels.contains(getString(R.string.test_lab_price))) {
                sortLabels.add(getString(R.string.test_lab_price));
            }
        } else if (priceSortState == ClientDataSet.SortType.ASC) {
            priceSortState = ClientDataSet.SortType.DESC;
            button.setCompoundDrawablesWithIntrinsicBounds(null, null, resources.getDrawable(R.drawable.ic_action_collapse_bis), null);
            sortOrders.put("PRICE", priceSortState);
        } else {
            sortOrders.remove("PRICE");
            sortLabels.remove(getString(R.string.test_lab_price));
            priceSortState = ClientDataSet.SortType.NONE;
            button.setCompoundDrawablesWithIntrinsicBounds(null, null, resources.getDrawable(R.drawable.ic_action_expand_bis), null);
        }
        
        database.myCDS_Catalogue.sort(sortOrders);
        articleAdapter.notifyDataSetChanged();
        updateSortLabels();
    }
    
    /**
     * Start Mobilbook activity.
     * Show download application dialog if MobilBook is not installed.
     * @param view MobilBook to start.
     */
    public void onClickMobilBook(View view) {
        // The explicit component targets the authentication activity of the separate MobilBook
        // package.
        ComponentName cn = new ComponentName("fr.fendato.android.mobilBook", "fr.fendato.android.mobilBook.Act_Authentification");
        try {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.setComponent(cn);
            intent.putExtra(getString(R.string.Extra_TestBoolMobilBook), true);
            // The value returned by the adapter's fillListNoArtFromCD is passed to MobilBook as an
            // extra.
            intent.putExtra(getString(R.string.Extra_TabNumArticle), articleAdapter.fillListNoArtFromCD()); 
            // The login, password and URL values held in ContextND2 are forwarded as extras.
            intent.putExtra(getString(R.string.Extra_HortiOnLineLogin), ContextND2.getInstance(Act_PosCatalogue.this).myHortiOnLineLogin);
            intent.putExtra(getString(R.string.Extra_HortiOnLinePass), ContextND2.getInstance(Act_PosCatalogue.this).myHortiOnLinePass);
            intent.putExtra(getString(R.string.Extra_HortiOnLineUrl), ContextND2.getInstance(Act_PosCatalogue.this).myHortiOnLineUrl);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            startActivity(intent);
            DisplayUtils.applyTransition(Act_PosCatalogue.this);
        } catch (ActivityNotFoundException e) {
            DisplayUtils.logError(e);
            new AlertDialog.Builder(Act_PosCatalogue.this).setTitle(R.string.msg_error_openMobilBook_title)
            .setMessage(R.string.msg_error_startMobilBookActivity)
            .setPositiveButton(R.string.lab_YesDonwload, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    startActivity(new Intent(Intent.ACTION_VIEW, 
                            Uri.parse("http://play.google.com/store/apps/details?id=fr.fendato.android.demo.ND2")));
                    DisplayUtils.applyTransition(Act_PosCatalogue.this);
                }
            })
            .setNegativeButton(R.string.lab_NotNow, null).show();
        }
    }
    
    /**
     * Update sort label.
     */
    private void updateSortLabels() {
        // With no active sort field, the whole sort bar is hidden.
        if(sortLabels.size() ==  0) {
            sortLabelsLayout.setVisibility(View.GONE);
            return;
        }
        StringBuilder str = new StringBuilder();
        sortLabelsLayout.setVisibility(View.VISIBLE);
        Iterator<String> itr = sortLabels.iterator();
        while (itr.hasNext()) {
            // Each label is followed by " / ". For example, labels A and B give "A / B / ".
            str.append(itr.next() + " / ");
        }
        // Deleting the character at length minus 2 removes the last slash, so "A / B / " becomes
        // "A / B  ".
        str.deleteCharAt(str.length() - 2);
        sortedByLabel.setText(str.toString());
    }
    
    /**
     * Callback for Actionbar button.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
        // The action bar home button opens the same exit dialog as the back key.
        case android.R.id.home:
            onClickExit(null);
            return true;
        default:
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // close is declared to throw IOException. The exception is only printed, so
            // destruction carries on.
            database.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Load task for the article database loading.
     */
    class CatalogueLoadTask extends AsyncTaskAncestor {
        /**
         * The status argument is passed to AsyncTaskAncestor and controls its progress display,
         * which onCreate turns on.
         */
        public CatalogueLoadTask(Context context, AsyncTaskAncestor.DisplayProgresStatus modePanel) {
            super(context, modePanel);
        }

        @Override
        protected void onPreExecute() {
            // This runs on the UI thread before doInBackground, so the database exists before any
            // query is made.
            super.onPreExecute();
            database = new DM_PosCatalogue(Act_PosCatalogue.this);
            
            // The extras are read here so that buildWhereClause in doInBackground sees them. At
            // that point the family codes are empty and the price filter is off, so the first
            // clause holds at most the customer and promo conditions.
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                noCustomer = extras.getInt(getString(R.string.Extra_Catalogue_NoCustomer));
                noPromos = extras.getIntegerArrayList(getString(R.string.Extra_Catalogue_NoPromo));
            }
        }
        
        @Override
        protected String doInBackground(Object... params) {
            super.doInBackground(params);
            String where = buildWhereClause();
            database.activateListArticle(where);
            // The family tree is filled with the same customer and promo restriction as the
            // article list.
            database.fillListFamilyAndUnderFamily(noCustomer, noPromos);
            // An empty string tells onPostExecute that loading succeeded.
            return "";
        }
        
        @Override
        protected void onPostExecute(String result) {
            if (!result.equals("")) {
                Utils.ShowMessage("Error", result, Act_PosCatalogue.this);
            } else {
                // The layout is inflated only after loading, because initViews hands
                // database.myCDS_Catalogue and the family lists straight to the adapters.
                setContentView(R.layout.act_poscatalogue);
                Act_PosCatalogue.this.initViews();
                refreshPriceRange();
            }
            super.onPostExecute(result);
        }
    }

}
