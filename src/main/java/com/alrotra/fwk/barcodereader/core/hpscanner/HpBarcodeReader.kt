/*
 * Drives a scanner through a bound service and turns lifecycle events into scan sessions. The
 * constructor builds a Callback scanner with empty listener vectors and attaches it to the
 * process-wide ScannerEventHub. initialize then creates and binds one shared
 * ScannerServiceConnection holding 38 shared handlers. On resume, startScanning registers
 * dataListener, names the device, claims a session on the service, enables data events and the
 * device, opens it and marks the reader connected. On pause, stopScanning undoes those steps while
 * ignoring every failure. release also unbinds and clears the shared connection, so the next
 * initialize builds a new one, and startScanning only gets past its bound check when scanner.bound
 * is true.
 */
package com.alrotra.fwk.barcodereader.core.hpscanner

import android.content.Context
import android.os.Looper
import android.os.RemoteException
import com.alrotra.fwk.barcodereader.R
import com.alrotra.fwk.barcodereader.core.BarcodeReaderBase
import java.util.ArrayList
import java.util.Vector
import jpos.JposException
import unnamed.Callback
import unnamed.CallbackGroup
import unnamed.CapabilityHandlers
import unnamed.ConfigHandlers
import unnamed.ConnectionHandler
import unnamed.DecoderHandlers
import unnamed.DeviceHandlers
import unnamed.EventHandlers
import unnamed.ListenerHandlers
import unnamed.PowerHandlers
import unnamed.PropertyHandlers
import unnamed.RegistryHandler
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import unnamed.ScannerBindCallback
import unnamed.ScannerErrors
import unnamed.ScannerEventHandler
import unnamed.ScannerEventHub
import unnamed.ScannerServiceConnection
import unnamed.ScannerServiceProxy
import unnamed.ServiceHandler
import unnamed.ServiceRegistry
import unnamed.StatusHandlers
import unnamed.SymbologyHandlers

/**
 * Barcode reader for HP scanners, driven through a JPOS scanner service.
 */
class HpBarcodeReader(context: Context) : BarcodeReaderBase(context.applicationContext) {

    // The underlying JPOS scanner device representation
    @JvmField
    val scanner: Callback

    // Listener for scan events to process and dispatch data
    @JvmField
    val dataListener: unnamed.BarcodeReaderListener

    /**
     * Starts the scanner with state and sessionId at -1, bound false and keepState false. These
     * are the same state and enabled values that stopScanning restores when keepState is false.
     */
    init {
        val scanner = Callback()
        scanner.state = -1
        scanner.keepState = false
        // The event handler is tied to the main looper rather than to the looper of whichever
        // thread constructs the reader.
        scanner.eventHandler = ScannerEventHandler(scanner, Looper.getMainLooper())
        scanner.bound = false
        scanner.sessionId = -1
        // Each listener list starts empty, and java.util.Vector synchronizes its methods, so
        // listeners can be added from another thread while events are delivered.
        scanner.dataListeners = Vector()
        scanner.errorListeners = Vector()
        scanner.directIoListeners = Vector()
        Vector<Any>()
        scanner.statusListeners = Vector()
        Vector<Any>()
        scanner.serviceName = null
        scanner.serviceVersion = null
        scanner.deviceDescription = null
        scanner.physicalDeviceName = null
        // This is the same lazy singleton check that initialize repeats for handler slot 33.
        // Whichever runs first creates the hub, and the scanner and the connection share that one
        // instance.
        if (ScannerEventHub.instance == null) {
            val hub = ScannerEventHub()
            hub.listeners = ArrayList()
            hub.target = null
            hub.owner = null
            ScannerEventHub.instance = hub
        }
        scanner.eventHub = ScannerEventHub.instance
        this.scanner = scanner
        // The listener is created after scanner is assigned, so the reader it receives already has
        // its scanner set.
        dataListener = unnamed.BarcodeReaderListener(this)
    }

    /**
     * Binds the shared scanner service connection on first use.
     */
    override fun initialize(): Boolean {
        val bindCallback = ScannerBindCallback(this)
        val context = this.context
        // Work happens only with a non-null context and no connection in ServiceRegistry.
        // Otherwise the method does nothing, so repeated calls are no-ops until release clears the
        // registry. It returns true in every case, so a caller cannot tell from the result whether
        // binding started.
        if (context != null && ServiceRegistry.scannerConnection == null) {
            // If a connection instance still exists but the registry was cleared, that instance is
            // reused without building handlers or binding again, and it is only republished at the
            // end.
            if (ScannerServiceConnection.instance == null) {
                val connection = ScannerServiceConnection()
                connection.bound = false
                connection.handler = ConnectionHandler(connection, Looper.getMainLooper())
                connection.context = context
                connection.callback = bindCallback
                // The array has exactly 38 slots, and the blocks below fill indices 0 through 37
                // once each in a fixed order, so adding a handler means growing this size too.
                // Each slot takes the static instance of its kind, creating it with an empty
                // listener list only if it is still null. Those statics are never cleared by
                // release, so later connections reuse the same handler objects and their listener
                // lists.
                val handlers = arrayOfNulls<ServiceHandler>(38)
                connection.handlers = handlers
                // Register the service handlers, creating each shared instance on first use
                if (DeviceHandlers.kind2 == null) {
                    val handler = DeviceHandlers(2, false)
                    handler.listeners = ArrayList()
                    DeviceHandlers.kind2 = handler
                }
                handlers[0] = DeviceHandlers.kind2
                if (CapabilityHandlers.kind0 == null) {
                    val handler = CapabilityHandlers(0)
                    handler.listeners = ArrayList()
                    CapabilityHandlers.kind0 = handler
                }
                handlers[1] = CapabilityHandlers.kind0
                if (ConfigHandlers.kind0 == null) {
                    val handler = ConfigHandlers(0)
                    handler.listeners = ArrayList()
                    ConfigHandlers.kind0 = handler
                }
                handlers[2] = ConfigHandlers.kind0
                if (PropertyHandlers.kind0 == null) {
                    val handler = PropertyHandlers(0)
                    handler.listeners = ArrayList()
                    PropertyHandlers.kind0 = handler
                }
                handlers[3] = PropertyHandlers.kind0
                if (SymbologyHandlers.kind0 == null) {
                    val handler = SymbologyHandlers(0)
                    handler.listeners = ArrayList()
                    SymbologyHandlers.kind0 = handler
                }
                handlers[4] = SymbologyHandlers.kind0
                if (DecoderHandlers.kind0 == null) {
                    val handler = DecoderHandlers(0)
                    handler.listeners = ArrayList()
                    DecoderHandlers.kind0 = handler
                }
                handlers[5] = DecoderHandlers.kind0
                if (EventHandlers.kind0 == null) {
                    val handler = EventHandlers(0)
                    handler.listeners = ArrayList()
                    EventHandlers.kind0 = handler
                }
                handlers[6] = EventHandlers.kind0
                if (StatusHandlers.kind0 == null) {
                    val handler = StatusHandlers(0)
                    handler.listeners = ArrayList()
                    StatusHandlers.kind0 = handler
                }
                handlers[7] = StatusHandlers.kind0
                if (PowerHandlers.kind0 == null) {
                    val handler = PowerHandlers(0)
                    handler.listeners = ArrayList()
                    PowerHandlers.kind0 = handler
                }
                handlers[8] = PowerHandlers.kind0
                if (DecoderHandlers.kind1 == null) {
                    val handler = DecoderHandlers(1)
                    handler.listeners = ArrayList()
                    DecoderHandlers.kind1 = handler
                }
                handlers[9] = DecoderHandlers.kind1
                if (StatusHandlers.kind1 == null) {
                    val handler = StatusHandlers(1)
                    handler.listeners = ArrayList()
                    StatusHandlers.kind1 = handler
                }
                handlers[10] = StatusHandlers.kind1
                if (SymbologyHandlers.kind1 == null) {
                    val handler = SymbologyHandlers(1)
                    handler.listeners = ArrayList()
                    SymbologyHandlers.kind1 = handler
                }
                handlers[11] = SymbologyHandlers.kind1
                if (ConfigHandlers.kind1 == null) {
                    val handler = ConfigHandlers(1)
                    handler.listeners = ArrayList()
                    ConfigHandlers.kind1 = handler
                }
                handlers[12] = ConfigHandlers.kind1
                if (PropertyHandlers.kind1 == null) {
                    val handler = PropertyHandlers(1)
                    handler.listeners = ArrayList()
                    PropertyHandlers.kind1 = handler
                }
                handlers[13] = PropertyHandlers.kind1
                if (PropertyHandlers.kind2 == null) {
                    val handler = PropertyHandlers(2)
                    handler.listeners = ArrayList()
                    PropertyHandlers.kind2 = handler
                }
                handlers[14] = PropertyHandlers.kind2
                if (DecoderHandlers.kind2 == null) {
                    val handler = DecoderHandlers(2)
                    handler.listeners = ArrayList()
                    DecoderHandlers.kind2 = handler
                }
                handlers[15] = DecoderHandlers.kind2
                if (CapabilityHandlers.kind1 == null) {
                    val handler = CapabilityHandlers(1)
                    handler.listeners = ArrayList()
                    CapabilityHandlers.kind1 = handler
                }
                handlers[16] = CapabilityHandlers.kind1
                if (SymbologyHandlers.kind2 == null) {
                    val handler = SymbologyHandlers(2)
                    handler.listeners = ArrayList()
                    SymbologyHandlers.kind2 = handler
                }
                handlers[17] = SymbologyHandlers.kind2
                if (PropertyHandlers.kind3 == null) {
                    val handler = PropertyHandlers(3)
                    handler.listeners = ArrayList()
                    PropertyHandlers.kind3 = handler
                }
                handlers[18] = PropertyHandlers.kind3
                if (PropertyHandlers.kind4 == null) {
                    val handler = PropertyHandlers(4)
                    handler.listeners = ArrayList()
                    PropertyHandlers.kind4 = handler
                }
                handlers[19] = PropertyHandlers.kind4
                if (EventHandlers.kind1 == null) {
                    val handler = EventHandlers(1)
                    handler.listeners = ArrayList()
                    EventHandlers.kind1 = handler
                }
                handlers[20] = EventHandlers.kind1
                if (SymbologyHandlers.kind3 == null) {
                    val handler = SymbologyHandlers(3)
                    handler.listeners = ArrayList()
                    SymbologyHandlers.kind3 = handler
                }
                handlers[21] = SymbologyHandlers.kind3
                if (EventHandlers.kind2 == null) {
                    val handler = EventHandlers(2)
                    handler.listeners = ArrayList()
                    EventHandlers.kind2 = handler
                }
                handlers[22] = EventHandlers.kind2
                if (StatusHandlers.kind3 == null) {
                    val handler = StatusHandlers(3)
                    handler.listeners = ArrayList()
                    StatusHandlers.kind3 = handler
                }
                handlers[23] = StatusHandlers.kind3
                if (StatusHandlers.kind2 == null) {
                    val handler = StatusHandlers(2)
                    handler.listeners = ArrayList()
                    StatusHandlers.kind2 = handler
                }
                handlers[24] = StatusHandlers.kind2
                if (CallbackGroup.kind15 == null) {
                    val handler = CallbackGroup(15)
                    handler.listeners = ArrayList()
                    CallbackGroup.kind15 = handler
                }
                handlers[25] = CallbackGroup.kind15
                if (DecoderHandlers.kind3 == null) {
                    val handler = DecoderHandlers(3)
                    handler.listeners = ArrayList()
                    DecoderHandlers.kind3 = handler
                }
                handlers[26] = DecoderHandlers.kind3
                if (DeviceHandlers.kind3 == null) {
                    val handler = DeviceHandlers(3, false)
                    handler.listeners = ArrayList()
                    DeviceHandlers.kind3 = handler
                }
                handlers[27] = DeviceHandlers.kind3
                if (ListenerHandlers.kind0 == null) {
                    val handler = ListenerHandlers(0)
                    handler.listeners = ArrayList()
                    ListenerHandlers.kind0 = handler
                }
                handlers[28] = ListenerHandlers.kind0
                if (CapabilityHandlers.kind2 == null) {
                    val handler = CapabilityHandlers(2)
                    handler.listeners = ArrayList()
                    CapabilityHandlers.kind2 = handler
                }
                handlers[29] = CapabilityHandlers.kind2
                if (RegistryHandler.instance == null) {
                    val handler = RegistryHandler()
                    handler.listeners = ArrayList()
                    RegistryHandler.instance = handler
                }
                handlers[30] = RegistryHandler.instance
                if (EventHandlers.kind3 == null) {
                    val handler = EventHandlers(3)
                    handler.listeners = ArrayList()
                    EventHandlers.kind3 = handler
                }
                handlers[31] = EventHandlers.kind3
                if (DeviceHandlers.kind4 == null) {
                    val handler = DeviceHandlers(4, false)
                    handler.listeners = ArrayList()
                    DeviceHandlers.kind4 = handler
                }
                handlers[32] = DeviceHandlers.kind4
                // Slot 33 receives the same ScannerEventHub singleton that the constructor stored
                // in scanner.eventHub, so events through the connection and the scanner meet in
                // one hub.
                if (ScannerEventHub.instance == null) {
                    val hub = ScannerEventHub()
                    hub.listeners = ArrayList()
                    hub.target = null
                    hub.owner = null
                    ScannerEventHub.instance = hub
                }
                handlers[33] = ScannerEventHub.instance
                if (SymbologyHandlers.kind4 == null) {
                    val handler = SymbologyHandlers(4)
                    handler.listeners = ArrayList()
                    SymbologyHandlers.kind4 = handler
                }
                handlers[34] = SymbologyHandlers.kind4
                if (PowerHandlers.kind2 == null) {
                    val handler = PowerHandlers(2)
                    handler.listeners = ArrayList()
                    PowerHandlers.kind2 = handler
                }
                handlers[35] = PowerHandlers.kind2
                if (SymbologyHandlers.kind5 == null) {
                    val handler = SymbologyHandlers(5)
                    handler.listeners = ArrayList()
                    SymbologyHandlers.kind5 = handler
                }
                handlers[36] = SymbologyHandlers.kind5
                if (ConfigHandlers.kind3 == null) {
                    val handler = ConfigHandlers(3)
                    handler.listeners = ArrayList()
                    ConfigHandlers.kind3 = handler
                }
                handlers[37] = ConfigHandlers.kind3
                // The singleton is published only after all 38 slots are filled and before bind()
                // runs, so it already exists during binding. bindCallback, built above around this
                // reader, is the callback stored on the connection.
                ScannerServiceConnection.instance = connection
                connection.bind()
            }
            // The registry points at the singleton, whether it was built just now or survived from
            // before.
            ServiceRegistry.scannerConnection = ScannerServiceConnection.instance
        }
        return true
    }

    /**
     * Starts scanning when the lifecycle resumes, and stops when it pauses.
     */
    override fun onStateChanged(owner: LifecycleOwner, event: Lifecycle.Event) {
        // The base class handles the event first. There is no lifecycleLocked check here, unlike
        // the socket reader, so every resume starts scanning and every pause stops it.
        super.onStateChanged(owner, event)
        when (event) {
            Lifecycle.Event.ON_RESUME -> startScanning()
            Lifecycle.Event.ON_PAUSE -> stopScanning()
            else -> { /* ignore other lifecycle events */ }
        }
    }

    /**
     * Cleans up resources when the barcode reader is no longer needed.
     */
    override fun release(): Boolean {
        // Scanning is stopped first, so the session release happens while the service connection
        // is still bound.
        stopScanning()
        // Unbind and drop the shared service connection
        val connection = ScannerServiceConnection.instance
        if (connection != null) {
            // The bound flag is cleared before unbindService, so a second release skips the
            // unbind. Android throws IllegalArgumentException when unbinding a connection that is
            // not bound.
            if (connection.bound) {
                connection.bound = false
                connection.context.unbindService(connection)
            }
            // Clearing both the instance and the registry entry lets the next initialize pass both
            // null checks, build a new connection with a fresh handler array and bind again.
            ScannerServiceConnection.instance = null
        }
        ServiceRegistry.scannerConnection = null
        return true
    }

    /**
     * Configures and activates the JPOS scanner to begin listening for barcode scans.
     */
    fun startScanning() {
        val scanner = this.scanner
        val dataListener = this.dataListener
        // The listeners are attached before the try block, so they remain registered even when
        // claiming the session fails.
        scanner.setEventListener(dataListener)
        scanner.addStatusListener(dataListener)
        try {
            // The device name comes from a string resource read through the reader's context. An
            // exception here skips every later step and goes to the outer catch.
            scanner.setDeviceName(context.getString(R.string.hpScannerDeviceName))
            scanner.setTimeout(300)
            // Without scanner.bound, the error thrown here is caught by the outer catch, which
            // marks the reader disconnected and reports the error.
            if (!scanner.bound) {
                throw ScannerErrors.notBound()
            }
            // Remote and security exceptions are wrapped with their cause. Any other exception,
            // including a ClassCastException if the service is not a ScannerServiceProxy, becomes
            // unexpectedFailure without a cause.
            try {
                val service = scanner.getService()
                val sessionId = scanner.sessionId
                (service as ScannerServiceProxy).claimSession(sessionId)
            } catch (e: RemoteException) {
                throw ScannerErrors.remoteFailure(e)
            } catch (e: SecurityException) {
                throw ScannerErrors.remoteFailure(e)
            } catch (e: Exception) {
                throw ScannerErrors.unexpectedFailure()
            }
            // The order is data events, then the device, then open, and the reader is marked
            // connected only when all three succeed.
            scanner.setDataEventEnabled(true)
            scanner.setDeviceEnabled(true)
            scanner.open()
            setConnected(true)
        } catch (e: Exception) {
            // 106 is JPOS_E_ILLEGAL
            if (e is JposException && e.errorCode == 106) {
                // This case returns without changing the connected flag and without reporting
                // anything.
                return
            }
            // Every other failure, from the device name through open, marks the reader
            // disconnected and hands the exception to reportError.
            setConnected(false)
            reportError(e)
        }
    }

    /**
     * Deactivates the scanner and releases it, ignoring any failure.
     */
    fun stopScanning() {
        val dataListener = this.dataListener
        val scanner = this.scanner
        scanner.setEventListener(dataListener)
        // Each step has its own try, so a failure in one still lets the next run. They undo
        // startScanning in order: data events, then the device, then close.
        try { scanner.setDataEventEnabled(false) } catch (ignored: Throwable) { }
        try { scanner.setDeviceEnabled(false) } catch (ignored: Throwable) { }
        try { scanner.close() } catch (ignored: Throwable) { }
        try {
            // A not-bound error here is swallowed by the outermost catch, so stopping an unbound
            // scanner reports nothing.
            if (!scanner.bound) {
                throw ScannerErrors.notBound()
            }
            try {
                val service = scanner.getService()
                val sessionId = scanner.sessionId
                (service as ScannerServiceProxy).releaseSession(sessionId)
                // Claimed, state and enabled are reset only after releaseSession succeeds and only
                // when keepState is false, which the constructor sets. With keepState true they
                // keep their current values.
                if (!scanner.keepState) {
                    scanner.claimed = false
                    scanner.state = -1
                    scanner.enabled = false
                }
            } catch (e: RemoteException) {
                throw ScannerErrors.remoteFailure(e)
            } catch (e: SecurityException) {
                throw ScannerErrors.remoteFailure(e)
            } catch (e: Exception) {
                throw ScannerErrors.unexpectedFailure()
            }
        } catch (ignored: Throwable) { }
        // The reader is marked disconnected in every case, even when every step above failed.
        setConnected(false)
    }
}
