package unnamed

/**
 * The stack-trace trimmer that CompositeCallback falls back to: keeps the head and tail of an
 * over-long trace. The library code R8 had merged into this class is in
 * ProfileDiagnosticsLibraryParts.kt, out of the build.
 */
class ProfileDiagnostics(@JvmField val MODE: Int) : StackTraceTrimmer {

    // Keeps the first and last 512 frames of traces longer than 1024 frames.
    override fun trimStackTrace(frames: Array<StackTraceElement?>): Array<StackTraceElement?> {
        // For example, 2000 frames become frames 0 to 511 followed by frames 1488 to 1999.
        if (frames.size <= 1024) {
            return frames
        }
        val element = arrayOfNulls<StackTraceElement>(1024)
        System.arraycopy(frames, 0, element, 0, 512)
        System.arraycopy(frames, frames.size - 512, element, 512, 512)
        return element
    }
}
