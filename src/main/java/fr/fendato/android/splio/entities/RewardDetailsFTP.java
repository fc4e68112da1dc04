/*
 * Read-only id and text pair with no setters or constructor arguments.
 */
package fr.fendato.android.splio.entities;

public class RewardDetailsFTP {
    String id;
    String texte;

    public String getId() {
        return id;
    }

    public String getTexte() {
        return texte;
    }
}
