package unnamed;

/**
 * Posted by the store order options dialog (kind 4) once it is on screen: puts the focus in the
 * order name field and shows the keyboard for it.
 */
public final class DelayedShowRunnable implements Runnable {
    public final int kind;
    public final Object target;

    public DelayedShowRunnable(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        OrderFragment dialog = (OrderFragment) this.target;
        ViewUtils2.focusInput(dialog.orderEditor, dialog.orderNameField);
    }
}
