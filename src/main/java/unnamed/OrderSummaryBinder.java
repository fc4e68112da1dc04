package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Affiche les libellés et les panneaux de remise et d'escompte d'une commande.
 */
public final class OrderSummaryBinder extends ConfigPackView {

    /**
     *
     * @param cont the Context the view is running in, through which it can access the application's resources
     * @param data the ClientDataSet of the view
     * @param parentView the View in which the panel components is a kid
     * @param partNames ensemble des identifiants du sous panel que doit maitriser cette classe
     */
    public OrderSummaryBinder(Context cont, ClientDataSet data, View parentView, String[] partNames) {
        super(cont, data, parentView, partNames);
    }

    /**
     * Affiche le panneau de remise ou d'escompte seulement si son montant n'est pas nul.
     */
    @Override
    public final void updateFieldState(View newContainer, String identifier) {
        // Identifiers are the panel names this binder was given to manage.
        final String idRemise = "llRemise";
        final String idEscompte = "llEscompte";
        if (idRemise.equals(identifier)) {
            View container1 = (LinearLayout) newContainer;
            // Exactly 0.0 hides the panel; any nonzero amount, including a negative one, shows it.
            if (dataSet.getField("ORDDISCOUNTNET").asDouble() != 0.0D) {
                container1.setVisibility(View.VISIBLE);
            } else {
                container1.setVisibility(View.GONE);
            }
        } else if (idEscompte.equals(identifier)) {
            View container1 = (LinearLayout) newContainer;
            if (dataSet.getField("ORDESCOMPTENET").asDouble() != 0.0D) {
                container1.setVisibility(View.VISIBLE);
            } else {
                container1.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Choisit les libellés de remise et d'escompte selon la catégorie du client.
     */
    @Override
    public final void setupField(View newLabel, View newContainer, String identifier) {
        final String idRemise = "LabelRemise";
        final String idEscompte = "LabelEscompte";
        if (idRemise.equals(identifier)) {
            TextView textView = (TextView) newLabel;
            // Label choice rests on the customer category field being exactly "BIG".
            if (ColumnRegistry.fieldEquals(dataSet, "ORDCUSCAT", "BIG")) {
                textView.setText(2132018934);
            } else {
                textView.setText(2132018936);
            }
        } else if (idEscompte.equals(identifier)) {
            TextView textView = (TextView) newLabel;
            if (ColumnRegistry.fieldEquals(dataSet, "ORDCUSCAT", "BIG")) {
                textView.setText(2132018743);
            } else {
                textView.setText(2132018745);
            }
        }
    }

}
