/*
 * Static helpers for several unrelated jobs: turning a bitmap into packed 1-bit rows, copying,
 * creating and deleting files, finding parent activities and theme attributes, checking HTTP
 * header text, starting and waiting on tasks, deriving password-based keys and reading TLS session
 * details. Almost every method stands alone and takes everything it needs as arguments; the
 * companion's sentinel objects are the only state held here. DELETED links two pieces of code: a
 * removed slot holds it until compactSparseArray finds it by identity and drops it. Some helpers
 * call each other in layers: writeDitheredBitmap converts pixels through toGray, copyDirectory
 * hands each entry to copyImageFile, the delete helpers funnel into deleteFileAndTempCopy, and the
 * theme lookups all go through resolve.
 */
package unnamed

import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.BaseBundle
import android.os.Build
import android.util.Log
import android.util.TypedValue
import java.io.ByteArrayOutputStream
import java.io.EOFException
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.FileWriter
import java.io.IOException
import java.io.InputStreamReader
import java.io.PrintWriter
import java.security.cert.Certificate
import java.util.LinkedHashSet
import java.util.concurrent.locks.LockSupport
import javax.crypto.Mac
import javax.net.ssl.SSLPeerUnverifiedException
import javax.net.ssl.SSLSession
import net.lingala.zip4j.exception.ZipException

/**
 * Subclasses supply handle, which takes a target and an optional value; the companion object holds
 * static utilities that do not depend on any instance.
 */
abstract class FileUtils {
    abstract fun handle(
        target: HandlerTarget,
        value: Any?,
    )

    companion object {
        @JvmField
        val pool = CountCellRenderer(6)

        @JvmField
        val MARKER = Any()

        // Marks a removed slot in a sparse array until it is compacted
        @JvmField
        val DELETED = Any()

        // Floyd-Steinberg dithering of the bitmap into 1-bit rows, written row by row
        @JvmStatic
        @Throws(IOException::class)
        fun writeDitheredBitmap(
            reader: BitmapRowReader,
            out: PrinterOutputStream,
        ) {
            // Each output row packs 8 pixels per byte, most significant bit first. For width 10
            // there is 1 full byte and a remainder of 2, so each row takes 2 bytes and 6 padding
            // bits.
            val width = (reader.bitmap as Bitmap).width
            val height = (reader.bitmap as Bitmap).height
            var row = reader.readRow(0)
            var nextRow = reader.readRow(1)
            val fullBytes = width / 8
            val remainder = width % 8
            val bytesPerRow = fullBytes + if (remainder == 0) 0 else 1
            var padding = 8 - remainder
            if (padding == 8) {
                padding = 0
            }
            val line = ByteArray(bytesPerRow)
            // Only the first row is converted to gray up front. Pixels of the following row are
            // converted one at a time, just before they first receive diffused error, so each
            // pixel is converted exactly once.
            for (x in 0 until width) {
                row[x] = toGray(row[x])
            }
            var y = 0
            var mask: Byte = 0
            while (y < height) {
                for (k in 0 until bytesPerRow) {
                    line[k] = 0
                }
                var byteIndex = 0
                for (x in 0 until width) {
                    if (x % 8 == 0) {
                        // The mask restarts at the top bit for every new output byte and then
                        // moves right one bit per pixel.
                        mask = (-128).toByte()
                    }
                    val value = row[x]
                    byteIndex = x / 8
                    // A light pixel (128 or more) sets its bit. Its error is value minus 255, so a
                    // 200 pixel passes on -55; a dark pixel passes on its whole value.
                    val bit = if (value >= 128) -1 else 0
                    line[byteIndex] = (line[byteIndex].toInt() or (mask.toInt() and bit)).toByte()
                    val error = value - (bit and 0xff)
                    val lastX = width - 1
                    if (x < lastX) {
                        // Error goes to four neighbours: 7/16 to the right, then 3/16 below-left,
                        // 5/16 below and 1/16 below-right. For error -55, the right pixel gets
                        // -385/16, which truncates to -24.
                        row[x + 1] = error * 7 / 16 + row[x + 1]
                    }
                    if (x > 0 && y < height - 1) {
                        nextRow[x - 1] = error * 3 / 16 + nextRow[x - 1]
                    }
                    val lastY = height - 1
                    if (y < lastY) {
                        // The pixel below the first column has not been visited yet, so it is
                        // converted to gray here before its 5/16 share is added.
                        if (x == 0) {
                            nextRow[x] = toGray(nextRow[x])
                        }
                        nextRow[x] = error * 5 / 16 + nextRow[x]
                    }
                    if (y < lastY && x < lastX) {
                        // The below-right neighbour is converted before it takes its 1/16 share.
                        // When x advances, that same slot becomes the "below" pixel, so it is not
                        // converted a second time.
                        val converted = toGray(nextRow[x + 1])
                        nextRow[x + 1] = converted
                        nextRow[x + 1] = error / 16 + converted
                    }
                    mask = ((mask.toInt() and 0xff) ushr 1).toByte()
                }
                // Sets the unused low bits of the last byte. With padding 6, 255 ushr 2 is 0x3F;
                // with padding 0, the shift by 8 gives 0 and nothing changes.
                line[byteIndex] = (line[byteIndex].toInt() or (255 ushr (8 - padding))).toByte()
                out.write(line)
                // Only a two-row window is kept. The row after next is fetched before the window
                // shifts, and that row already holds the error diffused into it.
                val following = reader.readRow(y + 2)
                y++
                row = nextRow
                nextRow = following
            }
        }

        @JvmStatic
        fun getFileExtension(path: String): String {
            // Only the last path segment is searched, so dots in directory names are ignored.
            // "a.tar.gz" gives "gz", ".rc" gives "rc", and a name with no dot gives "".
            val fileName = File(path).name
            val dotIndex = fileName.lastIndexOf('.')
            return if (dotIndex == -1) "" else fileName.substring(dotIndex + 1)
        }

        @JvmStatic
        @Throws(IOException::class)
        fun openBomSkippingReader(
            context: Context,
            path: String,
        ): InputStreamReader {
            val skippingStream = BomDetector(FileInputStream(path))
            // The skip happens under the detector's lock and is recorded in skipped, so the
            // byte-order mark is skipped only once. The number of bytes skipped is the length of
            // the detected mark.
            synchronized(skippingStream) {
                if (!skippingStream.skipped) {
                    skippingStream.input.skip((skippingStream.bom.bytes as ByteArray).size.toLong())
                    skippingStream.skipped = true
                }
            }
            // The charset comes from a separate detection on the same path, not from the stream
            // opened here.
            return InputStreamReader(skippingStream, CsvImporter.detectCharset(path))
        }

        @JvmStatic
        fun getParentActivityIntentCompat(activity: Activity): Intent? {
            // The platform's own answer is used whenever it has one; the manifest lookup below
            // runs only when that answer is null.
            val result = activity.parentActivityIntent
            if (result != null) return result

            val parentName: String?
            try {
                // If the current activity cannot be found, the error goes to ErrorHandler and
                // there is no intent.
                parentName = getParentActivityName(activity, activity.componentName)
            } catch (e: PackageManager.NameNotFoundException) {
                ErrorHandler.handle(e)
                return null
            }
            if (parentName == null) return null
            val parentActivity = ComponentName(activity, parentName)
            try {
                // A parent that has no parent of its own gets a main-activity style intent.
                // Otherwise the intent only names its component. An unknown parent name is logged
                // and gives null.
                return if (getParentActivityName(activity, parentActivity) == null) {
                    Intent.makeMainActivity(parentActivity)
                } else {
                    Intent().setComponent(parentActivity)
                }
            } catch (e: PackageManager.NameNotFoundException) {
                Log.e(
                    "NavUtils",
                    "getParentActivityIntent: bad parentActivityName '" + parentName + "' in manifest",
                )
                return null
            }
        }

        @JvmStatic
        @Throws(PackageManager.NameNotFoundException::class)
        fun getParentIntent(
            context: Context,
            component: ComponentName,
        ): Intent? {
            // Same choice as getParentActivityIntentCompat, except that the parent is resolved
            // inside the package of the given component and lookup failures reach the caller.
            val parentActivity = getParentActivityName(context, component) ?: return null
            val parentName = ComponentName(component.packageName, parentActivity)
            return if (getParentActivityName(context, parentName) == null) {
                Intent.makeMainActivity(parentName)
            } else Intent().setComponent(parentName)
        }

        @JvmStatic
        @Throws(PackageManager.NameNotFoundException::class)
        fun getParentActivityName(
            context: Context,
            component: ComponentName,
        ): String? {
            val flags: Int =
                if (Build.VERSION.SDK_INT >= 29) {
                    // Flag sets passed to getActivityInfo; the value depends on whether the API
                    // level is at least 29.
                    269222528
                } else {
                    787072
                }
            val activityInfo = context.packageManager.getActivityInfo(component, flags)

            // The declared parentActivityName takes priority. The support-library meta-data key is
            // checked only when it is absent, and missing meta-data gives null.
            val result = activityInfo.parentActivityName
            if (result != null) return result
            // Metadata
            val metaData: BaseBundle = activityInfo.metaData ?: return null
            var parentActivity = metaData.getString("android.support.PARENT_ACTIVITY") ?: return null
            // A relative name starting with '.' is prefixed with the context's package name, so in
            // package p ".Main" becomes "p.Main".
            if (parentActivity[0] == '.') parentActivity = context.packageName + parentActivity
            return parentActivity
        }

        // Last element of an arithmetic progression from start towards end with the given step
        @JvmStatic
        fun getProgressionLastElement(
            start: Int,
            end: Int,
            step: Int,
        ): Int {
            // Uses the non-negative remainders of start and end. For start 1, end 10 and step 4:
            // endPositive 2, startMod 1, diff 1, so the result is 9, the last of 1, 5, 9.
            if (step > 0) {
                if (start < end) {
                    val endMod = end % step
                    val endPositive = if (endMod < 0) endMod + step else endMod
                    val startMod = start % step
                    val diff = (endPositive - (if (startMod < 0) startMod + step else startMod)) % step
                    return end - (if (diff < 0) diff + step else diff)
                }
            } else {
                // Reached only when step is not positive, so this branch is taken only for a step
                // of zero. The return runs only if Checks.fail returns.
                if (step >= 0) {
                    Checks.fail("Step is zero.")
                    return 0
                }
                // For start 10, end 1 and step -4: negStep 4, startPositive 2, end remainder 1,
                // diff 1, so the result is 1 + 1 = 2, the last of 10, 6, 2. If start is not beyond
                // end in the step's direction, end itself is returned.
                if (start > end) {
                    val negStep = -step
                    val startMod = start % negStep
                    val startPositive = if (startMod < 0) startMod + negStep else startMod
                    val endMod = end % negStep
                    val diff = (startPositive - (if (endMod < 0) endMod + negStep else endMod)) % negStep
                    return (if (diff < 0) diff + negStep else diff) + end
                }
            }
            return end
        }

        @JvmStatic
        fun checkHeaderName(name: String) {
            // An empty name is reported through Checks.fail rather than the exception used for bad
            // characters.
            if (name.isEmpty()) {
                Checks.fail("name is empty")
                return
            }
            name.indices.forEach {
                val c = name[it]
                // Only visible ASCII from '!' to '~' is allowed, so a space, a tab, control
                // characters and non-ASCII are all rejected. The message gives the char code as
                // two-digit hex, for example a space gives 0x20.
                if (c !in '\u0021'..'\u007e') {
                    throw IllegalArgumentException(
                        "Unexpected char 0x${
                            c.code.toString(
                                16,
                            ).padStart(2, '0')
                        } at $it in header name: $name",
                    )
                }
            }
        }

        @JvmStatic
        fun checkHeaderValue(
            value: String,
            name: String,
        ) {
            value.indices.forEach {
                val c = value[it]
                // Values may also contain a space or a tab. For a name that
                // HeaderRules.isSensitive reports as sensitive, the value is left out of the error
                // message.
                if (c != '\t' && c !in '\u0020'..'\u007e') {
                    throw IllegalArgumentException(
                        "Unexpected char 0x${
                            c.code.toString(
                                16,
                            ).padStart(2, '0')
                        } at $it in $name value${if (HeaderRules.isSensitive(name)) "" else ": $value"}",
                    )
                }
            }
        }

        // Looks at up to 16 code points of the first 64 bytes for control characters
        @JvmStatic
        fun isProbablyUtf8(buffer: DataBuffer): Boolean {
            try {
                val prefix = DataBuffer()
                val byteCount = buffer.size
                // Reads are made from the separate prefix buffer, never from buffer itself. Inputs
                // shorter than 64 bytes are scanned in full, up to the 16 code point limit.
                buffer.copyTo(prefix, 0L, if (byteCount <= 64L) byteCount else 64L)
                var i = 0
                while (i < 16 && !prefix.exhausted()) {
                    val codePoint = prefix.readUtf8CodePoint()
                    // A control character fails the check unless it is whitespace, so tab and
                    // newline pass while NUL does not. An EOFException during reading also gives
                    // false.
                    if (Character.isISOControl(codePoint) && !Character.isWhitespace(codePoint)) {
                        return false
                    }
                    i++
                }
                return true
            } catch (e: EOFException) {
            }
            return false
        }

        @JvmStatic
        fun launch(
            scope: TaskScope,
            context: TaskContext?,
            start: StartMode?,
            block: SuspendBlock,
            mask: Int,
        ): StandaloneTask {
            var taskContext: TaskContext? = context
            var startMode: StartMode? = start
            // Bit 1 of mask replaces context with the empty context, and bit 2 replaces start with
            // StartMode.DEFAULT. With mask 3 both arguments are ignored.
            if ((mask and 1) != 0) {
                taskContext = EmptyTaskContext.INSTANCE
            }
            if ((mask and 2) != 0) {
                startMode = StartMode.DEFAULT
            }
            val newContext = ContextUtils.newContext(scope, taskContext)
            val task: StandaloneTask =
                if (startMode!!.isLazy) {
                    LazyStandaloneTask(newContext, block)
                } else {
                    StandaloneTask(newContext, true)
                }
            // The task is passed twice: once as the receiver for the block and once as the
            // completion that receives its result.
            startMode.invoke(block, task, task)
            return task
        }

        @JvmStatic
        fun collectNonEmptyScopes(scopes: ArrayList<LookupScope?>): CompactList<LookupScope> {
            val result = CompactList<LookupScope>()
            for (scope in scopes) {
                // Null entries and the shared EMPTY scope, compared by identity, are dropped. The
                // remaining scopes keep their order.
                if (scope != null && scope !== LookupScopes.EMPTY) {
                    result.add(scope)
                }
            }
            return result
        }

        // Little-endian counter in the first 4 bytes, the rest of the 16-byte block zeroed
        @JvmStatic
        fun prepareIvBytes(
            nonce: Int,
            buffer: ByteArray,
        ) {
            // Example: nonce 0x01020304 gives the bytes 04 03 02 01 followed by twelve zeros. The
            // buffer must hold at least 16 bytes; any bytes past index 15 are left untouched.
            buffer[0] = nonce.toByte()
            buffer[1] = (nonce shr 8).toByte()
            buffer[2] = (nonce shr 16).toByte()
            buffer[3] = (nonce shr 24).toByte()
            for (i in 4..15) {
                buffer[i] = 0
            }
        }

        @JvmStatic
        fun resolve(
            theme: Resources.Theme,
            attributeResId: Int,
        ): TypedValue? {
            val value = TypedValue()
            // Passing true resolves references, so the returned value is the final one. An
            // attribute that does not resolve gives null.
            if (theme.resolveAttribute(attributeResId, value, true)) {
                return value
            }
            return null
        }

        @JvmStatic
        fun resolveBoolean(
            context: Context,
            attributeResId: Int,
            defaultValue: Boolean,
        ): Boolean = resolveBooleanInTheme(context.theme, attributeResId, defaultValue)

        @JvmStatic
        fun resolveBooleanInTheme(
            theme: Resources.Theme,
            attributeResId: Int,
            defaultValue: Boolean,
        ): Boolean {
            val value = resolve(theme, attributeResId)
            // Only a value of type 18 is read, and any nonzero data counts as true. A missing
            // attribute, or one of another type, gives defaultValue.
            if (value != null && value.type == 18) {
                return value.data != 0
            }
            return defaultValue
        }

        @JvmStatic
        fun resolveOrThrow(
            context: Context,
            attributeResId: Int,
            errorMessageComponent: String,
        ): TypedValue? {
            val value = resolve(context.theme, attributeResId)
            if (value != null) {
                return value
            }
            // The message names the calling component and the attribute's resource name. The null
            // return is reached only if failFormatted returns.
            Failures.failFormatted(
                "%1\$s requires a value for the %2\$s attribute to be set in your app theme. You can either set the attribute in your theme or update your theme to inherit from Theme.MaterialComponents (or a descendant).",
                arrayOf<Any?>(errorMessageComponent, context.resources.getResourceName(attributeResId)),
            )
            return null
        }

        // Runs the block on the current thread, driving its event loop until the block completes
        @JvmStatic
        fun runBlocking(block: SuspendBlock): Any? {
            val thread = Thread.currentThread()
            val key = InterceptorKey.INSTANCE
            val eventLoop = ThreadEventLoops.current()
            val context = ContextUtils.combine(EmptyTaskContext.INSTANCE, eventLoop, true)
            val defaultDispatcher = DefaultDispatchers.DEFAULT
            val finalContext =
                if (context !== defaultDispatcher && context.get(key) == null) context.plus(defaultDispatcher) else context
            val coroutine = BlockingTask(finalContext, thread, eventLoop)
            // The block starts right away on this thread; the loop below then drives whatever it
            // scheduled.
            StartMode.DEFAULT.invoke(block, coroutine, coroutine)
            val loop = coroutine.eventLoop
            if (loop != null) {
                // This increment is matched by the decrement in finally, so the count is restored
                // even when waiting is interrupted.
                loop.incrementUseCount(false)
            }
            try {
                var completed = false
                while (!Thread.interrupted()) {
                    // Each pass runs one queued event and gets back how long to park. With no loop
                    // the thread parks until something unparks it. The state is checked before
                    // parking so that a finished block never waits.
                    val parkNanos = if (loop != null) loop.processNextEvent() else Long.MAX_VALUE
                    if (coroutine.currentState() !is IncompleteState) {
                        completed = true
                        break
                    }
                    LockSupport.parkNanos(coroutine, parkNanos)
                }
                // An interruption cancels the task with an InterruptedException and throws that
                // same exception to the caller.
                if (!completed) {
                    val interrupted = InterruptedException()
                    coroutine.cancelWith(interrupted)
                    throw interrupted
                }
            } finally {
                if (loop != null) {
                    loop.decrementUseCount(false)
                }
            }
            // A failed result is thrown as its original cause; any other state is returned
            // unboxed.
            val state = StateUtils.unboxState(coroutine.currentState())
            val failure = state as? CompletedWithError
            if (failure != null) {
                throw failure.cause
            }
            return state
        }

        @JvmStatic
        fun getCachedEntry(key: CacheKey): CachedEntry {
            // A miss is answered by EntryFactory.create; this method does not put the created
            // entry into EntryCache.entries.
            val entry = EntryCache.entries.get(key) as CachedEntry?
            if (entry == null) {
                return EntryFactory.create(key)
            }
            return entry
        }

        @JvmStatic
        fun withContext(
            context: TaskContext,
            block: SuspendBlock,
            continuation: TaskContinuation,
        ): Any? {
            val oldContext = continuation.context
            val newContext: TaskContext =
                if (!(context.fold(false, CopyableElementCheck()) as Boolean)) {
                    oldContext.plus(context)
                } else {
                    ContextUtils.combine(oldContext, context, false)
                }
            // Checks that the merged context is still active before any work starts.
            ContextUtils.ensureActive(newContext)
            val result: Any?
            if (newContext === oldContext) {
                val coroutine = ScopedTask(continuation, newContext)
                result = StartHelpers.startUndispatchedOrReturn(coroutine, coroutine, block)
            } else {
                val key = InterceptorKey.INSTANCE
                if (newContext.get(key) != oldContext.get(key)) {
                    // Different dispatcher: dispatch the block and suspend until it finishes
                    val coroutine = DispatchedTask(continuation, newContext)
                    try {
                        DispatchUtils.resumeCancellable(
                            StateUtils.intercepted(StateUtils.createUnintercepted(block, coroutine, coroutine)),
                            Unit,
                        )
                    } catch (e: Throwable) {
                        // If dispatching fails, the task is completed with the error before it is
                        // rethrown, so it does not stay incomplete.
                        coroutine.resumeWith(ResultFailure(e))
                        throw e
                    }
                    val updater = DispatchedTask.decisionUpdater
                    // The decision field is settled by compare-and-set. A value of 2 means the
                    // block already finished, so its result is returned or its cause thrown.
                    // Moving 0 to 1 lets the caller suspend. Any other nonzero value goes to
                    // StateChecks.fail.
                    do {
                        val decision = updater.get(coroutine)
                        if (decision != 0) {
                            if (decision == 2) {
                                val state = StateUtils.unboxState(coroutine.currentState())
                                if (state is CompletedWithError) {
                                    throw state.cause
                                }
                                return state
                            }
                            StateChecks.fail("Already suspended")
                            return null
                        }
                    } while (!updater.compareAndSet(coroutine, 0, 1))
                    result = SuspendMarker.COROUTINE_SUSPENDED
                } else {
                    val coroutine = UndispatchedTask(continuation, newContext)
                    val taskContext = coroutine.taskContext
                    // The same dispatcher with other elements runs on this thread, with the new
                    // thread-context values in place; the old values are restored in finally even
                    // if the block throws.
                    val oldState = ThreadContexts.updateThreadContext(taskContext, null)
                    result =
                        try {
                            StartHelpers.startUndispatchedOrReturn(coroutine, coroutine, block)
                        } finally {
                            ThreadContexts.restoreThreadContext(taskContext, oldState)
                        }
                }
            }
            return result
        }

        @JvmStatic
        @Throws(FileNotFoundException::class)
        fun writeStringToFile(
            file: File,
            text: String,
        ) {
            // Any existing content is replaced. PrintWriter keeps write errors to itself, so only
            // failing to open the file reaches the caller, as FileNotFoundException.
            val writer = PrintWriter(file)
            writer.print(text)
            writer.close()
        }

        // Moves the live entries to the front and drops the deleted ones
        @JvmStatic
        fun compactSparseArray(array: IntSparseArray) {
            val size = array.size
            val keys = array.keys
            val values = array.values
            var newSize = 0
            for (i in 0 until size) {
                val value = values[i]
                // Live entries slide down over deleted ones. Values [a, DELETED, b] become [a, b,
                // null] with size 2. A vacated value slot is nulled; keys past the new size are
                // left as they were.
                if (value !== DELETED) {
                    if (i != newSize) {
                        keys[newSize] = keys[i]
                        values[newSize] = value
                        values[i] = null
                    }
                    newSize++
                }
            }
            array.garbage = false
            array.size = newSize
        }

        // Runs every collected task, keeping the first failure and attaching later ones as suppressed
        @JvmStatic
        suspend fun forEachSuspend(
            args: List<*>,
            runner: TaskRunner,
        ) {
            val continuations = ArrayList<suspend () -> Unit>()
            // CollectTasksBlock fills continuations through runner.execute; the tasks then run one
            // after another on the caller's coroutine.
            runner.execute(CollectTasksBlock(args, continuations, null))
            var lastError: Throwable? = null
            for (task in continuations) {
                try {
                    // A failing task does not stop the ones after it. The first error is thrown at
                    // the end, carrying any later errors as suppressed.
                    task()
                } catch (e: Throwable) {
                    val first = lastError
                    if (first == null) {
                        lastError = e
                    } else {
                        ExceptionUtils.addSuppressed(first, e)
                    }
                }
            }
            if (lastError != null) {
                throw lastError
            }
        }

        // Appends the JVM type descriptor of the class
        @JvmStatic
        @Throws(IOException::class)
        fun appendDescriptor(
            builder: StringBuilder,
            type: Class<*>,
        ) {
            var clazz = type
            // Each array level adds "[", so int[][] gives "[[I". Long uses J because L marks
            // object types.
            while (clazz.isArray) {
                builder.append("[")
                clazz = clazz.componentType
            }
            if (clazz == Void.TYPE) {
                builder.append("V")
                return
            }
            if (clazz == Int::class.javaPrimitiveType) {
                builder.append("I")
                return
            }
            if (clazz == Long::class.javaPrimitiveType) {
                builder.append("J")
                return
            }
            if (clazz == Short::class.javaPrimitiveType) {
                builder.append("S")
                return
            }
            if (clazz == Byte::class.javaPrimitiveType) {
                builder.append("B")
                return
            }
            if (clazz == Boolean::class.javaPrimitiveType) {
                builder.append("Z")
                return
            }
            if (clazz == Char::class.javaPrimitiveType) {
                builder.append("C")
                return
            }
            if (clazz == Float::class.javaPrimitiveType) {
                builder.append("F")
                return
            }
            if (clazz == Double::class.javaPrimitiveType) {
                builder.append("D")
                return
            }
            // Object types become L, then the binary name with dots replaced by slashes, then ";".
            // String gives "Ljava/lang/String;".
            builder.append("L")
            val name = clazz.name.replace('.', '/')
            builder.append(name)
            builder.append(";")
        }

        @JvmStatic
        fun async(
            scope: TaskScope,
            dispatcher: TaskDispatcher?,
            block: SuspendBlock,
            mask: Int,
        ): DeferredTask {
            // Bit 1 of mask swaps dispatcher for the empty context. The start mode is always
            // DEFAULT, so which branch runs below depends only on DEFAULT.isLazy.
            val taskContext: TaskContext? = if ((mask and 1) != 0) EmptyTaskContext.INSTANCE else dispatcher
            val startMode = StartMode.DEFAULT
            val newContext = ContextUtils.newContext(scope, taskContext)
            val task: DeferredTask =
                if (startMode.isLazy) {
                    LazyDeferredTask(newContext, block)
                } else {
                    DeferredTask(newContext, true)
                }
            startMode.invoke(block, task, task)
            return task
        }

        @JvmStatic
        @Throws(Exception::class)
        fun executeOrThrow(
            context: Context,
            target: CommandTarget?,
            command: String,
        ) {
            try {
                // A null target throws inside the try, so it is reported like any other failure.
                target!!.execute(command)
                return
            } catch (e: Exception) {
                // The string resource is formatted with the command, and a description of the
                // error is appended. The new exception does not carry the original as its cause.
                val string = context.getString(2132019949)
                val message = String.format(string, command) + " : " + StringUtils2.describeException(e)
                throw Exception(message)
            }
        }

        @JvmStatic
        fun addHeader(
            builder: HeaderListBuilder,
            name: String,
            value: String,
        ) {
            val namesAndValues = builder.namesAndValues
            // Names and values alternate in one flat list. Only the value is trimmed, and nothing
            // is validated here.
            namesAndValues.add(name)
            namesAndValues.add(value.trim())
        }

        @JvmStatic
        fun copyImageFile(
            from: String,
            to: String,
        ) {
            val fromFile = File(from)
            val toFile = File(to)
            // An existing regular file at the destination is kept, and nothing is copied.
            if (toFile.isFile) return
            copyFile(fromFile, toFile)
            val filePath = toFile.absolutePath
            val options = BitmapFactory.Options()
            options.inPreferredConfig = Bitmap.Config.ARGB_8888
            // After the raw copy, the destination is decoded as ARGB_8888 and saved again over
            // itself through saveBitmap with quality 75.
            val bitmap = BitmapFactory.decodeFile(filePath, options)
            StringUtils2.saveBitmap(bitmap, toFile.absolutePath, "", false, 75)
        }

        @JvmStatic
        fun <T> mergeCollections(
            collection: Collection<T>?,
            other: Collection<T>,
        ): Collection<T>? {
            // An empty other returns collection unchanged, even when that is null. A null
            // collection returns other itself.
            if (other.isEmpty()) {
                return collection
            }
            if (collection == null) {
                return other
            }
            // A LinkedHashSet argument is changed in place, so the caller's set grows. Any other
            // collection is copied into a new ordered set, so [a, b] merged with [b, c] gives {a,
            // b, c}.
            if (collection is LinkedHashSet<*>) {
                @Suppress("UNCHECKED_CAST")
                (collection as LinkedHashSet<T>).addAll(other)
                return collection
            }
            val merged = LinkedHashSet<T>(collection)
            merged.addAll(other)
            return merged
        }

        // Weighted luminance of an RGB pixel, clamped to 0..255
        @JvmStatic
        fun toGray(pixel: Int): Int {
            // Weights are 30% red, 59% green and 11% blue, and the alpha bits are masked off. Pure
            // red 0xFF0000 gives 7650/100 = 76, and white gives 255.
            val gray =
                ((pixel and 0xff) * 11 + (((0xff00 and pixel) ushr 8) * 59 + ((0xff0000 and pixel) ushr 16) * 30)) / 100
            if (gray > 255) {
                return 255
            }
            return if (gray < 0) 0 else gray
        }

        @JvmStatic
        fun toProjectionVariance(variance: TypeVariance): ProjectionVariance =
            when (variance) {
                // Maps each variance one to one; the when covers every value of TypeVariance.
                TypeVariance.INVARIANT -> ProjectionVariance.INV
                TypeVariance.IN_VARIANCE -> ProjectionVariance.IN
                TypeVariance.OUT_VARIANCE -> ProjectionVariance.OUT
            }

        @JvmStatic
        fun copyDirectory(
            from: String,
            to: String,
        ) {
            val sourceDir = File(from)
            // Returns without doing anything if the source is missing or not a directory. The
            // destination is created when it does not exist.
            if (!(fileExists(from) && sourceDir.isDirectory)) return else if (!fileExists(to)) {
                makeDirectory(to)
            }
            // Both paths are given a trailing slash, so "a" and "a/" count as the same folder and
            // copying onto itself is skipped.
            val toFolderPath = to + if (!to.endsWith("/")) "/" else ""
            val fromFolderPath = from + if (from.endsWith("/")) "" else "/"
            if (fromFolderPath == toFolderPath) return
            val files = sourceDir.listFiles()
            if (files.isNullOrEmpty()) return
            // Only the direct entries of the source are visited, each through copyImageFile, and
            // names that already exist in the destination are skipped.
            for (file in files) {
                if (!fileExists("${toFolderPath}${file.name}")) {
                    copyImageFile(file.absolutePath, "${toFolderPath}${file.name}")
                }
            }
        }

        // Flattens nested chained scopes and skips empty ones
        @JvmStatic
        fun createChainedScope(
            debugName: String,
            scopes: Iterable<LookupScope>,
        ): LookupScope {
            val result = CompactList<LookupScope>()
            val empty = LookupScopes.EMPTY
            for (scope in scopes) {
                if (scope !== empty) {
                    // One level of nesting is flattened: [A, Chain(B, C), EMPTY] gives Chain(A, B,
                    // C).
                    if (scope is ChainedLookupScope) {
                        result.addAll(scope.scopes.asList())
                        continue
                    }
                    result.add(scope)
                }
            }
            val count = result.itemCount
            // A single remaining scope is returned as it is instead of being wrapped, and no
            // scopes at all gives EMPTY.
            if (count != 0) {
                if (count != 1) {
                    return ChainedLookupScope(debugName, result.toTypedArray())
                }
                return result.get(0)
            }
            return empty
        }

        @JvmStatic
        fun createEmptyFile(file: File) {
            val parentDir = file.parentFile
            // Missing parent directories are created first; a failure there shows up as the
            // IOException below, which is ignored.
            if (parentDir != null && !parentDir.exists()) {
                parentDir.mkdirs()
            }

            try {
                // Opening without append truncates an existing file to zero length.
                val outputStream = FileWriter(file, false)
                outputStream.close()
            } catch (io: IOException) {
            }
        }

        @JvmStatic
        fun createEmptyFileIn(
            path: String,
            fileName: String,
        ) {
            val fontFile = File(path, fileName)
            createEmptyFile(fontFile)
        }

        @JvmStatic
        fun clearDirectory(dir: File) {
            // Children are cleared before their directory is deleted. Any entry whose name
            // contains "_localuse_" is kept, and so is every directory above it, since those are
            // not empty. dir itself is never deleted, and when it exists it must be a directory
            // for listFiles!! to succeed.
            if (dir.exists()) {
                for (file in dir.listFiles()!!) {
                    if (file.isDirectory) clearDirectory(file)
                    if (!file.name.contains("_localuse_")) {
                        file.delete()
                    }
                }
            }
        }

        @JvmStatic
        fun deleteFile(filePath: String) {
            File(filePath).delete()
        }

        @JvmStatic
        fun deleteFileInContext(
            context: Context,
            filePath: String,
        ) {
            deleteFileAndTempCopy(context, File(filePath))
        }

        @JvmStatic
        fun deleteChildFileInContext(
            context: Context,
            parentPath: String,
            filename: String,
        ) {
            deleteFileAndTempCopy(context, File(parentPath, filename))
        }

        @JvmStatic
        fun deleteFileAndTempCopy(
            context: Context,
            file: File,
        ): Boolean {
            // delete temp file as well
            if (file.exists()) {
                try {
                    // The temp copy sits next to the file, named with the temp_file_prefix string
                    // followed by the file's own name. It is removed only when the main file
                    // exists.
                    val tempFileName = context.getString(R.string.temp_file_prefix) + file.name
                    val tempFilePath = file.parent!! + "/" + tempFileName
                    val tmpFile = File(tempFilePath)
                    if (tmpFile.exists()) {
                        tmpFile.delete()
                    }
                    // Returns whether the main file was deleted. A missing file, or any exception,
                    // gives false.
                    return file.delete()
                } catch (e: Exception) {
                    return false
                }
            }
            return false
        }

        // PBKDF2 with HMAC over 1000 iterations, sized for key, MAC and 2 verifier bytes
        @JvmStatic
        @Throws(ZipException::class)
        fun derivePasswordBasedKey(
            salt: ByteArray,
            password: CharArray,
            strength: KeyStrength,
            useUtf8: Boolean,
        ): ByteArray {
            val keyLength = strength.keyLength
            val macLength = strength.macLength
            // Output layout: key bytes, then MAC bytes, then 2 verifier bytes.
            val derivedLength = keyLength + macLength + 2
            val passwordBytes = StringUtils2.toPasswordBytes(password, useUtf8)
            val prf = HmacPrf()
            prf.init(passwordBytes)
            val length: Int =
                if (derivedLength == 0) {
                    prf.macLength
                } else {
                    derivedLength
                }
            val hashLength = prf.macLength
            // For 66 bytes with a 32-byte hash: 3 blocks, the last one using 2 bytes. 96 bytes are
            // produced and trimmed below to 66.
            val extraBlock = if (length % hashLength > 0) 1 else 0
            val blocks = length / hashLength + extraBlock
            val lastBlockLength = length - (blocks - 1) * hashLength
            var derived = ByteArray(blocks * hashLength)
            var offset = 0
            for (block in 1..blocks) {
                val blockLength = prf.macLength
                val result = ByteArray(blockLength)
                var state = ByteArray(salt.size + 4)
                System.arraycopy(salt, 0, state, 0, salt.size)
                val saltLength = salt.size
                // The 1-based block index is appended to the salt as four big-endian bytes.
                state[saltLength] = (block / 16777216).toByte()
                state[saltLength + 1] = (block / 65536).toByte()
                state[saltLength + 2] = (block / 256).toByte()
                state[saltLength + 3] = block.toByte()
                for (iteration in 0 until 1000) {
                    // Any bytes still buffered in prf are flushed before each MAC, so every round
                    // hashes exactly the previous output.
                    if ((prf.buffer as ByteArrayOutputStream).size() > 0) {
                        prf.flush(0)
                    }
                    state = (prf.mac as Mac).doFinal(state)
                    for (k in 0 until blockLength) {
                        // Every round's output is XORed into result, which starts at zero, so the
                        // block is the XOR of all 1000 chained MAC outputs.
                        result[k] = (result[k].toInt() xor state[k].toInt()).toByte()
                    }
                }
                System.arraycopy(result, 0, derived, offset, blockLength)
                offset += hashLength
            }
            if (lastBlockLength < hashLength) {
                val trimmed = ByteArray(length)
                System.arraycopy(derived, 0, trimmed, 0, length)
                derived = trimmed
            }
            // A result whose size differs from key plus MAC plus 2 is rejected with a
            // ZipException.
            if (derived.size != derivedLength) {
                val message =
                    String.format(
                        "Derived Key invalid for Key Length [%d] MAC Length [%d]",
                        Integer.valueOf(keyLength),
                        Integer.valueOf(macLength),
                    )
                throw ZipException(message)
            }
            return derived
        }

        @JvmStatic
        fun handshakeOf(session: SSLSession): TlsHandshake? {
            val cipherSuite = session.cipherSuite
            if (cipherSuite != null) {
                // Sessions with a null-encryption suite, or a null or NONE protocol, give no
                // handshake; each case goes to its own fail call.
                if (cipherSuite != "TLS_NULL_WITH_NULL_NULL" && cipherSuite != "SSL_NULL_WITH_NULL_NULL") {
                    val suite = CipherSuiteInfo.forName(cipherSuite)
                    val protocol = session.protocol
                    if (protocol != null) {
                        if ("NONE" != protocol) {
                            val version = TlsProtocolVersion.forJavaName(protocol)
                            val peerCertificates: List<Certificate> =
                                try {
                                    // An unverified peer gives an empty list rather than an error.
                                    // The list is computed here, once, and the lambda just returns
                                    // it.
                                    CertificateLists.from(session.peerCertificates)
                                } catch (e: SSLPeerUnverifiedException) {
                                    emptyList()
                                }
                            return TlsHandshake(version, suite, CertificateLists.from(session.localCertificates)) {
                                peerCertificates
                            }
                        }
                        TlsChecks.fail("tlsVersion == NONE")
                        return null
                    }
                    StateChecks.fail("tlsVersion == null")
                    return null
                }
                TlsChecks.fail("cipherSuite == $cipherSuite")
                return null
            }
            StateChecks.fail("cipherSuite == null")
            return null
        }

        @JvmStatic
        fun resolveTarget(node: NodeRef): NodeTarget? {
            // Forwarding references are followed recursively until a non-forwarding node is
            // reached. If that node is not a NodeTarget, the result is null.
            if (node is ForwardingNodeRef) {
                return resolveTarget(node.inner)
            }
            return node as? NodeTarget
        }
    }
}
