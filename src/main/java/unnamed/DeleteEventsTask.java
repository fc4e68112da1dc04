package unnamed;

/**
 * A pair of values handed on together (the article search's dialog and its context, for the
 * search list's single-row pick). The library code R8 had merged into it is in
 * DeleteEventsTaskLibraryParts.
 */
public final class DeleteEventsTask {
    public final Object dialog;
    public final Object context;

    public DeleteEventsTask(Object dialog, Object context) {
        this.dialog = dialog;
        this.context = context;
    }
}
