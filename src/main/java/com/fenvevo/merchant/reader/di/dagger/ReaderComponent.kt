/*
 * Declares the reader's Dagger component, which the app and SDK singleton components both extend,
 * so DaggerHandler can hold either one as a single ReaderComponent. It merges the base-common,
 * base-network, SumUp helper and TxResult component interfaces. Its bindings come from
 * SumUpHelpersModule and from the provision methods of its two component dependencies. The inject
 * methods cover reader activities, fragments, adapters, a view and helper objects. Each call fills
 * the injectable members of the instance passed in, so a target must make the call before it reads
 * those fields.
 */
package com.fenvevo.merchant.reader.di.dagger

import com.fenvevo.base.analytics.di.dagger.BaseNetworkComponent
import com.fenvevo.base.common.config.UserDetailsProvider
import com.fenvevo.base.common.di.dagger.BaseCommonComponent
import com.fenvevo.merchant.reader.ReaderModuleCoreState
import com.fenvevo.merchant.reader.autoreceipt.AutoReceiptSettingsActivity
import com.fenvevo.merchant.reader.autoreceipt.StopAutoReceiptsNotificationModal
import com.fenvevo.merchant.reader.bluetooth.SumUpBtSmartScanner
import com.fenvevo.merchant.reader.helpers.SoloUsbIdentifier
import com.fenvevo.merchant.reader.identitylib.ui.activities.LoginActivity
import com.fenvevo.merchant.reader.identitylib.ui.activities.ssologin.SSOLoginActivity
import com.fenvevo.merchant.reader.network.rpcActions.rpcAction
import com.fenvevo.merchant.reader.presenter.ReceiptPresenter
import com.fenvevo.merchant.reader.troubleshooting.ReaderTroubleshootingActivity
import com.fenvevo.merchant.reader.troubleshooting.ui.BluetoothResetInstructionsFragment
import com.fenvevo.merchant.reader.troubleshooting.ui.BluetoothSetupInstructionsFragment
import com.fenvevo.merchant.reader.troubleshooting.ui.BtConnectionFailureFragment
import com.fenvevo.merchant.reader.troubleshooting.ui.BtResetHomeFragment
import com.fenvevo.merchant.reader.troubleshooting.ui.BtResetOptionFragment
import com.fenvevo.merchant.reader.troubleshooting.ui.BtTroubleshootingActivity
import com.fenvevo.merchant.reader.troubleshooting.ui.BtTroubleshootingFragment
import com.fenvevo.merchant.reader.troubleshooting.ui.PinPlusBtToggleFragment
import com.fenvevo.merchant.reader.troubleshooting.ui.ReaderNotFoundFragment
import com.fenvevo.merchant.reader.troubleshooting.ui.ReaderSelectionFragment
import com.fenvevo.merchant.reader.ui.activities.CardReaderPageActivity
import com.fenvevo.merchant.reader.ui.activities.CardReaderPaymentAPIDrivenPageActivity
import com.fenvevo.merchant.reader.ui.activities.CardReaderSetupActivity
import com.fenvevo.merchant.reader.ui.activities.PaymentSettingsActivity
import com.fenvevo.merchant.reader.ui.adapters.ListSelectionAdapter
import com.fenvevo.merchant.reader.ui.adapters.PaymentSettingAdapter
import com.fenvevo.merchant.reader.ui.animations.CheckoutAnimationController
import com.fenvevo.merchant.reader.ui.fragments.ApplicationSelectionFragment
import com.fenvevo.merchant.reader.ui.fragments.CardReaderPaymentFragment
import com.fenvevo.merchant.reader.ui.fragments.ListSelectionFragment
import com.fenvevo.merchant.reader.ui.fragments.PaymentSettingsFragment
import com.fenvevo.merchant.reader.ui.fragments.PinPlusBluetoothDiscoveryFragment
import com.fenvevo.merchant.reader.ui.fragments.PinPlusBtMoreHelpFragment
import com.fenvevo.merchant.reader.ui.fragments.PinPlusErrorFragment
import com.fenvevo.merchant.reader.ui.fragments.PinPlusFirmwareUploadFailedFragment
import com.fenvevo.merchant.reader.ui.fragments.PinPlusFirmwareUploadOngoingFragment
import com.fenvevo.merchant.reader.ui.fragments.PinPlusOverlayPageFragment
import com.fenvevo.merchant.reader.ui.fragments.PinPlusSelectBtSmartDiscoveryFragment
import com.fenvevo.merchant.reader.ui.fragments.ReadCardFragment
import com.fenvevo.merchant.reader.ui.fragments.SignatureFragment
import com.fenvevo.merchant.reader.ui.fragments.TxFailedFragment
import com.fenvevo.merchant.reader.ui.fragments.TxSuccessFragment
import com.fenvevo.merchant.reader.ui.views.ClearableAutoCompleteTextView
import com.fenvevo.txresult.api.di.dagger.TxResultComponent
import dagger.Component

/**
 * Every no-argument method of ReaderEntryPoint and MetricsModuleDependencies becomes a binding
 * here, alongside the bindings from SumUpHelpersModule.
 */
@ReaderScope
@Component(
    modules = [
        SumUpHelpersModule::class,
    ],
    dependencies = [
        ReaderEntryPoint::class,
        MetricsModuleDependencies::class,
    ],
)
/**
 * Extending these interfaces makes Dagger implement their getters from this graph. That is what
 * lets DaggerHandler pass one object as the base-common, network, SumUp helper and TxResult
 * component.
 */
internal interface ReaderComponent :
    BaseCommonComponent,
    BaseNetworkComponent,
    SumUpHelperComponent,
    TxResultComponent {
    fun inject(userDetailsProvider: UserDetailsProvider)

    /**
     * All of these methods share the name inject, and Dagger tells them apart by parameter type. A
     * new target therefore needs a type that is not already listed.
     */
    fun inject(readerModuleCoreState: ReaderModuleCoreState)

    fun inject(autoReceiptSettingsActivity: AutoReceiptSettingsActivity)

    fun inject(notificationModal: StopAutoReceiptsNotificationModal)

    fun inject(scanner: SumUpBtSmartScanner)

    fun inject(identifier: SoloUsbIdentifier)

    fun inject(loginActivity: LoginActivity)

    fun inject(ssoLoginActivity: SSOLoginActivity)

    fun inject(rpcAction: rpcAction)

    fun inject(receiptPresenter: ReceiptPresenter)

    /**
     * Troubleshooting screens follow. Each activity and fragment type needs its own entry, because
     * injecting an activity fills only that activity and not the fragments it hosts.
     */
    fun inject(readerTroubleshootingActivity: ReaderTroubleshootingActivity)

    fun inject(
        bluetoothResetInstructionsFragment: BluetoothResetInstructionsFragment,
    )

    fun inject(
        bluetoothSetupInstructionsFragment: BluetoothSetupInstructionsFragment,
    )

    fun inject(
        btConnectionFailureFragment: BtConnectionFailureFragment,
    )

    /**
     * Dagger matches on the parameter type BtResetHomeFragment; the parameter name has no effect.
     */
    fun inject(
        cardReaderTroubleshootingFragment: BtResetHomeFragment,
    )

    fun inject(
        btResetOptionFragment: BtResetOptionFragment,
    )

    fun inject(
        btTroubleshootingActivity: BtTroubleshootingActivity,
    )

    fun inject(btTroubleshootingFragment: BtTroubleshootingFragment)

    fun inject(
        pinPlusBtToggleFragment: PinPlusBtToggleFragment,
    )

    fun inject(
        readerNotFoundFragment: ReaderNotFoundFragment,
    )

    fun inject(
        readerSelectionFragment: ReaderSelectionFragment,
    )

    /**
     * CardReaderPageActivity and CardReaderPaymentAPIDrivenPageActivity are distinct types, so
     * each gets its members only from its own call, even if one extends the other.
     */
    fun inject(
        cardReaderPageActivity: CardReaderPageActivity,
    )

    fun inject(
        cardReaderPaymentAPIDrivenPageActivity: CardReaderPaymentAPIDrivenPageActivity,
    )

    fun inject(cardReaderSetupActivity: CardReaderSetupActivity)

    fun inject(paymentSettingsActivity: PaymentSettingsActivity)

    /**
     * The adapter and each of its ViewHolder instances are injected separately. Injecting the
     * adapter leaves its holders untouched, so every holder needs its own call.
     */
    fun inject(viewHolder: ListSelectionAdapter.ViewHolder)

    fun inject(listSelectionAdapter: ListSelectionAdapter)

    fun inject(paymentSettingAdapter: PaymentSettingAdapter)

    fun inject(controller: CheckoutAnimationController)

    fun inject(applicationSelectionFragment: ApplicationSelectionFragment)

    fun inject(cardReaderPaymentFragment: CardReaderPaymentFragment)

    fun inject(listSelectionFragment: ListSelectionFragment)

    fun inject(paymentSettingsFragment: PaymentSettingsFragment)

    fun inject(
        pinPlusBluetoothDiscoveryFragment: PinPlusBluetoothDiscoveryFragment,
    )

    fun inject(pinPlusBtMoreHelpFragment: PinPlusBtMoreHelpFragment)

    fun inject(pinPlusErrorFragment: PinPlusErrorFragment)

    fun inject(
        pinPlusFirmwareUploadFailedFragment: PinPlusFirmwareUploadFailedFragment,
    )

    fun inject(
        pinPlusFirmwareUploadOngoingFragment: PinPlusFirmwareUploadOngoingFragment,
    )

    fun inject(pinPlusOverlayPageFragment: PinPlusOverlayPageFragment)

    fun inject(
        pinPlusSelectBtSmartDiscoveryFragment: PinPlusSelectBtSmartDiscoveryFragment,
    )

    fun inject(readCardFragment: ReadCardFragment)

    fun inject(signatureFragment: SignatureFragment)

    fun inject(txFailedFragment: TxFailedFragment)

    fun inject(txSuccessFragment: TxSuccessFragment)

    /**
     * As with every target here, reaching this method through DaggerHandler.readerComponent before
     * a create call throws, because that property is still uninitialized.
     */
    fun inject(clearableAutoCompleteTextView: ClearableAutoCompleteTextView)
}
