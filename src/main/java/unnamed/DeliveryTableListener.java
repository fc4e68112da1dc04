package unnamed;

import fr.fendato.android.nd2.R;

import android.content.Context;

import fr.ralrevex.android.fwk.utilitaires.CustomErrorInvalidData;

public class DeliveryTableListener extends BaseEditor {

    public final OrderLineEditor owner;

    public DeliveryTableListener(OrderLineEditor deliveryTypeEditor, Context context) {
        super(context);
        owner = deliveryTypeEditor;

    }

    /**
     * Vérifie que le pays et la zone saisis existent en base.
     *
     * @throws CustomErrorInvalidData si l'une des valeurs saisies est inconnue
     */
    @Override
    public void onSaving() throws CustomErrorInvalidData{
        // Runs the base state check before any lookup.
        logCdsAction();

        /**
         * tester l'existence en base de la donnée saisie pour le pays
         */
        OrderLineEditor owner = this.owner;
        String deoCountry = owner.closureTable.getField("DEOCOUNTRY").asString();
        // An empty value is accepted; only a non-empty value that is not found in COUNTRY fails.
        if(!deoCountry.isEmpty() && !EventLogger2.existsIn(DatabaseProvider.getDatabase(owner.context),deoCountry, "COUNTRY")){
            throw new CustomErrorInvalidData(String.format(owner.resources.getString(R.string.DeoCountryErr),owner.resources.getString(R.string.Lineservexpcountry)));
        }

        /**
         * tester l'existence en base de la donnée saisie pour le code zone
         */
        String deoZone = owner.closureTable.getField("DEOZONE").asString();
        // Zone codes are checked against EXPZONE and use the same message format as the country
        // check, with the zone field label.
        if(!deoZone.isEmpty() && !EventLogger2.existsIn(DatabaseProvider.getDatabase(owner.context),deoZone, "EXPZONE")){
            throw new CustomErrorInvalidData(String.format(owner.resources.getString(R.string.DeoCountryErr),owner.resources.getString(R.string.deoZoneField)));
        }
    }
}
