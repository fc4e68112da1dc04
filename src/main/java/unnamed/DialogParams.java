package unnamed;

/**
 * What a lot list is opened for: the order line dialog whose line takes the picked lot.
 */
public final class DialogParams {
    public final OrderLineDialog fragment;

    public DialogParams(OrderLineDialog fragment) {
        this.fragment = fragment;
    }
}
