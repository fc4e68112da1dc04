package unnamed;

/**
 * Library code that R8 had merged into CompositeCallback: Crashlytics' middle-out fallback trimming
 * of long stack traces (the trimmers in payload, the fallback in config). Nothing in the app builds
 * the callback for it; like the other library copies in this package it stays out of the build
 * (build/excluded-sources.txt).
 */
public class CompositeCallbackLibraryParts implements StackTraceTrimmer {
    public Object payload;
    public Object config;

    @Override
    public StackTraceElement[] trimStackTrace(StackTraceElement[] stackTraceElementArr) {
        // Traces of 1024 frames or fewer are returned unchanged.
        if (stackTraceElementArr.length <= 1024) {
            return stackTraceElementArr;
        }
        StackTraceTrimmer[] trimmers = (StackTraceTrimmer[]) this.payload;
        StackTraceElement[] trimmed = stackTraceElementArr;
        // Only the first trimmer is used, and it is given the untrimmed input.
        for (int i = 0; i < 1; i++) {
            StackTraceTrimmer trimmer = trimmers[i];
            if (trimmed.length <= 1024) {
                break;
            }
            trimmed = trimmer.trimStackTrace(stackTraceElementArr);
        }
        if (trimmed.length > 1024) {
            // Falls back to the diagnostics trimmer when the trace is still over the limit.
            return ((ProfileDiagnostics) this.config).trimStackTrace(trimmed);
        }
        return trimmed;
    }
}
