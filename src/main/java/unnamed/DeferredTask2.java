package unnamed;

import android.content.Intent;

import java.io.Closeable;
import java.io.IOException;

/**
 * Runnable whose behaviour is picked by kind. The meaning of argument and target depends on kind.
 */
public final class DeferredTask2 implements Runnable {
    public final Object argument;

    public final Object target;
    public final int kind;

    public DeferredTask2(int n, Object object, Object object2) {
        this.kind = n;
        this.argument = object;
        this.target = object2;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                LazyProviderSlot slot = (LazyProviderSlot) this.argument;
                ValueProvider provider = (ValueProvider) this.target;
                // A provider can be set only once. The handler is read and cleared under the
                // slot's lock, and the handler call is made outside the lock.
                if (slot.delegate == LazyProviderSlot.EMPTY) {
                    ProviderHandler handler;
                    synchronized (slot) {
                        handler = slot.handler;
                        slot.handler = null;
                        slot.delegate = provider;
                    }
                    handler.handle(provider);
                } else {
                    ExceptionUtils.illegalState("provide() can be called only once.");
                }
                return;
            }
            case 1: {
                ((CrashReport) this.argument).setFlag((String) this.target, Boolean.FALSE);
                return;
            }
            case 2: {
                ((ReportDispatcher) this.argument).dispatch((ReportEvent) this.target);
                return;
            }
            case 3: {
                StoreClosureFragment storeClosureFragment = (StoreClosureFragment) this.argument;
                storeClosureFragment.startActivity((Intent) this.target);
                // The progress dialog is dismissed only after the activity has been started.
                AppUtils.dismissSafely(storeClosureFragment.progressDialog);
                return;
            }
            default: {
                DeviceAccessor accessor = (DeviceAccessor) this.argument;
                OutcomeCallback callback = (OutcomeCallback) this.target;
                try {
                    // The channel is closed on both paths. If the callback throws, a failing close
                    // is attached as suppressed and the first error is rethrown.
                    Closeable closeable = accessor.connector.open(DeviceChannel.class);
                    try {
                        callback.invoke(new OutcomeResult(closeable, null));
                    } catch (Throwable throwable) {
                        try {
                            closeable.close();
                        } catch (Throwable closeError) {
                            throwable.addSuppressed(closeError);
                        }
                        throw throwable;
                    }
                    closeable.close();
                } catch (IOException iOException) {
                    // An open failure is reported through the callback, not thrown.
                    callback.invoke(OutcomeResult.failure(iOException));
                }
                return;
            }
        }
    }
}
