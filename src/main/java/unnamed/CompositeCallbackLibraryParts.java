package unnamed;

import java.io.IOException;

/**
 * Library code that R8 had merged into CompositeCallback: a crash reporter's stack trace trimming
 * and a chunked read into a byte array. Nothing in the app builds it; like the other library copies
 * in this package it stays out of the build (build/excluded-sources.txt).
 */
public class CompositeCallbackLibraryParts implements ReadCallback, StackTraceTrimmer {
    public Object payload;
    public Object config;

    public CompositeCallbackLibraryParts(Object obj, Object obj2) {
        this.payload = obj;
        this.config = obj2;
    }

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

    @Override
    public void readChunk(ReadSource source, int i) throws IOException {
        int[] iArr = (int[]) this.config;
        try {
            // config holds the write offset in a one-element array, and it advances by i after
            // each read.
            source.read((byte[]) this.payload, iArr[0], i);
            iArr[0] = iArr[0] + i;
        } finally {
            // The source is closed even when the read throws.
            source.close();
        }
    }

    public CompositeCallbackLibraryParts() {
    }

}
