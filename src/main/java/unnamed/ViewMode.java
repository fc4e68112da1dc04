/*
 * Display modes with DEFAULT first; their ordinals follow the declaration order.
 */
package unnamed;

public enum ViewMode {
    DEFAULT
    ,AR
    ,PANAROMIC
    ,WINDOWING_TARGETING
    ,AR_STOCK
    ,AR_PRICELABEL
    ,ADVOCR
}
