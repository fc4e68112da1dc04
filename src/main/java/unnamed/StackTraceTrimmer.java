package unnamed;

/**
 * Shortens an over-long stack trace before a crash report is written (CompositeCallback's trimmers and
 * the ProfileDiagnostics fallback implement it).
 */
public interface StackTraceTrimmer {
    StackTraceElement[] trimStackTrace(StackTraceElement[] frames);
}
