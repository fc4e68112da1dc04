/*
 * Builds five in-memory datasets that describe one article and loads them from the local database.
 * The constructor declares each dataset's field list. activateArticleById then runs one wide
 * joined query and copies the same result rows into the general, data sheet, packaging and
 * criteria datasets. activateImagesOfArticle loads image paths with a separate query. The query
 * aliases its columns to the field names declared here. Yes/No fields turn stored values into
 * localized text through listeners that read the resources kept by the constructor. close shuts
 * down the base module and clears two of the datasets.
 */
package fr.fendato.android.datamodules;

import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;

import fr.ralrevex.android.fwk.clientdataset.ClientDataSet;
import fr.ralrevex.android.fwk.clientdataset.FieldDef;
import fr.ralrevex.android.fwk.clientdataset.Row;
import fr.ralrevex.android.fwk.datamodules.DM_Base;
import fr.ralrevex.android.fwk.listeners.OnFieldListener;
import fr.fendato.android.ND2.R;

import java.io.IOException;

public class DM_Article extends DM_Base {
    /**
     * Identity, classification, owner, supplier, tax and weight data of the active article; filled
     * by activateArticleById and cleared by close.
     */
    public ClientDataSet  myCDS_ArticleGeneral;
    /**
     * Image paths of the article; loaded by activateImagesOfArticle rather than by the article
     * query, and cleared by close.
     */
    public ClientDataSet  myCDS_ArticleImages;
    /**
     * Regulatory and product-sheet values; filled from the same cursor as the general dataset.
     */
    public ClientDataSet  myCDS_ArticleDataSheet;
    /**
     * Packaging links of the article; filled from the same cursor, so it sees every row the
     * packaging join produces.
     */
    public ClientDataSet  myCDS_ArticlePackaging;
    /**
     * Labels of the nineteen article criteria; filled from the same cursor as the other article
     * datasets.
     */
    public ClientDataSet  myCDS_ArticleDataCriteriaDesc;
    /**
     * Resources used by the three Yes/No listeners to look up localized labels.
     */
    private Resources _myRes;

    public DM_Article(Context pContext) {
        super(pContext);
        CreateCDS_ArticleGeneral();
        CreateCDS_ArticleCriteriaDesc();
        CreateCDS_ArticleDataSheet();
        CreateCDS_ArticlePackaging();
        CreateCDS_ArticleImages();
        // This is assigned after the datasets and their listeners are built. That works because
        // the listeners read it only when text is requested, not when they are created. It must
        // still be set before any value is rendered.
        _myRes = pContext.getResources();

    }
    private void CreateCDS_ArticleGeneral() {
        myCDS_ArticleGeneral = new ClientDataSet(myContext);

        // Every dataset in this module switches myRefreshAdapter off right after creation, before
        // any field is added.
        myCDS_ArticleGeneral.myRefreshAdapter = false;
        // ARTNODESARTICLE is not an ARTICLE column. The query builds it as number and sort joined
        // by " - ", so article 42 with sort "ROUGE" gives "42 - ROUGE".
        myCDS_ArticleGeneral.myFieldsDef.add(new FieldDef("ARTNODESARTICLE", FieldDef.DataTypeField.dtfString, true));

        myCDS_ArticleGeneral.myFieldsDef.add(new FieldDef("ARTSORT", FieldDef.DataTypeField.dtfString, true));
        myCDS_ArticleGeneral.myFieldsDef.add(new FieldDef("ARTSPECIES", FieldDef.DataTypeField.dtfString, true));
        myCDS_ArticleGeneral.myFieldsDef.add(new FieldDef("ARTVARIETY", FieldDef.DataTypeField.dtfString, true));
        myCDS_ArticleGeneral.myFieldsDef.add(new FieldDef("PARDESIGNATION_ARTPRESENTATION", FieldDef.DataTypeField.dtfString, true));
        myCDS_ArticleGeneral.myFieldsDef.add(new FieldDef("UNVDESIGNATION", FieldDef.DataTypeField.dtfString, true));
        myCDS_ArticleGeneral.myFieldsDef.add(new FieldDef("ARTNOARTICLE", FieldDef.DataTypeField.dtfInteger, true));
        myCDS_ArticleGeneral.myFieldsDef.add(new FieldDef("ARTBOTADESIGN", FieldDef.DataTypeField.dtfString, true));
        myCDS_ArticleGeneral.myFieldsDef.add(new FieldDef("ARTFAMILYCODE", FieldDef.DataTypeField.dtfString, false));
        myCDS_ArticleGeneral.myFieldsDef.add(new FieldDef("ARTNOARTREPLACEMENT", FieldDef.DataTypeField.dtfInteger, true));
        myCDS_ArticleGeneral.myFieldsDef.add(new FieldDef("ARTOWNER", FieldDef.DataTypeField.dtfFloat, true));
        myCDS_ArticleGeneral.myFieldsDef.add(new FieldDef("ARTCOMPLEMENT", FieldDef.DataTypeField.dtfString, true));
        // Both family labels come from joined parameter tables as "designation (code) ". SQL
        // concatenation with NULL yields NULL, so an unmatched code makes the whole label NULL
        // rather than " () ".
        myCDS_ArticleGeneral.myFieldsDef.add(new FieldDef("PARDESIGNATION_ARTFAMILY", FieldDef.DataTypeField.dtfString, true));
        myCDS_ArticleGeneral.myFieldsDef.add(new FieldDef("PARDESIGNATION_UNDERFAMILY", FieldDef.DataTypeField.dtfString, true));
        myCDS_ArticleGeneral.myFieldsDef.add(new FieldDef("ARTMAINSUPPLIER", FieldDef.DataTypeField.dtfInteger, true));
        myCDS_ArticleGeneral.myFieldsDef.add(new FieldDef("ARTLOCALNAME", FieldDef.DataTypeField.dtfString));
        myCDS_ArticleGeneral.myFieldsDef.add(new FieldDef("ARTNOFNPHP", FieldDef.DataTypeField.dtfString));
        myCDS_ArticleGeneral.myFieldsDef.add(new FieldDef("ARTQRCODEKEY", FieldDef.DataTypeField.dtfString, false));
        // The two taxes, both weights and the density are wrapped in coalesce(..., '0') by the
        // query, so these fields receive 0 instead of NULL for articles without a value.
        myCDS_ArticleGeneral.myFieldsDef.add(new FieldDef("ARTTAXEACCISES", 4, FieldDef.DataTypeField.dtfFloat, false));
        myCDS_ArticleGeneral.myFieldsDef.add(new FieldDef("ARTTAXEVIGNETTE", 4, FieldDef.DataTypeField.dtfFloat, false));
        myCDS_ArticleGeneral.myFieldsDef.add(new FieldDef("ARTWEIGHT", FieldDef.DataTypeField.dtfFloat, false));
        myCDS_ArticleGeneral.myFieldsDef.add(new FieldDef("ARTNETWEIGHT", FieldDef.DataTypeField.dtfFloat, false));
        myCDS_ArticleGeneral.myFieldsDef.add(new FieldDef("ARTDENSITY", FieldDef.DataTypeField.dtfFloat, false));
        // The listener turns the stored value into display text. Exactly "1" shows the localized
        // Yes label; any other value, such as "0" or "", shows No. ARTACCISERIGHT and
        // ARTVIGNETTERIGHT use the same rule.
        myCDS_ArticleGeneral.myFieldsDef.add(new FieldDef("ARTDOMVENTE", FieldDef.DataTypeField.dtfInteger, new OnFieldListener() {
            @Override
            public String onGetText(String pValue, Row pRowCDS) {
                // equals compares text, so a value delivered as "1.0" would not match and would
                // display as No.
                if (pValue.equals("1")){
                    return _myRes.getString(R.string.lab_Oui);
                }else{
                    return _myRes.getString(R.string.lab_Non);
                }
            }
        }));

    }

    /**
     * ARTSURAPPELLATION, ARTCODETYPEFISCAL and ARTNOCVI receive labels built by the query as
     * "designation (code) ", not the raw codes. ARTTIMBRE receives the designation looked up in
     * TIMBRE.
     */
    private void CreateCDS_ArticleDataSheet() {
        myCDS_ArticleDataSheet = new ClientDataSet(myContext);

        myCDS_ArticleDataSheet.myRefreshAdapter = false;
        myCDS_ArticleDataSheet.myFieldsDef.add(new FieldDef("ARTBARCODE", FieldDef.DataTypeField.dtfString));
        myCDS_ArticleDataSheet.myFieldsDef.add(new FieldDef("ARTZONEVITI", FieldDef.DataTypeField.dtfString));
        myCDS_ArticleDataSheet.myFieldsDef.add(new FieldDef("ARTOPERATIONVITI", FieldDef.DataTypeField.dtfString));
        // The query replaces a missing alcohol value with 0 through coalesce, so this field is
        // never NULL for a found article.
        myCDS_ArticleDataSheet.myFieldsDef.add(new FieldDef("ARTALCOOLPUR", FieldDef.DataTypeField.dtfFloat));
        myCDS_ArticleDataSheet.myFieldsDef.add(new FieldDef("ARTSURAPPELLATION", FieldDef.DataTypeField.dtfString));
        myCDS_ArticleDataSheet.myFieldsDef.add(new FieldDef("ARTCODETYPEFISCAL", FieldDef.DataTypeField.dtfString));
        myCDS_ArticleDataSheet.myFieldsDef.add(new FieldDef("ARTNOCVI", FieldDef.DataTypeField.dtfString));
        myCDS_ArticleDataSheet.myFieldsDef.add(new FieldDef("ARTTIMBRE", FieldDef.DataTypeField.dtfString));
        myCDS_ArticleDataSheet.myFieldsDef.add(new FieldDef("ARTNOLOT", FieldDef.DataTypeField.dtfString));


        // Each right flag has its own listener instance with the same Yes/No rule as ARTDOMVENTE,
        // so changing the labels means editing all three.
        myCDS_ArticleDataSheet.myFieldsDef.add(new FieldDef("ARTACCISERIGHT", FieldDef.DataTypeField.dtfInteger, new OnFieldListener() {
            @Override
            public String onGetText(String pValue, Row pRowCDS) {
                if (pValue.equals("1")){
                    return _myRes.getString(R.string.lab_Oui);
                }else{
                    return _myRes.getString(R.string.lab_Non);
                }
            }
        }));
        myCDS_ArticleDataSheet.myFieldsDef.add(new FieldDef("ARTVIGNETTERIGHT", FieldDef.DataTypeField.dtfInteger, new OnFieldListener() {
            @Override
            public String onGetText(String pValue, Row pRowCDS) {
                if (pValue.equals("1")){
                    return _myRes.getString(R.string.lab_Oui);
                }else{
                    return _myRes.getString(R.string.lab_Non);
                }

            }
        }));

    }

    /**
     * Packaging fields come from the LEFT JOIN on PACKAGEARTICLE. An article with several
     * packaging rows yields several result rows. An article with none still yields one row whose
     * packaging columns are NULL.
     */
    private void CreateCDS_ArticlePackaging() {
        myCDS_ArticlePackaging = new ClientDataSet(myContext);

        myCDS_ArticlePackaging.myRefreshAdapter = false;

        // EmbArt and SurEmbArt1 to SurEmbArt4 are "code - designation" strings; code "C6" with
        // designation "Carton" gives "C6 - Carton". A NULL code or an unmatched PACKAGING row
        // makes the whole string NULL.
        myCDS_ArticlePackaging.myFieldsDef.add(new FieldDef("EmbArt", FieldDef.DataTypeField.dtfString));
        myCDS_ArticlePackaging.myFieldsDef.add(new FieldDef("SurEmbArt1", FieldDef.DataTypeField.dtfString));
        myCDS_ArticlePackaging.myFieldsDef.add(new FieldDef("SurEmbArt2", FieldDef.DataTypeField.dtfString));
        myCDS_ArticlePackaging.myFieldsDef.add(new FieldDef("SurEmbArt3", FieldDef.DataTypeField.dtfString));
        myCDS_ArticlePackaging.myFieldsDef.add(new FieldDef("SurEmbArt4", FieldDef.DataTypeField.dtfString));
        myCDS_ArticlePackaging.myFieldsDef.add(new FieldDef("PAADEFAULT", FieldDef.DataTypeField.dtfInteger, false));
        myCDS_ArticlePackaging.myFieldsDef.add(new FieldDef("PAAQUANTITY", 2, FieldDef.DataTypeField.dtfInteger));
        myCDS_ArticlePackaging.myFieldsDef.add(new FieldDef("PAAQTYPRIVILEGEDPACKAGE", 2, FieldDef.DataTypeField.dtfInteger));
        myCDS_ArticlePackaging.myFieldsDef.add(new FieldDef("PAAQTYPRIVILEGEDPACKAGE2", 2, FieldDef.DataTypeField.dtfInteger));
        myCDS_ArticlePackaging.myFieldsDef.add(new FieldDef("PAAQTYPRIVILEGEDPACKAGE3", 2, FieldDef.DataTypeField.dtfInteger));
        myCDS_ArticlePackaging.myFieldsDef.add(new FieldDef("PAAQTYPRIVILEGEDPACKAGE4", 2, FieldDef.DataTypeField.dtfInteger));
        // ARTCONDITIONNEMENT and ARTLABELSORT hold designations looked up in CONDITIONNEMENT and
        // REPORT, not the codes stored on the article.
        myCDS_ArticlePackaging.myFieldsDef.add(new FieldDef("ARTCONDITIONNEMENT", FieldDef.DataTypeField.dtfString));
        myCDS_ArticlePackaging.myFieldsDef.add(new FieldDef("ARTPCB", FieldDef.DataTypeField.dtfString));
        myCDS_ArticlePackaging.myFieldsDef.add(new FieldDef("ARTLABELSORT", FieldDef.DataTypeField.dtfString));
        // ISDEFAULT is not read from any table. The query emits the constant text 'false' for
        // every row, and the field is declared with dtfOther.
        myCDS_ArticlePackaging.myFieldsDef.add(new FieldDef("ISDEFAULT", FieldDef.DataTypeField.dtfOther, false));
    }

    /**
     * Each of the nineteen criteria is filled with "designation (code) " from its own ARTCRITERIAn
     * table in the query. Adding a twentieth needs a field here, plus both a select term and a
     * join in activateArticleById.
     */
    private void CreateCDS_ArticleCriteriaDesc() {
        myCDS_ArticleDataCriteriaDesc = new ClientDataSet(myContext);

        myCDS_ArticleDataCriteriaDesc.myRefreshAdapter = false;
        myCDS_ArticleDataCriteriaDesc.myFieldsDef.add(new FieldDef("ARTCRITERIA1", FieldDef.DataTypeField.dtfString));
        myCDS_ArticleDataCriteriaDesc.myFieldsDef.add(new FieldDef("ARTCRITERIA2", FieldDef.DataTypeField.dtfString));
        myCDS_ArticleDataCriteriaDesc.myFieldsDef.add(new FieldDef("ARTCRITERIA3", FieldDef.DataTypeField.dtfString));
        myCDS_ArticleDataCriteriaDesc.myFieldsDef.add(new FieldDef("ARTCRITERIA4", FieldDef.DataTypeField.dtfString));
        myCDS_ArticleDataCriteriaDesc.myFieldsDef.add(new FieldDef("ARTCRITERIA5", FieldDef.DataTypeField.dtfString));
        myCDS_ArticleDataCriteriaDesc.myFieldsDef.add(new FieldDef("ARTCRITERIA6", FieldDef.DataTypeField.dtfString));
        myCDS_ArticleDataCriteriaDesc.myFieldsDef.add(new FieldDef("ARTCRITERIA7", FieldDef.DataTypeField.dtfString));
        myCDS_ArticleDataCriteriaDesc.myFieldsDef.add(new FieldDef("ARTCRITERIA8", FieldDef.DataTypeField.dtfString));
        myCDS_ArticleDataCriteriaDesc.myFieldsDef.add(new FieldDef("ARTCRITERIA9", FieldDef.DataTypeField.dtfString));
        myCDS_ArticleDataCriteriaDesc.myFieldsDef.add(new FieldDef("ARTCRITERIA10", FieldDef.DataTypeField.dtfString));
        myCDS_ArticleDataCriteriaDesc.myFieldsDef.add(new FieldDef("ARTCRITERIA11", FieldDef.DataTypeField.dtfString));
        myCDS_ArticleDataCriteriaDesc.myFieldsDef.add(new FieldDef("ARTCRITERIA12", FieldDef.DataTypeField.dtfString));
        myCDS_ArticleDataCriteriaDesc.myFieldsDef.add(new FieldDef("ARTCRITERIA13", FieldDef.DataTypeField.dtfString));
        myCDS_ArticleDataCriteriaDesc.myFieldsDef.add(new FieldDef("ARTCRITERIA14", FieldDef.DataTypeField.dtfString));
        myCDS_ArticleDataCriteriaDesc.myFieldsDef.add(new FieldDef("ARTCRITERIA15", FieldDef.DataTypeField.dtfString));
        myCDS_ArticleDataCriteriaDesc.myFieldsDef.add(new FieldDef("ARTCRITERIA16", FieldDef.DataTypeField.dtfString));
        myCDS_ArticleDataCriteriaDesc.myFieldsDef.add(new FieldDef("ARTCRITERIA17", FieldDef.DataTypeField.dtfString));
        myCDS_ArticleDataCriteriaDesc.myFieldsDef.add(new FieldDef("ARTCRITERIA18", FieldDef.DataTypeField.dtfString));
        myCDS_ArticleDataCriteriaDesc.myFieldsDef.add(new FieldDef("ARTCRITERIA19", FieldDef.DataTypeField.dtfString));
    }


    /**
     * The image dataset holds only IMAPATH, matching the single column selected by
     * activateImagesOfArticle.
     */
    private void CreateCDS_ArticleImages() {
        myCDS_ArticleImages = new ClientDataSet(myContext);
        myCDS_ArticleImages.myRefreshAdapter = false;
        myCDS_ArticleImages.myFieldsDef.add(new FieldDef("IMAPATH", FieldDef.DataTypeField.dtfString));
    }


    /**
     * Loads one article by number into the general, data sheet, packaging and criteria datasets.
     * Every join is a LEFT JOIN, so a missing lookup row never removes the article from the
     * result; it only turns the derived columns into NULL. The int parameter is concatenated into
     * the SQL text, e.g. 42 ends the query with "WHERE ARTNOARTICLE = 42".
     */
    public void activateArticleById(int pNoArticle) {
        String CMD_QUERY = "SELECT ARTNOARTICLE || ' - ' || ARTSORT as ARTNODESARTICLE, " +
                " 'false' as ISDEFAULT," +
                "ARTQRCODEKEY ," +
                "PAADEFAULT," +
                "ARTMAINSUPPLIER, " +
                "ARTSORT, " +
                "ARTDOMVENTE, " +
                " ARTSPECIES, " +
                "ARTVARIETY, " +
                "ARTPRESENTATION.PARDESIGNATION as PARDESIGNATION_ARTPRESENTATION, " +
                "UNVDESIGNATION, " +
                "ARTNOARTICLE, " +
                "coalesce(ARTALCOOLPUR, 0) as ARTALCOOLPUR, " +
                "coalesce(ARTBOTADESIGN, '') as ARTBOTADESIGN, " +
                " coalesce(ARTOWNER, '') as ARTOWNER, " +
                "ARTFAMILYCODE, " +
                "ARTUNDERFAMILY, " +
                " coalesce(ARTSORT, '') || ' ' || coalesce(ARTSPECIES, '') || ' ' || coalesce(ARTVARIETY,'') || ' ' || " +
                " coalesce(ARTPRESENTATION,'') || ' ' || coalesce(ARTSIZE,'')|| ' ' || coalesce(UNVDESIGNATION,'') || ' ' || " +
                " coalesce(ARTPRESENTATION.PARDESIGNATION,'') as PRESENTATIONARTICLE, " +
                "ARTNOARTREPLACEMENT, " +
                "ARTLOCALNAME, " +
                "ARTNOFNPHP, " +
                " ARTCOMPLEMENT, " +
                "UNDERFAMILY.PARDESIGNATION ||' ('|| ARTUNDERFAMILY ||') ' as PARDESIGNATION_UNDERFAMILY, " +
                " ARTFAMILY.PARDESIGNATION ||' ('|| ARTFAMILYCODE ||') ' as PARDESIGNATION_ARTFAMILY, " +
                " SURAPPELLATION.PARDESIGNATION ||' ('|| SURAPPELLATION.PARCODEPARAM ||') ' as ARTSURAPPELLATION, " +
                " ARTCRITERIA1.PARDESIGNATION ||' ('|| ARTCRITERIA1.PARCODEPARAM ||') ' AS ARTCRITERIA1, " +
                " ARTCRITERIA2.PARDESIGNATION ||' ('|| ARTCRITERIA2.PARCODEPARAM ||') ' AS ARTCRITERIA2, " +
                " ARTCRITERIA3.PARDESIGNATION ||' ('|| ARTCRITERIA3.PARCODEPARAM ||') ' AS ARTCRITERIA3, " +
                " ARTCRITERIA4.PARDESIGNATION ||' ('|| ARTCRITERIA4.PARCODEPARAM ||') ' AS ARTCRITERIA4, " +
                " ARTCRITERIA5.PARDESIGNATION ||' ('|| ARTCRITERIA5.PARCODEPARAM ||') ' AS ARTCRITERIA5, " +
                " ARTCRITERIA6.PARDESIGNATION ||' ('|| ARTCRITERIA6.PARCODEPARAM ||') ' AS ARTCRITERIA6, " +
                " ARTCRITERIA7.PARDESIGNATION ||' ('|| ARTCRITERIA7.PARCODEPARAM ||') ' AS ARTCRITERIA7, " +
                " ARTCRITERIA8.PARDESIGNATION ||' ('|| ARTCRITERIA8.PARCODEPARAM ||') ' AS ARTCRITERIA8, " +
                " ARTCRITERIA9.PARDESIGNATION ||' ('|| ARTCRITERIA9.PARCODEPARAM ||') ' AS ARTCRITERIA9, " +
                " ARTCRITERIA10.PARDESIGNATION ||' ('|| ARTCRITERIA10.PARCODEPARAM ||') ' AS ARTCRITERIA10, " +
                " ARTCRITERIA11.PARDESIGNATION ||' ('|| ARTCRITERIA11.PARCODEPARAM ||') ' AS ARTCRITERIA11, " +
                " ARTCRITERIA12.PARDESIGNATION ||' ('|| ARTCRITERIA12.PARCODEPARAM ||') ' AS ARTCRITERIA12, " +
                " ARTCRITERIA13.PARDESIGNATION ||' ('|| ARTCRITERIA13.PARCODEPARAM ||') ' AS ARTCRITERIA13, " +
                " ARTCRITERIA14.PARDESIGNATION ||' ('|| ARTCRITERIA14.PARCODEPARAM ||') ' AS ARTCRITERIA14, " +
                " ARTCRITERIA15.PARDESIGNATION ||' ('|| ARTCRITERIA15.PARCODEPARAM ||') ' AS ARTCRITERIA15, " +
                " ARTCRITERIA16.PARDESIGNATION ||' ('|| ARTCRITERIA16.PARCODEPARAM ||') ' AS ARTCRITERIA16, " +
                " ARTCRITERIA17.PARDESIGNATION ||' ('|| ARTCRITERIA17.PARCODEPARAM ||') ' AS ARTCRITERIA17, " +
                " ARTCRITERIA18.PARDESIGNATION ||' ('|| ARTCRITERIA18.PARCODEPARAM ||') ' AS ARTCRITERIA18, " +
                " ARTCRITERIA19.PARDESIGNATION ||' ('|| ARTCRITERIA19.PARCODEPARAM ||') ' AS ARTCRITERIA19, " +
                " PAAQUANTITY, " +
                "PAAQTYPRIVILEGEDPACKAGE, " +
                "PAAQTYPRIVILEGEDPACKAGE2, " +
                "PAAQTYPRIVILEGEDPACKAGE3, " +
                "PAAQTYPRIVILEGEDPACKAGE4, " +
                " PAACODEPACKAGING ||' - '|| P1.PACDESIGNATION AS EmbArt, " +
                "PAAPRIVILEGEDPACKAGE ||' - '|| P2.PACDESIGNATION AS SurEmbArt1, " +
                " PAAPRIVILEGEDPACKAGE2 ||' - '|| P3.PACDESIGNATION AS SurEmbArt2, PAAPRIVILEGEDPACKAGE3 ||" +
                "' - '|| P4.PACDESIGNATION AS SurEmbArt3, " +
                " PAAPRIVILEGEDPACKAGE4 ||' - '|| P5.PACDESIGNATION AS SurEmbArt4, " +
                " coalesce(ARTTAXEACCISES, '0') AS ARTTAXEACCISES, " +
                "coalesce(ARTTAXEVIGNETTE, '0') AS ARTTAXEVIGNETTE, " +
                " coalesce(ARTNETWEIGHT, '0') AS ARTNETWEIGHT, " +
                "coalesce(ARTWEIGHT, '0') AS ARTWEIGHT, " +
                " coalesce(ARTDENSITY, '0') AS ARTDENSITY, " +
                "TYPEFISCAL.PARDESIGNATION ||' ('|| ARTCODETYPEFISCAL ||') ' AS ARTCODETYPEFISCAL, " +
                " ARTBARCODE, ARTZONEVITI, " +
                "ARTOPERATIONVITI, " +
                "ARTACCISERIGHT, " +
                "ARTVIGNETTERIGHT, " +
                " PRTDESIGNATION ||' ('|| ARTNOCVI ||') ' AS ARTNOCVI, " +
                "ARTNOLOT, TIMDESIGNATION AS ARTTIMBRE, " +
                " CDTDESIGNATION AS ARTCONDITIONNEMENT, " +
                "ARTPCB, " +
                "REPDESIGNATION AS ARTLABELSORT " +
                " FROM ARTICLE " +
                " LEFT JOIN ARTPRESENTATION on ARTICLE.ARTPRESENTATION=ARTPRESENTATION.PARCODEPARAM " +
                " LEFT JOIN UNITEVENTE on ARTICLE.ARTSIZE=UNITEVENTE.UNVCODE " +
                " LEFT JOIN UNDERFAMILY on ARTICLE.ARTUNDERFAMILY=UNDERFAMILY.PARCODEPARAM " +
                " LEFT JOIN ARTFAMILY on ARTICLE.ARTFAMILYCODE=ARTFAMILY.PARCODEPARAM " +
                " LEFT JOIN ARTCRITERIA1 on ARTICLE.ARTCRITERIA1 = ARTCRITERIA1.PARCODEPARAM " +
                " LEFT JOIN ARTCRITERIA2 on ARTICLE.ARTCRITERIA2 = ARTCRITERIA2.PARCODEPARAM " +
                " LEFT JOIN ARTCRITERIA3 on ARTICLE.ARTCRITERIA3 = ARTCRITERIA3.PARCODEPARAM " +
                " LEFT JOIN ARTCRITERIA4 on ARTICLE.ARTCRITERIA4 = ARTCRITERIA4.PARCODEPARAM " +
                " LEFT JOIN ARTCRITERIA5 on ARTICLE.ARTCRITERIA5 = ARTCRITERIA5.PARCODEPARAM " +
                " LEFT JOIN ARTCRITERIA6 on ARTICLE.ARTCRITERIA6 = ARTCRITERIA6.PARCODEPARAM " +
                " LEFT JOIN ARTCRITERIA7 on ARTICLE.ARTCRITERIA7 = ARTCRITERIA7.PARCODEPARAM " +
                " LEFT JOIN ARTCRITERIA8 on ARTICLE.ARTCRITERIA8 = ARTCRITERIA8.PARCODEPARAM " +
                " LEFT JOIN ARTCRITERIA9 on ARTICLE.ARTCRITERIA9 = ARTCRITERIA9.PARCODEPARAM " +
                " LEFT JOIN ARTCRITERIA10 on ARTICLE.ARTCRITERIA10 = ARTCRITERIA10.PARCODEPARAM " +
                " LEFT JOIN ARTCRITERIA11 on ARTICLE.ARTCRITERIA11 = ARTCRITERIA11.PARCODEPARAM " +
                " LEFT JOIN ARTCRITERIA12 on ARTICLE.ARTCRITERIA12 = ARTCRITERIA12.PARCODEPARAM " +
                " LEFT JOIN ARTCRITERIA13 on ARTICLE.ARTCRITERIA13 = ARTCRITERIA13.PARCODEPARAM " +
                " LEFT JOIN ARTCRITERIA14 on ARTICLE.ARTCRITERIA14 = ARTCRITERIA14.PARCODEPARAM " +
                " LEFT JOIN ARTCRITERIA15 on ARTICLE.ARTCRITERIA15 = ARTCRITERIA15.PARCODEPARAM " +
                " LEFT JOIN ARTCRITERIA16 on ARTICLE.ARTCRITERIA16 = ARTCRITERIA16.PARCODEPARAM " +
                " LEFT JOIN ARTCRITERIA17 on ARTICLE.ARTCRITERIA17 = ARTCRITERIA17.PARCODEPARAM " +
                " LEFT JOIN ARTCRITERIA18 on ARTICLE.ARTCRITERIA18 = ARTCRITERIA18.PARCODEPARAM " +
                " LEFT JOIN ARTCRITERIA19 on ARTICLE.ARTCRITERIA19 = ARTCRITERIA19.PARCODEPARAM " +
                " LEFT JOIN SURAPPELLATION on ARTICLE.ARTSURAPPELLATION = SURAPPELLATION.PARCODEPARAM " +
                " LEFT JOIN TYPEFISCAL on ARTICLE.ARTCODETYPEFISCAL = TYPEFISCAL.PARCODEPARAM " +
                " LEFT JOIN PRODUIT on ARTICLE.ARTNOCVI = PRODUIT.PRTCODEPRODUIT " +
                " LEFT JOIN TIMBRE on ARTICLE.ARTTIMBRE = TIMBRE.TIMCODE " +
                " LEFT JOIN CONDITIONNEMENT on ARTICLE.ARTCONDITIONNEMENT = CONDITIONNEMENT.CDTCODE " +
                " LEFT JOIN REPORT on ARTICLE.ARTLABELSORT = REPORT.REPNOREPORT " +
                " LEFT JOIN PACKAGEARTICLE on ARTICLE.ARTNOARTICLE = PACKAGEARTICLE.PAANOARTICLE " +
                " LEFT JOIN PACKAGING AS P1 ON P1 .PACCODEPACKAGING = PACKAGEARTICLE.PAACODEPACKAGING  "+
                " LEFT JOIN PACKAGING AS P2 ON P2 .PACCODEPACKAGING = PACKAGEARTICLE.PAAPRIVILEGEDPACKAGE " +
                " LEFT JOIN PACKAGING AS P3 ON P3 .PACCODEPACKAGING = PACKAGEARTICLE.PAAPRIVILEGEDPACKAGE2 " +
                " LEFT JOIN PACKAGING AS P4 ON P4 .PACCODEPACKAGING = PACKAGEARTICLE.PAAPRIVILEGEDPACKAGE3 " +
                " LEFT JOIN PACKAGING AS P5 ON P5 .PACCODEPACKAGING = PACKAGEARTICLE.PAAPRIVILEGEDPACKAGE4" +
                " WHERE ARTNOARTICLE = "+pNoArticle;
        // No selection arguments are passed because the article number is already part of the
        // query text.
        final Cursor lCursor = myDataBase.rawQuery(CMD_QUERY, null);

        // All four datasets are filled from the same cursor, rewound before each fill.
        lCursor.moveToFirst();
        // The return value of moveToFirst is ignored. When no article matches, the cursor is empty
        // and each Fill still receives it.
        myCDS_ArticleGeneral.Fill(lCursor);

        lCursor.moveToFirst();
        myCDS_ArticleDataSheet.Fill(lCursor);

        lCursor.moveToFirst();
        myCDS_ArticlePackaging.Fill(lCursor);

        lCursor.moveToFirst();
        myCDS_ArticleDataCriteriaDesc.Fill(lCursor);

        // The cursor is closed only after the last Fill. Moving this earlier would hand later Fill
        // calls a closed cursor, which can no longer be read.
        lCursor.close();

    }

    /**
     * Loads the image paths linked to an article through ARTILINK. Because of the INNER JOIN, link
     * rows without a matching IMAGE are left out, and an article with no links yields an empty
     * cursor.
     */
    public void activateImagesOfArticle(int pNoArticle) {
        String CMD_QUERY =
                " SELECT IMAPATH FROM " +
                        " IMAGE " +
                        " INNER JOIN " +
                        " ARTILINK ON " +
                        " IMAGE.IMANOIMAGE=ARTILINK.AILNOIMAGE " +
                        "WHERE " +
                        " AILNOARTICLE ="+pNoArticle;

        final Cursor lCursor = myDataBase.rawQuery(CMD_QUERY, null);

        // Unlike activateArticleById, this method neither rewinds nor closes the cursor. It passes
        // the cursor to lazyFill exactly as rawQuery returned it.
        myCDS_ArticleImages.lazyFill(lCursor);

    }

    /**
     * The base module is closed first, so if super.close throws IOException, neither dataset is
     * cleared.
     */
    @Override
    public void close() throws IOException {
        super.close();
        // Only the general and image datasets are cleared here. The null checks cover these public
        // fields having been set to null from outside.
        if(myCDS_ArticleGeneral != null)
            myCDS_ArticleGeneral.clear();
        if(myCDS_ArticleImages != null)
            myCDS_ArticleImages.clear();
    }
}
