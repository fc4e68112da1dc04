/*
 * Adapts an Action2 to Callback4. Every callback is a no-op except onDetach, which runs the action
 * on each call and ignores the Result3 argument.
 */
package unnamed;

public final class RunnableListener implements Callback4 {
    public final Action2 action;

    public RunnableListener(Action2 action) {
        this.action = action;
    }

    @Override
    public final void onAttach(Result3 result) {
    }

    @Override
    public final void onStart() {
    }

    @Override
    public final void onDetach(Result3 result) {
        this.action.run();
    }

    @Override
    public final void onStop() {
    }

    @Override
    public final void onDispose(Result3 result) {
    }
}
