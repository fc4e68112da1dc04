package fr.fendato.android.gestcomapi.entities;

import com.google.gson.annotations.SerializedName;

/**
 * Contient le token permettant d'appeler l'api GestCom
 */
public class RefreshTokenResponse {

    @SerializedName("Token")
    public String token;
}
