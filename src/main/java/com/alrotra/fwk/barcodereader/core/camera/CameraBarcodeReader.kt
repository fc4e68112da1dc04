/*
 * Camera-based reader whose initialize and release do nothing and return true. On creation, the
 * nested activity registers a scan contract and launches it at once, with the beep on, orientation
 * unlocked and a prompt from string resources. The scan result goes to a delegating callback.
 */
package com.alrotra.fwk.barcodereader.core.camera

import android.content.Context
import android.os.Bundle
import com.alrotra.fwk.barcodereader.R
import com.alrotra.fwk.barcodereader.core.BarcodeReaderBase
import unnamed.BaseActivity
import com.journeyapps.barcodescanner.ScanContract
import com.journeyapps.barcodescanner.ScanOptions

class CameraBarcodeReader(context: Context) : BarcodeReaderBase(context)
{
	override fun initialize(): Boolean
	{
		return true
	}

	internal class ActivityContainer : BaseActivity()
	{
		companion object
		{
			const val DEFAULT_VALUE = 0
		}

		override fun onCreate(savedInstanceState: Bundle?)
		{
			super.onCreate(savedInstanceState)
			registerForActivityResult(ScanContract(), unnamed.DelegatingCallback(this, 4))
				.launch(
					ScanOptions().apply()
					{
						setBeepEnabled(true)
						setOrientationLocked(false)
						getString(R.string.str_scan_invite)?.let { setPrompt(it) }
					}
				)
		}
	}

	override fun release(): Boolean
	{
		return true
	}
}
