/*
 * Supplies the reader-selection screen with a title resource chosen by caller, the list of reader
 * types from a string-array resource picked by the use case, and a one-time event when a reader is
 * chosen. Its only state is the LiveData holding that event. The nested Factory builds it with the
 * use case.
 */
package com.fenvevo.merchant.reader.troubleshooting.ui

import android.content.res.Resources
import androidx.annotation.StringRes
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.fenvevo.base.common.util.Event
import com.fenvevo.merchant.reader.R
import com.fenvevo.merchant.reader.models.Reader
import com.fenvevo.merchant.reader.troubleshooting.model.TroubleshootedReader
import com.fenvevo.merchant.reader.troubleshooting.model.TroubleshootingCaller
import com.fenvevo.merchant.reader.troubleshooting.usecase.GetTroubleshootedReaderArrayByCountryUseCase
import javax.inject.Inject

internal class ReaderSelectionViewModel @Inject constructor(
    private val getTroubleshootedReaderArrayByCountryUseCase: GetTroubleshootedReaderArrayByCountryUseCase
) : ViewModel() {

    private val _troubleshootedReader = MutableLiveData<Event<TroubleshootedReader>>()
    val troubleshootedReader: LiveData<Event<TroubleshootedReader>> = _troubleshootedReader

    @StringRes
    fun getTitle(troubleshootingCaller: TroubleshootingCaller) =
        when (troubleshootingCaller) {
            TroubleshootingCaller.ONBOARDING ->
                R.string.sumup_bt_troubleshooting_reader_selection_onboarding_title
            else -> R.string.sumup_bt_troubleshooting_reader_selection_title
        }

    /**
     * The use case returns an array resource id; each string must match a Reader.Type constant
     * name exactly, or valueOf throws IllegalArgumentException, and the array order is kept.
     */
    fun getReaderList(resources: Resources) =
        resources.getStringArray(getTroubleshootedReaderArrayByCountryUseCase()).map {
            Reader.Type.valueOf(it)
        }

    /**
     * postValue works from any thread but delivers later on the main thread; if several posts
     * arrive before delivery, only the last one reaches observers.
     */
    fun onReaderSelected(readerSelected: Reader.Type) =
        _troubleshootedReader.postValue(Event(TroubleshootedReader(readerSelected)))

    class Factory(
        private val getTroubleshootedReaderArrayByCountryUseCase: GetTroubleshootedReaderArrayByCountryUseCase
    ) : ViewModelProvider.Factory {

        // modelClass is ignored and a ReaderSelectionViewModel is always returned, so asking for
        // another class fails only when the result is used.
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            @Suppress("UNCHECKED_CAST")
            return ReaderSelectionViewModel(
                getTroubleshootedReaderArrayByCountryUseCase
            ) as T
        }
    }
}
