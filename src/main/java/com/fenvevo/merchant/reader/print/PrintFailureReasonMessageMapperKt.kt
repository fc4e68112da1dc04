/*
 * Maps each FailureReason to string resource IDs for a message and an optional title, and builds
 * the text shown to the user from them. getFullMessage calls both lookups. When a title exists, it
 * formats the title and message through a template string; otherwise it returns the message alone.
 * Reasons outside the listed cases call ErrorReporter.reportUnexpectedValue and fall back to 0 or
 * null.
 */
@file:JvmName("PrintFailureReasonMessageMapperKt")

package com.fenvevo.merchant.reader.print

import android.content.Context
import androidx.annotation.StringRes
import com.fenvevo.merchant.reader.R
import com.fenvevo.print.contract.model.FailureReason
import unnamed.ErrorReporter

internal fun FailureReason.getFullMessage(context: Context): String {
    val title = getTitleForFailureReason()
    val message = getMessageForFailureReason()

    // For example, SoloPrinterOffline yields the template filled with its not-found title and
    // offline description, while CoverOpen has no title and yields just its message.
    return if (title != null) {
        context.getString(
            R.string.sumup_l10n_printer_error_snackbar_template,
            context.getString(title),
            context.getString(message),
        )
    } else {
        context.getString(message)
    }
}

/**
 * The annotation marks the returned Int as a string resource ID for lint checks at call sites.
 */
@StringRes
internal fun FailureReason.getMessageForFailureReason(): Int {
    return when (this) {
        FailureReason.SoloPrinterReceiptDownloadFailed -> R.string.sumup_l10n_solo_printer_escpos_receipt_download_failed_description
        FailureReason.SoloPrinterOffline -> R.string.sumup_l10n_solo_printer_offline_description
        FailureReason.SoloPrinterNotConnectedToSolo -> R.string.sumup_l10n_solo_printer_not_attached_description
        FailureReason.SoloPrinterCommunicationIssues -> R.string.sumup_l10n_solo_printer_communication_error_description
        FailureReason.SoloPrinterFirmwareOutdated -> R.string.sumup_l10n_solo_printer_outdated_firmware_description
        FailureReason.SoloPrinterFailedToPrint -> R.string.sumup_l10n_solo_printer_print_failed_generic_description
        FailureReason.CoverOpen -> R.string.sumup_l10n_print_failed_cover_open
        FailureReason.Offline -> R.string.sumup_l10n_print_failed_printer_offline
        FailureReason.PaperEmpty -> R.string.sumup_l10n_print_failed_paper_empty
        FailureReason.Unknown -> R.string.sumup_l10n_print_failed_generic
        FailureReason.CashDrawerNotSupported -> R.string.sumup_print_failed_no_cash_drawer
        FailureReason.BluetoothDisabled -> R.string.sumup_print_failed_bluetooth_disabled
        else -> {
            // Reached only by FailureReason values not listed above, so callers get 0 instead of a
            // resource ID.
            ErrorReporter.reportUnexpectedValue()
            0
        }
    }
}

internal fun FailureReason.getTitleForFailureReason(): Int? {
    return when (this) {
        FailureReason.SoloPrinterReceiptDownloadFailed -> R.string.sumup_l10n_solo_printer_print_failed_title
        FailureReason.SoloPrinterFirmwareOutdated -> R.string.sumup_l10n_solo_printer_outdated_firmware_title
        FailureReason.SoloPrinterFailedToPrint -> R.string.sumup_l10n_solo_printer_print_failed_title
        // These three connection-related Solo reasons share the same not-found title.
        FailureReason.SoloPrinterOffline -> R.string.sumup_l10n_solo_printer_not_found_title
        FailureReason.SoloPrinterNotConnectedToSolo -> R.string.sumup_l10n_solo_printer_not_found_title
        FailureReason.SoloPrinterCommunicationIssues -> R.string.sumup_l10n_solo_printer_not_found_title
        // Reasons that are not Solo-specific carry no title, so getFullMessage shows only their
        // message.
        FailureReason.CoverOpen,
        FailureReason.Offline,
        FailureReason.PaperEmpty,
        FailureReason.Unknown,
        FailureReason.CashDrawerNotSupported,
        FailureReason.BluetoothDisabled,
        -> null
        else -> {
            ErrorReporter.reportUnexpectedValue()
            null
        }
    }
}
