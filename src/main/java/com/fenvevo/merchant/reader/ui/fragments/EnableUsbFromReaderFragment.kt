/*
 * Screen that asks the user to turn on USB on the reader. It reuses PinPlusGenericConnectFragment
 * and overrides its status text, status images and primary button text. It also adds a close
 * button to the view that the superclass builds.
 */
package com.fenvevo.merchant.reader.ui.fragments

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.fenvevo.merchant.reader.R
import com.fenvevo.merchant.reader.util.DrawableUtils
import androidx.core.content.ContextCompat

/**
 * Fragment that asks the user to turn on USB on the reader.
 */
class EnableUsbFromReaderFragment : PinPlusGenericConnectFragment() {

    override val statusText: String
        get() = getString(R.string.sumup_turn_on_usb_from_reader)

    /**
     * The background is a circle drawable tinted with a theme color attribute. The context passed
     * here may be null, whereas the icon below uses requireContext, which throws if the fragment
     * is not attached.
     */
    override val statusImageBackground: Drawable?
        get() = DrawableUtils.getColoredDrawable(
            context,
            R.drawable.generic_circle,
            R.attr.sumupColorHorizontalBackground
        )

    override val statusImageIcon: Drawable?
        get() {
            return ContextCompat.getDrawable(requireContext(), R.drawable.sumup_vector_warning)
        }

    override fun initButtonsText() {
        // Only the primary button is given text, and that text is retry.
        setPrimaryButtonText(R.string.sumup_btn_retry)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val v = super.onCreateView(inflater, container, savedInstanceState)
        // Passing v as the root attaches the close button to the superclass view. The cast throws
        // if that view is not a ViewGroup, and a null view leaves the button unattached.
        getLayoutInflater(savedInstanceState).inflate(R.layout.sumup_button_close, v as ViewGroup?)
        return v
    }
}
