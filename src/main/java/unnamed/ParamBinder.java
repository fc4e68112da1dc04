package unnamed;

import fr.fendato.android.nd2.Act_NewCustomer;

import java.util.HashMap;

/**
 * The new-customer screen's parameter picker result: owner is the screen, name the field that
 * receives the chosen PARCODEPARAM. (Gson's instance-creator constructor and an element visitor,
 * merged in here, are those libraries' own.)
 */
public final class ParamBinder implements SettingsListener {
    public final Object name;
    public final Object owner;

    public ParamBinder(Object owner, Object name) {
        this.owner = owner;
        this.name = name;
    }

    @Override
    public void applyParams(HashMap map) {
        Act_NewCustomer activity = (Act_NewCustomer) owner;
        String parameterCode = (String) name;

        // Puts the record in edit mode before the field is written; name is the field code.
        activity.session.customerTable.edit();
        // Writes the chosen parameter's PARCODEPARAM value into the field.
        activity.session.customerTable.getField(parameterCode).setValue((String) map.get("PARCODEPARAM"));
    }
}
