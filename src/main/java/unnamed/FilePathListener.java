package unnamed;

/**
 * Receives the path of the file picked (ActionDispatcher's image search role).
 */
public interface FilePathListener {
    void onFileSelected(String path);
}
