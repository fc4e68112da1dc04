/*
 * Generic Gson wrapper for a JSON object whose item array sits under the value key.
 */
package fr.fendato.android.gestcomapi.entities;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BaseListResponse<I> {

    public static final String FIELD_VALUE = "value";

    @SerializedName("value")
    public List<I> value;

}
