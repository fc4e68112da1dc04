/*
 * Gson fills these two public strings from the JSON keys Token and RefreshToken.
 */
package fr.fendato.android.gestcomapi.entities;

import com.google.gson.annotations.SerializedName;

public class AuthentificationResponse {

    @SerializedName("Token")
    public String token;

    @SerializedName("RefreshToken")
    public String refreshToken;
}
