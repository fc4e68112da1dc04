/*
 * Visitor over a data set whose start and annotation hooks do nothing unless overridden; field
 * visits must be implemented.
 */
package unnamed;

abstract public class DataObserver {
    public void onVisitStart() {}

    public void onVisitAnnotation(ClientDataSet dataSet) {}

    public abstract void onVisitField(ClientDataSet dataSet, String name, String value);
}
