/*
 * Schedules and cancels delayed messages on a main-thread Handler and, when a message with id
 * MSG_ID_STOP fires, calls stopLocationUpdates on the location manager if it is still reachable.
 */
package com.fenvevo.base.common.location

import android.os.Handler
import android.os.Looper
import android.os.Message
import java.lang.ref.WeakReference

internal class AndroidLocationManagerHandler(
    androidLocationManager: AndroidLocationManager
) : LocationManagerHandler {
    private val handler = Handler(Looper.getMainLooper()) { msg ->
        handleMessage(msg)
        true
    }
    /**
     * Held weakly so a pending message does not keep the manager alive; once it has been
     * collected, handleMessage does nothing.
     */
    private val androidLocationManagerRef = WeakReference(androidLocationManager)

    override fun handleMessage(msg: Message) {
        val locationManager = androidLocationManagerRef.get()
        if (locationManager != null) {
            if (msg.what == AndroidLocationManager.MSG_ID_STOP) {
                locationManager.stopLocationUpdates()
            }
        }
    }

    override fun removeMessages(what: Int) {
        handler.removeMessages(what)
    }

    override fun sendEmptyMessageDelayed(what: Int, delayMillis: Long): Boolean =
        handler.sendEmptyMessageDelayed(what, delayMillis)
}
