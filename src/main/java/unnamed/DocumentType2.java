package unnamed;

/**
 * The kinds of document the app prints or mails (tickets, invoices, orders, delivery notes, till
 * operations...). The name is what the mail history stores (EMHMESSAGETYPE); the designation is
 * the label shown for it.
 */
public enum DocumentType2 {
    TICKET("Ticket"),
    TICKET_RETOUR("Ticket de retour"),
    FACTURE("Facture"),
    AVOIR("Avoir"),
    COMMANDE("Commande"),
    RESERVATION("Réservation"),
    OFFRE("Offre"),
    BLIVRAISON("Bon de livraison"),
    BNONLIVRAISON("Bon de non-livraison"),
    BREPRISE("Bon de reprise"),
    BANDE_CONTRLE("Bande de contrôle"),
    PARTAGE_OPERATION("Partage d'opération"),
    OUVERTURE_CAISSE("Ouverture de caisse"),
    OPERATION_LIVRAISON("Opération de livraison"),
    RAPPORT_CRASH("Rapport de crash");

    public final String designation;

    DocumentType2(String designation) {
        this.designation = designation;
    }
}
