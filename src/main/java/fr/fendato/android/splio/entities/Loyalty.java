/*
 * Card code and program id of a loyalty membership, nested in Contact and OrderItem.
 */
package fr.fendato.android.splio.entities;

public class Loyalty {
    String card_code;
    String id_program;

    public String getCard_code() {
        return card_code;
    }
}
