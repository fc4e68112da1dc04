package unnamed;

/**
 * The editor's {@link OrderLineEditor#callback}, handed the editor at the start of its
 * construction; it keeps the editor, which is all the program gives it.
 */
public final class OrderEditorCallback {
    public final OrderLineEditor editor;

    public OrderEditorCallback(OrderLineEditor editor) {
        this.editor = editor;
    }
}
