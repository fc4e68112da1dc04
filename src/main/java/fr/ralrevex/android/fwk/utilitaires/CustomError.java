package fr.ralrevex.android.fwk.utilitaires;

/**
 * Gestion d'une exception customisée
 */

public class CustomError extends Exception {
    //	Constructeur de classe
    public CustomError(String pDetailMessage) {
        super(pDetailMessage);
    }

}
