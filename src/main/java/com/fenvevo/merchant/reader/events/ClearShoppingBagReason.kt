/*
 * Reasons for clearing the shopping bag, carried by ClearShoppingBagEvent: payment outcomes,
 * logout, catalog and tax setting changes, terminal mode.
 */
package com.fenvevo.merchant.reader.events

enum class ClearShoppingBagReason {
    PaymentSuccessful,
    PaymentNotificationSkipped,
    Logout,
    ClearButtonClicked,
    EditCatalogInformation,
    TaxConfigurationChanged,
    IncludeTaxConfigurationChanged,
    TaxEnableChanged,
    TerminalModeMultipleProduct,
    TerminalModeShowing,
    TerminalModeAddItem,
    CatalogLoadAfterFailure
}
