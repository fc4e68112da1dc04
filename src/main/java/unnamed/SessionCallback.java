/*
 * Passes the stored session to the callback it receives, wrapped in a Result2 whose second value
 * is null.
 */
package unnamed;

public final class SessionCallback implements ResultCallback6 {
    public final SessionState session;

    public SessionCallback(SessionState session) {
        this.session = session;
    }

    @Override
    public final void invoke(Object obj) {
        ((ResultCallback6) obj).invoke(new Result2(this.session, null));
    }
}
