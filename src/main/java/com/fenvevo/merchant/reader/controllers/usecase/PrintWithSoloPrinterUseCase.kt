/*
 * Sends receipt bytes to the printer on a PinPlusReaderDevice in blocks and suspends until the
 * printer reports success or an error, or until a timeout. invoke checks the connection first.
 * Under a mutex, it stores the reader device and calls handleSoloPrinting, which opens a stream
 * over the data and sends the first block. Each success callback sends the next block until every
 * byte has gone out. The shared progress fields describe one job at a time, and tearDown clears
 * them when the caller is resumed.
 */
package com.fenvevo.merchant.reader.controllers.usecase

import androidx.annotation.VisibleForTesting
import com.fenvevo.merchant.reader.cardreader.ReaderCoreManager
import com.fenvevo.merchant.reader.util.InputStreamUtil
import com.fenvevo.reader.core.Devices.PinPlusReaderDevice
import java.io.ByteArrayInputStream
import javax.inject.Inject
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeoutOrNull
import unnamed.ByteArrayUtils
import unnamed.CommonUtils2
import unnamed.PrintBinaryCommand
import unnamed.PrintFormat
import unnamed.PrintRequest
import unnamed.PrintResponseCallback
import unnamed.SoloPrinterError
import unnamed.SoloPrinterErrorType
import unnamed.SoloPrinterFailure
import unnamed.SoloPrinterListener
import unnamed.SoloPrinterResult
import unnamed.SoloPrinterSuccess

class PrintWithSoloPrinterUseCase @Inject constructor(
    private val readerCoreManager: ReaderCoreManager,
    private val getIsSoloPrinterConnectedUseCase: GetIsSoloPrinterConnectedUseCase
) {
    private val cardReaderUnavailable = SoloPrinterError(SoloPrinterErrorType.CARD_READER_UNAVAILABLE)

    private val timeoutError = SoloPrinterError(SoloPrinterErrorType.TIMEOUT_ERROR)

    /**
     * Bytes per send. For example, 7000 bytes with the default 3000 go out as blocks of 3000, 3000
     * and 1000.
     */
    @VisibleForTesting
    var maxBlockSize: Int = MAX_BLOCK_SIZE

    /**
     * These fields are valid only between the start of handleSoloPrinting and tearDown. The mutex
     * in invoke keeps two jobs from sharing them.
     */
    private var receiptDataLength = 0
    private var bytesTransmitted = 0
    private var byteInputStream: ByteArrayInputStream? = null
    private var cardReader: PinPlusReaderDevice? = null

    private val lock = Mutex()

    @OptIn(ExperimentalCoroutinesApi::class)
    private suspend fun handleSoloPrinting(
        receiptData: ByteArray
    ): SoloPrinterResult {
        return suspendCancellableCoroutine { continuation ->

            val soloPrinterListener: SoloPrinterListener = object : SoloPrinterListener {
                // A success with bytes still unsent triggers the next block and leaves the caller
                // suspended. An error, or the success after the last block, resumes the caller.
                override fun onSoloPrinterResult(soloPrinterResult: SoloPrinterResult) {
                    soloPrinterResult.toString()
                    var result: SoloPrinterResult? = soloPrinterResult
                    when (soloPrinterResult) {
                        is SoloPrinterSuccess -> {
                            // check if we have more data to sent
                            if (bytesTransmitted < receiptDataLength) {
                                transmitReceiptData(false, this)
                                result = null
                            }
                        }
                        is SoloPrinterError -> {
                        }
                    }
                    result?.let { resumeAndRemoveListener(it, continuation) }
                }
            }

            byteInputStream = receiptData.inputStream()
            receiptDataLength = receiptData.size

            transmitReceiptData(true, soloPrinterListener)

            // Cancellation, such as the timeout in invoke, still goes through
            // resumeAndRemoveListener, so the listener is detached and the progress is cleared.
            continuation.invokeOnCancellation {
                resumeAndRemoveListener(cardReaderUnavailable, continuation)
            }
        }
    }

    /**
     * If the continuation is cancelled before the resumed value is delivered, the onCancellation
     * lambda also runs tearDown.
     */
    private fun resumeAndRemoveListener(
        soloPrinterResult: SoloPrinterResult, continuation:
        CancellableContinuation<SoloPrinterResult>
    ) {
        @OptIn(ExperimentalCoroutinesApi::class)
        continuation.resume(soloPrinterResult) {
             tearDown()
        }

        // Clearing right away detaches the listener, so later reader callbacks no longer reach
        // this job.
        tearDown()
    }

    private fun tearDown() {
        cardReader?.listener = null
        receiptDataLength = 0
        bytesTransmitted = 0
        byteInputStream = null
        cardReader = null
    }

    private fun transmitReceiptData(
        isFirstTransmission: Boolean,
        listener: SoloPrinterListener
    ) {


        // With no reader stored, no block is sent and nothing but cancellation ends the
        // suspension.
        if (cardReader == null) {
            CommonUtils2.logError("CardReader device not set! terminating sendReceiptBinary")
            return
        }

        var blockSize = maxBlockSize
        val offset = bytesTransmitted
        val length = receiptDataLength
        // Shrinks the final block to the bytes left. For example, an offset of 6000 with a length
        // of 7000 gives 1000.
        if (offset + blockSize > length) {
            blockSize = length - offset
        }
        // The counter advances before the send, so the next success callback sees these bytes as
        // transmitted. It also lets isLastPacket be true once the count reaches the length.
        bytesTransmitted += blockSize
        val isLastPacket = bytesTransmitted >= length
        val block = InputStreamUtil.getBytesFromInputStream(byteInputStream, blockSize)

        cardReader?.let {
            val totalSize = receiptDataLength

            // The listener is attached again before each send.
            cardReader?.listener = listener

            val printBinaryCommand = PrintBinaryCommand(
                totalSize,
                block,
                isFirstTransmission,
                isLastPacket,
                PrintFormat.ESC_POS
            )

            it.send(
                PrintRequest(
                    printBinaryCommand,
                    PrintResponseCallback(it, printBinaryCommand)
                )
            )
        }

        ByteArrayUtils.describe(block)
    }

    suspend operator fun invoke(receiptData: ByteArray): SoloPrinterResult {
        // A failure here is returned without taking the lock or starting the timeout.
        var result: SoloPrinterResult? = getIsSoloPrinterConnectedUseCase()

        if (result is SoloPrinterFailure) {
            return result
        }

        // Time spent waiting for the lock counts toward the limit. A timeout yields null, which
        // becomes timeoutError.
        result = withTimeoutOrNull(SOLO_PRINTER_TIMEOUT) {
            lock.withLock {
                // The device is stored inside the lock, so each job uses its own reader.
                cardReader = readerCoreManager.getDevice() as? PinPlusReaderDevice
                    ?: return@withTimeoutOrNull cardReaderUnavailable
                handleSoloPrinting(receiptData)
            }
        }

        return result ?: timeoutError
    }

    private companion object {
        /**
         * Milliseconds.
         */
        private const val SOLO_PRINTER_TIMEOUT = 20_000L

        const val MAX_BLOCK_SIZE: Int = 3000
    }
}
