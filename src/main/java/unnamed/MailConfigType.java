package unnamed;

import android.content.Context;

import fr.fendato.android.application.Application_ND2;
import fr.fendato.android.nd2.R;

/**
 * The mail templates the mail settings screen edits, one per kind of document sent; each is kept
 * as JSON (subject and message HTML) in its own file of the print directory.
 */
public enum MailConfigType {
    Commande(R.string.Commande_lab, "mail_commande.json"),
    Offre(R.string.Offre_lab, "mail_offre.json"),
    Reservation(R.string.Reservation_lab, "mail_reservation.json"),
    BonLivraison(R.string.DELIVERY_ORDER, "mail_bonlivraison.json"),
    Facture_Ticket(R.string.Invoice, "mail_facture.json");

    /** String resource id of the label shown in the spinner */
    private final int label;
    private final String file;

    MailConfigType(int label, String file) {
        this.label = label;
        this.file = file;
    }

    public static String fileName(MailConfigType type) {
        return type.file;
    }

    @Override
    public String toString() {
        Context context = Application_ND2.getAppContext();
        return context.getString(label);
    }
}
