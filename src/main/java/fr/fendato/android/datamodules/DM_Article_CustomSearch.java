/*
 * Searches the local article table with SQL built at run time and loads the matches page by page
 * into a two-column ClientDataSet, and also looks up an article number from a bar code. Each
 * search call first makes sure the designation expression and its joins are built. That expression
 * is built once from shared preferences and ContextND2 settings and then cached in fields. The
 * search then builds a WHERE clause from the words, the settings and a caller filter, and
 * optionally joins or unions ARTICLEREFERENCING. Paging works by using the current dataset size as
 * the SQL offset, so rows must be appended in order and cleared before a new search.
 */
package fr.fendato.android.datamodules;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.database.Cursor;
import android.preference.PreferenceManager;

import fr.ralrevex.android.fwk.clientdataset.ClientDataSet;
import fr.ralrevex.android.fwk.clientdataset.FieldDef;
import fr.ralrevex.android.fwk.datamodules.DM_Base;
import fr.fendato.android.ND2.R;
import fr.fendato.android.singleton.ContextND2;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class DM_Article_CustomSearch extends DM_Base {

    /**
     * Number of rows fetched per page; it is the count part of the SQLite "LIMIT offset,count"
     * clause.
     */
    public static final int LIMIT = 80;

    /**
     * Holds the search results with the two columns defined in CreateCDS_Article. Each page is
     * appended to it, and its size is the offset of the next page.
     */
    public ClientDataSet myCDS_ArticleCustomSearch;

    /**
     * SQL expression selected as PRESENTATIONARTICLE. Empty means not yet built. Once set it is
     * never rebuilt, so preference changes after the first search do not affect this instance.
     */
    private String _myDesArticle = "";
    /**
     * LEFT JOIN clauses needed by the designation expression. It is built with += and relies on
     * being filled only once. It stays empty when the single ARTBOTADESIGN column is used.
     */
    private String _myJoinsForDesArticle = "";

    private Resources _myRes;

    /**
     * The field names must match the column aliases selected in activateCDS_MoreArticles
     * (ARTNOARTICLE and the PRESENTATIONARTICLE alias).
     */
    private void CreateCDS_Article() {

        myCDS_ArticleCustomSearch = new ClientDataSet(myContext);

        myCDS_ArticleCustomSearch.myRefreshAdapter = false;

        myCDS_ArticleCustomSearch.myFieldsDef
                .add(new FieldDef("ARTNOARTICLE", FieldDef.DataTypeField.dtfInteger));
        myCDS_ArticleCustomSearch.myFieldsDef
                .add(new FieldDef("PRESENTATIONARTICLE", FieldDef.DataTypeField.dtfString));
    }

    /**
     * Resources are read before the dataset is created; fillDesAndJoinsArticles later uses them
     * for preference keys.
     */
    public DM_Article_CustomSearch(Context pContext) {
        super(pContext);
        _myRes = myContext.getResources();
        CreateCDS_Article();
    }

    /**
     * Starts a new search. Clearing first makes the size 0, so the query fetches the first page,
     * with offset 0. The count of added rows is discarded here.
     */
    public void activateCDS_Articles(CharSequence pSearchWord, String pFilter) {
        myCDS_ArticleCustomSearch.clear();
        activateCDS_MoreArticles(pSearchWord, pFilter);
    }

    /**
     * Fetches the next page of at most LIMIT rows and appends it. It returns the number of rows
     * added, so a result below LIMIT (for example 0) means no further page exists.
     */
    public int activateCDS_MoreArticles(CharSequence pSearchWord, String pFilter) {

        ContextND2 lContextND2 = ContextND2.getInstance(myContext);

        fillDesAndJoinsArticles();

        // The designation is aliased as PRESENTATIONARTICLE, and the word conditions below filter
        // on that alias, which SQLite resolves in WHERE.
        String lSelectArgs = "ARTNOARTICLE, " + _myDesArticle + " as PRESENTATIONARTICLE";
        // Var avec join et selectArgs(pour union query)
        String lUnionRefQuery = "", lJoinRefQuery = "";

        // Recherche dans la table ARTICLEREFERENCING(Join ou Union)
        if (lContextND2.myIsUseReferencing && lContextND2.mySearchOnReferencing) {
            // The inner join keeps only articles that have referencing rows and makes the RFT
            // columns usable in the main WHERE. Otherwise a second SELECT over referencing rows is
            // added with UNION.
            if (lContextND2.mySearchOnReferencingRestrict) {
                lJoinRefQuery = "INNER JOIN ARTICLEREFERENCING ON ARTNOARTICLE = RFTNOARTICLE";
            } else {
                lUnionRefQuery = " UNION SELECT DISTINCT " + lSelectArgs
                        + " FROM ARTICLEREFERENCING INNER JOIN ARTICLE ON ARTNOARTICLE = RFTNOARTICLE ";
            }
        }

        StringBuilder lWhere = new StringBuilder();
        StringBuilder lWhereUnionRef = new StringBuilder();

        // With no search word, only pFilter (if any) restricts the rows, and the union keeps no
        // referencing criteria.
        if (pSearchWord != null && pSearchWord.length() > 0) {

            // protect particular caracteres
            String lSearchWord = pSearchWord.toString().replace("'", "''");

            // search LIKE '...'
            for (String lWord : lSearchWord.split(" ")) {
                // Splitting on single spaces yields empty strings for repeated spaces; these are
                // skipped so they add no "LIKE '%%'" term.
                if (lWord != null
                        && !lWord.isEmpty()) {
                    if (lWhere.length() > 0) {
                        lWhere.append(" AND ");
                    }
                    // Every word must occur somewhere in the designation. Example: "red apple"
                    // gives PRESENTATIONARTICLE LIKE '%red%' AND PRESENTATIONARTICLE LIKE
                    // '%apple%'.
                    lWhere.append("PRESENTATIONARTICLE").append(" LIKE '%").
                            append(lWord).append("%'");
                }
            }

            if (lWhere.length() > 0) {
                // The double parenthesis groups the word terms so the OR alternatives below stay
                // inside the outer group, which is closed later by append(')').
                lWhere.insert(0, " WHERE ((").append(')');

                // search fields enabled by parameters
                if (lContextND2.myArticleSearchCodeArticle) {
                    // These alternatives compare the whole escaped search text, not single words.
                    // The code column is matched by prefix, and article number and bar code by
                    // equality.
                    lWhere.append(" OR ").append("ARTNOFNPHP").
                            append(" LIKE '").append(lSearchWord).append("%'");
                }
                if (lContextND2.myArticleSearchNoArticle) {
                    lWhere.append(" OR ").append("ARTNOARTICLE").
                            append(" = '").append(lSearchWord).append('\'');
                }
                if (lContextND2.myArticleSearchBarCodeArticle) {
                    lWhere.append(" OR ").append("ARTBARCODE").
                            append(" = '").append(lSearchWord).append('\'');
                }
                // RFT columns exist in the main query only when the referencing table is
                // inner-joined, so these alternatives need lJoinRefQuery.
                if (lContextND2.myArticleSearchBarCodeRef && !lJoinRefQuery.isEmpty()) {
                    lWhere.append(" OR ").append("RFTBARCODE").
                            append(" = '").append(lSearchWord).append('\'');
                }
                if (lContextND2.myArticleSearchCodeReferencing && !lJoinRefQuery.isEmpty()) {
                    lWhere.append(" OR ").append("RFTREFDESIGNATION").
                            append(" LIKE '").append(lSearchWord).append("%'");
                }

                // Closes the outer group opened by " WHERE ((", giving WHERE ((words) OR alt1 OR
                // alt2).
                lWhere.append(')');
            }

            // Where clause for the union query
            if (lContextND2.myArticleSearchBarCodeRef) {
                lWhereUnionRef.append("RFTBARCODE").
                        append(" = '").append(lSearchWord).append('\'');
            }
            // The " OR " is needed only when the bar code term was already written.
            if (lContextND2.myArticleSearchCodeReferencing) {
                if (lContextND2.myArticleSearchBarCodeRef) {
                    lWhereUnionRef.append(" OR ");
                }
                lWhereUnionRef.append("RFTREFDESIGNATION").
                        append(" LIKE '").append(lSearchWord).append("%'");
            }
            if (lWhereUnionRef.length() > 0) {
                lWhereUnionRef.insert(0, " WHERE ("
                ).append(')');
            } else {
                // With neither referencing criterion enabled, the union is dropped, so the union
                // SELECT does not return referencing rows without a search-text condition.
                lUnionRefQuery = "";
            }
        }

        // The filter is raw SQL ANDed onto both WHERE clauses. Example: with no search word and
        // filter "X=1", each clause becomes " WHERE (X=1)".
        if (pFilter != null && !pFilter.isEmpty()) {
            lWhere.append((lWhere.length() > 0) ? " AND (" : " WHERE (").append(pFilter).append(')');
            lWhereUnionRef.append((lWhereUnionRef.length() > 0) ? " AND (" : " WHERE (").append(pFilter).append(')');
        }

        // The rows already loaded become the offset. Example: after two pages of 80, the query
        // uses LIMIT 160,80.
        int lSize = myCDS_ArticleCustomSearch.size();

        // The union SELECT reuses the designation joins so its PRESENTATIONARTICLE expression
        // resolves. ORDER BY and LIMIT apply to the whole compound query, which keeps the paging
        // stable across the union.
        String lQuery = "SELECT "
                + lSelectArgs
                + " FROM ARTICLE "
                + _myJoinsForDesArticle + lJoinRefQuery + lWhere
                + (lUnionRefQuery.isEmpty() ? "" : lUnionRefQuery + _myJoinsForDesArticle + lWhereUnionRef)
                + " ORDER BY ARTNOARTICLE"
                + " LIMIT " + lSize + "," + LIMIT;

        Cursor lCursor = myDataBase.rawQuery(lQuery, null);
        // Rows from the cursor are appended. The size difference then gives the number of rows
        // added by this page.
        myCDS_ArticleCustomSearch.lazyFillMore(lCursor, false);
        return myCDS_ArticleCustomSearch.size() - lSize;
    }

    /**
     * Returns the article number of the first row whose bar code matches, or 0 when no row
     * matches. With the union, matches from referencing bar codes or designation prefixes also
     * count. There is no ORDER BY, so which row comes first is left to SQLite.
     */
    public int findNoArticleWithCodeBar(String pCodeBar) {
        int lNoArticle = 0;
        ContextND2 lContextND2 = ContextND2.getInstance(myContext);

        // protect particular caracteres
        String lCodeBar = pCodeBar != null ? pCodeBar.replace("'", "''") : null;

        String lJoinRefQuery = "", lUnionRefQuery = "";

        // Recherche dans la table ARTICLEREFERENCING(Join ou Union)
        if (lContextND2.myIsUseReferencing && lContextND2.mySearchOnReferencing) {
            // Same join-or-union choice as the search. With the join, only articles that have
            // referencing rows can match.
            if (lContextND2.mySearchOnReferencingRestrict) {
                lJoinRefQuery = "INNER JOIN ARTICLEREFERENCING ON ARTNOARTICLE = RFTNOARTICLE";
            } else {
                lUnionRefQuery = "UNION SELECT DISTINCT ARTNOARTICLE FROM ARTICLEREFERENCING"
                        + " INNER JOIN ARTICLE ON ARTNOARTICLE = RFTNOARTICLE";

                // The union is kept only when at least one referencing criterion is enabled;
                // otherwise it is emptied.
                if (lContextND2.myArticleSearchBarCodeRef || lContextND2.myArticleSearchCodeReferencing) {

                    lUnionRefQuery += " WHERE (";

                    if (lContextND2.myArticleSearchBarCodeRef) {
                        lUnionRefQuery += "RFTBARCODE = '" + lCodeBar + '\'';
                    }
                    if (lContextND2.myArticleSearchCodeReferencing) {
                        if (lContextND2.myArticleSearchBarCodeRef) {
                            lUnionRefQuery += " OR ";
                        }
                        lUnionRefQuery += "RFTREFDESIGNATION LIKE '" + lCodeBar + "%'";
                    }
                    lUnionRefQuery += ")";
                } else {
                    lUnionRefQuery = "";
                }
            }
        }
        // The space after the closing quote separates the main WHERE from the UNION text, which
        // has no leading space.
        String lQuery = "SELECT ARTNOARTICLE FROM ARTICLE "
                + lJoinRefQuery
                + " WHERE ARTBARCODE = '" + lCodeBar + "' "
                + lUnionRefQuery;

        Cursor lCursor = myDataBase.rawQuery(lQuery, null);

        // The finally block closes the cursor even when reading the column fails.
        try {
            if (lCursor.moveToNext()) {
                lNoArticle = lCursor.getInt(lCursor.getColumnIndex("ARTNOARTICLE"));
            }
        } finally {
            lCursor.close();
        }

        return lNoArticle;
    }

    /**
     * Clears the loaded rows after the base class has closed.
     */
    @Override
    public void close() throws IOException {
        super.close();
        if (myCDS_ArticleCustomSearch != null) {
            myCDS_ArticleCustomSearch.clear();
        }
    }

    /**
     * Builds _myDesArticle and _myJoinsForDesArticle only while the expression is empty. Later
     * calls reuse the cached SQL.
     */
    private void fillDesAndJoinsArticles() {
        if (_myDesArticle.isEmpty()) {
            SharedPreferences lPref = PreferenceManager.getDefaultSharedPreferences(myContext);

            // The label type is stored as a string preference with default "1". A non-numeric
            // value makes parseInt throw NumberFormatException. Only 2 selects the single column;
            // any other number builds a concatenation.
            int lTypeLibeleArticle = Integer.parseInt(lPref.getString(myContext.getResources().getString(R.string.pref_user_typeLibeleArticleSearch_Key), "1"));

            if (lTypeLibeleArticle == 2) {
                _myDesArticle = "ARTBOTADESIGN";

            } else {
                ContextND2 lContextND2 = ContextND2.getInstance(myContext);

                // Each part uses two levels of defaults. The "designation" preference defaults to
                // whether its letter (G, E, V, P, T, F, C or 1 to 9) occurs in
                // myConcatenationBase; StringUtils.contains returns false for null. The
                // "designationArt" preference then defaults to that value. Example: base "GV" with
                // nothing stored selects sort and variety.
                boolean lIsArtSortCmd = lPref.getBoolean(_myRes.getString(R.string.pref_dialog_designation_sort), StringUtils.contains(lContextND2.myConcatenationBase, (int) 'G'));
                boolean lIsArtSpeciesCmd = lPref.getBoolean(_myRes.getString(R.string.pref_dialog_designation_species), StringUtils.contains(lContextND2.myConcatenationBase, (int) 'E'));
                boolean lIsArtVarietyCmd = lPref.getBoolean(_myRes.getString(R.string.pref_dialog_designation_variety), StringUtils.contains(lContextND2.myConcatenationBase, (int) 'V'));
                boolean lIsArtPresentationCmd = lPref.getBoolean(_myRes.getString(R.string.pref_dialog_designation_presentation), StringUtils.contains(lContextND2.myConcatenationBase, (int) 'P'));
                boolean lIsArtSizeCmd = lPref.getBoolean(_myRes.getString(R.string.pref_dialog_designation_size), StringUtils.contains(lContextND2.myConcatenationBase, (int) 'T'));
                boolean lIsArtFamilyCmd = lPref.getBoolean(_myRes.getString(R.string.pref_dialog_designation_family), StringUtils.contains(lContextND2.myConcatenationBase, (int) 'F'));
                boolean lIsArtCodeProduitCmd = lPref.getBoolean(_myRes.getString(R.string.pref_dialog_designation_code), StringUtils.contains(lContextND2.myConcatenationBase, (int) 'C'));

                boolean lIsCriteria1Cmd = lPref.getBoolean(_myRes.getString(R.string.pref_dialog_designation_Criteria1), StringUtils.contains(lContextND2.myConcatenationBase, (int) '1'));
                boolean lIsCriteria2Cmd = lPref.getBoolean(_myRes.getString(R.string.pref_dialog_designation_Criteria2), StringUtils.contains(lContextND2.myConcatenationBase, (int) '2'));
                boolean lIsCriteria3Cmd = lPref.getBoolean(_myRes.getString(R.string.pref_dialog_designation_Criteria3), StringUtils.contains(lContextND2.myConcatenationBase, (int) '3'));
                boolean lIsCriteria4Cmd = lPref.getBoolean(_myRes.getString(R.string.pref_dialog_designation_Criteria4), StringUtils.contains(lContextND2.myConcatenationBase, (int) '4'));
                boolean lIsCriteria5Cmd = lPref.getBoolean(_myRes.getString(R.string.pref_dialog_designation_Criteria5), StringUtils.contains(lContextND2.myConcatenationBase, (int) '5'));
                boolean lIsCriteria6Cmd = lPref.getBoolean(_myRes.getString(R.string.pref_dialog_designation_Criteria6), StringUtils.contains(lContextND2.myConcatenationBase, (int) '6'));
                boolean lIsCriteria7Cmd = lPref.getBoolean(_myRes.getString(R.string.pref_dialog_designation_Criteria7), StringUtils.contains(lContextND2.myConcatenationBase, (int) '7'));
                boolean lIsCriteria8Cmd = lPref.getBoolean(_myRes.getString(R.string.pref_dialog_designation_Criteria8), StringUtils.contains(lContextND2.myConcatenationBase, (int) '8'));
                boolean lIsCriteria9Cmd = lPref.getBoolean(_myRes.getString(R.string.pref_dialog_designation_Criteria9), StringUtils.contains(lContextND2.myConcatenationBase, (int) '9'));

                boolean lIsArtSort = lPref.getBoolean(_myRes.getString(R.string.pref_dialog_designationArt_sort), lIsArtSortCmd);
                boolean lIsArtSpecies = lPref.getBoolean(_myRes.getString(R.string.pref_dialog_designationArt_species), lIsArtSpeciesCmd);
                boolean lIsArtVariety = lPref.getBoolean(_myRes.getString(R.string.pref_dialog_designationArt_variety), lIsArtVarietyCmd);
                boolean lIsArtPresentation = lPref.getBoolean(_myRes.getString(R.string.pref_dialog_designationArt_presentation), lIsArtPresentationCmd);
                boolean lIsArtSize = lPref.getBoolean(_myRes.getString(R.string.pref_dialog_designationArt_size), lIsArtSizeCmd);
                boolean lIsArtFamily = lPref.getBoolean(_myRes.getString(R.string.pref_dialog_designationArt_family), lIsArtFamilyCmd);
                boolean lIsArtCodeProduit = lPref.getBoolean(_myRes.getString(R.string.pref_dialog_designationArt_code), lIsArtCodeProduitCmd);

                boolean lIsCriteria1 = lPref.getBoolean(_myRes.getString(R.string.pref_dialog_designationArt_Criteria1), lIsCriteria1Cmd);
                boolean lIsCriteria2 = lPref.getBoolean(_myRes.getString(R.string.pref_dialog_designationArt_Criteria2), lIsCriteria2Cmd);
                boolean lIsCriteria3 = lPref.getBoolean(_myRes.getString(R.string.pref_dialog_designationArt_Criteria3), lIsCriteria3Cmd);
                boolean lIsCriteria4 = lPref.getBoolean(_myRes.getString(R.string.pref_dialog_designationArt_Criteria4), lIsCriteria4Cmd);
                boolean lIsCriteria5 = lPref.getBoolean(_myRes.getString(R.string.pref_dialog_designationArt_Criteria5), lIsCriteria5Cmd);
                boolean lIsCriteria6 = lPref.getBoolean(_myRes.getString(R.string.pref_dialog_designationArt_Criteria6), lIsCriteria6Cmd);
                boolean lIsCriteria7 = lPref.getBoolean(_myRes.getString(R.string.pref_dialog_designationArt_Criteria7), lIsCriteria7Cmd);
                boolean lIsCriteria8 = lPref.getBoolean(_myRes.getString(R.string.pref_dialog_designationArt_Criteria8), lIsCriteria8Cmd);
                boolean lIsCriteria9 = lPref.getBoolean(_myRes.getString(R.string.pref_dialog_designationArt_Criteria9), lIsCriteria9Cmd);

                // The parts are added in the fixed order of the checks below, whatever the letter
                // order in myConcatenationBase.
                List<String> lFilterLibeleArticleArray = new ArrayList<>();

                // building designation expression and joins
                if (lIsArtSort) {
                    // coalesce turns NULL into '' so that one missing column does not make the
                    // whole || concatenation NULL.
                    lFilterLibeleArticleArray.add("coalesce(ARTICLE.ARTSORT,'')");
                }
                if (lIsArtSpecies) {
                    lFilterLibeleArticleArray.add("coalesce(ARTICLE.ARTSPECIES,'')");
                }
                if (lIsArtVariety) {
                    lFilterLibeleArticleArray.add("coalesce(ARTICLE.ARTVARIETY,'')");
                }
                if (lIsArtPresentation) {
                    lFilterLibeleArticleArray.add("coalesce(ARTPRESENTATION.PARDESIGNATION,'')");
                    // Parts taken from lookup tables add a LEFT JOIN, so articles with no matching
                    // lookup row are still listed with an empty part.
                    _myJoinsForDesArticle += " LEFT JOIN ARTPRESENTATION ON ARTPRESENTATION.PARCODEPARAM"
                            + " = ARTICLE.ARTPRESENTATION  ";
                }
                if (lIsArtSize) {
                    lFilterLibeleArticleArray.add("coalesce(UNITEVENTE.UNVDESIGNATION,'')");
                    _myJoinsForDesArticle += " LEFT JOIN UNITEVENTE ON UNITEVENTE.UNVCODE = ARTICLE.ARTSIZE"
                            + " ";
                }
                if (lIsArtFamily) {
                    lFilterLibeleArticleArray.add("coalesce(ARTFAMILY.PARDESIGNATION,'')");
                    _myJoinsForDesArticle += " LEFT JOIN ARTFAMILY ON ARTICLE.ARTFAMILYCODE"
                            + " = ARTFAMILY.PARCODEPARAM"
                            + " ";
                }
                if (lIsArtCodeProduit) {
                    lFilterLibeleArticleArray.add("coalesce(ARTICLE.ARTNOFNPHP,'')");
                }
                if (lIsCriteria1) {
                    lFilterLibeleArticleArray.add("coalesce(ARTCRITERIA1.PARDESIGNATION ,'')");
                    _myJoinsForDesArticle += " LEFT JOIN ARTCRITERIA1 ON ARTICLE.ARTCRITERIA1"
                            + " = ARTCRITERIA1.PARCODEPARAM"
                            + " ";
                }
                if (lIsCriteria2) {
                    lFilterLibeleArticleArray.add("coalesce(ARTCRITERIA2.PARDESIGNATION ,'')");
                    _myJoinsForDesArticle += " LEFT JOIN ARTCRITERIA2 ON ARTICLE.ARTCRITERIA2"
                            + " = ARTCRITERIA2.PARCODEPARAM"
                            + " ";
                }
                if (lIsCriteria3) {
                    lFilterLibeleArticleArray.add("coalesce(ARTCRITERIA3.PARDESIGNATION ,'')");
                    _myJoinsForDesArticle += " LEFT JOIN ARTCRITERIA3 ON ARTICLE.ARTCRITERIA3"
                            + " = ARTCRITERIA3.PARCODEPARAM"
                            + " ";
                }
                if (lIsCriteria4) {
                    lFilterLibeleArticleArray.add("coalesce(ARTCRITERIA4.PARDESIGNATION ,'')");
                    _myJoinsForDesArticle += " LEFT JOIN ARTCRITERIA4 ON ARTICLE.ARTCRITERIA4"
                            + " = ARTCRITERIA4.PARCODEPARAM"
                            + " ";
                }
                if (lIsCriteria5) {
                    lFilterLibeleArticleArray.add("coalesce(ARTCRITERIA5.PARDESIGNATION ,'')");
                    _myJoinsForDesArticle += " LEFT JOIN ARTCRITERIA5 ON ARTICLE.ARTCRITERIA5"
                            + " = ARTCRITERIA5.PARCODEPARAM"
                            + " ";
                }
                if (lIsCriteria6) {
                    lFilterLibeleArticleArray.add("coalesce(ARTCRITERIA6.PARDESIGNATION ,'')");
                    _myJoinsForDesArticle += " LEFT JOIN ARTCRITERIA6 ON ARTICLE.ARTCRITERIA6"
                            + " = ARTCRITERIA6.PARCODEPARAM"
                            + " ";
                }
                if (lIsCriteria7) {
                    lFilterLibeleArticleArray.add("coalesce(ARTCRITERIA7.PARDESIGNATION ,'')");
                    _myJoinsForDesArticle += " LEFT JOIN ARTCRITERIA7 ON ARTICLE.ARTCRITERIA7"
                            + " = ARTCRITERIA7.PARCODEPARAM"
                            + " ";
                }
                if (lIsCriteria8) {
                    lFilterLibeleArticleArray.add("coalesce(ARTCRITERIA8.PARDESIGNATION ,'')");
                    _myJoinsForDesArticle += " LEFT JOIN ARTCRITERIA8 ON ARTICLE.ARTCRITERIA8"
                            + " = ARTCRITERIA8.PARCODEPARAM"
                            + " ";
                }
                if (lIsCriteria9) {
                    lFilterLibeleArticleArray.add("coalesce(ARTCRITERIA9.PARDESIGNATION ,'')");
                    _myJoinsForDesArticle += " LEFT JOIN ARTCRITERIA9 ON ARTICLE.ARTCRITERIA9"
                            + " = ARTCRITERIA9.PARCODEPARAM"
                            + " ";
                }

                // With nothing selected, a default of sort, species, variety, presentation and
                // size is used. Plain assignment here is fine because no join was added yet.
                if (lFilterLibeleArticleArray.isEmpty()) {
                    lFilterLibeleArticleArray.add("coalesce(ARTICLE.ARTSORT,'')");
                    lFilterLibeleArticleArray.add("coalesce(ARTICLE.ARTSPECIES,'')");
                    lFilterLibeleArticleArray.add("coalesce(ARTICLE.ARTVARIETY,'')");
                    lFilterLibeleArticleArray.add("coalesce(ARTPRESENTATION.PARDESIGNATION,'')");
                    _myJoinsForDesArticle = " LEFT JOIN ARTPRESENTATION ON ARTPRESENTATION.PARCODEPARAM"
                            + " = ARTICLE.ARTPRESENTATION  ";
                    lFilterLibeleArticleArray.add("coalesce(UNITEVENTE.UNVDESIGNATION,'')");
                    _myJoinsForDesArticle += " LEFT JOIN UNITEVENTE ON UNITEVENTE.UNVCODE = ARTICLE.ARTSIZE"
                            + " ";
                }
                // Parts are joined with a space in SQL. Example: sort and variety give
                // coalesce(ARTICLE.ARTSORT,'') || ' ' || coalesce(ARTICLE.ARTVARIETY,''). An empty
                // middle part leaves a double space.
                for (int i = 0; i < lFilterLibeleArticleArray.size(); i++) {
                    if (i < (lFilterLibeleArticleArray.size() - 1)) {
                        _myDesArticle += lFilterLibeleArticleArray.get(i) + " || ' ' || ";
                    } else {
                        _myDesArticle += lFilterLibeleArticleArray.get(i);
                    }
                }
            }
        }
    }
}
