/*
 * Shows a read-only summary of the search filters handed to the fragment, grouped into customer,
 * article and sale sections. onCreate keeps the argument bundle, onCreateView inflates the layout
 * with the keyboard hidden, and onViewCreated finds one label view and one value view per
 * SearchField constant and registers each pair in labelViews and valueViews. After the criteria
 * value views get their names from the session, loadFilters reads the filter map from the bundle
 * and passes each entry to bindFilterValue, which shows or hides that field's pair. Each bind ends
 * in updateSectionVisibility, which collapses a whole section once all its labels are gone, so
 * both maps must be complete before any filter is bound.
 */
package unnamed;

import android.view.WindowManager;
import fr.fendato.android.nd2.R;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.HashMap;

/**
 * The activity field used for the window and for the SessionManager lookups is inherited, since
 * this class does not declare it. Every map and view reference below is rebuilt in onViewCreated,
 * so none of them outlives a recreated view.
 */
public class SearchCriteriaFragment extends BaseFragment{
    /**
     * Header title chosen in loadFilters from the session's periodType; it keeps whatever text it
     * already had when the type is none of the three values handled there.
     */
    public TextView titleView;
    /**
     * Shows settings.valueLabelCode, converted to text by String.valueOf in loadFilters.
     */
    public TextView countView;
    /**
     * The view passed to onViewCreated; every findViewById lookup goes through it. The local
     * variable of the same name in onCreateView is a separate variable and does not set this
     * field.
     */
    public View rootView;
    /**
     * Argument bundle kept by onCreate. It stays null when the fragment got no arguments, and
     * loadFilters then binds every field with an empty string, which hides it.
     */
    public Bundle filterArguments;
    /**
     * Starts as an empty map in onViewCreated and is replaced in loadFilters by the map stored in
     * filterArguments. Values are the raw filter strings, and a constant absent from the map reads
     * as null.
     */
    public HashMap<SearchField, String> savedFilters;
    /**
     * Label views for the fixed customer, article and sale filters, found in onViewCreated and
     * also stored in labelViews under the matching SearchField. bindFilterValue writes the filter
     * value into these views, and updateSectionVisibility uses their visibility as the shown state
     * of the whole field.
     */
    public TextView noCustomerLabel;
    public TextView classeCustomerLabel;
    public TextView categoryCustomerLabel;
    public TextView cusPaysFacturationLabel;
    public TextView cusCpFacturationLabel;
    public TextView cusPaysDeliveryLabel;
    public TextView cusCpDeliveryLabel;
    public TextView noArticleLabel;
    public TextView familleArticleLabel;
    public TextView sousFamilleArticleLabel;
    public TextView surFamilleArticleLabel;
    public TextView fournisseurArticleLabel;
    public TextView proprietaireArticleLabel;
    public TextView grTarifaireArticleLabel;
    public TextView advancedSearchArticleLabel;
    public TextView paysFacturationSaleLabel;
    public TextView paysLivraisonSaleLabel;
    public TextView zoneLivraisonSaleLabel;
    public TextView tourneeSaleLabel;
    public TextView representantSaleLabel;
    public TextView searchFromSalesLabel;
    public TextView searchToSalesLabel;
    public TextView salesDateLabel;
    public TextView salesPeriodLabel;

    /**
     * Label views for the 18 customer and 21 article criteria, looked up by numbered ids. These
     * counts must stay in step with the SearchField constants, the array sizes in loadFilters and
     * the switch cases in the two criterion getters.
     */
    public TextView cusCrit1Label;
    public TextView cusCrit2Label;
    public TextView cusCrit3Label;
    public TextView cusCrit4Label;
    public TextView cusCrit5Label;
    public TextView cusCrit6Label;
    public TextView cusCrit7Label;
    public TextView cusCrit8Label;
    public TextView cusCrit9Label;
    public TextView cusCrit10Label;
    public TextView cusCrit11Label;
    public TextView cusCrit12Label;
    public TextView cusCrit13Label;
    public TextView cusCrit14Label;
    public TextView cusCrit15Label;
    public TextView cusCrit16Label;
    public TextView cusCrit17Label;
    public TextView cusCrit18Label;
    public TextView artCrit1Label;
    public TextView artCrit2Label;
    public TextView artCrit3Label;
    public TextView artCrit4Label;
    public TextView artCrit5Label;
    public TextView artCrit6Label;
    public TextView artCrit7Label;
    public TextView artCrit8Label;
    public TextView artCrit9Label;
    public TextView artCrit10Label;
    public TextView artCrit11Label;
    public TextView artCrit12Label;
    public TextView artCrit13Label;
    public TextView artCrit14Label;
    public TextView artCrit15Label;
    public TextView artCrit16Label;
    public TextView artCrit17Label;
    public TextView artCrit18Label;
    public TextView artCrit19Label;
    public TextView artCrit20Label;
    public TextView artCrit21Label;

    /**
     * Value views for the same criteria. onViewCreated sets each one to the criterion name from
     * the session, and bindFilterValue only toggles their visibility, so that name is the text
     * shown beside the filter value. The fixed filters' value views are locals in onViewCreated
     * and are reachable only through valueViews.
     */
    public TextView cusCrit1Value;
    public TextView cusCrit2Value;
    public TextView cusCrit3Value;
    public TextView cusCrit4Value;
    public TextView cusCrit5Value;
    public TextView cusCrit6Value;
    public TextView cusCrit7Value;
    public TextView cusCrit8Value;
    public TextView cusCrit9Value;
    public TextView cusCrit10Value;
    public TextView cusCrit11Value;
    public TextView cusCrit12Value;
    public TextView cusCrit13Value;
    public TextView cusCrit14Value;
    public TextView cusCrit15Value;
    public TextView cusCrit16Value;
    public TextView cusCrit17Value;
    public TextView cusCrit18Value;
    public TextView artCrit1Value;
    public TextView artCrit2Value;
    public TextView artCrit3Value;
    public TextView artCrit4Value;
    public TextView artCrit5Value;
    public TextView artCrit6Value;
    public TextView artCrit7Value;
    public TextView artCrit8Value;
    public TextView artCrit9Value;
    public TextView artCrit10Value;
    public TextView artCrit11Value;
    public TextView artCrit12Value;
    public TextView artCrit13Value;
    public TextView artCrit14Value;
    public TextView artCrit15Value;
    public TextView artCrit16Value;
    public TextView artCrit17Value;
    public TextView artCrit18Value;
    public TextView artCrit19Value;
    public TextView artCrit20Value;
    public TextView artCrit21Value;

    /**
     * Containers for the three groups; updateSectionVisibility sets each to GONE or VISIBLE from
     * the visibility of the labels that belong to it.
     */
    public LinearLayout customerSection;
    public LinearLayout articleSection;
    public LinearLayout saleSection;
    /**
     * Current value of each fixed filter. loadFilters resets them all to "" on every call and then
     * overwrites them from savedFilters when arguments exist, which can leave null for a key the
     * map lacks; bindFilterValue treats that null like an empty string.
     */
    public String noCustomerValue1;
    public String classeCustomerValue1;
    public String categoryCustomerValue1;
    public String cusPaysFacturationValue1;
    public String cusCpFacturationValue1;
    public String cusPaysDeliveryValue1;
    public String cusCpDeliveryValue1;
    public String noArticleValue1;
    public String familleArticleValue1;
    public String sousFamilleArticleValue1;
    public String surFamilleArticleValue1;
    public String fournisseurArticleValue1;
    public String proprietaireArticleValue1;
    public String grTarifaireArticleValue1;
    public String advancedSearchArticleValue1;
    public String paysFacturationSaleValue1;
    public String paysLivraisonSaleValue1;
    public String zoneLivraisonSaleValue1;
    public String tourneeSaleValue1;
    public String representantSaleValue1;
    public String searchFromSalesValue1;
    public String searchToSalesValue1;
    public String salesDateValue1;
    public String salesPeriodValue1;
    /**
     * Criterion values indexed from zero, so customerCriteria[k] belongs to MFCusCrit(k+1); for
     * example index 9 holds MFCusCrit10. loadFilters allocates 18 and 21 slots on each call.
     */
    public String[] customerCriteria;
    public String[] articleCriteria;

    /**
     * Lookup from each SearchField to its pair of views, filled in onViewCreated. bindFilterValue
     * reads both maps without a check, so a constant with no entry would make it throw on a null
     * view; all 63 constants are registered below.
     */
    public HashMap<SearchField, TextView> labelViews;
    public HashMap<SearchField, TextView> valueViews;


    /**
     * Returns true in every state; the answer does not depend on the filters or the view.
     */
    @Override
    public final boolean usesOptionsMenu() {
        return true;
    }

    /**
     * Captures the arguments once, at creation; they are only read later in loadFilters, after the
     * views exist. A null bundle leaves filterArguments untouched, so it stays null for a fresh
     * instance.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            filterArguments = args;
        }
    }
    /**
     * Inflates the search_criteria layout without attaching it to container; the false flag is
     * needed because the fragment framework adds the returned view to the container itself.
     */
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
       // Sets the activity window's soft-input mode so the keyboard stays hidden whenever the
       // window takes focus. The window belongs to the activity, so this mode also applies to
       // anything else it shows until something sets another mode.
       activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // The inflated view is returned unchanged; all lookups wait for onViewCreated, which
        // receives this same view.
        View rootView = inflater.inflate(R.layout.search_criteria, container, false);

        return rootView;
    }
    /**
     * Wires the screen in a fixed order: create the maps, find the section containers and header
     * views, register the label and value views of all 63 constants, fill in the criterion names,
     * and only then call loadFilters. loadFilters and everything it calls depend on both maps and
     * all view fields being set, so any new lookup must come before that final call.
     */
    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rootView = view;
        // Fresh maps on every view creation, so references to views of an earlier, destroyed view
        // are dropped rather than reused.
        labelViews = new HashMap<SearchField, TextView>();
        valueViews = new HashMap<SearchField, TextView>();
        savedFilters = new HashMap<SearchField, String>();
        // findViewById returns null for an id that the inflated layout lacks; the cast then stores
        // null and the later setVisibility or setText calls throw, so each id looked up here must
        // exist in search_criteria.
        customerSection = (LinearLayout) rootView.findViewById(R.id.cus_sct);
        articleSection = (LinearLayout) rootView.findViewById(R.id.art_sct);
        saleSection = (LinearLayout) rootView.findViewById(R.id.sale_sct);
        // Header views that loadFilters fills with the period title and the text of
        // valueLabelCode.
        titleView = (TextView) rootView.findViewById(R.id.search_criteria_title);
        countView = (TextView) rootView.findViewById(R.id.search_criteria_count);
        noCustomerLabel = (TextView) rootView.findViewById(R.id.mf_NoCustomer_label);
        // Each label is kept both in its own field, which updateSectionVisibility reads, and in
        // labelViews, which bindFilterValue reads; both must refer to the same view, or a
        // section's state will not match the fields shown in it.
        labelViews.put(SearchField.MFNoCustomer, noCustomerLabel);
        classeCustomerLabel = (TextView) rootView.findViewById(R.id.mf_ClasseCustomer_label);
        labelViews.put(SearchField.MFClasseCustomer, classeCustomerLabel);
        categoryCustomerLabel = (TextView) rootView.findViewById(R.id.mf_CategoryCustomer_label);
        labelViews.put(SearchField.MFCategoryCustomer, categoryCustomerLabel);
        cusPaysFacturationLabel = (TextView) rootView.findViewById(R.id.mf_CusPaysFacturation_label);
        labelViews.put(SearchField.MFCusPaysFacturation, cusPaysFacturationLabel);
        cusCpFacturationLabel = (TextView) rootView.findViewById(R.id.mf_CusCPFacturation_label);
        labelViews.put(SearchField.MFCusCPFacturation, cusCpFacturationLabel);
        cusPaysDeliveryLabel = (TextView) rootView.findViewById(R.id.mf_CusPaysDelivery_label);
        labelViews.put(SearchField.MFCusPaysDelivery, cusPaysDeliveryLabel);
        cusCpDeliveryLabel = (TextView) rootView.findViewById(R.id.mf_CusCPDelivery_label);
        labelViews.put(SearchField.MFCusCPDelivery, cusCpDeliveryLabel);
        noArticleLabel = (TextView) rootView.findViewById(R.id.mf_NoArticle_label);
        labelViews.put(SearchField.MFNoArticle, noArticleLabel);
        familleArticleLabel = (TextView) rootView.findViewById(R.id.mf_FamilleArticle_label);
        labelViews.put(SearchField.MFFamilleArticle, familleArticleLabel);
        sousFamilleArticleLabel = (TextView) rootView.findViewById(R.id.mf_SousFamilleArticle_label);
        labelViews.put(SearchField.MFSousFamilleArticle, sousFamilleArticleLabel);
        surFamilleArticleLabel = (TextView) rootView.findViewById(R.id.mf_SurFamilleArticle_label);
        labelViews.put(SearchField.MFSurFamilleArticle, surFamilleArticleLabel);
        fournisseurArticleLabel = (TextView) rootView.findViewById(R.id.mf_FournisseurArticle_label);
        labelViews.put(SearchField.MFFournisseurArticle, fournisseurArticleLabel);
        proprietaireArticleLabel = (TextView) rootView.findViewById(R.id.mf_ProprietaireArticle_label);
        labelViews.put(SearchField.MFProprietaireArticle, proprietaireArticleLabel);
        grTarifaireArticleLabel = (TextView) rootView.findViewById(R.id.mf_GrTarifaireArticle_label);
        labelViews.put(SearchField.MFGrTarifaireArticle, grTarifaireArticleLabel);
        advancedSearchArticleLabel = (TextView) rootView.findViewById(R.id.mf_AdvancedSearchArticle_label);
        labelViews.put(SearchField.MFAdvancedSearchArticle, advancedSearchArticleLabel);
        paysFacturationSaleLabel = (TextView) rootView.findViewById(R.id.mf_PaysFacturationSale_label);
        labelViews.put(SearchField.MFPaysFacturationSale, paysFacturationSaleLabel);
        paysLivraisonSaleLabel = (TextView) rootView.findViewById(R.id.mf_PaysLivraisonSale_label);
        labelViews.put(SearchField.MFPaysLivraisonSale, paysLivraisonSaleLabel);
        zoneLivraisonSaleLabel = (TextView) rootView.findViewById(R.id.mf_ZoneLivraisonSale_label);
        labelViews.put(SearchField.MFZoneLivraisonSale, zoneLivraisonSaleLabel);
        tourneeSaleLabel = (TextView) rootView.findViewById(R.id.mf_TourneeSale_label);
        labelViews.put(SearchField.MFTourneeSale, tourneeSaleLabel);
        representantSaleLabel = (TextView) rootView.findViewById(R.id.mf_RepresentantSale_label);
        labelViews.put(SearchField.MFRepresentantSale, representantSaleLabel);
        searchFromSalesLabel = (TextView) rootView.findViewById(R.id.mf_SearchFromSales_label);
        labelViews.put(SearchField.MFSearchFromSales, searchFromSalesLabel);
        searchToSalesLabel = (TextView) rootView.findViewById(R.id.mf_SearchToSales_label);
        labelViews.put(SearchField.MFSearchToSales, searchToSalesLabel);
        salesDateLabel = (TextView) rootView.findViewById(R.id.mf_SalesDate_label);
        labelViews.put(SearchField.MFSalesDate, salesDateLabel);
        salesPeriodLabel = (TextView) rootView.findViewById(R.id.mf_SalesPeriod_label);
        labelViews.put(SearchField.MFSalesPeriod, salesPeriodLabel);

        // Criteria follow one pattern: the id mf_CusCritN_label or mf_ArtCritN_label is registered
        // under MFCusCritN or MFArtCritN, with the same N.
        cusCrit1Label = (TextView) rootView.findViewById(R.id.mf_CusCrit1_label);
        labelViews.put(SearchField.MFCusCrit1, cusCrit1Label);
        cusCrit2Label = (TextView) rootView.findViewById(R.id.mf_CusCrit2_label);
        labelViews.put(SearchField.MFCusCrit2, cusCrit2Label);
        cusCrit3Label = (TextView) rootView.findViewById(R.id.mf_CusCrit3_label);
        labelViews.put(SearchField.MFCusCrit3, cusCrit3Label);
        cusCrit4Label = (TextView) rootView.findViewById(R.id.mf_CusCrit4_label);
        labelViews.put(SearchField.MFCusCrit4, cusCrit4Label);
        cusCrit5Label = (TextView) rootView.findViewById(R.id.mf_CusCrit5_label);
        labelViews.put(SearchField.MFCusCrit5, cusCrit5Label);
        cusCrit6Label = (TextView) rootView.findViewById(R.id.mf_CusCrit6_label);
        labelViews.put(SearchField.MFCusCrit6, cusCrit6Label);
        cusCrit7Label = (TextView) rootView.findViewById(R.id.mf_CusCrit7_label);
        labelViews.put(SearchField.MFCusCrit7, cusCrit7Label);
        cusCrit8Label = (TextView) rootView.findViewById(R.id.mf_CusCrit8_label);
        labelViews.put(SearchField.MFCusCrit8, cusCrit8Label);
        cusCrit9Label = (TextView) rootView.findViewById(R.id.mf_CusCrit9_label);
        labelViews.put(SearchField.MFCusCrit9, cusCrit9Label);
        cusCrit10Label = (TextView) rootView.findViewById(R.id.mf_CusCrit10_label);
        labelViews.put(SearchField.MFCusCrit10, cusCrit10Label);
        cusCrit11Label = (TextView) rootView.findViewById(R.id.mf_CusCrit11_label);
        labelViews.put(SearchField.MFCusCrit11, cusCrit11Label);
        cusCrit12Label = (TextView) rootView.findViewById(R.id.mf_CusCrit12_label);
        labelViews.put(SearchField.MFCusCrit12, cusCrit12Label);
        cusCrit13Label = (TextView) rootView.findViewById(R.id.mf_CusCrit13_label);
        labelViews.put(SearchField.MFCusCrit13, cusCrit13Label);
        cusCrit14Label = (TextView) rootView.findViewById(R.id.mf_CusCrit14_label);
        labelViews.put(SearchField.MFCusCrit14, cusCrit14Label);
        cusCrit15Label = (TextView) rootView.findViewById(R.id.mf_CusCrit15_label);
        labelViews.put(SearchField.MFCusCrit15, cusCrit15Label);
        cusCrit16Label = (TextView) rootView.findViewById(R.id.mf_CusCrit16_label);
        labelViews.put(SearchField.MFCusCrit16, cusCrit16Label);
        cusCrit17Label = (TextView) rootView.findViewById(R.id.mf_CusCrit17_label);
        labelViews.put(SearchField.MFCusCrit17, cusCrit17Label);
        cusCrit18Label = (TextView) rootView.findViewById(R.id.mf_CusCrit18_label);
        labelViews.put(SearchField.MFCusCrit18, cusCrit18Label);
        artCrit1Label = (TextView) rootView.findViewById(R.id.mf_ArtCrit1_label);
        labelViews.put(SearchField.MFArtCrit1, artCrit1Label);
        artCrit2Label = (TextView) rootView.findViewById(R.id.mf_ArtCrit2_label);
        labelViews.put(SearchField.MFArtCrit2, artCrit2Label);
        artCrit3Label = (TextView) rootView.findViewById(R.id.mf_ArtCrit3_label);
        labelViews.put(SearchField.MFArtCrit3, artCrit3Label);
        artCrit4Label = (TextView) rootView.findViewById(R.id.mf_ArtCrit4_label);
        labelViews.put(SearchField.MFArtCrit4, artCrit4Label);
        artCrit5Label = (TextView) rootView.findViewById(R.id.mf_ArtCrit5_label);
        labelViews.put(SearchField.MFArtCrit5, artCrit5Label);
        artCrit6Label = (TextView) rootView.findViewById(R.id.mf_ArtCrit6_label);
        labelViews.put(SearchField.MFArtCrit6, artCrit6Label);
        artCrit7Label = (TextView) rootView.findViewById(R.id.mf_ArtCrit7_label);
        labelViews.put(SearchField.MFArtCrit7, artCrit7Label);
        artCrit8Label = (TextView) rootView.findViewById(R.id.mf_ArtCrit8_label);
        labelViews.put(SearchField.MFArtCrit8, artCrit8Label);
        artCrit9Label = (TextView) rootView.findViewById(R.id.mf_ArtCrit9_label);
        labelViews.put(SearchField.MFArtCrit9, artCrit9Label);
        artCrit10Label = (TextView) rootView.findViewById(R.id.mf_ArtCrit10_label);
        labelViews.put(SearchField.MFArtCrit10, artCrit10Label);
        artCrit11Label = (TextView) rootView.findViewById(R.id.mf_ArtCrit11_label);
        labelViews.put(SearchField.MFArtCrit11, artCrit11Label);
        artCrit12Label = (TextView) rootView.findViewById(R.id.mf_ArtCrit12_label);
        labelViews.put(SearchField.MFArtCrit12, artCrit12Label);
        artCrit13Label = (TextView) rootView.findViewById(R.id.mf_ArtCrit13_label);
        labelViews.put(SearchField.MFArtCrit13, artCrit13Label);
        artCrit14Label = (TextView) rootView.findViewById(R.id.mf_ArtCrit14_label);
        labelViews.put(SearchField.MFArtCrit14, artCrit14Label);
        artCrit15Label = (TextView) rootView.findViewById(R.id.mf_ArtCrit15_label);
        labelViews.put(SearchField.MFArtCrit15, artCrit15Label);
        artCrit16Label = (TextView) rootView.findViewById(R.id.mf_ArtCrit16_label);
        labelViews.put(SearchField.MFArtCrit16, artCrit16Label);
        artCrit17Label = (TextView) rootView.findViewById(R.id.mf_ArtCrit17_label);
        labelViews.put(SearchField.MFArtCrit17, artCrit17Label);
        artCrit18Label = (TextView) rootView.findViewById(R.id.mf_ArtCrit18_label);
        labelViews.put(SearchField.MFArtCrit18, artCrit18Label);
        artCrit19Label = (TextView) rootView.findViewById(R.id.mf_ArtCrit19_label);
        labelViews.put(SearchField.MFArtCrit19, artCrit19Label);
        artCrit20Label = (TextView) rootView.findViewById(R.id.mf_ArtCrit20_label);
        labelViews.put(SearchField.MFArtCrit20, artCrit20Label);
        artCrit21Label = (TextView) rootView.findViewById(R.id.mf_ArtCrit21_label);
        labelViews.put(SearchField.MFArtCrit21, artCrit21Label);
        // The fixed filters' value views are held only in valueViews, since nothing else in the
        // class reads them directly.
        TextView noCustomerValue = (TextView) rootView.findViewById(R.id.mf_NoCustomer_value);
        valueViews.put(SearchField.MFNoCustomer, noCustomerValue);
        TextView classeCustomerValue = (TextView) rootView.findViewById(R.id.mf_ClasseCustomer_value);
        valueViews.put(SearchField.MFClasseCustomer, classeCustomerValue);
        TextView categoryCustomerValue = (TextView) rootView.findViewById(R.id.mf_CategoryCustomer_value);
        valueViews.put(SearchField.MFCategoryCustomer, categoryCustomerValue);
        TextView cusPaysFacturationValue = (TextView) rootView.findViewById(R.id.mf_CusPaysFacturation_value);
        valueViews.put(SearchField.MFCusPaysFacturation, cusPaysFacturationValue);
        TextView cusCpFacturationValue = (TextView) rootView.findViewById(R.id.mf_CusCPFacturation_value);
        valueViews.put(SearchField.MFCusCPFacturation, cusCpFacturationValue);
        TextView cusPaysDeliveryValue = (TextView) rootView.findViewById(R.id.mf_CusPaysDelivery_value);
        valueViews.put(SearchField.MFCusPaysDelivery, cusPaysDeliveryValue);
        TextView cusCpDeliveryValue = (TextView) rootView.findViewById(R.id.mf_CusCPDelivery_value);
        valueViews.put(SearchField.MFCusCPDelivery, cusCpDeliveryValue);
        TextView noArticleValue = (TextView) rootView.findViewById(R.id.mf_NoArticle_value);
        valueViews.put(SearchField.MFNoArticle, noArticleValue);
        TextView familleArticleValue = (TextView) rootView.findViewById(R.id.mf_FamilleArticle_value);
        valueViews.put(SearchField.MFFamilleArticle, familleArticleValue);
        TextView sousFamilleArticleValue = (TextView) rootView.findViewById(R.id.mf_SousFamilleArticle_value);
        valueViews.put(SearchField.MFSousFamilleArticle, sousFamilleArticleValue);
        TextView surFamilleArticleValue = (TextView) rootView.findViewById(R.id.mf_SurFamilleArticle_value);
        valueViews.put(SearchField.MFSurFamilleArticle, surFamilleArticleValue);
        TextView fournisseurArticleValue = (TextView) rootView.findViewById(R.id.mf_FournisseurArticle_value);
        valueViews.put(SearchField.MFFournisseurArticle, fournisseurArticleValue);
        TextView proprietaireArticleValue = (TextView) rootView.findViewById(R.id.mf_ProprietaireArticle_value);
        valueViews.put(SearchField.MFProprietaireArticle, proprietaireArticleValue);
        TextView grTarifaireArticleValue = (TextView) rootView.findViewById(R.id.mf_GrTarifaireArticle_value);
        valueViews.put(SearchField.MFGrTarifaireArticle, grTarifaireArticleValue);
        TextView advancedSearchArticleValue = (TextView) rootView.findViewById(R.id.mf_AdvancedSearchArticle_value);
        valueViews.put(SearchField.MFAdvancedSearchArticle, advancedSearchArticleValue);
        TextView paysFacturationSaleValue = (TextView) rootView.findViewById(R.id.mf_PaysFacturationSale_value);
        valueViews.put(SearchField.MFPaysFacturationSale, paysFacturationSaleValue);
        TextView paysLivraisonSaleValue = (TextView) rootView.findViewById(R.id.mf_PaysLivraisonSale_value);
        valueViews.put(SearchField.MFPaysLivraisonSale, paysLivraisonSaleValue);
        TextView zoneLivraisonSaleValue = (TextView) rootView.findViewById(R.id.mf_ZoneLivraisonSale_value);
        valueViews.put(SearchField.MFZoneLivraisonSale, zoneLivraisonSaleValue);
        TextView tourneeSaleValue = (TextView) rootView.findViewById(R.id.mf_TourneeSale_value);
        valueViews.put(SearchField.MFTourneeSale, tourneeSaleValue);
        TextView representantSaleValue = (TextView) rootView.findViewById(R.id.mf_RepresentantSale_value);
        valueViews.put(SearchField.MFRepresentantSale, representantSaleValue);
        TextView searchFromSalesValue = (TextView) rootView.findViewById(R.id.mf_SearchFromSales_value);
        valueViews.put(SearchField.MFSearchFromSales, searchFromSalesValue);
        TextView searchToSalesValue = (TextView) rootView.findViewById(R.id.mf_SearchToSales_value);
        valueViews.put(SearchField.MFSearchToSales, searchToSalesValue);
        TextView salesDateValue = (TextView) rootView.findViewById(R.id.mf_SalesDate_value);
        valueViews.put(SearchField.MFSalesDate, salesDateValue);
        TextView salesPeriodValue = (TextView) rootView.findViewById(R.id.mf_SalesPeriod_value);
        valueViews.put(SearchField.MFSalesPeriod, salesPeriodValue);

        // Unlike the fixed value views, the criteria value views are also kept in fields, because
        // the block after this one sets their text directly.
        cusCrit1Value = (TextView) rootView.findViewById(R.id.mf_CusCrit1_value);
        valueViews.put(SearchField.MFCusCrit1, cusCrit1Value);
        cusCrit2Value = (TextView) rootView.findViewById(R.id.mf_CusCrit2_value);
        valueViews.put(SearchField.MFCusCrit2, cusCrit2Value);
        cusCrit3Value = (TextView) rootView.findViewById(R.id.mf_CusCrit3_value);
        valueViews.put(SearchField.MFCusCrit3, cusCrit3Value);
        cusCrit4Value = (TextView) rootView.findViewById(R.id.mf_CusCrit4_value);
        valueViews.put(SearchField.MFCusCrit4, cusCrit4Value);
        cusCrit5Value = (TextView) rootView.findViewById(R.id.mf_CusCrit5_value);
        valueViews.put(SearchField.MFCusCrit5, cusCrit5Value);
        cusCrit6Value = (TextView) rootView.findViewById(R.id.mf_CusCrit6_value);
        valueViews.put(SearchField.MFCusCrit6, cusCrit6Value);
        cusCrit7Value = (TextView) rootView.findViewById(R.id.mf_CusCrit7_value);
        valueViews.put(SearchField.MFCusCrit7, cusCrit7Value);
        cusCrit8Value = (TextView) rootView.findViewById(R.id.mf_CusCrit8_value);
        valueViews.put(SearchField.MFCusCrit8, cusCrit8Value);
        cusCrit9Value = (TextView) rootView.findViewById(R.id.mf_CusCrit9_value);
        valueViews.put(SearchField.MFCusCrit9, cusCrit9Value);
        cusCrit10Value = (TextView) rootView.findViewById(R.id.mf_CusCrit10_value);
        valueViews.put(SearchField.MFCusCrit10, cusCrit10Value);
        cusCrit11Value = (TextView) rootView.findViewById(R.id.mf_CusCrit11_value);
        valueViews.put(SearchField.MFCusCrit11, cusCrit11Value);
        cusCrit12Value = (TextView) rootView.findViewById(R.id.mf_CusCrit12_value);
        valueViews.put(SearchField.MFCusCrit12, cusCrit12Value);
        cusCrit13Value = (TextView) rootView.findViewById(R.id.mf_CusCrit13_value);
        valueViews.put(SearchField.MFCusCrit13, cusCrit13Value);
        cusCrit14Value = (TextView) rootView.findViewById(R.id.mf_CusCrit14_value);
        valueViews.put(SearchField.MFCusCrit14, cusCrit14Value);
        cusCrit15Value = (TextView) rootView.findViewById(R.id.mf_CusCrit15_value);
        valueViews.put(SearchField.MFCusCrit15, cusCrit15Value);
        cusCrit16Value = (TextView) rootView.findViewById(R.id.mf_CusCrit16_value);
        valueViews.put(SearchField.MFCusCrit16, cusCrit16Value);
        cusCrit17Value = (TextView) rootView.findViewById(R.id.mf_CusCrit17_value);
        valueViews.put(SearchField.MFCusCrit17, cusCrit17Value);
        cusCrit18Value = (TextView) rootView.findViewById(R.id.mf_CusCrit18_value);
        valueViews.put(SearchField.MFCusCrit18, cusCrit18Value);
        artCrit1Value = (TextView) rootView.findViewById(R.id.mf_ArtCrit1_value);
        valueViews.put(SearchField.MFArtCrit1, artCrit1Value);
        artCrit2Value = (TextView) rootView.findViewById(R.id.mf_ArtCrit2_value);
        valueViews.put(SearchField.MFArtCrit2, artCrit2Value);
        artCrit3Value = (TextView) rootView.findViewById(R.id.mf_ArtCrit3_value);
        valueViews.put(SearchField.MFArtCrit3, artCrit3Value);
        artCrit4Value = (TextView) rootView.findViewById(R.id.mf_ArtCrit4_value);
        valueViews.put(SearchField.MFArtCrit4, artCrit4Value);
        artCrit5Value = (TextView) rootView.findViewById(R.id.mf_ArtCrit5_value);
        valueViews.put(SearchField.MFArtCrit5, artCrit5Value);
        artCrit6Value = (TextView) rootView.findViewById(R.id.mf_ArtCrit6_value);
        valueViews.put(SearchField.MFArtCrit6, artCrit6Value);
        artCrit7Value = (TextView) rootView.findViewById(R.id.mf_ArtCrit7_value);
        valueViews.put(SearchField.MFArtCrit7, artCrit7Value);
        artCrit8Value = (TextView) rootView.findViewById(R.id.mf_ArtCrit8_value);
        valueViews.put(SearchField.MFArtCrit8, artCrit8Value);
        artCrit9Value = (TextView) rootView.findViewById(R.id.mf_ArtCrit9_value);
        valueViews.put(SearchField.MFArtCrit9, artCrit9Value);
        artCrit10Value = (TextView) rootView.findViewById(R.id.mf_ArtCrit10_value);
        valueViews.put(SearchField.MFArtCrit10, artCrit10Value);
        artCrit11Value = (TextView) rootView.findViewById(R.id.mf_ArtCrit11_value);
        valueViews.put(SearchField.MFArtCrit11, artCrit11Value);
        artCrit12Value = (TextView) rootView.findViewById(R.id.mf_ArtCrit12_value);
        valueViews.put(SearchField.MFArtCrit12, artCrit12Value);
        artCrit13Value = (TextView) rootView.findViewById(R.id.mf_ArtCrit13_value);
        valueViews.put(SearchField.MFArtCrit13, artCrit13Value);
        artCrit14Value = (TextView) rootView.findViewById(R.id.mf_ArtCrit14_value);
        valueViews.put(SearchField.MFArtCrit14, artCrit14Value);
        artCrit15Value = (TextView) rootView.findViewById(R.id.mf_ArtCrit15_value);
        valueViews.put(SearchField.MFArtCrit15, artCrit15Value);
        artCrit16Value = (TextView) rootView.findViewById(R.id.mf_ArtCrit16_value);
        valueViews.put(SearchField.MFArtCrit16, artCrit16Value);
        artCrit17Value = (TextView) rootView.findViewById(R.id.mf_ArtCrit17_value);
        valueViews.put(SearchField.MFArtCrit17, artCrit17Value);
        artCrit18Value = (TextView) rootView.findViewById(R.id.mf_ArtCrit18_value);
        valueViews.put(SearchField.MFArtCrit18, artCrit18Value);
        artCrit19Value = (TextView) rootView.findViewById(R.id.mf_ArtCrit19_value);
        valueViews.put(SearchField.MFArtCrit19, artCrit19Value);
        artCrit20Value = (TextView) rootView.findViewById(R.id.mf_ArtCrit20_value);
        valueViews.put(SearchField.MFArtCrit20, artCrit20Value);
        artCrit21Value = (TextView) rootView.findViewById(R.id.mf_ArtCrit21_value);
        valueViews.put(SearchField.MFArtCrit21, artCrit21Value);
        // Writes the criterion names into the value views before loadFilters runs. A criterion
        // without a session name gets "", but its views are still shown when its filter has a
        // value, because bindFilterValue decides visibility from the value alone. Example: with a
        // session name for article criterion 3 and a saved MFArtCrit3 value, the value view shows
        // that name and the label view shows the saved value.
        artCrit1Value.setText(getArticleCriterion(1));
        artCrit2Value.setText(getArticleCriterion(2));
        artCrit3Value.setText(getArticleCriterion(3));
        artCrit4Value.setText(getArticleCriterion(4));
        artCrit5Value.setText(getArticleCriterion(5));
        artCrit6Value.setText(getArticleCriterion(6));
        artCrit7Value.setText(getArticleCriterion(7));
        artCrit8Value.setText(getArticleCriterion(8));
        artCrit9Value.setText(getArticleCriterion(9));
        artCrit10Value.setText(getArticleCriterion(10));
        artCrit11Value.setText(getArticleCriterion(11));
        artCrit12Value.setText(getArticleCriterion(12));
        artCrit13Value.setText(getArticleCriterion(13));
        artCrit14Value.setText(getArticleCriterion(14));
        artCrit15Value.setText(getArticleCriterion(15));
        artCrit16Value.setText(getArticleCriterion(16));
        artCrit17Value.setText(getArticleCriterion(17));
        artCrit18Value.setText(getArticleCriterion(18));
        artCrit19Value.setText(getArticleCriterion(19));
        artCrit20Value.setText(getArticleCriterion(20));
        artCrit21Value.setText(getArticleCriterion(21));
        cusCrit1Value.setText(getCustomerCriterion(1));
        cusCrit2Value.setText(getCustomerCriterion(2));
        cusCrit3Value.setText(getCustomerCriterion(3));
        cusCrit4Value.setText(getCustomerCriterion(4));
        cusCrit5Value.setText(getCustomerCriterion(5));
        cusCrit6Value.setText(getCustomerCriterion(6));
        cusCrit7Value.setText(getCustomerCriterion(7));
        cusCrit8Value.setText(getCustomerCriterion(8));
        cusCrit9Value.setText(getCustomerCriterion(9));
        cusCrit10Value.setText(getCustomerCriterion(10));
        cusCrit11Value.setText(getCustomerCriterion(11));
        cusCrit12Value.setText(getCustomerCriterion(12));
        cusCrit13Value.setText(getCustomerCriterion(13));
        cusCrit14Value.setText(getCustomerCriterion(14));
        cusCrit15Value.setText(getCustomerCriterion(15));
        cusCrit16Value.setText(getCustomerCriterion(16));
        cusCrit17Value.setText(getCustomerCriterion(17));
        cusCrit18Value.setText(getCustomerCriterion(18));
        // Must stay last: loadFilters reads labelViews, valueViews, the section containers and the
        // label fields, all filled above.
        loadFilters();
    }
    // Returns the name of the n-th customer criterion, or "" when it is not set.
    public final String getCustomerCriterion(int n) {
        // The session singleton is fetched on every call, so onViewCreated's 18 calls each look it
        // up again and pick up the current labels. criteriaLabels is read without a null check, so
        // it must be set before the view is created.
        CriteriaLabels names = SessionManager.getInstance(activity).criteriaLabels;
        // Cases 1 to 9 read cr1 to cr9 and cases 10 to 18 read c10 to c18, so the field name
        // changes at 10: n = 9 reads names.cr9 and n = 10 reads names.c10.
        switch (n) {
            case 1:
                String value = names.cr1;
                // Null and the empty string both become "", so callers never receive null and
                // setText on the result clears the view. A name made only of spaces is not empty
                // and is returned as it stands.
                if (value != null && !value.equals("")) {
                    return value;
                } else {
                    return "";
                }
            case 2:
                value = names.cr2;
                if (value != null && !value.equals("")) {
                    return value;
                } else {
                    return "";
                }
            case 3:
                value = names.cr3;
                if (value != null && !value.equals("")) {
                    return value;
                } else {
                    return "";
                }
            case 4:
                value = names.cr4;
                if (value != null && !value.equals("")) {
                    return value;
                } else {
                    return "";
                }
            case 5:
                value = names.cr5;
                if (value != null && !value.equals("")) {
                    return value;
                } else {
                    return "";
                }
            case 6:
                value = names.cr6;
                if (value != null && !value.equals("")) {
                    return value;
                } else {
                    return "";
                }
            case 7:
                value = names.cr7;
                if (value != null && !value.equals("")) {
                    return value;
                } else {
                    return "";
                }
            case 8:
                value = names.cr8;
                if (value != null && !value.equals("")) {
                    return value;
                } else {
                    return "";
                }
            case 9:
                value = names.cr9;
                if (value != null && !value.equals("")) {
                    return value;
                } else {
                    return "";
                }
            case 10:
                value = names.c10;
                if (value != null && !value.equals("")) {
                    return value;
                } else {
                    return "";
                }
            case 11:
                value = names.c11;
                if (value != null && !value.equals("")) {
                    return value;
                } else {
                    return "";
                }
            case 12:
                value = names.c12;
                if (value != null && !value.equals("")) {
                    return value;
                } else {
                    return "";
                }
            case 13:
                value = names.c13;
                if (value != null && !value.equals("")) {
                    return value;
                } else {
                    return "";
                }
            case 14:
                value = names.c14;
                if (value != null && !value.equals("")) {
                    return value;
                } else {
                    return "";
                }
            case 15:
                value = names.c15;
                if (value != null && !value.equals("")) {
                    return value;
                } else {
                    return "";
                }
            case 16:
                value = names.c16;
                if (value != null && !value.equals("")) {
                    return value;
                } else {
                    return "";
                }
            case 17:
                value = names.c17;
                if (value != null && !value.equals("")) {
                    return value;
                } else {
                    return "";
                }
            case 18:
                value = names.c18;
                if (value != null && !value.equals("")) {
                    return value;
                } else {
                    return "";
                }
            // Any n outside 1 to 18, such as 0, a negative number or 19, ends here and yields ""
            // without reading names.
            default:
                return "";
        }
    }
    // Returns the name of the n-th article criterion, or "" when it is not set.
    public final String getArticleCriterion(int n) {
        // Same lookup as getCustomerCriterion but against articleLabels and with 21 cases;
        // articleLabels is read without a null check, so it must be set before the view is
        // created.
        ArticleLabels names = SessionManager.getInstance(activity).articleLabels;
        // As with the customer getter, cr1 to cr9 serve cases 1 to 9 and c10 to c21 serve cases 10
        // to 21; n = 21 reads names.c21.
        switch (n) {
            case 1:
                String value = names.cr1;
                // Null or "" become "", so each article value view receives either a real name or
                // an empty string, never null.
                if (value != null && !value.equals("")) {
                    return value;
                } else {
                    return "";
                }
            case 2:
                value = names.cr2;
                if (value != null && !value.equals("")) {
                    return value;
                } else {
                    return "";
                }
            case 3:
                value = names.cr3;
                if (value != null && !value.equals("")) {
                    return value;
                } else {
                    return "";
                }
            case 4:
                value = names.cr4;
                if (value != null && !value.equals("")) {
                    return value;
                } else {
                    return "";
                }
            case 5:
                value = names.cr5;
                if (value != null && !value.equals("")) {
                    return value;
                } else {
                    return "";
                }
            case 6:
                value = names.cr6;
                if (value != null && !value.equals("")) {
                    return value;
                } else {
                    return "";
                }
            case 7:
                value = names.cr7;
                if (value != null && !value.equals("")) {
                    return value;
                } else {
                    return "";
                }
            case 8:
                value = names.cr8;
                if (value != null && !value.equals("")) {
                    return value;
                } else {
                    return "";
                }
            case 9:
                value = names.cr9;
                if (value != null && !value.equals("")) {
                    return value;
                } else {
                    return "";
                }
            case 10:
                value = names.c10;
                if (value != null && !value.equals("")) {
                    return value;
                } else {
                    return "";
                }
            case 11:
                value = names.c11;
                if (value != null && !value.equals("")) {
                    return value;
                } else {
                    return "";
                }
            case 12:
                value = names.c12;
                if (value != null && !value.equals("")) {
                    return value;
                } else {
                    return "";
                }
            case 13:
                value = names.c13;
                if (value != null && !value.equals("")) {
                    return value;
                } else {
                    return "";
                }
            case 14:
                value = names.c14;
                if (value != null && !value.equals("")) {
                    return value;
                } else {
                    return "";
                }
            case 15:
                value = names.c15;
                if (value != null && !value.equals("")) {
                    return value;
                } else {
                    return "";
                }
            case 16:
                value = names.c16;
                if (value != null && !value.equals("")) {
                    return value;
                } else {
                    return "";
                }
            case 17:
                value = names.c17;
                if (value != null && !value.equals("")) {
                    return value;
                } else {
                    return "";
                }
            case 18:
                value = names.c18;
                if (value != null && !value.equals("")) {
                    return value;
                } else {
                    return "";
                }
            case 19:
                value = names.c19;
                if (value != null && !value.equals("")) {
                    return value;
                } else {
                    return "";
                }
            case 20:
                value = names.c20;
                if (value != null && !value.equals("")) {
                    return value;
                } else {
                    return "";
                }
            case 21:
                value = names.c21;
                if (value != null && !value.equals("")) {
                    return value;
                } else {
                    return "";
                }
            // Out-of-range n, for example 0 or 22, returns "" without reading names.
            default:
                return "";
        }
    }

    /**
     * Rebuilds the summary from scratch on each call: sets the header from the session settings,
     * resets every filter value to "", copies values from the argument map when there is one,
     * binds all 63 fields and recomputes the section visibility. It needs onViewCreated to have
     * run first, because it writes into titleView, countView and the views in both maps; an
     * earlier call would throw on a null reference.
     */
    public final void loadFilters() {
        OrderSettings settings = SessionManager.getInstance(activity).settings;
        String salesType = settings.periodType;
        // periodType is compared without regard to case and with the literal on the left, so a
        // null periodType fails all three tests instead of throwing. Example: "exer" selects
        // search_criteria_label_period, while "MONTH" or null selects none and titleView keeps its
        // earlier text.
        if ("YEAR".equalsIgnoreCase(salesType)) {
            // SearchCriteriaFragment.this.getString is the same call as the plain getString in the
            // other branches; each reads a string resource and needs the fragment attached to a
            // context.
            titleView.setText(SearchCriteriaFragment.this.getString(R.string.search_criteria_label_year));
        } else if ("EXER".equalsIgnoreCase(salesType)) {
            titleView.setText(getString(R.string.search_criteria_label_period));
        } else if ("CAMP".equalsIgnoreCase(salesType)) {
            titleView.setText(getString(R.string.search_criteria_label_stock));
        }
        // String.valueOf turns valueLabelCode into text so setText receives a string whatever the
        // field's type; a numeric value of 12, for instance, is shown as "12".
        countView.setText(String.valueOf(settings.valueLabelCode));
        // Every value starts as "", so a fragment without arguments binds all fields as empty,
        // hides them, and leaves all three sections collapsed.
        noCustomerValue1 = "";
        classeCustomerValue1 = "";
        categoryCustomerValue1 = "";
        noArticleValue1 = "";
        familleArticleValue1 = "";
        sousFamilleArticleValue1 = "";
        surFamilleArticleValue1 = "";
        proprietaireArticleValue1 = "";
        fournisseurArticleValue1 = "";
        grTarifaireArticleValue1 = "";
        advancedSearchArticleValue1 = "";
        salesDateValue1 = "";
        salesPeriodValue1 = "";
        paysFacturationSaleValue1 = "";
        paysLivraisonSaleValue1 = "";
        zoneLivraisonSaleValue1 = "";
        tourneeSaleValue1 = "";
        representantSaleValue1 = "";
        searchFromSalesValue1 = "";
        searchToSalesValue1 = "";
        cusPaysFacturationValue1 = "";
        cusCpFacturationValue1 = "";
        cusPaysDeliveryValue1 = "";
        cusCpDeliveryValue1 = "";
        // The sizes match the criteria counts, with index i holding criterion i + 1. A smaller
        // array would throw in the assignments and bind calls below, which index up to 17 and 20.
        customerCriteria = new String[18];
        for (int i1 = 0; i1 < customerCriteria.length; i1++) {
            customerCriteria[i1] = "";
        }
        articleCriteria = new String[21];
        for (int i1 = 0; i1 < articleCriteria.length; i1++) {
            articleCriteria[i1] = "";
        }

        Bundle args = filterArguments;
        // Without arguments the "" defaults stand and no map is read.
        if (args != null) {
            // Replaces the empty map created in onViewCreated with the one stored in the bundle.
            // Whenever arguments exist, the bundle must hold an entry under the
            // extra_filter_values_map key: otherwise getSerializable gives null and the first get
            // below throws. The unchecked cast assumes the stored object is a HashMap keyed by
            // SearchField.
            savedFilters = (HashMap<SearchField, String>) args.getSerializable(SearchCriteriaFragment.this.getString(R.string.extra_filter_values_map));

            // Each get overwrites the "" default, so a constant the map lacks becomes null here,
            // and bindFilterValue hides that field just as it hides an empty one. Example: a map
            // holding only MFNoCustomer = "42" shows that one customer field, hides the other 62,
            // and leaves only the customer section visible.
            noCustomerValue1 = savedFilters.get(SearchField.MFNoCustomer);
            categoryCustomerValue1 = savedFilters.get(SearchField.MFCategoryCustomer);
            classeCustomerValue1 = savedFilters.get(SearchField.MFClasseCustomer);
            cusPaysFacturationValue1 = savedFilters.get(SearchField.MFCusPaysFacturation);
            cusCpFacturationValue1 = savedFilters.get(SearchField.MFCusCPFacturation);
            cusPaysDeliveryValue1 = savedFilters.get(SearchField.MFCusPaysDelivery);
            cusCpDeliveryValue1 = savedFilters.get(SearchField.MFCusCPDelivery);
            // Criterion k from the map goes to index k - 1; MFCusCrit18, for instance, lands in
            // customerCriteria[17], the last slot.
            customerCriteria[0] = savedFilters.get(SearchField.MFCusCrit1);
            customerCriteria[1] = savedFilters.get(SearchField.MFCusCrit2);
            customerCriteria[2] = savedFilters.get(SearchField.MFCusCrit3);
            customerCriteria[3] = savedFilters.get(SearchField.MFCusCrit4);
            customerCriteria[4] = savedFilters.get(SearchField.MFCusCrit5);
            customerCriteria[5] = savedFilters.get(SearchField.MFCusCrit6);
            customerCriteria[6] = savedFilters.get(SearchField.MFCusCrit7);
            customerCriteria[7] = savedFilters.get(SearchField.MFCusCrit8);
            customerCriteria[8] = savedFilters.get(SearchField.MFCusCrit9);
            customerCriteria[9] = savedFilters.get(SearchField.MFCusCrit10);
            customerCriteria[10] = savedFilters.get(SearchField.MFCusCrit11);
            customerCriteria[11] = savedFilters.get(SearchField.MFCusCrit12);
            customerCriteria[12] = savedFilters.get(SearchField.MFCusCrit13);
            customerCriteria[13] = savedFilters.get(SearchField.MFCusCrit14);
            customerCriteria[14] = savedFilters.get(SearchField.MFCusCrit15);
            customerCriteria[15] = savedFilters.get(SearchField.MFCusCrit16);
            customerCriteria[16] = savedFilters.get(SearchField.MFCusCrit17);
            customerCriteria[17] = savedFilters.get(SearchField.MFCusCrit18);

            noArticleValue1 = savedFilters.get(SearchField.MFNoArticle);
            familleArticleValue1 = savedFilters.get(SearchField.MFFamilleArticle);
            sousFamilleArticleValue1 = savedFilters.get(SearchField.MFSousFamilleArticle);
            surFamilleArticleValue1 = savedFilters.get(SearchField.MFSurFamilleArticle);
            proprietaireArticleValue1 = savedFilters.get(SearchField.MFProprietaireArticle);
            fournisseurArticleValue1 = savedFilters.get(SearchField.MFFournisseurArticle);
            grTarifaireArticleValue1 = savedFilters.get(SearchField.MFGrTarifaireArticle);
            advancedSearchArticleValue1 = savedFilters.get(SearchField.MFAdvancedSearchArticle);
            // Same offset for articles: MFArtCrit1 goes to articleCriteria[0] and MFArtCrit21 to
            // articleCriteria[20], the last slot.
            articleCriteria[0] = savedFilters.get(SearchField.MFArtCrit1);
            articleCriteria[1] = savedFilters.get(SearchField.MFArtCrit2);
            articleCriteria[2] = savedFilters.get(SearchField.MFArtCrit3);
            articleCriteria[3] = savedFilters.get(SearchField.MFArtCrit4);
            articleCriteria[4] = savedFilters.get(SearchField.MFArtCrit5);
            articleCriteria[5] = savedFilters.get(SearchField.MFArtCrit6);
            articleCriteria[6] = savedFilters.get(SearchField.MFArtCrit7);
            articleCriteria[7] = savedFilters.get(SearchField.MFArtCrit8);
            articleCriteria[8] = savedFilters.get(SearchField.MFArtCrit9);
            articleCriteria[9] = savedFilters.get(SearchField.MFArtCrit10);
            articleCriteria[10] = savedFilters.get(SearchField.MFArtCrit11);
            articleCriteria[11] = savedFilters.get(SearchField.MFArtCrit12);
            articleCriteria[12] = savedFilters.get(SearchField.MFArtCrit13);
            articleCriteria[13] = savedFilters.get(SearchField.MFArtCrit14);
            articleCriteria[14] = savedFilters.get(SearchField.MFArtCrit15);
            articleCriteria[15] = savedFilters.get(SearchField.MFArtCrit16);
            articleCriteria[16] = savedFilters.get(SearchField.MFArtCrit17);
            articleCriteria[17] = savedFilters.get(SearchField.MFArtCrit18);
            articleCriteria[18] = savedFilters.get(SearchField.MFArtCrit19);
            articleCriteria[19] = savedFilters.get(SearchField.MFArtCrit20);
            articleCriteria[20] = savedFilters.get(SearchField.MFArtCrit21);

            // Sale filters are read last; the order of these reads has no effect, since each one
            // writes its own field.
            salesDateValue1 = savedFilters.get(SearchField.MFSalesDate);
            salesPeriodValue1 = savedFilters.get(SearchField.MFSalesPeriod);
            paysFacturationSaleValue1 = savedFilters.get(SearchField.MFPaysFacturationSale);
            paysLivraisonSaleValue1 = savedFilters.get(SearchField.MFPaysLivraisonSale);
            zoneLivraisonSaleValue1 = savedFilters.get(SearchField.MFZoneLivraisonSale);
            tourneeSaleValue1 = savedFilters.get(SearchField.MFTourneeSale);
            representantSaleValue1 = savedFilters.get(SearchField.MFRepresentantSale);
            searchFromSalesValue1 = savedFilters.get(SearchField.MFSearchFromSales);
            searchToSalesValue1 = savedFilters.get(SearchField.MFSearchToSales);

        }

        // The binding order follows neither the enum nor the layout, but each call changes only
        // its own field's views, so the order affects only the section states between calls, not
        // the final result. Each call also reruns updateSectionVisibility.
        bindFilterValue(SearchField.MFCusPaysFacturation, cusPaysFacturationValue1);
        bindFilterValue(SearchField.MFCusCPFacturation, cusCpFacturationValue1);
        bindFilterValue(SearchField.MFCusPaysDelivery, cusPaysDeliveryValue1);
        bindFilterValue(SearchField.MFCusCPDelivery, cusCpDeliveryValue1);
        bindFilterValue(SearchField.MFNoCustomer, noCustomerValue1);
        bindFilterValue(SearchField.MFCategoryCustomer, categoryCustomerValue1);
        bindFilterValue(SearchField.MFClasseCustomer, classeCustomerValue1);
        bindFilterValue(SearchField.MFFamilleArticle, familleArticleValue1);
        bindFilterValue(SearchField.MFSousFamilleArticle, sousFamilleArticleValue1);
        bindFilterValue(SearchField.MFSurFamilleArticle, surFamilleArticleValue1);
        bindFilterValue(SearchField.MFGrTarifaireArticle, grTarifaireArticleValue1);
        bindFilterValue(SearchField.MFAdvancedSearchArticle, advancedSearchArticleValue1);
        bindFilterValue(SearchField.MFPaysFacturationSale, paysFacturationSaleValue1);
        bindFilterValue(SearchField.MFPaysLivraisonSale, paysLivraisonSaleValue1);
        bindFilterValue(SearchField.MFZoneLivraisonSale, zoneLivraisonSaleValue1);
        bindFilterValue(SearchField.MFTourneeSale, tourneeSaleValue1);
        bindFilterValue(SearchField.MFRepresentantSale, representantSaleValue1);
        bindFilterValue(SearchField.MFNoArticle, noArticleValue1);
        bindFilterValue(SearchField.MFFournisseurArticle, fournisseurArticleValue1);
        bindFilterValue(SearchField.MFProprietaireArticle, proprietaireArticleValue1);
        bindFilterValue(SearchField.MFSearchFromSales, searchFromSalesValue1);
        bindFilterValue(SearchField.MFSearchToSales, searchToSalesValue1);
        bindFilterValue(SearchField.MFSalesDate, salesDateValue1);
        bindFilterValue(SearchField.MFSalesPeriod, salesPeriodValue1);
        // Criteria are bound by array slot, with slot k - 1 feeding constant k; a shifted index
        // would show one criterion's value under another criterion's name.
        bindFilterValue(SearchField.MFCusCrit1, customerCriteria[0]);
        bindFilterValue(SearchField.MFCusCrit2, customerCriteria[1]);
        bindFilterValue(SearchField.MFCusCrit3, customerCriteria[2]);
        bindFilterValue(SearchField.MFCusCrit4, customerCriteria[3]);
        bindFilterValue(SearchField.MFCusCrit5, customerCriteria[4]);
        bindFilterValue(SearchField.MFCusCrit6, customerCriteria[5]);
        bindFilterValue(SearchField.MFCusCrit7, customerCriteria[6]);
        bindFilterValue(SearchField.MFCusCrit8, customerCriteria[7]);
        bindFilterValue(SearchField.MFCusCrit9, customerCriteria[8]);
        bindFilterValue(SearchField.MFCusCrit10, customerCriteria[9]);
        bindFilterValue(SearchField.MFCusCrit11, customerCriteria[10]);
        bindFilterValue(SearchField.MFCusCrit12, customerCriteria[11]);
        bindFilterValue(SearchField.MFCusCrit13, customerCriteria[12]);
        bindFilterValue(SearchField.MFCusCrit14, customerCriteria[13]);
        bindFilterValue(SearchField.MFCusCrit15, customerCriteria[14]);
        bindFilterValue(SearchField.MFCusCrit16, customerCriteria[15]);
        bindFilterValue(SearchField.MFCusCrit17, customerCriteria[16]);
        bindFilterValue(SearchField.MFCusCrit18, customerCriteria[17]);
        bindFilterValue(SearchField.MFArtCrit1, articleCriteria[0]);
        bindFilterValue(SearchField.MFArtCrit2, articleCriteria[1]);
        bindFilterValue(SearchField.MFArtCrit3, articleCriteria[2]);
        bindFilterValue(SearchField.MFArtCrit4, articleCriteria[3]);
        bindFilterValue(SearchField.MFArtCrit5, articleCriteria[4]);
        bindFilterValue(SearchField.MFArtCrit6, articleCriteria[5]);
        bindFilterValue(SearchField.MFArtCrit7, articleCriteria[6]);
        bindFilterValue(SearchField.MFArtCrit8, articleCriteria[7]);
        bindFilterValue(SearchField.MFArtCrit9, articleCriteria[8]);
        bindFilterValue(SearchField.MFArtCrit10, articleCriteria[9]);
        bindFilterValue(SearchField.MFArtCrit11, articleCriteria[10]);
        bindFilterValue(SearchField.MFArtCrit12, articleCriteria[11]);
        bindFilterValue(SearchField.MFArtCrit13, articleCriteria[12]);
        bindFilterValue(SearchField.MFArtCrit14, articleCriteria[13]);
        bindFilterValue(SearchField.MFArtCrit15, articleCriteria[14]);
        bindFilterValue(SearchField.MFArtCrit16, articleCriteria[15]);
        bindFilterValue(SearchField.MFArtCrit17, articleCriteria[16]);
        bindFilterValue(SearchField.MFArtCrit18, articleCriteria[17]);
        bindFilterValue(SearchField.MFArtCrit19, articleCriteria[18]);
        bindFilterValue(SearchField.MFArtCrit20, articleCriteria[19]);
        bindFilterValue(SearchField.MFArtCrit21, articleCriteria[20]);
         // By this point all 63 fields have been bound, so the section states set here reflect
         // every label.
         updateSectionVisibility();
    }

    // Hides each section when none of its filter fields is shown.
    public final void updateSectionVisibility() {
        // Only label visibility is tested, because bindFilterValue always sets a field's label and
        // value views together, so the label stands for the pair. A label that is INVISIBLE rather
        // than GONE counts as shown and keeps its section visible. This test covers 25 customer
        // labels: the 18 criteria and the 7 fixed fields.
        if (cusCrit1Label.getVisibility() == View.GONE &&
                cusCrit2Label.getVisibility() == View.GONE &&
                cusCrit3Label.getVisibility() == View.GONE &&
                cusCrit4Label.getVisibility() == View.GONE &&
                cusCrit5Label.getVisibility() == View.GONE &&
                cusCrit6Label.getVisibility() == View.GONE &&
                cusCrit7Label.getVisibility() == View.GONE &&
                cusCrit8Label.getVisibility() == View.GONE &&
                cusCrit9Label.getVisibility() == View.GONE &&
                cusCrit10Label.getVisibility() == View.GONE &&
                cusCrit11Label.getVisibility() == View.GONE &&
                cusCrit12Label.getVisibility() == View.GONE &&
                cusCrit13Label.getVisibility() == View.GONE &&
                cusCrit14Label.getVisibility() == View.GONE &&
                cusCrit15Label.getVisibility() == View.GONE &&
                cusCrit16Label.getVisibility() == View.GONE &&
                cusCrit17Label.getVisibility() == View.GONE &&
                cusCrit18Label.getVisibility() == View.GONE&&
                categoryCustomerLabel.getVisibility() == View.GONE &&
                noCustomerLabel.getVisibility() == View.GONE &&
                classeCustomerLabel.getVisibility() == View.GONE&&
                cusCpDeliveryLabel.getVisibility() == View.GONE &&
                cusPaysFacturationLabel.getVisibility() == View.GONE &&
                cusPaysDeliveryLabel.getVisibility() == View.GONE&&
                cusCpFacturationLabel.getVisibility() == View.GONE
        ) {
            customerSection.setVisibility(View.GONE);
        } else {
            // Showing the section needs just one visible customer label, for example MFNoCustomer
            // bound with "42".
            customerSection.setVisibility(View.VISIBLE);
        }
        // The article test covers 29 labels, the 21 criteria and the 8 fixed fields. A label added
        // to the article section must be added to this condition as well, or the section can
        // collapse while that label still holds a value.
        if (artCrit1Label.getVisibility() == View.GONE &&
                artCrit2Label.getVisibility() == View.GONE &&
                artCrit3Label.getVisibility() == View.GONE &&
                artCrit4Label.getVisibility() == View.GONE &&
                artCrit5Label.getVisibility() == View.GONE &&
                artCrit6Label.getVisibility() == View.GONE &&
                artCrit7Label.getVisibility() == View.GONE &&
                artCrit8Label.getVisibility() == View.GONE &&
                artCrit9Label.getVisibility() == View.GONE &&
                artCrit10Label.getVisibility() == View.GONE &&
                artCrit11Label.getVisibility() == View.GONE &&
                artCrit12Label.getVisibility() == View.GONE &&
                artCrit13Label.getVisibility() == View.GONE &&
                artCrit14Label.getVisibility() == View.GONE &&
                artCrit15Label.getVisibility() == View.GONE &&
                artCrit16Label.getVisibility() == View.GONE &&
                artCrit17Label.getVisibility() == View.GONE &&
                artCrit18Label.getVisibility() == View.GONE &&
                artCrit19Label.getVisibility() == View.GONE &&
                artCrit20Label.getVisibility() == View.GONE &&
                artCrit21Label.getVisibility() == View.GONE &&
                noArticleLabel.getVisibility() == View.GONE &&
                familleArticleLabel.getVisibility() == View.GONE &&
                sousFamilleArticleLabel.getVisibility() == View.GONE &&
                surFamilleArticleLabel.getVisibility() == View.GONE &&
                fournisseurArticleLabel.getVisibility() == View.GONE &&
                proprietaireArticleLabel.getVisibility() == View.GONE &&
                grTarifaireArticleLabel.getVisibility() == View.GONE &&
                advancedSearchArticleLabel.getVisibility() == View.GONE) {
            articleSection.setVisibility(View.GONE);
        } else {
            articleSection.setVisibility(View.VISIBLE);
        }
        // The sale test covers the 9 sale labels; this section has no numbered criteria.
        if (paysFacturationSaleLabel.getVisibility() == View.GONE &&
                paysLivraisonSaleLabel.getVisibility() == View.GONE &&
                zoneLivraisonSaleLabel.getVisibility() == View.GONE &&
                tourneeSaleLabel.getVisibility() == View.GONE &&
                representantSaleLabel.getVisibility() == View.GONE &&
                searchFromSalesLabel.getVisibility() == View.GONE &&
                searchToSalesLabel.getVisibility() == View.GONE &&
                salesDateLabel.getVisibility() == View.GONE &&
                salesPeriodLabel.getVisibility() == View.GONE

        ) {
            saleSection.setVisibility(View.GONE);
        } else {
            saleSection.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows or hides one field. A value counts as set unless it is null, the empty string or the
     * text "null", which is treated the same as an absent value. When set, both views become
     * visible and the value is written into the label view, while the value view keeps its text,
     * which for criteria is the name set in onViewCreated. When unset, the label is cleared and
     * both views are hidden. Either way the section visibility is recomputed, so a single call on
     * its own leaves the sections consistent.
     */
    public final void bindFilterValue(SearchField field, String value) {
        // Both lookups require that field was registered in onViewCreated; an unregistered field
        // gives null and the setVisibility calls below throw.
        TextView labelView = labelViews.get(field);
        TextView valueView = valueViews.get(field);

        // The literal-first equals calls cannot throw on null, and the explicit null test keeps
        // null away from setText. Example: a single space counts as set and is shown, while "null"
        // and "" are hidden.
        if (value != null && !"null".equals(value) && !"".equals(value)) {
            labelView.setVisibility(View.VISIBLE);
            valueView.setVisibility(View.VISIBLE);
            labelView.setText(value);
        } else {
            // The label text is cleared before the views are hidden, so the view no longer holds
            // the old value.
            labelView.setText("");
            valueView.setVisibility(View.GONE);
            labelView.setVisibility(View.GONE);
        }
        // Each call scans all 63 labels, and loadFilters makes 63 such calls, but this keeps the
        // sections right when bindFilterValue is called on its own.
        updateSectionVisibility();
    }

    /**
     * Keys for labelViews, valueViews and the filter map read from the bundle. The 63 constants
     * are 24 fixed filters followed by 18 customer and 21 article criteria. Java serializes enum
     * constants by name, so when the map is serialized, a renamed constant can no longer be
     * matched to an entry written under the old name.
     */
    public enum SearchField {
        /**
         * The first 24 constants are the fixed filters, each bound in loadFilters from its own
         * Value1 field.
         */
        MFNoCustomer,
        MFClasseCustomer,
        MFCategoryCustomer,
        MFCusPaysFacturation,
        MFCusCPFacturation,
        MFCusPaysDelivery,
        MFCusCPDelivery,
        MFNoArticle,
        MFFamilleArticle,
        MFSousFamilleArticle,
        MFSurFamilleArticle,
        MFFournisseurArticle,
        MFProprietaireArticle,
        MFGrTarifaireArticle,
        MFAdvancedSearchArticle,
        MFPaysFacturationSale,
        MFPaysLivraisonSale,
        MFZoneLivraisonSale,
        MFTourneeSale,
        MFRepresentantSale,
        MFSearchFromSales,
        MFSearchToSales,
        MFSalesDate,
        MFSalesPeriod,
        /**
         * Customer criteria 1 to 18, held in customerCriteria[0] to customerCriteria[17].
         */
        MFCusCrit1,
        MFCusCrit2,
        MFCusCrit3,
        MFCusCrit4,
        MFCusCrit5,
        MFCusCrit6,
        MFCusCrit7,
        MFCusCrit8,
        MFCusCrit9,
        MFCusCrit10,
        MFCusCrit11,
        MFCusCrit12,
        MFCusCrit13,
        MFCusCrit14,
        MFCusCrit15,
        MFCusCrit16,
        MFCusCrit17,
        MFCusCrit18,
        /**
         * Article criteria 1 to 21, held in articleCriteria[0] to articleCriteria[20].
         */
        MFArtCrit1,
        MFArtCrit2,
        MFArtCrit3,
        MFArtCrit4,
        MFArtCrit5,
        MFArtCrit6,
        MFArtCrit7,
        MFArtCrit8,
        MFArtCrit9,
        MFArtCrit10,
        MFArtCrit11,
        MFArtCrit12,
        MFArtCrit13,
        MFArtCrit14,
        MFArtCrit15,
        MFArtCrit16,
        MFArtCrit17,
        MFArtCrit18,
        MFArtCrit19,
        MFArtCrit20,
        MFArtCrit21
    }
}
