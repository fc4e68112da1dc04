/*
 * Drives a CipherLab reader through its manager: initialize fetches the manager instance and calls
 * start, and lifecycle resume and pause call start and stop. Start registers a non-exported
 * receiver for the service-connected broadcast and, only when already connected, activates the
 * reader and installs the callback. Stop undoes these, unregistering the receiver only if it is
 * registered, and release stops and then releases the manager.
 */
package com.alrotra.fwk.barcodereader.core.cipherlab

import android.content.Context
import android.content.IntentFilter
import androidx.core.content.ContextCompat
import com.alrotra.fwk.barcodereader.core.BarcodeReaderBase
import unnamed.BarcodeReaderManager
import unnamed.CipherLabServiceReceiver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import unnamed.ReaderCallback

/**
 * The application context is what start and stop register and unregister the receiver on, so the
 * receiver is not tied to one activity.
 */
class CipherLabBarcodeReader(context: Context) : BarcodeReaderBase(context.applicationContext)
{
	@JvmField
	val serviceListener = ReaderCallback(this)

	private val connectionReceiver = CipherLabServiceReceiver(this)

	private var receiverRegistered = false

	@JvmField
	var readerManager: BarcodeReaderManager? = null

	override fun initialize(): Boolean
	{
		// initialize the CipherLab reader manager
		readerManager = BarcodeReaderManager.getInstance(context)
		start()
		return true
	}

	override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event)
	{
		super.onStateChanged(source, event)
		when (event)
		{
			Lifecycle.Event.ON_RESUME -> start()
			Lifecycle.Event.ON_PAUSE -> stop()
			else -> {}
		}
	}

	override fun release(): Boolean
	{
		// Unregistering here only happens if the receiver is still registered, so release after a
		// pause is safe.
		stop()
		readerManager?.let { BarcodeReaderManager.release() }
		return true
	}

	private fun start()
	{
		ContextCompat.registerReceiver(
			context,
			connectionReceiver,
			IntentFilter().apply()
			{
				addAction("com.cipherlab.barcodebaseapi.SERVICE_CONNECTED")
			},
			ContextCompat.RECEIVER_NOT_EXPORTED
		)
		receiverRegistered = true
		if (this.isConnected())
		{
			readerManager?.let {
				BarcodeReaderManager.setActive(true)
			}
			readerManager?.setCallback(serviceListener)
		}
	}

	private fun stop()
	{
		// The flag keeps unregisterReceiver from being called for a receiver that is not
		// registered, which Android rejects with an IllegalArgumentException.
		if (receiverRegistered)
		{
			context.unregisterReceiver(connectionReceiver)
			receiverRegistered = false
		}
		if (this.isConnected())
		{
			readerManager?.let {
				BarcodeReaderManager.setActive(false)
			}
			readerManager?.setCallback(null)
		}
	}
}
