/*
 * Gathers helpers that share no state and work only on their arguments: set copies that drop or
 * add elements while keeping iteration order, integer span builders, the search for a system emoji
 * font provider, a bridge from a deferred job to a future, a loop that pumps a channel into a
 * collector, and an app-op permission check. Results are new objects or codes. Nothing is changed
 * in place except the channel, which can be cancelled. The three ClickCallback fields are fixed
 * marker values built once with the object.
 */
package unnamed

import android.app.AppOpsManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.ProviderInfo
import android.content.res.Configuration
import android.graphics.Typeface
import android.os.Binder
import android.os.Build
import android.text.TextUtils
import android.util.Log
import android.util.SparseArray
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputConnection
import android.widget.TextView
import com.google.android.material.appbar.MaterialToolbar
import fr.fendato.android.nd2.Act_StoreOrder
import fr.fendato.android.nd2.R
import java.math.BigInteger
import java.math.RoundingMode
import java.util.Collections
import java.util.concurrent.CancellationException
import java.util.concurrent.ExecutorService

/**
 * Library code R8 had merged into CommonUtils (Kotlin's set and range helpers, emoji2's font
 * request, the coroutines future and channel helpers, the app-op permission check, the coroutine
 * queue markers). Nothing in the app calls it; it stays out of the build like the other library
 * copies in this package.
 */
object CommonUtilsLibraryParts {
    /**
     * Copies the set in iteration order but skips only the first item StringUtils2.areEqual
     * matches, so {a, b} without b gives {a}; an element not found gives a plain copy.
     */
    @JvmStatic
    fun withoutFirst(set: Set<Any?>, element: Any?): LinkedHashSet<Any?> {
        val result = LinkedHashSet<Any?>(CollectionSizing.mapCapacity(set.size))
        var wasRemoved = false
        for (item in set) {
            if (!wasRemoved && StringUtils2.areEqual(item, element)) {
                wasRemoved = true
            } else {
                result.add(item)
            }
        }
        return result
    }

    @JvmStatic
    fun plusAll(set: Set<Any?>, iterable: Iterable<Any?>): LinkedHashSet<Any?> {
        // The capacity hint uses both sizes when the iterable is a Collection, so 3 + 4 makes room
        // for 7; for other iterables the size is unknown and twice the set's size is guessed.
        val result = LinkedHashSet<Any?>(
            CollectionSizing.mapCapacity(if (iterable is Collection<*>) iterable.size + set.size else set.size * 2)
        )
        result.addAll(set)
        CollectionHelpers.addAll(result, iterable)
        return result
    }

    @JvmStatic
    fun plusElement(set: Set<Any?>, element: Any?): LinkedHashSet<Any?> {
        // Room for one more item; if element is already present the result is just a copy of the
        // set.
        val result = LinkedHashSet<Any?>(CollectionSizing.mapCapacity(set.size + 1))
        result.addAll(set)
        result.add(element)
        return result
    }

    @JvmStatic
    fun withStep(range: IntSpan, step: Int): IntRangeBase {
        // The new step keeps the span's direction: a descending span (step <= 0) asked for step 3
        // gets -3, while first and last are passed through unchanged.
        if (step <= 0) {
            throw IllegalArgumentException("Step must be positive, was: $step.")
        }
        return IntRangeBase(range.first, range.last, if (range.step <= 0) -step else step)
    }

    @JvmStatic
    fun untilRange(start: Int, end: Int): IntSpan {
        // The end is exclusive, so untilRange(2, 5) covers 2..4; an end of Int.MIN_VALUE would
        // underflow in end - 1, so the empty span is returned instead.
        return if (end <= Integer.MIN_VALUE) IntSpan.EMPTY else IntSpan(start, end - 1, 1)
    }

    @JvmStatic
    fun buildEmojiConfig(context: Context): EmojiFontConfig? {
        // From API 28 a different signature reader is used; both get the same argument.
        val signatureProvider: ReflectionSupport = if (Build.VERSION.SDK_INT >= 28) {
            ReflectionSupportApi28(13)
        } else {
            ReflectionSupport(13)
        }

        val packageManager = context.packageManager
        BaseFormatter.checkNotNull(packageManager, "Package manager required to locate emoji font provider")

        val queryIntent = Intent("androidx.content.action.LOAD_EMOJI_FONT")
        var providerInfo: ProviderInfo? = null
        // Only a provider belonging to a system app (FLAG_SYSTEM) is accepted
        for (resolveInfo in packageManager.queryIntentContentProviders(queryIntent, 0)) {
            val candidate = resolveInfo.providerInfo
            if (candidate == null) {
                continue
            }
            val appInfo = candidate.applicationInfo
            if (appInfo != null && (appInfo.flags and 1) == 1) {
                providerInfo = candidate
                break
            }
        }

        var providerRequest: EmojiFontRequest? = null
        if (providerInfo != null) {
            // If the package vanishes between the query and the signature read, the failure is
            // logged and no request is built, so the method returns null.
            try {
                val authority = providerInfo.authority
                val packageName = providerInfo.packageName
                val packageSignatures = signatureProvider.getSignatures(packageManager, packageName)
                val signatureBytes = ArrayList<ByteArray>()
                for (sig in packageSignatures) {
                    signatureBytes.add(sig.toByteArray())
                }
                // All signatures go in as one certificate set: a list holding a single list of
                // byte arrays.
                providerRequest = EmojiFontRequest(authority, packageName, "emojicompat-emoji-font", Collections.singletonList(signatureBytes))
            } catch (e: PackageManager.NameNotFoundException) {
                Log.wtf("emoji2.text.DefaultEmojiConfig", e)
                providerRequest = null
            }
        }

        // No system provider, or a failed signature read, gives null rather than a config.
        return providerRequest?.let { EmojiFontConfig(EmojiFontLoader(context, it)) }
    }

    @JvmStatic
    fun toListenableFuture(deferred: DeferredJob): CompleterFuture {
        val completer = FutureCompleter()
        // The completer links the result holder and the returned future; its tag names a class
        // until the completion handler is registered, then gets a readable label.
        completer.resultFuture = ResolvableResult()
        val listenFuture = CompleterFuture(completer)
        completer.future = listenFuture
        completer.tag = ColumnRegistry::class.java
        try {
            val listener = DeferredCompletionListener(0, completer, deferred)
            deferred.invokeOnCompletion(true, CallbackExceptionHandler(listener))
            completer.tag = "Deferred.asListenableFuture"
            return listenFuture
        } catch (e: Exception) {
            // A failure while registering the handler is not thrown; it fails the returned future
            // instead.
            listenFuture.delegate.setException(e)
            return listenFuture
        }
    }

    @JvmStatic
    fun hasNoValue(valueRef: ValueRef): Boolean {
        return valueRef.get() == null
    }

    @JvmStatic
    suspend fun collectChannel(
        target: ValueCollector,
        channel: ValueChannel,
        consume: Boolean
    ) {
        // This collector type ends collection at once by throwing the exception it holds.
        if (target is ThrowingFlowCollector) {
            throw target.computeView
        }
        try {
            val iterator = channel.iterator()
            while (iterator.hasNext()) {
                target.emit(iterator.next())
            }
        } catch (e: Throwable) {
            // With consume set, a failure also cancels the channel; an error that is not a
            // CancellationException is wrapped so the cause keeps it, and the original error is
            // rethrown either way.
            if (consume) {
                val cancellation = e as? CancellationException
                    ?: CancellationException("Channel was consumed, consumer had failed").apply {
                        initCause(e)
                    }
                channel.cancel(cancellation)
            }
            throw e
        }
        // After a normal end, consume cancels the channel with no cause.
        if (consume) {
            channel.cancel(null)
        }
    }

    @JvmStatic
    fun checkOpPermission(context: Context, permission: String): Int {
        val pid = android.os.Process.myPid()
        val uid = android.os.Process.myUid()
        val packageName = context.packageName
        // Returns -1 when the permission is denied or no package can be named, 0 when it is
        // granted and has no app-op or the op is allowed, and -2 for any other op mode.
        if (context.checkPermission(permission, pid, uid) == -1) {
            return -1
        }
        val op = AppOpsManager.permissionToOp(permission)
        if (op == null) {
            return 0
        }
        // A null package name falls back to the first package the uid owns; a uid with none gives
        // -1.
        val resolvedPackage = packageName ?: run {
            val uidPackages = context.packageManager.getPackagesForUid(uid)
            if (uidPackages != null && uidPackages.isNotEmpty()) {
                uidPackages[0]
            } else {
                return -1
            }
        }

        val callingUid = android.os.Process.myUid()
        val callingPackage = context.packageName

        // Both uids come from myUid, so only the package comparison can pick the else branch.
        val mode = if (callingUid == uid && callingPackage == resolvedPackage) {
            if (Build.VERSION.SDK_INT >= 29) {
                val appOpsManager = context.getSystemService(AppOpsManager::class.java)
                // On API 29 and later the op is checked for the Binder calling uid and, if
                // allowed, again for this uid with the context's op package; a missing
                // AppOpsManager counts as ignored.
                var status = appOpsManager?.checkOpNoThrow(op, Binder.getCallingUid(), resolvedPackage)
                    ?: AppOpsManager.MODE_IGNORED
                if (status == AppOpsManager.MODE_ALLOWED) {
                    val originatingPackage = ContextHelper.getOpPackageName(context)
                    status = appOpsManager?.checkOpNoThrow(op, uid, originatingPackage)
                        ?: AppOpsManager.MODE_IGNORED
                }
                status
            } else {
                // Before API 29 the op is noted as a proxy for the resolved package.
                context.getSystemService(AppOpsManager::class.java)
                    .noteProxyOpNoThrow(op, resolvedPackage)
            }
        } else {
            context.getSystemService(AppOpsManager::class.java)
                .noteProxyOpNoThrow(op, resolvedPackage)
        }

        return if (mode == AppOpsManager.MODE_ALLOWED) 0 else -2
    }

    @JvmField
    val REMOVED_TASK = ClickCallback("REMOVED_TASK", 17)
    @JvmField
    val CLOSED_EMPTY = ClickCallback("CLOSED_EMPTY", 17)
    @JvmField
    val NULL: ClickCallback = ClickCallback("NULL", 17)
}
