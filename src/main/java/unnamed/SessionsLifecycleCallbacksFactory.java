/*
 * Builds an Activity lifecycle callbacks object for sessions from a session repository supplied by
 * a provider.
 */
package unnamed;

import com.google.firebase.sessions.SessionsActivityLifecycleCallbacks;

public final class SessionsLifecycleCallbacksFactory implements TaggedMarker {
    public final ConfigProvider2 provider;

    public SessionsLifecycleCallbacksFactory(ConfigProvider2 configProvider2) {
        this.provider = configProvider2;
    }

    @Override // unnamed.TaggedMarker
    public final Object get() {
        // Each call asks the provider again and returns a new callbacks object.
        SessionRepository repository = (SessionRepository) this.provider.get();
        return new SessionsActivityLifecycleCallbacks(repository);
    }
}
