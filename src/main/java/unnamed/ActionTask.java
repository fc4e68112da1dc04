package unnamed;

/**
 * The orders list's handle that its rows' actions reach (OrderRowBinder.actionTask): the list
 * screen (target), which the order delete confirmed on a row (DialogClickListener kind 5) reloads.
 */
public final class ActionTask {
    public final OrderFilterFragment target;

    public ActionTask(OrderFilterFragment target) {
        this.target = target;
    }
}
