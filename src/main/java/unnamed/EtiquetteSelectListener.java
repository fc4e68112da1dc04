package unnamed;

import android.content.Context;
import android.content.DialogInterface;

import fr.fendato.android.etiquette.Etiquette;
import fr.fendato.android.etiquette.EtiquettePrinter;

import java.util.List;

/**
 * Choice of a label template when the order delivery dialog prints labels with none stored yet
 * (ClickActionListener2, kind 3): the chosen template becomes the stored one, then the labels of
 * the order are printed as when a template is already set.
 */
public final class EtiquetteSelectListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final OrderDeliveryDialog host;
    public final List<Etiquette> labels;

    public EtiquetteSelectListener(int kind, OrderDeliveryDialog host, List<Etiquette> labels) {
        this.kind = kind;
        this.host = host;
        this.labels = labels;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Context context = host.dialogContext;
        host.preferences.edit().putString(context.getString(2132020405), String.valueOf(labels.get(which).getId())).apply();
        int orderId = host.orderHeader.fieldByName("ORDNOORDER").getIntValue();
        new EtiquettePrinter(context).managePrint(orderId, host.collectLines());
    }
}
