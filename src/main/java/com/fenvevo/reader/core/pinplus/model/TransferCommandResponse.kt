/*
 * Parses a reader's reply to a transfer command into typed statuses, all inside the constructor,
 * so a built object is already decoded. The payload starts at the offset from OffsetLookup. Its
 * first two bytes give the transfer status, and bytes 4 and 5 give a command-specific code. That
 * second code becomes a solo-printer status or a printing status depending on the action's type,
 * and any code with no matching enum entry falls back to a default after a warning.
 */
package com.fenvevo.reader.core.pinplus.model

import com.fenvevo.reader.core.model.ReaderResponse
import javax.inject.Inject
import unnamed.OffsetLookup
import unnamed.PrintingAction
import unnamed.PrintingStatus
import unnamed.SoloPrinterAction
import unnamed.SoloPrinterStatus
import unnamed.TransferAction
import unnamed.TransferStatus
import unnamed.bytesToHexString
import unnamed.bytesToInt
import unnamed.copyRange
import unnamed.logWarning
import unnamed.toHexadecimal

class TransferCommandResponse @Inject constructor(
    val action: TransferAction,
    readerResponse: ReaderResponse
) {
    val transferStatus: TransferStatus
    /**
     * Assigned only when action is a SoloPrinterAction, and reading it otherwise throws
     * UninitializedPropertyAccessException; the same holds for printingStatus with PrintingAction.
     */
    lateinit var soloPrinterStatus: SoloPrinterStatus
    lateinit var printingStatus: PrintingStatus

    init {
        val startOfData: Int by lazy(OffsetLookup)
        val rawBytes = readerResponse.data
        rawBytes.bytesToHexString()
        // Drops the bytes before the payload offset, so every index below is relative to the start
        // of the payload.
        val responseBytes = rawBytes.copyRange(startOfData, rawBytes.size)
        // The first two bytes of the payload carry the transfer command status
        val transferStatusCode = responseBytes.copyRange(0, 2).bytesToInt()

        transferStatus = TransferStatus.values().find {
            it.status == transferStatusCode
        } ?: run {
            // Negative codes are printed in decimal and others in hex, so a code of -1 appears as
            // "-1" in the log.
            val displayResult = if (transferStatusCode < 0) {
                transferStatusCode.toString()
            } else {
                transferStatusCode.toHexadecimal()
            }
            logWarning(
                "Unable to retrieve transfer command status code [ $displayResult ]. Falling " +
                        "back to ${TransferStatus.GENERIC_ERROR}"
            )
            TransferStatus.GENERIC_ERROR
        }.also {
            it.toString()
        }

        // Reading bytes 4 and 5 needs at least six payload bytes. Shorter replies yield -1, which
        // then goes through the same lookup and fallback as any other code.
        val commandSpecificStatus = if (responseBytes.size < 6) {
            logWarning("Message too short to parse endpoint status. Returning -1.")
            -1
        } else {
            responseBytes.copyRange(4, 6).bytesToInt()
        }

        if (action is SoloPrinterAction) {
            soloPrinterStatus = SoloPrinterStatus.values().find {
                it.status == commandSpecificStatus
            } ?: run {
                val displayResult = if (commandSpecificStatus < 0) {
                    commandSpecificStatus.toString()
                } else {
                    commandSpecificStatus.toHexadecimal()
                }
                logWarning(
                    "Unable to retrieve solo printer status code [ $displayResult ]. Falling back" +
                            " to ${SoloPrinterStatus.UNKNOWN}"
                )
                SoloPrinterStatus.UNKNOWN
            }.also {
                it.toString()
            }
        }

        if (action is PrintingAction) {
            printingStatus = PrintingStatus.values().find {
                it.status == commandSpecificStatus
            } ?: run {
                val displayResult = if (commandSpecificStatus < 0) {
                    commandSpecificStatus.toString()
                } else {
                    commandSpecificStatus.toHexadecimal()
                }
                logWarning(
                    "Unable to retrieve printing status code [ $displayResult ]. Falling back to" +
                            " ${PrintingStatus.UNKNOWN}"
                )
                PrintingStatus.UNKNOWN
            }.also {
                it.toString()
            }
        }
    }
}
