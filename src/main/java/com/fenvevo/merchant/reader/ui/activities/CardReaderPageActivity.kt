/*
 * Shows the card reader page: a header with a reader-payments toggle, an activation code panel,
 * and either a detailed card for a saved reader or a basic card when none is saved, all driven by
 * LiveData states from CardReaderPageViewModel. Taps and event bus messages about readiness,
 * device info and errors go to the view model. The view model decides what follows and emits
 * navigation commands that call this activity's Navigation methods. Injection must happen before
 * super.onCreate and the bindings must exist before observers run. Setup, Bluetooth-enable and
 * permission results return through onActivityResult and onRequestPermissionsResult, mostly ending
 * in a new connect attempt.
 */
package com.fenvevo.merchant.reader.ui.activities

import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.ViewModelProvider
import com.fenvevo.base.common.eventbus.EventBusWrapper
import com.fenvevo.base.common.permission.PermissionUtils
import com.fenvevo.base.common.ui.SumUpBaseActivity
import com.fenvevo.base.common.util.ThemeUtils
import com.fenvevo.base.common.util.ViewState
import com.fenvevo.merchant.reader.R
import com.fenvevo.merchant.reader.cardreader.events.CardReaderDeviceInfoEvent
import com.fenvevo.merchant.reader.cardreader.events.CardReaderErrorEvent
import com.fenvevo.merchant.reader.cardreader.events.CardReaderReadyEvent
import com.fenvevo.merchant.reader.databinding.SumupActivationCodeBinding
import com.fenvevo.merchant.reader.databinding.SumupActivityCardReaderPageBinding
import com.fenvevo.merchant.reader.databinding.SumupCardReaderBasicBinding
import com.fenvevo.merchant.reader.databinding.SumupCardReaderDetailedBinding
import com.fenvevo.merchant.reader.di.dagger.DaggerHandler
import com.fenvevo.merchant.reader.helpers.CardReaderTileHelper
import com.fenvevo.merchant.reader.models.CardReaderPageToggleHeaderItem
import com.fenvevo.merchant.reader.models.CardReaderTileItem
import com.fenvevo.merchant.reader.models.MerchantActivationCodeItem
import com.fenvevo.merchant.reader.models.ReaderConfigurationModel
import com.fenvevo.merchant.reader.troubleshooting.ReaderTroubleshootingActivity
import com.fenvevo.merchant.reader.troubleshooting.model.TroubleshootingData
import com.fenvevo.merchant.reader.ui.FeatureSettingsUpdateHandler
import com.fenvevo.merchant.reader.ui.interfaces.Navigation
import com.fenvevo.merchant.reader.usecase.GetCardReaderSetupActivityIntentUseCase
import com.fenvevo.merchant.reader.viewmodels.CardReaderPageViewModel

import javax.inject.Inject

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Implements Navigation so that each command from navigationCommand can be invoked with this
 * activity as its argument.
 */
class CardReaderPageActivity : SumUpBaseActivity(), Navigation {

    /**
     * Receives every change of the payments toggle, together with this activity and a
     * CardReaderPageActivityObserveOnClickListenersClosure1x1x1 built around it.
     */
    @Inject
    lateinit var featureSettingsHandler: FeatureSettingsUpdateHandler

    /**
     * Used to check and request Bluetooth permissions before connecting, and to record a denial in
     * onRequestPermissionsResult.
     */
    @Inject
    lateinit var permissionUtils: PermissionUtils

    @Inject
    lateinit var eventBusWrapper: EventBusWrapper

    /**
     * Builds the setup screen intent from a mode string and a flag; this page uses the modes
     * "payment_methods" and "fw_update".
     */
    @Inject
    lateinit var getCardReaderSetupActivityIntentUseCase: GetCardReaderSetupActivityIntentUseCase

    /**
     * Read inside the lazy viewModel block, so it must be injected before viewModel is first
     * touched.
     */
    @Inject
    lateinit var viewModelFactory: CardReaderPageViewModel.CardReaderPageViewModelFactory

    @Inject
    lateinit var readerConfigurationModel: ReaderConfigurationModel

    /**
     * All four bindings share one view tree: the three sub-bindings are bound to rootBinding.root
     * rather than inflated separately, so they look up views in the same hierarchy.
     */
    private lateinit var rootBinding: SumupActivityCardReaderPageBinding
    private lateinit var readerSavedBinding: SumupCardReaderDetailedBinding
    private lateinit var readerNotSavedBinding: SumupCardReaderBasicBinding
    private lateinit var activationCodeBinding: SumupActivationCodeBinding

    /**
     * Registered as a field initializer because registerForActivityResult must be called before
     * the activity is started; the returned Intent, possibly null, is passed to the view model as
     * is.
     */
    private val readerTroubleshootingActivityResultLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { activityResult ->
        viewModel.onTroubleshootingActivityResult(activityResult.data)
    }

    /**
     * Lazy, so the ViewModelProvider lookup only runs on first use, after onCreate has injected
     * viewModelFactory; the provider hands back the same instance for this activity's store.
     */
    internal val viewModel by lazy { ViewModelProvider(this, viewModelFactory).get(CardReaderPageViewModel::class.java) }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection comes before super.onCreate so every @Inject field is set before later
        // lifecycle code reads it; an unset lateinit would throw
        // UninitializedPropertyAccessException.
        DaggerHandler.readerComponent.inject(this)
        super.onCreate(savedInstanceState)
    }

    override fun onSafeCreate(savedInstanceState: Bundle?) {
        rootBinding = SumupActivityCardReaderPageBinding.inflate(layoutInflater)
        readerNotSavedBinding = SumupCardReaderBasicBinding.bind(rootBinding.root)
        readerSavedBinding = SumupCardReaderDetailedBinding.bind(rootBinding.root)
        activationCodeBinding = SumupActivationCodeBinding.bind(rootBinding.root)
        setContentView(rootBinding.root)
        // Observers are attached only after every binding is assigned, since each state handler
        // writes straight into them.
        observeViewModelEvents()
        observeOnClickListeners()
    }

    // region Lifecycle
    override fun onStart() {
        super.onStart()
        // Runs on every start, so the page state is rebuilt whenever the user returns from the
        // setup, firmware or troubleshooting screens.
        viewModel.initState()
    }

    override fun onResume() {
        super.onResume()
        // Paired with the unregister in onPause; events posted while the activity is paused are
        // not received by these subscribers.
        eventBusWrapper.register(this)
    }

    override fun onPause() {
        eventBusWrapper.unregister(this)
        super.onPause()
    }
    // endregion

    private fun observeOnClickListeners() {
        rootBinding.apply {
            // CompoundButton also calls this listener when isChecked changes in code, so the
            // header and toggleReaderSettings observers reach updateReaderFeatureSettings whenever
            // they flip the switch.
            toggleReaderPayments.setOnCheckedChangeListener { _, isChecked ->
                featureSettingsHandler.updateReaderFeatureSettings(
                    isChecked,
                    this@CardReaderPageActivity,
                    CardReaderPageActivityObserveOnClickListenersClosure1x1x1(this@CardReaderPageActivity)
                )
            }
            btnFooter.setOnClickListener {
                viewModel.onConnectToAnotherReaderClicked()
            }
        }
        readerSavedBinding.apply {
            btnPrimary.setOnClickListener {
                // Without permissions the connect attempt is deferred: it resumes from
                // onRequestPermissionsResult or onActivityResult once permissions are held.
                if (!permissionUtils.hasBluetoothPermissions(this@CardReaderPageActivity)) {
                    permissionUtils.requestBluetoothPermissions(
                        this@CardReaderPageActivity,
                        REQUEST_BLUETOOTH_PERMISSIONS,
                        REQUEST_BLUETOOTH_PERMISSIONS
                    )
                } else {
                    viewModel.onConnectClicked()
                }
            }
            btnFwUpdate.setOnClickListener {
                viewModel.onFirmwareUpdatesRequested()
            }
        }
        readerNotSavedBinding.apply {
            buttonConnectReader.setOnClickListener {
                viewModel.onNoCardReaderSavedClicked()
            }
        }
    }

    // region Observers
    private fun observeViewModelEvents() {
        viewModel.apply {
            // Only Success changes the header; Loading and Error leave it as last rendered.
            headerToggleState.observe(this@CardReaderPageActivity) { viewState ->
                when (viewState) {
                    is ViewState.Loading -> {}
                    is ViewState.Success -> {
                        handleToggleHeaderSuccessState(viewState.data)
                    }
                    is ViewState.Error -> {}
                }
            }
            // The three activation states swap between the loading view and the code group.
            headerActivationState.observe(this@CardReaderPageActivity) { viewState ->
                when (viewState) {
                    is ViewState.Loading -> {
                        handleActivationCodeLoadingState()
                    }
                    is ViewState.Success -> {
                        handleActivationCodeSuccessState(viewState.data)
                    }
                    is ViewState.Error -> {
                        handleActivationCodeErrorState(viewState.message)
                    }
                }
            }
            // Loading shows the spinner and hides the toggle group; Error makes no change to the
            // body views.
            bodyState.observe(this@CardReaderPageActivity) { viewState ->
                when (viewState) {
                    is ViewState.Loading -> {
                        handleBodyLoadingState()
                    }
                    is ViewState.Success -> {
                        handleBodySuccessState(viewState.data)
                    }
                    is ViewState.Error -> {}
                }
            }
            // One value drives both the switch position and the visibility of the reader tile
            // group.
            toggleReaderSettings.observe(this@CardReaderPageActivity) { isEnabled ->
                updateReaderTileVisibility(isEnabled)
            }
            navigationCommand.observe(this@CardReaderPageActivity) {
                // Each command is a function taking this activity; it runs only when
                // getContentIfNotHandled returns non-null.
                it.getContentIfNotHandled()?.invoke(this@CardReaderPageActivity)
            }
            // Drives the connect button and spinner on the saved-reader card; Error also opens the
            // wake-up failure dialog.
            connectButtonState.observe(this@CardReaderPageActivity) { viewState ->
                when (viewState) {
                    is ViewState.Loading -> {
                        handleConnectLoading()
                    }
                    is ViewState.Success -> {
                        handleConnectSuccess()
                    }
                    is ViewState.Error -> {
                        handleConnectError()
                    }
                }
            }
        }
    }

    /**
     * The three saved-reader renders all hide the basic card and show the detailed card; only this
     * one shows the firmware update group.
     */
    private fun renderFirmwareUpdatedAvailableUI() {
        with(readerNotSavedBinding) {
            cardBasic.visibility = View.GONE
        }
        with(readerSavedBinding) {
            cardDetailed.visibility = View.VISIBLE
            groupReaderFwUpdate.visibility = View.VISIBLE
        }
        handleFooterVisibility()
    }

    /**
     * Identical to renderReaderInactiveUI in its view changes; the difference between Ready and
     * Inactive is applied earlier in populateDataForReaderSaved through handleReaderStateUI.
     */
    private fun renderReaderReadyUI() {
        with(readerNotSavedBinding) {
            cardBasic.visibility = View.GONE
        }
        with(readerSavedBinding) {
            cardDetailed.visibility = View.VISIBLE
            groupReaderFwUpdate.visibility = View.GONE
        }
        handleFooterVisibility()
    }

    private fun renderReaderInactiveUI() {
        with(readerNotSavedBinding) {
            cardBasic.visibility = View.GONE
        }
        with(readerSavedBinding) {
            cardDetailed.visibility = View.VISIBLE
            groupReaderFwUpdate.visibility = View.GONE
        }
        handleFooterVisibility()
    }

    /**
     * Unlike the saved-reader renders, this hides the footer outright instead of asking the view
     * model.
     */
    private fun renderNotSavedUI() {
        with(readerSavedBinding) {
            cardDetailed.visibility = View.GONE
        }
        rootBinding.btnFooter.visibility = View.GONE
        readerNotSavedBinding.containerReaderNotSaved.visibility = View.VISIBLE
        readerNotSavedBinding.cardBasic.visibility = View.VISIBLE
    }

    /**
     * The header container's visibility comes from data.isVisible; setting isChecked may fire the
     * toggle listener.
     */
    private fun handleToggleHeaderSuccessState(data: CardReaderPageToggleHeaderItem) {
        handleToggleVisibility(data.isVisible)
        rootBinding.apply {
            tvHeaderPrimary.text = data.title
            tvHeaderSecondary.text = data.subtitle
            toggleReaderPayments.isChecked = data.isChecked
        }
    }

    private fun handleActivationCodeSuccessState(data: MerchantActivationCodeItem) {
        populateActivationCodeData(data)
        activationCodeBinding.loadingActivationCode.visibility = View.GONE
        activationCodeBinding.groupActivationCode.visibility = View.VISIBLE
    }

    private fun handleActivationCodeLoadingState() {
        activationCodeBinding.loadingActivationCode.visibility = View.VISIBLE
        activationCodeBinding.groupActivationCode.visibility = View.GONE
    }

    /**
     * The message is not shown; both the spinner and the code group are hidden, so the panel is
     * empty.
     */
    private fun handleActivationCodeErrorState(message: String) {
        activationCodeBinding.loadingActivationCode.visibility = View.GONE
        activationCodeBinding.groupActivationCode.visibility = View.GONE
    }

    /**
     * Data is written before visibility changes, so a card appears already filled. For example,
     * UpdateAvailable shows the detailed card with the firmware group, while NotSaved shows only
     * the basic card with the footer hidden.
     */
    private fun handleBodySuccessState(data: CardReaderTileItem) {
        populateData(data)
        rootBinding.loadingIndicator.visibility = View.GONE
        when (data.state) {
            is CardReaderTileHelper.CardReaderStates.NotSaved -> renderNotSavedUI()
            is CardReaderTileHelper.CardReaderStates.Ready -> renderReaderReadyUI()
            is CardReaderTileHelper.CardReaderStates.Inactive -> renderReaderInactiveUI()
            is CardReaderTileHelper.CardReaderStates.UpdateAvailable -> renderFirmwareUpdatedAvailableUI()
        }
    }

    /**
     * Loading swaps the connect button for a spinner; Success hides both.
     */
    private fun handleConnectLoading() {
        readerSavedBinding.btnPrimary.visibility = View.GONE
        readerSavedBinding.loadingConnect.visibility = View.VISIBLE
    }

    private fun handleConnectSuccess() {
        readerSavedBinding.btnPrimary.visibility = View.GONE
        readerSavedBinding.loadingConnect.visibility = View.GONE
    }

    /**
     * btnPrimary stays hidden after an error until the next body render sets it again through
     * handleInActiveStateUI.
     */
    private fun handleConnectError() {
        readerSavedBinding.loadingConnect.visibility = View.GONE
        showWakeupFailedDialog()
    }

    // endregion

    private fun handleBodyLoadingState() {
        // toggleGroup is shown again only by updateReaderTileVisibility with true.
        rootBinding.apply {
            loadingIndicator.visibility = View.VISIBLE
            toggleGroup.visibility = View.GONE
        }
    }

    /**
     * An active reader needs no connect button, so the button and spinner are hidden and the icon
     * is drawn at full opacity.
     */
    private fun handleActiveStateUI() {
        readerSavedBinding.apply {
            btnPrimary.visibility = View.GONE
            loadingConnect.visibility = View.GONE
            ivReaderIcon.alpha = 1f
            tvState.setTextColor(ThemeUtils.getColorFromThemeAttribute(R.attr.sumUpColorTextSecondary, this@CardReaderPageActivity))
        }
    }

    /**
     * The view model decides whether the connect button shows, and the icon is dimmed to half
     * opacity; loadingConnect is left as it was.
     */
    private fun handleInActiveStateUI() {
        readerSavedBinding.apply {
            btnPrimary.visibility = if (viewModel.handleConnectButtonVisibility()) View.VISIBLE else View.GONE
            ivReaderIcon.alpha = 0.5f
            tvState.setTextColor(ThemeUtils.getColorFromThemeAttribute(R.attr.sumUpColorTextPrimary, this@CardReaderPageActivity))
        }
    }

    private fun handleReaderStateUI(isActive: Boolean) {
        when (isActive) {
            true -> handleActiveStateUI()
            false -> handleInActiveStateUI()
        }
    }

    private fun handleToggleVisibility(readerPaymentsEnabled: Boolean) {
        rootBinding.containerHeader.visibility = if (readerPaymentsEnabled) View.VISIBLE else View.GONE
    }

    /*
        * Footer visibility is decided by the view model
    */
    private fun handleFooterVisibility() {
        // Recomputed after each saved-reader render and each toggle change.
        rootBinding.btnFooter.visibility = if (viewModel.shouldFooterBeVisible()) View.VISIBLE else View.GONE
    }

    // region Update Reader Data
    private fun populateData(cardReader: CardReaderTileItem) {
        // Only NotSaved fills the basic card; every other state, Inactive included, fills the
        // detailed card.
        when (cardReader.state) {
            is CardReaderTileHelper.CardReaderStates.NotSaved -> {
                populateDataForReaderNotSaved(cardReader)
            }
            else -> {
                populateDataForReaderSaved(cardReader)
            }
        }
    }

    private fun populateActivationCodeData(data: MerchantActivationCodeItem) {
        activationCodeBinding.apply {
            tvActivationTitle.text = data.title
            ivLogo.setImageResource(data.icon)
            tvActivationCode.text = data.subtitle
        }
    }

    private fun populateDataForReaderSaved(cardReader: CardReaderTileItem) {
        // isActive is compared with true, so a null value is rendered as inactive.
        handleReaderStateUI(cardReader.isActive == true)
        with(readerSavedBinding) {
            with(cardReader) {
                tvReaderTitle.text = cardReader.title
                // Get the resource ID for the image
                readerStatusImage?.apply {
                    ivState.setImageResource(readerStatusImage)
                }
                tvState.text = cardReader.readerStatusText
                ivReaderIcon.setImageResource(readerImage)
                // The battery value is shown through toString with no formatting added here.
                tvAttributeOne.text = battery.toString()
                tvAttributeTwo.text = serialNumber
                tvAttributeThree.text = lastDigits
                tvAttributeFour.text = softwareVersion
                // Both null and empty hide the fifth attribute row; for example "" sets
                // containerAttributeFive to GONE.
                if (bluetoothFirmwareVersion.isNullOrEmpty().not()) {
                    tvAttributeFive.text = bluetoothFirmwareVersion
                    containerAttributeFive.visibility = View.VISIBLE
                } else {
                    containerAttributeFive.visibility = View.GONE
                }
            }
        }
    }

    private fun populateDataForReaderNotSaved(cardReader: CardReaderTileItem) {
        with(readerNotSavedBinding) {
            with(cardReader) {
                tvTitle.text = cardReader.title
                // The subtitle is used as the connect button's label.
                buttonConnectReader.text = cardReader.subtitle
                ivIcon.setImageResource(readerImage)
            }
        }
    }

    private fun updateReaderTileVisibility(isEnabled: Boolean) {
        // Setting isChecked here fires the checked-change listener when the value differs, which
        // calls updateReaderFeatureSettings.
        rootBinding.toggleReaderPayments.isChecked = isEnabled
        rootBinding.toggleGroup.visibility = if (isEnabled) View.VISIBLE else View.GONE
        handleFooterVisibility()
    }

    private fun launchPaymentSettingsActivity() {
        // Started for a result, so closing the setup screen returns through onActivityResult under
        // REQUEST_READER_SETUP and calls onReaderConnectionChanged.
        val intent = getCardReaderSetupActivityIntentUseCase(
            this,
            "payment_methods",
            false
        )
        startActivityForResult(intent, REQUEST_READER_SETUP)
    }

    private fun launchUpdateFirmwareActivity() {
        val intent = getCardReaderSetupActivityIntentUseCase(
            this,
            "fw_update",
            false
        )
        // Started without a result request; the page is refreshed by initState in onStart when the
        // user comes back.
        intent.putExtra("firmware_update_mode", true)
        startActivity(intent)
    }

    private fun launchBTTroubleShootingActivity(troubleshootingData: TroubleshootingData) {
        // The connect spinner is hidden before the troubleshooting screen opens; its result goes
        // to onTroubleshootingActivityResult.
        readerSavedBinding.loadingConnect.visibility = View.GONE
        readerTroubleshootingActivityResultLauncher.launch(
            ReaderTroubleshootingActivity.getIntent(
                this,
                troubleshootingData
            )
        )
    }

    // endregion
    // region Navigator
    override fun updateFirmware() {
        // These Navigation methods are reached from commands emitted through navigationCommand.
        launchUpdateFirmwareActivity()
    }

    override fun scanReaders() {
        launchPaymentSettingsActivity()
    }

    override fun requestEnableBt() {
        // The enable prompt uses request code 1, which onActivityResult turns into a connect
        // attempt on RESULT_OK.
        promptForBluetooth()
    }

    override fun startBtTroubleShooting(troubleshootingData: TroubleshootingData) {
        launchBTTroubleShootingActivity(troubleshootingData)
    }
    // endregion

    // region Events
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCardReaderReady(event: CardReaderReadyEvent) {
        // ThreadMode.MAIN delivers these events on the main thread.
        viewModel.onConnectionSuccess()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeviceInfoReceived(event: CardReaderDeviceInfoEvent) {
        viewModel.onDeviceInfoReceived()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCardReaderDisconnect(event: CardReaderErrorEvent) {
        // A reader error event is reported the same way as a cancelled wake-up retry.
        viewModel.onConnectionFailed()
    }
    // endregion

    // region AlertDialogs
    private fun showWakeupFailedDialog(): AlertDialog {
        // Not cancelable, so only a button closes it: the positive button retries the wake-up, and
        // the negative one cancels and reports a failed connection.
        val builder = AlertDialog.Builder(this)
        builder.setTitle(getString(R.string.sumup_card_reader_error_dialog_title))
            .setCancelable(false)
            .setPositiveButton(
                getString(R.string.sumup_card_reader_error_dialog_positive),
                DialogInterface.OnClickListener { _, _ ->
                    viewModel.retryWakeup()
                })
            .setNegativeButton(
                getString(R.string.sumup_btn_cancel),
                DialogInterface.OnClickListener { dialog, which ->
                    dialog.cancel()
                    viewModel.onConnectionFailed()
                })
        return builder.show()
    }
    // endregion

    // region Permission&enable bt
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Routes each returned request code to the view model; all three branches can lead to
        // onConnectClicked.
        when (requestCode) {
            REQUEST_READER_SETUP -> {
                viewModel.onReaderConnectionChanged()
            }
            // Bluetooth enable request started by promptForBluetooth
            1 -> {
                // A declined Bluetooth prompt does nothing further.
                if (resultCode == Activity.RESULT_OK) {
                    viewModel.onConnectClicked()
                }
            }
            REQUEST_BLUETOOTH_PERMISSIONS -> {
                // Permissions are checked again rather than trusting resultCode, and the connect
                // retry runs only if they are now held.
                if (permissionUtils.hasBluetoothPermissions(this)) {
                    viewModel.onConnectClicked()
                }
            }
        }
        // The base class receives every result after the branches here have run.
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        when (requestCode) {
            // An empty grantResults array counts as denied; only the first entry is checked, so
            // [GRANTED, DENIED] starts a connection.
            REQUEST_BLUETOOTH_PERMISSIONS -> if (grantResults.isEmpty() || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                permissionUtils.setBluetoothPermissionDenied()
            } else {
                viewModel.onConnectClicked()
            }
            else -> super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
    }

    private fun promptForBluetooth() {
        // Request code 1 must match the branch in onActivityResult.
        startActivityForResult(Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), 1)
    }
    // endregion

    companion object {

        /**
         * The request codes 1004, 1001 and the 1 used for Bluetooth enable are distinct, so
         * onActivityResult can tell the flows apart.
         */
        private const val REQUEST_BLUETOOTH_PERMISSIONS = 1004
        const val REQUEST_READER_SETUP = 1001

        // Click bodies under the names the Java click dispatchers call.
        @JvmStatic
        fun k(activity: CardReaderPageActivity, view: View) {
            // the footer button
            activity.viewModel.onConnectToAnotherReaderClicked()
        }

        /**
         * Does the same as the btnFwUpdate listener; view is not read.
         */
        @JvmStatic
        fun n(activity: CardReaderPageActivity, view: View) {
            // the firmware update button
            activity.viewModel.onFirmwareUpdatesRequested()
        }

        /**
         * Does the same as the buttonConnectReader listener; view is not read.
         */
        @JvmStatic
        fun p(activity: CardReaderPageActivity, view: View) {
            // the connect button of the no-reader tile
            activity.viewModel.onNoCardReaderSavedClicked()
        }

        /**
         * Builds an explicit intent for this page with no extras.
         */
        @JvmStatic
        fun getIntent(context: Context) =
            Intent(
                context,
                CardReaderPageActivity::class.java
            )
    }
}
