/*
 * Abstract base for the three errors that SocketScanBarcodeReader.handleError reports: service not
 * running, Bluetooth disabled, companion not installed.
 */
package com.alrotra.fwk.barcodereader.core.socketscan

abstract class SocketScanException(message: String) : Exception(message) {
    class ServiceNotRunning(message: String) : SocketScanException(message)
    class BlueToothNotEnabled(message: String) : SocketScanException(message)
    class CompanionNotInstalled(message: String) : SocketScanException(message)
}
