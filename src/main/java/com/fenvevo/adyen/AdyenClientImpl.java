/*
 * Implements the client on top of the library controller. Plain queries go straight to the
 * controller on the caller's thread. Device preparation is handed to DevicePreparationTask.
 * Setting the default device and running payments wrap the listener, so every answer is re-posted
 * to mCallbackExecutor. A payment's controller call runs on mTaskExecutor. The controller and both
 * executors are shared by every task this client creates.
 */
package com.fenvevo.adyen;

import android.content.Context;

import com.adyen.library.callbacks.SignatureRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

/**
 * The client AdyenManagerFactory hands out once the merchant is registered: the paired Miura terminals, the
 * default terminal and its preparation, and the payments, all through the library controller; the work runs
 * on the task executor and the answers come on the callback executor (the SDK's implementation is missing;
 * written from AdyenClient's callers and DevicePreparationTask).
 */
class AdyenClientImpl implements AdyenClient {
    private final AdyenLibraryController mController;
    /**
     * Runs the controller's payment work and is handed to each DevicePreparationTask;
     * AdyenManagerFactory passes a single-thread executor.
     */
    private final Executor mTaskExecutor;
    /**
     * Every listener call is posted here; AdyenManagerFactory passes one that posts to the main
     * looper.
     */
    private final Executor mCallbackExecutor;

    AdyenClientImpl(AdyenLibraryController controller, Executor taskExecutor, Executor callbackExecutor) {
        mController = controller;
        mTaskExecutor = taskExecutor;
        mCallbackExecutor = callbackExecutor;
    }

    @Override
    public List<MiuraTerminal> getPairedDevices() {
        // Returned as a new list, so callers can change it without touching the controller's
        // collection.
        return new ArrayList<>(mController.getPairedMiuraDevices());
    }

    /** Prepared: boarded, the library's default terminal and connected, as DevicePreparationTask checks. */
    @Override
    public boolean isDevicePrepared(String bluetoothAddress) {
        // Read once, so the null check and the id comparison use the same terminal.
        AdyenTerminalData defaultTerminal = mController.getDefaultTerminal();
        // equals is called on bluetoothAddress, so it must not be null once the boarding check has
        // passed.
        return mController.isTerminalBoarded(bluetoothAddress) && defaultTerminal != null
                && bluetoothAddress.equals(defaultTerminal.getId()) && mController.isDefaultTerminalConnected();
    }

    @Override
    public void prepareDevice(String bluetoothAddress, DevicePreparationListener listener) {
        // A new task is made for each call and receives the controller and both executors.
        new DevicePreparationTask(bluetoothAddress, listener, mController, mTaskExecutor, mCallbackExecutor).startAsync();
    }

    @Override
    public void setDefaultDevice(String bluetoothAddress, final DefaultDeviceSelectionListener listener) {
        // The wrapper posts each outcome to mCallbackExecutor, whatever thread the controller
        // answers on.
        mController.setDefaultTerminalByDeviceAddress(bluetoothAddress, new DefaultDeviceSelectionListener() {
            @Override
            public void onComplete() {
                mCallbackExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        listener.onComplete();
                    }
                });
            }

            @Override
            public void onError(final String message) {
                mCallbackExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        listener.onError(message);
                    }
                });
            }
        });
    }

    @Override
    public String getAddressDefaultDevice() {
        return mController.getAddressDefaultDevice();
    }

    /** The payment goes to the library's default terminal, which prepareDevice made the given one. */
    @Override
    public PaymentTask createPaymentTask(final PaymentRequest request, String bluetoothAddress) {
        return new PaymentTask() {
            @Override
            public void startAsync(final PaymentListener listener) {
                // Converts to minor units using the currency's default fraction digits: 12.34 EUR
                // with 2 digits becomes 1234, and longValue drops any extra decimals, so 12.345
                // gives 1234. This runs on the calling thread, before anything is queued.
                final long amountInMinorUnits = request.getPaymentAmount()
                        .movePointRight(request.getPaymentCurrency().getDefaultFractionDigits()).longValue();
                // Wraps the caller's listener so each event reaches it on mCallbackExecutor.
                final PaymentListener answers = new PaymentListener() {
                    @Override
                    public void onSignatureRequested(final SignatureResponseHandler handler, final SignatureRequest signatureRequest) {
                        mCallbackExecutor.execute(new Runnable() {
                            @Override
                            public void run() {
                                // The handler is passed through unchanged, so the app answers the
                                // controller's handler directly.
                                listener.onSignatureRequested(handler, signatureRequest);
                            }
                        });
                    }

                    @Override
                    public void onPaymentProgressStateChanged(final PaymentProgressState progressState) {
                        mCallbackExecutor.execute(new Runnable() {
                            @Override
                            public void run() {
                                listener.onPaymentProgressStateChanged(progressState);
                            }
                        });
                    }

                    @Override
                    public void onPaymentComplete(final AdyenResponse response) {
                        mCallbackExecutor.execute(new Runnable() {
                            @Override
                            public void run() {
                                listener.onPaymentComplete(response);
                            }
                        });
                    }

                    @Override
                    public void onError(final AdyenError error) {
                        mCallbackExecutor.execute(new Runnable() {
                            @Override
                            public void run() {
                                listener.onError(error);
                            }
                        });
                    }
                };
                // The controller call runs on the task executor, so startAsync returns at once.
                // With the single-thread executor AdyenManagerFactory makes, it waits behind any
                // work queued earlier.
                mTaskExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        mController.doPayment(amountInMinorUnits, request.getPaymentCurrency(),
                                request.getPaymentIdentifier(), answers);
                    }
                });
            }

            @Override
            public void cancel() {
                // Cancels whatever transaction the controller is running at that moment, directly
                // on the caller's thread rather than through the task executor.
                mController.cancelCurrentTransaction();
            }
        };
    }

    @Override
    public void clearPairedMiuraDevices() {
        mController.clearPairedMiuraDevices();
    }

    @Override
    public void logout(Context context) {
        // Runs synchronously on the caller's thread, unlike payments.
        mController.unregisterCurrentUser();
    }
}
