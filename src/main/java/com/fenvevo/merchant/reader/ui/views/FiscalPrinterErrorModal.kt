/*
 * Shows a vertical notification modal with an error image, a title, a description and one primary
 * button, all supplied through properties that the NotificationModal base class reads. Text comes
 * from string resources and the image from DrawableProvider, so these getters need the fragment to
 * be attached. onCreateView switches the modal to a single primary action before handing over to
 * the base class, and both button actions only dismiss the modal.
 */
package com.fenvevo.merchant.reader.ui.views

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.fenvevo.merchant.reader.R
import unnamed.ActionCallback
import unnamed.DrawableProvider
import unnamed.ModalButtonType
import unnamed.NotificationModal
import unnamed.NotificationModalType

class FiscalPrinterErrorModal : NotificationModal() {

    override val titleText: String
        get() = getString(R.string.sumup_fiscal_printer_sale_not_recorded_popup_title)

    override val descriptionText: String
        get() = getString(R.string.sumup_fiscal_printer_sale_not_recorded_popup_subtitle)

    override val primaryButtonText: String
        get() = getString(R.string.sumup_fiscal_printer_sale_not_recorded_popup_continue)

    override val secondaryButtonText: String?
        get() = ""

    override val notificationModalType: NotificationModalType
        get() = NotificationModalType.VERTICAL

    /**
     * requireContext throws IllegalStateException if this is read while the fragment is not
     * attached.
     */
    override val imageDrawable: Drawable?
        get() = DrawableProvider.getDrawable(requireContext(), R.drawable.ic_sp_error)

    override val primaryButtonAction: ActionCallback
        get() = object: ActionCallback {
            override fun onAction() {
                dismiss()
            }
        }

    override val secondaryButtonAction: ActionCallback
        get() = object: ActionCallback {
            override fun onAction() {
                dismiss()
            }
        }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Called before delegating to super.onCreateView, so the single-action setting is already
        // made when the base class creates the view.
        setSingleActionModal(ModalButtonType.PRIMARY)
        return super.onCreateView(inflater, container, savedInstanceState)
    }
}
