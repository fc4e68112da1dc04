package unnamed;

import java.util.HashMap;

/**
 * Takes the parameter picked in a code search (COUNTRY, EXPZONE...) into a data set: its
 * designation into the label column, its code into the code column (for example DEOCOUNTRYLIBEL and
 * DEOCOUNTRY of the order's delivery rows).
 */
public final class FilterResultListener implements SettingsListener {
    public final ClientDataSet table;
    public final String labelColumn;
    public final String codeColumn;

    public FilterResultListener(ClientDataSet table, String labelColumn, String codeColumn) {
        this.table = table;
        this.labelColumn = labelColumn;
        this.codeColumn = codeColumn;
    }

    @Override
    public final void applyParams(HashMap params) {
        this.table.edit();
        this.table.getField(this.labelColumn).setString((String) params.get("PARDESIGNATION"));
        this.table.getField(this.codeColumn).setString((String) params.get("PARCODEPARAM"));
    }
}
