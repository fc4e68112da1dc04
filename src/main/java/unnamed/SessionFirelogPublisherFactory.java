/*
 * Each call to get builds a new SessionFirelogPublisherImpl. It reads the AppHandle from the
 * holder and asks each of the four providers again.
 */
package unnamed;

import com.google.firebase.sessions.SessionFirelogPublisherImpl;
import com.google.firebase.sessions.settings.SessionsSettings;

public final class SessionFirelogPublisherFactory implements TaggedMarker {
    public final ContextHolder2 module;
    public final ConfigProvider2 settingsProvider;
    public final ConfigProvider2 transportProvider;
    public final ConfigProvider2 dataCollectionProvider;
    public final ConfigProvider2 installationIdProvider;

    public SessionFirelogPublisherFactory(ContextHolder2 contextHolder2, ConfigProvider2 configProvider2, ConfigProvider2 configProvider22, ConfigProvider2 configProvider23, ConfigProvider2 configProvider24) {
        this.module = contextHolder2;
        // Field names do not follow argument order. In get, the second argument supplies the
        // InstallationIdSource, the third the SessionsSettings, the fourth the EventTransport and
        // the fifth the WorkContext.
        this.transportProvider = configProvider2;
        this.settingsProvider = configProvider22;
        this.dataCollectionProvider = configProvider23;
        this.installationIdProvider = configProvider24;
    }

    @Override // unnamed.TaggedMarker
    public final Object get() {
        ContextHolder2 contextHolder2 = this.module;
        // The holder's value is cast without a check, so it must already be an AppHandle.
        AppHandle appHandle = (AppHandle) contextHolder2.value;
        InstallationIdSource installationIdSource = (InstallationIdSource) this.transportProvider.get();
        SessionsSettings sessionsSettings = (SessionsSettings) this.settingsProvider.get();
        EventTransport eventTransport = (EventTransport) this.dataCollectionProvider.get();
        WorkContext workContext = (WorkContext) this.installationIdProvider.get();
        return new SessionFirelogPublisherImpl(appHandle, installationIdSource, sessionsSettings, eventTransport, workContext);
    }
}
