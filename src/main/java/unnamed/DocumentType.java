/*
 * Four enum constants, FACTURE, COMMANDE, REPRISE and AVOIR, with ordinals zero to three.
 */
package unnamed;

public enum DocumentType {
    FACTURE,
    COMMANDE,
    REPRISE,
    AVOIR;
}
