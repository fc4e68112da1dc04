package unnamed;

/**
 * The app's role of this R8-merged Runnable (its library role, androidx's activity result dispatch,
 * is in ResultDispatcherLibraryParts): kind 19 is the callback the A4 document's direct print runs
 * once the file is sent or has failed (PrintDocumentTask). It captures nothing, and the print task
 * itself shows a failure, so there is nothing left for it to do.
 */
public final class ResultDispatcher implements Runnable {
    public final int kind;

    public ResultDispatcher(int kind) {
        this.kind = kind;
    }

    @Override
    public final void run() {
    }
}
