package unnamed;

/**
 * Watches the search filters' criteria table: when a criterion's value changes and the filter holds
 * criteria, the article and customer test tables are reset with one empty row (as the framework's
 * DM_Filters does in its criteria adapter listener).
 */
public final class ObserverListener extends DataObserver {
    public final SearchFilters filters;
    public final int kind;

    public ObserverListener(SearchFilters filters, int kind) {
        this.filters = filters;
        this.kind = kind;
    }

    // A field's change reaches the observers as onVisitAnnotation (FieldValue.restoreValue), while
    // the row is edited; record moves notify too, in browse mode, and are let through.
    @Override
    public void onVisitAnnotation(ClientDataSet dataSet) {
        if (dataSet.state != EditMode.BROWSE) {
            resetTestTables();
        }
    }

    @Override
    public void onVisitField(ClientDataSet dataSet, String name, String value) {
        resetTestTables();
    }

    public void resetTestTables() {
        if (filters.criteriaTable.isEmpty()) {
            return;
        }
        filters.articleTable.clear();
        filters.articleTable.insert();
        filters.articleTable.cancel();
        filters.customerTable.clear();
        filters.customerTable.insert();
        filters.customerTable.cancel();
    }
}
