package unnamed;

/**
 * The orders list's handle that its rows' actions reach (OrderRowBinder.actionTask): the list
 * screen (target), which the order delete confirmed on a row (DialogClickListener kind 5) reloads,
 * as does the end of a row's stock movements send (CellClickListener kind 5, MultiModeTask mode 1);
 * a failed send shows its message.
 */
public final class ActionTask implements CompletionListener {
    public final OrderFilterFragment target;

    public ActionTask(OrderFilterFragment target) {
        this.target = target;
    }

    @Override
    public void onSuccess() {
        target.reloadOrders();
    }

    @Override
    public void onError(String message) {
        DialogUtils.showError(target.activity, "Error", message);
    }
}
