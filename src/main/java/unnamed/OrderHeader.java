package unnamed;

/**
 * Type of {@link OrderLineEditor#orderHeader}: the editor's header holder, which nothing in the
 * program sets or reads; the order's header row itself is {@code OrderLineEditor.order}.
 */
public final class OrderHeader {
}
