package unnamed;

/**
 * Type of {@link OrderEditor#editorState}; nothing in the program sets or reads it.
 */
public final class EditorState {
}
