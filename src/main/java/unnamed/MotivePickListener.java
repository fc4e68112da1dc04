package unnamed;

import java.util.HashMap;

/**
 * Takes the motive picked in the incident dialog's motive search (DELIVERYINCIDENTMOTIVE) into the
 * incident row (DEIINCIDENTMOTIVE, as the incident export joins it) and shows its code and
 * designation in the dialog's code and name fields.
 */
public final class MotivePickListener implements SettingsListener {
    public final CustomerLayoutHolder owner;

    public MotivePickListener(CustomerLayoutHolder owner) {
        this.owner = owner;
    }

    @Override
    public final void applyParams(HashMap params) {
        String code = (String) params.get("PARCODEPARAM");
        ClientDataSet table = this.owner.settings.table;
        table.edit();
        table.getField("DEIINCIDENTMOTIVE").setString(code);
        this.owner.codeInput.setText(code);
        this.owner.nameInput.setText((String) params.get("PARDESIGNATION"));
    }
}
