/*
 * Connects to a Honeywell scanner over classic Bluetooth. The constructor creates the session
 * connection and a listener. Initialize checks the address, that Bluetooth is on and, from Android
 * 12, the connect permission; it reports the first failure and returns false, or else reattaches
 * the listener and connects. On resume, unless lifecycleLocked is set, the listener is reattached,
 * the connected state is republished and, if not connected, initialize runs again. On pause the
 * listeners are cleared.
 */
package com.alrotra.fwk.barcodereader.core.honeywell

import android.Manifest
import android.bluetooth.BluetoothAdapter
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.content.ContextCompat
import com.honeywell.scanner.sdk.bt.classicbt.DeviceClassicBTConnection
import com.alrotra.fwk.barcodereader.core.BarcodeReaderBase
import unnamed.BluetoothSession
import unnamed.BluetoothType
import unnamed.ConnectionResult
import unnamed.ConnectionListener
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import unnamed.PeripheralInfo
import unnamed.ScannerConnection

class HoneyWellBarcodeReader(context: Context) : BarcodeReaderBase(context.applicationContext)
{
	private val callback: ConnectionListener

	private val connection: ScannerConnection

	@JvmField
	var address: String? = null

	init
	{
		BluetoothSession.createConnection(context, BluetoothType.ClassicBT)
		// The session must be created first, and the non-null assertion throws if createConnection
		// left no connection.
		this.connection = BluetoothSession.connection!!
		DeviceClassicBTConnection.lastStatus = ""
		callback = ConnectionListener(this)
	}

	override fun initialize(): Boolean
	{
		val address = this.address

		if (address == null)
		{
			reportError(Exception("Bluetooth address is missing !"))
			return false
		}
		if (!BluetoothAdapter.checkBluetoothAddress(address))
		{
			reportError(Exception("Scanner's Bluetooth address is invalid ("+this.address+")"))
			return false
		}
		if (!connection.isBluetoothEnabled())
		{
			reportError(Exception("Please enable Bluetooth !"))
			return false
		}
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)
			if (ContextCompat.checkSelfPermission(context, Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED)
			{
				reportError(Exception("Bluetooth permission required !"))
				return false
			}

		// Clearing first stops repeated initialize or resume calls from adding the listener more
		// than once.
		connection.clearListeners()
		connection.addListener(callback)
		return connect()
	}

	override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event)
	{
		super.onStateChanged(source, event)
		if (!lifecycleLocked)
			when (event)
			{
				Lifecycle.Event.ON_RESUME ->
				{
					connection.clearListeners()
					connection.addListener(callback)
					setConnected(isConnected())
					// A reader not connected starts again as initialize() does, its address checked
					// first: the connection keeps the first link it opens, so none is opened to a
					// missing or malformed address.
					if (!isConnected())
						initialize()
				}

				Lifecycle.Event.ON_PAUSE ->
				{
					connection.clearListeners()
				}

				else ->
				{}
			}
	}

	override fun release(): Boolean
	{
		try
		{
			connection.disconnect()
			BluetoothSession.destroyConnection()
		}
		catch (e: Exception)
		{
			// Any failure in disconnect or destroyConnection is swallowed and shows only as false,
			// unlike initialize, which reports its errors.
			return false
		}
		return true
	}

	/**
	 * This reads the live connection state rather than the base flag, so setConnected here only
	 * publishes a value and does not change what isConnected returns.
	 */
	override fun isConnected() = connection.getConnectionState() == 3

	private fun connect(): Boolean
	{
		val result = try
		{
			connection?.connect(
				PeripheralInfo(
					address!!,
					"myHoneyWell[$address]"
				)
			)
				?: null
		}
		catch (e: Exception)
		{
			reportError(e)
			return false
		}
		// A result other than Success is reported with its name, and the method returns false.
		if (result != ConnectionResult.Success)
			reportError(Exception("Could not connect to scanner : ${result!!.name}"))
		return result == ConnectionResult.Success
	}
}
