/*
 * Builds the screen state for a Bluetooth connection failure and emits a support page URL when
 * asked. init passes the reader and tablet flag through getUIState, which picks an image and asks
 * the use cases for the device type and marketing name, then posts the result to uiState.
 * onSupportClicked posts a URL on openSupportPageEvent, wrapped in an Event. Factory hands the
 * same four dependencies to the constructor.
 */
package com.fenvevo.merchant.reader.troubleshooting.ui

import androidx.lifecycle.LiveData
import com.fenvevo.base.common.config.ConfigProvider
import com.fenvevo.base.common.util.Event
import com.fenvevo.merchant.reader.R
import com.fenvevo.merchant.reader.models.Reader
import com.fenvevo.merchant.reader.troubleshooting.model.TroubleshootedReader
import com.fenvevo.merchant.reader.usecase.GetBaseSupportUrlByCountryUseCase
import com.fenvevo.merchant.reader.usecase.GetMobileDeviceTypeUseCase
import com.fenvevo.merchant.reader.usecase.GetReaderMarketingNameUseCase
import javax.inject.Inject
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class BtConnectionFailureViewModel @Inject constructor(
    private val configProvider: ConfigProvider,
    private val getReaderMarketingNameUseCase: GetReaderMarketingNameUseCase,
    private val getMobileDeviceTypeUseCase: GetMobileDeviceTypeUseCase,
    private val getBaseSupportUrlByCountryUseCase: GetBaseSupportUrlByCountryUseCase,
) : ViewModel() {

    /**
     * Only onSupportClicked writes this stream.
     */
    private val _openSupportPageEvent = MutableLiveData<Event<String>>()
    val openSupportPageEvent: LiveData<Event<String>> = _openSupportPageEvent

    /**
     * uiState emits nothing until this is called. postValue delivers later on the main thread, so
     * uiState.value can still be null right after this returns. _uiState, declared below, is
     * already set during construction, before any call here can run.
     */
    fun init(troubleshootedReader: TroubleshootedReader, isTablet: Boolean) {
        _uiState.postValue(getUIState(troubleshootedReader = troubleshootedReader, isTablet = isTablet))
    }

    private val _uiState = MutableLiveData<BtConnectionFailureUiState>()
    val uiState: LiveData<BtConnectionFailureUiState> = _uiState

    fun onSupportClicked() {
        // The if expression is the right operand of +, so the chosen fixed path, with its own
        // leading slash, goes straight after the country base URL.
        val supportUrl = getBaseSupportUrlByCountryUseCase() +
            if (configProvider.isRegisterApp) {
                "/18RWV1d8rq6lcSverfe0CQ"
            } else {
                "/2Zhi4G9QqmfnsJ25U8GftR"
            }
        _openSupportPageEvent.postValue(Event(supportUrl))
    }

    private fun getUIState(troubleshootedReader: TroubleshootedReader, isTablet: Boolean): BtConnectionFailureUiState {
        // There is no else branch, so this when must list every Reader.Type, and a new type will
        // not compile until it has an image. The last five types share one image.
        val readerImg = when (troubleshootedReader.readerType) {
            Reader.Type.SOLO -> R.drawable.sumup_troubleshooting_not_found_solo
            Reader.Type.THREE_G -> R.drawable.sumup_troubleshooting_not_found_three_g
            Reader.Type.AIR -> R.drawable.sumup_troubleshooting_not_found_air
            Reader.Type.PIN_PLUS, Reader.Type.PIN_PLUS_LITE, Reader.Type.AIR_LITE, Reader.Type.PIN_PLUS_CLESS, Reader.Type.SOLO_UL -> R.drawable.sumup_troubleshooting_not_found_solo_lite
        }
        // Title and description are fixed; only the image, device type and marketing name depend
        // on the inputs.
        return BtConnectionFailureUiState(
            btConnectionFailureUiModel = BtConnectionFailureUiModel(
                title = R.string.sumup_bt_connection_failure_title,
                description = R.string.sumup_bt_connection_failure_description,
                readerImg = readerImg,
            ),
            deviceType = getMobileDeviceTypeUseCase(isTablet),
            readerMarketingName = getReaderMarketingNameUseCase(troubleshootedReader.readerType),
        )
    }

    class Factory(
        private val configProvider: ConfigProvider,
        private val getReaderMarketingNameUseCase: GetReaderMarketingNameUseCase,
        private val getMobileDeviceTypeUseCase: GetMobileDeviceTypeUseCase,
        private val getBaseSupportUrlByCountryUseCase: GetBaseSupportUrlByCountryUseCase,
    ) : ViewModelProvider.Factory {

        /**
         * Ignores modelClass and always builds BtConnectionFailureViewModel, returned through an
         * unchecked cast to T.
         */
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return BtConnectionFailureViewModel(
                configProvider = configProvider,
                getReaderMarketingNameUseCase = getReaderMarketingNameUseCase,
                getMobileDeviceTypeUseCase = getMobileDeviceTypeUseCase,
                getBaseSupportUrlByCountryUseCase = getBaseSupportUrlByCountryUseCase,
            ) as T
        }
    }
}
