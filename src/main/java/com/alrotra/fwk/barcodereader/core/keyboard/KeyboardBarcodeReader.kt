package com.alrotra.fwk.barcodereader.core.keyboard

import android.content.Context
import com.alrotra.fwk.barcodereader.core.BarcodeReaderBase

/**
 * Scans come in as ordinary key events, so this reader holds no device, connection or listener.
 */
class KeyboardBarcodeReader(context: Context) : BarcodeReaderBase(context)  {
    override fun initialize(): Boolean {
        // Scans arrive as keyboard input, so no specific initialization is needed.
        return true
    }

    override fun release(): Boolean {
        // No resources to release for keyboard input.
        return true
    }
}
