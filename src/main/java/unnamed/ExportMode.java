/*
 * Names the two export modes, allPayments and onlyNeedExport.
 */
package unnamed;

public enum ExportMode {
    allPayments,
    onlyNeedExport;
}
