/*
 * Immutable pair of a base URL and a society string, both fixed at construction.
 */
package fr.fendato.android.gestcomapi.entities;

public class GestComApiParams {

    public final String  url;
    public final String society;

    public GestComApiParams(String url, String society) {
        this.url = url;
        this.society = society;
    }
}
