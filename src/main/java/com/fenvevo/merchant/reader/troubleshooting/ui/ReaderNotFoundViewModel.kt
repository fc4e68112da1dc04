package com.fenvevo.merchant.reader.troubleshooting.ui

import androidx.lifecycle.c
import com.fenvevo.base.common.util.Event
import com.fenvevo.merchant.reader.troubleshooting.model.TroubleshootedReader
import com.fenvevo.merchant.reader.troubleshooting.model.TroubleshootingCaller
import com.fenvevo.merchant.reader.troubleshooting.usecase.GetReaderNotFoundUiModelUseCase
import com.fenvevo.merchant.reader.usecase.GetReaderMarketingNameUseCase
import javax.inject.Inject
import unnamed.MutableLiveValue
import unnamed.ViewModelBase
import unnamed.ViewModelFactory

internal class ReaderNotFoundViewModel @Inject constructor(
    private val getReaderNotFoundUiModelUseCase: GetReaderNotFoundUiModelUseCase,
    private val getReaderMarketingNameUseCase: GetReaderMarketingNameUseCase,
) : ViewModelBase() {
    private val _helpRequestEvent = MutableLiveValue<Event<TroubleshootedReader?>>()
    val helpRequestEvent: c<Event<TroubleshootedReader?>> = _helpRequestEvent

    private val _uiState = MutableLiveValue<ReaderNotFoundUiState>()
    val uiState: c<ReaderNotFoundUiState> = _uiState

    /**
     * Builds the whole state in one post, so observers never see the model without the reader name
     * or serial number.
     */
    fun init(
        troubleshootedReader: TroubleshootedReader,
        troubleshootingCaller: TroubleshootingCaller
    ) {
        // postValue delivers asynchronously, so uiState may still hold no value right after init
        // returns.
        _uiState.postValue(
            ReaderNotFoundUiState(
                readerNotFound = getReaderNotFoundUiModelUseCase.invoke(
                    troubleshootedReader = troubleshootedReader,
                    caller = troubleshootingCaller
                ),
                readerName = getReaderMarketingNameUseCase.invoke(
                    readerType = troubleshootedReader.readerType,
                ),
                readerSerialNumber = troubleshootedReader.formattedSerialNumber,
            )
        )
    }

    /**
     * The reader is wrapped in an Event so the help request is delivered once and not replayed to
     * new observers.
     */
    fun onHelpClicked(
        troubleshootedReader: TroubleshootedReader,
    ) {
        _helpRequestEvent.postValue(Event(troubleshootedReader))
    }

    class Factory(
        private val getReaderNotFoundUiModelUseCase: GetReaderNotFoundUiModelUseCase,
        private val getReaderMarketingNameUseCase: GetReaderMarketingNameUseCase
    ) : ViewModelFactory {
        /**
         * Ignores modelClass and always builds a ReaderNotFoundViewModel; the unchecked cast fails
         * if a different ViewModel type is requested.
         */
        override fun <T : ViewModelBase> create(modelClass: Class<T>): T = ReaderNotFoundViewModel(
            getReaderNotFoundUiModelUseCase,
            getReaderMarketingNameUseCase
        ) as T
    }
}
