/*
 * Handles the two buttons of the order delivery dialog, chosen by the action code given at
 * construction. Action 0 spins the button and recomputes assortment lines for the current order.
 * Any other code prints labels: it stops with a toast if no label templates exist, asks the user
 * to pick one if no preferred template is stored, and otherwise prints the order's lines straight
 * away.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import fr.fendato.android.etiquette.Etiquette;
import fr.fendato.android.etiquette.EtiquettePrinter;

import java.util.List;
import androidx.appcompat.app.AlertDialog;

public final class ClickActionListener2 implements View.OnClickListener {
    /**
     * 0 selects refresh; every other value selects label printing.
     */
    public final int action;
    public final OrderDeliveryDialog host;

    public ClickActionListener2(OrderDeliveryDialog host, int action) {
        this.action = action;
        this.host = host;
    }

    @Override
    public final void onClick(View view) {
        OrderDeliveryDialog host = this.host;
        switch (this.action) {
            case 0: {
                view.animate().setDuration(800L).rotation(view.getRotation() - 360.0f).start();

                OrderLineEditor session = host.orderSession;
                // Recomputes only when the order has more than one line; with 0 or 1 lines only
                // the spin runs.
                if (session.orderLines.records.size() > 1) {
                    FieldValue orderNumber = session.order.getField("ORDNOORDER");
                    int id = orderNumber.getIntValue();
                    session.computeAssortmentLines(id);
                }

                return;
            }
            default: {
                ViewUtils2.hideKeyboard(host.container);
                Context context = host.dialogContext;
                if (StringUtils3.loadEtiquetteModels(context).getEtiquettes().isEmpty()) {
                    Context appCtx = context.getApplicationContext();
                    Toast.makeText(appCtx, "Vous n'avez aucun modèle d'étiquette !", Toast.LENGTH_LONG).show();
                    return;
                }

                String tag = context.getString(2132020405);
                // A missing preference yields "-1", which means no template has been chosen yet; a
                // non-numeric stored value makes parseLong throw NumberFormatException.
                String value = host.preferences.getString(tag, "-1");
                long selectedLabelTemplateId = Long.parseLong(value);

                if (selectedLabelTemplateId == -1L) {
                    List<Etiquette> labels = StringUtils3.loadEtiquetteModels(context).getEtiquettes();

                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setMessage("Selectionner un modèle");

                    // Names are collected in list order, so a tap on item i matches labels.get(i)
                    // in the selection listener.
                    String[] labelNames = new String[labels.size()];
                    for (int i = 0; i < labels.size(); i++) {
                        Etiquette label = labels.get(i);
                        labelNames[i] = label.getName();
                    }

                    EtiquetteSelectListener listener = new EtiquetteSelectListener(3, host, labels);
                    builder.setItems(labelNames, listener);

                    builder.create().show();
                    return;
                }

                // Printing needs the order number as an int, read from the header's ORDNOORDER
                // field.
                FieldValue orderNumber = host.orderHeader.getField("ORDNOORDER");
                int orderId = orderNumber.getIntValue();

                EtiquettePrinter printer = new EtiquettePrinter(context);

                printer.managePrint(orderId, host.collectLines());
                return;
            }
        }
    }
}
