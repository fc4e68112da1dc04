/*
 * Base class for barcode readers: subclasses supply initialize and release, and open only
 * delegates to initialize. The base keeps a connected flag, the last resumed lifecycle owner, and
 * a map of observed owners that is trimmed when an owner is destroyed. Errors, messages and
 * connection changes are each posted as tasks to the main looper, so they run on the main thread
 * whichever thread reports them.
 */
package com.alrotra.fwk.barcodereader.core

import android.content.Context
import android.os.Handler
import android.os.Looper
import unnamed.ReportErrorTask
import unnamed.ReportMessageTask
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import unnamed.BarcodeSelectRunnable

abstract class BarcodeReaderBase(val context: Context) : LifecycleEventObserver
{
	@JvmField
	var lifecycleOwner: LifecycleOwner? = null

	@JvmField
	val observers = HashMap<LifecycleOwner, Any>()

	private var connected = false

	abstract fun initialize(): Boolean

	abstract fun release(): Boolean

	/** Opens the reader, as the app's session does once the reader is configured. */
	fun open(): Boolean = initialize()

	open fun isConnected() = connected

	protected var lifecycleLocked = false

	override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event)
	{
		when (event)
		{
			Lifecycle.Event.ON_RESUME -> lifecycleOwner = source
			Lifecycle.Event.ON_DESTROY -> observers.remove(source)
			else -> {}
		}
	}

	fun reportError(e: Exception)
	{
		Handler(Looper.getMainLooper()).post(ReportErrorTask(0, this, e))
	}

	fun reportMessage(message: String)
	{
		Handler(Looper.getMainLooper()).post(ReportMessageTask(0, this, message))
	}

	fun setConnected(connected: Boolean)
	{
		// The flag is stored before the post. Subclasses that override isConnected do not read it.
		this.connected = connected
		Handler(Looper.getMainLooper()).post(BarcodeSelectRunnable(this, connected))
	}
}
