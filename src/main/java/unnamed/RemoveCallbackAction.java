/*
 * When invoked, it ignores its argument and calls removeCallbacks for the stored callback on the
 * owner's field b, then returns pc6.a.
 */
package unnamed;

public final class RemoveCallbackAction implements q13 {
    public final t73 owner;
    public final nm1 callback;

    public RemoveCallbackAction(t73 owner, nm1 callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public final Object invoke(Object throwable) {
        this.owner.b.removeCallbacks(this.callback);
        return pc6.a;
    }
}
