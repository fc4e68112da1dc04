/*
 * Provider that builds one of two session objects, chosen by kind. Kind 0 yields a
 * RemoteSettingsFetcher from the first provider's application info and the second holder's
 * dispatcher. Any other kind yields a SessionsSettings from both providers' settings sources. Each
 * call to get creates a new object.
 */
package unnamed;

import com.google.firebase.sessions.settings.RemoteSettingsFetcher;
import com.google.firebase.sessions.settings.SessionsSettings;

public final class SessionsComponentFactory implements TaggedMarker {
    public final int kind;
    public final ConfigProvider2 first;
    public final ConfigProvider2 second;

    public SessionsComponentFactory(ConfigProvider2 configProvider2, ConfigProvider2 configProvider22, int i) {
        this.kind = i;
        this.first = configProvider2;
        this.second = configProvider22;
    }

    @Override
    public final Object get() {
        int i = this.kind;
        Provider2 provider2 = this.second;
        Provider2 provider22 = this.first;
        switch (i) {
            case 0:
                // For kind 0 the second provider must be a ContextHolder2; its instance field is
                // read directly instead of through get.
                return new RemoteSettingsFetcher((ApplicationInfo2) provider22.get(), (DispatcherContext) ((ContextHolder2) provider2).instance);
            default:
                return new SessionsSettings((SessionSettingsSource) provider22.get(), (SessionSettingsSource) provider2.get());
        }
    }
}
