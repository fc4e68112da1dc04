package com.fenvevo.base.common.extensions

import android.os.SystemClock
import android.view.View

/**
 * Internal click listener to avoid receiving click interactions faster than [clickSpanMillis]
 */
internal class OnClickListenerThrottled(
    private val block: () -> Unit,
    private val clickSpanMillis: Long,
) : View.OnClickListener {
    private var lastClickTime: Long = 0

    override fun onClick(view: View) {
        // Compares against the previous accepted click, so rejected taps never extend the window;
        // with 500 ms, taps at 0, 300 and 600 ms fire at 0 and 600.
        if (SystemClock.elapsedRealtime() - lastClickTime < clickSpanMillis) return
        // Time is taken after the check, so the first click always fires, since elapsed time since
        // boot exceeds the span.
        lastClickTime = SystemClock.elapsedRealtime()
        block()
    }
}
