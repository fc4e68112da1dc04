/*
 * Gson-mapped reply that splits submitted stock movements into the Successful and Failed lists; a
 * list stays null when its key is missing.
 */
package fr.fendato.android.gestcomapi.entities;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MvtStockMobilResponse {

    public static final String FIELD_SUCCESS = "Successful";
    public static final String FIELD_FAILED = "Failed";

    @SerializedName(FIELD_SUCCESS)
    public List<MvtStockMobil> success;

    @SerializedName(FIELD_FAILED)
    public List<MvtStockMobil> failed;
}
