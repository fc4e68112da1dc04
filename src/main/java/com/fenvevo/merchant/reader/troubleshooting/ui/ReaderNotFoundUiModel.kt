/*
 * Models what the reader-not-found screen shows: title, description, reader image and primary
 * button label, plus whether the help link, the new-setup button and back navigation are offered.
 * There are two variants. The unknown-serial-number variant always hides the new-setup button,
 * allows going back and takes its button label from the caller. The known-serial-number variant
 * never allows going back and always labels its button with the retry string.
 */
package com.fenvevo.merchant.reader.troubleshooting.ui

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.fenvevo.merchant.reader.R

/**
 * canNavigateBack is not open, so each subclass can set it only through this constructor and
 * cannot override it.
 */
sealed class ReaderNotFoundUiModel(
    @get:StringRes open val title: Int,
    @get:StringRes open val description: Int,
    open val isHelpCtaVisible: Boolean,
    open val isNewSetupBtnVisible: Boolean,
    val canNavigateBack: Boolean,
    @get:DrawableRes open val readerImg: Int,
    @get:StringRes open val primaryBtnText: Int,
) {
    data class ReaderWithUnknownSerialNumber(
        override val title: Int,
        override val description: Int,
        override val isHelpCtaVisible: Boolean,
        @DrawableRes override val readerImg: Int,
        @StringRes override val primaryBtnText: Int,
    ) : ReaderNotFoundUiModel(
        title = title,
        description = description,
        isHelpCtaVisible = isHelpCtaVisible,
        isNewSetupBtnVisible = false,
        canNavigateBack = true,
        readerImg = readerImg,
        primaryBtnText = primaryBtnText,
    )

    data class ReaderWithKnownSerialNumber(
        override val title: Int,
        override val description: Int,
        override val isHelpCtaVisible: Boolean,
        override val isNewSetupBtnVisible: Boolean,
        @DrawableRes override val readerImg: Int,
    ) : ReaderNotFoundUiModel(
        title = title,
        description = description,
        isHelpCtaVisible = isHelpCtaVisible,
        isNewSetupBtnVisible = isNewSetupBtnVisible,
        canNavigateBack = false,
        readerImg = readerImg,
        primaryBtnText = R.string.sumup_btn_retry,
    )
}
