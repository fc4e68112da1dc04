/*
 * Models one stock movement record, used both as a Gson-mapped reply object and as the source of a
 * request body. Each public field is bound to its JSON key through a FIELD_ constant, so changing
 * a constant changes the wire name for reading and for toPostMap at once. toPostMap turns a subset
 * of the fields into the outgoing key/value map.
 */
package fr.fendato.android.gestcomapi.entities;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;

public class MvtStockMobil {

    public static final String FIELD_MSMNOMVTSTOCKMOBIL = "Msmnomvtstockmobil";
    public static final String FIELD_MSMIDTAB = "Msmidtab";
    public static final String FIELD_MSMLASTUPDATE = "Msmlastupdate";
    public static final String FIELD_MSMCREATOR = "Msmcreator";
    public static final String FIELD_MSMENTRYDATE = "Msmentrydate";
    public static final String FIELD_MSMUPDATEUSER = "Msmupdateuser";
    public static final String FIELD_MSMSTATUS = "Msmstatus";
    public static final String FIELD_MSMNOARTICLE = "Msmnoarticle";
    public static final String FIELD_MSMCOUNTQUANTITY = "Msmcountquantity";
    public static final String FIELD_MSMNOORDERMOBIL = "Msmnoordermobil";
    public static final String FIELD_MSMNORDERLINEMOBIL = "Msmnoorderlinemobil";
    public static final String FIELD_MSMDATEMVT = "Msmdatemvt";
    public static final String FIELD_MSMDEPOT = "Msmdepot";
    public static final String FIELD_MSMTYPEMOUVEMENT = "Msmtypemouvement";
    public static final String FIELD_MSMEXITQTY = "Msmexitqty";

    /**
     * Gson leaves an int field at its default 0 when its key is absent from the JSON, so 0 cannot
     * be told apart from a missing value.
     */
    @SerializedName(FIELD_MSMNOMVTSTOCKMOBIL)
    public int id;

    @SerializedName(FIELD_MSMIDTAB)
    public String idTablet;

    @SerializedName(FIELD_MSMUPDATEUSER)
    public String updateUser;

    @SerializedName(FIELD_MSMCREATOR)
    public String creator;

    @SerializedName(FIELD_MSMENTRYDATE)
    public String entryDate;

    @SerializedName(FIELD_MSMLASTUPDATE)
    public String lastUpdate;

    @SerializedName(FIELD_MSMSTATUS)
    public int status;

    @SerializedName(FIELD_MSMNOARTICLE)
    public int noArticle;

    @SerializedName(FIELD_MSMCOUNTQUANTITY)
    public int countQuantity;

    @SerializedName(FIELD_MSMNOORDERMOBIL)
    public int noOrder;

    @SerializedName(FIELD_MSMNORDERLINEMOBIL)
    public int noOrderLine;

    @SerializedName(FIELD_MSMDATEMVT)
    public String date;

    @SerializedName(FIELD_MSMDEPOT)
    public String codeDepot;

    @SerializedName(FIELD_MSMTYPEMOUVEMENT)
    public String type;

    @SerializedName(FIELD_MSMEXITQTY)
    public int exitQuantity;

    /**
     * Leaves out id, creator, entryDate, lastUpdate and updateUser, so those five are never sent
     * even when set. The int fields are boxed as Integer, and a null String field such as
     * codeDepot is kept as a key with a null value, since HashMap accepts nulls. A fresh map is
     * built on each call, so callers may change it freely.
     */
    public Map<String, Object> toPostMap() {
        HashMap<String, Object> params = new HashMap<>();
        params.put(FIELD_MSMIDTAB, idTablet);
        params.put(FIELD_MSMNOORDERMOBIL, noOrder);
        params.put(FIELD_MSMNORDERLINEMOBIL, noOrderLine);
        params.put(FIELD_MSMDATEMVT, date);
        params.put(FIELD_MSMNOARTICLE, noArticle);
        params.put(FIELD_MSMDEPOT, codeDepot);
        params.put(FIELD_MSMCOUNTQUANTITY, countQuantity);
        params.put(FIELD_MSMEXITQTY, exitQuantity);
        params.put(FIELD_MSMTYPEMOUVEMENT, type);
        params.put(FIELD_MSMSTATUS, status);
        return params;
    }
}
