/*
 * Backs the Bluetooth setup instructions screen for one reader. init asks the injected use case
 * for a UI model and publishes it as a Success view state, or as an Error state when the use case
 * returns null. onSupportClicked builds a support URL and emits it as an Event for the screen to
 * open. The nested Factory lets ViewModelProvider build the view model with both use cases.
 */
package com.fenvevo.merchant.reader.troubleshooting.ui

import androidx.lifecycle.LiveData
import com.fenvevo.base.common.util.Event
import com.fenvevo.base.common.util.ViewState
import com.fenvevo.merchant.reader.troubleshooting.model.TroubleshootedReader
import com.fenvevo.merchant.reader.troubleshooting.usecase.GetBluetoothSetupInstructionsUiModelUseCase
import com.fenvevo.merchant.reader.usecase.GetBaseSupportUrlByCountryUseCase
import javax.inject.Inject
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

internal class BluetoothSetupInstructionsViewModel @Inject constructor(
    private val getBluetoothSetupInstructionsUiModelUseCase: GetBluetoothSetupInstructionsUiModelUseCase,
    private val getBaseSupportUrlByCountryUseCase: GetBaseSupportUrlByCountryUseCase,
) : ViewModel() {

    /**
     * Each URL is wrapped in an Event so that an observer can take it once through
     * getContentIfNotHandled instead of acting on the same value again when LiveData redelivers
     * it.
     */
    private val _openSupportPageEvent = MutableLiveData<Event<String>>()
    val openSupportPageEvent: LiveData<Event<String>> = _openSupportPageEvent

    private val _uiState = MutableLiveData<ViewState<BluetoothSetupInstructionsUiState>>()
    val uiState: LiveData<ViewState<BluetoothSetupInstructionsUiState>> = _uiState

    /**
     * Both outcomes use postValue, so the state reaches observers later on the main thread.
     * Calling init again replaces whatever state was posted before.
     */
    fun init(troubleshootedReader: TroubleshootedReader) {
        val bluetoothSetupInstructionsUiModel = getBluetoothSetupInstructionsUiModelUseCase(
            reader = troubleshootedReader
        ) ?: run {
            troubleshootedReader.readerType.toString()
            // A null UI model ends init here with an Error state, so no Success state is posted
            // for this reader.
            _uiState.postValue(ViewState.Error("", null))
            return
        }

        _uiState.postValue(
            ViewState.Success(BluetoothSetupInstructionsUiState(bluetoothSetupInstructionsUiModel))
        )
    }

    fun onSupportClicked() {
        // The base comes from the country-dependent use case. The anchor already begins with a
        // slash, so the two are joined without adding a separator.
        val supportUrl = getBaseSupportUrlByCountryUseCase() +
                SUPPORT_FIRMWARE_ANCHOR

        _openSupportPageEvent.postValue(Event(supportUrl))
    }

    internal class Factory(
        private val getBluetoothSetupInstructionsUiModelUseCase: GetBluetoothSetupInstructionsUiModelUseCase,
        private val getBaseSupportUrlByCountryUseCase: GetBaseSupportUrlByCountryUseCase,
    ) : ViewModelProvider.Factory {

        /**
         * modelClass is not checked. The factory returns this view model for any requested class,
         * so the unchecked cast holds only when it is asked for
         * BluetoothSetupInstructionsViewModel.
         */
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            @Suppress("UNCHECKED_CAST")
            return BluetoothSetupInstructionsViewModel(
                getBluetoothSetupInstructionsUiModelUseCase,
                getBaseSupportUrlByCountryUseCase
            ) as T
        }
    }

    private companion object {
        private const val SUPPORT_FIRMWARE_ANCHOR = "/352FZ2npYNpAVMzJLxFZnE-firmware-update"
    }
}
