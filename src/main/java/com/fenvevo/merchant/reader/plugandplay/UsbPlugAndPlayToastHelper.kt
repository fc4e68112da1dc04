/*
 * Shows a long, custom-styled toast that reports a USB reader connection outcome. The public
 * showToast switches to the main dispatcher and maps the connection state to a style and a message
 * string resource. It then inflates a themed layout, fills in the message and the icon, and gives
 * the layout a bordered background in the style's highlight colour before showing it. Because the
 * switch to the main dispatcher happens inside, callers may suspend-call it from any dispatcher.
 */
package com.fenvevo.merchant.reader.plugandplay

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.view.ContextThemeWrapper
import android.view.Gravity
import android.view.InflateException
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.annotation.AttrRes
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import com.fenvevo.base.CoroutinesDispatcherProvider
import com.fenvevo.merchant.reader.R
import javax.inject.Inject
import kotlinx.coroutines.withContext
import unnamed.ToastStyle
import unnamed.resolveColorAttr

class UsbPlugAndPlayToastHelper @Inject constructor(
    private val context: Context,
    private val dispatcherProvider: CoroutinesDispatcherProvider,
) {
    enum class ConnectionState {
        USB_CONNECTION_SUCCESSFUL,
        USB_CONNECTION_FAILED,
        USB_DISCONNECTED,
    }

    /**
     * The suppression covers the deprecated Toast view setter used below.
     */
    @Suppress("DEPRECATION")
    suspend fun showToast(connectionState: ConnectionState) {
        // Views and toasts have to be created on the main thread, so all of this work runs on the
        // main dispatcher, and the caller suspends until the toast has been shown.
        withContext(dispatcherProvider.main) {
            // Success uses the Confirm style, while failure and disconnection both use Notify and
            // differ only in their message.
            val data = when (connectionState) {
                ConnectionState.USB_CONNECTION_SUCCESSFUL -> {
                    Pair(
                        ToastStyle.Confirm,
                        R.string.sumup_solo_plug_and_play_connection_success_message,
                    )
                }
                ConnectionState.USB_CONNECTION_FAILED -> {
                    Pair(
                        ToastStyle.Notify,
                        R.string.sumup_solo_plug_and_play_connection_failure_message,
                    )
                }
                ConnectionState.USB_DISCONNECTED -> {
                    Pair(
                        ToastStyle.Notify,
                        R.string.sumup_solo_plug_and_play_connection_disconnected_message,
                    )
                }
            }

            val toastStyle = data.first
            val message = data.second

            // This local helper shadows the outer method's name. Its title defaults to null, which
            // hides the title label because only a message is passed below.
            fun showToast(
                toastStyle: ToastStyle,
                title: CharSequence? = null,
                message: CharSequence? = null,
            ) {
                // This is a var because the retry wraps it in a second theme, and whichever
                // context ends up here is also used for the drawable, dimension and colour
                // lookups.
                var mToastContext: Context = ContextThemeWrapper(context, R.style.SumUpTheme)
                // 2131624522 is the toast layout
                val view: View = try {
                    // If the inflate throws or returns null, the catch wraps the context in
                    // another theme and inflates again. An exception from that second attempt
                    // propagates out of showToast.
                    LayoutInflater.from(mToastContext).inflate(2131624522, null)
                        ?: throw InflateException() // If null was returned - raise this exception ourselves
                } catch (e: InflateException) {
                    // Retry with the toast theme overrides applied
                    mToastContext = ContextThemeWrapper(
                        mToastContext,
                        2132083008,
                    )
                    LayoutInflater.from(mToastContext)
                        .inflate(2131624522, null)
                }

                fun View.setTextOrHide(
                    id: Int,
                    text: CharSequence?,
                ) = findViewById<TextView>(id)?.apply {
                    // A null or blank text sets the label to GONE, so it takes no space in the
                    // layout.
                    val value = text?.toString()
                    setText(value)
                    visibility = if (!value.isNullOrBlank()) View.VISIBLE else View.GONE
                }

                fun View.setImageOrHide(
                    id: Int,
                    imageResId: Int,
                    @AttrRes tintColor: Int,
                ) = findViewById<AppCompatImageView>(id)?.apply {
                    // When the view exists, the icon is always made visible. Its tint is resolved
                    // from the style's highlight colour attribute against the view's own context.
                    setImageResource(imageResId)
                    setColorFilter(context.resolveColorAttr(tintColor))
                    visibility = View.VISIBLE
                }

                // Setup texts
                view.setTextOrHide(
                    R.id.titleLabel,
                    title,
                )
                view.setTextOrHide(
                    R.id.messageLabel,
                    message,
                )

                // Setup icon
                view.setImageOrHide(
                    R.id.iconView,
                    toastStyle.notificationIcon,
                    toastStyle.highlightColorAttrRes,
                )

                // Style container: toast background drawable with a border stroke
                val backgroundDrawable =
                    ContextCompat.getDrawable(
                        mToastContext,
                        2131232054,
                    ) as GradientDrawable

                // The stroke width comes from a dimension truncated to whole pixels. Its colour is
                // the same highlight attribute used for the icon tint, so the border and the icon
                // match.
                backgroundDrawable.setStroke(
                    mToastContext.resources.getDimension(2131166602).toInt(),
                    mToastContext.resolveColorAttr(toastStyle.highlightColorAttrRes),
                )
                view.background = backgroundDrawable

                // Show toast
                Toast(mToastContext).also {
                    it.view = view
                    it.duration = Toast.LENGTH_LONG
                    it.setGravity(
                        Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL,
                        0,
                        mToastContext.resources.getDimension(2131166632).toInt(),
                    )
                    // This call sets the gravity and vertical offset the toast is shown with,
                    // replacing the values set just above. Its offset is read from the injected
                    // context rather than the themed one.
                    it.setGravity(
                        Gravity.BOTTOM,
                        0,
                        context.resources.getDimension(R.dimen.margin_16x).toInt(),
                    )
                }.show()
            }
            // Only a message is supplied, resolved from its string resource id, so the title label
            // stays hidden.
            showToast(
                toastStyle = toastStyle,
                message = context.resources.getString(message),
            )
        }
    }
}
