package unnamed;

import android.util.Log;

import androidx.credentials.playservices.HiddenActivity;

import com.google.android.gms.tasks.OnFailureListener;

import fr.fendato.android.nd2.Act_IntegrityControle;
import fr.fendato.android.splio.entities.OrderItem;
import fr.fendato.android.splio.repository.SplioRepository;

import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SignatureException;
import java.time.LocalDate;
import java.util.HashMap;
import java.util.Iterator;

public final class CallbackAdapter implements Fetcher, Transformer, RequestTransformer, ProviderHandler, ActionCallback, OnFailureListener, ProgressListener, ChangeListener {
    public final Object target;

    public CallbackAdapter(Object target) {
        this.target = target;
    }

    @Override
    public final Object apply(Object obj) {
        return SplioRepository.fetchOrder((SplioRepository) this.target, (OrderItem) obj);
    }

    @Override
    public final HashMap fetch(LocalDate localDate, ClosureCallback closureCallback) throws IOException, InterruptedException, InvalidKeyException, NoSuchAlgorithmException, SignatureException {
        IntegrityCheckTask integrityCheckTask = (IntegrityCheckTask) this.target;
        Act_IntegrityControle act_IntegrityControle = integrityCheckTask.owner.activity;
        return Act_IntegrityControle.checkSignatures(act_IntegrityControle, localDate, "SYSTEMLOG", "SYSIDSYSTEMLOG", "SYSSIGNATURE", "SYSREPORTSIGNATURE", "SYSDATE", new IntegrityCallback(act_IntegrityControle, 2), closureCallback);
    }

    @Override
    public final void onProgress(float f, float f2, int i) {
        ArchiveExportTask.reportPercent((ArchiveExportTask) this.target, f2);
    }

    @Override
    public final void handle(DeferredProvider deferredProvider) {
        AnalyticsProxy analyticsProxy = (AnalyticsProxy) this.target;
        CrashlyticsLogger.DEFAULT.logDebug("AnalyticsConnector now available.");
        AnalyticsApi analyticsApi = (AnalyticsApi) deferredProvider.get();
        ArchiveReader archiveReader = new ArchiveReader(analyticsApi, 7);
        CrashlyticsListener crashlyticsListener = new CrashlyticsListener(4, false);
        AnalyticsApiImpl analyticsApiImpl = (AnalyticsApiImpl) analyticsApi;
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
        if (handle == null) {
            CrashlyticsLogger.DEFAULT.logWarning("Could not register Firebase Analytics listener; a listener is already registered.", null);
            return;
        }
        CrashlyticsLogger.DEFAULT.logDebug("Registered Firebase Analytics listener.");
        BreadcrumbReceiver breadcrumbReceiver = new BreadcrumbReceiver(5, false);
        BlockingEventLogger blockingEventLogger = new BlockingEventLogger(archiveReader);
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
    public final void onAction() {
        OrderLineDialog orderLineDialog = (OrderLineDialog) this.target;
        OrderLineEditor orderLineEditor = orderLineDialog.editor;
        orderLineEditor.loadStockByDepot(orderLineDialog.stockList, orderLineEditor.order.getField("ORDDEPOT").asString());
    }

    @Override
    public final Object transform(RequestInfo requestInfo) {
        return this.target;
    }

    @Override
    public final void onChanged() {
        ((SearchDialog) this.target).listAdapter.notifyDataSetChanged();
    }

    @Override
    public final void onFailure(Exception exc) {
        HiddenActivity.$r8$lambda$qMAU_l0G9_KRn_fItO3T9FPPDo4((HiddenActivity) this.target, exc);
    }
}
