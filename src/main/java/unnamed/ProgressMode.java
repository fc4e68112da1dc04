package unnamed;

/**
 * Whether a background task shows its progress dialog while it runs (same values as the
 * framework's AsyncTaskAncestor.DisplayProgresStatus).
 */
public enum ProgressMode {
    PROGRESS_ON, PROGRESS_OFF
}
