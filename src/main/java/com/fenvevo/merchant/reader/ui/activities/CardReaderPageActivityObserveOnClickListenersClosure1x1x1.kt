package com.fenvevo.merchant.reader.ui.activities

/**
 * Reader settings received observer, invokes the view model's handleReaderSettingsReceived on every
 * call
 */
internal class CardReaderPageActivityObserveOnClickListenersClosure1x1x1(
    private val activity: CardReaderPageActivity
) : (Result<Unit>) -> Unit {
    /**
     * The result is ignored, so success and failure both lead to the same view model call.
     */
    override fun invoke(result: Result<Unit>) {
        activity.viewModel.handleReaderSettingsReceived()
    }
}
