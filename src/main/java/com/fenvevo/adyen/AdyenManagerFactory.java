package com.fenvevo.adyen;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Registers the merchant with the Adyen library off the main thread and hands the client to the listener on
 * the main thread (the SDK's class is missing; written from AdyenLibManager). A merchant the library already
 * knows is not registered again.
 */
public final class AdyenManagerFactory {

    private AdyenManagerFactory() {
    }

    public static void registerAsync(final String environment, final Context context, final AdyenCredentials credentials,
                                     final AdyenRegistrationListener listener) {
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        final Executor callbackExecutor = new Executor() {
            @Override
            public void execute(Runnable command) {
                mainHandler.post(command);
            }
        };
        final Executor taskExecutor = Executors.newSingleThreadExecutor();
        final AdyenRegistrationListener mainThreadListener = new AdyenRegistrationListener() {
            @Override
            public void onRegistered(final AdyenClient adyenClient) {
                callbackExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        listener.onRegistered(adyenClient);
                    }
                });
            }

            @Override
            public void onError(final AdyenError adyenError) {
                callbackExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        listener.onError(adyenError);
                    }
                });
            }
        };
        // The library is registered on the caller's (main) thread: it makes its handler there on first use.
        final AdyenLibraryController controller = AdyenLibraryController.newInstance(context, environment, mainThreadListener);
        taskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                final AdyenClient client = new AdyenClientImpl(controller, taskExecutor, callbackExecutor);
                if (controller.hasRegisteredUser()) {
                    mainThreadListener.onRegistered(client);
                    return;
                }
                // The library answers a registration without a client; the one built here goes on.
                controller.registerUserWithAdyen(credentials, new AdyenRegistrationListener() {
                    @Override
                    public void onRegistered(AdyenClient ignored) {
                        mainThreadListener.onRegistered(client);
                    }

                    @Override
                    public void onError(AdyenError adyenError) {
                        mainThreadListener.onError(adyenError);
                    }
                });
            }
        });
    }
}
