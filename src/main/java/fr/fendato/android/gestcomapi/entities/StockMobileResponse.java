/*
 * Gson-mapped stock record for one article in one depot, read from upper-case STO keys. It carries
 * three stock figures, each under a plain key and under a matching key with the EMB_ND2 suffix.
 * Any missing key leaves its int field at 0, and the depot string at null.
 */
package fr.fendato.android.gestcomapi.entities;

import com.google.gson.annotations.SerializedName;

public class StockMobileResponse {

    public static final String KEY_STO_DEPOT = "STODEPOT";
    public static final String KEY_STO_NO_ARTICLE = "STONOARTICLE";
    public static final String KEY_STO_STOCK_DISPO = "STOSTOCKDISPO";
    public static final String KEY_STO_STOCK_DISPO_POTENTIEL = "STOSTOCKDISPOPOTENTIEL";
    public static final String KEY_STO_STOCK_PHYSIQUE = "STOSTOCKPHYSIQUE";
    public static final String KEY_STO_STOCK_DISPO_EMB_ND2 = "STOSTOCKDISPOEMB_ND2";
    public static final String KEY_STO_STOCK_DISPO_POTENTIEL_EMB_ND2 = "STOSTOCKDISPOPOTENTIELEMB_ND2";
    public static final String KEY_STO_STOCK_PHYSIQUE_EMB_ND2 = "STOSTOCKPHYSIQUEEMB_ND2";

    @SerializedName(KEY_STO_DEPOT)
    public String depot;

    @SerializedName(KEY_STO_NO_ARTICLE)
    public int noArticle;

    /**
     * Quantities are whole numbers; Gson throws a JsonSyntaxException if one of these keys holds a
     * fractional value such as 1.5.
     */
    @SerializedName(KEY_STO_STOCK_DISPO)
    public int stockDispo;

    @SerializedName(KEY_STO_STOCK_PHYSIQUE)
    public int stockPhysique;

    @SerializedName(KEY_STO_STOCK_DISPO_POTENTIEL)
    public int stockDispoPotentiel;

    @SerializedName(KEY_STO_STOCK_DISPO_EMB_ND2)
    public int stockDispoEmbNd2;

    @SerializedName(KEY_STO_STOCK_PHYSIQUE_EMB_ND2)
    public int stockPhysiqueEmbNd2;

    @SerializedName(KEY_STO_STOCK_DISPO_POTENTIEL_EMB_ND2)
    public int stockDispoPotentielEmbNd2;
}
