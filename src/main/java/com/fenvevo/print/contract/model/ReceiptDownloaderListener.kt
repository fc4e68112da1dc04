/*
 * Callback for a receipt PDF download, receiving a file on success or an exception on failure.
 */
package com.fenvevo.print.contract.model

import java.io.File

interface ReceiptDownloaderListener {
    fun onComplete(file: File)
    fun onError(exception: Exception)
}
