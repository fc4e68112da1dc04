/*
 * Copies two settings values into the current record of a data set. applyParams puts the table in
 * edit mode, then writes PARDESIGNATION and PARCODEPARAM into the fields whose names were given at
 * construction.
 */
package unnamed;

import java.util.HashMap;

public final class ParamFiller implements SettingsListener {
    public final ClientDataSet table;
    public final String designationParam;
    public final String codeParam;

    public ParamFiller(ClientDataSet table, String designationParam, String codeParam) {
        this.table = table;
        this.designationParam = designationParam;
        this.codeParam = codeParam;
    }

    @Override
    public final void applyParams(HashMap params) {
        ClientDataSet table = this.table;
        // The record is only put in edit mode and written to here; nothing in this method saves
        // it.
        table.edit();
        FieldValue designationField = table.getField(this.designationParam);
        // A missing key yields null, which is written to the field as is; a non-String value fails
        // the cast.
        designationField.setValue((String) params.get("PARDESIGNATION"));
        FieldValue codeField = table.getField(this.codeParam);
        codeField.setValue((String) params.get("PARCODEPARAM"));
    }

}
