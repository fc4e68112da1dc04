package fr.ralrevex.android.fwk.utilitaires;

/**
 * Gestion d'une exception customisée
 */

public class CustomErrorForAbort extends Exception {
    //	Constructeur de classe
    public CustomErrorForAbort(String pDetailMessage) {
        super( pDetailMessage );
    }

}
