/*
 * Shows a dialog with a Solo update title, a message and one OK button. What closing it does
 * depends on the tag the fragment was shown with: under CARD_READER_PAGE_TAG, both OK and
 * cancelling dismiss the dialog and finish the host activity, while under any other tag OK only
 * dismisses it and cancelling runs no extra step.
 */
package com.fenvevo.merchant.reader.ui.views

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import com.fenvevo.merchant.reader.R
import com.fenvevo.merchant.reader.managers.ReaderPreferencesManager
import javax.inject.Inject
import unnamed.DialogBuilder

class SoloFirmwareUpdateDialog : DialogFragment() {
    @Inject
    lateinit var readerPreferencesManager: ReaderPreferencesManager

    /**
     * Does nothing unless the tag matches exactly.
     */
    private fun cancelDialogAndFinishActivity(dialog: DialogInterface) {
        if (tag == CARD_READER_PAGE_TAG) {
            dialog.dismiss()
            requireActivity().finish()
        }
    }

    override fun onCancel(dialog: DialogInterface) {
        cancelDialogAndFinishActivity(dialog)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val builder = DialogBuilder(
            requireContext()
        )
        builder.setTitle(R.string.sumup_update_solo_title)
        builder.setMessage(R.string.sumup_update_solo_message)
        builder.setPositiveButton(
            R.string.sumup_btn_ok
        ) { dialog: DialogInterface, _ ->
            if (tag == CARD_READER_PAGE_TAG) {
                cancelDialogAndFinishActivity(dialog)
            } else {
                dialog.dismiss()
            }
        }
        return builder.create()
    }

    companion object {
        /**
         * Pass this as the tag when showing the dialog to get the finish-activity behaviour.
         */
        const val CARD_READER_PAGE_TAG = "called_from_cr_page"
    }
}
