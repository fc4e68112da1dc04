/*
 * One object built around a single target serves three callback roles, and each role reads that
 * target as a different type: an analytics proxy for handle, an opaque value for transform, and a
 * hidden activity for onFailure. Each method casts target to its own type, so an instance suits
 * only the role it was built for.
 */
package unnamed;

import android.util.Log;

import androidx.credentials.playservices.HiddenActivity;

import com.google.android.gms.tasks.OnFailureListener;

import java.util.Iterator;

/**
 * Library code that R8 had merged into CallbackAdapter: Firebase Crashlytics' analytics-connector
 * hook, a transport request's identity transform and androidx.credentials' hidden activity failure
 * callback. Nothing in the app calls it; like the other library copies in this package it stays
 * out of the build (build/excluded-sources.txt).
 */
public final class CallbackAdapterLibraryParts implements RequestTransformer, ProviderHandler, OnFailureListener {
    public final Object target;

    public CallbackAdapterLibraryParts(Object target) {
        this.target = target;
    }

    @Override
    public final void handle(DeferredProvider deferredProvider) {
        AnalyticsProxy analyticsProxy = (AnalyticsProxy) this.target;
        CrashlyticsLogger.DEFAULT.logDebug("AnalyticsConnector now available.");
        AnalyticsApi analyticsApi = (AnalyticsApi) deferredProvider.get();
        ArchiveReader archiveReader = new ArchiveReader(analyticsApi, 7);
        CrashlyticsListener crashlyticsListener = new CrashlyticsListener(4, false);
        AnalyticsApiImpl analyticsApiImpl = (AnalyticsApiImpl) analyticsApi;
        // The "clx" origin is tried first. A null handle means it was refused, so the "crash"
        // origin is tried next, and the update warning is logged only when that second try
        // succeeds.
        ListenerHandle handle = analyticsApiImpl.registerListener("clx", crashlyticsListener);
        if (handle == null) {
            if (Log.isLoggable("FirebaseCrashlytics", 3)) {
                Log.d("FirebaseCrashlytics", "Could not register AnalyticsConnectorListener with Crashlytics origin.", null);
            }
            handle = analyticsApiImpl.registerListener("crash", crashlyticsListener);
            if (handle != null) {
                Log.w("FirebaseCrashlytics", "A new version of the Google Analytics for Firebase SDK is now available. For improved performance and compatibility with Crashlytics, please update to the latest version.", null);
            }
        }
        // When both origins are refused, the proxy keeps its previous breadcrumb source and event
        // logger.
        if (handle == null) {
            CrashlyticsLogger.DEFAULT.logWarning("Could not register Firebase Analytics listener; a listener is already registered.", null);
            return;
        }
        CrashlyticsLogger.DEFAULT.logDebug("Registered Firebase Analytics listener.");
        BreadcrumbReceiver breadcrumbReceiver = new BreadcrumbReceiver(5, false);
        BlockingEventLogger blockingEventLogger = new BlockingEventLogger(archiveReader);
        // The proxy's lock is held so that copying its queued breadcrumb handlers into the new
        // receiver and swapping in the receiver and logger happen as one step for any other code
        // synchronizing on the proxy.
        synchronized (analyticsProxy) {
            Iterator it = analyticsProxy.breadcrumbHandlers.iterator();
            while (it.hasNext()) {
                breadcrumbReceiver.register((BreadcrumbCallback) it.next());
            }
            crashlyticsListener.breadcrumbReceiver = breadcrumbReceiver;
            crashlyticsListener.originReceiver = blockingEventLogger;
            analyticsProxy.breadcrumbSource = breadcrumbReceiver;
            analyticsProxy.eventLogger = blockingEventLogger;
        }
    }

    @Override
    public final Object transform(RequestInfo requestInfo) {
        // The request is ignored; the wrapped target is returned as-is.
        return this.target;
    }

    @Override
    public final void onFailure(Exception exc) {
        // Hands the failure to the hidden activity's handler, with the wrapped activity as its
        // receiver.
        HiddenActivity.$r8$lambda$qMAU_l0G9_KRn_fItO3T9FPPDo4((HiddenActivity) this.target, exc);
    }
}
