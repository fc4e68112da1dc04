package unnamed;

/**
 * A pair of values handed on together (the article search's dialog and its context, for the
 * search list's single-row pick). The library code R8 had merged into it is in
 * DeleteEventsTaskLibraryParts.
 */
public final class DeleteEventsTask {
    public final Object uploader;
    public final Object ids;

    public DeleteEventsTask(Object uploader, Object ids) {
        this.uploader = uploader;
        this.ids = ids;
    }
}
