package fr.fendato.android.dialogs;

import fr.fendato.android.nd2.R;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.preference.DialogPreference;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.DragEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import fr.fendato.android.objects.LinearLayoutListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import unnamed.ColumnHelper;
import unnamed.DragListener;
import unnamed.DragState;
import unnamed.ItemClickListener;
import unnamed.LongClickListener;
import unnamed.SessionManager;
import unnamed.SqlBuilder;

/**
 * Preference dialog that edits the default sort for customers, articles or grouped lines. It uses
 * two lists: selected sorts and available sorts. Items move between them by drag and drop.
 * Validate writes both lists back to SharedPreferences as comma-joined strings.
 */
public class DialogPref_DefaultSort extends DialogPreference implements View.OnClickListener
{
    /**
     * Chooses which preference keys and default arrays the dialog reads and writes. It must be set
     * before the dialog view is built.
     */
    public enum SortKind
    {
        Customer, Article, GroupLines
    }

    public final Context context;
    public final Resources resources;
    public final SharedPreferences preferences;
    /**
     * Read once in the constructor from preferences. In GroupLines mode, any sort code equal to
     * one of these two keys is left out of the available list and out of the saved current group
     * sort.
     */
    public final String familyCodeKey, underFamilyCodeKey;   //familles d'articles ? utiliser pour les tris

    /**
     * These keys are static, so every instance overwrites them with the same resource strings in
     * its constructor. Any instance can then use them.
     */
    public static String customerSelectedKey, customerAvailableKey, customerLabelsKey, customerOrderKey;
    public static String articleSelectedKey, articleAvailableKey, articleLabelsKey, articleOrderKey;
    public static String groupSelectedKey, groupAvailableKey, groupLabelsKey, groupOrderKey;

    public SortAdapter selectedAdapter, availableAdapter;
    public ArrayList selectedItems, availableItems;
    /**
     * Only availableLabels and availableOrders get an initial list here. The others stay null
     * until buildLists runs.
     */
    public ArrayList selectedLabels, availableLabels = new ArrayList<>();
    public ArrayList selectedOrders, availableOrders = new ArrayList<>();
    public ListView selectedListView, availableListView;
    public LinearLayoutListView selectedLayout, availableLayout;
    public TextView titleView;

    public final LongClickListener longClickListener = new LongClickListener();
    public final ItemClickListener itemClickListener = new ItemClickListener(this, 0);
    public final DragListener dragListener = new DragListener(DialogPref_DefaultSort.this);

    public final int grayColor, backgroundColor;

    public DialogPref_DefaultSort(Context context, AttributeSet attributeSet)
    {
        super(context, attributeSet);
        setDialogLayoutResource(R.layout.dialog_default_sort);
        this.context = context;
        resources = context.getResources();
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
        customerSelectedKey = context.getString(R.string.preference_key_customerDefaultSort_selectedSorts);
        customerAvailableKey = context.getString(R.string.preference_key_customerDefaultSort_availableSorts);
        customerLabelsKey = context.getString(R.string.preference_key_customerDefaultSort_sortLabels);
        customerOrderKey = context.getString(R.string.preference_key_customerDefaultSort_sortOrder);
        articleSelectedKey = context.getString(R.string.preference_key_articleDefaultSort_selectedSorts);
        articleAvailableKey = context.getString(R.string.preference_key_articleDefaultSort_availableSorts);
        articleLabelsKey = context.getString(R.string.preference_key_articleDefaultSort_sortLabels);
        articleOrderKey = context.getString(R.string.preference_key_articleDefaultSort_sortOrder);
        groupSelectedKey = context.getString(R.string.preference_key_groupDefaultSort_selectedSorts);
        groupAvailableKey = context.getString(R.string.preference_key_groupDefaultSort_availableSorts);
        groupLabelsKey = context.getString(R.string.preference_key_groupDefaultSort_sortLabels);
        groupOrderKey = context.getString(R.string.preference_key_groupDefaultSort_sortOrder);
        grayColor = resources.getColor(android.R.color.darker_gray);
        backgroundColor = resources.getColor(android.R.color.background_light);
        String familyCodePref = resources.getString(R.string.preferences_preimplementation_articlesFamilyCode);
        // The fallbacks apply when the preference was never written, so the family code defaults
        // to ARTFAMILYCODE and the under-family code to ARTUNDERFAMILY.
        familyCodeKey = preferences.getString(familyCodePref, "ARTFAMILYCODE");
        String underFamilyCodePref = resources.getString(R.string.preferences_preimplementation_articlesUnderFamilyCode);
        underFamilyCodeKey = preferences.getString(underFamilyCodePref, "ARTUNDERFAMILY");
    }

    /**
     * It stays null until assigned. The switch statements in buildLists, onClick and
     * onPrepareDialogBuilder depend on it being set first.
     */
    public SortKind sortKind;

    @Override
    public final void onClick(View view)
    {
        switch (view.getId())
        {
            case R.id.button_default_sort_validate:
                //construction des prefs avec les listes comme donn?es
                StringBuilder selectedPrefs = new StringBuilder();
                StringBuilder availablePrefs = new StringBuilder();
                StringBuilder orderPrefs = new StringBuilder();

                StringBuilder selectedLabelsPrefs = new StringBuilder();
                StringBuilder selectedItemsPrefs = new StringBuilder();
                StringBuilder availableItemsPrefs = new StringBuilder();
                boolean upperFamilyUsed = false;

                // Each list is joined with commas and the trailing comma is then removed, e.g.
                // ["A","B"] becomes "A,B". An empty list gives "". buildLists splits on "," to
                // read it back, so an entry containing a comma would come back as two entries.
                for (Object item : selectedItems) selectedPrefs.append((String) item).append(",");
                int length = selectedPrefs.length();
                if (length > 0) selectedPrefs.deleteCharAt(length - 1);
                for (Object item : availableItems) availablePrefs.append((String) item).append(",");
                length = availablePrefs.length();
                if (length > 0) availablePrefs.deleteCharAt(length - 1);
                // The string built from selectedLabels is stored under the *LabelsKey. The one
                // built from selectedOrders (selectedLabelsPrefs) is stored under the *OrderKey.
                // buildLists reads them back under the same pairing, so the two must be kept
                // matched.
                for (Object label : selectedLabels) orderPrefs.append((String) label).append(",");
                length = orderPrefs.length();
                if (length > 0) orderPrefs.deleteCharAt(length - 1);

                // Only GroupLines derives extra values from each order entry. The other kinds use
                // just the plain joined string.
                for (Object sort : selectedOrders)
                {
                    selectedLabelsPrefs.append((String) sort).append(",");
                    if (sortKind == SortKind.GroupLines)
                    {
                        // The column that ColumnHelper extracts from the order entry is compared
                        // against known codes.
                        String theSort = ColumnHelper.extractColumn(5, 0, (String) sort);
                        if (theSort.equals("PARUPPERFAMILYCODE")) upperFamilyUsed = true;

                        // Stock columns, article designation and the two family keys are kept out
                        // of the current group sort string. Everything else chosen goes into it in
                        // selection order.
                        if (!theSort.equals("STOSTOCKPHYSIQUE") && !theSort.equals("STOSTOCKDISPO") && !theSort.equals("STOSTOCKDISPOPOTENTIEL")
                                && !theSort.equals(familyCodeKey) && !theSort.equals(underFamilyCodeKey) && !theSort.equals("ARTICLEDESIGNATION"))
                            selectedItemsPrefs.append(theSort).append(",");
                        // The current group available sort keeps the full order entry, such as
                        // "ARTSIZE  ASC". Only the two family keys are dropped.
                        if (!theSort.equals(familyCodeKey) && !theSort.equals(underFamilyCodeKey))
                            availableItemsPrefs.append((String) sort).append(",");
                    }
                }
                length = selectedLabelsPrefs.length();
                if (length > 0) selectedLabelsPrefs.deleteCharAt(length - 1);
                length = selectedItemsPrefs.length();
                if (length > 0) selectedItemsPrefs.deleteCharAt(length - 1);
                length = availableItemsPrefs.length();
                if (length > 0) availableItemsPrefs.deleteCharAt(length - 1);


                // All values for one kind are written in a single editor and applied together.
                // Cancel therefore writes nothing.
                SharedPreferences.Editor editor = getEditor();
                switch (sortKind)
                {
                    case Customer:
                        editor.putString(customerSelectedKey, selectedPrefs.toString());
                        editor.putString(customerAvailableKey, availablePrefs.toString());
                        editor.putString(customerLabelsKey, orderPrefs.toString());
                        editor.putString(customerOrderKey, selectedLabelsPrefs.toString());
                        break;
                    case Article:
                        editor.putString(articleSelectedKey, selectedPrefs.toString());
                        editor.putString(articleAvailableKey, availablePrefs.toString());
                        editor.putString(articleLabelsKey, orderPrefs.toString());
                        editor.putString(articleOrderKey, selectedLabelsPrefs.toString());
                        break;
                    case GroupLines:
                        editor.putString(groupSelectedKey, selectedPrefs.toString());
                        editor.putString(groupAvailableKey, availablePrefs.toString());
                        editor.putString(groupLabelsKey, orderPrefs.toString());
                        editor.putString(groupOrderKey, selectedLabelsPrefs.toString());
                        // GroupLines also publishes derived values under keys that are not
                        // specific to this dialog. These include whether the upper family code was
                        // among the selected sorts.
                        editor.putString(context.getString(R.string.preference_key_currentGroupSort), selectedItemsPrefs.toString());
                        editor.putString(context.getString(R.string.preference_key_currentGroupAvailableSort), availableItemsPrefs.toString());
                        editor.putBoolean(context.getString(R.string.preference_key_currentGroupUpperFamilyUsed), upperFamilyUsed);
                        break;
                }
                editor.apply();
                getDialog().dismiss();
                break;

            // Reset calls buildLists again, which reloads the last saved preferences and not the
            // built-in defaults. Defaults appear only for lists that were never saved. New
            // adapters are required because buildLists replaces the list objects the old adapters
            // held.
            case R.id.button_default_sort_reset:
                buildLists();
                selectedAdapter = new SortAdapter(DialogPref_DefaultSort.this, context, 1, selectedItems, availableItems);
                availableAdapter = new SortAdapter(DialogPref_DefaultSort.this, context, 2, selectedLabels, selectedOrders);
                selectedListView.setAdapter(selectedAdapter);
                availableListView.setAdapter(availableAdapter);
                break;

            case R.id.button_default_sort_cancel:
                getDialog().dismiss();
                break;
        }
    }

    @Override
    public final View onCreateDialogView()
    {
        View view = super.onCreateDialogView();
        // The lists must exist before the adapters below are created over them.
        buildLists();
        selectedListView = (ListView) view.findViewById(R.id.list_view_selected_sort);
        availableListView = (ListView) view.findViewById(R.id.list_view_available_sort);
        // Removing dividers and always showing scrollbars applies to both lists alike.
        selectedListView.setDivider(null);
        selectedListView.setScrollbarFadingEnabled(false);
        availableListView.setDivider(null);
        availableListView.setScrollbarFadingEnabled(false);

        selectedLayout = (LinearLayoutListView) view.findViewById(R.id.dialog_default_sort_selected_layout);
        availableLayout = (LinearLayoutListView) view.findViewById(R.id.dialog_default_sort_available_layout);
        // Both container layouts accept drops. A drop on empty space in a layout appends to the
        // end (see handleDrop).
        selectedLayout.setOnDragListener(dragListener);
        availableLayout.setOnDragListener(dragListener);
        selectedLayout.setListView(selectedListView);
        availableLayout.setListView(availableListView);

        selectedAdapter = new SortAdapter(this, context, 1, selectedItems, availableItems);
        availableAdapter = new SortAdapter(this, context, 2, selectedLabels, selectedOrders);
        selectedListView.setAdapter(selectedAdapter);
        availableListView.setAdapter(availableAdapter);
        selectedListView.setOnItemLongClickListener(longClickListener);
        availableListView.setOnItemLongClickListener(longClickListener);
        // Item clicks on the second list are handled only in GroupLines mode.
        if (sortKind == SortKind.GroupLines) availableListView.setOnItemClickListener(itemClickListener);

        ImageButton button = (ImageButton) view.findViewById(R.id.button_default_sort_validate);
        button.setOnClickListener(this);
        button = (ImageButton) view.findViewById(R.id.button_default_sort_cancel);
        button.setOnClickListener(this);
        button = (ImageButton) view.findViewById(R.id.button_default_sort_reset);
        button.setOnClickListener(this);

        titleView = (TextView) view.findViewById(R.id.text_view_dialog_title);

        return view;
    }

    @Override
    public final void onPrepareDialogBuilder(AlertDialog.Builder builder)
    {
        // The standard title and buttons are cleared because the custom layout has its own title
        // view and validate, cancel and reset buttons.
        builder.setTitle("");
        builder.setPositiveButton(null, null);
        builder.setNegativeButton(null, null);
        // titleView is set only once onCreateDialogView has run. Before that, the title is simply
        // not set.
        if (titleView != null)
            switch (sortKind)
            {
                case Article:
                    titleView.setText(resources.getString(R.string.string_dialogTitle_articlesDefaultSort));
                    break;
                case Customer:
                    titleView.setText(resources.getString(R.string.string_dialogTitle_customersDefaultSort));
                    break;
                case GroupLines:
                    titleView.setText(resources.getString(R.string.string_dialogTitle_groupLinesDefaultSort));
                    break;
            }
        super.onPrepareDialogBuilder(builder);
    }

    /**
     * Rebuilds every list from preferences, falling back to defaults. If a preference is null
     * (never saved), the defaults are used. If it is an empty string (saved while empty), the list
     * stays empty.
     */
    public final void buildLists()
    {
        //raz de la structure (du contr?le des donn?es en fait)
        selectedItems = new ArrayList<>();
        selectedLabels = new ArrayList<>();
        availableItems = new ArrayList<>();
        selectedOrders = new ArrayList<>();

        String[] defaultSelected = null;
        String[] defaultAvailable = null;
        String theSelected = null;
        String theAvailable = null;
        String theLabels = null;
        String theOrders = null;

        //ici les tableaux par d?faut sont construits ? partir des strings.xml/pref.xml, ils seront plus tard remplis par les pr?f?rences
        switch (sortKind)
        {
            case Customer:
                defaultSelected = resources.getStringArray(R.array.array_customers_default_sort_selected);
                theSelected = preferences.getString(customerSelectedKey, null);

                defaultAvailable = resources.getStringArray(R.array.array_customers_default_sort_available);
                theAvailable = preferences.getString(customerAvailableKey, null);

                theLabels = preferences.getString(customerLabelsKey, resources.getString(R.string.summary_pref_customer_default_sort));
                theOrders = preferences.getString(customerOrderKey, "CUSNOCUSTOMER");
                break;

            case Article:
                SessionManager sm = SessionManager.getInstance(context);
                // The article defaults hold five entries: three labels from the session and two
                // labels that have a code suffix appended.
                defaultSelected = new String[5];
                defaultSelected[0] = sm.articleLabels.genLabel;
                defaultSelected[1] = sm.articleLabels.espLabel;
                defaultSelected[2] = sm.articleLabels.varLabel;
                defaultSelected[3] = SqlBuilder.appendCode(sm.articleLabels.preLabel, " (Code) ", new StringBuilder());
                defaultSelected[4] = SqlBuilder.appendCode(sm.articleLabels.taiLabel, " (Code) ", new StringBuilder());

                theSelected = preferences.getString(articleSelectedKey, null);

                defaultAvailable = resources.getStringArray(R.array.array_articles_default_sort_available);
                theAvailable = preferences.getString(articleAvailableKey, null);

                theLabels = preferences.getString(articleLabelsKey, resources.getString(R.string.summary_articles_default_sort));
                theOrders = preferences.getString(articleOrderKey, "ARTNOARTICLE");
                break;

            case GroupLines:
                //ici les tableaux par d?faut sont construits ? partir des listes des familles d'articles de l'utilisateur
                SessionManager gsm = SessionManager.getInstance(context);
                // start from empty lists so that repeated builds do not duplicate the entries
                availableLabels = new ArrayList<>();
                availableOrders = new ArrayList<>();

                //ajout dans le tableau des noms de familles si elles n'ont pas encore ?t? requ?tes
                //Upper en premier
                String upperFamilyCode = "PARUPPERFAMILYCODE";
                // A candidate is left out when it is already used as the family or under-family
                // key. Each candidate that is kept adds a label and an order entry at the same
                // index.
                boolean NoUpperFamilies = familyCodeKey.equals(upperFamilyCode) || underFamilyCodeKey.equals(upperFamilyCode);
                if (!NoUpperFamilies)
                {
                    availableLabels.add(resources.getString(R.string.other_articleUpperFamilyCode_label));
                    // Order entries have the form code, two spaces, direction, e.g. "ARTSIZE
                    // ASC". The GroupLines parsing in onClick depends on this form.
                    availableOrders.add(upperFamilyCode + "  ASC");
                }

                String familyCode = "ARTFAMILYCODE";
                boolean noFamilies = familyCodeKey.equals(familyCode) || underFamilyCodeKey.equals(familyCode);
                if (!noFamilies)
                {
                    availableLabels.add(gsm.articleLabels.famLabel);
                    availableOrders.add(familyCode + "  ASC");
                }

                String underFamilyCode = "ARTUNDERFAMILY";
                noFamilies = familyCodeKey.equals(underFamilyCode) || underFamilyCodeKey.equals(underFamilyCode);
                if (!noFamilies)
                {
                    availableLabels.add(gsm.articleLabels.sfaLabel);
                    availableOrders.add(underFamilyCode + "  ASC");
                }

                String presentationCode = "ARTPRESENTATION";
                noFamilies = familyCodeKey.equals(presentationCode) || underFamilyCodeKey.equals(presentationCode);
                if (!noFamilies)
                {
                    availableLabels.add(gsm.articleLabels.preLabel);
                    availableOrders.add(presentationCode + "  ASC");
                }

                String sizeCode = "ARTSIZE";
                noFamilies = familyCodeKey.equals(sizeCode) || underFamilyCodeKey.equals(sizeCode);
                if (!noFamilies)
                {
                    availableLabels.add(gsm.articleLabels.taiLabel);
                    availableOrders.add(sizeCode + "  ASC");
                }

                String countryOfOriginCode = "ARTCOUNTRYORIGIN";
                noFamilies = familyCodeKey.equals(countryOfOriginCode) || underFamilyCodeKey.equals(countryOfOriginCode);
                if (!noFamilies)
                {
                    availableLabels.add(resources.getString(R.string.other_articlesCountryOfOriginCode_label));
                    availableOrders.add(countryOfOriginCode + "  ASC");
                }

                String costGroupCode = "ARTCOSTGROUP";
                noFamilies = familyCodeKey.equals(costGroupCode) || underFamilyCodeKey.equals(costGroupCode);
                if (!noFamilies)
                {
                    availableLabels.add(resources.getString(R.string.other_articlesFinalPriceCode_label));
                    availableOrders.add(costGroupCode + "  ASC");
                }

                String criteria1 = "ARTCRITERIA1";
                noFamilies = familyCodeKey.equals(criteria1) || underFamilyCodeKey.equals(criteria1);
                if (!noFamilies)
                {
                    availableLabels.add(gsm.articleLabels.cr1);
                    availableOrders.add(criteria1 + "  ASC");
                }

                String criteria2 = "ARTCRITERIA2";
                noFamilies = familyCodeKey.equals(criteria2) || underFamilyCodeKey.equals(criteria2);
                if (!noFamilies)
                {
                    availableLabels.add(gsm.articleLabels.cr2);
                    availableOrders.add(criteria2 + "  ASC");
                }

                String criteria3 = "ARTCRITERIA3";
                noFamilies = familyCodeKey.equals(criteria3) || underFamilyCodeKey.equals(criteria3);
                if (!noFamilies)
                {
                    availableLabels.add(gsm.articleLabels.cr3);
                    availableOrders.add(criteria3 + "  ASC");
                }

                String criteria4 = "ARTCRITERIA4";
                noFamilies = familyCodeKey.equals(criteria4) || underFamilyCodeKey.equals(criteria4);
                if (!noFamilies)
                {
                    availableLabels.add(gsm.articleLabels.cr4);
                    availableOrders.add(criteria4 + "  ASC");
                }

                String criteria5 = "ARTCRITERIA5";
                noFamilies = familyCodeKey.equals(criteria5) || underFamilyCodeKey.equals(criteria5);
                if (!noFamilies)
                {
                    availableLabels.add(gsm.articleLabels.cr5);
                    availableOrders.add(criteria5 + "  ASC");
                }

                String criteria6 = "ARTCRITERIA6";
                noFamilies = familyCodeKey.equals(criteria6) || underFamilyCodeKey.equals(criteria6);
                if (!noFamilies)
                {
                    availableLabels.add(gsm.articleLabels.cr6);
                    availableOrders.add(criteria6 + "  ASC");
                }

                String criteria7 = "ARTCRITERIA7";
                noFamilies = familyCodeKey.equals(criteria7) || underFamilyCodeKey.equals(criteria7);
                if (!noFamilies)
                {
                    availableLabels.add(gsm.articleLabels.cr7);
                    availableOrders.add(criteria7 + "  ASC");
                }

                String criteria8 = "ARTCRITERIA8";
                noFamilies = familyCodeKey.equals(criteria8) || underFamilyCodeKey.equals(criteria8);
                if (!noFamilies)
                {
                    availableLabels.add(gsm.articleLabels.cr8);
                    availableOrders.add(criteria8 + "  ASC");
                }

                String criteria9 = "ARTCRITERIA9";
                noFamilies = familyCodeKey.equals(criteria9) || underFamilyCodeKey.equals(criteria9);
                if (!noFamilies)
                {
                    availableLabels.add(gsm.articleLabels.cr9);
                    availableOrders.add(criteria9 + "  ASC");
                }

                String criteria10 = "ARTCRITERIA10";
                noFamilies = familyCodeKey.equals(criteria10) || underFamilyCodeKey.equals(criteria10);
                if (!noFamilies)
                {
                    availableLabels.add(gsm.articleLabels.c10);
                    availableOrders.add(criteria10 + "  ASC");
                }

                String criteria11 = "ARTCRITERIA11";
                noFamilies = familyCodeKey.equals(criteria11) || underFamilyCodeKey.equals(criteria11);
                if (!noFamilies)
                {
                    availableLabels.add(gsm.articleLabels.c11);
                    availableOrders.add(criteria11 + "  ASC");
                }

                String criteria12 = "ARTCRITERIA12";
                noFamilies = familyCodeKey.equals(criteria12) || underFamilyCodeKey.equals(criteria12);
                if (!noFamilies)
                {
                    availableLabels.add(gsm.articleLabels.c12);
                    availableOrders.add(criteria12 + "  ASC");
                }

                String criteria13 = "ARTCRITERIA13";
                noFamilies = familyCodeKey.equals(criteria13) || underFamilyCodeKey.equals(criteria13);
                if (!noFamilies)
                {
                    availableLabels.add(gsm.articleLabels.c13);
                    availableOrders.add(criteria13 + "  ASC");
                }

                String criteria14 = "ARTCRITERIA14";
                noFamilies = familyCodeKey.equals(criteria14) || underFamilyCodeKey.equals(criteria14);
                if (!noFamilies)
                {
                    availableLabels.add(gsm.articleLabels.c14);
                    availableOrders.add(criteria14 + "  ASC");
                }

                String criteria15 = "ARTCRITERIA15";
                noFamilies = familyCodeKey.equals(criteria15) || underFamilyCodeKey.equals(criteria15);
                if (!noFamilies)
                {
                    availableLabels.add(gsm.articleLabels.c15);
                    availableOrders.add(criteria15 + "  ASC");
                }

                String criteria16 = "ARTCRITERIA16";
                noFamilies = familyCodeKey.equals(criteria16) || underFamilyCodeKey.equals(criteria16);
                if (!noFamilies)
                {
                    availableLabels.add(gsm.articleLabels.c16);
                    availableOrders.add(criteria16 + "  ASC");
                }

                String criteria17 = "ARTCRITERIA17";
                noFamilies = familyCodeKey.equals(criteria17) || underFamilyCodeKey.equals(criteria17);
                if (!noFamilies)
                {
                    availableLabels.add(gsm.articleLabels.c17);
                    availableOrders.add(criteria17 + "  ASC");
                }

                String criteria18 = "ARTCRITERIA18";
                noFamilies = familyCodeKey.equals(criteria18) || underFamilyCodeKey.equals(criteria18);
                if (!noFamilies)
                {
                    availableLabels.add(gsm.articleLabels.c18);
                    availableOrders.add(criteria18 + "  ASC");
                }

                String criteria19 = "ARTCRITERIA19";
                noFamilies = familyCodeKey.equals(criteria19) || underFamilyCodeKey.equals(criteria19);
                if (!noFamilies)
                {
                    availableLabels.add(gsm.articleLabels.cr1);
                    availableOrders.add(criteria19 + "  ASC");
                }

                String criteria20 = "ARTCRITERIA20";
                noFamilies = familyCodeKey.equals(criteria20) || underFamilyCodeKey.equals(criteria20);
                if (!noFamilies)
                {
                    availableLabels.add(gsm.articleLabels.cr1);
                    availableOrders.add(criteria20 + "  ASC");
                }

                String criteria21 = "ARTCRITERIA21";
                noFamilies = familyCodeKey.equals(criteria21) || underFamilyCodeKey.equals(criteria21);
                if (!noFamilies)
                {
                    availableLabels.add(gsm.articleLabels.c21);
                    availableOrders.add(criteria21 + "  ASC");
                }

                // The three stock sorts are always added. At this point both lists hold at least
                // three entries.
                availableLabels.add(resources.getString(R.string.preferences_preimplementation_articlesStockPhysiqueCode));
                availableOrders.add("STOSTOCKPHYSIQUE  ASC");
                availableLabels.add(resources.getString(R.string.preferences_preimplementation_articlesStockAvailableCode));
                availableOrders.add("STOSTOCKDISPO  ASC");
                availableLabels.add(resources.getString(R.string.preferences_preimplementation_articlesPotentialStockCode));
                availableOrders.add("STOSTOCKDISPOPOTENTIEL  ASC");

                // In GroupLines the defaults are pairs: defaultSelected is filled from the labels
                // and defaultAvailable from the order entries.
                if (availableLabels.size() == 0) availableLabels = null;
                if (availableOrders.size() == 0) availableOrders = null;
                defaultSelected = (String[]) availableLabels.toArray(new String[availableLabels.size()]);
                theSelected = preferences.getString(groupSelectedKey, null);

                defaultAvailable = (String[]) availableOrders.toArray(new String[availableOrders.size()]);
                theAvailable = preferences.getString(groupAvailableKey, null);

                theLabels = preferences.getString(groupLabelsKey, resources.getString(R.string.summary_pref_group_default_sort));
                // The fallback order entry uses one space before DESC, unlike the two spaces in
                // the generated entries.
                theOrders = preferences.getString(groupOrderKey, "ARTICLEDESIGNATION DESC");
                break;
        }

        //copie des prefs dans la structure pour les listes
        if (theSelected != null) //si des pr?f?rences existent
        {
            if (theSelected.length() > 0)  //si ce n'est pas une cha?ne vide
            {
                // Uses the same comma format that onClick writes.
                String[] str = theSelected.split(",");
                selectedItems = new ArrayList<>(Arrays.asList(str));
            }
        }
        else selectedItems = new ArrayList<>(Arrays.asList(defaultSelected));  //si aucune pr?f?rence
        if (theAvailable != null)
        {
            if (theAvailable.length() > 0)
            {
                String[] str = theAvailable.split(",");
                availableItems = new ArrayList<>(Arrays.asList(str));
            }
        }
        else availableItems = new ArrayList<>(Arrays.asList(defaultAvailable));
        if (theLabels != null)  //si des pr?f?rences existent
        {
            if (theLabels.length() > 0)  //si ce n'est pas une cha?ne vide
            {
                String[] str = theLabels.split(",");
                selectedLabels = new ArrayList<>(Arrays.asList(str));
            }

        }
        if (theOrders != null)  //si des pr?f?rences existent
        {
            if (theOrders.length() > 0)  //si ce n'est pas une cha?ne vide
            {
                String[] str = theOrders.split(",");
                selectedOrders = new ArrayList<>(Arrays.asList(str));
            }
        }
    }

    /**
     * Moves one dragged entry and its matching order entry from the source adapter's lists to the
     * destination's. dropInList means it was dropped on a row; otherwise it was dropped on the
     * surrounding layout.
     */
    public static void handleDrop(DialogPref_DefaultSort dialogPref_arrows, View view, DragEvent dragEvent, boolean dropInList, String positionTo)
    {
        DragState dragState = ((DragState) dragEvent.getLocalState());
        View viewFrom = dragState.view;
        String labelFrom = dragState.label;
        String orderFrom = dragState.order;
        List viewFromItems = dragState.items;
        List viewFromLabels = dragState.labels;
        // The source adapter is found through the dragged row's parent, which must be a ListView.
        SortAdapter sourceAdapter = (SortAdapter) ((ListView) viewFrom.getParent()).getAdapter();
        SortAdapter destinationAdapter;
        if (dropInList)
        {
            destinationAdapter = (SortAdapter) ((ListView) view.getParent()).getAdapter();
            List viewToLabels = destinationAdapter.labels;
            List viewToOrders = destinationAdapter.orders;
            // In a list drop, the new entry goes at the index of the row it was dropped on.
            // Dropping onto itself in the same list does nothing.
            int positionFrom = viewFromItems.indexOf(labelFrom);
            int positionTos = viewToLabels.indexOf(positionTo);
            if (viewFromItems != viewToLabels || positionFrom != positionTos)  //s'il faut faire quelque chose (positions diff?rentes dans la m?me liste)
                if (viewFromItems.remove(labelFrom))  //coupe
                {
                    // Both the label and the order are inserted at positionTos, so the two lists
                    // stay aligned by index.
                    viewToLabels.add(positionTos, labelFrom); //colle dans liste 2 puis
                    viewFromLabels.remove(orderFrom);
                    viewToOrders.add(positionTos, orderFrom);
                } //dans liste 1
        }
        else
        {
            LinearLayoutListView linearLayoutListView = (LinearLayoutListView) view;
            destinationAdapter = (SortAdapter) linearLayoutListView.getListView().getAdapter();
            List viewToLabels = destinationAdapter.labels;
            List viewToOrders = destinationAdapter.orders;
            // A drop on the layout appends to the end, and the list then scrolls to show the new
            // last row.
            if (viewFromItems.remove(labelFrom))  //coupe
            {
                viewToLabels.add(labelFrom); //colle dans liste 2 puis
                viewFromLabels.remove(orderFrom);
                viewToOrders.add(orderFrom);
            } //dans liste 1
            linearLayoutListView.getListView().smoothScrollToPosition(destinationAdapter.labels.size() - 1);
        }
        // Both adapters are refreshed because both lists may have changed.
        sourceAdapter.notifyDataSetChanged();
        destinationAdapter.notifyDataSetChanged();
    }

}
