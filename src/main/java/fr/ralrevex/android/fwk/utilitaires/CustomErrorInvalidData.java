package fr.ralrevex.android.fwk.utilitaires;

/**
 * Gestion d'une exception customisée
 */

public class CustomErrorInvalidData extends Exception {
    //	Constructeur de classe
    public CustomErrorInvalidData(String pDetailMessage) {
        super(pDetailMessage);
    }

}
