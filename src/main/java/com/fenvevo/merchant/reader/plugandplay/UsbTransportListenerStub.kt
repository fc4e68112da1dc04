/*
 * Forwards transport-ready, message-sent and error events from ReaderCallbacks to an optional
 * UsbTransportCallback, while disconnection, sleep and init-timeout events are ignored.
 * onTransportError and onFatalTransportError both end in the same onError callback. While callback
 * is null, every forwarded event is dropped.
 */
package com.fenvevo.merchant.reader.plugandplay

import unnamed.CommonUtils
import unnamed.ReaderCallbacks

class UsbTransportListenerStub: ReaderCallbacks {
    var callback: UsbTransportCallback? = null

    interface UsbTransportCallback {
        fun onTransportReady()
        fun onMessageSent()
        fun onError()
    }

    override fun onTransportReady() {
        callback?.onTransportReady()
    }

    override fun onTransportDisconnected() {
        //ignore
    }

    override fun onReceive(bytes: ByteArray) {
        CommonUtils.bytesToHexOrNull(bytes)
    }

    fun onTransportError() {
        callback?.onError()
    }

    override fun onMessageSent() {
        callback?.onMessageSent()
    }

    override fun onFatalTransportError() {
        callback?.onError()
    }

    override fun onReaderSleeping(isSleeping: Boolean) {
        //ignore
    }

    override fun installInitTimeout() {
        //ignore
    }

    override fun cancelInitTimeout() {
        //ignore
    }
}
