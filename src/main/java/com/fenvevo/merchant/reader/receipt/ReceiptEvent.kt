package com.fenvevo.merchant.reader.receipt

import android.os.Bundle
import com.fenvevo.analyticskit.Analytics

/**
 * What the receipt screens report to analytics: the auto-receipt setting a merchant leaves the
 * settings screen with, and the links opened on a receipt screen.
 */
internal sealed class ReceiptEvent(val name: String, val properties: Bundle) {

    class AutoReceiptSettingsEvent(toggleState: AutoReceiptToggleState) : ReceiptEvent(
        ReceiptScreen.AUTO_RECEIPT_SETTINGS_SCREEN.value,
        Bundle().apply { putString(PROPERTY_STATE, toggleState.value) },
    )

    class OpenPrivacyRulesEvent(action: ReceiptScreenAction, screen: ReceiptScreen) :
        ReceiptEvent(action.value, screenProperties(screen))

    class OpenPrivacyPolicyEvent(action: ReceiptScreenAction, screen: ReceiptScreen) :
        ReceiptEvent(action.value, screenProperties(screen))

    private companion object {
        const val PROPERTY_STATE = "state"
        const val PROPERTY_SCREEN = "screen"

        fun screenProperties(screen: ReceiptScreen) =
            Bundle().apply { putString(PROPERTY_SCREEN, screen.value) }
    }
}

internal fun Analytics.trackReceiptEvent(event: ReceiptEvent) {
    trackEvent(event.name, event.properties)
}
