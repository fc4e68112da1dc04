/*
 * Connects to a socket-based scanning service through a SocketClient that receives credentials
 * read from string resources. initialize installs scanListener and connectCallback, allows 10
 * retries and starts connecting. release swaps in closeListener and disconnects. Lifecycle resume
 * and pause call these two unless lifecycleLocked is set. isConnected needs both a live client and
 * a registered device, and the companion helpers turn ScanError codes into SocketScanException
 * types and build JSON-RPC 2.0 requests that open or close a device.
 */
package com.alrotra.fwk.barcodereader.core.socketscan

import android.content.Context
import com.alrotra.fwk.barcodereader.R
import com.alrotra.fwk.barcodereader.core.BarcodeReaderBase
import java.util.Collections
import org.json.JSONException
import org.json.JSONObject
import unnamed.AppCredentials
import unnamed.CallbackGroup
import unnamed.ClientConfig
import unnamed.CloseDeviceCallback
import unnamed.ClosingListener
import unnamed.ConnectionCallback
import unnamed.CaptureConnectionState
import unnamed.DeviceOperation
import unnamed.OpenDeviceCallback
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import unnamed.RpcClient
import unnamed.RpcResponseHandler
import unnamed.ScanError
import unnamed.SocketClient

class SocketScanBarcodeReader(context: Context) : BarcodeReaderBase(context.applicationContext) {

    @JvmField
    val scanListener = CallbackGroup(this, 19)

    @JvmField
    val closeListener = ClosingListener(22)

    @JvmField
    val connectCallback = ConnectionCallback(this, 25)

    @JvmField
    val socketClient: SocketClient

    init {
        val applicationContext = context.applicationContext
        AppCredentials.EMPTY
        val appId = applicationContext.getString(R.string.fwk_barcode_reader_socket_scan_app_id)
        val developerIdTemplate = applicationContext.getString(R.string.fwk_barcode_reader_socket_scan_app_developer_id_template)
        // String.format fills the template's placeholder with the developer name resource to form
        // the developer id.
        val developerId = developerIdTemplate.format(applicationContext.getString(R.string.fwk_barcode_reader_socket_scan_app_developer_name))
        val appKey = applicationContext.getString(R.string.fwk_barcode_reader_socket_scan_app_key)
        val appCredentials = AppCredentials(appId, developerId, appKey)
        val config = ClientConfig(3, 0.toByte())
        config.credentials = AppCredentials.EMPTY
        config.properties = Collections.emptyMap()
        config.context = applicationContext
        SocketClient.logger
        // The EMPTY credentials set above are replaced here, before the client is constructed, so
        // the client receives the credentials built from resources.
        config.credentials = appCredentials
        socketClient = SocketClient(config)
    }

    override fun initialize(): Boolean {
        val client = socketClient
        val logger = SocketClient.logger
        val listener = scanListener
        logger.fine("setListener() called with: listener = [$listener]")
        // The scan listener goes in before connect, so events from the new connection reach it.
        // This also undoes the closeListener that release installs.
        client.listener = listener
        val callback = connectCallback
        logger.fine("connect() called with: maxRetries = [10], callback = [$callback]")
        client.maxRetries = 10
        client.connectCallback = callback
        val state = CaptureConnectionState(2, null)
        logger.fine("notifyConnectionStateListener")
        client.connectionState = state
        // The retry counter is reset, so each initialize gets the full budget of 10 retries.
        client.retryCount = 0
        client.connect()
        return true
    }

    override fun onStateChanged(owner: LifecycleOwner, event: Lifecycle.Event) {
        super.onStateChanged(owner, event)
        // While lifecycleLocked is true, resume and pause neither connect nor disconnect.
        if (!lifecycleLocked) {
            when (event) {
                Lifecycle.Event.ON_RESUME -> initialize()
                Lifecycle.Event.ON_PAUSE -> release()
                else -> {}
            }
        }
    }

    // Release all resources
    override fun release(): Boolean {
        val client = socketClient
        val logger = SocketClient.logger
        val listener = closeListener
        logger.fine("setListener() called with: listener = [$listener]")
        // closeListener replaces scanListener before disconnect, so events produced while closing
        // go to it rather than to the scan listener.
        client.listener = listener
        client.disconnect()
        return true
    }

    /**
     * Returns true only when the client is connected and its device registry holds at least one
     * device. A connected client with no devices counts as disconnected.
     */
    override fun isConnected(): Boolean {
        val client = socketClient
        if (client.isConnected()) {
            val devices = client.deviceRegistry.devices.values
            if (!devices.isEmpty()) {
                return true
            }
        }
        return false
    }

    companion object {

        @JvmStatic
        fun handleError(reader: SocketScanBarcodeReader, error: ScanError) {
            // Code -32500 is reported only while the client is not connected and is dropped
            // otherwise. Codes -47 and -587 get fixed messages. Any other code becomes
            // ServiceNotRunning with the code appended, so message "x" with code -10 becomes "x
            // [-10]".
            val message = error.message
            when (error.statusCode) {
                -32500 -> if (!reader.socketClient.isConnected()) {
                    reader.reportError(SocketScanException.ServiceNotRunning("Service not running: $message"))
                }
                -47 -> reader.reportError(SocketScanException.BlueToothNotEnabled("Bluetooth Not enabled"))
                -587 -> reader.reportError(SocketScanException.CompanionNotInstalled("Companion not installed"))
                else -> reader.reportError(SocketScanException.ServiceNotRunning(message + " [" + error.statusCode + "]"))
            }
        }

        /**
         * Sends the JSON-RPC request for a device event: 2 opens the device, 0 closes it.
         */
        @JvmStatic
        fun dispatchDeviceOperation(reader: SocketScanBarcodeReader, operation: DeviceOperation, type: Int) {
            var request: String? = null
            // Type 2 sends opendevice for the device guid, type 0 sends close for the operation
            // handle, and any other type sends nothing.
            when (type) {
                2 -> {
                    val rpc = operation.rpcClient
                    val guid = operation.device.guid
                    val callback = OpenDeviceCallback(operation, 6)
                    RpcClient.logger.fine("openDevice() called with: guid = [$guid], callback = [$callback]")
                    val requestId = rpc.nextRequestId()
                    val params = JSONObject()
                    try {
                        params.put("handle", rpc.handle)
                        params.put("guid", guid)
                    } catch (ignored: JSONException) {
                    }
                    try {
                        // This builds, for example,
                        // {"id":5,"jsonrpc":"2.0","method":"opendevice","params":{"handle":<rpc
                        // handle>,"guid":<device guid>}}.
                        request = JSONObject().put("id", requestId).put("jsonrpc", "2.0").put("method", "opendevice")
                            .put("params", params).toString()
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                    // RpcResponseHandler pairs the reply with OpenDeviceCallback for this
                    // operation.
                    rpc.transport.send(request, RpcResponseHandler(rpc, callback))
                }
                0 -> {
                    val rpc = operation.rpcClient
                    val handle = operation.handle
                    val callback = CloseDeviceCallback(operation, 7)
                    RpcClient.logger.fine("closeDevice() called with: handle = [$handle], callback = [$callback]")
                    val params = JSONObject()
                    try {
                        // Close uses the operation's own handle, while open uses the RPC client's
                        // handle together with the guid.
                        params.put("handle", handle)
                    } catch (ignored: JSONException) {
                    }
                    val requestId = rpc.nextRequestId()
                    try {
                        request = JSONObject().put("id", requestId).put("jsonrpc", "2.0").put("method", "close")
                            .put("params", params).toString()
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                    // The reply to close is routed to CloseDeviceCallback for this operation.
                    rpc.transport.send(request, RpcResponseHandler(rpc, callback))
                }
                else -> {}
            }
        }
    }
}
