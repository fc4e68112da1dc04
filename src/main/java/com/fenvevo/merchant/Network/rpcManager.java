package com.fenvevo.merchant.Network;

import android.os.Handler;
import android.os.Looper;

import com.fenvevo.merchant.CoreState;
import com.fenvevo.merchant.Network.rpcActions.rpcAction;
import com.fenvevo.merchant.Network.rpcEvents.rpcEvent;
import com.fenvevo.merchant.helpers.RpcEventProgressHelper;
import com.fenvevo.merchant.jsonRpcUtilities.JsonRpcClient;
import com.fenvevo.merchant.jsonRpcUtilities.JsonRpcHttpClient;
import com.fenvevo.merchant.legacyEvents.EventDispatcher;

import org.json.JSONObject;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The legacy SDK's JSON-RPC manager (its class is missing; written from its callers): sends each posted
 * action through the JSON-RPC client off the main thread and hands the event its reply becomes, on the
 * main thread, to the progress indicator or handler given with it and, unless asked not to, to the
 * listeners of its class (EventDispatcher).
 */
public class rpcManager extends EventDispatcher<rpcEvent> {
    private static rpcManager sInstance;

    private final ExecutorService mExecutor = Executors.newSingleThreadExecutor();
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private JsonRpcClient mClient;

    public static synchronized rpcManager Instance() {
        if (sInstance == null) {
            sInstance = new rpcManager();
        }
        return sInstance;
    }

    /** The client the actions go through; by default the HTTP client of the SDK's graph. */
    public synchronized void setClient(JsonRpcClient client) {
        mClient = client;
    }

    private synchronized JsonRpcClient getClient() {
        if (mClient == null) {
            mClient = CoreState.Instance().get(JsonRpcHttpClient.class);
        }
        return mClient;
    }

    public void postAction(rpcAction action) {
        postAction(action, true, null, null);
    }

    /** The progress indicator is a Dialog (dismissed) or an RpcEventHandler (given the event). */
    public void postAction(rpcAction action, Object progressIndicator) {
        postAction(action, true, progressIndicator, null);
    }

    public void postAction(final rpcAction action, final boolean notifyListeners, final Object progressIndicator,
                           final RpcEventProgressHelper.RpcEventHandler handler) {
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                JSONObject response = getClient().callObject(action);
                final rpcEvent event = action.createEvent();
                event.setResponse(response);
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        RpcEventProgressHelper.finish(progressIndicator, event);
                        if (handler != null) {
                            handler.onEvent(event);
                        }
                        if (notifyListeners) {
                            sendEvent(event);
                        }
                    }
                });
            }
        });
    }

    /** Drops every listener waiting for replies. */
    public void clearResponseListeners() {
        clearListeners();
    }
}
