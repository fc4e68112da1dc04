/*
 * Reply of getToken; token holds the string returned under the JSON key token.
 */
package fr.fendato.android.splio.entities;

public class Token {
    String token;

    public String getToken() {
        return token;
    }
}
