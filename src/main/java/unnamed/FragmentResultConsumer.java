/*
 * Consumer that unwraps each accepted ResultEvent and hands its result, with false as the second
 * argument, to the fragment given at construction.
 */
package unnamed;

// Forwards the received result only when J() allows it
public final class FragmentResultConsumer implements ValueConsumer {
    public final androidx.fragment.app.w fragment;

    public FragmentResultConsumer(androidx.fragment.app.w fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void accept(Object obj) {
        // The cast throws ClassCastException for anything that is not a ResultEvent.
        ResultEvent event = (ResultEvent) obj;
        androidx.fragment.app.w f = this.fragment;
        if (f.J()) {
            f.r(event.result, false);
        }
    }
}
