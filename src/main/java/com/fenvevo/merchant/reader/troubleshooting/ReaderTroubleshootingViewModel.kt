package com.fenvevo.merchant.reader.troubleshooting

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.fenvevo.base.common.util.Event
import com.fenvevo.merchant.reader.troubleshooting.model.TroubleshootedReader
import com.fenvevo.merchant.reader.troubleshooting.model.TroubleshootingCaller
import com.fenvevo.merchant.reader.troubleshooting.model.TroubleshootingStep
import javax.inject.Inject

/**
 * Picks the first troubleshooting screen from the step the activity was started with, and hands
 * it to the activity as a one-off navigation command.
 */
internal class ReaderTroubleshootingViewModel @Inject constructor() : ViewModel() {

    private val _navigationCommand = MutableLiveData<Event<(Navigation) -> Unit>>()
    val navigationCommand: LiveData<Event<(Navigation) -> Unit>> = _navigationCommand

    /**
     * Every step but the reader selection is about one reader, which must then be given.
     */
    fun initTroubleshooting(
        step: TroubleshootingStep,
        caller: TroubleshootingCaller,
        troubleshootedReader: TroubleshootedReader?,
    ) {
        val command: (Navigation) -> Unit = when (step) {
            TroubleshootingStep.READER_SELECTION -> { navigation ->
                navigation.showReaderSelectionStep(caller)
            }
            TroubleshootingStep.READER_NOT_FOUND -> { navigation ->
                navigation.showReaderNotFoundStep(caller, requireNotNull(troubleshootedReader))
            }
            TroubleshootingStep.BT_RESET_OPTION -> { navigation ->
                navigation.showBtResetOptionStep(requireNotNull(troubleshootedReader))
            }
            TroubleshootingStep.BT_CONNECTION_FAILURE -> { navigation ->
                navigation.showBtConnectionFailureStep(requireNotNull(troubleshootedReader))
            }
        }
        _navigationCommand.value = Event(command)
    }
}
