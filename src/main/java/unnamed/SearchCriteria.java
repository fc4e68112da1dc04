package unnamed;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * The article search of the order entry (the later generation of objects.CatalogFilter): the
 * codes picked in the two grouping menus, the typed text, and the columns the text is matched
 * against (the society's search parameters). The clauses start with " AND " so the search query
 * appends them directly; an empty string means no condition.
 */
public final class SearchCriteria {
    public boolean typeFilter;
    public final boolean matchFnphp;
    public final boolean matchRefDesignation;
    public final boolean matchBarcode;
    public final boolean matchArticleNumber;
    public final boolean matchRefBarcode;
    /** Set for a scanned EAN-128 code: the text is then an article number. */
    public boolean byArticleNumber;
    /** Code of the first grouping (the family by default). */
    public String familyFilter;
    /** Code of the second grouping (the sub-family by default). */
    public String groupFilter;
    public String searchText;
    public final String familyColumn;
    public final String groupColumn;

    public SearchCriteria(Context context, boolean typeFilter, boolean matchFnphp, boolean matchRefDesignation,
                          boolean matchBarcode, boolean matchArticleNumber, boolean matchRefBarcode) {
        this.typeFilter = typeFilter;
        this.matchFnphp = matchFnphp;
        this.matchRefDesignation = matchRefDesignation;
        this.matchBarcode = matchBarcode;
        this.matchArticleNumber = matchArticleNumber;
        this.matchRefBarcode = matchRefBarcode;
        // The same grouping settings as OrderArticleSearch reads for its menus.
        android.content.SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        familyColumn = column(prefs.getString(context.getString(2132021155), "ARTFAMILYCODE"));
        groupColumn = column(prefs.getString(context.getString(2132021156), "ARTUNDERFAMILY"));
    }

    /**
     * The grouping criteria are ARTICLE columns, except the upper family, which is read through
     * the joined ARTFAMILY.
     */
    private static String column(String criterion) {
        return "PARUPPERFAMILYCODE".equals(criterion) ? "ARTFAMILY.PARUPPERFAMILYCODE" : "ARTICLE." + criterion;
    }

    /**
     * Single quotes are doubled so a code such as A'B becomes 'A''B' inside the SQL literal.
     */
    public String filterClause() {
        return familyFilter != null && !familyFilter.isEmpty()
                ? " AND " + familyColumn + " = '" + familyFilter.replace("'", "''") + "'" : "";
    }

    public String restrictionClause() {
        return groupFilter != null && !groupFilter.isEmpty()
                ? " AND " + groupColumn + " = '" + groupFilter.replace("'", "''") + "'" : "";
    }
}
