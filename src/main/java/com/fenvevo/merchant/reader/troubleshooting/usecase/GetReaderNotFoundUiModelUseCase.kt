/*
 * Builds the "reader not found" screen model. Title, description and image are each chosen from
 * three facts: whether a serial number is known, whether the reader has dedicated troubleshooting,
 * and whether its Bluetooth can be turned off. invoke then returns the known-serial variant or the
 * unknown-serial variant depending on the serial number. The caller type only affects the
 * known-serial variant, through its new-setup button.
 */
package com.fenvevo.merchant.reader.troubleshooting.usecase

import com.fenvevo.merchant.reader.R
import com.fenvevo.merchant.reader.models.Reader
import com.fenvevo.merchant.reader.models.extensions.canBluetoothBeTurnedOff
import com.fenvevo.merchant.reader.troubleshooting.model.TroubleshootedReader
import com.fenvevo.merchant.reader.troubleshooting.model.TroubleshootingCaller
import com.fenvevo.merchant.reader.troubleshooting.ui.ReaderNotFoundUiModel
import javax.inject.Inject

class GetReaderNotFoundUiModelUseCase @Inject constructor() {

    /**
     * Used only when there is no dedicated troubleshooting, so that case still shows the error
     * header if a serial is known.
     */
    private fun getGenericReaderTitle(reader: TroubleshootedReader) = when (reader.hasSerialNumber()) {
        true -> R.string.sumup_card_reader_error_dialog_header
        false -> R.string.sumup_troubleshooting_reader_not_found_default_case_title
    }

    /**
     * A known serial always gives the error header, whichever branch handles it. Without a serial
     * and with dedicated troubleshooting, a reader whose Bluetooth can be turned off gets the
     * "turn on Bluetooth" title; otherwise it gets "turn on reader".
     */
    private fun getReaderTitle(reader: TroubleshootedReader): Int {
        if (!reader.hasDedicatedTroubleshooting()) {
            return getGenericReaderTitle(reader)
        }

        if (reader.hasSerialNumber()) {
            return R.string.sumup_card_reader_error_dialog_header
        }

        return when (reader.readerType.canBluetoothBeTurnedOff()) {
            true -> {
                R.string.sumup_troubleshooting_turn_on_bluetooth_on_reader_title
            }
            false -> {
                R.string.sumup_troubleshooting_turn_on_reader_title
            }
        }
    }

    /**
     * The first matching branch wins, so the order matters. With no dedicated troubleshooting and
     * no serial, the default text is used; a SOLO without a serial gets its own text; then any
     * type whose Bluetooth can be turned off gets the generic Bluetooth text, even when a serial
     * is known.
     */
    private fun getReaderDescription(reader: TroubleshootedReader) = when {
        !reader.hasDedicatedTroubleshooting() && !reader.hasSerialNumber() -> {
            R.string.sumup_troubleshooting_reader_not_found_default_case_description
        }
        reader.readerType == Reader.Type.SOLO && !reader.hasSerialNumber() -> {
            R.string.sumup_troubleshooting_turn_on_bluetooth_on_reader_description_solo
        }
        reader.readerType.canBluetoothBeTurnedOff() -> {
            R.string.sumup_troubleshooting_turn_on_bluetooth_on_reader_description_generic
        }
        else -> R.string.sumup_troubleshooting_turn_on_reader_description
    }

    /**
     * A known serial selects the connection-failed images, and otherwise the help images are used.
     * Types without their own image share the solo_lite image, the same one SOLO_UL uses; for
     * example, AIR with a serial gives bt_connection_failed_air.
     */
    private fun getReaderImage(reader: TroubleshootedReader) = when {
        reader.hasSerialNumber() -> when (reader.readerType) {
            Reader.Type.THREE_G -> R.drawable.sumup_troubleshooting_bt_connection_failed_three_g
            Reader.Type.SOLO -> R.drawable.sumup_troubleshooting_bt_connection_failed_solo
            Reader.Type.AIR -> R.drawable.sumup_troubleshooting_bt_connection_failed_air
            Reader.Type.SOLO_UL -> R.drawable.sumup_troubleshooting_bt_connection_failed_solo_lite
            else -> R.drawable.sumup_troubleshooting_bt_connection_failed_solo_lite
        }
        else -> when (reader.readerType) {
            Reader.Type.THREE_G -> R.drawable.sumup_troubleshooting_bt_help_three_g
            Reader.Type.SOLO -> R.drawable.sumup_troubleshooting_bt_help_solo
            Reader.Type.AIR -> R.drawable.sumup_troubleshooting_bt_help_air
            Reader.Type.SOLO_UL -> R.drawable.sumup_troubleshooting_bt_help_solo_lite
            else -> R.drawable.sumup_troubleshooting_bt_help_solo_lite
        }
    }

    /**
     * True only when the flow was opened from checkout.
     */
    private fun isCheckoutBtnVisible(troubleshootingCaller: TroubleshootingCaller) =
        troubleshootingCaller == TroubleshootingCaller.CHECKOUT

    /**
     * Example: a reader with a serial opened from checkout gives ReaderWithKnownSerialNumber with
     * the help CTA hidden and the new-setup button shown. A reader without a serial shows the help
     * CTA and the "Yes, scan" text exactly when its Bluetooth can be turned off.
     */
    operator fun invoke(
        reader: TroubleshootedReader,
        troubleshootingCaller: TroubleshootingCaller,
    ): ReaderNotFoundUiModel {
        val readerImage = getReaderImage(reader)
        val readerTitle = getReaderTitle(reader)
        val readerDescription = getReaderDescription(reader)

        val canBluetoothBeTurnedOff = reader.readerType.canBluetoothBeTurnedOff()

        return when {
            reader.hasSerialNumber() -> ReaderNotFoundUiModel.ReaderWithKnownSerialNumber(
                title = readerTitle,
                description = readerDescription,
                isHelpCtaVisible = false,
                isNewSetupBtnVisible = isCheckoutBtnVisible(troubleshootingCaller),
                readerImg = readerImage,
            )
            else -> ReaderNotFoundUiModel.ReaderWithUnknownSerialNumber(
                title = readerTitle,
                description = readerDescription,
                isHelpCtaVisible = canBluetoothBeTurnedOff,
                readerImg = readerImage,
                primaryBtnText = if (reader.readerType.canBluetoothBeTurnedOff()) {
                    R.string.sumup_btn_yes_scan
                } else {
                    R.string.sumup_btn_scan
                },
            )
        }
    }
}
