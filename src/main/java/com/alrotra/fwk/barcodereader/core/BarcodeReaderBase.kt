package com.alrotra.fwk.barcodereader.core

import android.content.Context
import android.os.Handler
import android.os.Looper
import unnamed.ReportErrorTask
import unnamed.ReportMessageTask
import unnamed.RowEntry
import unnamed.RowListener
import unnamed.RowView
import unnamed.SetConnectedTask

/**
 * Base for barcode readers; subclasses open and close their device in initialize and release and
 * react to row lifecycle events.
 */
abstract class BarcodeReaderBase(val context: Context) : RowListener
{
	private var lifecycleOwner: RowView? = null

	private val observers = HashMap<RowView, Any>()

	private var connected = false

	abstract fun initialize(): Boolean

	abstract fun release(): Boolean

	open fun isConnected() = connected

	protected var lifecycleLocked = false

	override fun onRowBound(rowView: RowView, entry: RowEntry)
	{
		when (entry)
		{
			RowEntry.ON_RESUME -> lifecycleOwner = rowView
			RowEntry.ON_DESTROY -> observers.remove(rowView)
			else -> {}
		}
	}

	protected fun reportError(e: Exception)
	{
		// Posted to the main looper so error reports run on the UI thread whichever thread raised
		// them.
		Handler(Looper.getMainLooper()).post(ReportErrorTask(0, this, e))
	}

	protected fun reportMessage(message: String)
	{
		Handler(Looper.getMainLooper()).post(ReportMessageTask(0, this, message))
	}

	protected fun setConnected(connected: Boolean)
	{
		// The field updates at once so isConnected is current before the posted task runs on the
		// main thread.
		this.connected = connected
		Handler(Looper.getMainLooper()).post(SetConnectedTask(this, connected))
	}
}
