package unnamed;

import java.io.File;

/**
 * Outcome of the integrity check: the written report, or the error message when it failed.
 */
public final class CheckResult {
    public final File reportFile;
    public final String errorMessage;

    public CheckResult(File reportFile, String errorMessage) {
        this.reportFile = reportFile;
        this.errorMessage = errorMessage;
    }
}
