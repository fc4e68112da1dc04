/*
 * Checked exception carrying only a message, raised when building label content fails.
 */
package fr.fendato.android.etiquette;

public class EtiquetteException extends Exception {
    public EtiquetteException(String message) {
        super(message);
    }
}
