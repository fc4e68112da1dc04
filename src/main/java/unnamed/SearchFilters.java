/*
 * Holds the state behind the article and customer search screens: saved filters from the FILTER
 * table, the criteria rows of the current filter, the family and under-family pick lists, and
 * paged article and customer results. A saved filter's criteria string is split by parseCriteria
 * into criteriaTable rows. buildWhereClause turns those rows back into one SQL condition, or
 * passes the stored string through for type 2 filters. loadMoreArticles and loadMoreCustomers add
 * that condition to their queries and fetch up to 80 rows per call after the rows already held.
 * Preference flags and label maps are fixed in the constructor, and close releases the datasets
 * together.
 */
package unnamed;

import fr.ralrevex.android.fwk.graphique.gridpad.Filter;
import fr.ralrevex.android.fwk.clientdataset.ClientDataSet.SortType;

import fr.ralrevex.android.fwk.clientdataset.FieldDef.TypeField;

import fr.fendato.android.nd2.R;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.preference.PreferenceManager;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import fr.fendato.android.utilitaires.PreferenceUtils;

/**
 * Every dataset is built with the inherited context, and one instance owns six ClientDataSet
 * objects until close is called.
 */
public final class SearchFilters extends DatabaseHelper {
    /**
     * These display switches are read once from the default shared preferences. The family,
     * customer and payment switches default to true; the designation, barcode, country and
     * customer-code switches default to false.
     */
    public final boolean showFamilyFilter;
    public final boolean showCustomerFilter;
    public final boolean showPaymentFilter;
    public final boolean showDesignation;
    public final boolean showCustomerCode;
    /**
     * Family pick list laid out as a value, a designation, a display label and an internal
     * checkbox column, the same layout buildParamTable produces.
     */
    public final ClientDataSet familyTable;
    public final ClientDataSet underFamilyTable;
    public final ClientDataSet articleTable;
    public final ClientDataSet customerTable;
    public final boolean showBarcode;
    public final boolean showCountry;
    /**
     * Saved filters. The current row decides what buildWhereClause returns, and after resetFilter
     * row 0 is a placeholder with FILID 0 and FILTYPE -1.
     */
    public final ClientDataSet filterTable;
    /**
     * Parallel to criteriaIds by index; findCriteriaId maps a name here to the id at the same
     * position.
     */
    public final String[] criteriaNames;
    /**
     * One row per condition of the current filter, holding the column name, display label, value,
     * a copy of the value, and the operator label.
     */
    public final ClientDataSet criteriaTable;
    public final int[] criteriaIds;
    /**
     * Maps an article column name to the label shown on a criteria row. LinkedHashMap keeps the
     * keys in insertion order.
     */
    public final LinkedHashMap articleLabels = new LinkedHashMap();
    /**
     * Same keys and the same label source as articleLabels, in a different insertion order.
     * addCriteriaRow uses this map for filters of type 9.
     */
    public final LinkedHashMap articleLabelsAlt = new LinkedHashMap();
    /**
     * Customer column name to display label, read by addEmptyCriteria.
     */
    public final LinkedHashMap customerLabels = new LinkedHashMap();
    /**
     * Used in loadMoreArticles as the SQL alias of the family code column.
     */
    public final String defaultLabel;
    /**
     * Supplies the designation expression and the join clause that loadMoreArticles inserts into
     * its query.
     */
    public DesignationColumns articleSearchColumns;
    /**
     * Customer select list built once in the constructor and reused by every loadMoreCustomers
     * call.
     */
    public String selectClause;

    /**
     * Reads preferences and resources, builds selectClause, then defines the columns, SQL settings
     * and listeners of each dataset without loading rows. Rows come later from reloadFilter or
     * loadFilterByType, reloadUnderFamilies and the two loadMore methods.
     */
    public SearchFilters(Context context) {
        super(context);
        selectClause = "";
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        showFamilyFilter = prefs.getBoolean(context.getString(R.string.filter_show_family), true);
        showCustomerFilter = prefs.getBoolean(context.getString(R.string.filter_show_customer), true);
        showPaymentFilter = prefs.getBoolean(context.getString(R.string.filter_show_payment), true);
        showDesignation = prefs.getBoolean(context.getString(R.string.filter_show_designation), false);
        showBarcode = prefs.getBoolean(context.getString(R.string.filter_show_barcode), false);
        showCountry = prefs.getBoolean(context.getString(R.string.filter_show_country), false);
        showCustomerCode = prefs.getBoolean(context.getString(R.string.filter_show_customer_code), false);
        // The HashSet only serves the contains checks below that mark which resource columns the
        // user picked.
        HashSet selectedColumns = new HashSet<>(PreferenceUtils.getCustomerSearchColumns(context));
        Resources resources = context.getResources();
        String[] columnNames = resources.getStringArray(R.array.customer_columns);
        // selectedFlags[i] tells whether columnNames[i] is among the chosen customer search
        // columns.
        boolean[] selectedFlags = new boolean[columnNames.length];
        int i = 0;
        while (i < columnNames.length) {
            selectedFlags[i] = selectedColumns.contains(columnNames[i]);
            i++;
        }
        // Unselected customer columns are still selected, as empty strings
        i = 0;
        // The list keeps the resource order. For example, with columns CUSNAME and CUSCITY and
        // only CUSNAME chosen, it gets coalesce(CUSNAME,'') AS CUSNAME and then '' AS CUSCITY.
        // Every column therefore appears under its own name whatever the choice.
        while (i < columnNames.length) {
            if (selectedFlags[i]) {
                this.selectClause = SqlBuilder.appendTail(columnNames[i],
                        ", ",
                        SqlBuilder.builderWith(selectClause, "coalesce(")
                                .append(columnNames[i])
                                .append(",'') AS "));
            } else {
                this.selectClause = SqlBuilder.appendTail(columnNames[i],
                        ", ",
                        SqlBuilder.builderWith(selectClause, "'' AS "));
            }
            i++;
        }
        // Applied once after the loop to the finished list, not inside it.
        selectClause = ColumnHelper.trimFrom(2, 0, selectClause);
        // criteriaIds and criteriaNames must line up index by index for findCriteriaId to return
        // the right id.
        criteriaIds = context.getResources().getIntArray(R.array.filter_criteria_ids);
        criteriaNames = context.getResources().getStringArray(R.array.filter_criteria_names);
        filterTable = new ClientDataSet(this.context);
        filterTable.tableName = "FILTER";
        filterTable.insertFields = new String[]{
                "FILID",
                "FILTYPE",
                "FILNAME",
                "FILCRITERE"
        };
        filterTable.updateFields = new String[]{
                "FILTYPE",
                "FILNAME",
                "FILCRITERE"
        };
        // Updates and deletes bind the row's OLD_FILID value to the FILID placeholder. FILID
        // itself is listed only among the insert fields.
        filterTable.updateWhere = "FILID = ?";
        filterTable.keyFields = new String[]{"OLD_FILID"};
        filterTable.deleteWhere = "FILID = ?";
        filterTable.deleteKeyFields = new String[]{"OLD_FILID"};
        filterTable.fields.add(new ColumnDef("FILID", ColumnType.dtfInteger));
        filterTable.fields.add(new ColumnDef("FILTYPE", ColumnType.dtfInteger, new FormatAdapter(this, 0)));
        filterTable.fields.add(new ColumnDef("FILNAME", ColumnType.dtfString));
        ColumnRegistry.addColumn("FILCRITERE", ColumnType.dtfString, filterTable.fields);
        filterTable.listener = new TaskStep(this, this.context, 0);
        // criteriaTable gets no table name or SQL fields here. Its rows come from addCriteriaRow
        // and addEmptyCriteria and are read by buildWhereClause.
        criteriaTable = new ClientDataSet(this.context);
        ColumnRegistry.addColumn("FILCRINAME", ColumnType.dtfString, criteriaTable.fields);
        ColumnRegistry.addColumn("FILCRILABEL", ColumnType.dtfString, criteriaTable.fields);
        criteriaTable.fields.add(new ColumnDef("FILCRIVALUE", ColumnType.dtfString, new PriceCalculator(this, 2)));
        // Internal column that addCriteriaRow and addEmptyCriteria fill with the same value as
        // FILCRIVALUE.
        criteriaTable.fields.add(new ColumnDef("FILCRIVALUEAUX", TypeField.ftInternal, ColumnType.dtfString));
        ColumnRegistry.addColumn("FILCRIOPERATOR", ColumnType.dtfString, criteriaTable.fields);
        criteriaTable.listener = new ArticleListener(this, this.context, 1);
        criteriaTable.addObserver(new ObserverListener(this, 0));
        familyTable = new ClientDataSet(this.context);
        ColumnRegistry.addColumn("FILCRIVALUE", ColumnType.dtfString, familyTable.fields);
        ColumnRegistry.addColumn("PARDESIGNATION", ColumnType.dtfString, false, familyTable.fields);
        ColumnRegistry.addColumn("LIBELLE", ColumnType.dtfString, familyTable.fields);
        familyTable.fields.add(new ColumnDef("CHECKBOX", TypeField.ftInternal, ColumnType.dtfBoolean));
        // Same layout as familyTable. reloadUnderFamilies fills it from the UNDERFAMILY table.
        underFamilyTable = new ClientDataSet(this.context);
        ColumnRegistry.addColumn("FILCRIVALUE", ColumnType.dtfString, underFamilyTable.fields);
        ColumnRegistry.addColumn("PARDESIGNATION", ColumnType.dtfString, false, underFamilyTable.fields);
        ColumnRegistry.addColumn("LIBELLE", ColumnType.dtfString, underFamilyTable.fields);
        underFamilyTable.fields.add(new ColumnDef("CHECKBOX", TypeField.ftInternal, ColumnType.dtfBoolean));
        // These three columns match the aliases selected by loadMoreArticles: ARTNOARTICLE,
        // Designation_Search and ARTBARCODE.
        articleTable = new ClientDataSet(this.context);
        ColumnRegistry.addColumn("ARTNOARTICLE", ColumnType.dtfInteger, articleTable.fields);
        ColumnRegistry.addColumn("Designation_Search", ColumnType.dtfString, articleTable.fields);
        ColumnRegistry.addColumn("ARTBARCODE", ColumnType.dtfString, articleTable.fields);
        // Module-specific labels for family, under-family, the descriptive fields and the 19
        // article criteria come from the session; code, pharmacy code and origin country labels
        // come from string resources.
        ArticleLabels articleFilterLabels = SessionManager.getInstance(this.context).articleLabels;
        articleLabels.put("ARTNOARTICLE", MessageFormatter.format(this.context, R.string.label_code_article, new StringBuilder(), " Article"));
        articleLabels.put("ARTNOFNPHP", this.context.getString(R.string.label_pharmacy_code));
        articleLabels.put("ARTFAMILYCODE", articleFilterLabels.famLabel);
        articleLabels.put("ARTUNDERFAMILY", articleFilterLabels.sfaLabel);
        articleLabels.put("ARTSORT", articleFilterLabels.genLabel);
        articleLabels.put("ARTSPECIES", articleFilterLabels.espLabel);
        articleLabels.put("ARTVARIETY", articleFilterLabels.varLabel);
        articleLabels.put("ARTPRESENTATION", articleFilterLabels.preLabel);
        articleLabels.put("ARTSIZE", articleFilterLabels.taiLabel);
        articleLabels.put("ARTCOUNTRYORIGIN", this.context.getString(R.string.label_origin_country));
        articleLabels.put("ARTCRITERIA1", articleFilterLabels.cr1);
        articleLabels.put("ARTCRITERIA2", articleFilterLabels.cr2);
        articleLabels.put("ARTCRITERIA3", articleFilterLabels.cr3);
        articleLabels.put("ARTCRITERIA4", articleFilterLabels.cr4);
        articleLabels.put("ARTCRITERIA5", articleFilterLabels.cr5);
        articleLabels.put("ARTCRITERIA6", articleFilterLabels.cr6);
        articleLabels.put("ARTCRITERIA7", articleFilterLabels.cr7);
        articleLabels.put("ARTCRITERIA8", articleFilterLabels.cr8);
        articleLabels.put("ARTCRITERIA9", articleFilterLabels.cr9);
        articleLabels.put("ARTCRITERIA10", articleFilterLabels.c10);
        articleLabels.put("ARTCRITERIA11", articleFilterLabels.c11);
        articleLabels.put("ARTCRITERIA12", articleFilterLabels.c12);
        articleLabels.put("ARTCRITERIA13", articleFilterLabels.c13);
        articleLabels.put("ARTCRITERIA14", articleFilterLabels.c14);
        articleLabels.put("ARTCRITERIA15", articleFilterLabels.c15);
        articleLabels.put("ARTCRITERIA16", articleFilterLabels.c16);
        articleLabels.put("ARTCRITERIA17", articleFilterLabels.c17);
        articleLabels.put("ARTCRITERIA18", articleFilterLabels.c18);
        articleLabels.put("ARTCRITERIA19", articleFilterLabels.c19);
        // This reads the same session object as articleLabels, so both maps hold equal labels and
        // differ only in key order.
        ArticleLabels articleFilterLabelsAlt = SessionManager.getInstance(this.context).articleLabels;
        articleLabelsAlt.put("ARTNOARTICLE", MessageFormatter.format(this.context, R.string.label_code_article, new StringBuilder(), " Article"));
        articleLabelsAlt.put("ARTPRESENTATION", articleFilterLabelsAlt.preLabel);
        articleLabelsAlt.put("ARTSIZE", articleFilterLabelsAlt.taiLabel);
        articleLabelsAlt.put("ARTSORT", articleFilterLabelsAlt.genLabel);
        articleLabelsAlt.put("ARTSPECIES", articleFilterLabelsAlt.espLabel);
        articleLabelsAlt.put("ARTVARIETY", articleFilterLabelsAlt.varLabel);
        articleLabelsAlt.put("ARTNOFNPHP", this.context.getString(R.string.label_pharmacy_code));
        articleLabelsAlt.put("ARTCOUNTRYORIGIN", this.context.getString(R.string.label_origin_country));
        articleLabelsAlt.put("ARTFAMILYCODE", articleFilterLabelsAlt.famLabel);
        articleLabelsAlt.put("ARTUNDERFAMILY", articleFilterLabelsAlt.sfaLabel);
        articleLabelsAlt.put("ARTCRITERIA1", articleFilterLabelsAlt.cr1);
        articleLabelsAlt.put("ARTCRITERIA2", articleFilterLabelsAlt.cr2);
        articleLabelsAlt.put("ARTCRITERIA3", articleFilterLabelsAlt.cr3);
        articleLabelsAlt.put("ARTCRITERIA4", articleFilterLabelsAlt.cr4);
        articleLabelsAlt.put("ARTCRITERIA5", articleFilterLabelsAlt.cr5);
        articleLabelsAlt.put("ARTCRITERIA6", articleFilterLabelsAlt.cr6);
        articleLabelsAlt.put("ARTCRITERIA7", articleFilterLabelsAlt.cr7);
        articleLabelsAlt.put("ARTCRITERIA8", articleFilterLabelsAlt.cr8);
        articleLabelsAlt.put("ARTCRITERIA9", articleFilterLabelsAlt.cr9);
        articleLabelsAlt.put("ARTCRITERIA10", articleFilterLabelsAlt.c10);
        articleLabelsAlt.put("ARTCRITERIA11", articleFilterLabelsAlt.c11);
        articleLabelsAlt.put("ARTCRITERIA12", articleFilterLabelsAlt.c12);
        articleLabelsAlt.put("ARTCRITERIA13", articleFilterLabelsAlt.c13);
        articleLabelsAlt.put("ARTCRITERIA14", articleFilterLabelsAlt.c14);
        articleLabelsAlt.put("ARTCRITERIA15", articleFilterLabelsAlt.c15);
        articleLabelsAlt.put("ARTCRITERIA16", articleFilterLabelsAlt.c16);
        articleLabelsAlt.put("ARTCRITERIA17", articleFilterLabelsAlt.c17);
        articleLabelsAlt.put("ARTCRITERIA18", articleFilterLabelsAlt.c18);
        articleLabelsAlt.put("ARTCRITERIA19", articleFilterLabelsAlt.c19);
        // The customer result list is paged by loadMoreCustomers. Designation is a calculated
        // column, and CUSNOCUSTOMERLINKEDSUPPLIER is internal.
        customerTable = new ClientDataSet(this.context);
        ColumnRegistry.addColumn("CUSNOCUSTOMER", ColumnType.dtfInteger, customerTable.fields);
        customerTable.fields.add(new ColumnDef("Designation", TypeField.ftCalculated, ColumnType.dtfString));
        ColumnRegistry.addColumn("CUSCITY", ColumnType.dtfString, customerTable.fields);
        ColumnRegistry.addColumn("CUSADDRESS1", ColumnType.dtfString, customerTable.fields);
        ColumnRegistry.addColumn("CUSADDRESS2", ColumnType.dtfString, customerTable.fields);
        ColumnRegistry.addColumn("CUSZIPCODE", ColumnType.dtfString, customerTable.fields);
        ColumnRegistry.addColumn("CUSNAME", ColumnType.dtfString, false, customerTable.fields);
        ColumnRegistry.addColumn("CUSFIRSTNAME", ColumnType.dtfString, false, customerTable.fields);
        ColumnRegistry.addColumn("CUSSOCIALREASON", ColumnType.dtfString, false, customerTable.fields);
        ColumnRegistry.addColumn("CUSCUSTOMERCODE", ColumnType.dtfString, false, customerTable.fields);
        ColumnRegistry.addColumn("CUSPHONE", ColumnType.dtfString, false, customerTable.fields);
        ColumnRegistry.addColumn("CUSPORTABLEPHONE", ColumnType.dtfString, false, customerTable.fields);
        ColumnRegistry.addColumn("CUSNOCUSTOMERLINKEDSUPPLIER", TypeField.ftInternal, ColumnType.dtfInteger, customerTable.fields);
        customerTable.listener = new OrderPaymentTask(this, this.context, 2);
        // Labels for the 25 customer criteria come from the session; the other customer labels
        // come from string resources.
        CriteriaLabels criteriaLabels = SessionManager.getInstance(this.context).criteriaLabels;
        Resources customerResources = this.context.getResources();
        customerLabels.put("CUSNOCUSTOMER", customerResources.getString(R.string.label_customer_code));
        customerLabels.put("CUSNAME", customerResources.getString(R.string.label_customer_name));
        customerLabels.put("CUSFIRSTNAME", customerResources.getString(R.string.label_customer_firstname));
        customerLabels.put("CUSSOCIALREASON", customerResources.getString(R.string.label_customer_social_reason));
        customerLabels.put("CUSCLAS", customerResources.getString(R.string.label_customer_classification));
        customerLabels.put("CUSREPCODE", customerResources.getString(R.string.label_representative_1));
        customerLabels.put("CUSREPCODE2", customerResources.getString(R.string.label_representative_2));
        customerLabels.put("CUSREPCODE3", customerResources.getString(R.string.label_representative_3));
        customerLabels.put("CUSREPCODE4", customerResources.getString(R.string.label_representative_4));
        customerLabels.put("CUSREPCODE5", customerResources.getString(R.string.label_representative_5));
        customerLabels.put("CUSREPCODE6", customerResources.getString(R.string.label_representative_6));
        customerLabels.put("CUSCRITERIA1", criteriaLabels.cr1);
        customerLabels.put("CUSCRITERIA2", criteriaLabels.cr2);
        customerLabels.put("CUSCRITERIA3", criteriaLabels.cr3);
        customerLabels.put("CUSCRITERIA4", criteriaLabels.cr4);
        customerLabels.put("CUSCRITERIA5", criteriaLabels.cr5);
        customerLabels.put("CUSCRITERIA6", criteriaLabels.cr6);
        customerLabels.put("CUSCRITERIA7", criteriaLabels.cr7);
        customerLabels.put("CUSCRITERIA8", criteriaLabels.cr8);
        customerLabels.put("CUSCRITERIA9", criteriaLabels.cr9);
        customerLabels.put("CUSCRITERIA10", criteriaLabels.c10);
        customerLabels.put("CUSCRITERIA11", criteriaLabels.c11);
        customerLabels.put("CUSCRITERIA12", criteriaLabels.c12);
        customerLabels.put("CUSCRITERIA13", criteriaLabels.c13);
        customerLabels.put("CUSCRITERIA14", criteriaLabels.c14);
        customerLabels.put("CUSCRITERIA15", criteriaLabels.c15);
        customerLabels.put("CUSCRITERIA16", criteriaLabels.c16);
        customerLabels.put("CUSCRITERIA17", criteriaLabels.c17);
        customerLabels.put("CUSCRITERIA18", criteriaLabels.c18);
        customerLabels.put("CUSCRITERIA19", criteriaLabels.c19);
        customerLabels.put("CUSCRITERIA20", criteriaLabels.c20);
        customerLabels.put("CUSCRITERIA21", criteriaLabels.c21);
        customerLabels.put("CUSCRITERIA22", criteriaLabels.c22);
        customerLabels.put("CUSCRITERIA23", criteriaLabels.c23);
        customerLabels.put("CUSCRITERIA24", criteriaLabels.c24);
        customerLabels.put("CUSCRITERIA25", criteriaLabels.c25);
        // The family column label doubles as a SQL alias in loadMoreArticles.
        defaultLabel = this.context.getString(R.string.label_family_column);
        articleSearchColumns = EventLogger2.create(context);
    }


    /**
     * Returns a new dataset that the caller owns; close does not release it. tableName is put into
     * the SQL as is, so it must name a table with PARCODEPARAM and PARDESIGNATION columns.
     */
    public final ClientDataSet buildParamTable(String tableName) {
        ClientDataSet paramDataSet = new ClientDataSet(context);
        ColumnDef paramColumn = new ColumnDef("FILCRIVALUE", ColumnType.dtfString);
        paramDataSet.fields.add(paramColumn);
        ColumnRegistry.addColumn("PARDESIGNATION", ColumnType.dtfString, false, paramDataSet.fields);
        ColumnRegistry.addColumn("LIBELLE", ColumnType.dtfString, paramDataSet.fields);
        paramDataSet.fields.add(new ColumnDef("CHECKBOX", TypeField.ftInternal, ColumnType.dtfBoolean));
        paramDataSet.insertBefore();
        // Rows are ordered by designation. LIBELLE combines designation and code, so designation
        // Red with code R1 shows as "Red (R1)".
        paramDataSet.openQuery("SELECT PARCODEPARAM AS FILCRIVALUE, PARDESIGNATION, PARDESIGNATION || ' (' || PARCODEPARAM || ')' as LIBELLE " + " FROM " + tableName + " ORDER BY PARDESIGNATION", paramDataSet.notifyEnabled);
        return paramDataSet;
    }

    /**
     * Builds the condition for the current filter row. The result is empty when no criteria row
     * has a value, and the callers then add no WHERE.
     */
    public final String buildWhereClause() {
        StringBuilder queryBuilder;
        ClientDataSet articleTable;

        queryBuilder = new StringBuilder();
        // This local articleTable is filterTable, not the articleTable field; only its current
        // row's type and criteria are read.
        articleTable = filterTable;
        // Filters of type 2 store their SQL criteria directly
        if (articleTable.getField("FILTYPE").asInt() != 2) {
            for (CursorRecord actual : (ArrayList<CursorRecord>) criteriaTable.records) {
                String criteriaName = actual.findField("FILCRINAME").asString();
                String value = actual.findField("FILCRIVALUE").asString();
                FilterOperator operator = FilterOperator.from(actual.findField("FILCRIOPERATOR").asString());
                // Rows whose value is empty are skipped, so they never add a condition or an AND.
                if (!value.isEmpty()) {
                    if (queryBuilder.length() > 0) queryBuilder.append(" AND ");
                    String formattedValue;
                    if (operator == FilterOperator.IN) {
                        // Splits on commas, trims each part, drops empty parts, doubles any quote
                        // and quotes each part. For example, "A, B'C,," becomes ('A','B''C').
                        String[] ids = value.split(",");
                        StringBuilder idsBuilder = new StringBuilder();
                        for (String id : ids) {
                            if (id != null) {
                                id = id.trim();
                                if (!id.isEmpty()) {
                                    if (idsBuilder.length() > 0) idsBuilder.append(',');
                                    idsBuilder.append('\'');
                                    idsBuilder.append(id.replace("'", "''"));
                                    idsBuilder.append('\'');
                                }
                            }
                        }
                        formattedValue = "(" + idsBuilder + ")";
                    } else {
                        if (operator == FilterOperator.LIKE) value = SqlBuilder.wrapLike("%", value, '%');
                        // Doubled quotes are first collapsed and then every quote is doubled, so
                        // O'Neil and O''Neil both end as 'O''Neil' and a value is never
                        // double-escaped.
                        formattedValue = "'" + value.replaceAll("''", "'").replaceAll("'", "''") + "'";
                    }
                    // Each condition is the column name, operator.sql and the formatted value
                    // separated by single spaces, and conditions are joined by " AND ".
                    // parseCriteria splits on exactly this layout.
                    queryBuilder.append(criteriaName).append(' ').append(operator.sql).append(' ').append(formattedValue);
                }
            }
        } else {
            // The stored criteria text is returned unchanged as the whole condition.
            queryBuilder.append(articleTable.getField("FILCRITERE").asString());
        }
        return queryBuilder.toString();
    }

    /**
     * Scans from the last entry backwards, so when a name appears twice the later id wins. It
     * returns -1 when the name is absent.
     */
    public final int findCriteriaId(String criteriaName) {
        int actual = criteriaNames.length - 1;
        while (actual >= 0) {
            if (criteriaName.equals(criteriaNames[actual])) return criteriaIds[actual];
            else actual--;
        }
        return -1;
    }

    /**
     * Appends and posts one criteria row. The label comes from articleLabelsAlt or articleLabels
     * by column name and is null when the name has no entry.
     */
    public final void addCriteriaRow(String criteriaName, String criteriaValue, FilterOperator operator, boolean useArticleAltLabel) {
        criteriaTable.append();
        criteriaTable.getField("FILCRINAME").setString(criteriaName);
        criteriaTable.getField("FILCRIVALUE").setString(criteriaValue);
        criteriaTable.getField("FILCRIVALUEAUX").setString(criteriaValue);
        if (useArticleAltLabel) {
            String label = (String) articleLabelsAlt.get(criteriaName);
            criteriaTable.getField("FILCRILABEL").setString(label);
        } else {
            String label = (String) articleLabels.get(criteriaName);
            criteriaTable.getField("FILCRILABEL").setString(label);
        }
        criteriaTable.getField("FILCRIOPERATOR").setString(operator.label);
        criteriaTable.post();
    }

    /**
     * Adds an equality row with a null value.
     */
    public final void addEqualsCriteria(String criteriaName, boolean useArticleAltLabel) {
        addCriteriaRow(criteriaName, null, FilterOperator.EQUALS, useArticleAltLabel);
    }

    /**
     * Like addEqualsCriteria, but the label comes from customerLabels and the row is finished with
     * save(true) instead of post.
     */
    public final void addEmptyCriteria(String criteriaName) {
        criteriaTable.append();
        criteriaTable.getField("FILCRINAME").setString(criteriaName);
        criteriaTable.getField("FILCRIVALUE").setString(null);
        criteriaTable.getField("FILCRIVALUEAUX").setString(null);
        criteriaTable.getField("FILCRILABEL").setString((String) customerLabels.get(criteriaName));
        criteriaTable.getField("FILCRIOPERATOR").setString(FilterOperator.EQUALS.label);
        criteriaTable.save(true);
    }

    /**
     * Matches an existing filter on both type and criteria text. For a new one, criteriaTable is
     * first rebuilt from the criteria, which may reload under-families, and a row with its type
     * and name is then appended.
     */
    public final synchronized boolean saveFilterItem(Filter filter) {
        int index = filterTable.findFirst(new String[]{"FILTYPE", "FILCRITERE"}, new String[]{Integer.toString(filter.type), filter.value});
        if (index == -1) {
            String criteria = filter.value;
            parseCriteria(filter.type, criteria);
            filterTable.append();
            filterTable.getField("FILTYPE").setInt(filter.type);
            filterTable.getField("FILNAME").setString(filter.name);
            filterTable.post();
        } else {
            filterTable.moveTo(index);
        }
        // Runs in both branches, so the caller's Filter always receives the FILID of the row the
        // cursor ends on, whether new or found.
        filter.id = filterTable.getField("FILID").asInt();
        // Returns true only when a new row was appended; saveFilterTree uses this to report
        // whether anything changed.
        return index == -1;
    }

    /**
     * Puts a placeholder row named "Aucun" with FILID 0 and FILTYPE -1 at the front of
     * filterTable.
     */
    public final void resetFilter() {
        // tableName is blank while the placeholder row is posted and is set back to FILTER right
        // after, so later edits use FILTER again.
        filterTable.tableName = "";
        filterTable.moveTo(0);
        filterTable.insertBefore();
        filterTable.getField("FILID").setInt(0);
        filterTable.getField("FILTYPE").setInt(-1);
        filterTable.getField("FILNAME").setString("Aucun");
        filterTable.post();
        filterTable.tableName = "FILTER";
    }

    /**
     * Walks a grid of buttons and every nested grid below it, saving each filter that is not a
     * payment filter. It returns true if at least one new filter row was appended anywhere in the
     * tree.
     */
    public final boolean saveFilterTree(GridPad2 grid) {
        boolean changed = false;
        int i = grid.buttons.size();
        // Buttons are visited from last to first, and a button's nested grid is handled after the
        // button's own filter.
        while (--i >= 0) {
            GridPadButton button = grid.getButton(i);
            Filter filter = button.filter;
            if (filter != null && filter.type != OperationAction.REGLEMENT.key()) {
                // The non-short-circuit |= means every filter is saved even after changed is
                // already true.
                changed |= saveFilterItem(filter);
            }
            if (button.gridPad != null) {
                changed |= saveFilterTree(button.gridPad);
            }
        }
        return changed;
    }

    /**
     * Sorts by type and then by name in ascending order. The placeholder's type -1 sorts ahead of
     * any non-negative type.
     */
    public final void sortFilterRows() {
        LinkedHashMap sortFields = new LinkedHashMap();
        SortType sortOrder = SortType.ASC;
        sortFields.put("FILTYPE", sortOrder);
        sortFields.put("FILNAME", sortOrder);
        filterTable.sortBy(sortFields);
        // Moves the first filter of type 9 to the second row
        int index = filterTable.findFirst(new String[]{"FILTYPE"}, new String[]{"9"});
        // With at least two rows the first type-9 row lands at index 1. If it was at index 0, this
        // swaps the first two rows.
        if (index != -1 && filterTable.records.size() > 1) {
            CursorRecord record = filterTable.getRecord(index);
            ArrayList records = filterTable.records;
            records.remove(index);
            records.add(1, record);
        }
    }

    /**
     * Closes each of the six datasets built in the constructor; datasets returned by
     * buildParamTable are not included.
     */
    @Override
    public final void close() {
        if (familyTable != null) familyTable.close();
        if (filterTable != null) filterTable.close();
        if (criteriaTable != null) criteriaTable.close();
        if (underFamilyTable != null) underFamilyTable.close();
        if (articleTable != null) articleTable.close();
        if (customerTable != null) customerTable.close();
    }

    /**
     * Loads the under-families used by articles of the given comma-separated family codes. With
     * null or blank input there is no WHERE, so every under-family with at least one article is
     * listed.
     */
    public final void reloadUnderFamilies(String familyCodes) {
        // Codes are cleaned and quoted the same way as IN values in buildWhereClause. For example,
        // "F1, F2" gives WHERE ARTFAMILYCODE IN ('F1','F2').
        StringBuilder familyCodesBuilder = new StringBuilder();
        if (familyCodes != null) {
            String[] parts = familyCodes.split(",");
            for (String part : parts) {
                if (part != null) {
                    part = part.trim();
                    if (!part.isEmpty()) {
                        if (familyCodesBuilder.length() > 0) familyCodesBuilder.append(',');
                        familyCodesBuilder.append('\'');
                        familyCodesBuilder.append(part.replace("'", "''"));
                        familyCodesBuilder.append('\'');
                    }
                }
            }
        }
        // The inner join on ARTICLE keeps only under-families that some article uses, and the
        // GROUP BY below leaves one row per code.
        StringBuilder queryBuilder = new StringBuilder("SELECT PARCODEPARAM AS FILCRIVALUE, PARDESIGNATION, PARDESIGNATION || ' (' || PARCODEPARAM || ')' as LIBELLE FROM UNDERFAMILY INNER JOIN ARTICLE ON PARCODEPARAM = ARTUNDERFAMILY");
        String condition = "";
        if (familyCodesBuilder.length() > 0) condition = " WHERE ARTFAMILYCODE IN (" + familyCodesBuilder + ")";

        String query = SqlBuilder.appendTail(condition, " GROUP BY PARCODEPARAM ORDER BY PARDESIGNATION;", queryBuilder);
        ClientDataSet dataSet = underFamilyTable;
        dataSet.open(query);
        // Inserts a row at position 0 ahead of the loaded rows, as resetFilter does for
        // filterTable.
        dataSet.moveTo(0);
        dataSet.insertBefore();
    }

    /**
     * Reverses buildWhereClause. It clears criteriaTable, cuts the criteria on " AND " and adds
     * one criteria row per segment whose operator it can recognise.
     */
    public final void parseCriteria(int filterType, String criteria) {
        String[] segments;

        criteriaTable.clear();
        segments = criteria.split(" AND ");
        for (String segment : segments) {
            // Each segment holds one "name operator value" condition
            for (FilterOperator operator : FilterOperator.values) {
                // The first operator in FilterOperator.values whose spaced SQL text splits the
                // segment into exactly two parts wins. The order of that array therefore decides
                // ties, and a segment that matches none adds nothing.
                String[] parts = segment.split(" " + operator.sql + " ");
                if (parts.length == 2 && parts[0] != null && parts[1] != null) {
                    String criteriaName = parts[0].trim();
                    String criteriaValue = parts[1].trim();
                    int valueLength = criteriaValue.length();
                    // Surrounding quotes are removed first. The LIKE and IN steps below then strip
                    // their own wrappers.
                    if (criteriaValue.charAt(0) == '\'' && criteriaValue.charAt(valueLength - 1) == '\'') {
                        criteriaValue = criteriaValue.substring(1, valueLength - 1);
                    }
                    if (operator == FilterOperator.LIKE) {
                        valueLength = criteriaValue.length();
                        if (criteriaValue.charAt(0) == '%' && criteriaValue.charAt(valueLength - 1) == '%') {
                            criteriaValue = criteriaValue.substring(1, valueLength - 1);
                        }
                    } else if (operator == FilterOperator.IN) {
                        valueLength = criteriaValue.length();
                        if (criteriaValue.charAt(0) == '(' && criteriaValue.charAt(valueLength - 1) == ')') {
                            criteriaValue = criteriaValue.substring(1, valueLength - 1);
                        }
                        // For IN, the parentheses and all quotes go. For example, ('F1','F2')
                        // becomes F1,F2, which is the comma list that buildWhereClause and
                        // reloadUnderFamilies read.
                        criteriaValue = criteriaValue.replaceAll("'", "");
                    }
                    // Undoes the quote doubling done by buildWhereClause, so 'O''Neil' comes back
                    // as O'Neil.
                    criteriaValue = criteriaValue.replaceAll("''", "'");
                    // Type 9 filters take their row labels from articleLabelsAlt.
                    boolean useArticleAltLabel = filterType == 9;
                    addCriteriaRow(criteriaName, criteriaValue, operator, useArticleAltLabel);
                    // A family criterion also refreshes the under-family list to match the chosen
                    // families.
                    if ("ARTFAMILYCODE".equals(criteriaName)) {
                        reloadUnderFamilies(criteriaValue);
                    }
                    // Stops at the first operator that matched, so a segment never produces two
                    // rows.
                    break;
                }
            }
        }
    }

    /**
     * Loads every saved filter, adds the placeholder and sorts, so the placeholder takes its place
     * by type like any other row.
     */
    public final void reloadFilter() {
        ClientDataSet dataSet = filterTable;
        dataSet.open("SELECT * FROM FILTER");
        resetFilter();
        sortFilterRows();
    }

    /**
     * Fills filterTable with the filters of one type, or with payment codes shown as filters.
     */
    public final void loadFilterByType(OperationAction guType) {
        String query;
        switch (guType) {
            case REGLEMENT:
                /* Special case for payment codes */
                StringBuilder queryBuilder = new StringBuilder("SELECT -1 AS FILID, ").append(guType.key()).append(" AS FILTYPE, "
                        + "CPADESIGNATION || ' (' || CPACODEPARAM || ')' AS FILNAME, "
                        + "CPACODEPARAM AS FILCRITERE FROM PAYMENTCODE WHERE CPACODEPARAM IN (");
                // For payment codes, each pseudo-filter has FILID -1, is named "designation
                // (code)" and uses the bare code as its criteria. Only codes in the store's
                // payment list are included, ordered by code.
                String[] paymentCodes = SessionManager.getInstance(context).moduleAccess.storeParams.paymentList;
                query = SqlBuilder.appendTail(StringUtils3.toSqlList(paymentCodes), ") ORDER BY CPACODEPARAM", queryBuilder);
                break;
            default:
                // All other types read the saved filters of that type from FILTER.
                query = "SELECT * FROM FILTER WHERE FILTYPE = " + guType.key();
                break;
        }
        ClientDataSet dataSet = filterTable;
        dataSet.open(query);
        // Here the sort runs before resetFilter, so the placeholder goes in front of the sorted
        // rows and each sorted row, including a moved type-9 row, shifts down by one.
        sortFilterRows();
        resetFilter();
    }

    /**
     * Fetches the next page of at most 80 articles that match the current filter. It returns how
     * many rows were added, so 0 means no more rows.
     */
    public final int loadMoreArticles() {
        String whereClause = buildWhereClause();
        if (!whereClause.isEmpty()) whereClause = " WHERE " + whereClause;
        String queryPart1 = " SELECT ARTBARCODE, ";
        // The family code is aliased with defaultLabel, and the left join keeps articles whose
        // family is missing from ARTFAMILY.
        String queryPart2 = " AS Designation_Search,  AF.PARCODEPARAM AS " + defaultLabel +
                ", ARTNOARTICLE " + " FROM ARTICLE " + " LEFT JOIN ARTFAMILY AF ON AF.PARCODEPARAM = ARTICLE.ARTFAMILYCODE ";
        String queryPart3 = queryPart1 + articleSearchColumns.designationExpr;
        String queryPart4 = " LIMIT ";
        ClientDataSet dataSet = articleTable;
        // The current row count is the offset. With 160 rows already held the query ends in LIMIT
        // 160,80.
        int initialRecordCount = dataSet.records.size();
        // The page is added after the rows already loaded (runQuery would replace them by this page).
        dataSet.appendQuery(queryPart3 + queryPart2 + articleSearchColumns.joinClause + whereClause + queryPart4 + initialRecordCount + ",80");
        return dataSet.records.size() - initialRecordCount;
    }

    /**
     * Same paging as loadMoreArticles, over CUSTOMER with the constructor's select list, ordered
     * by customer number so consecutive pages follow one order.
     */
    public final int loadMoreCustomers() {
        String whereClause = buildWhereClause();
        if (!whereClause.isEmpty()) whereClause = " WHERE " + whereClause;
        int initialRecordCount = customerTable.records.size();
        String queryPart2 = " FROM CUSTOMER ";
        String queryPart3 = " ORDER BY CUSTOMER.CUSNOCUSTOMER LIMIT ";
        StringBuilder queryBuilder = new StringBuilder("SELECT ");
        ColumnRegistry.appendParts(queryBuilder, selectClause, queryPart2, whereClause, queryPart3);
        // The offset is again the number of rows already held, followed by a page size of 80.
        String limitQuery = SqlBuilder.appendLimit(initialRecordCount, ",80", queryBuilder);
        customerTable.appendQuery(limitQuery);
        // Returns how many customers this call added; a result below 80 means the end of the list
        // was reached.
        return customerTable.records.size() - initialRecordCount;
    }
}
