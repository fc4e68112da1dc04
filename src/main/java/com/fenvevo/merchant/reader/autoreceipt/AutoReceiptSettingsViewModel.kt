/*
 * Holds the auto-receipt switch state for the settings screen and carries out its link and
 * analytics actions. The state lives in a LiveData that only updateToggleState writes, and
 * trackActivityFinished reads it back to send an ON or OFF settings event. Each open method looks
 * up the merchant's business country, maps it to a URL with the matching resolver, posts an event
 * with the URL and activity on the event bus, then records which link was opened. A nested factory
 * builds the view model from the same injected dependencies.
 */
package com.fenvevo.merchant.reader.autoreceipt

import android.app.Activity
import android.net.Uri
import androidx.lifecycle.LiveData
import com.fenvevo.analyticskit.Analytics
import com.fenvevo.base.common.eventbus.EventBusWrapper
import com.fenvevo.merchant.reader.events.OpenPrivacyPolicyEvent
import com.fenvevo.merchant.reader.events.OpenPrivacyRulesEvent
import com.fenvevo.merchant.reader.identitylib.models.IdentityModel
import com.fenvevo.merchant.reader.receipt.AutoReceiptToggleState
import com.fenvevo.merchant.reader.receipt.ReceiptEvent
import com.fenvevo.merchant.reader.receipt.ReceiptScreen
import com.fenvevo.merchant.reader.receipt.ReceiptScreenAction
import com.fenvevo.merchant.reader.receipt.trackReceiptEvent
import javax.inject.Inject
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class AutoReceiptSettingsViewModel @Inject constructor(
    private val analytics: Analytics,
    private val identityModel: IdentityModel,
    private val eventBusWrapper: EventBusWrapper
) : ViewModel() {

    private val _mutableToggleState: MutableLiveData<Boolean> = MutableLiveData()
    val toggleState: LiveData<Boolean> = _mutableToggleState

    fun updateToggleState(isChecked: Boolean) {
        // setValue must be called on the main thread, and active observers get the value at once.
        _mutableToggleState.setValue(isChecked)
    }

    fun trackActivityFinished() {
        // Nothing is tracked if no state was ever set.
        toggleState.value?.let {
            analytics.trackReceiptEvent(
                ReceiptEvent.AutoReceiptSettingsEvent(
                    if (it) {
                        AutoReceiptToggleState.ON
                    } else {
                        AutoReceiptToggleState.OFF
                    }
                )
            )
        }
    }

    fun openPrivacyPolicyRules(activity: Activity) {
        val businessCountryCode = identityModel.businessCountryCode
        val privacyRulesUrl = Uri.parse(
            PrivacyRulesUrlResolver.resolvePrivacyRulesUrl(businessCountryCode)
        )
        // The page is not opened here; the event hands the URL and activity to whatever handles it
        // on the bus.
        eventBusWrapper.postEvent(
            OpenPrivacyRulesEvent(
                privacyRulesUrl,
                activity
            )
        )
        analytics.trackReceiptEvent(
            ReceiptEvent.OpenPrivacyRulesEvent(
                ReceiptScreenAction.OPEN_PRIVACY_RULES,
                ReceiptScreen.AUTO_RECEIPT_SETTINGS_SCREEN
            )
        )
    }

    fun openPrivacyPolicy(activity: Activity) {
        val businessCountryCode = identityModel.businessCountryCode
        val privacyPolicyUrl = Uri.parse(
            PrivacyPolicyUrlResolver.resolvePrivacyPolicyUrl(businessCountryCode)
        )
        eventBusWrapper.postEvent(OpenPrivacyPolicyEvent(privacyPolicyUrl, activity))
        analytics.trackReceiptEvent(
            ReceiptEvent.OpenPrivacyPolicyEvent(
                ReceiptScreenAction.OPEN_PRIVACY,
                ReceiptScreen.AUTO_RECEIPT_SETTINGS_SCREEN
            )
        )
    }

    class AutoReceiptsViewModelFactory @Inject constructor(
        private val analytics: Analytics,
        private val identityModel: IdentityModel,
        private val eventBusWrapper: EventBusWrapper
    ) : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // modelClass is ignored, and an AutoReceiptSettingsViewModel is always returned, so
            // this factory suits only that class.
            return AutoReceiptSettingsViewModel(analytics, identityModel, eventBusWrapper) as T
        }
    }
}
