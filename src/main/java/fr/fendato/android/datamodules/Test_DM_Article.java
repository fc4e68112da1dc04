/*
 * Reads and updates article rows through the database handle inherited from DM_Base. One method
 * builds a text listing of articles filtered by a search string, one maps a barcode to an article
 * number, and one writes a fixed barcode onto one article and records that update with LogLGI.
 * close releases the base resources first and then empties the custom-search dataset if it exists.
 */
package fr.fendato.android.datamodules;

import android.content.Context;
import android.database.Cursor;

import fr.ralrevex.android.fwk.clientdataset.ClientDataSet;
import fr.ralrevex.android.fwk.datamodules.DM_Base;
import fr.ralrevex.android.fwk.utilitaires.LogLGI;
import fr.fendato.android.ND2.R;
import fr.fendato.android.singleton.ContextND2;

import java.io.IOException;

public class Test_DM_Article extends DM_Base {

    /**
     * Nothing in this class fills this dataset; close only empties it when it is non-null.
     */
    public ClientDataSet myCDS_ArticleCustomSearch;

    public Test_DM_Article(Context pContext) {
        super(pContext);
    }

    @Override
    public void close()throws IOException {
        super.close();
        if (myCDS_ArticleCustomSearch != null) {
            myCDS_ArticleCustomSearch.clear();
        }
    }


    /**
     * Retourne la liste des articles ordonnée par numéro d'article
     * en mode texte avec les données :
     * <ul>
     * <li>_id
     * <li>PRESENTATIONARTICLE
     * </ul>
     */
    public Cursor getALlArticle(String pDesc, int pLimite) {
        String lFilter = "";
        int lLimite = pLimite;
        // A limit of 0 falls back to 20 rows; negative values pass straight into LIMIT, where
        // SQLite treats them as no upper bound.
        if (lLimite == 0) {
            lLimite = 20;
        }
        // An empty description leaves the filter empty, so every article is listed up to the
        // limit; a null description throws on equals.
        if (!pDesc.equals("")) {
            // Échappement des apostrophes pour la requête SQL
            String lSearch = pDesc.replaceAll("'", "''");
            // The text matches any part of the built description, or exactly the article number or
            // barcode; for example ROSE keeps every row whose description contains ROSE.
            lFilter = " WHERE ( PRESENTATIONARTICLE LIKE '%" + lSearch + "%' OR  ARTNOARTICLE = '" + lSearch + "'" +
                    " OR  ARTBARCODE = '" + lSearch + "')";
        }

        // Each part is coalesced to an empty string, so one NULL column does not make the whole
        // description NULL; the left joins keep articles with no matching presentation or sale
        // unit.
        final String CMD_QUERY = "SELECT ARTNOARTICLE as _id, " +
                "coalesce(ARTSORT, '') || ' ' || " +
                "coalesce(ARTSPECIES, '') || ' ' || " +
                "coalesce(ARTVARIETY,'') || ' ' || " +
                "coalesce(ARTPRESENTATION,'') || ' ' || " +
                "coalesce(ARTSIZE,'')|| ' ' || " +
                "coalesce(UNVDESIGNATION,'') || ' ' || " +
                "coalesce(ARTPRESENTATION.PARDESIGNATION,'') as PRESENTATIONARTICLE " +
                "FROM ARTICLE " +
                "LEFT JOIN ARTPRESENTATION on ARTICLE.ARTPRESENTATION=ARTPRESENTATION.PARCODEPARAM " +
                "LEFT JOIN UNITEVENTE on ARTICLE.ARTSIZE=UNITEVENTE.UNVCODE " +
                lFilter +
                "ORDER BY ARTNOARTICLE  LIMIT "+lLimite;
        return myDataBase.rawQuery(CMD_QUERY, null);
    }

    public int getArticleNoFromArticleBarCode(String pCodeBar){
        // Stays 0 when no article has this barcode, so callers cannot tell that case from an
        // article numbered 0.
        int lNoArticle = 0;
        final String CMD_QUERY ="SELECT ARTNOARTICLE FROM ARTICLE WHERE ARTBARCODE = ?";
        Cursor lCursor = myDataBase.rawQuery(CMD_QUERY, new String[]{String.valueOf(pCodeBar)});
        try {
            lCursor.moveToFirst();
            if (lCursor.getCount() != 0) { //si le element a été trouvé
                lNoArticle = lCursor.getInt(lCursor.getColumnIndex("ARTNOARTICLE"));
            }
        } finally {
            lCursor.close();
        }
        return lNoArticle;
    }

    public void setBaroCodeForTest(){
        myDataBase.execSQL("UPDATE ARTICLE SET ARTBARCODE=6194039501011 WHERE ARTNOARTICLE=44;");
        LogLGI.InsertLog(myDataBase, "ARTICLE", "44"
                ,myContext.getResources().getString(R.string.Export_LogsDbFileUpdate)
                , ContextND2.getInstance(myContext).myObjectUser.getLoginUser());
    }

}
