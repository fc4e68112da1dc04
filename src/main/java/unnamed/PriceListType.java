/*
 * Two constants naming price list kinds, TYPE_PL and TYPE_PNL, with no state.
 */
package unnamed;

public enum PriceListType {
    TYPE_PL,
    TYPE_PNL
}
