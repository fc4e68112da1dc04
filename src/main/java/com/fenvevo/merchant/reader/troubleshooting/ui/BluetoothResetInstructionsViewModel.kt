/*
 * Supplies the Bluetooth reset instructions screen with its state and support-page navigation
 * through LiveData. init turns a troubleshooted reader into an instructions model and publishes
 * either an error or a success state that also carries the reader's marketing name.
 * onSupportClicked joins a country-based support base URL with a fixed article path and emits it
 * wrapped in an Event. Both use postValue, so they can run off the main thread and observers
 * receive the update later. The nested Factory builds the view model from the three use cases it
 * is given.
 */
package com.fenvevo.merchant.reader.troubleshooting.ui

import androidx.lifecycle.LiveData
import com.fenvevo.base.common.util.Event
import com.fenvevo.base.common.util.ViewState
import com.fenvevo.merchant.reader.troubleshooting.model.TroubleshootedReader
import com.fenvevo.merchant.reader.troubleshooting.usecase.GetBluetoothResetInstructionsUiModelUseCase
import com.fenvevo.merchant.reader.usecase.GetBaseSupportUrlByCountryUseCase
import com.fenvevo.merchant.reader.usecase.GetReaderMarketingNameUseCase
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import javax.inject.Inject

internal class BluetoothResetInstructionsViewModel @Inject constructor(
    private val getBluetoothResetInstructionsUiModelUseCase: GetBluetoothResetInstructionsUiModelUseCase,
    private val getReaderMarketingNameUseCase: GetReaderMarketingNameUseCase,
    private val getBaseSupportUrlByCountryUseCase: GetBaseSupportUrlByCountryUseCase
) : ViewModel() {

    private val _openSupportPageEvent = MutableLiveData<Event<String>>()
    val openSupportPageEvent: LiveData<Event<String>> = _openSupportPageEvent

    private val _uiState = MutableLiveData<ViewState<BluetoothResetInstructionsUiState>>()
    val uiState: LiveData<ViewState<BluetoothResetInstructionsUiState>> = _uiState

    /**
     * Each call posts a fresh state, so calling it again replaces what observers last saw.
     */
    fun init(troubleshootedReader: TroubleshootedReader) {
        val uiModel = getBluetoothResetInstructionsUiModelUseCase(troubleshootedReader)
        // With no model for this reader, init posts an error state and skips the marketing name
        // lookup.
        if (uiModel == null) {
            _uiState.postValue(ViewState.Error("", null))
            return
        }

        val uiState = BluetoothResetInstructionsUiState(
            bluetoothResetInstructionsUiModel = uiModel,
            readerMarketingName = getReaderMarketingNameUseCase(troubleshootedReader.readerType)
        )

        _uiState.postValue(ViewState.Success(uiState))
    }

    fun onSupportClicked() {
        val baseUrl = getBaseSupportUrlByCountryUseCase()
        // For example, base "B" gives "B/" followed by the article constant; a base ending in a
        // slash would give a double slash.
        val supportDeeplink = "$baseUrl/$BLUETOOTH_RESET_INSTRUCTIONS_ARTICLE"
        _openSupportPageEvent.postValue(Event(supportDeeplink))
    }

    class Factory(
        private val getBluetoothResetInstructionsUiModelUseCase: GetBluetoothResetInstructionsUiModelUseCase,
        private val getReaderMarketingNameUseCase: GetReaderMarketingNameUseCase,
        private val getBaseSupportUrlByCountryUseCase: GetBaseSupportUrlByCountryUseCase
    ) : ViewModelProvider.Factory {
        /**
         * modelClass is never checked, so every requested class gets this view model through an
         * unchecked cast.
         */
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            @Suppress("UNCHECKED_CAST")
            return BluetoothResetInstructionsViewModel(
                getBluetoothResetInstructionsUiModelUseCase = getBluetoothResetInstructionsUiModelUseCase,
                getReaderMarketingNameUseCase = getReaderMarketingNameUseCase,
                getBaseSupportUrlByCountryUseCase = getBaseSupportUrlByCountryUseCase
            ) as T
        }
    }

    private companion object {
        const val BLUETOOTH_RESET_INSTRUCTIONS_ARTICLE = "352FZ2npYNpAVMzJLxFZnE-firmware-update"
    }
}
