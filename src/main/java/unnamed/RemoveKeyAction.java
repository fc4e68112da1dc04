/*
 * Removes one key from a connection's pendingIds while holding the connection's lock, then returns
 * the shared unit value. The getClass call throws NullPointerException before anything is removed
 * if the observer is null.
 */
package unnamed;

public final class RemoveKeyAction implements ValueProvider
{
    public final int key;
    public final Connection owner;
    
    public RemoveKeyAction(final Connection owner, final int key, final ErrorCode errorCode) {
        this.owner = owner;
        this.key = key;
    }
    
    @Override
    public final Object invoke() {
        final Connection owner = this.owner;
        final int key = this.key;
        owner.observer.getClass();
        synchronized (owner) {
            owner.pendingIds.remove(key);
        }
        return UnitValue.INSTANCE;
    }
}
