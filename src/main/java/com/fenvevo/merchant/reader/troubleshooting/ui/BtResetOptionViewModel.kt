/*
 * Drives the Bluetooth reset troubleshooting screen through three streams: uiState for the
 * options, resetBluetoothOnDeviceState for reset progress, and a single-shot event for opening
 * reader instructions. Every update to uiState rebuilds the model through
 * GetBtResetOptionUiModelUseCase, and only the hasBluetoothOnDeviceBeenReset flag changes between
 * calls. A device option click posts Loading and sets isResetInProgress. The run ends in one of
 * two ways: onBluetoothAdapterStateOn posts Success with the flag true, or a failed
 * onToggleBluetoothResult posts Error with the flag false. All updates go through postValue, so
 * callers may use any thread.
 */
package com.fenvevo.merchant.reader.troubleshooting.ui

import androidx.lifecycle.LiveData
import com.fenvevo.base.common.util.Event
import com.fenvevo.base.common.util.SingleLiveEvent
import com.fenvevo.base.common.util.ViewState
import com.fenvevo.merchant.reader.helpers.BluetoothHelper
import com.fenvevo.merchant.reader.troubleshooting.model.BtResetOption
import com.fenvevo.merchant.reader.troubleshooting.model.TroubleshootedReader
import com.fenvevo.merchant.reader.troubleshooting.usecase.GetBtResetOptionUiModelUseCase
import javax.inject.Inject
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

internal class BtResetOptionViewModel @Inject constructor(
    private val getBtResetOptionUiModelUseCase: GetBtResetOptionUiModelUseCase,
    private val bluetoothHelper: BluetoothHelper,
) : ViewModel() {

    /**
     * Prevents a second reset from starting while one is running; it is cleared on both Success
     * and Error.
     */
    private var isResetInProgress: Boolean = false

    private val _uiState = MutableLiveData<BtResetOptionUiState>()
    val uiState: LiveData<BtResetOptionUiState> = _uiState

    fun init(troubleshootedReader: TroubleshootedReader, isTablet: Boolean) {
        // Carried over from the current state, so calling init again keeps an earlier reset
        // instead of reverting it to false. Before any state exists, it is false.
        val hasBluetoothOnDeviceBeenReset =
            _uiState.value?.btResetOptionUiModel?.hasBluetoothOnDeviceBeenReset ?: false
        val btResetOptionUiModel =
            getBtResetOptionUiModelUseCase(
                readerType = troubleshootedReader.readerType,
                isTablet = isTablet,
                hasBluetoothOnDeviceBeenReset = hasBluetoothOnDeviceBeenReset,
            )
        _uiState.postValue(
            BtResetOptionUiState(
                btResetOptionUiModel = btResetOptionUiModel,
            ),
        )
    }

    /**
     * Marks the device as reset once the adapter is back on, ending the run that the click
     * started.
     */
    fun onBluetoothAdapterStateOn(troubleshootedReader: TroubleshootedReader, isTablet: Boolean) {
        val btResetOptionUiModel =
            getBtResetOptionUiModelUseCase(
                readerType = troubleshootedReader.readerType,
                isTablet = isTablet,
                hasBluetoothOnDeviceBeenReset = true,
            )
        _uiState.postValue(
            BtResetOptionUiState(
                btResetOptionUiModel = btResetOptionUiModel,
            ),
        )
        isResetInProgress = false
        _resetBluetoothOnDeviceState.postValue(ViewState.Success(Unit))
    }

    /**
     * Turns Bluetooth back on whenever the adapter reports off; nothing is posted here.
     */
    fun onBluetoothAdapterStateOff() {
        bluetoothHelper.enableBluetooth()
    }

    // Device options start a Bluetooth reset; reader options open the reset instructions.
    fun onBtResetOptionClicked(btResetOption: BtResetOption) {
        when (btResetOption) {
            is BtResetOption.Phone,
            is BtResetOption.Tablet,
            -> {
                // A repeated click during a reset posts nothing, so each run produces exactly one
                // Loading.
                if (!isResetInProgress) {
                    isResetInProgress = true
                    _resetBluetoothOnDeviceState.postValue(ViewState.Loading(Unit))
                }
            }
            BtResetOption.Air,
            BtResetOption.Solo,
            BtResetOption.ThreeG,
            -> {
                // Reader options start no device reset; they only fire the navigation stream, with
                // a null payload.
                _navigateToReaderResetInstruction.postValue(null)
            }
        }
    }

    fun onToggleBluetoothResult(isSuccessful: Boolean, troubleshootedReader: TroubleshootedReader, isTablet: Boolean) {
        // A successful toggle changes nothing here, because Success is posted only by
        // onBluetoothAdapterStateOn.
        if (!isSuccessful) {
            // Rebuilds the model with the reset flag false, which drops any earlier reset.
            val btResetOptionUiModel =
                getBtResetOptionUiModelUseCase(
                    readerType = troubleshootedReader.readerType,
                    isTablet = isTablet,
                    hasBluetoothOnDeviceBeenReset = false,
                )
            _uiState.postValue(
                BtResetOptionUiState(
                    btResetOptionUiModel = btResetOptionUiModel,
                ),
            )
            isResetInProgress = false
            _resetBluetoothOnDeviceState.postValue(ViewState.Error("Error toggling bluetooth", Unit))
        }
    }

    val navigateToReaderResetInstruction: LiveData<Event<Unit>>
        get() = _navigateToReaderResetInstruction
    private val _navigateToReaderResetInstruction = SingleLiveEvent<Event<Unit>>()

    val resetBluetoothOnDeviceState: LiveData<ViewState<Unit>>
        get() = _resetBluetoothOnDeviceState
    private val _resetBluetoothOnDeviceState = MutableLiveData<ViewState<Unit>>()

    class Factory(
        private val getBtResetOptionUiModelUseCase: GetBtResetOptionUiModelUseCase,
        private val bluetoothHelper: BluetoothHelper,
    ) : ViewModelProvider.Factory {
        // modelClass is never checked; the result is always a new BtResetOptionViewModel, cast to
        // T without a check.
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return BtResetOptionViewModel(
                getBtResetOptionUiModelUseCase = getBtResetOptionUiModelUseCase,
                bluetoothHelper = bluetoothHelper,
            ) as T
        }
    }
}
