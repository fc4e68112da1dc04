/*
 * Drives a card reader settings page by publishing LiveData states for an activation-code header,
 * a toggle header, a reader tile body, a connect button and one-shot navigation commands. Public
 * event handlers rebuild those states through the mappers and CardReaderTileHelper. A connect
 * attempt wakes the device through ReaderCoreManager and starts a ten-second CountDownTimer. When
 * that timer runs out without a success state, the page either reports an error, so the user can
 * call retryWakeup, or opens Bluetooth troubleshooting. Troubleshooting progress is kept in the
 * selected reader, the current step and the retry counter; a scan for a new reader and a completed
 * flow both reset them.
 */
package com.fenvevo.merchant.reader.viewmodels

import android.content.Intent
import android.os.CountDownTimer

import androidx.lifecycle.LiveData

import com.fenvevo.base.common.util.Event
import com.fenvevo.base.common.util.ViewState
import com.fenvevo.merchant.reader.cardreader.ReaderCoreManager
import com.fenvevo.merchant.reader.helpers.CardReaderTileHelper
import com.fenvevo.merchant.reader.managers.ReaderPreferencesManager
import com.fenvevo.merchant.reader.models.CardReaderPageToggleHeaderItem
import com.fenvevo.merchant.reader.models.CardReaderTileItem
import com.fenvevo.merchant.reader.models.FeatureSetting
import com.fenvevo.merchant.reader.models.MerchantActivationCodeItem
import com.fenvevo.merchant.reader.models.ReaderConfigurationModel
import com.fenvevo.merchant.reader.troubleshooting.model.TroubleshootedReader
import com.fenvevo.merchant.reader.troubleshooting.model.TroubleshootingCaller
import com.fenvevo.merchant.reader.troubleshooting.model.TroubleshootingData
import com.fenvevo.merchant.reader.troubleshooting.model.TroubleshootingStep
import com.fenvevo.merchant.reader.troubleshooting.usecase.GetNextTroubleshootingStepUseCase
import com.fenvevo.merchant.reader.ui.interfaces.Navigation
import com.fenvevo.merchant.reader.ui.mapper.CardReaderTileMapper
import com.fenvevo.merchant.reader.ui.mapper.MerchantActivationCodeMapper
import com.fenvevo.merchant.reader.ui.mapper.ToggleHeaderMapper

import javax.inject.Inject

import androidx.lifecycle.MutableLiveData
import unnamed.SharedUtils
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

class CardReaderPageViewModel @Inject constructor(
    val readerConfigurationModel: ReaderConfigurationModel,
    private val cardReaderTileMapper: CardReaderTileMapper,
    private val merchantActivationCodeMapper: MerchantActivationCodeMapper,
    private val toggleHeaderMapper: ToggleHeaderMapper,
    val readerCoreManager: ReaderCoreManager,
    val cardReaderTileHelper: CardReaderTileHelper,
    private val getNextTroubleshootingStepUseCase: GetNextTroubleshootingStepUseCase,
    private val readerPreferencesManager: ReaderPreferencesManager,
) : ViewModel() {
    /**
     * Seeded from the payment feature setting when the ViewModel is built; later refreshed only by
     * handleReaderSettingsReceived.
     */
    private val _toggleReaderSettings = MutableLiveData(isFeatureEnabled())
    val toggleReaderSettings: LiveData<Boolean> = _toggleReaderSettings
    private val _headerToggleState = MutableLiveData<ViewState<CardReaderPageToggleHeaderItem>>()
    val headerToggleState = _headerToggleState as LiveData<ViewState<CardReaderPageToggleHeaderItem>>
    private val _bodyState = MutableLiveData<ViewState<CardReaderTileItem>>()
    val bodyState = _bodyState as LiveData<ViewState<CardReaderTileItem>>
    private val _headerActivationState = MutableLiveData<ViewState<MerchantActivationCodeItem>>()
    val headerActivationState = _headerActivationState as LiveData<ViewState<MerchantActivationCodeItem>>
    /**
     * Each event wraps a lambda that the observer runs against its Navigation implementation, so
     * the ViewModel never holds a reference to the screen.
     */
    private val _navigationCommand = MutableLiveData<Event<(Navigation) -> Unit>>()
    val navigationCommand = _navigationCommand as LiveData<Event<(Navigation) -> Unit>>
    private val _connectButtonState = MutableLiveData<ViewState<Any?>>()
    val connectButtonState = _connectButtonState as LiveData<ViewState<Any?>>
    /**
     * Stays null until a troubleshooting flow starts or is reset; while it is null, results from
     * troubleshooting do not advance the step.
     */
    private var selectedTroubleshootedReader: TroubleshootedReader? = null
    private var troubleshootingStep: TroubleshootingStep =
        TroubleshootingStep.READER_NOT_FOUND
    private val troubleshootingCaller: TroubleshootingCaller =
        TroubleshootingCaller.CARD_READER_PAGE
    /**
     * Counts wake-up retries requested through retryWakeup; compared with MAX_CONNECT_ATTEMPTS
     * when the timer finishes.
     */
    private var connectionRetryCount = 0

    /**
     * Activation code box should be visible when there is activation code available
     */
    private fun createActivationCodeHeader() {
        if (cardReaderTileHelper.shouldShowActivationCode()) {
            _headerActivationState.postValue(
                ViewState.Success(
                    merchantActivationCodeMapper.createActivationCodeMapper(),
                ),
            )
        } else {
            // The error state carries no data; it tells the observer that there is no code to
            // show.
            _headerActivationState.postValue(ViewState.Error("Activation code not available", null))
        }
    }

    private fun createBody() {
        cardReaderTileMapper.createItem().state.toString()
        _bodyState.postValue(ViewState.Success(cardReaderTileMapper.createItem()))
    }

    private fun createToggleHeader() {
        // One of two header layouts is chosen by the isBR flag on the helper.
        if (cardReaderTileHelper.isBR) {
            _headerToggleState.postValue(
                ViewState.Success(
                    toggleHeaderMapper.createToggleHeaderForBR(),
                ),
            )
        } else {
            _headerToggleState.postValue(ViewState.Success(toggleHeaderMapper.createToggleHeader()))
        }
    }

    /**
     * populate selected reader of the troubleshooting flow
     */

    private fun initSelectedTroubleshootedReader() {
        // Without a saved reader there is nothing to prefill, so the selected reader keeps its
        // earlier value, possibly null.
        if (cardReaderTileHelper.cardReaderState == CardReaderTileHelper.CardReaderStates.NotSaved) {
            return
        }
        // The saved type is asserted non-null, so a saved-reader state without a stored type
        // throws here; the name is only converted when one is stored.
        val savedReaderName = readerPreferencesManager.getSavedReaderName()
        selectedTroubleshootedReader = TroubleshootedReader(
            readerPreferencesManager.getSavedReaderType()!!,
            savedReaderName?.let { SharedUtils.convertReaderName(it) },
        )
    }

    private fun isFeatureEnabled() =
        readerConfigurationModel.getReaderPaymentFeatureSetting() == FeatureSetting.ON

    /**
     * With postValue, several posts made before the main thread runs deliver only the last value,
     * so this Loading state can be replaced by the states that initState posts right after it.
     */
    private fun loading() {
        _headerToggleState.postValue(ViewState.Loading(null))
        _headerActivationState.postValue(ViewState.Loading(null))
        _bodyState.postValue(ViewState.Loading(null))
    }

    /**
     * The reader is filled in just before navigating, so the troubleshooting screen gets the
     * current step, the page as caller, and the saved reader.
     */
    private fun onBtTroubleShootingRequested() {
        initSelectedTroubleshootedReader()
        _navigationCommand.postValue(
            Event { navigation ->
                navigation.startBtTroubleShooting(
                    TroubleshootingData(
                        troubleshootingStep,
                        troubleshootingCaller,
                        selectedTroubleshootedReader,
                    ),
                )
            },
        )
    }

    /**
     * Puts the connect button back to idle, stops any pending wake-up timeout and resets the
     * troubleshooting state before a new scan.
     */
    private fun onNewReaderScanRequested() {
        _connectButtonState.postValue(ViewState.Success(null))
        wakeUpTimerStop()
        resetTroubleshootingFlow()
        resetWakeupCounter()
    }

    /**
     * Unlike initSelectedTroubleshootedReader, this always builds a reader from preferences, so
     * after a reset the selected reader is non-null and later troubleshooting results advance the
     * step.
     */
    private fun resetTroubleshootingFlow() {
        selectedTroubleshootedReader = TroubleshootedReader(
            readerPreferencesManager.getSavedReaderType()!!,
            SharedUtils.convertReaderName(readerPreferencesManager.getSavedReaderName()),
        )
        troubleshootingStep =
            TroubleshootingStep.READER_NOT_FOUND
    }

    private fun resetWakeupCounter() {
        connectionRetryCount = 0
    }

    private fun startReaderScan() {
        _navigationCommand.postValue(
            Event { navigation ->
                navigation.scanReaders()
            },
        )
    }

    private fun wakeUpTimerStart() {
        wakeupTimer.start()
    }

    private fun wakeUpTimerStop() {
        wakeupTimer.cancel()
    }

    /**
     * Connect button should be visible only when reader is not USB connected
     */

    fun handleConnectButtonVisibility(): Boolean {
        return !cardReaderTileHelper.isUsbConnection
    }

    fun handleReaderSettingsReceived() {
        // Uses setValue rather than postValue, so this must be called on the main thread.
        _toggleReaderSettings.value = isFeatureEnabled()
    }

    /**
     * Posts Loading to all three page sections, then posts their rebuilt contents.
     */
    fun initState() {
        loading()
        createActivationCodeHeader()
        createToggleHeader()
        createBody()
    }

    fun onConnectClicked() {
        // With Bluetooth off, the screen is asked to request enabling it and no wake-up or timer
        // starts.
        if (!cardReaderTileHelper.isBluetoothEnabled) {
            _navigationCommand.postValue(
                Event { navigation ->
                    navigation.requestEnableBt()
                },
            )
        } else {
            _connectButtonState.postValue(ViewState.Loading(null))
            // The timer starts only after cleanAndWakePinPlusDevice returns inside the coroutine,
            // so the ten-second timeout counts from the end of the wake call.
            viewModelScope.launch {
                readerCoreManager.cleanAndWakePinPlusDevice()
                wakeUpTimerStart()
            }
        }
    }

    fun onConnectToAnotherReaderClicked() {
        onNewReaderScanRequested()
        startReaderScan()
    }

    /**
     * On failure the whole page, loading states included, is rebuilt, but the connect button state
     * is not changed here.
     */
    fun onConnectionFailed() {
        initState()
    }

    /**
     * Posting Success(null) is what the timer's onFinish checks to skip its error and
     * troubleshooting handling.
     */
    fun onConnectionSuccess() {
        _connectButtonState.postValue(ViewState.Success(null))
        wakeUpTimerStop()
        resetWakeupCounter()
        onReaderConnectionChanged()
    }

    fun onDeviceInfoReceived() {
        createBody()
    }

    /**
     * Navigates to the card reader firmware update
     */

    fun onFirmwareUpdatesRequested() {
        _navigationCommand.postValue(
            Event { navigation ->
                navigation.updateFirmware()
            },
        )
    }

    /**
     * An empty message is used; the Error state itself tells the observer to offer a retry.
     */
    fun onMaxConnectAttemptsReached() {
        _connectButtonState.postValue(ViewState.Error("", null))
    }

    fun onNoCardReaderSavedClicked() {
        startReaderScan()
    }

    fun onReaderConnectionChanged() {
        createActivationCodeHeader()
        createToggleHeader()
        createBody()
    }

    /**
     * A null Intent moves to the next troubleshooting step, but only if a reader has been
     * selected.
     */
    fun onTroubleshootingActivityResult(data: Intent?) {
        if (data == null) {
            if (selectedTroubleshootedReader != null) {
                troubleshootingStep = getNextTroubleshootingStepUseCase(troubleshootingStep)
            }
        } else {
            // A new-setup request resets the flow and starts a scan; processing then continues, so
            // the step can still advance or a connection can be attempted below.
            if (data.getBooleanExtra("EXTRA_NEW_SETUP_REQUIRED", false)) {
                onConnectToAnotherReaderClicked()
            }
            // A completed flow resets the state and returns at once, so an attempt-connection flag
            // in the same result is ignored.
            if (data.getBooleanExtra("EXTRA_TROUBLESHOOTING_FLOW_COMPLETED", false)) {
                resetTroubleshootingFlow()
                resetWakeupCounter()
                return
            }
            if (selectedTroubleshootedReader != null) {
                troubleshootingStep = getNextTroubleshootingStepUseCase(troubleshootingStep)
            }
        }
        // Checked for both branches; with a null Intent the safe call gives null and no connection
        // is attempted.
        if (data?.getBooleanExtra("EXTRA_ATTEMPT_CONNECTION", false) == true) {
            onConnectClicked()
        }
    }

    /**
     * Example: the first timeout runs with a count of 0, below 1, and posts the error; a retry
     * raises the count to 1, and the next timeout opens troubleshooting.
     */
    fun retryWakeup() {
        connectionRetryCount++
        onConnectClicked()
    }

    fun shouldFooterBeVisible(): Boolean {
        // True only when the payment feature is ON and a reader is saved; a null LiveData value
        // counts as off.
        return _toggleReaderSettings.value == true && !cardReaderTileHelper.isReaderNotSaved
    }

    /**
     * Counts 10000 ms in 1000 ms ticks; only onFinish acts, and start after cancel restarts the
     * full countdown.
     */
    var wakeupTimer: CountDownTimer =
        object : CountDownTimer(RETRY_TIMEOUT, TIMER_INTERVAL) {
            override fun onTick(millisUntilFinished: Long) {
                // not used
            }

            // Without a connection, first report the failed attempt, then hand over to Bluetooth troubleshooting
            override fun onFinish() {
                // Reads the last value already delivered to the LiveData; any state still being
                // posted is not seen here.
                if (_connectButtonState.value != ViewState.Success(null)) {
                    // With MAX_CONNECT_ATTEMPTS at 1, only a count of 0 takes the error branch, so
                    // the troubleshooting hand-off happens once at least one retry has been made.
                    if (connectionRetryCount < MAX_CONNECT_ATTEMPTS) {
                        onMaxConnectAttemptsReached()
                    } else {
                        onBtTroubleShootingRequested()
                        wakeUpTimerStop()
                    }
                }
            }
        }

    class CardReaderPageViewModelFactory @Inject constructor(
        private val readerConfigurationModel: ReaderConfigurationModel,
        private val cardReaderTileMapper: CardReaderTileMapper,
        private val merchantActivationCodeMapper: MerchantActivationCodeMapper,
        private val toggleHeaderMapper: ToggleHeaderMapper,
        val readerCoreManager: ReaderCoreManager,
        val cardReaderTileHelper: CardReaderTileHelper,
        private val readerPreferencesManager: ReaderPreferencesManager,
        private val getNextTroubleshootingStepUseCase: GetNextTroubleshootingStepUseCase,
    ) : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // Passes arguments in the ViewModel's constructor order, which differs from this
            // factory's own order, and returns the result cast unchecked to T whatever modelClass
            // asks for.
            return CardReaderPageViewModel(
                readerConfigurationModel,
                cardReaderTileMapper,
                merchantActivationCodeMapper,
                toggleHeaderMapper,
                readerCoreManager,
                cardReaderTileHelper,
                getNextTroubleshootingStepUseCase,
                readerPreferencesManager,
            ) as T
        }
    }

    /**
     * Both timer values are milliseconds; MAX_CONNECT_ATTEMPTS is the retry count at which the
     * timeout switches from error to troubleshooting.
     */
    companion object {
        const val TIMER_INTERVAL = 1000L
        const val RETRY_TIMEOUT = 10000L
        const val MAX_CONNECT_ATTEMPTS = 1
    }
}
