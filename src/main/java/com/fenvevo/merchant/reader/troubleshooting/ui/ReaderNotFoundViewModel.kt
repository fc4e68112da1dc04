/*
 * Holds the reader-not-found screen state and signals help requests. A call to init with the
 * reader and the caller fills uiState. It uses one use case for the screen model, another for the
 * marketing name, and the reader's own formatted serial number. onHelpClicked posts the given
 * reader, wrapped in an Event, to helpRequestEvent.
 */
package com.fenvevo.merchant.reader.troubleshooting.ui

import androidx.lifecycle.LiveData
import com.fenvevo.base.common.util.Event
import com.fenvevo.merchant.reader.troubleshooting.model.TroubleshootedReader
import com.fenvevo.merchant.reader.troubleshooting.model.TroubleshootingCaller
import com.fenvevo.merchant.reader.troubleshooting.usecase.GetReaderNotFoundUiModelUseCase
import com.fenvevo.merchant.reader.usecase.GetReaderMarketingNameUseCase
import javax.inject.Inject
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

internal class ReaderNotFoundViewModel @Inject constructor(
    private val getReaderNotFoundUiModelUseCase: GetReaderNotFoundUiModelUseCase,
    private val getReaderMarketingNameUseCase: GetReaderMarketingNameUseCase,
) : ViewModel() {
    /**
     * The mutable backing field stays private, so only this class posts help events, and observers
     * get the read-only helpRequestEvent.
     */
    private val _helpRequestEvent = MutableLiveData<Event<TroubleshootedReader?>>()
    val helpRequestEvent: LiveData<Event<TroubleshootedReader?>> = _helpRequestEvent

    private val _uiState = MutableLiveData<ReaderNotFoundUiState>()
    val uiState: LiveData<ReaderNotFoundUiState> = _uiState

    /**
     * uiState has no value until this runs. Calling it again replaces the whole state.
     */
    fun init(
        troubleshootedReader: TroubleshootedReader,
        troubleshootingCaller: TroubleshootingCaller
    ) {
        // postValue delivers on the main thread after this call returns, so it may be called from
        // any thread. If several posts arrive before delivery, observers receive only the last.
        _uiState.postValue(
            ReaderNotFoundUiState(
                readerNotFound = getReaderNotFoundUiModelUseCase.invoke(
                    reader = troubleshootedReader,
                    troubleshootingCaller = troubleshootingCaller
                ),
                readerName = getReaderMarketingNameUseCase.invoke(
                    reader = troubleshootedReader.readerType,
                ),
                readerSerialNumber = troubleshootedReader.getFormattedSerialNumber(),
            )
        )
    }

    fun onHelpClicked(
        troubleshootedReader: TroubleshootedReader,
    ) {
        _helpRequestEvent.postValue(Event(troubleshootedReader))
    }

    class Factory(
        private val getReaderNotFoundUiModelUseCase: GetReaderNotFoundUiModelUseCase,
        private val getReaderMarketingNameUseCase: GetReaderMarketingNameUseCase
    ) : ViewModelProvider.Factory {
        /**
         * Each call creates a new view model from the two use cases held by this factory.
         */
        override fun <T : ViewModel> create(modelClass: Class<T>): T = ReaderNotFoundViewModel(
            getReaderNotFoundUiModelUseCase,
            getReaderMarketingNameUseCase
        ) as T
    }
}
