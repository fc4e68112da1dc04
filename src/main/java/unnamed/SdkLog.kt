@file:JvmName("SdkLog")

package unnamed

import com.fenvevo.android.logging.Log

/*
 * The card-reader SDK's logging helpers: a message, or a string receiver, goes to the SDK's log
 * at the level named (a null message is logged as "null").
 */

fun logDebug(message: String?) = Log.d(message.toString())

@JvmName("logDebugReceiver")
fun String?.logDebug() = Log.d(toString())

fun logWarning(message: String?) = Log.w(message.toString())

@JvmName("logErrorReceiver")
fun String?.logError() = Log.e(toString())
