/*
 * Gathers unrelated helpers behind one class whose integer MODE picks behaviour where a method
 * branches. The companion holds eight shared instances with modes 0 to 7, and a secondary
 * constructor makes mode 15. Its static helpers take a file lock with exponential backoff,
 * register cipher suites, build a line path, delete text around a cursor when emoji spans are
 * touched, and parse a JSON-RPC response. The instance methods log profile install results, copy a
 * decoder's bytes, walk descriptor hierarchies, close or count resources, throw hierarchy errors,
 * log under the FirebaseCrashlytics tag and look up cipher suites by Java name.
 */
package unnamed

import android.graphics.Path
import android.text.Editable
import android.text.Selection
import android.util.Log

import com.belvomex.capture.jrpc.JsonRpcException

import java.io.FileOutputStream
import java.io.IOException
import java.nio.Buffer
import java.nio.ByteBuffer
import java.nio.channels.FileLock

import org.json.JSONException
import org.json.JSONObject

/**
 * Library code R8 had merged into ProfileDiagnostics (ProfileInstaller's diagnostics and file lock,
 * emoji2's surrounding-text delete, the capture SDK's JSON-RPC response parser, Glide's byte
 * transcoder, kotlin-reflect's hierarchy errors and supertype walk, okhttp's cipher suites,
 * Crashlytics' logger). Nothing in the app calls it; it stays out of the build like the other
 * library copies in this package. Singleton instances share this class; each interface method
 * branches on MODE where a mode changes the behaviour.
 */
class ProfileDiagnosticsLibraryParts(@JvmField val MODE: Int) : ByteArrayConverter, DiagnosticsCallback,
    EventRequestListener, HierarchyErrorReporter, NeighborProvider, ResourceFunction, ByteTranscoder,
    LifecycleCallbacks, ClearListener {

    /**
     * Only modes 0 and 1 are tested below (closeOrGetCount and getChildrenAsIterable), so the
     * other instances behave alike.
     */
    companion object {
        @JvmField
        val DIAGNOSTIC_PROFILE_EMPTY_DISK_CACHE = ProfileDiagnosticsLibraryParts(MODE = 0)
        @JvmField
        val DIAGNOSTIC_PROFILE_EMPTY_DISK_APP_READ = ProfileDiagnosticsLibraryParts(MODE = 1)
        @JvmField
        val DIAGNOSTIC_PROFILE_EMPTY_DISK_LIB = ProfileDiagnosticsLibraryParts(MODE = 2)
        @JvmField
        val DIAGNOSTIC_PROFILE_EMPTY_MEMORY_CACHE_APP_READ = ProfileDiagnosticsLibraryParts(MODE = 3)
        @JvmField
        val DIAGNOSTIC_PROFILE_EMPTY_MEMORY_CACHE_LIB = ProfileDiagnosticsLibraryParts(MODE = 4)
        @JvmField
        val DIAGNOSTIC_PROFILE_IS_COMPRESSED = ProfileDiagnosticsLibraryParts(MODE = 5)
        @JvmField
        val DIAGNOSTIC_CACHE_FLUSH_SPEED = ProfileDiagnosticsLibraryParts(MODE = 6)
        @JvmField
        val DIAGNOSTIC_DELETE_EXISTING_PROFILE = ProfileDiagnosticsLibraryParts(MODE = 7)

        /**
         * Install result codes as onResult receives them; 9 has no entry and is logged with an
         * empty message.
         */
        private const val RESULT_INSTALL_SUCCESS = 1
        private const val RESULT_ALREADY_INSTALLED = 2
        private const val RESULT_UNSUPPORTED_ART_VERSION = 3
        private const val RESULT_NOT_WRITABLE = 4
        private const val RESULT_DESIRED_FORMAT_UNSUPPORTED = 5
        private const val RESULT_BASELINE_PROFILE_NOT_FOUND = 6
        private const val RESULT_IO_EXCEPTION = 7
        private const val RESULT_PARSE_EXCEPTION = 8
        private const val RESULT_INSTALL_SKIP_FILE_SUCCESS = 10
        private const val RESULT_DELETE_SKIP_FILE_SUCCESS = 11

        /**
         * Takes an exclusive lock over the whole file (position 0, length Long.MAX_VALUE). Only an
         * IOException whose message names a resource deadlock is retried; any other is rethrown at
         * once.
         */
        @JvmStatic
        suspend fun lockWithBackoff(stream: FileOutputStream): FileLock {

            // Retry while the lock attempt reports a deadlock, doubling the wait each time.
            var maxBackoff = 60_000L
            // Waits run 10, 20, 40 up to 40960 ms: thirteen waits totalling 81910 ms. The next
            // doubling, to 81920, passes the 60000 cap and ends the loop.
            var delay = 10L

            while (delay <= maxBackoff) {
                try {
                    return stream.channel.lock(0L, Long.MAX_VALUE, false)
                } catch (e: IOException) {
                    if (e.message?.contains("Resource deadlock would occur", false) != true) {
                        throw e
                    }

                    // lock failed, keep waiting
                    delay(delay)
                    // back off to reduce risk of lock deadlock
                    delay *= 2
                    continue
                }
            }
            // This last attempt is outside the catch, so even a deadlock exception now reaches the
            // caller; the method makes at most fourteen tries.
            return stream.channel.lock(0L, Long.MAX_VALUE, false)
        }

        /**
         * Always creates a new suite and stores it under name, replacing any suite already there,
         * unlike forJavaName, which reuses one.
         */
        @JvmStatic
        fun registerSuite(owner: ProfileDiagnosticsLibraryParts, name: String): TlsCipherSuite {
            val suite = TlsCipherSuite(name)
            TlsCipherSuite.instances.put(name, suite)
            return suite
        }

        @JvmStatic
        fun createLinePath(x0: Float, y0: Float, x1: Float, y1: Float): Path {
            val path = Path()
            path.moveTo(x0, y0)
            path.lineTo(x1, y1)
            return path
        }

        /**
         * Returns true only when it deleted text. That happens just when the selection is a cursor
         * (start == end) and the widened range overlaps at least one EmojiGlyphSpan. Otherwise the
         * editable is left as is and false is returned, as it is for a null editable, a negative
         * length or a missing selection.
         */
        @JvmStatic
        fun deleteSurroundingCodePoints(
            connection: EditableInputConnection,
            editable: Editable?,
            beforeLength: Int,
            afterLength: Int,
            codePointMode: Boolean
        ): Boolean {
            if (
                (editable != null) &&
                (beforeLength >= 0) &&
                (afterLength >= 0)
            ) {
                var start = Selection.getSelectionStart(editable)
                var end = Selection.getSelectionEnd(editable)
                if ((start != -1) && (end != -1)) {
                    if (start == end) {
                        if (!codePointMode) {
                            // Char mode clamps to the text: in a 7-char text, cursor 5 with
                            // beforeLength 10 and afterLength 10 gives start 0 and end 7.
                            start = maxOf(start - beforeLength, 0)
                            end = minOf(end + afterLength, editable.length)

                        } else {
                            // Walk back over beforeLength code points; -1 on a broken surrogate pair
                            var count = maxOf(beforeLength, 0)
                            var length = editable.length
                            // A surrogate pair counts as one code point. With "a" followed by one
                            // pair, cursor 3 and beforeLength 1: index 2 is a low surrogate
                            // (wait), index 1 is its high surrogate (count reaches 0), so start
                            // becomes 1. A lone or misordered surrogate gives -1.
                            start = if ((start >= 0) && (length >= start) && (count >= 0)) {
                                var waitingForHighSurrogate = false
                                var index = start
                                while (true) {
                                    if (count == 0) {
                                        break
                                    }
                                    --index
                                    if (index < 0) {
                                        index = if (waitingForHighSurrogate) -1 else 0
                                        break
                                    }
                                    val char = editable[index]
                                    if (waitingForHighSurrogate) {
                                        if (!char.isHighSurrogate()) {
                                            index = -1
                                            break
                                        }
                                        --count
                                        waitingForHighSurrogate = false
                                    } else if (!char.isSurrogate()) {
                                        --count
                                    } else if (char.isHighSurrogate()) {
                                        index = -1
                                        break
                                    } else {
                                        waitingForHighSurrogate = true
                                    }
                                }
                                index
                            } else {
                                -1
                            }
                            // Walk forward over afterLength code points; -1 on a broken surrogate pair
                            count = maxOf(afterLength, 0)
                            length = editable.length
                            // Mirrors the backward walk: a high surrogate waits for its low
                            // partner, and running past the end stops at length unless a pair is
                            // left unfinished.
                            end = if ((end >= 0) && (length >= end) && (count >= 0)) {
                                var waitingForLowSurrogate = false
                                var index = end
                                while (true) {
                                    if (count == 0) {
                                        break
                                    }
                                    if (index >= length) {
                                        index = if (waitingForLowSurrogate) -1 else length
                                        break
                                    }
                                    val char = editable[index]
                                    if (waitingForLowSurrogate) {
                                        if (!char.isLowSurrogate()) {
                                            index = -1
                                            break
                                        }
                                        --count
                                        ++index
                                        waitingForLowSurrogate = false
                                    } else if (!char.isSurrogate()) {
                                        --count
                                        ++index
                                    } else if (char.isLowSurrogate()) {
                                        index = -1
                                        break
                                    } else {
                                        ++index
                                        waitingForLowSurrogate = true
                                    }
                                }
                                index
                            } else {
                                -1
                            }
                            // A broken pair on either side cancels the whole deletion.
                            if ((start == -1) || (end == -1)) {
                                return false
                            }
                        }

                        // Any span found in the range pulls start and end out to cover that span
                        // entirely, so a found emoji is deleted whole or not at all.
                        val reactionSpans = editable.getSpans(start, end, EmojiGlyphSpan::class.java)
                        if ((reactionSpans != null) && (reactionSpans.size > 0)) {
                            for (span: EmojiGlyphSpan in reactionSpans) {
                                val spanStart = editable.getSpanStart(span)
                                val spanEnd = editable.getSpanEnd(span)
                                start = minOf(spanStart, start)
                                end = maxOf(spanEnd, end)
                            }
                            // Clamping keeps the range inside the text whatever the span bounds
                            // were.
                            start = maxOf(start, 0)
                            end = minOf(end, editable.length)

                            // The batch edit groups the deletion so the input connection sees it
                            // as one change.
                            connection.beginBatchEdit()
                            editable.delete(start, end)
                            connection.endBatchEdit()

                            return true
                        }
                    }
                }
            }
            return false
        }

        /**
         * There are two failure kinds. Text that is not JSON throws "Parse error". Valid JSON that
         * lacks "jsonrpc", or whose error object has no integer "code", throws "Invalid request".
         */
        @JvmStatic
        fun parseResponse(payload: String): JsonRpcResponse {
            val json: JSONObject = try {
                JSONObject(payload)
            } catch (e: JSONException) {
                throw JsonRpcException("Parse error", e)
            }

            return try {
                val jsonrpc = json.getString("jsonrpc")
                // opt keeps id as whatever JSON type it has, or null when absent.
                val id = json.opt("id")
                val errorJson = json.optJSONObject("error")
                val resultJson = json.optJSONObject("result")
                val result: JsonObjectHolder?
                val error: ErrorInfo?
                if (errorJson != null) {
                    val code = errorJson.getInt("code")
                    val message = errorJson.optString("message", "Unknown - no message provided")
                    val data = JsonObjectHolder(errorJson.optJSONObject("data"))
                    error = ErrorInfo(code, message, data)
                    result = null
                } else {
                    result = JsonObjectHolder(resultJson)
                    error = null
                }

                JsonRpcResponse().also {
                    it.jsonrpc = jsonrpc
                    it.id = id
                    it.error = error
                    it.result = result?.value as JSONObject?
                }
            } catch (e: JSONException) {
                throw JsonRpcException("Invalid request", e)
            }
        }
    }

    /**
     * MODE 15 matches neither mode tested below, so this instance takes each else branch.
     */
    constructor(theme: ThemeOwner, w: androidx.fragment.app.w) : this(MODE = 15)

    override fun onFinished() {
        Log.d("ProfileInstaller", "DIAGNOSTIC_PROFILE_IS_COMPRESSED")
    }

    /**
     * Names the code and logs it at debug level, except codes 6 to 8 (profile not found, IO
     * failure, parse failure). Those go to the error log with data as the Throwable, which may be
     * null.
     */
    override fun onResult(resultCode: Int, data: Any?) {
        val msg: String = when (resultCode) {
            RESULT_INSTALL_SUCCESS -> "RESULT_INSTALL_SUCCESS"
            RESULT_ALREADY_INSTALLED -> "RESULT_ALREADY_INSTALLED"
            RESULT_UNSUPPORTED_ART_VERSION -> "RESULT_UNSUPPORTED_ART_VERSION"
            RESULT_NOT_WRITABLE -> "RESULT_NOT_WRITABLE"
            RESULT_DESIRED_FORMAT_UNSUPPORTED -> "RESULT_DESIRED_FORMAT_UNSUPPORTED"
            RESULT_BASELINE_PROFILE_NOT_FOUND -> "RESULT_BASELINE_PROFILE_NOT_FOUND"
            RESULT_IO_EXCEPTION -> "RESULT_IO_EXCEPTION"
            RESULT_PARSE_EXCEPTION -> "RESULT_PARSE_EXCEPTION"
            RESULT_INSTALL_SKIP_FILE_SUCCESS -> "RESULT_INSTALL_SKIP_FILE_SUCCESS"
            RESULT_DELETE_SKIP_FILE_SUCCESS -> "RESULT_DELETE_SKIP_FILE_SUCCESS"
            else -> ""
        }
        when {
            (resultCode != RESULT_BASELINE_PROFILE_NOT_FOUND)
            && (resultCode != RESULT_IO_EXCEPTION)
            && (resultCode != RESULT_PARSE_EXCEPTION) -> Log.d("ProfileInstaller", msg)
            else -> Log.e("ProfileInstaller", msg, (data as Throwable?))
        }
    }

    /**
     * These callbacks have nothing to do here.
     */
    override fun onSetup(scope: androidx.fragment.app.q) {
    }

    override fun onBind(mod: Polynomial) {
    }

    override fun onRelease(mod: ReleasedNode) {
    }

    override fun onCleared(modifierState: CustomerEncoursRef) {
    }

    /**
     * Returns the animated drawable's decoder bytes as a BytesResource. The backing array itself
     * is returned only for a writable, array-backed buffer that spans exactly from offset 0 to the
     * array's end; otherwise the bytes are copied.
     */
    override fun transform(resource: Expression, options: Context2): Expression {
        val buffer: ByteBuffer = (resource.get() as AnimatedDrawable).state.frameLoader.decoder.data.asReadOnlyBuffer()
        val byteBufferAccessor = if (!buffer.isReadOnly && buffer.hasArray()) {
            SafeArray(buffer.array(), buffer.arrayOffset(), buffer.limit())
        } else {
            null
        }
        val byteArray = if (
            (byteBufferAccessor != null) &&
            (byteBufferAccessor.offset == 0) &&
            (byteBufferAccessor.limit == byteBufferAccessor.data.size)
        ) {
            buffer.array()
        } else {
            // Copying from a duplicate rewound to 0 reads bytes 0 to limit whatever the source
            // position is, and leaves the source buffer's position untouched; a limit of 4096
            // gives a 4096-byte array.
            val duplicateBuffer = buffer.asReadOnlyBuffer()
            ByteArray(duplicateBuffer.limit()).also { (duplicateBuffer as Buffer).position(0); duplicateBuffer.get(it) }
        }
        return BytesResource(byteArray)
    }

    override fun getBufferType(): Class<*> {
        return ByteBuffer::class.java
    }

    /**
     * Mode 1 yields each overridden descriptor's original. Any other mode maps the type
     * constructor's supertypes to classifiers through a sequence, so the mapping runs lazily as
     * the caller iterates.
     */
    override fun getChildrenAsIterable(node: Any?): Iterable<*> {
        return when (MODE) {
            DIAGNOSTIC_PROFILE_EMPTY_DISK_APP_READ.MODE -> {
                val element = (node as CopiedPropertyDescriptor)
                element.overridden().map { child -> child.original() }
            }
            else -> {
                val element: Classifier = node as TypeDescriptor
                val supertypes = element.typeConstructor().supertypes()
                val mapped = supertypes.asSequence().map(DescriptorLambdas.SUPERTYPE_CLASSIFIER)
                mapped.asIterable()
            }
        }
    }

    override fun onEvent(efficiencyEventDataRequest: EventRequest) {
    }

    /**
     * Mode 0 closes the resource and returns null; other modes return its count without closing
     * it. A slot that is not a CountedResource throws ClassCastException.
     */
    override fun closeOrGetCount(resourceSlot: Any?): Any? {
        return when (MODE) {
            DIAGNOSTIC_PROFILE_EMPTY_DISK_CACHE.MODE -> {
                (resourceSlot as CountedResource).close()
                null
            }
            else -> {
                (resourceSlot as CountedResource).count()
            }
        }
    }

    /**
     * ByteBuffer.wrap shares the array rather than copying it, so later writes to bytes show
     * through the buffer.
     */
    override fun wrapBytes(bytes: ByteArray): Any {
        return ByteBuffer.wrap(bytes)
    }

    override fun throwIncompleteHierarchy(
        kClass: TypeDescriptor,
        unresolvedSuperClasses: ArrayList<*>
    ) {
        throw IllegalStateException(
            "Incomplete hierarchy for class " + kClass.name + ", unresolved classes " + unresolvedSuperClasses
        )
    }

    override fun throwVisibilityError(descriptor: DescriptorWithVisibility) {
        throw IllegalStateException("Cannot infer visibility for $descriptor")
    }

    // True for INFO and above; lower levels only when the tag is loggable at that level.
    fun isLoggable(level: Int): Boolean {
        return 4 <= level || Log.isLoggable("FirebaseCrashlytics", level)
    }

    /**
     * Level 3 is DEBUG, below INFO, so this logs only when Log.isLoggable enables the tag at that
     * level.
     */
    fun logDebug(msg: String) {
        if (isLoggable(3)) {
            Log.d("FirebaseCrashlytics", msg, null)
        }
    }

    /**
     * Locks this instance's monitor. A miss under javaName tries the other prefix, so "TLS_AES"
     * falls back to "SSL_AES" (substring(4) drops either four-character prefix). Whatever is found
     * or created is then stored under javaName, so the next lookup hits directly and both names
     * share one suite.
     */
    @Synchronized
    fun forJavaName(javaName: String): TlsCipherSuite {
        val instances = TlsCipherSuite.instances
        var suite = instances[javaName]
        if (suite == null) {
            // Look the suite up under its alternate TLS_/SSL_ prefix before creating a new one
            suite = instances[
                if (javaName.startsWith("TLS_", false)) "SSL_" + javaName.substring(4)
                else if (javaName.startsWith("SSL_", false)) "TLS_" + javaName.substring(4)
                else javaName
            ]
            if (suite == null) {
                suite = TlsCipherSuite(javaName)
            }
            instances.put(javaName, suite)
        }
        return suite
    }

    /**
     * Level 2 is VERBOSE, so this depends on the tag being enabled at that level.
     */
    fun logVerbose(msg: String) {
        if (isLoggable(2)) {
            Log.v("FirebaseCrashlytics", msg, null)
        }
    }

    /**
     * Level 5 is WARN, which passes isLoggable without asking Log, so warnings are always written.
     */
    fun logWarning(msg: String, e: Exception?) {
        if (isLoggable(5)) {
            Log.w("FirebaseCrashlytics", msg, e)
        }
    }
}
